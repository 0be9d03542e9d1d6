/*
 * Builds and shows a construction permit report for one obra with JasperReports. The constructor
 * opens a progress dialog at once; exibirRelatorio then reads the organ's name and logo, calls
 * getRelatorio to turn the joined obra, owner and address rows into Tabela beans, fills one of two
 * compiled templates with those beans plus header parameters, and removes the progress dialog
 * before opening a viewer or printing. getRelatorio uses both the progress dialog and the id_obra
 * field set in the constructor, so it must run after construction.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import engenharia.Global;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAlvaraConstrucao {

    private Acesso acesso;
    private String cmd = "";
    /**
     * ver_tela picks the output: true opens a viewer window, false prints directly. It starts as
     * true.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    /**
     * Obra key used as the only filter in getRelatorio's query, concatenated into the SQL as a
     * number.
     */
    private int id_obra = 0;

    /**
     * Stores the connection and selection, then opens the progress dialog right away so it is on
     * screen during both the organ lookup and the main query.
     */
    public RptAlvaraConstrucao(Dialog pai, Acesso acessoSistema, String order, int id_obra) {

        acesso = acessoSistema;
        cmd = order;
        this.id_obra = id_obra;

        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the dialog and its label are drawn before the blocking
        // database work begins.
        progress.paint(progress.getGraphics());
        
    }

    /**
     * Runs the report in a fixed order: organ header data, then the bean list, then the template
     * fill and output. Failures in the organ lookup and in filling or showing the report are
     * caught here and reported on the console or in a message dialog.
     */
    public void exibirRelatorio() {

        String orgao = null;


        String sql = "SELECT NOME, LOGOTIPO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = null;

        byte[] logotipo_bytes = null;

        Connection transacao = null;

        // Only the first organ row is read. If the row is missing or the query fails, the
        // exception is printed and orgao and logotipo_bytes stay null, so the report is still
        // built without a header name or image.
        try {
            transacao = acesso.novaTransacao();
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // An ImageIcon made with no image returns null from getImage, so brasao is null when no
        // logo bytes were read.
        ImageIcon logotipo = new ImageIcon();

        if (logotipo_bytes != null) {
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        // Besides returning the beans, this sets the progress maximum and advances it once per
        // row.
        List lista = getRelatorio(cmd);

        // The Jasper data source reads each Tabela through its getters, so template field names
        // must match the bean property names.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Date data = new Date();

        String date = null;

        // The quoted ' de ' parts are literal text; dd is the two-digit day, MMMMM the full month
        // name in the JVM's default locale and yyyy the year. The result is upper-cased before it
        // becomes the data parameter.
        SimpleDateFormat f = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");

        try {
            date = f.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Map parametros = new HashMap();

        // Model 1 sends orgao and brasao as null so the template gets no organ name or logo; any
        // other value passes the values read above.
        if (Global.modelo_certidao == 1) {
            parametros.put("orgao", null);
            parametros.put("brasao", null);

        } else {
            parametros.put("orgao", orgao);
            parametros.put("brasao", logotipo.getImage());
        }

        parametros.put("usuario", Global.Usuario.nome);
        // palpeltrimbrado is always "N" in this report.
        parametros.put("palpeltrimbrado", "N");
        parametros.put("data", date.toUpperCase());

        JasperPrint impressao = null;

        InputStream input = null;

        try {

            // modelo_alvara_construcao 1 selects alvara_construcao1.jasper; any other value
            // selects alvara_construcao.jasper. Both are loaded from the classpath as precompiled
            // templates.
            if (Global.modelo_alvara_construcao == 1) {

                input = this.getClass().getResourceAsStream("/engenharia/jasper/alvara_construcao1.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/engenharia/jasper/alvara_construcao.jasper");
            }

            // The fill runs before the progress dialog is removed, so the dialog stays up during
            // the slowest step.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            progress.dispose();

            if (ver_tela) {
                // false tells JasperViewer not to exit the application when its window closes;
                // APPLICATION_EXCLUDE keeps the viewer usable while a modal dialog of the
                // application is open.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // false prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, viewing or printing removes the progress dialog
            // and shows a generic error message.
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            try {
                // The template stream is closed in every case; getResourceAsStream gives null when
                // the resource is absent, hence the check.
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects the obra whose key is id_obra, with its owner from PESSOA and its address through
     * bairro, logradouro and cidade, and maps each row to a Tabela. Owner, street, neighbourhood
     * and city come through inner joins, so an obra lacking any of them yields an empty list.
     */
    public List getRelatorio(String order) {

        List lista = new ArrayList();

        String sql = "";


        // In SQL a || with a NULL operand gives NULL, which drives both COALESCE fallbacks.
        // LOCALIZACAO chains street, number, 'Lote x' and 'Quadra x' when those are non-empty, and
        // neighbourhood, each name prefixed by its abbreviation if present; abbreviation R.,
        // street A, number 10, lote 3, empty quadra and neighbourhood B give 'R. A 10 Lote 3  B',
        // with a double space for the missing quadra. A NULL number makes the chain NULL, so it
        // falls back to street name, space, neighbourhood name. DATA is the database's current
        // date.
        sql +="SELECT ID_OBRA, OBRA_NRO, NOME_OBRA, SOLICITACAO, ENGENHEIRO, PROCURAR_POR, ID_EXERCICIO, " +
                "LOGRADOURO_ENGENHEIRO, NRO_LOGRADOURO_ENGENHEIRO, BAIRRO_ENGENHEIRO, CIDADE_ENGENHEIRO, " +
                " UF_ENGENHEIRO, CEP_ENGENHEIRO, FONE_ENGENHEIRO, AREA_TERRENO, TESTADA1, TESTADA2, TESTADA3, " +
                " TESTADA4, AREA_CONSTRUIDA, AREA_PRINCIPAL, AREA_SECUNDARIA, EO.ID_BAIRROLOGRADOURO, EO.CEP, " +
                " NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, QUADRA, LOTE, DT_ATUALIZACAO, EO.ID_PESSOA, P.NOME AS PROPRIETARIO, " +
                " COALESCE((LOGRADOURO_ENGENHEIRO ||' - '|| NRO_LOGRADOURO_ENGENHEIRO), LOGRADOURO_ENGENHEIRO) AS ENDERECO, " +
                "COALESCE((case when d.nome <> '' and d.nome is not null " +
                "                then  d.nome||' '||l.nome " +
                "           else l.nome " +
                "           end ||' '|| NRO_LOGRADOURO ||' '||" +
                "          case when EO.lote <> '' and EO.lote is not null " +
                "                then 'Lote '||EO.lote " +
                "           else '' " +
                "           end||' '||" +
                "          case when EO.quadra <> '' and EO.quadra is not null " +
                "                then 'Quadra '||EO.quadra " +
                "           else '' " +
                "           end ||' '|| " +
                "           case when f.nome <> '' and f.nome is not null " +
                "                then f.nome||' '||b.nome " +
                "           else b.nome " +
                "           end), L.NOME ||' '|| B.NOME) AS LOCALIZACAO, " +
                " CURRENT_DATE AS DATA, ALVARA_NUM_ART, eo.nroprotocolo " +
                " FROM ENGENHARIA_OBRA EO " +
                " INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA " +
                " INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =" +
                " EO.ID_BAIRROLOGRADOURO " +
                "  INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO AND L.id_cidade = BL.id_cidade " +
                "  left outer join abreviatura d on (l.id_abreviatura = d.id_abreviatura) " +
                " INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO AND B.id_cidade = BL.id_cidade" +
                " left outer join abreviatura f on (b.id_abreviatura = f.id_abreviatura) " +
                " INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE " +
                " WHERE ID_OBRA = "+id_obra;
    
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The row count sets the progress maximum; with no rows the empty list returns before the
        // loop.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        while (qry.next()) {

            // The counter advances by one per row, and the dialog is repainted only when it
            // reaches a multiple of 20, e.g. after rows 20 and 40.
            progress.setProgress(progress.getProgress() + 1);

            if (progress.getProgress() % 20 == 0) {
                progress.paint(progress.getGraphics());
            }

            Tabela tab = new Tabela();

            tab.setObra_n(qry.getString("OBRA_NRO"));

            // The endereco property is filled from LOCALIZACAO, not from the ENDERECO column.
            tab.setEndereco(qry.getString("LOCALIZACAO"));

            tab.setNome_engenheiro(qry.getString("ENGENHEIRO"));

            tab.setNome_solicitacao(qry.getString("SOLICITACAO"));

            tab.setNome_proprietario(qry.getString("PROPRIETARIO"));

            // The date comes from the CURRENT_DATE column and is converted by Util before being
            // stored as text.
            tab.setData(Util.extrairStr(Util.parseSqlToBrDate(qry.getDate("DATA"))));

            tab.setArt(qry.getString("ALVARA_NUM_ART"));

            // Built area is kept as a double, so the template receives a number rather than text.
            tab.setAreaconstruir(qry.getDouble("area_construida"));

            tab.setProtocolo(qry.getString("nroprotocolo"));

            
            lista.add(tab);

        }

        return lista;
    }

    /**
     * One report row; each getter name without the get prefix and with a lowercase first letter is
     * the property the template reads, e.g. getObra_n gives obra_n.
     */
    public class Tabela {

        /**
         * String fields start as "" so a property whose setter is never called shows blank; data
         * has no default and stays null until setData.
         */
        private String obra_n = "";
        private String endereco = "";
        private String nome_engenheiro = "";
        private String nome_solicitacao = "";
        private String nome_proprietario = "";
        private String protocolo = "";
        private String data;
        private String art = "";
        private double areaconstruir = 0;

        public double getAreaconstruir() {
            return areaconstruir;
        }

        public void setAreaconstruir(double areaconstruir) {
            this.areaconstruir = areaconstruir;
        }

        
        
        public String getArt() {
            return art;
        }

        public void setArt(String art) {
            this.art = art;
        }

        
        
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        
         public String getProtocolo() {
            return protocolo;
        }

        public void setProtocolo(String protocolo) {
            this.protocolo = protocolo;
        }
        
        
        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getNome_engenheiro() {
            return nome_engenheiro;
        }

        public void setNome_engenheiro(String nome_engenheiro) {
            this.nome_engenheiro = nome_engenheiro;
        }

        public String getNome_proprietario() {
            return nome_proprietario;
        }

        public void setNome_proprietario(String nome_proprietario) {
            this.nome_proprietario = nome_proprietario;
        }

        public String getNome_solicitacao() {
            return nome_solicitacao;
        }

        public void setNome_solicitacao(String nome_solicitacao) {
            this.nome_solicitacao = nome_solicitacao;
        }

        public String getObra_n() {
            return obra_n;
        }

        public void setObra_n(String obra_n) {
            this.obra_n = obra_n;
        }
    }
}

/*
 * Produces a printable demolition-permit request for one construction record. The constructor
 * opens a progress dialog; exibirRelatorio then reads the agency's name, logo and city, calls
 * getRelatorio to turn the record's owner and address data into Tabela beans, and fills the
 * compiled demolicao.jasper template with those beans and header parameters. The filled report is
 * either opened in a viewer or sent to the printer. Call exibirRelatorio once after construction,
 * since it is the method that disposes the progress dialog.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import engenharia.Global;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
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

public class RptDemolicao {

    private Acesso acesso;
    private String cmd = "";
    /**
     * When true, the filled report opens in a viewer; otherwise it goes straight to the printer.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    /**
     * Appended to the WHERE clause in getRelatorio, so it selects which ENGENHARIA_OBRA row the
     * report is built from.
     */
    private int id_obra = 0;
    /**
     * Copied unchanged into every Tabela bean built by getRelatorio.
     */
    private String area_demolida;
    

    /**
     * The dialog starts with an empty range because getRelatorio sets the maximum once the row
     * count is known. The explicit paint draws the label right away, before the blocking database
     * work begins.
     */
    public RptDemolicao (Dialog pai, Acesso acesso, String order, int id_obra, String area_demolida ) {
        this.acesso = acesso;
        cmd = order;
        this.id_obra = id_obra;
        this.area_demolida = area_demolida;
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.paint(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String orgao = null;
        String cidade = null;
        String sql = " SELECT CO.NOME, CO.LOGOTIPO, C.NOME AS CIDADE FROM CONTABIL_ORGAO CO INNER JOIN CIDADE C ON C.ID_CIDADE = CO.ID_CIDADE "
                + " WHERE CO.ID_ORGAO = ?";

        ResultSet qry = null;
        byte logotipo_bytes[] = null;
        Connection transacao = null;
        try {
            // If no agency row matches, the reads below throw and the catch logs the error. orgao,
            // logotipo_bytes and cidade then stay null, and the report is still filled with those
            // nulls.
            transacao = acesso.novaTransacao();
            PreparedStatement st = transacao.prepareStatement(sql);
            st.setString(1, Global.Orgao.id);
            qry = st.executeQuery();
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // The connection is closed in finally, so it is released on both the success path and
            // the failure path.
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        ImageIcon logotipo = new ImageIcon();
        // Without stored logo bytes, the icon stays empty and its getImage yields null for the
        // brasao parameter.
        if (logotipo_bytes != null)
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));


        // cidade is passed along so the request text can name the city shown in the header.
        List lista = getRelatorio(cmd, cidade);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Date data = new Date();

        String date = null;

        // The quoted ' de ' parts are literal text. MMMMM prints the full month name in the
        // default locale.
        SimpleDateFormat formatador = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");

        try {
            date = formatador.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Map parametros = new HashMap();
        // modelo de certidão 1 sai sem nome do órgão e sem brasão
        if (Global.modelo_certidao.intValue() == 1){
            parametros.put("orgao", null);
            parametros.put("brasao", null);

        }else{
            parametros.put("orgao", orgao);
            parametros.put("brasao", logotipo.getImage());

        }

        // These keys have to match the parameter names declared in the template, or the values are
        // not used.
        parametros.put("usuario", Global.Usuario.nome);
        parametros.put("data", date);
        parametros.put("cidade", cidade);

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            input = getClass().getResourceAsStream("/engenharia/jasper/demolicao.jasper");
            // Any failure while loading the template or filling it is handled by the catch below,
            // which closes the progress dialog and shows an error box.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The progress dialog is closed before the viewer opens, so it does not remain on
            // screen over the report.
            progress.dispose();
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                // APPLICATION_EXCLUDE keeps the viewer usable while a modal dialog of the
                // application, such as the parent, is still open.
                viewer.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Passing false skips the print dialog, so the report goes to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatório. " + e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one bean per matching row and advances the progress dialog for each one. If no rows
     * match, it returns an empty list and the template is filled with no detail data.
     */
    public List getRelatorio(String order, String cidade) {
        String chefe = null;
        String n_crea = null;

        List lista = new ArrayList();
         
        String sql_config = "SELECT CHEFE, NUMERO_CREA FROM ENGENHARIA_CONFIGURACAO";        
        EddyDataSource.Query qry_config = acesso.newQuery(sql_config);

        // Only the first configuration row is read. If that table is empty, n_crea stays null in
        // every bean.
        if (qry_config.next()) {
            chefe = qry_config.getString("CHEFE");
            n_crea = qry_config.getString("NUMERO_CREA");

        }

        // When the street has no abbreviation, ENDERECO is the street name and number alone; with
        // no number either, it falls back to the bare street name.
        String sql = "SELECT ID_OBRA, OBRA_NRO, EO.ID_BAIRROLOGRADOURO, EO.CEP, LOTE, P.CPF_CNPJ, QUADRA, \n" +
                        "NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, DT_ATUALIZACAO, EO.ID_PESSOA, P.NOME AS PROPRIETARIO, \n" +
                        "COALESCE((AB.NOME ||'.'|| L.NOME ||' nº '|| NRO_LOGRADOURO), (L.NOME ||' nº '|| NRO_LOGRADOURO), L.NOME) AS ENDERECO, COALESCE((A.NOME ||' '||B.NOME), B.NOME) AS BAIRRO \n" +
                        "FROM ENGENHARIA_OBRA EO \n"  +
                        "INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA \n" +
                        "INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =  EO.ID_BAIRROLOGRADOURO \n" +
                        "INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO \n" +
                        "INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO \n" +
                        "INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE \n" +
                        "LEFT OUTER JOIN ABREVIATURA AB ON AB.ID_ABREVIATURA = L.ID_ABREVIATURA \n" +
                        "LEFT OUTER JOIN ABREVIATURA A ON A.ID_ABREVIATURA = B.ID_ABREVIATURA \n" +
                        " WHERE ID_OBRA = " + id_obra;


        // BAIRRO uses the same fallback as ENDERECO: the neighbourhood abbreviation followed by
        // the name, or the bare name when there is no abbreviation. id_obra is an int, so the
        // WHERE clause is a plain numeric comparison.
        EddyDataSource.Query qry = acesso.newQuery(sql);


        // The maximum is set before the loop so that each setProgress call moves the bar a
        // fraction of the row count.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        while (qry.next()) {
            progress.setProgress(progress.getProgress() + 1);
            // The dialog is repainted only on every 20th row, for example rows 20 and 40, which
            // limits redrawing during long result sets.
            if (progress.getProgress() % 20 == 0) {
                progress.paint(progress.getGraphics());
            }

            Tabela tab = new Tabela();
            tab.setCpf_cnpj(qry.getString("CPF_CNPJ"));
            tab.setN_crea(n_crea);
            tab.setArea_demolida(area_demolida);
            // Columns are joined with string concatenation, so a null LOTE, QUADRA or BAIRRO
            // appears as the text null inside the message.
            tab.setMensagem(qry.getString("PROPRIETARIO") + ", infra-assinado, proprietário do imóvel localizado " + "à " + qry.getString("ENDERECO") + 
                    ", Lote " + qry.getString("LOTE") + ", Quadra " + qry.getString("QUADRA") + 
                    ", " + "Loteamento / Bairro " + qry.getString("BAIRRO") +" na cidade de " + cidade + ", " + " vem requerer da divisão competente a autorização da demolição do mesmo e que" + 
                    " seja assim expedido o ALVARÁ DE DEMOLIÇÃO.");

            lista.add(tab);
        }

        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads these properties through their getters, so the field names
     * in the template must match the property names here.
     */
    public class Tabela {

        private String n_crea;
        private String mensagem;
        private String data;
        private String area_demolida;
        private String cpf_cnpj;

        public String getN_crea() {
            return n_crea;
        }

        public void setN_crea(String n_crea) {
            this.n_crea = n_crea;
        }

        public String getMensagem() {
            return mensagem;
        }

        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        

        public String getArea_demolida() {
            return area_demolida;
        }

        public void setArea_demolida(String area_demolida) {
            this.area_demolida = area_demolida;
        }

        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }
    }
}

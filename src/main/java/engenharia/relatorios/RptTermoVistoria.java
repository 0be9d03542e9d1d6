/*
 * Produces the inspection term for a single obra as a Jasper report. The constructor immediately
 * opens a progress dialog over the parent dialog. exibirRelatorio reads the organ's name and logo
 * and calls getRelatorio, which loads the obra identified by id_obra into Tabela beans while
 * advancing that dialog. It then fills termo_vistoria.jasper and disposes the dialog, either
 * before showing the result or on failure. Both methods use the progress dialog created in the
 * constructor.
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
import java.sql.Statement;
import java.util.ArrayList;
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

public class RptTermoVistoria {

    /**
     * Connection source for both the header lookup and the obra query.
     */
    private Acesso acesso;
    /**
     * Holds the constructor's order argument, which exibirRelatorio passes to getRelatorio; the
     * query itself is selected by id_obra.
     */
    private String cmd = "";
    /**
     * Chooses the output: true opens the filled report in a viewer; it starts as true and this
     * class does not reassign it.
     */
    private Boolean ver_tela = true;
    /**
     * Progress dialog that is created and shown in the constructor, advanced in getRelatorio and
     * disposed in exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Key of the single obra whose data fills the report; it is appended to the query as a number.
     */
    private int id_obra = 0;

    public RptTermoVistoria(Dialog pai, Acesso conexao, String order, int id_obra) {
        this.acesso = conexao;
        this.cmd = order;
        this.id_obra = id_obra;

        // The dialog starts with zero bounds; getRelatorio sets the maximum once the row count is
        // known.
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling paint directly draws the dialog at once instead of queuing a repaint, so the
        // message is visible before the blocking work that follows on the same thread.
        progress.paint(progress.getGraphics());

    }

    /**
     * Loads the header, builds the beans, fills the report and shows it. A failed header lookup is
     * only logged and leaves orgao and the logo null.
     */
    public void exibirRelatorio() {
        String orgao = null;
        // The organ id is embedded as a quoted literal through Util.quotarStr rather than bound as
        // a parameter.
        String sql = "SELECT NOME, LOGOTIPO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        try {
            transacao = acesso.novaTransacao();
            Statement st = transacao.createStatement();
            qry = st.executeQuery(sql);
            // If no organ row exists, the column reads throw; the catch below logs this, and the
            // report is filled without header data.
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

        ImageIcon logotipo = new ImageIcon();
        if (logotipo_bytes != null) {
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        // Builds the beans for the obra, advancing the progress dialog as it goes.
        List lista = getRelatorio(cmd);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();

        // When modelo_certidao is 1, the organ name and logo are passed as null; any other value
        // passes the name and image that were looked up.
        if (Global.modelo_certidao == 1) {
            parametros.put("orgao", null);
            parametros.put("brasao", null);
        } else {
            parametros.put("orgao", orgao);
            parametros.put("brasao", logotipo.getImage());
        }
        parametros.put("usuario", Global.Usuario.nome);

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The compiled report is loaded from the classpath.
            input = this.getClass().getResourceAsStream("/engenharia/jasper/termo_vistoria.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The progress dialog is disposed as soon as filling succeeds, before the viewer opens
            // or printing starts.
            progress.dispose();
            if (ver_tela) {
                // Passing false stops the viewer from exiting the application when it is closed;
                // the modal exclusion keeps the viewer usable alongside modal dialogs.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Passing false prints straight to the default printer without showing a print
                // dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // The dialog is also disposed on failure, so it does not stay on screen behind the
            // error message.
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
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
     * Reads the obra with key id_obra, joined with its owner, street, bairro and city. For each
     * row it copies the obra number, owner name, location, quadra and lote into one bean. The
     * progress maximum becomes the row count, and the bar advances one step per row.
     */
    public List getRelatorio(String order) {
        List lista = new ArrayList();
        // LOCALIZACAO is the street name, number and bairro separated by spaces; street L1, number
        // 10 and bairro B1 give "L1 10 B1". Concatenating a null gives null, so when the number is
        // null it falls back to the street and bairro alone.
        String sql = "SELECT ID_OBRA, OBRA_NRO, NOME_OBRA, SOLICITACAO, ENGENHEIRO, PROCURAR_POR,  LOGRADOURO_ENGENHEIRO, NRO_LOGRADOURO_ENGENHEIRO, BAIRRO_ENGENHEIRO, CIDADE_ENGENHEIRO,  UF_ENGENHEIRO, CEP_ENGENHEIRO, FONE_ENGENHEIRO, AREA_TERRENO, TESTADA1, TESTADA2, TESTADA3,  TESTADA4, AREA_CONSTRUIDA, AREA_PRINCIPAL, AREA_SECUNDARIA, EO.ID_BAIRROLOGRADOURO, EO.CEP,  NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, QUADRA, LOTE, DT_ATUALIZACAO, EO.ID_PESSOA, P.NOME AS PROPRIETARIO,  COALESCE((LOGRADOURO_ENGENHEIRO ||' - '|| NRO_LOGRADOURO_ENGENHEIRO), LOGRADOURO_ENGENHEIRO) AS ENDERECO, COALESCE((L.NOME ||' '|| NRO_LOGRADOURO ||' '|| B.NOME), L.NOME ||' '|| B.NOME) AS LOCALIZACAO  FROM ENGENHARIA_OBRA EO  INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA  INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =  EO.ID_BAIRROLOGRADOURO  INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO  INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO  INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE  WHERE ID_OBRA = " + id_obra;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }
        while (qry.next()) {
            progress.setProgress(progress.getProgress() + 1);
            // Repaints only on every twentieth step, which limits drawing work inside the loop.
            if (progress.getProgress() % 20 == 0) {
                progress.paint(progress.getGraphics());
            }
            Tabela tab = new Tabela();

            tab.setObra_n(qry.getString("OBRA_NRO"));
            tab.setNome(qry.getString("PROPRIETARIO"));
            tab.setEndereco(qry.getString("LOCALIZACAO"));
            tab.setQuadra(qry.getString("QUADRA"));
            tab.setLote(qry.getString("LOTE"));
            // Activity is set to an empty string for every row.
            tab.setAtividade("");

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters. The report's fields resolve to
     * the property names obra_n, nome, endereco, quadra, lote and atividade.
     */
    public class Tabela {

        private String obra_n;
        private String nome;
        private String endereco;
        private String quadra;
        private String lote;
        private String atividade;

        /**
         * Every field starts as an empty string, so a getter returns "" rather than null until its
         * setter runs.
         */
        public Tabela() {
            obra_n = "";
            nome = "";
            endereco = "";
            quadra = "";
            lote = "";
            atividade = "";
        }

        /**
         * @return the atividade
         */
        public String getAtividade() {
            return atividade;
        }

        /**
         * @param atividade the atividade to set
         */
        public void setAtividade(String atividade) {
            this.atividade = atividade;
        }

        /**
         * @return the endereco
         */
        public String getEndereco() {
            return endereco;
        }

        /**
         * @param endereco the endereco to set
         */
        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        /**
         * @return the lote
         */
        public String getLote() {
            return lote;
        }

        /**
         * @param lote the lote to set
         */
        public void setLote(String lote) {
            this.lote = lote;
        }

        /**
         * @return the nome
         */
        public String getNome() {
            return nome;
        }

        /**
         * @param nome the nome to set
         */
        public void setNome(String nome) {
            this.nome = nome;
        }

        /**
         * @return the obra_n
         */
        public String getObra_n() {
            return obra_n;
        }

        /**
         * @param obra_n the obra_n to set
         */
        public void setObra_n(String obra_n) {
            this.obra_n = obra_n;
        }

        /**
         * @return the quadra
         */
        public String getQuadra() {
            return quadra;
        }

        /**
         * @param quadra the quadra to set
         */
        public void setQuadra(String quadra) {
            this.quadra = quadra;
        }

    }

}

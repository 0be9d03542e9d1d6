/*
 * Generates the land-use certificate request for a single obra as a Jasper report. The constructor
 * stores the obra key and the reason text and shows a progress dialog. exibirRelatorio reads the
 * organ's name, logo and city, then calls getRelatorio. For each matching obra row, getRelatorio
 * builds a bean whose two paragraphs are assembled in Java from the owner, address, lote, quadra,
 * bairro, city and organ name. These beans and the header parameters fill uso_solo.jasper, and the
 * progress dialog is disposed after the fill succeeds or when it fails.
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

public class RptUsoSolo {

    private Acesso acesso;
    /**
     * Stores the constructor's order argument, which is passed on to getRelatorio.
     */
    private String cmd = "";
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    /**
     * Key of the obra; it is appended to the query as a number.
     */
    private int id_obra = 0;
    /**
     * Reason text copied unchanged into every bean.
     */
    private String motivo;

    public RptUsoSolo(Dialog pai, Acesso conexao, String order, int id_obra, String motivo) {
        this.acesso = conexao;
        this.cmd = order;
        this.id_obra = id_obra;
        this.motivo = motivo;

        // The dialog is shown at once with zero bounds; getRelatorio sets the maximum from the row
        // count.
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling paint directly draws the dialog immediately, before the blocking work that
        // follows on the same thread.
        progress.paint(progress.getGraphics());

    }

    /**
     * Runs the header lookup, bean building and report filling. A failed header lookup is only
     * logged and leaves orgao, orgao_cidade, cidade and the logo null. Java string concatenation
     * then writes those nulls into the generated paragraphs as the text "null".
     */
    public void exibirRelatorio() {
        String orgao = null;
        String orgao_cidade = null;
        String cidade = null;
        String sql
                = " SELECT CO.NOME, CO.LOGOTIPO, C.NOME AS CIDADE FROM CONTABIL_ORGAO CO "
                + " INNER JOIN CIDADE C ON C.ID_CIDADE = CO.ID_CIDADE ";
        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        try {
            transacao = acesso.novaTransacao();
            // The WHERE clause is appended to the shared select, and the organ id from Global is
            // bound as a parameter.
            PreparedStatement st = transacao.prepareStatement(sql + " WHERE CO.ID_ORGAO = ?");
            st.setString(1, Global.Orgao.id);
            qry = st.executeQuery();
            qry.next();
            orgao = qry.getString(1);
            // orgao_cidade reads the same first column as orgao, the organ name; it is used in
            // each bean's second paragraph.
            orgao_cidade = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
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

        // City and organ name are passed in because getRelatorio builds the paragraph texts
        // itself, not the report.
        List lista = getRelatorio(cmd, cidade, orgao_cidade);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Date data = new Date();
        String date = null;
        // Produces the day, " de ", the full month name, " de " and the four-digit year in the JVM
        // default locale. Unlike the habite-se listing, this text is passed on without
        // upper-casing.
        SimpleDateFormat formatador = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");
        try {
            date = formatador.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Map parametros = new HashMap();

        // When modelo_certidao is 1, the organ name and logo are left out of the header; any other
        // value passes both.
        if (Global.modelo_certidao == 1) {
            parametros.put("orgao", null);
            parametros.put("brasao", null);
        } else {
            parametros.put("orgao", orgao);
            parametros.put("brasao", logotipo.getImage());
        }
        parametros.put("usuario", Global.Usuario.nome);
        parametros.put("data", date);
        parametros.put("cidade", cidade);

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The compiled report is loaded from the classpath.
            input = this.getClass().getResourceAsStream("/engenharia/jasper/uso_solo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The dialog is disposed right after a successful fill, and also in the catch below on
            // failure, so it is closed on both outcomes of the fill.
            progress.dispose();
            if (ver_tela) {
                // Passing false keeps the application running when the viewer closes; the modal
                // exclusion lets the viewer be used alongside modal dialogs.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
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
     * Loads the obra with key id_obra together with its owner and address data. Each row becomes a
     * bean holding the reason and two paragraphs that embed the given city and organ name.
     * Progress advances one step per row, with a repaint on every twentieth step.
     */
    public List getRelatorio(String order, String cidade, String orgao_cidade) {
        List lista = new ArrayList();
        // ENDERECO tries abbreviation, '.', street, ' nº ' and number; then street, ' nº ' and
        // number without the abbreviation; then the street name alone when the number is null. For
        // example, abbreviation Av, street L1 and number 10 give "Av.L1 nº 10". BAIRRO puts the
        // bairro's abbreviation and a space before its name when an abbreviation exists.
        String sql
                = "SELECT ID_OBRA, OBRA_NRO, EO.ID_BAIRROLOGRADOURO, EO.CEP, LOTE, P.CPF_CNPJ, QUADRA, \n"
                + "NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, DT_ATUALIZACAO, EO.ID_PESSOA, P.NOME AS PROPRIETARIO, \n"
                + "COALESCE((AB.NOME ||'.'|| L.NOME ||' nº '|| NRO_LOGRADOURO), (L.NOME ||' nº '|| NRO_LOGRADOURO), L.NOME) AS ENDERECO, COALESCE((A.NOME ||' '||B.NOME), B.NOME) AS BAIRRO \n"
                + "FROM ENGENHARIA_OBRA EO \n"
                + "INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA \n"
                + "INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =  EO.ID_BAIRROLOGRADOURO \n"
                + "INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO \n"
                + "INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO \n"
                + "INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE \n"
                + "LEFT OUTER JOIN ABREVIATURA AB ON AB.ID_ABREVIATURA = L.ID_ABREVIATURA \n"
                + "LEFT OUTER JOIN ABREVIATURA A ON A.ID_ABREVIATURA = B.ID_ABREVIATURA \n"
                + " WHERE ID_OBRA = " + id_obra;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The bar's range equals the row count and is set before the loop starts.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }
        while (qry.next()) {
            progress.setProgress(progress.getProgress() + 1);
            // Repaints only on every twentieth row, which keeps drawing out of most iterations.
            if (progress.getProgress() % 20 == 0) {
                progress.paint(progress.getGraphics());
            }
            Tabela tab = new Tabela();
            tab.setMotivo(motivo);
            // The request paragraph is built here from the owner, ENDERECO, LOTE, QUADRA, BAIRRO
            // and the header city, so the report only prints the finished text. Any null column
            // appears in it as the word null.
            tab.setMensagem(qry.getString("PROPRIETARIO") + ", infra-assinado, respeitosamente requer de V.Ex.a. que digne determinar à Divisão competente, CERTIDÃO POSITIVA onde conste as DIRETRIZES DE USO E OCUPAÇÃO DE SOLO do imóvel localizado na " + qry.getString("ENDERECO") + ", Lote " + qry.getString("LOTE") + ", Quadra " + qry.getString("QUADRA") + ", Loteamento / Bairro " + qry.getString("BAIRRO") + ", nesta cidade de " + cidade + ".");
            // The second paragraph names the organ read in exibirRelatorio.
            tab.setMensagem2("OBS: Deverá constar que a " + orgao_cidade + " não se opõe à instalação da referida empresa no local pretendido, desde que atenda à legislação pertinente em vigor.");

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Report row bean read through its getters by JRBeanCollectionDataSource; the report sees the
     * property names motivo, mensagem, mensagem2 and data.
     */
    public class Tabela {

        private String motivo;
        private String mensagem;
        private String mensagem2;
        private String data;

        /**
         * All fields start null; getRelatorio fills motivo, mensagem and mensagem2, and data stays
         * null.
         */
        public Tabela() {
        }

        /**
         * @return the motivo
         */
        public String getMotivo() {
            return motivo;
        }

        /**
         * @param motivo the motivo to set
         */
        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        /**
         * @return the mensagem
         */
        public String getMensagem() {
            return mensagem;
        }

        /**
         * @param mensagem the mensagem to set
         */
        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }

        /**
         * @return the mensagem2
         */
        public String getMensagem2() {
            return mensagem2;
        }

        /**
         * @param mensagem2 the mensagem2 to set
         */
        public void setMensagem2(String mensagem2) {
            this.mensagem2 = mensagem2;
        }

        /**
         * @return the data
         */
        public String getData() {
            return data;
        }

        /**
         * @param data the data to set
         */
        public void setData(String data) {
            this.data = data;
        }

    }

}

/*
 * Builds and shows a Jasper listing of habite-se records. exibirRelatorio first reads the current
 * organ's name, logo and city. It then calls getRelatorio with the caller's WHERE filter, which
 * turns the matching ENGENHARIA_OBRA rows into Tabela beans. The beans feed a
 * JRBeanCollectionDataSource, and the header values and the search text are passed in as report
 * parameters before relacaohabitese.jasper is filled from the classpath. The connection, filter
 * and search text are set by the constructor and read only when exibirRelatorio runs, so the
 * object is built once and then asked to display.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

public class RptRelacaoHabiteSe {

    /**
     * Database access used both for the header transaction and for the listing query in
     * getRelatorio.
     */
    private Acesso acesso;
    /**
     * Chooses the output: true opens the filled report in a viewer window; it starts as true and
     * this class does not reassign it.
     */
    private Boolean ver_tela = true;
    /**
     * Filter handed unchanged to getRelatorio when the report is displayed.
     */
    private String where;
    /**
     * Free text passed to the report as the "pesquisa" parameter, with no processing here.
     */
    private String pesquisa;

    public RptRelacaoHabiteSe(Acesso conexao, String where, String pesquisa) {
        this.acesso = conexao;
        this.where = where;
        this.pesquisa = pesquisa;
    }

    /**
     * Runs the whole report: header lookup, bean list, date text, parameter map, fill and display.
     * A failed header lookup is only logged, so the report is still filled with a null name and
     * city and no logo. A failure while loading or filling the report shows an error dialog and is
     * logged.
     */
    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        String sql
                = " SELECT CO.NOME, CO.LOGOTIPO, C.NOME AS CIDADE FROM CONTABIL_ORGAO CO "
                + " INNER JOIN CIDADE C ON C.ID_CIDADE = CO.ID_CIDADE "
                + " WHERE CO.ID_ORGAO = ? ";
        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        // If no organ row exists, reading columns after next() throws an SQLException, which the
        // catch logs; orgao, cidade and the logo bytes then stay null.
        try {
            transacao = acesso.novaTransacao();
            PreparedStatement st = transacao.prepareStatement(sql);
            // Binds the current organ id from Global as a parameter, so only that organ's row is
            // read.
            st.setString(1, Global.Orgao.id);
            qry = st.executeQuery();
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // Closing in finally releases the connection whether the lookup succeeded or failed.
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // An ImageIcon built with no arguments holds no image, so the brasao parameter is null
        // when no logo bytes were read.
        ImageIcon logotipo = new ImageIcon();
        if (logotipo_bytes != null) {
            // Toolkit decodes the stored bytes into an AWT image for the report header.
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        // Each row matching the caller's filter becomes one Tabela bean. An empty list still fills
        // the report, just with no detail rows.
        List lista = getRelatorio(where);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Date data = new Date();
        String date = null;
        // The pattern gives the day, the literal " de ", the full month name (five M letters
        // select the long form), " de " again and the four-digit year, in the JVM default locale.
        // The result is upper-cased before it goes to the report.
        SimpleDateFormat formatador = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");
        try {
            date = formatador.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Keys must match the parameter names declared in the compiled report. The values are the
        // header lookups, the logged-in user's name, the formatted date and the search text.
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario", Global.Usuario.nome);
        parametros.put("data", date.toUpperCase());
        parametros.put("cidade", cidade);
        parametros.put("pesquisa", pesquisa);

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The compiled report is loaded from the classpath, so it must be packaged under
            // /engenharia/jasper.
            input = this.getClass().getResourceAsStream("/engenharia/jasper/relacaohabitese.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // Passing false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                // Excluding the viewer from application modality keeps it usable while a modal
                // dialog of the application is open.
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else {
                if (this.ver_tela == false) {
                    Util.mensagemErro("Não é possível emitir o Habita-Se com as áreas construidas zeradas!");
                } else {
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            // The resource stream is closed here whatever the outcome of filling.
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
     * Turns the filtered obra rows into beans. The where argument is concatenated verbatim after
     * WHERE, so it must be a complete SQL condition written against this query's aliases (EO, P,
     * BL, L, B, C, PC, AB, A). ORDER BY 1 sorts by the first selected column, the owner name.
     */
    public List getRelatorio(String where) {
        List lista = new ArrayList();

        // ENDERECO is built from the street abbreviation, '. ', the street name, and then the
        // bairro, prefixed by its own abbreviation when one exists and otherwise shown alone. For
        // example, abbreviations Av and Jd with street L1 and bairro B1 give "Av. L1 Jd B1". The
        // outer COALESCE falls back to the same text with ', ' before the bairro.
        String sql =
                  "SELECT P.NOME AS PROPRIETARIO, "
                    + "COALESCE((AB.NOME || '. ' || L.NOME ||' '|| COALESCE((A.NOME ||' ' || B.NOME),B.NOME)), AB.NOME || '. ' || L.NOME ||', '|| COALESCE((A.NOME || ' ' || B.NOME),B.NOME)) AS ENDERECO, "
                    + "C.NOME AS CIDADE, NRO_LOGRADOURO, EO.NROHABITESE, EO.HAB_DT_EMISSAO, ID_EXERCICIO, hab_area_total "
                    + "FROM ENGENHARIA_OBRA EO "
                    + " INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA "
                    + " INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =  EO.ID_BAIRROLOGRADOURO "
                    + " INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO AND L.ID_CIDADE = BL.ID_CIDADE "
                    + " INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO "
                    + " INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE AND B.ID_CIDADE = BL.ID_CIDADE "
                    + " LEFT JOIN PADRAO_CONSTRUCAO PC ON PC.ID_PADRAO_CONSTRUCAO = EO.ID_PADRAO_CONSTRUCAO "
                    + " LEFT OUTER JOIN ABREVIATURA AB ON AB.ID_ABREVIATURA = L.ID_ABREVIATURA \n"
                    + " LEFT OUTER JOIN ABREVIATURA A ON A.ID_ABREVIATURA = B.ID_ABREVIATURA \n"
                    + " WHERE " + where + " order by 1 ";
        // The query runs through the component's query wrapper, and its row count is checked
        // before iterating.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // With no rows, the empty list is returned without walking the cursor.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        while (qry.next()) {
            Tabela tab = new Tabela();
            tab.setProprietario(qry.getString("PROPRIETARIO"));
            tab.setEndereco(qry.getString("ENDERECO"));
            tab.setData_emissao(qry.getDate("HAB_DT_EMISSAO"));
            // The habite-se label is the number and the exercise joined by a slash; number 15 in
            // exercise 9 gives "15/9".
            tab.setHabitase(qry.getInt("nrohabitese") + "/" + qry.getInt("ID_EXERCICIO"));
            tab.setCidade(qry.getString("CIDADE"));
            tab.setNro(qry.getString("NRO_LOGRADOURO"));
            tab.setArea_total(qry.getDouble("hab_area_total"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for the report. JRBeanCollectionDataSource reads each value through its getter, so
     * the report's fields must be named proprietario, habitase, data_emissao, endereco, cidade,
     * nro and area_total. Because it is an inner class, each instance needs an enclosing report
     * object, which getRelatorio supplies.
     */
    public class Tabela {

        private String proprietario;
        private String habitase;
        private Date data_emissao;
        private String endereco;
        private String cidade;
        private String nro;
        /**
         * Boxed Double; getRelatorio sets it for every row from hab_area_total.
         */
        private Double area_total;

        /**
         * Owner and habite-se label start as empty strings; the other fields stay null until they
         * are set.
         */
        public Tabela() {
            proprietario = "";
            habitase = "";
        }

        /**
         * @return the proprietario
         */
        public String getProprietario() {
            return proprietario;
        }

        /**
         * @param proprietario the proprietario to set
         */
        public void setProprietario(String proprietario) {
            this.proprietario = proprietario;
        }

        /**
         * @return the habitase
         */
        public String getHabitase() {
            return habitase;
        }

        /**
         * @param habitase the habitase to set
         */
        public void setHabitase(String habitase) {
            this.habitase = habitase;
        }

        /**
         * @return the data_emissao
         */
        public Date getData_emissao() {
            return data_emissao;
        }

        /**
         * @param data_emissao the data_emissao to set
         */
        public void setData_emissao(Date data_emissao) {
            this.data_emissao = data_emissao;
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
         * @return the cidade
         */
        public String getCidade() {
            return cidade;
        }

        /**
         * @param cidade the cidade to set
         */
        public void setCidade(String cidade) {
            this.cidade = cidade;
        }

        /**
         * @return the nro
         */
        public String getNro() {
            return nro;
        }

        /**
         * @param nro the nro to set
         */
        public void setNro(String nro) {
            this.nro = nro;
        }

        /**
         * @return the area_total
         */
        public Double getArea_total() {
            return area_total;
        }

        /**
         * @param area_total the area_total to set
         */
        public void setArea_total(Double area_total) {
            this.area_total = area_total;
        }

    }

}

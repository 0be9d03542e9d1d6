/*
 * Builds and shows the Habite-se certificate report for one construction work (obra). The
 * constructor stores the report options and opens a progress dialog. exibirRelatorio then reads
 * the organ's name, logo and city, and calls getRelatorio to turn the work's row into Tabela
 * beans, with buscarTipoConstrucao supplying the construction-type phrase. It fills the compiled
 * habitese.jasper template with those beans and opens a viewer. getRelatorio and exibirRelatorio
 * share the ver_tela flag and the progress dialog: getRelatorio clears ver_tela when every checked
 * area column sums to zero, and exibirRelatorio then shows an error instead of the viewer.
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

/**
 * Gerar relatorio do Habite-SE
 */

public class RptHabiteSe {
    /**
     * Database access used for the organ lookup and for both report queries.
     */
    private Acesso acesso;
    /**
     * Passed to getRelatorio as its order argument.
     */
    private String cmd = "";
    /**
     * Starts true; getRelatorio sets it to false when the work has no area at all, and
     * exibirRelatorio reads it after getRelatorio returns to choose between the viewer and an
     * error message. Nothing sets it back to true, so a later exibirRelatorio call on the same
     * instance keeps the false value.
     */
    private Boolean ver_tela = true;
    /**
     * Created and shown by the constructor; getRelatorio sets its range and advances it per row,
     * and exibirRelatorio disposes it.
     */
    private DlgProgresso progress;
    private boolean construido = false;
    /**
     * Work whose ENGENHARIA_OBRA row is reported; it is concatenated into the SQL of getRelatorio
     * and buscarTipoConstrucao.
     */
    private int id_obra = 0;
    /**
     * Free text printed as "Observação: ..." on the report; null or empty leaves the message
     * blank.
     */
    private String observacao;
    private String n_guiche;
    /**
     * When true, the registry sentence with the MATRICULA value is printed; it is auto-unboxed in
     * getRelatorio, so it must not be null.
     */
    private Boolean imprimir_cartorio;

    /**
     * Stores the options and shows the progress dialog at once, painting it synchronously so its
     * label is drawn before the caller goes on to run the queries on the same thread.
     */
    public RptHabiteSe(Dialog pai, Acesso a, String order, int id_obra, String observacao, String n_guiche, Boolean imprimir_cartorio) {
        acesso = a;
        cmd = order;
        this.id_obra = id_obra;
        this.observacao = observacao;
        this.n_guiche = n_guiche;
        this.imprimir_cartorio = imprimir_cartorio;
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.paint(progress.getGraphics());
    }

    /**
     * Collects the header data, the report rows and the parameter map, then fills the template and
     * shows it. A failure in the organ lookup is only printed and leaves orgao, cidade and the
     * logo empty, so the report is still produced. Failures while filling or showing are reported
     * to the user in a dialog.
     */
    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        // Fetches the organ's name, logo bytes and city name for the organ id held in
        // Global.Orgao.id.
        String sql = " SELECT CO.NOME, CO.LOGOTIPO, C.NOME AS CIDADE FROM CONTABIL_ORGAO CO " +
                "INNER JOIN CIDADE C ON C.ID_CIDADE = CO.ID_CIDADE " +
                "WHERE CO.ID_ORGAO = ?";

        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        try {
            transacao = acesso.novaTransacao();
            PreparedStatement st = transacao.prepareStatement(sql);
            st.setString(1, Global.Orgao.id);
            qry = st.executeQuery();
            // Only the first row is read, since the query keys on a single organ id.
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // The connection is closed whether or not the lookup succeeded; a failure to close is
            // only printed.
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // With no stored logo the icon stays empty, and its unset image is what reaches the brasao
        // parameter below.
        ImageIcon logotipo = new ImageIcon();
        if (logotipo_bytes != null) {
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        // Must run before the ver_tela test further down, because getRelatorio is what may clear
        // that flag.
        List lista = getRelatorio(cmd);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Date data = new Date();
        String date = null;
        // The pattern gives a two-digit day, the literal " de ", the full month name in the
        // default locale, another " de " and the year; the result is upper-cased when put into the
        // parameters.
        SimpleDateFormat f = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");
        try {
            date = f.format(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Map parametros = new HashMap();
        // For certidão model 1 the orgao and brasao parameters are null; for any other value they
        // carry the organ name and the logo image.
        if (Global.modelo_certidao == 1) {
            parametros.put("orgao", null);
            parametros.put("brasao", null);
        } else {
            parametros.put("orgao", orgao);
            parametros.put("brasao", logotipo.getImage());
        }

        // The keys are matched by name against the parameters declared in the compiled template.
        parametros.put("usuario", Global.Usuario.nome);
        parametros.put("data", date.toUpperCase());
        parametros.put("cidade", cidade);

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The compiled template is read from the classpath under engenharia/jasper.
            input = getClass().getResourceAsStream("/engenharia/jasper/habitese.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The dialog is disposed as soon as filling ends, before the viewer or the message
            // appears.
            progress.dispose();

            // ver_tela is false only when getRelatorio found the area columns summing to zero, and
            // the user then gets an error message instead of the report.
            if (ver_tela) {
                // Passing false keeps the application running when the viewer is closed. The modal
                // exclusion keeps the viewer from being blocked by application-modal dialogs, such
                // as a modal parent of this report.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else if (!ver_tela) {
                Util.mensagemErro("Não é possível emitir o Habita-Se com as áreas construidas zeradas!");
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling or showing disposes the dialog, shows a generic
            // error and prints the cause to standard output.
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            // The template stream is closed in every case.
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
     * Returns an empty list when the work has no row. It returns null, clearing ver_tela, when the
     * checked area columns add up to zero, and otherwise one Tabela per row. The query filters on
     * the id_obra field, and each row also runs one buscarTipoConstrucao query.
     */
    public List getRelatorio(String order) {
        List lista = new ArrayList();

        // The inner joins drop the work if its owner, street-in-district link, street, district or
        // city is missing, while the construction standard and the two abbreviations are optional
        // left joins. LOCALIZACAO reads "<abbrev>. <street>, nº <number>, <district abbrev>
        // <district>". Because || with NULL yields NULL, a missing number sends COALESCE to the
        // fallback without ", nº <number>". For example, abbreviation R, street Alfa, number 10
        // and district Centro with no abbreviation give "R. Alfa, nº 10, Centro".
        String sql = "SELECT ID_OBRA, OBRA_NRO, NOME_OBRA, SOLICITACAO, ENGENHEIRO, PROCURAR_POR, " +
                "PC.descricao AS PADRAO_CONSTRUCAO, LOGRADOURO_ENGENHEIRO, NRO_LOGRADOURO_ENGENHEIRO, BAIRRO_ENGENHEIRO, " +
                "CIDADE_ENGENHEIRO, UF_ENGENHEIRO, CEP_ENGENHEIRO, FONE_ENGENHEIRO, AREA_TERRENO, TESTADA1, " +
                "TESTADA2, TESTADA3, TESTADA4, AREA_CONSTRUIDA, AREA_PRINCIPAL, AREA_SECUNDARIA, EO.ID_BAIRROLOGRADOURO, " +
                "EO.CEP, NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, QUADRA, LOTE, MATRICULA, DT_ATUALIZACAO, " +
                "EO.ID_PESSOA, P.NOME AS PROPRIETARIO, " +
                "COALESCE((LOGRADOURO_ENGENHEIRO ||' - '|| NRO_LOGRADOURO_ENGENHEIRO), LOGRADOURO_ENGENHEIRO) AS ENDERECO, " +
                "COALESCE((COALESCE(AB.NOME || '. ', '') || L.NOME ||', nº '|| NRO_LOGRADOURO ||', '|| COALESCE((A.NOME ||' ' || B.NOME),B.NOME)), COALESCE(AB.NOME || '. ', '') || L.NOME ||', '|| COALESCE((A.NOME || ' ' || B.NOME),B.NOME)) AS LOCALIZACAO, " +
                "AREA_EXISTENTE, HAB_AREA_INI_CONSTRUIDA, HAB_AREA_REGULARIZAR, HAB_AREA_DEMOLIDA, HAB_AREA_TOTAL, " +
                "HAB_DT_APROVACAO, CURRENT_DATE AS DATA, EO.NROHABITESE, EO.NROPROTOCOLO, " +
                "EO.HAB_AREA_INI_CONSTRUIDA_COMERCIAL, EO.HAB_AREA_REGULARIZAR_COMERCIAL, EO.HAB_AREA_DEMOLIDA_COMERCIAL, " +
                "EO.HAB_AREA_EXISTENTE_COMERCIAL, EO.HAB_AREA_INI_CONSTRUIDA_INDUSTRIAL, EO.HAB_AREA_REGULARIZAR_INDUSTRIAL, " +
                "EO.HAB_AREA_DEMOLIDA_INDUSTRIAL, EO.HAB_AREA_EXISTENTE_INDUSTRIAL, EO.HAB_AREA_INI_CONSTRUIDA_OUTROS, " +
                "EO.HAB_AREA_REGULARIZAR_OUTROS, EO.HAB_AREA_DEMOLIDA_OUTROS, EO.HAB_AREA_EXISTENTE_OUTROS " +
                "FROM ENGENHARIA_OBRA EO  " +
                "INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA  " +
                "INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO =  EO.ID_BAIRROLOGRADOURO  " +
                "INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO AND L.ID_CIDADE = BL.ID_CIDADE  " +
                "INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO  " +
                "INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE AND B.ID_CIDADE = BL.ID_CIDADE  " +
                "LEFT JOIN PADRAO_CONSTRUCAO PC ON PC.ID_PADRAO_CONSTRUCAO = EO.ID_PADRAO_CONSTRUCAO  " +
                "LEFT OUTER JOIN ABREVIATURA AB ON AB.ID_ABREVIATURA = L.ID_ABREVIATURA \n " +
                "LEFT OUTER JOIN ABREVIATURA A ON A.ID_ABREVIATURA = B.ID_ABREVIATURA \n " +
                "WHERE ID_OBRA = " + id_obra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The row count sets the progress range before iterating.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        while (qry.next()) {
            // The dialog is repainted only on every 20th row to limit drawing work inside the
            // loop.
            progress.setProgress(progress.getProgress() + 1);
            if (progress.getProgress() % 20 == 0) {
                progress.paint(progress.getGraphics());
            }

            Tabela tab = new Tabela();

            // Protocol text is the habite-se number, a slash and the year Util.getAno returns for
            // the current date, so number 15 gives "15/" followed by that year.
            String protocolo = qry.getInt("nrohabitese") + "/" + Util.getAno(new Date());
            tab.setObra_n(qry.getString("OBRA_NRO"));
            tab.setNome(qry.getString("PROPRIETARIO"));
            tab.setEndereco(qry.getString("LOCALIZACAO"));
            tab.setLote(qry.getString("LOTE"));
            tab.setQuadra(qry.getString("QUADRA"));

            if (imprimir_cartorio) {
                tab.setMatricula("Matrícula nº " + qry.getString("MATRICULA") + " do II Registro de Cartório,");
            } else {
                tab.setMatricula("");
            }

            // Sem nenhuma área informada o habite-se não é emitido
            if ((qry.getDouble("HAB_AREA_INI_CONSTRUIDA")
                    + qry.getDouble("HAB_AREA_REGULARIZAR")
                    + qry.getDouble("HAB_AREA_DEMOLIDA")
                    + qry.getDouble("AREA_EXISTENTE"))
                    + qry.getDouble("HAB_AREA_INI_CONSTRUIDA_COMERCIAL")
                    + qry.getDouble("HAB_AREA_REGULARIZAR_COMERCIAL")
                    + qry.getDouble("HAB_AREA_DEMOLIDA_COMERCIAL")
                    + qry.getDouble("HAB_AREA_EXISTENTE_COMERCIAL")
                    + qry.getDouble("HAB_AREA_INI_CONSTRUIDA_INDUSTRIAL")
                    + qry.getDouble("HAB_AREA_REGULARIZAR_INDUSTRIAL")
                    + qry.getDouble("HAB_AREA_DEMOLIDA_INDUSTRIAL")
                    + qry.getDouble("HAB_AREA_EXISTENTE_INDUSTRIAL")
                    + qry.getDouble("HAB_AREA_INI_CONSTRUIDA_OUTROS")
                    + qry.getDouble("HAB_AREA_REGULARIZAR_OUTROS")
                    + qry.getDouble("HAB_AREA_DEMOLIDA_OUTROS")
                    + qry.getDouble("HAB_AREA_EXISTENTE_OUTROS") == 0) {
                // Returning null discards any Tabela beans already built for earlier rows, and
                // exibirRelatorio then shows the zero-area message. The test is exact equality, so
                // a sum such as 0.0001 still counts as having an area.
                ver_tela = false;
                return null;
            }

            tab.setArea_inicial(qry.getDouble("HAB_AREA_INI_CONSTRUIDA"));
            // HAB_AREA_TOTAL is not part of the zero check above; it is used only here, prefixed
            // with "ÁREA TOTAL: " and suffixed with " m²".
            tab.setArea_total("ÁREA TOTAL: " + Util.formatarDecimal("###,###,##0.00", qry.getDouble("HAB_AREA_TOTAL")) + " m²");
            tab.setArea_regularizar(qry.getDouble("HAB_AREA_REGULARIZAR"));
            tab.setArea_demolida(qry.getDouble("HAB_AREA_DEMOLIDA"));
            tab.setArea_existente(qry.getDouble("AREA_EXISTENTE"));

            tab.setArea_inicial_comercial(qry.getDouble("HAB_AREA_INI_CONSTRUIDA_COMERCIAL"));
            tab.setArea_regularizar_comercial(qry.getDouble("HAB_AREA_REGULARIZAR_COMERCIAL"));
            tab.setArea_demolida_comercial(qry.getDouble("HAB_AREA_DEMOLIDA_COMERCIAL"));
            tab.setArea_existente_comercial(qry.getDouble("HAB_AREA_EXISTENTE_COMERCIAL"));

            tab.setArea_inicial_industrial(qry.getDouble("HAB_AREA_INI_CONSTRUIDA_INDUSTRIAL"));
            tab.setArea_regularizar_industrial(qry.getDouble("HAB_AREA_REGULARIZAR_INDUSTRIAL"));
            tab.setArea_demolida_industrial(qry.getDouble("HAB_AREA_DEMOLIDA_INDUSTRIAL"));
            tab.setArea_existente_industrial(qry.getDouble("HAB_AREA_EXISTENTE_INDUSTRIAL"));

            tab.setArea_inicial_outros(qry.getDouble("HAB_AREA_INI_CONSTRUIDA_OUTROS"));
            tab.setArea_regularizar_outros(qry.getDouble("HAB_AREA_REGULARIZAR_OUTROS"));
            tab.setArea_demolida_outros(qry.getDouble("HAB_AREA_DEMOLIDA_OUTROS"));
            tab.setArea_existente_outros(qry.getDouble("HAB_AREA_EXISTENTE_OUTROS"));

            // The approval date is converted only when the column's text is non-empty; otherwise
            // data keeps its null default.
            if (!"".equals(qry.getString("HAB_DT_APROVACAO"))) {
                tab.setData(Util.extrairStr(
                        Util.parseSqlToBrDate(qry.getString("HAB_DT_APROVACAO"))));
            }

            // The description joins the work name, the construction standard from the optional
            // left join and the type phrase built by buscarTipoConstrucao.
            tab.setObservacao("Trata-se de aprovação de projeto de " + qry.getString("NOME_OBRA")
                    + ", junto a este setor com o padrao " + qry.getString("PADRAO_CONSTRUCAO") + " tipo " + buscarTipoConstrucao(qry.getInt("ID_OBRA")));

            if (observacao != null && !"".equals(observacao)) {
                tab.setMensagem("Observação: " + observacao);
            } else {
                tab.setMensagem("");
            }

            // The counter number comes from the work's NROPROTOCOLO column.
            tab.setN_guiche(qry.getString("nroprotocolo"));
            // data_hj uses the database's CURRENT_DATE, whereas the protocol year above comes from
            // the client clock.
            tab.setData_hj(Util.extrairStr(Util.parseSqlToBrDate(qry.getDate("DATA"))));
            tab.setProtocolo(protocolo);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Builds the construction-type phrase from up to five rows: the general type; the residential,
     * commercial and industrial types with their labels; and the "outros" type. Each row appears
     * only when its foreign key joins. Three rows A, B, C give "A, B e C", two give "A e B", one
     * gives "A", and none gives an empty string. Errors go to Util.erro, and the text built so far
     * is returned.
     */
    private String buscarTipoConstrucao(int id_obra) {
        String descricao = "";
        String sql = "SELECT TC.DESCRICAO\n" +
                "FROM ENGENHARIA_OBRA E \n" +
                "INNER JOIN TIPO_CONSTRUCAO TC ON (E.ID_TIPO_CONSTRUCAO = TC.ID_TIPO_CONSTRUCAO)\n" +
                "WHERE ID_OBRA = " + id_obra + "\n" +
                "UNION ALL\n" +
                "SELECT 'RESIDENCIAL: ' || TCR.DESCRICAO\n" +
                "FROM ENGENHARIA_OBRA E \n" +
                "INNER JOIN TIPO_CONSTRUCAO TCR ON (E.ID_TIPO_CONSTRUCAO_RESIDENCIAL = TCR.ID_TIPO_CONSTRUCAO)\n" +
                "WHERE ID_OBRA = " + id_obra + "\n" +
                "UNION ALL\n" +
                "SELECT 'COMERCIAL: ' || TCC.DESCRICAO\n" +
                "FROM ENGENHARIA_OBRA E \n" +
                "INNER JOIN TIPO_CONSTRUCAO TCC ON (E.ID_TIPO_CONSTRUCAO_COMERCIAL = TCC.ID_TIPO_CONSTRUCAO)\n" +
                "WHERE ID_OBRA = " + id_obra + "\n" +
                "UNION ALL\n" +
                "SELECT 'INDUSTRIAL: ' || TCI.DESCRICAO\n" +
                "FROM ENGENHARIA_OBRA E \n" +
                "INNER JOIN TIPO_CONSTRUCAO TCI ON (E.ID_TIPO_CONSTRUCAO_INDUSTRIAL = TCI.ID_TIPO_CONSTRUCAO)\n" +
                "WHERE ID_OBRA = " + id_obra + "\n" +
                "UNION ALL\n" +
                "SELECT TCO.DESCRICAO \n" +
                "FROM ENGENHARIA_OBRA E \n" +
                "INNER JOIN TIPO_CONSTRUCAO TCO ON (E.ID_TIPO_CONSTRUCAO_OUTROS = TCO.ID_TIPO_CONSTRUCAO)\n" +
                "WHERE ID_OBRA = " + id_obra;
        try {
            ResultSet qry = acesso.createStatement().executeQuery(sql);
            while (qry.next()) {
                // isFirst is tested before isLast, so a lone row counts as the first and gets no
                // leading " e ".
                if (qry.isFirst()) {
                    descricao = qry.getString("DESCRICAO");
                } else if (qry.isLast()) {
                    descricao += " e " + qry.getString("DESCRICAO");
                } else {
                    descricao += ", " + qry.getString("DESCRICAO");
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            Util.erro("Erro. ", e);
        }
        return descricao;
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads its values through the getters, so
     * each report field resolves to the getter whose property name matches it. Strings start empty
     * and areas start at 0.0, except lote, quadra, data and data_hj, which start null. Being a
     * non-static inner class, it is created only through an RptHabiteSe instance.
     */
    public class Tabela {
        private String obra_n = "";
        private String nome = "";
        private String endereco = "";
        private Double area_inicial = 0.0;
        private Double area_regularizar = 0.0;
        private Double area_demolida = 0.0;
        /**
         * Holds already formatted text, not a number like the other area fields.
         */
        private String area_total = "";
        private Double area_existente = 0.0;
        private String lote;
        private String quadra;
        /**
         * Either the registry sentence or an empty string, depending on imprimir_cartorio.
         */
        private String matricula = "";
        /**
         * Approval date text; it stays null when HAB_DT_APROVACAO is empty.
         */
        private String data;
        /**
         * Issue date text taken from the database's current date.
         */
        private String data_hj;
        private String mensagem = "";
        private String observacao = "";
        /**
         * Filled from the NROPROTOCOLO column, not from the constructor's n_guiche argument.
         */
        private String n_guiche = "";
        /**
         * Holds "<habite-se number>/<year>" as built in getRelatorio.
         */
        private String protocolo = "";
        private Double area_inicial_comercial = 0.0;
        private Double area_regularizar_comercial = 0.0;
        private Double area_demolida_comercial = 0.0;
        private Double area_existente_comercial = 0.0;
        private Double area_inicial_industrial = 0.0;
        private Double area_regularizar_industrial = 0.0;
        private Double area_demolida_industrial = 0.0;
        private Double area_existente_industrial = 0.0;
        private Double area_inicial_outros = 0.0;
        private Double area_regularizar_outros = 0.0;
        private Double area_demolida_outros = 0.0;
        private Double area_existente_outros = 0.0;


        public String getData_hj() {
            return data_hj;
        }

        public void setData_hj(String data_hj) {
            this.data_hj = data_hj;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Double getArea_demolida() {
            return area_demolida;
        }

        public void setArea_demolida(Double area_demolida) {
            this.area_demolida = area_demolida;
        }

        public Double getArea_inicial() {
            return area_inicial;
        }

        public void setArea_inicial(Double area_inicial) {
            this.area_inicial = area_inicial;
        }

        public Double getArea_regularizar() {
            return area_regularizar;
        }

        public void setArea_regularizar(Double area_regularizar) {
            this.area_regularizar = area_regularizar;
        }

        /**
         * Returns the formatted total text, so the report prints it as a string rather than as a
         * number it could format itself.
         */
        public String getArea_total() {
            return area_total;
        }

        public void setArea_total(String area_total) {
            this.area_total = area_total;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getObra_n() {
            return obra_n;
        }

        public void setObra_n(String obra_n) {
            this.obra_n = obra_n;
        }

        public String getMensagem() {
            return mensagem;
        }

        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public Double getArea_existente() {
            return area_existente;
        }

        public void setArea_existente(Double area_existente) {
            this.area_existente = area_existente;
        }

        public String getN_guiche() {
            return n_guiche;
        }

        public void setN_guiche(String n_guiche) {
            this.n_guiche = n_guiche;
        }

        public String getProtocolo() {
            return protocolo;
        }

        public void setProtocolo(String protocolo) {
            this.protocolo = protocolo;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

        public String getQuadra() {
            return quadra;
        }

        public void setQuadra(String quadra) {
            this.quadra = quadra;
        }

        /**
         * Returns the full registry sentence, ending with a comma, or an empty string.
         */
        public String getMatricula() {
            return matricula;
        }

        public void setMatricula(String matricula) {
            this.matricula = matricula;
        }

        public Double getArea_inicial_comercial() {
            return area_inicial_comercial;
        }

        public void setArea_inicial_comercial(Double area_inicial_comercial) {
            this.area_inicial_comercial = area_inicial_comercial;
        }

        public Double getArea_regularizar_comercial() {
            return area_regularizar_comercial;
        }

        public void setArea_regularizar_comercial(Double area_regularizar_comercial) {
            this.area_regularizar_comercial = area_regularizar_comercial;
        }

        public Double getArea_demolida_comercial() {
            return area_demolida_comercial;
        }

        public void setArea_demolida_comercial(Double area_demolida_comercial) {
            this.area_demolida_comercial = area_demolida_comercial;
        }

        public Double getArea_existente_comercial() {
            return area_existente_comercial;
        }

        public void setArea_existente_comercial(Double area_existente_comercial) {
            this.area_existente_comercial = area_existente_comercial;
        }

        public Double getArea_inicial_industrial() {
            return area_inicial_industrial;
        }

        public void setArea_inicial_industrial(Double area_inicial_industrial) {
            this.area_inicial_industrial = area_inicial_industrial;
        }

        public Double getArea_regularizar_industrial() {
            return area_regularizar_industrial;
        }

        public void setArea_regularizar_industrial(Double area_regularizar_industrial) {
            this.area_regularizar_industrial = area_regularizar_industrial;
        }

        public Double getArea_demolida_industrial() {
            return area_demolida_industrial;
        }

        public void setArea_demolida_industrial(Double area_demolida_industrial) {
            this.area_demolida_industrial = area_demolida_industrial;
        }

        public Double getArea_existente_industrial() {
            return area_existente_industrial;
        }

        public void setArea_existente_industrial(Double area_existente_industrial) {
            this.area_existente_industrial = area_existente_industrial;
        }

        public Double getArea_inicial_outros() {
            return area_inicial_outros;
        }

        public void setArea_inicial_outros(Double area_inicial_outros) {
            this.area_inicial_outros = area_inicial_outros;
        }

        public Double getArea_regularizar_outros() {
            return area_regularizar_outros;
        }

        public void setArea_regularizar_outros(Double area_regularizar_outros) {
            this.area_regularizar_outros = area_regularizar_outros;
        }

        public Double getArea_demolida_outros() {
            return area_demolida_outros;
        }

        public void setArea_demolida_outros(Double area_demolida_outros) {
            this.area_demolida_outros = area_demolida_outros;
        }

        /**
         * Like the other area getters, returns the boxed value, which remains 0.0 unless
         * getRelatorio set it.
         */
        public Double getArea_existente_outros() {
            return area_existente_outros;
        }

        public void setArea_existente_outros(Double area_existente_outros) {
            this.area_existente_outros = area_existente_outros;
        }
    }
}

/*
 * Builds and shows a one-record viability report with JasperReports. The constructor opens a
 * progress dialog straight away. exibirRelatorio then reads the organ's name, logo and city and
 * calls getRelatorio, which turns the VIABILIDADE row for the stored id into Tabela beans. It
 * fills the viabilidade.jasper template with those beans and header parameters, then opens a
 * viewer or prints. The progress dialog is shared between the two methods: getRelatorio sets its
 * maximum and advances it, and exibirRelatorio disposes of it on both success and failure.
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

public class RptViabilidade {

    /**
     * Supplies both the JDBC transaction used for the organ lookup and the EddyDataSource queries
     * in getRelatorio.
     */
    private Acesso acesso;
    /**
     * Order text from the constructor, passed on to getRelatorio as its order argument.
     */
    private String cmd = "";
    /**
     * True opens the on-screen viewer after filling; false sends the report straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    /**
     * Key of the VIABILIDADE row the report is built from; it is set only by the constructor.
     */
    private int id_viabilidade = 0;

    /**
     * The dialog starts with a 0..0 range, because the real maximum is only known once
     * getRelatorio counts rows. paint is called directly so the label draws at once instead of
     * waiting for a repaint.
     */
    public RptViabilidade(Dialog pai, Acesso conexao, String order, int id_viabilidade) {
        this.acesso = conexao;
        cmd = order;
        this.id_viabilidade = id_viabilidade;
        progress = new DlgProgresso( pai, 0, 0 );
        progress.getLabel().setText( "Preparando relatório..." );
        progress.setMinProgress( 0 );
        progress.setVisible(true);
        progress.paint( progress.getGraphics() );
    }

    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        // The organ id is bound as a parameter below; one row is expected, and the city name comes
        // through the join on ID_CIDADE.
        String sql = " SELECT CO.NOME, CO.LOGOTIPO, C.NOME AS CIDADE FROM CONTABIL_ORGAO CO"
                   + " INNER JOIN CIDADE C ON C.ID_CIDADE = CO.ID_CIDADE "
                   + " WHERE CO.ID_ORGAO = ?";
        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        // If no organ row matches, reading the columns throws and lands in the same catch. orgao,
        // cidade and the logo then stay null, and the report is still filled with those nulls.
        try {
            transacao = acesso.novaTransacao();
            PreparedStatement st = transacao.prepareStatement( sql );
            st.setString( 1, Global.Orgao.id );
            qry = st.executeQuery();
            qry.next();
            orgao = qry.getString( 1 );
            logotipo_bytes = qry.getBytes( 2 );
            cidade = qry.getString( 3 );
        }catch( Exception e ) {
            System.out.println( "Falha ao obter orgao. " + e );
        }finally {
            try {
                if( transacao != null )
                    transacao.close();
            }catch( SQLException e ) {
                e.printStackTrace();
            }
        }
        // Without logo bytes the icon stays empty, so getImage() later yields a null brasao
        // parameter.
        ImageIcon logotipo = new ImageIcon();
        if( logotipo_bytes != null )
            logotipo.setImage( Toolkit.getDefaultToolkit().createImage( logotipo_bytes ) );
        // orgao is passed in because each bean's message text embeds the organ name.
        List lista = getRelatorio( cmd, orgao );
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( lista );
        Date data = new Date();
        String date = null;
        // Pattern gives the day, the literal " de ", the full month name in the default locale, "
        // de " again, and the four-digit year.
        SimpleDateFormat f = new SimpleDateFormat("dd' de 'MMMMM' de 'yyyy");
        try {
           date = f.format(data);            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Map parametros = new HashMap();
        // When modelo_certidao is 1, the organ name and logo are sent as null so the template
        // prints no header; any other value sends both.
        if( Global.modelo_certidao == 1){
            parametros.put("orgao", null );
            parametros.put("brasao", null );
        }
        else {
            parametros.put("orgao", orgao );
            parametros.put("brasao", logotipo.getImage() );
        }
        parametros.put("usuario", Global.Usuario.nome );
        parametros.put("data", date );
        parametros.put("cidade", cidade );
        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The compiled template is loaded from the classpath; if it is absent, input is null
            // and the fill throws into the catch below.
            input = getClass().getResourceAsStream("/engenharia/jasper/viabilidade.jasper");
            impressao = JasperFillManager.fillReport( input, parametros, ds );  
            // The progress dialog is closed before the viewer or printer takes over.
            progress.dispose();
            if( ver_tela ) {
                JasperViewer viewer = new JasperViewer(impressao, false );
                // APPLICATION_EXCLUDE keeps the viewer usable while application-modal dialogs,
                // such as the parent, remain open.
                viewer.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );
                viewer.setVisible(true);
            }else {
                progress.setVisible(false);
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch( Exception e ) {
            progress.dispose();
            JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
            System.out.println( "Falha ao gerar relatório. " + e );
        } finally {
            try {
                if( input != null )
                    input.close();
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads CHEFE and NUMERO_CREA from the first configuration row, or leaves them null if there
     * is none, then builds one bean per VIABILIDADE row matching id_viabilidade. Returns an empty
     * list when no row matches, which fills the template with no detail rows.
     */
    public List getRelatorio(String order, String orgao) {    
        String chefe = null, n_crea = null;
        List lista = new ArrayList();
        String sql_config = "SELECT CHEFE, NUMERO_CREA FROM ENGENHARIA_CONFIGURACAO";
        EddyDataSource.Query qry_config = acesso.newQuery( sql_config );
        if( qry_config.next() ) {
            chefe = qry_config.getString("CHEFE");
            n_crea = qry_config.getString("NUMERO_CREA");
        }
        String sql = "SELECT ID_VIABILIDADE, PROPRIETARIO, RAMO_ATIVIDADE,"
                   +" ENDERECO_VIABILIDADE ||', Nº '|| NUMERO_VIABILIDADE AS ENDERECO_VIABILIDADE, BAIRRO_VIABILIDADE FROM VIABILIDADE ";
               sql = sql + " WHERE ID_VIABILIDADE = " + id_viabilidade;
        EddyDataSource.Query qry = acesso.newQuery( sql );
        // The progress maximum equals the number of rows, so each loop pass advances it by one.
        progress.setMaxProgress( qry.getRowCount() );
        if( qry.getRowCount() == 0 ) {
            return lista;
        }
        while( qry.next() ) {
            progress.setProgress(progress.getProgress()+1);
            // The dialog is repainted only on every 20th row to limit drawing work.
            if((progress.getProgress() % 20) == 0) {
                progress.paint( progress.getGraphics() );
            }       
            // Protocol is the viability id, a slash and the exercise id; for example, id 42 with
            // exercise id E gives "42/E".
            String protocolo = qry.getInt("ID_VIABILIDADE")+"/"+Global.id_exercicio;
            Tabela tab = new Tabela();
            tab.setChefe( chefe );
            tab.setN_crea( n_crea );
            tab.setProtocolo( protocolo );
            tab.setEndereco( qry.getString("ENDERECO_VIABILIDADE") );
            tab.setBairro( qry.getString("BAIRRO_VIABILIDADE") );
            tab.setProprietario( qry.getString("PROPRIETARIO") );
            tab.setRamo_atividade( qry.getString("RAMO_ATIVIDADE") );
            // The chefe and owner names are upper-cased, and either becomes an empty string when
            // null.
            tab.setMensagem( (chefe == null ? "" : chefe.toUpperCase())+" , chefe de projetos da "+orgao+", atendendo ao "
                            +"Protocolo de nº "+protocolo+" em nome de "+(tab.getProprietario() == null ? "" : tab.getProprietario().toUpperCase()) );
           lista.add( tab );
        }        
        return lista;
    }

    /**
     * Bean read through its getters by JRBeanCollectionDataSource; property names must match the
     * field names in viabilidade.jasper.
     */
    public class Tabela {

        private String proprietario;
        private String bairro;
        private String endereco;
        private String protocolo;
        private String chefe;
        private String n_crea;
        private String mensagem;
        private String data;
        private String ramo_atividade;

        public String getProprietario() {
            return proprietario;
        }

        public void setProprietario(String proprietario) {
            this.proprietario = proprietario;
        }

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getProtocolo() {
            return protocolo;
        }

        public void setProtocolo(String protocolo) {
            this.protocolo = protocolo;
        }

        public String getChefe() {
            return chefe;
        }

        public void setChefe(String chefe) {
            this.chefe = chefe;
        }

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

        public String getRamo_atividade() {
            return ramo_atividade;
        }

        public void setRamo_atividade(String ramo_atividade) {
            this.ramo_atividade = ramo_atividade;
        }
    }
 

}

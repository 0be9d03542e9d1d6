/*
 * Builds and shows a report that lists property-tax zones with their description and value. The
 * constructor stores the sort order and opens a progress dialog. exibirRelatorio reads the organ
 * name and logo, calls getRelatorio to turn each iptu_zona row into a Tabela bean, and fills
 * zona.jasper with them. It then disposes of the progress dialog and either opens a viewer or
 * prints, depending on ver_tela.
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

public class RptZonas {

    private Acesso acesso;
    /**
     * Sort text kept for getRelatorio, where it becomes the ORDER BY clause.
     */
    private String cmd = "";
    private String titulo = "";
    /**
     * True opens the on-screen viewer; false prints directly.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;

    /**
     * The progress range starts at 0..0 until getRelatorio sets the maximum from the row count.
     */
    public RptZonas( Dialog pai, Acesso conexao, String order ) {
        this.acesso = conexao;        
        cmd = order;
        progress = new DlgProgresso( pai, 0, 0 );
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress( 0 );
        progress.setVisible(true);
        progress.paint(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        // The organ id is embedded into the SQL text through Util.quotarStr instead of being bound
        // as a parameter.
        String sql = "SELECT NOME, LOGOTIPO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = null;
        byte[] logotipo_bytes = null;
        Connection transacao = null;
        // If the query fails or returns no row, the exception is printed, orgao and the logo stay
        // null, and the report is still produced.
        try{
            transacao = acesso.novaTransacao();
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
        }catch( Exception e ){
            System.out.println("Falha ao obter orgao. "+e);
        }finally{
            try{
                if( transacao != null )
                    transacao.close();
            }catch( SQLException e ){
                e.printStackTrace();
            }
        }
        // An empty icon yields a null brasao parameter when the organ has no logo bytes.
        ImageIcon logotipo=new ImageIcon();
        if( logotipo_bytes != null )
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        List lista = getRelatorio( cmd );
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( lista );    
        Map parametros = new HashMap();
        parametros.put("orgao", orgao );
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario", Global.Usuario.nome );
        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // Template loaded from the classpath; a missing resource leaves input null, and
            // fillReport's failure is handled by the catch.
            input = getClass().getResourceAsStream("/engenharia/jasper/zona.jasper");
            impressao = JasperFillManager.fillReport( input, parametros, ds );
            // The progress dialog is closed before the viewer opens or printing starts.
            progress.dispose();
            if( ver_tela ) {
                JasperViewer viewer = new JasperViewer( impressao, false );
                // The viewer is excluded from application-modal blocking, so it stays usable while
                // the parent dialog is modal.
                viewer.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );
                viewer.setVisible(true);  
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport( impressao, false );            
            }
        } catch (Exception e) {
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        } finally {
            try {
                if( input != null )
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * order is appended verbatim after ORDER BY, so it must be valid column text for iptu_zona,
     * such as "descricao" or "valor desc". Returns an empty list when the table has no rows.
     */
    public List getRelatorio(String order) {
        List lista = new ArrayList();
        String sql ="";
        sql = "select id_zona, descricao, valor "
             +" from iptu_zona order by " + order;
        EddyDataSource.Query qry = acesso.newQuery( sql );
        progress.setMaxProgress( qry.getRowCount() );
        if( qry.getRowCount() == 0 ) {
            return lista;
        }
        while( qry.next() ) {
            progress.setProgress(progress.getProgress() + 1);
            // Any int modulo 1 is 0, so the dialog is repainted after every row.
            if( (progress.getProgress() % 1) == 0 )
                progress.paint(progress.getGraphics());
            Tabela tab = new Tabela();
            tab.setId_zona(qry.getString("id_zona"));
            tab.setNome(qry.getString("descricao"));
            // valor is read as a double.
            tab.setVl_zona(qry.getDouble("valor"));
            lista.add( tab );
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters; its fields default to "" and 0
     * until set.
     */
    public class Tabela {
        
        private String id_zona = "";
        private String nome = "";
        private double vl_zona = 0;

        public String getId_zona() {
            return id_zona;
        }

        public void setId_zona(String id_zona) {
            this.id_zona = id_zona;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVl_zona() {
            return vl_zona;
        }

        public void setVl_zona(double vl_zona) {
            this.vl_zona = vl_zona;
        }
        
    }
}

/*
 * Lists the streets of one city with their districts and number ranges. The constructor stores the
 * city id and the sort order and opens a progress dialog. exibirRelatorio reads the issuing body's
 * name and logo, gets Tabela beans from getRelatorio, which advances the same dialog per row, and
 * fills logradouros.jasper with them. The result goes to a viewer or to the printer depending on
 * ver_tela.
 */
package engenharia.relatorios;

import componente.Acesso;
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

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLogradouros {
    private Acesso acesso;
    private String cmd = "";
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    private int cidade = 0;

    /**
     * cidade filters rows by the district's city. order is placed verbatim after ORDER BY, so it
     * must name a column or alias of the query, such as logradouro or bairro.
     */
    public RptLogradouros(java.awt.Dialog pai, Acesso a,String order, int cidade) {
        acesso = a;
        cmd = order;
        this.cidade = cidade;
        progress = new DlgProgresso(pai,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.paint( progress.getGraphics() );
    }
    
    public void exibirRelatorio() {
        String orgao=null,sql="SELECT NOME, "+
                              "LOGOTIPO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = null;
        byte [] logotipo_bytes = null;
        Connection transacao = null;
        try {
            transacao = acesso.novaTransacao();
            qry = transacao.createStatement().executeQuery(sql);
            // next() is not checked: with no matching row, getString throws, the catch logs it,
            // and the name and logo bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
        }
        catch(Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        finally {
            try {
                if(transacao!=null)
                    transacao.close();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }
        }
        
        // With no logo bytes the icon has no image, so brasao below is null.
        ImageIcon logotipo = new ImageIcon();
        if(logotipo_bytes!=null)
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));

        List lista = getRelatorio(cmd);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        // Name and logo are passed unconditionally; each is null only when the lookup failed or
        // stored no logo.
        parametros.put("orgao",orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario",Global.Usuario.nome);
        JasperPrint impressao=null;
        InputStream input = null;
        try {
            // The parameter keys must match those declared in this compiled report, and the Tabela
            // getters must match its field names.
            input = getClass().getResourceAsStream("/engenharia/jasper/logradouros.jasper");
            impressao = net.sf.jasperreports.engine.JasperFillManager.fillReport(input, parametros, ds );
            progress.dispose();
            if( ver_tela ) {
                JasperViewer viewer = new JasperViewer(impressao,false);
                // Excluding the viewer from application modality keeps it usable while a modal
                // parent dialog remains open.
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            }
            else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }
        catch(Exception e) {
            progress.dispose();
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        finally {
            try {
                if(input!=null)
                    input.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns one bean per street-and-district link in the city, in the requested order, or an
     * empty list when there is none.
     */
    public List getRelatorio(String order) {
        List lista = new ArrayList();
        String sql="";
        
        // Joining street and district on the link's city, as well as on their ids, stops a record
        // from another city from pairing with the link. The left joins keep names that have no
        // abbreviation. COALESCE then yields the bare name: abbreviation 'R.' with 'Brasil' gives
        // 'R. Brasil', and no abbreviation gives 'Brasil'.
        sql="select l.id_logradouro, coalesce((a.nome ||' '|| l.nome), l.nome) as logradouro,\n"+
            " coalesce((aa.nome ||' '|| b.nome), b.nome) as bairro,\n"+
            " br.nr_inicial, br.nr_final\n"+
            " from bairro_logradouro br\n"+
            " inner join cidade c on c.id_cidade = br.id_cidade\n"+
            " inner join logradouro l on l.id_logradouro = br.id_logradouro and l.id_cidade = c.id_cidade\n"+
            " inner join bairro b on b.id_bairro = br.id_bairro and b.id_cidade=br.id_cidade\n"+
            " left join abreviatura a on a.id_abreviatura = l.id_abreviatura\n"+
            " left join abreviatura aa on aa.id_abreviatura = b.id_abreviatura\n"+
            " where b.id_cidade = "+cidade+" order by " +order;
             
        componente.EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        if( qry.getRowCount()==0 ) return lista;
        
        while(qry.next()) {
            progress.setProgress(progress.getProgress()+1);
            // The bar is redrawn only on every twentieth row, for example at 20 and 40 when there
            // are 45 rows.
            if( progress.getProgress()%20 == 0 ) {
                progress.paint( progress.getGraphics() );
            }
            Tabela tab = new Tabela();
            // The id and both range ends are read as strings, so the report receives them as text;
            // a NULL range end arrives as null.
            tab.setId_logradouro(qry.getString("id_logradouro"));
            tab.setLogradouro(qry.getString("logradouro"));
            tab.setBairro(qry.getString("bairro"));
            tab.setNr_final(qry.getString("nr_final"));
            tab.setNr_inicial(qry.getString("nr_inicial"));
            lista.add(tab);
        }
        return lista;
    }


    /**
     * Bean read by JRBeanCollectionDataSource through its public getters: a report field named
     * nr_inicial is served by getNr_inicial.
     */
    public class Tabela {
        private String logradouro = "";
        private String id_logradouro = "";
        private String bairro = "";
        private String nr_inicial = "";
        private String nr_final = "";

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getId_logradouro() {
            return id_logradouro;
        }

        public void setId_logradouro(String id_logradouro) {
            this.id_logradouro = id_logradouro;
        }

        public String getLogradouro() {
            return logradouro;
        }

        public void setLogradouro(String logradouro) {
            this.logradouro = logradouro;
        }

        public String getNr_final() {
            return nr_final;
        }

        public void setNr_final(String nr_final) {
            this.nr_final = nr_final;
        }

        public String getNr_inicial() {
            return nr_inicial;
        }

        public void setNr_inicial(String nr_inicial) {
            this.nr_inicial = nr_inicial;
        }

    }
}

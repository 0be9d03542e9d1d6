/*
 * Lists every person record with id, name and cpf_cnpj in an order chosen by the caller. The
 * constructor opens a progress dialog. exibirRelatorio reads the issuing body's name and logo,
 * collects Tabela beans from getRelatorio, fills habitantes.jasper with them, and then shows or
 * prints the result.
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

public class RptPessoas {
    private Acesso acesso;
    private String cmd = "";
    private Boolean ver_tela = true;
    private DlgProgresso progress;

    /**
     * ordem is appended unchanged after ORDER BY in getRelatorio, for example nome or cpf_cnpj.
     */
    public RptPessoas(java.awt.Dialog pai, Acesso a,String ordem) {
        acesso = a;
        cmd = ordem;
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
            // Without a matching row, getString throws, the catch logs it, and the report gets a
            // null name and no logo.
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
        
        ImageIcon logotipo = new ImageIcon();
        if(logotipo_bytes!=null)
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));

        List lista = getRelatorio(cmd);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        // The keys orgao, brasao and usuario must match the parameters declared in
        // habitantes.jasper.
        parametros.put("orgao",orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario",Global.Usuario.nome);
        JasperPrint impressao=null;
        InputStream input = null;
        try {
            input = getClass().getResourceAsStream("/engenharia/jasper/habitantes.jasper");
            impressao = net.sf.jasperreports.engine.JasperFillManager.fillReport(input, parametros, ds );
            progress.dispose();
            // With ver_tela true the report opens in a viewer that stays usable under modal
            // dialogs; otherwise it prints directly with no print dialog.
            if( ver_tela ) {
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            }
            else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }
        catch(Exception e) {
            // A failure while loading, filling or showing the report closes the progress dialog,
            // shows an error box and is not rethrown.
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
    
    public List getRelatorio(String ordem) {
        List lista = new ArrayList();
        String sql="";
        
        // There is no WHERE clause, so every row of pessoa is loaded and one bean is built per
        // row.
        sql="select id_pessoa, nome, cpf_cnpj  from pessoa order by "+ordem;
        componente.EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        // With no rows the maximum stays 0 and the empty list still yields a filled report with no
        // detail rows.
        if( qry.getRowCount()==0 ) return lista;
        
        while(qry.next()) {
            progress.setProgress(progress.getProgress()+1);
            // Redraws only on every twentieth row, so 45 people repaint the bar at 20 and 40.
            if( progress.getProgress()%20 == 0 ) {
                progress.paint( progress.getGraphics() );
            }
            Tabela tab = new Tabela();
           
            tab.setId_pessoa(qry.getString("id_pessoa"));
            tab.setNome(qry.getString("nome"));
            tab.setCpf_cnpj(qry.getString("cpf_cnpj"));
            lista.add(tab);
        }
        return lista;
    }


    /**
     * Bean whose getters JRBeanCollectionDataSource calls by field name, for example getCpf_cnpj
     * for cpf_cnpj. A NULL column replaces the empty-string default with null.
     */
    public class Tabela {
        private String id_pessoa = ""
        ;
        private String nome = "";
        private String cpf_cnpj = "";

        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }

        public String getId_pessoa() {
            return id_pessoa;
        }

        public void setId_pessoa(String id_pessoa) {
            this.id_pessoa = id_pessoa;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
       
    }
}

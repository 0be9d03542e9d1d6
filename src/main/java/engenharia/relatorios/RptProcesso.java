/*
 * Builds and shows a report of engineering works with address, applicant and area figures. The
 * constructor opens a progress dialog at once. exibirRelatorio reads the organ's name and logo,
 * then calls getRelatorio, which runs the filtered query and turns each row into a Tabela bean. It
 * fills the compiled processo.jasper template with that list as its bean data source. The progress
 * dialog is shared state: getRelatorio sets its range and advances it per row, and exibirRelatorio
 * disposes it before the viewer opens or printing starts, or on failure.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import engenharia.Global;

import java.io.IOException;
import java.io.InputStream;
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

public class RptProcesso
{

    /**
     * Supplies both the raw JDBC connection for the organ header and the query object for the
     * report rows.
     */
    private Acesso acesso;
    /**
     * SQL fragment appended verbatim after the joins in getRelatorio, so it must be empty or a
     * complete WHERE clause that uses the aliases A to F, ABL and ABB.
     */
    private String filtro = "";
    private String titulo = "";
    /**
     * Picks the output: true opens the on-screen viewer, false sends the filled report straight to
     * the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Created in the constructor; getRelatorio also uses it, so an instance must come from this
     * constructor before either report method runs.
     */
    private DlgProgresso progress;

    /**
     * descricao becomes the SQL filter. The dialog is shown here, before any query, so it is
     * already on screen while the organ lookup and the main query run on the calling thread.
     */
    public RptProcesso(java.awt.Dialog pai, Acesso a, String descricao)
    {

        acesso = a;
        filtro = descricao;
        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints synchronously instead of waiting for a queued repaint, so the label appears while
        // this thread keeps working.
        progress.paint(progress.getGraphics());

    }

    public void exibirRelatorio()
    {
        // Stays null if the lookup fails and is then passed to the report as a null "orgao"
        // parameter.
        String orgao = null;
        String sql = 
                " SELECT NOME, LOGOTIPO FROM CONTABIL_ORGAO" +
                " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        java.sql.ResultSet qry = null;
        byte[] logotipo_bytes = null;
        java.sql.Connection transacao = null;
        try
        {
            transacao = acesso.novaTransacao();
            qry             = transacao.createStatement().executeQuery(sql);
            // If no organ row matches, the getString below throws; the catch logs it and both
            // orgao and the logo bytes stay null.
            qry.next();
            orgao           = qry.getString(1);
            logotipo_bytes  = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        finally
        {
            // Closes the connection on success and failure alike; the values already read are kept
            // in local variables.
            try
            {
                if(transacao != null)
                    transacao.close();
            }
            catch(java.sql.SQLException e)
            {
                e.printStackTrace();
            }
        }

        // With no logo bytes the icon holds no image, so "brasao" is passed as null.
        ImageIcon logotipo = new ImageIcon();
        if(logotipo_bytes != null)
            logotipo.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(logotipo_bytes));

        // Runs the row query now, while the progress dialog is still visible; an empty list still
        // yields a report with no detail rows.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        
        parametros.put("orgao", orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario", Global.Usuario.nome);
        JasperPrint impressao = null;
        InputStream input = null;
        
        try
        {
            // Any exception while loading or filling the compiled template lands in the catch
            // below, which disposes the dialog and reports the failure.
            input = this.getClass().getResourceAsStream("/engenharia/jasper/processo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // Disposed before output so the progress dialog does not stay over the viewer or the
            // print job.
            progress.dispose();
            
            if (ver_tela)
            {
                // false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                // Excluding the viewer from application-modal blocking lets the user work in it
                // while a modal dialog such as pai is still open.
                viewer.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            
            }
            
            else
            {
                progress.setVisible(false);
                // false skips the print dialog and prints at once on the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        }
        
        catch (Exception e)
        {
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar o relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        finally
        {
            // Closes the template stream on every path; a null stream is skipped.
            try
            {
                if(input != null)
                    input.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the report query and maps each row to a Tabela, advancing the progress dialog once per
     * row; returns an empty list when nothing matches.
     */
    public List getRelatorio()
    {
     
        List lista = new ArrayList();
       
         // When any part of the street concatenation is null the whole value is null, and COALESCE
         // falls back to the street name alone; with abbreviation "R.", street "Flores" and number
         // 10 it gives "R. Flores nº 10". Neighbourhood and street must belong to the same city as
         // the street link.
         String sql  = 
                 "SELECT  " +
                " A.NROHABITESE, A.OBRA_NRO, A.NOME_OBRA, A.NROPROTOCOLO, COALESCE((ABL.NOME ||' '|| F.NOME ||' nº '|| NRO_LOGRADOURO), F.NOME) AS ENDERECO, ABB.NOME ||' '||D.NOME AS BAIRRO, E.NOME AS CIDADE, A.QUADRA, A.LOTE, \n " +
                 "A.SOLICITACAO, B.NOME AS CIDADAO, HAB_AREA_INI_CONSTRUIDA, HAB_AREA_REGULARIZAR, HAB_AREA_DEMOLIDA, HAB_AREA_TOTAL\n"+
                 " FROM ENGENHARIA_OBRA A \n" +
                 " INNER JOIN PESSOA B ON (A.ID_PESSOA = B.ID_PESSOA)\n"+
                 " INNER JOIN BAIRRO_LOGRADOURO C ON (C.ID_BAIRROLOGRADOURO = A.ID_BAIRROLOGRADOURO)\n"+
                 " INNER JOIN CIDADE E ON (E.ID_CIDADE = C.ID_CIDADE) \n"+
                 " INNER JOIN BAIRRO D ON (D.ID_BAIRRO = C.ID_BAIRRO AND D.ID_CIDADE = E.ID_CIDADE)\n"+
                 " INNER JOIN LOGRADOURO F ON (F.ID_LOGRADOURO = C.ID_LOGRADOURO AND F.ID_CIDADE = E.ID_CIDADE)\n"+
                 " LEFT OUTER JOIN ABREVIATURA ABL ON ABL.ID_ABREVIATURA = F.ID_ABREVIATURA\n "+
                 " LEFT OUTER JOIN ABREVIATURA ABB ON ABB.ID_ABREVIATURA = D.ID_ABREVIATURA\n"+
                 filtro;

        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count sets the bar's upper limit, so the bar is full exactly when the last row
        // has been read.
        progress.setMaxProgress(qry.getRowCount());

        
        // With no rows the list is returned empty and the bar stays at zero.
        if (qry.getRowCount() == 0)
            return lista;

        while (qry.next())
        {
            
            progress.setProgress(progress.getProgress() + 1);
            
            // Any integer modulo 1 is zero, so the dialog is repainted after every row.
            if (progress.getProgress() % 1 == 0)
                progress.paint(progress.getGraphics());
            
            // Each row gets a new bean; the report reads these values through the getters, so a
            // template field n_habitese maps to getN_habitese.
            Tabela tab = new Tabela();
           
            tab.setN_habitese(qry.getInt("NROHABITESE"));
            tab.setN_obra(qry.getString("OBRA_NRO"));
            tab.setNome_obra(qry.getString("NOME_OBRA"));
            
            tab.setN_protocolo(qry.getString("NROPROTOCOLO"));
            tab.setEndereco(qry.getString("ENDERECO"));
            tab.setBairro(qry.getString("BAIRRO"));
            tab.setCidade(qry.getString("CIDADE"));
            tab.setQuadra(qry.getString("QUADRA"));
            tab.setLote(qry.getString("LOTE"));

            tab.setSolicitacao(qry.getString("SOLICITACAO"));
            tab.setCidadao(qry.getString("CIDADAO"));
            
            tab.setArea_construida(qry.getDouble("HAB_AREA_INI_CONSTRUIDA"));
            tab.setArea_regularizar(qry.getDouble("HAB_AREA_REGULARIZAR"));
            tab.setArea_demolida(qry.getDouble("HAB_AREA_DEMOLIDA"));
            tab.setArea_total(qry.getDouble("HAB_AREA_TOTAL"));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * JavaBean for one report row. getRelatorio calls every setter, so the empty-string and zero
     * defaults apply only to beans filled elsewhere.
     */
    public class Tabela
    {
                
        /**
         * The habite-se number is the only identifier read as an int; the others are strings.
         */
        private int n_habitese;
        private String n_obra           = "";
        private String nome_obra        = "";
        private String n_protocolo      =  "";
        private String endereco         = "";
        private String bairro           = "";
        private String cidade           = "";
        private String quadra           = "";
        private String lote             = "";
        private String solicitacao      = "";
        private String cidadao          = "";
        /**
         * Areas come from the HAB_AREA columns as doubles, unchanged.
         */
        private double area_construida  = 0;
        private double area_regularizar = 0;
        private double area_demolida    = 0;
        private double area_total       = 0;

        public int getN_habitese()
        {
            return n_habitese;
        }

        public void setN_habitese(int n_habitese)
        {
            this.n_habitese = n_habitese;
        }

        public String getN_obra()
        {
            return n_obra;
        }

        public void setN_obra(String n_obra)
        {
            this.n_obra = n_obra;
        }

        public String getNome_obra()
        {
            return nome_obra;
        }

        public void setNome_obra(String nome_obra)
        {
            this.nome_obra = nome_obra;
        }

        public String getN_protocolo()
        {
            return n_protocolo;
        }

        public void setN_protocolo(String n_protocolo)
        {
            this.n_protocolo = n_protocolo;
        }

        public String getEndereco()
        {
            return endereco;
        }

        public void setEndereco(String endereco)
        {
            this.endereco = endereco;
        }

        public String getBairro()
        {
            return bairro;
        }

        public void setBairro(String bairro)
        {
            this.bairro = bairro;
        }

        public String getCidade()
        {
            return cidade;
        }

        public void setCidade(String cidade)
        {
            this.cidade = cidade;
        }

        public String getQuadra()
        {
            return quadra;
        }

        public void setQuadra(String quadra)
        {
            this.quadra = quadra;
        }

        public String getLote()
        {
            return lote;
        }

        public void setLote(String lote)
        {
            this.lote = lote;
        }

        public String getSolicitacao()
        {
            return solicitacao;
        }

        public void setSolicitacao(String solicitacao)
        {
            this.solicitacao = solicitacao;
        }

        public String getCidadao()
        {
            return cidadao;
        }

        public void setCidadao(String cidadao)
        {
            this.cidadao = cidadao;
        }

        public double getArea_construida()
        {
            return area_construida;
        }

        public void setArea_construida(double area_construida)
        {
            this.area_construida = area_construida;
        }

        public double getArea_regularizar()
        {
            return area_regularizar;
        }

        public void setArea_regularizar(double area_regularizar)
        {
            this.area_regularizar = area_regularizar;
        }

        public double getArea_demolida()
        {
            return area_demolida;
        }

        public void setArea_demolida(double area_demolida)
        {
            this.area_demolida = area_demolida;
        }

        public double getArea_total()
        {
            return area_total;
        }

        public void setArea_total(double area_total)
        {
            this.area_total = area_total;
        }

    }

}

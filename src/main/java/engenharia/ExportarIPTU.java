/*
 * Swing screen that lists engineering works flagged for integration (INTEGRAR_OBRA = 1,
 * IPTU_INTEGRADO still null) and, on confirmation, copies each into IMOVEL, IPTU_IMOVEL and
 * PESSOA_IMOVEL, marking the work as integrated. The constructor opens the write transaction con
 * and fills the table through iniciarTabela and preencheTabela. The Exportar button runs exportar
 * on a worker thread; it reads through acesso but writes through con, and commits everything at
 * the end. While it runs, the shared counter count drives the progress labels, the table row
 * updated by atualizaStatus and the ids built by novoCodigo. Closing the screen rolls back
 * anything uncommitted and then runs the callback.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class ExportarIPTU extends ModeloCadastro{
          
    /**
     * Used for the read queries and for opening the write transaction.
     */
    Acesso acesso;
    /**
     * Run by fechar after the connection is released; may be null, in which case nothing is
     * called.
     */
    private Callback callback;    
    /**
     * Table model rebuilt by every call to iniciarTabela; during an export, row n of it is the nth
     * row processed.
     */
    private EddyTableModel mdl;
    /**
     * Holds the last row added by preencheTabela.
     */
    private EddyTableModel.Row linhaEdicao;      
    private final Principal principal;       
    
    /**
     * Inscrições inserted in the current export run; exportar creates a new list at its start, and
     * verificaExistenciaInscricao must not be called before that or the list is null.
     */
    private List<String> list_inscricao;
    
    /**
     * Number of rows listed by preencheTabela; exportar uses it as the progress bar maximum and to
     * size the refresh interval.
     */
    private int count_total = 0;                                                              
    private int intervalo_atualizacao = 0;
    
    /**
     * Transaction that receives every insert and update of the export; exportar closes it and
     * opens a new one on the next run.
     */
    private Connection con;
    /**
     * Rows handled so far in the current export; reset to 0 at its start and read by novoCodigo
     * when building ids.
     */
    private int count;
    /**
     * Statement last prepared by atualizaStatus, kept so exportar can close it after the run.
     */
    private PreparedStatement pstmt;
    
    public ExportarIPTU( final Acesso acesso, Principal p ) {
        super(acesso);                                                     
        this.acesso = acesso;
        // The transaction is opened before the components exist, so it is ready when the table is
        // first filled.
        this.con = acesso.novaTransacao();
        this.principal = p;
        initComponents();
        // Loads the pending works as the screen opens, so the user sees them before exporting.
        iniciarTabela();
    }   
    
    @Override
    public void fechar(){
        // The parent closes first; the transaction is then rolled back only if it is still open,
        // so work already committed by an export stays.
        super.fechar();
        try {
            if ( !con.isClosed() ) con.rollback();
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs even when the rollback or close failed, since those errors are only
        // printed.
        if ( callback != null ) callback.acao();
    }
    
    private void cancelar() {
        fechar();
    }   
    
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }      
    
    /**
     * A new model is set on each call, so calling it again after an export replaces the rows
     * instead of appending to them.
     */
    private void iniciarTabela(){                 
        tblIPTU.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
                
        mdl = new EddyTableModel();
        tblIPTU.setModel( mdl );
               
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Id");
        c.setAlign(SwingConstants.CENTER);
        mdl.addColumn ( c );                        
        
        c = new EddyTableModel.Column();
        c.setColumn("Nº Obra");
        c.setAlign(SwingConstants.CENTER);
        mdl.addColumn ( c );        
        
        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(SwingConstants.CENTER);
        mdl.addColumn ( c );           
        
        c = new EddyTableModel.Column();
        c.setColumn("Proprietário");        
        c.setAlign(SwingConstants.LEFT);
        mdl.addColumn ( c );   
        
        c = new EddyTableModel.Column();
        c.setColumn("Status");
        c.setAlign(SwingConstants.CENTER);           
        mdl.addColumn ( c );                
        
        // One width per column, by position; the five columns added above need exactly five
        // entries, and an extra column without a width would fail with an index out of bounds.
        int[] tamanhoColunas = {10, 10, 20, 250, 30};
        for ( int i = 0; i < tblIPTU.getColumnModel().getColumnCount(); i++ ) {
            tblIPTU.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblIPTU.getColumnModel().getColumn(i).setPreferredWidth( tamanhoColunas[i] );  
        }   
        
        // The model is filled only after its columns and renderers exist.
        preencheTabela();
    }            
    
    /**
     * Lists the same works the export will process, one row each, with a running Id (row 1 shows
     * as 0001 under the pattern 0000) and the status ESPERANDO. It sets count_total and enables
     * the export button only when at least one row was found.
     */
    public void preencheTabela(){           
        try {                                                     
            // Exported works get IPTU_INTEGRADO = 1, so they fail this filter and drop out of the
            // list when it is reloaded.
            String sql = "SELECT EN.ID_EXERCICIO, EN.OBRA_NRO, P.NOME AS PROPRIETARIO \n" +
                         "FROM ENGENHARIA_OBRA EN \n" +
                         "INNER JOIN BAIRRO_LOGRADOURO BL ON (EN.ID_BAIRROLOGRADOURO = BL.ID_BAIRROLOGRADOURO) \n" +
                         "INNER JOIN CIDADE C ON (C.ID_CIDADE = BL.ID_CIDADE) \n" +
                         "INNER JOIN BAIRRO B ON (B.ID_BAIRRO = BL.ID_BAIRRO AND B.ID_CIDADE = BL.ID_CIDADE) \n" +
                         "INNER JOIN PESSOA P ON (P.ID_PESSOA = EN.ID_PESSOA) \n"+
                         "WHERE EN.INTEGRAR_OBRA = 1 AND EN.IPTU_INTEGRADO IS NULL \n" +
                         "ORDER BY P.NOME";
            
            
            try {                
                ResultSet qry = acesso.createStatement().executeQuery( sql );  
                
                // Reset so a reload counts from zero, matching the fresh model from iniciarTabela.
                count_total = 0;                  
                while ( qry.next() ) {                     
                    count_total++;                    
                    // Rows are added in the query order, by owner name, which exportar's query
                    // also uses; atualizaStatus relies on the nth exported row being the nth
                    // listed row.
                    linhaEdicao = mdl.addRow();                    
                    linhaEdicao.setCellData(0, Util.formatarDecimal("0000", count_total));
                    linhaEdicao.setCellData(1, qry.getString("OBRA_NRO"));                      
                    linhaEdicao.setCellData(2, qry.getString("ID_EXERCICIO"));
                    linhaEdicao.setCellData(3, qry.getString("PROPRIETARIO"));         
                    linhaEdicao.setCellData(4, "ESPERANDO");                            
                }                
                lblTotalReg.setText( Util.formatarDecimal("0000", count_total) );
                jButton1.setEnabled( count_total > 0 );

                // Closing the statement also releases its result set.
                qry.getStatement().close();
            } catch ( Exception e ) {
               // The error is wrapped here and printed by the outer catch, so a failed load leaves
               // the table partly filled and the button as it was.
               throw new RuntimeException( e );
            }                                                  
        } catch ( Exception erro ) {                         
           erro.printStackTrace();  
        }                
    }
 
    /**
     * Returns true when IPTU_IMOVEL holds exactly one row for this inscrição and exercício, or
     * when the inscrição was already inserted earlier in this run. The in-run list is matched on
     * the inscrição alone, whatever the exercício, so a repeated inscrição is skipped in either
     * case.
     */
    private boolean verificaExistenciaInscricao( String inscricao, int id_exercicio ) {
        boolean saida = false;
        // The inscrição goes in quoted by Util.quotarStr and the exercício as a bare integer.
        String sql = " SELECT COUNT(ID_IPTU_IMOVEL) FROM IPTU_IMOVEL WHERE INSCRICAO = " + Util.quotarStr( inscricao ) +" AND ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = acesso.createStatement().executeQuery( sql );
            qry.next();
            // Only a count of exactly one marks the inscrição as existing.
            if ( qry.getInt(1) == 1 ) {
                saida = true;
            }else{
                saida = false;
            }
            qry.getStatement().close();            
            // Checked after the count, so a match here overrides a false result from the database.
            if ( list_inscricao.size() > 0 ){
                for ( String inscr : list_inscricao ) {
                    if ( inscr.equals(inscricao) ) {
                        saida = true;
                    }                    
                }
            }
            return saida;

        } catch (Exception e) {
            // A failed check is thrown and stops the export, which then rolls back.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Runs the export over the same filter as the table, inside the connection opened in the
     * constructor, or a new one when an earlier export closed it; everything is committed once at
     * the end, then that connection is closed. On a failure it is rolled back and closed.
     */
    private void exportar(){        
        // A new list per run, so inscrições from an earlier export do not count as inserted.
        list_inscricao = new ArrayList<String>();
        String sql = "SELECT EN.ID_EXERCICIO, EN.OBRA_NRO AS INSCRICAO, P.NOME AS PROPRIETARIO, EN.ID_PESSOA, EN.AREA_TERRENO, EN.AREA_PRINCIPAL, AREA_SECUNDARIA, AREA_CONSTRUIDA, \n" + 
                     "EN.TESTADA1, EN.TESTADA2, EN.TESTADA3, EN.TESTADA4, EN.CEP, EN.QUADRA, EN.LOTE, DT_CADASTRO, EN.ID_BAIRROLOGRADOURO, L.ID_LOGRADOURO, \n" +
                     "C.ID_CIDADE, B.ID_BAIRRO, NRO_LOGRADOURO, INFORMATIVO_OBS \n" +
                     "FROM ENGENHARIA_OBRA EN \n" +
                     "INNER JOIN BAIRRO_LOGRADOURO BL ON (EN.ID_BAIRROLOGRADOURO = BL.ID_BAIRROLOGRADOURO) \n" +
                     "INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO AND L.ID_CIDADE = BL.ID_CIDADE \n" +
                     "INNER JOIN CIDADE C ON (C.ID_CIDADE = BL.ID_CIDADE) \n" +
                     "INNER JOIN BAIRRO B ON (B.ID_BAIRRO = BL.ID_BAIRRO AND B.ID_CIDADE = BL.ID_CIDADE) \n" +
                     "INNER JOIN PESSOA P ON (P.ID_PESSOA = EN.ID_PESSOA) \n" +   
                     "WHERE EN.INTEGRAR_OBRA = 1 AND EN.IPTU_INTEGRADO IS NULL \n" +      
                     "ORDER BY P.NOME ";        
        try {
            // A previous export leaves con closed, so a second export on the same screen needs a
            // new transaction.
            if ( con.isClosed() ) con = acesso.novaTransacao();
            // Same filter and ordering as preencheTabela, plus the street, area, frontage and
            // registration columns the inserts need.
            ResultSet qry = acesso.createStatement().executeQuery( sql );  
            
            Statement qry2 = null;
            
            // Must be reset before the loop, because novoCodigo adds count to the ids it returns.
            count = 0;                                       
            
            // The refresh interval for the progress labels. Above 100 rows it is 4% of the total, so
            // 250 rows gives 10 and the labels refresh every 10th row; 101 rows gives 4. Up to 100
            // rows it is 1, so every row refreshes and the modulo below never divides by zero.
            if ( count_total > 100 ) {
                intervalo_atualizacao =(int) (count_total * 0.04);
            }else{
                intervalo_atualizacao = 1;
            }             
            
            // The bar runs from 0 to the number of listed rows and gains one step per row read.
            progress.setMinimum( 0 );
            progress.setMaximum( count_total );

            // Shows 0/total and 0% before the first row is handled.
            lblContador.setText( count + "/" + count_total );
            lblPorcentagem.setText( porcentagem(count_total, count ) + "%" );                      
            pnlFundo.repaint();             
            
            while ( qry.next() ) {      
                count++;                
                progress.setValue(progress.getValue() + 1);                                                                   
                
                // With an interval of 10 the labels refresh at rows 10, 20, 30 and so on; the
                // values after the loop show the final count whatever the interval.
                if ( ( count % intervalo_atualizacao ) == 0 ) {
                    lblContador.setText( count + "/" + count_total );
                    lblPorcentagem.setText( porcentagem(count_total, count ) + "%" );                     
                    pnlFundo.repaint();                                                          
                }                                      
                         
                                    
                // A new work is inserted in this order: the property first, so its id exists, then
                // the IPTU record and the owner link that both point to it, and last the inscrição
                // is remembered for the rest of the run.
                if ( !verificaExistenciaInscricao(qry.getString("INSCRICAO"), qry.getInt("ID_EXERCICIO")) ) {                                                                     
                    int id_imovel = inserirImovel(qry.getInt("NRO_LOGRADOURO"), qry.getString("CEP"), qry.getInt("ID_BAIRROLOGRADOURO") );                
                    inserirIptu( id_imovel, qry.getString("INSCRICAO"), qry.getInt("ID_EXERCICIO"), qry.getString("QUADRA"), qry.getString("LOTE"), qry.getDouble("TESTADA1"), qry.getDouble("TESTADA2"), qry.getDouble("TESTADA3"), qry.getDouble("TESTADA4"), qry.getDouble("AREA_TERRENO"), qry.getDouble("AREA_CONSTRUIDA"), qry.getDouble("AREA_PRINCIPAL"), qry.getDouble("AREA_SECUNDARIA"), qry.getString("INFORMATIVO_OBS") );
                    inserirPessoaImovel(qry.getInt("ID_PESSOA"), qry.getDate("DT_CADASTRO"), qry.getInt("ID_EXERCICIO"), id_imovel );
                    list_inscricao.add( qry.getString("INSCRICAO") );                   
                }                         

                else{
                    // For a work already present in IPTU only the integration flag is set, with no
                    // new property or IPTU record.
                    sql = "UPDATE ENGENHARIA_OBRA SET IPTU_INTEGRADO = 1 " +
                          "WHERE OBRA_NRO = "+  Util.quotarStr(qry.getString("INSCRICAO")) +" AND ID_EXERCICIO = " + qry.getInt("ID_EXERCICIO");
                    qry2 = con.createStatement();
                    qry2.executeUpdate( sql );
                }                                 
                
                try {
                    // Row count-1 because count was already incremented, so the first row read
                    // marks table row 0. A failure here is only printed and the loop goes on.
                    atualizaStatus(count-1, qry.getString("INSCRICAO"), qry.getInt("ID_EXERCICIO"));
                } catch (Exception e) {
                    e.printStackTrace();
                }                                                
                                   
            }                    
           
            // The single commit makes every insert and flag update of the run permanent together.
            con.commit();           
            con.close();                              
             
            qry.getStatement().close();
                                
            // Final refresh, so the labels show the true end values even when the last row fell
            // between refresh points.
            lblContador.setText( count + "/" + count_total );
            lblPorcentagem.setText( porcentagem(count_total, count ) + "%" );                      
            pnlFundo.repaint();                      

        } catch (Exception e) {
            try {
                // Rolls back the whole run, so no partial export remains; the error is then shown
                // and rethrown, which skips the reload in the caller's thread.
                con.rollback();
                con.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao exportar registro(s).", e);
            throw new RuntimeException( e );
        }                                  
        
        // Failures in this block are only printed, and the success message is shown after it.
        try {
            con.commit();
            pstmt.close();
            con.close();        
        } catch (Exception e) {
            e.printStackTrace();
        }  
        Util.mensagemInformacao("Registro(s) exportado(s) com sucesso !");
    }     
           
    /**
     * The id comes from novoCodigo, so it depends on the current value of count. A failed insert
     * is thrown, so the export stops and is rolled back.
     */
    private int inserirImovel( int numero, String cep, int id_bairro_logradouro ) {
        // The id is built from the current maximum in IMOVEL plus count, before the insert.
        int id_imovel = novoCodigo("ID_IMOVEL", "IMOVEL");
        String imovel = "INSERT INTO IMOVEL (ID_IMOVEL, NR_IMOVEL, CEP, ID_BAIRROLOGRADOURO) " +
                        "VALUES (?, ?, ?, ?)";
        try {
            PreparedStatement ps = con.prepareStatement(imovel);
            ps.setInt(1, id_imovel); 
            ps.setInt(2, numero);
            ps.setString(3, cep); 
            ps.setInt(4, id_bairro_logradouro); 
            ps.executeUpdate();  
        } catch (Exception e) {
            throw new RuntimeException( e );
        }              
        return id_imovel;                                      
    }
    
    /**
     * Links the owner to the new property with TP_VINCULO 2 for the exercício, dated with the
     * work's DT_CADASTRO. A failed insert is only printed, so the export goes on and commits
     * without this link.
     */
    private void inserirPessoaImovel( int id_pessoa, Date dt_vinculo, int id_exercicio, int id_imovel ){
            String insPessoaImovel = "INSERT INTO PESSOA_IMOVEL (ID_PESSOA, ID_IMOVEL, TP_VINCULO, DT_VINCULO, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?)";
            try {
                PreparedStatement ps = con.prepareStatement(insPessoaImovel);
                ps.setInt(1, id_pessoa);
                ps.setInt(2, id_imovel);
                ps.setInt(3,2);               
                // The date comes from ResultSet.getDate, which returns a java.sql.Date, so the
                // cast holds for values read there.
                ps.setDate(4, (java.sql.Date) dt_vinculo);
                ps.setInt(5, id_exercicio);               
                ps.executeUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }                                        
    }  
    
    /**
     * Inserts the IPTU record for a property. The id is drawn from the sequence first so it can be
     * set explicitly, and the delivery property is the same as the property itself. A failed
     * insert is thrown, so the export stops and is rolled back.
     */
    private void inserirIptu( int id_imovel, String inscricao, int id_exercicio, String  quadra, String lote, double testada1, double testada2, double testada3, double testada4, double area_terreno, double area_construida, double area_principal, double area_secundaria, String observacao ){
            try {             
                // Draws the next value of the IPTU_IMOVEL id sequence as a PostgreSQL nextval
                // call.
                String iptuImovel = "SELECT nextval('iptu_imovel_id_iptu_imovel_seq'::regclass)";
                ResultSet qry = getTransacao().createStatement().executeQuery( iptuImovel );
                qry.next();
                int id_iptu_imovel = qry.getInt(1);
                
                // The statement and result set are closed before the insert, because only the id
                // is needed.
                qry.getStatement().close();                
                qry.close();
                
                String insIptuImovel = "INSERT INTO IPTU_IMOVEL (ID_IPTU_IMOVEL, ID_IMOVEL, ID_IMOVEL_ENTREGA, STATUS, INSCRICAO, QUADRA, LOTE, DT_CADASTRO, TESTADA1, TESTADA2, TESTADA3, TESTADA4, AREA_TERRENO, AREA_CONSTRUIDA, AREA_PRINCIPAL, ID_EXERCICIO, AREA_SECUNDARIA, OBSERVACAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";                           
                
                PreparedStatement ps = con.prepareStatement(insIptuImovel);
                ps.setInt(1, id_iptu_imovel);
                ps.setInt(2, id_imovel);
                // The delivery property id is the property id itself.
                ps.setInt(3,id_imovel);               
                // Every exported IPTU record starts with STATUS 0.
                ps.setInt(4,0);              
                ps.setString(5, inscricao);
                ps.setString(6, quadra);
                ps.setString(7, lote);                 
                // Registered with today's date, not the work's own registration date.
                ps.setDate(8, new java.sql.Date( new Date().getTime() ));     
                ps.setDouble(9, testada1);
                ps.setDouble(10, testada2);  
                ps.setDouble(11, testada3);
                ps.setDouble(12, testada4);
                ps.setDouble(13, area_terreno);
                ps.setDouble(14, area_construida);  
                ps.setDouble(15, area_principal);
                // Parameter order follows the column list, where ID_EXERCICIO comes before
                // AREA_SECUNDARIA.
                ps.setInt(16, id_exercicio);
                ps.setDouble(17, area_secundaria);
                ps.setString(18, observacao);
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException( e );
            }                                        
    } 
    
    /**
     * Marks table row linha as exported in green text, scrolls it into view and sets
     * IPTU_INTEGRADO = 1 on the work through con, so the flag is committed or rolled back with the
     * rest of the run.
     */
    private void atualizaStatus( int linha, String inscricao, int id_exercicio ){                                           
        // The status cell is made editable only for this write and locked again after it.
        mdl.getRow(linha).getCell(4).setEditable(true);
        mdl.getRow(linha).setRowForeground( new Color(0, 153, 0) );        
        mdl.getRow(linha).setCellData(4, "Exportado" );              
        // Scrolls the table so the row just handled stays visible while the export advances.
        tblIPTU.scrollRectToVisible( tblIPTU.getCellRect(linha, 0, true) );
        tblIPTU.repaint(); 
        mdl.getRow(linha).getCell(4).setEditable(false);   
        
        // Identifies the work by number and exercício, the same pair the export reads as INSCRICAO
        // and ID_EXERCICIO.
        String sql = " UPDATE ENGENHARIA_OBRA SET IPTU_INTEGRADO = 1 " + 
                     " WHERE OBRA_NRO = " + Util.quotarStr( inscricao ) + 
                     " AND ID_EXERCICIO = " + id_exercicio;
        
        try {
            // pstmt is replaced on each row, so only the last statement is kept for exportar to
            // close.
            pstmt = con.prepareStatement(sql);
            pstmt.executeUpdate();  
        } catch (Exception e) {
            // A failed update is only printed; the row still shows Exportado and the loop goes on.
            e.printStackTrace();
        }                                                        
    }        
    
    /**
     * Returns the largest value of column max in table tabela, plus the current export counter
     * count. For example, a maximum of 500 at the third row gives 503. An empty table counts as
     * 0, so its rows get 1, 2, 3... If the result reads as 0, 1 is returned. If the query fails,
     * 0 is returned.
     */
    public int novoCodigo(String max, String tabela ) {
        int codigo = 0;        
        // The column and table names are spliced into the SQL as given, so callers pass fixed
        // names; count is added after COALESCE turns an empty table into 0.
        String sql_cod =  " SELECT COALESCE(MAX(" + max + "), 0) + " + count + " FROM " + tabela;
        try {
            ResultSet rs_cod = acesso.createStatement().executeQuery( sql_cod );  
            if ( rs_cod.next() ) {
              if ( rs_cod.getInt(1) == 0 ) {
                codigo = 1;
              } else {
                codigo = rs_cod.getInt(1);
              }               
            }   
            // The result set is closed, but not the statement that produced it.
            rs_cod.close();
        } catch ( Exception e ) {
           e.printStackTrace(); 
        }
        return codigo;
    } 
    
    /**
     * Integer percentage of qtd_atual over qtd_total, truncated: 2 of 3 gives 200 / 3 = 66. A
     * total of 0 returns 0 instead of dividing by zero.
     */
    public int porcentagem( int qtd_total, int qtd_atual ) {                                 
        int resp = 0;
        if ( qtd_total == 0 ) {
            return resp;
        }
        resp = ( ( qtd_atual * 100 ) / qtd_total ) ;
        return resp;
    }   
    
    private void initComponents() {

        pnlFundo = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblIPTU = new JTable();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        lblIp = new JLabel();
        lblNome_db = new JLabel();
        lblPorta = new JLabel();
        lblTotalReg = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        pnlPainel = new JPanel();
        lblContador = new JLabel();
        progress = new JProgressBar();
        lblPorcentagem = new JLabel();

        setLayout(new BorderLayout());

        pnlFundo.setBackground(new Color(255, 255, 255));

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setOpaque(false);

        // Starts with an empty model; iniciarTabela replaces it with the one that has the real
        // columns.
        tblIPTU.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblIPTU);

        // lblTotalReg, beside it, shows the count set by preencheTabela.
        jLabel2.setText("Total de obra(s) a ser(em) exportada(s):");

        lblIp.setFont(new Font("Dialog", 0, 11));
        lblIp.setForeground(new Color(51, 102, 255));

        lblNome_db.setFont(new Font("Dialog", 0, 11));
        lblNome_db.setForeground(new Color(255, 50, 101));

        lblPorta.setFont(new Font("Dialog", 0, 11));
        lblPorta.setForeground(new Color(51, 102, 255));

        lblTotalReg.setFont(new Font("Dialog", 0, 11));
        lblTotalReg.setForeground(new Color(51, 102, 255));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGap(103, 103, 103)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(lblIp)
                                .addComponent(lblPorta))
                            .addContainerGap(466, Short.MAX_VALUE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
                                .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                    .addGap(85, 85, 85)
                                    .addComponent(lblNome_db))
                                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
                                .addGroup(Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblTotalReg)))
                            .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(lblIp)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(lblPorta)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(lblNome_db)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(4, 4, 4)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(lblTotalReg))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
                    .addContainerGap())
        );

        jButton1.setText("Exportar");
        // Starts disabled; preencheTabela enables it when there are obras to export.
        jButton1.setEnabled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancelar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", 0, 18));
        jLabel1.setText("Exportar para IPTU");

        pnlPainel.setOpaque(false);

        // Stays at 00/00 until an export writes count/total here.
        lblContador.setText("00/00");

        // Shows the share of rows handled so far, from porcentagem.
        lblPorcentagem.setText("0%");

        GroupLayout pnlPainelLayout = new GroupLayout(pnlPainel);
        pnlPainel.setLayout(pnlPainelLayout);
        pnlPainelLayout.setHorizontalGroup(
            pnlPainelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlPainelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlPainelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, pnlPainelLayout.createSequentialGroup()
                            .addComponent(lblContador, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblPorcentagem, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                        .addComponent(progress, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 359, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        pnlPainelLayout.setVerticalGroup(
            pnlPainelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlPainelLayout.createSequentialGroup()
                    .addGroup(pnlPainelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblContador)
                        .addComponent(lblPorcentagem))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(progress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pnlFundoLayout = new GroupLayout(pnlFundo);
        pnlFundo.setLayout(pnlFundoLayout);
        pnlFundoLayout.setHorizontalGroup(
            pnlFundoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlFundoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlFundoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, pnlFundoLayout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(jButton1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButton2))
                        .addGroup(Alignment.TRAILING, pnlFundoLayout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
                            .addComponent(pnlPainel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        pnlFundoLayout.setVerticalGroup(
            pnlFundoLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlFundoLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlFundoLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pnlPainel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(19, 19, 19)
                    .addGroup(pnlFundoLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton1))
                    .addContainerGap())
        );

        // The white background panel fills the whole screen, holding the title, progress area,
        // table and buttons.
        add(pnlFundo, BorderLayout.CENTER);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        // Closing rolls back any open transaction, so cancelling never keeps uncommitted work.
        fechar();
    }
    
    /**
     * volatile because the event thread sets it at the click and the worker thread clears it, and
     * each must see the other's write.
     */
    private volatile boolean processando = false;

    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JLabel lblContador;
    private JLabel lblIp;
    private JLabel lblNome_db;
    private JLabel lblPorcentagem;
    private JLabel lblPorta;
    private JLabel lblTotalReg;
    private JPanel pnlFundo;
    private JPanel pnlPainel;
    private JProgressBar progress;
    private JTable tblIPTU;
    
    /**
     * The export runs off the event thread, so the window stays responsive while it works.
     * processando is set at the click, so it blocks a second start while the first waits for its
     * confirmation too, and is cleared when the export is declined or in finally, even when it
     * throws.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (!processando) {
            processando = true;
            new Thread() {
                @Override
                public void run() {
                    // The confirmation is asked on the worker thread; declining clears the flag
                    // without touching the data.
                    if (Util.confirmado("Confirma a exportação?")) {
                        try {
                            exportar();
                            // After a successful export the table reloads, so the works now
                            // flagged as integrated disappear and the button is disabled when none
                            // are left.
                            iniciarTabela(); //Implementado para atualizar a tabela
                        } finally {
                            processando = false;
                        }
                    } else {
                        processando = false;
                    }
                }
            }.start();
        } else {
            // Shown when another click arrives while an export is confirming or running.
            Util.mensagemInformacao("Há uma exportação em processamento!");
        }
    }
}

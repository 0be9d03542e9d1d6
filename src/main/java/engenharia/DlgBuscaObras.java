/*
 * Searches construction works (ENGENHARIA_OBRA joined with owner, street, district and city) and
 * returns the chosen work to a caller-supplied callback. A search builds SQL from the typed text
 * and the field picked in the combo, plus an optional extra condition, then fills the table model
 * and the chavesItens list in the same order, so a table row index is also a list index. setBusca
 * and buscar(String) run the search on the calling thread and, when exactly one work matches,
 * answer the callback and dispose the dialog without showing it. The Enter key runs the search on
 * a background thread. OK, F5 and a double-click answer with the selected row, and closing without
 * an answer sends null. The ok, exibir and thread fields are shared by the search, the close
 * handler and the OK action to make sure each dialog answers the callback once.
 */
package engenharia;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal search dialog for works; a caller builds it with a connection and a callback, then either
 * sets a search or shows it directly.
 */
public class DlgBuscaObras extends HotkeyDialog
{
    /**
     * Receives exactly one answer per dialog: the chosen Obra, or null when the user closes or
     * confirms without a selected row.
     */
    private Callback callback;
    /**
     * Becomes true once an answer has been sent (OK action or single-match auto-selection), which
     * stops formWindowClosed from sending a null after it.
     */
    private boolean ok = false;
    /**
     * Rows shown in tblPrincipal; each row at index n describes the Obra stored at index n of
     * chavesItens.
     */
    private EddyTableModel dadosObras = new EddyTableModel();
    /**
     * Caller's connection; each search prepares and closes its own statement on it but leaves the
     * connection open.
     */
    protected Connection transacao;
    /**
     * Obra objects in query order, cleared and refilled together with dadosObras;
     * btnOkActionPerformed reads it by selected row index. The 50 is only an initial capacity.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * SQL fragment appended verbatim after " AND "; null or empty adds nothing.
     */
    private String condExtra;

    /**
     * Inner value object built once per result row, holding the columns the callback needs, which
     * are more than the table shows (id, location, block, lot, engineer, habite-se number).
     */
    public class Obra
    {
        /**
         * Filled with ResultSet.getInt, so a NULL ID_OBRA arrives as 0.
         */
        private int id_obra;
        private String obra_numero;
        private String nome_obra;
        private String solicitacao;
        private String proprietario;
        private String localizacao;
        private String quadra;
        private String lote;
        private String engenheiro;
        /**
         * Also read with getInt, so a work without a NROHABITESE value gets 0.
         */
        private int nrohabitese;
        
        
        // <editor-fold defaultstate="collapsed" desc="GETS E SETS">
        /**
         * @return the nrohabitese
         */
        public int getNrohabitese() {
            return nrohabitese;
        }

        /**
         * @param nrohabitese the nrohabitese to set
         */
        public void setNrohabitese(int nrohabitese) {
            this.nrohabitese = nrohabitese;
        }
        
        /**
         * @return the engenheiro
         */
        public String getEngenheiro() {
            return engenheiro;
        }
        
        /**
         * @param engenheiro the engenheiro to set
         */
        public void setEngenheiro(String engenheiro) {
            this.engenheiro = engenheiro;
        }
        
        /**
         * @return the localizacao
         */
        public String getLocalizacao() {
            return localizacao;
        }

        /**
         * @param localizacao the localizacao to set
         */
        public void setLocalizacao(String localizacao) {
            this.localizacao = localizacao;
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

        /**
         * @return the id_obra
         */
        public int getId_obra() {
            return id_obra;
        }

        /**
         * @param id_obra the id_obra to set
         */
        public void setId_obra(int id_obra) {
            this.id_obra = id_obra;
        }

        /**
         * @return the obra_numero
         */
        public String getObra_numero() {
            return obra_numero;
        }

        /**
         * @param obra_numero the obra_numero to set
         */
        public void setObra_numero(String obra_numero) {
            this.obra_numero = obra_numero;
        }

        /**
         * @return the nome_obra
         */
        public String getNome_obra() {
            return nome_obra;
        }

        /**
         * @param nome_obra the nome_obra to set
         */
        public void setNome_obra(String nome_obra) {
            this.nome_obra = nome_obra;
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
         * @return the solicitacao
         */
        public String getSolicitacao() {
            return solicitacao;
        }

        /**
         * @param solicitacao the solicitacao to set
         */
        public void setSolicitacao(String solicitacao) {
            this.solicitacao = solicitacao;
        }
        // </editor-fold>
    }
    
    /**
     * Answer channel for the dialog; subclass it with the action to take on the chosen work.
     */
    public static abstract class Callback
    {
        /**
         * Called with the chosen Obra, or with null meaning no work was chosen; after a
         * single-match auto-selection it runs on the thread that called setBusca or
         * buscar(String).
         */
        public abstract void acao(Obra obra);
        
    }

    // <editor-fold defaultstate="collapsed" desc="PRIVATE">
    private void fechar() {
        dispose();
    }

    /**
     * Defines the five visible columns, whose order must match the cell indices 0 to 4 written in
     * the search loop, then installs per-column renderers and widths.
     */
    private void iniciarTabela()
    {
        EddyTableModel.Column c = new EddyTableModel.Column();

        c = new EddyTableModel.Column();
        // Cell index 0 in the row-filling loop; the trailing numbers count columns from 1.
        c.setColumn("Nº.Obras");              // 1
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosObras.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Nome Obra");          // 2
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosObras.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Solicitação");            // 3
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosObras.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Proprietário");            // 4
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosObras.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Endereço");                // 5
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosObras.addColumn(c);

        // Setting the model after all columns are added lets the JTable build its column model
        // from them, which the width loop below reads.
        tblPrincipal.setModel(dadosObras);

        // Preferred widths in pixels by column index; the array needs at least as many entries as
        // there are columns, or the loop below goes out of bounds.
        int[] tamanhoColunas = new int[] 
        {   45,     150,    150,      150,        200};
        
        // Each column gets its own EddyTableCellRenderer instance.
        for(int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++)
        {
           tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
           tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Stays true until a single match is auto-selected; after that setVisible(true) is ignored so
     * the disposed dialog never reappears.
     */
    private boolean exibir = true;
    /**
     * Runs the search synchronously with auto-selection but does not open the dialog; the caller's
     * later setVisible(true) is what shows it. Example: text matching one work sends that Obra to
     * the callback, disposes the dialog and sets exibir to false, so that later setVisible(true)
     * does nothing.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);

        // Se houver somente um registro retorna diretamente.
        buscar(true);
    }

    @Override
    public void setVisible(boolean visivel) // ignora setVisible(false) e não exibe após seleção automática
    {
        // Any call with false is dropped, so the dialog is only ever hidden by disposing it
        // through fechar.
        if (visivel && exibir)
            super.setVisible(true);

    }
    // </editor-fold>
    
    public DlgBuscaObras(Connection transacao, Callback callback, String condExtra, String descricaoJanela) {
        super(null, true);
        this.transacao = transacao;
        // initComponents must run first because it creates tblPrincipal, lblTexto and pbProgresso,
        // which the later calls use; iniciarTabela then replaces the empty placeholder model it
        // installed.
        initComponents();
        // Overrides the size that pack chose inside initComponents.
        setSize(750, 450);
        this.callback = callback;
        this.condExtra = condExtra;

        super.centralizar();
        iniciarTabela();
        // The caller's description replaces the default heading text shown at the top of the
        // dialog.
        lblTexto.setText(descricaoJanela);
        pbProgresso.setVisible(false);
        
    }

    /**
     * Because buscar(true) runs on the calling thread, the row count is final when it is checked
     * here. A single match was already confirmed and closed by that search (exibir is then false);
     * otherwise the dialog opens for the user to choose.
     */
    public void buscar(String descricao) {
        txtBusca.setText(descricao);
        buscar(true);
        if (dadosObras.getRowCount() == 1 && exibir) {
            tblPrincipal.setRowSelectionInterval(0, 0); // seleciona a primeira linha.
            btnOkActionPerformed(null);
        } else {
            // Reached with zero or several matches, letting the user refine the search or pick a
            // row.
            setVisible(true);
        }
    }

    /**
     * Maps the combo index to the column filtered by the WHERE clause; the index order must stay
     * in step with the combo items set in initComponents. P and L are the query's aliases for
     * PESSOA and LOGRADOURO, so index 3 filters on the owner's name and index 4 on the street
     * name.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "OBRA_NRO";
            case 1:
                return "NOME_OBRA";
            case 2:
                return "SOLICITACAO";
            case 3:
                return "P.NOME";
            case 4:
                return "L.NOME";
            default:
                return null;
        }
    }

    /**
     * Every field uses the same LIKE with one placeholder, which the search thread binds as
     * parameter 1.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return " LIKE ?";
            case 1:
                return " LIKE ?";
            case 2:
                return " LIKE ?";
            case 3:
                return " LIKE ?";
            case 4:
                return " LIKE ?";
            default:
                return null;
        }
    }

    /**
     * Extension point called for each row after its Obra is filled and before the insertion event
     * is fired, so cells a subclass sets here appear with the row.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Obra obra) {
    }

    /**
     * The search currently running, if any; each new search, OK action and window close interrupts
     * it and clears this field.
     */
    private Thread thread = null;

    /**
     * Used by the Enter key: runs the search on a new thread and never auto-selects.
     */
    private void buscar() {
        buscar(false);
    }

    /**
     * With true the search runs on the calling thread and auto-selects a single match; with false
     * it runs on a background thread and only fills the table.
     */
    private void buscar(boolean selecionarPrimeiroEFechar)
    {
        // Inner joins mean a work is listed only when its owner, street-district link, street,
        // district and city rows all exist. LOCALIZACAO relies on concatenation with NULL yielding
        // NULL: when NRO_LOGRADOURO is NULL the first expression is NULL and COALESCE falls back
        // to street plus district.
        String sql = "SELECT ID_OBRA, OBRA_NRO, NOME_OBRA, SOLICITACAO, ENGENHEIRO, PROCURAR_POR, " +
        				" LOGRADOURO_ENGENHEIRO, NRO_LOGRADOURO_ENGENHEIRO, BAIRRO_ENGENHEIRO, CIDADE_ENGENHEIRO, " +
        				" UF_ENGENHEIRO, CEP_ENGENHEIRO, FONE_ENGENHEIRO, AREA_TERRENO, TESTADA1, TESTADA2, TESTADA3, " +
        				" TESTADA4, AREA_CONSTRUIDA, AREA_PRINCIPAL, AREA_SECUNDARIA, EO.ID_BAIRROLOGRADOURO, EO.CEP, " +
        				" NRO_LOGRADOURO, ID_EXERCICIO, DT_CADASTRO, QUADRA, LOTE, DT_ATUALIZACAO, EO.ID_PESSOA, P.NOME AS PROPRIETARIO, " +
        				" L.NOME AS LOGRADOURO, B.NOME AS BAIRRO, COALESCE((LOGRADOURO_ENGENHEIRO ||' - '|| NRO_LOGRADOURO_ENGENHEIRO), LOGRADOURO_ENGENHEIRO) AS ENDERECO, COALESCE((L.NOME ||' '|| NRO_LOGRADOURO ||' '|| B.NOME), L.NOME ||' '|| B.NOME) AS LOCALIZACAO, NROHABITESE " +
        			" FROM ENGENHARIA_OBRA EO " +
        			" INNER JOIN PESSOA P ON P.ID_PESSOA = EO.ID_PESSOA " +
        			" INNER JOIN BAIRRO_LOGRADOURO BL ON BL.ID_BAIRROLOGRADOURO = " +
        			" EO.ID_BAIRROLOGRADOURO " +
        			" INNER JOIN LOGRADOURO L ON L.ID_LOGRADOURO = BL.ID_LOGRADOURO AND L.ID_CIDADE = BL.ID_CIDADE " +
        			"   INNER JOIN BAIRRO B ON B.ID_BAIRRO = BL.ID_BAIRRO AND B.ID_CIDADE = BL.ID_CIDADE " +
        			" INNER JOIN CIDADE C ON C.ID_CIDADE = BL.ID_CIDADE ";
        			
        String parametroBusca = null;
        // Empty text adds no filter, so every work matching the joins and condExtra is listed.
        if (txtBusca.getText().length() > 0) {
            sql += "\nWHERE " + getCampo() + getBusca() + "";
            // The text is uppercased and wrapped in wildcards to match anywhere in the column,
            // e.g. typed "casa" becomes "%CASA%".
            parametroBusca = "%" + txtBusca.getText().toUpperCase() + "%";
        }

        if (condExtra != null && condExtra.length() != 0) {
            sql += (" AND " + condExtra);
        }

        // Table rows and chavesItens follow this order, which is the order users see.
        sql += "\nORDER BY NOME_OBRA";

        // Stops an earlier search before starting a new one. That earlier thread only notices at
        // its next row, because interrupt only sets a flag, so the new one waits for it to end.
        final Thread anterior = thread;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        // The anonymous thread class below can only read final locals, hence these copies of the
        // built query, parameter and mode.
        final String sql_ = sql;
        final String parametroBusca_ = parametroBusca;
        final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;
                
        thread = new Thread()
        {
            // Stop flag checked before each row is read; because interrupt is overridden, the
            // thread's own interrupt status is never set and a join on it is not broken.
            private boolean interrompido = false;

            public void interrupt() {
                interrompido = true;
            }

            public void run()
            {
                // Waiting for the earlier search keeps two threads from clearing and filling
                // dadosObras and chavesItens at the same time.
                try {
                    if (anterior != null) {
                        anterior.join();
                    }
                } catch (InterruptedException e) {
                }
                // Both collections are emptied together so row indices and list indices stay
                // aligned for the new results.
                dadosObras.clearRows(true);
                chavesItens.clear();
                ResultSet qry = null;
                PreparedStatement ps = null;
                
                // Shows the indeterminate "Pesquisando..." bar for the duration of the query.
                pbProgresso.setVisible(true);
                try {
                    // Writes each executed query to standard output.
                    System.out.println(sql_);
                    ps = transacao.prepareStatement(sql_);
                    // Present only when the user typed text, matching the single placeholder added
                    // to the WHERE clause.
                    if (parametroBusca_ != null) {
                        ps.setString(1, parametroBusca_);
                    }
                    qry = ps.executeQuery();
                    // Index of the next row to insert; fireTableRowsInserted(idx, idx++) passes
                    // the same value for both bounds and then advances, e.g. (0,0) for the first
                    // row and (1,1) for the second.
                    int idx = 0;
                    while (!interrompido && qry.next()) {
                        EddyTableModel.Row r = dadosObras.addRow(false);
                        r.setCellData(0, qry.getString("OBRA_NRO"));
                        r.setCellData(1, qry.getString("NOME_OBRA"));
                        r.setCellData(2, qry.getString("SOLICITACAO"));
                        r.setCellData(3, qry.getString("PROPRIETARIO"));
                        // Street and number combined for display, e.g. "Rua A" and "12" give "Rua
                        // A Nº 12".
                        r.setCellData(4, qry.getString("LOGRADOURO") +" Nº "+ qry.getString("NRO_LOGRADOURO"));
                        
                        Obra ob = new Obra();
                        ob.setObra_numero(qry.getString("OBRA_NRO"));
                        ob.setNome_obra(qry.getString("NOME_OBRA"));
                        ob.setSolicitacao(qry.getString("SOLICITACAO"));
                        ob.setId_obra(qry.getInt("ID_OBRA"));
                        ob.setProprietario(qry.getString("PROPRIETARIO"));
                        ob.setLocalizacao(qry.getString("LOCALIZACAO"));
                        ob.setQuadra(qry.getString("QUADRA"));
                        ob.setLote(qry.getString("LOTE"));
                        ob.setEngenheiro(qry.getString("ENGENHEIRO"));
                        ob.setNrohabitese(qry.getInt("NROHABITESE"));
                        chavesItens.add(ob);
                        
                        
                        aposLinhaSerInserida(r, ob);
                        dadosObras.fireTableRowsInserted(idx, idx++);
                    }
                    // Auto-selection needs both the synchronous mode and exactly one result; zero
                    // or several rows leave the choice to the user.
                    if (selecionarPrimeiroEFechar_ && chavesItens.size() == 1) {
                        // Set before the callback and fechar so any later setVisible(true) call is
                        // ignored and the close handler does not send a second, null answer.
                        exibir = false;
                        ok = true;
                        callback.acao((Obra) chavesItens.get(0));
                        fechar();
                    }
                    // Only an uninterrupted run hides the bar and clears the field, because an
                    // interrupted one has already been superseded by a newer search or cleared by
                    // the OK action or the close handler.
                    if (!interrompido) {
                        pbProgresso.setVisible(false);
                        thread = null;
                    }
                } catch (Exception e) {
                    // On the started thread this ends that thread with the wrapped error; in
                    // synchronous mode it propagates to the caller of setBusca or buscar(String).
                    throw new RuntimeException(e);

                } finally {
                    // Runs on success, interruption and failure alike, so each search releases its
                    // statement.
                    try {
                        if (ps != null) {
                            // Closing the statement also releases the result set.
                            ps.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        // run() executes the search on the current thread without starting a new one, so rows, the
        // callback and the close are complete when buscar returns; start() keeps the window
        // responsive while the Enter-key search fills the table.
        if (selecionarPrimeiroEFechar) {
            thread.run();
        } else {
            thread.start();
        }
    }

    /**
     * Same action as the OK button, whose label shows F5 - Ok.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the window: header with lblTexto and an icon at the top, search field, field
        // combo and table in the centre, progress bar and OK button at the bottom.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Closing the window disposes it, which fires windowClosed and so runs formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("DejaVu Sans", 1, 12)); // NOI18N
        // Enter and the arrow keys are handled on key press in txtBuscaKeyPressed; the key-release
        // handler does nothing.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setBackground(new Color(250, 250, 250));
        txtBuscarPor.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The item order here is the index order getCampo and getBusca switch on; adding or
        // reordering items requires changing both.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Nº Obra", "Nome Obra", "Solicitação", "Proprietário", "Logradouro" }));

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Placeholder model; iniciarTabela replaces it with dadosObras.
        tblPrincipal.setModel(new EddyTableModel());
        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel2)
                .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(txtBusca, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                .add(jLabel1))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(txtBusca, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setBackground(new Color(250, 250, 250));
        btnOk.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        pbProgresso.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Indeterminate mode animates without a known total, matching a query whose row count is
        // not known in advance.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setString("Pesquisando...");
        pbProgresso.setStringPainted(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(btnOk)
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblTexto.setText("Busca de Obras");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentShown(ComponentEvent evt)//GEN-FIRST:event_formComponentShown
    {//GEN-HEADEREND:event_formComponentShown
        // Puts the cursor in the search field each time the dialog is shown, so typing and Enter
        // work at once.
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt)//GEN-FIRST:event_jPanel1ComponentShown
    {//GEN-HEADEREND:event_jPanel1ComponentShown
        
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
        
    }//GEN-LAST:event_formFocusGained

    /**
     * Keeps focus in the search field while letting Enter search and Up/Down move the table
     * selection. i stays -1 for Enter and other keys, so no scrolling happens then. Example: with
     * row 2 selected, Down selects row 3 if it exists; with nothing selected, getSelectedRow is -1
     * and Down selects row 0.
     */
    private void txtBuscaKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtBuscaKeyPressed
    {//GEN-HEADEREND:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
            break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
            break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
            break;

        }

        // Rolar até o elemento selecionado
        if (i != -1) { // Roda se for encontrado um valor i != -1
            // Rectangle of the first cell of the new row, including spacing; scrollRectToVisible
            // scrolls the enclosing scroll pane until it shows.
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt)//GEN-FIRST:event_txtBuscaKeyReleased
    {//GEN-HEADEREND:event_txtBuscaKeyReleased
       
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Runs after every dispose, including fechar after OK or auto-selection, so ok decides whether
     * a null answer is still owed.
     */
    private void formWindowClosed(WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
        if (callback != null && !ok) {
            callback.acao(null); // envia um valor null para a função responsável pelas ações
        }

        // Stops a running search so it does not keep filling the model of a closed dialog.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt)//GEN-FIRST:event_formWindowActivated
    {//GEN-HEADEREND:event_formWindowActivated
        
    }//GEN-LAST:event_formWindowActivated

    /**
     * Uses the view row index directly as the chavesItens index, which matches because rows are
     * appended in query order and no sorter is installed here. A missing selection still counts as
     * an answer: null is sent and ok is set, so the close handler sends nothing more.
     */
    private void btnOkActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOkActionPerformed
    {//GEN-HEADEREND:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao((Obra) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }
        ok = true;

        // Stops a running search before disposing, so the list read above is not refilled
        // afterwards.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed

    private void tblPrincipalMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblPrincipalMouseClicked
    {//GEN-HEADEREND:event_tblPrincipalMouseClicked
        // The first click of the pair has already selected the row, so the double-click confirms
        // that row.
        if (evt.getClickCount() == 2) {
            btnOkActionPerformed(null);
        }
    }//GEN-LAST:event_tblPrincipalMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    /**
     * Shown only while a search runs; started and hidden by the search thread.
     */
    private JProgressBar pbProgresso;
    /**
     * Bottom bar holding the progress bar and OK button; protected so subclasses can reach it.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    /**
     * Field selector; its selected index drives getCampo and getBusca.
     */
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables

}

/*
 * Shows a modal search over the VIABILIDADE table and hands the record the user picks to a
 * caller-supplied Callback. The constructor builds the four-column table. Each search turns the
 * "Buscar por" choice, the typed text and the optional extra condition into one SELECT, then
 * refills the table model and the parallel list chavesItens in lockstep, so a row index is also a
 * list index. Enter starts a search on a background thread. setBusca and buscar(String) run it on
 * the caller's thread and answer at once when exactly one record matches. OK, F5 or a double-click
 * sends the selected record, and closing without choosing sends null.
 */
package engenharia;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class DlgBuscaViabilidade extends HotkeyDialog {

    /**
     * Receives the chosen record, or null when the dialog closes without a choice; when it is
     * null, nothing is reported.
     */
    private Callback callback;
    /**
     * Becomes true once an answer has gone to the callback, so formWindowClosed does not send a
     * second, null answer.
     */
    private boolean ok = false;
    /**
     * Holds the visible rows; row i always describes the same record as chavesItens.get(i),
     * because buscar adds both in the same loop step.
     */
    private EddyTableModel dadosViabilidade = new EddyTableModel();
    protected java.sql.Connection transacao;
    /**
     * Raw list of Viabilidade objects, one per table row and in the same order;
     * btnOkActionPerformed indexes it with the table's selected row. The capacity of 50 only sizes
     * the list at the start.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * Extra SQL condition appended as given, joined with AND after the user's filter or with WHERE
     * when there is none; null or empty adds nothing.
     */
    private String condExtra;
    
    /**
     * One search result; endereco holds the combined street, number and district text built by the
     * query, not the bare column.
     */
    public class Viabilidade {

        private int id_viabilidade;
        private String proprietario;
        private String ramo_atividade;
        private String endereco;

        public int getId_viabilidade() {
            return id_viabilidade;
        }

        public void setId_viabilidade(int id_viabilidade) {
            this.id_viabilidade = id_viabilidade;
        }

        public String getProprietario() {
            return proprietario;
        }

        public void setProprietario(String proprietario) {
            this.proprietario = proprietario;
        }

        public String getRamo_atividade() {
            return ramo_atividade;
        }

        public void setRamo_atividade(String ramo_atividade) {
            this.ramo_atividade = ramo_atividade;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }
        
        
    }
    /**
     * Implemented by the caller; acao gets the selected Viabilidade, or null when there is no
     * selection or the window is closed.
     */
    public static abstract class Callback {
        public abstract void acao(Viabilidade viabilidade);
    }       
    
    /**
     * Disposing the dialog fires windowClosed, so formWindowClosed runs after every close made
     * through here.
     */
    private void fechar() {
        this.dispose();
    }     
    
    /**
     * Defines the columns in the order buscar fills them (0 id, 1 owner, 2 activity, 3 address);
     * adding, removing or reordering a column here means changing the setCellData indexes and the
     * width array to match.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        
        c = new EddyTableModel.Column();
        c.setColumn("Nº Certidão");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        dadosViabilidade.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Nome Proprietário");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosViabilidade.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ramo de Atividade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosViabilidade.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Endereço");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosViabilidade.addColumn(c);
        
        // The model must be set before the loop, since the table's column model is rebuilt from
        // it; the widths array needs at least one entry per column, four here.
        tblPrincipal.setModel(dadosViabilidade);
        int[] tamanhoColunas = {40, 240, 150, 265};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * Controls whether setVisible may show the dialog; it is cleared when a single-match search
     * has already answered and closed it.
     */
    private boolean exibir = true;

    /**
     * Runs the search synchronously in select-and-close mode; exactly one match answers the
     * callback and disposes the dialog, while zero or several matches only fill the table and do
     * not show it.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);
        buscar(true);
    }

    /**
     * Calls with false are ignored, so the dialog goes away only through dispose (fechar or the
     * window's close button); true is ignored when exibir is false.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * Creates new form DlgBuscaViabilidade
     *
     * @param transacao conexao com banco de dados.
     */
    public DlgBuscaViabilidade(java.sql.Connection transacao, Callback callback, 
        String condExtra, String descricaoJanela) {
        // Modal dialog with no owner window; initComponents must run before iniciarTabela because
        // it creates tblPrincipal.
        super(null, true);
        this.transacao = transacao;
        initComponents();
        setSize(750, 450);
        this.callback = callback;
        this.condExtra = condExtra;
        super.centralizar();
        iniciarTabela();
        // The caller's description replaces the default header text set in initComponents.
        lblTexto.setText(descricaoJanela);
        pbProgresso.setVisible(false);
    }

    /**
     * One match was already answered and closed by the search itself (exibir is then false); zero
     * or several matches open the dialog for the user to choose.
     */
    public void buscar(String descricao) {
        txtBusca.setText(descricao);
        buscar(true);
        if (dadosViabilidade.getRowCount() == 1 && exibir) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            // In the single-match case exibir is already false, so this call shows nothing;
            // otherwise the modal dialog opens and this call returns only after it is closed.
            setVisible(true);
        }
    }

    /**
     * Maps the combo index to the column used in WHERE; the order must match the combo items set
     * in initComponents. Index 3 names the table column rather than the query's alias, so an
     * address search compares only the street text, not the number or district.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0: {
                return "ID_VIABILIDADE";
            }
            case 1: {
                return "PROPRIETARIO";
            }
            case 2: {
                return "RAMO_ATIVIDADE";
            }
            case 3: {
                return "ENDERECO_VIABILIDADE";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Builds the comparison for the column from getCampo. "Nº certidão" compares for equality; the
     * others uppercase the typed text and wrap it in % for a substring LIKE. For example, "silva"
     * under Proprietário becomes " LIKE " plus the quoted "%SILVA%". Only the typed text is
     * uppercased, and the column is compared as stored.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0: {                
                return " = " + Util.quotarStr(txtBusca.getText());
            }
            case 1: {
                return " LIKE " + Util.quotarStr("%" + txtBusca.getText().toUpperCase() + "%");
            }
            case 2: {
                return " LIKE " + Util.quotarStr("%" + txtBusca.getText().toUpperCase() + '%');
            }
            case 3: {
                return " LIKE " + Util.quotarStr("%" + txtBusca.getText().toUpperCase() + '%');
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Hook for subclasses, called once per row after the row cells and its Viabilidade are filled
     * and before the insertion is announced to the table; empty here.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Viabilidade viabilidade) {
    }
    /**
     * The search currently running or last started; it is reset to null when a search finishes
     * normally, or by OK and close, which stop it.
     */
    private Thread thread = null;

    /**
     * Path used by the Enter key: asynchronous, with no automatic selection.
     */
    private void buscar() {
        buscar(false);
    }

    /**
     * The SELECT joins street, number and district into one column that reuses the street column's
     * name. With Proprietário, "ana" and a condExtra X, the result is "...FROM VIABILIDADE", then
     * "WHERE PROPRIETARIO LIKE '%ANA%' AND X" (with the quoting Util.quotarStr applies), then
     * "ORDER BY ID_VIABILIDADE".
     */
    private void buscar(final boolean selecionarPrimeiroEFechar) {
        String sql = "SELECT ID_VIABILIDADE, PROPRIETARIO, RAMO_ATIVIDADE, ENDERECO_VIABILIDADE ||', Nº '|| NUMERO_VIABILIDADE ||' - '|| BAIRRO_VIABILIDADE AS  ENDERECO_VIABILIDADE FROM VIABILIDADE ";
        // Empty search text adds no user filter, so every record passing condExtra is listed.
        if (txtBusca.getText().length() > 0) {
            sql += "\nWHERE " + getCampo() + getBusca() + "";
        }
        if (condExtra != null && condExtra.length() != 0) {
            // Uses the same empty-text test as above to choose between AND and WHERE, so exactly
            // one WHERE appears.
            sql += (txtBusca.getText().length() > 0 ? " AND " : "\nWHERE ") + condExtra;
        }
        // Sorting by id keeps the row order fixed between runs of the same search.
        sql += "\nORDER BY ID_VIABILIDADE";
        // Any running search is flagged to stop before the new one starts, since both would clear
        // and refill the same table model and chavesItens; the new one waits for it to end.
        final Thread anterior = thread;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        // Final copies let the anonymous Thread read the query and mode.
        final String sql_ = sql;
        final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;
        thread = new Thread() {
            // Set by the overridden interrupt below, which replaces Thread.interrupt. The thread's
            // own interrupt status is therefore never set, and only the row loop checks this flag.
            private boolean interrompido = false;

            @Override
            public void interrupt() {
                this.interrompido = true;
            }

            @Override
            public void run() {
                try {
                    // Waits until the previous worker has left its loop and run its cleanup before
                    // this one clears the shared model and list.
                    if (anterior != null) {
                        anterior.join();
                    }
                } catch (InterruptedException e) {
                }
                // Both containers are emptied together so their indexes stay aligned for the new
                // results.
                dadosViabilidade.clearRows(true);
                chavesItens.clear();
                java.sql.ResultSet qry = null;
                java.sql.Statement stmt = null;
                pbProgresso.setVisible(true);
                try {

                    // Prints each executed query to standard output.
                    System.out.println(sql_);
                    stmt = transacao.createStatement();
                    qry = stmt.executeQuery(sql_);
                    // Row counter for insertion events: the post-increment announces the current
                    // row, then advances, so the first row fires (0, 0), the second (1, 1), and so
                    // on.
                    int idx = 0;
                    // The stop flag is tested before each fetch, so an interrupted search ends
                    // after its current row and keeps the rows already added.
                    while (!interrompido && qry.next()) {
                        EddyTableModel.Row r = dadosViabilidade.addRow(false);                        
                        r.setCellData(0, qry.getInt("ID_VIABILIDADE"));
                        r.setCellData(1, qry.getString("PROPRIETARIO"));
                        r.setCellData(2, qry.getString("RAMO_ATIVIDADE"));
                        r.setCellData(3, qry.getString("ENDERECO_VIABILIDADE"));
                        // The record is filled from the same result set row as the table cells, so
                        // it carries the same four values.
                        Viabilidade via = new Viabilidade();
                        via.setId_viabilidade(qry.getInt("ID_VIABILIDADE"));
                        via.setProprietario(qry.getString("PROPRIETARIO"));
                        via.setRamo_atividade(qry.getString("RAMO_ATIVIDADE"));
                        via.setEndereco(qry.getString("ENDERECO_VIABILIDADE"));
                        chavesItens.add(via);
                        aposLinhaSerInserida(r, via);
                        dadosViabilidade.fireTableRowsInserted(idx, idx++);
                    }
                    // Exactly one match in select-and-close mode answers the callback directly and
                    // disposes the dialog; exibir is cleared first so a later setVisible(true)
                    // never shows it, and ok so the close handler sends no second, null answer.
                    if (selecionarPrimeiroEFechar_ && chavesItens.size() == 1) {
                        exibir = false;
                        ok = true;
                        callback.acao((Viabilidade) chavesItens.get(0));
                        fechar();
                    }

                    // Only a search that was not stopped hides the progress bar and clears the
                    // thread field; a stopped one leaves both to the search or handler that
                    // stopped it.
                    if (!interrompido) {
                        pbProgresso.setVisible(false);
                        thread = null;
                    }
                       
                } catch (Exception e) {
                    // A database failure is rethrown unchecked; in select-and-close mode it
                    // reaches the caller of setBusca or buscar(String), otherwise it ends the
                    // worker thread.
                    throw new RuntimeException(e);
                } finally {
                    // Closing the statement also closes its result set.
                    try {
                        if (stmt != null) {
                            stmt.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        };
        // Select-and-close mode calls run() directly on the caller's thread, so the table is
        // filled, and the single-match answer is already sent, before buscar returns;
        // buscar(String) relies on this to read the row count.
        if (selecionarPrimeiroEFechar) {
            thread.run();
        } else {
            thread.start();
        }
    }

    /**
     * Same path as the OK button: answers with the selected record and closes.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtBusca = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtBuscarPor = new javax.swing.JComboBox<>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        pnlBaixo = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pbProgresso = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        lblTexto = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // Closing with the window's close button disposes the dialog, which reaches
        // formWindowClosed and sends null if no answer was given.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new java.awt.Font("DejaVu Sans", 1, 12));
        // Key presses in the search field drive both searching (Enter) and row navigation (Up and
        // Down).
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setBackground(new java.awt.Color(250, 250, 250));
        txtBuscarPor.setFont(new java.awt.Font("Dialog", 0, 11));
        // Item order sets the indexes that getCampo and getBusca switch on.
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Nº certidão", "Proprietário", "Ramo de atividade", "Endereço" }));

        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder model; iniciarTabela replaces it with dadosViabilidade and its columns.
        tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtBusca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                            .add(jLabel1)))
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setBackground(new java.awt.Color(250, 250, 250));
        btnOk.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        pbProgresso.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Indeterminate bar with a label, made visible only while a search reads rows.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setString("Pesquisando...");
        pbProgresso.setStringPainted(true);
        pbProgresso.setVisible(false);

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnOk)
                    .add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTexto.setText("Busca de Certidão de Viabilidade");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Focus goes to the search field, so typing, Enter and the arrow keys work as soon as the
     * dialog appears.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter starts an asynchronous search. Up and Down move the table selection while focus stays
     * in the text field: with row 2 selected, Up selects 1; with no selection (-1), Down selects
     * row 0; Up on row 0 gives -1 and changes nothing.
     */
    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed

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
        // i stays -1 for keys other than the arrows, so only arrow moves scroll the new row into
        // view.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Runs after every dispose, whether from fechar or the window's close button. It sends null
     * only when no answer went out, and it stops any search still reading rows.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    /**
     * The selected row index is used directly as the index into chavesItens, which matches because
     * rows and records are added in the same order; with no selection the callback gets null.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao((Viabilidade) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }
        // ok is set before fechar, so the windowClosed handler that follows the dispose sends no
        // extra null.
        ok = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * A double-click selects the clicked row first, then confirms it like OK.
     */
    private void tblPrincipalMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPrincipalMouseClicked
        if (evt.getClickCount() == 2) {
            btnOkActionPerformed(null);
        }
    }//GEN-LAST:event_tblPrincipalMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblTexto;
    private javax.swing.JProgressBar pbProgresso;
    protected javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Shows dadosViabilidade; its selected row picks the record that OK sends.
     */
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    /**
     * Its selected index chooses both the column and the comparison used by each search.
     */
    private javax.swing.JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}

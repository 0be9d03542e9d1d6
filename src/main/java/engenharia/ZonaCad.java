/*
 * Edits one IPTU_ZONA record, its description and value, inside the panel of the zone list. The
 * constructor builds the widgets; iniciarCadastro then declares the table, the composite key
 * ID_ZONA plus ID_EXERCICIO and the fields. It picks insert mode for a null key, or edit mode with
 * the stored values loaded. The buttons and the keys F3, F4 and F5 all go to salvarRegistro or
 * cancelar. A successful save either clears the form for another insert or closes it, and closing
 * runs the callback set by the owner.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ZonaCad extends ModeloCadastro {

    private Callback callback;
    private Acesso acesso;
    /**
     * Insert or edit mode. It is set in iniciarCadastro, reset to insert by novoRegistro, and read
     * by salvarRegistro to choose which SQL to generate.
     */
    private TipoOperacao operacao;
    /**
     * Internal key fields with no widget; salvarRegistro fills them just before generating the
     * insert SQL.
     */
    CampoValor campoId_zona;
    CampoValor campoId_exercicio;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel16;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JComboBox txtClassificacaoContabil;
    private JTextField txtNome;
    private EddyNumericField txtValor;

    /** Creates new form ZonaCad */
    public ZonaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;

        // The widgets must exist before iniciarCadastro, which registers pnlCorpo and may fill its
        // fields from the database.
        initComponents();

        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected void eventoF3() {
        // Saves and keeps the form open for a new record, whereas F4 saves and closes.
        this.salvarRegistro(true);
    }

    @Override
    protected void eventoF4() {
        this.salvarRegistro(false);
    }

    @Override
    protected void eventoF5() {
        this.cancelar();
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("IPTU_ZONA");
        super.getChavePrimaria().addCampo("ID_ZONA", Types.INTEGER, null);
        super.getChavePrimaria().addCampo("ID_EXERCICIO", Types.INTEGER, null);
        // Stores the caller's key values. A null array means a new record, which also selects
        // insert mode below.
        super.setValor(valorChavePrimaria);
        // These internal fields mirror the key columns, so an insert can set values the user never
        // types.
        campoId_zona = super.addCampoInterno("ID_ZONA", Types.INTEGER, null);
        campoId_exercicio = super.addCampoInterno("ID_EXERCICIO", Types.INTEGER, null);
        // pnlCorpo holds the editable widgets. Their names, DESCRICAO and VALOR as set in
        // initComponents, match the table's columns.
        super.addContainer(pnlCorpo);
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
        } else {
            operacao = TipoOperacao.alteracao;
            // Loads the existing record into the form so the user edits its current values.
            super.preencherCampos(true);
        }
    }

    /**
     * Cancelling closes through fechar, so the owner's callback still runs.
     */
    private void cancelar() {
        this.fechar();
    }

    public void salvarRegistro(boolean inserirNovo) {
        // A validation failure leaves the form open with nothing written.
        if (!permitirSalvar()) {
            return;
        }
        int registrosAfetados = 0;
        try {
            switch (operacao) {
                case insercao:
                    // The new ID_ZONA is one more than the largest in the whole table, across all
                    // exercises: with a current maximum of 7, the new zone gets 8.
                    String sql_ultimo = "SELECT MAX(ID_ZONA) AS ULTIMO FROM IPTU_ZONA";
                    EddyDataSource.Query qry = acesso.newQuery(sql_ultimo);
                    // The aggregate query returns one row, so a single next() moves onto it before
                    // ULTIMO is read.
                    qry.next();
                    int ultimo = qry.getInt("ULTIMO") + 1;                    
                   
                    campoId_zona.setValor(ultimo);
                    // The exercise part of the key comes from the current exercise, not from the
                    // form.
                    campoId_exercicio.setValor(Global.id_exercicio);
                    String sql = super.gerarSqlInsercao();
                    // The insert runs in the form's transaction and is committed or rolled back
                    // below, according to the affected row count.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    // sql was declared in the insercao case. Both cases share the switch block, so
                    // it is in scope here and is assigned afresh.
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }
            // Zero rows fails an edit, which then goes to the catch and is rolled back, but zero
            // rows is still committed for an insert. Exactly one row commits. More than one row
            // rolls back and raises an error.
            if (registrosAfetados == 0) {
                if (operacao == TipoOperacao.alteracao) {
                    throw new Exception("O registro nao foi salvo.");
                } else if (operacao == TipoOperacao.insercao) {
                    getTransacao().commit();
                }
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                // The transaction is rolled back before the throw. The catch then rolls it back a
                // second time, and a failure there is only printed.
                getTransacao().rollback();
                throw new Exception("Multiplos registros afetados.");
            }
        } catch (Exception e) {
            // Any failure, including the row-count errors thrown above, undoes the transaction,
            // reports the error and returns, so the form stays open with the user's input.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a commit. F3, its button and Enter in the value field clear the form
        // for another record; F4 closes it.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private void novoRegistro() {
        // Returns to insert mode with no key, so the next save generates an insert even after an
        // edit. The previous transaction was committed, so a new one is opened.
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCorpo);
        novaTransacao();
        txtNome.requestFocus();
    }

    @Override
    public void fechar() {
        // Base closing runs first, then the owner's callback. In the zone list, that callback
        // removes this form and refreshes the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean permitirSalvar() {
        // Only empty text is rejected, so a description or value made of spaces passes.
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("\ufffd necess\ufffdrio digitar uma descri\ufffd\ufffdo para a zona!");
            return false;
        }
        if (txtValor.getText().length() == 0) {
            Util.mensagemAlerta("\ufffd necess\ufffdrio digitar um valor para a zona!");            
            return false;
        }
        
        
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * The owner must set this before the form closes in order to be notified; with no callback,
     * fechar just closes.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Builds three bands in a BorderLayout: a title bar in the north, the input fields of pnlCorpo
     * in the centre and the buttons in the south.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel7 = new JLabel();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        txtValor = new EddyNumericField();
        txtClassificacaoContabil = new JComboBox<>();
        jLabel16 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // When the form itself gains focus, as after the owner's requestFocus call, focus moves to
        // the description field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados da Zona Territorial");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(273, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel7.setFont(new Font("Dialog", 0, 10));
        jLabel7.setText("Valor:");

        jLabel5.setFont(new Font("Dialog", 0, 10));
        jLabel5.setText("Descri\ufffd\ufffdo:");

        txtNome.setName("DESCRICAO");
        txtNome.setPreferredSize(new Dimension(67, 21));
        // Key handling lets the user move between fields and save without the mouse; see
        // txtNomeKeyPressed and txtValorKeyPressed.
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        txtValor.setFont(new Font("Dialog", 0, 11));
        txtValor.setName("VALOR");
        txtValor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtValorActionPerformed(evt);
            }
        });
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        txtClassificacaoContabil.setFont(new Font("Dialog", 0, 11));
        txtClassificacaoContabil.setName("");

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Cl. Contabil:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The labels form a right-aligned column on the left and the fields a column on the right.
        // The description stretches with the width, the value keeps its preferred size and the
        // combo box stays 226 pixels wide.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel16)
                    .add(GroupLayout.TRAILING, jLabel7)
                    .add(GroupLayout.TRAILING, jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtNome, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(66, 66, 66))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtClassificacaoContabil, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
        ));
        // The rows follow in the order description, value, classification, with each label and
        // field pair aligned on its text baseline.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtClassificacaoContabil, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar - F4");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        // Each button calls the same eventoF method as its function key, so mouse and keyboard
        // take one save or cancel path.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo - F3");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The buttons sit left to right in the order Salvar & Novo, Salvar & Fechar, Cancelar,
        // under a full-width separator.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);

    }

    private void txtValorActionPerformed(ActionEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
        // The description is the first field, so focus starts there.
        txtNome.requestFocus();
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    /**
     * Enter or Down moves focus to the value field.
     */
    private void txtNomeKeyPressed(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            txtValor.requestFocus();
        }
    }

    /**
     * Enter saves and starts a new record, the same as F3. Up returns to the description field.
     */
    private void txtValorKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtNome.requestFocus();
        }
    }
}

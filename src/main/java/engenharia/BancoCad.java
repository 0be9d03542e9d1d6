/*
 * Edits one bank record in a Swing form built on ModeloCadastro. The constructor lays out the
 * inputs, then iniciarCadastro binds the form to BANCO and registers the ID_BANCO key plus an
 * internal ID_BANCO field. It then either starts an insertion or loads the stored row. The F3, F4
 * and F5 handlers, which the three buttons also call, lead to salvarRegistro(true),
 * salvarRegistro(false) and cancelar. salvarRegistro checks the name, picks the next id when
 * inserting, and runs the generated INSERT or UPDATE in the form's transaction before committing
 * or rolling back. The field operacao decides which statement is generated, and novoRegistro sets
 * it back to insercao after each Save & New.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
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
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one BANCO row: name, number, agency and account with their check digits, manager,
 * phone and fax. The key ID_BANCO is set by the form itself when inserting.
 */
public class BancoCad extends ModeloCadastro {

    /**
     * Set by the caller through setCallback after construction; while it is null, fechar only
     * closes the form.
     */
    private Callback callback;
    /**
     * The same access object handed to the superclass, kept here to run the MAX query and the
     * updates directly.
     */
    private Acesso acesso;
    /**
     * Either insercao or alteracao. iniciarCadastro chooses it from the key and novoRegistro
     * resets it, and salvarRegistro switches on it to choose between INSERT and UPDATE.
     */
    private TipoOperacao operacao;
    /**
     * Handle to the internal ID_BANCO field; salvarRegistro writes the new id into it before
     * asking the superclass for the INSERT.
     */
    CampoValor campoId_banco;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel lblAgencia;
    private JLabel lblConta;
    private JLabel lblFax;
    private JLabel lblGerente;
    private JLabel lblNome;
    private JLabel lblNumero;
    private JLabel lblTelefone;
    private JLabel lblTitulo;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtAgencia;
    private JTextField txtConta;
    private JTextField txtDvAgencia;
    private JTextField txtDvConta;
    private JTextField txtFax;
    private JTextField txtGerente;
    private JTextField txtNome;
    private JTextField txtNumero;
    private JTextField txtTelefone;

    /** A null key inserts a new bank; otherwise the bank of that ID_BANCO is loaded. */
    public BancoCad(Acesso acesso, String[] valorChavePrimaria) {
        // initComponents must run before iniciarCadastro, because iniciarCadastro passes pnlCorpo
        // to addContainer and pnlCorpo is only created in initComponents.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected void eventoF3() {
        // Save & New: after a successful save the form is cleared and stays open for another bank.
        this.salvarRegistro(true);
    }

    @Override
    protected void eventoF4() {
        // Save & Close: after a successful save the form closes and the callback fires.
        this.salvarRegistro(false);
    }

    @Override
    protected void eventoF5() {
        // Cancel saves nothing, but it goes through the overridden fechar, so the callback still
        // runs.
        this.cancelar();
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        // The table and the key field are declared before setValor and preencherCampos, which both
        // work on that table and key.
        super.setTabela("BANCO");
        super.getChavePrimaria().addCampo("ID_BANCO", Types.INTEGER, null);
        super.setValor(valorChavePrimaria);
        // ID_BANCO has no input on the form: insertion writes it through this internal field.
        campoId_banco = super.addCampoInterno("ID_BANCO", Types.INTEGER, null);
        // Registering pnlCorpo hands the named inputs inside it to the superclass for loading and
        // SQL generation.
        super.addContainer(pnlCorpo);
        // A null array means a new bank, so nothing is loaded and the inputs start blank. Any
        // other array, such as {"3"}, switches to alteracao and fills the inputs from the stored
        // row.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }

    /**
     * Same effect as F5; kept as its own method so the handler and any future cancel logic share
     * one path.
     */
    private void cancelar() {
        this.fechar();
    }

    /**
     * Validates, saves in the form's transaction, then either clears the form for a new bank
     * (true) or closes it (false).
     */
    public void salvarRegistro(boolean inserirNovo) {
        // Validation runs before any database work, so a blank name leaves the transaction
        // untouched and the form open.
        if (!permitirSalvar()) {
            return;
        }
        // Stays 0 unless one of the updates runs, and the count check below treats that as a
        // failure.
        int registrosAfetados = 0;
        try {
            switch (operacao) {
                case insercao:
                    // BANCO.ID_BANCO has no sequence: the new id is the highest one plus one.
                    EddyDataSource.Query qry = acesso.newQuery("SELECT MAX(ID_BANCO) AS ULTIMO FROM BANCO");
                    // The aggregate query returns one row, so a single next() is enough to reach
                    // ULTIMO.
                    qry.next();
                    // With ids 1, 2 and 5 stored, ULTIMO is 5 and the new bank gets 6; gaps left
                    // by deleted banks are not reused.
                    campoId_banco.setValor(qry.getInt("ULTIMO") + 1);
                    // The INSERT is generated only after the id is set, so the statement carries
                    // the new value.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), super.gerarSqlInsercao());
                    break;
                case alteracao:
                    // The UPDATE targets the row whose key was given to setValor in
                    // iniciarCadastro.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), super.gerarSqlAlteracao());
                    break;
            }
            // Exactly one affected row counts as success. Zero, for instance when the row no
            // longer exists, or more than one row raises an exception that the catch below turns
            // into a rollback.
            if (registrosAfetados != 1) {
                throw new Exception("O registro nao foi salvo.");
            }
            // The commit comes only after the count check, so a partial or unexpected update is
            // never made permanent.
            getTransacao().commit();
        } catch (Exception e) {
            // A failing rollback is only printed, so the original error still reaches the user
            // through Util.erro.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning here keeps the form open with what was typed and skips both the reset and
            // the close.
            return;
        }
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private void novoRegistro() {
        // Back to insertion even after an edit, so the next save creates a new bank instead of
        // rewriting the one just saved.
        operacao = TipoOperacao.insercao;
        // Clearing the key values detaches the form from the row just saved.
        super.setValor(null);
        Util.limparCampos(pnlCorpo);
        // The previous transaction was committed; a fresh one serves the next record.
        novaTransacao();
        txtNome.requestFocus();
    }

    /** Closing tells the callback; in Banco that removes this form and refreshes the grid. */
    @Override
    public void fechar() {
        // The superclass closes first; the callback then runs, so whatever it refreshes already
        // sees the committed data.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Only the name is required, and trim makes a name made only of spaces count as blank.
     */
    private boolean permitirSalvar() {
        if (txtNome.getText().trim().length() == 0) {
            Util.mensagemAlerta("É necessário digitar o nome do banco!");
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Must be called after construction for the caller to hear about the close.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        // Font style 0 is plain; every label uses the same small 10-point Dialog font.
        l.setFont(new Font("Dialog", 0, 10));
        return l;
    }

    // The component names are the BANCO columns they are bound to.
    private JTextField campo(String coluna) {
        JTextField t = new JTextField();
        t.setName(coluna);
        // 67x21 is only a starting preferred size; the layout below gives most fields their own
        // fixed widths.
        t.setPreferredSize(new Dimension(67, 21));
        return t;
    }

    /**
     * Builds three panels in a BorderLayout: the title bar in the north, the bound inputs in
     * pnlCorpo in the centre and the buttons in the south.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        lblTitulo = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        lblNome = rotulo("Nome:");
        lblNumero = rotulo("Número:");
        lblAgencia = rotulo("Agência / DV:");
        lblConta = rotulo("Conta / DV:");
        lblGerente = rotulo("Gerente:");
        lblTelefone = rotulo("Telefone:");
        lblFax = rotulo("Fax:");
        txtNome = campo("NOME");
        txtNumero = campo("NUMERO");
        txtAgencia = campo("AGENCIA");
        txtDvAgencia = campo("DV_AGENCIA");
        txtConta = campo("CONTA");
        txtDvConta = campo("DV_CONTA");
        txtGerente = campo("GERENTE");
        txtTelefone = campo("TELEFONE");
        txtFax = campo("FAX");
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form itself gains focus it passes focus on to the name, the one required
        // input.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNome.requestFocus();
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Style 1 is bold, which sets the title apart from the plain labels.
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setText("Dados do Banco");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The separator stretches across the full width, and the title sits at the left with a
        // stretchable gap after it.
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(lblTitulo)
                .addContainerGap(273, Short.MAX_VALUE))
        );
        // The title sits above the separator, both pushed to the bottom of the bar by a gap that
        // can grow.
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(lblTitulo)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Two columns, with the labels right-aligned and the inputs left-aligned. Name and manager
        // stretch with the window; the others keep fixed widths, for example 100 for the agency
        // and 30 for its check digit on the same row.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblNome)
                    .add(lblNumero)
                    .add(lblAgencia)
                    .add(lblConta)
                    .add(lblGerente)
                    .add(lblTelefone)
                    .add(lblFax))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDvAgencia, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtConta, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDvConta, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .add(txtGerente, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(txtTelefone, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(txtFax, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Each row aligns its label and inputs on the text baseline, with every input 21 pixels
        // high.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNome)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNumero)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblAgencia)
                    .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtDvAgencia, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblConta)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtDvConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblGerente)
                    .add(txtGerente, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTelefone)
                    .add(txtTelefone, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFax)
                    .add(txtFax, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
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
        // The buttons call the same handlers as the function keys, so the mouse and the keyboard
        // behave the same.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF4();
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF5();
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF3();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // From left to right: Save & New, Save & Close, then Cancel.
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
}

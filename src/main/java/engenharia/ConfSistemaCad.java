/*
 * Edits the single system-settings row through a ModeloCadastro form that has no key and no
 * insertion path. The constructor builds the inputs. iniciarCadastro then binds the panel to
 * ENGENHARIA_CONFIGURACAO and loads the bank list into the boleto combo before filling the inputs
 * from the row, so the combo already holds the items the stored value is chosen from.
 * salvarRegistro generates only an UPDATE, commits it when exactly one row changes, and then
 * closes. F4 and the Save button lead there; F5 and Cancel close without saving, and closing fires
 * the optional callback.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for the settings of the system, the single ENGENHARIA_CONFIGURACAO row: the models of the
 * construction permit and of the certificates, the bank of the boletos, the CREA number and the
 * head of the department. The login (Main.inicializarGlobal), Global.getIdBancoBoleto and the
 * reports read that row.
 */
public class ConfSistemaCad extends ModeloCadastro {

    /**
     * Optional; when set, fechar calls it after closing.
     */
    private Callback callback;
    /**
     * Kept to read the BANCO list and to run the UPDATE in the form's transaction.
     */
    private Acesso acesso;
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JLabel lblBanco;
    private JLabel lblChefe;
    private JLabel lblCrea;
    private JLabel lblModeloAlvara;
    private JLabel lblModeloCertidao;
    private JLabel lblTitulo;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Items are Valor objects whose value is an ID_BANCO, or null for the blank first item that
     * leaves the boleto bank unset.
     */
    private JComboBox txtBanco;
    private JTextField txtChefe;
    private JTextField txtCrea;
    /**
     * Fixed items with the values 0 and 1, added in initComponents.
     */
    private JComboBox txtModeloAlvara;
    private JComboBox txtModeloCertidao;

    /**
     * The main window opens the form and passes itself, as it does to ExportarIPTU; the form does
     * not use it.
     */
    public ConfSistemaCad(Acesso acesso, JFrame principal) {
        // initComponents must run first: iniciarCadastro passes pnlCorpo to the superclass and
        // fills txtBanco, and both are created there.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro();
    }

    @Override
    protected void eventoF4() {
        // Save & Close is the only save action this form offers.
        this.salvarRegistro();
    }

    @Override
    protected void eventoF5() {
        // Cancel closes at once without saving; the callback still fires through the overridden
        // fechar.
        this.fechar();
    }

    /**
     * The table has no key column: with no key field the form loads the table's one row and its
     * UPDATE, which has no WHERE, writes that row.
     */
    private void iniciarCadastro() {
        super.setTabela("ENGENHARIA_CONFIGURACAO");
        super.addContainer(pnlCorpo);
        // The banks are listed before preencherCampos runs, so the stored ID_BANCO_BOLETO has
        // items to be matched against.
        preencherBancos();
        super.preencherCampos(true);
    }

    /** An empty first item lets the boleto bank be left unset. */
    private void preencherBancos() {
        txtBanco.addItem(item("", null));
        // Sorting by name makes the combo alphabetical for the user, while each item carries the
        // numeric id that the column stores.
        EddyDataSource.Query qry = acesso.newQuery("SELECT ID_BANCO, NOME FROM BANCO ORDER BY NOME");
        while (qry.next()) {
            txtBanco.addItem(item(qry.getString("NOME"), qry.getInt("ID_BANCO")));
        }
    }

    /**
     * Builds one combo item: alias holds the caption and valor the value that goes to the bound
     * column.
     */
    private static Valor item(String alias, Object valor) {
        Valor v = new Valor();
        v.setAlias(alias);
        v.setValor(valor);
        return v;
    }

    /** Saves the row and closes; after a failure the form stays open with what was typed. */
    public void salvarRegistro() {
        try {
            // The count must be exactly 1. An empty table gives 0 and extra rows give more, and
            // both cases raise an exception and are rolled back.
            if (acesso.executarUpdate(getTransacao(), super.gerarSqlAlteracao()) != 1) {
                throw new Exception("O registro nao foi salvo.");
            }
            // The commit comes only after the count check, so only a one-row change becomes
            // permanent.
            getTransacao().commit();
        } catch (Exception e) {
            try {
                // A failing rollback is only printed, so the user still sees the original save
                // error from Util.erro.
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a successful commit.
        fechar();
    }

    /** Closing tells the callback, which brings back the main window's home panel. */
    @Override
    public void fechar() {
        // The superclass closes first, then the callback runs, so the restored window sees the
        // saved settings.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        // Style 0 is plain; every label on this form shares this 10-point font.
        l.setFont(new Font("Dialog", 0, 10));
        return l;
    }

    // The component names are the ENGENHARIA_CONFIGURACAO columns they are bound to.
    private void initComponents() {
        // Builds the title bar in the north, the bound inputs in pnlCorpo in the centre and the
        // two buttons in the south.
        pnlTopo = new JPanel();
        lblTitulo = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        lblModeloAlvara = rotulo("Modelo do alvará de construção:");
        lblModeloCertidao = rotulo("Modelo das certidões:");
        lblBanco = rotulo("Banco dos boletos:");
        lblCrea = rotulo("Número do CREA:");
        lblChefe = rotulo("Chefe:");
        txtModeloAlvara = new JComboBox();
        txtModeloCertidao = new JComboBox();
        txtBanco = new JComboBox();
        txtCrea = new JTextField();
        txtChefe = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Style 1 is bold, which sets the title apart from the plain labels.
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setText("Configurações do Sistema");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The separator spans the width and the title sits at the left; the vertical group below
        // puts the separator under the title.
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(lblTitulo)
                .addContainerGap(273, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(lblTitulo)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        // Model 1 of the permit is the template alvara_construcao1; model 1 of the certificates
        // prints them without the organ's name and crest.
        txtModeloAlvara.setFont(new Font("Dialog", 0, 11));
        // The column stores the value of the chosen item, 0 or 1; the order of addItem is the
        // order the user sees.
        txtModeloAlvara.setName("MODELO_ALVARA_CONSTRUCAO");
        txtModeloAlvara.addItem(item("0 - Padrão", 0));
        txtModeloAlvara.addItem(item("1 - Modelo 1", 1));

        txtModeloCertidao.setFont(new Font("Dialog", 0, 11));
        // As with the permit, the column stores 0 or 1, and the captions tell the user what each
        // value means on the printed certificates.
        txtModeloCertidao.setName("MODELO_CERTIDAO");
        txtModeloCertidao.addItem(item("0 - Com o nome e o brasão do órgão", 0));
        txtModeloCertidao.addItem(item("1 - Sem o nome e o brasão do órgão", 1));

        txtBanco.setFont(new Font("Dialog", 0, 11));
        // No items are added here; preencherBancos fills this combo once the form is set up.
        txtBanco.setName("ID_BANCO_BOLETO");

        // These names bind the two text inputs to their columns in the same way the combos are
        // bound.
        txtCrea.setName("NUMERO_CREA");
        txtChefe.setName("CHEFE");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels are right-aligned in one column and inputs left-aligned in the next. The three
        // combos are fixed at 260 and the CREA field at 150, while the chief field stretches with
        // the window.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblModeloAlvara)
                    .add(lblModeloCertidao)
                    .add(lblBanco)
                    .add(lblCrea)
                    .add(lblChefe))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtModeloAlvara, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                    .add(txtModeloCertidao, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                    .add(txtBanco, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                    .add(txtCrea, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(txtChefe, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The rows align on the baseline; combos are 22 pixels high against 21 for the text
        // fields.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblModeloAlvara)
                    .add(txtModeloAlvara, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblModeloCertidao)
                    .add(txtModeloCertidao, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblBanco)
                    .add(txtBanco, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCrea)
                    .add(txtCrea, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblChefe)
                    .add(txtChefe, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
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
        // The button calls the same handler as F4, so the mouse and the keyboard save the same
        // way.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF4();
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        // The button calls the same handler as F5, so it too closes without saving.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF5();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Save stands at the left and Cancel to its right, with the remaining width left empty.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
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
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The button bar sits at the bottom, under the bound inputs.
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}

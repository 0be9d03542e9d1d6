/*
 * Edits one ENGENHARIA_OBRA row across four tabs of bound inputs, using ModeloCadastro to load the
 * row and to generate the INSERT and UPDATE. iniciarCadastro declares the ID_OBRA key and two
 * internal fields and fills every lookup combo from its table. It then either prepares a blank
 * insertion with default values or loads the row and remembers its status. salvarRegistro
 * validates, stamps the update date, draws or keeps the id, saves, logs the status when it differs
 * from the remembered one, and commits all of it together. The fields operacao and statusAnterior
 * carry state from loading through saving to the Save & New reset.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;
import java.sql.Types;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one ENGENHARIA_OBRA row, shown by Obras in place of its grid. The inputs are bound to
 * the columns by their names. The id is drawn from the column's sequence, and every save that
 * changes the status writes a row to ENGENHARIA_LOG_TRAMITACAO with the date and the user.
 */
public class ObrasCad extends ModeloCadastro {

    /**
     * Optional; when set, fechar calls it after closing.
     */
    private Callback callback;
    /**
     * Kept to run the lookup queries, the sequence call and the updates in the form's transaction.
     */
    private Acesso acesso;
    /**
     * Either insercao or alteracao; salvarRegistro uses it to choose between drawing a new id with
     * an INSERT and running an UPDATE.
     */
    private TipoOperacao operacao;
    /** The status the record had when loaded; null for a new record. */
    private String statusAnterior;
    /**
     * Internal ID_OBRA field. It is set from the key when editing and from the sequence when
     * inserting, and the log row reads its value back.
     */
    CampoValor campoId_obra;
    /**
     * Internal DT_ATUALIZACAO field with no input on screen; salvarRegistro sets it to today on
     * each save.
     */
    CampoValor campoDt_atualizacao;
    /**
     * Wraps the tab pane and is registered with the superclass through addContainer.
     */
    private JPanel pnlCorpo;
    /**
     * Kept as a field because permitirSalvar checks it and focus is sent to it.
     */
    private JTextField txtObra_nro;
    /**
     * Kept as a field so prepararInsercao can put today's date in it.
     */
    private EddyFormattedTextField txtDt_cadastro;
    /**
     * Holds plain strings, not Valor items; the selected text is what is stored in status_obra and
     * written to the log.
     */
    private JComboBox txtStatus_obra;
    /**
     * These combos are fields because iniciarCadastro fills them after construction and
     * permitirSalvar checks exercise, owner and street; their items are Valor objects.
     */
    private JComboBox txtId_exercicio;
    private JComboBox txtId_pessoa;
    private JComboBox txtId_bairrologradouro;
    private JComboBox txtId_padrao_construcao;
    private JComboBox txtId_tipo_construcao;
    /**
     * The four per-use type combos on the Habite-se tab get the same construction-type list as
     * txtId_tipo_construcao.
     */
    private JComboBox txtId_tipo_construcao_residencial;
    private JComboBox txtId_tipo_construcao_comercial;
    private JComboBox txtId_tipo_construcao_industrial;
    private JComboBox txtId_tipo_construcao_outros;

    /** Creates new form ObrasCad; a null key inserts, otherwise {id_obra} is loaded. */
    public ObrasCad(Acesso acesso, String[] valorChavePrimaria) {
        // initComponents must run first, because it creates pnlCorpo and the combos that
        // iniciarCadastro registers and fills.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected void eventoF3() {
        // Save & New keeps the form open after saving, reset for another obra.
        this.salvarRegistro(true);
    }

    @Override
    protected void eventoF4() {
        // Save & Close closes the form after a successful save.
        this.salvarRegistro(false);
    }

    @Override
    protected void eventoF5() {
        // Cancel closes without saving; the callback still fires through the overridden fechar.
        this.fechar();
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        // The table and key come before setValor, addCampoInterno and preencherCampos, which all
        // work on them.
        super.setTabela("ENGENHARIA_OBRA");
        super.getChavePrimaria().addCampo("ID_OBRA", Types.INTEGER, null);
        super.setValor(valorChavePrimaria);
        // ID_OBRA is also an internal field so salvarRegistro can set its value directly, which it
        // has to do before generating the INSERT.
        campoId_obra = super.addCampoInterno("ID_OBRA", Types.INTEGER, null);
        campoDt_atualizacao = super.addCampoInterno("DT_ATUALIZACAO", Types.DATE, null);
        super.addContainer(pnlCorpo);
        // The combos are filled before any loading, so the stored ids have items to be selected.
        // Exercises are listed newest first, with the id itself as the caption.
        preencherCombo("SELECT id_exercicio AS id, id_exercicio AS nome FROM exercicio ORDER BY 1 DESC", txtId_exercicio);
        preencherCombo("SELECT id_pessoa AS id, nome FROM pessoa ORDER BY nome", txtId_pessoa);
        // Each caption is the abbreviation, the street name and the neighbourhood, for example "R.
        // Central - Centro". With no abbreviation the PostgreSQL concatenation yields NULL, so
        // COALESCE falls back to the bare street name. Both inner joins also match on id_cidade,
        // so a street and a neighbourhood are paired only within the same city.
        preencherCombo("SELECT bl.id_bairrologradouro AS id, trim(COALESCE(ab.nome || ' ' || l.nome, l.nome)) || ' - ' || b.nome AS nome"
                + " FROM bairro_logradouro bl INNER JOIN logradouro l ON l.id_logradouro = bl.id_logradouro AND l.id_cidade = bl.id_cidade"
                + " INNER JOIN bairro b ON b.id_bairro = bl.id_bairro AND b.id_cidade = bl.id_cidade"
                + " LEFT JOIN abreviatura ab ON ab.id_abreviatura = l.id_abreviatura ORDER BY 2", txtId_bairrologradouro);
        preencherCombo("SELECT id_padrao_construcao AS id, descricao AS nome FROM padrao_construcao ORDER BY 2", txtId_padrao_construcao);
        // One query fills five combos, so the general type and the four per-use types offer the
        // same items.
        preencherCombo("SELECT id_tipo_construcao AS id, descricao AS nome FROM tipo_construcao ORDER BY 2", txtId_tipo_construcao,
                txtId_tipo_construcao_residencial, txtId_tipo_construcao_comercial, txtId_tipo_construcao_industrial, txtId_tipo_construcao_outros);
        if (valorChavePrimaria == null) {
            prepararInsercao();
        } else {
            operacao = TipoOperacao.alteracao;
            // The first key value is trimmed and parsed, so " 42" becomes 42; it must hold an
            // integer.
            campoId_obra.setValor(Integer.valueOf(valorChavePrimaria[0].trim()));
            super.preencherCampos(true);
            // Read after preencherCampos has selected the stored status, so a later save logs only
            // if the user picks a different one.
            statusAnterior = (String) txtStatus_obra.getSelectedItem();
        }
    }

    /** Each combo gets a blank item, then one Valor per row (columns id and nome) of the query. */
    private void preencherCombo(String sql, JComboBox... combos) {
        // One blank item with alias " " and no value heads each combo; vazio treats it as nothing
        // chosen.
        Valor vazio = new Valor();
        vazio.setAlias(" ");
        for (JComboBox combo : combos) {
            combo.addItem(vazio);
        }
        // Every query passed in must return an integer column named id and a text column named
        // nome.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            Valor v = new Valor();
            v.setValor(qry.getInt("id"));
            v.setAlias(qry.getString("nome"));
            // The same Valor instance is added to every combo in the list, so the combos share
            // their item objects.
            for (JComboBox combo : combos) {
                combo.addItem(v);
            }
        }
    }

    /** A new obra starts in the current exercise, registered today, with the status Andamento. */
    private void prepararInsercao() {
        operacao = TipoOperacao.insercao;
        // With no previous status, the first save of a new obra logs whatever status it has.
        statusAnterior = null;
        // The current exercise is selected by matching its text form against the items.
        selecionarItemCombo(txtId_exercicio, String.valueOf(Global.id_exercicio));
        // Index 0 is Andamento, the first entry of the status list.
        txtStatus_obra.setSelectedIndex(0);
        // The registration date defaults to today, written into the masked field.
        txtDt_cadastro.setText(Util.hoje());
    }

    /**
     * Validates and saves in the form's transaction, logging a change of status in the same
     * transaction; then resets for a new record (true) or closes (false). A failure keeps the form.
     */
    public void salvarRegistro(boolean inserirNovo) {
        // Validation runs before any database work, so a rejected save leaves the transaction
        // untouched.
        if (!permitirSalvar()) {
            return;
        }
        // Read once before saving and compared with statusAnterior below to decide whether to log.
        String status = (String) txtStatus_obra.getSelectedItem();
        try {
            // The update date is stamped on every save, both insertions and changes.
            campoDt_atualizacao.setValor(Util.hoje());
            if (operacao == TipoOperacao.insercao) {
                // The id is drawn from the sequence within the form's transaction before the
                // INSERT is generated, so the row and its log entry share it.
                campoId_obra.setValor(acesso.getPrimeiroValorInt(getTransacao(), "SELECT nextval('engenharia_obra_id_obra_seq')"));
                acesso.executarUpdate(getTransacao(), super.gerarSqlInsercao());
            } else if (acesso.executarUpdate(getTransacao(), super.gerarSqlAlteracao()) != 1) {
                throw new Exception("O registro nao foi salvo.");
            }
            // A new obra always logs its first status, and an edit logs only a real change. For
            // example, a row loaded as Andamento and saved as Aprovado writes one log row;
            // reopened and saved as Aprovado again, it writes none.
            if (status != null && !status.equals(statusAnterior)) {
                // Prepared on the form's own transaction, so the log entry commits or rolls back
                // together with the obra. LOCALTIMESTAMP(0) stamps the database's current time
                // without fractional seconds, and try-with-resources closes the statement.
                try (PreparedStatement ps = getTransacao().prepareStatement("INSERT INTO engenharia_log_tramitacao"
                        + " (id_obra, status_obra, data_tramitacao, alteracao_usuario) VALUES (?, ?, LOCALTIMESTAMP(0), ?)")) {
                    // The id comes from campoId_obra, which holds either the parsed key or the
                    // sequence value.
                    ps.setInt(1, (Integer) campoId_obra.getValor());
                    ps.setString(2, status);
                    // The login of the current user is recorded as the author of the change.
                    ps.setString(3, Global.Usuario.login);
                    ps.executeUpdate();
                }
            }
            // The obra and its log entry become permanent together here.
            getTransacao().commit();
        } catch (Exception e) {
            try {
                // A failing rollback is only printed, so the user still sees the original save
                // error.
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning keeps the form open with what was typed and skips the reset and the close.
            return;
        }
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private void novoRegistro() {
        // Clearing the key values detaches the form from the obra just saved.
        super.setValor(null);
        Util.limparCampos(pnlCorpo);
        // The previous transaction was committed; a fresh one serves the next obra.
        novaTransacao();
        // Called after limparCampos, because clearing afterwards would wipe the exercise, status
        // and date defaults it sets.
        prepararInsercao();
        txtObra_nro.requestFocus();
    }

    /** Closing always notifies the callback; in Obras, that brings the grid back. */
    @Override
    public void fechar() {
        // The superclass closes first, then the callback runs, so the refreshed grid sees the
        // committed row.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /** The grid lists an obra only with its exercise, owner and street, so those are required. */
    private boolean permitirSalvar() {
        // The obra number counts as blank when it is empty after trimming; the three combos are
        // checked through vazio. Any one of them missing blocks the save with one combined
        // message.
        if (txtObra_nro.getText().trim().length() == 0 || vazio(txtId_exercicio) || vazio(txtId_pessoa) || vazio(txtId_bairrologradouro)) {
            Util.mensagemAlerta("É necessário informar o exercício, o número da obra, o proprietário e o logradouro!");
            return false;
        }
        return true;
    }

    private static boolean vazio(JComboBox combo) {
        // Counts as empty when nothing is selected, when the selection is not a Valor, or when its
        // value is null, as with the blank first item.
        return !(combo.getSelectedItem() instanceof Valor) || ((Valor) combo.getSelectedItem()).getValor() == null;
    }

    /**
     * Must be called after construction for the caller to hear about the close.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Most inputs are local variables, because their setName is all that ties them to a column.
     * Only those that other methods read or fill are kept as fields.
     */
    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JLabel jLabel8 = new JLabel();
        JSeparator jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        JTabbedPane tabCorpo = new JTabbedPane();
        JPanel pnlObra = new JPanel();
        JPanel pnlEngenheiro = new JPanel();
        JPanel pnlAreas = new JPanel();
        JPanel pnlHabitese = new JPanel();
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator5 = new JSeparator();
        JButton btnIncluir = new JButton();
        JButton btnSalvar = new JButton();
        JButton btnCancelar = new JButton();

        // Routes focus from the form to the obra number through formFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Style 1 is bold, which sets the title apart from the plain labels.
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados da Obra");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The separator spans the width and the title sits at the left; the vertical group below
        // places the separator under the title.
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

        // Obra: the work, its owner and place, and its process.
        pnlObra.setBackground(new Color(255, 255, 255));
        JLabel jLabel1 = new JLabel("Exercício:");
        txtId_exercicio = new JComboBox();
        txtId_exercicio.setName("id_exercicio");
        JLabel jLabel2 = new JLabel("Nº da obra:");
        txtObra_nro = new JTextField();
        txtObra_nro.setName("obra_nro");
        JLabel jLabel3 = new JLabel("Nome da obra:");
        JTextField txtNome_obra = new JTextField();
        txtNome_obra.setName("nome_obra");
        JLabel jLabel4 = new JLabel("Solicitação:");
        JTextField txtSolicitacao = new JTextField();
        txtSolicitacao.setName("solicitacao");
        JLabel jLabel5 = new JLabel("Proprietário:");
        txtId_pessoa = new JComboBox();
        txtId_pessoa.setName("id_pessoa");
        JLabel jLabel6 = new JLabel("Procurar por:");
        JTextField txtProcurar_por = new JTextField();
        txtProcurar_por.setName("procurar_por");
        JLabel jLabel7 = new JLabel("Logradouro:");
        txtId_bairrologradouro = new JComboBox();
        txtId_bairrologradouro.setName("id_bairrologradouro");
        JLabel jLabel9 = new JLabel("Número:");
        EddyNumericField txtNro_logradouro = new EddyNumericField();
        // The street number accepts integers only.
        txtNro_logradouro.setIntegerOnly(true);
        txtNro_logradouro.setName("nro_logradouro");
        JLabel jLabel10 = new JLabel("CEP:");
        JTextField txtCep = new JTextField();
        txtCep.setName("cep");
        JLabel jLabel11 = new JLabel("Matrícula:");
        JTextField txtMatricula = new JTextField();
        txtMatricula.setName("matricula");
        JLabel jLabel12 = new JLabel("Quadra:");
        JTextField txtQuadra = new JTextField();
        txtQuadra.setName("quadra");
        JLabel jLabel13 = new JLabel("Lote:");
        JTextField txtLote = new JTextField();
        txtLote.setName("lote");
        JLabel jLabel14 = new JLabel("Protocolo:");
        JTextField txtNroprotocolo = new JTextField();
        txtNroprotocolo.setName("nroprotocolo");
        JLabel jLabel15 = new JLabel("Status:");
        txtStatus_obra = new JComboBox();
        // The status is stored as one of these seven texts, in this order; the first, Andamento,
        // is the default for a new obra.
        txtStatus_obra.setModel(new DefaultComboBoxModel(new String[] { "Andamento", "Comunique-se", "Aprovado", "Deferido", "Indeferido", "Embargado", "Cancelado" }));
        txtStatus_obra.setName("status_obra");
        JLabel jLabel16 = new JLabel("Planta/projeto:");
        JTextField txtPlanta_projeto = new JTextField();
        txtPlanta_projeto.setName("planta_projeto");
        JLabel jLabel17 = new JLabel("ART do alvará:");
        JTextField txtAlvara_num_art = new JTextField();
        txtAlvara_num_art.setName("alvara_num_art");
        JLabel jLabel18 = new JLabel("Data cadastro:");
        txtDt_cadastro = new EddyFormattedTextField();
        // The mask takes two, two and four digits separated by slashes.
        txtDt_cadastro.setMask("##/##/####");
        txtDt_cadastro.setName("dt_cadastro");
        JCheckBox chkIntegrar_obra = new JCheckBox("Integrar ao IPTU");
        chkIntegrar_obra.setBackground(new Color(255, 255, 255));
        // The check box is bound to the integrar_obra column by its name.
        chkIntegrar_obra.setName("integrar_obra");
        JLabel jLabel19 = new JLabel("Observações do informativo:");
        JTextArea txtInformativo_obs = new JTextArea();
        txtInformativo_obs.setName("informativo_obs");
        // The notes wrap at the width of the scroll pane instead of scrolling sideways.
        txtInformativo_obs.setLineWrap(true);
        JScrollPane jScrollPane1 = new JScrollPane(txtInformativo_obs);

        GroupLayout pnlObraLayout = new GroupLayout(pnlObra);
        pnlObra.setLayout(pnlObraLayout);
        // Automatic gaps take the place of the explicit preferred gaps used in the title and
        // button bars.
        pnlObraLayout.setAutocreateGaps(true);
        pnlObraLayout.setAutocreateContainerGaps(true);
        // Two label-and-input pairs side by side, with the first column's inputs able to stretch.
        // The notes label and the text area span the full width below them.
        pnlObraLayout.setHorizontalGroup(
            pnlObraLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlObraLayout.createSequentialGroup()
                .add(pnlObraLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel1).add(jLabel3).add(jLabel5).add(jLabel7).add(jLabel10).add(jLabel12).add(jLabel14).add(jLabel16).add(jLabel18))
                .add(pnlObraLayout.createParallelGroup(GroupLayout.LEADING).add(txtId_exercicio, 0, 250, Short.MAX_VALUE).add(txtNome_obra).add(txtId_pessoa, 0, 250, Short.MAX_VALUE)
                    .add(txtId_bairrologradouro, 0, 250, Short.MAX_VALUE).add(txtCep).add(txtQuadra).add(txtNroprotocolo).add(txtPlanta_projeto).add(txtDt_cadastro))
                .add(pnlObraLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel2).add(jLabel4).add(jLabel6).add(jLabel9).add(jLabel11).add(jLabel13).add(jLabel15).add(jLabel17))
                .add(pnlObraLayout.createParallelGroup(GroupLayout.LEADING).add(txtObra_nro).add(txtSolicitacao).add(txtProcurar_por).add(txtNro_logradouro).add(txtMatricula)
                    .add(txtLote).add(txtStatus_obra, 0, 250, Short.MAX_VALUE).add(txtAlvara_num_art).add(chkIntegrar_obra)))
            .add(jLabel19)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );
        // Nine paired rows aligned on the baseline, then the notes label and the text area, which
        // starts at 60 pixels high and is the part that grows vertically.
        pnlObraLayout.setVerticalGroup(
            pnlObraLayout.createSequentialGroup()
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtId_exercicio).add(jLabel2).add(txtObra_nro))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(txtNome_obra).add(jLabel4).add(txtSolicitacao))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5).add(txtId_pessoa).add(jLabel6).add(txtProcurar_por))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(txtId_bairrologradouro).add(jLabel9).add(txtNro_logradouro))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel10).add(txtCep).add(jLabel11).add(txtMatricula))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel12).add(txtQuadra).add(jLabel13).add(txtLote))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel14).add(txtNroprotocolo).add(jLabel15).add(txtStatus_obra))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel16).add(txtPlanta_projeto).add(jLabel17).add(txtAlvara_num_art))
            .add(pnlObraLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel18).add(txtDt_cadastro).add(chkIntegrar_obra))
            .add(jLabel19)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
        );
        tabCorpo.addTab("Obra", pnlObra);

        // Profissional: the engineer and the engineer's address.
        pnlEngenheiro.setBackground(new Color(255, 255, 255));
        JLabel jLabel20 = new JLabel("Engenheiro:");
        JTextField txtEngenheiro = new JTextField();
        txtEngenheiro.setName("engenheiro");
        JLabel jLabel21 = new JLabel("Fone:");
        JTextField txtFone_engenheiro = new JTextField();
        txtFone_engenheiro.setName("fone_engenheiro");
        JLabel jLabel22 = new JLabel("Logradouro:");
        JTextField txtLogradouro_engenheiro = new JTextField();
        txtLogradouro_engenheiro.setName("logradouro_engenheiro");
        JLabel jLabel23 = new JLabel("Número:");
        JTextField txtNro_logradouro_engenheiro = new JTextField();
        txtNro_logradouro_engenheiro.setName("nro_logradouro_engenheiro");
        JLabel jLabel24 = new JLabel("Bairro:");
        JTextField txtBairro_engenheiro = new JTextField();
        txtBairro_engenheiro.setName("bairro_engenheiro");
        JLabel jLabel25 = new JLabel("Cidade:");
        JTextField txtCidade_engenheiro = new JTextField();
        txtCidade_engenheiro.setName("cidade_engenheiro");
        JLabel jLabel26 = new JLabel("UF:");
        JTextField txtUf_engenheiro = new JTextField();
        txtUf_engenheiro.setName("uf_engenheiro");
        JLabel jLabel27 = new JLabel("CEP:");
        JTextField txtCep_engenheiro = new JTextField();
        txtCep_engenheiro.setName("cep_engenheiro");

        GroupLayout pnlEngenheiroLayout = new GroupLayout(pnlEngenheiro);
        pnlEngenheiro.setLayout(pnlEngenheiroLayout);
        pnlEngenheiroLayout.setAutocreateGaps(true);
        pnlEngenheiroLayout.setAutocreateContainerGaps(true);
        // A grid of two label-and-input pairs per row: name and phone, street and number,
        // neighbourhood and city, state and postcode.
        pnlEngenheiroLayout.setHorizontalGroup(
            pnlEngenheiroLayout.createSequentialGroup()
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel20).add(jLabel22).add(jLabel24).add(jLabel26))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.LEADING).add(txtEngenheiro).add(txtLogradouro_engenheiro).add(txtBairro_engenheiro).add(txtUf_engenheiro))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel21).add(jLabel23).add(jLabel25).add(jLabel27))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.LEADING).add(txtFone_engenheiro).add(txtNro_logradouro_engenheiro).add(txtCidade_engenheiro).add(txtCep_engenheiro))
        );
        pnlEngenheiroLayout.setVerticalGroup(
            pnlEngenheiroLayout.createSequentialGroup()
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel20).add(txtEngenheiro).add(jLabel21).add(txtFone_engenheiro))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel22).add(txtLogradouro_engenheiro).add(jLabel23).add(txtNro_logradouro_engenheiro))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel24).add(txtBairro_engenheiro).add(jLabel25).add(txtCidade_engenheiro))
            .add(pnlEngenheiroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel26).add(txtUf_engenheiro).add(jLabel27).add(txtCep_engenheiro))
        );
        tabCorpo.addTab("Profissional", pnlEngenheiro);

        // Áreas: the lot and the building, its standard and type.
        pnlAreas.setBackground(new Color(255, 255, 255));
        JLabel jLabel28 = new JLabel("Área do terreno:");
        // Area and frontage inputs are not set to integer-only, unlike the street number and the
        // habite-se number.
        EddyNumericField txtArea_terreno = new EddyNumericField();
        txtArea_terreno.setName("area_terreno");
        JLabel jLabel29 = new JLabel("Área construída:");
        EddyNumericField txtArea_construida = new EddyNumericField();
        txtArea_construida.setName("area_construida");
        JLabel jLabel30 = new JLabel("Área principal:");
        EddyNumericField txtArea_principal = new EddyNumericField();
        txtArea_principal.setName("area_principal");
        JLabel jLabel31 = new JLabel("Área secundária:");
        EddyNumericField txtArea_secundaria = new EddyNumericField();
        txtArea_secundaria.setName("area_secundaria");
        JLabel jLabel32 = new JLabel("Testada 1:");
        EddyNumericField txtTestada1 = new EddyNumericField();
        txtTestada1.setName("testada1");
        JLabel jLabel33 = new JLabel("Testada 2:");
        EddyNumericField txtTestada2 = new EddyNumericField();
        txtTestada2.setName("testada2");
        JLabel jLabel34 = new JLabel("Testada 3:");
        EddyNumericField txtTestada3 = new EddyNumericField();
        txtTestada3.setName("testada3");
        JLabel jLabel35 = new JLabel("Testada 4:");
        EddyNumericField txtTestada4 = new EddyNumericField();
        txtTestada4.setName("testada4");
        JLabel jLabel36 = new JLabel("Padrão:");
        txtId_padrao_construcao = new JComboBox();
        txtId_padrao_construcao.setName("id_padrao_construcao");
        JLabel jLabel37 = new JLabel("Tipo de construção:");
        txtId_tipo_construcao = new JComboBox();
        // Filled with the same construction-type list as the four per-use combos on the Habite-se
        // tab.
        txtId_tipo_construcao.setName("id_tipo_construcao");

        GroupLayout pnlAreasLayout = new GroupLayout(pnlAreas);
        pnlAreas.setLayout(pnlAreasLayout);
        pnlAreasLayout.setAutocreateGaps(true);
        pnlAreasLayout.setAutocreateContainerGaps(true);
        // Two label-and-input pairs per row, with the two combos on the last row able to stretch
        // from 200.
        pnlAreasLayout.setHorizontalGroup(
            pnlAreasLayout.createSequentialGroup()
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel28).add(jLabel30).add(jLabel32).add(jLabel34).add(jLabel36))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.LEADING).add(txtArea_terreno).add(txtArea_principal).add(txtTestada1).add(txtTestada3).add(txtId_padrao_construcao, 0, 200, Short.MAX_VALUE))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel29).add(jLabel31).add(jLabel33).add(jLabel35).add(jLabel37))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.LEADING).add(txtArea_construida).add(txtArea_secundaria).add(txtTestada2).add(txtTestada4).add(txtId_tipo_construcao, 0, 200, Short.MAX_VALUE))
        );
        pnlAreasLayout.setVerticalGroup(
            pnlAreasLayout.createSequentialGroup()
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel28).add(txtArea_terreno).add(jLabel29).add(txtArea_construida))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel30).add(txtArea_principal).add(jLabel31).add(txtArea_secundaria))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel32).add(txtTestada1).add(jLabel33).add(txtTestada2))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel34).add(txtTestada3).add(jLabel35).add(txtTestada4))
            .add(pnlAreasLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel36).add(txtId_padrao_construcao).add(jLabel37).add(txtId_tipo_construcao))
        );
        tabCorpo.addTab("Áreas", pnlAreas);

        // Habite-se: its number and dates, and the areas of each use with its construction type.
        pnlHabitese.setBackground(new Color(255, 255, 255));
        JLabel jLabel38 = new JLabel("Nº Habite-se:");
        EddyNumericField txtNrohabitese = new EddyNumericField();
        // The habite-se number accepts integers only.
        txtNrohabitese.setIntegerOnly(true);
        txtNrohabitese.setName("nrohabitese");
        JLabel jLabel39 = new JLabel("Área total:");
        EddyNumericField txtHab_area_total = new EddyNumericField();
        txtHab_area_total.setName("hab_area_total");
        JLabel jLabel40 = new JLabel("Emissão:");
        EddyFormattedTextField txtHab_dt_emissao = new EddyFormattedTextField();
        txtHab_dt_emissao.setMask("##/##/####");
        txtHab_dt_emissao.setName("hab_dt_emissao");
        JLabel jLabel41 = new JLabel("Aprovação:");
        EddyFormattedTextField txtHab_dt_aprovacao = new EddyFormattedTextField();
        txtHab_dt_aprovacao.setMask("##/##/####");
        txtHab_dt_aprovacao.setName("hab_dt_aprovacao");
        // Column headers for the per-use grid below: type, then the initial, to-regularise,
        // demolished and existing areas.
        JLabel jLabel42 = new JLabel("Tipo de construção");
        JLabel jLabel43 = new JLabel("Inicial construída");
        JLabel jLabel44 = new JLabel("A regularizar");
        JLabel jLabel45 = new JLabel("Demolida");
        JLabel jLabel46 = new JLabel("Existente");
        JLabel jLabel47 = new JLabel("Residencial:");
        txtId_tipo_construcao_residencial = new JComboBox();
        txtId_tipo_construcao_residencial.setName("id_tipo_construcao_residencial");
        // The residential row's areas use the plain hab_ names, and its existing area is
        // area_existente. The commercial, industrial and outros rows add the suffixes _comercial,
        // _industrial and _outros.
        EddyNumericField txtHab_area_ini_construida = new EddyNumericField();
        txtHab_area_ini_construida.setName("hab_area_ini_construida");
        EddyNumericField txtHab_area_regularizar = new EddyNumericField();
        txtHab_area_regularizar.setName("hab_area_regularizar");
        EddyNumericField txtHab_area_demolida = new EddyNumericField();
        txtHab_area_demolida.setName("hab_area_demolida");
        EddyNumericField txtArea_existente = new EddyNumericField();
        txtArea_existente.setName("area_existente");
        JLabel jLabel48 = new JLabel("Comercial:");
        txtId_tipo_construcao_comercial = new JComboBox();
        txtId_tipo_construcao_comercial.setName("id_tipo_construcao_comercial");
        EddyNumericField txtHab_area_ini_construida_comercial = new EddyNumericField();
        txtHab_area_ini_construida_comercial.setName("hab_area_ini_construida_comercial");
        EddyNumericField txtHab_area_regularizar_comercial = new EddyNumericField();
        txtHab_area_regularizar_comercial.setName("hab_area_regularizar_comercial");
        EddyNumericField txtHab_area_demolida_comercial = new EddyNumericField();
        txtHab_area_demolida_comercial.setName("hab_area_demolida_comercial");
        EddyNumericField txtHab_area_existente_comercial = new EddyNumericField();
        txtHab_area_existente_comercial.setName("hab_area_existente_comercial");
        JLabel jLabel49 = new JLabel("Industrial:");
        txtId_tipo_construcao_industrial = new JComboBox();
        txtId_tipo_construcao_industrial.setName("id_tipo_construcao_industrial");
        EddyNumericField txtHab_area_ini_construida_industrial = new EddyNumericField();
        txtHab_area_ini_construida_industrial.setName("hab_area_ini_construida_industrial");
        EddyNumericField txtHab_area_regularizar_industrial = new EddyNumericField();
        txtHab_area_regularizar_industrial.setName("hab_area_regularizar_industrial");
        EddyNumericField txtHab_area_demolida_industrial = new EddyNumericField();
        txtHab_area_demolida_industrial.setName("hab_area_demolida_industrial");
        EddyNumericField txtHab_area_existente_industrial = new EddyNumericField();
        txtHab_area_existente_industrial.setName("hab_area_existente_industrial");
        JLabel jLabel50 = new JLabel("Outros:");
        txtId_tipo_construcao_outros = new JComboBox();
        txtId_tipo_construcao_outros.setName("id_tipo_construcao_outros");
        EddyNumericField txtHab_area_ini_construida_outros = new EddyNumericField();
        txtHab_area_ini_construida_outros.setName("hab_area_ini_construida_outros");
        EddyNumericField txtHab_area_regularizar_outros = new EddyNumericField();
        txtHab_area_regularizar_outros.setName("hab_area_regularizar_outros");
        EddyNumericField txtHab_area_demolida_outros = new EddyNumericField();
        txtHab_area_demolida_outros.setName("hab_area_demolida_outros");
        EddyNumericField txtHab_area_existente_outros = new EddyNumericField();
        txtHab_area_existente_outros.setName("hab_area_existente_outros");

        GroupLayout pnlHabiteseLayout = new GroupLayout(pnlHabitese);
        pnlHabitese.setLayout(pnlHabiteseLayout);
        pnlHabiteseLayout.setAutocreateGaps(true);
        pnlHabiteseLayout.setAutocreateContainerGaps(true);
        // The top block holds the number and dates in two pairs at fixed 120 widths. The bottom
        // block is a grid with one row per use: a type combo that can stretch from 180, followed
        // by four area columns under their headers.
        pnlHabiteseLayout.setHorizontalGroup(
            pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHabiteseLayout.createSequentialGroup()
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel38).add(jLabel40))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(txtNrohabitese, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).add(txtHab_dt_emissao, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel39).add(jLabel41))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(txtHab_area_total, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).add(txtHab_dt_aprovacao, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
            .add(pnlHabiteseLayout.createSequentialGroup()
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel47).add(jLabel48).add(jLabel49).add(jLabel50))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel42).add(txtId_tipo_construcao_residencial, 0, 180, Short.MAX_VALUE).add(txtId_tipo_construcao_comercial, 0, 180, Short.MAX_VALUE)
                    .add(txtId_tipo_construcao_industrial, 0, 180, Short.MAX_VALUE).add(txtId_tipo_construcao_outros, 0, 180, Short.MAX_VALUE))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel43).add(txtHab_area_ini_construida).add(txtHab_area_ini_construida_comercial).add(txtHab_area_ini_construida_industrial).add(txtHab_area_ini_construida_outros))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel44).add(txtHab_area_regularizar).add(txtHab_area_regularizar_comercial).add(txtHab_area_regularizar_industrial).add(txtHab_area_regularizar_outros))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel45).add(txtHab_area_demolida).add(txtHab_area_demolida_comercial).add(txtHab_area_demolida_industrial).add(txtHab_area_demolida_outros))
                .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel46).add(txtArea_existente).add(txtHab_area_existente_comercial).add(txtHab_area_existente_industrial).add(txtHab_area_existente_outros)))
        );
        // An unrelated gap separates the number-and-dates block from the per-use grid.
        pnlHabiteseLayout.setVerticalGroup(
            pnlHabiteseLayout.createSequentialGroup()
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel38).add(txtNrohabitese).add(jLabel39).add(txtHab_area_total))
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel40).add(txtHab_dt_emissao).add(jLabel41).add(txtHab_dt_aprovacao))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel42).add(jLabel43).add(jLabel44).add(jLabel45).add(jLabel46))
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel47).add(txtId_tipo_construcao_residencial).add(txtHab_area_ini_construida).add(txtHab_area_regularizar).add(txtHab_area_demolida).add(txtArea_existente))
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel48).add(txtId_tipo_construcao_comercial).add(txtHab_area_ini_construida_comercial).add(txtHab_area_regularizar_comercial).add(txtHab_area_demolida_comercial).add(txtHab_area_existente_comercial))
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel49).add(txtId_tipo_construcao_industrial).add(txtHab_area_ini_construida_industrial).add(txtHab_area_regularizar_industrial).add(txtHab_area_demolida_industrial).add(txtHab_area_existente_industrial))
            .add(pnlHabiteseLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel50).add(txtId_tipo_construcao_outros).add(txtHab_area_ini_construida_outros).add(txtHab_area_regularizar_outros).add(txtHab_area_demolida_outros).add(txtHab_area_existente_outros))
        );
        tabCorpo.addTab("Habite-se", pnlHabitese);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        // pnlCorpo only wraps the tab pane, which fills the centre.
        pnlCorpo.setLayout(new BorderLayout());
        pnlCorpo.add(tabCorpo, BorderLayout.CENTER);
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo - F3");
        // The buttons call the same handlers as the function keys, so the mouse and the keyboard
        // behave the same.
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventoF3();
            }
        });

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar - F4");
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

        // The button bar sits at the bottom, under the tabs.
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * When the form gains focus, focus goes straight to the number of the obra.
     */
    private void formFocusGained(FocusEvent evt) {
        txtObra_nro.requestFocus();
    }
}

/*
 * Stand-in for the maker's register forms (not available): the form of one row of a
 * CadastroSimples screen, made from its columns (a text field, or a list of the rows of the
 * referenced table) and bound to them by name. The first column and the key columns are required.
 * A new row takes the next code of its table, or the code typed when the screen's code is manual.
 * Saving records the change and commits; closing calls the callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CadastroSimplesCad extends ModeloCadastro {

    private final CadastroSimples busca;
    private final JPanel pnlCorpo = new JPanel();
    private final Map<String, JComponent> obrigatorios = new LinkedHashMap<String, JComponent>();
    private TipoOperacao operacao;
    private CampoValor campoCodigo;
    private JTextField txtCodigo;
    private Callback callback;
    JComponent primeiro;

    public CadastroSimplesCad(Acesso acesso, CadastroSimples busca, String[] chave) {
        super(acesso);
        this.busca = busca;
        initComponents();
        setTabela(busca.getTabela());
        for (String campo : busca.getChavePrimaria()) {
            getChavePrimaria().addCampo(campo, Types.INTEGER, null);
        }
        if (txtCodigo == null) {
            campoCodigo = addCampoInterno(busca.getChavePrimaria()[0], Types.INTEGER, null);
        }
        addContainer(pnlCorpo);
        setValor(chave);
        if (chave == null) {
            operacao = TipoOperacao.insercao;
        } else {
            operacao = TipoOperacao.alteracao;
            preencherCampos(true);
            if (txtCodigo != null) {
                txtCodigo.setEditable(false);
            }
        }
    }

    @Override
    protected void eventoF3() {
        salvarRegistro(true);
    }

    @Override
    protected void eventoF4() {
        salvarRegistro(false);
    }

    @Override
    protected void eventoF5() {
        fechar();
    }

    /** Saves, then starts a new row (true) or closes (false); a failed save keeps the form. */
    private void salvarRegistro(boolean inserirNovo) {
        for (Map.Entry<String, JComponent> campo : obrigatorios.entrySet()) {
            JComponent c = campo.getValue();
            if (c instanceof JComboBox ? ((JComboBox) c).getSelectedItem() == null : ((JTextField) c).getText().trim().isEmpty()) {
                Util.mensagemAlerta("É necessário preencher o campo " + campo.getKey() + "!");
                return;
            }
        }
        String[] chave = busca.getChavePrimaria();
        String sql;
        try {
            if (operacao == TipoOperacao.insercao && campoCodigo != null) {
                try (Statement st = getTransacao().createStatement();
                        ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(" + chave[0] + "), 0) + 1 FROM " + busca.getTabela())) {
                    rs.next();
                    campoCodigo.setValor(rs.getInt(1));
                }
            }
            sql = (operacao == TipoOperacao.insercao ? gerarSqlInsercao() : gerarSqlAlteracao()) + " RETURNING " + String.join(", ", chave);
        } catch (Exception e) {
            novaTransacao();
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        if (!busca.gravar(getTransacao(), busca.getTabela(), operacao == TipoOperacao.insercao ? "INCLUSAO" : "ALTERACAO", sql)) {
            return;
        }
        if (inserirNovo) {
            operacao = TipoOperacao.insercao;
            setValor(null);
            Util.limparCampos(pnlCorpo);
            if (txtCodigo != null) {
                txtCodigo.setEditable(true);
            }
            primeiro.requestFocusInWindow();
        } else {
            fechar();
        }
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A label and an input for the typed code, if any, and for each column of the screen. */
    private void initComponents() {
        setLayout(new BorderLayout());
        JLabel lblTitulo = new JLabel("Dados - " + busca.titulo);
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 102, 0)),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        add(lblTitulo, BorderLayout.NORTH);

        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        pnlCorpo.setBackground(Color.WHITE);
        GroupLayout.ParallelGroup rotulos = layout.createParallelGroup(GroupLayout.TRAILING);
        GroupLayout.ParallelGroup campos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        List<String[]> colunas = new ArrayList<String[]>(Arrays.asList(busca.getColunas()));
        if (busca.chaveManual) {
            colunas.add(0, new String[]{busca.getChavePrimaria()[0], "Código"});
        }
        for (String[] coluna : colunas) {
            JComponent campo;
            if (coluna.length == 2) {
                campo = new JTextField();
            } else {
                JComboBox<Valor> combo = new JComboBox<Valor>();
                for (Object[] linha : busca.consultar("SELECT x." + coluna[0] + ", " + coluna[3] + " FROM " + coluna[2] + " x ORDER BY 2, 1")) {
                    Valor item = new Valor();
                    item.setValor(linha[0]);
                    item.setAlias(String.valueOf(linha[1]));
                    combo.addItem(item);
                }
                combo.setSelectedIndex(-1);
                campo = combo;
            }
            campo.setName(coluna[0]);
            campo.setFont(new Font("Dialog", 0, 11));
            if (primeiro == null || Arrays.asList(busca.getChavePrimaria()).contains(coluna[0])) {
                obrigatorios.put(coluna[1], campo);
            }
            if (primeiro == null) {
                primeiro = campo;
                txtCodigo = busca.chaveManual ? (JTextField) campo : null;
            }
            JLabel rotulo = new JLabel(coluna[1] + ":");
            rotulo.setFont(new Font("Dialog", 0, 10));
            rotulos.add(rotulo);
            campos.add(campo, GroupLayout.DEFAULT_SIZE, 300, 400);
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(rotulo).add(campo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(rotulos)
                .addPreferredGap(LayoutStyle.RELATED).add(campos).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBaixo.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(0, 102, 0)));
        String[] textos = {"Salvar & Novo - F3", "Salvar & Fechar - F4", "Cancelar - F5"};
        for (int i = 0; i < textos.length; i++) {
            final int tecla = i;
            JButton botao = new JButton(textos[i]);
            botao.setFont(new Font("Dialog", 0, 11));
            botao.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (tecla == 0) {
                        eventoF3();
                    } else if (tecla == 1) {
                        eventoF4();
                    } else {
                        eventoF5();
                    }
                }
            });
            pnlBaixo.add(botao);
        }
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}

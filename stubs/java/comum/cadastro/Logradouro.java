/*
 * Stand-in for the maker's register of streets (not available), on the shared register screen:
 * name, abbreviation and city. Beside the grid are the districts the selected street crosses, with
 * their number range (BAIRRO_LOGRADOURO), which obras and properties point at; they are added and
 * removed there and go with their street. With the manual setting the code of a new street is
 * typed.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class Logradouro extends CadastroSimples {

    private final JPanel pnlBairros = new JPanel(new BorderLayout());
    private final DefaultTableModel bairros = new DefaultTableModel(new String[]{"Bairro", "Nº inicial", "Nº final"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return false;
        }
    };
    private final JTable tblBairros = new JTable(bairros);
    private final List<Object> idsBairros = new ArrayList<Object>();
    final JComboBox<Valor> cmbBairro = new JComboBox<Valor>();
    final JTextField txtInicial = new JTextField(4);
    final JTextField txtFinal = new JTextField(4);

    public Logradouro(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, boolean logradouroManual) {
        super(acesso, callback, login, sistema, "Logradouro");
        chaveManual = logradouroManual;
        JPanel pnlNovo = new JPanel(new GridLayout(2, 1));
        JPanel pnlFaixa = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlFaixa.add(cmbBairro);
        pnlFaixa.add(new JLabel("nº"));
        pnlFaixa.add(txtInicial);
        pnlFaixa.add(new JLabel("a"));
        pnlFaixa.add(txtFinal);
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBotoes.add(botao("Adicionar bairro"));
        pnlBotoes.add(botao("Remover bairro"));
        pnlNovo.add(pnlFaixa);
        pnlNovo.add(pnlBotoes);
        cmbBairro.setPreferredSize(new Dimension(150, 22));
        pnlBairros.add(new JLabel("Bairros do logradouro"), BorderLayout.NORTH);
        pnlBairros.add(new JScrollPane(tblBairros), BorderLayout.CENTER);
        pnlBairros.add(pnlNovo, BorderLayout.SOUTH);
        pnlBairros.setPreferredSize(new Dimension(330, 200));
        addSubmenu(pnlBairros);
        getTabelaListagem().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                atualizarBairros();
            }
        });
    }

    private JButton botao(final String texto) {
        JButton b = new JButton(texto);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (texto.startsWith("Adicionar")) {
                    adicionarBairro();
                } else {
                    removerBairro();
                }
            }
        });
        return b;
    }

    @Override
    protected String getTabela() {
        return "LOGRADOURO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_LOGRADOURO", "ID_CIDADE"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}, {"ID_ABREVIATURA", "Abreviatura", "ABREVIATURA", "x.nome"},
                {"ID_CIDADE", "Cidade", "CIDADE", "x.nome"}};
    }

    /** The districts are hidden while the form is shown. */
    @Override
    public void exibirGrid(boolean exibir) {
        super.exibirGrid(exibir);
        pnlBairros.setVisible(exibir);
    }

    /** Lists the districts of the selected street and offers the other districts of its city. */
    private void atualizarBairros() {
        String[] chave = getChaveSelecao();
        bairros.setRowCount(0);
        idsBairros.clear();
        cmbBairro.removeAllItems();
        if (chave == null) {
            return;
        }
        for (Object[] linha : consultar("SELECT bl.id_bairrologradouro, b.nome, bl.nr_inicial, bl.nr_final FROM bairro_logradouro bl"
                + " JOIN bairro b ON b.id_bairro = bl.id_bairro AND b.id_cidade = bl.id_cidade"
                + " WHERE bl.id_logradouro = ? AND bl.id_cidade = ? ORDER BY 2", Integer.valueOf(chave[0]), Integer.valueOf(chave[1]))) {
            idsBairros.add(linha[0]);
            bairros.addRow(new Object[]{linha[1], linha[2], linha[3]});
        }
        for (Object[] linha : consultar("SELECT id_bairro, nome FROM bairro WHERE id_cidade = ? ORDER BY 2", Integer.valueOf(chave[1]))) {
            Valor item = new Valor();
            item.setValor(linha[0]);
            item.setAlias(String.valueOf(linha[1]));
            cmbBairro.addItem(item);
        }
    }

    private void adicionarBairro() {
        String[] chave = getChaveSelecao();
        Valor bairro = (Valor) cmbBairro.getSelectedItem();
        if (chave == null || bairro == null) {
            Util.mensagemInformacao("Selecione o logradouro e o bairro!");
            return;
        }
        Integer[] faixa = new Integer[2];
        try {
            faixa[0] = txtInicial.getText().trim().isEmpty() ? null : Integer.valueOf(txtInicial.getText().trim());
            faixa[1] = txtFinal.getText().trim().isEmpty() ? null : Integer.valueOf(txtFinal.getText().trim());
        } catch (NumberFormatException ex) {
            Util.mensagemAlerta("Número inválido!");
            return;
        }
        if (gravar(getTransacao(), "BAIRRO_LOGRADOURO", "INCLUSAO", "INSERT INTO bairro_logradouro"
                + " (id_bairrologradouro, id_bairro, id_logradouro, id_cidade, nr_inicial, nr_final) VALUES"
                + " ((SELECT COALESCE(MAX(id_bairrologradouro), 0) + 1 FROM bairro_logradouro), ?, ?, ?, ?, ?) RETURNING id_bairrologradouro",
                bairro.getValor(), Integer.valueOf(chave[0]), Integer.valueOf(chave[1]), faixa[0], faixa[1])) {
            txtInicial.setText("");
            txtFinal.setText("");
            atualizarBairros();
        }
    }

    /** A district still used by an obra or a property is not removed. */
    private void removerBairro() {
        int linha = tblBairros.getSelectedRow();
        if (linha == -1) {
            Util.mensagemInformacao("Selecione um bairro!");
        } else if (Util.confirmado("Deseja remover o bairro do logradouro?") && gravar(getTransacao(), "BAIRRO_LOGRADOURO", "EXCLUSAO",
                "DELETE FROM bairro_logradouro WHERE id_bairrologradouro = ? RETURNING id_bairrologradouro", idsBairros.get(linha))) {
            atualizarBairros();
        }
    }
}

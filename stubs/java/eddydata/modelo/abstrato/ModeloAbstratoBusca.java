/*
 * Stand-in for the maker's search-screen library (not available): a panel with a search field, a
 * "search by" and an "order by" choice, a grid filled from the subclass's SQL and the buttons
 * Incluir (F3), Alterar (F4), Excluir (F5) and Sair (F6). A form added with add(Component) takes
 * the grid's place while exibirGrid(false) is in force.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public abstract class ModeloAbstratoBusca extends JPanel {

    private static final int LIMITE_PARCIAL = 100;

    protected JTextField txtBuscar = new JTextField(20);
    protected JComboBox txtFiltrar = new JComboBox();
    protected JComboBox txtOrdenar = new JComboBox();
    protected JCheckBox chkExibirTodos = new JCheckBox("Exibir todos");
    protected JTable tblListagem = new JTable();
    protected JPanel pnlMenuPrincipal = new JPanel(new FlowLayout(FlowLayout.LEFT));
    protected JLabel lblSair = new JLabel("Sair - F6");

    private final Connection transacao;
    private final EddyTableModel modelo = new EddyTableModel();
    private final List<String[]> chaves = new ArrayList<String[]>();
    private final JPanel pnlBusca = new JPanel(new BorderLayout());
    private final JScrollPane pnlGrid = new JScrollPane(tblListagem);
    private boolean exibirParcial;
    private boolean gridVisivel = true;
    private boolean carregado;

    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        transacao = acesso.novaTransacao();
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 12));
        JPanel pnlCampos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCampos.add(new JLabel("Buscar:"));
        pnlCampos.add(txtBuscar);
        pnlCampos.add(new JLabel("por"));
        pnlCampos.add(txtFiltrar);
        pnlCampos.add(new JLabel("ordenar por"));
        pnlCampos.add(txtOrdenar);
        pnlCampos.add(chkExibirTodos);
        chkExibirTodos.setVisible(false);
        pnlBusca.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
        pnlBusca.add(lblTitulo, BorderLayout.NORTH);
        pnlBusca.add(pnlCampos, BorderLayout.CENTER);
        add(pnlBusca, BorderLayout.NORTH);

        for (String nome : getFiltrarNomes()) {
            txtFiltrar.addItem(nome);
        }
        for (String nome : getOrdenarNomes()) {
            txtOrdenar.addItem(nome);
        }
        tblListagem.setModel(modelo);
        tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblListagem.setAutoCreateRowSorter(false);
        add(pnlGrid, BorderLayout.CENTER);

        pnlMenuPrincipal.add(botao("Incluir - F3", KeyEvent.VK_F3));
        pnlMenuPrincipal.add(botao("Alterar - F4", KeyEvent.VK_F4));
        pnlMenuPrincipal.add(botao("Excluir - F5", KeyEvent.VK_F5));
        lblSair.setForeground(Color.BLUE);
        lblSair.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tecla(KeyEvent.VK_F6);
            }
        });
        pnlMenuPrincipal.add(lblSair);
        add(pnlMenuPrincipal, BorderLayout.SOUTH);

        ActionListener recarregar = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preencherGrid();
            }
        };
        txtBuscar.addActionListener(recarregar);
        txtFiltrar.addActionListener(recarregar);
        txtOrdenar.addActionListener(recarregar);
        chkExibirTodos.addActionListener(recarregar);
        tblListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    tecla(KeyEvent.VK_F4);
                }
            }
        });
        for (int t = KeyEvent.VK_F3; t <= KeyEvent.VK_F6; t++) {
            final int tecla = t;
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla, 0), "buscaF" + tecla);
            getActionMap().put("buscaF" + tecla, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    tecla(tecla);
                }
            });
        }
    }

    private JButton botao(String texto, final int tecla) {
        JButton b = new JButton(texto);
        b.setFont(new Font("Dialog", Font.PLAIN, 11));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tecla(tecla);
            }
        });
        return b;
    }

    /** The F-keys act only while the grid is shown; an embedded form has keys of its own. */
    private void tecla(int tecla) {
        if (!gridVisivel) {
            return;
        }
        if (tecla == KeyEvent.VK_F3) {
            inserir();
        } else if (tecla == KeyEvent.VK_F4) {
            alterar();
        } else if (tecla == KeyEvent.VK_F5) {
            eventoF5();
        } else {
            eventoF6();
        }
    }

    // ---- hooks of the subclasses ----

    protected abstract String condicoesSqlGrid();

    protected abstract void inserir();

    protected abstract void alterar();

    protected abstract String getTabela();

    protected abstract String[] getGridColunas();

    protected abstract String getGridSql();

    protected abstract int[] getGridColunasTamanho();

    protected abstract String[] getFiltrarNomes();

    protected abstract String[] getFiltrarCampos();

    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    protected abstract String[] getOrdenarCampos();

    protected abstract String[] getChavePrimaria();

    protected abstract boolean remover(String[] chave);

    protected abstract void aoFechar();

    protected abstract void eventoF6();

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected void aposRemover(String[] chave) {
    }

    public String getOrderGroupBy() {
        return null;
    }

    /**
     * Removes the selected row: remover(chave) decides; when it answers true the row of
     * getTabela() with that key is deleted here, after a confirmation.
     */
    protected void eventoF5() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }
        if (remover(chave) && Util.confirmado("Deseja remover o registro selecionado?")) {
            try (PreparedStatement ps = transacao.prepareStatement(sqlRemocao())) {
                for (int i = 0; i < chave.length; i++) {
                    ps.setString(i + 1, chave[i]);
                }
                ps.executeUpdate();
                transacao.commit();
            } catch (SQLException ex) {
                try {
                    transacao.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Util.erro("Falha ao remover o registro.", ex);
                return;
            }
            aposRemover(chave);
            preencherGrid();
        }
    }

    /** DELETE of the row of getTabela() whose key columns read as the texts given as parameters. */
    protected String sqlRemocao() {
        return "DELETE FROM " + getTabela() + " WHERE CAST(" + String.join(" AS TEXT) = ? AND CAST(", getChavePrimaria()) + " AS TEXT) = ?";
    }

    // ---- grid ----

    public Connection getTransacao() {
        return transacao;
    }

    public JTable getTabelaListagem() {
        return tblListagem;
    }

    public EddyTableModel getEddyTableModel() {
        return modelo;
    }

    public void setExibirItensParcialmente(boolean exibirParcial) {
        this.exibirParcial = exibirParcial;
        chkExibirTodos.setVisible(exibirParcial);
    }

    public String inserirClausulaParcial(String sql) {
        return exibirParcial ? sql + "\nLIMIT " + LIMITE_PARCIAL : sql;
    }

    /** "" or " WHERE " followed by condicoesSqlGrid() and the extra condition, joined by AND. */
    public String prepararCondicoesSql(String extra) {
        List<String> condicoes = new ArrayList<String>();
        String fixa = condicoesSqlGrid();
        if (fixa != null && fixa.trim().length() > 0) {
            condicoes.add(fixa);
        }
        if (extra != null && extra.trim().length() > 0) {
            condicoes.add(extra);
        }
        return condicoes.isEmpty() ? "" : " WHERE " + String.join(" AND ", condicoes);
    }

    /**
     * The grid query: getGridSql(), its fixed conditions, the typed search on the chosen field
     * (text fields by prefix for the first option and by substring for the others, other types by
     * equality), getOrderGroupBy(), the chosen order and, unless "show all" is ticked, the limit.
     */
    protected String getSql() {
        String out = getGridSql() + prepararCondicoesSql("");
        String valor = txtBuscar.getText();
        int idx = txtFiltrar.getSelectedIndex();
        if (idx != -1 && valor.length() > 0) {
            String campo = getFiltrarCampos()[idx];
            int[] tipos = getFiltrarTipo();
            int tipo;
            if (tipos != null && tipos.length > idx && tipos[idx] != -99) {
                tipo = tipos[idx];
            } else {
                tipo = tipoColunaGrid(idx);
            }
            out += prepararCondicoesSql("").length() == 0 ? " WHERE " : " AND ";
            if (tipo == Types.VARCHAR || tipo == Types.CHAR) {
                out += "upper(" + campo + ") LIKE " + Util.quotarStr(((idx > 0 ? "%" : "") + valor + "%").toUpperCase());
            } else {
                out += campo + " = " + Util.formatarValor(tipo, valor);
            }
        }
        String orderGroupBy = getOrderGroupBy();
        if (orderGroupBy != null && orderGroupBy.length() != 0) {
            out += '\n' + orderGroupBy;
        }
        if (txtOrdenar.getSelectedIndex() != -1) {
            out += " ORDER BY " + getOrdenarCampos()[txtOrdenar.getSelectedIndex()];
        }
        return chkExibirTodos.isSelected() ? out : inserirClausulaParcial(out);
    }

    private int tipoColunaGrid(int coluna) {
        try (Statement st = transacao.createStatement();
                ResultSet rs = st.executeQuery(getGridSql() + prepararCondicoesSql("") + " LIMIT 0")) {
            return rs.getMetaData().getColumnType(coluna + 1);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Runs getSql() and shows the first getGridColunas() columns; the key columns are kept aside. */
    public void preencherGrid() {
        carregado = true;
        if (modelo.getColumnCount() == 0) {
            criarColunas();
        }
        modelo.clearRows(true);
        chaves.clear();
        String sql = getSql();
        if (sql == null || sql.length() == 0) {
            return;
        }
        try (Statement st = transacao.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            String[] colunasChave = getChavePrimaria();
            int visiveis = Math.min(modelo.getColumnCount(), md.getColumnCount());
            while (rs.next()) {
                EddyTableModel.Row linha = modelo.addRow(false);
                for (int i = 0; i < visiveis; i++) {
                    linha.setCellData(i, Util.exibirValor(md.getColumnType(i + 1), rs.getObject(i + 1)));
                }
                String[] chave = new String[colunasChave.length];
                for (int i = 0; i < chave.length; i++) {
                    chave[i] = rs.getString(colunasChave[i].contains(".") ? colunasChave[i].substring(colunasChave[i].indexOf('.') + 1) : colunasChave[i]);
                }
                chaves.add(chave);
            }
            transacao.commit();
        } catch (SQLException ex) {
            try {
                transacao.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Util.erro("Falha ao preencher a listagem.", ex);
        }
        modelo.fireTableDataChanged();
    }

    public void atualizarGrid() {
        preencherGrid();
    }

    private void criarColunas() {
        List<String> titulos = new ArrayList<String>();
        for (String t : getGridColunas()) {
            titulos.add(t);
        }
        if (getGridColunasExtras() != null) {
            for (String t : getGridColunasExtras()) {
                titulos.add(t);
            }
        }
        for (String t : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(t);
            modelo.addColumn(c);
        }
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; tamanhos != null && i < tamanhos.length && i < tblListagem.getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
    }

    public int getPosicaoSelecao() {
        int linha = tblListagem.getSelectedRow();
        return linha == -1 ? -1 : tblListagem.convertRowIndexToModel(linha);
    }

    public String[] getChaveSelecao() {
        int linha = getPosicaoSelecao();
        return linha == -1 || linha >= chaves.size() ? null : chaves.get(linha);
    }

    // ---- embedding ----

    public void addSubmenu(JPanel submenu) {
        add(submenu, BorderLayout.EAST);
    }

    /** Hides the search, the grid and its keys (false) so a form added with add() takes their place. */
    public void exibirGrid(boolean exibir) {
        gridVisivel = exibir;
        pnlBusca.setVisible(exibir);
        pnlMenuPrincipal.setVisible(exibir);
        if (exibir) {
            add(pnlGrid, BorderLayout.CENTER);
        } else {
            remove(pnlGrid);
        }
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        revalidate();
        repaint();
    }

    @Override
    public void remove(Component comp) {
        super.remove(comp);
        revalidate();
        repaint();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (!carregado) {
            preencherGrid();
        }
    }

    /** The screen's own connection is closed: a register opened again gets a new one. */
    public void fechar() {
        try {
            transacao.rollback();
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        aoFechar();
    }
}

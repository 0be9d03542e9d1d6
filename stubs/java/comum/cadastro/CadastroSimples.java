/*
 * Stand-in for what the maker's register screens (not available) have in common: a subclass names
 * its table, its key and its columns, and this search screen lists them (the code, then each
 * column, a reference to another table by that row's text), opens CadastroSimplesCad to insert
 * and edit, and removes the selected row. Every change is recorded in USUARIO_ROTINA with the
 * login and the module given; a row still referenced elsewhere is not removed. Closing the screen
 * calls the callback given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class CadastroSimples extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;
    private final String login;
    private final String sistema;
    final String titulo;
    /** True when the code of a new row is typed by the user instead of being the next one. */
    protected boolean chaveManual;

    public CadastroSimples(Acesso acesso, Callback callback, String login, String sistema, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        this.login = login;
        this.sistema = sistema;
        this.titulo = titulo;
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        preencherGrid();
    }

    @Override
    protected abstract String getTabela();

    @Override
    protected abstract String[] getChavePrimaria();

    /**
     * The columns of the form: {column, label} or, for a reference to another table,
     * {column, label, that table, the text of its row as an expression over the alias x}.
     */
    protected abstract String[][] getColunas();

    /** The text shown for a column of the row t: the column itself or the referenced row's text. */
    static String expressao(String[] coluna) {
        return coluna.length == 2 ? "t." + coluna[0]
                : "(SELECT " + coluna[3] + " FROM " + coluna[2] + " x WHERE x." + coluna[0] + " = t." + coluna[0] + ")";
    }

    @Override
    protected String[] getGridColunas() {
        List<String> nomes = new ArrayList<String>();
        nomes.add("Código");
        for (String[] coluna : getColunas()) {
            nomes.add(coluna[1]);
        }
        return nomes.toArray(new String[0]);
    }

    @Override
    protected String[] getFiltrarCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("t." + getChavePrimaria()[0]);
        for (String[] coluna : getColunas()) {
            campos.add(expressao(coluna));
        }
        return campos.toArray(new String[0]);
    }

    /** The shown columns, then the key columns, which the grid keeps aside. */
    @Override
    protected String getGridSql() {
        return "SELECT " + String.join(", ", getFiltrarCampos()) + ", t." + String.join(", t.", getChavePrimaria())
                + " FROM " + getTabela() + " t";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        cadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(chave);
        }
    }

    /** Shows the form in the grid's place; closing it brings the refreshed grid back. */
    private void cadastro(String[] chave) {
        final CadastroSimplesCad cad = new CadastroSimplesCad(acesso, this, chave);
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                txtBuscar.requestFocus();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.primeiro.requestFocusInWindow();
    }

    /** Removes the row after a confirmation; the base deletes nothing, as false is returned. */
    @Override
    protected boolean remover(String[] chave) {
        if (Util.confirmado("Deseja remover o registro selecionado?")) {
            if (gravar(getTransacao(), getTabela(), "EXCLUSAO", sqlRemocao() + " RETURNING " + String.join(", ", getChavePrimaria()), (Object[]) chave)) {
                preencherGrid();
            }
        }
        return false;
    }

    /**
     * Runs an INSERT, UPDATE or DELETE that returns the key of its row, records the change with
     * that key and commits. On failure all is undone and the user is told; a removal refused by a
     * reference to the row gets its own message.
     */
    boolean gravar(Connection transacao, String tabela, String operacao, String sql, Object... parametros) {
        try (PreparedStatement ps = transacao.prepareStatement(sql);
                PreparedStatement rotina = transacao.prepareStatement(
                        "INSERT INTO usuario_rotina (login, sistema, tabela, chave, operacao) VALUES (?, ?, ?, ?, ?)")) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            List<String> chave = new ArrayList<String>();
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("O registro não foi encontrado.");
                }
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    chave.add(rs.getString(i));
                }
            }
            Object[] valores = {login, sistema, tabela, String.join(",", chave), operacao};
            for (int i = 0; i < valores.length; i++) {
                rotina.setObject(i + 1, valores[i]);
            }
            rotina.executeUpdate();
            transacao.commit();
            return true;
        } catch (SQLException ex) {
            try {
                transacao.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (operacao.equals("EXCLUSAO") && "23503".equals(ex.getSQLState())) {
                Util.mensagemAlerta("O registro está em uso e não pode ser removido!");
            } else {
                Util.erro("Falha ao gravar o registro.", ex);
            }
            return false;
        }
    }

    /** The rows of a query with parameters, read on the screen's transaction. */
    List<Object[]> consultar(String sql, Object... parametros) {
        List<Object[]> linhas = new ArrayList<Object[]>();
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object[] linha = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < linha.length; i++) {
                        linha[i] = rs.getObject(i + 1);
                    }
                    linhas.add(linha);
                }
            }
            getTransacao().commit();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return linhas;
    }

    @Override
    protected void eventoF6() {
        fechar();
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}

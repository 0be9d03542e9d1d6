/*
 * Lists rows of the BANCO table in a searchable grid built on ModeloAbstratoBusca, supplying its
 * query, column titles, widths, filter and sort fields and key column. Inserting or editing swaps
 * the grid for a BancoCad panel in the same container, and that panel's callback removes it, shows
 * and refills the grid and moves focus back. Deleting runs a DELETE on the screen's transaction,
 * then commits and refreshes, or rolls back and reports the error. On close, the callback given to
 * the constructor is run if there is one.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JFrame;

import org.postgresql.util.PSQLException;

public class Banco extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the screen closes; may be null.
     */
    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Banco(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "BANCO");
        // Whenever the panel itself gains focus, focus is passed on to the search field so typing
        // goes straight into the search.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        this.callback = callback;
        this.acesso = acesso;
        this.login = login;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;

        setExibirItensParcialmente(true);

        // Runs last, after every field is set, so the grid is filled as soon as the screen is
        // built.
        preencherGrid();
    }

    protected void eventoF3() {
        inserir();
    }

    protected void eventoF4() {
        alterar();
    }

    protected void eventoF5() {
        super.eventoF5();
    }

    protected void eventoF6() {
        // When lblSair is shown the screen closes through fechar; otherwise the whole window is
        // disposed, which needs the top-level ancestor to be a JFrame or the cast fails.
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }

    }

    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String chave[] = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected, so editing is refused with a
        // message.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(final ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // An insertion opens BancoCad with no key, even if a key was passed in.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final BancoCad cad = new BancoCad(acesso, chave);
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // getSelectedRow is -1 with no selection, so only a selected first row sends focus
                // to the search field; any other case focuses the table.
                if (Banco.this.tblListagem.getSelectedRow() != 0) {
                    Banco.this.tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the edit panel is added, so the panel takes the grid's place.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "BANCO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Nome", "Número", "Agência", "Conta"};
    }

    protected String getGridSql() {
        // AGENCIA and CONTA get their check digit after a hyphen only when it is non-empty:
        // AGENCIA 1234 with DV_AGENCIA 5 shows 1234-5, and an empty or NULL DV shows 1234, since a
        // NULL comparison falls to the else branch.
        return "SELECT NOME, "
                + "NUMERO, "
                + "AGENCIA || case when DV_AGENCIA <> '' then '-' || DV_AGENCIA else '' end, "
                + "CONTA || case when DV_CONTA <> '' then '-' || DV_CONTA else '' end, "
                // campo chave escondido:
                + "ID_BANCO "
                + "FROM BANCO";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{400, 70, 100, 100};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Filters match the raw columns, so a search on agency or account compares without the
        // check digit.
        return new String[]{"NOME", "NUMERO", "AGENCIA", "CONTA"};
    }

    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_BANCO"};
    }

    protected boolean remover(String chave[]) {
        int selecao = super.getPosicaoSelecao();
        // The confirmation names the selected row by its first and fourth grid cells, name and
        // account.
        EddyTableModel.Row linha = super.getEddyTableModel().getRow(selecao);
        if (Util.confirmado("Deseja apagar banco:  " + linha.getCell(0).getData() + " - " + linha.getCell(3).getData())) {
            String sql = "DELETE FROM BANCO WHERE ID_BANCO = " + chave[0];
            Statement stmt = null;
            try {
                stmt = getTransacao().createStatement();
                stmt.executeUpdate(sql);
                getTransacao().commit();
                atualizarGrid();
            } catch (PSQLException e) {
                e.printStackTrace();
                // A foreign-key failure named fk_banco has its own message; other database errors
                // are shown as they come.
                if (e.getMessage().contains("fk_banco")) {
                    Util.mensagemErro("Banco relacionado com VERIFICAR, não pode ser apagado!");
                } else {
                    Util.erro("Falha ao apagar banco.", e);
                }
                // Rollback failures are ignored so the message already shown is the one the user
                // keeps.
                try {
                    getTransacao().rollback();
                } catch (Exception ee) {
                }
            } catch (SQLException ex) {
                // Any other SQLException gets the generic failure message and the same rollback;
                // the PSQLException branch comes first because it is the more specific type.
                Util.erro("Falha ao apagar banco.", ex);
                try {
                    getTransacao().rollback();
                } catch (Exception ee) {
                }
            } finally {
                // The statement is closed on every path, including after a failed commit.
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // false is returned on every path; a successful delete has already refreshed the grid
        // itself.
        return false;
    }

    protected void aoFechar() {
        // The null check lets the screen be built without a callback.
        if (callback != null) {
            callback.acao();
        }
    }
}

/*
 * Provides a search screen over the engenharia_informativo table. It supplies the table, grid
 * columns, filter fields, ordering fields and key to a base search model that drives the grid.
 * Insert and edit hide the grid and menu and embed an InformativoCad form. The form's callback
 * removes it, shows the grid again, reloads it and restores the menu. Removal deletes the selected
 * row in the screen's transaction and commits it. getSql builds the search query from the grid
 * SQL, the selected filter and search text, the ordering and the partial-display setting. aoFechar
 * notifies the callback passed to the constructor.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Informativo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public Informativo(Acesso acesso, Callback callback) {

        super(acesso, Global.id_aplicativo);

        // When the panel gains focus, focus is passed to the search field, so typing goes straight
        // into the search.
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }

        });

        this.callback = callback;
        this.acesso = acesso;

        // With partial display on, getSql limits the result through inserirClausulaParcial unless
        // "show all" is checked.
        setExibirItensParcialmente(true);
        
    }

    @Override
    protected void eventoF6() {
        // When the exit label is visible, the screen is closed with fechar; otherwise the window
        // that holds it is disposed, and that window is cast to JFrame.
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String condicoesSqlGrid() {
        return "";
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected; in that case the user is asked to pick one instead
        // of opening the form.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }

    }

    protected void cadastro(final ModeloCadastro.TipoOperacao operacao, String[] chave) {

        // An insertion always opens the form with no key, even if the caller passed one.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        super.pnlMenuPrincipal.setVisible(false);

        final InformativoCad cad = new InformativoCad(acesso, chave);

        cad.setCallback(new Callback() {

            // Reverses the setup below: it removes the form, shows the grid again, reloads the
            // data and restores the main menu.
            public void acao() {

                remove(cad);

                exibirGrid(true);

                preencherGrid();

                // Focus goes to the table unless the selected row index is 0; in that case it goes
                // to the search field.
                if (tblListagem.getSelectedRow() != 0) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
                pnlMenuPrincipal.setVisible(true);

            }

        });

        // The grid is hidden before the form is added, so only the form is visible while editing.
        exibirGrid(false);

        add(cad);

        cad.setVisible(true);

        cad.requestFocus();

    }

    @Override
    protected String getTabela() {
        return "engenharia_informativo";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição"};
    }

    @Override
    protected String getGridSql() {
        return "select a.id_informativo,a.descricao from engenharia_informativo a ";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{75, 150};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Descrição"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"a.id_informativo", "a.descricao"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Código", "Descrição"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"a.id_informativo", "a.descricao"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // A single key column, so remover reads the id from chave[0].
        return new String[]{"id_informativo"};
    }

    @Override
    protected boolean remover(String[] chave) {

        int selecao = super.getPosicaoSelecao();
        super.getEddyTableModel().getRow(selecao);

        // Nothing is deleted unless the user confirms.
        if (Util.confirmado("Deseja remover o "
                + "informativo")) {

            String sql = "DELETE FROM engenharia_informativo "
                    + "WHERE id_informativo = " + chave[0] + " ";
            Statement stmt = null;
            try {
                stmt = getTransacao().createStatement();

                stmt.executeUpdate(sql);

                stmt.close();

                // The commit comes before the grid refresh, so the refreshed grid no longer shows
                // the deleted row.
                getTransacao().commit();

                atualizarGrid();
            } catch (SQLException e) {
                try {
                    // On failure the transaction is rolled back before the error is rethrown
                    // unchecked; a failed rollback is only printed.
                    getTransacao().rollback();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                throw new RuntimeException(e);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Returns false on every path, whether or not a row was deleted.
        return false;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; a null callback means nothing is notified on close.
        if (callback != null) {
            callback.acao();
        }
    }

    //CONDICOES
    @Override
    protected String getSql() {

        Object valor = txtBuscar.getText();
        String out = getGridSql();

        String condicoes_primarias = prepararCondicoesSql("");
        String group_by = getOrderGroupBy();

        if (group_by == null || group_by.length() == 0) {
            group_by = "";
        }

        int[] tipos = null;
        Statement stmt = null;

        try {
            stmt = getTransacao().createStatement();
            // Runs the base query once only to read the column types from its metadata. These
            // types are used when a filter field has no declared type.
            ResultSet rs = stmt.executeQuery(out + condicoes_primarias + group_by);
            ResultSetMetaData metaData = rs.getMetaData();

            tipos = new int[metaData.getColumnCount()];

            for (int i = 0; i < tipos.length; i++) {
                tipos[i] = metaData.getColumnType(i + 1);
            }
            out += condicoes_primarias;

            int idx;
            if ((idx = txtFiltrar.getSelectedIndex()) != -1) {

                String[] filtrar_campos = getFiltrarCampos();
                int[] filtrar_tipo = getFiltrarTipo();

                String cSelecionado = filtrar_campos[idx];
                int tipo = -1;

                // A declared type wins unless it is -99. In that case the type comes from the
                // result column at the same index, which assumes the filter fields are in the same
                // order as the selected columns.
                if (filtrar_tipo != null && filtrar_tipo.length > idx && filtrar_tipo[idx] != -99) {
                    tipo = filtrar_tipo[idx];
                } else {
                    tipo = tipos[idx];
                }

                if (!valor.equals("")) {

                    // WHERE is added only when the base conditions are empty; otherwise the filter
                    // is joined to them with AND.
                    if (condicoes_primarias.length() == 0) {
                        out += " WHERE ";
                    } else {
                        out += " AND ";
                    }

                    String inicio = "";
                    String fim = "";
                    String condicao;

                    // Text fields use a case-insensitive LIKE. A leading % is added only for
                    // filter indexes above 0, so the first field matches by prefix and the others
                    // by substring. For example, "rua" on Descrição gives upper(a.descricao) LIKE
                    // with "%RUA%".
                    if (tipo == Types.VARCHAR || tipo == Types.CHAR) {
                        condicao = " LIKE ";
                        if (txtFiltrar.getSelectedIndex() > 0) {
                            inicio = "%";
                        }
                        fim = "%";
                        cSelecionado = "upper(" + cSelecionado + ")";
                    } else {
                        condicao = " = ";
                    }

                    out += cSelecionado + condicao + Util.formatarValor(tipo, (inicio + valor + fim).toUpperCase());

                }
            }

            // The group/order clause goes after the filter condition, so it comes after every
            // WHERE condition.
            String orderGroupBy = getOrderGroupBy();
            if (orderGroupBy != null && orderGroupBy.length() != 0) {
                out += '\n' + orderGroupBy;
            }

            if (txtOrdenar.getSelectedIndex() != -1) {
                out += " ORDER BY " + getOrdenarCampos()[txtOrdenar.getSelectedIndex()];
            }

            // When "show all" is unchecked, the query is limited by the base model's partial
            // clause.
            if (!chkExibirTodos.isSelected()) {
                out = inserirClausulaParcial(out);
            }

            System.out.println("SQL da busca: " + out);

            return out;

        } catch (Exception e) {

            // Any error is shown to the user and an empty query is returned instead of being
            // rethrown.
            JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.", "Erro", JOptionPane.ERROR_MESSAGE);

            return "";

        } finally {

            try {
                if (stmt != null) {
                    // Closing the statement also closes the metadata result set opened from it.
                    stmt.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }

}

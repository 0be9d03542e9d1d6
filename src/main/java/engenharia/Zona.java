/*
 * Lists territorial zones from IPTU_ZONA, limited to the current exercise, and opens a ZonaCad
 * form inside the same panel to insert or edit one. The base search class drives the grid through
 * the overridden getters for SQL, columns, filters, ordering and the composite key ID_ZONA plus
 * ID_EXERCICIO. While a form is open the grid is hidden. The form's callback removes the form,
 * shows and refills the grid and restores focus. Closing this screen runs the callback given to
 * the constructor.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;

public class Zona extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public Zona(Acesso acesso, Callback callback) {
        super(acesso, "Zona Territorial");
        // Focus arriving at the panel is passed on to the search field, so typing starts a search
        // at once.
        super.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        this.callback = callback;
        this.acesso = acesso;
        super.setExibirItensParcialmente(true);
        super.preencherGrid();
    }

    @Override
    protected void eventoF6() {
        // When the base class's exit label is visible, the screen closes through fechar. Otherwise
        // the top-level window is disposed; it must be a JFrame or the cast fails.
        if (super.lblSair.isVisible()) {
            super.fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String condicoesSqlGrid() {
        // Restricts the grid to rows whose ID_EXERCICIO equals the exercise currently held in
        // Global.id_exercicio.
        return "ID_EXERCICIO = " + Global.id_exercicio;
    }

    @Override
    protected void inserir() {
        this.cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            this.cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // Insertion always starts with a null key, which is what makes ZonaCad enter insert mode
        // instead of loading a record.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final ZonaCad cad = new ZonaCad(acesso, chave);
        cad.setCallback(new Callback() {

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // No selection gives -1, which also sends focus to the table. Only a selection of
                // the first row sends focus to the search field.
                if (tblListagem.getSelectedRow() != 0) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "IPTU_ZONA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"C\ufffddigo", "Descrição", "Valor"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_ZONA, DESCRICAO, VALOR, ID_EXERCICIO FROM IPTU_ZONA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{20, 300, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_ZONA", "DESCRICAO", "VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"ID_ZONA", "DESCRICAO", "VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ZONA", "ID_EXERCICIO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}

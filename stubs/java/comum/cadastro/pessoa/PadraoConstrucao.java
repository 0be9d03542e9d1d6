/*
 * Stand-in for the maker's register of construction standards (not available), on the shared
 * register screen.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class PadraoConstrucao extends CadastroSimples {

    public PadraoConstrucao(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Padrão da Construção");
    }

    @Override
    protected String getTabela() {
        return "PADRAO_CONSTRUCAO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_PADRAO_CONSTRUCAO"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"DESCRICAO", "Descrição"}};
    }
}

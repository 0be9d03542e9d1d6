/*
 * Stand-in for the maker's register of construction types (not available), on the shared register
 * screen.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class TipoConstrucao extends CadastroSimples {

    public TipoConstrucao(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Tipo de Construção");
    }

    @Override
    protected String getTabela() {
        return "TIPO_CONSTRUCAO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_TIPO_CONSTRUCAO"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"DESCRICAO", "Descrição"}};
    }
}

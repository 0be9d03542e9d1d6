/*
 * Stand-in for the maker's register of cities (not available), on the shared register screen: name
 * and state.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Cidade extends CadastroSimples {

    public Cidade(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Cidade");
    }

    @Override
    protected String getTabela() {
        return "CIDADE";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CIDADE"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}, {"UF", "UF"}};
    }
}

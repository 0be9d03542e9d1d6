/*
 * Stand-in for the maker's register of religions (not available), on the shared register screen:
 * an id and a name, as no project SQL reads it.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class Religiao extends CadastroSimples {

    public Religiao(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Religião");
    }

    @Override
    protected String getTabela() {
        return "RELIGIAO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_RELIGIAO"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}};
    }
}

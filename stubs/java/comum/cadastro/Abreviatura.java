/*
 * Stand-in for the maker's register of abbreviations of street and district names (not available),
 * on the shared register screen.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Abreviatura extends CadastroSimples {

    public Abreviatura(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Abreviatura");
    }

    @Override
    protected String getTabela() {
        return "ABREVIATURA";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ABREVIATURA"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}};
    }
}

/*
 * Stand-in for the maker's register of districts (not available), on the shared register screen:
 * name, abbreviation and city.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Bairro extends CadastroSimples {

    public Bairro(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Bairro");
    }

    @Override
    protected String getTabela() {
        return "BAIRRO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_BAIRRO", "ID_CIDADE"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}, {"ID_ABREVIATURA", "Abreviatura", "ABREVIATURA", "x.nome"},
                {"ID_CIDADE", "Cidade", "CIDADE", "x.nome"}};
    }
}

/*
 * Stand-in for the maker's register of professions (not available), on the shared register screen.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class Profissao extends CadastroSimples {

    public Profissao(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Profissão");
    }

    @Override
    protected String getTabela() {
        return "PROFISSAO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_PROFISSAO"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}};
    }
}

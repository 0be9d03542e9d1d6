/*
 * Stand-in for the maker's register of people (not available), on the shared register screen:
 * name, CPF or CNPJ and profession. The flags and the exercise it is given are not used.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class Pessoa extends CadastroSimples {

    public Pessoa(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, boolean usa_cartao_cidadao,
            boolean opcao1, boolean opcao2, int id_exercicio) {
        super(acesso, callback, login, sistema, "Pessoa");
    }

    @Override
    protected String getTabela() {
        return "PESSOA";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_PESSOA"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NOME", "Nome"}, {"CPF_CNPJ", "CPF/CNPJ"}, {"ID_PROFISSAO", "Profissão", "PROFISSAO", "x.nome"}};
    }
}

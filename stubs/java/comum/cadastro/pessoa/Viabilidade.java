/*
 * Stand-in for the maker's register of feasibility requests (not available), on the shared
 * register screen: the columns the certificate reads.
 */
package comum.cadastro.pessoa;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroSimples;

public class Viabilidade extends CadastroSimples {

    public Viabilidade(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, login, sistema, "Viabilidade");
    }

    @Override
    protected String getTabela() {
        return "VIABILIDADE";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_VIABILIDADE"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"PROPRIETARIO", "Proprietário"}, {"RAMO_ATIVIDADE", "Ramo de atividade"},
                {"ENDERECO_VIABILIDADE", "Endereço"}, {"NUMERO_VIABILIDADE", "Número"}, {"BAIRRO_VIABILIDADE", "Bairro"}};
    }
}

/*
 * Stand-in for the maker's register of properties (not available), on the shared register screen:
 * number, CEP and the street stretch (BAIRRO_LOGRADOURO) they are on. The exercise it is given is
 * not used.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Imovel extends CadastroSimples {

    public Imovel(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, int id_exercicio) {
        super(acesso, callback, login, sistema, "Imóvel");
    }

    @Override
    protected String getTabela() {
        return "IMOVEL";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_IMOVEL"};
    }

    @Override
    protected String[][] getColunas() {
        return new String[][]{{"NR_IMOVEL", "Número"}, {"CEP", "CEP"}, {"ID_BAIRROLOGRADOURO", "Logradouro", "BAIRRO_LOGRADOURO",
                    "(SELECT COALESCE(a.nome || ' ', '') || l.nome FROM logradouro l LEFT JOIN abreviatura a ON a.id_abreviatura = l.id_abreviatura"
                    + " WHERE l.id_logradouro = x.id_logradouro AND l.id_cidade = x.id_cidade) || ' - ' || (SELECT b.nome FROM bairro b"
                    + " WHERE b.id_bairro = x.id_bairro AND b.id_cidade = x.id_cidade)"}};
    }
}

/*
 * Prints each register report (cities, neighbourhoods, streets, zones and taxpayers) through its
 * dialog and checks the text, first in the default order and then in each order option passed to
 * ver, where the sorted names must come out in the listed sequence. preparar seeds rows that the
 * tests share with on conflict do nothing, so a rerun against a database that already holds them
 * does not fail. The street, zone and people tests add their own rows on top of that.
 */
package engenharia.relatorios;

import static engenharia.relatorios.Relatorios.assertOrdem;
import static engenharia.relatorios.Relatorios.ver;
import static org.junit.Assert.assertFalse;

import comum.cadastro.ComboGlobal;

import engenharia.BaseTeste;
import engenharia.Dialogos;

import org.junit.Before;
import org.junit.Test;

/** The register reports, each in every order its dialog offers. */
public class RelatoriosCadastroTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        // Sets city 1 as the default; the neighbourhood and street reports are expected to list
        // only that city's rows, and anything seeded for city 901 must stay out.
        ComboGlobal.padraoCidade = 1;
        // Neighbourhood 81 is inserted for both city 1 and city 901, so the reports must tell the
        // two apart by city and not by id alone.
        executar("insert into cidade (id_cidade, nome, uf) values (901, 'ZETA', 'MG'), (902, 'ALFA', 'SC'), (903, 'MEIO', 'AC') on conflict do nothing",
                "insert into bairro (id_bairro, id_cidade, nome) values (81, 1, 'VILA NOVA'), (82, 1, 'AEROPORTO'), (81, 901, 'OUTRA CIDADE') on conflict do nothing");
    }

    @Test
    public void cidades() throws Exception {
        assertOrdem(ver(new DlgImprimirCidade(acesso())), "RELATÓRIO DE CIDADES", "901", "ZETA", "MG", "902", "ALFA", "SC", "903", "MEIO", "AC", "ADMINISTRADOR");
        assertOrdem(ver(new DlgImprimirCidade(acesso()), "Ordem de cidade"), "ALFA", "MEIO", "ZETA");
        // Sorting by state gives AC, MG, SC, which puts MEIO before ZETA before ALFA, unlike both
        // the id order and the name order.
        assertOrdem(ver(new DlgImprimirCidade(acesso()), "Ordem de UF"), "MEIO", "ZETA", "ALFA");
    }

    @Test
    public void bairrosDaCidadeDoOrgao() throws Exception {
        String texto = ver(new DlgImprimirBairro(acesso()));
        assertOrdem(texto, "PREFEITURA MUNICIPAL", "81", "VILA NOVA", "82", "AEROPORTO");
        assertFalse(texto.contains("OUTRA CIDADE"));
        assertOrdem(ver(new DlgImprimirBairro(acesso()), "Ordem de nome"), "AEROPORTO", "VILA NOVA");
    }

    @Test
    public void logradourosDaCidadeDoOrgao() throws Exception {
        // Street 82 carries abbreviation 91 and so prints as RUA ACACIAS, while 81 has none and
        // prints bare; link 83 ties the same ids to city 901 and must not appear.
        executar("insert into abreviatura (id_abreviatura, nome) values (91, 'RUA') on conflict do nothing",
                "insert into logradouro (id_logradouro, id_cidade, nome, id_abreviatura) values (81, 1, 'XAVIER', null), (82, 1, 'ACACIAS', 91),"
                + " (81, 901, 'LONGE', null) on conflict do nothing",
                "insert into bairro_logradouro (id_bairrologradouro, id_bairro, id_logradouro, id_cidade, nr_inicial, nr_final)"
                + " values (81, 81, 81, 1, 1, 99), (82, 82, 82, 1, 100, 200), (83, 81, 81, 901, 5, 6) on conflict do nothing");
        String texto = ver(new DlgImprimirLogradouro(acesso()));
        assertOrdem(texto, "RELATÓRIO DE LOGRADOUROS", "81", "XAVIER", "VILA NOVA", "1", "99", "82", "RUA ACACIAS", "AEROPORTO", "100", "200");
        assertFalse(texto.contains("LONGE"));
        assertOrdem(ver(new DlgImprimirLogradouro(acesso()), "Ordem de nome"), "RUA ACACIAS", "XAVIER");
    }

    @Test
    public void zonas() throws Exception {
        // Zones are emptied first so only these two are listed. The expected values use
        // String.format with the JVM's default locale, so 10.5 is matched as 10,50 or 10.50
        // depending on that locale.
        executar("delete from iptu_zona", "insert into iptu_zona (id_zona, id_exercicio, descricao, valor) values (1, 2026, 'ZONA URBANA', 10.5), (2, 2026, 'AREA RURAL', 3)");
        assertOrdem(ver(new DlgImprimirZona(acesso())), "RELATÓRIO DE ZONAS", "1", "ZONA URBANA", String.format("%.2f", 10.5), "2", "AREA RURAL", String.format("%.2f", 3.0));
        assertOrdem(ver(new DlgImprimirZona(acesso()), "Ordem de descrição"), "AREA RURAL", "ZONA URBANA");
    }

    @Test
    public void pessoas() throws Exception {
        executar("insert into pessoa (id_pessoa, nome, cpf_cnpj) values (81, 'ZILDA ROCHA', '11122233344'), (82, 'ALICE LIMA', '55566677788') on conflict do nothing");
        assertOrdem(ver(new DlgImprimirPessoa(acesso())), "RELATÓRIO DE CONTRIBUINTES", "81", "ZILDA ROCHA", "11122233344", "82", "ALICE LIMA", "55566677788");
        // By id ZILDA (81) comes first; in name order the two swap.
        assertOrdem(ver(new DlgImprimirPessoa(acesso()), "Ordem de nome"), "ALICE LIMA", "ZILDA ROCHA");
    }
}

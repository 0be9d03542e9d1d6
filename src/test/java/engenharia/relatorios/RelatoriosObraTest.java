/*
 * Prints the permits and certificates for one work or viability request and checks the text. Each
 * test builds the dialog, names the record to pick with escolher, fires eventoF4 to run the
 * search, fills typed fields with digitar and then reads the printed text. The works RESIDENCIA
 * SOUZA, which has built areas, and GALPAO PEREIRA, which has none, are expected to exist after
 * preparar. Several tests change static settings in Global (the certificate models and the logged
 * organisation), and every later test would see them, so restaurar sets them back after each test.
 */
package engenharia.relatorios;

import static engenharia.relatorios.Relatorios.assertOrdem;
import static engenharia.relatorios.Relatorios.digitar;
import static engenharia.relatorios.Relatorios.escolher;
import static engenharia.relatorios.Relatorios.ver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import engenharia.BaseTeste;
import engenharia.Dialogos;
import engenharia.Global;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The permits and certificates of one work (or viability request) picked with F4. */
public class RelatoriosObraTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        Relatorios.obras();
    }

    @After
    public void restaurar() {
        Global.modelo_alvara_construcao = 0;
        Global.modelo_certidao = 0;
        Global.Orgao.id = "020000";
    }

    /**
     * Today's date in the dd/MM/yyyy form the documents print, computed once when the class loads.
     */
    private static final String HOJE = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    @Test
    public void alvaraDeConstrucaoNosDoisModelos() throws Exception {
        DlgAlvaraConstrucao dlg = new DlgAlvaraConstrucao(acesso());
        // In every test escolher comes before eventoF4, so the pick is already in place when F4
        // runs its search.
        escolher("RESIDENCIA SOUZA");
        dlg.eventoF4();
        assertOrdem(ver(dlg), "PREFEITURA MUNICIPAL", "ALVARÁ DE CONSTRUÇÃO", "Obra nº:", "101", "P15", "MARIA SOUZA", "CONSTRUÇÃO DE RESIDÊNCIA",
                "RUA DAS FLORES 120 Lote L3 Quadra Q7 JD CENTRO", String.format("%.2f", 150.5), "CARLOS LIMA", "ART777", HOJE);

        // Model 1 turns the permit into one running sentence. A new dialog is built after the
        // switch and picks work 102, protocol P16.
        Global.modelo_alvara_construcao = 1;
        dlg = new DlgAlvaraConstrucao(acesso());
        escolher("GALPAO PEREIRA");
        dlg.eventoF4();
        assertOrdem(ver(dlg), "ALVARÁ DE CONSTRUÇÃO", "Alvará de construção nº 102, protocolo nº P16: fica autorizado(a) JOAO PEREIRA a executar AMPLIAÇÃO DE GALPÃO");
    }

    @Test
    public void alvaraDeDemolicao() throws Exception {
        DlgDemolicao dlg = new DlgDemolicao(acesso());
        escolher("RESIDENCIA SOUZA");
        dlg.eventoF4();
        // The demolished area is typed with a decimal comma and is expected back exactly as typed.
        // In this document the owner's address joins abbreviation and street as RUA.DAS, with no
        // space.
        digitar(dlg, "txtAreaDemolida", "45,5");
        assertOrdem(ver(dlg), "ALVARÁ DE DEMOLIÇÃO", "MARIA SOUZA, infra-assinado, proprietário do imóvel localizado à RUA.DAS FLORES nº 120, Lote L3, Quadra Q7,"
                + " Loteamento / Bairro JD CENTRO na cidade de CIDADE", "45,5", "12345678900", "CREA 5060", "CIDADE, ");
    }

    @Test
    public void habiteSeSemOrgaoNoModeloUmERecusadoSemArea() throws Exception {
        // With certificate model 1 the habite-se carries no organisation heading, which the
        // assertFalse below checks.
        Global.modelo_certidao = 1;
        DlgHabiteSe dlg = new DlgHabiteSe(acesso());
        escolher("RESIDENCIA SOUZA");
        dlg.eventoF4();
        digitar(dlg, "txtObservacao", "SEM PENDENCIAS");
        digitar(dlg, "txtGuiche", "7");
        // This option adds the registry line with the property's matrícula to the text.
        String texto = ver(dlg, "Imprimir registro do cartório");
        // The number reads 15 over the current year. The three built areas 120.0 + 30.5 + 12.0 add
        // up to the 162.5 total, which is formatted with a grouping separator. Here the address is
        // written RUA. DAS, with a space.
        assertOrdem(texto, "HABITE-SE", "15/" + LocalDate.now().getYear(), "101", "MARIA SOUZA", "RUA. DAS FLORES, nº 120, JD CENTRO", "L3", "Q7",
                "02/03/2026", "P15", String.format("%.2f", 120.0), String.format("%.2f", 30.5), String.format("%.2f", 12.0),
                "ÁREA TOTAL: " + String.format("%,.2f", 162.5) + " m²", "Trata-se de aprovação de projeto de RESIDENCIA SOUZA, junto a este setor com o padrao MEDIO tipo ALVENARIA",
                "Matrícula nº M555 do II Registro de Cartório,", "Observação: SEM PENDENCIAS", HOJE);
        assertFalse(texto.contains("PREFEITURA MUNICIPAL"));

        dlg = new DlgHabiteSe(acesso());
        escolher("GALPAO PEREIRA");
        dlg.eventoF4();
        // GALPAO PEREIRA has zero built areas, so printing is refused: ver gives null and the
        // warning checked below is the last dialog shown.
        assertNull(ver(dlg));
        assertEquals("Não é possível emitir o Habita-Se com as áreas construidas zeradas!", Dialogos.ultima());
    }

    @Test
    public void certidaoDeViabilidade() throws Exception {
        // The table is emptied so the two rows inserted here are the only ones; request 5 appears
        // in the text as protocol 5/2026.
        executar("delete from viabilidade", "insert into viabilidade (id_viabilidade, proprietario, ramo_atividade, endereco_viabilidade, numero_viabilidade,"
                + " bairro_viabilidade) values (5, 'PADARIA BOM PAO', 'PANIFICACAO', 'RUA DAS FLORES', '45', 'CENTRO'),"
                + " (6, 'OFICINA ZE', 'MECANICA', 'AV BRASIL', '900', 'VILA NOVA')");
        DlgViabilidade dlg = new DlgViabilidade(acesso());
        escolher("PADARIA BOM PAO");
        dlg.eventoF4();
        // The chief's name, upper-case in the body and lower-case at the signature, depends on the
        // engenharia_configuracao row.
        assertOrdem(ver(dlg), "CERTIDÃO DE VIABILIDADE", "5/2026", "ANA CHEFE , chefe de projetos da PREFEITURA MUNICIPAL, atendendo ao Protocolo de nº 5/2026"
                + " em nome de PADARIA BOM PAO", "PADARIA BOM PAO", "PANIFICACAO", "RUA DAS FLORES, Nº 45", "CENTRO", "ana chefe", "CREA 5060", "CIDADE, ");

        // without the configuration row there is no chief
        executar("create temp table conf as select * from engenharia_configuracao", "delete from engenharia_configuracao");
        // The configuration rows are copied to a temporary table and put back in finally, so a
        // failed assertion does not leave later tests without a chief.
        try {
            dlg = new DlgViabilidade(acesso());
            escolher("OFICINA ZE");
            dlg.eventoF4();
            // With no configuration row the chief's name prints empty, leaving only the space
            // before the comma.
            assertOrdem(ver(dlg), "CERTIDÃO DE VIABILIDADE", " , chefe de projetos da PREFEITURA MUNICIPAL, atendendo ao Protocolo de nº 6/2026 em nome de OFICINA ZE");
        } finally {
            executar("insert into engenharia_configuracao select * from conf", "drop table conf");
        }
    }

    @Test
    public void certidoesComOrgaoECidadeDoOrgaoLogado() throws Exception {
        // Organisation 030000 sits in city 92, SERRA AZUL. Once it is the logged one, each
        // certificate must be headed and dated with its name and city instead of PREFEITURA
        // MUNICIPAL and CIDADE.
        executar("insert into cidade values (92, 'SERRA AZUL', 'SP') on conflict do nothing",
                "insert into contabil_orgao (id_orgao, nome, id_cidade) values ('030000', 'CAMARA MUNICIPAL', 92) on conflict do nothing",
                "delete from viabilidade", "insert into viabilidade (id_viabilidade, proprietario, ramo_atividade, endereco_viabilidade, numero_viabilidade,"
                + " bairro_viabilidade) values (5, 'PADARIA BOM PAO', 'PANIFICACAO', 'RUA DAS FLORES', '45', 'CENTRO')");
        Global.Orgao.id = "030000";
        try {
            DlgDemolicao dem = new DlgDemolicao(acesso());
            escolher("RESIDENCIA SOUZA");
            dem.eventoF4();
            digitar(dem, "txtAreaDemolida", "45,5");
            assertOrdem(ver(dem), "CAMARA MUNICIPAL", "na cidade de SERRA AZUL", "SERRA AZUL, ");

            DlgHabiteSe hab = new DlgHabiteSe(acesso());
            escolher("RESIDENCIA SOUZA");
            hab.eventoF4();
            assertOrdem(ver(hab), "CAMARA MUNICIPAL", "HABITE-SE", "SERRA AZUL");

            DlgUsoSolo uso = new DlgUsoSolo(acesso());
            escolher("GALPAO PEREIRA");
            uso.eventoF4();
            digitar(uso, "txtMotivo", "ABERTURA DE EMPRESA");
            assertOrdem(ver(uso), "CAMARA MUNICIPAL", "nesta cidade de SERRA AZUL.", "OBS: Deverá constar que a CAMARA MUNICIPAL");

            DlgViabilidade via = new DlgViabilidade(acesso());
            escolher("PADARIA BOM PAO");
            via.eventoF4();
            assertOrdem(ver(via), "CAMARA MUNICIPAL", "chefe de projetos da CAMARA MUNICIPAL", "SERRA AZUL, ");
        } finally {
            // Only the organisation row is removed here. The id goes back to 020000 in restaurar,
            // and the city row stays, which on conflict do nothing tolerates on a rerun.
            executar("delete from contabil_orgao where id_orgao = '030000'");
        }
    }

    @Test
    public void certidoesDeRuaEBairroSemAbreviatura() throws Exception {
        // Street 93 has no abbreviation, so the addresses must print DAS ROSAS without the RUA.
        // prefix. Person 91 is expected to be MARIA SOUZA, and the nonzero initial built area lets
        // the habite-se print.
        executar("insert into bairro (id_bairro, id_cidade, nome) values (93, 1, 'VILA NOVA') on conflict do nothing",
                "insert into logradouro (id_logradouro, id_cidade, nome) values (93, 1, 'DAS ROSAS') on conflict do nothing",
                "insert into bairro_logradouro (id_bairrologradouro, id_bairro, id_logradouro, id_cidade, nr_inicial, nr_final)"
                + " values (93, 93, 93, 1, 1, 500) on conflict do nothing",
                "insert into engenharia_obra (id_exercicio, obra_nro, nome_obra, id_pessoa, id_bairrologradouro, nro_logradouro, quadra, lote,"
                + " hab_area_ini_construida) values (2026, '103', 'CASA ROSAS', 91, 93, 50, 'Q2', 'L5', 80)");
        DlgDemolicao dem = new DlgDemolicao(acesso());
        escolher("CASA ROSAS");
        dem.eventoF4();
        digitar(dem, "txtAreaDemolida", "45,5");
        assertOrdem(ver(dem), "MARIA SOUZA, infra-assinado, proprietário do imóvel localizado à DAS ROSAS nº 50, Lote L5, Quadra Q2,"
                + " Loteamento / Bairro VILA NOVA na cidade de CIDADE");

        DlgUsoSolo uso = new DlgUsoSolo(acesso());
        escolher("CASA ROSAS");
        uso.eventoF4();
        digitar(uso, "txtMotivo", "ABERTURA DE EMPRESA");
        assertOrdem(ver(uso), "do imóvel localizado na DAS ROSAS nº 50, Lote L5, Quadra Q2, Loteamento / Bairro VILA NOVA, nesta cidade de CIDADE.");

        DlgHabiteSe hab = new DlgHabiteSe(acesso());
        escolher("CASA ROSAS");
        hab.eventoF4();
        assertOrdem(ver(hab), "HABITE-SE", "MARIA SOUZA", "DAS ROSAS, nº 50, VILA NOVA");
    }

    @Test
    public void certidaoDeUsoDoSolo() throws Exception {
        DlgUsoSolo dlg = new DlgUsoSolo(acesso());
        escolher("GALPAO PEREIRA");
        dlg.eventoF4();
        digitar(dlg, "txtMotivo", "ABERTURA DE EMPRESA");
        // The typed motive comes before the owner's paragraph. For GALPAO PEREIRA that paragraph
        // holds number 300, lot L1 and block Q9, with RUA.DAS written without a space, as in the
        // demolition permit.
        assertOrdem(ver(dlg), "CERTIDÃO E DIRETRIZES DE USO DO SOLO", "ABERTURA DE EMPRESA", "JOAO PEREIRA, infra-assinado",
                "RUA.DAS FLORES nº 300, Lote L1, Quadra Q9, Loteamento / Bairro JD CENTRO, nesta cidade de CIDADE.", "OBS: Deverá constar que a PREFEITURA MUNICIPAL");
    }

    @Test
    public void informativoDeObra() throws Exception {
        DlgInformativoObra dlg = new DlgInformativoObra(acesso());
        escolher("RESIDENCIA SOUZA");
        dlg.eventoF4();
        assertOrdem(ver(dlg), "INFORMATIVO DE OBRA", "2026", "101", "RESIDENCIA SOUZA", "CONSTRUÇÃO DE RESIDÊNCIA", "DAS FLORES 120 CENTRO", "Q7", "L3",
                "CARLOS", "AV BRASIL - 900", "MANTER RECUO DE 4 METROS");
    }

    @Test
    public void termoDeVistoria() throws Exception {
        DlgTermoVistoria dlg = new DlgTermoVistoria(acesso());
        escolher("GALPAO PEREIRA");
        dlg.eventoF4();
        assertOrdem(ver(dlg), "TERMO DE VISTORIA", "102", "JOAO PEREIRA", "DAS FLORES 300 CENTRO", "Q9", "L1");
    }
}

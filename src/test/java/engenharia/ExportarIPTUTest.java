/*
 * Drives the screen that copies obras marked integrar_obra into the IPTU tables (imovel,
 * iptu_imovel, pessoa_imovel) and flags each exported obra with iptu_integrado = 1. prepararObras
 * builds fixed obras, people and addresses. exportar clicks Exportar, polls the messages Dialogos
 * records, then joins the thread the click started, so database checks run only after the export
 * has ended. The tests cover one export, a second export in the same window, a double click, and a
 * failing row that must undo the whole export.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

import org.junit.Test;

public class ExportarIPTUTest extends BaseTeste {

    /** Clicks Exportar on a new screen and waits for the end-of-export message. */
    private static int exportar() throws Exception {
        ExportarIPTU tela = new ExportarIPTU(acesso(), null);
        // The rows listed before the click are the obras still waiting, so the returned count is
        // the number exported.
        int linhas = componente(tela, null, JTable.class).getRowCount();
        assertEquals("Registro(s) exportado(s) com sucesso !", exportar(tela));
        return linhas;
    }

    /**
     * Clicks Exportar on this screen and returns the export's closing message, success or failure,
     * once the thread the click started has ended.
     */
    private static String exportar(ExportarIPTU tela) throws Exception {
        // Only messages recorded after this index belong to this click, so a closing message left
        // by an earlier export is not read again.
        int antes = Dialogos.mensagens().size();
        // A snapshot of the running threads: a thread that appears after the click with the
        // default "Thread-" name is taken as the export worker and joined.
        Set<Thread> threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        clicar(tela, "Exportar");
        // Up to 200 polls 50 ms apart, about 10 seconds; if neither closing message appears, the
        // method returns null.
        for (int i = 0; i < 200; i++) {
            for (String m : Dialogos.mensagens().subList(antes, Dialogos.mensagens().size())) {
                if (m.startsWith("Registro(s) exportado(s)") || m.startsWith("Falha ao exportar")) {
                    for (Thread t : Thread.getAllStackTraces().keySet()) {
                        if (!threads.contains(t) && t.getName().startsWith("Thread-")) {
                            t.join(10000);
                        }
                    }
                    return m;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Two obras waiting (ANA I601, BRUNO I602), one not marked (I603), and no property yet. */
    private static void prepararObras() throws Exception {
        Dialogos.iniciar();
        // The first update marks every earlier waiting obra as integrated, so only the I60x rows
        // inserted afterwards are pending. The other rows use "on conflict do nothing", so the
        // setup can run again.
        executar("update engenharia_obra set iptu_integrado = 1 where integrar_obra = 1",
                "delete from pessoa_imovel", "delete from iptu_imovel", "delete from imovel",
                "insert into cidade values (601, 'IPTU', 'SP') on conflict do nothing",
                "insert into bairro values (601, 601, 'CENTRO') on conflict do nothing",
                "insert into logradouro values (601, 601, 'RUA IPTU') on conflict do nothing",
                "insert into bairro_logradouro values (601, 601, 601, 601) on conflict do nothing",
                "insert into pessoa values (601, 'ANA IPTU'), (602, 'BRUNO IPTU'), (603, 'CARLA IPTU') on conflict do nothing",
                "delete from engenharia_obra where obra_nro like 'I60_'",
                "insert into engenharia_obra (id_exercicio, obra_nro, id_pessoa, id_bairrologradouro, nro_logradouro, quadra, lote,"
                + " area_construida, dt_cadastro, integrar_obra) values (2026, 'I601', 601, 601, 10, 'Q1', 'L1', 80, '2026-02-01', 1),"
                + " (2026, 'I602', 602, 601, 20, 'Q2', 'L2', 90, '2026-03-01', 1), (2026, 'I603', 602, 601, 30, 'Q3', 'L3', 70, '2026-04-01', 0)");
    }

    @Test
    public void exportaAsObrasMarcadasUmaVezSo() throws Exception {
        prepararObras();

        // Two rows are listed, I601 and I602; I603 has integrar_obra 0.
        assertEquals(2, exportar());
        assertEquals("2", consultar("select count(*) from imovel"));
        assertEquals("I601 80.00 Q1, I602 90.00 Q2", consultar("select string_agg(inscricao || ' ' || area_construida || ' ' || quadra, ', '"
                + " order by inscricao) from iptu_imovel"));
        assertEquals("601 2026-02-01, 602 2026-03-01", consultar("select string_agg(pi.id_pessoa || ' ' || pi.dt_vinculo, ', ' order by pi.id_pessoa)"
                + " from pessoa_imovel pi join iptu_imovel ii on ii.id_imovel = pi.id_imovel"));
        assertEquals("I601 1, I602 1", consultar("select string_agg(obra_nro || ' ' || iptu_integrado, ', ' order by obra_nro)"
                + " from engenharia_obra where integrar_obra = 1 and obra_nro like 'I60_'"));
        // The unmarked obra keeps a null flag.
        assertNull(consultar("select iptu_integrado from engenharia_obra where obra_nro = 'I603'"));

        // Clearing I601's flag makes it pending again: the next export lists only that obra, adds
        // no iptu_imovel or imovel row (both counts stay 2), and sets the flag back to 1.
        executar("update engenharia_obra set iptu_integrado = null where obra_nro = 'I601'");
        assertEquals(1, exportar());
        assertEquals("2", consultar("select count(*) from iptu_imovel"));
        assertEquals("2", consultar("select count(*) from imovel"));
        assertEquals("1", consultar("select iptu_integrado from engenharia_obra where obra_nro = 'I601'"));
    }

    /**
     * An obra marked while the screen is open is listed again after the first export; the second
     * export in the same window writes through a new transaction.
     */
    @Test
    public void segundaExportacaoNaMesmaTela() throws Exception {
        prepararObras();
        ExportarIPTU tela = new ExportarIPTU(acesso(), null);
        // I604 is inserted after the screen has loaded its list. The first export writes I601 and
        // I602, and the reloaded list then shows I604 as its one row.
        executar("insert into engenharia_obra (id_exercicio, obra_nro, id_pessoa, id_bairrologradouro, nro_logradouro, quadra, lote,"
                + " area_construida, dt_cadastro, integrar_obra) values (2026, 'I604', 603, 601, 40, 'Q4', 'L4', 60, '2026-05-01', 1)");
        assertEquals("Registro(s) exportado(s) com sucesso !", exportar(tela));
        assertEquals(1, componente(tela, null, JTable.class).getRowCount());

        // The second click exports I604 through the same window, leaving three IPTU rows and an
        // empty list.
        assertEquals("Registro(s) exportado(s) com sucesso !", exportar(tela));
        assertEquals("I601 1, I602 1, I604 1", consultar("select string_agg(obra_nro || ' ' || iptu_integrado, ', ' order by obra_nro)"
                + " from engenharia_obra where integrar_obra = 1 and obra_nro like 'I60_'"));
        assertEquals("3", consultar("select count(*) from iptu_imovel"));
        assertEquals(0, componente(tela, null, JTable.class).getRowCount());
        tela.fechar();
    }

    /** A second click while the first export still waits for its confirmation starts no second export. */
    @Test
    public void doisCliquesExportamUmaVez() throws Exception {
        prepararObras();
        ExportarIPTU tela = new ExportarIPTU(acesso(), null);
        // The first click is not awaited. exportar(tela) clicks again while the first export waits
        // for confirmation, so that second click must get only the "in processing" message.
        clicar(tela, "Exportar");
        assertEquals("Registro(s) exportado(s) com sucesso !", exportar(tela));
        // This pause gives a second export time to show its own confirmation, if one were started,
        // before the messages are counted.
        Thread.sleep(500);
        assertEquals(1, Collections.frequency(Dialogos.mensagens(), "Confirma a exporta\u00e7\u00e3o?"));
        assertEquals(1, Collections.frequency(Dialogos.mensagens(), "H\u00e1 uma exporta\u00e7\u00e3o em processamento!"));
        assertEquals("2", consultar("select count(*) from iptu_imovel"));
        assertEquals("2", consultar("select count(*) from imovel"));
        tela.fechar();
    }

    /**
     * An IPTU row that fails (its id was taken by a row the IPTU side registered with its own id)
     * is reported as a failure and nothing of the export stays; closing a screen releases its
     * export transaction.
     */
    @Test
    public void falhaNaExportacaoEAvisadaEDesfeita() throws Exception {
        prepararObras();
        // With I601 marked done, only I602 is pending. The sequence is set to 900 and row 901 is
        // inserted with an explicit id, so the export's next id, 901, collides with it.
        executar("update engenharia_obra set iptu_integrado = 1 where obra_nro = 'I601'",
                "select setval('iptu_imovel_id_iptu_imovel_seq', 900)",
                "insert into iptu_imovel (id_iptu_imovel, inscricao, id_exercicio) values (901, 'X901', 2026)");
        ExportarIPTU tela = new ExportarIPTU(acesso(), null);
        assertTrue(exportar(tela).startsWith("Falha ao exportar registro(s)."));
        // Only the preexisting X901 row remains, and no imovel was kept.
        assertEquals("1", consultar("select count(*) from iptu_imovel"));
        assertEquals("0", consultar("select count(*) from imovel"));
        assertNull(consultar("select iptu_integrado from engenharia_obra where obra_nro = 'I602'"));
        // No connection may be left idle inside a transaction that touched IPTU_IMOVEL after the
        // failure.
        assertEquals("0", consultar("select count(*) from pg_stat_activity where datname = current_database()"
                + " and state like 'idle in transaction%' and query like '%IPTU_IMOVEL%'"));
        tela.fechar();

        // Counts the backends started after this instant. Opening and closing a new screen must
        // leave none open, checked up to 40 times 50 ms apart while the disconnect reaches
        // pg_stat_activity.
        String abertas = "select count(*) from pg_stat_activity where datname = current_database() and backend_start > '"
                + consultar("select clock_timestamp()") + "'";
        new ExportarIPTU(acesso(), null).fechar();
        for (int i = 0; i < 40 && !"0".equals(consultar(abertas)); i++) {
            Thread.sleep(50);
        }
        assertEquals("0", consultar(abertas));
    }
}

package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTable;

import org.junit.Test;

public class ExportarIPTUTest extends BaseTeste {

    /** Clicks Exportar on a new screen and waits for the end-of-export message. */
    private static int exportar() throws Exception {
        ExportarIPTU tela = new ExportarIPTU(acesso(), null);
        int linhas = componente(tela, null, JTable.class).getRowCount();
        int antes = Dialogos.mensagens().size();
        clicar(tela, "Exportar");
        for (int i = 0; i < 200 && !Dialogos.mensagens().subList(antes, Dialogos.mensagens().size()).contains("Registro(s) exportado(s) com sucesso !"); i++) {
            Thread.sleep(50);
        }
        assertEquals("Registro(s) exportado(s) com sucesso !", Dialogos.ultima());
        return linhas;
    }

    @Test
    public void exportaAsObrasMarcadasUmaVezSo() throws Exception {
        Dialogos.iniciar();
        executar("update engenharia_obra set iptu_integrado = 1 where integrar_obra = 1",
                "delete from pessoa_imovel", "delete from iptu_imovel", "delete from imovel",
                "insert into cidade values (601, 'IPTU', 'SP') on conflict do nothing",
                "insert into bairro values (601, 601, 'CENTRO') on conflict do nothing",
                "insert into logradouro values (601, 601, 'RUA IPTU') on conflict do nothing",
                "insert into bairro_logradouro values (601, 601, 601, 601) on conflict do nothing",
                "insert into pessoa values (601, 'ANA IPTU'), (602, 'BRUNO IPTU') on conflict do nothing",
                "delete from engenharia_obra where obra_nro like 'I60_'",
                "insert into engenharia_obra (id_exercicio, obra_nro, id_pessoa, id_bairrologradouro, nro_logradouro, quadra, lote,"
                + " area_construida, dt_cadastro, integrar_obra) values (2026, 'I601', 601, 601, 10, 'Q1', 'L1', 80, '2026-02-01', 1),"
                + " (2026, 'I602', 602, 601, 20, 'Q2', 'L2', 90, '2026-03-01', 1), (2026, 'I603', 602, 601, 30, 'Q3', 'L3', 70, '2026-04-01', 0)");

        assertEquals(2, exportar());
        assertEquals("2", consultar("select count(*) from imovel"));
        assertEquals("I601 80.00 Q1, I602 90.00 Q2", consultar("select string_agg(inscricao || ' ' || area_construida || ' ' || quadra, ', '"
                + " order by inscricao) from iptu_imovel"));
        assertEquals("601 2026-02-01, 602 2026-03-01", consultar("select string_agg(pi.id_pessoa || ' ' || pi.dt_vinculo, ', ' order by pi.id_pessoa)"
                + " from pessoa_imovel pi join iptu_imovel ii on ii.id_imovel = pi.id_imovel"));
        assertEquals("I601 1, I602 1", consultar("select string_agg(obra_nro || ' ' || iptu_integrado, ', ' order by obra_nro)"
                + " from engenharia_obra where integrar_obra = 1 and obra_nro like 'I60_'"));
        assertNull(consultar("select iptu_integrado from engenharia_obra where obra_nro = 'I603'"));

        executar("update engenharia_obra set iptu_integrado = null where obra_nro = 'I601'");
        assertEquals(1, exportar());
        assertEquals("2", consultar("select count(*) from iptu_imovel"));
        assertEquals("2", consultar("select count(*) from imovel"));
        assertEquals("1", consultar("select iptu_integrado from engenharia_obra where obra_nro = 'I601'"));
    }
}

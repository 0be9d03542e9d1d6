/*
 * Runs the bank register through its form against the test database: two inserts, one edit, the
 * Bancos report in both orders, then two deletes, one of them refused because
 * engenharia_configuracao points at that bank. preparar clears that pointer and empties banco
 * before each test, and limpar clears the pointer again afterwards.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import engenharia.relatorios.RptBancos;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BancoTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        // The pointer is cleared before the delete, so no configuration row refers to a bank being
        // removed.
        executar("update engenharia_configuracao set id_banco_boleto = null", "delete from banco");
    }

    @After
    public void limpar() throws Exception {
        executar("update engenharia_configuracao set id_banco_boleto = null");
    }

    /**
     * An empty dvAgencia leaves the agency without a dash, as the "77" check below shows.
     */
    private static void digitar(BancoCad cad, String nome, String agencia, String dvAgencia) {
        componente(cad, "NOME", JTextField.class).setText(nome);
        componente(cad, "AGENCIA", JTextField.class).setText(agencia);
        componente(cad, "DV_AGENCIA", JTextField.class).setText(dvAgencia);
    }

    /** The names of the Bancos report's rows, in the order that DlgImprimirBanco passes. */
    private static String relatorio(String ordem) throws Exception {
        StringBuilder nomes = new StringBuilder();
        for (Object linha : new RptBancos(null, acesso(), ordem).getRelatorio(ordem)) {
            nomes.append(((RptBancos.Tabela) linha).getNome()).append(';');
        }
        return nomes.toString();
    }

    @Test
    public void insereAlteraRemoveELista() throws Exception {
        Banco banco = new Banco(acesso(), null, "admin", "ENGENHARIA", true);
        banco.inserir();
        BancoCad cad = componente(banco, null, BancoCad.class);
        digitar(cad, "BANCO DO SUL", "1234", "5");
        // The same form is filled twice: after eventoF3 it is reused for the second bank, which
        // eventoF4 saves.
        cad.eventoF3();
        digitar(cad, "AGROBANCO", "77", "");
        cad.eventoF4();
        // The grid is ordered by name: AGROBANCO (id 2), then BANCO DO SUL (id 1).
        assertEquals(2, banco.getEddyTableModel().getRowCount());
        // Column 2 joins agency and check digit, "1234" and "5" giving "1234-5".
        assertEquals("1234-5", banco.getEddyTableModel().getRow(1).getCell(2).getData());
        assertEquals("77", banco.getEddyTableModel().getRow(0).getCell(2).getData());

        banco.getTabelaListagem().setRowSelectionInterval(1, 1);
        banco.alterar();
        cad = componente(banco, null, BancoCad.class);
        assertEquals("BANCO DO SUL", componente(cad, "NOME", JTextField.class).getText());
        componente(cad, "GERENTE", JTextField.class).setText("MARIA");
        componente(cad, "TELEFONE", JTextField.class).setText("3333-1000");
        componente(cad, "FAX", JTextField.class).setText("3333-2000");
        cad.eventoF4();
        assertEquals("MARIA", consultar("select gerente from banco where id_banco = 1"));

        // By id, BANCO DO SUL (1) comes first; by name, AGROBANCO does.
        assertEquals("BANCO DO SUL;AGROBANCO;", relatorio("id_banco"));
        RptBancos.Tabela sul = (RptBancos.Tabela) new RptBancos(null, acesso(), "id_banco").getRelatorio("id_banco").get(0);
        assertEquals("MARIA 3333-1000 3333-2000", sul.getGerente() + " " + sul.getTelefone() + " " + sul.getFax());
        assertEquals("AGROBANCO;BANCO DO SUL;", relatorio("nome"));

        // Pointing the configuration at bank 1 makes its delete refused, so the count stays 2.
        executar("update engenharia_configuracao set id_banco_boleto = 1");
        banco.getTabelaListagem().setRowSelectionInterval(1, 1);
        clicar(banco, "Excluir - F5");
        assertEquals("Banco relacionado com VERIFICAR, não pode ser apagado!", Dialogos.ultima());
        assertEquals("2", consultar("select count(*) from banco"));

        // Row 0 is AGROBANCO, which nothing points at, so this delete goes through.
        banco.getTabelaListagem().setRowSelectionInterval(0, 0);
        clicar(banco, "Excluir - F5");
        assertNull(consultar("select 1 from banco where id_banco = 2"));
        assertEquals(1, banco.getEddyTableModel().getRowCount());
    }
}

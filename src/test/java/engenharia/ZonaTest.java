/*
 * Tests the zone register and its form directly, without the main window. Before each test the
 * exercise row is ensured and the zone table is left with one zone of another exercise, so the
 * list starts empty and the counts below cover only the exercise the form saves to. One test
 * inserts two zones, with F3 keeping the form open for the next and F4 saving and closing, then
 * edits one, rejects an empty description and searches by code. The other checks that a failed
 * save leaves the form and its text in place.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class ZonaTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        // The zone of the other exercise takes id 1, so new zones number from 2: CENTRO gets 2 and
        // PERIFERIA gets 3, as asserted below.
        executar("insert into exercicio values (2025) on conflict do nothing", "delete from iptu_zona", "insert into iptu_zona values (1, 2025, 'OUTRO EXERCICIO', 1)");
    }

    private static void digitar(ZonaCad cad, String descricao, String valor) {
        componente(cad, "DESCRICAO", JTextField.class).setText(descricao);
        componente(cad, "VALOR", JTextField.class).setText(valor);
    }

    @Test
    public void insereAlteraERecusaDescricaoVazia() throws Exception {
        Zona zona = new Zona(acesso(), null);
        // Empty, because the only zone belongs to another exercise.
        assertEquals(0, zona.getEddyTableModel().getRowCount());

        zona.inserir();
        ZonaCad cad = componente(zona, null, ZonaCad.class);
        digitar(cad, "CENTRO", "12,50");
        cad.eventoF3();
        digitar(cad, "PERIFERIA", "7");
        cad.eventoF4();
        assertEquals(2, zona.getEddyTableModel().getRowCount());
        // "12,50", typed with a comma, is stored as 12.50.
        assertEquals("12.50", consultar("select valor from iptu_zona where descricao = 'CENTRO' and id_exercicio = 2026"));
        assertEquals("3", consultar("select id_zona from iptu_zona where descricao = 'PERIFERIA'"));

        // Row 0 is CENTRO, as the description check below confirms.
        zona.getTabelaListagem().setRowSelectionInterval(0, 0);
        zona.alterar();
        cad = componente(zona, null, ZonaCad.class);
        assertEquals("CENTRO", componente(cad, "DESCRICAO", JTextField.class).getText());
        digitar(cad, "CENTRO NOVO", "13");
        cad.eventoF4();
        assertEquals("13.00", consultar("select valor from iptu_zona where descricao = 'CENTRO NOVO'"));
        // Still two rows, because the edit updated the row in place.
        assertEquals("2", consultar("select count(*) from iptu_zona where id_exercicio = 2026"));

        zona.inserir();
        cad = componente(zona, null, ZonaCad.class);
        digitar(cad, "", "5");
        cad.eventoF4();
        // The message mentions the description, the form stays open and nothing is saved.
        assertTrue(Dialogos.ultima().contains("descri"));
        assertNotNull(componente(zona, null, ZonaCad.class));
        assertEquals("2", consultar("select count(*) from iptu_zona where id_exercicio = 2026"));
        clicar(zona, "Cancelar - F5");

        // The search by code: a text finds nothing, a code finds its zone.
        JTextField buscar = componente(zona, null, JTextField.class);
        // Index 0 picks the search by code. The typed text is applied when the field fires its
        // action.
        componente(zona, null, JComboBox.class).setSelectedIndex(0);
        buscar.setText("SP");
        buscar.postActionEvent();
        assertEquals(0, zona.getEddyTableModel().getRowCount());
        buscar.setText("3");
        buscar.postActionEvent();
        // 3 is the id of PERIFERIA.
        assertEquals(1, zona.getEddyTableModel().getRowCount());
    }

    @Test
    public void falhaAoSalvarMantemOFormulario() throws Exception {
        Zona zona = new Zona(acesso(), null);
        zona.inserir();
        ZonaCad cad = componente(zona, null, ZonaCad.class);
        // The description column holds 100 characters.
        String longa = String.format("%101s", "").replace(' ', 'X');
        digitar(cad, longa, "5");
        cad.eventoF3();
        // The save fails with that message while the form keeps the text that was typed.
        assertTrue(Dialogos.ultima().startsWith("Falha ao salvar registro."));
        assertEquals(longa, componente(cad, "DESCRICAO", JTextField.class).getText());
        cad.eventoF4();
        // F4 with the same text fails again and leaves the very same form open.
        assertSame(cad, componente(zona, null, ZonaCad.class));
        digitar(cad, "CENTRO", "5");
        cad.eventoF4();
        // A valid save closes the form, and that row is the only one in the exercise.
        assertNull(componente(zona, null, ZonaCad.class));
        assertEquals("1", consultar("select count(*) from iptu_zona where id_exercicio = 2026"));
    }
}

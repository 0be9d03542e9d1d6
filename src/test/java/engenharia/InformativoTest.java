/*
 * Tests the informativo list screen and its form: inserting, altering and deleting through the
 * screen, and a failed save that keeps the form open. @Before starts the dialog answerer and
 * empties the informativos after the two tables that reference them. abrir runs inserir or alterar
 * on the event thread and waits for it, so the form is in place before the test looks for it.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class InformativoTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        executar("delete from engenharia_movimento_informativo", "delete from engenharia_grupo_informativo_informativo",
                "delete from engenharia_informativo");
    }

    /** Opens the form on the event thread, as the screen's buttons do: there the form's progress window waits for it. */
    private static void abrir(final Informativo tela, final boolean novo) throws Exception {
        // invokeAndWait returns only once the form has been added, so the componente lookup that
        // follows can find it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (novo) {
                    tela.inserir();
                } else {
                    tela.alterar();
                }
            }
        });
    }

    @Test
    public void listaInsereAlteraERemove() throws Exception {
        executar("insert into engenharia_informativo (descricao) values ('JA EXISTENTE')");
        Informativo tela = new Informativo(acesso(), null);
        tela.preencherGrid();
        // The list holds only the preexisting row.
        assertEquals(1, tela.getEddyTableModel().getRowCount());

        abrir(tela, true);
        InformativoCad cad = componente(tela, null, InformativoCad.class);
        componente(cad, "descricao", JTextField.class).setText("CALCADA OBRIGATORIA");
        cad.eventoF4();
        // Saving closes the form and reloads the list, which now has 2 rows.
        assertEquals(2, tela.getEddyTableModel().getRowCount());
        String id = consultar("select id_informativo from engenharia_informativo where descricao = 'CALCADA OBRIGATORIA'");

        // The second row is the one just inserted; alterar opens it with its description filled
        // in.
        tela.getTabelaListagem().setRowSelectionInterval(1, 1);
        abrir(tela, false);
        cad = componente(tela, null, InformativoCad.class);
        JTextField descricao = componente(cad, "descricao", JTextField.class);
        assertEquals("CALCADA OBRIGATORIA", descricao.getText());
        descricao.setText("CALCADA E RAMPA");
        cad.eventoF4();
        assertEquals("CALCADA E RAMPA", consultar("select descricao from engenharia_informativo where id_informativo = " + id));

        tela.getTabelaListagem().setRowSelectionInterval(1, 1);
        // Dialogos answers the delete confirmation with yes because no answer is queued, so the
        // row is removed and the list drops back to 1.
        clicar(tela, "Excluir - F5");
        assertNull(consultar("select 1 from engenharia_informativo where id_informativo = " + id));
        assertEquals(1, tela.getEddyTableModel().getRowCount());
    }

    /** A save that fails (a description longer than the column) keeps the form as typed, to be corrected. */
    @Test
    public void falhaAoSalvarMantemOFormulario() throws Exception {
        Informativo tela = new Informativo(acesso(), null);
        tela.preencherGrid();
        abrir(tela, true);
        InformativoCad cad = componente(tela, null, InformativoCad.class);
        JTextField descricao = componente(cad, "descricao", JTextField.class);
        // Twenty copies of the 18-character phrase give 360 characters, longer than the
        // description column, so the insert fails.
        String longa = new String(new char[20]).replace("\0", "RECUO DE 5 METROS ");
        descricao.setText(longa);
        cad.eventoF4();
        assertTrue(Dialogos.ultima().startsWith("Falha ao salvar registro."));
        // After the failure the same form object is still on the screen, holding the typed text.
        assertSame(cad, componente(tela, null, InformativoCad.class));
        assertEquals(longa, descricao.getText());

        descricao.setText("RECUO DE 5 METROS");
        cad.eventoF4();
        // Once a save succeeds, the form is removed from the screen.
        assertNull(componente(tela, null, InformativoCad.class));
        assertEquals("1", consultar("select count(*) from engenharia_informativo where descricao = 'RECUO DE 5 METROS'"));
    }
}

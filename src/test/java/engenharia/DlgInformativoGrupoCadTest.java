/*
 * Exercises the dialog that links informativos to a group. The table from
 * getDadosgrupo_informativo_nd holds the unlinked ones and the one from getDadosgrupo_informativo
 * the linked ones; column 2 marks a row and eventoF5 applies the marks. Each test deletes the
 * child tables before their parents, then creates group 7 and two informativos.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.Test;

public class DlgInformativoGrupoCadTest extends BaseTeste {

    @Test
    public void vinculaEDesvinculaInformativos() throws Exception {
        Dialogos.iniciar();
        executar("delete from engenharia_movimento_informativo", "delete from engenharia_grupo_informativo_informativo",
                "delete from engenharia_grupo_informativo", "delete from engenharia_informativo",
                "insert into engenharia_grupo_informativo values (7, 'MUROS')",
                "insert into engenharia_informativo (descricao) values ('ALTURA MAXIMA'), ('RECUO')");
        DlgInformativoGrupoCad dlg = new DlgInformativoGrupoCad(null, acesso());
        // Index 1 picks group 7, the only group created, and selecting it fills both tables; here
        // both informativos start unlinked.
        componente(dlg.getContentPane(), null, JComboBox.class).setSelectedIndex(1);
        assertEquals(2, dlg.getDadosgrupo_informativo_nd().getRowCount());

        // Marking both unlinked rows and pressing F5 links them, so the database and the linked
        // table each reach 2.
        dlg.getDadosgrupo_informativo_nd().setValueAt(true, 0, 2);
        dlg.getDadosgrupo_informativo_nd().setValueAt(true, 1, 2);
        dlg.eventoF5();
        assertEquals("2", consultar("select count(*) from engenharia_grupo_informativo_informativo where id_grupo = 7"));
        assertEquals(2, dlg.getDadosgrupo_informativo().getRowCount());

        // Marking one linked row and applying again removes that link, leaving 1 in the database
        // and moving the row back to the unlinked table.
        dlg.getDadosgrupo_informativo().setValueAt(true, 0, 2);
        dlg.eventoF5();
        assertEquals("1", consultar("select count(*) from engenharia_grupo_informativo_informativo where id_grupo = 7"));
        assertEquals(1, dlg.getDadosgrupo_informativo_nd().getRowCount());
        dlg.dispose();
    }

    /**
     * An informativo removed by another user meanwhile fails the apply: it is rolled back while
     * autocommit is still off, so the rollback itself does not fail, and nothing of it stays.
     */
    @Test
    public void falhaAoAplicarDesfazTudo() throws Exception {
        Dialogos.iniciar();
        executar("delete from engenharia_movimento_informativo", "delete from engenharia_grupo_informativo_informativo",
                "delete from engenharia_grupo_informativo", "delete from engenharia_informativo",
                "insert into engenharia_grupo_informativo values (7, 'MUROS')",
                "insert into engenharia_informativo (descricao) values ('ALTURA MAXIMA'), ('RECUO')");
        DlgInformativoGrupoCad dlg = new DlgInformativoGrupoCad(null, acesso());
        componente(dlg.getContentPane(), null, JComboBox.class).setSelectedIndex(1);
        dlg.getDadosgrupo_informativo_nd().setValueAt(true, 0, 2);
        dlg.getDadosgrupo_informativo_nd().setValueAt(true, 1, 2);
        // Column 3 holds the informativo id; deleting the second marked one behind the dialog's
        // back makes the apply fail partway, after the first link may already be written.
        executar("delete from engenharia_informativo where id_informativo = " + dlg.getDadosgrupo_informativo_nd().getValueAt(1, 3));

        dlg.eventoF5();
        // A count of zero shows the first link was undone along with the failed one.
        assertEquals("0", consultar("select count(*) from engenharia_grupo_informativo_informativo"));
        assertTrue(Dialogos.ultima().startsWith("Nao foi possivel atualizar os informativos"));
        // The rollback error message must not appear among the recorded messages.
        assertFalse(Dialogos.mensagens().contains("Erro ao realizar rollback de transa\u00e7\u00f5es!!! "));
        dlg.dispose();
    }
}

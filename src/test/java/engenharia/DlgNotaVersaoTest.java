/*
 * Checks that the version-notes dialog's text pane starts with the current version heading and
 * mentions the change to the system settings.
 */
package engenharia;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextPane;

import org.junit.Test;

public class DlgNotaVersaoTest extends BaseTeste {

    @Test
    public void exibeAsNotasDaVersaoAtual() {
        DlgNotaVersao dlg = new DlgNotaVersao(null);
        String notas = componente(dlg.getContentPane(), null, JTextPane.class).getText();
        assertTrue(notas, notas.startsWith("Versão 22.9.01\n"));
        assertTrue(notas, notas.contains("configurações do sistema"));
        dlg.dispose();
    }
}

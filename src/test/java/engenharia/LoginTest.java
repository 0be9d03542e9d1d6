/*
 * The dialog answerer records each message box, so the tests can read the text the login showed.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import componente.Propriedades;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

/** The start: the licence refusal of main, then the login of Main on a temporary copy of the settings. */
public class LoginTest extends BaseTeste {

    /**
     * Collects the text of each combo item, as String.valueOf gives it, in list order.
     */
    private static List<String> itens(JComboBox combo) {
        List<String> itens = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            itens.add(String.valueOf(combo.getItemAt(i)));
        }
        return itens;
    }

    @Test
    public void recusaSenhaErradaLembraAsEscolhasEAbreOPrincipal() throws Exception {
        Dialogos.iniciar();
        // Exercise 2025 is added so that both 2025 and 2026 exist. min_versao is set to 1 so that
        // the minimum version loaded by exibirLogin can be checked against the table.
        executar("insert into exercicio values (2025) on conflict do nothing", "update versao set min_versao = 1 where sistema = 'ENGENHARIA'");
        File ini = Inicio.ini();
        Login2 login = Inicio.exibirLogin(Inicio.propriedades(ini, "2025"));
        assertEquals(String.valueOf(Global.versaoMinima.getIntValue()), consultar("select min_versao from versao where sistema = 'ENGENHARIA'"));
        // Within CorpoLogin the first combo lists the organs and the second lists the exercises.
        List<JComboBox> combos = componentes(componente(login, null, CorpoLogin.class), JComboBox.class);
        assertTrue(itens(combos.get(0)).contains("02.00.00 - PREFEITURA MUNICIPAL"));
        List<String> exercicios = itens(combos.get(1));
        // Newer exercises are listed first, and the one saved as ultimo_exercicio (2025) starts
        // selected.
        assertTrue(exercicios.indexOf("2026") < exercicios.indexOf("2025"));
        assertEquals("2025", String.valueOf(combos.get(1).getSelectedItem()));

        // The newest Principal already open, possibly null; a refused login must leave it
        // unchanged.
        Principal antes = Inicio.janela(Principal.class);
        Inicio.entrar(login, "admin", "errada");
        // A wrong password shows the invalid-login message, keeps the login window open and opens
        // no main window.
        assertTrue(Dialogos.ultima().contains("senha inv\u00e1lidos"));
        assertTrue(login.isDisplayable());
        assertSame(antes, Inicio.janela(Principal.class));

        // Choosing 2026 before the correct login makes the saved settings change from 2025 to
        // 2026.
        ModeloCadastro.selecionarItemCombo(combos.get(1), "2026");
        Inicio.entrar(login, "admin", "admin");
        assertFalse(login.isDisplayable());
        Principal principal = Inicio.janela(Principal.class);
        assertNotSame(antes, principal);
        List<String> barra = new ArrayList<String>();
        for (JLabel l : componentes(principal.getContentPane(), JLabel.class)) {
            barra.add(l.getText());
        }
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The status bar ends with three labels: the user's name, the exercise, and today's date
        // in dd/MM/yyyy form.
        assertEquals(Arrays.asList("ADMINISTRADOR", "Exerc\u00edcio: 2026", hoje), barra.subList(barra.size() - 3, barra.size()));
        // Reloading the temporary file from disk shows that the login wrote the chosen exercise
        // and the organ code without its dots.
        Propriedades salvas = new Propriedades(ini.getPath());
        salvas.carregar();
        assertEquals("2026", salvas.getProperty("ultimo_exercicio"));
        assertEquals("020000", salvas.getProperty("ultimo_orgao"));
    }

    @Test
    public void mainTerminaNaRecusaDoRegistro() throws Exception {
        Dialogos.iniciar();
        final List<Integer> saidas = new ArrayList<Integer>();
        // This security manager allows everything except System.exit, which it records and turns
        // into an exception, so main stops at that point without ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                saidas.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            Main.main(new String[0]);
            fail("main passou do registro");
        } catch (SecurityException ex) {
            // Exactly one exit was requested, and its status was 0.
            assertEquals(Arrays.asList(0), saidas);
        } finally {
            // Restored in the finally block so that later tests run with no security manager.
            System.setSecurityManager(null);
        }
        assertTrue(Dialogos.ultima().startsWith("Falha no registro do sistema."));
    }
}

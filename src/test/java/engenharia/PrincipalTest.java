/*
 * Drives the main window after login, getting a fresh one from Inicio before each test. Every menu
 * item is collected by walking submenus depth-first. Each item except logoff, and each home-panel
 * link, is clicked on the event thread, and the class of what opened is recorded: either a new
 * window that is not a message box, which is closed at once, or the screen placed in the body.
 * Other tests check that a screen's F6 brings back the home panel, title and menus, that logoff
 * makes a new login window and disposes this one, and that a refused close keeps the window on
 * screen.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import componente.EddyLinkLabel;

import eddydata.modelo.Login2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The main window after login: its menus and home links, the return to the home panel, logoff and closing. */
public class PrincipalTest extends BaseTeste {

    /**
     * The window under test, replaced before each test; every helper below reads its menu bar and
     * body.
     */
    private Principal principal;

    @Before
    public void entrar() throws Exception {
        principal = Inicio.principal();
    }

    /** The screen shown in the body (the home panel when none is). */
    private Component corpo() {
        // The content pane's first child is taken as the body holder and its first child as the
        // screen shown, so this depends on that nesting and throws if either is empty.
        return ((Container) principal.getContentPane().getComponent(0)).getComponent(0);
    }

    /**
     * Depth-first: a submenu's items take its place in the list, so the list keeps the on-screen
     * order. Separators and other non-item components are dropped.
     */
    private static List<JMenuItem> itens(JMenu menu) {
        List<JMenuItem> itens = new ArrayList<JMenuItem>();
        for (Component c : menu.getMenuComponents()) {
            // JMenu is itself a JMenuItem, so this check must come first or submenus would be
            // listed as items instead of being opened.
            if (c instanceof JMenu) {
                itens.addAll(itens((JMenu) c));
            } else if (c instanceof JMenuItem) {
                itens.add((JMenuItem) c);
            }
        }
        return itens;
    }

    /**
     * Gathers the items of each top-level menu, menu by menu in bar order.
     */
    private List<JMenuItem> itens() {
        List<JMenuItem> itens = new ArrayList<JMenuItem>();
        for (int i = 0; i < principal.getJMenuBar().getMenuCount(); i++) {
            itens.addAll(itens(principal.getJMenuBar().getMenu(i)));
        }
        return itens;
    }

    /**
     * Returns the first item whose text matches exactly, and fails the test rather than returning
     * null.
     */
    private JMenuItem item(String texto) {
        for (JMenuItem item : itens()) {
            if (texto.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("Sem o item " + texto);
    }

    /** A new dialog or frame on screen that is not a message box, or null. */
    private static Window nova(List<Window> antes) {
        // A window already in the snapshot is skipped even if it is showing. A window holding a
        // JOptionPane is a message box and does not count as a screen that was opened.
        for (Window w : Window.getWindows()) {
            if ((w instanceof Dialog || w instanceof Frame) && w.isShowing() && !antes.contains(w)
                    && componente(w, null, JOptionPane.class) == null) {
                return w;
            }
        }
        return null;
    }

    /**
     * Runs the action on the event thread as a click would, and names what it opened: the class of
     * the new window, which is then closed (a modal one blocks the action until then), or else of
     * the screen shown in the body.
     */
    private String abrir(final Runnable acao) throws Exception {
        // Resetting the body first means the name returned at the end reflects only this action,
        // not a screen left by the previous one.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                principal.exibirCorpoPadrao();
            }
        });
        // Snapshot of the windows before the click, so nova sees only the windows the action
        // creates.
        List<Window> antes = Arrays.asList(Window.getWindows());
        final AtomicBoolean feito = new AtomicBoolean();
        // invokeLater rather than invokeAndWait, because a modal dialog holds the action until it
        // is disposed, and this thread must stay free to find it and close it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    acao.run();
                } finally {
                    // Set in finally, so an exception in the action still ends the wait instead of
                    // letting the ten seconds run out.
                    feito.set(true);
                }
            }
        });
        String aberta = null;
        for (long fim = System.currentTimeMillis() + 10000; System.currentTimeMillis() < fim; Thread.sleep(20)) {
            // Read before looking for a window. If the action had already ended, any window it
            // opened is already showing, so the nova call below cannot miss it and wrongly fall
            // back to the body.
            boolean terminou = feito.get();
            final Window w = nova(antes);
            // Only the first new window is named. After it is disposed, a modal dialog lets the
            // action return, feito becomes true, and the next pass returns the name.
            if (w != null && aberta == null) {
                aberta = w.getClass().getSimpleName();
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        w.dispose();
                    }
                });
            } else if (terminou) {
                // With no window the body decides: an item that puts Zona in the body gives
                // "Zona", while one that shows DlgUsuario gives "DlgUsuario".
                return aberta != null ? aberta : corpo().getClass().getSimpleName();
            }
        }
        throw new AssertionError("Nada se abriu em 10 s");
    }

    @Test
    public void cadaItemECadaLinkAbreSuaTela() throws Exception {
        List<String> abertas = new ArrayList<String>();
        for (final JMenuItem item : itens()) {
            // Logoff is matched by component name, not text, and is skipped because clicking it
            // would close the window under test.
            if (!"LOGOFF".equals(item.getName())) {
                abertas.add(item.getText() + ": " + abrir(new Runnable() {
                    public void run() {
                        item.doClick();
                    }
                }));
            }
        }
        // The links are gathered once from the body before any of them is clicked. Each click goes
        // through abrir, which brings back the home panel first.
        for (final EddyLinkLabel link : componentes((Container) corpo(), EddyLinkLabel.class)) {
            abertas.add(link.getText() + ": " + abrir(new Runnable() {
                public void run() {
                    // A synthetic single click at (1,1), dispatched straight to the label, so its
                    // mouse listeners run at once on the event thread inside abrir's task.
                    link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
                }
            }));
        }
        // The menus in their order, then the home links.
        assertEquals(Arrays.asList(
                "Abreviatura: Abreviatura", "Cidade: Cidade", "Bairro: Bairro", "Logradouro: Logradouro",
                "Im\u00f3vel: Imovel", "Pessoa: Pessoa", "Profiss\u00e3o: Profissao", "Religi\u00e3o: Religiao",
                "Grupo Informativo: DlgInformativoGrupoCad", "Cadastro de viabilidade: Viabilidade",
                "Tipo da constru\u00e7\u00e3o: TipoConstrucao",
                "Padr\u00e3o da constru\u00e7\u00e3o: PadraoConstrucao", "Obras: Obras", "Zona: Zona",
                "Banco: Banco", "Informativo: Informativo", "Exerc\u00edcio: DlgAberturaExercicio",
                "Exportar para IPTU: ExportarIPTU", "Alvar\u00e1 de Constru\u00e7\u00e3o: DlgAlvaraConstrucao",
                "Alvar\u00e1 de Demoli\u00e7\u00e3o: DlgDemolicao", "Certid\u00e3o de Viabilidade: DlgViabilidade",
                "Certid\u00e3o e Diretrizes de Uso do Solo: DlgUsoSolo", "Bairros: DlgImprimirBairro",
                "Bancos: DlgImprimirBanco", "Cidades: DlgImprimirCidade", "Logradouros: DlgImprimirLogradouro",
                "Zonas: DlgImprimirZona", "Habite-Se: DlgHabiteSe", "Informativo de Obra: DlgInformativoObra",
                "Rela\u00e7\u00e3o de Processos: DlgImprimirProcesso", "Termo de Vistoria: DlgTermoVistoria",
                "Pessoas: DlgImprimirPessoa", "Processos: DlgImprimirProcessoInteressado",
                "Processos no arquivo morto: DlgImprimirProcessoArquivoMorto",
                "Rela\u00e7\u00e3o de Habite-se: DlgRelacaoHabitese", "Configura\u00e7\u00f5es: ConfSistemaCad",
                "Notas da vers\u00e3o: DlgNotaVersao", "Auditoria: DlgConsultaRotinaUsuario",
                "Usu\u00e1rios e permiss\u00f5es: DlgUsuario", "Pessoa: Pessoa", "Abreviatura: Abreviatura",
                "Logradouro: Logradouro", "Cidade: Cidade", "Bairro: Bairro",
                "Usu\u00e1rios e permiss\u00f5es: DlgUsuario", "Obras: Obras",
                "Grupo Informativo: DlgInformativoGrupoCad", "Habite-se: DlgHabiteSe",
                "Auditoria: DlgConsultaRotinaUsuario", "Informativo da obra: DlgInformativoObra",
                "Alvar\u00e1 de constru\u00e7\u00e3o: DlgAlvaraConstrucao", "Termo de vistoria: DlgTermoVistoria"), abertas);
    }

    @Test
    public void oRetornoDeUmaTelaReexibeOPainelInicialEOsMenus() throws Exception {
        // The home panel instance, kept so the test can later check that the same one, not a new
        // one, comes back.
        final Component inicial = corpo();
        String titulo = principal.getTitle();
        // Both steps are in one event-thread task, so nothing runs between opening Zona and
        // disabling the menus. Disabling them is what lets the return be seen to re-enable them.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item("Zona").doClick();
                principal.mnuCadastro.setEnabled(false);
                principal.mnuMovimento.setEnabled(false);
            }
        });
        // The cast fails the test if the item did not put Zona in the body.
        final Zona zona = (Zona) corpo();
        assertEquals(titulo + " - Zona", principal.getTitle());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // F6 on the screen is the return being tested.
                zona.eventoF6();
            }
        });
        assertEquals(inicial, corpo());
        assertEquals(titulo, principal.getTitle());
        assertTrue(principal.mnuCadastro.isEnabled() && principal.mnuMovimento.isEnabled());
    }

    /**
     * True while any showing window holds a JOptionPane.
     */
    private static boolean caixaAberta() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && componente(w, null, JOptionPane.class) != null) {
                return true;
            }
        }
        return false;
    }

    /** Waits, 10 s at most, until this message was answered and the event that showed it has ended. */
    private static void esperar(String mensagem) throws Exception {
        // Loops while the message is not yet recorded or a box is still showing. Past ten seconds
        // it fails the test.
        for (long fim = System.currentTimeMillis() + 10000; !Dialogos.mensagens().contains(mensagem) || caixaAberta(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > fim) {
                fail("Sem a mensagem " + mensagem);
            }
        }
        // An empty task on the event thread. It can only run after the handler that showed the box
        // has returned, so once it has run, that handler's remaining work is done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void logoffFechaAJanelaEVoltaAoLogin() throws Exception {
        // The login window found before logoff, so the test can prove a new one was made.
        Login2 antes = Inicio.janela(Login2.class);
        // invokeLater, because the confirmation box blocks the click until it is answered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item("Efetuar logoff").doClick();
            }
        });
        esperar("Deseja efetuar logoff?");
        Login2 login = Inicio.janela(Login2.class);
        assertNotNull(login);
        assertTrue(login != antes && login.isShowing());
        // Not displayable means the main window was disposed, not merely hidden.
        assertFalse(principal.isDisplayable());
        // Disposed so that later tests do not find this login window.
        login.dispose();
    }

    @Test
    public void fecharPedeConfirmacaoENaoMantemAJanela() throws Exception {
        // Sets the answer given to the exit question to false; with that answer the window must
        // stay on screen.
        Dialogos.responder(false);
        // Posting WINDOW_CLOSING on the system queue acts like the user closing the window, so the
        // window's own closing handling runs on the event thread as usual.
        principal.getToolkit().getSystemEventQueue().postEvent(new WindowEvent(principal, WindowEvent.WINDOW_CLOSING));
        esperar("Deseja realmente sair ?");
        assertTrue(principal.isShowing());
    }
}

package engenharia;

import componente.Propriedades;

import eddydata.modelo.Login2;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The start behind the licence check: the login window of Main.exibirLogin on a temporary copy of
 * the settings (never the repository's acesso.ini), and the windows it opens, found by type.
 */
public class Inicio {

    /** Settings pointing at the test database, kept in this file, with the last exercise chosen. */
    public static Propriedades propriedades(File ini, String ultimoExercicio) {
        // Backed by the temporary file, so whatever the login saves goes there.
        Propriedades p = new Propriedades(ini.getPath());
        // The test database settings replace any read from the file.
        p.putAll(BaseTeste.propriedadesTeste());
        p.setProperty("ultimo_exercicio", ultimoExercicio);
        return p;
    }

    /** A new temporary settings file. */
    public static File ini() throws Exception {
        // A distinct file per call, deleted when the JVM exits.
        File ini = File.createTempFile("acesso", ".ini");
        ini.deleteOnExit();
        return ini;
    }

    /** The login window that Main shows on these settings. */
    public static Login2 exibirLogin(Propriedades p) throws Exception {
        BaseTeste.acesso();
        Main.exibirLogin(p);
        return janela(Login2.class);
    }

    /**
     * Types the login and password and clicks Entrar on the event thread, as a user would: a
     * message box shown there is answered inside its modal loop.
     */
    public static void entrar(final Login2 login, String usuario, String senha) throws Exception {
        BaseTeste.componente(login, "LOGIN", JTextField.class).setText(usuario);
        BaseTeste.componente(login, "SENHA", JTextField.class).setText(senha);
        // On the event thread the box Dialogos answers runs its modal loop there, so invokeAndWait
        // returns only after the box closed and the click finished.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                BaseTeste.clicar(login, "Entrar");
            }
        });
    }

    /** Logs in as admin in 2026 and gives the main window that opens. */
    public static Principal principal() throws Exception {
        Dialogos.iniciar();
        entrar(exibirLogin(propriedades(ini(), "2026")), "admin", "admin");
        return janela(Principal.class);
    }

    /** The newest window of this type that is not disposed, or null. */
    public static <T extends Window> T janela(Class<T> tipo) {
        T achada = null;
        for (Window w : Window.getWindows()) {
            // isDisplayable skips disposed windows; the last match in getWindows order is kept.
            if (tipo.isInstance(w) && w.isDisplayable()) {
                achada = tipo.cast(w);
            }
        }
        return achada;
    }
}

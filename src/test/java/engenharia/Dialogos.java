package engenharia;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the message boxes the screens open (JOptionPane), as a user would, and keeps their
 * texts: confirmations get the queued answers (yes when none is queued), other boxes are closed.
 */
public class Dialogos {

    /**
     * Texts of every box answered since the last limpar, in order; the watcher thread adds to
     * them, so they are guarded by the class lock.
     */
    private static final List<String> mensagens = new ArrayList<String>();
    private static final LinkedList<Boolean> respostas = new LinkedList<Boolean>();
    /**
     * One watcher for the whole run: a later iniciar only clears the texts and queued answers.
     */
    private static Thread vigia;

    public static synchronized void iniciar() {
        limpar();
        if (vigia != null) {
            return;
        }
        vigia = new Thread() {
            @Override
            public void run() {
                // Polls every 50 ms; as a daemon it does not keep the JVM alive after the tests.
                while (true) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            final JOptionPane painel = painel(w);
                            // Answered when seen a second time: a box shown off the event thread
                            // starts its modal loop just after it shows, and an answer before that
                            // would hide it and leave the caller blocked for good.
                            if (painel != null && painel.getClientProperty("visto") == null) {
                                painel.putClientProperty("visto", true);
                            } else if (painel != null && painel.getClientProperty("respondido") == null) {
                                painel.putClientProperty("respondido", true);
                                // The dialog is visible before it has posted the event on which the
                                // option pane clears its answer; it posts it holding the tree lock.
                                synchronized (w.getTreeLock()) {
                                    responder(painel);
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        vigia.setDaemon(true);
        vigia.start();
    }

    private static JOptionPane painel(Container c) {
        List<JOptionPane> paineis = BaseTeste.componentes(c, JOptionPane.class);
        // The first option pane in the dialog; null for dialogs that are not message boxes, and
        // those are left alone.
        return paineis.isEmpty() ? null : paineis.get(0);
    }

    private static void responder(final JOptionPane painel) {
        final Object resposta;
        synchronized (Dialogos.class) {
            mensagens.add(String.valueOf(painel.getMessage()));
            // A plain message box (DEFAULT_OPTION) takes yes without using a queued answer, so the
            // queue is kept for confirmations.
            boolean sim = painel.getOptionType() == JOptionPane.DEFAULT_OPTION || respostas.isEmpty() || respostas.removeFirst();
            resposta = sim ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
        }
        // Swing components are changed on the event thread; setting the value closes the box.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                painel.setValue(resposta);
            }
        });
    }

    /** Queues the answers of the next confirmations, true = yes. */
    public static synchronized void responder(Boolean... sim) {
        for (Boolean s : sim) {
            respostas.add(s);
        }
    }

    public static synchronized List<String> mensagens() {
        // A copy, so callers can read it while the watcher keeps adding.
        return new ArrayList<String>(mensagens);
    }

    public static synchronized String ultima() {
        return mensagens.isEmpty() ? null : mensagens.get(mensagens.size() - 1);
    }

    public static synchronized void limpar() {
        mensagens.clear();
        respostas.clear();
    }
}

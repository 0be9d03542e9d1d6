/*
 * Stand-in for the maker's componente library (not available): a dialog whose F4, F5 and F6 keys
 * call eventoF4(), eventoF5() and eventoF6() wherever the focus is inside it.
 */
package componente;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class HotkeyDialog extends JDialog {

    public HotkeyDialog(Frame owner, boolean modal) {
        super(owner, modal);
        ligarTecla(KeyEvent.VK_F4);
        ligarTecla(KeyEvent.VK_F5);
        ligarTecla(KeyEvent.VK_F6);
    }

    private void ligarTecla(final int tecla) {
        String nome = "F" + (tecla - KeyEvent.VK_F1 + 1);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(tecla, 0), nome);
        getRootPane().getActionMap().put(nome, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (tecla == KeyEvent.VK_F4) {
                    eventoF4();
                } else if (tecla == KeyEvent.VK_F5) {
                    eventoF5();
                } else {
                    eventoF6();
                }
            }
        });
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    public void centralizar() {
        setLocationRelativeTo(null);
    }
}

/*
 * Stand-in for the maker's window library (not available): a small progress window with a
 * message and a progress bar; modal or not, as constructed.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DlgProgresso extends JDialog {

    private final JLabel label = new JLabel(" ");
    private final JProgressBar barra = new JProgressBar();

    public DlgProgresso(Dialog owner, int minimo, int maximo) {
        super(owner, false);
        montar(minimo, maximo);
    }

    public DlgProgresso(Frame owner, boolean modal) {
        super(owner, modal);
        montar(0, 0);
    }

    private void montar(int minimo, int maximo) {
        setUndecorated(true);
        JPanel painel = new JPanel(new BorderLayout(4, 4));
        painel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        painel.add(label, BorderLayout.NORTH);
        painel.add(barra, BorderLayout.CENTER);
        setContentPane(painel);
        barra.setMinimum(minimo);
        barra.setMaximum(maximo);
        setSize(320, 64);
        setLocationRelativeTo(null);
    }

    public JLabel getLabel() {
        return label;
    }

    public void setIndeterminado(boolean indeterminado) {
        barra.setIndeterminate(indeterminado);
    }

    public void setMinProgress(int minimo) {
        barra.setMinimum(minimo);
    }

    public void setMaxProgress(int maximo) {
        barra.setMaximum(maximo);
    }

    public int getProgress() {
        return barra.getValue();
    }

    public void setProgress(int valor) {
        barra.setValue(valor);
    }
}

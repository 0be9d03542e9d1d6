/*
 * Stand-in for the maker's shared screens library (not available): the main window base. A body
 * panel (setCorpo) shows either the home panel (setCorpoPadrao, exibirCorpoPadrao) or one screen at
 * a time (exibirPanel); the callback handed to the screens brings the home panel back when they
 * close.
 */
package comum.modelo;

import componente.Callback;
import componente.Parceiro;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class FrmPrincipal extends JFrame {

    protected Callback callback;
    private final String titulo;
    private JPanel corpo;
    private JPanel corpoPadrao;

    public FrmPrincipal(Parceiro parceiro, String titulo) {
        super(titulo);
        this.titulo = titulo;
        callback = new Callback() {
            public void acao() {
                exibirCorpoPadrao();
            }
        };
    }

    public void setCorpo(JPanel corpo) {
        this.corpo = corpo;
    }

    public void setCorpoPadrao(JPanel corpoPadrao) {
        this.corpoPadrao = corpoPadrao;
    }

    /** Shows the panel in the body, in place of what was there, and names it in the title. */
    public void exibirPanel(JPanel p, String janela) {
        mostrar(p);
        setTitle(titulo + " - " + janela);
    }

    public void exibirCorpoPadrao() {
        mostrar(corpoPadrao);
        setTitle(titulo);
    }

    private void mostrar(JPanel p) {
        corpo.removeAll();
        corpo.add(p, BorderLayout.CENTER);
        corpo.revalidate();
        corpo.repaint();
    }

    public void centralizar() {
        setLocationRelativeTo(null);
    }
}

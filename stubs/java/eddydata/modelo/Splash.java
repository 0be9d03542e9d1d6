/*
 * Stand-in for the maker's form library (not available): a splash window showing an image
 * resource in the middle of the screen for the given milliseconds, then closing and calling back.
 */
package eddydata.modelo;

import componente.Callback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class Splash extends JWindow {

    public Splash(String caminhoImagem, int milissegundos, final Callback callback) {
        getContentPane().add(new JLabel(new ImageIcon(Splash.class.getResource(caminhoImagem))));
        pack();
        setLocationRelativeTo(null);
        Timer timer = new Timer(milissegundos, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                callback.acao();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }
}

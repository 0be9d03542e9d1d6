/*
 * Stand-in for the maker's componente library (not available): a label that looks and behaves
 * like a link (hand cursor, underlined while the mouse is over it); a disabled one ignores the mouse.
 */
package componente;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JLabel;

public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, -1)));
            }
        });
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (isEnabled()) {
            super.processMouseEvent(e);
        }
    }
}

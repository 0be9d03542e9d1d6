/*
 * Stand-in for the maker's componente library (not available): a text field with an input mask
 * ('#' = digit); an untouched field reads as the mask with blanks, e.g. "  /  /    ".
 */
package componente;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class EddyFormattedTextField extends JFormattedTextField {

    public void setMask(String mask) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            formatter.setPlaceholderCharacter(' ');
            setFormatterFactory(new DefaultFormatterFactory(formatter));
            setFocusLostBehavior(COMMIT);
            setValue(null);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}

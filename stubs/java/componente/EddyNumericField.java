/*
 * Stand-in for the maker's componente library (not available): a text field that only takes a
 * number (digits, one decimal comma or point unless integer-only, and a leading minus), ten
 * columns wide unless its layout gives it another width.
 */
package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class EddyNumericField extends JTextField {

    private boolean integerOnly;
    private String decimalFormat = "";

    public EddyNumericField() {
        super(10);
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
                String novo = atual.substring(0, offset) + (text == null ? "" : text) + atual.substring(offset + length);
                if (novo.matches(integerOnly ? "-?\\d*" : "-?[\\d.]*([,.]\\d*)?")) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }

    public void setIntegerOnly(boolean integerOnly) {
        this.integerOnly = integerOnly;
    }

    public void setDecimalFormat(String decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public String getDecimalFormat() {
        return decimalFormat;
    }
}

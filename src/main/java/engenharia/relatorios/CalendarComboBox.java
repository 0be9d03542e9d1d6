package engenharia.relatorios;

import componente.EddyFormattedTextField;
import componente.Util;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Date combo: the date is typed in a dd/MM/yyyy mask or today's date is chosen from the list. The
 * selected item is the date text, and it is empty once setSelectedItem("") clears it.
 */
public class CalendarComboBox extends JComboBox {

    public CalendarComboBox(boolean editavel) {
        super(new Object[] {Util.hoje()});
        setEditor(new BasicComboBoxEditor() {
            @Override
            protected JTextField createEditorComponent() {
                EddyFormattedTextField campo = new EddyFormattedTextField();
                campo.setMask("##/##/####");
                // Borderless like the default combo editor, so the combo box draws the only frame.
                campo.setBorder(null);
                return campo;
            }
        });
        // With false, no typing is possible and only today's date can be picked.
        setEditable(editavel);
    }
}

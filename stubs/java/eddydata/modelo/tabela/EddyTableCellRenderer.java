/*
 * Stand-in for the maker's table library (not available): draws a cell of an EddyTableModel with
 * its column's alignment and its row's text colour.
 */
package eddydata.modelo.tabela;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof EddyTableModel) {
            EddyTableModel modelo = (EddyTableModel) table.getModel();
            int linha = table.convertRowIndexToModel(row);
            setHorizontalAlignment(modelo.getColumn(table.convertColumnIndexToModel(column)).getAlign());
            if (!isSelected) {
                setForeground(modelo.getRow(linha).getRowForeground() == null ? table.getForeground() : modelo.getRow(linha).getRowForeground());
            }
        }
        return this;
    }
}

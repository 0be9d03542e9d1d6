/*
 * Stand-in for the maker's table library (not available): a table model made of described columns
 * (title, alignment, java.sql.Types code) and rows of cells, each cell editable or not, each row
 * with its own text colour.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class EddyTableModel extends AbstractTableModel {

    private final List<Column> colunas = new ArrayList<Column>();
    private final List<Row> linhas = new ArrayList<Row>();

    public static class Column {

        private String column = "";
        private int align = SwingConstants.LEFT;
        private int dataType;

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public int getAlign() {
            return align;
        }

        public void setAlign(int align) {
            this.align = align;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
    }

    public static class Cell {

        private Object data;
        private boolean editable;

        public Object getData() {
            return data;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public boolean isEditable() {
            return editable;
        }
    }

    public class Row {

        private final List<Cell> cells = new ArrayList<Cell>();
        private Color rowForeground;

        Row() {
            for (int i = 0; i < colunas.size(); i++) {
                cells.add(new Cell());
            }
        }

        public Cell getCell(int coluna) {
            return cells.get(coluna);
        }

        public void setCellData(int coluna, Object valor) {
            cells.get(coluna).data = valor;
            int linha = linhas.indexOf(this);
            if (linha >= 0) {
                fireTableCellUpdated(linha, coluna);
            }
        }

        public Color getRowForeground() {
            return rowForeground;
        }

        public void setRowForeground(Color rowForeground) {
            this.rowForeground = rowForeground;
            int linha = linhas.indexOf(this);
            if (linha >= 0) {
                fireTableRowsUpdated(linha, linha);
            }
        }
    }

    public void addColumn(Column coluna) {
        colunas.add(coluna);
        fireTableStructureChanged();
    }

    public Column getColumn(int coluna) {
        return colunas.get(coluna);
    }

    public Row addRow() {
        Row r = addRow(false);
        fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        return r;
    }

    public Row addRow(boolean notificar) {
        Row r = new Row();
        linhas.add(r);
        if (notificar) {
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    public Row getRow(int linha) {
        return linhas.get(linha);
    }

    public void clearRows() {
        clearRows(true);
    }

    public void clearRows(boolean notificar) {
        linhas.clear();
        if (notificar) {
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return linhas.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.size();
    }

    @Override
    public String getColumnName(int coluna) {
        return colunas.get(coluna).getColumn();
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
        return linhas.get(linha).getCell(coluna).getData();
    }

    @Override
    public boolean isCellEditable(int linha, int coluna) {
        return linhas.get(linha).getCell(coluna).isEditable();
    }

    @Override
    public void setValueAt(Object valor, int linha, int coluna) {
        linhas.get(linha).setCellData(coluna, valor);
    }
}

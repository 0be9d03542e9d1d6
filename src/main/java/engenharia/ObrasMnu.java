/*
 * Shows, in a read-only three-column table, the status changes recorded for one work item in
 * engenharia_log_tramitacao. The constructor builds the Swing layout first and only then stores
 * the access object that atualizarLog uses, so atualizarLog must be called after construction.
 * Each call clears the table and refills it from a fresh query keyed by the given id. The class is
 * abstract, so it is used through a subclass.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public abstract class ObrasMnu extends JPanel {

    @Deprecated
    private Callback callback;
    
    private Acesso acesso;
    private Obras obras;
    private JLabel jLabel7;
    private JPanel jPanel10;
    private JScrollPane jScrollPane1;
    private JTable tblLog;

    public ObrasMnu(Acesso acesso, Obras obras, Callback callback) {
        
        initComponents();
        
        this.acesso = acesso;
        this.obras = obras;
        this.callback = callback;
    }
    
    public void atualizarLog(String chave) {
    
        // The key is trimmed and parsed as a long before it goes into the query, so " 42 " yields
        // where id_obra = 42. A non-numeric key throws NumberFormatException before any query
        // runs, and a null key fails on trim.
        String sql = "select l.status_obra, l.data_tramitacao, l.alteracao_usuario\n" +
            "from engenharia_log_tramitacao l\n" +
            "where id_obra = " + Long.parseLong(chave.trim());
        
        EddyDataSource.Query rs = acesso.newQuery(sql);
        
        DefaultTableModel model = (DefaultTableModel) tblLog.getModel();
        
        int rc = model.getRowCount();
        
        // Rows are removed at index 0, rc times, because every removal shifts the rest up.
        // Removing index i instead would skip every other row: with 4 rows only rows 0 and 2 would
        // go.
        for (int i = 0; i < rc; i++) {
            model.removeRow(0);
        }
        
        // Each result row becomes one table row, with the values read as strings in the same order
        // as the column headers Status, Data Tramitação, Usuário.
        while (rs.next()) {
        
            model.addRow(new Object[] {
                rs.getString("status_obra"),
                rs.getString("data_tramitacao"),
                rs.getString("alteracao_usuario")
            });
        }
    }

    private void initComponents() {
        jPanel10 = new JPanel();
        jLabel7 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblLog = new JTable();

        setBackground(new Color(255, 255, 255));

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Controle de mudanças de status");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jLabel7)
                .addContainerGap(184, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        tblLog.setFont(new Font("Dialog", 0, 11));
        tblLog.setModel(new DefaultTableModel(
            new Object[0][],
            new String [] {
                "Status", "Data Tramitação", "Usuário"
            }
        ) {
            // Every column reports String as its class and, through isCellEditable, is read-only,
            // so users can view the log but cannot change its cells.
            Class[] types = new Class [] {
                String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblLog);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
}

/*
 * Stand-in for the maker's shared screens (not available): the modal dialog that lists the changes
 * the register screens recorded in usuario_rotina for one module and exercise (the year of the
 * change): user, date and time, table, key and operation, newest first.
 */
package comum.consulta;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

public class DlgConsultaRotinaUsuario extends JDialog {

    private final EddyTableModel dadosRotinas = new EddyTableModel();

    public DlgConsultaRotinaUsuario(Frame parent, Acesso acesso, String sistema, int id_exercicio) {
        super(parent, true);
        initComponents();
        lblTitulo.setText("Alterações feitas pelos usuários no exercício " + id_exercicio);
        for (String titulo : new String[]{"Usuário", "Data e hora", "Tabela", "Chave", "Operação"}) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulo);
            dadosRotinas.addColumn(c);
        }
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select login, data_hora, tabela, chave, operacao from usuario_rotina"
                + " where sistema = ? and extract(year from data_hora) = ? order by data_hora desc, id_usuario_rotina desc")) {
            ps.setString(1, sistema);
            ps.setInt(2, id_exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    EddyTableModel.Row r = dadosRotinas.addRow();
                    for (int i = 0; i < 5; i++) {
                        r.setCellData(i, i == 1 ? formato.format(rs.getTimestamp(2)) : rs.getString(i + 1));
                    }
                }
            }
        } catch (Exception e) {
            Util.erro("Não foi possível ler as alterações dos usuários.", e);
        }
        setSize(760, 450);
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblTitulo = new JLabel();
        scrRotinas = new JScrollPane();
        tblRotinas = new JTable(dadosRotinas);
        btnFechar = new JButton("Fechar");

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auditoria");
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        scrRotinas.setViewportView(tblRotinas);
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setAutocreateGaps(true);
        pnlCorpoLayout.setAutocreateContainerGaps(true);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(lblTitulo)
            .add(scrRotinas, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, btnFechar)
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createSequentialGroup()
            .add(lblTitulo)
            .add(scrRotinas, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
            .add(btnFechar)
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
    }

    private JButton btnFechar;
    private JLabel lblTitulo;
    private JPanel pnlCorpo;
    private JScrollPane scrRotinas;
    private JTable tblRotinas;
}

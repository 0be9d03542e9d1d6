/*
 * Fills two combo boxes, exercise years and organs, from the database and keeps the chosen organ
 * mirrored into the Login2 passed to the constructor. preencherCombos must run first: it clears
 * and reloads both lists from the given connection, then preselects the last exercise and organ
 * saved in the login's properties and pushes the organ id into the login. The getters return the
 * stored value of the selected item, or null when nothing is selected, and salvarPropriedades
 * writes those two values back through the properties object.
 */
package engenharia;

import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorpoLogin extends JPanel {

    /**
     * Source of the saved properties and receiver of the selected organ id.
     */
    private Login2 login;

    public CorpoLogin(Login2 login) {
        this.login = login;
        initComponents();
    }

    private void selecionarCombos() {
        Propriedades p = login.getPropriedades();
        // Util.extrairStr turns the saved values into text before they are matched against the
        // combo items.
        ModeloCadastro.selecionarItemCombo(txtExercicio, Util.extrairStr(p.getProperty("ultimo_exercicio")));
        ModeloCadastro.selecionarItemCombo(txtOrgao, Util.extrairStr(p.getProperty("ultimo_orgao")));
        int mes;
        try {
            // ultimo_mes is stored 1-based and turned into a 0-based index, so "3" gives 2; a
            // missing or non-numeric value gives -1, since parseInt throws NumberFormatException
            // for null too.
            mes = Integer.parseInt(p.getProperty("ultimo_mes")) - 1;
        } catch (NumberFormatException ex) {
            mes = -1;
        }
        // Called directly so the login receives the organ id of the preselected item; the handler
        // does not read its event, so null is accepted.
        txtOrgaoActionPerformed(null);
    }

    public void preencherCombos(Connection transacao) {
        // Both lists are cleared first so repeated calls do not duplicate items.
        txtExercicio.removeAllItems();
        txtOrgao.removeAllItems();
        try {
            // Newest year first; each item shows the year as text and stores it as an int.
            String sql = "select ID_EXERCICIO from EXERCICIO order by 1 desc";
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                txtExercicio.addItem(v);
            }
            // Closing the statement also closes its ResultSet.
            rs.getStatement().close();

            // The left join keeps organs that have no matching city.
            sql = "select O.ID_ORGAO, O.NOME, C.NOME AS CIDADE from CONTABIL_ORGAO O left join CIDADE C on C.ID_CIDADE = O.ID_CIDADE order by 1";
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor v = new Valor();
                // The alias shows the masked code and the name, while the stored value stays the
                // unmasked ID_ORGAO string that txtOrgaoActionPerformed casts to String.
                v.setAlias(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2));
                v.setValor(rs.getString(1));
                txtOrgao.addItem(v);
            }
            rs.getStatement().close();

        } catch (SQLException ex) {
            // A database error propagates unchecked and skips the preselection, leaving the combos
            // possibly half filled.
            throw new RuntimeException(ex);
        }

        selecionarCombos();
    }

    public Object getExercicio() {
        if (txtExercicio.getSelectedItem() == null) {
            return null;
        }
        // For the exercise combo this is the value built from getInt.
        return ((Valor) txtExercicio.getSelectedItem()).getValor();
    }

    public Object getOrgao() {
        if (txtOrgao.getSelectedItem() == null) {
            return null;
        }
        return ((Valor) txtOrgao.getSelectedItem()).getValor();
    }

    public void salvarPropriedades() {
        Propriedades p = login.getPropriedades();
        p.setProperty("ultimo_exercicio", Util.extrairStr(getExercicio()));
        p.setProperty("ultimo_orgao", Util.extrairStr(getOrgao()));

        // Save failures are only printed, so a caller is never stopped by them;
        // FileNotFoundException is a subclass of IOException and gets the same handling.
        try {
            p.salvar();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        lblOrgao = new JLabel();
        txtOrgao = new JComboBox<Valor>();
        lblExercicio = new JLabel();
        txtExercicio = new JComboBox<Valor>();

        setOpaque(false);

        lblOrgao.setFont(new java.awt.Font("Dialog", 0, 11));
        lblOrgao.setText("Orgão:");

        txtOrgao.setFont(new java.awt.Font("Dialog", 1, 11));
        // Every action event on the organ combo copies the selected organ id into the login.
        txtOrgao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOrgaoActionPerformed(evt);
            }
        });

        lblExercicio.setFont(new java.awt.Font("Dialog", 0, 11));
        lblExercicio.setText("Exercício:");

        txtExercicio.setFont(new java.awt.Font("Dialog", 1, 11));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both combos stretch with the panel width from a preferred 234, while the labels keep
        // their natural size.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtOrgao, 0, 234, Short.MAX_VALUE)
                .add(lblOrgao)
                .add(lblExercicio)
                .add(txtExercicio, 0, 234, Short.MAX_VALUE))
                .addContainerGap())
                );
        // Stacked top to bottom: organ label, organ combo, exercise label, exercise combo, with
        // free space at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblOrgao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblExercicio)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }// </editor-fold>//GEN-END:initComponents

    private void txtOrgaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtOrgaoActionPerformed
        // Receives null when the organ combo has no selection.
        login.setId_orgao((String) getOrgao());
    }//GEN-LAST:event_txtOrgaoActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblExercicio;
    private JLabel lblOrgao;
    /**
     * Raw types; the items are Valor objects, which the getters cast back.
     */
    private JComboBox txtExercicio;
    private JComboBox txtOrgao;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a modal dialog that asks which field to sort by and then opens the RptZonas report in that
 * order. initComponents() places a grey header with the title and printer icon, two radio buttons
 * in one group with "Ordem de código" selected at start, and a Visualizar/Cancelar footer. The
 * buttons and the eventoF5/eventoF6 methods end in fechar() or ok(). ok() maps the selected radio
 * button to a column name, passes it with the stored Acesso to RptZonas, shows the report and then
 * disposes the dialog.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Only the Acesso constructor runs initComponents(), so ok() depends on the components that
 * constructor builds.
 */
public class DlgImprimirZona extends HotkeyDialog {


    /**
     * Holds the two order radio buttons, so selecting one clears the other. ok() reads the choice
     * from this group.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * This button is selected at start, so ok() yields "id_zona" unless the user picks the other
     * option.
     */
    private JRadioButton rdCodigo;
    private JRadioButton rdDescricao;
    /**
     * Set after the form is built and centred, and handed to RptZonas in ok(); it stays null if
     * only the Frame constructor is used.
     */
    Acesso acesso;

    /** Initializes the Form */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        rdCodigo = new JRadioButton();
        rdDescricao = new JRadioButton();

        // The window close box disposes the dialog, the same end result as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO DE ZONAS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione a ordenação desejada");

        // The image must be on the classpath at this path: getResource returns null otherwise, and
        // building the icon from a null URL throws.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        // The title column and the icon are separated by a flexible gap, preferred 41 px and
        // unbounded. Below them a separator spans the header, preferring 294 px.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 41, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
        );

        // The icon is bottom-aligned and may stretch from a preferred 47 px. A fixed 5 px gap sits
        // between the text block and the bottom separator.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE))
                .add(5, 5, 5)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        // Font style 0 is plain; both footer buttons get the same light background and 11 pt font.
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Visualizar");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);

        // The leading gap, preferred 103 px and unbounded, pushes the two buttons right. The 294
        // px preferred separator width matches the header separator.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(103, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
        );

        // The separator is fixed at 10 px high. The buttons share a baseline; Cancelar is pinned
        // to 25 px and Visualizar may grow.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        rdCodigo.setBackground(new Color(250, 250, 250));
        // Adding the button to GroupOrdem before setSelected(true) makes the group record it as
        // the current selection.
        GroupOrdem.add(rdCodigo);
        rdCodigo.setFont(new Font("Dialog", 0, 11));
        rdCodigo.setSelected(true);
        rdCodigo.setText("Ordem de código");
        // The empty border removes the radio buttons' default inset so they line up with the
        // container gap.
        rdCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCodigo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdCodigoActionPerformed(evt);
            }
        });

        rdDescricao.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDescricao);
        rdDescricao.setFont(new Font("Dialog", 0, 11));
        rdDescricao.setText("Ordem de descrição");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdDescricaoActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);

        // Both radio buttons share a left-aligned column. A trailing gap of at least 169 px keeps
        // them at the left edge.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdCodigo)
                    .add(rdDescricao))
                .addContainerGap(169, Short.MAX_VALUE))
        );

        // A fixed 20 px gap sits above the first option, with a flexible gap of 31 px or more
        // below the second.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(rdCodigo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdDescricao)
                .addContainerGap(31, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes above, and the constructor centres it
        // only after this step.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
    ok();
}//GEN-LAST:event_btnImprimirActionPerformed

/**
 * The choice is read from GroupOrdem when ok() runs, so clicking an option needs no immediate
 * work.
 */
private void rdCodigoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdCodigoActionPerformed
}//GEN-LAST:event_rdCodigoActionPerformed

  private void rdDescricaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdDescricaoActionPerformed
  }//GEN-LAST:event_rdDescricaoActionPerformed

    /**
     * Gives the F5 method the same result as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Gives the F6 method the same result as the Visualizar button.
     */
    protected void eventoF6() {
        ok();
    }

    /**
     * This constructor only sets the owner and modality; it adds no components and sets no Acesso.
     */
    public DlgImprimirZona(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The components must be built and packed before centralizar() runs, and acesso is set last.
     * The null owner gives a modal dialog with no parent frame.
     */
    public DlgImprimirZona(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Selecting "Ordem de descrição" yields "descricao". Selecting "Ordem de código", or having
     * nothing selected in the group, yields "id_zona", so ord is never empty.
     */
    private void ok() {
        String ord = "";
        if (GroupOrdem.isSelected(rdCodigo.getModel()))
            ord = "id_zona";
        else if (GroupOrdem.isSelected(rdDescricao.getModel()))
            ord = "descricao";
        else
            ord = "id_zona";

        // The report gets a null parent, unlike the other dialog, which passes itself. The chosen
        // column name is passed as its third argument.
        RptZonas rpt = new RptZonas(null, acesso, ord);
        rpt.exibirRelatorio();
        // This dialog is disposed right after the report is shown, so each choice needs a new
        // dialog.
        fechar();
    }
}

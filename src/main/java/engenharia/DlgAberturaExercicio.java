/*
 * Shows the highest id_exercicio in the exercicio table in a read-only numeric field of a dialog,
 * with a label saying the opening of the exercise is done by another system. The constructor
 * builds the widgets, stores the access object, centres the dialog and loads the year, in that
 * order. F6 asks for confirmation unless a thread is already held, and the exit button, like
 * closing the window, disposes the dialog. If the field loses focus holding non-integer text, the
 * year is reloaded from the database; otherwise the field's value becomes id_exercicio.
 */
package engenharia;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

public class DlgAberturaExercicio extends HotkeyDialog {

    /**
     * Supplies the connection and the single-value query helper used by preencherExercicio.
     */
    private Acesso acesso;
    /**
     * Latest loaded or accepted year; 0 when the table has no rows.
     */
    private int id_exercicio;
    /**
     * While non-null, eventoF6 returns without asking anything.
     */
    private Thread threadAbrirExercicio;

    public DlgAberturaExercicio(Acesso acesso) {
        // super(null, true) passes no owner window.
        super(null, true);
        // Widgets are built first so txtExercicio exists before preencherExercicio writes to it,
        // and acesso is set before the query uses it.
        initComponents();
        this.acesso = acesso;
        // Runs after initComponents has packed the dialog, so its size is already set when it is
        // centred.
        centralizar();
        preencherExercicio();
    }

    public void fechar() {
        // Used by the exit button; closing the window disposes the dialog the same way through
        // DISPOSE_ON_CLOSE.
        dispose();
    }

    private void preencherExercicio() {
        // coalesce turns the NULL max of an empty table into 0, so rows 5 and 7 give 7 and no rows
        // give 0.
        String sql = "select coalesce(max(id_exercicio), 0) from exercicio";
        id_exercicio = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);
        // Concatenating with "" turns the int into the field's text.
        txtExercicio.setText(id_exercicio + "");
    }

    protected void eventoF6() {
        // Guards against a second run while a thread is held.
        if (threadAbrirExercicio != null) {
            return;
        }
        // The question quotes the year as shown in the field.
        if (Util.confirmado("Deseja efetuar a abertura do exercício de " + txtExercicio.getText() + "?")) {
        }
    }

// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jSeparator3 = new javax.swing.JSeparator();
        btnCancelar3 = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel5 = new javax.swing.JLabel();
        txtExercicio = new componente.EddyNumericField();
        jLabel6 = new javax.swing.JLabel();

        // Closing the window releases the dialog rather than only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Abertura de exercício");

        // Header band fixed at 65 pixels high.
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Abertura de Exercício");

        labSubTitulo.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N

        // The icon is read from the classpath; getResource gives null when the image is missing,
        // and building the ImageIcon from null throws, so the image must ship with the code.
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle sit left, the icon right with a 98-pixel margin, and only the gap
        // between them grows with the width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 120, Short.MAX_VALUE)
                .add(jLabel7)
                .add(98, 98, 98))
        );
        // The icon and the title stack share the header height, aligned to the top.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo)))
                .addContainerGap())
        );

        // Header north, footer south and body centre use the content pane's BorderLayout.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Footer band fixed at 50 pixels high.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnCancelar3.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar3.setMnemonic('C');
        // The button text advertises F5 and C is its mnemonic; clicking it ends in fechar.
        btnCancelar3.setText("F5 - Sair");
        btnCancelar3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelar3ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The separator spans the footer and the button is right-aligned.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnCancelar3)
                .addContainerGap())
        );
        // Separator 10 pixels high above a 25-pixel button, with 14 pixels below.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Exercício:");

        // Not editable, so the field normally only shows the loaded year; setIntegerOnly keeps it
        // to whole numbers.
        txtExercicio.setEditable(false);
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new java.awt.Font("Dialog", 0, 11));
        txtExercicio.setIntegerOnly(true);

        txtExercicio.setName("desc_total"); // NOI18N
        // Leaving the field validates its text through txtExercicioFocusLost.
        txtExercicio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtExercicioFocusLost(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("A abertura do exercício é feita pelo sistema de IPTU.");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The note label is 397 pixels wide; below the separator, the caption and a 123-pixel
        // field share a row.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 397, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 123, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Caption and field align on their text baseline, 18 pixels above the note.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jLabel6)
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // The body fills the space between header and footer.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its widgets' preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void btnCancelar3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelar3ActionPerformed
    // Same close path as the window's own close, so the dialog is disposed.
    fechar();
}//GEN-LAST:event_btnCancelar3ActionPerformed

private void txtExercicioFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtExercicioFocusLost
    // Text such as abc is rejected with an alert and the field reloaded from the database,
    // discarding what was typed.
    if (!Util.isInteger(txtExercicio.getText())) {
        Util.mensagemAlerta("O exercício digitado é inválido!");
        preencherExercicio();
    } else {
        // Reached only after Util.isInteger accepted the text, so 12 is stored as 12.
        id_exercicio = new Integer(txtExercicio.getText());
    }
}//GEN-LAST:event_txtExercicioFocusLost
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar3;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Numeric field holding the year; its text feeds both the confirmation question and
     * id_exercicio.
     */
    private componente.EddyNumericField txtExercicio;
    // End of variables declaration//GEN-END:variables
}

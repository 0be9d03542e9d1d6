/*
 * Shows a modal dialog that asks for a number of years and opens the RptProcessoArquivoMorto
 * report for records of that age. initComponents() lays out three regions on the content pane: a
 * white header with the title and printer icon at the top, the years field in the centre, and the
 * Visualizar/Cancelar footer at the bottom. The buttons and the eventoF5/eventoF6 methods all end
 * in fechar() or ok(). ok() keeps only the digits of the typed text, builds an AGE-based SQL
 * condition from them and passes it, with the Acesso stored by the constructor, to the report. The
 * dialog stays open after the report is shown.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Only the Acesso constructor builds the components, so an instance made with the Frame
 * constructor alone has null fields until initComponents() runs.
 */
public class DlgImprimirProcessoArquivoMorto extends HotkeyDialog {


    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The user types freely here; ok() strips everything but digits instead of rejecting bad
     * characters, so the value need not be a clean number.
     */
    private JTextField txtAno;
    /**
     * Assigned after the form is built and centred, and passed unchanged to the report in ok(). It
     * stays null when only the Frame constructor is used.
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
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        txtAno = new JTextField();
        jLabel1 = new JLabel();

        // The window close box disposes the dialog, the same end result as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        // Font style 1 is bold and 0 is plain; both are used throughout this form.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO DE PROCESSOS ARQUIVO MORTO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione a quantidade de anos");

        // The image must be on the classpath at this path: getResource returns null otherwise, and
        // building the icon from a null URL throws.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        // The title and subtitle share a left column. The flexible gap, preferred 90 px and
        // stretchable without limit, pushes the printer icon to the right edge as the dialog
        // widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 90, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );

        // The text column and the icon sit side by side. The icon is bottom-aligned and may
        // stretch, and a fixed 12 px gap closes the header.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        // The footer has a preferred height of 50 px, and BorderLayout SOUTH honours that height.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // The button has an Alt+C mnemonic, next to the F5 key named in its label.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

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

        // The leading container gap, preferred 255 px and unbounded, pushes both buttons to the
        // right. The separator spans the full width, preferring 471 px.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(255, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
        );

        // The separator is fixed at 10 px high above the buttons. The buttons share a baseline;
        // Cancelar is pinned to 25 px and Visualizar may grow.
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

        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("Anos:");

        // This small red 9 pt hint next to the field shows the expected input, a bare number of
        // years.
        jLabel1.setFont(new Font("Dialog", 0, 9));
        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setText("(exemplo 1)");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);

        // The field's minimum, preferred and maximum width are all 67 px, so it never resizes. The
        // trailing gap of at least 306 px keeps the row left-aligned.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAno, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addContainerGap(306, Short.MAX_VALUE))
            .add(jSeparator1)
        );

        // A 2 px separator and a fixed 14 px gap sit above the label/field/hint row, which is
        // baseline-aligned. A flexible gap of 86 px or more fills the rest of the body.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addContainerGap(86, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes above. The constructor centres it only
        // after this step.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    // Cancel only disposes the dialog; nothing typed is kept.
    fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
    // The Visualizar click shares ok() with the F6 method, so both paths validate and build the
    // report the same way.
    ok();
}//GEN-LAST:event_btnImprimirActionPerformed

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
    public DlgImprimirProcessoArquivoMorto(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: the components must exist and be packed before centralizar() runs, and
     * acesso is set last. The null owner makes this a modal dialog with no parent frame.
     */
    public DlgImprimirProcessoArquivoMorto(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    /**
     * Releases the dialog's window resources; ok() in this class does not call it, so the form
     * stays open for another run.
     */
    private void fechar() {
        dispose();
    }

    private void ok() {
        // only digits may reach the SQL fragment
        String anos = txtAno.getText().replaceAll("[^0-9]", "");
        // Example: input "3 anos" becomes "3", giving BETWEEN '3 YEAR' AND '3 YEAR 12 MONS', which
        // covers records from three to four years old. Empty or non-numeric input yields '' and
        // is refused.
        if (anos.length() == 0) {
            // The alert is shown and the method returns before any report object is created.
            Util.mensagemAlerta("Digite a quantidade de anos");
            return;
        }
        String descricao = "";
        // AGE(CURRENT_DATE, A.DT_CADASTRO) gives an interval from the A.DT_CADASTRO column up to
        // today. The fragment begins with AND and becomes the report's descricao argument.
        descricao = "AND AGE(CURRENT_DATE,A.DT_CADASTRO) BETWEEN '"+anos+" YEAR' AND '"+anos+" YEAR 12 MONS'";
        // This dialog is passed as the report's parent, and acesso as stored by the constructor.
        RptProcessoArquivoMorto rpt = new RptProcessoArquivoMorto(this, acesso, descricao);
        // The report is opened while this dialog remains visible.
        rpt.exibirRelatorio();
    }
}

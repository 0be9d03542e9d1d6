/*
 * Collects a works record and a request reason, then opens the land-use certificate report for
 * them. The F4 link label and eventoF4 open a works search. Its callback copies the chosen
 * record's id into id_obra and its number and owner into the text fields. ok() reads those back,
 * checks that an owner and a reason are present, and hands id_obra and the reason to RptUsoSolo.
 * The Visualizar button and eventoF6 both end in ok(), and the Cancelar button and eventoF5 both
 * end in fechar(), so each action has one code path whichever control starts it.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import engenharia.DlgBuscaObras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal dialog built through the Acesso constructor; acesso supplies the database connection for
 * the search and is passed on unchanged to the report.
 */
public class DlgUsoSolo extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTextArea jTextArea1;
    private JLabel labTitulo;
    public EddyLinkLabel lbFileChooser2;
    private JPanel pnlCorpo;
    private JTextField txtMotivo;
    private JTextField txtObraNumero;
    private JTextField txtProprietario;
    /**
     * Assigned last in the Acesso constructor; eventoF4 and ok() both dereference it, so it must
     * be set before either runs.
     */
    Acesso acesso;
    /**
     * Set only by the F4 search callback. It is 0 before any selection and after a search closed
     * without one, and is the identifier passed to the report.
     */
    int id_obra;

    /**
     * Builds three regions of the content pane (a white header at the top, the form body in the
     * center and the button bar at the bottom), then packs the window to their preferred sizes. It
     * must run before any handler, since ok() and the search callback read the text fields it
     * creates.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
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
        lbFileChooser2 = new EddyLinkLabel();
        jLabel8 = new JLabel();
        txtProprietario = new JTextField();
        jLabel10 = new JLabel();
        txtObraNumero = new JTextField();
        jLabel11 = new JLabel();
        txtMotivo = new JTextField();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // Closing from the window frame disposes the dialog, the same end state as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("CERTIDÃO E DIRETRIZES DE USO DO SOLO");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Click F4 e selecione a obra desejada");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and the hint share a left column; the gap before the printer icon starts at
        // 126 and may grow without bound, so widening the dialog pushes the icon to the right
        // edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 126, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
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

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Visualizar");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap of at least 266 grows to take any extra width, keeping both buttons
        // against the right edge, while the separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(266, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
        );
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

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        lbFileChooser2.setBackground(new java.awt.Color(255, 255, 255));
        lbFileChooser2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/binoculo_16.png"))); // NOI18N
        lbFileChooser2.setText("F4");
        lbFileChooser2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        lbFileChooser2.setName(""); // NOI18N
        lbFileChooser2.setOpaque(false);
        lbFileChooser2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbFileChooser2MouseClicked(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Obra Numero:");

        // Read-only, so only the search callback fills it; ok() relies on that, treating a
        // non-blank owner as the sign that a works record was picked.
        txtProprietario.setEditable(false);

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Proprietário:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Motivo da Solicitação:");

        // The owner and number labels are right-aligned in one column, and the fields start after
        // it at fixed widths of 121, 319 and 239; only the trailing gap, 45 at minimum, stretches
        // when the panel widens.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel11)
                    .add(GroupLayout.TRAILING, jLabel10)
                    .add(GroupLayout.TRAILING, jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(txtProprietario, GroupLayout.PREFERRED_SIZE, 319, GroupLayout.PREFERRED_SIZE)
                    .add(txtMotivo, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(45, Short.MAX_VALUE))
        );
        // The number row sits 10 pixels below the separator and the owner row 40 pixels below it,
        // in parallel branches, so each offset is fixed rather than chained; the reason row
        // follows the taller branch after an unrelated gap.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel8)
                            .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(40, 40, 40)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtProprietario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10))))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtMotivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the window from the preferred sizes set above, so it has to follow every
        // add to the content pane.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok();
    }

    private void lbFileChooser2MouseClicked(MouseEvent evt) {
        eventoF4();
    }

    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok();
    }

    /**
     * Only calls the superclass; it builds no components and leaves acesso null. The Acesso
     * constructor chains here and then does the rest.
     */
    public DlgUsoSolo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Chains to the modal, parentless constructor, lays out and centers the window, then stores
     * acesso.
     */
    public DlgUsoSolo(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Opens a works search on the connection from acesso; results come back only through the
     * callback, which writes id_obra and both display fields in the same branch, so after each
     * callback they describe the same record.
     */
    @Override
    protected void eventoF4() {
        DlgBuscaObras dlg = new DlgBuscaObras(acesso.getConexao(),
                new DlgBuscaObras.Callback() {
                    public void acao(DlgBuscaObras.Obra ob) {
                        if (ob == null) {
                            // Clearing the search empties the number, the owner and id_obra, so
                            // ok() asks for a works record again.
                            id_obra = 0;
                            txtObraNumero.setText("");
                            txtProprietario.setText("");
                        } else {
                            id_obra = ob.getId_obra();
                            txtObraNumero.setText(ob.getObra_numero());
                            txtProprietario.setText(ob.getProprietario());
                        }
                    }
                }, "", "Busca de Obras");
        // Starts the search with an empty term; what that term lists is decided by DlgBuscaObras.
        dlg.buscar("");
    }

    private void ok() {
        // The reason is read untrimmed and passed as typed; the trim below is only for the blank
        // test, so " Reforma " passes and reaches the report with its spaces.
        String motivo = txtMotivo.getText();

        // Checks run in order and stop at the first failure: with neither an owner nor a reason,
        // only the owner alert appears. In both failure cases the dialog stays open.
        if (txtProprietario.getText().trim().equals("")) {
            Util.mensagemAlerta("Selecione o proprietário");
        } else if (txtMotivo.getText().trim().equals("")) {
            Util.mensagemAlerta("Digite o motivo da solicitação");
        } else {
            // The report gets id_obra, not the text in txtObraNumero, so editing that field by
            // hand does not change which record is printed.
            RptUsoSolo rpt = new RptUsoSolo(null, acesso, "", id_obra, motivo);
            rpt.exibirRelatorio();
            // The dialog closes only on this branch and only after exibirRelatorio returns.
            fechar();
        }
    }
}

/*
 * Lets the user pick a viability certificate and opens its report. eventoF4, also reached from the
 * F4 link label, opens a certificate search. Its callback stores the certificate's id in
 * id_viabilidade and shows that same id as the certificate number, alongside the owner. ok() is
 * reached from the Visualizar button and from eventoF6; it checks the owner field and passes
 * id_viabilidade to RptViabilidade. fechar() is reached from the Cancelar button and from
 * eventoF5, and disposes the dialog. Unlike DlgUsoSolo there is no reason field, so the
 * certificate choice is the only input.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import engenharia.DlgBuscaViabilidade;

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
 * Modal dialog created through the Acesso constructor; acesso provides the connection for the
 * certificate search and is forwarded to the report.
 */
public class DlgViabilidade extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel10;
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
    private JTextField txtNumeroCertidao;
    private JTextField txtProprietario;

    /**
     * Stored last by the Acesso constructor and dereferenced by eventoF4 and ok(), so it has to be
     * set before either runs.
     */
    Acesso acesso;
    /**
     * Set only by the F4 search callback. It is 0 until a certificate is chosen, and after a search
     * closed without one, and is the key handed to RptViabilidade.
     */
    int id_viabilidade;

    /**
     * Assembles the header at the top, the form body in the center and the button bar at the
     * bottom, then packs the window. ok() and the search callback read text fields created here,
     * so this has to run before them.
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
        txtNumeroCertidao = new JTextField();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // Closing the window frame disposes the dialog, matching fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("CERTIDÃO DE VIABILIDADE");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Click F4 e selecione a certidão desejada");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and hint share a left column, and the gap before the printer icon starts at 197
        // and can grow, so extra width pushes the icon to the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 197, Short.MAX_VALUE)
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
        // A growable leading gap of at least 266 keeps both buttons pinned to the right edge, with
        // the separator stretched across the full width above them.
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
        jLabel8.setText("Nº da Certidão");

        txtProprietario.setEditable(false);

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Proprietário:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // A fixed 33-pixel indent precedes the right-aligned labels, and the fields follow at
        // widths of 121 and 319; only the trailing gap, 56 at minimum, stretches.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(33, 33, 33)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel10)
                    .add(GroupLayout.TRAILING, jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtNumeroCertidao, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(txtProprietario, GroupLayout.PREFERRED_SIZE, 319, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(56, Short.MAX_VALUE))
        );
        // The gap after the separator starts at 11 and can grow, so extra height opens above the
        // rows; the owner row is placed 30 pixels below the top of the number row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel8)
                        .add(txtNumeroCertidao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(30, 30, 30)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtProprietario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10))))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() uses the preferred sizes above, so it has to come after every component is added.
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
     * Only calls the superclass; no components are built and acesso stays null. The Acesso
     * constructor chains here and completes the setup.
     */
    public DlgViabilidade(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Chains to the modal, parentless constructor, builds and centers the window, then stores
     * acesso.
     */
    public DlgViabilidade(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Opens a certificate search on the connection from acesso; the callback writes id_viabilidade
     * and both display fields in the same branch, so after each callback they match one
     * certificate.
     */
    @Override
    protected void eventoF4() {
        DlgBuscaViabilidade dlg = new DlgBuscaViabilidade(acesso.getConexao(),
                new DlgBuscaViabilidade.Callback() {
                    public void acao(DlgBuscaViabilidade.Viabilidade via) {
                        if (via == null) {
                            // A null result clears the number, the owner and id_viabilidade, so
                            // ok() asks for a certificate again.
                            id_viabilidade = 0;
                            txtNumeroCertidao.setText("");
                            txtProprietario.setText("");
                        } else {
                            id_viabilidade = via.getId_viabilidade();
                            // The number field shows the id itself: an id of 57 displays as "57",
                            // so the visible number equals id_viabilidade right after each
                            // selection.
                            txtNumeroCertidao.setText(Integer.toString(via.getId_viabilidade()));
                            txtProprietario.setText(via.getProprietario());
                        }
                    }
                }, "", "Busca de Certidão de Viabilidade");
        // Starts the search with an empty term; what that lists is up to DlgBuscaViabilidade.
        dlg.buscar("");
    }

    private void ok() {
        // The owner field is the selection check. It is read-only and filled only by the callback,
        // so a non-blank value means a certificate is chosen. The alert text asks
        // for the number even though the owner field is what gets tested.
        if (txtProprietario.getText().trim().equals("")) {
            Util.mensagemAlerta("Selecione o Nº da Certidão");
        } else {
            // Runs only with a non-blank owner; the dialog closes after exibirRelatorio returns,
            // while a failed check leaves it open for another search.
            RptViabilidade rpt = new RptViabilidade(null, acesso, "", id_viabilidade);
            rpt.exibirRelatorio();
            fechar();
        }
    }
}

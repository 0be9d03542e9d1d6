/*
 * Dialog that gathers a works record and a demolished area, then previews the demolition permit
 * report. initComponents builds the header, a body with read-only number and owner fields, an
 * editable area field and an F4 link, and the button bar. eventoF4 opens DlgBuscaObras, and its
 * callback fills or clears id_obra and the two read-only fields. ok checks that the owner and area
 * fields are non-blank. It then passes id_obra and the trimmed area text to RptDemolicao and
 * disposes the dialog. acesso, set only by the Acesso constructor, is needed by both the search
 * and the report.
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
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Picks a works record with the F4 search, asks for the demolished area and opens the demolition
 * permit. F5 cancels and F6 shows the report, as the buttons do.
 */
public class DlgDemolicao extends HotkeyDialog {

    /**
     * Generated widgets. After initComponents only the two read-only fields are written again, and
     * only the owner and area fields are read.
     */
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    /**
     * Public, unlike the other widgets. A mouse click on this link runs eventoF4, the same method
     * the F4 override is.
     */
    public EddyLinkLabel lbFileChooser2;
    private JPanel pnlCorpo;
    private JTextField txtAreaDemolida;
    private JTextField txtObraNumero;
    private JTextField txtProprietario;
    /**
     * Set by the Acesso constructor. eventoF4 calls getConexao on it and ok passes it to
     * RptDemolicao, so it must be set before either runs.
     */
    Acesso acesso;
    /**
     * Set by the F4 search; 0 before any choice and after a search closed without one.
     */
    int id_obra;

    /**
     * Places the header at PAGE_START, the button bar at SOUTH and the body at CENTER, then pack()
     * sizes the dialog. It is called only from the Acesso constructor, before centralizar.
     */
    private void initComponents() {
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
        txtObraNumero = new JTextField();
        jLabel10 = new JLabel();
        txtProprietario = new JTextField();
        jLabel11 = new JLabel();
        txtAreaDemolida = new JTextField();

        // Closing the window from its frame disposes it just as fechar does, so no report is
        // shown.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is Font.BOLD; the 0 used for the other labels and buttons is Font.PLAIN.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("ALVARÁ DE DEMOLIÇÃO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Click F4 e selecione a obra desejada");

        // If the image is missing from the classpath, getResource returns null and the ImageIcon
        // constructor throws, so the dialog cannot be built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The 126-pixel preferred gap can grow without limit, so the printer icon stays at the
        // right edge as the dialog widens.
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

        // The button bar prefers 50 pixels. Under BorderLayout.SOUTH only that height counts.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        // With opaque false the grey background set above is not painted.
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // Alt+C and Alt+O are mnemonics. The F5 and F6 keys go through the eventoF5 and eventoF6
        // overrides instead.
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
        // A leading gap of at least 266 pixels, free to grow, pushes Visualizar and Cancelar
        // against the right edge.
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
        // The separator is fixed at 10 pixels, and Cancelar at 25 pixels high. Visualizar may
        // stretch, and both buttons share a baseline.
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

        lbFileChooser2.setBackground(new Color(255, 255, 255));
        lbFileChooser2.setIcon(new ImageIcon(getClass().getResource("/img/binoculo_16.png")));
        lbFileChooser2.setText("F4");
        lbFileChooser2.setFont(new Font("Dialog", 1, 11));
        lbFileChooser2.setOpaque(false);
        lbFileChooser2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbFileChooser2MouseClicked(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Obra Numero:");

        // The number and owner fields are read-only, so only the search callback changes them.
        txtObraNumero.setEditable(false);

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Proprietário:");

        txtProprietario.setEditable(false);

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        // Only this row's field is left editable, because the area is typed by the user rather
        // than taken from the works record.
        jLabel11.setText("Área Demolida (m²):");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels align right and fields left. Number and area are 121 wide and the owner field is
        // 319, with the F4 link beside the number.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel8)
                    .add(jLabel10)
                    .add(jLabel11))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(txtProprietario, GroupLayout.PREFERRED_SIZE, 319, GroupLayout.PREFERRED_SIZE)
                    .add(txtAreaDemolida, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(45, Short.MAX_VALUE))
        );
        // Rows run number with the F4 link, then owner, then area, under a 2-pixel separator.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtProprietario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtAreaDemolida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel button handler, with the same effect as F5.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Visualizar button handler, with the same effect as F6.
     */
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
     * Sets only the owner and modality. It builds no widgets and leaves acesso null; the Acesso
     * constructor chains through it.
     */
    public DlgDemolicao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds a modal dialog with no owner frame, packs it, and calls centralizar only after pack()
     * has set its size. acesso is stored last, which is enough because only eventoF4 and ok, run
     * later by the user, read it.
     */
    public DlgDemolicao(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    /**
     * Disposes the dialog. It is shared by the cancel button, F5 and a successful ok.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Opens the works search on the acesso connection. A null result resets id_obra to 0 and
     * blanks number and owner. A record sets id_obra and copies its number and owner. The area
     * field is never touched, so a typed area survives a new search.
     */
    @Override
    protected void eventoF4() {
        DlgBuscaObras dlg = new DlgBuscaObras(acesso.getConexao(),
                new DlgBuscaObras.Callback() {
                    public void acao(DlgBuscaObras.Obra ob) {
                        if (ob == null) {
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
        // Starts the search with an empty filter. When the callback fires is up to DlgBuscaObras.
        dlg.buscar("");
    }

    /**
     * A selection is judged by the owner text, not by id_obra. A record whose owner is blank or
     * only spaces is refused with the same alert as no selection at all. The checks run in order,
     * so an empty owner is reported before an empty area. Any failed check leaves the dialog open.
     */
    private void ok() {
        if (txtProprietario.getText().trim().equals("")) {
            Util.mensagemAlerta("Selecione o proprietário");
        } else if (txtAreaDemolida.getText().trim().equals("")) {
            Util.mensagemAlerta("Digite a área demolida");
        } else {
            // The area goes to the report as trimmed text with no number parsing here. For
            // example, " 12,5 " arrives as "12,5", and any non-blank text passes.
            RptDemolicao rpt = new RptDemolicao(null, acesso, "", id_obra, txtAreaDemolida.getText().trim());
            rpt.exibirRelatorio();
            // The dialog is disposed only after exibirRelatorio returns.
            fechar();
        }
    }
}

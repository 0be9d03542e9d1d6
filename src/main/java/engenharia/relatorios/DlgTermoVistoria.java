/*
 * Shows a modal dialog where the user picks an obra through a search dialog, sees its number,
 * name, location, quadra and lote in read-only fields, and then opens the inspection-term report
 * for it. The Acesso constructor builds the layout and stores acesso. The F4 link or key opens
 * DlgBuscaObras, whose callback writes id_obra and the fields. The Visualizar button or F6 calls
 * ok, which needs a non-zero id_obra, shows RptTermoVistoria and disposes the dialog. Cancelar or
 * F5 only disposes it. id_obra is the state shared between the search callback and ok.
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The button labels advertise F4, F5 and F6, and the matching eventoF* methods send those keys to
 * the same code as the mouse actions.
 */
public class DlgTermoVistoria extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTextArea jTextArea1;
    private JLabel labTitulo;
    /**
     * Clicking this link runs eventoF4, the same search the F4 key opens.
     */
    public EddyLinkLabel lbFileChooser2;
    private JPanel pnlCorpo;
    /**
     * These five fields are set non-editable, so only the eventoF4 callback changes them and they
     * always match the last search result.
     */
    private JTextField txtLocalizacao;
    private JTextField txtLote;
    private JTextField txtNomeObra;
    private JTextField txtNumeroObra;
    private JTextField txtQuadra;
    /**
     * Assigned in the Acesso constructor after the components are built; eventoF4 takes the search
     * connection from it, and ok passes it to the report.
     */
    Acesso acesso;
    /**
     * Id of the last obra chosen through F4. It stays 0 until a search returns a result, and a
     * search that returns null sets it back to 0.
     */
    int id_obra;

    /**
     * Builds the three BorderLayout regions: header at PAGE_START, form body at CENTER and buttons
     * at SOUTH, then calls pack. The constructor runs it before centralizar, so the dialog already
     * has its packed size when it is centered.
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
        txtQuadra = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txtNomeObra = new JTextField();
        txtLocalizacao = new JTextField();
        jLabel11 = new JLabel();
        txtLote = new JTextField();
        jLabel12 = new JLabel();
        txtNumeroObra = new JTextField();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // Closing the window disposes the dialog, the same result fechar gives.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Style 1 is Font.BOLD and 0 is Font.PLAIN; this holds for every font built in this
        // method.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO - TERMO DE VISTORIA");

        jLabel2.setFont(new Font("Dialog",  0, 12));
        jLabel2.setText("Click F4 e selecione o nome desejado");

        // getResource returns null when the image is not on the classpath, and ImageIcon rejects a
        // null URL, so building the dialog fails without this file.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and hint are stacked at the left, and a stretchable gap of at least 191 pushes the
        // printer icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 191, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon row is at least 42 high and aligned to the bottom of the title/hint stack,
        // followed by a fixed 12-pixel bottom margin.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE))
                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // Alt+C triggers Cancelar as well as F5.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancelar goes straight to fechar, so any selected obra is dropped with the dialog.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        // Alt+O triggers Visualizar, the same path as F6.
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
        // The leading gap of at least 278 right-aligns both buttons, Visualizar first, while the
        // separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(278, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
        );
        // The separator is fixed at 10 pixels high; Cancelar is fixed at 25, and Visualizar may
        // stretch on the shared baseline.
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

        // The form body fills whatever space the header and button bar leave.
        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        lbFileChooser2.setBackground(new Color(255, 255, 255));
        lbFileChooser2.setIcon(new ImageIcon(getClass().getResource("/img/binoculo_16.png")));
        lbFileChooser2.setText("F4");
        lbFileChooser2.setFont(new Font("Dialog", 1, 11));
        lbFileChooser2.setName("");
        lbFileChooser2.setOpaque(false);
        // Only a mouse click is handled here; the F4 key reaches eventoF4 separately.
        lbFileChooser2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbFileChooser2MouseClicked(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans",  0, 11));
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Nome:");

        txtQuadra.setEditable(false);

        jLabel9.setFont(new Font("Bitstream Vera Sans",  0, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Localização:");

        jLabel10.setFont(new Font("Bitstream Vera Sans",  0, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Quadra:");

        txtLocalizacao.setEditable(false);

        jLabel11.setFont(new Font("Bitstream Vera Sans",  0, 11));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Lote:");

        txtLote.setEditable(false);

        jLabel12.setFont(new Font("Bitstream Vera Sans",  0, 11));
        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Nº Obra:");

        txtNumeroObra.setEditable(false);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels share a right-aligned first column and fields a second column. The Nome row is
        // its own sequence with the F4 link right after the name field. Quadra, Lote and Nº Obra
        // fields are fixed at 85 pixels, and a fixed 37-pixel right margin closes each row.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel12)
                            .add(jLabel10)
                            .add(jLabel9)))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel8)
                        .add(2, 2, 2)))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtLocalizacao, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtQuadra, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel11)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtLote, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                            .add(txtNumeroObra, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtNomeObra, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                        .add(2, 2, 2)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(37, 37, 37))
        );
        // Rows run top to bottom: name with the F4 link (link fixed at 23 high), number, location,
        // then quadra and lote together. A fixed 104-pixel gap leaves empty space under the last
        // row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtNomeObra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtNumeroObra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtLocalizacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtQuadra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(txtLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(104, 104, 104))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes given above, so no explicit dialog size is
        // needed.
        pack();
    }

    /**
     * Delegates to fechar so the button and the F5 key close the dialog the same way.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Delegates to ok so the button and the F6 key apply the same check that an obra has been
     * selected.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok();
    }

    private void lbFileChooser2MouseClicked(MouseEvent evt) {
        eventoF4();
    }

    /**
     * Same effect as the Cancelar button.
     */
    protected void eventoF5() {

        fechar();

    }

    /**
     * Same effect as the Visualizar button, including the alert when no obra is selected.
     */
    protected void eventoF6() {
         ok();
    }

    /**
     * Only passes the parent and modality to HotkeyDialog; the Acesso constructor calls it first
     * and then builds the components.
     */
    public DlgTermoVistoria(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * A null parent and modal true make the dialog block its caller until fechar disposes it.
     * acesso is assigned last, but it is read only from user events that come after construction.
     */
    public DlgTermoVistoria(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

       /**
        * Releases the dialog; both Cancelar and a successful ok end here.
        */
       private void fechar() {
        this.dispose();
    }

    /**
     * Opens the obra search on the connection from acesso. The callback copies the chosen obra
     * into id_obra and the read-only fields. On a null result it clears them all.
     */
    @Override
    protected void eventoF4() {
        // The callback is the only writer of id_obra. For example, picking an obra with id 57 sets
        // id_obra to 57 and fills the five fields, so F6 then reports obra 57. A later search that
        // returns null resets id_obra to 0, and F6 shows the alert again.
        DlgBuscaObras dlg = new DlgBuscaObras(acesso.getConexao(), new DlgBuscaObras.Callback() {
            public void acao(DlgBuscaObras.Obra ob) {
                if (ob == null) {
                    id_obra = 0;
                    txtNumeroObra.setText("");
                    txtNomeObra.setText("");
                    txtLocalizacao.setText("");
                    txtQuadra.setText("");
                    txtLote.setText("");
                } else {
                    id_obra = ob.getId_obra();
                    txtNumeroObra.setText(ob.getObra_numero());
                    txtNomeObra.setText(ob.getNome_obra());
                    txtLocalizacao.setText(ob.getLocalizacao());
                    txtQuadra.setText(ob.getQuadra());
                    txtLote.setText(ob.getLote());
                }
            }
        }, "", "Busca de Obras");

        // The dialog state is changed through the callback, not by this call's return value.
        dlg.buscar("");

    }

    /**
     * Opens the report for the current id_obra and then disposes this dialog. Before any F4 pick
     * it asks for an obra and stays open.
     */
    private void ok() {
        // 0 is the "nothing chosen" value, so the report never runs for a missing obra and the
        // dialog stays open for another F4.
        if (id_obra == 0) {
            Util.mensagemAlerta("Selecione a obra");
            return;
        }

        // The report receives the same acesso and the id copied from the last search result.
        RptTermoVistoria rpt = new RptTermoVistoria(null, acesso, "", id_obra);
        rpt.exibirRelatorio();

        // Runs after exibirRelatorio returns, so the selection dialog is disposed only once the
        // report has been shown.
        fechar();
    }
}

/*
 * Shows a modal dialog where the user picks the sort order for the contributors report and then
 * opens that report. The public constructor builds the Swing layout, centers the dialog and stores
 * the Acesso handle. Later, ok() reads the selected radio button from GroupOrdem, maps it to a
 * fixed string and hands that string, with acesso, to RptPessoas. The F6 hook and the Visualizar
 * button both lead to ok(). F5, Cancelar and the window close button only dispose the dialog, so
 * no report is built on cancel.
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
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgImprimirPessoa extends HotkeyDialog {

    /**
     * Stored at construction and passed unchanged to RptPessoas in ok(). It is assigned after
     * initComponents, which works because nothing reads it until the user acts.
     */
    Acesso acesso;

    /**
     * Builds no components, so on its own it yields an empty dialog. The Acesso constructor below
     * chains here with no owner and modal set to true.
     */
    public DlgImprimirPessoa(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgImprimirPessoa(Acesso acesso) {
        this(null, true);
        // initComponents ends with pack(), so the dialog already has its packed size when
        // centralizar is called next.
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Ordem de código gives id_pessoa and Ordem de nome gives nome. The final else also gives
     * id_pessoa, so the report falls back to code order if neither button is selected. The dialog
     * is disposed only after exibirRelatorio returns.
     */
    private void ok() {
        String ord = "";
        if (GroupOrdem.isSelected(rdCodigo.getModel())) {
            ord = "id_pessoa";
        } else if (GroupOrdem.isSelected(rdDescricao.getModel())) {
            ord = "nome";
        } else {
            ord = "id_pessoa";
        }
        RptPessoas rpt = new RptPessoas(null, acesso, ord);
        rpt.exibirRelatorio();
        fechar();
    }

	/**
	 * Fills three regions of the content pane: a white header at PAGE_START, the radio-button body
	 * at CENTER and the button footer at SOUTH. It then packs the dialog to their preferred sizes.
	 */
	private void initComponents() {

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
        rdCodigo = new JRadioButton();
        rdDescricao = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator1 = new JSeparator();

        // Closing the window disposes the dialog just as fechar() does, without running the
        // report.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Style 1 is Font.BOLD; the labels and buttons that use 0 are Font.PLAIN.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO DE CONTRIBUINTES");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione a ordenação desejada");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle share a left-aligned column. The gap after them is at least 178
        // pixels and can grow without limit, which keeps the printer icon against the right edge
        // as the dialog widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 178, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon stretches to the full height of the text column, and a fixed 12-pixel gap
        // closes the header at the bottom.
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

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        // With setOpaque(false) this background color is not painted, so the panel shows what lies
        // behind it.
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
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
        // The leading gap of at least 269 pixels stretches, so Visualizar and Cancelar stay
        // right-aligned in that order. The separator fills the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(269, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
        );
        // Cancelar is fixed at 25 pixels tall and Visualizar may stretch; both sit on the same
        // text baseline below a 10-pixel separator.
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

        rdCodigo.setBackground(new Color(250, 250, 250));
        // Both radio buttons go into GroupOrdem, so only one can be on at a time. Selecting this
        // one here makes code order what ok() sees if the user changes nothing.
        GroupOrdem.add(rdCodigo);
        rdCodigo.setFont(new Font("Dialog", 0, 11));
        rdCodigo.setSelected(true);
        rdCodigo.setText("Ordem de código");
        rdCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCodigo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdCodigoActionPerformed(evt);
            }
        });

        rdDescricao.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDescricao);
        rdDescricao.setFont(new Font("Dialog", 0, 11));
        rdDescricao.setText("Ordem de nome");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdDescricaoActionPerformed(evt);
            }
        });

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // jSeparator1 keeps a fixed 233-pixel gap on its right, so it covers only part of the
        // width, while jSeparator2 spans all of it. The radio buttons share one left column,
        // followed by a trailing gap of at least 333 pixels.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                .add(233, 233, 233))
            .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdCodigo)
                    .add(rdDescricao))
                .addContainerGap(333, Short.MAX_VALUE))
        );
        // Stacks the 2-pixel separator, the second separator and the two radio buttons. A bottom
        // gap of at least 38 pixels absorbs any extra height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdCodigo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdDescricao)
                .addContainerGap(38, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok();
    }

    private void rdDescricaoActionPerformed(ActionEvent evt) {
    }

    private void rdCodigoActionPerformed(ActionEvent evt) {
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
     * ok() reads the selection through isSelected on each button's model.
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
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdCodigo;
    private JRadioButton rdDescricao;

}

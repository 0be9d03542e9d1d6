/*
 * A modal dialog that asks whether the street report should be sorted by code or by name, then
 * builds RptLogradouros with that sort column and the city in ComboGlobal.padraoCidade and shows
 * it. The Acesso constructor chains to the Frame constructor with no parent and modal set to true,
 * builds the layout, calls centralizar and stores acesso. The buttons and the F5/F6 hooks call the
 * same two methods, fechar and ok, so mouse and keyboard follow one path. ok disposes the dialog
 * only after exibirRelatorio returns.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.HotkeyDialog;

import comum.cadastro.ComboGlobal;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Asks for the order of the street report and opens it for the logged organ's city. F5 cancels
 * and F6 shows the report, as the buttons do.
 */
public class DlgImprimirLogradouro extends HotkeyDialog {

    /**
     * Makes rdCodigo and rdDescricao mutually exclusive; ok asks this group which model is
     * selected to pick the sort column.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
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
    /**
     * Package-private and stays null when the dialog is built through the Frame constructor; ok
     * passes it on to RptLogradouros as it stands.
     */
    Acesso acesso;

    /**
     * Fills three regions of the BorderLayout content pane: the white header at PAGE_START, the
     * radio-button body at CENTER and the button bar at SOUTH. It then packs, so the dialog takes
     * the preferred size these layouts compute.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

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

        // Closing from the title bar disposes the dialog just as fechar does, so no report is
        // shown.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO DE LOGRADOUROS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione a ordenação desejada");

        // The leading slash resolves the image from the classpath root, not from this class's
        // package.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left, and the icon is pushed to the right edge by
        // a gap that starts at 216 and can grow without limit.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 216, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon stretches over the height of the two stacked labels, and a fixed 12-pixel gap
        // closes the header.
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

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // Alt+C is a third way to cancel, besides the click and F5.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        // Alt+O opens the report, like the click and F6.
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
        // A container gap of at least 269 pushes both buttons to the right, with Visualizar to the
        // left of Cancelar. The separator spans the full width, with a preferred width of 460.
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
        // A fixed 10-pixel separator sits above the buttons, which are aligned on their text
        // baseline. Cancelar is fixed at 25 pixels high.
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
        GroupOrdem.add(rdCodigo);
        rdCodigo.setFont(new Font("Dialog", 0, 11));
        // Code order is the default, so ok sorts by id_logradouro unless the user picks name
        // order.
        rdCodigo.setSelected(true);
        rdCodigo.setText("Ordem de código");
        // Empty borders remove the radio buttons' own padding, so they line up with the container
        // gap used in the layout below.
        rdCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDescricao.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDescricao);
        rdDescricao.setFont(new Font("Dialog", 0, 11));
        rdDescricao.setText("Ordem de nome");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // jSeparator1 takes about half the width (preferred 227 plus a fixed 233 gap), and
        // jSeparator2 spans the full width. The radio buttons are stacked on the left with a right
        // gap of at least 333 that can grow.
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
        // jSeparator1 is fixed at 2 pixels high. The bottom gap of at least 36 keeps space under
        // the second radio button.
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
                .addContainerGap(36, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Same path as F5: the dialog closes and no report is built.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same path as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Hotkey hook from HotkeyDialog, routed to the Cancelar button's method so both ways behave
     * alike.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok();
    }

    /**
     * Only calls super: it does not run initComponents or set acesso, so the public Acesso
     * constructor is the one that yields a usable dialog.
     */
    public DlgImprimirLogradouro(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgImprimirLogradouro(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        // acesso is stored after the layout is built; it is read only in ok, so this order holds
        // as long as nothing in initComponents reads it.
        this.acesso = acesso;
    }

    /**
     * Disposes without reading the radio buttons.
     */
    private void fechar() {
        dispose();
    }

    /**
     * The streets of the organ's city (set at login), in the order chosen.
     */
    private void ok() {
        // For example, with "Ordem de nome" picked, the test below sees rdDescricao's model
        // selected and ord becomes "l.nome"; otherwise it stays "id_logradouro".
        String ord = "id_logradouro";
        if (GroupOrdem.isSelected(rdDescricao.getModel())) {
            ord = "l.nome";
        }
        // The city is read from the static ComboGlobal.padraoCidade at click time, not when the
        // dialog opens.
        RptLogradouros rpt = new RptLogradouros(null, acesso, ord, ComboGlobal.padraoCidade);
        rpt.exibirRelatorio();
        // Reached only if exibirRelatorio returns normally; an exception leaves the dialog open.
        fechar();
    }
}

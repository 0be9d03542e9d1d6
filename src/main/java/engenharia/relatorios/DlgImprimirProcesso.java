/*
 * Shows a modal dialog that chooses which processes go into the processes report and then opens
 * it. The user picks one of three options: all processes, only those with a habite-se number, or a
 * text match on the request description. ok() turns that choice into a WHERE clause string, or an
 * empty string for all, and passes it with the Acesso handle to RptProcesso. Typing in the
 * description field switches the selection to the description option, so the typed text is the
 * filter used. F6 and Visualizar run ok(); F5, Cancelar and the close button only dispose the
 * dialog.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgImprimirProcesso extends HotkeyDialog {

    /**
     * Stored at construction and passed unchanged to RptProcesso in ok(). It is assigned after
     * initComponents, which works because no listener reads it before the user acts.
     */
    Acesso acesso;

    /**
     * Builds no components by itself; the Acesso constructor chains here with no owner and modal
     * set to true.
     */
    public DlgImprimirProcesso(Frame parent, boolean modal) {
        super(parent, modal);

    }

    public DlgImprimirProcesso(Acesso acesso) {
        this(null, true);
        // pack() at the end of initComponents has already sized the dialog before centralizar is
        // called next.
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Somente Habite-se gives the fixed clause WHERE A.NROHABITESE <> 0. Por descrição builds an
     * ILIKE test on A.SOLICITACAO, with both sides passed through SEM_ACENTOS. The dialog is
     * disposed only after exibirRelatorio returns.
     */
    private void ok() {
        String descricao = "";
        if (GroupOrdem.isSelected(rdHabitese.getModel())) {
            descricao = "WHERE A.NROHABITESE <> 0";
        } else if (GroupOrdem.isSelected(rdDescricao.getModel())) {
            // The text is upper-cased, each single quote is doubled (the SQL way to write a quote
            // inside a quoted literal), and the result is wrapped in % wildcards. For example, rua
            // d'ouro becomes the pattern '%RUA D''OURO%', and an empty field becomes '%%'.
            descricao = "WHERE SEM_ACENTOS(A.SOLICITACAO) ILIKE SEM_ACENTOS ('%" + txtDescricao.getText().toUpperCase().replace("'", "''") + "%')";
        } else {
            descricao = "";
        }
        RptProcesso rpt = new RptProcesso(null, acesso, descricao);
        rpt.exibirRelatorio();
        fechar();
    }

	/**
	 * Builds a white header at PAGE_START, the filter body at CENTER and the button footer at
	 * SOUTH, then packs the dialog to their preferred sizes.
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
        rdHabitese = new JRadioButton();
        rdDescricao = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator1 = new JSeparator();
        txtDescricao = new JTextField();
        rdTodos = new JRadioButton();

        // Closing the window disposes the dialog without running the report, just as fechar()
        // does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("RELATÓRIO DE PROCESSOS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione a opção desejada");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The gap before the printer icon is at least 215 pixels and can grow, which pushes the
        // icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 215, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon spans the height of the title and subtitle stack, followed by a fixed 12-pixel
        // gap at the bottom.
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
        // The leading gap of at least 255 pixels stretches, keeping Visualizar and Cancelar
        // right-aligned. The separator spans the full width, preferring 471 pixels.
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
        // Both buttons sit on one baseline under a 10-pixel separator; Cancelar is held at 25
        // pixels tall.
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

        rdHabitese.setBackground(new Color(250, 250, 250));
        // This button has no listener; its state matters only when ok() reads GroupOrdem.
        GroupOrdem.add(rdHabitese);
        rdHabitese.setFont(new Font("Dialog", 0, 11));
        rdHabitese.setText("Somente Habite-se");
        rdHabitese.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDescricao.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDescricao);
        rdDescricao.setFont(new Font("Dialog", 0, 11));
        rdDescricao.setText("Por descrição de processo:");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtDescricao.setFont(new Font("Dialog", 0, 11));
        // Fires on every key press in the field, not only on typed characters, and hands off to
        // txtDescricaoKeyPressed.
        txtDescricao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });

        rdTodos.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11));
        rdTodos.setSelected(true);
        rdTodos.setText("Todos");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdTodosActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // jSeparator1 keeps a fixed 233-pixel gap on its right, while jSeparator2 fills the width.
        // The three options share one left column, with the text field held at 268 pixels just
        // right of Por descrição.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                .add(233, 233, 233))
            .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdHabitese)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdDescricao)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDescricao, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE))
                    .add(rdTodos))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdHabitese)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDescricao)
                    .add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(23, 23, 23))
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

    private void rdTodosActionPerformed(ActionEvent evt) {
    }

    private void txtDescricaoKeyPressed(KeyEvent evt) {
        rdDescricao.setSelected(true);
    }

    @Override
	protected void eventoF5() {
        fechar();
    }

    @Override
	protected void eventoF6() {
        ok();
    }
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
    private JRadioButton rdDescricao;
    private JRadioButton rdHabitese;
    private JRadioButton rdTodos;
    /**
     * Its text matters only when rdDescricao is selected, and then it is upper-cased and
     * quote-escaped into the ILIKE pattern.
     */
    private JTextField txtDescricao;

}

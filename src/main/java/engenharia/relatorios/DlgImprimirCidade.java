/*
 * Asks the user for a sort order for the city report and then opens that report. initComponents
 * builds a white header, a body holding three radio buttons in GroupOrdem, and a footer with
 * Visualizar and Cancelar buttons. The buttons and the F5/F6 hooks both lead to fechar or ok. ok
 * turns the selected radio button into a column name, builds RptCidades with acesso and that name,
 * shows it and disposes the dialog. Only the Acesso constructor calls initComponents, centralizar
 * and then stores acesso, so it is the one that yields a working dialog.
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

/**
 * Extends HotkeyDialog and overrides its eventoF5 and eventoF6 hooks so they act like the buttons
 * whose labels name those keys.
 */
public class DlgImprimirCidade extends HotkeyDialog  {

    /**
     * The group that holds all three sort radio buttons, so at most one is selected; ok reads the
     * choice through it.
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
    private JRadioButton rdUF;

    /**
     * Set only by the Acesso constructor, after the components are built, and passed unchanged to
     * RptCidades; it stays null if only the (Frame, boolean) constructor is used.
     */
    Acesso acesso;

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
        rdUF = new JRadioButton();

        // Closing the window disposes it, the same end state that fechar reaches.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
  
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Style 1 is Font.BOLD and style 0 is Font.PLAIN, so the title is bold and the other texts
        // are plain.
        labTitulo.setFont(new Font("Dialog", 1, 14)); 
        labTitulo.setText("RELATÓRIO DE CIDADES");

        jLabel2.setFont(new Font("Dialog", 0, 12)); 
        jLabel2.setText("Selecione a ordenação desejada");

        // The icon is loaded from the classpath, so /img/impressora_42.png must be packaged with
        // the classes.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png"))); 

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked at the left, and a gap that starts at 216 and can grow
        // pushes the printer icon to the right edge.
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
        // The icon stretches to the height of the text column, and a fixed 12-pixel gap closes the
        // header at the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
)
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
        // Forwards the click to btnCancelarActionPerformed, which only calls fechar.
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
        // A leading gap of at least 269 that can grow keeps both buttons at the right, and the
        // separator spans the full width with a preferred width of 460.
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
        // The separator is fixed at 10 pixels above the button row, Cancelar is fixed at 25 pixels
        // high, and Visualizar may grow to fill the row.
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

        // jPanel2 uses BorderLayout with a preferred height of 50, so jPanel4 fills it and the
        // footer sits at the bottom of the dialog.
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        rdCodigo.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdCodigo);
        rdCodigo.setFont(new Font("Dialog", 0, 11)); 
        // Starting with code order selected means ok always finds a selection unless the group is
        // cleared.
        rdCodigo.setSelected(true);
        rdCodigo.setText("Ordem de código");
        rdCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDescricao.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDescricao);
        rdDescricao.setFont(new Font("Dialog", 0, 11)); 
        rdDescricao.setText("Ordem de cidade");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdUF.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdUF);
        rdUF.setFont(new Font("Dialog", 0, 11)); 
        rdUF.setText("Ordem de UF");
        rdUF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The handler is empty; the choice is read from GroupOrdem only when ok runs.
        rdUF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdUFActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // jSeparator1 prefers 227 pixels and is followed by a fixed 233-pixel gap, so at the
        // default 460 width it spans the left part only (227 + 233 = 460).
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
                    .add(rdDescricao)
                    .add(rdUF))
                .addContainerGap())
        );
        // Top to bottom: a 2-pixel separator, the second separator, then the three radio buttons,
        // ending with a gap of at least 37 that absorbs any extra height.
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
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdUF)
                .addContainerGap(37, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from its preferred sizes; the Acesso constructor calls centralizar only
        // after this step.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
         fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
         ok();
    }

    private void rdUFActionPerformed(ActionEvent evt) {
    }


    /**
     * The F5 hook closes the dialog, like Cancelar.
     */
    @Override
    protected void eventoF5() {
         fechar();
    }

    /**
     * The F6 hook runs the report, like Visualizar.
     */
    @Override
    protected void eventoF6() {
         ok();
    }


    /**
     * Calls only the superclass; no components are built, so initComponents must be called before
     * the dialog is used.
     */
    public DlgImprimirCidade(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Opens modally with no owner frame; initComponents must run before centralizar, which is
     * called on the built and packed dialog.
     */
    public DlgImprimirCidade(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }


    /**
     * Shared by Cancelar, F5 and the end of ok.
     */
    private void fechar(){
          dispose();
    }

    /**
     * Maps the selection to a sort column name; for example, choosing "Ordem de cidade" gives
     * "nome" and builds RptCidades(null, acesso, "nome"). The final else falls back to
     * "id_cidade", the same value as the default radio button.
     */
    private void ok(){
        String ord = "";

        if(GroupOrdem.isSelected(rdCodigo.getModel())){
              ord = "id_cidade";
                    
        }  else if(GroupOrdem.isSelected(rdDescricao.getModel())) {
            ord = "nome";
                    
        } else if (GroupOrdem.isSelected(rdUF.getModel())){
            ord = "uf";
        } else {
              ord = "id_cidade";
        }

        // fechar runs once exibirRelatorio has returned, so the dialog is disposed after the
        // report has been requested.
        RptCidades rpt = new RptCidades(null, acesso, ord);
              rpt.exibirRelatorio();

        fechar();
    }

  
}

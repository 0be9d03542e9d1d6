/*
 * Lets the user pick one obra and opens the informativo report for it. The F4 link and the
 * eventoF4 override both open a DlgBuscaObras search over the connection from acesso; its callback
 * stores the chosen id in id_obra and shows number, name and owner in the text fields. The
 * Visualizar button and eventoF6 both go through ok, which refuses to run while id_obra is 0;
 * otherwise it builds RptInformativoObra for that id, shows it and disposes the dialog. The
 * Cancelar button and eventoF5 dispose without a report. Every handler reads components created in
 * initComponents, and the search and report also need acesso.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import engenharia.DlgBuscaObras;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgInformativoObra extends HotkeyDialog {
    
    private ButtonGroup buttonGroup;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JLabel jLabel10;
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
     * Public, unlike the other components; a click on it runs the same search as the eventoF4
     * override, so both routes end in the same callback.
     */
    public EddyLinkLabel lbFileChooser2;
    private JPanel pnlCorpo;
    private JTextField txtNomeObra;
    private JTextField txtObraNumero;
    private JTextField txtProprietario;
    /**
     * Supplies the connection for the obra search and is handed to the report. It stays null until
     * the Acesso constructor assigns it, so eventoF4 and ok depend on that constructor having been
     * used.
     */
    Acesso acesso;
    /**
     * Set only by the F4 search callback, which sets it back to 0 when the search closes without a
     * choice. While it is 0, F6 asks for an obra instead of opening the report.
     */
    int id_obra;

    
    
    
    /**
     * Builds three areas on the content pane: a white header with title, F4 hint and printer icon
     * at PAGE_START, the button bar at SOUTH and the obra fields at CENTER. It then packs the
     * dialog to their preferred sizes. It must run before centralizar and before any handler,
     * since every handler reaches fields created here.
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
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txtObraNumero = new JTextField();
        txtNomeObra = new JTextField();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // DISPOSE_ON_CLOSE makes the window's close button end like Cancelar: the dialog is
        // released and no report opens.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));        
        labTitulo.setText("RELATÓRIO - INFORMATIVO DE OBRA");
        
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));        
        jLabel2.setText("Click F4 e selecione a obra desejada");
        
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and hint stack on the left; the 167-pixel preferred gap can grow up to
        // Short.MAX_VALUE, which pushes the icon to the right edge as the dialog widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 167, Short.MAX_VALUE)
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
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE))
                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());
        
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The button and its mnemonic both end in btnCancelarActionPerformed, the same fechar call
        // used by eventoF5.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        // Clicking here goes through ok, the same path as eventoF6, so the obra check applies to
        // both.
        btnImprimir.setText("F6 - Visualizar");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
      
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading 278-pixel container gap can stretch, so the two buttons stay right aligned
        // with Visualizar to the left of Cancelar. The separator spans the full width, 513 pixels
        // by default.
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

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);
       
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        
        lbFileChooser2.setBackground(new java.awt.Color(255, 255, 255));
        lbFileChooser2.setIcon(new ImageIcon(getClass().getResource("/img/binoculo_16.png")));
        lbFileChooser2.setText("F4");
        lbFileChooser2.setFont(new java.awt.Font("Dialog", 1, 11));
        lbFileChooser2.setName(""); // NOI18N
        lbFileChooser2.setOpaque(false);
        // Clicking the F4 label calls eventoF4 directly, so mouse and hotkey open the same search.
        lbFileChooser2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lbFileChooser2MouseClicked(evt);
            }
        });
        
        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));        
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Obra Numero:");
        
        // Number, name and owner only display what the search callback wrote; nothing reads them
        // back, so the report always uses id_obra. Only txtObraNumero is left editable, and typing
        // in it changes neither id_obra nor the report.
        txtProprietario.setEditable(false);
        
        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Nome Obra:");
        
        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));        
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Proprietário:");
                
        txtNomeObra.setEditable(false);
        
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in a right-aligned column and the fields in a second column. The number field
        // has a fixed width of 121 with the F4 link beside it, while name and owner default to 393
        // and stretch with the dialog.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel10)
                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtProprietario, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(txtNomeObra, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The fixed 121-pixel gap at the end leaves empty space below the owner row and so sets
        // part of the dialog's packed height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lbFileChooser2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtObraNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel8)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtNomeObra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtProprietario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(121, 121, 121))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        
        // pack sizes the dialog from the preferred sizes above; the Acesso constructor calls
        // centralizar only after this.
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

    /**
     * Same path as the Cancelar button: the dialog is disposed and id_obra is discarded with it.
     */
    @Override
    protected void eventoF5() {
        fechar();
    } 
    
    /**
     * Same path as the Visualizar button, so the check in ok covers the key as well.
     */
    @Override
    protected void eventoF6() {
        ok();
    } 

    /**
     * Only hands parent and modal to HotkeyDialog. It builds no components and leaves acesso null,
     * so used alone it gives an empty dialog; the Acesso constructor chains here with no parent
     * and modal true.
     */
    public DlgInformativoObra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters: initComponents creates and packs the components, centralizar then runs on the
     * packed size, and acesso is stored before the constructor returns, ahead of any handler that
     * needs it.
     */
    public DlgInformativoObra(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();    
    }
    
    /**
     * Opens the obra search on the connection from acesso, passing the callback, an empty string
     * and the title as given. The fields and id_obra change only inside acao, each time
     * DlgBuscaObras calls it.
     */
    @Override
    protected void eventoF4() {
        DlgBuscaObras dlg = new DlgBuscaObras(acesso.getConexao(), new DlgBuscaObras.Callback() {

            public void acao(DlgBuscaObras.Obra ob) {
                // A null result clears the fields and id_obra, so a later F6 asks for an obra.
                if (ob == null) {
                    id_obra = 0;
                    txtObraNumero.setText("");
                    txtNomeObra.setText("");
                    txtProprietario.setText("");
                } else {
                    // All four values are replaced together in both branches, so the id and the
                    // displayed number, name and owner always come from the same Obra.
                    id_obra = ob.getId_obra();
                    txtObraNumero.setText(ob.getObra_numero());
                    txtNomeObra.setText(ob.getNome_obra()); 
                    txtProprietario.setText(ob.getProprietario());
                }
            }
        }, "", "Busca de Obras");
        dlg.buscar("");
    }   
    
    /**
     * Opens the report for the current id_obra and then closes this dialog. With no obra selected
     * it asks for one and stays open.
     */
    private void ok() {
        // As an int field, id_obra starts at 0, so pressing F6 before any search lands here too;
        // the dialog stays open for another try.
        if (id_obra == 0) {
            Util.mensagemAlerta("Selecione a obra");
            return;
        }
        // The report receives acesso and the selected id_obra; the null and empty-string arguments
        // are passed as given.
        RptInformativoObra rpt = new RptInformativoObra(null, acesso, "", id_obra);
        rpt.exibirRelatorio();
        // The dialog closes only after exibirRelatorio returns; if that call throws, fechar is
        // skipped and the dialog stays open.
        fechar();
    }
        
}

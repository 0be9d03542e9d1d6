/*
 * Collects an emission date range and opens the habite-se listing for it. The Visualizar button
 * and eventoF6 both ask permitirGerar whether either masked date field is still blank, then ok
 * turns the two dates into a BETWEEN filter on HAB_DT_EMISSAO plus a caption and hands both, with
 * acesso, to RptRelacaoHabiteSe before disposing the dialog. The constructor opens a transaction
 * from acesso that lives as long as the dialog. The dispose override closes it whether the dialog
 * ends through Cancelar, the window's close button or a finished report.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgRelacaoHabitese extends HotkeyDialog {

    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtPeriodoFinal;
    private EddyFormattedTextField txtPeriodoInicial;
    /**
     * Handed to the report in ok; stored last in the Acesso constructor.
     */
    Acesso acesso;
    /**
     * A new transaction is taken from acesso in the constructor, but this class never reads it
     * again; dispose closes it.
     */
    private Connection transacao;

    /**
     * Builds the white header at PAGE_START, the button bar at SOUTH and the date panel at
     * LINE_START, then packs the dialog to those preferred sizes. It runs before centralizar so
     * the dialog is positioned with its packed size.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator2 = new JSeparator();
        jPanel3 = new JPanel();
        txtPeriodoInicial = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtPeriodoFinal = new EddyFormattedTextField();
        jLabel5 = new JLabel();

        // DISPOSE_ON_CLOSE routes the window's close button through the dispose override below, so
        // the transaction is closed on that path too.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("RELAÇÃO DE HABITE-SE");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The 424-pixel gap before the icon can grow, which keeps the icon near the right edge
        // with a fixed 30-pixel margin.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo).addPreferredGap(LayoutStyle.RELATED, 424, Short.MAX_VALUE).add(jLabel6).add(30, 30, 30)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(labTitulo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).add(9, 9, 9))).addContainerGap()));

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });


        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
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
        // The 495-pixel gap before the buttons can stretch, so Visualizar and Cancelar stay right
        // aligned. The separator spans the width, 691 pixels by default.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(495, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        // The titled border labels both fields as emission dates, which matches the HAB_DT_EMISSAO
        // column filtered in ok.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Data de emissão:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        txtPeriodoInicial.setFont(new java.awt.Font("Dialog", 0, 11));
        // With this mask an untouched field reads as blanks and slashes, the exact text that
        // permitirGerar compares against.
        txtPeriodoInicial.setMask("##/##/####");
        txtPeriodoInicial.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtPeriodoInicialKeyPressed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Data Final:");

        txtPeriodoFinal.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPeriodoFinal.setMask("##/##/####");
        txtPeriodoFinal.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtPeriodoFinalKeyPressed(evt);
            }
        });


        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("Data Inicial:");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The date fields have fixed widths of 71 and 76 pixels; only the trailing 334-pixel gap
        // stretches, so the row keeps its size when the dialog widens.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(txtPeriodoInicial, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.UNRELATED).add(txtPeriodoFinal, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).addContainerGap(334, Short.MAX_VALUE)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(txtPeriodoInicial, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).add(txtPeriodoFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel4).add(jLabel5)).addContainerGap(53, Short.MAX_VALUE)));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator2).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(26, Short.MAX_VALUE)));

        // LINE_START rather than CENTER: under BorderLayout the body keeps its preferred width at
        // the left edge instead of filling the space left between header and buttons.
        getContentPane().add(pnlCorpo, BorderLayout.LINE_START);

        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same guard as eventoF6: ok runs only after permitirGerar accepts both dates, and a refusal
     * leaves the dialog open.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        if (permitirGerar()) {
            ok();
        }
    }

    private void formComponentShown(ComponentEvent evt) {
    }

    private void txtPeriodoFinalKeyPressed(KeyEvent evt) {
    }

    private void txtPeriodoInicialKeyPressed(KeyEvent evt) {
    }

    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        if (permitirGerar()) {
            ok();
        }
    }

    /**
     * Builds no components and opens no transaction. If such a dialog is disposed, the override
     * skips the close because transacao is null.
     */
    public DlgRelacaoHabitese(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * initComponents and centralizar run before the transaction is opened, and acesso is stored
     * last. Both fields are in place by the time the constructor returns.
     */
    public DlgRelacaoHabitese(java.awt.Frame parent, Acesso acesso) {
        super(parent, true);
        initComponents();
        centralizar();
        this.transacao = acesso.novaTransacao();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Closes the transaction before releasing the window. A SQLException is printed and swallowed
     * so super.dispose still runs. transacao is not cleared, so a second dispose closes it again,
     * which JDBC defines as a no-op on an already closed Connection.
     */
    @Override
    public void dispose() {
        try {
            if (transacao != null) {
                transacao.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.dispose();
    }

    /**
     * Rejects only fields left completely blank, because the text is compared with the mask's
     * empty form. A partly typed date, with some digits and some blanks, passes here and reaches
     * Util.parseSqlDate as it is. On refusal it shows the alert and returns false, which keeps the
     * dialog open.
     */
    private boolean permitirGerar() {
        if (txtPeriodoInicial.getText().equals("  /  /    ") || txtPeriodoFinal.getText().equals("  /  /    ")) {
            Util.mensagemAlerta("Digite um intervalo de vencimento v\ufffdlido");
            return false;
        }
        return true;
    }

    /**
     * Builds filtro and pesquisa from the two date fields. If either text is empty after trimming,
     * both stay empty and the report receives no date restriction and no caption.
     */
    private void ok() {        
        StringBuffer filtro = new StringBuffer();
        String pesquisa = "";

        if (txtPeriodoInicial.getText().trim().length() != 0 && txtPeriodoFinal.getText().trim().length() != 0) {
            // Each date goes through Util.parseSqlDate and then Util.quotarStr, giving a clause of
            // the form HAB_DT_EMISSAO BETWEEN start AND end. SQL BETWEEN includes both ends, and a
            // start later than the end matches no rows.
            filtro.append(" HAB_DT_EMISSAO BETWEEN ").append(Util.quotarStr(Util.parseSqlDate(txtPeriodoInicial.getText()))).append(" AND ").append(Util.quotarStr(Util.parseSqlDate(txtPeriodoFinal.getText())));
            // The caption repeats the fields' text as typed, not the parsed dates, as in PERÍODO
            // PESQUISADO: start A end.
            pesquisa = "PERÍODO PESQUISADO: " + txtPeriodoInicial.getText() + " A " + txtPeriodoFinal.getText();
        }
        
        // The report receives acesso, the filter and the caption, not transacao.
        RptRelacaoHabiteSe rpt = new RptRelacaoHabiteSe(acesso, filtro.toString(), pesquisa);
        rpt.exibirRelatorio();
        // The dialog, and with it the transaction, closes only after exibirRelatorio returns. If
        // that call throws, both stay open until a later dispose.
        fechar();
    }
}

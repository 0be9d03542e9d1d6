/*
 * Builds a dialog that collects a process-status option and a registration-date range, then either
 * previews a process report or exports it to an .xls file. initComponents lays out the header, the
 * ten status radio buttons (held in GroupOrdem), the two date boxes, the export fields and three
 * buttons. ok() (Visualizar, F6) and xls() (Exportar) both read the selected radio button and
 * build a SQL condition from it. That condition goes to RptProcessoInteressado or
 * RptProcessoInteressadoOpcoes, together with the shared acesso. Each successful report call is
 * followed by fechar(), so one dialog produces at most one report.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Only the Acesso constructor yields a working dialog, because it is the one that calls
 * initComponents.
 */
public class DlgImprimirProcessoInteressado extends HotkeyDialog {

    /**
     * Passed unchanged into every report object. It is assigned after initComponents, so it must
     * be set before any button can reach ok() or xls().
     */
    private Acesso acesso;
    /**
     * Holds the folder chosen in escolherArquivos. xls() joins it with NomeArquivo to form the
     * output path.
     */
    private JTextField CaminhoArquivo;
    /**
     * Read through getSelectedItem() in every branch of ok() and xls() as the upper bound of the
     * date range.
     */
    private JComboBox Data_Final;
    /**
     * Lower bound of the date range. The constructor clears its selection, so a value must be
     * picked before Visualizar passes its check.
     */
    private JComboBox Data_Inicial;
    /**
     * Holds the ten status radio buttons, so at most one is selected. ok() and xls() test
     * membership with isSelected(model) in a fixed order, and the first match decides the report.
     */
    private ButtonGroup GroupOrdem;
    /**
     * Base file name typed by the user. xls() appends ".xls" to it, and verificaCampos rejects it
     * when empty.
     */
    private JTextField NomeArquivo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JButton jBSelecionar;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JLabel labTitulo;
    private JLabel lblCrase;
    private JLabel lblData;
    private JPanel pnlCorpo;
    private JRadioButton rdAndamento;
    private JRadioButton rdAprovados;
    private JRadioButton rdCancelados;
    private JRadioButton rdComuniquese;
    private JRadioButton rdDeferidos;
    private JRadioButton rdEmbargados;
    private JRadioButton rdHabitese;
    private JRadioButton rdIndeferidos;
    private JRadioButton rdOutros;
    private JRadioButton rdTodos;

    /**
     * Creates every field, wires the listeners, builds three GroupLayout panels and packs the
     * window. Everything else in the class assumes these fields are non-null, so this must run
     * before any other method.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        pnlCorpo = new JPanel();
        rdHabitese = new JRadioButton();
        jSeparator1 = new JSeparator();
        rdTodos = new JRadioButton();
        lblData = new JLabel();
        lblCrase = new JLabel();
        rdCancelados = new JRadioButton();
        rdDeferidos = new JRadioButton();
        rdIndeferidos = new JRadioButton();
        rdComuniquese = new JRadioButton();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        NomeArquivo = new JTextField();
        jLabel4 = new JLabel();
        CaminhoArquivo = new JTextField();
        jBSelecionar = new JButton();
        jButton1 = new JButton();
        btnImprimir = new JButton();
        btnCancelar = new JButton();
        // Both date boxes are declared as JComboBox, and the rest of the class uses them only
        // through getSelectedItem and setSelectedItem.
        Data_Inicial = new CalendarComboBox(true);
        Data_Final = new CalendarComboBox(true);
        rdAndamento = new JRadioButton();
        rdEmbargados = new JRadioButton();
        rdAprovados = new JRadioButton();
        rdOutros = new JRadioButton();

        // Closing with the window button disposes the dialog, which is the same effect as
        // fechar().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is bold and 0 is plain, so the title stands out above the plain subtitle.
        labTitulo.setFont(new Font("Dialog", 1, 14)); 
        labTitulo.setText("RELATÓRIO DE PROCESSOS");

        jLabel2.setFont(new Font("Dialog", 0, 12)); 
        jLabel2.setText("Selecione a opção desejada");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png"))); 

        // Title and subtitle are stacked on the left. The printer icon is pushed to the right by a
        // related gap of at least 274 pixels that can grow with the width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 274, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The icon spans the full height of the stacked labels, and a fixed 12-pixel gap closes
        // the header at the bottom.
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

        // Header goes on top; the body panel is added at LINE_START further down.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        rdHabitese.setBackground(new Color(250, 250, 250));
        // Each status button is added to GroupOrdem here. Any new status button must also be added
        // to the group and given a branch in both ok() and xls().
        GroupOrdem.add(rdHabitese);
        rdHabitese.setFont(new Font("Dialog", 0, 11)); 
        rdHabitese.setText("Habite-se");
        rdHabitese.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdTodos.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11)); 
        rdTodos.setSelected(true);
        rdTodos.setText("Todos");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Report selection is read from GroupOrdem when ok() or xls() runs, not from this
        // listener.
        rdTodos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdTodosActionPerformed(evt);
            }
        });

        lblData.setFont(new Font("Dialog", 0, 11)); 
        lblData.setText("Data:");

        lblCrase.setFont(new Font("Dialog", 0, 11)); 
        lblCrase.setText("a");

        rdCancelados.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdCancelados);
        rdCancelados.setFont(new Font("Dialog", 0, 11)); 
        rdCancelados.setText("Cancelados");
        rdCancelados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDeferidos.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdDeferidos);
        rdDeferidos.setFont(new Font("Dialog", 0, 11)); 
        rdDeferidos.setText("Deferidos");
        rdDeferidos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDeferidos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdDeferidosActionPerformed(evt);
            }
        });

        rdIndeferidos.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdIndeferidos);
        rdIndeferidos.setFont(new Font("Dialog", 0, 11)); 
        rdIndeferidos.setText("Indeferidos");
        rdIndeferidos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdComuniquese.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdComuniquese);
        rdComuniquese.setFont(new Font("Dialog", 0, 11)); 
        rdComuniquese.setText("Comunique-se");
        rdComuniquese.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Titled border that groups the file name, the folder field and the folder button used by
        // the export path.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Exportar para .xls", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11))); 

        jLabel3.setFont(new Font("Dialog", 0, 11)); 
        jLabel3.setText("Nome do arquivo :");

        NomeArquivo.setFont(new Font("Dialog", 0, 11));
        NomeArquivo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                NomeArquivoKeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 0, 11)); 
        jLabel4.setText("Salvar arquivo:");

        CaminhoArquivo.setFont(new Font("Dialog", 0, 11));
        CaminhoArquivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CaminhoArquivoActionPerformed(evt);
            }
        });
        CaminhoArquivo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                CaminhoArquivoKeyPressed(evt);
            }
        });

        // Opens the directory chooser through escolherArquivos, which fills CaminhoArquivo.
        jBSelecionar.setIcon(new ImageIcon(getClass().getResource("/img/arquivo.jpg"))); 
        jBSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBSelecionarActionPerformed(evt);
            }
        });

        // Both text fields are fixed at 268 pixels and trailing-aligned, so their left edges line
        // up after the labels of different width. The folder button sits to their right at 25
        // pixels wide.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel4)
                        .add(18, 18, 18)
                        .add(CaminhoArquivo, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(NomeArquivo, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBSelecionar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(0, 86, Short.MAX_VALUE))
        );
        // Name row first, then an unrelated gap, then the path row. That row is trailing-aligned
        // with the 21-pixel folder button, and the extra 3 pixels under the path field keep the
        // two bottoms even.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(NomeArquivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel4)
                            .add(CaminhoArquivo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(3, 3, 3))
                    .add(jBSelecionar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(0, 8, Short.MAX_VALUE))
        );

        // Runs xls(), which is the only path that fills the url argument of the reports.
        jButton1.setFont(new Font("Dialog", 0, 11)); 
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/icone2_xls.gif"))); 
        jButton1.setText("Exportar .xls");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11)); 
        // Alt+O presses this button, whose handler checks both dates before ok(); F6 calls ok()
        // directly.
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Visualizar");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // Alt+C presses this button; F5 reaches the same fechar() through eventoF5.
        btnCancelar.setFont(new Font("Dialog", 0, 11)); 
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // Date boxes share the body background (250,250,250) so they blend with the panel.
        Data_Inicial.setBackground(new Color(250, 250, 250));
        Data_Inicial.setFont(new Font("Dialog", 0, 11)); 

        Data_Final.setBackground(new Color(250, 250, 250));
        Data_Final.setFont(new Font("Dialog", 0, 11)); 

        rdAndamento.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdAndamento);
        rdAndamento.setFont(new Font("Dialog", 0, 11)); 
        rdAndamento.setText("Andamento");
        rdAndamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdEmbargados.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdEmbargados);
        rdEmbargados.setFont(new Font("Dialog", 0, 11)); 
        rdEmbargados.setText("Embargados");
        rdEmbargados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdAprovados.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdAprovados);
        rdAprovados.setFont(new Font("Dialog", 0, 11)); 
        rdAprovados.setText("Aprovados");
        rdAprovados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdOutros.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdOutros);
        rdOutros.setFont(new Font("Dialog", 0, 11)); 
        rdOutros.setText("Outros");
        rdOutros.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The body stacks a thin separator, five rows of status buttons, the date row, the export
        // panel and the button row.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1)
                .add(66, 66, 66))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdHabitese)
                            .add(rdCancelados)
                            .add(rdDeferidos))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdComuniquese)
                            .add(rdIndeferidos)
                            .add(rdAndamento)
                            .add(rdEmbargados))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(jButton1)
                                    .add(43, 43, 43)
                                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                                .add(GroupLayout.LEADING, jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                    .add(lblData)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(Data_Inicial, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(lblCrase)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(Data_Final, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdAprovados)
                                .add(34, 34, 34)
                                .add(rdOutros)))
                        .add(0, 112, Short.MAX_VALUE))))
        );

        // Forces the three action buttons to one common width, the widest of their preferred
        // widths.
        pnlCorpoLayout.linkSize(new Component[] {btnCancelar, btnImprimir, jButton1}, GroupLayout.HORIZONTAL);

        // Six of the status buttons share one width so both columns line up. Andamento,
        // Embargados, Aprovados and Outros are not linked.
        pnlCorpoLayout.linkSize(new Component[] {rdCancelados, rdComuniquese, rdDeferidos, rdHabitese, rdIndeferidos, rdTodos}, GroupLayout.HORIZONTAL);

        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdTodos)
                    .add(rdIndeferidos))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdHabitese)
                    .add(rdComuniquese))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdCancelados)
                    .add(rdAndamento))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDeferidos)
                    .add(rdEmbargados))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdAprovados)
                    .add(rdOutros))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblData)
                    .add(lblCrase)
                    .add(Data_Inicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(Data_Final, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(btnImprimir)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Same linking vertically, so the three buttons also share a height; Cancelar's fixed 28
        // pixels takes part in that.
        pnlCorpoLayout.linkSize(new Component[] {btnCancelar, btnImprimir, jButton1}, GroupLayout.VERTICAL);

        pnlCorpoLayout.linkSize(new Component[] {rdCancelados, rdComuniquese, rdDeferidos, rdHabitese, rdIndeferidos, rdTodos}, GroupLayout.VERTICAL);

        // Body goes at LINE_START beside the header added at PAGE_START.
        getContentPane().add(pnlCorpo, BorderLayout.LINE_START);

        // Sizes the dialog to the preferred sizes computed above, so it must run after every
        // component has been added.
        pack();
    }

    /**
     * Closes without producing any report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Guards ok() with a date check. Only when both date boxes still have text after
     * Util.desmascarar strips the "/" and space characters does the report run; otherwise an error
     * is shown and the dialog stays open.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            // toString() is called on each selected item, so both boxes must return a non-null
            // selection here.
            if (Util.desmascarar("/ ", Data_Inicial.getSelectedItem().toString()).length() != 0 &&
                Util.desmascarar("/ ", Data_Final.getSelectedItem().toString()).length() != 0) {
                ok();
            } else {
                JOptionPane.showMessageDialog(null, "Selecione a Data Incial e Final corretamente", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        } catch (ParseException ex) {
            // Reached when desmascarar or ok() throws ParseException. Nothing is closed, so the
            // user can correct the dates and retry.
            JOptionPane.showMessageDialog(null, "Problema com o filtro do relatório", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void rdTodosActionPerformed(ActionEvent evt) {
    }

    /**
     * Wraps xls() and turns any exception into one error message. The dialog stays open because
     * fechar() in xls() comes after the report call.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        try {
            xls();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Problema ao exportar relatório para o formato .xls", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void rdDeferidosActionPerformed(ActionEvent evt) {
    }

    private void NomeArquivoKeyPressed(KeyEvent evt) {
    }

    private void CaminhoArquivoActionPerformed(ActionEvent evt) {
    }

    private void CaminhoArquivoKeyPressed(KeyEvent evt) {
    }

    /**
     * Delegates to escolherArquivos, which only updates CaminhoArquivo when a folder was chosen.
     */
    private void jBSelecionarActionPerformed(ActionEvent evt) {
        escolherArquivos();
    }

    /**
     * HotkeyDialog hook that the Cancelar label ties to F5. It closes exactly like the button
     * does.
     */
    @Override
	protected void eventoF5() {
        fechar();
    }

    /**
     * HotkeyDialog hook that the Visualizar label ties to F6. It has its own ParseException
     * message, which differs slightly in wording from the button's.
     */
    @Override
	protected void eventoF6() {
        try {
            ok();
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(null, "Problema no filtro do relatório", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only calls the superclass, so no components exist afterwards; the Acesso constructor chains
     * here and then builds them.
     */
    public DlgImprimirProcessoInteressado(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters: components are built first, then centred, then acesso stored, then the date
     * boxes cleared. The last step needs the combo boxes created by initComponents.
     */
    public DlgImprimirProcessoInteressado(Acesso acesso) {
        this(null, true);
        initComponents();
        centralizar();
        this.acesso = acesso;
        // Clearing both selections means the Visualizar check fails until the user picks a date in
        // each box.
        Data_Inicial.setSelectedItem("");
        Data_Final.setSelectedItem("");
    }

    /**
     * Every report branch ends here, so the dialog is disposed only after the report call has
     * returned without throwing.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds a condition string from the selected status and the date range, and passes it to a
     * report that displays it. Branches are tried in the order written, and GroupOrdem guarantees
     * at most one matches. The url stays empty on this path; only xls() fills it.
     */
    private void ok() throws ParseException {
        String descricao = "", url = "";

        // Habite-se filters on a non-zero A.NROHABITESE instead of a status.
        if (GroupOrdem.isSelected(rdHabitese.getModel())) {
            descricao = "AND A.NROHABITESE <> 0\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressado rpt = new RptProcessoInteressado(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            // Runs only if exibirRelatorio returns normally; if it throws, the exception
            // propagates and the dialog stays open.
            fechar();
        } else if (GroupOrdem.isSelected(rdTodos.getModel())) {
            descricao = "\nAND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressado rpt = new RptProcessoInteressado(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdCancelados.getModel())) {
            // Example for every status branch: with dates parsed to D1 and D2, this gives "WHERE
            // A.STATUS_OBRA = 'Cancelado'", a newline, then "AND DT_CADASTRO BETWEEN D1 AND D2"
            // and a trailing newline.
            descricao = "WHERE A.STATUS_OBRA = 'Cancelado'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            // Status branches differ only in the quoted STATUS_OBRA value; they all use the Opcoes
            // report with the same acesso and url.
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdDeferidos.getModel())) {

            // Same shape as Cancelado, with the value 'Deferido'.
            descricao = "WHERE A.STATUS_OBRA = 'Deferido'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdIndeferidos.getModel())) {
            // Same shape, value 'Indeferido'.
            descricao = "WHERE A.STATUS_OBRA = 'Indeferido'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdComuniquese.getModel())) {
            // Same shape, value 'Comunique-se'; the hyphen is part of the quoted text.
            descricao = "WHERE A.STATUS_OBRA = 'Comunique-se'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdEmbargados.getModel())) {
            // Same shape, value 'Embargado'.
            descricao = "WHERE A.STATUS_OBRA = 'Embargado'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdAprovados.getModel())) {
            // Same shape, value 'Aprovado'.
            descricao = "WHERE A.STATUS_OBRA = 'Aprovado'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        } else if (GroupOrdem.isSelected(rdAndamento.getModel())) {
            // Same shape, value 'Andamento', which is the last branch tested.
            descricao = "WHERE A.STATUS_OBRA = 'Andamento'\n"
                + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
            RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
            rpt.exibirRelatorio();
            fechar();
        }
    }

    /**
     * Lets the user pick a folder for the export. The chosen absolute path replaces whatever was
     * typed in CaminhoArquivo.
     */
    public void escolherArquivos() {
        JFileChooser chooser = new JFileChooser();
        // Only folders can be chosen; the file name comes from NomeArquivo instead.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The dialog's return value is ignored; the outcome is read from getSelectedFile below.
        chooser.showOpenDialog(null);
        File f = chooser.getSelectedFile();
        // nothing selected when the dialog was cancelled
        if (f == null) {
            return;
        }
        // An absolute path, so the url built in xls() does not depend on the working directory.
        String filename = f.getAbsolutePath();
        CaminhoArquivo.setText(filename);
    }

    /**
     * Returns true only when both export fields are non-empty. On failure it reports at most one
     * problem, checking the path first: with both fields empty only the path message appears.
     */
    public boolean verificaCampos() {

        // isEmpty tests the raw text, so the check is on length alone.
        if (!CaminhoArquivo.getText().isEmpty() && !NomeArquivo.getText().isEmpty()) {
            return true;
        } else {
            if (CaminhoArquivo.getText().isEmpty()) {
                JOptionPane.showMessageDialog(null, "Escolha um caminho para salvar o arquivo em .xls", "Erro", JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (NomeArquivo.getText().isEmpty()) {
                JOptionPane.showMessageDialog(null, "Escolha um nome para salvar o arquivo em .xls", "Erro", JOptionPane.ERROR_MESSAGE);

            }

            // Every failing combination falls through to here, including the name-only message
            // case.
            return false;
        }
    }

    /**
     * Same selection logic as ok(), but each report is exported to a file with exportarXlS instead
     * of displayed. It does nothing unless verificaCampos passes. Exceptions from date parsing or
     * the export propagate to jButton1ActionPerformed.
     */
    public void xls() {

        if (verificaCampos()) {
            // The full target path is the folder, the system's separator, the typed name and
            // ".xls". For example, "C:\rel" and "proc" give "C:\rel\proc.xls". The extension is
            // always appended, so a name typed as "proc.xls" becomes "proc.xls.xls".
            String descricao = "", url = CaminhoArquivo.getText() + File.separator + NomeArquivo.getText() + ".xls";

            // Branch order and fragments match ok() one for one. A change to a condition there
            // must be copied here, or preview and export will select different rows.
            if (GroupOrdem.isSelected(rdHabitese.getModel())) {
                descricao = "AND A.NROHABITESE <> 0\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                // url carries the full output path into the report object, which uses it when
                // exporting.
                RptProcessoInteressado rpt = new RptProcessoInteressado(null, acesso, descricao, url);
                rpt.exportarXlS();
                // Dialog closes only after exportarXlS returns without an exception.
                fechar();
            } else if (GroupOrdem.isSelected(rdTodos.getModel())) {
                descricao = "\nAND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressado rpt = new RptProcessoInteressado(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdCancelados.getModel())) {

                // Cancelado fragment, identical to ok()'s, routed to the Opcoes report for export.
                descricao = "WHERE A.STATUS_OBRA = 'Cancelado'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdDeferidos.getModel())) {
                // Deferido fragment, identical to ok()'s.
                descricao = "WHERE A.STATUS_OBRA = 'Deferido'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdIndeferidos.getModel())) {

                // Indeferido fragment, identical to ok()'s.
                descricao = "WHERE A.STATUS_OBRA = 'Indeferido'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdComuniquese.getModel())) {

                // Comunique-se fragment, identical to ok()'s.
                descricao = "WHERE A.STATUS_OBRA = 'Comunique-se'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdEmbargados.getModel())) {

                // Embargado fragment, identical to ok()'s.
                descricao = "WHERE A.STATUS_OBRA = 'Embargado'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdAprovados.getModel())) {

                // Aprovado fragment, identical to ok()'s.
                descricao = "WHERE A.STATUS_OBRA = 'Aprovado'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                rpt.exportarXlS();
                fechar();
            } else if (GroupOrdem.isSelected(rdAndamento.getModel())) {

                // Andamento fragment, identical to ok()'s; it is the last branch tested.
                descricao = "WHERE A.STATUS_OBRA = 'Andamento'\n"
                    + "AND DT_CADASTRO BETWEEN " + Util.parseSqlDate(Data_Inicial.getSelectedItem().toString())
                    + " AND " + Util.parseSqlDate(Data_Final.getSelectedItem().toString()) + "\n";
                RptProcessoInteressadoOpcoes rpt = new RptProcessoInteressadoOpcoes(null, acesso, descricao, url);
                // Export and close, as in every other branch of this method.
                rpt.exportarXlS();
                fechar();
            }

        }
    }

}

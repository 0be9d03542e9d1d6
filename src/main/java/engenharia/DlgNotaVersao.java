/*
 * Shows a dialog with the release notes for the running version and up to five earlier versions.
 * The notes are read from text resources and written into a styled text pane, each with a bold
 * header. The constructor builds the widgets, fills the version and memory labels, attaches a new
 * DefaultStyledDocument and then calls preencherNotasVersao. That method steps the version
 * backwards, reads each note with lerNotaVersao and writes it with appendText, stopping at the
 * first version that has no note. The doc field is shared by these methods and must be assigned
 * before anything is appended.
 */
package engenharia;

import componente.HotkeyDialog;
import componente.Util;
import componente.Versao;

import java.awt.Rectangle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class DlgNotaVersao extends HotkeyDialog {

    private DefaultStyledDocument doc;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lblMemoria;
    private javax.swing.JLabel lblVersao;
    private javax.swing.JScrollPane scrlNotas;
    private javax.swing.JTextPane txtNotas;

    /** Creates new form DlgNotaVersao */
    public DlgNotaVersao(javax.swing.JFrame principal) {
        super(principal, true);
        initComponents();
        // Replaces the "versão 0.0.00" placeholder set in initComponents with the real version
        // from Global.versao.
        lblVersao.setText("versão " + engenharia.Global.versao.getVersao());

        txtNotas.scrollRectToVisible(new Rectangle(0, 0, 0, 0));

        centralizar();

        // cria instância de documento de estilo
        doc = new DefaultStyledDocument(new StyleContext());
        // appendText writes into the doc field, so this document must be installed before
        // preencherNotasVersao runs, or the text would go into a document the pane does not show.
        txtNotas.setDocument(doc);

        preencherNotasVersao();

        // maxMemory is in bytes and the divisor is a double, so the division is floating point and
        // the cast truncates; for example 268435456 / 1048576 = 256, which shows "256Mb".
        lblMemoria.setText("Memória disponível: "

                + (int) (Runtime.getRuntime().maxMemory() / Math.pow(1024, 2)) + "Mb");
    }

    // lê a nota da versão informada; retorna null se não existir
    private String lerNotaVersao(int versao) {

        // The resource name is the version's integer value, so each version maps to exactly one
        // file under /engenharia/notasversao.
        String caminho = "/engenharia/notasversao/" + versao + ".txt";

        try {
            return Util.lerTxt(caminho, getClass());
        } catch (Exception ex) {
            // Any failure, including a missing resource, becomes null, and the loop in
            // preencherNotasVersao treats null as the end of the notes.
            return null;
        }
    }

    // método auxiliar para inserir texto e atributos no documento de estilo
    private void appendText(String text, AttributeSet attr) {

        try {

            // insere texto e atributos no final
            doc.insertString(doc.getLength(), text, attr);

        } catch (BadLocationException ex) {
            // An offset equal to the document length is always a valid position, so this is not
            // expected in normal use; the checked exception is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Walks the versions from newest to oldest, writing a bold header and a plain body for each
     * note until a note is missing or six notes have been written.
     */
    private void preencherNotasVersao() {

        // Works on a new Versao built from the global fields, so the decrements below do not
        // change Global.versao.
        Versao v = new Versao(Global.versao.getSistema(), Global.versao.getRevisao(), Global.versao.getCorrecao());

        MutableAttributeSet attr;

        int count = 0;

        String notaVersao;

        // Because of the && order, the note is read before the count is checked. With count
        // starting at 0 and the limit count <= 5, at most six notes are shown.
        while ((notaVersao = lerNotaVersao(v.getIntValue())) != null && count <= 5) {

            count++;

            // A new attribute set is made for each segment, so the bold header style does not
            // carry over into the note body.
            attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, true);

            appendText("Versão " + v.getVersao(), attr);

            appendText("\n-------------------------------------------\n", attr);

            attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, false);

            appendText(notaVersao, attr);

            appendText("\n\n", attr);

            // Decrements the version with a borrow. For example, 22.9.1 becomes 22.9.0 and then
            // 22.8.99; 22.0.0 becomes 21.99.99, because both the correction and the revision wrap
            // to 99.
            int correcao = v.getCorrecao() - 1;

            if (correcao == -1) {

                correcao = 99;

                int revisao = v.getRevisao() - 1;

                if (revisao == -1) {
                    revisao = 99;
                    v.setSistema(v.getSistema() - 1);
                }

                v.setRevisao(revisao);

            }

            v.setCorrecao(correcao);


        }
        
        // Moves the caret back to the start so the pane opens on the newest note instead of the
        // end of the text.
        txtNotas.setCaretPosition(0);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblVersao = new javax.swing.JLabel();
        scrlNotas = new javax.swing.JScrollPane();
        txtNotas = new javax.swing.JTextPane();
        lblMemoria = new javax.swing.JLabel();

        // Closing the dialog disposes it instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notas de versão");

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/log_rotation.gif")));

        jLabel2.setText("Acmesoft ENGENHARIA");

        lblVersao.setText("versão 0.0.00");

        txtNotas.setEditable(false);
        txtNotas.setFont(new java.awt.Font("DialogInput", 0, 11));
        scrlNotas.setViewportView(txtNotas);

        lblMemoria.setText("Memória disponível: 0Mb");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlNotas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(layout.createSequentialGroup()
                                .add(lblVersao)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 252, Short.MAX_VALUE)
                                .add(lblMemoria)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(lblVersao)
                            .add(lblMemoria)))
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlNotas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

}

package engenharia.relatorios;

import static org.junit.Assert.assertTrue;

import engenharia.BaseTeste;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Helpers of the report tests: the text of the report on screen, the choice made in a search
 * dialog, typing in a screen's inputs, and the works the reports read.
 */
public class Relatorios {

    /** Clicks the buttons named, then "F6 - Visualizar", and gives the text of the report shown. */
    public static String ver(Container tela, String... botoes) throws Exception {
        // The buttons are clicked in the given order before viewing.
        for (String b : botoes) {
            BaseTeste.clicar(tela, b);
        }
        BaseTeste.clicar(tela, "F6 - Visualizar");
        return texto();
    }

    /** The texts of every page of the report on screen, one a line, and closes its viewer; null when none is shown. */
    public static String texto() throws Exception {
        // The first displayable viewer wins. Viewers disposed earlier drop out of this test.
        for (final Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isDisplayable()) {
                // Private fields read by reflection: the viewer inside JasperViewer, then its
                // context inside JRViewer.
                Object viewer = campo(w, JasperViewer.class, "viewer");
                JasperPrint print = ((JRViewerController) campo(viewer, JRViewer.class, "viewerContext")).getJasperPrint();
                // The print is held before the viewer is closed on the event thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        w.dispose();
                    }
                });
                StringBuilder sb = new StringBuilder();
                for (JRPrintPage p : print.getPages()) {
                    for (JRPrintElement e : p.getElements()) {
                        if (e instanceof JRPrintText) {
                            // Only text elements are kept, in page and element order, one full
                            // text per line.
                            sb.append(((JRPrintText) e).getFullText()).append('\n');
                        }
                    }
                }
                return sb.toString();
            }
        }
        return null;
    }

    /** Asserts that every part is in the text, in this order. */
    public static void assertOrdem(String texto, String... partes) {
        // Each part must start after the start of the one before, so parts may overlap. A missing
        // part gives -1 and fails: for "ab" and then "b" in "ab", the starts are 0 and then 1.
        int i = -1;
        for (String p : partes) {
            int j = texto.indexOf(p, i + 1);
            assertTrue(p + " fora de ordem em:\n" + texto, j > i);
            i = j;
        }
    }

    static Object campo(Object o, Class<?> c, String nome) throws Exception {
        // Looked up in the class given, so a field a superclass declares can be read too.
        Field f = c.getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Types the text in the screen's input of that name (a date combo gets it as its item). */
    public static void digitar(Object tela, String nome, String texto) throws Exception {
        // Looked up only among the fields declared by the screen's own class.
        Object campo = campo(tela, tela.getClass(), nome);
        if (campo instanceof JComboBox) {
            ((JComboBox) campo).setSelectedItem(texto);
        } else {
            ((JTextComponent) campo).setText(texto);
        }
    }

    /**
     * Answers the next search dialog as a user would: selects the row that shows the text and
     * presses its Ok button.
     */
    public static void escolher(final String texto) {
        // A thread of its own, because the search dialog is modal and blocks whoever opens it.
        // Call this before the click that opens the dialog.
        Thread t = new Thread() {
            @Override
            public void run() {
                // 200 rounds, 50 ms apart: about 10 s. After that it gives up without failing.
                for (int n = 0; n < 200; n++) {
                    for (final Window w : Window.getWindows()) {
                        // Only the first table of each showing window is searched. Cells are
                        // compared through String.valueOf, so a null cell reads "null".
                        final JTable tabela = w.isShowing() ? BaseTeste.componente(w, null, JTable.class) : null;
                        for (int r = 0; tabela != null && r < tabela.getRowCount(); r++) {
                            for (int c = 0; c < tabela.getColumnCount(); c++) {
                                if (texto.equals(String.valueOf(tabela.getValueAt(r, c)))) {
                                    final int linha = r;
                                    // Selection and click run on the event thread.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            tabela.setRowSelectionInterval(linha, linha);
                                            BaseTeste.clicar(w, "F5 - Ok");
                                        }
                                    });
                                    // One answer only. The thread stops after the first match.
                                    return;
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        // A daemon thread, so a search that never matches does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Two works in one street: 101, with a habite-se, areas and recent dates, and 102, in
     * progress, registered three years and two months ago and with no area.
     */
    public static void obras() throws Exception {
        // The works are deleted first. The fixed ids 91 and 92 with "on conflict do nothing" let
        // reruns reuse the same rows. Numbers 120 and 300 fall within the street's range of 1 to
        // 500. Work 101's total area is 120 + 30.5 + 12 = 162.5, and work 102's dates are relative
        // to current_date.
        BaseTeste.executar("delete from engenharia_obra",
                "update engenharia_configuracao set chefe = 'ana chefe', numero_crea = 'CREA 5060'",
                "insert into abreviatura (id_abreviatura, nome) values (91, 'RUA'), (92, 'JD') on conflict do nothing",
                "insert into bairro (id_bairro, id_cidade, nome, id_abreviatura) values (91, 1, 'CENTRO', 92) on conflict do nothing",
                "insert into logradouro (id_logradouro, id_cidade, nome, id_abreviatura) values (91, 1, 'DAS FLORES', 91) on conflict do nothing",
                "insert into bairro_logradouro (id_bairrologradouro, id_bairro, id_logradouro, id_cidade, nr_inicial, nr_final)"
                + " values (91, 91, 91, 1, 1, 500) on conflict do nothing",
                "insert into pessoa (id_pessoa, nome, cpf_cnpj) values (91, 'MARIA SOUZA', '12345678900'),"
                + " (92, 'JOAO PEREIRA', '98765432100') on conflict do nothing",
                "insert into padrao_construcao (id_padrao_construcao, descricao) values (91, 'MEDIO') on conflict do nothing",
                "insert into tipo_construcao (id_tipo_construcao, descricao) values (91, 'ALVENARIA') on conflict do nothing",
                "insert into engenharia_obra (id_exercicio, obra_nro, nome_obra, solicitacao, id_pessoa, id_bairrologradouro,"
                + " nro_logradouro, quadra, lote, matricula, engenheiro, procurar_por, logradouro_engenheiro, nro_logradouro_engenheiro,"
                + " nroprotocolo, nrohabitese, status_obra, planta_projeto, alvara_num_art, informativo_obs, dt_cadastro, hab_dt_emissao,"
                + " hab_dt_aprovacao, id_padrao_construcao, id_tipo_construcao, area_construida, hab_area_total, hab_area_ini_construida,"
                + " hab_area_regularizar, hab_area_existente_comercial) values"
                + " (2026, '101', 'RESIDENCIA SOUZA', 'CONSTRUÇÃO DE RESIDÊNCIA', 91, 91, 120, 'Q7', 'L3', 'M555', 'CARLOS LIMA', 'CARLOS',"
                + " 'AV BRASIL', '900', 'P15', 15, 'Deferido', 'PROJETO CASA', 'ART777', 'MANTER RECUO DE 4 METROS', current_date - 10,"
                + " current_date - 5, '2026-03-02', 91, 91, 150.5, 162.5, 120, 30.5, 12),"
                + " (2026, '102', 'GALPAO PEREIRA', 'AMPLIAÇÃO DE GALPÃO', 92, 91, 300, 'Q9', 'L1', 'M777', 'ANA ROCHA', 'ANA', 'RUA SETE',"
                + " '10', 'P16', 0, 'Andamento', 'PROJETO GALPAO', 'ART888', '', current_date - interval '3 years 2 months',"
                + " current_date - interval '3 years', null, 91, 91, 0, 0, 0, 0, 0)");
    }
}

/*
 * Tests the obra list screen and its form: the owner check, saving, every filter and ordering
 * option, the status log, deletion, and the refusal to alter without a selection. It also tests
 * the obra and viabilidade search dialogs, chosen by keyboard or answered at once when one record
 * matches. @Before empties the obras and makes sure that the cities, neighbourhoods, streets and
 * people with ids 71 and 72 exist.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eddydata.modelo.ModeloCadastro;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

public class ObrasTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        executar("delete from engenharia_obra", "insert into exercicio values (2025) on conflict do nothing",
                "insert into cidade values (71, 'MINAS', 'MG'), (72, 'SAO PAULO', 'SP') on conflict do nothing",
                "insert into bairro values (71, 71, 'CENTRO'), (72, 72, 'JARDIM') on conflict do nothing",
                "insert into logradouro values (71, 71, 'RUA ZEUS'), (72, 72, 'AVENIDA BRASIL') on conflict do nothing",
                "insert into bairro_logradouro values (71, 71, 71, 71), (72, 72, 72, 72) on conflict do nothing",
                "insert into pessoa values (71, 'ANA'), (72, 'BRUNO') on conflict do nothing");
    }

    /** Types into the form's inputs by column name: pairs of name and text (a combo's value). */
    private static void digitar(Container cad, String... campos) {
        // The arguments come as name and text pairs, so the step is 2. A combo is selected by its
        // value; any other input must be a JTextComponent.
        for (int i = 0; i < campos.length; i += 2) {
            Component c = componente(cad, campos[i], Component.class);
            if (c instanceof JComboBox) {
                ModeloCadastro.selecionarItemCombo((JComboBox) c, campos[i + 1]);
            } else {
                ((JTextComponent) c).setText(campos[i + 1]);
            }
        }
    }

    @Test
    public void insereFiltraOrdenaAlteraERemove() throws Exception {
        Obras tela = new Obras(acesso(), null);
        tela.preencherGrid();
        tela.inserir();
        ObrasCad cad = componente(tela, null, ObrasCad.class);
        // Saving with only a number fails on the missing owner, and the message contains
        // "propriet".
        digitar(cad, "obra_nro", "20");
        cad.eventoF4();
        assertTrue(Dialogos.ultima().contains("propriet"));
        // A sorts first by the even order options and B by the odd ones; only A matches each filter.
        digitar(cad, "id_exercicio", "2025", "nome_obra", "CASA ALFA", "solicitacao", "REFORMA ALFA", "id_pessoa", "71",
                "engenheiro", "ZECA", "id_bairrologradouro", "71", "cep", "11111-000", "nro_logradouro", "30", "quadra", "Q1",
                "lote", "L9", "nroprotocolo", "P-100", "nrohabitese", "111", "area_terreno", "360,50");
        // F3 saves obra 20 and the form stays open. It then takes obra 10, which F4 saves and
        // closes, giving the list its two rows.
        cad.eventoF3();
        digitar(cad, "obra_nro", "10", "nome_obra", "CASA BETA", "solicitacao", "ALVARA BETA", "id_pessoa", "72",
                "engenheiro", "BEATRIZ", "id_bairrologradouro", "72", "cep", "22222-000", "nro_logradouro", "5", "quadra", "Q2",
                "lote", "L3", "nroprotocolo", "P-200", "nrohabitese", "222", "status_obra", "Deferido");
        cad.eventoF4();
        assertEquals(2, tela.getEddyTableModel().getRowCount());
        // The area typed with a comma, "360,50", is stored as 360.50.
        assertEquals("360.50", consultar("select area_terreno from engenharia_obra where obra_nro = '20'"));

        JTextField busca = componente(tela, null, JTextField.class);
        JComboBox filtrar = componente(tela, null, JComboBox.class);
        // One text for each filter option, in option order, and each matches only obra 20. For
        // example, "2" matches the number 20 but not 10, "zeus, 30" matches the street and house
        // number, and "11" matches the CEP 11111-000.
        String[] textos = {"2", "alfa", "alfa", "zeus, 30", "q1", "l9", "ana", "p-1", "zeca", "11", "centro"};
        assertEquals(textos.length, filtrar.getItemCount());
        for (int i = 0; i < textos.length; i++) {
            busca.setText(textos[i]);
            filtrar.setSelectedIndex(i);
            assertEquals(textos[i], 1, tela.getEddyTableModel().getRowCount());
            assertEquals("20", tela.getEddyTableModel().getValueAt(0, 1));
        }
        busca.setText("");
        // The ordering combo is found by its position, the sixth child of the filter combo's
        // parent.
        JComboBox ordenar = (JComboBox) filtrar.getParent().getComponent(5);
        for (int i = 0; i < ordenar.getItemCount(); i++) {
            ordenar.setSelectedIndex(i);
            // Even-indexed options put obra 20 first and odd-indexed options put obra 10 first.
            assertEquals(ordenar.getItemAt(i).toString(), i % 2 == 0 ? "20" : "10", tela.getEddyTableModel().getValueAt(0, 1));
        }

        tela.getTabelaListagem().setRowSelectionInterval(0, 0);
        tela.alterar();
        cad = componente(tela, null, ObrasCad.class);
        assertEquals("CASA ALFA", componente(cad, "nome_obra", JTextField.class).getText());
        digitar(cad, "status_obra", "Aprovado");
        cad.eventoF4();
        tela.getTabelaListagem().setRowSelectionInterval(0, 0);
        // The ObrasMnu log table shows the selected obra's entries: two of them, the newer in row
        // 1 being the change to Aprovado by admin.
        JTable log = componente(componente(tela, null, ObrasMnu.class), null, JTable.class);
        assertEquals(2, log.getRowCount());
        assertEquals("Aprovado", log.getValueAt(1, 0));
        assertEquals("admin", log.getValueAt(1, 2));
        // Saving without a change of status logs nothing.
        tela.alterar();
        componente(tela, null, ObrasCad.class).eventoF4();
        // Saving again without a change of status leaves two log rows in the database.
        assertEquals("2", consultar("select count(*) from engenharia_log_tramitacao l join engenharia_obra o using (id_obra) where obra_nro = '20'"));

        tela.getTabelaListagem().setRowSelectionInterval(1, 1);
        clicar(tela, "Excluir - F5");
        // The delete confirmation text contains the obra's number and its owner's name.
        assertTrue(Dialogos.ultima().contains("numero ''10  do proprietario  BRUNO"));
        assertEquals(1, tela.getEddyTableModel().getRowCount());
        assertNull(consultar("select 1 from engenharia_obra where obra_nro = '10'"));
    }

    @Test
    public void alterarSemSelecaoERecusado() throws Exception {
        Obras tela = new Obras(acesso(), null);
        tela.preencherGrid();
        tela.alterar();
        assertEquals("Selecione um item!", Dialogos.ultima());
        assertNull(componente(tela, null, ObrasCad.class));
    }

    /** Opens the modal dialog from another thread, as its caller would, and waits until it shows. */
    private static void abrir(final JDialog dlg, Runnable abrir) throws Exception {
        // The caller's buscar blocks while the modal dialog is open, so it runs on its own thread
        // while this one polls until the dialog shows.
        new Thread(abrir).start();
        while (!dlg.isShowing()) {
            Thread.sleep(20);
        }
    }

    /** Picks "buscar por", types the text and Enter, waits for the one match, selects it with Down and confirms. */
    private static void buscar(JDialog dlg, int buscarPor, String texto) throws Exception {
        Container c = dlg.getContentPane();
        componente(c, null, JComboBox.class).setSelectedIndex(buscarPor);
        JTextField busca = componente(c, null, JTextField.class);
        busca.setText(texto);
        // Enter, sent straight to the field, runs the search. The loop then waits until exactly
        // one row is listed and the progress bar is hidden, which means the search has finished.
        busca.dispatchEvent(new KeyEvent(busca, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        while (componente(c, null, JTable.class).getRowCount() != 1 || componente(c, null, JProgressBar.class).isVisible()) {
            Thread.sleep(20);
        }
        // Down selects the single row, and "F5 - Ok" confirms it and calls the callback.
        busca.dispatchEvent(new KeyEvent(busca, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        clicar(c, "F5 - Ok");
    }

    /**
     * The timeout stops the polling loops, which would otherwise wait forever if a dialog never
     * showed or a search never matched.
     */
    @Test(timeout = 30000)
    public void buscasDevolvemOEscolhido() throws Exception {
        executar("insert into engenharia_obra (obra_nro, nome_obra, id_pessoa, id_bairrologradouro, id_exercicio) values"
                + " ('1', 'CASA ALFA', 71, 71, 2026), ('2', 'CASA BETA', 72, 72, 2026)",
                "delete from viabilidade", "insert into viabilidade values (7, 'MARIA', 'PADARIA', 'RUA A', '1', 'CENTRO'),"
                + " (8, 'JOSE', 'OFICINA', 'RUA B', '2', 'JARDIM')");
        // Element 0 takes the chosen obra's id and element 1 the chosen viabilidade's id, both set
        // inside the callbacks.
        final int[] escolhido = new int[2];
        final DlgBuscaObras obras = new DlgBuscaObras(acesso().getConexao(), new DlgBuscaObras.Callback() {
            public void acao(DlgBuscaObras.Obra ob) {
                escolhido[0] = ob.getId_obra();
            }
        }, "", "Busca de Obras");
        abrir(obras, new Runnable() {
            public void run() {
                obras.buscar("");
            }
        });
        // Option 1 of "buscar por" searches by name, so "beta" matches only CASA BETA.
        buscar(obras, 1, "beta");
        assertEquals(consultar("select id_obra from engenharia_obra where nome_obra = 'CASA BETA'"), String.valueOf(escolhido[0]));

        final DlgBuscaViabilidade viabilidades = new DlgBuscaViabilidade(acesso().getConexao(), new DlgBuscaViabilidade.Callback() {
            public void acao(DlgBuscaViabilidade.Viabilidade v) {
                escolhido[1] = v.getId_viabilidade();
            }
        }, "", "Busca de Certidão de Viabilidade");
        abrir(viabilidades, new Runnable() {
            public void run() {
                viabilidades.buscar("");
            }
        });
        // The same option on the viabilidade dialog matches only JOSE, id 8.
        buscar(viabilidades, 1, "jose");
        assertEquals(8, escolhido[1]);
    }

    /** A search that finds one record answers it once, without showing; the extra condition filters. */
    @Test(timeout = 30000)
    public void umSoEncontradoRespondeUmaVez() throws Exception {
        executar("insert into engenharia_obra (obra_nro, nome_obra, id_pessoa, id_bairrologradouro, id_exercicio) values"
                + " ('1', 'CASA ALFA', 71, 71, 2026), ('2', 'CASA BETA', 72, 72, 2026)",
                "delete from viabilidade", "insert into viabilidade values (7, 'MARIA', 'PADARIA', 'RUA A', '1', 'CENTRO'),"
                + " (8, 'JOSE', 'OFICINA', 'RUA B', '2', 'JARDIM')");
        // A synchronized list, because the callbacks may run on a thread other than the test's.
        final List<Object> respostas = Collections.synchronizedList(new ArrayList<Object>());
        DlgBuscaObras.Callback obra = new DlgBuscaObras.Callback() {
            public void acao(DlgBuscaObras.Obra ob) {
                respostas.add(ob == null ? null : ob.getObra_numero());
            }
        };
        DlgBuscaViabilidade.Callback viabilidade = new DlgBuscaViabilidade.Callback() {
            public void acao(DlgBuscaViabilidade.Viabilidade v) {
                respostas.add(v == null ? null : v.getId_viabilidade());
            }
        };
        // Each search below matches one record and calls back with it: obra number 2, obra 1,
        // viabilidade 7, and viabilidade 8, where the extra condition is the only filter and the
        // search text is empty.
        new DlgBuscaObras(acesso().getConexao(), obra, "", "Busca de Obras").buscar("2");
        new DlgBuscaObras(acesso().getConexao(), obra, "", "Busca de Obras").setBusca("1");
        new DlgBuscaViabilidade(acesso().getConexao(), viabilidade, "", "Busca").buscar("7");
        new DlgBuscaViabilidade(acesso().getConexao(), viabilidade, "ID_VIABILIDADE = 8", "Busca").setBusca("");
        // The closing of the disposed dialogs is handled on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Each callback answered exactly once, in the order the searches were made.
        assertEquals(Arrays.<Object>asList("2", "1", 7, 8), respostas);
    }
}

/*
 * Prints the process reports and checks their text: the full process list with its filters, the
 * dead archive by age, processes by period and status with .xls export, and habite-se by emission
 * period. Several tests also read the database clock before printing and then require that no
 * connection opened since then is still open, so each report must close the connections it opens.
 * The expected dates are built relative to today with diasAtras.
 */
package engenharia.relatorios;

import static engenharia.relatorios.Relatorios.assertOrdem;
import static engenharia.relatorios.Relatorios.digitar;
import static engenharia.relatorios.Relatorios.ver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engenharia.BaseTeste;
import engenharia.Dialogos;
import engenharia.Global;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

/** The reports of processes (works) by kind, age, status and date. */
public class RelatoriosProcessoTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        Relatorios.obras();
    }

    private static String diasAtras(int dias) {
        // diasAtras(0) is today. The dd/MM/yyyy pattern matches both the dates typed into the
        // dialogs and the dates expected in the reports.
        return LocalDate.now().minusDays(dias).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** The database's clock, to tell the connections opened since. */
    private static String agora() throws Exception {
        // clock_timestamp gives the actual time even inside a transaction, unlike now(), which
        // returns the transaction's start.
        return consultar("select clock_timestamp()");
    }

    /** Asserts that every connection opened since that moment is closed (a closed one takes a moment to go). */
    private static void assertConexoesFechadas(String desde) throws Exception {
        // Counts the backends of this database started after desde. The connection consultar runs
        // on must be older than that moment, or it would count itself.
        String sql = "select count(*) from pg_stat_activity where datname = current_database() and backend_start > '" + desde + "'";
        // Polls at most 20 times, 50 ms apart (about one second), because a closed connection can
        // stay listed briefly.
        for (int i = 0; i < 20 && !"0".equals(consultar(sql)); i++) {
            Thread.sleep(50);
        }
        assertEquals("conexões deixadas abertas", "0", consultar(sql));
    }

    @Test
    public void relacaoDeProcessosTodosHabiteSeEPorDescricao() throws Exception {
        String todos = ver(new DlgImprimirProcesso(acesso()));
        assertOrdem(todos, "RELAÇÃO DE PROCESSOS", "15", "101", "RESIDENCIA SOUZA", "P15", "MARIA SOUZA", "CONSTRUÇÃO DE RESIDÊNCIA",
                "RUA DAS FLORES nº 120", "JD CENTRO", "CIDADE", "Q7", "L3", String.format("%.2f", 120.0), String.format("%.2f", 30.5),
                String.format("%.2f", 162.5));
        assertTrue(todos.contains("GALPAO PEREIRA"));

        String habitese = ver(new DlgImprimirProcesso(acesso()), "Somente Habite-se");
        assertTrue(habitese.contains("RESIDENCIA SOUZA"));
        assertFalse(habitese.contains("GALPAO PEREIRA"));

        DlgImprimirProcesso dlg = new DlgImprimirProcesso(acesso());
        // The text field found by componente holds the description to search. Lower-case galpao
        // must still bring up the galpão process and leave out the residence.
        componente(dlg, null, JTextField.class).setText("galpao");
        String descricao = ver(dlg, "Por descrição de processo:");
        assertTrue(descricao.contains("AMPLIAÇÃO DE GALPÃO"));
        assertFalse(descricao.contains("RESIDENCIA SOUZA"));
    }

    @Test
    public void arquivoMortoPelaIdade() throws Exception {
        DlgImprimirProcessoArquivoMorto dlg = new DlgImprimirProcessoArquivoMorto(acesso());
        // An age of 3 years keeps P16, dated 3 years and 2 months ago, and drops P15.
        componente(dlg, null, JTextField.class).setText("3");
        String antes = agora();
        String texto = ver(dlg);
        // The check runs before dispose, so the report has to close its connections by itself, not
        // when the dialog goes away.
        assertConexoesFechadas(antes);
        dlg.dispose();
        assertOrdem(texto, "ARQUIVO MORTO", "P16", LocalDate.now().minusYears(3).minusMonths(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "JOAO PEREIRA", "PROJETO GALPAO", "DAS FLORES", "Q9", "L1", "CENTRO");
        assertFalse(texto.contains("P15"));
    }

    @Test
    public void processosPorPeriodoEStatusEExportacaoXls() throws Exception {
        // With no dates filled in, printing is refused and only the warning is left.
        assertNull(ver(new DlgImprimirProcessoInteressado(acesso())));
        assertEquals("Selecione a Data Incial e Final corretamente", Dialogos.ultima());

        DlgImprimirProcessoInteressado dlg = new DlgImprimirProcessoInteressado(acesso());
        // A 30-day window takes P15, dated 10 days ago, but not P16.
        digitar(dlg, "Data_Inicial", diasAtras(30));
        digitar(dlg, "Data_Final", diasAtras(0));
        String antes = agora();
        String todos = ver(dlg);
        assertConexoesFechadas(antes);
        assertOrdem(todos, "RELATÓRIO DE PROCESSOS", "P15", diasAtras(10), "MARIA SOUZA", "PROJETO CASA", "DAS FLORES", "Q7", "L3", "CENTRO");
        assertFalse(todos.contains("P16"));

        dlg = new DlgImprimirProcessoInteressado(acesso());
        // A window of 2000 days, about five and a half years, is wide enough for both processes;
        // the Deferidos option then keeps only P15.
        digitar(dlg, "Data_Inicial", diasAtras(2000));
        digitar(dlg, "Data_Final", diasAtras(0));
        String deferidos = ver(dlg, "Deferidos");
        // This reuses the earlier moment, so the check covers every connection opened since the
        // first print.
        assertConexoesFechadas(antes);
        assertTrue(deferidos.contains("P15"));
        assertFalse(deferidos.contains("P16"));

        File pasta = Files.createTempDirectory("xls").toFile();
        dlg = new DlgImprimirProcessoInteressado(acesso());
        digitar(dlg, "Data_Inicial", diasAtras(2000));
        digitar(dlg, "Data_Final", diasAtras(0));
        digitar(dlg, "CaminhoArquivo", pasta.getPath());
        digitar(dlg, "NomeArquivo", "andamento");
        // Andamento selects the status to export, and only P16 is expected under it.
        clicar(dlg, "Andamento");
        clicar(dlg, "Exportar .xls");
        File xls = new File(pasta, "andamento.xls");
        assertEquals("Dados exportados com sucesso para " + xls.getPath(), Dialogos.ultima());
        try (HSSFWorkbook livro = new HSSFWorkbook(new FileInputStream(xls))) {
            HSSFSheet folha = livro.getSheetAt(0);
            // getLastRowNum is zero-based, so 1 means a header row plus one data row.
            assertEquals(1, folha.getLastRowNum());
            assertEquals("PROCESSO", folha.getRow(0).getCell(0).getStringCellValue());
            assertEquals("P16", folha.getRow(1).getCell(0).getStringCellValue());
            assertEquals("JOAO PEREIRA", folha.getRow(1).getCell(2).getStringCellValue());
            assertEquals("PROJETO GALPAO", folha.getRow(1).getCell(3).getStringCellValue());
        }

        dlg = new DlgImprimirProcessoInteressado(acesso());
        digitar(dlg, "Data_Inicial", diasAtras(2000));
        digitar(dlg, "Data_Final", diasAtras(0));
        // A folder that does not exist makes the export fail with a message starting with Falha
        // ao. That message is also passed as the assertion text, so it shows up if the check
        // fails.
        digitar(dlg, "CaminhoArquivo", new File(pasta, "sem pasta").getPath());
        digitar(dlg, "NomeArquivo", "andamento");
        clicar(dlg, "Andamento");
        clicar(dlg, "Exportar .xls");
        assertTrue(Dialogos.ultima(), Dialogos.ultima().startsWith("Falha ao"));
    }

    @Test
    public void relacaoDeHabiteSePeloPeriodoDeEmissao() throws Exception {
        assertNull(ver(new DlgRelacaoHabitese(null, acesso())));
        assertTrue(Dialogos.ultima().startsWith("Digite um intervalo de vencimento"));

        // The moment is taken before the dialog is built, so connections opened by the constructor
        // are checked too.
        String antes = agora();
        DlgRelacaoHabitese dlg = new DlgRelacaoHabitese(null, acesso());
        digitar(dlg, "txtPeriodoInicial", diasAtras(30));
        digitar(dlg, "txtPeriodoFinal", diasAtras(0));
        String texto = ver(dlg);
        assertConexoesFechadas(antes);
        // The heading repeats the typed period. Habite-se 15/2026, emitted five days ago, shows
        // the total area 162.5.
        assertOrdem(texto, "RELAÇÃO DE HABITE-SE", "PERÍODO PESQUISADO: " + diasAtras(30) + " A " + diasAtras(0), "15/2026", diasAtras(5),
                "MARIA SOUZA", "RUA. DAS FLORES JD CENTRO", "120", "CIDADE", String.format("%.2f", 162.5));
        assertFalse(texto.contains("JOAO PEREIRA"));

        // logged in another organisation, the report heads with that one
        executar("insert into contabil_orgao (id_orgao, nome, id_cidade) values ('030000', 'CAMARA MUNICIPAL', 1) on conflict do nothing");
        // This class has no @After, so the finally block resets the organisation id and deletes
        // the row even if printing throws. The check on the text comes after that block.
        Global.Orgao.id = "030000";
        try {
            dlg = new DlgRelacaoHabitese(null, acesso());
            digitar(dlg, "txtPeriodoInicial", diasAtras(30));
            digitar(dlg, "txtPeriodoFinal", diasAtras(0));
            texto = ver(dlg);
        } finally {
            Global.Orgao.id = "020000";
            executar("delete from contabil_orgao where id_orgao = '030000'");
        }
        // The report must open with the logged organisation's name rather than the default one.
        assertTrue(texto, texto.startsWith("CAMARA MUNICIPAL"));
    }
}

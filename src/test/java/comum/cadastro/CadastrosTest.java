/*
 * Drives the shared register screens through their buttons against BaseTeste's database, then
 * checks the grid rows, the usuario_rotina audit trail, refused deletes of rows in use, and the
 * street report's rows. salvar fills a CadastroSimplesCad form by component name and saves it.
 * cadastrar builds an insert, insert, alter, delete cycle on top of salvar, and removerEmUso
 * checks one refused delete. Within a test the calls depend on each other, because later forms
 * pick earlier items by their displayed text, such as "LEME NOVO" or "AV. PAULISTA - JARDIM", so
 * the order of the calls matters.
 */
package comum.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.Callback;

import comum.cadastro.pessoa.PadraoConstrucao;
import comum.cadastro.pessoa.Pessoa;
import comum.cadastro.pessoa.Profissao;
import comum.cadastro.pessoa.Religiao;
import comum.cadastro.pessoa.TipoConstrucao;
import comum.cadastro.pessoa.Viabilidade;

import engenharia.BaseTeste;
import engenharia.Dialogos;
import engenharia.Global;
import engenharia.relatorios.RptLogradouros;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** The shared registers, built as the main window builds them. */
public class CadastrosTest extends BaseTeste {

    /**
     * callback.acao sets this flag, and enderecosSaoListadosPeloRelatorioDeLogradouros asserts it
     * after cidade.eventoF6. JUnit 4 creates a new instance for each test, so it starts false
     * every time.
     */
    private final boolean[] fechou = {false};
    private final Callback callback = new Callback() {
        public void acao() {
            fechou[0] = true;
        }
    };

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        acesso();
    }

    /** Opens the form with the button, fills the named inputs (a list by an item's text) and saves. */
    private static CadastroSimplesCad salvar(CadastroSimples tela, String botao, String... campos) {
        clicar(tela, botao);
        // With a null name, componente returns the first CadastroSimplesCad found in tela, which
        // is the form the button has just opened.
        CadastroSimplesCad cad = componente(tela, null, CadastroSimplesCad.class);
        // campos holds name/value pairs, read two at a time. For example,
        // {"NOME","LEME","UF","SP"} sets NOME to LEME and UF to SP. An odd count would read past
        // the end of the array.
        for (int i = 0; i < campos.length; i += 2) {
            JComponent c = componente(cad, campos[i], JComponent.class);
            // List items are matched on toString(). There is no break, so the last matching item
            // wins, and with no match the selection is left as it was.
            if (c instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) c;
                for (int j = 0; j < combo.getItemCount(); j++) {
                    if (combo.getItemAt(j).toString().equals(campos[i + 1])) {
                        combo.setSelectedIndex(j);
                    }
                }
            } else {
                ((JTextField) c).setText(campos[i + 1]);
            }
        }
        // The form is returned so a caller whose save was refused can cancel it, as done with
        // semCidade.
        clicar(cad, "Salvar & Fechar - F4");
        return cad;
    }

    /** Inserts a and b, gives b's first column the value c, removes a; checks the grid and the audit. */
    private static void cadastrar(CadastroSimples tela, String[] a, String[] b, String c) throws Exception {
        // Records the highest audit id beforehand, so only rows written by this call are compared;
        // coalesce gives 0 on an empty table.
        String rotina = consultar("select coalesce(max(id_usuario_rotina), 0) from usuario_rotina");
        JTable grid = tela.getTabelaListagem();
        // Indexes n and n+1 assume the two new rows are listed last, with a before b.
        int n = grid.getRowCount();
        salvar(tela, "Incluir - F3", a);
        salvar(tela, "Incluir - F3", b);
        assertEquals(n + 2, grid.getRowCount());
        grid.setRowSelectionInterval(n + 1, n + 1);
        // b's key is taken before the alteration, and the audit check expects the ALTERACAO row to
        // carry the same key.
        String chaveB = String.join(",", tela.getChaveSelecao());
        // Only b's first field is changed. For example, for Cidade b[0] is "NOME", so LEME becomes
        // LEME NOVO.
        salvar(tela, "Alterar - F4", b[0], c);
        grid.setRowSelectionInterval(n, n);
        String chaveA = String.join(",", tela.getChaveSelecao());
        clicar(tela, "Excluir - F5");
        assertEquals(n + 1, grid.getRowCount());
        // With a removed, b moves up to row n, and its column 1 must now show c.
        assertEquals(c, grid.getValueAt(n, 1));
        // For keys 5 and 6, for example, the expected text is "INCLUSAO 5, INCLUSAO 6, ALTERACAO
        // 6, EXCLUSAO 5", in the order given by id_usuario_rotina.
        assertEquals("INCLUSAO " + chaveA + ", INCLUSAO " + chaveB + ", ALTERACAO " + chaveB + ", EXCLUSAO " + chaveA,
                consultar("select string_agg(operacao || ' ' || chave, ', ' order by id_usuario_rotina) from usuario_rotina"
                        + " where login = 'admin' and sistema = 'ENGENHARIA' and tabela = '" + tela.getTabela() + "' and id_usuario_rotina > " + rotina));
    }

    /** Removes the last row of the grid, which is refused as the row is in use. */
    private static void removerEmUso(CadastroSimples tela) {
        // Relies on the last grid row still being referenced by another register.
        int n = tela.getTabelaListagem().getRowCount();
        tela.getTabelaListagem().setRowSelectionInterval(n - 1, n - 1);
        clicar(tela, "Excluir - F5");
        assertTrue(Dialogos.ultima().contains("em uso"));
        // Reloading the grid shows the row is still there in the database, not just in the view.
        tela.preencherGrid();
        assertEquals(n, tela.getTabelaListagem().getRowCount());
    }

    @Test
    public void enderecosSaoListadosPeloRelatorioDeLogradouros() throws Exception {
        Cidade cidade = new Cidade(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador);
        // ARARAS is removed and LEME is renamed LEME NOVO, the text that the later city lists
        // select.
        cadastrar(cidade, new String[]{"NOME", "ARARAS", "UF", "SP"}, new String[]{"NOME", "LEME", "UF", "SP"}, "LEME NOVO");
        cadastrar(new Abreviatura(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador),
                new String[]{"NOME", "R."}, new String[]{"NOME", "AV"}, "AV.");
        Bairro bairro = new Bairro(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador);
        cadastrar(bairro, new String[]{"NOME", "CENTRO", "ID_CIDADE", "LEME NOVO"},
                new String[]{"NOME", "VILA", "ID_CIDADE", "LEME NOVO"}, "JARDIM");
        // A district without a city is refused, the form stays open, and it must be cancelled
        // before going on.
        CadastroSimplesCad semCidade = salvar(bairro, "Incluir - F3", "NOME", "SEM CIDADE");
        assertEquals("É necessário preencher o campo Cidade!", Dialogos.ultima());
        clicar(semCidade, "Cancelar - F5");

        // The last argument is false here; the form built with true at the end of this test takes
        // a typed ID_LOGRADOURO.
        Logradouro logradouro = new Logradouro(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador, false);
        cadastrar(logradouro, new String[]{"NOME", "DAS FLORES", "ID_CIDADE", "LEME NOVO"},
                new String[]{"NOME", "BRASIL", "ID_CIDADE", "LEME NOVO", "ID_ABREVIATURA", "AV."}, "PAULISTA");
        JTable grid = logradouro.getTabelaListagem();
        // Selects the last row, PAULISTA (the former BRASIL), then links it to the first district
        // in the list for numbers 1 to 99. The report check below expects that link as JARDIM 1
        // 99.
        grid.setRowSelectionInterval(grid.getRowCount() - 1, grid.getRowCount() - 1);
        logradouro.cmbBairro.setSelectedIndex(0);
        logradouro.txtInicial.setText("1");
        logradouro.txtFinal.setText("99");
        clicar(logradouro, "Adicionar bairro");
        cadastrar(new Imovel(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador, Global.id_exercicio),
                new String[]{"NR_IMOVEL", "10", "ID_BAIRROLOGRADOURO", "AV. PAULISTA - JARDIM"},
                new String[]{"NR_IMOVEL", "20", "ID_BAIRROLOGRADOURO", "AV. PAULISTA - JARDIM"}, "30");

        // The city is still used by the district and the street, and the street is still used by
        // the properties, so both deletes must be refused.
        removerEmUso(cidade);
        removerEmUso(logradouro);
        cidade.eventoF6();
        assertTrue(fechou[0]);
        // max() picks the newest LEME NOVO in case earlier runs left rows with the same name.
        int idCidade = Integer.parseInt(consultar("select max(id_cidade) from cidade where nome = 'LEME NOVO'"));
        List<?> lista = new RptLogradouros(null, acesso(), "1", idCidade).getRelatorio("1");
        // DAS FLORES was deleted, so only the linked PAULISTA row remains.
        assertEquals(1, lista.size());
        RptLogradouros.Tabela linha = (RptLogradouros.Tabela) lista.get(0);
        assertEquals("AV. PAULISTA JARDIM 1 99", linha.getLogradouro() + " " + linha.getBairro() + " " + linha.getNr_inicial() + " " + linha.getNr_final());

        Logradouro manual = new Logradouro(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador, true);
        salvar(manual, "Incluir - F3", "ID_LOGRADOURO", "900", "NOME", "DIGITADA", "ID_CIDADE", "LEME NOVO");
        assertNotNull(consultar("select 1 from logradouro where id_logradouro = 900 and nome = 'DIGITADA' and id_cidade = " + idCidade));
    }

    @Test
    public void pessoasEProfissoes() throws Exception {
        Profissao profissao = new Profissao(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador);
        cadastrar(profissao, new String[]{"NOME", "PEDREIRO"}, new String[]{"NOME", "ENGENHEIRO"}, "ARQUITETO");
        cadastrar(new Religiao(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador),
                new String[]{"NOME", "CATOLICA"}, new String[]{"NOME", "ESPIRITA"}, "EVANGELICA");
        // JOAO is removed, and MARIA, linked to ARQUITETO (the renamed ENGENHEIRO), becomes MARIA
        // SILVA.
        cadastrar(new Pessoa(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador, Global.usa_cartao_cidadao,
                true, false, Global.id_exercicio), new String[]{"NOME", "JOAO", "CPF_CNPJ", "111.111.111-11"},
                new String[]{"NOME", "MARIA", "ID_PROFISSAO", "ARQUITETO"}, "MARIA SILVA");
        // Descending id picks the row inserted by this run.
        assertEquals("ARQUITETO", consultar("select p.nome from pessoa x join profissao p on p.id_profissao = x.id_profissao"
                + " where x.nome = 'MARIA SILVA' order by x.id_pessoa desc"));
        // ARQUITETO is still used by MARIA SILVA, so its delete is refused.
        removerEmUso(profissao);
    }

    @Test
    public void construcaoEViabilidade() throws Exception {
        cadastrar(new TipoConstrucao(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador),
                new String[]{"DESCRICAO", "ALVENARIA"}, new String[]{"DESCRICAO", "MADEIRA"}, "MISTA");
        cadastrar(new PadraoConstrucao(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador),
                new String[]{"DESCRICAO", "BAIXO"}, new String[]{"DESCRICAO", "MEDIO"}, "ALTO");
        // Each form fills different fields. b[0] is PROPRIETARIO, so ANA becomes ANA LIMA.
        cadastrar(new Viabilidade(acesso(), callback, Global.Usuario.login, "ENGENHARIA", Global.administrador),
                new String[]{"PROPRIETARIO", "JOSE", "RAMO_ATIVIDADE", "PADARIA", "ENDERECO_VIABILIDADE", "RUA A", "NUMERO_VIABILIDADE", "10"},
                new String[]{"PROPRIETARIO", "ANA", "BAIRRO_VIABILIDADE", "CENTRO"}, "ANA LIMA");
    }
}

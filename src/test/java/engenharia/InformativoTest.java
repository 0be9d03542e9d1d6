package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class InformativoTest extends BaseTeste {

    @Before
    public void preparar() throws Exception {
        Dialogos.iniciar();
        executar("delete from engenharia_movimento_informativo", "delete from engenharia_grupo_informativo_informativo",
                "delete from engenharia_informativo");
    }

    @Test
    public void listaInsereAlteraERemove() throws Exception {
        executar("insert into engenharia_informativo (descricao) values ('JA EXISTENTE')");
        Informativo tela = new Informativo(acesso(), null);
        tela.preencherGrid();
        assertEquals(1, tela.getEddyTableModel().getRowCount());

        tela.inserir();
        InformativoCad cad = componente(tela, null, InformativoCad.class);
        componente(cad, "descricao", JTextField.class).setText("CALCADA OBRIGATORIA");
        cad.eventoF4();
        assertEquals(2, tela.getEddyTableModel().getRowCount());
        String id = consultar("select id_informativo from engenharia_informativo where descricao = 'CALCADA OBRIGATORIA'");

        tela.getTabelaListagem().setRowSelectionInterval(1, 1);
        tela.alterar();
        cad = componente(tela, null, InformativoCad.class);
        JTextField descricao = componente(cad, "descricao", JTextField.class);
        assertEquals("CALCADA OBRIGATORIA", descricao.getText());
        descricao.setText("CALCADA E RAMPA");
        cad.eventoF4();
        assertEquals("CALCADA E RAMPA", consultar("select descricao from engenharia_informativo where id_informativo = " + id));

        tela.getTabelaListagem().setRowSelectionInterval(1, 1);
        clicar(tela, "Excluir - F5");
        assertNull(consultar("select 1 from engenharia_informativo where id_informativo = " + id));
        assertEquals(1, tela.getEddyTableModel().getRowCount());
    }
}

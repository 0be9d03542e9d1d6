package engenharia;

import static org.junit.Assert.assertEquals;

import comum.consulta.DlgConsultaRotinaUsuario;

import eddydata.usuario.v2.DlgUsuario;

import java.util.LinkedHashMap;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.Test;

public class UsuariosPermissoesTest extends BaseTeste {

    @Test
    public void recusaLoginRepetido() throws Exception {
        Dialogos.iniciar();
        executar("delete from usuario where login <> 'admin'");
        DlgUsuario dlg = new DlgUsuario(null, acesso(), new LinkedHashMap<String, String>(), "ENGENHARIA", 0, "020000", "admin");
        for (String nome : new String[]{"MARIA", "OUTRA MARIA"}) {
            clicar(dlg.getContentPane(), "Novo");
            componente(dlg.getContentPane(), "LOGIN", JTextField.class).setText("maria");
            componente(dlg.getContentPane(), "NOME", JTextField.class).setText(nome);
            componente(dlg.getContentPane(), "SENHA", JTextField.class).setText("123");
            clicar(dlg.getContentPane(), "Salvar");
        }
        assertEquals("MARIA", consultar("select string_agg(nome, ',') from usuario where login = 'maria'"));
        assertEquals(consultar("select encode(sha256('123'::bytea), 'hex')"), consultar("select senha from usuario where login = 'maria'"));
        assertEquals("J\u00e1 existe um usu\u00e1rio com o login maria.", Dialogos.ultima());
        dlg.dispose();
    }

    @Test
    public void auditoriaListaAlteracoesDoModuloNoExercicio() throws Exception {
        executar("delete from usuario_rotina",
                "insert into usuario_rotina (login, sistema, data_hora, tabela, chave, operacao) values"
                + " ('admin', 'ENGENHARIA', '2026-03-01 10:00', 'iptu_zona', '1', 'INCLUSAO'),"
                + " ('maria', 'ENGENHARIA', '2026-03-02 11:30', 'engenharia_informativo', '4', 'EXCLUSAO'),"
                + " ('admin', 'ENGENHARIA', '2025-12-31 23:59', 'iptu_zona', '9', 'INCLUSAO'),"
                + " ('admin', 'OUTRO', '2026-03-04 08:00', 'banco', '2', 'INCLUSAO')");
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(null, acesso(), "ENGENHARIA", 2026);
        TableModel rotinas = componente(dlg.getContentPane(), null, JTable.class).getModel();
        assertEquals(2, rotinas.getRowCount());
        assertEquals("maria", rotinas.getValueAt(0, 0));
        assertEquals("02/03/2026 11:30:00", rotinas.getValueAt(0, 1));
        assertEquals("EXCLUSAO", rotinas.getValueAt(0, 4));
        assertEquals("INCLUSAO", rotinas.getValueAt(1, 4));
        dlg.dispose();
    }
}

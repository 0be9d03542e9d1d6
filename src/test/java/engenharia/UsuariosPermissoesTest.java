package engenharia;

import static org.junit.Assert.assertEquals;

import eddydata.usuario.v2.DlgUsuario;

import java.util.LinkedHashMap;

import javax.swing.JTextField;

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
}

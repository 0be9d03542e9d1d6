package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.Propriedades;

import eddydata.modelo.Login2;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The login with the program's CorpoLogin, on a temporary copy of the settings. */
public class LoginTest extends BaseTeste {

    /**
     * Clicks Entrar on the event thread: a message box shown there cannot be answered before its
     * modal loop runs (answered from another thread, the box may close before the loop starts and
     * the loop then never ends).
     */
    private static void entrar(final Login2 login) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clicar(login, "Entrar");
            }
        });
    }

    @Test
    public void recusaSenhaErradaELembraAsEscolhas() throws Exception {
        Dialogos.iniciar();
        executar("insert into exercicio values (2025) on conflict do nothing");
        File ini = File.createTempFile("acesso", ".ini");
        ini.deleteOnExit();
        Propriedades p = new Propriedades(ini.getPath());
        p.putAll(propriedadesTeste());
        p.setProperty("ultimo_exercicio", "2025");
        final List<Integer> logado = new ArrayList<Integer>();
        Login2 login = new Login2("Login", p, "ENGENHARIA", Global.versao, Global.versaoMinima, new ModeloAtualizarEstruturaBdAbstrato() {
            public void atualizar(Acesso acesso) {
            }
        }) {
            private CorpoLogin corpoLogin;

            protected void aposInstanciar() {
                corpoLogin = new CorpoLogin(this);
                setExtra(corpoLogin);
                super.aposInstanciar();
            }

            public void aposConectar(Acesso acesso, Connection transacao) {
                corpoLogin.preencherCombos(transacao);
            }

            public boolean permitirLogar() {
                return true;
            }

            public void aposLogar(Acesso acesso, Connection transacao, int id_usuario, int id_perfil) {
                corpoLogin.salvarPropriedades();
                logado.add(id_usuario);
                logado.add(id_perfil);
            }
        };
        assertEquals(2025, componente(login, null, CorpoLogin.class).getExercicio());

        componente(login, "LOGIN", JTextField.class).setText("admin");
        componente(login, "SENHA", JTextField.class).setText("errada");
        entrar(login);
        assertTrue(Dialogos.ultima().contains("senha inv\u00e1lidos"));
        assertTrue(logado.isEmpty() && login.isDisplayable());

        componente(login, "SENHA", JTextField.class).setText("admin");
        entrar(login);
        assertEquals(consultar("select id_usuario from usuario where login = 'admin'"), String.valueOf(logado.get(0)));
        assertEquals(0, (int) logado.get(1));
        assertFalse(login.isDisplayable());
        Propriedades salvas = new Propriedades(ini.getPath());
        salvas.carregar();
        assertEquals("2025", salvas.getProperty("ultimo_exercicio"));
        assertEquals("020000", salvas.getProperty("ultimo_orgao"));
    }
}

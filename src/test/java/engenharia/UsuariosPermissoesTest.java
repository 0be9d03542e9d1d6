/*
 * Builds the main window as it would be for a given profile by setting the global profile and
 * administrator flag before constructing it, then reads its private menu components through
 * reflection. One test creates a profile that allows two routines and a user on that profile, then
 * checks which items a window for that profile enables. Another checks that a second user with the
 * same login is refused and that the password is stored as a SHA-256 hex digest. The last inserts
 * rows in two registers and checks the audit list.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import comum.cadastro.CadastroSimples;
import comum.cadastro.CadastroSimplesCad;
import comum.consulta.DlgConsultaRotinaUsuario;

import eddydata.usuario.v2.DlgUsuario;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/** Users, profiles and the record of changes, reached through the main window as Main builds it. */
public class UsuariosPermissoesTest extends BaseTeste {

    /** The main window of a user of this profile (0 or below is an administrator), as Main sets it up. */
    private static Principal principal(int id_perfil) throws Exception {
        // Both globals are set before the window is built, because the enabled state of its items
        // depends on the profile. They stay set for any code that runs later.
        Global.Usuario.id_perfil = id_perfil;
        // A profile id of 0 or below makes an administrator, so principal(0) gives the admin
        // window.
        Global.administrador = id_perfil <= 0;
        return new Principal(acesso());
    }

    /** A component the main window keeps in a private field. */
    private static JComponent campo(Principal principal, String nome) throws Exception {
        // getDeclaredField sees only fields declared in Principal itself, not inherited ones, and
        // throws NoSuchFieldException for any other name.
        Field f = Principal.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (JComponent) f.get(principal);
    }

    /** Clicks the item on the event thread, where its modal dialog then waits, and returns the dialog once shown. */
    private static <T extends JDialog> T abrir(AbstractButton item, Class<T> tipo) throws Exception {
        // invokeLater keeps this thread free to poll while the modal dialog holds the click.
        SwingUtilities.invokeLater(item::doClick);
        // 100 tries, 100 ms apart, about ten seconds in all.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(tipo.getSimpleName() + " n\u00e3o abriu");
    }

    @Test
    public void perfilDesabilitaOsItensNaoPermitidos() throws Exception {
        Dialogos.iniciar();
        // Removes the user and profile left by an earlier run, so the same names can be created
        // again.
        executar("delete from usuario where login = 'fiscal'", "delete from perfil where nome = 'FISCAL'");
        Principal admin = principal(0);
        // Only the first two must stay enabled for the new profile: the Abreviatura item and
        // jMenuItem19, which the audit test below uses to open the audit. The other three must
        // become disabled.
        String[] itens = {"itmAbreviatura", "jMenuItem19", "itmCidade", "itmUsuario", "labFornecedor7"};
        for (String item : itens) {
            assertTrue(item, campo(admin, item).isEnabled());
        }
        DlgUsuario dlg = abrir(admin.itmUsuario, DlgUsuario.class);
        // The dialog is a live Swing window, so all the work on it runs on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane abas = componente(dlg.getContentPane(), null, JTabbedPane.class);
            // Tab 1 holds the profiles; tab 0, used further down, holds the users.
            abas.setSelectedIndex(1);
            Container perfis = (Container) abas.getSelectedComponent();
            clicar(perfis, "Novo perfil");
            componente(perfis, "NOME_PERFIL", JTextField.class).setText("FISCAL");
            JTable permissoes = componente(perfis, null, JTable.class);
            // Column 1 holds each routine's menu path and column 0 whether it is granted. Only
            // paths ending in "> Abreviatura" or "> Auditoria" get true, and every other row gets
            // false.
            for (int i = 0; i < permissoes.getRowCount(); i++) {
                String caminho = (String) permissoes.getValueAt(i, 1);
                permissoes.setValueAt(caminho.endsWith("> Abreviatura") || caminho.endsWith("> Auditoria"), i, 0);
            }
            clicar(perfis, "Salvar perfil");

            abas.setSelectedIndex(0);
            Container usuarios = (Container) abas.getSelectedComponent();
            clicar(usuarios, "Novo");
            componente(usuarios, "LOGIN", JTextField.class).setText("fiscal");
            componente(usuarios, "NOME", JTextField.class).setText("JOSE FISCAL");
            componente(usuarios, "SENHA", JTextField.class).setText("123");
            JComboBox<?> perfil = componente(usuarios, "PERFIL", JComboBox.class);
            // The profile is chosen by the text it shows; if no entry matches, the combo is left
            // as it was.
            for (int i = 0; i < perfil.getItemCount(); i++) {
                if (perfil.getItemAt(i).toString().equals("FISCAL")) {
                    perfil.setSelectedIndex(i);
                }
            }
            clicar(usuarios, "Salvar");
            dlg.dispose();
        });

        // The profile id that the new user received is read back from the table and used to build
        // the fiscal user's window.
        Principal fiscal = principal(Integer.parseInt(consultar("select id_perfil from usuario where login = 'fiscal'")));
        for (int i = 0; i < itens.length; i++) {
            // For i = 0 and 1 the item must be enabled, and for i = 2 to 4 disabled. The item's
            // name is the failure message.
            assertEquals(itens[i], i < 2, campo(fiscal, itens[i]).isEnabled());
        }
    }

    @Test
    public void recusaLoginRepetido() throws Exception {
        Dialogos.iniciar();
        // Leaves only admin, so the login maria starts absent.
        executar("delete from usuario where login <> 'admin'");
        DlgUsuario dlg = new DlgUsuario(null, acesso(), new LinkedHashMap<String, String>(), "ENGENHARIA", 0, "020000", "admin");
        // The same login is saved twice with different names, and only the first save must be
        // kept.
        for (String nome : new String[]{"MARIA", "OUTRA MARIA"}) {
            clicar(dlg.getContentPane(), "Novo");
            componente(dlg.getContentPane(), "LOGIN", JTextField.class).setText("maria");
            componente(dlg.getContentPane(), "NOME", JTextField.class).setText(nome);
            componente(dlg.getContentPane(), "SENHA", JTextField.class).setText("123");
            clicar(dlg.getContentPane(), "Salvar");
        }
        // string_agg joins every name under that login, so a duplicate would show up as
        // "MARIA,OUTRA MARIA".
        assertEquals("MARIA", consultar("select string_agg(nome, ',') from usuario where login = 'maria'"));
        // The stored password must equal the hex SHA-256 of the typed text, with the expected
        // digest computed by the database.
        assertEquals(consultar("select encode(sha256('123'::bytea), 'hex')"), consultar("select senha from usuario where login = 'maria'"));
        assertEquals("J\u00e1 existe um usu\u00e1rio com o login maria.", Dialogos.ultima());
        dlg.dispose();
    }

    /** Opens a register from the main window's menu and inserts a row through its form. */
    private static void incluir(Principal principal, String item, String... campos) throws Exception {
        ((AbstractButton) campo(principal, item)).doClick();
        // After the menu click, the register is looked up in the main window's content pane.
        CadastroSimples tela = componente(principal.getContentPane(), null, CadastroSimples.class);
        clicar(tela, "Incluir - F3");
        CadastroSimplesCad cad = componente(tela, null, CadastroSimplesCad.class);
        // Fields come in name-value pairs: campos[i] is the input's name and campos[i + 1] its
        // text. An odd count throws.
        for (int i = 0; i < campos.length; i += 2) {
            componente(cad, campos[i], JTextField.class).setText(campos[i + 1]);
        }
        clicar(cad, "Salvar & Fechar - F4");
    }

    @Test
    public void auditoriaListaAsAlteracoesDosCadastros() throws Exception {
        Dialogos.iniciar();
        Principal principal = principal(0);
        incluir(principal, "itmCidade", "NOME", "LEME", "UF", "SP");
        incluir(principal, "itmProfissao", "NOME", "PEDREIRO");
        DlgConsultaRotinaUsuario dlg = abrir((AbstractButton) campo(principal, "jMenuItem19"), DlgConsultaRotinaUsuario.class);
        TableModel rotinas = componente(dlg.getContentPane(), null, JTable.class).getModel();
        // Newest first: the profession inserted last is expected in row 0 and the city in row 1,
        // each with the highest id in its table.
        String[] esperadas = {"PROFISSAO " + consultar("select max(id_profissao) from profissao"),
            "CIDADE " + consultar("select max(id_cidade) from cidade")};
        for (int i = 0; i < esperadas.length; i++) {
            // Columns 0, 2, 3 and 4 joined must read user, register, id and action, for example
            // "admin CIDADE 7 INCLUSAO".
            assertEquals("admin " + esperadas[i] + " INCLUSAO",
                    rotinas.getValueAt(i, 0) + " " + rotinas.getValueAt(i, 2) + " " + rotinas.getValueAt(i, 3) + " " + rotinas.getValueAt(i, 4));
        }
        dlg.dispose();
    }
}

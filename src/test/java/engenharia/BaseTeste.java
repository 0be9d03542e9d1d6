package engenharia;

import componente.Acesso;

import comum.basedados.Atualizacoes1;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;

/**
 * The test database (engenharia_teste on localhost, or -Dbanco.teste=NAME), brought up to date
 * with the shipped SQL file once per run, and small helpers to read it and to find inputs by name.
 */
public abstract class BaseTeste {

    private static Acesso acesso;

    public static Properties propriedadesTeste() {
        Properties p = new Properties();
        p.setProperty("servidor", "localhost");
        p.setProperty("banco", System.getProperty("banco.teste", "engenharia_teste"));
        p.setProperty("usuario_banco", "postgres");
        return p;
    }

    public static synchronized Acesso acesso() throws Exception {
        // Built once per run. Later calls return the same access, and the globals below are set
        // only on this first call.
        if (acesso == null) {
            Properties p = propriedadesTeste();
            // Connects to the postgres database with an empty password to create the test database
            // when absent. The name is put into the SQL as is, so it must be a plain identifier.
            try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost/postgres", "postgres", "");
                    Statement st = c.createStatement();
                    ResultSet rs = st.executeQuery("select 1 from pg_database where datname = '" + p.getProperty("banco") + "'")) {
                if (!rs.next()) {
                    st.execute("create database " + p.getProperty("banco"));
                }
            }
            acesso = new Acesso(p);
            // Runs before the globals are set, as soon as the access exists.
            new Atualizacoes1(acesso);
            // Fixed organ, year and user that the tests compare against, such as login 'admin' in
            // the audit queries.
            Global.Orgao.id = "020000";
            Global.id_exercicio = 2026;
            Global.Usuario.login = "admin";
            Global.Usuario.nome = "ADMINISTRADOR";
            Global.modelo_alvara_construcao = 0;
            Global.modelo_certidao = 0;
        }
        return acesso;
    }

    public static void executar(String... sqls) throws Exception {
        // Runs in the given order on one statement. The first failure throws, and later statements
        // do not run.
        try (Statement st = acesso().getConexao().createStatement()) {
            for (String sql : sqls) {
                st.execute(sql);
            }
        }
    }

    /** The first column of the first row, as text (null when there is no row). */
    public static String consultar(String sql) throws Exception {
        try (Statement st = acesso().getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // A SQL NULL in that column also comes back as null.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Clicks the button with this text, as the user would. */
    public static void clicar(Container c, String texto) {
        for (AbstractButton b : componentes(c, AbstractButton.class)) {
            // Exact text match. The first button found depth-first wins; AssertionError if none
            // matches.
            if (texto.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError("Sem o bot\u00e3o " + texto);
    }

    /** Every component of this type inside the container, in order. */
    public static <T extends Component> List<T> componentes(Container c, Class<T> tipo) {
        List<T> achados = new ArrayList<T>();
        // Depth-first: a component comes before the components inside it.
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(componentes((Container) filho, tipo));
            }
        }
        return achados;
    }

    /** The first component named nome (or of class tipo when nome is null) inside the container. */
    public static <T extends Component> T componente(Container c, String nome, Class<T> tipo) {
        for (T achado : componentes(c, tipo)) {
            // Returns null when nothing matches.
            if (nome == null || nome.equals(achado.getName())) {
                return achado;
            }
        }
        return null;
    }
}

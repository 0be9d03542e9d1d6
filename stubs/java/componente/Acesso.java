/*
 * Stand-in for the maker's componente library (not available): database access over JDBC to
 * PostgreSQL. It holds one shared connection (autocommit on), opens new transactions (autocommit
 * off) and runs buffered queries. The server comes from the settings file: servidor, porta, banco,
 * usuario_banco and senha_banco.
 */
package componente;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Acesso {

    private final String url;
    private final Properties credenciais = new Properties();
    private Connection conexao;

    public Acesso(Properties propriedades) throws SQLException {
        url = "jdbc:postgresql://" + propriedades.getProperty("servidor", "localhost") + ":"
                + propriedades.getProperty("porta", "5432") + "/" + propriedades.getProperty("banco", "engenharia");
        credenciais.setProperty("user", propriedades.getProperty("usuario_banco", "postgres"));
        credenciais.setProperty("password", propriedades.getProperty("senha_banco", ""));
        conexao = DriverManager.getConnection(url, credenciais);
    }

    public Connection getConexao() {
        return conexao;
    }

    public Connection novaTransacao() {
        try {
            Connection c = DriverManager.getConnection(url, credenciais);
            c.setAutoCommit(false);
            return c;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Statement createStatement() throws SQLException {
        return conexao.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    public EddyDataSource.Query newQuery(String sql) {
        try (Statement st = conexao.createStatement()) {
            return new EddyDataSource.Query(st.executeQuery(sql));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public int executarUpdate(Connection transacao, String sql) throws SQLException {
        try (Statement st = transacao.createStatement()) {
            return st.executeUpdate(sql);
        }
    }

    public int getPrimeiroValorInt(Connection transacao, String sql) {
        try (Statement st = transacao.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void desconectar() {
        try {
            conexao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}

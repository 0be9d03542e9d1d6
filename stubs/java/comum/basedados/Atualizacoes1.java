/*
 * Stand-in for the maker's database-update library (not available): brings the connected
 * database up to date by applying the program's shipped SQL file (/engenharia/banco/estrutura.sql),
 * which can run again on a database that already has it.
 */
package comum.basedados;

import componente.Acesso;
import componente.Util;

import java.sql.SQLException;
import java.sql.Statement;

public class Atualizacoes1 {

    public Atualizacoes1(Acesso acesso) throws Exception {
        String sql = Util.lerTxt("/engenharia/banco/estrutura.sql", Atualizacoes1.class);
        try (Statement st = acesso.getConexao().createStatement()) {
            st.execute(sql);
        } catch (SQLException ex) {
            throw new Exception("Falha ao atualizar a estrutura do banco de dados: " + ex.getMessage(), ex);
        }
    }
}

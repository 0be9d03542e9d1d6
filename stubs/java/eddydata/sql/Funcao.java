/*
 * Stand-in for the maker's sql library (not available): database routines shared by the systems.
 */
package eddydata.sql;

import componente.Versao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Funcao {

    /** Stores the oldest client version the system accepts in VERSAO; the caller commits. */
    public static void setVersaoMinima(Connection transacao, Versao versaoMinima, String sistema) {
        String sql = "insert into versao (sistema, min_versao) values (?, ?) on conflict (sistema) do update set min_versao = excluded.min_versao";
        try (PreparedStatement ps = transacao.prepareStatement(sql)) {
            ps.setString(1, sistema);
            ps.setInt(2, versaoMinima.getIntValue());
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

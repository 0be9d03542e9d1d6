/*
 * Stand-in for the maker's permission library (not available): where a profile's permissions come
 * from - the component names that perfil_permissao lists for the profile.
 */
package eddydata;

import componente.Acesso;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class FontePermissaoPadrao {

    private final Acesso acesso;
    private final int id_perfil;

    public FontePermissaoPadrao(Acesso acesso, int id_perfil) {
        this.acesso = acesso;
        this.id_perfil = id_perfil;
    }

    public Set<String> getPermissoes() {
        Set<String> nomes = new HashSet<String>();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("select componente from perfil_permissao where id_perfil = ?")) {
            ps.setInt(1, id_perfil);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    nomes.add(rs.getString(1));
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return nomes;
    }
}

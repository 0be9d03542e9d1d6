/*
 * Stand-in for the maker's componente library (not available): a query result read in full into
 * memory, walked with next() and read by column name. SQL null reads as "" (text), 0 (numbers) or
 * null (dates).
 */
package componente;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EddyDataSource {

    public static class Query {

        private final List<Map<String, Object>> linhas = new ArrayList<Map<String, Object>>();
        private int posicao = -1;

        Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> linha = new HashMap<String, Object>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    linha.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                }
                linhas.add(linha);
            }
        }

        public int getRowCount() {
            return linhas.size();
        }

        public boolean next() {
            if (posicao + 1 >= linhas.size()) {
                return false;
            }
            posicao++;
            return true;
        }

        private Object valor(String coluna) {
            Map<String, Object> linha = linhas.get(posicao);
            String chave = coluna.toLowerCase();
            if (!linha.containsKey(chave)) {
                throw new IllegalArgumentException("Coluna inexistente: " + coluna);
            }
            return linha.get(chave);
        }

        public String getString(String coluna) {
            Object v = valor(coluna);
            return v == null ? "" : v.toString();
        }

        public int getInt(String coluna) {
            Object v = valor(coluna);
            return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
        }

        public double getDouble(String coluna) {
            Object v = valor(coluna);
            return v == null ? 0 : v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
        }

        public Date getDate(String coluna) {
            return (Date) valor(coluna);
        }
    }
}

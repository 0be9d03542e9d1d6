/*
 * Stand-in for the maker's sql library (not available): the key columns of a form's table, in
 * the order they were added.
 */
package eddydata.sql;

import java.util.ArrayList;
import java.util.List;

public class ChavePrimaria {

    private final List<CampoValor> campos = new ArrayList<CampoValor>();

    public void addCampo(String campo, int tipo, Object valor) {
        campos.add(new CampoValor(campo, tipo, valor));
    }

    public List<CampoValor> getCampos() {
        return campos;
    }
}

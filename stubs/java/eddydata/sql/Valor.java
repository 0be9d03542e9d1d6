/*
 * Stand-in for the maker's sql library (not available): a combo item, shown by its alias and
 * carrying a hidden value.
 */
package eddydata.sql;

public class Valor {

    private String alias;
    private Object valor;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        return alias;
    }
}

/*
 * Stand-in for the maker's componente library (not available): the reseller the copy is
 * registered to, chosen by its registry index; its text is the footer the screens show.
 */
package componente;

public class Parceiro {

    public enum Parceiria {
        eddydata
    }

    private final Parceiria parceiria;

    public Parceiro(Parceiria parceiria) {
        this.parceiria = parceiria;
    }

    @Override
    public String toString() {
        return parceiria.name();
    }
}

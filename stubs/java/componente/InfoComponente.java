/*
 * Stand-in for the maker's componente library (not available): the id and version under which
 * this library is registered for updates.
 */
package componente;

public class InfoComponente {

    public static String getId_aplicativo() {
        return "COMPONENTE";
    }

    public static Versao getVersaoComponente() {
        return new Versao(1, 0, 0);
    }
}

/*
 * Stand-in for the maker's shared register library (not available): the logged organ's default
 * city and state, set at login and read by the screens and reports.
 */
package comum.cadastro;

public class ComboGlobal {

    public static int padraoCidade;
    public static String padraoNomeCidade;
    public static String padraoUF;
}

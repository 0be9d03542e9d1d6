/*
 * Stand-in for the maker's bundle of the report libraries (not available): the version of the
 * report engine the program is built with (JasperReports 6.21.5, see pom.xml).
 */
package ireport_lib;

import componente.Versao;

public class Info {

    public static Versao getVersaoIReport() {
        return new Versao(6, 21, 5);
    }
}

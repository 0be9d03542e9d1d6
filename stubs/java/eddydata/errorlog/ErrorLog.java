/*
 * Stand-in for the maker's error-log library (not available): opens the error log of a system,
 * <sistema>_erros.log in the current directory, for appending, and writes a header line with the
 * date, the version and the entity.
 */
package eddydata.errorlog;

import componente.Versao;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ErrorLog {

    public static FileOutputStream iniciarErrorlog(String sistema, Versao versao, String entidade, Object extra) throws IOException {
        FileOutputStream fos = new FileOutputStream(sistema.toLowerCase() + "_erros.log", true);
        fos.write(("--- " + new Date() + " - " + sistema + " " + versao.getVersao() + " - " + entidade + "\n").getBytes());
        return fos;
    }
}

/*
 * Stand-in for the maker's registration library (not available): the licence check of the copy.
 * The maker's registration service cannot be had, so this check always refuses: every call throws
 * RegistroException. No key, setting or date passes it.
 */
package eddydata.registro;

public class Registro {

    public Registro(int id_sistema, String sistema, int id_versao) throws RegistroException {
        throw recusa();
    }

    public String getNomeEntidade() throws RegistroException {
        throw recusa();
    }

    public int getIdParceiro() throws RegistroException {
        throw recusa();
    }

    private static RegistroException recusa() {
        return new RegistroException("Sistema n\u00e3o registrado.");
    }
}

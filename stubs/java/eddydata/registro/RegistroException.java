/*
 * Stand-in for the maker's registration library (not available): the refusal of the licence check.
 */
package eddydata.registro;

public class RegistroException extends Exception {

    public RegistroException(String mensagem) {
        super(mensagem);
    }
}

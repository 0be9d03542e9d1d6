/*
 * Stand-in for the maker's componente library (not available): the single action a screen calls
 * back when it closes or finishes.
 */
package componente;

public abstract class Callback {

    public abstract void acao();
}

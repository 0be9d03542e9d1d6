/*
 * Stand-in for the maker's form library (not available): the hook the login window runs with the
 * connected Acesso to bring the database structure up to date.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;

public abstract class ModeloAtualizarEstruturaBdAbstrato {

    public abstract void atualizar(Acesso acesso);
}

/*
 * Stand-in for the maker's update library (not available): one installed file registered for
 * update checks - the application it belongs to, its path and its local version.
 */
package eddydata.atualizador;

import java.sql.Connection;

public class AtualizacaoBd {

    private final String id_aplicativo;
    private final String caminho;
    private final int versao;

    public AtualizacaoBd(Connection transacao, String id_aplicativo, String caminho, int versao) {
        this.id_aplicativo = id_aplicativo;
        this.caminho = caminho;
        this.versao = versao;
    }
}

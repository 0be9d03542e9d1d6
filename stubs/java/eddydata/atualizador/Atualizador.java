/*
 * Stand-in for the maker's update library and its web update server (neither available): keeps
 * the installed files registered with their versions. There is no update server to ask, so no
 * newer version is ever found and nothing is downloaded.
 */
package eddydata.atualizador;

import componente.Acesso;
import componente.Versao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Atualizador {

    private final Acesso acesso;
    private final List<AtualizacaoBd> atualizacoes = new ArrayList<AtualizacaoBd>();

    public Atualizador(Acesso acesso, Versao versao) {
        this.acesso = acesso;
    }

    public Connection getTransacao() {
        return acesso.getConexao();
    }

    public void addAtualizacao(AtualizacaoBd atualizacao) {
        atualizacoes.add(atualizacao);
    }

    /** No server publishes newer files, so every registered file stays as it is. */
    public void atualizar() throws SQLException, IOException {
    }

    public boolean possuiAtualizacaoWeb() {
        return false;
    }

    public void atualizarViaWeb() throws IOException {
        throw new IOException("N\u00e3o h\u00e1 servidor de atualiza\u00e7\u00e3o.");
    }
}

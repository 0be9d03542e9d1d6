/*
 * Stand-in for the maker's componente library (not available): a version number
 * sistema.revisao.correcao, with its integer form sistema*10000 + revisao*100 + correcao.
 */
package componente;

public class Versao {

    private int sistema;
    private int revisao;
    private int correcao;

    public Versao(int sistema, int revisao, int correcao) {
        this.sistema = sistema;
        this.revisao = revisao;
        this.correcao = correcao;
    }

    public int getIntValue() {
        return sistema * 10000 + revisao * 100 + correcao;
    }

    public String getVersao() {
        return sistema + "." + revisao + "." + String.format("%02d", correcao);
    }

    public int getSistema() {
        return sistema;
    }

    public void setSistema(int sistema) {
        this.sistema = sistema;
    }

    public int getRevisao() {
        return revisao;
    }

    public void setRevisao(int revisao) {
        this.revisao = revisao;
    }

    public int getCorrecao() {
        return correcao;
    }

    public void setCorrecao(int correcao) {
        this.correcao = correcao;
    }
}

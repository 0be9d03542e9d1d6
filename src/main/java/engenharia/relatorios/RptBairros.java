/*
 * Produces a JasperReports list of neighbourhoods for the default city. The constructor shows a
 * progress dialog; exibirRelatorio loads the organ name and logo, calls getRelatorio to build
 * Tabela beans from the bairro query, fills bairros.jasper and then disposes the dialog before
 * showing the viewer or printing. The sort clause passed to the constructor is kept in cmd and
 * appended to that query.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.cadastro.ComboGlobal;

import eddydata.modelo.janela.DlgProgresso;

import engenharia.Global;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBairros {

    private Acesso acesso;
    private String cmd = "";
    private Boolean ver_tela = true;
    private DlgProgresso progress;

    /**
     * Opens the progress dialog immediately and paints it synchronously, so it is visible before
     * any query runs.
     */
    public RptBairros(Dialog pai, Acesso acessoSistema, String order) {

        acesso = acessoSistema;
        cmd = order;

        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.paint(progress.getGraphics());

    }

    /**
     * Header data is fetched first; a failed or empty organ lookup only prints a message and
     * leaves orgao and the logo null.
     */
    public void exibirRelatorio() {

        String orgao = null;


        String sql = "SELECT NOME, LOGOTIPO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = null;

        byte[] logotipo_bytes = null;

        Connection transacao = null;

        // Only the first organ row is read, and the connection is closed in finally either way.
        try {
            transacao = acesso.novaTransacao();
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // With no logo bytes the icon has no image and brasao is passed as null.
        ImageIcon logotipo = new ImageIcon();

        if (logotipo_bytes != null) {
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        List lista = getRelatorio(cmd);

        // Beans are read through their getters, so bairro and id_bairro must match the template's
        // field names.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario", Global.Usuario.nome);

        JasperPrint impressao = null;

        InputStream input = null;

        try {
            input = this.getClass().getResourceAsStream("/engenharia/jasper/bairros.jasper");

            // The dialog is disposed only after filling, the long step. With ver_tela true, its
            // initial value, the viewer opens without closing the application on exit; otherwise
            // the report is printed with no print dialog.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            progress.dispose();

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Loading, filling or output errors remove the dialog and show an error box.
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\ufffdrio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            try {
                // getResourceAsStream returns null for a missing resource, hence the null check.
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public List getRelatorio(String order) {

        List lista = new ArrayList();

        String sql = "";

        // The left join keeps neighbourhoods with no abbreviation: then a.nome is NULL, the
        // concatenation is NULL and COALESCE returns b.nome alone, while abbreviation Jd. and name
        // B give 'Jd. B'. Only bairros of ComboGlobal.padraoCidade are listed, and order must be a
        // valid ORDER BY expression over the selected columns.
        sql = "select b.id_bairro, coalesce((a.nome ||' '|| b.nome), b.nome) as bairro " +
                " from bairro b left join abreviatura a on a.id_abreviatura = " +
                " b.id_abreviatura " +
                " where b.id_cidade = " + ComboGlobal.padraoCidade + " order by " + order;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Zero rows returns the empty list, which fills a report with no detail rows.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        while (qry.next()) {

            // Only the counter advances here; no explicit paint is made per row.
            progress.setProgress(progress.getProgress() + 1);

            Tabela tab = new Tabela();

            tab.setId_bairro(qry.getString("id_bairro"));

            tab.setBairro(qry.getString("bairro"));

            lista.add(tab);

        }

        return lista;
    }

    /**
     * Bean for one neighbourhood; id_bairro is kept as text, as read from the query.
     */
    public class Tabela {

        private String bairro;
        private String id_bairro;

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getId_bairro() {
            return id_bairro;
        }

        public void setId_bairro(String id_bairro) {
            this.id_bairro = id_bairro;
        }
    }
}

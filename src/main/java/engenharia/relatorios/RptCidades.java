/*
 * Produces a JasperReports listing of all cities with their id_cidade, nome and uf. The
 * constructor opens a progress dialog; exibirRelatorio loads the organ name and logo, obtains
 * Tabela beans from getRelatorio, fills cidades.jasper and disposes the dialog before opening a
 * viewer or printing. The ordering string passed in is held in cmd and becomes the query's ORDER
 * BY.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

public class RptCidades {

    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    private DlgProgresso progress;

    /**
     * The progress dialog is shown at once, and update is called with its graphics so it is drawn
     * before the blocking queries.
     */
    public RptCidades(Dialog pai, Acesso acessoSistema, String order) {

        acesso = acessoSistema;
        cmd = order;

        progress = new DlgProgresso(pai, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Organ data is read first, then the bean list is built, then the template is filled and
     * shown.
     */
    public void exibirRelatorio() {

        String orgao = null;


        String sql = "SELECT NOME, LOGOTIPO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = null;

        byte[] logotipo_bytes = null;

        Connection transacao = null;

        // Only the first organ row is used; on any error the message is printed and orgao and the
        // logo bytes remain null.
        try {
            transacao = acesso.novaTransacao();
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            logotipo_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // The connection is closed in finally on both paths.
            try {
                if (transacao != null) {
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        ImageIcon logotipo = new ImageIcon();

        // Without logo bytes the icon holds no image, so brasao reaches the template as null.
        if (logotipo_bytes != null) {
            logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));
        }

        List lista = getRelatorio(cmd);

        // Bean fields are read by getter, so id_cidade, nome and uf are the field names available
        // to the template.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", logotipo.getImage());
        parametros.put("usuario", Global.Usuario.nome);
        
        JasperPrint impressao = null;

        InputStream input = null;

        try {
            input = this.getClass().getResourceAsStream("/engenharia/jasper/cidades.jasper");

            // The dialog stays up through the fill and is disposed right after it.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            progress.dispose();

            if (ver_tela) {
                // false stops the viewer from ending the application on close; APPLICATION_EXCLUDE
                // keeps it usable beside modal dialogs.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                viewer.setVisible(true);

            } else {
                progress.setVisible(false);
                // Prints without a print dialog when ver_tela is false.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Failures in loading, filling or output close the dialog and show an error box.
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            try {
                // Null check because getResourceAsStream returns null for a missing resource.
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

        // order is placed after ORDER BY unchanged and must be valid for these columns; with no
        // WHERE all cities are listed.
        sql = "select id_cidade, nome, uf " +
                " from cidade order by " + order;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The row count sets the progress maximum; no rows returns the empty list.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        while (qry.next()) {

            progress.setProgress(progress.getProgress() + 1);

            // Repaints when the counter reaches a multiple of 10, for example after rows 10 and
            // 20, so drawing happens once per ten rows.
            if (progress.getProgress() % 10 == 0) {
                progress.paint(progress.getGraphics());
            }

            Tabela tab = new Tabela();

            tab.setId_cidade(qry.getString("id_cidade"));

            tab.setNome(qry.getString("nome"));

            tab.setUf(qry.getString("uf"));

            lista.add(tab);

        }

        return lista;
    }

    /**
     * One city row; fields default to "" and are replaced by the query values.
     */
    public class Tabela {

        private String id_cidade = "";

        private String nome = "";

        private String uf = "";


        public String getId_cidade() {
            return id_cidade;
        }

        public void setId_cidade(String id_cidade) {
            this.id_cidade = id_cidade;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUf() {
            return uf;
        }

        public void setUf(String uf) {
            this.uf = uf;
        }
    }
}

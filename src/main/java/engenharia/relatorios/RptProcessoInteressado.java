/*
 * Lists rows of ENGENHARIA_OBRA with protocol, registration date, interested person, project,
 * street, block, lot and neighbourhood, either as a filled JasperReports document or as an .xls
 * sheet. The constructor shows the progress dialog at once, so each instance is meant to run
 * exibirRelatorio or exportarXlS next; both dispose that dialog on success and on the failures
 * they catch. exibirRelatorio reads the organ name and logo, calls getRelatorio to turn query rows
 * into Tabela beans and fills processoInteressado.jasper with them. exportarXlS runs the same
 * query itself and writes the raw column values to a workbook saved at cria.
 */
package engenharia.relatorios;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import engenharia.Global;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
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

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RptProcessoInteressado {
	private Acesso acesso;
	/**
	 * SQL fragment pasted verbatim into both queries just before ORDER BY.
	 */
	private String filtro = "";
	private String titulo = "";
	/**
	 * True opens the on-screen viewer, false prints without a dialog; it starts true.
	 */
	private Boolean ver_tela = true;
	/**
	 * Created and shown by the constructor; its maximum is set only in getRelatorio, from the row
	 * count.
	 */
	private DlgProgresso progress;
	/**
	 * Destination file path written by exportarXlS.
	 */
	private String cria = "";

	/**
	 * The dialog is painted directly instead of waiting for a queued repaint, so it shows before
	 * the query work begins.
	 */
	public RptProcessoInteressado(Dialog pai, Acesso acessoDados, String descricao, String caminho) {
		this.acesso = acessoDados;
		this.filtro = descricao;
		this.cria = caminho;
		
		progress = new DlgProgresso(pai, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.paint(progress.getGraphics());
	}

	/**
	 * A failure reading the organ is only logged, leaving orgao and the logo null, and the report
	 * is still filled.
	 */
	public void exibirRelatorio() {
		String orgao = null;
		String sql = "SELECT NOME, LOGOTIPO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = null;
		byte[] logotipo_bytes = null;
		Connection transacao = null;
		try {
			transacao = acesso.novaTransacao();
			qry = transacao.createStatement().executeQuery(sql);
			// If no organ row matches, next() returns false, the reads below fail and the catch
			// only logs it.
			qry.next();
			orgao = qry.getString(1);
			logotipo_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		} finally {
			try {
				if (transacao != null)
					transacao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// With no stored logo the icon stays empty, so the brasao parameter carries no image.
		ImageIcon logotipo = new ImageIcon();
		if (logotipo_bytes != null)
			logotipo.setImage(Toolkit.getDefaultToolkit().createImage(logotipo_bytes));

		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		Map parametros = new HashMap();
		parametros.put("orgao", orgao);
		parametros.put("brasao", logotipo.getImage());
		parametros.put("usuario", Global.Usuario.nome);

		JasperPrint impressao = null;
		InputStream input = null;
		try {
			// Loaded from the classpath; a missing resource or a fill error lands in the catch
			// below, which shows an error dialog.
			input = getClass().getResourceAsStream("/engenharia/jasper/processoInteressado.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			// Disposed before the viewer opens so the progress dialog does not sit over the
			// report.
			progress.dispose();
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				// APPLICATION_EXCLUDE keeps the viewer usable while a modal dialog of the
				// application, such as pai, is open.
				viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
				viewer.setVisible(true);
			} else {
				progress.setVisible(false);
				// The false argument prints to the default printer without showing a print dialog.
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			progress.dispose();
			JOptionPane.showMessageDialog(null, "Falha ao gerar o relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public List getRelatorio() {
		List lista = new ArrayList();
		// Keeps rows with HAB_DT_EMISSAO set and ties each record to its street link,
		// neighbourhood, street, city and person; TIPO_CONSTRUCAO B has no join condition, so each
		// match repeats once per B row and DISTINCT folds those repeats into one. The last
		// condition ends in a newline, so filtro must be empty or start with AND and end in
		// whitespace, e.g. " AND A.QUADRA = '3'\n", or ORDER BY runs into it.
		String sql = "SELECT DISTINCT A.NROPROTOCOLO AS PROCESSO, A.DT_CADASTRO AS DATA, H.NOME AS INTERESSADO, A.PLANTA_PROJETO AS PROJETO, E.NOME AS ENDERECO, A.QUADRA, A.LOTE, F.NOME AS BAIRRO "
				+ "  FROM  ENGENHARIA_OBRA A, TIPO_CONSTRUCAO B, PADRAO_CONSTRUCAO C, BAIRRO_LOGRADOURO D, LOGRADOURO E, BAIRRO F, CIDADE G, PESSOA H\n"
				+ "   WHERE HAB_DT_EMISSAO IS NOT NULL\n"
				+ "   AND A.ID_PADRAO_CONSTRUCAO = C.ID_PADRAO_CONSTRUCAO\n"
				+ "   AND A.ID_BAIRROLOGRADOURO = D.ID_BAIRROLOGRADOURO\n"		
				+ "   AND D.ID_BAIRRO = F.ID_BAIRRO\n"
				+ "   AND D.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND D.ID_LOGRADOURO = E.ID_LOGRADOURO\n"
				+ "   AND F.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND E.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND A.ID_PESSOA = H.ID_PESSOA\n"
				+ filtro + "ORDER BY H.NOME,A.DT_CADASTRO";

		EddyDataSource.Query qry = acesso.newQuery(sql);
		// The maximum equals the row count, so for 40 rows the progress goes 1 to 40 and the bar
		// ends full.
		progress.setMaxProgress(qry.getRowCount());
		// With no rows an empty list is returned and the report fills with no detail lines.
		if (qry.getRowCount() == 0)
			return lista;
		while (qry.next()) {
			progress.setProgress(progress.getProgress() + 1);
			// Any integer modulo 1 is 0, so the dialog is repainted after every row.
			if (progress.getProgress() % 1 == 0)
				progress.paint(progress.getGraphics());
			// Columns are read by their SQL aliases; renaming an alias in the query breaks the
			// matching read here.
			Tabela tab = new Tabela();
			tab.setN_protocolo(qry.getString("PROCESSO"));
			tab.setN_data(qry.getDate("DATA"));
			tab.setN_interessado(qry.getString("INTERESSADO"));
			tab.setN_projeto(qry.getString("PROJETO"));
			tab.setN_endereco(qry.getString("ENDERECO"));
			tab.setN_quadra(qry.getString("QUADRA"));
			tab.setN_lote(qry.getString("LOTE"));
			tab.setN_bairro(qry.getString("BAIRRO"));

			lista.add(tab);
		}
		return lista;
	}
	
	/**
	 * Each failure disposes the progress dialog, reports through Util.erro and returns before the
	 * success message.
	 */
	public void exportarXlS() {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		HSSFRow linha = null;
		int r = 0;
		
		// Header labels in the same order as the SELECT list, since cells below are placed by
		// column index.
		linha = sheet.createRow(r++);
		linha.createCell(0).setCellValue("PROCESSO");
		linha.createCell(1).setCellValue("DATA");
		linha.createCell(2).setCellValue("INTERESSADO");
		linha.createCell(3).setCellValue("PROJETO");
		linha.createCell(4).setCellValue("ENDERECO");
		linha.createCell(5).setCellValue("QUADRA");
		linha.createCell(6).setCellValue("LOTE");
		linha.createCell(7).setCellValue("BAIRRO");

		// Same text as in getRelatorio; both must change together for the export and the report to
		// show the same rows.
		String sql = "SELECT DISTINCT A.NROPROTOCOLO AS PROCESSO, A.DT_CADASTRO AS DATA, H.NOME AS INTERESSADO, A.PLANTA_PROJETO AS PROJETO, E.NOME AS ENDERECO, A.QUADRA, A.LOTE, F.NOME AS BAIRRO "
				+ "  FROM  ENGENHARIA_OBRA A, TIPO_CONSTRUCAO B, PADRAO_CONSTRUCAO C, BAIRRO_LOGRADOURO D, LOGRADOURO E, BAIRRO F, CIDADE G, PESSOA H\n"
				+ "   WHERE HAB_DT_EMISSAO IS NOT NULL\n"
				+ "   AND A.ID_PADRAO_CONSTRUCAO = C.ID_PADRAO_CONSTRUCAO\n"
				+ "   AND A.ID_BAIRROLOGRADOURO = D.ID_BAIRROLOGRADOURO\n"		
				+ "   AND D.ID_BAIRRO = F.ID_BAIRRO\n"
				+ "   AND D.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND D.ID_LOGRADOURO = E.ID_LOGRADOURO\n"
				+ "   AND F.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND E.ID_CIDADE = G.ID_CIDADE\n"
				+ "   AND A.ID_PESSOA = H.ID_PESSOA\n"
				+ filtro + "ORDER BY H.NOME,A.DT_CADASTRO";

		// A separate read-only connection; the finally below closes it even when the catch
		// returns.
		Connection transacao = acesso.novaTransacao();
		try {
			transacao.setReadOnly(true);
			ResultSet query = transacao.createStatement().executeQuery(sql);
			while(query.next()) {
				linha = sheet.createRow(r++);
				// The cell index equals the zero-based column index, so the eight selected columns
				// fall under the eight headers.
				for(short i=0;i<query.getMetaData().getColumnCount();i++) {
					int j = i+1;
					if (i == 9 || i == 10)
						linha.createCell(i).setCellValue(query.getDouble(j));
					else
						linha.createCell(i).setCellValue(Util.exibirValor(query.getMetaData().getColumnType(j), query.getObject(j)));
				}
			}
		} catch(Exception e) {
			progress.dispose();
			Util.erro("Falha ao exportar relatório para .xls.", e);
			return;
		} finally {
			try {
				transacao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		FileOutputStream saida = null;
		try {
			// The file is first created empty, then overwritten by the stream.
			Util.criarArquivoBranco(cria);
			saida = new FileOutputStream(cria);
			workbook.write(saida);
			// The FileNotFoundException catch must stay before IOException, its superclass, or it
			// will not compile; the finally closes again, which has no effect on a closed
			// FileOutputStream.
			saida.close();
		} catch (FileNotFoundException ex) {
			progress.dispose();
			Util.erro("Falha ao criar arquivo.", ex);
			return;
		} catch (IOException exSaida) {
			progress.dispose();
			Util.erro("Falha ao escrever no arquivo.", exSaida);
			return;
		} finally {
			try {
				if (saida != null)
					saida.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached only when both the query and the write succeeded.
		progress.dispose();
		Util.mensagemInformacao("Dados exportados com sucesso para " + cria);
	}

	/**
	 * Bean read by JRBeanCollectionDataSource through its getters, so report field n_protocolo
	 * comes from getN_protocolo; renaming a getter breaks the report field of that name.
	 */
	public class Tabela {
		/**
		 * Strings start empty, but the setters store whatever the query returns, including null.
		 */
		private String n_protocolo = "";
		private Date n_data;
		private String n_interessado = "";
		private String n_projeto = "";
		private String n_endereco = "";
		private String n_lote = "";
		private String n_quadra = "";
		private String n_bairro = "";

		public Tabela() {
		}

		public String getN_protocolo() {
			return n_protocolo;
		}

		public void setN_protocolo(String n_protocolo) {
			this.n_protocolo = n_protocolo;
		}

		public Date getN_data() {
			return n_data;
		}

		public void setN_data(Date n_data) {
			this.n_data = n_data;
		}

		public String getN_interessado() {
			return n_interessado;
		}

		public void setN_interessado(String n_interessado) {
			this.n_interessado = n_interessado;
		}

		public String getN_projeto() {
			return n_projeto;
		}

		public void setN_projeto(String n_projeto) {
			this.n_projeto = n_projeto;
		}

		public String getN_endereco() {
			return n_endereco;
		}

		public void setN_endereco(String n_endereco) {
			this.n_endereco = n_endereco;
		}

		public String getN_lote() {
			return n_lote;
		}

		public void setN_lote(String n_lote) {
			this.n_lote = n_lote;
		}

		public String getN_quadra() {
			return n_quadra;
		}

		public void setN_quadra(String n_quadra) {
			this.n_quadra = n_quadra;
		}

		public String getN_bairro() {
			return n_bairro;
		}

		public void setN_bairro(String n_bairro) {
			this.n_bairro = n_bairro;
		}
	}
}

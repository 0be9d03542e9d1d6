/*
 * Runs a modal Swing dialog that links informativo records to a group over one shared JDBC
 * connection. Picking a group in the combo loads two tables: the informativos already linked to
 * that group and all the others, each row with a checkbox. Applying (eventoF5) links the checked
 * unlinked rows and unlinks the checked linked rows, unless a row in
 * engenharia_movimento_informativo holds that pair. It then reloads both tables and commits. The
 * four-column layout built by createModelTable is read and written by position in
 * redimensiona_colunas, fillModel and aplicaralteracoes, so all four must change together.
 */
package engenharia;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends HotkeyDialog, which supplies centralizar and the eventoF5 hook overridden below, the
 * same routine the Aplicar button runs.
 */
public class DlgInformativoGrupoCad extends HotkeyDialog
{

  /**
   * Id of the selected group; 0 until the combo first selects something, and -9999 while the blank
   * first entry is selected.
   */
  private Integer engenharia_grupo_informativo_id = new Integer(0);
  /**
   * Rows for informativos already linked to the group; inicializar installs it in tblDadosNDisp.
   */
  private EddyTableModel dadosgrupo_informativo = new EddyTableModel();
  /**
   * Rows for informativos not linked to the group; inicializar installs it in tblDadosDisp.
   */
  private EddyTableModel dadosgrupo_informativo_nd = new EddyTableModel();
  /**
   * Connection used by every query here; eventoF5 turns autocommit off on it for one apply and
   * back on afterwards.
   */
  protected Connection transacao;
  private Thread thread = null;

  public EddyTableModel getDadosgrupo_informativo()
  {
    return dadosgrupo_informativo;
  }

  public void setDadosgrupo_informativo(EddyTableModel dadosgrupo_informativo)
  {
    this.dadosgrupo_informativo = dadosgrupo_informativo;
  }

  public EddyTableModel getDadosgrupo_informativo_nd()
  {
    return dadosgrupo_informativo_nd;
  }

  public void setDadosgrupo_informativo_nd(EddyTableModel dadosgrupo_informativo_nd)
  {
    this.dadosgrupo_informativo_nd = dadosgrupo_informativo_nd;
  }

  public Integer getEngenharia_grupo_informativo_id()
  {
    return engenharia_grupo_informativo_id;
  }

  /**
   * Stores the id and reloads both tables from it, showing any failure as a message instead of
   * throwing.
   */
  public void setEngenharia_grupo_informativo_id(Integer engenharia_grupo_informativo_id)
  {
    // A null id is stored as 0, which eventoF5 then refuses as "no group chosen".
    if (engenharia_grupo_informativo_id == null)
    {
      engenharia_grupo_informativo_id = 0;
    }

    if (engenharia_grupo_informativo_id != null)
    {
      // Stored before the loads so a later eventoF5 works on the group being shown.
      this.engenharia_grupo_informativo_id = engenharia_grupo_informativo_id;
      try
      {
        // Each select replaces all rows of its own model, so the order of the two calls does not
        // matter.
        selectInformativoDisp(engenharia_grupo_informativo_id);
        selectInformativoNDisp(engenharia_grupo_informativo_id);
      }
      catch (SQLException ex)
      {
        Util.mensagemErro("Não foi possivel selecionar informativo para este grupo!!! Erro: "+ex);
      }
      catch (Exception ex)
      {
        Util
                .mensagemErro("Não foi possivel selecionar informativo!!! Erro :"
                + ex);
      }
    }
  }

  public Connection getTransacao()
  {
    return transacao;
  }

  public void setTransacao(Connection transacao)
  {
    this.transacao = transacao;
  }

  private void fechar()
  {
    dispose();
  }

  private void inicializar()
  {
    // Columns must exist before redimensiona_colunas installs the models, because the renderer on
    // index 2 and the two removals there expect four columns.
    createModelTable(dadosgrupo_informativo);
    createModelTable(dadosgrupo_informativo_nd);

    // The pairing is crossed on purpose: tblDadosDisp shows the unlinked model and tblDadosNDisp
    // the linked one, and eventoF5 inserts from the first and deletes from the second.
    redimensiona_colunas(tblDadosDisp, dadosgrupo_informativo_nd);
    redimensiona_colunas(tblDadosNDisp, dadosgrupo_informativo);
    // Adding the first item to the emptied combo selects it, so the combo listener runs the setter
    // with -9999 and both tables start empty.
    filljcbInformativo();
    // Hidden until eventoF5 shows it while an apply is running.
    pbProgresso.setVisible(false);
  }

  private void filljcbInformativo()
  {
    try
    {
      ResultSet qry = null;

      // Emptying the combo fires its listener with no selection, which
      // jcbinformativoActionPerformed skips through its -1 check.
      jcbinformativo.removeAllItems();

      // Blank first entry with value -9999; selecting it sends -9999 to the setter, and both
      // select methods turn that into empty tables.
      Valor v1 = new Valor();
      v1.setAlias("");
      v1.setValor(-9999);
      jcbinformativo.addItem(v1);

      try
      {
        String sql = "SELECT id_grupo, descricao FROM engenharia_grupo_informativo ";
        qry = transacao.createStatement().executeQuery(sql);

        while (qry.next())
        {
          // Each group becomes a Valor holding descricao as alias and id_grupo as value; the
          // listener reads that value back as the group id.
          Valor v = new Valor();
          v.setAlias(qry.getString(2));
          v.setValor(qry.getInt(1));
          jcbinformativo.addItem(v);
        }
      }
      finally
      {
        qry.getStatement().close();
        qry.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Util.mensagemAlerta("");
    }
  }

  private void createModelTable(EddyTableModel model)
  {
    // Positions are fixed: 0 id_grupo, 1 descricao, 2 checkbox, 3 id_informativo. fillModel writes
    // these indexes and aplicaralteracoes reads 2 and 3.
    EddyTableModel.Column c = new EddyTableModel.Column();
    //inicializa coluna codigo
    c.setColumn("Código");
    c.setAlign(SwingConstants.RIGHT);
    c.setDataType(java.sql.Types.NUMERIC);
    model.addColumn(c);

    c = new EddyTableModel.Column();
    //inicializa coluna descricao
    c.setColumn("Descricao");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(java.sql.Types.VARCHAR);
    model.addColumn(c);

    c = new EddyTableModel.Column();
    //inicializa coluna de selecao
    c.setColumn("Selecionar");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(java.sql.Types.VARCHAR);
    model.addColumn(c);

    c = new EddyTableModel.Column();
    //inicializa coluna id do informativo
    c.setColumn("Cod Informativo");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(java.sql.Types.VARCHAR);
    model.addColumn(c);
  }

  private void redimensiona_colunas(JTable Table, EddyTableModel Modelo)
  {
    // Preferred widths by position, matching the four columns of createModelTable.
    int[] tamanhoColunas =
    {
      50, 100, 30, 0
    };

    for (int i = 0; i < Table.getColumnModel().getColumnCount(); i++)
    {
      Table.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
      Table.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

    }
    //adiciona o modelo à tabela

    Table.setModel(Modelo);

    // Makes the selection column render and edit as a checkbox; it has to happen before the
    // removals, while index 2 is still that column.
    Table.getColumnModel().getColumn(2).setCellRenderer(Table.getDefaultRenderer(Boolean.class));
    Table.getColumnModel().getColumn(2).setCellEditor(Table.getDefaultEditor(Boolean.class));

    // Removing view column 0 (Código) shifts the rest left, so Descricao goes to 0, Selecionar to
    // 1 and Cod Informativo to 2. The next call at index 2 therefore removes Cod Informativo,
    // leaving only description and checkbox visible. The model keeps all four columns.
    Table.removeColumn(Table.getColumnModel().getColumn(0));
    Table.removeColumn(Table.getColumnModel().getColumn(2));

  }

  private void fillModel(ResultSet dataset, EddyTableModel model) throws SQLException
  {
    // Cleared first, so a result set that is already closed (the -9999 case) leaves the table
    // empty.
    model.clearRows();
    if (!dataset.isClosed())
    {
      EddyTableModel.Row reg;
      Integer numreg = new Integer(0);

      // percorre todos os registros
      while (dataset.next())
      {
        // cria um novo registro na tabela, a partir do registro atual do dataset
        reg = model.addRow(false);

        // In the unlinked query id_grupo is the constant 1, so this cell does not identify the
        // group there; aplicaralteracoes takes the group from its parameter instead.
        reg.setCellData(0, dataset.getInt("id_grupo"));
        reg.setCellData(1, dataset.getString("descricao"));
        // The checkbox always starts unchecked whatever the query's status column holds, and it is
        // the only cell made editable.
        reg.setCellData(2, false);
        reg.getCell(2).setEditable(true);
        reg.setCellData(3, dataset.getInt("id_informativo"));

        // Events are fired once per row, so a list of n rows fires 2n events.
        model.fireTableRowsInserted(numreg, numreg);
        model.fireTableDataChanged();
        numreg++;
      }
      if (dataset != null)
      {
        // fillModel closes the statement and the set itself, so the select methods do not close
        // them after the call.
        dataset.getStatement().close();
        dataset.close();
      }
    }

  }

  /**
   * Runs one pass over a table's checked rows: with inserir true it adds missing links, with
   * inserir false it removes links. erro receives the group/informativo pair that blocked a
   * removal.
   */
  private void aplicaralteracoes(Integer id_grupo, JTable table, Boolean inserir, List<Integer[]> erro) throws SQLException, Exception
  {
    String cmd;

    // Cleared on every call. eventoF5 passes the same list to both passes, but the insert pass
    // never adds to it, so clearing it at the start of the delete pass loses nothing.
    erro.clear();
    if (table == null)
    {
      return;
    }

    // getRowCount counts view rows while the index goes to the model, so view and model rows must
    // stay in the same order.
    for (int i = 0; i < table.getRowCount(); i++)
    {
      // Read from the model because the view no longer has columns 0 and 3; 2 is the checkbox and
      // 3 the informativo id.
      Object valor_status = table.getModel().getValueAt(i, 2);
      Object viid_informativo = table.getModel().getValueAt(i, 3);

      // Unchecked rows are skipped. The cast needs a Boolean in column 2, which fillModel's false
      // and the Boolean editor provide.
      if ((Boolean) valor_status == true)
      {
        if (inserir)
        {
          // Counting first makes the insert skip a pair that is already linked, so checking a row
          // twice never adds a duplicate link.
          cmd = "select count(1) as total from engenharia_grupo_informativo_informativo "
                  + "where id_grupo =  " + id_grupo
                  + " and id_informativo = " + viid_informativo + "";

          PreparedStatement exec_select = transacao.prepareStatement(cmd);
          ResultSet dados = exec_select.executeQuery();

          if (dados.next())
          {
            if (dados.getInt("total") == 0)
            {
              cmd = "insert into engenharia_grupo_informativo_informativo(id_grupo,id_informativo) "
                      + "values(" + id_grupo + "," + viid_informativo + ")";
              Statement exec_update = transacao.createStatement();
              exec_update.executeUpdate(cmd);
              exec_update.close();

            }
          }
          exec_select.close();
        }
        else
        {
          // A link is kept while any movement row for that group and informativo exists.
          cmd = "select count(1) as total from engenharia_movimento_informativo where"
                  + " id_grupo = " + id_grupo
                  + " and id_informativo = " + viid_informativo;

          PreparedStatement exec_select = transacao.prepareStatement(cmd);
          ResultSet dados = exec_select.executeQuery();
          if (dados.next())
          {
            if (dados.getInt("total") > 0)
            {
              // Returns at the first blocked row, so later checked rows in this table are not
              // processed and erro holds at most one pair. For example, with rows A and B checked
              // and A blocked, neither link is deleted.
              erro.add(new Integer[]
              {
                id_grupo,
                (Integer) viid_informativo
              });
              exec_select.close();
              return;
            }
          }
          exec_select.close();
          // Reached only when no movement row uses the pair.
          cmd = "delete from engenharia_grupo_informativo_informativo where"
                  + " id_grupo = " + id_grupo
                  + " and id_informativo = " + viid_informativo;
          Statement exec_update = transacao.createStatement();
          exec_update.executeUpdate(cmd);
          exec_update.close();
        }
      }
    }
  }

  /**
   * Loads every informativo not linked to id_grupo into dadosgrupo_informativo_nd. For -9999 the
   * result set and its statement are closed before fillModel, so the table is only cleared.
   */
  private void selectInformativoNDisp(Integer id_grupo) throws SQLException
  {
    String cmd = "select 1 as id_grupo,b.id_informativo,'0' as status,b.descricao \n"
            + "from engenharia_informativo b \n"
            + "where b.id_informativo not in(select id_informativo \n"
            + "                               from engenharia_grupo_informativo_informativo \n"
            + "                              where id_grupo = " + id_grupo + ") ";


    Statement st = transacao.createStatement();

    ResultSet rs = st.executeQuery(cmd);
    if (id_grupo == -9999)
    {
      rs.close();
      st.close();
    }

    fillModel(rs, dadosgrupo_informativo_nd);
  }

  private void selectInformativoDisp(Integer id_grupo) throws SQLException
  {

    // Joins the group's link rows to engenharia_informativo for the description; fillModel does
    // not read the status column.
    String cmd = "select a.id_grupo,a.id_informativo,'1' as status, b.descricao \n"
            + "  from engenharia_grupo_informativo_informativo a, engenharia_informativo b \n"
            + " where id_grupo = " + id_grupo + "   and a.id_informativo = b.id_informativo";


    Statement st = transacao.createStatement();

    ResultSet rs = st.executeQuery(cmd);
    // As in selectInformativoNDisp, closing here leaves fillModel to only clear the linked table
    // for the blank entry.
    if (id_grupo == -9999)
    {
      rs.close();
      st.close();
    }

    fillModel(rs, dadosgrupo_informativo);

  }

  public DlgInformativoGrupoCad(Frame parent, Acesso acesso)
  {
    super(null, true);
    // Taken before initComponents and inicializar because filljcbInformativo queries this
    // connection during construction.
    this.transacao = acesso.getConexao();


    initComponents();
    setSize(750, 450);
    super.centralizar();
    // Must follow initComponents, since it configures the tables and the combo created there.
    inicializar();
  }

  @Override
  protected void eventoF5()
  {

    if (transacao == null)
    {
      Util.mensagemErro("Não ha conexão com o banco de dados!!! Objeto de conexão nulo!!!");

      return;
    }


    // 0 means no group has been chosen yet. The blank entry's -9999 passes this check, but its
    // tables are empty, so both passes change nothing.
    if (engenharia_grupo_informativo_id == 0)
    {
      Util.mensagemErro("O campo grupo informativo é obrigatorio!!!");
      return;
    }


    try
    {
      try
      {
        pbProgresso.setVisible(true);
        // Both passes, the lookups of error descriptions and the reload run in one transaction,
        // committed only after the tables have been reloaded. An exception anywhere leads to a
        // rollback. Autocommit is switched back on in every case, after the rollback, since
        // switching it on commits what is pending.
        transacao.setAutoCommit(false);
        // Shared by both passes; only the delete pass can fill it.
        List<Integer[]> lsterro = new ArrayList<Integer[]>();
        // Insert pass over the unlinked table first, then delete pass over the linked one, both
        // inside the same transaction.
        aplicaralteracoes(engenharia_grupo_informativo_id, tblDadosDisp, true, lsterro);
        aplicaralteracoes(engenharia_grupo_informativo_id, tblDadosNDisp, false, lsterro);

        if (!lsterro.isEmpty())
        {
          String vsstr = "Os informativos (";
          Iterator iter = lsterro.iterator();
          while (iter.hasNext())
          {
            PreparedStatement exec_select = null; //variavel para executar operações no banco de dados
            ResultSet dados = null;
            try
            {
              // Index 1 of each pair is the informativo id whose description goes into the
              // message.
              String cmd = "select descricao from engenharia_informativo where id_informativo = " + ((Integer[]) iter.next())[1];
              exec_select = transacao.prepareStatement(cmd);
              dados = exec_select.executeQuery();
              dados.next();
              // Descriptions are joined with no separator; the delete pass stops at its first
              // conflict, so one name is the usual case.
              vsstr += dados.getString("descricao");
            }
            finally
            {
              exec_select.close();
              dados.close();
            }
          }

          vsstr += ") nao foram retirados dos seus grupos devido a estarem relacionados com obras ja cadastradas!!!  ";
          Util.mensagemInformacao(vsstr);

        }
        // Reloading moves the changed rows to the other table and resets every checkbox; it runs
        // before commit, so its queries see the uncommitted changes.
        selectInformativoDisp(engenharia_grupo_informativo_id);
        selectInformativoNDisp(engenharia_grupo_informativo_id);
        transacao.commit();
      }
      finally
      {
        // Hides the progress bar whether the apply succeeded or failed.
        pbProgresso.setVisible(false);
      }
    }
    catch (Exception e)
    {
      try
      {
        // Undoes inserts and deletes from both passes; if the rollback itself fails, both errors
        // are reported.
        transacao.rollback();
      }
      catch (SQLException ex)
      {
        Logger.getLogger(DlgInformativoGrupoCad.class.getName()).log(Level.SEVERE, null, ex);
        Util.mensagemErro("Erro ao realizar rollback de transações!!! ");
      }
      // Shown after the rollback attempt, so the user sees the original failure last.
      Util.mensagemErro("Nao foi possivel atualizar os informativos do grupo especificado !!! Erro: " + e);
      Logger.getLogger(DlgInformativoGrupoCad.class.getName()).log(Level.SEVERE, null, e);
    }
    finally
    {
      try
      {
        transacao.setAutoCommit(true);
      }
      catch (SQLException ex)
      {
        Logger.getLogger(DlgInformativoGrupoCad.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  private void initComponents()
  {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    pnlCentro = new JPanel();
    pnlCorpo = new JPanel();
    jSeparator1 = new JSeparator();
    jLabel2 = new JLabel();
    jcbinformativo = new JComboBox<String>();
    jPanel3 = new JPanel();
    jScrollPane1 = new JScrollPane();
    tblDadosNDisp = new JTable();
    jPanel4 = new JPanel();
    jBAplicar = new JButton();
    filler1 = new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(32767, 10));
    filler2 = new Box.Filler(new Dimension(0, 50), new Dimension(0, 50), new Dimension(32767, 50));
    jPanel5 = new JPanel();
    jScrollPane2 = new JScrollPane();
    tblDadosDisp = new JTable();
    pnlBaixo = new JPanel();
    jSeparator3 = new JSeparator();
    pbProgresso = new JProgressBar();
    jPanel2 = new JPanel();
    lblTexto = new JLabel();

    // Disposing on close fires windowClosed, which runs formWindowClosed.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Informativos por grupo");
    addWindowListener(new WindowAdapter()
    {
      public void windowActivated(WindowEvent evt)
      {
        formWindowActivated(evt);
      }

      public void windowClosed(WindowEvent evt)
      {
        formWindowClosed(evt);
      }
    });
    addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent evt)
      {
        formComponentShown(evt);
      }
    });
    addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent evt)
      {
        formFocusGained(evt);
      }
    });

    jPanel1.addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent evt)
      {
        jPanel1ComponentShown(evt);
      }
    });

    jPanel1.setLayout(new BorderLayout());

    pnlCentro.setBackground(new Color(255, 255, 255));
    pnlCentro.setLayout(new BorderLayout());

    pnlCorpo.setBackground(new Color(255, 255, 255));

    jSeparator1.setBackground(new Color(239, 243, 231));
    jSeparator1.setForeground(new Color(183, 206, 228));

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel2.setText("Grupo Informativo");

    jcbinformativo.setBackground(new Color(250, 250, 250));
    jcbinformativo.setFont(new Font("Dialog", Font.PLAIN, 11));
    // Placeholder strings, replaced with Valor items by filljcbInformativo. The listener is added
    // after this model is set, so these entries never reach the cast in
    // jcbinformativoActionPerformed.
    jcbinformativo.setModel(new DefaultComboBoxModel<String>(new String[]
    {
      "Nome", "ID_", "CPF/CNPJ", "Dt. Nasc / Abert", "Cartão Cidadão"
    }));
    jcbinformativo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jcbinformativoActionPerformed(evt);
      }
    });

    jPanel3.setBackground(new Color(255, 255, 255));

    tblDadosNDisp.setFont(new Font("Dialog", Font.PLAIN, 11));
    // Empty placeholder model; redimensiona_colunas installs the real one during inicializar.
    tblDadosNDisp.setModel(new EddyTableModel());
    tblDadosNDisp.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        tblDadosNDispMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(tblDadosNDisp);

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE).addContainerGap()));
    jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE).addContainerGap()));

    jPanel4.setBackground(new Color(255, 255, 255));

    // Loaded from the classpath; the image must exist under /img or the dialog cannot be built.
    jBAplicar.setIcon(new ImageIcon(getClass().getResource("/img/books_preferences.jpg")));
    jBAplicar.setLabel("Aplicar");
    // Runs the same apply routine as eventoF5.
    jBAplicar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jBAplicarActionPerformed(evt);
      }
    });

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap(16, Short.MAX_VALUE).add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jBAplicar).addContainerGap()).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(45, 45, 45)).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(filler2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(67, 67, 67)))));
    jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(filler1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jBAplicar).addPreferredGap(LayoutStyle.RELATED).add(filler2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

    jPanel5.setBackground(new Color(255, 255, 255));

    tblDadosDisp.setFont(new Font("Dialog", Font.PLAIN, 11));
    // Empty placeholder model; redimensiona_colunas replaces it with the unlinked model.
    tblDadosDisp.setModel(new EddyTableModel());
    tblDadosDisp.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        tblDadosDispMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(tblDadosDisp);

    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup().addContainerGap().add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE).addContainerGap()));
    jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().addContainerGap().add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addContainerGap()));

    GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jcbinformativo, 0, 790, Short.MAX_VALUE).add(jLabel2)).addContainerGap()));
    pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jcbinformativo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

    pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

    jPanel1.add(pnlCentro, BorderLayout.CENTER);

    pnlBaixo.setBackground(new Color(255, 255, 255));

    jSeparator3.setForeground(new Color(183, 206, 228));

    pbProgresso.setFont(new Font("Dialog", Font.PLAIN, 11));
    // Indeterminate because the apply does not report progress; the text is set for display beside
    // the bar.
    pbProgresso.setIndeterminate(true);
    pbProgresso.setString("Aguarde...");
    pbProgresso.setVisible(false);

    GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
    pnlBaixo.setLayout(pnlBaixoLayout);
    pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap().add(pbProgresso, GroupLayout.DEFAULT_SIZE, 792, Short.MAX_VALUE).add(10, 10, 10)));
    pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pbProgresso, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE).addContainerGap()));

    jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

    jPanel2.setBackground(new Color(255, 255, 255));
    jPanel2.setPreferredSize(new Dimension(100, 65));

    lblTexto.setFont(new Font("Dialog", Font.BOLD, 14));
    lblTexto.setText("Cadastro de informativo no grupo ");

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(lblTexto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(530, 530, 530)));
    jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(23, 23, 23).add(lblTexto).addContainerGap(23, Short.MAX_VALUE)));

    jPanel1.add(jPanel2, BorderLayout.NORTH);

    getContentPane().add(jPanel1, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  private void formComponentShown(ComponentEvent evt)
  {//GEN-FIRST:event_formComponentShown
    // Puts focus on the group combo so a group can be chosen at once.
    jcbinformativo.requestFocus();
  }//GEN-LAST:event_formComponentShown

  private void jPanel1ComponentShown(ComponentEvent evt)
  {//GEN-FIRST:event_jPanel1ComponentShown
  }//GEN-LAST:event_jPanel1ComponentShown

  private void formFocusGained(FocusEvent evt)
  {//GEN-FIRST:event_formFocusGained
  }//GEN-LAST:event_formFocusGained

  private void formWindowClosed(WindowEvent evt)
  {//GEN-FIRST:event_formWindowClosed
    // Interrupts any thread held in the field when the window closes and clears the reference.
    if (thread != null)
    {
      thread.interrupt();
      thread = null;
    }
  }//GEN-LAST:event_formWindowClosed

  private void formWindowActivated(WindowEvent evt)
  {//GEN-FIRST:event_formWindowActivated
  }//GEN-LAST:event_formWindowActivated

  private void tblDadosNDispMouseClicked(MouseEvent evt)
  {//GEN-FIRST:event_tblDadosNDispMouseClicked
  }//GEN-LAST:event_tblDadosNDispMouseClicked

  private void tblDadosDispMouseClicked(MouseEvent evt)
  {//GEN-FIRST:event_tblDadosDispMouseClicked
  }//GEN-LAST:event_tblDadosDispMouseClicked

  private void jcbinformativoActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_jcbinformativoActionPerformed
    // Skips events fired while the combo has no selection, such as when filljcbInformativo empties
    // it.
    if (jcbinformativo.getSelectedIndex() != -1)
    {
      // Every item is a Valor at this point, and its value is the group id, or -9999 for the blank
      // entry.
      setEngenharia_grupo_informativo_id((Integer) ((Valor) jcbinformativo.getSelectedItem()).getValor());
    }
  }//GEN-LAST:event_jcbinformativoActionPerformed

  private void jBAplicarActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_jBAplicarActionPerformed
    eventoF5();
  }//GEN-LAST:event_jBAplicarActionPerformed
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private Box.Filler filler1;
  private Box.Filler filler2;
  private JButton jBAplicar;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JSeparator jSeparator3;
  private JComboBox jcbinformativo;
  private JLabel lblTexto;
  private JProgressBar pbProgresso;
  protected JPanel pnlBaixo;
  private JPanel pnlCentro;
  private JPanel pnlCorpo;
  private JTable tblDadosDisp;
  private JTable tblDadosNDisp;
  // End of variables declaration//GEN-END:variables
}

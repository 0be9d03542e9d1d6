/*
 * Search and listing screen for construction works stored in ENGENHARIA_OBRA, built on
 * ModeloAbstratoBusca. Its overrides give the base class the table, grid SQL, column titles and
 * widths, filter and sort fields, and primary key. Inserting or changing hides the grid behind an
 * ObrasCad form, whose callback removes the form and reloads the grid. Removing deletes by id_obra
 * after a confirmation. getSql builds the final query from the search text, the chosen filter and
 * the sort order. An ObrasMnu submenu is refreshed with the log of each newly selected row's key.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Obras extends ModeloAbstratoBusca
{
   /**
    * Run by aoFechar when the screen closes; it may be null.
    */
   private Callback callback;
   private Acesso acesso;
   private ObrasMnu mnu;
   /**
    * Points at this instance and is read by the selection listener.
    */
   private Obras obras;

   public Obras(final Acesso acesso, Callback callback)
   {
      super(acesso, "ENGENHARIA");
      // Any focus the panel receives is passed on to the search field.
      addFocusListener(new FocusAdapter()
      {
         @Override
         public void focusGained(FocusEvent e)
         {
            txtBuscar.requestFocus();
         }
      });

      // The submenu gets the constructor's callback argument directly, before this.callback is
      // assigned.
      mnu = new ObrasMnu(acesso, this, callback){};
      super.addSubmenu(mnu);
      mnu.setVisible(true);

      this.callback = callback;
      this.acesso = acesso;

      setExibirItensParcialmente(true);
      
      obras = this;
      super.getTabelaListagem().getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent lse)
         {
            // Intermediate selection events are skipped, so the log is refreshed once for each
            // finished selection and only when a key exists, using key element 0 (id_obra).
            if(!lse.getValueIsAdjusting())
               if(obras.getChaveSelecao() != null && obras.getChaveSelecao().length>0)
                     mnu.atualizarLog(obras.getChaveSelecao()[0]);
         }
      });
   }
   
   @Override
   protected void eventoF6()
   {
      if(lblSair.isVisible())
         fechar();
      else
         ((JFrame) getTopLevelAncestor()).dispose();
   }

   @Override
   protected String condicoesSqlGrid()
   {
      // Lists only works whose exercise appears in the exercicio table.
      return "a.id_exercicio in (select id_exercicio from exercicio)";
   }

   @Override
   protected void inserir()
   {
      // A null key tells ObrasCad to create a new work.
      cadastro(ModeloCadastro.TipoOperacao.insercao, null);
   }

   @Override
   protected void alterar()
   {
      // getChaveSelecao returns null when no row is selected, and the user is then asked to select
      // one.
      String chave[] = getChaveSelecao();
      if (chave == null)
      {
         Util.mensagemInformacao("Selecione um item!");
      }
      else
      {
         cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
      }
   }

   /**
    * Hides the main menu and the grid and shows the form. The callback reverses this: it removes
    * the form, shows and reloads the grid, moves focus and shows the menu again. An insertion
    * always clears the key, even when one is passed.
    */
   protected void cadastro(ModeloCadastro.TipoOperacao operacao, String chave[])
   {
      if(operacao == ModeloCadastro.TipoOperacao.insercao)
         chave = null;
      super.pnlMenuPrincipal.setVisible(false);
      final ObrasCad cad = new ObrasCad(acesso, chave);
      cad.setCallback(new Callback()
      {
         @Override
         public void acao()
         {
            remove(cad);
            exibirGrid(true);
            preencherGrid();
            // Focus goes to the table unless the selected row is index 0, in which case it goes to
            // the search field; with no selection (-1) the table gets focus.
            if (tblListagem.getSelectedRow() != 0)
               tblListagem.requestFocus();
            else
               txtBuscar.requestFocus();
            pnlMenuPrincipal.setVisible(true);
         }
      });
      exibirGrid(false);
      add(cad);
      cad.setVisible(true);
      cad.requestFocus();
   }

   @Override
   protected String getTabela()
   {
      return "ENGENHARIA_OBRA";
   }

   @Override
   protected String[] getGridColunas()
   {
      return new String[]
      {
         "Exercicio",
         "Numero da obra",
         "Nome Obra",
         "Solicitacao",
         "Proprietario",
         "Logradouro",
         "Numero",
         "Quadra",
         "Lote"
      };
   }

   @Override
   protected String getGridSql()
   {
      // Inner joins drop any work missing its street, city, neighbourhood or owner. The column
      // order has to match getGridColunas and getGridColunasTamanho for the first nine columns,
      // and remover reads cells 1 and 4 by position.
      return " SELECT   a.id_exercicio, \n" +
"  a.obra_nro, \n" +
"  a.nome_obra, \n" +
"  a.solicitacao, \n" +
"  e.nome AS proprietario, \n" +
"  trim(COALESCE((ab.nome || ' ' || l.nome), l.nome)) AS logradouro, \n" +
"  a.nro_logradouro AS nro_engenharia, \n" +
"  a.quadra AS quadra_engenharia, \n" +
"  a.lote AS lote_engenharia, \n" +
"  a.id_obra, \n" +
"  a.engenheiro, \n" +
"  a.procurar_por, \n" +
"  a.nroprotocolo, \n" +
"  d.uf AS uf_engenharia, \n" +
"  p.nome as profissao \n" +
"  FROM  engenharia_obra a inner join bairro_logradouro b on (a.id_bairrologradouro = b.id_bairrologradouro) \n" +
"  inner join logradouro l on (l.id_logradouro = b.id_logradouro and l.id_cidade = b.id_cidade) \n" +
"  inner join cidade d on (d.id_cidade = b.id_cidade) \n" +
"  inner join bairro c on (c.id_bairro = b.id_bairro and c.id_cidade = b.id_cidade) \n" +
"  inner join pessoa e on (e.id_pessoa = a.id_pessoa) \n" +
"  left outer join abreviatura ab on ab.id_abreviatura = l.id_abreviatura \n" +
"  left join profissao p on e.id_profissao = p.id_profissao \n";
   }

   @Override
   protected int[] getGridColunasTamanho()
   {
      // Nine widths, paired by position with the nine titles from getGridColunas.
      return new int[]
      {
         20,
         40,
         120,
         120,
         100,
         100,
         20,
         20,
         20
      };
   }

   @Override
   protected String[] getFiltrarNomes()
   {
      // Eleven titles, paired by index with getFiltrarCampos and getFiltrarTipo; getSql uses the
      // chosen index to reach all three arrays.
      return new String[]
      {
         "Obra Numero",
         "Nome da Obra",
         "Solicitacao",
         "Logradouro",
         "Quadra",
         "Lote",
         "Proprietario",
         "Protocolo",
         "Profissional",
         "Nº Habite-se",
         "Bairro"
      };
   }

   @Override
   protected String[] getFiltrarCampos()
   {
      // The street filter also matches the number. For abbreviation "R.", street "BRASIL" and
      // number 10, the text is "R. BRASIL, 10". A NULL abbreviation makes the concatenation NULL,
      // so COALESCE falls back to the bare street name.
      return new String[]
      {
         "a.obra_nro",
         "a.nome_obra",
         "a.solicitacao",
         "trim(COALESCE((ab.nome || ' ' || l.nome), l.nome) || ', ' || a.nro_logradouro)",
         "a.quadra",
         "a.lote",
         "e.nome",
         "a.nroprotocolo",
         "a.engenheiro",
         "a.nrohabitese",
         "c.nome"
      };
   }

   @Override
   protected int[] getFiltrarTipo()
   {
      // One type for each of the eleven filter fields.
      return new int[]
      {
         Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
         Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR
      };
   }

   @Override
   protected String[] getOrdenarNomes()
   {
      // Thirteen titles, paired by index with getOrdenarCampos; getSql appends the field at the
      // chosen index as ORDER BY.
      return new String[]
      {
         "Exercicio",
         "Numero da obra",
         "Nome Obra",
         "Solicitacao",
         "Proprietario",
         "Engenheiro",
         "UF",
         "Logradouro",
         "Cep",
         "Numero",
         "Quadra",
         "Lote",
         "Protocolo"
      };
   }

   @Override
   protected String[] getOrdenarCampos()
   {
      return new String[]
      {
         "a.id_exercicio",
         "a.obra_nro",
         "a.nome_obra",
         "a.solicitacao",
         "e.nome",
         "a.engenheiro",
         "d.uf",
         "l.nome",
         "a.cep",
         "a.nro_logradouro",
         "a.quadra",
         "a.lote",
         "a.nroprotocolo"
      };
   }

   @Override
   protected String[] getChavePrimaria()
   {
      // remover and the selection listener read element 0 of the selected key, which is this
      // id_obra.
      return new String[]
      {
         "id_obra"
      };
   }

   /**
    * Asks for confirmation, then deletes by the first key value, commits and refreshes the grid
    * itself. On SQLException it rolls back, prints any rollback failure and rethrows as
    * RuntimeException; the statement is closed in every case. The method returns false on every
    * path, including a cancelled confirmation.
    */
   @Override
   protected boolean remover(String[] chave)
   {
      // The confirmation text uses the selected row's cells 1 and 4, the work number and the owner.
      int selecao = super.getPosicaoSelecao();
      EddyTableModel.Row linha = super.getEddyTableModel().getRow(selecao);
      if (Util.confirmado("Deseja remover a obra numero ''" + linha.getCell(1).getData() + "  do proprietario  " +
              linha.getCell(4).getData() + "''"))
      {
         String sql = " DELETE FROM engenharia_obra " +
                 " WHERE id_obra = " + chave[0] + " ";
         Statement stmt = null;
         try
         {
            stmt = getTransacao().createStatement();
            stmt.executeUpdate(sql);
            getTransacao().commit();
            atualizarGrid();
         }
         catch (SQLException e)
         {
            try
            {
               getTransacao().rollback();
            } catch (SQLException ex)
            {
               ex.printStackTrace();
            }
            throw new RuntimeException(e);
         }
         finally
         {
            try
            {
               if(stmt != null)
                  stmt.close();
            } catch (SQLException ex)
            {
               ex.printStackTrace();
            }
         }
      }
      return false;
   }

   @Override
   protected void aoFechar()
   {
      if (callback != null)
      {
         callback.acao();
      }
   }

   /**
    * First runs the grid query with the primary conditions and any group-by, only to read each
    * column's SQL type from the metadata. It then adds the filter, group-by, ORDER BY and
    * partial-listing clause, and it shows an error dialog and returns an empty string on any
    * exception.
    */
   @Override
   protected String getSql()
   {
      Object valor = txtBuscar.getText();
      String out = getGridSql();
      String condicoes_primarias = prepararCondicoesSql("");
      String group_by = getOrderGroupBy();
      // A missing group-by becomes an empty string so it can be concatenated safely.
      if (group_by == null || group_by.length() == 0)
      {
         group_by = "";
      }
      int[] tipos=null;
      Statement stmt=null;
      try
      {
         stmt = getTransacao().createStatement();
         // Only the metadata of this result set is read, and closing stmt in the finally block
         // releases it.
         ResultSetMetaData metaData = stmt.executeQuery(out+condicoes_primarias+group_by).getMetaData();
         tipos = new int[metaData.getColumnCount()];

         for (int i=0; i<tipos.length; i++)
            tipos[i] = metaData.getColumnType(i+1);

         out += condicoes_primarias;

         int idx;
         if((idx = txtFiltrar.getSelectedIndex()) != -1)
         {
            String[] filtrar_campos = getFiltrarCampos();
            int[] filtrar_tipo = getFiltrarTipo();

            String cSelecionado = filtrar_campos[idx];
            int tipo = -1;
            // -99 indica que o tipo deve vir dos metadados da coluna
            if(filtrar_tipo != null && filtrar_tipo.length > idx && filtrar_tipo[idx] != -99)
               tipo = filtrar_tipo[idx];
            else
               tipo = tipos[idx];

            // An empty search text adds no filter. Otherwise the condition starts with WHERE when
            // there are no primary conditions and with AND when there are.
            if (!valor.equals(""))
            {
               if (condicoes_primarias.length() == 0)
               {
                  out += " WHERE ";
               }
               else
               {
                  out += " AND ";
               }
               String inicio = "";
               String fim = "";

               String condicao;

               // Text columns are compared as upper(field) LIKE against the uppercased value. The
               // leading % is added only when the filter index is above 0, so filter 0 (work
               // number) with "12" becomes LIKE '12%', while filter 2 with "casa" becomes
               // upper(a.solicitacao) LIKE '%CASA%'.
               if(tipo == Types.VARCHAR || tipo == Types.CHAR)
               {
                  condicao = " LIKE ";
                  if (txtFiltrar.getSelectedIndex() > 0)
                  {
                     inicio = "%";
                  }
                  fim = "%";
                  cSelecionado = "upper(" + cSelecionado + ")";
               }
               else
               {
                  // Columns of any other type are compared for equality, with the value formatted
                  // by Util.formatarValor for that type.
                  condicao = " = ";
               }

               out += cSelecionado + condicao + Util.formatarValor(tipo, (inicio + valor + fim).toUpperCase());
            }
         }
         String orderGroupBy = getOrderGroupBy();
         if (orderGroupBy != null && orderGroupBy.length() != 0)
         {
            out += '\n' + orderGroupBy;
         }
         if (txtOrdenar.getSelectedIndex() != -1)
         {
            out += " ORDER BY " + getOrdenarCampos()[txtOrdenar.getSelectedIndex()];
         }
         if (!chkExibirTodos.isSelected())
         {
            // Unless the show-all box is checked, the finished query is passed through
            // inserirClausulaParcial.
            out = inserirClausulaParcial(out);
         }
         System.out.println("SQL da busca: " + out);
         return out;
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(this, "Erro ao gerar busca. Mensagem: '" + e + "'.", "Erro", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
         try
         {
            if(stmt != null)
               stmt.close();
         } catch (SQLException ex)
         {
            ex.printStackTrace();
         }
      }
      // Reached only after an exception has been shown in the dialog.
      return "";
   }
}

/*
 * Starts the desktop application and carries it through login into the main window, keeping the
 * shared state in static fields of Global and ComboGlobal. main checks the registration, copies
 * System.err into an error log, loads acesso.ini and shows a splash whose callback opens the login
 * window. The anonymous Login2 subclass builds its login body in aposInstanciar. After connecting,
 * it registers and runs the jar updates, fills the combos and checks the minimum version through
 * rotinasVersao. After login it copies the chosen organ, exercise, user and profile into Global,
 * loads settings through inicializarGlobal and opens Principal.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import comum.basedados.Atualizacoes1;
import comum.cadastro.ComboGlobal;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;
import eddydata.sql.Funcao;

import ireport_lib.Info;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Main
{
   /**
    * Fills Global and ComboGlobal from two queries, reading only the first row of each. When a
    * query returns no row, the fields it would set keep their earlier values. Global.Orgao.id must
    * already be set, because the first query filters on it, and every failure leaves as a
    * RuntimeException.
    */
   public static void inicializarGlobal(Connection conexao)
   {
      try
      {
         Global.texto_cobranca=   "TENDO EM VISTA QUE AT"+"\u00c9"+" A PRESENTE DATA N"+"\u00c3" + "O ACUSA EM NOSSO SISTEMA O RECEBIMENTO DA(S) SUAS(S) PARCELA(S)\n" + 
         "CITADA(S) ACIMA.\n" + 
         "APRECIAMOS CONTAR COM SUA COLABORA" + "\u00c7\u00c3"+"O PARA ENTRAR EM CONTATO CONOSCO PELO TELEFONE: (00)0000-0000,\n" + 
         "PARA QUE POSSAMOS SOLUCIONAR ESSA PEND"+"\u00caNCIA."+"\n\n" + 
         "CASO J"+"\u00c1"+" TENHA EFETUADO O PAGAMENTO, FAVOR DESCONSIDERAR ESTA CORRESPOND" + "\u00caNCIA."+"\n\n" + 
         "ATENCIOSAMENTE,\n\n" + 
         "SETOR DE COBRAN" + "\u00c7A."; 
         
         // Both joins are left joins, so an organ row is still returned without a city or an
         // IPTU_CONFIGURACAO row; the IC and C columns then come back as SQL NULL, which getInt
         // reads as 0.
         String sql = "select U.ID_CIDADE, C.UF, IC.UTILIZAR_BOLETO,\n" + 
         "IC.MASCARA_INSCRICAO, IC.IMPRIMIR_PAGOS, U.ID_LOGRADOURO_MANUAL,\n" + 
         "IC.MENSAGEM_JUROS_MULTA, IC.MODELO_CERTIDAO, U.USA_CARTAO_CIDADAO,\n" + 
         "IC.ENDERECO_BOLETO, U.USA_ITBI, C.NOME AS CIDADE\n" + 
         "from CONTABIL_ORGAO U\n" + 
         "left join CIDADE C on C.ID_CIDADE = U.ID_CIDADE\n" + 
         "left join IPTU_CONFIGURACAO IC on IC.ID_ORGAO = U.ID_ORGAO\n" + 
         "where U.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id); 
         // Each query gets its own statement, and the finally block closes it through
         // rs.getStatement(), which also closes the result set under JDBC.
         ResultSet rs = conexao.createStatement().executeQuery(sql); 
         try
         {
            if(rs.next())
            {
               ComboGlobal.padraoCidade = rs.getInt(1);
               ComboGlobal.padraoUF = rs.getString(2);
               // A NULL column is mapped to 0 explicitly before getInt is called.
               Global.utilizarBoleto = (rs.getObject(3) == null ? 0 : rs.getInt(3));
               Global.mascaraInscricao = rs.getString(4);
               ComboGlobal.padraoNomeCidade = rs.getString(12);
               // Only the values 0 and 1 assign imprimirPagos: 0, and also NULL because getInt
               // reads it as 0, gives true, and 1 gives false. Any other value, such as 2, leaves
               // the flag as it was.
               if(rs.getInt(5) == 0)
                  Global.imprimirPagos = true;
               else if(rs.getInt(5) == 1)
                  Global.imprimirPagos = false;
               // A null or 0 column makes the flag false, and any non-zero value makes it true.
               // The same holds for usa_cartao_cidadao and usa_itbi below.
               Global.logradouroManual = rs.getInt(6) != 0;
               Global.mensagem_juros_multa = rs.getInt(7);
               Global.usa_cartao_cidadao = rs.getInt(9) != 0;
               Global.endereco_boleto = rs.getInt(10);
               Global.usa_itbi = rs.getInt(11) != 0;
            }
         }
         finally
         {
            rs.getStatement().close();
         }
         
         // The query has no WHERE clause, so the first row the database returns supplies both
         // model numbers, and an empty table leaves them unchanged.
         sql = "select MODELO_ALVARA_CONSTRUCAO, MODELO_CERTIDAO from ENGENHARIA_CONFIGURACAO"; 
         rs = conexao.createStatement().executeQuery(sql); 
         try
         {
            if(rs.next())
            {
               Global.modelo_alvara_construcao = rs.getInt(1);
               Global.modelo_certidao  = rs.getInt(2);
            }
         }
         finally
         {
            rs.getStatement().close();
         }
      }
      catch (Exception ex)
      {
         throw new RuntimeException(ex);
      }
   }
   
   /**
    * Opens the login window; the anonymous Login2 is not kept in a variable, so its overridden
    * hooks carry the whole flow from here on.
    */
   public static void exibirLogin(final Propriedades propriedades)
   {
      // The structure updater handed to Login2 runs Atualizacoes1 with the given Acesso and turns
      // any exception into an error message instead of letting it propagate.
      ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato()
      {
         @Override
         public void atualizar(final Acesso acesso)
         {
            // Aqui devem ser colocados todos processos que alteram a estrutura
            // do banco (tabelas, campos, procs, etc)
            try
            {
               new Atualizacoes1(acesso);
            }
            catch (Exception e)
            {
               Util.mensagemErro(e.getMessage());
            }
         }
      };

      // The title, the properties, the system id ENGENHARIA, the current and minimum versions and
      // the structure updater go to Login2; the hooks below share the fields corpoLogin and
      // atualizador.
      new Login2("Eddydata Engenharia", propriedades, "ENGENHARIA", Global.versao, Global.versaoMinima, atualizarEstruturaBd)
      {
         // Created in aposInstanciar and used by aposConectar, permitirLogar and aposLogar, so
         // those hooks depend on aposInstanciar having run first.
         private CorpoLogin corpoLogin;
         // Assigned in atualizar during aposConectar; the background thread started in aposLogar
         // reads it.
         private Atualizador atualizador;

         // Registers each local jar with its component id and version on the updater's
         // transaction, then runs the update. The entries are the main and comum_tributario jars
         // at Global.versao, the component library at its own version, and the iReport jar with
         // its dependencies.
         private void atualizar(Acesso acesso)
         {
            atualizador = new Atualizador(acesso, Global.versao);
            AtualizacaoBd upt;

            // ENGENHARIA
            upt = new AtualizacaoBd(atualizador.getTransacao(), "ENGENHARIA", "./engenharia.jar", Global.versao.getIntValue());
            atualizador.addAtualizacao(upt);
            // COMPONENTE
            upt = new AtualizacaoBd(atualizador.getTransacao(), InfoComponente.getId_aplicativo(), "./lib/componente.jar", InfoComponente.getVersaoComponente().getIntValue());
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), "ENGENHARIA", "./lib/comum_tributario.jar", Global.versao.getIntValue());
            atualizador.addAtualizacao(upt);
            // IREPORT
            Integer versao_ireport = null;
            String idIREPORT = "IREPORT";
            try
            {
               // Verifica se a classe base do iReport pode ser carregada
               ClassLoader.getSystemClassLoader().loadClass("ireport_lib.Info");
               versao_ireport = Info.getVersaoIReport().getIntValue();
            }
            catch (ClassNotFoundException ex)
            {
               versao_ireport = -1;
            }

            // ireport
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/ireport_lib.jar", versao_ireport);
            atualizador.addAtualizacao(upt);

            // pacotes do ireport
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/barbecue-1.5-beta1.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-beanutils-1.8.0.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-collections-3.2.1.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-digester-1.7.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-javaflow-20060411.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/commons-logging-1.1.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/iText-2.1.0.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jasperreports-3.6.0.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jcommon-1.0.15.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jdt-compiler-3.1.1.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/jfreechart-1.0.12.jar", versao_ireport);
            atualizador.addAtualizacao(upt);
            upt = new AtualizacaoBd(atualizador.getTransacao(), idIREPORT, "./lib/poi-3.2-FINAL-20081019.jar", versao_ireport);
            atualizador.addAtualizacao(upt);

            try
            {
               // SQLException and IOException from the update are caught without action, so login
               // goes on with the jars already present.
               atualizador.atualizar();
            }
            catch (SQLException | IOException ex)
            {
            }
         }

         @Override
         public void aposConectar(Acesso acesso, Connection transacao)
         {
            atualizar(acesso);
            corpoLogin.preencherCombos(transacao);
            Main.rotinasVersao(transacao);
         }

         @Override
         public void aposLogar(final Acesso acesso, Connection transacao, int id_usuario, int id_perfil)
         {
            new Thread()
            {
               @Override
               public void run()
               {
                  try
                  {
                     if (atualizador.possuiAtualizacaoWeb())
                     {
                        if (Util.confirmado("Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?"))
                        {
                           atualizador.atualizarViaWeb();
                        }
                     }
                  }
                  catch (Exception ex)
                  {
                     // EXCEÇÃO CASO O ATUALIZADOR FALHE, SIMPLESMENTE IGNORA
                     // A ATUALIZAÇÃO
                     ex.printStackTrace();
                  }
               }
            }.start();

            corpoLogin.salvarPropriedades();
            // Has to come before inicializarGlobal, whose first query filters on this id.
            Global.Orgao.id = corpoLogin.getOrgao().toString();
            // The cast expects getExercicio to return an Integer; permitirLogar has already
            // rejected null.
            Global.id_exercicio = (Integer)corpoLogin.getExercicio();
            Global.propriedades = getPropriedades();
            String sql = "select LOGIN, NOME from USUARIO where ID_USUARIO = " + id_usuario; 
            try
            {
               ResultSet rs = transacao.createStatement().executeQuery(sql); 
               // The result of next() is not checked. If no user row exists, the following
               // getString throws SQLException, which is rethrown as RuntimeException.
               rs.next();
               Global.Usuario.login = rs.getString(1);
               Global.Usuario.nome = rs.getString(2);
               Global.Usuario.id_perfil = id_perfil;
               // A profile id of zero or below marks an administrator: id_perfil 0 gives true and
               // 3 gives false.
               Global.administrador = (id_perfil <= 0);
               rs.getStatement().close();
               Main.inicializarGlobal(transacao);
            }
            catch (SQLException ex)
            {
               throw new RuntimeException(ex);
            }

            Principal principal = new Principal(acesso);
            principal.setVisible(true);
         }

         @Override
         public boolean permitirLogar()
         {
            if (corpoLogin.getOrgao() == null)
            {
               Util.mensagemAlerta("Selecione um org"+"\u00e3o!");
               return false;
            }
            else if (corpoLogin.getExercicio() == null)
            {
               Util.mensagemAlerta("Selecione um exerc"+"\u00edcio!");
               return false;
            }
            return true;
         }

         @Override
         protected void aposInstanciar()
         {
            corpoLogin = new CorpoLogin(this);
            setExtra(corpoLogin);
            corpoLogin.setVisible(true);
            setSize(getWidth(), getHeight() + corpoLogin.getHeight());
            pack();

            super.aposInstanciar();
         }
      };
   }
   /**
    * Compares the running version with the MIN_VERSAO row for ENGENHARIA in both directions.
    * Example: a stored 120 against a running 118 shows the alert and exits with 109. If the stored
    * minimum is below Global.versaoMinima, it is raised and committed. With no row, versaoMinima
    * stays 0, so the value is written whenever Global.versaoMinima is above 0.
    */
   private static void rotinasVersao( Connection transacao)
   {
      int versaoMinima=0;
      // Verifica se já chegou à versão mínima
      try
      {
         String sql="select MIN_VERSAO from VERSAO where SISTEMA = " + Util.quotarStr("ENGENHARIA");
         ResultSet qry = transacao.createStatement().executeQuery(sql); 
         if (qry.next())
         {
            versaoMinima=qry.getInt(1);
            if (versaoMinima>Global.versao.getIntValue())
            {
               Util.mensagemAlerta("O sistema esta desatualizado! Atualize antes de prosseguir.\n"
                     + "Versão mínima suportada: " + versaoMinima +"\n" 
                     +  "Versão atual: "+Global.versao.getVersao());
               System.exit(109);
            }
         }
         qry.getStatement().close();
      }
      catch (Exception e)
      {
         // Any failure while reading the row, including SQL errors, stops startup as a
         // RuntimeException with this message.
         throw new RuntimeException("Falha ao verificar versao minima.",e);
      }
      // Informa à base da nova versão mínima suportada, caso seja maior que a atual
      if (versaoMinima<Global.versaoMinima.getIntValue())
      {
         Funcao.setVersaoMinima(transacao, Global.versaoMinima, "ENGENHARIA");
         try
         {
            // A failed commit is only printed, and startup continues.
            transacao.commit();
         }
         catch (SQLException ex)
         {
            ex.printStackTrace();
         }
      }
   }
   
   /**
    * Registration runs first because Global.entidade, which it sets, is passed to the error log. A
    * RegistroException shows its cause and exits with code 0.
    */
   public static void main(String[] args)
   {
      try
      {
         Registro reg = new Registro(231764, "engenharia", 46);
         Global.entidade = reg.getNomeEntidade();
         // The partner id from the registration is used as an index into
         // Parceiro.Parceiria.values().
         Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[reg.getIdParceiro()]));
      }
      catch (RegistroException ex)
      {
         Util.mensagemErro("Falha no registro do sistema.\n\nCausa: '" + ex.getMessage() + "'");
         System.exit(0);
      }
      
      try
      {
         FileOutputStream fos = ErrorLog.iniciarErrorlog("ENGENHARIA", Global.versao, Global.entidade, null);
         // Every write to System.err goes to the log file and is also copied to standard output;
         // if the log cannot be set up, the error is printed and startup continues.
         System.setErr(new PrintStream(fos)
         {
            @Override
            public void write(byte[] buf, int off, int len)
            {
               super.write(buf, off, len);
               System.out.write(buf, off, len);
            }
         });
      } catch (Exception ex)
      {
         ex.printStackTrace();
      }
      
  
      // A read failure is only printed, and login goes ahead with whatever Propriedades holds.
      final Propriedades propriedades = new Propriedades("acesso.ini");
      try
      {
         propriedades.carregar();
      }
      catch (IOException ex)
      {
         ex.printStackTrace();
      }

      Callback aposExibirSplash = new Callback()
      {
         @Override
         public void acao()
         {
            Main.exibirLogin(propriedades);
         }
      };
      String caminhoSplash = "/img/splash.png";
      // Splash gets the image path, the value 3000 and the callback that opens the login window.
      Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
      splash.setVisible(true);
   }
}

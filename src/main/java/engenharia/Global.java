/*
 * Holds application-wide state in public static fields: version constants, configuration flags and
 * values, the current partner, and, in nested classes, the organisation id, the period
 * (competência) and the logged-in user. Other classes read and write these fields directly, and
 * static initializers supply defaults. The class also has helpers that validate a dd/MM/yyyy date,
 * format today's date, build footer text from the partner, and read a boleto bank id from the
 * database. getParceiro creates a default partner on first use and stores it in the shared
 * parceiro field.
 */
package engenharia;

import componente.Acesso;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Global {

    /**
     * The running version. DlgNotaVersao starts its backward walk through the release notes from
     * this value.
     */
    public static Versao versao = new Versao(22, 9, 1);
    public static Versao versaoMinima = new Versao(15, 8, 1);
    
    public static Parceiro parceiro;
    public static Propriedades propriedades;
    public static boolean administrador;
    public static final String programaEdicaoExterno = "programa_edicao_externa";
    public static final String arquivoConfiguracao = "acesso.ini";
    public static final String id_aplicativo = "ENGENHARIA";
    public static int id_exercicio;
    public static int defaultCity;
    /**
     * A fixed array of seven slots; every entry stays null until something assigns it.
     */
    public static String[] configuracao = new String[7];
    public static boolean imprimirPagos;
    public static Integer utilizarBoleto;
    public static String mascaraInscricao;
    public static boolean logradouroManual;
    public static int mensagem_juros_multa;

    static {
        
        id_exercicio = 0;
        defaultCity = 1;
        
        utilizarBoleto = 0;
        mascaraInscricao = "";
        mensagem_juros_multa = 0;
    }
    
    public static int endereco_boleto = 0;    
    public static boolean usa_cartao_cidadao = false;
    public static boolean usa_itbi = false;
    public static String entidade;
    public static boolean cotaAnual = false;
    public static boolean cotaMensal = false;
    public static Integer febraban;
    public static String texto_cobranca="";
    public static Integer modelo_certidao;
    public static Integer modelo_alvara_construcao;

    public static class Orgao {

        public static String id;

        static {

            id = "0000";

        }

    }

    public static class Competencia {

        public static int ano;
        public static byte mes;

        static {

            ano = 0;
            mes = 0;

        }

        /**
         * Pads the month to two digits and the year to four, joins them and parses the result. For
         * example, ano 2023 and mes 4 give "2023" + "04" = 202304; the default values 0 and 0 give
         * "000000", which parses to 0.
         */
        public static int obterCompetencia() {

            DecimalFormat format = new DecimalFormat();
            format.applyPattern("00");

            String smes = format.format(mes);

            format.applyPattern("0000");

            String sano = format.format(ano);

            return Integer.parseInt(sano + smes);
        }

    }

    public static class Usuario {

        public static String nome;
        public static String login;
        public static int id_perfil;

        static {

            nome = "";
            login = "";
            id_perfil = -1;

        }

    }

    public static void atualizaConfiguracao(Acesso acesso) {
    }

    /**
     * SimpleDateFormat is lenient by default, so an input like 31/02 rolls over into March.
     * Comparing the parsed day, month and year with the typed parts rejects such inputs. The error
     * message appears only when parsing or splitting throws; a mismatch just returns false.
     */
    public static boolean testDate(String dateStr) {
        try {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = new GregorianCalendar();
            cal.setTime(df.parse(dateStr));
            String data[] = dateStr.split("/");
            String dia = data[0];
            String mes = data[1];
            String ano = data[2];

            if (Integer.parseInt(dia) != cal.get(Calendar.DAY_OF_MONTH)) {
                return false;
            }

            // Calendar.MONTH is zero-based, so 1 is added before comparing with the typed month.
            if (Integer.parseInt(mes) != cal.get(Calendar.MONTH)+1) {
                return false;
            }

            if (Integer.parseInt(ano) != cal.get(Calendar.YEAR)) {
                return false;
            }

        } catch (Exception e) {

            Util.mensagemErro("Data incorreta!");
            return false;

        }

        return true;
    }

    /**
     * Retorna a data atual
     *
     * @return
     */
    public static String getDate() {
        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between callers.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        //get current date time with Date()
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getRodape() {
        return getParceiro().toString();
    }

    public static Parceiro getParceiro() {
        // If no partner has been set, a default one is created and kept, so later calls and
        // setParceiro share the same field.
        if (Global.parceiro == null) {
            Global.parceiro = new Parceiro(Parceiro.Parceiria.eddydata);
        }
        return Global.parceiro;
    }

    public static void setParceiro(Parceiro aParceiro) {
        Global.parceiro = aParceiro;
    }
    
    /**
     * Returns the column from the first row, or null when the table has no rows. The statement is
     * closed through the result set in every case, and SQL errors are rethrown unchecked.
     */
    public static Integer getIdBancoBoleto(Connection c) {
        String sql = "select ID_BANCO_BOLETO from ENGENHARIA_CONFIGURACAO";
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            try {
                if (rs.next()) {
                    // JDBC getInt returns 0 for an SQL NULL, so a row with an empty column gives
                    // 0, not null.
                    return rs.getInt(1);
                }
                return null;
            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}

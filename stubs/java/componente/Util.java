/*
 * Stand-in for the maker's componente library (not available): the static helpers the screens
 * call - SQL literals, date and number formatting, masks, message boxes, clearing a form and
 * reading a text resource.
 */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class Util {

    private static final String FORMATO_BR = "dd/MM/yyyy";
    private static final String FORMATO_SQL = "yyyy-MM-dd";

    public static String quotarStr(String texto) {
        if (texto == null) {
            return "null";
        }
        return "'" + texto.replace("'", "''") + "'";
    }

    /**
     * SQL literal of a value typed by the user, for a column of the given java.sql.Types code;
     * a number or date that does not parse gives null, which equals nothing.
     */
    public static String formatarValor(int tipo, String valor) {
        try {
            switch (tipo) {
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.BIGINT:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                    return new java.math.BigDecimal(valor.trim().replace(",", ".")).toPlainString();
                case Types.DATE:
                case Types.TIMESTAMP:
                    return parseSqlDate(valor);
                default:
                    return quotarStr(valor);
            }
        } catch (IllegalArgumentException ex) {
            return "null";
        }
    }

    /** Display text of a value read from the database, given its java.sql.Types code. */
    public static String exibirValor(int tipo, Object valor) {
        if (valor == null) {
            return "";
        }
        if (valor instanceof Date) {
            return new SimpleDateFormat(FORMATO_BR).format((Date) valor);
        }
        return valor.toString();
    }

    /** A dd/MM/yyyy date as a quoted SQL date literal; "null" when empty. */
    public static String parseSqlDate(Object data) {
        String texto = data == null ? "" : data.toString().trim();
        if (desmascarar("/ ", texto).isEmpty()) {
            return "null";
        }
        try {
            SimpleDateFormat br = new SimpleDateFormat(FORMATO_BR);
            br.setLenient(false);
            return quotarStr(new SimpleDateFormat(FORMATO_SQL).format(br.parse(texto)));
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Data inv\u00e1lida: " + texto, ex);
        }
    }

    /** A database date (a java.util.Date or yyyy-MM-dd text) as dd/MM/yyyy; "" when empty. */
    public static Object parseSqlToBrDate(Object data) {
        if (data == null || data.toString().isEmpty()) {
            return "";
        }
        try {
            Date d = data instanceof Date ? (Date) data : new SimpleDateFormat(FORMATO_SQL).parse(data.toString());
            return new SimpleDateFormat(FORMATO_BR).format(d);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public static String hoje() {
        return new SimpleDateFormat(FORMATO_BR).format(new Date());
    }

    public static int getAno(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.YEAR);
    }

    public static String extrairStr(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    public static String formatarDecimal(String padrao, double valor) {
        return new DecimalFormat(padrao).format(valor);
    }

    public static boolean isInteger(String texto) {
        try {
            Integer.parseInt(texto.trim());
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** Applies a '#' mask to raw text: ("##.##.##", "010203") gives "01.02.03". */
    public static String mascarar(String mascara, String texto) {
        if (texto == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < mascara.length() && j < texto.length(); i++) {
            char m = mascara.charAt(i);
            sb.append(m == '#' ? texto.charAt(j++) : m);
        }
        return sb.append(texto.substring(j)).toString();
    }

    /** Removes every character of caracteres from the text. */
    public static String desmascarar(String caracteres, String texto) {
        StringBuilder sb = new StringBuilder();
        for (char c : texto.toCharArray()) {
            if (caracteres.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void criarArquivoBranco(String caminho) throws IOException {
        File f = new File(caminho);
        f.delete();
        f.createNewFile();
    }

    /** Reads a text resource next to the given class; throws when it does not exist. */
    public static String lerTxt(String caminho, Class<?> classe) throws IOException {
        try (InputStream in = classe.getResourceAsStream(caminho)) {
            if (in == null) {
                throw new IOException("Recurso n\u00e3o encontrado: " + caminho);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Empties every input inside the panel: text fields, combos and check boxes. */
    public static void limparCampos(Container painel) {
        for (Component c : painel.getComponents()) {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText("");
            } else if (c instanceof JComboBox) {
                ((JComboBox) c).setSelectedIndex(-1);
            } else if (c instanceof AbstractButton && !(c instanceof javax.swing.JButton)) {
                ((AbstractButton) c).setSelected(false);
            } else if (c instanceof Container) {
                limparCampos((Container) c);
            }
        }
    }

    public static boolean confirmado(String pergunta) {
        return JOptionPane.showConfirmDialog(null, pergunta, "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void mensagemInformacao(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Informa\u00e7\u00e3o", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void mensagemAlerta(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void erro(String mensagem, Exception e) {
        e.printStackTrace();
        mensagemErro(mensagem + "\n\n" + e);
    }
}

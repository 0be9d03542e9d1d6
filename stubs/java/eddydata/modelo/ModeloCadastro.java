/*
 * Stand-in for the maker's form library (not available): a form panel bound to one table. The
 * inputs inside the containers given to addContainer are bound to the table's columns by their
 * component names; the form loads the record of its key and writes the INSERT and UPDATE text
 * that the subclass executes on the form's own transaction. F3, F4 and F5 call eventoF3/4/5
 * wherever the focus is in the window.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.Util;

import eddydata.sql.CampoValor;
import eddydata.sql.ChavePrimaria;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ModeloCadastro extends JPanel {

    public enum TipoOperacao {
        insercao, alteracao
    }

    private final Acesso acesso;
    private Connection transacao;
    private String tabela;
    private final ChavePrimaria chavePrimaria = new ChavePrimaria();
    private String[] valorChave;
    private final List<CampoValor> camposInternos = new ArrayList<CampoValor>();
    private final List<Container> containers = new ArrayList<Container>();
    private Map<String, Integer> tiposColunas;

    public ModeloCadastro(Acesso acesso) {
        this.acesso = acesso;
        this.transacao = acesso.novaTransacao();
        ligarTecla(KeyEvent.VK_F3);
        ligarTecla(KeyEvent.VK_F4);
        ligarTecla(KeyEvent.VK_F5);
    }

    private void ligarTecla(final int tecla) {
        String nome = "cadastroF" + (tecla - KeyEvent.VK_F1 + 1);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla, 0), nome);
        // Also while the focus is elsewhere in the window, e.g. just after the form is shown.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(tecla, 0), nome);
        getActionMap().put(nome, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (tecla == KeyEvent.VK_F3) {
                    eventoF3();
                } else if (tecla == KeyEvent.VK_F4) {
                    eventoF4();
                } else {
                    eventoF5();
                }
            }
        });
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
        tiposColunas = null;
    }

    public ChavePrimaria getChavePrimaria() {
        return chavePrimaria;
    }

    public void setValor(String[] valorChave) {
        this.valorChave = valorChave;
    }

    public CampoValor addCampoInterno(String campo, int tipo, Object valor) {
        CampoValor c = new CampoValor(campo, tipo, valor);
        camposInternos.add(c);
        return c;
    }

    public void addContainer(Container container) {
        containers.add(container);
    }

    public Connection getTransacao() {
        return transacao;
    }

    public void novaTransacao() {
        fecharTransacao();
        transacao = acesso.novaTransacao();
    }

    private void fecharTransacao() {
        try {
            transacao.rollback();
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void fechar() {
        fecharTransacao();
    }

    /** Selects the item whose value (or, for plain items, whose text) equals the given text. */
    public static void selecionarItemCombo(JComboBox combo, String valor) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object v = item instanceof Valor ? ((Valor) item).getValor() : item;
            if (String.valueOf(v).equals(valor)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Column name (lower case) to java.sql.Types code, read once from the table. */
    private Map<String, Integer> getTiposColunas() throws SQLException {
        if (tiposColunas == null) {
            tiposColunas = new HashMap<String, Integer>();
            try (Statement st = transacao.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + " WHERE 1 = 0")) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    tiposColunas.put(md.getColumnName(i).toLowerCase(), md.getColumnType(i));
                }
            }
        }
        return tiposColunas;
    }

    /** The named inputs of the registered containers that match a column of the table. */
    private Map<String, Component> getCampos() throws SQLException {
        Map<String, Component> campos = new LinkedHashMap<String, Component>();
        for (Container c : containers) {
            procurarCampos(c, campos);
        }
        return campos;
    }

    private void procurarCampos(Container container, Map<String, Component> campos) throws SQLException {
        for (Component c : container.getComponents()) {
            String nome = c.getName() == null ? "" : c.getName().toLowerCase();
            boolean entrada = c instanceof JTextComponent || c instanceof JComboBox || (c instanceof AbstractButton && !(c instanceof JButton));
            if (entrada && getTiposColunas().containsKey(nome)) {
                campos.put(nome, c);
            } else if (c instanceof Container && !(c instanceof JComboBox)) {
                procurarCampos((Container) c, campos);
            }
        }
    }

    private static Object lerComponente(Component c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText().trim();
        }
        if (c instanceof JComboBox) {
            Object item = ((JComboBox) c).getSelectedItem();
            return item instanceof Valor ? ((Valor) item).getValor() : item;
        }
        return ((AbstractButton) c).isSelected();
    }

    /** SQL literal of a form value for a column of the given java.sql.Types code. */
    private static String literal(int tipo, Object valor) {
        if (valor == null) {
            return "NULL";
        }
        if (valor instanceof Boolean) {
            boolean b = (Boolean) valor;
            return tipo == Types.BOOLEAN || tipo == Types.BIT ? String.valueOf(b) : (b ? "1" : "0");
        }
        String texto = valor.toString();
        switch (tipo) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                if (!texto.matches(".*\\d.*")) {
                    return "NULL";
                }
                if (texto.contains(",")) {
                    texto = texto.replace(".", "").replace(',', '.');
                }
                return new BigDecimal(texto.trim()).toPlainString();
            case Types.DATE:
            case Types.TIMESTAMP:
                return texto.matches(".*\\d.*") ? Util.parseSqlDate(texto) : "NULL";
            default:
                return Util.quotarStr(texto);
        }
    }

    private String condicaoChave() {
        StringBuilder sb = new StringBuilder();
        List<CampoValor> campos = chavePrimaria.getCampos();
        for (int i = 0; i < campos.size(); i++) {
            sb.append(i == 0 ? " WHERE " : " AND ").append(campos.get(i).getCampo()).append(" = ")
                    .append(Util.formatarValor(campos.get(i).getTipo(), valorChave[i]));
        }
        return sb.toString();
    }

    /** The bound inputs and the internal fields with a value: column name to SQL literal. */
    private Map<String, String> getValores(boolean internosSemValor) throws SQLException {
        Map<String, String> valores = new LinkedHashMap<String, String>();
        Map<String, Integer> tipos = getTiposColunas();
        for (Map.Entry<String, Component> e : getCampos().entrySet()) {
            valores.put(e.getKey(), literal(tipos.get(e.getKey()), lerComponente(e.getValue())));
        }
        for (CampoValor c : camposInternos) {
            if (internosSemValor || c.getValor() != null) {
                Integer tipo = tipos.get(c.getCampo().toLowerCase());
                valores.put(c.getCampo().toLowerCase(), literal(tipo == null ? c.getTipo() : tipo, c.getValor()));
            }
        }
        return valores;
    }

    public String gerarSqlInsercao() throws SQLException {
        Map<String, String> valores = getValores(true);
        return "INSERT INTO " + tabela + " (" + String.join(", ", valores.keySet()) + ") VALUES ("
                + String.join(", ", valores.values()) + ")";
    }

    public String gerarSqlAlteracao() throws SQLException {
        List<String> sets = new ArrayList<String>();
        for (Map.Entry<String, String> e : getValores(false).entrySet()) {
            sets.add(e.getKey() + " = " + e.getValue());
        }
        return "UPDATE " + tabela + " SET " + String.join(", ", sets) + condicaoChave();
    }

    /** Loads the record of the current key into the bound inputs; limpar empties them first. */
    public void preencherCampos(boolean limpar) {
        try {
            Map<String, Component> campos = getCampos();
            if (limpar) {
                for (Container c : containers) {
                    Util.limparCampos(c);
                }
            }
            try (Statement st = transacao.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + condicaoChave())) {
                if (!rs.next()) {
                    return;
                }
                for (Map.Entry<String, Component> e : campos.entrySet()) {
                    escreverComponente(e.getValue(), rs.getObject(e.getKey()));
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void escreverComponente(Component c, Object valor) {
        if (c instanceof JTextComponent) {
            String texto;
            if (valor == null) {
                texto = "";
            } else if (valor instanceof java.util.Date) {
                texto = new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) valor);
            } else if (valor instanceof BigDecimal || valor instanceof Double) {
                texto = valor.toString().replace('.', ',');
            } else {
                texto = valor.toString();
            }
            ((JTextComponent) c).setText(texto);
        } else if (c instanceof JComboBox) {
            if (valor == null) {
                ((JComboBox) c).setSelectedIndex(-1);
            } else {
                selecionarItemCombo((JComboBox) c, valor.toString());
            }
        } else {
            ((AbstractButton) c).setSelected(Boolean.TRUE.equals(valor) || (valor instanceof Number && ((Number) valor).intValue() != 0));
        }
    }
}

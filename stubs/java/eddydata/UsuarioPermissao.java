/*
 * Stand-in for the maker's permission library (not available): the permission structure of a
 * frame. criarEstrutura takes the menu bar's named menus and items (their names are what a profile
 * is allowed), aplicarEstruturaComponentes adds the frame's other components carrying those names
 * (the home panel's links), and aplicarPermissoes disables every one whose name the profile is not
 * allowed; a menu stays enabled while something inside it is allowed.
 */
package eddydata;

import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class UsuarioPermissao {

    /** Component name to its place in the menus ("Cadastro > Global > Cidade"), in menu order. */
    private final Map<String, String> estrutura = new LinkedHashMap<String, String>();
    private final Map<String, List<Component>> componentes = new LinkedHashMap<String, List<Component>>();
    private JMenuBar barra;
    private FontePermissaoPadrao fontePermissao;

    /** Neither argument is needed here: the profile's permissions come from the source. */
    public UsuarioPermissao(boolean opcao, Acesso acesso) {
    }

    public void setFontePermissao(FontePermissaoPadrao fontePermissao) {
        this.fontePermissao = fontePermissao;
    }

    public Map<String, String> getPermissao() {
        return estrutura;
    }

    public void criarEstrutura(JMenuBar barra) {
        this.barra = barra;
        for (int i = 0; i < barra.getMenuCount(); i++) {
            adicionar(barra.getMenu(i), "");
        }
    }

    private void adicionar(JMenuItem item, String caminho) {
        caminho += item.getText();
        String nome = item.getName();
        if (nome != null && !nome.isEmpty()) {
            estrutura.merge(nome, caminho, (a, b) -> a + "; " + b);
            ligar(item);
        }
        if (item instanceof JMenu) {
            for (Component filho : ((JMenu) item).getMenuComponents()) {
                if (filho instanceof JMenuItem) {
                    adicionar((JMenuItem) filho, caminho + " > ");
                }
            }
        }
    }

    private void ligar(Component c) {
        List<Component> lista = componentes.computeIfAbsent(c.getName(), k -> new ArrayList<Component>());
        if (!lista.contains(c)) {
            lista.add(c);
        }
    }

    public void aplicarEstruturaComponentes(Container container) {
        for (Component c : container.getComponents()) {
            if (estrutura.containsKey(c.getName())) {
                ligar(c);
            }
            if (c instanceof Container) {
                aplicarEstruturaComponentes((Container) c);
            }
        }
    }

    public void aplicarPermissoes() {
        Set<String> permitidos = fontePermissao.getPermissoes();
        for (Map.Entry<String, List<Component>> e : componentes.entrySet()) {
            for (Component c : e.getValue()) {
                c.setEnabled(permitidos.contains(e.getKey()));
            }
        }
        for (int i = 0; i < barra.getMenuCount(); i++) {
            liberarMenu(barra.getMenu(i), permitidos);
        }
    }

    /** Enables a menu holding an allowed item, so the item can be reached; true when one is. */
    private boolean liberarMenu(JMenuItem item, Set<String> permitidos) {
        boolean liberado = permitidos.contains(item.getName());
        if (item instanceof JMenu) {
            for (Component filho : ((JMenu) item).getMenuComponents()) {
                if (filho instanceof JMenuItem) {
                    liberado |= liberarMenu((JMenuItem) filho, permitidos);
                }
            }
            if (liberado) {
                item.setEnabled(true);
            }
        }
        return liberado;
    }
}

/*
 * Stand-in for the maker's user library (not available): the modal dialog that maintains the users
 * (login, name, password kept as its SHA-256 hex, profile; profile 0 is the administrator) and the
 * module's profiles with the items of the permission structure each may use. A login that already
 * exists is refused. The logged user's profile, organ and login are not needed here.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgUsuario extends JDialog {

    private final Acesso acesso;
    private final String sistema;
    private final List<String> itens;
    private final List<Integer> usuarios = new ArrayList<Integer>();
    private final EddyTableModel dadosUsuarios = new EddyTableModel();
    private final EddyTableModel dadosItens = new EddyTableModel();
    private final DefaultListModel<Valor> dadosPerfis = new DefaultListModel<Valor>();
    private int id_usuario;
    private int id_perfil;

    public DlgUsuario(Frame parent, Acesso acesso, Map<String, String> estrutura, String sistema,
            int id_perfil, String id_orgao, String login) {
        super(parent, true);
        this.acesso = acesso;
        this.sistema = sistema;
        this.itens = new ArrayList<String>(estrutura.keySet());
        initComponents();
        coluna(dadosUsuarios, "Login");
        coluna(dadosUsuarios, "Nome");
        coluna(dadosUsuarios, "Perfil");
        coluna(dadosItens, "Permitido");
        coluna(dadosItens, "Item");
        for (String item : itens) {
            EddyTableModel.Row r = dadosItens.addRow();
            r.setCellData(0, false);
            r.getCell(0).setEditable(true);
            r.setCellData(1, estrutura.get(item));
        }
        tblItens.getColumnModel().getColumn(0).setCellRenderer(tblItens.getDefaultRenderer(Boolean.class));
        tblItens.getColumnModel().getColumn(0).setCellEditor(tblItens.getDefaultEditor(Boolean.class));
        tblItens.getColumnModel().getColumn(0).setMaxWidth(70);
        carregarPerfis();
        carregarUsuarios();
        setSize(720, 500);
        setLocationRelativeTo(parent);
    }

    private static void coluna(EddyTableModel modelo, String titulo) {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn(titulo);
        modelo.addColumn(c);
    }

    /** Fills the profile list and the users' profile combo (administrator first). */
    private void carregarPerfis() {
        dadosPerfis.clear();
        cmbPerfil.removeAllItems();
        cmbPerfil.addItem(valor(0, "ADMINISTRADOR"));
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select id_perfil, nome from perfil where sistema = ? order by nome")) {
            ps.setString(1, sistema);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    dadosPerfis.addElement(valor(rs.getInt(1), rs.getString(2)));
                    cmbPerfil.addItem(valor(rs.getInt(1), rs.getString(2)));
                }
            }
        } catch (Exception e) {
            Util.erro("Não foi possível ler os perfis.", e);
        }
        novoPerfil();
    }

    private static Valor valor(int id, String nome) {
        Valor v = new Valor();
        v.setValor(id);
        v.setAlias(nome);
        return v;
    }

    private void carregarUsuarios() {
        dadosUsuarios.clearRows();
        usuarios.clear();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select u.id_usuario, u.login, u.nome, case when u.id_perfil <= 0 then 'ADMINISTRADOR' else p.nome end"
                + " from usuario u left join perfil p on p.id_perfil = u.id_perfil order by u.login");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                usuarios.add(rs.getInt(1));
                EddyTableModel.Row r = dadosUsuarios.addRow();
                for (int i = 0; i < 3; i++) {
                    r.setCellData(i, rs.getString(i + 2));
                }
            }
        } catch (Exception e) {
            Util.erro("Não foi possível ler os usuários.", e);
        }
        novoUsuario();
    }

    private void novoUsuario() {
        id_usuario = 0;
        tblUsuarios.clearSelection();
        txtLogin.setText("");
        txtNome.setText("");
        txtSenha.setText("");
        cmbPerfil.setSelectedIndex(cmbPerfil.getItemCount() > 1 ? 1 : 0);
    }

    private void selecionarUsuario() {
        int linha = tblUsuarios.getSelectedRow();
        if (linha < 0) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select login, nome, id_perfil from usuario where id_usuario = ?")) {
            id_usuario = usuarios.get(tblUsuarios.convertRowIndexToModel(linha));
            ps.setInt(1, id_usuario);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    txtLogin.setText(rs.getString(1));
                    txtNome.setText(rs.getString(2));
                    txtSenha.setText("");
                    ModeloCadastro.selecionarItemCombo(cmbPerfil, String.valueOf(Math.max(0, rs.getInt(3))));
                }
            }
        } catch (Exception e) {
            Util.erro("Não foi possível ler o usuário.", e);
        }
    }

    /** Inserts or updates the user; a blank password keeps the current one when editing. */
    private void salvarUsuario() {
        String login = txtLogin.getText().trim();
        String senha = new String(txtSenha.getPassword());
        if (login.isEmpty() || (id_usuario == 0 && senha.isEmpty())) {
            Util.mensagemAlerta("Informe o login e a senha do usuário.");
            return;
        }
        try (PreparedStatement existe = acesso.getConexao().prepareStatement(
                "select 1 from usuario where login = ? and id_usuario <> ?")) {
            existe.setString(1, login);
            existe.setInt(2, id_usuario);
            try (ResultSet rs = existe.executeQuery()) {
                if (rs.next()) {
                    Util.mensagemAlerta("Já existe um usuário com o login " + login + ".");
                    return;
                }
            }
            String hash = "encode(sha256(convert_to(?::text, 'UTF8')), 'hex')";
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(id_usuario == 0
                    ? "insert into usuario (login, nome, id_perfil, senha) values (?, ?, ?, " + hash + ")"
                    : "update usuario set login = ?, nome = ?, id_perfil = ?, senha = coalesce(" + hash + ", senha) where id_usuario = ?")) {
                ps.setString(1, login);
                ps.setString(2, txtNome.getText().trim());
                ps.setInt(3, (Integer) ((Valor) cmbPerfil.getSelectedItem()).getValor());
                ps.setString(4, senha.isEmpty() ? null : senha);
                if (id_usuario != 0) {
                    ps.setInt(5, id_usuario);
                }
                ps.executeUpdate();
            }
        } catch (Exception e) {
            Util.erro("Não foi possível salvar o usuário.", e);
            return;
        }
        carregarUsuarios();
    }

    private void excluirUsuario() {
        if (id_usuario == 0 || !Util.confirmado("Deseja excluir o usuário " + txtLogin.getText() + "?")) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("delete from usuario where id_usuario = ?")) {
            ps.setInt(1, id_usuario);
            ps.executeUpdate();
        } catch (Exception e) {
            Util.erro("Não foi possível excluir o usuário.", e);
        }
        carregarUsuarios();
    }

    private void novoPerfil() {
        id_perfil = 0;
        lstPerfis.clearSelection();
        txtNomePerfil.setText("");
        for (int i = 0; i < itens.size(); i++) {
            dadosItens.setValueAt(false, i, 0);
        }
    }

    /** Shows the selected profile's name and checks the items it may use. */
    private void selecionarPerfil() {
        Valor perfil = lstPerfis.getSelectedValue();
        if (perfil == null) {
            return;
        }
        id_perfil = (Integer) perfil.getValor();
        txtNomePerfil.setText(perfil.getAlias());
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "select componente from perfil_permissao where id_perfil = ?")) {
            ps.setInt(1, id_perfil);
            List<String> permitidos = new ArrayList<String>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    permitidos.add(rs.getString(1));
                }
            }
            for (int i = 0; i < itens.size(); i++) {
                dadosItens.setValueAt(permitidos.contains(itens.get(i)), i, 0);
            }
        } catch (Exception e) {
            Util.erro("Não foi possível ler as permissões do perfil.", e);
        }
    }

    /** Saves the profile's name and replaces its permissions by the checked items. */
    private void salvarPerfil() {
        if (tblItens.isEditing()) {
            tblItens.getCellEditor().stopCellEditing();
        }
        String nome = txtNomePerfil.getText().trim();
        if (nome.isEmpty()) {
            Util.mensagemAlerta("Informe o nome do perfil.");
            return;
        }
        try (Connection transacao = acesso.novaTransacao()) {
            try (PreparedStatement ps = transacao.prepareStatement(id_perfil == 0
                    ? "insert into perfil (nome, sistema) values (?, ?) returning id_perfil"
                    : "update perfil set nome = ? where id_perfil = ? returning id_perfil")) {
                ps.setString(1, nome);
                if (id_perfil == 0) {
                    ps.setString(2, sistema);
                } else {
                    ps.setInt(2, id_perfil);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    id_perfil = rs.getInt(1);
                }
            }
            try (PreparedStatement apagar = transacao.prepareStatement("delete from perfil_permissao where id_perfil = ?");
                    PreparedStatement inserir = transacao.prepareStatement("insert into perfil_permissao (id_perfil, componente) values (?, ?)")) {
                apagar.setInt(1, id_perfil);
                apagar.executeUpdate();
                for (int i = 0; i < itens.size(); i++) {
                    if (Boolean.TRUE.equals(dadosItens.getValueAt(i, 0))) {
                        inserir.setInt(1, id_perfil);
                        inserir.setString(2, itens.get(i));
                        inserir.executeUpdate();
                    }
                }
            }
            transacao.commit();
        } catch (Exception e) {
            Util.erro("Não foi possível salvar o perfil.", e);
            return;
        }
        carregarPerfis();
        carregarUsuarios();
    }

    private void excluirPerfil() {
        if (id_perfil == 0 || !Util.confirmado("Deseja excluir o perfil " + txtNomePerfil.getText() + "?")) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("delete from perfil where id_perfil = ?")) {
            ps.setInt(1, id_perfil);
            ps.executeUpdate();
        } catch (Exception e) {
            Util.erro("Não foi possível excluir o perfil.", e);
        }
        carregarPerfis();
        carregarUsuarios();
    }

    private JButton botao(String texto, ActionListener acao) {
        JButton b = new JButton(texto);
        b.addActionListener(acao);
        return b;
    }

    private void initComponents() {
        tabAbas = new JTabbedPane();
        pnlUsuarios = new JPanel();
        scrUsuarios = new JScrollPane();
        tblUsuarios = new JTable(dadosUsuarios);
        lblLogin = new JLabel("Login");
        txtLogin = new JTextField();
        lblNome = new JLabel("Nome");
        txtNome = new JTextField();
        lblSenha = new JLabel("Senha");
        txtSenha = new JPasswordField();
        lblPerfil = new JLabel("Perfil");
        cmbPerfil = new JComboBox<Valor>();
        btnNovo = botao("Novo", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                novoUsuario();
            }
        });
        btnSalvar = botao("Salvar", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarUsuario();
            }
        });
        btnExcluir = botao("Excluir", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excluirUsuario();
            }
        });
        pnlPerfis = new JPanel();
        scrPerfis = new JScrollPane();
        lstPerfis = new JList<Valor>(dadosPerfis);
        lblNomePerfil = new JLabel("Nome do perfil");
        txtNomePerfil = new JTextField();
        scrItens = new JScrollPane();
        tblItens = new JTable(dadosItens);
        btnNovoPerfil = botao("Novo perfil", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                novoPerfil();
            }
        });
        btnSalvarPerfil = botao("Salvar perfil", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarPerfil();
            }
        });
        btnExcluirPerfil = botao("Excluir perfil", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excluirPerfil();
            }
        });

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Usuários e permissões");

        txtLogin.setName("LOGIN");
        txtNome.setName("NOME");
        txtSenha.setName("SENHA");
        cmbPerfil.setName("PERFIL");
        txtNomePerfil.setName("NOME_PERFIL");
        tblUsuarios.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                selecionarUsuario();
            }
        });
        lstPerfis.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                selecionarPerfil();
            }
        });
        scrUsuarios.setViewportView(tblUsuarios);
        scrPerfis.setViewportView(lstPerfis);
        scrItens.setViewportView(tblItens);

        GroupLayout pnlUsuariosLayout = new GroupLayout(pnlUsuarios);
        pnlUsuarios.setLayout(pnlUsuariosLayout);
        pnlUsuariosLayout.setAutocreateGaps(true);
        pnlUsuariosLayout.setAutocreateContainerGaps(true);
        pnlUsuariosLayout.setHorizontalGroup(pnlUsuariosLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrUsuarios, GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE)
            .add(pnlUsuariosLayout.createSequentialGroup()
                .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblLogin)
                    .add(lblSenha))
                .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtLogin, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .add(txtSenha, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNome)
                    .add(lblPerfil))
                .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .add(cmbPerfil, 0, 320, Short.MAX_VALUE)))
            .add(GroupLayout.TRAILING, pnlUsuariosLayout.createSequentialGroup()
                .add(btnNovo)
                .add(btnSalvar)
                .add(btnExcluir))
        );
        pnlUsuariosLayout.setVerticalGroup(pnlUsuariosLayout.createSequentialGroup()
            .add(scrUsuarios, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
            .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblLogin)
                .add(txtLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lblNome)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblSenha)
                .add(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lblPerfil)
                .add(cmbPerfil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlUsuariosLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnNovo)
                .add(btnSalvar)
                .add(btnExcluir))
        );

        GroupLayout pnlPerfisLayout = new GroupLayout(pnlPerfis);
        pnlPerfis.setLayout(pnlPerfisLayout);
        pnlPerfisLayout.setAutocreateGaps(true);
        pnlPerfisLayout.setAutocreateContainerGaps(true);
        pnlPerfisLayout.setHorizontalGroup(pnlPerfisLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlPerfisLayout.createSequentialGroup()
                .add(scrPerfis, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .add(pnlPerfisLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNomePerfil)
                    .add(txtNomePerfil, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                    .add(scrItens, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)))
            .add(GroupLayout.TRAILING, pnlPerfisLayout.createSequentialGroup()
                .add(btnNovoPerfil)
                .add(btnSalvarPerfil)
                .add(btnExcluirPerfil))
        );
        pnlPerfisLayout.setVerticalGroup(pnlPerfisLayout.createSequentialGroup()
            .add(pnlPerfisLayout.createParallelGroup(GroupLayout.LEADING)
                .add(scrPerfis, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .add(pnlPerfisLayout.createSequentialGroup()
                    .add(lblNomePerfil)
                    .add(txtNomePerfil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(scrItens, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlPerfisLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnNovoPerfil)
                .add(btnSalvarPerfil)
                .add(btnExcluirPerfil))
        );

        tabAbas.addTab("Usuários", pnlUsuarios);
        tabAbas.addTab("Perfis", pnlPerfis);
        getContentPane().add(tabAbas, BorderLayout.CENTER);
    }

    private JButton btnExcluir;
    private JButton btnExcluirPerfil;
    private JButton btnNovo;
    private JButton btnNovoPerfil;
    private JButton btnSalvar;
    private JButton btnSalvarPerfil;
    private JComboBox<Valor> cmbPerfil;
    private JLabel lblLogin;
    private JLabel lblNome;
    private JLabel lblNomePerfil;
    private JLabel lblPerfil;
    private JLabel lblSenha;
    private JList<Valor> lstPerfis;
    private JPanel pnlPerfis;
    private JPanel pnlUsuarios;
    private JScrollPane scrItens;
    private JScrollPane scrPerfis;
    private JScrollPane scrUsuarios;
    private JTabbedPane tabAbas;
    private JTable tblItens;
    private JTable tblUsuarios;
    private JTextField txtLogin;
    private JTextField txtNomePerfil;
    private JTextField txtNome;
    private JPasswordField txtSenha;
}

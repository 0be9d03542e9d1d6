/*
 * Stand-in for the maker's form library (not available): the login window, which shows itself.
 * It connects to the database named by the settings (componente.Acesso), runs the
 * structure-update hook and checks the login and password typed against the table USUARIO (the
 * password is kept as its SHA-256 in hexadecimal). The subclass is called back while the window is
 * built (aposInstanciar, where it may add an extra panel with setExtra), after connecting
 * (aposConectar) and, once the password is right, asked whether to go on (permitirLogar) and told
 * who logged in (aposLogar); the window then closes. A wrong login or password is refused with a
 * message.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public abstract class Login2 extends JFrame {

    private final Propriedades propriedades;
    private final ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd;
    private final JTextField txtLogin = new JTextField(25);
    private final JPasswordField txtSenha = new JPasswordField(25);
    private final JPanel pnlExtra = new JPanel(new BorderLayout());
    private String id_orgao;
    private Acesso acesso;
    private Connection transacao;

    protected Login2(String titulo, Propriedades propriedades, String sistema, Versao versao, Versao versaoMinima,
            ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd) {
        super(titulo + " - vers\u00e3o " + versao.getVersao());
        this.propriedades = propriedades;
        this.atualizarEstruturaBd = atualizarEstruturaBd;
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JPanel pnlCampos = new JPanel(new GridLayout(0, 1, 0, 4));
        pnlCampos.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pnlCampos.add(rotulo("Usu\u00e1rio:"));
        pnlCampos.add(txtLogin);
        pnlCampos.add(rotulo("Senha:"));
        pnlCampos.add(txtSenha);
        txtLogin.setName("LOGIN");
        txtSenha.setName("SENHA");
        JButton btnEntrar = new JButton("Entrar");
        btnEntrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                entrar();
            }
        });
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(btnEntrar);
        getRootPane().setDefaultButton(btnEntrar);
        getContentPane().add(pnlCampos, BorderLayout.NORTH);
        getContentPane().add(pnlExtra, BorderLayout.CENTER);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        pack();

        aposInstanciar();
        conectar();
    }

    private static JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", 0, 11));
        return l;
    }

    /** Called once the window is built; the base centres and shows it. */
    protected void aposInstanciar() {
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public abstract void aposConectar(Acesso acesso, Connection transacao);

    public abstract boolean permitirLogar();

    public abstract void aposLogar(Acesso acesso, Connection transacao, int id_usuario, int id_perfil);

    public void setExtra(JPanel extra) {
        pnlExtra.add(extra, BorderLayout.CENTER);
    }

    public Propriedades getPropriedades() {
        return propriedades;
    }

    /** The organ chosen in the extra panel. */
    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }

    /** Connects with the settings, brings the structure up to date and calls aposConectar. */
    private boolean conectar() {
        try {
            Acesso novo = new Acesso(propriedades);
            atualizarEstruturaBd.atualizar(novo);
            transacao = novo.novaTransacao();
            aposConectar(novo, transacao);
            acesso = novo;
            return true;
        } catch (Exception ex) {
            Util.erro("N\u00e3o foi poss\u00edvel conectar ao banco de dados.", ex);
            return false;
        }
    }

    private void entrar() {
        if (acesso == null && !conectar()) {
            return;
        }
        try {
            int[] usuario = autenticar(txtLogin.getText().trim(), new String(txtSenha.getPassword()));
            if (usuario == null) {
                Util.mensagemAlerta("Usu\u00e1rio ou senha inv\u00e1lidos!");
                txtSenha.setText("");
                txtSenha.requestFocus();
            } else if (permitirLogar()) {
                aposLogar(acesso, transacao, usuario[0], usuario[1]);
                transacao.close();
                dispose();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o usu\u00e1rio.", ex);
        }
    }

    /** The user's id and profile, or null when no user has this login and password. */
    private int[] autenticar(String login, String senha) throws SQLException {
        try (PreparedStatement ps = transacao.prepareStatement("select id_usuario, id_perfil from usuario where login = ?"
                + " and senha = encode(sha256(convert_to(?::text, 'UTF8')), 'hex')")) {
            ps.setString(1, login);
            ps.setString(2, senha);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new int[] {rs.getInt(1), rs.getInt(2)} : null;
        }
    }
}

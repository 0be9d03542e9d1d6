/*
 * Builds the engineering module's main window and routes the user from it to report dialogs and
 * register panels. initComponents creates a home panel of clickable shortcuts, a status bar and a
 * four-menu bar, and wires each shortcut and menu item to a handler further down; the constructor
 * must run it before the permission object reads the menu bar. Handlers either open a dialog with
 * the shared connection in acesso, or build a register panel from that connection, the inherited
 * callback and session values in Global, then show it through exibirPanel. Closing asks for
 * confirmation and exits; logoff disposes the frame, disconnects and returns to login.
 */
package engenharia;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import comum.cadastro.Abreviatura;
import comum.cadastro.Bairro;
import comum.cadastro.Cidade;
import comum.cadastro.Imovel;
import comum.cadastro.Logradouro;
import comum.cadastro.pessoa.PadraoConstrucao;
import comum.cadastro.pessoa.Pessoa;
import comum.cadastro.pessoa.Profissao;
import comum.cadastro.pessoa.Religiao;
import comum.cadastro.pessoa.TipoConstrucao;
import comum.cadastro.pessoa.Viabilidade;
import comum.consulta.DlgConsultaRotinaUsuario;
import comum.modelo.FrmPrincipal;

import eddydata.FontePermissaoPadrao;
import eddydata.UsuarioPermissao;
import eddydata.usuario.v2.DlgUsuario;

import engenharia.relatorios.DlgAlvaraConstrucao;
import engenharia.relatorios.DlgDemolicao;
import engenharia.relatorios.DlgHabiteSe;
import engenharia.relatorios.DlgImprimirBairro;
import engenharia.relatorios.DlgImprimirBanco;
import engenharia.relatorios.DlgImprimirCidade;
import engenharia.relatorios.DlgImprimirLogradouro;
import engenharia.relatorios.DlgImprimirPessoa;
import engenharia.relatorios.DlgImprimirProcesso;
import engenharia.relatorios.DlgImprimirProcessoArquivoMorto;
import engenharia.relatorios.DlgImprimirProcessoInteressado;
import engenharia.relatorios.DlgImprimirZona;
import engenharia.relatorios.DlgInformativoObra;
import engenharia.relatorios.DlgRelacaoHabitese;
import engenharia.relatorios.DlgTermoVistoria;
import engenharia.relatorios.DlgUsoSolo;
import engenharia.relatorios.DlgViabilidade;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.painter.MattePainter;

/**
 * Main frame of the module. The base frame supplies setCorpo, setCorpoPadrao, exibirPanel,
 * exibirCorpoPadrao, centralizar and the callback field used by every register panel below; none
 * of these are defined in this class.
 */
public class Principal extends FrmPrincipal {

    /**
     * Connection given at construction and passed unchanged to every dialog and panel opened from
     * here. Logoff closes it through desconectar right after disposing the frame.
     */
    private Acesso acesso;
    /**
     * Built in the constructor from acesso and the current profile, before the frame can receive
     * any user event. cadastroUsuario hands its getPermissao() result to the user dialog.
     */
    private UsuarioPermissao permissao;
    /**
     * Tells formWindowClosed whether a dispose came from logoff (true, keep the JVM alive for the
     * login screen) or from anything else (false, end the process). logoff sets it before asking
     * for confirmation, so it stays true even when the user answers no; a later window close still
     * exits, because that path goes through antesFechar and its own System.exit.
     */
    private boolean fecharLogoff = false;
    private JMenuItem Processos;
    private JMenuItem itmAbreviatura;
    private JMenuItem itmBairro;
    private JMenuItem itmCidade;
    private JMenuItem itmConfiguracoes;
    private JMenuItem itmImovel;
    /**
     * Public, like itmUsuario, the four menus, the menu bar and the shortcut labels, so code
     * outside this class can reach these components directly.
     */
    public JMenuItem itmLogoff;
    private JMenuItem itmLogradouro;
    private JMenuItem itmNotaVersao;
    private JMenuItem itmPessoa;
    private JMenuItem itmProfissao;
    private JMenuItem itmReligiao;
    public JMenuItem itmUsuario;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem10;
    private JMenuItem jMenuItem11;
    private JMenuItem jMenuItem12;
    private JMenuItem jMenuItem13;
    private JMenuItem jMenuItem14;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem16;
    private JMenuItem jMenuItem17;
    private JMenuItem jMenuItem18;
    private JMenuItem jMenuItem19;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem20;
    private JMenuItem jMenuItem24;
    private JMenuItem jMenuItem26;
    private JMenuItem jMenuItem28;
    private JMenuItem jMenuItem29;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem30;
    private JMenuItem jMenuItem31;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem47;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JMenuItem jMenuItem8;
    private JMenuItem jMenuItem9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator14;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JTextPane jTextPane10;
    private JTextPane jTextPane11;
    private JTextPane jTextPane3;
    private JTextPane jTextPane5;
    private JTextPane jTextPane6;
    private JTextPane jTextPane7;
    private JTextPane jTextPane8;
    private JTextPane jTextPane9;
    /**
     * Left titled group, the "Cadastro" column with the address, person and user shortcuts;
     * jXTitledPanel2 and jXTitledPanel3 are stacked to its right.
     */
    private JXTitledPanel jXTitledPanel1;
    private JXTitledPanel jXTitledPanel2;
    private JXTitledPanel jXTitledPanel3;
    public EddyLinkLabel labFornecedor10;
    public EddyLinkLabel labFornecedor11;
    public EddyLinkLabel labFornecedor12;
    public EddyLinkLabel labFornecedor13;
    public EddyLinkLabel labFornecedor14;
    public EddyLinkLabel labFornecedor15;
    public EddyLinkLabel labFornecedor2;
    public EddyLinkLabel labFornecedor3;
    public EddyLinkLabel labFornecedor5;
    public EddyLinkLabel labFornecedor6;
    public EddyLinkLabel labFornecedor7;
    public EddyLinkLabel labFornecedor8;
    public EddyLinkLabel labFornecedor9;
    /**
     * Date at the right end of the status bar; initComponents gives it a placeholder and the
     * constructor replaces it with Util.hoje().
     */
    private JLabel lblData;
    /**
     * Bold red exercise label in the middle of the status bar. The constructor replaces its
     * placeholder with "Exercício: " followed by Global.id_exercicio. It has a click listener, but
     * the handler is empty.
     */
    private JLabel lblExercicio;
    /**
     * Left status label; it receives Global.Usuario.nome once initComponents has created it.
     */
    private JLabel lblUsuario;
    /**
     * Enabled again by exibirCorpoPadrao each time the home panel is shown, together with
     * mnuMovimento.
     */
    public JMenu mnuCadastro;
    public JMenu mnuConfiguracao;
    public JMenu mnuMovimento;
    /**
     * Menu bar that the constructor passes to criarEstrutura. It must be fully built by
     * initComponents first; otherwise the permission structure would be made from an empty or null
     * bar.
     */
    public JMenuBar mnuPrincipal;
    public JMenu mnuRelatorio;
    /**
     * Outer body panel registered with setCorpo. It sits in the centre of the content pane and, at
     * start, holds pnlCorpoPadrao.
     */
    private JPanel pnlCorpo;
    /**
     * Home body registered with setCorpoPadrao. It holds jPanel2, which lays out the three titled
     * shortcut groups.
     */
    private JPanel pnlCorpoPadrao;
    /**
     * Status bar docked at the south of the content pane, holding user, exercise and date labels.
     */
    private JPanel pnlStatusBar;

	/**
	 * Builds the window for a logged-in session. Order matters: initComponents runs first, because
	 * every label, the menu bar and the body panels are null until then. Permissions are built
	 * from the finished menu bar. The size is set and the window centred after the pack done
	 * inside initComponents. The status labels are filled last with session values from Global.
	 */
	public Principal(Acesso acesso) {
        // The base frame gets Global.getParceiro() and a title made of a fixed prefix, the version
        // from Global.versao and the entity name, joined with " - ".
        super(Global.getParceiro(), 
                "Nortesys ENGENHARIA - ver. " + Global.versao.getVersao()
                + " - " + Global.entidade);
        // Stored before initComponents. The listeners it installs call handlers that read acesso,
        // although those handlers only run later, on user events.
        this.acesso = acesso;
        initComponents();
        //Define o nome do usuario corrente
        lblUsuario.setText(Global.Usuario.nome);

        //Permissao de rotina
        permissao = new UsuarioPermissao(false, acesso);
        // Permission data comes from a source built on the same connection and keyed by the
        // current user's profile id in Global.Usuario.id_perfil.
        permissao.setFontePermissao(
            new FontePermissaoPadrao(acesso, Global.Usuario.id_perfil));
        // Reads the menu bar built by initComponents; calling it earlier would hand it a null
        // field.
        permissao.criarEstrutura(mnuPrincipal);
        // Administrators skip both steps below, so every menu item and shortcut keeps the state
        // initComponents gave it.
        if (!Global.administrador) {
            // Receives the whole frame rather than only the menu bar; aplicarPermissoes then
            // applies the rights loaded from the permission source.
            permissao.aplicarEstruturaComponentes(this);
            permissao.aplicarPermissoes();
        }

        //Define o painel de conteudo e o painel principal de conteudo
        setCorpo(pnlCorpo);
        // Both body panels are registered only after initComponents created them, since before
        // that both fields are null.
        setCorpoPadrao(pnlCorpoPadrao);
        
        // Atualiza variaveis de configuracao
        Global.atualizaConfiguracao(acesso);

        //Define caracteristicas do desktop
        setSize(1024, 740);
        // setSize(1024, 740) overrides the size pack chose at the end of initComponents.
        // centralizar comes after it, so centring works from the final 1024x740 size.
        centralizar();

        //exibe parte padrao
        exibirCorpoPadrao();

        //Lança o exercicio
        lblExercicio.setText("Exercício: "+Global.id_exercicio);
        //Lança data do sistema
        lblData.setText(Util.hoje());
    }
    
    /**
     * Shows the home body through the base frame, then enables the Cadastro and Movimento menus;
     * the Relatórios and Manutenção menus are left as they are. The constructor calls it after
     * permissions have been applied, so the two setEnabled(true) calls run after
     * aplicarPermissoes.
     */
    @Override
    public void exibirCorpoPadrao() {
        super.exibirCorpoPadrao();
        mnuCadastro.setEnabled(true);
        mnuMovimento.setEnabled(true);
    }//Fim do método exibirCorpoPadrao 
    
    /**
     * Pure delegation to the base frame. Every register panel here is shown through it with a
     * window title such as "Cidade" or "Exportar IPTU".
     */
    @Override
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
    }//Fim do método exibirPanel
    
    /**
     * Permite efetuar o logoff do Sistema
     */
    private void logoff() {
        // Set before the question is asked. When the user confirms, the windowClosed event that
        // dispose triggers sees true and does not call System.exit.
        fecharLogoff = true;
        // Answering no leaves the frame open and the connection in place; only the flag has
        // changed.
        if (Util.confirmado("Deseja efetuar logoff?")) {
            // dispose comes first. It leads to formWindowClosed, which returns without exiting
            // because the flag is true. The connection is then closed, and Main.exibirLogin
            // reopens the login screen with the stored Global.propriedades.
            dispose();
            //Finaliza a conexao
            acesso.desconectar();
            //Retorna para a tela de login
            Main.exibirLogin(Global.propriedades);
        }//Fim do if
    }//Fim do metodo logoff
    
    /**
     * Permite cadastrar usuarios e suas permissoes
     */
    private void cadastroUsuario() {
        // Opens the user and permission dialog owned by this frame. It receives the connection,
        // the current permission set, the module key "ENGENHARIA", and the current user's profile
        // id, organ id and login.
        DlgUsuario dlg = new DlgUsuario(
            this, acesso, permissao.getPermissao(),
            "ENGENHARIA", Global.Usuario.id_perfil, Global.Orgao.id, Global.Usuario.login);
        dlg.setVisible(true);
    }

    private void exibirAberturaExercicio() {
        // Built with only the connection, with no owner frame, unlike the user and audit dialogs.
        DlgAberturaExercicio dlg = new DlgAberturaExercicio(acesso);
        dlg.setVisible(true);
    } 

    private void exibirDlgConsultaRotinaUsuario() {
        // Audit query dialog limited to the "ENGENHARIA" module and the current exercise id, owned
        // by this frame.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(
            this, acesso, "ENGENHARIA", Global.id_exercicio);
        dlg.setVisible(true);
    }
    
    /**
     * Antes de fechar a aplicacao
     */
    private void antesFechar() {
        // Called from windowClosing. A confirmed answer ends the JVM at once with status 0, so
        // none of the frame's later close handling runs.
        if (Util.confirmado("Deseja realmente sair ?")) {
            System.exit(0);
        } else {
            // A refusal is signalled by throwing, not by returning. The exception with message
            // "Saida cancelada" leaves the windowClosing listener and unwinds past the frame's
            // EXIT_ON_CLOSE default, which a normal return would let run.
            throw new RuntimeException("Saida cancelada");
        }//Fim do if
    }//Fim do método

    /**
     * Creates every component first, then configures them section by section: window behaviour,
     * the home panel with its three titled groups of shortcuts, the status bar, and the four
     * menus. It ends with setJMenuBar and pack. Each shortcut label and menu item gets an
     * anonymous listener that forwards to one named handler method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is instantiated before any is configured or added, so the layout code
        // later in the method can refer to any of them.
        pnlCorpo = new JPanel();
        pnlCorpoPadrao = new JPanel();
        jPanel2 = new JPanel();
        jXTitledPanel1 = new JXTitledPanel();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        labFornecedor2 = new EddyLinkLabel();
        jTextPane3 = new JTextPane();
        jLabel7 = new JLabel();
        jTextPane5 = new JTextPane();
        labFornecedor5 = new EddyLinkLabel();
        labFornecedor6 = new EddyLinkLabel();
        labFornecedor7 = new EddyLinkLabel();
        labFornecedor8 = new EddyLinkLabel();
        labFornecedor15 = new EddyLinkLabel();
        jTextPane11 = new JTextPane();
        jLabel11 = new JLabel();
        jXTitledPanel2 = new JXTitledPanel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jLabel12 = new JLabel();
        labFornecedor3 = new EddyLinkLabel();
        jTextPane6 = new JTextPane();
        jTextPane7 = new JTextPane();
        labFornecedor9 = new EddyLinkLabel();
        jXTitledPanel3 = new JXTitledPanel();
        jPanel4 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        labFornecedor10 = new EddyLinkLabel();
        jTextPane8 = new JTextPane();
        labFornecedor11 = new EddyLinkLabel();
        jTextPane9 = new JTextPane();
        jTextPane10 = new JTextPane();
        labFornecedor12 = new EddyLinkLabel();
        labFornecedor13 = new EddyLinkLabel();
        labFornecedor14 = new EddyLinkLabel();
        pnlStatusBar = new JPanel();
        jPanel9 = new JPanel();
        lblData = new JLabel();
        lblExercicio = new JLabel();
        jSeparator5 = new JSeparator();
        jSeparator9 = new JSeparator();
        lblUsuario = new JLabel();
        mnuPrincipal = new JMenuBar();
        mnuCadastro = new JMenu();
        jMenu1 = new JMenu();
        itmAbreviatura = new JMenuItem();
        itmCidade = new JMenuItem();
        itmBairro = new JMenuItem();
        itmLogradouro = new JMenuItem();
        itmImovel = new JMenuItem();
        jSeparator1 = new JSeparator();
        itmPessoa = new JMenuItem();
        itmProfissao = new JMenuItem();
        itmReligiao = new JMenuItem();
        jSeparator2 = new JSeparator();
        jMenuItem8 = new JMenuItem();
        jMenuItem13 = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuItem17 = new JMenuItem();
        jMenuItem18 = new JMenuItem();
        jMenuItem20 = new JMenuItem();
        mnuMovimento = new JMenu();
        jMenuItem47 = new JMenuItem();
        jMenuItem15 = new JMenuItem();
        mnuRelatorio = new JMenu();
        jMenu2 = new JMenu();
        jMenuItem7 = new JMenuItem();
        jMenuItem11 = new JMenuItem();
        jMenuItem10 = new JMenuItem();
        jMenuItem12 = new JMenuItem();
        jSeparator7 = new JSeparator();
        jMenuItem28 = new JMenuItem();
        jMenuItem30 = new JMenuItem();
        jMenuItem26 = new JMenuItem();
        jMenuItem29 = new JMenuItem();
        jMenuItem24 = new JMenuItem();
        jSeparator8 = new JSeparator();
        jMenuItem5 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenuItem14 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem31 = new JMenuItem();
        jSeparator6 = new JPopupMenu.Separator();
        Processos = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jMenuItem16 = new JMenuItem();
        mnuConfiguracao = new JMenu();
        itmConfiguracoes = new JMenuItem();
        jSeparator4 = new JSeparator();
        itmNotaVersao = new JMenuItem();
        jSeparator14 = new JSeparator();
        jMenuItem19 = new JMenuItem();
        jSeparator3 = new JSeparator();
        itmUsuario = new JMenuItem();
        itmLogoff = new JMenuItem();

        // EXIT_ON_CLOSE is the default action after the windowClosing listener below. That
        // listener either exits first or throws, so the prompt in antesFechar controls whether the
        // process ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        // windowClosing fires on a user close request and drives the exit prompt; windowClosed
        // fires after dispose and is what the logoff path relies on.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Both body panels use BorderLayout, so whatever is added at CENTER fills them completely.
        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setLayout(new BorderLayout());

        pnlCorpoPadrao.setBackground(new Color(255, 255, 255));
        pnlCorpoPadrao.setLayout(new BorderLayout());

        // Transparent, so the white body behind shows through the gaps between the titled groups.
        jPanel2.setOpaque(false);

        jXTitledPanel1.setBackground(new Color(255, 255, 255));
        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setForeground(new Color(255, 255, 255));
        jXTitledPanel1.setTitle("Cadastro");
        // The title gradient goes from light to dark green over a unit height, from y 0 to y 1.
        // The true flag makes the painter stretch that gradient over the whole title bar.
        jXTitledPanel1.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(153, 255, 153), 0, 1, new Color(0, 153, 0)), true));
        // Font style 1 is Font.BOLD; the style 0 used for the descriptions and menu items is
        // Font.PLAIN.
        jXTitledPanel1.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel1.getContentContainer().setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        // Null layout: every child is placed with setBounds in absolute pixels. The panel does not
        // reflow when resized, and moving one entry means editing its coordinates by hand.
        jPanel1.setLayout(null);

        // getResource returns null when the image is not on the classpath, and an ImageIcon built
        // from a null URL throws. So every icon path in this method must exist, or the frame
        // cannot be constructed.
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/img/proponente.png")));
        jPanel1.add(jLabel5);
        // The 48x48 icon at y 120 lines up with the Pessoa link at y 130 and its description at y
        // 140.
        jLabel5.setBounds(20, 120, 48, 48);

        labFornecedor2.setBackground(new Color(255, 255, 255));
        labFornecedor2.setText("Pessoa");
        labFornecedor2.setFont(new Font("Dialog", 1, 11));
        labFornecedor2.setName("PESSOA");
        labFornecedor2.setOpaque(false);
        // Clicking the link opens the person register, the same action as Cadastro > Global >
        // Pessoa.
        labFornecedor2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor2MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor2);
        labFornecedor2.setBounds(80, 130, 90, 14);

        // Description panes are read-only and transparent, so they show as plain wrapped text
        // under each link.
        jTextPane3.setEditable(false);
        jTextPane3.setFont(new Font("Dialog", 0, 11));
        jTextPane3.setText("Informações detalhadas do contribuinte");
        jTextPane3.setOpaque(false);
        jPanel1.add(jTextPane3);
        // A 250x40 box gives roughly two lines of 11-point text before the text is cut off.
        jTextPane3.setBounds(90, 140, 250, 40);

        // 70x70 bounds around a 48-pixel house icon heading the "Endereço" block.
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/img/casas_48.png")));
        jPanel1.add(jLabel7);
        jLabel7.setBounds(10, 10, 70, 70);

        jTextPane5.setEditable(false);
        jTextPane5.setFont(new Font("Dialog", 1, 11));
        jTextPane5.setText("Endereço");
        jTextPane5.setOpaque(false);
        jPanel1.add(jTextPane5);
        jTextPane5.setBounds(80, 10, 80, 20);

        labFornecedor5.setBackground(new Color(255, 255, 255));
        labFornecedor5.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor5.setText("Abreviatura");
        labFornecedor5.setFont(new Font("Dialog", 0, 11));
        labFornecedor5.setName("ABREVIATURA");
        labFornecedor5.setOpaque(false);
        labFornecedor5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor5MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor5);
        // The four address links share x 90 and step down 20 pixels each: Abreviatura at y 30,
        // Cidade 50, Bairro 70, Logradouro 90. A new entry needs its own slot in this sequence.
        labFornecedor5.setBounds(90, 30, 140, 14);

        labFornecedor6.setBackground(new Color(255, 255, 255));
        labFornecedor6.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor6.setText("Logradouro");
        labFornecedor6.setFont(new Font("Dialog", 0, 11));
        labFornecedor6.setName("LOGRADOURO");
        labFornecedor6.setOpaque(false);
        labFornecedor6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor6MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor6);
        labFornecedor6.setBounds(90, 90, 140, 14);

        labFornecedor7.setBackground(new Color(255, 255, 255));
        labFornecedor7.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor7.setText("Cidade");
        labFornecedor7.setFont(new Font("Dialog", 0, 11));
        labFornecedor7.setName("CIDADE");
        labFornecedor7.setOpaque(false);
        labFornecedor7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor7MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor7);
        labFornecedor7.setBounds(90, 50, 140, 14);

        labFornecedor8.setBackground(new Color(255, 255, 255));
        labFornecedor8.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor8.setText("Bairro");
        labFornecedor8.setFont(new Font("Dialog", 0, 11));
        labFornecedor8.setName("BAIRRO");
        labFornecedor8.setOpaque(false);
        labFornecedor8.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor8MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor8);
        labFornecedor8.setBounds(90, 70, 140, 14);

        labFornecedor15.setBackground(new Color(255, 255, 255));
        labFornecedor15.setText("Usuários e permissões");
        labFornecedor15.setFont(new Font("Dialog", 1, 11));
        labFornecedor15.setName("USUARIOS_PERMISSOES");
        labFornecedor15.setOpaque(false);
        // Clicking this link forwards to itmUsuarioActionPerformed, so it opens the same dialog as
        // Manutenção > Usuários e permissões.
        labFornecedor15.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor15MouseClicked(evt);
            }
        });
        jPanel1.add(labFornecedor15);
        labFornecedor15.setBounds(80, 190, 140, 14);

        jTextPane11.setEditable(false);
        jTextPane11.setFont(new Font("Dialog", 0, 11));
        jTextPane11.setText("Cadastro de usuários, perfis e suas respectivas permissões");
        jTextPane11.setOpaque(false);
        jPanel1.add(jTextPane11);
        jTextPane11.setBounds(90, 200, 250, 40);

        jLabel11.setIcon(new ImageIcon(getClass().getResource("/img/usuario_48.png")));
        jPanel1.add(jLabel11);
        jLabel11.setBounds(20, 190, 48, 48);

        // The content container is BorderLayout, so the null-layout panel fills the whole titled
        // group below its title.
        jXTitledPanel1.getContentContainer().add(jPanel1, BorderLayout.CENTER);

        jXTitledPanel2.setBackground(new Color(255, 255, 255));
        jXTitledPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel2.setForeground(new Color(255, 255, 255));
        // Also titled "Cadastro", but no title painter is set, so this group keeps the default
        // title look instead of the green gradient.
        jXTitledPanel2.setTitle("Cadastro");
        jXTitledPanel2.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel2.getContentContainer().setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setLayout(null);

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/obras.png")));
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 10, 48, 48);

        jLabel12.setIcon(new ImageIcon(getClass().getResource("/img/GrupoInformativo48.png")));
        jPanel3.add(jLabel12);
        jLabel12.setBounds(10, 70, 48, 48);

        labFornecedor3.setBackground(new Color(255, 255, 255));
        labFornecedor3.setText("Obras");
        labFornecedor3.setFont(new Font("Dialog", 1, 11));
        labFornecedor3.setName("OBRAS");
        labFornecedor3.setOpaque(false);
        labFornecedor3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor3MouseClicked(evt);
            }
        });
        jPanel3.add(labFornecedor3);
        // The Obras link and the Grupo Informativo link at y 80 each sit beside their 48-pixel
        // icons at y 10 and y 70.
        labFornecedor3.setBounds(60, 10, 90, 14);

        jTextPane6.setEditable(false);
        jTextPane6.setFont(new Font("Dialog", 0, 11));
        jTextPane6.setText("Manutenção do cadastro de Obras");
        jTextPane6.setOpaque(false);
        jPanel3.add(jTextPane6);
        jTextPane6.setBounds(60, 20, 250, 40);

        jTextPane7.setEditable(false);
        jTextPane7.setFont(new Font("Dialog", 0, 11));
        jTextPane7.setText("Manutenção de Grupo  Informativo");
        jTextPane7.setOpaque(false);
        jPanel3.add(jTextPane7);
        jTextPane7.setBounds(60, 90, 250, 40);

        labFornecedor9.setBackground(new Color(255, 255, 255));
        labFornecedor9.setText("Grupo Informativo");
        labFornecedor9.setFont(new Font("Dialog", 1, 11));
        labFornecedor9.setName("GRUPO_INFORMATIVO");
        labFornecedor9.setOpaque(false);
        // Opens the informative group dialog, the same as the Cadastro menu's "Grupo Informativo"
        // item.
        labFornecedor9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor9MouseClicked(evt);
            }
        });
        jPanel3.add(labFornecedor9);
        labFornecedor9.setBounds(60, 80, 180, 14);

        jXTitledPanel2.getContentContainer().add(jPanel3, BorderLayout.CENTER);

        jXTitledPanel3.setBackground(new Color(255, 255, 255));
        jXTitledPanel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel3.setForeground(new Color(255, 255, 255));
        jXTitledPanel3.setTitle("Relatórios");
        // Same gradient layout as the first group, but in red tones for the reports group.
        jXTitledPanel3.setTitlePainter(new MattePainter(new GradientPaint(0, 0, new Color(255, 204, 204), 0, 1, new Color(204, 0, 0)), true));
        jXTitledPanel3.setTitleFont(new Font("Tahoma", 1, 12));
        jXTitledPanel3.getContentContainer().setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setLayout(null);

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/img/documento.png")));
        jPanel4.add(jLabel8);
        jLabel8.setBounds(10, 10, 48, 48);

        jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/debug_48.png")));
        jPanel4.add(jLabel9);
        // The Auditoria icon sits at y 160, below the three report links, which end at y 130.
        jLabel9.setBounds(10, 160, 48, 48);

        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/extrato.png")));
        jPanel4.add(jLabel10);
        jLabel10.setBounds(10, 70, 48, 48);

        labFornecedor10.setBackground(new Color(255, 255, 255));
        labFornecedor10.setText("Habite-se");
        labFornecedor10.setFont(new Font("Dialog", 1, 11));
        labFornecedor10.setName("HABITESE");
        labFornecedor10.setOpaque(false);
        labFornecedor10.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor10MouseClicked(evt);
            }
        });
        jPanel4.add(labFornecedor10);
        labFornecedor10.setBounds(60, 10, 150, 14);

        jTextPane8.setEditable(false);
        jTextPane8.setFont(new Font("Dialog", 0, 11));
        jTextPane8.setText("Impressão de relatorio do Habite-se");
        jTextPane8.setOpaque(false);
        jPanel4.add(jTextPane8);
        jTextPane8.setBounds(60, 20, 250, 40);

        labFornecedor11.setBackground(new Color(255, 255, 255));
        labFornecedor11.setText("Auditoria");
        labFornecedor11.setFont(new Font("Dialog", 1, 11));
        labFornecedor11.setName("AUDITORIA");
        labFornecedor11.setOpaque(false);
        // Forwards to jMenuItem19ActionPerformed, which is also the handler of Manutenção >
        // Auditoria.
        labFornecedor11.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor11MouseClicked(evt);
            }
        });
        jPanel4.add(labFornecedor11);
        labFornecedor11.setBounds(70, 160, 210, 14);

        jTextPane9.setEditable(false);
        jTextPane9.setFont(new Font("Dialog", 0, 11));
        jTextPane9.setText("Visualização do histórico de alterações feitas pelos usuários");
        jTextPane9.setOpaque(false);
        jPanel4.add(jTextPane9);
        jTextPane9.setBounds(70, 170, 250, 40);

        jTextPane10.setEditable(false);
        jTextPane10.setFont(new Font("Dialog", 1, 11));
        jTextPane10.setText("Relatórios");
        jTextPane10.setOpaque(false);
        jPanel4.add(jTextPane10);
        jTextPane10.setBounds(60, 70, 80, 20);

        labFornecedor12.setBackground(new Color(255, 255, 255));
        labFornecedor12.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor12.setText("Informativo da obra");
        labFornecedor12.setFont(new Font("Dialog", 0, 11));
        // The three bulleted report links at x 80 (y 90, 110, 130) open the same dialogs as
        // Relatórios > Informativo de Obra, Administrativos > Alvará de Construção and Termo de
        // Vistoria.
        labFornecedor12.setName("ABREVIATURA");
        labFornecedor12.setOpaque(false);
        labFornecedor12.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor12MouseClicked(evt);
            }
        });
        jPanel4.add(labFornecedor12);
        labFornecedor12.setBounds(80, 90, 140, 14);

        labFornecedor13.setBackground(new Color(255, 255, 255));
        labFornecedor13.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor13.setText("Alvará de construção");
        labFornecedor13.setFont(new Font("Dialog", 0, 11));
        labFornecedor13.setName("CIDADE");
        labFornecedor13.setOpaque(false);
        labFornecedor13.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor13MouseClicked(evt);
            }
        });
        jPanel4.add(labFornecedor13);
        labFornecedor13.setBounds(80, 110, 140, 14);

        labFornecedor14.setBackground(new Color(255, 255, 255));
        labFornecedor14.setIcon(new ImageIcon(getClass().getResource("/img/topico.png")));
        labFornecedor14.setText("Termo de vistoria");
        labFornecedor14.setFont(new Font("Dialog", 0, 11));
        labFornecedor14.setName("BAIRRO");
        labFornecedor14.setOpaque(false);
        labFornecedor14.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labFornecedor14MouseClicked(evt);
            }
        });
        jPanel4.add(labFornecedor14);
        labFornecedor14.setBounds(80, 130, 140, 14);

        jXTitledPanel3.getContentContainer().add(jPanel4, BorderLayout.CENTER);

        // Horizontal layout: the left group is fixed at 367 pixels after the container gap. The
        // right column holds groups two and three at preferred widths 413 and 417, growing without
        // limit, followed by a 12-pixel margin. Any extra window width goes to the right column
        // only.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(jXTitledPanel3, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE))
                .add(12, 12, 12))
        );
        // Vertical layout: the left group prefers 431 pixels and stretches. The right column
        // stacks group two (175) and group three (252) with a related gap, both stretching. That
        // gives a preferred right-column height of 427 plus the gap.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel2, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jXTitledPanel3, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Nesting is content pane > pnlCorpo > pnlCorpoPadrao > jPanel2 > the three titled groups.
        pnlCorpoPadrao.add(jPanel2, BorderLayout.CENTER);

        pnlCorpo.add(pnlCorpoPadrao, BorderLayout.CENTER);

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlStatusBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new Color(99, 130, 191), new Color(255, 255, 255)));
        // BorderLayout's SOUTH slot keeps only the preferred height of 20 pixels and stretches the
        // width across the frame, so the 100 has no effect.
        pnlStatusBar.setPreferredSize(new Dimension(100, 20));

        jPanel9.setOpaque(false);

        lblData.setFont(new Font("Arial", 0, 11));
        lblData.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder only; the constructor writes the real date after initComponents returns.
        lblData.setText("00/00/0000");

        lblExercicio.setFont(new Font("Arial", 1, 11));
        lblExercicio.setForeground(new Color(255, 0, 0));
        lblExercicio.setHorizontalAlignment(SwingConstants.CENTER);
        lblExercicio.setText("xxxxxx");
        // Click events reach lblExercicioMouseClicked, which does nothing.
        lblExercicio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblExercicioMouseClicked(evt);
            }
        });

        jSeparator5.setOrientation(SwingConstants.VERTICAL);

        jSeparator9.setOrientation(SwingConstants.VERTICAL);

        lblUsuario.setFont(new Font("Arial", 0, 11));
        lblUsuario.setHorizontalAlignment(SwingConstants.LEFT);
        lblUsuario.setText("USUARIO");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Status row: the user label starts at 260 pixels and takes any extra width. Two 2-pixel
        // vertical separators flank the exercise label, fixed at 444, and the date, fixed at 68.
        // Widening the window only widens the user name area.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblUsuario, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblExercicio, GroupLayout.PREFERRED_SIZE, 444, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblData, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Every item shares one vertical band and stretches to the status bar height, with a
        // container gap below.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblUsuario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jSeparator9)
                    .add(jSeparator5)
                    .add(lblExercicio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // jPanel9 fills the status bar horizontally and vertically, leaving a container gap under
        // it.
        GroupLayout pnlStatusBarLayout = new GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlStatusBar, BorderLayout.SOUTH);

        // Alt+C opens the menu. The name "CADASTRO", like the other setName strings, is what
        // getName returns for the component.
        mnuCadastro.setMnemonic('C');
        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(new Font("SansSerif", 0, 11));
        mnuCadastro.setName("CADASTRO");
        // JMenu action events go to mnuCadastroActionPerformed, which is empty; the items inside
        // carry their own listeners.
        mnuCadastro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCadastroActionPerformed(evt);
            }
        });

        // The "Global" submenu groups the address registers, then, after a separator, the person,
        // profession and religion registers.
        jMenu1.setText("Global");
        jMenu1.setFont(new Font("SansSerif", 0, 11));

        itmAbreviatura.setFont(new Font("SansSerif", 0, 11));
        itmAbreviatura.setText("Abreviatura");
        itmAbreviatura.setName("ABREVIATURA");
        itmAbreviatura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmAbreviaturaActionPerformed(evt);
            }
        });
        jMenu1.add(itmAbreviatura);

        itmCidade.setFont(new Font("SansSerif", 0, 11));
        itmCidade.setText("Cidade");
        itmCidade.setName("CIDADE");
        itmCidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmCidadeActionPerformed(evt);
            }
        });
        jMenu1.add(itmCidade);

        itmBairro.setFont(new Font("SansSerif", 0, 11));
        itmBairro.setText("Bairro");
        itmBairro.setName("BAIRRO");
        itmBairro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmBairroActionPerformed(evt);
            }
        });
        jMenu1.add(itmBairro);

        itmLogradouro.setFont(new Font("SansSerif", 0, 11));
        itmLogradouro.setText("Logradouro");
        itmLogradouro.setName("LOGRADOURO");
        itmLogradouro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmLogradouroActionPerformed(evt);
            }
        });
        jMenu1.add(itmLogradouro);

        itmImovel.setFont(new Font("SansSerif", 0, 11));
        itmImovel.setText("Imóvel");
        itmImovel.setName("IMOVEL");
        itmImovel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmImovelActionPerformed(evt);
            }
        });
        jMenu1.add(itmImovel);

        jMenu1.add(jSeparator1);

        itmPessoa.setFont(new Font("SansSerif", 0, 11));
        itmPessoa.setText("Pessoa");
        itmPessoa.setName("PESSOA");
        itmPessoa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmPessoaActionPerformed(evt);
            }
        });
        jMenu1.add(itmPessoa);

        itmProfissao.setFont(new Font("SansSerif", 0, 11));
        itmProfissao.setText("Profissão");
        itmProfissao.setName("PROFISSAO");
        itmProfissao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmProfissaoActionPerformed(evt);
            }
        });
        jMenu1.add(itmProfissao);

        itmReligiao.setFont(new Font("SansSerif", 0, 11));
        itmReligiao.setText("Religião");
        itmReligiao.setName("RELIGIAO");
        itmReligiao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmReligiaoActionPerformed(evt);
            }
        });
        jMenu1.add(itmReligiao);

        mnuCadastro.add(jMenu1);
        mnuCadastro.add(jSeparator2);

        jMenuItem8.setFont(new Font("Dialog", 0, 11));
        // setLabel is the older form of setText on menu items and sets the same text.
        jMenuItem8.setLabel("Grupo Informativo");
        jMenuItem8.setName("GRUPO_INFORMATIVO");
        jMenuItem8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem8);

        // Opens the viabilidade register panel. This is separate from the "Certidão de
        // Viabilidade" item under Relatórios, which opens a print dialog.
        jMenuItem13.setFont(new Font("Dialog", 0, 11));
        jMenuItem13.setText("Cadastro de viabilidade");
        jMenuItem13.setName("CADASTRO_VIABILIDADE");
        jMenuItem13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem13ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem13);

        jMenuItem6.setFont(new Font("Dialog", 0, 11));
        jMenuItem6.setText("Tipo da construção");
        jMenuItem6.setName("TIPO_CONSTRUCAO");
        jMenuItem6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem6);

        jMenuItem9.setFont(new Font("Dialog", 0, 11));
        jMenuItem9.setText("Padrão da construção");
        jMenuItem9.setName("PADRAO_CONSTRUCAO");
        jMenuItem9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem9);

        jMenuItem3.setFont(new Font("Dialog", 0, 11));
        jMenuItem3.setText("Obras");
        jMenuItem3.setName("OBRAS");
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem3);

        // Zona, Banco and Informativo build their panels inline in their handlers instead of going
        // through a cadastro helper method.
        jMenuItem17.setFont(new Font("Dialog", 0, 11));
        jMenuItem17.setText("Zona");
        jMenuItem17.setName("ZONA");
        jMenuItem17.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem17ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem17);

        jMenuItem18.setFont(new Font("Dialog", 0, 11));
        jMenuItem18.setText("Banco");
        jMenuItem18.setName("BANCO");
        jMenuItem18.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem18ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem18);

        jMenuItem20.setFont(new Font("Dialog", 0, 11));
        jMenuItem20.setText("Informativo");
        jMenuItem20.setName("INFORMATIVO");
        jMenuItem20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem20ActionPerformed(evt);
            }
        });
        mnuCadastro.add(jMenuItem20);

        mnuPrincipal.add(mnuCadastro);

        mnuMovimento.setText("Movimento");
        mnuMovimento.setFont(new Font("SansSerif", 0, 11));
        mnuMovimento.setName("MOVIMENTO");
        mnuMovimento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMovimentoActionPerformed(evt);
            }
        });

        jMenuItem47.setFont(new Font("Dialog", 0, 11));
        jMenuItem47.setText("Exercício");
        // This is the only action in Movimento besides the IPTU export; it opens the exercise
        // dialog.
        jMenuItem47.setName("ABERTURA_EXERCICIO");
        jMenuItem47.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem47ActionPerformed(evt);
            }
        });
        mnuMovimento.add(jMenuItem47);

        jMenuItem15.setFont(new Font("Dialog", 0, 11));
        jMenuItem15.setText("Exportar para IPTU");
        jMenuItem15.setName("EXPORTAR_IPTU");
        jMenuItem15.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem15ActionPerformed(evt);
            }
        });
        mnuMovimento.add(jMenuItem15);

        mnuPrincipal.add(mnuMovimento);

        mnuRelatorio.setText("Relatórios");
        mnuRelatorio.setFont(new Font("SansSerif", 0, 11));
        mnuRelatorio.setName("RELATORIO");
        mnuRelatorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuRelatorioActionPerformed(evt);
            }
        });

        jMenu2.setText("Administrativos");
        jMenu2.setFont(new Font("SansSerif", 0, 11));

        // None of the four Administrativos items get a setName call, unlike most items in the
        // other menus.
        jMenuItem7.setFont(new Font("Dialog", 0, 11));
        jMenuItem7.setText("Alvará de Construção");
        jMenuItem7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem7);

        jMenuItem11.setFont(new Font("SansSerif", 0, 11));
        jMenuItem11.setText("Alvará de Demolição");
        jMenuItem11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem11);

        jMenuItem10.setFont(new Font("SansSerif", 0, 11));
        jMenuItem10.setText("Certidão de Viabilidade");
        jMenuItem10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem10);

        jMenuItem12.setFont(new Font("SansSerif", 0, 11));
        jMenuItem12.setText("Certidão e Diretrizes de Uso do Solo");
        jMenuItem12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem12ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem12);

        mnuRelatorio.add(jMenu2);
        mnuRelatorio.add(jSeparator7);

        jMenuItem28.setFont(new Font("SansSerif", 0, 11));
        jMenuItem28.setText("Bairros");
        jMenuItem28.setName("BAIRROS");
        // The "Bairros" item forwards to jMenuItem27ActionPerformed, which opens the bairro
        // report. Handler names here do not match item names.
        jMenuItem28.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem27ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem28);

        jMenuItem30.setFont(new Font("SansSerif", 0, 11));
        jMenuItem30.setText("Bancos");
        jMenuItem30.setName("BANCOS");
        jMenuItem30.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem30ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem30);

        jMenuItem26.setFont(new Font("SansSerif", 0, 11));
        jMenuItem26.setText("Cidades");
        jMenuItem26.setName("CIDADES");
        jMenuItem26.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem26ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem26);

        jMenuItem29.setFont(new Font("SansSerif", 0, 11));
        jMenuItem29.setText("Logradouros");
        jMenuItem29.setName("LOGRADOUROS");
        // The "Logradouros" item forwards to jMenuItem28ActionPerformed, which opens the
        // logradouro report, not to a handler named after jMenuItem29.
        jMenuItem29.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem28ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem29);

        jMenuItem24.setFont(new Font("SansSerif", 0, 11));
        jMenuItem24.setText("Zonas");
        jMenuItem24.setName("ZONAS");
        jMenuItem24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem24ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem24);
        mnuRelatorio.add(jSeparator8);

        jMenuItem5.setFont(new Font("Dialog", 0, 11));
        // The text is set with setLabel, as for Grupo Informativo; the item opens the Habite-se
        // dialog, the same one as the home panel's Habite-se link.
        jMenuItem5.setLabel("Habite-Se");
        jMenuItem5.setName("HABITESE");
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem5);

        jMenuItem2.setFont(new Font("Dialog", 0, 11));
        jMenuItem2.setText("Informativo de Obra");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem2);

        jMenuItem14.setFont(new Font("Dialog", 0, 11));
        jMenuItem14.setText("Relação de Processos");
        jMenuItem14.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem14ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem14);

        jMenuItem4.setFont(new Font("Dialog", 0, 11));
        jMenuItem4.setText("Termo de Vistoria");
        jMenuItem4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem4);

        jMenuItem31.setFont(new Font("SansSerif", 0, 11));
        jMenuItem31.setText("Pessoas");
        jMenuItem31.setName("PESSOAS");
        jMenuItem31.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem31ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem31);
        mnuRelatorio.add(jSeparator6);

        Processos.setFont(new Font("Dialog", 0, 11));
        Processos.setText("Processos");
        Processos.setName("");
        // "Processos" opens the report of processes by interested party, and the next item opens
        // the report of processes in the archive.
        Processos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ProcessosActionPerformed(evt);
            }
        });
        mnuRelatorio.add(Processos);

        jMenuItem1.setFont(new Font("Dialog", 0, 11));
        jMenuItem1.setText("Processos no arquivo morto");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem1);

        jMenuItem16.setFont(new Font("Dialog", 0, 11));
        jMenuItem16.setText("Relação de Habite-se");
        jMenuItem16.setName("HABITESE");
        // Opens the Relação de Habite-se dialog, owned by this frame, which is a different dialog
        // from the Habite-se item above.
        jMenuItem16.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem16ActionPerformed(evt);
            }
        });
        mnuRelatorio.add(jMenuItem16);

        mnuPrincipal.add(mnuRelatorio);

        // The menu shown as "Manutenção" is held in the mnuConfiguracao field, with the name
        // "MANUTENCAO".
        mnuConfiguracao.setText("Manutenção");
        mnuConfiguracao.setFont(new Font("SansSerif", 0, 11));
        mnuConfiguracao.setName("MANUTENCAO");
        mnuConfiguracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuConfiguracaoActionPerformed(evt);
            }
        });

        itmConfiguracoes.setFont(new Font("SansSerif", 0, 11));
        itmConfiguracoes.setText("Configurações");
        itmConfiguracoes.setName("CONFIGURACOES");
        itmConfiguracoes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmConfiguracoesActionPerformed(evt);
            }
        });
        mnuConfiguracao.add(itmConfiguracoes);
        mnuConfiguracao.add(jSeparator4);

        itmNotaVersao.setFont(new Font("SansSerif", 0, 11));
        itmNotaVersao.setText("Notas da versão");
        itmNotaVersao.setName("NOTA_VERSAO");
        itmNotaVersao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmNotaVersaoActionPerformed(evt);
            }
        });
        mnuConfiguracao.add(itmNotaVersao);
        mnuConfiguracao.add(jSeparator14);

        jMenuItem19.setFont(new Font("SansSerif", 0, 11));
        jMenuItem19.setText("Auditoria");
        jMenuItem19.setName("AUDITORIA");
        jMenuItem19.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem19ActionPerformed(evt);
            }
        });
        mnuConfiguracao.add(jMenuItem19);
        mnuConfiguracao.add(jSeparator3);

        itmUsuario.setFont(new Font("SansSerif", 0, 11));
        itmUsuario.setText("Usuários e permissões");
        itmUsuario.setName("USUARIOS_PERMISSOES");
        itmUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmUsuarioActionPerformed(evt);
            }
        });
        // Same action as the home panel's "Usuários e permissões" link.
        mnuConfiguracao.add(itmUsuario);

        itmLogoff.setFont(new Font("SansSerif", 0, 11));
        itmLogoff.setText("Efetuar logoff");
        itmLogoff.setName("LOGOFF");
        // The only route to logoff; it sets fecharLogoff through logoff().
        itmLogoff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itmLogoffActionPerformed(evt);
            }
        });
        mnuConfiguracao.add(itmLogoff);

        mnuPrincipal.add(mnuConfiguracao);

        // The menu bar is attached here, and its complete tree is what the constructor later hands
        // to criarEstrutura.
        setJMenuBar(mnuPrincipal);

        // pack sizes the frame to the preferred sizes computed above; the constructor then
        // replaces that with a fixed 1024x740.
        pack();
    }//GEN-END:initComponents

    /**
     * Empty; the Movimento menu itself has no action beyond opening.
     */
    private void mnuMovimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuMovimentoActionPerformed
    }//GEN-LAST:event_mnuMovimentoActionPerformed

    /**
     * Also reached from labFornecedor15MouseClicked with a null event, which is harmless because
     * the event is never read.
     */
    private void itmUsuarioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmUsuarioActionPerformed
        cadastroUsuario();
    }//GEN-LAST:event_itmUsuarioActionPerformed

    private void itmNotaVersaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmNotaVersaoActionPerformed
        // Each click builds a new release notes dialog owned by this frame; nothing is cached.
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }//GEN-LAST:event_itmNotaVersaoActionPerformed

    private void itmLogoffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLogoffActionPerformed
        logoff();
    }//GEN-LAST:event_itmLogoffActionPerformed

    /**
     * Opens the religion cadastro.
     */
    private void itmReligiaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmReligiaoActionPerformed
        cadastroReligiao();
    }//GEN-LAST:event_itmReligiaoActionPerformed

    private void mnuConfiguracaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuConfiguracaoActionPerformed
    }//GEN-LAST:event_mnuConfiguracaoActionPerformed

    private void itmProfissaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmProfissaoActionPerformed
        cadastroProfissao();
    }//GEN-LAST:event_itmProfissaoActionPerformed

    private void itmImovelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmImovelActionPerformed
        cadastroImovel();
    }//GEN-LAST:event_itmImovelActionPerformed

    private void lblExercicioMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblExercicioMouseClicked
    }//GEN-LAST:event_lblExercicioMouseClicked

    private void itmBairroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmBairroActionPerformed
        cadastroBairro();
    }//GEN-LAST:event_itmBairroActionPerformed

    private void itmAbreviaturaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmAbreviaturaActionPerformed
        cadastroAbreviatura();
    }//GEN-LAST:event_itmAbreviaturaActionPerformed

    private void itmCidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCidadeActionPerformed
        cadastroCidade();
    }//GEN-LAST:event_itmCidadeActionPerformed

    /**
     * Runs after dispose. Only logoff sets fecharLogoff, so any other dispose ends the process
     * here. After logoff it returns and leaves the JVM running, because Main.exibirLogin has a new
     * window to show.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (!fecharLogoff) {
            System.exit(0);
        }//Fim do if
    }//GEN-LAST:event_formWindowClosed

    private void itmLogradouroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmLogradouroActionPerformed
        cadastroLogradouro();
    }//GEN-LAST:event_itmLogradouroActionPerformed

    private void itmPessoaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmPessoaActionPerformed
        cadastroPessoa();
    }//GEN-LAST:event_itmPessoaActionPerformed

    /**
     * Opens the system configuration panel, the same as the public exibirConfSistema.
     */
    private void itmConfiguracoesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmConfiguracoesActionPerformed
        exibirConfSistema();
    }//GEN-LAST:event_itmConfiguracoesActionPerformed

    /**
     * Each report handler builds a fresh dialog from the connection alone and shows it; none keeps
     * a reference afterwards.
     */
    private void jMenuItem11ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem11ActionPerformed
        DlgDemolicao dlg = new DlgDemolicao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem11ActionPerformed

    /**
     * Shared by Manutenção > Auditoria and, with a null event, the home panel's Auditoria link.
     */
    private void jMenuItem19ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem19ActionPerformed
        exibirDlgConsultaRotinaUsuario();
    }//GEN-LAST:event_jMenuItem19ActionPerformed

    private void jMenuItem24ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem24ActionPerformed
        DlgImprimirZona dlg = new DlgImprimirZona(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem24ActionPerformed

    private void jMenuItem26ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem26ActionPerformed
        DlgImprimirCidade dlg = new DlgImprimirCidade(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem26ActionPerformed

    /**
     * Reached from the "Bairros" report item, as wired in initComponents.
     */
    private void jMenuItem27ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem27ActionPerformed
        DlgImprimirBairro dlg = new DlgImprimirBairro(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem27ActionPerformed

    /**
     * Reached from the "Logradouros" report item (jMenuItem29).
     */
    private void jMenuItem28ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem28ActionPerformed
        DlgImprimirLogradouro dlg = new DlgImprimirLogradouro(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem28ActionPerformed

    /**
     * Opens the bank report dialog, reached from the "Bancos" report item.
     */
    private void jMenuItem30ActionPerformed(ActionEvent evt) {
        DlgImprimirBanco dlg = new DlgImprimirBanco(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem31ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem31ActionPerformed
        DlgImprimirPessoa dlg = new DlgImprimirPessoa(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem31ActionPerformed

    /**
     * The home panel links below reuse the same helpers as the Cadastro > Global menu items, so
     * both routes open the same panels.
     */
    private void labFornecedor2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor2MouseClicked
        cadastroPessoa();
    }//GEN-LAST:event_labFornecedor2MouseClicked

    private void labFornecedor5MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor5MouseClicked
        cadastroAbreviatura();
    }//GEN-LAST:event_labFornecedor5MouseClicked

    private void labFornecedor6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor6MouseClicked
        cadastroLogradouro();
    }//GEN-LAST:event_labFornecedor6MouseClicked

    private void labFornecedor7MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor7MouseClicked
        cadastroCidade();
    }//GEN-LAST:event_labFornecedor7MouseClicked

    private void labFornecedor8MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor8MouseClicked
        cadastroBairro();
    }//GEN-LAST:event_labFornecedor8MouseClicked

    private void labFornecedor9MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor9MouseClicked
        // Same dialog as jMenuItem8ActionPerformed, owned by this frame.
        DlgInformativoGrupoCad dlg = new DlgInformativoGrupoCad(this, acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_labFornecedor9MouseClicked

    private void labFornecedor11MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor11MouseClicked
        // Passes null because jMenuItem19ActionPerformed ignores its event and only opens the
        // audit dialog.
        jMenuItem19ActionPerformed(null);
    }//GEN-LAST:event_labFornecedor11MouseClicked

    private void labFornecedor15MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labFornecedor15MouseClicked
        itmUsuarioActionPerformed(null);
    }//GEN-LAST:event_labFornecedor15MouseClicked

    /**
     * Delegates to antesFechar, which either exits the JVM or throws to stop the close.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        //Executa antes de fechar
        antesFechar();
    }//GEN-LAST:event_formWindowClosing

    private void jMenuItem47ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem47ActionPerformed
        exibirAberturaExercicio();
    }//GEN-LAST:event_jMenuItem47ActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // Same dialog as the home panel link labFornecedor12.
        DlgInformativoObra dlg = new DlgInformativoObra(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        cadastroObras();
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    /**
     * Built only from the connection and the inherited callback, without the login and
     * administrator flag that most other registers receive.
     */
    private void jMenuItem17ActionPerformed(ActionEvent evt) {
        Zona zon = new Zona(acesso, callback);
        exibirPanel(zon, "Zona");
        // Focus is requested after exibirPanel, so the panel is already placed in the frame; a
        // component that is not showing cannot take focus.
        zon.requestFocus();
    }

    private void jMenuItem18ActionPerformed(ActionEvent evt) {
        // Bank register with the connection, callback, current login, module key "ENGENHARIA" and
        // administrator flag, shown under the title "Banco".
        Banco ban = new Banco(acesso, callback, Global.Usuario.login, "ENGENHARIA", Global.administrador);
        exibirPanel(ban, "Banco");
        ban.requestFocus();
    }

    private void jMenuItem20ActionPerformed(ActionEvent evt) {
        // Same shape as the Zona handler: connection and callback only, titled "Informativo".
        Informativo inf = new Informativo(acesso, callback);
        exibirPanel(inf, "Informativo");
        inf.requestFocus();
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        DlgTermoVistoria dlg = new DlgTermoVistoria(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jMenuItem5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        DlgHabiteSe dlg = new DlgHabiteSe(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem7ActionPerformed
        DlgAlvaraConstrucao dlg = new DlgAlvaraConstrucao(acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem7ActionPerformed

    private void jMenuItem8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
        DlgInformativoGrupoCad dlg = new DlgInformativoGrupoCad(this, acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_jMenuItem8ActionPerformed

    /**
     * Same dialog as Relatórios > Informativo de Obra.
     */
    private void labFornecedor12MouseClicked(MouseEvent evt) {
        DlgInformativoObra dlg = new DlgInformativoObra(acesso);
        dlg.setVisible(true);
    }

    /**
     * Same dialog as Relatórios > Administrativos > Alvará de Construção.
     */
    private void labFornecedor13MouseClicked(MouseEvent evt) {
        DlgAlvaraConstrucao dlg = new DlgAlvaraConstrucao(acesso);
        dlg.setVisible(true);
    }

    /**
     * Same dialog as Relatórios > Termo de Vistoria.
     */
    private void labFornecedor14MouseClicked(MouseEvent evt) {
        DlgTermoVistoria dlg = new DlgTermoVistoria(acesso);
        dlg.setVisible(true);
    }

    /**
     * Empty; the items of the Cadastro menu handle their own actions.
     */
    private void mnuCadastroActionPerformed(ActionEvent evt) {
    }

    private void labFornecedor3MouseClicked(MouseEvent evt) {
        cadastroObras();
    }

    /**
     * Same dialog as Relatórios > Habite-Se.
     */
    private void labFornecedor10MouseClicked(MouseEvent evt) {
        DlgHabiteSe dlg = new DlgHabiteSe(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem10ActionPerformed(ActionEvent evt) {
        // Print dialog for the viabilidade certificate; the register of viabilidade records is
        // cadastroViabilidade.
        DlgViabilidade dlg = new DlgViabilidade(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem12ActionPerformed(ActionEvent evt) {
        DlgUsoSolo dlg = new DlgUsoSolo(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem6ActionPerformed(ActionEvent evt) {
        cadastroTipoConstrucao();
    }

    private void jMenuItem9ActionPerformed(ActionEvent evt) {
        cadastroPadraoConstrucao();
    }

    private void jMenuItem13ActionPerformed(ActionEvent evt) {
        cadastroViabilidade();
    }

    private void jMenuItem14ActionPerformed(ActionEvent evt) {
        // "Relação de Processos" report, different from the dialogs opened by the "Processos" and
        // archive items.
        DlgImprimirProcesso dlg = new DlgImprimirProcesso(acesso);
        dlg.setVisible(true);
    }

    private void mnuRelatorioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuRelatorioActionPerformed
    }//GEN-LAST:event_mnuRelatorioActionPerformed

    private void ProcessosActionPerformed(ActionEvent evt) {
        DlgImprimirProcessoInteressado dlg = new DlgImprimirProcessoInteressado(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        DlgImprimirProcessoArquivoMorto dlg = new DlgImprimirProcessoArquivoMorto(acesso);
        dlg.setVisible(true);
    }

    private void jMenuItem15ActionPerformed(ActionEvent evt) {
        // Movimento > Exportar para IPTU goes through the exportarIPTU helper, which shows a panel
        // rather than a dialog.
        exportarIPTU();
    }

    private void jMenuItem16ActionPerformed(ActionEvent evt) {
        // Unlike the other report dialogs, this one receives this frame as its owner.
        DlgRelacaoHabitese dlg = new DlgRelacaoHabitese(this, acesso);
        dlg.setVisible(true);
    }

    /**
     * Register helpers share one pattern: build the panel with the connection, the callback, the
     * current login, the module key "ENGENHARIA" and the administrator flag; show it through
     * exibirPanel under a title; then ask for focus. A new panel is built on every call.
     */
    private void cadastroCidade() {
        Cidade cid = new Cidade(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(cid, "Cidade");
        cid.requestFocus();
    }

    private void cadastroAbreviatura() {
        // Abreviatura register, reached from the menu and from the home panel's Abreviatura link.
        Abreviatura abr = new Abreviatura(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(abr, "Abreviatura");
        abr.requestFocus();
    }

    private void cadastroBairro() {
        // Bairro register, reached from both the menu and the home panel link.
        Bairro bai = new Bairro(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(bai, "Bairro");
        bai.requestFocus();
    }

    private void cadastroLogradouro() {
        // Adds Global.logradouroManual as a sixth argument, the only register here to receive it.
        Logradouro log = new Logradouro(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador, Global.logradouroManual);
        exibirPanel(log, "Logradouro");
        log.requestFocus();
    }

    private void cadastroImovel() {
        // Adds the current exercise id, like cadastroPessoa, so it depends on Global.id_exercicio
        // being set at login.
        Imovel imo = new Imovel(acesso, callback, Global.Usuario.login, "ENGENHARIA",
            Global.administrador, Global.id_exercicio);
        exibirPanel(imo, "Imovel");
        imo.requestFocus();
    }

    private void cadastroProfissao() {
        // Profissão register, reachable only from Cadastro > Global.
        Profissao pro = new Profissao(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(pro, "Profissão");
        pro.requestFocus();
    }

    private void cadastroTipoConstrucao() {
        // Tipo da construção register, shown under the title "Tipo de Construção".
        TipoConstrucao tic = new TipoConstrucao(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(tic, "Tipo de Construção");
        tic.requestFocus();
    }

    private void cadastroPadraoConstrucao() {
        // Padrão da construção register, same argument list as TipoConstrucao.
        PadraoConstrucao prc = new PadraoConstrucao(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(prc, "Padrão da Construção");
        prc.requestFocus();
    }

    private void cadastroViabilidade() {
        // Viabilidade register, titled "Certidão de Viabilidade" even though it is the register
        // panel and not the print dialog.
        Viabilidade via = new Viabilidade(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador);
        exibirPanel(via, "Certidão de Viabilidade");
        via.requestFocus();
    }

    private void cadastroReligiao() {
        // Religião register, reached only from the Cadastro > Global menu.
        Religiao rel = new Religiao(acesso, callback, Global.Usuario.login, "ENGENHARIA",
            Global.administrador);
        exibirPanel(rel, "Religião");
        rel.requestFocus();
    }

    /**
     * Public, unlike the other helpers. The panel gets this frame in its constructor and the
     * callback through setCallback afterwards, and no focus request follows exibirPanel.
     */
    public void exibirConfSistema() {
        ConfSistemaCad sis = new ConfSistemaCad(acesso, this);
        sis.setCallback(callback);
        exibirPanel(sis, "Configurações do Sistema");
    }

    private void cadastroPessoa() {
        // Takes the longest argument list: after the usual five it adds Global.usa_cartao_cidadao,
        // the fixed values true and false, and the current exercise id.
        Pessoa pes = new Pessoa(acesso, callback, Global.Usuario.login,
            "ENGENHARIA", Global.administrador, Global.usa_cartao_cidadao,
            true, false, Global.id_exercicio);
        exibirPanel(pes, "Pessoa");
        pes.requestFocus();
    }

    private void exportarIPTU() {
        // Like exibirConfSistema, it receives this frame and gets the callback by setter, but it
        // also requests focus once shown.
        ExportarIPTU exp = new ExportarIPTU(acesso, this);
        exp.setCallback(callback);
        exibirPanel(exp, "Exportar IPTU");
        exp.requestFocus();
    }

    private void cadastroObras() {
        // Built from the connection and callback only; used by both Cadastro > Obras and the home
        // panel's Obras link.
        Obras obras = new Obras(acesso, callback);
        exibirPanel(obras, "Obras");
        obras.requestFocus();
    }
}

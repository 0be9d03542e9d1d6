/*
 * Edits one row of table engenharia_informativo in a Swing panel built on ModeloCadastro. The
 * constructor shows a progress dialog whose setVisible starts a worker thread; that thread builds
 * the widgets, registers the table, key and center panel with the model, and then either prepares
 * a new entry or loads the given key. The save buttons and the F3 and F4 events both reach
 * salvarRegistro, which validates the description and runs an UPDATE, or a sequence lookup
 * followed by an INSERT, in the model's transaction. Once a save succeeds the form is either reset
 * for another entry or closed, and closing notifies the optional callback.
 */
package engenharia;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.cadastro.ComboGlobal;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class InformativoCad extends ModeloCadastro
{

    /**
     * Kept only behind its getter and setter; no code in this class reads it otherwise.
     */
    private ComboGlobal combo = new ComboGlobal();

    public CampoValor getCampoId_chave_informativo()
    {
        return campoId_chave_informativo;
    }

    public void setCampoId_chave_informativo(CampoValor campoId_chave_informativo)
    {
        this.campoId_chave_informativo = campoId_chave_informativo;
    }

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public ComboGlobal getCombo()
    {
        return combo;
    }

    public void setCombo(ComboGlobal combo)
    {
        this.combo = combo;
    }
    /**
     * Optional listener run by fechar after the panel closes, both after a save and after a
     * cancel; when null, closing just skips the notification.
     */
    private Callback callback;
    /**
     * Kept alongside the copy passed to super because salvarRegistro runs its UPDATE and INSERT
     * through acesso.executarUpdate.
     */
    private Acesso acesso;
    /**
     * Internal model field for id_informativo; the insert path writes the sequence value into it
     * just before gerarSqlInsercao builds the INSERT.
     */
    private CampoValor campoId_chave_informativo;
    /**
     * Chooses the SQL in salvarRegistro: set by iniciarCadastro from whether a key was given,
     * switched to alteracao after an insert, and reset to insercao by novoRegistro.
     */
    private TipoOperacao operacao;

    private void initComponents()
    {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        btnSalvarNovo = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        pnlCentro = new JPanel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jTextField1 = new JTextField();
        txtDescricao = new JTextField();
        txtDatacadastro = new JTextField();
        txtUsuario = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();

        // Whenever the panel itself receives focus it passes focus on to the description field,
        // the only editable input.
        addFocusListener(new FocusAdapter()
        {

            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setFont(new Font("Dialog", 0, 11));
        pnlTopo.setPreferredSize(new Dimension(100, 42));
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(183, 206, 228));
        jLabel8.setText("DADOS DO INFORMATIVO");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(183, 206, 228));
        btnSalvarNovo.setBackground(new Color(255, 244, 188));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 10));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        btnSalvarFechar.setBackground(new Color(255, 244, 188));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 10));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(255, 244, 188));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 10));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The flexible gap after the title label, at least 54 and able to grow, keeps the three
        // buttons pushed to the right edge as the panel widens.
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 54, Short.MAX_VALUE).add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(14, 14, 14).add(pnlTopoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(btnSalvarNovo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jLabel8, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(250, 250, 250));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("C\u00f3digo");
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Data Inclus\u00e3o");
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Descric\u00e3o");
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Usuario");
        // The code field is disabled, so it can only show a value, and its action handler is
        // empty.
        jTextField1.setEnabled(false);
        jTextField1.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                jTextField1ActionPerformed(evt);
            }
        });

        // txtDescricao is the only text field given a component name, and it is the one the user
        // types into.
        txtDescricao.setName("descricao");
        // Date and user are disabled; for new entries iniciarCadastro and novoRegistro fill them
        // with today's date and the logged-in user's name.
        txtDatacadastro.setEnabled(false);
        txtUsuario.setEnabled(false);
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Labels sit in one right-aligned column 22 px from the left, and the inputs in a second
        // column: 126 px wide, apart from the 361 px description.
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(22, 22, 22).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jLabel1, GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE).add(GroupLayout.TRAILING, jLabel2, GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE).add(GroupLayout.TRAILING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, jLabel4, GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtUsuario, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE).add(jTextField1, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE).add(txtDescricao, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE).add(txtDatacadastro, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)).addContainerGap(113, Short.MAX_VALUE)));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(38, 38, 38).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(13, 13, 13).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(txtDatacadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(286, Short.MAX_VALUE)));
        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(183, 206, 228));
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addContainerGap(22, Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt)
    {
        txtDescricao.requestFocus();
    }

    private void btnSalvarNovoActionPerformed(ActionEvent evt)
    {                                              
        eventoF3();
    }                                             

    private void btnCancelarActionPerformed(ActionEvent evt)
    {                                            
        eventoF5();    
    }                                           

    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {                                                
        eventoF4();   
    }                                               

    private void jTextField1ActionPerformed(ActionEvent evt)
    {                                            
    }                                           
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTextField jTextField1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtDatacadastro;
    private JTextField txtDescricao;
    private JTextField txtUsuario;

    public InformativoCad(final Acesso acesso, final String[] valorChavePrimaria)
    {
        // super(acesso) has to run first; nothing in the panel is built yet, as initComponents
        // runs later on the worker thread.
        super(acesso);
        this.acesso = acesso;
        // Monta a tela em segundo plano enquanto o dialogo de progresso fica visivel
        final DlgProgresso dlg = new DlgProgresso((Frame) getTopLevelAncestor(), true)
        {

            // Only the call that shows the dialog starts the worker, and it starts before
            // super.setVisible, so the work is already running even if the show call blocks.
            public void setVisible(boolean visivel)
            {
                if (visivel)
                {
                    new Thread()
                    {

                        public void run()
                        {
                            try
                            {
                                // Widgets must exist before iniciarCadastro, which registers
                                // pnlCentro with the model and writes into txtDatacadastro and
                                // txtUsuario.
                                InformativoCad.this.initComponents();
                                InformativoCad.this.iniciarCadastro(valorChavePrimaria);
                            }
                            finally
                            {
                                // Runs in finally, so even when building or loading throws, the
                                // panel is hidden and shown again with its new contents and the
                                // progress dialog is disposed.
                                InformativoCad.this.setVisible(false);
                                InformativoCad.this.setVisible(true);
                                dispose();
                                
                            }
                        }
                    }.start();
                }
                super.setVisible(visivel);
            }
        };
        dlg.getLabel().setText("Obtendo informa\ufffd\ufffdes...");
        // Indeterminate mode because the loading steps report no count of finished work.
        dlg.setIndeterminado(true);
        dlg.setVisible(true);
    }
    
    /**
     * The key decides the mode: null, as for a new record, leaves the key unset and fills in date
     * and user; any other array sets alteracao and calls preencherCampos(true) to load that
     * record.
     */
    private void iniciarCadastro(String[] valorChavePrimaria)
    {
                                          
                   super.setTabela("engenharia_informativo");
                   // Table and key column are declared before setValor, so the key values given
                   // are applied to an already defined id_informativo integer key.
                   super.getChavePrimaria().addCampo("id_informativo",Types.INTEGER,null);
                   super.setValor(valorChavePrimaria); 
                   // The same column is registered again as an internal field so the insert path
                   // can set its value by hand from the database sequence.
                   campoId_chave_informativo = super.addCampoInterno("id_informativo",Types.INTEGER,null);
                   // Hands pnlCentro, the container holding the labelled inputs, to the model.
                   super.addContainer(pnlCentro);
                   if (valorChavePrimaria == null) 
                   {                  
                       operacao = TipoOperacao.insercao;                      
                       txtDatacadastro.setText(Util.hoje());
                       txtUsuario.setText(Global.Usuario.nome);
                   }
                   else 
                   {                  
                       operacao = TipoOperacao.alteracao;
                       preencherCampos(true);                       
                   }
    }
    
    /**
     * F3 saves and keeps the panel open for a new entry, matching the button labelled "Salvar &
     * Novo - F3".
     */
    protected void eventoF3()
    {
        salvarRegistro(true);
    }

    /**
     * F4 saves and then closes, matching the button labelled "Salvar & Fechar - F4".
     */
    protected void eventoF4()
    {
        salvarRegistro(false);
    }
   

    /**
     * F5 closes without writing anything.
     */
    protected void eventoF5()
    {
        cancelar();
    }

    private void cancelar()
    {
        // Goes through this class's fechar, so the callback still runs on cancel.
        fechar();
    }

    /**
     * Validates the fields, writes one row in the panel's transaction, and commits only if exactly
     * one row was affected. After a save it either clears the form for another entry or closes the
     * panel, depending on inserirNovo; after a failure the form stays as typed.
     */
    public void salvarRegistro(boolean inserirNovo)
    {
        int registrosAfetados;
        try
        {
            // A validation failure shows its message and returns before any SQL is run or the
            // transaction is touched.
            permitirSalvar();
            registrosAfetados = 0;
        }
        catch(Exception ex)
        {
            Util.mensagemErro(ex.getMessage());
            return;
        }

        try
        {
            // Any other value of operacao leaves registrosAfetados at 0, which the count check
            // below turns into the "not saved" error.
            switch(operacao)
            {
            case alteracao:
                String sql = super.gerarSqlAlteracao();
                System.out.println(sql);
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                break;

            case insercao:
                // The key is taken from the sequence before the INSERT so the id is known in
                // advance; if the query returns no row, sequencia stays 0 and that value is used.
                String sql_ultimo = "SELECT nextval('engenharia_informativo_id_informativo') as sequencia";
                ResultSet qry = getTransacao().createStatement().executeQuery(sql_ultimo);
                int sequencia = 0;
                if(qry.next())
                    sequencia = qry.getInt("sequencia");
                // Closes the statement that produced the result set, since only the result set is
                // held here.
                qry.getStatement().close();
                campoId_chave_informativo.setValor(sequencia);
                sql = super.gerarSqlInsercao();
                System.out.println(sql);
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                 // After an insert, later saves of this same record take the UPDATE branch until
                 // novoRegistro switches back to insertion.
                 operacao = TipoOperacao.alteracao;
                break;

            default:
                break;
            }
            // Worked cases: 0 rows throws and the catch below rolls back; 1 row commits; 2 rows
            // rolls back and throws, and the catch then rolls back again and reports the failure.
            if(registrosAfetados == 0)
                throw new Exception("O registro nao foi salvo.");
            if(registrosAfetados == 1)
                getTransacao().commit();
            else
            if(registrosAfetados > 1)
            {
                getTransacao().rollback();
                throw new Exception("Multiplos registros afetados.");
            }
        }
        catch(Exception e)
        {
            try
            {
                // A failed rollback is only printed, so the user still sees the original save
                // error below.
                getTransacao().rollback();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // The form is cleared or closed only after a successful save.
        if(inserirNovo)
            novoRegistro();
        else
            fechar();
    }

    /**
     * Resets the panel for a new entry: insert mode, no key value, empty fields (but today's date
     * and the logged-in user, as iniciarCadastro shows them) and a fresh transaction. The
     * transaction is replaced because the previous one was already committed or rolled back.
     */
    private void novoRegistro()
    {
         operacao = TipoOperacao.insercao;
        // Clears the key values so nothing from the record just saved carries over into the next
        // insert.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        txtDatacadastro.setText(Util.hoje());
        txtUsuario.setText(Global.Usuario.nome);
        novaTransacao();
        // Puts the cursor back in the only editable field so the next entry can be typed right
        // away.
        txtDescricao.requestFocus();
    }

    /**
     * Closes through the model first, then notifies the owner; both Salvar & Fechar and Cancelar
     * end here.
     */
    public void fechar()
    {
        super.fechar();
        if(callback != null)
            callback.acao();
    }

    /**
     * Single gate before saving; any Exception it throws carries the message that salvarRegistro
     * shows to the user.
     */
    private void permitirSalvar() throws Exception
    {      
        validarInformativo();
    }

    /**
     * Builds the "field is mandatory" message around the display name it is given, e.g.
     * msgobr("Descrição") names the description field.
     */
    private String msgobr( String nome_campo)
    {
        return "O campo " + nome_campo + " \u00f3 obrigatorio!!!";
    }  

    

   
    /**
     * Passes only when the description text differs from ""; the text is not trimmed, so a value
     * of "  " passes and an empty field throws the mandatory-field message.
     */
    private void validarInformativo() throws Exception
    {

        if ( (txtDescricao != null) && (!txtDescricao.getText().equals("")) )
        {
            
        }
        else
        {
            throw new Exception(msgobr("Descri\u00e7\u00e3o"));
        }
    }
   
}

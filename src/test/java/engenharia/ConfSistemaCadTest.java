/*
 * Checks that the system settings screen saves the chosen construction-permit model and the bank
 * for boletos, and that these values come back through a new screen, through
 * Global.getIdBancoBoleto and through Main.inicializarGlobal. The @After step sets both columns
 * back to 0 and null and also resets the cached Global field, so the next test does not start from
 * this test's choices.
 */
package engenharia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.Callback;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

public class ConfSistemaCadTest extends BaseTeste {

    @After
    public void limpar() throws Exception {
        executar("update engenharia_configuracao set modelo_alvara_construcao = 0, id_banco_boleto = null");
        Global.modelo_alvara_construcao = 0;
    }

    private static JComboBox combo(ConfSistemaCad cad, String coluna) {
        return componente(cad, coluna, JComboBox.class);
    }

    @Test
    public void salvaOModeloEOBancoQueOSistemaLe() throws Exception {
        Dialogos.iniciar();
        executar("update engenharia_configuracao set modelo_alvara_construcao = 0, id_banco_boleto = null", "delete from banco",
                "insert into banco (id_banco, nome) values (1, 'BANCO UM'), (2, 'BANCO DOIS')");
        // The anonymous Callback cannot assign a local variable, so it sets this one-element array
        // instead; it runs when F4 saves and closes the screen, and the assertion below requires
        // that it has run.
        final boolean[] fechou = {false};
        ConfSistemaCad cad = new ConfSistemaCad(acesso(), null);
        cad.setCallback(new Callback() {
            public void acao() {
                fechou[0] = true;
            }
        });
        // Because of the reset, the model combo starts on the value 0 before anything is chosen.
        assertEquals(0, ((Valor) combo(cad, "MODELO_ALVARA_CONSTRUCAO").getSelectedItem()).getValor());
        ModeloCadastro.selecionarItemCombo(combo(cad, "MODELO_ALVARA_CONSTRUCAO"), "1");
        ModeloCadastro.selecionarItemCombo(combo(cad, "ID_BANCO_BOLETO"), "2");
        cad.eventoF4();
        assertTrue(fechou[0]);

        // A new screen loads its values again from the database, so a match here shows they were
        // stored, not just kept in the old combos.
        cad = new ConfSistemaCad(acesso(), null);
        assertEquals(1, ((Valor) combo(cad, "MODELO_ALVARA_CONSTRUCAO").getSelectedItem()).getValor());
        assertEquals("BANCO DOIS", combo(cad, "ID_BANCO_BOLETO").getSelectedItem().toString());
        // Saving updates the existing configuration row and adds no second row.
        assertEquals("1", consultar("select count(*) from engenharia_configuracao"));
        assertEquals(Integer.valueOf(2), Global.getIdBancoBoleto(acesso().getConexao()));
        // Global.modelo_alvara_construcao changes only when this method reloads it, which is why
        // the call comes before the check.
        Main.inicializarGlobal(acesso().getConexao());
        assertEquals(Integer.valueOf(1), Global.modelo_alvara_construcao);
    }
}

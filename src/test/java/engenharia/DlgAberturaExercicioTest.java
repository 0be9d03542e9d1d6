/*
 * Checks that the exercise-opening dialog puts the highest exercise year in its numeric field:
 * 2099 is inserted above the real years, and the finally block removes it even when the assertion
 * fails.
 */
package engenharia;

import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;

import org.junit.Test;

public class DlgAberturaExercicioTest extends BaseTeste {

    @Test
    public void exibeOUltimoExercicio() throws Exception {
        executar("insert into exercicio values (2025), (2099) on conflict do nothing");
        try {
            DlgAberturaExercicio dlg = new DlgAberturaExercicio(acesso());
            assertEquals("2099", componente(dlg.getContentPane(), null, EddyNumericField.class).getText());
            dlg.dispose();
        } finally {
            executar("delete from exercicio where id_exercicio = 2099");
        }
    }
}

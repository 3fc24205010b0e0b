/*
 * Robolectric tests for the Web7_G screen, which lists the vehicles tied to a partita IVA. One
 * test checks that a known number returns its plate, model and company name. The other checks the
 * toast for an empty field and the reply line for a number with no records.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_GTest {

    @Test
    public void visuraPartitaIvaElencaIVeicoli() {
        Web7_G a = apri("ACI-PRA: veicoli per partita IVA", Web7_G.class);
        ((android.widget.EditText) a.findViewById(R.id.pagina)).setText("1");
        // The field id is partivaIva, spelled as in the layout. Page 1 was set just above, as in
        // the codice fiscale test.
        cerca(a, R.id.partivaIva, "99999999990");
        String r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("99999999990") && r.contains("ZZ903ZZ") && r.contains("FURGONE PROVA") && r.contains("DITTA FINTA SRL"));
    }

    @Test
    public void partitaIvaMancanteOSconosciuta() {
        avvio();
        Web7_G a = Robolectric.buildActivity(Web7_G.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.pagina)).setText("1");
        // The field is still empty, so only the "Inserire PARTITA IVA" toast is expected.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire PARTITA IVA", ShadowToast.getTextOfLatestToast());

        // For an unknown number, the no-result text appears in risposta.
        cerca(a, R.id.partivaIva, "11111111110");
        assertEquals("NESSUN RISULTATO NESSUN DATO TROVATO", testo(a, R.id.risposta));
    }
}

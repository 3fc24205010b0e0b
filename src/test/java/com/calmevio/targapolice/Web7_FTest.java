/*
 * Robolectric tests for the Web7_F screen, which lists the vehicles tied to a codice fiscale. The
 * first test reads two result pages, using the value typed into the pagina field before each
 * search, and checks that each page shows its own plate. The second test checks the toast for an
 * empty code and the reply line for a code with no records. Each search runs on an activity that
 * is built and set up just before it.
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
public class Web7_FTest {

    @Test
    public void visuraCodiceFiscaleElencaIVeicoli() {
        // Page 1 must hold ZZ902ZZ. Page 2 below must hold ZZ903ZZ and not ZZ902ZZ, so the number
        // in pagina has to decide which page comes back.
        Web7_F a = apri("ACI-PRA: veicoli per codice fiscale", Web7_F.class);
        ((android.widget.EditText) a.findViewById(R.id.pagina)).setText("1");
        cerca(a, R.id.codiceFiscale, "FTTMRA80A01H501Z");
        String r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("FTTMRA80A01H501Z") && r.contains("ZZ902ZZ") && r.contains("MODELLO CF") && r.contains("FITTIZIO"));

        // the next page of the list
        Web7_F b = Robolectric.buildActivity(Web7_F.class).setup().get();
        ((android.widget.EditText) b.findViewById(R.id.pagina)).setText("2");
        // This runs on a second, freshly built activity b rather than reusing a, so page 2 starts
        // from an untouched screen.
        cerca(b, R.id.codiceFiscale, "FTTMRA80A01H501Z");
        r = testo(b, R.id.rispostaTotale1);
        assertTrue(r, r.contains("Pagina: 2") && r.contains("ZZ903ZZ") && !r.contains("ZZ902ZZ"));
    }

    @Test
    public void codiceMancanteOSconosciuto() {
        avvio();
        Web7_F a = Robolectric.buildActivity(Web7_F.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.pagina)).setText("1");
        // The codice fiscale field is still empty here, so the click must stop at the toast.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire CODICE FISCALE", ShadowToast.getTextOfLatestToast());

        // For a code with no records, the fixed message appears in risposta, not in
        // rispostaTotale1.
        cerca(a, R.id.codiceFiscale, "NSSNNN00A01H501X");
        assertEquals("NESSUN RISULTATO NESSUN DATO TROVATO", testo(a, R.id.risposta));
    }
}

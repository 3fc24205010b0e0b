/*
 * Tests the Web2_E search by tax code for each vehicle type, using LookupSteps instead of
 * LookupScreens. avvia runs before every test, scegli picks the vehicle type by its name, and the
 * code goes into the codiceFiscale field. risultato then polls until either result view has text.
 * Results are checked for owner, licence and plates; tapping the echoed code copies it, and the
 * licence button starts Web3. Also covered: a 15-character code, an unknown code that keeps the
 * copy button hidden, and absent credentials.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web2_E: the vehicles of a tax code (the moped-badge variant too), and its licence button. */
@RunWith(RobolectricTestRunner.class)
public class Web2_ETest {

    @Before
    public void avvia() {
        LookupSteps.avvia();
    }

    private static Web2_E cerca(String codiceFiscale, String tipo) {
        // Builds a fresh activity directly; only the first test reaches the screen through the
        // menu.
        return cerca(Robolectric.buildActivity(Web2_E.class).setup().get(), codiceFiscale, tipo);
    }

    private static Web2_E cerca(Web2_E a, String codiceFiscale, String tipo) {
        LookupSteps.scegli(a, R.id.tipoVeicolo, tipo);
        ((EditText) a.findViewById(R.id.codiceFiscale)).setText(codiceFiscale);
        a.findViewById(R.id.ricerca).performClick();
        return a;
    }

    private static String risultato(Web2_E a) {
        // The wait ends on either view, so error results stop it too. The returned rispostaTotale1
        // text may then be empty, and callers read risposta themselves.
        LookupSteps.attendi(() -> !LookupSteps.testo(a, R.id.rispostaTotale1).isEmpty() || !LookupSteps.testo(a, R.id.risposta).isEmpty());
        return LookupSteps.testo(a, R.id.rispostaTotale1);
    }

    @Test
    public void autoveicoliDelCodiceFiscaleEVisuraPatente() {
        // The menu entry "Veicoli per codice fiscale" must lead to Web2_E, and the car result must
        // show owner, licence and plate.
        Web2_E a = cerca(TestEnv.openFromMenu("Veicoli per codice fiscale", Web2_E.class), "PRVTST80A01H501Z", "AUTOVEICOLO");
        String r = risultato(a);
        assertTrue(r, r.contains("PROVETTA"));
        assertTrue(r, r.contains("Patente: RM0000000T"));
        assertTrue(r, r.contains("ZZ901AA"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonCopia).getVisibility());

        // a tap on the echoed code copies just the code
        a.findViewById(R.id.docRiferimento).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PRVTST80A01H501Z", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // the licence found opens the licence lookup, Web3
        a.findViewById(R.id.buttonVisuraDoc).performClick();
        // The class name is checked as a literal string, so renaming Web3 breaks this assertion.
        assertEquals("com.calmevio.targapolice.Web3",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void piuVeicoliDanLaListaDeiVeicoli() {
        // Two motorcycles for one code give the LISTA VEICOLI layout with both plates.
        String r = risultato(cerca("PRVLST70B02F205Y", "MOTOVEICOLO"));
        assertTrue(r, r.contains("LISTA VEICOLI"));
        assertTrue(r, r.contains("Numero Targa: ZZ12345"));
        assertTrue(r, r.contains("Numero Targa: ZZ67890"));
    }

    @Test
    public void ciclomotoreERimorchioDelCodiceFiscale() {
        String r = risultato(cerca("PRVTST80A01H501Z", "CICLOMOTORE"));
        assertTrue(r, r.contains("DATI CICLOMOTORE"));
        assertTrue(r, r.contains("Z1234Y"));
        // A new activity is built for the trailer search, so the moped result cannot satisfy this
        // check.
        r = risultato(cerca("PRVTST80A01H501Z", "RIMORCHIO"));
        assertTrue(r, r.contains("XZ000AA"));
    }

    @Test
    public void ciclomotoriContrassegnati() {
        // The badge type gives its own DATI CONTRASSEGNO section with the badge and a holder name.
        String r = risultato(cerca("PRVTST80A01H501Z", "CICLOMOTORE CONTRASSEGNO"));
        assertTrue(r, r.contains("DATI CONTRASSEGNO"));
        assertTrue(r, r.contains("ZZ9X99"));
        assertTrue(r, r.contains("TESTINO"));
    }

    @Test
    public void codiceCortoOSconosciuto() {
        // A 15-character code draws the 16-character toast, so no wait is made here.
        Web2_E a = cerca("PRVTST80A01H501", "AUTOVEICOLO");
        assertEquals("Il Codice Fiscale deve essere di 16 caratteri", ShadowToast.getTextOfLatestToast());

        a = cerca("PRVNNN99Z99Z999Z", "AUTOVEICOLO");
        risultato(a);
        // Only the prefix of the error is fixed, and the copy button must stay hidden when there
        // is no result.
        assertTrue(LookupSteps.testo(a, R.id.risposta).contains("Errore: NESSUN"));
        assertEquals(View.GONE, a.findViewById(R.id.buttonCopia).getVisibility());
    }

    @Test
    public void senzaCredenzialiINFOMOT() {
        // Both INFOMOT keys are removed from the preferences and startAvvio is called before the
        // search; the toast is then expected at the search.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().remove("VisuraMatricola").remove("VisuraPassword").commit();
        TestEnv.startAvvio();
        cerca("PRVTST80A01H501Z", "AUTOVEICOLO");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

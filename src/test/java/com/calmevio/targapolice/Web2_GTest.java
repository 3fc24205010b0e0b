/*
 * Drives the Web2_G screen under Robolectric and checks what it shows for each search. Each test
 * picks a vehicle type and types a plate, or switches the request type to the anti-counterfeit
 * code, then presses search. A good reply is read from text3 and a failed lookup from risposta.
 * The @Before method runs LookupSteps.avvia before it builds the activity. The first test replaces
 * that activity with one opened through TestEnv.openFromMenu. Refusals are read from the latest
 * toast, so each check must come right after the click that should cause it.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web2_G: the inspection history, by vehicle type and plate or by anti-counterfeit code. */
@RunWith(RobolectricTestRunner.class)
public class Web2_GTest {

    /**
     * Tests may replace this activity with one opened another way, so the helpers always act on
     * whatever instance is stored here.
     */
    private Web2_G a;

    @Before
    public void avvia() {
        LookupSteps.avvia();
        a = Robolectric.buildActivity(Web2_G.class).setup().get();
    }

    /**
     * The type is chosen before the plate is typed and search is clicked. Passing an empty plate
     * or a group heading as the type tests the form checks instead of the lookup.
     */
    private void perTarga(String targa, String tipo) {
        LookupSteps.scegli(a, R.id.tipoVeicolo, tipo);
        ((EditText) a.findViewById(R.id.targa)).setText(targa);
        a.findViewById(R.id.ricerca).performClick();
    }

    private String risultato() {
        // Waits until either view has text, because a failed lookup fills risposta and leaves
        // text3 empty. Only text3 is returned, so error tests read risposta themselves.
        LookupSteps.attendi(() -> !LookupSteps.testo(a, R.id.text3).isEmpty() || !LookupSteps.testo(a, R.id.risposta).isEmpty());
        return LookupSteps.testo(a, R.id.text3);
    }

    @Test
    public void storicoRevisioniPerTarga() {
        a = TestEnv.openFromMenu("Storico revisioni", Web2_G.class);
        perTarga("ZZ901AA", "AUTOVEICOLO");
        String r = risultato();
        assertTrue(r, r.contains("STORICO REVISIONI"));
        assertTrue(r, r.contains("Data Revisione: 10/09/2023"));
        assertTrue(r, r.contains("Esito Revisione: REGOLARE"));
        assertTrue(r, r.contains("Esito Revisione: RIPETERE"));
        assertTrue(r, r.contains("Scadenza: 30/09/2025"));
        assertTrue(r, r.contains("Numero Km Percorsi: 98765"));
        assertEquals("Targa: ZZ901AA", LookupSteps.testo(a, R.id.text2));
        // Once a result is shown, the search form LinearLayout0 is hidden; buttonOK below brings
        // it back.
        assertEquals(View.GONE, a.findViewById(R.id.LinearLayout0).getVisibility());

        // new search: the form again
        a.findViewById(R.id.buttonOK).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout0).getVisibility());
    }

    @Test
    public void storicoRevisioniPerCodiceAntifalsificazione() {
        LookupSteps.scegli(a, R.id.tipoRichiesta, "COD.ANTIFALSIFICAZIONE");
        // Idling the main looper runs the work queued by the selection, so the plate field is
        // already hidden when its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.targa).getVisibility());
        ((EditText) a.findViewById(R.id.CodAntifalsificazione)).setText("PROVA0000001");
        a.findViewById(R.id.ricerca).performClick();
        String r = risultato();
        assertTrue(r, r.contains("Codice Antifalsificazione: PROVA0000001"));
        assertEquals("Codice: PROVA0000001", LookupSteps.testo(a, R.id.text2));
    }

    @Test
    public void datiMancantiOIntestazioneDiGruppo() {
        perTarga("", "AUTOVEICOLO");
        assertEquals("Inserire Targa", ShadowToast.getTextOfLatestToast());
        // The padded "~ macchine agricole ~" entry is a heading inside the type list. Choosing it
        // is refused with a toast and no search is made.
        perTarga("ZZ901AA", "  ~ macchine agricole ~");
        assertEquals("Selezionare quale tipo di Macchina Agricola", ShadowToast.getTextOfLatestToast());

        LookupSteps.scegli(a, R.id.tipoRichiesta, "COD.ANTIFALSIFICAZIONE");
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire Codice Antifalsificazione", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void senzaCredenzialiINFOMOT() {
        // Removing the stored password and then starting Avvio again makes the next search stop at
        // the credentials toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().remove("VisuraPassword").commit();
        TestEnv.startAvvio();
        perTarga("ZZ901AA", "AUTOVEICOLO");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targaSconosciutaOTipoDiverso() {
        // The same plate with a different vehicle type finds no record, so the reply lands in
        // risposta. The value from risultato is ignored because it holds only text3.
        perTarga("ZZ901AA", "MOTOVEICOLO");
        risultato();
        assertTrue(LookupSteps.testo(a, R.id.risposta), LookupSteps.testo(a, R.id.risposta).contains("Errore: NESSUN"));
    }
}

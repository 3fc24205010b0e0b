/*
 * Tests the Web_11_Ania screen, which looks up a plate's insurance and vehicle data. Each test
 * prepares the app with Web5Test.startApp and uses Web5Test's text and waitUntil helpers through
 * lookUp. After a found plate, the screen's buttons hand the chassis to Web6_D and the owner's tax
 * code to Web_10. They do this through static fields on EmissionStandardTable that the test reads
 * after each click. The other tests cover an empty plate, an unknown plate, a one-character plate
 * and the optional reference date enabled by the VisualizzaDataControllo setting.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.settings;
import static com.calmevio.targapolice.Web5Test.startApp;
import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.Web5Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Insurance and vehicle check on the ANIA site, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web_11_AniaTest {

    /** Types a plate, presses Ricerca and waits for the result or an error. */
    private static void lookUp(Web_11_Ania screen, String plate) {
        ((EditText) screen.findViewById(R.id.targa)).setText(plate);
        // The wait ends on whichever of the two views fills first, so one helper serves both found
        // and error outcomes.
        screen.findViewById(R.id.ricerca).performClick();
        waitUntil(() -> !text(screen, R.id.rispostaTotale1).isEmpty() || !text(screen, R.id.risposta).isEmpty());
    }

    @Test
    public void insuranceAndVehicleOfAPlateOpenChassisAndOwnerLookups() {
        // startApp must run before the menu is opened.
        startApp();
        Web_11_Ania screen = TestEnv.openFromMenu("Assicurazione ANIA", Web_11_Ania.class);
        lookUp(screen, "ZZ111AA");
        assertEquals("", text(screen, R.id.risposta));
        // The plate is shown split into groups: "ZZ111AA" becomes "ZZ 111 AA", in parts of 2, 3
        // and 2 characters.
        assertEquals("ZZ 111 AA", text(screen, R.id.targaRiferimento));
        String result = text(screen, R.id.rispostaTotale1);
        // startsWith also pins the section order: insurance comes first, with today's date as
        // reference, because no date was given.
        assertTrue(result, result.startsWith("DATI ASSICURAZIONE\nEsito: RISULTANO COPERTURE ASSICURATIVE RELATIVE ALLA DATA ODIERNA"));
        assertTrue(result, result.contains("Scadenza Assicurazione: 01/03/2027"));
        assertTrue(result, result.contains("Compagnia Assicuratrice : ASSICURAZIONI DI PROVA SPA"));
        assertTrue(result, result.contains("Tipo veicolo: AUTOVETTURA"));
        assertTrue(result, result.contains("Numero Polizza: PROVA000123"));
        assertTrue(result, result.contains("CF-P.IVA Proprietario: FNTPRV80A01H501X"));
        assertTrue(result, result.contains("Data Incasso Premio: 01/03/2026"));
        assertTrue(result, result.contains("Modalità Pagamento: BANCOMAT/CARTA DI CREDITO"));
        assertTrue(result, result.contains("DATI VEICOLO"));
        assertTrue(result, result.contains("Marca Modello: PROVA MODELLO X"));
        assertTrue(result, result.contains("Telaio: ZFAPROVA000000001"));
        assertTrue(result, result.contains("Data Immatricolazione: 10/05/2020"));
        assertTrue(result, result.contains("Comune Residenza Proprietario: COMUNE DI PROVA"));

        // the chassis goes to the EUCARIS chassis lookup
        screen.findViewById(R.id.visuraTelaio).performClick();
        // The click starts Web6_D. The chassis number travels in EmissionStandardTable fields, not
        // only in the intent, so the test checks both.
        Intent chassis = shadowOf(screen).getNextStartedActivity();
        assertEquals(Web6_D.class.getName(), chassis.getComponent().getClassName());
        assertEquals("ZFAPROVA000000001", EmissionStandardTable.NumeroTelaioEucaris);
        assertTrue(EmissionStandardTable.PassaggioWeb1toEucarisTelaio);

        // the owner's tax code goes to the person lookup
        screen.findViewById(R.id.buttonAnagrafica).performClick();
        // The owner button opens a dialog listing owners. This plate has one, at position 0.
        Dialog owners = ShadowDialog.getLatestDialog();
        ListView list = owners.findViewById(R.id.listViewVPN);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        Intent person = shadowOf(screen).getNextStartedActivity();
        assertEquals(Web_10.class.getName(), person.getComponent().getClassName());
        // codiceFiscaleSwitch holds the tax code that Web_10 picks up when it starts from this
        // intent.
        assertEquals("FNTPRV80A01H501X", EmissionStandardTable.codiceFiscaleSwitch);
        // ... which searches that tax code at once
        Web_10 lookup = Robolectric.buildActivity(Web_10.class, person).setup().get();
        assertEquals("FNTPRV80A01H501X", ((android.widget.EditText) lookup.findViewById(R.id.codiceFiscale)).getText().toString());
        // The loop idles the main looper for up to 20000 ms, which is 20 seconds, until risposta
        // has text. On timeout the assertion below fails because the text is empty.
        long end = System.currentTimeMillis() + 20000;
        while (((android.widget.TextView) lookup.findViewById(R.id.risposta)).length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(((android.widget.TextView) lookup.findViewById(R.id.risposta)).getText().toString().contains("NESSUN RISULTATO"));
    }

    @Test
    public void emptyAndUnknownPlate() {
        startApp();
        // The screen is built directly. The menu route is already covered by the first test.
        Web_11_Ania screen = Robolectric.buildActivity(Web_11_Ania.class).setup().get();
        screen.findViewById(R.id.ricerca).performClick();
        // An empty plate is caught by the form before any request is made.
        assertEquals("Inserire TARGA", ShadowToast.getTextOfLatestToast());

        lookUp(screen, "ZZ000AA");
        String result = text(screen, R.id.rispostaTotale1);
        assertTrue(result, result.contains("Esito: NON RISULTANO COPERTURE ASSICURATIVE RELATIVE ALLA DATA ODIERNA"));
        assertFalse(result, result.contains("Numero Polizza"));
        assertFalse(result, result.contains("Telaio"));
        assertTrue(result, result.contains("DATI VEICOLO\nEsito: NESSUN VEICOLO TROVATO PER L'TARGA INDICATO"));
        // With no owner data, the owner button is hidden. The chassis button stays clickable but
        // only shows a toast.
        assertEquals(View.GONE, screen.findViewById(R.id.buttonAnagrafica).getVisibility());
        screen.findViewById(R.id.visuraTelaio).performClick();
        assertEquals("Numero Telaio non presente", ShadowToast.getTextOfLatestToast());

        // a one-character plate is shown as typed
        screen = Robolectric.buildActivity(Web_11_Ania.class).setup().get();
        lookUp(screen, "A");
        // A plate this short is not split into groups the way "ZZ111AA" is.
        assertEquals("A", text(screen, R.id.targaRiferimento));
    }

    @Test
    public void referenceDateIsCheckedAndQueried() {
        startApp();
        // The reference-date field is used only when VisualizzaDataControllo is true.
        // TestEnv.startAvvio then runs after the preference is written.
        settings().edit().putBoolean("VisualizzaDataControllo", true).commit();
        TestEnv.startAvvio();
        Web_11_Ania screen = Robolectric.buildActivity(Web_11_Ania.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ111AA");
        ((EditText) screen.findViewById(R.id.dataRiferimento)).setText("1/6/2026");
        screen.findViewById(R.id.ricerca).performClick();
        // "1/6/2026" fails the date check, so no lookup runs.
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.dataRiferimento)).setText("15/06/2026");
        // lookUp types the same plate again. The "15/06/2026" already in the date field goes with
        // it.
        lookUp(screen, "ZZ111AA");
        String result = text(screen, R.id.rispostaTotale1);
        // With a reference date set, the outcome names that date in place of the text used for
        // today.
        assertTrue(result, result.contains("Esito: RISULTANO COPERTURE ASSICURATIVE RELATIVE ALLA DATA 15/06/2026"));
    }
}

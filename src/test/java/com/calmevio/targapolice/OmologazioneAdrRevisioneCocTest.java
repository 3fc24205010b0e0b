/*
 * Tests four lookup screens against the local registry servers. Each test opens a screen, directly
 * or from Avvio's menu, types a key, presses Ricerca and polls the result views until some text
 * appears. Spinner positions pick the kind of request and the vehicle type. Some inputs are
 * refused with a toast, which is read right after the click. The @Before stores working
 * credentials and runs Avvio so the app's globals hold them. A test that changes a stored
 * credential must run Avvio again for the change to reach the screens.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Homologation (Web2_H), ADR certificate (Web2_I), inspection booking (Web2_O), COC (Web2_m). */
@RunWith(RobolectricTestRunner.class)
public class OmologazioneAdrRevisioneCocTest {

    /**
     * The order matters. The servers start first, because storeSettings reads their ports and
     * passwords. Avvio runs last, so the stored settings get loaded into the globals.
     */
    @Before
    public void startWithSettings() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        TestEnv.startAvvio();
    }

    /** Types the key into the field, presses Ricerca. */
    private static void press(Activity a, int field, String key) {
        ((EditText) a.findViewById(field)).setText(key);
        ((Button) a.findViewById(R.id.ricerca)).performClick();
    }

    /** Waits until one of the views shows text; returns all of them joined. */
    private static String await(Activity a, int... views) {
        // The results arrive asynchronously, so the method polls for up to 20 seconds. Each pass
        // idles the main looper, so any UI updates posted to it run before the views are read.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder shown = new StringBuilder();
            for (int v : views) {
                shown.append(((TextView) a.findViewById(v)).getText()).append('|');
            }
            // Each view adds its text plus a '|', so the length equals views.length only while
            // every view is empty. For example, two empty views give "||" (length 2), and any
            // shown character makes the text longer. On timeout the joined text is returned
            // anyway, and the caller's assertions fail with it as their message.
            if (shown.length() > views.length || System.currentTimeMillis() > end) {
                return shown.toString();
            }
            try {
                // A short sleep gives background work time to finish without busy spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure, not a silent early return.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the screen with no intent, so it does not go through Avvio's menu.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void homologationByCode() {
        // Opening through the menu also checks that the "Omologazione" entry leads to Web2_H.
        Web2_H a = TestEnv.openFromMenu("Omologazione", Web2_H.class);
        press(a, R.id.omologazione, "OMFK01");
        // The data can land in either view, so both are joined and searched.
        String shown = await(a, R.id.rispostaTotale1, R.id.risposta);
        assertTrue(shown, shown.contains("Data Omologazione: 14/09/2016"));
        assertTrue(shown, shown.contains("COSTRUZIONI ESEMPIO SPA"));
        assertTrue(shown, shown.contains("Lunghezza Veicolo (m): 4,20"));
        assertTrue(shown, shown.contains("Note: NOTA DI PROVA"));
    }

    @Test
    public void shortHomologationCodeIsRefused() {
        press(open(Web2_H.class), R.id.omologazione, "OM1");
        // A three-character code is refused before any result is awaited, so the toast can be read
        // at once.
        assertEquals("Inserire omologazione", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adrCertificateByPlateAndByNumber() {
        Web2_I a = open(Web2_I.class);
        press(a, R.id.targa, "FK321AD");
        String shown = await(a, R.id.text3, R.id.risposta);
        assertTrue(shown, shown.contains("CISTERNE FITTIZIE SRL"));
        assertTrue(shown, shown.contains("ADR0000123"));

        Web2_I b = open(Web2_I.class);
        ((Spinner) b.findViewById(R.id.tipoRichiesta)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        press(b, R.id.certificatoADR, "ADR0000123");
        shown = await(b, R.id.text3, R.id.risposta);
        assertTrue(shown, shown.contains("CISTERNE FITTIZIE SRL"));

        Web2_I moto = open(Web2_I.class);
        // Idling comes before the vehicle type is chosen, so work posted at startup runs before
        // the selection and not after it.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) moto.findViewById(R.id.tipoVeicolo)).setSelection(1);
        press(moto, R.id.targa, "FK12345");
        shown = await(moto, R.id.text3, R.id.risposta);
        assertTrue(shown, shown.contains("ADR0000456"));
        assertTrue(shown, shown.contains("FITTIZIO"));

        Web2_I trailer = open(Web2_I.class);
        ((Spinner) trailer.findViewById(R.id.tipoRichiesta)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) trailer.findViewById(R.id.tipoVeicolo)).setSelection(2);
        press(trailer, R.id.certificatoADR, "ADR0000789");
        shown = await(trailer, R.id.text3, R.id.risposta);
        assertTrue(shown, shown.contains("RIMORCHI FITTIZI SPA"));
        assertTrue(shown, shown.contains("XF321FK"));
    }

    @Test
    public void inspectionBookingByPlate() {
        Web2_O a = open(Web2_O.class);
        press(a, R.id.targa, "FK123ZZ");
        String shown = await(a, R.id.rispostaTotale1, R.id.risposta);
        assertTrue(shown, shown.contains("PRENOTAZIONE IN SEDE"));
        assertTrue(shown, shown.contains("UMC BOLOGNA"));
    }

    @Test
    public void inspectionBookingSearchesAtOnceForAPlateHandedIn() {
        // The globals are set before the screen opens. Web2_O then searches on its own, with no
        // button press, and empties targaVeicoloSwitch afterwards.
        AppGlobals.targaVeicoloSwitch = "FK123ZZ";
        AppGlobals.tipoVeicoloSwitch = "AUTOVEICOLO";
        Web2_O a = open(Web2_O.class);
        String shown = await(a, R.id.rispostaTotale1, R.id.risposta);
        assertTrue(shown, shown.contains("UMC BOLOGNA"));
        assertEquals("", AppGlobals.targaVeicoloSwitch);
    }

    @Test
    public void inspectionBookingOfAMopedNeedsItsEightCharacterCode() {
        Web2_O a = open(Web2_O.class);
        ((Spinner) a.findViewById(R.id.tipoVeicolo)).setSelection(2);
        press(a, R.id.targa, "X12345");
        assertEquals("Inserire CIC (8 caratteri)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conformityCertificateByCucAndByChassis() {
        Web2_m a = open(Web2_m.class);
        press(a, R.id.cuc, "CUCFK0001");
        String shown = await(a, R.id.text2, R.id.risposta);
        assertTrue(shown, shown.contains("INTESTAZIONE COC"));
        assertTrue(shown, shown.contains("ZZZ00000000000001"));
        ((Button) a.findViewById(R.id.buttonCopia)).performClick();
        String copied = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("Telaio (VIN): ZZZ00000000000001"));

        Web2_m b = open(Web2_m.class);
        ((Spinner) b.findViewById(R.id.tipoRichiesta)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        press(b, R.id.telaio, "ZZZ00000000000001");
        shown = await(b, R.id.text2, R.id.risposta);
        assertTrue(shown, shown.contains("FITTIZIA CITY"));
    }

    @Test
    public void unknownCucAndWrongCredentialsAreReported() {
        Web2_m a = open(Web2_m.class);
        press(a, R.id.cuc, "CUCNONESISTE");
        String shown = await(a, R.id.text2, R.id.risposta);
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));

        Web2_H c = open(Web2_H.class);
        press(c, R.id.omologazione, "OMFK02");
        shown = await(c, R.id.rispostaTotale1, R.id.risposta);
        // OMFK02 makes the server reply with an error, which the screen shows in its result views.
        assertTrue(shown, shown.contains("Errore Interno Ced Motorizzazione"));

        // commit writes at once. The following startAvvio loads the wrong password into the
        // globals, and without it the screen would still use the old one.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("VisuraPassword", "sbagliata").commit();
        TestEnv.startAvvio();
        Web2_H b = open(Web2_H.class);
        press(b, R.id.omologazione, "OMFK01");
        shown = await(b, R.id.rispostaTotale1, R.id.risposta);
        assertTrue(shown, shown.contains("PASSWORD SCADUTA"));
    }

    @Test
    public void missingCredentialsStopTheSearch() {
        // An empty user makes the screen refuse the search with a toast, so nothing is awaited.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("VisuraMatricola", "").commit();
        TestEnv.startAvvio();
        press(open(Web2_I.class), R.id.targa, "FK321AD");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

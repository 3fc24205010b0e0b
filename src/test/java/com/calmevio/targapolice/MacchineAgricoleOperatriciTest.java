/*
 * Robolectric tests of the agricultural machine screens Web_12_A to Web_12_D and the operating
 * machine screens Web_13_A to Web_13_C. Most tests type a plate, press ricerca and let search poll
 * until rispostaTotale1 or risposta shows text, then look for expected pieces in both joined.
 * Preference changes are written and then Avvio is restarted, so screens opened afterwards see
 * them. shareStoredResult skips the search: it sets the EmissionStandardTable switch fields before
 * the screen is built and follows the PDF dialog to the intent a share would send.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Agricultural (Web_12_*) and operating (Web_13_*) machines, against the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MacchineAgricoleOperatriciTest {

    @Before
    public void startWithSettings() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        TestEnv.startAvvio();
    }

    /** Types the plate and presses Ricerca. */
    private static void press(Activity a, String plate) {
        ((EditText) a.findViewById(R.id.targa)).setText(plate);
        ((Button) a.findViewById(R.id.ricerca)).performClick();
    }

    /** Types the plate, presses Ricerca and waits for the answer; returns result and message. */
    private static String search(Activity a, String plate) {
        press(a, plate);
        TextView risposta = a.findViewById(R.id.risposta);
        EditText result = a.findViewById(R.id.rispostaTotale1);
        // 20 s deadline; on timeout the text so far is returned, so the caller's contains check
        // fails with it as the message.
        long end = System.currentTimeMillis() + 20000;
        // Stops as soon as either view has any text, whichever the screen writes first.
        while (System.currentTimeMillis() < end
                && result.getText().length() == 0 && risposta.getText().length() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Result and message are joined by |; for example, a result text with an empty message
        // gives that text followed by |, so one contains check covers both views.
        return result.getText() + "|" + risposta.getText();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void agriculturalMachineDetailByPlate() {
        String shown = search(TestEnv.openFromMenu("Macchina agricola", Web_12_A.class), "AGR001A");
        assertTrue(shown, shown.contains("Cognome: CAMPAGNOLI"));
        assertTrue(shown, shown.contains("Codice Fiscale: CMPMRA61D12A001X"));
        assertTrue(shown, shown.contains("Numero Telaio: TRT0000000AGR0001"));
    }

    @Test
    public void agriculturalMachineByChassisListsItsPlates() {
        Web_12_A a = open(Web_12_A.class);
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.telaio)).setText("TRT0000000AGR0001");
        String shown = search(a, "");
        assertTrue(shown, shown.contains("LISTA TARGHE"));
        assertTrue(shown, shown.contains("Numero Targa: AGR001A"));
    }

    @Test
    public void agriculturalMachineOwnerHistory() {
        String shown = search(open(Web_12_B.class), "AGR001A");
        assertTrue(shown, shown.contains("PROPRIETARI"));
        assertTrue(shown, shown.contains("Cognome: CAMPAGNOLI"));
        assertTrue(shown, shown.contains("Altri Proprietari al: 30/09/2023"));
    }

    @Test
    public void agriculturalMachineEvents() {
        String shown = search(open(Web_12_C.class), "AGR001A");
        assertTrue(shown, shown.contains("STORICO EVENTI"));
        assertTrue(shown, shown.contains("PRIMA IMMATRICOLAZIONE"));
    }

    @Test
    public void agriculturalMachineRegistrationDocument() {
        String shown = search(open(Web_12_D.class), "AGR001A");
        assertTrue(shown, shown.contains("TRT0000000AGR0001"));
        assertTrue(shown, shown.contains("PROVATRAC"));
        assertTrue(shown, shown.contains("VEICOLO SOTTOPOSTO A FERMO AMMINISTRATIVO"));
        assertTrue(shown, shown.contains("REVISIONE SCADUTA"));
    }

    @Test
    public void operatingMachineDetail() {
        String shown = search(open(Web_13_A.class), "OPR001A");
        assertTrue(shown, shown.contains("SCAVI PROVA SRL"));
        assertTrue(shown, shown.contains("ESC0000000OPR0001"));
    }

    @Test
    public void operatingMachineOwnerHistory() {
        String shown = search(open(Web_13_B.class), "OPR001A");
        assertTrue(shown, shown.contains("PROPRIETARI"));
        assertTrue(shown, shown.contains("SCAVI PROVA SRL"));
    }

    @Test
    public void operatingMachineEvents() {
        String shown = search(open(Web_13_C.class), "OPR001A");
        assertTrue(shown, shown.contains("STORICO EVENTI"));
        assertTrue(shown, shown.contains("IMMATRICOLAZIONE"));
        assertTrue(shown, shown.contains("TRASFERIMENTO DI PROPRIETA"));
    }

    @Test
    public void aPlateTheRegistryDoesNotHoldIsReported() {
        String shown = search(open(Web_12_A.class), "ZZ999ZZ");
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void wrongCredentialsAreReported() {
        Context context = RuntimeEnvironment.getApplication();
        // A wrong password; Avvio is restarted so the screen reads it, and the answer must report
        // PASSWORD SCADUTA.
        context.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "sbagliata").commit();
        TestEnv.startAvvio();
        String shown = search(open(Web_13_C.class), "OPR001A");
        assertTrue(shown, shown.contains("PASSWORD SCADUTA"));
    }

    @Test
    public void shortPlateAndMissingCredentialsStopTheSearch() {
        // press alone suffices: the toast is checked without waiting, so the refusal must come
        // from the click itself.
        press(open(Web_12_B.class), "AG1");
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());

        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraMatricola", "").commit();
        TestEnv.startAvvio();
        press(open(Web_12_D.class), "AGR001A");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen on another screen's stored result, as the switch does, and shares its PDF. */
    private static String shareStoredResult(Class<? extends Activity> screen, String plate, String type) {
        TestEnv.shareableDownloads();
        // These fields are set before the screen is built, as the switch does, so it opens on this
        // plate, type and stored data instead of searching.
        EmissionStandardTable.targaVeicoloSwitch = plate;
        EmissionStandardTable.tipoVeicoloSwitch = type;
        EmissionStandardTable.datiMCTCSwitch = "<br>Targa: " + plate;
        Activity a = open(screen);
        a.findViewById(R.id.buttonPdf).performClick();
        // buttonPdf opens a dialog whose condividipdf button starts sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.condividipdf).performClick();
        // The started intent is a chooser; the share itself is wrapped in EXTRA_INTENT, and the
        // file's URI sits in its EXTRA_STREAM.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // String.valueOf yields the text "null" when no stream is set, so the endsWith check fails
        // and prints it.
        return String.valueOf((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void agriculturalMachineSharesAStoredResult() {
        String uri = shareStoredResult(Web_12_A.class, "AGR001A", "MACCHINA AGRICOLA OPERATRICE");
        // The shared file is named after the plate with the suffix _Agricola.pdf; the operating
        // machine's file uses _Operatrice.pdf.
        assertTrue(uri, uri.endsWith("AGR001A_Agricola.pdf"));
    }

    @Test
    public void operatingMachineSharesAStoredResult() {
        String uri = shareStoredResult(Web_13_A.class, "OPR001A", "MACCHINA OPERATRICE SEMOVENTE");
        assertTrue(uri, uri.endsWith("OPR001A_Operatrice.pdf"));
    }

    @Test
    public void operatingMachineOwnerListEndingWithTheOwner() {
        String shown = search(open(Web_13_B.class), "OPR002A");
        assertTrue(shown, shown.contains("GRU FINTE SPA"));
    }
}

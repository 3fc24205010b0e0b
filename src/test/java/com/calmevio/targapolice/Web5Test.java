/*
 * Robolectric tests for the Web5 trial-plate lookup start the way the app does: TestEnv services
 * and stored settings first, then Avvio, then the screen, opened from the menu or built directly.
 * lookUp types a plate, presses Ricerca and loops the main looper through waitUntil until either
 * the error view or the result view has text, because the search finishes off the main thread.
 * Results are checked in the result text, the plate label, the vibrator, the clipboard, a PDF file
 * and a share intent. One test opens Web5_Reg to find the record the lookup left there. waitUntil,
 * text, lookUp, startApp and settings are also used by the Web5_B, Web5_C and Web5_Reg tests.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Trial plate detail through Avvio's settings and the relay stand-in; the register it fills. */
@RunWith(RobolectricTestRunner.class)
public class Web5Test {

    /** Loops the main looper until done holds (background tasks run for real), at most 20 s. */
    static void waitUntil(BooleanSupplier done) {
        // The 20000 ms limit ends the loop even if done never holds. The caller's assertions then
        // fail on the empty views instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass idles the main looper so results posted from the background reach the
            // views, then sleeps 50 ms to give that work time to run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is wrapped so the helper needs no throws clause.
                throw new RuntimeException(e);
            }
        }
        // A last idle after the loop delivers anything posted between the final check and the
        // exit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a plate into Web5 and presses Ricerca; returns when the reply is on screen. */
    static void lookUp(Web5 screen, String plate) {
        ((EditText) screen.findViewById(R.id.targa)).setText(plate);
        screen.findViewById(R.id.ricerca).performClick();
        // Either view counts as done: errors go to risposta and a found plate to rispostaTotale1.
        waitUntil(() -> !text(screen, R.id.risposta).isEmpty() || !text(screen, R.id.rispostaTotale1).isEmpty());
    }

    /** Stores the stand-in's settings as a user types them in Impostazioni, then starts Avvio. */
    static void startApp() {
        TestEnv.startStandIns();
        // Tests that change a setting do it between storeSettings and startAvvio, or call
        // startAvvio again after the change, as the vibration and password tests do.
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        TestEnv.startAvvio();
    }

    static SharedPreferences settings() {
        // The tests edit settings through this private preferences file and then restart Avvio so
        // the change is picked up.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE);
    }

    private Web5 open() {
        startApp();
        // Opening Web5 through the "Targa prova" menu entry tests the menu link as well as the
        // screen.
        return TestEnv.openFromMenu("Targa prova", Web5.class);
    }

    @Test
    public void trialPlateDetailIsShownAndSavedToTheRegister() {
        Web5 screen = open();
        // The plate is typed in lower case, and the register below finds it as ZZ0001, so the
        // plate is stored in upper case.
        lookUp(screen, "zz0001");
        String result = text(screen, R.id.rispostaTotale1);
        assertTrue(result, result.contains("Ragione Sociale: AUTOFINTA PROVE SRL"));
        assertTrue(result, result.contains("Partita Iva: 99999999990"));
        assertTrue(result, result.contains("Data Scadenza: 31/12/2099"));
        assertTrue(result, result.contains("Messaggio: VEICOLO RISULTA ASSICURATO"));
        assertEquals("ZZ P 0001", text(screen, R.id.TargaRiferimento).trim());

        // A new Web5_Reg activity reads what the lookup stored. Web5_RegTest.row binds row 0
        // through the adapter.
        Web5_Reg register = Robolectric.buildActivity(Web5_Reg.class).setup().get();
        ((EditText) register.findViewById(R.id.targaVeicolo)).setText("ZZ0001");
        register.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DATO TROVATO", text(register, R.id.rispostaErrore));
        String record = Web5_RegTest.row(register, 0);
        assertTrue(record, record.contains("Targa: ZZ0001"));
        assertTrue(record, record.contains("Ragione Sociale: AUTOFINTA PROVE SRL"));
    }

    @Test
    public void tappingThePlateLabelBeforeAnySearchCopiesNothing() {
        Web5 screen = open();
        // Before any search the label is empty, and tapping it leaves the clipboard with no
        // primary clip.
        screen.findViewById(R.id.TargaRiferimento).performClick();
        assertFalse(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void emptyShortAndUnknownPlates() {
        Web5 screen = open();
        // Both an empty field and the three-character "ZZ0" give the too-short toast, and the
        // label stays empty.
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ0");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.TargaRiferimento));

        // An unknown plate of valid length gets a reply that begins "Errore: NESSUN" and no result
        // text.
        lookUp(screen, "ZZ9999");
        assertTrue(text(screen, R.id.risposta), text(screen, R.id.risposta).startsWith("Errore: NESSUN"));
        assertEquals("", text(screen, R.id.rispostaTotale1));
    }

    @Test
    public void expiredAndUninsuredPlateRaisesTheAlarm() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        // CntrVibra is set before startAvvio so the app reads it at start. The screen is then
        // built directly.
        settings().edit().putBoolean("CntrVibra", true).commit();
        TestEnv.startAvvio();
        Web5 screen = Robolectric.buildActivity(Web5.class).setup().get();
        ShadowVibrator vibrator = shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));

        lookUp(screen, "ZZ0001");
        // ZZ0001 gives no 1000 ms vibration. ZZ0002, expired and uninsured, leaves the vibrator at
        // 1000 ms.
        assertNotEquals(1000, vibrator.getMilliseconds());

        lookUp(screen, "ZZ0002");
        String result = text(screen, R.id.rispostaTotale1);
        assertTrue(result, result.contains("Cognome: FITTIZIO"));
        assertTrue(result, result.contains("Data di Nascita: 01/01/1980"));
        assertTrue(result, result.contains("Data Scadenza: 31/01/2001"));
        assertTrue(result, result.contains("Messaggio: COPERTURA ASSICURATIVA NON PRESENTE"));
        assertEquals(1000, vibrator.getMilliseconds());
    }

    @Test
    public void missingAndWrongCredentials() {
        // No settings are stored before this start, so the first click gets the
        // missing-credentials toast.
        TestEnv.startAvvio();
        Web5 screen = Robolectric.buildActivity(Web5.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ0001");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());

        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        // A wrong password replaces the stored one and Avvio is restarted. The request then runs,
        // and the reply's authentication error lands in risposta with an empty result view.
        settings().edit().putString("VisuraPassword", "Sbagliata1").commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(Web5.class).setup().get();
        lookUp(screen, "ZZ0001");
        String error = text(screen, R.id.risposta);
        assertTrue(error, error.contains("Credenziali INFOMOT: errore autenticazione. PASSWORD SCADUTA, oppure Credenziali errate"));
        assertEquals("", text(screen, R.id.rispostaTotale1));
    }

    @Test
    public void copySavePdfAndShareTheResult() {
        Web5 screen = open();
        lookUp(screen, "ZZ0001");

        // Copy puts on the clipboard a header line, the plate with its vehicle type, and the
        // company.
        screen.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("VISURA TARGA PROVA by App Targ@police"));
        assertTrue(copied, copied.contains("Targa Prova ZZ0001 - AUTOVEICOLO E RIMORCHIO"));
        assertTrue(copied, copied.contains("AUTOFINTA PROVE SRL"));

        // On a device the public Download folder lies inside external storage, the root the
        // FileProvider shares; Robolectric keeps the two apart unless told.
        TestEnv.shareableDownloads();
        // Deleting the file first lets pdf.length() > 0 prove that this click wrote it, not an
        // earlier run.
        File pdf = new File(new AppDirectory().Directory(screen), "ZZ0001_Visura_targa_Prova.pdf");
        pdf.delete();
        screen.findViewById(R.id.buttonPdf).performClick();
        // The PDF button opens a choice dialog: salvapdf writes the file and condividipdf shares
        // it. If the file is empty, the latest toast text is shown as the failure message.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.salvapdf).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), pdf.length() > 0);

        screen.findViewById(R.id.buttonPdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.condividipdf).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND of type application/pdf. Its stream
        // URI ends in the same file name that the save wrote.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertTrue(uri.toString(), uri.toString().endsWith("ZZ0001_Visura_targa_Prova.pdf"));
    }
}

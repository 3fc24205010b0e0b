/*
 * Robolectric tests of Web7_C, which reports whether a plate is on record as stolen. Setup and
 * reading helpers come from Web5Test and TestEnv. lookUp types a plate, clicks ricerca and polls
 * until rispostaVVR or risposta gets text, because the answer is not there right after the click.
 * Tests cover one hit with copy, PDF and share, no hit followed by two hits on one screen, a
 * one-character plate, and the failures for an empty plate, a wrong password and a missing
 * username.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.settings;
import static com.calmevio.targapolice.Web5Test.startApp;
import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.Web5Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Stolen-vehicle check on the VVR site through its OpenAM sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web7_CTest {

    /** Types a plate, presses Ricerca and waits for the answer or an error. */
    private static void lookUp(Web7_C screen, String plate) {
        ((EditText) screen.findViewById(R.id.targa)).setText(plate);
        screen.findViewById(R.id.ricerca).performClick();
        // Text in either field ends the wait, so error cases return as well. This relies on both
        // views being empty before the click.
        waitUntil(() -> !text(screen, R.id.rispostaVVR).isEmpty() || !text(screen, R.id.risposta).isEmpty());
    }

    @Test
    public void stolenVehicleIsReportedAndCopiedSavedShared() {
        startApp();
        Web7_C screen = TestEnv.openFromMenu("Veicoli rubati (VVR)", Web7_C.class);
        lookUp(screen, "ZZ999ZZ");
        // On success risposta stays empty and only rispostaVVR carries the record.
        assertEquals("", text(screen, R.id.risposta));
        assertEquals("ZZ 999 ZZ", text(screen, R.id.TargaRiferimento));
        String result = text(screen, R.id.rispostaVVR);
        assertTrue(result, result.contains("DATI VEICOLO"));
        assertTrue(result, result.contains("Numero targa: ZZ999ZZ"));
        assertTrue(result, result.contains("Fabbrica veicolo: FABBRICA DI PROVA"));
        assertTrue(result, result.contains("DESCRIZIONE FATTO"));
        assertTrue(result, result.contains("Furto denunciato il 03/02/2026 al Comando di Polizia Locale di Esempio."));

        screen.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the heading, a blank line, then "Targa" and the plate.
        assertTrue(copied, copied.startsWith("ANCITEL VVR - VISURA  VEICOLO  RUBATO by App Targ@police\n\nTarga ZZ999ZZ"));
        assertTrue(copied, copied.contains("Fabbrica veicolo: FABBRICA DI PROVA"));

        TestEnv.shareableDownloads();
        // The old file is deleted first. The latest toast serves as the assertion message, so a
        // failed save shows its reason.
        File pdf = new File(new AppDirectory().Directory(screen), "ZZ999ZZ_VVR.pdf");
        pdf.delete();
        screen.findViewById(R.id.buttonPdf).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.salvapdf).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), pdf.length() > 0);

        screen.findViewById(R.id.buttonPdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.condividipdf).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share is wrapped in ACTION_CHOOSER, and the ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertTrue(uri.toString(), uri.toString().endsWith("ZZ999ZZ_VVR.pdf"));
    }

    @Test
    public void plateNotReportedAndPlateReportedTwice() {
        startApp();
        Web7_C screen = Robolectric.buildActivity(Web7_C.class).setup().get();
        lookUp(screen, "ZZ000ZZ");
        // A plate with no record yields exactly "NESSUNA SEGNALAZIONE" in rispostaVVR.
        assertEquals("NESSUNA SEGNALAZIONE", text(screen, R.id.rispostaVVR));

        // the session signed in by the first search serves the second
        lookUp(screen, "ZZ888ZZ");
        String result = text(screen, R.id.rispostaVVR);
        // More than one hit starts with a count line, and each OCCORRENZA is numbered from 1.
        assertTrue(result, result.startsWith("TROVATE 2 OCCORRENZE"));
        assertTrue(result, result.contains("OCCORRENZA N°1"));
        assertTrue(result, result.contains("Furto denunciato il 10/01/2026."));
        assertTrue(result, result.contains("OCCORRENZA N°2"));
        assertTrue(result, result.contains("Targa smarrita il 20/02/2026."));
    }

    @Test
    public void oneCharacterPlateIsSearched() {
        startApp();
        Web7_C screen = Robolectric.buildActivity(Web7_C.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("A");
        // A one-character plate passes the empty check and starts a search. The test only requires
        // the wait dialog to close, not any particular answer.
        screen.findViewById(R.id.ricerca).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void emptyPlateMissingAndWrongCredentials() {
        startApp();
        Web7_C screen = Robolectric.buildActivity(Web7_C.class).setup().get();
        // An empty plate is refused with a toast before any request is made.
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire Targa", ShadowToast.getTextOfLatestToast());

        // The wrong password is written to settings and startAvvio runs again before a new screen
        // is built.
        settings().edit().putString("VVRpassword", "Sbagliata1").commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(Web7_C.class).setup().get();
        lookUp(screen, "ZZ999ZZ");
        // Authentication failure puts one line in risposta and shows a toast worded differently,
        // with a double space and a period. rispostaVVR stays empty.
        assertEquals("Ancitel VVR: Autenticazione Fallita\n", text(screen, R.id.risposta));
        assertEquals("Ancitel VVR:  Autenticazione Fallita.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.rispostaVVR));

        // With VVRmatricola removed, the click is made by hand without lookUp's wait, since only a
        // toast is expected.
        settings().edit().remove("VVRmatricola").commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(Web7_C.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ999ZZ");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali VVR NON IMPOSTATE", ShadowToast.getTextOfLatestToast());
    }
}

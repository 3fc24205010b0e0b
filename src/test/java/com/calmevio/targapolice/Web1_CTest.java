/*
 * Tests Web1_C, which works on the plate last looked up on Web2_B. Each test first searches that
 * plate on Web2_B and waits for its result, then opens Web1_C directly. With a history the screen
 * fills rispostaTotale1, and its preview PDF can be saved and viewed or shared. With no history,
 * or when the relay reports an error, the screen shows a toast and finishes. A credential changed
 * after the lookup reaches the screen only after Avvio runs again.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.LookupScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web1_CTest {

    /** Looks the plate up on Web2_B, which makes it the plate last looked up. */
    private void lastLookedUp(String plate, int viewId, String shown) throws Exception {
        // The credentials must be stored before Web2_B searches, or the lookup cannot
        // authenticate.
        settings();
        Web2_B b = open(Web2_B.class);
        // Search type 0 on Web2_B is a plate search.
        search(b, R.id.targa, plate, 0);
        // Waits for the view and text the caller expects: the history for a known plate, the "no
        // result" text for an unknown one.
        waitFor(b, viewId, shown);
    }

    @Test
    public void historyOfTheLastPlateAndItsPreviewPdf() throws Exception {
        lastLookedUp("XB123CD", R.id.rispostaTotale1, "CRONOLOGIA PROPRIETARI");
        Web1_C w = open(Web1_C.class);
        String shown = waitFor(w, R.id.rispostaTotale1, "DATI VEICOLO");
        assertTrue(shown, shown.contains("Cognome: FITTIZIO") && shown.contains("Targa Veicolo: XB123CD")
                && shown.contains("Numero Telaio: ZZAFAKE0000000005") && shown.contains("Marca Veicolo: MARCA FINTA"));

        // Deleting any earlier file makes the check below prove the PDF was written in this run.
        File pdf = new File(new AppDirectory().Directory(w), "XB123CD_AnteprimaCdC.pdf");
        pdf.delete();
        w.findViewById(R.id.buttonAnteprimaCDC).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.salvapdf).performClick();
        // ISO-8859-1 maps each byte to one character, so the file's first bytes can be compared
        // with the "%PDF-" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        // The started activity is a chooser, and the actual view intent sits in its EXTRA_INTENT.
        Intent view = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/XB123CD_AnteprimaCdC.pdf"));

        // A second press opens the dialog again, and this time the same file is shared.
        w.findViewById(R.id.buttonAnteprimaCDC).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.condividipdf).performClick();
        Intent share = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/XB123CD_AnteprimaCdC.pdf"));
    }

    @Test
    public void plateWithoutHistoryClosesTheScreen() throws Exception {
        lastLookedUp("XX000XX", R.id.risposta, "NESSUN RISULTATO TROVATO");
        Web1_C w = open(Web1_C.class);
        // Polls for up to 200 rounds of 100 ms, idling the main looper each round, until the
        // screen finishes.
        for (int i = 0; i < 200 && !w.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("Nessun Risultato Trovato", ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());
    }

    @Test
    public void aRelayFaultShowsTheServiceText() throws Exception {
        lastLookedUp("XB123CD", R.id.rispostaTotale1, "CRONOLOGIA PROPRIETARI");
        // Only the password is changed. The plate stays the one looked up just before, so the
        // screen sends a request that the relay refuses.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("VisuraPassword", "not-the-password").commit();
        TestEnv.startAvvio();
        Web1_C w = open(Web1_C.class);
        for (int i = 0; i < 200 && !w.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The toast carries the relay's error text word for word.
        assertEquals("ERRORE DURANTE L'AUTENTICAZIONE: UTENTE O PASSWORD NON VALIDI", ShadowToast.getTextOfLatestToast());
    }
}

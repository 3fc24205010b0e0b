/*
 * Drives the Web2 plate-lookup screen end to end under Robolectric. Each test stores settings,
 * opens the screen, types a key with a spinner position, presses search and polls a result view,
 * all through the LookupScreens helpers. Successful lookups are checked for the fields they
 * render. The result buttons are then exercised: clipboard copy, PDF save and share, and the
 * hand-offs to Web3 and Web_10 read back from AppGlobals. The remaining tests cover the cached
 * result shown when a plate is preset in AppGlobals, the validation toasts, and the error texts
 * for an unknown plate or bad or absent credentials.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.LookupScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web2Test {

    // Spinner positions: AUTOVEICOLO, MOTOVEICOLO, CICLOMOTORE, CICLOMOTORE CONTRASSEGNO, RIMORCHIO
    static final int AUTO = 0, MOTO = 1, CICLO = 2, CONTRASSEGNO = 3;
    // The car record of stubs/data/relay/dettaglioAutoveicoloComproprietariTrasferimentiResRequest.xml
    static final String PLATE = "FK123ZZ";
    /**
     * Each entry must appear verbatim in the rendered result for PLATE. plateShowsOwnerAndVehicle
     * checks all of them, and copySaveAndShareTheResult reuses the first as proof that the owner
     * reached the clipboard.
     */
    static final String[] PLATE_FIELDS = {"Cognome: FITTIZIO", "Nome: MARIO", "Codice Fiscale: FTTMRA80A01H501X",
            "Denominazione Commerciale Veicolo: ESEMPIO CITY", "Numero Telaio: ZZZ00000000000001",
            "VEICOLO RISULTA ASSICURATO CON POLIZZA N. PROVA0001", "Data Ultima Revisione: 14/03/2025"};

    /**
     * Common path for the successful lookups. settings() with no arguments sets up what a lookup
     * needs, and the screen is reached through the "Visura targa" menu entry rather than built
     * directly. The method returns only once rispostaTotale1 holds the marker text, so callers can
     * read the result or press its buttons at once.
     */
    private Web2 lookup(String plate, int type, String shown) throws Exception {
        settings();
        Web2 w = TestEnv.openFromMenu("Visura targa", Web2.class);
        search(w, R.id.targa, plate, type);
        waitFor(w, R.id.rispostaTotale1, shown);
        return w;
    }

    @Test
    public void plateShowsOwnerAndVehicle() throws Exception {
        Web2 w = lookup(PLATE, AUTO, "DATI VEICOLO");
        String shown = ((TextView) w.findViewById(R.id.rispostaTotale1)).getText().toString();
        // The assertion message carries the whole rendered text, so a failure shows which field is
        // absent and what was shown instead.
        for (String field : PLATE_FIELDS) assertTrue(field + " in " + shown, shown.contains(field));
    }

    @Test
    public void copySaveAndShareTheResult() throws Exception {
        Web2 w = lookup(PLATE, AUTO, "DATI VEICOLO");
        w.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager cm = (ClipboardManager) w.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read. The expected text opens with a fixed header and a
        // blank line, then "TARGA", the plate and the name of the type chosen by position AUTO.
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("VISURA TARGA VEICOLO by App Targ@police\n\nTARGA " + PLATE + " AUTOVEICOLO"));
        assertTrue(copied, copied.contains(PLATE_FIELDS[0]));

        // The file is deleted before the save so that the exists-and-non-empty check proves this
        // click wrote it, not an earlier run.
        File pdf = new File(new AppDirectory().Directory(w), PLATE + "-VisuraMCTC.pdf");
        pdf.delete();
        w.findViewById(R.id.buttonPdf).performClick();
        // buttonPdf opens a dialog, and salvapdf is looked up on the latest dialog, so this click
        // must come after the press above.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.salvapdf).performClick();
        assertTrue(pdf.exists() && pdf.length() > 0);

        // A second press opens a fresh dialog for the share choice.
        w.findViewById(R.id.buttonPdf).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.condividipdf).performClick();
        // The started activity wraps the real intent in EXTRA_INTENT. The ACTION_SEND intent
        // inside carries the PDF Uri, which is checked only by its file-name suffix, the same name
        // the save step wrote.
        Intent share = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith("/" + PLATE + "-VisuraMCTC.pdf"));
    }

    @Test
    public void licenceNumberOpensWeb3() throws Exception {
        // The motorcycle result for XM12345 includes a licence number, which buttonVisuraDoc
        // passes on.
        Web2 w = lookup("XM12345", MOTO, "MOTO DI PROVA");
        w.findViewById(R.id.buttonVisuraDoc).performClick();
        Intent opened = shadowOf(w).getNextStartedActivity();
        assertEquals(Web3.class.getName(), opened.getComponent().getClassName());
        // The captured intent is replayed by building Web3 with it, and the test waits for the
        // licence number in that screen's result. The licence number and an index of 1 are then
        // expected in AppGlobals.
        waitFor(Robolectric.buildActivity(Web3.class, opened).setup().get(), R.id.rispostaTotale1, "XX0000000F");
        assertEquals("XX0000000F", AppGlobals.numeroPatenteSwitch);
        assertEquals(1, AppGlobals.indicePatente);
    }

    @Test
    public void personOfTheResultOpensWeb_10() throws Exception {
        Web2 w = lookup("XM12345", MOTO, "MOTO DI PROVA");
        // The registry button must be visible for this result before pressing it means anything.
        assertEquals(View.VISIBLE, w.findViewById(R.id.buttonAnagrafica).getVisibility());
        w.findViewById(R.id.buttonAnagrafica).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewVPN);
        // populateItems creates the adapter rows as list children; without it getChildAt(0) would
        // return null.
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.numeroPatente)).getText().toString().contains("FITTIZIO MOTOCICLISTA"));
        // Clicking the first row starts Web_10 and leaves that person's tax code and an index of 1
        // in AppGlobals.
        shadowOf(list).performItemClick(0);
        assertEquals(Web_10.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertEquals("FTTMCC80A01Z000X", AppGlobals.codiceFiscaleSwitch);
        assertEquals(1, AppGlobals.indiceAnagrafica);
    }

    @Test
    public void badgeOwnerListedInTheRegistryDialog() throws Exception {
        // For the badge type the registry dialog holds exactly one row, the badge owner, whose tax
        // code is in the row's indiceID view.
        Web2 w = lookup("XK123", CONTRASSEGNO, "CONTRASSEGNATO");
        w.findViewById(R.id.buttonAnagrafica).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewVPN);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.indiceID)).getText().toString().contains("FTTCNT80A01Z000X"));
    }

    @Test
    public void mopedByPlateAndByBadge() throws Exception {
        Web2 w = lookup("XC2345", CICLO, "XCIC1234");
        // waitFor returns the view text. Here it waits on the same view a second time for the
        // model name, and the returned text is then checked for the owner.
        String shown = waitFor(w, R.id.rispostaTotale1, "CICLOMOTORE DI PROVA");
        assertTrue(shown, shown.contains("FITTIZIO"));

        // The same activity is reused for a second search, so the wait below must look for text
        // that only the badge result contains.
        search(w, R.id.targa, "XK123", CONTRASSEGNO);
        shown = waitFor(w, R.id.rispostaTotale1, "CONTRASSEGNATO");
        assertTrue(shown, shown.contains("FTTCNT80A01Z000X") && shown.contains("XK123"));
    }

    @Test
    public void cachedResultShownWhenReopened() throws Exception {
        // This lookup stores its result, and the text is kept to compare with the reopened screen.
        String first = ((TextView) lookup("XM12345", MOTO, "MOTO DI PROVA").findViewById(R.id.rispostaTotale1)).getText().toString();
        // No screen of the tree hands a plate over through targaVeicoloSwitch; the caller that
        // does is stood for here. The result is the one the lookup above stored.
        AppGlobals.targaVeicoloSwitch = "XM12345";
        AppGlobals.tipoVeicoloSwitch = "MOTOVEICOLO";
        try {
            // Built directly with no search typed. The assertions expect the stored text (compared
            // trimmed), a hidden search button, and the plate displayed with spaces as "XM 12345".
            Web2 again = open(Web2.class);
            assertEquals(first.trim(), ((TextView) again.findViewById(R.id.rispostaTotale1)).getText().toString().trim());
            assertEquals(View.GONE, again.findViewById(R.id.ricerca).getVisibility());
            assertEquals("XM 12345", ((TextView) again.findViewById(R.id.TargaRiferimento)).getText().toString());
        } finally {
            // Reset in finally so that later tests do not start with a preset plate.
            AppGlobals.targaVeicoloSwitch = "";
            AppGlobals.tipoVeicoloSwitch = "";
        }
    }

    @Test
    public void keyChecks() throws Exception {
        settings();
        Web2 w = open(Web2.class);
        // An empty plate is refused with a toast. The badge type then needs exactly 5 characters,
        // so the 4-character "XK12" is refused too.
        search(w, R.id.targa, "", AUTO);
        assertEquals("Inserire la targa", ShadowToast.getTextOfLatestToast());
        search(w, R.id.targa, "XK12", CONTRASSEGNO);
        assertEquals("La targa deve essere di 5 caratteri", ShadowToast.getTextOfLatestToast());
        // With both searches refused, the copy button stays hidden.
        assertFalse(w.findViewById(R.id.buttonCopia).isShown());
    }

    @Test
    public void missingCredentials() throws Exception {
        // With VisuraPassword passed as null, pressing search gives the missing-credentials toast;
        // no result is awaited.
        settings("VisuraPassword", null);
        Web2 w = open(Web2.class);
        search(w, R.id.targa, PLATE, AUTO);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlate() throws Exception {
        settings();
        Web2 w = open(Web2.class);
        search(w, R.id.targa, "XX000XX", AUTO);
        // An unknown plate reaches the lookup, and its error text lands in risposta, not
        // rispostaTotale1.
        waitFor(w, R.id.risposta, "Errore: NESSUN VEICOLO TROVATO PER LA TARGA INDICATA");
    }

    @Test
    public void wrongCredentials() throws Exception {
        // A wrong password passes the missing-credentials check, and the authentication failure
        // comes back as text in risposta.
        settings("VisuraPassword", "not-the-password");
        Web2 w = open(Web2.class);
        search(w, R.id.targa, PLATE, AUTO);
        waitFor(w, R.id.risposta, "Credenziali INFOMOT: errore autenticazione. PASSWORD SCADUTA, oppure Credenziali errate");
    }
}

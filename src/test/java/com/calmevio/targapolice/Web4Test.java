/*
 * Tests the offence lookups: Web4 by document number and Web4_B by tax code. start stores the
 * settings only when credentials are wanted, can then overwrite the password, and starts Avvio
 * again. press selects the document type, types the key, clicks the given search button and idles
 * the looper. search adds a waitFor on rispostaTotale1 and the given message view. Refusals are
 * read from the latest toast right after press, and results or service errors from the joined text
 * that search returns. The last Web4 test also drives copy, saving the PDF and sharing it through
 * the buttons and the latest AlertDialog.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Offences by document number (Web4) and by tax code (Web4_B), against the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web4Test {

    /** Stores the stand-in's settings (optionally a wrong INFOMOT password) and starts Avvio. */
    static void start(boolean credentials, boolean wrongPassword) {
        Context ctx = RuntimeEnvironment.getApplication();
        TestEnv.startStandIns();
        // Without stored settings the screens find no credentials and refuse every search with a
        // toast.
        if (credentials) TestEnv.storeSettings(ctx);
        // This runs after storeSettings, so it replaces the stored password.
        if (wrongPassword) ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("VisuraPassword", "password.sbagliata").commit();
        // Avvio is started last, so a screen built afterwards sees the preferences written above.
        TestEnv.startAvvio();
    }

    /** Runs the main looper until one of the views shows text (at most 20 s); returns all their text. */
    static String waitFor(TextView... views) {
        // The deadline is 20000 ms from now. Unlike Web3Test.waitFor, this method does not fail on
        // timeout; it returns whatever is shown, so a timeout shows up as a failed contains
        // assertion.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            String shown = "";
            // Each view's text is followed by "|". A result "A" with an empty message gives "A||",
            // and removing the separators shows whether any view has text.
            for (TextView v : views) shown += v.getText() + "|";
            if (shown.replace("|", "").length() > 0 || System.currentTimeMillis() > end) return shown;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so callers need not declare InterruptedException.
                throw new AssertionError(e);
            }
        }
    }

    /** Picks the document type, types the key and presses the search button. */
    static void press(Activity a, int type, String key, int button) {
        ((Spinner) a.findViewById(R.id.tipoDocumento)).setSelection(type);
        ((EditText) a.findViewById(R.id.documento)).setText(key);
        a.findViewById(button).performClick();
        // Idling runs the work the click posted to the main looper, so toasts and view changes are
        // in place when press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** press, then waits for the result or the message. */
    static String search(Activity a, int type, String key, int button, int message) {
        press(a, type, key, button);
        // rispostaTotale1 is the result view on both screens. The message view id is passed in by
        // each call.
        return waitFor((TextView) a.findViewById(R.id.rispostaTotale1), (TextView) a.findViewById(message));
    }

    private static Web4 web4(boolean credentials) {
        start(credentials, false);
        // Opening through the menu entry also tests that the entry starts Web4.
        return TestEnv.openFromMenu("Infrazioni per numero documento", Web4.class);
    }

    @Test
    public void offencesOnALicenceByNumber() {
        String shown = search(web4(true), 0, "PR0000001A", R.id.Ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("LISTA INFRAZIONI"));
        assertTrue(shown, shown.contains("Violazione n°1"));
        assertTrue(shown, shown.contains("Articolo: 142"));
        assertTrue(shown, shown.contains("Data Infrazione: 10/02/2024"));
        assertTrue(shown, shown.contains("Verbale: VB-PROVA-001"));
        assertTrue(shown, shown.contains("Violazione n°2"));
        assertTrue(shown, shown.contains("Punti Decurtati: 6"));
    }

    @Test
    public void eachDocumentTypeAsksItsOwnOperation() {
        Web4 a = web4(true);
        // Positions 1 to 3 are other document types on the same activity. Each reply holds text
        // that belongs to that type's operation.
        assertTrue(search(a, 1, "CQC0000001", R.id.Ricerca, R.id.RispostaWeb).contains("TEMPI DI GUIDA DI PROVA"));
        assertTrue(search(a, 2, "CIG0000001", R.id.Ricerca, R.id.RispostaWeb).contains("CASCO DI PROVA"));
        assertTrue(search(a, 3, "CAP0000001", R.id.Ricerca, R.id.RispostaWeb).contains("ABILITAZIONE DI PROVA"));
    }

    @Test
    public void severalLicencesAreListedAsSynonyms() {
        // A key that matches several licences is answered with a synonym list that names the other
        // licence.
        String shown = search(web4(true), 0, "PR0000009Z", R.id.Ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("LISTA SINONIMIA PATENTI"));
        assertTrue(shown, shown.contains("Cin: CIN-PROVA-1"));
        assertTrue(shown, shown.contains("Numero Patente: PR0000008Z"));
    }

    @Test
    public void aLicenceWithoutOffencesIsAnswered() {
        String shown = search(web4(true), 0, "PR0000002B", R.id.Ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Nessuna infrazione registrata"));
    }

    @Test
    public void refusedOrUnknownKeys() {
        Web4 a = web4(false);
        press(a, 0, "PR0000001A", R.id.Ricerca);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());

        a = web4(true);
        press(a, 0, "PR00", R.id.Ricerca);
        assertEquals("documento troppo corto", ShadowToast.getTextOfLatestToast());
        // docRiferimento stays empty after a refused key, so a refusal leaves no document
        // reference on screen.
        assertEquals("", ((TextView) a.findViewById(R.id.docRiferimento)).getText().toString());

        String shown = search(a, 0, "PR0000000X", R.id.Ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
        // With no result, the PDF button stays hidden.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.buttonPdf).getVisibility());
    }

    @Test
    public void wrongPasswordIsReported() {
        start(true, true);
        // The activity is built directly instead of from the menu; start has already stored the
        // wrong password.
        String shown = search(Robolectric.buildActivity(Web4.class).setup().get(), 0, "PR0000001A", R.id.Ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Credenziali INFOMOT: errore autenticazione. PASSWORD SCADUTA, oppure Credenziali errate"));
    }

    @Test
    public void resultIsCopiedSavedAsPdfAndShared() {
        Web4 a = web4(true);
        search(a, 0, "PR0000001A", R.id.Ricerca, R.id.RispostaWeb);

        a.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text opens with a title line, then the document line built from the number
        // and the type name.
        assertTrue(copied, copied.startsWith("LISTA INFRAZIONE COMMESSE by App Targ@police"));
        assertTrue(copied, copied.contains("Documento numero: PR0000001A - Patente di Guida"));
        assertTrue(copied, copied.contains("Verbale: VB-PROVA-002"));

        // The PDF is expected at the AppDirectory folder plus the key and "_Infrazioni.pdf".
        // Deleting it first makes the exists check prove this save.
        File pdf = new File(new AppDirectory().Directory(a), "PR0000001A_Infrazioni.pdf");
        pdf.delete();
        a.findViewById(R.id.buttonPdf).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.salvapdf).performClick();
        assertTrue(pdf.exists() && pdf.length() > 0);
        // The toast names the folder, not the file.
        assertEquals("File salvato in: " + pdf.getParentFile(), ShadowToast.getTextOfLatestToast());

        // TestEnv.shareableDownloads is called only before the share step. The URI checked below
        // must use the app's provider authority and end with the PDF's name.
        TestEnv.shareableDownloads();
        a.findViewById(R.id.buttonPdf).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.condividipdf).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calmevio.targapolice.provider", uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith("/PR0000001A_Infrazioni.pdf"));
    }

    @Test
    public void offencesByTaxCode() {
        start(true, false);
        Web4_B a = Robolectric.buildActivity(Web4_B.class).setup().get();
        // Web4_B's search button id is lowercase ricerca, while Web4's is Ricerca. Positions 0 and
        // 1 ask for different operations on the same tax code.
        String shown = search(a, 0, "FNTPRV80A01H501Z", R.id.ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Articolo: 173"));
        assertTrue(shown, shown.contains("Ente: POLIZIA LOCALE DI PROVA"));
        assertTrue(shown, shown.contains("Data Acquisizione: 01/12/2023"));
        assertTrue(search(a, 1, "FNTPRV80A01H501Z", R.id.ricerca, R.id.RispostaWeb).contains("RIPOSO DI PROVA"));
    }

    @Test
    public void taxCodeWithoutOffencesAndAnInternalErrorAreTold() {
        start(true, false);
        Web4_B a = Robolectric.buildActivity(Web4_B.class).setup().get();
        String shown = search(a, 0, "PLTPRV80A01H501Z", R.id.ricerca, R.id.RispostaWeb);
        // A tax code with no offences gets this message in the reply, not an error.
        assertTrue(shown, shown.contains("Nessuna infrazione presente"));
        shown = search(a, 0, "ERRPRV80A01H501Z", R.id.ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Errore Interno Ced Motorizzazione"));
    }

    @Test
    public void taxCodeSearchRefusals() {
        start(false, false);
        Web4_B a = Robolectric.buildActivity(Web4_B.class).setup().get();
        press(a, 0, "FNTPRV80A01H501Z", R.id.ricerca);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());

        start(true, false);
        a = Robolectric.buildActivity(Web4_B.class).setup().get();
        // A 15-character tax code is refused with "documento non corretto", while Web4 refuses
        // short numbers with "documento troppo corto".
        press(a, 0, "FNTPRV80A01H501", R.id.ricerca);
        assertEquals("documento non corretto", ShadowToast.getTextOfLatestToast());
        String shown = search(a, 0, "XXXXXX00X00X000X", R.id.ricerca, R.id.RispostaWeb);
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }
}

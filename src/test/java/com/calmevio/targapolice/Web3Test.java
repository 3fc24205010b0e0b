/*
 * Tests Web3, which looks up driving documents by number. Each search sets the document type by
 * spinner position, types the number and clicks search. waitFor then waits until the
 * rispostaTotale1 result or the RispostaWeb error line shows text. setUp calls
 * TestEnv.startStandIns, stores the settings in the app's shared preferences and calls
 * shareableDownloads. open starts Avvio again before it builds the activity, so a test that edits
 * preferences must call open again for the change to reach the screen. After a result, the PDF,
 * preview and copy buttons open dialogs, whose buttons are pressed through clickInLatestDialog;
 * saved files are looked for in the AppDirectory folder.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web3: driving documents by number, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web3Test {

    /**
     * The Robolectric application, whose shared preferences the tests edit and the screens read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
        TestEnv.shareableDownloads();
    }

    /**
     * Avvio is started first, so settings changed earlier in the test reach the new Web3 instance;
     * the second half of each refusal test depends on this.
     */
    private Web3 open() {
        TestEnv.startAvvio();
        return Robolectric.buildActivity(Web3.class).setup().get();
    }

    /**
     * tipo is a spinner position. Position 0 is the licence and positions 1 to 4 are CQC, CAP, ADR
     * and CIG, as the table in cqcCapAdrAndCigByNumber shows.
     */
    private static void search(Web3 a, int tipo, String numero) {
        ((Spinner) a.findViewById(R.id.tipoDocumento)).setSelection(tipo);
        ((EditText) a.findViewById(R.id.documento)).setText(numero);
        a.findViewById(R.id.ricerca).performClick();
    }

    /** Runs the main looper until the reply is shown (the result or the error line). */
    static void waitFor(TextView... views) throws InterruptedException {
        // Tries up to 200 rounds with a 100 ms sleep in each, about 20 seconds in all, then fails.
        // Each round idles the main looper so posted results are applied, and the method returns
        // as soon as one visible view has text. Web3_BTest and Web3_CTest use it too.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (TextView v : views)
                if (v.getVisibility() == View.VISIBLE && v.getText().length() > 0) return;
            Thread.sleep(100);
        }
        throw new AssertionError("no reply shown");
    }

    private static String result(Web3 a) throws InterruptedException {
        // Joining the result and the error text lets a test assert on either one without knowing
        // which was filled.
        TextView r = a.findViewById(R.id.rispostaTotale1), err = a.findViewById(R.id.RispostaWeb);
        waitFor(r, err);
        return r.getText().toString() + err.getText().toString();
    }

    /**
     * Clicks the view with the given id in the most recently shown dialog. It then idles the
     * looper, so the click's queued work is done before the test checks files or intents.
     */
    private static void clickInLatestDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The folder is computed by AppDirectory, as the screen does, so the file checks look where
     * the screen writes.
     */
    private static File saveFolder() {
        return new AppDirectory().Directory(RuntimeEnvironment.getApplication());
    }

    @Test
    public void patenteByNumberShowsHolderAndLicence() throws Exception {
        Web3 a = TestEnv.openFromMenu("Documento di guida (numero)", Web3.class);
        search(a, 0, "U1TEST0001");
        String r = result(a);
        assertTrue(r, r.contains("Cognome: PROVA"));
        assertTrue(r, r.contains("Nome: MARIO TEST"));
        assertTrue(r, r.contains("Codice Fiscale: PRVMRT80A01A010X"));
        assertTrue(r, r.contains("Numero documento: U1TEST0001"));
        assertTrue(r, r.contains("Saldo Punti Patente: 20"));
        assertTrue(r, r.contains("Data Scadenza: 01/01/2099"));
        assertTrue(r, r.contains("CRONOLOGIA PATENTI"));
        // The anteprimaPdf preview button is visible once a licence result is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.anteprimaPdf).getVisibility());
    }

    @Test
    public void cqcCapAdrAndCigByNumber() throws Exception {
        Web3 a = open();
        // Each row holds a spinner position, a document number and the line expected for that
        // type. One activity is reused for all four searches.
        String[][] docs = {{"1", "Q1TEST0001", "Numero CQC: Q1TEST0001"}, {"2", "K1TEST0001", "Numero CAP: K1TEST0001"},
                {"3", "A1TEST0001", "Numero ADR: A1TEST0001"}, {"4", "C1TEST0001", "Numero CIG: C1TEST0001"}};
        for (String[] d : docs) {
            search(a, Integer.parseInt(d[0]), d[1]);
            String r = result(a);
            assertTrue(r, r.contains("Cognome: PROVA"));
            assertTrue(r, r.contains(d[2]));
        }
    }

    @Test
    public void previewsOfCurrentAndEarlierLicenceAreSaved() throws Exception {
        Web3 a = open();
        search(a, 0, "U1TEST0001");
        result(a);
        // Both files are deleted first, so the exists checks below can only pass because of saves
        // made in this test.
        new File(saveFolder(), "U1TEST0001_Anteprima.pdf").delete();
        new File(saveFolder(), "U1TEST0000_Anteprima.pdf").delete();

        a.findViewById(R.id.anteprimaPdf).performClick();
        clickInLatestDialog(R.id.salvapdf);
        assertTrue(new File(saveFolder(), "U1TEST0001_Anteprima.pdf").exists());

        a.findViewById(R.id.anteprimaPdfvecchie).performClick();
        // The dialog's list offers the earlier licences. populateItems makes the shadow create the
        // row views, so getChildAt(0) returns a row.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewVPN);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).populateItems();
        assertEquals("U1TEST0000", ((TextView) list.getChildAt(0).findViewById(R.id.numeroPatente)).getText().toString());
        shadowOf(list).performItemClick(0);
        clickInLatestDialog(R.id.salvapdf);
        File old = new File(saveFolder(), "U1TEST0000_Anteprima.pdf");
        assertTrue(old.exists());
        // The saved preview must start with the PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(old.toPath())).startsWith("%PDF"));
    }

    @Test
    public void resultIsCopiedSavedAsPdfAndShared() throws Exception {
        Web3 a = open();
        search(a, 0, "U1TEST0001");
        result(a);

        // The copied text starts with a title line and then gives the document number and type
        // before the holder's fields.
        a.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = cb.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("VISURA DOCUMENTO DI GUIDA by App Targ@police"));
        assertTrue(clip, clip.contains("NUMERO U1TEST0001    PATENTE DI GUIDA"));
        assertTrue(clip, clip.contains("Cognome: PROVA"));

        File pdf = new File(saveFolder(), "U1TEST0001_VisuraDocumento.pdf");
        pdf.delete();
        a.findViewById(R.id.buttonPdf).performClick();
        clickInLatestDialog(R.id.salvapdf);
        assertTrue(pdf.exists());
        assertTrue(pdf.length() > 0);

        // A second press of buttonPdf opens a new dialog. Its share button starts a chooser that
        // wraps an ACTION_SEND of the saved PDF.
        a.findViewById(R.id.buttonPdf).performClick();
        clickInLatestDialog(R.id.condividipdf);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("U1TEST0001_VisuraDocumento.pdf"));
    }

    @Test
    public void shortNumberAndMissingCredentialsAreRefused() throws Exception {
        Web3 a = open();
        // A four-character number is refused with a toast, and no result is waited for.
        search(a, 0, "U1TE");
        assertEquals("Documento troppo corto", ShadowToast.getTextOfLatestToast());

        // An empty password is stored, and open then starts Avvio again, so this search stops at
        // the credentials check.
        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "").commit();
        a = open();
        search(a, 0, "U1TEST0001");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownNumberAndWrongPasswordShowTheServiceError() throws Exception {
        Web3 a = open();
        search(a, 0, "U9NOTHELD9");
        assertTrue(result(a).contains("NESSUN RISULTATO TROVATO"));

        // A wrong password passes the local check and reaches the service. The service's
        // authentication error appears in the reply, not in a toast.
        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "sbagliata").commit();
        a = open();
        search(a, 0, "U1TEST0001");
        assertTrue(result(a).contains("Credenziali INFOMOT: errore autenticazione. PASSWORD SCADUTA"));
    }
}

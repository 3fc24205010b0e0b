/*
 * Robolectric tests of WebBlackList_CF, for tax codes, and WebBlackWhiteList, for plates, each
 * driven as a user would drive it. Steps pick a position on the tipoOperazione spinner, type into
 * EditTexts and click buttons, then read the latest toast, the rispostaTotale1 field or the first
 * row of listView. Each test starts after clear() on the database instance, stored settings and
 * the organisation name ENTE; nomeEnte is called again mid-test to act as a second organisation. A
 * new activity is built for each step, so every check reads back what the previous step saved.
 * WebBlackWhiteList steps poll with waitUntil, while WebBlackList_CF steps only idle the main
 * looper after each click.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The front-men black list (WebBlackList_CF, Firebase) and the plate black/white lists (WebBlackWhiteList). */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * Name the entries are saved under; the PDF export file is named after it, as Export_ + ENTE +
     * .pdf.
     */
    private static final String ENTE = "COMANDO ESEMPIO NORD";

    @Before
    public void startWithSettings() {
        FirebaseDatabase.getInstance().clear();
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        // Order matters: nomeEnte starts Avvio, so storeSettings must have run first or Avvio
        // would load preferences without those settings.
        nomeEnte(ENTE);
    }

    /** What a user types in Impostazioni as the organisation's name; Avvio loads it. */
    private static void nomeEnte(String ente) {
        // commit() writes synchronously, so the name is stored before startAvvio reads the
        // preferences on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("BWlistNomeEnte", ente).commit();
        TestEnv.startAvvio();
    }

    private static void waitUntil(BooleanSupplier done) {
        // 20 s deadline; on timeout the method just returns, leaving the caller's next assertion
        // to report the failure.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs what other threads posted to the main looper, so answers posted back to
            // the UI are applied between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        ((Button) a.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void operation(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.tipoOperazione)).setSelection(position);
        // The spinner's selection listener runs from the main looper's queue, so without this the
        // screen would not yet be in the chosen mode when text is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row of the result list, as the list shows it. */
    private static View row(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        // Without a layout pass the ListView has no child views; populateItems builds them from
        // the adapter so getChildAt(0) is the first row, or null when the list is empty.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void frontManIsAddedFoundEditedAndDeleted() {
        WebBlackList_CF a = TestEnv.openFromMenu("Black list prestanomi", WebBlackList_CF.class);
        // Position 1 is the entry mode with codiceFiscaleInserimento, note and Salva; search steps
        // leave the spinner at its initial position.
        operation(a, 1);
        type(a, R.id.codiceFiscaleInserimento, "FTTMRA70A01H501Z");
        type(a, R.id.note, "PRESTANOME SEGNALATO");
        click(a, R.id.Salva);
        assertEquals("Registrazione Effettuata", ShadowToast.getTextOfLatestToast());

        // the same tax code again is refused
        WebBlackList_CF again = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        operation(again, 1);
        type(again, R.id.codiceFiscaleInserimento, "FTTMRA70A01H501Z");
        type(again, R.id.note, "DOPPIONE");
        click(again, R.id.Salva);
        assertEquals("Codice Fiscale/P.Iva gi\u00e0 registrato", ShadowToast.getTextOfLatestToast());

        WebBlackList_CF b = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        type(b, R.id.codiceFiscaleRicerca, "FTTMRA70A01H501Z");
        click(b, R.id.ricerca);
        View found = row(b);
        assertTrue(text(found, R.id.listaTotale).contains("PRESENTE IN BLACK-LIST"));
        assertTrue(text(found, R.id.listaTotale).contains("PRESTANOME SEGNALATO"));

        // The edit is made in b itself: after modifica on the row, Salva there must report
        // Modifiche Effettuate instead of a new registration.
        found.findViewById(R.id.modifica).performClick();
        type(b, R.id.note, "NOTE CORRETTE");
        click(b, R.id.Salva);
        assertEquals("Modifiche Effettuate", ShadowToast.getTextOfLatestToast());
        WebBlackList_CF c = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        type(c, R.id.codiceFiscaleRicerca, "FTTMRA70A01H501Z");
        click(c, R.id.ricerca);
        assertTrue(text(row(c), R.id.listaTotale).contains("NOTE CORRETTE"));

        row(c).findViewById(R.id.cancella).performClick();
        // Deleting asks first; the SI button confirms, and the idle lets the deletion's message
        // reach rispostaTotale1.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) c.findViewById(R.id.rispostaTotale1)).getText().toString().contains("CANCELLAZIONE EFFETTUATA"));

        WebBlackList_CF d = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        type(d, R.id.codiceFiscaleRicerca, "FTTMRA70A01H501Z");
        click(d, R.id.ricerca);
        assertTrue(((EditText) d.findViewById(R.id.rispostaTotale1)).getText().toString().contains("NESSUN DATO TROVATO"));
    }

    @Test
    public void onlyTheEnteringOrganisationMayChangeAnEntryNotEditableByAll() {
        WebBlackList_CF a = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        operation(a, 1);
        type(a, R.id.codiceFiscaleInserimento, "01234567890");
        type(a, R.id.note, "DITTA SEGNALATA");
        click(a, R.id.Salva);

        nomeEnte("COMANDO ESEMPIO SUD");
        WebBlackList_CF b = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        type(b, R.id.codiceFiscaleRicerca, "01234567890");
        click(b, R.id.ricerca);
        // The refusal is checked right after the click with no idle, so it must be shown from
        // within the click itself.
        row(b).findViewById(R.id.cancella).performClick();
        assertEquals("Non cancellabile!!!! Solo chi ha inserito pu\u00f2 cancellare", ShadowToast.getTextOfLatestToast());
        row(b).findViewById(R.id.modifica).performClick();
        assertEquals("Non modificabile!!!! Solo chi ha inserito pu\u00f2 modificare", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortTaxCodeAndMissingOrganisationAreRefused() {
        WebBlackList_CF a = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        type(a, R.id.codiceFiscaleRicerca, "FTT");
        click(a, R.id.ricerca);
        assertEquals("Codice Fiscale/P.Iva non corretto", ShadowToast.getTextOfLatestToast());

        // An empty organisation name blocks saving, checked on a screen built after Avvio reloaded
        // it.
        nomeEnte("");
        WebBlackList_CF b = Robolectric.buildActivity(WebBlackList_CF.class).setup().get();
        operation(b, 1);
        type(b, R.id.codiceFiscaleInserimento, "FTTMRA70A01H501Z");
        type(b, R.id.note, "X");
        click(b, R.id.Salva);
        assertEquals("Nome Ente non registrato in IMPOSTAZIONI", ShadowToast.getTextOfLatestToast());
    }

    private static void waitForList(WebBlackWhiteList a) {
        // A search ends either with an adapter on the list (rows found) or with text in
        // rispostaTotale1 (such as the no-data message), whichever comes first.
        waitUntil(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null
                || ((EditText) a.findViewById(R.id.rispostaTotale1)).length() > 0);
    }

    @Test
    public void plateIsAddedFoundEditedAndDeleted() {
        WebBlackWhiteList a = TestEnv.openFromMenu("Black/White list", WebBlackWhiteList.class);
        operation(a, 1);
        type(a, R.id.targaTelaioVin, "FK333BW");
        ((CheckBox) a.findViewById(R.id.checkBoxBlack)).setChecked(true);
        type(a, R.id.note, "AUTO SOSPETTA");
        click(a, R.id.Salva);
        // The toast is read only after rispostaTotale1 fills, because the save answers
        // asynchronously.
        waitUntil(() -> ((EditText) a.findViewById(R.id.rispostaTotale1)).length() > 0);
        assertEquals("NUOVA REGISTRAZIONE EFFETTUATA", ShadowToast.getTextOfLatestToast());

        WebBlackWhiteList b = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        type(b, R.id.numeroTutto, "FK333BW");
        click(b, R.id.ricerca);
        waitForList(b);
        View found = row(b);
        assertEquals("FK333BW", text(found, R.id.documento));
        assertTrue(text(found, R.id.listaTotale), text(found, R.id.listaTotale).contains("AUTO SOSPETTA"));

        found.findViewById(R.id.modifica).performClick();
        type(b, R.id.note, "AUTO CONTROLLATA");
        ((EditText) b.findViewById(R.id.rispostaTotale1)).setText("");
        click(b, R.id.Salva);
        waitUntil(() -> ((EditText) b.findViewById(R.id.rispostaTotale1)).length() > 0);
        assertEquals("Modifiche Effettuate", ShadowToast.getTextOfLatestToast());

        WebBlackWhiteList c = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        type(c, R.id.numeroTutto, "FK333BW");
        click(c, R.id.ricerca);
        waitForList(c);
        assertTrue(text(row(c), R.id.listaTotale).contains("AUTO CONTROLLATA"));
        row(c).findViewById(R.id.cancella).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSI).performClick();
        // Waits on the toast text itself, because after deletion neither the list nor
        // rispostaTotale1 is checked.
        waitUntil(() -> "Cancellazione Effettuata".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancellazione Effettuata", ShadowToast.getTextOfLatestToast());

        WebBlackWhiteList d = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        type(d, R.id.numeroTutto, "FK333BW");
        click(d, R.id.ricerca);
        waitForList(d);
        assertTrue(((EditText) d.findViewById(R.id.rispostaTotale1)).getText().toString().contains("NESSUN DATO TROVATO"));
    }

    @Test
    public void anotherOrganisationsPrivateEntryStaysHiddenAndSharedOnesCannotBeDeleted() {
        // This test saves nothing: FK222BW must come back empty for ENTE, while FK111BW must come
        // back with a row that COMANDO ESEMPIO SUD is not allowed to delete.
        WebBlackWhiteList a = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        type(a, R.id.numeroTutto, "FK222BW");
        click(a, R.id.ricerca);
        waitForList(a);
        assertTrue(((EditText) a.findViewById(R.id.rispostaTotale1)).getText().toString().contains("NESSUN DATO TROVATO"));

        nomeEnte("COMANDO ESEMPIO SUD");
        WebBlackWhiteList b = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        type(b, R.id.numeroTutto, "FK111BW");
        click(b, R.id.ricerca);
        waitForList(b);
        row(b).findViewById(R.id.cancella).performClick();
        assertEquals("Non cancellabile!!!! Solo chi ha inserito pu\u00f2 cancellare", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedListIsExportedAsCsvAndPdf() {
        WebBlackWhiteList a = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        // Position 2 precedes the CSV export, written as Export_tutti.csv; position 3 precedes the
        // PDF export, which is named after ENTE.
        operation(a, 2);
        File dir = new AppDirectory().Directory(a);
        File csv = new File(dir, "Export_tutti.csv");
        click(a, R.id.exportCSV);
        waitUntil(csv::exists);
        // waitUntil never fails by itself, so the message carries rispostaTotale1 and the latest
        // toast to explain a missing file.
        assertTrue(((EditText) a.findViewById(R.id.rispostaTotale1)).getText() + " " + ShadowToast.getTextOfLatestToast(), csv.exists());
        WebBlackWhiteList b = Robolectric.buildActivity(WebBlackWhiteList.class).setup().get();
        operation(b, 3);
        File pdf = new File(dir, "Export_" + ENTE + ".pdf");
        click(b, R.id.exportPDF);
        waitUntil(() -> pdf.exists() && pdf.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), pdf.length() > 0);
        // The toast text is null when no toast was shown; any toast beginning with Errore fails
        // the test even if the file was written.
        assertFalse(ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Errore"));
    }
}

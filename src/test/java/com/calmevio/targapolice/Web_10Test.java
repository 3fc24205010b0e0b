/*
 * Robolectric tests for Web_10, the natural-person lookup by personal data or codice fiscale. A
 * @Before method prepares the test services, settings and downloads. An @After method resets the
 * AppGlobals values Web2 uses to hand a person over, because static fields outlive each test.
 * Helpers type the form, choose the codice fiscale mode, press ricerca and poll the main looper
 * until the details, the list of namesakes or the error line shows text. The tests cover results,
 * namesake detail taken from memory, form checks, the Web2 hand-off, bad or missing credentials,
 * and copying, saving and sharing a PDF.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web_10: natural person by personal data or tax code, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web_10Test {

    /**
     * The Robolectric application context, used for preferences, the clipboard and the download
     * directory.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
        TestEnv.shareableDownloads();
    }

    /** The hand-off globals Web2 sets live for the whole JVM: cleared for the next test. */
    @After
    public void clearHandOff() {
        // Without this reset, a tax code left in codiceFiscaleSwitch could make the next test's
        // Web_10 start a search on its own.
        AppGlobals.indiceAnagrafica = 0;
        AppGlobals.codiceFiscaleSwitch = "";
        AppGlobals.datiMCTCSwitchAnagrafica = "";
    }

    /**
     * Restarts Avvio first so the screen sees the settings as they are now, including any change a
     * test just made.
     */
    static Web_10 open() {
        TestEnv.startAvvio();
        return Robolectric.buildActivity(Web_10.class).setup().get();
    }

    /** Types the form; the birth province is filled by the screen when its field takes focus. */
    private static void type(Web_10 a, String cognome, String data, String comune) {
        ((EditText) a.findViewById(R.id.Cognome)).setText(cognome);
        ((EditText) a.findViewById(R.id.DataNascita)).setText(data);
        ((EditText) a.findViewById(R.id.ComuneNascita)).setText(comune);
        // Moving focus to the province field is what makes the screen fill the province from the
        // comune typed above.
        a.findViewById(R.id.ProvinciaNascita).requestFocus();
    }

    /**
     * Reads a TextView's text as a String. It returns "" for an empty view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until one of the views shows text (the result or the error line). */
    static void waitFor(Activity a, int... ids) throws InterruptedException {
        // Up to 200 rounds of 100 ms, about 20 seconds, before it gives up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int id : ids) {
                TextView v = a.findViewById(id);
                // isShown also requires every parent to be visible, so text left in a hidden panel
                // does not count. The first matching id ends the wait.
                if (v.isShown() && v.getText().length() > 0) return;
            }
            // The sleep leaves time for a request running off the main thread to post its result.
            Thread.sleep(100);
        }
        throw new AssertionError("no reply shown");
    }

    /** Presses the search button and returns the details or the error line. */
    static String search(Activity a) throws InterruptedException {
        a.findViewById(R.id.ricerca).performClick();
        waitFor(a, R.id.text3, R.id.risposta);
        // Joins the details and the error line. Tests check with contains, because either one may
        // be empty.
        return text(a, R.id.text3) + text(a, R.id.risposta);
    }

    /**
     * Spinner position 1 switches to the codice fiscale form, and idling lets the switch take
     * effect before the code is typed.
     */
    private static void byTaxCode(Web_10 a, String code) {
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.codiceFiscale)).setText(code);
    }

    /**
     * Presses a view in the most recent dialog, such as the PDF menu, then idles so the handler's
     * work is done before the caller checks.
     */
    static void clickInLatestDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void byPersonalDataBornInAComuneOfTheFirstTable() throws Exception {
        Web_10 a = TestEnv.openFromMenu("Anagrafica persona fisica", Web_10.class);
        type(a, "FITTIZIO", "01/01/1980", "ABBIATEGRASSO");
        // ABBIATEGRASSO is filled in as province MI.
        assertEquals("MI", text(a, R.id.ProvinciaNascita));
        // Besides the person, the reply has to include the residence note, the message, the
        // licence, the points balance, the CQC, two vehicles and an authorisation.
        String r = search(a);
        assertTrue(r, r.contains("Nome: MARIO TEST"));
        assertTrue(r, r.contains("Codice Fiscale: FTTMRA80A01A010X"));
        assertTrue(r, r.contains("Data Nascita: 01/01/1980"));
        assertTrue(r, r.contains("Condizione di Residenza: SOGGETTO IRREPERIBILE"));
        assertTrue(r, r.contains("MESSAGGIO DI PROVA"));
        assertTrue(r, r.contains("Patente: U1FITT0001"));
        assertTrue(r, r.contains("Saldo Punti: 20"));
        assertTrue(r, r.contains("Numero CQC: CQCTEST01"));
        assertTrue(r, r.contains("Totale di Proprietà: 2"));
        assertTrue(r, r.contains("Targa: ZZ001TS"));
        assertTrue(r, r.contains("Targa: ZZ00102"));
        assertTrue(r, r.contains("Codice Autorizzazione: AUT-TEST-1"));
    }

    @Test
    public void bornAbroadNeedsAStateFromTheList() throws Exception {
        Web_10 a = open();
        ((EditText) a.findViewById(R.id.Cognome)).setText("ESTERINO");
        ((EditText) a.findViewById(R.id.DataNascita)).setText("07/06/1975");
        ((Spinner) a.findViewById(R.id.origineNascita)).setSelection(1);
        // Idling lets the origin spinner's callback show the foreign-state field before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.StatoEsteroNascita).getVisibility());
        a.findViewById(R.id.ricerca).performClick();
        // With no state typed, the first click is refused.
        assertEquals("Selezionare lo Stato Estero di Nascita", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.StatoEsteroNascita)).setText("FRANCIAX");
        a.findViewById(R.id.ricerca).performClick();
        // "FRANCIAX" is not in the list of states, so the click is refused with the "Corretto"
        // variant of the toast.
        assertEquals("Selezionare lo Stato Estero di Nascita Corretto presente nella lista", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.StatoEsteroNascita)).setText("FRANCIA");
        String r = search(a);
        assertTrue(r, r.contains("Nome: JEAN TEST"));
        assertTrue(r, r.contains("Comune Estero Nascita: PARIGI"));
        assertTrue(r, r.contains("L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO"));
    }

    @Test
    public void namesakeDetailIsFetchedOnceThenRecalledFromMemory() throws Exception {
        Web_10 a = open();
        type(a, "OMONIMO", "05/05/1970", "ABBIATEGRASSO");
        a.findViewById(R.id.ricerca).performClick();
        // Two matches lead to the namesake list, so the wait watches rispostaSinonimia instead of
        // text3.
        waitFor(a, R.id.rispostaSinonimia, R.id.risposta);
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems creates the list's child views, so getChildAt can be read.
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.listaTotale)).getText().toString().contains("Nome: SECONDO TEST"));

        shadowOf(list).performItemClick(1);
        waitFor(a, R.id.text3, R.id.risposta);
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Targa: ZZ002TS"));
        // List position 1 is shown as index 2, so the title counts from one.
        assertEquals("DETTAGLI ANAGRAFICA INDICE: 2", text(a, R.id.text2));

        // buttonOK goes back to the list while keeping the detail that was already fetched.
        a.findViewById(R.id.buttonOK).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutSimilitudine).getVisibility());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        // Opening the same item again uses the stored detail and shows this toast instead of
        // sending a request.
        assertEquals("Dati richiamati dalla memoria. Nessuna Visura effettuata.", ShadowToast.getTextOfLatestToast());
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Targa: ZZ002TS"));

        // back from the details returns to the list, back from the list leaves the screen
        a.onBackPressed();
        // The first back press goes from the details to the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutSimilitudine).getVisibility());
        a.onBackPressed(); // hides the keyboard the name field opened
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Even after finishing, nuovaRicerca shows the blank form again and clears the surname.
        a.findViewById(R.id.nuovaRicerca).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout0).getVisibility());
        assertEquals("", text(a, R.id.Cognome));
    }

    @Test
    public void formChecksAndAComuneInSeveralProvinces() {
        Web_10 a = open();
        // The checks run in order: surname, birth date, date format, comune, and after a comune is
        // chosen, the province.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COGNOME", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.Cognome)).setText("FITTIZIO");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la DATA DI NASCITA", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("01-01-1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Data di Nascita non corretta", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("01/01/1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COMUNE DI NASCITA", ShadowToast.getTextOfLatestToast());

        type(a, "FITTIZIO", "01/01/1980", "AGRATE BRIANZA");
        assertEquals("MB", text(a, R.id.ProvinciaNascita));
        // AGRATE BRIANZA belongs to more than one province. The first, MB, is filled in, and the
        // note lists all of them as "MB MI".
        assertEquals(View.VISIBLE, a.findViewById(R.id.textUlterioriProvincie).getVisibility());
        assertTrue(text(a, R.id.textUlterioriProvincie).contains("MB MI"));
        ((EditText) a.findViewById(R.id.ProvinciaNascita)).setText("");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la PROVINCIA DI NASCITA", ShadowToast.getTextOfLatestToast());

        // An 11-character codice fiscale is refused as not correct.
        byTaxCode(a, "FTTMRA80A01");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Codice Fiscale non corretto", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedByWeb2WithATaxCodeSearchesAtOnceThenShowsTheStoredResult() throws Exception {
        TestEnv.startAvvio();
        // What Web2's owner list sets before starting Web_10 (Web2 is another part's screen).
        AppGlobals.codiceFiscaleSwitch = "FTTMRA80A01A010X";
        AppGlobals.indiceAnagrafica = 1;
        // With codiceFiscaleSwitch and indiceAnagrafica set, the screen searches as soon as it is
        // set up, with no click.
        Web_10 a = Robolectric.buildActivity(Web_10.class).setup().get();
        waitFor(a, R.id.text3, R.id.risposta);
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Nome: MARIO TEST"));
        // The fetched details are kept in datiMCTCSwitchAnagrafica for a later opening.
        assertTrue(AppGlobals.datiMCTCSwitchAnagrafica.contains("U1FITT0001"));

        Web_10 again = Robolectric.buildActivity(Web_10.class).setup().get();
        // A second opening with stored details shows them at once, in linearLayoutDati.
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearLayoutDati).getVisibility());
        assertTrue(text(again, R.id.text3), text(again, R.id.text3).contains("Patente: U1FITT0001"));
        again.findViewById(R.id.nuovaRicerca).performClick();
        // When Web_10 is opened this way, nuovaRicerca closes the screen instead of clearing the
        // form.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aStoredResultIsSharedWithoutASearch() throws Exception {
        TestEnv.startAvvio();
        AppGlobals.codiceFiscaleSwitch = "FTTMRA80A01A010X";
        AppGlobals.indiceAnagrafica = 1;
        // A short stored HTML result is enough for the screen to show the details with no search.
        AppGlobals.datiMCTCSwitchAnagrafica = "<br>Nome: <b>MARIO TEST</b>";
        Web_10 a = Robolectric.buildActivity(Web_10.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutDati).getVisibility());

        a.findViewById(R.id.buttonPdf).performClick();
        clickInLatestDialog(R.id.condividipdf);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared PDF is named after the tax code in codiceFiscaleSwitch.
        assertTrue(uri.toString(), uri.toString().endsWith("FTTMRA80A01A010X_Fisica.pdf"));
    }

    @Test
    public void unknownPersonWrongAndMissingCredentials() throws Exception {
        Web_10 a = open();
        type(a, "NESSUNO", "01/01/1980", "ABBIATEGRASSO");
        // An unknown person returns the no-result text through the normal reply path.
        assertTrue(search(a).contains("NESSUN RISULTATO TROVATO"));

        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "sbagliata").commit();
        a = open();
        type(a, "FITTIZIO", "01/01/1980", "ABBIATEGRASSO");
        // A wrong stored password comes back as the INFOMOT authentication error line.
        assertTrue(search(a).contains("Credenziali INFOMOT: errore autenticazione. PASSWORD SCADUTA, oppure Credenziali errate"));

        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "").commit();
        a = open();
        a.findViewById(R.id.ricerca).performClick();
        // With an empty password, the click stops at the toast before any request.
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultIsCopiedSavedAsPdfAndShared() throws Exception {
        Web_10 a = open();
        byTaxCode(a, "FTTMRA80A01A010X");
        String r = search(a);
        assertTrue(r, r.contains("L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO"));

        a.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = cb.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with a fixed header, followed by the details.
        assertTrue(clip, clip.startsWith("VISURA ANAGRAFICA PERSONA FISICA by App Targ@police"));
        assertTrue(clip, clip.contains("Nome: MARIO TEST"));

        File pdf = new File(new AppDirectory().Directory(ctx), "FTTMRA80A01A010X_Fisica.pdf");
        // The old file is deleted first, so exists() proves this save wrote it.
        pdf.delete();
        a.findViewById(R.id.buttonPdf).performClick();
        clickInLatestDialog(R.id.salvapdf);
        assertTrue(pdf.exists());
        assertTrue(pdf.length() > 0);

        a.findViewById(R.id.buttonPdf).performClick();
        clickInLatestDialog(R.id.condividipdf);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser wrapping a send intent of type application/pdf. Its
        // stream URI ends with the tax-code file name.
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("FTTMRA80A01A010X_Fisica.pdf"));
    }
}

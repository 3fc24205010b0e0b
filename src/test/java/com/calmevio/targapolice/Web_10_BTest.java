/*
 * Runs the Web_10_B company screen under Robolectric. Each test opens it, either from the app menu
 * or directly after TestEnv.startAvvio. It then fills either the name, comune and province fields
 * or one haulage-register code chosen through the tipoRichiesta spinner, presses search, and
 * checks the result text, the namesake list or the latest toast. setUp runs before every test, so
 * each screen is built after TestEnv's services are started and the settings are stored. The last
 * test depends on this: it blanks one stored credential and then builds a new screen so that
 * screen reads the changed preferences.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web_10Test.search;
import static com.calmevio.targapolice.Web_10Test.text;
import static com.calmevio.targapolice.Web_10Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web_10_B: company and its vehicles, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web_10_BTest {

    /**
     * The application context is passed to TestEnv.storeSettings and is also used directly to edit
     * the "ImpostazioniTargaPolice" preferences in unknownCompanyAndMissingCredentials.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // TestEnv.startStandIns runs before the settings are stored, so both are in place before
        // any test builds a screen.
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
    }

    /**
     * TestEnv.startAvvio runs before the activity is built. setup() then takes the activity
     * through create, start and resume, so its views can be found and clicked at once.
     */
    private static Web_10_B open() {
        TestEnv.startAvvio();
        return Robolectric.buildActivity(Web_10_B.class).setup().get();
    }

    /**
     * An empty string leaves that field blank, which formChecks uses to reach each missing-field
     * toast in turn.
     */
    private static void type(Web_10_B a, String denominazione, String comune, String provincia) {
        ((EditText) a.findViewById(R.id.Denominazione)).setText(denominazione);
        ((EditText) a.findViewById(R.id.ComuneSede)).setText(comune);
        ((EditText) a.findViewById(R.id.ProvinciaSede)).setText(provincia);
    }

    /**
     * As the tests pair them, position 1 goes with the CodContoTerzi field and position 2 with
     * CodContoProprio.
     */
    private static void kind(Web_10_B a, int position, int field, String code) {
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(position);
        // The spinner's selection callback is delivered through the main looper. Idling it lets
        // the screen react to the new kind before the code is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(field)).setText(code);
    }

    @Test
    public void companyByNameWithItsVehicles() throws Exception {
        // The screen is reached through its menu label instead of open(), so this test also covers
        // the menu entry.
        Web_10_B a = TestEnv.openFromMenu("Anagrafica persona giuridica", Web_10_B.class);
        type(a, "SOCIETA DI PROVA SRL", "ABBIATEGRASSO", "MI");
        String r = search(a);
        assertTrue(r, r.contains("Denominazione Società: SOCIETA DI PROVA SRL"));
        assertTrue(r, r.contains("Tipo Società: SOCIETA A RESPONSABILITA LIMITATA"));
        assertTrue(r, r.contains("Indirizzo: VIA DI PROVA 2"));
        // A total of 2 matches the two plates, ZZ101TS and XA101TS, checked below.
        assertTrue(r, r.contains("Totale di Proprietà: 2"));
        assertTrue(r, r.contains("Targa: ZZ101TS"));
        assertTrue(r, r.contains("RIMORCHIO"));
        assertTrue(r, r.contains("Targa: XA101TS"));
        assertTrue(r, r.contains("Codice Autorizzazione: AUT-SOC-1"));
    }

    @Test
    public void companyByHaulageRegisterCodes() throws Exception {
        Web_10_B a = open();
        kind(a, 1, R.id.CodContoTerzi, "CT0000001");
        String r = search(a);
        assertTrue(r, r.contains("Denominazione Società: TRASPORTI CONTO TERZI DI PROVA SRL"));
        // A company found by code but owning nothing still shows its own data, followed by the
        // no-vehicle line.
        assertTrue(r, r.contains("L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO"));

        // nuovaRicerca resets the same activity so a second kind of search can run without
        // reopening it.
        a.findViewById(R.id.nuovaRicerca).performClick();
        kind(a, 2, R.id.CodContoProprio, "CP0000001");
        r = search(a);
        assertTrue(r, r.contains("Denominazione Società: TRASPORTI CONTO PROPRIO DI PROVA SNC"));
    }

    @Test
    public void namesakeIsPickedFromTheListAndBackWaitsForANewSearch() throws Exception {
        Web_10_B a = open();
        type(a, "OMONIMA SPA", "ABBIATEGRASSO", "MI");
        // The test clicks directly instead of calling search, because this name matches more than
        // one company and the screen answers with a list.
        a.findViewById(R.id.ricerca).performClick();
        waitFor(a, R.id.rispostaSinonimia, R.id.risposta);
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems makes the ListView create its rows, and getChildAt needs those rows before
        // it can return one.
        shadowOf(list).populateItems();
        // Row 1 is the second company, the one whose seat is in LEGNANO.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.listaTotale)).getText().toString().contains("Comune Sede: LEGNANO"));

        shadowOf(list).performItemClick(1);
        waitFor(a, R.id.text3, R.id.risposta);
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Targa: ZZ10202"));
        // The header counts from one, so clicking list position 1 gives "INDICE: 2".
        assertEquals("DETTAGLI ANAGRAFICA INDICE: 2", text(a, R.id.text2));

        // The first back press leaves the details without finishing the activity. Only the third
        // press, after a new search and the keyboard are dismissed, finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.nuovaRicerca).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout0).getVisibility());
        a.onBackPressed(); // hides the keyboard the refocused name field opened
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void formChecks() {
        Web_10_B a = open();
        a.findViewById(R.id.ricerca).performClick();
        // The checks run in order: name, then comune, then province. Each later toast appears only
        // once the earlier fields are filled.
        assertEquals("Inserire la DENOMINAZIONE SOCIETÀ", ShadowToast.getTextOfLatestToast());
        type(a, "SOCIETA DI PROVA SRL", "", "");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COMUNE SEDE", ShadowToast.getTextOfLatestToast());
        type(a, "SOCIETA DI PROVA SRL", "ABBIATEGRASSO", "");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la PROVINCIA SEDE", ShadowToast.getTextOfLatestToast());
        // With a code kind selected, an empty code field is reported instead of the name fields.
        kind(a, 1, R.id.CodContoTerzi, "");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il Codice Trasporto Merci Conto Terzi", ShadowToast.getTextOfLatestToast());
        kind(a, 2, R.id.CodContoProprio, "");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il Codice Trasporto Merci Conto Proprio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCompanyAndMissingCredentials() throws Exception {
        Web_10_B a = open();
        type(a, "NESSUNA SRL", "ABBIATEGRASSO", "MI");
        assertTrue(search(a).contains("NESSUN RISULTATO TROVATO"));

        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraMatricola", "").commit();
        // A new screen is built so it reads the blanked preference. The already open one is not
        // reused.
        a = open();
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

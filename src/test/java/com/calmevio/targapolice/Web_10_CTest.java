/*
 * Runs the Web_10_C screen for driving-test and CQC candidates under Robolectric. Tests search
 * three ways: by surname, birth date and birth comune; by tax code; or by marca operativa. The
 * tipoRichiesta and tipoEsame spinners select the search, and the screen's own checks run in a
 * fixed order. A search with more than one match goes through the namesake list. The last test
 * reopens the screen after blanking VisuraPassword to reach the credentials toast.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web_10Test.search;
import static com.calmevio.targapolice.Web_10Test.text;
import static com.calmevio.targapolice.Web_10Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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

/** Web_10_C: driving-test and CQC exam candidates, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web_10_CTest {

    /**
     * The application context is used to store settings and to blank VisuraPassword in the last
     * test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
    }

    /**
     * TestEnv.startAvvio runs before each build. setup() takes the activity to the resumed state
     * so its views are ready.
     */
    private static Web_10_C open() {
        TestEnv.startAvvio();
        return Robolectric.buildActivity(Web_10_C.class).setup().get();
    }

    /** Types the form; the birth province is filled by the screen when its field takes focus. */
    private static void type(Web_10_C a, String cognome, String data, String comune) {
        ((EditText) a.findViewById(R.id.Cognome)).setText(cognome);
        ((EditText) a.findViewById(R.id.DataNascita)).setText(data);
        ((EditText) a.findViewById(R.id.ComuneNascita)).setText(comune);
        // Focus is moved last, after the comune is typed, so the screen has a comune to derive the
        // province from.
        a.findViewById(R.id.ProvinciaNascita).requestFocus();
    }

    private static void select(Web_10_C a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling the main looper delivers the spinner's selection callback before the test types
        // into the field that selection brings up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void driveTestCandidateByPersonalData() throws Exception {
        // The screen is reached by its menu label, so this test also covers the menu entry.
        Web_10_C a = TestEnv.openFromMenu("Esami patente / CQC (candidato)", Web_10_C.class);
        type(a, "CANDIDATO", "01/01/1990", "ABBIATEGRASSO");
        // The province was never typed. "MI" comes from ABBIATEGRASSO through the focus change in
        // type.
        assertEquals("MI", text(a, R.id.ProvinciaNascita));
        String r = search(a);
        assertTrue(r, r.contains("Nome: PRIMO TEST"));
        assertTrue(r, r.contains("Codice Fiscale: CNDPRM90A01A010X"));
        assertTrue(r, r.contains("Indirizzo: VIA DEGLI ESAMI 4"));
        assertTrue(r, r.contains("Numero Marca Operativa: MOPAT0001"));
        assertTrue(r, r.contains("Tipo Domanda: CONSEGUIMENTO"));
        assertTrue(r, r.contains("Numero Patente: U1CAND0001"));
        assertTrue(r, r.contains("Categoria Richiesta: B"));
        assertTrue(r, r.contains("Codice Abilitazione: AM"));
        // The result also carries licence restrictions and the candidate's notes. The exam rows
        // that follow list each exam type with its date and outcome.
        assertTrue(r, r.contains("OBBLIGO LENTI"));
        assertTrue(r, r.contains("CANDIDATO DI PROVA"));
        assertTrue(r, r.contains("Tipo Esame: TEORIA"));
        assertTrue(r, r.contains("Data Esame: 10/04/2024"));
        assertTrue(r, r.contains("Tipo Esame: GUIDA"));
        assertTrue(r, r.contains("Esito Esame: RESPINTO"));
    }

    @Test
    public void driveTestCandidateByTaxCode() throws Exception {
        Web_10_C a = open();
        // Position 1 of tipoRichiesta switches the search to the tax-code field.
        select(a, R.id.tipoRichiesta, 1);
        ((EditText) a.findViewById(R.id.codiceFiscale)).setText("CNDPRM90A0");
        a.findViewById(R.id.ricerca).performClick();
        // A 10-character code such as "CNDPRM90A0" is rejected before any request is made. The
        // full 16-character code below is accepted.
        assertEquals("Codice Fiscale non corretto", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.codiceFiscale)).setText("CNDPRM90A01A010X");
        String r = search(a);
        assertTrue(r, r.contains("Nome: PRIMO TEST"));
        assertTrue(r, r.contains("Esito Esame: IDONEO"));
    }

    @Test
    public void cqcCandidateByMarcaOperativa() throws Exception {
        Web_10_C a = open();
        // tipoEsame position 1 selects CQC exams. tipoRichiesta position 2 then switches to search
        // by marca operativa.
        select(a, R.id.tipoEsame, 1);
        select(a, R.id.tipoRichiesta, 2);
        a.findViewById(R.id.ricerca).performClick();
        // An empty marca operativa is caught by the form, so no search runs.
        assertEquals("Inserire Marca Operativa", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.marcaOperativa)).setText("MOCQC0001");
        String r = search(a);
        assertTrue(r, r.contains("Cognome: AUTISTA"));
        assertTrue(r, r.contains("Tipo Domanda: CQC MERCI"));
        assertTrue(r, r.contains("Numero Carta Qualificazione Conducente Italiana: CQCTEST02"));
        assertTrue(r, r.contains("Tipo Carta Qualificazione Conducente: MERCI"));
        assertTrue(r, r.contains("PROVE ESAME CQC"));
        assertTrue(r, r.contains("Data Esame: 10/02/2024"));
    }

    @Test
    public void namesakeIsPickedFromTheList() throws Exception {
        Web_10_C a = open();
        // A surname and birth data shared by two candidates produce the namesake list instead of a
        // result.
        type(a, "OMONIMO", "02/02/1990", "ABBIATEGRASSO");
        a.findViewById(R.id.ricerca).performClick();
        waitFor(a, R.id.rispostaSinonimia, R.id.risposta);
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The ListView rows must exist before getChildAt(1) can return the second candidate's row.
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.listaTotale)).getText().toString().contains("SECONDO TEST"));

        shadowOf(list).performItemClick(1);
        waitFor(a, R.id.text3, R.id.risposta);
        // Picking the second candidate loads that candidate's own marca operativa, MOPAT0002,
        // unlike MOPAT0001 for the first.
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Numero Marca Operativa: MOPAT0002"));
    }

    @Test
    public void formChecks() {
        Web_10_C a = open();
        a.findViewById(R.id.ricerca).performClick();
        // Each press reports only the first problem in the order: surname, birth date, date
        // format, comune, province.
        assertEquals("Inserire il COGNOME", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.Cognome)).setText("CANDIDATO");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la DATA DI NASCITA", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("1/1/1990");
        a.findViewById(R.id.ricerca).performClick();
        // "1/1/1990" is rejected for its format. "01/01/1990" then passes to the next check.
        assertEquals("Data di Nascita non corretta", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("01/01/1990");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COMUNE DI NASCITA", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ComuneNascita)).setText("COMUNE INESISTENTE");
        a.findViewById(R.id.ricerca).performClick();
        // Type is not used here and the province field never takes focus, so nothing fills the
        // province after this unknown comune is typed.
        assertEquals("Inserire la PROVINCIA DI NASCITA", ShadowToast.getTextOfLatestToast());

        // A state typed but not picked from the list has no code.
        select(a, R.id.origineNascita, 1);
        ((EditText) a.findViewById(R.id.StatoEsteroNascita)).setText("FRANCIA");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Selezionare lo Stato Estero di Nascita", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCandidateAndMissingCredentials() throws Exception {
        Web_10_C a = open();
        type(a, "NESSUNO", "01/01/1990", "ABBIATEGRASSO");
        // An unknown surname gives the no-result text instead of a list or an error toast.
        assertTrue(search(a).contains("NESSUN RISULTATO TROVATO"));

        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "").commit();
        // The new screen reads preferences with an empty VisuraPassword, so pressing search stops
        // at the credentials check.
        a = open();
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

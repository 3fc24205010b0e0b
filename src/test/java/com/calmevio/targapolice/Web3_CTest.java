/*
 * Tests Web3_C, which looks up driving documents by surname, birth date and birth comune. type
 * fills the form and then focuses the province field, and the screen fills in the province.
 * details clicks search and waits through Web3Test.waitFor on text3 or the risposta error line.
 * When several people match, the screen lists them under linearLayoutSimilitudine, and clicking an
 * entry loads that person's details. Tests that change preferences call open again, which starts
 * Avvio again before building the activity.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web3_C: driving documents by personal data, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web3_CTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
    }

    private static Web3_C open() {
        TestEnv.startAvvio();
        return Robolectric.buildActivity(Web3_C.class).setup().get();
    }

    /** Types the form; the birth province is filled by the screen when its field takes focus. */
    private static void type(Web3_C a, String cognome, String data, String comune) {
        ((EditText) a.findViewById(R.id.Cognome)).setText(cognome);
        ((EditText) a.findViewById(R.id.DataNascita)).setText(data);
        ((EditText) a.findViewById(R.id.ComuneNascita)).setText(comune);
        // Focus is what fills the province, so this step must come after the comune is typed.
        a.findViewById(R.id.ProvinciaNascita).requestFocus();
    }

    private static String text(Web3_C a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns text3 followed by risposta, so a test can assert on a success or an error reply.
     */
    private static String details(Web3_C a) throws InterruptedException {
        a.findViewById(R.id.ricerca).performClick();
        Web3Test.waitFor(a.findViewById(R.id.text3), a.findViewById(R.id.risposta));
        return text(a, R.id.text3) + text(a, R.id.risposta);
    }

    @Test
    public void bornInAComuneOfTheFirstTable() throws Exception {
        Web3_C a = TestEnv.openFromMenu("Documento di guida (dati anagrafici)", Web3_C.class);
        type(a, "PROVA", "01/01/1980", "ABBIATEGRASSO");
        // The province is filled by the screen from the typed comune. This test and the next use
        // one comune from each of the two tables the test names refer to.
        assertEquals("MI", text(a, R.id.ProvinciaNascita));
        String r = details(a);
        assertTrue(r, r.contains("Nome: MARIO TEST"));
        assertTrue(r, r.contains("Numero documento: U1TEST0001"));
    }

    @Test
    public void bornInAComuneOfTheSecondTable() throws Exception {
        Web3_C a = open();
        type(a, "PROVA", "02/02/1985", "FIRENZE");
        assertEquals("FI", text(a, R.id.ProvinciaNascita));
        String r = details(a);
        assertTrue(r, r.contains("Nome: LUISA TEST"));
        assertTrue(r, r.contains("Numero documento: U1TEST0002"));
    }

    @Test
    public void namesakesArePickedFromTheListAndANewSearchClearsTheForm() throws Exception {
        Web3_C a = open();
        type(a, "OMONIMO", "05/05/1970", "ABBIATEGRASSO");
        a.findViewById(R.id.ricerca).performClick();
        // With namesakes the reply goes to rispostaSinonimia instead of text3, so the wait watches
        // that view.
        Web3Test.waitFor(a.findViewById(R.id.rispostaSinonimia), a.findViewById(R.id.risposta));
        ListView list = a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutSimilitudine).getVisibility());
        // The list has two entries. populateItems creates the row views, so the row at position 1
        // can be read and clicked.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.listaTotale)).getText().toString().contains("Nome: SECONDO"));

        // Clicking an entry starts a second lookup for that person, so the test waits again for
        // text3 or risposta.
        shadowOf(list).performItemClick(1);
        Web3Test.waitFor(a.findViewById(R.id.text3), a.findViewById(R.id.risposta));
        assertTrue(text(a, R.id.text3), text(a, R.id.text3).contains("Numero documento: U1TEST0005"));

        // nuovaRicerca shows the form again with the surname field emptied.
        a.findViewById(R.id.nuovaRicerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout0).getVisibility());
        assertEquals("", text(a, R.id.Cognome));
    }

    @Test
    public void earlierLicencesOfOnePersonAreNotOfferedForTheNext() throws Exception {
        Web3_C a = open();
        type(a, "PROVA", "01/01/1980", "ABBIATEGRASSO");
        details(a);
        // This person's result shows the button for earlier licences. The second search is for a
        // person whose result must leave it GONE, so the button's state is not carried over from
        // the first search.
        assertEquals(View.VISIBLE, a.findViewById(R.id.anteprimaPdfvecchie).getVisibility());

        a.findViewById(R.id.nuovaRicerca).performClick();
        type(a, "PROVA", "02/02/1985", "FIRENZE");
        assertTrue(details(a).contains("Numero documento: U1TEST0002"));
        assertEquals(View.GONE, a.findViewById(R.id.anteprimaPdfvecchie).getVisibility());
    }

    @Test
    public void formChecksComeInOrder() {
        Web3_C a = open();
        // Each click checks the fields in order and stops at the first one that is missing or
        // wrong. Filling them one at a time therefore walks through the toasts: surname, birth
        // date, date format, then comune.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COGNOME", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.Cognome)).setText("PROVA");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la DATA DI NASCITA", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("01-01-1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Data di Nascita non corretta", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.DataNascita)).setText("01/01/1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire il COMUNE DI NASCITA", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPersonAndMissingCredentials() throws Exception {
        Web3_C a = open();
        type(a, "NESSUNO", "01/01/1980", "ABBIATEGRASSO");
        assertTrue(details(a).contains("NESSUN RISULTATO TROVATO"));

        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraPassword", "").commit();
        a = open();
        // The form is empty, yet the toast is about credentials, so the credentials check runs
        // before the form checks.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

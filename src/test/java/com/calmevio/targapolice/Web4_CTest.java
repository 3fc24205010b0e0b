/*
 * Robolectric tests drive the Web4_C screen through its form: fields are filled, Ricerca is
 * pressed, the main looper is idled, and then the toast or the reply text is checked. Each test
 * builds a fresh activity through open, which calls Web4Test.start with the credentials flag
 * before the activity is set up. The main path picks the second of two people from the synonym
 * list by clicking that row, then reads that person's offences. Other tests cover a foreign birth
 * state, a person with no offences, and each refusal the form gives before a search.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Offences by surname, birth date and birthplace, with the choice among synonyms (Web4_C). */
@RunWith(RobolectricTestRunner.class)
public class Web4_CTest {

    /**
     * The flag goes to Web4Test.start before the activity exists. Only the credentials test passes
     * false and expects the "Credenziali INFOMOT NON IMPOSTATE" toast; every other test passes
     * true.
     */
    private static Web4_C open(boolean credentials) {
        Web4Test.start(credentials, false);
        return Robolectric.buildActivity(Web4_C.class).setup().get();
    }

    private static void type(Web4_C a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types surname and birth date, presses Ricerca; returns the toast it left, if any. */
    private static String press(Web4_C a, String surname, String date) {
        type(a, R.id.Cognome, surname);
        type(a, R.id.DataNascita, date);
        a.findViewById(R.id.ricerca).performClick();
        // Idling runs the click work queued on the main looper, so any toast exists before it is
        // read. ShadowToast returns the latest toast of the test, so a press that shows none
        // returns an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickOneOfSeveralPeopleAndListTheirOffences() {
        Web4_C a = open(true);
        type(a, R.id.ComuneNascita, "ROMA");
        EditText provincia = a.findViewById(R.id.ProvinciaNascita);
        // Focusing the province field after the town is typed, then idling, lets the screen fill
        // the province itself: ROMA gives RM without typing it.
        provincia.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RM", provincia.getText().toString());

        press(a, "FINTONI", "01/01/1980");
        // The result is read from either the synonym view or the general reply view. It must hold
        // the synonym list heading, so an error reply fails here.
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.rispostaSinonimia), (TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("LISTA SINONIMIA ANAGRAFICA"));
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the rows, so getChildAt(1) returns a real view for the second
        // person instead of null.
        shadowOf(list).populateItems();
        View second = list.getChildAt(1);
        String row = ((TextView) second.findViewById(R.id.listaTotale)).getText().toString();
        assertTrue(row, row.contains("Nome: SECONDO") && row.contains("Progressivo Sinonimia: 2"));

        // Clicking position 1 chooses the second person. The text2 heading checked below carries
        // index 2, the same number as that row's "Progressivo Sinonimia: 2".
        list.performItemClick(second, 1, 1);
        shown = Web4Test.waitFor((TextView) a.findViewById(R.id.text3), (TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("LISTA INFRAZIONI"));
        assertTrue(shown, shown.contains("Ipotesi: GUIDA IN STATO DI EBBREZZA DI PROVA"));
        assertTrue(shown, shown.contains("Data Infrazione: 09/07/2022"));
        assertTrue(((TextView) a.findViewById(R.id.text2)).getText().toString().contains("INFRAZIONI ANAGRAFICA INDICE: 2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutDati).getVisibility());
    }

    @Test
    public void bornAbroadIsSearchedByTheStateCode() {
        Web4_C a = open(true);
        ((Spinner) a.findViewById(R.id.origineNascita)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView stato = a.findViewById(R.id.StatoEsteroNascita);
        // With no state chosen, the search stops at this toast. The real search runs only after
        // FRANCIA is completed.
        assertEquals("Selezionare lo Stato Estero di Nascita", press(a, "ESTERONI", "02/02/1975"));

        // Typing a prefix, idling, showing the drop-down and completing list position 0 picks a
        // suggestion the way a user would. Here "FRANC" completes to FRANCIA.
        stato.setText("FRANC");
        shadowOf(Looper.getMainLooper()).idle();
        stato.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        stato.setListSelection(0);
        stato.performCompletion();
        assertEquals("FRANCIA", stato.getText().toString());
        // press left the surname and date in their fields, so this second click searches with them
        // and the chosen state.
        a.findViewById(R.id.ricerca).performClick();
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.text3), (TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("Ipotesi: VELOCITA NON MODERATA DI PROVA"));
    }

    @Test
    public void aPersonWithoutOffencesIsAnswered() {
        Web4_C a = open(true);
        type(a, R.id.ComuneNascita, "ROMA");
        // The province is typed directly here instead of coming from the focus fill.
        type(a, R.id.ProvinciaNascita, "RM");
        press(a, "PULITI", "01/01/1980");
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("Nessuna infrazione registrata"));
    }

    @Test
    public void formRefusalsAndUnknownPerson() {
        // The town and province are still empty, yet the credentials toast comes back. So the
        // missing-credentials check comes before the field checks.
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", press(open(false), "FINTONI", "01/01/1980"));

        Web4_C a = open(true);
        // Each field is refused in turn: surname, birth date, town, province, then the date
        // format. Filling one field moves the toast on to the next one.
        assertEquals("Inserire il COGNOME", press(a, "", "01/01/1980"));
        assertEquals("Inserire la DATA DI NASCITA", press(a, "FINTONI", ""));
        assertEquals("Inserire il COMUNE DI NASCITA", press(a, "FINTONI", "01/01/1980"));
        type(a, R.id.ComuneNascita, "ROMA");
        assertEquals("Inserire la PROVINCIA DI NASCITA", press(a, "FINTONI", "01/01/1980"));
        type(a, R.id.ProvinciaNascita, "RM");
        // Only dd/MM/yyyy passes: "1/1/1980" lacks the leading zeros and "01-01-1980" uses dashes.
        assertEquals("Data di Nascita non corretta", press(a, "FINTONI", "1/1/1980"));
        assertEquals("Data di Nascita non corretta", press(a, "FINTONI", "01-01-1980"));

        // A valid form with an unknown surname gets past every toast and puts the no-result error
        // in the reply view.
        press(a, "NESSUNO", "01/01/1980");
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }
}

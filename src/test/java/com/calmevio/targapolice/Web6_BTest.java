/*
 * Robolectric tests for Web6_B look up a foreign driving licence either by personal data or by an
 * identifier. The tipoRichiesta spinner picks the mode and StatoEsteroPatente picks the state.
 * form opens a fresh screen after Eucaris.start and sets both spinners; the tests then type fields
 * and click Ricerca. Both modes reach the same licence, BEPROVA123 of PROVADRIVER.
 * personalDataIsChecked walks through the validation toasts of each mode in order.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web6_B: foreign driving licence by personal data or by identifier ("codice fiscale o altro"). */
@RunWith(RobolectricTestRunner.class)
public class Web6_BTest {

    @Before
    public void setUp() {
        Eucaris.start();
    }

    /**
     * Each call builds a new screen, so values typed on earlier screens do not carry over.
     */
    private static Web6_B form(String mode, String country) {
        Web6_B a = Eucaris.open(Web6_B.class);
        Eucaris.select((Spinner) a.findViewById(R.id.tipoRichiesta), mode);
        Eucaris.select((Spinner) a.findViewById(R.id.StatoEsteroPatente), country);
        return a;
    }

    private static void type(Web6_B a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void licenceByPersonalData() {
        Web6_B a = form("DATI ANAGRAFICI", "BELGIO");
        type(a, R.id.Cognome, "PROVADRIVER");
        // The date is dd/MM/yyyy and the sex is M or F.
        type(a, R.id.DataNascita, "15/06/1975");
        type(a, R.id.Sesso, "M");
        Eucaris.click(a, R.id.Ricerca);
        Eucaris.openFirstState(a);
        String shown = Eucaris.text(a, R.id.text1);
        assertTrue(shown, shown.contains("PROVADRIVER"));
        assertTrue(shown, shown.contains("BEPROVA123"));
    }

    @Test
    public void licenceByIdentifier() {
        Web6_B a = form("CODICE FISCALE O ALTRO", "BELGIO");
        type(a, R.id.codiceFiscale, "BE-TEST-0001");
        Eucaris.click(a, R.id.Ricerca);
        Eucaris.openFirstState(a);
        String shown = Eucaris.text(a, R.id.text1);
        assertTrue(shown, shown.contains("PROVADRIVER"));
    }

    @Test
    public void personalDataIsChecked() {
        Web6_B a = form("DATI ANAGRAFICI", "BELGIO");
        // With nothing typed, the surname toast comes first. The four digits "1506" are refused as
        // a date.
        Eucaris.click(a, R.id.Ricerca);
        assertEquals("Inserire il COGNOME", ShadowToast.getTextOfLatestToast());
        type(a, R.id.Cognome, "PROVADRIVER");
        type(a, R.id.DataNascita, "1506");
        Eucaris.click(a, R.id.Ricerca);
        assertEquals("Data di Nascita non corretta", ShadowToast.getTextOfLatestToast());
        // With the date cleared, only the sex "X" is refused, so an empty date passes the date
        // check.
        type(a, R.id.DataNascita, "");
        type(a, R.id.Sesso, "X");
        Eucaris.click(a, R.id.Ricerca);
        assertEquals("Sesso con corretto (M F)", ShadowToast.getTextOfLatestToast());

        // In identifier mode, an empty identifier gets its own toast. With an identifier but no
        // state chosen, the state toast appears instead.
        Web6_B b = form("CODICE FISCALE O ALTRO", "BELGIO");
        Eucaris.click(b, R.id.Ricerca);
        assertEquals("Inserire Codice Fiscale o Altro", ShadowToast.getTextOfLatestToast());
        Web6_B c = form("CODICE FISCALE O ALTRO", "Stato Estero");
        type(c, R.id.codiceFiscale, "BE-TEST-0001");
        Eucaris.click(c, R.id.Ricerca);
        assertEquals("Selezionare lo Stato Estero Eucaris", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPersonTheRegistryDoesNotHoldIsReported() {
        Web6_B a = form("DATI ANAGRAFICI", "BELGIO");
        // Only the surname is typed here, with date and sex empty, yet the search runs and returns
        // the no-result reply.
        type(a, R.id.Cognome, "NESSUNO");
        Eucaris.click(a, R.id.Ricerca);
        String shown = Eucaris.message(a);
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void missingPatmotCredentialsStopTheSearch() {
        // With CheckC set to 1 and PuntiMatricola emptied, the toast names PATMOT instead of
        // INFOMOT.
        Eucaris.restartWith("CheckC", 1);
        Eucaris.restartWith("PuntiMatricola", "");
        Web6_B a = form("CODICE FISCALE O ALTRO", "BELGIO");
        type(a, R.id.codiceFiscale, "BE-TEST-0001");
        Eucaris.click(a, R.id.Ricerca);
        assertEquals("Credenziali PATMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

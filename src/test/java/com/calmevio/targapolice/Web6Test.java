/*
 * Robolectric tests for Web6 look up a foreign driving licence by state and number. Eucaris.start
 * runs before each test, and search opens a fresh screen, picks the state in the spinner, types
 * the number and clicks Ricerca. The found licence is read after Eucaris.openFirstState, and the
 * same number is then searched in Web6_Reg to check that the details were saved. Other tests cover
 * the short-number and no-state toasts, missing or wrong INFOMOT credentials, and an unknown
 * licence.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web6: foreign driving licence by number; the details are saved to the EUCARIS register (Web6_Reg). */
@RunWith(RobolectricTestRunner.class)
public class Web6Test {

    @Before
    public void setUp() {
        Eucaris.start();
    }

    /**
     * The screen is returned so callers can read its text or message after the click.
     */
    private static Web6 search(String country, String number) {
        Web6 a = Eucaris.open(Web6.class);
        Eucaris.select((Spinner) a.findViewById(R.id.StatoEsteroNascita), country);
        ((EditText) a.findViewById(R.id.documento)).setText(number);
        Eucaris.click(a, R.id.ricerca);
        return a;
    }

    @Test
    public void licenceByNumberIsShownAndFoundInTheRegister() {
        Web6 a = search("BELGIO", "BEPROVA123");
        Eucaris.openFirstState(a);
        String shown = Eucaris.text(a, R.id.text1);
        assertTrue(shown, shown.contains("Cognome: PROVADRIVER"));
        assertTrue(shown, shown.contains("VALIDA"));

        // The register is searched by number, and row 0 is bound through its adapter to read the
        // saved record.
        Web6_Reg reg = Eucaris.open(Web6_Reg.class);
        Eucaris.select((Spinner) reg.findViewById(R.id.tipoOperazione), "RICERCA PATENTE PER NUMERO");
        ((EditText) reg.findViewById(R.id.patenteEucaris)).setText("BEPROVA123");
        Eucaris.click(reg, R.id.ricerca);
        assertEquals("DATO TROVATO", Eucaris.text(reg, R.id.rispostaErrore));
        ListView list = reg.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        String saved = ((TextView) row.findViewById(R.id.listaBWlist)).getText().toString();
        assertTrue(saved, saved.contains("Patente Numero: BEPROVA123"));
        assertTrue(saved, saved.contains("Stato: BELGIO"));
        assertTrue(saved, saved.contains("PROVADRIVER"));
    }

    @Test
    public void shortNumberOrNoStateStopTheSearch() {
        // "BEP" is too short. "Stato Estero" leaves no state chosen, so even a full number is
        // refused.
        search("BELGIO", "BEP");
        assertEquals("Documento troppo corto", ShadowToast.getTextOfLatestToast());
        search("Stato Estero", "BEPROVA123");
        assertEquals("Selezionare lo Stato Estero Eucaris", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingInfomotCredentialsStopTheSearch() {
        // Clearing VisuraMatricola is enough to bring up the missing-credentials toast.
        Eucaris.restartWith("VisuraMatricola", "");
        search("BELGIO", "BEPROVA123");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLicenceTheRegistryDoesNotHoldIsReported() {
        String shown = Eucaris.message(search("BELGIO", "BENOTHERE1"));
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void wrongCredentialsAreReported() {
        // A wrong password still sends the search, and the reply reports "PASSWORD SCADUTA".
        Eucaris.restartWith("VisuraPassword", "sbagliata");
        String shown = Eucaris.message(search("BELGIO", "BEPROVA123"));
        assertTrue(shown, shown.contains("PASSWORD SCADUTA"));
    }
}

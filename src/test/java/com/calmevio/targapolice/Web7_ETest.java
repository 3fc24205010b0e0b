/*
 * Robolectric tests of Web7_E, which lists vehicles for a person. The tests fill nome,
 * dataNascita, pagina and cognome, press ricerca, and then check rispostaTotale1, risposta or the
 * latest toast.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_ETest {

    /**
     * Fills every field but presses nothing, so each check clicks ricerca or calls cerca itself.
     * pagina is always 1.
     */
    private static Web7_E persona(String cognome, String nome, String nascita) {
        Web7_E a = Robolectric.buildActivity(Web7_E.class).setup().get();
        ((TextView) a.findViewById(R.id.nome)).setText(nome);
        ((TextView) a.findViewById(R.id.dataNascita)).setText(nascita);
        ((TextView) a.findViewById(R.id.pagina)).setText("1");
        ((TextView) a.findViewById(R.id.cognome)).setText(cognome);
        return a;
    }

    @Test
    public void visuraNominativaElencaIVeicoli() {
        Web7_E a = apri("ACI-PRA: veicoli per nominativo", Web7_E.class);
        ((TextView) a.findViewById(R.id.nome)).setText("MARIO");
        ((TextView) a.findViewById(R.id.dataNascita)).setText("01/01/1980");
        ((TextView) a.findViewById(R.id.pagina)).setText("1");
        cerca(a, R.id.cognome, "FITTIZIO");
        String r = testo(a, R.id.rispostaTotale1);
        // The result repeats the surname and gives the record count before listing the vehicle.
        assertTrue(r, r.contains("Cognome: FITTIZIO") && r.contains("Numero Record: 1"));
        assertTrue(r, r.contains("Targa: ZZ901ZZ") && r.contains("MARCA FINTA") && r.contains("MODELLO PROVA"));
    }

    @Test
    public void datiMancantiONominativoSconosciuto() {
        avvio();
        // An empty cognome is refused first.
        Web7_E a = persona("", "MARIO", "01/01/1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire COGNOME", ShadowToast.getTextOfLatestToast());

        // A birth date without leading zeros is refused.
        a = persona("FITTIZIO", "MARIO", "1/1/1980");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Data di Nascita non corretta", ShadowToast.getTextOfLatestToast());

        // cerca types the surname itself, so persona gets an empty one here. An unknown name
        // leaves its message in risposta.
        a = persona("", "ANNA", "02/02/1990");
        cerca(a, R.id.cognome, "NESSUNO");
        assertEquals("NESSUN RISULTATO NESSUN DATO TROVATO", testo(a, R.id.risposta));
    }
}

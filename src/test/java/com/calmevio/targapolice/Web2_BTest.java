/*
 * Tests the Web2_B owner-history screen with the LookupScreens helpers. A known plate must render
 * a CRONOLOGIA PROPRIETARI result listing the current owner with the start date of ownership and a
 * previous owner. The other tests check the eight-character CIC rule for mopeds, the
 * missing-credentials and short-plate toasts, and the text shown for an unknown plate.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.LookupScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web2_BTest {

    // Spinner positions: AUTOVEICOLO, MOTOVEICOLO, CICLOMOTORE, RIMORCHIO
    static final int AUTO = 0, CICLO = 2;

    @Test
    public void ownersOfAPlate() throws Exception {
        settings();
        Web2_B w = open(Web2_B.class);
        search(w, R.id.targa, "XB123CD", AUTO);
        String shown = waitFor(w, R.id.rispostaTotale1, "CRONOLOGIA PROPRIETARI");
        assertTrue(shown, shown.contains("Cognome: FITTIZIO") && shown.contains("Nome: ATTUALE")
                && shown.contains("Codice Fiscale: FTTTTL80A01Z000X") && shown.contains("Data Inizio Proprietà: 01/04/2019")
                && shown.contains("Nome: PRECEDENTE") && shown.contains("PROPRIETARIO"));
    }

    @Test
    public void mopedByCicOfEightCharacters() throws Exception {
        settings();
        Web2_B w = open(Web2_B.class);
        // For mopeds the key is a CIC: seven characters draw the toast, while eight go through to
        // a result on the same screen.
        search(w, R.id.targa, "XCIC123", CICLO);
        assertEquals("Inserire CIC (8 caratteri)", ShadowToast.getTextOfLatestToast());
        search(w, R.id.targa, "XCIC1234", CICLO);
        String shown = waitFor(w, R.id.rispostaTotale1, "CRONOLOGIA PROPRIETARI");
        assertTrue(shown, shown.contains("Nome: CICLISTA"));
    }

    @Test
    public void keyAndCredentialChecks() throws Exception {
        settings("VisuraMatricola", null);
        Web2_B w = open(Web2_B.class);
        search(w, R.id.targa, "XB123CD", AUTO);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
        // The settings are restored on the same open screen, so the next search can only fail on
        // its 4-character plate.
        settings();
        search(w, R.id.targa, "XB12", AUTO);
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlate() throws Exception {
        settings();
        Web2_B w = open(Web2_B.class);
        search(w, R.id.targa, "XX000XX", AUTO);
        // The unknown-plate text here is NESSUN RISULTATO TROVATO, a different message from
        // Web2's.
        waitFor(w, R.id.risposta, "NESSUN RISULTATO TROVATO");
    }
}

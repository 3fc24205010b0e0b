/*
 * Tests the Web2_C event-history screen with the shared helpers. A known plate must list its
 * registration and its ownership transfer, each with a date, under STORICO EVENTI. A search
 * without credentials or with a four-character plate must be refused with a toast, and an unknown
 * plate must be reported in risposta.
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
public class Web2_CTest {

    @Test
    public void eventsOfAPlate() throws Exception {
        settings();
        Web2_C w = open(Web2_C.class);
        // The type is passed as a bare 0, the first spinner position, since this class defines no
        // constants.
        search(w, R.id.targa, "XE123FG", 0);
        String shown = waitFor(w, R.id.rispostaTotale1, "STORICO EVENTI");
        assertTrue(shown, shown.contains("Tipo Evento: IMMATRICOLAZIONE") && shown.contains("Data Evento: 30/06/2015")
                && shown.contains("Tipo Evento: PASSAGGIO DI PROPRIETA") && shown.contains("Data Evento: 01/04/2019"));
    }

    @Test
    public void keyAndCredentialChecks() throws Exception {
        settings("VisuraPassword", null);
        Web2_C w = open(Web2_C.class);
        search(w, R.id.targa, "XE123FG", 0);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
        // The settings are restored on the same screen, so the second search fails only on the
        // plate length.
        settings();
        search(w, R.id.targa, "XE12", 0);
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlate() throws Exception {
        settings();
        Web2_C w = open(Web2_C.class);
        search(w, R.id.targa, "XX000XX", 0);
        waitFor(w, R.id.risposta, "NESSUN RISULTATO TROVATO");
    }
}

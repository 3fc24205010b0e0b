/*
 * Tests the Web2_D chassis-number lookup, which types into the telaio field instead of a plate. A
 * single match shows the owner and plate, and its licence button starts Web3, which is then built
 * from that intent. Several matches give a numbered vehicle list, and the moped variant lists the
 * CIC and plate. The missing-credentials, empty-chassis and unknown-chassis checks reuse the same
 * helpers.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.LookupScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web2_DTest {

    // Spinner positions: AUTOVEICOLO, MOTOVEICOLO, CICLOMOTORE, RIMORCHIO
    static final int AUTO = 0, MOTO = 1, CICLO = 2;

    @Test
    public void vehicleByChassisOpensWeb3() throws Exception {
        settings();
        Web2_D w = open(Web2_D.class);
        search(w, R.id.telaio, "ZZAFAKE0000000006", AUTO);
        // One vehicle matches this chassis, so the result must name the owner and carry the plate
        // XD123EF.
        String shown = waitFor(w, R.id.rispostaTotale1, "AUTO DI PROVA");
        assertTrue(shown, shown.contains("FITTIZIO") && shown.contains("TELAISTA") && shown.contains("XD123EF"));
        w.findViewById(R.id.buttonVisuraDoc).performClick();
        Intent opened = shadowOf(w).getNextStartedActivity();
        assertEquals(Web3.class.getName(), opened.getComponent().getClassName());
        // This is the same hand-off as in Web2Test but with a different licence number, which ties
        // the assertions to this chassis record.
        waitFor(Robolectric.buildActivity(Web3.class, opened).setup().get(), R.id.rispostaTotale1, "XX0000001F");
        assertEquals("XX0000001F", AppGlobals.numeroPatenteSwitch);
        assertEquals(1, AppGlobals.indicePatente);
    }

    @Test
    public void severalVehiclesOnOneChassisAreListed() throws Exception {
        settings();
        Web2_D w = open(Web2_D.class);
        search(w, R.id.telaio, "ZZMFAKELIST000009", MOTO);
        // Two motorcycles share this chassis, so the result is a list numbered from 1 with one
        // plate per entry.
        String shown = waitFor(w, R.id.rispostaTotale1, "LISTA VEICOLI");
        assertTrue(shown, shown.contains("Veicolo n°1") && shown.contains("Numero Targa: XM12345")
                && shown.contains("Veicolo n°2") && shown.contains("Numero Targa: XM67890"));

        // The same activity is searched again, so the wait looks for a heading that only the moped
        // list contains.
        search(w, R.id.telaio, "ZZCFAKE0000000003", CICLO);
        shown = waitFor(w, R.id.rispostaTotale1, "LISTA CICLOMOTORI");
        assertTrue(shown, shown.contains("Codice Identificativo Ciclomotore: XCIC5678") && shown.contains("Numero Targa: XC6789"));
    }

    @Test
    public void keyAndCredentialChecks() throws Exception {
        settings("VisuraMatricola", null);
        Web2_D w = open(Web2_D.class);
        search(w, R.id.telaio, "ZZMFAKE0000000002", MOTO);
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
        // The settings are restored before the empty-chassis search, so the toast that follows is
        // the one for the empty field.
        settings();
        search(w, R.id.telaio, "", MOTO);
        assertEquals("Inserire numero del Telaio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownChassis() throws Exception {
        settings();
        Web2_D w = open(Web2_D.class);
        search(w, R.id.telaio, "ZZXFAKE9999999999", MOTO);
        // An unknown chassis gives NESSUN RISULTATO TROVATO in risposta.
        waitFor(w, R.id.risposta, "NESSUN RISULTATO TROVATO");
    }
}

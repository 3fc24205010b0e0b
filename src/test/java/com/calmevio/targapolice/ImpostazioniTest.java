/*
 * Saves settings through the Impostazioni screen reached from Avvio's menu and checks that they
 * come back after a simulated restart. nuovoProcesso blanks the AppGlobals fields, and Salva must
 * update AppGlobals.IP_Server at once. After the fields are blanked again, a fresh Avvio must
 * restore all six values from storage.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImpostazioniTest {

    /** The globals as a new process has them. */
    @Before
    public void nuovoProcesso() {
        AppGlobals.VisuraMatricola = AppGlobals.VisuraPassword = AppGlobals.IP_Server = "";
        AppGlobals.SECRET_KEY1 = AppGlobals.VVRpassword = "";
        AppGlobals.CheckB = 0;
    }

    private static void scrivi(Activity a, int id, String testo) {
        ((EditText) a.findViewById(id)).setText(testo);
    }

    @Test
    public void leImpostazioniSalvateTornanoAlProssimoAvvio() {
        Activity avvio = Robolectric.buildActivity(Avvio.class).setup().get();
        // Menu position 0 is clicked; whatever intent Avvio started is then used to build
        // Impostazioni.
        shadowOf((ListView) avvio.findViewById(R.id.listaMenu)).performItemClick(0);
        Intent aperta = shadowOf(avvio).getNextStartedActivity();
        Activity imp = Robolectric.buildActivity(Impostazioni.class, aperta).setup().get();
        // Empty because Robolectric gives each test a fresh application, so no earlier test's
        // settings are present.
        assertEquals("", ((EditText) imp.findViewById(R.id.IP_Server)).getText().toString());

        scrivi(imp, R.id.VisuraMatricola, "MATR01");
        scrivi(imp, R.id.VisuraPassword, "Segreta1");
        scrivi(imp, R.id.VVRpassword, "Vvr2");
        scrivi(imp, R.id.IP_Server, "127.0.0.1:8089");
        scrivi(imp, R.id.SECRET_KEY1, "chiave1");
        imp.findViewById(R.id.CheckB).performClick();
        imp.findViewById(R.id.Salva).performClick();
        assertEquals("127.0.0.1:8089", AppGlobals.IP_Server);

        // Calling the @Before method again wipes the globals, so whatever Avvio sets next can only
        // come from what Salva stored.
        nuovoProcesso();
        Robolectric.buildActivity(Avvio.class).setup();
        assertEquals("MATR01", AppGlobals.VisuraMatricola);
        assertEquals("Segreta1", AppGlobals.VisuraPassword);
        assertEquals("Vvr2", AppGlobals.VVRpassword);
        assertEquals("127.0.0.1:8089", AppGlobals.IP_Server);
        assertEquals("chiave1", AppGlobals.SECRET_KEY1);
        assertEquals(1, AppGlobals.CheckB);
    }
}

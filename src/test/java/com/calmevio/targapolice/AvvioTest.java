/*
 * Robolectric tests of the launcher activity Avvio and the paths it takes when it is created. One
 * test opens the screen of each Avvio.MENU entry. Another clicks the entry labelled Impostazioni
 * and builds Impostazioni from the intent Avvio started. The rest seed SharedPreferences before
 * building Avvio: a past AppDataScadenza must send it to Account and finish it without a menu
 * adapter, and a message stored in MessaggiSMSPolice must be passed on to NotificationActivity2 as
 * extras.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvvioTest {

    /**
     * Robolectric's application for the running test; preferences written through it are the ones
     * Avvio finds when it is built in the same test.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every entry of the menu starts its screen, which comes up with its layout. */
    @Test
    public void ogniVoceDelMenuApreLaSuaSchermata() throws Exception {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx());
        // Each entry pairs the menu label (index 0) with the simple class name of its screen
        // inside the package (index 1); a name that does not resolve to an Activity fails the test
        // through ClassNotFoundException or ClassCastException.
        for (String[] voce : Avvio.MENU) {
            Class<? extends Activity> schermata =
                    Class.forName("com.calmevio.targapolice." + voce[1]).asSubclass(Activity.class);
            Activity aperta = TestEnv.openFromMenu(voce[0], schermata);
            assertTrue(voce[1], aperta.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
        }
    }

    @Test
    public void ilMenuApreImpostazioni() {
        Activity avvio = Robolectric.buildActivity(Avvio.class).setup().get();
        ListView menu = avvio.findViewById(R.id.listaMenu);
        // Stays -1 if no item is labelled Impostazioni; when labels repeat, the last match wins.
        int pos = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("Impostazioni".equals(menu.getAdapter().getItem(i))) pos = i;
        shadowOf(menu).performItemClick(pos);
        // Robolectric records the intent without launching anything, so the next lines build
        // Impostazioni from that same intent.
        Intent aperta = shadowOf(avvio).getNextStartedActivity();
        assertEquals(Impostazioni.class.getName(), aperta.getComponent().getClassName());
        Impostazioni imp = Robolectric.buildActivity(Impostazioni.class, aperta).setup().get();
        assertTrue(imp.findViewById(R.id.Salva).isShown());
    }

    @Test
    public void abbonamentoScadutoApreAccountNonIlMenu() {
        ctx().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("AppDataScadenza", "01/01/2000").commit();
        Activity avvio = Robolectric.buildActivity(Avvio.class).setup().get();
        assertEquals("com.calmevio.targapolice.Account",
                shadowOf(avvio).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ListView) avvio.findViewById(R.id.listaMenu)).getAdapter());
        assertTrue(avvio.isFinishing());

        // senza scadenza memorizzata: il menu
        ctx().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .remove("AppDataScadenza").commit();
        avvio = Robolectric.buildActivity(Avvio.class).setup().get();
        // Null because no activity was started on this path.
        assertNull(shadowOf(avvio).getNextStartedActivity());
        assertTrue(((ListView) avvio.findViewById(R.id.listaMenu)).getAdapter().getCount() > 0);
    }

    @Test
    public void messaggioInAttesaApreNotificationActivity2() {
        ctx().getSharedPreferences("MessaggiSMSPolice", Context.MODE_PRIVATE).edit()
                .putString("tipo", "1").putString("messaggio", "Testo del messaggio")
                .putString("title", "Avviso").commit();
        Activity avvio = Robolectric.buildActivity(Avvio.class).setup().get();
        Intent in = shadowOf(avvio).getNextStartedActivity();
        assertEquals("com.calmevio.targapolice.NotificationActivity2", in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("tipo"));
        assertEquals("Testo del messaggio", in.getStringExtra("messaggio"));
        assertEquals("Avviso", in.getStringExtra("title"));
    }
}

/*
 * A Robolectric test for WebCambioPassPatmot, the PATMOT password change screen. Before opening
 * the screen, it copies the PATMOT user and password into Impostazioni's INFOMOT fields and saves
 * them. It then checks that a successful change writes the new password to both the PATMOT and
 * INFOMOT settings and globals. Finally, it restores the old PATMOT password and checks that the
 * next change is refused and leaves the stored value as it was.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.settings;
import static com.calmevio.targapolice.Web5Test.startApp;
import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.WebCambioPassInfomotTest.change;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PATMOT password change against the ministry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebCambioPassPatmotTest {

    @Test
    public void passwordChangedAndTheOldOneRefused() {
        startApp();
        String old = settings().getString("PuntiPassword", "");
        // "PATMOT usa le credenziali INFOMOT": the PATMOT user typed in Impostazioni for INFOMOT too
        Impostazioni impostazioni = TestEnv.openFromMenu("Impostazioni", Impostazioni.class);
        ((EditText) impostazioni.findViewById(R.id.VisuraMatricola)).setText(text(impostazioni, R.id.PuntiMatricola));
        ((EditText) impostazioni.findViewById(R.id.VisuraPassword)).setText(old);
        // CheckB is pressed before Salva, so its state is part of what gets saved along with the
        // two copied fields.
        impostazioni.findViewById(R.id.CheckB).performClick();
        impostazioni.findViewById(R.id.Salva).performClick();
        impostazioni.findViewById(R.id.CambioPassPatmot).performClick();
        // The screen is built from the intent Impostazioni started, the same way a user would open
        // it.
        WebCambioPassPatmot screen = Robolectric.buildActivity(WebCambioPassPatmot.class, shadowOf(impostazioni).getNextStartedActivity()).setup().get();
        // textView2 shows the PATMOT user, PuntiMatricola.
        assertEquals(settings().getString("PuntiMatricola", ""), text(screen, R.id.textView2));

        assertEquals("CAMBIO PASSWORD ESEGUITO CON SUCCESSO\n", change(screen, "PUNTI123", "PUNTI123"));
        assertEquals("PUNTI123", settings().getString("PuntiPassword", ""));
        assertEquals("PUNTI123", AppGlobals.PuntiPassword);
        // Because the INFOMOT fields were set to the same user, the PATMOT change also has to
        // update VisuraPassword and AppGlobals.VisuraPassword.
        assertEquals("PUNTI123", settings().getString("VisuraPassword", ""));
        assertEquals("PUNTI123", AppGlobals.VisuraPassword);

        settings().edit().putString("PuntiPassword", old).commit();
        // Avvio restarts so the old PuntiPassword is loaded before the refused change.
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(WebCambioPassPatmot.class).setup().get();
        assertEquals("Errore: UTENTE O PASSWORD NON VALIDI\n", change(screen, "ALTRA123", "ALTRA123"));
        // The refused change must leave the restored old password in place.
        assertEquals(old, settings().getString("PuntiPassword", ""));
    }
}

/*
 * Robolectric tests for WebCambioPassInfomot, the INFOMOT password change screen. They open it
 * from Impostazioni, save a new password, and check that it lands in both the preferences and
 * AppGlobals.VisuraPassword. After the old password is restored, a further change is refused and
 * the stored value stays the old one. The other test checks the local form rules: both fields
 * filled, equal, eight characters long, and a stored user. The change helper is also used by
 * WebCambioPassPatmotTest.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.settings;
import static com.calmevio.targapolice.Web5Test.startApp;
import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.Web5Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** INFOMOT password change, opened from Impostazioni, against the ministry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebCambioPassInfomotTest {

    /** Types the new password twice and presses Salva; returns the answer once it is on screen. */
    static String change(Activity screen, String first, String second) {
        ((EditText) screen.findViewById(R.id.password1)).setText(first);
        ((EditText) screen.findViewById(R.id.password2)).setText(second);
        // The first and second values are not compared here. The screen decides whether they
        // match.
        screen.findViewById(R.id.Salva).performClick();
        // The reply comes back asynchronously, so the helper polls until risposta is no longer
        // empty. A screen that only shows a toast would never meet this condition.
        waitUntil(() -> !text(screen, R.id.risposta).isEmpty());
        return text(screen, R.id.risposta);
    }

    @Test
    public void passwordChangedFromImpostazioniAndTheOldOneRefused() {
        startApp();
        // The current password is kept so it can be written back later to test the refusal.
        String old = settings().getString("VisuraPassword", "");
        Impostazioni impostazioni = TestEnv.openFromMenu("Impostazioni", Impostazioni.class);
        impostazioni.findViewById(R.id.CambioPassInfomot).performClick();
        Intent opened = shadowOf(impostazioni).getNextStartedActivity();
        assertEquals(WebCambioPassInfomot.class.getName(), opened.getComponent().getClassName());
        WebCambioPassInfomot screen = Robolectric.buildActivity(WebCambioPassInfomot.class, opened).setup().get();
        // textView2 shows the INFOMOT user stored in settings under VisuraMatricola.
        assertEquals(settings().getString("VisuraMatricola", ""), text(screen, R.id.textView2));

        // "prova123" and "PROVA123" are accepted as equal, and the saved value is "PROVA123". The
        // expected reply ends with a newline.
        assertEquals("CAMBIO PASSWORD ESEGUITO CON SUCCESSO\n", change(screen, "prova123", "PROVA123"));
        // The new value has to be in both the preferences and the global that later requests read.
        assertEquals("PROVA123", settings().getString("VisuraPassword", ""));
        assertEquals("PROVA123", AppGlobals.VisuraPassword);

        // the stand-in now refuses the old password
        settings().edit().putString("VisuraPassword", old).commit();
        // Restarting Avvio after the old password is written back loads it into the globals, so
        // the next change authenticates with it.
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(WebCambioPassInfomot.class).setup().get();
        // The old password is refused, so the change fails with the authentication error.
        assertEquals("Errore: UTENTE O PASSWORD NON VALIDI\n", change(screen, "ALTRA123", "ALTRA123"));
        // After the failed change, the old password is still the one stored.
        assertEquals(old, settings().getString("VisuraPassword", ""));
    }

    @Test
    public void passwordsCheckedBeforeSending() {
        startApp();
        WebCambioPassInfomot screen = Robolectric.buildActivity(WebCambioPassInfomot.class).setup().get();
        // Both fields are empty, so the first rule hit is "Password non inserite".
        screen.findViewById(R.id.Salva).performClick();
        assertEquals("Password non inserite", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.password1)).setText("PROVA123");
        ((EditText) screen.findViewById(R.id.password2)).setText("PROVA124");
        screen.findViewById(R.id.Salva).performClick();
        assertEquals("Password non uguali", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.password1)).setText("PROVA12");
        ((EditText) screen.findViewById(R.id.password2)).setText("PROVA12");
        // "PROVA12" has seven characters, while the rule asks for eight.
        screen.findViewById(R.id.Salva).performClick();
        assertEquals("Le password devono essere di 8 caratteri", ShadowToast.getTextOfLatestToast());
        // None of the three refusals sent a request, so risposta is still empty.
        assertEquals("", text(screen, R.id.risposta));

        // All preferences are cleared and Avvio restarts, so no user is stored. Two matching
        // 8-character passwords are then refused with the not-enabled toast.
        settings().edit().clear().commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(WebCambioPassInfomot.class).setup().get();
        ((EditText) screen.findViewById(R.id.password1)).setText("PROVA123");
        ((EditText) screen.findViewById(R.id.password2)).setText("PROVA123");
        screen.findViewById(R.id.Salva).performClick();
        assertEquals("UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", ShadowToast.getTextOfLatestToast());
    }
}

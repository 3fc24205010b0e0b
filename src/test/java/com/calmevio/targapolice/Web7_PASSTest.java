/*
 * Robolectric tests for the ACI-PRA password change screen, Web7_PASS. The first test opens the
 * screen from Impostazioni, saves a new password, and checks that it lands in the
 * ImpostazioniTargaPolice preferences. It then checks that plate lookups on Web7 succeed with the
 * new password, both right away and after a restart, and fail once the old password is put back.
 * The second test checks the mismatch toast and the refusal when no password is stored.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_PASSTest {

    /**
     * Builds a fresh Web7_PASS, types p1 and p2 into the two password fields and presses Salva. It
     * returns the activity so a caller could inspect it, but the tests here only read the latest
     * toast.
     */
    private static Web7_PASS cambia(String p1, String p2) {
        Web7_PASS a = Robolectric.buildActivity(Web7_PASS.class).setup().get();
        ((TextView) a.findViewById(R.id.password1)).setText(p1);
        ((TextView) a.findViewById(R.id.password2)).setText(p2);
        a.findViewById(R.id.Salva).performClick();
        return a;
    }

    /**
     * Joins rispostaTotale1 and risposta into one string, so callers can test for either the
     * vehicle details or the error line. If exactly one of them holds text, an exact equality
     * check works.
     */
    private static String visuraTarga() {
        Web7 w = Robolectric.buildActivity(Web7.class).setup().get();
        cerca(w, R.id.targa, "FK321ZZ");
        return testo(w, R.id.rispostaTotale1) + testo(w, R.id.risposta);
    }

    @Test
    public void cambioPasswordMemorizzataEUsataDopo() {
        avvio();
        SharedPreferences prefs = ctx().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE);
        String vecchia = prefs.getString("AciPraPassword", "");
        // nanoTime % 100000 gives a suffix from 0 to 99999, for example "Nuova4821", so repeated
        // runs seldom reuse a password.
        String nuova = "Nuova" + System.nanoTime() % 100000;

        // opened as the user does: Impostazioni, "cambio password ACI-PRA"
        Impostazioni imp = Robolectric.buildActivity(Impostazioni.class).setup().get();
        // The test presses the same button a user would, then checks that the started intent
        // targets Web7_PASS before building the screen from that intent.
        imp.findViewById(R.id.CambioPassAciPra).performClick();
        Intent apri = shadowOf(imp).getNextStartedActivity();
        assertEquals(Web7_PASS.class.getName(), apri.getComponent().getClassName());
        Web7_PASS a = Robolectric.buildActivity(Web7_PASS.class, apri).setup().get();
        ((TextView) a.findViewById(R.id.password1)).setText(nuova);
        ((TextView) a.findViewById(R.id.password2)).setText(nuova);
        a.findViewById(R.id.Salva).performClick();
        // The reply arrives asynchronously, so the test waits until risposta is visible before it
        // reads the text.
        attendi(() -> a.findViewById(R.id.risposta).getVisibility() == View.VISIBLE);
        assertTrue(testo(a, R.id.risposta), !testo(a, R.id.risposta).contains("ERRORE") && testo(a, R.id.risposta).length() > 0);
        assertEquals(nuova, prefs.getString("AciPraPassword", ""));

        assertTrue(visuraTarga().contains("BANCA FINTA SPA"));      // the next lookup
        // After Avvio restarts, the lookup must still succeed, so the new password was read back
        // from the preferences.
        TestEnv.startAvvio();                                        // the next start loads it
        assertTrue(visuraTarga().contains("BANCA FINTA SPA"));

        prefs.edit().putString("AciPraPassword", vecchia).commit();  // the old one is refused now
        TestEnv.startAvvio();
        // The whole joined text must equal the error message, so rispostaTotale1 has to stay empty
        // when authentication fails.
        assertEquals("AUTENTICAZIONE FALLITA USERNAME O PASSWORD ERRATI", visuraTarga());
    }

    @Test
    public void passwordDiverseOUtenteNonAbilitato() {
        avvio();
        cambia("Prova1", "Prova2");
        assertEquals("Password non uguali", ShadowToast.getTextOfLatestToast());

        // When the stored AciPra password is empty, matching entries are refused with a toast and
        // nothing is sent.
        avvio("AciPraPassword", "");
        cambia("Prova1", "Prova1");
        assertEquals("UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", ShadowToast.getTextOfLatestToast());
    }
}

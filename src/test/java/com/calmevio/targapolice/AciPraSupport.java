package com.calmevio.targapolice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the ACI-PRA screens' tests (Web7*): settings through Avvio, waiting for a reply. */
final class AciPraSupport {
    private AciPraSupport() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in's users stored as Impostazioni stores them, then Avvio started. */
    static void avvio() {
        avvio(null, null);
    }

    /** As avvio(), with one setting changed as a user would type it in Impostazioni. */
    static void avvio(String key, String value) {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx());
        if (key != null)
            ctx().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        TestEnv.startAvvio();
    }

    /** The stand-in's users stored as Impostazioni stores them, then the screen opened from Avvio's menu. */
    static <T extends Activity> T apri(String label, Class<T> screen) {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx());
        return TestEnv.openFromMenu(label, screen);
    }

    static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the reply arrives on a background task). */
    static void attendi(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no reply within 20 s");
    }

    /** Types key into the field, presses the search button and waits for a result or an error. */
    static void cerca(Activity a, int field, String key) {
        ((TextView) a.findViewById(field)).setText(key);
        a.findViewById(R.id.ricerca).performClick();
        attendi(() -> testo(a, R.id.rispostaTotale1).length() > 0 || testo(a, R.id.risposta).length() > 0);
    }
}

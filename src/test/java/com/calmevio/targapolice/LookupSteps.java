package com.calmevio.targapolice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the tests of Web2_E, Web2_F, Web2_F_2 and Web2_G share. */
final class LookupSteps {

    private LookupSteps() { }

    /** Settings stored as a user types them in Impostazioni, loaded by Avvio. */
    static void avvia() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        TestEnv.startAvvio();
    }

    /** Runs the main looper until the condition holds (the search runs on the AsyncTask pool). */
    static void attendi(BooleanSupplier fatto) {
        long fine = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < fine) {
            shadowOf(Looper.getMainLooper()).idle();
            if (fatto.getAsBoolean()) return;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("nessuna risposta entro 20 s");
    }

    static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void scegli(Activity a, int id, String voce) {
        Spinner s = a.findViewById(id);
        for (int i = 0; i < s.getCount(); i++)
            if (voce.equals(s.getItemAtPosition(i))) { s.setSelection(i); return; }
        fail("voce assente: " + voce);
    }

    /** Presses a button of the "Salva il File o Condividilo" dialog. */
    static void premiNelDialogo(int id) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

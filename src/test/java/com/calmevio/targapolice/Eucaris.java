package com.calmevio.targapolice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the EUCARIS screens' tests (Web6*): settings, waiting, spinners, list rows. */
final class Eucaris {
    private Eucaris() {
    }

    /** Stand-in started, the user's settings stored, Avvio started (loads them into the globals). */
    static void start() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(RuntimeEnvironment.getApplication());
        TestEnv.startAvvio();
    }

    /** Settings with one key changed, as typed in Impostazioni, then Avvio again. */
    static void restartWith(String key, Object value) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value); else e.putString(key, (String) value);
        e.commit();
        TestEnv.startAvvio();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper until the condition holds (the remote call runs on a real thread). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer within 20 s");
    }

    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        ((Button) a.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list of replying states (or a message) and presses the first state's button. */
    static void openFirstState(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        waitFor(() -> (list.getAdapter() != null && list.getAdapter().getCount() > 0) || !text(a, R.id.risposta).isEmpty());
        if (list.getAdapter() == null) throw new AssertionError(text(a, R.id.risposta));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.cercaStatoEucaris).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the search ends with a message in risposta or a toast. */
    static String message(Activity a) {
        waitFor(() -> !text(a, R.id.risposta).isEmpty() || ShadowToast.getLatestToast() != null);
        return text(a, R.id.risposta) + "|" + ShadowToast.getTextOfLatestToast();
    }
}

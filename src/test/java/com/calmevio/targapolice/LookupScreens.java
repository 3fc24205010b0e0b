package com.calmevio.targapolice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps the tests of Web2, Web2_B, Web2_C, Web2_D and Web1_C share. */
final class LookupScreens {
    private LookupScreens() {
    }

    /**
     * Stores the stand-in's settings, then the given preference changes (key, value; a null value
     * removes the key), as a user would in Impostazioni, and starts Avvio, which loads them.
     */
    static void settings(String... changes) {
        TestEnv.startStandIns();
        Context app = RuntimeEnvironment.getApplication();
        TestEnv.storeSettings(app);
        SharedPreferences.Editor e = app.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) e.remove(changes[i]); else e.putString(changes[i], changes[i + 1]);
        }
        e.commit();
        TestEnv.startAvvio();
        TestEnv.shareableDownloads();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Types the key, picks the type and presses the search button. */
    static void search(Activity a, int keyId, String key, int type) {
        ((Spinner) a.findViewById(R.id.tipoVeicolo)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) a.findViewById(keyId)).setText(key);
        a.findViewById(R.id.ricerca).performClick();
    }

    /** Runs the main looper until the view shows the text (20 s at most); returns what it shows. */
    static String waitFor(Activity a, int viewId, String text) throws InterruptedException {
        TextView v = a.findViewById(viewId);
        for (int i = 0; i < 200 && !v.getText().toString().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        String shown = v.getText().toString();
        assertTrue("'" + text + "' not in: " + shown, shown.contains(text));
        return shown;
    }
}

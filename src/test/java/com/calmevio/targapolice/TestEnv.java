package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.content.SharedPreferences;

import java.util.Map;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test helper: starts the registry stand-in (stubs/README.md), stores what a user types in
 * Impostazioni, and starts Avvio, which loads those settings into the globals.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /**
     * Starts the stand-in's servers once per JVM. The server is loaded by the system class loader,
     * outside Robolectric's sandboxes, so every test class shares one instance.
     */
    public static void startStandIns() {
        standIn();
        newProcess();
    }

    /**
     * The app's globals as a new process has them (every test starts the app afresh, while the
     * JVM keeps static fields from test to test): "", false and 0, as EmissionStandardTable
     * declares them.
     */
    private static void newProcess() {
        for (java.lang.reflect.Field f : EmissionStandardTable.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                if (f.getType() == String.class) {
                    f.set(null, "");
                } else if (f.getType() == Boolean.class) {
                    f.set(null, false);
                } else if (f.getType() == int.class) {
                    f.setInt(null, 0);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> standIn() {
        try {
            return (Map<String, String>) ClassLoader.getSystemClassLoader().loadClass("standin.StandIn").getMethod("start").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in not started", e);
        }
    }

    /** The stand-in's users (current passwords), relay address and keys, as Impostazioni stores them. */
    public static void storeSettings(Context context) {
        Map<String, String> s = standIn();
        SharedPreferences.Editor e = context.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit();
        e.putString("VisuraMatricola", s.get("infomot.user"));
        e.putString("VisuraPassword", s.get("infomot.password"));
        e.putString("PuntiMatricola", s.get("patmot.user"));
        e.putString("PuntiPassword", s.get("patmot.password"));
        e.putString("AciPraMatricola", s.get("acipra.user"));
        e.putString("AciPraPassword", s.get("acipra.password"));
        e.putString("VVRmatricola", s.get("vvr.user"));
        e.putString("VVRpassword", s.get("vvr.password"));
        e.putString("IP_Server", "127.0.0.1:" + s.get("relay.port"));
        e.putString("SECRET_KEY1", s.get("relay.key1"));
        e.putString("SECRET_KEY2", s.get("relay.key2"));
        e.commit();
    }

    /** Builds and starts Avvio (created, started, resumed, visible). */
    public static ActivityController<Avvio> startAvvio() {
        return Robolectric.buildActivity(Avvio.class).setup();
    }

    /** Starts Avvio, presses its menu entry with this label and starts the screen it opens. */
    public static <T extends Activity> T openFromMenu(String label, Class<T> screen) {
        Avvio avvio = startAvvio().get();
        ListView menu = avvio.findViewById(R.id.listaMenu);
        ListAdapter entries = menu.getAdapter();
        int position = -1;
        for (int i = 0; i < entries.getCount(); i++) {
            if (label.equals(entries.getItem(i))) {
                position = i;
            }
        }
        shadowOf(menu).performItemClick(position);
        Intent opened = shadowOf(avvio).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * Lays the public Download folder inside external storage, as on a phone, so the FileProvider
     * (external-path) can share the PDFs saved there; FileProvider's cached roots of an earlier
     * test's folders are dropped.
     */
    public static void shareableDownloads() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}

package com.calmevio.targapolice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with the registry stand-ins up (stubs/README.md): the launcher that the manifest names, under Robolectric, and prints what it
 * shows. Not a test of the suite (surefire's default includes leave its name out); run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestEnv.startStandIns();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent lancio = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> classe =
                Class.forName(lancio.getComponent().getClassName()).asSubclass(Activity.class);
        Activity avvio = Robolectric.buildActivity(classe, lancio).setup().get();
        System.out.println("Avviata: " + classe.getSimpleName());
        ListAdapter menu = ((ListView) avvio.findViewById(R.id.listaMenu)).getAdapter();
        for (int i = 0; menu != null && i < menu.getCount(); i++)
            System.out.println("  menu: " + menu.getItem(i));
        for (Intent in; (in = shadowOf(avvio).getNextStartedActivity()) != null; )
            System.out.println("  apre: " + in.getComponent().getShortClassName());
    }
}

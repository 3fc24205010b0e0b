/*
 * Drives MyFirebaseMessagingService with a raw receive intent, then checks the preferences it
 * writes, the activity it starts and the notification it posts. Two tests then build
 * NotificationActivity, or NotificationActivity2 through Avvio, from what the service left behind.
 * They check that the title and the message with its HTML tags removed are shown, and that the
 * stored message is emptied once shown. The push must come before the screen or Avvio is started,
 * because those screens read what the service stored.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message: stored by MyFirebaseMessagingService, shown by NotificationActivity and, through Avvio, NotificationActivity2. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Counter for the message ids. It is static, so it keeps counting across the tests of the
     * class, and it is incremented before use, so the first id ends in 1.
     */
    private static int sent;

    /** Hands the service a pushed message (notification with data) as the messaging library delivers it. */
    private static Intent push(String tipo, String title, String message) {
        // The action and the gcm.* extras follow the messaging library's format, so handleIntent
        // treats the intent as an incoming notification message. The tests show that "tipo"
        // decides whether the title is shown.
        Intent in = new Intent("com.google.android.c2dm.intent.RECEIVE");
        in.putExtra("google.message_id", "0:prova-" + ++sent); // the library drops a repeated id
        in.putExtra("gcm.n.e", "1");
        in.putExtra("gcm.notification.title", title);
        in.putExtra("gcm.notification.body", message);
        in.putExtra("tipo", tipo);
        in.putExtra("messaggio", message);
        // Each push builds a new service and calls handleIntent directly, without going through a
        // broadcast. The stored keys and the started activity are checked as soon as it returns.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(in);
        // Returns the next activity the service started through the application context, or null
        // if it started none. Callers that read the component of the result need the service to
        // have started one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The service writes the message and title to this preferences file, and the screens empty it.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MessaggiSMSPolice", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedMessageIsStoredAndShownByNotificationActivity() {
        // The message carries HTML markup: it is stored as sent, and shown further down with the
        // tags removed.
        Intent opened = push("1", "Avviso", "Servizio <b>sospeso</b> alle 12");
        assertEquals("Servizio <b>sospeso</b> alle 12", stored().getString("messaggio", ""));
        assertEquals("Avviso", stored().getString("title", ""));
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the captured intent, so it receives the same extras the
        // service passed, and setup runs it through create, start and resume.
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        assertEquals("Avviso", text(n, R.id.note1));
        assertEquals("Servizio sospeso alle 12", text(n, R.id.note2));
        // The default "x" tells an emptied value apart from a missing key: showing the message
        // overwrites it with "" and does not remove it.
        assertEquals("", stored().getString("messaggio", "x"));
        n.findViewById(R.id.OKfinestra).performClick();
        assertTrue(n.isFinishing());

        // type 2: the message without its title
        n = Robolectric.buildActivity(NotificationActivity.class, push("2", "Avviso", "Solo testo")).setup().get();
        // With tipo "2" the title view is hidden (GONE), not just left empty.
        assertEquals(View.GONE, n.findViewById(R.id.note1).getVisibility());
        assertEquals("Solo testo", text(n, R.id.note2));
    }

    @Test
    public void storedMessageIsShownThroughAvvioByNotificationActivity2() {
        // The intent this push starts is ignored: the test relies only on the stored message,
        // which Avvio picks up next.
        push("1", "Aggiornamento", "Nuova <i>versione</i> disponibile");
        Activity avvio = TestEnv.startAvvio().get();
        // Avvio's first started activity is NotificationActivity2, because a message is waiting in
        // storage.
        Intent opened = shadowOf(avvio).getNextStartedActivity();
        assertEquals(NotificationActivity2.class.getName(), opened.getComponent().getClassName());

        NotificationActivity2 n = Robolectric.buildActivity(NotificationActivity2.class, opened).setup().get();
        assertEquals("Aggiornamento", text(n, R.id.note1));
        assertEquals("Nuova versione disponibile", text(n, R.id.note2));
        // Showing the message through Avvio empties the stored value in the same way.
        assertEquals("", stored().getString("messaggio", "x"));
        n.findViewById(R.id.OKfinestra).performClick();
        assertTrue(n.isFinishing());
    }

    @Test
    public void pushedMessageIsAlsoPostedAsANotification() {
        push("1", "Avviso", "Servizio sospeso alle 12");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification follows a single push, because each test starts with an empty
        // NotificationManager shadow.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The body of the push ends up as the notification's main text.
        assertEquals("Servizio sospeso alle 12", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aNewTokenKeepsTheStoredMessage() {
        push("1", "Avviso", "Servizio sospeso alle 12");
        // The token intent goes through the same handleIntent. The test checks that this path
        // leaves the stored message and title alone.
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        token.putExtra("token", "token-prova");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(token);
        assertEquals("Servizio sospeso alle 12", stored().getString("messaggio", ""));
        assertEquals("Avviso", stored().getString("title", ""));
    }
}

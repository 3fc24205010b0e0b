/*
 * Handles Firebase Cloud Messaging pushes for the app. handleIntent first lets the base service
 * process the incoming intent, then, for message deliveries, copies the payload fields into the
 * MessaggiSMSPolice preferences file, which NotificationActivity and NotificationActivity2 clear
 * after showing a message. onMessageReceived opens NotificationActivity with the whole
 * RemoteMessage and also posts a system notification that opens Avvio. onNewToken keeps the
 * current registration token in AppGlobals.
 */
package com.calmevio.targapolice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG ="TESTO";
    /**
     * Preferences file shared with the two notification activities; the keys written here are the
     * ones they reset to empty strings.
     */
    public static final String PREF_FILE_MESSAGGI_SMS="MessaggiSMSPolice";
    AppGlobals appGlobals=new AppGlobals();


             private void sendNotification(String titolo, String messaggio) {
          Intent intent = new Intent(this, Avvio.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         // With request code 0 and FLAG_ONE_SHOT the pending intent can be sent once, and
         // FLAG_IMMUTABLE keeps the sender from altering the Intent.
         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
          PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


             String channelId = getString(R.string.default_notification_channel_id);
             Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
             androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(this, channelId)
          .setSmallIcon(R.drawable.prova)
          .setContentText(messaggio)
          .setContentTitle(titolo)
             .setAutoCancel(true)
          .setSound(defaultSoundUri)
          .setContentIntent(pendingIntent);

          NotificationManager notificationManager =
             (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

             // Since android Oreo notification channel is needed.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 NotificationChannel channel = new NotificationChannel(channelId,
                   "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
           notificationManager.createNotificationChannel(channel);
           System.out.println("TESTO: SONO QUI-3");
         }


          // Fixed id 0 means each new notification replaces the previous one instead of stacking.
          notificationManager.notify(0, notificationBuilder.build());
        }


    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Only message deliveries are saved; intents with any other action stop here after the
        // base handling.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return;
        }


        SharedPreferences  sharedPreferences=getSharedPreferences(PREF_FILE_MESSAGGI_SMS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tipo", intent.getStringExtra("tipo"));
        editor.putString("utente", intent.getStringExtra("utente"));
        editor.putString("password", intent.getStringExtra("password"));
        editor.putString("messaggio", intent.getStringExtra("messaggio")); //messaggio
        editor.putString("title", intent.getStringExtra("gcm.notification.title"));//titolo
        // The whole extras Bundle is saved as its toString text under dati.
        editor.putString("dati", intent.getExtras().toString());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }


    @Override
    public void onMessageReceived(RemoteMessage msg) {

            Intent in = new Intent(this, NotificationActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to start
            // into.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // RemoteMessage is Parcelable, so the whole message travels in the extra msg that
            // NotificationActivity reads back.
            in.putExtra("msg", msg);
            startActivity(in);
            // The title comes from the notification part and is null for data-only messages; the
            // body text comes from the data key messaggio.
            String titolo = msg.getNotification() != null ? msg.getNotification().getTitle() : null;
            sendNotification(titolo, msg.getData().get("messaggio"));

    }

    /**
     * Memorizza il nuovo token nella variabile globale.
     * @param token
     */


    @Override
    public void onNewToken(String token) {
        Log.d("TESTO", "Refreshed token");
        // Stored in a static field, so the token lasts only while the process lives.
        AppGlobals.IDchiamanteRegistrazione=token;
    }

}

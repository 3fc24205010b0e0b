/*
 * Shows a pushed message in the finestra_messaggi layout and plays the default notification sound.
 * It first resets the fields that MyFirebaseMessagingService saved in the shared preferences file.
 * It then reads the RemoteMessage passed under extra msg and closes at once if the extras, the
 * message or its notification part is missing. The data field tipo picks the layout, and the OK
 * button closes the activity.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class NotificationActivity extends AppCompatActivity {

    private Activity context;
    AppGlobals appGlobals=new AppGlobals();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finestra_messaggi);
        context=this;
        TextView tv1=findViewById(R.id.note1);
        TextView tv2=findViewById(R.id.note2);
        Button bottoneOK=findViewById(R.id.OKfinestra);
        // Empty defaults; each is overwritten below from the message, and a key missing from the
        // data map leaves null.
        String titolo="",messaggio="",tipo="",utente="",password="";

        //Scrive dei dati a VUOTO nelle shared
        SharedPreferences  sharedPreferences=getSharedPreferences(MyFirebaseMessagingService.PREF_FILE_MESSAGGI_SMS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tipo", "");
        editor.putString("utente", "");
        editor.putString("password", "");
        editor.putString("messaggio", ""); //messaggio
        editor.putString("dati", "");
        editor.putString("title", "");
        // The saved copy is cleared before the intent is checked, so the preferences are emptied
        // even when the activity closes right away.
        editor.apply();

        //Se non ho dati, chiudo e basta
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            context.finish();
            return;
        }
        RemoteMessage msg = (RemoteMessage) bundle.get("msg");
        if (msg == null) {
            context.finish();
            return;
        }
        RemoteMessage.Notification msgN = msg.getNotification();
        if (msgN == null) {
            context.finish();
            return;
        }
        try{
            // Reading the body is only a probe: any exception it throws closes the activity, and
            // the value itself is not used.
            msgN.getBody();
        }catch(Exception e){
            context.finish();
            return;
        }
        titolo=msgN.getTitle();

        if(titolo==null || titolo.length()==0)
            titolo="";

        Map<String, String> datiMessaggio = msg.getData();
        tipo=datiMessaggio.get("tipo");
        utente=datiMessaggio.get("utente");
        password=datiMessaggio.get("password");
        messaggio=datiMessaggio.get("messaggio");

        // User and password from the data map are copied into the AppGlobals object held by this
        // activity.
        appGlobals.NomeUtenteTargaPolice=utente; //salva utente e password in globale
        appGlobals.PasswordUtenteTargaPolice=password;


        // Tipo 1 shows the title and the message parsed as HTML, 2 hides the title view; any other
        // or missing tipo leaves both views with the layout's own content.
        if("1".equals(tipo)) {
            tv1.setText(titolo);
            tv2.setText(Html.fromHtml(messaggio));
        }
        if("2".equals(tipo)) { //nasconde il testo in tv1 (titolo)
            tv1.setVisibility(View.GONE);
            tv2.setText(Html.fromHtml(messaggio));
        }

       // Avvisa che c'è un messaggio

        try {

            // notification
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            // Any failure getting or playing the ringtone is printed and ignored, so the message
            // still shows.
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Chiude la finestra quando si clicca su OK
        bottoneOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });

    }
}

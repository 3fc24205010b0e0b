/*
 * Shows a message whose fields arrive as separate string extras rather than as a RemoteMessage. It
 * uses the same layout and tipo rules as NotificationActivity, then empties the fields
 * MyFirebaseMessagingService saved in the shared preferences file. The OK button closes it.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity2 extends AppCompatActivity {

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

        //PRENDE I DATI DALL'INTENT
        Intent myIntent=getIntent();
        String t="", u="",p="",m="", titolo="";
        // Extra names match the preference keys the messaging service writes, with title under
        // title.
        t=myIntent.getStringExtra("tipo");
        u=myIntent.getStringExtra("utente");
        p=myIntent.getStringExtra("password");
        m=myIntent.getStringExtra("messaggio"); //messaggio
        titolo=myIntent.getStringExtra("title");//titolo
        // Tipo 1 shows the title and the message parsed as HTML, 2 hides the title view; any other
        // value leaves the layout text unchanged.
        if("1".equals(t)) {
            tv1.setText(titolo);
            tv2.setText(Html.fromHtml(m));
        }
        if("2".equals(t)) { //nasconde il testo in tv1 (titolo)
            tv1.setVisibility(View.GONE);
            tv2.setText(Html.fromHtml(m));
        }

        //Azzera sharedpreferences
        SharedPreferences  sharedPreferences=getSharedPreferences(MyFirebaseMessagingService.PREF_FILE_MESSAGGI_SMS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tipo", "");
        editor.putString("utente", "");
        editor.putString("password", "");
        editor.putString("messaggio", ""); //messaggio
        editor.putString("dati", "");
        editor.putString("title", "");
        editor.apply();

        //Chiude la finestra quando si clicca su OK
        bottoneOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });

    }
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.util.List;

public class Web3_C extends Activity{

    Boolean Allarme;

    TextView Risposta;
    EmissionStandardTable glo;
    final Context context;
    ProgressDialog pDialog1;
    private DatabaseReference mDatabase; //connessione server per la consultazione dati FireBase
    private ValueEventListener mSearchedLocationReferenceListener; //connessione server per la consultazione dati FireBase

    public class PatenteAdapter extends ArrayAdapter<ListItem>{
        private int layoutResource;

        public PatenteAdapter(Context context, int layoutResource, List<ListItem> listitems){
            super(context, layoutResource, listitems);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view;

            // Recycled rows are reused, so a layout is inflated only when the list has no view to
            // hand back.
            if (convertView != null){
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            ListItem listitem = getItem(position);

            // A null item leaves the row as it came in, including any text from an earlier item.
            if (listitem != null){
                TextView test1 = view.findViewById(R.id.numeroPatente);
                TextView test2 = view.findViewById(R.id.indiceID);

                // Each view is null-checked because the layout may lack that id, and both strings
                // are shown as HTML markup.
                if (test1!=null) test1.setText(Html.fromHtml(listitem.getTest1()));
                if (test2!=null) test2.setText(Html.fromHtml(listitem.getTest2()));

            }
            return view;
        }
    }

    public class SinonimiaAdapter extends ArrayAdapter<ListItem>{
        private int layoutResource;

        public SinonimiaAdapter(Context context, int layoutResource, List<ListItem> listitems){
            super(context, layoutResource, listitems);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view;

            if (convertView != null){
                view = convertView;
            } else {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            ListItem listitem = getItem(position);

            if (listitem != null){
                // This adapter is the same as PatenteAdapter except for the two view ids it fills.
                TextView test1 = view.findViewById(R.id.listaTotale);
                TextView test2 = view.findViewById(R.id.indiceIDsinonimia);

                if (test1!=null) test1.setText(Html.fromHtml(listitem.getTest1()));
                if (test2!=null) test2.setText(Html.fromHtml(listitem.getTest2()));

            }
            return view;
        }
    }

    /**
     * This holds the two strings a row shows, and both are read as HTML.
     */
    public class ListItem {
        private String test1;
        private String test2;

        public ListItem(String test1, String test2){
            this.test1 = test1;
            this.test2 = test2;
        }

        public String getTest1(){
            return test1;
        }

        public String getTest2(){
            return test2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater(); //messa a gioco del menu
        inflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The catch also swallows the case where no listener was ever attached or mDatabase
            // was never set, so closing the activity never fails here.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);  //connessione server per la consultazione dati FireBase
        } catch (Exception ignored) {}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.MENU_1:
                Intent intent = new Intent(getApplicationContext(),Impostazioni.class);
                startActivity(intent);
                break;
            case R.id.MENU_2: {
                InfoDialog info = new InfoDialog();
                info.open();
                break;
            }
        }
        // Returning false lets the system keep handling the item even after one of these cases has
        // run.
        return false;
    }

    public class InfoDialog
    {
        public void open() {
            // The dialog is built on the activity's final context field.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            PackageInfo pinfo;
            // If the package lookup fails, this stays empty and the dialog shows a blank version.
            String versionName = "";
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©"+"2023 ExampleSoft<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Developer"+"</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>info@developer.example</font><br>"));
            // This runs after every append, so the email added last is turned into a link too.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public class AlarmNotifier
    {
        public void open(){
            // The progress dialog is closed first, so pDialog1 must already exist when this runs.
            pDialog1.dismiss();
            // The text is trimmed, so a reply of only whitespace still hides the view.
            if (!Risposta.getText().toString().trim().equals("")) {

                Risposta.setVisibility(View.VISIBLE);
            } else Risposta.setVisibility(View.GONE);
            // Both flags are evaluated, since & does not short-circuit, and Allarme is unboxed
            // here, so it must be set before open() is called or this line throws.
            if(Allarme & EmissionStandardTable.CntrSuona){
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.alert);
                mp.start();
            }
            if(Allarme & EmissionStandardTable.CntrVibra){
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrates for 1000 ms, which is one second.
                v.vibrate(1000);
            }
        }
    }

    public class ResponseTask extends AsyncTask<String, Void, String> {

        int responseCode = -1;
    }
}

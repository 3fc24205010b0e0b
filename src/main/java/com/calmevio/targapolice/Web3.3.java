package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/*
 * The Web3 activity: menu handling, the search launcher, the licence list
 * adapter and item, the alarm and vibration notifier, the info dialog, and
 * the background request that queries the remote service.
 */
public class Web3 extends Activity
{
    // GUI
    EditText documento;
    TextView Risposta, docRiferimento;
    Spinner tipoDocumento;
    Button ExportPdf,anteprimaPdf,anteprimaPdfvecchie,buttonCopia;
    EditText rispostaTotale1;
    CustomKeyboard mCustomKeyboard;
    ProgressDialog pDialog1;
    Toast toast;

    // App
    String pdf,anteprimaPatente;
    int TentativiVisura;
    String ErroreMCTC1,rispostaTotale1HTML;
    Boolean FlagAnteprimaPatentiVecchie,FlagFilePDFcreato,FlagFilePDFcreatoAnteprimaNoOpen,FlagFilePDFcreatoAnteprima, Allarme;

    // Utility
    final Context context = this;
    EmissionStandardTable glo; // glo stands for Global Variable

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    // Activity
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater MnuInflater = getMenuInflater();
        MnuInflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try {mDatabase.removeEventListener(mSearchedLocationReferenceListener);} catch (Exception E) {}
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.MENU_1: //---------------------------------SETTINGS--------------------------------------------------------------------
                Intent settingsActivity = new Intent(getApplicationContext(), Impostazioni.class); startActivity(settingsActivity); break;
            case R.id.MENU_2: //---------------------------------INFO------------------------------------------------------------------------
                new InfoDialog().open(); break;
        }
        return false;
    }

    // Buttons
    public class SearchLauncher
    {
        public void open()
        {
            // INIZIALIZZO DATI
            FlagFilePDFcreato = FlagFilePDFcreatoAnteprima = FlagFilePDFcreatoAnteprimaNoOpen = FlagAnteprimaPatentiVecchie = false;
            TentativiVisura = 0;
            pdf = ErroreMCTC1 = rispostaTotale1HTML = "";
            anteprimaPatente = "";
            Allarme = false;
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            anteprimaPdf.setVisibility(View.GONE);
            anteprimaPdfvecchie.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);

            // NASCONDO LA TASTIERA
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(documento.getWindowToken(),0);
            mCustomKeyboard.hideCustomKeyboard();
            if (glo.VisuraMatricola.equals("") |  glo.VisuraPassword.equals(""))
            {toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL,0,0); toast.show(); }
            else
            {
                if (documento.getText().length() < 5) { toast = Toast.makeText(getApplicationContext(), "Documento troppo corto", Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL,0,0); toast.show(); }
                else
                {
                    glo.documento = documento.getText().toString().trim();
                    glo.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web3.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();

                    docRiferimento.setText(Html.fromHtml("<big>" + "<big>" +"<b>" + glo.documento));
                    docRiferimento.setBackgroundDrawable( new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}) );
                    new ResponseParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    documento.setText("");
                }
            }
        }
    }

    // OTHERS
    public class InfoDialog
    {
        public void open()
        {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big>" + "<big>" +"<b>" + "Targ@police" + "<br>" + "<br>"));

            String finalVersion = "";
            try {PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0); finalVersion = pinfo.versionName;} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

            TextView text = (TextView) dialog.findViewById(R.id.text); text.setText(Html.fromHtml("<big>" + "<b>" + "App" + "</b>" + " <small>" + "per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br>" + "<br>"));
            text.append(Html.fromHtml("Versione: "+finalVersion + "<br>" + "<br>"));
            text.append(Html.fromHtml("Copyright ©2023 Example Labs" + "<br>" + "<br>"));
            text.append(Html.fromHtml("Sviluppatore: " + "<b>" + "<big>" + "<font color=#0071C0>" + "Sample Dev" + "</font>" + "<br>" + "<br>"));
            text.append(Html.fromHtml("email: " +  "<br>" + "<b>" + "<font color=#0071C0>" + "support@app.example" + "</font>" + "<br>" ));
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView IMAGE = (ImageView)dialog.findViewById(R.id.image); IMAGE.setImageResource(R.mipmap.logo);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } });
            dialog.show();
        }
    }

    // AUXILIARY
    public class PatenteItem
    {
        private String test1;
        private String test2;
        public PatenteItem(String test1, String test2) {this.test1 = test1; this.test2 = test2;}
        public String getTest1() {return test1;}
        public String getTest2() {return test2;}
    }

    public class ItemAdapter extends ArrayAdapter<PatenteItem>
    {
        private int layoutResource;
        public ItemAdapter(Context context, int layoutResource, List<PatenteItem> objects) {super(context, layoutResource, objects); this.layoutResource = layoutResource;}
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null) {convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);}
            PatenteItem item = getItem(position);
            if (item != null)
            {
                TextView testT1 = (TextView)convertView.findViewById(R.id.numeroPatente);
                TextView testT2 = (TextView)convertView.findViewById(R.id.indiceID);
                if(testT1 != null) testT1.setText(Html.fromHtml(item.getTest1()));
                if(testT2 != null) testT2.setText(Html.fromHtml(item.getTest2()));
            }
            return convertView;
        }
    }

    public class AlarmNotifier
    {
        public void open()
        {
            try {pDialog1.dismiss();} catch (Exception e) {}
            if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE); else Risposta.setVisibility(View.VISIBLE);
            if (Allarme & glo.CntrSuona)
            {
                MediaPlayer sound = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                sound.start();
            }
            if (Allarme & glo.CntrVibra)
            {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(1000);
            }
        }
    }

    public class ResponseParser extends AsyncTask<String, Void, String>
    {
        int responseCode = -1;

        @Override
        protected String doInBackground(String... params)
        {
            String SPECIFIC="";
            String Url="";

            String XML1 = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">";
            XML1 += " <soapenv:Header>";
            XML1 += " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">";
            XML1 += " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
            XML1 += " <wsse:Username>" + glo.VisuraMatricola + "</wsse:Username>";
            XML1 += " <wsse:Password>" + glo.VisuraPassword + "</wsse:Password>";
            XML1 += " </wsse:UsernameToken>";
            XML1 += " </wsse:Security>";
            XML1 += " </soapenv:Header>";
            XML1 += " <soapenv:Body>";

            if (glo.tipoDocumento.equals("PATENTE DI GUIDA")) //////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
                SPECIFIC = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoPatenteAdattamentiEOstativi>";
                SPECIFIC += "<inf:patente><inf:numeroPatente>"+glo.documento+"</inf:numeroPatente></inf:patente>";
                SPECIFIC += "</inf:ambitoPatenteAdattamentiEOstativi>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>";
                SPECIFIC += "</inf:dettaglioPatenteAdattamentiEOstativiRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            if (glo.tipoDocumento.equals("CQC")) //////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
                SPECIFIC = "<inf:dettaglioCQCOstativiRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoCQCBase>";
                SPECIFIC += "<inf:cartaQualificazione>";
                SPECIFIC += "<inf:numeroCartaQualificazioneConducenteItaliana>"+glo.documento+"</inf:numeroCartaQualificazioneConducenteItaliana>";
                SPECIFIC += "</inf:cartaQualificazione>";
                SPECIFIC += "</inf:ambitoCQCBase>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>";
                SPECIFIC += "</inf:dettaglioCQCOstativiRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            if (glo.tipoDocumento.equals("CIG")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
                SPECIFIC = "<inf:dettaglioCIGRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoCIGBase>";
                SPECIFIC += "<inf:certificatoIdoneitaGuida>";
                SPECIFIC += "<inf:numeroCIG>"+glo.documento+"</inf:numeroCIG>";
                SPECIFIC += "</inf:certificatoIdoneitaGuida>";
                SPECIFIC += "</inf:ambitoCIGBase>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "</inf:dettaglioCIGRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            if (glo.tipoDocumento.equals("CAP")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
                SPECIFIC = "<inf:dettaglioCAPRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:dettaglioCAPInput>";
                SPECIFIC += "<inf:certificatoAbilitazioneProfessionale>";
                SPECIFIC += "<inf:numeroCAP>"+glo.documento+"</inf:numeroCAP>";
                SPECIFIC += "</inf:certificatoAbilitazioneProfessionale>";
                SPECIFIC += "</inf:dettaglioCAPInput>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "</inf:dettaglioCAPRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            if (glo.tipoDocumento.equals("ADR")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
                SPECIFIC = "<inf:dettaglioCFPRequest>";
                SPECIFIC += " <inf:login/>";
                SPECIFIC += " <inf:dettaglioCFPInput>";
                SPECIFIC += " <inf:certificatoFormazioneProfessionale>";
                SPECIFIC += " <inf:numeroCertificatoFormazioneProfessionale>" + glo.documento + "</inf:numeroCertificatoFormazioneProfessionale>";
                SPECIFIC += " </inf:certificatoFormazioneProfessionale>";
                SPECIFIC += " </inf:dettaglioCFPInput>";
                SPECIFIC += " <inf:pdf>false</inf:pdf>";
                SPECIFIC += " </inf:dettaglioCFPRequest>";
                SPECIFIC += " </soapenv:Body>";
                SPECIFIC += " </soapenv:Envelope>";
            }

            String dati = "";
            CredentialCipher cipher = new CredentialCipher();
            try {dati = "dati=" + cipher.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,"url=" + Url + "&query=" + XML1 + SPECIFIC);} catch (Exception E) {}

            String response = "";
            try
            {
                String url = "http://" + glo.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url);

                HttpParams params2 = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(params2, 30000);
                HttpConnectionParams.setConnectionTimeout(params2, 30000);
                DefaultHttpClient httpClient = new DefaultHttpClient(params2);

                byte[] bytearray = dati.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(bytearray));

                HttpResponse response1 = httpClient.execute(httppost);
                this.responseCode = response1.getStatusLine().getStatusCode();
                response = EntityUtils.toString(response1.getEntity());
            }
            catch (Exception e)
            {
                response = ">GROSSO ERRORE< " + e.toString();
            }

            return response;
        }
    }
}

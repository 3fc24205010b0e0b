package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web2_F extends Activity
{
    EditText Targa;
    String TXTtarga;
    String TXTtipoVeicolo;
    Spinner TipoVeicolo;
    TextView Risposta;
    EditText rispostaTotale1;
    String rispostaTotale1HTML;
    Boolean Fine1;
    String ErroreMCTC1;
    TextView TargaRiferimento;
    Button buttonCopia;
    Toast toast;
    Button ExportPdf;
    Boolean FlagFilePDFcreato;
    final Context context;
    AppGlobals glo;
    ImageView ImageView1;
    CustomKeyboard mCustomKeyboard;
    ProgressDialog pDialog1;
    int TentativiVisura;
    private ValueEventListener mSearchedLocationReferenceListener;
    private DatabaseReference mDatabase;




@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_normale, menu);
    return true;
}


    @Override
    protected void onDestroy(){
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(intent);
                break;
            case R.id.MENU_2:
                new InfoDialog().open();
              break;
                
        }

        return false;
    }



    public class InfoDialog {
   public void open() {
       final Dialog dlg = new Dialog(context);
       String versioneApp = "";

       dlg.setContentView(R.layout.info);
       dlg.setTitle(Html.fromHtml("<big><big><b>Targ@police" +
                "<br><br>"));

       try {
           PackageManager manager = getPackageManager();
           PackageInfo info = manager.getPackageInfo(
                   getPackageName(), 0);
           versioneApp = info.versionName;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }

       TextView text = (TextView) dlg.findViewById(R.id.text);
       text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
       text.append(Html.fromHtml(("Versione: " + versioneApp +"<br><br>")));
       text.append(Html.fromHtml("Copyright ©2023 Nova Srl<br><br>"));
       text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>" + "Paolo" + "</font><br><br>"));
       text.append(Html.fromHtml("email: <br>"  + "<b><font color=#0071C0>" + "assistenza@app.example" + "</font>" + "<br>"));
        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);


       ImageView image = (ImageView) dlg.findViewById(R.id.image);
       image.setImageResource(R.mipmap.logo);

       Button dialogButton = (Button) dlg.findViewById(R.id.dialogButtonOK);
       dialogButton.setOnClickListener(new View.OnClickListener() {
           @Override public void onClick(View v) {
               dlg.dismiss();
           }
       });

       dlg.show();

   }
}

    public class SoapRequestTask extends AsyncTask<String, Void, String> {
        int responseCode = -1;

        @Override
        protected String doInBackground(String... strings) {
            String mils = "";
            String xmlstrWS = "";
            String xmlString = "";
            String endpoint = "";
             String xmlstrWSSECURE  = "";

         String   xmlstrWSSECURESx = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                        "<soapenv:Header> " + "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                        "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Username>" + AppGlobals.VisuraMatricola +
                        "</wsse:Username> " + "<wsse:Password>" + AppGlobals.VisuraPassword +
                        "</wsse:Password> " + "</wsse:UsernameToken> " + "</wsse:Security> " + "</soapenv:Header> " + "<soapenv:Body>";

            if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
                mils = "<inf:dettaglioCartaCircolazioneProprietarioAutoveicoloRequest> " +
                        "<inf:login/> " +
                        "<inf:targa> " +
                        "<inf:numeroTarga>" +
                       TXTtarga + "</inf:numeroTarga> " +
                        "</inf:targa> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCartaCircolazioneProprietarioAutoveicoloRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";

                xmlstrWS = "https://www.ilportaledellautomobilista.it/Info-ws/services/datiCartaCircolazioneAutoveicoloProprietario/datiCartaCircolazioneAutoveicoloProprietario.wsdl" ;
            }

            if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {
                mils = "<inf:dettaglioCartaCircolazioneProprietarioMotoveicoloRequest> " +
                        "<inf:login/> " +
                        "<inf:targa> " +
                        "<inf:numeroTarga>" +
                       TXTtarga + "</inf:numeroTarga> " +
                        "</inf:targa> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCartaCircolazioneProprietarioMotoveicoloRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";

                xmlstrWS = "https://www.ilportaledellautomobilista.it/Info-ws/services/datiCartaCircolazioneMotoveicoloProprietario/datiCartaCircolazioneMotoveicoloProprietario.wsdl";
            }

            if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
                mils = "<inf:dettaglioCartaDiCircolazioneCiclomotoreProprietarioRequest> " +
                        "<inf:login/> " +
                        "<inf:targa> " +
                        "<inf:numeroTarga>" +
                       TXTtarga + "</inf:numeroTarga> " +
                        "</inf:targa> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCartaDiCircolazioneCiclomotoreProprietarioRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";

                xmlstrWS = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneCiclomotoreProprietario/dettaglioCartaCircolazioneCiclomotoreProprietario.wsdl";
            }
            if (TXTtipoVeicolo.equals("RIMORCHIO")) {
                mils = "<inf:dettaglioCartaCircolazioneProprietarioRimorchioRequest> " +
                        "<inf:login/> " +
                        "<inf:targa> " +
                        "<inf:numeroTarga>" +
                       TXTtarga + "</inf:numeroTarga> " +
                        "</inf:targa> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCartaCircolazioneProprietarioRimorchioRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";

                xmlstrWS = "https://www.ilportaledellautomobilista.it/Info-ws/services/datiCartaCircolazioneRimorchioProprietario/datiCartaCircolazioneRimorchioProprietario.wsdl";
            }

                    xmlstrWSSECURE = xmlstrWSSECURESx + mils;

            CredentialCipher cipher = new CredentialCipher();

            try {
                String tobesended = "url=" + xmlstrWS + "&query=" + xmlstrWSSECURE;
                String encryptedToTransfer = cipher.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, tobesended);
                xmlString = ("dati=" + encryptedToTransfer);
            } catch (Exception e) {

            }

        try {
            endpoint = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
            HttpPost httpPost = new HttpPost(endpoint);
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            byte[] buffer = xmlString.getBytes(StandardCharsets.UTF_8);
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(buffer);
            httpPost.setEntity(byteArrayEntity);
            HttpResponse response = httpClient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
           return ">GROSSO ERRORE< " + e.toString();
        }

        }

    }

private class SearchHandler {
    public void open() {

        FlagFilePDFcreato = false ;

        TentativiVisura = 0;
        ErroreMCTC1 = "" ;
        rispostaTotale1HTML = "";
        Risposta.setText("");
        Risposta.setVisibility(View.GONE);
        rispostaTotale1.setText("");
        TargaRiferimento.setText("");
        TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Targa.getWindowToken(),0);
        mCustomKeyboard.hideCustomKeyboard();

        if (AppGlobals.VisuraMatricola.equals("") |

                AppGlobals.VisuraPassword.equals("")) {
            toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;

        }

        if (Targa.getText().length() < 1) {
            toast = Toast.makeText(getApplicationContext(), "Inserire la targa", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        TXTtarga = Targa.getText().toString().trim();
        TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
        pDialog1 = new ProgressDialog(Web2_F.this,R.style.CustomDialog);
        pDialog1.setMessage("Attendere...");
        pDialog1.setIndeterminate(false);
        pDialog1.setCancelable(true);
        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        pDialog1.show();

        ImageView1.setVisibility(View.VISIBLE);

        if ((TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO"))){
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
                if (TXTtarga.length() < 7) {
                    TargaRiferimento.setText(Html.fromHtml(("<b>" +  TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,TXTtarga.length()))));
                } else {
                    if (TXTtarga.length() == 7) {
                        TargaRiferimento.setText(Html.fromHtml(("<b>" +  TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,5) + " " + TXTtarga.substring(5,7))));
                    } else {
                        if (TXTtarga.length() == 8) {
                            TargaRiferimento.setText(Html.fromHtml(("<b>" +  TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,8))));
                        }
                    }
                }
            }
            if (TXTtipoVeicolo.equals("MOTOVEICOLO")) { TargaRiferimento.setText(Html.fromHtml(("<b>" + TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,TXTtarga.length()))));}
        }else {
            TargaRiferimento.setText(Html.fromHtml(("<b>" + TXTtarga)));
        }
        Fine1 = false;

        new com.calmevio.targapolice.Web2_F.SoapRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        Targa.setText("");

    }
}

    public class ResultDisplay {
        public void open() {
            if (Fine1) {
                pDialog1.dismiss();
                if (Risposta.getText().toString().trim().equals("")) {
                    Risposta.setVisibility(View.GONE);
                } else {
                    Risposta.setVisibility(View.VISIBLE);
                }
             }
        }
    }


}

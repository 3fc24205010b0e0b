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
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web2_D extends Activity {

    TextView Risposta;
    AppGlobals glo;
    String TXTtelaio,TXTtipoVeicolo;
    Boolean Allarme,Fine1;
    ProgressDialog pDialog1;
    final Context context;

    public class ResponseParser extends AsyncTask<String, Void, String> {
        int responseCode = -1;
        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            String query_=""; String Comando=""; String url="";
            query_="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>";
            query_= query_ + AppGlobals.VisuraMatricola + "</wsse:Username> <wsse:Password>" + AppGlobals.VisuraPassword + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            // chassis number escaped so it cannot alter the XML request
            String telaio = TXTtelaio == null ? null : TextUtils.htmlEncode(TXTtelaio);
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")){
                Comando="<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioAutoveicoloBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioAutoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
            }
            if (TXTtipoVeicolo.equals("MOTOVEICOLO")){
                Comando="<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioMotoveicoloBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioMotoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
            }
            if (TXTtipoVeicolo.equals("CICLOMOTORE")){
                Comando="<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioCiclomotoreBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioCiclomotoreBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
            }
            if (TXTtipoVeicolo.equals("RIMORCHIO")){
                Comando="<inf:dettaglioRimorchioEstesoRequest> <inf:login/> <inf:dettaglioRimorchioBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioRimorchioBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioRimorchioEstesoRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
            }
            query_ = query_ + Comando;
            CredentialCipher dc = new CredentialCipher();
            String inputString="";
            Boolean ERR_Encoding=false;
            try {
                inputString = dc.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=" + url + "&query=" + query_);
            } catch (Exception ignored) {
                ERR_Encoding=true;
            }
            if (ERR_Encoding) {inputString="";
            }else{inputString="dati=" + inputString;}
            try{
                String server = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(server);
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                byte[] bytes = inputString.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(bytes));
                HttpResponse response = httpclient.execute(httppost);

                responseCode = response.getStatusLine().getStatusCode();
                return EntityUtils.toString(response.getEntity());
            } catch (Exception e2) {
                responseString=">GROSSO ERRORE< " + e2.toString();
            }
            return responseString;
        }
    }


    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_normale, menu);                 // per versione NORMALE
        return true;
    }
    @Override
    protected void onDestroy() {			// chiusura o pressione tasto BACK
        super.onDestroy();
        try{
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);}
        catch (Exception ignored){}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {	// per versione NORMALE
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new AboutDialog().open();
                break;
            default:
                break;}
        return false;}

    public class AboutDialog{
        public void open(){
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            String versionName="";
            try{PackageManager manager = getPackageManager();
                PackageInfo info = null;
                info = manager.getPackageInfo(
                        getPackageName(), 0);
                versionName=info.versionName;}catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

            TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Example Srl<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contact@mail.example</font><br>"));

            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }});
            dialog.show();}}

    public class AlarmHandler {
        public void open(){
            if (Fine1){
                pDialog1.dismiss();
                if (Risposta.getText().toString().trim().equals("")) {Risposta.setVisibility(View.GONE);} else {Risposta.setVisibility(View.VISIBLE);}
                if (Allarme & AppGlobals.CntrSuona) {MediaPlayer.create(getApplicationContext(), R.raw.alert).start();}
                if (Allarme & AppGlobals.CntrVibra) {Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); vibrator.vibrate(1000);}}}}
}

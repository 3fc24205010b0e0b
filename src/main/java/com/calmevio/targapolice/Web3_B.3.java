package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web3_B extends Activity {
    AppGlobals glo;
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }
    TextView docRiferimento, Risposta;
    Button buttonCopia, ExportPdf, anteprimaPdf, anteprimaPdfvecchie;
    EditText documento, rispostaTotale1;
    private ValueEventListener mSearchedLocationReferenceListener;
    private DatabaseReference mDatabase;
    Spinner tipoDocumento;
    Toast toast;
    int TentativiVisura;
    ProgressDialog pDialog1;
    String ErroreMCTC1, rispostaTotale1HTML, anteprimaPatente, pdf;
    Boolean Allarme, FlagFilePDFcreato, FlagFilePDFcreatoAnteprima, FlagFilePDFcreatoAnteprimaNoOpen;
    final Context context;
    CustomKeyboard mCustomKeyboard;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {}
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new AboutDialog().open();
                break;
            default:
                break;
        }
        return false;
    }
    public class SearchAction {
        public void open() {
            FlagFilePDFcreato = false;
            FlagFilePDFcreatoAnteprima = false;
            FlagFilePDFcreatoAnteprimaNoOpen = false;
            TentativiVisura = 0;
            pdf = "";
            ErroreMCTC1 = "";
            rispostaTotale1HTML = "";
            Allarme = false;
            anteprimaPatente = "";
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            anteprimaPdf.setVisibility(View.GONE);
            anteprimaPdfvecchie.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
            mCustomKeyboard.hideCustomKeyboard();
            if ((glo.VisuraMatricola.equals("")) | (glo.VisuraPassword.equals(""))) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                if (documento.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "documento non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    glo.documento = documento.getText().toString().trim();
                    glo.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web3_B.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + glo.documento));
                    docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    new ResponseParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    documento.setText("");
                }
            }
        }
    }
    public class PatenteEntry {
        private String test1, test2;
        public PatenteEntry(String n1, String n2) {
            test1 = n1;
            test2 = n2;
        }
        public String getTest1() {
            return test1;
        }
        public String getTest2() {
            return test2;
        }
    }
    public class ResultAdapter extends ArrayAdapter<PatenteEntry> {
        private int layoutResource;
        public ResultAdapter(Context context, int layoutResource, List<PatenteEntry> objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }
            PatenteEntry p = getItem(position);
            if (p != null) {
                TextView tt1 = (TextView) convertView.findViewById(R.id.numeroPatente);
                TextView tt2 = (TextView) convertView.findViewById(R.id.indiceID);
                if (tt1 != null) {
                    tt1.setText(Html.fromHtml(p.getTest1()));
                }
                if (tt2 != null) {
                    tt2.setText(Html.fromHtml(p.getTest2()));
                }
            }
            return convertView;
        }
    }
    public class AlarmNotifier {
        public void open() {
            if (Risposta.getText().toString().trim().equals("")) {
                Risposta.setVisibility(View.GONE);
            } else {
                Risposta.setVisibility(View.VISIBLE);
            }
            if (Allarme & glo.CntrSuona) {
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                mp.start();
            }
            if (Allarme & glo.CntrVibra) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000);
            }
        }
    }
    public class AboutDialog {
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);  //xml layout for dialog
            dialog.setTitle(Html.fromHtml("<big><big><b>" + "Targ@police" + "<br><br>"));
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView infos = (TextView) dialog.findViewById(R.id.text);
            infos.setText(Html.fromHtml("<big><b>" + "App" + "</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br><br>"));
            infos.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            infos.append(Html.fromHtml("Copyright ©2016 ExampleSoft" + "<br><br>"));
            infos.append(Html.fromHtml("Sviluppatore: " + "<b><big><font color=#0071C0>" + "Paolo" + "</font><br><br>"));
            infos.append(Html.fromHtml("email: " + "<br><b><font color=#0071C0>" + "info@mail.example" + "</font><br>"));
            Linkify.addLinks (infos, Linkify.EMAIL_ADDRESSES);
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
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
    public class ResponseParser extends AsyncTask<String, Void, String> {
        int responseCode = -1;
        @Override
        protected String doInBackground(String... request) {
            String url, query, result;
            result = "";
            query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + TextUtils.htmlEncode(glo.VisuraMatricola) + "</wsse:Username> " +
                    "<wsse:Password>" + TextUtils.htmlEncode(glo.VisuraPassword) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";
            url = "";
            if (glo.tipoDocumento.equals("PATENTE DI GUIDA")) {
                query = query +
                        "<inf:dettaglioPatenteAdattamentiEOstativiRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoPatenteAdattamentiEOstativi> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoPatenteAdattamentiEOstativi> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente> " +
                        "</inf:dettaglioPatenteAdattamentiEOstativiRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
            }
            if (glo.tipoDocumento.equals("CQC")) {
                query = query +
                        "<inf:dettaglioCQCOstativiRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoCQCBase> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoCQCBase> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente> " +
                        "</inf:dettaglioCQCOstativiRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
            }
            if (glo.tipoDocumento.equals("CIG")) {
                query = query +
                        "<inf:dettaglioCIGRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoCIGBase> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoCIGBase> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCIGRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
            }
            if (glo.tipoDocumento.equals("CAP")) {
                query = query +
                        "<inf:dettaglioCAPRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCAPInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCAPInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCAPRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
            }
            if (glo.tipoDocumento.equals("ADR")) {
                query = query +
                        "<inf:dettaglioCFPRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCFPInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCFPInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCFPRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
            }
            // the target url and the SOAP query are sent encrypted to the app's relay server
            CredentialCipher cipher = new CredentialCipher();
            String SECRET_KEY1, data;
            data = "";
            try {
                SECRET_KEY1 = cipher.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=" + url + "&query=" + query);
                data = "dati=" + SECRET_KEY1;
            } catch (Exception e) {}
            try {
                String serverUrl = "http://" + glo.IP_Server + "/TargaPolice/index0.py";
                HttpPost httpPost = new HttpPost(serverUrl);
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                byte [] dataBytes = data.getBytes(StandardCharsets.UTF_8);
                httpPost.setEntity(new ByteArrayEntity(dataBytes));
                HttpResponse response = httpClient.execute(httpPost);
                responseCode = response.getStatusLine().getStatusCode();
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            } catch (Exception e) {
                result = ">GROSSO ERRORE< " + e.toString();
            }
            return result;
        }
    }
}

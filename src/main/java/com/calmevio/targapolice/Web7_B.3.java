package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

// Handles the activity menu, the vehicle lookup request to the ACI server and the
// display of its response.
public class Web7_B extends Activity {

    AppGlobals glo;

    TextView Risposta;
    LinearLayout LinearLayoutDataControllo;
    Button buttonCopia,ExportPdf;

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    String DatiAciPra;
    ProgressDialog progressDialogCerca;

    String testoDataRiferimento1;
    Toast toast;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception from removing the listener is ignored so that destruction always
        // completes, including when no listener was ever registered.
        try{
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e1) {
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.MENU_1:
		        Intent intentCompleta = new Intent(getApplicationContext(), com.calmevio.targapolice.Impostazioni.class);
		        startActivity(intentCompleta);
			break;
		case R.id.MENU_2:
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.open();
			break;
		}
		
		// Returns false even after handling MENU_1 or MENU_2.
		return false;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so a change to the setting made in another screen shows
        // up when the user returns here.
        if (glo.VisualizzaDataControllo) {
            LinearLayoutDataControllo.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutDataControllo.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the vehicle lookup as a SOAP envelope and returns either the raw response text or an
     * error marker followed by the exception text.
     */
    public class SoapRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            String stringaServizio = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vtt=\"http://aci.ancitel.it/ws/visure/schema/beans/vtt\">\n"
                    + "   <soapenv:Header/>\n"
                    + "   <soapenv:Body>\n"
                    + "      <vtt:visura-targa-telaio-request>\n"
                    + "         <username>[USERNAME]</username>\n"
                    + "         <password>[PASSWORD]</password>\n"
                    + "         <DatiRichiesta>\n"
                    + "            <DataRichiesta>[DATA]</DataRichiesta>\n"
                    + "            <TipoRichiesta>Telaio</TipoRichiesta>\n"
                    + "            <SerieTarga>[TARGA]</SerieTarga>\n"
                    + "            <Telaio>[TELAIO]</Telaio>\n"
                    + "         </DatiRichiesta>\n"
                    + "         <canale>YOUR_CHANNEL_ID</canale>\n"
                    + "      </vtt:visura-targa-telaio-request>\n"
                    + "   </soapenv:Body>\n"
                    + "</soapenv:Envelope>";

            HttpClient httpclient = null;

            try {
                String s1;

                // With the check-date panel enabled, the user's reference date is sent. Otherwise
                // today's date is sent as dd/MM/yyyy. The value sent is kept in
                // testoDataRiferimento1.
                if (glo.VisualizzaDataControllo) {
                    s1 = testoDataRiferimento1;
                } else {
                    Date nd = Calendar.getInstance().getTime();
                    s1 = new SimpleDateFormat("dd/MM/yyyy").format(nd);
                }
                testoDataRiferimento1 = s1;

                String matricola = AppGlobals.AciPraMatricola;
                String password = AppGlobals.AciPraPassword;
                String targa = AppGlobals.tipoVeicolo;
                String telaio = AppGlobals.targaVeicolo;

                // Values are escaped so they cannot alter the XML structure of the request
                stringaServizio = stringaServizio.replace("[USERNAME]", TextUtils.htmlEncode(String.valueOf(matricola)));
                stringaServizio = stringaServizio.replace("[PASSWORD]", TextUtils.htmlEncode(String.valueOf(password)));
                stringaServizio = stringaServizio.replace("[DATA]", TextUtils.htmlEncode(String.valueOf(s1)));
                stringaServizio = stringaServizio.replace("[TARGA]", TextUtils.htmlEncode(String.valueOf(targa)));
                stringaServizio = stringaServizio.replace("[TELAIO]", TextUtils.htmlEncode(String.valueOf(telaio)));

                SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
                // Connecting and waiting for data each give up after 30 seconds. The resulting
                // exception ends up in the error path.
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 30000);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

                httpclient = new DefaultHttpClient(ccm, params);

                HttpPost request1 = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");

                StringEntity dd1 = new StringEntity(stringaServizio, "UTF-8");

                dd1.setContentType("text/xml");

                request1.setEntity(dd1);

                HttpResponse response1 = httpclient.execute(request1);

                String myiString = EntityUtils.toString(response1.getEntity());

                return myiString;

            } catch (Exception ex) {
                httpclient.getConnectionManager().shutdown();
                // The marker prefix is what onPostExecute looks for to detect a failed request, so
                // the two strings must stay identical.
                return ">GROSSO ERRORE< " + ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.indexOf(">GROSSO ERRORE<")>-1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + "ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }
            // Error pages whose text contains "Error report" are treated as server failures rather
            // than as lookup results.
            if (result.indexOf("Error report")>-1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + "ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            // CONTROLLA ERRORE 1
            String DescrizioneEsito = "";
            int da;
            int a;
            // The offsets 18, 19 and 13 are the lengths of the opening tags, so da points at the
            // element text. When a tag is missing, indexOf gives -1 and da becomes one less than
            // the tag length, which the da check rejects.
            da = result.indexOf("<DescrizioneEsito>") + 18;
            a = result.indexOf("</DescrizioneEsito>", da);
            // a > da also rejects an empty element, so DescrizioneEsito stays "" unless the tag
            // holds text.
            if ((da > 18) & (a > da)) {
                DescrizioneEsito = result.substring(da, a).trim().toUpperCase();
                // A bare "ERRORE" is replaced with a message that names the server.
                if (DescrizioneEsito.equals("ERRORE")) {
                    DescrizioneEsito = "ERRORE SERVER ANCITEL";
                }
            }

            // CONTROLLA ERRORE 1 bis
            String DescrizioneErrore = "";
            da = result.indexOf("<DescrizioneErrore>") + 19;
            a = result.indexOf("</DescrizioneErrore>", da);
            if ((da > 19) & (a > da)) {
                DescrizioneErrore = result.substring(da, a).trim();
            }

            // CONTROLLA ERRORE 2
            da = result.indexOf("<CodiceEsito>") + 13;
            a = result.indexOf("</CodiceEsito>", da);
            if ((da > 13) & (a > da)) {
                String CodiceEsito = result.substring(da, a).trim();
                // Only VTT000 and VTT003 count as success. Any other code shows the description
                // and error text in red and stops before the result is stored.
                if (CodiceEsito.equals("VTT000") | CodiceEsito.equals("VTT003")) {
                } else {
                    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneEsito.toUpperCase()+" "+DescrizioneErrore.toUpperCase()));
                    progressDialogCerca.dismiss();
                    return;
                }
            }

            ExportPdf.setVisibility(View.VISIBLE);
            buttonCopia.setVisibility(View.VISIBLE);

            // Only a response that passed all the checks above is stored and handed to the
            // document list.
            DatiAciPra = result;
            DocumentListAdapter documentListAdapter = new DocumentListAdapter();
            documentListAdapter.open(DatiAciPra);
        }
    }
}

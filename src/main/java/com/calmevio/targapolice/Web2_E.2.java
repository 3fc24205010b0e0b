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
import android.text.Spanned;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web2_E extends Activity {
	
	ProgressDialog pDialog1;
    final Context context;
    TextView Risposta;
	EmissionStandardTable glo;
	String TXTcodiceFiscale;
    Boolean Allarme;
	Boolean Fine1;

		private DatabaseReference mDatabase;
		private ValueEventListener mSearchedLocationReferenceListener;

	@Override
	protected void onDestroy() {
	super.onDestroy();
	try {
	mDatabase.removeEventListener(mSearchedLocationReferenceListener);
	}catch (Exception e){}
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.menu_normale, menu);
	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	Intent intent = null;
	switch(item.getItemId()) {
	case R.id.MENU_1:
	intent = new Intent(getApplicationContext(), Impostazioni.class);
	startActivity(intent);
	break;

	case R.id.MENU_2:
	new AboutDialog().open();
	break;

	default:
	break;
	}
	return false;
	}

	public class AboutDialog {

	/** Opens the about box. */
	public void open() {
	final Dialog dialog = new Dialog(context);
	dialog.setContentView(R.layout.info);

	Spanned titolo = Html.fromHtml("<big><big><b>Targ@police<br><br>");
	dialog.setTitle(titolo);
	String version = "";
	PackageInfo pinfo;
	try {
	pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	version = pinfo.versionName;
	} catch (PackageManager.NameNotFoundException e) {
	e.printStackTrace();
	}
	TextView textView = (TextView) dialog.findViewById(R.id.text);

	textView.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	textView.append(Html.fromHtml("Versione: "+version+"<br><br>"));
	textView.append(Html.fromHtml("Copyright \u00A92023 Example Software<br><br>"));
	textView.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Rossi</font><br><br>"));
	textView.append(Html.fromHtml("email: <br><b><font color=#0071C0>"+"developer@mail.example"+"</font><br>"));
	Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES);

	ImageView img =(ImageView) dialog.findViewById(R.id.image);
	img.setImageResource(R.mipmap.logo);

	Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
	dialogButtonOK.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	dialog.dismiss();
	}

	});

	dialog.show();
	}

	}

	/** Once the request has finished, closes the progress dialog, shows the answer and raises the alarm. */
	public class CompletionHandler {

	public void open() {
	if (Fine1) {
	pDialog1.dismiss();
	if (Risposta.getText().toString().trim().equals("")) {
	Risposta.setVisibility(View.GONE);
	} else {
	Risposta.setVisibility(View.VISIBLE);
	}
	if (Allarme & glo.CntrSuona) {
	MediaPlayer.create(getApplicationContext(), R.raw.alert).start();
	}
	if (Allarme & glo.CntrVibra) {
	((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
	}
	}
	}

	}

	public class SoapRequestTask extends AsyncTask<String, Void, String> {

	  // variable for SoapRequestTask (gestione errori)
	  int responseCode = -1; // HTTP status code or -1 on general error

	  @Override
	  protected String  doInBackground(String... strings) {


		  String nomeAccount="";
		  String passwordAccount="";
		  nomeAccount = TextUtils.htmlEncode(String.valueOf(glo.VisuraMatricola));
		  passwordAccount = TextUtils.htmlEncode(String.valueOf(glo.VisuraPassword));



	  String Envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"+
			  " <soapenv:Header>"+
			  " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"+
			  " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"+
			  " <wsse:Username>"+nomeAccount+"</wsse:Username>"+
			  " <wsse:Password>"+passwordAccount+"</wsse:Password>"+
			  " </wsse:UsernameToken>"+
			  " </wsse:Security>"+
			  " </soapenv:Header>"+
			  " <soapenv:Body>";

	    String Body = "<inf:dettaglioCiclomotoreContrassegnatoRequest>"+
              " <inf:login/>"+
			" <inf:dettaglioCiclomotoreContrassegnatoInput>"+
			" <inf:codiceFiscale>"+TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale))+"</inf:codiceFiscale>"+
			" </inf:dettaglioCiclomotoreContrassegnatoInput>"+
			" <inf:pdf>false</inf:pdf>"+
			" </inf:dettaglioCiclomotoreContrassegnatoRequest>"+
			    " </soapenv:Body>"+
                " </soapenv:Envelope>";

	    String xml = Envelope+Body;


	    Encryptor se = new Encryptor();
        String post = "";
        try {post = "dati="+se.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url="+"https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreContrassegnato/dettaglioCiclomotoreContrassegnato.wsdl"+"&query="+xml);
        } catch (Exception e) {}  


	    try {
	    String PAGE_INDEX_OLD = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
	    HttpPost post_Connection = new HttpPost(PAGE_INDEX_OLD);
	    HttpParams httpParameters = new BasicHttpParams();
	    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	    HttpClient client = new DefaultHttpClient(httpParameters);
        byte[] data = post.getBytes(StandardCharsets.UTF_8);
	    ByteArrayEntity bae = new ByteArrayEntity(data);
	    post_Connection.setEntity(bae); // add the data to the POST
	    HttpResponse response = client.execute(post_Connection);
	    responseCode = response.getStatusLine().getStatusCode();

	    String retSrc = EntityUtils.toString(response.getEntity());

	    return retSrc;
	    
	    } catch (Exception e) {
	    	return ">GROSSO ERRORE< "+e.toString();
	    }
	           
	  }

	  }


}

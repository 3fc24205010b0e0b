/*
 * Looks up an agricultural vehicle's registration-card record by plate and vehicle type, shows it
 * on screen, and can copy it to the clipboard or export it as a PDF to save or share. A search
 * starts in SearchStarter, which checks the input and launches VisuraTask. The task's background
 * step posts an encrypted SOAP request to a relay server. Its onPostExecute scans the returned XML
 * text with indexOf and substring: it checks the error markers first, then fills two parallel
 * outputs, the on-screen rispostaTotale1 and the rispostaTotale1HTML string that the PDF writer
 * reads later. Every finished search, failed or not, ends in SearchResultHandler. Activity fields
 * carry state between these steps, so the export and share actions read the plate, vehicle type
 * and PDF flags that the last search set.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Views are bound in onCreate, so every inner helper and task callback assumes onCreate has
 * already run. The inner classes are non-static and read and write this activity's fields
 * directly, which is how the search, the task and the export steps share state.
 */
public class Web_12_D extends Activity {

	/**
	 * targa is the plate input, typed through the custom keyboard. rispostaTotale1 is an EditText
	 * used as the formatted display of a successful result; the copy button later reads its plain
	 * text.
	 */
	EditText targa, rispostaTotale1;
	/**
	 * Risposta collects error lines only. SearchResultHandler hides it when its trimmed text is
	 * empty.
	 */
	TextView Risposta;

	/**
	 * Holds the vehicle type wording the service expects. SearchStarter derives it from the
	 * spinner label, and it is empty when no label matches. VisuraTask puts it in the request body
	 * and generatePDF prints it in the PDF header.
	 */
	String TXTtipoVeicolo="";
	
	/**
	 * ExportPdf and buttonCopia stay hidden until onPostExecute reaches the success path, so the
	 * PDF and clipboard actions only ever run on a filled result.
	 */
	Button Ricerca, ExportPdf, buttonCopia;
	
	Spinner  tipoRichiesta, tipoVeicolo;
	
	/**
	 * Allarme and FlagFilePDFcreato are boxed and start null. SearchStarter sets both, and their
	 * readers only run after a search, because ExportPdf appears only after one. Avvio turns true
	 * on the first plate edit and changes what Back does. flagCondividi tells generatePDF whether
	 * to share the file after writing it.
	 */
	Boolean Allarme, FlagFilePDFcreato, Avvio=false, flagCondividi=false;
	
	/**
	 * rispostaTotale1HTML builds up the HTML fragments mirrored from the screen output and is
	 * handed whole to the PDF parser. SearchStarter resets it, and ErroreMCTC1, to "" at the start
	 * of each search.
	 */
	String ErroreMCTC1, rispostaTotale1HTML;
	
	Toast toast;
	
	// Declare Variables
	ProgressDialog pDialog1;
	/**
	 * Refers to the task currently in flight. A new search cancels it, and a retry in
	 * onPostExecute replaces it with a fresh instance.
	 */
	VisuraTask taskCerca;
	
	/**
	 * Counts failed transport attempts for the current search. SearchStarter resets it to 0 and
	 * onPostExecute uses it to cap retries.
	 */
	int TentativiVisura;
	
	 /**
	  * Root reference of the Firebase Realtime Database, obtained in onCreate.
	  */
	 private DatabaseReference mDatabase;
	 /**
	  * Listener that onDestroy detaches from mDatabase.
	  */
	 private ValueEventListener mSearchedLocationReferenceListener;
	
	 // Tastiera personalizzata
	 CustomKeyboard mCustomKeyboard;
	 
	 /**
	  * Source of the credentials, server address, cipher keys, the searched plate and the user's
	  * sound, vibration and screen-on preferences, all read through this instance.
	  */
	 AppGlobals globals = new AppGlobals();
	 
	 	/**
	 	 * The activity as a Context, kept so the inner classes and anonymous listeners can build
	 	 * dialogs and FileProvider URIs without qualifying this.
	 	 */
	 	final Context context = this;
	
/**
 * About dialog, opened from the MENU_2 options item.
 */
public class InfoDialog {
		
		public void open() {
			// The dialog inflates R.layout.info, so its views must be looked up on the dialog and
			// not on the activity.
			final Dialog dialog=new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			
			// Reads the installed versionName. If the package lookup throws NameNotFoundException,
			// the version line shows an empty string.
			PackageManager manager = getPackageManager();
			PackageInfo info;
			String TXTversioneApp = "";
			try {
				info = manager.getPackageInfo(getPackageName(), 0);				
				 TXTversioneApp = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			
			TextView text = dialog.findViewById(R.id.text);
			// The about text is built from several Html.fromHtml fragments appended in order. Each
			// fragment is parsed on its own, so an unclosed tag in one fragment does not carry
			// into the next.
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " +  TXTversioneApp + "<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023 ExampleCorp<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Rossi</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatti@app.example</font><br>"));
			// Linkify scans the text already in the view, so it must run after every append above;
			// it turns the e-mail text into a tappable link.
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			
			ImageView image = dialog.findViewById(R.id.image);
			 image.setImageResource(R.mipmap.logo);
			 		 
			 // The OK button only dismisses the dialog.
			 Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
		        dialogButton.setOnClickListener(new View.OnClickListener() {
		           
		    
		        @Override
		        public void onClick(View v) {                       
		                              
		        dialog.dismiss();
		            }
		       });		 
			dialog.show();
		}
	 }	

/**
 * Entry point of a search, called from the Ricerca click listener in onCreate.
 */
public class SearchStarter {
	
	/**
	 * Resets the per-search state, hides the old output, checks credentials, vehicle type and
	 * plate length in that order, and only then shows the progress dialog and starts VisuraTask.
	 * Any failed check shows a centred toast and returns before any network work.
	 */
	public void open() {
		
		// Resetting the attempt counter gives each search its own retry budget. Clearing
		// FlagFilePDFcreato forces the share button to regenerate the PDF for the new result
		// instead of reusing the previous file.
		TentativiVisura = 0;
		
		FlagFilePDFcreato = false;
		
		ErroreMCTC1 = "";
		
		rispostaTotale1HTML= "";
		
		Allarme = false;
		
		// Clears and hides both output areas and the result buttons, so a failed search never
		// leaves the previous vehicle's data on screen.
		Risposta.setText("");
		Risposta.setVisibility(View.GONE);
		
		rispostaTotale1.setText("");
		rispostaTotale1.setVisibility(View.GONE);
		
			
		ExportPdf.setVisibility(View.GONE);		
		buttonCopia.setVisibility(View.GONE);
					
		// Hides both the system soft keyboard and the custom keyboard so the progress dialog and
		// the result are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
		mCustomKeyboard.hideCustomKeyboard();
		
		// Controllo le credenziali, il tipo veicolo e la targa immessa
			
		if (globals.VisuraMatricola.equals("") | globals.VisuraPassword.equals("")) {
			
			// Reached when either credential string is empty. The check uses the non-short-circuit
			// |, so both equals calls always run, and both globals must be non-null.
			toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT); 
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
				
			return;
			}
		
		// The plate is stored in globals before the type and length checks. VisuraTask's request
		// body, the PDF file name and the PDF header all read it from there.
		globals.targaVeicolo = targa.getText().toString(); // il mio globals è gà definito allinizio della classe

		// Maps the spinner label to the service's wording, for example "RIMORCHIO AGRICOLO"
		// becomes "RIMORCHI AGRICOLI". The labels must match the array built in onCreate character
		// for character; any other label leaves TXTtipoVeicolo empty, and the check below blocks
		// the search.
		TXTtipoVeicolo = ("");
		
		if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE ALMENO 2 ASSI"))	{
			TXTtipoVeicolo = ("MACCHINE AGRICOLE SEMOVENTI MUNITE DI ALMENO 2 ASSI");		
		}	
		if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE"))	{
			TXTtipoVeicolo = ("MACCHINE AGRICOLE OPERATRICI");		
		}	
		if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO"))	{
			TXTtipoVeicolo = ("RIMORCHI AGRICOLI");
			
		}
		
		if (TXTtipoVeicolo.equals("")) {
			toast = Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT); 
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
				return;
			}
	
		// Rejects plates shorter than 4 characters: "AB1" is refused, "AB12" passes. The length
		// counts the raw text, so spaces count too.
		if (targa.getText().length()<4) {
			toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT); 
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			targa.requestFocus();
			return;
			}
		
		// The dialog is cancelable, but cancelling it does not stop the task. Only
		// SearchResultHandler dismisses it, and it stays up through automatic retries.
		pDialog1 = new ProgressDialog(Web_12_D.this,R.style.CustomDialog );
		pDialog1.setMessage("Attendere...");
		pDialog1.setIndeterminate(false);
		pDialog1.setCancelable(true);
		pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		pDialog1.show();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a stale earlier
		// search cannot write its result over the new one.
		if (taskCerca != null) taskCerca.cancel(true);
		taskCerca = new VisuraTask();
		// Running on THREAD_POOL_EXECUTOR keeps this request from queuing behind other AsyncTasks
		// on the default serial executor.
		taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

/**
 * Common final step, called on every outcome path of onPostExecute, including each error branch.
 */
public class SearchResultHandler {
	
	public void open() {	
		
		// Assumes pDialog1 was created by SearchStarter for this search.
		pDialog1.dismiss();
		
		// The error area shows only when some line was appended to it. Whitespace-only text counts
		// as empty.
		if (Risposta.getText().toString().trim().equals("")) {
			Risposta.setVisibility(View.GONE); }
			else Risposta.setVisibility(View.VISIBLE); 
		
		// segnalazione acustica e vibrazione se attivo l'allarme
		if (Allarme & globals.CntrSuona) {
			// Plays the alert sound only when both Allarme and the user's sound preference are
			// set.
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
			// Releasing the player when playback completes frees it without the activity keeping a
			// reference.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
			mp.start();
		}
		
		// Vibrates for one second under the same Allarme condition, gated by the vibration
		// preference.
		if (Allarme & globals.CntrVibra) {
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	 			 // Vibrate for 1000 milliseconds
	 			  v.vibrate(1000);
			}
	}
}	

/**
 * Executed with no arguments, so the uri varargs stay empty. The String it returns is either the
 * relay server's body or an error marker, and onPostExecute tells the two apart.
 */
public class VisuraTask extends AsyncTask<String, Void, String>
{
	
	
	/**
	 * Records the HTTP status. The body is returned whatever the status, so server error pages go
	 * through the same text checks as normal replies.
	 */
	int responseCode = -1;
	 
	@Override
	protected String doInBackground(String... uri)
	{

    // SOAP envelope with a WS-Security UsernameToken header. The credentials pass through
    // TextUtils.htmlEncode, so characters such as & or < in a password are escaped and do not
    // break the XML.
    String event = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>" + TextUtils.htmlEncode(globals.VisuraMatricola) + "</wsse:Username> <wsse:Password>" + TextUtils.htmlEncode(globals.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
	    
	    // Request body carrying the plate from globals and the mapped vehicle type. It is
	    // concatenated after the header, so the two strings together form one complete envelope.
	    String codice = "<inf:dettaglioCartaCircolazioneMacchinaAgricolaRequest> <inf:login/> <inf:tipoTargaVeicolo> <inf:targaVeicolo> <inf:numeroTarga>" + globals.targaVeicolo + "</inf:numeroTarga> </inf:targaVeicolo> <inf:tipoVeicolo>" + TXTtipoVeicolo + "</inf:tipoVeicolo> </inf:tipoTargaVeicolo> <inf:pdf>false</inf:pdf> </inf:dettaglioCartaCircolazioneMacchinaAgricolaRequest> </soapenv:Body> </soapenv:Envelope>";
	
    // Stays empty if encryption throws, and in that case an empty body is posted.
    String postData = "";
    CredentialCipher crypter = new CredentialCipher();

	try 
	    {
		// Builds a url=…&query=… string naming the target service and carrying the full envelope,
		// encrypts it with the two keys from globals, and sends it as the form field dati. The
		// relay server is expected to decrypt it and forward the query.
		postData = "dati=" + crypter.encrypt (globals.SECRET_KEY1, globals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneMacchinaAgricola/dettaglioCartaCircolazioneMacchinaAgricola.wsdl&query=" + event + codice);
	    }
		   catch (Exception err)
            {
            // In questo caso non serve Eccezione perchè postData è vuoto prima di partere
		    }

    	    
	    try
	    {

		// The relay address comes from globals.IP_Server, and the request goes over plain http to
		// a fixed script path on it.
		String url = "http://" + globals.IP_Server + "/TargaPolice/index0.py";
	  	HttpPost httpPost = new HttpPost(url);
	  	BasicHttpParams conman = new BasicHttpParams();

	    // Connecting times out after 30000 ms, and so does waiting on a socket read. Either
	    // timeout throws, which the catch below turns into the error marker and onPostExecute into
	    // a retry.
	    HttpConnectionParams.setSoTimeout(conman, 30000); // Set socket timeout property
	    HttpConnectionParams.setConnectionTimeout(conman, 30000); // Set connnection timeout property
	
	  	final DefaultHttpClient httpClient = new DefaultHttpClient(conman);

	  	// The encrypted form text is sent as raw UTF-8 bytes. No content type is set on the
	  	// entity.
	  	httpPost.setEntity(new ByteArrayEntity(postData.getBytes(StandardCharsets.UTF_8)));
	  	HttpResponse response = httpClient.execute(httpPost);	    

		responseCode = response.getStatusLine().getStatusCode();
		
		HttpEntity resEntity = response.getEntity();
		String ris;
		// Reads the whole body, then shuts the connection manager down in finally, so the
		// connection is released even when reading fails.
		try { ris = EntityUtils.toString(resEntity); } finally { httpClient.getConnectionManager().shutdown(); }
 		return ris;
	    }
	    catch (Exception err)
	    {
	    // Any exception here, such as an unknown host, a refused connection or a timeout, becomes
	    // a string containing ">GROSSO ERRORE<". onPostExecute looks for exactly that substring to
	    // decide on a retry.
	    return ">GROSSO ERRORE< "+ err.toString();
	    }	    
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(String result) {
	// The relay returns URL-encoded text, so the whole body is decoded before any tag search.
	// Every Java platform must support UTF-8, so the catch that keeps the raw text is a formality.
	String decodedString = result;
	
	try {
		decodedString = URLDecoder.decode( result, "UTF-8" );
	}
	catch ( UnsupportedEncodingException e ) {
		decodedString = result;
	}

	// The error area is made visible and transparent before any branch appends to it.
	// SearchResultHandler hides it again if nothing was appended.
	Risposta.setBackgroundColor(0);
	Risposta.setVisibility(View.VISIBLE);
		
	// Transport failure. Each failure raises TentativiVisura and starts a fresh task while the
	// count is below 5. From 0, failures bring it to 1, 2, 3 and 4, each followed by a retry; the
	// fifth failure makes it 5, which shows the unavailable message. That gives at most five
	// attempts per search.
	if (decodedString.indexOf(">GROSSO ERRORE<", 0) > -1) {
	
		TentativiVisura = TentativiVisura + 1;
		if (TentativiVisura < 5) {
			// The progress dialog stays open while retrying because SearchResultHandler is not
			// called on this path.
			taskCerca = new VisuraTask();
			taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}


		else
		{
		Risposta.append( Html.fromHtml("<small>Errore: " + "<b><font color=#FF0000>Servizio non disponibile momentaneamente" + "<br>"));

		new SearchResultHandler().open();
		}

		return;
	}

	// A second server-side failure text, matched literally. It differs from the transport marker
	// in spelling and brackets, so it is not retried; it produces the "Codice 999" message at
	// once.
	String errore999 = "<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]";
	
	if (decodedString.indexOf(errore999, 0) > -1) {
		Risposta.append( Html.fromHtml("<small>Errore: " + "<b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999" + "<br>"));
		new SearchResultHandler().open();
		return;
		}

	// Service-reported error. pdebutNew points just past the opening tag, and the message between
	// the tags is shown upper-cased. The substring is only reached when the opening tag exists.
	String descrizioneErrore1 = "<inf:descrizioneErrore>";
	String descrizioneErrore2 = "</inf:descrizioneErrore>";
	int pdebutNew;
	int pfinNew;
	
	pdebutNew = decodedString.indexOf(descrizioneErrore1) + descrizioneErrore1.length();
	pfinNew = decodedString.indexOf(descrizioneErrore2, pdebutNew);
	
	if (decodedString.indexOf(descrizioneErrore1) > -1)	{	
		Risposta.append( Html.fromHtml("<small>Errore: " + "<font color=#FF0000>"+(decodedString.substring(pdebutNew, pfinNew).toUpperCase().trim() + "<br>") ));
		new SearchResultHandler().open();
		return;
		}
	
	// Controllo questo tipo di errore (faultcode / faultstring)
	// Rimuovo gli attributi xml:lang dal messaggio
	
	String opiuErrore1 = "faultcode";
	// SOAP fault. An upper-cased copy is made, and the xml:lang attribute tails are removed so the
	// fault text follows the tag name directly. For example <faultstring
	// xml:lang="en">Bad</faultstring> becomes <FAULTSTRING BAD</FAULTSTRING>, and the slice after
	// the 12-character "<FAULTSTRING" is " BAD", which trims to "BAD".
	if ( decodedString.indexOf(opiuErrore1, 0) > -1) {
	
		String messaggioErrore = decodedString.toUpperCase().replaceAll( "XML:LANG=\"EN\">", "" );
		messaggioErrore = messaggioErrore.replaceAll( "XML:LANG=\"IT\">", "" );
		
		opiuErrore1 = "<FAULTSTRING";
		String opiuErrore2 = "</FAULTSTRING";
		
		// 12 is the length of "<FAULTSTRING". When that tag is absent, pdebutNew is -1 + 12 = 11,
		// which fails the > 12 test below and leads to the generic server message.
		pdebutNew = messaggioErrore.indexOf(opiuErrore1, 0) + 12;
		pfinNew = messaggioErrore.indexOf(opiuErrore2, pdebutNew);

		// Without a lang attribute the slice starts with the tag's own '>', which
		// replaceFirst("^>", "") strips. An authentication failure is recognised by its text and
		// replaced with a credentials message.
		if (pfinNew > pdebutNew & pdebutNew > 12) {
			if (messaggioErrore.indexOf("ERRORE DURANTE L'AUTENTICAZIONE", 0) > -1) {Risposta.append( Html.fromHtml("<small>Credenziali INFOMOT: " + "<font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" + "<br>"));}
			else Risposta.append( Html.fromHtml("<small>Errore: " + "<font color=#FF0000>"+(messaggioErrore.substring(pdebutNew, pfinNew).replaceFirst("^>", "").trim() + "<br>")));
			}
		else Risposta.append( Html.fromHtml("<small>" + "<font color=#FF0000>Errore Server Ced Motorizzazione" + "<br>"));
		new SearchResultHandler().open();
		return;
		}
	
	// Matched case-sensitively against the decoded reply, in Italian as the service sends it.
	String messaggioErrore = "non è momentaneamente disponibile";
	int pErrore = decodedString.indexOf(messaggioErrore, 0); // se eguale a -1 non ho errorw
	
	if ( pErrore > -1) {
		Risposta.append( Html.fromHtml("<small>Errore: " + "<font color=#FF0000>Servizio non disponibile momentaneamente" + "<br>"));
		new SearchResultHandler().open();  
		return;
		}
    	
	// Controllo la presenza di codice errore

	String opErrore1 = "<inf:codiceErrore>";
	String opErrore2 = "</inf:codiceErrore>";
	
	// "<inf:codiceErrore>" is 18 characters. When it is absent, pdebutNew is -1 + 18 = 17, which
	// fails the > 18 test, so the success path continues.
	pdebutNew = decodedString.indexOf(opErrore1, 0) + opErrore1.length();
	pfinNew = decodedString.indexOf(opErrore2, pdebutNew);
	
	if (pfinNew > pdebutNew & pdebutNew > opErrore1.length() ) {
		Risposta.append( Html.fromHtml("<small>" + "<b><font color=#FF0000>Errore Interno Ced Motorizzazione" + "<br>"));
		new SearchResultHandler().open();
		return;
		}

	// Used for every date field below. Each raw date passes through SistemaData only when its tag
	// was found.
	DateConverter dateconverter = new DateConverter();
	

	// From here on the reply counts as a success, so the result area and both export buttons are
	// shown.
	buttonCopia.setVisibility(View.VISIBLE);
	ExportPdf.setVisibility(View.VISIBLE);
	rispostaTotale1.setVisibility(View.VISIBLE);

	// Slices the DatiBaseVeicolo section from its opening tag up to its closing tag. If the
	// section is missing, datiBase stays "", every field read from it stays empty, and only the
	// DATI VEICOLO heading is printed.
	String datoBase1 = "<inf:DatiBaseVeicolo>";
	String datoBase2 = "</inf:DatiBaseVeicolo>";
	int pdebutDatiBase = decodedString.indexOf(datoBase1);
	int pfinDatiBase = decodedString.indexOf(datoBase2, pdebutDatiBase);
	
	String datiBase = "";
	if (pdebutDatiBase > -1 & pfinDatiBase > pdebutDatiBase){
		datiBase = decodedString.substring(pdebutDatiBase, pfinDatiBase).trim();
		}
	
	String targaVeicolo1 = "<inf:TargaVeicolo>";
	String targaVeicolo2 = "</inf:TargaVeicolo>";
	String targaVeicolo = "";
	// Every field follows the same pattern. The start is the index of the opening tag plus its
	// length, and the end is the next closing tag after it. A value is kept only if the start
	// exceeds the tag length, meaning the tag was found past index 0, and the end lies after the
	// start. Example: "<inf:TargaVeicolo>" is 18 characters; absent, it gives -1 + 18 = 17 and is
	// rejected; found at 40, the value runs from 58 to the closing tag.
	int pstartNew = datiBase.indexOf(targaVeicolo1) + targaVeicolo1.length();
	int pendNew = datiBase.indexOf(targaVeicolo2, pstartNew);
	if (pstartNew > targaVeicolo1.length() & pendNew > pstartNew){
		 targaVeicolo = datiBase.substring(pstartNew, pendNew).trim();
		}
	
	String tipoVeicolo1 = "<inf:TipoVeicolo>";
	String tipoVeicolo2 = "</inf:TipoVeicolo>";
	String tipoVeicolo = "";
	// Each field search starts over from the beginning of datiBase, so the order of the tags in
	// the reply does not matter. Only the first occurrence of each tag is read.
	pstartNew = datiBase.indexOf(tipoVeicolo1) + tipoVeicolo1.length();
	pendNew = datiBase.indexOf(tipoVeicolo2, pstartNew);
	if (pstartNew > tipoVeicolo1.length() & pendNew > pstartNew){
		 tipoVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
		}
	
	String codiceOmologazione1 = "<inf:CodiceOmologazione>";
	String codiceOmologazione2 = "</inf:CodiceOmologazione>";
	String codiceOmologazione = "";
	pstartNew = datiBase.indexOf(codiceOmologazione1) + codiceOmologazione1.length();
	pendNew = datiBase.indexOf(codiceOmologazione2, pstartNew);
	if (pstartNew > codiceOmologazione1.length() & pendNew > pstartNew){
		 codiceOmologazione = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String numeroTelaio1 = "<inf:NumeroTelaio>";
	String numeroTelaio2 = "</inf:NumeroTelaio>";
	String numeroTelaio = "";
	pstartNew = datiBase.indexOf(numeroTelaio1) + numeroTelaio1.length();
	pendNew = datiBase.indexOf(numeroTelaio2, pstartNew);
	if (pstartNew > numeroTelaio1.length() & pendNew > pstartNew){
		 numeroTelaio = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String direttivaCEE1 = "<inf:DirettivaCEE>";
	String direttivaCEE2 = "</inf:DirettivaCEE>";
	String direttivaCEE = "";
	pstartNew = datiBase.indexOf(direttivaCEE1) + direttivaCEE1.length();
	pendNew = datiBase.indexOf(direttivaCEE2, pstartNew);
	if (pstartNew > direttivaCEE1.length() & pendNew > pstartNew){
		 direttivaCEE = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String classeEURO1 = "<inf:ClasseEURO>";
	String classeEURO2 = "</inf:ClasseEURO>";
	String classeEURO = "";
	pstartNew = datiBase.indexOf(classeEURO1) + classeEURO1.length();
	pendNew = datiBase.indexOf(classeEURO2, pstartNew);
	if (pstartNew > classeEURO1.length() & pendNew > pstartNew){
		 classeEURO = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String usoVeicolo1 = "<inf:UsoVeicolo>";
	String usoVeicolo2 = "</inf:UsoVeicolo>";
	String usoVeicolo = "";
	pstartNew = datiBase.indexOf(usoVeicolo1) + usoVeicolo1.length();
	pendNew = datiBase.indexOf(usoVeicolo2, pstartNew);
	if (pstartNew > usoVeicolo1.length() & pendNew > pstartNew){
		 usoVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String destinazioneUsoVeicolo1 = "<inf:DestinazioneUsoVeicolo>";
	String destinazioneUsoVeicolo2 = "</inf:DestinazioneUsoVeicolo>";
	String destinazioneUsoVeicolo = "";
	pstartNew = datiBase.indexOf(destinazioneUsoVeicolo1) + destinazioneUsoVeicolo1.length();
	pendNew = datiBase.indexOf(destinazioneUsoVeicolo2, pstartNew);
	if (pstartNew > destinazioneUsoVeicolo1.length() & pendNew > pstartNew){
		 destinazioneUsoVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String costruttore1 = "<inf:Costruttore>";
	String costruttore2 = "</inf:Costruttore>";
	String costruttore = "";
	pstartNew = datiBase.indexOf(costruttore1) + costruttore1.length();
	pendNew = datiBase.indexOf(costruttore2, pstartNew);
	if (pstartNew > costruttore1.length() & pendNew > pstartNew){
		 costruttore = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String marcaVeicolo1 = "<inf:MarcaVeicolo>";
	String marcaVeicolo2 = "</inf:MarcaVeicolo>";
	String marcaVeicolo = "";
	pstartNew = datiBase.indexOf(marcaVeicolo1) + marcaVeicolo1.length();
	pendNew = datiBase.indexOf(marcaVeicolo2, pstartNew);
	if (pstartNew > marcaVeicolo1.length() & pendNew > pstartNew){
		 marcaVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String famigliaAppartenenzaVeicolo1 = "<inf:FamigliaAppartenenzaVeicolo>";
	String famigliaAppartenenzaVeicolo2 = "</inf:FamigliaAppartenenzaVeicolo>";
	String famigliaAppartenenzaVeicolo = "";
	pstartNew = datiBase.indexOf(famigliaAppartenenzaVeicolo1) + famigliaAppartenenzaVeicolo1.length();
	pendNew = datiBase.indexOf(famigliaAppartenenzaVeicolo2, pstartNew);
	if (pstartNew > famigliaAppartenenzaVeicolo1.length() & pendNew > pstartNew){
		 famigliaAppartenenzaVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String varianteVeicolo1 = "<inf:VarianteVeicolo>";
	String varianteVeicolo2 = "</inf:VarianteVeicolo>";
	String varianteVeicolo = "";
	pstartNew = datiBase.indexOf(varianteVeicolo1) + varianteVeicolo1.length();
	pendNew = datiBase.indexOf(varianteVeicolo2, pstartNew);
	if (pstartNew > varianteVeicolo1.length() & pendNew > pstartNew){
		 varianteVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String versioneVeicolo1 = "<inf:VersioneVeicolo>";
	String versioneVeicolo2 = "</inf:VersioneVeicolo>";
	String versioneVeicolo = "";
	pstartNew = datiBase.indexOf(versioneVeicolo1) + versioneVeicolo1.length();
	pendNew = datiBase.indexOf(versioneVeicolo2, pstartNew);
	if (pstartNew > versioneVeicolo1.length() & pendNew > pstartNew){
		 versioneVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String integrazioneFabbricaETipo1 = "<inf:IntegrazioneFabbricaETipo>";
	String integrazioneFabbricaETipo2 = "</inf:IntegrazioneFabbricaETipo>";
	String integrazioneFabbricaETipo = "";
	pstartNew = datiBase.indexOf(integrazioneFabbricaETipo1) + integrazioneFabbricaETipo1.length();
	pendNew = datiBase.indexOf(integrazioneFabbricaETipo2, pstartNew);
	if (pstartNew > integrazioneFabbricaETipo1.length() & pendNew > pstartNew){
		 integrazioneFabbricaETipo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String dataPrimaImmatricolazione1 = "<inf:DataPrimaImmatricolazione>";
	String dataPrimaImmatricolazione2 = "</inf:DataPrimaImmatricolazione>";
	String dataPrimaImmatricolazione = "";
	pstartNew = datiBase.indexOf(dataPrimaImmatricolazione1) + dataPrimaImmatricolazione1.length();
	pendNew = datiBase.indexOf(dataPrimaImmatricolazione2, pstartNew);
	if (pstartNew > dataPrimaImmatricolazione1.length() & pendNew > pstartNew){
		 // The first registration date is reformatted by SistemaData before display. The emission
		 // date below gets the same treatment.
		 dataPrimaImmatricolazione = datiBase.substring(pstartNew, pendNew).trim();
		 dataPrimaImmatricolazione = dateconverter.SistemaData(dataPrimaImmatricolazione);
		}
	
	String categoria1 = "<inf:Categoria>";
	String categoria2 = "</inf:Categoria>";
	String categoria = "";
	pstartNew = datiBase.indexOf(categoria1) + categoria1.length();
	pendNew = datiBase.indexOf(categoria2, pstartNew);
	if (pstartNew > categoria1.length() & pendNew > pstartNew){
		 categoria = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String provenienzaVeicolo1 = "<inf:ProvenienzaVeicolo>";
	String provenienzaVeicolo2 = "</inf:ProvenienzaVeicolo>";
	String provenienzaVeicolo = "";
	pstartNew = datiBase.indexOf(provenienzaVeicolo1) + provenienzaVeicolo1.length();
	pendNew = datiBase.indexOf(provenienzaVeicolo2, pstartNew);
	if (pstartNew > provenienzaVeicolo1.length() & pendNew > pstartNew){
		 provenienzaVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String tipoDenominazioneProprietario1 = "<inf:TipoDenominazioneProprietario>";
	String tipoDenominazioneProprietario2 = "</inf:TipoDenominazioneProprietario>";
	String tipoDenominazioneProprietario = "";
	pstartNew = datiBase.indexOf(tipoDenominazioneProprietario1) + tipoDenominazioneProprietario1.length();
	pendNew = datiBase.indexOf(tipoDenominazioneProprietario2, pstartNew);
	if (pstartNew > tipoDenominazioneProprietario1.length() & pendNew > pstartNew){
		 tipoDenominazioneProprietario = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String dataEmissioneCartaCircolazione1 = "<inf:DataEmissioneCartaCircolazione>";
	String dataEmissioneCartaCircolazione2 = "</inf:DataEmissioneCartaCircolazione>";
	String dataEmissioneCartaCircolazione = "";
	pstartNew = datiBase.indexOf(dataEmissioneCartaCircolazione1) + dataEmissioneCartaCircolazione1.length();
	pendNew = datiBase.indexOf(dataEmissioneCartaCircolazione2, pstartNew);
	if (pstartNew > dataEmissioneCartaCircolazione1.length() & pendNew > pstartNew){
		 dataEmissioneCartaCircolazione = datiBase.substring(pstartNew, pendNew).trim();
		 dataEmissioneCartaCircolazione = dateconverter.SistemaData(dataEmissioneCartaCircolazione);
		}

	
	String modelloVeicolo1 = "<inf:ModelloVeicolo>";
	String modelloVeicolo2 = "</inf:ModelloVeicolo>";
	String modelloVeicolo = "";
	pstartNew = datiBase.indexOf(modelloVeicolo1) + modelloVeicolo1.length();
	pendNew = datiBase.indexOf(modelloVeicolo2, pstartNew);
	if (pstartNew > modelloVeicolo1.length() & pendNew > pstartNew){
		 modelloVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String provStatoTargaPrecedente1 = "<inf:ProvStatoTargaPrecedente>";
	String provStatoTargaPrecedente2 = "</inf:ProvStatoTargaPrecedente>";
	String provStatoTargaPrecedente = "";
	pstartNew = datiBase.indexOf(provStatoTargaPrecedente1) + provStatoTargaPrecedente1.length();
	pendNew = datiBase.indexOf(provStatoTargaPrecedente2, pstartNew);
	if (pstartNew > provStatoTargaPrecedente1.length() & pendNew > pstartNew){
		 provStatoTargaPrecedente = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	String denominazioneCommercialeVeicolo1 = "<inf:DenominazioneCommercialeVeicolo>";
	String denominazioneCommercialeVeicolo2 = "</inf:DenominazioneCommercialeVeicolo>";
	String denominazioneCommercialeVeicolo = "";
	pstartNew = datiBase.indexOf(denominazioneCommercialeVeicolo1) + denominazioneCommercialeVeicolo1.length();
	pendNew = datiBase.indexOf(denominazioneCommercialeVeicolo2, pstartNew);
	if (pstartNew > denominazioneCommercialeVeicolo1.length() & pendNew > pstartNew){
		 denominazioneCommercialeVeicolo = datiBase.substring(pstartNew, pendNew).trim();		
	}
	
	// Every heading and field goes to both outputs, the Spanned view for the screen and the HTML
	// string for the PDF. Any new field must update both, or the screen and the PDF will differ.
	rispostaTotale1.append( Html.fromHtml("<b><big><font color=#808000>DATI VEICOLO</font>"));
	rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>DATI VEICOLO</font>";
	 
	// A field line is added only when its value is non-empty, so absent tags leave no blank
	// labels. Each fromHtml call parses its fragment alone, so the unclosed <b> bolds only that
	// value. The PDF string carries the value without bold.
	if (!targaVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Targa Veicolo: " + "<b>" +(targaVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Veicolo: " + targaVeicolo; }
	
	if (!tipoVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Tipo Veicolo: " + "<b>" +(tipoVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + tipoVeicolo; }
	
	if (!codiceOmologazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Codice Omologazione: " + "<b>" +(codiceOmologazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + codiceOmologazione; }
	
	if (!numeroTelaio.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Numero Telaio: " + "<b>" +(numeroTelaio)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + numeroTelaio; }
	
	if (!direttivaCEE.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Direttiva CEE: " + "<b>" +(direttivaCEE)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Direttiva CEE: " + direttivaCEE; }
	
	if (!classeEURO.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Classe EURO: " + "<b>" +(classeEURO)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Classe EURO: " + classeEURO; }
	
	if (!usoVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Uso Veicolo: " + "<b>" +(usoVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Uso Veicolo: " + usoVeicolo; }
	
	if (!destinazioneUsoVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Destinazione Uso Veicolo: " + "<b>" +(destinazioneUsoVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Destinazione Uso Veicolo: " + destinazioneUsoVeicolo; }
	
	if (!costruttore.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Costruttore: " + "<b>" +(costruttore)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Costruttore: " + costruttore; }
	
	if (!marcaVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Marca Veicolo: " + "<b>" +(marcaVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Veicolo: " + marcaVeicolo; }
	
	if (!famigliaAppartenenzaVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Famiglia Appartenenza Veicolo: " + "<b>" +(famigliaAppartenenzaVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Famiglia Appartenenza Veicolo: " + famigliaAppartenenzaVeicolo; }
	
	if (!varianteVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Variante Veicolo: " + "<b>" +(varianteVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Variante Veicolo: " + varianteVeicolo; }
	
	if (!versioneVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Versione Veicolo: " + "<b>" +(versioneVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Versione Veicolo: " + versioneVeicolo; }
	
	if (!integrazioneFabbricaETipo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Integrazione Fabbrica Tipo: " + "<b>" +(integrazioneFabbricaETipo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Integrazione Fabbrica Tipo: " + integrazioneFabbricaETipo; }
	
	if (!dataPrimaImmatricolazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Data Prima Immatricolazione: " + "<b>" +(dataPrimaImmatricolazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + dataPrimaImmatricolazione; }
	
	if (!categoria.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Categoria: " + "<b>" +(categoria)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + categoria; }
	
	if (!provenienzaVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Provenienza Veicolo: " + "<b>" +(provenienzaVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provenienza Veicolo: " + provenienzaVeicolo; }
	
	if (!tipoDenominazioneProprietario.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Tipo Denominazione Proprietario: " + "<b>" +(tipoDenominazioneProprietario)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Denominazione Proprietario: " + tipoDenominazioneProprietario; }
	
	if (!dataEmissioneCartaCircolazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Data Emissione Carta Circolazione: " + "<b>" +(dataEmissioneCartaCircolazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione Carta Circolazione: " + dataEmissioneCartaCircolazione; }
	
	if (!modelloVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Modello Veicolo: " + "<b>" +(modelloVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Modello Veicolo: " + modelloVeicolo; }
	
	if (!provStatoTargaPrecedente.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Prov Stato Targa Precedente: " + "<b>" +(provStatoTargaPrecedente)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prov Stato Targa Precedente: " + provStatoTargaPrecedente; }
	
	if (!denominazioneCommercialeVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Denominazione Commerciale Veicolo: " + "<b>" +(denominazioneCommercialeVeicolo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Commerciale Veicolo: " + denominazioneCommercialeVeicolo; }
	
	  // ---------------------------------------------------------------------
	 // MESSAGGI MESSAGGI MESSAGGI MESSAGGI MESSAGGI MESSAGGI MESSAGGI MESSAGGI
	// ---------------------------------------------------------------------
	
	String listaMessaggi1 = "<inf:listaMessaggi>";
	// The message list is looked up inside datiBase, not the whole reply, and is kept from its
	// opening tag up to its closing tag.
	String listaMessaggi2 = "</inf:listaMessaggi>";
	String listaMessaggi = "";
	pstartNew = datiBase.indexOf(listaMessaggi1);
	pendNew = datiBase.indexOf(listaMessaggi2, pstartNew);	
	if (pstartNew > -1 & pendNew > pstartNew){
		listaMessaggi = datiBase.substring(pstartNew, pendNew).trim();
		}
	
	String messaggio1 = "<inf:messaggio>";
	int i = 0;
	// The number of "<inf:messaggio>" occurrences decides both whether the MESSAGGI heading is
	// printed and how many times the loop below runs. A list with 3 such tags gives three passes.
	i = contaParole(messaggio1, listaMessaggi);
	if (i > 0) {
		rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>" + "MESSAGGI"));
		rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
		}	
	
	String testoMessaggio1 = "<inf:testoMessaggio>";
	String testoMessaggio2 = "</inf:testoMessaggio>"; 
	
	// pstartNew carries over between passes. Each pass searches from just past the previous
	// message text, so pass t reads the t-th testoMessaggio.
	pstartNew = 0;
	for (int t = 1; t <= i ; t++)
	{
		String testoMessaggio = "";
		pstartNew = listaMessaggi.indexOf(testoMessaggio1, pstartNew) + testoMessaggio1.length();
		pendNew = listaMessaggi.indexOf(testoMessaggio2, pstartNew);	
		if (pstartNew > testoMessaggio1.length() & pendNew > pstartNew){
			testoMessaggio = listaMessaggi.substring(pstartNew, pendNew).trim();		
		}
	// A message whose text is empty prints nothing, but t still counts it, so the shown numbers
	// can skip; for example 1 and 3 appear when the second message is empty.
	if (!testoMessaggio.equals(""))	{ rispostaTotale1.append( Html.fromHtml("<br><small><font color=#C000C0>numero " + "<b>" +(t)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>numero " + t + "</font>"; }

	
	if (!testoMessaggio.equals(""))	{ rispostaTotale1.append( Html.fromHtml("<br>" + "<b>" +(testoMessaggio)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testoMessaggio; }
	}
	
	
	  // ----------------------------------------------------------------------------------------
	 // DatiAmministrativiVeicolo DatiAmministrativiVeicolo DatiAmministrativiVeicolo
	// ----------------------------------------------------------------------------------------
	
	String DatiAmministrativiVeicolo = "<inf:DatiAmministrativiVeicolo>";
	// Counts administrative blocks in the whole decoded reply. Each block becomes a "Dato n° t"
	// group, printed in reply order.
	i = contaParole(DatiAmministrativiVeicolo, decodedString);
	if (i > 0) {
		rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>" + "DATI AMMINISTRATIVI</font>"));
		rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI AMMINISTRATIVI</font>";
		}
	// posizione da cui cercare il blocco successivo
	int pstartDato = 0;
	
	
	for (int t = 1; t <= i ; t++)
	{
	rispostaTotale1.append( Html.fromHtml("<br><small><b><font color=#32AFF8>" + "Dato n° " + t));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Dato n° " + t + "</font>";
		
	// Adding 25 moves pstartDato past the start of the current opening tag, so the next pass's
	// search from pstartDato finds the following block. The tag is 31 characters long, so this
	// slice begins with the tag's last characters, which the inner tag searches skip over.
	pstartDato = decodedString.indexOf(DatiAmministrativiVeicolo, pstartDato) + 25;
	pendNew = decodedString.indexOf("</inf:DatiAmministrativiVeicolo>", pstartDato);	
	String ATIamministrativi = "";
	// The slice ends at the next closing tag, so each block's fields are read only from that
	// block.
	if (pstartDato > -1 & pendNew > pstartDato){
		ATIamministrativi = decodedString.substring(pstartDato, pendNew).trim();		
	}
			
	String tipoEvento1 = "<inf:TipoEvento>";
	String tipoEvento2 = "</inf:TipoEvento>";
	String tipoEvento = "";
	// The inner fields are searched in the current block's slice only. A field missing from one
	// block stays empty there, even if another block has it.
	pstartNew = ATIamministrativi.indexOf(tipoEvento1) + tipoEvento1.length();
	pendNew = ATIamministrativi.indexOf(tipoEvento2, pstartNew);
	if (pstartNew > tipoEvento1.length() & pendNew > pstartNew){
		tipoEvento = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	String dataRichiestaEvento1 = "<inf:DataRichiestaEvento>";
	String dataRichiestaEvento2 = "</inf:DataRichiestaEvento>";
	String dataRichiestaEvento = "";
	pstartNew = ATIamministrativi.indexOf(dataRichiestaEvento1) + dataRichiestaEvento1.length();
	pendNew = ATIamministrativi.indexOf(dataRichiestaEvento2, pstartNew);
	if (pstartNew > dataRichiestaEvento1.length() & pendNew > pstartNew){
		dataRichiestaEvento = ATIamministrativi.substring(pstartNew, pendNew).trim();
		// Administrative dates are reformatted by SistemaData, like the vehicle dates above.
		dataRichiestaEvento = dateconverter.SistemaData(dataRichiestaEvento);
		
	}
	
	String siglaUfficioOperazione1 = "<inf:SiglaUfficioOperazione>";
	String siglaUfficioOperazione2 = "</inf:SiglaUfficioOperazione>";
	String siglaUfficioOperazione = "";
	pstartNew = ATIamministrativi.indexOf(siglaUfficioOperazione1) + siglaUfficioOperazione1.length();
	pendNew = ATIamministrativi.indexOf(siglaUfficioOperazione2, pstartNew);
	if (pstartNew > siglaUfficioOperazione1.length() & pendNew > pstartNew){
		siglaUfficioOperazione = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	String causaleEmissioneDocumento1 = "<inf:CausaleEmissioneDocumento>";
	String causaleEmissioneDocumento2 = "</inf:CausaleEmissioneDocumento>";
	String causaleEmissioneDocumento = "";
	pstartNew = ATIamministrativi.indexOf(causaleEmissioneDocumento1) + causaleEmissioneDocumento1.length();
	pendNew = ATIamministrativi.indexOf(causaleEmissioneDocumento2, pstartNew);
	if (pstartNew > causaleEmissioneDocumento1.length() & pendNew > pstartNew){
		causaleEmissioneDocumento = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	String dataEmissioneDocumento1 = "<inf:DataEmissioneDocumento>";
	String dataEmissioneDocumento2 = "</inf:DataEmissioneDocumento>";
	String dataEmissioneDocumento = "";
	pstartNew = ATIamministrativi.indexOf(dataEmissioneDocumento1) + dataEmissioneDocumento1.length();
	pendNew = ATIamministrativi.indexOf(dataEmissioneDocumento2, pstartNew);
	if (pstartNew > dataEmissioneDocumento1.length() & pendNew > pstartNew){
		dataEmissioneDocumento = ATIamministrativi.substring(pstartNew, pendNew).trim();
		dataEmissioneDocumento = dateconverter.SistemaData(dataEmissioneDocumento);
		
	}
	
	String numeroCartaCircolazione1 = "<inf:NumeroCartaCircolazione>";
	String numeroCartaCircolazione2 = "</inf:NumeroCartaCircolazione>";
	String numeroCartaCircolazione = "";
	pstartNew = ATIamministrativi.indexOf(numeroCartaCircolazione1) + numeroCartaCircolazione1.length();
	pendNew = ATIamministrativi.indexOf(numeroCartaCircolazione2, pstartNew);
	if (pstartNew > numeroCartaCircolazione1.length() & pendNew > pstartNew){
		numeroCartaCircolazione = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	String targaPrecedente1 = "<inf:TargaPrecedente>";
	String targaPrecedente2 = "</inf:TargaPrecedente>";
	String targaPrecedente = "";
	pstartNew = ATIamministrativi.indexOf(targaPrecedente1) + targaPrecedente1.length();
	pendNew = ATIamministrativi.indexOf(targaPrecedente2, pstartNew);
	if (pstartNew > targaPrecedente1.length() & pendNew > pstartNew){
		targaPrecedente = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	String codiceAntifalsificazioneTagliando1 = "<inf:CodiceAntifalsificazioneTagliando>";
	String codiceAntifalsificazioneTagliando2 = "</inf:CodiceAntifalsificazioneTagliando>";
	String codiceAntifalsificazioneTagliando = "";
	pstartNew = ATIamministrativi.indexOf(codiceAntifalsificazioneTagliando1) + codiceAntifalsificazioneTagliando1.length();
	pendNew = ATIamministrativi.indexOf(codiceAntifalsificazioneTagliando2, pstartNew);
	if (pstartNew > codiceAntifalsificazioneTagliando1.length() & pendNew > pstartNew){
		codiceAntifalsificazioneTagliando = ATIamministrativi.substring(pstartNew, pendNew).trim();		
	}
	
	
	
	// Lines are appended inside the loop, right after their block's "Dato n°" heading, so each
	// group's fields sit under their own number.
	if (!tipoEvento.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Tipo Evento: " + "<b>" +(tipoEvento)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Evento: " + tipoEvento; }
	
	if (!dataRichiestaEvento.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Data Richiesta Evento: " + "<b>" +(dataRichiestaEvento)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta Evento: " + dataRichiestaEvento; }
	
	if (!siglaUfficioOperazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Sigla Ufficio Operazione: " + "<b>" +(siglaUfficioOperazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sigla Ufficio Operazione: " + siglaUfficioOperazione; }
	
	if (!causaleEmissioneDocumento.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Causale Emissione Documento: " + "<b>" +(causaleEmissioneDocumento)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Emissione Documento: " + causaleEmissioneDocumento; }
	
	if (!dataEmissioneDocumento.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Data Emissione Documento: " + "<b>" +(dataEmissioneDocumento)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione Documento: " + dataEmissioneDocumento; }

	if (!numeroCartaCircolazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Numero Carta Circolazione: " + "<b>" +(numeroCartaCircolazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: " + numeroCartaCircolazione; }
	
	if (!targaPrecedente.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Targa Precedente: " + "<b>" +(targaPrecedente)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: " + targaPrecedente; }
	
	if (!codiceAntifalsificazioneTagliando.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: " + "<b>" +(codiceAntifalsificazioneTagliando)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + codiceAntifalsificazioneTagliando; }
	
	} //  CHIUSURA FOR DatiAmministrativiVeicolo
	
	  // -------------------------------------
	 // ULTIMA REVISIONE ULTIMA REVISIONE
	// -------------------------------------
	
	String DatiUltimaRevisione1 = "<inf:DatiUltimaRevisione>";
	String DatiUltimaRevisione2 = "</inf:DatiUltimaRevisione>";
	String DatiUltimaRevisione = "";
	// Only the first DatiUltimaRevisione section is read. With no section, every revision field
	// stays empty and nothing is printed for it.
	pstartNew = decodedString.indexOf(DatiUltimaRevisione1);
	pendNew = decodedString.indexOf(DatiUltimaRevisione2, pstartNew);	
	if (pstartNew > -1 & pendNew > pstartNew){
		DatiUltimaRevisione = decodedString.substring(pstartNew, pendNew).trim();
		}
	
	
	String dataUltimaRevisione1 = "<inf:dataUltimaRevisione>";
	String dataUltimaRevisione2 = "</inf:dataUltimaRevisione>";
	String dataUltimaRevisione = "";
	pstartNew = DatiUltimaRevisione.indexOf(dataUltimaRevisione1) + dataUltimaRevisione1.length();
	pendNew = DatiUltimaRevisione.indexOf(dataUltimaRevisione2, pstartNew);
	if (pstartNew > dataUltimaRevisione1.length() & pendNew > pstartNew){
		dataUltimaRevisione = DatiUltimaRevisione.substring(pstartNew, pendNew).trim();
		// The revision date is reformatted only when found. The heading below depends on this
		// value alone.
		dataUltimaRevisione = dateconverter.SistemaData(dataUltimaRevisione);
		
	}
	
	String esitoUltimaRevisione1 = "<inf:esitoUltimaRevisione>";
	String esitoUltimaRevisione2 = "</inf:esitoUltimaRevisione>";
	String esitoUltimaRevisione = "";
	pstartNew = DatiUltimaRevisione.indexOf(esitoUltimaRevisione1) + esitoUltimaRevisione1.length();
	pendNew = DatiUltimaRevisione.indexOf(esitoUltimaRevisione2, pstartNew);
	if (pstartNew > esitoUltimaRevisione1.length() & pendNew > pstartNew){
		esitoUltimaRevisione = DatiUltimaRevisione.substring(pstartNew, pendNew).trim();		
	}
	
	String codiceAntifalsificazioneTagliandoUltimaRevisione1 = "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>";
	String codiceAntifalsificazioneTagliandoUltimaRevisione2 = "</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>";
	String codiceAntifalsificazioneTagliandoUltimaRevisione = "";
	pstartNew = DatiUltimaRevisione.indexOf(codiceAntifalsificazioneTagliandoUltimaRevisione1) + codiceAntifalsificazioneTagliandoUltimaRevisione1.length();
	pendNew = DatiUltimaRevisione.indexOf(codiceAntifalsificazioneTagliandoUltimaRevisione2, pstartNew);
	if (pstartNew > codiceAntifalsificazioneTagliandoUltimaRevisione1.length() & pendNew > pstartNew){
		codiceAntifalsificazioneTagliandoUltimaRevisione = DatiUltimaRevisione.substring(pstartNew, pendNew).trim();		
	}
	
	String codUffOperativo1 = "<inf:codUffOperativo>";
	String codUffOperativo2 = "</inf:codUffOperativo>";
	String codUffOperativo = "";
	pstartNew = DatiUltimaRevisione.indexOf(codUffOperativo1) + codUffOperativo1.length();
	pendNew = DatiUltimaRevisione.indexOf(codUffOperativo2, pstartNew);
	if (pstartNew > codUffOperativo1.length() & pendNew > pstartNew){
		codUffOperativo = DatiUltimaRevisione.substring(pstartNew, pendNew).trim();		
	}
	
	// The ULTIMA REVISIONE heading appears only when a revision date exists. The other revision
	// fields still print, without a heading, if the date is missing.
	if (!dataUltimaRevisione.equals("")) 	{ 
		rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>" + "ULTIMA REVISIONE</font>"));
	}
	
	if (!dataUltimaRevisione.equals("")) 	{ 
		rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>ULTIMA REVISIONE</font>";  
	}

	
	if (!dataUltimaRevisione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Data Ultima Revisione: " + "<b>" +(dataUltimaRevisione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: " + dataUltimaRevisione; }
	
	if (!esitoUltimaRevisione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Esito Ultima Revisione: " + "<b>" +(esitoUltimaRevisione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: " + esitoUltimaRevisione; }
	
	if (!codiceAntifalsificazioneTagliandoUltimaRevisione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: " + "<b>" +(codiceAntifalsificazioneTagliandoUltimaRevisione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + codiceAntifalsificazioneTagliandoUltimaRevisione; }
	
	if (!codUffOperativo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Cod Uff Operativo: " + "<b>" +(codUffOperativo)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Uff Operativo: " + codUffOperativo; }

	// ---------------------------------------------
	// DatiTecniciVeicolo DatiTecniciVeicolo
	// ---------------------------------------------
	
	String DatiTecniciVeicolo1 = "<inf:DatiTecniciVeicolo>";
	String DatiTecniciVeicolo2 = "</inf:DatiTecniciVeicolo>";
	String DatiTecniciVeicolo = "";
	// Slices the first DatiTecniciVeicolo section. All the technical fields below are read from
	// this slice with the same indexOf pattern.
	pstartNew = decodedString.indexOf(DatiTecniciVeicolo1);
	pendNew = decodedString.indexOf(DatiTecniciVeicolo2, pstartNew);	
	if (pstartNew > -1 & pendNew > pstartNew){
		DatiTecniciVeicolo = decodedString.substring(pstartNew, pendNew).trim();
		}
	
	String alimentazione1 = "<inf:Alimentazione>";
	String alimentazione2 = "</inf:Alimentazione>";
	String alimentazione = "";
	pstartNew = DatiTecniciVeicolo.indexOf(alimentazione1) + alimentazione1.length();
	pendNew = DatiTecniciVeicolo.indexOf(alimentazione2, pstartNew);
	if (pstartNew > alimentazione1.length() & pendNew > pstartNew){
		 alimentazione = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String cilindrataInCentimetriCubi1 = "<inf:CilindrataInCentimetriCubi>";
	String cilindrataInCentimetriCubi2 = "</inf:CilindrataInCentimetriCubi>";
	String cilindrataInCentimetriCubi = "";
	pstartNew = DatiTecniciVeicolo.indexOf(cilindrataInCentimetriCubi1) + cilindrataInCentimetriCubi1.length();
	pendNew = DatiTecniciVeicolo.indexOf(cilindrataInCentimetriCubi2, pstartNew);
	if (pstartNew > cilindrataInCentimetriCubi1.length() & pendNew > pstartNew){
		 cilindrataInCentimetriCubi = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String kw1 = "<inf:Kw>";
	String kw2 = "</inf:Kw>";
	String kw = "";
	// Example of the pattern: "<inf:Kw>" is 8 characters; absent, it gives -1 + 8 = 7, which fails
	// > 8; found at 100 with the closing tag at 111, the value is characters 108 to 110.
	pstartNew = DatiTecniciVeicolo.indexOf(kw1) + kw1.length();
	pendNew = DatiTecniciVeicolo.indexOf(kw2, pstartNew);
	if (pstartNew > kw1.length() & pendNew > pstartNew){
		 kw = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String taraInKG1 = "<inf:TaraInKG>";
	String taraInKG2 = "</inf:TaraInKG>";
	String taraInKG = "";
	pstartNew = DatiTecniciVeicolo.indexOf(taraInKG1) + taraInKG1.length();
	pendNew = DatiTecniciVeicolo.indexOf(taraInKG2, pstartNew);
	if (pstartNew > taraInKG1.length() & pendNew > pstartNew){
		 taraInKG = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String cavalliFiscali1 = "<inf:CavalliFiscali>";
	String cavalliFiscali2 = "</inf:CavalliFiscali>";
	String cavalliFiscali = "";
	pstartNew = DatiTecniciVeicolo.indexOf(cavalliFiscali1) + cavalliFiscali1.length();
	pendNew = DatiTecniciVeicolo.indexOf(cavalliFiscali2, pstartNew);
	if (pstartNew > cavalliFiscali1.length() & pendNew > pstartNew){
		cavalliFiscali = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String tipoCambio1 = "<inf:TipoCambio>";
	String tipoCambio2 = "</inf:TipoCambio>";
	String tipoCambio = "";
	pstartNew = DatiTecniciVeicolo.indexOf(tipoCambio1) + tipoCambio1.length();
	pendNew = DatiTecniciVeicolo.indexOf(tipoCambio2, pstartNew);
	if (pstartNew > tipoCambio1.length() & pendNew > pstartNew){
		 tipoCambio = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();	
	}
	
	String pneumatici1 = "<inf:Pneumatici>";
	String pneumatici2 = "</inf:Pneumatici>";
	String pneumatici = "";
	pstartNew = DatiTecniciVeicolo.indexOf(pneumatici1) + pneumatici1.length();
	pendNew = DatiTecniciVeicolo.indexOf(pneumatici2, pstartNew);
	if (pstartNew > pneumatici1.length() & pendNew > pstartNew){
		 pneumatici = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String numeroAssi1 = "<inf:NumeroAssi>";
	String numeroAssi2 = "</inf:NumeroAssi>";
	String numeroAssi = "";
	pstartNew = DatiTecniciVeicolo.indexOf(numeroAssi1) + numeroAssi1.length();
	pendNew = DatiTecniciVeicolo.indexOf(numeroAssi2, pstartNew);
	if (pstartNew > numeroAssi1.length() & pendNew > pstartNew){
		numeroAssi = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String distanzaPrimoInterasseInMetri1 = "<inf:DistanzaPrimoInterasseInMetri>";
	String distanzaPrimoInterasseInMetri2 = "</inf:DistanzaPrimoInterasseInMetri>";
	String distanzaPrimoInterasseInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(distanzaPrimoInterasseInMetri1) + distanzaPrimoInterasseInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(distanzaPrimoInterasseInMetri2, pstartNew);
	if (pstartNew > distanzaPrimoInterasseInMetri1.length() & pendNew > pstartNew){
		distanzaPrimoInterasseInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String distanzaSecondoInterasseInMetri1 = "<inf:DistanzaSecondoInterasseInMetri>";
	String distanzaSecondoInterasseInMetri2 = "</inf:DistanzaSecondoInterasseInMetri>";
	String distanzaSecondoInterasseInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(distanzaSecondoInterasseInMetri1) + distanzaSecondoInterasseInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(distanzaSecondoInterasseInMetri2, pstartNew);
	if (pstartNew > distanzaSecondoInterasseInMetri1.length() & pendNew > pstartNew){
		distanzaSecondoInterasseInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String distanzaTerzoInterasseInMetri1 = "<inf:DistanzaTerzoInterasseInMetri>";
	String distanzaTerzoInterasseInMetri2 = "</inf:DistanzaTerzoInterasseInMetri>";
	String distanzaTerzoInterasseInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(distanzaTerzoInterasseInMetri1) + distanzaTerzoInterasseInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(distanzaTerzoInterasseInMetri2, pstartNew);
	if (pstartNew > distanzaTerzoInterasseInMetri1.length() & pendNew > pstartNew){
		distanzaTerzoInterasseInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String distanzaQuartoInterasseInMetri1 = "<inf:DistanzaQuartoInterasseInMetri>";
	String distanzaQuartoInterasseInMetri2 = "</inf:DistanzaQuartoInterasseInMetri>";
	String distanzaQuartoInterasseInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(distanzaQuartoInterasseInMetri1) + distanzaQuartoInterasseInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(distanzaQuartoInterasseInMetri2, pstartNew);
	if (pstartNew > distanzaQuartoInterasseInMetri1.length() & pendNew > pstartNew){
		distanzaQuartoInterasseInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String numeroPostiTotali1 = "<inf:NumeroPostiTotali>";
	String numeroPostiTotali2 = "</inf:NumeroPostiTotali>";
	String numeroPostiTotali = "";
	pstartNew = DatiTecniciVeicolo.indexOf(numeroPostiTotali1) + numeroPostiTotali1.length();
	pendNew = DatiTecniciVeicolo.indexOf(numeroPostiTotali2, pstartNew);
	if (pstartNew > numeroPostiTotali1.length() & pendNew > pstartNew){
		numeroPostiTotali = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String lunghezzaVeicoloInMetri1 = "<inf:LunghezzaVeicoloInMetri>";
	String lunghezzaVeicoloInMetri2 = "</inf:LunghezzaVeicoloInMetri>";
	String lunghezzaVeicoloInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(lunghezzaVeicoloInMetri1) + lunghezzaVeicoloInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(lunghezzaVeicoloInMetri2, pstartNew);
	if (pstartNew > lunghezzaVeicoloInMetri1.length() & pendNew > pstartNew){
		lunghezzaVeicoloInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String larghezzaVeicoloInMetri1 = "<inf:LarghezzaVeicoloInMetri>";
	String larghezzaVeicoloInMetri2 = "</inf:LarghezzaVeicoloInMetri>";
	String larghezzaVeicoloInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(larghezzaVeicoloInMetri1) + larghezzaVeicoloInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(larghezzaVeicoloInMetri2, pstartNew);
	if (pstartNew > larghezzaVeicoloInMetri1.length() & pendNew > pstartNew){
		larghezzaVeicoloInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String sbalzoPosterioreInMetri1 = "<inf:SbalzoPosterioreInMetri>";
	String sbalzoPosterioreInMetri2 = "</inf:SbalzoPosterioreInMetri>";
	String sbalzoPosterioreInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(sbalzoPosterioreInMetri1) + sbalzoPosterioreInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(sbalzoPosterioreInMetri2, pstartNew);
	if (pstartNew > sbalzoPosterioreInMetri1.length() & pendNew > pstartNew){
		sbalzoPosterioreInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String massaComplessivaInKG1 = "<inf:MassaComplessivaInKG>";
	String massaComplessivaInKG2 = "</inf:MassaComplessivaInKG>";
	String massaComplessivaInKG = "";
	pstartNew = DatiTecniciVeicolo.indexOf(massaComplessivaInKG1) + massaComplessivaInKG1.length();
	pendNew = DatiTecniciVeicolo.indexOf(massaComplessivaInKG2, pstartNew);
	if (pstartNew > massaComplessivaInKG1.length() & pendNew > pstartNew){
		massaComplessivaInKG = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String emissioneTecnologiaInnovativa1 = "<inf:EmissioneTecnologiaInnovativa>";
	String emissioneTecnologiaInnovativa2 = "</inf:EmissioneTecnologiaInnovativa>";
	String emissioneTecnologiaInnovativa = "";
	pstartNew = DatiTecniciVeicolo.indexOf(emissioneTecnologiaInnovativa1) + emissioneTecnologiaInnovativa1.length();
	pendNew = DatiTecniciVeicolo.indexOf(emissioneTecnologiaInnovativa2, pstartNew);
	if (pstartNew > emissioneTecnologiaInnovativa1.length() & pendNew > pstartNew){
		emissioneTecnologiaInnovativa = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String massaRimorchiabileInKG1 = "<inf:MassaRimorchiabileInKG>";
	String massaRimorchiabileInKG2 = "</inf:MassaRimorchiabileInKG>";
	String massaRimorchiabileInKG = "";
	pstartNew = DatiTecniciVeicolo.indexOf(massaRimorchiabileInKG1) + massaRimorchiabileInKG1.length();
	pendNew = DatiTecniciVeicolo.indexOf(massaRimorchiabileInKG2, pstartNew);
	if (pstartNew > massaRimorchiabileInKG1.length() & pendNew > pstartNew){
		massaRimorchiabileInKG = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String flagAnnullamentoMassaRimorchiabile1 = "<inf:FlagAnnullamentoMassaRimorchiabile>";
	String flagAnnullamentoMassaRimorchiabile2 = "</inf:FlagAnnullamentoMassaRimorchiabile>";
	String flagAnnullamentoMassaRimorchiabile = "";
	pstartNew = DatiTecniciVeicolo.indexOf(flagAnnullamentoMassaRimorchiabile1) + flagAnnullamentoMassaRimorchiabile1.length();
	pendNew = DatiTecniciVeicolo.indexOf(flagAnnullamentoMassaRimorchiabile2, pstartNew);
	if (pstartNew > flagAnnullamentoMassaRimorchiabile1.length() & pendNew > pstartNew){
		flagAnnullamentoMassaRimorchiabile = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String rapportoTrasmissione1 = "<inf:RapportoTrasmissione>";
	String rapportoTrasmissione2 = "</inf:RapportoTrasmissione>";
	String rapportoTrasmissione = "";
	pstartNew = DatiTecniciVeicolo.indexOf(rapportoTrasmissione1) + rapportoTrasmissione1.length();
	pendNew = DatiTecniciVeicolo.indexOf(rapportoTrasmissione2, pstartNew);
	if (pstartNew > rapportoTrasmissione1.length() & pendNew > pstartNew){
		rapportoTrasmissione = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String descrizioneSiglaMotore1 = "<inf:DescrizioneSiglaMotore>";
	String descrizioneSiglaMotore2 = "</inf:DescrizioneSiglaMotore>";
	String descrizioneSiglaMotore = "";
	pstartNew = DatiTecniciVeicolo.indexOf(descrizioneSiglaMotore1) + descrizioneSiglaMotore1.length();
	pendNew = DatiTecniciVeicolo.indexOf(descrizioneSiglaMotore2, pstartNew);
	if (pstartNew > descrizioneSiglaMotore1.length() & pendNew > pstartNew){
		descrizioneSiglaMotore = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String decibel1 = "<inf:Decibel>";
	String decibel2 = "</inf:Decibel>";
	String decibel = "";
	pstartNew = DatiTecniciVeicolo.indexOf(decibel1) + decibel1.length();
	pendNew = DatiTecniciVeicolo.indexOf(decibel2, pstartNew);
	if (pstartNew > decibel1.length() & pendNew > pstartNew){
		decibel = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String numeroGiriMotore1 = "<inf:NumeroGiriMotore>";
	String numeroGiriMotore2 = "</inf:NumeroGiriMotore>";
	String numeroGiriMotore = "";
	pstartNew = DatiTecniciVeicolo.indexOf(numeroGiriMotore1) + numeroGiriMotore1.length();
	pendNew = DatiTecniciVeicolo.indexOf(numeroGiriMotore2, pstartNew);
	if (pstartNew > numeroGiriMotore1.length() & pendNew > pstartNew){
		numeroGiriMotore = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String nox1 = "<inf:NOX>";
	String nox2 = "</inf:NOX>";
	String nox = "";
	pstartNew = DatiTecniciVeicolo.indexOf(nox1) + nox1.length();
	pendNew = DatiTecniciVeicolo.indexOf(nox2, pstartNew);
	if (pstartNew > nox1.length() & pendNew > pstartNew){
		nox = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String particolato1 = "<inf:Particolato>";
	String particolato2 = "</inf:Particolato>";
	String particolato = "";
	pstartNew = DatiTecniciVeicolo.indexOf(particolato1) + particolato1.length();
	pendNew = DatiTecniciVeicolo.indexOf(particolato2, pstartNew);
	if (pstartNew > particolato1.length() & pendNew > pstartNew){
		particolato = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String coefficienteAssorbimentoCorretto1 = "<inf:CoefficienteAssorbimentoCorretto>";
	String coefficienteAssorbimentoCorretto2 = "</inf:CoefficienteAssorbimentoCorretto>";
	String coefficienteAssorbimentoCorretto = "";
	pstartNew = DatiTecniciVeicolo.indexOf(coefficienteAssorbimentoCorretto1) + coefficienteAssorbimentoCorretto1.length();
	pendNew = DatiTecniciVeicolo.indexOf(coefficienteAssorbimentoCorretto2, pstartNew);
	if (pstartNew > coefficienteAssorbimentoCorretto1.length() & pendNew > pstartNew){
		coefficienteAssorbimentoCorretto = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String co21 = "<inf:CO2>";
	String co22 = "</inf:CO2>";
	String co2 = "";
	pstartNew = DatiTecniciVeicolo.indexOf(co21) + co21.length();
	pendNew = DatiTecniciVeicolo.indexOf(co22, pstartNew);
	if (pstartNew > co21.length() & pendNew > pstartNew){
		co2 = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String rapportoPotenzaTara1 = "<inf:RapportoPotenzaTara>";
	String rapportoPotenzaTara2 = "</inf:RapportoPotenzaTara>";
	String rapportoPotenzaTara = "";
	pstartNew = DatiTecniciVeicolo.indexOf(rapportoPotenzaTara1) + rapportoPotenzaTara1.length();
	pendNew = DatiTecniciVeicolo.indexOf(rapportoPotenzaTara2, pstartNew);
	if (pstartNew > rapportoPotenzaTara1.length() & pendNew > pstartNew){
		rapportoPotenzaTara = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String portataUtile1 = "<inf:PortataUtile>";
	String portataUtile2 = "</inf:PortataUtile>";
	String portataUtile = "";
	pstartNew = DatiTecniciVeicolo.indexOf(portataUtile1) + portataUtile1.length();
	pendNew = DatiTecniciVeicolo.indexOf(portataUtile2, pstartNew);
	if (pstartNew > portataUtile1.length() & pendNew > pstartNew){
		portataUtile = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String descrizioneCarrozzeria1 = "<inf:DescrizioneCarrozzeria>";
	String descrizioneCarrozzeria2 = "</inf:DescrizioneCarrozzeria>";
	String descrizioneCarrozzeria = "";
	pstartNew = DatiTecniciVeicolo.indexOf(descrizioneCarrozzeria1) + descrizioneCarrozzeria1.length();
	pendNew = DatiTecniciVeicolo.indexOf(descrizioneCarrozzeria2, pstartNew);
	if (pstartNew > descrizioneCarrozzeria1.length() & pendNew > pstartNew){
		descrizioneCarrozzeria = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String codiceCarrozzeria1 = "<inf:CodiceCarrozzeria>";
	String codiceCarrozzeria2 = "</inf:CodiceCarrozzeria>";
	String codiceCarrozzeria = "";
	pstartNew = DatiTecniciVeicolo.indexOf(codiceCarrozzeria1) + codiceCarrozzeria1.length();
	pendNew = DatiTecniciVeicolo.indexOf(codiceCarrozzeria2, pstartNew);
	if (pstartNew > codiceCarrozzeria1.length() & pendNew > pstartNew){
		codiceCarrozzeria = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String categoriaInternazionale1 = "<inf:CategoriaInternazionale>";
	String categoriaInternazionale2 = "</inf:CategoriaInternazionale>";
	String categoriaInternazionale = "";
	pstartNew = DatiTecniciVeicolo.indexOf(categoriaInternazionale1) + categoriaInternazionale1.length();
	pendNew = DatiTecniciVeicolo.indexOf(categoriaInternazionale2, pstartNew);
	if (pstartNew > categoriaInternazionale1.length() & pendNew > pstartNew){
		categoriaInternazionale = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	String carreggiataInMetri1 = "<inf:CarreggiataInMetri>";
	String carreggiataInMetri2 = "</inf:CarreggiataInMetri>";
	String carreggiataInMetri = "";
	pstartNew = DatiTecniciVeicolo.indexOf(carreggiataInMetri1) + carreggiataInMetri1.length();
	pendNew = DatiTecniciVeicolo.indexOf(carreggiataInMetri2, pstartNew);
	if (pstartNew > carreggiataInMetri1.length() & pendNew > pstartNew){
		carreggiataInMetri = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	// The commercial name is searched again inside the technical section, in a separate variable.
	// If the reply carries it in both sections, the same label is printed twice.
	String denominazioneCommercialeVeicolo1a = "<inf:DenominazioneCommercialeVeicolo>";
	String denominazioneCommercialeVeicolo2a = "</inf:DenominazioneCommercialeVeicolo>";
	String denominazioneCommercialeVeicolo1A = "";
	pstartNew = DatiTecniciVeicolo.indexOf(denominazioneCommercialeVeicolo1a) + denominazioneCommercialeVeicolo1a.length();
	pendNew = DatiTecniciVeicolo.indexOf(denominazioneCommercialeVeicolo2a, pstartNew);
	if (pstartNew > denominazioneCommercialeVeicolo1a.length() & pendNew > pstartNew){
		denominazioneCommercialeVeicolo1A = DatiTecniciVeicolo.substring(pstartNew, pendNew).trim();		
	}
	
	// Unlike the other sections, the DATI TECNICI heading is printed unconditionally, even when
	// the section is absent and no field follows.
	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>" + "DATI TECNICI</font>"));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI TECNICI</font>"; 
	
	if (!alimentazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Alimentazione: " + "<b>" +(alimentazione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Alimentazione: " + alimentazione; }
	
	if (!cilindrataInCentimetriCubi.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Cilindrata: " + "<b>" +(cilindrataInCentimetriCubi)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cilindrata: " + cilindrataInCentimetriCubi; }
	
	if (!kw.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Kw: " + "<b>" +(kw)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Kw: " + kw; }
	
	if (!taraInKG.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Tara (Kg): " + "<b>" +(taraInKG)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tara (Kg): " + taraInKG; }
	
	if (!cavalliFiscali.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Cavalli Fiscali: " + "<b>" +(cavalliFiscali)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cavalli Fiscali: " + cavalliFiscali; }
	
	if (!tipoCambio.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Tipo Cambio: " + "<b>" +(tipoCambio)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Cambio: " + tipoCambio; }
	
	if (!pneumatici.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Pneumatici: " + "<b>" +(pneumatici)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Pneumatici: " + pneumatici; }
	
	if (!numeroAssi.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Numero Assi: " + "<b>" +(numeroAssi)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Assi: " + numeroAssi; }
	
	if (!distanzaPrimoInterasseInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Distanza Primo Interasse (m): " + "<b>" +(distanzaPrimoInterasseInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Primo Interasse (m): " + distanzaPrimoInterasseInMetri; }
	
	if (!distanzaSecondoInterasseInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Distanza Secondo Interasse (m): " + "<b>" +(distanzaSecondoInterasseInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Secondo Interasse (m): " + distanzaSecondoInterasseInMetri; }
	
	if (!distanzaTerzoInterasseInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Distanza Terzo Interasse (m): " + "<b>" +(distanzaTerzoInterasseInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Terzo Interasse (m): " + distanzaTerzoInterasseInMetri; }
	
	if (!distanzaQuartoInterasseInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Distanza Quarto Interasse (m): " + "<b>" +(distanzaQuartoInterasseInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Quarto Interasse (m): " + distanzaQuartoInterasseInMetri; }
	
	if (!numeroPostiTotali.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Numero Posti Totali: " + "<b>" +(numeroPostiTotali)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti Totali: " + numeroPostiTotali; }
	
	if (!lunghezzaVeicoloInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Lunghezza Veicolo (m): " + "<b>" +(lunghezzaVeicoloInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Veicolo (m): " + lunghezzaVeicoloInMetri; }
	
	if (!larghezzaVeicoloInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Larghezza Veicolo (m): " + "<b>" +(larghezzaVeicoloInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Veicolo (m): " + larghezzaVeicoloInMetri; }
	
	if (!sbalzoPosterioreInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Sbalzo Posteriore (m): " + "<b>" +(sbalzoPosterioreInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sbalzo Posteriore (m): " + sbalzoPosterioreInMetri; }
	
	if (!massaComplessivaInKG.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Massa Complessiva (Kg): " + "<b>" +(massaComplessivaInKG)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva (Kg): " + massaComplessivaInKG; }
	
	if (!emissioneTecnologiaInnovativa.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Emissione Tecnologia Innovativa: " + "<b>" +(emissioneTecnologiaInnovativa)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Emissione Tecnologia Innovativa: " + emissioneTecnologiaInnovativa; }
	
	if (!massaRimorchiabileInKG.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Massa Rimorchiabile (Kg): " + "<b>" +(massaRimorchiabileInKG)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Rimorchiabile (Kg): " + massaRimorchiabileInKG; }
	
	if (!flagAnnullamentoMassaRimorchiabile.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Flag Annullamento Massa Rimorchiabile: " + "<b>" +(flagAnnullamentoMassaRimorchiabile)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Flag Annullamento Massa Rimorchiabile: " + flagAnnullamentoMassaRimorchiabile; }
	
	if (!rapportoTrasmissione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Rapporto Trasmissione: " + "<b>" +(rapportoTrasmissione)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto Trasmissione: " + rapportoTrasmissione; }
	
	if (!descrizioneSiglaMotore.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Descrizione Sigla Motore: " + "<b>" +(descrizioneSiglaMotore)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Sigla Motore: " + descrizioneSiglaMotore; }
	
	if (!decibel.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Decibel: " + "<b>" +(decibel)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Decibel: " + decibel; }
	
	if (!numeroGiriMotore.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Numero Giri Motore: " + "<b>" +(numeroGiriMotore)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Gir iMotore: " + numeroGiriMotore; }
	
	if (!nox.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>NOX: " + "<b>" +(nox)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>NOX: " + nox; }
	
	if (!particolato.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Particolato: " + "<b>" +(particolato)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Particolato: " + particolato; }
	
	if (!coefficienteAssorbimentoCorretto.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Coefficiente Assorbimento Corretto: " + "<b>" +(coefficienteAssorbimentoCorretto)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Coefficiente Assorbimento Corretto: " + coefficienteAssorbimentoCorretto; }
	
	if (!co2.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>CO2: " + "<b>" +(co2)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>CO2: " + co2; }
	
	if (!rapportoPotenzaTara.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Rapporto Potenza Tara: " + "<b>" +(rapportoPotenzaTara)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto Potenza Tara: " + rapportoPotenzaTara; }
	
	if (!portataUtile.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Portata Utile: " + "<b>" +(portataUtile)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Portata Utile: " + portataUtile; }
	
	if (!descrizioneCarrozzeria.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Descrizione Carrozzeria: " + "<b>" +(descrizioneCarrozzeria)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Carrozzeria: " + descrizioneCarrozzeria; }
	
	if (!codiceCarrozzeria.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Codice Carrozzeria: " + "<b>" +(codiceCarrozzeria)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Carrozzeria: " + codiceCarrozzeria; }
	
	if (!categoriaInternazionale.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Categoria Internazionale: " + "<b>" +(categoriaInternazionale)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria Internazionale: " + categoriaInternazionale; }
	
	if (!carreggiataInMetri.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Carreggiata (m): " + "<b>" +(carreggiataInMetri)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carreggiata (m): " + carreggiataInMetri; }
	
	if (!denominazioneCommercialeVeicolo1A.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Denominazione Commerciale Veicolo: " + "<b>" +(denominazioneCommercialeVeicolo1A)));
	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Commerciale Veicolo: " + denominazioneCommercialeVeicolo1A; }
	
	// ---------------------------------------------------------------------------------
		  // DatiIntegrazionePneumatici DatiIntegrazionePneumatici 
	    // ---------------------------------------------------------------------------------

	   
	  String DatiIntegrazionePneumatici1 = "<inf:DatiIntegrazionePneumatici>";
		String DatiIntegrazionePneumatici2 = "</inf:DatiIntegrazionePneumatici>";
		String DatiIntegrazionePneumatici = "";
		// Slices the first DatiIntegrazionePneumatici section. Only its descrizioneTagliando is
		// read, and that value alone decides whether the heading appears.
		pstartNew = decodedString.indexOf(DatiIntegrazionePneumatici1);
		pendNew = decodedString.indexOf(DatiIntegrazionePneumatici2, pstartNew);	
		if (pstartNew > -1 & pendNew > pstartNew){
			DatiIntegrazionePneumatici = decodedString.substring(pstartNew, pendNew).trim();
			}
		
		String descrizioneTagliando1 = "<inf:descrizioneTagliando>";
		String descrizioneTagliando2 = "</inf:descrizioneTagliando>";
		String descrizioneTagliando = "";
		pstartNew = DatiIntegrazionePneumatici.indexOf(descrizioneTagliando1) + descrizioneTagliando1.length();
		pendNew = DatiIntegrazionePneumatici.indexOf(descrizioneTagliando2, pstartNew);
		if (pstartNew > descrizioneTagliando1.length() & pendNew > pstartNew){
			descrizioneTagliando = DatiIntegrazionePneumatici.substring(pstartNew, pendNew).trim();		
		}
		
		if (!descrizioneTagliando.equals("")) 	{ 
			rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>"));
		}
		if (!descrizioneTagliando.equals("")) 	{ 
			rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>"; 
		}
		
		if (!descrizioneTagliando.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Descrizione: " + "<b>" + descrizioneTagliando));
		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + descrizioneTagliando; }
	
	    // --------------------------------------------------------------------
		// RigheDescrittive RigheDescrittive
	    // --------------------------------------------------------------------

	    String RigheDescrittive1 = "<inf:RigheDescrittive>";
		String RigheDescrittive2 = "</inf:RigheDescrittive>";
		String RigheDescrittive = "";
		// Slices the first RigheDescrittive section. The heading below appears when either of its
		// two note fields is non-empty.
		pstartNew = decodedString.indexOf(RigheDescrittive1);
		pendNew = decodedString.indexOf(RigheDescrittive2, pstartNew);	
		if (pstartNew > -1 & pendNew > pstartNew){
			RigheDescrittive = decodedString.substring(pstartNew, pendNew).trim();
			}
	
	    String noteOmologazione1 = "<inf:noteOmologazione>";
		String noteOmologazione2 = "</inf:noteOmologazione>";
		String noteOmologazione = "";
		pstartNew = RigheDescrittive.indexOf(noteOmologazione1) + noteOmologazione1.length();
		pendNew = RigheDescrittive.indexOf(noteOmologazione2, pstartNew);
		if (pstartNew > noteOmologazione1.length() & pendNew > pstartNew){
			noteOmologazione = RigheDescrittive.substring(pstartNew, pendNew).trim();		
		}
	    
		String noteVeicolo1 = "<inf:noteVeicolo>";
		String noteVeicolo2 = "</inf:noteVeicolo>";
		String noteVeicolo = "";
		pstartNew = RigheDescrittive.indexOf(noteVeicolo1) + noteVeicolo1.length();
		pendNew = RigheDescrittive.indexOf(noteVeicolo2, pstartNew);
		if (pstartNew > noteVeicolo1.length() & pendNew > pstartNew){
			noteVeicolo = RigheDescrittive.substring(pstartNew, pendNew).trim();		
		}
		
		if (!noteOmologazione.equals("")|!noteVeicolo.equals("")) 	{ 
			rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>RIGHE DESCRITTIVE</font>"));
		}
		
		if (!noteOmologazione.equals("")|!noteVeicolo.equals("")) 	{ 
			rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>RIGHE DESCRITTIVE</font>";  
		}
		
		if (!noteOmologazione.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Note Omologazione: " + "<b>" +(noteOmologazione)));
		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Omologazione: " + noteOmologazione; }
		
		if (!noteVeicolo.equals("")) { rispostaTotale1.append( Html.fromHtml("<br>Note Veicolo: " + "<b>" +(noteVeicolo)));
		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Veicolo: " + noteVeicolo; }
		
		//  Libero il Campo targa 

		targa.setText("");
		
	// End of the success path. Clearing the plate field just above fires the uppercase text
	// watcher, while globals.targaVeicolo keeps the searched plate for the PDF name and header.
	new SearchResultHandler().open();
	
	} // Fine OnpostEcecute
	
} // Fine VisuraTask

// Conta le occorrenze di stringa all'interno di testo
public int contaParole(String stringa,String testo){
    // Counts occurrences by comparing the pattern at every start position, so overlapping matches
    // count: "aa" in "aaa" gives 2. A pattern longer than the text skips the loop and returns 0.
    // An empty pattern matches at every position, returning the text length plus 1.
    int lunghezzaStringa = stringa.length();
    int lunghezzaTesto = testo.length();
    int i = 0;
 
    // The upper bound lengthTesto - lengthStringa keeps posizione + lunghezzaStringa within the
    // text, so subSequence never goes out of range.
    for (int posizione = 0; posizione <= lunghezzaTesto - lunghezzaStringa; posizione++) {
         if (testo.subSequence(posizione, posizione + lunghezzaStringa).equals(stringa)) {
         i = i + 1;
         }              
    }   
    return(i);
}
 
/**
 * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for an
 * unknown package name, and that case returns false.
 */
public static boolean isAppAvailable(Context context, String myPackage)
{
   PackageManager pm = context.getPackageManager();
   try
   {
       pm.getPackageInfo(myPackage, PackageManager.GET_ACTIVITIES);
       return true;
   }
   catch (PackageManager.NameNotFoundException e)
   {
       return false;
   }
}

/**
 * Until the plate has been edited once, Avvio is false and Back closes the activity at once.
 * Afterwards, Back first hides a visible custom keyboard and only closes when the keyboard is
 * already hidden.
 */
@Override
public void onBackPressed() {
// nasconde la tastiera personalizzata se visibile, altrimenti chiude
	if(!Avvio) finish();
	else {
		if( mCustomKeyboard.isCustomKeyboardVisible() ) 
		        mCustomKeyboard.hideCustomKeyboard();
			else finish();
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {

	// The layout must be set before the findViewById calls below, or they would return null.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.web12_d);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	// Keeps the screen on while this activity is shown, if the user enabled that preference.
	if (globals.AttivoDisplay == true) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Instantiate Database Variable
    mDatabase = FirebaseDatabase.getInstance().getReference();

	Ricerca = findViewById(R.id.ricerca);
	ExportPdf = findViewById(R.id.buttonPdf);
	buttonCopia = findViewById(R.id.buttonCopia);
		
	tipoRichiesta = findViewById(R.id.tipoRichiesta);
	
	targa = findViewById(R.id.targa);
	tipoVeicolo = findViewById(R.id.tipoVeicolo);
	Risposta = findViewById(R.id.risposta);
	rispostaTotale1 = findViewById(R.id.rispostaTotale1);
	
	// Start state: result area, error area and both export buttons hidden until a search produces
	// output.
	ExportPdf.setVisibility(View.GONE);	
	buttonCopia.setVisibility(View.GONE);

	rispostaTotale1.setBackgroundColor(0);

	rispostaTotale1.setTextColor(Color.BLACK);

	rispostaTotale1.setVisibility(View.GONE);	 
	Risposta.setVisibility(View.GONE);
	targa.setHint("Targa Veicolo");
	targa.setHintTextColor(Color.LTGRAY);

	//  -------------------------------------
	 // TIPO VEICOLO 
	// -------------------------------------
	
	String[] tiporicerca = new String[] { 
			"AGRICOLA SEMOVENTE ALMENO 2 ASSI",
			"AGRICOLA OPERATRICE",
			"RIMORCHIO AGRICOLO" }; 

	// Fills the vehicle type spinner. These three labels are the exact strings SearchStarter
	// compares against, so renaming one here stops the search for that type.
	ArrayAdapter<String> adaptertiporicerca = new ArrayAdapter<String>(
			this, android.R.layout.simple_spinner_dropdown_item,
			tiporicerca);
	tipoVeicolo.setAdapter(adaptertiporicerca);

	tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);

	// Lets the spinner take focus on the first tap, which fires the focus listener below; that
	// listener opens the dropdown.
	tipoVeicolo.setFocusableInTouchMode(true);

	// The custom keyboard is built from the R.xml.keytarga layout in the R.id.keyboardview view,
	// then given the search button and the plate field.
	mCustomKeyboard= new CustomKeyboard( this, R.id.keyboardview, R.xml.keytarga );
	
	mCustomKeyboard.registerRiceraButton( Ricerca );
	mCustomKeyboard.registerEditText(R.id.targa);

	// Choosing a type moves focus to the plate field. Its focus listener then shows the custom
	// keyboard, so the user goes straight to typing the plate.
	tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			targa.requestFocus();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});

	// On gaining focus the spinner swaps to the focused background and opens its dropdown with
	// performClick. On either change the custom keyboard is hidden so it cannot cover the list.
	tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
				mCustomKeyboard.hideCustomKeyboard();
			}
			else {
				tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
				tipoVeicolo.performClick();
				mCustomKeyboard.hideCustomKeyboard();
			}
		}
	});

	// La targa viene sempre convertita in maiuscolo
	targa.addTextChangedListener(new TextWatcher() {

		// Runs after every plate change. It vibrates for 12 ms and sets Avvio so Back changes
		// behaviour. Text that is not all capitals is replaced with its upper-case form. That
		// setText triggers this method again; the second time the text is already upper case, so
		// no further replacement happens.
		@Override
		public void afterTextChanged(Editable s) {
			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(12);
			Avvio = true;
			String testo = s.toString();
			// The cursor position is read before setText, because setText moves the cursor to the
			// start. Restoring it afterwards keeps the caret where the user was typing.
			int posizioneCursore = targa.getSelectionStart();
			if (!testo.equals(testo.toUpperCase())) {
				targa.setText(testo.toUpperCase());
			}
			targa.setSelection(posizioneCursore);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	});

	// Losing focus restores the unfocused look and hides the custom keyboard. Gaining focus hides
	// the system soft keyboard, shows the custom one, and makes the search button unable to take
	// focus away from the plate field.
	targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				targa.setBackgroundResource(R.drawable.editlostfocus);
				targa.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
			}
			else {
				targa.setBackgroundResource(R.drawable.editgotfocus);
				targa.setTextColor(Color.BLACK);
				Ricerca.setFocusable(false);
				Ricerca.setFocusableInTouchMode(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
				mCustomKeyboard.showCustomKeyboard(targa);
			}
		}
	});
	
	//  --------------------------------------
	 // TASTO  buttonCopia COPIA NEGLI APPUNTI
	// --------------------------------------
	
		buttonCopia.setOnClickListener(new View.OnClickListener() {
	 
			// Copies the plain text of the displayed result between a fixed header and footer.
			// getText().toString() drops the bold and colour spans, so only text reaches the
			// clipboard.
			public void onClick(View v) {

		ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		String testo ="STORICO EVENTI MACCHNIA AGRICOLA by App Targ@police\n\n"; 
		if (!rispostaTotale1.getText().toString().equals(""))
			testo = testo + rispostaTotale1.getText().toString();
		
		 testo = testo +"\n\n"+ " by App Targ@police";
		 	
		 toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
		 toast.setGravity(Gravity.TOP, 0, 220);
		 toast.show();

		 clipboard.setPrimaryClip(ClipData.newPlainText("Clip", testo)); 
		 
			}
		});
		
		
		//  -------------------------------------
		 // TASTO  ExportPdf PDF CONDIVIDI
		// -------------------------------------
		
		
		ExportPdf.setOnClickListener(new View.OnClickListener() {
		 
			// Opens a small dialog offering save or share. The two buttons are found in the
			// inflated view before the dialog is built, so their listeners can close over the
			// dialog created from it.
			public void onClick(View v) {

				// inflate the view to be displayed in the dialog
				LayoutInflater inflater = LayoutInflater.from(Web_12_D.this);
				View view = inflater.inflate(R.layout.condividi, null);

				// Set up the button
				Button buttonSalva = view.findViewById(R.id.salvapdf); 
				Button buttonCondividi = view.findViewById(R.id.condividipdf); 

				

				final AlertDialog.Builder altd = new AlertDialog.Builder(Web_12_D.this);
				altd.setTitle("Salva il File o Condividilo");
				altd.setView(view);
				altd.setCancelable(true);
				final AlertDialog dialog = altd.create();
				dialog.show();

			  // Saving clears flagCondividi so generatePDF only writes the file and reports the
			  // folder. The dismiss is wrapped because a failed dismiss should not stop the save.
			  buttonSalva.setOnClickListener(new View.OnClickListener() {
		     		public void onClick(View v) {
		        	try { 
		        	dialog.dismiss();
		    		    }
		    		catch (Exception err) { }			
		       	flagCondividi = false;
				generatePDF();
				}
			  });
		        
		        // Sharing writes the PDF first when none exists for this search, and generatePDF
		        // then shares it through flagCondividi. Otherwise the existing file is shared
		        // directly.
		        buttonCondividi.setOnClickListener(new View.OnClickListener() {
		     		public void onClick(View v) {
				if(!FlagFilePDFcreato) { 
					flagCondividi = true;
					generatePDF();
					}
				else { 
					CondividiPDF();
			     	}
				
				try { 
					dialog.dismiss();
				    }
				catch (Exception err) { }			
				
				}
			  });

				
			}
		});


		//  -------------------------------------
		 // TASTO RICERCA RICERCA
		// -------------------------------------
		
		Ricerca.setOnClickListener(new View.OnClickListener() {
			

			// Every tap runs a full SearchStarter pass, so a new tap while a search is running
			// cancels the running task and starts over.
			public void onClick(View v) {

				new Web_12_D.SearchStarter().open();
				
			}
		});

		
		
}  // Fine On Create

/**
 * Shares the PDF written for the current plate. The file name here must match the one generatePDF
 * writes, or the file is not found.
 */
private void CondividiPDF() {
			
	final AppDirectory appDirectory = new AppDirectory();
	File directoryLocal = appDirectory.Directory(Web_12_D.this);
	File directory = new File(directoryLocal + "/" + globals.targaVeicolo + "-Agricola_CdC.pdf");
	// When the file is missing, for example after it was deleted, a toast is shown and
	// FlagFilePDFcreato is cleared so the next share regenerates it.
	if (directory.exists()) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {							
				   Intent intent = new Intent(android.content.Intent.ACTION_SEND);									
				    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(directory)));
					   intent.setType("application/pdf");
					   intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				       intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				               
			        	Intent intentChooser = Intent.createChooser(intent, "Condividi");
			        	// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
			        	intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	startActivity(intentChooser); 
		    }
		    else 
			{
				// Before Android N, the plain file URI is attached directly.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("application/pdf");
	
				intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(String.valueOf(directory))));
				
				startActivity(Intent.createChooser(intent, "Condividi"));
			    }				 
			}		
		else {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato = false;
			}	
		
		}

/**
 * Writes the current result to a PDF named after the searched plate in the AppDirectory folder,
 * replacing any earlier file with that name. The order is: bind the writer, open the document, add
 * the logo, parse the heading fragments and then rispostaTotale1HTML, close the document, close
 * the stream.
 */
private void generatePDF() {
	Document document = new Document();

	final AppDirectory appDirectory = new AppDirectory();
	File directory = appDirectory.Directory(Web_12_D.this);
	OutputStream file = null;
	
    try {
        
				file = new FileOutputStream(new File(directory, globals.targaVeicolo +"-Agricola_CdC.pdf"));
            
        // The writer must be bound to the document before open(), or the content is not written to
        // the file.
        PdfWriter.getInstance(document, file);
        // Abro il Documento PDF per scriverci dentro
		document.open();
        		
		HTMLWorker htmlWorker = new HTMLWorker(document);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		// The logo resource is decoded to a Bitmap, then compressed to PNG bytes, because iText's
		// Image.getInstance takes the bytes here and not an Android Bitmap.
		Bitmap figuraLogo = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
		figuraLogo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

		Image imageLogo = Image.getInstance(byteArrayOutputStream.toByteArray());
		
			imageLogo.setAlignment(Image.ALIGN_CENTER);
			
			document.add(imageLogo);

			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>" + "Targ@police" + "</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>" + "MCTC - VISURA CARTA CIRCOLAZIONE MACCHINA AGRICOLA" + "</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + "TARGA: " + globals.targaVeicolo + " Tipo Veicolo: "+ TXTtipoVeicolo + "</font></DIV><br><br>"));
			// The accumulated HTML is parsed last, so the vehicle data follows the title, service
			// line and plate header in the file.
			htmlWorker.parse(new StringReader(rispostaTotale1HTML));
			
			// The document is closed before the stream, so iText can finish writing the PDF
			// structure before the file is closed.
			document.close();
			file.close();
				
			// The flag is set only after both closes succeed, so a half-written file is never
			// treated as ready to share.
			FlagFilePDFcreato = true;
			
			if (flagCondividi) CondividiPDF();
			else {	
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directory , Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
		    	}
			
		}
		catch (Exception err)
		{ 
			// On any failure the document and the stream are each closed in their own try, so one
			// close error does not skip the other. The user sees an error toast, and write storage
			// permission is then requested with request code 100.
			try { if (document.isOpen()) document.close(); } catch (Exception e) {}
			try { if (file != null) file.close(); } catch (Exception e) {}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
			
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					100);
			
	        if (ContextCompat.checkSelfPermission(Web_12_D.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) 
		                == PackageManager.PERMISSION_DENIED) {
	        	}
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu holding the settings and info items handled below.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
		}
	
	@Override
	protected void onDestroy() {
		
		// The listener is removed inside a try, so any exception from the removal is ignored and
		// destruction goes on.
		super.onDestroy();

		try {
			mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		} catch (Exception err) {}
	}

	/**
	 * MENU_1 opens the settings screen and MENU_2 the about dialog. Returning false reports the
	 * item as not consumed, so normal menu processing continues.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	Intent myIntent;

		switch (item.getItemId()) {

		case R.id.MENU_1:
			myIntent = new Intent(getApplicationContext(), Impostazioni.class);
			startActivity(myIntent);
			break;

		case R.id.MENU_2:
			new InfoDialog().open();
			break;
		}
		return false;
	}

} // Fine Activity

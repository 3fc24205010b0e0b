/*
 * Looks up the event history of an agricultural vehicle by plate and vehicle type, shows it on
 * screen, and lets the user copy it or export it as a PDF to save or share. The search button runs
 * SearchStarter, which clears the previous result, checks the credentials, vehicle type and plate,
 * and then starts SearchTask. SearchTask builds a SOAP request from the stored credentials,
 * encrypts it and posts it to a relay server on a worker thread. Its onPostExecute decodes the
 * reply, runs a fixed chain of error checks, and writes each event both to the on-screen text and
 * to a parallel HTML string. generatePDF renders that HTML string into a file named after the
 * plate stored in glo, and CondividiPDF shares that same file, so the plate and the PDF flags link
 * the three steps.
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
import android.view.MenuInflater;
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
import com.itextpdf.text.Element;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web_12_C extends Activity {
	Spinner tipoRichiesta;
	EditText targa;
	Spinner tipoVeicolo;
	TextView Risposta;
	/**
	 * Avvio and flagCondividi start false. FlagFilePDFcreato and Allarme stay null until
	 * SearchStarter sets them to false, and that happens before the export button can become
	 * visible, so the share handler only unboxes FlagFilePDFcreato after a search has run. Avvio
	 * turns true on the first plate edit.
	 */
	Boolean Avvio, flagCondividi = Avvio = false, FlagFilePDFcreato, Allarme;
	Button Ricerca, ExportPdf, buttonCopia;
	ProgressDialog pDialog1;
	SearchTask taskCerca;
	/**
	 * Counts failed attempts of the current search; each new search resets it to 0.
	 */
	int TentativiVisura;
	CustomKeyboard mCustomKeyboard;
	/**
	 * rispostaTotale1HTML mirrors the on-screen result in raw HTML and is read by generatePDF.
	 * TXTtipoVeicolo holds the service's wording for the chosen vehicle type and is reused in the
	 * request and in the PDF header.
	 */
	String ErroreMCTC1, TXTtipoVeicolo = "", rispostaTotale1HTML;
	EditText rispostaTotale1;

	private ValueEventListener mSearchedLocationReferenceListener;
	private DatabaseReference mDatabase;
	AppGlobals glo = new AppGlobals();
	final Context context = this;
	Toast toast;

	/**
	 * Returns true when the package manager has a package with this name; getPackageInfo throws
	 * NameNotFoundException otherwise, and that exception becomes false.
	 */
	public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	/**
	 * Counts how often frase0 occurs in base0. It slides a window of frase0's length across base0
	 * one character at a time and compares each slice, so overlapping matches count too: "aa" in
	 * "aaa" gives 2. When frase0 is longer than base0 the loop never runs and the result is 0.
	 */
	public int contaParole(String frase0, String base0) {
		String parola;
		int contaInstanze = 0, j;
		int k = frase0.length();
		int x = base0.length();
		// j stops at x-k so that substring(j, j+k) never runs past the end of base0.
		for ( j=0; j <= x-k;++j) {
			parola = base0.substring(j, j + k);
			if (parola.equals(frase0))
				contaInstanze++;
		}
		return contaInstanze;
	}

	/**
	 * Until the plate has been edited, back closes the activity at once. After an edit, a press
	 * first hides the custom keyboard if it is showing, and only a press with the keyboard hidden
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		if(!Avvio){
    	finish();
			}
		else{
			if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard(); else finish();
		}
	    return;
	}

	/**
	 * The result views and the copy and export buttons start hidden and appear only after a search
	 * gets past every error check. The custom keyboard is bound to the plate field, and focus
	 * moves from the type spinner to the plate field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web12_c);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The screen is kept on only when the global display setting is enabled.
		if (AppGlobals.AttivoDisplay)getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mDatabase = FirebaseDatabase.getInstance().getReference();

		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia= findViewById(R.id.buttonCopia);
		tipoRichiesta = findViewById(R.id.tipoRichiesta);
		targa = findViewById(R.id.targa);
		tipoVeicolo = findViewById(R.id.tipoVeicolo);
		Risposta = findViewById(R.id.risposta);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);
		ExportPdf.setVisibility(View.GONE);
		buttonCopia.setVisibility(View.GONE);
		rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
		rispostaTotale1.setTextColor(Color.BLACK);
		rispostaTotale1.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		targa.setHint("Targa Veicolo");
		targa.setHintTextColor(Color.LTGRAY);

		// These three labels must match exactly the strings compared in SearchStarter, which maps
		// each one to the service's wording; a label with no match stops the search with a toast.
		ArrayAdapter<String> myAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new
	    		String[]{"AGRICOLA SEMOVENTE ALMENO 2 ASSI","AGRICOLA OPERATRICE","RIMORCHIO AGRICOLO"});
	    	tipoVeicolo.setAdapter(myAdapter3);
	    	tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	    	tipoVeicolo.setFocusableInTouchMode(true);


		// The custom keyboard is tied to the plate field by id; the plate's focus listener shows
		// it, and the other focus changes hide it.
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
		mCustomKeyboard.registerRiceraButton(Ricerca);
		mCustomKeyboard.registerEditText(R.id.targa);

	    	tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

					// Choosing a type moves focus to the plate field, whose focus listener then
					// opens the custom keyboard, so the user goes straight from type to plate.
					targa.requestFocus();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});


	    	tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	            	if (!hasFocus){
	            		tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	            		mCustomKeyboard.hideCustomKeyboard();
	            		}
	            	else {
	            		tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
	            		// On gaining focus the spinner opens its dropdown at once through
	            		// performClick, and the custom keyboard is hidden so it doesn't cover the
	            		// list.
	            		tipoVeicolo.performClick();
	            		mCustomKeyboard.hideCustomKeyboard();
	            	}
	            }
	        });

			targa.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each text change gives a 12 ms vibration as key feedback. Because the
					// upper-casing below calls setText, a lowercase entry fires this watcher
					// twice.
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(12);

					// Once true, onBackPressed hides the keyboard before it finishes the activity.
					Avvio = true;
					String st = s.toString();
					// The cursor is read before setText, which resets the selection, and is
					// restored afterwards so typing continues where it was. setText re-enters this
					// method, but the text is then already upper case, so the second pass changes
					// nothing and the recursion stops. Example: "ab1" becomes "AB1" with the
					// cursor still after the third character.
					int l = targa.getSelectionStart();
					if (!st.equals(st.toUpperCase())) {
						st = st.toUpperCase();
						targa.setText(st);
					}
					targa.setSelection(l);
				}
			});

	    	targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	            	if (!hasFocus){
	            		targa.setBackgroundResource(R.drawable.editlostfocus);
	        			targa.setTextColor(Color.WHITE);
	            		mCustomKeyboard.hideCustomKeyboard();
	            		}
	            	else {
	            		targa.setBackgroundResource(R.drawable.editgotfocus);
	        			targa.setTextColor(Color.BLACK);
	            		// The search button is made unfocusable while the plate is edited. The
	            		// system soft keyboard is hidden before the custom one is shown, so only
	            		// the custom keyboard is on screen.
	            		Ricerca.setFocusable(false);
	            		Ricerca.setFocusableInTouchMode(false);
	            		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            		imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
	            		mCustomKeyboard.showCustomKeyboard(targa);
	            	}
	            }
	        });


			buttonCopia.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		// Copies the plain on-screen result, not its HTML twin, between a fixed title
	        		// and a footer. With no result, only the title and the footer are copied.
	        		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	        		String str = "";
	        		if(!(rispostaTotale1.getText().toString().equals("")))
	            		str = "STORICO EVENTI MACCHNIA AGRICOLA by App Targ@police\n\n" + rispostaTotale1.getText().toString();
	        		else str = "STORICO EVENTI MACCHNIA AGRICOLA by App Targ@police\n\n";
	        		str = str + "\n\n by App Targ@police";

	        		toast = Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP , 0, 220);
					toast.show();
					ClipData clip = ClipData.newPlainText("Clip",str);
                    clipboard.setPrimaryClip(clip);
	        	}
	        });



	    ExportPdf.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Export asks whether to save or share. Save always regenerates the PDF with
	    		// flagCondividi false, so generatePDF ends with the saved-file toast. Share reuses
	    		// the file if this search already produced one; otherwise it sets flagCondividi so
	    		// generatePDF hands the new file straight to CondividiPDF.
	    		LayoutInflater inflater = LayoutInflater.from(Web_12_C.this);
	    		View CondividiPDFdialog = inflater.inflate(R.layout.condividi, null);
	    		Button buttonSalvaPdf = CondividiPDFdialog.findViewById(R.id.salvapdf);
	    		Button buttonCondividi = CondividiPDFdialog.findViewById(R.id.condividipdf);


	    		AlertDialog.Builder condividiDialog = new AlertDialog.Builder(Web_12_C.this);
	            condividiDialog.setTitle("Salva il File o Condividilo");
	            condividiDialog.setView(CondividiPDFdialog);
	            condividiDialog.setCancelable(true);

	            final AlertDialog alertDialog = condividiDialog.create();
	            alertDialog.show();

	            buttonSalvaPdf.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                	alertDialog.dismiss();
	                	flagCondividi = false;
	                	generatePDF();
	                	}
	            });

	            buttonCondividi.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                	// FlagFilePDFcreato is true only when a PDF was completed after the latest
	                	// search, because SearchStarter resets it and CondividiPDF clears it when
	                	// the file has gone missing.
	                	if(FlagFilePDFcreato) {CondividiPDF();}
	                	else {
	                		flagCondividi = true;
	                		generatePDF();
	                		}
	                	alertDialog.dismiss();
	                }
	            });
	    	}
	    });


	    Ricerca.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Each press starts a fresh search; all checks and the task launch happen in
	    		// SearchStarter.
	    		new SearchStarter().open();
	    	}
	    });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_normale, menu);
		return true;
	}

	/**
	 * Any exception from removing the database listener is swallowed, so the rest of onDestroy is
	 * never interrupted by it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        try{mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		}catch (Exception e) {}
    }


	/**
	 * MENU_1 opens the Impostazioni activity and MENU_2 the about dialog; false is returned in
	 * both cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MENU_1:
			Intent I = new Intent(getApplicationContext(), Impostazioni.class);
			startActivity(I);
			break;
		case R.id.MENU_2:
			new InfoDialog().open();
			break;
		}
		return false;
	}

	/**
	 * Shows an about dialog. The version name comes from the package manager and stays blank if
	 * that lookup throws, and Linkify turns the e-mail address in the text into a tappable link.
	 */
	public class InfoDialog {
		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String versionName="";
	        try {
	      	    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	        } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
	        TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023 Example Studio<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@app.example</font><br>"));
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();}});
			dialog.show();}}



	/**
	 * open clears every result, flag and counter left by the previous search before any check
	 * runs, so the previous answer and PDF state don't carry over into the new one even if the new
	 * search is rejected.
	 */
	public class SearchStarter {
		public void open() {
			TentativiVisura = 0;
			FlagFilePDFcreato = false;
			ErroreMCTC1 = "";
			rispostaTotale1HTML = "";
			Allarme = false;
			Risposta.setText("");
			Risposta.setVisibility(View.GONE);
			rispostaTotale1.setText("");
			rispostaTotale1.setVisibility(View.GONE);
			ExportPdf.setVisibility(View.GONE);
			buttonCopia.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
		    mCustomKeyboard.hideCustomKeyboard();

		    // Both credential checks are evaluated, since the non-short-circuit | is used. Either
		    // one being empty stops the search with a toast before any request is built.
		    if( glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) {
				 toast = Toast.makeText(getApplicationContext(),"Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
				 toast.show();
	          return;}

    	  // The plate is copied into glo before the length check. That copy, not the field, is
    	  // what the request, the PDF name and the share path use later, which matters because a
    	  // successful search clears the field.
    	  glo.targaVeicolo = targa.getText().toString();



		   // Turns the spinner label into the service's vehicle-type wording; if TXTtipoVeicolo is
		   // still empty afterwards, no label matched and the search stops.
		   TXTtipoVeicolo = "";
		   if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE ALMENO 2 ASSI"))
			   TXTtipoVeicolo = "MACCHINE AGRICOLE SEMOVENTI MUNITE DI ALMENO 2 ASSI";
		   if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE"))
			   TXTtipoVeicolo = "MACCHINE AGRICOLE OPERATRICI";
		   if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO"))
			   TXTtipoVeicolo = "RIMORCHI AGRICOLI";
		   if (TXTtipoVeicolo.equals("")) {
			   toast = Toast.makeText(getApplicationContext(),"Inserire Tipo Veicolo", Toast.LENGTH_SHORT);
			   toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
			   toast.show();
			   return;}

	      // A plate shorter than four characters is rejected, and focus returns to the field,
	      // which reopens the custom keyboard.
	      if(targa.getText().length()<4){
		   	  toast = Toast.makeText(getApplicationContext(),"Targa troppo corta", Toast.LENGTH_SHORT);
		   	  toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
		   	  toast.show();
		   	  targa.requestFocus();
	      return;}

		   // This dialog stays up through any retries and is dismissed only by ResultAlarm when
		   // the search ends.
		   pDialog1 = new ProgressDialog(Web_12_C.this, R.style.CustomDialog);
		   pDialog1.setMessage("Attendere...");
		   pDialog1.setIndeterminate(false);
		   pDialog1.setCancelable(true);
		   pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		   pDialog1.show();
		   // A task still running from an earlier search is cancelled; per AsyncTask its
		   // onPostExecute then doesn't run, so it can't write into the new result. The new task
		   // runs on the thread pool executor rather than the serial default.
		   if (taskCerca != null) taskCerca.cancel(true);
		   taskCerca = new SearchTask();
		   taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}}



	/**
	 * open ends each search outcome. It dismisses the progress dialog and shows Risposta only if
	 * it holds non-blank text. When Allarme is set, it plays the alert sound, vibrates for one
	 * second, or both, depending on the two global switches. The MediaPlayer releases itself when
	 * playback completes.
	 */
	public class ResultAlarm {
		public void open() {
			pDialog1.dismiss();
			if (Risposta.getText().toString().trim().equals(""))
				Risposta.setVisibility(View.GONE);
			else{
				Risposta.setVisibility(View.VISIBLE);
				}
			if(Allarme & glo.CntrSuona){
				Context context =  getApplicationContext();
				MediaPlayer player = MediaPlayer.create(context, R.raw.alert);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
				player.start();
			}
			if(Allarme & glo.CntrVibra){
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(1000);
			}
		}
	}



    /**
     * doInBackground only builds and sends the request on a worker thread, while onPostExecute
     * interprets the reply on the UI thread and writes to the views. The params are not read: all
     * inputs come from glo and TXTtipoVeicolo, which SearchStarter sets before execute.
     */
    public class SearchTask extends AsyncTask <String,Void,String> {
	    int responseCode = -1;

	    protected String doInBackground (String...params){
		    // credentials and plate are XML-escaped before being put in the SOAP envelope
		    String requesT1, userpass1 = TextUtils.htmlEncode(glo.VisuraMatricola);
	    	// The envelope carries the credentials in a WS-Security UsernameToken header.
	    	// RichiestaAPI supplies the body and closes the envelope, so the two strings form
	    	// valid XML only when joined in this order. The vehicle type goes in unescaped because
	    	// it is one of the three fixed strings chosen in SearchStarter.
	    	String SOAPHeader = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"+userpass1+"</wsse:Username> <wsse:Password>"+TextUtils.htmlEncode(glo.VisuraPassword)+"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
	        String RichiestaAPI = "<inf:storicoEventiMacchinaAgricolaRequest> <inf:login/> <inf:tipoTargaVeicolo> <inf:targaVeicolo> <inf:numeroTarga>"+TextUtils.htmlEncode(glo.targaVeicolo)+"</inf:numeroTarga> </inf:targaVeicolo> <inf:tipoVeicolo>"+TXTtipoVeicolo+"</inf:tipoVeicolo> </inf:tipoTargaVeicolo> <inf:pdf>false</inf:pdf> </inf:storicoEventiMacchinaAgricolaRequest> </soapenv:Body> </soapenv:Envelope>";

	        String urlInfomot = "https://www.ilportaledellautomobilista.it/Info-ws/services/storicoEventiMacchinaAgricola/storicoEventiMacchinaAgricola.wsdl";

	        CredentialCipher crypter = new CredentialCipher();
			String dati = "";
	        try {
	        	// The service address and the SOAP text are packed as url= and query= fields and
	        	// encrypted together with the two global keys; the relay receives only the dati=
	        	// field. If encryption throws, dati stays empty and an empty body is posted.
	        	requesT1 =  crypter.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url="+urlInfomot+"&query="+SOAPHeader+RichiestaAPI);
	        	dati = "dati="+requesT1;
	        } catch (Exception e1) {}

	        // Any failure here, including a timeout, is turned into a reply that starts with the
	        // GROSSO ERRORE marker plus the exception text, and onPostExecute treats that marker
	        // as a retryable failure.
	        try{
	        	// Posts to the relay script on the configured server with 30-second connect and
	        	// read timeouts. The connection manager is shut down in finally, whether the call
	        	// returns or throws.
	        	String urlDati ="http://" + glo.IP_Server + "/TargaPolice/index0.py";
				HttpPost httppost = new HttpPost(urlDati);
	  		    HttpParams httpParams = new BasicHttpParams();
	  		    HttpConnectionParams.setSoTimeout(httpParams, 30000);
	  		    HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
	  		    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
	  		    try {
	            byte[] entityBytes = dati.getBytes(StandardCharsets.UTF_8);
	            httppost.setEntity(new ByteArrayEntity(entityBytes));
	  		    HttpResponse response = httpClient.execute(httppost);
	  		    responseCode = response.getStatusLine().getStatusCode();
	  		    String content = EntityUtils.toString(response.getEntity());
	              return content;
	  		    } finally {httpClient.getConnectionManager().shutdown();}
	  		}catch (Exception e) {return ">GROSSO ERRORE< " + e.toString();}}

		/**
		 * The reply is URL-decoded as UTF-8 before any check. The checks then run in a fixed
		 * order, and the first match decides the outcome: local failure marker, SSL marker,
		 * descrizioneErrore, SOAP fault, unavailability text, codiceErrore, and only then the
		 * event data.
		 */
		protected void onPostExecute(String result) {
	        String TOGLI1;
	        int x,y;
			try {
				  TOGLI1 = URLDecoder.decode(result, "UTF-8");
	              } catch (UnsupportedEncodingException e) {TOGLI1 = result;}

	        Risposta.setBackgroundColor(Color.TRANSPARENT);
	        Risposta.setVisibility(View.VISIBLE);
	        // Each marker failure raises TentativiVisura and starts a new task. After failures 1
	        // to 4 the count is below 5 and the search is retried; the fifth failure shows the
	        // unavailable message and ends the search, so there are at most five attempts.
	        if(TOGLI1.indexOf(">GROSSO ERRORE<",0)>-1){
	        	TentativiVisura++;
	        	if(TentativiVisura <5)
	        		{taskCerca = new SearchTask(); taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}
                else {Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
            	    new ResultAlarm().open();}}
	        else{
		    	// This marker is tested only after the local failure marker has been ruled out, so
		    	// it is matched in the reply body; it gets its own message carrying a code.
		    	if(TOGLI1.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1){
		    		Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
		    		new ResultAlarm().open();}
		    	else{
	            	// x is computed before the tag is known to exist. If the tag is missing,
	            	// indexOf gives -1 and x is just the tag length minus one, so the substring is
	            	// taken only under the presence test that follows.
	            	x = TOGLI1.indexOf("<inf:descrizioneErrore>")+"<inf:descrizioneErrore>".length();
				    y = TOGLI1.indexOf("</inf:descrizioneErrore>",x);
				    if (TOGLI1.indexOf("<inf:descrizioneErrore>")>-1){
				    	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+TOGLI1.substring(x,y).toUpperCase().trim()+"<br>"));
				    	new ResultAlarm().open();}

			        else{
	                    // The fault text is upper-cased first, so the upper-case patterns below
	                    // match whatever the reply's case. Removing the language attribute also
	                    // removes the tag's closing ">". Example: <faultstring xml:lang="en">Bad
	                    // plate</faultstring> becomes <FAULTSTRING BAD PLATE</FAULTSTRING>, and
	                    // the trimmed slice is "BAD PLATE".
	                    if (TOGLI1.indexOf("faultcode",0)>-1){
	                    	TOGLI1 = TOGLI1.toUpperCase();
	                    	TOGLI1 = TOGLI1.replaceAll("XML:LANG=\"EN\">","");
	                    	TOGLI1 = TOGLI1.replaceAll("XML:LANG=\"IT\">","");
	                    	x = TOGLI1.indexOf("<FAULTSTRING",0)+"<FAULTSTRING".length();
	                    	y = TOGLI1.indexOf("</FAULTSTRING",x);
	                    	// y > x, with x above the tag length, means both tags were found in
	                    	// order; a fault without a readable string shows a generic server
	                    	// error. An authentication failure gets a dedicated credentials
	                    	// message instead of the raw text. The replaceFirst drops the ">" left
	                    	// when the tag had no language attribute.
	                    	if (y>x & x>"<FAULTSTRING".length()){
	                    		if (TOGLI1.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1)Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
	                    		else Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+TOGLI1.substring(x,y).replaceFirst("^>", "").trim()+"<br>"));}
	                    	else Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));

	                        new ResultAlarm().open();}

				        else{if (TOGLI1.indexOf("non è momentaneamente disponibile",0)>-1){
					    	 Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					    	 new ResultAlarm().open();}
						     else {
		                         // 18 is the length of "<inf:codiceErrore>", so x > 18 means that
		                         // tag was found at a position above zero, and the closing tag
		                         // must come after it.
		                         x = TOGLI1.indexOf("<inf:codiceErrore>", 0) + 18;
		                         if (TOGLI1.indexOf("</inf:codiceErrore>", x)>x & x>18){
		                        	 Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
		                        	 new ResultAlarm().open();}/////fine if

		                         else{
		                        	 String dato, dato1, dato2, dato3, dato4, dato5, dato6, dato7, dato8, dato9, dato10, datoHTML="";
		                        	 int y1, y2, y3, y4, y5, y6, y7, y8, y9, y10, y11, N, i, pos;
		                        	 DateConverter data = new DateConverter();
		                        	 // Reaching this point means no error was recognised, so the
		                        	 // result views and the copy and export buttons are shown even
		                        	 // when no events follow.
		                        	 buttonCopia.setVisibility(View.VISIBLE);
		                        	 ExportPdf.setVisibility(View.VISIBLE);
		                        	 rispostaTotale1.setVisibility(View.VISIBLE);


////////// STORICO EVENTI //////////////
		                        	 N = contaParole("<inf:eventoVeicolo>", TOGLI1);
		                        	 if (N > 0) {
		                        		 pos = 0;
		                        		 rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>STORICO  EVENTI</font>"));
		                        		 rispostaTotale1HTML = rispostaTotale1HTML +
		                        				 "<font size=4 color=#808000>STORICO  EVENTI</font>";
		                        		 for (i = 1; i <= N; i++) {
		                        			 // pos is moved 15 characters past the start of the
		                        			 // current opening tag, which lands inside the tag, so
		                        			 // the next search from pos skips this event and finds
		                        			 // the next one. The tag characters left at the start
		                        			 // of datoHTML don't affect the field lookups, which
		                        			 // search for whole tags. If no closing tag follows,
		                        			 // the event is treated as empty.
		                        			 pos = TOGLI1.indexOf("<inf:eventoVeicolo>", pos) + 15;
		                        			 y = TOGLI1.indexOf("</inf:eventoVeicolo>", pos);
		                        			 if (y > pos)
		                        				 datoHTML = TOGLI1.substring(pos, y).trim();
		                        			 else
		                        				 datoHTML = "";

		                        			 // Every field uses the same pattern. x is the index
		                        			 // after the opening tag and counts only if it exceeds
		                        			 // the tag length, meaning the tag was found; the
		                        			 // closing tag must come after x. Otherwise the field
		                        			 // is empty and its line is skipped below. Example:
		                        			 // "<inf:tipoEvento> X </inf:tipoEvento>" gives the
		                        			 // slice " X ", trimmed to "X".
		                        			 x = datoHTML.indexOf("<inf:tipoEvento>") + "<inf:tipoEvento>".length();
		                        			 y1 = datoHTML.indexOf("</inf:tipoEvento>", x);
		                        			 if (x > "<inf:tipoEvento>".length() & y1 > x)
		                        				 dato = datoHTML.substring(x, y1).trim();
		                        			 else
		                        				 dato = "";

		                        			 x = datoHTML.indexOf("<inf:causaleEvento>") + "<inf:causaleEvento>".length();
		                        			 y2 = datoHTML.indexOf("</inf:causaleEvento>", x);
		                        			 if (x > "<inf:causaleEvento>".length() & y2 > x)
		                        				 dato1 = datoHTML.substring(x, y2).trim();
		                        			 else
		                        				 dato1 = "";

		                        			 x = datoHTML.indexOf("<inf:operazione>") + "<inf:operazione>".length();
		                        			 y3 = datoHTML.indexOf("</inf:operazione>", x);
		                        			 if (x > "<inf:operazione>".length() & y3 > x)
		                        				 dato2 = datoHTML.substring(x, y3).trim();
		                        			 else
		                        				 dato2 = "";

		                        			 x = datoHTML.indexOf("<inf:ufficioOperativo>") + "<inf:ufficioOperativo>".length();
		                        			 y4 = datoHTML.indexOf("</inf:ufficioOperativo>", x);
		                        			 if (x > "<inf:ufficioOperativo>".length() & y4 > x)
		                        				 dato3 = datoHTML.substring(x, y4).trim();
		                        			 else
		                        				 dato3 = "";

		                        			 x = datoHTML.indexOf("<inf:marcaOperativa>") + "<inf:marcaOperativa>".length();
		                        			 y5 = datoHTML.indexOf("</inf:marcaOperativa>", x);
		                        			 if (x > "<inf:marcaOperativa>".length() & y5 > x)
		                        				 dato4 = datoHTML.substring(x, y5).trim();
		                        			 else
		                        				 dato4 = "";

		                        			 // The three date fields go through
		                        			 // DateConverter.SistemaData before display; the other
		                        			 // fields are shown as trimmed raw text.
		                        			 x = datoHTML.indexOf("<inf:dataMarcaOperativa>") + "<inf:dataMarcaOperativa>".length();
		                        			 y6 = datoHTML.indexOf("</inf:dataMarcaOperativa>", x);
		                        			 if (x > "<inf:dataMarcaOperativa>".length() & y6 > x)
		                        				 dato5 = data.SistemaData(datoHTML.substring(x, y6).trim());
		                        			 else
		                        				 dato5 = "";

		                        			 x = datoHTML.indexOf("<inf:codiceAgenziaOfficina>") + "<inf:codiceAgenziaOfficina>".length();
		                        			 y7 = datoHTML.indexOf("</inf:codiceAgenziaOfficina>", x);
		                        			 if (x > "<inf:codiceAgenziaOfficina>".length() & y7 > x)
		                        				 dato6 = datoHTML.substring(x, y7).trim();
		                        			 else
		                        				 dato6 = "";

		                        			 x = datoHTML.indexOf("<inf:dataRichiesta>") + "<inf:dataRichiesta>".length();
		                        			 y8 = datoHTML.indexOf("</inf:dataRichiesta>", x);
		                        			 if (x > "<inf:dataRichiesta>".length() & y8 > x)
		                        				 dato7 = data.SistemaData(datoHTML.substring(x, y8).trim());
		                        			 else
		                        				 dato7 = "";

		                        			 x = datoHTML.indexOf("<inf:dataEmissione>") + "<inf:dataEmissione>".length();
		                        			 y9 = datoHTML.indexOf("</inf:dataEmissione>", x);
		                        			 if (x > "<inf:dataEmissione>".length() & y9 > x)
		                        				 dato8 = data.SistemaData(datoHTML.substring(x, y9).trim());
		                        			 else
		                        				 dato8 = "";

		                        			 x = datoHTML.indexOf("<inf:numeroCartaCircolazione>") + "<inf:numeroCartaCircolazione>".length();
		                        			 y10 = datoHTML.indexOf("</inf:numeroCartaCircolazione>", x);
		                        			 if (x > "<inf:numeroCartaCircolazione>".length() & y10 > x)
		                        				 dato9 = datoHTML.substring(x, y10).trim();
		                        			 else
		                        				 dato9 = "";

		                        			 x = datoHTML.indexOf("<inf:codAntifalsificazione>") + "<inf:codAntifalsificazione>".length();
		                        			 y11 = datoHTML.indexOf("</inf:codAntifalsificazione>", x);
		                        			 if (x > "<inf:codAntifalsificazione>".length() & y11 > x)
		                        				 dato10 = datoHTML.substring(x, y11).trim();
		                        			 else
		                        				 dato10 = "";

		                        			 // Each event writes a numbered heading to the view
		                        			 // and to rispostaTotale1HTML, then one line for each
		                        			 // non-empty field, so the PDF follows the screen
		                        			 // content. The view receives Html.fromHtml output,
		                        			 // while the PDF string keeps the raw tags for
		                        			 // HTMLWorker.
		                        			 rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>dato n°" + i)); // dato N° i
		                        			 rispostaTotale1HTML = rispostaTotale1HTML +
		                        					 "<br><br><font size 3 color=#C000C0>dato n°" + i + "</font>";

		                        			 if (dato != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>" + dato)); // Tipo Evento
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Evento: " +
		                        						 dato;
		                        			 }
		                        			 if (dato1 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Causale Evento: <b>" + dato1)); // Causale Evento
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Evento: " +
		                        						 dato1;
		                        			 }
		                        			 if (dato2 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Operazione: <b>" + dato2)); // Operazione
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Operazione: " +
		                        						 dato2;
		                        			 }
		                        			 if (dato3 != "") {
		                        				 rispostaTotale1.append(
		                        						 Html.fromHtml("<br>Ufficio Operativo: <b>" + dato3)); // Ufficio Operativo
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Operativo: " +
		                        						 dato3;
		                        			 }
		                        			 if (dato4 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>marcaOperativa: <b>" + dato4)); // Marca Operativa
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>marcaOperativa: " +
		                        						 dato4;
		                        			 }
		                        			 if (dato5 != "") {
		                        				 rispostaTotale1.append(
		                        						 Html.fromHtml("<br>Data Marca Operativa: <b>" + dato5)); // Data Marca Operativa
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Marca Operativa: " +
		                        						 dato5;
		                        			 }
		                        			 if (dato6 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml(
		                        						 "<br>Codice Agenzia Officina: <b>" + dato6)); // Codice Agenzia Officina
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Agenzia Officina: "
		                        						 + dato6;
		                        			 }
		                        			 if (dato7 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dato7)); // Data Richiesta
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + dato7;
		                        			 }
		                        			 if (dato8 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dato8));
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + dato8;
		                        			 }
		                        			 if (dato9 != "") {
		                        				 rispostaTotale1.append(Html
		                        						 .fromHtml("<br>Numero Carta Circolazione: <b>" + dato9));
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: "
		                        						 + dato9;
		                        			 }
		                        			 if (dato10 != "") {
		                        				 rispostaTotale1.append(Html.fromHtml("<br>Cod Anti Falsificazione: <b>" + dato10));
		                        				 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Anti Falsificazione: "
		                        						 + dato10;
		                        			 }
		                        		 }///////fine for (1,2...N)
		                        	 } /////////// fine  if(N>0)



		                        	 // Clearing the plate field doesn't affect the export, because
		                        	 // the PDF name and the share path use glo.targaVeicolo. The
		                        	 // change also fires the plate's text watcher.
		                        	 targa.setText("");
					                 new ResultAlarm().open();
                                 }///// fine else if (TOGLI1.indexOf("</inf:codiceErrore>", x) > x)
                               }////fine else if (TOGLI1.indexOf("non è momentaneamente disponibile",0)>-1)
				             }//fine else if (TOGLI1.indexOf("faultcode",0)>-1)
				          }//fine else if(TOGLI1.indexOf("<inf:descrizioneErrore>")>-1)
			           }//fine else if(TOGLI1.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1)
			        }//Fine else if(TOGLI1.indexOf(">GROSSO ERRORE<",0)>-1)
		         }
    }



	/**
	 * Builds the PDF in the app folder under the plate's name: logo, app title, service heading, a
	 * plate and vehicle-type line, then rispostaTotale1HTML, all written through iText.
	 * FlagFilePDFcreato becomes true only after the document and the stream are closed, so a share
	 * after a failed build regenerates the file.
	 */
	private void generatePDF()
			{Document document = new Document();
	         File folder = new AppDirectory().Directory(this);
	         OutputStream outputReport = null;
	         try {
	        	 File fileReport = new File(folder, glo.targaVeicolo + "-Agricola_Eventi.pdf");
	        	 outputReport = new FileOutputStream(fileReport);

		         PdfWriter.getInstance(document, outputReport);
		         document.open();

		         HTMLWorker htmlWorker = new HTMLWorker(document);

		    	 ByteArrayOutputStream bos = new ByteArrayOutputStream();
			     // The logo resource is decoded and re-encoded as PNG bytes so it can be handed to
			     // iText as raw image data.
			     Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			     bmp.compress(Bitmap.CompressFormat.PNG, 100 , bos);
			     byte[] data = bos.toByteArray();
			     Image imagePNG = Image.getInstance(data);
			     imagePNG.setAlignment(Element.ALIGN_CENTER);
		         document.add(imagePNG);

		         String str = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
		         htmlWorker.parse(new StringReader(str));

		    	 str = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - STORICO EVENTI MACCHINA AGRICOLA</font></DIV>";
		         htmlWorker.parse(new StringReader(str));

		    	 str = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>TARGA: "+glo.targaVeicolo+" Tipo Veicolo: "+TXTtipoVeicolo+"</font></DIV><br><br>";
		         htmlWorker.parse(new StringReader(str));

		         str = rispostaTotale1HTML;
		         htmlWorker.parse(new StringReader(str));

		         // Closing the document writes the PDF's final structure; only after that is the
		         // file complete and the flag set.
		         document.close();
		         outputReport.close();
		         FlagFilePDFcreato=true;
		         // When sharing, the new file goes straight to CondividiPDF. Otherwise
		         // write-storage permission is requested. That request is asynchronous, so the
		         // check right after it sees only the current state, and if permission isn't
		         // granted the method returns without the saved-file toast.
		         if(flagCondividi)CondividiPDF();
		         else
		         {
		         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		         {if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                  }
                  else return;
		         }
		         toast = Toast.makeText(getApplicationContext(),"File salvato in: " + folder, Toast.LENGTH_SHORT);
		 		 toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
		 		 toast.show();
		         }}
		     catch (Exception e)
		     {Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		    	 // On failure the stream is closed and, unless the file had already been
		    	 // completed, the partial file is deleted, so CondividiPDF won't find a broken
		    	 // file. The permission request is then repeated.
		    	 if (outputReport != null) {
		    		 try { outputReport.close(); } catch (Exception e2) {}
		    		 if (!FlagFilePDFcreato) new File(folder, glo.targaVeicolo + "-Agricola_Eventi.pdf").delete();
		    	 }
		    	 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		    	 {if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                  }
                  else return;
		         }
		         }}

		/**
		 * Rebuilds the path from the app folder and glo.targaVeicolo, the same name generatePDF
		 * used. A missing file clears FlagFilePDFcreato, so the next share press regenerates it.
		 */
		private void CondividiPDF(){
		Intent share;
		 File folder = new AppDirectory().Directory(this);
		 File fileReport = new File(folder + "/" + glo.targaVeicolo+"-Agricola_Eventi.pdf");
		 if (!fileReport.exists())
		     {Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
		       FlagFilePDFcreato=false;}

			else
			   {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				  {share = new Intent(Intent.ACTION_SEND);
		           Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(fileReport)));
		           share.setType("application/pdf");
		           share.putExtra(Intent.EXTRA_STREAM, contentUri);
				   share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		           Intent shareIntent = Intent.createChooser(share,"Condividi");
				   shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           startActivity(shareIntent);
				  }

			     else {
			          share = new Intent(Intent.ACTION_SEND);
			          share.setType("application/pdf");
			          share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(fileReport))));
			          startActivity(Intent.createChooser(share, "Condividi"));
			         }
			   }
		}//////////CondividiPDF()
	}

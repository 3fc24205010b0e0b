/*
 * Provides a lookup screen for the owner and holder of a foreign-registered vehicle. The user
 * enters one or two plate parts, a foreign state, an infraction type and an optional reference
 * date. The Ricerca handler checks these and copies them into static fields; SearchTask reads
 * those fields to build a SOAP envelope, passes it through CredentialCipher and posts it on a
 * worker thread. On the UI thread the reply is read with plain string searches: errors go to the
 * Risposta view, and found vehicles fill text3 and, in parallel, the HTML string testoEsportPDF.
 * That string is stored through ControlliDatabase and later turned into a PDF by generatePDF,
 * which CondividiPDF can share; ResultPresenter closes the progress dialog once Fine1 and Fine2
 * are both true.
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
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.FontFactoryImp;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

//VISURA ESTERO
	public class Web6_F extends Activity { 
	    Button buttonCopia, buttonOK, nuovaRicerca, ricerca, Help, buttonPdf;
	    Spinner statoEsteroTarga, tipoInfrazione;
	    EditText targaA, targaB, dataRiferimento;
	    /**
	     * These are static, so every instance of the activity shares them and they outlive it. The
	     * Ricerca handler writes the plate parts, the state label, the infraction description and
	     * code, and the date strings here. SearchTask reads them on each attempt, including
	     * automatic retries, and generatePDF and CondividiPDF build the file name from targaA1 and
	     * targaB1. A change to one of these values between a search and a PDF export therefore
	     * changes which file is written or looked up.
	     */
	    static String ErroreMCTC1, tipoInfrazione1, tipoInfrazione2, testoDataRiferimento = "", dataRiferimento1 = "", testoDataRiferimento1 = "", targaA1,
				nomeStatoEucaris ="", targaB1;
	    TextView text2, text3,textViewRiferimento, Risposta;
	    LinearLayout LinearLayout0, linearLayoutNuovaRicerca, linearLayoutDati;
	    /**
	     * Two keyboards drive the input: mCustomKeyboard serves both plate fields, and
	     * NumCustomKeyboard serves the date field. The focus listeners below show one and hide the
	     * other, and onBackPressed asks both whether they are visible.
	     */
	    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
		/**
		 * Created by each press of Ricerca and dismissed only in ResultPresenter, so it stays on
		 * screen through the automatic retries in onPostExecute.
		 */
		ProgressDialog pDialog1;
		/**
		 * Holds the SearchTask currently in flight. A new search cancels the previous one first,
		 * and a retry stores its fresh task here so that a later search can cancel it too.
		 */
		SearchTask taskCerca;
	    /**
	     * These are boxed Booleans. Fine1, Fine2, Allarme and FlagFilePDFcreato stay null until
	     * the Ricerca handler assigns them, so the code that unboxes them assumes a search has
	     * started. Avvio becomes true at the first change in any watched text field.
	     * RicercaAvviata becomes true once a reply gets past every error check. FlagFilePDFcreato
	     * records whether the PDF for the current search has already been written.
	     */
	    Boolean Fine1, Fine2, Allarme, RicercaAvviata = false, FlagFilePDFcreato, Avvio = false;
	    Toast toast;
		/**
		 * Counts failed transport attempts for the current search. The Ricerca handler resets it
		 * to 0, and onPostExecute increments it on each marked failure and stops retrying when it
		 * reaches 5.
		 */
		int TentativiVisura;
		/**
		 * Read by generatePDF after the file is written. When true it calls CondividiPDF to open
		 * the share chooser; when false it only shows a toast with the folder. The PDF dialog sets
		 * it before each generatePDF call.
		 */
		Boolean flagCondividi = false;
	    /**
	     * Settings and credential holder read for instance-level values: the passwords, the two
	     * key strings used for the request, the keep-screen-on flag and the sound and vibration
	     * choices. Other settings are read as static AppGlobals members.
	     */
	    AppGlobals glo= new AppGlobals();
		/**
		 * Provides CrossBorder, the labels shown in the state spinner, and CrossBorderCod, the
		 * codes read by the same spinner position in the Ricerca handler. The two arrays must stay
		 * aligned index by index, or the request would carry the wrong RecipientCountry.
		 */
		EucarisData eucaris= new EucarisData();
		final Context context = this;
		/**
		 * testoEsportPDF collects, as HTML fragments, the same vehicle, owner and holder lines
		 * that are shown in text3. The Ricerca handler empties it before each search. It becomes
		 * the PDF body and is also stored with the lookup in the local database.
		 */
		String testoEsportPDF, TestoListaVeicoli="";

		/**
		 * Builds the input screen: it binds the views, shows only the input panel, sets hints and
		 * colours, attaches the two custom keyboards, fills both spinners, puts today's date in
		 * the date field and registers every listener. The date text is set before its TextWatcher
		 * is registered, so that this programmatic setText does not vibrate or set Avvio. Avvio
		 * therefore stays false at start-up, which keeps the infraction dropdown from opening
		 * during the first spinner callbacks.
		 */
		@Override
	    protected void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        // The layout must be inflated before any findViewById call below; those lookups would
	        // otherwise return null.
	        setContentView(R.layout.web6_f); 
	        // Cleared at creation so that a state code left from an earlier use of this screen is
	        // not sent before the user picks a state here.
	        glo.CodiceStatoEstero="";
	        // blocca l'orientamento dello schermo
	  		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); 
	  		// When the setting glo.AttivoDisplay is on, the window keeps the screen lit while this
	  		// activity is shown.
	  		if (glo.AttivoDisplay)  {
				// impedisce oscuramento dello schermo 
				getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  }
	  		
	        LinearLayout0 = findViewById(R.id.LinearLayout0);
	        linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
	        linearLayoutDati = findViewById(R.id.linearLayoutDati);
	        
	        text2 = findViewById(R.id.text2);
	        text3 = findViewById(R.id.text3);
	        textViewRiferimento = findViewById(R.id.textViewRiferimento);
	        buttonOK = findViewById(R.id.buttonOK);
	        buttonCopia = findViewById(R.id.buttonCopia);
	        buttonPdf = findViewById(R.id.buttonPdf);
	        ricerca = findViewById(R.id.Ricerca);
	        nuovaRicerca = findViewById(R.id.nuovaRicerca);
	        Help = findViewById(R.id.Help);
	        targaA = findViewById(R.id.TargaA);
	        targaB = findViewById(R.id.TargaB);
	        dataRiferimento = findViewById(R.id.dataRiferimento);
	        statoEsteroTarga = findViewById(R.id.StatoEsteroTarga);
	        tipoInfrazione = findViewById(R.id.TipoInfrazione);
	        
	        Risposta = findViewById(R.id.risposta);
	        // Starting layout: the input panel is visible, while the data panel, the new-search
	        // bar and the response text stay hidden until a search returns.
	        LinearLayout0.setVisibility(View.VISIBLE);
	        linearLayoutDati.setVisibility(View.GONE);
	        linearLayoutNuovaRicerca.setVisibility(View.GONE);
	        Risposta.setVisibility(View.GONE); 
	        Risposta.setBackgroundColor(Color.TRANSPARENT);
	        
			// Focus is requested before any focus listener exists, so the focused styling is
			// applied by hand here. The listener registered later only handles the focus changes
			// that follow.
			targaA.requestFocus();
			targaA.setBackgroundResource(R.drawable.editgotfocus);
			targaA.setTextColor(Color.BLACK); 
			targaA.setSingleLine(true);
			targaA.setLines(1);
			targaA.setHintTextColor(Color.LTGRAY);
			targaA.setHint("1\u00B0 parte");
			
			targaB.setHint("2\u00B0 parte");
    	    targaB.setHintTextColor(Color.LTGRAY);
    	    
    	    dataRiferimento.setHint("Data riferim.");
    	    // White text is the unfocused style of the date field, because the date field starts
    	    // without focus; its focus listener switches it to black when it is selected.
    	    dataRiferimento.setTextColor(Color.WHITE);
			dataRiferimento.setHintTextColor(Color.LTGRAY);
			
	        // The plate keyboard is tied to both plate EditTexts by their ids. Both keyboards are
	        // also given the Ricerca button through registerRiceraButton.
	        mCustomKeyboard = new CustomKeyboard( this, R.id.keyboardview, R.xml.keytargaestera);  
	        mCustomKeyboard.registerEditText(R.id.TargaA);
	        mCustomKeyboard.registerEditText(R.id.TargaB); 
	        
	        mCustomKeyboard.registerRiceraButton(ricerca);
	        	        
	        NumCustomKeyboard = new CustomKeyboard(this,R.id.keyboardview1, R.xml.keynumericaodierna);
	        NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
	        NumCustomKeyboard.registerRiceraButton(ricerca);
	        
	        // adattatore per Spinner statoEsteroTarga
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, eucaris.CrossBorder);
		    // nuovaRicerca resets this spinner to position 0, and the Ricerca handler refuses any
		    // position whose CrossBorderCod entry is empty. The dropdown item layout is the
		    // platform's standard one.
		    statoEsteroTarga.setAdapter(adapter);
		    statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
		    // Making the spinner focusable in touch mode lets a tap give it focus, which its focus
		    // listener turns into opening the dropdown.
		    statoEsteroTarga.setFocusableInTouchMode(true);
		    
			 // Spinner Tipo infrazione di un determinato CrossBorder
			    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[] {"MANCATO USO DELLA CINTURA DI SICUREZZA","USO DI CELLULARE DURANTE LA GUIDA",
						   "CIRCOLAZIONE SU UNA CORSIA VIETATA", "ECCESSO DI VELOCIT\u00C0", 
						   "PASSAGGIO CON SEMAFORO ROSSO", "MANCATO USO DEL CASCO PROTETTIVO",
						   "GUIDA IN STATO DI EBBREZZA", "GUIDA SOTTO INFLUSSO DI SOSTANZE STUPEFACENTI"});
			    // The eight labels must match, character for character, the strings tested in the
			    // Ricerca handler. That handler maps each label to an English description and a
			    // case code by string comparison, so a renamed label would leave the previous
			    // search's pair in place.
			    tipoInfrazione.setAdapter(adapter1);
			    tipoInfrazione.setBackgroundResource(R.drawable.editlostfocus);
			    tipoInfrazione.setFocusableInTouchMode(true);
			  
		    
	        // Today's date in dd/MM/yyyy, which meets the checks the Ricerca handler applies when
	        // the date field is enabled: a length of 10 with slashes at indexes 2 and 5.
	        Date currentTime = Calendar.getInstance().getTime();	        
	        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
			String formattedDate = s.format(currentTime); 
	        dataRiferimento.setText(formattedDate); // Imposta data odierna
	        
	        // Opens the plate keyboard at once on the first field so input can start without a
	        // tap. The second requestFocus below gives targaA focus after the spinners are set up.
	        mCustomKeyboard.showCustomKeyboard( targaA );
	        
	        targaA.requestFocus();
	        
	        
		  // pulsante HELP
	    	Help.setOnClickListener(new View.OnClickListener() {
	    		// Shows a dialog explaining how to split a plate across the two fields. A German
	    		// plate is split into a city or district part and the rest; an Austrian plate and
	    		// all other plates go entirely in the first field. Exceptions from show and
	    		// dismiss are swallowed, so a dialog that cannot be attached to the window does
	    		// not crash the screen.
	    		public void onClick(View v) {
				final Dialog dialogTargheEucaris = new Dialog(context);
		    	  dialogTargheEucaris.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	  dialogTargheEucaris.setContentView(R.layout.help_targhe_eucaris);
		    	  dialogTargheEucaris.setCancelable(true);	    	  
		    	  try{ dialogTargheEucaris.show();
		    	  } catch(Exception e){;}
	    	  final Button okDialogButton = dialogTargheEucaris.findViewById(R.id.ok);
	    	  final TextView textTarghe = dialogTargheEucaris.findViewById(R.id.textTarghe);
	    	  textTarghe.setText("");
	    	  textTarghe.append(Html.fromHtml("<b><font color=#808000>GERMANIA</b></font><small><br>(prima parte: citt\u00e0/circondario) M<br>(seconda parte: il resto) A0000<br><br>"));
	    	  textTarghe.append(Html.fromHtml("<b><font color=#808000>AUSTRIA</b></font><small><br>(prima parte) A-000AA<br><br>"));
	    	  textTarghe.append(Html.fromHtml("<b><font color=#808000>ALTRI STATI</b></font><small><br>(prima parte)Tutta la targa<br><br>"));
	    	  okDialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{dialogTargheEucaris.dismiss();
					}catch(Exception e){;}						
				}
	    	  });	    	  
	    } });
      
	        	        	       	       
	        //pulsante buttonOK
			buttonOK.setOnClickListener(new View.OnClickListener() {
				// Leaves the data panel and shows the input panel. The performClick on
				// nuovaRicerca then resets the spinners and fields and hides the new-search bar
				// again, so the net result is an empty input form.
				public void onClick(View v) {
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					LinearLayout0.setVisibility(View.VISIBLE);
		        	linearLayoutDati.setVisibility(View.GONE);
					nuovaRicerca.performClick();
	        	}});
			
			//pulsante buttonCopia
			buttonCopia.setOnClickListener(new View.OnClickListener() {
					// Copies the plain text of text3, the displayed result, between a fixed
					// heading and a fixed footer. When text3 is empty, only the heading and footer
					// reach the clipboard. The toast is shown before the clip is set; both happen
					// in the same click.
					public void onClick(View v) {					
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				        ClipData clip = null;
				        String intestazione = "";
				        if (!text3.getText().toString().equals("")){
				        	intestazione = "DIRETTIVA CROSS BORDER  by App Targ@police\n\n"+text3.getText().toString();}
						else {intestazione = "DIRETTIVA CROSS BORDER  by App Targ@police\n\n";}
						intestazione=intestazione+"\n\n by App Targ@police"; 
						
						toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 220);
						toast.show(); 				
						
				        clip = ClipData.newPlainText("Clip", intestazione);				        
				        clipboard.setPrimaryClip(clip);}});		

			buttonPdf.setOnClickListener(new View.OnClickListener() { //pulsante buttonPdf
				// Offers two choices: save or share. Save always writes the file again. Share
				// reuses the existing file when FlagFilePDFcreato says it was already written for
				// this search; otherwise it sets flagCondividi so that generatePDF calls
				// CondividiPDF itself after writing. The flag is unboxed here, so this relies on
				// the Ricerca handler having assigned it.
				public void onClick(View v) {
					LayoutInflater inflater = LayoutInflater.from(Web6_F.this);
		            View view = inflater.inflate(R.layout.condividi, null);
		            final Button salvaPdf = view.findViewById(R.id.salvapdf);
		            final Button condividiPdf = view.findViewById(R.id.condividipdf);
		            AlertDialog.Builder builder = new AlertDialog.Builder(Web6_F.this);
		            builder.setTitle("Salva il File o Condividilo");
		            builder.setView(view);
		            builder.setCancelable(true);
		            final AlertDialog dialog = builder.create();
		            dialog.show();
		            salvaPdf.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Cleared so that a share requested earlier does not make this save
							// open the chooser.
							flagCondividi=false;							 
							generatePDF();
						}});
		            condividiPdf.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {							 
							// For a first share, the dialog is dismissed only after generatePDF
							// returns. generatePDF writes the file on the UI thread, so the dialog
							// stays up while the PDF is built.
							if (!FlagFilePDFcreato) {
								flagCondividi=true;
								generatePDF();}
							else {CondividiPDF();}
							dialog.dismiss();  }});
                  
				}});

			// listener per targaA
			targaA.addTextChangedListener(new TextWatcher() {
				// Runs after every edit of the first plate part. It gives 12 ms of vibration as
				// key feedback, marks Avvio and forces upper case. The setText inside re-enters
				// this method once; the second pass finds the text already upper case and stops,
				// so a converted letter vibrates twice. The caret position is read before setText
				// and restored afterwards, because setText would move the caret. Example: typing b
				// after A gives Ab, which becomes AB with the caret kept at 2.
				@Override
				public void afterTextChanged(Editable s) { 
					Vibrator vibrator = (Vibrator) Web6_F.this.getSystemService(Context.VIBRATOR_SERVICE);
				    vibrator.vibrate(12);
				    Avvio=true;
				    String Testo = s.toString();					
  					int cursorPosition = targaA.getSelectionStart();  					
  					if (!Testo.equals(Testo.toUpperCase())) { 
  						Testo = Testo.toUpperCase();   
  						targaA.setText(Testo); } // setta la TargaA tutta in maiuscolo 
  					targaA.setSelection(cursorPosition);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			// listener per targaA 
			targaA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				// On focus loss the field gets the unfocused style and the plate keyboard is
				// hidden. On focus gain it gets the focused style, the Ricerca button is taken out
				// of focus handling, the system soft keyboard is hidden so only the custom one
				// shows, and the custom keyboard opens on this field.
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {	
						targaA.setBackgroundResource(R.drawable.editlostfocus);
						targaA.setTextColor(Color.WHITE);
						mCustomKeyboard.hideCustomKeyboard();}					
					else    {
						targaA.setBackgroundResource(R.drawable.editgotfocus);
						targaA.setTextColor(Color.BLACK); 
						ricerca.setFocusable(false);
						ricerca.setFocusableInTouchMode(false);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    					imm.hideSoftInputFromWindow(targaA.getWindowToken(),0);
						mCustomKeyboard.showCustomKeyboard(targaA);				
						};}});	
			
			// listener per targaB
			targaB.addTextChangedListener(new TextWatcher() {
				// Same upper-casing watcher as on the first plate part, applied to the second
				// part. It shares the Avvio flag and the double vibration when letters are
				// converted.
				@Override
				public void afterTextChanged(Editable s) { 
					Vibrator vibrator = (Vibrator) Web6_F.this.getSystemService(Context.VIBRATOR_SERVICE);
				    vibrator.vibrate(12);
				    Avvio=true;
				    String Testo = s.toString();					
  					int cursorPosition = targaB.getSelectionStart();  					
  					if (!Testo.equals(Testo.toUpperCase())) { 
  						Testo = Testo.toUpperCase();   
  						targaB.setText(Testo); } // setta la TargaB tutta in maiuscolo 
  					targaB.setSelection(cursorPosition);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			// listener focus per targaB 
			targaB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				// Same focus handling as the first plate part; both fields use the one
				// mCustomKeyboard, which is re-targeted to whichever field gains focus.
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {	
							targaB.setBackgroundResource(R.drawable.editlostfocus);
							targaB.setTextColor(Color.WHITE);
				     	mCustomKeyboard.hideCustomKeyboard();}					
					else    {
							targaB.setBackgroundResource(R.drawable.editgotfocus);
							targaB.setTextColor(Color.BLACK); 
							ricerca.setFocusable(false);
							ricerca.setFocusableInTouchMode(false);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    					imm.hideSoftInputFromWindow(targaB.getWindowToken(),0);
							mCustomKeyboard.showCustomKeyboard(targaB);				
							};}});		 
			
			// listener focus per statoEsteroTarga		 
			statoEsteroTarga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				// Giving focus to the state spinner opens its dropdown through performClick, and
				// any exception is ignored. Losing focus hides the plate keyboard, which may still
				// be open from the plate fields.
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
											
							statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
				     	mCustomKeyboard.hideCustomKeyboard();}					
					else    {
							statoEsteroTarga.setBackgroundResource(R.drawable.editgotfocus);
							try{statoEsteroTarga.performClick();}
							catch(Exception e){;}
							};}});
			// listener per statoEsteroTarga			 
			statoEsteroTarga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// After a state is chosen, focus moves to the infraction spinner. Android also calls
			// onItemSelected on the first layout and after a setSelection that changes the
			// position. Those calls start the focus chain state, then infraction, then targaA,
			// without any user action.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			tipoInfrazione.requestFocus();}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}});
		
			// listener per data riferimento
			dataRiferimento.addTextChangedListener(new TextWatcher() {
				// The date field uses the same upper-casing watcher. Digits and slashes are
				// unchanged by toUpperCase, so here it only vibrates and sets Avvio.
				@Override
				public void afterTextChanged(Editable s) { 
					Vibrator vibrator = (Vibrator) Web6_F.this.getSystemService(Context.VIBRATOR_SERVICE);
				    vibrator.vibrate(12);
				    Avvio=true;
				    String Testo = s.toString();					
  					int cursorPosition = dataRiferimento.getSelectionStart();  					
  					if (!Testo.equals(Testo.toUpperCase())) { 
  						Testo = Testo.toUpperCase();   
  						dataRiferimento.setText(Testo); } // setta la dataRiferimento tutta in maiuscolo 
  					dataRiferimento.setSelection(cursorPosition);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
			// listener per data riferimento
			 dataRiferimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						// Gaining focus opens the numeric keyboard and closes the plate keyboard,
						// so only one custom keyboard is ever up for this field. Losing focus
						// hides both.
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {	
									dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
			        				dataRiferimento.setTextColor(Color.WHITE);					    
									 NumCustomKeyboard.hideCustomKeyboard();
									 mCustomKeyboard.hideCustomKeyboard();}					
							else    {
									dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
									dataRiferimento.setTextColor(Color.BLACK);	
									ricerca.setFocusable(false);
									ricerca.setFocusableInTouchMode(false);
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    					imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(),0);
								    NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
								     mCustomKeyboard.hideCustomKeyboard();
								   };}});	 
			
			//listener per TipoInfrazione
			tipoInfrazione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Picking an infraction sends focus back to the first plate field. This closes the
			// chain state, then infraction, then plate, which also runs once at start-up from the
			// automatic selection callbacks.
			@Override
			public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
				targaA.requestFocus();	}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}});

		// listener per tipoInfrazione
		tipoInfrazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		// The infraction dropdown opens on focus only after something was typed (Avvio) or a
		// search has completed (RicercaAvviata). At start-up both are false, so the automatic
		// focus chain only restyles the spinner without popping its list. The single bar is a
		// non-short-circuit OR, and both flags already have values here.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {	
					tipoInfrazione.setBackgroundResource(R.drawable.editlostfocus);				     
					mCustomKeyboard.hideCustomKeyboard();}					
			else    {
					tipoInfrazione.setBackgroundResource(R.drawable.editgotfocus);
					if (Avvio | RicercaAvviata) {  
						try{tipoInfrazione.performClick();}
						catch(Exception e){;}					
					}; 
					};}});
	        

			   // pulsante nuovaRicerca
			   nuovaRicerca.setOnClickListener(new View.OnClickListener() {
				   // Resets the screen for a new lookup: both spinners go to position 0, the
				   // result text is cleared, RicercaAvviata goes back to false, the input panel is
				   // shown and both plate fields are emptied. setSelection can fire onItemSelected
				   // and move focus along the spinner chain before targaA finally takes it.
				   public void onClick(View v) {
					   statoEsteroTarga.setSelection(0); 
					   tipoInfrazione.setSelection(0);
					   RicercaAvviata = false;  
					   TestoListaVeicoli="";
					   Risposta.setText("");
					   Risposta.setVisibility(View.GONE); 
					   LinearLayout0.setVisibility(View.VISIBLE);
	        		   linearLayoutNuovaRicerca.setVisibility(View.GONE);
					   linearLayoutDati.setVisibility(View.GONE); 
					   // Clearing the plate fields goes through their TextWatchers, which vibrate
					   // and set Avvio even though the user typed nothing.
					   targaA.setText("");
					   targaB.setText("");
					   mCustomKeyboard.hideCustomKeyboard();
					   targaA.requestFocus();  }});
	        
	           //pulsante Ricerca
	        	ricerca.setOnClickListener(new View.OnClickListener() {	        		
	        		// Checks the input, copies it into the static fields that SearchTask reads,
	        		// and starts the task. Each failed check shows a toast, focuses the field at
	        		// fault and returns before any network work. It first clears the state of the
	        		// previous search: the PDF flag, the retry counter, the result views and the
	        		// export HTML. It also sets testoDataRiferimento1 to today, so the PDF header
	        		// has a date even when the date field is hidden.
	        		public void onClick(View v) {
	        			FlagFilePDFcreato = false;
	        			TentativiVisura=0;
						ErroreMCTC1 ="";
						testoEsportPDF ="";
						Risposta.setText("");
						Risposta.setVisibility(View.GONE);
	        			text2.setText("");
	        			text3.setText("");
	        			Risposta.setText("");
	        			Risposta.setVisibility(View.GONE);	        			
	        			testoDataRiferimento ="";
	        			testoDataRiferimento1 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mCustomKeyboard.hideCustomKeyboard();
						NumCustomKeyboard.hideCustomKeyboard();
								        			
	        			// AppGlobals.CheckC selects the credential set: 1 needs PuntiMatricola and
	        			// glo.PuntiPassword, and 0 needs VisuraMatricola and glo.VisuraPassword.
	        			// The single bar evaluates both equals calls, so both strings must be
	        			// non-null. For any other CheckC value neither check runs.
	        			if (AppGlobals.CheckC==1){ // Punti Vendita
	        				if (AppGlobals.PuntiMatricola.equals("")|glo.PuntiPassword.equals("")){
	        					toast = Toast.makeText(getApplicationContext(), "Credenziali PATMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();	        			
								return;}
	        			}
	        			else if (AppGlobals.CheckC==0){ 
	        				if (AppGlobals.VisuraMatricola.equals("")|glo.VisuraPassword.equals("")){
	        					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
	        					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        					toast.show();	        			
	        					return;}
	        			}
	        			// CONTROLLI			
	        			if (targaA.getText().toString().trim().equals("")) { 
							 toast = Toast.makeText(getApplicationContext(), "Inserire la prima parte della TARGA", Toast.LENGTH_SHORT);
		        			 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		        			 toast.show();
		        			 targaA.requestFocus();
							 return;}
						
						// The spinner position indexes CrossBorderCod in step with CrossBorder. An
						// empty code counts as no state chosen, and the label is kept in
						// nomeStatoEucaris for the database record.
						glo.CodiceStatoEstero=eucaris.CrossBorderCod[statoEsteroTarga.getSelectedItemPosition()];
	        			nomeStatoEucaris=statoEsteroTarga.getSelectedItem().toString();
	        			if (glo.CodiceStatoEstero.equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero", Toast.LENGTH_SHORT);
		        			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		        			toast.show();
							statoEsteroTarga.requestFocus();
	        				return;}
							
						// Runs only when the date field is enabled in the settings. The text must
						// be at least 10 characters long with a slash at indexes 2 and 5; the
						// other characters are taken as they stand. It is then reordered from
						// DD/MM/YYYY to YYYY-MM-DD by the substrings (6,10), (3,5) and (0,2).
						if (AppGlobals.VisualizzaDataControllo) {
								if (dataRiferimento.getText().toString().trim().equals("")) { 
									toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									toast.show();  
									dataRiferimento.requestFocus();
									return;}
								if (dataRiferimento.getText().length()< 10) { 
									toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									toast.show(); 
									dataRiferimento.requestFocus();
									return;}
								// The single ampersand evaluates both comparisons. Neither
								// substring can go out of range, because the length check above
								// guarantees at least 10 characters.
								if(!(dataRiferimento.getText().toString().substring(2, 3).equals("/") 
										& dataRiferimento.getText().toString().substring(5, 6).equals("/"))){
									toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									toast.show(); 
									dataRiferimento.requestFocus();
									return;}
								
								// dataRiferimento1 keeps the entered DD/MM/YYYY text, which
								// doInBackground reorders on its own. testoDataRiferimento1 keeps
								// the same text for the PDF heading. testoDataRiferimento, the
								// reordered form, is not read by the task.
								dataRiferimento1 = dataRiferimento.getText().toString();
								testoDataRiferimento1 = dataRiferimento1;
	        					testoDataRiferimento = 
	        							dataRiferimento.getText().toString().substring(6, 10)+"-"+
	        							dataRiferimento.getText().toString().substring(3, 5)+"-"+
	        							dataRiferimento.getText().toString().substring(0, 2);};
	        			
					// The trimmed plate parts are stored here once. Retries and the PDF file name
					// reuse these copies rather than the live fields, so editing the fields after
					// a search does not change them.
					targaA.requestFocus();
					targaA1 = targaA.getText().toString().trim();	
					targaB1 = targaB.getText().toString().trim();					
					 
					// Each Italian label maps to an English case description (tipoInfrazione1) and
					// a case code (tipoInfrazione2). Both are sent unescaped in the
					// CaseDescription element of the request. Every one of the eight adapter
					// labels has a branch, so one pair is always set.
					if (tipoInfrazione.getSelectedItem().toString().equals("MANCATO USO DELLA CINTURA DI SICUREZZA"))
					{tipoInfrazione1 = "Non-use of seat belt"; tipoInfrazione2 = "3";}
					if (tipoInfrazione.getSelectedItem().toString().equals("USO DI CELLULARE DURANTE LA GUIDA")) 
					{tipoInfrazione1 = "Illegally using a mobile phone or any other communication devices while driving"; tipoInfrazione2 = "12";}
					if (tipoInfrazione.getSelectedItem().toString().equals("CIRCOLAZIONE SU UNA CORSIA VIETATA")) 
					{tipoInfrazione1 =  "Use of forbidden lane"; tipoInfrazione2 = "5";}
					if (tipoInfrazione.getSelectedItem().toString().equals("ECCESSO DI VELOCIT\u00C0")) 
					{tipoInfrazione1 =  "Speeding"; tipoInfrazione2 = "1";}
					if (tipoInfrazione.getSelectedItem().toString().equals("PASSAGGIO CON SEMAFORO ROSSO")) 
					{tipoInfrazione1 = "Failing to stop at red traffic light"; tipoInfrazione2 = "4";}
					if (tipoInfrazione.getSelectedItem().toString().equals("MANCATO USO DEL CASCO PROTETTIVO")) 
					{tipoInfrazione1 = "Failing to wear a safety helmet"; tipoInfrazione2 = "11";}
					if (tipoInfrazione.getSelectedItem().toString().equals("GUIDA IN STATO DI EBBREZZA")) 
					{tipoInfrazione1 = "Drink-driving"; tipoInfrazione2 = "2";}
					if (tipoInfrazione.getSelectedItem().toString().equals("GUIDA SOTTO INFLUSSO DI SOSTANZE STUPEFACENTI")) 
					{tipoInfrazione1 = "Driving under the influence of drugs"; tipoInfrazione2 = "10";}						
						
					mCustomKeyboard.hideCustomKeyboard();	
					// The progress dialog can be cancelled by the user. In the code it is
					// dismissed only by ResultPresenter, so it stays visible across automatic
					// retries until a final result or error is shown.
					pDialog1 = new ProgressDialog(Web6_F.this, R.style.CustomDialog);
						  pDialog1.setMessage("Attendere...");
						  pDialog1.setIndeterminate(false);
						  pDialog1.setCancelable(true);
						  pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						  pDialog1.show();
						 
						 // Fine1 stays false until onPostExecute settles a result. Fine2 is set
						 // true here, which leaves Fine1 as the value that lets ResultPresenter
						 // act. Allarme is false, so no sound or vibration alert plays. Any
						 // earlier task is cancelled before the new one starts on the shared
						 // thread pool, which lets it run alongside other AsyncTasks.
						 Fine1=false; Fine2=true; Allarme=false;  
						 if (taskCerca != null) taskCerca.cancel(true);
						 taskCerca = new SearchTask();
						 taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}});
					
	    }
		
//*****************************  REST **************************************************************************	

			public class SearchTask extends AsyncTask<String, Void, String> {
				/**
				 * SearchTask makes one lookup attempt. doInBackground returns the raw reply text
				 * or an error marker, and onPostExecute classifies it on the UI thread and may
				 * start a fresh SearchTask as a retry. tipoCredenziale names the credential set
				 * for the authentication message, and responseCode records the HTTP status of the
				 * reply.
				 */
				String tipoCredenziale="";
				int responseCode = -1;

	        // WebService call
			@Override
			protected String doInBackground(String... params) {
					// Builds the request from the static fields set by the Ricerca handler.
					// formattedDate, today as yyyy-MM-dd, fills the TimeStamp element. It is also
					// the reference date unless the date field is enabled; in that case
					// dataRiferimento1 in DD/MM/YYYY is reordered to YYYY-MM-DD.
					Date currentTime = Calendar.getInstance().getTime();
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
					String formattedDate = s.format(currentTime); 
					String dataRiferimentoFormattata = formattedDate;
					if (AppGlobals.VisualizzaDataControllo) {
						dataRiferimentoFormattata = dataRiferimento1.substring(6, 10)+"-"+
	        					dataRiferimento1.substring(3, 5)+"-"+
	        					dataRiferimento1.substring(0, 2);}

					String soap = ""; String envelope="";
					// Both branches build the same SOAP header with a WS-Security UsernameToken
					// and differ only in the credential pair they insert. The user name and
					// password go through xmlEsc, so characters such as & or < cannot break the
					// XML. For a CheckC value other than 0 or 1, envelope stays empty.
					if (AppGlobals.CheckC==1){ 
						tipoCredenziale="PATMOT";
						envelope =
			        	"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
			        	"xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> "+        	    
			        	"<soapenv:Header> "+      	    
			        	"<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
					    "<wsse:Security soapenv:mustUnderstand=\"0\"> "+
					    "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> "+
					    "<wsse:Username>"+xmlEsc(AppGlobals.PuntiMatricola)+"</wsse:Username> "+
					    "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+xmlEsc(glo.PuntiPassword)+"</wsse:Password> "+
					    "</wsse:UsernameToken> "+
					    "</wsse:Security> "+
					    "</wsse:Security> "+        	   
					    "</soapenv:Header> "+
					    "<soapenv:Body>";
					} else { if (AppGlobals.CheckC==0){ 
						tipoCredenziale="Istituzionali MCTC (Infomot)";
						envelope=
			        	"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
			        	"xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> "+        	    
			        	"<soapenv:Header> "+      	    
			        	"<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
					    "<wsse:Security soapenv:mustUnderstand=\"0\"> "+
					    "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> "+
					    "<wsse:Username>"+xmlEsc(AppGlobals.VisuraMatricola)+"</wsse:Username> "+
					    "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+xmlEsc(glo.VisuraPassword)+"</wsse:Password> "+
					    "</wsse:UsernameToken> "+
					    "</wsse:Security> "+
					    "</wsse:Security> "+        	   
					    "</soapenv:Header> "+
					    "<soapenv:Body>";
						}
					}

					// There are two body variants. With an empty second plate part,
					// VehRegistrationNumberReq holds only Part1; otherwise the else branch adds
					// Part2. The plate parts are escaped. The country code and the infraction pair
					// come from fixed lists and are inserted as they are.
					if (targaB1.equals("")){			
							soap = "<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> "+                   
							"<login/> "+
							"<CBEOwnerHolderByRegNumAndDate> "+
							"<Header> "+
							"<MessageVersion>1.0</MessageVersion> "+
							"<ServiceExecutionReason> "+
							"<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> "+
							"<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> "+
							"</ServiceExecutionReason> "+
							
							"<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> "+
							"<SenderCountry>IT</SenderCountry> "+
							"<SenderOrganisation> "+
							"<SenderOrganisationCode>2</SenderOrganisationCode> "+
							"<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> "+
							"</SenderOrganisation> "+
							"<TimeStamp>"+formattedDate+"T11:19:43.7531517+02:00</TimeStamp> "+
							"</Header> "+
							"<Body> "+
							"<InformationRequest> "+
							"<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> "+
							"<VehRegistrationNumberReq> "+
							"<VehRegistrationNumberPart1Req>"+xmlEsc(targaA1)+"</VehRegistrationNumberPart1Req> "+
							"</VehRegistrationNumberReq> "+
							"<ReferenceDateTimeReq>"+dataRiferimentoFormattata+"T00:01:00.749+01:00</ReferenceDateTimeReq> "+
							"<CaseDescription> "+
							"<CaseCode>"+tipoInfrazione2+"</CaseCode> "+
							"<CaseDesc>"+tipoInfrazione1+"</CaseDesc> "+							
							"</CaseDescription> "+
							"</InformationRequest> "+
							"</Body> "+
							"</CBEOwnerHolderByRegNumAndDate> "+
							"</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";	
					} else {
						// Same body as the branch above, with VehRegistrationNumberPart2Req added
						// after Part1.
						soap =
							"<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> "+                   
							"<login/> "+
							"<CBEOwnerHolderByRegNumAndDate> "+
							"<Header> "+
							"<MessageVersion>1.0</MessageVersion> "+
							"<ServiceExecutionReason> "+
							"<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> "+
							"<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> "+
							"</ServiceExecutionReason> "+
							
							"<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> "+
							"<SenderCountry>IT</SenderCountry> "+
							"<SenderOrganisation> "+
							"<SenderOrganisationCode>2</SenderOrganisationCode> "+
							"<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> "+
							"</SenderOrganisation> "+
							"<TimeStamp>"+formattedDate+"T11:19:43.7531517+02:00</TimeStamp> "+
							"</Header> "+
							"<Body> "+
							"<InformationRequest> "+
							"<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> "+
							"<VehRegistrationNumberReq> "+
							"<VehRegistrationNumberPart1Req>"+xmlEsc(targaA1)+"</VehRegistrationNumberPart1Req> "+
							"<VehRegistrationNumberPart2Req>"+xmlEsc(targaB1)+"</VehRegistrationNumberPart2Req> "+
						    "</VehRegistrationNumberReq> "+
							"<ReferenceDateTimeReq>"+dataRiferimentoFormattata+"T00:01:00.749+01:00</ReferenceDateTimeReq> "+
							"<CaseDescription> "+
							"<CaseCode>"+tipoInfrazione2+"</CaseCode> "+
							"<CaseDesc>"+tipoInfrazione1+"</CaseDesc> "+							
							"</CaseDescription> "+
							"</InformationRequest> "+
							"</Body> "+
							"</CBEOwnerHolderByRegNumAndDate> "+
							"</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";						 				
					}	
					
					// ******** COMBO FINALE SOAP  +  ALTRE INFO
					String RequestMessage = envelope+soap;				
					// The full SOAP text is prefixed with a service address and query=. That
					// string is passed to CredentialCipher.encrypt together with the two key
					// strings held in glo, and the result is sent after dati=. If encrypt throws,
					// RequestMessage becomes empty and the POST is still made with an empty body.
					CredentialCipher B = new CredentialCipher();
		      		try {
		         		RequestMessage = "dati="+B.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/getCBEOwnerHolderByRegNumAndDate/getCBEOwnerHolderByRegNumAndDate.wsdl&"+"query="+RequestMessage); 
		        	} catch (Exception e) {RequestMessage = "";}		        	
		        	// The request goes to a script on the host named by AppGlobals.IP_Server, over
		        	// plain HTTP, and not to the SOAP service itself.
		        	String IP = "http://"+AppGlobals.IP_Server+"/TargaPolice/index0.py";		            
		        	DefaultHttpClient httpClient = null;
		            try {
						HttpPost httppost = new HttpPost(IP);						
						BasicHttpParams httpParameters = new BasicHttpParams();
			            // Both the connection and the wait for data are limited to 30000 ms, so a
			            // stalled server ends an attempt after about 30 seconds in either phase.
			            int timeoutReadData = 30000; HttpConnectionParams.setSoTimeout(httpParameters, timeoutReadData);
			            int timeoutConnection = 30000; HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			            httpClient = new DefaultHttpClient(httpParameters);
						byte[] entityb = RequestMessage.getBytes(StandardCharsets.UTF_8);
						httppost.setEntity(new ByteArrayEntity(entityb));
						// The body is read as UTF-8 and returned whatever the HTTP status. Any
						// exception, such as a timeout, a failed name lookup or a refused
						// connection, becomes a string starting with >GROSSO ERRORE<, which
						// onPostExecute uses as its retry marker. The finally block shuts down the
						// connection manager on both paths.
						HttpResponse response = httpClient.execute(httppost);
						responseCode = response.getStatusLine().getStatusCode();
						return EntityUtils.toString(response.getEntity(),"UTF-8");
					} catch (Exception e) {
						return ">GROSSO ERRORE< "+e.toString();
					} finally {
						if (httpClient != null) httpClient.getConnectionManager().shutdown();
					}
		   }
			
		    // onPostExecute displays the results of the AsyncTask.
			@Override
			protected void onPostExecute(String result) { 							
				 // Percent-decodes the reply, which also turns each + into a space. The reply is
				 // then tested against error markers in a fixed order, and the method returns at
				 // the first match. Only a reply that passes every test reaches the parsing of
				 // vehicle blocks. Every exit except the retry sets Fine1 and calls
				 // ResultPresenter, so the progress dialog closes.
				 try { 
					result = URLDecoder.decode(result, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
				Risposta.setBackgroundColor(Color.TRANSPARENT);
				Risposta.setVisibility(View.VISIBLE);
				int POSS=0;

				// A transport failure is retried up to five attempts in total. Trace: attempts 1
				// to 4 fail and TentativiVisura goes from 1 to 4, each below 5, so a new task
				// starts and the dialog stays up. When attempt 5 fails, the counter becomes 5 and
				// the unavailable message is shown instead.
				if (result.indexOf(">GROSSO ERRORE<", POSS)> -1 ) {
				TentativiVisura++;
				if (TentativiVisura<5) {
				taskCerca = new SearchTask();
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;}
				 else {
					  Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
					  Fine1=true;
			  		  new ResultPresenter().open(); 
					  return; }}
				
				// A second marker form, carrying the DH_KEY_TOO_SMALL text, is reported as
				// unavailable with code 999 appended and is not retried.
				if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", POSS)> -1 ) {
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>"+"Servizio non disponibile momentaneamente"+". Codice 999"+"<br>"));
		       		Fine1=true;
		       		new ResultPresenter().open();
					return;}												            				 
					
				int iniziop,finep;
				String errore = "";						
				// Service-side error: the text between inf:descrizioneErrore and its closing tag
				// is shown in red, upper-cased. iniziop is computed before the presence test; when
				// the tag is absent it holds the tag length minus one and is not used.
				iniziop = result.indexOf("<inf:descrizioneErrore>")+"<inf:descrizioneErrore>".length();
				finep = result.indexOf("</inf:descrizioneErrore>", iniziop); 
					if (result.indexOf("<inf:descrizioneErrore>")> -1 ) {

						Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+result.substring(iniziop, finep).toUpperCase().trim()+"<br>"));
			  			Fine1=true;
			  			new ResultPresenter().open();
						return;}
				               
					// SOAP fault, for example a failed authentication. The reply is upper-cased
					// and the xml:lang attribute text removed, so a faultstring with an xml:lang
					// of it and text Msg becomes <FAULTSTRING MSG</FAULTSTRING>. Extraction starts
					// just past the 12 characters of <FAULTSTRING. A leading > left by a tag
					// without attributes is stripped, and trim removes the space. From here on
					// result stays upper-cased.
					if (result.indexOf("faultcode", POSS) > -1){ // Così riesco ad intercettare il ERRORE DURANTE L'AUTENTICAZIONE DELL'UTENTE
						int indiceFault =-1;
						result = result.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
						result = result.replaceAll("XML:LANG=\"IT\">", "");
						errore ="";	

						// The sum exceeds 12 only when the tag is found at a position above 0.
						// Otherwise indiceFault stays -1, the test below fails, and the generic
						// server-error text is shown.
						if (result.indexOf("<FAULTSTRING", POSS) + 12 > 12)
						indiceFault = result.indexOf("<FAULTSTRING", POSS) + 12;						 	 
						int indiceFineF = result.indexOf("</FAULTSTRING", indiceFault );
						
						if (indiceFineF > indiceFault & indiceFault > 12){ 
							errore = result.substring(indiceFault, indiceFineF).replaceFirst("^>", "").trim();
							errore = errore.toUpperCase();										
							// An authentication failure text anywhere in the reply replaces the
							// fault text with a credentials hint naming tipoCredenziale. Any other
							// fault shows its own text in red.
							if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE", POSS) > -1) 
								Risposta.append(Html.fromHtml("<small>Credenziali "+tipoCredenziale+": <font color=#FF0000>"+"errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate"+"<br>")); 						
							else Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+errore+"<br>"));									
						} else Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione"+"<br>"));
						Fine1=true;
			  			new ResultPresenter().open();
						return;}
		
							// A reply saying the service is temporarily unavailable, matched
							// literally in Italian, is reported the same way as the retry limit
							// and is not retried.
							if (result.indexOf("non \u00E8 momentaneamente disponibile", POSS) > -1){ 
										Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
										Fine1=true;
							  			new ResultPresenter().open();
										return;
							}
			
							// 18 is the length of <inf:codiceErrore>, so errCode greater than 17
							// means the tag was found; a missing tag gives -1 + 18 = 17. The
							// second test asks for a closing tag after it. The code value itself
							// is not shown, only a generic internal-error text.
							int errCode = result.indexOf("<inf:codiceErrore>", POSS) + 18;					
			   				if (errCode > 17 & result.indexOf("</inf:codiceErrore>", errCode) > errCode) {
			   					Risposta.append(Html.fromHtml("<small><b>"+"<font color=#FF0000>Errore Interno Ced Motorizzazione"+"<br>"));
								Fine1=true;
					  			new ResultPresenter().open();
			   					return;
			   				}
			   	// NO ERRORE 
							Fine1=true;
							// From here on the reply carried no error marker. The search counts as
							// done, so Back and the infraction spinner treat the screen as having
							// a result. The reply may still be a service message rather than data.
							// In that case the InformationResponseMessageDesc text inside
							// InformationResponseMessage is shown in red, and nothing else is
							// parsed.
							RicercaAvviata=true;
							String messaggio;
							iniziop=result.indexOf("<InformationResponseMessage>");
							finep=result.indexOf("</InformationResponseMessage>",iniziop);
							if (iniziop>-1&finep>iniziop) messaggio = result.substring(iniziop, finep).trim();
							else messaggio ="";
							
							if (!messaggio.equals("")){ // fine per visura di niente trovato
								iniziop=messaggio.indexOf("<InformationResponseMessageDesc>")+"<InformationResponseMessageDesc>".length();
								finep=messaggio.indexOf("</InformationResponseMessageDesc>",iniziop);
								// The description must start after position 0 of messaggio and be
								// non-empty. Otherwise messaggio becomes empty and an empty red
								// line is appended, but the method still ends through
								// ResultPresenter.
								if (finep>iniziop&iniziop>"<InformationResponseMessageDesc>".length())messaggio = messaggio.substring(iniziop, finep).trim();
								else messaggio ="";
								messaggio = messaggio.toUpperCase();
								 
								Risposta.setVisibility(View.VISIBLE);																		
								errore =  messaggio.toUpperCase();													
								Risposta.append(Html.fromHtml("<b><font color=#FF0000>"+errore+"</font>"));							
								new ResultPresenter().open();  // operazione finita
								return;

							}else { //INIZIO elaborazione dati
								
								// Data path: the input panel and new-search bar are hidden and the
								// data panel is shown. text2 becomes a DETAILS title over a
								// two-colour gradient.
								Risposta.setVisibility(View.GONE);
								linearLayoutNuovaRicerca.setVisibility(View.GONE);
							    LinearLayout0.setVisibility(View.GONE);
							    linearLayoutDati.setVisibility(View.VISIBLE);
								
								text2.setText(Html.fromHtml("<big><b><font color=#000000>DETTAGLI</font>"));
								GradientDrawable GD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")});
								text2.setBackgroundDrawable(GD);
								
							// n is the number of VehOwnerHolderReply blocks, counted by
							// contaParole, and each is parsed in turn. inizio is the search start
							// and moves just past each opening tag, so the k-th pass finds the
							// k-th block. With two blocks, pass 1 searches from 0 and lands inside
							// block 1; pass 2 searches from there and finds block 2. With more
							// than one block, each is headed Veicolo n: i.
							int n=contaParole("<VehOwnerHolderReply>", result);
					         if (n>0) {
					          int i=1;
					          int inizio =0;
								
								while (i<=n) {		
					           if (n>1) {
					        	   text3.append(Html.fromHtml("<br><font color=#32AFF8>Veicolo n: "+ i +"</font>"));
					        	   testoEsportPDF = testoEsportPDF + "<br></br>"+"<br></br>"+"<font color=\"#32AFF8\">Veicolo n: "+ i +"</font>";}	
					           // blocco dati del singolo veicolo
					           String bloccoVeicolo;
					           inizio=result.indexOf("<VehOwnerHolderReply>", inizio) + "<VehOwnerHolderReply>".length(); 
					           finep=result.indexOf("</VehOwnerHolderReply>", inizio);
					           // The block is accepted only if its tag is found at index 1 or
					           // later and a closing tag follows. Otherwise bloccoVeicolo is
					           // empty, every section below finds nothing, and only the vehicle
					           // number heading appears.
					           if (inizio>"<VehOwnerHolderReply>".length()&finep>inizio) bloccoVeicolo = result.substring(inizio, finep).trim();
					           else bloccoVeicolo ="";
					           String HEAD = "",DET ="";
					           
					           // The Vehicle section supplies the DATI VEICOLO lines. Each field
					           // is extracted the same way: start just past the opening tag, end
					           // at the closing tag, and accept only when the start exceeds the
					           // tag length and the end exceeds the start. A missing tag gives -1
					           // plus the length, which is the length minus one, so the test fails
					           // and the field stays empty.
					           iniziop=bloccoVeicolo.indexOf("<Vehicle>");	
								 finep=bloccoVeicolo.indexOf("</Vehicle>",iniziop);
								 if (iniziop>-1&finep>iniziop) HEAD = bloccoVeicolo.substring(iniziop, finep).trim();
								 else HEAD ="";									 
								if(!HEAD.equals("")){
									// Compilo i dati VEICOLO ////////////////////////////////////////////////////////////////////////////////////////////////////////
						                String targa1 = "", targa2 = "", telaio = "", MarcaTutta = "",denominazione ="", lingua="";
										String CategoriaTCat = "";				
										
										// Tags are searched inside HEAD, which begins with
										// <Vehicle>, so a field tag found there is always at a
										// position above 0 and passes the start test.
										iniziop = HEAD.indexOf("<VehRegistrationNumberPart1>") + "<VehRegistrationNumberPart1>".length();
										finep = HEAD.indexOf("</VehRegistrationNumberPart1>", iniziop);
										if (iniziop>"<VehRegistrationNumberPart1>".length()&finep>iniziop) targa1 = HEAD.substring(iniziop, finep).trim().toUpperCase();								
										 
										iniziop = HEAD.indexOf("<VehRegistrationNumberPart2>") + "<VehRegistrationNumberPart2>".length();
										finep = HEAD.indexOf("</VehRegistrationNumberPart2>", iniziop);
										if (iniziop>"<VehRegistrationNumberPart2>".length()&finep>iniziop) targa2 = HEAD.substring(iniziop, finep).trim().toUpperCase();
																					
										iniziop = HEAD.indexOf("<VehMake>") + "<VehMake>".length();
										finep = HEAD.indexOf("</VehMake>", iniziop);
										if (iniziop>"<VehMake>".length()&finep>iniziop) MarcaTutta = HEAD.substring(iniziop, finep).trim().toUpperCase();
										
										iniziop = HEAD.indexOf("<VehCommercialName>") + "<VehCommercialName>".length();
										finep = HEAD.indexOf("</VehCommercialName>", iniziop);
										if (iniziop>"<VehCommercialName>".length()&finep>iniziop) denominazione = HEAD.substring(iniziop, finep).trim().toUpperCase();
										
										iniziop = HEAD.indexOf("<VehIdentificationNumber>") + "<VehIdentificationNumber>".length();
										finep = HEAD.indexOf("</VehIdentificationNumber>", iniziop);
										if (iniziop>"<VehIdentificationNumber>".length()&finep>iniziop) telaio = HEAD.substring(iniziop, finep).trim().toUpperCase();
																				
										iniziop = HEAD.indexOf("<VehEuropeanCategoryCode>") + "<VehEuropeanCategoryCode>".length();
										finep = HEAD.indexOf("</VehEuropeanCategoryCode>", iniziop);
										if (iniziop>"<VehEuropeanCategoryCode>".length()&finep>iniziop) CategoriaTCat = HEAD.substring(iniziop, finep).trim().toUpperCase();

										iniziop = HEAD.indexOf("<VehRegDocLanguageDesc>") + "<VehRegDocLanguageDesc>".length();
										finep = HEAD.indexOf("</VehRegDocLanguageDesc>", iniziop);
										if (iniziop>"<VehRegDocLanguageDesc>".length()&finep>iniziop) lingua = HEAD.substring(iniziop, finep).trim().toUpperCase();
										
										// Each line is written twice: as styled text appended to
										// text3 for the screen, and as an HTML fragment appended
										// to testoEsportPDF for the PDF and the database record.
										// An empty field produces no line in either.
										text3.append(Html.fromHtml("<br><b><big><font color=#808000>DATI VEICOLO</font>"));				
										testoEsportPDF = testoEsportPDF + "<br></br>"+"<font size 4 color=\"#808000\">"+"DATI VEICOLO"+"</font>";
										
										if (!targa1.equals("")) {
											text3.append(Html.fromHtml("<br>Targa: "+"<b>"+targa1));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Targa: "+targa1;}
										if (!targa2.equals("")) {
											text3.append(Html.fromHtml("<br>Targa Seconda Parte: "+"<b>"+targa2));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Targa Seconda Parte: "+targa2;}
										if (!telaio.equals("")) {
											text3.append(Html.fromHtml("<br>Telaio: "+"<b>"+telaio));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Telaio: "+telaio;}
										if (!MarcaTutta.equals("")) {
											text3.append(Html.fromHtml("<br>Marca: "+"<b>"+MarcaTutta));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Marca: "+MarcaTutta;}
										if (!denominazione.equals("")) {
											text3.append(Html.fromHtml("<br>Denominazione Commerciale: "+"<b>"+denominazione));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Denominazione Commerciale: "+denominazione;}											
										if (!CategoriaTCat.equals("")) {
											text3.append(Html.fromHtml("<br>Categoria Internazione: "+"<b>"+CategoriaTCat));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Categoria Internazione: "+CategoriaTCat;}										
										if (!lingua.equals("")) {
											text3.append(Html.fromHtml("<br>Lingua Documento: "+"<b>"+lingua));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Lingua Documento: "+lingua;}

										// A trailing line break closes the vehicle section in the
										// export text. The same pattern ends each address section
										// below.
										testoEsportPDF = testoEsportPDF + "<br></br>";					
								};	
								//************************************ VISURA PROPRIETARIO-GENERALE -> LEGAL ENTITY *********************////////
								iniziop=bloccoVeicolo.indexOf("<VehOwnerLegalEntity>");
								finep=bloccoVeicolo.indexOf("</VehOwnerLegalEntity>",iniziop);
								if (iniziop>-1&finep>iniziop) DET = bloccoVeicolo.substring(iniziop, finep).trim();
								else DET ="";
							    
								String stringa = "";
								if (!DET.equals("")){
									iniziop=DET.indexOf("<VehOwnerLegalEntityDesc>")+"<VehOwnerLegalEntityDesc>".length();
									finep=DET.indexOf("</VehOwnerLegalEntityDesc>",iniziop);

									if (finep>iniziop&iniziop>"<VehOwnerLegalEntityDesc>".length()) stringa =  DET.substring(iniziop, finep).trim().toUpperCase();		
									else stringa ="";
								};
																
								//************************************ VISURA PROPRIETARIO-PERSONALE *********************////////
								iniziop=bloccoVeicolo.indexOf("<VehOwnerPersonalInformation>");
								finep=bloccoVeicolo.indexOf("</VehOwnerPersonalInformation>",iniziop);
								if (iniziop>-1&finep>iniziop) DET = bloccoVeicolo.substring(iniziop, finep).trim();
								else DET ="";
							    
								if (!DET.equals("")){

									iniziop=DET.indexOf("<VehOwnerSurname>")+"<VehOwnerSurname>".length();
									finep=DET.indexOf("</VehOwnerSurname>",iniziop);
									String VehOwnerSurname="";
									if (finep>iniziop&iniziop>"<VehOwnerSurname>".length()) VehOwnerSurname =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();		
									
									iniziop=DET.indexOf("<VehOwnerForenames>")+"<VehOwnerForenames>".length();
									finep=DET.indexOf("</VehOwnerForenames>",iniziop);
									String VehOwnerForenames="";
									if (finep>iniziop&iniziop>"<VehOwnerForenames>".length()) VehOwnerForenames =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();		
									
									iniziop=DET.indexOf("<VehOwnerMiddleName>")+"<VehOwnerMiddleName>".length();
									finep=DET.indexOf("</VehOwnerMiddleName>",iniziop);
									String VehOwnerMiddleName="";
									if (finep>iniziop&iniziop>"<VehOwnerMiddleName>".length()) VehOwnerMiddleName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();		
									
									iniziop=DET.indexOf("<VehOwnerOtherName>")+"<VehOwnerOtherName>".length();
									finep=DET.indexOf("</VehOwnerOtherName>",iniziop);
									String VehOwnerOtherName="";
									if (finep>iniziop&iniziop>"<VehOwnerOtherName>".length()) VehOwnerOtherName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();		
									
									String VehOwnerGenderDesc="";
									iniziop=DET.indexOf("<VehOwnerGenderDesc>")+"<VehOwnerGenderDesc>".length();
									finep=DET.indexOf("</VehOwnerGenderDesc>",iniziop);
									// Gender codes are translated: MALE becomes MASCHILE, FEMALE
									// becomes FEMMINILE, and UNKNOWN becomes empty, which
									// suppresses the line. Any other value is shown as received.
									if (finep>iniziop&iniziop>"<VehOwnerGenderDesc>".length()) {
											VehOwnerGenderDesc =  DET.substring(iniziop, finep).trim().toUpperCase();
											if (VehOwnerGenderDesc.equals("MALE")) VehOwnerGenderDesc = "MASCHILE";
											if (VehOwnerGenderDesc.equals("FEMALE")) VehOwnerGenderDesc = "FEMMINILE";	
											if (VehOwnerGenderDesc.equals("UNKNOWN")) VehOwnerGenderDesc = "";
									} else VehOwnerGenderDesc ="";
									
									String VehOwnerDateOfBirth="";
									iniziop=DET.indexOf("<VehOwnerDateOfBirth>")+"<VehOwnerDateOfBirth>".length();
									finep=DET.indexOf("</VehOwnerDateOfBirth>",iniziop);
									// Birth dates are expected as YYYYMMDD and are rearranged to
									// DD/MM/YYYY through the substrings (6,8), (4,6) and (0,4). A
									// value shorter than 8 characters is shown unchanged.
									if (finep>iniziop&iniziop>"<VehOwnerDateOfBirth>".length()) {
										VehOwnerDateOfBirth =  DET.substring(iniziop, finep).trim().toUpperCase();
										if(!VehOwnerDateOfBirth.equals("")& VehOwnerDateOfBirth.length()>7)
											VehOwnerDateOfBirth = VehOwnerDateOfBirth.substring(6, 8)+"/"+VehOwnerDateOfBirth.substring(4, 6)+"/"+VehOwnerDateOfBirth.substring(0, 4);}		
									
									iniziop=DET.indexOf("<VehOwnerPlaceOfBirth>")+"<VehOwnerPlaceOfBirth>".length();
									finep=DET.indexOf("</VehOwnerPlaceOfBirth>",iniziop);
									String VehOwnerPlaceOfBirth="";
									if (finep>iniziop&iniziop>"<VehOwnerPlaceOfBirth>".length()) VehOwnerPlaceOfBirth =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									iniziop=DET.indexOf("<VehOwnerPersonalIdTypeCode>")+"<VehOwnerPersonalIdTypeCode>".length();
									finep=DET.indexOf("</VehOwnerPersonalIdTypeCode>",iniziop);
									String VehOwnerPersonalIdTypeCode="";
									if (finep>iniziop&iniziop>"<VehOwnerPersonalIdTypeCode>".length()) VehOwnerPersonalIdTypeCode =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									iniziop=DET.indexOf("<VehOwnerPersonalIdTypeDesc>")+"<VehOwnerPersonalIdTypeDesc>".length();
									finep=DET.indexOf("</VehOwnerPersonalIdTypeDesc>",iniziop);
									String VehOwnerPersonalIdTypeDesc="";
									if (finep>iniziop&iniziop>"<VehOwnerPersonalIdTypeDesc>".length()) VehOwnerPersonalIdTypeDesc =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									iniziop=DET.indexOf("<VehOwnerPersonalIdNumber>")+"<VehOwnerPersonalIdNumber>".length();
									finep=DET.indexOf("</VehOwnerPersonalIdNumber>",iniziop);
									String VehOwnerPersonalIdNumber="";
									if (finep>iniziop&iniziop>"<VehOwnerPersonalIdNumber>".length()) VehOwnerPersonalIdNumber =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									// The PROPRIETARIO heading is printed whenever the
									// personal-owner block exists, even if all its fields turn out
									// empty.
									text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));	
									testoEsportPDF = testoEsportPDF + "<br></br>"+"<font size 4 color=\"#808000\">"+"PROPRIETARIO"+"</font>";
									
									if (!VehOwnerSurname.equals("")){
										text3.append(Html.fromHtml("<br>Cognome: "+"<b>"+VehOwnerSurname));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Cognome: "+VehOwnerSurname;} 
									if (!VehOwnerForenames.equals("")) {
										text3.append(Html.fromHtml("<br>Nome: "+"<b>"+VehOwnerForenames));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Nome: "+VehOwnerForenames;} 
									if (!VehOwnerMiddleName.equals("")) {
										text3.append(Html.fromHtml("<br>Secondo Nome: "+"<b>"+VehOwnerMiddleName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Secondo Nome: "+VehOwnerMiddleName;} 
									if (!VehOwnerOtherName.equals("")) {
										text3.append(Html.fromHtml("<br>Altro Nome: "+"<b>"+VehOwnerOtherName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Altro Nome: "+VehOwnerOtherName;} 
									if (!VehOwnerGenderDesc.equals("")) {
										text3.append(Html.fromHtml("<br>Sesso: "+"<b>"+VehOwnerGenderDesc));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Sesso: "+VehOwnerGenderDesc;}	
									if (!VehOwnerDateOfBirth.equals("")) {
										text3.append(Html.fromHtml("<br>Data Nascita: "+"<b>"+VehOwnerDateOfBirth));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Data Nascita: "+VehOwnerDateOfBirth;} 
									if (!VehOwnerPlaceOfBirth.equals("")) {
										text3.append(Html.fromHtml("<br>Luogo Nascita: "+"<b>"+VehOwnerPlaceOfBirth));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Luogo Nascita: "+VehOwnerPlaceOfBirth;} 
									if (!VehOwnerPersonalIdTypeCode.equals("")) {
										text3.append(Html.fromHtml("<br>Codice tipo identificativo: "+"<b>"+VehOwnerPersonalIdTypeCode));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Codice tipo identificativo: "+VehOwnerPersonalIdTypeCode;} 
									if (!VehOwnerPersonalIdTypeDesc.equals("")) {
										text3.append(Html.fromHtml("<br>Descrizione Identificativo Persona: "+"<b>"+VehOwnerPersonalIdTypeDesc));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione Identificativo Persona: "+VehOwnerPersonalIdTypeDesc;}	
									if (!VehOwnerPersonalIdNumber.equals("")) {
										text3.append(Html.fromHtml("<br>Identificativo: "+"<b>"+VehOwnerPersonalIdNumber));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Identificativo: "+VehOwnerPersonalIdNumber;}
									if (!stringa.equals("")) {
										text3.append(Html.fromHtml("<br>Descrizione entit\u00E0 legale: "+"<b>"+stringa));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione entit\u00E0 legale: "+stringa;}

									//************************************ VISURA PROPRIETARIO-PERSONALE--INDIRIZZO *********************////////
									iniziop=bloccoVeicolo.indexOf("<VehOwnerAddress>");
									finep=bloccoVeicolo.indexOf("</VehOwnerAddress>",iniziop);
									if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
									else DET ="";
									
									if (!DET.equals("")){									
										String VehOwnerAddrCareOfName="";
										iniziop=DET.indexOf("<VehOwnerAddrCareOfName>")+"<VehOwnerAddrCareOfName>".length();
										finep=DET.indexOf("</VehOwnerAddrCareOfName>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrCareOfName>".length()) VehOwnerAddrCareOfName =  DET.substring(iniziop, finep).trim().toUpperCase();		
										
										String VehOwnerAddrStreetName="";
										iniziop=DET.indexOf("<VehOwnerAddrStreetName>")+"<VehOwnerAddrStreetName>".length();
										finep=DET.indexOf("</VehOwnerAddrStreetName>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrStreetName>".length()) VehOwnerAddrStreetName =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehOwnerAddrStreetNameExtra="";
										iniziop=DET.indexOf("<VehOwnerAddrStreetNameExtra>")+"<VehOwnerAddrStreetNameExtra>".length();
										finep=DET.indexOf("</VehOwnerAddrStreetNameExtra>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNameExtra>".length()) VehOwnerAddrStreetNameExtra =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehOwnerAddrStreetNumber="";
										iniziop=DET.indexOf("<VehOwnerAddrStreetNumber>")+"<VehOwnerAddrStreetNumber>".length();
										finep=DET.indexOf("</VehOwnerAddrStreetNumber>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNumber>".length()) VehOwnerAddrStreetNumber =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehOwnerAddrStreetNrAnnex="";
										iniziop=DET.indexOf("<VehOwnerAddrStreetNrAnnex>")+"<VehOwnerAddrStreetNrAnnex>".length();
										finep=DET.indexOf("</VehOwnerAddrStreetNrAnnex>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNrAnnex>".length()) VehOwnerAddrStreetNrAnnex =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehOwnerAddrPostcode="";
										iniziop=DET.indexOf("<VehOwnerAddrPostcode>")+"<VehOwnerAddrPostcode>".length();
										finep=DET.indexOf("</VehOwnerAddrPostcode>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrPostcode>".length()) VehOwnerAddrPostcode =  DET.substring(iniziop, finep).trim().toUpperCase();	
										
										String VehOwnerAddrPlaceOfResidence="";
										iniziop=DET.indexOf("<VehOwnerAddrPlaceOfResidence>")+"<VehOwnerAddrPlaceOfResidence>".length();
										finep=DET.indexOf("</VehOwnerAddrPlaceOfResidence>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrPlaceOfResidence>".length()) VehOwnerAddrPlaceOfResidence =  DET.substring(iniziop, finep).trim().toUpperCase();							

										String VehOwnerAddrCountryCode="";
										iniziop=DET.indexOf("<VehOwnerAddrCountryCode>")+"<VehOwnerAddrCountryCode>".length();
										finep=DET.indexOf("</VehOwnerAddrCountryCode>",iniziop);
										if (finep>iniziop&iniziop>"<VehOwnerAddrCountryCode>".length()) VehOwnerAddrCountryCode =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										if (!VehOwnerAddrCareOfName.equals("")){
											text3.append(Html.fromHtml("<br>Presso C/O: "+"<b>"+VehOwnerAddrCareOfName));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Presso C/O: "+VehOwnerAddrCareOfName;}								
										if (!VehOwnerAddrStreetName.equals("")) {
											text3.append(Html.fromHtml("<br>Indirizzo: "+"<b>"+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Indirizzo: "+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName;} 
										if (!VehOwnerAddrStreetNrAnnex.equals("") | !VehOwnerAddrStreetNumber.equals("")) {
											text3.append(Html.fromHtml("<br>Civico: "+"<b>"+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Civico: "+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex;} 
										if (!VehOwnerAddrPostcode.equals("")) {
											text3.append(Html.fromHtml("<br>CAP: "+"<b>"+VehOwnerAddrPostcode));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"CAP: "+VehOwnerAddrPostcode;} 
										if (!VehOwnerAddrPlaceOfResidence.equals("")) {
											text3.append(Html.fromHtml("<br>Citt\u00E0 di Residenza: "+"<b>"+VehOwnerAddrPlaceOfResidence));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Residenza: "+VehOwnerAddrPlaceOfResidence;}									
										if (!VehOwnerAddrCountryCode.equals("")) {
											text3.append(Html.fromHtml("<br>Cod.Stato Estero: "+"<b>"+VehOwnerAddrCountryCode));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Cod.Stato Estero: "+VehOwnerAddrCountryCode;}

										testoEsportPDF = testoEsportPDF + "<br></br>";
									};} 
								//fine DETTAGLI PROPRIETARIO
								
								//************************************ VISURA INTESTATARIO *********************////////
								iniziop=bloccoVeicolo.indexOf("<VehHolderLegalEntity>");
								finep=bloccoVeicolo.indexOf("</VehHolderLegalEntity>",iniziop);
								if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
								else DET ="";
							   
								stringa = "";
								if (!DET.equals("")){
									iniziop=DET.indexOf("<VehHolderLegalEntityDesc>")+"<VehHolderLegalEntityDesc>".length();
									finep=DET.indexOf("</VehHolderLegalEntityDesc>",iniziop);

									if (finep>iniziop&iniziop>"<VehHolderLegalEntityDesc>".length()) stringa =  DET.substring(iniziop, finep).trim().toUpperCase();		
									else stringa ="";
								};
																
								//************************************ VISURA INTESTATARIO--PERSONALE *********************////////
								iniziop=bloccoVeicolo.indexOf("<VehHolderPersonalInformation>");
								finep=bloccoVeicolo.indexOf("</VehHolderPersonalInformation>",iniziop);
								if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
								else DET ="";
							    
								if (!DET.equals("")){

									String VehHolderSurname="";
									iniziop=DET.indexOf("<VehHolderSurname>")+"<VehHolderSurname>".length();
									finep=DET.indexOf("</VehHolderSurname>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderSurname>".length()) VehHolderSurname =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();										
									
									String VehHolderForenames="";
									iniziop=DET.indexOf("<VehHolderForenames>")+"<VehHolderForenames>".length();
									finep=DET.indexOf("</VehHolderForenames>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderForenames>".length()) VehHolderForenames =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();
									
									String VehHolderMiddleName="";
									iniziop=DET.indexOf("<VehHolderMiddleName>")+"<VehHolderMiddleName>".length();
									finep=DET.indexOf("</VehHolderMiddleName>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderMiddleName>".length()) VehHolderMiddleName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();
									
									String VehHolderOtherName="";
									iniziop=DET.indexOf("<VehHolderOtherName>")+"<VehHolderOtherName>".length();
									finep=DET.indexOf("</VehHolderOtherName>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderOtherName>".length()) VehHolderOtherName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();	
									
									String VehHolderGenderDesc="";
									iniziop=DET.indexOf("<VehHolderGenderDesc>")+"<VehHolderGenderDesc>".length();
									finep=DET.indexOf("</VehHolderGenderDesc>",iniziop);
									// The same gender translation as for the owner: MALE, FEMALE
									// and UNKNOWN are mapped, and any other value passes through.
									if (finep>iniziop&iniziop>"<VehHolderGenderDesc>".length()) {
									VehHolderGenderDesc =  DET.substring(iniziop, finep).trim().toUpperCase();										
											if (VehHolderGenderDesc.equals("MALE")) VehHolderGenderDesc = "MASCHILE";
											if (VehHolderGenderDesc.equals("FEMALE")) VehHolderGenderDesc = "FEMMINILE";	
											if (VehHolderGenderDesc.equals("UNKNOWN")) VehHolderGenderDesc = "";
									} else VehHolderGenderDesc ="";
																		
									String VehHolderDateOfBirth="";
									iniziop=DET.indexOf("<VehHolderDateOfBirth>")+"<VehHolderDateOfBirth>".length();
									finep=DET.indexOf("</VehHolderDateOfBirth>",iniziop);
									// Same YYYYMMDD to DD/MM/YYYY rearrangement as for the owner's
									// birth date, applied when at least 8 characters are present.
									if (finep>iniziop&iniziop>"<VehHolderDateOfBirth>".length()) {
									VehHolderDateOfBirth =  DET.substring(iniziop, finep).trim().toUpperCase();
									if(!VehHolderDateOfBirth.equals("")& VehHolderDateOfBirth.length()>7)
										VehHolderDateOfBirth = VehHolderDateOfBirth.substring(6, 8)+"/"+VehHolderDateOfBirth.substring(4, 6)+"/"+VehHolderDateOfBirth.substring(0, 4);}		
									
									String VehHolderPlaceOfBirth="";
									iniziop=DET.indexOf("<VehHolderPlaceOfBirth>")+"<VehHolderPlaceOfBirth>".length();
									finep=DET.indexOf("</VehHolderPlaceOfBirth>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderPlaceOfBirth>".length()) VehHolderPlaceOfBirth =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									String VehHolderPersonalIdTypeCode="";
									iniziop=DET.indexOf("<VehHolderPersonalIdTypeCode>")+"<VehHolderPersonalIdTypeCode>".length();
									finep=DET.indexOf("</VehHolderPersonalIdTypeCode>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderPersonalIdTypeCode>".length()) VehHolderPersonalIdTypeCode =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									String VehHolderPersonalIdTypeDesc="";
									iniziop=DET.indexOf("<VehHolderPersonalIdTypeDesc>")+"<VehHolderPersonalIdTypeDesc>".length();
									finep=DET.indexOf("</VehHolderPersonalIdTypeDesc>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderPersonalIdTypeDesc>".length()) VehHolderPersonalIdTypeDesc =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									String VehHolderPersonalIdNumber="";
									iniziop=DET.indexOf("<VehHolderPersonalIdNumber>")+"<VehHolderPersonalIdNumber>".length();
									finep=DET.indexOf("</VehHolderPersonalIdNumber>",iniziop);
									if (finep>iniziop&iniziop>"<VehHolderPersonalIdNumber>".length()) VehHolderPersonalIdNumber =  DET.substring(iniziop, finep).trim().toUpperCase();		
									 
									// Unlike the owner section, the INTESTATARIO heading is
									// printed only when a surname was found; the other holder
									// fields still print without it.
									if (!VehHolderSurname.equals("")) {
										text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"<font size 4 color=\"#808000\">"+"INTESTATARIO"+"</font>";}
									if (!VehHolderSurname.equals("")) {
										text3.append(Html.fromHtml("<br>Cognome: "+"<b>"+VehHolderSurname));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Cognome: "+VehHolderSurname;}
									if (!VehHolderForenames.equals("")) {
										text3.append(Html.fromHtml("<br>Nome: "+"<b>"+VehHolderForenames)); 
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Nome: "+VehHolderForenames;}
									
									if (!VehHolderMiddleName.equals("")) {
										text3.append(Html.fromHtml("<br>Secondo Nome: "+"<b>"+VehHolderMiddleName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Secondo Nome: "+VehHolderMiddleName;} 
									if (!VehHolderOtherName.equals("")) {
										text3.append(Html.fromHtml("<br>Altro Nome: "+"<b>"+VehHolderOtherName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Altro Nome: "+VehHolderOtherName;} 
									if (!VehHolderGenderDesc.equals("")) {
										text3.append(Html.fromHtml("<br>Sesso: "+"<b>"+VehHolderGenderDesc));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Sesso: "+VehHolderGenderDesc;}			
									
									if (!VehHolderDateOfBirth.equals("")) {
										text3.append(Html.fromHtml("<br>Data Nascita: "+"<b>"+VehHolderDateOfBirth));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Data Nascita: "+VehHolderDateOfBirth;} 
									if (!VehHolderPlaceOfBirth.equals("")) {
										text3.append(Html.fromHtml("<br>Luogo Nascita: "+"<b>"+VehHolderPlaceOfBirth));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Luogo Nascita: "+VehHolderPlaceOfBirth;} 
									if (!VehHolderPersonalIdTypeCode.equals("")) {
										text3.append(Html.fromHtml("<br>Codice tipo identificativo: "+"<b>"+VehHolderPersonalIdTypeCode));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Codice tipo identificativo: "+VehHolderPersonalIdTypeCode;} 
									if (!VehHolderPersonalIdTypeDesc.equals("")) {
										text3.append(Html.fromHtml("<br>Descrizione Identificativo Persona: "+"<b>"+VehHolderPersonalIdTypeDesc));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione Identificativo Persona: "+VehHolderPersonalIdTypeDesc;}	
									if (!VehHolderPersonalIdNumber.equals("")) {
										text3.append(Html.fromHtml("<br>Identificativo: "+"<b>"+VehHolderPersonalIdNumber));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Identificativo: "+VehHolderPersonalIdNumber;}
									
									if (!stringa.equals("")) {
										text3.append(Html.fromHtml("<br>Descrizione entit\u00E0 legale: "+"<b>"+stringa));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione entit\u00E0 legale: "+stringa;}

									//************************************ VISURA INTESTATARIO-PERSONALE--INDIRIZZO *********************////////
									iniziop=bloccoVeicolo.indexOf("<VehHolderAddress>");
									finep=bloccoVeicolo.indexOf("</VehHolderAddress>",iniziop);
									if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
									else DET ="";
								    
									if (!DET.equals("")){									
										String VehHolderAddrCareOfName="";
										iniziop=DET.indexOf("<VehHolderAddrCareOfName>")+"<VehHolderAddrCareOfName>".length();
										finep=DET.indexOf("</VehHolderAddrCareOfName>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrCareOfName>".length()) VehHolderAddrCareOfName =  DET.substring(iniziop, finep).trim().toUpperCase();		
										
										String VehHolderAddrStreetName="";
										iniziop=DET.indexOf("<VehHolderAddrStreetName>")+"<VehHolderAddrStreetName>".length();
										finep=DET.indexOf("</VehHolderAddrStreetName>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrStreetName>".length()) VehHolderAddrStreetName =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehHolderAddrStreetNameExtra="";
										iniziop=DET.indexOf("<VehHolderAddrStreetNameExtra>")+"<VehHolderAddrStreetNameExtra>".length();
										finep=DET.indexOf("</VehHolderAddrStreetNameExtra>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrStreetNameExtra>".length()) VehHolderAddrStreetNameExtra =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehHolderAddrStreetNumber="";
										iniziop=DET.indexOf("<VehHolderAddrStreetNumber>")+"<VehHolderAddrStreetNumber>".length();
										finep=DET.indexOf("</VehHolderAddrStreetNumber>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrStreetNumber>".length()) VehHolderAddrStreetNumber =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehHolderAddrStreetNrAnnex="";
										iniziop=DET.indexOf("<VehHolderAddrStreetNrAnnex>")+"<VehHolderAddrStreetNrAnnex>".length();
										finep=DET.indexOf("</VehHolderAddrStreetNrAnnex>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrStreetNrAnnex>".length()) VehHolderAddrStreetNrAnnex =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										String VehHolderAddrPostcode="";
										iniziop=DET.indexOf("<VehHolderAddrPostcode>")+"<VehHolderAddrPostcode>".length();
										finep=DET.indexOf("</VehHolderAddrPostcode>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrPostcode>".length()) VehHolderAddrPostcode =  DET.substring(iniziop, finep).trim().toUpperCase();	
										
										String VehHolderAddrPlaceOfResidence="";
										iniziop=DET.indexOf("<VehHolderAddrPlaceOfResidence>")+"<VehHolderAddrPlaceOfResidence>".length();
										finep=DET.indexOf("</VehHolderAddrPlaceOfResidence>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrPlaceOfResidence>".length()) VehHolderAddrPlaceOfResidence =  DET.substring(iniziop, finep).trim().toUpperCase();							

										String VehHolderAddrCountryCode="";
										iniziop=DET.indexOf("<VehHolderAddrCountryCode>")+"<VehHolderAddrCountryCode>".length();
										finep=DET.indexOf("</VehHolderAddrCountryCode>",iniziop);
										if (finep>iniziop&iniziop>"<VehHolderAddrCountryCode>".length()) VehHolderAddrCountryCode =  DET.substring(iniziop, finep).trim().toUpperCase();
										
										if (!VehHolderAddrCareOfName.equals("")) {
											text3.append(Html.fromHtml("<br>Presso C/O: "+"<b>"+VehHolderAddrCareOfName)); 
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Presso C/O: "+VehHolderAddrCareOfName;}
										if (!VehHolderAddrStreetName.equals("")) {
											text3.append(Html.fromHtml("<br>Indirizzo: "+"<b>"+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Indirizzo: "+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName;} 
										if (!VehHolderAddrStreetNrAnnex.equals("") | !VehHolderAddrStreetNumber.equals("")) {
											text3.append(Html.fromHtml("<br>Civico: "+"<b>"+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Civico: "+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex;} 
										if (!VehHolderAddrPostcode.equals("")) {
											text3.append(Html.fromHtml("<br>CAP: "+"<b>"+VehHolderAddrPostcode));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"CAP: "+VehHolderAddrPostcode;} 
										if (!VehHolderAddrPlaceOfResidence.equals("")) {
											text3.append(Html.fromHtml("<br>Citt\u00E0 di Residenza: "+"<b>"+VehHolderAddrPlaceOfResidence));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Residenza: "+VehHolderAddrPlaceOfResidence;}									
										if (!VehHolderAddrCountryCode.equals("")) {
											text3.append(Html.fromHtml("<br>Cod.Stato Estero: "+"<b>"+VehHolderAddrCountryCode));
											testoEsportPDF = testoEsportPDF + "<br></br>"+"Cod.Stato Estero: "+VehHolderAddrCountryCode;}
										
										testoEsportPDF = testoEsportPDF + "<br></br>";										
									};} 
						//fine DETTAGLI INTESTATARIO
						//******************** INTESTATARIO ***********************
						iniziop=bloccoVeicolo.indexOf("<VehHolderLegalEntity>");
						finep=bloccoVeicolo.indexOf("</VehHolderLegalEntity>",iniziop);
						if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
						else DET ="";
					   
						stringa = "";
						if (!DET.equals("")){
							iniziop=DET.indexOf("<VehHolderLegalEntityDesc>")+"<VehHolderLegalEntityDesc>".length();
							finep=DET.indexOf("</VehHolderLegalEntityDesc>",iniziop);

							if (finep>iniziop&iniziop>"<VehHolderLegalEntityDesc>".length()) stringa =  DET.substring(iniziop, finep).trim().toUpperCase();		
							else stringa ="";
						};
														
						//************************************ INTESTATARIO-SOCIETA *********************////////
						iniziop=bloccoVeicolo.indexOf("<VehHolderCompanyInformation>");
						finep=bloccoVeicolo.indexOf("</VehHolderCompanyInformation>",iniziop);
						if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
						else DET ="";
					    
						// Company holder: the heading is printed whenever the company block
						// exists. The company name gets the same &AMP; and &NBSP; clean-up as
						// personal names. The identifier type code, type description and number
						// follow, then the legal-entity text.
						if (!DET.equals("")){
							String VehHolderCompanyName="";
							iniziop=DET.indexOf("<VehHolderCompanyName>")+"<VehHolderCompanyName>".length();
							finep=DET.indexOf("</VehHolderCompanyName>",iniziop);
							if (finep>iniziop&iniziop>"<VehHolderCompanyName>".length()) VehHolderCompanyName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();										
							
							String VehHolderCompanyIdTypeCode="";
							iniziop=DET.indexOf("<VehHolderCompanyIdTypeCode>")+"<VehHolderCompanyIdTypeCode>".length();
							finep=DET.indexOf("</VehHolderCompanyIdTypeCode>",iniziop);
							if (finep>iniziop&iniziop>"<VehHolderCompanyIdTypeCode>".length()) VehHolderCompanyIdTypeCode =  DET.substring(iniziop, finep).trim().toUpperCase();
							
							String VehHolderCompanyIdTypeDesc="";
							iniziop=DET.indexOf("<VehHolderCompanyIdTypeDesc>")+"<VehHolderCompanyIdTypeDesc>".length();
							finep=DET.indexOf("</VehHolderCompanyIdTypeDesc>",iniziop);
							if (finep>iniziop&iniziop>"<VehHolderCompanyIdTypeDesc>".length()) VehHolderCompanyIdTypeDesc =  DET.substring(iniziop, finep).trim().toUpperCase();
							
							String VehHolderCompanyIdNumber="";
							iniziop=DET.indexOf("<VehHolderCompanyIdNumber>")+"<VehHolderCompanyIdNumber>".length();
							finep=DET.indexOf("</VehHolderCompanyIdNumber>",iniziop);
							if (finep>iniziop&iniziop>"<VehHolderCompanyIdNumber>".length()) VehHolderCompanyIdNumber =  DET.substring(iniziop, finep).trim().toUpperCase();		
							
							text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
							testoEsportPDF = testoEsportPDF + "<br></br>"+"<font size 4 color=\"#808000\">"+"INTESTATARIO"+"</font>";
							
							if (!VehHolderCompanyName.equals("")) {
								text3.append(Html.fromHtml("<br>Denominazione Societ\u00E0: "+"<b>"+VehHolderCompanyName));
								testoEsportPDF = testoEsportPDF + "<br></br>"+"Denominazione Societ\u00E0: "+VehHolderCompanyName;}
							
							if (!VehHolderCompanyIdTypeCode.equals("")) {
								text3.append(Html.fromHtml("<br>Codice tipo identificativo: "+"<b>"+VehHolderCompanyIdTypeCode));
								testoEsportPDF = testoEsportPDF + "<br></br>"+"Codice tipo identificativo: "+VehHolderCompanyIdTypeCode;}
							
							if (!VehHolderCompanyIdTypeDesc.equals("")) {
								text3.append(Html.fromHtml("<br>Descrizione Identificativo: "+"<b>"+VehHolderCompanyIdTypeDesc));
								testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione Identificativo: "+VehHolderCompanyIdTypeDesc;}
							
							if (!VehHolderCompanyIdNumber.equals("")) {
								text3.append(Html.fromHtml("<br>Identificativo: "+"<b>"+VehHolderCompanyIdNumber)); 
								testoEsportPDF = testoEsportPDF + "<br></br>"+"Identificativo: "+VehHolderCompanyIdNumber;}
							
							if (!stringa.equals("")) {
								text3.append(Html.fromHtml("<br>Descrizione entit\u00E0 legale: "+"<b>"+stringa));
								testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione entit\u00E0 legale: "+stringa;}
							
							//************************************ INTESTATARIO-INDIRIZZO *********************////////
							iniziop=bloccoVeicolo.indexOf("<VehHolderAddress>");
							finep=bloccoVeicolo.indexOf("</VehHolderAddress>",iniziop);
							if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
							else DET ="";
							
							if (!DET.equals("")){
								String VehHolderAddrCareOfName="";
								iniziop=DET.indexOf("<VehHolderAddrCareOfName>")+"<VehHolderAddrCareOfName>".length();
								finep=DET.indexOf("</VehHolderAddrCareOfName>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrCareOfName>".length()) VehHolderAddrCareOfName =  DET.substring(iniziop, finep).trim().toUpperCase();		
								
								String VehHolderAddrStreetName="";
								iniziop=DET.indexOf("<VehHolderAddrStreetName>")+"<VehHolderAddrStreetName>".length();
								finep=DET.indexOf("</VehHolderAddrStreetName>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrStreetName>".length()) VehHolderAddrStreetName =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehHolderAddrStreetNameExtra="";
								iniziop=DET.indexOf("<VehHolderAddrStreetNameExtra>")+"<VehHolderAddrStreetNameExtra>".length();
								finep=DET.indexOf("</VehHolderAddrStreetNameExtra>",iniziop);																		
								if (finep>iniziop&iniziop>"<VehHolderAddrStreetNameExtra>".length()) VehHolderAddrStreetNameExtra =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehHolderAddrStreetNumber="";
								iniziop=DET.indexOf("<VehHolderAddrStreetNumber>")+"<VehHolderAddrStreetNumber>".length();
								finep=DET.indexOf("</VehHolderAddrStreetNumber>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrStreetNumber>".length()) VehHolderAddrStreetNumber =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehHolderAddrStreetNrAnnex="";
								iniziop=DET.indexOf("<VehHolderAddrStreetNrAnnex>")+"<VehHolderAddrStreetNrAnnex>".length();
								finep=DET.indexOf("</VehHolderAddrStreetNrAnnex>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrStreetNrAnnex>".length()) VehHolderAddrStreetNrAnnex =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehHolderAddrPostcode="";
								iniziop=DET.indexOf("<VehHolderAddrPostcode>")+"<VehHolderAddrPostcode>".length();
								finep=DET.indexOf("</VehHolderAddrPostcode>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrPostcode>".length()) VehHolderAddrPostcode =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehHolderAddrPlaceOfResidence="";
								iniziop=DET.indexOf("<VehHolderAddrPlaceOfResidence>")+"<VehHolderAddrPlaceOfResidence>".length();
								finep=DET.indexOf("</VehHolderAddrPlaceOfResidence>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrPlaceOfResidence>".length()) VehHolderAddrPlaceOfResidence =  DET.substring(iniziop, finep).trim().toUpperCase();							

								String VehHolderAddrCountryCode="";
								iniziop=DET.indexOf("<VehHolderAddrCountryCode>")+"<VehHolderAddrCountryCode>".length();
								finep=DET.indexOf("</VehHolderAddrCountryCode>",iniziop);
								if (finep>iniziop&iniziop>"<VehHolderAddrCountryCode>".length()) VehHolderAddrCountryCode =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								if (!VehHolderAddrCareOfName.equals("")) {
									text3.append(Html.fromHtml("<br>Presso C/O: "+"<b>"+VehHolderAddrCareOfName));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Presso C/O: "+VehHolderAddrCareOfName;}
									
								if (!VehHolderAddrStreetName.equals("")) {
									text3.append(Html.fromHtml("<br>Indirizzo: "+"<b>"+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Indirizzo: "+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName;}
								
								if (!VehHolderAddrStreetNrAnnex.equals("") | !VehHolderAddrStreetNumber.equals("")) {
									text3.append(Html.fromHtml("<br>Civico: "+"<b>"+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex)); 
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Civico: "+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex;}
								
								if (!VehHolderAddrPostcode.equals("")) {
									text3.append(Html.fromHtml("<br>CAP: "+"<b>"+VehHolderAddrPostcode));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"CAP: "+VehHolderAddrPostcode;}
								
								if (!VehHolderAddrPlaceOfResidence.equals("")) {
									text3.append(Html.fromHtml("<br>Citt\u00E0 Sede: "+"<b>"+VehHolderAddrPlaceOfResidence));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Citt\u00E0 Sede: "+VehHolderAddrPlaceOfResidence;}
								
								if (!VehHolderAddrCountryCode.equals("")) {
									text3.append(Html.fromHtml("<br>Cod.Stato Estero: "+"<b>"+VehHolderAddrCountryCode));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Cod.Stato Estero: "+VehHolderAddrCountryCode;}

								testoEsportPDF = testoEsportPDF + "<br></br>";
														
							};}// fine DETTAGLI INTESTATARIO
						
				//******************** PROPRIETARIO **********************
							iniziop=bloccoVeicolo.indexOf("<VehOwnerLegalEntity>");
							finep=bloccoVeicolo.indexOf("</VehOwnerLegalEntity>",iniziop);
							if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
							else DET ="";
						   
							stringa = "";
							if (!DET.equals("")){
								iniziop=DET.indexOf("<VehOwnerLegalEntityDesc>")+"<VehOwnerLegalEntityDesc>".length();
								finep=DET.indexOf("</VehOwnerLegalEntityDesc>",iniziop);

								if (finep>iniziop&iniziop>"<VehOwnerLegalEntityDesc>".length()) stringa =  DET.substring(iniziop, finep).trim().toUpperCase();		
								else stringa ="";
							};
															
							//************************************ PROPRIETARIO-SOCIETA *********************////////
							iniziop=bloccoVeicolo.indexOf("<VehOwnerCompanyInformation>");
							finep=bloccoVeicolo.indexOf("</VehOwnerCompanyInformation>",iniziop);
							if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
							else DET ="";
						    
							if (!DET.equals("")){
								String VehOwnerCompanyName="";
								iniziop=DET.indexOf("<VehOwnerCompanyName>")+"<VehOwnerCompanyName>".length();
								finep=DET.indexOf("</VehOwnerCompanyName>",iniziop);
								if (finep>iniziop&iniziop>"<VehOwnerCompanyName>".length()) VehOwnerCompanyName =  DET.substring(iniziop, finep).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ").trim();										
								
								String VehOwnerCompanyIdTypeCode="";
								iniziop=DET.indexOf("<VehOwnerCompanyIdTypeCode>")+"<VehOwnerCompanyIdTypeCode>".length();
								finep=DET.indexOf("</VehOwnerCompanyIdTypeCode>",iniziop);
								if (finep>iniziop&iniziop>"<VehOwnerCompanyIdTypeCode>".length()) VehOwnerCompanyIdTypeCode =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehOwnerCompanyIdTypeDesc="";
								iniziop=DET.indexOf("<VehOwnerCompanyIdTypeDesc>")+"<VehOwnerCompanyIdTypeDesc>".length();
								finep=DET.indexOf("</VehOwnerCompanyIdTypeDesc>",iniziop);
								if (finep>iniziop&iniziop>"<VehOwnerCompanyIdTypeDesc>".length()) VehOwnerCompanyIdTypeDesc =  DET.substring(iniziop, finep).trim().toUpperCase();
								
								String VehOwnerCompanyIdNumber="";
								iniziop=DET.indexOf("<VehOwnerCompanyIdNumber>")+"<VehOwnerCompanyIdNumber>".length();
								finep=DET.indexOf("</VehOwnerCompanyIdNumber>",iniziop);
								if (finep>iniziop&iniziop>"<VehOwnerCompanyIdNumber>".length()) VehOwnerCompanyIdNumber =  DET.substring(iniziop, finep).trim().toUpperCase();		
								
								text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));
								testoEsportPDF = testoEsportPDF + "<br></br>"+"<font size 4 color=\"#808000\">"+"PROPRIETARIO"+"</font>";
								
								if (!VehOwnerCompanyName.equals("")) {
									text3.append(Html.fromHtml("<br>Denominazione Societ\u00E0: "+"<b>"+VehOwnerCompanyName));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Denominazione Societ\u00E0: "+VehOwnerCompanyName;}
								
								if (!VehOwnerCompanyIdTypeCode.equals("")) {
									text3.append(Html.fromHtml("<br>Codice tipo identificativo: "+"<b>"+VehOwnerCompanyIdTypeCode));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Codice tipo identificativo: "+VehOwnerCompanyIdTypeCode;}
								
								if (!VehOwnerCompanyIdTypeDesc.equals("")) {
									text3.append(Html.fromHtml("<br>Descrizione Identificativo: "+"<b>"+VehOwnerCompanyIdTypeDesc));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione Identificativo: "+VehOwnerCompanyIdTypeDesc;}
								
								if (!VehOwnerCompanyIdNumber.equals("")) {
									text3.append(Html.fromHtml("<br>Identificativo: "+"<b>"+VehOwnerCompanyIdNumber)); 
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Identificativo: "+VehOwnerCompanyIdNumber;}
								
								if (!stringa.equals("")) {
									text3.append(Html.fromHtml("<br>Descrizione entit\u00E0 legale: "+"<b>"+stringa));
									testoEsportPDF = testoEsportPDF + "<br></br>"+"Descrizione entit\u00E0 legale: "+stringa;}
								
								//************************************ PROPRIETARIO-INDIRIZZO *********************////////
								iniziop=bloccoVeicolo.indexOf("<VehOwnerAddress>");
								finep=bloccoVeicolo.indexOf("</VehOwnerAddress>",iniziop);
								if (finep>iniziop&iniziop>-1) DET = bloccoVeicolo.substring(iniziop, finep).trim();
								else DET ="";
								
								if (!DET.equals("")){
									String VehOwnerAddrCareOfName="";
									iniziop=DET.indexOf("<VehOwnerAddrCareOfName>")+"<VehOwnerAddrCareOfName>".length();
									finep=DET.indexOf("</VehOwnerAddrCareOfName>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrCareOfName>".length()) VehOwnerAddrCareOfName =  DET.substring(iniziop, finep).trim().toUpperCase();		
									
									String VehOwnerAddrStreetName="";
									iniziop=DET.indexOf("<VehOwnerAddrStreetName>")+"<VehOwnerAddrStreetName>".length();
									finep=DET.indexOf("</VehOwnerAddrStreetName>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrStreetName>".length()) VehOwnerAddrStreetName =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									String VehOwnerAddrStreetNameExtra="";
									iniziop=DET.indexOf("<VehOwnerAddrStreetNameExtra>")+"<VehOwnerAddrStreetNameExtra>".length();
									finep=DET.indexOf("</VehOwnerAddrStreetNameExtra>",iniziop);																		
									if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNameExtra>".length()) VehOwnerAddrStreetNameExtra =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									String VehOwnerAddrStreetNumber="";
									iniziop=DET.indexOf("<VehOwnerAddrStreetNumber>")+"<VehOwnerAddrStreetNumber>".length();
									finep=DET.indexOf("</VehOwnerAddrStreetNumber>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNumber>".length()) VehOwnerAddrStreetNumber =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									String VehOwnerAddrStreetNrAnnex="";
									iniziop=DET.indexOf("<VehOwnerAddrStreetNrAnnex>")+"<VehOwnerAddrStreetNrAnnex>".length();
									finep=DET.indexOf("</VehOwnerAddrStreetNrAnnex>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrStreetNrAnnex>".length()) VehOwnerAddrStreetNrAnnex =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									String VehOwnerAddrPostcode="";
									iniziop=DET.indexOf("<VehOwnerAddrPostcode>")+"<VehOwnerAddrPostcode>".length();
									finep=DET.indexOf("</VehOwnerAddrPostcode>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrPostcode>".length()) VehOwnerAddrPostcode =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									String VehOwnerAddrPlaceOfResidence="";
									iniziop=DET.indexOf("<VehOwnerAddrPlaceOfResidence>")+"<VehOwnerAddrPlaceOfResidence>".length();
									finep=DET.indexOf("</VehOwnerAddrPlaceOfResidence>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrPlaceOfResidence>".length()) VehOwnerAddrPlaceOfResidence =  DET.substring(iniziop, finep).trim().toUpperCase();							

									String VehOwnerAddrCountryCode="";
									iniziop=DET.indexOf("<VehOwnerAddrCountryCode>")+"<VehOwnerAddrCountryCode>".length();
									finep=DET.indexOf("</VehOwnerAddrCountryCode>",iniziop);
									if (finep>iniziop&iniziop>"<VehOwnerAddrCountryCode>".length()) VehOwnerAddrCountryCode =  DET.substring(iniziop, finep).trim().toUpperCase();
									
									if (!VehOwnerAddrCareOfName.equals("")) {
										text3.append(Html.fromHtml("<br>Presso C/O: "+"<b>"+VehOwnerAddrCareOfName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Presso C/O: "+VehOwnerAddrCareOfName;}
										
									if (!VehOwnerAddrStreetName.equals("")) {
										text3.append(Html.fromHtml("<br>Indirizzo: "+"<b>"+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Indirizzo: "+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName;}
									
									if (!VehOwnerAddrStreetNrAnnex.equals("") | !VehOwnerAddrStreetNumber.equals("")) {
										text3.append(Html.fromHtml("<br>Civico: "+"<b>"+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex)); 
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Civico: "+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex;}
									
									if (!VehOwnerAddrPostcode.equals("")) {
										text3.append(Html.fromHtml("<br>CAP: "+"<b>"+VehOwnerAddrPostcode));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"CAP: "+VehOwnerAddrPostcode;}
									
									if (!VehOwnerAddrPlaceOfResidence.equals("")) {
										text3.append(Html.fromHtml("<br>Citt\u00E0 Sede: "+"<b>"+VehOwnerAddrPlaceOfResidence));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Citt\u00E0 Sede: "+VehOwnerAddrPlaceOfResidence;}
									
									if (!VehOwnerAddrCountryCode.equals("")) {
										text3.append(Html.fromHtml("<br>Cod.Stato Estero: "+"<b>"+VehOwnerAddrCountryCode));
										testoEsportPDF = testoEsportPDF + "<br></br>"+"Cod.Stato Estero: "+VehOwnerAddrCountryCode;}

									testoEsportPDF = testoEsportPDF + "<br></br>";															
								};}//fine DETTAGLI PROPRIETARIO
							
							// Advances to the next block; the loop ends once n blocks have been
							// processed.
							i+=1;};	//fine While (i<=n)  (VEICOLO)						
					 
					// After all blocks, and only when n is above 0, the lookup is stored through
					// ControlliDatabase. The record holds the joined plate parts, the state label,
					// the current date as dd/MM/yyyy, the time as HH:mm and the export HTML. The
					// empty arguments fill parameters that this screen does not supply.
					String DataCorrente ="";
					String OraCorrente ="";
					Date currentTime = Calendar.getInstance().getTime();
					SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
					String formattedDate = s.format(currentTime);
					DataCorrente = formattedDate;
					s = new SimpleDateFormat("HH:mm");
					formattedDate = s.format(Calendar.getInstance().getTime());
					OraCorrente = formattedDate;
					ControlliDatabase controlliDatabase = new ControlliDatabase(Web6_F.this.getApplicationContext());
	    			//apro il database
	    			controlliDatabase.open();
	    			controlliDatabase.insertProduct(targaA1+targaB1, "", "", "", "", nomeStatoEucaris, DataCorrente, OraCorrente,"", testoEsportPDF);	            				   
					  	}; //fine if (n>0)
				} //fine else no ERRORE VISURA (risposta infoMotorizzazione)
				// Reached on the data path, including the case n == 0, where the data panel stays
				// empty. Fine1 is already true, so ResultPresenter closes the progress dialog.
				text2.requestFocus();		
		        new ResultPresenter().open();	//fine

		 		}	//FINE onPostExecute
					
			}  // FINE SearchTask
			

	//##################### A B O U T   /  I N F O ###########################
		  public class AboutDialog {		  
			/**
			 * Shows the information dialog: the version name read from the package manager, left
			 * empty if the lookup fails, then an app description, credits and a contact line.
			 * Linkify makes the e-mail address tappable. The OK button dismisses the dialog.
			 */
			public void open() {
			        final Dialog dialog = new Dialog(context);
			        dialog.setContentView(R.layout.info);
			        dialog.setTitle( Html.fromHtml("<big><big><b>Targ@police<br><br>") );
			        String versionName = ""; try { versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }			    
				    final TextView text = dialog.findViewById(R.id.text);				   
				    text.setText( Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));			
					text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
					text.append(Html.fromHtml("Copyright \u00A92023 Esempio Software<br><br>"));
					text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
					text.append(Html.fromHtml("email: <br>"+"<b>"+"<font color=#0071C0>sviluppatore@mail.example</font>"+"<br>"));
				    Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);			   
				    final ImageView image = dialog.findViewById(R.id.image);
				    image.setImageResource(R.mipmap.logo);
					Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
			                dialog.dismiss();
			            }
			        });		        
			        dialog.show();}}	

		  /**
		   * Ends a search on screen. It acts only when Fine1 and Fine2 are both true, so a call
		   * made while Fine1 is false does nothing. It dismisses the progress dialog and ignores
		   * errors. It hides Risposta when the view holds only whitespace and shows it otherwise.
		   * If Allarme is set, it plays the alert sound or vibrates for 1000 ms, depending on
		   * glo.CntrSuona and glo.CntrVibra.
		   */
		  public class ResultPresenter {
		  	public void open() {   
		  		if (Fine1&Fine2) {
		  		try {pDialog1.dismiss();}catch(Exception e){;}
		  		if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE);
				 else Risposta.setVisibility(View.VISIBLE);
		  		if (Allarme&glo.CntrSuona){
				   // The player releases itself when the sound completes, so no reference to it
				   // needs to be kept.
				   final MediaPlayer alarma = MediaPlayer.create(Web6_F.this.getApplicationContext(),R.raw.alert);
				   alarma.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					   @Override
					   public void onCompletion(MediaPlayer mp) { mp.release(); } });
				   alarma.start(); }
				 if (Allarme&glo.CntrVibra){
					 Vibrator vibrator = (Vibrator) Web6_F.this.getSystemService(Context.VIBRATOR_SERVICE);
					 vibrator.vibrate(1000); } }}}
			
			/**
			 * Escapes the five XML special characters in a value placed inside element text. & is
			 * replaced first, so the entities added by the later replacements are not escaped
			 * again: A&B< becomes A&amp;B&lt; rather than A&amp;amp;B&lt;. A null argument throws
			 * NullPointerException.
			 */
			private static String xmlEsc(String v) {
				return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
			}

			/**
			 * Counts occurrences of tofind in str by comparing every window of its length, so
			 * overlapping matches count too. For aaa and aa, max is 1, and the windows at 0 and 1
			 * both match, giving 2. When str is shorter than tofind, max is negative, the loop
			 * never runs and the result is 0.
			 */
			public int contaParole(String tofind, String str) {
			    int count = 0;
			    int  i =0, max = str.length()-tofind.length();
			    while (i<=max) {
			       if (str.subSequence(i, i+tofind.length()).equals(tofind)){
				   count ++;
	               }
			     i ++;
				}
			return count;
			}
			
///////////////////////// P D F = E S P O R T A Z I O N E ///////////////////////////////////////////
			
			public static boolean isAppAvailable(Context context, String appName) {
			    // Reports whether a package with the given name is installed: getPackageInfo
			    // succeeds for an installed package and throws NameNotFoundException, which gives
			    // false, otherwise.
			    PackageManager pm = context.getPackageManager();
			    try {
			    pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
			    return true; } 
			    catch (PackageManager.NameNotFoundException e) { return false; }
			}	
			
			/**
			 * Shares the PDF written by generatePDF, found by the same path: the AppDirectory
			 * folder plus targaA1, targaB1 and _Intestatario.pdf. From Android N onward, file URIs
			 * may not be passed to other apps, so a FileProvider content URI with the authority
			 * package name plus .provider is sent with read permission. Older versions send the
			 * file URI directly. A missing file shows a toast and clears FlagFilePDFcreato, so the
			 * next share writes it again.
			 */
			private void CondividiPDF(){
													AppDirectory A = new AppDirectory();
													File DirX = A.Directory(Web6_F.this);
													File pdfFile = new File( DirX+"/"+targaA1+targaB1+"_Intestatario.pdf");
													if (pdfFile.exists()) {
														if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
														Intent shareIntent = new Intent(Intent.ACTION_SEND);
														Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pdfFile+""));
														shareIntent.setType("application/pdf");
										                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
										                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										                Intent sendIntent = Intent.createChooser(shareIntent, "Condividi"); // Messaggio toolTip
										                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										                startActivity(sendIntent);
														} else {
															Intent intentShareFile = new Intent(Intent.ACTION_SEND);
															intentShareFile.setType("application/pdf");
															intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfFile+"")));
															startActivity(Intent.createChooser(intentShareFile, "Condividi"));
														}	
								   } else { Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
									FlagFilePDFcreato = false;
				      }}

			/**
			 * Writes the current result to a file named from targaA1 and targaB1 plus
			 * _Intestatario.pdf. The file contains the app logo, four centred headings parsed by
			 * HTMLWorker (the last carries testoDataRiferimento1), then testoEsportPDF wrapped in
			 * an HTML page rendered by XMLWorkerHelper. On success FlagFilePDFcreato becomes true,
			 * and the file is either shared or its folder shown. The name does not change between
			 * runs, so a later search for the same plate overwrites the file.
			 */
			private void generatePDF() {
				Document document = new Document();
				
				AppDirectory A = new AppDirectory();
				File DirX = A.Directory(Web6_F.this);
				OutputStream file = null;
				try {
					file = new FileOutputStream(new File(DirX, targaA1+targaB1+"_Intestatario.pdf"));
					PdfWriter writer = PdfWriter.getInstance(document, file );
		      	    document.open();
		      	    HTMLWorker htmlWorker = new HTMLWorker(document);		      	    
		                
		      	    // logo in testa al documento
		      	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		            // The logo bitmap is encoded to PNG bytes in memory because iText's
		            // Image.getInstance takes encoded image data. The quality value 100 does not
		            // affect lossless PNG.
		            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
		      	    bitmap.compress(Bitmap.CompressFormat.PNG , 100, stream);
		      	    com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(stream.toByteArray());
		                image.setAlignment(com.itextpdf.text.Image.MIDDLE);
		      	    document.add(image);
		      		
		      		// setto il testo HTML (TopTitolo) 
		      	    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>" + "Targ@police" + "</font></DIV>"));
		      	    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>" + "INTESTATARIO VEICOLO ESTERO - CROSS BORDER" + "</font></DIV>"));
		      	    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + "Visura Veicolo Estero con Intestatario" + "</font></DIV>"));
		      	    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + 
		      	    		"Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>"));
		      	    		 
		      		// The export HTML is wrapped in a full page whose body style names FreeSans,
		      		// the family registered below, so the export text is set in that font.
		      		String str = "<html>"+
		      		"<head>"+
		      			"</head>"+      		
		                "<body style=\"font-family: FreeSans\">"+ testoEsportPDF +
		                "</body>"+
		      	    "</html>";

		      	    // Only FreeSans is registered, from the assets path, and set as the global
		      	    // FontFactory implementation. The same provider is handed to parseXHtml
		      	    // together with the UTF-8 charset the page was encoded with.
		      	    FontFactoryImp fontFactoryImp = new XMLWorkerFontProvider("\uFFFC");
		      	    fontFactoryImp.register("assets/font/FreeSans.ttf");
		      	    FontFactory.setFontImp(fontFactoryImp);
		      	    
		      	    ByteArrayInputStream inputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
		      	    XMLWorkerHelper.getInstance().parseXHtml(writer, document, inputStream, null, Charset.forName("UTF-8"), fontFactoryImp);
		      	    // Closing the document finishes the PDF. file is then set to null, so an
		      	    // exception after this point does not make the catch block close or delete a
		      	    // completed file.
		      	    document.close();
		      	    file.close();
		      	    file = null;
		      	    
		      	    FlagFilePDFcreato = true;
		      	    // The share path runs straight after writing, which is how a first share from
		      	    // the PDF dialog ends in the chooser.
		      	    if (flagCondividi) CondividiPDF();
		      	    else { 
		      	      toast = Toast.makeText(getApplicationContext(), "File salvato in: "+ DirX, Toast.LENGTH_SHORT);
		      		  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		      		  toast.show(); }
		      	} catch (Exception e) {
		      			// On any failure, a partly written file is closed and deleted.
		      			// WRITE_EXTERNAL_STORAGE is then requested with request code 100, whatever
		      			// the cause of the failure was.
		      			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf"+"\n"+e, Toast.LENGTH_LONG).show();  
		      			if (file != null) { try { file.close(); } catch (Exception ex) {} new File(DirX, targaA1+targaB1+"_Intestatario.pdf").delete(); }
		      			// ChiediPermesso per Scrivere/creare il pdf
		      			ActivityCompat.requestPermissions(Web6_F.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);	            		
		      			int permissionCheck = ContextCompat.checkSelfPermission(Web6_F.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	            		if (permissionCheck == PackageManager.PERMISSION_DENIED) {		      			
	            		}}
			}
////////////////////// fine PDFESPORTAZIONE //////////////////////////////////////////////////////////////////////////

  		@Override
  		public void onBackPressed() {
  			// Back has three levels. After a search it starts a new one. With nothing typed it
  			// closes the screen. Otherwise the first press hides any open custom keyboard, and the
  			// next press clears AppGlobals.DataControlloRiferimento and closes.
  			if (RicercaAvviata) nuovaRicerca.performClick(); // torna a una nuova ricerca
  			else {
  				if (!Avvio) finish(); // chiude se non è stato digitato nulla
  				else {
  					// The single bar asks both keyboards, so either being open takes this branch;
  					// both are then hidden.
  					if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
  					NumCustomKeyboard.hideCustomKeyboard();
  					mCustomKeyboard.hideCustomKeyboard();
  					}
  					else {AppGlobals.DataControlloRiferimento="";
  						finish();}}
  		} }
  		@Override
  		protected void onResume() { 
  			super.onResume();
  			// onResume also runs on return from the settings screen opened by MENU_1, so the date
  			// field's visibility follows the current VisualizzaDataControllo value. The Ricerca
  			// checks and doInBackground read the same flag when deciding whether the entered date
  			// is used.
  			AppGlobals.DataControlloRiferimento="";
			//Aggiorna le impostazioni View
  		   			if (AppGlobals.VisualizzaDataControllo) {
  		   				dataRiferimento.setVisibility(View.VISIBLE);	  
  		   				textViewRiferimento.setVisibility(View.VISIBLE);
  		   			}
  		   			else { 
  		   				dataRiferimento.setVisibility(View.GONE);	  
  		   				textViewRiferimento.setVisibility(View.GONE);
  		   			}		   			
  		}
  		
  		@Override
  		public boolean onCreateOptionsMenu(Menu menu) {
  			// Inflates the menu_normale menu; returning true lets it be shown.
  			MenuInflater inflater = getMenuInflater(); 
  			inflater.inflate(R.menu.menu_normale, menu); 
  			return true;}	
  		
  		@Override
  	    public boolean onOptionsItemSelected(MenuItem item) {
  	        // MENU_1 opens the settings activity and MENU_2 the information dialog. The method
  	        // returns false for every item.
  	        switch (item.getItemId()) {  //TOP RIGHT MENU
  	        	case R.id.MENU_1:  //Item1
  	        	startActivity(new Intent(getApplicationContext(), Impostazioni.class)); 
  	        	break;		
  		    
  	            case R.id.MENU_2:  //Item2
  	            AboutDialog about = new AboutDialog();
  	            about.open();}		  	            
  	        return false;
  	    }
	    }

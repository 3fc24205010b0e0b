/*
 * Looks up the registration record of a vehicle by plate and type, renders it as styled text, and
 * lets the user copy it or export it to PDF. onCreate wires the widgets. When AppGlobals holds a
 * preloaded plate, onCreate either shows a cached HTML result or starts a search at once.
 * SearchHandler.open resets the screen, validates the input and launches SoapRequestTask: its
 * background step posts an encrypted SOAP request, and its onPostExecute parses the reply by
 * string offsets into rispostaTotale1 and the parallel string rispostaTotale1HTML. ResultDisplay
 * closes the progress dialog once Fine1 is set, and generatePDF and CondividiPDF read TXTtarga and
 * rispostaTotale1HTML to write and share the file.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import java.io.StringReader;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Shows the vehicle-registration lookup for a plate. It either displays a result already held in
 * AppGlobals or starts a search through SearchHandler. The result can be copied to the clipboard or
 * exported as a PDF.
 */
public class Web2_F extends Activity {
	
	/**
	 * Holds the most recently created toast. Each copy, save or validation message creates a new
	 * one, stores it here and then configures and shows it, so the field only ever refers to the
	 * last message built.
	 */
	Toast toast;

	/**
	 * Search button. Its click listener starts SearchHandler, it is handed to the custom keyboard
	 * at startup, and it is made non-focusable whenever the plate field gains focus. The preload
	 * path hides it together with the other input widgets.
	 */
	Button Ricerca;

	/**
	 * Plate of the lookup in progress or on display. SearchHandler.open fills it by trimming the
	 * input, and the cached path takes it from AppGlobals.targaVeicoloSwitch. It is escaped into
	 * the SOAP body and reused in the clipboard text, the PDF heading and the PDF file name, so it
	 * must be set before any of those run.
	 */
	String TXTtarga;

	/**
	 * One of the four spinner labels. It chooses the SOAP request element and service address in
	 * doInBackground and, in onPostExecute, whether the CICLOMOTORE parsing branch or the general
	 * branch runs.
	 */
	String TXTtipoVeicolo;

	/**
	 * Visible result area. onPostExecute appends Spanned text to it section by section, each value
	 * in bold, and the copy button reads its plain text back. It is cleared at the start of every
	 * search.
	 */
	EditText rispostaTotale1;

	/**
	 * Progress dialog created by SearchHandler.open for each search. Only ResultDisplay.open
	 * dismisses it, and only once Fine1 is true, so it stays on screen through the automatic
	 * retries in onPostExecute.
	 */
	ProgressDialog pDialog1;

	/**
	 * Hidden at startup; made visible once a search starts or a cached result is shown.
	 */
	ImageView ImageView1;
	
	Button ExportPdf;
	
	/**
	 * HTML twin of rispostaTotale1, built in the same order with the same labels but without bold
	 * markup around the values. generatePDF parses it into the PDF, and the general parsing branch
	 * copies it into AppGlobals. SearchHandler.open resets it to the empty string so the +=
	 * appends start from a clean value.
	 */
	String rispostaTotale1HTML;
	
	/**
	 * Count of failed transport attempts for the current search. SearchHandler.open resets it to 0
	 * and onPostExecute increments it on every failure marker, giving up once it reaches 5.
	 */
	int TentativiVisura;
	
	/**
	 * True once generatePDF has written the file for the current result. SearchHandler.open and a
	 * missing file in CondividiPDF set it back to false, and the Share button then regenerates the
	 * file instead of sharing a stale one.
	 */
	Boolean FlagFilePDFcreato = false;
	
	/**
	 * Task of the latest search. SearchHandler.open cancels it before starting a new one, and each
	 * automatic retry in onPostExecute replaces it, so a new search can always cancel the live
	 * request.
	 */
	SoapRequestTask ricercaTask;
	
	Button buttonCopia;
	
	/**
	 * Set true by the plate TextWatcher on any edit. While it is false, Back finishes the screen
	 * at once without asking the custom keyboard whether it is visible.
	 */
	Boolean Avvio = false;
	
	/**
	 * Custom on-screen keyboard bound to the plate field. Wherever it is shown the system soft
	 * keyboard is hidden first, so only one of the two appears at a time.
	 */
	CustomKeyboard mCustomKeyboard;
	
	/**
	 * Marks that the current search has reached a final outcome, either success or a shown error.
	 * ResultDisplay.open acts only while it is true, and SearchHandler.open sets it false before
	 * starting the task.
	 */
	Boolean Fine1;

	/**
	 * Plate entry field. SearchHandler.open reads its text and then clears it, so the field is
	 * empty while the result is shown.
	 */
	EditText Targa;
	
	/**
	 * Shows the plate, split with spaces by vehicle type. Tapping it copies the plate with the
	 * spaces removed again.
	 */
	TextView TargaRiferimento;
	
	// VARIABILI GLOBALI
	AppGlobals glo = new AppGlobals();
	
	/**
	 * Error message area. onPostExecute appends red error lines to it, and ResultDisplay hides it
	 * when no text was appended.
	 */
	TextView Risposta;
	
	/**
	 * Vehicle type spinner. The preload code in onCreate selects its items by positions 0 to 3, so
	 * those positions must keep matching the label order.
	 */
	Spinner TipoVeicolo;
	
	 /**
	  * Back closes the screen unless the user has edited the plate and the custom keyboard is
	  * open; in that case the first Back only hides the keyboard and a second Back finishes. When
	  * Avvio is still false no edit has happened and mCustomKeyboard is not queried.
	  */
	 @Override
	    public void onBackPressed() {
		 if (Avvio == false) 
		 {
	        finish();
		 }
		 else {
			 if(mCustomKeyboard.isCustomKeyboardVisible())
					mCustomKeyboard.hideCustomKeyboard();
			 else
			 {
				 finish();
			 }
		 }
	    }
    
    /** Called when the activity is first created. */
	   @Override
	protected void onCreate(Bundle pSavedInstanceState) {
	        // Binds the views, styles the plate field, installs the custom keyboard and handles a
	        // preloaded plate, and only then attaches the listeners. The order matters: the
	        // setText calls in the preload block run before the TextWatcher exists, so they
	        // neither vibrate nor set Avvio.
	        super.onCreate(pSavedInstanceState);
	        setContentView(R.layout.web2_f);
	        // Locks the screen to portrait for the whole activity.
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        // The screen stays on while this activity is shown only when the global AttivoDisplay
	        // setting is enabled.
	        if(AppGlobals.AttivoDisplay)
			{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
	        
	        // Root database reference. onDestroy uses it to detach
	        // mSearchedLocationReferenceListener.
	        mDatabase = FirebaseDatabase.getInstance().getReference(); 
			
	        ImageView1 = findViewById(R.id.imageView1);
	        Ricerca = findViewById(R.id.ricerca);
	        ExportPdf = findViewById(R.id.buttonPdf);
	        buttonCopia = findViewById(R.id.buttonCopia);
	        TargaRiferimento = findViewById(R.id.TargaRiferimento);
	        Risposta = findViewById(R.id.risposta);
	        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
	        Targa = findViewById(R.id.targa);
	        TipoVeicolo = findViewById(R.id.tipoVeicolo);
	        
	        // Copy, PDF and the image stay hidden until a result exists. The cached path below and
	        // SearchHandler make them visible again, and each new search hides copy and PDF first.
	        ExportPdf.setVisibility(View.GONE);
	        buttonCopia.setVisibility(View.GONE);
	        ImageView1.setVisibility(View.GONE);
	        
	        // Focus starts on the plate with its whole text selected, so the first key replaces
	        // any old plate. Single-line mode keeps Enter from adding a second line.
	        Targa.requestFocus();
	        Targa.setSelectAllOnFocus(true);
	        Targa.setBackgroundResource(R.drawable.editgotfocus);
	        Targa.setTextColor(Color.BLACK);
	        Targa.setSingleLine(true);
	        Targa.setLines(1);
	        
	        Targa.setHint("Targa Veicolo");
	        Targa.setHintTextColor(Color.LTGRAY);
	        // A background color of 0 is fully transparent, so the layout behind the result area
	        // shows through.
	        rispostaTotale1.setBackgroundColor(0);
	        rispostaTotale1.setTextColor(Color.BLACK);
	        
	      //array setup del tipo di veicolo
	    	String[] items12 = new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO"};
	    	// The spinner shows the four labels in the array order. The preload mapping below and
	    	// the string tests in doInBackground and onPostExecute compare against these exact
	    	// texts, so renaming or reordering a label breaks those matches.
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items12);
	    	TipoVeicolo.setAdapter(adapter);
	    	TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	    	TipoVeicolo.setFocusableInTouchMode(true);
	    		    	
	    	// Binds the custom keyboard from the keyboardview layout and the keytarga key map to
	    	// the plate field and the search button, then shows it at once for the focused plate.
	    	mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
			mCustomKeyboard.registerEditText(R.id.targa);
			mCustomKeyboard.registerRiceraButton(Ricerca);
			mCustomKeyboard.showCustomKeyboard(Targa);
	        
	      //carica anteprima Switch
	        
	        if(!AppGlobals.targaVeicoloSwitch.equals(""))
		{
	        	// A plate preloaded in AppGlobals.targaVeicoloSwitch replaces manual entry: the
	        	// plate is copied into the field, its type is selected and the entry widgets are
	        	// hidden.
	        	Targa.setText(AppGlobals.targaVeicoloSwitch);
				// Each known type maps to its spinner position. A value matching none of the four
				// leaves the spinner on its default first item, AUTOVEICOLO, which then decides
				// the request type if a search runs.
				if(AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO"))
				{
				TipoVeicolo.setSelection(0);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO"))
				{
				TipoVeicolo.setSelection(1);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE"))
				{
				TipoVeicolo.setSelection(2);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO"))
				{
				TipoVeicolo.setSelection(3);
				}
				// Type, plate and search controls are hidden because the screen now only presents
				// the preloaded plate's result.
				TipoVeicolo.setVisibility(View.GONE);
				Targa.setVisibility(View.GONE);
				Ricerca.setVisibility(View.GONE);

		// A non-empty cached result is shown directly. Otherwise a fresh SearchHandler is opened for
		// the plate just loaded.
		if (!AppGlobals.datiMCTC_cdc_Switch.equals(""))
		    {
			// Cached path: the stored HTML is rendered into the result area and also kept as
			// rispostaTotale1HTML, so PDF export works without a new request.
			Risposta.setVisibility(View.GONE);
			rispostaTotale1.setVisibility(View.VISIBLE);
			rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTC_cdc_Switch));
			rispostaTotale1HTML = AppGlobals.datiMCTC_cdc_Switch;
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);
			// TXTtarga and TXTtipoVeicolo are set here because no search runs on this path to set
			// them, and the copy and PDF handlers read them.
			TXTtarga = AppGlobals.targaVeicoloSwitch;
			TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;
			ImageView1.setVisibility(View.VISIBLE);

			// Builds the spaced plate label. For AUTOVEICOLO a 7-character plate AB123CD becomes
			// AB 123 CD, a shorter one AB1234 becomes AB 1234, and an 8-character one is split
			// after 2; other lengths set no label. MOTOVEICOLO splits after the first 2
			// characters, and the other two types show the plate unchanged. Each split assumes at
			// least 2 characters.
			if (TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO")) 
					{
					if (TXTtipoVeicolo.equals("AUTOVEICOLO"))
					{
					if (TXTtarga.length() < 7)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
					if (TXTtarga.length() == 7)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 5) + " " + TXTtarga.substring(5, 7)));
					if (TXTtarga.length() == 8)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 8)));
					}
                    if (TXTtipoVeicolo.equals("MOTOVEICOLO"))
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
					}
					else
					{
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));
					}
				// The field is cleared once the label holds the plate.
				Targa.setText("");
					}
		else
		{//esegui la ricerca
	        // With no cached result the lookup starts right away; SearchHandler reads the plate
	        // just placed into Targa and the spinner position just selected.
	        SearchHandler ComunicaMCTC = new SearchHandler();
	        ComunicaMCTC.open();
		}
		// The keyboard shown earlier is hidden in both preload cases, since the input widgets it
		// serves are gone.
		mCustomKeyboard.hideCustomKeyboard();
		}
	        
	        // Tapping the plate label copies the plate to the clipboard and confirms it with a
	        // toast.
	        TargaRiferimento.setOnClickListener(new OnClickListener() {
				
				String CopyText ;
				
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					
					// Spaces added for display are removed, so AB 123 CD is copied as AB123CD.
					CopyText = TargaRiferimento.getText().toString().replace(" ", "");
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
				    ClipData clip = ClipData.newPlainText("Clip", CopyText);
				    toast = Toast.makeText(getApplicationContext(),"Targa copiata negli appunti", Toast.LENGTH_SHORT);
				    // The toast is anchored at the top and moved 180 pixels down.
				    toast.setGravity(Gravity.TOP,0,180);
				    toast.show();
				    clipboard.setPrimaryClip(clip);
					}
				});
		    
		// After any type is chosen, focus returns to the plate field; that field's focus listener
		// brings the custom keyboard back.
		TipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Targa.requestFocus();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});
			
		TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener () {
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
				}
				else
				{
					TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					// Gaining focus opens the dropdown at once through performClick and hides the
					// custom keyboard so it does not cover the list.
					TipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
				}
				}});
		
	        // Forces the plate to upper case as the user types, with a 12 ms vibration on each
	        // change.
	        Targa.addTextChangedListener(new TextWatcher() {
				  public void afterTextChanged(Editable s) {
					  Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        v.vibrate(12);	
				        
					  // Records that the field has been edited, which makes Back check the custom
					  // keyboard first.
					  Avvio = true;
				        	String content = s.toString(); 
				        	int pos = Targa.getSelectionStart();
				        	// setText below re-enters afterTextChanged. On that second pass the
				        	// text is already upper case, so no further setText happens and the
				        	// recursion stops after one level, although the vibration fires twice.
				        	if(!content.equals(content.toUpperCase()))
				            {
				        		String content1 = content.toUpperCase();
				        		Targa.setText(content1);
				            }
				        // setText replaces both the text and its selection, so the cursor position
				        // read before the change is put back.
				        Targa.setSelection(pos);}
				
				  public void beforeTextChanged(CharSequence s, int start, int count,
				      int after) {
				  }

				  public void onTextChanged(CharSequence s, int start, int before,
				      int count) {
				  }
					 
			});
	        
	        // Colors the field by focus state and swaps keyboards. On focus the system soft
	        // keyboard is hidden and the custom one shown; on blur the custom one is hidden and
	        // the text turns white.
	        Targa.setOnFocusChangeListener(new OnFocusChangeListener () {
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						Targa.setBackgroundResource(R.drawable.editlostfocus);
						Targa.setTextColor(Color.WHITE);
						mCustomKeyboard.hideCustomKeyboard();
					}
					else
					{
						Targa.setBackgroundResource(R.drawable.editgotfocus);
						Targa.setTextColor(Color.BLACK);
						// The search button is made non-focusable in touch mode, so a single tap
						// clicks it without first taking focus from the plate.
						Ricerca.setFocusable(false);
						Ricerca.setFocusableInTouchMode(false);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
				        mCustomKeyboard.showCustomKeyboard(Targa);
				        
						// Selecting everything lets the next key press replace the previous plate.
						Targa.selectAll();
					}
					}});
	        
	        // =============COPIA DATI VISURA ===========2
	        buttonCopia.setOnClickListener(new OnClickListener() {
				// Builds a plain-text report from a title line, the plate and type, the visible
				// result text when it is not empty, and a closing line, and puts it on the
				// clipboard as plain text.
				@SuppressWarnings("deprecation")
			     public void onClick(View v) {String CopyText =
			    		 "VISURA CARTA DI CIRCOLAZIONE by App Targ@police" 
			   				  + "\n" +"\n"
			   				+ "TARGA " + TXTtarga +"  -  " + TXTtipoVeicolo +"\n" + "\n"
			   				+ (!rispostaTotale1.getText().toString().equals("")? 
			   			   	rispostaTotale1.getText().toString()
			   				: "");
			   					   // The closing line is added after the body, so it comes last
			   					   // even when the result is empty.
			   					   CopyText = CopyText + "\n" +"\n"+ " by App Targ@police";
			   					   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
			   					   ClipData clip = ClipData.newPlainText("Clip", CopyText);
			   					   toast = Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
			   					   // Placed 220 pixels below the top, lower than the 180 used for
			   					   // the plate copy toast.
			   					   toast.setGravity(Gravity.TOP,0,220);
			   					   toast.show();
			   					   clipboard.setPrimaryClip(clip);
			     }
			    });
	        
	        //=========================PDF 2 ==================2
	        
	        ExportPdf.setOnClickListener(new OnClickListener() {

				// Opens a dialog inflated from the condividi layout with a Save and a Share
				// button. Both routes go through generatePDF, whose ending is chosen by
				// flagCondividi.
				@Override
				public void onClick(View arg0) {
				
					LayoutInflater factory = LayoutInflater.from(Web2_F.this);
	                final View textEntryView = factory.inflate(R.layout.condividi, null);
	                final Button ButtonSalva = textEntryView.findViewById(R.id.salvapdf);
	                Button ButtonCondividi = textEntryView.findViewById(R.id.condividipdf);
	                
	                final Builder alert = new AlertDialog.Builder(Web2_F.this);
		            alert.setTitle("Salva il File o Condividilo"); //Set Alert dialog title here
		            alert.setView(textEntryView); 
		            alert.setCancelable(true);
		            final AlertDialog alert1 = alert.create( );
		            alert1.show();
		            
		            // Save always rebuilds the file and ends with a toast naming the folder.
		            ButtonSalva.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									alert1.dismiss();
									flagCondividi = false;
									generatePDF();											
									}});
	                
		            // Share reuses a file already written for this result; otherwise it builds one
		            // first with flagCondividi set, so generatePDF hands it straight to
		            // CondividiPDF.
		            ButtonCondividi.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									//se il file non esiste ancora, lo crea e poi lo condivide
									if (!FlagFilePDFcreato) {
										flagCondividi = true;
										generatePDF();
									}
									else {
										CondividiPDF();
									}
									// The dialog is dismissed after the work; generatePDF runs on
									// the UI thread, so dismissal waits until the file is written
									// and the chooser started.
									alert1.dismiss();																			
									}});	
				 				
				}});
	        
	        // ==================RICERCA VISURA MCTC =============2	    
	       
	        Ricerca.setOnClickListener(new OnClickListener() {
	            @Override
	            
	            public void onClick(View v) {        	
	            	// Each tap starts a fresh lookup through SearchHandler, which validates the
	            	// input and cancels any request still running.
	            	SearchHandler ComunicaMCTC = new SearchHandler();
	    	        ComunicaMCTC.open();
	            }
	        });
	        
	    }
	   
	   /** crea un file .pdf */
	   
	   Boolean flagCondividi = false;
	   
	   /**
	    * Writes <plate>_Visura_CdC.pdf into the folder from AppDirectory.Directory: the app logo,
	    * three centered heading lines, then rispostaTotale1HTML parsed by the iText HTML worker.
	    * On success it marks the file as created and either shares it or reports the folder. On
	    * any exception it shows an error, removes a partial file and asks for storage write
	    * permission.
	    */
	   private void generatePDF() 
	   {
		    
		        // PdfWriter.getInstance binds the document to the stream. The document must be
		        // opened before content is added and closed before the stream, so its trailer is
		        // written into the file.
		        Document document = new Document(); 
		        AppDirectory dirClass = new AppDirectory();
		        File dir = dirClass.Directory(Web2_F.this);
		        FileOutputStream fOut = null;
		        {                                  
		        try 
		        {
		            // An existing file for the same plate is overwritten, so repeated exports of a
		            // plate replace each other.
		            fOut = new FileOutputStream(new File(dir, TXTtarga + "_Visura_CdC.pdf"));
		            PdfWriter.getInstance(document, fOut);
		            
		            document.open(); 

		            HTMLWorker htmlWorker = new HTMLWorker(document);
		            
		           //fai uscire logo in PDF
		            ByteArrayOutputStream stream = new ByteArrayOutputStream();
		            // The launcher logo bitmap is re-encoded as PNG at quality 100 into memory,
		            // because iText Image.getInstance takes encoded image bytes rather than an
		            // Android Bitmap.
		            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		            byte[] byteArray = stream.toByteArray();
		            Image myImg = Image.getInstance(byteArray);
		            myImg.setAlignment(Image.MIDDLE);
		            document.add(myImg);
		                        
		            // Each heading is parsed on its own as a centered block; the third line names
		            // the plate and type from TXTtarga and TXTtipoVeicolo.
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  CARTA  DI  CIRCOLAZIONE</font></DIV>"));
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Carta di Circolazione: targa " + TXTtarga + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>"));
		            // The body is the HTML string built alongside the on-screen text in
		            // onPostExecute, or the cached HTML taken from AppGlobals in onCreate.
		            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
		           
		            document.close();
		            fOut.close();
		            // Nulling the stream after a successful close tells the catch block not to
		            // delete the finished file if a later step, such as sharing, throws.
		            fOut = null;
		            
		            // Set before sharing so a later Share tap reuses this file.
		            FlagFilePDFcreato = true;
		            
		            if (flagCondividi == true)
		            	CondividiPDF();
		            else {
		              toast = Toast.makeText(getApplicationContext(),"File salvato in: " + dir, Toast.LENGTH_SHORT);
		              toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
		              toast.show();
		                }
		        } 
		        
		        catch (Exception e) 
		        { 	
		        Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		        // A stream that is still set means the failure happened while writing, so it is
		        // closed quietly and the incomplete file is deleted.
		        if (fOut != null) {
		            try { fOut.close(); } catch (Exception e2) { }
		            new File(dir, TXTtarga + "_Visura_CdC.pdf").delete();
		        }
		        // Asks for storage write permission with request code 100 so that a later attempt
		        // can succeed. The answer is not awaited here and the export is not retried.
		        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		                == PackageManager.PERMISSION_DENIED) {
		        }

		        }
		        }
		    }
	   
	   //========SHARE ================
	   
	   private void CondividiPDF() 
	   {
		    
		    // Shares the PDF already written for TXTtarga through a chooser. The path is rebuilt
		    // the same way generatePDF builds it, so both must keep using AppDirectory.Directory
		    // and the same file name pattern.
		    AppDirectory dirClass = new AppDirectory();
	        File dir = dirClass.Directory(Web2_F.this);
		        {                                  
		        
		            // dir plus "/" plus the name points at the same file generatePDF created as
		            // new File(dir, name).
		            File PdfCondiviso = new File (dir + "/" + TXTtarga + "_Visura_CdC.pdf");
		            
		            // A missing file shows an error and clears FlagFilePDFcreato, so the next
		            // Share tap regenerates the file.
		            if (PdfCondiviso.exists()){
		            	
		            	// From Android 7 (API 24) a file URI cannot be handed to another app, so a
		            	// content URI from FileProvider with authority <package>.provider is used
		            	// and read permission is granted on the intent.
		            	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

		                	//create path of the pdf file you want to share
		            		Intent share = new Intent(Intent.ACTION_SEND);

		                    Uri pdfFileUri = (FileProvider.getUriForFile(context, context.getPackageName()+".provider",new File(String.valueOf(PdfCondiviso))));
		                    share.setType("application/pdf");
		                    share.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
		                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    Intent chooser = Intent.createChooser(share, "Condividi");
		                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so it opens as a
		                    // new task.
		                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    startActivity(chooser);
		                      
		                    
		                } else {
		            	
		            // Versione android minore di 7
		                	Intent share = new Intent(Intent.ACTION_SEND); 
		                	share.setType("application/pdf");
		            	    // Below API 24 the plain file URI is passed directly to the receiving
		            	    // app.
		            	    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( new File (PdfCondiviso+"")));
		            	    startActivity(Intent.createChooser(share, "Condividi"));	
		            }
	            }
		            
		            else 
		            {
		            	Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
		            	FlagFilePDFcreato = false;
		            }
		            
		        } 
		    }
	     
	 //------- inizio funzioni di motore MCTC ---------2     
	 	    
	  public static boolean isAppAvailable(Context context, String appName)
	  {
		    // Reports whether a package with the given name is installed. getPackageInfo succeeds
		    // for an installed package and throws NameNotFoundException otherwise, and that
		    // exception maps to false.
		    PackageManager pm = context.getPackageManager();
		    try {
		        pm.getPackageInfo(appName,PackageManager.GET_ACTIVITIES); 
		        return true;
		    } catch (NameNotFoundException e) {
		        return false;	      
		    }
	  }
	  
	  //conta quante volte una certa parola è contenuta in una frase
	  public int contaParole(String parola, String testo) {
	      // Counts occurrences by sliding a window of the word's length over the text, one
	      // character at a time, so overlaps count: "aa" in "aaa" gives 2. An empty text or a word
	      // longer than the text gives 0, and an empty word matches at every position, giving the
	      // text length plus 1.
	      int contoFinale = 0, length = parola.length();
	 
	      for (int i = 0; i <= testo.length() - length; i++) {
	          if (testo.subSequence(i, i + length).equals(parola)) {
	              contoFinale++;	             
	          }
	      }
	      return contoFinale;
	  }

	  /**
	   * Escapes the five XML special characters before text goes into the SOAP envelope. & is
	   * replaced first so that the entities added by later steps are not escaped again: A<B&C
	   * becomes A&lt;B&amp;C.
	   */
	  private static String escapeXml(String s) {
	      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	              .replace("\"", "&quot;").replace("'", "&apos;");
	  }
	
	  /**
	   * Captured when the activity object is constructed; the info dialog and the FileProvider
	   * call use it as their Context.
	   */
	  final Context context = this;
	  
	  /**
	   * Listener that onDestroy detaches from mDatabase.
	   */
	  private ValueEventListener mSearchedLocationReferenceListener;
	  
	  /**
	   * Error text reset to empty at the start of each search.
	   */
	  String ErroreMCTC1;
	  private DatabaseReference mDatabase;





/**
 * Inflates the normal menu; returning true makes it shown.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_normale, menu);
    return true;
}


    /**
     * Detaches the database listener on destruction. Any exception from the removal is swallowed
     * so destruction always completes.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {
        }
    }

    /**
     * MENU_1 opens the Impostazioni activity and MENU_2 opens the info dialog. Returning false
     * lets the platform go on with its normal handling of the item.
     */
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



    /**
     * Builds and shows an info dialog: title, app description, installed version name, notice and
     * contact lines, and the logo. Its OK button dismisses it.
     */
    public class InfoDialog {
   public void open() {
       final Dialog dlg = new Dialog(context);
       String versioneApp = "";

       dlg.setContentView(R.layout.info);
       dlg.setTitle(Html.fromHtml("<big><big><b>Targ@police" +
                "<br><br>"));

       // The version comes from this package's PackageInfo. If the lookup fails the stack trace is
       // printed and the version line shows an empty value.
       try {
           PackageManager manager = getPackageManager();
           PackageInfo info = manager.getPackageInfo(
                   getPackageName(), 0);
           versioneApp = info.versionName;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }

       TextView text = dlg.findViewById(R.id.text);
       text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
       text.append(Html.fromHtml(("Versione: " + versioneApp +"<br><br>")));
       text.append(Html.fromHtml("Copyright ©2023 Nova Srl<br><br>"));
       text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>" + "Paolo" + "</font><br><br>"));
       text.append(Html.fromHtml("email: <br>"  + "<b><font color=#0071C0>" + "assistenza@app.example" + "</font>" + "<br>"));
        // Linkify turns the email text already appended into a tappable mail link.
        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);


       ImageView image = dlg.findViewById(R.id.image);
       image.setImageResource(R.mipmap.logo);

       Button dialogButton = dlg.findViewById(R.id.dialogButtonOK);
       dialogButton.setOnClickListener(new View.OnClickListener() {
           @Override public void onClick(View v) {
               dlg.dismiss();
           }
       });

       dlg.show();

   }
}

    // Activity che mostra il risultato dell'interrogazione: intestatari, dati del veicolo,
// revisione e dati tecnici.
    public class SoapRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Runs one lookup. doInBackground builds and sends the request off the UI thread and
         * returns the raw reply or an error marker; onPostExecute parses that string on the UI
         * thread. responseCode keeps the last HTTP status and stays -1 when no response arrived.
         */
        int responseCode = -1;

        /**
         * Builds a SOAP envelope with a WS-Security UsernameToken from the stored credentials,
         * picks the request element and service address from TXTtipoVeicolo, encrypts address and
         * query together and posts them to the relay server. It reads activity fields from a
         * worker thread, so SearchHandler must set them before the task starts.
         */
        @Override
        protected String doInBackground(String... strings) {
            String mils = "";
            String xmlstrWS = "";
            String xmlString = "";
            String endpoint = "";
             String xmlstrWSSECURE  = "";

         // The header and the opening Body tag are shared by all types; each type branch appends
         // its own request element plus the closing Body and Envelope tags. Credentials pass
         // through escapeXml so characters such as & or < cannot break the XML.
         String   xmlstrWSSECURESx = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                        "<soapenv:Header> " + "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                        "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Username>" + escapeXml(AppGlobals.VisuraMatricola) +
                        "</wsse:Username> " + "<wsse:Password>" + escapeXml(AppGlobals.VisuraPassword) +
                        "</wsse:Password> " + "</wsse:UsernameToken> " + "</wsse:Security> " + "</soapenv:Header> " + "<soapenv:Body>";

            // Exactly one branch matches one of the four spinner labels. Each names a different
            // request element and service address but carries the same escaped plate and a pdf
            // flag of false. For any other type, mils and xmlstrWS both stay empty.
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
                mils = "<inf:dettaglioCartaCircolazioneProprietarioAutoveicoloRequest> " +
                        "<inf:login/> " +
                        "<inf:targa> " +
                        "<inf:numeroTarga>" +
                       escapeXml(TXTtarga) + "</inf:numeroTarga> " +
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
                       escapeXml(TXTtarga) + "</inf:numeroTarga> " +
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
                       escapeXml(TXTtarga) + "</inf:numeroTarga> " +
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
                       escapeXml(TXTtarga) + "</inf:numeroTarga> " +
                        "</inf:targa> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCartaCircolazioneProprietarioRimorchioRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";

                xmlstrWS = "https://www.ilportaledellautomobilista.it/Info-ws/services/datiCartaCircolazioneRimorchioProprietario/datiCartaCircolazioneRimorchioProprietario.wsdl";
            }

                    // The full envelope is the shared header followed by the type-specific body.
                    xmlstrWSSECURE = xmlstrWSSECURESx + mils;

            // CredentialCipher encrypts the combined address and query with the two keys held in
            // AppGlobals, so the relay receives only the encrypted text.
            CredentialCipher cipher = new CredentialCipher();

            try {
                // The service address and the envelope travel together as url=...&query=... inside
                // one encrypted value.
                String tobesended = "url=" + xmlstrWS + "&query=" + xmlstrWSSECURE;
                String encryptedToTransfer = cipher.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, tobesended);
                // If encryption throws, xmlString stays empty and the post below sends an empty
                // body.
                xmlString = ("dati=" + encryptedToTransfer);
            } catch (Exception e) {

            }

        // Created inside the try and shut down in finally, so its connections are released after
        // both success and failure.
        DefaultHttpClient httpClient = null;
        try {
            // Relay endpoint on the host named by AppGlobals.IP_Server.
            endpoint = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
            HttpPost httpPost = new HttpPost(endpoint);
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect and the socket read timeout are 30000 ms, so a silent server fails
            // the attempt after 30 s and the retry logic in onPostExecute takes over.
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            httpClient = new DefaultHttpClient(httpParameters);
            byte[] buffer = xmlString.getBytes(StandardCharsets.UTF_8);
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(buffer);
            httpPost.setEntity(byteArrayEntity);
            // A blocking call, allowed here because doInBackground runs on a pool thread.
            HttpResponse response = httpClient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
           // Any failure becomes a reply that starts with the >GROSSO ERRORE< marker followed by
           // the exception text; onPostExecute looks for this marker to decide on a retry.
           return ">GROSSO ERRORE< " + e.toString();
        } finally {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }

        }

    

    	/**
    	 * Classifies the reply in a fixed order: transport error, SSL marker, service error
    	 * description, SOAP fault, unavailability notice, service error code, and only then parses
    	 * data. Each error branch appends a red line to Risposta, sets Fine1 and calls
    	 * ResultDisplay. The success branch fills rispostaTotale1 and rispostaTotale1HTML and ends
    	 * the same way.
    	 */
    	@Override
    	protected void onPostExecute(String rispostaTotale1Decod) {

			try {
				// The relay reply is URL-decoded as UTF-8 before any tag search, turning %XX
				// sequences into characters and + into spaces.
				rispostaTotale1Decod = URLDecoder.decode(rispostaTotale1Decod,"UTF-8");
			} catch (UnsupportedEncodingException e1) {}

			// Risposta is made visible here; ResultDisplay hides it again if no error text was
			// appended.
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);
			int indiceInizioRispostaErrore, indiceFineRispostaErrore;

			indiceInizioRispostaErrore = 0;

			// The marker only appears in replies produced by the catch in doInBackground.
			indiceFineRispostaErrore = rispostaTotale1Decod.indexOf(">GROSSO ERRORE<",indiceInizioRispostaErrore);
			if (indiceFineRispostaErrore > -1) {
				// fino a 5 tentativi di chiamata al servizio
				TentativiVisura++;
				// TentativiVisura starts at 0, so failures 1 to 4 each start a new task and the
				// fifth shows the error: at most five requests per search. The progress dialog
				// stays up during retries because ResultDisplay is not called.
				if (TentativiVisura < 5) {
					// The retry task is also stored in ricercaTask, so a new search can cancel it.
					SoapRequestTask myRunnable=ricercaTask=new SoapRequestTask();
					myRunnable.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					Fine1=true;
					new ResultDisplay().open();
				}
			} else {

				// A reply carrying this SSL marker text is reported as unavailability with code
				// 999 and is not retried.
				indiceFineRispostaErrore = rispostaTotale1Decod.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",indiceInizioRispostaErrore);
				if (indiceFineRispostaErrore > -1) {
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
					Fine1=true;
					new ResultDisplay().open();
				} else {

					// descrizioneErrore
					indiceFineRispostaErrore = (rispostaTotale1Decod.indexOf("<inf:descrizioneErrore>"))+23;
					// The offset of 23 is the length of <inf:descrizioneErrore>, so indiceFine
					// points at the first character of the text. When the tag is missing, -1 + 23
					// gives 22.
					indiceInizioRispostaErrore = rispostaTotale1Decod.indexOf("</inf:descrizioneErrore>",indiceFineRispostaErrore);

					// When the tag is present, the text between the tags is shown upper-cased and
					// trimmed as the error.
					if(rispostaTotale1Decod.indexOf("<inf:descrizioneErrore>")>-1)
					{
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ rispostaTotale1Decod.substring( (indiceFineRispostaErrore), (indiceInizioRispostaErrore)).toUpperCase().trim() +"<br>"));
						Fine1=true;
						new ResultDisplay().open();
					} else {
						// Verifico l'eventuale presenza di un faultcode SOAP

						if (rispostaTotale1Decod.indexOf("faultcode", 0) > -1) {
							// Toglie i testi con XML:LANG="IT" o XML:LANG="EN"
							rispostaTotale1Decod = rispostaTotale1Decod.toUpperCase(Locale.getDefault());
							// replaceAll takes a regular expression, but these patterns contain no
							// special regex characters, so they remove the attribute text
							// literally.
							rispostaTotale1Decod = rispostaTotale1Decod.replaceAll("XML:LANG=\"EN\">", "");
							rispostaTotale1Decod = rispostaTotale1Decod.replaceAll("XML:LANG=\"IT\">", "");

							// 12 is the length of <FAULTSTRING without the bracket. For
							// <FAULTSTRING>TEXT the slice starts with >TEXT and the leading > is
							// stripped below. For <FAULTSTRING XML:LANG="IT">TEXT the attribute
							// was removed above, leaving <FAULTSTRING TEXT, and the trimmed slice
							// is TEXT.
							indiceFineRispostaErrore = (rispostaTotale1Decod.indexOf("<FAULTSTRING", 0) + 12);
							indiceInizioRispostaErrore = rispostaTotale1Decod.indexOf("</FAULTSTRING",indiceFineRispostaErrore);

							// Requires the opening tag at an index above 0 and a closing tag after
							// the slice start; otherwise a generic server error line is shown.
							if ((indiceInizioRispostaErrore > indiceFineRispostaErrore) & (indiceFineRispostaErrore > 12)) {
								// Mostra il testo del faultstring
								if (rispostaTotale1Decod.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") >- 1) {
									// Matched in upper case because the reply was upper-cased
									// above. An authentication fault gets a dedicated message
									// about expired or wrong credentials.
									Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
								} else {
									// The fault text, minus a leading > left by a tag without
									// attributes, is shown as the error.
									Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ rispostaTotale1Decod.substring(indiceFineRispostaErrore,indiceInizioRispostaErrore).replaceFirst("^>", "").trim() +"<br>"));
								}
							} else
								Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
							Fine1 = true;
							new ResultDisplay().open(); // Mostra messaggio di errore nella textview
						} else {
							// Plain-text unavailability notice from the service, matched in its
							// original case because the reply is not upper-cased on this path.
							if (rispostaTotale1Decod.indexOf("non è momentaneamente disponibile", 0) > -1) {
								Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
								Fine1 = true;
								new ResultDisplay().open(); // Mostra messaggio di errore nella textview
							} else {
								// Verifico presenza di errore codiceErrore
								indiceFineRispostaErrore = (rispostaTotale1Decod.indexOf("<inf:codiceErrore>", 0) + 18);
								indiceInizioRispostaErrore = rispostaTotale1Decod.indexOf("</inf:codiceErrore>",indiceFineRispostaErrore);
								// 18 is the length of <inf:codiceErrore>. A present, non-empty
								// error code is reported as an internal service error, and no data
								// is parsed.
								if ((indiceInizioRispostaErrore > indiceFineRispostaErrore) & (indiceFineRispostaErrore > 18)) {

									Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
									Fine1=true;
									new ResultDisplay().open();

								} else {
									// Success path: the outcome is final, so Fine1 is set and the
									// copy and PDF buttons are shown before parsing starts.
									Fine1=true;
									ExportPdf.setVisibility(View.VISIBLE);
									buttonCopia.setVisibility(View.VISIBLE);
									// Date values pass through DateConverter.SistemaData before
									// display.
									DateConverter MyDate = new DateConverter();
									int indiceInizio, indiceFine, indiceInizio2, indiceMessGen;
									String rispostaTotale1_CicloMot_Portion;

									// <inf:DatiProprietario>
									// *************************** //0
									indiceInizio = rispostaTotale1Decod.toUpperCase(Locale.ROOT).indexOf("<INF:DATIPROPRIETARIO>");
									// The owner block is searched on an upper-cased copy, so tag
									// case in the reply does not matter. The portion only works as
									// a presence test: owner details are parsed when the opening
									// tag sits at index 21 or more with a closing tag after it,
									// otherwise the whole owner part is skipped.
									indiceFine = rispostaTotale1Decod.toUpperCase(Locale.ROOT).indexOf("</INF:DATIPROPRIETARIO>", indiceInizio);
									if ((indiceInizio >= 21) & (indiceFine > indiceInizio)) {
										rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring(indiceInizio - 3, indiceFine + 24).trim();
									} else {
										rispostaTotale1_CicloMot_Portion = "";
									}

									// Owner parsing works on rispostaMaiuscola, so every value
									// taken from it is already upper case; that is why the
									// entities below appear as &AMP; and &NBSP;.
									if (rispostaTotale1_CicloMot_Portion != "") {
										String rispostaMaiuscola = rispostaTotale1Decod.toUpperCase();
										String datiProprietario;
										indiceInizio = rispostaMaiuscola.indexOf("<INF:DATIPROPRIETARIO>");
										indiceFine = rispostaMaiuscola.indexOf("</INF:DATIPROPRIETARIO>", indiceInizio);
										// datiProprietario holds the owner block from its opening
										// tag, 22 characters long, up to its closing tag, and the
										// owner sub-blocks below are searched only inside it.
										if ((indiceInizio >= 22) & (indiceFine > indiceInizio)) {
											datiProprietario = rispostaMaiuscola.substring(indiceInizio, indiceFine).trim();
										} else {
											datiProprietario = "";
										}
										// A person owner and a company owner are told apart by
										// which sub-element the block contains. If both appear,
										// both sections are produced.
										boolean personaFisica = datiProprietario.indexOf("<INF:PERSONAFISICA>") >= 0;
										boolean personaGiuridica = datiProprietario.indexOf("<INF:PERSONAGIURIDICA>") >= 0;

										if (personaFisica) {
											String anagrafica;
											String nomePF, cognomePF, dataNascitaPF, provNascitaPF, comuneNascitaPF, codFiscalePF, localitaNascPF, statoNascitaPF;
											// The offset of 5 skips only <INF:, so the slice
											// begins with ANAGRAFICA> rather than after the whole
											// tag; the field searches inside it are unaffected.
											indiceFine = (datiProprietario.indexOf("<INF:ANAGRAFICA>", 0) + 5);
											indiceInizio = datiProprietario.indexOf("</INF:ANAGRAFICA>", indiceFine);
											// indiceFine > 5 holds only when the tag was found at
											// an index above 0; a missing tag gives -1 + 5 = 4 and
											// fails.
											if ((indiceFine > 5) & (indiceInizio > indiceFine)) {
												anagrafica = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												anagrafica = "";
											}
											// Without an identity block every person field is set
											// to empty, so only the heading and residence lines
											// can appear for the owner.
											if (!anagrafica.equals("")) {
												// NOME
												indiceFine = (anagrafica.indexOf("<INF:NOME>", 0) + 10);
												indiceInizio = anagrafica.indexOf("</INF:NOME>", indiceFine);
												// Each field follows the same pattern. The offset
												// adds the opening tag length (10 for <INF:NOME>) to
												// reach the value, the closing tag is searched from
												// there, and the guard needs the tag above index 0
												// and a closing tag strictly after the value start.
												// A missing tag gives -1 + 10 = 9 and fails; an
												// empty <INF:NOME></INF:NOME> makes end equal start
												// and also yields empty.
												if ((indiceFine > 10) & (indiceInizio > indiceFine)) {
													// The text is upper case, so entities read "&AMP;"
													// and "&NBSP;". Removing "AMP;" turns "&AMP;" into
													// "&"; for example "ALFA &AMP; BETA" becomes "ALFA &
													// BETA". "&NBSP;" becomes a space.
													nomePF = anagrafica.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
												} else {
													nomePF = "";
												}
												// COGNOME
												indiceFine = (anagrafica.indexOf("<INF:COGNOME>", 0) + 13);
												indiceInizio = anagrafica.indexOf("</INF:COGNOME>", indiceFine);
												if ((indiceFine > 13) & (indiceInizio > indiceFine)) {
													cognomePF = anagrafica.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
												} else {
													cognomePF = "";
												}
												// DATANASCITA
												indiceFine = (anagrafica.indexOf("<INF:DATANASCITA>", 0) + 17);
												indiceInizio = anagrafica.indexOf("</INF:DATANASCITA>", indiceFine);
												if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
													// The birth date is passed through SistemaData
													// before display.
													dataNascitaPF = MyDate.SistemaData(anagrafica.substring((indiceFine), (indiceInizio)).trim());
												} else {
													dataNascitaPF = "";
												}
												// SIGLAPROVINCIA
												indiceFine = (anagrafica.indexOf("<INF:SIGLAPROVINCIA>", 0) + 20);
												indiceInizio = anagrafica.indexOf("</INF:SIGLAPROVINCIA>", indiceFine);
												if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
													provNascitaPF = anagrafica.substring((indiceFine), (indiceInizio)).trim();
												} else {
													provNascitaPF = "";
												}
												// DESCRIZIONECOMUNE
												indiceFine = (anagrafica.indexOf("<INF:DESCRIZIONECOMUNE>", 0) + 23);
												indiceInizio = anagrafica.indexOf("</INF:DESCRIZIONECOMUNE>", indiceFine);
												if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
													comuneNascitaPF = anagrafica.substring((indiceFine), (indiceInizio)).trim();
												} else {
													comuneNascitaPF = "";
												}
												// CODICEFISCALE
												indiceFine = (anagrafica.indexOf("<INF:CODICEFISCALE>", 0) + 19);
												indiceInizio = anagrafica.indexOf("</INF:CODICEFISCALE>", indiceFine);
												if ((indiceFine > 19) & (indiceInizio > indiceFine)) {
													codFiscalePF = anagrafica.substring((indiceFine), (indiceInizio)).trim();
												} else {
													codFiscalePF = "";
												}
												// LOCALITAESTERA
												indiceFine = (anagrafica.indexOf("<INF:LOCALITAESTERA>", 0) + 20);
												indiceInizio = anagrafica.indexOf("</INF:LOCALITAESTERA>", indiceFine);
												// The foreign birthplace and country fields are
												// filled only when present, and are shown as
												// separate lines.
												if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
													localitaNascPF = anagrafica.substring((indiceFine), (indiceInizio)).trim();
												} else {
													localitaNascPF = "";
												}
												// CODICEINTERNAZIONALEESTERO
												indiceFine = (anagrafica.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0) + 32);
												indiceInizio = anagrafica.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", indiceFine);
												if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
													statoNascitaPF = anagrafica.substring((indiceFine), (indiceInizio)).trim();
												} else {
													statoNascitaPF = "";
												}
											} else {
												nomePF = "";
												cognomePF = "";
												dataNascitaPF = "";
												provNascitaPF = "";
												comuneNascitaPF = "";
												codFiscalePF = "";
												localitaNascPF = "";
												statoNascitaPF = "";
											}

											String residenza;
											String residenzaEstera, statoEstero, provincia, residenzaPF, indirizzo, condResidenza;
											// Residence uses the same 5-character offset as the
											// identity block, so its slice starts at RESIDENZA>
											// and the field searches inside it work as usual.
											indiceFine = (datiProprietario.indexOf("<INF:RESIDENZA>") + 5);
											indiceInizio = datiProprietario.indexOf("</INF:RESIDENZA>", indiceFine);
											if ((indiceFine > 5) & (indiceInizio > indiceFine)) {
												residenza = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												residenza = "";
											}
											if (!residenza.equals("")) {
												// LOCALITAESTERA
												indiceFine = (residenza.indexOf("<INF:LOCALITAESTERA>", 0) + 20);
												indiceInizio = residenza.indexOf("</INF:LOCALITAESTERA>", indiceFine);
												if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
													residenzaEstera = residenza.substring((indiceFine), (indiceInizio)).trim();
												} else {
													residenzaEstera = "";
												}
												// CODICEINTERNAZIONALEESTERO
												indiceFine = (residenza.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0) + 32);
												indiceInizio = residenza.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", indiceFine);
												if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
													statoEstero = residenza.substring((indiceFine), (indiceInizio)).trim();
												} else {
													statoEstero = "";
												}
												// PROVINCIARESIDENZA
												indiceFine = (residenza.indexOf("<INF:PROVINCIARESIDENZA>", 0) + 24);
												indiceInizio = residenza.indexOf("</INF:PROVINCIARESIDENZA>", indiceFine);
												if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
													provincia = residenza.substring((indiceFine), (indiceInizio)).trim();
												} else {
													provincia = "";
												}
												// COMUNERESIDENZA
												indiceFine = (residenza.indexOf("<INF:COMUNERESIDENZA>", 0) + 21);
												indiceInizio = residenza.indexOf("</INF:COMUNERESIDENZA>", indiceFine);
												if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
													residenzaPF = residenza.substring((indiceFine), (indiceInizio)).trim();
												} else {
													residenzaPF = "";
												}
												// INDIRIZZORESIDENZA
												indiceFine = (residenza.indexOf("<INF:INDIRIZZORESIDENZA>", 0) + 24);
												indiceInizio = residenza.indexOf("</INF:INDIRIZZORESIDENZA>", indiceFine);
												if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
													indirizzo = residenza.substring((indiceFine), (indiceInizio)).trim();
												} else {
													indirizzo = "";
												}
												// CONDIZIONERESIDENZA (il soggetto irreperibile viene evidenziato in rosso)
												indiceFine = (residenza.indexOf("<INF:CONDIZIONERESIDENZA>", 0) + 25);
												indiceInizio = residenza.indexOf("</INF:CONDIZIONERESIDENZA>", indiceFine);
												if ((indiceFine > 25) & (indiceInizio > indiceFine)) {
													condResidenza = residenza.substring((indiceFine), (indiceInizio)).trim();
													// An unreachable subject is recognised by exact
													// match after trimming and wrapped in red font
													// markup, which reaches both the screen text and the
													// PDF HTML.
													if (condResidenza.equals("SOGGETTO IRREPERIBILE"))
														condResidenza = "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";
												} else {
													condResidenza = "";
												}
											} else {
												residenzaEstera = "";
												statoEstero = "";
												provincia = "";
												residenzaPF = "";
												indirizzo = "";
												condResidenza = "";
											}

											// Person owner output: a heading, then one line per
											// found field in a fixed order. Each line is appended
											// twice, as Spanned text with the value in bold for
											// the screen and as plain HTML for the PDF, so both
											// keep the same content and order.
											rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
											rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";
											// A field whose else branch assigned the empty literal
											// is skipped, so absent data leaves no bare label
											// behind.
											if(cognomePF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognomePF));
												rispostaTotale1HTML += "<br>Cognome: " + cognomePF;
											}
											if(nomePF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nomePF));
												rispostaTotale1HTML += "<br>Nome: " + nomePF;
											}
											if(dataNascitaPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascitaPF));
												rispostaTotale1HTML += "<br>Data Nascita: " + dataNascitaPF;
											}
											if(comuneNascitaPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + comuneNascitaPF));
												rispostaTotale1HTML += "<br>Comune Nascita: " + comuneNascitaPF;
											}
											if(provNascitaPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + provNascitaPF));
												rispostaTotale1HTML += "<br>Provincia Nascita: " + provNascitaPF;
											}
											if(localitaNascPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaNascPF));
												rispostaTotale1HTML += "<br>Località Estera Nascita: " + localitaNascPF;
											}
											if(statoNascitaPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + statoNascitaPF));
												rispostaTotale1HTML += "<br>Stato Estero Nascita: " + statoNascitaPF;
											}
											if(residenzaPF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Residenza: <b>" + residenzaPF));
												rispostaTotale1HTML += "<br>Residenza: " + residenzaPF;
											}
											if(provincia != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + provincia));
												rispostaTotale1HTML += "<br>Provincia: " + provincia;
											}
											if(residenzaEstera != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera: <b>" + residenzaEstera));
												rispostaTotale1HTML += "<br>Residenza Estera: " + residenzaEstera;
											}
											if(statoEstero != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + statoEstero));
												rispostaTotale1HTML += "<br>Stato Estero: " + statoEstero;
											}
											if(indirizzo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzo));
												rispostaTotale1HTML += "<br>Indirizzo: " + indirizzo;
											}
											if(codFiscalePF != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codFiscalePF));
												rispostaTotale1HTML += "<br>Codice Fiscale: " + codFiscalePF;
											}
											if(condResidenza != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Condizione Residenza: <b>" + condResidenza));
												rispostaTotale1HTML += "<br>Condizione Residenza: " + condResidenza;
											}
										}

										// Company owner fields are searched in the whole owner
										// block rather than in a sub-block, so the first
										// occurrence of each tag inside datiProprietario is taken.
										if (personaGiuridica) {
											String dittaPG, partitaIVAPG, ragioneSocialePG, provinciaPG, sedePG, localitaEsteraPG, statoEsteroPG, indirizzoPG;
											// DENOMINAZIONEPERSONAGIURIDICA
											indiceFine = (datiProprietario.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>", 0) + 35);
											indiceInizio = datiProprietario.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>", indiceFine);
											// 35 is the length of
											// <INF:DENOMINAZIONEPERSONAGIURIDICA>; the company
											// name gets the same entity clean-up as person names.
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												dittaPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
											} else {
												dittaPG = "";
											}
											// CODICEFISCALEPARTITAIVA
											indiceFine = (datiProprietario.indexOf("<INF:CODICEFISCALEPARTITAIVA>", 0) + 29);
											indiceInizio = datiProprietario.indexOf("</INF:CODICEFISCALEPARTITAIVA>", indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												partitaIVAPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												partitaIVAPG = "";
											}
											// TIPOSOCIETA
											indiceFine = (datiProprietario.indexOf("<INF:TIPOSOCIETA>", 0) + 17);
											indiceInizio = datiProprietario.indexOf("</INF:TIPOSOCIETA>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												ragioneSocialePG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												ragioneSocialePG = "";
											}
											// SIGLAPROVINCIA
											indiceFine = (datiProprietario.indexOf("<INF:SIGLAPROVINCIA>", 0) + 20);
											indiceInizio = datiProprietario.indexOf("</INF:SIGLAPROVINCIA>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												provinciaPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												provinciaPG = "";
											}
											// DESCRIZIONECOMUNE
											indiceFine = (datiProprietario.indexOf("<INF:DESCRIZIONECOMUNE>", 0) + 23);
											indiceInizio = datiProprietario.indexOf("</INF:DESCRIZIONECOMUNE>", indiceFine);
											if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
												sedePG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												sedePG = "";
											}
											// LOCALITAESTERA
											indiceFine = (datiProprietario.indexOf("<INF:LOCALITAESTERA>", 0) + 20);
											indiceInizio = datiProprietario.indexOf("</INF:LOCALITAESTERA>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												localitaEsteraPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												localitaEsteraPG = "";
											}
											// CODICEINTERNAZIONALEESTERO
											indiceFine = (datiProprietario.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0) + 32);
											indiceInizio = datiProprietario.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", indiceFine);
											if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
												statoEsteroPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												statoEsteroPG = "";
											}
											// INDIRIZZO
											indiceFine = (datiProprietario.indexOf("<INF:INDIRIZZO>", 0) + 15);
											indiceInizio = datiProprietario.indexOf("</INF:INDIRIZZO>", indiceFine);
											if ((indiceFine > 15) & (indiceInizio > indiceFine)) {
												indirizzoPG = datiProprietario.substring((indiceFine), (indiceInizio)).trim();
											} else {
												indirizzoPG = "";
											}

											// The company section uses the same heading as the
											// person section and the same two-way append.
											rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
											rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";
											if(dittaPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + dittaPG));
												rispostaTotale1HTML += "<br>Ditta: " + dittaPG;
											}
											if(ragioneSocialePG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + ragioneSocialePG));
												rispostaTotale1HTML += "<br>Ragione Sociale: " + ragioneSocialePG;
											}
											if(sedePG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + sedePG));
												rispostaTotale1HTML += "<br>Sede: " + sedePG;
											}
											if(provinciaPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + provinciaPG));
												rispostaTotale1HTML += "<br>Provincia: " + provinciaPG;
											}
											if(localitaEsteraPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEsteraPG));
												rispostaTotale1HTML += "<br>Località Estera Sede: " + localitaEsteraPG;
											}
											if(statoEsteroPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + statoEsteroPG));
												rispostaTotale1HTML += "<br>Stato Estero Sede: " + statoEsteroPG;
											}
											if(indirizzoPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoPG));
												rispostaTotale1HTML += "<br>Indirizzo: " + indirizzoPG;
											}
											if(partitaIVAPG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaIVAPG));
												rispostaTotale1HTML += "<br>Partita IVA: " + partitaIVAPG;
											}
										}

										// <inf:ListaComproprietariLocatari>
										String listaComproprietari;
										// The co-owner list is cut from the upper-cased reply. 33
										// is the length of its opening tag, and the slice keeps
										// that tag at its start.
										indiceInizio = rispostaMaiuscola.indexOf("<INF:LISTACOMPROPRIETARILOCATARI>");
										indiceFine = rispostaMaiuscola.indexOf("</INF:LISTACOMPROPRIETARILOCATARI>", indiceInizio);
										if ((indiceInizio >= 33) & (indiceFine > indiceInizio)) {
											listaComproprietari = rispostaMaiuscola.substring(indiceInizio, indiceFine).trim();
										} else {
											listaComproprietari = "";
										}
										// ogni comproprietario contiene due volte il tag
										int numComproprietari = contaParole("<INF:COMPROPRIETARILOCATARI>", listaComproprietari) / 2;
										// Integer division by 2 gives the co-owner count; 6 tag
										// occurrences give 3 iterations, and a single stray
										// occurrence gives 0.
										if (numComproprietari > 0) {
											String comproprietario = "";
											int localVarPoin = 0;
											// k runs from 1 to the count, and localVarPoin carries
											// the search start from one co-owner to the next.
											for (int k = 1; k < numComproprietari + 1; k++) {
												// Start of this co-owner's opening tag at or after
												// the end of the previous one.
												int inizioComp = listaComproprietari.indexOf("<INF:COMPROPRIETARILOCATARI>", localVarPoin);
												// The end is found by stepping ahead: the next
												// opening tag after this one, then the first closing
												// tag after that, then the next closing tag. For an
												// open, open, close, close layout, fineComp lands on
												// the outer closing tag. The 20-character steps only
												// move each search past the start of the tag just
												// found.
												int fineComp = listaComproprietari.indexOf("</INF:COMPROPRIETARILOCATARI>",
														listaComproprietari.indexOf("</INF:COMPROPRIETARILOCATARI>",
														listaComproprietari.indexOf("<INF:COMPROPRIETARILOCATARI>", inizioComp + 20) + 20) + 20);
												// inizioComp must lie past the list's own opening
												// tag, which is 33 characters long. If this test
												// fails, comproprietario keeps the previous
												// co-owner's text.
												if ((inizioComp >= 33) & (fineComp > inizioComp)) {
													comproprietario = listaComproprietari.substring(inizioComp, fineComp).trim();
												}
												// The next search starts 20 characters after the
												// start of this block's closing tag.
												localVarPoin = fineComp + 20;

												String rapporto;
												indiceFine = (comproprietario.indexOf("<INF:RAPPORTO>", 0) + 14);
												indiceInizio = comproprietario.indexOf("</INF:RAPPORTO>", indiceFine);
												if ((indiceFine > 14) & (indiceInizio > indiceFine)) {
													rapporto = comproprietario.substring((indiceFine), (indiceInizio)).trim();
												} else {
													rapporto = "";
												}
												// Matched by the suffix :PERSONAFISICA> so the test
												// does not depend on the prefix in front of the
												// element name.
												boolean compFisica = comproprietario.indexOf(":PERSONAFISICA>") >= 0;
												boolean compGiuridica = comproprietario.indexOf(":PERSONAGIURIDICA>") >= 0;

												String dittaPG_all, partitaIVAPG_all, ragioneSocialePG_all, provincia_all, comune_all, localitaEstera_all, statoEstero_all, indirizzoPG_all;
												// Company fields of the co-owner. When the co-owner
												// is not a company they are all set to empty, so the
												// person branch and the output below start from
												// known values.
												if (compGiuridica) {
													// DENOMINAZIONEPERSONAGIURIDICA
													indiceFine = (comproprietario.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>", 0) + 35);
													indiceInizio = comproprietario.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>", indiceFine);
													if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
														dittaPG_all = comproprietario.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
													} else {
														dittaPG_all = "";
													}
													// CODICEFISCALEPARTITAIVA
													indiceFine = (comproprietario.indexOf("<INF:CODICEFISCALEPARTITAIVA>", 0) + 29);
													indiceInizio = comproprietario.indexOf("</INF:CODICEFISCALEPARTITAIVA>", indiceFine);
													if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
														partitaIVAPG_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														partitaIVAPG_all = "";
													}
													// TIPOSOCIETA
													indiceFine = (comproprietario.indexOf("<INF:TIPOSOCIETA>", 0) + 17);
													indiceInizio = comproprietario.indexOf("</INF:TIPOSOCIETA>", indiceFine);
													if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
														ragioneSocialePG_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														ragioneSocialePG_all = "";
													}
													// SIGLAPROVINCIA
													indiceFine = (comproprietario.indexOf("<INF:SIGLAPROVINCIA>", 0) + 20);
													indiceInizio = comproprietario.indexOf("</INF:SIGLAPROVINCIA>", indiceFine);
													if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
														provincia_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														provincia_all = "";
													}
													// DESCRIZIONECOMUNE
													indiceFine = (comproprietario.indexOf("<INF:DESCRIZIONECOMUNE>", 0) + 23);
													indiceInizio = comproprietario.indexOf("</INF:DESCRIZIONECOMUNE>", indiceFine);
													if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
														comune_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														comune_all = "";
													}
													// LOCALITAESTERA
													indiceFine = (comproprietario.indexOf("<INF:LOCALITAESTERA>", 0) + 20);
													indiceInizio = comproprietario.indexOf("</INF:LOCALITAESTERA>", indiceFine);
													if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
														localitaEstera_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														localitaEstera_all = "";
													}
													// CODICEINTERNAZIONALEESTERO
													indiceFine = (comproprietario.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0) + 32);
													indiceInizio = comproprietario.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", indiceFine);
													if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
														statoEstero_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														statoEstero_all = "";
													}
													// INDIRIZZO
													indiceFine = (comproprietario.indexOf("<INF:INDIRIZZO>", 0) + 15);
													indiceInizio = comproprietario.indexOf("</INF:INDIRIZZO>", indiceFine);
													if ((indiceFine > 15) & (indiceInizio > indiceFine)) {
														indirizzoPG_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														indirizzoPG_all = "";
													}
												} else {
													dittaPG_all = "";
													partitaIVAPG_all = "";
													ragioneSocialePG_all = "";
													provincia_all = "";
													comune_all = "";
													localitaEstera_all = "";
													statoEstero_all = "";
													indirizzoPG_all = "";
												}

												String nomePF_all, cognomePF_all, dataNascitaPF_all, codFiscalePF_all, provinciaResidenza_all, comuneResidenza_all, indirizzo_all;
												// Person fields of the co-owner. Birth province,
												// birth town, foreign place and foreign country
												// reuse the company variables and are only
												// overwritten when found, so for a person they
												// otherwise keep the empty values set above.
												if (compFisica) {
													// NOME
													indiceFine = (comproprietario.indexOf("<INF:NOME>", 0) + 10);
													indiceInizio = comproprietario.indexOf("</INF:NOME>", indiceFine);
													if ((indiceFine > 10) & (indiceInizio > indiceFine)) {
														nomePF_all = comproprietario.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
													} else {
														nomePF_all = "";
													}
													// COGNOME
													indiceFine = (comproprietario.indexOf("<INF:COGNOME>", 0) + 13);
													indiceInizio = comproprietario.indexOf("</INF:COGNOME>", indiceFine);
													if ((indiceFine > 13) & (indiceInizio > indiceFine)) {
														cognomePF_all = comproprietario.substring((indiceFine), (indiceInizio)).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
													} else {
														cognomePF_all = "";
													}
													// DATANASCITA
													indiceFine = (comproprietario.indexOf("<INF:DATANASCITA>", 0) + 17);
													indiceInizio = comproprietario.indexOf("</INF:DATANASCITA>", indiceFine);
													if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
														dataNascitaPF_all = MyDate.SistemaData(comproprietario.substring((indiceFine), (indiceInizio)).trim());
													} else {
														dataNascitaPF_all = "";
													}
													// CODICEFISCALE
													indiceFine = (comproprietario.indexOf("<INF:CODICEFISCALE>", 0) + 19);
													indiceInizio = comproprietario.indexOf("</INF:CODICEFISCALE>", indiceFine);
													if ((indiceFine > 19) & (indiceInizio > indiceFine)) {
														codFiscalePF_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														codFiscalePF_all = "";
													}
													// SIGLAPROVINCIA
													indiceFine = (comproprietario.indexOf("<INF:SIGLAPROVINCIA>", 0) + 20);
													indiceInizio = comproprietario.indexOf("</INF:SIGLAPROVINCIA>", indiceFine);
													if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
														provincia_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													}
													// DESCRIZIONECOMUNE
													indiceFine = (comproprietario.indexOf("<INF:DESCRIZIONECOMUNE>", 0) + 23);
													indiceInizio = comproprietario.indexOf("</INF:DESCRIZIONECOMUNE>", indiceFine);
													if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
														comune_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													}
													// PROVINCIARESIDENZA
													indiceFine = (comproprietario.indexOf("<INF:PROVINCIARESIDENZA>", 0) + 24);
													indiceInizio = comproprietario.indexOf("</INF:PROVINCIARESIDENZA>", indiceFine);
													if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
														provinciaResidenza_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														provinciaResidenza_all = "";
													}
													// COMUNERESIDENZA
													indiceFine = (comproprietario.indexOf("<INF:COMUNERESIDENZA>", 0) + 21);
													indiceInizio = comproprietario.indexOf("</INF:COMUNERESIDENZA>", indiceFine);
													if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
														comuneResidenza_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														comuneResidenza_all = "";
													}
													// LOCALITAESTERA
													indiceFine = (comproprietario.indexOf("<INF:LOCALITAESTERA>", 0) + 20);
													indiceInizio = comproprietario.indexOf("</INF:LOCALITAESTERA>", indiceFine);
													if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
														localitaEstera_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													}
													// CODICEINTERNAZIONALEESTERO
													indiceFine = (comproprietario.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0) + 32);
													indiceInizio = comproprietario.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", indiceFine);
													if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
														statoEstero_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													}
													// INDIRIZZORESIDENZA
													indiceFine = (comproprietario.indexOf("<INF:INDIRIZZORESIDENZA>", 0) + 24);
													indiceInizio = comproprietario.indexOf("</INF:INDIRIZZORESIDENZA>", indiceFine);
													if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
														indirizzo_all = comproprietario.substring((indiceFine), (indiceInizio)).trim();
													} else {
														indirizzo_all = "";
													}
												} else {
													nomePF_all = "";
													cognomePF_all = "";
													dataNascitaPF_all = "";
													codFiscalePF_all = "";
													provinciaResidenza_all = "";
													comuneResidenza_all = "";
													indirizzo_all = "";
												}

												// The ALTRO INTESTATARIO heading is added only once
												// a co-owner block has been taken.
												if (comproprietario != "") {
													rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ALTRO INTESTATARIO</font>"));
													rispostaTotale1HTML += "<br><br><font size=4 color=#808000>ALTRO INTESTATARIO</font>";
												}
												if(rapporto != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Rapporto: <b>" + rapporto));
													rispostaTotale1HTML += "<br>Rapporto: " + rapporto;
												}
												if (compGiuridica) {
													if(dittaPG_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + dittaPG_all));
														rispostaTotale1HTML += "<br>Ditta: " + dittaPG_all;
													}
													if(ragioneSocialePG_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + ragioneSocialePG_all));
														rispostaTotale1HTML += "<br>Ragione Sociale: " + ragioneSocialePG_all;
													}
													if(comune_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + comune_all));
														rispostaTotale1HTML += "<br>Sede: " + comune_all;
													}
													if(provincia_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + provincia_all));
														rispostaTotale1HTML += "<br>Provincia: " + provincia_all;
													}
													if(localitaEstera_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + localitaEstera_all));
														rispostaTotale1HTML += "<br>Località Estera: " + localitaEstera_all;
													}
													if(statoEstero_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + statoEstero_all));
														rispostaTotale1HTML += "<br>Stato Estero: " + statoEstero_all;
													}
													if(indirizzoPG_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoPG_all));
														rispostaTotale1HTML += "<br>Indirizzo: " + indirizzoPG_all;
													}
													if(partitaIVAPG_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaIVAPG_all));
														rispostaTotale1HTML += "<br>Partita IVA: " + partitaIVAPG_all;
													}
												}
												if (compFisica) {
													if(cognomePF_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognomePF_all));
														rispostaTotale1HTML += "<br>Cognome: " + cognomePF_all;
													}
													if(nomePF_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nomePF_all));
														rispostaTotale1HTML += "<br>Nome: " + nomePF_all;
													}
													if(dataNascitaPF_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascitaPF_all));
														rispostaTotale1HTML += "<br>Data Nascita: " + dataNascitaPF_all;
													}
													if(comune_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + comune_all));
														rispostaTotale1HTML += "<br>Comune Nascita: " + comune_all;
													}
													if(provincia_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + provincia_all));
														rispostaTotale1HTML += "<br>Provincia Nascita: " + provincia_all;
													}
													if(localitaEstera_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEstera_all));
														rispostaTotale1HTML += "<br>Località Estera Nascita: " + localitaEstera_all;
													}
													if(statoEstero_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + statoEstero_all));
														rispostaTotale1HTML += "<br>Stato Estero Nascita: " + statoEstero_all;
													}
													if(comuneResidenza_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneResidenza_all));
														rispostaTotale1HTML += "<br>Comune Residenza: " + comuneResidenza_all;
													}
													if(provinciaResidenza_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza_all));
														rispostaTotale1HTML += "<br>Provincia Residenza: " + provinciaResidenza_all;
													}
													if(indirizzo_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzo_all));
														rispostaTotale1HTML += "<br>Indirizzo: " + indirizzo_all;
													}
													if(codFiscalePF_all != "")
													{
														rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codFiscalePF_all));
														rispostaTotale1HTML += "<br>Codice Fiscale: " + codFiscalePF_all;
													}
												}
											}
										}
										// The portion variable now holds the co-owner list; every
										// section below reassigns it before reading it.
										rispostaTotale1_CicloMot_Portion = listaComproprietari;
									}

									// Mopeds use a reply layout with lower-case section names, so
									// they get their own parsing branch; all other types go to the
									// else branch.
									if(TXTtipoVeicolo.equals("CICLOMOTORE"))
									{
										// <inf:datiCiclomotoreBase>
										// *************************** //1
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:datiCiclomotoreBase>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:datiCiclomotoreBase>",indiceInizio);
										// Sections in this branch are cut from the decoded reply
										// in its original case, so tag matching is case-sensitive.
										// 25 is the length of <inf:datiCiclomotoreBase>, and the
										// slice runs from that tag up to its closing tag.
										if ((indiceInizio >= 25) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}

										if (rispostaTotale1_CicloMot_Portion != "") {
											String targaVeicolo, tipoVeicolo, codiceOmol, numeroTelaio, direttiva, classeEuro;
											String usoVeicolo, destUsoVei, costruttore, marcaVeicolo, famAppVei, variante, versioneVei, integrazione, dataPrimaImmatr;

											// 18 is the length of <inf:TargaVeicolo>. Every field
											// in this block uses the same tag-length offset and
											// guard as the owner fields.
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TargaVeicolo>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TargaVeicolo>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												targaVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												targaVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TipoVeicolo>") +17);
											// 17 is the length of <inf:TipoVeicolo>; a missing tag
											// gives 16 and fails the guard.
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TipoVeicolo>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												tipoVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												tipoVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceOmologazione>") +24);
											// 24 is the length of <inf:CodiceOmologazione>.
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceOmologazione>", indiceFine);
											if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
												codiceOmol = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												codiceOmol = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroTelaio>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroTelaio>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												numeroTelaio = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												numeroTelaio = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DirettivaCEE>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DirettivaCEE>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												direttiva = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												direttiva = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ClasseEURO>") +16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ClasseEURO>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												classeEuro = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												classeEuro = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:UsoVeicolo>") +16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:UsoVeicolo>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												usoVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												usoVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DestinazioneUsoVeicolo>") +28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DestinazioneUsoVeicolo>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												destUsoVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												destUsoVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Costruttore>") +17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Costruttore>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												costruttore = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												costruttore = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MarcaVeicolo>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MarcaVeicolo>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												marcaVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												marcaVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:FamigliaAppartenenzaVeicolo>")
													+33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:FamigliaAppartenenzaVeicolo>", indiceFine);
											// 33 is the length of
											// <inf:FamigliaAppartenenzaVeicolo>.
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												famAppVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												famAppVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:VarianteVeicolo>") +21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:VarianteVeicolo>", indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												variante = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												variante = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:VersioneVeicolo>") +21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:VersioneVeicolo>", indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												versioneVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												versioneVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:IntegrazioneFabbricaETipo>")
													+31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:IntegrazioneFabbricaETipo>", indiceFine);
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												integrazione = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												integrazione = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataPrimaImmatricolazione>")
													+31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataPrimaImmatricolazione>", indiceFine);
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												// 31 is the length of
												// <inf:DataPrimaImmatricolazione>, and the date goes
												// through SistemaData.
												dataPrimaImmatr = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataPrimaImmatr = "";
											}

											// The vehicle heading is added whenever the block
											// exists; the field lines follow in this order, each
											// only when its value was found.
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

											if(targaVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + targaVeicolo));
												rispostaTotale1HTML += "<br>Targa Veicolo: " + targaVeicolo;
											}
											if(tipoVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
												rispostaTotale1HTML += "<br>Tipo Veicolo: " + tipoVeicolo;
											}
											if(numeroTelaio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));
												rispostaTotale1HTML += "<br>Numero Telaio: " + numeroTelaio;
											}
											if(codiceOmol != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmol));
												rispostaTotale1HTML += "<br>Codice Omologazione: " + codiceOmol;
											}
											if(direttiva != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Direttiva CEE: <b>" + direttiva));
												rispostaTotale1HTML += "<br>Direttiva CEE: " + direttiva;
											}
											if(classeEuro != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Classe EURO: <b>" + classeEuro));
												rispostaTotale1HTML += "<br>Classe EURO: " + classeEuro;
											}
											if(usoVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + usoVeicolo));
												rispostaTotale1HTML += "<br>Uso Veicolo: " + usoVeicolo;
											}
											if(destUsoVei != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Destinazione Uso Veicolo: <b>" + destUsoVei));
												rispostaTotale1HTML += "<br>Destinazione Uso Veicolo: " + destUsoVei;
											}
											if(costruttore != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Costruttore: <b>" + costruttore));
												rispostaTotale1HTML += "<br>Costruttore: " + costruttore;
											}
											if(marcaVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + marcaVeicolo));
												rispostaTotale1HTML += "<br>Marca Veicolo: " + marcaVeicolo;
											}
											if(famAppVei != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Famiglia Appartenenza Veicolo: <b>" + famAppVei));
												rispostaTotale1HTML += "<br>Famiglia Appartenenza Veicolo: " + famAppVei;
											}
											if(variante != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Variante Veicolo: <b>" + variante));
												rispostaTotale1HTML += "<br>Variante Veicolo: " + variante;
											}
											if(versioneVei != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Versione Veicolo: <b>" + versioneVei));
												rispostaTotale1HTML += "<br>Versione Veicolo: " + versioneVei;
											}
											if(integrazione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Integrazione Fabbrica e Tipo: <b>" + integrazione));
												rispostaTotale1HTML += "<br>Integrazione Fabbrica e Tipo: " + integrazione;
											}
											if(dataPrimaImmatr != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatr));
												rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatr;
											}
										}

										// <inf:listaMessaggi>
										// *************************** //2
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:listaMessaggi>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:listaMessaggi>", indiceInizio);
										// 19 is the length of <inf:listaMessaggi>; messages are
										// counted by their <inf:messaggio> tags inside this slice.
										if ((indiceInizio >= 19) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}

										indiceMessGen = contaParole("<inf:messaggio>", rispostaTotale1_CicloMot_Portion);

										// A MESSAGGI heading is added only when at least one
										// message tag exists.
										if(indiceMessGen > 0)
										{
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>MESSAGGI</font>";

											String testoMessaggio;
											int localVarPoin = 0;
											for (int k = 1; k < indiceMessGen +1; k++) {
												// testoMessaggio
												localVarPoin = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:testoMessaggio>", localVarPoin) +20);
												indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:testoMessaggio>", localVarPoin);
												// localVarPoin has moved just past this message
												// text's opening tag, 20 characters long, so the
												// next iteration searches beyond it. Once no text
												// tag is left, -1 + 20 = 19 fails the guard and the
												// iteration shows nothing.
												if ((localVarPoin > 20) & (indiceInizio > localVarPoin)) {
													testoMessaggio = rispostaTotale1_CicloMot_Portion.substring((localVarPoin), (indiceInizio)).trim();
												} else {
													testoMessaggio = "";
												}

												if(testoMessaggio != "")
												{
												// Messages are numbered by k, so an empty message is
												// skipped but still uses up its number.
												rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>numero <b>" + k ));
												rispostaTotale1HTML += "<br><font size 3 color=#C000C0>numero " + k +"</font>";
												}
												if( testoMessaggio != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br><b>" + testoMessaggio ));
												rispostaTotale1HTML += "<br>" + testoMessaggio;
												}
											}
										}

										// <inf:datiUltimaRevisione>
										// *************************** //3
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:datiUltimaRevisione>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:datiUltimaRevisione>", indiceInizio);
										// Last inspection block; 25 is the length of
										// <inf:datiUltimaRevisione>.
										if ((indiceInizio >= 25) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "") {
											String dataUltimaRev, esitoUltimaRev, codAntifalsificTagliandoUltimaRev, codUffOperativo;
											// <inf:dataUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:dataUltimaRevisione>") +25);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:dataUltimaRevisione>", indiceFine);
											// 25 is also the length of <inf:dataUltimaRevisione>,
											// which is searched inside the block slice.
											if ((indiceFine > 25) & (indiceInizio > indiceFine)) {
												dataUltimaRev = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataUltimaRev = "";
											}

											// <inf:esitoUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:esitoUltimaRevisione>") +26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:esitoUltimaRevisione>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												esitoUltimaRev = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												esitoUltimaRev = "";
											}

											// <inf:codiceAntifalsificazioneTagliandoUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>") +54);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", indiceFine);
											// 54 is the length of
											// <inf:codiceAntifalsificazioneTagliandoUltimaRevisione>.
											if ((indiceFine > 54) & (indiceInizio > indiceFine)) {
												codAntifalsificTagliandoUltimaRev = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												codAntifalsificTagliandoUltimaRev = "";
											}

											// <inf:codUffOperativo>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:codUffOperativo>") + 21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:codUffOperativo>",indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												codUffOperativo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												codUffOperativo = "";
											}

											// The heading and the date line share one condition,
											// so an inspection without a date shows its other
											// fields without a heading.
											if(dataUltimaRev != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ULTIMA REVISIONE</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>ULTIMA REVISIONE</font>";
											}

											if(dataUltimaRev != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + dataUltimaRev));
											rispostaTotale1HTML += "<br>Data Ultima Revisione: " + dataUltimaRev;
											}

											if(esitoUltimaRev != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + esitoUltimaRev));
											rispostaTotale1HTML += "<br>Esito Ultima Revisione: " + esitoUltimaRev;
											}

											if(codAntifalsificTagliandoUltimaRev != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + codAntifalsificTagliandoUltimaRev));
											rispostaTotale1HTML += "<br>Codice Antifalsificazione Tagliando: " + codAntifalsificTagliandoUltimaRev;
											}

											if(codUffOperativo != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Cod Uff Operativo: <b>" + codUffOperativo));
											rispostaTotale1HTML += "<br>Cod Uff Operativo: " + codUffOperativo;
											}

										}// Fine if (rispostaTotale1_CicloMot_Portion != "")

										// <inf:datiAmministrativiVeicolo>
										// *************************** //4
										indiceMessGen = contaParole("<inf:datiAmministrativiVeicolo>", rispostaTotale1Decod);
										// Administrative records are counted over the whole reply,
										// and each one becomes a numbered entry.
										if(indiceMessGen > 0)
										{
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI AMMINISTRATIVI</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI AMMINISTRATIVI</font>";

											String descrizione2, dataRilascio, altri1, altri2, dataEmisCarta, altri3, targaPrec, altri4;
											int localVarPoin = 0;
											for (int k = 1; k < indiceMessGen +1; k++) {

												// 31 is the length of
												// <inf:datiAmministrativiVeicolo>. indiceInizio
												// marks the start of this record's content, and each
												// field below is the first occurrence found from
												// there.
												indiceInizio = (rispostaTotale1Decod.indexOf("<inf:datiAmministrativiVeicolo>", localVarPoin) +31);

												// TipoEvento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:TipoEvento>", indiceInizio) +16);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:TipoEvento>", indiceFine);
												// 16 is the length of <inf:TipoEvento>.
												if ((indiceFine > 16) & (indiceInizio2 > indiceFine)) {
													descrizione2 = rispostaTotale1Decod.substring(
															(indiceFine), (indiceInizio2)).trim();
												} else {
													descrizione2 = "";
												}
												// DataRichiestaEvento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:DataRichiestaEvento>", indiceInizio) +25);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:DataRichiestaEvento>", indiceFine);
												// 25 is the length of <inf:DataRichiestaEvento>; the
												// date goes through SistemaData.
												if ((indiceFine > 25) & (indiceInizio2 > indiceFine)) {
													dataRilascio = MyDate.SistemaData(rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim());
												} else {
													dataRilascio = "";
												}
												// SiglaUfficioOperazione
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:SiglaUfficioOperazione>", indiceInizio) +28);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:SiglaUfficioOperazione>", indiceFine);
												if ((indiceFine > 28) & (indiceInizio2 > indiceFine)) {
													altri1 = rispostaTotale1Decod.substring(
															(indiceFine), (indiceInizio2)).trim();
												} else {
													altri1 = "";
												}
												// CausaleEmissioneDocumento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:CausaleEmissioneDocumento>", indiceInizio) +31);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:CausaleEmissioneDocumento>", indiceFine);
												if ((indiceFine > 31) & (indiceInizio2 > indiceFine)) {
													altri2 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri2 = "";
												}
												// DataEmissioneDocumento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:DataEmissioneDocumento>", indiceInizio) +28);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:DataEmissioneDocumento>", indiceFine);
												if ((indiceFine > 28) & (indiceInizio2 > indiceFine)) {
													dataEmisCarta = MyDate.SistemaData(rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim());
												} else {
													dataEmisCarta = "";
												}

												// NumeroCartaCircolazione
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:NumeroCartaCircolazione>", indiceInizio) +29);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:NumeroCartaCircolazione>", indiceFine);
												if ((indiceFine > 29) & (indiceInizio2 > indiceFine)) {
													altri3 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri3 = "";
												}
												// TargaPrecedente
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:TargaPrecedente>", indiceInizio) +21);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:TargaPrecedente>", indiceFine);
												if ((indiceFine > 21) & (indiceInizio2 > indiceFine)) {
													targaPrec = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													targaPrec = "";
												}
												// CodiceAntifalsificazioneTagliando
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:CodiceAntifalsificazioneTagliando>", indiceInizio) +39);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:CodiceAntifalsificazioneTagliando>", indiceFine);
												if ((indiceFine > 39) & (indiceInizio2 > indiceFine)) {
													altri4 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri4 = "";
												}

												// The record number is always printed, even when all
												// of the record's fields come out empty.
												rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>dato n°" + k ));
												rispostaTotale1HTML += "<br><font size 3 color=#C000C0>dato n°" + k +"</font>";

												if(descrizione2 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>" + descrizione2 ));
												rispostaTotale1HTML += "<br>Tipo Evento: " + descrizione2 ;
												}
												if(dataRilascio != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta Evento: <b>" + dataRilascio ));
												rispostaTotale1HTML += "<br>Data Richiesta Evento: " + dataRilascio ;
												}
												if(altri1 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Sigla Ufficio Operazione: <b>" + altri1 ));
												rispostaTotale1HTML += "<br>Sigla Ufficio Operazione: " + altri1 ;
												}
												if(altri2 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Causale Emissione Documento: <b>" + altri2 ));
												rispostaTotale1HTML += "<br>Causale Emissione Documento: " + altri2 ;
												}
												if(dataEmisCarta != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Data Emissione Documento: <b>" + dataEmisCarta ));
												rispostaTotale1HTML += "<br>Data Emissione Documento: " + dataEmisCarta ;
												}
												if(altri3 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + altri3 ));
												rispostaTotale1HTML += "<br>Numero Carta Circolazione: " + altri3 ;
												}
												if(targaPrec != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + targaPrec ));
												rispostaTotale1HTML += "<br>Targa Precedente: " + targaPrec ;
												}
												if(altri4 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + altri4 ));
												rispostaTotale1HTML += "<br>Codice Antifalsificazione Tagliando: " + altri4 ;
												}
												// The next record is searched from this record's
												// content start, which lies after its opening tag,
												// so the following opening tag is the one found.
												localVarPoin = indiceInizio;
											}
										}

										// <inf:datiTecniciCiclomotore>
										// *************************** //5
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:datiTecniciCiclomotore>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:datiTecniciCiclomotore>", indiceInizio);
										// Moped technical block, whose opening tag is 28
										// characters; the fields below all use the tag-length
										// offset and guard.
										if ((indiceInizio >= 28) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String numeroPosti, emissineCrabonio, coefficienteAssorbimentoCorretto, particolato, emissioneAzoto, numeroGiriMotore, decibel, alimentazione, descrizioneSiglaMotore, cilindrata, kw;
											String cavalliFiscali, descrizioneTipoCambio, desccrizionePneumatici, primoInterasse, lunghezzaVeicoloInMetri, larghezzaVeicoloInMetri, descrizioneCarrozzeria, codiceCarrozzeria, categoriaInternazionaleCarrozzeria;
											String massaComplessivaInKg, rapportoTrasmissione;

											//	<inf:numeroPostiStandard>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:numeroPostiStandard>") +25);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:numeroPostiStandard>", indiceFine);
											if ((indiceFine > 25) & (indiceInizio > indiceFine)) {
												numeroPosti = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												numeroPosti = "";
											}

											//	<inf:emissineCrabonio>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:emissineCrabonio>") +22);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:emissineCrabonio>", indiceFine);
											// 22 is the length of <inf:emissineCrabonio>; the tag
											// name must match the reply exactly as written.
											if ((indiceFine > 22) & (indiceInizio > indiceFine)) {
												emissineCrabonio = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												emissineCrabonio = "";
											}

											//	<inf:coefficienteAssorbimentoCorretto>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:coefficienteAssorbimentoCorretto>") +38);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:coefficienteAssorbimentoCorretto>", indiceFine);
											if ((indiceFine > 38) & (indiceInizio > indiceFine)) {
												coefficienteAssorbimentoCorretto = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												coefficienteAssorbimentoCorretto = "";
											}

											//	<inf:particolato>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:particolato>") + 17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:particolato>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												particolato = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												particolato = "";
											}

											//	<inf:emissioneAzoto>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:emissioneAzoto>") + 20);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:emissioneAzoto>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												emissioneAzoto = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												emissioneAzoto = "";
											}

											//	<inf:numeroGiriMotore>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:numeroGiriMotore>") +22);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:numeroGiriMotore>", indiceFine);
											if ((indiceFine > 22) & (indiceInizio > indiceFine)) {
												numeroGiriMotore = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												numeroGiriMotore = "";
											}

											//	<inf:decibel>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:decibel>") + 13);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:decibel>", indiceFine);
											if ((indiceFine > 13) & (indiceInizio > indiceFine)) {
												decibel = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												decibel = "";
											}

											//	<inf:alimentazione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:alimentazione>") + 19);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:alimentazione>", indiceFine);
											if ((indiceFine > 19) & (indiceInizio > indiceFine)) {
												alimentazione = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												alimentazione = "";
											}

											//	<inf:descrizioneSiglaMotore>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:descrizioneSiglaMotore>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:descrizioneSiglaMotore>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												descrizioneSiglaMotore = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												descrizioneSiglaMotore = "";
											}

											//	<inf:cilindrata>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:cilindrata>") + 16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:cilindrata>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												cilindrata = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												cilindrata = "";
											}

											//	<inf:kw>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:kw>") + 8);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:kw>", indiceFine);
											// 8 is the length of <inf:kw>.
											if ((indiceFine > 8) & (indiceInizio > indiceFine)) {
												kw = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												kw = "";
											}

											//	<inf:tara>: se presente, il valore prende il posto di kw
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:tara>") + 10);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:tara>", indiceFine);
											if ((indiceFine > 10) & (indiceInizio > indiceFine)) {
												kw = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											}

											//	<inf:cavalliFiscali>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:cavalliFiscali>") + 20);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:cavalliFiscali>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												cavalliFiscali = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												cavalliFiscali = "";
											}

											//	<inf:descrizioneTipoCambio>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:descrizioneTipoCambio>") + 27);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:descrizioneTipoCambio>", indiceFine);
											if ((indiceFine > 27) & (indiceInizio > indiceFine)) {
												descrizioneTipoCambio = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												descrizioneTipoCambio = "";
											}

											//	<inf:desccrizionePneumatici>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:desccrizionePneumatici>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:desccrizionePneumatici>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												desccrizionePneumatici = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												desccrizionePneumatici = "";
											}

											//	<inf:primoInterasse>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:primoInterasse>") + 20);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:primoInterasse>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												primoInterasse = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												primoInterasse = "";
											}

											//	<inf:lunghezzaVeicoloInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:lunghezzaVeicoloInMetri>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:lunghezzaVeicoloInMetri>", indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												lunghezzaVeicoloInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												lunghezzaVeicoloInMetri = "";
											}

											//	<inf:larghezzaVeicoloInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:larghezzaVeicoloInMetri>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:larghezzaVeicoloInMetri>", indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												larghezzaVeicoloInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												larghezzaVeicoloInMetri = "";
											}

											//	<inf:descrizioneCarrozzeria>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:descrizioneCarrozzeria>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:descrizioneCarrozzeria>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												descrizioneCarrozzeria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												descrizioneCarrozzeria = "";
											}

											//	<inf:codiceCarrozzeria>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:codiceCarrozzeria>") + 23);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:codiceCarrozzeria>", indiceFine);
											if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
												codiceCarrozzeria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												codiceCarrozzeria = "";
											}

											//	<inf:categoriaInternazionaleCarrozzeria>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:categoriaInternazionaleCarrozzeria>") +40);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:categoriaInternazionaleCarrozzeria>", indiceFine);
											// 40 is the length of
											// <inf:categoriaInternazionaleCarrozzeria>.
											if ((indiceFine > 40) & (indiceInizio > indiceFine)) {
												categoriaInternazionaleCarrozzeria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												categoriaInternazionaleCarrozzeria = "";
											}

											//	<inf:massaComplessivaInKg>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:massaComplessivaInKg>") + 26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:massaComplessivaInKg>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												massaComplessivaInKg = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												massaComplessivaInKg = "";
											}

											//	<inf:rapportoTrasmissione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:rapportoTrasmissione>") + 26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:rapportoTrasmissione>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												rapportoTrasmissione = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												rapportoTrasmissione = "";
											}

											// The technical heading is added whenever the block
											// exists, even if no field inside it was found.
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI TECNICI</font>";

											if(numeroPosti != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Posti: <b>" + numeroPosti));
												rispostaTotale1HTML += "<br>Numero Posti: " + numeroPosti;
											}
											if(emissineCrabonio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Emissine Carbonio: <b>" +	emissineCrabonio));
												rispostaTotale1HTML += "<br>Emissine Carbonio: " +	emissineCrabonio;
											}
											if(coefficienteAssorbimentoCorretto != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Coefficiente Assorbimento Corretto: <b>" + coefficienteAssorbimentoCorretto));
												rispostaTotale1HTML += "<br>Coefficiente Assorbimento Corretto: " + coefficienteAssorbimentoCorretto;
											}
											if(particolato != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Particolato: <b>" + particolato));
												rispostaTotale1HTML += "<br>Particolato: " + particolato;
											}
											if(emissioneAzoto != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Emissione Azoto: <b>" + emissioneAzoto));
												rispostaTotale1HTML += "<br>Emissione Azoto: " + emissioneAzoto;
											}
											if(numeroGiriMotore != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Giri Motore: <b>" + numeroGiriMotore));
												rispostaTotale1HTML += "<br>Numero Giri Motore: " + numeroGiriMotore;
											}
											if(decibel != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + decibel));
												rispostaTotale1HTML += "<br>Decibel: " + decibel;
											}
											if(alimentazione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Alimentazione: <b>" + alimentazione));
												rispostaTotale1HTML += "<br>Alimentazione: " + alimentazione;
											}
											if(descrizioneSiglaMotore != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Sigla Motore: <b>" + descrizioneSiglaMotore));
												rispostaTotale1HTML += "<br>Descrizione Sigla Motore: " + descrizioneSiglaMotore;
											}
											if(cilindrata != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + cilindrata));
												rispostaTotale1HTML += "<br>Cilindrata: " + cilindrata;
											}
											if(kw != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Potenza Kw: <b>" + kw));
												rispostaTotale1HTML += "<br>Potenza Kw: " + kw;
											}
											if(cavalliFiscali != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cavalli Fiscali: <b>" + cavalliFiscali));
												rispostaTotale1HTML += "<br>Cavalli Fiscali: " + cavalliFiscali;
											}
											if(descrizioneTipoCambio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Tipo Cambio: <b>" + descrizioneTipoCambio));
												rispostaTotale1HTML += "<br>Descrizione Tipo Cambio: " + descrizioneTipoCambio;
											}
											if(desccrizionePneumatici != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Desccrizione Pneumatici: <b>" + desccrizionePneumatici));
												rispostaTotale1HTML += "<br>Desccrizione Pneumatici: " + desccrizionePneumatici;
											}
											if(primoInterasse != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Primo Interasse: <b>" + primoInterasse));
												rispostaTotale1HTML += "<br>Primo Interasse: " + primoInterasse;
											}
											if(lunghezzaVeicoloInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + lunghezzaVeicoloInMetri));
												rispostaTotale1HTML += "<br>Lunghezza Veicolo (m): " + lunghezzaVeicoloInMetri;
											}
											if(larghezzaVeicoloInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + larghezzaVeicoloInMetri));
												rispostaTotale1HTML += "<br>Larghezza Veicolo (m): " + larghezzaVeicoloInMetri;
											}
											if(descrizioneCarrozzeria != ""){
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Carrozzeria: <b>" + descrizioneCarrozzeria));
												rispostaTotale1HTML += "<br>Descrizione Carrozzeria: " + descrizioneCarrozzeria;
											}
											if(codiceCarrozzeria != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Carrozzeria: <b>" + codiceCarrozzeria));
												rispostaTotale1HTML += "<br>Codice Carrozzeria: " + codiceCarrozzeria;
											}
											if(categoriaInternazionaleCarrozzeria != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Categoria Internazionale Carrozzeria: <b>" + categoriaInternazionaleCarrozzeria));
												rispostaTotale1HTML += "<br>Categoria Internazionale Carrozzeria: " + categoriaInternazionaleCarrozzeria;
											}
											if(massaComplessivaInKg != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + massaComplessivaInKg));
												rispostaTotale1HTML += "<br>Massa Complessiva (Kg): " + massaComplessivaInKg;
											}
											if(rapportoTrasmissione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Rapporto Trasmissione: <b>" + rapportoTrasmissione));
												rispostaTotale1HTML += "<br>Rapporto Trasmissione: " + rapportoTrasmissione;
											}

										}// Fine if (rispostaTotale1_CicloMot_Portion != "")

										// <inf:righeDescrittive>
										// *************************** //6
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:righeDescrittive>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:righeDescrittive>", indiceInizio);
										// Descriptive notes block, 22 characters for its opening
										// tag; the NOTE heading appears if either note was found.
										if ((indiceInizio >= 22) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String osservazioni, osservazioni2;
											// <inf:noteOmologazione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:noteOmologazione>") +22);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:noteOmologazione>", indiceFine);
											// 22 is also the length of <inf:noteOmologazione>.
											if ((indiceFine > 22) & (indiceInizio > indiceFine)) {
												osservazioni = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												osservazioni = "";
											}
											// <inf:noteVeicolo>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:noteVeicolo>") +17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:noteVeicolo>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												osservazioni2 = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												osservazioni2 = "";
											}
											// The non-short-circuit | evaluates both comparisons;
											// the result is the same as with ||.
											if(osservazioni != "" | osservazioni2 != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>NOTE</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>NOTE</font>";

											}
											if(osservazioni != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Note Omologazione: <b>" + osservazioni));
												rispostaTotale1HTML += "<br>Note Omologazione: " + osservazioni;

											}
											if(osservazioni2 != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Note Veicolo: <b>" + osservazioni2));
												rispostaTotale1HTML += "<br>Note Veicolo: " + osservazioni2;
											}
										}

										// The moped branch ends here by showing the result; unlike
										// the general branch it does not copy the HTML into
										// AppGlobals.
										new ResultDisplay().open();
									} else {

										// <inf:DatiBaseVeicolo>
										// *************************** //7
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiBaseVeicolo>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiBaseVeicolo>", indiceInizio);
										// General branch for the other three types. 21 is the
										// length of <inf:DatiBaseVeicolo>.
										if ((indiceInizio >= 21) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "") {
											String targaVeicolo, tipoVeicolo, dataInizioProprieta, codiceOmol, numeroTelaio, direttiva, classeEuro;
											String usoVeicolo, destUsoVei, costruttore, marcaVeicolo, famAppVei, variante, versioneVei, integrazione, dataPrimaImmatr, categoria;
											String provenienza, tipoDenominPropr, dataEmisCarta, modelloVeicolo, provStatoTargaPrec, denominazioneCommercVeicolo;

											// Base vehicle fields use the same offset and guard;
											// three of them are dates passed through SistemaData.
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TargaVeicolo>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TargaVeicolo>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												targaVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												targaVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TipoVeicolo>") +17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TipoVeicolo>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												tipoVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												tipoVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataInizioProprieta>") +25);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataInizioProprieta>", indiceFine);
											if ((indiceFine > 25) & (indiceInizio > indiceFine)) {
												// 25 is the length of <inf:DataInizioProprieta>.
												dataInizioProprieta = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataInizioProprieta = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceOmologazione>") +24);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceOmologazione>", indiceFine);
											if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
												codiceOmol = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												codiceOmol = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroTelaio>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroTelaio>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												numeroTelaio = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												numeroTelaio = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DirettivaCEE>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DirettivaCEE>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												direttiva = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												direttiva = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ClasseEURO>") +16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ClasseEURO>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												classeEuro = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												classeEuro = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:UsoVeicolo>") +16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:UsoVeicolo>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												usoVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												usoVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DestinazioneUsoVeicolo>") +28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DestinazioneUsoVeicolo>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												destUsoVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												destUsoVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Costruttore>") +17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Costruttore>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)) {
												costruttore = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												costruttore = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MarcaVeicolo>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MarcaVeicolo>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												marcaVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												marcaVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:FamigliaAppartenenzaVeicolo>") +33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:FamigliaAppartenenzaVeicolo>", indiceFine);
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												famAppVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												famAppVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:VarianteVeicolo>") +21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:VarianteVeicolo>", indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												variante = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												variante = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:VersioneVeicolo>") +21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:VersioneVeicolo>", indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												versioneVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												versioneVei = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:IntegrazioneFabbricaETipo>") +31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:IntegrazioneFabbricaETipo>", indiceFine);
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												integrazione = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												integrazione = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataPrimaImmatricolazione>") +31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataPrimaImmatricolazione>", indiceFine);
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												dataPrimaImmatr = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataPrimaImmatr = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Categoria>") + 15);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Categoria>",indiceFine);
											// 15 is the length of <inf:Categoria>.
											if ((indiceFine > 15) & (indiceInizio > indiceFine)) {
												categoria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												categoria = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ProvenienzaVeicolo>") +24);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ProvenienzaVeicolo>", indiceFine);
											if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
												provenienza = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												provenienza = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TipoDenominazioneProprietario>") +35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TipoDenominazioneProprietario>", indiceFine);
											// 35 is the length of
											// <inf:TipoDenominazioneProprietario>.
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												tipoDenominPropr = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												tipoDenominPropr = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataEmissioneCartaCircolazione>")
													+36);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataEmissioneCartaCircolazione>", indiceFine);
											// 36 is the length of
											// <inf:DataEmissioneCartaCircolazione>; the date goes
											// through SistemaData.
											if ((indiceFine > 36) & (indiceInizio > indiceFine)) {
												dataEmisCarta = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataEmisCarta = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ModelloVeicolo>") +20);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ModelloVeicolo>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												modelloVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												modelloVeicolo = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ProvStatoTargaPrecedente>") +30);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ProvStatoTargaPrecedente>", indiceFine);
											if ((indiceFine > 30) & (indiceInizio > indiceFine)) {
												provStatoTargaPrec = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												provStatoTargaPrec = "";
											}

											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DenominazioneCommercialeVeicolo>") +37);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DenominazioneCommercialeVeicolo>", indiceFine);
											if ((indiceFine > 37) & (indiceInizio > indiceFine)) {
												denominazioneCommercVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												denominazioneCommercVeicolo = "";
											}

											// Display order differs from extraction order:
											// identification first, then dates, use, homologation
											// and origin.
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

											if(targaVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + targaVeicolo));
												rispostaTotale1HTML += "<br>Targa Veicolo: " + targaVeicolo;
											}
											if(tipoVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
												rispostaTotale1HTML += "<br>Tipo Veicolo: " + tipoVeicolo;
											}
											if(numeroTelaio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));
												rispostaTotale1HTML += "<br>Numero Telaio: " + numeroTelaio;
											}
											// Marca and Costruttore use two single-line ifs with
											// the same condition in place of a block; the effect
											// is the same.
											if(marcaVeicolo != "") rispostaTotale1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + marcaVeicolo));
											if(marcaVeicolo != "") rispostaTotale1HTML += "<br>Marca Veicolo: " + marcaVeicolo;
											if(modelloVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Modello Veicolo: <b>" + modelloVeicolo));
												rispostaTotale1HTML += "<br>Modello Veicolo: " + modelloVeicolo;
											}
											if(denominazioneCommercVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + denominazioneCommercVeicolo));
												rispostaTotale1HTML += "<br>Denominazione Commerciale: " + denominazioneCommercVeicolo;
											}
											if(costruttore != "") rispostaTotale1.append(Html.fromHtml("<br>Costruttore: <b>" + costruttore));
											if(costruttore != "") rispostaTotale1HTML += "<br>Costruttore: " + costruttore;
											if(dataPrimaImmatr != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatr));
												rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatr;
											}
											if(dataInizioProprieta != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + dataInizioProprieta));
											rispostaTotale1HTML += "<br>Data Inizio Proprietà: " + dataInizioProprieta;
											}
											if(dataEmisCarta != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Data Emissione Carta Circolazione: <b>" + dataEmisCarta));
											rispostaTotale1HTML += "<br>Data Emissione Carta Circolazione: " + dataEmisCarta;
											}
											if(destUsoVei != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Destinazione Uso Veicolo: <b>" + destUsoVei));
												rispostaTotale1HTML += "<br>Destinazione Uso Veicolo: " + destUsoVei;
											}
											if(usoVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + usoVeicolo));
												rispostaTotale1HTML += "<br>Uso Veicolo: " + usoVeicolo;
											}
											if(codiceOmol != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmol));
											rispostaTotale1HTML += "<br>Codice Omologazione: " + codiceOmol;
											}
											if(direttiva != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Direttiva CEE: <b>" + direttiva));
												rispostaTotale1HTML += "<br>Direttiva CEE: " + direttiva;
											}
											if(classeEuro != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Classe EURO: <b>" + classeEuro));
												rispostaTotale1HTML += "<br>Classe EURO: " + classeEuro;
											}
											if(categoria != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + categoria));
											rispostaTotale1HTML += "<br>Categoria: " + categoria;
											}
											if(famAppVei != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Famiglia Appartenenza Veicolo: <b>" + famAppVei));
											rispostaTotale1HTML += "<br>Famiglia Appartenenza Veicolo: " + famAppVei;
											}
											if(variante != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Variante Veicolo: <b>" + variante));
												rispostaTotale1HTML += "<br>Variante Veicolo: " + variante;
											}
											if(versioneVei != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Versione Veicolo: <b>" + versioneVei));
											rispostaTotale1HTML += "<br>Versione Veicolo: " + versioneVei;
											}
											if(integrazione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Integrazione Fabbrica e Tipo: <b>" + integrazione));
												rispostaTotale1HTML += "<br>Integrazione Fabbrica e Tipo: " + integrazione;
											}
											if(provenienza != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Provenienza Veicolo: <b>" + provenienza));
												rispostaTotale1HTML += "<br>Provenienza Veicolo: " + provenienza;
											}
											if(tipoDenominPropr!= "") {
											rispostaTotale1.append(Html.fromHtml("<br>Tipo Denominazione Proprietario: <b>" + tipoDenominPropr));
											rispostaTotale1HTML += "<br>Tipo Denominazione Proprietario: " + tipoDenominPropr;
											}
											if(provStatoTargaPrec != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Prov Stato Targa Precedente: <b>" + provStatoTargaPrec));
												rispostaTotale1HTML += "<br>Prov Stato Targa Precedente: " + provStatoTargaPrec;
											}
										}

										// <inf:listaMessaggi>
										// *************************** //2
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:listaMessaggi>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:listaMessaggi>", indiceInizio);
										// Message parsing is the same as in the moped branch.
										if ((indiceInizio >= 19) & (indiceFine > indiceInizio)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine))
													.trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}

										indiceMessGen = contaParole("<inf:messaggio>",rispostaTotale1_CicloMot_Portion);
										if(indiceMessGen > 0)
										{
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>MESSAGGI</font>";

											String testoMessaggio;
											int localVarPoin = 0;
											for (int k = 1; k < indiceMessGen + 1; k++) {
												// testoMessaggio
												localVarPoin = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:testoMessaggio>", localVarPoin) +20);
												indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:testoMessaggio>", localVarPoin);
												if ((localVarPoin > 20) & (indiceInizio > localVarPoin)) {
													testoMessaggio = rispostaTotale1_CicloMot_Portion.substring(
															(localVarPoin), (indiceInizio)).trim();
												} else {
													testoMessaggio = "";
												}

												if(testoMessaggio != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>numero <b>" + k ));
												rispostaTotale1HTML += "<br><font size 3 color=#C000C0>numero " + k +"</font>";
												}

												if(testoMessaggio != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br><b>" + testoMessaggio ));
												rispostaTotale1HTML += "<br>" + testoMessaggio;
												}
											}
										}

										// <inf:DatiAmministrativiVeicolo>
										// *************************** //4
										indiceMessGen = contaParole("<inf:DatiAmministrativiVeicolo>", rispostaTotale1Decod);
										// Here the administrative tag starts with a capital D to
										// match this reply layout; case matters because the reply
										// is not upper-cased.
										if(indiceMessGen > 0)
										{
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI AMMINISTRATIVI</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI AMMINISTRATIVI</font>";

											String descrizione2, dataRilascio, altri1, altri2, dataEmisCarta, altri3, targaPrec, altri4, altri5;
											int localVarPoin = 0;
											for (int k = 1; k < indiceMessGen +1; k++) {

												// 31 is again the tag length. This layout adds an
												// EmissioneDocumentoUnico field that the moped
												// layout lacks.
												indiceInizio = (rispostaTotale1Decod.indexOf("<inf:DatiAmministrativiVeicolo>", localVarPoin) +31);

												// TipoEvento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:TipoEvento>", indiceInizio) +16);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:TipoEvento>", indiceFine);
												if ((indiceFine > 16) & (indiceInizio2 > indiceFine)) {
													descrizione2 = rispostaTotale1Decod.substring(
															(indiceFine),(indiceInizio2)).trim();
												} else {
													descrizione2 = "";
												}
												// DataRichiestaEvento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:DataRichiestaEvento>", indiceInizio) +25);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:DataRichiestaEvento>",indiceFine);
												// 25 is the length of <inf:DataRichiestaEvento>.
												if ((indiceFine > 25) & (indiceInizio2 > indiceFine)){
													dataRilascio = MyDate.SistemaData(rispostaTotale1Decod.substring(
															(indiceFine), (indiceInizio2)).trim());
												} else {
													dataRilascio = "";
												}
												// SiglaUfficioOperazione
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:SiglaUfficioOperazione>", indiceInizio) +28);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:SiglaUfficioOperazione>",indiceFine);
												if ((indiceFine > 28) & (indiceInizio2 > indiceFine)) {
													altri1 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri1 = "";
												}
												// CausaleEmissioneDocumento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:CausaleEmissioneDocumento>", indiceInizio) + 31);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:CausaleEmissioneDocumento>", indiceFine);
												if ((indiceFine > 31) & (indiceInizio2 > indiceFine)) {
													altri2 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri2 = "";
												}

												// DataEmissioneDocumento
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:DataEmissioneDocumento>", indiceInizio) +28);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:DataEmissioneDocumento>", indiceFine);
												if ((indiceFine > 28) & (indiceInizio2 > indiceFine)) {
													dataEmisCarta = MyDate.SistemaData(rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim());
												} else {
													dataEmisCarta = "";
												}
												// NumeroCartaCircolazione
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:NumeroCartaCircolazione>", indiceInizio) +29);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:NumeroCartaCircolazione>", indiceFine);
												if ((indiceFine > 29) & (indiceInizio2 > indiceFine)) {
													altri3 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri3 = "";
												}
												// TargaPrecedente
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:TargaPrecedente>", indiceInizio) +21);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:TargaPrecedente>", indiceFine);
												if ((indiceFine > 21) & (indiceInizio2 > indiceFine)) {
													targaPrec = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													targaPrec = "";
												}

												// CodiceAntifalsificazioneTagliando
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:CodiceAntifalsificazioneTagliando>", indiceInizio) +39);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:CodiceAntifalsificazioneTagliando>",indiceFine);
												if ((indiceFine > 39) & (indiceInizio2 > indiceFine)) {
													altri4 = rispostaTotale1Decod.substring((indiceFine),(indiceInizio2)).trim();
												} else {
													altri4 = "";
												}
												// EmissioneDocumentoUnico
												indiceFine = (rispostaTotale1Decod.indexOf("<inf:EmissioneDocumentoUnico>", indiceInizio) +29);
												indiceInizio2 = rispostaTotale1Decod.indexOf("</inf:EmissioneDocumentoUnico>", indiceFine);
												// 29 is the length of <inf:EmissioneDocumentoUnico>.
												if ((indiceFine > 29) & (indiceInizio2 > indiceFine)) {
													altri5 = rispostaTotale1Decod.substring((indiceFine), (indiceInizio2)).trim();
												} else {
													altri5 = "";
												}

												rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>dato n°" + k ));
												rispostaTotale1HTML += "<br><font size 3 color=#C000C0>dato n°" + k +"</font>";

												if(descrizione2 != "")
												{
												rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>" + descrizione2 ));
												rispostaTotale1HTML += "<br>Tipo Evento: " + descrizione2 ;
												}
												if(dataRilascio != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta Evento: <b>" + dataRilascio ));
													rispostaTotale1HTML += "<br>Data Richiesta Evento: " + dataRilascio;
												}
												if(altri1 != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Sigla Ufficio Operazione: <b>" + altri1 ));
													rispostaTotale1HTML += "<br>Sigla Ufficio Operazione: " + altri1 ;
												}
												if(altri2 != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Causale Emissione Documento: <b>" + altri2 ));
													rispostaTotale1HTML += "<br>Causale Emissione Documento: " + altri2;
												}
												if(dataEmisCarta != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Data Emissione Documento: <b>" + dataEmisCarta ));
													rispostaTotale1HTML += "<br>Data Emissione Documento: " + dataEmisCarta;
												}
												if(altri3 != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + altri3 ));
													rispostaTotale1HTML += "<br>Numero Carta Circolazione: " + altri3 ;
												}
												if(targaPrec != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + targaPrec ));
													rispostaTotale1HTML += "<br>Targa Precedente: " + targaPrec ;
												}
												if(altri4 != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + altri4 ));
													rispostaTotale1HTML += "<br>Codice Antifalsificazione Tagliando: " + altri4 ;
												}
												if(altri5 != "")
												{
													rispostaTotale1.append(Html.fromHtml("<br>Emissione DocumentoUnico: <b>" + altri5));
													rispostaTotale1HTML += "<br>Emissione DocumentoUnico: " + altri5;
												}
												// Advances the record search as in the moped branch.
												localVarPoin = indiceInizio;
											}
										}

										// <inf:DatiUltimaRevisione>
										// *************************** //3
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiUltimaRevisione>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiUltimaRevisione>", indiceInizio);
										// Same last-inspection parsing; the block tag starts with
										// a capital D here while the inner field tags stay lower
										// case.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 25)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "") {
											String dataUltimaRev, esitoUltimaRev, codAntifalsificTagliandoUltimaRev, codUffOperativo;
											// <inf:dataUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:dataUltimaRevisione>") + 25);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:dataUltimaRevisione>", indiceFine);
											// 25 is the length of <inf:dataUltimaRevisione>.
											if ((indiceFine > 25) & (indiceInizio > indiceFine)) {
												dataUltimaRev = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataUltimaRev = "";
											}

											// <inf:esitoUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:esitoUltimaRevisione>") +26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:esitoUltimaRevisione>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												esitoUltimaRev = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												esitoUltimaRev = "";
											}

											// <inf:codiceAntifalsificazioneTagliandoUltimaRevisione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>") +54);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf( "</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", indiceFine);
											if ((indiceFine > 54) & (indiceInizio > indiceFine)) {
												codAntifalsificTagliandoUltimaRev = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												codAntifalsificTagliandoUltimaRev = "";
											}

											// <inf:codUffOperativo>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:codUffOperativo>") + 21);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:codUffOperativo>",indiceFine);
											if ((indiceFine > 21) & (indiceInizio > indiceFine)) {
												codUffOperativo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio))
														.trim();
											} else {
												codUffOperativo = "";
											}

											if(dataUltimaRev != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ULTIMA REVISIONE</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>ULTIMA REVISIONE</font>";
											}
											if(dataUltimaRev != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + dataUltimaRev));
												rispostaTotale1HTML += "<br>Data Ultima Revisione: " + dataUltimaRev;
											}
											if(esitoUltimaRev != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + esitoUltimaRev));
												rispostaTotale1HTML += "<br>Esito Ultima Revisione: " + esitoUltimaRev;
											}
											if(codAntifalsificTagliandoUltimaRev != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + codAntifalsificTagliandoUltimaRev));
												rispostaTotale1HTML += "<br>Codice Antifalsificazione Tagliando: " + codAntifalsificTagliandoUltimaRev;
											}
											if(codUffOperativo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cod Uff Operativo: <b>" + codUffOperativo));
												rispostaTotale1HTML += "<br>Cod Uff Operativo: " + codUffOperativo;
											}
										}// Fine if (rispostaTotale1_CicloMot_Portion != "")

										// <inf:DatiTecniciVeicolo>
										// *************************** //5
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiTecniciVeicolo>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiTecniciVeicolo>", indiceInizio);
										// Technical block of the general layout, 24 characters for
										// its opening tag; its heading is added whenever the block
										// is present.
										if (indiceFine > indiceInizio & (indiceInizio >= 24)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring(
													(indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "") {
											String alimentazione, cilindrata, kw, tara, cavalliFiscali, tipoCambio, pneumatici, numeroAssi;
											String distanzaPrimoInterasseInMetri, distanzaSecondoInterasseInMetri, distanzaTerzoInterasseInMetri, distanzaQuartoInterasseInMetri;
											String numeroPostiTotali, lunghezzaVeicoloInMetri, larghezzaVeicoloInMetri, sbalzoPosterioreInMetri, massaComplessivaInKg, emissioneTecnologia;
											String massaRimorchiabileInKG, flagAnnullamentoMassaRimorchiabile, rapportoTrasmissione, descrizioneMotore, decibelVei, giriMotore;
											String noxVeicolo, particolato, coefficienteAssorbimentoCorretto, co2, co2Wltp, rapportoPotenzaTara, portataUtile;
											String descrizioneCarrozzeria, codiceCarrozzeria, categoriaInternazionale, carreggiataInMetri, denominazioneCommercVeicolo;

											// Alimentazione
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Alimentazione>") + 19);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Alimentazione>", indiceFine);
											if ((indiceFine > 21) & (indiceInizio> indiceFine)) {
												alimentazione= rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												alimentazione = "";
											}
											//	<inf:CilindrataInCentimetriCubi>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:CilindrataInCentimetriCubi>") +32);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CilindrataInCentimetriCubi>", indiceFine);
											// 32 is the length of
											// <inf:CilindrataInCentimetriCubi>.
											if ((indiceFine> 32) & (indiceInizio > indiceFine)) {
												cilindrata = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												cilindrata = "";
											}

											//	<inf:Kw>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Kw>") + 8);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Kw>", indiceFine);
											// Power and tare are kept in separate fields here,
											// unlike the moped block where tare overwrites kw.
											if ((indiceFine > 8) & (indiceInizio > indiceFine)) {
												kw = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												kw = "";
											}

											//	<inf:TaraInKG>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TaraInKG>") + 14);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TaraInKG>", indiceFine);
											// 14 is the length of <inf:TaraInKG>.
											if ((indiceFine> 14) & (indiceInizio > indiceFine)) {
												tara = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												tara = "";
											}

											//	<inf:CavalliFiscali>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:CavalliFiscali>") + 20);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CavalliFiscali>", indiceFine);
											if ((indiceFine > 20) & (indiceInizio > indiceFine)) {
												cavalliFiscali = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												cavalliFiscali = "";
											}

											//	<inf:TipoCambio>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:TipoCambio>") + 16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:TipoCambio>", indiceFine);
											if ((indiceFine> 16) & (indiceInizio > indiceFine)) {
												tipoCambio = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												tipoCambio = "";
											}

											//	<inf:Pneumatici>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Pneumatici>") +16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Pneumatici>", indiceFine);
											if ((indiceFine> 16) & (indiceInizio > indiceFine)) {
												pneumatici = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)) .trim();
											} else {
												pneumatici = "";
											}

											//	<inf:NumeroAssi>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroAssi>") + 16);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroAssi>", indiceFine);
											if ((indiceFine > 16) & (indiceInizio > indiceFine)) {
												numeroAssi = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												numeroAssi = "";
											}

											//	<inf:DistanzaPrimoInterasseInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DistanzaPrimoInterasseInMetri>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DistanzaPrimoInterasseInMetri>", indiceFine);
											// 35 is the length of
											// <inf:DistanzaPrimoInterasseInMetri>; the other three
											// axle distances follow the same pattern.
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												distanzaPrimoInterasseInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												distanzaPrimoInterasseInMetri = "";
											}

											//	<inf:DistanzaSecondoInterasseInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DistanzaSecondoInterasseInMetri>") + 37);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DistanzaSecondoInterasseInMetri>", indiceFine);
											if ((indiceFine > 37) & (indiceInizio > indiceFine)) {
												distanzaSecondoInterasseInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												distanzaSecondoInterasseInMetri = "";
											}

											//	<inf:DistanzaTerzoInterasseInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DistanzaTerzoInterasseInMetri>") +35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DistanzaTerzoInterasseInMetri>",indiceFine);
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												distanzaTerzoInterasseInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												distanzaTerzoInterasseInMetri = "";
											}

											//	<inf:DistanzaQuartoInterasseInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DistanzaQuartoInterasseInMetri>") +36);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DistanzaQuartoInterasseInMetri>",indiceFine);
											// 36 is the length of
											// <inf:DistanzaQuartoInterasseInMetri>.
											if ((indiceFine > 36) & (indiceInizio > indiceFine)) {
												distanzaQuartoInterasseInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												distanzaQuartoInterasseInMetri = "";
											}

											//	<inf:NumeroPostiTotali>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroPostiTotali>") + 23);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroPostiTotali>", indiceFine);
											if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
												numeroPostiTotali = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												numeroPostiTotali = "";
											}

											//	<inf:LunghezzaVeicoloInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:LunghezzaVeicoloInMetri>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:LunghezzaVeicoloInMetri>", indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												lunghezzaVeicoloInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												lunghezzaVeicoloInMetri = "";
											}

											//	<inf:LarghezzaVeicoloInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:LarghezzaVeicoloInMetri>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:LarghezzaVeicoloInMetri>", indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												larghezzaVeicoloInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												larghezzaVeicoloInMetri = "";
											}

											//	<inf:SbalzoPosterioreInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:SbalzoPosterioreInMetri>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:SbalzoPosterioreInMetri>",indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												sbalzoPosterioreInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												sbalzoPosterioreInMetri = "";
											}

											//	<inf:MassaComplessivaInKG>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MassaComplessivaInKG>") + 26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MassaComplessivaInKG>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												massaComplessivaInKg = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												massaComplessivaInKg = "";
											}

											//	<inf:EmissioneTecnologiaInnovativa>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:EmissioneTecnologiaInnovativa>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:EmissioneTecnologiaInnovativa>",indiceFine);
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												emissioneTecnologia = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												emissioneTecnologia = "";
											}

											//	<inf:MassaRimorchiabileInKG>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MassaRimorchiabileInKG>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MassaRimorchiabileInKG>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												massaRimorchiabileInKG = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)) .trim();
											} else {
												massaRimorchiabileInKG = "";
											}

											//	<inf:FlagAnnullamentoMassaRimorchiabile>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:FlagAnnullamentoMassaRimorchiabile>") + 40);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:FlagAnnullamentoMassaRimorchiabile>",indiceFine);
											// 40 is the length of
											// <inf:FlagAnnullamentoMassaRimorchiabile>.
											if ((indiceFine > 40) & (indiceInizio > indiceFine)) {
												flagAnnullamentoMassaRimorchiabile = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												flagAnnullamentoMassaRimorchiabile = "";
											}

											//	<inf:RapportoTrasmissione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:RapportoTrasmissione>") + 26);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:RapportoTrasmissione>", indiceFine);
											if ((indiceFine > 26) & (indiceInizio > indiceFine)) {
												rapportoTrasmissione = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												rapportoTrasmissione = "";
											}

											//	<inf:DescrizioneSiglaMotore>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DescrizioneSiglaMotore>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DescrizioneSiglaMotore>", indiceFine);
											if ((indiceFine > 28) & (indiceInizio > indiceFine)) {
												descrizioneMotore = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												descrizioneMotore = "";
											}

											//	<inf:Decibel>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Decibel>") + 13);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Decibel>", indiceFine);
											if ((indiceFine > 13) & (indiceInizio > indiceFine)) {
												decibelVei = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												decibelVei = "";
											}

											//	<inf:NumeroGiriMotore>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroGiriMotore>") + 22);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroGiriMotore>",indiceFine);
											if ((indiceFine > 22) & (indiceInizio > indiceFine)) {
												giriMotore = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												giriMotore = "";
											}

											//	<inf:NOX>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NOX>") + 9);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NOX>", indiceFine);
											// 9 is the length of <inf:NOX>.
											if ((indiceFine > 9) & (indiceInizio > indiceFine)) {
												noxVeicolo = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												noxVeicolo = "";
											}

											// <inf:Particolato>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Particolato>") +17);
											indiceInizio = rispostaTotale1_CicloMot_Portion .indexOf("</inf:Particolato>", indiceFine);
											if ((indiceFine> 17) & (indiceInizio > indiceFine)) {
												particolato = rispostaTotale1_CicloMot_Portion .substring((indiceFine), (indiceInizio)).trim();
											} else {
												particolato = "";
											}

											//	<inf:CoefficienteAssorbimentoCorretto>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:CoefficienteAssorbimentoCorretto>") + 38);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CoefficienteAssorbimentoCorretto>", indiceFine);
											if ((indiceFine > 38) & (indiceInizio > indiceFine)) {
												coefficienteAssorbimentoCorretto = rispostaTotale1_CicloMot_Portion .substring((indiceFine), (indiceInizio)).trim();
											} else {
												coefficienteAssorbimentoCorretto = "";
											}

											//	<inf:CO2>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf( "<inf:CO2>") +9);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf( "</inf:CO2>", indiceFine);
											// 9 is also the length of <inf:CO2>. Searching for
											// <inf:CO2> does not match <inf:CO2-WLTP>, because the
											// bracket must follow CO2 directly.
											if ((indiceFine > 9) & (indiceInizio > indiceFine)) {
												co2 = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												co2 = "";
											}

											//	<inf:CO2-WLTP>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CO2-WLTP>") + 14);
											// 14 is the length of <inf:CO2-WLTP>; the hyphen is an
											// ordinary character to indexOf.
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CO2-WLTP>", indiceFine);
											if ((indiceFine> 14) & (indiceInizio > indiceFine)) {
												co2Wltp = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												co2Wltp = "";
											}

											// <inf:RapportoPotenzaTara>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:RapportoPotenzaTara>") +25);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:RapportoPotenzaTara>", indiceFine);
											if ((indiceFine> 25) & (indiceInizio > indiceFine)) {
												rapportoPotenzaTara = rispostaTotale1_CicloMot_Portion.substring( (indiceFine), (indiceInizio)).trim();
											} else {
												rapportoPotenzaTara = "";
											}

											// <inf:PortataUtile>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:PortataUtile>") + 18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:PortataUtile>", indiceFine);
											if ((indiceFine > 18) & (indiceInizio > indiceFine)) {
												portataUtile = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												portataUtile = "";
											}

											//	<inf:DescrizioneCarrozzeria>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DescrizioneCarrozzeria>") + 28);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DescrizioneCarrozzeria>", indiceFine);
											if ((indiceFine> 28) & (indiceInizio > indiceFine)) {
												descrizioneCarrozzeria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												descrizioneCarrozzeria = "";
											}
											//	<inf:CodiceCarrozzeria>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCarrozzeria>") +23);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCarrozzeria>", indiceFine);
											if ((indiceFine > 23) & (indiceInizio > indiceFine)) {
												codiceCarrozzeria = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												codiceCarrozzeria = "";
											}

											//	<inf:CategoriaInternazionale>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CategoriaInternazionale>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CategoriaInternazionale>",indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												categoriaInternazionale = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)) .trim();
											} else {
												categoriaInternazionale = "";
											}

											//	<inf:CarreggiataInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CarreggiataInMetri>") + 24);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CarreggiataInMetri>", indiceFine);
											if ((indiceFine > 24) & (indiceInizio > indiceFine)) {
												carreggiataInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												carreggiataInMetri = "";
											}

											// <inf:DenominazioneCommercialeVeicolo>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DenominazioneCommercialeVeicolo>") +37);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DenominazioneCommercialeVeicolo>", indiceFine);
											if ((indiceFine > 37) & (indiceInizio > indiceFine)) {
												denominazioneCommercVeicolo = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												denominazioneCommercVeicolo = "";
											}

											// Output order puts body and engine data first and
											// emissions later.
											rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>"));
											rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI TECNICI</font>";
											if(	denominazioneCommercVeicolo != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" +	denominazioneCommercVeicolo));
											rispostaTotale1HTML += "<br>Denominazione Commerciale Veicolo: " +	denominazioneCommercVeicolo;
											}
											if(	descrizioneCarrozzeria != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Carrozzeria: <b>" +	descrizioneCarrozzeria));
												rispostaTotale1HTML += "<br>Descrizione Carrozzeria: " +	descrizioneCarrozzeria ;
											}
											if(	codiceCarrozzeria != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Carrozzeria: <b>" + codiceCarrozzeria ));
												rispostaTotale1HTML += "<br>Codice Carrozzeria: " + codiceCarrozzeria;
											}
											if(	alimentazione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Alimentazione: <b>" + alimentazione ));
												rispostaTotale1HTML += "<br>Alimentazione: " + alimentazione ;
											}
											if(	cilindrata != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" +	cilindrata ));
												rispostaTotale1HTML += "<br>Cilindrata: " +	cilindrata;
											}
											if(	kw != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Potenza Kw: <b>" + kw));
												rispostaTotale1HTML += "<br>Potenza Kw: " + kw;
											}
											if(	tara != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + tara ));
												rispostaTotale1HTML += "<br>Tara (Kg): " + tara;
											}
											if(	cavalliFiscali != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Cavalli Fiscali: <b>" + cavalliFiscali ));
												rispostaTotale1HTML += "<br>Cavalli Fiscali: " + cavalliFiscali;
											}
											if(	tipoCambio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Tipo Cambio: <b>" + tipoCambio ));
												rispostaTotale1HTML += "<br>Tipo Cambio: " + tipoCambio ;
											}
											if(	pneumatici != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Pneumatici: <b>" + pneumatici ));
												rispostaTotale1HTML += "<br>Pneumatici: " + pneumatici;
											}
											if(	numeroAssi != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Assi: <b>" + numeroAssi ));
												rispostaTotale1HTML += "<br>Numero Assi: " + numeroAssi ;
											}
											if(	distanzaPrimoInterasseInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Distanza Primo Interasse (m): <b>" + distanzaPrimoInterasseInMetri));
												rispostaTotale1HTML += "<br>Distanza Primo Interasse (m): " + distanzaPrimoInterasseInMetri;
											}
											if(	distanzaSecondoInterasseInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Distanza Secondo Interasse (m): <b>" + distanzaSecondoInterasseInMetri));
												rispostaTotale1HTML += "<br>Distanza Secondo Interasse (m): " + distanzaSecondoInterasseInMetri;
											}
											if(	distanzaTerzoInterasseInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Distanza Terzo Interasse (m): <b>" + distanzaTerzoInterasseInMetri));
												rispostaTotale1HTML += "<br>Distanza Terzo Interasse (m): " + distanzaTerzoInterasseInMetri;
											}
											if(	distanzaQuartoInterasseInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Distanza Quarto Interasse (m): <b>" + distanzaQuartoInterasseInMetri));
												rispostaTotale1HTML += "<br>Distanza Quarto Interasse (m): " + distanzaQuartoInterasseInMetri;
											}
											if(	numeroPostiTotali != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Totali: <b>" + numeroPostiTotali));
												rispostaTotale1HTML += "<br>Numero Posti Totali: " + numeroPostiTotali;
											}
											if(	lunghezzaVeicoloInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + lunghezzaVeicoloInMetri));
												rispostaTotale1HTML += "<br>Lunghezza Veicolo (m): " + lunghezzaVeicoloInMetri;
											}
											if(	larghezzaVeicoloInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + larghezzaVeicoloInMetri));
												rispostaTotale1HTML += "<br>Larghezza Veicolo (m): " + larghezzaVeicoloInMetri;
											}
											if(	sbalzoPosterioreInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Sbalzo Posteriore (m): <b>" + sbalzoPosterioreInMetri));
												rispostaTotale1HTML += "<br>Sbalzo Posteriore (m): " + sbalzoPosterioreInMetri;
											}
											if(	massaComplessivaInKg != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + massaComplessivaInKg));
												rispostaTotale1HTML += "<br>Massa Complessiva (Kg): " + massaComplessivaInKg;
											}
											if(	emissioneTecnologia != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Emissione Tecnologia Innovativa: <b>" + emissioneTecnologia));
												rispostaTotale1HTML += "<br>Emissione Tecnologia Innovativa: " + emissioneTecnologia;
											}
											if(	massaRimorchiabileInKG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Massa Rimorchiabile (Kg): <b>" + massaRimorchiabileInKG));
												rispostaTotale1HTML += "<br>Massa Rimorchiabile (Kg): " + massaRimorchiabileInKG;
											}
											if(	flagAnnullamentoMassaRimorchiabile != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Flag Annullamento Massa Rimorchiabile: <b>" + flagAnnullamentoMassaRimorchiabile));
												rispostaTotale1HTML += "<br>Flag Annullamento Massa Rimorchiabile: " + flagAnnullamentoMassaRimorchiabile;
											}
											if(	rapportoTrasmissione != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Rapporto Trasmissione: <b>" + rapportoTrasmissione));
												rispostaTotale1HTML += "<br>Rapporto Trasmissione: " + rapportoTrasmissione;
											}
											if(	descrizioneMotore != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Sigla Motore: <b>" + descrizioneMotore));
												rispostaTotale1HTML += "<br>Descrizione Sigla Motore: " + descrizioneMotore;
											}
											if(	decibelVei != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + decibelVei));
												rispostaTotale1HTML += "<br>Decibel: " + decibelVei;
											}
											if(	giriMotore != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Giri Motore: <b>" + giriMotore));
												rispostaTotale1HTML += "<br>Numero Giri Motore: " + giriMotore;
											}
											if(	noxVeicolo != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>NOX: <b>" + noxVeicolo));
												rispostaTotale1HTML += "<br>NOX: " + noxVeicolo;
											}
											if(	particolato != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Particolato: <b>" + particolato));
												rispostaTotale1HTML += "<br>Particolato: " + particolato;
											}
											if(	coefficienteAssorbimentoCorretto != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Coefficiente Assorbimento Corretto: <b>" + coefficienteAssorbimentoCorretto));
												rispostaTotale1HTML +=  "<br>Coefficiente Assorbimento Corretto: " + coefficienteAssorbimentoCorretto;
											}
											if(	co2 != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>CO2: <b>" + co2));
												rispostaTotale1HTML +=  "<br>CO2: " + co2;
											}
											if(	co2Wltp != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>CO2-WLTP: <b>" + co2Wltp));
											rispostaTotale1HTML +=  "<br>CO2-WLTP: " + co2Wltp;
											}
											if(	rapportoPotenzaTara != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Rapporto Potenza Tara: <b>" + rapportoPotenzaTara));
												rispostaTotale1HTML +=  "<br>Rapporto Potenza Tara: " + rapportoPotenzaTara;
											}
											if(	portataUtile != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Portata Utile: <b>" + portataUtile));
												rispostaTotale1HTML +=  "<br>Portata Utile: " + portataUtile;
											}
											if(	categoriaInternazionale != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Categoria Internazionale: <b>" + categoriaInternazionale));
											rispostaTotale1HTML +=  "<br>Categoria Internazionale: " + categoriaInternazionale;
											}
											if(	carreggiataInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Carreggiata (m): <b>" + carreggiataInMetri));
												rispostaTotale1HTML +=  "<br>Carreggiata (m): " + carreggiataInMetri;
											}
										}

										// <inf:DatiImpiantoGPL>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiImpiantoGPL>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiImpiantoGPL>",indiceInizio);
										// LPG system block; 21 is the length of its opening tag.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 21)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring( (indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String codiceSerbatoioImpiantoGPL, matricolaSerbatoioImpiantoGPL, codiceUbicazioneImpiantoGPL, codiceCostruttoreContenitoreImpiantoGPL, codiceCostruttoreRiduttoreImpiantoGPL;
											String codiceCostruttoreEvaporatoreImpiantoGPL, capacitaSerbatoioImpiantoGPLInLitri, flagConformitaCEImpiantoGPL, dataInstallazioneImpiantoGPL, dataCollaudoImpiantoGPL, dataDisinstallazioneImpiantoGPL;

											//	<inf:CodiceSerbatoioImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceSerbatoioImpiantoGPL>") + 32);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceSerbatoioImpiantoGPL>", indiceFine);
											// 32 is the length of
											// <inf:CodiceSerbatoioImpiantoGPL>.
											if ((indiceFine > 32) & (indiceInizio> indiceFine)) {
												codiceSerbatoioImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												codiceSerbatoioImpiantoGPL = "";
											}

											//	<inf:MatricolaSerbatoioImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MatricolaSerbatoioImpiantoGPL>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MatricolaSerbatoioImpiantoGPL>",indiceFine);
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												matricolaSerbatoioImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												matricolaSerbatoioImpiantoGPL = "";
											}

											//	<inf:CodiceUbicazioneImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceUbicazioneImpiantoGPL>") + 33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceUbicazioneImpiantoGPL>",indiceFine);
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												codiceUbicazioneImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												codiceUbicazioneImpiantoGPL = "";
											}

											//	<inf:CodiceCostruttoreContenitoreImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCostruttoreContenitoreImpiantoGPL>") + 45);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCostruttoreContenitoreImpiantoGPL>",indiceFine);
											if ((indiceFine > 45) & (indiceInizio > indiceFine)){
												codiceCostruttoreContenitoreImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												codiceCostruttoreContenitoreImpiantoGPL = "";
											}

											//	<inf:CodiceCostruttoreRiduttoreImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCostruttoreRiduttoreImpiantoGPL>") + 43);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCostruttoreRiduttoreImpiantoGPL>",indiceFine);
											if ((indiceFine > 43) & (indiceInizio > indiceFine)) {
												codiceCostruttoreRiduttoreImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)) .trim();
											} else {
												codiceCostruttoreRiduttoreImpiantoGPL = "";
											}

											//	<inf:CodiceCostruttoreEvaporatoreImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCostruttoreEvaporatoreImpiantoGPL>") + 45);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCostruttoreEvaporatoreImpiantoGPL>",indiceFine);
											if ((indiceFine > 45) & (indiceInizio > indiceFine)) {
												codiceCostruttoreEvaporatoreImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												codiceCostruttoreEvaporatoreImpiantoGPL = "";
											}

											//	<inf:CapacitaSerbatoioImpiantoGPLInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaSerbatoioImpiantoGPLInLitri>") + 41);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaSerbatoioImpiantoGPLInLitri>",indiceFine);
											if ((indiceFine > 41) & (indiceInizio > indiceFine)) {
												capacitaSerbatoioImpiantoGPLInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)) .trim();
											} else {
												capacitaSerbatoioImpiantoGPLInLitri = "";
											}

											//	<inf:FlagConformitaCEImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:FlagConformitaCEImpiantoGPL>") + 33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:FlagConformitaCEImpiantoGPL>",indiceFine);
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												flagConformitaCEImpiantoGPL = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												flagConformitaCEImpiantoGPL = "";
											}

											//	<inf:DataInstallazioneImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataInstallazioneImpiantoGPL>") + 34);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataInstallazioneImpiantoGPL>",indiceFine);
											// 34 is the length of
											// <inf:DataInstallazioneImpiantoGPL>; this date also
											// controls the heading below.
											if ((indiceFine > 34) & (indiceInizio > indiceFine)){
												dataInstallazioneImpiantoGPL = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataInstallazioneImpiantoGPL = "";
											}

											//	<inf:DataCollaudoImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataCollaudoImpiantoGPL>") + 29);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataCollaudoImpiantoGPL>",indiceFine);
											if ((indiceFine > 29) & (indiceInizio > indiceFine)) {
												dataCollaudoImpiantoGPL = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataCollaudoImpiantoGPL = "";
											}

											//	<inf:DataDisinstallazioneImpiantoGPL>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataDisinstallazioneImpiantoGPL>") + 37);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataDisinstallazioneImpiantoGPL>",indiceFine);
											if ((indiceFine > 37) & (indiceInizio > indiceFine)) {
												dataDisinstallazioneImpiantoGPL = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)) .trim());
											} else {
												dataDisinstallazioneImpiantoGPL = "";
											}

											// The heading needs an installation date. Without one,
											// the other LPG fields are still listed, directly
											// after the previous section.
											if(dataInstallazioneImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO GPL</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI IMPIANTO GPL</font>";
											}
											if(codiceSerbatoioImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Serbatoio Impianto GPL: <b>" + codiceSerbatoioImpiantoGPL));
												rispostaTotale1HTML += "<br>Codice Serbatoio Impianto GPL: " + codiceSerbatoioImpiantoGPL;
											}
											if(matricolaSerbatoioImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Matricola Serbatoio Impianto GPL: <b>" + matricolaSerbatoioImpiantoGPL));
												rispostaTotale1HTML += "<br>Matricola Serbatoio Impianto GPL: " + matricolaSerbatoioImpiantoGPL;
											}
											if(codiceUbicazioneImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Ubicazione Impianto GPL: <b>" + codiceUbicazioneImpiantoGPL));
												rispostaTotale1HTML += "<br>Codice Ubicazione Impianto GPL: " + codiceUbicazioneImpiantoGPL;
											}
											if(codiceCostruttoreContenitoreImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Costruttore Contenitore Impianto GPL: <b>" + codiceCostruttoreContenitoreImpiantoGPL));
												rispostaTotale1HTML += "<br>Codice Costruttore Contenitore Impianto GPL: " + codiceCostruttoreContenitoreImpiantoGPL;
											}
											if(codiceCostruttoreRiduttoreImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Costruttore Riduttore Impianto GPL: <b>" + codiceCostruttoreRiduttoreImpiantoGPL));
												rispostaTotale1HTML += "<br>Codice Costruttore Riduttore Impianto GPL: " + codiceCostruttoreRiduttoreImpiantoGPL;
											}
											if(codiceCostruttoreEvaporatoreImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Costruttore Evaporatore Impianto GPL: <b>" + codiceCostruttoreEvaporatoreImpiantoGPL));
												rispostaTotale1HTML += "<br>Codice Costruttore Evaporatore Impianto GPL: " + codiceCostruttoreEvaporatoreImpiantoGPL;
											}
											if(capacitaSerbatoioImpiantoGPLInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacita Serbatoio Impianto GPL (l): <b>" + capacitaSerbatoioImpiantoGPLInLitri));
												rispostaTotale1HTML += "<br>Capacita Serbatoio Impianto GPL (l): " + capacitaSerbatoioImpiantoGPLInLitri;
											}
											if(flagConformitaCEImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Flag Conformità CE Impianto GPL: <b>" + flagConformitaCEImpiantoGPL));
												rispostaTotale1HTML += "<br>Flag Conformità CE Impianto GPL: " + flagConformitaCEImpiantoGPL;
											}
											if(dataInstallazioneImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Installazione Impianto GPL: <b>" + dataInstallazioneImpiantoGPL));
												rispostaTotale1HTML += "<br>Data Installazione Impianto GPL: " + dataInstallazioneImpiantoGPL;
											}
											if(dataCollaudoImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Collaudo Impianto GPL: <b>" + dataCollaudoImpiantoGPL));
												rispostaTotale1HTML += "<br>Data Collaudo Impianto GPL: " + dataCollaudoImpiantoGPL;
											}
											if(dataDisinstallazioneImpiantoGPL != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Disinstallazione Impianto GPL: <b>" + dataDisinstallazioneImpiantoGPL));
												rispostaTotale1HTML += "<br>Data Disinstallazione Impianto GPL: " + dataDisinstallazioneImpiantoGPL;
											}
										}

										// <inf:DatiCambioSerbatoio>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiCambioSerbatoio>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiCambioSerbatoio>", indiceInizio);
										// Tank change block, 25 characters for its opening tag. It
										// has a single capacity field, which both the heading and
										// the line depend on.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 25)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod
													.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String capacitaNuovoSerbatoioInLitri;
											// 	<inf:CapacitaNuovoSerbatoioInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaNuovoSerbatoioInLitri>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaNuovoSerbatoioInLitri>", indiceFine);
											// 35 is the length of
											// <inf:CapacitaNuovoSerbatoioInLitri>.
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												capacitaNuovoSerbatoioInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												capacitaNuovoSerbatoioInLitri = "";
											}

											if(capacitaNuovoSerbatoioInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI NUOVO SERBATOIO</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI NUOVO SERBATOIO</font>";
											}
											if(capacitaNuovoSerbatoioInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Nuovo Serbato (l): <b>" + capacitaNuovoSerbatoioInLitri));
												rispostaTotale1HTML += "<br>Capacità Nuovo Serbato (l): " + capacitaNuovoSerbatoioInLitri;
											}
										}

										// <inf:DatiImpiantoMetano>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiImpiantoMetano>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiImpiantoMetano>",indiceInizio);
										// Methane system block, 24 characters for its opening tag.
										// Its dates go through SistemaData, and up to six cylinder
										// capacities are read.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 24)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod
													.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String dataInstallazioneImpiantoMetano, dataCollaudoImpiantoMetano, dataDisinstallazioneImpiantoMetano, descrizioneUbicazioneImpiantoMetano, codiceCostruttoreRiduttoreImpiantoMetano;
											String codiceCostruttoreMiscelatoreImpiantoMetano, numeroBomboleImpiantoMetano, capacitaPrimaBombolaImpiantoMetanoInLitri, capacitaSecondaBombolaImpiantoMetanoInLitri;
											String capacitaTerzaBombolaImpiantoMetanoInLitri, capacitaQuartaBombolaImpiantoMetanoInLitri, capacitaQuintaBombolaImpiantoMetanoInLitri, capacitaSestaBombolaImpiantoMetanoInLitri;

											// 	<inf:DataInstallazioneImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataInstallazioneImpiantoMetano>") + 37);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataInstallazioneImpiantoMetano>", indiceFine);
											// 37 is the length of
											// <inf:DataInstallazioneImpiantoMetano>.
											if ((indiceFine > 37) & (indiceInizio > indiceFine)) {
												dataInstallazioneImpiantoMetano = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataInstallazioneImpiantoMetano = "";
											}

											// 	<inf:DataCollaudoImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataCollaudoImpiantoMetano>") + 32);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataCollaudoImpiantoMetano>",indiceFine);
											if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
												dataCollaudoImpiantoMetano = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataCollaudoImpiantoMetano = "";
											}

											// 	<inf:DataDisinstallazioneImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataDisinstallazioneImpiantoMetano>") + 40);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataDisinstallazioneImpiantoMetano>", indiceFine);
											if ((indiceFine > 40) & (indiceInizio > indiceFine)) {
												dataDisinstallazioneImpiantoMetano = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim());
											} else {
												dataDisinstallazioneImpiantoMetano = "";
											}

											//	<inf:DescrizioneUbicazioneImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DescrizioneUbicazioneImpiantoMetano>") + 41);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DescrizioneUbicazioneImpiantoMetano>", indiceFine);
											if ((indiceFine > 41) & (indiceInizio > indiceFine)) {
												descrizioneUbicazioneImpiantoMetano = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												descrizioneUbicazioneImpiantoMetano = "";
											}

											//	<inf:CodiceCostruttoreRiduttoreImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCostruttoreRiduttoreImpiantoMetano>") + 46);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCostruttoreRiduttoreImpiantoMetano>", indiceFine);
											if ((indiceFine > 46) & (indiceInizio > indiceFine)) {
												codiceCostruttoreRiduttoreImpiantoMetano = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												codiceCostruttoreRiduttoreImpiantoMetano = "";
											}

											//	<inf:CodiceCostruttoreMiscelatoreImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceCostruttoreMiscelatoreImpiantoMetano>") + 48);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceCostruttoreMiscelatoreImpiantoMetano>", indiceFine);
											if ((indiceFine > 48) & (indiceInizio > indiceFine)) {
												codiceCostruttoreMiscelatoreImpiantoMetano = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												codiceCostruttoreMiscelatoreImpiantoMetano = "";
											}

											//	<inf:NumeroBomboleImpiantoMetano>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroBomboleImpiantoMetano>") + 33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroBomboleImpiantoMetano>", indiceFine);
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												numeroBomboleImpiantoMetano = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												numeroBomboleImpiantoMetano = "";
											}

											//	<inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>") + 47);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>", indiceFine);
											// 47 is the length of
											// <inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>;
											// each later cylinder tag's offset is its own length.
											if ((indiceFine > 47) & (indiceInizio > indiceFine)) {
												capacitaPrimaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												capacitaPrimaBombolaImpiantoMetanoInLitri = "";
											}

											//	<inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>") + 49);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>",indiceFine);
											if ((indiceFine > 49) & (indiceInizio > indiceFine)) {
												capacitaSecondaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												capacitaSecondaBombolaImpiantoMetanoInLitri = "";
											}

											//	<inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>") + 47);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>", indiceFine);
											if ((indiceFine > 47) & (indiceInizio > indiceFine)) {
												capacitaTerzaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)) .trim();
											} else {
												capacitaTerzaBombolaImpiantoMetanoInLitri = "";
											}

											//	<inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>") + 48);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>",indiceFine);
											if ((indiceFine > 48) & (indiceInizio > indiceFine)) {
												capacitaQuartaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												capacitaQuartaBombolaImpiantoMetanoInLitri = "";
											}

											//	<inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>") + 48);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>",indiceFine);
											if ((indiceFine > 48) & (indiceInizio > indiceFine)) {
												capacitaQuintaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												capacitaQuintaBombolaImpiantoMetanoInLitri = "";
											}

											//	<inf:CapacitaSestaBombolaImpiantoMetanoInLitri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CapacitaSestaBombolaImpiantoMetanoInLitri>") + 47);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CapacitaSestaBombolaImpiantoMetanoInLitri>", indiceFine);
											if ((indiceFine > 47) & (indiceInizio > indiceFine)) {
												capacitaSestaBombolaImpiantoMetanoInLitri = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												capacitaSestaBombolaImpiantoMetanoInLitri = "";
											}

											// As with LPG, the heading needs the installation
											// date.
											if(dataInstallazioneImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO METANO</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI IMPIANTO METANO</font>";
											}
											if(dataInstallazioneImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Installazione Impianto Metano: <b>" + dataInstallazioneImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Data Installazione Impianto Metano: " + dataInstallazioneImpiantoMetano;
											}
											if(dataCollaudoImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Collaudo Impianto Metano: <b>" + dataCollaudoImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Data Collaudo Impianto Metano: " + dataCollaudoImpiantoMetano;
											}
											if(dataDisinstallazioneImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Disinstallazione Impianto Metano: <b>" + dataDisinstallazioneImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Data Disinstallazione Impianto Metano: " + dataDisinstallazioneImpiantoMetano;
											}
											if(descrizioneUbicazioneImpiantoMetano != "")
											{
											rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ubicazione Impianto Metano: <b>" + descrizioneUbicazioneImpiantoMetano));
											rispostaTotale1HTML +=  "<br>Descrizione Ubicazione Impianto Metano: " + descrizioneUbicazioneImpiantoMetano;
											}
											if(codiceCostruttoreRiduttoreImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Costruttore Riduttore Impianto Metano: <b>" + codiceCostruttoreRiduttoreImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Codice Costruttore Riduttore Impianto Metano: " + codiceCostruttoreRiduttoreImpiantoMetano;
											}
											if(codiceCostruttoreMiscelatoreImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Costruttore Miscelatore Impianto Metano: <b>" + codiceCostruttoreMiscelatoreImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Codice Costruttore Miscelatore Impianto Metano: " + codiceCostruttoreMiscelatoreImpiantoMetano;
											}
											if(numeroBomboleImpiantoMetano != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Bombole Impianto Metano: <b>" + numeroBomboleImpiantoMetano));
												rispostaTotale1HTML +=  "<br>Numero Bombole Impianto Metano: " + numeroBomboleImpiantoMetano;
											}
											if(capacitaPrimaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Prima Bombola (l): <b>" + capacitaPrimaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Prima Bombola (l): " + capacitaPrimaBombolaImpiantoMetanoInLitri;

											}
											if(capacitaSecondaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Seconda Bombola (l): <b>" + capacitaSecondaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Seconda Bombola (l): " + capacitaSecondaBombolaImpiantoMetanoInLitri;
											}
											if(capacitaTerzaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Terza Bombola (l): <b>" + capacitaTerzaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Terza Bombola (l): " + capacitaTerzaBombolaImpiantoMetanoInLitri;
											}
											if(capacitaQuartaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Quarta Bombola (l): <b>" + capacitaQuartaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Quarta Bombola (l): " + capacitaQuartaBombolaImpiantoMetanoInLitri;
											}
											if(capacitaQuintaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Quinta Bombola (l): <b>" + capacitaQuintaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Quinta Bombola (l): " + capacitaQuintaBombolaImpiantoMetanoInLitri;
											}
											if(capacitaSestaBombolaImpiantoMetanoInLitri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Capacità Sesta Bombola (l): <b>" + capacitaSestaBombolaImpiantoMetanoInLitri));
												rispostaTotale1HTML +=  "<br>Capacità Sesta Bombola (l): " + capacitaSestaBombolaImpiantoMetanoInLitri;
											}
										}

										// <inf:DatiAutobus>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiAutobus>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiAutobus>", indiceInizio);
										// Bus block; 17 is the length of <inf:DatiAutobus>.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 17)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String numeroSedere, numInPiedi, numServAutobus, BusUso;
											//	<inf:NumeroPostiASedereAutobus>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroPostiASedereAutobus>") + 31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroPostiASedereAutobus>", indiceFine);
											// 31 is the length of <inf:NumeroPostiASedereAutobus>.
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												numeroSedere = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												numeroSedere = "";
											}

											//	<inf:NumeroPostiInPiediAutobus>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroPostiInPiediAutobus>") + 31);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroPostiInPiediAutobus>", indiceFine);
											if ((indiceFine > 31) & (indiceInizio > indiceFine)) {
												numInPiedi = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												numInPiedi = "";
											}

											//	<inf:NumeroPostiServizioAutobus>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:NumeroPostiServizioAutobus>") + 32);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:NumeroPostiServizioAutobus>", indiceFine);
											if ((indiceFine > 32) & (indiceInizio > indiceFine)) {
												numServAutobus = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												numServAutobus = "";
											}

											//	<inf:IndicatoreBusUsoNoleggio>
											indiceFine = (rispostaTotale1_CicloMot_Portion .indexOf("<inf:IndicatoreBusUsoNoleggio>") +30);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:IndicatoreBusUsoNoleggio>", indiceFine);
											if ((indiceFine > 30) & (indiceInizio > indiceFine)){
												BusUso = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												BusUso = "";
											}

											// The bus heading depends on the seated count, so a
											// reply without it lists the other bus lines without a
											// heading.
											if(numeroSedere != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI AUTOBUS</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI AUTOBUS</font>";
											}
											if(numeroSedere != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Posti a Sedere Autobus: <b>" +	numeroSedere));
												rispostaTotale1HTML += "<br>Numero Posti a Sedere Autobus: " +	numeroSedere;
											}
											if(numInPiedi != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Posti in Piedi Autobus: <b>" +	numInPiedi));
												rispostaTotale1HTML += "<br>Numero Posti in Piedi Autobus: " +	numInPiedi;
											}
											if(numServAutobus != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Servizio Autobus: <b>" +	numServAutobus));
												rispostaTotale1HTML += "<br>Numero Posti Servizio Autobus: " +	numServAutobus;
											}
											if(BusUso != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Indicatore Bus Uso Noleggio: <b>" +	BusUso));
												rispostaTotale1HTML += "<br>Indicatore Bus Uso Noleggio: " +	BusUso;
											}
										}

										// <inf:DatiGancioTraino>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiGancioTraino>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiGancioTraino>", indiceInizio);
										// Tow hitch block; 22 is the length of its opening tag.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 22)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String dataInstallazioneGancioTraino, larghezzaMassimaRimorchioInMetri, massaComplessivaMassimaRimorchioInKG;
											//	<inf:DataInstallazioneGancioTraino>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DataInstallazioneGancioTraino>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DataInstallazioneGancioTraino>", indiceFine);
											// 35 is the length of
											// <inf:DataInstallazioneGancioTraino>; the date goes
											// through SistemaData.
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												dataInstallazioneGancioTraino = MyDate.SistemaData(rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim());
											} else {
												dataInstallazioneGancioTraino = "";
											}

											//	<inf:LarghezzaMassimaRimorchioInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion .indexOf("<inf:LarghezzaMassimaRimorchioInMetri>") + 38);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:LarghezzaMassimaRimorchioInMetri>",indiceFine);
											if ((indiceFine > 38) & (indiceInizio > indiceFine)){
												larghezzaMassimaRimorchioInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												larghezzaMassimaRimorchioInMetri = "";
											}

											//	<inf:MassaComplessivaMassimaRimorchioInKG>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MassaComplessivaMassimaRimorchioInKG>") + 42);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MassaComplessivaMassimaRimorchioInKG>", indiceFine);
											if ((indiceFine > 42) & (indiceInizio > indiceFine)) {
												massaComplessivaMassimaRimorchioInKG = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												massaComplessivaMassimaRimorchioInKG = "";
											}

											// The tow hitch heading depends on the installation
											// date.
											if(dataInstallazioneGancioTraino != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI GANCIO TRAINO</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI GANCIO TRAINO</font>";
											}
											if(dataInstallazioneGancioTraino != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Installazione: <b>" + dataInstallazioneGancioTraino));
												rispostaTotale1HTML += "<br>Data Installazione: " + dataInstallazioneGancioTraino;
											}
											if(larghezzaMassimaRimorchioInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Larghezza Massima Rimorchio (m): <b>" + larghezzaMassimaRimorchioInMetri));
												rispostaTotale1HTML += "<br>Larghezza Massima Rimorchio (m): " + larghezzaMassimaRimorchioInMetri;
											}
											if(massaComplessivaMassimaRimorchioInKG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva Massima Rimorchio (Kg): <b>" + massaComplessivaMassimaRimorchioInKG));
												rispostaTotale1HTML += "<br>Massa Complessiva Massima Rimorchio (Kg): " + massaComplessivaMassimaRimorchioInKG;
											}
										}

										// <inf:DatiCarrelloAppendice>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiCarrelloAppendice>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiCarrelloAppendice>", indiceInizio);
										// Appendix trolley block; 27 is the length of its opening
										// tag.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 27)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String descrizioneMarcaCarrelloAppendice, larghezzaMassimaCarrelloAppendiceInMetri, lunghezzaMassimaCarrelloAppendiceInMetri, massaComplessivaMassimaCarrelloAppendiceInKG;
											String pneumaticiCarrelloAppendice, codiceFreniCarrelloAppendice, codiceTelaioCarrelloAppendice, indicatorePneumaticiCarrelloAppendice;

											//	<inf:DescrizioneMarcaCarrelloAppendice>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:DescrizioneMarcaCarrelloAppendice>") +39);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:DescrizioneMarcaCarrelloAppendice>", indiceFine);
											// 39 is the length of
											// <inf:DescrizioneMarcaCarrelloAppendice>.
											if ((indiceFine > 39) & (indiceInizio > indiceFine)) {
												descrizioneMarcaCarrelloAppendice = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												descrizioneMarcaCarrelloAppendice = "";
											}

											//	<inf:LarghezzaMassimaCarrelloAppendiceInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:LarghezzaMassimaCarrelloAppendiceInMetri>") + 46);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:LarghezzaMassimaCarrelloAppendiceInMetri>", indiceFine);
											if ((indiceFine > 46) & (indiceInizio > indiceFine)) {
												larghezzaMassimaCarrelloAppendiceInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												larghezzaMassimaCarrelloAppendiceInMetri = "";
											}

											//	<inf:LunghezzaMassimaCarrelloAppendiceInMetri>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:LunghezzaMassimaCarrelloAppendiceInMetri>") + 46);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:LunghezzaMassimaCarrelloAppendiceInMetri>", indiceFine);
											if ((indiceFine > 46) & (indiceInizio > indiceFine)) {
												lunghezzaMassimaCarrelloAppendiceInMetri = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)) .trim();
											} else {
												lunghezzaMassimaCarrelloAppendiceInMetri = "";
											}

											//	<inf:MassaComplessivaMassimaCarrelloAppendiceInKG>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:MassaComplessivaMassimaCarrelloAppendiceInKG>") + 50);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:MassaComplessivaMassimaCarrelloAppendiceInKG>", indiceFine);
											if ((indiceFine > 50) & (indiceInizio> indiceFine)) {
												massaComplessivaMassimaCarrelloAppendiceInKG = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												massaComplessivaMassimaCarrelloAppendiceInKG = "";
											}

											//	<inf:PneumaticiCarrelloAppendice>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:PneumaticiCarrelloAppendice>") + 33);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:PneumaticiCarrelloAppendice>", indiceFine);
											if ((indiceFine > 33) & (indiceInizio > indiceFine)) {
												pneumaticiCarrelloAppendice = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												pneumaticiCarrelloAppendice = "";
											}

											//	<inf:IndicatorePneumaticiCarrelloAppendice>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:IndicatorePneumaticiCarrelloAppendice>") +43);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:IndicatorePneumaticiCarrelloAppendice>", indiceFine);
											if ((indiceFine > 43) & (indiceInizio > indiceFine)) {
												indicatorePneumaticiCarrelloAppendice = rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim();
											} else {
												indicatorePneumaticiCarrelloAppendice = "";
											}

											//	<inf:CodiceFreniCarrelloAppendice>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceFreniCarrelloAppendice>") + 34);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceFreniCarrelloAppendice>", indiceFine);
											if ((indiceFine > 34) & (indiceInizio > indiceFine)) {
												codiceFreniCarrelloAppendice = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)) .trim();
											} else {
												codiceFreniCarrelloAppendice = "";
											}

											//	<inf:CodiceTelaioCarrelloAppendice>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:CodiceTelaioCarrelloAppendice>") + 35);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:CodiceTelaioCarrelloAppendice>", indiceFine);
											if ((indiceFine > 35) & (indiceInizio > indiceFine)) {
												codiceTelaioCarrelloAppendice = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												codiceTelaioCarrelloAppendice  = "";
											}

											// The trolley heading depends on the brand
											// description.
											if( descrizioneMarcaCarrelloAppendice != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARRELLO APPENDICE</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI CARRELLO APPENDICE</font>";
											}
											if(descrizioneMarcaCarrelloAppendice != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Descrizione Marca: <b>" + descrizioneMarcaCarrelloAppendice));
												rispostaTotale1HTML += "<br>Descrizione Marca: " + descrizioneMarcaCarrelloAppendice;
											}
											if(larghezzaMassimaCarrelloAppendiceInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Larghezza Massima (m): <b>" + larghezzaMassimaCarrelloAppendiceInMetri));
												rispostaTotale1HTML += "<br>Larghezza Massima (m): " + larghezzaMassimaCarrelloAppendiceInMetri;
											}
											if(lunghezzaMassimaCarrelloAppendiceInMetri != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Massima (m): <b>" + lunghezzaMassimaCarrelloAppendiceInMetri));
												rispostaTotale1HTML += "<br>Lunghezza Massima (m): " + lunghezzaMassimaCarrelloAppendiceInMetri;
											}
											if(massaComplessivaMassimaCarrelloAppendiceInKG != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva Massima (Kg): <b>" + massaComplessivaMassimaCarrelloAppendiceInKG));
												rispostaTotale1HTML += "<br>Massa Complessiva Massima (Kg): " + massaComplessivaMassimaCarrelloAppendiceInKG;
											}
											if(pneumaticiCarrelloAppendice != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Pneumatici: <b>" + pneumaticiCarrelloAppendice));
												rispostaTotale1HTML += "<br>Pneumatici: " + pneumaticiCarrelloAppendice;
											}
											if(indicatorePneumaticiCarrelloAppendice != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Indicatore Pneumatici: <b>" + indicatorePneumaticiCarrelloAppendice));
												rispostaTotale1HTML += "<br>Indicatore Pneumatici: " + indicatorePneumaticiCarrelloAppendice;
											}
											if(codiceFreniCarrelloAppendice != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Freni: <b>" +codiceFreniCarrelloAppendice));
												rispostaTotale1HTML += "<br>Codice Freni: " +codiceFreniCarrelloAppendice;
											}
											if(codiceTelaioCarrelloAppendice  != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Codice Telaio: <b>" + codiceTelaioCarrelloAppendice ));
												rispostaTotale1HTML += "<br>Codice Telaio: " + codiceTelaioCarrelloAppendice ;
											}
										}

										// <inf:DatiLicenzaVeicolo>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiLicenzaVeicolo>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiLicenzaVeicolo>", indiceInizio);
										// Licence block; 24 is the length of its opening tag.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 24)){
											rispostaTotale1_CicloMot_Portion = 	rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String licenza, dataRilascio;
											//	<inf:Licenza>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:Licenza>") + 13);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:Licenza>", indiceFine);
											// 13 is the length of <inf:Licenza>.
											if ((indiceFine > 13) & (indiceInizio > indiceFine)){
												licenza = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												licenza = "";
											}

											//	<inf:dataRilascio>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:dataRilascio>") +18);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:dataRilascio>", indiceFine);
											// 18 is the length of <inf:dataRilascio>; the date
											// goes through SistemaData.
											if ((indiceFine > 18) & (indiceInizio > indiceFine)){
												dataRilascio = MyDate.SistemaData(
														rispostaTotale1_CicloMot_Portion.substring((indiceFine),(indiceInizio)).trim());
											} else {
												dataRilascio = "";
											}

											// The licence heading depends on the licence field.
											if(licenza != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI AUTORIZZAZIONE/LICENZA</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI AUTORIZZAZIONE/LICENZA</font>";
											}
											if(licenza != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Licenza: <b>" + licenza));
												rispostaTotale1HTML += "<br>Licenza: " + licenza;
											}
											if(dataRilascio != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + dataRilascio));
												rispostaTotale1HTML += "<br>Data Rilascio: " + dataRilascio;
											}
										}

										// <inf:DatiFiltroAntiparticolato>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:DatiFiltroAntiparticolato>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:DatiFiltroAntiparticolato>", indiceInizio);
										// Particulate filter block; 31 is the length of its
										// opening tag.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 31)) {
											rispostaTotale1_CicloMot_Portion =
													rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String IndicatorePresenzaFAP, ClasseEuroFAP;
											//	<inf:IndicatorePresenzaFAP>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:IndicatorePresenzaFAP>") + 27);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:IndicatorePresenzaFAP>", indiceFine);
											// 27 is the length of <inf:IndicatorePresenzaFAP>.
											if ((indiceFine > 27) & (indiceInizio > indiceFine)) {
												IndicatorePresenzaFAP = rispostaTotale1_CicloMot_Portion.substring(
														(indiceFine), (indiceInizio)).trim();
											} else {
												IndicatorePresenzaFAP = "";
											}

											//	<inf:ClasseEuroFAP>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:ClasseEuroFAP>") + 19);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:ClasseEuroFAP>", indiceFine);
											// 19 is the length of <inf:ClasseEuroFAP>.
											if ((indiceFine > 19) & (indiceInizio > indiceFine)) {
												ClasseEuroFAP = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												ClasseEuroFAP = "";
											}

											// The filter heading depends on the presence
											// indicator.
											if(IndicatorePresenzaFAP != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI FILTRO ANTIPARTICOLATO</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI FILTRO ANTIPARTICOLATO</font>";
											}
											if(IndicatorePresenzaFAP != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Indicatore Presenza FAP: <b>" + IndicatorePresenzaFAP));
												rispostaTotale1HTML += "<br>Indicatore Presenza FAP: " + IndicatorePresenzaFAP;
											}
											if(ClasseEuroFAP != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Classe Euro FAP: <b>" + ClasseEuroFAP));
												rispostaTotale1HTML += "<br>Classe Euro FAP: " + ClasseEuroFAP;
											}
										}

										// <inf:RigheDescrittive>
										indiceInizio = rispostaTotale1Decod.indexOf("<inf:RigheDescrittive>");
										indiceFine = rispostaTotale1Decod.indexOf("</inf:RigheDescrittive>",indiceInizio);
										// Descriptive notes, with a capital R in this layout; 22
										// is its opening tag length.
										if ((indiceFine > indiceInizio) & (indiceInizio >= 22)) {
											rispostaTotale1_CicloMot_Portion = rispostaTotale1Decod.substring((indiceInizio), (indiceFine)).trim();
										} else {
											rispostaTotale1_CicloMot_Portion = "";
										}
										if (rispostaTotale1_CicloMot_Portion != "")
										{
											String osservazioni, osservazioni2;

											// <inf:noteOmologazione>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:noteOmologazione>") + 22);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:noteOmologazione>",indiceFine);
											// 22 is the length of <inf:noteOmologazione>.
											if ((indiceFine > 22) & (indiceInizio > indiceFine)) {
												osservazioni = rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												osservazioni = "";
											}

											// <inf:noteVeicolo>
											indiceFine = (rispostaTotale1_CicloMot_Portion.indexOf("<inf:noteVeicolo>") + 17);
											indiceInizio = rispostaTotale1_CicloMot_Portion.indexOf("</inf:noteVeicolo>", indiceFine);
											if ((indiceFine > 17) & (indiceInizio > indiceFine)){
												osservazioni2= rispostaTotale1_CicloMot_Portion.substring((indiceFine), (indiceInizio)).trim();
											} else {
												osservazioni2 = "";
											}

											// The NOTE heading appears when either note was found.
											if(osservazioni2 != "" | osservazioni != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>NOTE</font>"));
												rispostaTotale1HTML += "<br><br><font size=4 color=#808000>NOTE</font>";

											}
											if(osservazioni != "")
											{
												rispostaTotale1.append(Html.fromHtml("<br>Note Omologazione: <b>" + osservazioni));
												rispostaTotale1HTML += "<br>Note Omologazione: " + osservazioni;
											}
											if(osservazioni2 != "")
											{
												// On screen the vehicle note gets an extra line
												// break before it; the HTML copy does not.
												rispostaTotale1.append(Html.fromHtml("<br><br>Note Veicolo: <b>" + osservazioni2));
												rispostaTotale1HTML += "<br>Note Veicolo: " + osservazioni2;
											}
										}

										// Copia il risultato HTML nel campo statico condiviso
										glo.datiMCTC_cdc_Switch = rispostaTotale1HTML;

										// Shows the completed result after it has also been stored
										// in AppGlobals, where onCreate looks for a cached result.
										new ResultDisplay().open();
									}
								}
							}
						}
					}
				}
			}
    	}
}

/**
 * Starts a lookup: clears all result state and views, checks credentials and plate, captures plate
 * and type, shows the progress dialog and the formatted plate, then launches a SoapRequestTask.
 * Both the search button and the preload path in onCreate go through here.
 */
private class SearchHandler {
    public void open() {

        // A new search invalidates the previously written PDF, so Share regenerates it.
        FlagFilePDFcreato = false ;

        // Resets the retry count that onPostExecute raises on each transport failure.
        TentativiVisura = 0;
        ErroreMCTC1 = "" ;
        // Reset to empty, not null, so the += appends in onPostExecute start from a clean string.
        rispostaTotale1HTML = "";
        Risposta.setText("");
        Risposta.setVisibility(View.GONE);
        rispostaTotale1.setText("");
        TargaRiferimento.setText("");
        TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Targa.getWindowToken(),0);
        // Both the system and the custom keyboards are hidden so the result area is visible.
        mCustomKeyboard.hideCustomKeyboard();

        // An empty value for either credential stops the search before any request, with a message
        // pointing to the settings.
        if (AppGlobals.VisuraMatricola.equals("") |

                AppGlobals.VisuraPassword.equals("")) {
            toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;

        }

        // An empty plate also stops the search; the result views have already been cleared at this
        // point.
        if (Targa.getText().length() < 1) {
            toast = Toast.makeText(getApplicationContext(), "Inserire la targa", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        // Plate and type are read on the UI thread before the task starts, because doInBackground
        // reads these fields from its worker thread.
        TXTtarga = Targa.getText().toString().trim();
        TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
        // A new progress dialog is created for each search. It is cancelable, and cancelling it
        // only closes the dialog; the task keeps running.
        pDialog1 = new ProgressDialog(Web2_F.this,R.style.CustomDialog);
        pDialog1.setMessage("Attendere...");
        pDialog1.setIndeterminate(false);
        pDialog1.setCancelable(true);
        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        pDialog1.show();

        // ImageView1 is shown once a search is under way.
        ImageView1.setVisibility(View.VISIBLE);

        // Same plate formatting as the preload path, plus a check that the plate has at least 2
        // characters before splitting; shorter plates get the unformatted label.
        if ((TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO")) & TXTtarga.length() >= 2){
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
        // Cleared so that ResultDisplay ignores calls until onPostExecute reaches an outcome.
        Fine1 = false;

        // Cancels a still-running earlier task before replacing it. cancel(true) may interrupt its
        // thread, and a cancelled AsyncTask does not deliver onPostExecute.
        if (ricercaTask != null) ricercaTask.cancel(true);
        ricercaTask = new com.calmevio.targapolice.Web2_F.SoapRequestTask();
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor.
        ricercaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // Clears the field after its value has been captured. Once the listeners are attached,
        // this fires the TextWatcher once.
        Targa.setText("");

    }
}

	/**
	 * Final step of every search outcome, called by both the error branches and the success branch
	 * of onPostExecute.
	 */
	public class ResultDisplay {
		public void open() {
			// Does nothing until Fine1 is set, so an early call leaves the progress dialog up.
			if (Fine1) {
				pDialog1.dismiss();
				// Risposta is hidden when no error text was appended, so a successful lookup shows
				// only the result area.
				if(Risposta.getText().toString().trim().equals(""))
					Risposta.setVisibility(View.GONE);
				else
					Risposta.setVisibility(View.VISIBLE);
			}
		}
	}
}

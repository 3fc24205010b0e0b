/*
 * Lets the user request annual or monthly usage statistics from a remote SOAP service, shows the
 * parsed figures, and saves them to PDF, shares them or copies them. A tap on ricerca validates
 * the year, copies the inputs into anno1, tipoStatistica1 and mese1, and starts a
 * StatsRequestTask. Its onPostExecute screens the reply for error markers and hands it to
 * MonthlyStatsParser or AnnualStatsParser, which append styled lines to rispostaTotale1 and swap
 * the search form for the result layout. generatePDF and CondividiPDF build the file name from the
 * same copied fields, so they act on the result of the last search. The flags flagRisposta,
 * flagCondividi and FlagFilePDFcreato carry state between the back key, the export dialog and the
 * PDF code.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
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

/**
 * Single screen that owns the whole search, display and export flow; the inner task and parser
 * classes are non-static so they can read and write the views and fields declared here.
 */
public class Web7_STAT extends Activity {

	/**
	 * Read only by onBackPressed; while false, the back key closes the screen directly unless a
	 * result is showing.
	 */
	Boolean Avvio= false;
	/**
	 * LinearLayout0 holds the search form; the other two hold the result and the new-search
	 * button. onCreate, nuovaRicerca and both parsers switch between these two states, showing
	 * either the form or the other pair.
	 */
	LinearLayout LinearLayout0,linearLayoutNuovaRicerca,linearLayoutRisposta;
	/**
	 * Accumulates the parsed response as styled text. The parsers only append to it, so each
	 * search clears it before a new request is sent.
	 */
	EditText rispostaTotale1;	
	Button nuovaRicerca,ricerca,ExportPdf,buttonCopia;
    TextView Risposta, TargaRiferimento, textView2;	
    EditText anno;
    Spinner tipoStatistica,mese;
    Toast toast;
    ProgressDialog progressDialogCerca;    
    /**
     * Kept so that starting a new search can cancel a request that is still running.
     */
    StatsRequestTask taskCerca;
    CustomKeyboard NumCustomKeyboard;
	/**
	 * flagCondividi tells generatePDF to open the share chooser after writing. FlagFilePDFcreato
	 * records that the PDF for the current result exists and is reset by every search.
	 * flagRisposta is true while a result is on screen, which makes the back key act like the
	 * new-search button.
	 */
	Boolean flagCondividi=false,FlagFilePDFcreato,flagRisposta=false;
	/**
	 * Copies of the inputs taken when a search starts; the request, the parsers and the PDF file
	 * name all read these rather than the live widgets. mese1 is assigned only for MENSILE
	 * searches and otherwise keeps its previous value.
	 */
	String anno1,tipoStatistica1, mese1;
	
	/**
	 * Source of the service username and password checked before each search and sent in the
	 * request body.
	 */
	EmissionStandardTable config = new EmissionStandardTable(); 
	
	/**
	 * Raw body of the last successful reply, passed to whichever parser matches the statistic
	 * type.
	 */
	String DatiAciPra="";
	/**
	 * Activity reference kept for the inner classes, which use it for the About dialog and the
	 * FileProvider URI.
	 */
	final Context context = this;
	
	

	

/**
 * The back key first leaves the result view; otherwise, when Avvio is true, it hides a visible
 * custom keyboard before closing the screen.
 */
@Override
  public void onBackPressed() {
	if (flagRisposta) {
		// Reuses the new-search handler so the layouts, flags and inputs are reset exactly as a
		// tap on that button would do.
		nuovaRicerca.performClick();
		return;
	}
	if (!Avvio){
			finish();
	} else {
	
			if (NumCustomKeyboard.isCustomKeyboardVisible()) {
				NumCustomKeyboard.hideCustomKeyboard(); 
			}  else {
				finish();
			}
	}
  }


/**
 * Builds the search form, fills both spinners, wires focus and selection handling between the year
 * field, the spinners and the custom keyboard, and attaches the copy, export, new-search and
 * search handlers.
 */
@Override
protected void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);
  // A window feature has to be requested before setContentView, otherwise the platform throws.
  requestWindowFeature(Window.FEATURE_PROGRESS);
  setContentView(R.layout.web7_stat);
  // Fixed to portrait so the activity is not rebuilt on rotation while a request is running.
  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	LinearLayout0 =  findViewById(R.id.LinearLayout0);
	linearLayoutNuovaRicerca =  findViewById(R.id.linearLayoutNuovaRicerca);
	linearLayoutRisposta =  findViewById(R.id.linearLayoutRisposta);
	ExportPdf = findViewById(R.id.buttonPdf);
	buttonCopia = findViewById(R.id.buttonCopia);
	ricerca = findViewById(R.id.ricerca);
	nuovaRicerca = findViewById(R.id.nuovaRicerca);
	Risposta  = findViewById(R.id.risposta);
	TargaRiferimento = findViewById(R.id.TargaRiferimento);
	textView2 = findViewById(R.id.textView2);	
	anno = findViewById(R.id.anno);		
	rispostaTotale1 = findViewById(R.id.rispostaTotale1);
	tipoStatistica  = findViewById(R.id.tipoStatistica);
	mese  = findViewById(R.id.mese);
	
	//Creo lista per il Mese
	ArrayAdapter<CharSequence> adapter_1 = new ArrayAdapter<CharSequence> (this,  
		      android.R.layout.simple_spinner_dropdown_item, new String[] {
	    		  "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio",
	    		  "Giugno", "Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"
			      });
	// Entry order matters: position 0 is January, which nuovaRicerca restores with
	// setSelection(0), and the search handler maps each name to its number 1 to 12.
	mese.setAdapter(adapter_1);
	mese.setBackgroundResource(R.drawable.editlostfocus );
	mese.setFocusableInTouchMode(true);
	//Creo lista per il Tipo Statistica
	ArrayAdapter<CharSequence> adapter_0 = new ArrayAdapter<CharSequence> (this,  
			   android.R.layout.simple_spinner_dropdown_item, new String[] {
	    	 "ANNUALE","MENSILE"
	    	  });
	// The entries "ANNUALE" and "MENSILE" are compared as literal strings in the selection
	// listener, in the search handler and in the PDF naming, so all of them must change together.
	tipoStatistica.setAdapter(adapter_0);	
	tipoStatistica.setBackgroundResource(R.drawable.editlostfocus2 );
	tipoStatistica.setFocusableInTouchMode(true);
	tipoStatistica.setFocusable(false);
	
	// Transparent background; the result text is drawn on the layout behind it.
	rispostaTotale1.setBackgroundColor(0x00000000);  // inizialmente nessuno colore sfondo
	rispostaTotale1.setTextColor(Color.BLACK);	
	
	// The error line stays hidden until onPostExecute reports a failure or a non-success code.
	Risposta.setVisibility(View.GONE);
	
	// Start in search state: the form is visible and both result panels are hidden.
	LinearLayout0.setVisibility(View.VISIBLE);
	linearLayoutNuovaRicerca.setVisibility(View.GONE);
	linearLayoutRisposta.setVisibility(View.GONE);
	
	
	// At most four characters, and the class-wide filter drops an inserted "/"; the search handler
	// then requires exactly four characters.
	anno.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),filter}); 

       

    //Per la tastiera personalizzata
    NumCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keynumerica );
    NumCustomKeyboard.registerEditText(R.id.anno);
    NumCustomKeyboard.registerRiceraButton(ricerca);

    
    // The focus listener further down is not attached yet, so the focused background and colours
    // are applied by hand here.
    anno.requestFocus();  
    anno.setSelectAllOnFocus(true);
    anno.setBackgroundResource(R.drawable.editgotfocus );
    anno.setTextColor(Color.BLACK);
    anno.setSingleLine(true);
    anno.setLines(1);
    anno.setHint("Anno");
    anno.setHintTextColor(Color.LTGRAY);
  
    
    // On every edit, including the one caused by its own setText, the device vibrates for 12 ms
    // and the text is forced to upper case. The setText call fires this listener again, but the
    // second pass finds the text already upper case and stops.
    anno.addTextChangedListener(new TextWatcher() {
    	public void afterTextChanged(Editable s) {


    		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		v.vibrate(12);

    		String text = s.toString() ;
    		// Read before setText, which moves the cursor, so it can be put back afterwards.
    		int start = anno.getSelectionStart();

    		if (!text.equals(text.toUpperCase())) {
    			text = text.toUpperCase();
    			anno.setText(text);
    		}

    		anno.setSelection(start); // ripristino la posizione del cursore

    	}


    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}


    	public void onTextChanged(CharSequence s, int start, int before, int count) {

    	}
    }); 


    // Focus decides which keyboard and style the year field gets: on focus the system keyboard is
    // hidden and the custom numeric one is shown; on loss the custom one is hidden and the text
    // turns white.
    anno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    	@Override
    	public void onFocusChange(View v, boolean hasFocus) {
    		if(hasFocus) {

    			// Cambia colore, se focus
    			anno.setBackgroundResource(R.drawable.editgotfocus );
    			anno.setTextColor(Color.BLACK);



    			// *-* Non perdi il focus se premi ricerca
    			ricerca.setFocusable(false);
    			ricerca.setFocusableInTouchMode(false);


    			//Nasconde la tastiera del sistema
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(anno.getWindowToken(), 0);

    			NumCustomKeyboard.showCustomKeyboard(anno);     

    		} else {
    			// Cambia colore, se perso il focus
    			anno.setBackgroundResource(R.drawable.editlostfocus );
    			anno.setTextColor(Color.WHITE);	

    			NumCustomKeyboard.hideCustomKeyboard();    

    		}
    	}
    });
    

	
	// Any month choice sends focus back to the year field, which brings the custom keyboard back
	// up.
	mese.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			anno.requestFocus();			
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {}
	});  

	mese.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {				
			if(hasFocus) {
				// Cambia colore, se focus
				mese.setBackgroundResource(R.drawable.editgotfocus );
				// Opens the dropdown as soon as the spinner gains focus; any exception is ignored
				// so a failed open leaves only the colour change.
				try {  mese.performClick();   }  catch (Exception e) {}
									
				NumCustomKeyboard.hideCustomKeyboard();
				
			} else {
				// Cambia colore, se perso il focus
				mese.setBackgroundResource(R.drawable.editlostfocus );	
				
				
			}
		}
	});
	


	// Month controls are hidden first and shown again only for MENSILE. For example, choosing
	// "MENSILE" shows textView2 and mese, while "ANNUALE" leaves both hidden.
	tipoStatistica.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			anno.requestFocus();
			NumCustomKeyboard.hideCustomKeyboard();
			textView2.setVisibility(View.GONE);
			mese.setVisibility(View.GONE);
			
			String str = (String)parentView.getItemAtPosition(position);	
			if (str.equals("ANNUALE")) {
				textView2.setVisibility(View.GONE);
				mese.setVisibility(View.GONE);
				anno.requestFocus();
			} else if (str.equals("MENSILE"))  {
				textView2.setVisibility(View.VISIBLE);
				mese.setVisibility(View.VISIBLE);
				anno.requestFocus();							
			}					
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
		}
	});  
	

	tipoStatistica.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {				
			if(hasFocus) {
				// Cambia colore, se focus
				tipoStatistica.setBackgroundResource(R.drawable.editgotfocus );
				// Same pattern as the month spinner: gaining focus opens the list and hides the
				// custom keyboard.
				try {  tipoStatistica.performClick();   }  catch (Exception e) {}
									
				NumCustomKeyboard.hideCustomKeyboard();
				
			} else {
				// Cambia colore, se perso il focus
				tipoStatistica.setBackgroundResource(R.drawable.editlostfocus );	
				
				
			}
		}
	});
	

	
	// Copies the result text with a signature line appended; with an empty result only the blank
	// lines and the signature are copied.
	buttonCopia.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    		
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	        ClipData clip = android.content.ClipData.newPlainText("Clip",(!rispostaTotale1.getText().toString().equals("") ? rispostaTotale1.getText().toString() : "")+"\n\n by App Targ@fast");
	        toast= Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.TOP, 0, 220);
	        toast.show();
	        clipboard.setPrimaryClip(clip);       //copia negli appunti del device
	        
	    }
	}); 
	
	
	// scrivo o condivido il file pdf
	ExportPdf.setOnClickListener(new View.OnClickListener() {
	    // Asks whether to save or share, using a dialog built from the condividi layout; both
	    // buttons dismiss it.
	    public void onClick(View v) {
	    
			//indichiamo che vogliamo inflaterare il layout condividi.xml
			LayoutInflater li = LayoutInflater.from(Web7_STAT.this);
			final View mView = li.inflate(R.layout.condividi, null);			    	   
			
			final Button salvapdf  = (Button) mView .findViewById(R.id.salvapdf);
			final Button condividipdf  = (Button) mView .findViewById(R.id.condividipdf);
			
			final AlertDialog.Builder alert = new AlertDialog.Builder(Web7_STAT.this);
			alert.setTitle("Salva il File o Condividilo");			
			alert.setView(mView);
			alert.setCancelable(true);
					
					
			final AlertDialog dialog = alert.create();
			dialog.show();			 						
										
						
			// Save only: writes the PDF and reports the folder in a toast without opening the
			// share chooser.
			salvapdf.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {										    	
						dialog.dismiss();
						flagCondividi = false;
						generatePDF();
				}
			});  		
						
			
			// Share: if no PDF exists for this result, generatePDF writes it and then calls
			// CondividiPDF because flagCondividi is true; otherwise the existing file is shared
			// directly.
			condividipdf.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				  	
					if (!FlagFilePDFcreato) {
						flagCondividi = true;
						generatePDF();
					} else {
						CondividiPDF();
					}	

					dialog.dismiss();
				}
			}); 
    	
	    }}); 
	
	
     // NUOVA RICERCA
    nuovaRicerca.setOnClickListener(new View.OnClickListener() {
	    // Returns to search state and clears the year. Setting tipoStatistica back to position 0
	    // selects ANNUALE; its listener then hides the month controls when the selection actually
	    // changes. rispostaTotale1 is left as it is and is cleared by the next search.
	    public void onClick(View v) {
	    	LinearLayout0.setVisibility(View.VISIBLE);
	    	linearLayoutNuovaRicerca.setVisibility(View.GONE);
	    	linearLayoutRisposta.setVisibility(View.GONE);	    		    
	    	flagRisposta=false;
	    	anno.setText("");
	    	mese.setSelection(0);
	    	tipoStatistica.setSelection(0);	 	    		    			    					    		
	    	anno.requestFocus();
		    
	    }});	            
	
     // RICERCA
 	ricerca.setOnClickListener(new View.OnClickListener() {
     // Validates the inputs, copies them into the shared fields, shows the progress dialog and
     // starts a fresh StatsRequestTask. Each failed check shows a toast and returns before any
     // request is made.
     public void onClick(View v) {

    	// A new result needs a new PDF, so sharing must write the file again.
    	flagCondividi = FlagFilePDFcreato = false;
    	
     	// Cleared because the parsers only append to this view.
     	rispostaTotale1.setText("");
		Risposta.setText("");
		Risposta.setVisibility(View.GONE);
		NumCustomKeyboard.hideCustomKeyboard();
		// Both credentials have to be non-empty; either one missing stops the search.
		if (config.AciPraMatricola.equals("") | config.AciPraPassword.equals("")) { 
			toast= Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE", Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show(); 
		    return;
		} 
		
		// ----------------------------------
		// Controllo anno
						
		if (anno.getText().length()<4) { 
			toast= Toast.makeText(getApplicationContext(), "Inserire ANNO", Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();	
		    anno.requestFocus();
		    return;
		}
		
		// Non-digit text is rejected before Integer.parseInt runs. Together with the length test just above and
		// LengthFilter(4), this accepts only four-character years of 2013 or later.
		if (!TextUtils.isDigitsOnly(anno.getText()) || Integer.parseInt(anno.getText().toString())<2013) {
			toast= Toast.makeText(getApplicationContext(), "ANNO non inferiore al 2013", Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();			
		    anno.requestFocus();
		    return;
		}

		// Maps the Italian month name to its number without zero padding, for example "Settembre"
		// becomes "9", which then appears in the request and the file name. For ANNUALE searches
		// mese1 is not touched.
		if (tipoStatistica.getSelectedItem().toString().equals("MENSILE")) {		
	    	// Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio",
		   	// "Giugno", "Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"
			if (mese.getSelectedItem().toString().equals("Gennaio")) 	{	mese1 = "1"	;}
			if (mese.getSelectedItem().toString().equals("Febbraio")) 	{	mese1 = "2"	;}
			if (mese.getSelectedItem().toString().equals("Marzo")) 		{	mese1 = "3"	;}
			if (mese.getSelectedItem().toString().equals("Aprile")) 	{	mese1 = "4"	;}		
			if (mese.getSelectedItem().toString().equals("Maggio")) 	{	mese1 = "5"	;}
			if (mese.getSelectedItem().toString().equals("Giugno")) 	{	mese1 = "6"	;}
			if (mese.getSelectedItem().toString().equals("Luglio")) 	{	mese1 = "7"	;}
			if (mese.getSelectedItem().toString().equals("Agosto")) 	{	mese1 = "8"	;}
			if (mese.getSelectedItem().toString().equals("Settembre")) 	{	mese1 = "9"	;}
			if (mese.getSelectedItem().toString().equals("Ottobre")) 	{	mese1 = "10";}
			if (mese.getSelectedItem().toString().equals("Novembre")) 	{	mese1 = "11";}
			if (mese.getSelectedItem().toString().equals("Dicembre")) 	{	mese1 = "12";}
					 	
		}
		
				
		// Copied now so that later edits to the form do not change the request, the parsing path
		// or the PDF name for this search.
		anno1  = anno.getText().toString();
		tipoStatistica1 = tipoStatistica.getSelectedItem().toString();		
		
		      
		 // Esegui ricerca PRA
		progressDialogCerca = new ProgressDialog(Web7_STAT.this, R.style.CustomDialog);
		progressDialogCerca.setMessage("Attendere...");
		progressDialogCerca.setIndeterminate(false);
		// Cancelling only hides the dialog. The task keeps running, and its result is still parsed
		// and shown when it arrives, unless a new search starts first.
		progressDialogCerca.setCancelable(true);
		progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		progressDialogCerca.show();
		

		// A request still running from an earlier search is cancelled, so only the newest task
		// delivers its result; a cancelled AsyncTask does not call onPostExecute.
		if (taskCerca != null) taskCerca.cancel(true);
		taskCerca = new StatsRequestTask();
		// Runs on the shared thread pool instead of the serial executor. The empty array fills the
		// params argument, which doInBackground ignores.
		taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
							
			
					
	 }});  
 	
 	


	
 }




    //Un filtro per definire il carattere non ammesso
	public static InputFilter filter = new InputFilter() {
	    // Drops an insertion only when the whole inserted text is "/" (or empty); returning null
	    // keeps the input as typed. Typing "/" is dropped, while pasting "20/1" passes unchanged.
	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	        if (source != null && "/".contains("" + source)) {
	            return "";
	        }
	        return null;
	    }

	};






	/**
	 * Shares the PDF written by generatePDF. The file name is rebuilt from the same copied fields,
	 * so both naming rules must stay identical or the file will not be found.
	 */
	private void CondividiPDF() {   
		
		String NomeFile;
		
		if (tipoStatistica1.equals("MENSILE")) {		
	    		NomeFile = "AciPra_statistica_Mensile_"+mese1+"_"+anno1+".pdf";  // Es: AciPra_statistica_Mensile_5_2019.pdf
		} else {
				NomeFile = "AciPra_statistica_Annuale_"+anno1+".pdf";    // Es: AciPra_statistica_Annuale_2019.pdf
		}
		
		
		// The same directory generatePDF writes into.
		File tempDir = new AppDirectory().Directory(this);
		
		
		File file = new File(tempDir + "/" + NomeFile);
		// When the file is missing the user is told and FlagFilePDFcreato is cleared, so the next
		// share writes it again.
		if (file.exists()) {
		         
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				Uri apkURI = FileProvider.getUriForFile( context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
				shareIntent.setType("application/pdf");
				shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent chooser = Intent.createChooser(shareIntent, "Condividi");
				// NEW_TASK is added to the chooser in this branch only.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chooser);
			} else {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/pdf");
				// Before Android N a plain file URI is accepted by receiving apps.
				Uri uri = Uri.fromFile(new File(String.valueOf(file)));
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, "Condividi"));
				
				
			}
		                
		} else {
			Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato = false;
		}
	
		
	}



	

	/**
	 * Writes the PDF with iText: a logo, three heading lines and the current result converted back
	 * to HTML. On success it either shares the file or reports the folder; on any failure it
	 * closes the stream, reports the error and asks for storage permission.
	 */
	private void generatePDF() {
		
		Document document = new Document(); 
		
	
		String NomeFile;
			
		File tempDir = new AppDirectory().Directory(this);			
			
		// Same naming rule as CondividiPDF, built from the copied search fields.
		if (tipoStatistica1.equals("MENSILE")) {		
			NomeFile = "AciPra_statistica_Mensile_"+mese1+"_"+anno1+".pdf"; // Es: AciPra_statistica_Mensile_9_2023.pdf
		} else {
			NomeFile = "AciPra_statistica_Annuale_"+anno1+".pdf";           // Es: AciPra_statistica_Annuale_2022.pdf
		}
		OutputStream file = null;
			
			
			
		    try {
		    	
		     
		    	// Binding the writer before open is the order iText needs so that content added
		    	// later is written to this stream.
		    	file = new FileOutputStream(new File(tempDir, NomeFile));
		        PdfWriter.getInstance(document, file);
		        document.open();
		        
				HTMLWorker htmlWorker = new HTMLWorker(document);
				
				
				//---------------------------------LOGO--------------------------------
				ByteArrayOutputStream stream = new ByteArrayOutputStream();   // LOGO
				// The launcher logo is decoded and re-encoded as PNG bytes because iText's Image
				// is built from encoded image data, not from an Android Bitmap.
				Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
				Image ResLogoItextpdf = Image.getInstance(stream.toByteArray());
				ResLogoItextpdf.setAlignment(Element.ALIGN_CENTER);
				document.add(ResLogoItextpdf);
			
				String html ="<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
				htmlWorker.parse(new StringReader(html));
				html ="<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>STATISTICHE - ACI-PRA</font></DIV>";
				htmlWorker.parse(new StringReader(html));
				// Turns the file name into a title. For "AciPra_statistica_Mensile_9_2023.pdf":
				// upper case gives "ACIPRA_STATISTICA_MENSILE_9_2023.PDF", each "_" becomes two
				// spaces and the escaped "\\.PDF" is removed, leaving "ACIPRA  STATISTICA  MENSILE
				// 9  2023".
				html ="<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"+NomeFile.toUpperCase().replaceAll("_", "  ").replaceAll("\\.PDF", "")+"</font></DIV>";
				htmlWorker.parse(new StringReader(html));
					
					
				// The result view holds styled text built with fromHtml; toHtml turns it back into
				// HTML so the HTML parser can carry over the bold and coloured runs.
				html = android.text.Html.toHtml(rispostaTotale1.getText());								
				htmlWorker.parse(new StringReader(html));  
					
				    

			
		        // Closing the document writes the rest of the PDF to the stream; the flag is set
		        // only after both closes succeed, so a failed write is never treated as an
		        // existing file.
		        document.close();
		        file.close();
		        FlagFilePDFcreato = true;
		        
		        // The share path returns at once, so no "saved" toast appears along with the
		        // chooser.
		        if (flagCondividi) {
		        	CondividiPDF();
		        	return;
		        } else {
		        	toast= Toast.makeText(getApplicationContext(),	"File salvato in: "+tempDir, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
		        }
		        
		        		         
		    } catch (Exception e) {
		        try { if (file != null) file.close(); } catch (Exception ex) {}
		        Toast.makeText(getApplicationContext(),
		                "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		        
		        // richiede il permesso di scrittura in memoria
				ActivityCompat.requestPermissions(Web7_STAT.this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
				if (ContextCompat.checkSelfPermission(Web7_STAT.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
						PackageManager.PERMISSION_DENIED) {}
		    }   
		    
		    
	}



	/**
	 * Reports whether a package with this name is installed: getPackageInfo throws
	 * NameNotFoundException for an unknown package, which becomes false.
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
	 * Menu items come from menu_normale; returning true makes the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_normale, menu);
            return true;
    }


	//Definisco il menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // MENU_1 opens the Impostazioni activity, MENU_2 shows the About dialog; other ids do
	    // nothing.
	    switch (item.getItemId()) {
	        case R.id.MENU_1:
	        	startActivity(new Intent(getApplicationContext(),  Impostazioni.class)); 	      
	            break;
	        case R.id.MENU_2:	        	
            	new AboutDialog().open();
	            break;
	        
	        default:
	            break;
	    }
	    return false;
	}
	


	//Metodo che conta quante volte compare una stringa
	// richiamabile da interna qualsiasi come contaParole("Parola","Testo")
	public int contaParole(String termine, String origine) {
		int conta = 0;
		int Len_termine = termine.length();
		int Len_origine = origine.length();
		for (int x = 0; x <= Len_origine - Len_termine; x++) {
			if (origine.subSequence(x, x + Len_termine).equals(termine)) {
				conta++;
			}
		}
		return conta;
	}
	


      
    //===============ASYNCTASK=====================
    public class StatsRequestTask extends AsyncTask<String, Void, String>
    {
  	    //===============onPreExecute=================
 	 protected void onPreExecute()
 	 {
 	 } 
 	    
  
  	 //===============doInBackground=================                 
  	 //Called to perform the computation. This will be executed on the background thread.
  	 protected String doInBackground(String... urls)
   	 {
      	// Stays empty only if the request neither succeeds nor fails; otherwise it holds the
      	// response body or the error marker text.
      	String httpResult = "";

		String requestBody="";
      
		// The monthly envelope carries Anno and Mese, the annual one only Anno; the two also use
		// different request elements and canale values. Credentials go through htmlEncode so
		// characters such as &, < and > cannot break the XML.
		if (tipoStatistica1.equals("MENSILE")) {  	                 
				
				requestBody =

						"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sts=\"http://aci.ancitel.it/ws/visure/schema/beans/sts\">\n" +
								"   <soapenv:Header/>\n" +
								"   <soapenv:Body>\n" +
								"      <sts:statistiche-mese-request>\n" +
								"         <username>"+TextUtils.htmlEncode(config.AciPraMatricola)+"</username>\n" +
								"         <password>"+TextUtils.htmlEncode(config.AciPraPassword)+"</password>\n" +
								"         <DatiRichiesta>\n" +
								"            <Anno>"+anno1+"</Anno>\n" +
								"            <Mese>"+mese1+"</Mese>\n" +
								"         </DatiRichiesta>\n" +
								"         <canale>ARES</canale>\n" + 
								"      </sts:statistiche-mese-request>\n" +
								"   </soapenv:Body>\n" +
								"</soapenv:Envelope>";

		
		} else {

				requestBody =

					"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sts=\"http://aci.ancitel.it/ws/visure/schema/beans/sts\">\n" +
					"   <soapenv:Header/>\n" +
					"   <soapenv:Body>\n" +
					"      <sts:statistiche-anno-request>\n" +
					"         <username>"+TextUtils.htmlEncode(config.AciPraMatricola)+"</username>\n" +
					"         <password>"+TextUtils.htmlEncode(config.AciPraPassword)+"</password>\n" +
					"         <DatiRichiesta>\n" +
					"            <Anno>"+anno1+"</Anno>\n" +
					"         </DatiRichiesta>\n" +
					"         <canale>ARESKUMA</canale>\n" + 
					"      </sts:statistiche-anno-request>\n" +
					"   </soapenv:Body>\n" +
					"</soapenv:Envelope>";                

		}


					    		  
		DefaultHttpClient httpClient = null;
		 try {
	    	  
				SSLSocketFactory sf = new KeyStoreSslSocketFactory(null);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	             HttpParams params = new BasicHttpParams();
	             HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	             HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	             // 30000 ms, so connecting and each wait for data time out after 30 seconds; a
	             // timeout ends in the catch block below.
	             HttpConnectionParams.setConnectionTimeout(params, 30000); // secondo param è milliseconds
	             HttpConnectionParams.setSoTimeout(params, 30000); // secondo param è milliseconds
	             // Plain sockets serve port 80 for http and the custom factory serves port 443 for
	             // https; the manager and client are built fresh for each request.
	             SchemeRegistry schemeRegistry = new SchemeRegistry();
	             schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	             schemeRegistry.register(new Scheme("https", sf, 443));
	             ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	             httpClient = new DefaultHttpClient(ccm, params); 
	                    
			 
				//--- POST
				String URL = "https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl";								           
				HttpPost httpPost = new HttpPost(URL);
				// The envelope is posted as a UTF-8 text/xml body.
				StringEntity entity = new StringEntity(requestBody, "UTF-8");
				entity.setContentType("text/xml");
				httpPost.setEntity(entity);				
				HttpResponse response = httpClient.execute(httpPost);
				org.apache.http.HttpEntity responseEntity = response.getEntity();

				// The whole body is read into a string before the connection manager is shut down,
				// since shutting it down releases the connection.
				httpResult = EntityUtils.toString(responseEntity);	
				httpClient.getConnectionManager().shutdown();
    
				//----------- Fine POST
        
   
  
        } catch (Exception e) {
        	httpClient.getConnectionManager().shutdown();
        	httpResult=">GROSSO ERRORE< " + e.toString();
          
		 }
    return httpResult;
    } // end doInBackground
    
    
    
    //===============onPostExecute=================
    //Runs on the UI thread after doInBackground(Params...).
    @Override
    protected void onPostExecute(String httpResult)
    {  
      // Failures caught in doInBackground are shown as a red server error line; the form stays
      // visible so the user can try again.
      if (httpResult.indexOf(">GROSSO ERRORE<")>-1) {
        	//Errore generale
    
    		toast= Toast.makeText(getApplicationContext(),"Errore server", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

    		toast.show();  
    		//----------------------------------------------
			Risposta.setVisibility(View.VISIBLE);           
			Risposta.setText(android.text.Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));			
			progressDialogCerca.dismiss();
    		return;  
    	}  
    	
				
		  
		// A body containing "Error report" is treated as a server failure and gets the same
		// message as a transport error.
		if (httpResult.indexOf("Error report")>-1) {
        	//Errore generale
    
    		toast= Toast.makeText(getApplicationContext(),"Errore server", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

    		toast.show();  
    		//----------------------------------------------
			Risposta.setVisibility(View.VISIBLE);           
			Risposta.setText(android.text.Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));			
			progressDialogCerca.dismiss();
    		return;  
    	}   
			
			
		// Tag values are cut out by plain string search. indexOf gives -1 for a missing tag, so
		// the start index is -1 plus the tag length, which fails the greater-than-length test. For
		// example, with <Descrizione> at position 200 the value runs from 213 to the closing tag.
		int iniA, finA; 
		String Descrizione = "";
		//Legge Tag Descrizione
		iniA= httpResult.indexOf("<Descrizione>")+13;
		finA =  httpResult.indexOf("</Descrizione>", iniA);	  	
		if ((iniA> 13)  & (finA> iniA)) {				
			 Descrizione = httpResult.substring(iniA, finA).trim();
				
		}

		//Legge Tag Codice
		iniA= httpResult.indexOf("<Codice>")+8;
		finA =  httpResult.indexOf("</Codice>", iniA);	  	
		if ((iniA> 8)  & (finA> iniA)) {				
			 String Codice = httpResult.substring(iniA, finA).trim();
			 
			 if (!Codice.equals("ST000")) {
				
				Risposta.setVisibility(View.VISIBLE);           
				Risposta.setText(android.text.Html.fromHtml("<big><font color=#FF0000>"+Descrizione.toUpperCase() ));				
				progressDialogCerca.dismiss();
	    		return;  
				
			 }
			 
		}

		// Parsing follows the statistic type chosen when the search began, not the spinner's
		// current value.
		DatiAciPra = httpResult;

		if (tipoStatistica1.equals("MENSILE")) {
			
		    new MonthlyStatsParser().open(DatiAciPra);
		    
		} else {
			
			new AnnualStatsParser().open(DatiAciPra);

		}
	
    } // end onPostExecute
    
  }


  

  /**
   * Renders a monthly reply: request header fields first, then one block per day with success and
   * failure counts for each kind of lookup, then it switches to the result layout. Lines are
   * appended only for values found in the reply, so missing sections leave no trace.
   */
  public class MonthlyStatsParser {
	  
	/**
	 * Each value is found by indexOf on the opening tag and the matching closing tag searched from
	 * that point; a failed test leaves the value at its initial "".
	 */
	public void open(String string_ACI) {
				
		int iniA, finA;
			     
		
		String DatiRichiesta="";
		
		DateConverter convertita = new DateConverter();	
		
				
		// The start is not moved past the tag, so the slice still begins with <DatiRichiesta>. The
		// test needs the tag at index 15 or later, which also rejects -1 when it is absent. Anno
		// and Mese are then searched only inside this slice.
		iniA= string_ACI.indexOf("<DatiRichiesta>");
		finA =  string_ACI.indexOf("</DatiRichiesta>", iniA);	  	
		if ((iniA>= 15)  & (finA> iniA)) {				
			DatiRichiesta = string_ACI.substring(iniA, finA).trim();
		}
		
		String Anno="",Mese="",TotaleMensile="",DataUltimoAggiornamento="";
		
		iniA= DatiRichiesta.indexOf("<Anno>")+6;
		finA =  DatiRichiesta.indexOf("</Anno>", iniA);	  	
		if ((iniA> 6)  & (finA> iniA)) {				
			Anno = DatiRichiesta.substring(iniA, finA).trim();
		}
		
		
		iniA= DatiRichiesta.indexOf("<Mese>")+6;
		finA =  DatiRichiesta.indexOf("</Mese>", iniA);	  	
		if ((iniA> 6)  & (finA> iniA)) {				
			Mese = DatiRichiesta.substring(iniA, finA).trim();
		}
		
		
		// The monthly total and the update date are searched in the whole reply, not inside
		// DatiRichiesta.
		iniA= string_ACI.indexOf("<TotaleMensile>")+15;
		finA =  string_ACI.indexOf("</TotaleMensile>", iniA);	  	
		if ((iniA> 15)  & (finA> iniA)) {				
			TotaleMensile = string_ACI.substring(iniA, finA).trim();
		}
		
		iniA= string_ACI.indexOf("<DataUltimoAggiornamento>")+25;
		finA =  string_ACI.indexOf("</DataUltimoAggiornamento>", iniA);	  	
		if ((iniA> 25)  & (finA> iniA)) {				
			DataUltimoAggiornamento = string_ACI.substring(iniA, finA).trim();
		}
		
		
		//Mostra testa in rispostaTotale1
		rispostaTotale1.append(android.text.Html.fromHtml( "<b><big><font color=#808000>DATI RICHIESTA</font>"));
		// A line is appended only for a field that was assigned from the reply; fields still
		// holding their initial "" literal are skipped.
		if (Anno!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Anno: <b>" + Anno));}
		if (Mese!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Mese: <b>" + Mese));}
		if (TotaleMensile!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Totale Mensile: <b>" + TotaleMensile));}
		if (DataUltimoAggiornamento!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Data Ultimo Aggiornamento: <b>" + DataUltimoAggiornamento));}



		// Main Parsing   -------------------------------
		
		String DatiRecuperati="";	
		// Day blocks are looked for only inside DatiRecuperati; when that block is missing the
		// slice stays empty and no days are listed.
		iniA= string_ACI.indexOf("<DatiRecuperati>");
		finA =  string_ACI.indexOf("</DatiRecuperati>", iniA);		  	
		if ((iniA> -1)  & (finA> iniA)) {				
			DatiRecuperati = string_ACI.substring(iniA, finA).trim();
		}
		
	
	 	    
		// The number of day blocks is the count of "<Giorno>" matches; tags such as <NumeroGiorno>
		// do not count, because there the "<" is not directly before "Giorno".
		int nTarghe = contaParole("<Giorno>", DatiRecuperati);
             
		
		if (nTarghe>0) {
			rispostaTotale1.append(android.text.Html.fromHtml("<br><br><b><big><font color=#808000>ELENCO</font><br>"));
		
			int index=0;	        
	 		// One pass per counted day; index moves forward after each match so the next search
	 		// finds the following day.
	 		for (int k=1;k<=nTarghe; k++) { 				
			        
	 				  //Estrae 			  
	 			      iniA= DatiRecuperati.indexOf("<Giorno>",index)+4;
	 			      finA =  DatiRecuperati.indexOf("</Giorno>", iniA);
	 			      String Giorno= "";
	 			      if ((iniA>= 4)  & (finA> iniA)) {	
	 			    	 Giorno= DatiRecuperati.substring(iniA, finA).trim();    
	 			      }	 			      
	 			      index = iniA;	 			    
	 			     
	 			     			      
	 			     int iniG, finG;	 			     
	 			    
	 			     	 			     
	 				 iniG= Giorno.indexOf("<NumeroGiorno>")+14;
	 				 finG =  Giorno.indexOf("</NumeroGiorno>", iniG);
	 			     String NumeroGiorno= "";
	 			     if ((iniG> 14)  & (finG> iniG)) {	
	 			    	NumeroGiorno= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 // Visure Targa Telaio
	 				 String TargaTelaio = "";
	 				 // Each kind of lookup is cut from the day slice together with its opening
	 				 // tag, and its Riuscite and NonRiuscite counts are searched only inside that
	 				 // piece, so equal tag names in other sections cannot be picked up.
	 				 iniG= Giorno.indexOf("<VisureTargaTelaio>");
	 				 finG =  Giorno.indexOf("</VisureTargaTelaio>", iniG);
	 				 if ((iniG>-1)  & (finG> iniG)) {
	 			    	TargaTelaio= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 String RiuscitaTargaTelaio = "";
	 				 // With an empty section slice, indexOf gives -1 and the start becomes 9,
	 				 // which fails the greater-than-10 test, so the count stays empty.
	 				 iniG= TargaTelaio.indexOf("<Riuscite>")+10;
	 				 finG =  TargaTelaio.indexOf("</Riuscite>", iniG);
	 				 if ((iniG> 10)  & (finG> iniG)) {
	 			    	RiuscitaTargaTelaio= TargaTelaio.substring(iniG, finG).trim();    
	 			     }	
	 				 String NonRiuscitaTargaTelaio = "";
	 				 iniG= TargaTelaio.indexOf("<NonRiuscite>")+13;
	 				 finG =  TargaTelaio.indexOf("</NonRiuscite>", iniG);
	 				 if ((iniG> 13)  & (finG> iniG)) {
	 			    	NonRiuscitaTargaTelaio= TargaTelaio.substring(iniG, finG).trim();    
	 			     }	
	 			     
	 				// Visure Nominativa
	 				String VisureNominativa = "";
	 				iniG= Giorno.indexOf("<VisureNominativa>");
	 				finG =  Giorno.indexOf("</VisureNominativa>", iniG);
	 				if ((iniG>-1)  & (finG> iniG)) {
	 			    	VisureNominativa= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 String RiuscitaNominativa;
	 				 iniG= VisureNominativa.indexOf("<Riuscite>")+10;
	 				 finG =  VisureNominativa.indexOf("</Riuscite>", iniG);
	 				 RiuscitaNominativa ="";
	 				 if ((iniG> 10)  & (finG> iniG)) {
	 			    	RiuscitaNominativa= VisureNominativa.substring(iniG, finG).trim();    
	 			     }	
	 				 String NonRiuscitaNominativa = "";
	 				 iniG= VisureNominativa.indexOf("<NonRiuscite>")+13;
	 				 finG =  VisureNominativa.indexOf("</NonRiuscite>", iniG);
	 				 if ((iniG> 13)  & (finG> iniG)) {
	 					NonRiuscitaNominativa= VisureNominativa.substring(iniG, finG).trim();    
	 			     }	
	 				 
	 				// Visure CodiceFiscale
	 				String VisureCodiceFiscale = "";
	 				iniG= Giorno.indexOf("<VisureCodiceFiscale>");
	 				finG =  Giorno.indexOf("</VisureCodiceFiscale>", iniG);
	 				if ((iniG>-1)  & (finG> iniG)) {
	 					VisureCodiceFiscale= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 String RiuscitaCodiceFiscale = "";
	 				 iniG= VisureCodiceFiscale.indexOf("<Riuscite>")+10;
	 				 finG =  VisureCodiceFiscale.indexOf("</Riuscite>", iniG);
	 				 if ((iniG> 10)  & (finG> iniG)) {
	 					RiuscitaCodiceFiscale= VisureCodiceFiscale.substring(iniG, finG).trim();    
	 			     }	
	 				 String NonRiuscitaCodiceFiscale = "";
	 				 iniG= VisureCodiceFiscale.indexOf("<NonRiuscite>")+13;
	 				 finG =  VisureCodiceFiscale.indexOf("</NonRiuscite>", iniG);
	 				 if ((iniG> 13)  & (finG> iniG)) {
	 					NonRiuscitaCodiceFiscale= VisureCodiceFiscale.substring(iniG, finG).trim();    
	 			     }	
	 				 
	 				// Visure PartitaIva
	 				String VisurePartitaIva = "";
	 				iniG= Giorno.indexOf("<VisurePartitaIva>");
	 				finG =  Giorno.indexOf("</VisurePartitaIva>", iniG);
	 				if ((iniG>-1)  & (finG> iniG)) {
	 					VisurePartitaIva= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 String RiuscitaPartitaIva = "";
	 				 iniG= VisurePartitaIva.indexOf("<Riuscite>")+10;
	 				 finG =  VisurePartitaIva.indexOf("</Riuscite>", iniG);
	 				 if ((iniG> 10)  & (finG> iniG)) {
	 					RiuscitaPartitaIva= VisurePartitaIva.substring(iniG, finG).trim();    
	 			     }	
	 				 String NonRiuscitaPartitaIva = "";
	 				 iniG= VisurePartitaIva.indexOf("<NonRiuscite>")+13;
	 				 finG =  VisurePartitaIva.indexOf("</NonRiuscite>", iniG);
	 				 if ((iniG> 13)  & (finG> iniG)) {
	 					NonRiuscitaPartitaIva= VisurePartitaIva.substring(iniG, finG).trim();    
	 			     }	
	 				 
	 				// Visure Cronologico Proprieta
	 				String VisureCronologico = "";
	 				iniG= Giorno.indexOf("<VisureCronologicoProprieta>");
	 				finG =  Giorno.indexOf("</VisureCronologicoProprieta>", iniG);
	 				if ((iniG>-1)  & (finG> iniG)) {
	 					VisureCronologico= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				 String RiuscitaCronologico= "";
	 				 iniG= VisureCronologico.indexOf("<Riuscite>")+10;
	 				 finG =  VisureCronologico.indexOf("</Riuscite>", iniG);
	 				 if ((iniG> 10)  & (finG> iniG)) {
	 					RiuscitaCronologico= VisureCronologico.substring(iniG, finG).trim();    
	 			     }	
	 				 String NonRiuscitaCronologico = "";
	 				 iniG= VisureCronologico.indexOf("<NonRiuscite>")+13;
	 				 finG =  VisureCronologico.indexOf("</NonRiuscite>", iniG);
	 				 if ((iniG> 13)  & (finG> iniG)) {
	 					NonRiuscitaCronologico= VisureCronologico.substring(iniG, finG).trim();    
	 			     }	
	 				 
	 				// Visure TotaleGiornaliero
	 				String TotaleGiornaliero = "";
	 				iniG= Giorno.indexOf("<TotaleGiornaliero>")+19;
	 				finG =  Giorno.indexOf("</TotaleGiornaliero>", iniG);
	 				if ((iniG> 19)  & (finG> iniG)) {
	 					TotaleGiornaliero= Giorno.substring(iniG, finG).trim();    
	 			     }
	 				 
	 				//Mostra contenuto in rispostaTotale1
					if (NumeroGiorno!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br><big><font color=#EB9D15>Numero Giorno: <b>" + NumeroGiorno));}
					
					// A section heading is written only when at least one of its two counts was
					// found.
					if ((RiuscitaTargaTelaio!="")  | (NonRiuscitaTargaTelaio!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Targa Telaio"));}
					if (RiuscitaTargaTelaio!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaTargaTelaio));}
					if (NonRiuscitaTargaTelaio!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaTargaTelaio));}
					
					if ((RiuscitaNominativa!="") | (NonRiuscitaNominativa!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Nominativa"));}
					if (RiuscitaNominativa!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaNominativa));}
					if (NonRiuscitaNominativa!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaNominativa));}  

					if ((RiuscitaCodiceFiscale!="") | (NonRiuscitaCodiceFiscale!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Codice Fiscale"));}
					if (RiuscitaCodiceFiscale!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaCodiceFiscale));}
					if (NonRiuscitaCodiceFiscale!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaCodiceFiscale));}
					
					if ((RiuscitaPartitaIva!="") | (NonRiuscitaPartitaIva!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Partita Iva"));}
					if (RiuscitaPartitaIva!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaPartitaIva));}
					if (NonRiuscitaPartitaIva!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaPartitaIva));}	
					
					if ((RiuscitaCronologico!="") | (NonRiuscitaCronologico!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Cronologico Propriet\u00e0"));}
					if (RiuscitaCronologico!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaCronologico));}
					if (NonRiuscitaCronologico!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaCronologico));}
					 
					if (TotaleGiornaliero!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br><br>Totale Giornaliero: <b>" + TotaleGiornaliero));}

					// Blank lines separate one day's block from the next.
					rispostaTotale1.append(android.text.Html.fromHtml("<br><br>" ));	 				 
				}


		}
		
		
		
	  	      	//Risultati--------------------------             	  				    	
	  		flagRisposta = true;
	  		progressDialogCerca.dismiss();
	  		
	  		LinearLayout0.setVisibility(View.GONE);
			linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
			linearLayoutRisposta.setVisibility(View.VISIBLE);
	  		
			return;
	}
  
  }

  
  /**
   * Renders an annual reply in the same way as the monthly parser, with TotaleAnnuo in the header
   * and one block per month showing NomeMese in upper case and that month's TotaleMensile.
   */
  public class AnnualStatsParser {
		  
		public void open(String string_ACI) {
					
			int iniA, finA;
				     
			
			String DatiRichiesta="";
			
			DateConverter convertita = new DateConverter();	
			
					
			// As in the monthly parser, the slice keeps its opening tag, and Anno is looked up
			// only inside it.
			iniA= string_ACI.indexOf("<DatiRichiesta>");
			finA =  string_ACI.indexOf("</DatiRichiesta>", iniA);	  	
			if ((iniA>= 15)  & (finA> iniA)) {				
				DatiRichiesta = string_ACI.substring(iniA, finA).trim();
			}
			
			String Anno="",TotaleAnnuo="",DataUltimoAggiornamento="";
			
			iniA= DatiRichiesta.indexOf("<Anno>")+6;
			finA =  DatiRichiesta.indexOf("</Anno>", iniA);	  	
			if ((iniA> 6)  & (finA> iniA)) {				
				Anno = DatiRichiesta.substring(iniA, finA).trim();
			}						
								
			// The yearly total and the update date are taken from the whole reply.
			iniA= string_ACI.indexOf("<TotaleAnnuo>")+13;
			finA =  string_ACI.indexOf("</TotaleAnnuo>", iniA);	  	
			if ((iniA> 13)  & (finA> iniA)) {				
				TotaleAnnuo = string_ACI.substring(iniA, finA).trim();
			}
			

			iniA= string_ACI.indexOf("<DataUltimoAggiornamento>")+25;
			finA =  string_ACI.indexOf("</DataUltimoAggiornamento>", iniA);	  	
			if ((iniA> 25)  & (finA> iniA)) {				
				DataUltimoAggiornamento = string_ACI.substring(iniA, finA).trim();
			}
			
			
			//Mostra testa in rispostaTotale1
			rispostaTotale1.append(android.text.Html.fromHtml( "<b><big><font color=#808000>DATI RICHIESTA</font>"));
			if (Anno!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Anno: <b>" + Anno));}
			if (TotaleAnnuo!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Totale Annuo: <b>" + TotaleAnnuo));}					
			if (DataUltimoAggiornamento!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Data Ultimo Aggiornamento: <b>" + DataUltimoAggiornamento));}


			// Main Parsing   -------------------------------
			
			String DatiRecuperati="";	
			iniA= string_ACI.indexOf("<DatiRecuperati>");
			finA =  string_ACI.indexOf("</DatiRecuperati>", iniA);		  	
			if ((iniA> -1)  & (finA> iniA)) {				
				DatiRecuperati = string_ACI.substring(iniA, finA).trim();
			}
			
		
		 	    
			// The number of month blocks is the count of "<Mese>" in DatiRecuperati; <NomeMese>
			// and <TotaleMensile> do not match because no "<" is directly before "Mese".
			int nMesi = contaParole("<Mese>", DatiRecuperati);
	             
			
			if (nMesi>0) {
				rispostaTotale1.append(android.text.Html.fromHtml("<br><br><b><big><font color=#808000>ELENCO</font><br>"));
			
				int index=0;	        
		 		// One pass per counted month, moving index forward so each search finds the next
		 		// month block.
		 		for (int k=1;k<=nMesi; k++) { 				
				        
		 				  //Estrae 			  
		 			      iniA= DatiRecuperati.indexOf("<Mese>",index)+4;
		 			      finA =  DatiRecuperati.indexOf("</Mese>", iniA);
		 			      String Mese= "";
		 			      if ((iniA>= 4)  & (finA> iniA)) {	
		 			    	  Mese= DatiRecuperati.substring(iniA, finA).trim();    
		 			      }	 			      
		 			      index = iniA;	 			    
		 			     
		 			     			      
		 			     int iniG, finG;	 			     
		 			    
		 			     String NomeMese= "";	 			     		 			     
		 				 iniG= Mese.indexOf("<NomeMese>")+10;
		 				 finG =  Mese.indexOf("</NomeMese>", iniG);
		 			     if ((iniG> 10)  & (finG> iniG)) {	
		 			    	NomeMese= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 // Visure Targa Telaio
		 				 String TargaTelaio = "";
		 				 // Per-kind sections are cut from the month slice and searched for their
		 				 // own Riuscite and NonRiuscite, the same as the day blocks in the monthly
		 				 // parser.
		 				 iniG= Mese.indexOf("<VisureTargaTelaio>");
		 				 finG =  Mese.indexOf("</VisureTargaTelaio>", iniG);
		 				 if ((iniG>-1)  & (finG> iniG)) {
		 			    	TargaTelaio= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 String RiuscitaTargaTelaio = "";
		 				 iniG= TargaTelaio.indexOf("<Riuscite>")+10;
		 				 finG =  TargaTelaio.indexOf("</Riuscite>", iniG);
		 				 if ((iniG> 10)  & (finG> iniG)) {
		 			    	RiuscitaTargaTelaio= TargaTelaio.substring(iniG, finG).trim();    
		 			     }	
		 				 String NonRiuscitaTargaTelaio = "";
		 				 iniG= TargaTelaio.indexOf("<NonRiuscite>")+13;
		 				 finG =  TargaTelaio.indexOf("</NonRiuscite>", iniG);
		 				 if ((iniG> 13)  & (finG> iniG)) {
		 			    	NonRiuscitaTargaTelaio= TargaTelaio.substring(iniG, finG).trim();    
		 			     }	
		 			     
		 				// Visure Nominativa
		 				String VisureNominativa = "";
		 				iniG= Mese.indexOf("<VisureNominativa>");
		 				finG =  Mese.indexOf("</VisureNominativa>", iniG);
		 				if ((iniG>-1)  & (finG> iniG)) {
		 			    	VisureNominativa= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 String RiuscitaNominativa;
		 				 iniG= VisureNominativa.indexOf("<Riuscite>")+10;
		 				 finG =  VisureNominativa.indexOf("</Riuscite>", iniG);
		 				 RiuscitaNominativa ="";
		 				 if ((iniG> 10)  & (finG> iniG)) {
		 			    	RiuscitaNominativa= VisureNominativa.substring(iniG, finG).trim();    
		 			     }	
		 				 String NonRiuscitaNominativa = "";
		 				 iniG= VisureNominativa.indexOf("<NonRiuscite>")+13;
		 				 finG =  VisureNominativa.indexOf("</NonRiuscite>", iniG);
		 				 if ((iniG> 13)  & (finG> iniG)) {
		 					NonRiuscitaNominativa= VisureNominativa.substring(iniG, finG).trim();    
		 			     }	
		 				 
		 				// Visure CodiceFiscale
		 				String VisureCodiceFiscale = "";
		 				iniG= Mese.indexOf("<VisureCodiceFiscale>");
		 				finG =  Mese.indexOf("</VisureCodiceFiscale>", iniG);
		 				if ((iniG>-1)  & (finG> iniG)) {
		 					VisureCodiceFiscale= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 String RiuscitaCodiceFiscale = "";
		 				 iniG= VisureCodiceFiscale.indexOf("<Riuscite>")+10;
		 				 finG =  VisureCodiceFiscale.indexOf("</Riuscite>", iniG);
		 				 if ((iniG> 10)  & (finG> iniG)) {
		 					RiuscitaCodiceFiscale= VisureCodiceFiscale.substring(iniG, finG).trim();    
		 			     }	
		 				 String NonRiuscitaCodiceFiscale = "";
		 				 iniG= VisureCodiceFiscale.indexOf("<NonRiuscite>")+13;
		 				 finG =  VisureCodiceFiscale.indexOf("</NonRiuscite>", iniG);
		 				 if ((iniG> 13)  & (finG> iniG)) {
		 					NonRiuscitaCodiceFiscale= VisureCodiceFiscale.substring(iniG, finG).trim();    
		 			     }	
		 				 
		 				// Visure PartitaIva
		 				String VisurePartitaIva = "";
		 				iniG= Mese.indexOf("<VisurePartitaIva>");
		 				finG =  Mese.indexOf("</VisurePartitaIva>", iniG);
		 				if ((iniG>-1)  & (finG> iniG)) {
		 					VisurePartitaIva= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 String RiuscitaPartitaIva = "";
		 				 iniG= VisurePartitaIva.indexOf("<Riuscite>")+10;
		 				 finG =  VisurePartitaIva.indexOf("</Riuscite>", iniG);
		 				 if ((iniG> 10)  & (finG> iniG)) {
		 					RiuscitaPartitaIva= VisurePartitaIva.substring(iniG, finG).trim();    
		 			     }	
		 				 String NonRiuscitaPartitaIva = "";
		 				 iniG= VisurePartitaIva.indexOf("<NonRiuscite>")+13;
		 				 finG =  VisurePartitaIva.indexOf("</NonRiuscite>", iniG);
		 				 if ((iniG> 13)  & (finG> iniG)) {
		 					NonRiuscitaPartitaIva= VisurePartitaIva.substring(iniG, finG).trim();    
		 			     }	
		 				 
		 				// Visure Cronologico Proprieta
		 				String VisureCronologico = "";
		 				iniG= Mese.indexOf("<VisureCronologicoProprieta>");
		 				finG =  Mese.indexOf("</VisureCronologicoProprieta>", iniG);
		 				if ((iniG>-1)  & (finG> iniG)) {
		 					VisureCronologico= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				 String RiuscitaCronologico= "";
		 				 iniG= VisureCronologico.indexOf("<Riuscite>")+10;
		 				 finG =  VisureCronologico.indexOf("</Riuscite>", iniG);
		 				 if ((iniG> 10)  & (finG> iniG)) {
		 					RiuscitaCronologico= VisureCronologico.substring(iniG, finG).trim();    
		 			     }	
		 				 String NonRiuscitaCronologico = "";
		 				 iniG= VisureCronologico.indexOf("<NonRiuscite>")+13;
		 				 finG =  VisureCronologico.indexOf("</NonRiuscite>", iniG);
		 				 if ((iniG> 13)  & (finG> iniG)) {
		 					NonRiuscitaCronologico= VisureCronologico.substring(iniG, finG).trim();    
		 			     }	
		 				 
		 				// Visure TotaleMensile
		 				String TotaleMensile = "";
		 				// Searched inside the current month slice, so each block shows its own
		 				// monthly total rather than a figure from elsewhere in the reply.
		 				iniG= Mese.indexOf("<TotaleMensile>")+15;
		 				finG =  Mese.indexOf("</TotaleMensile>", iniG);
		 				if ((iniG> 15)  & (finG> iniG)) {
		 					TotaleMensile= Mese.substring(iniG, finG).trim();    
		 			     }
		 				 
		 				//Mostra contenuto in rispostaTotale1
						if (NomeMese!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br><big><font color=#EB9D15>Nome Mese: <b>" + NomeMese.toUpperCase()));}
						
						if ((RiuscitaTargaTelaio!="")  | (NonRiuscitaTargaTelaio!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Targa Telaio"));}
						if (RiuscitaTargaTelaio!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaTargaTelaio));}
						if (NonRiuscitaTargaTelaio!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaTargaTelaio));}
						
						if ((RiuscitaNominativa!="") | (NonRiuscitaNominativa!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Nominativa"));}
						if (RiuscitaNominativa!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaNominativa));}
						if (NonRiuscitaNominativa!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaNominativa));}  

						if ((RiuscitaCodiceFiscale!="") | (NonRiuscitaCodiceFiscale!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Codice Fiscale"));}
						if (RiuscitaCodiceFiscale!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaCodiceFiscale));}
						if (NonRiuscitaCodiceFiscale!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaCodiceFiscale));}
						
						if ((RiuscitaPartitaIva!="") | (NonRiuscitaPartitaIva!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Partita Iva"));}
						if (RiuscitaPartitaIva!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaPartitaIva));}
						if (NonRiuscitaPartitaIva!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaPartitaIva));}	
						
						if ((RiuscitaCronologico!="") | (NonRiuscitaCronologico!="")) {rispostaTotale1.append(android.text.Html.fromHtml("<br><b><font color=#24AA24>Visure Cronologico Propriet\u00e0"));}
						if (RiuscitaCronologico!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Riuscite: <b>" + RiuscitaCronologico));}
						if (NonRiuscitaCronologico!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br>Non Riuscite: <b>" + NonRiuscitaCronologico));}
						 
						if (TotaleMensile!=""){rispostaTotale1.append(android.text.Html.fromHtml("<br><br>Totale Mensile: <b>" + TotaleMensile));}

						rispostaTotale1.append(android.text.Html.fromHtml("<br><br>" ));	 				 
					}


			}
			
			
			
		  	      	//Risultati--------------------------             	  				    	
		  		flagRisposta = true;
		  		progressDialogCerca.dismiss();
		  		
		  		LinearLayout0.setVisibility(View.GONE);
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutRisposta.setVisibility(View.VISIBLE);
		  		
				return;
		}
	  
	  }

  

    
   //Finestra di dialogo informazioni (costruzione dell'oggetto)
    public class AboutDialog {
            /**
             * Builds and shows the info dialog. The version comes from the installed package info
             * and stays empty if the lookup throws; Linkify turns the e-mail text into a tappable
             * link, and the OK button only dismisses the dialog.
             */
            public void open() {
                      final Dialog dialog = new Dialog(context);
                      dialog.setContentView(R.layout.info);
    				  dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>")); 
    				 
    				  String version = "";
    				  try {
    				        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    				        version = pInfo.versionName;
    				 
    				    } catch (PackageManager.NameNotFoundException e) {
    				        e.printStackTrace();
    				    }
    				  	final TextView text    = dialog.findViewById(R.id.text);
    				 		text.setText(android.text.Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
    				 		text.append(android.text.Html.fromHtml("Versione: " +version+ "<br><br>"));
    		 				text.append(android.text.Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>" ));
    		 				text.append(android.text.Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>" ));
    		 				text.append(android.text.Html.fromHtml("email: <br><b><font color=#0071C0>supporto@mail.example</font><br>" ));
    		 				Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
                          		                          		                 		                		                         
    		 	  final ImageView image = dialog.findViewById(R.id.image);             		                       
                          image.setImageResource(R.mipmap.logo);
                          
                          final Button button = dialog.findViewById(R.id.dialogButtonOK);
                          button.setOnClickListener(new View.OnClickListener() {
                          public void onClick(View v){
                              dialog.dismiss();
                          }
                   });
                   
            dialog.show(); 
            }
    }

}

/*
 * Looks up a foreign vehicle by its registration-document number and issuing country, then shows
 * and exports the result. onCreate wires the form, the custom keyboard and the buttons; the search
 * button validates credentials and input, then starts a PortalRequestTask. The task builds a SOAP
 * envelope with a WS-Security username token, encrypts it together with the target service
 * address, and posts it to a relay server. onPostExecute parses the reply by plain substring
 * search and shows either a list of synonymous vehicles or the detailed data, writing the same
 * lines into testoEsportPDF for generatePDF and CondividiPDF. The flags Fine1, Fine2 and Allarme,
 * shared between the task and ResultNotifier, decide when the progress dialog closes and whether
 * the alert sounds or vibrates.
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
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web6_E extends Activity{

	/**
	 * HTML text for the PDF body, emptied by each search and appended to by onPostExecute;
	 * generatePDF parses it after its fixed headings.
	 */
	String testoEsportPDF;
	Button ricerca, nuovaRicerca, buttonOK, buttonCopia, buttonPdf;
	TextView Risposta;
	/**
	 * Set to false when a search starts and to true only when the registration end date fails the
	 * DateChecker test; ResultNotifier reads it to decide on sound and vibration.
	 */
	Boolean Allarme;
	LinearLayout LinearLayout0, linearLayoutNuovaRicerca, linearLayoutDati, linearLayoutSimilitudine;
	Toast toast;
	ProgressDialog pDialog1;
	/**
	 * The task currently running; a new search cancels it before replacing it, and a failed
	 * attempt replaces it with a fresh task because an AsyncTask can run only once.
	 */
	PortalRequestTask A1;
	/**
	 * Failed attempts in the current search, reset to 0 by the search button; onPostExecute stops
	 * retrying once it reaches 5.
	 */
	int TentativiVisura;
	/**
	 * Fine1 is false while a search is in flight and set to true on every path that ends it; Fine2
	 * is set to true at the same time, so Fine1 alone gates ResultNotifier. FlagFilePDFcreato
	 * tells the share button that the PDF for the current result already exists.
	 */
	Boolean Fine1, Fine2, FlagFilePDFcreato;
	/**
	 * Avvio becomes true on the first edit of the document field and changes what Back does;
	 * RicercaAvviata becomes true once a reply passes every error check, and stays so until a new
	 * search is requested; flagCondividi makes generatePDF share the file instead of just
	 * reporting where it was saved.
	 */
	Boolean Avvio=false, RicercaAvviata=false, flagCondividi=false;
	CustomKeyboard mCustomKeyboard;
	TextView text1, text2, text3, rispostaSinonimia;
	EditText cartaCircolazione;
    Spinner statoEsteroTarga;
    /**
     * Trimmed document number copied when the search starts; being static it is shared by every
     * instance of this activity, and it feeds both the SOAP body and the PDF file name.
     */
    static String cartaCircolazione1;

	AppGlobals appGlobals=new AppGlobals();
	EucarisData eucaris=new EucarisData();
	/**
	 * IndiceSinonimi is set to true once the synonym list is shown. IndiceSinonimiValore goes into
	 * the PDF file name and the detail heading, and a new search resets it to "0".
	 */
	Boolean IndiceSinonimi=false;
	static String IndiceSinonimiValore="0";
	/**
	 * Concatenated HTML summaries of every listed vehicle; it is only appended to by onPostExecute
	 * and emptied by the new-search button, and when not empty the detail view repeats it above
	 * the data.
	 */
	static String TestoListaVeicoli="";
	static String ErroreMCTC1;
	/**
	 * Latest URL-decoded reply, kept in a static field so it outlives the task that produced it.
	 */
	static String rispostaTotale="";
	static String numeroTelaioEucaris="";
	static String nomeStatoEucaris="";
	static String indiceStatoEucaris="";
	ListView listView;
	VehicleListAdapter adapterListView;
	/**
	 * The activity itself, captured for dialogs, FileProvider and inflation inside inner classes.
	 */
	final Context context = this; 

	/**
	 * Rebuilds the same path that generatePDF writes, directory plus number, index and suffix; for
	 * example number AB123 with index "0" gives AB123_0_Eucaris.pdf, so the two methods must keep
	 * identical naming.
	 */
	private void CondividiPDF(){
	    final File fileDirectory = new AppDirectory().Directory(Web6_E.this);
	    File fileDestination = new File(fileDirectory+"/"+cartaCircolazione1+"_"+IndiceSinonimiValore+"_Eucaris.pdf");  
		Uri uri;
			
		if(fileDestination.exists()){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				Intent share=new Intent(Intent.ACTION_SEND);
				uri=FileProvider.getUriForFile(context, context.getPackageName()+".provider", new File(String.valueOf(fileDestination)));  
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM,uri);  
				// Without this grant the receiving app could not open the content Uri.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent chooser = Intent.createChooser(share, "Condividi");
				// NEW_TASK lets the chooser start even when the context is not treated as an
				// activity task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chooser);  
			}
			else{
				Intent share=new Intent(Intent.ACTION_SEND);
				share.setType("application/pdf");
				// Before Android N a plain file Uri is accepted by receiving apps.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(fileDestination))));
				startActivity(Intent.createChooser(share, "Condividi"));
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato",Toast.LENGTH_LONG).show();
			// Clearing the flag makes the next share request regenerate the PDF instead of looking
			// for the missing file again.
			FlagFilePDFcreato=false;
		}

	}

	/**
	 * Writes the current result to a PDF named like CondividiPDF expects, then either shares it or
	 * reports the folder, depending on flagCondividi. iText needs PdfWriter.getInstance before
	 * document.open, and the document must be closed before the stream so the trailer is written.
	 * On any exception it closes the stream, shows an error and asks for the external storage
	 * write permission with request code 100.
	 */
	private void generatePDF(){
	    Document document = new Document();
	    final File fileDirectory = new AppDirectory().Directory(Web6_E.this);

	    OutputStream file = null;
	    try {
	        file = new FileOutputStream(new File(fileDirectory,cartaCircolazione1+"_"+IndiceSinonimiValore+"_Eucaris.pdf"));
		    HTMLWorker htmlWorker = new HTMLWorker(document);
	        PdfWriter.getInstance(document, file);
	        document.open();
	        	      	        
			// The app logo resource is decoded and re-encoded as PNG at quality 100 because
			// iText's Image.getInstance takes the encoded bytes, not a Bitmap.
			Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Image myImg = Image.getInstance(stream.toByteArray());
			myImg.setAlignment(Image.ALIGN_CENTER);			
			document.add(myImg);

			// Each HTMLWorker.parse call turns its HTML fragment into elements and adds them to
			// the open document, in call order.
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>EUCARIS - CARTA DI CIRCOLAZIONE VEICOLO  ESTERO</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Carta di Circolazione Veicolo Estero</font></DIV><br><br>"));

		    // The accumulated result text goes last, below the logo and the three fixed headings.
		    htmlWorker.parse(new StringReader(testoEsportPDF));

	        document.close();
	        file.close();
	        // Set only after both close calls succeed, so a half-written file is never marked as
	        // ready to share.
	        FlagFilePDFcreato=true;
	        if(flagCondividi) CondividiPDF();
	        else{
	        	toast= Toast.makeText(getApplicationContext(), "File salvato in: "+fileDirectory , Toast.LENGTH_SHORT);
		    	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    	toast.show();	        	
	        }
	     } catch (Exception e) {
	        	   // The nested try keeps a failure while closing from hiding the error message
	        	   // that follows.
	        	   try{ if(file!=null) file.close(); }catch(Exception e2){}
	        	   Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf",Toast.LENGTH_LONG).show();
	        	   ActivityCompat.requestPermissions(Web6_E.this,
	        		new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			        100);
	        	   if (ContextCompat.checkSelfPermission(Web6_E.this,
			        Manifest.permission.WRITE_EXTERNAL_STORAGE)
			        == PackageManager.PERMISSION_DENIED){
	        		      
		        }    
	 	 }				   
	}

	/**
	 * Returns true when a package with the given name is installed: getPackageInfo throws
	 * NameNotFoundException for an unknown name, which maps to false.
	 */
	public static boolean isAppAvailable(Context context, String appName){
		PackageManager pm = context.getPackageManager();
		try{
		    pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
		    return true;
		}catch (PackageManager.NameNotFoundException e1){
			return false;
		}
	}		

	// Escapes a value for use as XML text; null stays null
	private static String xmlEscape(String value){
		// TextUtils.htmlEncode turns characters such as <, >, & and quotes into entities, so
		// credentials and the document number stay plain text inside the envelope.
		return value==null ? null : TextUtils.htmlEncode(value);
	}
		
	/**
	 * Counts how often str appears in strOriginal by comparing a window of str's length at every
	 * start index, so overlapping matches count: "aa" in "aaa" gives 2. A str longer than
	 * strOriginal gives 0, and an empty str matches at every index, giving the length plus one.
	 */
	public int contaParole(String str, String strOriginal) {
	    int maxIndex = strOriginal.length();
	    int limit = str.length();
	    int count = 0;

	    // The bound maxIndex - limit is the last start at which a full window still fits.
	    for (int i = 0; i <= maxIndex - limit; i++) {
	      String compare = strOriginal.subSequence(i, i + limit).toString();
	      if (compare.equals(str))
	          count++;
	    }
	    return count;
	}
	
	  @Override
	  public void onBackPressed() { 
		  // Back does nothing while a result is displayed, so the user must use the new-search
		  // button, which clears RicercaAvviata. Before any typing Back closes the screen;
		  // afterwards it first hides the custom keyboard if it is visible.
		  if(RicercaAvviata) return;
		  else if(!Avvio) this.finish();
		  else{
			  if(mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
			  else this.finish();
		  }
	  }

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	 	 super.onCreate(savedInstanceState);
		 setContentView(R.layout.web6_e);
		 // Clears the country code left by an earlier screen; the search button sets it again from
		 // the spinner.
		 appGlobals.CodiceStatoEstero="";
	 	
	 	super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		 // Keeps the screen on only when the global display setting is enabled.
		 if(appGlobals.AttivoDisplay==true){  
		      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 }

		 LinearLayout0 = findViewById(R.id.LinearLayout0);
		 linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
		 linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
		 linearLayoutDati = findViewById(R.id.linearLayoutDati);
		 text1 = findViewById(R.id.text1);
		 text2 = findViewById(R.id.text2);
		 text3 = findViewById(R.id.text3);
		 buttonOK = findViewById(R.id.buttonOK);
		 buttonCopia = findViewById(R.id.buttonCopia);
		 buttonPdf = findViewById(R.id.buttonPdf);
		 cartaCircolazione = findViewById(R.id.CartaCircolazione);
		 ricerca = findViewById(R.id.Ricerca);
		 nuovaRicerca = findViewById(R.id.nuovaRicerca);
	     statoEsteroTarga = findViewById(R.id.StatoEsteroTarga);
		 Risposta = findViewById(R.id.risposta);
		 rispostaSinonimia = findViewById(R.id.rispostaSinonimia);
		 listView = findViewById(R.id.listView); 
		     
		 // Initial state: only the input form is visible; the list, detail and new-search panels
		 // appear after a reply.
		 LinearLayout0.setVisibility(View.VISIBLE);
		 linearLayoutDati.setVisibility(View.GONE);
		 linearLayoutSimilitudine.setVisibility(View.GONE);
		 linearLayoutNuovaRicerca.setVisibility(View.GONE);     
		 Risposta.setVisibility(View.GONE);
		 // The literal is zero, a fully transparent colour.
		 Risposta.setBackgroundColor(00000000);
		 cartaCircolazione.requestFocus();
		 cartaCircolazione.setBackgroundResource(R.drawable.editgotfocus);     
		 cartaCircolazione.setTextColor(Color.BLACK);
		 cartaCircolazione.setSingleLine(true); 
		 cartaCircolazione.setLines(1);
		 cartaCircolazione.setHintTextColor(Color.LTGRAY);
		 cartaCircolazione.setHint("Carta Circolazione");
	        
		 // The custom keyboard is bound to the document field and to the search button, taking the
		 // place of the system keyboard.
		 mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
		 mCustomKeyboard.registerEditText(R.id.CartaCircolazione);
		 mCustomKeyboard.registerRiceraButton(ricerca);

	     // Spinner entries come from EucarisCartCirc, while the search button reads the code at
	     // the same position in EucarisCartCircCod, so both arrays must keep the same order and
	     // length.
	     ArrayAdapter<String> sd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, eucaris.EucarisCartCirc);
	     statoEsteroTarga.setAdapter(sd);
		 
		 statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
		 statoEsteroTarga.setFocusableInTouchMode(true);
		        
	     mCustomKeyboard.showCustomKeyboard(cartaCircolazione);

	     // Goes back from the detail panel to the synonym list, keeping the list already loaded.
	     buttonOK.setOnClickListener(new OnClickListener(){
	       @Override
	       public void onClick(View v) {
					LinearLayout0.setVisibility(View.GONE);
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);
					linearLayoutDati.setVisibility(View.GONE);
	        }
	    });
		        
	     // Copies the detail text between a fixed header and footer; if the detail view is empty
	     // only the header and footer are copied.
	     buttonCopia.setOnClickListener(new OnClickListener(){
	       @Override
	       public void onClick(View v) {
	    	   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
	    	   String testoDaCopiare="EUCARIS CARTA DI CIRCOLAZIONE  by App Targ@police"+"\n\n";
		       if (!text3.getText().toString().equals(""))  testoDaCopiare=testoDaCopiare+text3.getText().toString();  
		       testoDaCopiare=testoDaCopiare+"\n\n"+" by App Targ@police";
			   
		       ClipData clip = ClipData.newPlainText("Clip", testoDaCopiare);
		       toast= Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
		       toast.setGravity(Gravity.TOP, 0, 220);
		       toast.show();  
			   clipboard.setPrimaryClip(clip);
	        }
	    });
		        
		     // Opens a small dialog with two choices: save writes the PDF and reports its folder,
		     // share reuses the file or creates it first.
		     buttonPdf.setOnClickListener(new OnClickListener() {
		    	  
		         @Override
		         public void onClick(View arg0) {
					    LayoutInflater factory = LayoutInflater.from(Web6_E.this);
					    final View view = factory.inflate(R.layout.condividi, null);
					    
					    Button enter1=view.findViewById(R.id.salvapdf);
					    Button enter2=view.findViewById(R.id.condividipdf);
					    AlertDialog.Builder builder = new AlertDialog.Builder(Web6_E.this);
					    builder.setTitle("Salva il File o Condividilo");
					    builder.setView(view);
					    builder.setCancelable(true);
					    final AlertDialog dialog = builder.create();
					    dialog.show();

					    enter1.setOnClickListener(new View.OnClickListener() {
					       @Override
					       public void onClick(View v) {
							   dialog.dismiss();
							   flagCondividi=false;
						       generatePDF();
					       }
					    });
			        
					    enter2.setOnClickListener(new View.OnClickListener() { 
					       @Override
					       public void onClick(View v) {
					    	   // The PDF is regenerated only when none exists for the current
					    	   // result; generatePDF then calls CondividiPDF itself because
					    	   // flagCondividi is set.
					    	   if(!FlagFilePDFcreato){
								   flagCondividi=true;
						    	   generatePDF();
					    	   }
					    	   else CondividiPDF();
					    	   dialog.dismiss();
					       }
					    });
		         }
		    });
		        
		     // Each change vibrates briefly, marks that editing has started and forces the text to
		     // upper case.
		     cartaCircolazione.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void afterTextChanged(Editable s) {
		          Vibrator vibrator = (Vibrator)getSystemService(android.content.Context.VIBRATOR_SERVICE);
				  vibrator.vibrate(12);
				  Avvio=true;
		              String tempo = s.toString();
		              // The cursor position is read before setText, which would otherwise move the
		              // cursor, and is restored afterwards.
		              int cursorPosition = cartaCircolazione.getSelectionStart();
		              if (!tempo.equals(tempo.toUpperCase())) {
		                  tempo = tempo.toUpperCase();
		                  // setText triggers this listener once more; the second pass finds the
		                  // text already in upper case and does not call setText again, so the
		                  // recursion stops after one level.
		                  cartaCircolazione.setText(tempo);
		              }
		              cartaCircolazione.setSelection(cursorPosition);
		        }
		        @Override
		        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}
		    });
		     
		        cartaCircolazione.setOnFocusChangeListener(new OnFocusChangeListener(){
		       	 @Override
		            public void onFocusChange(View v, boolean hasFocus) {
		                	
		                   // Losing focus switches the field to the inactive style and hides the
		                   // custom keyboard.
		                   if (!hasFocus) {
		                	   cartaCircolazione.setBackgroundResource(R.drawable.editlostfocus); 
		                	   cartaCircolazione.setTextColor(Color.WHITE); 
		                	   mCustomKeyboard.hideCustomKeyboard();
		                   }
		                   else{
		                	   cartaCircolazione.setBackgroundResource(R.drawable.editgotfocus); 
		                	   cartaCircolazione.setTextColor(Color.BLACK); 
		                	   // The search button is made non-focusable whenever the document
		                	   // field gains focus.
		                	   ricerca.setFocusable(false);
		                	   ricerca.setFocusableInTouchMode(false);
		                	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		                	   // The system soft keyboard is hidden so that only the custom
		                	   // keyboard is shown for this field.
		                	   imm.hideSoftInputFromWindow(cartaCircolazione.getWindowToken(), 0); 
		                	   mCustomKeyboard.showCustomKeyboard(cartaCircolazione);

		                   }
		                }
		            });          

		     statoEsteroTarga.setOnItemSelectedListener(new OnItemSelectedListener() {
		         @Override
		         public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		        	 // After a country is picked, focus returns to the document field, which
		        	 // brings the custom keyboard back.
		        	 cartaCircolazione.requestFocus();
		         }
		         @Override
		         public void onNothingSelected(AdapterView<?> arg0) {}
		     });
		        
	     statoEsteroTarga.setOnFocusChangeListener(new OnFocusChangeListener(){
	    	 @Override
	         public void onFocusChange(View v, boolean hasFocus) {
	             	
	                if (!hasFocus) {
	             	   statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus); 
	                }
	                else{
	             	   statoEsteroTarga.setBackgroundResource(R.drawable.editgotfocus); 
	             	   // Gaining focus opens the dropdown at once, so one tap both focuses and
	             	   // expands the spinner.
	             	   statoEsteroTarga.performClick();            	  
	                }
	             }
	         });            
	        
	     // Clears the previous result, the static list and reply state and the RicercaAvviata
	     // lock, then shows the empty form again with the first country selected.
	     nuovaRicerca.setOnClickListener(new OnClickListener(){
	       @Override
	       public void onClick(View v) {
	        	 IndiceSinonimi=false;
	        	 IndiceSinonimiValore="0";
	        	 TestoListaVeicoli="";
	        	 RicercaAvviata=false;
	        	 numeroTelaioEucaris="";
	        	 rispostaTotale="";
	        	 Risposta.setText("");
	        	 Risposta.setVisibility(View.GONE);
	        	 LinearLayout0.setVisibility(View.VISIBLE);
	        	 linearLayoutNuovaRicerca.setVisibility(View.GONE);
				 linearLayoutSimilitudine.setVisibility(View.GONE);
				 linearLayoutDati.setVisibility(View.GONE);
	        	 cartaCircolazione.setText("");
	        	 mCustomKeyboard.hideCustomKeyboard();
	        	 statoEsteroTarga.setSelection(0);
	        	 cartaCircolazione.requestFocus();
	       }
	     });

		 // Runs a search: it clears every per-search field and view, checks the credentials for
		 // the chosen mode, the document number and the country, and only then shows the progress
		 // dialog and starts the task. Each failed check shows a toast and returns before any
		 // network work.
		 ricerca.setOnClickListener(new OnClickListener(){
		       @Override
		       public void onClick(View v) {
		    	   FlagFilePDFcreato=false;
		    	   TentativiVisura=0;
		    	   ErroreMCTC1="";
		    	   testoEsportPDF="";
				   numeroTelaioEucaris="";
				   rispostaTotale="";
		    	   text1.setText("");
		    	   text2.setText("");
		    	   text3.setText("");
		    	   Risposta.setText("");
		    	   Risposta.setVisibility(View.GONE);

		    	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    	   mCustomKeyboard.hideCustomKeyboard(); 
		    	   // CheckC 1 needs the PATMOT username and password and CheckC 0 the INFOMOT
		    	   // ones; any other value skips both checks.
		    	   if(appGlobals.CheckC==1){
		    		   if(appGlobals.PuntiMatricola.equals("")|(appGlobals.PuntiPassword.equals(""))){
					   	   toast= Toast.makeText(getApplicationContext(), "Credenziali PATMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					   	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					   	   toast.show();
					   	   return;
		    		   }   
		    	   }
		    	   if(appGlobals.CheckC==0){
		    		   if(appGlobals.VisuraMatricola.equals("")|(appGlobals.VisuraPassword.equals(""))){
					   	   toast= Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					   	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					   	   toast.show();
					   	   return;
		    		   }   
		    	   }

		    	   if(cartaCircolazione.getText().toString().trim().equals("")){
		    		   toast= Toast.makeText(getApplicationContext(), "Inserire il numero della Carta di Circolazione", Toast.LENGTH_SHORT);
	    		   	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    		   	   toast.show();
	    		   	   cartaCircolazione.requestFocus();
	    		   	   return;
	    	   	   }
	    	   
		    	   // The code is taken by spinner position; an entry whose code is empty, such as
		    	   // a prompt row, stops the search with a request to choose a country.
		    	   appGlobals.CodiceStatoEstero=eucaris.EucarisCartCircCod[statoEsteroTarga.getSelectedItemPosition()];
	    	   
		    	   if(appGlobals.CodiceStatoEstero.equals("")){
		    	   toast= Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero Eucaris", Toast.LENGTH_SHORT);
		    	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    	   toast.show();
		    	   statoEsteroTarga.requestFocus();
		    	   return;
		    	   }
	    	   
		    	   cartaCircolazione1=cartaCircolazione.getText().toString().trim();
 		        
		    	   // The dialog stays open until ResultNotifier dismisses it, including across
		    	   // automatic retries.
		    	   pDialog1 = new ProgressDialog(Web6_E.this, R.style.CustomDialog);
		    	   pDialog1.setMessage("Attendere...");
		    	   pDialog1.setIndeterminate(false);
		    	   pDialog1.setCancelable(true);
		    	   pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		    	   pDialog1.show();
		        	
 	        	 	// Fine1 false marks a search in progress; Allarme starts false and is raised
 	        	 	// only by an expired registration date.
 	        	 	Fine1=false; 
 	        	 	Fine2=true; 
 	        	 	Allarme=false;

 	        	 	// Any task still running from an earlier search is cancelled so that two
 	        	 	// replies do not write into the same views.
 	        	 	if(A1!=null) A1.cancel(true);
 	        	 	A1 = new PortalRequestTask();
					// The thread-pool executor runs the task in parallel instead of queueing it
					// behind other AsyncTasks on the default serial executor.
					A1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	    	   
		       }
		     });
	 	   }   
	
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	      // Inflate the menu; this adds items to the action bar if it is present.
	      getMenuInflater().inflate(R.menu.menu_normale, menu);
	      return true;
	  }
	  
	  /**
	   * MENU_1 opens the settings screen and MENU_2 the info dialog; the method returns false in
	   * every case.
	   */
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      // Handle item selection
	      switch (item.getItemId()) {
	      
	          case R.id.MENU_1:
	        	  {
	              Intent i = new Intent(getApplicationContext(), Impostazioni.class);
	              startActivity(i);
	        	  break;
	        	  }
	        	  
	          case R.id.MENU_2:
	        	  {
	              InfoDialog infoDialog = new InfoDialog();
		          infoDialog.open(); 
		          break;
	        	  }
	      }
			return false;
	  }
	  
	/**
	 * One request attempt: doInBackground returns either the raw reply or a string starting with
	 * the ">GROSSO ERRORE<" marker, and onPostExecute on the UI thread turns it into the displayed
	 * result or a retry.
	 */
	public class PortalRequestTask extends AsyncTask<String ,Void ,String> { 
		/**
		 * Name of the credential set used, shown in the authentication error message.
		 */
		String CredenzialiTipo="";
		
		@Override
		protected void onPreExecute() {
	    }
		
		@Override
		protected String doInBackground(String... uri) {
			String SOAPRequestStart;
			if(appGlobals.CheckC==1) {
				CredenzialiTipo="PATMOT";
				SOAPRequestStart="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> "
										+"<soapenv:Header> "
										+"<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "  
										+"<wsse:Security soapenv:mustUnderstand=\"0\"> "
										+"<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> "											
										+"<wsse:Username>"+xmlEscape(appGlobals.PuntiMatricola)+"</wsse:Username> "
										+"<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+xmlEscape(appGlobals.PuntiPassword)+"</wsse:Password> "                                                         
										+"</wsse:UsernameToken> "                                           
										+"</wsse:Security> "
										+"</wsse:Security> "
										+"</soapenv:Header> "
										+"<soapenv:Body>";
			}
			else{
				CredenzialiTipo="Istituzionali MCTC (Infomot)";
				SOAPRequestStart="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> "
                  + "<soapenv:Header> "
                  + "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "  
                  + "<wsse:Security soapenv:mustUnderstand=\"0\"> "
                  + "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> "                                          
                  + "<wsse:Username>"+xmlEscape(appGlobals.VisuraMatricola)+"</wsse:Username> "
                  + "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+xmlEscape(appGlobals.VisuraPassword)+"</wsse:Password> "                                                         
                  + "</wsse:UsernameToken> "                                           
                  + "</wsse:Security> "
                  + "</wsse:Security> "
                  + "</soapenv:Header> "
                  + "<soapenv:Body>";												  
			}				  
			// The request body carries fixed header values and only two variable fields, the
			// selected country code and the escaped document number.
			String SOAPRequestBody="<inf:dettaglioVeicoloEsteroRequest> "
	                  + "<inf:login/> "
	                  + "<inf:ambitoVeicoloEsteroBase> "
	                    + "<inf:cartaCircolazione> "
	                      + "<inf:Header> "
	                      + "<inf:MessageID>f9598e2f-f50f-4981-a3c7-b9c6195f8a1b</inf:MessageID> "
	                      + "<inf:MessageVersion>1.0</inf:MessageVersion> "
	                      + "<inf:ServiceExecutionReason> "
	                      + "<inf:ServiceExecutionReasonCode>0</inf:ServiceExecutionReasonCode> "
	                      + "<inf:ServiceExecutionReasonDesc>NOT SPECIFIED</inf:ServiceExecutionReasonDesc> "
	                      + "</inf:ServiceExecutionReason> "
	                      + "<inf:RecipientCountry>I</inf:RecipientCountry> "
	                      + "<inf:SenderCountry>I</inf:SenderCountry> "
	                      + "<inf:SenderOrganisation> "
	                      + "<inf:SenderOrganisationCode>1</inf:SenderOrganisationCode> "
	                      + "<inf:SenderOrganisationDesc>Registration Office</inf:SenderOrganisationDesc> "
	                      + "</inf:SenderOrganisation> "
	                      + "<inf:SenderName>EUCADG01</inf:SenderName> "
	                      + "<inf:TimeStamp>2012-02-29T16:52:37.749+01:00</inf:TimeStamp> "
	                      + "<inf:TimeOut>0</inf:TimeOut> "
	                      + "</inf:Header> "
	                      + "<inf:Body> "
	                      + "<inf:Request> "
	                      + "<inf:VehCountryReq>"+appGlobals.CodiceStatoEstero+"</inf:VehCountryReq> "
	                      + "<inf:VehDocumentIdReq>"+xmlEscape(cartaCircolazione1)+"</inf:VehDocumentIdReq> "
	                      + "</inf:Request> "
	                      + "</inf:Body> "
	                      + "</inf:cartaCircolazione> "
	                    + "</inf:ambitoVeicoloEsteroBase> "
	                  +"<inf:pdf>false</inf:pdf> "
	              + "</inf:dettaglioVeicoloEsteroRequest> "
	              + "</soapenv:Body> "
	              + "</soapenv:Envelope>";
		      
		      	// The service address is not contacted from the device: it is packed with the SOAP
		      	// text into a "url=…&query=…" string, encrypted with the two global keys and sent
		      	// as the "dati" field to the relay script on appGlobals.IP_Server.
		      	String URL="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioVeicoloEsteroBase/dettaglioVeicoloEsteroBase.wsdl";
		      	String AltriDatiForm="";
		      	
			CredentialCipher credentialCipher = new CredentialCipher();
			try {
				AltriDatiForm="dati="+credentialCipher.encrypt(appGlobals.SECRET_KEY1, appGlobals.SECRET_KEY2, "url="+URL+"&"+"query="+(SOAPRequestStart+SOAPRequestBody));
			}
			catch(Exception ex){}             	 

              DefaultHttpClient httpclient = null;
              try{
				 String Server_URL="http://"+appGlobals.IP_Server+"/TargaPolice/index0.py";

				 HttpPost httppost2 = new HttpPost(Server_URL);
	              
				 HttpParams httpParams = new BasicHttpParams();
				 // Both the connect timeout and the read timeout are 30 seconds; a timeout raises
				 // an exception that becomes the error marker.
				 int timeoutSocket = 30000;
				 HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				 int timeoutConnection = 30000;
				 HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				 httpclient = new DefaultHttpClient(httpParams);
					  
                String xml="";
            	xml=AltriDatiForm;
                httppost2.setEntity(new ByteArrayEntity(xml.getBytes(StandardCharsets.UTF_8)));
                HttpResponse response = httpclient.execute(httppost2);
                HttpEntity entity = response.getEntity();
                // The reply body is read as UTF-8 and passed unchanged to onPostExecute.
                return EntityUtils.toString(entity, "UTF-8");				
              }
              catch(Exception ex){
            	  // Every failure, including timeouts, returns the marker string, which
            	  // onPostExecute treats as retryable.
            	  return ">GROSSO ERRORE< "+ex.toString();                                                    		
              }
              finally{
            	  // Shutting down the connection manager releases the connection whether the
            	  // request succeeded or not.
            	  if(httpclient!=null) httpclient.getConnectionManager().shutdown();
              }
			}

		@Override
	    protected void onPostExecute(String risposta) {
		    try {
		    	// The relay reply is URL-encoded, so it is decoded before any tag search;
		    	// URLDecoder also turns + into a space.
		    	risposta = URLDecoder.decode(risposta, "UTF-8");
		    }
		    catch (UnsupportedEncodingException e) {}   
		    rispostaTotale=risposta;

	    	Risposta.setBackgroundColor(00000000);
			Risposta.setVisibility(View.VISIBLE);
   
		if (risposta.indexOf(">GROSSO ERRORE<",0)>-1){
		     TentativiVisura++;
			 // TentativiVisura counts failures: after failures 1 to 4 a new task is started, and
			 // the fifth failure shows the unavailable message, so at most five attempts are made.
			 // Fine1 stays false during retries, so the progress dialog stays up.
			 if(TentativiVisura<5){
		     	 A1 = new PortalRequestTask();
				 A1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	    	   
			 }
			 else{
			      Risposta.append(Html.fromHtml("<small>Errore: <b>"+"<font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
				  Fine1=true;
		          ResultNotifier t1=new ResultNotifier();
					t1.open();
			 }
		     return;
		 }
		 if (risposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1){
		      Risposta.append(Html.fromHtml("<small>Errore: <b>"+"<font color=#FF0000>"+"Servizio non disponibile momentaneamente. Codice 999"+"<br>"));
			  Fine1=true;
	          ResultNotifier t1=new ResultNotifier();
				t1.open();
		     return;
		 }
		 // 23 is the length of the opening tag, so PosInizio points at the text inside it; the
		 // value is used only when the tag was found.
		 int PosInizio=risposta.indexOf("<inf:descrizioneErrore>")+23;
		 int PosFine=risposta.indexOf("</inf:descrizioneErrore>", PosInizio);
		 if(risposta.indexOf("<inf:descrizioneErrore>")>-1){
		     Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+risposta.substring(PosInizio, PosFine).toUpperCase().trim()+"<br>"));
			 Fine1=true;
	         ResultNotifier t1=new ResultNotifier();
			 t1.open();
		     return;
		     }			  
		 if(risposta.indexOf("faultcode",0)>-1){
			 // The fault is upper-cased and the xml:lang attribute endings are removed, so the
			 // fault string can be cut out whichever language attribute it carries.
			 risposta=risposta.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
			 risposta=risposta.replaceAll("XML:LANG=\"IT\">", "");
			 // 12 is the length of "<FAULTSTRING" without ">"; a missing tag gives 11, which fails
			 // the PosInizio>12 test. Any ">" left at the start is stripped by replaceFirst.
			 PosInizio=risposta.indexOf("<FAULTSTRING",0)+12;
			 PosFine=risposta.indexOf("</FAULTSTRING", PosInizio);
			 if((PosFine>PosInizio)&(PosInizio>12)){
				 // An authentication error gets a fixed message naming the credential set, instead
				 // of the raw fault text.
				 if(risposta.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1){ 
					 Risposta.append(Html.fromHtml("<small>Credenziali "+CredenzialiTipo+": "+"<font color=#FF0000>"+"errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate"+"<br>"));					
				 }
				 else Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+risposta.substring(PosInizio, PosFine).replaceFirst("^>", "").trim()+"<br>"));
			}
			else Risposta.append(Html.fromHtml("<small>"+"<font color=#FF0000>"+"Errore Server Ced Motorizzazione"+"<br>"));				 
			Fine1=true;
            ResultNotifier t1=new ResultNotifier();
			t1.open();
		    return;
		    }			  
		 
		 if(risposta.indexOf("non è momentaneamente disponibile",0)>-1){ 
			 Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
			 Fine1=true;
	         ResultNotifier t1=new ResultNotifier();
			 t1.open();
		     return;
		     }
		 // A missing tag gives -1+18 = 17, which the PosInizio>17 test rejects; a found tag
		 // produces a generic internal-error message.
		 PosInizio=risposta.indexOf("<inf:codiceErrore>",0)+18;
		 PosFine=risposta.indexOf("</inf:codiceErrore>", PosInizio);
		 if((PosFine>PosInizio)&(PosInizio>17)){ 
		 	  Risposta.append(Html.fromHtml("<small>" + "<b>" + "<font color=#FF0000>" + "Errore Interno Ced Motorizzazione" + "<br>"));
			  Fine1=true;
	          ResultNotifier t1=new ResultNotifier();
			  t1.open();
			  return;			  
		 }			  
		
		// Reaching this point means no error was found: Back is locked until a new search, and the
		// task counts as finished.
		RicercaAvviata=true; 
	    Fine1=true;
		Risposta.setVisibility(View.GONE);

		DateChecker datCal= new DateChecker();
		DateConverter myDateConverter = new DateConverter();	 
		 
		// Each listaSinonimiVeicoloEstero block becomes one VehicleItem; the list panel is then
		// shown and the method returns without building the detail view.
		if (risposta.indexOf("<inf:listaSinonimiVeicoloEstero>")>=0) {
			int okk1=contaParole("<inf:listaSinonimiVeicoloEstero>", risposta);
		    List<VehicleItem> vehicleList = new ArrayList<VehicleItem>();
			 
			if(okk1>0){
			rispostaSinonimia.setText(Html.fromHtml("<b><big>" + "<font color=#000000>" + "LISTA VEICOLI" + "</font>"));
			rispostaSinonimia.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));

				PosInizio=0;
				for(int riga=1;riga<okk1+1;riga++){
					// Adding 25, less than the 32-character opening tag, places the start inside
					// the current tag; the next loop's indexOf therefore finds the following
					// entry, and the extracted block just starts with a few tag characters that
					// the field searches ignore.
					PosInizio=risposta.indexOf("<inf:listaSinonimiVeicoloEstero>",PosInizio)+33-8;
					PosFine=risposta.indexOf("</inf:listaSinonimiVeicoloEstero>", PosInizio);
					String datiListaSinonimiVeicoliEstero="";
					if((PosInizio>=33-8)&(PosFine>PosInizio)) datiListaSinonimiVeicoliEstero=risposta.substring(PosInizio, PosFine).trim();

					int PI=0;
					String stato="";
					// Each field uses the same pattern: index plus tag length, then the closing
					// tag searched from there. A missing tag gives tag length minus one, which
					// fails the guard and leaves the field empty; for <inf:stato> that is 10,
					// below the required 11.
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:stato>")+11;	
					int PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:stato>", PI);
					if((PI>11)&(PF>PI)) stato=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();
					
					String primaParteTarga="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:primaParteTarga>")+21;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:primaParteTarga>", PI);
					if((PI>21)&(PF>PI)) primaParteTarga=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();
					
					String secondaParteTarga="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:secondaParteTarga>")+23;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:secondaParteTarga>", PI);
					if((PI>23)&(PF>PI)) secondaParteTarga=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();
				
					String terzaParteTarga="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:terzaParteTarga>")+21;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:terzaParteTarga>", PI);
					if((PI>21)&(PF>PI)) terzaParteTarga=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();

					String quartaParteTarga="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:quartaParteTarga>")+22;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:quartaParteTarga>", PI);
					if((PI>22)&(PF>PI)) quartaParteTarga=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();

					String telaio="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:telaio>")+12;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:telaio>", PI);
					if((PI>12)&(PF>PI)) telaio=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();
					
					String indiceSinonimia="";
					PI = datiListaSinonimiVeicoliEstero.indexOf("<inf:indiceListaSinonimia>")+26;	
					PF = datiListaSinonimiVeicoliEstero.indexOf("</inf:indiceListaSinonimia>", PI);
					if((PI>26)&(PF>PI)) indiceSinonimia=datiListaSinonimiVeicoliEstero.substring(PI, PF).trim();
						
					// The HTML summary numbers entries from 1 and lists only the fields that were
					// found; the synonymy index is highlighted.
					String SintesiVeicolo="<br>"+"<b>"+"<font color=#808000>"+"Veicolo n°"+riga+"</font>";
					if (stato!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Stato: " + "<b>" +stato+"</b>";
					if (primaParteTarga!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Prima Parte Targa: " + "<b>" +primaParteTarga+"</b>";
					if (secondaParteTarga!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Seconda Parte Targa: " + "<b>" +secondaParteTarga+"</b>";
					if (terzaParteTarga!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Terza Parte Targa: " + "<b>" + terzaParteTarga+"</b>";
					if (quartaParteTarga!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Quarta Parte Targa: " + "<b>" + quartaParteTarga+"</b>";
					if (telaio!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "</b>" + "Telaio: " + "<b>" + telaio+"</b>";
					if (indiceSinonimia!="")  SintesiVeicolo=SintesiVeicolo+"<br>" + "<b>" +"<font color=#FFA500>"+ "Indice Lista Sinonimia: " + indiceSinonimia+"</font>"+"</b>";
					
					// The item keeps both the summary and the bare index; the summary is also
					// appended to the static list text that the detail view repeats later.
					VehicleItem vehicleItem = new VehicleItem(SintesiVeicolo, indiceSinonimia);
					vehicleList.add(vehicleItem);	
					TestoListaVeicoli+=SintesiVeicolo;
				}
				// The adapter gets a fresh list on each reply, which replaces any earlier one.
				adapterListView = new VehicleListAdapter(Web6_E.this, R.layout.custom_listview_eucaris, vehicleList);
				listView.setAdapter(adapterListView);

				IndiceSinonimi=true;
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutSimilitudine.setVisibility(View.VISIBLE);
				linearLayoutDati.setVisibility(View.GONE);
				ResultNotifier t1=new ResultNotifier();
				t1.open();
				return;				
			}	
		}	
			// Detail branch: it is reached when the reply has no synonym list, and it shows only
			// the data panel.
			linearLayoutNuovaRicerca.setVisibility(View.GONE);
			linearLayoutSimilitudine.setVisibility(View.GONE);
			LinearLayout0.setVisibility(View.GONE);
			linearLayoutDati.setVisibility(View.VISIBLE);
	        // When a list was shown earlier in this session, the detail view and the PDF start
	        // with that list and a heading carrying IndiceSinonimiValore.
	        if (!TestoListaVeicoli.equals("")){
				   text1.setVisibility(View.VISIBLE);
				   text2.setVisibility(View.VISIBLE);
				   text1.append(Html.fromHtml(TestoListaVeicoli+"<br><br><br>"));
				   testoEsportPDF+=TestoListaVeicoli+"<br><br><br>";
				   text2.append(Html.fromHtml("<big><b>"+"<font color=#000000>"+"DETTAGLI INDICE SINONIMIA="+IndiceSinonimiValore+"</font>"));
				   testoEsportPDF+="<br><br>"+"<font size 4 color=#FFA500>"+"DETTAGLI INDICE SINONIMIA="+IndiceSinonimiValore+"</font><br>";
				   text2.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));
			}
	        else{
			   text2.append(Html.fromHtml("<big><b>"+"<font color=#000000>"+"DETTAGLI"+"</font>"));
			   text2.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));
	        }

			// The block keeps its opening tag because no offset is added; PI>=17 requires the
			// 17-character tag to be found at or after index 17, and the inner lookups work the
			// same with or without the tag.
			int PI = risposta.indexOf("<inf:datiVeicolo>");	
			int PF = risposta.indexOf("</inf:datiVeicolo>", PI);
			String DatiVeicolo="";
			if((PI>=17)&(PF>PI)) DatiVeicolo=risposta.substring(PI, PF).trim();
			 if (DatiVeicolo!=""){
				
				 PI = DatiVeicolo.indexOf("<inf:telaio>")+12;	
				 PF = DatiVeicolo.indexOf("</inf:telaio>", PI);
				 String telaio="";
				 if((PI>12)&(PF>PI)) telaio=DatiVeicolo.substring(PI, PF).trim();
				 
				 PI = DatiVeicolo.indexOf("<inf:primaParteTarga>")+21;	
				 PF = DatiVeicolo.indexOf("</inf:primaParteTarga>", PI);
				 String primaParteTarga="";
				 if((PI>21)&(PF>PI)) primaParteTarga=DatiVeicolo.substring(PI, PF).trim();
		
				 PI = DatiVeicolo.indexOf("<inf:secondaParteTarga>")+23;	
				 PF = DatiVeicolo.indexOf("</inf:secondaParteTarga>", PI);
				 String secondaParteTarga="";
				 if((PI>23)&(PF>PI)) secondaParteTarga=DatiVeicolo.substring(PI, PF).trim();
				 
				 PI = DatiVeicolo.indexOf("<inf:terzaParteTarga>")+21;	
				 PF = DatiVeicolo.indexOf("</inf:terzaParteTarga>", PI);
				 String terzaParteTarga="";
				 if((PI>21)&(PF>PI)) terzaParteTarga=DatiVeicolo.substring(PI, PF).trim();
	
				 PI = DatiVeicolo.indexOf("<inf:quartaParteTarga>")+22;	
				 PF = DatiVeicolo.indexOf("</inf:quartaParteTarga>", PI);
				 String quartaParteTarga="";
				 if((PI>22)&(PF>PI)) quartaParteTarga=DatiVeicolo.substring(PI, PF).trim();
			
					// Every vehicle field goes twice: as formatted HTML into text3 and as plainer
					// HTML into testoEsportPDF, so screen and PDF show the same fields.
					text3.append(Html.fromHtml("<br>"+"<b>"+"<big>"+"<font color=#808000>"+"DATI VEICOLO"+"</font>"));
				    testoEsportPDF+="<br><br>"+"<font size 4 color=#808000>"+"DATI VEICOLO"+"</font>";

					if (telaio!="") {
						text3.append(Html.fromHtml("<br>"+"Telaio: "+"<b>"+telaio));
					    testoEsportPDF+="<br>"+"Telaio: "+telaio;
					}
					if (primaParteTarga!="") {
						text3.append(Html.fromHtml("<br>"+"Prima Parte Targa: "+"<b>"+primaParteTarga));
					    testoEsportPDF+="<br>"+"Prima Parte Targa: "+primaParteTarga;				        
					}
					if (secondaParteTarga!="") {
						text3.append(Html.fromHtml("<br>"+"Seconda Parte Targa: "+"<b>"+secondaParteTarga));
					    testoEsportPDF+="<br>"+"Seconda Parte Targa: "+secondaParteTarga;				        
					}
					if (terzaParteTarga!="") {
						text3.append(Html.fromHtml("<br>"+"Terza Parte Targa: "+"<b>"+terzaParteTarga));
					    testoEsportPDF+="<br>"+"Terza Parte Targa: "+terzaParteTarga;				        
					}
					if (quartaParteTarga!="") {
						text3.append(Html.fromHtml("<br>"+"Quarta Parte Targa: "+"<b>"+quartaParteTarga));
					    testoEsportPDF+="<br>"+"Quarta Parte Targa: "+quartaParteTarga;				        
					}
					testoEsportPDF+="<br>";
			 }
			 PI = risposta.indexOf("<inf:datiOmologazione>");	
			 PF = risposta.indexOf("</inf:datiOmologazione>", PI);
			 String DatiOmolog="";
			 // Same extraction as for the vehicle block, with 22 as the length of the approval
			 // block's opening tag.
			 if((PI>=22)&(PF>PI)) DatiOmolog=risposta.substring(PI, PF).trim();
	
			 if (DatiOmolog!=""){

				 PI = DatiOmolog.indexOf("<inf:costruttore>")+17;	
				 PF = DatiOmolog.indexOf("</inf:costruttore>", PI);
				 String costruttore="";
				 if((PI>17)&(PF>PI)) costruttore=DatiOmolog.substring(PI, PF).trim();
				 
				 PI = DatiOmolog.indexOf("<inf:variante>")+14;	
				 PF = DatiOmolog.indexOf("</inf:variante>", PI);
				 String variante="";
				 if((PI> 14)&(PF>PI)) variante=DatiOmolog.substring(PI, PF).trim();
			
				 PI = DatiOmolog.indexOf("<inf:versioneVeicolo>")+21;	
				 PF = DatiOmolog.indexOf("</inf:versioneVeicolo>", PI);
				 String versioneVeicolo="";
				 if((PI>21)&(PF>PI)) versioneVeicolo=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:omologazione>")+18;	
				 PF = DatiOmolog.indexOf("</inf:omologazione>", PI);
				 String omologazione="";
				 if((PI>18)&(PF>PI)) omologazione=DatiOmolog.substring(PI, PF).trim();
	
				 PI = DatiOmolog.indexOf("<inf:denominazioneCommerciale>")+30;	
				 PF = DatiOmolog.indexOf("</inf:denominazioneCommerciale>", PI);
				 String denominazioneCommerciale="";
				 if((PI>30)&(PF>PI)) denominazioneCommerciale=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:categoria>")+15;	
				 PF = DatiOmolog.indexOf("</inf:categoria>", PI);
				 String categoria="";
				 if((PI>15)&(PF>PI)) categoria=DatiOmolog.substring(PI, PF).trim();
	
				 PI = DatiOmolog.indexOf("<inf:dataPrimaRegistrazione>")+28;	
				 PF = DatiOmolog.indexOf("</inf:dataPrimaRegistrazione>", PI);
				 String dataPrimaRegistrazione="";
				 // The three registration dates are passed through DateConverter.SistemaData
				 // before being shown.
				 if((PI>28)&(PF>PI)) dataPrimaRegistrazione=myDateConverter.SistemaData(DatiOmolog.substring(PI, PF).trim());
				 
				 PI = DatiOmolog.indexOf("<inf:dataPrimaRegistrazioneStato>")+33;	
				 PF = DatiOmolog.indexOf("</inf:dataPrimaRegistrazioneStato>", PI);
				 String dataPrimaRegistrazioneStato="";
				 if((PI>33)&(PF>PI)) dataPrimaRegistrazioneStato=myDateConverter.SistemaData(DatiOmolog.substring(PI, PF).trim());

				 PI = DatiOmolog.indexOf("<inf:dataFineRegistrazioneStato>")+32;	
				 PF = DatiOmolog.indexOf("</inf:dataFineRegistrazioneStato>", PI);
				 String dataFineRegistrazioneStato="";
				 if((PI>32)&(PF>PI)) dataFineRegistrazioneStato=myDateConverter.SistemaData(DatiOmolog.substring(PI, PF).trim());
				  				 				 
				 PI = DatiOmolog.indexOf("<inf:codiceColore>")+18;	
				 PF = DatiOmolog.indexOf("</inf:codiceColore>", PI);
				 String codiceColore="";
				 if((PI>18)&(PF>PI)) codiceColore=DatiOmolog.substring(PI, PF).trim();
				 
				 PI = DatiOmolog.indexOf("<inf:descColore>")+16;	
				 PF = DatiOmolog.indexOf("</inf:descColore>", PI);
				 String descColore="";
				 if((PI>16)&(PF>PI)) descColore=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:codAlimentazione>")+22;	
				 PF = DatiOmolog.indexOf("</inf:codAlimentazione>", PI);
				 String codAlimentazione="";
				 if((PI>22)&(PF>PI)) codAlimentazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:descAlimentazione>")+23;	
				 PF = DatiOmolog.indexOf("</inf:descAlimentazione>", PI);
				 String descAlimentazione="";
				 if((PI>23)&(PF>PI)) descAlimentazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:codiceSegnalazione>")+24;	
				 PF = DatiOmolog.indexOf("</inf:codiceSegnalazione>", PI);
				 String codiceSegnalazione="";
				 if((PI>24)&(PF>PI)) codiceSegnalazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:descSegnalazione>")+22;	
				 PF = DatiOmolog.indexOf("</inf:descSegnalazione>", PI);
				 String descSegnalazione="";
				 if((PI>22)&(PF>PI)) descSegnalazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:cilindrata>")+16;	
				 PF = DatiOmolog.indexOf("</inf:cilindrata>", PI);
				 String cilindrata="";
				 if((PI>16)&(PF>PI)) cilindrata=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:potenzaMax>")+16;	
				 PF = DatiOmolog.indexOf("</inf:potenzaMax>", PI);
				 String potenzaMax="";
				 if((PI> 16)&(PF>PI)) potenzaMax=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:identificativoMotore>")+26;	
				 PF = DatiOmolog.indexOf("</inf:identificativoMotore>", PI);
				 String identificativoMotore="";
				 if((PI>26)&(PF>PI)) identificativoMotore=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:velocitaMax>")+17;	
				 PF = DatiOmolog.indexOf("</inf:velocitaMax>", PI);
				 String velocitaMax="";
				 if((PI>17)&(PF>PI)) velocitaMax=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:rapportoPotenzaMassa>")+26;	
				 PF = DatiOmolog.indexOf("</inf:rapportoPotenzaMassa>", PI);
				 String rapportoPotenzaMassa="";
				 if((PI>26)&(PF>PI)) rapportoPotenzaMassa=DatiOmolog.substring(PI, PF).trim();
				 
				 PI = DatiOmolog.indexOf("<inf:postiASedere>")+18;	
				 PF = DatiOmolog.indexOf("</inf:postiASedere>", PI);
				 String postiASedere="";
				 if((PI>18)&(PF>PI)) postiASedere=DatiOmolog.substring(PI, PF).trim();
				 PI = DatiOmolog.indexOf("<inf:postiInPiedi>")+18;	
				 PF = DatiOmolog.indexOf("</inf:postiInPiedi>", PI);
				 String postiInPiedi="";
				 if((PI>18)&(PF>PI)) postiInPiedi=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:massaMaxTecnicamente>")+26;	
				 PF = DatiOmolog.indexOf("</inf:massaMaxTecnicamente>", PI);
				 String massaMaxTecnicamente="";
				 if((PI>26)&(PF>PI)) massaMaxTecnicamente=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:codiceTipoAnnotazione>")+27;	
				 PF = DatiOmolog.indexOf("</inf:codiceTipoAnnotazione>", PI);
				 String codiceTipoAnnotazione="";
				 if((PI>27)&(PF>PI)) codiceTipoAnnotazione=DatiOmolog.substring(PI, PF).trim();
				 
				 PI = DatiOmolog.indexOf("<inf:descTipoAnnotazione>")+25;	
				 PF = DatiOmolog.indexOf("</inf:descTipoAnnotazione>", PI);
				 String descTipoAnnotazione="";
				 if((PI>25)&(PF>PI)) descTipoAnnotazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:codiceAnnotazione>")+23;	
				 PF = DatiOmolog.indexOf("</inf:codiceAnnotazione>", PI);
				 String codiceAnnotazione="";
				 if((PI> 23)&(PF>PI)) codiceAnnotazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:descAnnotazione>")+21;	
				 PF = DatiOmolog.indexOf("</inf:descAnnotazione>", PI);
				 String descAnnotazione="";
				 if((PI> 21)&(PF>PI)) descAnnotazione=DatiOmolog.substring(PI, PF).trim();

				 PI = DatiOmolog.indexOf("<inf:numSeqAnnotazione>")+23;	
				 PF = DatiOmolog.indexOf("</inf:numSeqAnnotazione>", PI);
				 String numSeqAnnotazione="";
				 if((PI> 23)&(PF>PI)) numSeqAnnotazione=DatiOmolog.substring(PI, PF).trim();
				 
					String colore="<b>"+"<font color=#00C000>";

					// The end-of-registration date is shown in green when DataMaggioreUgualeOggi
					// returns true; otherwise it is red and Allarme is raised for ResultNotifier.
					if (datCal.DataMaggioreUgualeOggi(dataFineRegistrazioneStato)){
						 colore="<b>"+"<font color=#00C000>";
					}
					else{
						colore="<b>"+"<font color=#FF0000>";
					     Allarme=true;
					}
				    
				    text3.append(Html.fromHtml("<br><br>"+"<b>"+"<big>"+"<font color=#808000>"+"DATI TECNICI VEICOLO"+"</font>"));
				    testoEsportPDF+="<br><br>"+"<font size 4 color=#808000>"+"DATI TECNICI VEICOLO"+"</font>";
										       
					if (costruttore!="") {
						text3.append(Html.fromHtml("<br>"+"Costruttore: "+"<b>"+costruttore));
					    testoEsportPDF+="<br>"+"Costruttore: "+costruttore;
					}
					if (variante!="") {
						text3.append(Html.fromHtml("<br>"+"Variante: "+"<b>"+variante));
					    testoEsportPDF+="<br>"+"Variante: "+variante;
					}
					if (versioneVeicolo!="") {
						text3.append(Html.fromHtml("<br>"+"Versione Veicolo: "+"<b>"+versioneVeicolo));
					    testoEsportPDF+="<br>"+"Versione Veicolo: "+versioneVeicolo;
					}
					if (omologazione!="") {
						text3.append(Html.fromHtml("<br>"+"Omologazione: "+"<b>"+omologazione));
					    testoEsportPDF+="<br>"+"Omologazione: "+omologazione;
					}
					if (denominazioneCommerciale!="") {
						text3.append(Html.fromHtml("<br>"+"Denominazione Commerciale: "+"<b>"+denominazioneCommerciale));
					    testoEsportPDF+="<br>"+"Denominazione Commerciale: "+denominazioneCommerciale;
					}
					if (categoria!="") {
						text3.append(Html.fromHtml("<br>"+"Categoria: "+"<b>"+categoria));
					    testoEsportPDF+="<br>"+"Categoria: "+categoria;
					}
					if (dataPrimaRegistrazione!="") {
						text3.append(Html.fromHtml("<br>"+"Data Prima Immatricolazione: "+"<b>"+dataPrimaRegistrazione));
					    testoEsportPDF+="<br>"+"Data Prima Immatricolazione: "+dataPrimaRegistrazione;
					}
					if (dataPrimaRegistrazioneStato!="") {
						text3.append(Html.fromHtml("<br>"+"Data Prima Registrazione Stato: "+"<b>"+dataPrimaRegistrazioneStato));
					    testoEsportPDF+="<br>"+"Data Prima Registrazione Stato: "+dataPrimaRegistrazioneStato;				 
					}
					if (dataFineRegistrazioneStato!="") {
						text3.append(Html.fromHtml("<br>"+"Data Fine Registrazione Stato: "+"<b>"+colore+dataFineRegistrazioneStato));
					    // The PDF line keeps the colour markup and closes the font tag, so the red
					    // or green colour also appears in the PDF.
					    testoEsportPDF+="<br>"+"Data Fine Registrazione Stato: "+colore+dataFineRegistrazioneStato+"</font>";					 
					}
					if (descSegnalazione!="") {
						text3.append(Html.fromHtml("<br>"+"Descrizione Segnalazione: "+"<b>"+descSegnalazione));
					    testoEsportPDF+="<br>"+"Descrizione Segnalazione: "+descSegnalazione;				 
					}
					if (codiceSegnalazione!="") {
						text3.append(Html.fromHtml("<br>"+"Codice Segnalazione: "+"<b>"+codiceSegnalazione));
					    testoEsportPDF+="<br>"+"Codice Segnalazione: "+codiceSegnalazione;				 
					}
					if (cilindrata!="") {
						text3.append(Html.fromHtml("<br>"+"Cilindrata: "+"<b>"+cilindrata));
					    testoEsportPDF+="<br>"+"Cilindrata: "+cilindrata;
					}
					if (potenzaMax!="") {
						text3.append(Html.fromHtml("<br>"+"Potenza Max: "+"<b>"+potenzaMax));
					    testoEsportPDF+="<br>"+"Potenza Max: "+potenzaMax;
					}
					if (velocitaMax!="") {
						text3.append(Html.fromHtml("<br>"+"Velocità Max: "+"<b>"+velocitaMax));
					    testoEsportPDF+="<br>"+"Velocità Max: "+velocitaMax;				        
					}
					if (rapportoPotenzaMassa!="") {
						text3.append(Html.fromHtml("<br>"+"Rapporto Potenza Massa: "+"<b>"+rapportoPotenzaMassa));
					    testoEsportPDF+="<br>"+"Rapporto Potenza Massa: "+rapportoPotenzaMassa;
					}
					if (postiASedere!="") {
						text3.append(Html.fromHtml("<br>"+"Posti a Sedere: "+"<b>"+postiASedere));
					    testoEsportPDF+="<br>"+"Posti a Sedere: "+postiASedere;
					}
					if (postiInPiedi!="") {
						text3.append(Html.fromHtml("<br>"+"Posti in Piedi: "+"<b>"+postiInPiedi));
					    testoEsportPDF+="<br>"+"Posti in Piedi: "+postiInPiedi;
					}
					if (massaMaxTecnicamente!="") {
						text3.append(Html.fromHtml("<br>"+"Massa Max Tecnicamente: "+"<b>"+massaMaxTecnicamente));
					    testoEsportPDF+="<br>"+"Massa Max Tecnicamente: "+massaMaxTecnicamente;				 
					}
					if (descAlimentazione!="") {
						text3.append(Html.fromHtml("<br>"+"Alimentazione: "+"<b>"+descAlimentazione));
					    testoEsportPDF+="<br>"+"Alimentazione: "+descAlimentazione;				 
					}
					if (codAlimentazione!="") {
						text3.append(Html.fromHtml("<br>"+"Codice Alimentazione: "+"<b>"+codAlimentazione));					    
					    testoEsportPDF+="<br>"+"Codice Alimentazione: "+codAlimentazione;					    				 
					}
					if (identificativoMotore!="") {
						text3.append(Html.fromHtml("<br>"+"Identificativo Motore: "+"<b>"+identificativoMotore));
					    testoEsportPDF+="<br>"+"Identificativo Motore: "+identificativoMotore;				 
					}			
					if (descColore!="") {
						text3.append(Html.fromHtml("<br>"+"Descrizione Colore: "+"<b>"+descColore));	
					    testoEsportPDF+="<br>"+"Descrizione Colore: "+descColore;				 
					}			
					if (codiceColore!="") {
						text3.append(Html.fromHtml("<br>"+"Codice Colore: "+"<b>"+codiceColore));		
					    testoEsportPDF+="<br>"+"Codice Colore: "+codiceColore;				 
					}			
					// The annotations heading is added only when an annotation type description is
					// present.
					if (descTipoAnnotazione!="") {
						text3.append(Html.fromHtml("<br><br>"+"<b>"+"<big>"+"<font color=#808000>"+"ANNOTAZIONI"+"</font>"));
						testoEsportPDF+="<br><br>"+"<font size 4 color=#808000>"+"ANNOTAZIONI"+"</font>";
					}					 
					if (codiceTipoAnnotazione!="") {
						text3.append(Html.fromHtml("<br>"+"Codice Tipo Annotazione: "+"<b>"+codiceTipoAnnotazione));		
					    testoEsportPDF+="<br>"+"Codice Tipo Annotazione: "+codiceTipoAnnotazione;				 
					}
					if (descTipoAnnotazione!="") {
						text3.append(Html.fromHtml("<br>"+"Desc Tipo Annotazione: "+"<b>"+descTipoAnnotazione));		
					    testoEsportPDF+="<br>"+"Desc Tipo Annotazione: "+descTipoAnnotazione;				 
					}
					if (codiceAnnotazione!="") {
						text3.append(Html.fromHtml("<br>"+"Codice Annotazione: "+"<b>"+codiceAnnotazione));		
					    testoEsportPDF+="<br>"+"Codice Annotazione: "+codiceAnnotazione;				 
					}
					if (descAnnotazione!="") {
						text3.append(Html.fromHtml("<br>"+"Desc Annotazione: "+"<b>"+descAnnotazione));		
					    testoEsportPDF+="<br>"+"Desc Annotazione: "+descAnnotazione;				 
					}
					if (numSeqAnnotazione!="") {
						text3.append(Html.fromHtml("<br>"+"Num Seq Annotazione: "+"<b>"+numSeqAnnotazione));	
					    testoEsportPDF+="<br>"+"Num Seq Annotazione: "+numSeqAnnotazione;				 
					}			
			      testoEsportPDF+="<br>";
			  }
			  // The country fields are searched in the whole reply, not inside a data block; 33,
			  // 13, 24 and 21 are the lengths of their opening tags.
			  PI = risposta.indexOf("<inf:descrizioneStatoProvenienza>",0)+33;	
			  PF = risposta.indexOf("</inf:descrizioneStatoProvenienza>", PI);
			  String descrizioneStatoProvenienza="";
			  if((PI>33)&(PF>PI)) descrizioneStatoProvenienza=risposta.substring(PI, PF).trim();
	
			  PI = risposta.indexOf("<inf:idStato>")+13;	
			  PF = risposta.indexOf("</inf:idStato>", PI);
			  String idStato="";
			  if((PI>13)&(PF>PI)) idStato=risposta.substring(PI, PF).trim();

			  PI = risposta.indexOf("<inf:idStatoProvenienza>")+24;	
			  PF = risposta.indexOf("</inf:idStatoProvenienza>", PI);
			  String idStatoProvenienza="";
			  if((PI>24)&(PF>PI)) idStatoProvenienza=risposta.substring(PI, PF).trim();

			  PI = risposta.indexOf("<inf:indiceSinonimia>")+21;	
			  PF = risposta.indexOf("</inf:indiceSinonimia>", PI);
			  String indiceSinonimia="";
			  if((PI>21)&(PF>PI)) indiceSinonimia=risposta.substring(PI, PF).trim();
				 										
				// The country heading and its description share one condition, so the heading
				// never appears without that line.
				if (descrizioneStatoProvenienza!=""){
					text3.append(Html.fromHtml("<br><br>"+"<b>"+"<big>"+"<font color=#808000>"+"STATO ESTERO"+"</font>"));
					testoEsportPDF+="<br><br>"+"<font size 4 color=#808000>"+"STATO ESTERO"+"</font>";
				}			
				if (descrizioneStatoProvenienza!=""){
					text3.append(Html.fromHtml("<br>"+"Descrizione Stato Provenienza: "+"<b>"+descrizioneStatoProvenienza));					
				    testoEsportPDF+="<br>"+"Descrizione Stato Provenienza: "+descrizioneStatoProvenienza;				 
				}			
				if (idStato!=""){
					text3.append(Html.fromHtml("<br>"+"ID Stato: "+"<b>"+idStato));
				    testoEsportPDF+="<br>"+"ID Stato: "+idStato;				 
				}			
				if (idStatoProvenienza!=""){
					text3.append(Html.fromHtml("<br>"+"ID Stato Provenienza: "+"<b>"+idStatoProvenienza));	
				    testoEsportPDF+="<br>"+"ID Stato Provenienza: "+idStatoProvenienza;				 
				}			
				// Focus moves to the details heading before the notifier closes the progress
				// dialog.
				text2.requestFocus();
		        ResultNotifier t1=new ResultNotifier();
				t1.open();
		}
	}

		  /**
		   * Ends a search in the UI. When Fine1 and Fine2 are both true it dismisses the progress
		   * dialog, inside a try because it may already be gone, and shows the message view only
		   * if it holds text. If Allarme is set, it plays the alert sound and vibrates for one
		   * second, each only when its global setting allows.
		   */
		  public class ResultNotifier{
			   
			      public void open(){
					if((Fine1 & Fine2)==true){
						  try{pDialog1.dismiss();}catch(Exception e){}
					      if(Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE);
							else Risposta.setVisibility(View.VISIBLE);
					      if((Allarme==true)&(appGlobals.CntrSuona==true)){
					    	  MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.alert);
					    	  // The player frees itself when playback ends, because no other
					    	  // reference to it is kept.
					    	  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					    		  @Override
					    		  public void onCompletion(MediaPlayer m){ m.release(); }
					    	  });
					    	  mp.start();
					      }
					      if((Allarme==true)&(appGlobals.CntrVibra==true)) ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(1000);				      
					}
				}
			   }

			/**
			 * Row data for the synonym list: test1 is the HTML summary and test2 the synonymy
			 * index.
			 */
			public class VehicleItem {
				private String test1;
				private String test2;

				public VehicleItem(String test1,String test2) {
					this.test1 = test1;
					this.test2 = test2;
				}

				public String getTest1() {
					return test1;
				}
				public String getTest2() {
					return test2;
				}
			}

			/**
			 * Binds VehicleItem rows to the layout given at construction, reusing convertView when
			 * the list recycles a row.
			 */
			public class VehicleListAdapter extends ArrayAdapter<VehicleItem> {
				private int layoutResource;
				public VehicleListAdapter(Context context, int layoutResource, List<VehicleItem> vehicleLists) {
				    super(context, layoutResource, vehicleLists);
				    this.layoutResource = layoutResource;
				}
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
				    View view;
				    
				    if (convertView == null) {
				        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				        view = layoutInflater.inflate(layoutResource, null);
				    } else {
				        view = convertView;
				    }

				    VehicleItem vehicleLists = getItem(position);

				    // Both texts are rendered as HTML into listaTotale and indiceIDsinonimia; a
				    // view missing from the layout is simply skipped.
				    if (vehicleLists != null) {
				        TextView testo1 = view.findViewById(R.id.listaTotale);
				        TextView testo2 = view.findViewById(R.id.indiceIDsinonimia);

				        if (testo1 != null) {
				        	testo1.setText(Html.fromHtml(vehicleLists.getTest1()));
				        }
				        if (testo2 != null) {
				        	testo2.setText(Html.fromHtml(vehicleLists.getTest2()));
				        }
				    }
				    return view;
				}
			}

	  /**
	   * Shows the about dialog with the app logo, a description, the version name and a tappable
	   * contact email.
	   */
	  public class InfoDialog{
		   
		      public void open(){
		    	  // custom dialog
		    	  final Dialog dialog = new Dialog(context);
		    	  dialog.setContentView(R.layout.info);
		    	  dialog.setTitle(Html.fromHtml("<big><big>"+"<b>"+"Targ@police"+"<br><br>"));

		    	  // versionName stays empty if the package lookup fails, so the dialog still
		    	  // opens.
		    	  String versionName ="";
		    	  try{
		    	  PackageManager manager = Web6_E.this.getPackageManager();
		    	  PackageInfo info = manager.getPackageInfo(Web6_E.this.getPackageName(), 0);
		    	   versionName = info.versionName;
		    	  }
		    	  catch (PackageManager.NameNotFoundException e) {
		    	      e.printStackTrace();
		    	  }

		    	  TextView text = dialog.findViewById(R.id.text);
		    	  text.setText(Html.fromHtml("<big><b>"+"App"+"</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti"+"<br>"+"<br>"));
		    	  text.append(Html.fromHtml("Versione: " +versionName+"<br><br>"));
		    	  text.append(Html.fromHtml("Copyright ©2023 Example Srl" +"<br><br>"));
		    	  text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Paolo Verdi</font>"+"<br><br>"));
		    	  text.append(Html.fromHtml("email: <br><b><font color=#0071C0>info@app.example</font>"+"<br>"));

		    	  // Linkify turns email addresses already in the text into tappable links.
		    	  Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

		    	  ImageView image = dialog.findViewById(R.id.image);
		    	  image.setImageResource(R.mipmap.logo);
		    	  // if button is clicked, close the custom dialog
		    	   Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
		    	   dialogButton.setOnClickListener(new OnClickListener(){
		    	    @Override
		    	    public void onClick(View v) {
		    	      dialog.dismiss();
		    	    }
		    	    });
		    	 dialog.show();
		      }
		   }

  }

/*
 * Looks up the ownership history of an Italian agricultural vehicle by plate and shows it on
 * screen, with options to copy it, save it as a PDF or share the PDF. The search button runs
 * SearchStarter, which checks the input and starts a SearchTask. The task builds a SOAP request,
 * encrypts it and posts it to a configured relay server. onPostExecute sorts the reply into error
 * kinds or a success, and on success fills two outputs in step: the on-screen text field and the
 * HTML string that generatePDF later renders. ResultHandler closes the progress dialog and plays
 * the optional alerts at the end of every path.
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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Screen that holds the form widgets and the per-search state shared by the inner classes, the
 * background task and the PDF methods.
 */
public class Web_12_B extends Activity {
	
	/**
	 * Custom on-screen keyboard for the plate field; the focus and back-button handlers show or
	 * hide it instead of the system keyboard.
	 */
	CustomKeyboard mCustomKeyboard;
	
	Toast toast;
	ProgressDialog pDialog1;
	/**
	 * The search task in flight. A new search cancels it first, and AsyncTask then calls
	 * onCancelled instead of onPostExecute, so a stale reply is never appended to the new results.
	 */
	SearchTask taskCerca;
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	
	Button Ricerca,ExportPdf,buttonCopia;
	TextView Risposta;
	EditText targa,rispostaTotale1; 
	Spinner tipoRichiesta,tipoVeicolo;
    
    String TXTtipoVeicolo="";
	/**
	 * ErroreMCTC1 and rispostaTotale1HTML are reset at the start of each search.
	 * rispostaTotale1HTML collects the same fields as the on-screen text as an HTML string, and
	 * generatePDF renders it.
	 */
	String ErroreMCTC1 ,rispostaTotale1HTML ;
	/**
	 * Becomes true on the first edit of the plate field; until then the back button closes the
	 * screen without checking the custom keyboard.
	 */
	Boolean Avvio=false;
	
	/**
	 * Only flagCondividi has an initial value. Allarme and FlagFilePDFcreato are assigned at the
	 * start of each search, before the result handler or the PDF buttons (hidden until a success)
	 * read them.
	 */
	Boolean Allarme,FlagFilePDFcreato,flagCondividi=false;
	/**
	 * Used where a Context is needed from inside inner or anonymous classes, such as the info
	 * dialog and the FileProvider lookup.
	 */
	final Context context=this;
	/**
	 * Counts failed transport attempts for the current search; reset to 0 by SearchStarter.open
	 * and incremented in onPostExecute before each retry.
	 */
	int TentativiVisura;  //tentativi in caso di errore
	
    /**
     * Source of the saved credentials, the server address, the alert and keep-screen-on settings,
     * and the plate being searched (targaVeicolo), which also names the PDF file.
     */
    AppGlobals appGlobals=new  AppGlobals();
    
	
	/**
	 * Entry point of a search, run by the search button.
	 */
	public class SearchStarter {
	     
	     /**
	      * Clears the previous results and hides the result widgets before any check, so a refused
	      * search still leaves an empty screen. It then validates the input and, only if every
	      * check passes, shows the progress dialog and starts the background task.
	      */
	     public void open() {			 
			  
			 TentativiVisura=0;
			 FlagFilePDFcreato=false;
			 ErroreMCTC1="";
		     rispostaTotale1HTML="";
			 Allarme =false;
			 Risposta.setText("");
			 Risposta.setVisibility(View.GONE);
			 rispostaTotale1.setText("");
			 rispostaTotale1.setVisibility(View.GONE);
			 ExportPdf.setVisibility(View.GONE);
			 buttonCopia.setVisibility(View.GONE);
			 
			 InputMethodManager imm = (InputMethodManager) Web_12_B.this.getSystemService(Context.INPUT_METHOD_SERVICE);  //chiuso tastiera Android
			 imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
			
			((CustomKeyboard)Web_12_B.this.mCustomKeyboard).hideCustomKeyboard();
						
			// Both credential values must be set. The non-short-circuit '|' evaluates both
			// comparisons, and either one being empty stops the search before any network work.
			if (appGlobals.VisuraMatricola.equals("") | appGlobals.VisuraPassword.equals("")) {
		 
			toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
			toast.show();
			
			return;
			}
			
			// Stored before the vehicle-type and length checks, so this value changes even when
			// the search is then refused.
			appGlobals.targaVeicolo=	targa.getText().toString();		
			
			// Maps the spinner label to the longer text the service expects, for example
			// "RIMORCHIO AGRICOLO" becomes "RIMORCHI AGRICOLI". These labels must match the ones
			// loaded into the spinner in onCreate; a label that matches none leaves the text empty
			// and the search is refused.
			TXTtipoVeicolo="";
			
			if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE ALMENO 2 ASSI"))
				    	TXTtipoVeicolo="MACCHINE AGRICOLE SEMOVENTI MUNITE DI ALMENO 2 ASSI";
			if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE"))
				    	TXTtipoVeicolo="MACCHINE AGRICOLE OPERATRICI";
			if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO"))
				    	TXTtipoVeicolo="RIMORCHI AGRICOLI";
					
			if (TXTtipoVeicolo.equals("")) {
						
		     toast =Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT);
			 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
			 toast.show();
			 return;
			}			
				
			// Plates shorter than four characters are rejected, for example "AB1" (3 characters)
			// shows the toast and returns focus to the plate field.
			if (targa.getText().length() <4 ){  //targa troppo corta
			  
	    	toast =Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
			toast.show();
			targa.requestFocus();
			return;
											
			}
			 
				 
		  // pop progress bar			 
		  pDialog1 = new ProgressDialog(Web_12_B.this,R.style.CustomDialog);
		  pDialog1.setMessage("Attendere...");
		  pDialog1.setIndeterminate(false);
		  // The dialog can be dismissed by the user, but the task keeps running and ResultHandler
		  // dismisses it again when the reply arrives.
		  pDialog1.setCancelable(true);
		  pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));		 
		  pDialog1.show();		  
		  // Cancels any earlier search still running so only one reply fills the result views.
		  if (taskCerca != null) taskCerca.cancel(true);
		  taskCerca = new SearchTask();
		  // Runs on the thread pool so the request does not wait behind other AsyncTasks queued on
		  // the default serial executor.
		  taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	     		 
	 }
	}
	
	/**
	 * Final step of every result path in onPostExecute: closes the progress dialog, sets the
	 * visibility of the message view and plays the optional alerts.
	 */
	public class ResultHandler {
		  public void open() {
			  
			  pDialog1.dismiss();		  

			  // Hides the message view when it holds only whitespace, as it does after a success
			  // that added no error line.
			  if (Risposta.getText().toString().trim().equals("")) {
			   Risposta.setVisibility (View.GONE);
			  }else
				  {
				   Risposta.setVisibility (View.VISIBLE);
		      	  }

	//audio, vibrazione
			  if (Allarme & appGlobals.CntrSuona) {
				  MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
				  // Frees the player once the clip finishes, because a new player is created for
				  // every alert.
				  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
				  mp.start();
				 }

		      if (Allarme & appGlobals.CntrVibra) {
				  Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				  vib.vibrate(1000);
				 }
			  
		  
		  }
	}
	
	/**
	 * Builds and shows the about dialog from the info layout, using the installed version name.
	 */
	public class InfoDialog {
	     public void open() {
	               
	              final Dialog dialog = new Dialog(context);
	              dialog.setContentView(R.layout.info);
	              dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			  
			  	String appVersionNumber = "";
				try{
				// The app's own package should always be found. If the lookup fails, the version
				// shows as empty rather than stopping the dialog.
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);						
					appVersionNumber = pInfo.versionName;
				}catch (PackageManager.NameNotFoundException e) {
			      e.printStackTrace();
			      appVersionNumber = "";
 		        }
			  
			  TextView text = dialog.findViewById(R.id.text);
			  
			  text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi "
					 	   +"resi disponibili dal Ministero delle Infrastrutture e dei Trasporti"
			                   +"<br><br>"));		  
	          text.append(Html.fromHtml("Versione: " +appVersionNumber+"<br><br>"));
		      text.append(Html.fromHtml("Copyright \u00A92023 Example Apps<br><br>"));
		      text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Example Developer</font><br><br>"));
		      text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contact@developer.example</font><br>"));
		      // Turns the e-mail address in the text into a tappable link.
		      Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);		 
		      ImageView image = dialog.findViewById(R.id.image);
		      image.setImageResource(R.mipmap.logo);
		 
		      Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
		      // if button is clicked, close the custom dialog
		      dialogButtonOK.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		                          dialog.dismiss();
		        }
		      });
		      dialog.show();
	 }
	}
	
	    /**
	     * Returns true when a package with the given name is installed, going by whether the
	     * package manager can return its info. A missing package throws NameNotFoundException,
	     * which becomes false.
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
	    
 // conta le occorrenze di parola dentro frase
	 public int contaParole(String parola, String frase){
		
	    // Risultato
		int totaleParole=0;
		// Counts every position where parola appears in frase, overlapping matches included, by
		// sliding a window of parola's length one character at a time.
		String test;
				
		//Lunghezza della parola
		int lunghezzaParola=parola.length();
				
	    //Lunghezza della frase
		int lunghezzaFrase=frase.length();
		
			//Calcolo totale parole
			for(int i=0; i<=lunghezzaFrase-lunghezzaParola; i++) {	
				// Example: parola "aa" in frase "aaa" is checked at index 0 and index 1 and
				// returns 2. If frase is shorter than parola the loop never runs and the result is
				// 0.
				test = (String) frase.subSequence(i, i+lunghezzaParola);   	
		        if (test.equals(parola))  totaleParole++;	
			}
			
	        return totaleParole;
	 } 
	 
	 /**
	  * Escapes the five XML special characters so the credentials cannot break the SOAP envelope.
	  * The ampersand is replaced first: doing it later would turn the "&lt;" just produced for "<"
	  * into "&amp;lt;".
	  */
	 private static String escapeXml(String s) {
		 return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				 .replace("\"", "&quot;").replace("'", "&apos;");
	 }

	 /**
	  * While the custom keyboard is open, the first back press only closes it; otherwise, or
	  * before any typing, back closes the screen.
	  */
	 @Override
	 public void onBackPressed() {
		    if (Avvio != false){
		 
		        if (((CustomKeyboard)mCustomKeyboard).isCustomKeyboardVisible()){
		    	   ((CustomKeyboard)mCustomKeyboard).hideCustomKeyboard(); 
		           } else
		        {
		    	    finish(); 
		        }  	 
		        }else // Avvio = false 
		        {
		    	    finish(); 		    	
		       }
	 } 
	    
	   /**
	    * Binds the widgets, sets the initial hidden state of the result views, fills the
	    * vehicle-type spinner and attaches every listener, including the search, copy and PDF
	    * buttons.
	    */
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	            setContentView(R.layout.web12_b);
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //solo verticale
	            // Keeps the display awake on this screen only when the user enabled that option in
	            // the settings.
	            if (appGlobals.AttivoDisplay) {
	      		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	            }

	            // Root reference of the Firebase database; onDestroy uses it to detach a listener.
	            mDatabase =  FirebaseDatabase.getInstance().getReference();

	            Ricerca  = findViewById(R.id.ricerca); 
	            ExportPdf   = findViewById(R.id.buttonPdf);
	            buttonCopia   = findViewById(R.id.buttonCopia);
	            tipoRichiesta =findViewById(R.id.tipoRichiesta);
	            targa =findViewById(R.id.targa);         
	            tipoVeicolo = findViewById(R.id.tipoVeicolo);        
	            Risposta = findViewById(R.id.risposta);
	            rispostaTotale1=findViewById(R.id.rispostaTotale1);
	                	                      
	            // The copy and PDF buttons and both result views stay hidden until a search
	            // succeeds in onPostExecute.
	            ExportPdf.setVisibility(View.GONE);
	            buttonCopia.setVisibility(View.GONE);
	            rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
	            rispostaTotale1.setTextColor(Color.BLACK);   	        	  
	            rispostaTotale1.setVisibility(View.GONE);       
	            Risposta.setVisibility(View.GONE);
	            targa.setHint("Targa Veicolo"); 
				targa.setHintTextColor(Color.LTGRAY);

	            // These labels are compared word for word in SearchStarter.open to pick the
	            // service's vehicle-type text; renaming one here needs the same change there.
	            String[] arraySpinner1 = new String[] { 
	                "AGRICOLA SEMOVENTE ALMENO 2 ASSI","AGRICOLA OPERATRICE",
					"RIMORCHIO AGRICOLO"

	            };

	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arraySpinner1);                                       
	            tipoVeicolo.setAdapter(adapter);	  
	  
	            tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	            tipoVeicolo.setFocusableInTouchMode(true);
	          
	            //keyboard  
	            mCustomKeyboard  = new CustomKeyboard (this, R.id.keyboardview, R.xml.keytarga);
	            mCustomKeyboard.registerRiceraButton(Ricerca);
	            mCustomKeyboard.registerEditText(R.id.targa);
		  
	            // Picking a vehicle type moves focus to the plate field, which through its focus
	            // listener opens the custom keyboard.
	            tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                @Override
	                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {	                	           
	              
	                	targa.requestFocus(); 
	                }

	                @Override
	                public void onNothingSelected(AdapterView<?> adapterView) {
	                    return;
	                }
	            });

	          //Listener  spinner
	            tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	                @Override
	                public void onFocusChange(View v, boolean hasFocus) {
	                    if (!hasFocus)  {
	        	      
	                    	tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);	        	      
				    
				    	((CustomKeyboard)mCustomKeyboard).hideCustomKeyboard();
				    
	                    } else {				        		  
				        
	                    	tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);	        			        	   
				    	tipoVeicolo.performClick();
				        ((CustomKeyboard)mCustomKeyboard).hideCustomKeyboard();			        	   
	        	   		
	                    }
	                }
	            });

	          
	          
	    //listener testo targa 
	          targa.addTextChangedListener(new TextWatcher(){
	          @Override
	          public void afterTextChanged(Editable cs){ 	  
		      
		    	   ( (Vibrator ) getSystemService(VIBRATOR_SERVICE)).vibrate( 12);
		    	   Avvio=true;
		       String allCaps = cs.toString();	      
		   	   int  pos = targa.getSelectionStart();
		   
		       // setText inside afterTextChanged calls this watcher again. The equality check
		       // stops the loop: on the second call the text is already upper case, so no further
		       // setText happens. Example: typing "ab1" becomes "AB1".
		       if (!allCaps.equals(allCaps.toUpperCase())) {
			     allCaps = allCaps.toUpperCase();		    
			     targa.setText(allCaps.toUpperCase());          	    
		       }
		      	      
		   	   // setText moves the cursor, so the position saved before the change is restored.
		   	   // The length is unchanged by upper-casing, so the saved position stays in range.
		   	   targa.setSelection(pos);		     
		    }
		    
	        @Override
	        public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
	        @Override
	        public void onTextChanged(CharSequence cs, int a, int b, int c) { }

	    });
	          
	    //Listener testo targa
	    targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                if (!hasFocus)  {
	  	    	   targa.setBackgroundResource(R.drawable.editlostfocus);	  			         			   
	                   targa.setTextColor(Color.WHITE);              
	            	   ((CustomKeyboard)mCustomKeyboard).hideCustomKeyboard();	            	  		
	                } else {
	  	           targa.setBackgroundResource(R.drawable.editgotfocus);
	  			   targa.setTextColor(Color.BLACK);
	  			   
	  			   // Makes the search button non-focusable so focus stays on the plate field while
	  			   // the custom keyboard is in use.
	  			   Ricerca.setFocusable(false);
	  			   Ricerca.setFocusableInTouchMode(false);
	  			    
	  		      	InputMethodManager imm = (InputMethodManager) Web_12_B.this.getSystemService(Context.INPUT_METHOD_SERVICE);  //chiuso tastiera Android
	  				imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
	  			    
	  			    ((CustomKeyboard)Web_12_B.this.mCustomKeyboard).showCustomKeyboard(targa);
  			   
	                }
	            }
	    });
	                      
	    // Copies the result text to the clipboard between a fixed header and footer.
	    buttonCopia.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	    		    String test =  "CRONOLOGIA PROPRIETARI MACCHNIA AGRICOLA by App Targ@police\n\n"; 
	    			// With no results the clip holds only the header followed by the footer;
	    			// otherwise the on-screen text goes between them.
	    			ClipData clip = ClipData.newPlainText("Clip", (rispostaTotale1.getText().toString().equals("") ? test : test + rispostaTotale1.getText().toString()) + "\n\n by App Targ@police");
	    		    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT); 		 
	    		    toast.setGravity(Gravity.TOP, 0, 220);
	    		    toast.show();	
	    		    clipboard.setPrimaryClip(clip);	    		    
	            }
	   });

	       // Offers saving or sharing the PDF in a small dialog with two buttons.
	       ExportPdf.setOnClickListener(new View.OnClickListener() {  
	        @Override
	        public void onClick(View v) {
		        
	           LayoutInflater inflater = LayoutInflater.from(Web_12_B.this);
	           View view = inflater.inflate(R.layout.condividi, null);
		       
	           final Button butSalvaPdf = view.findViewById(R.id.salvapdf);
		 	   final Button butCondividiPdf = view.findViewById(R.id.condividipdf);
		      
		 	   AlertDialog.Builder builder = new AlertDialog.Builder(Web_12_B.this);  
	           builder.setTitle("Salva il File o Condividilo");  
	           builder.setView(view); 
	           builder.setCancelable(true);
	           final AlertDialog dialog = builder.create();
	           dialog.show(); 
		 	   	 
		 	   //Listener Salva
	           butSalvaPdf.setOnClickListener(new View.OnClickListener() {  
	           @Override
	           public void onClick(View v) {
	               dialog.dismiss();  
	               // Clears the share flag so generatePDF ends with a "file saved" toast instead
	               // of opening the share sheet.
	               flagCondividi=false;
	                       
	               generatePDF();
	         }});	  
	                 
	           //Listener CondividiPdf
	           butCondividiPdf.setOnClickListener(new View.OnClickListener() {  
	           @Override
	           public void onClick(View v) {
	        	   
			    // If no PDF was written since the last search, it is generated first with the
			    // share flag set, and generatePDF opens the share sheet itself; otherwise the
			    // existing file is shared directly.
			    if (FlagFilePDFcreato==false) { 	  			    	 			    	
				    flagCondividi=true;
				    generatePDF();		    	
	    		 }else 
	    		 {
		          CondividiPDF();
	    		 }
	        	  
		       dialog.dismiss(); 		   
	         }});	
	        }});	    
	       
	       //Listener RICERCA
	           Ricerca.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            // Each tap creates a fresh starter. All state it uses lives in the activity
	            // fields.
	            new SearchStarter().open();
	        }});
	    }	   
	  
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_normale, menu);
	        return true;
	    }
 
	    /**
	     * Detaches the database listener; any exception from the removal is ignored, so closing
	     * the screen does not fail.
	     */
	    @Override
	    protected void onDestroy() {
	      super.onDestroy();
	      
	        try{ mDatabase.removeEventListener(mSearchedLocationReferenceListener); 	      	 
	         } catch (Exception z) {  }
	 
	    }
	    
	    /**
	     * The first menu entry opens the settings screen and the second shows the about dialog.
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch(item.getItemId()) {
	            case R.id.MENU_1:
	            startActivity( new Intent( getApplicationContext(), Impostazioni.class));
		        break;	   
		        case R.id.MENU_2:
		        new InfoDialog().open();
		        break;	                             
		        default:
		        break;
	        }      
	        // Returns false for every item, including the ones handled above.
	        return false;
	    }

	  /**
	   * Sends one encrypted request to the relay server off the main thread and hands the raw
	   * reply to onPostExecute on the main thread.
	   */
	  public class SearchTask extends AsyncTask< String, Void, String> {
	  
		int responseCode=-1;		
		@Override		  
		//esegue il task in asincrono 	                       
	    protected String doInBackground( String... queries) {
	        	   	
	        	   // Builds a SOAP envelope with a WS-Security username token holding the escaped
	        	   // credentials, asking for the ownership history of the plate and vehicle type
	        	   // chosen in SearchStarter, with the PDF attachment turned off.
	        	   String myxml1,myxml2,dati="";
	        	   
	        	   //estrattoCronologicoProprietariMacchinaAgricola:xml in ingresso
	        	   myxml1 = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" "
	        	 			  +"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "
	        	 			  +"<wsse:Username>"+escapeXml(appGlobals.VisuraMatricola)+"</wsse:Username> <wsse:Password>"+escapeXml(appGlobals.VisuraPassword)+"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>"
	        	 			  +"<inf:estrattoCronologicoProprietariMacchinaAgricolaRequest> "
	        	 			  +"<inf:login/> "
	        	 			  +"<inf:tipoTargaVeicolo> "
	        	 			  +"<inf:targaVeicolo> "
	        	 			  +"<inf:numeroTarga>"+appGlobals.targaVeicolo+"</inf:numeroTarga> "
	        	 			  +"</inf:targaVeicolo> "
	        	 			  +"<inf:tipoVeicolo>"+TXTtipoVeicolo+"</inf:tipoVeicolo> </inf:tipoTargaVeicolo> "
                              +"<inf:pdf>false</inf:pdf> </inf:estrattoCronologicoProprietariMacchinaAgricolaRequest> "
	        	 			  +"</soapenv:Body> </soapenv:Envelope>"; 
	  
	        	   myxml2="";
	        		
	    	   // The service address and the XML query are joined into one string and encrypted
	    	   // with the two app keys. If encryption throws, the exception is swallowed and the
	    	   // body sent is still an empty string.
	    	   try {   	   	
	    		 				
	               //crypto xml    	
				   //unico parametro che viene passato alla servlet
	    	   	   dati= new CredentialCipher().encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2,
	    	               "url=https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariMacchinaAgricola/estrattoCronologicoProprietariMacchinaAgricola.wsdl&query="+myxml1+myxml2);			     
 			   // The server receives a single form parameter named dati that carries the encrypted
 			   // payload.
 			   dati="dati="+dati;		 
			  
			    }catch (Exception e1) {
				}  
	    	   	     
	    	// The relay address comes from the settings; the request is a plain HTTP POST to the
	    	// script on that host.
	    	String url="http://"+appGlobals.IP_Server+"/TargaPolice/index0.py";	
			   
	    	 try{
	    		  
	        	 HttpPost httpPost = new HttpPost(url);
	        	 HttpParams httpParameters = new BasicHttpParams();
	        	 // 30 000 ms is used both for connecting and for waiting on data, so a stalled
	        	 // server ends the attempt after 30 seconds.
	        	 int timeoutSocket = 30000;
	        	 HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        	 HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
	        	 DefaultHttpClient client = new DefaultHttpClient(httpParameters);
	        	     		
	        	 // The body is sent as UTF-8 bytes.
	        	 byte[] bytes = dati.getBytes(StandardCharsets.UTF_8);
			     ByteArrayEntity entity=new ByteArrayEntity(bytes);
			     httpPost.setEntity(entity);	 
					         
				 //eseguo query al server: status code in responseCode, corpo della risposta restituito
				 HttpResponse clientResponse = client.execute(httpPost);
				 responseCode =clientResponse.getStatusLine().getStatusCode(); 
				 HttpEntity httpEntity  = clientResponse.getEntity();
	        	 
				 // Reads the whole body into a string before the finally block shuts down the
				 // connection manager, so the connection is released once the reply is in memory.
				 try { return EntityUtils.toString(httpEntity); } finally { client.getConnectionManager().shutdown(); }
	        
	    } catch (Exception e) {
	        // Any transport or parsing exception becomes a reply starting with this marker.
	        // onPostExecute treats it as a failed attempt and retries.
	        return ">GROSSO ERRORE<"+" " +e.toString();
	    }
	    	   
	 }
	        	        
	   /**
	    * Classifies the reply in a fixed order: transport failure (retry), SSL key failure,
	    * service error description, SOAP fault, service unavailable, error code, and finally
	    * success. Each path appends to the message view or the result view and ends in
	    * ResultHandler, except a retry, which leaves the progress dialog open.
	    */
	   @Override		  
	   protected void onPostExecute(String result) {
	   	    	
		int inizio,fine;
	    String myString1,rispostaMotorizzazioneDecriptata;
	   	
	   	try {
	   		// The relay sends the reply URL-encoded. Decoding also turns '+' into a space, as form
	   		// decoding does. If the UTF-8 charset were unsupported, the raw text is used instead.
	   		rispostaMotorizzazioneDecriptata = URLDecoder.decode(result,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			rispostaMotorizzazioneDecriptata = result;
		}
	   			
	    Risposta.setBackgroundColor(Color.TRANSPARENT);
	    Risposta.setVisibility(View.VISIBLE);
	    
	   
	    // The transport-failure marker skips all parsing and goes to the retry branch at the end.
	    if(!(rispostaMotorizzazioneDecriptata.indexOf(">GROSSO ERRORE<",0) > -1)) { //errori intermittenti
		
	        
	    // A reply reporting a too-small DH key from the relay is shown as "Codice 999" without
	    // parsing.
	    if(!(rispostaMotorizzazioneDecriptata.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0) > -1)) { 
	    	
		myString1="<inf:descrizioneErrore>";
		// Moves past the 23-character opening tag to the start of the description text. The
		// extraction runs only if the tag is present, checked just below.
		inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1, 0) + 23;
		myString1 = "</inf:descrizioneErrore>";
		fine = rispostaMotorizzazioneDecriptata.indexOf(myString1,inizio); 
	    	 
	    if (rispostaMotorizzazioneDecriptata.indexOf("<inf:descrizioneErrore>",0) > -1) {
	    	
	    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+rispostaMotorizzazioneDecriptata.substring(inizio,fine).toUpperCase().trim()+"<br>" ));
	    new ResultHandler().open(); //errore generico return

	// FAULT stringa
	}else if(rispostaMotorizzazioneDecriptata.indexOf("faultcode",0) > -1) {
		
	    // Everything is upper-cased from here on, so the tag searches below use upper-case names.
	    // The language attributes are removed so the faultstring text starts right after the tag.
	    rispostaMotorizzazioneDecriptata=rispostaMotorizzazioneDecriptata.toUpperCase();
	    rispostaMotorizzazioneDecriptata=rispostaMotorizzazioneDecriptata.replaceAll("XML:LANG=\"EN\">",""); 
		rispostaMotorizzazioneDecriptata=rispostaMotorizzazioneDecriptata.replaceAll("XML:LANG=\"IT\">","");	 
		myString1="<FAULTSTRING";
		// 12 is the length of "<FAULTSTRING". A missing tag gives -1 + 12 = 11, which fails the
		// "inizio > 12" test below.
		inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1, 0) + 12;
		myString1="</FAULTSTRING";
		fine = rispostaMotorizzazioneDecriptata.indexOf(myString1,inizio); 
		    	  
	    // If the fault text could not be found, a generic server error is shown instead.
	    if (fine > inizio & inizio >12) { //Errore del servizio MCTC
	    	
	 	// An authentication failure gets a dedicated message about an expired password or wrong
	 	// credentials; any other fault shows its own text with a leftover '>' removed.
	 	if (rispostaMotorizzazioneDecriptata.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) 
	 		Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
	 	else  
	 		Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+rispostaMotorizzazioneDecriptata.substring(inizio,fine).replaceFirst("^>", "").trim()+"<br>" ));
	 	
	    }else  {	    	
	    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
	    } 
	    
	    new ResultHandler().open(); //Errore MCTC  return
	    
	  }else if(rispostaMotorizzazioneDecriptata.indexOf("non è momentaneamente disponibile",0) > -1)
		{
			  // Matches the service's Italian "temporarily unavailable" text anywhere in the
			  // reply.
			  Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>" ));
			  new ResultHandler().open(); //Errore MCTC nel XML return
		}else {      //verifica risposta MCTC
		  myString1="<inf:codiceErrore>";
		  // 18 is the length of "<inf:codiceErrore>". A missing tag gives -1 + 18 = 17, so the
		  // "inizio > 18" test fails and the reply counts as a success.
		  inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1,0)+18;
		  myString1="</inf:codiceErrore>";
		  fine=rispostaMotorizzazioneDecriptata.indexOf(myString1, inizio);
	    	    	    	    
		  if (inizio>18 & fine >inizio ) {  //inf:codiceErrore
		  Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>" ));
		  new ResultHandler().open(); //Errore MCTC nel XML return
	    	
		}else {//esito Positivo!
	 
		// Reformats the service's dates through SistemaData before they are shown.
		DateConverter k=new DateConverter();
			
		// From here every field is written twice, to the on-screen text and to
		// rispostaTotale1HTML, so the PDF matches the screen. A new field needs both lines.
		ExportPdf.setVisibility(View.VISIBLE);
		buttonCopia.setVisibility(View.VISIBLE);
		rispostaTotale1.setVisibility(View.VISIBLE);	
		
		myString1="<inf:tipoTargaVeicolo>";
		// Cuts out the plate and vehicle-type block. If either tag is missing the block stays
		// empty and both fields below stay empty.
		inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1);
		myString1="</inf:tipoTargaVeicolo>";
		fine = rispostaMotorizzazioneDecriptata.indexOf(myString1,inizio); 
		String Generale="";
		if (inizio > -1 & fine > inizio) {
			Generale=rispostaMotorizzazioneDecriptata.substring(inizio, fine).trim();
		}
		
		myString1 ="<inf:tipoVeicolo>";
		// 17 is the length of both "<inf:tipoVeicolo>" and "<inf:numeroTarga>"; a missing tag
		// gives 16 and is rejected by the "> 17" guard.
		inizio = Generale.indexOf(myString1, 0) + 17;
		myString1 ="</inf:tipoVeicolo>";
		fine = Generale.indexOf(myString1,inizio); 
		String tipoVeicolo="";
		if (fine > inizio & inizio >17) {
			tipoVeicolo=Generale.substring(inizio, fine).trim();
		}
		
		myString1 = "<inf:numeroTarga>";
		inizio = Generale.indexOf(myString1, 0) + 17;
		myString1 = "</inf:numeroTarga>";
		fine = Generale.indexOf(myString1,inizio);
		String numeroTarga="";
		if (fine > inizio & inizio >17) {
				numeroTarga=Generale.substring(inizio, fine).trim();
	    }
		
		rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI VEICOLO</font>"));
		rispostaTotale1HTML+="<font size=4 color=#808000>DATI VEICOLO</font>";
		
		// A field is written only when it no longer holds the empty literal it started with, that
		// is, when it was extracted.
		if (tipoVeicolo != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Tipo Veicolo: <b>" +  tipoVeicolo));
         rispostaTotale1HTML+="<br>Tipo Veicolo: "+tipoVeicolo;
		}
		
		if (numeroTarga != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Numero Targa: <b>" +  numeroTarga));
         rispostaTotale1HTML+="<br>Numero Targa: "+numeroTarga;
		}
			
		myString1 = "<inf:situazioneAl>";
		// 18 is the length of "<inf:situazioneAl>"; the date is reformatted only when the tag is
		// found.
		inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1) + 18;
		myString1="</inf:situazioneAl>";
		fine = rispostaMotorizzazioneDecriptata.indexOf(myString1,inizio); 
		String situazioneAl="";
		if (inizio > 18 & fine > inizio) {
		situazioneAl=rispostaMotorizzazioneDecriptata.substring(inizio, fine).trim();
		situazioneAl=k.SistemaData(situazioneAl); 
	    }
		
		if (situazioneAl != "") {
		 rispostaTotale1.append( Html.fromHtml("<br><br>Situazione al: <b>" +  situazioneAl));
         rispostaTotale1HTML+="<br><br>Situazione al: "+situazioneAl;
		}
	        		 
		myString1="<inf:estrattoCronologicoProprietariMacchinaAgricolaBaseOutput>";
		// Restricts the owner search to the base-output block, so the owner count and the owner
		// searches below look only inside it.
		inizio = rispostaMotorizzazioneDecriptata.indexOf(myString1);
		myString1="</inf:estrattoCronologicoProprietariMacchinaAgricolaBaseOutput>";
		fine = rispostaMotorizzazioneDecriptata.indexOf(myString1,inizio); 
		String myChiave="";
		if (inizio > -1 & fine > inizio) {
			myChiave=rispostaMotorizzazioneDecriptata.substring(inizio, fine).trim();
		}		              
	    // The number of opening owner tags decides how many times the owner loop runs.
	    int nElementi = contaParole("<inf:proprietarioVeicolo>",myChiave);
		if (nElementi > 0) { //PROPRIETARI
		rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARI</font>"));
		rispostaTotale1HTML+="<br><br><font size 4 color=#808000>PROPRIETARI</font>";
		int n=0;
		// Handles owner j: cuts out its block, reads the owner's own fields, then walks the
		// co-owners nested in that block.
		for ( int  j =1; j<=nElementi; j++  ) {
			    	
		  // Owners are numbered only when there is more than one.
		  if (nElementi>1){
		  rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#32AFF8>PROPRIETARIO n°" +j ));	   
		  rispostaTotale1HTML+="<br><br><font size 3 color=#32AFF8>PROPRIETARIO n°" +j+"</font>";	   	
          }
		       			       
          myString1="<inf:proprietarioVeicolo>"; 
		  // Searches from n, which the previous pass left inside the previous owner's opening tag,
		  // so each pass finds the next owner. For j = 1, n is 0.
		  inizio = myChiave.indexOf(myString1, n);
		  myString1="</inf:proprietarioVeicolo>";
		  fine = myChiave.indexOf(myString1,inizio);
		  String Proprietario ="";
		  if (inizio > -1 & fine > inizio) {
		  // 26 is the length of "</inf:proprietarioVeicolo>", so the cut block keeps its closing
		  // tag; the fallback search below relies on finding that tag.
		  fine=fine+26;	       
		  Proprietario=myChiave.substring(inizio,fine).trim();
		  }
		  // Adds 15 to the match position. Since 15 is less than the tag's 25 characters, the next
		  // search starts inside this tag and skips it.
		  n = inizio+15;
		 	    
		  myString1="<inf:proprietarioVeicolo>";
		  // AltriProprietari receives the owner's own part of the block, which ends where the
		  // co-owner section starts, or at the closing tag when there is no such section.
		  inizio = Proprietario.indexOf(myString1);
		  myString1="<inf:altriProprietariVeicolo>";
		  fine =Proprietario.indexOf(myString1,inizio);
		  if (fine==-1) {  //elemento non trovato cerco la fine
			 myString1="</inf:proprietarioVeicolo>";   
		     fine = Proprietario.indexOf(myString1,inizio);
		  }
		  String AltriProprietari=""; 
		  if (inizio > -1 & fine > inizio) {
		    	 
		  AltriProprietari=Proprietario.substring(inizio, fine).trim();
		  }
			        
		  // AltriProprietari1 receives the co-owner section with its closing tag, or stays empty
		  // when the owner has none.
		  myString1="<inf:altriProprietariVeicolo>";
		  inizio = Proprietario.indexOf(myString1);
		  myString1="</inf:altriProprietariVeicolo>";
		  fine =Proprietario.indexOf(myString1,inizio);
		  String AltriProprietari1=""; 
		  if (fine > -1 & fine > inizio) {
		    	 
		  AltriProprietari1=Proprietario.substring(inizio, fine+myString1.length()).trim();
		 }
		

		 // Each field below uses the same pattern: the opening tag's length is added to the match
		 // position, and a missing tag leaves a value no greater than that length, which the guard
		 // rejects. Here 17 is the length of "<inf:numeroTarga>".
		 myString1="<inf:numeroTarga>";
		 inizio = AltriProprietari.indexOf(myString1,0)+17;
		 myString1="</inf:numeroTarga>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String numeroTarga1="";
		 if (inizio>17 & fine > inizio) {
		   	  numeroTarga1=AltriProprietari.substring(inizio, fine).trim();
		 }
			
		 myString1="<inf:dataInizioProprieta>";
		 // 25 is the length of "<inf:dataInizioProprieta>".
		 inizio = AltriProprietari.indexOf(myString1,0)+25;
		 myString1="</inf:dataInizioProprieta>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String dataInizioProprieta="";
		 if (inizio>25 & fine > inizio) {
			 dataInizioProprieta=AltriProprietari.substring(inizio, fine).trim();
		     dataInizioProprieta=k.SistemaData(dataInizioProprieta);
		 }
		 
		 myString1="<inf:nome>";
		 inizio = AltriProprietari.indexOf(myString1,0)+10;
		 myString1="</inf:nome>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String nome="";
		 if (inizio>10 & fine > inizio) {
			 // Upper-casing turns "&amp;" into "&AMP;". Removing "AMP;" leaves "&", and "&NBSP;"
			 // becomes a space, for example "ROSSI &amp; C" becomes "ROSSI & C".
			 nome=AltriProprietari.substring(inizio, fine).trim().toUpperCase();
			 nome= nome.replaceAll("AMP;", "").replaceAll("&NBSP;", " ");   		
		 }
		 
		 myString1="<inf:cognome>";
		 inizio = AltriProprietari.indexOf(myString1,0)+13;
		 myString1="</inf:cognome>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String cognome="";
		 if (inizio>13 & fine > inizio) {
			 cognome=AltriProprietari.substring(inizio, fine).trim().toUpperCase();		 
			 cognome=cognome.replaceAll("AMP;", "").replaceAll("&NBSP;", " ");     
	     }
		 
		 myString1="<inf:codiceFiscale>";
		 inizio = AltriProprietari.indexOf(myString1,0)+19;
		 myString1="</inf:codiceFiscale>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String codiceFiscale="";
		 if (inizio>19 & fine > inizio) {
			 codiceFiscale=AltriProprietari.substring(inizio, fine).trim();
		 }
		 	 			    
		 myString1="<inf:rapporto>";
		 inizio = AltriProprietari.indexOf(myString1,0)+14;
		 myString1="</inf:rapporto>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String rapporto="";
		 if (inizio>14 & fine > inizio) {
			 rapporto=AltriProprietari.substring(inizio, fine).trim();
		 }				
		 				  
		 myString1="<inf:denominazionePersonaGiuridica>";
		 // 35 is the length of "<inf:denominazionePersonaGiuridica>"; the next field uses 20 for
		 // "<inf:ragioneSociale>".
		 inizio = AltriProprietari.indexOf(myString1,0)+35;
		 myString1="</inf:denominazionePersonaGiuridica>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String denominazione="";
		 if (inizio>35 & fine > inizio) {
			 denominazione=AltriProprietari.substring(inizio, fine).trim();
		 }
						  
		 myString1="<inf:ragioneSociale>";
		 inizio = AltriProprietari.indexOf(myString1,0)+20;
		 myString1="</inf:ragioneSociale>";
		 fine = AltriProprietari.indexOf(myString1, inizio);
		 String ragioneSociale="";
		 if (inizio>20 & fine > inizio) {
			 ragioneSociale=AltriProprietari.substring(inizio, fine).trim();
		 }																		 
							 
    			
        // The owner's fields are written in a fixed order: plate, start date, surname, name, tax
        // code, relationship, legal-entity name, company name.
        if (numeroTarga1 != "") { 	     			
         rispostaTotale1.append( Html.fromHtml("<br>Numero Targa: <b>" +  numeroTarga1));
         rispostaTotale1HTML+="<br>Numero Targa: "+numeroTarga1;
		}

    	if (dataInizioProprieta != "") {
    	 rispostaTotale1.append( Html.fromHtml("<br>Data Inizio Proprietà: <b>" +  dataInizioProprieta));
         rispostaTotale1HTML+="<br>Data Inizio Proprietà: "+dataInizioProprieta;
        }
		  	   
		if (cognome != "") {
         rispostaTotale1.append( Html.fromHtml("<br>Cognome: <b>" +  cognome));
         rispostaTotale1HTML+="<br>Cognome: "+cognome;
		}
			 
		if (nome != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Nome: <b>" +  nome));
         rispostaTotale1HTML+="<br>Nome: "+nome;
		}
		 	 
		if (codiceFiscale != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Codice Fiscale: <b>" +  codiceFiscale ));
         rispostaTotale1HTML+="<br>Codice Fiscale: "+codiceFiscale;
		}
			 
		if (rapporto != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Rapporto: <b>" +  rapporto ));
         rispostaTotale1HTML+="<br>Rapporto: "+rapporto;
		}
		 
		if (denominazione != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" +  denominazione ));
         rispostaTotale1HTML+="<br>Denominazione Persona Giuridica: "+denominazione;
		}
			  
		if (ragioneSociale != "") {
		 rispostaTotale1.append( Html.fromHtml("<br>Ragione Sociale: <b>" +  ragioneSociale ));
         rispostaTotale1HTML+="<br>Ragione Sociale: "+ragioneSociale;
		}
				
        myString1="<inf:altriProprietariVeicolo>";
        // The search runs inside the co-owner section only, so a date outside it is not picked up.
        inizio = AltriProprietari1.indexOf(myString1,0);
        myString1="</inf:altriProprietariVeicolo>";
	    fine = AltriProprietari1.indexOf(myString1, inizio);
		String AltriProprietariDett="";
		if (inizio > -1 & fine > inizio) {
			AltriProprietariDett=AltriProprietari1.substring(inizio, fine).trim();
		}
			 	        
		myString1="<inf:altriProprietariAl>";
		// 24 is the length of "<inf:altriProprietariAl>".
		inizio = AltriProprietariDett.indexOf(myString1, 0) + 24;
		myString1="</inf:altriProprietariAl>";
		fine = AltriProprietariDett.indexOf(myString1,inizio); 
		String proprietariAl="";
		if (fine > inizio & inizio >24) {
		 	proprietariAl=AltriProprietariDett.substring(inizio, fine).trim();
		 	proprietariAl=k.SistemaData(proprietariAl);			 	
	    }
			 			        				        
		if (proprietariAl != "") {
		rispostaTotale1.append( Html.fromHtml("<br><br>Altri Proprietari al: <b>" +  proprietariAl));
        rispostaTotale1HTML+="<br><br>Altri Proprietari al: "+proprietariAl;
		}
			  
	    // Counts the co-owner entries of this owner only, because the count runs over this owner's
	    // co-owner section.
	    int nElementi2 = contaParole("<inf:altroProprietarioVeicolo>",AltriProprietari1);
		if (nElementi2 > 0) {
		// indice di ricerca separato da n, che scorre myChiave
		int m=0;
		for ( int  z =1; z<=nElementi2; z++  ) {
        rispostaTotale1.append( Html.fromHtml("<br><small><b><font color=#1085C8>Altro Proprietario: "+ z)   );	   
        rispostaTotale1HTML+="<br><font size 2 color=#1085C8>Altro Proprietario: "+z+"</font>";
        myString1="<inf:altroProprietarioVeicolo>";
		// Adding 15 to the match keeps the position inside the 30-character opening tag. A missing
		// tag gives -1 + 15 = 14, which fails the ">= 15" test.
		inizio = AltriProprietari1.indexOf(myString1, m) + 15;
		myString1="</inf:altroProprietarioVeicolo>";
		fine = AltriProprietari1.indexOf(myString1,inizio); 
		String altriProprietariDett2="";
		if (fine > inizio & inizio >=15) {
		 	altriProprietariDett2=AltriProprietari1.substring(inizio, fine).trim();	
	    }
		// Storing the position inside the current tag makes the next search start there and find
		// the following co-owner.
		m=inizio;
							  				     						  
		myString1="<inf:rapporto>";
		// Co-owner fields use the same tag-length offsets as the owner fields above.
		inizio = altriProprietariDett2.indexOf(myString1,0)+14;
		myString1="</inf:rapporto>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String rapportoC="";
		if (inizio>14 & fine > inizio) {
		   	  rapportoC=altriProprietariDett2.substring(inizio, fine).trim();
		}
				
		myString1="<inf:nome>";
		inizio = altriProprietariDett2.indexOf(myString1,0)+10;
		myString1="</inf:nome>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String nomeC="";
		if (inizio>10 & fine > inizio) {
			   nomeC=altriProprietariDett2.substring(inizio, fine).trim().toUpperCase();
			   nomeC= nomeC.replaceAll("AMP;", "").replaceAll("&NBSP;", " ");     
		 }
			 
		myString1="<inf:cognome>";
		inizio = altriProprietariDett2.indexOf(myString1,0)+13;
		myString1="</inf:cognome>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String cognomeC="";
		if (inizio>13 & fine > inizio) {
			   cognomeC=altriProprietariDett2.substring(inizio, fine).trim().toUpperCase();
		       cognomeC=cognomeC.replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
		}
				 
		myString1="<inf:codiceFiscale>";
		inizio = altriProprietariDett2.indexOf(myString1,0)+19;
		myString1="</inf:codiceFiscale>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String codiceFiscaleC="";
		if (inizio>19 & fine > inizio) {
		   	   codiceFiscaleC=altriProprietariDett2.substring(inizio, fine).trim();
		}
				 
		myString1="<inf:denominazionePersonaGiuridica>";
		inizio = altriProprietariDett2.indexOf(myString1,0)+35;
		myString1="</inf:denominazionePersonaGiuridica>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String denominazioneC="";
	    if (inizio>35 & fine > inizio) {
		 	   denominazioneC=altriProprietariDett2.substring(inizio, fine).trim();
		}
	
		myString1="<inf:ragioneSociale>";
		inizio = altriProprietariDett2.indexOf(myString1,0)+20;
		myString1="</inf:ragioneSociale>";
		fine = altriProprietariDett2.indexOf(myString1, inizio);
		String ragioneSocialeC="";
		if (inizio>20 & fine > inizio) {
			   	   ragioneSocialeC=altriProprietariDett2.substring(inizio, fine).trim();
		}
										  
		// Co-owner fields are written in the order relationship, surname, name, tax code,
		// legal-entity name, company name.
		if (rapportoC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Rapporto: <b>" +  rapportoC));
      	         rispostaTotale1HTML+="<br>Rapporto: "+rapportoC;
	    }				 
					 
		if (cognomeC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Cognome: <b>" +  cognomeC));
      	         rispostaTotale1HTML+="<br>Cognome: "+cognomeC;
		}
				 
         if (nomeC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Nome: <b>" +  nomeC));
      	         rispostaTotale1HTML+="<br>Nome: "+nomeC;
				 }
		
	    if (codiceFiscaleC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Codice Fiscale: <b>" +  codiceFiscaleC));
      	         rispostaTotale1HTML+="<br>Codice Fiscale: "+codiceFiscaleC;
		}
					 
        if (denominazioneC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" +  denominazioneC));
      	         rispostaTotale1HTML+="<br>Denominazione Persona Giuridica: "+denominazioneC;
		}
					 
		if (ragioneSocialeC != "") {
			 	 rispostaTotale1.append( Html.fromHtml("<br>Ragione Sociale: <b>" +  ragioneSocialeC));
      	         rispostaTotale1HTML+="<br>Ragione Sociale: "+ragioneSocialeC;
		}
		             							                      
		}// 	for z altro proprietario
		} // altroproprietari > 0
		
		}// for j proprietario
    }//fine PROPRIETARI
	         
	// Clears the input for the next plate. The searched plate stays in appGlobals.targaVeicolo, so
	// the PDF is still named after it.
	targa.setText("");
	new ResultHandler().open(); //return		    	    	     	
  	    	  
    } //if codiceErrore
		  } //if errori mctc
		} else	  {      	    	      
       	 // Reached only for the SSL key failure checked above.
       	 Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>" ));
       	 new ResultHandler().open(); //return
        }
	   
	} else { 	         	    	
	 
	   // Up to five attempts in all: failures one to four each start a new task, and the fifth
	   // shows the error. The progress dialog stays open during retries.
	   if ( ++TentativiVisura <5) {
    	
      // Replacing taskCerca lets a new search cancel the retry too.
      taskCerca = new SearchTask();
      taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //riprovo
    
	} else {
     Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>" ));		
	 new ResultHandler().open(); //return
	}
   }	
	   
	   } //onpost
     } //class
	     
	 /**
	  * Writes the PDF to the app directory: logo, title lines, then the result HTML collected in
	  * onPostExecute. Afterwards it either shares the file or reports where it was saved,
	  * depending on flagCondividi.
	  */
	 private void generatePDF() {
		 
		   Document doc = new Document();		 
		   
		   AppDirectory appDirectory= new AppDirectory();
		   OutputStream pdfFile=null;
			File directory=appDirectory.Directory(this);
		   
		    try {
		    	
		    	//variabile file per path file
		    	pdfFile=new FileOutputStream(new File(directory, appGlobals.targaVeicolo+"-Agricola_Cronologia_Prop.pdf"));
		    	
		        // The writer must be bound to the document before open(), or the content has no
		        // output.
		        PdfWriter.getInstance(doc, pdfFile);
		      
		        //apro il pdf
		        doc.open();
		        
		        String myHtml="";   
		        
		        //logo
		        HTMLWorker htmlWorker = new HTMLWorker(doc);               		
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				
				// PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
				Bitmap bitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image image = Image.getInstance(stream.toByteArray());
				image.setAlignment(Element.ALIGN_CENTER);
				doc.add(image);
			   				    
				// HTMLWorker turns each HTML fragment into PDF elements appended after the logo,
				// in call order.
				myHtml="<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"; 
				htmlWorker.parse(new StringReader(myHtml));  
		        
                myHtml="<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - CRONOLOGIA PROPRIETARI MACCHINA AGRICOLA</font></DIV>";
				htmlWorker.parse(new StringReader(myHtml)); 
				
		        myHtml="<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>TARGA: "+appGlobals.targaVeicolo+" Tipo Veicolo: "+TXTtipoVeicolo+"</font></DIV><br><br>";
				htmlWorker.parse(new StringReader(myHtml));      
			   	
			   	//RISPOSTA a schermo
				htmlWorker.parse(new StringReader(rispostaTotale1HTML));		
		        			 				
				// The document is closed before the stream so all PDF data is written. The flag is
				// set only after both closes succeed.
				doc.close();
				pdfFile.close();
				FlagFilePDFcreato=true;
				
				if (flagCondividi) {
				  CondividiPDF(); 
				}else
				{
				   toast = Toast.makeText(getApplicationContext(), "File salvato in: "+directory, Toast.LENGTH_SHORT);
				   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				   toast.show();
				}
			  			 		 
		         } catch (Exception e){			
			      // On any failure the half-written file is closed and deleted, so the share path
			      // cannot send a broken PDF.
			      Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
			      try { if (doc.isOpen()) doc.close(); } catch (Exception e2) { }
			      if (pdfFile != null) {
			    	  try { pdfFile.close(); } catch (Exception e2) { }
			    	  new File(directory, appGlobals.targaVeicolo+"-Agricola_Cronologia_Prop.pdf").delete();
			      }
		    
		          // Asks for storage write permission (request code 100) after a failure, so the
		          // next attempt may be allowed to write.
		          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		          if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
		          
		         }
		      }  
		} //generapdf

	   /**
	    * Shares the PDF for the last searched plate through the system share sheet. If the file is
	    * gone, the created flag is cleared so the next share tap regenerates it.
	    */
	   private void CondividiPDF() { 
		   
			AppDirectory appDirectory= new AppDirectory();
			File directory=appDirectory.Directory(this);
			
			File filelocation = new File(directory,appGlobals.targaVeicolo+"-Agricola_Cronologia_Prop.pdf"); 
		    
		    if(filelocation.exists()) {
		       
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    	
		    	Intent intent = new Intent(Intent.ACTION_SEND);
		    	Uri uri = FileProvider.getUriForFile(context, (context.getPackageName() + ".provider"), new File(String.valueOf(filelocation)) );	
		    	
		    	intent.setType("application/pdf");
		    	intent.putExtra(Intent.EXTRA_STREAM, uri);
		    	// Lets the receiving app read the content URI without holding storage permission.
		    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    	
		    	Intent chooser=Intent.createChooser(intent, "Condividi");
		    	// NEW_TASK is added so the chooser can start from the given context.
		    	chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(chooser);  	 	 
		        
		      } else {
		       // Before Android N a plain file URI is still accepted by receiving apps.
		       Intent intent = new Intent(Intent.ACTION_SEND);	
		       intent.setType("application/pdf");
		       intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(String.valueOf(filelocation))));
		      
		       startActivity(Intent.createChooser(intent,"Condividi"));
		      }
		 	  
		    }else {
		      Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
	          FlagFilePDFcreato=false;
		    }
		   
	}
	
}

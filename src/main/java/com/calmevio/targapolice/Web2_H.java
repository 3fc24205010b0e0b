/*
 * Runs a lookup screen for an omologazione code. The user types the code on a custom keyboard, and
 * a search click validates it and starts RequestTask. RequestTask builds a SOAP request carrying
 * WS-Security credentials, encrypts it and posts it to the app's relay server off the main thread.
 * onPostExecute scans the reply as plain text and does one of two things: it turns a known error
 * marker into a red message in Risposta, or it pulls tagged fields from six sections into
 * rispostaTotale1 while building a parallel HTML string for generatePDF and CondividiPDF. All
 * state lives in activity fields shared by the listeners and the inner classes. A search click
 * resets them, the task fills them, and ResultReveal closes the progress dialog and unlocks the
 * back key once Fine1 has been set.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * All search state is kept in fields rather than locals because click listeners, RequestTask
 * callbacks and the PDF helpers read and write the same values across separate UI events.
 */
public class Web2_H extends Activity 
{

  /**
   * Keyboard helper bound in onCreate to the code field and the search button. The focus listener
   * shows and hides it, and onBackPressed closes it before finishing the screen.
   */
  CustomKeyboard mCustomKeyboard; 
    
  EditText omologazione, rispostaTotale1;
  TextView Risposta;
  Button ricerca, buttonCopia, buttonPdf, buttonOK;
  /**
   * TXTomologazione is the trimmed code captured at search time. It outlives the cleared input
   * field and is reused by retries, the clipboard text, the PDF title and the PDF file name.
   */
  String TXTomologazione, ErroreMCTC1; 
  /**
   * rispostaTotale1HTML grows in step with rispostaTotale1 during parsing. It uses simple HTML
   * that the PDF parser accepts instead of the spanned text shown on screen, and it is emptied at
   * the start of every search.
   */
  String rispostaTotale1HTML, testoEsportPDF;
  Toast toast;
  /**
   * Avvio turns true after the first edit of the code field and changes what the back key does.
   * Fine1 is set false before a request and true on every path that ends parsing.
   * FlagFilePDFcreato records whether the current result already has a PDF on disk, and
   * RicercaAvviata is true from search start until ResultReveal runs. Fine1 and FlagFilePDFcreato
   * start as null and are first assigned by the search click.
   */
  Boolean Avvio=false, Fine1, FlagFilePDFcreato, RicercaAvviata=false;
    
    /**
     * A new progress dialog is created for each search and dismissed by ResultReveal. taskCerca
     * holds the running request, so a new search can cancel it and a retry can replace it.
     */
    ProgressDialog pDialog1;  
    RequestTask taskCerca;
    
    /**
     * Counts failed transport attempts for the current search. It is reset to zero on each search
     * click and compared with 5 in onPostExecute.
     */
    int TentativiVisura;
    /**
     * Tells generatePDF what to do after writing the file: open the share chooser when true, or
     * only show a saved-to toast when false.
     */
    Boolean flagCondividi=false;
    AppGlobals glo = new AppGlobals();
    /**
     * Alias of the activity, used by the inner classes to build dialogs and by CondividiPDF for
     * the FileProvider lookup.
     */
    final Context context = this;
    /**
     * mDatabase and the listener field below are released in onDestroy inside a try block that
     * swallows any exception.
     */
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

   @Override
    protected void onCreate(Bundle savedInstanceState) 
   {
	   
   
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.web2_h);

      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
      
      // The global AttivoDisplay flag is read only here, so the keep-screen-on flag follows the
      // value it had when this screen was created.
      if (AppGlobals.AttivoDisplay) {
          this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

	  
	// Riferimento al nodo principale del database Firebase
        mDatabase = FirebaseDatabase.getInstance().getReference();
             
     
        // The result widgets found here all start hidden below and are shown only by the search
        // flow.
        ricerca = findViewById(R.id.ricerca);
        buttonCopia= findViewById(R.id.buttonCopia);
        buttonPdf= findViewById(R.id.buttonPdf);
        omologazione = findViewById(R.id.omologazione);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
            
        Risposta = findViewById(R.id.risposta);
        
         
        omologazione.setHint("Cod.Omologazione");
        omologazione.setHintTextColor(Color.LTGRAY);
            
        Risposta.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);

    	// The result text and the PDF and copy buttons stay hidden until a search finishes. The
    	// search click hides them again so an old result never sits beside a new query.
    	Risposta.setVisibility(View.GONE);
        buttonPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
    	rispostaTotale1.setVisibility(View.GONE);
        
        // Registers the code field and the search button with CustomKeyboard, using the keytarga
        // key layout.
        mCustomKeyboard  = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga); 
        mCustomKeyboard.registerEditText(R.id.omologazione);
        mCustomKeyboard.registerRiceraButton(ricerca);
        	
        omologazione.requestFocus();

 //*********** manda testo negli appunti *******************************************       
        
        buttonCopia.setOnClickListener(new View.OnClickListener() 
    	{
        	
        	@Override
            public void onClick(View view) {
    			// Builds a plain-text report: a header, the code used for the search, the
    			// displayed result text when it is non-empty, and a footer. It copies
    			// rispostaTotale1's on-screen text, not the HTML string used for the PDF.
    			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
    			
    	        String testoAppunti="OMOLOGAZIONE  VEICOLO by App Targ@police\n\n";
    			testoAppunti=testoAppunti + "Cod.Omologazione: " + TXTomologazione + "\n\n";
    			
    	        if (!rispostaTotale1.getText().toString().equals("")) {testoAppunti = testoAppunti + rispostaTotale1.getText().toString();}
    	        
    			testoAppunti=testoAppunti + "\n\n by App Targ@police";
    			
    			// The confirmation toast is shown just before setPrimaryClip; both run on the UI
    			// thread inside this click.
    			ClipData clip = ClipData.newPlainText("Clip", testoAppunti);
    			toast = Toast.makeText(getApplicationContext(),
  					   "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220 );
                toast.show();
    			clipboard.setPrimaryClip(clip);
    		}
    	});



//*********** crea file PDF e lo salva nella memoria dispositivo *******************************************       

        buttonPdf.setOnClickListener(new View.OnClickListener()
        {
         
        	@Override
            public void onClick(View view) 
			{
        			// Each tap inflates a fresh chooser view and dialog. The two inner listeners
        			// capture this dialog instance and dismiss it themselves.
        			final View view2 = LayoutInflater.from(Web2_H.this).inflate(R.layout.condividi, null);
        			
        			final Button salvapdf = view2.findViewById(R.id.salvapdf);
        			final Button condividipdf = view2.findViewById(R.id.condividipdf);
                   
        			final AlertDialog.Builder builder = new AlertDialog.Builder(Web2_H.this);
        			builder.setTitle("Salva il File o Condividilo");
        			builder.setView(view2);
        			builder.setCancelable(true);
               
        			final AlertDialog dialog = builder.create();
        			dialog.show();
        	
        			salvapdf.setOnClickListener(new View.OnClickListener() {           	    	
        				@Override
					public void onClick (View view3) {
 
							// Dismiss sits in a try in case the dialog is already gone.
							// flagCondividi is cleared so generatePDF only shows the save toast
							// instead of sharing.
							try{ dialog.dismiss(); }
							catch(Exception e){}
							flagCondividi=false;
		           			generatePDF();
        					}
        				}
        			);  	

        			condividipdf.setOnClickListener(new View.OnClickListener() {           	    	
        				@Override
					public void onClick (View view3) {
        					// Sharing reuses the file when this result already produced one.
        					// Otherwise it generates the file first and lets generatePDF call
        					// CondividiPDF through flagCondividi. FlagFilePDFcreato is not null
        					// here, because the PDF button becomes visible only after a search
        					// click has set it to false.
        					if (FlagFilePDFcreato==false){flagCondividi=true; generatePDF();} 
        					else {CondividiPDF();}
        			
							try{ dialog.dismiss(); }
							catch(Exception e){}
  
        				}
		    		}
        			);  	
   
           }
        }
            );
        
        // Watches every change to the code field to give haptic feedback and force the text to
        // uppercase.
        omologazione.addTextChangedListener(new TextWatcher() {  

        	@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        	
        	
        	  @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
        		
        	  }

		@Override
			public void afterTextChanged(Editable editable) {
        		   
        		// Every change to the field vibrates for 12 ms, including the programmatic ones
        		// made by setText here and after a search.
        		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        		vibrator.vibrate(12);
        		
        		// Any edit, including the clear after a search, switches the back key into
        		// hide-keyboard-first mode.
        		Avvio=true; // evita la terminattion con il tastino di ritorno
          
        		String TXTOmologa = editable.toString();
        		int cursorPosition = omologazione.getSelectionStart();

        		// Uppercasing calls setText, which re-enters this method. The second pass finds
        		// the text already uppercase and stops, so the recursion is only one level deep.
        		// Example: typing 'e' after 'AB' gives 'ABe', which is rewritten to 'ABE'; the
        		// re-entry then leaves it alone.
        		if (!TXTOmologa.equals(TXTOmologa.toUpperCase())){
        		   String maiuscola = TXTOmologa.toUpperCase();
                   omologazione.setText(maiuscola);
				}
				// The caret position read before setText is restored afterwards, so replacing the
				// text does not move the caret away from where the user was typing.
				omologazione.setSelection(cursorPosition);  
        	}
				      
        });	
        
        	
        	
 		// Swaps the field's look and the keyboard on focus changes: the custom keyboard is shown
 		// only while the code field has focus.
 		omologazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
       	
        	@Override
            public void onFocusChange(View v, boolean HasFocus) {
        		
        		// On losing focus the field switches to its unfocused background and white text,
        		// and the custom keyboard closes.
        		if (!HasFocus){
        		omologazione.setBackgroundResource(R.drawable.editlostfocus);
        		omologazione.setTextColor (Color.WHITE); // colore testo
        		mCustomKeyboard.hideCustomKeyboard();        		
        		}
        		else {
            	omologazione.setBackgroundResource(R.drawable.editgotfocus);
        		omologazione.setTextColor (Color.BLACK); 
        		// The search button is made unfocusable so a tap on it cannot take focus from the
        		// code field. A focus change would run the lost-focus branch above and hide the
        		// custom keyboard.
        		ricerca.setFocusable(false);
        		ricerca.setFocusableInTouchMode(false);

        	    // The system soft keyboard is hidden before the custom one is shown, so only one
        	    // input surface appears on screen.
        	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	    imm.hideSoftInputFromWindow(omologazione.getWindowToken(), 0);// hide keybord sistema
            	mCustomKeyboard.showCustomKeyboard(omologazione);}
        	 
        	}
        });
        

        
        
    // Search handler: it resets state, validates credentials and input, then starts a request task
    // with a progress dialog shown.
    ricerca.setOnClickListener(new View.OnClickListener()
    {
        
		@Override
		public void onClick(View view) {
						   
		   // All per-search state is reset first. Clearing the PDF flag makes sharing regenerate
		   // the file for the new result; the retry counter and the HTML buffer that parsing
		   // appends to are cleared too.
		   FlagFilePDFcreato=false;
           TentativiVisura=0;
           ErroreMCTC1="";
		   rispostaTotale1HTML = "";
           
		   
           // Clears and hides both output views. Parsing only appends, so without this step an old
           // result would stay above the new one.
           Risposta.setText("");
           Risposta.setBackgroundColor(Color.TRANSPARENT);
       	   Risposta.setVisibility(View.GONE);
           
           rispostaTotale1.setText("");
           rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
    	   rispostaTotale1.setVisibility(View.GONE);
		   
    	   buttonPdf.setVisibility(View.GONE);
	       buttonCopia.setVisibility(View.GONE);
		   
		   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	       imm.hideSoftInputFromWindow(omologazione.getWindowToken(), 0);
	       mCustomKeyboard.hideCustomKeyboard();
	       
	       // Credentials are checked before the code, and the search stops with a toast when
	       // either global is empty. The non-short-circuit '|' evaluates both equals calls, so
	       // both globals must be non-null.
	       if (glo.VisuraMatricola.equals("")|glo.VisuraPassword.equals(""))
	       {
				toast = Toast.makeText(getApplicationContext(),
			                                  "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
			       toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	               toast.show();
	               return;
				   }

		   // Codes shorter than 5 characters are rejected. The length is measured before trim, so
		   // ' AB12' passes this check yet is stored as 'AB12'.
		   if (omologazione.getText().length()<5) {
				  toast = Toast.makeText(getApplicationContext(),"Inserire omologazione", Toast.LENGTH_SHORT);
		          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				  toast.show();
				  return;}
           
		   // The trimmed code is captured now because the input is cleared once the task starts.
		   TXTomologazione=omologazione.getText().toString().trim();
    	
    	   // The progress dialog can be cancelled by the user. Cancelling it neither stops the
    	   // task nor clears RicercaAvviata; the result still arrives through onPostExecute.
    	   pDialog1 = new ProgressDialog(Web2_H.this , R.style.CustomDialog);
    	   pDialog1.setMessage("Attendere...");
       	   pDialog1.setIndeterminate(false);
    	   pDialog1.setCancelable(true);
      	   pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
 		   pDialog1.show();
		   // With Fine1 false, ResultReveal does nothing until a parsing path marks the search
		   // finished. RicercaAvviata blocks the back key in the meantime.
		   Fine1=false;
		   RicercaAvviata=true;
		   // An earlier task that is still running is cancelled, so its onPostExecute never runs
		   // over this search's views. cancel(true) also interrupts its worker thread.
		   if (taskCerca != null) taskCerca.cancel(true);
		   taskCerca = new RequestTask();
		   // The thread-pool executor lets this task start even when other AsyncTasks are queued
		   // on the default serial executor.
		   taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		   // Clearing the field fires the text watcher, which sets Avvio. The code itself is
		   // already saved in TXTomologazione.
		   omologazione.setText("");

		  }
      }
    );
    
        
   }
   

  
   
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
	  // Inflates the normal menu; its items are handled in onOptionsItemSelected.
	  getMenuInflater().inflate(R.menu.menu_normale, menu);
	  return true;
  }

  /**
   * The ampersand must be replaced first. Done later, it would turn the '&lt;' produced by the
   * next replacement into '&amp;lt;'. Example: 'A<B&C' becomes 'A&lt;B&amp;C'. A null argument
   * throws.
   */
  private String escapeXml(String s) {
	  return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			  .replace("\"", "&quot;").replace("'", "&apos;");
  }
  
  
  
  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Listener removal sits in a try that swallows any exception, so a null or unregistered
      // listener does not interrupt teardown.
      try{mDatabase.removeEventListener(mSearchedLocationReferenceListener);}catch (Exception ee){}
      
  }
    
  
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) 
  {
     // MENU_1 opens the Impostazioni activity and MENU_2 opens the info dialog. The method returns
     // false in every case.
     switch (item.getItemId()) 
	  {
	     case R.id.MENU_1:
		  Intent i0 = new Intent(getApplicationContext(), Impostazioni.class);
	      startActivity(i0);
	      break;
	     		     
	     case R.id.MENU_2:
		  new InfoDialog().open();
	      break;
	     
	     default:
	      break;
	  }
	  
	return false; 
	
  }
 
  
  /**
   * Builds and shows the about dialog from the info layout, filling in the app's version name at
   * runtime.
   */
  public class InfoDialog {
	
	   public void open() 
       {
		 // The dialog is built on the activity context alias, and its title and body lines are
		 // rendered from HTML snippets.
		 final Dialog dialog = new Dialog(context);
	     dialog.setContentView(R.layout.info);
	     dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
	     
	     String version="";
		 
	     // If the package lookup fails, the version string stays empty and the dialog still opens.
	     try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	      		 
		 TextView text = dialog.findViewById(R.id.text);
		 text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	     text.append(Html.fromHtml("Versione: " + version + "<br><br>"));
	     text.append(Html.fromHtml("Copyright \u00a92023 Esempio Software<br><br>"));
	     text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
	     text.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@app.example</font><br>"));
	    
	     // Linkify scans the assembled text and makes e-mail addresses in it tappable.
	     Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

	     ImageView image = dialog.findViewById(R.id.image);
		 image.setImageResource(R.mipmap.logo);
		 final Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
		 // The OK button only dismisses the dialog; the try covers a dialog that is already
		 // closed.
		 dialogButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) { try{ dialog.dismiss(); }
										    catch(Exception e){}
											}
								});

	     dialog.show();
       }
   }

   
   /**
    * Final step of every finished search. It acts only when Fine1 is true: it unlocks the back
    * key, closes the progress dialog and shows the result view. Error paths call it too, so
    * rispostaTotale1 becomes visible even when it is empty.
    */
   public class ResultReveal {
		
	   public void open() 
       {                                  
		 if(Fine1) {
			 RicercaAvviata=false;
			 // pDialog1 may already have been dismissed by the user, hence the try.
			 try{ pDialog1.dismiss(); }
		     catch(Exception e){}
			 rispostaTotale1.setVisibility(View.VISIBLE);
    	    }

       }
   }

   
   /**
    * Runs one lookup attempt. doInBackground returns the raw reply or an error marker string, and
    * onPostExecute, on the UI thread, retries, reports an error, or parses and displays the data.
    * Each retry creates a new instance, because an AsyncTask can execute only once.
    */
   public class RequestTask extends AsyncTask<String, Void, String> 
 
   {

	  /**
	   * HTTP status of the last reply. It stays -1 when the request fails before any response
	   * arrives.
	   */
	  int responseCode = -1;
	         
	  @Override
      protected String doInBackground(String... uri) 
	      {	      

              // preparo i dati per il recupero #########################################
			  
	        	String headerComune="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""+
   				" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> "+
   			"<soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" "+
					"xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" "+
					"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
					"<wsse:Username>" + escapeXml(glo.VisuraMatricola) + "</wsse:Username> "+
					"<wsse:Password>" + escapeXml(glo.VisuraPassword) +"</wsse:Password> "+
					"</wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
	         	
	        	// The body pairs the WS-Security header above, which carries the escaped
	        	// credentials, with a dettaglioOmologazioneRequest for the captured code and the
	        	// pdf flag set to false. Every inserted value goes through escapeXml, so
	        	// characters such as '<' or '&' in a password or code cannot break the envelope.
	        	String queryPersonalizzato="<inf:dettaglioOmologazioneRequest> <inf:login/> "+
     			    "<inf:codiceOmologazione>"+escapeXml(TXTomologazione)+"</inf:codiceOmologazione> "+
    				    		         "<inf:pdf>false</inf:pdf> "+
                                        "</inf:dettaglioOmologazioneRequest> "+
                                 "</soapenv:Body> </soapenv:Envelope>";
	         
	          
	            // The service endpoint is not contacted from the device. It is packed with the
	            // SOAP text into a 'url=...&query=...' string that the relay server receives
	            // encrypted.
	            String IndProxy="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioOmologazione/dettaglioOmologazione.wsdl";
                String testoDaCriptare="url="+IndProxy+"&query="+headerComune+queryPersonalizzato;

	         	// TXTcriptare stays empty if encrypt throws. In that case the post still goes out,
	         	// with an empty body, instead of aborting.
	         	String TXTcriptare="";
	         	
                CredentialCipher crypter = new CredentialCipher();
	    		try {
	    			// The encrypted payload is sent as a single 'dati=' field built from the two
	    			// AppGlobals keys.
	    			TXTcriptare="dati="+crypter.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, testoDaCriptare); 
	    		} catch (Exception e) {}
                
	            
	            //******** manda a recuperare tabella Mctc dal mio server ***************************************
	           	 
	           	DefaultHttpClient httpclient = null;
	           	try{
	        	    // Plain HTTP post to the relay server whose address comes from AppGlobals. The
	        	    // connect and read timeouts are both 30000 ms, so each phase can stall for
	        	    // about 30 s before failing.
	        	    String url1="http://"+AppGlobals.IP_Server+"/TargaPolice/index0.py";
          	        String bodyRichiesta=TXTcriptare;
	   	            
	                HttpPost httppost = new HttpPost(url1);
	                final BasicHttpParams httpParameters = new BasicHttpParams();
	                HttpConnectionParams.setSoTimeout(httpParameters, 30000); 
	                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000); 

	                httpclient = new DefaultHttpClient(httpParameters);
	        	    // The body is encoded as UTF-8 bytes and sent as a raw byte entity with no
	        	    // explicit content type.
	        	    byte[] bodyInvioCriptato = bodyRichiesta.getBytes(StandardCharsets.UTF_8);
	                HttpEntity entity = new ByteArrayEntity(bodyInvioCriptato);
	                httppost.setEntity(entity);
	                // execute throws on timeouts and connection errors. The catch turns any
	                // exception into a string starting with '>GROSSO ERRORE<', which onPostExecute
	                // treats as a retryable failure. The finally block always shuts down this
	                // client's connection manager.
	                HttpResponse response = httpclient.execute(httppost);
	                responseCode = response.getStatusLine().getStatusCode();
	                // The whole reply body is returned as a string whatever the status code; the
	                // status itself only goes into responseCode.
	                return EntityUtils.toString(response.getEntity());
	                
	           } 
	
	          catch (Exception e) {return ">GROSSO ERRORE< "+e.toString();}
	          finally {if (httpclient != null) httpclient.getConnectionManager().shutdown();}
	  
	    } //** fine doAsyncTask

     @Override
     protected void onPostExecute(final String result) 
     {
          String testoRisposta=result;
    	  
          // URL-decoding turns percent sequences and '+' into characters before any tag search. If
          // it throws UnsupportedEncodingException, the raw result is kept.
          try{testoRisposta=URLDecoder.decode(result, "UTF-8");}catch (UnsupportedEncodingException e){}  
          

		  Risposta.setBackgroundColor(Color.TRANSPARENT);
          // Risposta is shown for every outcome. On success it stays empty, and only
          // rispostaTotale1 carries data.
          Risposta.setVisibility(View.VISIBLE);

          //******* se il Server di Acquisizione trova un errore *********************
          
  	      if (testoRisposta.indexOf(">GROSSO ERRORE<",0)>-1){
          // Retry rule: each transport failure increments the counter and, while it is below 5,
          // starts a fresh task with the same code. Trace: failures 1 to 4 give counts 1 to 4 and
          // retry; the fifth gives 5 and falls through to the error message. At most five requests
          // are therefore made per search. The progress dialog stays up and Fine1 stays false
          // during retries.
          TentativiVisura=TentativiVisura+1;
          if (TentativiVisura<5) {
          	taskCerca = new RequestTask();
          	taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              return;}

          // After the fifth failure the generic unavailable message is shown and the search is
          // closed through ResultReveal.
          Risposta.append(Html.fromHtml("<small>Errore: "
            +"<b><font color=#FF0000>"+"Servizio non disponibile momentaneamente"+ "<br>"));
          Fine1=true;
          new ResultReveal().open();
          return;
            }

          
           // A reply carrying this SSL marker text is reported with code 999. It is checked after
           // the transport marker, so a reply containing both is handled as a retry.
           if (testoRisposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1){
           Risposta.append(Html.fromHtml("<small>Errore: "
           +"<b><font color=#FF0000>"+"Servizio non disponibile momentaneamente" + ". Codice 999"+ "<br>"));
           Fine1=true;
           new ResultReveal().open();
           return;
              }
          
          
          
          //************* controlla la risposta www.ilportaledellautomobilista.it *************
          
         // ##################################
         // preparo i dati per il recupero
    		int Start=0, Fine=0,fine1=0,start2=0, fine2=0;
    		// From here the checks run in a fixed order, and the first match ends the search:
    		// service error description, SOAP fault, unavailability text, internal error code.
    		// Only a reply that passes all of them is parsed as data.
    		String DESCRERR="";

           //************** descrizzione errore del server ************************************
          
   		   Start=testoRisposta.indexOf("<inf:descrizioneErrore>")+"<inf:descrizioneErrore>".length();
   		   // Start and Fine are computed before the presence test below. The test uses a fresh
   		   // indexOf, so when the tag is absent the shifted Start value is never used for
   		   // substring.
   		   Fine=testoRisposta.indexOf("</inf:descrizioneErrore>",Start);
   		   if (testoRisposta.indexOf("<inf:descrizioneErrore>")>-1){
            // The service's own error description is shown uppercased and trimmed, in red.
            DESCRERR=testoRisposta.substring(Start,Fine);
            DESCRERR=DESCRERR.toUpperCase();
            DESCRERR=DESCRERR.trim(); 
            Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+DESCRERR+ "<br>"));
            Fine1=true;
             new ResultReveal().open();
            return;
            }

           //************** errore (faultcode) restituito dal server *********************************
         
   		   if (testoRisposta.indexOf("faultcode",0)>-1){
          
            // Tag search is case-sensitive. 'faultcode' is matched in the original text, and
            // everything is then uppercased so the FAULTSTRING tags and the authentication phrase
            // can be matched in one case.
            testoRisposta=testoRisposta.toUpperCase();
            // Removing the xml:lang attribute endings leaves '<FAULTSTRING text' for tagged
            // strings. Example: '<FAULTSTRING XML:LANG="IT">ACCESSO NEGATO</FAULTSTRING>' becomes
            // '<FAULTSTRING ACCESSO NEGATO</FAULTSTRING>', and the slice after '<FAULTSTRING'
            // trims to 'ACCESSO NEGATO'. Without an attribute the slice starts with '>', which
            // replaceFirst strips.
            testoRisposta=testoRisposta.replaceAll("XML:LANG=\"EN\">","");
            testoRisposta=testoRisposta.replaceAll("XML:LANG=\"IT\">","");
            // controlla la descrizione dell'errore che arriva dopo la stringa
            start2=testoRisposta.indexOf("<FAULTSTRING",0)+"<FAULTSTRING".length();
            fine2=testoRisposta.indexOf("</FAULTSTRING",start2);

            // start2 greater than the tag length means '<FAULTSTRING' was found, since indexOf was
            // not -1; fine2 after start2 means its closing tag exists. The authentication phrase
            // is searched for anywhere in the uppercased reply, and a match replaces the fault
            // text with a password hint.
            if (fine2>start2 & start2>"<FAULTSTRING".length()) {
              if (testoRisposta.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1)
                {Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: "
                +"<font color=#FF0000>" + "errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" +"<br>"));}
              else{Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+testoRisposta.substring(start2,fine2).replaceFirst("^>", "").trim()+"<br>"));}
              }
            
            else{Risposta.append(Html.fromHtml("<small>" +"<font color=#FF0000>"+"Errore Server Ced Motorizzazione" + "<br>"));}              
            // All three fault outcomes end the search here, even when no fault string could be
            // sliced out.
            Fine1=true;
             new ResultReveal().open();
             return;
            }
  
           //************ il servizio non è disponibile ****************************************
  
          if (testoRisposta.indexOf("non \u00e8 momentaneamente disponibile",0)>-1){
          
        	// Matches the service's Italian unavailability sentence anywhere in the reply,
        	// whatever tag encloses it.
        	Risposta.append(Html.fromHtml("<small>Errore: "
            +"<font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
            Fine1=true;
            new ResultReveal().open();
            return ;
            }

             // ******************** errore di uno dei blocchi di mctc ************************        
  
			   Start=testoRisposta.indexOf("<inf:codiceErrore>", 0) + "<inf:codiceErrore>".length();
			   // The lowercase 'inf:' prefix is matched here against the original-case reply,
			   // unlike the uppercase section searches further down.
			   fine1=testoRisposta.indexOf("</inf:codiceErrore>",Start);
             
               // Start above the tag length means the tag exists, and fine1 above Start means the
               // element has content. Any non-empty codiceErrore, whatever its value, is reported
               // as an internal error. An empty element such as
               // '<inf:codiceErrore></inf:codiceErrore>' gives fine1 equal to Start and passes.
               if (Start>("<inf:codiceErrore>".length())&fine1>Start){
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>"+"Errore Interno Ced Motorizzazione"+ "<br>"));
                Fine1=true;
                new ResultReveal().open();
                return ;
             }

            // Only a reply that passed every error check makes the copy and PDF buttons visible.
            buttonPdf.setVisibility(View.VISIBLE);
            buttonCopia.setVisibility(View.VISIBLE);

			// The converter is applied only to the two date fields of the first section.
			DateConverter convertitore = new DateConverter();

//******* estrae i parametri per il blocco DATI IDENTIFICATIVI DATIIDENTIFICATIVIOMOLOGAZIONE**********
		
			int         Start1=0, FineTesto=0;	
			// Each section below repeats one pattern. The whole reply is uppercased, the section
			// is cut out from its opening tag to its closing tag, and each field is pulled from
			// that slice. Values are therefore shown in uppercase, and the 'INF:' namespace prefix
			// must match exactly.
			String      Testo1="", Descr;	
							
			Descr  =testoRisposta.toUpperCase();		
			// When the section is missing, Start1 is -1, and the closing-tag search then starts
			// from index 0. The Start1>=33 test below rejects that case.
			Start1=Descr.indexOf("<INF:DATIIDENTIFICATIVIOMOLOGAZIONE>");
			FineTesto=Descr.indexOf("</INF:DATIIDENTIFICATIVIOMOLOGAZIONE>",Start1);
			
			// ogni blocco è accettato solo se inizia dalla posizione 33 in poi; il testo comprende il tag di apertura
			if (Start1>=33&FineTesto>Start1) {
				Testo1=Descr.substring(Start1,FineTesto).trim();}
			else {Testo1="";}	
					
			// Testo1 still begins with the section's opening tag, so no field tag can sit at index
			// 0 of it; the field tests below rely on this.
			if (!Testo1.equals("")) {	
				 String s1="", s2="", s3="", s4="", s5="", s6="", s7="", s8="", s9="", s10="";    
				 	
				//***** estrai tipo omologazione *********						
				Start1=Testo1.indexOf("<INF:TIPOOMOLOGAZIONE>",0)+"<INF:TIPOOMOLOGAZIONE>".length();
				FineTesto=Testo1.indexOf("</INF:TIPOOMOLOGAZIONE>",Start1);
				// Field rule: Start1 points just past the opening tag, or to the tag length minus
				// one when the tag is absent, which fails the 'greater than length' test. Example:
				// '<INF:TIPOOMOLOGAZIONE>' has 22 characters; if it is missing, Start1 = -1 + 22 =
				// 21 and 21 > 22 is false, so s1 stays empty. FineTesto>Start1 also drops empty
				// elements. Only the first occurrence of each tag is read.
				if (Start1>"<INF:TIPOOMOLOGAZIONE>".length()&FineTesto>Start1) {
					s1=Testo1.substring(Start1,FineTesto).trim();} else {s1="";} 
				//***** estrai codice omologazione ********						
				Start1=Testo1.indexOf("<INF:CODICEOMOLOGAZIONE>",0)+"<INF:CODICEOMOLOGAZIONE>".length();
				FineTesto=Testo1.indexOf("</INF:CODICEOMOLOGAZIONE>",Start1);
				if (Start1>"<INF:CODICEOMOLOGAZIONE>".length()&FineTesto>Start1) {
					s2=Testo1.substring(Start1,FineTesto).trim();} else {s2="";}	
				//******* estrai data omologazione ********						
				Start1=Testo1.indexOf("<INF:DATAOMOLOGAZIONE>",0)+"<INF:DATAOMOLOGAZIONE>".length();
				FineTesto=Testo1.indexOf("</INF:DATAOMOLOGAZIONE>",Start1);
				if (Start1>"<INF:DATAOMOLOGAZIONE>".length()&FineTesto>Start1) {
					// Date values pass through DateConverter.SistemaData before display; all other
					// values are shown as received.
					s3=convertitore.SistemaData(Testo1.substring(Start1,FineTesto).trim());} else {s3="";} 

				//********* estrai tipo validità omologazione ********							
				Start1=Testo1.indexOf("<INF:TIPOVALIDITAOMOLOGAZIONE>",0)+"<INF:TIPOVALIDITAOMOLOGAZIONE>".length();
				FineTesto=Testo1.indexOf("</INF:TIPOVALIDITAOMOLOGAZIONE>",Start1);
				if (Start1>"<INF:TIPOVALIDITAOMOLOGAZIONE>".length()&FineTesto>Start1) {
					s4=Testo1.substring(Start1,FineTesto).trim();} else {s4="";} 
				//********* estrai limite data ************								
				Start1=Testo1.indexOf("<INF:LIMITEDATA>",0)+"<INF:LIMITEDATA>".length();
				FineTesto=Testo1.indexOf("</INF:LIMITEDATA>",Start1);
				if (Start1>"<INF:LIMITEDATA>".length()&FineTesto>Start1) {
					s5=Testo1.substring(Start1,FineTesto).trim();} else {s5="";}
				//********* estrai numero richiami *******						
				Start1=Testo1.indexOf("<INF:NUMERORICHIAMI>",0)+"<INF:NUMERORICHIAMI>".length();
				FineTesto=Testo1.indexOf("</INF:NUMERORICHIAMI>",Start1);
				if (Start1>"<INF:NUMERORICHIAMI>".length()&FineTesto>Start1) {
					s6=Testo1.substring(Start1,FineTesto).trim();} else {s6="";} 
				//******* estrai max omologazioni **************							
				Start1=Testo1.indexOf("<INF:NUMMAXESEMPLARIDAOMOLOGARE>",0)+"<INF:NUMMAXESEMPLARIDAOMOLOGARE>".length();
				FineTesto=Testo1.indexOf("</INF:NUMMAXESEMPLARIDAOMOLOGARE>",Start1);
				if (Start1>"<INF:NUMMAXESEMPLARIDAOMOLOGARE>".length()&FineTesto>Start1) {
					s7=Testo1.substring(Start1,FineTesto).trim();} else {s7="";} 
				//******** estrai codice omolog europea ********								
				Start1=Testo1.indexOf("<INF:CODICEOMOLOGAZIONEEUROPEA>",0)+"<INF:CODICEOMOLOGAZIONEEUROPEA>".length();
				FineTesto=Testo1.indexOf("</INF:CODICEOMOLOGAZIONEEUROPEA>",Start1);
				if (Start1>"<INF:CODICEOMOLOGAZIONEEUROPEA>".length()&FineTesto>Start1) {
					s8=Testo1.substring(Start1,FineTesto).trim();} else {s8="";}
				//********* estrai data omolog europea ***********								
				Start1=Testo1.indexOf("<INF:DATAOMOLOGAZIONEEUROPEA>",0)+"<INF:DATAOMOLOGAZIONEEUROPEA>".length();
				FineTesto=Testo1.indexOf("</INF:DATAOMOLOGAZIONEEUROPEA>",Start1);
				if (Start1>"<INF:DATAOMOLOGAZIONEEUROPEA>".length()&FineTesto>Start1) {
					s9=convertitore.SistemaData(Testo1.substring(Start1,FineTesto).trim()); } else {s9="";}
				//******** estrai limitatore velocità *************					
				Start1=Testo1.indexOf("<INF:LIMITATOREVELOCITA>",0)+"<INF:LIMITATOREVELOCITA>".length();
				FineTesto=Testo1.indexOf("</INF:LIMITATOREVELOCITA>",Start1);
				if (Start1>"<INF:LIMITATOREVELOCITA>".length()&FineTesto>Start1) {
					s10=Testo1.substring(Start1,FineTesto).trim();} else {s10="";}
			
				// The section header is appended even when every field in the section is empty.
				// The screen version uses bold and big tags, while the HTML copy uses a font size
				// that the PDF parser understands.
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>"+"DATI IDENTIFICATIVI OMOLOGAZIONE"+"</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML+ "<font size=4 color=#808000>"+"DATI IDENTIFICATIVI OMOLOGAZIONE"+"</font>";
				
				// A field is skipped when it still holds the empty literal assigned above; !=
				// compares references. Each value kept is added to both outputs: bold in the
				// visible text, plain in the HTML buffer.
				if (s1 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Tipo Omologazione: "+"<b>"+s1));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Omologazione: "+s1;} 
				if (s2 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Codice Omologazione: "+"<b>"+s2));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Omologazione: "+s2;}
				if (s3 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Data Omologazione: "+"<b>"+s3));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Omologazione: "+s3;} 	
				if (s4 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Tipo Validit\u00e0: "+"<b>"+s4));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Validit\u00e0: "+s4;}
				if (s5 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Limite Data: "+"<b>"+s5));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Limite Data: "+s5;}
				if (s6 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Numero Richiami: "+"<b>"+s6));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Richiami: "+s6;}
				if (s7 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Quantit\u00e0 Max Omologazioni: "+"<b>"+s7));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Quantit\u00e0 Max Omologazioni: "+s7;}
				if (s8 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Codice Omologazione Europea: "+"<b>"+s8));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Omologazione Europea: "+s8;}
				if (s9 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Data Omologazione Europea: "+"<b>"+s9));
                               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Omologazione Europea: "+s9;}
				if (s10 != "") {rispostaTotale1.append(Html.fromHtml("<br>" +  "Limitatore Velocita: "+"<b>"+s10));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Limitatore Velocita: "+s10;}
				
			} 

			
//*********** DATI IDENTIFICATIVI TIPO VEICOLO  DATIIDENTIFICATIVIVEICOLOOMOLOGAZIONE ****************

		    Start1=0; FineTesto=0;
			Testo1="";
		    Descr="";
			Descr =testoRisposta.toUpperCase();

			// Both identification sections search for LIMITATOREVELOCITA, and the technical
			// section also searches for TIPOVEICOLO. Cutting each section out first keeps every
			// search inside its own block.
			Start1=Descr.indexOf("<INF:DATIIDENTIFICATIVIVEICOLOOMOLOGAZIONE>");
			FineTesto=Descr.indexOf("</INF:DATIIDENTIFICATIVIVEICOLOOMOLOGAZIONE>",Start1);
			
			if (Start1>=33&FineTesto>Start1) {
				Testo1=Descr.substring(Start1,FineTesto).trim();} 
			else {Testo1="";}
	      
            // Seventeen vehicle fields are read below with the same found-and-non-empty test as
            // the first section.
            if (!Testo1.equals("")) {				
				    String d1="", d2="", d3="", d4="", d5="", d6="", d7="", d8="", d9="", d10="", d11="", d12="", d13="", d14="";
				    String d15="", d16="", d17="";

					//********* estrai denominazione commerciale ************											
					Start1=Testo1.indexOf("<INF:DENOMCOMMERCIALE>",0)+"<INF:DENOMCOMMERCIALE>".length();
					FineTesto=Testo1.indexOf("</INF:DENOMCOMMERCIALE>",Start1);
					if (Start1>"<INF:DENOMCOMMERCIALE>".length()&FineTesto>Start1) {
						d1=Testo1.substring(Start1,FineTesto).trim();} else {d1="";} 
					//********* estrai costruttore *******************											
					Start1=Testo1.indexOf("<INF:COSTRUTTORE>",0)+"<INF:COSTRUTTORE>".length();
					FineTesto=Testo1.indexOf("</INF:COSTRUTTORE>",Start1);
					if (Start1>"<INF:COSTRUTTORE>".length()&FineTesto>Start1) {
						d2=Testo1.substring(Start1,FineTesto).trim();} else {d2="";}
					//***** estrai tipo veicolo *****************											
					Start1=Testo1.indexOf("<INF:TIPOVEICOLO>",0)+"<INF:TIPOVEICOLO>".length();
					FineTesto=Testo1.indexOf("</INF:TIPOVEICOLO>",Start1);
					if (Start1>"<INF:TIPOVEICOLO>".length()&FineTesto>Start1) {
						d3=Testo1.substring(Start1,FineTesto).trim();} else {d3="";}
					//********** estrai famiglia **************			
					Start1=Testo1.indexOf("<INF:FAMIGLIA>",0)+"<INF:FAMIGLIA>".length();
					FineTesto=Testo1.indexOf("</INF:FAMIGLIA>",Start1);
					if (Start1>"<INF:FAMIGLIA>".length()&FineTesto>Start1) {
						d4=Testo1.substring(Start1,FineTesto).trim();} else {d4="";}
					//******* estrai variante *************										
					Start1=Testo1.indexOf("<INF:VARIANTE>",0)+"<INF:VARIANTE>".length();
					FineTesto=Testo1.indexOf("</INF:VARIANTE>",Start1);
					if (Start1>"<INF:VARIANTE>".length()&FineTesto>Start1) {
						d5=Testo1.substring(Start1,FineTesto).trim();} else {d5="";} 
					//******** estrai versione ***************									
					Start1=Testo1.indexOf("<INF:VERSIONE>",0)+"<INF:VERSIONE>".length();
					FineTesto=Testo1.indexOf("</INF:VERSIONE>",Start1);
					if (Start1>"<INF:VERSIONE>".length()&FineTesto>Start1) {
						d6=Testo1.substring(Start1,FineTesto).trim();} else {d6="";}
					// ****** estrai marca *****************									
					Start1=Testo1.indexOf("<INF:MARCA>",0)+"<INF:MARCA>".length();
					FineTesto=Testo1.indexOf("</INF:MARCA>",Start1);
					if (Start1>"<INF:MARCA>".length()&FineTesto>Start1) {
						d7=Testo1.substring(Start1,FineTesto).trim();} else {d7="";} 
					// ************** estrai carrozzeria **************									
					Start1=Testo1.indexOf("<INF:CARROZZERIA>",0)+"<INF:CARROZZERIA>".length();
					FineTesto=Testo1.indexOf("</INF:CARROZZERIA>",Start1);
					if (Start1>"<INF:CARROZZERIA>".length()&FineTesto>Start1) {
						d8=Testo1.substring(Start1,FineTesto).trim();} else {d8="";}
					// ** estrai tipo motore ****										
					Start1=Testo1.indexOf("<INF:TIPOMOTORE>",0)+"<INF:TIPOMOTORE>".length();
					FineTesto=Testo1.indexOf("</INF:TIPOMOTORE>",Start1);
					if (Start1>"<INF:TIPOMOTORE>".length()&FineTesto>Start1) {
						d9=Testo1.substring(Start1,FineTesto).trim();} else {d9="";} 
					// ******* estrai fabbricazione ************************									
					Start1=Testo1.indexOf("<INF:FABBRICAZIONE>",0)+"<INF:FABBRICAZIONE>".length();
					FineTesto=Testo1.indexOf("</INF:FABBRICAZIONE>",Start1);
					if (Start1>"<INF:FABBRICAZIONE>".length()&FineTesto>Start1) {
						d10=Testo1.substring(Start1,FineTesto).trim();} else {d10="";}
					// ** estrai veicolo fuoristrada ****
					Start1=Testo1.indexOf("<INF:VEICOLOFUORISTRADA>",0)+"<INF:VEICOLOFUORISTRADA>".length();
					FineTesto=Testo1.indexOf("</INF:VEICOLOFUORISTRADA>",Start1);
					if (Start1>"<INF:VEICOLOFUORISTRADA>".length()&FineTesto>Start1) {
						d11=Testo1.substring(Start1,FineTesto).trim();} else {d11="";}
					// estrai categoria internazionale ***********
					Start1=Testo1.indexOf("<INF:CATEGORIAINTERNAZIONALE>",0)+"<INF:CATEGORIAINTERNAZIONALE>".length();
					FineTesto=Testo1.indexOf("</INF:CATEGORIAINTERNAZIONALE>",Start1);
					if (Start1>"<INF:CATEGORIAINTERNAZIONALE>".length()&FineTesto>Start1) {
						d12=Testo1.substring(Start1,FineTesto).trim();} else {d12="";}
					// estrai codice categoria internazionale ***********
					Start1=Testo1.indexOf("<INF:CODCATEGORIAINTERNAZIONALE>",0)+"<INF:CODCATEGORIAINTERNAZIONALE>".length();
					FineTesto=Testo1.indexOf("</INF:CODCATEGORIAINTERNAZIONALE>",Start1);
					if (Start1>"<INF:CODCATEGORIAINTERNAZIONALE>".length()&FineTesto>Start1) {
						d13=Testo1.substring(Start1,FineTesto).trim();} else {d13="";}
					// estrai limitatore velocita ***********
					Start1=Testo1.indexOf("<INF:LIMITATOREVELOCITA>",0)+"<INF:LIMITATOREVELOCITA>".length();
					FineTesto=Testo1.indexOf("</INF:LIMITATOREVELOCITA>",Start1);
					if (Start1>"<INF:LIMITATOREVELOCITA>".length()&FineTesto>Start1) {
						d14=Testo1.substring(Start1,FineTesto).trim();} else {d14="";}

					// estrai numero primo telaio ******
					Start1=Testo1.indexOf("<INF:NUMEROPRIMOTELAIO>",0)+"<INF:NUMEROPRIMOTELAIO>".length();
					FineTesto=Testo1.indexOf("</INF:NUMEROPRIMOTELAIO>",Start1);
					if (Start1>"<INF:NUMEROPRIMOTELAIO>".length()&FineTesto>Start1) {
						d15=Testo1.substring(Start1,FineTesto).trim();} else {d15="";}

					// estrai potenza massima *******
					Start1=Testo1.indexOf("<INF:POTENZAMASSIMA>",0)+"<INF:POTENZAMASSIMA>".length();
					FineTesto=Testo1.indexOf("</INF:POTENZAMASSIMA>",Start1);
					if (Start1>"<INF:POTENZAMASSIMA>".length()&FineTesto>Start1) {
						d16=Testo1.substring(Start1,FineTesto).trim();} else {d16="";}

					// estrai potenza fiscale *******
					Start1=Testo1.indexOf("<INF:POTENZAFISCALE>",0)+"<INF:POTENZAFISCALE>".length();
					FineTesto=Testo1.indexOf("</INF:POTENZAFISCALE>",Start1);
					if (Start1>"<INF:POTENZAFISCALE>".length()&FineTesto>Start1) {
						d17=Testo1.substring(Start1,FineTesto).trim();} else {d17="";}
										
					// The blank line before the header separates this section from the previous
					// one in both outputs.
					rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><big><font color=#808000>"+ "DATI IDENTIFICATIVI TIPO VEICOLO" + "</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br>" + "<font size=4 color=#808000>"+ "DATI IDENTIFICATIVI TIPO VEICOLO" + "</font>";
					
					if (d1 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Denominazione Commerciale: "+"<b>"+d1));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Denominazione Commerciale: "+d1;}
					if (d2 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Costruttore: "+"<b>"+d2));
                                   rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Costruttore: "+d2;}
					if (d3 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Veicolo: "+"<b>"+d3));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Veicolo: "+d3;} 	
					if (d4 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Famiglia: "+"<b>"+d4));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Famiglia: "+d4;}
					if (d5 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Variante: "+"<b>"+d5));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Variante: "+d5;}
					if (d6 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Versione: "+"<b>"+d6));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Versione: "+d6;}
					if (d7 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Marca: "+"<b>"+d7));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Marca: "+d7;}
					if (d8 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Carrozzeria: "+"<b>"+d8));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Carrozzeria: "+d8;}
					if (d9 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Motore: "+"<b>"+d9));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Motore: "+d9;}
					if (d10 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Fabbricazione: "+"<b>"+d10));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Fabbricazione: "+d10;}
					if (d11 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Veicolo Fuoristrada: "+"<b>"+d11));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Veicolo Fuoristrada: "+d11;}
				    if (d12 != "") {rispostaTotale1.append(Html.fromHtml("<br>" +"Categoria Internazionale: "+"<b>"+d12));
				                   rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Categoria Internazionale: "+d12;}
				    if (d13 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Categoria Internazionale: "+"<b>"+d13));
				                   rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Categoria Internazionale: "+d13;}
                    if (d14 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Limitatore Velocit\u00e0: "+"<b>"+d14));
                                   rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Limitatore Velocit\u00e0: "+d14;} 
					if (d15 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Primo Telaio: "+"<b>"+d15));
					               rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Primo Telaio: "+d15;}
					if (d16 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Potenza Massima: "+"<b>"+d16));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Potenza Massima: "+d16;}
					if (d17 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Potenza Fiscale: "+"<b>"+d17));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Potenza Fiscale: "+d17;}
			} 			
				
			
//************* estrai CARATTERISTICHE TECNICHE *****************

		Start1=0; FineTesto=0;
		Testo1="";
		Descr="";			
		Descr=testoRisposta.toUpperCase();

		// Technical characteristics follow the same cut-and-extract pattern. They are searched in
		// the full uppercased reply, independently of whether the earlier sections were found.
		Start1=Descr.indexOf("<INF:CARATTERISTICHETECNICHEOMOLOGAZIONE>");
		FineTesto=Descr.indexOf("</INF:CARATTERISTICHETECNICHEOMOLOGAZIONE>",Start1);
			
			if (Start1>=33&FineTesto>Start1) {
				Testo1=Descr.substring(Start1,FineTesto).trim();} 
			else {Testo1="";}	
					
		 if (!Testo1.equals("")) {							
			 // Twenty-two locals hold the technical values; each stays empty when its tag is
			 // absent or empty.
			 String s21="", s22="", s23="", s24="", s25="", s26="", s27="", s28="", s29="", s30="", s31="", s32="", s33="";    
			 String s34="", s35="", s36="", s37="", s38="", s39="", s40="", s41="", s42="";
			 	
	        //******* alimentazione	 ************							
			Start1=Testo1.indexOf("<INF:ALIMENTAZIONE>",0)+"<INF:ALIMENTAZIONE>".length();
			FineTesto=Testo1.indexOf("</INF:ALIMENTAZIONE>",Start1);
			if (Start1>"<INF:ALIMENTAZIONE>".length()&FineTesto>Start1) {
				s21=Testo1.substring(Start1,FineTesto).trim();} else {s21="";}
			// *********** cilindrata **************	
			Start1=Testo1.indexOf("<INF:CILINDRATA>",0)+"<INF:CILINDRATA>".length();
			FineTesto=Testo1.indexOf("</INF:CILINDRATA>",Start1);
			if (Start1>"<INF:CILINDRATA>".length()&FineTesto>Start1) {
				s22=Testo1.substring(Start1,FineTesto).trim();} else {s22="";}
			//************* numero cilindri ************							
			Start1=Testo1.indexOf("<INF:NUMEROCILINDRI>",0)+"<INF:NUMEROCILINDRI>".length();
			FineTesto=Testo1.indexOf("</INF:NUMEROCILINDRI>",Start1);
			if (Start1>"<INF:NUMEROCILINDRI>".length()&FineTesto>Start1) {
				s23=Testo1.substring(Start1,FineTesto).trim();} else {s23="";}   
			//************ tempi ****************										
			Start1=Testo1.indexOf("<INF:TEMPI>",0)+"<INF:TEMPI>".length();
			FineTesto=Testo1.indexOf("</INF:TEMPI>",Start1);
			if (Start1>"<INF:TEMPI>".length()&FineTesto>Start1) {
				s24=Testo1.substring(Start1,FineTesto).trim();} else {s24="";}
			// *************velocità calcolata *************							
			Start1=Testo1.indexOf("<INF:VELOCITACALCOLATA>",0)+"<INF:VELOCITACALCOLATA>".length();
			FineTesto=Testo1.indexOf("</INF:VELOCITACALCOLATA>",Start1);
			if (Start1>"<INF:VELOCITACALCOLATA>".length()&FineTesto>Start1) {
				s25=Testo1.substring(Start1,FineTesto).trim();} else {s25="";}      
			//******** numero assi **********									
			Start1=Testo1.indexOf("<INF:NUMEROASSI>",0)+"<INF:NUMEROASSI>".length();
			FineTesto=Testo1.indexOf("</INF:NUMEROASSI>",Start1);
			if (Start1>"<INF:NUMEROASSI>".length()&FineTesto>Start1) {
				s26=Testo1.substring(Start1,FineTesto).trim();} else {s26="";}
			//****** numero marce ************										
			Start1=Testo1.indexOf("<INF:NUMEROMARCE>",0)+"<INF:NUMEROMARCE>".length();
			FineTesto=Testo1.indexOf("</INF:NUMEROMARCE>",Start1);
			if (Start1>"<INF:NUMEROMARCE>".length()&FineTesto>Start1) {
				s27=Testo1.substring(Start1,FineTesto).trim();} else {s27="";}  
			//*********** tipo cambio *************										
			Start1=Testo1.indexOf("<INF:TIPOCAMBIO>",0)+"<INF:TIPOCAMBIO>".length();
			FineTesto=Testo1.indexOf("</INF:TIPOCAMBIO>",Start1);
			if (Start1>"<INF:TIPOCAMBIO>".length()&FineTesto>Start1) {
				s28=Testo1.substring(Start1,FineTesto).trim();} else {s28="";}
			//*********** rapporto trasmissione *******************										
			Start1=Testo1.indexOf("<INF:RAPPORTOTRASMISSIONE>",0)+"<INF:RAPPORTOTRASMISSIONE>".length();
			FineTesto=Testo1.indexOf("</INF:RAPPORTOTRASMISSIONE>",Start1);
			if (Start1>"<INF:RAPPORTOTRASMISSIONE>".length()&FineTesto>Start1) {
				s29=Testo1.substring(Start1,FineTesto).trim();} else {s29="";}
			//******* servosterzo ******									
			Start1=Testo1.indexOf("<INF:SERVOSTERZO>",0)+"<INF:SERVOSTERZO>".length();
			FineTesto=Testo1.indexOf("</INF:SERVOSTERZO>",Start1);
			if (Start1>"<INF:SERVOSTERZO>".length()&FineTesto>Start1) {
				s30=Testo1.substring(Start1,FineTesto).trim();} else {s30="";} 	
			//******** pneumatici ******************										
			Start1=Testo1.indexOf("<INF:PNEUMATICI>",0)+"<INF:PNEUMATICI>".length();
			FineTesto=Testo1.indexOf("</INF:PNEUMATICI>",Start1);
			if (Start1>"<INF:PNEUMATICI>".length()&FineTesto>Start1) {
				s31=Testo1.substring(Start1,FineTesto).trim();} else {s31="";}
			//****** freni di servizio **************										
			Start1=Testo1.indexOf("<INF:FRENIDISERVIZIO>",0)+"<INF:FRENIDISERVIZIO>".length();
			FineTesto=Testo1.indexOf("</INF:FRENIDISERVIZIO>",Start1);
			if (Start1>"<INF:FRENIDISERVIZIO>".length()&FineTesto>Start1) {
				s32=Testo1.substring(Start1,FineTesto).trim();} else {s32="";}  
			//******** avanzamento ralla 1 *******************								
			Start1=Testo1.indexOf("<INF:AVANZAMENTIRALLA1>",0)+"<INF:AVANZAMENTIRALLA1>".length();
			FineTesto=Testo1.indexOf("</INF:AVANZAMENTIRALLA1>",Start1);
			if (Start1>"<INF:AVANZAMENTIRALLA1>".length()&FineTesto>Start1) {
				s33=Testo1.substring(Start1,FineTesto).trim();} else {s33="";}
			//********** avanzamento ralla 2 *******											
			Start1=Testo1.indexOf("<INF:AVANZAMENTORALLA2>",0)+"<INF:AVANZAMENTORALLA2>".length();
			FineTesto=Testo1.indexOf("</INF:AVANZAMENTORALLA2>",Start1);
			if (Start1>"<INF:AVANZAMENTORALLA2>".length()&FineTesto>Start1) {
				s34=Testo1.substring(Start1,FineTesto).trim();} else {s34="";} 
			//********** giri con uso ************************										
			Start1=Testo1.indexOf("<INF:GIRICONUSO>",0)+"<INF:GIRICONUSO>".length();
			FineTesto=Testo1.indexOf("</INF:GIRICONUSO>",Start1);
			if (Start1>"<INF:GIRICONUSO>".length()&FineTesto>Start1) {
				s35=Testo1.substring(Start1,FineTesto).trim();} else {s35="";}
			//**** tipo veicolo **************									
			Start1=Testo1.indexOf("<INF:TIPOVEICOLO>",0)+"<INF:TIPOVEICOLO>".length();
			FineTesto=Testo1.indexOf("</INF:TIPOVEICOLO>",Start1);
			if (Start1>"<INF:TIPOVEICOLO>".length()&FineTesto>Start1) {
				s36=Testo1.substring(Start1,FineTesto).trim();}  else {s36="";}
			//******** presenza ABS *********										
			Start1=Testo1.indexOf("<INF:PRESENZAABS>",0)+"<INF:PRESENZAABS>".length();
			FineTesto=Testo1.indexOf("</INF:PRESENZAABS>",Start1);
			if (Start1>"<INF:PRESENZAABS>".length()&FineTesto>Start1) {
				s37=Testo1.substring(Start1,FineTesto).trim();} else {s37="";}
			
			// posti anteriori
			Start1=Testo1.indexOf("<INF:POSTIANTERIORI>",0)+"<INF:POSTIANTERIORI>".length();
			FineTesto=Testo1.indexOf("</INF:POSTIANTERIORI>",Start1);
			if (Start1>"<INF:POSTIANTERIORI>".length()&FineTesto>Start1) {
				s38=Testo1.substring(Start1,FineTesto).trim();} else {s38="";} 									

			// posti totali
			Start1=Testo1.indexOf("<INF:POSTITOTALI>",0)+"<INF:POSTITOTALI>".length();
			FineTesto=Testo1.indexOf("</INF:POSTITOTALI>",Start1);
			if (Start1>"<INF:POSTITOTALI>".length()&FineTesto>Start1) {
				s39=Testo1.substring(Start1,FineTesto).trim();} else {s39="";} 

			// posto bus a sedere											
			Start1=Testo1.indexOf("<INF:POSTIASEDERE>",0)+"<INF:POSTIASEDERE>".length();
			FineTesto=Testo1.indexOf("</INF:POSTIASEDERE>",Start1);
			if (Start1>"<INF:POSTIASEDERE>".length()&FineTesto>Start1) {
				s40=Testo1.substring(Start1,FineTesto).trim();} else {s40="";} 

			// posto bus inpiedi											
			Start1=Testo1.indexOf("<INF:POSTIBUSINPIEDI>",0)+"<INF:POSTIBUSINPIEDI>".length();
			FineTesto=Testo1.indexOf("</INF:POSTIBUSINPIEDI>",Start1);
			if (Start1>"<INF:POSTIBUSINPIEDI>".length()&FineTesto>Start1) {
				s41=Testo1.substring(Start1,FineTesto).trim();} else {s41="";}

			// posto bus in servizio											
			Start1=Testo1.indexOf("<INF:POSTIBUSSERVIZIO>",0)+"<INF:POSTIBUSSERVIZIO>".length();
			FineTesto=Testo1.indexOf("</INF:POSTIBUSSERVIZIO>",Start1);
			if (Start1>"<INF:POSTIBUSSERVIZIO>".length()&FineTesto>Start1) {
				s42=Testo1.substring(Start1,FineTesto).trim();} else {s42="";} 
				
				
		    // The header is written even if no technical field is found, as in the other sections.
		    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>"+"CARATTERISTICHE TECNICHE"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>"+"CARATTERISTICHE TECNICHE"+"</font>";             
            
            
            // Unit hints such as (m) or (giri/min) are added only in the labels; the values are
            // shown exactly as extracted.
            if (s21 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Alimentazione: "+"<b>"+s21));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Alimentazione: "+s21;} 
			if (s22 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Cilindrata: "+"<b>"+s22));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cilindrata: "+s22;} 	
			if (s23 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Cilindri: "+"<b>"+s23));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Cilindri: "+s23;}
			if (s24 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tempi: "+"<b>"+s24));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tempi: "+s24;}
			if (s25 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Veloci\u00e0 Calcolata: "+"<b>"+s25));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Veloci\u00e0 Calcolata: "+s25;} 
			if (s26 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Assi: "+"<b>"+s26));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Assi: "+s26;} 
			if (s27 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Marce: "+"<b>"+s27));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Marce: "+s27;} 
			if (s28 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Cambio: "+"<b>"+s28));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Cambio: "+s28;} 
		    if (s29 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Rapporto Trasmissione: "+"<b>"+s29));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Rapporto Trasmissione: "+s29;} 	
			if (s30 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Servosterzo: "+"<b>"+s30));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Servosterzo: "+s30;}
			if (s31 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Pneumatici: "+"<b>"+s31));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Pneumatici: "+s31;}
			if (s32 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Freni di Servizio: "+"<b>"+s32));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Freni di Servizio: "+s32;} 
			if (s33 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Avanzamenti Ralla 1(m): "+"<b>"+s33));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Avanzamenti Ralla 1(m): "+s33;}   
			if (s34 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Avanzamenti Ralla 2(m): "+"<b>"+s34));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Avanzamenti Ralla 2(m): "+s34;} 
			if (s35 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Giri con Uso (giri/min): "+"<b>"+s35));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Giri con Uso (giri/min): "+s35;} 	
			if (s36 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Veicolo: "+"<b>"+s36));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Veicolo: "+s36;}
			if (s37 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Presenza ABS: "+"<b>"+s37));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Presenza ABS: "+s37;}								
			if (s38 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Posti Anteriori: "+"<b>"+s38));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Posti Anteriori: "+s38;}
			if (s39 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Posti Totali: "+"<b>"+s39));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Posti Totali: "+s39;}
			if (s40 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Posti Bus a Sedere: "+"<b>"+s40));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Posti Bus a Sedere: "+s40;}	
			if (s41 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Posti Bus in Piedi: "+"<b>"+s41));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Posti Bus in Piedi: "+s41;}
			if (s42 != "") {rispostaTotale1.append(Html.fromHtml( "<br>" + "Posti Bus di Servizio: "+"<b>"+s42));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Posti Bus di Servizio: "+s42;}	
					
				} 	
							
 
//************* estrai MASSA DIMENSIONI  *****************

		Start1=0; FineTesto=0;
		Testo1="";
		Descr="";			
		// Mass and dimensions section; the same pattern applies, and the names s21..s33 are new
		// locals in this block's scope.
		Descr=testoRisposta.toUpperCase();

		Start1=Descr.indexOf("<INF:MASSADIMENSIONIOMOLOGAZIONE>");
		FineTesto=Descr.indexOf("</INF:MASSADIMENSIONIOMOLOGAZIONE>",Start1);
			
			if (Start1>=33&FineTesto>Start1) {
				Testo1=Descr.substring(Start1,FineTesto).trim();} 
			else {Testo1="";}	
					
		 if (!Testo1.equals("")) {							
			 // These locals shadow nothing: the technical section's variables with the same names
			 // went out of scope when its block closed.
			 String s21="", s22="", s23="", s24="", s25="", s26="", s27="", s28="", s29="", s30="", s31="", s32="", s33="";    
			 	
	        // larghezza veicolo	 ************							
			Start1=Testo1.indexOf("<INF:LARGHEZZAVEICOLO>",0)+"<INF:LARGHEZZAVEICOLO>".length();
			FineTesto=Testo1.indexOf("</INF:LARGHEZZAVEICOLO>",Start1);
			if (Start1>"<INF:LARGHEZZAVEICOLO>".length()&FineTesto>Start1) {
				s21=Testo1.substring(Start1,FineTesto).trim();} else {s21="";}
			// lunghezza veicolo **************	
			Start1=Testo1.indexOf("<INF:LUNGHEZZAVEICOLO>",0)+"<INF:LUNGHEZZAVEICOLO>".length();
			FineTesto=Testo1.indexOf("</INF:LUNGHEZZAVEICOLO>",Start1);
			if (Start1>"<INF:LUNGHEZZAVEICOLO>".length()&FineTesto>Start1) {
				s22=Testo1.substring(Start1,FineTesto).trim();} else {s22="";}
			//************* sbalzo posteriore ************							
			Start1=Testo1.indexOf("<INF:SBALZOPOSTERIORE>",0)+"<INF:SBALZOPOSTERIORE>".length();
			FineTesto=Testo1.indexOf("</INF:SBALZOPOSTERIORE>",Start1);
			if (Start1>"<INF:SBALZOPOSTERIORE>".length()&FineTesto>Start1) {
				s23=Testo1.substring(Start1,FineTesto).trim();} else {s23="";}   
			//************ carreggiata ****************										
			Start1=Testo1.indexOf("<INF:CARREGGIATA>",0)+"<INF:CARREGGIATA>".length();
			FineTesto=Testo1.indexOf("</INF:CARREGGIATA>",Start1);
			if (Start1>"<INF:CARREGGIATA>".length()&FineTesto>Start1) {
				s24=Testo1.substring(Start1,FineTesto).trim();} else {s24="";}
			// ************* interasse 1 *************							
			Start1=Testo1.indexOf("<INF:INTERASSE1>",0)+"<INF:INTERASSE1>".length();
			FineTesto=Testo1.indexOf("</INF:INTERASSE1>",Start1);
			if (Start1>"<INF:INTERASSE1>".length()&FineTesto>Start1) {
				s25=Testo1.substring(Start1,FineTesto).trim();} else {s25="";}      
			//******** interasse 2 **********									
			Start1=Testo1.indexOf("<INF:INTERASSE2>",0)+"<INF:INTERASSE2>".length();
			FineTesto=Testo1.indexOf("</INF:INTERASSE2>",Start1);
			if (Start1>"<INF:INTERASSE2>".length()&FineTesto>Start1) {
				s26=Testo1.substring(Start1,FineTesto).trim();} else {s26="";}
			//****** interasse 3 ************										
			Start1=Testo1.indexOf("<INF:INTERASSE3>",0)+"<INF:INTERASSE3>".length();
			FineTesto=Testo1.indexOf("</INF:INTERASSE3>",Start1);
			if (Start1>"<INF:INTERASSE3>".length()&FineTesto>Start1) {
				s27=Testo1.substring(Start1,FineTesto).trim();} else {s27="";}  
			//*********** tara *************										
			Start1=Testo1.indexOf("<INF:TARA>",0)+"<INF:TARA>".length();
			FineTesto=Testo1.indexOf("</INF:TARA>",Start1);
			if (Start1>"<INF:TARA>".length()&FineTesto>Start1) {
				s28=Testo1.substring(Start1,FineTesto).trim();} else {s28="";}
			//*********** peso complessivo *******************										
			Start1=Testo1.indexOf("<INF:PESOCOMPLESSIVO>",0)+"<INF:PESOCOMPLESSIVO>".length();
			FineTesto=Testo1.indexOf("</INF:PESOCOMPLESSIVO>",Start1);
			if (Start1>"<INF:PESOCOMPLESSIVO>".length()&FineTesto>Start1) {
				s29=Testo1.substring(Start1,FineTesto).trim();} else {s29="";}
			//******* peso rimorchiabile ******									
			Start1=Testo1.indexOf("<INF:PESORIMORCHIABILE>",0)+"<INF:PESORIMORCHIABILE>".length();
			FineTesto=Testo1.indexOf("</INF:PESORIMORCHIABILE>",Start1);
			if (Start1>"<INF:PESORIMORCHIABILE>".length()&FineTesto>Start1) {
				s30=Testo1.substring(Start1,FineTesto).trim();} else {s30="";} 	
			//******** portata  ******************										
			Start1=Testo1.indexOf("<INF:PORTATA>",0)+"<INF:PORTATA>".length();
			FineTesto=Testo1.indexOf("</INF:PORTATA>",Start1);
			if (Start1>"<INF:PORTATA>".length()&FineTesto>Start1) {
				s31=Testo1.substring(Start1,FineTesto).trim();} else {s31="";}
			//****** portata utile  **************										
			Start1=Testo1.indexOf("<INF:PORTATAUTILE>",0)+"<INF:PORTATAUTILE>".length();
			FineTesto=Testo1.indexOf("</INF:PORTATAUTILE>",Start1);
			if (Start1>"<INF:PORTATAUTILE>".length()&FineTesto>Start1) {
				s32=Testo1.substring(Start1,FineTesto).trim();} else {s32="";}  
			//******** potenziale *******************								
			Start1=Testo1.indexOf("<INF:POTENZIALE>",0)+"<INF:POTENZIALE>".length();
			FineTesto=Testo1.indexOf("</INF:POTENZIALE>",Start1);
			if (Start1>"<INF:POTENZIALE>".length()&FineTesto>Start1) {
				s33=Testo1.substring(Start1,FineTesto).trim();} else {s33="";}
		
				
				
		    // Labels in this section add (m) for lengths and (kg) for masses; the values are not
		    // converted.
		    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>"+"MASSA/DIMENSIONI"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>"+"MASSA/DIMENSIONI"+"</font>";             
            
            
            if (s21 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Larghezza Veicolo (m): "+"<b>"+s21));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Larghezza Veicolo (m): "+s21;} 
			if (s22 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Lunghezza Veicolo (m): "+"<b>"+s22));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Lunghezza Veicolo (m): "+s22;} 	
			if (s23 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Sbalzo Posteriore (m): "+"<b>"+s23));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Sbalzo Posteriore (m): "+s23;}
			if (s24 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Carreggiata (m): "+"<b>"+s24));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Carreggiata (m): "+s24;}
			if (s25 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Interasse 1 (m): "+"<b>"+s25));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Interasse 1 (m): "+s25;} 
			if (s26 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Interasse 2 (m): "+"<b>"+s26));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Interasse 2 (m): "+s26;} 
			if (s27 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Interasse 3 (m): "+"<b>"+s27));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Interasse 3 (m): "+s27;} 
			if (s28 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tara (kg): "+"<b>"+s28));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tara (kg): "+s28;} 
		    if (s29 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Peso Complessivo (kg): "+"<b>"+s29));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Complessivo (kg): "+s29;} 	
			if (s30 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Peso Rimorchiabile (kg): "+"<b>"+s30));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Rimorchiabile (kg): "+s30;}
			if (s31 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Portata (kg): "+"<b>"+s31));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Portata (kg): "+s31;}
			if (s32 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Portata Utile (kg): "+"<b>"+s32));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Portata Utile (kg): "+s32;} 
			if (s33 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Potenziale (kg): "+"<b>"+s33));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Potenziale (kg): "+s33;}	
					
				} 	

			
			
				 
//************* estrai DATI INQUINAMENTO  *****************

		Start1=0; FineTesto=0;
		Testo1="";
		Descr="";			
		Descr=testoRisposta.toUpperCase();

		Start1=Descr.indexOf("<INF:DATIINQUINAMENTOOMOLOGAZIONE>");
		FineTesto=Descr.indexOf("</INF:DATIINQUINAMENTOOMOLOGAZIONE>",Start1);
			
			// Pollution section: same 33-position and closing-tag test as the other sections.
			if (Start1>=33&FineTesto>Start1) {
				Testo1=Descr.substring(Start1,FineTesto).trim();} 
			else {Testo1="";}	
					
		 if (!Testo1.equals("")) {							
			 // Eight pollution fields are read from the section slice, starting with the EC
			 // directive.
			 String s21="", s22="", s23="", s24="", s25="", s26="", s27="", s28="";    
			 	
	        // DIRETTIVA CE	 ************							
			Start1=Testo1.indexOf("<INF:DIRETTIVACE>",0)+"<INF:DIRETTIVACE>".length();
			FineTesto=Testo1.indexOf("</INF:DIRETTIVACE>",Start1);
			if (Start1>"<INF:DIRETTIVACE>".length()&FineTesto>Start1) {
				s21=Testo1.substring(Start1,FineTesto).trim();} else {s21="";}
			// DAP  **************	
			Start1=Testo1.indexOf("<INF:DAP>",0)+"<INF:DAP>".length();
			FineTesto=Testo1.indexOf("</INF:DAP>",Start1);
			if (Start1>"<INF:DAP>".length()&FineTesto>Start1) {
				s22=Testo1.substring(Start1,FineTesto).trim();} else {s22="";}
			//************* TECNOLOGIA INNOVATIVA ************							
			Start1=Testo1.indexOf("<INF:TECNOLOGIAINNOVATIVA>",0)+"<INF:TECNOLOGIAINNOVATIVA>".length();
			FineTesto=Testo1.indexOf("</INF:TECNOLOGIAINNOVATIVA>",Start1);
			if (Start1>"<INF:TECNOLOGIAINNOVATIVA>".length()&FineTesto>Start1) {
				s23=Testo1.substring(Start1,FineTesto).trim();} else {s23="";}   
			//************ NOX ****************										
			Start1=Testo1.indexOf("<INF:NOX>",0)+"<INF:NOX>".length();
			FineTesto=Testo1.indexOf("</INF:NOX>",Start1);
			if (Start1>"<INF:NOX>".length()&FineTesto>Start1) {
				s24=Testo1.substring(Start1,FineTesto).trim();} else {s24="";}
			// *************CO2 *************							
			Start1=Testo1.indexOf("<INF:CO2>",0)+"<INF:CO2>".length();
			FineTesto=Testo1.indexOf("</INF:CO2>",Start1);
			if (Start1>"<INF:CO2>".length()&FineTesto>Start1) {
				s25=Testo1.substring(Start1,FineTesto).trim();} else {s25="";}      
			//******** EMISSIONE PT **********									
			Start1=Testo1.indexOf("<INF:EMISSIONEPT>",0)+"<INF:EMISSIONEPT>".length();
			FineTesto=Testo1.indexOf("</INF:EMISSIONEPT>",Start1);
			if (Start1>"<INF:EMISSIONEPT>".length()&FineTesto>Start1) {
				s26=Testo1.substring(Start1,FineTesto).trim();} else {s26="";}
			//****** COEFF ASSORBIMENTO ************										
			Start1=Testo1.indexOf("<INF:COEFFASSORBIMENTO>",0)+"<INF:COEFFASSORBIMENTO>".length();
			FineTesto=Testo1.indexOf("</INF:COEFFASSORBIMENTO>",Start1);
			if (Start1>"<INF:COEFFASSORBIMENTO>".length()&FineTesto>Start1) {
				s27=Testo1.substring(Start1,FineTesto).trim();} else {s27="";}  
			//*********** DECIBEL *************										
			Start1=Testo1.indexOf("<INF:DECIBEL>",0)+"<INF:DECIBEL>".length();
			FineTesto=Testo1.indexOf("</INF:DECIBEL>",Start1);
			if (Start1>"<INF:DECIBEL>".length()&FineTesto>Start1) {
				s28=Testo1.substring(Start1,FineTesto).trim();} else {s28="";}
				
				
		    // The header and the non-empty fields are appended to both the visible text and the
		    // HTML buffer.
		    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>"+"DATI INQUINAMENTO"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>"+"DATI INQUINAMENTO"+"</font>";             
            
            
            if (s21 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Direttiva CE: "+"<b>"+s21));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Direttiva CE: "+s21;} 
			if (s22 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "DAP: "+"<b>"+s22));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "DAP: "+s22;} 	
			if (s23 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Tecnologia Innovativa (gr/Km): "+"<b>"+s23));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tecnologia Innovativa (gr/Km): "+s23;}
			if (s24 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "NOx: "+"<b>"+s24));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "NOx: "+s24;}
			if (s25 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "CO2: "+"<b>"+s25));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "CO2: "+s25;} 
			if (s26 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Quantit\u00e0 Emissione PT (gr/Km): "+"<b>"+s26));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Quantit\u00e0 Emissione PT (gr/Km): "+s26;} 
			if (s27 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Coeff Assorbimento (gr/Km): "+"<b>"+s27));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Coeff Assorbimento (gr/Km): "+s27;} 
			if (s28 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Decibel: "+"<b>"+s28));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Decibel: "+s28;} 
		   				
				} 		

			
//************* estrai NOTE OMOLOGAZIONE *****************

		Start1=0; FineTesto=0;
		Testo1="";
		Descr="";			
		Descr=testoRisposta.toUpperCase();

		Start1=Descr.indexOf("<INF:RIGHEDESCRITTIVEOMOLOGAZIONE>");
		FineTesto=Descr.indexOf("</INF:RIGHEDESCRITTIVEOMOLOGAZIONE>",Start1);
			
			// Same acceptance test as the other sections, with the two operands swapped.
			if (FineTesto>Start1&Start1>=33) {
				Testo1=Descr.substring(Start1,FineTesto).trim();} 
			else {Testo1="";}	
		 		
		 if (!Testo1.equals("")) {							
			 String s21="";    
			 	
	        // NOTE ************							
			Start1=Testo1.indexOf("<INF:NOTEOMOLOGAZIONE>",0)+"<INF:NOTEOMOLOGAZIONE>".length();
			FineTesto=Testo1.indexOf("</INF:NOTEOMOLOGAZIONE>",Start1);
			if (Start1>"<INF:NOTEOMOLOGAZIONE>".length()&FineTesto>Start1) {
				s21=Testo1.substring(Start1,FineTesto).trim();} else {s21="";}
			
				
		    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>"+"NOTE OMOLOGAZIONE"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>"+"NOTE OMOLOGAZIONE"+"</font>";             
            
            
            if (s21 != "") {rispostaTotale1.append(Html.fromHtml("<br>" + "Note: "+"<b>"+s21));
			                rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Note: "+s21;} 

	    } 				
				     	
	        // Reached after all six sections are processed. A reply that passed the error checks
	        // but holds none of the sections leaves rispostaTotale1 empty while the buttons are
	        // already visible.
	        Fine1=true;
			new ResultReveal().open();
			return ; 

    } // fine

  } // fine classe requestTask 
  
  // crea file PDF e lo salva nella memoria dispositivo ******************************************  
  private void generatePDF() 
  {
  				
  		// Crea un documento PDF
          Document document = new Document();
           
          // Output goes to the directory returned by AppDirectory under '<code>_Omologazione.pdf'.
          // CondividiPDF rebuilds the same path, so both names must change together. Exporting the
          // same code again overwrites the file.
          File appDir = new AppDirectory().Directory(this);
          OutputStream outputStream = null;
          try {
              // Apri il flusso di output del documento PDF
              outputStream = new FileOutputStream(new File(appDir, TXTomologazione + "_Omologazione.pdf"));
              // The writer is bound to the document before open, so everything added afterwards is
              // written into the file stream.
              PdfWriter.getInstance(document, outputStream);

              // Apre il documento per la scrittura
              document.open();
              
              // HTMLWorker parses simple HTML strings into the document in call order: logo, three
              // centred title lines, then the result buffer.
              HTMLWorker htmlWorker = new HTMLWorker(document);

              ByteArrayOutputStream bos = new ByteArrayOutputStream();
              // The logo resource is decoded to a bitmap and re-encoded as PNG bytes, because
              // iText's Image is created from encoded image data. The quality value is ignored for
              // PNG.
              Bitmap bmpmirror =BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
              bmpmirror.compress(Bitmap.CompressFormat.PNG , 100, bos);
              Image imamiNew = Image.getInstance(bos.toByteArray());
              imamiNew.setAlignment(Image.ALIGN_MIDDLE);	  
              document.add(imamiNew);            	

              htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>"+
            		  "Targ@police"+"</font></DIV>"));
              htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"+"OMOLOGAZIONE VEICOLO"+"</font></DIV>"));            	
              htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>"+
            		  "Omologazione numero: "+TXTomologazione+"</font></DIV>"));

              // Inserisco La risposta ottenuta alla ricerca
              htmlWorker.parse(new StringReader(rispostaTotale1HTML));

              
              
              // The document is closed before the stream so iText can write the file's end before
              // the handle is released. Only then is the file flagged as created.
              document.close();
              outputStream.close();

              FlagFilePDFcreato=true;
              // With flagCondividi set, the share chooser opens straight away; otherwise a toast
              // shows the folder the file was written to.
              if (flagCondividi ){CondividiPDF();}                
              else {
              toast = Toast.makeText(getApplicationContext(),
              		                "File salvato in: "+ appDir, Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();} 
           
          }
          catch (Exception e) 
          {
       	  	    // On any failure the document and stream are closed quietly to release the file
       	  	    // handle, and the user gets a toast. FlagFilePDFcreato is left unchanged.
       	  	    try { if (document.isOpen()) document.close(); } catch (Exception ignored) { }
       	  	    try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) { }
       	  	    Toast.makeText(getApplicationContext(),
              		                   "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
       	  	    
        	   	// After a failed save, the activity asks for the storage write permission with
        	   	// request code 100.
        	   	ActivityCompat.requestPermissions(this,
       	    									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
       	    									100);
       	    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
           }
             
      }
            
         
  }


 
 
 // conta quante volte una parola è presente in un testo ***************************************************
  public int contaParole(String word, String testo) {
      // Counts overlapping occurrences by comparing every window of the word's length. Example:
      // 'AA' in 'AAAA' checks the windows at 0, 1 and 2 and returns 3. If the word is longer than
      // the text, the loop never runs and the result is 0.
      int lunghezzaParola=word.length();
 	  int lunghezzaTesto = testo.length();
      int turn=0;

 	    // Scorri la stringa e cerca la parola
 	    for (int i = 0; i <= lunghezzaTesto - lunghezzaParola; i++) {
 	      // Estrai la sottostringa che ha la stessa lunghezza della parola
 	      String substring = testo.substring(i, i + lunghezzaParola);
 	      // Confronta la sottostringa con la parola target
 	      if (substring.equals(word)) {
 	        turn= turn+1;}
 	  }
	return turn;
	  }


  // condivide il Pdf ************************************************* 
  private void CondividiPDF() {
  	
  	  // Uses the same directory that generatePDF writes into.
  	  File appDir = new AppDirectory().Directory(this);          
  	  
  	  // The path is built by concatenation and must match the name generatePDF gives the file.
  	  File pdfCondivido = new File(appDir + "/" + TXTomologazione + "_Omologazione.pdf");
  	  
  	  // A missing file, deleted or never written, resets FlagFilePDFcreato, so the next share
  	  // request goes back through generatePDF.
  	  if (!pdfCondivido.exists()) {
      			
  		  Toast.makeText(getApplicationContext(),
                             "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
          FlagFilePDFcreato=false;
  	  }
  	  else {
    	
  	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
      		    
         	Intent intent = new Intent(Intent.ACTION_SEND);
         	Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfCondivido)));
         	intent.setType("application/pdf");
         	intent.putExtra(Intent.EXTRA_STREAM, uri);
         	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

         	Intent shareIntent = Intent.createChooser(intent, "Condividi");
         	// The chooser intent gets FLAG_ACTIVITY_NEW_TASK before it is started from this
         	// activity.
         	shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         	startActivity(shareIntent);
       	
       	
   	  	} else {
         
         	// Before API 24 the raw file URI is passed, and the receiving app reads the file path
         	// directly.
         	Intent intent = new Intent(Intent.ACTION_SEND);
         	intent.setType("application/pdf");
         	intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfCondivido))));
         	startActivity(Intent.createChooser(intent, "Condividi"));
       	   	
   	  			}
   	  	}
  
  }
  
 
 
  @Override
  public void onBackPressed() { // esegue il keyboard custom nel backpress
   
	  // While a search is running, back does nothing, so the screen cannot be left until
	  // ResultReveal clears the flag.
	  if (RicercaAvviata==true){return;}
	 
      // Before any edit, back closes the screen. After an edit it first hides a visible custom
      // keyboard and only closes the screen on a later press.
      if (Avvio == false) {	finish();}
      else {
	   if( mCustomKeyboard.isCustomKeyboardVisible()) {mCustomKeyboard.hideCustomKeyboard();}
		else {finish();}
      }
	
   }
    
 
}

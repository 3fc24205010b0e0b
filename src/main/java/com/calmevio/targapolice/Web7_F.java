/*
 * Runs a tax-code lookup screen. The user enters a codice fiscale, a page number and, when the
 * setting is on, a reference date, each on its own custom keyboard. Pressing ricerca validates
 * these values, copies them into snapshot fields and starts SearchTask. SearchTask posts a SOAP
 * request on a worker thread and hands the raw XML to onPostExecute, which checks it for errors
 * before ResultRenderer pulls out tags by plain string search. ResultRenderer fills the on-screen
 * text and, in parallel, the rispostaTotale1HTML string. generatePDF later writes that string to a
 * PDF, which can be saved, shared through CondividiPDF or copied as text.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.content.pm.PackageManager.NameNotFoundException;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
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
 * Screen state lives in fields shared by the listeners, SearchTask, ResultRenderer and the PDF
 * methods. All of them run on the main thread except doInBackground, which reads the snapshot
 * fields and, when the date row is hidden, writes testoDataRiferimento1.
 */
public class Web7_F extends Activity   
{
/**
 * Becomes true only when the page or date watcher runs, and pagina.setText("1") in nuovaRicerca
 * counts. Until then onBackPressed closes the activity at once, without first hiding an open
 * keyboard.
 */
Boolean Avvio=false;

LinearLayout LinearLayout0,linearLayoutNuovaRicerca,linearLayoutRisposta,LinearLayoutDataControllo;
Button ExportPdf,ricerca,nuovaRicerca,buttonCopia;
EditText codiceFiscale,pagina,rispostaTotale1,dataRiferimento;
/**
 * Snapshots taken when a search starts. The request, the clipboard text, the PDF file name and the
 * share path all read these, not the live fields, so editing the inputs after a search changes
 * none of them.
 */
String codiceFiscale1,pagina1;
TextView Risposta,TargaRiferimento;
private ValueEventListener mSearchedLocationReferenceListener; 
Toast toast;
/**
 * flagCondividi tells generatePDF whether to share the file right after writing it. flagRisposta
 * is true while a result is on screen, and it makes Back behave like the new-search button.
 */
Boolean flagCondividi=false,flagRisposta=false;
/**
 * Set true by generatePDF after a successful write. ricerca resets it to false, so a share after a
 * new search rebuilds the file, and CondividiPDF resets it when the file can no longer be found.
 */
Boolean FlagFilePDFcreato;
/**
 * Created and shown by ricerca. It is dismissed by onPostExecute on every error exit and by
 * ResultRenderer.open after a successful render.
 */
ProgressDialog progressDialogCerca;
/**
 * Holds the latest search, so that starting another one can cancel it first.
 */
SearchTask searchTask;
private DatabaseReference mDatabase; 
/**
 * One keyboard per input field: mCustomKeyboard for the codice fiscale, NumCustomKeyboard for the
 * page and odiernaCustomKeyboard for the reference date. The focus listeners show one and hide the
 * other two.
 */
CustomKeyboard mCustomKeyboard,odiernaCustomKeyboard,NumCustomKeyboard;
/**
 * This activity reads AttivoDisplay, the two credential strings and VisualizzaDataControllo from
 * this object.
 */
AppGlobals appGlobals = new AppGlobals(); 

/**
 * DatiAciPra keeps the last accepted raw response. testoDataRiferimento1 is the date sent in the
 * request and printed in the PDF. rispostaTotale1HTML mirrors the on-screen result as markup,
 * because it is the PDF body.
 */
String DatiAciPra="",testoDataRiferimento1="",rispostaTotale1HTML="";

/**
 * Activity reference used by InfoDialog to build its Dialog and by CondividiPDF for the
 * FileProvider call.
 */
final Context context = this;
 


/**
 * Inflates the menu_normale entries that onOptionsItemSelected handles.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) 
  {
    getMenuInflater().inflate(R.menu.menu_normale, menu);    
    return true;
  }

 @Override
public boolean onOptionsItemSelected(MenuItem item) 
{
   
   // MENU_1 opens the Impostazioni activity and MENU_2 opens InfoDialog. The method returns false
   // in every case, including for the two items it handles.
   switch(item.getItemId())
  {
       case R.id.MENU_1:  Intent intent1=new Intent(getApplicationContext(), Impostazioni.class); startActivity(intent1);                     
                          break;

 
       case R.id.MENU_2:  
       
          new InfoDialog().open();
                          
                          break;  

  }
        
   return false;
}


/**
 * Back works in three stages. With a result on screen it runs the new-search reset and stays.
 * Before any page or date edit it closes the activity. Otherwise it first hides any open custom
 * keyboard, and a later press with none showing closes the activity.
 */
@Override
public void onBackPressed()
  {
      
      
      if (flagRisposta==true) 
           
        {    nuovaRicerca.performClick();      
             return; 
        }
               
                 
      if (Avvio==false) {finish();return;}
         else
             
       if (NumCustomKeyboard.isCustomKeyboardVisible()|mCustomKeyboard.isCustomKeyboardVisible()|odiernaCustomKeyboard.isCustomKeyboardVisible())
           {
               
                // The check uses non-short-circuit |, and if any one keyboard is visible, all
                // three are hidden in one press.
                NumCustomKeyboard.hideCustomKeyboard(); 
                mCustomKeyboard.hideCustomKeyboard();
                odiernaCustomKeyboard.hideCustomKeyboard();
                return;
                
           }
        
        
        finish(); 
        
 }

/**
 * Binds the views, builds the three keyboards, attaches the upper-case watchers and focus
 * listeners, and wires every button. No request is made until ricerca is pressed.
 */
@Override
protected void onCreate(Bundle savedInstanceState) 
{
    
    super.onCreate(savedInstanceState);  
    // Window features must be requested before setContentView, otherwise the framework throws, so
    // this call has to stay above the next one.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
      
    setContentView(R.layout.web7_f);      
    
  this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Keeps the display on for this screen only when the AttivoDisplay setting is true.
    if (appGlobals.AttivoDisplay==true){ getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); } 
       
  // In this class the reference is only used in onDestroy, to detach a listener.
  mDatabase = FirebaseDatabase.getInstance().getReference();

 LinearLayout0=findViewById(R.id.LinearLayout0);
 linearLayoutNuovaRicerca=findViewById(R.id.linearLayoutNuovaRicerca);
 linearLayoutRisposta=findViewById(R.id.linearLayoutRisposta);
 ExportPdf=findViewById(R.id.buttonPdf);
 buttonCopia=findViewById(R.id.buttonCopia);
 ricerca=findViewById(R.id.ricerca);
 nuovaRicerca=findViewById(R.id.nuovaRicerca);
 Risposta=findViewById(R.id.risposta);
 TargaRiferimento=findViewById(R.id.TargaRiferimento);
 codiceFiscale=findViewById(R.id.codiceFiscale);
 rispostaTotale1=findViewById(R.id.rispostaTotale1);
 pagina=findViewById(R.id.pagina);
 dataRiferimento=findViewById(R.id.dataRiferimento);
 LinearLayoutDataControllo=findViewById(R.id.LinearLayoutDataControllo);

// The page field takes at most three characters, so page numbers run from 1 to 999. The shared
// filter also drops a typed slash.
pagina.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3), filter });   
 
 // The result EditText is styled to read as plain black text. ResultRenderer appends to it rather
 // than replacing it.
 rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
 rispostaTotale1.setTextColor(Color.BLACK);
 
    // Start in input mode: the result area, the new-search bar and the date row are hidden.
    // onResume then shows the date row when the setting asks for it.
    Risposta.setVisibility(View.GONE);
    LinearLayout0.setVisibility(View.VISIBLE);
    linearLayoutNuovaRicerca.setVisibility(View.GONE);
    linearLayoutRisposta.setVisibility(View.GONE);
    LinearLayoutDataControllo.setVisibility(View.GONE);
              
    // Each CustomKeyboard is built from its own keyboard view id and key layout, attached to
    // exactly one field, and given the ricerca button.
    mCustomKeyboard=  new CustomKeyboard( this,R.id.keyboardview,R.xml.keytarga);
    mCustomKeyboard.registerEditText(R.id.codiceFiscale);     
    mCustomKeyboard.registerRiceraButton(ricerca);
    
    NumCustomKeyboard=  new CustomKeyboard( this,R.id.keyboardview1,R.xml.keynumerica);
    NumCustomKeyboard.registerEditText(R.id.pagina);    
    NumCustomKeyboard.registerRiceraButton(ricerca);
    
    odiernaCustomKeyboard=  new CustomKeyboard( this,R.id.keyboardview2,R.xml.keynumericaodierna);
    odiernaCustomKeyboard.registerEditText(R.id.dataRiferimento);    
    odiernaCustomKeyboard.registerRiceraButton(ricerca);
    
    
 // Focus is requested before the focus listener is attached, so that listener does not run now.
 // The got-focus background and black text are therefore set by hand on the following lines to
 // match.
 codiceFiscale.requestFocus(); 
 codiceFiscale.setSelectAllOnFocus(true);   
 codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
 codiceFiscale.setTextColor(Color.BLACK);
 codiceFiscale.setSingleLine(true);
 codiceFiscale.setLines(1);
 codiceFiscale.setHint("Codice Fiscale");
 codiceFiscale.setHintTextColor(Color.LTGRAY);
 dataRiferimento.setHint("Data riferim.");
 dataRiferimento.setTextColor(Color.BLACK);
 dataRiferimento.setHintTextColor(Color.LTGRAY);
 
 final java.util.Calendar c = java.util.Calendar.getInstance();        
       
 java.util.Date date = c.getTime();
 
 // Prefills today's date as dd/MM/yyyy, the same shape the search checks: length at least 10 with
 // slashes at indexes 2 and 5. The watcher is attached later, so this setText does not set Avvio.
 DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
 dataRiferimento.setText(dateFormat.format(date));
 
   
 pagina.setHintTextColor(Color.LTGRAY);

 
// One vibrator is shared by the three text watchers, giving a 12 ms pulse per change as key
// feedback.
final Vibrator v0 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
codiceFiscale.addTextChangedListener(new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// Forces upper case. setText re-enters this watcher once; on that pass the text is already
		// upper case, so no further setText follows and the recursion stops. Both passes vibrate,
		// so one lowercase key gives two pulses.
		@Override
		public void afterTextChanged(Editable editable) 
              {
                   
			//--- Vibrator service ----
			 v0.vibrate(12);
			 
                 String currentText = editable.toString();
                 // The cursor is read before setText, which moves it, and restored afterwards. For
                 // ordinary letters upper-casing keeps the length, so the old index is still in
                 // range.
                 int currentPosition = codiceFiscale.getSelectionStart();
        
                 if (currentText.equals(currentText.toUpperCase())) 
                        {
                              //add currentPosition unchanged 
		        
                        }
                 else {            
                          String upperCaseStr = currentText.toUpperCase();
                          codiceFiscale.setText(upperCaseStr);
                      }
                   codiceFiscale.setSelection(currentPosition);  
                 
                        
		}
});



   codiceFiscale.setOnFocusChangeListener (new OnFocusChangeListener( ) {

                  @Override
                  public void onFocusChange(View v, boolean hasFocus) {

                        // Losing focus switches to the lost-focus look with white text and hides
                        // every custom keyboard. Gaining focus shows only this field's keyboard.
                        if (!hasFocus) 
                                {
                                    codiceFiscale.setBackgroundResource(R.drawable.editlostfocus);      
                                    codiceFiscale.setTextColor(Color.WHITE);
                                    mCustomKeyboard.hideCustomKeyboard();
                                    NumCustomKeyboard.hideCustomKeyboard();
                                    odiernaCustomKeyboard.hideCustomKeyboard();
                                }
                       else {
                                  codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);  
                                  codiceFiscale.setTextColor(Color.BLACK);
                                  // ricerca is made non-focusable so that focus moves between the
                                  // fields and never to the button.
                                  ricerca.setFocusable(false);
                                  ricerca.setFocusableInTouchMode(false);
                                  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                  // The system soft keyboard is closed so that only the custom
                                  // keyboard shows for this field.
                                  imm.hideSoftInputFromWindow(codiceFiscale.getWindowToken(), 0);
                                  mCustomKeyboard.showCustomKeyboard( codiceFiscale );
                                  NumCustomKeyboard.hideCustomKeyboard();
                                  odiernaCustomKeyboard.hideCustomKeyboard();
                             }

                    }
    } );
     


// Same watcher as the code field. Digits are unchanged by toUpperCase, so in practice it marks
// Avvio, vibrates and restores the cursor.
pagina.addTextChangedListener(new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                  }

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
                  }

		@Override
		public void afterTextChanged(Editable editable) 
              {
                
                // Any page edit, including the reset in nuovaRicerca, means Back should first
                // close an open keyboard instead of leaving.
                Avvio=true;
			//--- Vibrator service ----
			 v0.vibrate(12);
			 
                 String currentText = editable.toString();
                 int currentPosition = pagina.getSelectionStart();
        
                 if (currentText.equals(currentText.toUpperCase())) 
                        {
                              //add currentPosition unchanged 
		        
                        }
                 else {            
                          String upperCaseStr = currentText.toUpperCase();
                          pagina.setText(upperCaseStr);
                      }
                   pagina.setSelection(currentPosition);  
                 
                        
		}
});
 


// Same focus handling as the code field, but the numeric keyboard is shown.
pagina.setOnFocusChangeListener (new OnFocusChangeListener( ) {

                  @Override
                public void onFocusChange(View v, boolean hasFocus) 
                  {

                        if (!hasFocus) 
                                {
                                    pagina.setBackgroundResource(R.drawable.editlostfocus);      
                                    pagina.setTextColor(Color.WHITE);
                                    mCustomKeyboard.hideCustomKeyboard();
                                    NumCustomKeyboard.hideCustomKeyboard();
                                    odiernaCustomKeyboard.hideCustomKeyboard();
                                }
                       else {
                                pagina.setBackgroundResource(R.drawable.editgotfocus);
                                pagina.setTextColor(Color.BLACK);
                                ricerca.setFocusable(false);
                                ricerca.setFocusableInTouchMode(false);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(pagina.getWindowToken(), 0);
                                NumCustomKeyboard.showCustomKeyboard( pagina );
                                mCustomKeyboard.hideCustomKeyboard();
                                odiernaCustomKeyboard.hideCustomKeyboard();
                             }

                    }

    } );


   
// Same watcher as the page field. Any edit to the date marks Avvio.
dataRiferimento.addTextChangedListener(new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                  }

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
                  }

		@Override
		public void afterTextChanged(Editable editable) 
              {
                
                Avvio=true;
			//--- Vibrator service ----
			 v0.vibrate(12);
			 
                 String currentText = editable.toString();
                 int currentPosition = dataRiferimento.getSelectionStart();
        
                 if (currentText.equals(currentText.toUpperCase())) 
                        {
                              //add currentPosition unchanged 
		        
                        }
                 else {            
                          String upperCaseStr = currentText.toUpperCase();
                          dataRiferimento.setText(upperCaseStr);
                      }
                   dataRiferimento.setSelection(currentPosition);  
                 
                        
		}
});
 


// Same focus handling, but the date keyboard is shown.
dataRiferimento.setOnFocusChangeListener (new OnFocusChangeListener( ) {

                  @Override
                public void onFocusChange(View v, boolean hasFocus) 
                  {

                        if (!hasFocus) 
                                {
                                    dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);      
                                    dataRiferimento.setTextColor(Color.WHITE);
                                    mCustomKeyboard.hideCustomKeyboard();
                                    NumCustomKeyboard.hideCustomKeyboard();
                                    odiernaCustomKeyboard.hideCustomKeyboard();
                                }
                       else {
                                dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
                                dataRiferimento.setTextColor(Color.BLACK);
                                ricerca.setFocusable(false);
                                ricerca.setFocusableInTouchMode(false);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
                                odiernaCustomKeyboard.showCustomKeyboard( dataRiferimento );
                                mCustomKeyboard.hideCustomKeyboard();
                                NumCustomKeyboard.hideCustomKeyboard();
                                
                             }

                    }

    } );



    
buttonCopia.setOnClickListener  ( new OnClickListener()
                                    {
                                     @Override
                                    public void onClick(View v) 
                                    {
                                      // The copied text is built from a fixed heading,
                                      // codiceFiscale1 (the code sent with the last search) and
                                      // the on-screen result. The result is added only when it is
                                      // non-empty.
                                      ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                      String txt="";  
                                          txt = "ANCITEL ACIPRA - VISURA CODICE FISCALE by App Targ@police"+"\n\nCodice Fiscale "+codiceFiscale1+"\n\n";
                                      if (rispostaTotale1.getText().toString().equals("")==false) {txt=txt+rispostaTotale1.getText().toString();}  
                                          txt=txt+"\n\n by App Targ@police";                                        
                                    
                                          // The clip is plain text with the label "Clip". It
                                          // replaces whatever the primary clipboard held before.
                                          ClipData clip = ClipData.newPlainText("Clip", txt);            
                                          toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                                      	  toast.setGravity(Gravity.TOP, 0, 220); 
                                      	  toast.show();
                                          clipboard.setPrimaryClip(clip); 
                                    }
                                    });



ExportPdf.setOnClickListener  ( new OnClickListener()
                                    {
                                     @Override
                                     public void onClick(View v) 
                                    {           
                                      
                                     // Opens a small dialog with two choices, save or share. Both
                                     // act on the PDF built from rispostaTotale1HTML.
                                     LayoutInflater inflater = LayoutInflater.from(Web7_F.this);
                                     @SuppressLint("InflateParams") View subView = inflater.inflate(R.layout.condividi, null);   

                                    final Button salvapdf = subView.findViewById(R.id.salvapdf);
                                    final Button condividipdf  = subView.findViewById(R.id.condividipdf);

                                    //Creating an alertdialog builder
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Web7_F.this);

                                    //Adding our subview to alert dialog builder
                                    builder.setTitle("Salva il File o Condividilo");
                                    builder.setView(subView);
                                    builder.setCancelable(true);
                                    // The builder is turned into one dialog instance so that both
                                    // button handlers can dismiss it.
                                    final AlertDialog dialog = builder.create();
                                    dialog.show(); 

                                    //tasto 1
                                    salvapdf.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) 
                                       {   try { dialog.dismiss();} catch (Exception e) {}   
                                        
                                           // Save path: with flagCondividi false, generatePDF ends
                                           // with a toast naming the folder instead of opening the
                                           // share sheet.
                                           flagCondividi=false;  
                                
                                           generatePDF();     
                                        }
                                    });

                                    //tasto 2
                                    condividipdf.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) 
                                       { 
                                           // Share path: a PDF already written since the last
                                           // search is shared as it is. Otherwise it is generated
                                           // first, and generatePDF then shares it because
                                           // flagCondividi is true.
                                           if (FlagFilePDFcreato==false)
                                            {    flagCondividi=true;    generatePDF();}
                                              else
                                             {                       
                                                 CondividiPDF();   
                                            }
                                      
                                     
                                         // The dialog closes after the action starts. A failure to
                                         // dismiss is ignored so that the share still proceeds.
                                         try { dialog.dismiss();} catch (Exception e) {}     

                                 
                                         }});

                                    
                                    }});


 
  nuovaRicerca.setOnClickListener   ( new OnClickListener()
                                    {
                                     @Override
                                    public void onClick(View v) 
                                     {  
                                       
                                         // Returns to input mode. The result text is not cleared
                                         // here, because ricerca clears it before the next search.
                                         LinearLayout0.setVisibility(View.VISIBLE);
                                         linearLayoutNuovaRicerca.setVisibility(View.GONE);
                                         linearLayoutRisposta.setVisibility(View.GONE);
                                         flagRisposta=false;
                                         
                                         codiceFiscale.setText("");
                                         // Resetting the page to "1" runs the page watcher, so
                                         // Avvio becomes true here as well.
                                         pagina.setText("1");
                                         codiceFiscale.requestFocus();
                                      	 
                                       
                                     }
                                    });       




ricerca.setOnClickListener   ( new OnClickListener()
                                    {
                                     @Override
                                    public void onClick(View v) 
                                     { flagCondividi=FlagFilePDFcreato=false;  
                                      
                                     // Both result fields and the markup mirror must be emptied
                                     // here, because ResultRenderer only appends to them.
                                     rispostaTotale1.setText("");
                                     Risposta.setText("");
                                     Risposta.setVisibility(View.GONE);



                                     rispostaTotale1HTML="";
                                                                
                                     mCustomKeyboard.hideCustomKeyboard();
                                     NumCustomKeyboard.hideCustomKeyboard();
                               
                                     // The search is refused when either credential setting is
                                     // empty, since both are sent in the request.
                                     if (appGlobals.AciPraMatricola.equals("") | appGlobals.AciPraPassword.equals("")) {                        
                                                                                    
                                                                                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE", Toast.LENGTH_SHORT);
                                                                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                                                                	toast.show();                                                                                  
                                                                                    return;
                                     }
                               

                                     // An empty code is refused and focus returns to the code
                                     // field, which brings up its keyboard.
                                     if (codiceFiscale.getText().length()<1)
                                      {
                                          toast = Toast.makeText(getApplicationContext(), "Inserire CODICE FISCALE", Toast.LENGTH_SHORT);
                                          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                       	toast.show();
                                
                                   codiceFiscale.requestFocus(); 
                                   return;
                                 }

                                // The page may not be blank. Trimming means spaces alone count as
                                // blank.
                                if (pagina.getText().toString().trim().equals("")) { 
                                          toast = Toast.makeText(getApplicationContext(), "Inserire un Numero di PAGINA", Toast.LENGTH_SHORT);
                                          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                        	toast.show();
                                        
                                        pagina.requestFocus();
                                        return;
                                         }

       // The date is validated only when the date row is enabled. Otherwise doInBackground
       // supplies today's date.
       if (appGlobals.VisualizzaDataControllo == true){
       
       if (dataRiferimento.getText().toString().trim().equals("")) {    
                                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                        	toast.show();
                                        
                                        dataRiferimento.requestFocus();
                                        return ; 
                                 
                                            }

        
       // The length check has to come before the slash test, because substring(5,6) throws on text
       // shorter than six characters.
       if(dataRiferimento.getText().length()<10) 
              {  
                  toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              	toast.show();
              
                         dataRiferimento.requestFocus();
                         return;
                       } 

     boolean dataOK;
     
     // Only the two separator positions are tested. Text shaped like dd/MM/yyyy passes, while
     // "1/2/345678" fails because index 2 holds '2'. The digits themselves are not checked.
     dataOK = dataRiferimento.getText().toString().substring(2,3).equals("/")&
         
          dataRiferimento.getText().toString().substring(5,6).equals("/");
        
  
     if (dataOK==false)
         {  
             toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
             toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              	toast.show();
              
                 dataRiferimento.requestFocus();
                return;                 
         }
           
       // The validated text is stored as the date for the request and for the PDF heading.
       testoDataRiferimento1 = dataRiferimento.getText().toString(); 
  
       } 

 
  // Snapshot of the inputs for the background request. From here on, later edits to the fields do
  // not reach the running search.
  codiceFiscale1=codiceFiscale.getText().toString();
  pagina1=pagina.getText().toString();
 
 
  
      progressDialogCerca = new ProgressDialog( Web7_F.this,R.style.CustomDialog);
  
      progressDialogCerca.setMessage("Attendere...");
      progressDialogCerca.setIndeterminate(false);
      // Cancelling only closes the dialog. The task keeps running and its result is still
      // rendered, unless a new search starts first.
      progressDialogCerca.setCancelable(true);
      // The custom drawable only affects how the spinner looks.
      progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));   
      progressDialogCerca.show(); 
      
      
      // Cancelling the previous task means its onPostExecute is not called, so only the newest
      // response is rendered into the freshly cleared fields.
      if (searchTask != null) { searchTask.cancel(true); }
      searchTask = new SearchTask();
      // THREAD_POOL_EXECUTOR runs the request without waiting behind other AsyncTasks on the
      // default serial executor.
      searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      
   }
  
  });                                                                  

}



@Override
protected void onDestroy()
{
    super.onDestroy();
    
  // Any exception from the removal is swallowed so that destruction always completes.
  try {   mDatabase.removeEventListener(mSearchedLocationReferenceListener);  }  catch(Exception e){}

}


/**
 * Performs the network call in doInBackground and all UI work in onPostExecute on the main thread.
 * It takes no parameters and reads its inputs from the activity's snapshot fields.
 */
public class SearchTask extends AsyncTask<String, Void, String>  
            {
                @Override
                protected void onPreExecute()
                {
              
              // Nothing to do here, because ricerca has already shown the progress dialog before
              // executing.
              return;
              }
              

    @SuppressLint("SimpleDateFormat") 
                @Override
                protected String doInBackground(String... params) 
                { 
                
                        // with the date field shown, testoDataRiferimento1 was already set when the search started
                        if (appGlobals.VisualizzaDataControllo == false)
                                       {
                                            // When the date row is hidden, today's date is sent,
                                            // in the same dd/MM/yyyy form the date field uses.
                                            final java.util.Calendar c = java.util.Calendar.getInstance();        
                                            java.util.Date date = c.getTime();       
                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            testoDataRiferimento1 = dateFormat.format(date); 
                                    }



                       // values are XML-escaped so that characters such as & or < cannot alter the request
                       String soap =("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vcf=\"http://aci.ancitel.it/ws/visure/schema/beans/vcf\">"+ "\n"); 
												soap =soap+ ("   <soapenv:Header/>"+ "\n");
												soap =soap+ ("   <soapenv:Body>"+ "\n");
												soap =soap+ ("      <vcf:visura-codicefiscale-request>"+ "\n");
												// Both credentials come from settings, and ricerca
												// has already refused empty values.
												soap =soap+ ("         <username>"+TextUtils.htmlEncode(appGlobals.AciPraMatricola)+"</username>"+ "\n");
												soap =soap+ ("         <password>"+TextUtils.htmlEncode(appGlobals.AciPraPassword)+"</password>"+ "\n");
												soap =soap+ ("         <DatiRichiesta>"+ "\n");
												soap =soap+ ("            <DataRichiesta>"+TextUtils.htmlEncode(testoDataRiferimento1)+"</DataRichiesta>"+ "\n");
												soap =soap+ ("            <CodiceFiscale>"+TextUtils.htmlEncode(codiceFiscale1)+"</CodiceFiscale>"+ "\n");
												// The page is sent as typed: up to three characters,
												// with a slash filtered out.
												soap =soap+ ("            <Pagina>"+TextUtils.htmlEncode(pagina1)+"</Pagina>"+ "\n");
												soap =soap+ ("         </DatiRichiesta>"+ "\n");
												soap =soap+ ("         <canale>CHANNEL_ID_PLACEHOLDER</canale>"+ "\n");
												soap =soap+ ("      </vcf:visura-codicefiscale-request>"+ "\n");
												soap =soap+ ("   </soapenv:Body>"+ "\n");
												soap =soap+ ("</soapenv:Envelope>");
    
                  
                // Starts as null so that finally can tell whether a client was ever created before
                // shutting it down.
                DefaultHttpClient client = null;
                try{
                              SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

                                    HttpParams httpParams = new BasicHttpParams();
                                        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                                        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
                                        // 30000 ms to connect and 30000 ms of read inactivity. A
                                        // stalled server therefore ends in an exception, which the
                                        // catch turns into the error marker.
                                        HttpConnectionParams.setConnectionTimeout(httpParams, 30000); // Timeout Limit
                                        HttpConnectionParams.setSoTimeout(httpParams, 30000); // Timeout Limit

                                        SchemeRegistry  registry = new SchemeRegistry();
                                  registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
                                  // Both schemes are registered with their default ports. The
                                  // endpoint used below is https, on 443.
                                  registry.register(new Scheme("https", sslSocketFactory, 443));

                            // The connection manager owns the sockets. The shutdown in finally
                            // releases them.
                            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
                                        
                                        
                                    client = new DefaultHttpClient(ccm, httpParams);
                                  
                                    // The envelope goes out as a single POST. The response body is
                                    // the SOAP reply that onPostExecute parses.
                                    HttpPost post = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");
                                  StringEntity entity = new StringEntity(soap,"UTF-8");
                                  // text/xml is the content type expected for a SOAP 1.1 envelope.
                                  entity.setContentType("text/xml");
                                  post.setEntity(entity);
                                  HttpResponse response = client.execute(post);
                                  HttpEntity responseEntity = response.getEntity();
                                  // The body is read fully into a String here, before finally
                                  // runs, so the connection shutdown cannot cut the read short.
                                  return EntityUtils.toString(responseEntity);

                        }
                      catch(Exception e) 
                        {

                              // Any failure, whether network, timeout or I/O, becomes a string
                              // starting with ">GROSSO ERRORE<". onPostExecute looks for that
                              // exact marker, so the two places must stay identical.
                              return  ">GROSSO ERRORE< "+e.toString();


                       }
                      finally
                        {
                              // Runs after both the normal return and the error return, releasing
                              // the manager's connections.
                              if (client != null) { client.getConnectionManager().shutdown(); }
                        }


                }


                               @Override
                               protected void onPostExecute(    String response)
                                            
                                      {

                                      // Runs on the main thread. The checks run in order, and each
                                      // error exit shows a toast and a red message and dismisses
                                      // the progress dialog before returning.
                                      if (response.indexOf(">GROSSO ERRORE<") > -1)
                                 
                                       {
                                           toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                                           toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                        	toast.show();
                                        
                                           Risposta.setVisibility(View.VISIBLE);
     	                                 
                                         Risposta.setText(Html.fromHtml("<big><font color=#FF0000>"+"ERRORE SERVER ANCITEL"));
                                         
                                         progressDialogCerca.dismiss();
                                         return;
                                      }


                      // A body containing the text "Error report" is treated the same as a
                      // transport failure, and no XML parsing is tried.
                      if (response.indexOf("Error report")!=-1)
                                 
                                       {
                                           toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                                           toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                        	toast.show();
                                        
                                           Risposta.setVisibility(View.VISIBLE);
     	                                 
                                         Risposta.setText(Html.fromHtml("<big><font color=#FF0000>"+"ERRORE SERVER ANCITEL"));
                                         
                                         progressDialogCerca.dismiss();
                                         return;
                                      }
                              
                                         
                                  // Each value defaults to empty, so a tag that is not found
                                  // leaves its value empty rather than null.
                                  String descrizioneEsito="",descrizioneErrore="",codiceEsito="";
                                  
                                  // indexOf returns -1 for a missing tag, so pos1 becomes -1 + 18
                                  // = 17 and fails the pos1 > 18 test. A found tag puts pos1 just
                                  // past the tag's 18 characters.
                                  int pos1 = response.indexOf("<DescrizioneEsito>")+"<DescrizioneEsito>".length();
                                  int pos2 = response.indexOf("</DescrizioneEsito>", pos1);
                                  // & evaluates both comparisons, which have no side effects, so
                                  // it acts like &&. A missing or misordered closing tag leaves
                                  // the value empty.
                                  if (pos1 > "<DescrizioneEsito>".length() & pos2 > pos1 )  
                                  {      
                                       descrizioneEsito = response.substring(pos1, pos2).trim().toUpperCase(); 
                                       
                                       // A bare "ERRORE" description is replaced by the same
                                       // generic server message shown for transport errors.
                                       if (descrizioneEsito.equals("ERRORE")==true) {descrizioneEsito="ERRORE SERVER ANCITEL";}
                              }
                              

                                  pos1 = response.indexOf("<DescrizioneErrore>")+"<DescrizioneErrore>".length();
                                  pos2 = response.indexOf("</DescrizioneErrore>", pos1);
                                  if (pos1 > "<DescrizioneErrore>".length() & pos2 > pos1 )  
                                  {   
                                       descrizioneErrore = response.substring(pos1, pos2).trim();                                          
                                  }             
                              
                                 
                                  pos1 = response.indexOf("<CodiceEsito>")+"<CodiceEsito>".length();
                               pos2 = response.indexOf("</CodiceEsito>", pos1);
                               // The search stops only when CodiceEsito is present and is neither
                               // VCF000 nor VCF003. If the tag is absent, processing goes on to
                               // rendering.
                               if (pos1 > "<CodiceEsito>".length() & pos2 > pos1 )  
                              {   
                                  codiceEsito = response.substring(pos1, pos2).trim();                                   
                                    
                                      if (codiceEsito.equals("VCF000")==true|codiceEsito.equals("VCF003")==true){ }
                                  else
                                      {
                                      		Risposta.setVisibility(View.VISIBLE);
                                                          
                                      		// The stop message joins the upper-cased outcome
                                      		// description and the error description, separated by
                                      		// one space. Either part may be empty.
                                      		Risposta.setText(Html.fromHtml("<big><font color=#FF0000>"+descrizioneEsito.toUpperCase()+" "+
                                      				descrizioneErrore.toUpperCase()));
                                      		
                                                progressDialogCerca.dismiss();
                                      		return ;                                      		
                                      	}
                                 
                            }

 
  // Keeps the whole accepted response, which is then passed to ResultRenderer for display.
  DatiAciPra=response;
     
  
    // Rendering also dismisses the progress dialog and switches the layouts, so nothing after this
    // call is needed.
    ResultRenderer resultRenderer = new ResultRenderer ();
    resultRenderer.open(DatiAciPra);
                
                }
            }
            

            /**
             * Turns an accepted XML response into two parallel outputs: styled text appended to
             * rispostaTotale1 and markup appended to rispostaTotale1HTML.
             */
            public class ResultRenderer  
            {
                  /**
                   * Converts the date values from the response before they are printed.
                   */
                  DateConverter dateConverter= new DateConverter();
                /**
                 * Works by nested substring isolation. It cuts out a block (the request data, the
                 * vehicle list, one vehicle, one Vincolo), then searches for tags only inside that
                 * block, so tags that repeat elsewhere do not collide.
                 */
                public void open(String response) 
                            {

                                                        //estrazione dati xml                      
                                              
                                                                String DatiRichiesta="",dataRichiesta="",codiceFiscale="",pagina="",
                                                                        ElencoVeicoli="",numeroRecord="",veicoliNonGiuridici="";
                                                                  
                                                                  // The request block is cut out first because
                                                                  // <CodiceFiscale> also appears inside each vehicle.
                                                                  // Searching within DatiRichiesta returns the
                                                                  // request's own code. Here pos1 is the tag start, so
                                                                  // the block includes its opening tag.
                                                                  int pos1 = response.indexOf("<DatiRichiesta>");
                                                                  int pos2 = response.indexOf("</DatiRichiesta>", pos1);
                                                                  if (pos1 >= "<DatiRichiesta>".length() & pos2 > pos1 )  
                                                                  {           
                                                                    DatiRichiesta = response.substring(pos1, pos2).trim(); 
                                                              }      
                                                              
                                                              pos1 = DatiRichiesta.indexOf("<DataRichiesta>")+"<DataRichiesta>".length();
                                                              pos2 = DatiRichiesta.indexOf("</DataRichiesta>", pos1);
                                                              if (pos1 > "<DataRichiesta>".length() & pos2 > pos1 )  
                                                              {    dataRichiesta=DatiRichiesta.substring(pos1, pos2).trim();     }      
                                                              
                                                              pos1 = DatiRichiesta.indexOf("<CodiceFiscale>")+"<CodiceFiscale>".length();
                                                              pos2 = DatiRichiesta.indexOf("</CodiceFiscale>", pos1);
                                                              if (pos1 > "<CodiceFiscale>".length() & pos2 > pos1 )  
                                                              {    codiceFiscale=DatiRichiesta.substring(pos1, pos2).trim();  }      
                                                              
                                                              pos1 = DatiRichiesta.indexOf("<Pagina>")+"<Pagina>".length();
                                                              pos2 = DatiRichiesta.indexOf("</Pagina>", pos1);
                                                              if (pos1 > "<Pagina>".length() & pos2 > pos1 )  
                                                              {  pagina=DatiRichiesta.substring(pos1, pos2).trim();    }      
                                                              
                                                              // The record count and the non-legal-vehicle count
                                                              // are searched in the whole response, not in the
                                                              // request block.
                                                              pos1 = response.indexOf("<NumeroRecord>")+"<NumeroRecord>".length();
                                                              pos2 = response.indexOf("</NumeroRecord>", pos1);
                                                              if (pos1 > "<NumeroRecord>".length() & pos2 > pos1 )  
                                                              { numeroRecord=response.substring(pos1, pos2).trim();     }      
                                                              
                                                              pos1 = response.indexOf("<VeicoliNonGiuridici>")+"<VeicoliNonGiuridici>".length();
                                                              pos2 = response.indexOf("</VeicoliNonGiuridici>", pos1);
                                                              if (pos1 > "<VeicoliNonGiuridici>".length() & pos2 > pos1 )  
                                                              {  veicoliNonGiuridici=response.substring(pos1, pos2).trim(); }     
                                                              
                                                              
                                                              // Each item is written twice, as a Spanned appended
                                                              // to the EditText and as markup appended to
                                                              // rispostaTotale1HTML, so that the PDF carries the
                                                              // same items as the screen.
                                                              rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>"+"DATI RICHIESTA"+"</font>"));                                     
                                                              rispostaTotale1HTML=rispostaTotale1HTML+ "<font size 4 color=#808000>"+"DATI RICHIESTA"+"</font>";   
                                                              
                                                          
                                                              // A field whose tag was not found keeps its initial
                                                              // "" literal and fails this reference comparison, so
                                                              // its line is skipped.
                                                              if (dataRichiesta!="") {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>"+dataRichiesta));   
                                                                                      rispostaTotale1HTML =rispostaTotale1HTML+"<br>Data Richiesta: "+dataRichiesta; } 
                                                          
                                                              if (codiceFiscale!="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>"+codiceFiscale));                                      
                                                                                      rispostaTotale1HTML =rispostaTotale1HTML+"<br>Codice Fiscale: "+codiceFiscale;   }
                                                          
                                                              if (pagina!="") { rispostaTotale1.append(Html.fromHtml("<br>Pagina: <b>"+pagina));                                
                                                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Pagina: "+pagina;  }
                                                          
                                                              // Blank line between the request data and the
                                                              // counts, added to both outputs.
                                                              rispostaTotale1.append(Html.fromHtml("<br>"));                                      
                                                              rispostaTotale1HTML =rispostaTotale1HTML+"<br>";     
                                                             
                                                              if (numeroRecord!="") {  rispostaTotale1.append(Html.fromHtml("<br>Numero Record: <b>"+numeroRecord));                                      
                                                                                       rispostaTotale1HTML =rispostaTotale1HTML+"<br>Numero Record: "+numeroRecord;   }
                                                          
                                                              if (veicoliNonGiuridici!="") {rispostaTotale1.append(Html.fromHtml("<br>Veicoli Non Giuridici: <b>"+veicoliNonGiuridici));                                      
                                                                                            rispostaTotale1HTML =rispostaTotale1HTML+"<br>Veicoli Non Giuridici: "+veicoliNonGiuridici; }
                                                                     
                                                              
                                                              // Cuts out the vehicle list, including its opening
                                                              // tag. Counting <Veicolo> tags inside it gives the
                                                              // number of vehicles to render.
                                                              pos1 = response.indexOf("<ElencoVeicoli>");
                                                              pos2 = response.indexOf("</ElencoVeicoli>", pos1);
                                                              if (pos1 > "ElencoVeicoli".length() & pos2 > pos1 )  
                                                              {    ElencoVeicoli=response.substring(pos1, pos2).trim();  }      
     
                                                              
                                                    // Counts every occurrence of "<Veicolo>" in the
                                                    // list. Closing tags "</Veicolo>" do not match, so a
                                                    // list with two vehicles gives 2.
                                                    int NumVeicoli=contaParole("<Veicolo>",ElencoVeicoli);  
                                                    
                                                    
                                                        // With no vehicle tags, neither the list heading nor
                                                        // any vehicle is printed, and the method goes
                                                        // straight to the final layout switch.
                                                        if (NumVeicoli>0) 
                                                          
                                                          {  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>"+"ELENCO VEICOLI"+"</font>"));                                     
                                                             rispostaTotale1HTML=rispostaTotale1HTML+ "<br><br><font size 4 color=#808000>"+"ELENCO VEICOLI"+"</font>";       
                                                          
                                                             // Search cursor into ElencoVeicoli. It only moves
                                                             // forward, so each loop pass finds the next vehicle
                                                             // block.
                                                             int posVeicolo=0;
                                                             
        for (int IdVeicolo=1;IdVeicolo<=NumVeicoli;IdVeicolo++)
				{
				
				   String Veicolo="";
				   
				   // Vehicle numbers are printed only when there is more than one vehicle.
				   if (NumVeicoli>1)
				   {  rispostaTotale1.append(Html.fromHtml("<br><b><font color=#32AFF8>"+"VEICOLO: "+IdVeicolo));                                     
                                       rispostaTotale1HTML =rispostaTotale1HTML+ "<br><font size 3 color=#32AFF8>"+"VEICOLO: "+IdVeicolo+"</font>";   }
				   
				
                                          // Searching from the previous start means the k-th pass
                                          // picks the k-th <Veicolo> block. Veicolo then holds
                                          // only that vehicle's content.
                                          posVeicolo =   ElencoVeicoli.indexOf("<Veicolo>",posVeicolo)+"<Veicolo".length();       	
                                          pos2 = ElencoVeicoli.indexOf("</Veicolo>", posVeicolo);
                                          // If the block cannot be cut out, Veicolo stays empty
                                          // and every field below stays empty too. Only the
                                          // headings print for that vehicle.
                                          if (posVeicolo >= "<Veicolo".length() & pos2 > posVeicolo )  
                                             {    Veicolo=ElencoVeicoli.substring(posVeicolo, pos2).trim(); } 
                                             
					
					 String ProgressivoLista="";
					 // Same tag extraction as the response-level fields, but limited to this
					 // vehicle's block. The same pattern repeats for each field below.
					 pos1 = Veicolo.indexOf("<ProgressivoLista>")+"<ProgressivoLista>".length();       	
                                          pos2 = Veicolo.indexOf("</ProgressivoLista>", pos1);
                                          if (pos1 > "<ProgressivoLista>".length() & pos2 > pos1 )  
                                             { ProgressivoLista=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                               String ProvinciaCompetenza="";
                                                  pos1 = Veicolo.indexOf("<ProvinciaCompetenza>")+"<ProvinciaCompetenza>".length();       	
                                                  pos2 = Veicolo.indexOf("</ProvinciaCompetenza>", pos1);
                                                  if (pos1 > "<ProvinciaCompetenza>".length() & pos2 > pos1 )  
                                                     { ProvinciaCompetenza=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                String Targa="";
                                                  pos1 = Veicolo.indexOf("<Targa>")+"<Targa>".length();       	
                                                  pos2 = Veicolo.indexOf("</Targa>", pos1);
                                                  if (pos1 > "<Targa>".length() & pos2 > pos1 )  
                                                     { Targa=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                String SerieTarga="";
                                                  pos1 = Veicolo.indexOf("<SerieTarga>")+"<SerieTarga>".length();       	
                                                  pos2 = Veicolo.indexOf("</SerieTarga>", pos1);
                                                  if (pos1 > "<SerieTarga>".length() & pos2 > pos1 )  
                                                     { SerieTarga=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                String StatoVeicolo="";
                                                  pos1 = Veicolo.indexOf("<StatoVeicolo>")+"<StatoVeicolo>".length();       	
                                                  pos2 = Veicolo.indexOf("</StatoVeicolo>", pos1);
                                                  if (pos1 > "<StatoVeicolo>".length() & pos2 > pos1 )  
                                                     { StatoVeicolo=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                               String Causale="";
                                                  pos1 = Veicolo.indexOf("<Causale>")+"<Causale>".length();       	
                                                  pos2 = Veicolo.indexOf("</Causale>", pos1);
                                                  if (pos1 > "<Causale>".length() & pos2 > pos1 )  
                                                     { Causale=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                String FlagGiuridico="";
                                                  pos1 = Veicolo.indexOf("<FlagGiuridico>")+"<FlagGiuridico>".length();       	
                                                  pos2 = Veicolo.indexOf("</FlagGiuridico>", pos1);
                                                  if (pos1 > "<FlagGiuridico>".length() & pos2 > pos1 )  
                                                     { FlagGiuridico=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String DataPrimaImmatricolazione="";
                                                  pos1 = Veicolo.indexOf("<DataPrimaImmatricolazione>")+"<DataPrimaImmatricolazione>".length();       	
                                                  pos2 = Veicolo.indexOf("</DataPrimaImmatricolazione>", pos1);
                                                  if (pos1 > "<DataPrimaImmatricolazione>".length() & pos2 > pos1 )  
                                                     { 
                                                    // Date values are passed through
                                                    // dateConverter.SistemaData before display. Non-date
                                                    // fields are shown as received, apart from trimming.
                                                    DataPrimaImmatricolazione=dateConverter.SistemaData(Veicolo.substring(pos1, pos2).trim());
                                                     } 
                           
                                                 String CodiceUltimaFormalita="";
                                                  pos1 = Veicolo.indexOf("<CodiceUltimaFormalita>")+"<CodiceUltimaFormalita>".length();       	
                                                  pos2 = Veicolo.indexOf("</CodiceUltimaFormalita>", pos1);
                                                  if (pos1 > "<CodiceUltimaFormalita>".length() & pos2 > pos1 )  
                                                     {   CodiceUltimaFormalita=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String DescrizioneUltimaFormalita="";
                                                  pos1 = Veicolo.indexOf("<DescrizioneUltimaFormalita>")+"<DescrizioneUltimaFormalita>".length();       	
                                                  pos2 = Veicolo.indexOf("</DescrizioneUltimaFormalita>", pos1);
                                                  if (pos1 > "<DescrizioneUltimaFormalita>".length() & pos2 > pos1 )  
                                                     { DescrizioneUltimaFormalita=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String DataUltimaFormalita="";
                                                  pos1 = Veicolo.indexOf("<DataUltimaFormalita>")+"<DataUltimaFormalita>".length();       	
                                                  pos2 = Veicolo.indexOf("</DataUltimaFormalita>", pos1);
                                                  if (pos1 > "<DataUltimaFormalita>".length() & pos2 > pos1 )  
                                                     {
                                                         DataUltimaFormalita=dateConverter.SistemaData(Veicolo.substring(pos1, pos2).trim());
                                                      } 
                           
                                                 String Telaio="";
                                                  pos1 = Veicolo.indexOf("<Telaio>")+"<Telaio>".length();       	
                                                  pos2 = Veicolo.indexOf("</Telaio>", pos1);
                                                  if (pos1 > "<Telaio>".length() & pos2 > pos1 )  
                                                     {   Telaio=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String Fabbrica="";
                                                  pos1 = Veicolo.indexOf("<Fabbrica>")+"<Fabbrica>".length();       	
                                                  pos2 = Veicolo.indexOf("</Fabbrica>", pos1);
                                                  if (pos1 > "<Fabbrica>".length() & pos2 > pos1 )  
                                                     {   Fabbrica=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String Tipo="";
                                                  pos1 = Veicolo.indexOf("<Tipo>")+"<Tipo>".length();       	
                                                  pos2 = Veicolo.indexOf("</Tipo>", pos1);
                                                  if (pos1 > "<Tipo>".length() & pos2 > pos1 )  
                                                     {  Tipo=Veicolo.substring(pos1, pos2).trim();  } 
                       
                                                 String Serie="";
                                                  pos1 = Veicolo.indexOf("<Serie>")+"<Serie>".length();       	
                                                  pos2 = Veicolo.indexOf("</Serie>", pos1);
                                                  if (pos1 > "<Serie>".length() & pos2 > pos1 )  
                                                     {  Serie=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String ClasseVeicolo="";
                                                  pos1 = Veicolo.indexOf("<ClasseVeicolo>")+"<ClasseVeicolo>".length();       	
                                                  pos2 = Veicolo.indexOf("</ClasseVeicolo>", pos1);
                                                  if (pos1 > "<ClasseVeicolo>".length() & pos2 > pos1 )  
                                                     {   ClasseVeicolo=Veicolo.substring(pos1, pos2).trim(); } 
                       
                       
                                                 String Cognome="";
                                                  pos1 = Veicolo.indexOf("<Cognome>")+"<Cognome>".length();       	
                                                  pos2 = Veicolo.indexOf("</Cognome>", pos1);
                                                  if (pos1 > "<Cognome>".length() & pos2 > pos1 )  
                                                     {  Cognome=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String Nome="";
                                                  pos1 = Veicolo.indexOf("<Nome>")+"<Nome>".length();       	
                                                  pos2 = Veicolo.indexOf("</Nome>", pos1);
                                                  if (pos1 > "<Nome>".length() & pos2 > pos1 )  
                                                     {  Nome=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String DataNascita="";
                                                  pos1 = Veicolo.indexOf("<DataNascita>")+"<DataNascita>".length();       	
                                                  pos2 = Veicolo.indexOf("</DataNascita>", pos1);
                                                  if (pos1 > "<DataNascita>".length() & pos2 > pos1 )  
                                                     {   
                                             DataNascita=dateConverter.SistemaData(Veicolo.substring(pos1, pos2).trim());  
                                                       } 
                       
                                                 String ComuneNascita="";
                                                  pos1 = Veicolo.indexOf("<ComuneNascita>")+"<ComuneNascita>".length();       	
                                                  pos2 = Veicolo.indexOf("</ComuneNascita>", pos1);
                                                  if (pos1 > "<ComuneNascita>".length() & pos2 > pos1 )  
                                                     {  ComuneNascita=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String CodiceFiscaleSoggetto="";
                                                  // Searched inside the vehicle block only, so this is
                                                  // the person's code for this vehicle, not the code
                                                  // that was requested.
                                                  pos1 = Veicolo.indexOf("<CodiceFiscale>")+"<CodiceFiscale>".length();       	
                                                  pos2 = Veicolo.indexOf("</CodiceFiscale>", pos1);
                                                  if (pos1 > "<CodiceFiscale>".length() & pos2 > pos1 )  
                                                     {  CodiceFiscaleSoggetto=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String PartitaIva="";
                                                  pos1 = Veicolo.indexOf("<PartitaIva>")+"<PartitaIva>".length();       	
                                                  pos2 = Veicolo.indexOf("</PartitaIva>", pos1);
                                                  if (pos1 > "<PartitaIva>".length() & pos2 > pos1 )  
                                                     {   PartitaIva=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String ProvinciaResidenza="";
                                                  pos1 = Veicolo.indexOf("<ProvinciaResidenza>")+"<ProvinciaResidenza>".length();       	
                                                  pos2 = Veicolo.indexOf("</ProvinciaResidenza>", pos1);
                                                  if (pos1 > "<ProvinciaResidenza>".length() & pos2 > pos1 )  
                                                     {   ProvinciaResidenza=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String LuogoNascitaEstera="";
                                                  pos1 = Veicolo.indexOf("<LuogoNascitaEstera>")+"<LuogoNascitaEstera>".length();       	
                                                  pos2 = Veicolo.indexOf("</LuogoNascitaEstera>", pos1);
                                                  if (pos1 > "<LuogoNascitaEstera>".length() & pos2 > pos1 )  
                                                     {     LuogoNascitaEstera=Veicolo.substring(pos1, pos2).trim(); } 
                      
                                                 String LuogoResidenzaEstera="";
                                                  pos1 = Veicolo.indexOf("<LuogoResidenzaEstera>")+"<LuogoResidenzaEstera>".length();       	
                                                  pos2 = Veicolo.indexOf("</LuogoResidenzaEstera>", pos1);
                                                  if (pos1 > "<LuogoResidenzaEstera>".length() & pos2 > pos1 )  
                                                     {    LuogoResidenzaEstera=Veicolo.substring(pos1, pos2).trim(); } 
                       
                                                 String NazioneResidenzaEstera="";
                                                  pos1 = Veicolo.indexOf("<NazioneResidenzaEstera>")+"<NazioneResidenzaEstera>".length();       	
                                                  pos2 = Veicolo.indexOf("</NazioneResidenzaEstera>", pos1);
                                                  if (pos1 > "<NazioneResidenzaEstera>".length() & pos2 > pos1 )  
                                                     {    NazioneResidenzaEstera=Veicolo.substring(pos1, pos2).trim(); } 
                                           
                                                 String CodiceRuoloSoggetto="";
                                                  pos1 = Veicolo.indexOf("<CodiceRuoloSoggetto>")+"<CodiceRuoloSoggetto>".length();       	
                                                  pos2 = Veicolo.indexOf("</CodiceRuoloSoggetto>", pos1);
                                                  if (pos1 > "<CodiceRuoloSoggetto>".length() & pos2 > pos1 )  
                                                     {   CodiceRuoloSoggetto=Veicolo.substring(pos1, pos2).trim(); } 
                                           
                                                 String DescrizioneRuoloSoggetto="";
                                                  pos1 = Veicolo.indexOf("<DescrizioneRuoloSoggetto>")+"<DescrizioneRuoloSoggetto>".length();       	
                                                  pos2 = Veicolo.indexOf("</DescrizioneRuoloSoggetto>", pos1);
                                                  if (pos1 > "<DescrizioneRuoloSoggetto>".length() & pos2 > pos1 )  
                                                     {   DescrizioneRuoloSoggetto=Veicolo.substring(pos1, pos2).trim(); } 
                                           
                                                 String DataRiferimentoRuoloSoggetto="";
                                                  pos1 = Veicolo.indexOf("<DataRiferimentoRuoloSoggetto>")+"<DataRiferimentoRuoloSoggetto>".length();       	
                                                  pos2 = Veicolo.indexOf("</DataRiferimentoRuoloSoggetto>", pos1);
                                                  if (pos1 > "<DataRiferimentoRuoloSoggetto>".length() & pos2 > pos1 )  
                                                     {    
                                              DataRiferimentoRuoloSoggetto=dateConverter.SistemaData(Veicolo.substring(pos1, pos2).trim());
                                                        } 
                            
                                                     
                       // Vehicle fields are printed in this fixed order. Each appears only if its
                       // tag was found.
                       if (ProgressivoLista!="") {rispostaTotale1.append(Html.fromHtml("<br>Progressivo Lista: <b>"+ProgressivoLista));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Progressivo Lista: "+ProgressivoLista; } 

                  if (ProvinciaCompetenza!="") {rispostaTotale1.append(Html.fromHtml("<br>Provincia Competenza: <b>"+ProvinciaCompetenza));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Provincia Competenza: "+ProvinciaCompetenza;} 
                   

                   if (Targa!="") {rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>"+Targa));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Targa: "+Targa;}
                   
                    if (SerieTarga!="") {rispostaTotale1.append(Html.fromHtml("<br>Serie Targa: <b>"+SerieTarga));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Serie Targa: "+SerieTarga; } 
                  
                    
                    if (StatoVeicolo!="") {rispostaTotale1.append(Html.fromHtml("<br>Stato Veicolo: <b>"+StatoVeicolo));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Stato Veicolo: "+StatoVeicolo; } 
                  
                   if (Causale!="") {rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>"+Causale));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Causale: "+Causale; }
                  
                   if (FlagGiuridico!="") {rispostaTotale1.append(Html.fromHtml("<br>Flag Giuridico: <b>"+FlagGiuridico));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Flag Giuridico: "+FlagGiuridico;}
                  
                    if (DataPrimaImmatricolazione!="") {rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>"+DataPrimaImmatricolazione));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Data Prima Immatricolazione: "+DataPrimaImmatricolazione; } 
                   
                    
                    if (CodiceUltimaFormalita!="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Ultima Formalità: <b>"+CodiceUltimaFormalita));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Codice Ultima Formalità: "+CodiceUltimaFormalita;} 
                  
                   
                   if (DescrizioneUltimaFormalita!="") { rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ultima Formalità: <b>"+DescrizioneUltimaFormalita));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Descrizione Ultima Formalità: "+DescrizioneUltimaFormalita; } 
                  
                   if (DataUltimaFormalita!="") {rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Formalità: <b>"+DataUltimaFormalita));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Data Ultima Formalità: "+DataUltimaFormalita;} 
                  
                   if (Telaio!="") {rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>"+Telaio));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Telaio: "+Telaio;} 
                  
                   if (Fabbrica!="") {rispostaTotale1.append(Html.fromHtml("<br>Fabbrica: <b>"+Fabbrica));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Fabbrica: "+Fabbrica;} 
                  
                  if (Tipo!="") {rispostaTotale1.append(Html.fromHtml("<br>Tipo: <b>"+Tipo));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Tipo: "+Tipo;} 
                  
                   if (Serie!="") {rispostaTotale1.append(Html.fromHtml("<br>Serie: <b>"+Serie));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Serie: "+Serie;} 
                  
                  if (ClasseVeicolo!="") {rispostaTotale1.append(Html.fromHtml("<br>Classe Veicolo: <b>"+ClasseVeicolo));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Classe Veicolo: "+ClasseVeicolo;} 
                  
                  
                   // The SOGGETTO heading is printed for every vehicle, even when all the person
                   // fields below are empty.
                   rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#24AA24>"+"SOGGETTO"));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br><br><font size 3 color=#24AA24>"+"SOGGETTO"+"</font>";
                  
                  
                  // With a first name present, Cognome is labelled as a surname. With no first
                  // name, the same value is labelled Ragione Sociale.
                  if (Nome.equals("")==false)
                       { if (Cognome!="") { rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>"+Cognome));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Cognome: "+Cognome;} }
                  else
                     {
                        if (Cognome!="") {rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>"+Cognome));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Ragione Sociale: "+Cognome;} 
                        
                      }
                  
                  
                    if (Nome!="") {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>"+Nome));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Nome: "+Nome;} 
                  
                   if (DataNascita !="") {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>"+DataNascita ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Data Nascita: "+DataNascita; } 
                  
                    if (ComuneNascita !="") {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>"+ComuneNascita ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Comune Nascita: "+ComuneNascita; } 
                  
                    if (CodiceFiscaleSoggetto  !="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>"+CodiceFiscaleSoggetto  ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Codice Fiscale: "+CodiceFiscaleSoggetto; } 
                  
                     if (PartitaIva !="") {rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>"+PartitaIva));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Partita Iva: "+PartitaIva; }
                  
                     if (ProvinciaResidenza  !="") {rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>"+ProvinciaResidenza  ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Provincia Residenza: "+ProvinciaResidenza; } 
                  
                   if (LuogoNascitaEstera !="") {rispostaTotale1.append(Html.fromHtml("<br>Luogo Nascita Estera: <b>"+LuogoNascitaEstera ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Luogo Nascita Estera: "+LuogoNascitaEstera; } 
                  
                   if (LuogoResidenzaEstera !="") {rispostaTotale1.append(Html.fromHtml("<br>Luog oResidenza Estera: <b>"+LuogoResidenzaEstera ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Luog oResidenza Estera: "+LuogoResidenzaEstera; } 
                  
                   if (NazioneResidenzaEstera !="") {rispostaTotale1.append(Html.fromHtml("<br>Nazione Residenza Estera: <b>"+NazioneResidenzaEstera ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Nazione Residenza Estera: "+NazioneResidenzaEstera; } 
                  
                   if (CodiceRuoloSoggetto !="") { rispostaTotale1.append(Html.fromHtml("<br>Codice Ruolo Soggetto: <b>"+CodiceRuoloSoggetto  ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Codice Ruolo Soggetto: "+CodiceRuoloSoggetto;  } 
                  
                   if (DescrizioneRuoloSoggetto !="") {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ruolo Soggetto: <b>"+DescrizioneRuoloSoggetto  ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Descrizione Ruolo Soggetto: "+DescrizioneRuoloSoggetto;  }
                  
                   if (DataRiferimentoRuoloSoggetto !="") {rispostaTotale1.append(Html.fromHtml("<br>Data Riferimento Ruolo Soggetto: <b>"+DataRiferimentoRuoloSoggetto ));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Data Riferimento Ruolo Soggetto: "+DataRiferimentoRuoloSoggetto;  }
                  
                  //Vincoli-----------------------------------------------------------------------------------------------------------------------------------------------
                        
        int NumVincoli=contaParole("<Vincolo>",Veicolo);  
            
                                                              // The Vincolo count covers this vehicle's block
                                                              // only. The heading carries the vehicle number, even
                                                              // when there is only one vehicle.
                                                              if (NumVincoli>0) {  rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#24AA24>"+"VINCOLI VEICOLO "+IdVeicolo+"</font>"));                                     
                                                                                   rispostaTotale1HTML=rispostaTotale1HTML+ "<br><br><font size 3 color=#24AA24>"+"VINCOLI VEICOLO "+IdVeicolo+"</font>";  }
             
                   // The cursor restarts at 0 for each vehicle, because it indexes into that
                   // vehicle's own block.
                   int posRif=0;                 
                                                              
        for (int IdVincolo=1;IdVincolo<=NumVincoli;IdVincolo++)
				{
				
				 String Vincolo="";
				   
				   // Vincolo numbers are printed only when the vehicle has more than one.
				   if (NumVincoli>1)
				   {  rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#FF0000>"+"Vincolo: "+IdVincolo));                                     
                                       rispostaTotale1HTML =rispostaTotale1HTML+ "<br><font size 2 color=#FF0000>"+"Vincolo: "+IdVincolo+"</font>";   }
				   
				
                             posRif =   Veicolo.indexOf("<Vincolo>",posRif)+5;       	
                             pos2 = Veicolo.indexOf("</Vincolo>", posRif);
                             if (posRif >= 5 & pos2 > posRif )  
                             {    Vincolo=Veicolo.substring(posRif, pos2).trim();   } 
                                             
					
					 String DescrizioneFormalita="";
					 pos1 = Vincolo.indexOf("<DescrizioneFormalita>")+"<DescrizioneFormalita>".length();       	
                                          pos2 = Vincolo.indexOf("</DescrizioneFormalita>", pos1);
                                          if (pos1 > "<DescrizioneFormalita>".length() & pos2 > pos1 )  
                                             { DescrizioneFormalita=Vincolo.substring(pos1, pos2).trim(); 
                                             
                                                // The pattern contains no regex metacharacters, so
                                                // replaceAll removes every literal "&lt;BR>" from
                                                // the description.
                                                DescrizioneFormalita =  DescrizioneFormalita.replaceAll("&lt;BR>", "" ); //elimina caratteri "&lt;BR>"
                                             
                                             } 
                       
                                               String CausaleProvvedimento="";
                                                  pos1 = Vincolo.indexOf("<CausaleProvvedimento>")+"<CausaleProvvedimento>".length();       	
                                                  pos2 = Vincolo.indexOf("</CausaleProvvedimento>", pos1);
                                                  if (pos1 > "<CausaleProvvedimento>".length() & pos2 > pos1 )  
                                                     { CausaleProvvedimento=Vincolo.substring(pos1, pos2).trim(); } 
                       
                       
                       // The two Vincolo fields are printed only when their tags were found in
                       // this Vincolo block.
                       if (DescrizioneFormalita!="")  {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Formalità: <b>"+DescrizioneFormalita));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Descrizione Formalità: "+DescrizioneFormalita;}
                       
                     if (CausaleProvvedimento!="") {rispostaTotale1.append(Html.fromHtml("<br>Causale Provvedimento: <b>"+CausaleProvvedimento));                                     
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>Causale Provvedimento: "+CausaleProvvedimento;} 
                       
                       
                               } //ciclo for su NumVincoli
                  
                  
                  // Blank line after each vehicle, in both outputs, separating it from the next.
                  rispostaTotale1.append(Html.fromHtml("<br>"));                                      
                                                rispostaTotale1HTML =rispostaTotale1HTML+"<br>";                                           
                   
				} //ciclo for su NumVeicoli
                                
                                                          } //primo if  
                   
                
 // From here Back acts as new search, and the copy and PDF buttons work on this result.
 flagRisposta=true;

 // Success-path dismissal. The error paths in onPostExecute dismiss the dialog themselves.
 progressDialogCerca.dismiss();
          
 
  // Switches from input mode to result mode: the inputs are hidden and the result area and
  // new-search bar are shown.
  LinearLayout0.setVisibility(View.GONE);
  linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
  linearLayoutRisposta.setVisibility(View.VISIBLE);

                    }
                
     }


/**
 * Builds and shows the about dialog from the info layout. It uses the activity's context field, so
 * it must be opened while the activity is alive.
 */
public class InfoDialog        
{
   
     public void open ()
    {
                       
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.info);
    dialog.setTitle  (Html.fromHtml("<big><big><b>Targ@police<br><br>"));
    
    // Stays empty if the package lookup fails, in which case the version line shows no number.
    String versionName ="";
    try {
    
     android.content.pm.PackageInfo packageInfo;
  
     // Reads this app's own package info, which gives the versionName declared for the build.
     packageInfo = getPackageManager().getPackageInfo(  getPackageName(),0);
  
     versionName = packageInfo.versionName;

} catch (NameNotFoundException e) {
    
    e.printStackTrace();
}
 
    TextView text = dialog.findViewById(R.id.text);
   
    // Body text is built from HTML fragments with fromHtml and append, so the markup only affects
    // styling.
    text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero "+
                
                "delle Infrastrutture e dei Trasporti"+"<br><br>"));
    
   text.append( Html.fromHtml("Versione: "+versionName+"<br><br>")); 
           
   text.append(Html.fromHtml("Copyright ©2023"+" NovaApps"+"<br><br>"));
   text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>"+"Giorgio"+"</font><br><br>"));
   text.append(Html.fromHtml("email: "+ "<br><b><font color=#0071C0>"+"info@novaapps.example"+"</font><br>")); 
   // Makes the contact address in the text tappable, opening a mail app.
   Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
   
    
   ImageView image = dialog.findViewById(R.id.image);
   
   image.setImageResource(R.mipmap.logo);
   
   Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
   // The OK button only dismisses the dialog. Nothing is saved.
   dialogButton.setOnClickListener(new OnClickListener() {
       @Override
       public void onClick(View v) {
           
           dialog.dismiss();
       }
   });
        
    // The dialog becomes visible only here, after every view in it has been filled.
    dialog.show();
    }
      

}  


/**
 * Writes the current result to a PDF in the folder returned by AppDirectory.Directory. The file
 * holds the logo, headings, the search code and date, and then rispostaTotale1HTML. Depending on
 * flagCondividi it then shares the file or reports where it was saved.
 */
private void generatePDF()
 {

  Document document=new Document();
  // The folder comes from AppDirectory. CondividiPDF uses the same call, so both methods resolve
  // the same path.
  File path = new AppDirectory().Directory(Web7_F.this);  
  // Declared outside try so that the catch block can close the stream if an error happens after it
  // was opened.
  FileOutputStream fOut = null;

  try 
  {
      //crea file pdf

         final File file = new File( path,codiceFiscale1+"_AciPra"+".pdf");
         // Creates or truncates a file named after the searched code, so a later export for the
         // same code overwrites the earlier file.
         fOut = new FileOutputStream(file);
  
         // The writer must be attached before document.open, so that the content added afterwards
         // is written to fOut.
         PdfWriter.getInstance(document, fOut);

         //open the document
         document.open();     
 
  
         // The parser turns the HTML fragments below, and finally rispostaTotale1HTML, into PDF
         // elements added to the document.
         HTMLWorker htmlWorker = new HTMLWorker(document);

         //(6) Create an instance of ByteArrayOutputStream
         final ByteArrayOutputStream baos = new ByteArrayOutputStream();

         //(7) Compress bitmap to ByteArrayOutputStream
         BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo ).compress(Bitmap.CompressFormat.PNG, 100, baos);

         //(8) Create an instance of itextpdf Image class
         final Image     image     = Image.getInstance(baos.toByteArray());
         // The logo is re-encoded as a lossless PNG at quality 100 through a byte array, because
         // the PDF image is built from those bytes.
         image.setAlignment(Image.ALIGN_CENTER);

         //(9) Add image to your PDF... 
         document.add(image);


         // Each heading is parsed as its own small HTML fragment and centred with DIV ALIGN.
         htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>"+"Targ@police"+"</font></DIV>"));  
      
         htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"+"VISURA CODICE FISCALE - ACI-PRA"+"</font></DIV>"));
       
         htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>"+"Visura Codice Fiscale "+codiceFiscale1+"</font></DIV>"));
         
         // The date line uses testoDataRiferimento1, the date actually sent with the search. The
         // full result markup is parsed right after it.
         htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + "Data Controllo "+testoDataRiferimento1+"</font></DIV><br><br>"));
         
         //tutti i dati
         
         htmlWorker.parse(new StringReader(rispostaTotale1HTML));        
         
         // Closing the document writes the rest of the PDF through the writer. It has to come
         // before fOut.close, or the file is left incomplete.
         document.close();
            
         fOut.close();
         
         // Only set once the file has been fully written, so a failed export leaves the flag
         // unchanged.
         FlagFilePDFcreato=true;
         
         // The share path goes straight to CondividiPDF. The save path shows the folder in a
         // toast.
         if (flagCondividi==true) {CondividiPDF(); } 
              else
            {                  
              toast = Toast.makeText(getApplicationContext(), "File salvato in: "+path, Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();
            }                    
       
      } 
 
   catch (Exception e) {       

            // On failure both the document and the stream are closed if they were opened, and
            // errors from closing are ignored.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (fOut != null) fOut.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
         
            // Every failure, whatever its cause, also requests WRITE_EXTERNAL_STORAGE with request
            // code 100.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {  }  
  
          }
        

}
 


/**
 * Shares the PDF whose name is rebuilt from codiceFiscale1. It needs generatePDF to have written
 * that file for the current code first.
 */
private void CondividiPDF () 
 {
  File path = new AppDirectory().Directory(Web7_F.this);  
  // Same folder and file name as generatePDF, so the two must stay in step.
  final File pdfCreato = new File( path,codiceFiscale1+"_AciPra"+".pdf");


         if(pdfCreato.exists()) 
          {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
            {


                  Intent Shareintent = new Intent(Intent.ACTION_SEND);  

                  // The authority is the package name plus ".provider". It must match the provider
                  // declared for the app, or getUriForFile throws.
                  Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfCreato)));
                         
                    
                  Shareintent.setType("application/pdf");
                  Shareintent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                  // Grants the receiving app temporary read access to the content URI.
                  Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  
                  Intent chooser1 = Intent.createChooser(Shareintent, "Condividi");
                 
                  // NEW_TASK lets the chooser start even when launched from a context that is not
                  // this activity.
                  chooser1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(chooser1);
              
            }  
          else
           { 
                 // Before N a plain file URI is accepted, so no provider or grant flag is needed.
                 Intent intent1 = new Intent(Intent.ACTION_SEND);        
		 	   	 intent1.setType("application/pdf");
                 intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfCreato))));
                 startActivity(Intent.createChooser(intent1, "Condividi"));
          }
          
        } 
    else {          
            
            // Missing file: the flag is cleared so that the next share goes through generatePDF
            // again.
            Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato=false;

          }
        

}



/**
 * Counts occurrences of mainstring in target by sliding a window one character at a time, so
 * overlapping matches count too. An empty target gives 0, and an empty mainstring gives target
 * length + 1.
 */
public int contaParole(String mainstring, String target)        
                                  {
                          
                              int i=0,count=0;
                              int sublen= mainstring.length();
                              int strLen =target.length();   
                                            // The last start index is strLen - sublen. With a
                                            // 9-character tag in a 20-character text, starts 0 to
                                            // 11 are tested. With a target shorter than the tag,
                                            // the loop does not run.
                                            for(i=0;i<=strLen-sublen;i++)
                                                           {
                                                                         // Compares each window with equals, so the match is
                                                                         // exact and case-sensitive.
                                                                         if((target.subSequence(i, i+sublen)).equals(mainstring))
                                                                                              count++;                
                                                            }         
                               return count;
                                      
                            }



/**
 * Returns true if a package with the given name is installed, using PackageManager. A lookup
 * failure with NameNotFoundException returns false.
 */
public static boolean isAppAvailable(Context context, String appName) {
    PackageManager pm = context.getPackageManager();
    try {
        pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
        return true;
    }
      catch (NameNotFoundException e) {
        return false;
   }
}


//filtro testo input: rifiuta "/"
public static InputFilter filter = new InputFilter() { 
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
    { 
            // "/".contains(source) is true only when the inserted text is exactly "/" or empty.
            // Replacing it with "" drops a typed slash, while longer pasted text is checked as a
            // whole.
            if (source != null && ("/").contains("" + source))
              {
               
               return "";
              }
        
         // Returning null accepts the change unaltered, which is the InputFilter contract.
         return null; 
}};




@Override
protected void onResume()
{
  super.onResume();
  
    
// Runs after onCreate and again after returning from Impostazioni, so changing the date-row
// setting takes effect without restarting the screen.
if (appGlobals.VisualizzaDataControllo == true) { LinearLayoutDataControllo.setVisibility(View.VISIBLE); } 
  else { LinearLayoutDataControllo.setVisibility(View.GONE); } 
  
}

} //main class

/*
 * Runs a lookup screen for own-account goods transport records. The user picks a search key type
 * in a spinner and types the matching value on a custom on-screen keyboard. The Ricerca handler
 * checks the input, copies it into fields and AppGlobals, opens a progress dialog and starts
 * SearchTask. SearchTask wraps a SOAP request with the stored credentials, encrypts it through
 * CredentialCipher and posts it to a relay server. onPostExecute sorts the reply into an error or
 * a result, pulls values out by plain string search, and builds two HTML strings: totParole for
 * the screen and rispostaTotale1HTML for the PDF written by generatePDF. AlarmNotifier closes the
 * dialog and ends every outcome that is not a retry.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web8_C extends Activity {
	
	/**
	 * Firebase root reference set in onCreate. The listener field next to it is read only in
	 * onDestroy, where it is removed from this reference.
	 */
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * Shows error text only. AlarmNotifier hides it when its trimmed text is empty, so a
     * successful lookup leaves it hidden.
     */
    TextView Risposta;
    /**
     * rispostaTotale1 displays a successful result rendered from totParole; its current text is
     * what the copy button places on the clipboard.
     */
    EditText codContProprio,titolare,codiceMeccanografico,rispostaTotale1;
    Button	 Ricerca,ExportPdf,buttonCopia;
    Spinner tipoRichiesta;
    Spinner tipoVeicolo;
    ProgressDialog pDialog1;
    /**
     * Handle to the request in flight. Ricerca cancels any earlier one before replacing it, and
     * onPostExecute replaces it again when it retries after a transport failure.
     */
    SearchTask taskCerca;
	/**
	 * flagCondividi makes generatePDF share the file right after writing it. Avvio turns true at
	 * the first change in any input field and alters onBackPressed. FlagFilePDFcreato tells the
	 * share button whether the file for the current result exists. Allarme gates sound and
	 * vibration in AlarmNotifier. Ricerca sets FlagFilePDFcreato and Allarme before any path that
	 * reads them, which matters because boxed nulls would throw when unboxed.
	 */
	Boolean flagCondividi=false,Allarme,Avvio=false,FlagFilePDFcreato;
	Toast toast;
	/**
	 * Counts transport failures for the current search. Ricerca resets it to 0, and onPostExecute
	 * stops retrying once it reaches 5.
	 */
	int TentativiVisura;
	/**
	 * rispostaTotale1HTML collects the PDF version of the result, with plain labels and font sizes
	 * instead of bold. Ricerca empties it before each search, so a PDF never mixes two lookups.
	 */
	String ErroreMCTC1,rispostaTotale1HTML;
	final Context context = this;
	CustomKeyboard mCustomKeyboard;
	
    /**
     * Snapshot of the inputs taken when Ricerca is pressed. TXTtipoRihiesta picks both the SOAP
     * body in doInBackground and the header line in onPostExecute, so it must equal one of the
     * spinner strings exactly.
     */
    String TXTcodiceMeccanografico,TXTtipoRihiesta,TXTtitolareCodFis,TXTcodContProprio;

	AppGlobals glo = new AppGlobals();
    EditText   targa;

	/**
	 * Sends the saved PDF through the system chooser. It is called straight from the share button
	 * when a file already exists, or at the end of generatePDF when flagCondividi is set.
	 */
	private void CondividiPDF(){
		Intent shareIntent;
		AppDirectory M=new AppDirectory();
		File FdirectoryPdf  = M.Directory(this);
		// The name must match the one generatePDF writes, since this method only looks the file up
		// and never creates it.
		File file = new File(FdirectoryPdf+"/ContoProprio.pdf");
		if(file.exists()){

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				shareIntent = new Intent(Intent.ACTION_SEND);
				Uri photoURI = FileProvider.getUriForFile(context,
						context.getPackageName() + ".provider",
						new File(String.valueOf(file)));
				shareIntent.setType("application/pdf");
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
				// Without this flag the receiving app could not open the content URI, because
				// FileProvider grants access only through URI permissions.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent openInChooser = Intent.createChooser(shareIntent, "Condividi");
				// The chooser is started as a new task.
				openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(openInChooser);
			}else{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("application/pdf");
				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(String.valueOf(file))));
				startActivity(Intent.createChooser(shareIntent , "Condividi"));
			}
		}else{
			// Resetting the flag makes the next press of the share button rebuild the file with
			// generatePDF instead of looking for it again.
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato=false;
		}
	}


	/**
	 * Writes ContoProprio.pdf to the directory from AppDirectory.Directory: a centred logo, two
	 * HTML title lines, then rispostaTotale1HTML. It needs a finished lookup, because an empty
	 * rispostaTotale1HTML gives a PDF with titles only. On success it either shares the file or
	 * shows where it was saved, depending on flagCondividi.
	 */
	private void generatePDF(){   // procedura realizzazione file

	 	Document document = new Document();
	 	
	 	AppDirectory M=new AppDirectory();
	 	File FdirectoryPdf  = M.Directory(this);
	 	OutputStream files = null;

	 	try {
	 		// FileOutputStream truncates any earlier file of the same name, so each export
	 		// replaces the previous one.
	 		files = new FileOutputStream(new File(FdirectoryPdf, "ContoProprio.pdf"));
	 	    // The writer must be bound to the document before open(); otherwise iText has no
	 	    // output for the content added next.
	 	    PdfWriter.getInstance(document, files);
	 	    
	 	    document.open();
	 	    
	 	    HTMLWorker htmlWorker = new HTMLWorker(document);
	 	    // Aggiungo il Logo al file
	 	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	 	    // The launcher logo resource is decoded to a Bitmap and re-encoded as PNG bytes,
	 	    // because iText's Image.getInstance takes encoded image data, not an Android Bitmap.
	 	    // PNG is lossless, so the quality value 100 does not change the output.
	 	    Bitmap bitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
	 	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	 	    Image logo = Image.getInstance(stream.toByteArray());
	 	    
	 	   logo.setAlignment(Element.ALIGN_CENTER);
	 	   document.add(logo);
	 	    // Aggiungo il Titolo
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER>" +
                       "<b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font>" +
                       "</DIV>"));
                // HTMLWorker adds each parsed fragment to the document in call order, so the logo,
                // the two titles and then the result text appear top to bottom.
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b>" +
                       "<font size=5 color=#559AD5>TRASPORTO MERCI CONTO PROPRIO</font></DIV>"));


	 	    // Aggiungo il contenuto completo
	 	    htmlWorker.parse(new StringReader(rispostaTotale1HTML));
	 	
	 	    // Closing the document writes the PDF trailer; the stream is closed after it so no
	 	    // bytes are lost.
	 	    document.close();
	 	    files.close();
	 	    
	 	    // Set only after a complete write, so a failed export leaves the flag false and the
	 	    // share button tries to generate again.
	 	    FlagFilePDFcreato=true;
	 	    
	 	    // After a share request the file goes straight to the chooser; after a plain save a
	 	    // centred toast shows the directory path.
	 	    if(flagCondividi){
	 	    	CondividiPDF();
		 	}else{
		 		toast = Toast.makeText(getApplicationContext(),
						"File salvato in: "+FdirectoryPdf, Toast.LENGTH_SHORT);
		 		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
		 	}
	     
	    } catch (Exception e) {
	     	    	
	    	// Each close sits in its own try so a failure closing the document still lets the
	    	// stream be closed, and neither error hides the user message.
	    	try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
	    	try { if (files != null) files.close(); } catch (Exception ignored) {}
	    	Toast.makeText(getApplicationContext(),
	    			"Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
	    	// Any failure is treated as a possible storage permission problem, so the user is
	    	// asked for write access with request code 100. The PDF is not retried here; the user
	    	// must press save again after granting.
	    	ActivityCompat.requestPermissions(this,
	                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                100);
	    	
	    	int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

	    	if (permissionCheck == -1) {
	    	}
	    	
	    }

	}

    /**
     * Reports whether a package with the given name is installed: getPackageInfo succeeding gives
     * true, and NameNotFoundException gives false.
     */
    public static boolean isAppAvailable(Context context, String appName)
    {
    	
    	PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    
    /**
     * Counts occurrences of text in total, overlapping ones included, by comparing every window of
     * text's length. For "aa" in "aaa", lookoutAmount is 1, windows 0 and 1 both match, and the
     * result is 2. onPostExecute uses it to know how many list blocks to walk.
     */
    public int  contaParole(String text,String total) {

    	int ParoleTrovate=0;
    	int X=text.length();
        // When text is longer than total this is negative and the loop never runs, giving 0. An
        // empty text gives total.length()+1 matches.
        final int lookoutAmount = total.length() - X;
        for(int i = 0; i <= lookoutAmount; i++) {
            if(total.subSequence(i, i + X).equals(text))
                ParoleTrovate++;
        }
        return ParoleTrovate; 
    }
 
   
    /**
     * Before the user has typed anything (Avvio false) back just closes the screen. After that, a
     * first back press hides the custom keyboard if it is showing, and only a press with the
     * keyboard hidden finishes the activity.
     */
    @Override
    public void onBackPressed() {
    	
    	if(!Avvio) {finish();return;}
    	
    	if( mCustomKeyboard.isCustomKeyboardVisible() )
    	   mCustomKeyboard.hideCustomKeyboard();
    	
    	else  finish();
    	
    }
    
    /**
     * Builds and shows the about dialog from the info layout each time open() is called; nothing
     * is cached between calls.
     */
    public class InfoDialog {
    	
    	public void open() {
    		
    		final Dialog dialog = new Dialog(context);  
    		dialog.setContentView(R.layout.info);  
    		
            String version = "";
            PackageInfo packageInfo;
            try {
               // Reads the installed version name. If the lookup fails, version stays empty and
               // the dialog shows the label with no value.
               packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
               version = packageInfo.versionName;
               
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
    		
    		dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
    		
    		   TextView text = dialog.findViewById(R.id.text);  
    	       text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
    	       String versione = "Versione: "+version+"<br><br>";
    	       text.append(Html.fromHtml(versione));
    	       text.append(Html.fromHtml("Copyright ©2023 Esempio Soft<br><br>"));
    	       String Nome="Sviluppatore: <b><big><font color=#0071C0>Dev Esempio</font><br><br>";
    	       text.append(Html.fromHtml(Nome));
    	       text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatti@mail.example</font><br>"));
    	       // Turns the email address appended above into a tappable link. It runs after all
    	       // text is set, since later appends would not be linked.
    	       Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
    		
    		ImageView image = dialog.findViewById(R.id.image);  
    	    image.setImageResource(R.mipmap.logo);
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
     * Ends a lookup: closes the progress dialog, shows Risposta only when it has text, and gives
     * optional sound and vibration feedback.
     */
    public class AlarmNotifier {

    	public void open() {
    		
    		// pDialog1 is created by the Ricerca handler, so open() relies on that handler having
    		// run first.
    		pDialog1.dismiss();
    		
    		
    		if (Risposta.getText().toString().trim().equals("")) Risposta .setVisibility(View.GONE);
        	else Risposta.setVisibility(View.VISIBLE);
    		
    		// Non-short-circuit & on two Booleans unboxes both, so Allarme must be set; Ricerca
    		// sets it false before every search. Sound plays only when both Allarme and
    		// AppGlobals.CntrSuona are true.
    		if (Allarme&AppGlobals.CntrSuona) {
    			MediaPlayer player;
    			player = MediaPlayer.create(getApplicationContext(), R.raw.alert);
    			// Each alert creates its own MediaPlayer, and releasing it when playback ends
    			// frees the native player without keeping a field.
    			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
    			player.start();
    		
    		}
    		
    		if (Allarme&AppGlobals.CntrVibra) {	
    			Vibrator vibratore = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    			// A single one-second vibration, gated by AppGlobals.CntrVibra in the same way as
    			// the sound.
    			vibratore.vibrate(1000);
    		}
    	}
    }
    
   
 /**
  * Sets up the screen: fixed portrait layout, spinner contents, the custom keyboard, and all
  * listeners. Result views and input fields start hidden, and the request-type spinner decides
  * which input is shown.
  */
 @Override
 protected void onCreate(Bundle savedInstanceState) {
    
  super.onCreate(savedInstanceState);
  setContentView(R.layout.web8_c);
  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  
  // AppGlobals.AttivoDisplay makes this screen keep the display on while it is visible.
  if(AppGlobals.AttivoDisplay ) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  
  //Carico dati iniziali
  mDatabase = FirebaseDatabase.getInstance().getReference();
 
 
  Ricerca = findViewById(R.id.ricerca);
  ExportPdf=findViewById(R.id.buttonPdf);
  buttonCopia=findViewById(R.id.buttonCopia);
  tipoRichiesta=findViewById(R.id.tipoRichiesta);
  
  targa=findViewById(R.id.targa);
  tipoVeicolo=findViewById(R.id.tipoVeicolo);
  titolare=findViewById(R.id.titolare);
  
  codContProprio=findViewById(R.id.codContProprio);
  codiceMeccanografico =findViewById(R.id.codiceMeccanografico);
  
  Risposta = findViewById(R.id.risposta);
  rispostaTotale1 = findViewById(R.id.rispostaTotale1);
  
    
  // Results and their copy/export buttons stay hidden until onPostExecute reaches its success
  // path, so export can only run after a result exists.
  ExportPdf.setVisibility(View.GONE); 
  buttonCopia.setVisibility(View.GONE); 
  rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
  rispostaTotale1.setTextColor(Color.BLACK);
  rispostaTotale1.setVisibility(View.GONE); 
  Risposta.setVisibility(View.GONE); 
  
  targa.setVisibility(View.GONE);
  tipoVeicolo.setVisibility(View.GONE);
  titolare.setVisibility(View.GONE);
  codContProprio.setVisibility(View.GONE);
  codiceMeccanografico.setVisibility(View.GONE);
  
  targa.setHint("Targa");
  codContProprio.setHint("Cod T.Conto Proprio");
  titolare.setHint("Codice Fiscale Titolare");
  codiceMeccanografico.setHint("Codice Meccanografico");
  
  targa.setHintTextColor(Color.LTGRAY);
  codContProprio.setHintTextColor(Color.LTGRAY);
  titolare.setHintTextColor(Color.LTGRAY);
  codiceMeccanografico.setHintTextColor(Color.LTGRAY);
  
  // The chosen entry is inserted as-is into the tipoVeicolo element of the SOAP request, so these
  // labels are also protocol values.
  String[] data1={"AUTOVEICOLO","MOTOVEICOLO","RIMORCHIO"};
  ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Web8_C.this,android.R.layout.simple_spinner_dropdown_item,data1);
  tipoVeicolo.setAdapter(adapter1);
 
  
  tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
  tipoVeicolo.setFocusableInTouchMode(true);
  
  // These labels are compared with equals in the selection listener, in the Ricerca checks, in
  // doInBackground and in onPostExecute. Renaming or adding one requires changing every
  // comparison.
  String[] data2={"Targa Veicolo","Codice Fiscale Titolare","Codice T. Merci Conto Proprio","Codice Meccanografico"};
   ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Web8_C.this,android.R.layout.simple_spinner_dropdown_item,data2);
   tipoRichiesta.setAdapter(adapter2);
  
   
  tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
  tipoRichiesta.setFocusableInTouchMode(true);
    
  // All four text inputs are registered with the custom keyboard, and the focus listeners below
  // show it in place of the system keyboard.
  mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );
  mCustomKeyboard.registerRiceraButton(Ricerca);
  
  mCustomKeyboard.registerEditText(R.id.targa);
  mCustomKeyboard.registerEditText(R.id.titolare);
  mCustomKeyboard.registerEditText(R.id.codContProprio);
  mCustomKeyboard.registerEditText(R.id.codiceMeccanografico);
 
 
  
 //Seleziono il tipo di richiesta 
  	
      tipoRichiesta.setFocusable(false);
	  
	  // Each selection first hides and clears every input and then shows only the fields for the
	  // chosen key type, so a value from a previous type is never sent. "Targa Veicolo" also shows
	  // the vehicle-type spinner.
	  tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int id,
					long arg3) {
			
				targa.setVisibility(View.GONE);
				tipoVeicolo.setVisibility(View.GONE);
				codContProprio.setVisibility(View.GONE);
				titolare.setVisibility(View.GONE);
				codiceMeccanografico.setVisibility(View.GONE);
				
				targa.setText("");
				codContProprio.setText("");
				titolare.setText("");
				codiceMeccanografico.setText("");
				
				// The parameter named id is the position in the adapter, which is why it is passed
				// to getItemAtPosition.
				String item = (String) parent.getItemAtPosition(id);
				
				if(item.equals("Codice Fiscale Titolare")){
					
					 titolare.setVisibility(View.VISIBLE);
					 titolare.requestFocus();
				
				}else if(item.equals("Targa Veicolo")){
					
					 targa.setVisibility(View.VISIBLE);
					 tipoVeicolo.setVisibility(View.VISIBLE);
					 targa.requestFocus();
					
				}else if(item.equals("Codice T. Merci Conto Proprio")){
					
					 codContProprio.setVisibility(View.VISIBLE);
					 codContProprio.requestFocus();
				
				}else if(item.equals("Codice Meccanografico")){
					
					 codiceMeccanografico.setVisibility(View.VISIBLE);
					 codiceMeccanografico.requestFocus();
				
				}

			}
		
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		  
	  });
	  
	  // Only swaps the background drawable to mark focus; this spinner has no keyboard handling of
	  // its own.
	  tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				
				if (!gotFocus)
				{
					tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus);
					
				}else{
					tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
					
				}
			}
		});

	  // Choosing a vehicle type hands focus back to the plate field, whose focus listener reopens
	  // the custom keyboard.
	  tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int id,
					long arg3) {
			
				targa.requestFocus();
			}
		  
		@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	  
	  tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				
				if (!gotFocus)
				{
					tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
					mCustomKeyboard.hideCustomKeyboard();
					
				}else{
					tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					// Getting focus opens the dropdown at once, and the custom keyboard is hidden
					// so it does not cover the list.
					tipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
					
				}
			}
		});

	  // Forces the plate to upper case as it is typed. Also marks that the user has started input,
	  // which changes onBackPressed.
	  targa.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		        
		    	// A 12 ms tick on every change acts as key feedback. The upper-case setText below
		    	// fires this watcher again, so lower-case input gives two ticks.
		    	Vibrator myVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		        myVib.vibrate(12);
		    	Avvio=true;
		    	
		    	String string=s.toString();
		    	// The cursor position is taken before setText, because setText moves the cursor.
		    	// Re-entry stops on the second pass because the text is then already upper case.
		    	int pos=targa.getSelectionStart();
                //Turn editText string to upper case
                if(!string.equals(string.toUpperCase())){
                    string=string.toUpperCase();
                    targa.setText(string);
                }
                //Place set cursor to same pos as it was before
                targa.setSelection(pos);
		   
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {

		    }

		});
	  
	  // On focus the field switches to the editing style, the system IME is hidden and the custom
	  // keyboard is shown. On blur the custom keyboard is hidden and the text turns white.
	  targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
			
				
				if (!gotFocus)
				{
					targa.setBackgroundResource(R.drawable.editlostfocus);
					targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					
				}else{
					targa.setBackgroundResource(R.drawable.editgotfocus);
					targa.setTextColor(Color.BLACK);
					// Ricerca is made non-focusable whenever an input gets focus, so focus does
					// not jump to the button while keys are entered.
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard( view );
				}
			}
	  });
	  
	  // Same upper-casing watcher as the plate field, for the own-account code.
	  codContProprio.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		        
		    	Vibrator myVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		        myVib.vibrate(12);
		    	
		    	Avvio=true;
		    	
		    	String string=s.toString();
		    	int pos=codContProprio.getSelectionStart();
                //Turn editText string to upper case
                if(!string.equals(string.toUpperCase())){
                    string=string.toUpperCase();
                    codContProprio.setText(string);
                }
                //Place set cursor to same pos as it was before
                codContProprio.setSelection(pos);
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {

		    		
		    }

		});
	  
	  // Same focus handling as the plate field, for the own-account code.
	  codContProprio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				
			 
				if (!gotFocus)
				{
					codContProprio.setBackgroundResource(R.drawable.editlostfocus);
					codContProprio.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					
				}else{
					codContProprio.setBackgroundResource(R.drawable.editgotfocus);	
					codContProprio.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(codContProprio.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard( view );
				}
			}
	  });
	  
	  // Same upper-casing watcher, for the owner's fiscal code.
	  titolare.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		        
		    	Vibrator myVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		        myVib.vibrate(12);
		    	Avvio=true;
		    	
		    	String string=s.toString();
		    	int pos=titolare.getSelectionStart();
                //Turn editText string to upper case
                if(!string.equals(string.toUpperCase())){
                    string=string.toUpperCase();
                    titolare.setText(string);
                }
                //Place set cursor to same pos as it was before
                titolare.setSelection(pos);
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {

		    		
		    }

		});
	  
	  // Same focus handling, for the owner's fiscal code.
	  titolare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
			
				
				if (!gotFocus)
				{
					titolare.setBackgroundResource(R.drawable.editlostfocus);
					titolare.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					
				}else{
					titolare.setBackgroundResource(R.drawable.editgotfocus);
					titolare.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(titolare.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard( view );
				}
			}
	  });
	  
	  // Same upper-casing watcher, for the company code.
	  codiceMeccanografico.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {
		        
		    	Vibrator myVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		        myVib.vibrate(12);
		    	Avvio=true;
		    	
		    	String string=s.toString();
		    	int pos=codiceMeccanografico.getSelectionStart();
                //Turn editText string to upper case
                if(!string.equals(string.toUpperCase())){
                    string=string.toUpperCase();
                    codiceMeccanografico.setText(string);
                }
                //Place set cursor to same pos as it was before
                codiceMeccanografico.setSelection(pos);
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {

		    		
		    }

		});
	  
	  // Same focus handling, for the company code.
	  codiceMeccanografico.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
			
				
				if (!gotFocus)
				{
					codiceMeccanografico.setBackgroundResource(R.drawable.editlostfocus);
					codiceMeccanografico.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					
				}else{
					codiceMeccanografico.setBackgroundResource(R.drawable.editgotfocus);
					codiceMeccanografico.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(codiceMeccanografico.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard( view );
				}
			}
	  });
	
// copia dati negli appunti	  
	  
	  buttonCopia.setOnClickListener(new View.OnClickListener(){

		  @SuppressWarnings("deprecation")
		public void onClick(View v) {
			  
			  // Copies the visible result wrapped in a fixed header and footer. The rendered text
			  // of rispostaTotale1 is used, so the clipboard gets plain text without HTML tags.
			  ClipboardManager clipboard = (ClipboardManager)   
		    	          getSystemService(CLIPBOARD_SERVICE);
				
			  String Emails = "VISURA TRASPORTO MERCI CONTO PROPRIO by App Targ@police\n\n";
			  
			  // With no result the clipboard still gets the header and footer.
			  if(!rispostaTotale1.getText().toString().equals("")){

				  Emails = Emails +rispostaTotale1.getText().toString();
			 
			  }
			  
			  Emails = Emails +"\n\n by App Targ@police";
			  
			  toast = Toast.makeText(getApplicationContext(),
						"Dati copiati negli appunti", Toast.LENGTH_SHORT);
				// Shown near the top, 220 pixels down, so it does not cover the centred result
				// text.
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
		    	
			  	ClipData clip = ClipData.newPlainText("Clip", Emails);
				clipboard.setPrimaryClip(clip);
			
		}
			
	  });
	 
// procedura di esportare  
	ExportPdf.setOnClickListener(new View.OnClickListener(){

    // Opens a dialog with two buttons from the condividi layout. Each button sets flagCondividi
    // before generatePDF, because generatePDF reads that flag to choose between sharing and a save
    // message.
    public void onClick(View v) {
    		
    			LayoutInflater inflater = LayoutInflater.from(Web8_C.this);
    		    View viewInflated = inflater.inflate(R.layout.condividi, null);
    		 
    		    final Button salva=viewInflated.findViewById(R.id.salvapdf);
    		    final Button condividi=viewInflated.findViewById(R.id.condividipdf);
    		 
    		    AlertDialog.Builder builder = new AlertDialog.Builder(Web8_C.this);
    		    builder.setTitle("Salva il File o Condividilo");
    		    builder.setView(viewInflated);
    		    builder.setCancelable(true);
    	
    		    final AlertDialog dialog = builder.create();
    		    dialog.show();
    		    
    		    // Save always regenerates the file and clears flagCondividi, so generatePDF ends
    		    // with the save-location toast.
    		    salva.setOnClickListener(new View.OnClickListener() {		
    				
    				@Override
    				public void onClick(View arg0) {
    					dialog.dismiss();
    					flagCondividi=false;
    					generatePDF();
    				}
    			});
    		 
    		    // Share reuses the existing PDF when FlagFilePDFcreato is true; otherwise it
    		    // generates one with flagCondividi set, and generatePDF then calls CondividiPDF
    		    // itself.
    		    condividi.setOnClickListener(new View.OnClickListener() {		
    				
    				@Override
    				public void onClick(View arg0) {
    					if(!FlagFilePDFcreato){
    						flagCondividi=true;
    					 	generatePDF();
    					}else{
    				        CondividiPDF();
    					}
    					// Dismissed after the work starts; generatePDF runs synchronously on the
    					// UI thread, so the dialog closes once the file is written or the chooser
    					// is launched.
    					dialog.dismiss();
    				}
    				
    			});
    	}
	
	});
	 
// RICERCA
     
 			Ricerca.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View v) {

                    	 // Clears all per-search state: retry count, PDF flag, both result strings
                    	 // and the visible output. A failure cannot leave results of an earlier
                    	 // search on screen.
                    	 TentativiVisura=0;
                    	 FlagFilePDFcreato=false;
                    	 ErroreMCTC1= "";
                	
                    	 rispostaTotale1HTML="";
                    	 Allarme=false;
                    	 Risposta.setText("");
                    	 Risposta.setVisibility(View.GONE); 
                    	 rispostaTotale1.setText("");
                    	 rispostaTotale1.setVisibility(View.GONE); 
                    	 ExportPdf.setVisibility(View.GONE); 
                    	 buttonCopia.setVisibility(View.GONE); 
                    	 
                    	 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
     					 imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
     					 mCustomKeyboard.hideCustomKeyboard();
                    	 
                    	 // Both credential strings must be non-empty before any request is built.
                    	 // Otherwise the search stops with a toast pointing to the settings.
                    	 if(  (AppGlobals.VisuraMatricola.equals("")) | (AppGlobals.VisuraPassword.equals(""))    ){
                         	toast = Toast.makeText(getApplicationContext(),
                        				"Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                        		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		   						toast.show();
             				return;	
                    	 }
                    	
                    	 // Values are copied here, on the UI thread, because doInBackground reads
                    	 // them from another thread and must not touch the views.
                    	 TXTtipoRihiesta=tipoRichiesta.getSelectedItem().toString();
                    	 // tipoVeicolo and targaVeicolo go into static AppGlobals fields, which
                    	 // doInBackground reads for the plate request.
                    	 AppGlobals.tipoVeicolo=tipoVeicolo.getSelectedItem().toString();
                    	 AppGlobals.targaVeicolo=targa.getText().toString();
                    	 TXTtitolareCodFis=titolare.getText().toString();
                    	 TXTcodContProprio=codContProprio.getText().toString();
                    	 TXTcodiceMeccanografico=codiceMeccanografico.getText().toString();
                    	 
                    	 // Minimum lengths per key type: plate 5, fiscal code 16, own-account code
                    	 // 1, company code 6. A short value shows a toast, focuses the field and
                    	 // stops the search. Only the length is checked, not the characters.
                    	 if(TXTtipoRihiesta.equals("Targa Veicolo") && targa.getText().length()<5 ){
								
                      	   		toast = Toast.makeText(getApplicationContext(),
                      				"Targa troppo corta", Toast.LENGTH_SHORT);
                	    		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
     						toast.show();
     						targa.requestFocus();
     						return;
							
						 }
                    							
			  			if(TXTtipoRihiesta.equals("Codice Fiscale Titolare") && titolare.getText().length()<16 ){
								
                      	   		toast = Toast.makeText(getApplicationContext(),
                      				"Inserire Codice Fiscale Titolare (16 caratteri)", Toast.LENGTH_SHORT);
                	    		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
     						toast.show();
     						titolare.requestFocus();
     						return;
							
						 }
			  			
			  			if(TXTtipoRihiesta.equals("Codice T. Merci Conto Proprio") && codContProprio.getText().length()<1 ){
			  			
							toast = Toast.makeText(getApplicationContext(),
								"Inserire Codice T. Merci Conto Proprio", Toast.LENGTH_SHORT);
			    			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							codContProprio.requestFocus();
							return;
						 }
			  			
			  			if(TXTtipoRihiesta.equals("Codice Meccanografico") && codiceMeccanografico.getText().length()<6 ){
							toast = Toast.makeText(getApplicationContext(),
								"Inserire Codice Meccanografico (6 caratteri)", Toast.LENGTH_SHORT);
			    			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							codiceMeccanografico.requestFocus();
							return;
						 }
			  			
			  			
	    	  
                    	//Step 1
                    	    
                        	pDialog1 = new ProgressDialog(Web8_C.this,R.style.CustomDialog);
                    	 
                    		// The dialog can be cancelled, but nothing here cancels the task with
                    		// it. The request keeps running, and onPostExecute still shows its
                    		// result and dismisses the dialog.
                    		pDialog1.setMessage("Attendere...");
                    		pDialog1.setIndeterminate(false);
               			    pDialog1.setCancelable(true);
               			    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
               			    pDialog1.show();
			 
                    		//Step 2
                    		if (taskCerca != null) taskCerca.cancel(true);
                    		taskCerca = new SearchTask();
                    		// executeOnExecutor with THREAD_POOL_EXECUTOR lets the new task start
                    		// even while the one cancelled just above is still winding down.
                    		taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                         }

                 });

    
        	}
	    
	    /**
	     * Performs one lookup: doInBackground builds and posts the encrypted request and returns
	     * the raw reply or an error marker; onPostExecute decodes, sorts and renders it on the UI
	     * thread.
	     */
	    public class SearchTask extends AsyncTask<String, Void, String> {

	                 /**
	                  * Set from the HTTP status line when a response arrives; it stays -1 if the
	                  * request throws first.
	                  */
	                 int responseCode=-1;

	                 @Override
	                 protected String doInBackground(String... params) {

	                	String Payload="";
		         	    String SoapAction="";
		         	    String XML="";
		         	    
		         	  	// The envelope header carries a security UsernameToken holding the stored
		         	  	// credentials, HTML-escaped so characters like & or < cannot break the
		         	  	// XML.
		         	  	SoapAction = SoapAction+"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> "+
		          		"<soapenv:Header> "+
						"<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> "+
				        "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
			            "<wsse:Username>"+TextUtils.htmlEncode(AppGlobals.VisuraMatricola)+"</wsse:Username> "+
				        "<wsse:Password>"+TextUtils.htmlEncode(AppGlobals.VisuraPassword)+"</wsse:Password> "+
				        "</wsse:UsernameToken> "+
				        "</wsse:Security> "+
				        "</soapenv:Header> "+
				        "<soapenv:Body>";

				        
				        // Exactly one of these four blocks matches TXTtipoRihiesta, and each
				        // closes the Body and Envelope itself. If none matched, XML would stay
				        // empty and the envelope would be sent unclosed.
				        if(TXTtipoRihiesta.equals("Targa Veicolo")){
                     		
				        	XML = XML+  "<inf:dettaglioTrasportoMerciContoProprioRequest> "+
	                    	"<inf:login/> "+
	                		  "<inf:dettaglioTrasportoMerciContoProprioInput> "+
	                   			"<inf:tipoVeicoloTrasportoMerci> "+
	                   				"<inf:tipoVeicolo>"+AppGlobals.tipoVeicolo+"</inf:tipoVeicolo> "+
	                   				"<inf:targa>"+TextUtils.htmlEncode(AppGlobals.targaVeicolo)+"</inf:targa> "+
	                   			"</inf:tipoVeicoloTrasportoMerci> "+
	                    	"</inf:dettaglioTrasportoMerciContoProprioInput> "+
	                    	 "<inf:pdf>false</inf:pdf> "+
	                    	"</inf:dettaglioTrasportoMerciContoProprioRequest> "+
	                    "</soapenv:Body> "+
	                    "</soapenv:Envelope>";

				        }
				        
                		
				        if(TXTtipoRihiesta.equals("Codice Fiscale Titolare")){
                     		
                			XML = XML+  "<inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    	"<inf:login/> "+
    		                		  "<inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                   			"<inf:codiceFiscale>"+TextUtils.htmlEncode(TXTtitolareCodFis)+"</inf:codiceFiscale> "+
    		                    	"</inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                    	"<inf:pdf>false</inf:pdf> "+
    		                    	"</inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    "</soapenv:Body> "+
    		                    "</soapenv:Envelope>";

                		}
                		
				        if(TXTtipoRihiesta.equals("Codice T. Merci Conto Proprio")){
                    		
                			XML = XML+  "<inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    	"<inf:login/> "+
    		                		  "<inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                   			"<inf:numeroIscrizione> "+
    		                   				"<inf:numeroIscrizione>"+TextUtils.htmlEncode(TXTcodContProprio)+"</inf:numeroIscrizione> "+
    		                   				"</inf:numeroIscrizione> "+ 
    		                    	"</inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                    	"<inf:pdf>false</inf:pdf> "+
    		                    	"</inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    "</soapenv:Body> "+
    		                    "</soapenv:Envelope>";

                		}
                		
				        if(TXTtipoRihiesta.equals("Codice Meccanografico")){
                    		
                			XML = XML+  "<inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    	"<inf:login/> "+
    		                		  "<inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                   			"<inf:codiceImpresa> "+
    		                   				"<inf:codiceImpresa>"+TextUtils.htmlEncode(TXTcodiceMeccanografico)+"</inf:codiceImpresa> "+
    		                   				"</inf:codiceImpresa> "+ 
    		                    	"</inf:dettaglioTrasportoMerciContoProprioInput> "+
    		                    	"<inf:pdf>false</inf:pdf> "+
    		                    	"</inf:dettaglioTrasportoMerciContoProprioRequest> "+
    		                    "</soapenv:Body> "+
    		                    "</soapenv:Envelope>";

                		}

                		// The target service address and the SOAP text are joined into one
                		// url=...&query=... string, encrypted with the two AppGlobals keys, and
                		// sent as the single dati form field.
                		CredentialCipher c = new CredentialCipher();

                		try {
				           // If encrypt throws, the exception is swallowed and Payload stays
				           // empty. The empty body is still posted below.
				           Payload = "dati="+c.encrypt
							(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,"url=https://www.ilportaledellautomobilista.it"+
                    		 "/Info-ws/services/dettaglioTrasportoMerciContoProprio/dettaglioTrasportoMerciContoProprio.wsdl&query="+SoapAction+XML);
						} catch (Exception e) {

                		}

	    			 String URL;

                		 try {

                			 // The relay runs on AppGlobals.IP_Server over plain HTTP. Changing
                			 // that global redirects every lookup.
                			 URL = "http://"+AppGlobals.IP_Server+"/TargaPolice/index0.py";



	                		 HttpPost httpPost = new HttpPost(URL);

	                		   BasicHttpParams httpParameters = new BasicHttpParams();
	                		   // Both the connect and the read timeout are 30000 ms, so one
	                		   // attempt can take about a minute at most before it becomes an
	                		   // error marker.
	                		   HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	                		   HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	                		   HttpClient client =  new DefaultHttpClient(httpParameters);
	                		   // The payload is sent as UTF-8 bytes with no explicit content type.
	                		   byte[] bytes = Payload.getBytes(StandardCharsets.UTF_8);
	                		   HttpEntity entity = new ByteArrayEntity(bytes);
	                		   httpPost.setEntity(entity);

	                		   HttpResponse response = client.execute(httpPost);
	                		   responseCode = response.getStatusLine().getStatusCode();

	                		    // The body is read before the connection manager is shut down,
	                		    // because shutting down first would close the entity stream.
	                		    String body = EntityUtils.toString(response.getEntity());
	                		    client.getConnectionManager().shutdown();
	                		    return body;
	                		} catch (Exception e) {
	                		    // Any failure, timeouts included, becomes a string starting with
	                		    // this marker instead of an exception. onPostExecute looks for the
	                		    // marker to decide whether to retry.
	                		    return ">GROSSO ERRORE< " + e.toString();
	                		}


	                 }

	                 // onPostExecute displays the results of the AsyncTask.

					 @Override
					 protected void onPostExecute(String result) {

						 try {
							 // The relay's reply is URL-decoded before parsing. A failed decode
							 // leaves result unchanged.
							 result = URLDecoder.decode(result, "UTF-8");
						 } catch (UnsupportedEncodingException e) {
						 }

						 String totParole = "";
						 int PosStart = 0;



						 Risposta.setBackgroundColor(Color.TRANSPARENT);


						 int PosEnd = 0;
						 String S1 = "";
						 String S2 = "";
						 String S3 = "";


						 PosStart = 0;
						 PosEnd = 0;
						 Risposta.setVisibility(View.VISIBLE);

						 // A transport error does not close the progress dialog; a fresh
						 // SearchTask is started with the same snapshot fields. AlarmNotifier runs
						 // only when retries are used up.
						 if (result.indexOf((">GROSSO ERRORE<"), 0) > -1) {

							 TentativiVisura++;

							 // The count starts at 0, so failures 1 to 4 each trigger another
							 // attempt, and the 5th failure gives 5, which is not below 5. That
							 // makes five requests in total before the unavailable message
							 // appears.
							 if (TentativiVisura < 5) {
								 taskCerca = new SearchTask();
								 taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							 } else {
								 Risposta.append(Html.fromHtml("<small>Errore: " +
										 "<b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
								 AlarmNotifier t = new AlarmNotifier();
								 t.open();
							 }

							 return;
						 }

						 // A second marker form, written without spaces, gets its own message code
						 // and no retry.
						 if (result.indexOf(("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]"), 0) > -1) {

							 Risposta.append(Html.fromHtml("<small>Errore: " +
									 "<b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
							 AlarmNotifier t = new AlarmNotifier();
							 t.open();

							 return;
						 }

						 // 23 is the length of "<inf:descrizioneErrore>", so PosStart moves from
						 // the tag to its text. Any service error description is shown in upper
						 // case and ends the lookup.
						 PosStart = result.indexOf("<inf:descrizioneErrore>");

						 if (PosStart > -1) PosStart = PosStart + 23;
						 PosEnd = result.indexOf("</inf:descrizioneErrore>", PosStart);
						 if (result.indexOf("<inf:descrizioneErrore>") > -1) {

							 Risposta.append(Html.fromHtml("<small>Errore: " +
									 "<font color=#FF0000>" + result.substring(PosStart, PosEnd).toUpperCase().trim() + "<br>"));
							 AlarmNotifier t = new AlarmNotifier();
							 t.open();
							 return;
						 }

						 // A SOAP fault is handled after the service error description is checked,
						 // so the description takes precedence when both appear.
						 if (result.indexOf("faultcode", 0) > -1) {

							 // Upper-casing the whole reply makes the tag and message matches
							 // below case-insensitive. The fault text is therefore shown in
							 // capitals.
							 result = result.toUpperCase();

							 // Removing the language attribute endings leaves the fault tag as
							 // "<FAULTSTRING" followed directly by the text, whether or not a
							 // language attribute was present.
							 result = result.replaceAll("XML:LANG=\"EN\">", "");
							 result = result.replaceAll("XML:LANG=\"IT\">", "");

							 // 12 is the length of "<FAULTSTRING". If no attribute was removed,
							 // the text still starts with the tag's ">", which replaceFirst strips
							 // below.
							 PosStart = result.indexOf("<FAULTSTRING", 0);

							 if (PosStart > -1) PosStart = PosStart + 12;
							 PosEnd = result.indexOf("</FAULTSTRING", PosStart);

							 // PosStart > 12 means the tag was found. When it is missing, PosStart
							 // stays -1 and the fallback message is shown.
							 if ((PosEnd > PosStart) & (PosStart > 12)) {

								 // Authentication failures get a dedicated message that points to
								 // an expired password or wrong credentials, not the raw fault.
								 if (result.indexOf(("ERRORE DURANTE L'AUTENTICAZIONE"), 0) > -1) {

									 Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: " +
											 "<font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
								 } else {

									 // Any other fault shows its own text, minus a leading ">"
									 // left by a tag without attributes.
									 Risposta.append(Html.fromHtml("<small>Errore: " +
											 "<font color=#FF0000>" + result.substring(PosStart, PosEnd).replaceFirst("^>", "").trim() + "<br>"));
								 }

							 } else {


								 Risposta.append(Html.fromHtml(
										 "<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
							 }
							 AlarmNotifier t = new AlarmNotifier();
							 t.open();
							 return;

						 }

						 // A plain-text unavailability notice in the reply is treated as an error
						 // even without fault or error tags.
						 if (result.indexOf(("non è momentaneamente disponibile"), 0) > -1) {

							 Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
							 AlarmNotifier t = new AlarmNotifier();
							 t.open();
							 return;
						 }

						 PosStart = 0;
						 PosEnd = 0;
						 // 18 is the length of "<inf:codiceErrore>". Any non-empty error code ends
						 // the lookup with a generic internal-error message; the code itself is
						 // not shown.
						 PosStart = result.indexOf("<inf:codiceErrore>", 0);
						 if (PosStart > -1) PosStart = PosStart + 18;
						 PosEnd = result.indexOf("</inf:codiceErrore>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 18)) {

							 Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>" +
									 "Errore Interno Ced Motorizzazione<br>"));
							 AlarmNotifier t = new AlarmNotifier();
							 t.open();
							 return;
						 }

						 // From here on the reply is treated as a result: the output view and the
						 // copy/export buttons are made visible before the text is built.
						 buttonCopia.setVisibility(View.VISIBLE);
						 ExportPdf.setVisibility(View.VISIBLE);
						 rispostaTotale1.setVisibility(View.VISIBLE);
						 new DateChecker();
						 // SistemaData reformats the date values extracted below before they are
						 // shown.
						 DateConverter dataConv = new DateConverter();
						 Boolean ImpresaFisica=false,ImpresaGiuridica=false;



						 // The owner block type is detected by tag presence. Both flags can be
						 // true, and then the legal-entity branch overwrites the shared residence
						 // fields.
						 if (result.indexOf("<inf:personaFisica>", 0) > 0) ImpresaFisica = true;

						 if (result.indexOf("<inf:personaGiuridica>", 0) > 0) ImpresaGiuridica = true;
						 String ImpresaBlocco = "";

						 String cognomePF = "";
						 String nomePF = "";
						 String dataNascitaPF = "";
						 String codiceFiscalePF = "";
						 // dati di residenza comuni a persona fisica e giuridica
						 String provinciaResidenzaTitolare = "";
						 String comuneResidenzaTitolare = "";
						 String indirizzoResidenzaTitolare = "";
						 String capResidenzaTitolare = "";
						 String localitaEsteraTitolare = "";
						 String statoEsteroTitolare = "";
						 String denominazioneSocietaPG = "";
						 String tipoSocietaPG = "";
						 String partitaIvaPG = "";

						 // Every field below uses the same extraction step: find the opening tag,
						 // skip its length, find the closing tag from there, and keep the trimmed
						 // text only when the tag was found and the closing tag comes after it. A
						 // missing tag leaves the field empty.
						 if (ImpresaFisica) {


							 // The search is limited to the person block, so tags with the same
							 // names elsewhere in the reply, such as codiceFiscale, are not picked
							 // up.
							 PosStart = result.indexOf("<inf:personaFisica>");
							 PosEnd = result.indexOf("</inf:personaFisica>", PosStart);
							 if (PosEnd > PosStart) {
								 ImpresaBlocco = result.substring(PosStart, PosEnd).trim();

							 } else {
								 ImpresaBlocco = "";
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 // Worked example: with ImpresaBlocco
							 // "<inf:personaFisica><inf:cognome>ABC</inf:cognome>", the tag is at
							 // 19, PosStart becomes 32, the closing tag is at 35, and
							 // substring(32,35) gives ABC.
							 PosStart = ImpresaBlocco.indexOf("<inf:cognome>", 0);
							 if (PosStart > -1) PosStart = PosStart + 13;
							 PosEnd = ImpresaBlocco.indexOf("</inf:cognome>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 13)) {
								 cognomePF = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:nome>", 0);
							 if (PosStart > -1) PosStart = PosStart + 10;
							 PosEnd = ImpresaBlocco.indexOf("</inf:nome>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 10)) {
								 nomePF = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:dataNascita>", 0);
							 if (PosStart > -1) PosStart = PosStart + 17;
							 PosEnd = ImpresaBlocco.indexOf("</inf:dataNascita>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 17)) {
								 dataNascitaPF = ImpresaBlocco.substring(PosStart, PosEnd).trim();
								 // Only the birth date in this block is reformatted; the other
								 // fields are shown as received.
								 dataNascitaPF = dataConv.SistemaData(dataNascitaPF);
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:codiceFiscale>", 0);
							 if (PosStart > -1) PosStart = PosStart + 19;
							 PosEnd = ImpresaBlocco.indexOf("</inf:codiceFiscale>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 19)) {
								 codiceFiscalePF = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:provinciaResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 24;
							 PosEnd = ImpresaBlocco.indexOf("</inf:provinciaResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 24)) {
								 provinciaResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:comuneResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 21;
							 PosEnd = ImpresaBlocco.indexOf("</inf:comuneResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 21)) {
								 comuneResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:indirizzoResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 24;
							 PosEnd = ImpresaBlocco.indexOf("</inf:indirizzoResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 24)) {
								 indirizzoResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:capResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 18;
							 PosEnd = ImpresaBlocco.indexOf("</inf:capResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 18)) {
								 capResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:localitaEstera>", 0);
							 if (PosStart > -1) PosStart = PosStart + 20;
							 PosEnd = ImpresaBlocco.indexOf("</inf:localitaEstera>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 20)) {
								 localitaEsteraTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:codiceInternazionaleEstero>", 0);
							 if (PosStart > -1) PosStart = PosStart + 32;
							 PosEnd = ImpresaBlocco.indexOf("</inf:codiceInternazionaleEstero>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 32)) {
								 statoEsteroTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

						 }

						 // Same extraction for a legal entity. It writes into the same residence
						 // variables as the person branch, so when both blocks exist the
						 // legal-entity values win.
						 if (ImpresaGiuridica) {

							 PosStart = result.indexOf("<inf:personaGiuridica>");
							 PosEnd = result.indexOf("</inf:personaGiuridica>", PosStart);
							 if (PosEnd > PosStart) {
								 ImpresaBlocco = result.substring(PosStart, PosEnd).trim();

							 } else {
								 ImpresaBlocco = "";
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:denominazioneSocieta>", 0);
							 if (PosStart > -1) PosStart = PosStart + 26;
							 PosEnd = ImpresaBlocco.indexOf("</inf:denominazioneSocieta>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 26)) {
								 denominazioneSocietaPG = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:tipoSocieta>", 0);
							 if (PosStart > -1) PosStart = PosStart + 17;
							 PosEnd = ImpresaBlocco.indexOf("</inf:tipoSocieta>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 17)) {
								 tipoSocietaPG = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:provinciaResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 24;
							 PosEnd = ImpresaBlocco.indexOf("</inf:provinciaResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 24)) {
								 provinciaResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:comuneResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 21;
							 PosEnd = ImpresaBlocco.indexOf("</inf:comuneResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 21)) {
								 comuneResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:indirizzoResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 24;
							 PosEnd = ImpresaBlocco.indexOf("</inf:indirizzoResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 24)) {
								 indirizzoResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:capResidenza>", 0);
							 if (PosStart > -1) PosStart = PosStart + 18;
							 PosEnd = ImpresaBlocco.indexOf("</inf:capResidenza>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 18)) {
								 capResidenzaTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:partitaIva>", 0);
							 if (PosStart > -1) PosStart = PosStart + 16;
							 PosEnd = ImpresaBlocco.indexOf("</inf:partitaIva>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 16)) {
								 partitaIvaPG = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }


							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:localitaEstera>", 0);
							 if (PosStart > -1) PosStart = PosStart + 20;
							 PosEnd = ImpresaBlocco.indexOf("</inf:localitaEstera>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 20)) {
								 localitaEsteraTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

							 PosStart = 0;
							 PosEnd = 0;
							 PosStart = ImpresaBlocco.indexOf("<inf:codiceInternazionaleEstero>", 0);
							 if (PosStart > -1) PosStart = PosStart + 32;
							 PosEnd = ImpresaBlocco.indexOf("</inf:codiceInternazionaleEstero>", PosStart);

							 if ((PosEnd > PosStart) & (PosStart > 32)) {
								 statoEsteroTitolare = ImpresaBlocco.substring(PosStart, PosEnd).trim();
							 }

						 }


						 // The first output line repeats the key the user searched by, read from
						 // the input fields, which still hold their values until the end of this
						 // method.
						 if (TXTtipoRihiesta.equals("Targa Veicolo")) {

							 String TT = targa.getText().toString();
							 // Each line is built twice: T1 with bold markup for the screen, and a
							 // plain copy for rispostaTotale1HTML, which HTMLWorker renders in the
							 // PDF.
							 String T1 = "Targa Veicolo: <b>" + TT + " " + AppGlobals.tipoVeicolo + "<br></b>";
							 rispostaTotale1HTML = rispostaTotale1HTML + "Targa Veicolo: " + targa.getText().toString()
									 + " " + AppGlobals.tipoVeicolo + "<br>";
							 totParole = totParole + T1;

						 }

						 if (TXTtipoRihiesta.equals("Codice Fiscale Titolare")) {

							 String T1 = "Codice Fiscale Titolare: <b>" + titolare.getText().toString() + "<br></b>";
							 rispostaTotale1HTML = rispostaTotale1HTML + "Codice Fiscale Titolare: " + titolare.getText().toString() + "<br>";

							 totParole = totParole + T1;

						 }

						 if (TXTtipoRihiesta.equals("Codice T. Merci Conto Proprio")) {

							 String T1 = "Codice Trasporto Merci Conto Proprio: <b>" + codContProprio.getText().toString() + "<br></b>";
							 rispostaTotale1HTML = rispostaTotale1HTML + "Codice Trasporto Merci Conto Proprio: " + codContProprio.getText().toString() + "<br>";
							 totParole = totParole + T1;

						 }

						 if (TXTtipoRihiesta.equals("Codice Meccanografico")) {

							 String T1 = "Codice Meccanografico: <b>" + codiceMeccanografico.getText().toString() + "<br></b>";
							 rispostaTotale1HTML = rispostaTotale1HTML + "Codice Meccanografico: " + codiceMeccanografico.getText().toString() + "<br>";

							 totParole = totParole + T1;

						 }


						 // The section title uses <big> and ends with <small> so the fields after
						 // it go back to the smaller size on screen.
						 String T1 = "<br><b><big><font color=#808000>DATI IMPRESA</font><small></b>";
						 rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 4 color=#808000>DATI IMPRESA</font>";
						 totParole = totParole + T1;


						 if (ImpresaFisica) {

							 // Each owner field is appended only when the extraction step above
							 // assigned it a value. Fields missing from the reply leave no empty
							 // label.
							 if (cognomePF != "") {

								 String T2 = "<br>Cognome: <b>" + cognomePF + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognomePF;
								 totParole = totParole + T2;
							 }

							 if (nomePF != "") {

								 String T2 = "<br>Nome: <b>" + nomePF + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nomePF;
								 totParole = totParole + T2;
							 }

							 if (dataNascitaPF != "") {

								 String T2 = "<br>Data Nascita: <b>" + dataNascitaPF + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + dataNascitaPF;
								 totParole = totParole + T2;
							 }

							 if (comuneResidenzaTitolare != "") {

								 String T2 = "<br>Comune Residenza: <b>" + comuneResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (capResidenzaTitolare != "") {

								 String T2 = "<br>Cap: <b>" + capResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + capResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (provinciaResidenzaTitolare != "") {

								 String T2 = "<br>Provincia Residenza: <b>" + provinciaResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (localitaEsteraTitolare != "") {

								 String T2 = "<br>Comune Estero di residenza: <b>" + localitaEsteraTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Estero di residenza: " + localitaEsteraTitolare;
								 totParole = totParole + T2;
							 }

							 if (statoEsteroTitolare != "") {

								 String T2 = "<br>Stato Estero di residenza: <b>" + statoEsteroTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero di residenza: " + statoEsteroTitolare;
								 totParole = totParole + T2;
							 }

							 if (indirizzoResidenzaTitolare != "") {

								 String T2 = "<br>Indirizzo Residenza: <b>" + indirizzoResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Residenza: " + indirizzoResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (codiceFiscalePF != "") {

								 String T2 = "<br>Codice Fiscale: <b>" + codiceFiscalePF + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codiceFiscalePF;
								 totParole = totParole + T2;
							 }
						 }

						 if (ImpresaGiuridica) {

							 // The company type is shown after the name on the same line and is
							 // not printed when the name is missing.
							 if (denominazioneSocietaPG != "") {

								 String T2 = "<br>Denominazione Società: <b>" +
										 denominazioneSocietaPG + " " + tipoSocietaPG + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Società: " +
										 denominazioneSocietaPG + " " + tipoSocietaPG;
								 totParole = totParole + T2;
							 }


							 if (comuneResidenzaTitolare != "") {

								 String T2 = "<br>Comune Residenza: <b>" + comuneResidenzaTitolare + "</b>";


								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneResidenzaTitolare;

								 totParole = totParole + T2;
							 }

							 if (capResidenzaTitolare != "") {

								 String T2 = "<br>Cap: <b>" + capResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + capResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (provinciaResidenzaTitolare != "") {

								 String T2 = "<br>Provincia Residenza: <b>" + provinciaResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (localitaEsteraTitolare != "") {

								 String T2 = "<br>Comune Estero di residenza: <b>" + localitaEsteraTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Estero di residenza: " + localitaEsteraTitolare;
								 totParole = totParole + T2;
							 }

							 if (statoEsteroTitolare != "") {

								 String T2 = "<br>Stato Estero di residenza: <b>" + statoEsteroTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero di residenza: " + statoEsteroTitolare;
								 totParole = totParole + T2;
							 }

							 if (indirizzoResidenzaTitolare != "") {

								 String T2 = "<br>Indirizzo Residenza: <b>" + indirizzoResidenzaTitolare + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Residenza: " + indirizzoResidenzaTitolare;
								 totParole = totParole + T2;
							 }

							 if (partitaIvaPG != "") {

								 String T2 = "<br>Partita Iva: <b>" + partitaIvaPG + "</b>";

								 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita Iva: " + partitaIvaPG;
								 totParole = totParole + T2;
							 }
						 }


						 PosStart = 0;
						 PosEnd = 0;
						 // Own-account code, company code and registration date are taken from the
						 // whole reply, not from a sub-block, so the first occurrence of each tag
						 // is used.
						 PosStart = result.indexOf("<inf:numeroIscrizione>", 0);
						 if (PosStart > -1) PosStart = PosStart + 22;
						 PosEnd = result.indexOf("</inf:numeroIscrizione>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 22)) {
							 S1 = result.substring(PosStart, PosEnd).trim();
						 }


						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = result.indexOf("<inf:codiceImpresa>", 0);
						 if (PosStart > -1) PosStart = PosStart + 19;
						 PosEnd = result.indexOf("</inf:codiceImpresa>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 19)) {
							 S2 = result.substring(PosStart, PosEnd).trim();
						 }

						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = result.indexOf("<inf:dataIscrizione>", 0);
						 if (PosStart > -1) PosStart = PosStart + 20;
						 PosEnd = result.indexOf("</inf:dataIscrizione>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 20)) {
							 S3 = result.substring(PosStart, PosEnd).trim();
							 S3 = dataConv.SistemaData(S3);
						 }


						 String DataDelibera = "";
						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = result.indexOf("<inf:dataDelibera>", 0);
						 if (PosStart > -1) PosStart = PosStart + 18;
						 PosEnd = result.indexOf("</inf:dataDelibera>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 18)) {
							 DataDelibera = result.substring(PosStart, PosEnd).trim();
							 DataDelibera = dataConv.SistemaData(DataDelibera);
						 }


						 String TipoProvvedimento = "";
						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = result.indexOf("<inf:tipoProvvedimento>", 0);
						 if (PosStart > -1) PosStart = PosStart + 23;
						 PosEnd = result.indexOf("</inf:tipoProvvedimento>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 23)) {
							 TipoProvvedimento = result.substring(PosStart, PosEnd).trim();
						 }

						 String CodiceAttivitaEconomica = "";
						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = result.indexOf("<inf:codiceAttivitaEconomica>", 0);
						 if (PosStart > -1) PosStart = PosStart + 29;
						 PosEnd = result.indexOf("</inf:codiceAttivitaEconomica>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 29)) {
							 CodiceAttivitaEconomica = result.substring(PosStart, PosEnd).trim();
						 }


						 // The size tags are reversed here, <small> then <big>, so the next fields
						 // return to the larger on-screen size.
						 T1 = "<br><br><b><small><font color=#808000>Dati Impresa</font><big></b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#808000>Dati Impresa</font>";
						 totParole = totParole + T1;

						 if (S1 != "") {

							 T1 = "<br>Codice T. Merci Conto Proprio: <b>" + S1 + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice T. Merci Conto Proprio: " + S1;
							 totParole = totParole + T1;

						 }

						 if (S2 != "") {

							 T1 = "<br>Codice Meccanografico Impresa: <b>" + S2 + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Meccanografico Impresa: " + S2;
							 totParole = totParole + T1;

						 }

						 if (S3 != "") {

							 T1 = "<br>Data Iscrizione: <b>" + S3 + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Iscrizione: " + S3;
							 totParole = totParole + T1;

						 }

						 if (DataDelibera != "") {

							 T1 = "<br>Data Delibera: <b>" + DataDelibera + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Delibera: " + DataDelibera;
							 totParole = totParole + T1;

						 }

						 if (TipoProvvedimento != "") {

							 T1 = "<br>Tipo Provvedimento: <b>" + TipoProvvedimento + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Provvedimento: " + TipoProvvedimento;
							 totParole = totParole + T1;

						 }

						 if (CodiceAttivitaEconomica != "") {

							 T1 = "<br>Attività Economica: <b>" + CodiceAttivitaEconomica + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Attività Economica: " + CodiceAttivitaEconomica;
							 totParole = totParole + T1;

						 }


						 String DittaIndividuale = "";
						 String denominazioneDittaIndividuale = "";
						 String provinciaStatoResidenza = "";
						 String comuneResidenza = "";
						 String indirizzoResidenza = "";


						 PosStart = 0;
						 PosEnd = 0;
						 // The sole-trader block is cut out first so its address tags are not
						 // confused with the residence tags parsed earlier. If the block is
						 // missing, DittaIndividuale is empty and every field below stays empty.
						 PosStart = result.indexOf("<inf:datiDittaIndividuale>");
						 PosEnd = result.indexOf("</inf:datiDittaIndividuale>", PosStart);
						 if (PosEnd > PosStart) {
							 DittaIndividuale = result.substring(PosStart, PosEnd).trim();
						 } else {
							 DittaIndividuale = "";
						 }

						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = DittaIndividuale.indexOf("<inf:denominazioneDittaIndividuale>", 0);
						 if (PosStart > -1) PosStart = PosStart + 35;
						 PosEnd = DittaIndividuale.indexOf("</inf:denominazioneDittaIndividuale>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 35)) {
							 denominazioneDittaIndividuale = DittaIndividuale.substring(PosStart, PosEnd).trim();
						 }


						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = DittaIndividuale.indexOf("<inf:provinciaStatoResidenza>", 0);
						 if (PosStart > -1) PosStart = PosStart + 29;
						 PosEnd = DittaIndividuale.indexOf("</inf:provinciaStatoResidenza>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 29)) {
							 provinciaStatoResidenza = DittaIndividuale.substring(PosStart, PosEnd).trim();
						 }


						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = DittaIndividuale.indexOf("<inf:comuneResidenza>", 0);
						 if (PosStart > -1) PosStart = PosStart + 21;
						 PosEnd = DittaIndividuale.indexOf("</inf:comuneResidenza>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 21)) {
							 comuneResidenza = DittaIndividuale.substring(PosStart, PosEnd).trim();
						 }


						 PosStart = 0;
						 PosEnd = 0;
						 PosStart = DittaIndividuale.indexOf("<inf:indirizzo>", 0);
						 if (PosStart > -1) PosStart = PosStart + 15;
						 PosEnd = DittaIndividuale.indexOf("</inf:indirizzo>", PosStart);

						 if ((PosEnd > PosStart) & (PosStart > 15)) {
							 indirizzoResidenza = DittaIndividuale.substring(PosStart, PosEnd).trim();
						 }


						 // The section header appears only when a sole-trader name was found, even
						 // if other sole-trader fields are present.
						 if (denominazioneDittaIndividuale != "") {

							 T1 = "<br><br><b><small><font color=#808000>Ditta Individuale</font><big></b>";
							 rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#808000>Ditta Individuale</font>";
							 totParole = totParole + T1;

						 }


						 if (denominazioneDittaIndividuale != "") {

							 T1 = "<br>Denominazione Ditta Individuale: <b>" + denominazioneDittaIndividuale + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Ditta Individuale: " + denominazioneDittaIndividuale;
							 totParole = totParole + T1;

						 }

						 if (provinciaStatoResidenza != "") {

							 T1 = "<br>Prov./Stato Residenza: <b>" + provinciaStatoResidenza + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prov./Stato Residenza: " + provinciaStatoResidenza;
							 totParole = totParole + T1;

						 }

						 if (comuneResidenza != "") {

							 T1 = "<br>Comune Residenza: <b>" + comuneResidenza + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneResidenza;
							 totParole = totParole + T1;

						 }

						 if (indirizzoResidenza != "") {

							 T1 = "<br>Indirizzo: <b>" + indirizzoResidenza + "</b>";

							 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoResidenza;
							 totParole = totParole + T1;

						 }


						 // Merce Trasportabile


						 int Parole2 = contaParole("<inf:listMerceTrasportabile>", result);
						 String ListMerceTrasportabile = "";
						 String CodiceMerce = "";
						 String DescrizioneMerce = "";
						 // posizione di ricerca del blocco successivo nella lista
						 int PosLista = 0;
						 PosStart = 0;
						 PosEnd = 0 ;

						 // One numbered entry is produced per occurrence of the list tag counted
						 // by contaParole, and the section header is written only when there is at
						 // least one.
						 if(Parole2>0){

							 T1 = "<br><br><b><font color=#808000>MERCE TRASPORTABILE</font></b>";
							 rispostaTotale1HTML=rispostaTotale1HTML+"<br><br><font size 4 color=#808000>MERCE TRASPORTABILE</font>";
							 totParole=totParole+T1;

							 for(int i=1; i<Parole2+1;i++){

								 // PosLista moves 15 characters past the start of the current
								 // opening tag, so the next indexOf in the loop finds the
								 // following occurrence. The cut block starts inside the opening
								 // tag, which does not affect the inner tag searches.
								 PosLista=result.indexOf("<inf:listMerceTrasportabile>", PosLista)+15;
								 PosEnd  =result.indexOf("</inf:listMerceTrasportabile>", PosLista);

								 // When no closing tag follows, the block is empty and both fields
								 // of this entry come out empty.
								 if((PosEnd>PosLista)&(PosLista>9)){
									 ListMerceTrasportabile=result.substring(PosLista, PosEnd).trim();
								 }else{
									 ListMerceTrasportabile="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ListMerceTrasportabile.indexOf("<inf:codiceMerce>",0);
								 if(PosStart>-1)PosStart=PosStart+17;
								 PosEnd  =ListMerceTrasportabile.indexOf("</inf:codiceMerce>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>17)){
									 CodiceMerce=ListMerceTrasportabile.substring(PosStart, PosEnd).trim();
								 }else{
									 CodiceMerce="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ListMerceTrasportabile.indexOf("<inf:descrizioneMerce>",0);
								 if(PosStart>-1)PosStart=PosStart+22;
								 PosEnd  =ListMerceTrasportabile.indexOf("</inf:descrizioneMerce>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>22)){
									 DescrizioneMerce=ListMerceTrasportabile.substring(PosStart, PosEnd).trim();
								 }else{
									 DescrizioneMerce="";
								 }


								 // The entry number i is printed even when both the code and the
								 // description are empty.
								 T1 = "<br><small><font color=#C000C0>Codice n°"+i+"</font><big>";
								 rispostaTotale1HTML=rispostaTotale1HTML+"<br><font size 3 color=#C000C0>Codice n°"+i+"</font>";
								 totParole=totParole+T1;

								 if(CodiceMerce!=""){

									 T1 = "<br>Codice Merce: <b>"+CodiceMerce+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Codice Merce: "+CodiceMerce;
									 totParole=totParole+T1;

								 }

								 if(DescrizioneMerce!=""){

									 T1 = "<br>Descrizione Merce: <b>"+DescrizioneMerce+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Descrizione Merce: "+DescrizioneMerce;
									 totParole=totParole+T1;

								 }

							 }
						 }

						 // Messaggi

						 String Messaggi = "";
						 PosStart = 0;
						 PosEnd   = 0;
						 // 14 is the length of "<inf:messaggi>". The message text is shown
						 // unchanged, with its header, only when it is non-empty.
						 PosStart=result.indexOf("<inf:messaggi>",0);
						 if(PosStart>-1)PosStart=PosStart+14;
						 PosEnd  =result.indexOf("</inf:messaggi>",PosStart);

						 if((PosEnd>PosStart)&(PosStart>14)){
							 Messaggi=result.substring(PosStart, PosEnd).trim();
						 }else{
							 Messaggi="";
						 }

						 if(Messaggi!=""){


							 T1 = "<br><br><b><font color=#808000>MESSAGGI</font></b>";
							 rispostaTotale1HTML=rispostaTotale1HTML+"<br><br><font size 4 color=#808000>MESSAGGI</font>";
							 totParole=totParole+T1;

						 }

						 if(Messaggi!=""){


							 T1 = "<br><b>"+Messaggi+"</b>";
							 rispostaTotale1HTML=rispostaTotale1HTML+"<br>"+Messaggi;
							 totParole=totParole+T1;

						 }


						 // Numero veicoli e dati veicoli impresa

						 String NumeroVeicoli = "";

						 PosStart = 0;
						 PosEnd   = 0;

						 // The vehicle count is shown as sent; the lists below are counted
						 // separately and are not checked against it.
						 PosStart=result.indexOf("<inf:numeroVeicoliImpresa>",0);
						 if(PosStart>-1)PosStart=PosStart+26;
						 PosEnd  =result.indexOf("</inf:numeroVeicoliImpresa>",PosStart);

						 if((PosEnd>PosStart)&(PosStart>26)){
							 NumeroVeicoli=result.substring(PosStart, PosEnd).trim();
						 }else{
							 NumeroVeicoli="";
						 }

						 if(NumeroVeicoli!=""){

							 T1 = "<br><br><b><font color=#808000>VEICOLI</font></b>";
							 rispostaTotale1HTML=rispostaTotale1HTML+"<br><br><font size 4 color=#808000>VEICOLI</font>";
							 totParole=totParole+T1;

						 }

						 if(NumeroVeicoli!=""){

							 T1 = "<br>Numero Veicoli Impresa: <b>"+NumeroVeicoli+"</b>";
							 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Numero Veicoli Impresa: "+NumeroVeicoli;
							 totParole=totParole+T1;

						 }

						 String DatiVeicoliImpresa = "";
						 String ElencoAutoveicoli = "";
						 String ElencoMotoveicoli = "";
						 String ElencoRimorchi = "";
						 String Targa = "";
						 String Portata = "";
						 String Disponibilita = "";

						 PosStart = 0;
						 PosEnd   = 0;
						 // The vehicle section is cut out with its opening tag included. The
						 // per-type searches below count and parse only inside it, so plate tags
						 // elsewhere in the reply are ignored.
						 PosStart = result.indexOf("<inf:dativeicoliTrasportomerci>");
						 PosEnd   = result.indexOf("</inf:dativeicoliTrasportomerci>",PosStart);

						 // The opening tag is 31 characters long, so PosStart > 30 holds for any
						 // match after the envelope start.
						 if((PosEnd>PosStart)&(PosStart>30)){
							 DatiVeicoliImpresa=result.substring(PosStart, PosEnd).trim();
						 }else{
							 DatiVeicoliImpresa="";
						 }

						 // One numbered car entry per opening tag in the vehicle section; with no
						 // section, contaParole returns 0 and the loop is skipped.
						 Parole2 = contaParole("<inf:elencoAutoveicoli>", DatiVeicoliImpresa);
						 PosLista = 0;
						 PosStart = 0;
						 PosEnd   = 0 ;

						 if(Parole2>0){
							 for(int i=1; i<Parole2+1;i++){

								 // The same start-advance step as the goods list, so each pass
								 // moves on to the next car entry.
								 PosLista=DatiVeicoliImpresa.indexOf("<inf:elencoAutoveicoli>", PosLista)+15;
								 PosEnd  =DatiVeicoliImpresa.indexOf("</inf:elencoAutoveicoli>", PosLista);

								 if((PosEnd>PosLista)&(PosLista>15)){
									 ElencoAutoveicoli=DatiVeicoliImpresa.substring(PosLista, PosEnd).trim();
								 }else{
									 ElencoAutoveicoli="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 // Each of the three fields is set in both branches, so values
								 // from the previous entry never carry over into this one.
								 PosStart=ElencoAutoveicoli.indexOf("<inf:targa>");
								 if(PosStart>-1)PosStart=PosStart+11;
								 PosEnd  =ElencoAutoveicoli.indexOf("</inf:targa>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>11)){
									 Targa=ElencoAutoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Targa="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoAutoveicoli.indexOf("<inf:portata>");
								 if(PosStart>-1)PosStart=PosStart+13;
								 PosEnd  =ElencoAutoveicoli.indexOf("</inf:portata>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>13)){
									 Portata=ElencoAutoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Portata="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoAutoveicoli.indexOf("<inf:disponibilita>");
								 if(PosStart>-1)PosStart=PosStart+19;
								 PosEnd  =ElencoAutoveicoli.indexOf("</inf:disponibilita>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>19)){
									 Disponibilita=ElencoAutoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Disponibilita="";
								 }

								 T1 = "<br><small><font color=#C000C0>Autoveicolo n°"+i+"</font><big>";
								 rispostaTotale1HTML=rispostaTotale1HTML+"<br><font size 3 color=#C000C0>Autoveicolo n°"+i+"</font>";
								 totParole=totParole+T1;

								 if(Targa!=""){

									 T1 = "<br>Targa: <b>"+Targa+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Targa: "+Targa;
									 totParole=totParole+T1;

								 }


								 if(Portata!=""){

									 T1 = "<br>Portata: <b>"+Portata+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Portata: "+Portata;
									 totParole=totParole+T1;

								 }


								 if(Disponibilita!=""){

									 T1 = "<br>Disponibilità: <b>"+Disponibilita+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Disponibilità: "+Disponibilita;
									 totParole=totParole+T1;

								 }

							 }
						 }

						 // Motorcycles follow the same counting and parsing as cars, with PosLista
						 // reset to 0 so the search starts at the top of the section.
						 Parole2 = contaParole("<inf:elencoMotoveicoli>", DatiVeicoliImpresa);
						 PosLista = 0;
						 PosStart = 0;
						 PosEnd   = 0 ;

						 if(Parole2>0){
							 for(int i=1; i<Parole2+1;i++){

								 PosLista=DatiVeicoliImpresa.indexOf("<inf:elencoMotoveicoli>", PosLista)+15;
								 PosEnd  =DatiVeicoliImpresa.indexOf("</inf:elencoMotoveicoli>", PosLista);

								 if((PosEnd>PosLista)&(PosLista>15)){
									 ElencoMotoveicoli=DatiVeicoliImpresa.substring(PosLista, PosEnd).trim();
								 }else{
									 ElencoMotoveicoli="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoMotoveicoli.indexOf("<inf:targa>");
								 if(PosStart>-1)PosStart=PosStart+11;
								 PosEnd  =ElencoMotoveicoli.indexOf("</inf:targa>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>11)){
									 Targa=ElencoMotoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Targa="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoMotoveicoli.indexOf("<inf:portata>");
								 if(PosStart>-1)PosStart=PosStart+13;
								 PosEnd  =ElencoMotoveicoli.indexOf("</inf:portata>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>13)){
									 Portata=ElencoMotoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Portata="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoMotoveicoli.indexOf("<inf:disponibilita>");
								 if(PosStart>-1)PosStart=PosStart+19;
								 PosEnd  =ElencoMotoveicoli.indexOf("</inf:disponibilita>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>19)){
									 Disponibilita=ElencoMotoveicoli.substring(PosStart, PosEnd).trim();
								 }else{
									 Disponibilita="";
								 }

								 T1 = "<br><small><font color=#C000C0>Motoveicolo n°"+i+"</font><big>";
								 rispostaTotale1HTML=rispostaTotale1HTML+"<br><font size 3 color=#C000C0>Motoveicolo n°"+i+"</font>";
								 totParole=totParole+T1;

								 if(Targa!=""){

									 T1 = "<br>Targa: <b>"+Targa+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Targa: "+Targa;
									 totParole=totParole+T1;

								 }


								 if(Portata!=""){

									 T1 = "<br>Portata: <b>"+Portata+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Portata: "+Portata;
									 totParole=totParole+T1;

								 }


								 if(Disponibilita!=""){

									 T1 = "<br>Disponibilità: <b>"+Disponibilita+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Disponibilità: "+Disponibilita;
									 totParole=totParole+T1;

								 }

							 }
						 }

						 // Trailers follow the same scheme. The start advance is 13 here, which
						 // still lands inside the opening tag and moves the next search past the
						 // current entry.
						 Parole2 = contaParole("<inf:elencoRimorchi>", DatiVeicoliImpresa);
						 PosLista = 0;
						 PosStart = 0;
						 PosEnd   = 0 ;

						 if(Parole2>0){
							 for(int i=1; i<Parole2+1;i++){

								 PosLista=DatiVeicoliImpresa.indexOf("<inf:elencoRimorchi>", PosLista)+13;
								 PosEnd  =DatiVeicoliImpresa.indexOf("</inf:elencoRimorchi>", PosLista);

								 if((PosEnd>PosLista)&(PosLista>13)){
									 ElencoRimorchi=DatiVeicoliImpresa.substring(PosLista, PosEnd).trim();
								 }else{
									 ElencoRimorchi="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoRimorchi.indexOf("<inf:targa>");
								 if(PosStart>-1)PosStart=PosStart+11;
								 PosEnd  =ElencoRimorchi.indexOf("</inf:targa>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>11)){
									 Targa=ElencoRimorchi.substring(PosStart, PosEnd).trim();
								 }else{
									 Targa="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoRimorchi.indexOf("<inf:portata>");
								 if(PosStart>-1)PosStart=PosStart+13;
								 PosEnd  =ElencoRimorchi.indexOf("</inf:portata>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>13)){
									 Portata=ElencoRimorchi.substring(PosStart, PosEnd).trim();
								 }else{
									 Portata="";
								 }

								 PosStart=0;
								 PosEnd  =0;
								 PosStart=ElencoRimorchi.indexOf("<inf:disponibilita>");
								 if(PosStart>-1)PosStart=PosStart+19;
								 PosEnd  =ElencoRimorchi.indexOf("</inf:disponibilita>",PosStart);

								 if((PosEnd>PosStart)&(PosStart>19)){
									 Disponibilita=ElencoRimorchi.substring(PosStart, PosEnd).trim();
								 }else{
									 Disponibilita="";
								 }

								 T1 = "<br><small><font color=#C000C0>Rimorchio n°"+i+"</font><big>";
								 rispostaTotale1HTML=rispostaTotale1HTML+"<br><font size 3 color=#C000C0>Rimorchio n°"+i+"</font>";
								 totParole=totParole+T1;

								 if(Targa!=""){

									 T1 = "<br>Targa: <b>"+Targa+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Targa: "+Targa;
									 totParole=totParole+T1;

								 }


								 if(Portata!=""){

									 T1 = "<br>Portata: <b>"+Portata+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Portata: "+Portata;
									 totParole=totParole+T1;

								 }


								 if(Disponibilita!=""){

									 T1 = "<br>Disponibilità: <b>"+Disponibilita+"</b>";
									 rispostaTotale1HTML=rispostaTotale1HTML+"<br>Disponibilità: "+Disponibilita;
									 totParole=totParole+T1;

								 }

							 }
						 }



						 // The whole on-screen HTML is rendered at once, after all sections are
						 // built. Sections appear in the fixed order they were appended above.
						 rispostaTotale1.setText(Html.fromHtml(totParole));

						 // Closes the progress dialog for the success path as well; Risposta stays
						 // hidden because it holds no text.
						 AlarmNotifier t = new AlarmNotifier();
						 t.open();


						 // Eliminazione Dati Filtri
						 targa.setText("");
						 // The inputs are cleared only after the result text was built, because
						 // the header lines above read them. The PDF text already holds its own
						 // copy.
						 codContProprio.setText("");
						 titolare.setText("");
						 codiceMeccanografico.setText("");

					 }

	    	}

    /**
     * Detaches the stored listener from the database reference; any exception from the removal is
     * ignored so destruction finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {
        	
        }
    }

    
	 // Menu superiore 
 	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the standard menu with the settings and info entries handled below.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_normale, menu);
		
			return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// MENU_1 opens Impostazioni, where the credentials checked by Ricerca are set; MENU_2
		// shows the about dialog.
		switch (item.getItemId()) {
		 
		case R.id.MENU_1:
			Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
			startActivity(intent);
			break;
			
		case R.id.MENU_2:
			InfoDialog d = new InfoDialog();
			d.open();
			
			break;
			
		default:
			break;
		}
		
		// Returns false for every item, handled or not.
		return false;
	}
	 
}

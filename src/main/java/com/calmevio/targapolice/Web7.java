/*
 * Looks up a vehicle plate in the ACI-PRA registry through a SOAP request and renders the
 * usufruct, mortgage and annotation sections of the reply. onCreate wires the custom keyboards and
 * the focus and text listeners, and the search button runs SearchHandler.open. That method
 * validates the input, draws the plate banner and starts SoapRequestTask. The task posts the
 * envelope in doInBackground, and onPostExecute checks the outcome tags before handing the XML to
 * a renderer. The renderer appends every field both to the rispostaTotale1 view and to the HTML
 * string rispostaTotale1HTML, which generatePDF writes to a file that CondividiPDF shares.
 * FlagFilePDFcreato and flagCondividi coordinate the save and share paths.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
 * Screen state lives in the fields below and is shared by the UI callbacks, SoapRequestTask and
 * the renderers. Most fields are touched only on the UI thread, but testoDataRiferimento1 is also
 * read and written by doInBackground, so a search reads the date as it stands when the task runs.
 */
public class Web7 extends AciPraVisura {
     
	/**
	 * mCustomKeyboard serves the plate field and NumCustomKeyboard serves the reference-date
	 * field. Both are registered with the same search button, and the focus listeners keep at most
	 * one of them visible at a time.
	 */
	CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
	/**
	 * Root database reference obtained in onCreate; onDestroy detaches
	 * mSearchedLocationReferenceListener from it inside a try, so a failed removal never stops the
	 * activity from being destroyed.
	 */
	private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * Starts false and becomes true after the first edit of either input field. Until then, back
     * closes the screen at once; afterwards, back first closes any open custom keyboard.
     */
    Boolean Avvio = false;
	/**
	 * Reference date in dd/MM/yyyy form. It goes into the DataRichiesta element of the request and
	 * into the PDF header. SearchHandler writes it when date control is on, onCreate writes it on
	 * the preset-plate path, and doInBackground overwrites it with today when date control is off.
	 */
	String testoDataRiferimento1 = "";
	Spinner TipoVeicolo;
	ImageView ImageView1;
	Button ricerca, ExportPdf,buttonCopia;
	EditText targa,dataRiferimento;
	/**
	 * The single Toast field is reused by every message, so a later message replaces the reference
	 * to an earlier one.
	 */
	TextView Risposta,TargaRiferimento;Toast toast;
	/**
	 * Set to true only after generatePDF has closed both the document and the stream. It is reset
	 * by every new search and when CondividiPDF cannot find the file, so the share button
	 * regenerates the PDF exactly while this is false.
	 */
	Boolean FlagFilePDFcreato = false;
	/**
	 * Tells generatePDF what to do after a successful write: true hands the file to CondividiPDF,
	 * false only shows a toast with the folder path.
	 */
	Boolean flagCondividi = false;
	AppGlobals glo = new AppGlobals();
    /**
     * Kept as fields so a new search can cancel the previous task and so onPostExecute and the
     * renderer can dismiss the dialog that SearchHandler showed.
     */
    ProgressDialog progressDialogCerca;
    SoapRequestTask taskCerca;
    LinearLayout LinearLayoutDataControllo;
    /**
     * DatiAciPra holds the raw SOAP reply last accepted by onPostExecute, and sezioniFinali
     * re-renders it. tipoVeicolo1 is the one-digit series code that SearchHandler picks from the
     * spinner and doInBackground sends as SerieTarga.
     */
    String DatiAciPra="",tipoVeicolo1="";
    Boolean InvioRichiesta=false;
	/**
	 * Alias of the activity, used where an anonymous class or helper needs a Context.
	 */
	final Context context = this;

	/**
	 * Input filter for the plate; setFilters applies it after LengthFilter(8). Each inserted chunk
	 * is kept only if every character is a letter, digit or space; it is then upper-cased with its
	 * spaces removed, so typing "ab 1" inserts "AB1". A chunk holding anything else, such as "-",
	 * is dropped whole by returning "".
	 */
	InputFilter filter = new InputFilter() {
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is what a deletion sends; returning it unchanged lets the deletion
            // proceed.
            if (source.equals("")) { // for backspace
                return source;
            }
            // matches needs the whole chunk to fit the class, so one bad character in a pasted
            // text rejects all of it rather than only that character.
            if (source.toString().matches("[a-zA-Z0-9 ]+")) {
                return source.toString().toUpperCase().replaceAll(" ","");
            }
            return "";
        }
    };
		
	/**
	 * Shares the PDF named after the current plate through a chooser. If the file is missing, it
	 * shows a toast and clears FlagFilePDFcreato so the next share press runs generatePDF again.
	 */
	private void CondividiPDF() {		
    	AppDirectory fS=new AppDirectory();
	  	File FileDir= fS.Directory(context);
	  	// The name must match the one generatePDF writes; both are built from
	  	// AppGlobals.targaVeicolo, so if the plate changes between saving and sharing, this looks
	  	// for a different file.
	  	File file = new File(FileDir + "/" + AppGlobals.targaVeicolo + "_AciPra.pdf");
	    if (file.exists()) {			 
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {	// Android 7.0 e successivi: condivisione tramite FileProvider
	            Intent share = new Intent(Intent.ACTION_SEND);     	            
	            // The authority is packageName + ".provider" and must match a provider declared
	            // with that authority, or getUriForFile throws.
	            Uri photoURI = FileProvider.getUriForFile(context,
	                    context.getPackageName() + ".provider",
	                    new File(String.valueOf(file)));	           
	            share.setType("application/pdf");
	            share.putExtra(Intent.EXTRA_STREAM, photoURI);
	            // Without this grant, the receiving app could not open the content Uri.
	            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            Intent chooser=Intent.createChooser(share, "Condividi");
	            // NEW_TASK lets the chooser start even when the call does not come straight from
	            // an activity task.
	            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(chooser);	          
	    		
	        } else {	        	
	            Intent share = new Intent(Intent.ACTION_SEND);
	            share.setType("application/pdf");
	            // Before API 24, a plain file Uri is accepted by receivers, so no grant flag is
	            // added.
	            Uri uri=Uri.fromFile(new File(String.valueOf(file)));
	            share.putExtra(Intent.EXTRA_STREAM, uri);
	            startActivity(Intent.createChooser(share, "Condividi"));
	        }    	
	    	
	    } else {
			Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			// The flag went stale because the file disappeared; clearing it makes the share path
			// regenerate instead of failing again.
			FlagFilePDFcreato=false;
	    }	
	    
	}
	
    /**
     * Writes <plate>_AciPra.pdf into the app directory with iText: the logo, four centred header
     * blocks, then the report HTML that the renderer has accumulated in rispostaTotale1HTML. It
     * must run after a result has been rendered, or the body is empty. On success it either shares
     * or shows a toast, depending on flagCondividi. On any exception it closes what is open,
     * reports the failure and requests storage permission.
     */
    final private void generatePDF() {			 
   	 Document document = new Document();
   	 OutputStream fOut = null;
		      
	AppDirectory fS=new AppDirectory();
  	File FileDir= fS.Directory(context);
  		
       try { 
		// FileOutputStream truncates an existing file of the same name, so saving the same plate
		// again replaces the earlier PDF.
		fOut = new FileOutputStream (new File(FileDir, AppGlobals.targaVeicolo+"_AciPra.pdf"));

        // The writer must be attached before open(); content can only be added between open() and
        // close().
        PdfWriter.getInstance(document, fOut);  
        document.open();  
                    
        HTMLWorker htmlWorker = new HTMLWorker(document);
        ByteArrayOutputStream  stream = new ByteArrayOutputStream();
        // The logo resource is decoded to a Bitmap and re-encoded as PNG bytes because
        // Image.getInstance here takes an encoded byte array. PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		Image myImg = Image.getInstance(stream.toByteArray());              
		// MIDDLE centres the logo horizontally on the page.
		myImg.setAlignment(Image.MIDDLE);    

        document.add(myImg);
    
        // Each parse call adds the elements produced from its HTML fragment in order: app title,
        // report title, plate, then the reference date taken from testoDataRiferimento1.
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));  
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  TARGA  VEICOLO - ACI-PRA</font></DIV>"));
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Targa "+AppGlobals.targaVeicolo+"</font></DIV>"));
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo "+testoDataRiferimento1+"</font></DIV><br><br>"));          
        // The body is the same HTML string the renderer built while it filled the on-screen view,
        // so the PDF shows the same fields in the same order.
        htmlWorker.parse(new StringReader(rispostaTotale1HTML));
               
       // The document is closed before the stream so iText can finish writing the PDF structure;
       // the flag is set only after both closes succeed.
       document.close();
       fOut.close();
       FlagFilePDFcreato=true;
       
       // The share button sets flagCondividi before calling, so a first share press both creates
       // and shares the file in a single step.
       if (flagCondividi) {
           CondividiPDF();          
		} else {
		  toast=Toast.makeText(getApplicationContext(), "File salvato in: "+FileDir, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
          toast.show();	
		}		      		    
		}					
    	
  	   catch (Exception e) {
   	   
		// Each cleanup runs in its own try, so a failing close of the document still lets the
		// stream be closed.
		try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
		try { if (fOut != null) fOut.close(); } catch (Exception ignored) {}
		Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
        // After the failure toast, asks for external-storage write permission with request code
        // 100.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        if(ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){		
        }//end permission denied.
		}
                
    }
       
    /**
     * Returns true when the package manager knows a package named appName. getPackageInfo throws
     * NameNotFoundException for an unknown name, and that is mapped to false.
     */
    public static boolean isAppAvailable (Context context, String appName)
    {
    	PackageManager pm = context.getPackageManager();
    	try	{
    		pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
    	    return true;
    	}
    	catch (PackageManager.NameNotFoundException e) {
    	    return false;
    	}
    }
    
        
	/**
	 * Counts the occurrences of word in frase, overlaps included, by comparing every window of
	 * word's length. "aa" in "aaa" gives 2 (windows at 0 and 1). A word longer than the phrase
	 * gives 0 because the loop never runs. An empty word matches at every position, giving
	 * frase.length() + 1. A null argument throws NullPointerException. The renderer uses it to
	 * know how many times to loop over a repeated tag.
	 */
	public  int contaParole(String word, String frase)	{
        
	    // initial condition
	    int count=0;
	    // The last valid window starts at fraseSize - wordSize. For example, a 3-character word in
	    // a 10-character phrase is tested at starts 0 through 7.
	    int wordSize=word.length();
	    int fraseSize=frase.length();
	   
	    // conta le occorrenze di word in frase, anche sovrapposte
	    for(int i=0;i<=fraseSize-wordSize;i++)
	    {
	        // String.subSequence returns a String, so the cast always holds.
	        String extracted=(String) frase.subSequence(i, i+wordSize);
	        if(extracted.equals(word))
	        {
	            count++;
	        }
	    }
	   
	    return count; 
	}

	/**
	 * Before any edit (Avvio false), back finishes the activity. After an edit, back first hides
	 * both custom keyboards if either is visible, and only finishes when neither is.
	 */
	@Override
	 public void onBackPressed () {

		   if (Avvio==false) {	
		   finish();	   
		  }else{
			  // The non-short-circuit | evaluates both visibility checks; the result is the same
			  // as with ||.
			  if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
			    NumCustomKeyboard.hideCustomKeyboard();
				mCustomKeyboard.hideCustomKeyboard();  	
			  }
			  else
				finish();	    
		  } 
	}
	
	/**
	 * Builds the screen: it binds the views, hides the result controls, sets up both custom
	 * keyboards and the vehicle-type spinner, and presets today's date. Then one of two paths
	 * runs. With a preset plate in AppGlobals.targaVeicoloSwitch, the input controls are hidden
	 * and either the stored report HTML is shown or a search starts at once. Otherwise the user
	 * types a plate. The listeners registered at the end drive the copy, export, search,
	 * upper-casing and keyboard switching.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
               
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web7);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        // The keep-screen-on flag is added only when the AttivoDisplay setting is on.
        if (AppGlobals.AttivoDisplay) {
    		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
        mDatabase = FirebaseDatabase.getInstance().getReference();
       		
		ImageView1=findViewById (R.id.imageView1);
        ExportPdf=findViewById (R.id.buttonPdf);
        buttonCopia=findViewById (R.id.buttonCopia);
        ricerca=findViewById (R.id.ricerca);	
		Risposta=findViewById (R.id.risposta);		
		TargaRiferimento=findViewById (R.id.TargaRiferimento);
		targa=findViewById(R.id.targa);
		rispostaTotale1=findViewById(R.id.rispostaTotale1);
		dataRiferimento=findViewById(R.id.dataRiferimento);
        LinearLayoutDataControllo=findViewById(R.id.LinearLayoutDataControllo);
        // The result view starts transparent with black text. The PDF and copy buttons, the logo
        // and the date row stay hidden until there is a result or onResume enables the date row.
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        ImageView1.setVisibility(View.GONE); 
        LinearLayoutDataControllo.setVisibility(View.GONE);
	
        // Each keyboard is bound to one keyboard view, one key layout and one EditText. Both are
        // tied to the same search button through registerRiceraButton.
        mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(ricerca);
		      
		NumCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview1,R.xml.keynumericaodierna);
		NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
		NumCustomKeyboard.registerRiceraButton(ricerca);
			
		//=======================
			TipoVeicolo=findViewById(R.id.tipoVeicolo); 
			// Array di stringhe con le voci da aggiunger
	        String[] typeVoices = {"AUTOVEICOLO","MOTOVEICOLO","RIMORCHIO"};
	        		
			//creeo oggetto adapter e gli passo l array
	        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, typeVoices);
	            
	        //associo l'adapter con oggetto spinner 
	        TipoVeicolo.setAdapter(adapterType);
	        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	        TipoVeicolo.setFocusableInTouchMode(true);
	        // The plate field takes focus first with select-all, so typing replaces any preset
	        // text.
	        targa.requestFocus(); 
			targa.setSelectAllOnFocus(true);
			targa.setBackgroundResource(R.drawable.editgotfocus);
			targa.setTextColor(Color.BLACK);
            targa.setSingleLine(true);
            targa.setLines(1);	
            targa.setHint("Targa Veicolo");
            targa.setHintTextColor(Color.LTGRAY);
            dataRiferimento.setHint("Data riferim.");
            dataRiferimento.setTextColor(Color.BLACK);
            dataRiferimento.setHintTextColor(Color.LTGRAY);
            // The plate keyboard is shown at start; on the preset path it is hidden again further
            // down.
            mCustomKeyboard.showCustomKeyboard(targa);		 // mostro la tastiera personalizzata.
			  
		  // LengthFilter(8) runs first and caps the plate at 8 characters, then the custom filter
		  // upper-cases and strips spaces from what is left.
		  targa.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), filter});
		  
		  //visualizzo nel dataRiferimento la data di oggi 
		  Calendar cal= Calendar.getInstance();	    
		  Date data = cal.getTime();
		  // dd/MM/yyyy gives exactly the 10-character form with '/' at indices 2 and 5 that
		  // SearchHandler validates.
		  DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		  String testoDataRiferimento = df.format(data);
		  dataRiferimento.setText(testoDataRiferimento);
		  // =========================
		  if (!AppGlobals.targaVeicoloSwitch.equals("")) {
			// setText passes through the filters set above, so the preset plate is also
			// upper-cased, stripped of spaces and capped at 8 characters.
			targa.setText(AppGlobals.targaVeicoloSwitch);      	  
			// The three checks match the array order of typeVoices; an unknown type leaves the
			// spinner on its default position 0.
			if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) TipoVeicolo.setSelection(0);
			if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) TipoVeicolo.setSelection(1);
			if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) TipoVeicolo.setSelection(2);  
			// Spinner, plate field and search button are hidden, so the user cannot start a
			// different search from this path.
			TipoVeicolo.setVisibility(View.GONE);
			targa.setVisibility(View.GONE);
			ricerca.setVisibility(View.GONE); 
			
			// With stored report HTML, the result is shown as it is and no network request is
			// made.
			if (!AppGlobals.datiPRAswitch.equals("")) {	
				rispostaTotale1.setVisibility(View.VISIBLE);
				// Only the displayed copy turns "font size=4" into "font size=5".
				// rispostaTotale1HTML keeps the original text, so the PDF is built from the
				// unchanged HTML.
				rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiPRAswitch.replaceAll("font size=4", "font size=5")));
				rispostaTotale1HTML=AppGlobals.datiPRAswitch;
				ExportPdf.setVisibility(View.VISIBLE);
				buttonCopia.setVisibility(View.VISIBLE);	
					
				// The switch values become the current plate and type, so the banner below and the
				// PDF file name use this vehicle.
				AppGlobals.targaVeicolo=AppGlobals.targaVeicoloSwitch;
				AppGlobals.tipoVeicolo=AppGlobals.tipoVeicoloSwitch;

    			TargaRiferimento.setVisibility(View.VISIBLE); 
                ImageView1.setVisibility(View.VISIBLE); 
                // Cars get a spaced banner that depends on plate length, with the first two
                // characters always split off. This path has no length check, so a preset plate
                // shorter than 2 characters would make substring throw.
                if (AppGlobals.tipoVeicolo.equals("AUTOVEICOLO")) {	
                  // Under 7 characters the rest follows one space, e.g. "AB1234" shows as "AB
                  // 1234".
                  if (AppGlobals.targaVeicolo.length() < 7) 
        			  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));	
                  // Exactly 7 characters splits into 2-3-2, e.g. "AB123CD" shows as "AB 123 CD".
                  if (AppGlobals.targaVeicolo.length() == 7)		
                	  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,5)+" "+AppGlobals.targaVeicolo.substring(5,7)));
                  // Exactly 8 characters splits into 2 and 6, e.g. "AB123456" shows as "AB
                  // 123456".
                  if (AppGlobals.targaVeicolo.length() == 8)		
                  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,8)));
                }
                // Motorcycles and trailers always split after the second character, whatever the
                // length.
                if (AppGlobals.tipoVeicolo.equals("MOTOVEICOLO")) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
                if (AppGlobals.tipoVeicolo.equals("RIMORCHIO")) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
				// Clearing the hidden plate field leaves no typed plate behind this preset result.
				targa.setText("");
			} else new SearchHandler().open();   
		  // The switch plate is cleared after use, so this code does not apply it again.
		  AppGlobals.targaVeicoloSwitch="";	
		 mCustomKeyboard.hideCustomKeyboard(); 
		 // On the preset path the PDF header date is today, because no date was typed.
		 Date dataControllo = Calendar.getInstance().getTime();
		 SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
		 testoDataRiferimento1 = formatoData.format(dataControllo);
		}
		  
	// Copies a plain-text summary to the clipboard: a title line, the plate, the visible text of
	// the result view (getText drops the HTML styling) and a closing tag line. The result text is
	// added only when the view is not empty.
	buttonCopia.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {	    
		        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    String cliptext="";
			   			    
			    cliptext=cliptext+"ANCITEL ACIPRA - VISURA  TARGA  VEICOLO by App Targ@police"+"\n\n";
			    cliptext=cliptext+"Targa "+AppGlobals.targaVeicolo+"\n\n";
			    if(!rispostaTotale1.getText().toString().equals("")) cliptext=cliptext+rispostaTotale1.getText().toString();
			    cliptext=cliptext+"\n\n"+" by App Targ@police";
			    // The "Clip" label only describes the clip; receiving apps paste cliptext.
			    ClipData clip = ClipData.newPlainText("Clip",cliptext);
			    toast=Toast.makeText(getApplicationContext(),"Dati copiati negli appunti",Toast.LENGTH_SHORT);
 			    toast.setGravity(Gravity.TOP,0,220);
 			    toast.show();
			    clipboard.setPrimaryClip(clip);			
		    }
		});  
	
		// Opens a dialog with Save and Share buttons over the current result. Both buttons call
		// generatePDF with a different flagCondividi. Share reuses an existing file while
		// FlagFilePDFcreato is true.
		ExportPdf.setOnClickListener(new OnClickListener() {	
		    public void onClick(View v) {  
		    
		        final View view = LayoutInflater.from(Web7.this).inflate(R.layout.condividi, null);
            	final Button salvapdf = view.findViewById(R.id.salvapdf);
		    	final Button condividipdf = view.findViewById(R.id.condividipdf);
		    	
		    	AlertDialog.Builder dialog = new AlertDialog.Builder(Web7.this);
                dialog.setTitle("Salva il File o Condividilo");
                dialog.setView(view);
                dialog.setCancelable(true);
                // The dialog is created and kept in al so the button handlers below can dismiss
                // it.
                final android.app.AlertDialog al = dialog.create();
                al.show();
		    	
		    	 salvapdf.setOnClickListener( new OnClickListener(){
                     public void onClick(View v){
                     try {
                            // dismiss is wrapped in a try so a dismissal error cannot stop the
                            // save.
                            al.dismiss();
                         } catch (Exception e) {};
                         // false makes generatePDF end with a toast naming the folder instead of
                         // opening the share chooser.
                         flagCondividi=false;
                         generatePDF();
                     }});
		    	 
		    	 condividipdf.setOnClickListener( new OnClickListener(){
		        	 public void onClick(View v){
		        	 // The first share of a result generates the file with flagCondividi set, and
		        	 // generatePDF then calls CondividiPDF itself. Later presses share the
		        	 // existing file directly.
		        	 if (FlagFilePDFcreato==false ) {
		        		flagCondividi=true;
			        	generatePDF();		    	      
			        	}
						else
						CondividiPDF(); 
		        	 try {
                         al.dismiss();
                        } catch (Exception e) {};
		        }});
		    }
		});
		
		// Tapping the plate banner copies the plate without its spaces, e.g. "AB 123 CD" becomes
		// "AB123CD".
		TargaRiferimento.setOnClickListener(new OnClickListener() {
			String CopyText = null;
		    public void onClick(View v) {	    
		        CopyText= TargaRiferimento.getText().toString().replace(" ","");
		    	ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    ClipData clip = ClipData.newPlainText("Clip",CopyText);
			    toast=Toast.makeText(getApplicationContext(),"Targa copiata negli appunti",Toast.LENGTH_SHORT);
			    toast.setGravity(Gravity.TOP,0,180);
				toast.show();
			    clipboard.setPrimaryClip(clip);
		    }
		});  
	 	
	
	// Upper-cases the reference date as it is edited, gives a 12 ms vibration per change and marks
	// the screen as edited for onBackPressed.
	dataRiferimento.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable ed) {	
        	
        	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		// setText below fires this listener again, so an upper-casing edit vibrates twice.
    		v.vibrate(12);
    		 // Any edit, including programmatic ones, switches back handling to close keyboards
    		 // first.
    		 Avvio=true;
    		 	String st=ed.toString();
    			int ip=dataRiferimento.getSelectionStart();  
    			// Only text with lowercase letters is rewritten. On the re-entrant call the text
    			// is already upper case, so the recursion stops after one level. Digits and '/'
    			// never trigger it.
    			if(!st.equals(st.toUpperCase())) {
    			String s1=st.toUpperCase();
    			dataRiferimento.setText(s1); 
    			}   				
    			// setText moves the cursor, so the position read before the rewrite is restored.
    			dataRiferimento.setSelection(ip);	
    		
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
});

    // Swaps the field's background and text colour with focus. On gaining focus it hides the
    // system keyboard and shows the numeric custom keyboard; on losing focus it hides both custom
    // keyboards.
    dataRiferimento.setOnFocusChangeListener(new OnFocusChangeListener() {
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus){
			dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
			dataRiferimento.setTextColor(Color.WHITE);
			NumCustomKeyboard.hideCustomKeyboard();
			mCustomKeyboard.hideCustomKeyboard();
		}
		else{
			dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
			dataRiferimento.setTextColor(Color.BLACK);
			// The search button is made non-focusable so focus moving away from the field does not
			// land on it.
			ricerca.setFocusable(false);
			ricerca.setFocusableInTouchMode( false );
			//Nasconde tastiera predefinita Android.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The system keyboard is hidden first so only the custom keyboard shows for this
	        // field.
	        imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
			NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
			mCustomKeyboard.hideCustomKeyboard();
		}
	}
	});
	
	// Each press starts a full search through a new SearchHandler; validation failures stop it
	// inside open().
	ricerca.setOnClickListener(new  Button.OnClickListener() {									
		public void onClick(View v) {
		 new SearchHandler().open();
		   
	    }	
    });
    
    //.=====================================================

    TipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {
        // Any selection, including the first one the adapter makes, moves focus back to the plate
        // field and so shows the plate keyboard.
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        	targa.requestFocus();   	
            }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    });
    
   
    // Gaining focus opens the dropdown through performClick and hides both custom keyboards, so
    // they do not cover the list.
    TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {
    	public void onFocusChange(View v, boolean hasFocus) {   		
    		if (!hasFocus){
    			TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
    		}
    		else{ 
    			TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
    			try	{ TipoVeicolo.performClick();; } catch (Exception e) {};  
    			mCustomKeyboard.hideCustomKeyboard();
    			NumCustomKeyboard.hideCustomKeyboard();
			}
    	}
    	});  
    
    // Same behaviour as the date watcher, for the plate. Clearing the field after a search also
    // fires it and sets Avvio.
    targa.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable ed) {	
        	
        	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		v.vibrate(12);
    		 Avvio=true;
    		 	String st=ed.toString();
    			int ip=targa.getSelectionStart();  
    			// The input filter already upper-cases typed text, so in most cases this only
    			// catches text that reached the field some other way.
    			if(!st.equals(st.toUpperCase())) {
    			String s1=st.toUpperCase();
    			targa.setText(s1); 
    			}   				
    			targa.setSelection(ip);	
    		
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        } 
});

    // Mirror of the date focus handling, with the plate keyboard shown and the numeric one hidden.
    targa.setOnFocusChangeListener(new OnFocusChangeListener() {
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus){
			targa.setBackgroundResource(R.drawable.editlostfocus);
			targa.setTextColor(Color.WHITE);
			NumCustomKeyboard.hideCustomKeyboard();
			mCustomKeyboard.hideCustomKeyboard();
		}
		else{
			targa.setBackgroundResource(R.drawable.editgotfocus);
			targa.setTextColor(Color.BLACK);
			ricerca.setFocusable(false);
			ricerca.setFocusableInTouchMode( false );
			//Nasconde tastiera predefinita Android.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
			mCustomKeyboard.showCustomKeyboard(targa);
			NumCustomKeyboard.hideCustomKeyboard();
		}
	}
	});
        
	    
}




	


	



	

	/**
	 * Inflates the shared menu; returning true makes the menu show.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_normale, menu);	        
	        return true;
	    }


    /**
     * Removal errors are swallowed so super.onDestroy has already run and nothing escapes from
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }
        catch (Exception errore) {
        }

    }

    /**
     * MENU_1 opens the settings screen and MENU_2 shows the info dialog. The method returns false
     * in every case, including after handling an item.
     */
    @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
		  switch (item.getItemId()) {
		        case R.id.MENU_1:
		            intent = new Intent(getApplicationContext(), Impostazioni.class);
                    startActivity(intent);
		            break;
		        case R.id.MENU_2:
		                new InfoDialog().open();
                        break;
                }
            return false;
    }

	/**
	 * Runs on every return to the screen. The date row is shown only when
	 * EmissionStandardTable.VisualizzaDataControllo is true, and a non-empty
	 * EmissionStandardTable.DataRiferimentoControllo replaces the date field's text, overriding
	 * today's preset.
	 */
	@Override
	 protected void onResume() {
       super.onResume();

		if (EmissionStandardTable.VisualizzaDataControllo)
         {
			//layout visibile
			LinearLayoutDataControllo.setVisibility(View.VISIBLE);
			if (!EmissionStandardTable.DataRiferimentoControllo.equals(""))
			{
				 // Setting the text fires the date watcher, so returning to the screen can mark it
				 // as edited.
				 dataRiferimento.setText(EmissionStandardTable.DataRiferimentoControllo);
				}			 
			}
		 else 
		 {
			 LinearLayoutDataControllo.setVisibility(View.GONE);
         }
	}


		
    /**
     * Runs one search from the current input. It clears the previous result, validates
     * credentials, plate and optionally date, draws the plate banner, chooses the series code,
     * shows the progress dialog and starts a fresh SoapRequestTask.
     */
    private class SearchHandler {

		public void open()
		{
						// Every trace of the previous result is cleared, including
						// rispostaTotale1HTML, so the renderer can append from an empty string.
						Risposta.setText("");
						Risposta.setVisibility(View.GONE);
						Risposta.setBackgroundColor(0);
						TargaRiferimento.setText("");
						TargaRiferimento.setBackgroundColor(0);
						rispostaTotale1.setText("");
						rispostaTotale1.setBackgroundColor(0);
						ExportPdf.setVisibility(View.GONE);
						buttonCopia.setVisibility(View.GONE);
						ImageView1.setVisibility(View.GONE);
						rispostaTotale1HTML="";

						InvioRichiesta=false;
						// A new search makes any saved PDF stale, so the share button must
						// regenerate it.
						FlagFilePDFcreato = false;

						//chiudo la tastiera di sistema
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);

						//chiudo i custom keyboard
						mCustomKeyboard.hideCustomKeyboard();
                        NumCustomKeyboard.hideCustomKeyboard();


						// Both credentials must be non-empty, or the request is not sent. The
						// non-short-circuit | evaluates both checks, which gives the same result
						// as ||.
						if (    (glo.AciPraMatricola.equals("")) |
								(glo.AciPraPassword.equals("")) )
							{
								// Credenziali Ancitel ACI-PRA NON IMPOSTATE
								toast=Toast.makeText(getApplicationContext(),"Credenziali Ancitel ACI-PRA NON IMPOSTATE",Toast.LENGTH_SHORT);//toast creation
								toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
								toast.show();//toast show time
								return;
							}

						// At least 5 characters are required. This also guarantees that the
						// substring(0,2) calls below cannot fail.
						if (targa.getText().length()<5)
							{
								toast=Toast.makeText(getApplicationContext(),"Targa troppo corta",Toast.LENGTH_SHORT);//toast creation
								toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
								toast.show();//toast show time
								return;
							}

						// The date is checked only when glo.VisualizzaDataControllo is on;
						// otherwise doInBackground uses today.
						if (glo.VisualizzaDataControllo)
							{
								if (dataRiferimento.getText().toString().trim().equals(""))
									{
									toast=Toast.makeText(getApplicationContext(),"Inserire la DATA RIFERIMENTO CONTROLLO",Toast.LENGTH_SHORT);//toast creation
									toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
									toast.show();//toast show time
									dataRiferimento.requestFocus();
									return;
								}

								//gestione data
								if (dataRiferimento.getText().length()<10)
									{
										toast=Toast.makeText(getApplicationContext(),"Data non corretta",Toast.LENGTH_SHORT);//toast creation
										toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
										toast.show();//toast show time
										dataRiferimento.requestFocus();
										return;
									}

								// Only the shape is checked: '/' at indices 2 and 5. Digits and
								// calendar validity are not checked, so any 10-character text with
								// slashes there passes.
								if (!((dataRiferimento.getText().toString().substring(2,3).equals("/")) & (dataRiferimento.getText().toString().substring(5,6).equals("/"))))
									{
										toast=Toast.makeText(getApplicationContext(),"Data non corretta",Toast.LENGTH_SHORT);//toast creation
										toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
										toast.show();//toast show time
										dataRiferimento.requestFocus();
										return;
									}
								
								//fine gestione data
								testoDataRiferimento1=dataRiferimento.getText().toString();
							}

				// Plate and type are copied into glo before the task starts, because the plate
				// field is cleared right after launch and doInBackground reads glo.
				glo.targaVeicolo=targa.getText().toString().trim();
				glo.tipoVeicolo=TipoVeicolo.getSelectedItem().toString();

			// The logo and the plate banner appear as soon as the search starts, before any reply.
			ImageView1.setVisibility(View.VISIBLE);
			
			//gestione targa e tipo veicolo
			if (glo.tipoVeicolo.equals("AUTOVEICOLO"))
				{
					if (glo.targaVeicolo.length()<7)
						{
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
						}
					if (glo.targaVeicolo.length()==7)
						{
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,5)+" "+glo.targaVeicolo.substring(5,7)));
						}
					
					if (glo.targaVeicolo.length()==8)
					{
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,8)));
					}
				}
				
			if (glo.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
				}
			
			if (glo.tipoVeicolo.equals("RIMORCHIO"))
			{
				TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
			}
			
				
				//setto i tipi di veicolo corretti per poi connettere al server
				if (glo.tipoVeicolo.equals("AUTOVEICOLO"))
				{
					tipoVeicolo1="1";
				}

				if (glo.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					tipoVeicolo1="4";
				}
			
				if (glo.tipoVeicolo.equals("RIMORCHIO"))
				{
					tipoVeicolo1="2";
				}	
			
					
			//definisco l'oggetto progress dialog per progressdialogocerca
				progressDialogCerca = new ProgressDialog(Web7.this,R.style.CustomDialog);			
			
			    progressDialogCerca.setMessage("Attendere...");
			    progressDialogCerca.setIndeterminate(false);
			    progressDialogCerca.setCancelable(true);
			    
			    progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

			    progressDialogCerca.show();
			    
				
			//lancio l'asynctask che fa l'HTTP post
			    if (taskCerca != null) taskCerca.cancel(true);
			    taskCerca = new SoapRequestTask();
			    // THREAD_POOL_EXECUTOR runs this task beside other AsyncTasks instead of queuing
			    // it behind them on the serial executor.
			    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			    // Safe to clear now because the plate has already been copied into glo.
			    targa.setText("");
		}

	}



	
	//HTTP client soap
	public class SoapRequestTask extends AsyncTask<String,Void,String> {
		
			/**
			 * Builds the SOAP envelope from glo and the shared fields, posts it to the service URL
			 * over a fresh HTTP client and returns the reply body as text. On any exception it
			 * returns a text starting with the ">GROSSO ERRORE<" marker, which onPostExecute looks
			 * for.
			 */
			@Override
			protected String doInBackground(String... uri) {
			
			String DataRichiesta1;

					// With date control on, the date that SearchHandler validated is kept.
					// Otherwise it is replaced by today in the same dd/MM/yyyy form.
					if(glo.VisualizzaDataControllo) {
						testoDataRiferimento1=testoDataRiferimento1;
					}
					else
					{
						Date currentTime = Calendar.getInstance().getTime();
						testoDataRiferimento1 = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
					}

					DataRichiesta1 = testoDataRiferimento1;

				// TextUtils.htmlEncode escapes &, <, > and quotes in the user-supplied values, so
				// a password containing '<' cannot break the XML. SerieTarga is inserted unescaped
				// because it is always one of the fixed codes set in SearchHandler.
				String soapXmlDataRequest;

				//Prepariamo la interrogazione (i valori inseriti vengono codificati per l'XML)
				soapXmlDataRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vtt=\"http://aci.ancitel.it/ws/visure/schema/beans/vtt\">\n" +
						"   <soapenv:Header/>\n" +
						"   <soapenv:Body>\n" +
						"      <vtt:visura-targa-telaio-request>\n" +
						"         <username>"+TextUtils.htmlEncode(glo.AciPraMatricola)+"</username>\n" +
						"         <password>"+TextUtils.htmlEncode(glo.AciPraPassword)+"</password>\n" +
						"         <DatiRichiesta>\n" +
						"            <DataRichiesta>"+TextUtils.htmlEncode(DataRichiesta1)+"</DataRichiesta>\n" +
						"            <TipoRichiesta>Targa</TipoRichiesta>\n" +
						"            <SerieTarga>"+tipoVeicolo1+"</SerieTarga>\n" +
						"            <Targa>"+TextUtils.htmlEncode(glo.targaVeicolo)+"</Targa>\n" +
						"         </DatiRichiesta>\n" +
						"         <canale>YOUR_CHANNEL_ID</canale>\n" +
						"      </vtt:visura-targa-telaio-request>\n" +
						"   </soapenv:Body>\n" +
						"</soapenv:Envelope>";
	
			    String Target;

			         // The POST goes to the service's WSDL address.
			         Target = "https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl";
			    
					// Create global HTTP/S  SSL-aware client object and pre-set HTTP parameters
					SSLSocketFactory sslSocketFactory;
					
					DefaultHttpClient mHttpClient = null;
					
					try {			
						// The https scheme gets its socket factory from KeyStoreSslSocketFactory,
						// created here with a null argument.
						sslSocketFactory = new KeyStoreSslSocketFactory(null);
						
						// verifica che il certificato corrisponda all'host
						sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
						// HTTP/1.1 with UTF-8 as the default content charset.
						HttpParams params = new BasicHttpParams();
						HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
						
						// Both the connect timeout and the read timeout are 30000 ms, so a silent
						// server fails the task after 30 s and produces the error marker.
						HttpConnectionParams.setConnectionTimeout(params, 30000);
						HttpConnectionParams.setSoTimeout(params, 30000);
			
						// Plain http on port 80 and https on 443 are registered, so the client can
						// open either scheme.
						SchemeRegistry schemeRegistry = new SchemeRegistry();
						schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
						schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
			
						// The thread-safe manager is what DefaultHttpClient takes together with
						// the scheme registry.
						ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
						//Create global HTTP/S  SSL-aware client object
						mHttpClient = new DefaultHttpClient(ccm, params);
						
						HttpPost post;
			
						post = new HttpPost(Target);

				// The envelope is sent as UTF-8 with content type text/xml.
				StringEntity entity1 = new StringEntity(soapXmlDataRequest, HTTP.UTF_8);
                entity1.setContentType("text/xml");
                post.setEntity(entity1);

				// Get response
				HttpResponse response1 = mHttpClient.execute(post);

				HttpEntity entity = response1.getEntity();
				// EntityUtils.toString reads the whole body into memory as one String.
				String rispostaServerSOAP = EntityUtils.toString(entity);
				// Each request builds its own client, so its connection manager is shut down as
				// soon as the body has been read.
				mHttpClient.getConnectionManager().shutdown();
					        
				return rispostaServerSOAP;			
					} catch (Exception error1)
					{
				        mHttpClient.getConnectionManager().shutdown(); //mettiamo l'errore nella stringa risposta del server
						// The exception text is kept after the marker; onPostExecute tests only
						// for the marker.
						return ">GROSSO ERRORE< " + error1.toString();
					}
			}

			@Override
			protected void onPreExecute() {
				
			}
			
			/**
			 * Runs on the UI thread with the reply. Transport failures and "Error report" pages
			 * become a red server-error line. The outcome tags DescrizioneEsito, DescrizioneErrore
			 * and CodiceEsito are cut out by index arithmetic, and any code other than VTT000 or
			 * VTT003 is shown as an error. An accepted reply shows the PDF and copy buttons and
			 * goes to ResultViewer.
			 */
			@Override
			protected void onPostExecute(String rispostaServerSOAP) {
				
				//controllo minimale sulla risposta

                if (rispostaServerSOAP.indexOf(">GROSSO ERRORE<")>-1)
					{
						// The marker can only come from the catch in doInBackground, so this
						// branch covers connection errors and timeouts.
						toast=Toast.makeText(getApplicationContext(),"Errore server",Toast.LENGTH_SHORT);//toast creation
						toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
						toast.show();//toast show time
						Risposta.setVisibility(View.VISIBLE);
						Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));

						// Each dismissal is wrapped in a try so a dialog that is already closed
						// does not throw here.
						try {progressDialogCerca.dismiss();} catch (Exception e) {}
						
						return;
					}

				// A body containing "Error report" is treated as a server failure page, not as a
				// SOAP reply.
				if (rispostaServerSOAP.indexOf("Error report")>-1)
				{
					toast=Toast.makeText(getApplicationContext(),"Errore server",Toast.LENGTH_SHORT);//toast creation
					toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
					toast.show();//toast show time
					Risposta.setVisibility(View.VISIBLE);
					Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));

					try {progressDialogCerca.dismiss();} catch (Exception e) {}

					return;
				}


	    		//prima di tutto dobbiamo capire se è andata buon fine
	    		
	    		int InizioDescrizioneRisposta = rispostaServerSOAP.indexOf("<DescrizioneEsito>") + 18;
	    		// Start indices add the tag length to indexOf ("<DescrizioneEsito>" is 18
	    		// characters). A missing tag gives -1 + 18 = 17, which the > 18 test below
	    		// rejects, so the description stays "".
	    		int FineDescrizioneRisposta = rispostaServerSOAP.indexOf("</DescrizioneEsito>",InizioDescrizioneRisposta);
	    		
	    		String DescrizioneRisposta = "";
	    		
	    		// The & evaluates both tests. The description is trimmed and upper-cased; a bare
	    		// "ERRORE" is widened to name the server.
	    		if ((InizioDescrizioneRisposta > 18) & (FineDescrizioneRisposta > InizioDescrizioneRisposta)) DescrizioneRisposta = rispostaServerSOAP.substring(InizioDescrizioneRisposta,FineDescrizioneRisposta).trim().toUpperCase();
	    		if (DescrizioneRisposta.equals("ERRORE")) DescrizioneRisposta="ERRORE SERVER ANCITEL";

	    		int InizioDescrizioneErrore = rispostaServerSOAP.indexOf("<DescrizioneErrore>") + 19;
	    		int FineDescrizioneErrore = rispostaServerSOAP.indexOf("</DescrizioneErrore>",InizioDescrizioneErrore);
	    		
	    		String DescrizioneErrore = "";
	    		
	    		// Same scheme with the 19-character "<DescrizioneErrore>": 19 and below means
	    		// missing, and the text keeps its case until it is displayed.
	    		if ((InizioDescrizioneErrore > 19) & (FineDescrizioneErrore > InizioDescrizioneErrore)) DescrizioneErrore = rispostaServerSOAP.substring(InizioDescrizioneErrore,FineDescrizioneErrore).trim();
	    		
	    		// "<CodiceEsito>" is 13 characters, so a missing tag yields 12 and fails the > 13
	    		// test.
	    		int InizioCodiceRisposta = rispostaServerSOAP.indexOf("<CodiceEsito>") + 13;
	    		int FineCodiceRisposta = rispostaServerSOAP.indexOf("</CodiceEsito>",InizioCodiceRisposta);
	    		
	    		String CodiceRisposta = "";
	    		
	    		// senza codice esito la risposta viene comunque mostrata
	    		if ((InizioCodiceRisposta > 13) & (FineCodiceRisposta > InizioCodiceRisposta))
	    			{
	    				// Only VTT000 and VTT003 let rendering continue; any other code shows the
	    				// outcome and error descriptions in red and stops.
	    				CodiceRisposta = rispostaServerSOAP.substring(InizioCodiceRisposta,FineCodiceRisposta).trim();
	    					
	    				if ((CodiceRisposta.equals("VTT000")) | (CodiceRisposta.equals("VTT003")))
	    						{
	    						}
	    					else
                                    {
                                        Risposta.setVisibility(View.VISIBLE);
                                        Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneRisposta.toUpperCase() + " " + DescrizioneErrore.toUpperCase()));

                                        try {progressDialogCerca.dismiss();} catch (Exception e) {}

                                        return;
	    							}
	    			}

					// Reached when the code is accepted or when there is no CodiceEsito at all.
					ExportPdf.setVisibility(View.VISIBLE);
					buttonCopia.setVisibility(View.VISIBLE);

				// The raw reply is kept in DatiAciPra so sezioniFinali can render it again.
				DatiAciPra=rispostaServerSOAP;

				new ResultViewer().open(DatiAciPra);
			}
	}







	/**
	 * Renders the usufruct, mortgage and annotation sections of the SOAP XML without an XML
	 * parser. Each block is cut out with indexOf/substring, and fields are read from the block
	 * that encloses them. Every non-empty field is appended twice, as styled text to
	 * rispostaTotale1 and as HTML to rispostaTotale1HTML, so screen and PDF keep the same order.
	 * Repeated elements are counted with contaParole and walked by moving a search start. At the
	 * end the HTML is stored in glo.datiPRAswitch and the progress dialog is dismissed.
	 */
	public class XmlReportRenderer {
		public void open(String xml) {
			// Every date field goes through DateConverter.SistemaData before it is displayed.
			DateConverter DateConverter = new DateConverter();

			// The usufruct block keeps its opening tag because its start is not offset. It is
			// accepted only when the tag starts at index 9 or later and the closing tag follows
			// it; otherwise it is "" and every field read from it is empty.
			int DatiUsufruttoStart = xml.indexOf("<DatiUsufrutto>");
			int DatiUsufruttoEnd = xml.indexOf("</DatiUsufrutto>", DatiUsufruttoStart);
			boolean checkStart = DatiUsufruttoStart >= 9;
			boolean checkStart1 = DatiUsufruttoEnd > DatiUsufruttoStart;
			String DatiUsufrutto = checkStart & checkStart1 ? xml.substring(DatiUsufruttoStart, DatiUsufruttoEnd).trim() : "";

			// The Formalita block also keeps its opening tag and must start at or after index 11,
			// the tag's own length. Its fields are searched inside this smaller string, so the
			// same tag names elsewhere in the reply are not picked up.
			int FormalitaStart = DatiUsufrutto.indexOf("<Formalita>");
			int FormalitaEnd = DatiUsufrutto.indexOf("</Formalita>", FormalitaStart);
			boolean checkFStart = FormalitaStart >= String.valueOf("<Formalita>").length();
			boolean checkFStart1 = FormalitaEnd > FormalitaStart;
			String Formalita = checkFStart & checkFStart1 ? DatiUsufrutto.substring(FormalitaStart, FormalitaEnd).trim() : "";

			// Pattern used for most fields: start = indexOf(tag) + tag length, and the field
			// counts only if start > tag length and the closing tag comes after start. A missing
			// tag gives start = length - 1 and fails; e.g. for "<Data>" (6 chars), not found gives
			// 5 and the field is "".
			int DescrizioneStart = Formalita.indexOf("<Descrizione>") + String.valueOf("<Descrizione>").length();
			int DescrizioneEnd = Formalita.indexOf("</Descrizione>", DescrizioneStart);
			boolean checkDStart = DescrizioneStart > String.valueOf("<Descrizione>").length();
			boolean checkDStart1 = DescrizioneEnd > DescrizioneStart;
			// only a description near the start of the block belongs to the formality itself
			boolean checkDStart2 = DescrizioneStart < 30;
			String Descrizione = checkDStart & checkDStart1 & checkDStart2 ? Formalita.substring(DescrizioneStart, DescrizioneEnd).trim() : "";

			// The first <Data> in the Formalita block is taken as the formality date. It also
			// decides below whether the section headers are drawn.
			int DataStart = Formalita.indexOf("<Data>") + String.valueOf("<Data>").length();
			int DataEnd = Formalita.indexOf("</Data>", DataStart);
			boolean checkDStart3 = DataStart > String.valueOf("<Data>").length();
			boolean checkDStart4 = DataEnd > DataStart;
			String Data = checkDStart3 & checkDStart4 ? DateConverter.SistemaData(Formalita.substring(DataStart, DataEnd).trim()) : "";

			// The Rp block keeps its opening tag. Settore, Progressivo and Controllo are then read
			// only from inside it.
			int RegistroProgressivoStart = Formalita.indexOf("<Rp>");
			int RegistroProgressivoEnd = Formalita.indexOf("</Rp>", RegistroProgressivoStart);
			boolean checkRPStart = RegistroProgressivoStart >= String.valueOf("<Rp>").length();
			boolean checkRPStart1 = RegistroProgressivoEnd > RegistroProgressivoStart;
			String RegistroProgressivo = checkRPStart & checkRPStart1 ? Formalita.substring(RegistroProgressivoStart, RegistroProgressivoEnd).trim() : "";

			int SettoreStart = RegistroProgressivo.indexOf("<Settore>") + String.valueOf("<Settore>").length();
			int SettoreEnd = RegistroProgressivo.indexOf("</Settore>", SettoreStart);
			boolean checkSStart = SettoreStart > String.valueOf("<Settore>").length();
			boolean checkSStart1 = SettoreEnd > SettoreStart;
			String Settore = checkSStart & checkSStart1 ? RegistroProgressivo.substring(SettoreStart, SettoreEnd).trim() : "";

			int ProgressivoStart = RegistroProgressivo.indexOf("<Progressivo>") + String.valueOf("<Progressivo>").length();
			int ProgressivoEnd = RegistroProgressivo.indexOf("</Progressivo>", ProgressivoStart);
			boolean checkPStart = ProgressivoStart > String.valueOf("<Progressivo>").length();
			boolean checkPStart1 = ProgressivoEnd > ProgressivoStart;
			String Progressivo = checkPStart & checkPStart1 ? RegistroProgressivo.substring(ProgressivoStart, ProgressivoEnd).trim() : "";

			int ControlloStart = RegistroProgressivo.indexOf("<Controllo>") + String.valueOf("<Controllo>").length();
			int ControlloEnd = RegistroProgressivo.indexOf("</Controllo>", ControlloStart);
			boolean checkCStart = ControlloStart > String.valueOf("<Controllo>").length();
			boolean checkCStart1 = ControlloEnd > ControlloStart;
			String Controllo = checkCStart & checkCStart1 ? RegistroProgressivo.substring(ControlloStart, ControlloEnd).trim() : "";

			// The Atto block must start at index 16 or later in Formalita. Its Descrizione and
			// Data are read inside it, apart from the formality's own Descrizione and Data.
			int AttoStart = Formalita.indexOf("<Atto>");
			int AttoEnd = Formalita.indexOf("</Atto>", AttoStart);
			boolean checkAStart = AttoStart >= 16;
			boolean checkAStart1 = AttoEnd > AttoStart;
			String AttoDettagli = checkAStart & checkAStart1 ? Formalita.substring(AttoStart, AttoEnd).trim() : "";

			int AttoDescrizioneStart = AttoDettagli.indexOf("<Descrizione>") + String.valueOf("<Descrizione>").length();
			int AttoDescrizioneEnd = AttoDettagli.indexOf("</Descrizione>", AttoDescrizioneStart);
			boolean checkDDStart = AttoDescrizioneStart > String.valueOf("<Descrizione>").length();
			boolean checkDDStart1 = AttoDescrizioneEnd > AttoDescrizioneStart;
			String AttoDescrizione = checkDDStart & checkDDStart1 ? AttoDettagli.substring(AttoDescrizioneStart, AttoDescrizioneEnd).trim() : "";

			int AttoDataStart = AttoDettagli.indexOf("<Data>") + String.valueOf("<Data>").length();
			int AttoDataEnd = AttoDettagli.indexOf("</Data>", AttoDataStart);
			boolean checkDDStart2 = AttoDataStart > String.valueOf("<Data>").length();
			boolean checkDDStart3 = AttoDataEnd > AttoDataStart;
			String AttoData = checkDDStart2 & checkDDStart3 ? DateConverter.SistemaData(AttoDettagli.substring(AttoDataStart, AttoDataEnd).trim()) : "";

			// The following formality fields follow the general pattern inside Formalita; a
			// missing tag leaves the field as "" and hides its line.
			int CausaleRadiazioneStart = Formalita.indexOf("<CausaleRadiazione>") + String.valueOf("<CausaleRadiazione>").length();
			int CausaleRadiazioneEnd = Formalita.indexOf("</CausaleRadiazione>", CausaleRadiazioneStart);
			boolean checkCRStart = CausaleRadiazioneStart > String.valueOf("<CausaleRadiazione>").length();
			boolean checkCRStart1 = CausaleRadiazioneEnd > CausaleRadiazioneStart;
			String CausaleRadiazione = checkCRStart & checkCRStart1 ? Formalita.substring(CausaleRadiazioneStart, CausaleRadiazioneEnd).trim() : "";

			int CausaleRinnovoStart = Formalita.indexOf("<CausaleRinnovo>") + String.valueOf("<CausaleRinnovo>").length();
			int CausaleRinnovoEnd = Formalita.indexOf("</CausaleRinnovo>", CausaleRinnovoStart);
			boolean checkCNStart = CausaleRinnovoStart > String.valueOf("<CausaleRinnovo>").length();
			boolean checkCNStart1 = CausaleRinnovoEnd > CausaleRinnovoStart;
			String CausaleRinnovo = checkCNStart & checkCNStart1 ? Formalita.substring(CausaleRinnovoStart, CausaleRinnovoEnd).trim() : "";

			int DataPerditaPossessoStart = Formalita.indexOf("<DataPerditaPossesso>") + String.valueOf("<DataPerditaPossesso>").length();
			int DataPerditaPossessoEnd = Formalita.indexOf("</DataPerditaPossesso>", DataPerditaPossessoStart);
			boolean checkDDPStart = DataPerditaPossessoStart > String.valueOf("<DataPerditaPossesso>").length();
			boolean checkDDPStart1 = DataPerditaPossessoEnd > DataPerditaPossessoStart;
			String DataPerditaPossesso = checkDDPStart & checkDDPStart1 ? DateConverter.SistemaData(Formalita.substring(DataPerditaPossessoStart, DataPerditaPossessoEnd).trim()) : "";

			int CausalePerditaPossessoStart = Formalita.indexOf("<CausalePerditaPossesso>") + String.valueOf("<CausalePerditaPossesso>").length();
			int CausalePerditaPossessoEnd = Formalita.indexOf("</CausalePerditaPossesso>", CausalePerditaPossessoStart);
			boolean checkCPPStart = CausalePerditaPossessoStart > String.valueOf("<CausalePerditaPossesso>").length();
			boolean checkCPPStart1 = CausalePerditaPossessoEnd > CausalePerditaPossessoStart;
			String CausalePerditaPossesso = checkCPPStart & checkCPPStart1 ? Formalita.substring(CausalePerditaPossessoStart, CausalePerditaPossessoEnd).trim() : "";

			int DataRientroPossessoStart = Formalita.indexOf("<DataRientroPossesso>") + String.valueOf("<DataRientroPossesso>").length();
			int DataRientroPossessoEnd = Formalita.indexOf("</DataRientroPossesso>", DataRientroPossessoStart);
			boolean checkDDRPStart = DataRientroPossessoStart > String.valueOf("<DataRientroPossesso>").length();
			boolean checkDDRPStart1 = DataRientroPossessoEnd > DataRientroPossessoStart;
			String DataRientroPossesso = checkDDRPStart & checkDDRPStart1 ? DateConverter.SistemaData(Formalita.substring(DataRientroPossessoStart, DataRientroPossessoEnd).trim()) : "";

			int DenunciaLeasingStart = Formalita.indexOf("<DenunciaLeasing>") + String.valueOf("<DenunciaLeasing>").length();
			int DenunciaLeasingEnd = Formalita.indexOf("</DenunciaLeasing>", DenunciaLeasingStart);
			boolean checkDLStart = DenunciaLeasingStart > String.valueOf("<DenunciaLeasing>").length();
			boolean checkDLStart1 = DenunciaLeasingEnd > DenunciaLeasingStart;
			String DenunciaLeasing = checkDLStart & checkDLStart1 ? Formalita.substring(DenunciaLeasingStart, DenunciaLeasingEnd).trim() : "";

			int EstinzioneLeasingStart = Formalita.indexOf("<EstinzioneLeasing>") + String.valueOf("<EstinzioneLeasing>").length();
			int EstinzioneLeasingEnd = Formalita.indexOf("</EstinzioneLeasing>", EstinzioneLeasingStart);
			boolean checkELStart = EstinzioneLeasingStart > String.valueOf("<EstinzioneLeasing>").length();
			boolean checkELStart1 = EstinzioneLeasingEnd > EstinzioneLeasingStart;
			String EstinzioneLeasing = checkELStart & checkELStart1 ? Formalita.substring(EstinzioneLeasingStart, EstinzioneLeasingEnd).trim() : "";

			int DataDemolitoreStart = Formalita.indexOf("<DataConsegnaDemolitore>") + String.valueOf("<DataConsegnaDemolitore>").length();
			int DataDemolitoreEnd = Formalita.indexOf("</DataConsegnaDemolitore>", DataDemolitoreStart);
			boolean checkDDMStart = DataDemolitoreStart > String.valueOf("<DataConsegnaDemolitore>").length();
			boolean checkDDMStart1 = DataDemolitoreEnd > DataDemolitoreStart;
			String DataDemolitore = checkDDMStart & checkDDMStart1 ? DateConverter.SistemaData(Formalita.substring(DataDemolitoreStart, DataDemolitoreEnd).trim()) : "";

			// The expiry dates and the holder count are read from the whole usufruct block, not
			// from Formalita.
			int DataScadenzaUsufruttoStart = DatiUsufrutto.indexOf("<DataScadenzaUsufrutto>") + String.valueOf("<DataScadenzaUsufrutto>").length();
			int DataScadenzaUsufruttoEnd = DatiUsufrutto.indexOf("</DataScadenzaUsufrutto>", DataScadenzaUsufruttoStart);
			boolean checkDSUStart = DataScadenzaUsufruttoStart > String.valueOf("<DataScadenzaUsufrutto>").length();
			boolean checkDSUStart1 = DataScadenzaUsufruttoEnd > DataScadenzaUsufruttoStart;
			String DataScadenzaUsufrutto = checkDSUStart & checkDSUStart1 ? DateConverter.SistemaData(DatiUsufrutto.substring(DataScadenzaUsufruttoStart, DataScadenzaUsufruttoEnd).trim()) : "";

			int DataScadenzaAvitaStart = DatiUsufrutto.indexOf("<DataScadenzaAvita>") + String.valueOf("<DataScadenzaAvita>").length();
			int DataScadenzaAvitaEnd = DatiUsufrutto.indexOf("</DataScadenzaAvita>", DataScadenzaAvitaStart);
			boolean checkDSAStart = DataScadenzaAvitaStart > String.valueOf("<DataScadenzaAvita>").length();
			boolean checkDSAStart1 = DataScadenzaAvitaEnd > DataScadenzaAvitaStart;
			String DataScadenzaAvita = checkDSAStart & checkDSAStart1 ? DateConverter.SistemaData(DatiUsufrutto.substring(DataScadenzaAvitaStart, DataScadenzaAvitaEnd).trim()) : "";

			int NumeroUsufruttuariStart = DatiUsufrutto.indexOf("<NumeroUsufruttuari>") + String.valueOf("<NumeroUsufruttuari>").length();
			int NumeroUsufruttuariEnd = DatiUsufrutto.indexOf("</NumeroUsufruttuari>", NumeroUsufruttuariStart);
			boolean checkNUStart = NumeroUsufruttuariStart > String.valueOf("<NumeroUsufruttuari>").length();
			boolean checkNUStart1 = NumeroUsufruttuariEnd > NumeroUsufruttuariStart;
			String NumeroUsufruttuari = checkNUStart & checkNUStart1 ? DatiUsufrutto.substring(NumeroUsufruttuariStart, NumeroUsufruttuariEnd).trim() : "";
			// Each field is skipped when its extraction fell back to the "" literal. Both section
			// headers depend on the formality date, so a usufruct block without it shows no header
			// even if other fields are present.
			if (Data != "") {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI USUFRUTTO</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><br><font size 4 color=#808000>" 
						+ "DATI USUFRUTTO</font>";
			}
			if (Data != "") {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><font size 3 color=#24AA24>" 
						+ "FORMALITA'</font>";
			}

			// The lines are written in a fixed order. The view gets bold values through
			// Html.fromHtml, while the HTML string gets plain "label: value" pairs.
			if (Descrizione != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + Descrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + Descrizione;
			}

			if (Data != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + Data));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + Data;
			}
			// The register-progressive header and the Settore line both depend on Settore, so a
			// reply with only Progressivo shows that line with no header.
			if (Settore != "") {
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><font size 2 color=#32AFF8>" 
						+ "REGISTRO PROGRESSIVO:</font>";
			}

			if (Settore != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + Settore));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Settore: " + Settore;
			}
			if (Progressivo != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + Progressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Progressivo: " + Progressivo;
			}
			if (Controllo != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + Controllo));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Controllo: " + Controllo;
			}

			// The act header, the act date and the blank line after it all depend on AttoData,
			// while the act description is shown on its own.
			if (AttoData != "") {
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><font size 2 color=#32AFF8>" 
						+ "ATTO:</font>";
			}

			if (AttoDescrizione != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + AttoDescrizione;
			}

			if (AttoData != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + AttoData;
			}

			if (AttoData != "") {
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
			}
			// The remaining formality fields each show one line when present, with no sub-header
			// of their own.
			if (CausaleRadiazione != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Radiazione: " + CausaleRadiazione;
			}

			if (CausaleRinnovo != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Rinnovo: " + CausaleRinnovo;
			}

			if (DataPerditaPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Perdita Possesso: " + DataPerditaPossesso;
			}

			if (CausalePerditaPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Perdita Possesso: " + CausalePerditaPossesso;
			}

			if (DataRientroPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rientro Possesso: " + DataRientroPossesso;
			}

			if (DenunciaLeasing != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denuncia Leasing: " + DenunciaLeasing;
			}

			if (EstinzioneLeasing != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Estinzione Leasing: " + EstinzioneLeasing;
			}

			if (DataDemolitore != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Consegna Demolitore: " + DataDemolitore;
			}

			// The usufruct-level dates and count close the usufruct part, before the list of
			// holders.
			if (DataScadenzaUsufrutto != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Usufrutto: <b>" + DataScadenzaUsufrutto));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Usufrutto: " + DataScadenzaUsufrutto;
			}

			if (DataScadenzaAvita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Vita: <b>" + DataScadenzaAvita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Vita: " + DataScadenzaAvita;
			}

			if (NumeroUsufruttuari != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Numero Usufruttuari: <b>" + NumeroUsufruttuari));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Usufruttuari: " + NumeroUsufruttuari;
			}
			// Holders are counted with contaParole in the usufruct block. A block that failed
			// extraction is "", so the count is 0 and neither the header nor the loop runs.
			String usufruttuari = DatiUsufrutto;
			int TotalUsufruttuario = contaParole("<Usufruttuario>", usufruttuari);
			int SingoloUsufruttuario = 1;

			// Search start for the next holder. After each pass it moves to the start of the
			// holder just read, so indexOf finds the next one.
			int pontoInizioUsufruttuario = 0;

			if (TotalUsufruttuario > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>USUFRUTTUARIO"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><font size 4 color=#00C000>USUFRUTTUARIO</font>";

			}
			// Runs once for each counted holder.
			while (SingoloUsufruttuario <= TotalUsufruttuario) {

				// Holders are numbered only when there is more than one.
				if (TotalUsufruttuario > 1) {
					rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Usufruttuario: " + SingoloUsufruttuario));
					rispostaTotale1HTML = rispostaTotale1HTML 
							+ "<br><font size 3 color=#32AFF8>" 
							+ "Usufruttuario: " + SingoloUsufruttuario + "</font>";
				} //if

				// the block keeps the tail of its opening tag; only the inner tags are looked up in it
				int UsufruttuarioStart = usufruttuari.indexOf("<Usufruttuario>", pontoInizioUsufruttuario) + 5;
				// The +5 on the line above moves the start inside "<Usufruttuario>" (15
				// characters), so setting pontoInizioUsufruttuario to it makes the next indexOf
				// skip this holder. If the tag is not found, -1 + 5 = 4 fails the >= 5 test and
				// the holder text is "".
				int UsufruttuarioEnd = usufruttuari.indexOf("</Usufruttuario>", UsufruttuarioStart);
				boolean checkUStart = UsufruttuarioStart >= 5;
				boolean checkUStart1 = UsufruttuarioEnd > UsufruttuarioStart;
				String Usufruttuario = checkUStart & checkUStart1 ? usufruttuari.substring(UsufruttuarioStart, UsufruttuarioEnd).trim() : "";

				// Denominazione keeps its opening tag and must sit past index 1; the name, sex,
				// company type, tax code and VAT fields are all read inside it.
				int DenominazioneStart = Usufruttuario.indexOf("<Denominazione>");
				int DenominazioneEnd = Usufruttuario.indexOf("</Denominazione>", DenominazioneStart);
				boolean checkDNStart = DenominazioneStart > 1;
				boolean checkDNStart1 = DenominazioneEnd > DenominazioneStart;
				String Denominazione = checkDNStart & checkDNStart1 ? Usufruttuario.substring(DenominazioneStart, DenominazioneEnd).trim() : "";

				int CognomeStart = Denominazione.indexOf("<Cognome>") + String.valueOf("<Cognome>").length();
				int CognomeEnd = Denominazione.indexOf("</Cognome>", CognomeStart);
				boolean checkCGStart = CognomeStart > String.valueOf("<Cognome>").length();
				boolean checkCGStart1 = CognomeEnd > CognomeStart;
				String Cognome = checkCGStart & checkCGStart1 ? Denominazione.substring(CognomeStart, CognomeEnd).trim() : "";

				int NomeStart = Denominazione.indexOf("<Nome>") + String.valueOf("<Nome>").length();
				int NomeEnd = Denominazione.indexOf("</Nome>", NomeStart);
				boolean checkNStart = NomeStart > String.valueOf("<Nome>").length();
				boolean checkNStart1 = NomeEnd > NomeStart;
				String Nome = checkNStart & checkNStart1 ? Denominazione.substring(NomeStart, NomeEnd).trim() : "";

				int SessoStart = Denominazione.indexOf("<Sesso>") + String.valueOf("<Sesso>").length();
				int SessoEnd = Denominazione.indexOf("</Sesso>", SessoStart);
				boolean checkSXStart = SessoStart > String.valueOf("<Sesso>").length();
				boolean checkSXStart1 = SessoEnd > SessoStart;
				String Sesso = checkSXStart & checkSXStart1 ? Denominazione.substring(SessoStart, SessoEnd).trim() : "";

				int TipoSocietaStart = Denominazione.indexOf("<TipoSocieta>") + String.valueOf("<TipoSocieta>").length();
				int TipoSocietaEnd = Denominazione.indexOf("</TipoSocieta>", TipoSocietaStart);
				boolean checkTSStart = TipoSocietaStart > String.valueOf("<TipoSocieta>").length();
				boolean checkTSStart1 = TipoSocietaEnd > TipoSocietaStart;
				String TipoSocieta = checkTSStart & checkTSStart1 ? Denominazione.substring(TipoSocietaStart, TipoSocietaEnd).trim() : "";

				int CodiceFiscaleStart = Denominazione.indexOf("<CodiceFiscale>") + String.valueOf("<CodiceFiscale>").length();
				int CodiceFiscaleEnd = Denominazione.indexOf("</CodiceFiscale>", CodiceFiscaleStart);
				boolean checkCFStart = CodiceFiscaleStart > String.valueOf("<CodiceFiscale>").length();
				boolean checkCFStart1 = CodiceFiscaleEnd > CodiceFiscaleStart;
				String CodiceFiscale = checkCFStart & checkCFStart1 ? Denominazione.substring(CodiceFiscaleStart, CodiceFiscaleEnd).trim() : "";

				int PartitaIvaStart = Denominazione.indexOf("<PartitaIva>") + String.valueOf("<PartitaIva>").length();
				int PartitaIvaEnd = Denominazione.indexOf("</PartitaIva>", PartitaIvaStart);
				boolean checkPIStart = PartitaIvaStart > String.valueOf("<PartitaIva>").length();
				boolean checkPIStart1 = PartitaIvaEnd > PartitaIvaStart;
				String PartitaIva = checkPIStart & checkPIStart1 ? Denominazione.substring(PartitaIvaStart, PartitaIvaEnd).trim() : "";

				// The birth block keeps its tag and must start at or after index 9, the length of
				// "<Nascita>". The date, state, province, town and code fields are read inside it.
				int NascitaUStart = Usufruttuario.indexOf("<Nascita>");
				int NascitaUEnd = Usufruttuario.indexOf("</Nascita>", NascitaUStart);
				boolean checkNAUStart = NascitaUStart >= String.valueOf("<Nascita>").length();
				boolean checkNAUStart1 = NascitaUEnd > NascitaUStart;
				String NascitaU = checkNAUStart & checkNAUStart1 ? Usufruttuario.substring(NascitaUStart, NascitaUEnd).trim() : "";

				int DataNascitaUStart = NascitaU.indexOf("<Data>") + String.valueOf("<Data>").length();
				int DataNascitaUEnd = NascitaU.indexOf("</Data>", DataNascitaUStart);
				boolean checkDNUStart = DataNascitaUStart > String.valueOf("<Data>").length();
				boolean checkDNUStart1 = DataNascitaUEnd > DataNascitaUStart;
				String DataNascitaU = checkDNUStart & checkDNUStart1 ? DateConverter.SistemaData(NascitaU.substring(DataNascitaUStart, DataNascitaUEnd).trim()) : "";

				int StatoNascitaUStart = NascitaU.indexOf("<Stato>") + String.valueOf("<Stato>").length();
				int StatoNascitaUEnd = NascitaU.indexOf("</Stato>", StatoNascitaUStart);
				boolean checkSNUStart = StatoNascitaUStart > String.valueOf("<Stato>").length();
				boolean checkSNUStart1 = StatoNascitaUEnd > StatoNascitaUStart;
				String StatoNascitaU = checkSNUStart & checkSNUStart1 ? NascitaU.substring(StatoNascitaUStart, StatoNascitaUEnd).trim() : "";

				int ProvinciaNascitaUStart = NascitaU.indexOf("<Provincia>") + String.valueOf("<Provincia>").length();
				int ProvinciaNascitaUEnd = NascitaU.indexOf("</Provincia>", ProvinciaNascitaUStart);
				boolean checkPNUStart = ProvinciaNascitaUStart > String.valueOf("<Provincia>").length();
				boolean checkPNUStart1 = ProvinciaNascitaUEnd > ProvinciaNascitaUStart;
				String ProvinciaNascitaU = checkPNUStart & checkPNUStart1 ? NascitaU.substring(ProvinciaNascitaUStart, ProvinciaNascitaUEnd).trim() : "";

				int ComuneNascitaUStart = NascitaU.indexOf("<Comune>") + String.valueOf("<Comune>").length();
				int ComuneNascitaUEnd = NascitaU.indexOf("</Comune>", ComuneNascitaUStart);
				boolean checkCNUStart = ComuneNascitaUStart > String.valueOf("<Comune>").length();
				boolean checkCNUStart1 = ComuneNascitaUEnd > ComuneNascitaUStart;
				String ComuneNascitaU = checkCNUStart & checkCNUStart1 ? NascitaU.substring(ComuneNascitaUStart, ComuneNascitaUEnd).trim() : "";

				int LocalitaEsteraNascitaUStart = NascitaU.indexOf("<LocalitaEstera>") + String.valueOf("<LocalitaEstera>").length();
				int LocalitaEsteraNascitaUEnd = NascitaU.indexOf("</LocalitaEstera>", LocalitaEsteraNascitaUStart);
				boolean checkLENUStart = LocalitaEsteraNascitaUStart > String.valueOf("<LocalitaEstera>").length();
				boolean checkLENUStart1 = LocalitaEsteraNascitaUEnd > LocalitaEsteraNascitaUStart;
				String LocalitaEsteraNascitaU = checkLENUStart & checkLENUStart1 ? NascitaU.substring(LocalitaEsteraNascitaUStart, LocalitaEsteraNascitaUEnd).trim() : "";

				int ComuneNascitaFinanzeUStart = NascitaU.indexOf("<ComuneNascitaFinanze>") + String.valueOf("<ComuneNascitaFinanze>").length();
				int ComuneNascitaFinanzeUEnd = NascitaU.indexOf("</ComuneNascitaFinanze>", ComuneNascitaFinanzeUStart);
				boolean checkCNFUStart = ComuneNascitaFinanzeUStart > String.valueOf("<ComuneNascitaFinanze>").length();
				boolean checkCNFUStart1 = ComuneNascitaFinanzeUEnd > ComuneNascitaFinanzeUStart;
				String ComuneNascitaFinanzeU = checkCNFUStart & checkCNFUStart1 ? NascitaU.substring(ComuneNascitaFinanzeUStart, ComuneNascitaFinanzeUEnd).trim() : "";

				int ComuneNascitaIstatUStart = NascitaU.indexOf("<ComuneNascitaIstat>") + String.valueOf("<ComuneNascitaIstat>").length();
				int ComuneNascitaIstatUEnd = NascitaU.indexOf("</ComuneNascitaIstat>", ComuneNascitaIstatUStart);
				boolean checkCNIUStart = ComuneNascitaIstatUStart > String.valueOf("<ComuneNascitaIstat>").length();
				boolean checkCNIUStart1 = ComuneNascitaIstatUEnd > ComuneNascitaIstatUStart;
				String ComuneNascitaIstatU = checkCNIUStart & checkCNIUStart1 ? NascitaU.substring(ComuneNascitaIstatUStart, ComuneNascitaIstatUEnd).trim() : "";

				// The residence block must start at index 9 or later in the holder text. Address
				// parts are read only inside it, so the Stato, Provincia and Comune under Nascita
				// are not mixed in.
				int ResidenzaUStart = Usufruttuario.indexOf("<Residenza>");
				int ResidenzaUEnd = Usufruttuario.indexOf("</Residenza>", ResidenzaUStart);
				boolean checkRUStart = ResidenzaUStart >= 9;
				boolean checkRUStart1 = ResidenzaUEnd > ResidenzaUStart;
				String ResidenzaU = checkRUStart & checkRUStart1 ? Usufruttuario.substring(ResidenzaUStart, ResidenzaUEnd).trim() : "";

				int StatoResidenzaUStart = ResidenzaU.indexOf("<Stato>") + String.valueOf("<Stato>").length();
				int StatoResidenzaUEnd = ResidenzaU.indexOf("</Stato>", StatoResidenzaUStart);
				boolean checkSRUStart = StatoResidenzaUStart > String.valueOf("<Stato>").length();
				boolean checkSRUStart1 = StatoResidenzaUEnd > StatoResidenzaUStart;
				String StatoResidenzaU = checkSRUStart & checkSRUStart1 ? ResidenzaU.substring(StatoResidenzaUStart, StatoResidenzaUEnd).trim() : "";

				int ProvinciaResidenzaUStart = ResidenzaU.indexOf("<Provincia>") + String.valueOf("<Provincia>").length();
				int ProvinciaResidenzaUEnd = ResidenzaU.indexOf("</Provincia>", ProvinciaResidenzaUStart);
				boolean checkPRUStart = ProvinciaResidenzaUStart > String.valueOf("<Provincia>").length();
				boolean checkPRUStart1 = ProvinciaResidenzaUEnd > ProvinciaResidenzaUStart;
				String ProvinciaResidenzaU = checkPRUStart & checkPRUStart1 ? ResidenzaU.substring(ProvinciaResidenzaUStart, ProvinciaResidenzaUEnd).trim() : "";

				int ComuneResidenzaUStart = ResidenzaU.indexOf("<Comune>") + String.valueOf("<Comune>").length();
				int ComuneResidenzaUEnd = ResidenzaU.indexOf("</Comune>", ComuneResidenzaUStart);
				boolean checkCRUStart = ComuneResidenzaUStart > String.valueOf("<Comune>").length();
				boolean checkCRUStart1 = ComuneResidenzaUEnd > ComuneResidenzaUStart;
				String ComuneResidenzaU = checkCRUStart & checkCRUStart1 ? ResidenzaU.substring(ComuneResidenzaUStart, ComuneResidenzaUEnd).trim() : "";

				int FrazioneUStart = ResidenzaU.indexOf("<Frazione>") + String.valueOf("<Frazione>").length();
				int FrazioneUEnd = ResidenzaU.indexOf("</Frazione>", FrazioneUStart);
				boolean checkFUStart = FrazioneUStart > String.valueOf("<Frazione>").length();
				boolean checkFUStart1 = FrazioneUEnd > FrazioneUStart;
				String FrazioneU = checkFUStart & checkFUStart1 ? ResidenzaU.substring(FrazioneUStart, FrazioneUEnd).trim() : "";

				int DugUStart = ResidenzaU.indexOf("<Dug>") + String.valueOf("<Dug>").length();
				int DugUEnd = ResidenzaU.indexOf("</Dug>", DugUStart);
				boolean checkDUStart = DugUStart > String.valueOf("<Dug>").length();
				boolean checkDUStart1 = DugUEnd > DugUStart;
				String DugU = checkDUStart & checkDUStart1 ? ResidenzaU.substring(DugUStart, DugUEnd).trim() : "";

				int ToponimoUStart = ResidenzaU.indexOf("<Toponimo>") + String.valueOf("<Toponimo>").length();
				int ToponimoUEnd = ResidenzaU.indexOf("</Toponimo>", ToponimoUStart);
				boolean checkTUStart = ToponimoUStart > String.valueOf("<Toponimo>").length();
				boolean checkTUStart1 = ToponimoUEnd > ToponimoUStart;
				String ToponimoU = checkTUStart & checkTUStart1 ? ResidenzaU.substring(ToponimoUStart, ToponimoUEnd).trim() : "";

				int NumeroCivicoUStart = ResidenzaU.indexOf("<NumeroCivico>") + String.valueOf("<NumeroCivico>").length();
				int NumeroCivicoUEnd = ResidenzaU.indexOf("</NumeroCivico>", NumeroCivicoUStart);
				boolean checkNCUStart = NumeroCivicoUStart > String.valueOf("<NumeroCivico>").length();
				boolean checkNCUStart1 = NumeroCivicoUEnd > NumeroCivicoUStart;
				String NumeroCivicoU = checkNCUStart & checkNCUStart1 ? ResidenzaU.substring(NumeroCivicoUStart, NumeroCivicoUEnd).trim() : "";

				// The street type, name and number are joined with single spaces and trimmed. With
				// only a street name the padding disappears, e.g. " X " becomes "X". A missing
				// middle part leaves a double space, e.g. "VIA" + " " + "" + " " + "5" gives "VIA
				// 5".
				String TotaleIndirizzoU = DugU + " " + ToponimoU + " " + NumeroCivicoU;
				String IndirizzoU = TotaleIndirizzoU.trim();

				int CapUStart = ResidenzaU.indexOf("<Cap>") + String.valueOf("<Cap>").length();
				int CapUEnd = ResidenzaU.indexOf("</Cap>", CapUStart);
				boolean checkCUStart = CapUStart > String.valueOf("<Cap>").length();
				boolean checkCUStart1 = CapUEnd > CapUStart;
				String CapU = checkCUStart & checkCUStart1 ? ResidenzaU.substring(CapUStart, CapUEnd).trim() : "";

				int LocalitaEsteraResidenzaUStart = ResidenzaU.indexOf("<LocalitaEstera>") + String.valueOf("<LocalitaEstera>").length();
				int LocalitaEsteraResidenzaUEnd = ResidenzaU.indexOf("</LocalitaEstera>", LocalitaEsteraResidenzaUStart);
				boolean checkLERUStart = LocalitaEsteraResidenzaUStart > String.valueOf("<LocalitaEstera>").length();
				boolean checkLERUStart1 = LocalitaEsteraResidenzaUEnd > LocalitaEsteraResidenzaUStart;
				String LocalitaEsteraResidenzaU = checkLERUStart & checkLERUStart1 ? ResidenzaU.substring(LocalitaEsteraResidenzaUStart, LocalitaEsteraResidenzaUEnd).trim() : "";

				int IndirizzoUStart = ResidenzaU.indexOf("<IndirizzoEstero>") + String.valueOf("<IndirizzoEstero>").length();
				int IndirizzoUEnd = ResidenzaU.indexOf("</IndirizzoEstero>", IndirizzoUStart);
				boolean checkIUStart = IndirizzoUStart > String.valueOf("<IndirizzoEstero>").length();
				boolean checkIUStart1 = IndirizzoUEnd > IndirizzoUStart;
				String IndirizzoEsteroU = checkIUStart & checkIUStart1 ? ResidenzaU.substring(IndirizzoUStart, IndirizzoUEnd).trim() : "";

				int ComuneResidenzaFinanzeUStart = ResidenzaU.indexOf("<ComuneResidenzaFinanze>") + String.valueOf("<ComuneResidenzaFinanze>").length();
				int ComuneResidenzaFinanzeUEnd = ResidenzaU.indexOf("</ComuneResidenzaFinanze>", ComuneResidenzaFinanzeUStart);
				boolean checkCRFUStart = ComuneResidenzaFinanzeUStart > String.valueOf("<ComuneResidenzaFinanze>").length();
				boolean checkCRFUStart1 = ComuneResidenzaFinanzeUEnd > ComuneResidenzaFinanzeUStart;
				String ComuneResidenzaFinanzeU = checkCRFUStart & checkCRFUStart1 ? ResidenzaU.substring(ComuneResidenzaFinanzeUStart, ComuneResidenzaFinanzeUEnd).trim() : "";

				int ComuneResidenzaIstatUStart = ResidenzaU.indexOf("<ComuneResidenzaIstat>") + String.valueOf("<ComuneResidenzaIstat>").length();
				int ComuneResidenzaIstatUEnd = ResidenzaU.indexOf("</ComuneResidenzaIstat>", ComuneResidenzaIstatUStart);
				boolean checkCRIUStart = ComuneResidenzaIstatUStart > String.valueOf("<ComuneResidenzaIstat>").length();
				boolean checkCRIUStart1 = ComuneResidenzaIstatUEnd > ComuneResidenzaIstatUStart;
				String ComuneResidenzaIstatU = checkCRIUStart & checkCRIUStart1 ? ResidenzaU.substring(ComuneResidenzaIstatUStart, ComuneResidenzaIstatUEnd).trim() : "";
				//=================ANAGRAFICA========================================
				if (TipoSocieta.equals("")) {
					if (Cognome != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + Cognome;
					}
				} else {
					if (Cognome != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + Cognome;
					}
				}
				if (Nome != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + Nome;
				}
				if (Sesso != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sesso: " + Sesso;
				}
				if (TipoSocieta != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + TipoSocieta;
				}
				if (CodiceFiscale != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + CodiceFiscale;
				}
				if (PartitaIva != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita Iva: " + PartitaIva;
				}
				//=================DATI NASCITA========================================

				if (DataNascitaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascitaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + DataNascitaU;
				}
				if (StatoNascitaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascitaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Nascita: " + StatoNascitaU;
				}
				if (ComuneNascitaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascitaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + ComuneNascitaU;
				}
				if (ProvinciaNascitaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascitaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + ProvinciaNascitaU;
				}
				if (LocalitaEsteraNascitaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascitaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + LocalitaEsteraNascitaU;
				}
				if (ComuneNascitaFinanzeU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneNascitaFinanzeU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Finanze: " + ComuneNascitaFinanzeU;
				}
				if (ComuneNascitaIstatU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstatU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstatU;
				}

				//=================DATI RESIDENZA========================================
				if (StatoResidenzaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenzaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Residenza: " + StatoResidenzaU;
				}
				if (ComuneResidenzaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenzaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + ComuneResidenzaU;
				}
				if (FrazioneU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Frazione: " + FrazioneU;
				}

				if (ProvinciaResidenzaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenzaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + ProvinciaResidenzaU;
				}
				// The address test uses equals, because IndirizzoU is built by concatenation and
				// trim and is never the "" literal itself.
				if (!IndirizzoU.equals("")) {
					rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + IndirizzoU;
				}
				if (CapU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + CapU;
				}

				if (LocalitaEsteraResidenzaU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenzaU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Residenza: " + LocalitaEsteraResidenzaU;
				}
				if (IndirizzoEsteroU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Estero: " + IndirizzoEsteroU;
				}
				if (ComuneResidenzaFinanzeU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanzeU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanzeU;
				}
				if (ComuneResidenzaIstatU != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstatU));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstatU;
				}
				// Each holder ends with a blank line in both outputs.
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
				pontoInizioUsufruttuario = UsufruttuarioStart;
				SingoloUsufruttuario++;
			}
			//FINE USUFRUTTO
			//INIZIO IPOTECA ==================================================================================
			int StartIpoteche = xml.indexOf("<DatiIpoteca>");
			int EndIpoteche = xml.indexOf("</DatiIpoteca>", StartIpoteche);
			boolean stackIStart = StartIpoteche >= String.valueOf("<DatiIpoteca>").length();
			boolean stackIEnd = EndIpoteche > StartIpoteche;
			String Ipoteca = stackIStart & stackIEnd ? xml.substring(StartIpoteche, EndIpoteche).trim() : "";

			// The two totals come from the block itself. The section header depends on
			// QuantitaIpoteche alone.
			int QuantitaIpotecheStart = Ipoteca.indexOf("<QuantitaIpoteche>") + String.valueOf("<QuantitaIpoteche>").length();
			int QuantitaIpotecheEnd = Ipoteca.indexOf("</QuantitaIpoteche>", QuantitaIpotecheStart);
			boolean checkQIStart = QuantitaIpotecheStart > String.valueOf("<QuantitaIpoteche>").length();
			boolean checkQIStart1 = QuantitaIpotecheEnd > QuantitaIpotecheStart;
			String QuantitaIpoteche = checkQIStart & checkQIStart1 ? Ipoteca.substring(QuantitaIpotecheStart, QuantitaIpotecheEnd).trim() : "";

			int QuantitaIpotecheScaduteStart = Ipoteca.indexOf("<QuantitaIpotecheScadute>") + String.valueOf("<QuantitaIpotecheScadute>").length();
			int QuantitaIpotecheScaduteEnd = Ipoteca.indexOf("</QuantitaIpotecheScadute>", QuantitaIpotecheScaduteStart);
			boolean checkQPSStart = QuantitaIpotecheScaduteStart > String.valueOf("<QuantitaIpotecheScadute>").length();
			boolean checkQPSStart1 = QuantitaIpotecheScaduteEnd > QuantitaIpotecheScaduteStart;
			String QuantitaIpotecheScadute = checkQPSStart & checkQPSStart1 ? Ipoteca.substring(QuantitaIpotecheScaduteStart, QuantitaIpotecheScaduteEnd).trim() : "";

			if (QuantitaIpoteche != "") {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IPOTECA</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><br><font size 4 color=#808000>" 
						+ "DATI IPOTECA</font>";
			}

			if (QuantitaIpoteche != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Quantita Ipoteche: <b>" + QuantitaIpoteche));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantita Ipoteche: " + QuantitaIpoteche;
			}

			if (QuantitaIpotecheScadute != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Quantita Ipoteche Scadute: <b>" + QuantitaIpotecheScadute));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantita Ipoteche Scadute: " + QuantitaIpotecheScadute;
			}
			// Each "<Ipoteca>" occurrence in the block counts as one mortgage; the "<DatiIpoteca>"
			// opening tag does not contain that text, so it is not counted.
			int TotalIpoteca = contaParole("<Ipoteca>", Ipoteca);
			int SingoloTotalIpoteca = 1;
			int ipInizio = 0;

			if (TotalIpoteca > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>IPOTECA"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><font size 3 color=#00C000>" 
						+ "IPOTECA</font>";
			}
			while (SingoloTotalIpoteca <= TotalIpoteca) {
				// As with holders, +5 puts the start inside "<Ipoteca>" and ipInizio takes that
				// value at the end of the pass, so the next indexOf finds the next mortgage. Not
				// found gives 4 and fails the >= 5 test.
				int StartSingoloIpoteca = Ipoteca.indexOf("<Ipoteca>", ipInizio) + 5;
				int EndSingoloIpoteca = Ipoteca.indexOf("</Ipoteca>", StartSingoloIpoteca);
				boolean checkISStart = StartSingoloIpoteca >= 5;
				boolean checkISEnd = EndSingoloIpoteca > StartSingoloIpoteca;
				String SingoloIpoteca = checkISStart & checkISEnd ? Ipoteca.substring(StartSingoloIpoteca, EndSingoloIpoteca).trim() : "";

				int NumeroIpotecheStart = SingoloIpoteca.indexOf("<NumeroIpoteca>") + String.valueOf("<NumeroIpoteca>").length();
				int NumeroIpotecheEnd = SingoloIpoteca.indexOf("</NumeroIpoteca>", NumeroIpotecheStart);
				boolean checkNIStart = NumeroIpotecheStart > String.valueOf("<NumeroIpoteca>").length();
				boolean checkNIStart1 = NumeroIpotecheEnd > NumeroIpotecheStart;
				String NumeroIpoteche = checkNIStart & checkNIStart1 ? SingoloIpoteca.substring(NumeroIpotecheStart, NumeroIpotecheEnd).trim() : "";

				// The mortgage's Formalita keeps its tag and must sit past index 1. Description,
				// date, register, act and possession fields are read inside it; credit fields are
				// read from the whole mortgage text.
				int FormalitaIpotecaStart = SingoloIpoteca.indexOf("<Formalita>");
				int FormalitaIpotecaEnd = SingoloIpoteca.indexOf("</Formalita>", FormalitaIpotecaStart);
				boolean checkFIStart = FormalitaIpotecaStart > 1;
				boolean checkFIStart1 = FormalitaIpotecaEnd > FormalitaIpotecaStart;
				String FormalitaIpoteca = checkFIStart & checkFIStart1 ? SingoloIpoteca.substring(FormalitaIpotecaStart, FormalitaIpotecaEnd).trim() : "";

				int DescrizioneIpotecaStart = FormalitaIpoteca.indexOf("<Descrizione>") + String.valueOf("<Descrizione>").length();
				int DescrizioneIpotecaEnd = FormalitaIpoteca.indexOf("</Descrizione>", DescrizioneIpotecaStart);
				boolean checkDIStart = DescrizioneIpotecaStart > String.valueOf("<Descrizione>").length();
				boolean checkDIStart1 = DescrizioneIpotecaEnd > DescrizioneIpotecaStart;
				// Same near-start rule as for the usufruct formality: a Descrizione that begins at
				// index 30 or later in the block is ignored.
				boolean checkDIStart2 = DescrizioneIpotecaStart < 30;
				String DescrizioneIpoteca = checkDIStart & checkDIStart1 & checkDIStart2 ? FormalitaIpoteca.substring(DescrizioneIpotecaStart, DescrizioneIpotecaEnd).trim() : "";

				int DataIpotecaStart = FormalitaIpoteca.indexOf("<Data>") + String.valueOf("<Data>").length();
				int DataIpotecaEnd = FormalitaIpoteca.indexOf("</Data>", DataIpotecaStart);
				boolean checkDIStart3 = DataIpotecaStart > String.valueOf("<Data>").length();
				boolean checkDIStart4 = DataIpotecaEnd > DataIpotecaStart;
				String DataIpoteca = checkDIStart3 & checkDIStart4 ? DateConverter.SistemaData(FormalitaIpoteca.substring(DataIpotecaStart, DataIpotecaEnd).trim()) : "";

				int RegistroProgressivoIpotecaStart = FormalitaIpoteca.indexOf("<Rp>");
				int RegistroProgressivoIpotecaEnd = FormalitaIpoteca.indexOf("</Rp>", RegistroProgressivoIpotecaStart);
				boolean checkRIStart = RegistroProgressivoIpotecaStart >= String.valueOf("<Rp>").length();
				boolean checkRIStart1 = RegistroProgressivoIpotecaEnd > RegistroProgressivoIpotecaStart;
				String RegistroProgressivoIpoteca = checkRIStart & checkRIStart1 ? FormalitaIpoteca.substring(RegistroProgressivoIpotecaStart, RegistroProgressivoIpotecaEnd).trim() : "";

				int SettoreIpotecaStart = RegistroProgressivoIpoteca.indexOf("<Settore>") + String.valueOf("<Settore>").length();
				int SettoreIpotecaEnd = RegistroProgressivoIpoteca.indexOf("</Settore>", SettoreIpotecaStart);
				boolean checkSIStart = SettoreIpotecaStart > String.valueOf("<Settore>").length();
				boolean checkSIStart1 = SettoreIpotecaEnd > SettoreIpotecaStart;
				String SettoreIpoteca = checkSIStart & checkSIStart1 ? RegistroProgressivoIpoteca.substring(SettoreIpotecaStart, SettoreIpotecaEnd).trim() : "";

				int ProgressivoIpotecaStart = RegistroProgressivoIpoteca.indexOf("<Progressivo>") + String.valueOf("<Progressivo>").length();
				int ProgressivoIpotecaEnd = RegistroProgressivoIpoteca.indexOf("</Progressivo>", ProgressivoIpotecaStart);
				boolean checkPIStart = ProgressivoIpotecaStart > String.valueOf("<Progressivo>").length();
				boolean checkPIStart1 = ProgressivoIpotecaEnd > ProgressivoIpotecaStart;
				String ProgressivoIpoteca = checkPIStart & checkPIStart1 ? RegistroProgressivoIpoteca.substring(ProgressivoIpotecaStart, ProgressivoIpotecaEnd).trim() : "";

				int ControlloIpotecaStart = RegistroProgressivoIpoteca.indexOf("<Controllo>") + String.valueOf("<Controllo>").length();
				int ControlloIpotecaEnd = RegistroProgressivoIpoteca.indexOf("</Controllo>", ControlloIpotecaStart);
				boolean checkCIStart = ControlloIpotecaStart > String.valueOf("<Controllo>").length();
				boolean checkCIStart1 = ControlloIpotecaEnd > ControlloIpotecaStart;
				String ControlloIpoteca = checkCIStart & checkCIStart1 ? RegistroProgressivoIpoteca.substring(ControlloIpotecaStart, ControlloIpotecaEnd).trim() : "";

				int AttoIpotecaStart = FormalitaIpoteca.indexOf("<Atto>");
				int AttoIpotecaEnd = FormalitaIpoteca.indexOf("</Atto>", AttoIpotecaStart);
				// The act block must start at least 6 characters into the formality, the length of
				// "<Atto>".
				boolean checkRAStart = AttoIpotecaStart >= String.valueOf("<Atto>").length();
				boolean checkRAStart1 = AttoIpotecaEnd > AttoIpotecaStart;
				String AttoDettagliIpoteca = checkRAStart & checkRAStart1 ? FormalitaIpoteca.substring(AttoIpotecaStart, AttoIpotecaEnd).trim() : "";

				int AttoIpotecaDescrizioneStart = AttoDettagliIpoteca.indexOf("<Descrizione>") + String.valueOf("<Descrizione>").length();
				int AttoIpotecaDescrizioneEnd = AttoDettagliIpoteca.indexOf("</Descrizione>", AttoIpotecaDescrizioneStart);
				boolean checkDUStart6 = AttoIpotecaDescrizioneStart > String.valueOf("<Descrizione>").length();
				boolean checkDUStart7 = AttoIpotecaDescrizioneEnd > AttoIpotecaDescrizioneStart;
				String AttoIpotecaDescrizione = checkDUStart6 & checkDUStart7 ? AttoDettagliIpoteca.substring(AttoIpotecaDescrizioneStart, AttoIpotecaDescrizioneEnd).trim() : "";

				int AttoDataIpotecaStart = AttoDettagliIpoteca.indexOf("<Data>") + String.valueOf("<Data>").length();
				int AttoDataIpotecaEnd = AttoDettagliIpoteca.indexOf("</Data>", AttoDataIpotecaStart);
				boolean checkDUStart8 = AttoDataIpotecaStart > String.valueOf("<Data>").length();
				boolean checkDUStart9 = AttoDataIpotecaEnd > AttoDataIpotecaStart;
				String AttoDataIpoteca = checkDUStart8 & checkDUStart9 ? DateConverter.SistemaData(AttoDettagliIpoteca.substring(AttoDataIpotecaStart, AttoDataIpotecaEnd).trim()) : "";

				int CausaleRadiazioneIpotecaStart = FormalitaIpoteca.indexOf("<CausaleRadiazione>") + String.valueOf("<CausaleRadiazione>").length();
				int CausaleRadiazioneIpotecaEnd = FormalitaIpoteca.indexOf("</CausaleRadiazione>", CausaleRadiazioneIpotecaStart);
				boolean checkCRIStart = CausaleRadiazioneIpotecaStart > String.valueOf("<CausaleRadiazione>").length();
				boolean checkCRIStart1 = CausaleRadiazioneIpotecaEnd > CausaleRadiazioneIpotecaStart;
				String CausaleRadiazioneIpoteca = checkCRIStart & checkCRIStart1 ? FormalitaIpoteca.substring(CausaleRadiazioneIpotecaStart, CausaleRadiazioneIpotecaEnd).trim() : "";

				int CausaleRinnovoIpotecaStart = FormalitaIpoteca.indexOf("<CausaleRinnovo>") + String.valueOf("<CausaleRinnovo>").length();
				int CausaleRinnovoIpotecaEnd = FormalitaIpoteca.indexOf("</CausaleRinnovo>", CausaleRinnovoIpotecaStart);
				boolean checkCRIStart2 = CausaleRinnovoIpotecaStart > String.valueOf("<CausaleRinnovo>").length();
				boolean checkCRIStart3 = CausaleRinnovoIpotecaEnd > CausaleRinnovoIpotecaStart;
				String CausaleRinnovoIpoteca = checkCRIStart2 & checkCRIStart3 ? FormalitaIpoteca.substring(CausaleRinnovoIpotecaStart, CausaleRinnovoIpotecaEnd).trim() : "";

				int DataPerditaPossessoIpotecaStart = FormalitaIpoteca.indexOf("<DataPerditaPossesso>") + String.valueOf("<DataPerditaPossesso>").length();
				int DataPerditaPossessoIpotecaEnd = FormalitaIpoteca.indexOf("</DataPerditaPossesso>", DataPerditaPossessoIpotecaStart);
				boolean checkDPPIStart = DataPerditaPossessoIpotecaStart > String.valueOf("<DataPerditaPossesso>").length();
				boolean checkDPPIStart1 = DataPerditaPossessoIpotecaEnd > DataPerditaPossessoIpotecaStart;
				String DataPerditaPossessoIpoteca = checkDPPIStart & checkDPPIStart1 ? DateConverter.SistemaData(FormalitaIpoteca.substring(DataPerditaPossessoIpotecaStart, DataPerditaPossessoIpotecaEnd).trim()) : "";

				int CausalePerditaPossessoIpotecaStart = FormalitaIpoteca.indexOf("<CausalePerditaPossesso>") + String.valueOf("<CausalePerditaPossesso>").length();
				int CausalePerditaPossessoIpotecaEnd = FormalitaIpoteca.indexOf("</CausalePerditaPossesso>", CausalePerditaPossessoIpotecaStart);
				boolean checkCPPIStart = CausalePerditaPossessoIpotecaStart > String.valueOf("<CausalePerditaPossesso>").length();
				boolean checkCPPIStart1 = CausalePerditaPossessoIpotecaEnd > CausalePerditaPossessoIpotecaStart;
				String CausalePerditaPossessoIpoteca = checkCPPIStart & checkCPPIStart1 ? FormalitaIpoteca.substring(CausalePerditaPossessoIpotecaStart, CausalePerditaPossessoIpotecaEnd).trim() : "";

				int DataRientroPossessoIpotecaStart = FormalitaIpoteca.indexOf("<DataRientroPossesso>") + String.valueOf("<DataRientroPossesso>").length();
				int DataRientroPossessoIpotecaEnd = FormalitaIpoteca.indexOf("</DataRientroPossesso>", DataRientroPossessoIpotecaStart);
				boolean checkDRPIStart = DataRientroPossessoIpotecaStart > String.valueOf("<DataRientroPossesso>").length();
				boolean checkDRPIStart1 = DataRientroPossessoIpotecaEnd > DataRientroPossessoIpotecaStart;
				String DataRientroPossessoIpoteca = checkDRPIStart & checkDRPIStart1 ? DateConverter.SistemaData(FormalitaIpoteca.substring(DataRientroPossessoIpotecaStart, DataRientroPossessoIpotecaEnd).trim()) : "";

				int DenunciaLeasingIpotecaStart = FormalitaIpoteca.indexOf("<DenunciaLeasing>") + String.valueOf("<DenunciaLeasing>").length();
				int DenunciaLeasingIpotecaEnd = FormalitaIpoteca.indexOf("</DenunciaLeasing>", DenunciaLeasingIpotecaStart);
				boolean checkDLIStart = DenunciaLeasingIpotecaStart > String.valueOf("<DenunciaLeasing>").length();
				boolean checkDLIStart1 = DenunciaLeasingIpotecaEnd > DenunciaLeasingIpotecaStart;
				String DenunciaLeasingIpoteca = checkDLIStart & checkDLIStart1 ? FormalitaIpoteca.substring(DenunciaLeasingIpotecaStart, DenunciaLeasingIpotecaEnd).trim() : "";

				int EstinzioneLeasingIpotecaStart = FormalitaIpoteca.indexOf("<EstinzioneLeasing>") + String.valueOf("<EstinzioneLeasing>").length();
				int EstinzioneLeasingIpotecaEnd = FormalitaIpoteca.indexOf("</EstinzioneLeasing>", EstinzioneLeasingIpotecaStart);
				boolean checkELIStart = EstinzioneLeasingIpotecaStart > String.valueOf("<EstinzioneLeasing>").length();
				boolean checkELIStart1 = EstinzioneLeasingIpotecaEnd > EstinzioneLeasingIpotecaStart;
				String EstinzioneLeasingIpoteca = checkELIStart & checkELIStart1 ? FormalitaIpoteca.substring(EstinzioneLeasingIpotecaStart, EstinzioneLeasingIpotecaEnd).trim() : "";

				int DataDemolitoreIpotecaStart = FormalitaIpoteca.indexOf("<DataConsegnaDemolitore>") + String.valueOf("<DataConsegnaDemolitore>").length();
				int DataDemolitoreIpotecaEnd = FormalitaIpoteca.indexOf("</DataConsegnaDemolitore>", DataDemolitoreIpotecaStart);
				boolean checkDDIStart = DataDemolitoreIpotecaStart > String.valueOf("<DataConsegnaDemolitore>").length();
				boolean checkDDIStart1 = DataDemolitoreIpotecaEnd > DataDemolitoreIpotecaStart;
				String DataDemolitoreIpoteca = checkDDIStart & checkDDIStart1 ? DateConverter.SistemaData(FormalitaIpoteca.substring(DataDemolitoreIpotecaStart, DataDemolitoreIpotecaEnd).trim()) : "";

				// These credit fields come from SingoloIpoteca, not from the formality, so they
				// are found even when the Formalita block is missing.
				int CausaleCreditoIpotecaStart = SingoloIpoteca.indexOf("<CausaleCredito>") + String.valueOf("<CausaleCredito>").length();
				int CausaleCreditoIpotecaEnd = SingoloIpoteca.indexOf("</CausaleCredito>", CausaleCreditoIpotecaStart);
				boolean checkCCIStart = CausaleCreditoIpotecaStart > String.valueOf("<CausaleCredito>").length();
				boolean checkCCIStart1 = CausaleCreditoIpotecaEnd > CausaleCreditoIpotecaStart;
				String CausaleCreditoIpoteca = checkCCIStart & checkCCIStart1 ? SingoloIpoteca.substring(CausaleCreditoIpotecaStart, CausaleCreditoIpotecaEnd).trim() : "";

				int DataScadenzaCreditoIpotecaStart = SingoloIpoteca.indexOf("<DataScadenzaCredito>") + String.valueOf("<DataScadenzaCredito>").length();
				int DataScadenzaCreditoIpotecaEnd = SingoloIpoteca.indexOf("</DataScadenzaCredito>", DataScadenzaCreditoIpotecaStart);
				boolean checkDSCIStart = DataScadenzaCreditoIpotecaStart > String.valueOf("<DataScadenzaCredito>").length();
				boolean checkDSCIStart1 = DataScadenzaCreditoIpotecaEnd > DataScadenzaCreditoIpotecaStart;
				String DataScadenzaCreditoIpoteca = checkDSCIStart & checkDSCIStart1 ? DateConverter.SistemaData(SingoloIpoteca.substring(DataScadenzaCreditoIpotecaStart, DataScadenzaCreditoIpotecaEnd).trim()) : "";

				int TipoCreditoIpotecaStart = SingoloIpoteca.indexOf("<TipoCredito>") + String.valueOf("<TipoCredito>").length();
				int TipoCreditoIpotecaEnd = SingoloIpoteca.indexOf("</TipoCredito>", TipoCreditoIpotecaStart);
				boolean checkTCIStart = TipoCreditoIpotecaStart > String.valueOf("<TipoCredito>").length();
				boolean checkTCIStart1 = TipoCreditoIpotecaEnd > TipoCreditoIpotecaStart;
				String TipoCreditoIpoteca = checkTCIStart & checkTCIStart1 ? SingoloIpoteca.substring(TipoCreditoIpotecaStart, TipoCreditoIpotecaEnd).trim() : "";

				int StatoIpotecaCumulativoStart = SingoloIpoteca.indexOf("<StatoIpotecaCumulativo>") + String.valueOf("<StatoIpotecaCumulativo>").length();
				int StatoIpotecaCumulativoEnd = SingoloIpoteca.indexOf("</StatoIpotecaCumulativo>", StatoIpotecaCumulativoStart);
				boolean checkSICStart = StatoIpotecaCumulativoStart > String.valueOf("<StatoIpotecaCumulativo>").length();
				boolean checkSICStart1 = StatoIpotecaCumulativoEnd > StatoIpotecaCumulativoStart;
				String StatoIpotecaCumulativo = checkSICStart & checkSICStart1 ? SingoloIpoteca.substring(StatoIpotecaCumulativoStart, StatoIpotecaCumulativoEnd).trim() : "";

				int StatoPrivilegioCumulativoStart = SingoloIpoteca.indexOf("<StatoPrivilegioCumulativo>") + String.valueOf("<StatoPrivilegioCumulativo>").length();
				int StatoPrivilegioCumulativoEnd = SingoloIpoteca.indexOf("</StatoPrivilegioCumulativo>", StatoPrivilegioCumulativoStart);
				boolean checkSPCStart = StatoPrivilegioCumulativoStart > String.valueOf("<StatoPrivilegioCumulativo>").length();
				boolean checkSPCStart1 = StatoPrivilegioCumulativoEnd > StatoPrivilegioCumulativoStart;
				String StatoPrivilegioCumulativo = checkSPCStart & checkSPCStart1 ? SingoloIpoteca.substring(StatoPrivilegioCumulativoStart, StatoPrivilegioCumulativoEnd).trim() : "";

				int DataAttoRatificaStart = SingoloIpoteca.indexOf("<DataAttoRatifica>") + String.valueOf("<DataAttoRatifica>").length();
				int DataAttoRatificaEnd = SingoloIpoteca.indexOf("</DataAttoRatifica>", DataAttoRatificaStart);
				boolean checkDARStart = DataAttoRatificaStart > String.valueOf("<DataAttoRatifica>").length();
				boolean checkDARStart1 = DataAttoRatificaEnd > DataAttoRatificaStart;
				String DataAttoRatifica = checkDARStart & checkDARStart1 ? DateConverter.SistemaData(SingoloIpoteca.substring(DataAttoRatificaStart, DataAttoRatificaEnd).trim()) : "";

				int NumeroEffettiStart = SingoloIpoteca.indexOf("<NumeroEffetti>") + String.valueOf("<NumeroEffetti>").length();
				int NumeroEffettiEnd = SingoloIpoteca.indexOf("</NumeroEffetti>", NumeroEffettiStart);
				boolean checkNEStart = NumeroEffettiStart > String.valueOf("<NumeroEffetti>").length();
				boolean checkNEStart1 = NumeroEffettiEnd > NumeroEffettiStart;
				String NumeroEffetti = checkNEStart & checkNEStart1 ? SingoloIpoteca.substring(NumeroEffettiStart, NumeroEffettiEnd).trim() : "";

				int ImportoEffettiStart = SingoloIpoteca.indexOf("<ImportoEffetti>") + String.valueOf("<ImportoEffetti>").length();
				int ImportoEffettiEnd = SingoloIpoteca.indexOf("</ImportoEffetti>", ImportoEffettiStart);
				boolean checkIEStart = ImportoEffettiStart > String.valueOf("<ImportoEffetti>").length();
				boolean checkIEStart1 = ImportoEffettiEnd > ImportoEffettiStart;
				String ImportoEffetti = checkIEStart & checkIEStart1 ? SingoloIpoteca.substring(ImportoEffettiStart, ImportoEffettiEnd).trim() : "";

				int ImportoCapitaleStart = SingoloIpoteca.indexOf("<ImportoCapitale>") + String.valueOf("<ImportoCapitale>").length();
				int ImportoCapitaleEnd = SingoloIpoteca.indexOf("</ImportoCapitale>", ImportoCapitaleStart);
				boolean checkICStart = ImportoCapitaleStart > String.valueOf("<ImportoCapitale>").length();
				boolean checkICStart1 = ImportoCapitaleEnd > ImportoCapitaleStart;
				String ImportoCapitale = checkICStart & checkICStart1 ? SingoloIpoteca.substring(ImportoCapitaleStart, ImportoCapitaleEnd).trim() : "";

				int ImportoCreditoStart = SingoloIpoteca.indexOf("<ImportoCredito>") + String.valueOf("<ImportoCredito>").length();
				int ImportoCreditoEnd = SingoloIpoteca.indexOf("</ImportoCredito>", ImportoCreditoStart);
				boolean checkICStart2 = ImportoCreditoStart > String.valueOf("<ImportoCredito>").length();
				boolean checkICStart3 = ImportoCreditoEnd > ImportoCreditoStart;
				String ImportoCredito = checkICStart2 & checkICStart3 ? SingoloIpoteca.substring(ImportoCreditoStart, ImportoCreditoEnd).trim() : "";

				int NumeroCreditoriStart = SingoloIpoteca.indexOf("<NumeroCreditori>") + String.valueOf("<NumeroCreditori>").length();
				int NumeroCreditoriEnd = SingoloIpoteca.indexOf("</NumeroCreditori>", NumeroCreditoriStart);
				boolean checkNCStart = NumeroCreditoriStart > String.valueOf("<NumeroCreditori>").length();
				boolean checkNCStart1 = NumeroCreditoriEnd > NumeroCreditoriStart;
				String NumeroCreditori = checkNCStart & checkNCStart1 ? SingoloIpoteca.substring(NumeroCreditoriStart, NumeroCreditoriEnd).trim() : "";

				int QuantitaSoggettiTerziStart = SingoloIpoteca.indexOf("<QuantitaSoggettiTerzi>") + String.valueOf("<QuantitaSoggettiTerzi>").length();
				int QuantitaSoggettiTerziEnd = SingoloIpoteca.indexOf("</QuantitaSoggettiTerzi>", QuantitaSoggettiTerziStart);
				boolean checkQSTStart = QuantitaSoggettiTerziStart > String.valueOf("<QuantitaSoggettiTerzi>").length();
				boolean checkQSTStart1 = QuantitaSoggettiTerziEnd > QuantitaSoggettiTerziStart;
				String QuantitaSoggettiTerzi = checkQSTStart & checkQSTStart1 ? SingoloIpoteca.substring(QuantitaSoggettiTerziStart, QuantitaSoggettiTerziEnd).trim() : "";
				// The output order is mortgage number, formality header and data, register, act,
				// possession and leasing fields, then the credit figures. Each line appears only
				// when its value was extracted.
				if (NumeroIpoteche != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero Ipoteca: <b>" + NumeroIpoteche));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Ipoteca: " + NumeroIpoteche;
				}

				// The formality header depends on the mortgage's formality date, as in the
				// usufruct section.
				if (DataIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML 
							+ "<br><font size 3 color=#24AA24>" 
							+ "FORMALITA'</font>";
				}

				if (DescrizioneIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + DescrizioneIpoteca;
				}

				if (DataIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + DataIpoteca;
				}

				if (SettoreIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML 
							+ "<br><font size 2 color=#32AFF8>" 
							+ "REGISTRO PROGRESSIVO:</font>";
				}
				if (SettoreIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + SettoreIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Settore: " + SettoreIpoteca;
				}
				if (ProgressivoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + ProgressivoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Progressivo: " + ProgressivoIpoteca;
				}
				if (ControlloIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + ControlloIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Controllo: " + ControlloIpoteca;
				}

				if (AttoDataIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML 
							+ "<br><font size 2 color=#32AFF8>" 
							+ "ATTO:</font>";
				}
				if (AttoIpotecaDescrizione != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoIpotecaDescrizione));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + AttoIpotecaDescrizione;
				}

				if (AttoDataIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + AttoDataIpoteca;
				}
				if (AttoDataIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
				}
				if (CausaleRadiazioneIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Radiazione: " + CausaleRadiazioneIpoteca;
				}

				if (CausaleRinnovoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Rinnovo: " + CausaleRinnovoIpoteca;
				}

				if (DataPerditaPossessoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Perdita Possesso: " + DataPerditaPossessoIpoteca;
				}

				if (CausalePerditaPossessoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossessoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Perdita Possesso: " + CausalePerditaPossessoIpoteca;
				}

				if (DataRientroPossessoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rientro Possesso: " + DataRientroPossessoIpoteca;
				}

				if (DenunciaLeasingIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denuncia Leasing: " + DenunciaLeasingIpoteca;
				}

				if (EstinzioneLeasingIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Estinzione Leasing: " + EstinzioneLeasingIpoteca;
				}

				if (DataDemolitoreIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataDemolitoreIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Consegna Demolitore: " + DataDemolitoreIpoteca;
				}

				if (CausaleCreditoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Causale Credito: <b>" + CausaleCreditoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Credito: " + CausaleCreditoIpoteca;
				}

				if (DataScadenzaCreditoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Credito: <b>" + DataScadenzaCreditoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Credito: " + DataScadenzaCreditoIpoteca;
				}

				if (TipoCreditoIpoteca != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Tipo Credito: <b>" + TipoCreditoIpoteca));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Credito: " + TipoCreditoIpoteca;
				}

				if (StatoIpotecaCumulativo != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Stato Ipoteca Cumulativo: <b>" + StatoIpotecaCumulativo));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Ipoteca Cumulativo: " + StatoIpotecaCumulativo;
				}

				if (StatoPrivilegioCumulativo != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Stato Privilegio Cumulativo: <b>" + StatoPrivilegioCumulativo));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Privilegio Cumulativo: " + StatoPrivilegioCumulativo;
				}

				if (DataAttoRatifica != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Atto Ratifica: <b>" + DataAttoRatifica));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Atto Ratifica: " + DataAttoRatifica;
				}

				if (NumeroEffetti != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero Effetti: <b>" + NumeroEffetti));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Effetti: " + NumeroEffetti;
				}

				if (ImportoEffetti != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Importo Effetti: <b>" + ImportoEffetti));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Effetti: " + ImportoEffetti;
				}

				if (ImportoCapitale != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Importo Capitale: <b>" + ImportoCapitale));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Capitale: " + ImportoCapitale;
				}

				if (ImportoCredito != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Importo Credito: <b>" + ImportoCredito));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Credito: " + ImportoCredito;
				}

				if (NumeroCreditori != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero Creditori: <b>" + NumeroCreditori));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Creditori: " + NumeroCreditori;
				}

				if (QuantitaSoggettiTerzi != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Quantità Soggetti Terzi: <b>" + QuantitaSoggettiTerzi));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantità Soggetti Terzi: " + QuantitaSoggettiTerzi;
				}

				// A blank line separates the mortgage data from its creditor list.
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
				//======================INIZIO CREDITORI =============================
				//----------------------QUI GESTIAMO I CREDITORI------------------------------
				int TotalCreditori = contaParole("<Creditore>", SingoloIpoteca);
				int SingoloTotalCreditori = 1;
				int pcInizio = 0;

				if (TotalCreditori > 0) {
					rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>CREDITORI"));
					rispostaTotale1HTML = rispostaTotale1HTML 
							+ "<br><font size 3 color=#00C000>" 
							+ "CREDITORI</font>";
				}

				// Creditors are numbered only when there is more than one.
				while (SingoloTotalCreditori <= TotalCreditori) {
					if (TotalCreditori > 1) {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Creditore: " + SingoloTotalCreditori));
						rispostaTotale1HTML = rispostaTotale1HTML 
								+ "<br><font size 2 color=#32AFF8>" 
								+ "Creditore: " + SingoloTotalCreditori + "</font>";
					}
					// The same +5 stepping as for mortgages; pcInizio moves to this value after
					// each pass and starts at 0 for every mortgage.
					int CreditoreStart = SingoloIpoteca.indexOf("<Creditore>", pcInizio) + 5;
					int CreditoreEnd = SingoloIpoteca.indexOf("</Creditore>", CreditoreStart);
					boolean checkCStart4 = CreditoreStart >= 5;
					boolean checkCStart5 = CreditoreEnd > CreditoreStart;
					String Creditore = checkCStart4 & checkCStart5 ? SingoloIpoteca.substring(CreditoreStart, CreditoreEnd).trim() : "";

					// The creditor's Denominazione keeps its tag and must sit past index 1 in the
					// creditor text.
					int DenominazioneCreditoreStart = Creditore.indexOf("<Denominazione>");
					int DenominazioneCreditoreEnd = Creditore.indexOf("</Denominazione>", DenominazioneCreditoreStart);
					boolean checkDCStart = DenominazioneCreditoreStart > 1;
					boolean checkDCStart1 = DenominazioneCreditoreEnd > DenominazioneCreditoreStart;
					String DenominazioneCreditore = checkDCStart & checkDCStart1 ? Creditore.substring(DenominazioneCreditoreStart, DenominazioneCreditoreEnd).trim() : "";

					int CognomeCreditoreStart = DenominazioneCreditore.indexOf("<Cognome>") + String.valueOf("<Cognome>").length();
					int CognomeCreditoreEnd = DenominazioneCreditore.indexOf("</Cognome>", CognomeCreditoreStart);
					boolean checkCCStart = CognomeCreditoreStart > String.valueOf("<Cognome>").length();
					boolean checkCCStart1 = CognomeCreditoreEnd > CognomeCreditoreStart;
					String CognomeCreditore = checkCCStart & checkCCStart1 ? DenominazioneCreditore.substring(CognomeCreditoreStart, CognomeCreditoreEnd).trim() : "";

					int NomeCreditoreStart = DenominazioneCreditore.indexOf("<Nome>") + String.valueOf("<Nome>").length();
					int NomeCreditoreEnd = DenominazioneCreditore.indexOf("</Nome>", NomeCreditoreStart);
					boolean checkNCStart2 = NomeCreditoreStart > String.valueOf("<Nome>").length();
					boolean checkNCStart3 = NomeCreditoreEnd > NomeCreditoreStart;
					String NomeCreditore = checkNCStart2 & checkNCStart3 ? DenominazioneCreditore.substring(NomeCreditoreStart, NomeCreditoreEnd).trim() : "";

					int SessoCreditoreStart = DenominazioneCreditore.indexOf("<Sesso>") + String.valueOf("<Sesso>").length();
					int SessoCreditoreEnd = DenominazioneCreditore.indexOf("</Sesso>", SessoCreditoreStart);
					boolean checkSCStart = SessoCreditoreStart > String.valueOf("<Sesso>").length();
					boolean checkSCStart1 = SessoCreditoreEnd > SessoCreditoreStart;
					String SessoCreditore = checkSCStart & checkSCStart1 ? DenominazioneCreditore.substring(SessoCreditoreStart, SessoCreditoreEnd).trim() : "";

					int TipoSocietaCreditoreStart = DenominazioneCreditore.indexOf("<TipoSocieta>") + String.valueOf("<TipoSocieta>").length();
					int TipoSocietaCreditoreEnd = DenominazioneCreditore.indexOf("</TipoSocieta>", TipoSocietaCreditoreStart);
					boolean checkTSCStart = TipoSocietaCreditoreStart > String.valueOf("<TipoSocieta>").length();
					boolean checkTSCStart1 = TipoSocietaCreditoreEnd > TipoSocietaCreditoreStart;
					String TipoSocietaCreditore = checkTSCStart & checkTSCStart1 ? DenominazioneCreditore.substring(TipoSocietaCreditoreStart, TipoSocietaCreditoreEnd).trim() : "";

					int CodiceFiscaleCreditoreStart = DenominazioneCreditore.indexOf("<CodiceFiscale>") + String.valueOf("<CodiceFiscale>").length();
					int CodiceFiscaleCreditoreEnd = DenominazioneCreditore.indexOf("</CodiceFiscale>", CodiceFiscaleCreditoreStart);
					boolean checkCFCStart = CodiceFiscaleCreditoreStart > String.valueOf("<CodiceFiscale>").length();
					boolean checkCFCStart1 = CodiceFiscaleCreditoreEnd > CodiceFiscaleCreditoreStart;
					String CodiceFiscaleCreditore = checkCFCStart & checkCFCStart1 ? DenominazioneCreditore.substring(CodiceFiscaleCreditoreStart, CodiceFiscaleCreditoreEnd).trim() : "";

					int PartitaIvaCreditoreStart = DenominazioneCreditore.indexOf("<PartitaIva>") + String.valueOf("<PartitaIva>").length();
					int PartitaIvaCreditoreEnd = DenominazioneCreditore.indexOf("</PartitaIva>", PartitaIvaCreditoreStart);
					boolean checkPIUStart = PartitaIvaCreditoreStart > String.valueOf("<PartitaIva>").length();
					boolean checkPIUStart1 = PartitaIvaCreditoreEnd > PartitaIvaCreditoreStart;
					String PartitaIvaCreditore = checkPIUStart & checkPIUStart1 ? DenominazioneCreditore.substring(PartitaIvaCreditoreStart, PartitaIvaCreditoreEnd).trim() : "";

					// The creditor's birth block keeps its tag and must start at or after index 9.
					int NascitaCStart = Creditore.indexOf("<Nascita>");
					int NascitaCEnd = Creditore.indexOf("</Nascita>", NascitaCStart);
					boolean checkCNUStart = NascitaCStart >= String.valueOf("<Nascita>").length();
					boolean checkCNUStart1 = NascitaCEnd > NascitaCStart;
					String NascitaC = checkCNUStart & checkCNUStart1 ? Creditore.substring(NascitaCStart, NascitaCEnd).trim() : "";

					int DataNascitaCStart = NascitaC.indexOf("<Data>") + String.valueOf("<Data>").length();
					int DataNascitaCEnd = NascitaC.indexOf("</Data>", DataNascitaCStart);
					boolean checkDNCStart = DataNascitaCStart > String.valueOf("<Data>").length();
					boolean checkDNCStart1 = DataNascitaCEnd > DataNascitaCStart;
					String DataNascitaC = checkDNCStart & checkDNCStart1 ? DateConverter.SistemaData(NascitaC.substring(DataNascitaCStart, DataNascitaCEnd).trim()) : "";

					int StatoNascitaCStart = NascitaC.indexOf("<Stato>") + String.valueOf("<Stato>").length();
					int StatoNascitaCEnd = NascitaC.indexOf("</Stato>", StatoNascitaCStart);
					boolean checkSNCStart = StatoNascitaCStart > String.valueOf("<Stato>").length();
					boolean checkSNCStart1 = StatoNascitaCEnd > StatoNascitaCStart;
					String StatoNascitaC = checkSNCStart & checkSNCStart1 ? NascitaC.substring(StatoNascitaCStart, StatoNascitaCEnd).trim() : "";

					int ProvinciaNascitaCStart = NascitaC.indexOf("<Provincia>") + String.valueOf("<Provincia>").length();
					int ProvinciaNascitaCEnd = NascitaC.indexOf("</Provincia>", ProvinciaNascitaCStart);
					boolean checkPNCStart = ProvinciaNascitaCStart > String.valueOf("<Provincia>").length();
					boolean checkPNCStart1 = ProvinciaNascitaCEnd > ProvinciaNascitaCStart;
					String ProvinciaNascitaC = checkPNCStart & checkPNCStart1 ? NascitaC.substring(ProvinciaNascitaCStart, ProvinciaNascitaCEnd).trim() : "";

					int ComuneNascitaCStart = NascitaC.indexOf("<Comune>") + String.valueOf("<Comune>").length();
					int ComuneNascitaCEnd = NascitaC.indexOf("</Comune>", ComuneNascitaCStart);
					boolean checkCNCStart = ComuneNascitaCStart > String.valueOf("<Comune>").length();
					boolean checkCNCStart1 = ComuneNascitaCEnd > ComuneNascitaCStart;
					String ComuneNascitaC = checkCNCStart & checkCNCStart1 ? NascitaC.substring(ComuneNascitaCStart, ComuneNascitaCEnd).trim() : "";

					int LocalitaEsteraNascitaCStart = NascitaC.indexOf("<LocalitaEstera>") + String.valueOf("<LocalitaEstera>").length();
					int LocalitaEsteraNascitaCEnd = NascitaC.indexOf("</LocalitaEstera>", LocalitaEsteraNascitaCStart);
					boolean checkLENCStart = LocalitaEsteraNascitaCStart > String.valueOf("<LocalitaEstera>").length();
					boolean checkLENCStart1 = LocalitaEsteraNascitaCEnd > LocalitaEsteraNascitaCStart;
					String LocalitaEsteraNascitaC = checkLENCStart & checkLENCStart1 ? NascitaC.substring(LocalitaEsteraNascitaCStart, LocalitaEsteraNascitaCEnd).trim() : "";

					int ComuneNascitaFinanzeCStart = NascitaC.indexOf("<ComuneNascitaFinanze>") + String.valueOf("<ComuneNascitaFinanze>").length();
					int ComuneNascitaFinanzeCEnd = NascitaC.indexOf("</ComuneNascitaFinanze>", ComuneNascitaFinanzeCStart);
					boolean checkCNFCStart = ComuneNascitaFinanzeCStart > String.valueOf("<ComuneNascitaFinanze>").length();
					boolean checkCNFCStart1 = ComuneNascitaFinanzeCEnd > ComuneNascitaFinanzeCStart;
					String ComuneNascitaFinanzeC = checkCNFCStart & checkCNFCStart1 ? NascitaC.substring(ComuneNascitaFinanzeCStart, ComuneNascitaFinanzeCEnd).trim() : "";

					int ComuneNascitaIstatCStart = NascitaC.indexOf("<ComuneNascitaIstat>") + String.valueOf("<ComuneNascitaIstat>").length();
					int ComuneNascitaIstatCEnd = NascitaC.indexOf("</ComuneNascitaIstat>", ComuneNascitaIstatCStart);
					boolean checkCNICStart = ComuneNascitaIstatCStart > String.valueOf("<ComuneNascitaIstat>").length();
					boolean checkCNICStart1 = ComuneNascitaIstatCEnd > ComuneNascitaIstatCStart;
					String ComuneNascitaIstatC = checkCNICStart & checkCNICStart1 ? NascitaC.substring(ComuneNascitaIstatCStart, ComuneNascitaIstatCEnd).trim() : "";

					// The creditor's residence block must start at index 9 or later; its parts are
					// read only inside it, as for holders.
					int ResidenzaCStart = Creditore.indexOf("<Residenza>");
					int ResidenzaCEnd = Creditore.indexOf("</Residenza>", ResidenzaCStart);
					boolean checkRCStart = ResidenzaCStart >= 9;
					boolean checkRCStart1 = ResidenzaCEnd > ResidenzaCStart;
					String ResidenzaC = checkRCStart & checkRCStart1 ? Creditore.substring(ResidenzaCStart, ResidenzaCEnd).trim() : "";

					int StatoResidenzaCStart = ResidenzaC.indexOf("<Stato>") + String.valueOf("<Stato>").length();
					int StatoResidenzaCEnd = ResidenzaC.indexOf("</Stato>", StatoResidenzaCStart);
					boolean checkSRCStart = StatoResidenzaCStart > String.valueOf("<Stato>").length();
					boolean checkSRCStart1 = StatoResidenzaCEnd > StatoResidenzaCStart;
					String StatoResidenzaC = checkSRCStart & checkSRCStart1 ? ResidenzaC.substring(StatoResidenzaCStart, StatoResidenzaCEnd).trim() : "";

					int ProvinciaResidenzaCStart = ResidenzaC.indexOf("<Provincia>") + String.valueOf("<Provincia>").length();
					int ProvinciaResidenzaCEnd = ResidenzaC.indexOf("</Provincia>", ProvinciaResidenzaCStart);
					boolean checkPRCStart = ProvinciaResidenzaCStart > String.valueOf("<Provincia>").length();
					boolean checkPRCStart1 = ProvinciaResidenzaCEnd > ProvinciaResidenzaCStart;
					String ProvinciaResidenzaC = checkPRCStart & checkPRCStart1 ? ResidenzaC.substring(ProvinciaResidenzaCStart, ProvinciaResidenzaCEnd).trim() : "";

					int ComuneResidenzaCStart = ResidenzaC.indexOf("<Comune>") + String.valueOf("<Comune>").length();
					int ComuneResidenzaCEnd = ResidenzaC.indexOf("</Comune>", ComuneResidenzaCStart);
					boolean checkCRCStart = ComuneResidenzaCStart > String.valueOf("<Comune>").length();
					boolean checkCRCStart1 = ComuneResidenzaCEnd > ComuneResidenzaCStart;
					String ComuneResidenzaC = checkCRCStart & checkCRCStart1 ? ResidenzaC.substring(ComuneResidenzaCStart, ComuneResidenzaCEnd).trim() : "";

					int FrazioneCStart = ResidenzaC.indexOf("<Frazione>") + String.valueOf("<Frazione>").length();
					int FrazioneCEnd = ResidenzaC.indexOf("</Frazione>", FrazioneCStart);
					boolean checkFCStart = FrazioneCStart > String.valueOf("<Frazione>").length();
					boolean checkFCStart1 = FrazioneCEnd > FrazioneCStart;
					String FrazioneC = checkFCStart & checkFCStart1 ? ResidenzaC.substring(FrazioneCStart, FrazioneCEnd).trim() : "";

					int DugCStart = ResidenzaC.indexOf("<Dug>") + String.valueOf("<Dug>").length();
					int DugCEnd = ResidenzaC.indexOf("</Dug>", DugCStart);
					boolean checkDCStart2 = DugCStart > String.valueOf("<Dug>").length();
					boolean checkDCStart3 = DugCEnd > DugCStart;
					String DugC = checkDCStart2 & checkDCStart3 ? ResidenzaC.substring(DugCStart, DugCEnd).trim() : "";

					int ToponimoCStart = ResidenzaC.indexOf("<Toponimo>") + String.valueOf("<Toponimo>").length();
					int ToponimoCEnd = ResidenzaC.indexOf("</Toponimo>", ToponimoCStart);
					boolean checkTCStart = ToponimoCStart > String.valueOf("<Toponimo>").length();
					boolean checkTCStart1 = ToponimoCEnd > ToponimoCStart;
					String ToponimoC = checkTCStart & checkTCStart1 ? ResidenzaC.substring(ToponimoCStart, ToponimoCEnd).trim() : "";

					int CivicoCStart = ResidenzaC.indexOf("<NumeroCivico>") + String.valueOf("<NumeroCivico>").length();
					int CivicoCEnd = ResidenzaC.indexOf("</NumeroCivico>", CivicoCStart);
					boolean checkNCCStart = CivicoCStart > String.valueOf("<NumeroCivico>").length();
					boolean checkNCCStart1 = CivicoCEnd > CivicoCStart;
					String CivicoC = checkNCCStart & checkNCCStart1 ? ResidenzaC.substring(CivicoCStart, CivicoCEnd).trim() : "";

					// Same joining rule as the holder address: single spaces, then trim, so a
					// missing middle part leaves a double space.
					String TotaleIndirizzoC = DugC + " " + ToponimoC + " " + CivicoC;
					String IndirizzoC = TotaleIndirizzoC.trim();

					int CapCStart = ResidenzaC.indexOf("<Cap>") + String.valueOf("<Cap>").length();
					int CapCEnd = ResidenzaC.indexOf("</Cap>", CapCStart);
					boolean checkGC1Start = CapCStart > String.valueOf("<Cap>").length();
					boolean checkGC1Start1 = CapCEnd > CapCStart;
					String CapC = checkGC1Start & checkGC1Start1 ? ResidenzaC.substring(CapCStart, CapCEnd).trim() : "";

					int LocalitaEsteraResidenzaCStart = ResidenzaC.indexOf("<LocalitaEstera>") + String.valueOf("<LocalitaEstera>").length();
					int LocalitaEsteraResidenzaCEnd = ResidenzaC.indexOf("</LocalitaEstera>", LocalitaEsteraResidenzaCStart);
					boolean checkLERCStart = LocalitaEsteraResidenzaCStart > String.valueOf("<LocalitaEstera>").length();
					boolean checkLERCStart1 = LocalitaEsteraResidenzaCEnd > LocalitaEsteraResidenzaCStart;
					String LocalitaEsteraResidenzaC = checkLERCStart & checkLERCStart1 ? ResidenzaC.substring(LocalitaEsteraResidenzaCStart, LocalitaEsteraResidenzaCEnd).trim() : "";

					int IndirizzoCStart = ResidenzaC.indexOf("<IndirizzoEstero>") + String.valueOf("<IndirizzoEstero>").length();
					int IndirizzoCEnd = ResidenzaC.indexOf("</IndirizzoEstero>", IndirizzoCStart);
					boolean checkICCStart = IndirizzoCStart > String.valueOf("<IndirizzoEstero>").length();
					boolean checkICCStart1 = IndirizzoCEnd > IndirizzoCStart;
					String IndirizzoEsteroC = checkICCStart & checkICCStart1 ? ResidenzaC.substring(IndirizzoCStart, IndirizzoCEnd).trim() : "";

					int ComuneResidenzaFinanzeCStart = ResidenzaC.indexOf("<ComuneResidenzaFinanze>") + String.valueOf("<ComuneResidenzaFinanze>").length();
					int ComuneResidenzaFinanzeCEnd = ResidenzaC.indexOf("</ComuneResidenzaFinanze>", ComuneResidenzaFinanzeCStart);
					boolean checkCRFCStart = ComuneResidenzaFinanzeCStart > String.valueOf("<ComuneResidenzaFinanze>").length();
					boolean checkCRFCStart1 = ComuneResidenzaFinanzeCEnd > ComuneResidenzaFinanzeCStart;
					String ComuneResidenzaFinanzeC = checkCRFCStart & checkCRFCStart1 ? ResidenzaC.substring(ComuneResidenzaFinanzeCStart, ComuneResidenzaFinanzeCEnd).trim() : "";

					int ComuneResidenzaIstatCStart = ResidenzaC.indexOf("<ComuneResidenzaIstat>") + String.valueOf("<ComuneResidenzaIstat>").length();
					int ComuneResidenzaIstatCEnd = ResidenzaC.indexOf("</ComuneResidenzaIstat>", ComuneResidenzaIstatCStart);
					boolean checkCRICStart = ComuneResidenzaIstatCStart > String.valueOf("<ComuneResidenzaIstat>").length();
					boolean checkCRICStart1 = ComuneResidenzaIstatCEnd > ComuneResidenzaIstatCStart;
					String ComuneResidenzaIstatC = checkCRICStart & checkCRICStart1 ? ResidenzaC.substring(ComuneResidenzaIstatCStart, ComuneResidenzaIstatCEnd).trim() : "";

					// RuoloSoggetto is searched in the whole creditor text, outside Denominazione.
					int RuoloSoggettoStart = Creditore.indexOf("<RuoloSoggetto>") + String.valueOf("<RuoloSoggetto>").length();
					int RuoloSoggettoEnd = Creditore.indexOf("</RuoloSoggetto>", RuoloSoggettoStart);
					boolean checkRSStart = RuoloSoggettoStart > String.valueOf("<RuoloSoggetto>").length();
					boolean checkRSStart1 = RuoloSoggettoEnd > RuoloSoggettoStart;
					String RuoloSoggetto = checkRSStart & checkRSStart1 ? Creditore.substring(RuoloSoggettoStart, RuoloSoggettoEnd).trim() : "";
					//=================ANAGRAFICA CREDITORE ========================================					
					if (TipoSocietaCreditore.equals("")) {
						if (CognomeCreditore != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + CognomeCreditore));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + CognomeCreditore;
						}
					} else {
						if (CognomeCreditore != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + CognomeCreditore));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + CognomeCreditore;
						}
					}
					if (NomeCreditore != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + NomeCreditore));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + NomeCreditore;
					}
					if (SessoCreditore != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + SessoCreditore));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sesso: " + SessoCreditore;
					}
					if (TipoSocietaCreditore != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocietaCreditore));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + TipoSocietaCreditore;
					}
					if (CodiceFiscaleCreditore != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscaleCreditore));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + CodiceFiscaleCreditore;
					}
					if (PartitaIvaCreditore != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIvaCreditore));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita Iva: " + PartitaIvaCreditore;
					}
					//=================DATI NASCITA CREDITORE========================================
					if (DataNascitaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascitaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + DataNascitaC;
					}
					if (StatoNascitaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascitaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Nascita: " + StatoNascitaC;
					}
					if (ComuneNascitaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascitaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + ComuneNascitaC;
					}
					if (ProvinciaNascitaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascitaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + ProvinciaNascitaC;
					}
					if (LocalitaEsteraNascitaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascitaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + LocalitaEsteraNascitaC;
					}
					if (ComuneNascitaFinanzeC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneNascitaFinanzeC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Finanze: " + ComuneNascitaFinanzeC;
					}
					if (ComuneNascitaIstatC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstatC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstatC;
					}
					//=================DATI RESIDENZA CREDITORE ========================================
					if (StatoResidenzaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenzaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Residenza: " + StatoResidenzaC;
					}
					if (ComuneResidenzaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenzaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + ComuneResidenzaC;
					}
					if (FrazioneC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Frazione: " + FrazioneC;
					}

					if (ProvinciaResidenzaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenzaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + ProvinciaResidenzaC;
					}
					if (!IndirizzoC.equals("")) {
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + IndirizzoC;
					}
					if (CapC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + CapC;
					}

					if (LocalitaEsteraResidenzaC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenzaC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Residenza: " + LocalitaEsteraResidenzaC;
					}
					if (IndirizzoEsteroC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Estero: " + IndirizzoEsteroC;
					}
					if (ComuneResidenzaFinanzeC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanzeC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanzeC;
					}
					if (ComuneResidenzaIstatC != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstatC));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstatC;
					}
					//=================DATI AGGIUNTIVI RUOLO SOGGETTO========================================
					if (RuoloSoggetto != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ruolo Soggetto: " + RuoloSoggetto;
					}
					//Contrassegno di fine creditore
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					pcInizio = CreditoreStart;
					SingoloTotalCreditori++;
				}
				// Moves the mortgage search start past the mortgage just read. The creditor loop
				// above has already finished for it.
				ipInizio = StartSingoloIpoteca;
				SingoloTotalIpoteca++;
			} //----------------------FINE CREDITORI------------------------------		
			//INIZIO ANNOTAZIONI ==================================================================================
			int StartAnnota = xml.indexOf("<Annotazioni>");
			int EndAnnota = xml.indexOf("</Annotazioni>", StartAnnota);
			boolean checkASStart = StartAnnota >= String.valueOf("<Annotazioni>").length();
			boolean checkASEnd = EndAnnota > StartAnnota;
			String Annotazioni = checkASStart & checkASEnd ? xml.substring(StartAnnota, EndAnnota).trim() : "";

			// "<Annotazioni>" does not contain the text "<Annotazione>", so only the single
			// annotations are counted.
			int TotalAnnotazioni = contaParole("<Annotazione>", Annotazioni);
			int SingoloAnnotazioni = 1;
			int anInizio = 0;
			// The header appears only when at least one annotation was counted.
			if (TotalAnnotazioni > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ANNOTAZIONI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML 
						+ "<br><br><font size 4 color=#808000>" 
						+ "ANNOTAZIONI</font>";
			}
			while (SingoloAnnotazioni <= TotalAnnotazioni) {

				// Unlike the other loops, the start is offset by the full tag length, so the text
				// begins right after "<Annotazione>". A missing tag gives 12, which fails the >=
				// 13 test below.
				int StartAnnotazione = Annotazioni.indexOf("<Annotazione>", anInizio) + String.valueOf("<Annotazione>").length();
				int EndAnnotazione = Annotazioni.indexOf("</Annotazione>", StartAnnotazione);
				boolean checkANStart = StartAnnotazione >= String.valueOf("<Annotazione>").length();
				boolean checkANEnd = EndAnnotazione > StartAnnotazione;
				String Annotazione = checkANStart & checkANEnd ? Annotazioni.substring(StartAnnotazione, EndAnnotazione).trim() : "";

				// Each annotation is shown on one line prefixed with "~ ".
				if (Annotazione != "") {
					rispostaTotale1.append(Html.fromHtml("<br>~ " + Annotazione));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>~ " + Annotazione;
				}

				// The next search begins after this annotation's opening tag, so the same
				// annotation is not found twice.
				anInizio = StartAnnotazione;
				SingoloAnnotazioni++;
			} //while
			// A trailing blank line closes the section only when something was listed.
			if (TotalAnnotazioni > 0) {
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
			}
			//Fine Annotazione Attività
			glo.datiPRAswitch = rispostaTotale1HTML;
			// The progress dialog from SearchHandler is dismissed only after the whole report has
			// been appended; the try absorbs a dialog that is already closed.
			try {
				progressDialogCerca.dismiss();
			} catch (Exception e) {
			}

		}
	}


	// The record renderer its search calls: the one the ACI-PRA record screens share.
	public class ResultViewer extends PraReportRenderer {
	}

	/**
	 * Renders the stored reply DatiAciPra again with XmlReportRenderer, appending to the current
	 * view and HTML string.
	 */
	void sezioniFinali() {
		new XmlReportRenderer().open(DatiAciPra);
	}

	// Info dialog opened by MENU_2 (R.layout.info), as in the other ACI-PRA screens.
	public class InfoDialog {
		/**
		 * Builds and shows the info dialog. It sets the title, a description, the version name
		 * from the package manager and the logo, and the OK button dismisses it.
		 */
		public void open() {
			final android.app.Dialog dialog = new android.app.Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String versionName = "";
			try {
				// If the package lookup fails, versionName stays "" and the dialog shows an empty
				// version.
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			((ImageView) dialog.findViewById(R.id.image)).setImageResource(R.mipmap.logo);
			// OK only dismisses the dialog; nothing else changes on the screen.
			dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new OnClickListener() {
				public void onClick(View v) { dialog.dismiss(); }
			});
			dialog.show();
		}
	}
}

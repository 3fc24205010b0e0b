/*
 * Looks up a vehicle's registration-card record by plate and vehicle type, shows it on screen, and
 * lets the user save it as a PDF, share it or copy it. A search runs from SearchStarter.open,
 * which checks input and clears the screen, to VehicleQueryTask. The task builds a SOAP request on
 * a background thread, encrypts it with CredentialCipher and posts it to the server named in
 * EmissionStandardTable. onPostExecute decodes the reply and maps error markers to messages,
 * retrying transport failures up to five attempts. Otherwise it extracts fields by tag search and
 * appends each one both to the result view and to the parallel HTML string rispostaTotale1HTML,
 * which generatePDF and CondividiPDF use. Fine1 marks a finished reply, so ResultDisplay can close
 * the progress dialog.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.text.TextUtils;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One Activity holds all search, display and export state in instance fields, and the non-static
 * inner classes below read and write those fields directly. The class-level deprecation
 * suppression covers ProgressDialog, AsyncTask, DefaultHttpClient, Resources.getDrawable and
 * Vibrator.vibrate(long) as used here. The background method of the query task reads TXTtarga,
 * TXTtipoVeicolo and the credentials but touches no view; every view change happens in listeners
 * or in onPostExecute on the main thread.
 */
@SuppressWarnings( "deprecation" )
public class Web2_F_2 extends Activity {
	
	/**
	 * On-screen plate keyboard created in onCreate. onBackPressed, both focus listeners, the type
	 * spinner and SearchStarter.open show or hide it, so it has to be created before any of those
	 * run.
	 */
	CustomKeyboard mCustomKeyboard;
	/**
	 * Number of failed transport attempts in the current search. SearchStarter.open sets it to 0
	 * and onPostExecute adds one for each failure marker. The search gives up when the count
	 * reaches 5.
	 */
	int TentativiVisura;
	/**
	 * Tells generatePDF what to do after a successful write: true hands the file to CondividiPDF,
	 * false shows a toast with the save folder. Each button of the export dialog sets it just
	 * before calling generatePDF.
	 */
	Boolean flagCondividi = false;
	/**
	 * Most recent query task. SearchStarter.open cancels it before starting a new one, and a retry
	 * in onPostExecute replaces it with a fresh task.
	 */
	VehicleQueryTask ricercaTask;
	/*
	 * FIREBASE
	 */
	private DatabaseReference mDatabase;
	/**
	 * Passed to removeEventListener in onDestroy; any failure there is caught.
	 */
	private ValueEventListener mSearchedLocationReferenceListener;
	
	/**
	 * Progress dialog created anew by each SearchStarter.open that passes its input checks, and
	 * dismissed by ResultDisplay.open once Fine1 is true.
	 */
	ProgressDialog pDialog1;
	/**
	 * TXTtarga and TXTtipoVeicolo are the plate and type of the search last started. The
	 * background task reads them, and so do the PDF title, the PDF file name and the copy text.
	 * rispostaTotale1HTML is the HTML twin of everything appended to the result view. ErroreMCTC1
	 * is cleared at each search start.
	 */
	String TXTtarga,TXTtipoVeicolo,rispostaTotale1HTML,ErroreMCTC1;
	/**
	 * Targa is the plate input and is cleared as soon as a search starts. rispostaTotale1 is an
	 * EditText used for output: the parser appends to it, and SearchStarter.open empties it.
	 */
	EditText Targa,rispostaTotale1;
	/**
	 * Ricerca starts a search. ExportPdf and buttonCopia act on the last parsed result and are
	 * visible only while one is shown.
	 */
	Button Ricerca,ExportPdf,buttonCopia;
	/**
	 * Risposta collects error lines for the current search. TargaRiferimento shows the spaced
	 * plate being searched and copies it when tapped.
	 */
	TextView Risposta,TargaRiferimento;
	Spinner TipoVeicolo;
	// PARAMETRI E VARIABILI
	Boolean Avvio = false,FlagFilePDFcreato = false,Fine1;
	/**
	 * Hidden at start; made visible when a search starts or a stored result is shown.
	 */
	ImageView ImageView1;
	// OGGETTI APP LOCALI
	Toast toast;
	/**
	 * The Activity itself, kept for inner classes that need a Context.
	 */
	final Context context = this;	
	/**
	 * Used once, after a successful parse, to write datiMCTC_cdc_Switch. onCreate reads that same
	 * field statically through AppGlobals, so both names reach one static field, not a
	 * per-instance copy.
	 */
	AppGlobals glo = new AppGlobals();
	
	
       
      /**
       * Shares the PDF for TXTtarga through the system chooser. The path must match the one
       * generatePDF writes: for plate AB123CD both resolve to AB123CD_Visura_CdC.pdf inside the
       * folder from AppDirectory. If the file is missing, it shows a toast and clears
       * FlagFilePDFcreato, so the next share rewrites the file first.
       */
      private void CondividiPDF() {
	    // Same directory helper and name pattern as generatePDF; if the two drift apart, sharing
	    // looks in the wrong place.
	    File Target = new AppDirectory().Directory(context);
	    // The CdC label is part of the file name in both this method and generatePDF.
	    String Applicazione = "CdC";
	    File target = new File (Target + "/" + TXTtarga + "_Visura_" + Applicazione + ".pdf");
	    // A missing file here means no PDF for this plate exists in that folder, whatever
	    // FlagFilePDFcreato said.
	    if(target.exists())
		   {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
	    	{
				Intent intentshareFile = new Intent(Intent.ACTION_SEND);

		
				// The authority is the package name plus .provider. It has to equal the authority
				// declared for the provider, otherwise getUriForFile throws
				// IllegalArgumentException.
				Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(target.toString()));
				// The PDF MIME type limits the chooser to apps that accept that type.
				intentshareFile.setType("application/pdf");
				intentshareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
				// Gives the receiving app temporary read access to the content Uri; without it the
				// target cannot open the stream.
				intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				Intent chooser = Intent.createChooser(intentshareFile, "Condividi");
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The chooser is shown even when no app accepts the type, and then reports that
				// nothing can handle it.
				startActivity(chooser);
    	    }
	    else
	    	{
            // Below API 24 a plain file Uri is still accepted, so neither FileProvider nor the
            // grant flag is used on this path.
            Intent intentshareFile = new Intent(Intent.ACTION_SEND);    
            intentshareFile.setType("application/pdf");
            intentshareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(target.toString())));
            startActivity(Intent.createChooser(intentshareFile, "Condividi"));
			}
          } 	 
          else
        	  {
        	   Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
               FlagFilePDFcreato = false;
        	  }
	  }
    /**
     * Writes the current result as a PDF: the logo, three fixed headings, then
     * rispostaTotale1HTML, converted by iText's HTMLWorker. It needs TXTtarga, TXTtipoVeicolo and
     * rispostaTotale1HTML, which a finished search or the stored-result branch of onCreate
     * provides. After success it shares or shows a toast according to flagCondividi. Any exception
     * shows an error toast and asks for storage write permission.
     */
    private void generatePDF()
    { 
  	  // A new Document on each call, with iText's default A4 page; nothing is kept between
  	  // exports.
  	  Document document = new Document();       
      String Applicazione = "CdC";
      File Target = new AppDirectory().Directory(context);
      FileOutputStream outputStream = null;
        
	  try 
	  {
	   // FileOutputStream truncates, so a second export for the same plate overwrites the earlier
	   // file.
	   outputStream = new FileOutputStream(new File(Target, TXTtarga + "_Visura_" + Applicazione + ".pdf"));
	   // The writer is attached before document.open(); iText only streams content added after
	   // open to a writer already registered.
	   PdfWriter.getInstance(document, outputStream);
	   
	   document.open();             
	   // HTMLWorker is bound to the document, so each parse call below adds its elements straight
	   // into it, in call order.
	   HTMLWorker htmlWorker = new HTMLWorker(document);
	   
	   ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
       // The logo resource is decoded to a Bitmap and re-encoded as PNG so iText's Image can read
       // it from bytes. PNG is lossless, so the quality value 100 has no effect.
       BitmapFactory.decodeResource(this.getBaseContext().getResources(),R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
       Image myImg = Image.getInstance(stream.toByteArray());
	   // Centered and added before any text, so the logo sits at the top of the first page.
	   myImg.setAlignment(Image.ALIGN_CENTER);
	   document.add(myImg);

	   // Fixed heading snippets. Only the title snippet below depends on state, through TXTtarga
	   // and TXTtipoVeicolo.
	   String htmlcontent_logo = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
	   htmlWorker.parse(new StringReader(htmlcontent_logo));
	   
	   String htmlcontent_ball = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  CARTA  DI  CIRCOLAZIONE</font></DIV>";
	   htmlWorker.parse(new StringReader(htmlcontent_ball));
	   
	   String htmlcontent_titolo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Carta di Circolazione: targa " + TXTtarga + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>";
	   htmlWorker.parse(new StringReader(htmlcontent_titolo));
	   
	   // The body is the HTML string built during parsing, not the text of rispostaTotale1, so the
	   // PDF holds exactly what was recorded there.
	   htmlWorker.parse(new StringReader(rispostaTotale1HTML));
	   
	   // Closing the document writes the PDF trailer. The stream is closed after it, and the flag
	   // is set only after both closes.
	   document.close();             
	   outputStream.close();

	   // Set only after a complete write, so the share button reuses a file only if an earlier
	   // call got this far.
	   FlagFilePDFcreato = true;

	   // Reached only on success; an exception skips both sharing and the save toast.
	   if (flagCondividi)
		  {
		   CondividiPDF();
		  }
	   else
	      {
		   // The toast names the folder, not the file.
		   toast = Toast.makeText(getApplicationContext(), "File salvato in: "+ Target, Toast.LENGTH_SHORT);
           toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
           toast.show();
	      }
	  } catch (Exception e) 
	  {
		// Closes the stream if it was opened and ignores a failure of that close, so the file
		// handle is not kept.
		if (outputStream != null) { try { outputStream.close(); } catch (Exception ignored) {} }
		Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		
		// Requests WRITE_EXTERNAL_STORAGE with request code 100 after any failure, whatever its
		// cause.
		ActivityCompat.requestPermissions(Web2_F_2.this, 
    			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    			100);

	    if (ContextCompat.checkSelfPermission(Web2_F_2.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
	    {
	 
	    }
	  }
     } 
    /**
     * Reports whether a package called appName is installed: getPackageInfo throws
     * NameNotFoundException when it is not, and that becomes false. Passing this app's own package
     * name returns true. From Android 11, a package outside the app's declared package visibility
     * is also reported as not found.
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
     * Counts occurrences of substring in string by testing every start index, so matches may
     * overlap: contaParole of aa in aaa is 2, with starts 0 and 1. An empty substring matches at
     * every index and gives length plus 1. A substring longer than string gives 0, because the
     * loop never runs. Null arguments throw. The parser uses it to count repeated message and
     * administrative blocks.
     */
    public int contaParole(String substring,String string) 
    {
	    int tot = 0;
	    String parola= substring;
	    String frase= string;
	    int lenPar= parola.length();
	    int lenFra= frase.length();
	    
	    // The bound lenFra - lenPar keeps i + lenPar within the string, so subSequence never reads
	    // past the end.
	    for(int i=0;i<=lenFra-lenPar;i++)
	    {
		   // On a String, subSequence returns a String, so equals compares characters. It does not
		   // compare references.
		   if(frase.subSequence(i,i+lenPar).equals(parola))
		   {
              tot++;
		   }
	    }
	  return(tot);
    }
    /**
     * Before the text watcher has seen an edit (Avvio false), back closes the screen at once.
     * After that, back first hides the custom keyboard if it is showing, and only a press with the
     * keyboard hidden finishes.
     */
    @Override
    public void onBackPressed() {
    	if (!Avvio) 
    	{
            finish();
		}
    	else
    	{
    	  if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard(); 
    	  else finish();
    	}
    }
	
    /**
     * Binds views, sets up the plate field, type spinner and custom keyboard, then checks
     * AppGlobals.targaVeicoloSwitch. With a handed-over plate, the input controls are hidden and
     * either the stored result is shown or a search starts at once. Otherwise the user types a
     * plate and presses Ricerca. The text watcher and the click and focus listeners are attached
     * after this branch, so the handed-over setText and any search started there run before those
     * listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout web2_f supplies every view ID looked up below.
		setContentView(R.layout.web2_f);
		// Locked to portrait, so rotating the device does not recreate the Activity and wipe its
		// fields.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The flag applies to this window only, and only when the AttivoDisplay setting is on.
        if (AppGlobals.AttivoDisplay)
        {
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		// Root reference of the Firebase Realtime Database. onDestroy removes
		// mSearchedLocationReferenceListener from it.
		mDatabase = FirebaseDatabase.getInstance().getReference();

		// Views are looked up before any branch or listener below uses them.
		ImageView1 = findViewById(R.id.imageView1);
		
		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);
		
		TargaRiferimento = findViewById(R.id.TargaRiferimento);
	    Risposta = findViewById(R.id.risposta);
	    rispostaTotale1 = findViewById(R.id.rispostaTotale1);
	    
	    Targa = findViewById(R.id.targa);
	    TipoVeicolo = findViewById(R.id.tipoVeicolo);

	    // Export, copy and the image start hidden. SearchStarter.open hides export and copy again
	    // for each new search, and the parser shows them once data arrives.
	    ExportPdf.setVisibility(View.GONE);
	    buttonCopia.setVisibility(View.GONE);
	    ImageView1.setVisibility(View.GONE);
		
        // Targa starts focused and selects all on focus, so a new plate replaces the old one
        // instead of appending to it.
        Targa.requestFocus();
        Targa.setSelectAllOnFocus(true);
	    // Starts in the focused style because Targa holds focus now. The focus listener below
	    // swaps styles later.
	    Targa.setBackgroundResource(R.drawable.editgotfocus);
		Targa.setTextColor(Color.BLACK);
		Targa.setSingleLine(true);
		Targa.setLines(1);
		Targa.setHint("Targa Veicolo");		
		Targa.setHintTextColor(Color.LTGRAY);
		
	    // Output styling for the EditText that receives parsed results.
	    rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
	    rispostaTotale1.setTextColor(Color.BLACK);
				
        // The order here fixes the indices used by setSelection below: 0 AUTOVEICOLO, 1
        // MOTOVEICOLO, 2 CICLOMOTORE, 3 RIMORCHIO. SearchStarter and VehicleQueryTask compare
        // these exact strings to choose plate formatting, request body, endpoint and parsing
        // branch.
        String[] arraySpinner = new String[]
        {
           "AUTOVEICOLO",
           "MOTOVEICOLO",
           "CICLOMOTORE",
           "RIMORCHIO"
        };
    ArrayAdapter<String> adapter;
	// No drop-down resource is set, so ArrayAdapter uses simple_expandable_list_item_1 for both
	// the closed view and the drop-down rows.
	adapter = new ArrayAdapter<String>
	        (this, android.R.layout.simple_expandable_list_item_1, arraySpinner); 
	TipoVeicolo.setAdapter(adapter);   
	// Starts in the unfocused style; the spinner's focus listener swaps it.
	TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	// Lets the spinner take focus on touch, which is what triggers its focus listener to open the
	// drop-down.
	TipoVeicolo.setFocusableInTouchMode(true);
	
	// The keyboard is bound to the targa field and to the Ricerca button, and registration happens
	// before it is first shown on Targa.
	mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
	mCustomKeyboard.registerEditText(R.id.targa);
	mCustomKeyboard.registerRiceraButton(Ricerca);
	mCustomKeyboard.showCustomKeyboard(Targa);
	 
	// A non-empty targaVeicoloSwitch means the plate was handed in from elsewhere. Plate and type
	// are loaded into Targa and the spinner because SearchStarter.open reads them from there, not
	// from AppGlobals.
	if (!(AppGlobals.targaVeicoloSwitch.equals("")))
	  {
		Targa.setText(AppGlobals.targaVeicoloSwitch);
		// Only the four array strings change the selection. Any other tipoVeicoloSwitch leaves the
		// spinner at its default position 0, AUTOVEICOLO.
		if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) {TipoVeicolo.setSelection(0);}
		if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) {TipoVeicolo.setSelection(1);}
		if (AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE")) {TipoVeicolo.setSelection(2);}
		if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) {TipoVeicolo.setSelection(3);}

		// Plate, type and Ricerca are hidden in this mode, so this screen can show only the
		// handed-over plate.
		TipoVeicolo.setVisibility(View.GONE);
		Targa.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		

		// datiMCTC_cdc_Switch holds an rispostaTotale1HTML saved by an earlier parse. When it is
		// set, the result is shown again without a network call, and nothing here checks that it
		// belongs to this plate.
		if (!(AppGlobals.datiMCTC_cdc_Switch.equals("")))
		  {
			Risposta.setVisibility(View.GONE);
			rispostaTotale1.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the saved markup as styled text in the output field.
			rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTC_cdc_Switch));
	
			// Copying the saved HTML, plate and type into the fields gives generatePDF and the
			// copy button the same inputs a fresh search would leave.
			rispostaTotale1HTML = ""+AppGlobals.datiMCTC_cdc_Switch;
			ExportPdf.setVisibility(View.VISIBLE);
		    buttonCopia.setVisibility(View.VISIBLE);
			TXTtarga = AppGlobals.targaVeicoloSwitch;
			TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;
			ImageView1.setVisibility(View.VISIBLE);
			
			// Same spacing rule as SearchStarter.open. AUTOVEICOLO AB123CD (7 chars) shows AB 123
			// CD, AB1234 (6) shows AB 1234, and an 8-character plate splits 2 + 6. MOTOVEICOLO
			// always splits after the first two characters. Other types show the plate unchanged.
			if ( TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO") )
		    {
		         if ( TXTtipoVeicolo.equals("AUTOVEICOLO"))
		    	   {
			          if ( TXTtarga.length() < 7 )  TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,TXTtarga.length())));
			          if ( TXTtarga.length() == 7 ) TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,5)+" "+TXTtarga.substring(5,7)));
			          if ( TXTtarga.length() == 8 ) TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,8)));
	               }
		         if ( TXTtipoVeicolo.equals("MOTOVEICOLO"))
		    	   {
		             TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,TXTtarga.length())));
	               }       
		    }
		    else TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga));

		    // Clears the hidden input; the plate stays in TXTtarga.
		    Targa.setText("");
		  }
		else
		  {
		    // No stored result, so query now, using the plate and type just loaded into Targa and
		    // the spinner. At this point the text watcher is not yet attached.
		    new SearchStarter().open();
		  }
		// Runs after either path: the keyboard was shown on Targa above, and Targa is now hidden.
		mCustomKeyboard.hideCustomKeyboard();
	  }
	
	// Tapping the shown plate copies it with spaces removed, so AB 123 CD reaches the clipboard as
	// AB123CD.
	TargaRiferimento.setOnClickListener(new View.OnClickListener()
	{
		String CopyText;
    public void onClick(View clipborad)
    {
        // Works on the displayed text, so the spacing added by SearchStarter.open or onCreate is
        // undone here.
        CopyText = TargaRiferimento.getText().toString().replace(" ", "");
        ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Clip", CopyText);
        
        toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 180);
        toast.show();

        clipBoard.setPrimaryClip(clip);
    }
});
												
			 // Choosing a type sends focus back to the plate field. When focus actually moves,
			 // Targa's focus listener shows the custom keyboard for the next plate.
			 TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				Targa.requestFocus();
			}		    		
		public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
     	       
			    // Gaining focus swaps the background, opens the drop-down with performClick and
			    // hides the custom keyboard so it does not cover the list. Losing focus restores
			    // the unfocused background.
			    TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    	
					public void onFocusChange(View v, boolean hasFocus) 
				        {
				        if (!hasFocus) 
				        {
				           TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);         
				        } 
				        else 
				        {
				           TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
				           TipoVeicolo.performClick();
				           mCustomKeyboard.hideCustomKeyboard();
						   
				        }    
				        }
	        	});
		
				// Watches every change to Targa made after this point, whether typed or set by
				// code.
				Targa.addTextChangedListener(new TextWatcher() 
				{
				public void afterTextChanged(Editable s) {		

							// Vibrates for 12 ms on every change, including the clear in
							// SearchStarter.open and the uppercase rewrite below. Typing one
							// lowercase letter therefore gives two pulses, an uppercase letter
							// one.
							Vibrator z = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							z.vibrate(12);
							// Once true, back hides the custom keyboard before it closes the
							// screen.
							Avvio = true;
							
							String stringa = s.toString();
							// The cursor is read before setText, which moves it, and restored
							// afterwards so typing continues where it was.
							int cursorPos = Targa.getSelectionStart();

							// Uppercases by rewriting the text. setText calls afterTextChanged
							// again, and the nested call finds the text already uppercase, so the
							// recursion stops one level down. Typing b after A gives Ab, which is
							// rewritten to AB.
							if (!stringa.equals(stringa.toUpperCase())) 
							{
								String grande = stringa.toUpperCase();
								Targa.setText(grande);
							}
							
							Targa.setSelection(cursorPos);
						
					}
					public void beforeTextChanged(CharSequence s, int start, int count,int after) 
					{
						
					}
					public void onTextChanged(CharSequence s, int start, int before,int count)
					{
					}
				});
				
				// Gaining focus applies the active style and makes Ricerca non-focusable. It then
				// hides the system keyboard, shows the custom one and selects all text, so the
				// next key replaces the plate. Losing focus hides the custom keyboard and switches
				// the text to white for the inactive background.
				Targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				    public void onFocusChange(View v, boolean hasFocus) 
				           {
				        if (!hasFocus) 
				        {
				           Targa.setBackgroundResource(R.drawable.editlostfocus);
				           Targa.setTextColor(Color.WHITE);
				    	   mCustomKeyboard.hideCustomKeyboard();
				        } 
				        else 
				        {
				           Targa.setBackgroundResource(R.drawable.editgotfocus);
				           Targa.setTextColor(Color.BLACK);
				           Ricerca.setFocusable(false);
				           Ricerca.setFocusableInTouchMode(false);
				           InputMethodManager mgr = (InputMethodManager) Web2_F_2.this.getSystemService(INPUT_METHOD_SERVICE);
				           // Hidden by window token so the system keyboard never sits over the
				           // custom one.
				           mgr.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
				           mCustomKeyboard.showCustomKeyboard(Targa);
				           Targa.selectAll();    
				        }
				    }
				});
				
          		// Builds plain text for the clipboard: a fixed header line with TXTtarga and
          		// TXTtipoVeicolo, the visible result text when it is not empty, and a fixed
          		// footer. It copies the view's text, not rispostaTotale1HTML, so the markup is
          		// left out.
          		buttonCopia.setOnClickListener(new View.OnClickListener()
	            {
                public void onClick(View clipborad)
                {
                 	ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String testo = "VISURA CARTA DI CIRCOLAZIONE by App Targ@police\n\nTARGA "+TXTtarga+"  -  "+TXTtipoVeicolo+"\n\n";    
                    // When the result view is empty, only header and footer are copied.
                    ClipData clip = ClipData.newPlainText("Clip", (!rispostaTotale1.getText().toString().equals("") ? testo+rispostaTotale1.getText().toString() : testo)+"\n\n by App Targ@police");
                
                    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 220);
                    toast.show();

                    clipBoard.setPrimaryClip(clip);
                }
               });     
         		// Opens a dialog with Salva and Condividi. Salva always rewrites the file.
         		// Condividi writes it only when FlagFilePDFcreato is false, and otherwise shares
         		// the existing file.
         		ExportPdf.setOnClickListener(new View.OnClickListener()
	            {
                public void onClick(View ms)
                {
              	  
                // The two buttons come from the inflated condividi view, so they are looked up
                // there, not in the Activity layout.
                LayoutInflater layoutInflater = LayoutInflater.from(Web2_F_2.this);
                View promptView = layoutInflater.inflate(R.layout.condividi, null);
      
                Button SalvaPdf = promptView.findViewById(R.id.salvapdf);
                Button CondividiPdf = promptView.findViewById(R.id.condividipdf);

       	 	    AlertDialog.Builder builder = new AlertDialog.Builder(Web2_F_2.this);
       		    builder.setTitle("Salva il File o Condividilo");
       		    builder.setView(promptView);
       			builder.setCancelable(true);
       		   
       			// The dialog is created and shown before the button listeners are set; both
       			// listeners capture alert so they can dismiss it.
       			AlertDialog alert = builder.create();
       			alert.show();
       		
                SalvaPdf.setOnClickListener(new View.OnClickListener()
    		    {
    	        public void onClick(View svp)
    	        {
                alert.dismiss();
                // flagCondividi false makes generatePDF end with the folder toast instead of
                // sharing.
                flagCondividi = false;
        		generatePDF();
    	        }
    	        });	
    	        
                CondividiPdf.setOnClickListener(new View.OnClickListener()
    		    {
    	        public void onClick(View cvp)
    	        {
    	    		if (!FlagFilePDFcreato)
    	    		{
    	    			// flagCondividi true makes generatePDF call CondividiPDF once the file is
    	    			// written. The value then stays true until Salva sets it back.
    	    			flagCondividi = true;
    	    			generatePDF();
    				}	
    	    		else
    	    		{
    	    		    // A file was already written for this result by an earlier save or share,
    	    		    // so it is shared as is.
    	    		    CondividiPDF();
    	    		}                
    	        // Dismissed after the generate or share call returns, whereas Salva dismisses
    	        // before calling generatePDF.
    	        alert.dismiss();
    	        }
    	        });		
                }
 	            });
         		
				// Each press builds a new SearchStarter. It has no state of its own and works only
				// on the Activity fields.
				Ricerca.setOnClickListener(new View.OnClickListener()
	            {
               public void onClick(View xxr)
               {
            	new SearchStarter().open();
                }
            });
	}

	
	/**
	 * Inflates menu_normale; returning true makes the menu shown.
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_normale, menu );
		return true;
	}
	
	/**
	 * An exception from removing the Firebase listener is caught and dropped, so destruction
	 * finishes.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{// Firebase
			mDatabase.removeEventListener( mSearchedLocationReferenceListener );
		}
		catch( Exception ex )
		{}
	}
	
	/**
	 * MENU_1 opens the Impostazioni screen and MENU_2 shows AboutDialog. The method returns false
	 * for every item, handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();
		switch( id )
		{
			case R.id.MENU_1:
				startActivity( new Intent( getApplicationContext(), Impostazioni.class ) );
			break;
			case R.id.MENU_2:
				AboutDialog about = new AboutDialog();
				about.open();
			break;
		}
		return false;
	}
	
	// CLASSE CON LANCIATORE INTERNET
	private class SearchStarter
	{
		/**
		 * Starts a query for the typed plate. It first clears the previous output and the PDF
		 * flag, even when validation then fails, so a rejected search leaves an empty screen. It
		 * then checks the credentials and that a plate was typed, captures plate and type, shows
		 * the progress dialog, formats TargaRiferimento and starts VehicleQueryTask.
		 */
		public void open( )
		{
			// A new search makes any earlier PDF stale, so sharing has to write it again.
			FlagFilePDFcreato = false;
			// Each search gets its own attempt count.
			TentativiVisura = 0;
			ErroreMCTC1 = "";
			rispostaTotale1HTML = "";
			Risposta.setText( "" );
			// 8 is View.GONE; 0, used further down, is View.VISIBLE.
			Risposta.setVisibility( 8 );
			rispostaTotale1.setText( "" );
			TargaRiferimento.setText( "" );
			TargaRiferimento.setBackgroundColor( 0x00000000 );
			ExportPdf.setVisibility( 8 );
			buttonCopia.setVisibility( 8 );
			// NASCONDI IPAD E TASTIERINA
			InputMethodManager imm = (InputMethodManager) getSystemService( Activity.INPUT_METHOD_SERVICE );
			// Hides the system keyboard and the custom one before the progress dialog appears.
			imm.hideSoftInputFromWindow( Targa.getWindowToken(), 0 );
			mCustomKeyboard.hideCustomKeyboard();
			// VALIDA CREDENZIALI-------------------------------------------------------------------------------
			if( EmissionStandardTable.VisuraMatricola.equals( "" ) | EmissionStandardTable.VisuraPassword.equals( "" ) )
			{
				// VisuraMatricola and VisuraPassword both have to be non-empty; they become the
				// username and password in the request. If either is empty the method stops here,
				// before any dialog or task is created.
				toast = Toast.makeText( getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT );
				toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
				toast.show();
				return;
			}
			// CONTROLLA LUNGHEZZA STRINGA--------------------------------------------------------------------------------
			if( Targa.getText().length() < 1 )
			{
				// An empty field stops the search. A plate of only spaces passes this check and
				// becomes an empty TXTtarga after trim.
				toast = Toast.makeText( getApplicationContext(), "Inserire la targa", Toast.LENGTH_SHORT );
				toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
				toast.show();
				return;
			}
			// ESTRAI PARAMETRI
			TXTtarga = Targa.getText().toString().trim();
			// The spinner text is always one of the four array strings, which the task compares
			// against.
			TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
			// ANIMAZIONE------------------------------------------------------------------------------
			pDialog1 = new ProgressDialog( Web2_F_2.this, R.style.CustomDialog );
			pDialog1.setMessage( "Attendere..." );
			pDialog1.setIndeterminate( false );
			pDialog1.setCancelable( true );
			// Resources.getDrawable is deprecated; the class-level suppression covers it.
			pDialog1.setIndeterminateDrawable( getResources().getDrawable( R.drawable.my_progress_indeterminate ) );
			pDialog1.show();
			ImageView1.setVisibility( 0 );
			// FORMATTA STRINGA -----------------------------------------------------------------------------------------------
			if( ( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) | TXTtipoVeicolo.equals( "MOTOVEICOLO" ) ) & TXTtarga.length() >= 2 )
			{
				// Formatting needs at least two characters because of substring(0, 2). For
				// AUTOVEICOLO, under 7 chars splits 2 + rest, exactly 7 splits 2 + 3 + 2 (AB123CD
				// becomes AB 123 CD), and exactly 8 splits 2 + 6. With 9 or more no case matches
				// and TargaRiferimento stays empty from the reset above.
				if( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) )
				{
					if( TXTtarga.length() < 7 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, TXTtarga.length() ) ) );
					}
					if( TXTtarga.length() == 7 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, 5 ) + " " + TXTtarga.substring( 5, 7 ) ) );
					}
					if( TXTtarga.length() == 8 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, 8 ) ) );
					}
				}
				// MOTOVEICOLO always splits after the first two characters: AB12345 becomes AB
				// 12345.
				if( TXTtipoVeicolo.equals( "MOTOVEICOLO" ) )
				{
					TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, TXTtarga.length() ) ) );
				}
			}
			else
			{
				// CICLOMOTORE, RIMORCHIO and plates shorter than two characters are shown
				// unchanged in bold.
				TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga ) );
			}
			// THREAD INTERNET--------------------------------------------------------------------------
			Fine1 = false;
			// Cancelling with true interrupts the old task. A cancelled AsyncTask gets onCancelled
			// instead of onPostExecute, so a late reply cannot write into the new search.
			// THREAD_POOL_EXECUTOR runs the new task on the parallel pool, not the default serial
			// executor.
			if( ricercaTask != null ) ricercaTask.cancel( true );
			( ricercaTask = new VehicleQueryTask() ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, ( new String[]
			{} ) );
			// COMANDO CANCELLAZIONE-------------------------------------------------------------
			Targa.setText( "" );
		}
	}
	
	// THREAD INTERNET---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public class VehicleQueryTask extends AsyncTask<String, Void, String>
	{
		/**
		 * HTTP status of the last response; it stays -1 if the request never completed.
		 */
		int responseCode = -1;
		
		/**
		 * Builds the SOAP request for TXTtipoVeicolo, encrypts it with CredentialCipher, posts it
		 * to the server in EmissionStandardTable.IP_Server and returns the response body
		 * unchanged. Every exception during the HTTP exchange becomes a string starting with the
		 * GROSSO ERRORE marker in angle brackets. onPostExecute treats that string as a retryable
		 * failure.
		 */
		@Override
		protected String doInBackground( String... arg0 )
		{
			// INTERNET
			String address = "";
			// INFOMOT REQUEST
			String Envelope = "";
			// variable gets the type-specific request element plus the closing Body and Envelope
			// tags, and address gets that type's endpoint. Both stay empty if no type string
			// matches.
			String variable = "";
			// Plate and credentials are entity-escaped with TextUtils.htmlEncode, so characters
			// such as an ampersand or a less-than sign do not break the XML.
			final String targaXml = TextUtils.htmlEncode( TXTtarga );
			// XML HEADER
			Envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " + "<soapenv:Header> " + "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " + "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " + "<wsse:Username>" + TextUtils.htmlEncode( EmissionStandardTable.VisuraMatricola ) + "</wsse:Username> " + "<wsse:Password>" + TextUtils.htmlEncode( EmissionStandardTable.VisuraPassword ) + "</wsse:Password> " + "</wsse:UsernameToken> " + "</wsse:Security> " + "</soapenv:Header> " + "<soapenv:Body>";
			// XML REQUEST
			if( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) )
			{
				// Each request asks for the registration-card detail of one plate with the pdf
				// flag false. The four blocks differ only in the element name and the endpoint.
				variable = "<inf:dettaglioCartaCircolazioneAutoveicoloRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneAutoveicoloRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneAutoveicolo/dettaglioCartaCircolazioneAutoveicolo.wsdl";
			}
			if( TXTtipoVeicolo.equals( "MOTOVEICOLO" ) )
			{
				variable = "<inf:dettaglioCartaCircolazioneMotoveicoloRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneMotoveicoloRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneMotoveicolo/dettaglioCartaCircolazioneMotoveicolo.wsdl";
			}
			if( TXTtipoVeicolo.equals( "CICLOMOTORE" ) )
			{
				// The moped element and endpoint are spelled dettaglioCartaDiCircolazione, with
				// Di, unlike the other three types, and the match is exact.
				variable = "<inf:dettaglioCartaDiCircolazioneCiclomotoreRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaDiCircolazioneCiclomotoreRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaDiCircolazioneCiclomotore/dettaglioCartaDiCircolazioneCiclomotore.wsdl";
			}
			if( TXTtipoVeicolo.equals( "RIMORCHIO" ) )
			{
				variable = "<inf:dettaglioCartaCircolazioneRimorchioRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneRimorchioRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneRimorchio/dettaglioCartaCircolazioneRimorchio.wsdl";
			}
			// Stays empty if encryption throws. An empty body is then posted, and the server's
			// answer decides the outcome.
			String cryptData_URL = "";
			final CredentialCipher cipher = new CredentialCipher();
			try
			{
				// ENCRYPT TEXT---------------------------------
				final String Chiaro = "url=" + address + "&query=" + Envelope + variable;
				// Encrypted with the two keys from EmissionStandardTable and sent as the single
				// form field dati.
				cryptData_URL = "dati=" + cipher.encrypt( EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, Chiaro );
			}
			catch( final Exception ex )
			{
			}
			DefaultHttpClient httpclient = null;
			try
			{
				// The target URL is IP_Server with a fixed script path.
				String Web35_URL = "http://" + EmissionStandardTable.IP_Server + "/TargaPolice/index0.py";
				HttpPost httpPost = new HttpPost( Web35_URL );
				HttpParams httpParameters = new BasicHttpParams();
				// The socket read timeout and the connection timeout are both 30000 ms, so a
				// stalled server ends one attempt after about 30 s in either phase.
				int timeoutConnection = 30000;
				HttpConnectionParams.setSoTimeout( httpParameters, timeoutConnection );
				int timeoutSocket = 30000;
				HttpConnectionParams.setConnectionTimeout( httpParameters, timeoutSocket );
				httpclient = new DefaultHttpClient( httpParameters );
				// The UTF-8 bytes of the dati= string are the raw request body; no Content-Type
				// header is set here.
				byte[] inputBuffer = cryptData_URL.getBytes( StandardCharsets.UTF_8 );
				ByteArrayEntity be = new ByteArrayEntity( inputBuffer );
				httpPost.setEntity( be );
				HttpResponse response;
				// Blocking call. Timeouts and I/O errors go to the catch below and become the
				// failure marker.
				response = httpclient.execute( httpPost );
				responseCode = response.getStatusLine().getStatusCode();
				// The body is read with the charset the response declares, or ISO-8859-1 when it
				// declares none. onPostExecute URL-decodes it afterwards.
				final String DecryptedResponse = EntityUtils.toString( response.getEntity() );
				return DecryptedResponse;
			}
			catch( Exception e )
			{
				// The marker comes first and the exception text follows it; onPostExecute only
				// looks for the marker.
				return ">GROSSO ERRORE< " + e.toString();
			}
			finally
			{
				// Shutting down the connection manager releases the connection on every path,
				// including both returns above.
				if( httpclient != null ) httpclient.getConnectionManager().shutdown();
			}
		}
	
		/**
		 * Runs on the main thread with the raw body. It URL-decodes the body, then tests error
		 * markers in a fixed order: transport failure (retried), the SSL marker,
		 * descrizioneErrore, a SOAP faultcode, the unavailability sentence, then codiceErrore.
		 * Only when none match is the body parsed as data. Every final path sets Fine1 before
		 * calling ResultDisplay.open; the retry path leaves the dialog open.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			String url2 = "";
			
			try {

				// URLDecoder also turns each + into a space. Java guarantees UTF-8 support, so the
				// UnsupportedEncodingException fallback to the raw string is only a formality.
				url2 = URLDecoder.decode(result, "UTF-8");
				
			} catch (UnsupportedEncodingException e) {
                url2 = result;
			}
			
			Risposta.setBackgroundColor(00000000);
			Risposta.setVisibility(View.VISIBLE);
			
			// The transport marker is checked first, so a failed request is never parsed as data.
			if ( url2.indexOf(">GROSSO ERRORE<", 0) > -1 ) {
				// Failures 1 to 4 each start a fresh task and return with the dialog still up; the
				// fifth reaches the else branch and gives up. A search that keeps failing
				// therefore sends five requests in total.
				TentativiVisura++;
				// the query is repeated up to five times before giving up
				if ( TentativiVisura < 5 ) {
					
					(ricercaTask = new VehicleQueryTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// Returns without setting Fine1, so the progress dialog stays up across
					// retries.
					return;
				}
				else {
					// Error lines are appended, and Risposta was emptied by SearchStarter.open, so
					// it holds only this search's messages.
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					// Setting Fine1 before ResultDisplay.open is what lets that method dismiss the
					// dialog.
					Fine1 = true;
					new ResultDisplay().open();
					return;
				}
			} else if ( url2.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1 ) {
				// This marker gets code 999 and, unlike the transport marker, is not retried.
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				Fine1 = true;
				new ResultDisplay().open();
				return;
			}
			else {
                
				// pos1 and pos2 are computed before the presence test and used only when the tag
				// exists. The opening tag is 23 characters. A reply with descrizioneErrore text
				// Targa non trovata shows TARGA NON TROVATA, because the text is uppercased and
				// trimmed.
				int pos1 = url2.indexOf("<inf:descrizioneErrore>") + "<inf:descrizioneErrore>".length();
				int pos2 = url2.indexOf("</inf:descrizioneErrore>", pos1);
				
                if ( url2.indexOf("<inf:descrizioneErrore>") > -1 ) {
					Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + url2.substring(pos1, pos2).toUpperCase().trim() + "<br>"));
					Fine1 = true;
					new ResultDisplay().open();
					return;
                }
                else
                {
                	// SOAP fault. The body is uppercased, and the xml:lang forms for EN and IT are
                	// cut out so the faultstring text can be found right after the opening
                	// FAULTSTRING name.
                	if ( url2.indexOf("faultcode", 0) > -1 ) {
                		pos2 = 0;
                		String url3 = url2.toUpperCase().replaceAll("XML:LANG=\"EN\">", "").replaceAll("XML:LANG=\"IT\">", ""); 
                		
                        // An element faultstring with xml:lang en and text Bad becomes FAULTSTRING
                        // followed by a space and BAD once uppercased and stripped, so the text
                        // read is the space plus BAD. Without the attribute, the text starts with
                        // the closing bracket of the tag, which replaceFirst removes below.
                        pos1 = url3.indexOf("<FAULTSTRING", pos2) + "<FAULTSTRING".length();
                        pos2 = url3.indexOf("</FAULTSTRING", pos1);
                        
                        // The search string is 12 characters, so pos1 > 12 requires the tag at an
                        // index above 0. An absent tag gives pos1 = 11 and falls through to the
                        // generic server-error line.
                        if ( pos2 > pos1 & pos1 > "<FAULTSTRING".length() ) {
                        	// Matched in uppercase because url3 was uppercased; the authentication
                        	// case gets its own message about expired or wrong credentials.
                        	if ( url3.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1 ) {
   								Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                        	} else {
   								Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + url3.substring(pos1, pos2).replaceFirst("^>", "").trim() + "<br>"));
                        	}
                        } else {
							// A fault without a readable faultstring is reported with a fixed
							// server-error line.
							Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                        }
						Fine1 = true;
						new ResultDisplay().open();
						return;
						
                	}
                    else if ( url2.indexOf("non è momentaneamente disponibile", 0) > -1 ) {
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
						Fine1 = true;
						new ResultDisplay().open();
						return;
                		
                	}
					else {
						pos2 = 0;
						// The tag length sets both the start offset here and the threshold on the
						// test below, so the two must change together. With the tag absent,
						// indexOf gives -1 and pos1 becomes 17, which fails pos1 > 18.
						pos1 = url2.indexOf("<inf:codiceErrore>", pos2) + "<inf:codiceErrore>".length();
                       	pos2 = url2.indexOf("</inf:codiceErrore>", pos1);
                         
                       	if ( pos2 > pos1 & pos1 > "<inf:codiceErrore>".length() ) {
							// An error code alone is reported as a generic internal error; its
							// value is not shown.
							Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
							Fine1 = true;
							new ResultDisplay().open();
							return;
                       	}
					}
                	
				}
				
				// From here the reply is treated as data. Fine1 is set now, so the
				// ResultDisplay.open calls at the ends of both branches close the dialog.
				Fine1 = true;
				
				// Export and copy become visible before the fields are appended; they act on
				// whatever the view and rispostaTotale1HTML hold when pressed.
				ExportPdf.setVisibility(View.VISIBLE);
				buttonCopia.setVisibility(View.VISIBLE);
				
				// Locals for every field. Java needs each one definitely assigned before it is
				// read, and the if/else pairs below assign it in both arms.
				String DatiBaseVeicolo, Targa, Tipo, Omologazione, Telaio, Direttiva, Euro, DestinazioneUso, Costruttore, MarcaVeicolo, FamigliaAppartenenza, Variante, Versione;
				String IntegrazioneFabbrica, DataImmatr;
				
				String datiMessaggi, messaggio, Revisioni, DatiTecnici, RigheDescrittive, NoteOmologazione, NoteVeicolo;
				String DataRevisione, EsitoRevisione, CodiceAntiFalsificazioneTagliando, CodUffOperativo;
				String TipoEvento, DataRichiestaEvento, SiglaUfficioOperazione, CausaleEmissioneDocumento, DataEmissioneDocumento, NumeroCartaCircolazione, TargaPrecedente;
				
				String GPL, DatiCambioSerbatoio, DatiImpiantoMetano, DatiAutobus, DatiGancioTraino, DatiCarrelloAppendice, DatiFiltroAntiparticolato;
				String CodiceSerbatoioImpiantoGPL, MatricolareSerbatoioImpiantoGPL, CodiceUbicazioneImpiantoGPL, CodiceCostruttoreContenitoreImpiantoGPL, CodiceCostruttoreRiduttoreImpiantoGPL, CodiceCostruttoreEvaporatoreImpiantoGPL, CapacitaSerbatoioImpiantoGPLInLitri, FlagConformitaCEImpiantoGPL, DataInstallazioneImpiantoGPL, DataCollaudoImpiantoGPL, DataDisinstallazioneImpiantoGPL;
				String CapacitaNuovoSerbatoioInLitri;
				String DataInstallazioneImpiantoMetano, DataCollaudoImpiantoMetano, DataDisinstallazioneImpiantoMetano, DescrizioneUbicazioneImpiantoMetano, CodiceCostruttoreRiduttoreImpiantoMetano, CodiceCostruttoreMiscelatoreImpiantoMetano, NumeroBomboleImpiantoMetano, CapacitaPrimaBombolaImpiantoMetanoInLitri, CapacitaSecondaBombolaImpiantoMetanoInLitri, CapacitaTerzaBombolaImpiantoMetanoInLitri, CapacitaQuartaBombolaImpiantoMetanoInLitri, CapacitaQuintaBombolaImpiantoMetanoInLitri, CapacitaSestaBombolaImpiantoMetanoInLitri;

				String PresenzaFAP, ClasseEuroFAP;
				String NumeroPostiASedereAutobus, NumeroPostiInPiediAutobus, NumeroPostiServizioAutobus, IndicatoreBusUsoNoleggio;
				String DataInstallazioneGancioTraino, LarghezzaMassimaRimorchioInMetri, MassaComplessivaMassimaRimorchioInKG;
				String DescrizioneMarcaCarrelloAppendice, LarghezzaMassimaCarrelloAppendiceInMetri, LunghezzaMassimaCarrelloAppendiceInMetri, MassaComplessivaMassimaCarrelloAppendiceInKG, PneumaticiCarrelloAppendice, IndicatorePneumaticiCarrelloAppendice, CodiceFreniCarrelloAppendice, CodiceTelaioCarrelloAppendice;
				
				// Count of repeated blocks from contaParole, reused for messages and
				// administrative entries.
				int rif;
				
				// d.SistemaData is applied to each date field before it is displayed.
				DateConverter d = new DateConverter();

				// CICLOMOTORE replies use different element names (datiCiclomotoreBase,
				// datiTecniciCiclomotore, lowercase datiUltimaRevisione and
				// datiAmministrativiVeicolo) and are parsed in this branch, which returns at its
				// end. AUTOVEICOLO, MOTOVEICOLO and RIMORCHIO share the else branch.
				if ( TXTtipoVeicolo.equals("CICLOMOTORE") ) {
		
					// Section pattern: pos1 is the index of the opening tag itself, so the
					// extracted section still starts with that tag and ends before its closing
					// tag. The test pos1 >= 25, the tag's length, rejects a missing tag (-1) and a
					// tag within the first 25 characters.
					pos1 = url2.indexOf("<inf:datiCiclomotoreBase>");
					pos2 = url2.indexOf("</inf:datiCiclomotoreBase>", pos1);
						
					if ( pos1 >= "<inf:datiCiclomotoreBase>".length() & pos2 > pos1 ) {
						DatiBaseVeicolo = url2.substring(pos1, pos2).trim();
					} else {DatiBaseVeicolo = "";}
	 
					// Everything in the base-data block, including the DATI VEICOLO heading, is
					// skipped when the section was not found.
					if ( DatiBaseVeicolo != "" ) {
	                	// Field pattern: pos1 is moved past the opening tag, and pos1 > tag length
	                	// means the tag sits at an index above 0. The section kept its own opening
	                	// tag at index 0, so any inner tag is past index 0. This tag is 18
	                	// characters: absent, it gives pos1 = 17 and Targa becomes empty. An empty
	                	// element gives pos2 equal to pos1, which also yields empty.
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:TargaVeicolo>") +"<inf:TargaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:TargaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:TargaVeicolo>".length()) {
	                    	Targa = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Targa = "";}

	                	// The closing tag is searched from pos1, so the match is the one after
	                	// this element's opening tag, not an earlier occurrence.
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:TipoVeicolo>") +"<inf:TipoVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:TipoVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:TipoVeicolo>".length()) {
	                    	Tipo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Tipo = "";}

	                	// A self-closing element, or an opening tag carrying attributes, does not
	                	// match this exact string and is treated as absent.
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:CodiceOmologazione>") +"<inf:CodiceOmologazione>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:CodiceOmologazione>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:CodiceOmologazione>".length()) {
	                    	Omologazione = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Omologazione = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:NumeroTelaio>") +"<inf:NumeroTelaio>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:NumeroTelaio>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:NumeroTelaio>".length()) {
	                    	Telaio = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Telaio = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DirettivaCEE>") +"<inf:DirettivaCEE>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DirettivaCEE>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:DirettivaCEE>".length()) {
	                    	Direttiva = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Direttiva = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:ClasseEURO>") +"<inf:ClasseEURO>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:ClasseEURO>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:ClasseEURO>".length()) {
	                    	Euro = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Euro = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:UsoVeicolo>") +"<inf:UsoVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:UsoVeicolo>", pos1);

	                	// Only the moped branch reads UsoVeicolo, so it is declared here rather
	                	// than with the shared locals.
	                	String UsoVeicolo;
	                	if ( pos2 > pos1  &  pos1 > "<inf:UsoVeicolo>".length()) {
	                		UsoVeicolo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {UsoVeicolo = "";}
	                	
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DestinazioneUsoVeicolo>") +"<inf:DestinazioneUsoVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DestinazioneUsoVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:DestinazioneUsoVeicolo>".length()) {
	                    	DestinazioneUso = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {DestinazioneUso = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:Costruttore>") +"<inf:Costruttore>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:Costruttore>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:Costruttore>".length()) {
	                    	Costruttore = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Costruttore = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:MarcaVeicolo>") +"<inf:MarcaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:MarcaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:MarcaVeicolo>".length()) {
	                    	MarcaVeicolo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {MarcaVeicolo = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:FamigliaAppartenenzaVeicolo>") +"<inf:FamigliaAppartenenzaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:FamigliaAppartenenzaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:FamigliaAppartenenzaVeicolo>".length()) {
	                    	FamigliaAppartenenza = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {FamigliaAppartenenza = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:VarianteVeicolo>") +"<inf:VarianteVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:VarianteVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:VarianteVeicolo>".length()) {
	                    	Variante = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Variante = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:VersioneVeicolo>") +"<inf:VersioneVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:VersioneVeicolo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:VersioneVeicolo>".length() ) {
	                    	Versione = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Versione = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:IntegrazioneFabbricaETipo>") +"<inf:IntegrazioneFabbricaETipo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:IntegrazioneFabbricaETipo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:IntegrazioneFabbricaETipo>".length()) {
	                    	IntegrazioneFabbrica = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {IntegrazioneFabbrica = "";}

	                	// The 31-character opening tag of DataPrimaImmatricolazione is the longest
	                	// in this block.
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DataPrimaImmatricolazione>") +"<inf:DataPrimaImmatricolazione>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DataPrimaImmatricolazione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:DataPrimaImmatricolazione>".length() ) {
	                    	DataImmatr = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    	// The date is converted only when the tag was found; the empty
	                    	// fallback is not passed to SistemaData.
	                    	DataImmatr = d.SistemaData(DataImmatr);
	                    } else {DataImmatr = "";}
	                	
	                	
	                	// Each value is written twice: as Spanned text into rispostaTotale1 and as
	                	// HTML into rispostaTotale1HTML, so screen and PDF carry the same fields.
	                	// Each fromHtml call parses its own string, so an unclosed bold or big tag
	                	// affects only that line.
	                	rispostaTotale1.append( Html.fromHtml("<b><big><font color=#808000>DATI VEICOLO</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>DATI VEICOLO</font>";
	                	// A field is appended only if its variable does not hold the empty literal
	                	// set in its else branch above. The section heading is written as soon as
	                	// the section exists.
	                	if ( Targa != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Targa Veicolo: <b>" + Targa) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Veicolo: " + Targa;
	                	} 
	                	if ( Tipo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Veicolo: <b>" + Tipo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + Tipo;
	                	}
	                	if ( Telaio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Telaio: <b>" + Telaio) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + Telaio;
	                	}
	                	
	                	if ( Omologazione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Omologazione: <b>" + Omologazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + Omologazione;
	                	}
	                	
	                	if ( Direttiva != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Direttiva CEE: <b>" + Direttiva) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Direttiva CEE: " + Direttiva;
	                	}
	                	
	                	if ( Euro != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Classe EURO: <b>" + Euro) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Classe EURO: " + Euro;
	                	}
	                	
	                	if ( UsoVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Uso Veicolo: <b>" + UsoVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Uso Veicolo: " + UsoVeicolo;
	                	}
	                	
	                	if ( DestinazioneUso != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Destinazione Uso Veicolo: <b>" + DestinazioneUso) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Destinazione Uso Veicolo: " + DestinazioneUso;
	                	}
	                	
	                	if ( Costruttore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Costruttore: <b>" + Costruttore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Costruttore: " + Costruttore;
	                	}
	                	
	                	if ( MarcaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Marca Veicolo: <b>" + MarcaVeicolo) );
                			rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Veicolo: " + MarcaVeicolo;
	                	}
	                	
	                	if ( FamigliaAppartenenza != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Famiglia Appartenenza Veicolo: <b>" + FamigliaAppartenenza) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Famiglia Appartenenza Veicolo: " + FamigliaAppartenenza;
	                	}
	                	
	                	if ( Variante != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Variante Veicolo: <b>" + Variante) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Variante Veicolo: " + Variante;
	                	}
	                	
	                	if ( Versione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Versione Veicolo: <b>" + Versione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Versione Veicolo: " + Versione;
	                	}
	                	
	                	if ( IntegrazioneFabbrica != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Integrazione Fabbrica e Tipo: <b>" + IntegrazioneFabbrica) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Integrazione Fabbrica e Tipo: " + IntegrazioneFabbrica;
	                	}
	                	
	                	if ( DataImmatr != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataImmatr) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + DataImmatr;
	                	}
	                	
                	}
                	
                	
                	// Messages lie outside the base section, so listaMessaggi is searched in the
                	// whole reply.
                	pos1 = url2.indexOf("<inf:listaMessaggi>");
                	pos2 = url2.indexOf("</inf:listaMessaggi>", pos1);
                	
	            	// The opening tag of listaMessaggi is 19 characters, so the list has to start
	            	// at index 19 or later to be read.
	            	if ( pos2 > pos1  &  pos1 >= "<inf:listaMessaggi>".length() ) {
	            		datiMessaggi = url2.substring(pos1, pos2).trim();
	            		
	            	} else {datiMessaggi = "";}
	            	
	            	// The number of messaggio opening tags inside the list sets how many texts the
	            	// loop reads. An empty list string gives 0 and skips the section.
	            	rif = contaParole("<inf:messaggio>", datiMessaggi);
	            	
	            	if ( rif > 0 ) {

	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
	                	// rif is raised by one so the loop runs i = 1 to the count. With two
	                	// messages rif becomes 3 and i takes 1 and 2, which also numbers the
	                	// lines.
	                	rif = rif + 1;
	                	pos1 = 0;
	            		for (int i = 1; i < rif; i++) {

	    	            	// Each search starts at pos1, just past the previous text's opening
	    	            	// tag, so pass i reads the i-th text. The threshold is the
	    	            	// 20-character length of that tag.
	    	            	pos1 = datiMessaggi.indexOf("<inf:testoMessaggio>", pos1) + "<inf:testoMessaggio>".length();
	    	            	pos2 = datiMessaggi.indexOf("</inf:testoMessaggio>", pos1);
	    	            	
			            	if ( pos2 > pos1  &  pos1 > "<inf:testoMessaggio>".length()) {
			            		messaggio = datiMessaggi.substring(pos1, pos2).trim();
			            		
			            	} else {messaggio = "";}
	    	            	
	    	                // The number line and the text are both written only when a text was
	    	                // found.
	    	                if ( messaggio != "" ) {
	    	                	rispostaTotale1.append( Html.fromHtml("<br><small><font color=#C000C0>numero <b>" + i) );
	    	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>numero " + i + "</font>";
	    	                }
	    	                if ( messaggio != "" ) {
	    	                	rispostaTotale1.append( Html.fromHtml("<br><b>" +  messaggio) );
	    	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>" +  messaggio;
	    	                }
	    	                
	            		}
	            		
	            	}
	            	
	            	
                	// The revision section is searched in the whole reply with its
                	// lowercase-initial moped name.
                	pos1 = url2.indexOf("<inf:datiUltimaRevisione>");
                	pos2 = url2.indexOf("</inf:datiUltimaRevisione>", pos1);
                	
	            	// The opening tag is 25 characters; the section must start at index 25 or
	            	// later.
	            	if ( pos2 > pos1  &  pos1 >= "<inf:datiUltimaRevisione>".length() ) {
	            		
	            		Revisioni = url2.substring(pos1, pos2).trim();
	            		
	            	} else {Revisioni = "";}
	            	
	            	// When the section is missing, none of the four revision fields is read or
	            	// shown.
	            	if ( Revisioni != "" ) {
	            		
	            		// Searches start at index 0 of Revisioni, which begins with its own
	            		// 25-character tag, so each inner tag is found past index 0.
	            		pos1 = Revisioni.indexOf("<inf:dataUltimaRevisione>", 0) + "<inf:dataUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:dataUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:dataUltimaRevisione>".length() ) {
	                    	DataRevisione = Revisioni.substring(pos1, pos2).trim();
	                    	DataRevisione = d.SistemaData(DataRevisione);
	                    } else {DataRevisione = "";}
	                	
	                	
	            		pos1 = Revisioni.indexOf("<inf:esitoUltimaRevisione>", 0) + "<inf:esitoUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:esitoUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:esitoUltimaRevisione>".length() ) {
	                    	EsitoRevisione = Revisioni.substring(pos1, pos2).trim();
	                    } else {EsitoRevisione = "";}
	                	
	                	
	                	// The 54-character tag name for the revision tag code is matched in full.
	                	pos1 = Revisioni.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", 0) + "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>".length() ) {
	                    	CodiceAntiFalsificazioneTagliando = Revisioni.substring(pos1, pos2).trim();
	                    } else {CodiceAntiFalsificazioneTagliando = "";}

	                	pos1 = Revisioni.indexOf("<inf:codUffOperativo>", 0) + "<inf:codUffOperativo>".length();
	                	pos2 = Revisioni.indexOf("</inf:codUffOperativo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:codUffOperativo>".length() ) {
	                    	CodUffOperativo = Revisioni.substring(pos1, pos2).trim();
	                    } else {CodUffOperativo = "";}

	                	
	                	// The ULTIMA REVISIONE heading depends only on the date, so the other
	                	// revision fields can appear without a heading when the date is missing.
	                	if ( DataRevisione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>ULTIMA REVISIONE</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>ULTIMA REVISIONE</font>";
	                	}
	                	
	                	if ( DataRevisione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Data Ultima Revisione: <b>" + DataRevisione) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: " + DataRevisione;
	                	}
		                
	                	if ( EsitoRevisione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Esito Ultima Revisione: <b>" + EsitoRevisione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: " + EsitoRevisione;
	                	}
	                	
	                	if ( CodiceAntiFalsificazioneTagliando != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + CodiceAntiFalsificazioneTagliando) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + CodiceAntiFalsificazioneTagliando;
	                	}
	                	
	                	if ( CodUffOperativo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cod Uff Operativo: <b>" + CodUffOperativo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Uff Operativo: " + CodUffOperativo;
	                	}
	                	
	            	}
	            	

	            	// Administrative entries repeat, one block per event. The count is taken over
	            	// the whole reply with the lowercase-initial moped name of the block tag.
	            	rif = contaParole("<inf:datiAmministrativiVeicolo>", url2);
	            	
	            	if ( rif > 0 ) {

	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI AMMINISTRATIVI</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI AMMINISTRATIVI</font>";
	                	rif = rif + 1;
	                	// searchFrom starts at 0 and moves forward one block per pass.
	                	int searchFrom = 0;
	            		for (int i = 1; i < rif; i++) {
	            			
	            			// newStart points just past the i-th block's 31-character opening tag,
	            			// and every field search for this entry starts there in url2. With
	            			// blocks at 500 and 900, pass 1 gets newStart 531, and pass 2 searches
	            			// from 531 and gets 931.
	            			int newStart = url2.indexOf("<inf:datiAmministrativiVeicolo>", searchFrom) + "<inf:datiAmministrativiVeicolo>".length();
	            			
	            			pos1 = url2.indexOf("<inf:TipoEvento>", newStart) + "<inf:TipoEvento>".length();
		                	pos2 = url2.indexOf("</inf:TipoEvento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:TipoEvento>".length() ) {
		                    	TipoEvento = url2.substring(pos1, pos2).trim();
		                    } else {TipoEvento = "";}
		                	
		                	
		                	// The request date is converted only when found; the empty fallback is
		                	// left as is.
		                	pos1 = url2.indexOf("<inf:DataRichiestaEvento>", newStart) + "<inf:DataRichiestaEvento>".length();
		                	pos2 = url2.indexOf("</inf:DataRichiestaEvento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:DataRichiestaEvento>".length() ) {
		                		DataRichiestaEvento = url2.substring(pos1, pos2).trim();
		                		DataRichiestaEvento = d.SistemaData(DataRichiestaEvento);
		                	} else {DataRichiestaEvento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:SiglaUfficioOperazione>", newStart) + "<inf:SiglaUfficioOperazione>".length();
		                	pos2 = url2.indexOf("</inf:SiglaUfficioOperazione>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:SiglaUfficioOperazione>".length() ) {
		                    	SiglaUfficioOperazione = url2.substring(pos1, pos2).trim();
		                    } else {SiglaUfficioOperazione = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:CausaleEmissioneDocumento>", newStart) + "<inf:CausaleEmissioneDocumento>".length();
		                	pos2 = url2.indexOf("</inf:CausaleEmissioneDocumento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:CausaleEmissioneDocumento>".length() ) {
		                    	CausaleEmissioneDocumento = url2.substring(pos1, pos2).trim();
		                    } else {CausaleEmissioneDocumento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:DataEmissioneDocumento>", newStart) + "<inf:DataEmissioneDocumento>".length();
		                	pos2 = url2.indexOf("</inf:DataEmissioneDocumento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:DataEmissioneDocumento>".length() ) {
		                    	DataEmissioneDocumento = url2.substring(pos1, pos2).trim();
		                    	DataEmissioneDocumento = d.SistemaData(DataEmissioneDocumento);
		                    } else {DataEmissioneDocumento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:NumeroCartaCircolazione>", newStart) + "<inf:NumeroCartaCircolazione>".length();
		                	pos2 = url2.indexOf("</inf:NumeroCartaCircolazione>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:NumeroCartaCircolazione>".length() ) {
		                    	NumeroCartaCircolazione = url2.substring(pos1, pos2).trim();
		                    } else {NumeroCartaCircolazione = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:TargaPrecedente>", newStart) + "<inf:TargaPrecedente>".length();
		                	pos2 = url2.indexOf("</inf:TargaPrecedente>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:TargaPrecedente>".length() ) {
		                    	TargaPrecedente = url2.substring(pos1, pos2).trim();
		                    } else {TargaPrecedente = "";}
		                	
	    	            	// Reuses the variable filled in the revision section. That value was
	    	            	// already appended above, so it is no longer needed.
	    	            	pos1 = url2.indexOf("<inf:CodiceAntifalsificazioneTagliando>", newStart) + "<inf:CodiceAntifalsificazioneTagliando>".length();
	    	            	pos2 = url2.indexOf("</inf:CodiceAntifalsificazioneTagliando>", pos1);
	    	            	
	    	            	if ( pos2 > pos1  &  pos1 > "<inf:CodiceAntifalsificazioneTagliando>".length() ) {
	    	                	CodiceAntiFalsificazioneTagliando = url2.substring(pos1, pos2).trim();
	    	                } else {CodiceAntiFalsificazioneTagliando = "";}
		                	
		                	
		                	// Each entry gets a dato n° counter line even when all of its fields
		                	// are empty.
		                	rispostaTotale1.append( Html.fromHtml("<br><small><font color=#C000C0>dato n°" + i) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>dato n°" + i + "</font>";
		                	if ( TipoEvento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Evento: <b>" + TipoEvento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Evento: " + TipoEvento;
		                	}
		                	
		                	if ( DataRichiestaEvento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Data Richiesta Evento: <b>" + DataRichiestaEvento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta Evento: " + DataRichiestaEvento;
		                	}
		                	
		                	if ( SiglaUfficioOperazione != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Sigla Ufficio Operazione: <b>" + SiglaUfficioOperazione) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sigla Ufficio Operazione: " + SiglaUfficioOperazione;
		                	}
		                	
		                	if ( CausaleEmissioneDocumento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Causale Emissione Documento: <b>" + CausaleEmissioneDocumento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Emissione Documento: " + CausaleEmissioneDocumento;
		                	}
		                	
		                	if ( DataEmissioneDocumento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Data Emissione Documento: <b>" + DataEmissioneDocumento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione Documento: " + DataEmissioneDocumento;
		                	}
		                	
		                	if ( NumeroCartaCircolazione != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Numero Carta Circolazione: <b>" + NumeroCartaCircolazione) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: " + NumeroCartaCircolazione;
		                	}
		                	
		                	if ( TargaPrecedente != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Targa Precedente: <b>" + TargaPrecedente) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: " + TargaPrecedente;
		                	}
		                	
		            		if ( CodiceAntiFalsificazioneTagliando != "" ) {
		            			rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + CodiceAntiFalsificazioneTagliando) );
		            			rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + CodiceAntiFalsificazioneTagliando;
		            		}
		            		
		            		// Moving searchFrom to newStart is what advances the loop; without it
		            		// every pass would find the first block again.
		            		searchFrom = newStart;
		            	}
	            		
	            	}
	            	
                	
	                
                	// Moped technical data. Tag names here start in lowercase
                	// (numeroPostiStandard, kw, tara and so on) and differ from the
                	// DatiTecniciVeicolo names in the other branch.
                	pos1 = url2.indexOf("<inf:datiTecniciCiclomotore>");
                	pos2 = url2.indexOf("</inf:datiTecniciCiclomotore>", pos1);
    				// The opening tag is 28 characters; the section must start at index 28 or
    				// later.
    				if ( pos2 > pos1  & pos1 >= "<inf:datiTecniciCiclomotore>".length() ) {
            			DatiTecnici = url2.substring(pos1, pos2).trim();
                	} else {DatiTecnici = "";}

	            	if ( DatiTecnici != "" ) {
	            		
	            		// Declared inside the block because only this section uses them.
	            		String NumeroPosti, EmissioneCarbonio, CoefficienteAssorbimento, Particolato, EmissioneAzoto, NumeroGiriMotore, Decibel, Alimentazione, DescrizioneSiglaMotore, Cilindrata, PotenzaKw;
	            		String CavalliFiscali, DescrizioneTipoCambio, DescrizionePneumatici, PrimoInterasse, LunghezzaVeicolo, LarghezzaVeicolo, DescrizioneCarrozzeria, CodiceCarrozzeria, CategoriaInternazionale, MassaComplessiva, RapportoTrasmissione;
	            		
	            		// The opening tag of numeroPostiStandard is 25 characters, so an absent
	            		// tag gives pos1 = 24, which fails the test.
	            		pos1 = DatiTecnici.indexOf("<inf:numeroPostiStandard>") + "<inf:numeroPostiStandard>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:numeroPostiStandard>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:numeroPostiStandard>".length() ) {
	                    	NumeroPosti = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {NumeroPosti = "";}
	                	
	                	
	            		// Tag names such as emissineCrabonio and desccrizionePneumatici are
	            		// matched character for character, so changing a letter loses the field.
	            		pos1 = DatiTecnici.indexOf("<inf:emissineCrabonio>") + "<inf:emissineCrabonio>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:emissineCrabonio>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:emissineCrabonio>".length() ) {
	                    	EmissioneCarbonio = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {EmissioneCarbonio = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:coefficienteAssorbimentoCorretto>") + "<inf:coefficienteAssorbimentoCorretto>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:coefficienteAssorbimentoCorretto>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:coefficienteAssorbimentoCorretto>".length() ) {
	                    	CoefficienteAssorbimento = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {CoefficienteAssorbimento = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:particolato>") + "<inf:particolato>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:particolato>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:particolato>".length() ) {
	                    	Particolato = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {Particolato = "";}
	                	

	            		pos1 = DatiTecnici.indexOf("<inf:emissioneAzoto>") + "<inf:emissioneAzoto>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:emissioneAzoto>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:emissioneAzoto>".length() ) {
	                    	EmissioneAzoto = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {EmissioneAzoto = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:numeroGiriMotore>") + "<inf:numeroGiriMotore>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:numeroGiriMotore>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:numeroGiriMotore>".length() ) {
	                    	NumeroGiriMotore = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {NumeroGiriMotore = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:decibel>") + "<inf:decibel>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:decibel>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:decibel>".length() ) {
	                    	Decibel = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {Decibel = "";}

	            		pos1 = DatiTecnici.indexOf("<inf:alimentazione>") + "<inf:alimentazione>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:alimentazione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:alimentazione>".length() ) {
	                    	Alimentazione = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {Alimentazione = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:descrizioneSiglaMotore>") + "<inf:descrizioneSiglaMotore>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:descrizioneSiglaMotore>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:descrizioneSiglaMotore>".length() ) {
	                    	DescrizioneSiglaMotore = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {DescrizioneSiglaMotore = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:cilindrata>") + "<inf:cilindrata>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:cilindrata>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:cilindrata>".length() ) {
	                    	Cilindrata = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {Cilindrata = "";}
	                	
	                	
	                	// Short tag: the kw opening tag is 8 characters, so an absent tag gives
	                	// pos1 = 7 and the threshold is 8.
	                	pos1 = DatiTecnici.indexOf("<inf:kw>") + "<inf:kw>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:kw>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:kw>".length() ) {
	                    	PotenzaKw = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {PotenzaKw = "";}
	                	
	                	
	                	// a tare value, when present, replaces the kW value shown below
	                	pos1 = DatiTecnici.indexOf("<inf:tara>") + "<inf:tara>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:tara>", pos1);
	                	
	                	// There is no else branch, so when tara is missing PotenzaKw keeps the kw
	                	// value read above.
	                	if ( pos2 > pos1  &  pos1 > "<inf:tara>".length() ) {
	                    	PotenzaKw = DatiTecnici.substring(pos1, pos2).trim();
	                    }
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:cavalliFiscali>") + "<inf:cavalliFiscali>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:cavalliFiscali>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:cavalliFiscali>".length() ) {
	                    	CavalliFiscali = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {CavalliFiscali = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:descrizioneTipoCambio>") + "<inf:descrizioneTipoCambio>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:descrizioneTipoCambio>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:descrizioneTipoCambio>".length() ) {
	                    	DescrizioneTipoCambio = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {DescrizioneTipoCambio = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:desccrizionePneumatici>") + "<inf:desccrizionePneumatici>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:desccrizionePneumatici>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:desccrizionePneumatici>".length() ) {
	                    	DescrizionePneumatici = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {DescrizionePneumatici = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:primoInterasse>") + "<inf:primoInterasse>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:primoInterasse>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:primoInterasse>".length() ) {
	                    	PrimoInterasse = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {PrimoInterasse = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:lunghezzaVeicoloInMetri>") + "<inf:lunghezzaVeicoloInMetri>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:lunghezzaVeicoloInMetri>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:lunghezzaVeicoloInMetri>".length() ) {
	                    	LunghezzaVeicolo = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {LunghezzaVeicolo = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:larghezzaVeicoloInMetri>") + "<inf:larghezzaVeicoloInMetri>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:larghezzaVeicoloInMetri>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:larghezzaVeicoloInMetri>".length() ) {
	                    	LarghezzaVeicolo = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {LarghezzaVeicolo = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:descrizioneCarrozzeria>") + "<inf:descrizioneCarrozzeria>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:descrizioneCarrozzeria>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:descrizioneCarrozzeria>".length() ) {
	                    	DescrizioneCarrozzeria = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {DescrizioneCarrozzeria = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:codiceCarrozzeria>") + "<inf:codiceCarrozzeria>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:codiceCarrozzeria>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:codiceCarrozzeria>".length() ) {
	                    	CodiceCarrozzeria = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {CodiceCarrozzeria = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:categoriaInternazionaleCarrozzeria>") + "<inf:categoriaInternazionaleCarrozzeria>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:categoriaInternazionaleCarrozzeria>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:categoriaInternazionaleCarrozzeria>".length() ) {
	                    	CategoriaInternazionale = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {CategoriaInternazionale = "";}
	                	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:massaComplessivaInKg>") + "<inf:massaComplessivaInKg>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:massaComplessivaInKg>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:massaComplessivaInKg>".length() ) {
	                    	MassaComplessiva = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {MassaComplessiva = "";}
                           	
	                	
	                	pos1 = DatiTecnici.indexOf("<inf:rapportoTrasmissione>") + "<inf:rapportoTrasmissione>".length();
	                	pos2 = DatiTecnici.indexOf("</inf:rapportoTrasmissione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:rapportoTrasmissione>".length() ) {
	                    	RapportoTrasmissione = DatiTecnici.substring(pos1, pos2).trim();
	                    } else {RapportoTrasmissione = "";}
                           	
	                	
	                	// The DATI TECNICI heading is written whenever the section was found, even
	                	// if every field in it is empty.
	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI TECNICI</font>";
	                	
	                	if ( NumeroPosti != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Posti: <b>" + NumeroPosti) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti: " + NumeroPosti;
	                	}
                           	
	                	if ( EmissioneCarbonio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Emissine Carbonio: <b>" + EmissioneCarbonio) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Emissine Carbonio: " + EmissioneCarbonio;
	                	}

	                	if ( CoefficienteAssorbimento != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Coefficiente Assorbimento Corretto: <b>" + CoefficienteAssorbimento) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Coefficiente Assorbimento Corretto: " + CoefficienteAssorbimento;
	                	}
                           	
	                	if ( Particolato != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Particolato: <b>" + Particolato) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Particolato: " + Particolato;
	                	}
	                	
	                	if ( EmissioneAzoto != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Emissione Azoto: <b>" + EmissioneAzoto) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Emissione Azoto: " + EmissioneAzoto;
	                	}
                           	
	                	if ( NumeroGiriMotore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Giri Motore: <b>" + NumeroGiriMotore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Giri Motore: " + NumeroGiriMotore;
	                	}

	                	if ( Decibel != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Decibel: <b>" + Decibel) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Decibel: " + Decibel;
	                	}
                           	
	                	if ( Alimentazione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Alimentazione: <b>" + Alimentazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Alimentazione: " + Alimentazione;
	                	}
	                	
	                	if ( DescrizioneSiglaMotore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Sigla Motore: <b>" + DescrizioneSiglaMotore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Sigla Motore: " + DescrizioneSiglaMotore;
	                	}
	                	
	                	if ( Cilindrata != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cilindrata: <b>" + Cilindrata) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cilindrata: " + Cilindrata;
	                	}
	                	
	                	if ( PotenzaKw != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Potenza Kw: <b>" + PotenzaKw) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Potenza Kw: >" + PotenzaKw;
	                	}
	                	
	                	if ( CavalliFiscali != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cavalli Fiscali: <b>" + CavalliFiscali) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cavalli Fiscali: " + CavalliFiscali;
	                	}
	                	
	                	if ( DescrizioneTipoCambio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Tipo Cambio: <b>" + DescrizioneTipoCambio) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Tipo Cambio: " + DescrizioneTipoCambio;
	                	}
	                	
	                	if ( DescrizionePneumatici != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Desccrizione Pneumatici: <b>" + DescrizionePneumatici) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Desccrizione Pneumatici: " + DescrizionePneumatici;
	                	}
	                	
	                	if ( PrimoInterasse != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Primo Interasse: <b>" + PrimoInterasse) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Primo Interasse: " + PrimoInterasse;
	                	}
	                	
	                	if ( LunghezzaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + LunghezzaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Veicolo (m): " + LunghezzaVeicolo;
	                	}
	                	
	                	if ( LarghezzaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + LarghezzaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Veicolo (m): " + LarghezzaVeicolo;
	                	}
	                	
	                	if ( DescrizioneCarrozzeria != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Carrozzeria: <b>" + DescrizioneCarrozzeria) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Carrozzeria: " + DescrizioneCarrozzeria;
	                	}
	                	
	                	if ( CodiceCarrozzeria != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Carrozzeria: <b>" + CodiceCarrozzeria) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Carrozzeria: " + CodiceCarrozzeria;
	                	}
	                	
	                	if ( CategoriaInternazionale != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Categoria Internazionale Carrozzeria: <b>" + CategoriaInternazionale) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria Internazionale Carrozzeria: " + CategoriaInternazionale;
	                	}
	                	
	                	if ( MassaComplessiva != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + MassaComplessiva) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva (Kg): " + MassaComplessiva;
	                	}
	                	
	                	if ( RapportoTrasmissione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Rapporto Trasmissione: <b>" + RapportoTrasmissione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto Trasmissione: " + RapportoTrasmissione;
	                	}
                	
	            	}     
	            	  
	            	
                	// Moped notes come from righeDescrittive (lowercase r, a 22-character tag).
                	pos1 = url2.indexOf("<inf:righeDescrittive>");
                	pos2 = url2.indexOf("</inf:righeDescrittive>", pos1);
    				if ( pos2 > pos1  & pos1 >= "<inf:righeDescrittive>".length() ) {
            			RigheDescrittive = url2.substring(pos1, pos2).trim();
                	} else {RigheDescrittive = "";}

	            	if ( RigheDescrittive != "" ) {
	            		
	            		pos1 = RigheDescrittive.indexOf("<inf:noteOmologazione>") + "<inf:noteOmologazione>".length();
	                	pos2 = RigheDescrittive.indexOf("</inf:noteOmologazione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:noteOmologazione>".length() ) {
	                    	NoteOmologazione = RigheDescrittive.substring(pos1, pos2).trim();
	                    } else {NoteOmologazione = "";}
	                	
	            		pos1 = RigheDescrittive.indexOf("<inf:noteVeicolo>") + "<inf:noteVeicolo>".length();
	                	pos2 = RigheDescrittive.indexOf("</inf:noteVeicolo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:noteVeicolo>".length() ) {
	                		NoteVeicolo = RigheDescrittive.substring(pos1, pos2).trim();
	                    } else {NoteVeicolo = "";}
	                	
		                	
	                	// The NOTE heading appears when at least one of the two notes was found.
	                	if ( NoteOmologazione != "" | NoteVeicolo != "") {
	                		rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>NOTE</font>") );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>NOTE</font>";
	                	}
	                	
	                	if ( NoteOmologazione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Note Omologazione: <b>" + NoteOmologazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Omologazione: " + NoteOmologazione;
	                	}
		                
	                	if ( NoteVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Note Veicolo: <b>" + NoteVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Veicolo: " + NoteVeicolo;
	                	}
	                	
	            	}
		                
					// The moped branch ends here, before the assignment to datiMCTC_cdc_Switch at
					// the end of the other branch, so a moped result is not stored for redisplay.
					new ResultDisplay().open();
					return;
					
				} else {
					
		            // Parser shared by AUTOVEICOLO, MOTOVEICOLO and RIMORCHIO replies. Sections
		            // missing from a given reply are skipped by their own presence tests.
		            pos1 = url2.indexOf("<inf:DatiBaseVeicolo>");
	             	pos2 = url2.indexOf("</inf:DatiBaseVeicolo>", pos1);
				
	                // The opening tag of DatiBaseVeicolo is 21 characters; the section must start
	                // at index 21 or later.
	                if ( pos2 > pos1  &  pos1 >= "<inf:DatiBaseVeicolo>".length() ) {
		                DatiBaseVeicolo = url2.substring(pos1, pos2).trim();
	                } else {DatiBaseVeicolo = "";}
	                
	                // As in the moped branch, everything below including the heading is skipped
	                // when the section is missing.
	                if ( DatiBaseVeicolo != "" ) {
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:TargaVeicolo>") +"<inf:TargaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:TargaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:TargaVeicolo>".length()) {
	                    	Targa = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Targa = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:TipoVeicolo>") +"<inf:TipoVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:TipoVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:TipoVeicolo>".length()) {
	                    	Tipo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Tipo = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:CodiceOmologazione>") +"<inf:CodiceOmologazione>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:CodiceOmologazione>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:CodiceOmologazione>".length()) {
	                    	Omologazione = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Omologazione = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:NumeroTelaio>") +"<inf:NumeroTelaio>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:NumeroTelaio>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:NumeroTelaio>".length()) {
	                    	Telaio = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Telaio = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DirettivaCEE>") +"<inf:DirettivaCEE>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DirettivaCEE>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:DirettivaCEE>".length()) {
	                    	Direttiva = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Direttiva = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:ClasseEURO>") +"<inf:ClasseEURO>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:ClasseEURO>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:ClasseEURO>".length()) {
	                    	Euro = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Euro = "";}
	                	
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DestinazioneUsoVeicolo>") +"<inf:DestinazioneUsoVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DestinazioneUsoVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:DestinazioneUsoVeicolo>".length()) {
	                    	DestinazioneUso = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {DestinazioneUso = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:Costruttore>") +"<inf:Costruttore>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:Costruttore>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:Costruttore>".length()) {
	                    	Costruttore = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Costruttore = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:MarcaVeicolo>") +"<inf:MarcaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:MarcaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:MarcaVeicolo>".length()) {
	                    	MarcaVeicolo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {MarcaVeicolo = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:FamigliaAppartenenzaVeicolo>") +"<inf:FamigliaAppartenenzaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:FamigliaAppartenenzaVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:FamigliaAppartenenzaVeicolo>".length()) {
	                    	FamigliaAppartenenza = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {FamigliaAppartenenza = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:VarianteVeicolo>") +"<inf:VarianteVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:VarianteVeicolo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:VarianteVeicolo>".length()) {
	                    	Variante = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Variante = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:VersioneVeicolo>") +"<inf:VersioneVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:VersioneVeicolo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:VersioneVeicolo>".length() ) {
	                    	Versione = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Versione = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:IntegrazioneFabbricaETipo>") +"<inf:IntegrazioneFabbricaETipo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:IntegrazioneFabbricaETipo>", pos1);

	                	if ( pos2 > pos1  &  pos1 > "<inf:IntegrazioneFabbricaETipo>".length()) {
	                    	IntegrazioneFabbrica = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {IntegrazioneFabbrica = "";}

	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DataPrimaImmatricolazione>") +"<inf:DataPrimaImmatricolazione>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DataPrimaImmatricolazione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:DataPrimaImmatricolazione>".length() ) {
	                    	DataImmatr = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    	DataImmatr = d.SistemaData(DataImmatr);
	                    } else {DataImmatr = "";}
	                	
	                	
	                	// Fields that exist only in this branch are declared next to their
	                	// extraction.
	                	String Categoria;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:Categoria>") +"<inf:Categoria>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:Categoria>", pos1);
                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:Categoria>".length() ) {
	                    	Categoria = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {Categoria = "";}
	                	
	                	
	                	String ProvenienzaVeicolo;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:ProvenienzaVeicolo>") +"<inf:ProvenienzaVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:ProvenienzaVeicolo>", pos1);
                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:ProvenienzaVeicolo>".length() ) {
	                    	ProvenienzaVeicolo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {ProvenienzaVeicolo = "";}
	                	
	                	
	                	String TipoDenominazioneProprietario;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:TipoDenominazioneProprietario>") +"<inf:TipoDenominazioneProprietario>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:TipoDenominazioneProprietario>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:TipoDenominazioneProprietario>".length() ) {
	                    	TipoDenominazioneProprietario = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {TipoDenominazioneProprietario = "";}
	                	
	                	
	                	String DataEmissioneCartaCircolazione;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:DataEmissioneCartaCircolazione>") +"<inf:DataEmissioneCartaCircolazione>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:DataEmissioneCartaCircolazione>", pos1);
                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:DataEmissioneCartaCircolazione>".length() ) {
	                    	// Extracted and converted in one expression; the empty fallback is not
	                    	// converted.
	                    	DataEmissioneCartaCircolazione = d.SistemaData(DatiBaseVeicolo.substring(pos1, pos2).trim());
	                    } else {DataEmissioneCartaCircolazione = "";}
	                	
	                	
	                	String ModelloVeicolo;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:ModelloVeicolo>") +"<inf:ModelloVeicolo>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:ModelloVeicolo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:ModelloVeicolo>".length() ) {
	                    	ModelloVeicolo = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {ModelloVeicolo = "";}
	                	
	                	
	                	String ProvStatoTargaPrecedente;
	                	pos1 = DatiBaseVeicolo.indexOf("<inf:ProvStatoTargaPrecedente>") +"<inf:ProvStatoTargaPrecedente>".length();
	                	pos2 = DatiBaseVeicolo.indexOf("</inf:ProvStatoTargaPrecedente>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:ProvStatoTargaPrecedente>".length() ) {
	                    	ProvStatoTargaPrecedente = DatiBaseVeicolo.substring(pos1, pos2).trim();
	                    } else {ProvStatoTargaPrecedente = "";}
	                	
	                	
	                	// Same write-twice pattern as the moped branch, with four extra base
	                	// fields at the end.
	                	rispostaTotale1.append( Html.fromHtml("<b><big><font color=#808000>DATI VEICOLO</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>DATI VEICOLO</font>";
	                	if ( Targa != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Targa Veicolo: <b>" + Targa) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Veicolo: " + Targa;
	                	} 
	                	if ( Tipo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Veicolo: <b>" + Tipo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + Tipo;
	                	}
	                	if ( Telaio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Telaio: <b>" + Telaio) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + Telaio;
	                	}
	                	
	                	if ( Omologazione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Omologazione: <b>" + Omologazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + Omologazione;
	                	}
	                	
	                	if ( Direttiva != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Direttiva CEE: <b>" + Direttiva) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Direttiva CEE: " + Direttiva;
	                	}
	                	
	                	if ( Euro != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Classe EURO: <b>" + Euro) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Classe EURO: " + Euro;
	                	}
	                	
	                	if ( DestinazioneUso != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Destinazione Uso Veicolo: <b>" + DestinazioneUso) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Destinazione Uso Veicolo: " + DestinazioneUso;
	                	}
	                	
	                	if ( Costruttore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Costruttore: <b>" + Costruttore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Costruttore: " + Costruttore;
	                	}
	                	
	                	if ( MarcaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Marca Veicolo: <b>" + MarcaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Veicolo: " + MarcaVeicolo;
	                	}
	                	
	                	if ( FamigliaAppartenenza != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Famiglia Appartenenza Veicolo: <b>" + FamigliaAppartenenza) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Famiglia Appartenenza Veicolo: " + FamigliaAppartenenza;
	                	}
	                	
	                	if ( Variante != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Variante Veicolo: <b>" + Variante) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Variante Veicolo: " + Variante;
	                	}
	                	
	                	if ( Versione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Versione Veicolo: <b>" + Versione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Versione Veicolo: " + Versione;
	                	}
	                	
	                	if ( IntegrazioneFabbrica != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Integrazione Fabbrica e Tipo: <b>" + IntegrazioneFabbrica) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Integrazione Fabbrica e Tipo: " + IntegrazioneFabbrica;
	                	}
	                	
	                	if ( DataImmatr != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataImmatr) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + DataImmatr;
	                	}
	                	
	                	if ( Categoria != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Categoria: <b>" + Categoria) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + Categoria;
	                	}
	                	
	                	if ( ProvenienzaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Provenienza Veicolo: <b>" + ProvenienzaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provenienza Veicolo: " + ProvenienzaVeicolo;
	                	}
	                	
	                	if ( TipoDenominazioneProprietario != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Denominazione Proprietario: <b>" + TipoDenominazioneProprietario) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Denominazione Proprietario: " + TipoDenominazioneProprietario;
	                	}
	                	
	                	if ( DataEmissioneCartaCircolazione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Emissione Carta Circolazione: <b>" + DataEmissioneCartaCircolazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione Carta Circolazione: " + DataEmissioneCartaCircolazione;
	                	}
	                	
	                	if ( ModelloVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Modello Veicolo: <b>" + ModelloVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Modello Veicolo: " + ModelloVeicolo;
	                	}
	                	
	                	if ( ProvStatoTargaPrecedente != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Prov Stato Targa Precedente: <b>" + ProvStatoTargaPrecedente) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prov Stato Targa Precedente: " + ProvStatoTargaPrecedente;
	                	}
	                	
	                }
	                
                	// Same message handling as the moped branch; the list tag is again 19
                	// characters.
                	pos1 = url2.indexOf("<inf:listaMessaggi>");
                	pos2 = url2.indexOf("</inf:listaMessaggi>", pos1);
                	
	            	if ( pos2 > pos1  &  pos1 >= "<inf:listaMessaggi>".length() ) {
	            		datiMessaggi = url2.substring(pos1, pos2).trim();
	            		
	            	} else {datiMessaggi = "";}
	            	
	            	// Counted inside the list only, so a messaggio tag elsewhere in the reply does
	            	// not add a pass.
	            	rif = contaParole("<inf:messaggio>", datiMessaggi);
	            	
	            	if ( rif > 0 ) {

	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
	                	rif = rif + 1;
	                	pos1 = 0;
	            		for (int i = 1; i < rif; i++) {

	    	            	pos1 = datiMessaggi.indexOf("<inf:testoMessaggio>", pos1) + "<inf:testoMessaggio>".length();
	    	            	pos2 = datiMessaggi.indexOf("</inf:testoMessaggio>", pos1);
	    	            	
			            	if ( pos2 > pos1  &  pos1 > "<inf:testoMessaggio>".length()) {
			            		messaggio = datiMessaggi.substring(pos1, pos2).trim();
			            		
			            	} else {messaggio = "";}
	    	            	
	    	                if ( messaggio != "" ) {
	    	                	rispostaTotale1.append( Html.fromHtml("<br><small><font color=#C000C0>numero <b>" + i) );
	    	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>numero " + i + "</font>";
	    	                }
	    	                if ( messaggio != "" ) {
	    	                	rispostaTotale1.append( Html.fromHtml("<br><b>" +  messaggio) );
	    	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>" +  messaggio;
	    	                }
	    	                
	            		}
	            		
	            	}
	            	

	            	// Here the repeated block is DatiAmministrativiVeicolo with a capital D.
	            	// indexOf is case-sensitive, so the moped spelling would count zero blocks in
	            	// these replies.
	            	rif = contaParole("<inf:DatiAmministrativiVeicolo>", url2);
	            	
	            	if ( rif > 0 ) {

	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI AMMINISTRATIVI</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI AMMINISTRATIVI</font>";
	                	rif = rif + 1;
	                	int searchFrom = 0;
	            		for (int i = 1; i < rif; i++) {
	            			
	            			// Each pass finds a block, because contaParole counted the same tag in
	            			// the same string and this tag cannot overlap itself.
	            			int newStart = url2.indexOf("<inf:DatiAmministrativiVeicolo>", searchFrom) + "<inf:DatiAmministrativiVeicolo>".length();
	            			
	            			pos1 = url2.indexOf("<inf:TipoEvento>", newStart) + "<inf:TipoEvento>".length();
		                	pos2 = url2.indexOf("</inf:TipoEvento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:TipoEvento>".length() ) {
		                    	TipoEvento = url2.substring(pos1, pos2).trim();
		                    } else {TipoEvento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:DataRichiestaEvento>", newStart) + "<inf:DataRichiestaEvento>".length();
		                	pos2 = url2.indexOf("</inf:DataRichiestaEvento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:DataRichiestaEvento>".length() ) {
		                		DataRichiestaEvento = url2.substring(pos1, pos2).trim();
		                		DataRichiestaEvento = d.SistemaData(DataRichiestaEvento);
		                	} else {DataRichiestaEvento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:SiglaUfficioOperazione>", newStart) + "<inf:SiglaUfficioOperazione>".length();
		                	pos2 = url2.indexOf("</inf:SiglaUfficioOperazione>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:SiglaUfficioOperazione>".length() ) {
		                    	SiglaUfficioOperazione = url2.substring(pos1, pos2).trim();
		                    } else {SiglaUfficioOperazione = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:CausaleEmissioneDocumento>", newStart) + "<inf:CausaleEmissioneDocumento>".length();
		                	pos2 = url2.indexOf("</inf:CausaleEmissioneDocumento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:CausaleEmissioneDocumento>".length() ) {
		                    	CausaleEmissioneDocumento = url2.substring(pos1, pos2).trim();
		                    } else {CausaleEmissioneDocumento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:DataEmissioneDocumento>", newStart) + "<inf:DataEmissioneDocumento>".length();
		                	pos2 = url2.indexOf("</inf:DataEmissioneDocumento>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:DataEmissioneDocumento>".length() ) {
		                    	DataEmissioneDocumento = url2.substring(pos1, pos2).trim();
		                    	DataEmissioneDocumento = d.SistemaData(DataEmissioneDocumento);
		                    } else {DataEmissioneDocumento = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:NumeroCartaCircolazione>", newStart) + "<inf:NumeroCartaCircolazione>".length();
		                	pos2 = url2.indexOf("</inf:NumeroCartaCircolazione>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:NumeroCartaCircolazione>".length() ) {
		                    	NumeroCartaCircolazione = url2.substring(pos1, pos2).trim();
		                    } else {NumeroCartaCircolazione = "";}
		                	
		                	
		                	pos1 = url2.indexOf("<inf:TargaPrecedente>", newStart) + "<inf:TargaPrecedente>".length();
		                	pos2 = url2.indexOf("</inf:TargaPrecedente>", pos1);
		                	
		                	if ( pos2 > pos1  &  pos1 > "<inf:TargaPrecedente>".length() ) {
		                    	TargaPrecedente = url2.substring(pos1, pos2).trim();
		                    } else {TargaPrecedente = "";}
		                	
	    	            	pos1 = url2.indexOf("<inf:CodiceAntifalsificazioneTagliando>", newStart) + "<inf:CodiceAntifalsificazioneTagliando>".length();
	    	            	pos2 = url2.indexOf("</inf:CodiceAntifalsificazioneTagliando>", pos1);
	    	            	
	    	            	if ( pos2 > pos1  &  pos1 > "<inf:CodiceAntifalsificazioneTagliando>".length() ) {
	    	                	CodiceAntiFalsificazioneTagliando = url2.substring(pos1, pos2).trim();
	    	                } else {CodiceAntiFalsificazioneTagliando = "";}
		                	
		                	
		                	// Counter line for each entry, written before its fields.
		                	rispostaTotale1.append( Html.fromHtml("<br><small><font color=#C000C0>dato n°" + i) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>dato n°" + i + "</font>";
		                	if ( TipoEvento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Evento: <b>" + TipoEvento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Evento: " + TipoEvento;
		                	}
		                	
		                	if ( DataRichiestaEvento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Data Richiesta Evento: <b>" + DataRichiestaEvento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta Evento: " + DataRichiestaEvento;
		                	}
		                	
		                	if ( SiglaUfficioOperazione != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Sigla Ufficio Operazione: <b>" + SiglaUfficioOperazione) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sigla Ufficio Operazione: " + SiglaUfficioOperazione;
		                	}
		                	
		                	if ( CausaleEmissioneDocumento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Causale Emissione Documento: <b>" + CausaleEmissioneDocumento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Emissione Documento: " + CausaleEmissioneDocumento;
		                	}
		                	
		                	if ( DataEmissioneDocumento != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Data Emissione Documento: <b>" + DataEmissioneDocumento) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione Documento: " + DataEmissioneDocumento;
		                	}
		                	
		                	if ( NumeroCartaCircolazione != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Numero Carta Circolazione: <b>" + NumeroCartaCircolazione) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: " + NumeroCartaCircolazione;
		                	}
		                	
		                	if ( TargaPrecedente != "") {
		                		rispostaTotale1.append( Html.fromHtml("<br>Targa Precedente: <b>" + TargaPrecedente) );
		                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: " + TargaPrecedente;
		                	}
		                	
		            		if ( CodiceAntiFalsificazioneTagliando != "" ) {
		            			rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + CodiceAntiFalsificazioneTagliando) );
		            			rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + CodiceAntiFalsificazioneTagliando;
		            		}
		            		
		            		// Advancing searchFrom makes the next pass find the following block.
		            		searchFrom = newStart;
		            	}
	            		
	            	}
	            	
	            	
                	// Capitalised DatiUltimaRevisione here; the inner field names keep the
                	// lowercase-initial spelling of the moped branch.
                	pos1 = url2.indexOf("<inf:DatiUltimaRevisione>");
                	pos2 = url2.indexOf("</inf:DatiUltimaRevisione>", pos1);
                	
	            	// 25-character opening tag; the section must start at index 25 or later.
	            	if ( pos2 > pos1  &  pos1 >= "<inf:DatiUltimaRevisione>".length() ) {
	            		
	            		Revisioni = url2.substring(pos1, pos2).trim();
	            		
	            	} else {Revisioni = "";}
	            	
	            	// The four revision fields are read only when the section exists.
	            	if ( Revisioni != "" ) {
	            		
	            		pos1 = Revisioni.indexOf("<inf:dataUltimaRevisione>", 0) + "<inf:dataUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:dataUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:dataUltimaRevisione>".length() ) {
	                    	DataRevisione = Revisioni.substring(pos1, pos2).trim();
	                    	DataRevisione = d.SistemaData(DataRevisione);
	                    } else {DataRevisione = "";}
	                	
	                	
	            		pos1 = Revisioni.indexOf("<inf:esitoUltimaRevisione>", 0) + "<inf:esitoUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:esitoUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:esitoUltimaRevisione>".length() ) {
	                    	EsitoRevisione = Revisioni.substring(pos1, pos2).trim();
	                    } else {EsitoRevisione = "";}
	                	
	                	
	                	pos1 = Revisioni.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", 0) + "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>".length();
	                	pos2 = Revisioni.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>".length() ) {
	                    	CodiceAntiFalsificazioneTagliando = Revisioni.substring(pos1, pos2).trim();
	                    } else {CodiceAntiFalsificazioneTagliando = "";}

	                	pos1 = Revisioni.indexOf("<inf:codUffOperativo>", 0) + "<inf:codUffOperativo>".length();
	                	pos2 = Revisioni.indexOf("</inf:codUffOperativo>", pos1);
	                	
	                	if ( pos2 > pos1  &  pos1 > "<inf:codUffOperativo>".length() ) {
	                    	CodUffOperativo = Revisioni.substring(pos1, pos2).trim();
	                    } else {CodUffOperativo = "";}

	                	
	                	// As in the moped branch, the heading depends only on the date.
	                	if ( DataRevisione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>ULTIMA REVISIONE</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>ULTIMA REVISIONE</font>";
	                	}
	                	
	                	if ( DataRevisione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Data Ultima Revisione: <b>" + DataRevisione) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: " + DataRevisione;
	                	}
		                
	                	if ( EsitoRevisione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Esito Ultima Revisione: <b>" + EsitoRevisione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: " + EsitoRevisione;
	                	}
	                	
	                	if ( CodiceAntiFalsificazioneTagliando != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Antifalsificazione Tagliando: <b>" + CodiceAntiFalsificazioneTagliando) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando: " + CodiceAntiFalsificazioneTagliando;
	                	}
	                	
	                	if ( CodUffOperativo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cod Uff Operativo: <b>" + CodUffOperativo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Uff Operativo: " + CodUffOperativo;
	                	}
	                	
	            	}
	            	
	            	
                	// DatiTecniciVeicolo (a 24-character tag) holds the technical fields, and all
                	// inner names are capitalised, unlike the moped set.
                	pos1 = url2.indexOf("<inf:DatiTecniciVeicolo>");
                	pos2 = url2.indexOf("</inf:DatiTecniciVeicolo>", pos1);
                	
	            	// The section must start at index 24 or later.
	            	if ( pos2 > pos1  &  pos1 >= "<inf:DatiTecniciVeicolo>".length() ) {
	            		DatiTecnici = url2.substring(pos1, pos2).trim();
	            	} else {DatiTecnici = "";}
	            	
	            	if ( DatiTecnici != "" ) {
	            		
	            		// Locals for this section only; some share names with moped locals but
	            		// live in a separate block.
	            		String DenominazioneCommerciale, Alimentazione, Cilindrata, PotenzaKw, Tara, CavalliFiscali, TipoCambio, Pneumatici, NumeroAssi;
	            		String DistanzaPrimoInterasse, DistanzaSecondoInterasse, DistanzaTerzoInterasse, DistanzaQuartoInterasse, NumeroPostiTotali, LunghezzaVeicolo, LarghezzaVeicolo, SbalzoPosteriore, MassaComplessiva;
	            		String EmissioneTecnologiaInnovativa, MassaRimorchiabile, FlagAnnullamentoMassaRimorchiabile, RapportoTrasmissione, DescrizioneSiglaMotore, Decibel, NumeroGiriMotore, NOX, Particolato, CoefficienteAssorbimento, CO2;
	            		String RapportoPotenzaTara, PortataUtile, DescrizioneCarrozzeria, CodiceCarrozzeria, CategoriaInternazionale, Carreggiata;
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:Alimentazione>") + "<inf:Alimentazione>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:Alimentazione>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > 21 ) {
	            			Alimentazione = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Alimentazione = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CilindrataInCentimetriCubi>") + "<inf:CilindrataInCentimetriCubi>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CilindrataInCentimetriCubi>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CilindrataInCentimetriCubi>".length() ) {
	            			Cilindrata = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Cilindrata = "";}
	            		
	            		// Kw with a capital K here, against lowercase kw in the moped parser.
	            		pos1 = DatiTecnici.indexOf("<inf:Kw>") + "<inf:Kw>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:Kw>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:Kw>".length() ) {
	            			PotenzaKw = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {PotenzaKw = "";}
	            		
	            		// Tara is a separate field here and does not replace PotenzaKw.
	            		pos1 = DatiTecnici.indexOf("<inf:TaraInKG>") + "<inf:TaraInKG>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:TaraInKG>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:TaraInKG>".length() ) {
	            			Tara = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Tara = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CavalliFiscali>") + "<inf:CavalliFiscali>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CavalliFiscali>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CavalliFiscali>".length() ) {
	            			CavalliFiscali = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {CavalliFiscali = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:TipoCambio>") + "<inf:TipoCambio>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:TipoCambio>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:TipoCambio>".length() ) {
	            			TipoCambio = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {TipoCambio = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:Pneumatici>") + "<inf:Pneumatici>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:Pneumatici>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:Pneumatici>".length() ) {
	            			Pneumatici = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Pneumatici = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:NumeroAssi>") + "<inf:NumeroAssi>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:NumeroAssi>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:NumeroAssi>".length() ) {
	            			NumeroAssi = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {NumeroAssi = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DistanzaPrimoInterasseInMetri>") + "<inf:DistanzaPrimoInterasseInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DistanzaPrimoInterasseInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DistanzaPrimoInterasseInMetri>".length() ) {
	            			DistanzaPrimoInterasse = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DistanzaPrimoInterasse = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DistanzaSecondoInterasseInMetri>") + "<inf:DistanzaSecondoInterasseInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DistanzaSecondoInterasseInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DistanzaSecondoInterasseInMetri>".length() ) {
	            			DistanzaSecondoInterasse = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DistanzaSecondoInterasse = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DistanzaTerzoInterasseInMetri>") + "<inf:DistanzaTerzoInterasseInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DistanzaTerzoInterasseInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DistanzaTerzoInterasseInMetri>".length() ) {
	            			DistanzaTerzoInterasse = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DistanzaTerzoInterasse = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DistanzaQuartoInterasseInMetri>") + "<inf:DistanzaQuartoInterasseInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DistanzaQuartoInterasseInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DistanzaQuartoInterasseInMetri>".length() ) {
	            			DistanzaQuartoInterasse = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DistanzaQuartoInterasse = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:NumeroPostiTotali>") + "<inf:NumeroPostiTotali>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:NumeroPostiTotali>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:NumeroPostiTotali>".length() ) {
	            			NumeroPostiTotali = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {NumeroPostiTotali = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:LunghezzaVeicoloInMetri>") + "<inf:LunghezzaVeicoloInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:LunghezzaVeicoloInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:LunghezzaVeicoloInMetri>".length() ) {
	            			LunghezzaVeicolo = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {LunghezzaVeicolo = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:LarghezzaVeicoloInMetri>") + "<inf:LarghezzaVeicoloInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:LarghezzaVeicoloInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:LarghezzaVeicoloInMetri>".length() ) {
	            			LarghezzaVeicolo = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {LarghezzaVeicolo = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:SbalzoPosterioreInMetri>") + "<inf:SbalzoPosterioreInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:SbalzoPosterioreInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:SbalzoPosterioreInMetri>".length() ) {
	            			SbalzoPosteriore = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {SbalzoPosteriore = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:MassaComplessivaInKG>") + "<inf:MassaComplessivaInKG>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:MassaComplessivaInKG>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:MassaComplessivaInKG>".length() ) {
	            			MassaComplessiva = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {MassaComplessiva = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:EmissioneTecnologiaInnovativa>") + "<inf:EmissioneTecnologiaInnovativa>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:EmissioneTecnologiaInnovativa>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:EmissioneTecnologiaInnovativa>".length() ) {
	            			EmissioneTecnologiaInnovativa = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {EmissioneTecnologiaInnovativa = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:MassaRimorchiabileInKG>") + "<inf:MassaRimorchiabileInKG>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:MassaRimorchiabileInKG>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:MassaRimorchiabileInKG>".length() ) {
	            			MassaRimorchiabile = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {MassaRimorchiabile = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:FlagAnnullamentoMassaRimorchiabile>") + "<inf:FlagAnnullamentoMassaRimorchiabile>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:FlagAnnullamentoMassaRimorchiabile>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:FlagAnnullamentoMassaRimorchiabile>".length() ) {
	            			FlagAnnullamentoMassaRimorchiabile = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {FlagAnnullamentoMassaRimorchiabile = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:RapportoTrasmissione>") + "<inf:RapportoTrasmissione>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:RapportoTrasmissione>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:RapportoTrasmissione>".length() ) {
	            			RapportoTrasmissione = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {RapportoTrasmissione = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DescrizioneSiglaMotore>") + "<inf:DescrizioneSiglaMotore>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DescrizioneSiglaMotore>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DescrizioneSiglaMotore>".length() ) {
	            			DescrizioneSiglaMotore = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DescrizioneSiglaMotore = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:Decibel>") + "<inf:Decibel>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:Decibel>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:Decibel>".length() ) {
	            			Decibel = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Decibel = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:NumeroGiriMotore>") + "<inf:NumeroGiriMotore>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:NumeroGiriMotore>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:NumeroGiriMotore>".length() ) {
	            			NumeroGiriMotore = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {NumeroGiriMotore = "";}
	            		
	            		// Three-letter tag: the NOX opening tag is 9 characters, so an absent tag
	            		// gives pos1 = 8.
	            		pos1 = DatiTecnici.indexOf("<inf:NOX>") + "<inf:NOX>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:NOX>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:NOX>".length() ) {
	            			NOX = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {NOX = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:Particolato>") + "<inf:Particolato>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:Particolato>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:Particolato>".length() ) {
	            			Particolato = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Particolato = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CoefficienteAssorbimentoCorretto>") + "<inf:CoefficienteAssorbimentoCorretto>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CoefficienteAssorbimentoCorretto>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CoefficienteAssorbimentoCorretto>".length() ) {
	            			CoefficienteAssorbimento = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {CoefficienteAssorbimento = "";}
	            		
	            		// The CO2 opening tag is also 9 characters long.
	            		pos1 = DatiTecnici.indexOf("<inf:CO2>") + "<inf:CO2>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CO2>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CO2>".length() ) {
	            			CO2 = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {CO2 = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:RapportoPotenzaTara>") + "<inf:RapportoPotenzaTara>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:RapportoPotenzaTara>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:RapportoPotenzaTara>".length() ) {
	            			RapportoPotenzaTara = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {RapportoPotenzaTara = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:PortataUtile>") + "<inf:PortataUtile>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:PortataUtile>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:PortataUtile>".length() ) {
	            			PortataUtile = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {PortataUtile = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:DescrizioneCarrozzeria>") + "<inf:DescrizioneCarrozzeria>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DescrizioneCarrozzeria>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DescrizioneCarrozzeria>".length() ) {
	            			DescrizioneCarrozzeria = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DescrizioneCarrozzeria = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CodiceCarrozzeria>") + "<inf:CodiceCarrozzeria>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CodiceCarrozzeria>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CodiceCarrozzeria>".length() ) {
	            			CodiceCarrozzeria = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {CodiceCarrozzeria = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CategoriaInternazionale>") + "<inf:CategoriaInternazionale>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CategoriaInternazionale>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CategoriaInternazionale>".length() ) {
	            			CategoriaInternazionale = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {CategoriaInternazionale = "";}
	            		
	            		pos1 = DatiTecnici.indexOf("<inf:CarreggiataInMetri>") + "<inf:CarreggiataInMetri>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:CarreggiataInMetri>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:CarreggiataInMetri>".length() ) {
	            			Carreggiata = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {Carreggiata = "";}
	            		
	            		// Read last but displayed first after the heading.
	            		pos1 = DatiTecnici.indexOf("<inf:DenominazioneCommercialeVeicolo>") + "<inf:DenominazioneCommercialeVeicolo>".length();
	            		pos2 = DatiTecnici.indexOf("</inf:DenominazioneCommercialeVeicolo>", pos1);
	            		
	            		if ( pos2 > pos1  &  pos1 > "<inf:DenominazioneCommercialeVeicolo>".length() ) {
	            			DenominazioneCommerciale = DatiTecnici.substring(pos1, pos2).trim();
	            		} else {DenominazioneCommerciale = "";}
	            		
	            		
	                	// The heading is written whenever the section exists, even if every field
	                	// is empty.
	                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>") );
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI TECNICI</font>";
	                	
	                	// Display order is set by this list of ifs, not by the order of elements
	                	// in the reply.
	                	if ( DenominazioneCommerciale != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" + DenominazioneCommerciale) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Commerciale Veicolo: " + DenominazioneCommerciale;
	                	}
	                	
	                	if ( Alimentazione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Alimentazione: <b>" + Alimentazione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Alimentazione: " + Alimentazione;
	                	}
	                	
	                	if ( Cilindrata != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cilindrata: <b>" + Cilindrata) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cilindrata: " + Cilindrata;
	                	}
	                	
	                	if ( PotenzaKw != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Potenza Kw: <b>" + PotenzaKw) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Potenza Kw: " + PotenzaKw;
	                	}
	                	
	                	if ( Tara != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Tara (Kg): <b>" + Tara) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tara (Kg): " + Tara;
	                	}
	                	
	                	if ( CavalliFiscali != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Cavalli Fiscali: <b>" + CavalliFiscali) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cavalli Fiscali: " + CavalliFiscali;
	                	}
	                	
	                	if ( TipoCambio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Tipo Cambio: <b>" + TipoCambio) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Cambio: " + TipoCambio;
	                	}
	                	
	                	if ( Pneumatici != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Pneumatici: <b>" + Pneumatici) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Pneumatici: " + Pneumatici;
	                	}
	                	
	                	if ( NumeroAssi != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Assi: <b>" + NumeroAssi) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Assi: " + NumeroAssi;
	                	}
	                	
	                	if ( DistanzaPrimoInterasse != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Distanza Primo Interasse (m): <b>" + DistanzaPrimoInterasse) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Primo Interasse (m): " + DistanzaPrimoInterasse;
	                	}
	                	
	                	if ( DistanzaSecondoInterasse != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Distanza Secondo Interasse (m): <b>" + DistanzaSecondoInterasse) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Secondo Interasse (m): " + DistanzaSecondoInterasse;
	                	}
	                	
	                	if ( DistanzaTerzoInterasse != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Distanza Terzo Interasse (m): <b>" + DistanzaTerzoInterasse) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Terzo Interasse (m): " + DistanzaTerzoInterasse;
	                	}
	                	
	                	if ( DistanzaQuartoInterasse != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Distanza Quarto Interasse (m): <b>" + DistanzaQuartoInterasse) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Distanza Quarto Interasse (m): " + DistanzaQuartoInterasse;
	                	}
	                	
	                	if ( NumeroPostiTotali != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Posti Totali: <b>" + NumeroPostiTotali) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti Totali: " + NumeroPostiTotali;
	                	}
	                	
	                	if ( LunghezzaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + LunghezzaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Veicolo (m): " + LunghezzaVeicolo;
	                	}
	                	
	                	if ( LarghezzaVeicolo != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + LarghezzaVeicolo) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Veicolo (m): " + LarghezzaVeicolo;
	                	}
	                	
	                	if ( SbalzoPosteriore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Sbalzo Posteriore (m): <b>" + SbalzoPosteriore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sbalzo Posteriore (m): " + SbalzoPosteriore;
	                	}
	                	
	                	if ( MassaComplessiva != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + MassaComplessiva) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva (Kg): " + MassaComplessiva;
	                	}
	                	
	                	if ( EmissioneTecnologiaInnovativa != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Emissione Tecnologia Innovativa: <b>" + EmissioneTecnologiaInnovativa) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Emissione Tecnologia Innovativa: " + EmissioneTecnologiaInnovativa;
	                	}
	                	
	                	if ( MassaRimorchiabile != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Massa Rimorchiabile (Kg): <b>" + MassaRimorchiabile) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Rimorchiabile (Kg): " + MassaRimorchiabile;
	                	}
	                	
	                	if ( FlagAnnullamentoMassaRimorchiabile != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Flag Annullamento Massa Rimorchiabile: <b>" + FlagAnnullamentoMassaRimorchiabile) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Flag Annullamento Massa Rimorchiabile: " + FlagAnnullamentoMassaRimorchiabile;
	                	}
	                	
	                	if ( RapportoTrasmissione != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Rapporto Trasmissione: <b>" + RapportoTrasmissione) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto Trasmissione: " + RapportoTrasmissione;
	                	}
	                	
	                	if ( DescrizioneSiglaMotore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Sigla Motore: <b>" + DescrizioneSiglaMotore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Sigla Motore: " + DescrizioneSiglaMotore;
	                	}
	                	
	                	if ( Decibel != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Decibel: <b>" + Decibel) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Decibel: " + Decibel;
	                	}
	                	
	                	if ( NumeroGiriMotore != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Giri Motore: <b>" + NumeroGiriMotore) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Giri Motore: " + NumeroGiriMotore;
	                	}
	                	
	                	if ( NOX != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>NOX: <b>" + NOX) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>NOX: >" + NOX;
	                	}
	                	
	                	if ( Particolato != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Particolato: <b>" + Particolato) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Particolato: " + Particolato;
	                	}
	                	
	                	if ( CoefficienteAssorbimento != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Coefficiente Assorbimento Corretto: <b>" + CoefficienteAssorbimento) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Coefficiente Assorbimento Corretto: " + CoefficienteAssorbimento;
	                	}
	                	
	                	if ( CO2 != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>CO2: <b>" + CO2) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>CO2: " + CO2;
	                	}
	                	
	                	if ( RapportoPotenzaTara != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Rapporto Potenza Tara: <b>" + RapportoPotenzaTara) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto Potenza Tara: " + RapportoPotenzaTara;
	                	}
	                	
	                	if ( PortataUtile != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Portata Utile: <b>" + PortataUtile) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Portata Utile: " + PortataUtile;
	                	}
	                	
	                	if ( DescrizioneCarrozzeria != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Carrozzeria: <b>" + DescrizioneCarrozzeria) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Carrozzeria: " + DescrizioneCarrozzeria;
	                	}
	                	
	                	if ( CodiceCarrozzeria != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Carrozzeria: <b>" + CodiceCarrozzeria) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Carrozzeria: " + CodiceCarrozzeria;
	                	}
	                	
	                	if ( CategoriaInternazionale != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Categoria Internazionale: <b>" + CategoriaInternazionale) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria Internazionale: " + CategoriaInternazionale;
	                	}
	                	
	                	if ( Carreggiata != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Carreggiata (m): <b>" + Carreggiata) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carreggiata (m): " + Carreggiata;
	                	}
	            	}
	            	
	            	
    	          	// The GPL section is searched in the whole reply with a 21-character opening
    	          	// tag.
    	          	pos1 = url2.indexOf("<inf:DatiImpiantoGPL>");
    	        	pos2 = url2.indexOf("</inf:DatiImpiantoGPL>", pos1);
    	        	
    	            // The section must start at index 21 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiImpiantoGPL>".length() ) {
    	            	GPL = url2.substring(pos1, pos2).trim();
	            	} else {GPL = "";}
	            	
    	            // Skips all eleven GPL fields when the section is missing.
    	            if ( GPL != "") {

	    	          	pos1 = GPL.indexOf("<inf:CodiceSerbatoioImpiantoGPL>") + "<inf:CodiceSerbatoioImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:CodiceSerbatoioImpiantoGPL>", pos1);
	    	        	
	    	            // These checks put the two conditions in the opposite order from those
	    	            // above. With & both sides are evaluated anyway, so the result is the
	    	            // same.
	    	            if ( pos1 > "<inf:CodiceSerbatoioImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	CodiceSerbatoioImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {CodiceSerbatoioImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:MatricolaSerbatoioImpiantoGPL>") + "<inf:MatricolaSerbatoioImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:MatricolaSerbatoioImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:MatricolaSerbatoioImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	MatricolareSerbatoioImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {MatricolareSerbatoioImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:CodiceUbicazioneImpiantoGPL>") + "<inf:CodiceUbicazioneImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:CodiceUbicazioneImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceUbicazioneImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	CodiceUbicazioneImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {CodiceUbicazioneImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:CodiceCostruttoreContenitoreImpiantoGPL>") + "<inf:CodiceCostruttoreContenitoreImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:CodiceCostruttoreContenitoreImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceCostruttoreContenitoreImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	CodiceCostruttoreContenitoreImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {CodiceCostruttoreContenitoreImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:CodiceCostruttoreRiduttoreImpiantoGPL>") + "<inf:CodiceCostruttoreRiduttoreImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:CodiceCostruttoreRiduttoreImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceCostruttoreRiduttoreImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	CodiceCostruttoreRiduttoreImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {CodiceCostruttoreRiduttoreImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:CodiceCostruttoreEvaporatoreImpiantoGPL>") + "<inf:CodiceCostruttoreEvaporatoreImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:CodiceCostruttoreEvaporatoreImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceCostruttoreEvaporatoreImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	CodiceCostruttoreEvaporatoreImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {CodiceCostruttoreEvaporatoreImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:CapacitaSerbatoioImpiantoGPLInLitri>") + "<inf:CapacitaSerbatoioImpiantoGPLInLitri>".length();
	    	        	pos2 = GPL.indexOf("</inf:CapacitaSerbatoioImpiantoGPLInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaSerbatoioImpiantoGPLInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaSerbatoioImpiantoGPLInLitri = GPL.substring(pos1, pos2).trim();
		            	} else {CapacitaSerbatoioImpiantoGPLInLitri = "";}

	    	          	pos1 = GPL.indexOf("<inf:FlagConformitaCEImpiantoGPL>") + "<inf:FlagConformitaCEImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:FlagConformitaCEImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:FlagConformitaCEImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	FlagConformitaCEImpiantoGPL = GPL.substring(pos1, pos2).trim();
		            	} else {FlagConformitaCEImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:DataInstallazioneImpiantoGPL>") + "<inf:DataInstallazioneImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:DataInstallazioneImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DataInstallazioneImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	// GPL dates are converted inline, and only when found.
	    	            	DataInstallazioneImpiantoGPL = d.SistemaData(GPL.substring(pos1, pos2).trim());
		            	} else {DataInstallazioneImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:DataCollaudoImpiantoGPL>") + "<inf:DataCollaudoImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:DataCollaudoImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DataCollaudoImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	DataCollaudoImpiantoGPL = d.SistemaData(GPL.substring(pos1, pos2).trim());
		            	} else {DataCollaudoImpiantoGPL = "";}

	    	          	pos1 = GPL.indexOf("<inf:DataDisinstallazioneImpiantoGPL>") + "<inf:DataDisinstallazioneImpiantoGPL>".length();
	    	        	pos2 = GPL.indexOf("</inf:DataDisinstallazioneImpiantoGPL>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DataDisinstallazioneImpiantoGPL>".length() & pos2 > pos1 ) {
	    	            	DataDisinstallazioneImpiantoGPL = d.SistemaData(GPL.substring(pos1, pos2).trim());
		            	} else {DataDisinstallazioneImpiantoGPL = "";}
	    	           

	                	// The GPL heading depends only on the installation date, while the other
	                	// GPL fields are printed whenever they are found.
	                	if ( DataInstallazioneImpiantoGPL != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO GPL</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI IMPIANTO GPL</font>";
		                }
		                
	                	if ( CodiceSerbatoioImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Serbatoio Impianto GPL: <b>" + CodiceSerbatoioImpiantoGPL) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Serbatoio Impianto GPL: " + CodiceSerbatoioImpiantoGPL;
	                	}
	                	
	                	if ( MatricolareSerbatoioImpiantoGPL != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Matricola Serbatoio Impianto GPL: <b>" + MatricolareSerbatoioImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Matricola Serbatoio Impianto GPL: " + MatricolareSerbatoioImpiantoGPL;
		                }
		                
	                	if ( CodiceUbicazioneImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Ubicazione Impianto GPL: <b>" + CodiceUbicazioneImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Ubicazione Impianto GPL: " + CodiceUbicazioneImpiantoGPL;
		                }	
		                
	                	if ( CodiceCostruttoreContenitoreImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Costruttore Contenitore Impianto GPL: <b>" + CodiceCostruttoreContenitoreImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Costruttore Contenitore Impianto GPL: " + CodiceCostruttoreContenitoreImpiantoGPL;
		                }	
	                	if ( CodiceCostruttoreRiduttoreImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Costruttore Riduttore Impianto GPL: <b>" + CodiceCostruttoreRiduttoreImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Costruttore Riduttore Impianto GPL: " + CodiceCostruttoreRiduttoreImpiantoGPL;
		                }	
	                	if ( CodiceCostruttoreEvaporatoreImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Costruttore Evaporatore Impianto GPL: <b>" + CodiceCostruttoreEvaporatoreImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Costruttore Evaporatore Impianto GPL: " + CodiceCostruttoreEvaporatoreImpiantoGPL;
		                }	
		                
	                	if ( CapacitaSerbatoioImpiantoGPLInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacita Serbatoio Impianto GPL (l): <b>" + CapacitaSerbatoioImpiantoGPLInLitri) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacita Serbatoio Impianto GPL (l): " + CapacitaSerbatoioImpiantoGPLInLitri;
		                }	
		                
	                	if ( FlagConformitaCEImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Flag Conformità CE Impianto GPL: <b>" + FlagConformitaCEImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Flag Conformità CE Impianto GPL: " + FlagConformitaCEImpiantoGPL;
		                }	
		                
	                	if ( DataInstallazioneImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Installazione Impianto GPL: <b>" + DataInstallazioneImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Installazione Impianto GPL: " + DataInstallazioneImpiantoGPL;
		                }	
		                
	                	if ( DataCollaudoImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Collaudo Impianto GPL: <b>" + DataCollaudoImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Collaudo Impianto GPL: " + DataCollaudoImpiantoGPL;
		                }	
		                
	                	if ( DataDisinstallazioneImpiantoGPL != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Disinstallazione Impianto GPL: <b>" + DataDisinstallazioneImpiantoGPL) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Disinstallazione Impianto GPL: " + DataDisinstallazioneImpiantoGPL;
		                }	
    	            }
	                
	            	
    	          	// The tank-change section has a 25-character opening tag and holds one field.
    	          	pos1 = url2.indexOf("<inf:DatiCambioSerbatoio>");
    	        	pos2 = url2.indexOf("</inf:DatiCambioSerbatoio>", pos1);
    	        	
    	            // Must start at index 25 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiCambioSerbatoio>".length() ) {
    	            	DatiCambioSerbatoio = url2.substring(pos1, pos2).trim();
	            	} else {DatiCambioSerbatoio = "";}
    	            
    	            // Read only when the section exists.
    	            if ( DatiCambioSerbatoio != "" ) {

	    	          	pos1 = DatiCambioSerbatoio.indexOf("<inf:CapacitaNuovoSerbatoioInLitri>") + "<inf:CapacitaNuovoSerbatoioInLitri>".length();
	    	        	pos2 = DatiCambioSerbatoio.indexOf("</inf:CapacitaNuovoSerbatoioInLitri>", pos1);
	    	        	
	    	            // The 35-character tag of CapacitaNuovoSerbatoioInLitri: an absent tag
	    	            // gives pos1 = 34.
	    	            if ( pos1 > "<inf:CapacitaNuovoSerbatoioInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaNuovoSerbatoioInLitri = DatiCambioSerbatoio.substring(pos1, pos2).trim();
		            	} else {CapacitaNuovoSerbatoioInLitri = "";}
	    	            
	                	// The heading and the line depend on the same single field, so they always
	                	// appear together.
	                	if ( CapacitaNuovoSerbatoioInLitri != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI NUOVO SERBATOIO</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI NUOVO SERBATOIO</font>";
	                	}
	                	
	                	if ( CapacitaNuovoSerbatoioInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Nuovo Serbato (l): <b>" + CapacitaNuovoSerbatoioInLitri) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Nuovo Serbato (l): " + CapacitaNuovoSerbatoioInLitri;
		                }	

    	            }
	            	
	            	
    	          	// The methane section has a 24-character opening tag.
    	          	pos1 = url2.indexOf("<inf:DatiImpiantoMetano>");
    	        	pos2 = url2.indexOf("</inf:DatiImpiantoMetano>", pos1);
    	        	
    	            // Must start at index 24 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiImpiantoMetano>".length() ) {
    	            	DatiImpiantoMetano = url2.substring(pos1, pos2).trim();
	            	} else {DatiImpiantoMetano = "";}
    	            
    	            // Up to six cylinder capacities are read, each on its own; the missing ones
    	            // are left out of the output.
    	            if ( DatiImpiantoMetano != "" ) {

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:DataInstallazioneImpiantoMetano>") + "<inf:DataInstallazioneImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:DataInstallazioneImpiantoMetano>", pos1);
	    	        	
	    	            // The installation date is converted inline; it also decides whether the
	    	            // METANO heading is written.
	    	            if ( pos1 > "<inf:DataInstallazioneImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	DataInstallazioneImpiantoMetano = d.SistemaData(DatiImpiantoMetano.substring(pos1, pos2).trim());
		            	} else {DataInstallazioneImpiantoMetano = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:DataCollaudoImpiantoMetano>") + "<inf:DataCollaudoImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:DataCollaudoImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DataCollaudoImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	DataCollaudoImpiantoMetano = d.SistemaData(DatiImpiantoMetano.substring(pos1, pos2).trim());
		            	} else {DataCollaudoImpiantoMetano = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:DataDisinstallazioneImpiantoMetano>") + "<inf:DataDisinstallazioneImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:DataDisinstallazioneImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DataDisinstallazioneImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	DataDisinstallazioneImpiantoMetano = d.SistemaData(DatiImpiantoMetano.substring(pos1, pos2).trim());
		            	} else {DataDisinstallazioneImpiantoMetano = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:DescrizioneUbicazioneImpiantoMetano>") + "<inf:DescrizioneUbicazioneImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:DescrizioneUbicazioneImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DescrizioneUbicazioneImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	DescrizioneUbicazioneImpiantoMetano = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {DescrizioneUbicazioneImpiantoMetano = "";}
	    	            
	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CodiceCostruttoreRiduttoreImpiantoMetano>") + "<inf:CodiceCostruttoreRiduttoreImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CodiceCostruttoreRiduttoreImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceCostruttoreRiduttoreImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	CodiceCostruttoreRiduttoreImpiantoMetano = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CodiceCostruttoreRiduttoreImpiantoMetano = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CodiceCostruttoreMiscelatoreImpiantoMetano>") + "<inf:CodiceCostruttoreMiscelatoreImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CodiceCostruttoreMiscelatoreImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceCostruttoreMiscelatoreImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	CodiceCostruttoreMiscelatoreImpiantoMetano = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CodiceCostruttoreMiscelatoreImpiantoMetano = "";}

	    	          	// Cylinder count is shown as received; it does not limit how many
	    	          	// capacities are read.
	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:NumeroBomboleImpiantoMetano>") + "<inf:NumeroBomboleImpiantoMetano>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:NumeroBomboleImpiantoMetano>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:NumeroBomboleImpiantoMetano>".length() & pos2 > pos1 ) {
	    	            	NumeroBomboleImpiantoMetano = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {NumeroBomboleImpiantoMetano = "";}

	    	          	// Each cylinder tag is looked up separately; the first search finds the
	    	          	// first occurrence in the section.
	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaPrimaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaPrimaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaPrimaBombolaImpiantoMetanoInLitri = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaSecondaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaSecondaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaSecondaBombolaImpiantoMetanoInLitri = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaTerzaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaTerzaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaTerzaBombolaImpiantoMetanoInLitri = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaQuartaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaQuartaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaQuartaBombolaImpiantoMetanoInLitri = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaQuintaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaQuintaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaQuintaBombolaImpiantoMetanoInLitri = "";}

	    	          	pos1 = DatiImpiantoMetano.indexOf("<inf:CapacitaSestaBombolaImpiantoMetanoInLitri>") + "<inf:CapacitaSestaBombolaImpiantoMetanoInLitri>".length();
	    	        	pos2 = DatiImpiantoMetano.indexOf("</inf:CapacitaSestaBombolaImpiantoMetanoInLitri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CapacitaSestaBombolaImpiantoMetanoInLitri>".length() & pos2 > pos1 ) {
	    	            	CapacitaSestaBombolaImpiantoMetanoInLitri = DatiImpiantoMetano.substring(pos1, pos2).trim();
		            	} else {CapacitaSestaBombolaImpiantoMetanoInLitri = "";}
	    	            
	    	            
	                	// The heading depends on the installation date only.
	                	if ( DataInstallazioneImpiantoMetano != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO METANO</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI IMPIANTO METANO</font>";
	                	}
	                	
	                	if ( DataInstallazioneImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Installazione Impianto Metano: <b>" + DataInstallazioneImpiantoMetano) );
	                		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Installazione Impianto Metano: " + DataInstallazioneImpiantoMetano;
	                	}
	                	
	                	if ( DataCollaudoImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Collaudo Impianto Metano: <b>" + DataCollaudoImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Collaudo Impianto Metano: " + DataCollaudoImpiantoMetano;
	                	}	
		                
	                	if ( DataDisinstallazioneImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Disinstallazione Impianto Metano: <b>" + DataDisinstallazioneImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Disinstallazione Impianto Metano: " + DataDisinstallazioneImpiantoMetano;
	                	}

	                	if ( DescrizioneUbicazioneImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Ubicazione Impianto Metano: <b>" + DescrizioneUbicazioneImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Ubicazione Impianto Metano: " + DescrizioneUbicazioneImpiantoMetano;
	                	}

	                	if ( CodiceCostruttoreRiduttoreImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Costruttore Riduttore Impianto Metano: <b>" + CodiceCostruttoreRiduttoreImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Costruttore Riduttore Impianto Metano: " + CodiceCostruttoreRiduttoreImpiantoMetano;
	                	}

	                	if ( CodiceCostruttoreMiscelatoreImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Costruttore Miscelatore Impianto Metano: <b>" + CodiceCostruttoreMiscelatoreImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Costruttore Miscelatore Impianto Metano: " + CodiceCostruttoreMiscelatoreImpiantoMetano;
	                	}

	                	if ( NumeroBomboleImpiantoMetano != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Bombole Impianto Metano: <b>" + NumeroBomboleImpiantoMetano) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Bombole Impianto Metano: " + NumeroBomboleImpiantoMetano;
	                	}

	                	if ( CapacitaPrimaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Prima Bombola (l): <b>" + CapacitaPrimaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Prima Bombola (l): " + CapacitaPrimaBombolaImpiantoMetanoInLitri;
	                	}

	                	if ( CapacitaSecondaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Seconda Bombola (l): <b>" + CapacitaSecondaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Seconda Bombola (l): " + CapacitaSecondaBombolaImpiantoMetanoInLitri;
	                	}

	                	if ( CapacitaTerzaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Terza Bombola (l): <b>" + CapacitaTerzaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Terza Bombola (l): " + CapacitaTerzaBombolaImpiantoMetanoInLitri;
	                	}

	                	if ( CapacitaQuartaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Quarta Bombola (l): <b>" + CapacitaQuartaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Quarta Bombola (l): " + CapacitaQuartaBombolaImpiantoMetanoInLitri;
	                	}

	                	if ( CapacitaQuintaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Quinta Bombola (l): <b>" + CapacitaQuintaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Quinta Bombola (l): " + CapacitaQuintaBombolaImpiantoMetanoInLitri;
	                	}

	                	if ( CapacitaSestaBombolaImpiantoMetanoInLitri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Capacità Sesta Bombola (l): <b>" + CapacitaSestaBombolaImpiantoMetanoInLitri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Capacità Sesta Bombola (l): " + CapacitaSestaBombolaImpiantoMetanoInLitri;
	                	}

    	            }
	            	

    	          	// The bus section has a 17-character opening tag.
    	          	pos1 = url2.indexOf("<inf:DatiAutobus>");
    	        	pos2 = url2.indexOf("</inf:DatiAutobus>", pos1);
    	        	
    	            // Must start at index 17 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiAutobus>".length() ) {
    	            	DatiAutobus = url2.substring(pos1, pos2).trim();
	            	} else {DatiAutobus = "";}
    	            
    	            // The four bus fields are read only when the section exists.
    	            if ( DatiAutobus != "" ) {
    	            	
	    	          	pos1 = DatiAutobus.indexOf("<inf:NumeroPostiASedereAutobus>") + "<inf:NumeroPostiASedereAutobus>".length();
	    	        	pos2 = DatiAutobus.indexOf("</inf:NumeroPostiASedereAutobus>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:NumeroPostiASedereAutobus>".length() & pos2 > pos1 ) {
	    	            	NumeroPostiASedereAutobus = DatiAutobus.substring(pos1, pos2).trim();
		            	} else {NumeroPostiASedereAutobus = "";}

	    	          	pos1 = DatiAutobus.indexOf("<inf:NumeroPostiInPiediAutobus>") + "<inf:NumeroPostiInPiediAutobus>".length();
	    	        	pos2 = DatiAutobus.indexOf("</inf:NumeroPostiInPiediAutobus>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:NumeroPostiInPiediAutobus>".length() & pos2 > pos1 ) {
	    	            	NumeroPostiInPiediAutobus = DatiAutobus.substring(pos1, pos2).trim();
		            	} else {NumeroPostiInPiediAutobus = "";}

	    	          	pos1 = DatiAutobus.indexOf("<inf:NumeroPostiServizioAutobus>") + "<inf:NumeroPostiServizioAutobus>".length();
	    	        	pos2 = DatiAutobus.indexOf("</inf:NumeroPostiServizioAutobus>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:NumeroPostiServizioAutobus>".length() & pos2 > pos1 ) {
	    	            	NumeroPostiServizioAutobus = DatiAutobus.substring(pos1, pos2).trim();
		            	} else {NumeroPostiServizioAutobus = "";}
	    	            
	    	          	pos1 = DatiAutobus.indexOf("<inf:IndicatoreBusUsoNoleggio>") + "<inf:IndicatoreBusUsoNoleggio>".length();
	    	        	pos2 = DatiAutobus.indexOf("</inf:IndicatoreBusUsoNoleggio>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:IndicatoreBusUsoNoleggio>".length() & pos2 > pos1 ) {
	    	            	IndicatoreBusUsoNoleggio = DatiAutobus.substring(pos1, pos2).trim();
		            	} else {IndicatoreBusUsoNoleggio = "";}
	    	            
	    	            
	                	// The DATI AUTOBUS heading depends on the seated-places field only.
	                	if ( NumeroPostiASedereAutobus != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI AUTOBUS</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI AUTOBUS</font>";
	                	}
	                	
	                	if ( NumeroPostiASedereAutobus != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Posti a Sedere Autobus: <b>" + NumeroPostiASedereAutobus) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti a Sedere Autobus: " + NumeroPostiASedereAutobus;
	                	}
		                
	                	if ( NumeroPostiInPiediAutobus != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Posti in Piedi Autobus: <b>" + NumeroPostiInPiediAutobus) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti in Piedi Autobus: " + NumeroPostiInPiediAutobus;
	                	}

	                	if ( NumeroPostiServizioAutobus != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Numero Posti Servizio Autobus: <b>" + NumeroPostiServizioAutobus) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti Servizio Autobus: " + NumeroPostiServizioAutobus;
	                	}	
	                	
	                	if ( IndicatoreBusUsoNoleggio != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Indicatore Bus Uso Noleggio: <b>" + IndicatoreBusUsoNoleggio) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indicatore Bus Uso Noleggio: " + IndicatoreBusUsoNoleggio;
	                	}	
    	            }


    	          	// The tow-hook section has a 22-character opening tag.
    	          	pos1 = url2.indexOf("<inf:DatiGancioTraino>");
    	        	pos2 = url2.indexOf("</inf:DatiGancioTraino>", pos1);
    	        	
    	            // Must start at index 22 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiGancioTraino>".length() ) {
    	            	DatiGancioTraino = url2.substring(pos1, pos2).trim();
	            	} else {DatiGancioTraino = "";}
    	            
    	            // Three fields, all read only when the section exists.
    	            if ( DatiGancioTraino != "" ) {

	    	          	pos1 = DatiGancioTraino.indexOf("<inf:DataInstallazioneGancioTraino>") + "<inf:DataInstallazioneGancioTraino>".length();
	    	        	pos2 = DatiGancioTraino.indexOf("</inf:DataInstallazioneGancioTraino>", pos1);
	    	        	
	    	            // The 35-character install-date tag; the date is converted inline.
	    	            if ( pos1 > "<inf:DataInstallazioneGancioTraino>".length() & pos2 > pos1 ) {
	    	            	DataInstallazioneGancioTraino = d.SistemaData(DatiGancioTraino.substring(pos1, pos2).trim());
		            	} else {DataInstallazioneGancioTraino = "";}
	    	            
	    	          	pos1 = DatiGancioTraino.indexOf("<inf:LarghezzaMassimaRimorchioInMetri>") + "<inf:LarghezzaMassimaRimorchioInMetri>".length();
	    	        	pos2 = DatiGancioTraino.indexOf("</inf:LarghezzaMassimaRimorchioInMetri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:LarghezzaMassimaRimorchioInMetri>".length() & pos2 > pos1 ) {
	    	            	LarghezzaMassimaRimorchioInMetri = DatiGancioTraino.substring(pos1, pos2).trim();
		            	} else {LarghezzaMassimaRimorchioInMetri = "";}
	    	            
	    	          	pos1 = DatiGancioTraino.indexOf("<inf:MassaComplessivaMassimaRimorchioInKG>") + "<inf:MassaComplessivaMassimaRimorchioInKG>".length();
	    	        	pos2 = DatiGancioTraino.indexOf("</inf:MassaComplessivaMassimaRimorchioInKG>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:MassaComplessivaMassimaRimorchioInKG>".length() & pos2 > pos1 ) {
	    	            	MassaComplessivaMassimaRimorchioInKG = DatiGancioTraino.substring(pos1, pos2).trim();
		            	} else {MassaComplessivaMassimaRimorchioInKG = "";}
	    	            
	    	            
	                	// The heading depends on the installation date only.
	                	if ( DataInstallazioneGancioTraino != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI GANCIO TRAINO</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI GANCIO TRAINO</font>";
	                	}
	                	
	                	if ( DataInstallazioneGancioTraino != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Data Installazione: <b>" + DataInstallazioneGancioTraino) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Installazione: " + DataInstallazioneGancioTraino;
	                	}	    	            
	                	
	                	if ( LarghezzaMassimaRimorchioInMetri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Larghezza Massima Rimorchio (m): <b>" + LarghezzaMassimaRimorchioInMetri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Massima Rimorchio (m): " + LarghezzaMassimaRimorchioInMetri;
	                	}
		                
	                	if ( MassaComplessivaMassimaRimorchioInKG != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Massa Complessiva Massima Rimorchio (Kg): <b>" + MassaComplessivaMassimaRimorchioInKG) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva Massima Rimorchio (Kg): " + MassaComplessivaMassimaRimorchioInKG;
	                	}	
    	            }
	            	
	            	
    	          	// The trailer-appendix section has a 27-character opening tag.
    	          	pos1 = url2.indexOf("<inf:DatiCarrelloAppendice>");
    	        	pos2 = url2.indexOf("</inf:DatiCarrelloAppendice>", pos1);
    	        	
    	            // Must start at index 27 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiCarrelloAppendice>".length() ) {
    	            	DatiCarrelloAppendice = url2.substring(pos1, pos2).trim();
	            	} else {DatiCarrelloAppendice = "";}

    	            // Seven appendix fields, read only when the section exists.
    	            if ( DatiCarrelloAppendice != "" ) {

	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:DescrizioneMarcaCarrelloAppendice>") + "<inf:DescrizioneMarcaCarrelloAppendice>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:DescrizioneMarcaCarrelloAppendice>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:DescrizioneMarcaCarrelloAppendice>".length() & pos2 > pos1 ) {
	    	            	DescrizioneMarcaCarrelloAppendice = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {DescrizioneMarcaCarrelloAppendice = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:LarghezzaMassimaCarrelloAppendiceInMetri>") + "<inf:LarghezzaMassimaCarrelloAppendiceInMetri>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:LarghezzaMassimaCarrelloAppendiceInMetri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:LarghezzaMassimaCarrelloAppendiceInMetri>".length() & pos2 > pos1 ) {
	    	            	LarghezzaMassimaCarrelloAppendiceInMetri = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {LarghezzaMassimaCarrelloAppendiceInMetri = "";}

	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:LunghezzaMassimaCarrelloAppendiceInMetri>") + "<inf:LunghezzaMassimaCarrelloAppendiceInMetri>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:LunghezzaMassimaCarrelloAppendiceInMetri>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:LunghezzaMassimaCarrelloAppendiceInMetri>".length() & pos2 > pos1 ) {
	    	            	LunghezzaMassimaCarrelloAppendiceInMetri = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {LunghezzaMassimaCarrelloAppendiceInMetri = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:MassaComplessivaMassimaCarrelloAppendiceInKG>") + "<inf:MassaComplessivaMassimaCarrelloAppendiceInKG>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:MassaComplessivaMassimaCarrelloAppendiceInKG>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:MassaComplessivaMassimaCarrelloAppendiceInKG>".length() & pos2 > pos1 ) {
	    	            	MassaComplessivaMassimaCarrelloAppendiceInKG = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {MassaComplessivaMassimaCarrelloAppendiceInKG = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:PneumaticiCarrelloAppendice>") + "<inf:PneumaticiCarrelloAppendice>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:PneumaticiCarrelloAppendice>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:PneumaticiCarrelloAppendice>".length() & pos2 > pos1 ) {
	    	            	PneumaticiCarrelloAppendice = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {PneumaticiCarrelloAppendice = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:IndicatorePneumaticiCarrelloAppendice>") + "<inf:IndicatorePneumaticiCarrelloAppendice>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:IndicatorePneumaticiCarrelloAppendice>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:IndicatorePneumaticiCarrelloAppendice>".length() & pos2 > pos1 ) {
	    	            	IndicatorePneumaticiCarrelloAppendice = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {IndicatorePneumaticiCarrelloAppendice = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:CodiceFreniCarrelloAppendice>") + "<inf:CodiceFreniCarrelloAppendice>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:CodiceFreniCarrelloAppendice>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceFreniCarrelloAppendice>".length() & pos2 > pos1 ) {
	    	            	CodiceFreniCarrelloAppendice = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {CodiceFreniCarrelloAppendice = "";}
	    	            
	    	          	pos1 = DatiCarrelloAppendice.indexOf("<inf:CodiceTelaioCarrelloAppendice>") + "<inf:CodiceTelaioCarrelloAppendice>".length();
	    	        	pos2 = DatiCarrelloAppendice.indexOf("</inf:CodiceTelaioCarrelloAppendice>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:CodiceTelaioCarrelloAppendice>".length() & pos2 > pos1 ) {
	    	            	CodiceTelaioCarrelloAppendice = DatiCarrelloAppendice.substring(pos1, pos2).trim();
		            	} else {CodiceTelaioCarrelloAppendice = "";}
	    	            
	                	// The heading depends on the brand description only (a 39-character tag).
	                	if ( DescrizioneMarcaCarrelloAppendice != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARRELLO APPENDICE</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CARRELLO APPENDICE</font>";
	                	}
	                	
	                	if ( DescrizioneMarcaCarrelloAppendice != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Descrizione Marca: <b>" + DescrizioneMarcaCarrelloAppendice) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Marca: " + DescrizioneMarcaCarrelloAppendice;
	                	}
    	            
	                	if ( LarghezzaMassimaCarrelloAppendiceInMetri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Larghezza Massima (m): <b>" + LarghezzaMassimaCarrelloAppendiceInMetri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Massima (m): " + LarghezzaMassimaCarrelloAppendiceInMetri;
	                	}
		                
	                	if ( LunghezzaMassimaCarrelloAppendiceInMetri != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Lunghezza Massima (m): <b>" + LunghezzaMassimaCarrelloAppendiceInMetri) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Massima (m): " + LunghezzaMassimaCarrelloAppendiceInMetri;
	                	}

	                	if ( MassaComplessivaMassimaCarrelloAppendiceInKG != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Massa Complessiva Massima (Kg): <b>" + MassaComplessivaMassimaCarrelloAppendiceInKG) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva Massima (Kg): " + MassaComplessivaMassimaCarrelloAppendiceInKG;
	                	}	

	                	if ( PneumaticiCarrelloAppendice != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Pneumatici: <b>" + PneumaticiCarrelloAppendice) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Pneumatici: " + PneumaticiCarrelloAppendice;
	                	}
	                	
	                	if ( IndicatorePneumaticiCarrelloAppendice != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Indicatore Pneumatici: <b>" + IndicatorePneumaticiCarrelloAppendice) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indicatore Pneumatici: " + IndicatorePneumaticiCarrelloAppendice;
	                	}
    	            
	                	if ( CodiceFreniCarrelloAppendice != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Freni: <b>" + CodiceFreniCarrelloAppendice) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Freni: " + CodiceFreniCarrelloAppendice;
	                	}
		                
	                	if ( CodiceTelaioCarrelloAppendice != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Codice Telaio: <b>" + CodiceTelaioCarrelloAppendice) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Telaio: " + CodiceTelaioCarrelloAppendice;
	                	}	
    	            }
	            	
	            	
    	          	// The particulate-filter section has a 31-character opening tag.
    	          	pos1 = url2.indexOf("<inf:DatiFiltroAntiparticolato>");
    	        	pos2 = url2.indexOf("</inf:DatiFiltroAntiparticolato>", pos1);
    	        	
    	            // Must start at index 31 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:DatiFiltroAntiparticolato>".length() ) {
    	            	DatiFiltroAntiparticolato = url2.substring(pos1, pos2).trim();
	            	} else {DatiFiltroAntiparticolato = "";}
    	            
    	            // Two fields, read only when the section exists.
    	            if ( DatiFiltroAntiparticolato != "" ) {
    	            	
	    	          	pos1 = DatiFiltroAntiparticolato.indexOf("<inf:IndicatorePresenzaFAP>") + "<inf:IndicatorePresenzaFAP>".length();
	    	        	pos2 = DatiFiltroAntiparticolato.indexOf("</inf:IndicatorePresenzaFAP>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:IndicatorePresenzaFAP>".length() & pos2 > pos1 ) {
	    	            	PresenzaFAP = DatiFiltroAntiparticolato.substring(pos1, pos2).trim();
		            	} else {PresenzaFAP = "";}

	    	          	pos1 = DatiFiltroAntiparticolato.indexOf("<inf:ClasseEuroFAP>") + "<inf:ClasseEuroFAP>".length();
	    	        	pos2 = DatiFiltroAntiparticolato.indexOf("</inf:ClasseEuroFAP>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:ClasseEuroFAP>".length() & pos2 > pos1 ) {
	    	            	ClasseEuroFAP = DatiFiltroAntiparticolato.substring(pos1, pos2).trim();
		            	} else {ClasseEuroFAP = "";}

	                	// The heading depends on the presence indicator only (a 27-character tag).
	                	if ( PresenzaFAP != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>DATI FILTRO ANTIPARTICOLATO</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI FILTRO ANTIPARTICOLATO</font>";
	                	}
	                	
	                	if ( PresenzaFAP != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Indicatore Presenza FAP: <b>" + PresenzaFAP) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indicatore Presenza FAP: " + PresenzaFAP;
	                	}
    	            
	                	if ( ClasseEuroFAP != "" ) {
	                		rispostaTotale1.append( Html.fromHtml("<br>Classe Euro FAP: <b>" + ClasseEuroFAP) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Classe Euro FAP: " + ClasseEuroFAP;
	                	}
		                
    	            }

	            	
    	          	// Capitalised RigheDescrittive here (a 22-character tag); the inner note names
    	          	// keep their lowercase spelling.
    	          	pos1 = url2.indexOf("<inf:RigheDescrittive>");
    	        	pos2 = url2.indexOf("</inf:RigheDescrittive>", pos1);
    	        	
    	            // Must start at index 22 or later.
    	            if ( pos2 > pos1 & pos1 >= "<inf:RigheDescrittive>".length() ) {
    	            	RigheDescrittive = url2.substring(pos1, pos2).trim();
	            	} else {RigheDescrittive = "";}
    	            
    	            // The notes are read only when the section exists.
    	            if ( RigheDescrittive != "" ) {
    	            	
	    	          	pos1 = RigheDescrittive.indexOf("<inf:noteOmologazione>") + "<inf:noteOmologazione>".length();
	    	        	pos2 = RigheDescrittive.indexOf("</inf:noteOmologazione>", pos1);
	    	        	
	    	            if ( pos2 > pos1 & pos1 > "<inf:noteOmologazione>".length() ) {
	    	            	NoteOmologazione = RigheDescrittive.substring(pos1, pos2).trim();
		            	} else {NoteOmologazione = "";}

	    	          	pos1 = RigheDescrittive.indexOf("<inf:noteVeicolo>") + "<inf:noteVeicolo>".length();
	    	        	pos2 = RigheDescrittive.indexOf("</inf:noteVeicolo>", pos1);
	    	        	
	    	            if ( pos1 > "<inf:noteVeicolo>".length() & pos2 > pos1 ) {
	    	            	NoteVeicolo = RigheDescrittive.substring(pos1, pos2).trim();
		            	} else {NoteVeicolo = "";}
	    	            
		        		// The NOTE heading appears when either note was found, as in the moped
		        		// branch.
		        		if ( NoteVeicolo != "" | NoteOmologazione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br><br><b><big><font color=#808000>NOTE</font>") );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>NOTE</font>";
		        		}
		        		
                		if ( NoteOmologazione != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Note Omologazione: <b>" + NoteOmologazione) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Omologazione: " + NoteOmologazione;
	                	}
		                
		            	if ( NoteVeicolo != "" ) {
		                	rispostaTotale1.append( Html.fromHtml("<br>Note Veicolo: <b>" + NoteVeicolo) );
		                	rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note Veicolo: " + NoteVeicolo;
	                	}
    	            }
	            	
				}
				
				// Stores the HTML just built in the static field onCreate reads. A later onCreate
				// that finds both targaVeicoloSwitch and this field non-empty shows this HTML
				// instead of querying.
				glo.datiMCTC_cdc_Switch = rispostaTotale1HTML;
				
				// Fine1 was set before parsing, so this call closes the dialog.
				new ResultDisplay().open();
				return;
			}
		}
}

	/**
	 * Finishes a search on screen. open does nothing unless Fine1 is true. It then dismisses the
	 * progress dialog and shows Risposta only if it holds text, so a successful search leaves no
	 * empty error box.
	 */
	public class ResultDisplay {
		
		public void open() {
			if (Fine1) {
				// pDialog1 was created by the SearchStarter.open that started this search, and
				// retries reuse it, so it is set whenever this runs.
				pDialog1.dismiss();
				
				// trim() makes a Risposta holding only whitespace count as empty.
				if ( Risposta.getText().toString().trim().equals("") ) {
					Risposta.setVisibility(View.GONE);
				} else {
					Risposta.setVisibility(View.VISIBLE);
				}
				
			}
		}
		
	}
	
	// CLASSI ATTIVAZIONE AZIONI ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// VISUALIZZA INFO------------------------------------------------------------------------------
	public class AboutDialog
	{
		public void open( )
		{
			// A new Dialog on each call, owned by this Activity's context.
			final Dialog dialog = new Dialog( context );
			dialog.setContentView( R.layout.info );
			dialog.setTitle( Html.fromHtml( "<big><big><b>Targ@police<br><br>" ) );
			// Version------------------------------------------------------------------------
			String versionName = "";
			try
			{
				// Version name of this package. If the lookup fails, the version line shows an
				// empty value.
				PackageInfo pInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
				versionName = pInfo.versionName;
			}
			catch( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
			}
			TextView text = dialog.findViewById( R.id.text );
			text.setText( Html.fromHtml( "<big><b>App</b> <small>per accedere ai servizi resi" + " disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>" ) );
			text.append( Html.fromHtml( "Versione: " + versionName + "<br><br>" ) );
			text.append( Html.fromHtml( "Copyright \u00A9" + "2023" + " ExampleSoft<br><br>" ) );
			text.append( Html.fromHtml( "Sviluppatore: <b><big><font color=#0071C0>" + "Dev Example" + "</font><br><br>" ) );
			text.append( Html.fromHtml( "email: <br><b><font color=#0071C0>" + "info@mail.example" + "</font><br>" ) );
			// Linkify makes the email address in the text tappable.
			Linkify.addLinks( text, Linkify.EMAIL_ADDRESSES );
			ImageView image = dialog.findViewById( R.id.image );
			image.setImageResource( R.mipmap.logo );
			
			Button dialogButton = dialog.findViewById( R.id.dialogButtonOK );
			dialogButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					dialog.dismiss();
				}
			} );
			// Shown after the content and the OK listener are in place.
			dialog.show();
		}
	}
	// Fine CLASSI ATTIVAZIONE AZIONI-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
}

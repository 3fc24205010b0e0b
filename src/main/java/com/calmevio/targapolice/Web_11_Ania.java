/*
 * Looks up a vehicle's insurance and registration data on a remote web service by plate, chassis
 * or certificate number, shows the result on screen, and can export it as a PDF, copy it to the
 * clipboard or hand it on to other screens. A search click checks the input, turns the two spinner
 * choices into short codes and starts a chain of background tasks: session setup, then login, then
 * search, then an insurance fetch and a vehicle fetch. Each fetch callback sets its own finish
 * flag and calls ResultBuilder.open, which does nothing until both flags are set. It then scans
 * the flattened response text by keyword and builds two outputs: styled text in a TextView, and an
 * HTML string that generatePDF later renders. State is shared through activity fields and through
 * EmissionStandardTable fields that other screens also read.
 */
package com.calmevio.targapolice;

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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.KeyStore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web_11_Ania extends Activity {

	ImageView ImageView1;
	LinearLayout LinearLayout0, linearLayoutNuovaRicerca, linearLayoutRisposta, LinearLayoutDataControllo;
	EditText targa, rispostaAnia, dataRiferimento;
	TextView risposta;
	TextView targaRiferimento;
	/**
	 * rispostaAnia1 and rispostaAnia2 hold the cleaned insurance and vehicle responses.
	 * rispostaAniaHTML collects, in order, HTML that mirrors what is appended to the rispostaAnia
	 * view, and generatePDF parses it as the body of the file. f5aniacookie is filled from the
	 * cookie store in SessionInitTask and sent again in the request headers.
	 */
	String rispostaAnia1 = "", rispostaAnia2 = "", rispostaAniaHTML, f5aniacookie = "";
	Spinner tipoVeicolo, formatoTarga;
	/**
	 * targa1 is the identifier exactly as it is sent to the server, so for the two San Marino
	 * formats it carries the prefix added in the search click; tipoVeicolo1 and formatoTarga1 are
	 * the one- or two-letter codes mapped from the spinners.
	 */
	String targa1, tipoVeicolo1, formatoTarga1;

	Button ricerca, nuovaRicerca, ExportPdf, buttonCopia, buttonAnagrafica, visuraTelaio;
	
	ProgressDialog progressDialogCerca;
	Toast toast;
	/**
	 * Fine1 and Fine2 are the insurance and vehicle completion flags that gate ResultBuilder.open.
	 * Avvio becomes true only once the date field's text watcher fires, and it changes how back
	 * behaves. flagRisposta is true while the result panel is shown. RispostaAniaOK lets the next
	 * search skip session setup and login. FlagFilePDFcreato records whether the PDF for the
	 * current result has already been written, and every search resets it to false.
	 */
	Boolean Fine1, Fine2, Avvio = false, flagCondividi = false, flagRisposta = false, RispostaAniaOK = false, FlagFilePDFcreato;
	
	/**
	 * Holds the settings and hand-off values read and written here (display options, credentials,
	 * chassis number, owner id); some of them are also set through the class name in
	 * onBackPressed.
	 */
	EmissionStandardTable glo = new EmissionStandardTable();
	
	FrameLayout FrameLayout1;
	
	ListEntryAdapter adapterListView;

	/**
	 * numeroTelaioEucaris is filled while the vehicle block is rendered and passed to Web6_D by
	 * visuraTelaio; JDsessioneAnia is the session id read from the cookies; testoDataRiferimento1
	 * keeps the reference date that passed validation, for the request, the text and the PDF.
	 */
	String numeroTelaioEucaris = "", JDsessioneAnia = "", key = "", id = "", testoDataRiferimento1 = "";
	
	final Context context = this;
	
	/**
	 * One custom keyboard serves the plate field and the other the date field; the focus listeners
	 * show one and hide the other so that only one is visible at a time.
	 */
	CustomKeyboard NumCustomKeyboard, DataCustomKeyboard;
	
	/**
	 * onCreate replaces this default client with one built on a thread-safe connection manager;
	 * every task uses the same instance, so the cookies stored by SessionInitTask travel with the
	 * login, search and fetch requests that follow.
	 */
	DefaultHttpClient httpClientANIA = new DefaultHttpClient();
	
	/**
	 * Counts the results in which both responses came back empty; each search resets it to 0, so a
	 * search gets one automatic restart of the chain before it shows an error.
	 */
	int tentativiAnia = 0;
	
	/**
	 * Shares the PDF whose path is built exactly as generatePDF builds it (app directory, targa1,
	 * "_Ania.pdf"). If targa1 changes between writing and sharing, the file is not found.
	 */
	private void CondividiPDF(){
		
		AppDirectory fStorage = new AppDirectory();
		File FileDir = fStorage.Directory(this);
		File file = new File(FileDir + "/" + targa1 + "_Ania" +".pdf");

		if (file.exists()){
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent share = new Intent(Intent.ACTION_SEND);
				Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file + ""));
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, contentUri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent intentDesc = Intent.createChooser(share, "Condividi");
				intentDesc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentDesc);
			}
			else
			{ 
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("application/pdf");
				// Older releases accept a plain file URI, so no provider or permission flag is
				// needed.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file + "")));  
				startActivity(Intent.createChooser(share, "Condividi"));
			} 
			
		}
		else{       
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show(); 
			// Clearing the flag makes the next share tap regenerate the file instead of trying to
			// share it again.
			FlagFilePDFcreato = false; }
		
	}
	 
	
	/**
	 * Builds a PDF with iText: logo, title lines, plate format, vehicle type, plate or chassis,
	 * reference date, then the accumulated rispostaAniaHTML. When it finishes it either shares the
	 * file or reports where it was saved, as flagCondividi decides.
	 */
	private void generatePDF() {

		com.itextpdf.text.Document document = new com.itextpdf.text.Document();
		
		AppDirectory fStorage = new AppDirectory();
		File FileDir = fStorage.Directory(this);
		
		//Rimuovo il prefisso aggiunto per i veicoli di San Marino
		if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-AUTO") & targa1.startsWith("SM0")){
		// The prefix is removed from targa1 itself, not from a copy, so the file name and any
		// later clipboard copy or share use the bare plate. Example: "SM0AB123" becomes "AB123".
		targa1 = targa1.substring(3, targa1.toString().length());}
	
		// Motorcycle plates carry a four-character prefix, so four characters are dropped;
		// "SM00AB12" becomes "AB12".
		if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-MOTO") & targa1.startsWith("SM00")){
		targa1 = targa1.substring(4, targa1.toString().length());}

		// The stream is declared outside the try so that the catch block can close it after a
		// partial write.
		OutputStream file = null;
		try {
			file = new FileOutputStream(new File(FileDir, targa1 + "_Ania" +".pdf"));

			// The writer must be bound to the document before open(), or iText has no output for
			// the pages.
			com.itextpdf.text.pdf.PdfWriter.getInstance(document, file);
			document.open();

			com.itextpdf.text.html.simpleparser.HTMLWorker htmlWorker = new com.itextpdf.text.html.simpleparser.HTMLWorker(document);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The launcher logo is decoded and re-encoded as PNG bytes because iText's
			// Image.getInstance is fed a byte array here.
			Bitmap logo = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
			com.itextpdf.text.Image myImg = com.itextpdf.text.Image.getInstance(stream.toByteArray());
			myImg.setAlignment(com.itextpdf.text.Image.MIDDLE);
			document.add(myImg);
			// Each header piece goes through the same HTMLWorker in turn, so the order of these
			// parse calls is the order of the lines in the PDF.
			String TitoloHtml = "<br>"+"<DIV ALIGN=CENTER><b>"+"<body bgcolor=#"+"0000FF>"+"<font size=7 color=#808000>"+"Targ@fast</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtml));
			String TitoloHtmlAgg = "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#559AD5>VISURA ANIA</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtmlAgg)); 
			String TitoloHtmlAgg3 = "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=4 color=#000000>FORMATO TARGA: "+ formatoTarga.getSelectedItem().toString()+"</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtmlAgg3));
			String TitoloHtmlAgg2 = "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=4 color=#000000>TIPO VEICOLO: "+ tipoVeicolo.getSelectedItem().toString()+"</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtmlAgg2));
			
			if (formatoTarga.getSelectedItem().toString().equals("TELAIO")){
			String TitoloHtmlAgg4 = "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=4 color=#000000>TELAIO: "+ targa1+"</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtmlAgg4));
			}
			else{
			String TitoloHtmlAgg5 = "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=4 color=#000000>TARGA: "+targa1+"</font></DIV>";
			htmlWorker.parse(new StringReader(TitoloHtmlAgg5));}
			
			// In reference-date mode the PDF shows the validated date; otherwise it shows today's
			// date, formatted dd/MM/yyyy as the request uses it.
			if (glo.VisualizzaDataControllo == true){
				String TitoloHtmlAgg1= "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#000000>Data Riferimento Controllo "+testoDataRiferimento1+"</font></DIV>"+"<br><br></b>";
				htmlWorker.parse(new StringReader(TitoloHtmlAgg1));}
			else {
				Date currentTime = Calendar.getInstance().getTime();
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				String DataindaTina = formatter.format(currentTime);
				String TitoloHtmlAgg1= "<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#000000>Data Riferimento Controllo "+DataindaTina+"</font></DIV>"+"<br><br></b>";
				htmlWorker.parse(new StringReader(TitoloHtmlAgg1));}

			// The body is whatever ResultBuilder appended; after a fresh search that has not
			// rendered yet, it is the empty string set by the search click.
			htmlWorker.parse(new StringReader(rispostaAniaHTML));

			// The document is closed before the stream so that iText writes the end of the PDF
			// into the file before the file handle is released.
			document.close();
			file.close();
			
			// The flag is set only when the whole write succeeds; the share button then reuses the
			// file without rebuilding it.
			FlagFilePDFcreato = true;
			
			if (flagCondividi == true) CondividiPDF(); 
				else  { 
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + FileDir, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
				toast.show();}

		} catch (Exception e) {
			// On failure the flag keeps its previous value, and a partial file may remain on disk
			// under the same name.
			try { if (file != null) file.close(); } catch (Exception ignore) { }
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();}
	}
	

	/**
	 * Returns true when PackageManager can resolve the named package; the NameNotFoundException
	 * thrown for an unknown package becomes false.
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

	// Counts the occurrences of sottoStringa in txt
	public int contaParole (String sottoStringa, String txt) {
		// Slides a window of the substring's length one character at a time, so overlapping
		// matches are counted: "aa" in "aaa" gives 2. When txt is shorter than the substring the
		// loop never runs and the count is 0. ResultBuilder uses it to count the blocks in each
		// response.
		int lastIndex = 0;
		int count = 0;
		while (lastIndex <= txt.length()-sottoStringa.length()) {
		if (txt.subSequence(lastIndex, lastIndex+sottoStringa.length()).equals(sottoStringa))
		count++; lastIndex++;}
		return count; }

	InputFilter filter = new InputFilter() {
		
		// Applied to the plate field after the length filter; it runs on each inserted chunk of
		// text, not on the whole field.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			// An empty source means characters are being deleted, so it is returned unchanged to
			// let the deletion happen.
			if (source.equals("")) 
				return source;

			// Letters, digits and spaces are accepted, uppercased and stripped of spaces: "ab 1"
			// is inserted as "AB1". A chunk holding any other character, such as "AB-1", is
			// rejected as a whole by returning "".
			if (source.toString().matches("[a-zA-Z0-9 ]+")) {
				return source.toString().toUpperCase().replaceAll(" ", ""); }

			return ""; } };


	/**
	 * Back is handled in four ways, in this order. While a result is shown, it acts as a new
	 * search. If the date field was never edited (Avvio false), it clears the hand-off values and
	 * closes. If a custom keyboard is visible, it only hides it. Otherwise it clears the values
	 * and closes. The keyboard check is reached only when Avvio is true.
	 */
	@Override
	public void onBackPressed() {
		
		if (flagRisposta == true) 
			nuovaRicerca.performClick();
			else
				if (Avvio == false) {
			// These shared values carry plate, vehicle and licence data between screens; they are
			// cleared here so that the next screen opened does not pick up this search's data.
			EmissionStandardTable.DataControlloRiferimento = "";
			EmissionStandardTable.NumeroTelaioEucaris = "";
			EmissionStandardTable.targaVeicoloSwitch = "";
			EmissionStandardTable.tipoVeicoloSwitch = "";
			EmissionStandardTable.datiMCTCSwitch = "";
			EmissionStandardTable.datiMCTCSpatenteSwitch = "";
			EmissionStandardTable.datiPRAswitch = "";
			EmissionStandardTable.numeroPatenteSwitch = "";
			EmissionStandardTable.anteprimaPatenteSwitch = "";
			finish(); return;} else
				// close any open keyboard
				if (NumCustomKeyboard.isCustomKeyboardVisible() | DataCustomKeyboard.isCustomKeyboardVisible())
				{ NumCustomKeyboard.hideCustomKeyboard();
				DataCustomKeyboard.hideCustomKeyboard(); }
				else { 
				EmissionStandardTable.DataControlloRiferimento = "";
				EmissionStandardTable.NumeroTelaioEucaris = "";
				EmissionStandardTable.targaVeicoloSwitch = "";
				EmissionStandardTable.tipoVeicoloSwitch = "";
				EmissionStandardTable.datiMCTCSwitch = "";
				EmissionStandardTable.datiMCTCSpatenteSwitch = "";
				EmissionStandardTable.datiPRAswitch = "";
				EmissionStandardTable.numeroPatenteSwitch = "";
				EmissionStandardTable.anteprimaPatenteSwitch = "";
				finish();}

	}

	/**
	 * Binds the views, fills the two spinners, attaches the custom keyboards and every listener,
	 * sets today's date as the default, and builds the HTTP client used by all the background
	 * tasks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView; Android throws once content has been
		// added.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web_11_ania);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// When the keep-display setting is on, the screen stays lit while this activity is in
		// front.
		if (glo.AttivoDisplay == true){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		ImageView1 = findViewById(R.id.imageView1);
		LinearLayout0 = findViewById(R.id.LinearLayout0); 
		linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
		linearLayoutRisposta = findViewById(R.id.linearLayoutRisposta);
		FrameLayout1 = findViewById(R.id.FrameLayout1);
		LinearLayoutDataControllo= findViewById(R.id.LinearLayoutDataControllo);
		ExportPdf= findViewById(R.id.buttonPdf);
		buttonCopia= findViewById(R.id.buttonCopia);
		ricerca = findViewById(R.id.ricerca);
		nuovaRicerca = findViewById(R.id.nuovaRicerca); 
		visuraTelaio= findViewById(R.id.visuraTelaio);
		buttonAnagrafica = findViewById(R.id.buttonAnagrafica);
		risposta = findViewById(R.id.risposta);
		targaRiferimento = findViewById(R.id.targaRiferimento);
		targa = findViewById(R.id.targa);
		rispostaAnia = findViewById(R.id.rispostaTotale1);
		dataRiferimento = findViewById(R.id.dataRiferimento);
		tipoVeicolo = findViewById(R.id.tipoVeicolo);
		formatoTarga = findViewById(R.id.formatoTarga);		
		// The search click and the PDF and clipboard code compare these labels as literal strings,
		// so renaming a label also means changing those comparisons.
		String[] elenco7 = new String[] { "NESSUN FILTRO", "AUTOVETTURA", "AUTOBUS", "AUTOCARRO", "MOTOCICLO", "MOTOCARRO", "RIMORCHIO", "MACCHINA AGRICOLA", "MACCHINA OPERATRICE", "CICLOMOTORE" };
		final ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, elenco7);
		tipoVeicolo.setAdapter(spinnerArrayAdapter7);
		tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus); 
		tipoVeicolo.setFocusableInTouchMode(true); 
		// The search click maps each of these labels to a server code, and ResultBuilder and
		// generatePDF also test some of them by their exact text.
		String[] elenco8 = new String[] { "TARGA NUOVO FORMATO", "TARGA VECCHIO FORMATO", "TARGA PROVA", "REPUBBLICA SAN MARINO-AUTO", "REPUBBLICA SAN MARINO-MOTO",
				"TARGA SPECIALE", "TELAIO", "TARGA FILOBUS", "TARGA ESTERA", "CERTIFICATO IDONEITA' TECNICA", "TARGA PROVVISORIA" };
		final ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, elenco8);
		formatoTarga.setAdapter(spinnerArrayAdapter8);
		formatoTarga.setBackgroundResource(R.drawable.editlostfocus); 
		formatoTarga.setFocusableInTouchMode(true); 
		rispostaAnia.setBackgroundColor(Color.TRANSPARENT);
		rispostaAnia.setTextColor(Color.BLACK);
		// Only the search panel starts visible; the result panel and the chassis and owner buttons
		// appear only after ResultBuilder renders.
		risposta.setVisibility(View.GONE);
		visuraTelaio.setVisibility(View.GONE);
		buttonAnagrafica.setVisibility(View.GONE);
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		linearLayoutRisposta.setVisibility(View.GONE);
		
		
		//Carico la tastiera personalizzata per la targa
		NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
		// Register the EditText with the custom keyboard
		NumCustomKeyboard.registerEditText(R.id.targa);
		NumCustomKeyboard.registerRiceraButton(ricerca);
		DataCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna);
		DataCustomKeyboard.registerEditText(R.id.dataRiferimento);
		DataCustomKeyboard.registerRiceraButton(ricerca);
	
		// Attach a focus border to our EditText, plus text colours depending on whether it's focused:
		targa.requestFocus();
		targa.setSelectAllOnFocus(true);
		targa.setBackgroundResource(R.drawable.editgotfocus);
		targa.setTextColor(Color.BLACK);
		targa.setSingleLine(true);
		targa.setLines(1);
		targa.setHint("Targa Veicolo");
		targa.setHintTextColor(Color.LTGRAY);
		// The plate starts with a limit of 17 characters; the format listener sets a new limit
		// (12, 17 or 20) each time a format is selected.
		targa.setFilters(new InputFilter[] { new InputFilter.LengthFilter(17), filter });
		dataRiferimento.setHint("Data riferim.");
		dataRiferimento.setTextColor(Color.WHITE);
		dataRiferimento.setHintTextColor(Color.LTGRAY);
		// Today's date in dd/MM/yyyy is put in before the date watcher is attached, so this
		// assignment does not set Avvio.
		Date currentTime = Calendar.getInstance().getTime();
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String DataindaTina = formatter.format(currentTime);
		dataRiferimento.setText(DataindaTina);
		
		// Builds the shared client. An empty default keystore is loaded with load(null, null) and
		// wrapped in KeyStoreSslSocketFactory for https on 443; plain http uses 80; the connect
		// and read timeouts are both 30 s. If any step throws, the exception is swallowed and the
		// plain default client from the field initializer stays in use.
		try {
			final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			SSLSocketFactory sf = new KeyStoreSslSocketFactory(keyStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// A thread-safe connection manager is used because the tasks call this client from
			// AsyncTask worker threads, not from the UI thread.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClientANIA = new DefaultHttpClient(ccm, params);} catch (Exception e) {}
		
		targa.addTextChangedListener(new TextWatcher() {
			
			// Each change vibrates for 12 ms and forces uppercase. The setText call fires the
			// watcher again, but on that second pass the text is already uppercase, so it does not
			// loop. The cursor position read before the change is put back.
			@Override
		public void afterTextChanged(Editable s1) {
			Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate((long) 12);            
			String s = s1.toString();
			int cursorPosition = targa.getSelectionStart();
			if (!s.equals(s.toUpperCase())) {
			s = s.toUpperCase();
			targa.setText(s); }
			targa.setSelection(cursorPosition);
		}
		
			
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		});
		
		
		// On focus the system keyboard is hidden and the plate keyboard is shown, and the search
		// button is made non-focusable so that focus does not move to it; on losing focus both
		// custom keyboards are hidden and the colours switch.
		targa.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Provide a visual indication of focus:
				if (hasFocus == false) {
					targa.setBackgroundResource(R.drawable.editlostfocus);
					targa.setTextColor(Color.WHITE);
					NumCustomKeyboard.hideCustomKeyboard();
					DataCustomKeyboard.hideCustomKeyboard(); }
				else { 
					targa.setBackgroundResource(R.drawable.editgotfocus);
					targa.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// Hide the Android soft keyboard:
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(targa.getWindowToken(), 0);
					NumCustomKeyboard.showCustomKeyboard(targa);
					DataCustomKeyboard.hideCustomKeyboard();}
			}
		});

		// After a vehicle type is picked, focus goes back to the plate so that typing can continue
		// on the custom keyboard.
		tipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				targa.requestFocus();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }});

		// Gaining focus opens the spinner's dropdown through performClick; any exception from that
		// is ignored.
		tipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Provide a visual indication of focus:
				if (hasFocus == false) {
					tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
				}else { 
					tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					try { tipoVeicolo.performClick();
						} 
					catch (Exception ignore) { }
					NumCustomKeyboard.hideCustomKeyboard();}
			}
		});

		// Each selection first resets the hint, the text size and a 12-character limit, then
		// overrides them for the chassis (17) or certificate (20) entries. Setting the filters
		// again keeps the uppercase filter in place alongside the new length.
		formatoTarga.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				targa.setHint("Targa Veicolo");
				targa.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size24));
				targa.requestFocus();
				targa.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12), filter });
				String item = (String) parent.getItemAtPosition(position);
				if (item.equals("TELAIO")){
					targa.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size18));
					targa.setHint("Telaio Veicolo");
					targa.setFilters(new InputFilter[] { new InputFilter.LengthFilter(17), filter });
					targa.requestFocus();
				}
				if (item.equals("CERTIFICATO IDONEITA' TECNICA")){
					targa.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_size24));
					targa.setHint("Certificato");
					targa.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), filter });
					targa.requestFocus(); }
				}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }});

		formatoTarga.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Provide a visual indication of focus:
				if (hasFocus == false) {
					formatoTarga.setBackgroundResource(R.drawable.editlostfocus);
				}else { 
					formatoTarga.setBackgroundResource(R.drawable.editgotfocus);
					try { formatoTarga.performClick();
						} 
					catch (Exception ignore) { }
					NumCustomKeyboard.hideCustomKeyboard();}
			}
		});

		
		// The first edit of the date, or the prefill done in onResume, sets Avvio, which changes
		// what back does. The uppercasing uses the same re-entry guard as the plate watcher.
		dataRiferimento.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable data) {
				Avvio = true;
				String data1 = data.toString();
				int cursorPosition = dataRiferimento.getSelectionStart();
				if (!data1.equals(data1.toUpperCase())) {
				data1 = data1.toUpperCase();
				dataRiferimento.setText(data1); }
				dataRiferimento.setSelection(cursorPosition);
			}
			
				
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			});
		
		
		// Mirrors the plate focus handling, but shows the date keyboard and hides the plate
		// keyboard.
		dataRiferimento.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Provide a visual indication of focus:
				if (hasFocus == false) {
					dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
					dataRiferimento.setTextColor(Color.WHITE);
					NumCustomKeyboard.hideCustomKeyboard();
					DataCustomKeyboard.hideCustomKeyboard(); }
				else { 
					dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
					dataRiferimento.setTextColor(Color.BLACK);
					// Hide the Android soft keyboard:
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
					DataCustomKeyboard.showCustomKeyboard(dataRiferimento);
					NumCustomKeyboard.hideCustomKeyboard();}
			}
		});
		
		
		// Builds the clipboard text from a header, the format, targa1 and the type, then removes
		// "NESSUN FILTRO" so that a search with no type filter leaves that spot blank. Then comes
		// the visible text of the result view, if there is any, and a closing tag line.
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipbpard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				String testoClipBoard;
				testoClipBoard = "VISURA ANIA"+"  "+"by App Targ@fast"+"\n"+"\n";
				// After a San Marino search targa1 still carries its SM prefix here, unless
				// generatePDF has already stripped it.
				testoClipBoard = testoClipBoard + formatoTarga.getSelectedItem().toString()+ " " + targa1 + " " + tipoVeicolo.getSelectedItem().toString() + "\n" + "\n";
				testoClipBoard = testoClipBoard.replaceAll("NESSUN FILTRO","");
				if (rispostaAnia.getText().toString().equals("") == false)
				testoClipBoard = testoClipBoard + rispostaAnia.getText().toString();
				testoClipBoard = testoClipBoard + "\n" + "\n" + " by App Targ@fast";
				ClipData clip = ClipData.newPlainText("Clip", testoClipBoard);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP,0,220);
				toast.show();
				clipbpard.setPrimaryClip(clip);
			}
		});
		
		// Opens a dialog with a save button and a share button; each one sets flagCondividi and
		// may call generatePDF.
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final LayoutInflater inflater = LayoutInflater.from(Web_11_Ania.this);
				final View textEntryView = inflater.inflate(R.layout.condividi, null);
				final Button SalvaPdfVpn = textEntryView.findViewById(R.id.salvapdf);
				final Button CondividiPdfVpn = textEntryView.findViewById(R.id.condividipdf);
				final AlertDialog.Builder dialogo = new AlertDialog.Builder(Web_11_Ania.this);
				dialogo.setTitle("Salva il File o Condividilo");
				dialogo.setView(textEntryView);
				dialogo.setCancelable(true);
				final AlertDialog dialog = dialogo.create();
				
				dialog.show();
				
				SalvaPdfVpn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						flagCondividi = false;
						generatePDF();
					}
				});
				
				// If no file exists yet for this result, it generates one with flagCondividi set,
				// and generatePDF then calls CondividiPDF itself; otherwise it shares the existing
				// file directly.
				CondividiPdfVpn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FlagFilePDFcreato == false) {
						flagCondividi = true;
						generatePDF();}
						else
							CondividiPDF();
						dialog.dismiss();
					}
				});
				
			}
		});
		
		// Passes the chassis number taken from the last vehicle block to Web6_D through glo,
		// together with a flag that marks the hand-off; with no chassis number it only shows a
		// message.
		visuraTelaio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(numeroTelaioEucaris.equals("")==false) {
					glo.NumeroTelaioEucaris = numeroTelaioEucaris;
					glo.PassaggioWeb1toEucarisTelaio = true;
					Intent intent = new Intent(getApplicationContext(), Web6_D.class); 
					startActivity(intent);
				} else { 
					toast = Toast.makeText(getApplicationContext(), "Numero Telaio non presente", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
					toast.show(); }        
			}
		});
		
		
		// Needs both the registration-number and the password settings. The paid-lookup notice is
		// only a toast: the owner list dialog still opens after it.
		buttonAnagrafica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
					toast.show();
					return;
				}
				
				if (glo.AvvisoPagamentoVisure == true & glo.codiceFiscaleSwitch.equals("")){
					toast = Toast.makeText(getApplicationContext(), "Visura a pagamento", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
					toast.show();}
			
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.list_vpn);
				dialog.setCancelable(true);
				dialog.setTitle(Html.fromHtml("<b>ANAGRAFICA"));
				final ListView listView = dialog.findViewById(R.id.listViewVPN);

				// adapterListView is created by ResultBuilder for the last insurance block whose
				// owner id is longer than 14 characters, so the list holds one row.
				listView.setAdapter(adapterListView);
				listView.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped row's indiceID text holds the owner id, which is passed to
						// Web_10 through codiceFiscaleSwitch, to be searched at once (indiceAnagrafica 1).
						TextView Indice = view.findViewById(R.id.indiceID);
						glo.codiceFiscaleSwitch = Indice.getText().toString();
						glo.indiceAnagrafica = 1;
						Intent intent2 = new Intent(getApplicationContext(), Web_10.class);
						startActivity(intent2);
						try { dialog.dismiss(); } catch (Exception ignore) { }; } });
				try { dialog.show(); } catch (Exception ignore) { }
			}});
			
			
		// Returns to the search form. Setting position 0 on the format spinner runs its listener
		// if the position changes, which resets the plate hint and length limit.
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout0.setVisibility(View.VISIBLE);
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutRisposta.setVisibility(View.GONE);
				flagRisposta = false;
				targa.setText("");
				tipoVeicolo.setSelection(0);
				formatoTarga.setSelection(0);
				targa.requestFocus();
			}
		});
	

		// Clears every piece of state left by the previous result, checks the input, maps the
		// spinner labels to codes, shows the progress dialog and starts the task chain.
		ricerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlagFilePDFcreato = false;
				flagCondividi = false;
				rispostaAnia.setText("");
				rispostaAniaHTML = "";
				risposta.setText("");
				risposta.setVisibility(View.GONE);
				visuraTelaio.setVisibility(View.GONE);
				buttonAnagrafica.setVisibility(View.GONE);
				Fine1 = false;
		    	Fine2 = false;
		    	rispostaAnia1 = "";
				rispostaAnia2 = "";
				numeroTelaioEucaris = "";
				// Resetting the retry counter here gives each search one automatic restart when
				// both responses come back empty.
				tentativiAnia = 0;
				glo.NumeroTelaioEucaris = "";
				rispostaAniaHTML = "";
				NumCustomKeyboard.hideCustomKeyboard();
				// Check if required fiels are filled in
				if(targa.getText().length() < 1) {
					toast = Toast.makeText(getApplicationContext(), "Inserire TARGA", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
					toast.show();
					targa.requestFocus();
					return; 
					}
				
				
				// In reference-date mode the date must be at least 10 characters long, with '/' at
				// index 2 and index 5; digits and day or month ranges are not checked. "1/1/2000"
				// is too short and is refused; any dd/MM/yyyy text passes.
				if(glo.VisualizzaDataControllo == true) {
					
					if (dataRiferimento.getText().toString().trim().equals("")) {
						toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
						toast.show();
						dataRiferimento.requestFocus();
						return; 
						}
					
					if(dataRiferimento.getText().length() < 10) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
						toast.show();
						dataRiferimento.requestFocus();
						return; 
						}
					
					// The two substring calls cannot go out of range because the length check
					// above has already required 10 characters.
					if (!(dataRiferimento.getText().toString().substring(2, 3).equals("/") & dataRiferimento.getText().toString().substring(5, 6).equals("/"))) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
						toast.show();
						dataRiferimento.requestFocus();
						return; }
					
					testoDataRiferimento1 = dataRiferimento.getText().toString();}
			
				
				targa1 = targa.getText().toString();
				
				// Each label maps to one letter code and "NESSUN FILTRO" maps to an empty string;
				// a label that matches nothing leaves the previous value of tipoVeicolo1.
				if (tipoVeicolo.getSelectedItem().toString().equals("NESSUN FILTRO")) tipoVeicolo1 = "";
				if (tipoVeicolo.getSelectedItem().toString().equals("AUTOVETTURA")) tipoVeicolo1 = "A"; 
				if (tipoVeicolo.getSelectedItem().toString().equals("AUTOBUS")) tipoVeicolo1 = "B";
				if (tipoVeicolo.getSelectedItem().toString().equals("AUTOCARRO")) tipoVeicolo1 = "C";
				if (tipoVeicolo.getSelectedItem().toString().equals("MOTOCICLO")) tipoVeicolo1 = "M";
				if (tipoVeicolo.getSelectedItem().toString().equals("MOTOCARRO")) tipoVeicolo1 = "Q"; 
				if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO")) tipoVeicolo1 = "R";
				if (tipoVeicolo.getSelectedItem().toString().equals("MACCHINA AGRICOLA")) tipoVeicolo1 = "S";
				if (tipoVeicolo.getSelectedItem().toString().equals("MACCHINA OPERATRICE")) tipoVeicolo1 = "T";
				if (tipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE")) tipoVeicolo1 = "W";

				
				if (formatoTarga.getSelectedItem().toString().equals("TARGA NUOVO FORMATO")) formatoTarga1 = "TN"; 
				if (formatoTarga.getSelectedItem().toString().equals("TARGA VECCHIO FORMATO")) formatoTarga1 = "TV"; 
				if (formatoTarga.getSelectedItem().toString().equals("TARGA SPECIALE")) formatoTarga1 = "TS";
				// Both San Marino formats are sent with code "TS" and a prefixed plate: an auto
				// plate "AB123" becomes "SM0AB123", and a motorcycle plate "AB12" becomes
				// "SM00AB12". ResultBuilder and generatePDF remove the prefix again for display.
				if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-AUTO")) { targa1 = "SM0" + targa1; formatoTarga1 = "TS";}
				if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-MOTO")) { targa1 = "SM00" + targa1; formatoTarga1 = "TS";}
				if (formatoTarga.getSelectedItem().toString().equals("TARGA PROVA")) formatoTarga1 = "X"; 
				if (formatoTarga.getSelectedItem().toString().equals("TELAIO")) formatoTarga1 = "L"; 
				if (formatoTarga.getSelectedItem().toString().equals("TARGA FILOBUS")) formatoTarga1 = "J";
				if (formatoTarga.getSelectedItem().toString().equals("TARGA ESTERA")) formatoTarga1 = "E";
				if (formatoTarga.getSelectedItem().toString().equals("CERTIFICATO IDONEITA' TECNICA")) formatoTarga1 = "C"; 
				if (formatoTarga.getSelectedItem().toString().equals("TARGA PROVVISORIA")) formatoTarga1 = "Y";
				
				progressDialogCerca = new ProgressDialog(Web_11_Ania.this,R.style.CustomDialog);
				progressDialogCerca.setMessage("Attendere...");
				progressDialogCerca.setIndeterminate(false);
				// The dialog can be cancelled, but cancelling it does not stop the running tasks;
				// their callbacks still update the view later.
				progressDialogCerca.setCancelable(true);
				progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				progressDialogCerca.show();
				
				// After a result has rendered and no error has followed, the session is reused and
				// the chain jumps straight to the search. Otherwise it starts again at session
				// setup, which leads to login and then to the search.
				if (RispostaAniaOK == true)
					new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SessionInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}
	
	/**
	 * MENU_1 opens settings and MENU_2 shows the info dialog; the method returns false for every
	 * item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())                          
		{      
		case R.id.MENU_1:  
			Intent intent8 = new Intent(getApplicationContext(), Impostazioni.class); 
			startActivity(intent8);	
			break;
		case R.id.MENU_2:             
			InfoDialog info = new InfoDialog();
			info.open();
			break;
		default:
			break;  
		}
		return false;
	}
	
	/**
	 * The date row is shown only in reference-date mode. A saved reference date replaces the text,
	 * which fires the date watcher and so sets Avvio.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(glo.VisualizzaDataControllo == true) {
			LinearLayoutDataControllo.setVisibility(View.VISIBLE);
			if(glo.DataRiferimentoControllo.equals("") == false)
			{ dataRiferimento.setText(glo.DataRiferimentoControllo); }}
			else 
				LinearLayoutDataControllo.setVisibility(View.GONE);}
	
	/**
	 * Shows a dialog with the logo and the app version read from PackageManager; if the package
	 * lookup fails, the version is left empty. Linkify makes the e-mail address in the text
	 * tappable.
	 */
	public class InfoDialog {
		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));       
			String versionName = "";
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			text.append(Html.fromHtml("Copyright \u00a9" + "2016 ExampleCorp" + "<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#" + "0071C0>" + "Luca Verdi" + "</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#" + "0071C0>" + "contact@developer.example" + "</font><br>"));
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { dialog.dismiss(); }});
			dialog.show(); }}
	
	
   	 /**
   	  * A row of the owner list: test1 fills the numeroPatente view and test2 fills the indiceID
   	  * view, which the item click reads back as the owner id.
   	  */
   	 public class ListEntry {
	        private String 
	        test1, test2;
	        
	        public ListEntry(String test1, String test2) {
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
		 * Inflates the given layout only when no view can be reused, and puts both strings through
		 * Html.fromHtml; the null checks let it work with layouts that lack either TextView.
		 */
		public class ListEntryAdapter extends ArrayAdapter<ListEntry> {
			private int layoutResource;
			
			public ListEntryAdapter(Context context, int layoutResource, List<ListEntry> entries) {
				super(context, layoutResource, entries);
				this.layoutResource = layoutResource;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
				}
				ListEntry entry = getItem(position);
				if (entry != null) {
					TextView N2 = convertView.findViewById(R.id.numeroPatente);
					TextView N1 = convertView.findViewById(R.id.indiceID);
					if (N2 != null) {
						N2.setText(Html.fromHtml(entry.getTest1())); 
					}
					if (N1 != null) {
						N1.setText(Html.fromHtml(entry.getTest2())); 
					}
				}
				return convertView;
			}
		}
	       
   	 /**
   	  * Called once by each fetch callback. It renders only on the call that finds both flags set,
   	  * then parses the insurance and vehicle responses into text and HTML, and finally may sound
   	  * or vibrate an alarm.
   	  */
   	 public class ResultBuilder {
		 
			 public void open() {
				 
				 // Both flags are cleared at once, so the two callbacks together produce a single
				 // render.
				 if (Fine1 & Fine2) {
					 
				 Fine1 = false; Fine2 = false; 
				 
				 Boolean RispostaSuona = false;
				 
				DateConverter date = new DateConverter();
				
				// When both responses are empty, the first time raises the counter to 1 and
				// restarts the whole chain from SessionInitTask, which in turn runs both fetches
				// again. On the next empty pair the counter reaches 2 and the error is shown
				// instead.
				if (rispostaAnia1.equals("") & rispostaAnia2.equals("")){
				tentativiAnia++;
				if (tentativiAnia > 1) { risposta.setVisibility(View.VISIBLE);
					risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE nel recupero dati ANIA<br>"));
					try { progressDialogCerca.dismiss(); } catch (Exception ignore) { };
					return; } else {
					new SessionInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						return; } }
				
				try { progressDialogCerca.dismiss(); } catch (Exception ignore) { };
				
				flagRisposta = true;
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutRisposta.setVisibility(View.VISIBLE);
					
				// For a chassis search the chassis button and FrameLayout1 are hidden, because the
				// searched value is already the chassis.
				if (formatoTarga.getSelectedItem().toString().equals("TELAIO")) {
						FrameLayout1.setVisibility(View.GONE);
						visuraTelaio.setVisibility(View.GONE); }
				else {
					FrameLayout1.setVisibility(View.VISIBLE);
					visuraTelaio.setVisibility(View.VISIBLE); }
				
				// The plate is first shown as-is, then grouped with spaces according to its length
				// and type, and the later checks override the earlier ones.
				targaRiferimento.setText(Html.fromHtml("<b>"+targa1));
				// For cars, buses and no filter: 2–6 characters are split after the first two
				// ("AB123" gives "AB 123"), 7 characters are split 2-3-2 ("AB123CD" gives "AB 123
				// CD"), 8 are split after two, and longer plates are left unchanged.
				if (tipoVeicolo.getSelectedItem().toString().equals("NESSUN FILTRO")|tipoVeicolo.getSelectedItem().toString().equals("AUTOVETTURA")|tipoVeicolo.getSelectedItem().toString().equals("AUTOBUS")){ 
					if (targa1.length() > 1 & targa1.length() < 7) targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(0, 2)+" "+targa1.substring(2, targa1.length())));
					if (targa1.length() == 7) targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(0, 2)+" "+targa1.substring(2, 5)+" "+targa1.substring(5, 7)));
					if (targa1.length() == 8) targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(0, 2)+" "+targa1.substring(2, 8)));
					if (targa1.length() > 8) targaRiferimento.setText(Html.fromHtml("<b>"+targa1));}
				// For motorcycles and three-wheel vans, the plate is always split after its first
				// two characters.
				if ((tipoVeicolo.getSelectedItem().toString().equals("MOTOCICLO")|tipoVeicolo.getSelectedItem().toString().equals("MOTOCARRO")) & targa1.length() > 1){
					targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(0, 2)+" "+targa1.substring(2, targa1.length()))); }
				// Test plates longer than 5 characters show their third character small and
				// coloured between the first two characters and the rest.
				if (formatoTarga.getSelectedItem().toString().equals("TARGA PROVA") & targa1.length()>5) { 
					targaRiferimento.setText(Html.fromHtml("<b>" + targa1.substring(0, 2) + " " + "<small><small><font color=#0BA0BB>" + " " + targa1.substring(2, 3) + " "));
					targaRiferimento.append(Html.fromHtml("<font color=#000000>"+" "+targa1.substring(3, targa1.length()))); }
				// The display drops the three-character "SM0" prefix that the search added, or the
				// four-character "SM00" for motorcycles, and a San Marino banner is added to both
				// outputs.
				if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-AUTO")) {
					targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(3, targa1.toString().length())));
					rispostaAnia.append(Html.fromHtml("<b><big><font color=#FFA73F>VEICOLO REPUBBLICA SAN MARINO</font><br><br>"));
					rispostaAniaHTML = rispostaAniaHTML + "<br><font size=4 color=#FFA73F>VEICOLO REPUBBLICA SAN MARINO</font>"+"<br><br>"; }
				if (formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-MOTO")) {
					targaRiferimento.setText(Html.fromHtml("<b>"+targa1.substring(4, targa1.toString().length())));
					rispostaAnia.append(Html.fromHtml("<b><big><font color=#FFA73F>VEICOLO REPUBBLICA SAN MARINO</font><br><br>"));
					rispostaAniaHTML = rispostaAniaHTML + "<br><font size=4 color=#FFA73F>VEICOLO REPUBBLICA SAN MARINO</font>"+"<br><br>"; }
				
				// Marks the session as usable so that the next search can go straight to
				// SearchTask; a fetch that failed sets this back to false after open returns.
				RispostaAniaOK = true;
				rispostaAnia.append(Html.fromHtml("<b><big><font color=#"+"808000>"+ "DATI ASSICURAZIONE"+"</font>"));
				rispostaAniaHTML = rispostaAniaHTML + "<br><font size=4 color=#"+"808000>"+ "DATI ASSICURAZIONE"+"</font>";
				String esitoProvaAnia;
				String esitoProvaAnia2= "";
				// The outcome message is the text between "esitoElabMessaggio:" and the next "(".
				// When the keyword is absent, indexOf gives -1 and the start becomes 18, which
				// fails the "> 19" test, so esitoProvaAnia2 stays empty.
				int IndiceInizio = rispostaAnia1.indexOf( "esitoElabMessaggio:", 0) + "esitoElabMessaggio:".length();
				int IndiceFine1 = rispostaAnia1.indexOf("(", IndiceInizio);
				
				if((IndiceInizio>"esitoElabMessaggio:".length()) & (IndiceFine1>IndiceInizio)){
				esitoProvaAnia = rispostaAnia1.substring(IndiceInizio, IndiceFine1).trim();
				esitoProvaAnia2 = esitoProvaAnia.toUpperCase();}
		
				// The server's "AL PERIODO INDICATO" is replaced by the reference date in
				// reference-date mode, or by today's wording otherwise.
				if (esitoProvaAnia2 != "") 
					if(glo.VisualizzaDataControllo == true)
					{ esitoProvaAnia2 = esitoProvaAnia2.replaceAll("AL PERIODO INDICATO", "ALLA DATA " + testoDataRiferimento1);}
					else
					{ esitoProvaAnia2 = esitoProvaAnia2.replaceAll("AL PERIODO INDICATO", "ALLA DATA ODIERNA");}            	   
				if (esitoProvaAnia2 != "") {
					rispostaAnia.append(Html.fromHtml("<br></b>" + "Esito" + ": " + "<b>" + esitoProvaAnia2 + "<br>"));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Esito" + ": " + esitoProvaAnia2 + "<br>"; }
			
				
				// Each insurance record contains "tipoVeicoloDescr" once, so this count is the
				// number of records to render.
				int RicercaParola = contaParole ("tipoVeicoloDescr",rispostaAnia1);
				
				if (RicercaParola >0 )
					{
					int 
	            	i = 1, 
	            	highLightPosition2 = 0, 
	            	highLightPosition3 = 0;
		            
		            while (i<=RicercaParola) {
		            
		            // Numbered headings appear only when there is more than one record; a single
		            // record gets no heading.
		            if (RicercaParola >1 ) {
		            	rispostaAnia.append(Html.fromHtml("<br>"+"<small><b><font color=#32AFF8>" +"Assicurazione" +": "+i));
		            	rispostaAniaHTML = rispostaAniaHTML + "<br><font size 3 color=#32AFF8>Assicurazione: "+i+"</font>"; }
		            
				    String 
						    TextLeftValue = "", 
				            TextLeftValue2 = "", 
				            TextLeftValue3 = "",
				            TextLeftValue4 = "",
				            TextLeftValue5 = "",
				            TextLeftValue6 = "",
				            TextLeftValue7 = "",
				            TextLeftValue7A = "",
				            TextLeftValue8 = "",
				            TextLeftValue9 = "",
				            TextLeftValue10 = "",
				            TextLeftValue11 = "",
				            TextLeftValue12 = "",
				            TextLeftValue14 = "",
				            TextLeftValue16 = "",
				            esitoProvaAnia3= "";
		            
		            // Stays 0, so every field search below starts at the beginning of the isolated
		            // record.
		            int HighLightPosition = 0;
			
					// Isolo il blocco della singola assicurazione
					highLightPosition2 = rispostaAnia1.indexOf("tipoVeicoloDescr", highLightPosition2) + 10;
					highLightPosition3 = rispostaAnia1.indexOf(",,", highLightPosition2);
						
					// If the keyword or the end mark is missing, the record text stays empty, so
					// every field below stays empty and this record adds only empty lines.
					if((highLightPosition2>10) & (highLightPosition3>highLightPosition2)){
					esitoProvaAnia3 = rispostaAnia1.substring(highLightPosition2 - 11, highLightPosition3+1).trim();}	
					
					
					// Each field is the text between "name:" and the next comma in the record. The
					// "> length" test rejects a missing key, because indexOf returning -1 leaves a
					// start of length-1; a value that contains a comma is therefore cut short.
					IndiceInizio = esitoProvaAnia3.indexOf("effettoPolizzaFormattata:", HighLightPosition)+"effettoPolizzaFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"effettoPolizzaFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim();}
					
					IndiceInizio = esitoProvaAnia3.indexOf("dataLastAggFormattata:", HighLightPosition)+"dataLastAggFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
					if((IndiceInizio>"dataLastAggFormattata:".length()) & (IndiceFine1>IndiceInizio)){
					TextLeftValue2 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
							
					IndiceInizio = esitoProvaAnia3.indexOf("effettoCoperturaFormattata:", HighLightPosition)+"effettoCoperturaFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
					if((IndiceInizio>"effettoCoperturaFormattata:".length()) & (IndiceFine1>IndiceInizio)){
					TextLeftValue3 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
							
					IndiceInizio = esitoProvaAnia3.indexOf("codiceImpresaDescrizione:", HighLightPosition)+"codiceImpresaDescrizione:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"codiceImpresaDescrizione:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue4 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("tipoVeicoloDescr:", HighLightPosition)+"tipoVeicoloDescr:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"tipoVeicoloDescr:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue5 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("scadenzCoperturaFormattata:", HighLightPosition)+"scadenzCoperturaFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"scadenzCoperturaFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue6 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("oraEffettoCoperturaFormattata:", HighLightPosition)+"oraEffettoCoperturaFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"oraEffettoCoperturaFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue7 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("dataScadenzaMoraFormattata:", HighLightPosition)+"dataScadenzaMoraFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"dataScadenzaMoraFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue7A = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("dataScadenzaSospensioneFormattata:", HighLightPosition)+"dataScadenzaSospensioneFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"dataScadenzaSospensioneFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue8 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("scadenzaPolizzaFormattata:", HighLightPosition)+"scadenzaPolizzaFormattata:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"scadenzaPolizzaFormattata:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue9 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("idFiscContraente:", HighLightPosition)+"idFiscContraente:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"idFiscContraente:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue10 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					IndiceInizio = esitoProvaAnia3.indexOf("numPolizza:", HighLightPosition)+"numPolizza:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"numPolizza:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue11 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }
					
					// An owner id longer than 14 characters is stored in codiceFiscaleSwitch for
					// the owner lookup; a shorter one clears it. With several records, the last
					// one that has this field decides.
					IndiceInizio = esitoProvaAnia3.indexOf("idFiscProprietario:", HighLightPosition)+"idFiscProprietario:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"idFiscProprietario:".length()) & (IndiceFine1>IndiceInizio))
						{ TextLeftValue12 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim();
						if (TextLeftValue12.length() > 14) glo.codiceFiscaleSwitch = TextLeftValue12;
						else glo.codiceFiscaleSwitch = ""; }

					// The payment date is passed through DateConverter.SistemaData before it is
					// stored.
					IndiceInizio = esitoProvaAnia3.indexOf("dataIncasso:", HighLightPosition)+"dataIncasso:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"dataIncasso:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue14 = date.SistemaData(esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim()); }

					IndiceInizio = esitoProvaAnia3.indexOf("modoPagamento:", HighLightPosition)+"modoPagamento:".length();
					IndiceFine1 = esitoProvaAnia3.indexOf(",", IndiceInizio);
			        if((IndiceInizio>"modoPagamento:".length()) & (IndiceFine1>IndiceInizio)){
			        TextLeftValue16 = esitoProvaAnia3.substring(IndiceInizio,IndiceFine1).trim(); }

					
					// The server's placeholder date is treated as "no date", so that line is not
					// shown.
					if (TextLeftValue14.equals("01/01/0001")) TextLeftValue14 ="";
										
					// Saves the validated reference date in glo so that other screens can read it.
					if(glo.VisualizzaDataControllo == true)
						glo.DataControlloRiferimento = testoDataRiferimento1;	
					
					DateChecker dateChecker = new DateChecker();
					
					// Verde se la mora non e' scaduta, rosso altrimenti; giallo per la scadenza gia' passata ma ancora in mora
					String IsoraFitto = "<font color=#"+"FF0000>";
					// When the grace-end date passes DataMaggioreUgualeOggi, both the coverage and
					// the grace colours are green. Otherwise both are red, and if this is the
					// first record the alarm is armed.
					String CopertInsImpscad; if (dateChecker.DataMaggioreUgualeOggi(TextLeftValue7A)) { CopertInsImpscad = "<font color=#"+"00B600>";
						IsoraFitto= "<font color=#"+"00B600>";
						}
					else {if (i==1) RispostaSuona = true;  CopertInsImpscad="<font color=#"+"FF0000>"; }
					
					// Yellow marks a coverage date that fails the check while the grace date still
					// passes and the two dates differ, meaning the expiry is past but the grace
					// period is still running.
					if (!dateChecker.DataMaggioreUgualeOggi(TextLeftValue6) & dateChecker.DataMaggioreUgualeOggi(TextLeftValue7A) & !(TextLeftValue6.equals(TextLeftValue7A))) {
					IsoraFitto = "<font color=#"+"E6B300>";}
					
					// Each field is appended to the view and to the PDF HTML only when it is not
					// empty, in this display order rather than the order in which the fields were
					// parsed.
					if (TextLeftValue5 != "") { rispostaAnia.append(Html.fromHtml("<br></b>" + "Tipo veicolo" + ": " + "<b>" + TextLeftValue5));
					rispostaAniaHTML = rispostaAniaHTML + "<br></b>" + "Tipo veicolo" + ": " + "<b>" + TextLeftValue5; }

					
					if (TextLeftValue6 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Scadenza Assicurazione" + ": " + "<b>"+IsoraFitto+ TextLeftValue6));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Scadenza Assicurazione" + ": "+IsoraFitto+ TextLeftValue6 +"</font>";}
					
					
					if (TextLeftValue7A != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Scadenza Mora" + ": " + "<b>" + CopertInsImpscad+TextLeftValue7A));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Scadenza Mora" + ": " + CopertInsImpscad + TextLeftValue7A +"</font>";}
					
					
					if (TextLeftValue3 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Effetto Assicurazione" + ": " + "<b>" + TextLeftValue3));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Effetto Assicurazione" + ": " + TextLeftValue3;}
					
					if (TextLeftValue7 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Ora Effetto Assicurazione" + ": " + "<b>" + TextLeftValue7));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Ora Effetto Assicurazione" + ": " + TextLeftValue7;}
					
					if (TextLeftValue8 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Scadenza Sospensione" + ": " + "<b>" + TextLeftValue8));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Scadenza Sospensione" + ": " + TextLeftValue8;}
					
					if (TextLeftValue4 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Compagnia Assicuratrice " + ": " + "<b>" + TextLeftValue4));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Compagnia Assicuratrice " + ": " + TextLeftValue4;}
					
					if (TextLeftValue11 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Numero Polizza" + ": " + "<b>" + TextLeftValue11));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Numero Polizza" + ": " + TextLeftValue11;}
					
					if (TextLeftValue != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Effetto Polizza" + ": " + "<b>" + TextLeftValue));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Effetto Polizza" + ": " + TextLeftValue;}
					
					if (TextLeftValue9 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Scadenza Polizza" + ": " + "<b>" + TextLeftValue9));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Scadenza Polizza" + ": " + TextLeftValue9;}
					
					if (TextLeftValue10 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "CF-P.IVA Contraente" + ": " + "<b>" + TextLeftValue10));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "CF-P.IVA Contraente" + ": " + TextLeftValue10; }
					
					if (TextLeftValue12 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "CF-P.IVA Proprietario" + ": " + "<b>" + TextLeftValue12));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "CF-P.IVA Proprietario" + ": " + TextLeftValue12; }
					
					if (TextLeftValue14 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Incasso Premio" + ": " + "<b>" + TextLeftValue14));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Incasso Premio" + ": " + TextLeftValue14; }
					
					if (TextLeftValue16 != "") {rispostaAnia.append(Html.fromHtml("<br></b>" + "Codice Modalità Pagamento" + ": " + "<b>" + TextLeftValue16));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Codice Modalità Pagamento" + ": " + TextLeftValue16; }
					
		    	 	// A new adapter with one row is built for each record whose owner id is longer
		    	 	// than 14 characters, so the last such record fills the owner list and makes
		    	 	// its button visible.
		    	 	final List<ListEntry> Vpners = new ArrayList<ListEntry>();
		    	 	if (TextLeftValue12.length() > 14 ) {
		    	 	Vpners.add(new ListEntry(TextLeftValue12, TextLeftValue12));
		    	 	adapterListView = new ListEntryAdapter(Web_11_Ania.this, R.layout.custom_listview_old_patenti, Vpners); 
					buttonAnagrafica.setVisibility(View.VISIBLE);}
		    	 	
		    	 	// Payment codes 1, 3, 4 and 9 also get a readable label; any other code
		    	 	// appears only as its raw value on the line above.
		    	 	if (TextLeftValue16.equals("1") ) {rispostaAnia.append(Html.fromHtml("<br></b>" + "Modalità Pagamento" + ": " + "<b>" + "CONTANTI"));
		   			rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Modalità Pagamento" + ": " + "CONTANTI"; }
	        
		    	 	if (TextLeftValue16.equals("3")) {rispostaAnia.append(Html.fromHtml("<br></b>" + "Modalità Pagamento" + ": " + "<b>" + "POS"));
			   		rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Modalità Pagamento" + ": " + "POS"; }
					
					if (TextLeftValue16.equals("4")) {rispostaAnia.append(Html.fromHtml("<br></b>" + "Modalità Pagamento" + ": " + "<b>" + "BANCOMAT/CARTA DI CREDITO"));
				   	rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Modalità Pagamento" + ": " + "BANCOMAT/CARTA DI CREDITO"; }

					if (TextLeftValue16.equals("9") ) {rispostaAnia.append(Html.fromHtml("<br></b>" + "Modalità Pagamento" + ": " + "<b>" + "CARTA DI CREDITO"));
				   	rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Modalità Pagamento" + ": " + "CARTA DI CREDITO"; }
					
					if (TextLeftValue2 != "") { rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Aggiornamento" + ": " + "<b>" + TextLeftValue2));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Aggiornamento" + ": " + TextLeftValue2; }
					
					// A blank line separates the records in both outputs before the counter moves
					// on to the next one.
					rispostaAnia.append(Html.fromHtml("<br>"));
					rispostaAniaHTML = rispostaAniaHTML + "<br>";
					i++;
		            }
					}
				
				
		            
				 // The vehicle section heading is left out for San Marino plates; any vehicle
				 // records that follow are still rendered.
				 if (!(formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-AUTO")|formatoTarga.getSelectedItem().toString().equals("REPUBBLICA SAN MARINO-MOTO"))) 
					 {rispostaAnia.append(Html.fromHtml("<br><br><b><big><font color=#"+"808000>"+ "DATI VEICOLO"+"</font>"));
					 rispostaAniaHTML = rispostaAniaHTML + "<br><font size=4 color=#"+"808000>"+ "DATI VEICOLO"+"</font>";}
				 
				 
				 
				String esitoProvaAnia22;
				String esitoProvaAnia21= ""; 
				// Unlike the insurance message, this outcome message ends at the next comma.
				// Uppercasing turns the HTML entity into "&EGRAVE;", which is then replaced with
				// the accented letter, and "ID VEICOLO" is shown as "TARGA".
				int IndiceInizio2 = rispostaAnia2.indexOf( "esitoElabMessaggio:", 0) + "esitoElabMessaggio:".length();
				int IndiceFine2 = rispostaAnia2.indexOf(",", IndiceInizio2);
				
				if((IndiceInizio2>"esitoElabMessaggio:".length()) & (IndiceFine2>IndiceInizio2)){
				esitoProvaAnia22 = rispostaAnia2.substring(IndiceInizio2, IndiceFine2).trim();
				esitoProvaAnia21 = esitoProvaAnia22.toUpperCase();
				esitoProvaAnia21 = esitoProvaAnia21.replaceAll("&EGRAVE;", "È"); 
				esitoProvaAnia21 = esitoProvaAnia21.replaceAll("ID VEICOLO", "TARGA");
				}
					
				// A message containing "ULTIMA" is dropped and not shown.
				if (esitoProvaAnia21.indexOf("ULTIMA")>-1) esitoProvaAnia21 = "";
				
				
				if (esitoProvaAnia21 != "")  {
					rispostaAnia.append(Html.fromHtml("<br></b>" + "Esito" + ": " + "<b>" + esitoProvaAnia21+"<br>"));
					rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Esito" + ": " + esitoProvaAnia21+"<br>"; }
				
				
				// Each vehicle record contains "formIdVeicAltDescr" once, so this count is the
				// number of vehicle records.
				int RicercaParola2 = contaParole ("formIdVeicAltDescr",rispostaAnia2);
				
				if (RicercaParola2 >0 )
				{
		    	int i2=1;
		    	int highLightPosition21 = 0;
				
		    			while (i2<=RicercaParola2) {
		    				
		    				if (RicercaParola2 >1 ) {
		            	rispostaAnia.append(Html.fromHtml("<br>"+"<small><b><font color=#32AFF8>" +"Veicolo" +": "+i2));
		            	rispostaAniaHTML = rispostaAniaHTML + "<br><font size 3 color=#32AFF8>Veicolo: "+i2+"</font>"; }
		    				
				    		 String IdVeicAlt = "";
				    		 String CodiceCausale = "";
				    		 String DataEmissione = "";
				    		 String DataImmatricolazione = "";
				    		 String NomeCostr = "";
				    		 String DenomComm = "";
				    		 String MarcaModello = "";
				    		 String Omologazione = "";
				    		 String nomeComune = "";
				    		 String CodFisc = "";
				    		 String Cavalli = "";
				    		 String Potenza = "";
				    		 String Velmax = "";
				    		 String PesoVeic = "";
				    		 String PesoRimor = "";
				    		 String Posti = "";
				    		 String Alimentaz = "";
				    		 String TargaPrec = "";
				    		 String ProvResid = "";
				    		 String CodCarrozz = "";
		    				
		    				 int highLightPosition22 = 0;
		    				 
		    				 // Isolo il blocco del singolo veicolo
		    				 highLightPosition21 = rispostaAnia2.indexOf("formIdVeicAltDescr", highLightPosition21) + 10;
		    				 int highLightPosition31 = rispostaAnia2.indexOf(",,", highLightPosition21);
		    				 
		    				String esitoProvaAnia23 = "";
		    				if((highLightPosition21>10) & (highLightPosition31>highLightPosition21)){
		    				esitoProvaAnia23 = rispostaAnia2.substring(highLightPosition21, highLightPosition31+1).trim();}

		    				
		    				
		    				// Fields are pulled with the same "key: … next comma" rule used for
		    				// the insurance records.
		    				IndiceInizio = esitoProvaAnia23.indexOf("idVeicAlt:", highLightPosition22)+"idVeicAlt:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"idVeicAlt:".length()) & (IndiceFine1>IndiceInizio)){
							IdVeicAlt = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("codiceCausale:", highLightPosition22)+"codiceCausale:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"codiceCausale:".length()) & (IndiceFine1>IndiceInizio)){
							CodiceCausale = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("dataEmissione:", highLightPosition22)+"dataEmissione:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"dataEmissione:".length()) & (IndiceFine1>IndiceInizio)){
							DataEmissione =  date.SistemaData(esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim()); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("dataImmatricolazione:", highLightPosition22)+"dataImmatricolazione:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"dataImmatricolazione:".length()) & (IndiceFine1>IndiceInizio)){
							DataImmatricolazione = date.SistemaData(esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim());  }
							
							IndiceInizio = esitoProvaAnia23.indexOf("nomeCostr:", highLightPosition22)+"nomeCostr:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"nomeCostr:".length()) & (IndiceFine1>IndiceInizio)){
							NomeCostr = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("marcaModello:", highLightPosition22)+"marcaModello:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"marcaModello:".length()) & (IndiceFine1>IndiceInizio)){
							MarcaModello = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("denomComm:", highLightPosition22)+"denomComm:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"denomComm:".length()) & (IndiceFine1>IndiceInizio)){
							DenomComm = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("omologazione:", highLightPosition22)+"omologazione:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"omologazione:".length()) & (IndiceFine1>IndiceInizio)){
							Omologazione = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("nomeComune:", highLightPosition22)+"nomeComune:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"nomeComune:".length()) & (IndiceFine1>IndiceInizio)){
							// The municipality name is uppercased to match the rest of the result
							// text.
							nomeComune = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim().toUpperCase(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("codiceFiscale:", highLightPosition22)+"codiceFiscale:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"codiceFiscale:".length()) & (IndiceFine1>IndiceInizio)){
							CodFisc = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("cavalli:", highLightPosition22)+"cavalli:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"cavalli:".length()) & (IndiceFine1>IndiceInizio)){
							Cavalli = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("potenza:", highLightPosition22)+"potenza:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"potenza:".length()) & (IndiceFine1>IndiceInizio)){
							Potenza = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("pesoVeic:", highLightPosition22)+"pesoVeic:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"pesoVeic:".length()) & (IndiceFine1>IndiceInizio)){
							PesoVeic = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("posti:", highLightPosition22)+"posti:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"posti:".length()) & (IndiceFine1>IndiceInizio)){
							Posti = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("targaPrec:", highLightPosition22)+"targaPrec:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"targaPrec:".length()) & (IndiceFine1>IndiceInizio)){
							TargaPrec = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("provres:", highLightPosition22)+"provres:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"provres:".length()) & (IndiceFine1>IndiceInizio)){
							ProvResid = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("codAlimenta:", highLightPosition22)+"codAlimenta:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"codAlimenta:".length()) & (IndiceFine1>IndiceInizio)){
							Alimentaz = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("codCarrozz:", highLightPosition22)+"codCarrozz:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"codCarrozz:".length()) & (IndiceFine1>IndiceInizio)){
							CodCarrozz = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("velmax:", highLightPosition22)+"velmax:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"velmax:".length()) & (IndiceFine1>IndiceInizio)){
							Velmax = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							IndiceInizio = esitoProvaAnia23.indexOf("pesoRimor:", highLightPosition22)+"pesoRimor:".length();
							IndiceFine1 = esitoProvaAnia23.indexOf(",", IndiceInizio);
							if((IndiceInizio>"pesoRimor:".length()) & (IndiceFine1>IndiceInizio)){
							PesoRimor = esitoProvaAnia23.substring(IndiceInizio,IndiceFine1).trim(); }
							
							
							if (MarcaModello != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Marca Modello" + ": " + "<b>" + MarcaModello)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Marca Modello" + ": " + MarcaModello;}
							
							if (DenomComm != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Denominazione Commerciale" + ": " + "<b>" + DenomComm)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Denominazione Commerciale" + ": " + DenomComm;}
							
							if (NomeCostr != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Modello Costruttore" + ": " + "<b>" + NomeCostr)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Modello Costruttore" + ": " + NomeCostr;}

							// For a chassis search the alternate id is labelled as the plate, and
							// the hand-off chassis is the searched value; otherwise the alternate
							// id is the chassis and is stored for Web6_D. With several records,
							// the last one decides.
							if (formatoTarga.getSelectedItem().toString().equals("TELAIO")) {
								if (IdVeicAlt != "") 
								{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Targa" + ": " + "<b>" + IdVeicAlt)); 
								rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Targa" + ": " + IdVeicAlt; }
								numeroTelaioEucaris = targa1; }
							else {
								if (IdVeicAlt != "") 
								{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Telaio" + ": " + "<b>" + IdVeicAlt)); 
								rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Telaio" + ": " + IdVeicAlt; }
								numeroTelaioEucaris = IdVeicAlt; }
							
							
							if (DataImmatricolazione != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Data Immatricolazione" + ": " + "<b>" + DataImmatricolazione)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Data Immatricolazione" + ": " + DataImmatricolazione; }
							
							if (Omologazione != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Omologazione" + ": " + "<b>" + Omologazione));
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Omologazione" + ": " + Omologazione;}
							
							if (nomeComune != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Comune Residenza Proprietario" + ": " + "<b>" + nomeComune));
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Comune Residenza Proprietario" + ": " + nomeComune; }
							
							if (ProvResid != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Provincia Residenza Proprietario" + ": " + "<b>" + ProvResid)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Provincia Residenza Proprietario" + ": " + ProvResid;}
							
							if (CodFisc != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Codice Fiscale Proprietario" + ": " + "<b>" + CodFisc)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Codice Fiscale Proprietario" + ": " + CodFisc;}
							
							if (Cavalli != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Cavalli Fiscali" + ": " + "<b>" + Cavalli)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Cavalli Fiscali" + ": " + Cavalli;}
							
							if (Potenza != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Potenza Kw" + ": " + "<b>" + Potenza)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Potenza Kw" + ": " + Potenza;}
							
							if (Velmax != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Velocità Max" + ": " + "<b>" + Velmax));
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Velocità Max" + ": " + Velmax; }
							
							if (PesoVeic != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Peso Veicolo Kg" + ": " + "<b>" + PesoVeic)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Peso Veicolo Kg" + ": " + PesoVeic;}
							
							if (PesoRimor != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Peso Rimorchiabile Kg" + ": " + "<b>" + PesoRimor)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Peso Rimorchiabile Kg" + ": " + PesoRimor;}
							
							if (Posti != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Posti" + ": " + "<b>" + Posti)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Posti" + ": " + Posti; }
							
							if (Alimentaz != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Cod. Alimentazione" + ": " + "<b>" + Alimentaz));
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Cod. Alimentazione" + ": " + Alimentaz;}
							
							if (CodCarrozz != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Cod. Carrozzeria" + ": " + "<b>" + CodCarrozz)); 
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Cod. Carrozzeria" + ": " + CodCarrozz; }
							
							if (TargaPrec != "") 
							{ rispostaAnia.append(Html.fromHtml("<br></b>" + "Targa Precedente" + ": " + "<b>" + TargaPrec));
							rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Targa Precedente" + ": " + TargaPrec;}
							
							
							// These cause codes mark the vehicle as deregistered. The issue date
							// is shown in red and the alarm is switched off, even if an insurance
							// record armed it.
							if (CodiceCausale.equals("14") | CodiceCausale.equals("84") | CodiceCausale.equals("85") | CodiceCausale.equals("86") | CodiceCausale.equals("89")){ 
								rispostaAnia.append(Html.fromHtml("<br></b>" + "Veicolo Radiato in Data" + ": " + "<b>" + "<font color="+"#FF0000>" + DataEmissione));
								rispostaAniaHTML = rispostaAniaHTML + "<br>" + "Veicolo Radiato in Data" + ": " + "<font color="+"#FF0000>" + DataEmissione+"</font>"; 
								RispostaSuona = false; }
							
							 
		    				i2++; } } 
				
				
				// The alarm sound plays only when the sound setting is on and a record armed it;
				// the player is released when playback finishes.
				if(glo.CntrSuona == true){
					if(RispostaSuona==true){
					MediaPlayer ring= MediaPlayer.create(getApplicationContext(),R.raw.alert);
					ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) { mp.release(); }});
					ring.start();}}

			
		    	if(glo.CntrVibra == true){
		    	if(RispostaSuona==true){
		    	Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		    	// The pattern waits 0 ms, vibrates 500 ms, pauses 550 ms and vibrates 600 ms; an
		    	// index of -1 means it plays once without repeating.
		    	long [] numero={0, 500, 550, 600};
		    	vibrator.vibrate(numero,-1);}}
		    	
				 }
				}
			 }
	   	 
	 	/**
	 	 * First step of the chain. It fetches the welcome page with browser-like headers so that
	 	 * the server sets its cookies, then reads the session values from the cookie store; the
	 	 * next step starts only if a session id was found.
	 	 */
	 	public class SessionInitTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
			    // Cleared first, so that a session id from an earlier run cannot pass the check in
			    // onPostExecute.
			    JDsessioneAnia = "";
				try {
					HttpGet request1 = new HttpGet("https://www.sic.ania.it/welcome.htmx");
					request1.setHeader("Host", "www.sic.ania.it");
					request1.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:59.0) Gecko/20100101 Firefox/59.0");
					request1.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
					request1.setHeader("Accept-Language", "it-IT,it;q=0.8,en-US;q=0.5,en;q=0.3");  
					request1.setHeader("Connection", "keep-alive");
					request1.setHeader("Upgrade-Insecure-Requests", "1");
			
					HttpResponse response1 = httpClientANIA.execute(request1);
					
					// Estraggo JSESSIONID e f5aniacookie dai cookie della sessione
					List<Cookie> Cookies = httpClientANIA.getCookieStore().getCookies();

				    // The values are cut from the cookie list's toString text, between
				    // "NAME][value:" and the next "]"; if a cookie is missing, its field keeps its
				    // previous content (JDsessioneAnia was just cleared).
				    int IndiceInizio1 = Cookies.toString().indexOf("JSESSIONID][value:", 0) + "JSESSIONID][value:".length();
					int IndiceFine = Cookies.toString().indexOf("]", IndiceInizio1);
					if((IndiceInizio1>"JSESSIONID][value:".length()) & (IndiceFine>IndiceInizio1)){
					JDsessioneAnia = Cookies.toString().substring(IndiceInizio1, IndiceFine).trim(); }
			   			    
					int IndiceInizio2 = Cookies.toString().indexOf("f5aniacookie][value:", 0) + "f5aniacookie][value:".length();
				    int IndiceFine2 = Cookies.toString().indexOf("]", IndiceInizio2);
					if((IndiceInizio2>"f5aniacookie][value:".length()) & (IndiceFine2>IndiceInizio2)){
					f5aniacookie = Cookies.toString().substring(IndiceInizio2, IndiceFine2).trim(); }
						
					return EntityUtils.toString(response1.getEntity());
					
				} catch (Exception e) { 
					return ">GROSSO ERRORE< "+e.toString(); } }


			@Override
			protected void onPostExecute(String result1) {
				
			// Without a session id the chain stops with a server error and marks the session
			// unusable; otherwise it goes on to LoginTask.
			if (JDsessioneAnia.equals("")) { risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE SERVER ANIA"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; 
			} 
			else { new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);} }

	 	}
	   	 
	   	 
		/**
		 * Posts a form to the welcome page with an empty body through the client that holds the
		 * session cookies, and returns the page text, or a ">GROSSO ERRORE<" marker text if the
		 * request throws.
		 */
		public class LoginTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

			    try {
			    	
					HttpPost Login = new HttpPost("https://www.sic.ania.it/welcome.htmx");
					Login.setHeader("Host", "www.sic.ania.it");
					Login.setHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
					Login.setHeader("Accept-Encoding","gzip, deflate, br");
					Login.setHeader("Referer","https://www.sic.ania.it/login.htmx");
					Login.setHeader("X-Requested-With","XMLHttpRequest");
					Login.setHeader("Connection","keep-alive");
					
					String EntityPassword = "";
			        HttpEntity entity1 = new ByteArrayEntity(EntityPassword.getBytes("UTF-8"));
					Login.setEntity(entity1);
			
					HttpResponse httpresponse1 = httpClientANIA.execute(Login);
			    	
			    	return EntityUtils.toString(httpresponse1.getEntity());
			    	
			    } catch (Exception e) { 
			    	return ">GROSSO ERRORE< "+e.toString(); }
			    
			   }
			

			@Override
			protected void onPostExecute(String result1) {

			// The reply is checked in order for the error marker, forced password change, missing
			// credentials and service unavailable; each one shows its own message and marks the
			// session unusable. Only when none of them matches does the search start.
			if (result1.indexOf(">GROSSO ERRORE<")>-1) {
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE SERVER ANIA"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; } else  {
		    	
		    if (result1.indexOf("Cambio password obbligatorio")>-1) {    
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "Password Scaduta"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; } else
		    	
		    if (result1.indexOf("Inserire USERNAME e PASSWORD")>-1) { 
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "Password o utente errati"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; } else
		    
		    if (result1.indexOf("non disponibile")>-1) { 
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "Causa problemi tecnici il servizio e' momentaneamente non disponibile"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; } else
		    	
			new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			
			}
		   }
	 	}

	 	
	
		// Recuperiamo ora i dati Assicurativi
		public class InsuranceFetchTask extends AsyncTask<String, Void, String> {

			/**
			 * Posts a request for page 1 with 10 rows to the insurance listing, using the shared
			 * client and its cookies; an exception becomes the marker text so that onPostExecute
			 * can tell it apart from a reply.
			 */
			@Override
			protected String doInBackground(String... params) {
			    
			    try {
			        HttpPost Anase = new HttpPost("https://www.sic.ania.it/sitafoE.htmx?sessionPopup=1&file=1");
			        Anase.setHeader("Host", "www.sic.ania.it");
			        Anase.setHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
			        Anase.setHeader("Accept-Encoding","gzip, deflate, br");
			        Anase.setHeader("Referer","https://www.sic.ania.it/login.htmx");
			        Anase.setHeader("X-Requested-With","XMLHttpRequest");
			        Anase.setHeader("Connection","keep-alive");
			        Anase.setHeader("Cookie","JSESSIONID="+JDsessioneAnia);
			        Anase.setHeader("Cookie","f5aniacookie="+f5aniacookie);
			        
			        String EntityAnase = "page=1&rows=10";
			        HttpEntity entity1 = new ByteArrayEntity(EntityAnase.getBytes("UTF-8"));
			        Anase.setEntity(entity1);
			        
			        HttpResponse httpresponseAnia1 = httpClientANIA.execute(Anase);
			           
			  	return EntityUtils.toString(httpresponseAnia1.getEntity());
			   
			    } catch (Exception e) { return ">GROSSO ERRORE< "+e.toString(); }
			    
			}
			

			/**
			 * On error it appends rather than replaces the message, sets Fine1 so that the pair
			 * can still complete, and calls open. RispostaAniaOK is cleared after open, so the
			 * next search starts again from session setup.
			 */
			@Override
			protected void onPostExecute(String result1) {
				
			if (result1.indexOf(">GROSSO ERRORE<")>-1) {
			risposta.setVisibility(View.VISIBLE);
			risposta.append(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE nel recupero dati Assicurativi<br>"));
			Fine1 = true;
			ResultBuilder Completa = new ResultBuilder();
			Completa.open();
			RispostaAniaOK = false; } else  {
			
		    // Quotes are removed, every "}" becomes a comma and every "]" is deleted. So "},{"
		    // becomes ",,{", and ResultBuilder uses ",," as the end of each record.
		    result1 = result1.replaceAll("[\"]","");
			result1 = result1.replaceAll("[}]",",");
			result1 = result1.replaceAll("[]]","");
			
			rispostaAnia1 = result1;
			Fine1 = true;
			
			ResultBuilder Completa = new ResultBuilder();
			Completa.open(); }

	}}

		// Recuperiamo ora i dati Veicolo
		public class VehicleFetchTask extends AsyncTask<String, Void, String> {

			/**
			 * Same request as the insurance fetch, sent to the vehicle listing endpoint; its
			 * result feeds rispostaAnia2 and the Fine2 flag.
			 */
			@Override
			protected String doInBackground(String... params) {
			    
			    try {
			        HttpPost Anase2 = new HttpPost("https://www.sic.ania.it/sivifoE.htmx?sessionPopup=1&file=1");
			        Anase2.setHeader("Host", "www.sic.ania.it");
			        Anase2.setHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
			        Anase2.setHeader("Accept-Encoding","gzip, deflate, br");
			        Anase2.setHeader("Referer","https://www.sic.ania.it/login.htmx");
			        Anase2.setHeader("X-Requested-With","XMLHttpRequest");
			        Anase2.setHeader("Connection","keep-alive");
			        Anase2.setHeader("Cookie","JSESSIONID="+JDsessioneAnia);
			        Anase2.setHeader("Cookie","f5aniacookie="+f5aniacookie);
			        
			        String EntityAnase2 = "page=1&rows=10";
			        HttpEntity entity1 = new ByteArrayEntity(EntityAnase2.getBytes("UTF-8"));
			        Anase2.setEntity(entity1);
			        
			        HttpResponse httpresponseAnia2 = httpClientANIA.execute(Anase2);
			           
			  	return EntityUtils.toString(httpresponseAnia2.getEntity());
			   
			    } catch (Exception e) { return ">GROSSO ERRORE< "+e.toString(); }
			    
			}
			

			/**
			 * Unlike the insurance callback, an error here replaces the error text with setText,
			 * so if both fetches fail only this message stays.
			 */
			@Override
			protected void onPostExecute(String result1) {
				
			if (result1.indexOf(">GROSSO ERRORE<")>-1) {
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE nel recupero dati Veicolo<br>"));
			Fine2 = true;
			ResultBuilder Completa = new ResultBuilder();
			Completa.open();
			RispostaAniaOK = false; } else  {
			
		    result1 = result1.replaceAll("[\"]","");
			result1 = result1.replaceAll("[}]",",");
			result1 = result1.replaceAll("[]]","");
			
			rispostaAnia2 = result1;
			Fine2 = true;
			
			ResultBuilder Completa = new ResultBuilder();
			Completa.open(); }

}}
		
		
		
		/**
		 * Third step of the chain. It posts the search form with the plate, format code, type code
		 * and reference date; it only opens the session for the two fetches, and its reply is used
		 * only to spot errors.
		 */
		public class SearchTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
			    
			    Date currentTime = Calendar.getInstance().getTime();
			    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); 
			    String ScarfaDuTempoOra = dateFormat.format(currentTime);
			    // Slashes are URL-encoded, so dd/MM/yyyy is sent as dd%2FMM%2Fyyyy; in
			    // reference-date mode the validated date replaces today's.
			    ScarfaDuTempoOra = ScarfaDuTempoOra.replaceAll("/", "%2F");
			    if(glo.VisualizzaDataControllo == true)
		    	   ScarfaDuTempoOra = testoDataRiferimento1.replaceAll("/", "%2F");
			    
			    
			    // The time is fixed at 23:59 (23%3A59). targa1 goes in unencoded, which the plate
			    // filter makes workable because it allows only letters and digits.
			    String EntityString0 =    		"dispatch=elenco"+
				  		"&pagina=1"+
						"&risC="+
						"&idVeic=" + targa1 +
			            "&formIdVeic=" + formatoTarga1 +
			            "&nazRich="+
						"&dummyInput="+   	
						"&dataRiferimentoFO=" + ScarfaDuTempoOra +
						"&oraRiferimentoFO=23%3A59"+
						"&dummyInput=&tipoVeicolo=" + tipoVeicolo1;
			    
			    
			    try {
			        HttpPost Anain = new HttpPost("https://www.sic.ania.it/ibdFo.htmx");
			        Anain.setHeader("Host", "www.sic.ania.it");
			        Anain.setHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
			        Anain.setHeader("Accept-Encoding","gzip, deflate, br");
			        Anain.setHeader("Referer","https://www.sic.ania.it/login.htmx");
			        Anain.setHeader("X-Requested-With","XMLHttpRequest");
			        Anain.setHeader("Connection","keep-alive");
			        Anain.setHeader("Cookie","JSESSIONID="+JDsessioneAnia);
			        Anain.setHeader("Cookie","f5aniacookie="+f5aniacookie);
			        
			        HttpEntity entity1 = new ByteArrayEntity(EntityString0.getBytes("UTF-8"));
			        Anain.setEntity(entity1);

			        HttpResponse httpresponse1 = httpClientANIA.execute(Anain);
			        
				  	return EntityUtils.toString(httpresponse1.getEntity());
				   
				    } catch (Exception e) { return ">GROSSO ERRORE< "+e.toString(); }
			    } 
			

			@Override
			protected void onPostExecute(String result1) {
				
			if (result1.indexOf(">GROSSO ERRORE<")>-1) {
			risposta.setVisibility(View.VISIBLE);
			risposta.setText(Html.fromHtml("<big><font color=#"+ "FF0000>"+ "ERRORE SERVER ANIA"));
			try { progressDialogCerca.dismiss(); } catch (Exception ignore) { }; 
			RispostaAniaOK = false; } else  {
				
			// Both fetches start with execute(), which uses AsyncTask's default serial executor,
			// so they run one after the other; the Fine flags let ResultBuilder render whichever
			// one finishes second.
			new InsuranceFetchTask().execute();
	    	new VehicleFetchTask().execute();
			
			}
		   }
	 	}

	 	}

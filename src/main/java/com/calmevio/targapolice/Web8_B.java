/*
 * Looks up a freight-for-hire company record by one of seven keys chosen in a spinner, then shows,
 * copies, saves as PDF or shares the result. The search button checks the visible input, copies it
 * into fields and AppGlobals, and starts SoapRequestTask. That task builds a SOAP envelope,
 * encrypts it with CredentialCipher and posts it to AppGlobals.IP_Server, making at most five
 * attempts. onPostExecute sorts out error replies, cuts values out of the XML by string search,
 * and builds screen HTML plus rispostaTotale1HTML for generatePDF. ResultNotifier then closes the
 * progress dialog and raises the expiry alarm.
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
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * All state lives in instance fields shared by the UI callbacks, SoapRequestTask and
 * ResultNotifier. Everything runs on the main thread except doInBackground, which reads only the
 * TXT snapshots and AppGlobals values set by the search click.
 */
public class Web8_B extends Activity {

	/**
	 * Keyboard built from layout keytarga and drawn in keyboardview; it serves seven of the eight
	 * inputs, every one except denominazione.
	 */
	CustomKeyboard mCustomKeyboard;
	/**
	 * Alphanumeric keyboard built from keyalfanumerica and drawn in keyboardview1, registered only
	 * for denominazione; Back and the search click hide both keyboards together.
	 */
	CustomKeyboard mCustomKeyboard1;
	/**
	 * Becomes true on the first text change in any input; until then Back finishes the activity at
	 * once without looking at the keyboards.
	 */
	Boolean Avvio = false;
	/**
	 * Reset to false by every search click and set true only when the documentation expiry check
	 * fails; ResultNotifier reads it to decide on sound and vibration. It stays null until the
	 * first search click.
	 */
	Boolean Allarme;
	Button ExportPdf;
	Button buttonCopia;
	Button Ricerca;
	/**
	 * Set false by each search click and true after generatePDF writes the file, so the share
	 * button writes the file at most once per result. It is null before the first search, but the
	 * export button that reads it only becomes visible after a search has set it.
	 */
	Boolean FlagFilePDFcreato;
	/**
	 * Tells generatePDF what to do after a successful write: true opens the share chooser through
	 * CondividiPDF, false only toasts the save path. The two dialog buttons set it just before
	 * calling generatePDF.
	 */
	Boolean flagCondividi = false;
	/**
	 * Created and shown by the search click; every finished result path calls ResultNotifier.open,
	 * which dismisses it, while retries leave it showing.
	 */
	ProgressDialog pDialog1;
	/**
	 * The latest request task. A new search cancels it before starting another, and a retry
	 * replaces it with a fresh instance, because an AsyncTask can be executed only once.
	 */
	SoapRequestTask taskCerca;
	TextView Risposta;
	/**
	 * Failed HTTP attempts for the current search; the click resets it to 0 and onPostExecute
	 * compares it with 5.
	 */
	int TentativiVisura;
	Toast toast;
	String ErroreMCTC1;
	/**
	 * PDF version of the result. It is built alongside the on-screen text in onPostExecute with
	 * font-size tags instead of bold, plus a colored expiry date, and generatePDF parses it as the
	 * last part of the document. The search click resets it to "" so it never carries lines from
	 * an earlier result.
	 */
	String rispostaTotale1HTML;
	EditText rispostaTotale1;
	EditText targa;
	EditText codiceRen;
	EditText titolare;
	EditText denominazione;
	EditText provincia;
	EditText partitaIVA;
	EditText codiceMeccanografico;
	EditText numeroIscrizioneAlbo;
	AppGlobals settings = new AppGlobals();
	Spinner tipoVeicolo;
	Spinner tipoRichiesta;
	/**
	 * Label of the selected request type, copied at click time. doInBackground and onPostExecute
	 * branch on it by exact string match with the spinner labels.
	 */
	String TXTtipoRihiesta;
	/**
	 * Snapshots of the inputs taken at click time; doInBackground builds the request from these
	 * strings, not from the views.
	 */
	String TXTcodiceREN;
	String TXTtitolareCodFis;
	String TXTdenominazione;
	String TXTprovincia;
	String TXTpartivaIva;
	String TXTcodiceMeccanografico;
	String TXTnumeroIscrizioneAlbo;
	/**
	 * The activity itself, used as the Context for the FileProvider URI, the share chooser and
	 * InfoDialog.
	 */
	final Context context = this;
	/**
	 * Firebase root reference; onDestroy detaches mSearchedLocationReferenceListener from it.
	 */
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;

	/**
	 * Writes ContoTerzi.pdf into the directory returned by AppDirectory, replacing any earlier
	 * file. The document holds the launcher logo, a title, a subtitle and then
	 * rispostaTotale1HTML, each run through iText in that order. rispostaTotale1HTML must be
	 * non-null, which a completed search guarantees. On success it sets FlagFilePDFcreato and then
	 * shares the file or toasts its path, according to flagCondividi.
	 */
	private void generatePDF(){
		Document document = new Document();
		AppDirectory appDirect = new AppDirectory();
		File path = appDirect.Directory(this);
		FileOutputStream fileOutputStream = null;
		try {
			// FileOutputStream truncates an existing file of the same name, so each save
			// overwrites the last one rather than adding a numbered copy.
			fileOutputStream = new FileOutputStream(new File(path, "ContoTerzi.pdf"));

			// The writer must be bound to the document before document.open(); content added
			// before binding would have no output to go to.
			PdfWriter.getInstance(document, fileOutputStream);

			document.open();
			HTMLWorker htmlWorker = new HTMLWorker(document);

			//inserisce il logo
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The launcher logo is decoded to a Bitmap, re-encoded as PNG bytes and handed to
			// iText as an Image. The quality value 100 has no effect for lossless PNG.
			Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Image logo = Image.getInstance(stream.toByteArray());
			logo.setAlignment(Image.ALIGN_CENTER);
			document.add(logo);

			//inserisce testi
			String Testo = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
			// Each HTML fragment is parsed separately by the same HTMLWorker and appended to the
			// document in the order of these calls, below the centered logo.
			htmlWorker.parse(new StringReader(Testo));

			Testo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>TRASPORTO MERCI CONTO TERZI</font></DIV>";
			htmlWorker.parse(new StringReader(Testo));
			htmlWorker.parse(new StringReader(rispostaTotale1HTML));
			// Closing the document writes out the rest of the PDF through the writer; the stream
			// is closed only after that, so the file is complete on disk before it is shared.
			document.close();
			fileOutputStream.close();

			// Marks the file for the current result as written; the share button then reuses it
			// instead of writing it again.
			FlagFilePDFcreato = true;

			//Condividi PDF
			if(flagCondividi) {
				// Reached only when the share button started this write, so the chooser opens
				// straight after the file exists.
				CondividiPDF();
			}else{
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + path, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}

		}catch (Exception e){
			// Any failure lands here, whether from opening the file, decoding the logo or parsing
			// the HTML. The stream is closed quietly so the file handle is released even though
			// the document may be half written.
			try {
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (Exception ignored) {
			}
			// After the error toast, legacy write permission is requested with request code 100.
			// The save is not retried here; pressing the save button again makes a new attempt.
			Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf",Toast.LENGTH_LONG).show();

			//Richiede i permessi di scrittura
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			}
		}
	}

	/**
	 * Offers the saved ContoTerzi.pdf to other apps through a share chooser. It rebuilds the path
	 * the same way generatePDF does, so both must keep the same directory source and file name.
	 */
	private void CondividiPDF(){

		// Condivisione File PDF
		AppDirectory appDirect = new AppDirectory();
		File dir = appDirect.Directory(this);
		File file = new File(dir + "/ContoTerzi.pdf");
		// The existence check covers a file removed since it was written; without it the chooser
		// would offer a URI with nothing behind it.
		if (file.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Condivide il File PDF salvato con altre App
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The File is rebuilt from its own string form; the URI points at the same
				// ContoTerzi.pdf path.
				Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, photoURI);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
				// The chooser title "Condividi" is what the user sees above the list of receiving
				// apps; FLAG_ACTIVITY_NEW_TASK is added to the chooser intent.
				Intent viewIntent = Intent.createChooser(intent, "Condividi");
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				context.startActivity(viewIntent);
			}else{
				// Condivide il File PDF solo per versioni di Android < 7.0
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/pdf");
				// Before Android 7.0 a plain file URI is still accepted by receiving apps, so no
				// FileProvider or read grant is involved.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
				context.startActivity(Intent.createChooser(intent,"Condividi"));
			}
		}else {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			// Reset so that the next press of share writes the file again instead of trying to
			// share a missing one.
			FlagFilePDFcreato=false;
		}
	}

	//Verifica se un Applicazione e' presente nello smartphone
	public static boolean isAppAvailable(Context context, String appName) {
		// getPackageInfo throws NameNotFoundException when the package is not installed, and that
		// becomes false. appName must be a package name, not a display label.
		PackageManager pckManager = context.getPackageManager();
		try {
			pckManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	//Conta le occorrenze di una parola in una stringa
	public int contaParole(String parola, String testo) {
		// Counts occurrences by sliding a window of the word's length one character at a time, so
		// overlapping matches count: contaParole("aa", "aaa") checks positions 0 and 1 and returns
		// 2. A word longer than the text gives 0, and an empty word matches at every position,
		// giving text length plus 1.
		int contatore = 0;
		int i = 0;
		int pl = parola.length();
		int ls = testo.length();
		// i stops at ls - pl, the last start where a whole window still fits; for "aa" in "aaa"
		// that is 3 - 2 = 1.
		while (i <= ls - pl) {
			if (testo.subSequence(i, i +  pl).equals(parola)) contatore++;
			i++;
		}
		return contatore;
	}

	/**
	 * Escapes the five XML special characters so user text and credentials can sit inside SOAP
	 * element content. "&" goes first, because replacing it later would turn the "&lt;" just
	 * produced into "&amp;lt;". Example: A&B<1 becomes A&amp;B&lt;1.
	 */
	private static String escapeXml(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Before any text has been entered, Back closes the activity. Afterwards, when either custom
	 * keyboard is showing, Back hides both and stays; only when neither shows does it finish.
	 */
	@Override
	public void onBackPressed() {
		if (!Avvio) {
			finish();
		}else{
			//nasconde la tastiera
			if (mCustomKeyboard1.isCustomKeyboardVisible()| mCustomKeyboard.isCustomKeyboardVisible()){
				// Both keyboards are hidden even if only one was showing; hiding an already hidden
				// keyboard is expected to do nothing.
				mCustomKeyboard1.hideCustomKeyboard();
				mCustomKeyboard.hideCustomKeyboard();
			}else{
				finish();
			}
		}
	}

	/**
	 * Wires the layout. It hides the results and all inputs, fills both spinners, binds the two
	 * keyboards, and installs focus and text listeners on every input plus click listeners on the
	 * three buttons. The request-type spinner's selection listener then reveals the inputs for the
	 * chosen key.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web8_b);

		//Imposta l'orientamento verticale
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//mantiene acceso lo schermo se impostato
		if (AppGlobals.AttivoDisplay) {
			// AttivoDisplay is a user setting; when set, the screen stays on while this activity
			// is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		//Agganciare i Widgets del Layout alle variabili
		mDatabase = FirebaseDatabase.getInstance().getReference();
		// Each view is looked up once here; every listener below uses these fields, so the layout
		// must contain all these ids.
		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);
		tipoRichiesta = findViewById(R.id.tipoRichiesta);
		targa = findViewById(R.id.targa);
		tipoVeicolo = findViewById(R.id.tipoVeicolo);
		codiceRen = findViewById(R.id.codiceRen);
		titolare = findViewById(R.id.titolare);
		denominazione = findViewById(R.id.denominazione);
		provincia = findViewById(R.id.provincia);
		partitaIVA = findViewById(R.id.partitaIVA);
		codiceMeccanografico = findViewById(R.id.codiceMeccanografico);
		numeroIscrizioneAlbo = findViewById(R.id.numeroIscrizioneAlbo);
		Risposta = findViewById(R.id.risposta);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);

		//Nasconde alcuni Elementi del Layout
		ExportPdf.setVisibility(View.GONE);
		// The copy and PDF buttons stay hidden until onPostExecute renders a successful result. By
		// then a search click has set rispostaTotale1HTML and FlagFilePDFcreato, which those
		// buttons rely on.
		buttonCopia.setVisibility(View.GONE);

		//Imposta i colori del campo risposta
		rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
		rispostaTotale1.setTextColor(Color.BLACK);

		//Rende Invisibili i testi risposta
		rispostaTotale1.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);

		// All inputs start hidden. A Spinner also reports its initial selection, so the listener
		// below shows the fields for the first type, "Targa Veicolo", once layout runs.
		targa.setVisibility(View.GONE);
		tipoVeicolo.setVisibility(View.GONE);
		codiceRen.setVisibility(View.GONE);
		titolare.setVisibility(View.GONE);
		denominazione.setVisibility(View.GONE);
		provincia.setVisibility(View.GONE);
		partitaIVA.setVisibility(View.GONE);
		codiceMeccanografico.setVisibility(View.GONE);
		numeroIscrizioneAlbo.setVisibility(View.GONE);

		//Imposta le Hint nei campi editText
		targa.setHint("Targa");
		codiceRen.setHint("Codice REN");
		titolare.setHint("Codice Fiscale Titolare");
		denominazione.setHint("Denominazione");
		provincia.setHint("Prov");
		partitaIVA.setHint("Partita IVA");
		numeroIscrizioneAlbo.setHint("Numero Iscrizione Albo");
		codiceMeccanografico.setHint("Codice Meccanografico");
		//Imposta il colore delle Hint nei campi editText
		targa.setHintTextColor(Color.LTGRAY);
		codiceRen.setHintTextColor(Color.LTGRAY);
		titolare.setHintTextColor(Color.LTGRAY);
		denominazione.setHintTextColor(Color.LTGRAY);
		provincia.setHintTextColor(Color.LTGRAY);
		partitaIVA.setHintTextColor(Color.LTGRAY);
		numeroIscrizioneAlbo.setHintTextColor(Color.LTGRAY);
		codiceMeccanografico.setHintTextColor(Color.LTGRAY);

		//Crea Spinner veicoli
		ArrayAdapter<CharSequence> adapter = new
				ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[]{"AUTOVEICOLO","MOTOVEICOLO","RIMORCHIO"});
		// The three vehicle labels are sent as inf:tipoVeicolo exactly as written here and are not
		// escaped, so they must stay free of XML special characters.
		tipoVeicolo.setAdapter(adapter);
		tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		tipoVeicolo.setFocusableInTouchMode(true);

		//Crea Spinner tipo di richiesta
		ArrayAdapter<CharSequence> adapter1 = new
				ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[]{"Targa Veicolo","Codice REN","Codice Fiscale Titolare/Gestore",
				"Denominazione","Codice Fiscale/Partita IVA","Numero Iscrizione Albo",
				"Codice Meccanografico"});
		// These seven labels are compared by exact text in the selection listener, the search
		// validation, doInBackground and onPostExecute, so renaming one means changing it in all
		// of those places.
		tipoRichiesta.setAdapter(adapter1);
		tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
		tipoRichiesta.setFocusableInTouchMode(true);

		// Crea keyboard targa
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview,R.xml.keytarga);
		// Both keyboards get the search button through registerRiceraButton. The targa keyboard is
		// registered for every input except denominazione, including provincia.
		mCustomKeyboard.registerRiceraButton(Ricerca);
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerEditText(R.id.codiceRen);
		mCustomKeyboard.registerEditText(R.id.titolare);
		mCustomKeyboard.registerEditText(R.id.partitaIVA);
		mCustomKeyboard.registerEditText(R.id.provincia);
		mCustomKeyboard.registerEditText(R.id.codiceMeccanografico);
		mCustomKeyboard.registerEditText(R.id.numeroIscrizioneAlbo);

		// Crea keyboard ALFANUMERICA
		mCustomKeyboard1 = new CustomKeyboard(this, R.id.keyboardview1,R.xml.keyalfanumerica);
		// The alphanumeric keyboard is registered only for the company-name field.
		mCustomKeyboard1.registerRiceraButton(Ricerca);
		mCustomKeyboard1.registerEditText(R.id.denominazione);

		//Setta comportamento Spinner Richieste
		tipoRichiesta.setFocusable(false);
		// Every selection first clears and hides all eight inputs and the vehicle spinner, then
		// shows and focuses only those for the chosen type. Text typed for one key therefore never
		// travels into a search by another.
		tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				//Resetta alcune Variabili
				targa.setVisibility(View.GONE);
				tipoVeicolo.setVisibility(View.GONE);
				codiceRen.setVisibility(View.GONE);
				titolare.setVisibility(View.GONE);
				denominazione.setVisibility(View.GONE);
				provincia.setVisibility(View.GONE);
				partitaIVA.setVisibility(View.GONE);
				codiceMeccanografico.setVisibility(View.GONE);
				numeroIscrizioneAlbo.setVisibility(View.GONE);
				targa.setText("");
				codiceRen.setText("");
				titolare.setText("");
				denominazione.setText("");
				provincia.setText("");
				partitaIVA.setText("");
				codiceMeccanografico.setText("");
				numeroIscrizioneAlbo.setText("");

				// This local variable shadows the Spinner field of the same name inside this
				// callback; it holds the label of the picked row.
				String tipoRichiesta =(String) parentView.getItemAtPosition(position);
				// Only the plate search also shows the vehicle-type spinner, because its request
				// is the only one that sends a vehicle type.
				if(tipoRichiesta.equals("Targa Veicolo")){
					targa.setVisibility(View.VISIBLE);
					tipoVeicolo.setVisibility(View.VISIBLE);
					targa.requestFocus();
				}else{
					if(tipoRichiesta.equals("Codice REN")){
						codiceRen.setVisibility(View.VISIBLE);
						codiceRen.requestFocus();
					}else{
						if(tipoRichiesta.equals("Codice Fiscale Titolare/Gestore")){
							titolare.setVisibility(View.VISIBLE);
							titolare.requestFocus();
						}else{
							// Denominazione is the only type with two inputs: the company name and
							// the province, both of which validation requires.
							if(tipoRichiesta.equals("Denominazione")){
								denominazione.setVisibility(View.VISIBLE);
								provincia.setVisibility(View.VISIBLE);
								denominazione.requestFocus();
							}else{
								if(tipoRichiesta.equals("Codice Fiscale/Partita IVA")){
									partitaIVA.setVisibility(View.VISIBLE);
									partitaIVA.requestFocus();
								}else{
									if(tipoRichiesta.equals("Numero Iscrizione Albo")){
										numeroIscrizioneAlbo.setVisibility(View.VISIBLE);
										numeroIscrizioneAlbo.requestFocus();
									}else{
										if(tipoRichiesta.equals("Codice Meccanografico")){
											codiceMeccanografico.setVisibility(View.VISIBLE);
											codiceMeccanografico.requestFocus();
										}
									}
								}
							}
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// The background drawable marks focus: editgotfocus while focused, editlostfocus
		// otherwise.
		tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus);
				}else {
					tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
				}
			}
		});

		//Imposta il comportamento dello Spinner TipoVeicolo
		tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Picking a vehicle type moves focus back to the plate field, whose focus listener
				// reopens the plate keyboard.
				targa.requestFocus();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus restores the unfocused background and hides both custom keyboards.
				if(!hasFocus) {
					tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
					mCustomKeyboard.hideCustomKeyboard();
					mCustomKeyboard1.hideCustomKeyboard();
				}else {
					tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					// Gaining focus opens the dropdown at once through performClick and hides both
					// custom keyboards so they do not cover the list.
					tipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
					mCustomKeyboard1.hideCustomKeyboard();
				}
			}
		});

		//Imposta il comportamento di targa
		targa.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Runs after any change to the plate text, typed or set in code. It vibrates for 12
			// ms, sets Avvio, and forces lowercase letters to uppercase.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				// The cursor is read before setText, which moves it, and restored afterwards.
				// Setting the uppercased text calls this method again, but then the text already
				// equals its uppercase, so no second setText happens and the recursion stops after
				// one extra pass.
				int cursorPosition = targa.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					targa.setText(edited);
				}
				// Restoring the saved position keeps typing in the middle of the plate from
				// jumping the cursor.
				targa.setSelection(cursorPosition);
			}
		});

		// Focus swaps the look of the field: dark text on the focused background, white text on
		// the unfocused one.
		targa.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					targa.setBackgroundResource(R.drawable.editlostfocus);
					targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					targa.setBackgroundResource(R.drawable.editgotfocus);
					targa.setTextColor(Color.BLACK);
					// The search button is made non-focusable, so it cannot take focus away from
					// the field being typed into.
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(targa.getWindowToken(), 0);
					// The system soft keyboard is hidden first, then the custom plate keyboard is
					// shown for this field, so only one keyboard is on screen.
					mCustomKeyboard.showCustomKeyboard(targa);
				}
			}
		});

		//Imposta il comportamento di codiceReN
		codiceRen.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Same uppercase watcher as the plate field, applied to the REN code; it also sets
			// Avvio and vibrates on each change.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = codiceRen.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					codiceRen.setText(edited);
				}
				codiceRen.setSelection(cursorPosition);
			}
		});

		// Focus handling for the REN code uses the plate keyboard, with the same colors and the
		// same non-focusable search button.
		codiceRen.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					codiceRen.setBackgroundResource(R.drawable.editlostfocus);
					codiceRen.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					codiceRen.setBackgroundResource(R.drawable.editgotfocus);
					codiceRen.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codiceRen.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(codiceRen);
				}
			}
		});

		//Imposta il comportamento di titolare
		titolare.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the owner tax code; validation later requires 16 characters.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = titolare.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					titolare.setText(edited);
				}
				titolare.setSelection(cursorPosition);
			}
		});

		// The owner tax code field uses the plate keyboard on focus.
		titolare.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					titolare.setBackgroundResource(R.drawable.editlostfocus);
					titolare.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					titolare.setBackgroundResource(R.drawable.editgotfocus);
					titolare.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titolare.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(titolare);
				}
			}
		});

		//Imposta il comportamento di denominazione
		denominazione.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the company name, the only field typed on the alphanumeric
			// keyboard.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = denominazione.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					denominazione.setText(edited);
				}
				denominazione.setSelection(cursorPosition);
			}
		});

		// Unlike the other inputs, this field shows and hides mCustomKeyboard1, the alphanumeric
		// keyboard.
		denominazione.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					denominazione.setBackgroundResource(R.drawable.editlostfocus);
					denominazione.setTextColor(Color.WHITE);
					mCustomKeyboard1.hideCustomKeyboard();
				}else {
					denominazione.setBackgroundResource(R.drawable.editgotfocus);
					denominazione.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(denominazione.getWindowToken(), 0);
					mCustomKeyboard1.showCustomKeyboard(denominazione);
				}
			}
		});

		//Imposta il comportamento di provincia
		provincia.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the province, which is shown only together with the company
			// name.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = provincia.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					provincia.setText(edited);
				}
				provincia.setSelection(cursorPosition);
			}
		});

		// The province field uses the plate keyboard, not the alphanumeric one used by the company
		// name shown next to it.
		provincia.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					provincia.setBackgroundResource(R.drawable.editlostfocus);
					provincia.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					provincia.setBackgroundResource(R.drawable.editgotfocus);
					provincia.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(provincia.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(provincia);
				}
			}
		});

		//Imposta il comportamento di partitaIva
		partitaIVA.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the tax code or VAT number input.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = partitaIVA.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					partitaIVA.setText(edited);
				}
				partitaIVA.setSelection(cursorPosition);
			}
		});

		// Focus handling for the tax code or VAT field, with the plate keyboard.
		partitaIVA.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					partitaIVA.setBackgroundResource(R.drawable.editlostfocus);
					partitaIVA.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					partitaIVA.setBackgroundResource(R.drawable.editgotfocus);
					partitaIVA.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(partitaIVA.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(partitaIVA);
				}
			}
		});

		//Imposta il comportamento di numeroIscrizioneAlbo
		numeroIscrizioneAlbo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the register number input.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = numeroIscrizioneAlbo.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					numeroIscrizioneAlbo.setText(edited);
				}
				numeroIscrizioneAlbo.setSelection(cursorPosition);
			}
		});

		// Focus handling for the register number field, with the plate keyboard.
		numeroIscrizioneAlbo.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					numeroIscrizioneAlbo.setBackgroundResource(R.drawable.editlostfocus);
					numeroIscrizioneAlbo.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					numeroIscrizioneAlbo.setBackgroundResource(R.drawable.editgotfocus);
					numeroIscrizioneAlbo.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(numeroIscrizioneAlbo.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(numeroIscrizioneAlbo);
				}
			}
		});

		//Imposta il comportamento di codiceMeccanografico
		codiceMeccanografico.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			// Uppercase watcher for the mechanographic code; validation requires at least 6
			// characters.
			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;

				//Auto maiuscolo e controllo posizione cursore
				String enteredText = s.toString();
				int cursorPosition = codiceMeccanografico.getSelectionStart();
				if (!enteredText.equals(enteredText.toUpperCase())) {
					String edited = enteredText.toUpperCase();
					codiceMeccanografico.setText(edited);
				}
				codiceMeccanografico.setSelection(cursorPosition);
			}
		});

		// Focus handling for the mechanographic code, with the plate keyboard.
		codiceMeccanografico.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					codiceMeccanografico.setBackgroundResource(R.drawable.editlostfocus);
					codiceMeccanografico.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else {
					codiceMeccanografico.setBackgroundResource(R.drawable.editgotfocus);
					codiceMeccanografico.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					//Nasconde la tastiera
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codiceMeccanografico.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(codiceMeccanografico);
				}
			}
		});

		//Comportamento bottone copia
		buttonCopia.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				// Copies the displayed result as plain text from rispostaTotale1, so the bold and
				// colors of the screen HTML are lost.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				String copia = "";
				if (!rispostaTotale1.getText().toString().equals("")) {
					copia = "VISURA TRASPORTO MERCI CONTO TERZI by App Targ@police" +"\n\n"+
							rispostaTotale1.getText().toString();
				}else{
					copia = "VISURA TRASPORTO MERCI CONTO TERZI by App Targ@police"+"\n\n";
				}
				// The signature line is added in both branches; with an empty result, only the
				// header and the signature are copied.
				copia = copia + "\n\n" + " by App Targ@police";
				ClipData clip = ClipData.newPlainText("Clip",copia);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				// The toast is shown before the clip is set, but both happen in the same click, so
				// the user sees the toast as the copy completes.
				clipboard.setPrimaryClip(clip);
			}
		});

		//Comportamento bottone ExportPdf Dialog
		ExportPdf.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {

				//Carica Alert Dialog Servizi
				LayoutInflater inflater = LayoutInflater.from(Web8_B.this);
				// The dialog content comes from layout condividi, which must contain the salvapdf
				// and condividipdf buttons looked up below.
				View alrtdialog = inflater.inflate(R.layout.condividi, null);

				//Setta parametri del dialog
				final Button SalvaPDF = alrtdialog.findViewById(R.id.salvapdf);
				final Button CondividiPDF =alrtdialog.findViewById(R.id.condividipdf);

				AlertDialog.Builder condividi = new AlertDialog.Builder(Web8_B.this);
				condividi.setTitle("Salva il File o Condividilo");
				condividi.setView(alrtdialog);
				condividi.setCancelable(true);
				final AlertDialog acondividi = condividi.create();
				acondividi.show();

				//Salvo il File .pdf
				SalvaPDF.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Save always writes the file again and only reports its path, whatever
						// FlagFilePDFcreato says.
						acondividi.dismiss();
						flagCondividi=false;
						generatePDF();
					}
				});

				//Condivido il File .pdf
				CondividiPDF.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//Verifica se il file .pdf è già stato creato
						if(!FlagFilePDFcreato) {
							flagCondividi=true;
							generatePDF();
						}else {
							CondividiPDF();
						}

						acondividi.dismiss();
					}
				});

			}
		});

		//Comportamento bottone Ricerca targa
		Ricerca.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				//inizializza alcune variabili globali

				TentativiVisura = 0;
				FlagFilePDFcreato = false;
				ErroreMCTC1 = "";
				rispostaTotale1HTML = "";
				Allarme = false;
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				rispostaTotale1.setText("");
				rispostaTotale1.setVisibility(View.GONE);
				ExportPdf.setVisibility(View.GONE);
				buttonCopia.setVisibility(View.GONE);

				//Chiudi la tastiera
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(targa.getWindowToken(), 0);
				// The system keyboard and both custom keyboards are closed, so the progress dialog
				// and the result are not covered.
				mCustomKeyboard.hideCustomKeyboard();
				mCustomKeyboard1.hideCustomKeyboard();

				//Verifica se in impostazioni sono state definite le Credenziali Infomot
				if((AppGlobals.VisuraMatricola.equals(""))|(AppGlobals.VisuraPassword.equals(""))){
					//Se mancano le Credenziali Infomot Mostra un avviso
					toast =Toast.makeText(getApplicationContext(),"Credenziali INFOMOT NON IMPOSTATE in impostazioni",Toast.LENGTH_SHORT);
					// Reached when the stored registration number or password is empty; the search
					// stops here and no request is built.
					toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
					toast.show();
				}else {

					//Traspone alla Variabili Globali quanto inserito
					AppGlobals.tipoVeicolo = tipoVeicolo.getSelectedItem().toString();
					// The inputs are copied out of the views here, because doInBackground runs off
					// the main thread and builds the request only from these copies and
					// AppGlobals.
					AppGlobals.targaVeicolo = targa.getText().toString();
					TXTcodiceREN=codiceRen.getText().toString();
					TXTtitolareCodFis=titolare.getText().toString();
					TXTtipoRihiesta=tipoRichiesta.getSelectedItem().toString();
					TXTpartivaIva = partitaIVA.getText().toString();
					TXTdenominazione = denominazione.getText().toString();
					TXTprovincia = provincia.getText().toString();
					TXTcodiceMeccanografico = codiceMeccanografico.getText().toString();
					TXTnumeroIscrizioneAlbo = numeroIscrizioneAlbo.getText().toString();

					//Controlla correttezza dei dati inseriti
					if (TXTtipoRihiesta.equals("Targa Veicolo")) {
						// Minimum lengths per type: plate 5, REN 4, owner tax code 16, name 1 with
						// province 2, tax code or VAT 1, register number 1, mechanographic code 6.
						// A failed check toasts, focuses the field and returns before any dialog
						// or task exists.
						if ((targa.getText().length() <5)) {
							toast =Toast.makeText(getApplicationContext(), "Targa troppo corta",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							targa.requestFocus();
							return;
						}
					}
					if (TXTtipoRihiesta.equals("Codice REN")) {
						if ((codiceRen.getText().length() <4)) {
							toast =Toast.makeText(getApplicationContext(), "Codice REN troppo corto",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							codiceRen.requestFocus();
							return;
						}
					}

					if (TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore")) {
						if ((titolare.getText().length() <16)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire Codice Fiscale Titolare/Gestore (16 caratteri)",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							titolare.requestFocus();
							return;
						}
					}
					if (TXTtipoRihiesta.equals("Denominazione")) {
						if ((denominazione.getText().length() <1)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire Denominazione",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							denominazione.requestFocus();
							return;
						}
						// The province is checked only after the name passes, so the user is sent
						// to the first missing field.
						if ((provincia.getText().length() <2)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire la Provincia",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							provincia.requestFocus();
							return;
						}
					}

					if (TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA")) {
						if ((partitaIVA.getText().length() <1)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire la partita IVA",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							partitaIVA.requestFocus();
							return;
						}
					}
					if (TXTtipoRihiesta.equals("Numero Iscrizione Albo")) {
						if ((numeroIscrizioneAlbo.getText().length() <1)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire numero Iscrizione Albo",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							numeroIscrizioneAlbo.requestFocus();
							return;
						}
					}
					if (TXTtipoRihiesta.equals("Codice Meccanografico")) {
						if ((codiceMeccanografico.getText().length() <6)) {
							toast =Toast.makeText(getApplicationContext(), "Inserire Codice Meccanografico (6 caratteri)",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
							toast.show();
							codiceMeccanografico.requestFocus();
							return;
						}
					}

					//Dialog caricamento
					pDialog1 = new ProgressDialog(Web8_B.this, R.style.CustomDialog);
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					// Cancelling the dialog only dismisses it; the running task is not stopped and
					// its result is still shown.
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();

					//Lancia l'elaborazione della richiesta delocalizzando il Thread
					if (taskCerca != null) taskCerca.cancel(true);
					// Cancelling with interruption tries to stop the earlier task's HTTP call, and
					// a cancelled AsyncTask never reaches onPostExecute, so only the newest search
					// shows a result. THREAD_POOL_EXECUTOR lets the task run without queueing
					// behind other AsyncTasks on the default serial executor.
					taskCerca = new SoapRequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		// Returning true makes the inflated menu_normale items appear.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Detaches the database listener; any exception from the removal is caught and
			// ignored, so destruction always completes.
			mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		} catch (Exception z) {
		}
	}

	//Comportamento voci del menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MENU_1 opens the Impostazioni activity and MENU_2 opens InfoDialog; any other item does
		// nothing here.
		switch (item.getItemId()) {
			case R.id.MENU_1:
				//Impostazioni
				Intent intent;
				intent = new Intent(getApplicationContext(),Impostazioni.class);
				startActivity(intent);
				break;
			case R.id.MENU_2:
				//Informazioni sul programma
				new InfoDialog().open();
				break;
		}
		// False is returned for every item, including the two handled above.
		return false;
	}

	/**
	 * The background half of a search. doInBackground builds, encrypts and posts the request and
	 * returns the reply body or an error marker; onPostExecute, on the main thread, reads it. Each
	 * instance runs once, and retries create new instances.
	 */
	public class SoapRequestTask extends AsyncTask<String, Void, String> {
		/**
		 * Stays -1 until a response arrives; it then holds the HTTP status code of the last reply.
		 */
		int responseCode = -1; // Non Disponibile

		/**
		 * Builds the SOAP envelope in two parts. The head carries a WS-Security UsernameToken with
		 * the stored registration number and password, both passed through escapeXml so characters
		 * such as & or < cannot break the XML; the body is chosen by TXTtipoRihiesta. The vararg
		 * uri is not read.
		 */
		@Override
		protected String doInBackground(String... uri) {

			//Definisce la Chiamata
			String soapEnvelopeHead = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
									   "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
									   "xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
									   "<soapenv:Header> " +
									   "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
			                           "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
									   "<wsse:Username>"+escapeXml(AppGlobals.VisuraMatricola)+"</wsse:Username> " +
									   "<wsse:Password>"+escapeXml(AppGlobals.VisuraPassword)+"</wsse:Password> " +
									   "</wsse:UsernameToken> " +
									   "</wsse:Security> " +
									   "</soapenv:Header> " +
									   "<soapenv:Body>";
			// Stays empty only if the type label matches none of the seven branches below, and
			// every spinner label has a branch.
			String soapEnvelopeBody = "";

			// A plate search sends the vehicle type and the escaped plate inside tipoVeicoloTarga.
			// The vehicle type comes unescaped from the fixed spinner list.
			if(TXTtipoRihiesta.equals("Targa Veicolo")){
				soapEnvelopeBody = "<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> " +
								   "<inf:login/> " +
								   "<inf:dettaglioTrasportoMerciContoTerziInput> " +
								   "<inf:tipoVeicoloTarga> " +
								   "<inf:tipoVeicolo>"+AppGlobals.tipoVeicolo+"</inf:tipoVeicolo> " +
								   "<inf:targa>"+escapeXml(AppGlobals.targaVeicolo)+"</inf:targa> " +
								   "</inf:tipoVeicoloTarga> " +
								   "</inf:dettaglioTrasportoMerciContoTerziInput> " +
								   "<inf:pdf>false</inf:pdf> " +
								   "</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
								   +"</soapenv:Body> </soapenv:Envelope>";
			}
			// A REN search nests an inner codiceRen element inside an outer one of the same name.
			if(TXTtipoRihiesta.equals("Codice REN")){
				soapEnvelopeBody = "<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> " +
						           "<inf:login/> " +
						           "<inf:dettaglioTrasportoMerciContoTerziInput> " +
						           "<inf:codiceRen> " +
						           "<inf:codiceRen>"+escapeXml(TXTcodiceREN)+"</inf:codiceRen> " +
						           "</inf:codiceRen> " +
						           "</inf:dettaglioTrasportoMerciContoTerziInput> " +
						           "<inf:pdf>false</inf:pdf> " +
						           "</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
						           +"</soapenv:Body> </soapenv:Envelope>";
			}
			// A name search sends the company name and the province sigla as two sibling elements,
			// both escaped.
			if(TXTtipoRihiesta.equals("Denominazione")){
				soapEnvelopeBody = "<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> " +
								   "<inf:login/> " +
								   "<inf:dettaglioTrasportoMerciContoTerziInput> " +
								   "<inf:denominazioneImpresa>"+escapeXml(TXTdenominazione)+"</inf:denominazioneImpresa> " +
								   "<inf:siglaProvincia>"+escapeXml(TXTprovincia)+"</inf:siglaProvincia> " +
								   "</inf:dettaglioTrasportoMerciContoTerziInput> " +
								   "<inf:pdf>false</inf:pdf> " +
								   "</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
								   +"</soapenv:Body> </soapenv:Envelope>";
			}
			// An owner tax code search sends a single codiceFiscale element.
			if(TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore")){
				soapEnvelopeBody ="<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "+
								   "<inf:login/> "+
								   "<inf:dettaglioTrasportoMerciContoTerziInput> "+
								   "<inf:codiceFiscale>"+escapeXml(TXTtitolareCodFis)+"</inf:codiceFiscale> "+
								   "</inf:dettaglioTrasportoMerciContoTerziInput> "+
								   "<inf:pdf>false</inf:pdf> "+
								   "</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
								   +"</soapenv:Body> </soapenv:Envelope>";
			}
			// A tax code or VAT search sends the value as codiceFiscalePartitaIvaImpresa.
			if(TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA")){
				soapEnvelopeBody ="<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "+
									"<inf:login/> "+
									"<inf:dettaglioTrasportoMerciContoTerziInput> "+
									"<inf:codiceFiscalePartitaIvaImpresa>"+escapeXml(TXTpartivaIva)+"</inf:codiceFiscalePartitaIvaImpresa> "+
									"</inf:dettaglioTrasportoMerciContoTerziInput> "+
									"<inf:pdf>false</inf:pdf> "+
									"</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
					                +"</soapenv:Body> </soapenv:Envelope>";
			}
			// A register number search wraps numeroIscrizione inside numeroIscrizioneAlbo.
			if(TXTtipoRihiesta.equals("Numero Iscrizione Albo")){
				soapEnvelopeBody ="<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "+
									"<inf:login/> "+
									"<inf:dettaglioTrasportoMerciContoTerziInput> "+
									"<inf:numeroIscrizioneAlbo> "+
									"<inf:numeroIscrizione>"+escapeXml(TXTnumeroIscrizioneAlbo)+"</inf:numeroIscrizione> "+
									"</inf:numeroIscrizioneAlbo> "+
									"</inf:dettaglioTrasportoMerciContoTerziInput> "+
									"<inf:pdf>false</inf:pdf> "+
									"</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
					                +"</soapenv:Body> </soapenv:Envelope>";
			}
			// A mechanographic code search nests an inner codiceImpresa element inside an outer
			// one of the same name.
			if(TXTtipoRihiesta.equals("Codice Meccanografico")){
				soapEnvelopeBody ="<inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "+
								   "<inf:login/> "+
								   "<inf:dettaglioTrasportoMerciContoTerziInput> "+
								   "<inf:codiceImpresa> "+
								   "<inf:codiceImpresa>"+escapeXml(TXTcodiceMeccanografico)+"</inf:codiceImpresa> "+
								   "</inf:codiceImpresa> "+
								   "</inf:dettaglioTrasportoMerciContoTerziInput> "+
								   "<inf:pdf>false</inf:pdf> "+
								   "</inf:dettaglioTrasportoMerciContoTerziEstesoRequest> "
				                   +"</soapenv:Body> </soapenv:Envelope>";
			}

			// Critta la richiesta
			String str = "";

			// CredentialCipher is given the two AppGlobals keys and the whole plain payload, the
			// service address and the SOAP text joined as url=...&query=...
			CredentialCipher crypter = new CredentialCipher();
			try {
				// The encrypted text becomes the single form value dati; it is not URL-encoded
				// here.
				str = "dati="+ crypter.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioTrasportoMerciContoTerziEsteso/dettaglioTrasportoMerciContoTerziEsteso.wsdl&query="+soapEnvelopeHead+soapEnvelopeBody);
			} catch (Exception e) {
				// If encryption throws, the body becomes an empty string and is still posted
				// below.
				str="";
			}

			try{
				// The payload goes over HTTP to a script on AppGlobals.IP_Server; the service
				// address travels inside the encrypted payload.
				String url = "http://"+AppGlobals.IP_Server+"/TargaPolice/index0.py";

				// imposta i valori del Post
				HttpPost httppost = new HttpPost(url);
				BasicHttpParams basicHttpParams = new BasicHttpParams();
				// The socket timeout is 30 000 ms of read silence, and the connection timeout
				// below is also 30 000 ms. A timeout throws and is turned into the error marker,
				// which makes onPostExecute retry.
				int socketTimeout = 30000;// 30 secondi
				HttpConnectionParams.setSoTimeout(basicHttpParams, socketTimeout);

				// Timeout di connessione
				HttpConnectionParams.setConnectionTimeout(basicHttpParams, 30000);
				// A new client is built for each attempt with these timeout settings and is shut
				// down after the body is read.
				DefaultHttpClient httpclient = new DefaultHttpClient(basicHttpParams);

				// converte gli string in byte array
				byte[] b = str.getBytes(StandardCharsets.UTF_8);
				// The payload is sent as raw UTF-8 bytes with no explicit content type.
				ByteArrayEntity bae = new ByteArrayEntity(b);
				httppost.setEntity(bae);

				// esegue la chiamata HTTP Post
				HttpResponse response = httpclient.execute(httppost);

				// legge il codice e il testo della risposta
				responseCode = response.getStatusLine().getStatusCode();
				// The body is read whatever the status code, and onPostExecute judges the reply by
				// its text rather than by responseCode.
				String body = EntityUtils.toString(response.getEntity());
				// Shutting down the connection manager releases the connections of this one-off
				// client.
				httpclient.getConnectionManager().shutdown();
				return body;

			} catch (Exception e) {
				// Any exception, whether network, timeout or protocol, becomes this marker
				// followed by the exception text, and onPostExecute looks for ">GROSSO ERRORE<" to
				// decide on a retry.
				return ">GROSSO ERRORE< "+e.toString();
			}
		}

		/**
		 * Checks the reply against the error patterns in a fixed order, each ending in
		 * ResultNotifier.open and a return; only a reply that passes all of them is parsed.
		 * Parsing cuts values between opening and closing tags with indexOf and builds the screen
		 * HTML and the PDF HTML side by side. It then shows the result and clears the inputs.
		 */
		@Override
		protected void onPostExecute(String s) {

			//Decodifica in UTF-8 la risposta ricevuta
			String stringa = s;
			try {
				// URL decoding turns "+" into a space and %XX sequences into characters. If
				// UnsupportedEncodingException is thrown, the raw text is kept.
				stringa = URLDecoder.decode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}

			//Elabora la risposta ricevute dal Server
			s = stringa;

			// Risposta is the error line. It is made visible here, and ResultNotifier hides it
			// again if nothing was written to it.
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			// One notifier serves every exit path below; each path calls its open method once
			// before returning.
			ResultNotifier res   = new ResultNotifier();

			// A marker from doInBackground means the HTTP call failed rather than the service
			// answering with an error.
			if (s.indexOf(">GROSSO ERRORE<",0)>-1) {
				// Errore nella chiamata al Server
				TentativiVisura = TentativiVisura+1;
				// TentativiVisura starts at 0. Failures 1 to 4 each start a new task; the fifth
				// brings it to 5 and shows the unavailable message, so at most five attempts are
				// made per search.
				if (TentativiVisura<5){ //Tentativi 5
					// Lancia la chiamata delocalizzando il Thread
					taskCerca = new SoapRequestTask();
					// The retry replaces taskCerca, so a new search click cancels the task that is
					// actually running. The progress dialog stays up between attempts.
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}else{
					// Only after the last attempt is the dialog closed and the error shown.
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					res.open();
					return;
				}
			}
			// Matched in the decoded body; this marker is not produced by doInBackground and is
			// shown with code 999.
			if (s.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1) {
				// Errore SSL del Server
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				res.open();
				return;
			}

			// Errore restituito dal servizio
			if(s.indexOf("<inf:descrizioneErrore>")>-1) {
				// "<inf:descrizioneErrore>" is 23 characters, so h points at the first character
				// of the message. For "<inf:descrizioneErrore> abc </inf:descrizioneErrore>" the
				// text shown is "ABC".
				int h = s.indexOf("<inf:descrizioneErrore>",0) + 23;
				int g = s.indexOf("</inf:descrizioneErrore>", h);
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + s.substring(h, g).toUpperCase().trim() + "<br>"));
				res.open();
				return;
			}

			//Verifica se la risposta contiene un faultcode
			if (s.indexOf("faultcode",0)>-1) {
				// faultcode is searched in lowercase before the text is uppercased. The uppercased
				// xml:lang attributes are then removed together with their ">", so the fault text
				// follows "<FAULTSTRING" directly.
				s=s.toUpperCase().replaceAll("XML:LANG=\"EN\">","").replaceAll("XML:LANG=\"IT\">","");
				// "<FAULTSTRING" is 12 characters. For "<FAULTSTRING>BAD</FAULTSTRING>" the cut is
				// ">BAD", and replaceFirst drops the leading ">"; with a removed language
				// attribute the cut is " BAD", which trim cleans.
				int j = s.indexOf("<FAULTSTRING",0) + 12;
				// Elabora la stringa
				int p = s.indexOf("</FAULTSTRING", j);
				// j > 12 holds only when the tag was found after position 0, and p > j requires a
				// closing tag after it; otherwise a generic server error is shown.
				if ((p>j)&(j>12)){
					// The authentication phrase is checked in the whole uppercased reply, not just
					// the fault string, and gets a message about expired or wrong credentials.
					if (s.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1){
						Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
						res.open();
						return;
					}
					// Any other fault shows its own text in red.
					Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + s.substring(j, p).replaceFirst("^>", "").trim() + "<br>"));
				}else{
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}
				res.open();
				//Fine di questa sessione
				return;
			}

			// Servizio non disponibile momentaneamente
			if (s.indexOf("non è momentaneamente disponibile",0)>-1){
				// A reply containing this phrase is treated as the service being temporarily
				// unavailable.
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
				res.open();
				//Fine di questa sessione
				return;
			}else{
				// Errore Interno
				int j = s.indexOf("<inf:codiceErrore>",0) + 18;
				// "<inf:codiceErrore>" is 18 characters. A non-empty code found after position 0
				// is reported as an internal error and stops the parse.
				int p = s.indexOf("</inf:codiceErrore>", j);

				if ((p>j)&(j>18)){
					Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
					res.open();
					//Fine di questa sessione
					return;
				}
			}

			//Reperisce i dati restituiti dalla stringa
			buttonCopia.setVisibility(View.VISIBLE);
			// From here on the reply counts as a success, so the copy button, the PDF button and
			// the result view are shown.
			ExportPdf.setVisibility(View.VISIBLE);
			rispostaTotale1.setVisibility(View.VISIBLE);

			int j = 0;
			int p = 0;
			String rispostaTotale="";

			//Funzioni di filtro date
			DateChecker DateChecker = new DateChecker();
			// SistemaData is applied to every date value after extraction, and
			// DataMaggioreUgualeOggi later decides the expiry color.
			DateConverter DateConverterCalendar = new DateConverter();


			//DATI IMPRESA
			String nomeimpresa = "";
			String indirizzoimpresa = "";
			String codicerenimpresa = "";
			String posizionemeccanograficaimpresa = "";
			String comuneresimpresa = "";
			String capresimpresa = "";
			String provinciaresimpresa = "";
			String statoimpresa = "";
			String datadomandaimpresa = "";
			String datarilasciorenimpresa = "";

			// Each field below follows one pattern. Find the opening tag, step past its length,
			// find the closing tag after that, and keep the trimmed text in between, else "". For
			// "<inf:nomeImpresa>" (17 characters) found at 100 the text starts at 117; index > 17
			// means the tag was found after position 0, and p > start rejects a missing or empty
			// element.
			j = 0;
			int nomeimpresaindice = s.indexOf("<inf:nomeImpresa>",j);
			if(nomeimpresaindice > 0){
				nomeimpresaindice=nomeimpresaindice+17;
				p = s.indexOf("</inf:nomeImpresa>",nomeimpresaindice);
			}else {
				p=0;
			}
			if ((nomeimpresaindice>17)&(p>nomeimpresaindice)){
				nomeimpresa=s.substring(nomeimpresaindice,p).trim();
			}else{
				nomeimpresa="";
			}

			j = 0;
			// "<inf:indirizzoImpresa>" is 22 characters; only the first occurrence in the whole
			// reply is used.
			int indirizzoimpresaindice = s.indexOf("<inf:indirizzoImpresa>",j);
			if(indirizzoimpresaindice > 0){
				indirizzoimpresaindice=indirizzoimpresaindice+22;
				p = s.indexOf("</inf:indirizzoImpresa>",indirizzoimpresaindice);
			}else {
				p=0;
			}
			if ((indirizzoimpresaindice>22)&(p>indirizzoimpresaindice)){
				indirizzoimpresa=s.substring(indirizzoimpresaindice,p).trim();
			}else{
				indirizzoimpresa="";
			}

			j = 0;
			// "<inf:provinciaResImpresa>" is 25 characters, the step used for the company's
			// province.
			int provinciaresimpresaindice = s.indexOf("<inf:provinciaResImpresa>",j);
			if(provinciaresimpresaindice > 0){
				provinciaresimpresaindice=provinciaresimpresaindice+25;
				p = s.indexOf("</inf:provinciaResImpresa>",provinciaresimpresaindice);
			}else {
				p=0;
			}
			if ((provinciaresimpresaindice>25)&(p>provinciaresimpresaindice)){
				provinciaresimpresa=s.substring(provinciaresimpresaindice,p).trim();
			}else{
				provinciaresimpresa="";
			}

			j = 0;
			// "<inf:comuneResImpresa>" is 22 characters, the step used for the company's
			// municipality.
			int comuneresimpresaindice = s.indexOf("<inf:comuneResImpresa>",j);
			if(comuneresimpresaindice > 0){
				comuneresimpresaindice=comuneresimpresaindice+22;
				p = s.indexOf("</inf:comuneResImpresa>",comuneresimpresaindice);
			}else {
				p=0;
			}
			if ((comuneresimpresaindice>22)&(p>comuneresimpresaindice)){
				comuneresimpresa=s.substring(comuneresimpresaindice,p).trim();
			}else{
				comuneresimpresa="";
			}

			j = 0;
			// "<inf:capResImpresa>" is 19 characters, the step used for the postal code.
			int capresimpresaindice = s.indexOf("<inf:capResImpresa>",j);
			if(capresimpresaindice > 0){
				capresimpresaindice=capresimpresaindice+19;
				p = s.indexOf("</inf:capResImpresa>",capresimpresaindice);
			}else {
				p=0;
			}
			if ((capresimpresaindice>19)&(p>capresimpresaindice)){
				capresimpresa=s.substring(capresimpresaindice,p).trim();
			}else{
				capresimpresa="";
			}

			j = 0;
			// "<inf:posizioneMeccanografica>" is 29 characters; the value is shown as the
			// company's mechanographic code.
			int posizionemeccanograficaindice = s.indexOf("<inf:posizioneMeccanografica>",j);
			if(posizionemeccanograficaindice > 0){
				posizionemeccanograficaindice=posizionemeccanograficaindice+29;
				p = s.indexOf("</inf:posizioneMeccanografica>",posizionemeccanograficaindice);
			}else {
				p=0;
			}
			if ((posizionemeccanograficaindice>29)&(p>posizionemeccanograficaindice)){
				posizionemeccanograficaimpresa=s.substring(posizionemeccanograficaindice,p).trim();
			}else{
				posizionemeccanograficaimpresa="";
			}

			//DATI AUTORIZZAZIONE
			String autorizzazioneglobale="";
			String coopconsorzio="";
			String codiceimpresaconsorziata="";

			j = 0;
			// "<inf:autorizzazioneGlobale>" is 27 characters; the authorization fields start here.
			int autorizzazioneglobaleimpresa = s.indexOf("<inf:autorizzazioneGlobale>",j);
			if(autorizzazioneglobaleimpresa > 0){
				autorizzazioneglobaleimpresa=autorizzazioneglobaleimpresa+27;
				p = s.indexOf("</inf:autorizzazioneGlobale>",autorizzazioneglobaleimpresa);
			}else {
				p=0;
			}
			if ((autorizzazioneglobaleimpresa>27)&(p>autorizzazioneglobaleimpresa)){
				autorizzazioneglobale=s.substring(autorizzazioneglobaleimpresa,p).trim();
			}else{
				autorizzazioneglobale="";
			}

			j = 0;
			// "<inf:copCons>" is 13 characters, the shortest step in this block.
			int coopconsorzioimpresa = s.indexOf("<inf:copCons>",j);
			if(coopconsorzioimpresa > 0){
				coopconsorzioimpresa=coopconsorzioimpresa+13;
				p = s.indexOf("</inf:copCons>",coopconsorzioimpresa);
			}else {
				p=0;
			}
			if ((coopconsorzioimpresa>13)&(p>coopconsorzioimpresa)){
				coopconsorzio=s.substring(coopconsorzioimpresa,p).trim();
			}else{
				coopconsorzio="";
			}

			j = 0;
			// "<inf:codImpresaConsorziata>" is 27 characters, the same length as
			// autorizzazioneGlobale.
			int codiceimpresaconsorziataimpresa = s.indexOf("<inf:codImpresaConsorziata>",j);
			if(codiceimpresaconsorziataimpresa > 0){
				codiceimpresaconsorziataimpresa=codiceimpresaconsorziataimpresa+27;
				p = s.indexOf("</inf:codImpresaConsorziata>",codiceimpresaconsorziataimpresa);
			}else {
				p=0;
			}
			if ((codiceimpresaconsorziataimpresa>27)&(p>codiceimpresaconsorziataimpresa)){
				codiceimpresaconsorziata=s.substring(codiceimpresaconsorziataimpresa,p).trim();
			}else{
				codiceimpresaconsorziata="";
			}

			//DATI ISCRIZIONE
			String statoiscrizione="";
			String scadenzaprovvisorieta="";
			String iscrizionealbo="";

			j = 0;
			// "<inf:statoIscrizione>" is 21 characters; the closing ">" in the pattern keeps it
			// from matching a longer tag name.
			int statoiscrizioneimpresa = s.indexOf("<inf:statoIscrizione>",j);
			if(statoiscrizioneimpresa > 0){
				statoiscrizioneimpresa=statoiscrizioneimpresa+21;
				p = s.indexOf("</inf:statoIscrizione>",statoiscrizioneimpresa);
			}else {
				p=0;
			}
			if ((statoiscrizioneimpresa>21)&(p>statoiscrizioneimpresa)){
				statoiscrizione=s.substring(statoiscrizioneimpresa,p).trim();
			}else{
				statoiscrizione="";
			}

			j = 0;
			// "<inf:dataScadenzaProvvisorieta>" is 31 characters; the date is passed through
			// SistemaData only when it was found.
			int scadenzaprovvisorietaimpresa = s.indexOf("<inf:dataScadenzaProvvisorieta>",j);
			if(scadenzaprovvisorietaimpresa > 0){
				scadenzaprovvisorietaimpresa=scadenzaprovvisorietaimpresa+31;
				p = s.indexOf("</inf:dataScadenzaProvvisorieta>",scadenzaprovvisorietaimpresa);
			}else {
				p=0;
			}
			if ((scadenzaprovvisorietaimpresa>31)&(p>scadenzaprovvisorietaimpresa)){
				scadenzaprovvisorieta=s.substring(scadenzaprovvisorietaimpresa,p).trim();
				scadenzaprovvisorieta = DateConverterCalendar.SistemaData(scadenzaprovvisorieta);
			}else{
				scadenzaprovvisorieta="";
			}

			j = 0;
			// "<inf:dataIscrizioneAlbo>" is 24 characters; it is converted the same way.
			int iscrizionealboimpresa = s.indexOf("<inf:dataIscrizioneAlbo>",j);
			if(iscrizionealboimpresa > 0){
				iscrizionealboimpresa=iscrizionealboimpresa+24;
				p = s.indexOf("</inf:dataIscrizioneAlbo>",iscrizionealboimpresa);
			}else {
				p=0;
			}
			if ((iscrizionealboimpresa>24)&(p>iscrizionealboimpresa)){
				iscrizionealbo=s.substring(iscrizionealboimpresa,p).trim();
				iscrizionealbo = DateConverterCalendar.SistemaData(iscrizionealbo);
			}else{
				iscrizionealbo="";
			}


			//ALTRI DATI
			String datadeliberaprovvedimento="";
			String numerocontitolari="";
			String numerosedisecondarie="";
			String datapriimaautorizzazione="";
			String tipoesamepreposto="";
			String numeroiscrizioneccia="";
			String dataiscrizioneccia="";

			j = 0;
			// "<inf:dataDeliberaProvvedimento>" is 31 characters, and this value is also a
			// converted date.
			int datadeliberaprovvedimentoimpresa = s.indexOf("<inf:dataDeliberaProvvedimento>",j);
			if(datadeliberaprovvedimentoimpresa > 0){
				datadeliberaprovvedimentoimpresa=datadeliberaprovvedimentoimpresa+31;
				p = s.indexOf("</inf:dataDeliberaProvvedimento>",datadeliberaprovvedimentoimpresa);
			}else {
				p=0;
			}
			if ((datadeliberaprovvedimentoimpresa>31)&(p>datadeliberaprovvedimentoimpresa)){
				datadeliberaprovvedimento=s.substring(datadeliberaprovvedimentoimpresa,p).trim();
				datadeliberaprovvedimento = DateConverterCalendar.SistemaData(datadeliberaprovvedimento);
			}else{
				datadeliberaprovvedimento="";
			}

			j = 0;
			// "<inf:numeroContitolari>" is 23 characters; the number is kept as text.
			int numerocontitolariimpresa = s.indexOf("<inf:numeroContitolari>",j);
			if(numerocontitolariimpresa > 0){
				numerocontitolariimpresa=numerocontitolariimpresa+23;
				p = s.indexOf("</inf:numeroContitolari>",numerocontitolariimpresa);
			}else {
				p=0;
			}
			if ((numerocontitolariimpresa>23)&(p>numerocontitolariimpresa)){
				numerocontitolari=s.substring(numerocontitolariimpresa,p).trim();
			}else{
				numerocontitolari="";
			}

			j = 0;
			// "<inf:numeroSediSecondarie>" is 26 characters.
			int numerosedisecondarieimpresa = s.indexOf("<inf:numeroSediSecondarie>",j);
			if(numerosedisecondarieimpresa > 0){
				numerosedisecondarieimpresa=numerosedisecondarieimpresa+26;
				p = s.indexOf("</inf:numeroSediSecondarie>",numerosedisecondarieimpresa);
			}else {
				p=0;
			}
			if ((numerosedisecondarieimpresa>26)&(p>numerosedisecondarieimpresa)){
				numerosedisecondarie=s.substring(numerosedisecondarieimpresa,p).trim();
			}else{
				numerosedisecondarie="";
			}

			j = 0;
			// "<inf:dataPrimaAutorizzazione>" is 29 characters; the value is a converted date.
			int datapriimaautorizzazioneimpresa = s.indexOf("<inf:dataPrimaAutorizzazione>",j);
			if(datapriimaautorizzazioneimpresa > 0){
				datapriimaautorizzazioneimpresa=datapriimaautorizzazioneimpresa+29;
				p = s.indexOf("</inf:dataPrimaAutorizzazione>",datapriimaautorizzazioneimpresa);
			}else {
				p=0;
			}
			if ((datapriimaautorizzazioneimpresa>29)&(p>datapriimaautorizzazioneimpresa)){
				datapriimaautorizzazione=s.substring(datapriimaautorizzazioneimpresa,p).trim();
				datapriimaautorizzazione = DateConverterCalendar.SistemaData(datapriimaautorizzazione);
			}else{
				datapriimaautorizzazione="";
			}

			j = 0;
			// "<inf:tipoEsamePreposto>" is 23 characters.
			int tipoesamepreposotimpresa = s.indexOf("<inf:tipoEsamePreposto>",j);
			if(tipoesamepreposotimpresa > 0){
				tipoesamepreposotimpresa=tipoesamepreposotimpresa+23;
				p = s.indexOf("</inf:tipoEsamePreposto>",tipoesamepreposotimpresa);
			}else {
				p=0;
			}
			if ((tipoesamepreposotimpresa>23)&(p>tipoesamepreposotimpresa)){
				tipoesamepreposto=s.substring(tipoesamepreposotimpresa,p).trim();
			}else{
				tipoesamepreposto="";
			}

			j = 0;
			// "<inf:numeroIscrizioneCCIA>" is 26 characters.
			int numeroiscrizionecciaimpresa = s.indexOf("<inf:numeroIscrizioneCCIA>",j);
			if(numeroiscrizionecciaimpresa > 0){
				numeroiscrizionecciaimpresa=numeroiscrizionecciaimpresa+26;
				p = s.indexOf("</inf:numeroIscrizioneCCIA>",numeroiscrizionecciaimpresa);
			}else {
				p=0;
			}
			if ((numeroiscrizionecciaimpresa>26)&(p>numeroiscrizionecciaimpresa)){
				numeroiscrizioneccia=s.substring(numeroiscrizionecciaimpresa,p).trim();
			}else{
				numeroiscrizioneccia="";
			}

			j = 0;
			// "<inf:dataIscrizioneCCIA>" is 24 characters; the value is a converted date.
			int dataiscrizionecciaimpresa = s.indexOf("<inf:dataIscrizioneCCIA>",j);
			if(dataiscrizionecciaimpresa > 0){
				dataiscrizionecciaimpresa=dataiscrizionecciaimpresa+24;
				p = s.indexOf("</inf:dataIscrizioneCCIA>",dataiscrizionecciaimpresa);
			}else {
				p=0;
			}
			if ((dataiscrizionecciaimpresa>24)&(p>dataiscrizionecciaimpresa)){
				dataiscrizioneccia=s.substring(dataiscrizionecciaimpresa,p).trim();
				dataiscrizioneccia = DateConverterCalendar.SistemaData(dataiscrizioneccia);
			}else{
				dataiscrizioneccia="";
			}

			String statoinformativoimpresa="";
			String abilitazionetraspspeciali="";
			String capacitafinanziaria="";
			String domandadocumentazioneprodotta="";
			String onorabilita="";
			String presenzastabilimento="";
			String indirizzoemail="";

			j = 0;
			// "<inf:statoInformativoImpresa>" is 29 characters.
			int statoinformativoimpresaimpresa = s.indexOf("<inf:statoInformativoImpresa>",j);
			if(statoinformativoimpresaimpresa > 0){
				statoinformativoimpresaimpresa=statoinformativoimpresaimpresa+29;
				p = s.indexOf("</inf:statoInformativoImpresa>",statoinformativoimpresaimpresa);
			}else {
				p=0;
			}
			if ((statoinformativoimpresaimpresa>29)&(p>statoinformativoimpresaimpresa)){
				statoinformativoimpresa=s.substring(statoinformativoimpresaimpresa,p).trim();
			}else{
				statoinformativoimpresa="";
			}

			j = 0;
			// "<inf:abilitazioneTraspSpeciali>" is 31 characters.
			int abilitazionetraspspecialiimpresa = s.indexOf("<inf:abilitazioneTraspSpeciali>",j);
			if(abilitazionetraspspecialiimpresa > 0){
				abilitazionetraspspecialiimpresa=abilitazionetraspspecialiimpresa+31;
				p = s.indexOf("</inf:abilitazioneTraspSpeciali>",abilitazionetraspspecialiimpresa);
			}else {
				p=0;
			}
			if ((abilitazionetraspspecialiimpresa>31)&(p>abilitazionetraspspecialiimpresa)){
				abilitazionetraspspeciali=s.substring(abilitazionetraspspecialiimpresa,p).trim();
			}else{
				abilitazionetraspspeciali="";
			}

			j = 0;
			// "<inf:capacitaFinanziaria>" is 25 characters.
			int capacitafinanziariaimpresa = s.indexOf("<inf:capacitaFinanziaria>",j);
			if(capacitafinanziariaimpresa > 0){
				capacitafinanziariaimpresa=capacitafinanziariaimpresa+25;
				p = s.indexOf("</inf:capacitaFinanziaria>",capacitafinanziariaimpresa);
			}else {
				p=0;
			}
			if ((capacitafinanziariaimpresa>25)&(p>capacitafinanziariaimpresa)){
				capacitafinanziaria=s.substring(capacitafinanziariaimpresa,p).trim();
			}else{
				capacitafinanziaria="";
			}

			j = 0;
			// "<inf:dataScadenzaDocumentazioneProdotta>" is 40 characters, the longest step here;
			// this date drives the alarm.
			int domandadocumentazioneprodottaimpresa = s.indexOf("<inf:dataScadenzaDocumentazioneProdotta>",j);
			if(domandadocumentazioneprodottaimpresa > 0){
				domandadocumentazioneprodottaimpresa=domandadocumentazioneprodottaimpresa+40;
				p = s.indexOf("</inf:dataScadenzaDocumentazioneProdotta>",domandadocumentazioneprodottaimpresa);
			}else {
				p=0;
			}
			if ((domandadocumentazioneprodottaimpresa>40)&(p>domandadocumentazioneprodottaimpresa)){
				domandadocumentazioneprodotta=s.substring(domandadocumentazioneprodottaimpresa,p).trim();
				domandadocumentazioneprodotta = DateConverterCalendar.SistemaData(domandadocumentazioneprodotta);
			}else{
				domandadocumentazioneprodotta="";
			}
			String colorescadenza="";
			// Green when DataMaggioreUgualeOggi accepts the converted date; otherwise red, and
			// Allarme is raised for ResultNotifier. The check runs even when the date was not
			// found, with "". The color appears only in the PDF text.
			if (DateChecker.DataMaggioreUgualeOggi(domandadocumentazioneprodotta)){
				colorescadenza = "<font color=#00C000>";
			}else{
				colorescadenza = "<font color=#FF0000>";
				Allarme = true;
			}
			j = 0;
			// "<inf:onorabilita>" is 17 characters.
			int onorabilitaimpresa = s.indexOf("<inf:onorabilita>",j);
			if(onorabilitaimpresa > 0){
				onorabilitaimpresa=onorabilitaimpresa+17;
				p = s.indexOf("</inf:onorabilita>",onorabilitaimpresa);
			}else {
				p=0;
			}
			if ((onorabilitaimpresa>17)&(p>onorabilitaimpresa)){
				onorabilita=s.substring(onorabilitaimpresa,p).trim();
			}else{
				onorabilita="";
			}

			j = 0;
			// "<inf:presenzaStabilimento>" is 26 characters.
			int presenzastabilimentoimpresa = s.indexOf("<inf:presenzaStabilimento>",j);
			if(presenzastabilimentoimpresa > 0){
				presenzastabilimentoimpresa=presenzastabilimentoimpresa+26;
				p = s.indexOf("</inf:presenzaStabilimento>",presenzastabilimentoimpresa);
			}else {
				p=0;
			}
			if ((presenzastabilimentoimpresa>26)&(p>presenzastabilimentoimpresa)){
				presenzastabilimento=s.substring(presenzastabilimentoimpresa,p).trim();
			}else{
				presenzastabilimento="";
			}

			j = 0;
			// The tag is matched exactly as written here, 21 characters, and the value is
			// lowercased for display.
			int indirizzoemailimpresa = s.indexOf("<inf:indirizzoEmanil>",j);
			if(indirizzoemailimpresa > 0){
				indirizzoemailimpresa=indirizzoemailimpresa+21;
				p = s.indexOf("</inf:indirizzoEmanil>",indirizzoemailimpresa);
			}else {
				p=0;
			}
			if ((indirizzoemailimpresa>21)&(p>indirizzoemailimpresa)){
				indirizzoemail=s.substring(indirizzoemailimpresa,p).trim().toLowerCase();
			}else{
				indirizzoemail="";
			}

			//DATI DELL'AUTORIZZAZIONE ESERCIZIO ALLA PROFESSIONE
			j = 0;
			// "<inf:codiceRen>" is 15 characters; the first occurrence in the reply is taken as
			// the company's REN code.
			int codicerenindice = s.indexOf("<inf:codiceRen>",j);
			if(codicerenindice > 0){
				codicerenindice=codicerenindice+15;
				p = s.indexOf("</inf:codiceRen>",codicerenindice);
			}else {
				p=0;
			}
			if ((codicerenindice>15)&(p>codicerenindice)){
				codicerenimpresa=s.substring(codicerenindice,p).trim();
			}else{
				codicerenimpresa="";
			}

			j = 0;
			// "<inf:stato>" is 11 characters. Because the pattern includes ">", it does not match
			// "<inf:statoIscrizione>" or other longer tags.
			int statoindice = s.indexOf("<inf:stato>",j);
			if(statoindice > 0){
				statoindice=statoindice+11;
				p = s.indexOf("</inf:stato>",statoindice);
			}else {
				p=0;
			}
			if ((statoindice>11)&(p>statoindice)){
				statoimpresa=s.substring(statoindice,p).trim();
			}else{
				statoimpresa="";
			}

			j = 0;
			// "<inf:dataDomanda>" is 17 characters; the value is a converted date.
			int datadomandaindice = s.indexOf("<inf:dataDomanda>",j);
			if(datadomandaindice > 0){
				datadomandaindice=datadomandaindice+17;
				p = s.indexOf("</inf:dataDomanda>",datadomandaindice);
			}else {
				p=0;
			}
			if ((datadomandaindice>17)&(p>datadomandaindice)){
				datadomandaimpresa=s.substring(datadomandaindice,p).trim();
				datadomandaimpresa = DateConverterCalendar.SistemaData(datadomandaimpresa);
			}else{
				datadomandaimpresa="";
			}

			j = 0;
			// "<inf:dataRilascio>" is 18 characters; the value is a converted date.
			int datarilascioindice = s.indexOf("<inf:dataRilascio>",j);
			if(datarilascioindice > 0){
				datarilascioindice=datarilascioindice+18;
				p = s.indexOf("</inf:dataRilascio>",datarilascioindice);
			}else {
				p=0;
			}
			if ((datarilascioindice>18)&(p>datarilascioindice)){
				datarilasciorenimpresa=s.substring(datarilascioindice,p).trim();
				datarilasciorenimpresa = DateConverterCalendar.SistemaData(datarilasciorenimpresa);
			}else{
				datarilasciorenimpresa="";
			}

			Boolean personafisica = false;
			Boolean  personagiuridica= false;
			// The reply may hold a natural-person owner block, a legal-person block, or both; each
			// flag is true when its opening tag appears after position 0.
			if(s.indexOf("<inf:titolarePersonaFisica>",0)>0) {
				personafisica = true;
			}
			if(s.indexOf("<inf:titolarePersonaGiuridica>",0)>0) {
				personagiuridica = true;
			}

			//Recupera i dati del Titolare
			String cognometitolare="";
			String nometitolare="";
			String datanascitatitolare="";
			String comuneresidenzatitolare="";
			String capresidenzatitolare="";
			String provinciaresidenzatitolare="";
			String indirizzoresidenzatitolare="";
			String codiceFiscale="";


			String denominazionesocieta="";
			String tipodenominazioneimpresatitolareimpresa ="";
			String partivatitolareimpresa="";

			if(personafisica) {
				// The owner block is cut starting at its own opening tag, so the tags inside it
				// sit at positions above 0 and pass the index > 0 checks. It also keeps tags such
				// as "<inf:nome>" from being taken from a manager or vehicle section.
				j = s.indexOf("<inf:titolarePersonaFisica>");
				p = s.indexOf("</inf:titolarePersonaFisica>", j);
				String sezionetitolare;
				if (p > j) {
					sezionetitolare = s.substring(j, p).trim();
				} else {
					sezionetitolare = "";
				}

				// The same tag-cut pattern is now applied to the owner block instead of the whole
				// reply.
				j = 0;
				int cognometitolareimpresa = sezionetitolare.indexOf("<inf:cognome>",j);
				if(cognometitolareimpresa > 0){
					cognometitolareimpresa=cognometitolareimpresa+13;
					p = sezionetitolare.indexOf("</inf:cognome>",cognometitolareimpresa);
				}else {
					p=0;
				}
				if ((cognometitolareimpresa>13)&(p>cognometitolareimpresa)){
					cognometitolare=sezionetitolare.substring(cognometitolareimpresa,p).trim();
				}else{
					cognometitolare="";
				}

				j = 0;
				// "<inf:nome>" needs the closing ">", so it cannot match "<inf:nomeImpresa>".
				int nometitolareimpresa = sezionetitolare.indexOf("<inf:nome>",j);
				if(nometitolareimpresa > 0){
					nometitolareimpresa=nometitolareimpresa+10;
					p = sezionetitolare.indexOf("</inf:nome>",nometitolareimpresa);
				}else {
					p=0;
				}
				if ((nometitolareimpresa>10)&(p>nometitolareimpresa)){
					nometitolare=sezionetitolare.substring(nometitolareimpresa,p).trim();
				}else{
					nometitolare="";
				}

				j = 0;
				int datanascitatitolareimpresa = sezionetitolare.indexOf("<inf:dataNascita>",j);
				if(datanascitatitolareimpresa > 0){
					datanascitatitolareimpresa=datanascitatitolareimpresa+17;
					p = sezionetitolare.indexOf("</inf:dataNascita>",datanascitatitolareimpresa);
				}else {
					p=0;
				}
				if ((datanascitatitolareimpresa>17)&(p>datanascitatitolareimpresa)){
					datanascitatitolare=sezionetitolare.substring(datanascitatitolareimpresa,p).trim();
					datanascitatitolare = DateConverterCalendar.SistemaData(datanascitatitolare);
				}else{
					datanascitatitolare="";
				}

				String codicefiscale="";
				j = 0;
				// The first search for the tax code fills a local value used only as the fallback
				// below.
				int codicefiscaletitolareimpresa = sezionetitolare.indexOf("<inf:codiceFiscale>",j);
				if(codicefiscaletitolareimpresa > 0){
					codicefiscaletitolareimpresa=codicefiscaletitolareimpresa+19;
					p = sezionetitolare.indexOf("</inf:codiceFiscale>",codicefiscaletitolareimpresa);
				}else {
					p=0;
				}
				if ((codicefiscaletitolareimpresa>19)&(p>codicefiscaletitolareimpresa)){
					codicefiscale=sezionetitolare.substring(codicefiscaletitolareimpresa,p).trim();
				}else{
					codicefiscale="";
				}

				int codicefiscaleresidenzatitolareimpresa=0;
				j = 0;
				// A second search for the same tag fills codiceFiscale, the value printed later;
				// when it fails, the value from the first search is used.
				codicefiscaleresidenzatitolareimpresa = sezionetitolare.indexOf("<inf:codiceFiscale>",j);
				if(codicefiscaleresidenzatitolareimpresa > 0){
					codicefiscaleresidenzatitolareimpresa=codicefiscaleresidenzatitolareimpresa+19;
					p = sezionetitolare.indexOf("</inf:codiceFiscale>",codicefiscaleresidenzatitolareimpresa);
				}else {
					p=0;
				}
				if ((codicefiscaleresidenzatitolareimpresa>19)&(p>codicefiscaleresidenzatitolareimpresa)){
					codiceFiscale=sezionetitolare.substring(codicefiscaleresidenzatitolareimpresa,p).trim();
				}else{
					codiceFiscale=codicefiscale;
				}

				j = 0;
				// The residence fields follow with steps of 24, 21, 24 and 18 characters for
				// province, municipality, address and postal code.
				int provinciaresidenzatitolareimpresa = sezionetitolare.indexOf("<inf:provinciaResidenza>",j);
				if(provinciaresidenzatitolareimpresa > 0){
					provinciaresidenzatitolareimpresa=provinciaresidenzatitolareimpresa+24;
					p = sezionetitolare.indexOf("</inf:provinciaResidenza>",provinciaresidenzatitolareimpresa);
				}else {
					p=0;
				}
				if ((provinciaresidenzatitolareimpresa>24)&(p>provinciaresidenzatitolareimpresa)){
					provinciaresidenzatitolare=sezionetitolare.substring(provinciaresidenzatitolareimpresa,p).trim();
				}else{
					provinciaresidenzatitolare="";
				}

				j = 0;
				int comuneresidenzatitolareimpresa = sezionetitolare.indexOf("<inf:comuneResidenza>",j);
				if(comuneresidenzatitolareimpresa > 0){
					comuneresidenzatitolareimpresa=comuneresidenzatitolareimpresa+21;
					p = sezionetitolare.indexOf("</inf:comuneResidenza>",comuneresidenzatitolareimpresa);
				}else {
					p=0;
				}
				if ((comuneresidenzatitolareimpresa>21)&(p>comuneresidenzatitolareimpresa)){
					comuneresidenzatitolare=sezionetitolare.substring(comuneresidenzatitolareimpresa,p).trim();
				}else{
					comuneresidenzatitolare="";
				}

				j = 0;
				int indirizzoresidenzatitolareimpresa = sezionetitolare.indexOf("<inf:indirizzoResidenza>",j);
				if(indirizzoresidenzatitolareimpresa > 0){
					indirizzoresidenzatitolareimpresa=indirizzoresidenzatitolareimpresa+24;
					p = sezionetitolare.indexOf("</inf:indirizzoResidenza>",indirizzoresidenzatitolareimpresa);
				}else {
					p=0;
				}
				if ((indirizzoresidenzatitolareimpresa>24)&(p>indirizzoresidenzatitolareimpresa)){
					indirizzoresidenzatitolare=sezionetitolare.substring(indirizzoresidenzatitolareimpresa,p).trim();
				}else{
					indirizzoresidenzatitolare="";
				}

				j = 0;
				int capresidenzatitolareimpresa = sezionetitolare.indexOf("<inf:capResidenza>",j);
				if(capresidenzatitolareimpresa > 0){
					capresidenzatitolareimpresa=capresidenzatitolareimpresa+18;
					p = sezionetitolare.indexOf("</inf:capResidenza>",capresidenzatitolareimpresa);
				}else {
					p=0;
				}
				if ((capresidenzatitolareimpresa>18)&(p>capresidenzatitolareimpresa)){
					capresidenzatitolare=sezionetitolare.substring(capresidenzatitolareimpresa,p).trim();
				}else{
					capresidenzatitolare="";
				}
			}

			// For a legal-person owner, the residence fields are assigned only when found. Without
			// a match they keep what the natural-person block set, or "" if that block did not
			// run.
			if(personagiuridica) {
				j = s.indexOf("<inf:titolarePersonaGiuridica>");
				p = s.indexOf("</inf:titolarePersonaGiuridica>", j);
				String sezionetitolare;
				if (p > j) {
					sezionetitolare = s.substring(j, p).trim();
				} else {
					sezionetitolare = "";
				}

				// The legal-person block is cut from its own opening tag, just like the
				// natural-person block above.
				j = 0;
				int denominazioneimpresatitolareimpresa = sezionetitolare.indexOf("<inf:denominazioneSocieta>",j);
				if(denominazioneimpresatitolareimpresa > 0){
					denominazioneimpresatitolareimpresa=denominazioneimpresatitolareimpresa+26;
					p = sezionetitolare.indexOf("</inf:denominazioneSocieta>",denominazioneimpresatitolareimpresa);
				}else {
					p=0;
				}
				if ((denominazioneimpresatitolareimpresa>26)&(p>denominazioneimpresatitolareimpresa)){
					denominazionesocieta=sezionetitolare.substring(denominazioneimpresatitolareimpresa,p).trim();
				}else{
					denominazionesocieta="";
				}

				j = 0;
				int tipodenominazioneimpresa = sezionetitolare.indexOf("<inf:tipoSocieta>",j);
				if(tipodenominazioneimpresa > 0){
					tipodenominazioneimpresa=tipodenominazioneimpresa+17;
					p = sezionetitolare.indexOf("</inf:tipoSocieta>",tipodenominazioneimpresa);
				}else {
					p=0;
				}
				if ((tipodenominazioneimpresa>17)&(p>tipodenominazioneimpresa)){
					tipodenominazioneimpresatitolareimpresa=sezionetitolare.substring(tipodenominazioneimpresa,p).trim();
				}else{
					tipodenominazioneimpresatitolareimpresa="";
				}

				j = 0;
				// No else branch here, unlike the natural-person block: a miss leaves the earlier
				// value.
				int provinciaresidenzatitolareimpresa2 = sezionetitolare.indexOf("<inf:provinciaResidenza>",j);
				if(provinciaresidenzatitolareimpresa2 > 0){
					provinciaresidenzatitolareimpresa2=provinciaresidenzatitolareimpresa2+24;
					p = sezionetitolare.indexOf("</inf:provinciaResidenza>",provinciaresidenzatitolareimpresa2);
				}else {
					p=0;
				}
				if ((provinciaresidenzatitolareimpresa2>24)&(p>provinciaresidenzatitolareimpresa2)){
					provinciaresidenzatitolare=sezionetitolare.substring(provinciaresidenzatitolareimpresa2,p).trim();
				}

				j = 0;
				int comuneresidenzatitolareimpresa2 = sezionetitolare.indexOf("<inf:comuneResidenza>",j);
				if(comuneresidenzatitolareimpresa2 > 0){
					comuneresidenzatitolareimpresa2=comuneresidenzatitolareimpresa2+21;
					p = sezionetitolare.indexOf("</inf:comuneResidenza>",comuneresidenzatitolareimpresa2);
				}else {
					p=0;
				}
				if ((comuneresidenzatitolareimpresa2>21)&(p>comuneresidenzatitolareimpresa2)){
					comuneresidenzatitolare=sezionetitolare.substring(comuneresidenzatitolareimpresa2,p).trim();
				}

				j = 0;
				int indirizzoresidenzatitolareimpresa2 = sezionetitolare.indexOf("<inf:indirizzoResidenza>",j);
				if(indirizzoresidenzatitolareimpresa2 > 0){
					indirizzoresidenzatitolareimpresa2=indirizzoresidenzatitolareimpresa2+24;
					p = sezionetitolare.indexOf("</inf:indirizzoResidenza>",indirizzoresidenzatitolareimpresa2);
				}else {
					p=0;
				}
				if ((indirizzoresidenzatitolareimpresa2>24)&(p>indirizzoresidenzatitolareimpresa2)){
					indirizzoresidenzatitolare=sezionetitolare.substring(indirizzoresidenzatitolareimpresa2,p).trim();
				}

				j = 0;
				int capresidenzatitolareimpresa2 = sezionetitolare.indexOf("<inf:capResidenza>",j);
				if(capresidenzatitolareimpresa2 > 0){
					capresidenzatitolareimpresa2=capresidenzatitolareimpresa2+18;
					p = sezionetitolare.indexOf("</inf:capResidenza>",capresidenzatitolareimpresa2);
				}else {
					p=0;
				}
				if ((capresidenzatitolareimpresa2>18)&(p>capresidenzatitolareimpresa2)){
					capresidenzatitolare=sezionetitolare.substring(capresidenzatitolareimpresa2,p).trim();
				}

				j = 0;
				// "<inf:partitaIva>" is 16 characters and is read only for a legal-person owner.
				int partivatitolareimpresa2 = sezionetitolare.indexOf("<inf:partitaIva>",j);
				if(partivatitolareimpresa2 > 0){
					partivatitolareimpresa2=partivatitolareimpresa2+16;
					p = sezionetitolare.indexOf("</inf:partitaIva>",partivatitolareimpresa2);
				}else {
					p=0;
				}
				if ((partivatitolareimpresa2>16)&(p>partivatitolareimpresa2)){
					partivatitolareimpresa=sezionetitolare.substring(partivatitolareimpresa2,p).trim();
				}else{
					partivatitolareimpresa="";
				}
			}

			//STAMPA i Dati
			if(TXTtipoRihiesta.equals("Targa Veicolo")) {
				// Each output line is appended twice: to rispostaTotale, with bold, for the
				// screen, and to rispostaTotale1HTML, plain, for the PDF. The header echoes the
				// searched value from the input view, which is still filled because the inputs are
				// cleared only at the end.
				rispostaTotale = "Targa Veicolo: <b>" + targa.getText().toString()+" "+AppGlobals.tipoVeicolo+"<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Targa Veicolo: " + targa.getText().toString()+" "+AppGlobals.tipoVeicolo + "<br>";
			}
			if(TXTtipoRihiesta.equals("Codice REN")) {
				rispostaTotale = rispostaTotale + "Codice REN: <b>" + codiceRen.getText().toString()+ "<br>" +"</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Codice REN: " + codiceRen.getText().toString() + "<br>";
			}
			if(TXTtipoRihiesta.equals("Denominazione")) {
				rispostaTotale = rispostaTotale + "Denominazione: <b>" + denominazione.getText().toString()+ "<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Denominazione: " + denominazione.getText().toString() + "<br>";
			}
			if(TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore")) {
				rispostaTotale = rispostaTotale + "Codice Fiscale Titolare/Gestore: <b>" + titolare.getText().toString()+ "<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Codice Fiscale Titolare/Gestore: " + titolare.getText().toString() + "<br>";
			}
			if(TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA")) {
				rispostaTotale = rispostaTotale + "Partita IVA: <b>" + partitaIVA.getText().toString()+ "<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Partita IVA: " + partitaIVA.getText().toString() + "<br>";
			}
			if(TXTtipoRihiesta.equals("Numero Iscrizione Albo")) {
				rispostaTotale = rispostaTotale + "Numero Iscrizione Albo: <b>" + numeroIscrizioneAlbo.getText().toString()+ "<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Numero Iscrizione Albo: " + numeroIscrizioneAlbo.getText().toString() + "<br>";
			}
			if(TXTtipoRihiesta.equals("Codice Meccanografico")) {
				rispostaTotale = rispostaTotale + "Codice Meccanografico: <b>" + codiceMeccanografico.getText().toString()+ "<br>" + "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "Codice Meccanografico: " + codiceMeccanografico.getText().toString() + "<br>";
			}

			// The section headers are always printed, even when every field under them is empty.
			rispostaTotale = rispostaTotale + "<br>" + "<b><big><font color=#808000>DATI IMPRESA</font><small></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<font size 4 color=#808000>DATI IMPRESA</font>";
			// Each line is guarded by a reference comparison with "". A miss assigns that literal,
			// so the line is skipped.
			if(nomeimpresa != "")
			{
				rispostaTotale = rispostaTotale+ "<br>" + "Nome Impresa: " + "<b>"+ nomeimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Nome Impresa: " + nomeimpresa;
			}
			if(indirizzoimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Indirizzo Impresa: " + "<b>"+ indirizzoimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo Impresa: " + indirizzoimpresa;
			}
			if(comuneresimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Comune Sede Impresa: " + "<b>"+ comuneresimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Sede Impresa: " + comuneresimpresa;
			}
			if(capresimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Cap: " + "<b>"+ capresimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cap: " + capresimpresa;
			}
			if(provinciaresimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Provincia Sede Impresa: " + "<b>"+ provinciaresimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Sede Impresa: " + provinciaresimpresa;
			}
			if(posizionemeccanograficaimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + " Codice Meccanografico Impresa: " + "<b>"+ posizionemeccanograficaimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + " Codice Meccanografico Impresa: " + posizionemeccanograficaimpresa;
			}

			// Header for the REN, status, application and issue date lines.
			rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><small><font color=#808000>Dati Autorizzazione Esercizio alla Professione</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Dati Autorizzazione Esercizio alla Professione</font>";
			if(codicerenimpresa != "")
			{
				rispostaTotale = rispostaTotale+ "<br>" + "Codice REN: " + "<b>"+ codicerenimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice REN: " + codicerenimpresa;
			}
			if(statoimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Stato: " + "<b>"+ statoimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato: " + statoimpresa;
			}
			if(datadomandaimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Domanda: " + "<b>"+ datadomandaimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Domanda: " + datadomandaimpresa;
			}
			if(datarilasciorenimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Rilascio: " + "<b>"+ datarilasciorenimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Rilascio: " + datarilasciorenimpresa;
			}

			// Header for the global authorization, first authorization date and consortium lines.
			rispostaTotale = rispostaTotale + "<br>"+"<br>" + "<b><small><font color=#808000>Dati Autorizzazione</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Dati Autorizzazione</font>";
			if(autorizzazioneglobale != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Autorizzazione Globale: " + "<b>"+ autorizzazioneglobale+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Autorizzazione Globale: " + autorizzazioneglobale;
			}
			if(datapriimaautorizzazione != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Prima Autorizzazione: " + "<b>"+ datapriimaautorizzazione+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Prima Autorizzazione: " + datapriimaautorizzazione;
			}
			if(coopconsorzio != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Coop./Consorzio: " + "<b>"+ coopconsorzio+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Coop./Consorzio: " + coopconsorzio;
			}
			if(codiceimpresaconsorziata != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Cod Impresa Consorziata: " + "<b>"+ codiceimpresaconsorziata+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cod Impresa Consorziata: " + codiceimpresaconsorziata;
			}

			// Header for the register status and dates.
			rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><small><font color=#808000>Dati Iscrizione</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Dati Iscrizione</font>";
			if(statoiscrizione != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Stato Iscrizione: " + "<b>"+ statoiscrizione+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Iscrizione: " + statoiscrizione;
			}
			if(iscrizionealbo != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Iscrizione Albo: " + "<b>"+ iscrizionealbo+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Iscrizione Albo: " + iscrizionealbo;
			}
			if(scadenzaprovvisorieta != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Scadenza Provvisorieta: " + "<b>"+ scadenzaprovvisorieta+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Scadenza Provvisorieta: " + scadenzaprovvisorieta;
			}

			// Header for the chamber of commerce number and date.
			rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><small><font color=#808000>Dati Camera di Commercio</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Dati Camera di Commercio</font>";
			if(numeroiscrizioneccia != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Numero Iscrizione CCIA: " + "<b>"+ numeroiscrizioneccia+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Iscrizione CCIA: " + numeroiscrizioneccia;
			}
			if(dataiscrizioneccia != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Iscrizione CCIA: " + "<b>"+ dataiscrizioneccia+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Iscrizione CCIA: " + dataiscrizioneccia;
			}

			// Header for the remaining fields, including the documentation expiry date.
			rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><small><font color=#808000>Ulteriori Dati</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Ulteriori Dati</font>";
			if(datadeliberaprovvedimento != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Delibera Provvedimento: " + "<b>"+ datadeliberaprovvedimento+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Delibera Provvedimento: " + datadeliberaprovvedimento;
			}
			if(numerocontitolari != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Numero Contitolari: " + "<b>"+ numerocontitolari+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Contitolari: " + numerocontitolari;
			}
			if(numerosedisecondarie != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Numero Sedi Secondarie: " + "<b>"+ numerosedisecondarie+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Sedi Secondarie: " + numerosedisecondarie;
			}
			if(tipoesamepreposto != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Tipo Esame Preposto: " + "<b>"+ tipoesamepreposto+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Esame Preposto: " + tipoesamepreposto;
			}
			if(statoinformativoimpresa != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Stato Informativo Impresa: " + "<b>"+ statoinformativoimpresa+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Informativo Impresa: " + statoinformativoimpresa;
			}
			if(abilitazionetraspspeciali != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Abilitazione Trasp Speciali: " + "<b>"+ abilitazionetraspspeciali+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Abilitazione Trasp Speciali: " + abilitazionetraspspeciali;
			}
			if(capacitafinanziaria != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Capacità Finanziaria: " + "<b>"+ capacitafinanziaria+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Capacità Finanziaria: " + capacitafinanziaria;
			}
			if(domandadocumentazioneprodotta != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Data Scadenza Documentazione Prodotta: " + "<b>"+ domandadocumentazioneprodotta+ "</b>";
				// Only the PDF line carries the green or red font chosen from the expiry check;
				// the screen line is plain bold.
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Scadenza Documentazione Prodotta: " + colorescadenza+domandadocumentazioneprodotta+"</font>";
			}
			if(onorabilita != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Onorabilità: " + "<b>"+ onorabilita+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Onorabilità: " + onorabilita;
			}
			if(presenzastabilimento != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Presenza Stabilimento: " + "<b>"+ presenzastabilimento+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Presenza Stabilimento: " + presenzastabilimento;
			}
			if(indirizzoemail != "")
			{
				rispostaTotale = rispostaTotale + "<br>" + "Indirizzo Email: " + "<b>"+ indirizzoemail+ "</b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo Email: " + indirizzoemail;
			}

			// The owner header is always printed; which lines follow depends on the two owner-type
			// flags, and both groups can appear.
			rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><small><font color=#808000>Dati Titolare</font><big></b>";
			rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#808000>Dati Titolare</font>";
			// Natural-person lines: name, birth date, residence and tax code.
			if(personafisica){
				if(cognometitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Cognome: " + "<b>"+ cognometitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cognome: " + cognometitolare;
				}
				if(nometitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Nome: " + "<b>"+ nometitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Nome: " + nometitolare;
				}
				if(datanascitatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Data Nascita: " + "<b>"+ datanascitatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Nascita: " + datanascitatitolare;
				}
				if(comuneresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Comune Residenza: " + "<b>"+ comuneresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Residenza: " + comuneresidenzatitolare;
				}
				if(capresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Cap: " + "<b>"+ capresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cap: " + capresidenzatitolare;
				}
				if(provinciaresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Provincia Residenza: " + "<b>"+ provinciaresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Residenza: " + provinciaresidenzatitolare;
				}
				if(indirizzoresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Indirizzo Residenza: " + "<b>"+ indirizzoresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo Residenza: " + indirizzoresidenzatitolare;
				}
				if(codiceFiscale != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Codice Fiscale: " + "<b>"+ codiceFiscale+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codiceFiscale;
				}
			}
			if(personagiuridica){
				if(denominazionesocieta != "")
				{
					// The company type is appended after the name with one space, even when the
					// type is empty.
					rispostaTotale = rispostaTotale + "<br>" + "Denominazione Società: " + "<b>"+ denominazionesocieta+" "+tipodenominazioneimpresatitolareimpresa+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Denominazione Società: " + denominazionesocieta + " " + tipodenominazioneimpresatitolareimpresa;
				}
				if(comuneresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Comune Residenza: " + "<b>"+ comuneresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Residenza: " + comuneresidenzatitolare;
				}
				if(capresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Cap: " + "<b>"+ capresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cap: " + capresidenzatitolare;
				}
				if(provinciaresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Provincia Residenza: " + "<b>"+ provinciaresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Residenza: " + provinciaresidenzatitolare;
				}
				if(indirizzoresidenzatitolare != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Indirizzo Residenza: " + "<b>"+ indirizzoresidenzatitolare+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo Residenza: " + indirizzoresidenzatitolare;
				}
				if(partivatitolareimpresa != "")
				{
					rispostaTotale = rispostaTotale + "<br>" + "Partita Iva: " + "<b>"+ partivatitolareimpresa+ "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Partita Iva: " + partivatitolareimpresa;
				}
			}
			// Counts manager blocks in the whole reply, before s is narrowed to the vehicles
			// section, then adds one so that the loop "z < n" runs from 1 to the count. Two blocks
			// give n = 3 and z = 1, 2, which also number the managers.
			int nunerogestoriimpresa = contaParole("<inf:gestoreImpresa>", s);

			// The list heading appears only when at least one manager block exists.
			if (nunerogestoriimpresa > 0) {
				nunerogestoriimpresa+=1;

				rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><font color=#808000>ELENCO GESTORI</font></b>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 4 color=#808000>ELENCO GESTORI</font>";
			}

			int posizionegestore = 0;
			for ( int z=1 ; z < nunerogestoriimpresa ; z++){
				// Each search starts from the previous block's position, so successive passes step
				// through the blocks in order. t holds the block text, or "" if the cut fails.
				posizionegestore = s.indexOf("<inf:gestoreImpresa>", posizionegestore) + 15;
				p = s.indexOf("</inf:gestoreImpresa>", posizionegestore);
				String t = "";
				if((posizionegestore>9)&(p>posizionegestore)){
					t = s.substring(posizionegestore, p).trim();
				}

				int cognomegestoreimpresa = 0;
				String cognomegestoreimpresa1 = "";
				j = 0;
				// Within t, the same tag-cut pattern runs; each value stays "" on a miss.
				cognomegestoreimpresa = t.indexOf("<inf:cognome>",j);
				if(cognomegestoreimpresa > 0){
					cognomegestoreimpresa=cognomegestoreimpresa+13;
					p = t.indexOf("</inf:cognome>",cognomegestoreimpresa);
				}else {
					p=0;
				}
				if ((cognomegestoreimpresa>13)&(p>cognomegestoreimpresa)){
					cognomegestoreimpresa1=t.substring(cognomegestoreimpresa,p).trim();
				}

				int nomegestoreimpresa = 0;
				String nomegestoreimpresa1 = "";
				j = 0;
				nomegestoreimpresa = t.indexOf("<inf:nome>",j);
				if(nomegestoreimpresa > 0){
					nomegestoreimpresa=nomegestoreimpresa+10;
					p = t.indexOf("</inf:nome>",nomegestoreimpresa);
				}else {
					p=0;
				}
				if ((nomegestoreimpresa>10)&(p>nomegestoreimpresa)){
					nomegestoreimpresa1=t.substring(nomegestoreimpresa,p).trim();
				}

				int datanascitagestoreimpresa = 0;
				String datanascitagestoreimpresa1 = "";
				j = 0;
				datanascitagestoreimpresa = t.indexOf("<inf:dataNascita>",j);
				if(datanascitagestoreimpresa > 0){
					datanascitagestoreimpresa=datanascitagestoreimpresa+17;
					p = t.indexOf("</inf:dataNascita>",datanascitagestoreimpresa);
				}else {
					p=0;
				}
				if ((datanascitagestoreimpresa>17)&(p>datanascitagestoreimpresa)){
					datanascitagestoreimpresa1=t.substring(datanascitagestoreimpresa,p).trim();
					datanascitagestoreimpresa1 = DateConverterCalendar.SistemaData(datanascitagestoreimpresa1);
				}

				int comunenascitagestoreimpresa = 0;
				String comunenascitagestoreimpresa1 = "";
				j = 0;
				// "<inf:descrizioneComune>" is 23 characters; its first occurrence in the block is
				// shown as the birth municipality.
				comunenascitagestoreimpresa = t.indexOf("<inf:descrizioneComune>",j);
				if(comunenascitagestoreimpresa > 0){
					comunenascitagestoreimpresa=comunenascitagestoreimpresa+23;
					p = t.indexOf("</inf:descrizioneComune>",comunenascitagestoreimpresa);
				}else {
					p=0;
				}
				if ((comunenascitagestoreimpresa>23)&(p>comunenascitagestoreimpresa)){
					comunenascitagestoreimpresa1=t.substring(comunenascitagestoreimpresa,p).trim();
				}

				int provincianascitagestoreimpresa = 0;
				String provincianascitagestoreimpresa1 = "";
				j = 0;
				// "<inf:siglaProvincia>" is 20 characters; its first occurrence is shown as the
				// birth province.
				provincianascitagestoreimpresa = t.indexOf("<inf:siglaProvincia>",j);
				if(provincianascitagestoreimpresa > 0){
					provincianascitagestoreimpresa=provincianascitagestoreimpresa+20;
					p = t.indexOf("</inf:siglaProvincia>",provincianascitagestoreimpresa);
				}else {
					p=0;
				}
				if ((provincianascitagestoreimpresa>20)&(p>provincianascitagestoreimpresa)){
					provincianascitagestoreimpresa1=t.substring(provincianascitagestoreimpresa,p).trim();
				}

				int localitanascitaestera = 0;
				String localitanascitaestera1 = "";
				j = 0;
				// Foreign birth place and country code use steps of 20 and 32 characters.
				localitanascitaestera = t.indexOf("<inf:localitaEstera>",j);
				if(localitanascitaestera > 0){
					localitanascitaestera=localitanascitaestera+20;
					p = t.indexOf("</inf:localitaEstera>",localitanascitaestera);
				}else {
					p=0;
				}
				if ((localitanascitaestera>20)&(p>localitanascitaestera)){
					localitanascitaestera1=t.substring(localitanascitaestera,p).trim();
				}

				int codiceinternazionalenascitaestera = 0;
				String codiceinternazionalenascitaestera1 = "";
				j = 0;
				codiceinternazionalenascitaestera = t.indexOf("<inf:codiceInternazionaleEstero>",j);
				if(codiceinternazionalenascitaestera > 0){
					codiceinternazionalenascitaestera=codiceinternazionalenascitaestera+32;
					p = t.indexOf("</inf:codiceInternazionaleEstero>",codiceinternazionalenascitaestera);
				}else {
					p=0;
				}
				if ((codiceinternazionalenascitaestera>32)&(p>codiceinternazionalenascitaestera)){
					codiceinternazionalenascitaestera1=t.substring(codiceinternazionalenascitaestera,p).trim();
				}

				int provinciaresidenzagestoreimpresa = 0;
				String provinciaresidenzagestoreimpresa1 = "";
				j = 0;
				provinciaresidenzagestoreimpresa = t.indexOf("<inf:provinciaResidenza>",j);
				if(provinciaresidenzagestoreimpresa > 0){
					provinciaresidenzagestoreimpresa=provinciaresidenzagestoreimpresa+24;
					p = t.indexOf("</inf:provinciaResidenza>",provinciaresidenzagestoreimpresa);
				}else {
					p=0;
				}
				if ((provinciaresidenzagestoreimpresa>24)&(p>provinciaresidenzagestoreimpresa)){
					provinciaresidenzagestoreimpresa1=t.substring(provinciaresidenzagestoreimpresa,p).trim();
				}

				int comuneresidenzagestoreimpresa = 0;
				String comuneresidenzagestoreimpresa1 = "";
				j = 0;
				comuneresidenzagestoreimpresa = t.indexOf("<inf:comuneResidenza>",j);
				if(comuneresidenzagestoreimpresa > 0){
					comuneresidenzagestoreimpresa=comuneresidenzagestoreimpresa+21;
					p = t.indexOf("</inf:comuneResidenza>",comuneresidenzagestoreimpresa);
				}else {
					p=0;
				}
				if ((comuneresidenzagestoreimpresa>21)&(p>comuneresidenzagestoreimpresa)){
					comuneresidenzagestoreimpresa1=t.substring(comuneresidenzagestoreimpresa,p).trim();
				}

				int indirizzoresidenzagestoreimpresa = 0;
				String indirizzoresidenzagestoreimpresa1 = "";
				j = 0;
				indirizzoresidenzagestoreimpresa = t.indexOf("<inf:indirizzoResidenza>",j);
				if(indirizzoresidenzagestoreimpresa > 0){
					indirizzoresidenzagestoreimpresa=indirizzoresidenzagestoreimpresa+24;
					p = t.indexOf("</inf:indirizzoResidenza>",indirizzoresidenzagestoreimpresa);
				}else {
					p=0;
				}
				if ((indirizzoresidenzagestoreimpresa>24)&(p>indirizzoresidenzagestoreimpresa)){
					indirizzoresidenzagestoreimpresa1=t.substring(indirizzoresidenzagestoreimpresa,p).trim();
				}

				int codicefiscalegestoreimpresa = 0;
				String codicefiscalegestoreimpresa1 = "";
				j = 0;
				codicefiscalegestoreimpresa = t.indexOf("<inf:codiceFiscale>",j);
				if(codicefiscalegestoreimpresa > 0){
					codicefiscalegestoreimpresa=codicefiscalegestoreimpresa+19;
					p = t.indexOf("</inf:codiceFiscale>",codicefiscalegestoreimpresa);
				}else {
					p=0;
				}
				if ((codicefiscalegestoreimpresa>19)&(p>codicefiscalegestoreimpresa)){
					codicefiscalegestoreimpresa1=t.substring(codicefiscalegestoreimpresa,p).trim();
				}

				int tipoattestatogestoreimpresa = 0;
				String tipoattestatogestoreimpresa1 = "";
				j = 0;
				tipoattestatogestoreimpresa = t.indexOf("<inf:tipoAttestato>",j);
				if(tipoattestatogestoreimpresa > 0){
					tipoattestatogestoreimpresa=tipoattestatogestoreimpresa+19;
					p = t.indexOf("</inf:tipoAttestato>",tipoattestatogestoreimpresa);
				}else {
					p=0;
				}
				if ((tipoattestatogestoreimpresa>19)&(p>tipoattestatogestoreimpresa)){
					tipoattestatogestoreimpresa1=t.substring(tipoattestatogestoreimpresa,p).trim();
				}

				int statoattestatogestoreimpresa = 0;
				String statoattestatogestoreimpresa1 = "";
				j = 0;
				statoattestatogestoreimpresa = t.indexOf("<inf:statoAttestato>",j);
				if(statoattestatogestoreimpresa > 0){
					statoattestatogestoreimpresa=statoattestatogestoreimpresa+20;
					p = t.indexOf("</inf:statoAttestato>",statoattestatogestoreimpresa);
				}else {
					p=0;
				}
				if ((statoattestatogestoreimpresa>20)&(p>statoattestatogestoreimpresa)){
					statoattestatogestoreimpresa1=t.substring(statoattestatogestoreimpresa,p).trim();
				}

				// The manager number z shown here matches the loop count, starting at 1.
				rispostaTotale = rispostaTotale + "<br>" + "<small><font color=#C000C0>gestore n°" + (z) + "</font><big>";
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<font size 3 color=#C000C0>gestore n°" + (z) + "</font>";
				if (cognomegestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Cognome: " + "<b>" + cognomegestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cognome: " + cognomegestoreimpresa1;
				}
				if (nomegestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Nome: " + "<b>" + nomegestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Nome: " + nomegestoreimpresa1;
				}
				if (datanascitagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Data Nascita: " + "<b>" + datanascitagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Nascita: " + datanascitagestoreimpresa1;
				}
				if (comunenascitagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Comune Nascita: " + "<b>" + comunenascitagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Nascita: " + comunenascitagestoreimpresa1;
				}
				if (provincianascitagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Sigla Provincia Nascita: " + "<b>" + provincianascitagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Sigla Provincia Nascita: " + provincianascitagestoreimpresa1;
				}
				if (localitanascitaestera1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Localita Estera Nascita: " + "<b>" + localitanascitaestera1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Localita Estera Nascita: " + localitanascitaestera1;
				}
				if (codiceinternazionalenascitaestera1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Cod Internazionale Estero Nascita: " + "<b>" + codiceinternazionalenascitaestera1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cod Internazionale Estero Nascita: " + codiceinternazionalenascitaestera1;
				}
				if (comuneresidenzagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Comune Residenza: " + "<b>" + comuneresidenzagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Residenza: " + comuneresidenzagestoreimpresa1;
				}
				if (provinciaresidenzagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Provincia Residenza: " + "<b>" + provinciaresidenzagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Residenza: " + provinciaresidenzagestoreimpresa1;
				}
				if (indirizzoresidenzagestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Indirizzo Residenza: " + "<b>" + indirizzoresidenzagestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo Residenza: " + indirizzoresidenzagestoreimpresa1;
				}
				if (codicefiscalegestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Codice Fiscale: " + "<b>" + codicefiscalegestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codicefiscalegestoreimpresa1;
				}
				if (tipoattestatogestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Tipo Attestato: " + "<b>" + tipoattestatogestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Attestato: " + tipoattestatogestoreimpresa1;
				}
				if (statoattestatogestoreimpresa1 != "") {
					rispostaTotale = rispostaTotale + "<br>" + "Stato Attestato: " + "<b>" + statoattestatogestoreimpresa1 + "</b>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Attestato: " + statoattestatogestoreimpresa1;
				}
			}

			//Numero veicoli dell'impresa
			String numeroveicoliimpresa1 ="";
			j = 0;
			// "<inf:numeroVeicoliImpresa>" is 26 characters; a value found here adds the vehicle
			// heading and the count line.
			int numeroveicoliimpresa = s.indexOf("<inf:numeroVeicoliImpresa>",j);
			if(numeroveicoliimpresa > 0){
				numeroveicoliimpresa=numeroveicoliimpresa+26;
				p = s.indexOf("</inf:numeroVeicoliImpresa>",numeroveicoliimpresa);
			}else {
				p=0;
			}
			if ((numeroveicoliimpresa>26)&(p>numeroveicoliimpresa)){
				numeroveicoliimpresa1=s.substring(numeroveicoliimpresa,p).trim();
			}

			if(numeroveicoliimpresa1 != ""){
				rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<b><font color=#808000>VEICOLI</font></b>";
				rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#808000>VEICOLI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 4 color=#808000>VEICOLI</font>";
			}

			if(numeroveicoliimpresa1 != ""){
				rispostaTotale = rispostaTotale + "<br>" + "Numero Veicoli Impresa: " + "<b>" + numeroveicoliimpresa1 + "</b>";
				rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Veicoli Impresa: " + "<b>" + numeroveicoliimpresa1));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Numero Veicoli Impresa: " + numeroveicoliimpresa1;
			}

			//Reperisce la sezione dei veicoli
			j = s.indexOf("<inf:veicoli>");
			p = s.indexOf("</inf:veicoli>", j);
			// From here on, s holds only the vehicles section, so every company and manager field
			// must be extracted above this point. Without a vehicles section s becomes "", and the
			// three counts below are 0.
			if ((j > 9) & (p > j)) {
				s = s.substring(j, p).trim();
			} else {
				s = "";
			}

			//AUTOVEICOLI
			int nunerovoicolo = contaParole("<inf:autoveicolo>", s);
			// Same counting and stepping as the manager list, using "<inf:autoveicolo>"; each
			// vehicle shows plate, availability, tare, gross weight and towable weight.
			if (nunerovoicolo > 0) {
				nunerovoicolo=nunerovoicolo+1;

				int posizioneveicolo = 0;
				for ( int z=1 ; z < nunerovoicolo ; z++) {
					// Each search starts from the previous vehicle's position, so the blocks are
					// visited in order.
					posizioneveicolo = s.indexOf("<inf:autoveicolo>", posizioneveicolo) + 15;
					p = s.indexOf("</inf:autoveicolo>", posizioneveicolo);
					String t = "";
					if((posizioneveicolo>15)&(p>posizioneveicolo)){
						t = s.substring(posizioneveicolo, p).trim();
					}

					String targavoicolo1 = "";
					// Adding 0 leaves indexOf unchanged; -1 for a missing tag fails the j > 0
					// test. "<inf:targa>" is 11 characters.
					j = t.indexOf("<inf:targa>") + 0;
					if(j > 0) {
						j = j + 11;
						p = t.indexOf("</inf:targa>", j);
					}else{
						p=0;
					}
					if ( (j>11) & (p>j) ){
						targavoicolo1 = t.substring(j, p).trim();
					}

					String disponibilitavoicolo1 = "";
					// "<inf:disponibilita>" is 19 characters.
					j = t.indexOf("<inf:disponibilita>") + 0;
					if(j > 0) {
						j = j + 19;
						p = t.indexOf("</inf:disponibilita>", j);
					}else{
						p=0;
					}
					if ( (j>19) & (p>j) ){
						disponibilitavoicolo1 = t.substring(j, p).trim();
					}

					String taravoicolo1 = "";
					// "<inf:tara>" is 10 characters.
					j = t.indexOf("<inf:tara>") + 0;
					if(j > 0) {
						j = j + 10;
						p = t.indexOf("</inf:tara>", j);
					}else{
						p=0;
					}
					if ( (j>10) & (p>j) ){
						taravoicolo1 = t.substring(j, p).trim();
					}

					String pesocomplessivovicolo1 = "";
					// "<inf:pesoComplessivo>" is 21 characters.
					j = t.indexOf("<inf:pesoComplessivo>") + 0;
					if(j > 0) {
						j = j + 21;
						p = t.indexOf("</inf:pesoComplessivo>", j);
					}else{
						p=0;
					}
					if ( (j>21) & (p>j) ){
						pesocomplessivovicolo1 = t.substring(j, p).trim();
					}

					String pesorimorchiabilevicolo1 = "";
					// "<inf:pesoRimorchiabile>" is 23 characters.
					j = t.indexOf("<inf:pesoRimorchiabile>") + 0;
					if(j > 0) {
						j = j + 23;
						p = t.indexOf("</inf:pesoRimorchiabile>", j);
					}else{
						p=0;
					}
					if ( (j>23) & (p>j) ){
						pesorimorchiabilevicolo1 = t.substring(j, p).trim();
					}

					// Vehicle headings are numbered from 1 within each of the three vehicle kinds.
					rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<small><font color=#C000C0>Autoveicolo n°"+z+"</font><big>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#C000C0>Autoveicolo n°"+z+"</font>";
					if(targavoicolo1 != "")
					{
						rispostaTotale = rispostaTotale+"<br>"+"Targa: " + "<b>"+targavoicolo1+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Targa: " + targavoicolo1;
					}
					if(disponibilitavoicolo1 != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Disponibilita: " + "<b>"+ disponibilitavoicolo1+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Disponibilita: " + disponibilitavoicolo1;
					}
					if(taravoicolo1 != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Tara: " + "<b>"+ taravoicolo1+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tara: " + taravoicolo1;
					}
					if(pesocomplessivovicolo1 != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Complessivo: " + "<b>"+ pesocomplessivovicolo1+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Complessivo: " + pesocomplessivovicolo1;
					}
					if(pesorimorchiabilevicolo1 != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Rimorchiabile: " + "<b>"+pesorimorchiabilevicolo1+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Rimorchiabile: " + pesorimorchiabilevicolo1;
					}
				}
			}

			//MOTOVEICOLI
			int nunerovoicolo2 = contaParole("<inf:motoveicolo>", s);
			// Motorcycles are counted and listed with the same five fields and steps as motor
			// vehicles.
			if (nunerovoicolo2 > 0) {
				nunerovoicolo2=nunerovoicolo2+1;

				int posizioneveicolo = 0;
				for ( int z=1 ; z < nunerovoicolo2 ; z++) {
					posizioneveicolo = s.indexOf("<inf:motoveicolo>", posizioneveicolo) + 15;
					p = s.indexOf("</inf:motoveicolo>", posizioneveicolo);
					String t = "";
					if((posizioneveicolo>15)&(p>posizioneveicolo)){
						t = s.substring(posizioneveicolo, p).trim();
					}

					String targavoicolo = "";
					j = t.indexOf("<inf:targa>") + 0;
					if(j > 0) {
						j = j + 11;
						p = t.indexOf("</inf:targa>", j);
					}else{
						p=0;
					}
					if ( (j>11) & (p>j) ){
						targavoicolo = t.substring(j, p).trim();
					}

					String disponibilitavoicolo = "";
					j = t.indexOf("<inf:disponibilita>") + 0;
					if(j > 0) {
						j = j + 19;
						p = t.indexOf("</inf:disponibilita>", j);
					}else{
						p=0;
					}
					if ( (j>19) & (p>j) ){
						disponibilitavoicolo = t.substring(j, p).trim();
					}

					String taravoicolo = "";
					j = t.indexOf("<inf:tara>") + 0;
					if(j > 0) {
						j = j + 10;
						p = t.indexOf("</inf:tara>", j);
					}else{
						p=0;
					}
					if ( (j>10) & (p>j) ){
						taravoicolo = t.substring(j, p).trim();
					}

					String pesocomplessivovicolo = "";
					j = t.indexOf("<inf:pesoComplessivo>") + 0;
					if(j > 0) {
						j = j + 21;
						p = t.indexOf("</inf:pesoComplessivo>", j);
					}else{
						p=0;
					}
					if ( (j>21) & (p>j) ){
						pesocomplessivovicolo = t.substring(j, p).trim();
					}

					String pesorimorchiabilevicolo = "";
					j = t.indexOf("<inf:pesoRimorchiabile>") + 0;
					if(j > 0) {
						j = j + 23;
						p = t.indexOf("</inf:pesoRimorchiabile>", j);
					}else{
						p=0;
					}
					if ( (j>23) & (p>j) ){
						pesorimorchiabilevicolo = t.substring(j, p).trim();
					}

					rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<small><font color=#C000C0>Motoveicolo n°"+z+"</font><big>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#C000C0>Motoveicolo n°"+z+"</font>";
					if(targavoicolo != "")
					{
						rispostaTotale = rispostaTotale+"<br>"+"Targa: " + "<b>"+targavoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Targa: " + targavoicolo;
					}
					if(disponibilitavoicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Disponibilita: " + "<b>"+ disponibilitavoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Disponibilita: " + disponibilitavoicolo;
					}
					if(taravoicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Tara: " + "<b>"+ taravoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tara: " + taravoicolo;
					}
					if(pesocomplessivovicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Complessivo: " + "<b>"+ pesocomplessivovicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Complessivo: " + pesocomplessivovicolo;
					}
					if(pesorimorchiabilevicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Rimorchiabile: " + "<b>"+pesorimorchiabilevicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Rimorchiabile: " + pesorimorchiabilevicolo;
					}
				}
			}

			//RIMORCHI
			int nunerovoicolo3 = contaParole("<inf:rimorchio>", s);
			// Trailers are counted and listed with the same five fields, under "Rimorchio"
			// headings.
			if (nunerovoicolo3 > 0) {
				nunerovoicolo3=nunerovoicolo3+1;

				int posizioneveicolo = 0;
				for ( int z=1 ; z < nunerovoicolo3 ; z++) {
					posizioneveicolo = s.indexOf("<inf:rimorchio>", posizioneveicolo) + 13;
					p = s.indexOf("</inf:rimorchio>", posizioneveicolo);
					String t = "";
					if((posizioneveicolo>13)&(p>posizioneveicolo)){
						t = s.substring(posizioneveicolo, p).trim();
					}

					String targavoicolo = "";
					j = t.indexOf("<inf:targa>") + 0;
					if(j > 0) {
						j = j + 11;
						p = t.indexOf("</inf:targa>", j);
					}else{
						p=0;
					}
					if ( (j>11) & (p>j) ){
						targavoicolo = t.substring(j, p).trim();
					}

					String disponibilitavoicolo = "";
					j = t.indexOf("<inf:disponibilita>") + 0;
					if(j > 0) {
						j = j + 19;
						p = t.indexOf("</inf:disponibilita>", j);
					}else{
						p=0;
					}
					if ( (j>19) & (p>j) ){
						disponibilitavoicolo = t.substring(j, p).trim();
					}

					String taravoicolo = "";
					j = t.indexOf("<inf:tara>") + 0;
					if(j > 0) {
						j = j + 10;
						p = t.indexOf("</inf:tara>", j);
					}else{
						p=0;
					}
					if ( (j>10) & (p>j) ){
						taravoicolo = t.substring(j, p).trim();
					}

					String pesocomplessivovicolo = "";
					j = t.indexOf("<inf:pesoComplessivo>") + 0;
					if(j > 0) {
						j = j + 21;
						p = t.indexOf("</inf:pesoComplessivo>", j);
					}else{
						p=0;
					}
					if ( (j>21) & (p>j) ){
						pesocomplessivovicolo = t.substring(j, p).trim();
					}

					String pesorimorchiabilevicolo = "";
					j = t.indexOf("<inf:pesoRimorchiabile>") + 0;
					if(j > 0) {
						j = j + 23;
						p = t.indexOf("</inf:pesoRimorchiabile>", j);
					}else{
						p=0;
					}
					if ( (j>23) & (p>j) ){
						pesorimorchiabilevicolo = t.substring(j, p).trim();
					}

					rispostaTotale = rispostaTotale + "<br>" + "<br>" + "<small><font color=#C000C0>Rimorchio n°"+z+"</font><big>";
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<br>" + "<font size 3 color=#C000C0>Rimorchio n°"+z+"</font>";
					if(targavoicolo != "")
					{
						rispostaTotale = rispostaTotale+"<br>"+"Targa: " + "<b>"+targavoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Targa: " + targavoicolo;
					}
					if(disponibilitavoicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Disponibilita: " + "<b>"+ disponibilitavoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Disponibilita: " + disponibilitavoicolo;
					}
					if(taravoicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Tara: " + "<b>"+ taravoicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tara: " + taravoicolo;
					}
					if(pesocomplessivovicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Complessivo: " + "<b>"+ pesocomplessivovicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Complessivo: " + pesocomplessivovicolo;
					}
					if(pesorimorchiabilevicolo != "")
					{
						rispostaTotale = rispostaTotale + "<br>" + "Peso Rimorchiabile: " + "<b>"+pesorimorchiabilevicolo+ "</b>";
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Peso Rimorchiabile: " + pesorimorchiabilevicolo;
					}
				}
			}

			//OUTPUT
			rispostaTotale1.setText(Html.fromHtml(rispostaTotale));
			// The screen HTML replaces the whole result view, then ResultNotifier closes the
			// dialog and may raise the alarm.
			res.open();

			//Cancella i campi di input
			targa.setText("");
			// The inputs are cleared only after output, because the header lines above read them.
			// Clearing fires their text watchers.
			codiceRen.setText("");
			titolare.setText("");
			denominazione.setText("");
			provincia.setText("");
			partitaIVA.setText("");
			codiceMeccanografico.setText("");
			numeroIscrizioneAlbo.setText("");
		}
	}

	//Chiude il caricamento e segnala eventuali anomalie
	public class ResultNotifier {

		/**
		 * Closes the search's progress dialog, so pDialog1 must have been created by a search
		 * click. Risposta stays visible only if an error line was written to it. Allarme is raised
		 * only by the expiry check, so error paths never sound or vibrate.
		 */
		public void open() {
			pDialog1.dismiss();
			if (Risposta.getText().toString().trim().equals("")){
				Risposta.setVisibility(View.GONE);
			}else{
				Risposta.setVisibility(View.VISIBLE);
			}
			// suona il sistema se è stato selezionato in impostazioni e c'e un'anomalia
			if ((Allarme)&(AppGlobals.CntrSuona)) {
				// MediaPlayer.create returns a prepared player, and releasing it on completion
				// frees it after each alarm. Both the Allarme flag and the CntrSuona setting must
				// be true.
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.alert);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer m) {
						m.release();
					}
				});
				mp.start();
			}
			if ((Allarme)&(AppGlobals.CntrVibra)) {
				//Lungo
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// A 1000 ms vibration, against 12 ms for each keystroke, when the CntrVibra
				// setting is on.
				v.vibrate(1000);
			}
		}
	}

	//PULSANTE INFO SU APP
	public class InfoDialog {
		/**
		 * Builds a dialog from layout info with the logo, the app description, the installed
		 * version name and the contact lines; the OK button dismisses it.
		 */
		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String myversionName ="";
			try {
				// Reads the app's own installed versionName. If the lookup fails, the version line
				// shows an empty value.
				myversionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> " + "<small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: "+myversionName+"<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023 Esempio Software<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: " + "<b>" + "<big><font color=#0071C0>Mario Rossi</font>" + "<br><br>"));
			text.append(Html.fromHtml("email: " +"<br>"+"<b>" + "<font color=#0071C0>contatti@app.example</font>" + "<br>"));
			// Email addresses in the text become tappable links.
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
}

/*
 * Searches a remote personal-records service, either by fiscal code or by surname, birth date and
 * birthplace, and shows the returned personal, licence, vehicle, authorisation and
 * temporary-registration data. onCreate wires the form, three custom keyboards and the buttons,
 * and may pre-fill and launch a search from values held in AppGlobals. SearchLauncher.open
 * validates the form, copies it into static request fields and starts a ResponseFetchTask, which
 * builds a SOAP envelope, encrypts it and posts it to the server named in AppGlobals.
 * onPostExecute parses the reply by plain string search into either a list of synonym entries,
 * where tapping a row requests that entry's detail, or a detail view. The detail HTML kept in
 * testoEsportPDF drives PDF export and sharing, the synonym cache and the per-mode result caches
 * in AppGlobals.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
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
import java.util.List;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import com.google.firebase.database.FirebaseDatabase;
import android.view.Menu;
import android.view.MenuItem;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.util.Linkify;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Instance fields hold views, flags and lookup tables; the static fields hold the current request
 * parameters and the synonym results, so they outlive a single instance of this activity and are
 * what the background task reads when it builds the request body.
 */
public class Web_10 extends Activity {


    /**
     * Spinner with two entries, "DATI ANAGRAFICI" at position 0 and "CODICE FISCALE" at position
     * 1; its selected text decides which input fields are visible, which checks
     * SearchLauncher.open runs and which request body the task builds.
     */
    Spinner tipoRichiesta ;
    EditText cognome;
    EditText nome;
    EditText dataNascita;
    EditText provinciaNascita;
    EditText codiceFiscale;
    /**
     * Autocomplete field whose adapter is the joined name list in big; its text is sent as
     * descrizioneComune and is also looked up in bigComuniTotali to fill the province.
     */
    AutoCompleteTextView comuneNascita;
    /**
     * Autocomplete field fed by glo.ListaStati; its trimmed text must match an entry of that list
     * exactly or the search is refused.
     */
    AutoCompleteTextView StatoEsteroNascita;
    /**
     * Spinner with "ITALIANA" and "ESTERA"; its choice swaps the comune and province fields for
     * the foreign-state field and sets glo.origineNascita when a search starts.
     */
    Spinner origineNascita;

    Button ricerca;
    Button nuovaRicerca;
    /**
     * Error area for the reply: each failure branch of onPostExecute appends a red HTML line here,
     * and AlertFeedback shows it only when its text is non-empty.
     */
    TextView Risposta;
    /**
     * Header of the synonym list, filled with a gradient background once the reply carries more
     * than one registry entry.
     */
    TextView rispostaSinonimia;
    /**
     * In the detail screen text1 shows the accumulated synonym list, text2 the section header with
     * the chosen index, and text3 the detail body that the copy button reads.
     */
    TextView text1;
    TextView text2;
    TextView text3;

    /**
     * Four panels switched by visibility: LinearLayout0 is the search form, linearLayoutDati the
     * detail view, linearLayoutSimilitudine the synonym list and linearLayoutNuovaRicerca the
     * new-search bar; each screen change sets all four together.
     */
    LinearLayout LinearLayout0;
    LinearLayout linearLayoutNuovaRicerca;
    LinearLayout linearLayoutSimilitudine;
    LinearLayout linearLayoutDati;
    /**
     * Comune names only, from the first two name lists, used as autocomplete suggestions; codes
     * and provinces live in bigComuniTotali.
     */
    String[] big;
    ListView listView;
    /**
     * Progress dialog created before every request and dismissed by AlertFeedback, which runs at
     * the end of every outcome of onPostExecute, success or error.
     */
    ProgressDialog pDialog1;
    /**
     * Only the most recent task is kept; each new search cancels the previous one before replacing
     * the reference, so at most one reply is expected at a time.
     */
    ResponseFetchTask taskCerca;
    /**
     * Gate for the sound and vibration in AlertFeedback; SearchLauncher.open sets it to false at
     * the start of every search.
     */
    Boolean Allarme;
    /**
     * Shown only when a comune's province entry holds more than two characters, listing every
     * province of that entry with the separators replaced by spaces.
     */
    TextView textUlterioriProvincie;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;
    Button buttonOK;
    Button buttonPdf;
    Button buttonCopia;
    /**
     * Stays false until the user edits any field or a search is launched from AppGlobals; while
     * false, Back closes the screen at once without the panel and keyboard checks.
     */
    Boolean Avvio;
    /**
     * Set true when a reply passes every error check, reset by the new-search button.
     */
    Boolean DatiTrovati;
    AppGlobals glo;
    final Context context;
    /**
     * True once a reply contained a synonym list; it switches the next request to the extended
     * form with codiceSinonimia and progressivoSinonimia, and makes Back and OK return to the list
     * instead of the form.
     */
    Boolean IndiceSinonimi;
    /**
     * Set when a synonym detail is requested from the list, or when the synonym list came from a
     * fiscal-code search; cleared by the new-search button.
     */
    Boolean IndiceSinonimiCodiceFiscale;
    /**
     * Flat table read in groups of three: index a holds a comune name, a+1 its province code or a
     * ';'-separated list of provinces, a+2 the four-character code compared with characters 11 to
     * 15 of a fiscal code.
     */
    String[] bigComuniTotali;

    /**
     * Data sources for the lookup tables; all five are created in the constructor and joined into
     * big and bigComuniTotali in onCreate.
     */
    MunicipalityNames Comuni1;
    MunicipalityList Comuni2;
    ComuniCfLookupOne Comuni_CF1;
    ComuniCfLookupTwo Comuni_CF2;
    MunicipalityRegistry Comuni_CF3;

    /**
     * Three custom keyboards for letters, the date digits and the fiscal code; every focus change
     * hides all three before one is shown, so only one is visible at a time.
     */
    CustomKeyboard NumCustomKeyboard;
    CustomKeyboard CFCustomKeyboard;
    CustomKeyboard mCustomKeyboard;


    /**
     * Firebase root reference obtained in onCreate; the listener field below is removed from it in
     * onDestroy.
     */
    private DatabaseReference mDatabase;

    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Adapter rebuilt from scratch each time a reply carries a synonym list, so the list shows
     * only the latest reply's entries.
     */
    ResultAdapter adapterListView;
    /**
     * Number of failed requests in the current search; SearchLauncher.open sets it to 0 and
     * onPostExecute retries while it stays below 5.
     */
    int TentativiVisura;
    Toast toast;
    /**
     * Cache of finished detail HTML indexed by synonym number, 40 slots; a non-null slot lets a
     * list tap show the detail again without a new request.
     */
    public static String[] TestoSinonimia;
    /**
     * Accumulates the HTML of every synonym entry parsed from the replies; when non-empty, the
     * detail screen shows it in text1 above the chosen entry.
     */
    static String TestoListaVeicoli = "";
    /**
     * HTML text of the current detail in the markup HTMLWorker reads; generatePDF writes it,
     * TestoSinonimia caches it and the AppGlobals result fields store it.
     */
    String testoEsportPDF;
    /**
     * True after a PDF for the current result has been written; the share button then reuses the
     * file instead of writing it again. Each new search or list tap clears it.
     */
    Boolean FlagFilePDFcreato = false;
    /**
     * Tells generatePDF whether to open the share chooser after writing, instead of showing the
     * saved-path toast.
     */
    Boolean flagCondividi;
    /**
     * Same synonym HTML as TestoListaVeicoli; it is prefixed to a mode's cached result the first
     * time that result is saved in AppGlobals.
     */
    static String Sinonimia = "";
    static String StatoEstero = "";
    /**
     * Foreign-state code sent as siglaStatoEsteroNascita; filled from CodiciStati by the form or
     * from ListaStatiEsteri_CF when a list tap follows a fiscal-code search.
     */
    static String codiceStatoEstero = "";
    static String ErroreMCTC1 = "";
    /**
     * Synonym index of the entry being shown, as text; "0" when no list is involved. It names the
     * PDF file, indexes TestoSinonimia and goes into the progressivoSinonimia element.
     */
    static String IndiceSinonimiValore = "0";
    /**
     * Either an empty string or a complete progressivoSinonimia element, appended after
     * codiceSinonimia in the extended request.
     */
    static String IndiceSinonimi1 = "";
    /**
     * Synonym code taken from the last entry of the latest list; sent back unchanged in the
     * extended request.
     */
    static String CodiceSinonimiaValore = "";
    /**
     * Request parameters read by the background task: cognome1 is plain text, nome1 is either
     * empty or a whole nome element, dataNascita1 is yyyy-MM-dd, and tipoRichiesta1 holds the
     * spinner text that picks the request body.
     */
    static String tipoRichiesta1 = "", cognome1 = "", nome1 = "", dataNascita1 = "", provinciaNascita1 = "", comuneNascita1 = "", codiceFiscale1 = "";


    /**
     * Assigning context to this lets the anonymous listeners and inner classes reach the activity
     * for dialogs; the lookup tables are built here, before onCreate joins them.
     */
    public Web_10() {
        this.Avvio = false;
        this.DatiTrovati = false;
        this.flagCondividi = false;
        this.glo = new AppGlobals();
        this.context = this;
        this.IndiceSinonimi = false;
        this.IndiceSinonimiCodiceFiscale = false;
        this.Comuni1 = new MunicipalityNames();
        this.Comuni2 = new MunicipalityList();
        this.Comuni_CF1 = new ComuniCfLookupOne();
        this.Comuni_CF2 = new ComuniCfLookupTwo();
        this.Comuni_CF3 = new MunicipalityRegistry();
    }

    // CREA IL DOCUMENTO .PDF
    private void generatePDF() {

        // Writes the logo, two fixed titles and testoEsportPDF into a new PDF in the app
        // directory, then either shares it or reports the path. The name follows the same rule as
        // CondividiPDF: with cognome1 "ABC" and index "0" the file is ABC_0_Fisica.pdf; in
        // fiscal-code mode it is the code followed by _Fisica.pdf. A file of the same name is
        // overwritten.
        Document document = new Document();
        AppDirectory a = new AppDirectory();
        File Directory = a.Directory(this);

        String filename = "";
        OutputStream file = null;

        try {

            // The file-name rule must stay identical to the one in CondividiPDF, which rebuilds
            // the path and checks that the file exists before sharing it.
            if(tipoRichiesta1.equals("CODICE FISCALE"))
            {
                filename = codiceFiscale1;

            }

            else
            {
                filename = cognome1 + "_" + IndiceSinonimiValore;

            }

            // FileOutputStream without the append flag truncates an existing file, so saving the
            // same result twice replaces the earlier PDF.
            file = new FileOutputStream(new File(Directory, filename + "_Fisica.pdf"));
            // The writer has to be attached before document.open(); without it the document has
            // nowhere to send its pages.
            PdfWriter.getInstance(document, file);
            document.open();
            // Each parse call turns one HTML fragment into PDF elements and appends them in call
            // order, so the logo, title, subtitle and detail text appear in that sequence.
            HTMLWorker htmlWorker = new HTMLWorker(document);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Logo

            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            // PNG is lossless, so the quality value 100 has no effect; the bitmap is only turned
            // into bytes that Image.getInstance can read.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);

            htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<body bgcolor=#0000FF>" +
                    "<font size=7 color=#808000>Targ@police" + "</font>" + "</DIV>"));

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER>" + "<b>" + "<font size=5 color=#559AD5>ANAGRAFICA PERSONA FISICA</font>" + "</DIV>"));

            htmlWorker.parse(new StringReader( testoEsportPDF ));

            // The document is closed before the stream so iText can finish writing the PDF
            // structure into it; closing the stream first would leave an incomplete file.
            document.close();
            file.close();

            // Recorded so that a later share can go straight to CondividiPDF without writing the
            // file again.
            FlagFilePDFcreato = true;

            // Sharing runs only after document.close, so the file CondividiPDF checks for already
            // exists on disk.
            if(flagCondividi)
            {
                CondividiPDF();
            }

            else {

                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + Directory, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

            }

        } catch (Exception e) {

            // Closes the stream on failure so the file handle is not left open; any error from
            // this close is dropped so the user message below still appears.
            try { if (file != null) file.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            // After a failed write the app asks for external-storage write permission with request
            // code 100, so a later attempt may succeed once it is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {


            }

        }

    }

    // CONDIVIDE IL DOCUMENTO .PDF
    private void CondividiPDF() {

        // Rebuilds the file name with the same rule as generatePDF; if the two rules differ, the
        // exists check below fails and the flag is cleared.
        String filename = "";

        if (tipoRichiesta1.equals("CODICE FISCALE"))
        {
            filename = codiceFiscale1;

        } else {
            filename = cognome1 + "_" + IndiceSinonimiValore;
        }

        AppDirectory a = new AppDirectory();
        File fileLocation = a.Directory(this);
        File attachFile = new File(fileLocation + "/" + filename + "_Fisica.pdf");

        // A file missing from disk ends with a toast and a cleared flag, so the next share press
        // writes the PDF again.
        if (attachFile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent intentshareFile = new Intent(Intent.ACTION_SEND);
                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(attachFile)));
                intentshareFile.setType("application/pdf");
                intentshareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                // The read grant lets the receiving app open the content Uri without holding
                // storage permission of its own.
                intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent openInChooser = Intent.createChooser(intentshareFile, "Condividi");
                // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openInChooser);

            } else {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/pdf");
                // Below API level 24 a plain file Uri is still accepted by other apps, so no
                // provider or grant is needed.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(attachFile))));
                startActivity(Intent.createChooser(share, "Condividi"));

            }


        } else {

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next share press go through generatePDF instead of this
            // method.
            FlagFilePDFcreato = false;

        }


    }

    // VERIFICA SE UN'APP E' INSTALLATA
    public static boolean isAppAvailable(Context context, String packageName){

        // Returns true when the package manager finds the package; NameNotFoundException, thrown
        // for a package that is not installed, gives false.
        final PackageManager pm = context.getPackageManager();

        try {

            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

    // UNISCE PIU' ARRAY IN UNO
    public static String[] join(String[]... arrays) {

        // First pass sums the lengths so the result array is sized once; the second pass copies
        // elements in argument order. Example: {"A","B"} and {"C"} give {"A","B","C"}. A null
        // array argument throws NullPointerException at array.length.
        int length = 0;

        for (String[] array : arrays) {

            length += array.length;

        }

        // The offset runs across all input arrays, so each array's elements follow directly after
        // the previous array's.
        String[] result = new String[length];
        int offset = 0;

        for (String[] array : arrays) {

            for (String s : array) {

                result[offset] = s;
                offset++;

            }

        }

        return result;

    }

    // CONTA LE OCCORRENZE DI daTrovare IN dove
    public int contaParole(String daTrovare, String dove) {

        // Compares the pattern at every start index and counts overlapping matches: "aa" in "aaa"
        // gives 2. A pattern longer than the text gives 0 because the loop bound is negative. It
        // counts all occurrences in the string passed, so callers hand in the section they mean to
        // count.
        int lungDaTrovare = daTrovare.length();
        int lungDove = dove.length();
        int result = 0;

        // Start indexes run from 0 to lungDove - lungDaTrovare inclusive, the last place a full
        // match can begin; for "ab" in "xxab" that is 0 to 2.
        for (int i = 0; i <= lungDove - lungDaTrovare; i++) {

            if (dove.subSequence(i, i + lungDaTrovare).equals(daTrovare)) {

                result++;

            }

        }

        return result;

    }

    // DISLOCAZIONE ALL'INDIETRO
    @Override
    public void onBackPressed() {

        // Untouched screens close at once. Otherwise, in this order: a hidden synonym list is
        // brought back, then any visible custom keyboard is hidden, and only when neither applies
        // does Back close the screen.
        if(!Avvio)
        {
            finish();
        }

        else
        {

                // Returning to the list takes priority, so Back from a synonym detail goes to the
                // list instead of closing.
                if(IndiceSinonimi && linearLayoutSimilitudine.getVisibility() != View.VISIBLE)
                {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.GONE);
                }

            else if(NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible() | CFCustomKeyboard.isCustomKeyboardVisible()) {

               // The non-short-circuit `|` evaluates all three visibility checks; all three
               // keyboards are then hidden, whichever one was showing.
               NumCustomKeyboard.hideCustomKeyboard();
               mCustomKeyboard.hideCustomKeyboard();
               CFCustomKeyboard.hideCustomKeyboard();

            }

            else
            {

            finish();
            }

        }

    }

	// ************************************************************************************
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		// Builds the form, fills adapters and lookup tables, and registers the keyboards; then,
		// depending on AppGlobals.indiceAnagrafica (1 to 4), either shows a cached result or
		// pre-fills and starts a search; finally it attaches every listener.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_10);

		// The screen is locked to portrait.
		setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);

		// Keeps the screen on only when the app setting AttivoDisplay is enabled.
		if (AppGlobals.AttivoDisplay == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Riferimento al database Firebase
		mDatabase = FirebaseDatabase.getInstance().getReference();
		// A fresh 40-slot synonym cache for each creation, so details cached by an earlier
		// instance are not reused.
		TestoSinonimia = new String[40];

		LinearLayout0 = findViewById(R.id.LinearLayout0);		
		linearLayoutDati = findViewById(R.id.linearLayoutDati);
		linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutNuovaRicerca =findViewById(R.id.linearLayoutNuovaRicerca);
		listView = findViewById(R.id.listView);
		nuovaRicerca =findViewById(R.id.nuovaRicerca);
		ricerca =findViewById(R.id.ricerca);
		cognome = findViewById(R.id.Cognome);
		nome= findViewById(R.id.Nome);
		dataNascita = findViewById(R.id.DataNascita);
		origineNascita= findViewById(R.id.origineNascita);
		provinciaNascita = findViewById(R.id.ProvinciaNascita);
		codiceFiscale = findViewById(R.id.codiceFiscale);
		StatoEsteroNascita =findViewById(R.id.StatoEsteroNascita);		
		comuneNascita = findViewById(R.id.ComuneNascita);
		textView1 = findViewById(R.id.textView1);
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		textView4 = findViewById(R.id.textView4);
		textView5 = findViewById(R.id.textView5);
		textView6 = findViewById(R.id.textView6);
		textView7 = findViewById(R.id.textView7);
		textView8 = findViewById(R.id.textView8);
		textUlterioriProvincie = findViewById(R.id.textUlterioriProvincie);
		// The province hint stays hidden until a comune with more than one province is chosen.
		textUlterioriProvincie.setVisibility(View.GONE);
		tipoRichiesta = findViewById(R.id.tipoRichiesta);
		Risposta = findViewById(R.id.risposta);

		//AGGIUNGI HINT AI CAMPI DI TESTO
		cognome.setHint("Cognome");
		nome.setHint("Nome");		
		dataNascita.setHint("Data di Nascita");		
		comuneNascita.setHint("Comune di Nascita");
		StatoEsteroNascita.setHint("Stato Estero di Nascita");
		codiceFiscale.setHint("Codice Fiscale");		
		provinciaNascita.setHint("Prov");
		//HINT COLOR
		cognome.setHintTextColor(Color.LTGRAY);
		nome.setHintTextColor(Color.LTGRAY);
		dataNascita.setHintTextColor(Color.LTGRAY);
		comuneNascita.setHintTextColor(Color.LTGRAY);
		StatoEsteroNascita.setHintTextColor(Color.LTGRAY);
		codiceFiscale.setHintTextColor(Color.LTGRAY);
		provinciaNascita.setHintTextColor(Color.LTGRAY);
		//RIDUCI DROPDOWN AUTOCOMPLETETEXTVIEW Comuni e Stati Esteri
		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts 172 dp to pixels with rounding: at density 2.0 it is 172 * 2.0 + 0.5 = 344.5,
		// cast to 344 px; at 1.5 it is 258.5, cast to 258.
		int pixels = (int) (172 * scale + 0.5f);
		comuneNascita.setDropDownHeight(pixels);
		StatoEsteroNascita.setDropDownHeight(pixels);

		// The form starts in personal-data mode with Italian origin, so the foreign-state and
		// fiscal-code rows are hidden until a spinner changes.
		textView7.setVisibility(View.GONE);
		StatoEsteroNascita.setVisibility(View.GONE);
		textView8.setVisibility(View.GONE);
		codiceFiscale.setVisibility(View.GONE);

		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		buttonOK = findViewById(R.id.buttonOK);		
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);
		rispostaSinonimia = findViewById(R.id.rispostaSinonimia);

		// Initial screen shows the form only; the result, list and new-search panels stay hidden
		// until a search answers.
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		// The error area starts transparent and hidden; AlertFeedback shows it only when an error
		// line has been appended.
		Risposta.setBackgroundColor(0x00000000);

		// ********** **********  **********  **********
		ArrayAdapter<String> adapterS = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, glo.ListaStati);
		StatoEsteroNascita.setAdapter(adapterS);
		//SUGGERIMENTI STATI ESTERI
		// will start working from second character
		StatoEsteroNascita.setThreshold(2);
		// ********** **********  **********  **********
		big = join(Comuni1.Lista1, Comuni2.Lista2);
		// Autocomplete suggestions come from big, which holds names only; bigComuniTotali, joined
		// just below from three other sources, holds the name, province and code triplets used for
		// lookups.
		ArrayAdapter<String> adapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, big);
		comuneNascita.setAdapter(adapter);
		//SUGGERIMENTI COMUNI		
		// will start working from fourth character
		comuneNascita.setThreshold(4);
		// ********** **********  **********  **********
		bigComuniTotali = join(Comuni_CF1.ListaComuni_CF1, Comuni_CF2.ListaComuni_CF2, Comuni_CF3.ListaComuni_CF3);
		// ********** **********  **********  **********
		//SPINNER ITALIANA ESTERA
		ArrayAdapter<String> adapterA = new ArrayAdapter<> (this, android.R.layout.simple_spinner_dropdown_item, new String[]{"ITALIANA","ESTERA"});		
		// Origin spinner, item 0 "ITALIANA" and item 1 "ESTERA"; the pre-fill code below selects
		// by position, so the order must not change.
		origineNascita.setAdapter(adapterA);
		origineNascita.setBackgroundResource(R.drawable.editlostfocus);

		origineNascita.setFocusableInTouchMode(true);		
		origineNascita.setFocusable(false);
		// Selecting item 0 with animation makes getSelectedView return the displayed row at once,
		// so its text can be turned white right after.
		origineNascita.setSelection(0, true);
		View vOg = origineNascita.getSelectedView();
		((TextView)vOg).setTextColor(Color.WHITE);
		//SPHINNER DATI COD FISCALE
		ArrayAdapter<String> adapterB = new ArrayAdapter<> (this, android.R.layout.simple_spinner_dropdown_item, new String[]{"DATI ANAGRAFICI","CODICE FISCALE"});
		// The pre-fill code below uses setSelection(0) for personal data and setSelection(1) for
		// fiscal code, matching this item order.
		tipoRichiesta.setAdapter(adapterB);
		tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);

		tipoRichiesta.setFocusableInTouchMode(true);		
		tipoRichiesta.setFocusable(false);		
		//#############################################################################################		
		//TASTIERA LETTERE
		mCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
		// Registriamo gli Edittext
		mCustomKeyboard.registerEditText(R.id.Cognome);
		// Each keyboard is bound to the fields it serves and is handed the search button; the
		// focus listeners below decide which keyboard appears.
		mCustomKeyboard.registerEditText(R.id.Nome);		
		mCustomKeyboard.registerAutocomplete(R.id.ComuneNascita);
		mCustomKeyboard.registerAutocomplete(R.id.StatoEsteroNascita);		
		mCustomKeyboard.registerEditText(R.id.ProvinciaNascita);		
		mCustomKeyboard.registerRiceraButton(ricerca);
		//TASTIERA NUMERI
		NumCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
		// Registriamo l'Edittext
		NumCustomKeyboard.registerEditText(R.id.DataNascita);
		NumCustomKeyboard.registerRiceraButton(ricerca);
		//TASTIERA NUMERO TARGA e COD FISCALE
		CFCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview2, R.xml.keytarga);
		// Registriamo l'Edittext
		CFCustomKeyboard.registerEditText(R.id.codiceFiscale);	
		CFCustomKeyboard.registerRiceraButton(ricerca);

		// ********** **********  **********  **********
		cognome.requestFocus();

		// Static results from an earlier instance are cleared so the new screen starts without an
		// old synonym list, fiscal code or foreign-state code.
		TestoListaVeicoli="";
		Sinonimia = "";
		codiceFiscale1 = "";
		codiceStatoEstero = "";


		//TASTI BUTTON2 AZIONE RICERCA DA SWITCH
		if(AppGlobals.indiceAnagrafica==1){
			// Mode 1 searches by AppGlobals.codiceFiscaleSwitch; a non-empty
			// datiMCTCSwitchAnagrafica holds a result saved earlier in this mode and is shown
			// without a request.
			if (!AppGlobals.datiMCTCSwitchAnagrafica.equals("")){
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch;
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				// The cached HTML is shown as it is and becomes the PDF text; no request and no
				// progress dialog are involved.
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica;
				text3.requestFocus();
			}else{
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch;
				// Avvio is set so Back goes through the panel checks; open() then validates the
				// pre-filled code like a manual search.
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}
		// Mode 2 pre-fills surname, name and birth date from AppGlobals and derives the birthplace
		// from characters 11 to 15 of codiceFiscaleSwitch; a non-empty datiMCTCSwitchAnagrafica2
		// is shown instead.
		if(AppGlobals.indiceAnagrafica==2){
			if (!AppGlobals.datiMCTCSwitchAnagrafica2.equals("")){
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag);
				nome.setText(AppGlobals.nomeAnag);
				dataNascita.setText(AppGlobals.dataNascitaAnag);

				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica2));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica2;
				text3.requestFocus();
			}else{
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag);
				nome.setText(AppGlobals.nomeAnag);
				dataNascita.setText(AppGlobals.dataNascitaAnag);
				// ********** **********  **********
				// ITALIANO
				if (!(AppGlobals.codiceFiscaleSwitch.substring(11,12)).equals("Z")){
					origineNascita.setSelection(0);
					// Scans only the code slots of bigComuniTotali (indexes 2, 5, 8, ...); a match
					// at a = 5 puts the comune name at 3 and its province at 4. A miss leaves n at
					// -1 and the fields empty.
					int n=2;
					for (int a=2; a< bigComuniTotali.length; a=a+3) {
						if((bigComuniTotali[a].equals(AppGlobals.codiceFiscaleSwitch.substring(11, 15))))
						{
							n=a;
							break;	}
						else{
							n=-1;
						}
					}
					//
					if(n>=2)
					{
						comuneNascita.setText(bigComuniTotali[n-2].trim());
						// A province entry longer than two characters holds several provinces: the
						// first two characters go into the field and the whole entry, ';' replaced
						// by spaces, is shown as a hint. Example: "AA;BB" fills "AA" and shows "AA
						// BB".
						if (bigComuniTotali[n-1].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[n-1].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n-1].replaceAll(";", " ")));
							provinciaNascita.requestFocus();
						} else{
							provinciaNascita.setText(bigComuniTotali[n-1].trim());
						}
					}
				}

				// ESTERO
				else {

					// For each of the special codes below, the state name is chosen between two
					// fixed strings by whether luogoNascitaAnag1 contains a marker text; an empty
					// luogoNascitaAnag1 leaves the foreign-state field empty.
					if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z312")){
						if(!(AppGlobals.luogoNascitaAnag1.equals("")))
						{
							if((AppGlobals.luogoNascitaAnag1.indexOf("ZAIRE")>-1)){
								StatoEsteroNascita.setText("ZAIRE");
							}else
							{
								StatoEsteroNascita.setText("REPUBBLICA DEM. CONGO");
							}
						}else {
							StatoEsteroNascita.setText("");}
					}else{

						if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z157")){
							if(!(AppGlobals.luogoNascitaAnag1.equals("")))
							{
								if((AppGlobals.luogoNascitaAnag1.indexOf("IA/MON")>-1)){
									StatoEsteroNascita.setText("SERBIA/MONTENEGRO");
								}
								else{
									StatoEsteroNascita.setText("SERBIA E MONTENEGRO");}

							}else {
								StatoEsteroNascita.setText("");}
						}else{

							// ********** STATI **********
							if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z300")){
								if(!(AppGlobals.luogoNascitaAnag1.equals("")))
								{
									if((AppGlobals.luogoNascitaAnag1.indexOf("NAMIBIA")>-1)){
										StatoEsteroNascita.setText("NAMIBIA");
									}
									else{
										StatoEsteroNascita.setText("AFRICA S-W");}

								}else {
									StatoEsteroNascita.setText("");}
							}
							else{
								// ********** STATI **********
								if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z314")){
									if(!(AppGlobals.luogoNascitaAnag1.equals("")))
									{
										if((AppGlobals.luogoNascitaAnag1.indexOf("DAHOMEY")>-1)){
											StatoEsteroNascita.setText("DAHOMEY");
										}
										else{
											StatoEsteroNascita.setText("BENIN");}
									}else {
										StatoEsteroNascita.setText("");}
								}
								else{
									// ********** STATI **********
									if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z321")){
										if(!(AppGlobals.luogoNascitaAnag1.equals("")))
										{
											if((AppGlobals.luogoNascitaAnag1.indexOf("EQUATORIALE")>-1)){
												StatoEsteroNascita.setText("GUINEA EQUATORIALE");
											}
											else{
												StatoEsteroNascita.setText("GUINEA SP.");}

										}else {
											StatoEsteroNascita.setText("");}
									}
									else{
										// ********** STATI **********
										if(!((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z606"))){
											// Every other code except Z606 is looked up in
											// ListaStatiEsteri_CF, scanned in the same groups of
											// three as bigComuniTotali; the name two slots before
											// the matching code fills the field, and no match
											// leaves it unchanged.
											int n=-1;
											for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
												if((glo.ListaStatiEsteri_CF[a].equals(AppGlobals.codiceFiscaleSwitch.substring(11, 15))))
												{
													n=a;
													break;	}
												else{
													n=-1;
												}
											}
											//
											if(n>=2)
											{
												StatoEsteroNascita.setText(glo.ListaStatiEsteri_CF[n-2].trim());
											}
										}else{
											if(!(AppGlobals.luogoNascitaAnag1.equals("")))
											{
												if((AppGlobals.luogoNascitaAnag1.indexOf("GUYANA FR")>-1)){
													StatoEsteroNascita.setText("GUYANA FR.");
												}
												else{
													StatoEsteroNascita.setText("GUYANA");}

											}else {
												StatoEsteroNascita.setText("");}
										}
									}
								}
							}
						}
					}

					// Foreign birth: the spinner moves to "ESTERA", the Italian place fields are
					// hidden and the foreign field shown, and the name field is cleared before the
					// search.
					origineNascita.setSelection(1);
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					nome.setText("");
				}

				// The search starts with the derived fields; open() still refuses it if the
				// derived state is not in ListaStati or the comune or province stayed empty.
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}


		// Mode 3 repeats mode 1 with codiceFiscaleSwitch2 and caches in datiMCTCSwitchAnagrafica3.
		if(AppGlobals.indiceAnagrafica==3){
			if (!AppGlobals.datiMCTCSwitchAnagrafica3.equals("")){
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch2);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch2;
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica3));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica3;
				text3.requestFocus();
			}else{
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch2);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch2;
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}

		// Mode 4 repeats mode 2 with the second set of AppGlobals fields (cognomeAnag2,
		// luogoNascitaAnag2, codiceFiscaleSwitch2) and caches in datiMCTCSwitchAnagrafica4.
		if(AppGlobals.indiceAnagrafica==4){
			if (!AppGlobals.datiMCTCSwitchAnagrafica4.equals("")){
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag2);
				nome.setText(AppGlobals.nomeAnag2);
				dataNascita.setText(AppGlobals.dataNascitaAnag2);

				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica4));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica4;
				text3.requestFocus();
			}else{
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag2);
				nome.setText(AppGlobals.nomeAnag2);
				dataNascita.setText(AppGlobals.dataNascitaAnag2);
				// ********** **********  **********
				// ITALIANO
				if (!(AppGlobals.codiceFiscaleSwitch2.substring(11,12)).equals("Z")){
					// Same triplet scan as in mode 2, keyed on characters 11 to 15 of
					// codiceFiscaleSwitch2.
					origineNascita.setSelection(0);
					int n=2;
					for (int a=2; a< bigComuniTotali.length; a=a+3) {
						if((bigComuniTotali[a].equals(AppGlobals.codiceFiscaleSwitch2.substring(11, 15))))
						{
							n=a;
							break;	}
						else{
							n=-1;
						}
					}
					//
					if(n>=2)
					{
						comuneNascita.setText(bigComuniTotali[n-2].trim());
						if (bigComuniTotali[n-1].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[n-1].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n-1].replaceAll(";", " ")));
							provinciaNascita.requestFocus();
						} else{
							provinciaNascita.setText(bigComuniTotali[n-1].trim());
						}
					}
				}

				// ESTERO
				else {

					// Same special-code choices as in mode 2, read from luogoNascitaAnag2.
					if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z312")){
						if(!(AppGlobals.luogoNascitaAnag2.equals("")))
						{
							if((AppGlobals.luogoNascitaAnag2.indexOf("ZAIRE")>-1)){
								StatoEsteroNascita.setText("ZAIRE");
							}else
							{
								StatoEsteroNascita.setText("REPUBBLICA DEM. CONGO");
							}
						}else {
							StatoEsteroNascita.setText("");}
					}else{

						if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z157")){
							if(!(AppGlobals.luogoNascitaAnag2.equals("")))
							{
								if((AppGlobals.luogoNascitaAnag2.indexOf("IA/MON")>-1)){
									StatoEsteroNascita.setText("SERBIA/MONTENEGRO");
								}
								else{
									StatoEsteroNascita.setText("SERBIA E MONTENEGRO");}

							}else {
								StatoEsteroNascita.setText("");}
						}else{

							// ********** STATI **********
							if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z300")){
								if(!(AppGlobals.luogoNascitaAnag2.equals("")))
								{
									if((AppGlobals.luogoNascitaAnag2.indexOf("NAMIBIA")>-1)){
										StatoEsteroNascita.setText("NAMIBIA");
									}
									else{
										StatoEsteroNascita.setText("AFRICA S-W");}

								}else {
									StatoEsteroNascita.setText("");}
							}
							else{
								// ********** STATI **********
								if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z314")){
									if(!(AppGlobals.luogoNascitaAnag2.equals("")))
									{
										if((AppGlobals.luogoNascitaAnag2.indexOf("DAHOMEY")>-1)){
											StatoEsteroNascita.setText("DAHOMEY");
										}
										else{
											StatoEsteroNascita.setText("BENIN");}
									}else {
										StatoEsteroNascita.setText("");}
								}
								else{
									// ********** STATI **********
									if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z321")){
										if(!(AppGlobals.luogoNascitaAnag2.equals("")))
										{
											if((AppGlobals.luogoNascitaAnag2.indexOf("EQUATORIALE")>-1)){
												StatoEsteroNascita.setText("GUINEA EQUATORIALE");
											}
											else{
												StatoEsteroNascita.setText("GUINEA SP.");}

										}else {
											StatoEsteroNascita.setText("");}
									}
									else{
										// ********** STATI **********
										if(!((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z606"))){
											int n=-1;
											for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
												if((glo.ListaStatiEsteri_CF[a].equals(AppGlobals.codiceFiscaleSwitch2.substring(11, 15))))
												{
													n=a;
													break;	}
												else{
													n=-1;
												}
											}
											//
											if(n>=2)
											{
												StatoEsteroNascita.setText(glo.ListaStatiEsteri_CF[n-2].trim());
											}
										}else{
											if(!(AppGlobals.luogoNascitaAnag2.equals("")))
											{
												if((AppGlobals.luogoNascitaAnag2.indexOf("GUYANA FR")>-1)){
													StatoEsteroNascita.setText("GUYANA FR.");
												}
												else{
													StatoEsteroNascita.setText("GUYANA");}

											}else {
												StatoEsteroNascita.setText("");}
										}
									}
								}
							}
						}
					}

					// Same switch to foreign-origin layout as mode 2, including clearing the name.
					origineNascita.setSelection(1);
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					nome.setText("");
				}
				// Starts the mode 4 search with the derived fields.
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}


		// ********** **********  **********  **********
		//LISTVIEW CLICK PER VISUALIZZARE INDICE E SINONIMIA
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView vt = view.findViewById(R.id.indiceIDsinonimia);
				// The synonym index comes from the hidden text view of the tapped row, filled by
				// ResultAdapter from progressivoSinonimia; parseInt needs it to be a number from 0
				// to 39, the cache size.
				IndiceSinonimiValore=vt.getText().toString();
				// A different entry means a different PDF, so the created flag is cleared and the
				// next share writes a new file named with this index.
				FlagFilePDFcreato=false;
				// ********** **********  **********  **********
				// dati già in memoria per questo indice
				if(TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)]!=null)
				{text2.setText(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: "+IndiceSinonimiValore+"</font></b>"));
				// A cached detail is shown directly, and the toast says no new lookup was made.
				text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] {Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));
				text3.setText(Html.fromHtml(TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)]));
				testoEsportPDF=TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)];
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);				
				//MESSAGGIO
				toast = Toast.makeText(getApplicationContext(),
						"Dati richiamati dalla memoria. Nessuna Visura effettuata.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return;
				}
				else{
					// An uncached entry is fetched with the extended personal-data request, the
					// only body that carries the synonym index, so the spinner and tipoRichiesta1
					// are forced to personal data.
					IndiceSinonimiCodiceFiscale=true;
					tipoRichiesta.setSelection(0);
					tipoRichiesta1="DATI ANAGRAFICI";
					//setta l'indice
					IndiceSinonimi1="<inf:progressivoSinonimia>"+IndiceSinonimiValore+"</inf:progressivoSinonimia>";
					Risposta.setText("");
					Risposta.setVisibility(View.GONE);
					// The dialog is cancelable by the user; AlertFeedback dismisses it when the
					// reply is handled.
					pDialog1 = new ProgressDialog(Web_10.this,R.style.CustomDialog);
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();
					// ********** **********  **********  **********
					if(!codiceFiscale1.equals(""))
					{
						// If the list came from a fiscal-code search, characters 11 to 15 of that
						// code are looked up in ListaStatiEsteri_CF and the middle slot of the
						// match (n-1) becomes codiceStatoEstero. A code not in that table leaves
						// the previous value.
						int n=-1;
						for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
							if((glo.ListaStatiEsteri_CF[a].equals(codiceFiscale1.substring(11, 15))))
							{
								n=a;
								break;	}
						}
						//
						if(n>=2)
						{
							codiceStatoEstero=glo.ListaStatiEsteri_CF[n-1].trim();
						}
					}

					// *****************************************************************************
					if (taskCerca != null) taskCerca.cancel(true);
					// The task reads the static fields as the list parse left them (name, date,
					// place, synonym code); executeOnExecutor with THREAD_POOL_EXECUTOR runs it on
					// the shared pool instead of the default serial executor.
					taskCerca = new ResponseFetchTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
			}
		});
		// ********** **********	**********

		// ********** **********  **********  **********
		// PULSANTE OK
		buttonOK.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With a synonym list, OK returns to the list; without one it shows the form and
				// runs the new-search handler, which either clears everything or closes the
				// screen.
				if(IndiceSinonimi)
				{
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);
					LinearLayout0.setVisibility(View.GONE);
					linearLayoutDati.setVisibility(View.GONE);					
				}
				else{
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.GONE);
					LinearLayout0.setVisibility(View.VISIBLE);
					linearLayoutDati.setVisibility(View.GONE);

					// performClick runs the new-search listener synchronously, so its reset or
					// finish happens before this handler returns.
					nuovaRicerca.performClick();
				}
			}
		});
		// ********** **********	**********

		// ********** **********  **********  **********
		//PULSANTE "COPIA" APPUNTI
		buttonCopia.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Creates a new text clip to put on the clipboard
				String s = text3.getText().toString();
				// Test
				if(!text3.getText().toString().equals("")){
					// The clipboard text is the shown detail framed by a fixed header and footer;
					// with no detail only the header and footer are copied.
					s= "VISURA ANAGRAFICA PERSONA FISICA by App Targ@police\n\n" + text3.getText().toString();
				} else
				{
					s= "VISURA ANAGRAFICA PERSONA FISICA by App Targ@police\n\n";
				}

				// The footer is added in both cases.
				s=s+ "\n\n by App Targ@police";

				ClipData clip = ClipData.newPlainText("Clip",s);
				//MESSAGGIO
				toast = Toast.makeText(getApplicationContext(),
						"Dati copiati negli appunti",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);
			}
		});
		// ********** **********	**********
		//
		// ********** **********  **********  **********
		//PULSANTE "PDF"
		buttonPdf.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog view is inflated without a parent because AlertDialog attaches it
				// itself through setView.
				LayoutInflater inflater = LayoutInflater.from(Web_10.this);
				final View dialogView = inflater.inflate(R.layout.condividi, null);	

				Button btnSalvapdf = dialogView.findViewById(R.id.salvapdf);
				Button btnCondividipdf = dialogView.findViewById(R.id.condividipdf);

				// Build an AlertDialog 
				AlertDialog.Builder builder =new AlertDialog.Builder(Web_10.this);
				builder.setTitle("Salva il File o Condividilo");	
				builder.setView(dialogView);	

				// Create the dialog 
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();	
				// Show the dialog 
				dialog.show();
				//bottone salvapdf 
				btnSalvapdf.setOnClickListener(new OnClickListener() 
				{ 
					@Override 
					public void onClick(View arg0) 
					{
						// Saving always writes the file again and, with flagCondividi false, ends
						// with the path toast.
						dialog.dismiss();
						//salva file PDF
						flagCondividi=false;
						generatePDF();
					}
				});
				//bottone condividipdf
				btnCondividipdf.setOnClickListener(new OnClickListener() 
				{ 
					@Override 
					public void onClick(View arg0) 
					{ 
						// Share writes the PDF first when none exists for the current result;
						// generatePDF then calls CondividiPDF itself because flagCondividi is
						// true.
						if(!FlagFilePDFcreato){
							//imposto condividi PDF con true
							flagCondividi=true;
							generatePDF();
						}else{
							//Condividi file PDF
							CondividiPDF();	
						}
						// The dialog closes after either share path has been started.
						dialog.dismiss();  
					}
				});
				//fine dialog condividi
			}
		});
		// ********** **********	**********
		//

		// ********** **********  **********  **********
		//
		tipoRichiesta.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{

				// Every field row is hidden first and then only the rows of the chosen request
				// type are shown, so switching back and forth never leaves stale rows visible.
				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				CFCustomKeyboard.hideCustomKeyboard();

				textView1.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				textView4.setVisibility(View.GONE);
				textView5.setVisibility(View.GONE);
				textView6.setVisibility(View.GONE);
				textView7.setVisibility(View.GONE);
				textView8.setVisibility(View.GONE);
				cognome.setVisibility(View.GONE);
				nome.setVisibility(View.GONE);
				dataNascita.setVisibility(View.GONE);
				origineNascita.setVisibility(View.GONE);
				comuneNascita.setVisibility(View.GONE);
				provinciaNascita.setVisibility(View.GONE);
				StatoEsteroNascita.setVisibility(View.GONE);
				codiceFiscale.setVisibility(View.GONE);
				textUlterioriProvincie.setVisibility(View.GONE);

				// Each item is identified by its text, so the labels here must match the spinner
				// entries exactly.
				String securitydescription = (String) parent.getItemAtPosition(position);
				//DATI ANAGRAFICI				
				if (securitydescription.equals("DATI ANAGRAFICI")) 
				{ 
					textView1.setVisibility(View.VISIBLE);
					textView2.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					textView4.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.VISIBLE);
					textView6.setVisibility(View.VISIBLE);
					cognome.setVisibility(View.VISIBLE);
					nome.setVisibility(View.VISIBLE);
					dataNascita.setVisibility(View.VISIBLE);
					origineNascita.setVisibility(View.VISIBLE);
					comuneNascita.setVisibility(View.VISIBLE);
					provinciaNascita.setVisibility(View.VISIBLE);
					cognome.requestFocus();
					//origine nascita set italiana
					if(glo.indiceAnagrafica==0){
						origineNascita.setSelection(0);
					}

				}
				//CODICE FISCALE
				if (securitydescription.equals("CODICE FISCALE")) { 

					textView8.setVisibility(View.VISIBLE);
					codiceFiscale.setVisibility(View.VISIBLE);
					codiceFiscale.requestFocus();
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}			
		});
		// ********** **********  **********  **********
		//
		tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				// Gaining focus opens the dropdown at once, so one tap both focuses and expands
				// the spinner.
				if(!hasFocus)
				{
					tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
				}
				else
				{
					tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
					tipoRichiesta.performClick();
				}
			}
		});  
		// ********** **********  **********  **********
		//COGNOME EDITTEXT TEXT CHANGED 
		cognome.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				// Each edit buzzes for 12 ms and marks the screen as started for the Back logic.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				// Replacing the text with its upper-case form calls this watcher again; on that
				// pass the text is already upper case, so setText is skipped and the recursion
				// stops. The cursor position read before setText is put back afterwards, because
				// setText moves it.
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = cognome.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					cognome.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				cognome.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		//COGNOME CLICK O FOCUS CHANGE MOSTRA TASTIERA ALFABETICA
		cognome.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				// Losing focus restyles the field and hides all three custom keyboards, so the
				// next focused field can show its own.
				if(!hasFocus)
				{	
					cognome.setBackgroundResource(R.drawable.editlostfocus);
					cognome.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					// Focus shows the letter keyboard in place of the system one: the system input
					// method is hidden with this field's window token, the custom keyboard is
					// shown for this field and the whole text is selected so typing replaces it.
					cognome.setBackgroundResource(R.drawable.editgotfocus);
					cognome.setTextColor(Color.BLACK);
					// The search button is made non-focusable whenever an input field gains focus.
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(cognome );
					// Seleziona tutto il testo
					cognome.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		// NOME
		nome.addTextChangedListener(new TextWatcher() {

			// Same upper-casing and cursor restore as the surname watcher, applied to the name
			// field.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = nome.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					nome.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				nome.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		nome.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					nome.setBackgroundResource(R.drawable.editlostfocus);
					nome.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					// Name focus shows the letter keyboard and selects all text, like the surname
					// field.
					nome.setBackgroundResource(R.drawable.editgotfocus);
					nome.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(nome );
					// Seleziona tutto il testo
					nome.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		//DATA NASCITA
		dataNascita.addTextChangedListener(new TextWatcher() {

			// Digits and slashes are unchanged by toUpperCase, so this watcher mostly just buzzes
			// and sets Avvio; the date format is checked only when the search starts.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = dataNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					dataNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				dataNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					dataNascita.setBackgroundResource(R.drawable.editlostfocus);
					dataNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					// The date field gets the numeric keyboard instead of the letter one.
					dataNascita.setBackgroundResource(R.drawable.editgotfocus);
					dataNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					NumCustomKeyboard.showCustomKeyboard(dataNascita );
					// Seleziona tutto il testo
					dataNascita.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		comuneNascita.addTextChangedListener(new TextWatcher() {

			// Upper-casing here keeps the text matching the upper-case entries compared against
			// bigComuniTotali when the province field gains focus.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = comuneNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					comuneNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				comuneNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					comuneNascita.setBackgroundResource(R.drawable.editlostfocus);
					comuneNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					comuneNascita.setBackgroundResource(R.drawable.editgotfocus);
					comuneNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(comuneNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(comuneNascita );
					// Seleziona tutto il testo
					comuneNascita.selectAll();
					// The multiple-province hint belongs to the previous comune, so it is hidden
					// when the comune is edited again.
					textUlterioriProvincie.setVisibility(View.GONE);

				}
			}
		});

		// ********** **********  **********  **********
		provinciaNascita.addTextChangedListener(new TextWatcher() {

			// Upper-casing keeps the province code in the same case the triplet table supplies.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = provinciaNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					provinciaNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				provinciaNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					provinciaNascita.setBackgroundResource(R.drawable.editlostfocus);
					provinciaNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					// Province focus shows the letter keyboard and then tries to fill the province
					// from the comune already typed.
					provinciaNascita.setBackgroundResource(R.drawable.editgotfocus);
					provinciaNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(provinciaNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(provinciaNascita );
					// Seleziona tutto il testo
					provinciaNascita.selectAll();
					//controlla se comuneNascita.getText().toString().trim() è un comune con + Provincie
					if (!comuneNascita.getText().toString().trim().equals(""))
					{
						// Scans only the name slots of bigComuniTotali (indexes 0, 3, 6, ...) for
						// an exact match with the trimmed comune; the province is one slot after
						// the match. A comune not in the table leaves the province as typed.
						int n=-1;
						for (int a=0; a< bigComuniTotali.length; a=a+3) {
							if((bigComuniTotali[a].equals(comuneNascita.getText().toString().trim())))
							{
								n=a;
								break;	}
							else{
								n=-1;
							}
						}
						//
						if(n>-1)
						{ 
							// Same multiple-province rule as the pre-fill: the first two
							// characters fill the field and the full entry is shown as a hint.
							if (bigComuniTotali[n+1].trim().length() > 2) {
								provinciaNascita.setText(bigComuniTotali[n+1].substring(0, 2).trim());
								textUlterioriProvincie.setVisibility(View.VISIBLE);
								textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n+1].replaceAll(";", " ")));
							}else{
								provinciaNascita.setText(bigComuniTotali[n+1].trim());
							}
						}
					}
				}
			}
		});
		// ********** **********  **********  **********

		//ORIGINE NASCITA
		origineNascita.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				// The hint is hidden on every origin change, then the field set for the chosen
				// origin is shown and focused.
				textUlterioriProvincie.setVisibility(View.GONE);

				if ((String) parent.getSelectedItem() == "ITALIANA")
				{
					comuneNascita.setVisibility(View.VISIBLE);
					provinciaNascita.setVisibility(View.VISIBLE);
					StatoEsteroNascita.setVisibility(View.GONE);
					textView5.setVisibility(View.VISIBLE);
					textView6.setVisibility(View.VISIBLE);
					textView7.setVisibility(View.GONE);
					comuneNascita.requestFocus();

				}else {
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					StatoEsteroNascita.requestFocus();

				}
			} 

			// Called when the selection is cleared; the row text turns black.
			public void onNothingSelected(AdapterView<?> parent)
			{
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

			}
		});

		// Like the request-type spinner, focus opens the dropdown immediately.
		origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					origineNascita.setBackgroundResource(R.drawable.editlostfocus);
				}
				else
				{
					origineNascita.setBackgroundResource(R.drawable.editgotfocus);
					origineNascita.performClick();
				}
			}
		});   
		// ********** **********  **********  **********
		// STATO ESTERO NASCITA
		StatoEsteroNascita.addTextChangedListener(new TextWatcher() {

			// Upper-casing keeps the typed state in the same form as the ListaStati entries it
			// must match when the search starts.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = StatoEsteroNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					StatoEsteroNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				StatoEsteroNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		//STATO NASCITA ESTERO	
		StatoEsteroNascita.setOnItemSelectedListener(new OnItemSelectedListener()
		{	
			// Only recolours the displayed row; the state itself is read from the field text when
			// the search starts.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);	
			}
			// ********** **********
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
			}
		});

		// ********** **********  **********  **********
		StatoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			// Foreign-state focus uses the letter keyboard and selects all text, like the other
			// text fields.
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					StatoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
					StatoEsteroNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{

					StatoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
					StatoEsteroNascita.setTextColor(Color.BLACK); 
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(StatoEsteroNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(StatoEsteroNascita );
					// Seleziona tutto il testo
					StatoEsteroNascita.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		// CODICE FISCALE
		codiceFiscale.addTextChangedListener(new TextWatcher() {

			// Upper-casing here means a fiscal code typed in lower case is sent in upper case.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = codiceFiscale.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					codiceFiscale.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				codiceFiscale.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		codiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			// The fiscal-code field gets the keyboard created for plate and code input.
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					codiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
					codiceFiscale.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}

				else
				{
					codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
					codiceFiscale.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					// The system input method is hidden with the surname field's window token; any
					// view of the same window identifies it.
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					// Show the custom keyboard 
					CFCustomKeyboard.showCustomKeyboard(codiceFiscale);
					// Seleziona tutto il testo
					codiceFiscale.selectAll();
				}
			}
		});
		// ********** **********  **********  **********

		//PULSANTE AVVIA NUOVA RICERCA
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//Controlla se basta un Back per tornare
				if (!AppGlobals.codiceFiscaleSwitch.equals("")|!AppGlobals.codiceFiscaleSwitch2.equals("")){
					// When the screen was opened with a fiscal code in AppGlobals, a new search
					// closes it and returns to the caller instead of clearing the form.
					finish();
				}else
				{

					// Clears every request parameter and synonym value, static ones included, so
					// the next search builds its body from the form alone.
					DatiTrovati=false;
					IndiceSinonimi=false;
					IndiceSinonimiCodiceFiscale=false;
					ErroreMCTC1="";
					cognome1="";
					nome1="";
					dataNascita1="";
					comuneNascita1="";
					provinciaNascita1="";
					codiceStatoEstero = "";
					codiceFiscale1="";
					tipoRichiesta1="";
					IndiceSinonimi1="";
					TestoListaVeicoli="";
					IndiceSinonimiValore="0";
					CodiceSinonimiaValore="";
					StatoEstero = "";
					Sinonimia = "";
					// A new empty cache replaces the old one, dropping every stored detail.
					TestoSinonimia =new String[40];					
					//svuota il testo
					Risposta.setText("");
					Risposta.setVisibility(View.GONE);
					textUlterioriProvincie.setVisibility(View.GONE);

					// Returns to the bare form: the origin goes back to Italian and every field is
					// emptied, and focus goes to the first field of the current request type.
					LinearLayout0.setVisibility(View.VISIBLE);
					linearLayoutNuovaRicerca.setVisibility(View.GONE);
					linearLayoutSimilitudine.setVisibility(View.GONE);
					linearLayoutDati.setVisibility(View.GONE);
					origineNascita.setSelection(0);
					cognome.setText("");
					nome.setText("");
					dataNascita.setText("");
					comuneNascita.setText("");
					provinciaNascita.setText("");
					StatoEsteroNascita.setText("");
					codiceFiscale.setText("");

					//azzera
					if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE"))
					{codiceFiscale.requestFocus();}else{ cognome.requestFocus();}
				}

			}
		});
		// ********** **********	**********


		// ********** **********  **********  **********
		//PULSANTE RICERCA
		ricerca.setOnClickListener(new View.OnClickListener() {
			// Every search, manual or pre-filled, goes through SearchLauncher.open.
			@Override
			public void onClick(View v) {
				//AVVIA RICERCA
				new Web_10.SearchLauncher().open();
			}
		});
		// ********** **********	**********


		//FINE onCreate
	}

    /**
     * The same menu resource supplies the settings and info entries handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    /**
     * MENU_1 opens the settings screen and MENU_2 the info dialog; the method returns false after
     * either.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new InfoDialog().open();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener is wrapped so any exception it throws is dropped and destruction
        // still completes.
        super.onDestroy();

        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {

        }
    }

    /**
     * Validates the form for the selected request type, copies it into the static request fields
     * and starts the background task; any failed check shows a toast, focuses the offending field
     * and returns before a request is made.
     */
    private class SearchLauncher {
        public void open() {

            // Per-search state is reset first, so an early return leaves an empty result area and
            // a cleared PDF state.
            FlagFilePDFcreato = false;
            TentativiVisura = 0;
            ErroreMCTC1 = "";
            testoEsportPDF = "";

            Risposta.setText("");
            Risposta.setVisibility(View.GONE);

            Allarme = false;

            text1.setText("");
            text2.setText("");
            text3.setText("");

            // With a synonym list active, the index element is rebuilt from IndiceSinonimiValore
            // so the next request asks for that entry.
            if (IndiceSinonimi == true) {
                linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
            } else {
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                IndiceSinonimi1 = "";
            }

            // Keyboards are hidden so the result and any toast are not covered.
            mCustomKeyboard.hideCustomKeyboard();
            NumCustomKeyboard.hideCustomKeyboard();
            CFCustomKeyboard.hideCustomKeyboard();

            // Both credential fields must be set; the `|` evaluates both checks, and either one
            // empty stops the search.
            if (glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }

            if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE")) {

                // A code shorter than 16 characters is refused; a longer one passes and is sent
                // trimmed.
                if (codiceFiscale.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Codice Fiscale non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    codiceFiscale.requestFocus();
                    return;
                }

                codiceFiscale1 = codiceFiscale.getText().toString().trim();
            }

            if (tipoRichiesta.getSelectedItem().toString().equals("DATI ANAGRAFICI")) {

                // Surname and birth date are required; the name is optional.
                if (cognome.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire il COGNOME", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    cognome.requestFocus();
                    return;
                }

                if (dataNascita.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire la DATA DI NASCITA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    dataNascita.requestFocus();
                    return;
                } else {
                    // The date must have at least 10 characters with '/' at indexes 2 and 5:
                    // "25/12/1980" passes, "25-12-1980" and "5/12/1980" do not.
                    if (dataNascita.getText().length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataNascita.requestFocus();
                        return;
                    } else {
                        if (!((dataNascita.getText().toString().substring(2, 3).equals("/")) & (dataNascita.getText().toString().substring(5, 6).equals("/")))) {
                            toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataNascita.requestFocus();
                            return;
                        }
                    }
                }

                // Foreign origin needs a state name that appears exactly in ListaStati; Italian
                // origin needs both a comune and a province.
                if (!origineNascita.getSelectedItem().toString().trim().equals("ITALIANA")) {
                    glo.origineNascita = "ESTERA";
                    if (StatoEsteroNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        StatoEsteroNascita.requestFocus();
                        return;
                    }

                    // ListaStati and CodiciStati are parallel arrays: the index of the exact name
                    // match picks the code. A name not in the list leaves codiceStatoEstero empty,
                    // which the check below refuses.
                    int iAT = -1;
                    for (int i = 0; i < glo.ListaStati.length; i++) {
                        if (glo.ListaStati[i].equals(StatoEsteroNascita.getText().toString().trim())) {
                            iAT = i;
                            break;
                        }
                    }

                    if (iAT == -1) {
                        codiceStatoEstero = "";
                    } else {
                        codiceStatoEstero = glo.CodiciStati[iAT];
                    }

                    if (codiceStatoEstero.equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita Corretto presente nella lista", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        StatoEsteroNascita.requestFocus();
                        return;
                    }

                } else {

                    // glo.origineNascita is what the task reads to choose between the Italian and
                    // foreign request bodies.
                    glo.origineNascita = "ITALIANA";

                    if (comuneNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire il COMUNE DI NASCITA", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        comuneNascita.requestFocus();
                        return;
                    }
                    if (provinciaNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la PROVINCIA DI NASCITA", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        provinciaNascita.requestFocus();
                        return;
                    }
                }

                // The form values are copied into the static fields here, after every check has
                // passed; the date is then reordered, so "25/12/1980" becomes "1980-12-25".
                cognome1 = cognome.getText().toString().trim();

                // An empty name gives an empty string, so the request has no nome element at all;
                // otherwise the whole element is stored and inserted after the surname.
                if (nome.getText().toString().trim().equals("")) {
                    nome1 = "";
                } else {
                    nome1 = "<inf:nome>" + nome.getText().toString().trim() + "</inf:nome>";
                }

                // dd/MM/yyyy -> yyyy-MM-dd
                dataNascita1 = dataNascita.getText().toString().substring(6, 10) + "-" + dataNascita.getText().toString().substring(3, 5) + "-" + dataNascita.getText().toString().substring(0, 2);

                comuneNascita1 = comuneNascita.getText().toString().trim();
                provinciaNascita1 = provinciaNascita.getText().toString().trim();
            }

            // The spinner text itself is stored; the task compares it with "DATI ANAGRAFICI" and
            // "CODICE FISCALE".
            tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();

            // Shown before the task starts; AlertFeedback dismisses it when onPostExecute
            // finishes.
            pDialog1 = new ProgressDialog(Web_10.this, R.style.CustomDialog);
            pDialog1.setMessage("Attendere...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(true);
            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pDialog1.show();

            if (taskCerca != null) taskCerca.cancel(true);
            // Any earlier task is cancelled before the new one starts, so this reference always
            // points to the latest request.
            taskCerca = new ResponseFetchTask();
            taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * One synonym row: test1 is the HTML summary and test2 the synonym index that the row's hidden
     * view carries back to the click handler.
     */
    public class ResultItem {
        private String test1;
        private String test2;

        public ResultItem(String test1, String test2) {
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
     * Binds ResultItem objects to rows of the given layout, writing the HTML summary to
     * listaTotale and the index to indiceIDsinonimia.
     */
    public class ResultAdapter extends ArrayAdapter<ResultItem> {

        private int layoutResource;

        public ResultAdapter(Context context, int layoutResource, List<ResultItem> objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused; a row is inflated only when the list has none to give.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            ResultItem p = getItem(position);

            if (p != null) {

                TextView tt1 = convertView.findViewById(R.id.listaTotale);
                TextView tt2 = convertView.findViewById(R.id.indiceIDsinonimia);

                if (tt1 != null) {
                    // Both values go through Html.fromHtml, so the index shown in the hidden view
                    // is the text the click handler later parses.
                    tt1.setText(Html.fromHtml(p.getTest1()));
                }
                if (tt2 != null) {
                    tt2.setText(Html.fromHtml(p.getTest2()));
                }

            }

            // A null item leaves the recycled row's previous text in place.
            return convertView;
        }
    }


        /**
         * Runs the request off the UI thread and hands the raw reply, or an error marker, to
         * onPostExecute; retries create fresh instances because an AsyncTask runs only once.
         */
        public class ResponseFetchTask extends AsyncTask<String, Void, String> {
            /**
             * Holds the HTTP status of the last response; the body is returned whatever its value.
             */
            int responseCode=-1;

            /**
             * Reads the static request fields filled on the UI thread; it builds the body,
             * encrypts it, posts it and returns the response body text.
             */
            @Override
            protected String doInBackground(String... params) {

                // The header carries the credentials as a WS-Security username token; htmlEncode
                // escapes characters such as '&' and '<' so a password containing them does not
                // break the XML.
                String InizioMessaggio = "<soapenv:Envelope "+
                            "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
                            "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> "+
                            "<soapenv:Header> "+
                                "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" "+
                                 "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> "+
                            "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" "+
                                "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
                            "<wsse:Username>" + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username> " +
                            "<wsse:Password>" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password> " +
                            "</wsse:UsernameToken> " +
                            "</wsse:Security> " +
                            "</soapenv:Header> " +
                            "<soapenv:Body>";

                    // Stays empty if tipoRichiesta1 matches neither request type; then only the
                    // header part is sent.
                    String Messaggio1 = "";

                    // After a synonym list the request uses anagraficaEstesa with codiceSinonimia
                    // and the progressivoSinonimia fragment; otherwise it uses anagraficaRicerca
                    // with the plain search data.
                    if (IndiceSinonimi) {
                        if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                            // Italian origin sends origin "I" with province and comune; any other
                            // value of glo.origineNascita sends "E" with the foreign-state code.
                            if (glo.origineNascita.equals("ITALIANA")) {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaEstesa> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>I</inf:origineNascita> " +
                                        "<inf:luogoNascitaItaliano> " +
                                        "<inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> " +
                                        "<inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune> " +
                                        "</inf:luogoNascitaItaliano> " +
                                        "<inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " " +
                                        "</inf:anagraficaEstesa> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            } else {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaEstesa> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>E</inf:origineNascita> " +
                                        "<inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita> " +
                                        "<inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " " +
                                        "</inf:anagraficaEstesa> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            }
                        }
                    } else {
                        // First search by personal data: the same fields without synonym elements.
                        if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                            if (glo.origineNascita.equals("ITALIANA")) {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaRicerca> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>I</inf:origineNascita> " +
                                        "<inf:luogoNascitaItaliano> " +
                                        "<inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> " +
                                        "<inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune> " +
                                        "</inf:luogoNascitaItaliano> " +
                                        "</inf:anagraficaRicerca> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            } else {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaRicerca> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>E</inf:origineNascita> " +
                                        "<inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita> " +
                                        "</inf:anagraficaRicerca> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            }
                        }
                    }

                    // The fiscal-code body is checked last, so it replaces any body built above
                    // whenever tipoRichiesta1 is "CODICE FISCALE".
                    if (tipoRichiesta1.equals("CODICE FISCALE")) {
                        Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                "<inf:login/> " +
                                "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                "<inf:codiceFiscale>" + codiceFiscale1 + "</inf:codiceFiscale> " +
                                "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                "<inf:pdf>false</inf:pdf> " +
                                "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                "</soapenv:Body> " +
                                "</soapenv:Envelope>";
                    }

                    // The target service address and the whole envelope are joined into one string
                    // and encrypted with the two keys from AppGlobals; the server receives only
                    // the encrypted form.
                    CredentialCipher dispatcher = new CredentialCipher();

                    String encrString = "";

                    try {
                        // If encryption throws, the exception is dropped and encrString stays
                        // empty, so the POST body is empty.
                        encrString = dispatcher.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita/dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita.wsdl&query=" + InizioMessaggio + Messaggio1);
                        // The encrypted text is sent as the value of a dati= field.
                        encrString = "dati=" + encrString;
                    } catch (Exception e) {
                    }


                    HttpPost post;
                    try {
                        // Definizione del Server e dello Scrip da usare ------------------------------------------------------------
                        String Indirizzo_Server = "http://" + AppGlobals.IP_Server;
                        // The request goes to a fixed script path on the host named by
                        // AppGlobals.IP_Server.
                        String Posizione_Scrip = "/TargaPolice/index0.py";

                        post = new HttpPost(Indirizzo_Server + Posizione_Scrip);
                        BasicHttpParams httpParams = new BasicHttpParams();
                        // Both the socket read timeout and the connect timeout are 30000 ms, so a
                        // stalled request ends in the catch below within about 30 s per phase.
                        HttpConnectionParams.setSoTimeout(httpParams, 30000);
                        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
                        DefaultHttpClient client = new DefaultHttpClient(httpParams);
                        // The body is sent as UTF-8 bytes.
                        byte[] msgBytes = encrString.getBytes(StandardCharsets.UTF_8);
                        post.setEntity(new ByteArrayEntity(msgBytes));
                        HttpResponse response = client.execute(post);
                        StatusLine statusLine = response.getStatusLine();
                        responseCode = statusLine.getStatusCode();
                        // The connection manager is shut down in finally, after the body has been
                        // read into a string.
                        try { return EntityUtils.toString(response.getEntity()); } finally { client.getConnectionManager().shutdown(); }
                    } catch (Exception e) {
                        // Any failure becomes a string starting with ">GROSSO ERRORE<", the marker
                        // onPostExecute checks to decide on a retry.
                        return ">GROSSO ERRORE< " + e.toString();
                    }
                }
        /**
         * Runs on the UI thread: tests the reply against the error patterns in order, then builds
         * either the synonym list or the detail view, and ends every path with AlertFeedback.
         */
        @Override
        protected void onPostExecute(String mctcResponse) {
            String decoded;
            String datiDaStampa2;
            try {
                String encoded = mctcResponse;
                // The reply is URL-decoded, so %xx sequences become characters and '+' becomes a
                // space; if UTF-8 were not supported the raw reply would be used.
                decoded = URLDecoder.decode(encoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decoded = mctcResponse;
            }
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            int positionError = 0;
            // A transport failure is retried with a new task. TentativiVisura starts at 0, so
            // failures 1 to 4 each start a retry and the fifth shows the error: at most five
            // requests per search.
            if ((positionError = decoded.indexOf(">GROSSO ERRORE<", 0)) > -1) {
                TentativiVisura = TentativiVisura+1;
                if (TentativiVisura < 5) {
                    taskCerca = new ResponseFetchTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b>" + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                    new AlertFeedback().open();
                    return;
                }
            }
            // This marker gets its own message with code 999 and no retry.
            if ((positionError = decoded.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0)) > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b>" + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // The start index is computed before the presence test; a missing tag gives -1 + 23 =
            // 22, which is never used because the test below fails.
            int start = decoded.indexOf("<inf:descrizioneErrore>", 0) + "<inf:descrizioneErrore>".length();
            int stop = decoded.indexOf("</inf:descrizioneErrore>", start);
            if (decoded.indexOf("<inf:descrizioneErrore>", 0) > -1 ) {
                // The service's error text is shown in upper case.
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + decoded.substring(start, stop).toUpperCase().trim() + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // A SOAP fault: the reply is upper-cased and the language attributes removed, so
            // "<faultstring xml:lang=\"en\">Text" becomes "<FAULTSTRING TEXT"; the part after
            // "<FAULTSTRING" is then cut and a leading '>' removed, giving "TEXT".
            if (decoded.indexOf("faultcode", 0) > -1) {
                decoded = decoded.toUpperCase();
                decoded = decoded.replaceAll("XML:LANG=\"EN\">", "");
                decoded = decoded.replaceAll("XML:LANG=\"IT\">", "");
                int start1 = decoded.indexOf("<FAULTSTRING", 0) + "<FAULTSTRING".length();
                int stop1 = decoded.indexOf("</FAULTSTRING", start1);
                // The fault text is used only when the FAULTSTRING tag is found past index 0 and a
                // closing tag follows; otherwise a generic server-error line is shown.
                if (start1 > "<FAULTSTRING".length() & stop1 > start1) {
                    // An authentication fault is turned into a message about expired or wrong
                    // credentials instead of the raw fault text.
                    if (decoded.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                        Risposta.append(Html.fromHtml("<small>" + "Credenziali INFOMOT: " + "<font color=" + "#FF0000>" + "errore autenticazione. " + "<b>" + "PASSWORD SCADUTA" + "</b>" + ", oppure Credenziali errate" + "<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + decoded.substring(start1, stop1).replaceFirst("^>", "").trim() + "<br>"));
                    }
                } else {
                    Risposta.append(Html.fromHtml("<small>" + "<font color=" + "#FF0000>" + "Errore Server Ced Motorizzazione" + "<br>"));
                }
                new AlertFeedback().open();
                return;
            }
            // A reply containing this unavailability sentence is reported as a temporary outage.
            if (decoded.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // The opening tag is 18 characters long, so +18 points just past its end. A missing tag
            // gives -1 + 18 = 17, which the > 17 test rejects. Only the presence of a non-empty
            // code matters here; its text is never displayed.
            int InterrotPosit1 = decoded.indexOf("<inf:codiceErrore>", 0) + 18;
            int InterrotPosit2 = decoded.indexOf("</inf:codiceErrore>", InterrotPosit1);
            if (InterrotPosit1 > 17 & InterrotPosit2 > InterrotPosit1) {
                Risposta.append(Html.fromHtml("<small>" + "<b>" + "<font color=" + "#FF0000>" + "Errore Interno Ced Motorizzazione" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // Tutto ok
            try {
                // Moves focus away from the form; any exception is dropped because focus is
                // cosmetic here.
                provinciaNascita.requestFocus();
            } catch (Exception e) {}
            // From here the reply has passed every error check; the error area is hidden and the
            // data is parsed.
            DatiTrovati = true;
            Risposta.setVisibility(View.GONE);
            String datiDaStampa = "";
            String test = "";
            String test2 = "";
            String Nome = "";
            String Cognome = "";
            String CodFiscale = "";
            String DataNascita = "";
            String ComuneNascita = "";
            String ProvinciaNascita = "";
            String ComuneEsteroNascita = "";
            String StatoEsteroNascita = "";
            String ProvinciaResidenza = "";
            String ComuneResidenza = "";
            String IndirizzoResidenza = "";
            String condizioneResidenza = "";
            String PatenteNum = "";
            String DataPrimaAbilitazione = "";
            String TrasferimentoResidenza = "";
            String PunteggioPatente = "";
            String NumeroCQC = "";
            String NumeroCFP = "";
            String NumeroCAP = "";
            String PunteggioCQCCAP = "";
            String NumeroCIG = "";
            String PunteggioCIG = "";
            String NumeroVeicoli = "";
            // DateConverter.SistemaData reformats each date taken from the reply before it is
            // shown or reordered.
            DateConverter urgg = new DateConverter();
            // The synonym branch runs only when the list tag appears past index 0 and at least one
            // entry tag is counted; otherwise the reply is parsed as a single detail.
            if (decoded.indexOf("<inf:listaSinonimiAnagrafica>") > 0) {
                // Lista Sinonimi
                datiDaStampa2 = "";
                // Entry count; adding 1 gives a loop bound so i3 runs from 1 to the count
                // inclusive, which is also the number shown per entry.
                int conta1 = contaParole("<inf:sinonimoAnagrafica>", decoded);
                if (conta1 > 0) {
                    conta1 = conta1 + 1;
                    List<ResultItem> resultList = new ArrayList<ResultItem>();
                    rispostaSinonimia.setText(Html.fromHtml("<b>" + "<big>" + "<font color=" + "#000000>" + "LISTA SINONIMIA" + "</font>"));
                    rispostaSinonimia.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    int i5 = 0;
                    for (int i3 = 1; i3 < conta1; i3++) {
                        // Adding 20 to the found index lands inside the 24-character opening tag,
                        // past its '<', so the next iteration's search finds the following entry.
                        // A missing tag gives -1 + 20 = 19, which the i5 >= 20 test rejects.
                        i5 = decoded.indexOf("<inf:sinonimoAnagrafica>", i5) + 20;
                        int i6 = decoded.indexOf("</inf:sinonimoAnagrafica>", i5);
                        String stringaTotale = "";
                        if (i5 >= 20 & i6 > i5) {
                            stringaTotale = decoded.substring(i5, i6).trim();
                        }
                        String stringaInteraDaUsare = stringaTotale;
                        String cognomeLista = "";
                        // Each field is read the same way: start = index of opening tag + tag
                        // length, end = next closing tag. The start > length test rejects both a
                        // missing tag (-1 + 13 = 12 for cognome) and a tag at index 0 (13), and
                        // end > start rejects an empty or unclosed element.
                        int positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:cognome>", 0) + "<inf:cognome>".length();
                        int positionFineTesto = stringaInteraDaUsare.indexOf("</inf:cognome>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:cognome>".length() & positionFineTesto > positionInizioTesto) {
                            cognomeLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            // Stripping "amp;" turns "&amp;" into "&". Doing it before the
                            // "&nbsp;" replacement also turns a doubly escaped "&amp;nbsp;" into a
                            // space. It removes "amp;" anywhere in the text, not only after '&'.
                            cognomeLista = cognomeLista.replaceAll("amp;", "");
                            cognomeLista = cognomeLista.replaceAll("&nbsp;", " ");
                            cognome1 = cognomeLista; // salvo il cognome
                        }
                        String nomeLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:nome>", 0) + "<inf:nome>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:nome>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:nome>".length() & positionFineTesto > positionInizioTesto) {
                            nomeLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            nomeLista = nomeLista.replaceAll("amp;", "");
                            nomeLista = nomeLista.replaceAll("&nbsp;", " ");
                            // Stored as a whole nome element, as SearchLauncher.open does, so the
                            // request body can insert it as is.
                            nome1 = ("<inf:nome>" + nomeLista + "</inf:nome>" + "\n"); // salvo il nome
                        }
                        String dataNascitaLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:dataNascita>", 0) + "<inf:dataNascita>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:dataNascita>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:dataNascita>".length() & positionFineTesto > positionInizioTesto) {
                            dataNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            dataNascitaLista = urgg.SistemaData(dataNascitaLista);
                            // substring(6,10), (3,5) and (0,2) reorder a dd/MM/yyyy string into
                            // the yyyy-MM-dd form the request uses, so "25/12/1980" becomes
                            // "1980-12-25"; the string must be at least 10 characters.
                            dataNascita1 = (dataNascitaLista.substring(6,10)+"-"+dataNascitaLista.substring(3,5)+"-"+dataNascitaLista.substring(0,2)); // salvo la data di nascita
                        }
                        String codFiscaleLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:codiceFiscale>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                            codFiscaleLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                        }
                        String origineNascitaLista = "";
                        // Any origin value other than "I" is stored as "ESTERA".
                        int positionInizioTesto1 = stringaInteraDaUsare.indexOf("<inf:origineNascita>", 0) + "<inf:origineNascita>".length();
                        int positionFineTesto1 = stringaInteraDaUsare.indexOf("</inf:origineNascita>", positionInizioTesto1);
                        if (positionInizioTesto1 > "<inf:origineNascita>".length() & positionFineTesto1 > positionInizioTesto1) {
                            if (stringaInteraDaUsare.substring(positionInizioTesto1, positionFineTesto1).trim().equals("I")) {
                                origineNascitaLista = "ITALIANA";
                            } else {
                                origineNascitaLista = "ESTERA";
                            }
                            // glo.origineNascita is overwritten so the follow-up request picks the
                            // Italian or foreign body to match this entry.
                            glo.origineNascita = origineNascitaLista;
                        }
                        String provinciaNascitaLista = "";
                        // The place fields are searched in sequence, each from the start of the
                        // previous one (province after origin, comune after province, locality
                        // after comune, state after locality), so a field that comes before its
                        // predecessor inside the entry is not found.
                        int positionInizioTesto2 = stringaInteraDaUsare.indexOf("<inf:siglaProvincia>", positionInizioTesto1)
                                + "<inf:siglaProvincia>".length();
                        int positionFineTesto2 = stringaInteraDaUsare.indexOf("</inf:siglaProvincia>", positionInizioTesto2);
                        if (positionInizioTesto2 > "<inf:siglaProvincia>".length() & positionFineTesto2 > positionInizioTesto2) {
                            provinciaNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto2, positionFineTesto2).trim();
                            provinciaNascita1 = provinciaNascitaLista; // salvo la provincia
                        }
                        String comuneNascitaLista = "";
                        int positionInizioTesto3 = stringaInteraDaUsare.indexOf("<inf:descrizioneComune>", positionInizioTesto2)
                                + "<inf:descrizioneComune>".length();
                        int positionFineTesto3 = stringaInteraDaUsare.indexOf("</inf:descrizioneComune>", positionInizioTesto3);
                        if (positionInizioTesto3 > "<inf:descrizioneComune>".length() & positionFineTesto3 > positionInizioTesto3) {
                            comuneNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto3, positionFineTesto3).trim();
                            comuneNascita1 = comuneNascitaLista; // salvo il comune
                        }
                        String localitaEsteraLista = "";
                        int positionInizioTesto4 = stringaInteraDaUsare.indexOf("<inf:localitaEstera>", positionInizioTesto3) + "<inf:localitaEstera>".length();
                        int positionFineTesto4 = stringaInteraDaUsare.indexOf("</inf:localitaEstera>", positionInizioTesto4);
                        if (positionInizioTesto4 > "<inf:localitaEstera>".length() & positionFineTesto4 > positionInizioTesto4) {
                            localitaEsteraLista = stringaInteraDaUsare.substring(positionInizioTesto4, positionFineTesto4).trim();
                        }
                        String statoEsteroLista = "";
                        int positionInizioTesto5 = stringaInteraDaUsare.indexOf("<inf:codiceInternazionaleEstero>", positionInizioTesto4)
                                + "<inf:codiceInternazionaleEstero>".length();
                        int positionFineTesto5 = stringaInteraDaUsare.indexOf("</inf:codiceInternazionaleEstero>", positionInizioTesto5);
                        if (positionInizioTesto5 > "<inf:codiceInternazionaleEstero>".length() & positionFineTesto5 > positionInizioTesto5) {
                            statoEsteroLista = stringaInteraDaUsare.substring(positionInizioTesto5, positionFineTesto5).trim();
                            // The last entry's state code is kept in StatoEstero.
                            StatoEstero = statoEsteroLista;
                        }
                        String codiceSinonimiaLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:codiceSinonimia>", 0) + "<inf:codiceSinonimia>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:codiceSinonimia>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:codiceSinonimia>".length() & positionFineTesto > positionInizioTesto) {
                            codiceSinonimiaLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                        }
                        String progressivoSinonimia = "";
                        // The index is searched from the synonym-code position, so it must come
                        // after codiceSinonimia in the entry.
                        positionInizioTesto1 = stringaInteraDaUsare.indexOf("<inf:progressivoSinonimia>", positionInizioTesto) + "<inf:progressivoSinonimia>".length();
                        positionFineTesto1 = stringaInteraDaUsare.indexOf("</inf:progressivoSinonimia>", positionInizioTesto1);
                        if (positionInizioTesto1 > "<inf:progressivoSinonimia>".length() & positionFineTesto1 > positionInizioTesto1) {
                            progressivoSinonimia = stringaInteraDaUsare.substring(positionInizioTesto1, positionFineTesto1).trim();
                        }
                        // Overwritten on each iteration, so the value sent later is the last
                        // entry's code.
                        CodiceSinonimiaValore = codiceSinonimiaLista;
                        // printare la stringa
                        datiDaStampa2 = "<br>" + "<font color=" + "#32AFF8>" + "Anagrafica n°" + "<b>" + i3 + "</b>" + "</font>";
                        // Each summary line is added only for a field that was found, after the
                        // numbered entry heading.
                        if (cognomeLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Cognome: " + "<b>" + cognomeLista;
                        }
                        if (nomeLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Nome: " + "<b>" + nomeLista;
                        }
                        if (dataNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Data Nascita: " + "<b>" + dataNascitaLista;
                        }
                        if (codFiscaleLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Codice Fiscale: " + "<b>" + codFiscaleLista;
                        }
                        if (origineNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Origine Nascita: " + "<b>" + origineNascitaLista;
                        }
                        if (comuneNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Comune Nascita: " + "<b>" + comuneNascitaLista;
                        }
                        if (provinciaNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Provincia Nascita: " + "<b>" + provinciaNascitaLista;
                        }
                        if (localitaEsteraLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Località Estera Nascita: " + "<b>" + localitaEsteraLista;
                        }
                        if (statoEsteroLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Stato Estero Nascita: " + "<b>" + statoEsteroLista;
                        }
                        if (progressivoSinonimia != "") {
                            // The synonym index is highlighted in orange; it is the number the
                            // user taps to request that entry.
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "<font color=" + "#FFA500>" + "Indice Sinonimia: " + "<b>" + progressivoSinonimia + "</b>" + "</b>" + "</font>";
                        }
                        datiDaStampa2 = datiDaStampa2 + "<br>";
                        // Stores the summary and the index the click handler reads back from the
                        // row.
                        ResultItem rl = new ResultItem(datiDaStampa2, progressivoSinonimia);
                        resultList.add(rl);
                        // Both statics grow with each entry; they are cleared only in onCreate and
                        // by the new-search button.
                        TestoListaVeicoli = TestoListaVeicoli + datiDaStampa2;
                        Sinonimia = Sinonimia + datiDaStampa2;
                    }
                    // The adapter is replaced, so the list shows only this reply's entries.
                    adapterListView = new ResultAdapter(Web_10.this, R.layout.custom_listview_eucaris, resultList);
                    listView.setAdapter(adapterListView);
                    // IndiceSinonimi switches Back, OK and the next request to synonym behaviour.
                    IndiceSinonimi = true;
                    if (tipoRichiesta1.equals("CODICE FISCALE")) {
                        IndiceSinonimiCodiceFiscale = true;
                    }
                    // Shows the list screen with the new-search bar and hides the form and detail
                    // panels.
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE); // riaccendo la lista
                    linearLayoutDati.setVisibility(View.GONE);
                    // Dismisses the progress dialog and returns before any detail parsing.
                    new AlertFeedback().open();
                    return;
                }
            }
            // Detail screen: only the result panel stays visible.
            linearLayoutNuovaRicerca.setVisibility(View.GONE);
            linearLayoutSimilitudine.setVisibility(View.GONE); // spengo la lista
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutDati.setVisibility(View.VISIBLE);

            // ========== PER TUTTE LE RISPOSTE CHE contengono gia i dati dell'anagrafica ===========
            if (!TestoListaVeicoli.equals("")) {
                // With a synonym list in memory, text1 shows the whole list above the detail, and
                // the header carries the index being shown.
                text1.setText(Html.fromHtml(TestoListaVeicoli + "<br>" + "<br>"));
                testoEsportPDF = TestoListaVeicoli + "<br>" + "<br>";
                text2.setText(Html.fromHtml("<big>" + "<b>" + "<font color=" + "#000000>" + "DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>" + "</b>"));
                testoEsportPDF = "<br>"+ "<font size 4 color=" + "#FFA500>" + "DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>" + "<br>" + "<br>";
                text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
            } else {
                // Without a list the header has no index.
                text2.setText(Html.fromHtml("<big>" + "<b>" + "<font color=" + "#000000>" + "DETTAGLI ANAGRAFICA</font>"));
                text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
            }
            // 1 - Nome <inf:nome>
            test = "";
            // Detail fields are read from the first occurrence of each tag anywhere in the reply,
            // with the same start and end checks as the synonym fields.
            int positionInizioTesto = decoded.indexOf("<inf:nome>", 0) + "<inf:nome>".length();
            int positionFineTesto = decoded.indexOf("</inf:nome>", positionInizioTesto);
            if (positionInizioTesto > "<inf:nome>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                // Removing "amp;" turns "&amp;" into "&", and the following replacement turns
                // "&nbsp;" into a space.
                test = test.replaceAll("amp;", "");
                test = test.replaceAll("&nbsp;", " ");
                Nome = test;
            }
            // 1.2 - Cognome <inf:cognome>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:cognome>", 0) + "<inf:cognome>".length();
            positionFineTesto = decoded.indexOf("</inf:cognome>", positionInizioTesto);
            if (positionInizioTesto > "<inf:cognome>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                test = test.replaceAll("amp;", "");
                test = test.replaceAll("&nbsp;", " ");
                Cognome = test;
            }
            // 1.3 - Data di Nascita <inf:dataNascita>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:dataNascita>", 0) + "<inf:dataNascita>".length();
            positionFineTesto = decoded.indexOf("</inf:dataNascita>", positionInizioTesto);
            if (positionInizioTesto > "<inf:dataNascita>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                // Dates are reformatted by SistemaData before display, as in the synonym list.
                test = urgg.SistemaData(test);
                DataNascita = test;
            }
            // 1.4 - Codice Fiscale <inf:codiceFiscale>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceFiscale>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                CodFiscale = test;
            }
            positionInizioTesto = decoded.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceFiscale>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                CodFiscale = test;
            }
            // 1.5 - Provincia Nascita <inf:siglaProvincia>
            test = "";
            // Birth province, comune, foreign locality and state code are each read independently
            // from the whole reply; only the ones present are printed below.
            positionInizioTesto = decoded.indexOf("<inf:siglaProvincia>", 0) + "<inf:siglaProvincia>".length();
            positionFineTesto = decoded.indexOf("</inf:siglaProvincia>", positionInizioTesto);
            if (positionInizioTesto > "<inf:siglaProvincia>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ProvinciaNascita = test;
            }
            // 1.6 - Comune Nascita <inf:descrizioneComune>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:descrizioneComune>", 0) + "<inf:descrizioneComune>".length();
            positionFineTesto = decoded.indexOf("</inf:descrizioneComune>", positionInizioTesto);
            if (positionInizioTesto > "<inf:descrizioneComune>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneNascita = test;
            }
            // 5.1.1 - Localita Estera Nascita <inf:localitaEstera>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:localitaEstera>", 0) + "<inf:localitaEstera>".length();
            positionFineTesto = decoded.indexOf("</inf:localitaEstera>", positionInizioTesto);
            if (positionInizioTesto > "<inf:localitaEstera>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneEsteroNascita = test;
            }
            // 5.1.2 - Stato Estero Nascita <inf:codiceInternazionaleEstero>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:codiceInternazionaleEstero>", 0) + "<inf:codiceInternazionaleEstero>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceInternazionaleEstero>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceInternazionaleEstero>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                StatoEsteroNascita = test;
            }
            // 1.7- Residenza : Provincia <inf:provinciaResidenza>
            test = "";
            // Residence province, comune and address are read the same way and printed only when
            // found.
            positionInizioTesto = decoded.indexOf("<inf:provinciaResidenza>", 0) + "<inf:provinciaResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:provinciaResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:provinciaResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ProvinciaResidenza = test; // salvo la provincia residenza
            }
            // 1.8 - Residenza : COMUNE <inf:comuneResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:comuneResidenza>", 0) + "<inf:comuneResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:comuneResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:comuneResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneResidenza = test; // salvo il comune residenza
            }
            // 1.9 - Residenza : INDIRIZZO <inf:indirizzoResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:indirizzoResidenza>", 0) + "<inf:indirizzoResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:indirizzoResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:indirizzoResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                IndirizzoResidenza = test; // salvo l'indirizzo residenza
            }
            // 1.10 - Residenza : CONDIZIONE DI RESIDENZA <inf:condizioneResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:condizioneResidenza>", 0) + "<inf:condizioneResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:condizioneResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:condizioneResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                // An unreachable-subject status is wrapped in red font so it stands out in the
                // detail text.
                if (test.equals("SOGGETTO IRREPERIBILE")) {
                    test = "<font color=" + "#FF0000>" + "SOGGETTO IRREPERIBILE" + "</font>";
                }
                condizioneResidenza = test;
            }
            // Three outputs grow in parallel from here: text3 through append, datiDaStampa as HTML
            // for the final view, and testoEsportPDF in the font markup used by the PDF. After all
            // sections, text3 is replaced by datiDaStampa.
            text3.setText(Html.fromHtml("<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>"));
            datiDaStampa = "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "<small>" + "</b>";
            // Appends to testoEsportPDF, which at this point holds either empty text or the index
            // header set above.
            testoEsportPDF = testoEsportPDF + "<font size 4 color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "</b>";
            if (Cognome != "") {
                // The surname line rebuilds datiDaStampa from the header, so it starts the
                // personal-data block.
                datiDaStampa = "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "<small>" + "</b>" + "<br>" + "Cognome: " + "<b>" + Cognome + "</b>";
                text3.append(Html.fromHtml("<br>" + "Cognome: " + "<b>" + Cognome));
                testoEsportPDF = testoEsportPDF + "<br>" + "Cognome: " + Cognome;
            }
            if (Nome != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Nome: " + "<b>" + Nome + "</b>";
                text3.append(Html.fromHtml("<br>" + "Nome: " + "<b>" + Nome));
                testoEsportPDF = testoEsportPDF + "<br>" + "Nome: " + Nome;
            }
            if (DataNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Data Nascita: " + "<b>" + DataNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Data Nascita: " + "<b>" + DataNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Data Nascita: " + DataNascita;
            }
            if (CodFiscale != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Codice Fiscale: " + "<b>" + CodFiscale + "</b>";
                text3.append(Html.fromHtml("<br>" + "Codice Fiscale: " + "<b>" + CodFiscale));
                testoEsportPDF = testoEsportPDF + "<br>" + "Codice Fiscale: " + CodFiscale;
            }

            if (ProvinciaNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Provincia Nascita: " + "<b>" + ProvinciaNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Provincia Nascita: " + "<b>" + ProvinciaNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Provincia Nascita: " + ProvinciaNascita;
            }
            if (ComuneNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Nascita: " + "<b>" + ComuneNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Nascita: " + "<b>" + ComuneNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Nascita: " + ComuneNascita;
            }
            if (ComuneEsteroNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Estero Nascita: " + "<b>" + ComuneEsteroNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Estero Nascita: " + "<b>" + ComuneEsteroNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Estero Nascita: " + ComuneEsteroNascita;
            }
            if (StatoEsteroNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Stato Estero Nascita: " + "<b>" + StatoEsteroNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Stato Estero Nascita: " + "<b>" + StatoEsteroNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Stato Estero Nascita: " + StatoEsteroNascita;
            }
            if (ProvinciaResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Provincia Residenza: " + "<b>" + ProvinciaResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Provincia Residenza: " + "<b>" + ProvinciaResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Provincia Residenza: " + ProvinciaResidenza;
            }
            if (ComuneResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Residenza: " + "<b>" + ComuneResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Residenza: " + "<b>" + ComuneResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Residenza: " + ComuneResidenza;
            }
            if (IndirizzoResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Indirizzo: " + "<b>" + IndirizzoResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Indirizzo: " + "<b>" + IndirizzoResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Indirizzo: " + IndirizzoResidenza;
            }
            if (condizioneResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Condizione di Residenza: " + "<b>" + condizioneResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Condizione di Residenza: " + "<b>" + condizioneResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Condizione di Residenza: " + condizioneResidenza;
            }
            // Every section ends with a line break in all three outputs, keeping them aligned.
            text3.append(Html.fromHtml("<br>"));
            datiDaStampa = datiDaStampa + "<br>";
            testoEsportPDF = testoEsportPDF + "<br>";
            test = "";
            // 6 - Recupero della lista dei messaggi
            test2 = "";
            // The section start is not advanced past the opening tag, so test2 includes it; the >=
            // 19 test, the tag's length, refuses a missing tag (-1) and a tag near the start of
            // the reply.
            positionInizioTesto = decoded.indexOf("<inf:listaMessaggi>");
            positionFineTesto = decoded.indexOf("</inf:listaMessaggi>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:listaMessaggi>".length() & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            int i3 = 0;
            // Messages are counted only inside the listaMessaggi section; zero leaves the MESSAGGI
            // block out.
            int conta1 = contaParole("<inf:testoMessaggio>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "MESSAGGI" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "MESSAGGI" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "MESSAGGI" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    test = "";
                    // Each search starts where the previous message text started, so the loop
                    // walks the messages in order; a missing tag gives -1 + 20 = 19, which the >
                    // 20 test rejects.
                    i5 = test2.indexOf("<inf:testoMessaggio>", i5) + "<inf:testoMessaggio>".length();
                    int i6 = test2.indexOf("</inf:testoMessaggio>", i5);
                    if (i5 > "<inf:testoMessaggio>".length() & i6 > i5) {
                        test = test2.substring(i5, i6).trim();
                    }
                    // The number and the text are added only when the message text is non-empty.
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "</b>" + "<big>";
                        text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3));
                        testoEsportPDF = testoEsportPDF + "<br>" + "<font size 3 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    }
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "<b>" + test + "</b>";
                        text3.append(Html.fromHtml("<br>" + "<b>" + test));
                        testoEsportPDF = testoEsportPDF + "<br>" + test;
                    }
                    text3.append(Html.fromHtml("<br>"));
                    datiDaStampa = datiDaStampa + "<br>";
                    testoEsportPDF = testoEsportPDF + "<br>";
                }
            }
            test = "";

            // 2 - Abilitazioni Conseguite
            test2 = "";
            // The qualifications section is taken only when its opening tag starts at index 32 or
            // later and a closing tag follows; otherwise test2 stays empty and none of the three
            // blocks below appears.
            positionInizioTesto = decoded.indexOf("<inf:abilitazioniConseguitePFType>");
            positionFineTesto = decoded.indexOf("</inf:abilitazioniConseguitePFType>", positionInizioTesto);
            if (positionInizioTesto >= 32 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // 2.1 - Se ci sono dati di patente
            if (test2.indexOf("datiPatentePF") > 0) {
                // a - Numero Patente <inf:patente>
                test = "";
                // This block runs only when the section contains datiPatentePF past index 0; test2
                // starts with the opening tag, so any occurrence inside the section counts.
                positionInizioTesto = test2.indexOf("<inf:patente>") + "<inf:patente>".length();
                positionFineTesto = test2.indexOf("</inf:patente>", positionInizioTesto);
                if (positionInizioTesto > "<inf:patente>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PatenteNum = test;
                }
                // b - Punti Conducente <inf:saldoPuntiPatente>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiPatente>") + "<inf:saldoPuntiPatente>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiPatente>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiPatente>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioPatente = test;
                }
                // c - Data Rilascio <inf:dataPrimaAbilitazione>
                test = "";
                // The first qualification date is reformatted by SistemaData before display.
                positionInizioTesto = test2.indexOf("<inf:dataPrimaAbilitazione>") + "<inf:dataPrimaAbilitazione>".length();
                positionFineTesto = test2.indexOf("</inf:dataPrimaAbilitazione>", positionInizioTesto);
                if (positionInizioTesto > "<inf:dataPrimaAbilitazione>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    test = urgg.SistemaData(test);
                    DataPrimaAbilitazione = test;
                }
                // d - cod.antifalsificazione Trasferimento residenza : codAntifalsificazioneTrasferimentoResidenza
                test = "";
                positionInizioTesto = test2.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>") + "<inf:codAntifalsificazioneTrasferimentoResidenza>".length();
                positionFineTesto = test2.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>", positionInizioTesto);
                if (positionInizioTesto > "<inf:codAntifalsificazioneTrasferimentoResidenza>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    TrasferimentoResidenza = test;
                }
                // Stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI PATENTE" + "</font>"));
                // The licence heading is printed whenever the licence marker is present, even if
                // none of its four fields is found.
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI PATENTE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI PATENTE" + "</font>";
                if (PatenteNum != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Patente: " + "<b>" + PatenteNum + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Patente: " + "<b>" + PatenteNum));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Patente: " + PatenteNum;
                }
                if (DataPrimaAbilitazione != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Data Prima Abilitazione: " + "<b>" + DataPrimaAbilitazione + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Data Prima Abilitazione: " + "<b>" + DataPrimaAbilitazione));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Data Prima Abilitazione: " + DataPrimaAbilitazione;
                }
                if (PunteggioPatente != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo Punti: " + "<b>" + PunteggioPatente + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo Punti: " + "<b>" + PunteggioPatente));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo Punti: " + PunteggioPatente;
                }
                if (TrasferimentoResidenza != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Cod. antifalsificazione trasferimento residenza: " + "<b>" + TrasferimentoResidenza + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Cod. antifalsificazione trasferimento residenza: " + "<b>" + TrasferimentoResidenza));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Cod. antifalsificazione trasferimento residenza: " + TrasferimentoResidenza;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            // 2.2 - Se ci sono dati CIG
            if (test2.indexOf("datiCIGPF") > 0) {
                // 1a - Numero CIG : <inf:numeroCertificatoIdoneitaGuida>
                test = "";
                // CIG number and points are read from the same qualifications section, when the
                // datiCIGPF marker is present.
                positionInizioTesto = test2.indexOf("<inf:numeroCertificatoIdoneitaGuida>") + "<inf:numeroCertificatoIdoneitaGuida>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCertificatoIdoneitaGuida>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCertificatoIdoneitaGuida>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCIG = test;
                }
                // 1b - Punteggio CIG : <inf:saldoPuntiCertificatoIdoneitaGuida>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiCertificatoIdoneitaGuida>") + "<inf:saldoPuntiCertificatoIdoneitaGuida>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiCertificatoIdoneitaGuida>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiCertificatoIdoneitaGuida>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioCIG = test;
                }
                // stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI CIG" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI CIG" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI CIG" + "</font>";
                if (NumeroCIG != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CIG: " + "<b>" + NumeroCIG + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CIG: " + "<b>" + NumeroCIG));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CIG: " + NumeroCIG;
                }
                if (PunteggioCIG != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo Punti CIG: " + "<b>" + PunteggioCIG + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo Punti CIG: " + "<b>" + PunteggioCIG));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo Punti CIG: " + PunteggioCIG;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            // 2.3 - Se ci sono dati di CQC/CAP
            if (test2.indexOf("datiTrasportoProfessionalePF") > 0) {
                // 1a - Patente Professionale NUMERO CQC : CQCCAP : numeroCartaQualificazioneConducenteItaliana
                test = "";
                // Professional-transport data is read when datiTrasportoProfessionalePF is
                // present: the CQC number, the CAP number, the points and the CFP number, each
                // independently.
                positionInizioTesto = test2.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + "<inf:numeroCartaQualificazioneConducenteItaliana>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCartaQualificazioneConducenteItaliana>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCQC = test;
                }
                // 1b- Patente Professionale NUMERO CAP : CQCCAP : CAP : numeroCAP
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCAP>") + "<inf:numeroCAP>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCAP>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCAP>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCAP = test;
                }
                // 1c - Patente Professionale PUNTEGGIO CQC : CQCCAP : saldoPuntiCertificatoAbilitazioneProfessionale
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiCertificatoAbilitazioneProfessionale>") + "<inf:saldoPuntiCertificatoAbilitazioneProfessionale>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiCertificatoAbilitazioneProfessionale>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiCertificatoAbilitazioneProfessionale>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioCQCCAP = test;
                }
                // 1d - Patente Professionale NUMERO CFP : CQCCAP : numeroCertificatoFormazioneProfessionale
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + "<inf:numeroCertificatoFormazioneProfessionale>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCertificatoFormazioneProfessionale>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCFP = test;
                }
                // Stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>";
                if (NumeroCQC != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CQC: " + "<b>" + NumeroCQC + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CQC: " + "<b>" + NumeroCQC));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CQC: " + NumeroCQC;
                }
                if (NumeroCAP != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CAP: " + "<b>" + NumeroCAP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CAP: " + "<b>" + NumeroCAP));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CAP: " + NumeroCAP;
                }
                if (PunteggioCQCCAP != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo punti trasporto professionale: " + "<b>" + PunteggioCQCCAP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo punti trasporto professionale: " + "<b>" + PunteggioCQCCAP));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo punti trasporto professionale: " + PunteggioCQCCAP;
                }
               if (NumeroCFP != "") {
                   datiDaStampa = datiDaStampa + "<br>" + "Numero CFP: " + "<b>" + NumeroCFP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CFP: " + "<b>" + NumeroCFP));
                   testoEsportPDF = testoEsportPDF + "<br>" + "Numero CFP: " + NumeroCFP;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            test = "";
            // 3 - Recupero dei dati sui veicoli per questa Anagrafica
            test2 = "";
            // The vehicles section must start at index 20 or later; otherwise test2 is empty and
            // no vehicle count or vehicle list is printed.
            positionInizioTesto = decoded.indexOf("<inf:listaVeicoliPosseduti>");
            positionFineTesto = decoded.indexOf("</inf:listaVeicoliPosseduti>", positionInizioTesto);
            if (positionInizioTesto >= 20 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // 3.1 - Numero veicoli posseduti
            test = "";
            // The count is the text of numeroVeicoliPosseduti; it is empty when the tag is
            // missing, and must be an integer for the parseInt calls below.
            positionInizioTesto = test2.indexOf("<inf:numeroVeicoliPosseduti>") + "<inf:numeroVeicoliPosseduti>".length();
            positionFineTesto = test2.indexOf("</inf:numeroVeicoliPosseduti>", positionInizioTesto);
            if (positionInizioTesto > "<inf:numeroVeicoliPosseduti>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            NumeroVeicoli = test;
            if (!test.equals("")) {
                // Zero prints a "no vehicles" line; a positive count prints the total.
                if (Integer.parseInt(test)==0) {
                    text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI" + "</font>" + "<small>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "VEICOLI" + "</font>";
                    text3.append(Html.fromHtml("<br>" + "<b>" + "<font color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 3 color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>";
                }
                if (Integer.parseInt(test)>0) {
                    text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>" + "<small>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>";
                    text3.append(Html.fromHtml("<br>" + "<br>" + "</b>" + "Totale di Proprietà: " + "<b>" + NumeroVeicoli));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "</b>" + "Totale di Proprietà: " + "<b>" + NumeroVeicoli + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "Totale di Proprietà: " + NumeroVeicoli;
                }
            }
            // 3.A - Autoveicoli
            test = "";
            // Each vehicle category is cut out of the vehicles section and its veicoloPosseduto
            // entries counted; a category with no entries prints nothing.
            positionInizioTesto = test2.indexOf("<inf:elencoAutoveicoli>");
            positionFineTesto = test2.indexOf("</inf:elencoAutoveicoli>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoAutoveicoli>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    // Per vehicle, relazione is read first and targa is searched from there; i5 is
                    // then left at the plate, so the next vehicle's relazione search begins after
                    // this one.
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    datiDaStampa = datiDaStampa + "</b>" + "<br>"  + "<small>" + "<font color=" + "#C000C0>" + "Autoveicolo numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    // Unlike the later categories, car rows go only into datiDaStampa and
                    // testoEsportPDF; text3 shows them after the final setText.
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Autoveicolo numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.B - Motoveicoli
            test = "";
            // Motorcycles use the same relazione-then-targa walk as the cars.
            positionInizioTesto = test2.indexOf("<inf:elencoMotoveicoli>");
            positionFineTesto = test2.indexOf("</inf:elencoMotoveicoli>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoMotoveicoli>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "Motoveicolo numero " + "<b>" + i3 + "</font>" ));
                    datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Motoveicolo numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Motoveicolo numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.C - Ciclomotori immatricolati
            test = "";
            // Registered mopeds use the same relazione-then-targa walk.
            positionInizioTesto = test2.indexOf("<inf:elencoCiclomotoriImmatricolati>");
            positionFineTesto = test2.indexOf("</inf:elencoCiclomotoriImmatricolati>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoCiclomotoriImmatricolati>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore numero " + "<b>" + i3 + "</font>" ));
                    datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Ciclomotore numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.D - Ciclomotori con contrassegno
            test = "";
            // Mopeds with a plate marker use the same walk.
            positionInizioTesto = test2.indexOf("<inf:elencoCiclomotoriContrassegno>");
            positionFineTesto = test2.indexOf("</inf:elencoCiclomotoriContrassegno>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoCiclomotoriContrassegno>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.E - Rimorchi
            test = "";
            // Trailers: the section is taken only when its opening tag starts at index 35 or
            // later.
            positionInizioTesto = test2.indexOf("<inf:elencoRimorchi>");
            positionFineTesto = test2.indexOf("</inf:elencoRimorchi>", positionInizioTesto);
            // Same fixed threshold 35 is used for agricultural machines below.
            if (positionInizioTesto >= 35 & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "RIMORCHIO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "RIMORCHIO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "RIMORCHIO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Rimorchio numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Rimorchio numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Rimorchio numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.F - Macchine agricole
            test = "";
            // Agricultural machines add tipoVeicolo between relazione and targa; the targa search
            // starts after tipoVeicolo.
            positionInizioTesto = test2.indexOf("<inf:elencoMacchineAgricole>");
            positionFineTesto = test2.indexOf("</inf:elencoMacchineAgricole>", positionInizioTesto);
            if (positionInizioTesto >= 35 & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Veicolo
                    String test2u = "";
                    // tipoVeicolo is searched from the relazione start, and targa from
                    // tipoVeicolo's start, so the three must appear in that order within each
                    // vehicle.
                    int positionInizioTesto11a = test.indexOf("<inf:tipoVeicolo>", positionInizioTesto11) + "<inf:tipoVeicolo>".length();
                    int positionFineTesto11a = test.indexOf("</inf:tipoVeicolo>", positionInizioTesto11a);
                    if (positionInizioTesto11a > "<inf:tipoVeicolo>".length() & positionFineTesto11a > positionInizioTesto11a) {
                        test2u = test.substring(positionInizioTesto11a, positionFineTesto11a).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11a) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Agricola numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Agricola numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Macchina Agricola numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.G - Macchine operatrici
            test = "";
            // Operating machines use the same three-field walk as agricultural machines.
            positionInizioTesto = test2.indexOf("<inf:elencoMacchineOperatrici>");
            positionFineTesto = test2.indexOf("</inf:elencoMacchineOperatrici>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoMacchineOperatrici>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // Numero di macchineOperatrici :
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Veicolo
                    String test2u = "";
                    int positionInizioTesto11a = test.indexOf("<inf:tipoVeicolo>", positionInizioTesto11) + "<inf:tipoVeicolo>".length();
                    int positionFineTesto11a = test.indexOf("</inf:tipoVeicolo>", positionInizioTesto11a);
                    if (positionInizioTesto11a > "<inf:tipoVeicolo>".length() & positionFineTesto11a > positionInizioTesto11a) {
                        test2u = test.substring(positionInizioTesto11a, positionFineTesto11a).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11a) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Operatrice numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Operatrice numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Macchina Operatrice numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }

            // 4 - Recupero dei dati sulle autorizzazioni rilasciate di questa Anagrafica
            test2 = "";
            // Authorisations are cut from the whole reply and counted by autorizzazione entries.
            positionInizioTesto = decoded.indexOf("<inf:listaAutorizzazioni>");
            positionFineTesto = decoded.indexOf("</inf:listaAutorizzazioni>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:listaAutorizzazioni>".length() & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
             // Numero di Autorizzazioni su Anagrafica :
            i3 = 0;
            conta1 = contaParole("<inf:autorizzazione>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                int i5 = 0;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>";
                for (i3 = 1; i3 < conta1; i3++) {
                    // Codice Autorizzazione
                    test = "";
                    // Per authorisation the code is read first and tipoIncarico is searched from
                    // there; i5 is left at tipoIncarico so the next code search starts after it.
                    int positionInizioTesto11 = test2.indexOf("<inf:codiceAutorizzazione>", i5) + "<inf:codiceAutorizzazione>".length();
                    int positionFineTesto11 = test2.indexOf("</inf:codiceAutorizzazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:codiceAutorizzazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test = test2.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Incarico
                    String test0 = "";
                    i5 = test2.indexOf("<inf:tipoIncarico>", positionInizioTesto11) + "<inf:tipoIncarico>".length();
                    positionFineTesto11 = test2.indexOf("</inf:tipoIncarico>", i5);
                    if (i5 > "<inf:tipoIncarico>".length() & positionFineTesto11 > i5) {
                        test0 = test2.substring(i5, positionFineTesto11).trim();
                    }
                  // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>"  + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Codice Autorizzazione: " + "<b>" + test + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Codice Autorizzazione: " + "<b>" + test));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Codice Autorizzazione: " + test;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Incarico: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Incarico: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Incarico: " + test0;
                    }

                }
            }
            // 5 - Recupero dei dati sulle intestazioni provvisorie di questa Anagrafica
            test2 = "";
            // The temporary-registration history is taken when its opening tag starts at index 25
            // or later; the cut ends one character past the closing tag's start, so the section
            // keeps that '<'.
            positionInizioTesto = decoded.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>");
            positionFineTesto = decoded.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>", positionInizioTesto);
            if (positionInizioTesto >= 25 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto+1).trim();
            }
            // Numero di Intestazioni provvisorie su Anagrafica :
             i3 = 0;
             conta1 = contaParole("<inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                int i5 = 0;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>";
                for (i3 = 1; i3 < conta1; i3++) {
                    // Adding 10 lands inside the opening tag, so the next iteration finds the
                    // following entry; a missing tag gives -1 + 10 = 9, which the > 10 test
                    // rejects.
                    i5 = test2.indexOf("<inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", i5) + 10;
                    int i6 = test2.indexOf("</inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", i5);
                    String cronologia = "";
                    if (i5 > 10 & i6 > i5) {
                        cronologia = test2.substring(i5, i6).trim();
                    }
                    // Descrizione Evento
                    String test0 = "";
                    // Within one entry the fields are searched in sequence: event description,
                    // start date, end date, notes, plate, vehicle type, each from the previous
                    // field's start. Tag names are matched exactly as written, including
                    // dataInzio.
                    int positionInizioTesto111 = cronologia.indexOf("<inf:descrizioneEvento>") + "<inf:descrizioneEvento>".length();
                    int positionFineTesto111 = cronologia.indexOf("</inf:descrizioneEvento>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:descrizioneEvento>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test0 = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String dataInzio = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:dataInzioIntestazioneProvvisoria>", positionInizioTesto111) + "<inf:dataInzioIntestazioneProvvisoria>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:dataInzioIntestazioneProvvisoria>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:dataInzioIntestazioneProvvisoria>".length() & positionFineTesto111 > positionInizioTesto111) {
                        dataInzio = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                        dataInzio = urgg.SistemaData(dataInzio);
                    }
                    String dataFine = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:dataFineIntestazioneProvvisoria>", positionInizioTesto111) + "<inf:dataFineIntestazioneProvvisoria>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:dataFineIntestazioneProvvisoria>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:dataFineIntestazioneProvvisoria>".length() & positionFineTesto111 > positionInizioTesto111) {
                        dataFine = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                        dataFine = urgg.SistemaData(dataFine);
                    }
                    String descrizioneNote = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:descrizioneNote>", positionInizioTesto111) + "<inf:descrizioneNote>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:descrizioneNote>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:descrizioneNote>".length() & positionFineTesto111 > positionInizioTesto111) {
                        descrizioneNote = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String test1 = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:targa>", positionInizioTesto111) + "<inf:targa>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:targa>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:targa>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test1 = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String test2u = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:tipoVeicolo>", positionInizioTesto111) + "<inf:tipoVeicolo>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:tipoVeicolo>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:tipoVeicolo>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test2u = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Descrizione Evento: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Descrizione Evento: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Descrizione Evento: " + test0;
                    }
                    if (dataInzio != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Data Inzio Intestazione Provvisoria: " + "<b>" + dataInzio + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Data Inzio Intestazione Provvisoria: " + "<b>" + dataInzio));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Data Inzio Intestazione Provvisoria: " + dataInzio;
                    }
                    if (dataFine != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Data Fine Intestazione Provvisoria: " + "<b>" + dataFine + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Data Fine Intestazione Provvisoria: " + "<b>" + dataFine));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Data Fine Intestazione Provvisoria: " + dataFine;
                    }
                    if (descrizioneNote != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Descrizione Note: " + "<b>" + descrizioneNote + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Descrizione Note: " + "<b>" + descrizioneNote));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Descrizione Note: " + descrizioneNote;
                    }
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                }
            }

            // ORA STAMPO LE INFORMAZIONI SULLA PAGINA VISIBILE
            text3.setText(Html.fromHtml(datiDaStampa));
            // text3 now holds only datiDaStampa. In pre-fill mode 1 the detail is stored in
            // AppGlobals so reopening the screen in that mode shows it without a request; the
            // first save also puts the synonym list first.
            if (glo.indiceAnagrafica==1) {
                // Salvo i dati accodandoli a quelli gia presenti
                if (glo.datiMCTCSwitchAnagrafica.equals("")) {
                    glo.datiMCTCSwitchAnagrafica = Sinonimia + glo.datiMCTCSwitchAnagrafica + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    // Later details in the same mode are appended after two line breaks, so the
                    // cached text grows with every detail viewed.
                    glo.datiMCTCSwitchAnagrafica = glo.datiMCTCSwitchAnagrafica + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            // Modes 2, 3 and 4 store into their own AppGlobals fields with the same first-save and
            // append rule.
            if (glo.indiceAnagrafica==2)
            {
                if (glo.datiMCTCSwitchAnagrafica2.equals("")) {
                    glo.datiMCTCSwitchAnagrafica2 = Sinonimia + glo.datiMCTCSwitchAnagrafica2 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica2 = glo.datiMCTCSwitchAnagrafica2 + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            if (glo.indiceAnagrafica==3)
            {
                if (glo.datiMCTCSwitchAnagrafica3.equals("")) {
                    glo.datiMCTCSwitchAnagrafica3 = Sinonimia + glo.datiMCTCSwitchAnagrafica3 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica3 = glo.datiMCTCSwitchAnagrafica3 + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            if (glo.indiceAnagrafica==4)
            {
                if (glo.datiMCTCSwitchAnagrafica4.equals("")) {
                    glo.datiMCTCSwitchAnagrafica4 = Sinonimia + glo.datiMCTCSwitchAnagrafica4 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica4 = glo.datiMCTCSwitchAnagrafica4 + "<br>" + "<br>" + testoEsportPDF;
                }
            }

            // Valorizzo il testo della sinonimia secondo l'indice
            if (IndiceSinonimi == true) {
                // The detail is cached under its synonym index, so tapping the same row again
                // shows it without a request.
                TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)] = testoEsportPDF;
            }
            // Focus moves to the header so the result opens at its top.
            text2.requestFocus();
            // Dismisses the progress dialog and runs the alert step for the success path.
            new AlertFeedback().open();
        }
    }

        /**
         * Final step of every outcome: dismisses the progress dialog, shows the error area only
         * when it holds text, and plays the sound or vibration when enabled.
         */
        public class AlertFeedback  {

            public void open() {
                try {
                    // Dismissal is wrapped so a dialog that is not showing, or whose window is
                    // gone, does not stop the rest of the feedback.
                    pDialog1.dismiss();
                } catch (Exception e) {
                }

                // Every success path leaves the error area empty, so it is hidden; error paths
                // have appended a line, so it is shown.
                if (Risposta.getText().toString().trim().equals("")) {
                    Risposta.setVisibility(View.GONE);}
                else
                    {Risposta.setVisibility(View.VISIBLE);}


                //Se abilitato suona l'allarme
                if (Allarme & AppGlobals.CntrSuona) {
                    // The sound plays only when Allarme is true and the sound setting is on.
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                    // The player releases itself when playback ends, so each alert frees its own
                    // MediaPlayer.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer player) { player.release(); }});
                    mp.start();}

                //Se abilitata fa vibrare il tel
                if (Allarme & AppGlobals.CntrVibra) {
                    // Vibrates for 1000 ms when Allarme is true and the vibration setting is on.
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);}


            }}


        /**
         * Builds and shows the about dialog with the app version and contact text.
         */
        public class InfoDialog {

            public void open() {

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.info);
                dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));


                String versionName;

                try {
                    // The version comes from the installed package; if the lookup fails, the
                    // version line is left empty.
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }

            // set text ---------------------------------------------------------------------------------------
                TextView txt = dialog.findViewById(R.id.text);
                // The about text is built from HTML fragments appended one after another; the
                // version line uses versionName.
                txt.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
                txt.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
                txt.append(Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>"));
                txt.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Sample Developer</font><br><br>"));
                txt.append(Html.fromHtml("email: <br><b><font color=#0071C0>developer@mail.example</font><br>"));
                // Makes the e-mail address in the text tappable.
                Linkify.addLinks(txt, Linkify.EMAIL_ADDRESSES);


                ImageView image = dialog.findViewById(R.id.image);
                image.setImageResource(R.mipmap.logo);


                // The OK button only closes the dialog.
                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }}

}

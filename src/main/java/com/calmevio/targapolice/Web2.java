/*
 * Runs a vehicle-register lookup screen. SearchStarter checks the typed plate and the chosen type,
 * clears the old result and starts CiclomotoreTask or ParseResponseTask on the thread pool. Each
 * task posts an encrypted SOAP request to a relay server through the shared httpVisure client,
 * makes at most five attempts when the transport fails, then cuts the reply apart with indexOf.
 * Every field goes both into the rispostaTotale1 EditText and into the HTML string
 * rispostaTotale1HTML, which feeds the PDF export, glo.datiMCTCSwitch and the history database.
 * AlertHandler ends each lookup by closing the progress dialog and raising any alarms.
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
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.apache.http.impl.client.DefaultHttpClient;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.firebase.database.FirebaseDatabase;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.text.TextUtils;
import java.util.ArrayList;

public class Web2 extends Activity {

    /**
     * The action buttons stay GONE until a result is on screen. The parsers or the replay path in
     * onCreate make them visible, and SearchStarter.open hides all four again before each new
     * lookup, so no button ever acts on the previous plate's data.
     */
    Button ExportPdf, buttonVisuraDoc, buttonAnagrafica, buttonCopia;

    /**
     * The text of the selected item chooses both the task and the SOAP operation. The option
     * strings built in onCreate must therefore match, character for character, the equals()
     * comparisons in SearchStarter.open and ParseResponseTask.doInBackground.
     */
    Spinner TipoVeicolo;
    String ErroreMCTC1;

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * SearchStarter.open copies the type and plate here when a lookup starts, and the replay path
     * copies them from the switch globals. The tasks, the PDF file name, the clipboard header and
     * the history row all read these fields rather than the widgets, because the input field is
     * cleared as soon as the task has been launched.
     */
    String TXTtipoVeicolo;
    String TXTtarga;

    /**
     * HTML twin of the text appended to rispostaTotale1. Every field shown on screen is also
     * concatenated here with <font> and <br> markup. generatePDF renders it with HTMLWorker, and
     * the parsers store it in glo.datiMCTCSwitch and the history table. SearchStarter.open resets
     * it to empty, because the parsers only ever append to it.
     */
    String rispostaTotale1HTML;
    AppGlobals glo = new AppGlobals();

    /**
     * Both tasks and their retries send requests through this one client. onCreate replaces it
     * with a client built on a pooled connection manager with 30 s timeouts. If that setup throws,
     * this plain default instance stays in use.
     */
    DefaultHttpClient httpVisure = new DefaultHttpClient();

    /**
     * Set only after generatePDF has finished writing the file for the current result, so the
     * Share button can reuse that file instead of rebuilding it. It is cleared when a new lookup
     * starts and when CondividiPDF cannot find the file, which forces the next share to regenerate
     * it.
     */
    Boolean FlagFilePDFcreato = false;
    /**
     * Tells generatePDF what to do after a successful write: true opens the share sheet through
     * CondividiPDF, false only shows a toast with the folder path. The two dialog buttons set it
     * just before they call generatePDF.
     */
    Boolean flagCondividi = false;

    /**
     * SearchStarter.open resets it to false for every lookup. ParseResponseTask sets it to true
     * when a message reports missing insurance or the vehicle situation mentions a cessation.
     * AlertHandler plays the sound and vibrates only when this flag and the matching setting are
     * both on.
     */
    Boolean Allarme;
	/**
	 * Marks that the current lookup has ended, either with a result or with an error message.
	 * AlertHandler.open does nothing while it is false, so the progress dialog stays up during
	 * retries until a final outcome is reached.
	 */
	Boolean Fine1 = false;
    ImageView ImageView1;
    Button Ricerca;
    TextView Risposta;
    EditText Targa;
    TextView TargaRiferimento;
	/**
	 * Counts the transport failures of the current lookup. SearchStarter.open resets it to 0, and
	 * each task retries while the incremented value is still below 5.
	 */
	int TentativiVisura = 0;
    /**
     * A new dialog is created for each lookup in SearchStarter.open and dismissed by
     * AlertHandler.open once Fine1 is true.
     */
    ProgressDialog pDialog1;
    /**
     * Always points at the task that is running now: SearchStarter.open cancels it before starting
     * a new one, and each retry stores its replacement here, so a later cancel reaches the live
     * request and not a finished one.
     */
    AsyncTask<String, Void, String> taskCerca;
    EditText rispostaTotale1;
    Toast toast;
    /**
     * Turns true on the first change of the plate text, which includes changes made by code
     * through setText. onBackPressed uses it to decide whether Back first closes the custom
     * keyboard or ends the screen at once.
     */
    Boolean Avvio = false;

    /**
     * On-screen plate keyboard, bound in onCreate to the Targa field and to the search button. The
     * focus listeners of Targa and TipoVeicolo show and hide it, and SearchStarter hides it when a
     * lookup starts.
     */
    CustomKeyboard mCustomKeyboard;

    /**
     * Activity reference for inner listeners and helper classes that need a Context, such as the
     * anagrafica dialog, the info dialog and the FileProvider call.
     */
    final Context context = this;

    // Accetta solo lettere, cifre e spazi; converte in maiuscolo e rimuove gli spazi
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means characters are being deleted, not inserted, so it is returned
            // unchanged and the deletion goes through.
            if (source.equals("")) {
                return source;
            }
            // Worked example: pasting "ab 12" passes the pattern and is inserted as "AB12";
            // "ab-12" fails it because of the hyphen.
            if (source.toString().matches("[a-zA-Z0-9 ]+")) {
                return source.toString().toUpperCase().replaceAll(" ", "");
            }
            // Returning an empty string drops the whole inserted chunk, so one bad character in a
            // paste rejects the entire paste, not just that character.
            return "";
        }
    };

    /**
     * Feeds the persons dialog that buttonAnagrafica opens. Each RowItem shows its name in the
     * numeroPatente view and its tax code in the indiceID view; the item click handler later reads
     * the tax code back from that second view.
     */
    public class ItemAdapter extends ArrayAdapter<RowItem> {

        /**
         * Kept so that getView can inflate new rows with the same layout that was passed to the
         * constructor.
         */
        private int layoutResourceId;

        public ItemAdapter(Context context, int layoutResourceId, List<RowItem> listItem) {
            super(context, layoutResourceId, listItem);
            this.layoutResourceId=layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView hands back a scrolled-off row as convertView; it is reused, and the
            // layout is inflated only when there is none.
            View view = convertView;

            if(view==null) {
                LayoutInflater layoutInflater= LayoutInflater.from(getContext());
                // Inflated without a parent, so the root layout parameters written in the XML are
                // not applied to the row.
                view = layoutInflater.inflate(layoutResourceId,null);
            }

            RowItem rowItem = getItem(position);
            // Either TextView may be missing from the layout, and each one is filled only when it
            // is found. Both strings pass through Html.fromHtml, so any markup contained in a name
            // is rendered and not shown as text.
            if(rowItem!=null){
                TextView textViewTest1 =view.findViewById(R.id.numeroPatente);
                TextView textViewTest2 =view.findViewById(R.id.indiceID);

                if(textViewTest1!=null){
                    textViewTest1.setText(Html.fromHtml(rowItem.getTest1()));
                }
                if(textViewTest2!=null){
                    textViewTest2.setText(Html.fromHtml(rowItem.getTest2()));
                }
            }
            return view;
        }
    }

    ItemAdapter adapterListView;

    /**
     * Shares the PDF that generatePDF wrote for the current plate. The path is rebuilt from the
     * same folder and the same name pattern, TXTtarga + "-VisuraMCTC.pdf", so the two methods must
     * keep that pattern in step; plate AB123CD gives AB123CD-VisuraMCTC.pdf.
     */
    private void CondividiPDF() {

        AppDirectory fs = new AppDirectory();
        File pdfFolder = fs.Directory(this);

        File PDFfile = new File(pdfFolder + "/" + TXTtarga + "-VisuraMCTC.pdf");

        // When the file is missing the else branch clears FlagFilePDFcreato, so the next press of
        // Share regenerates the file instead of failing again.
        if (PDFfile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent share = new Intent(Intent.ACTION_SEND);

                    Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(PDFfile)));
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, uriFile);
                    // Gives the receiving app temporary read access to the content URI; without
                    // this flag the target app cannot open the file.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    Intent chooser = Intent.createChooser(share, "Condividi");

                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);

            } else {// logica Android < di Nougat

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("application/pdf");

                    // Older releases accept a plain file URI, so no provider and no permission
                    // grant are needed on this branch.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(PDFfile))));
                    startActivity(Intent.createChooser(share, "Condividi"));
            }

        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes the current result to TXTtarga + "-VisuraMCTC.pdf" in the app folder: the logo, three
     * centred headings, then rispostaTotale1HTML rendered by iText's HTMLWorker. Afterwards it
     * either hands over to CondividiPDF, when flagCondividi is set, or shows the folder path.
     * FileOutputStream replaces any existing file with that name, so repeating a lookup overwrites
     * the previous PDF.
     */
    private void generatePDF() {

        Document document = new Document();

        AppDirectory fs = new AppDirectory();
        File pdfFolder = fs.Directory(this);

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(pdfFolder, TXTtarga + "-VisuraMCTC.pdf"));

            // The writer has to be attached to the document before document.open(), because iText
            // needs it to emit the pages; swapping these two lines would break the export.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

              // The logo Bitmap is re-encoded to PNG bytes because Image.getInstance takes encoded
              // image data, not an Android Bitmap. The quality argument is ignored for PNG, as the
              // inline note says.
              Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);
            byte[] bmpPicByteArray = stream.toByteArray();
            Image image = Image.getInstance(bmpPicByteArray);

            image.setAlignment(Image.MIDDLE);

            // Added before any HTML so that the logo sits at the top of the first page.
            document.add(image);

            // Each parse call appends its elements in order, so the app title, the subtitle and
            // the plate-and-type line appear above the result body. The third line uses TXTtarga
            // and TXTtipoVeicolo from the last search or from the replay values.
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<body bgcolor=#0000FF>"+"<font size=7 color=#808000" +">"+"Targ@police"+"</font>"+"</DIV>"));
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#559AD5" +">"+"MCTC - VISURA "+" TARGA "+" VEICOLO"+"</font>"+"</DIV>"));
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#000000" +">"+"Visura Targa "+TXTtarga+"  -  "+TXTtipoVeicolo+"</font>"+"</DIV>"+"<br>"+"<br>"));
            // The body is the same HTML string the parsers built, so any markup they add must be
            // something HTMLWorker can read; an unreadable tag makes the whole export fail through
            // the catch block below.
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // Closing the document finishes the PDF structure; the output stream is closed only
            // afterwards.
            document.close();
            outputStream.close();

            // Set only after a complete write, so Share reuses the file only when it really exists
            // on disk.
            FlagFilePDFcreato = true;
            // True only when the Share button started this write; Save leaves it false and gets
            // the toast instead.
            if (flagCondividi == true) {
                CondividiPDF();
            } else {

                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + pdfFolder, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }


            } catch(
            Exception e)

            {
                // On any failure the document and the stream are closed if they are still open,
                // and errors raised while closing are swallowed so the original failure message is
                // the one shown.
                if (document.isOpen()) try { document.close(); } catch (Exception ignored) {}
                if (outputStream != null) try { outputStream.close(); } catch (Exception ignored) {}
                Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

                // After the failure toast it requests WRITE_EXTERNAL_STORAGE with request code
                // 100.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                }
            }
        }


        // Verifica se un'app con il nome di pacchetto indicato è installata
        public static boolean isAppAvailable(Context context, String ScanQR){
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case becomes false; a successful lookup returns true. GET_ACTIVITIES only
            // widens the information returned and does not affect the answer.
            PackageManager pm = context.getPackageManager();
            try{
                pm.getPackageInfo(ScanQR,PackageManager.GET_ACTIVITIES);
                return true;
            }catch (PackageManager.NameNotFoundException e){
                return false;
            }
        }


        /**
         * Counts how often parolaRicercata occurs in stringaCercaInterno by sliding a window one
         * character at a time, so overlapping matches all count: "aa" in "aaa" gives 2. A text
         * shorter than the word gives 0. The parsers use the count to size their loops over
         * repeated XML tags; three <inf:nota> tags give three passes.
         */
        public int contaParole(String parolaRicercata,String stringaCercaInterno){

            int s1 = parolaRicercata.length();
            int s2 = stringaCercaInterno.length();
            int conta = 0;
            int j = 0;
            // The last valid start is s2 - s1, so j + s1 never runs past the end of the text. With
            // an empty word, s1 = 0, every position from 0 to s2 matches and the result is s2 + 1.
            while(j<=s2-s1){
                if(stringaCercaInterno.subSequence(j,j+s1).equals(parolaRicercata)){
                    conta+=1;
                }
                j+=1;
            }
            return conta;
        }


        /**
         * Before the plate text has ever changed, Back closes the screen at once. After that, the
         * first Back press hides the custom keyboard if it is showing, and only a further press
         * finishes the activity.
         */
        @Override
        public void onBackPressed() {
            if (Avvio == false){
                finish();
            }else {
                if ( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard(); else this.finish();
            }
        }
    

    /**
     * Fixed pair of strings read through getTest1 and getTest2; it has the same shape as RowItem.
     */
    public class ListItem {
        private String test1;
        private String test2;

        public ListItem(String test1, String test2) {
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
     * Builds the screen, wires every listener and prepares the HTTP client. When
     * AppGlobals.targaVeicoloSwitch holds a plate, the screen opens in replay mode: the input
     * widgets are hidden, and either the HTML stored in AppGlobals.datiMCTCSwitch is shown
     * directly or, if nothing is stored, a lookup for that plate starts at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web2);

        // Portrait is forced here, so turning the device does not switch the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The display is kept awake only when the AttivoDisplay setting is on.
        if (AppGlobals.AttivoDisplay) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        ImageView1 = this.findViewById(R.id.imageView1);
        Ricerca = this.findViewById(R.id.ricerca);
        ExportPdf = this.findViewById(R.id.buttonPdf);
        buttonCopia = this.findViewById(R.id.buttonCopia);
        buttonVisuraDoc = this.findViewById(R.id.buttonVisuraDoc);
        buttonAnagrafica = this.findViewById(R.id.buttonAnagrafica);

        TargaRiferimento = this.findViewById(R.id.TargaRiferimento);
        Risposta = this.findViewById(R.id.risposta);
        rispostaTotale1 = this.findViewById(R.id.rispostaTotale1);
        Targa = this.findViewById(R.id.targa);
        TipoVeicolo = this.findViewById(R.id.tipoVeicolo);

        // The result actions start hidden; the parsers or the replay branch below show them once
        // there is data to export, copy or open.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);
        buttonAnagrafica.setVisibility(View.GONE);
        ImageView1.setVisibility(View.GONE);
        
        Targa.requestFocus();
        Targa.setSelectAllOnFocus(true);
        Targa.setBackgroundResource(R.drawable.editgotfocus);
        Targa.setTextColor(Color.BLACK);
        Targa.setSingleLine(true);
        Targa.setLines(1);
        Targa.setHint("Targa Veicolo");
        Targa.setHintTextColor(Color.LTGRAY);

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // The positions in this array matter: the replay branch selects 0 for AUTOVEICOLO, 1 for
        // MOTOVEICOLO, 2 for CICLOMOTORE and 4 for RIMORCHIO. Index 3 is the contrassegno type,
        // which SearchStarter routes to CiclomotoreTask and which must be exactly 5 characters
        // long.
        String[] tipo = new String[] { "AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE" , "CICLOMOTORE CONTRASSEGNO" , "RIMORCHIO" };

        final ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, tipo);
        TipoVeicolo.setAdapter(adapterTipo);

        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        // Made focusable in touch mode so that a tap gives it focus and fires the focus listener
        // below, which opens the dropdown and hides the custom keyboard.
        TipoVeicolo.setFocusableInTouchMode(true);

        // GESTIONE DATABASE FIREBASE ***************
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Tastiera personalizzata
        mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        // The keyboard drives the targa field and the search button, and it is shown for Targa
        // straight away so typing can start without a tap.
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Targa);

        // LengthFilter(8) comes first in the array and caps the plate at eight characters; the
        // custom filter then upper-cases the input and removes spaces. Eight is the longest plate
        // that the header formatting handles.
        Targa.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8), filter });

        try
        {
            SSLSocketFactory sf = new KeyStoreSslSocketFactory(null);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A pooled connection manager meant for use from several threads, because lookup tasks
            // and their retries run on the AsyncTask thread pool and all share this client.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            // If any step above throws, the empty catch skips this assignment and the default
            // client from the field initializer stays in use.
            httpVisure=new DefaultHttpClient(ccm, params);

        }  catch(Exception e){}

        // Replay mode: the plate came from AppGlobals.targaVeicoloSwitch, filled before this
        // screen was started.
        if (!AppGlobals.targaVeicoloSwitch.equals("")) {

            Targa.setText(AppGlobals.targaVeicoloSwitch);
            // "CICLOMOTORE CONTRASSEGNO" has no line here, so that type leaves the spinner at its
            // default position 0.
            if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) { TipoVeicolo.setSelection(0); }
            if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) { TipoVeicolo.setSelection(1); }
            if (AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE")) { TipoVeicolo.setSelection(2); }
            if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) { TipoVeicolo.setSelection(4); }

            // The input widgets are hidden because the plate is fixed in this mode.
            TipoVeicolo.setVisibility(View.GONE);
            Targa.setVisibility(View.GONE);
            Ricerca.setVisibility(View.GONE);

            // With stored HTML the result is shown without any network call. buttonAnagrafica
            // stays hidden because no person list is built on this path, and adapterListView is
            // not set.
            if (!AppGlobals.datiMCTCSwitch.equals("")) {

                Risposta.setVisibility(View.GONE);

                rispostaTotale1.setVisibility(View.VISIBLE);
                rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSwitch));
                // Loading the stored HTML into rispostaTotale1HTML lets the PDF export work
                // exactly as it does after a live lookup.
                rispostaTotale1HTML = AppGlobals.datiMCTCSwitch;

                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);
                buttonVisuraDoc.setVisibility(View.VISIBLE);

                // These fields are normally filled by SearchStarter.open; here they come from the
                // switch values, so the PDF name, the PDF heading and the copied text refer to the
                // replayed plate.
                TXTtarga = AppGlobals.targaVeicoloSwitch;
                TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;

                ImageView1.setVisibility(View.VISIBLE);

                // Same header formatting as SearchStarter.open. Cars: under 7 characters split
                // after two ("AB1234" becomes "AB 1234"), 7 split 2-3-2 ("AB123CD" becomes "AB 123
                // CD"), 8 split after two ("AB123456" becomes "AB 123456"). Motorcycles split
                // after two; any other type is shown as typed. substring(0, 2) needs at least two
                // characters in the plate.
                if ((TXTtipoVeicolo.equals("AUTOVEICOLO")) | (TXTtipoVeicolo.equals("MOTOVEICOLO"))) {

                    if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {

                        if (TXTtarga.length() < 7) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " +TXTtarga.substring(2,TXTtarga.length())));

                        }

                        if (TXTtarga.length() == 7) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,5) + " " + TXTtarga.substring(5,7)));

                        }

                        if (TXTtarga.length() == 8) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,8)));

                        }

                    }

                    if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {

                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " +TXTtarga.substring(2,TXTtarga.length())));

                    }

                } else {

                    TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));

                }

                // Clears the hidden input field; this change also fires the TextWatcher, which
                // sets Avvio.
                Targa.setText("");

            } else {

                // No stored data, so a live lookup starts. SearchStarter reads the plate back from
                // Targa and the type from the spinner, both set just above, so this call has to
                // come after them.
                new Web2.SearchStarter().open();

            }

            // Hidden on both branches, since the plate field is not visible in replay mode.
            mCustomKeyboard.hideCustomKeyboard();

        }

        TargaRiferimento.setOnClickListener(new OnClickListener() {

            String CopyText;

            @Override
            public void onClick(View arg0) {

                // The display spaces added by the formatting are removed before copying, so "AB
                // 123 CD" reaches the clipboard as "AB123CD".
                CopyText = TargaRiferimento.getText().toString().replace(" ","");

                ClipboardManager myClipboard = (ClipboardManager) Web2.this.getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(Web2.this.getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                myClipboard.setPrimaryClip(myClip);

            }

        });

        // Picking a type sends focus back to the plate field; the focus listener of Targa then
        // shows the custom keyboard again.
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Targa.requestFocus();

                }

            @Override
            public void onNothingSelected(AdapterView <?> arg0)
            {}

        });

        TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus only restores the idle background; the dropdown closes by itself.
                if (hasFocus == false) {

                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);

                } else {

                    // Gaining focus opens the dropdown at once through performClick and hides the
                    // custom keyboard so that it does not cover the list.
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();

                }
            }

        });

        Targa.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {

                    // A 12 ms vibration acknowledges each edit; if the vibrator service is
                    // unavailable the exception is ignored and the edit still goes through.
                    Vibrator v = (Vibrator)Web2.this.getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(12);

                } catch (Exception e) { }
                // Any text change, including the setText calls made by the code, marks the screen
                // as started for onBackPressed.
                Avvio = true;
                String current = s.toString();
                int selection = Targa.getSelectionStart();
                // The text is upper-cased only when needed. setText runs this watcher again, and
                // the second pass finds the text already upper-case, so the recursion stops after
                // one extra pass.
                if (!current.equals(current.toUpperCase())) {

                    current = current.toUpperCase();
                    Targa.setText(current);
                }
                // setText moves the cursor, so the position read before the change is put back.
                Targa.setSelection(selection);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

        });

        Targa.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus shows white text on the idle background and hides the custom
                // keyboard.
                if (hasFocus == false) {

                    Targa.setBackgroundResource(R.drawable.editlostfocus);
                    Targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {

                    // Gaining focus hides the system soft keyboard and shows the custom one in its
                    // place, turns the search button non-focusable and selects the whole plate, so
                    // the next key press replaces the old plate instead of adding to it.
                    Targa.setBackgroundResource(R.drawable.editgotfocus);
                    Targa.setTextColor(Color.BLACK);

                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);

                    InputMethodManager inputMethodManager = (InputMethodManager) Web2.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(Targa);

                    Targa.selectAll();

                }
            }

        });

        // Copies a plain-text version of the result: a heading with the plate and type, the
        // visible text of rispostaTotale1 rather than the HTML, and a closing line. An empty
        // result leaves just the heading and the closing line.
        buttonCopia.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) Web2.this.getSystemService(CLIPBOARD_SERVICE);
                String header = "VISURA TARGA VEICOLO by App Targ@police\n\n" +
                        "TARGA " +TXTtarga + " " + TXTtipoVeicolo + "\n\n";
                String textCopy = header + (rispostaTotale1.getText().toString().equals("") ? "" : rispostaTotale1.getText().toString());
                ClipData myClip = ClipData.newPlainText("Clip", textCopy+"\n\n by App Targ@police");
                toast = Toast.makeText(Web2.this.getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                myClipboard.setPrimaryClip(myClip);

            }

        });

        // Opens a small dialog with Save and Share buttons. Both paths go through generatePDF,
        // with flagCondividi telling it whether to open the share sheet after writing.
        ExportPdf.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                LayoutInflater li = LayoutInflater.from(Web2.this);
                View view = li.inflate(R.layout.condividi, null);
                Button BpdfSave = view.findViewById(R.id.salvapdf);
                Button BpdfShare = view.findViewById(R.id.condividipdf);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web2.this);

                alertDialogBuilder.setTitle("Salva il File o Condividilo");

                alertDialogBuilder.setView(view);

                alertDialogBuilder.setCancelable(true);

                final AlertDialog dialog = alertDialogBuilder.create();

                dialog.show();

                BpdfSave.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try{ dialog.dismiss(); } catch (Exception e) { }
                        // Save always rewrites the file and then shows the folder path, even if a
                        // PDF already exists for this result.
                        flagCondividi = false;
                        generatePDF();

                    }

                });

                BpdfShare.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Share writes the file first when this result has none yet, and
                        // generatePDF then calls CondividiPDF itself; otherwise the existing file
                        // is shared straight away. The dialog is closed afterwards in both cases.
                        if (!FlagFilePDFcreato) {

                            flagCondividi = true;
                            generatePDF();

                        }
                        else {

                            CondividiPDF();

                        }
                        try { dialog.dismiss(); } catch (Exception e) { }

                    }

                });

            }

        });

        // Web3 is opened only when the parser found a driving licence number; with the number
        // missing a toast is shown instead. glo.indicePatente is set to 1 before Web3 starts.
        buttonVisuraDoc.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                if (AppGlobals.numeroPatenteSwitch.equals("")) {

                    toast = toast.makeText(Web2.this.getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                } else {

                    glo.indicePatente = 1;

                    Intent intent = new Intent(getApplicationContext(), Web3.class);
                    startActivity(intent);

                }


            }

        });

        // Shows the people found in the last result (owner, co-owners, temporary holders and
        // history records that carry a tax code) through the adapterListView that the parser
        // built.
        buttonAnagrafica.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.web1_anagrafica, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(view);
                AlertDialog dialog = alertDialogBuilder.show();
                try{ dialog.show(); } catch (Exception e) { }
                final ListView listView = view.findViewById(R.id.listViewVPN);
                final TextView txtAnagrafica = view.findViewById(R.id.txtAnagrafica);

                listView.setAdapter(adapterListView);

                // With glo.CheckB equal to 1 the dialog shows a notice: red when
                // AppGlobals.datiMCTCSwitchAnagrafica is empty, green when data from an earlier
                // lookup is already stored. Any other value of CheckB leaves the notice blank.
                if (glo.CheckB==1) {

                    if (AppGlobals.datiMCTCSwitchAnagrafica.equals("")) {

                        txtAnagrafica.setText(Html.fromHtml("<b><font color=#FF0000>Visura a pagamento per la Polizia Locale<br></font>"));

                    } else {

                        txtAnagrafica.setText(Html.fromHtml("<b><font color=#00B600>Dati in Memoria da Visura già eseguita.<br>Non verrà effettuata nuova Visura a pagamento<br></font>"));

                    }

                } else {

                    txtAnagrafica.setText(Html.fromHtml(""));

                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tax code is read back from the row's indiceID view, which
                        // ItemAdapter filled from RowItem.getTest2(). It is stored in
                        // glo.codiceFiscaleSwitch, with indiceAnagrafica set to 1, before Web_10
                        // starts, and the dialog is then dismissed.
                        final TextView txtRowID = view.findViewById(R.id.indiceID);
                        glo.codiceFiscaleSwitch = txtRowID.getText().toString();
                        glo.indiceAnagrafica=1;

                        Intent intent = new Intent(getApplicationContext(), Web_10.class);
                        startActivity(intent);

                        try{ dialog.dismiss(); } catch (Exception e) { }

                    }

                });

            }

        });

        // Each press starts a fresh lookup; SearchStarter cancels any task that is still running.
        Ricerca.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                new Web2.SearchStarter().open();

            }

        });

    }


    @Override
    protected void onDestroy() 
    {
        super.onDestroy();

        // Any exception raised while removing the Firebase listener is ignored, so onDestroy
        // always runs to its end.
        try {
        	mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch(Exception e){}
    }



    //Menu opzioni
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // MENU_1 opens the Impostazioni screen and MENU_2 the info dialog. The method returns
	    // false whichever item was chosen.
	    switch (item.getItemId())
	    {
	      case R.id.MENU_1:
	    	    Intent intent = new Intent(getApplicationContext(), Impostazioni.class); // Apertura schermata
	    	    startActivity(intent);
	        break;
	      case R.id.MENU_2:
	    	new InfoDialog().open();
	        break;
	    }
		return false;
	}


	
	/**
	 * Starts one lookup: it resets the shared state, checks the input, records the plate and the
	 * type, formats the header and launches the matching task. As an inner class it reaches the
	 * activity's widgets and fields directly.
	 */
	private class SearchStarter
	{
	public void open()
		{
            // The reset runs before the checks below, so a search that is then rejected still
            // leaves the previous result and the globals cleared.
            FlagFilePDFcreato = false;

			// The retry counter, the alarm flag and the licence and vehicle globals are reset so
			// that nothing from the previous plate leaks into this result; buttonVisuraDoc relies
			// on numeroPatenteSwitch being empty until the parser fills it.
			TentativiVisura=0;
			Allarme = false;
			ErroreMCTC1="";
            AppGlobals.SituazioneVeicolo="";
            AppGlobals.numeroPatenteSwitch = ""; AppGlobals.anteprimaPatenteSwitch = ""; AppGlobals.datiMCTCSpatenteSwitch = "";
			
			// The parsers only append to this string, so it must start empty.
			rispostaTotale1HTML="";
	        Risposta.setText("");
	        Risposta.setVisibility(View.GONE);
	        rispostaTotale1.setText("");
			TargaRiferimento.setText("");
            TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            buttonVisuraDoc.setVisibility(View.GONE);
            buttonAnagrafica.setVisibility(View.GONE);
			
		    // Both the system soft keyboard and the custom keyboard are hidden, leaving the result
		    // area visible.
		    IBinder binder=Targa.getWindowToken(); // snippet to make the keyboard to disappear 
		    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(binder,0);
		    mCustomKeyboard.hideCustomKeyboard();
		    
			// The single | evaluates both tests; if either credential is empty the lookup stops
			// here, before any dialog or network call.
			boolean FlagCredenziali = AppGlobals.VisuraMatricola.equals("")|AppGlobals.VisuraPassword.equals("");
		    if (FlagCredenziali)
		    {
				toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			
			// Contrassegno codes must be exactly 5 characters long: "X1234" passes, while "X123"
			// and "X12345" are both rejected.
			if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO") && Targa.getText().length() != 5)
		    {
				toast = Toast.makeText(getApplicationContext(), "La targa deve essere di 5 caratteri",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			
			// Every other type needs at least 5 characters, and the input filter caps the field at
			// 8, so the plates that reach the tasks have 5 to 8 characters.
			if (Targa.getText().length() < 5)
		    {
				toast = Toast.makeText(getApplicationContext(), "Inserire la targa",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			// The plate and the type are copied into fields because the task reads them on a
			// background thread after the input field has been cleared at the end of this method.
			TXTtarga = Targa.getText().toString().trim();
			TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
			
			// The user may cancel the progress dialog, but no cancel listener is set, so doing so
			// does not stop the task; AlertHandler dismisses the dialog when the lookup ends.
			pDialog1 = new ProgressDialog(Web2.this,R.style.CustomDialog);         
			pDialog1.setMessage("Attendere...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(true);
	        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
			pDialog1.show();
			
			// The image view is shown as soon as a lookup starts, whatever its outcome.
			ImageView1.setVisibility(View.VISIBLE);
		
		    // Same header formatting as the replay branch of onCreate. The checks above guarantee
		    // 5 to 8 characters here, so substring(0, 2) and the other cuts always fit: "AB123CD"
		    // as a car becomes "AB 123 CD".
		    boolean FlagVeicoloAutoMoto = TXTtipoVeicolo.equals("AUTOVEICOLO")|TXTtipoVeicolo.equals("MOTOVEICOLO");
		    if (FlagVeicoloAutoMoto)
		    {
                if (TXTtipoVeicolo.equals("AUTOVEICOLO")){
                    if (TXTtarga.length() < 7){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
                    }

                    if (TXTtarga.length() == 7){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 5) + " " + TXTtarga.substring(5, 7)));
                    }

                    if (TXTtarga.length() == 8){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 8)));
                    }
                }
                if (TXTtipoVeicolo.equals("MOTOVEICOLO")){
                    TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
                }
		    }
		    else
		    {
		    	TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));
		    }
				
			// With Fine1 false, AlertHandler does nothing until a parser or a final error sets it.
			Fine1=false;

            // cancel(true) interrupts the previous task. A cancelled AsyncTask does not reach
            // onPostExecute, so only the new task writes results to the screen.
            if (taskCerca != null) taskCerca.cancel(true);
            // Contrassegno lookups use their own task and request; every other type goes to
            // ParseResponseTask, which picks the SOAP operation by type. THREAD_POOL_EXECUTOR lets
            // the task start without queuing behind other AsyncTasks on the default serial
            // executor.
            if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO"))
		    {
                taskCerca = new CiclomotoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
		    else
		    {
		    	taskCerca = new ParseResponseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    }
		    		
	        // The field is cleared after the task has been started; the task reads TXTtarga, not
	        // the field. This change also fires the TextWatcher.
	        Targa.setText("");
		}
	}

	

	/**
	 * Row model of the persons list: the parsers put "Cognome Nome" in test1 and the tax code in
	 * test2.
	 */
	public class RowItem {
        private String test1;
        private String test2;

        public RowItem(String test1, String test2) {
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
	 * Ends a lookup on the UI thread: it closes the progress dialog, shows the message line only
	 * when it holds text and raises the configured alarms when Allarme is set. On a successful
	 * lookup nothing is written to Risposta, so it is hidden again here.
	 */
	public class AlertHandler
	{
		public void open()
		{
			// Calls made before Fine1 is true are ignored.
			if (Fine1)
			{
				// Any exception thrown while dismissing the dialog is ignored, so the rest of the
				// method still runs.
				try{pDialog1.dismiss();
                }catch (Exception e) {}
				if(Risposta.getText().toString().trim().equals("")){Risposta.setVisibility(View.GONE);
                } else {Risposta.setVisibility(View.VISIBLE);}
				
				// The single & evaluates both flags; the sound plays only when an alarm was raised
				// and the CntrSuona setting is on.
				if (Allarme & AppGlobals.CntrSuona)
				{
					MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.alert);
					// Each player releases itself when its clip ends, so every alarm frees its own
					// MediaPlayer instance.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer m) { m.release(); }
					});
					mp.start();
				}
				
				// Vibrates for 1000 ms, and like the sound it needs both Allarme and the CntrVibra
				// setting.
				if (Allarme & AppGlobals.CntrVibra)
				{
					Vibrator v= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(1000);					
				}						


			}
		}    	
	}


	public class InfoDialog
	{
		public void open()
		{
	        final Dialog dialog = new Dialog(context);
	        dialog.setContentView(R.layout.info);

	        dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));


	        // If the package lookup fails, the version stays empty and the version line shows no
	        // number.
	        String version="";
	        try {
	            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	            version = pInfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }

	        TextView text = dialog.findViewById(R.id.text);
	        text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	        text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
	        text.append(Html.fromHtml("Copyright ©2023 Acme Software<br><br>"));
	        text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Paolo</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatto@app.example</font><br>"));
	        // Linkify turns the e-mail address in the text into a tappable link.
	        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
	        image.setImageResource(R.mipmap.logo);

	        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// OK closes the dialog; any error raised while dismissing it is ignored.
	            	try {dialog.dismiss();}catch (Exception e) {}
	            }
	        });

	        dialog.show();
	    }    	
	}



    /**
     * Lookup for contrassegno codes. doInBackground builds a SOAP envelope with the credentials
     * and TXTtarga, encrypts it together with the target service address and posts it to the
     * relay. onPostExecute either retries after a transport failure or parses the owner, the
     * contrassegno data and the messages into rispostaTotale1 and rispostaTotale1HTML.
     */
    public class CiclomotoreTask extends AsyncTask<String, Void, String> {

        /**
         * HTTP status of the reply; it stays -1 until a response arrives.
         */
        int responseCode = -1;

        @Override
        protected String doInBackground(String... postURL) {

            String header;
            String body;

            // WS-Security UsernameToken header. The credentials are HTML-encoded so that
            // characters such as & or < cannot break the XML; "a&b" is sent as "a&amp;b".
            header = "<soapenv:Envelope " +
                    "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
                    "xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username> " +
                    "<wsse:Password>" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";

            // The code goes into the nested contrassegno element as TXTtarga; the input filter has
            // already limited it to letters and digits.
            body = "<inf:dettaglioCiclomotoreContrassegnatoRequest> " +
                    "<inf:login/> " +
                    "<inf:dettaglioCiclomotoreContrassegnatoInput> " +
                    "<inf:contrassegno> " +
                    "<inf:contrassegno>" + TXTtarga + "</inf:contrassegno> " +
                    "</inf:contrassegno> " +
                    "</inf:dettaglioCiclomotoreContrassegnatoInput> " +
                    "<inf:pdf>false</inf:pdf> " +
                    "</inf:dettaglioCiclomotoreContrassegnatoRequest> " +
                    "</soapenv:Body> " +
                    "</soapenv:Envelope>";

            // The relay receives a single form field, dati, holding the encrypted "url=<service
            // address>&query=<envelope>". If encryption throws, query1 stays empty and an empty
            // body is posted.
            CredentialCipher mCipher1 = new CredentialCipher();
            String query1="";
            try
            {
                query1 = "dati=" + mCipher1.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,
                        "url=" + "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreContrassegnato/dettaglioCiclomotoreContrassegnato.wsdl" +
                                "&query=" + header + body);
            }catch(Exception e){}

        try {

            // The relay is reached over plain http at AppGlobals.IP_Server. Redirects are refused,
            // so the body returned is the relay's own reply.
            String domainName = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";

            HttpPost httppost = new HttpPost(domainName);
            httppost.getParams().setParameter("http.protocol.handle-redirects",false);// declined redirect request
            byte[] byte_string = query1.getBytes(StandardCharsets.UTF_8);
            httppost.setEntity(new ByteArrayEntity(byte_string));
            HttpResponse response = httpVisure.execute(httppost);
            responseCode = response.getStatusLine().getStatusCode();
            // EntityUtils reads the whole body into one string, which onPostExecute decodes and
            // parses on the UI thread.
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            // Any failure, including a timeout, becomes text starting with the ">GROSSO ERRORE<"
            // marker, which onPostExecute detects in order to retry.
            return ">GROSSO ERRORE< " + e.toString();
        }
        }
    
		
		@Override
		protected void onPostExecute(String resStringa)
		{
			String resString;
			try
			{
				// The reply is URL-decoded first, so %XX sequences and + signs become their
				// characters before the tag searches run. If UTF-8 were reported as unsupported,
				// the raw text would be used as it is.
				resString = URLDecoder.decode(resStringa,"UTF-8");
			}
			catch (UnsupportedEncodingException e) { resString = resStringa; }
			
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			
			// Retry rule: the counter starts at 0 and is incremented on each marked failure, so
			// failures 1 to 4 start a fresh task and the fifth shows the unavailable message. That
			// makes at most five requests per lookup.
			if (resString.indexOf(">GROSSO ERRORE<",0) > -1 )
			{
				++TentativiVisura;
				if (TentativiVisura <5)
				{
					Web2.CiclomotoreTask Task = new Web2.CiclomotoreTask();
					// taskCerca is pointed at the retry, so a new search cancels the task that is
					// actually running.
					taskCerca = Task;
					Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
				else
				{
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					Fine1 = true;
					Web2.AlertHandler alert = new Web2.AlertHandler();
					alert.open();
					return;
				}
			}
			
			// From here on the reply counts as a result: Fine1 is set and the export and copy
			// buttons appear even if none of the blocks below is found.
			Fine1 = true;
			
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);
			
			DateConverter dataconv = new DateConverter();
			
			int startPos = 0;
			int endPos = 0;
			String datiProprietario = "";
			
			// Each block is cut from its opening tag to its closing tag and keeps the opening tag.
			// The limit 22 is the length of <inf:datiProprietario>; a missing tag gives -1, fails
			// the test and leaves the block empty.
			startPos = resString.indexOf("<inf:datiProprietario>",0);
			endPos = resString.indexOf("</inf:datiProprietario>",startPos);
			if (startPos >=22 & endPos > startPos ) datiProprietario = resString.substring(startPos,endPos).trim();
			else datiProprietario = "";
			
			// The owner type is detected from the presence of the child tag. If neither tag is
			// found, no owner section is written at all.
			Boolean personaFisica = (datiProprietario.indexOf("<inf:personaFisica>") >=0);
			Boolean personaGiuridica = (datiProprietario.indexOf("<inf:personaGiuridica>") >=0);
			
			if (personaFisica)
			{
				String nome = "";
				String cognome = "";
				String dataNascita = "";
				String codiceFiscale = "";
				String provinciaNascita = "";
				String comuneNascita = "";
				String localitaEstera = "";
				String statoEstero = "";
				String comuneResidenza = "";
				String provinciaResidenza = "";
				String indirizzoResidenza = "";
				
				// Pattern used for every field: start = index of the opening tag plus its length
				// (10 for <inf:nome>), end = the next closing tag after start. A missing tag gives
				// -1 + 10 = 9, which fails start > 10, so the field stays empty instead of
				// substring throwing.
				startPos = datiProprietario.indexOf("<inf:nome>",0) + 10;
				endPos = datiProprietario.indexOf("</inf:nome>",startPos);
				// replaceAll removes "AMP;" to leave a bare "&" from "&AMP;", and turns "&NBSP;"
				// into a space. Both matches are case-sensitive.
				if (startPos > 10 & endPos > startPos ) nome = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else nome = "";
				
				startPos = datiProprietario.indexOf("<inf:cognome>",0) + 13;
				endPos = datiProprietario.indexOf("</inf:cognome>",startPos);
				if (startPos > 13 & endPos > startPos ) cognome = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else cognome = "";
				
				// Every date passes through DateConverter.SistemaData before it is shown or
				// stored.
				startPos = datiProprietario.indexOf("<inf:dataNascita>",0) + 17;
				endPos = datiProprietario.indexOf("</inf:dataNascita>",startPos);
				if (startPos > 17 & endPos > startPos ) dataNascita = dataconv.SistemaData(datiProprietario.substring(startPos,endPos).trim());
				else dataNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceFiscale>",0) + 19;
				endPos = datiProprietario.indexOf("</inf:codiceFiscale>",startPos);
				if (startPos > 19 & endPos > startPos ) codiceFiscale = datiProprietario.substring(startPos,endPos).trim();
				else codiceFiscale = "";
				
				// <inf:siglaProvincia> and <inf:descrizioneComune> are read at their first
				// occurrence in the owner block and labelled as the birth province and town.
				startPos = datiProprietario.indexOf("<inf:siglaProvincia>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:siglaProvincia>",startPos);
				if (startPos > 20 & endPos > startPos ) provinciaNascita = datiProprietario.substring(startPos,endPos).trim();
				else provinciaNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:descrizioneComune>",0) + 23;
				endPos = datiProprietario.indexOf("</inf:descrizioneComune>",startPos);
				if (startPos > 23 & endPos > startPos ) comuneNascita = datiProprietario.substring(startPos,endPos).trim();
				else comuneNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:localitaEstera>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:localitaEstera>",startPos);
				if (startPos > 20 & endPos > startPos ) localitaEstera = datiProprietario.substring(startPos,endPos).trim();
				else localitaEstera = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
				endPos = datiProprietario.indexOf("</inf:codiceInternazionaleEstero>",startPos);
				if (startPos > 32 & endPos > startPos ) statoEstero = datiProprietario.substring(startPos,endPos).trim();
				else statoEstero = "";
				
				startPos = datiProprietario.indexOf("<inf:provinciaResidenza>",0) + 24;
				endPos = datiProprietario.indexOf("</inf:provinciaResidenza>",startPos);
				if (startPos > 24 & endPos > startPos ) provinciaResidenza = datiProprietario.substring(startPos,endPos).trim();
				else provinciaResidenza = "";
				
				startPos = datiProprietario.indexOf("<inf:comuneResidenza>",0) + 21;
				endPos = datiProprietario.indexOf("</inf:comuneResidenza>",startPos);
				if (startPos > 21 & endPos > startPos ) comuneResidenza = datiProprietario.substring(startPos,endPos).trim();
				else comuneResidenza = "";
				
				startPos = datiProprietario.indexOf("<inf:indirizzoResidenza>",0) + 24;
				endPos = datiProprietario.indexOf("</inf:indirizzoResidenza>",startPos);
				if (startPos > 24 & endPos > startPos ) indirizzoResidenza = datiProprietario.substring(startPos,endPos).trim();
				else indirizzoResidenza = "";
				
				// Each field is written twice, as Spanned text into the EditText and as HTML into
				// rispostaTotale1HTML. Empty fields are skipped in both, so the screen and the PDF
				// show the same lines.
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
				rispostaTotale1HTML= rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
				//Display
				if (!cognome.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cognome: " + cognome;}
				if (!nome.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Nome: " + nome;}
				if (!dataNascita.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Nascita: " + dataNascita;}
				if (!codiceFiscale.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codiceFiscale;}
				if (!comuneNascita.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Comune di Nascita: <b>" + comuneNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune di Nascita: " + comuneNascita;}
				if (!provinciaNascita.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Provincia di Nascita: <b>" + provinciaNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia di Nascita: " + provinciaNascita;}
				if (!localitaEstera.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Località Estera di Nascita: <b>" + localitaEstera));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Località Estera di Nascita: " + localitaEstera;}
				if (!statoEstero.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Stato Estero di Nascita: <b>" + statoEstero));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Estero di Nascita: " + statoEstero;}
				if (!comuneResidenza.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Residenza: " + comuneResidenza;}
				if (!provinciaResidenza.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Residenza: " + provinciaResidenza;}
				if (!indirizzoResidenza.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo: " + indirizzoResidenza;}
				
				// A tax code makes the owner selectable in the persons dialog: a one-row adapter
				// is built and buttonAnagrafica is shown. glo.codiceFiscaleSwitch also receives
				// the code.
				if (!codiceFiscale.equals("")){glo.codiceFiscaleSwitch = codiceFiscale; List<RowItem> righe = new ArrayList<RowItem>(); righe.add(new RowItem(cognome + " " + nome, codiceFiscale)); adapterListView = new ItemAdapter(Web2.this, R.layout.custom_listview_old_patenti, righe); buttonAnagrafica.setVisibility(View.VISIBLE);}
				
			}
			
			// The legal-person branch uses the same cut pattern; 35 is the length of
			// <inf:denominazionePersonaGiuridica>, and the name gets the same &AMP; and &NBSP;
			// clean-up as personal names.
			if (personaGiuridica)
			{
				String denominazione = "";
				String tipoSocieta = "";
				String comuneSede = "";
				String provinciaSede = "";
				String localitaEsteraSede = "";
				String statoEsteroSede = "";
				String indirizzo = "";
				String partitaIva = "";
				
				startPos = datiProprietario.indexOf("<inf:denominazionePersonaGiuridica>",0) + 35;
				endPos = datiProprietario.indexOf("</inf:denominazionePersonaGiuridica>",startPos);
				if (startPos > 35 & endPos > startPos ) denominazione = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else denominazione = "";
				
				startPos = datiProprietario.indexOf("<inf:tipoSocieta>",0) + 17;
				endPos = datiProprietario.indexOf("</inf:tipoSocieta>",startPos);
				if (startPos > 17 & endPos > startPos ) tipoSocieta = datiProprietario.substring(startPos,endPos).trim();
				else tipoSocieta = "";
				
				startPos = datiProprietario.indexOf("<inf:siglaProvincia>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:siglaProvincia>",startPos);
				if (startPos > 20 & endPos > startPos ) provinciaSede = datiProprietario.substring(startPos,endPos).trim();
				else provinciaSede = "";
				
				startPos = datiProprietario.indexOf("<inf:descrizioneComune>",0) + 23;
				endPos = datiProprietario.indexOf("</inf:descrizioneComune>",startPos);
				if (startPos > 23 & endPos > startPos ) comuneSede = datiProprietario.substring(startPos,endPos).trim();
				else comuneSede = "";
				
				startPos = datiProprietario.indexOf("<inf:indirizzo>",0) + 15;
				endPos = datiProprietario.indexOf("</inf:indirizzo>",startPos);
				if (startPos > 15 & endPos > startPos ) indirizzo = datiProprietario.substring(startPos,endPos).trim();
				else indirizzo = "";
				
				startPos = datiProprietario.indexOf("<inf:localitaEstera>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:localitaEstera>",startPos);
				if (startPos > 20 & endPos > startPos ) localitaEsteraSede = datiProprietario.substring(startPos,endPos).trim();
				else localitaEsteraSede = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
				endPos = datiProprietario.indexOf("</inf:codiceInternazionaleEstero>",startPos);
				if (startPos > 32 & endPos > startPos ) statoEsteroSede = datiProprietario.substring(startPos,endPos).trim();
				else statoEsteroSede = "";
				
				startPos = datiProprietario.indexOf("<inf:partitaIVA>",0) + 16;
				endPos = datiProprietario.indexOf("</inf:partitaIVA>",startPos);
				if (startPos > 16 & endPos > startPos ) partitaIva = datiProprietario.substring(startPos,endPos).trim();
				else partitaIva = "";
				
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
				rispostaTotale1HTML= rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
				//Display
				if (!denominazione.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazione));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Denominazione Persona Giuridica: " + denominazione;}
				if (!tipoSocieta.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + tipoSocieta));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Società: " + tipoSocieta;}
				if (!comuneSede.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + comuneSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Sede: " + comuneSede;}
				if (!provinciaSede.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + provinciaSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Sede: " + provinciaSede;}
				if (!localitaEsteraSede.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEsteraSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Località Estera Sede: " + localitaEsteraSede;}
				if (!statoEsteroSede.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + statoEsteroSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Estero Sede: " + statoEsteroSede;}
				if (!indirizzo.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzo));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo: " + indirizzo;}
				if (!partitaIva.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaIva));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Partita IVA: " + partitaIva;}
				
			}
			
			String datiContrassegnati;
			int scarti = 0;
			// scarti is still 0 when startPos is computed, so startPos is the raw tag index. It is
			// then set to 35, the length of <inf:datiCiclomotoreContrassegnato>, for the presence
			// test two lines down.
			startPos = resString.indexOf("<inf:datiCiclomotoreContrassegnato>") + scarti;
			scarti = 35;
			endPos = resString.indexOf("</inf:datiCiclomotoreContrassegnato>",startPos);
			if (startPos >= scarti & endPos > startPos ) datiContrassegnati = resString.substring(startPos,endPos).trim();
			else datiContrassegnati = "";
			
			String codContrassegno = "";
			String dataRilascio = "";
			String dataCessazione = "";
			String causale = "";
			String marcaOperativa = "";
			
			// The fields inside the contrassegno block use the same start = index + tag length
			// pattern, with scarti holding each tag's length in turn: 21, 18, 20, 13 and 20.
			scarti = 21;
			startPos = datiContrassegnati.indexOf("<inf:codContrassegno>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:codContrassegno>",startPos);
			if (startPos > scarti & endPos > startPos ) codContrassegno = datiContrassegnati.substring(startPos,endPos).trim();
			else codContrassegno = "";
			
			scarti = 18;
			startPos = datiContrassegnati.indexOf("<inf:dataRilascio>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:dataRilascio>",startPos);
			// Release and cessation dates go through SistemaData like every other date.
			if (startPos > scarti & endPos > startPos ) dataRilascio = dataconv.SistemaData(datiContrassegnati.substring(startPos,endPos).trim());
			else dataRilascio = "";
			
			scarti = 20;
			startPos = datiContrassegnati.indexOf("<inf:dataCessazione>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:dataCessazione>",startPos);
			if (startPos > scarti & endPos > startPos ) dataCessazione = dataconv.SistemaData(datiContrassegnati.substring(startPos,endPos).trim());
			else dataCessazione = "";
			
			scarti = 13;
			startPos = datiContrassegnati.indexOf("<inf:causale>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:causale>",startPos);
			if (startPos > scarti & endPos > startPos ) causale = datiContrassegnati.substring(startPos,endPos).trim();
			else causale = "";
			
			scarti = 20;
			startPos = datiContrassegnati.indexOf("<inf:marcaOperativa>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:marcaOperativa>",startPos);
			if (startPos > scarti & endPos > startPos ) marcaOperativa = datiContrassegnati.substring(startPos,endPos).trim();
			else marcaOperativa = "";
			
			//Display
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CONTRASSEGNO</font>"));
			// The contrassegno heading is written even when every field below turns out to be
			// empty.
			rispostaTotale1HTML= rispostaTotale1HTML + "<br><br>" + "<font size=4 color=#808000>DATI CONTRASSEGNO</font>";
			if (!codContrassegno.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Cod Contrassegno: <b>" + codContrassegno));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cod Contrassegno: " + codContrassegno;}
			if (!dataRilascio.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + dataRilascio));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Rilascio: " + dataRilascio;}
			if (!dataCessazione.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Data Cessazione: <b>" + dataCessazione));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Cessazione: " + dataCessazione;}
			if (!causale.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>" + causale));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Causale: " + causale;}
			if (!marcaOperativa.equals("")){rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Marca Operativa: " + marcaOperativa;}
			
			// the message block is kept with its opening tag
			String datiMessaggi;
			scarti = 19;
			startPos = resString.indexOf("<inf:listaMessaggi>");
			endPos = resString.indexOf("</inf:listaMessaggi>",startPos);
			if (endPos > startPos & startPos >= scarti ) datiMessaggi = resString.substring(startPos,endPos).trim();
			else datiMessaggi = "";
			
			String cercoStringa = "<inf:messaggio>";
			// quantiMess counts the <inf:messaggio> tags, while the loop pulls out
			// <inf:testoMessaggio> text, one message text per message tag.
			int quantiMess = contaParole(cercoStringa,datiMessaggi);
			if (quantiMess > 0)
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
				rispostaTotale1HTML= rispostaTotale1HTML + "<br><br>" + "<font size=4 color=#808000>MESSAGGI</font>";
				startPos = 0;
				endPos = 0;
				String CercaTesto = "<inf:testoMessaggio>";
				String testoMessaggio = "";
				
				// startPos carries over between iterations, so each search begins just after the
				// opening tag of the previous message text and finds the next one. Messages are
				// numbered from 1.
				for (int i = 1;i<(quantiMess+1);i++)
				{
					scarti = CercaTesto.length();
					startPos = datiMessaggi.indexOf(CercaTesto,startPos) + scarti;
					endPos = datiMessaggi.indexOf("</inf:testoMessaggio>",startPos);
					if (startPos > scarti & endPos > startPos ) testoMessaggio = datiMessaggi.substring(startPos,endPos).trim();
					else testoMessaggio = "";
					
					if (!testoMessaggio.equals("")){rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + i));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<font size 3 color=#32AFF8>numero " + i + "</font>";}
					
					if (!testoMessaggio.equals("")){rispostaTotale1.append(Html.fromHtml("<br><b>" + testoMessaggio));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testoMessaggio;}
					
				}
			}
			
			
			
			// The finished HTML is kept in glo.datiMCTCSwitch and saved as a history row: plate,
			// type, today's date as dd/MM/yyyy, the time as HH:mm, an empty field and the HTML.
			// The database is opened and closed around the single insert.
			glo.datiMCTCSwitch = rispostaTotale1HTML;
			HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
			historyDatabase.open();
			historyDatabase.insertProduct(TXTtarga, TXTtipoVeicolo, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()), new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()), "", rispostaTotale1HTML);
			historyDatabase.close();
			
			// AlertHandler runs last, so the progress dialog closes only after all the output has
			// been written.
			Fine1 = true;
			Web2.AlertHandler alert = new Web2.AlertHandler();
			alert.open();
		}
}


	/**
	 * Lookup for cars, motorcycles, mopeds and trailers. doInBackground picks the SOAP operation
	 * and the service address from TXTtipoVeicolo, encrypts the request and posts it to the relay.
	 * onPostExecute first handles transport, service and SOAP fault errors, then parses the owner,
	 * co-owner, message, licence, vehicle, technical, inspection, equipment and history blocks,
	 * writing each one to both outputs.
	 */
	public class ParseResponseTask extends AsyncTask<String, Void, String> {

		/**
		 * HTTP status of the reply; it stays -1 until a response arrives.
		 */
		int responseCode = -1;

		@Override
		protected String doInBackground(String... urls) {
			// SOAP envelope header carrying the web-service credentials
			String header = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"
					+ TextUtils.htmlEncode(EmissionStandardTable.VisuraMatricola) + "</wsse:Username> <wsse:Password>" + TextUtils.htmlEncode(EmissionStandardTable.VisuraPassword)
					+ "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			// plate number escaped before it goes into the XML body
			String targa = TXTtarga == null ? null : TextUtils.htmlEncode(TXTtarga);
			// Body and address stay empty if TXTtipoVeicolo matches none of the four types below;
			// the contrassegno type is sent to CiclomotoreTask and never reaches this task.
			String dati = "";
			String body = "";
			String URL = "";

			// The four requests differ only in their element names and service address; each one
			// wraps the escaped plate in <inf:numeroTarga> and asks for no PDF.
			if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
				body = "<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioAutoveicoloBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioAutoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {
				body = "<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioMotoveicoloBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioMotoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
				body = "<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioCiclomotoreBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioCiclomotoreBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("RIMORCHIO")) {
				body = "<inf:dettaglioRimorchioEstesoRequest> <inf:login/> <inf:dettaglioRimorchioBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioRimorchioBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioRimorchioEstesoRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
			}

			// The relay gets the encrypted "url=<address>&query=<envelope>", with the keys read
			// from EmissionStandardTable.
			CredentialCipher encryptor = new CredentialCipher();
			try {
				dati = "dati=" + encryptor.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url=" + URL + "&query=" + header + body);
			} catch (Exception e) {
				// on failure the request body stays empty
			}

			try {
				// Same relay call as in CiclomotoreTask, with the server address taken from
				// EmissionStandardTable: redirects refused, the body sent as UTF-8 bytes, the
				// reply read whole.
				HttpPost httpPostS = new HttpPost("http://" + EmissionStandardTable.IP_Server + "/TargaPolice/index0.py");
				httpPostS.getParams().setParameter("http.protocol.handle-redirects", Boolean.FALSE);
				httpPostS.setEntity(new ByteArrayEntity(dati.getBytes(StandardCharsets.UTF_8)));
				HttpResponse responseVisure = httpVisure.execute(httpPostS);
				responseCode = responseVisure.getStatusLine().getStatusCode();
				return EntityUtils.toString(responseVisure.getEntity());
			} catch (Exception e) {
				// Any failure becomes the ">GROSSO ERRORE<" marker text, which onPostExecute uses
				// to retry.
				return ">GROSSO ERRORE< " + e.toString();
			}
		}
    
	

        @Override
        protected void onPostExecute(String result) {

            try {
                // The reply is URL-decoded so the tag searches below see plain characters; if
                // decoding reports UnsupportedEncodingException, the undecoded text is parsed.
                result = URLDecoder.decode(result, "UTF-8");
            }
            catch (UnsupportedEncodingException U)
            {
                // si prosegue con il testo non decodificato
            }
            int x, z;
            String valore = "";
            // Estrapolo i dati dal parser, in modo manuale (è un po' lungo...)
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            // Same retry rule as in CiclomotoreTask: failures 1 to 4 start a new task and store it
            // in taskCerca, the fifth shows the unavailable message and ends the lookup.
            if (result.indexOf(">GROSSO ERRORE<",0)>-1){
                // Ripeti più volte la chiamata
                TentativiVisura++;
                if(TentativiVisura < 5)
                {
                    ParseResponseTask riprova = new ParseResponseTask();
                    taskCerca = riprova;
                    riprova.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }

                // Esco
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                Fine1 = true;
                AlertHandler aria = new AlertHandler();
                aria.open();
                return;
            }

            // Controllo Errori Gravi
            if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]" ,0)>-1)
            {
                // This marker is reported as code 999 and ends the lookup without a retry.
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                Fine1 = true;
                AlertHandler aria = new AlertHandler();
                aria.open();
                return;
            }

            // Controllo se si tratta di un errore elaborato dal sistema
            x = result.indexOf("<inf:descrizioneErrore>")+23;
            z = result.indexOf("</inf:descrizioneErrore>",x);

            // A service error description is shown upper-cased and ends the lookup; 23 is the
            // length of <inf:descrizioneErrore>. This branch runs before the fault and
            // codiceErrore checks, so a described error always takes precedence.
            if (result.indexOf("<inf:descrizioneErrore>") > -1)
            {
                valore=result.substring(x,z).toUpperCase().trim();
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + valore + "<br>"));
                Fine1 = true;
                AlertHandler aria = new AlertHandler();
                aria.open();
            }
            else if (result.indexOf("faultcode",0)>-1) {
                // Fault replies are upper-cased and their xml:lang attributes removed. Example:
                // <faultstring xml:lang="en">Errore</faultstring> becomes <FAULTSTRING
                // ERRORE</FAULTSTRING>. x lands 12 characters after the tag start, giving "
                // ERRORE", and trim yields ERRORE. Without the attribute the text starts with '>',
                // which replaceFirst removes.
                valore=result.toUpperCase();
                valore=valore.replaceAll("XML:LANG=\"EN\">" ,"");
                valore=valore.replaceAll("XML:LANG=\"IT\">" ,"");
                x = valore.indexOf("<FAULTSTRING",0)+12;
                z = valore.indexOf("</FAULTSTRING",x);
                // x > 12 holds only when <FAULTSTRING was found, since a missing tag gives -1 + 12
                // = 11; otherwise a generic server error is shown.
                if (z>x & x>12){
                    // An authentication failure gets its own message about an expired password or
                    // wrong credentials instead of the raw fault text.
                    if (valore.indexOf("ERRORE DURANTE L'AUTENTICAZIONE" ,0)>-1){
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure" +
                                " Credenziali errate<br>"));
                    }
                    else {
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ valore.substring(x,z).replaceFirst("^>", "").trim() + "<br>"));
                    }
                }
                else {
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                }
                Fine1 = true;
                AlertHandler aria = new AlertHandler();
                aria.open();
            }
            else if (result.indexOf("non è momentaneamente disponibile" ,0)>-1) {

                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                Fine1 = true;
                AlertHandler aria = new AlertHandler();
                aria.open();
            }
            else{
                // A <inf:codiceErrore> with content ends the lookup with an internal error
                // message; only when that tag is absent or empty is the reply parsed as data.
                x = result.indexOf("<inf:codiceErrore>",0)+18;
                z = result.indexOf("</inf:codiceErrore>",x);
                if (z>x & x>18){
                    Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                    Fine1 = true;
                    AlertHandler aria = new AlertHandler();
                    aria.open();
                }
                else {
                    // Success path: the export, copy and licence buttons are shown before parsing
                    // starts, and Fine1 is already true.
                    Fine1 = true;
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    buttonVisuraDoc.setVisibility(View.VISIBLE);

                    DateConverter Data1 = new DateConverter();
                    // Collects every person with a tax code found below (owner, co-owners,
                    // temporary holders and history records); it becomes adapterListView at the
                    // end.
                    List<RowItem> rowItems1 = new ArrayList<RowItem>();
                    RowItem rowItem1;
                    String DatiProprietario, DatiProprietario1;
                    // copia maiuscola per i tag dell'intestatario; result resta com'è per i tag "inf:" minuscoli
                    String resultUpper = result.toUpperCase();

                    DatiProprietario="";
                    // 22 is the length of <INF:DATIPROPRIETARIO>. A missing tag gives -1, the
                    // block stays empty and neither person branch runs.
                    x = resultUpper.indexOf("<INF:DATIPROPRIETARIO>");
                    z = resultUpper.indexOf("</INF:DATIPROPRIETARIO>",x);
                    if (x>=22 & z>x) {
                        DatiProprietario = resultUpper.substring(x, z).trim();
                    }
                    // Controllo se è una persona fisica o giuridica
                    Boolean PersonaFisica = DatiProprietario.indexOf("<INF:PERSONAFISICA>")>=0;
                    Boolean PersonaGiuridica = DatiProprietario.indexOf("<INF:PERSONAGIURIDICA>")>=0;

                    if (PersonaFisica) {
                        // The start lies 5 characters into the opening tag, so the block keeps the
                        // rest of that tag; only the child tags searched below matter.
                        x = DatiProprietario.indexOf("<INF:ANAGRAFICA>",0)+5;
                        z = DatiProprietario.indexOf("</INF:ANAGRAFICA>",x);
                        DatiProprietario1="";
                        if (x>5 & z>x) DatiProprietario1 = DatiProprietario.substring(x,z).trim();
                        String Nome="",Cognome="",DataNascita="",ProvinciaNascita="",ComuneNascita="",CodiceFiscale="",LocNascitaE="",StatoNascitaE="";
                        if (!DatiProprietario1.equals("")){
                            x = DatiProprietario1.indexOf("<INF:NOME>",0)+10;
                            z = DatiProprietario1.indexOf("</INF:NOME>",x);
                            if (z>x & x>10){
                                // The reply was upper-cased, so an escaped ampersand reads &AMP;.
                                // Removing "AMP;" leaves the bare &, so ALFA &AMP; BETA becomes
                                // ALFA & BETA. &NBSP; becomes a plain space. Neither pattern
                                // contains regex metacharacters, so replaceAll matches them
                                // literally.
                                Nome=DatiProprietario1.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                            }
                            x = DatiProprietario1.indexOf("<INF:COGNOME>",0)+13;
                            z = DatiProprietario1.indexOf("</INF:COGNOME>",x);
                            if (z>x & x>13){
                                Cognome=DatiProprietario1.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                            }
                            x = DatiProprietario1.indexOf("<INF:DATANASCITA>",0)+17;
                            z = DatiProprietario1.indexOf("</INF:DATANASCITA>",x);
                            if (z>x & x>17) {
                                DataNascita=Data1.SistemaData(DatiProprietario1.substring(x, z).trim());
                            }
                            x = DatiProprietario1.indexOf("<INF:SIGLAPROVINCIA>",0)+20;
                            z = DatiProprietario1.indexOf("</INF:SIGLAPROVINCIA>",x);
                            if (z>x & x>20) {
                                ProvinciaNascita = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:DESCRIZIONECOMUNE>",0)+23;
                            z = DatiProprietario1.indexOf("</INF:DESCRIZIONECOMUNE>",x);
                            if (z>x & x>23) {
                                ComuneNascita = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:CODICEFISCALE>",0)+19;
                            z = DatiProprietario1.indexOf("</INF:CODICEFISCALE>",x);
                            if (z>x & x>19) {
                                CodiceFiscale = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:LOCALITAESTERA>",0)+20;
                            z = DatiProprietario1.indexOf("</INF:LOCALITAESTERA>",x);
                            if (z>x & x>20) {
                                LocNascitaE = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0)+32;
                            z = DatiProprietario1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",x);
                            if (z>x & x>32) {
                                StatoNascitaE = DatiProprietario1.substring(x, z).trim();
                            }
                        }

                        // interrogo i dati della residenza
                        x = DatiProprietario.indexOf("<INF:RESIDENZA>")+5;
                        z = DatiProprietario.indexOf("</INF:RESIDENZA>",x);
                        DatiProprietario1="";
                        // The residence block is cut the same way as the personal data; an empty
                        // block leaves every residence field empty.
                        if (z>x & x>5) DatiProprietario1 = DatiProprietario.substring(x,z).trim();
                        String LocalitaE="",StatoE="",ProvinciaResidenza="",Comune="",Indirizzo="",CondizioneResidenza="";
                        if (!DatiProprietario1.equals("")){
                            x = DatiProprietario1.indexOf("<INF:LOCALITAESTERA>",0)+20;
                            z = DatiProprietario1.indexOf("</INF:LOCALITAESTERA>",x);
                            if (z>x & x>20) {
                                LocalitaE = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0)+32;
                            z = DatiProprietario1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",x);
                            if (z>x & x>32) {
                                StatoE = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:PROVINCIARESIDENZA>",0)+24;
                            z = DatiProprietario1.indexOf("</INF:PROVINCIARESIDENZA>",x);
                            if (z>x & x>24) {
                                ProvinciaResidenza = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:COMUNERESIDENZA>",0)+21;
                            z = DatiProprietario1.indexOf("</INF:COMUNERESIDENZA>",x);
                            if (z>x & x>21){
                                Comune = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:INDIRIZZORESIDENZA>",0)+24;
                            z = DatiProprietario1.indexOf("</INF:INDIRIZZORESIDENZA>",x);
                            if (z>x & x>24){
                                Indirizzo = DatiProprietario1.substring(x, z).trim();
                            }
                            x = DatiProprietario1.indexOf("<INF:CONDIZIONERESIDENZA>",0)+25;
                            z = DatiProprietario1.indexOf("</INF:CONDIZIONERESIDENZA>",x);
                            if (z>x & x>25){
                                CondizioneResidenza=DatiProprietario1.substring(x, z).trim();
                                // "SOGGETTO IRREPERIBILE" is wrapped in red font tags, and both
                                // outputs carry that markup through.
                                if (CondizioneResidenza.equals("SOGGETTO IRREPERIBILE") ) CondizioneResidenza="<font color=#FF0000>" + CondizioneResidenza + "</font>";
                            }
                        }

                        // Ok, messaggio
                        rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
                        // The INTESTATARIO heading is written even when none of the fields below
                        // has a value.
                        rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";

                        if (!Cognome.equals("")){
                            rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
                            rispostaTotale1HTML += "<br>Cognome: " + Cognome;
                        }
                        if (!Nome.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
                            rispostaTotale1HTML += "<br>Nome: " + Nome;
                        }
                        if (!DataNascita.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
                            rispostaTotale1HTML += "<br>Data Nascita: " + DataNascita;
                        }
                        if (!ComuneNascita.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
                            rispostaTotale1HTML += "<br>Comune Nascita: " + ComuneNascita;
                        }
                        if (!ProvinciaNascita.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
                            rispostaTotale1HTML += "<br>Provincia Nascita: " + ProvinciaNascita;
                        }
                        if (!LocNascitaE.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocNascitaE));
                            rispostaTotale1HTML += "<br>Località Estera Nascita: " + LocNascitaE;
                        }
                        if (!StatoNascitaE.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoNascitaE));
                            rispostaTotale1HTML += "<br>Stato Estero Nascita: " + StatoNascitaE;
                        }
                        if (!Comune.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Residenza: <b>" + Comune));
                            rispostaTotale1HTML += "<br>Residenza: " + Comune;
                        }
                        if (!ProvinciaResidenza.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + ProvinciaResidenza));
                            rispostaTotale1HTML += "<br>Provincia: " + ProvinciaResidenza;
                        }
                        if (!LocalitaE.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera: <b>" + LocalitaE));
                            rispostaTotale1HTML += "<br>Residenza Estera: " + LocalitaE;
                        }
                        if (!StatoE.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + StatoE));
                            rispostaTotale1HTML += "<br>Stato Estero: " + StatoE;
                        }
                        if (!Indirizzo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));
                            rispostaTotale1HTML += "<br>Indirizzo: " + Indirizzo;
                        }
                        if (!CodiceFiscale.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
                            rispostaTotale1HTML += "<br>Codice Fiscale: " + CodiceFiscale;
                        }
                        if (!CondizioneResidenza.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Condizione Residenza: <b>" + CondizioneResidenza));
                            rispostaTotale1HTML += "<br>Condizione Residenza: " + CondizioneResidenza;
                        }
                        // An owner with a tax code is added to the persons list and turns on
                        // buttonAnagrafica.
                        if(!CodiceFiscale.equals("")) {
                            rowItem1 = new RowItem(Cognome + " " + Nome, CodiceFiscale);
                            rowItems1.add(rowItem1);
                            buttonAnagrafica.setVisibility(View.VISIBLE);
                        }
                    } // fine della persona fisica

                    if (PersonaGiuridica)
                    {
                        // Legal-person owner: same extraction pattern on the owner block. The
                        // combined tax-code and VAT field is displayed as Partita IVA.
                        String Denominazione="", CodiceFiscaleP="", TipoSocieta="", Provincia="", ComuneSede="", LocalitaE="", NazioneCode="", Indirizzo="";

                        x = DatiProprietario.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>",0)+35;
                        z = DatiProprietario.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>",x);
                        if (z>x &  x>35) {
                            Denominazione=DatiProprietario.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                        }
                        x = DatiProprietario.indexOf("<INF:CODICEFISCALEPARTITAIVA>",0)+29;
                        z = DatiProprietario.indexOf("</INF:CODICEFISCALEPARTITAIVA>",x);
                        if (z>x & x>29){
                            CodiceFiscaleP=DatiProprietario.substring(x,z).trim();
                        }
                        x = DatiProprietario.indexOf("<INF:TIPOSOCIETA>",0)+17;
                        z =  DatiProprietario.indexOf("</INF:TIPOSOCIETA>",x);
                        if (z>x & x>17){
                            TipoSocieta=DatiProprietario.substring(x,z).trim();
                        }
                        x = DatiProprietario.indexOf("<INF:SIGLAPROVINCIA>",0)+20;
                        z = DatiProprietario.indexOf("</INF:SIGLAPROVINCIA>",x);
                        if (z>x & x>20) {
                            Provincia=DatiProprietario.substring(x,z).trim();
                        }
                        x = DatiProprietario.indexOf("<INF:DESCRIZIONECOMUNE>",0)+23;
                        z = DatiProprietario.indexOf("</INF:DESCRIZIONECOMUNE>",x);
                        if (z>x &x > 23) {
                            ComuneSede=DatiProprietario.substring(x,z).trim();
                        }
                        x = DatiProprietario.indexOf("<INF:LOCALITAESTERA>",0)+20;
                        z =  DatiProprietario.indexOf("</INF:LOCALITAESTERA>",x);
                        if (z>x & x >20){
                            LocalitaE=DatiProprietario.substring(x,z).trim();
                        }
                        x = DatiProprietario.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0)+32;
                        z =  DatiProprietario.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",x);
                        if (z>x &  x>32){
                            NazioneCode=DatiProprietario.substring(x,z).trim();
                        }
                        x =  DatiProprietario.indexOf("<INF:INDIRIZZO>",0)+15;
                        z = DatiProprietario.indexOf("</INF:INDIRIZZO>",x);
                        if (z>x & x>15){
                            Indirizzo=DatiProprietario.substring(x,z).trim();
                        }

                        rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
                        rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";

                        if (!Denominazione.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + Denominazione) );
                            rispostaTotale1HTML += "<br>Ditta: " + Denominazione;
                        }
                        if (!TipoSocieta.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + TipoSocieta));
                            rispostaTotale1HTML += "<br>Ragione Sociale: " + TipoSocieta;
                        }
                        if (!ComuneSede.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + ComuneSede));
                            rispostaTotale1HTML += "<br>Sede: " + ComuneSede;
                        }
                        if (!Provincia.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + Provincia));
                            rispostaTotale1HTML += "<br>Provincia: " + Provincia;
                        }
                        if (!LocalitaE.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + LocalitaE));
                            rispostaTotale1HTML += "<br>Località Estera Sede: " + LocalitaE;
                        }
                        if (!NazioneCode.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + NazioneCode));
                            rispostaTotale1HTML += "<br>Stato Estero Sede: " + NazioneCode;
                        }
                        if (!Indirizzo.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));
                            rispostaTotale1HTML += "<br>Indirizzo: " + Indirizzo;
                        }
                        if (!CodiceFiscaleP.equals(""))
                        {
                            rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + CodiceFiscaleP));
                            rispostaTotale1HTML += "<br>Partita IVA: " + CodiceFiscaleP;
                        }
                    } // fine della persona giuridica

                    // lista comproprietari / locatari
                    String listaComProprietariLocatari = "";
                    // 33 is the length of <INF:LISTACOMPROPRIETARILOCATARI>, which stays at the
                    // start of the cut block.
                    x = resultUpper.indexOf("<INF:LISTACOMPROPRIETARILOCATARI>");
                    z = resultUpper.indexOf("</INF:LISTACOMPROPRIETARILOCATARI>",x);
                    if ( x>=33 & z>x) {
                        listaComProprietariLocatari = resultUpper.substring(x,z).trim();
                    }
                    int lotiti = 0, numPropLoc;
                    // Each entry holds its tag name twice, the entry itself and a nested element
                    // of the same name, so the raw count is halved: 2 entries give 4 opening tags
                    // and numPropLoc = 2.
                    numPropLoc=contaParole("<INF:COMPROPRIETARILOCATARI>",listaComProprietariLocatari) / 2;
                    if (numPropLoc > 0) {
                        String bloccoProp="";
                        lotiti=0;
                        for( int ii = 1; ii<=numPropLoc; ii++)
                        {
                            // lotiti has been moved past the previous entry's end, so this indexOf
                            // finds the next entry's outer tag.
                            x = listaComProprietariLocatari.indexOf("<INF:COMPROPRIETARILOCATARI>",lotiti);
                            // il blocco termina al secondo tag di chiusura dopo l'apertura annidata
                            z = listaComProprietariLocatari.indexOf("</INF:COMPROPRIETARILOCATARI>",listaComProprietariLocatari.indexOf("</INF:COMPROPRIETARILOCATARI>",listaComProprietariLocatari.indexOf("<INF:COMPROPRIETARILOCATARI>",x+20)+20)+20);
                            // Every real entry passes x >= 33, because the list block starts with
                            // its own 33-character opening tag.
                            if ( x>=33 & z>x) {
                                bloccoProp = listaComProprietariLocatari.substring(x,z).trim();
                            }
                            // Adding 20 steps the next search past this entry's closing tag.
                            lotiti=z+20;
                            x = bloccoProp.indexOf("<INF:RAPPORTO>",0)+14;
                            z = bloccoProp.indexOf("</INF:RAPPORTO>",x);
                            String PropRapporto="";
                            if (x>14 & z>x) {
                                PropRapporto = bloccoProp.substring(x,z).trim();
                            }

                            // TIPO PERSONA
                            boolean Pfisica = bloccoProp.indexOf(":PERSONAFISICA>")>=0;
                            boolean Pgiuridica = bloccoProp.indexOf(":PERSONAGIURIDICA>")>=0;
                            String Pdenominazione="", PcodiceFiscalePartitaIVA="", PtipoSoc="", Pprovincia="", PsedeComune="";
                            String PlocalitaEstera="", PcodiceInternazionaleEstero="", Pindirizzo="";
                            if (Pgiuridica) {
                                x= bloccoProp.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>",0)+35;
                                z= bloccoProp.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>",x);
                                if (x > 35 & z > x) {
                                    Pdenominazione=bloccoProp.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= bloccoProp.indexOf("<INF:CODICEFISCALEPARTITAIVA>",0)+29;
                                z= bloccoProp.indexOf("</INF:CODICEFISCALEPARTITAIVA>",x);
                                if (x>29 & z>x) {
                                    PcodiceFiscalePartitaIVA=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:TIPOSOCIETA>",0)+17;
                                z= bloccoProp.indexOf("</INF:TIPOSOCIETA>",x);
                                if (x>17 & z>x) {
                                    PtipoSoc=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:SIGLAPROVINCIA>",0)+20;
                                z= bloccoProp.indexOf("</INF:SIGLAPROVINCIA>",x);
                                if (x>20 & z >x) {
                                    Pprovincia=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:DESCRIZIONECOMUNE>",0)+23;
                                z= bloccoProp.indexOf("</INF:DESCRIZIONECOMUNE>",x);
                                if (x>23 & z>x) {
                                    PsedeComune=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:LOCALITAESTERA>",0)+20;
                                z= bloccoProp.indexOf("</INF:LOCALITAESTERA>",x);
                                if (x>20 & z>x) {
                                    PlocalitaEstera=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0)+32;
                                z= bloccoProp.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",x);
                                if (x>32 & z>x) {
                                    PcodiceInternazionaleEstero=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:INDIRIZZO>",0)+15;
                                z= bloccoProp.indexOf("</INF:INDIRIZZO>",x);
                                if (x>15 & z>x) {
                                    Pindirizzo=bloccoProp.substring(x,z).trim();
                                }
                            }
                            // For natural persons the province and town tags go into Pprovincia
                            // and PsedeComune, the same variables the legal branch uses for the
                            // seat, and they are labelled as birth data below.
                            String Pnome="", Pcognome="", PdataNascita="", PcodiceFiscale="";
                            String PresidenzaProvincia="", PresidenzaComune="", PindirizzoResidenza="";
                            if (Pfisica) {
                                x= bloccoProp.indexOf("<INF:NOME>",0)+10;
                                z= bloccoProp.indexOf("</INF:NOME>",x);
                                if (x>10 & z>x) {
                                    Pnome=bloccoProp.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= bloccoProp.indexOf("<INF:COGNOME>",0)+13;
                                z= bloccoProp.indexOf("</INF:COGNOME>",x);
                                if (x>13 & z>x) {
                                    Pcognome=bloccoProp.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= bloccoProp.indexOf("<INF:DATANASCITA>",0)+17;
                                z= bloccoProp.indexOf("</INF:DATANASCITA>",x);
                                if (x>17 & z>x) {
                                    PdataNascita=Data1.SistemaData(bloccoProp.substring(x,z).trim());
                                }
                                x= bloccoProp.indexOf("<INF:CODICEFISCALE>",0)+19;
                                z= bloccoProp.indexOf("</INF:CODICEFISCALE>",x);
                                if (x>19 & z>x) {
                                    PcodiceFiscale=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:SIGLAPROVINCIA>",0)+20;
                                z= bloccoProp.indexOf("</INF:SIGLAPROVINCIA>",x);
                                if (x>20 & z>x) {
                                    Pprovincia = bloccoProp.substring(x, z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:DESCRIZIONECOMUNE>",0)+23;
                                z= bloccoProp.indexOf("</INF:DESCRIZIONECOMUNE>",x);
                                if (x>23  & z>x) {
                                    PsedeComune=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:PROVINCIARESIDENZA>",0)+24;
                                z= bloccoProp.indexOf("</INF:PROVINCIARESIDENZA>",x);
                                if (x>24 &z>x) {
                                    PresidenzaProvincia=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:COMUNERESIDENZA>",0)+21;
                                z= bloccoProp.indexOf("</INF:COMUNERESIDENZA>",x);
                                if (x>21 &z> x) {
                                    PresidenzaComune=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:LOCALITAESTERA>",0)+20;
                                z= bloccoProp.indexOf("</INF:LOCALITAESTERA>",x);
                                if (x>20 & z>x) {
                                    PlocalitaEstera=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0)+32;
                                z= bloccoProp.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",x);
                                if (x>32 & z>x) {
                                    PcodiceInternazionaleEstero=bloccoProp.substring(x,z).trim();
                                }
                                x= bloccoProp.indexOf("<INF:INDIRIZZORESIDENZA>",0)+24;
                                z= bloccoProp.indexOf("</INF:INDIRIZZORESIDENZA>",x);
                                if (x>24 & z>x) {
                                    PindirizzoResidenza=bloccoProp.substring(x,z).trim();
                                }
                            }
                            // messaggio lista proprietari
                            if (!bloccoProp.equals(""))    {
                                // Every co-owner gets its own COMPROPRIETARI-LOCATARI heading,
                                // followed by its relationship and by the fields of its person
                                // type.
                                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>COMPROPRIETARI-LOCATARI</font>"));
                                rispostaTotale1HTML += "<br><br><font size=4 color=#808000>COMPROPRIETARI-LOCATARI</font>";
                            }
                            if (!PropRapporto.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Rapporto: <b>" + PropRapporto));
                                rispostaTotale1HTML += "<br>Rapporto: " + PropRapporto;
                            }
                            // PERSONA GIURIDICA
                            if (Pgiuridica) {
                                if (!Pdenominazione.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + Pdenominazione));
                                    rispostaTotale1HTML += "<br>Ditta: " + Pdenominazione;
                                }
                                if (!PtipoSoc.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + PtipoSoc));
                                    rispostaTotale1HTML += "<br>Ragione Sociale: " + PtipoSoc;
                                }
                                if (!PsedeComune.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + PsedeComune));
                                    rispostaTotale1HTML += "<br>Sede: " + PsedeComune;
                                }
                                if (!Pprovincia.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + Pprovincia));
                                    rispostaTotale1HTML += "<br>Provincia: " + Pprovincia;
                                }
                                if (!PlocalitaEstera.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + PlocalitaEstera));
                                    rispostaTotale1HTML += "<br>Località Estera: " + PlocalitaEstera;
                                }
                                if (!PcodiceInternazionaleEstero.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + PcodiceInternazionaleEstero));
                                    rispostaTotale1HTML += "<br>Stato Estero: " + PcodiceInternazionaleEstero;
                                }
                                if (!Pindirizzo.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + Pindirizzo));
                                    rispostaTotale1HTML += "<br>Indirizzo: " + Pindirizzo;
                                }
                                if (!PcodiceFiscalePartitaIVA.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + PcodiceFiscalePartitaIVA));
                                    rispostaTotale1HTML += "<br>Partita IVA: " + PcodiceFiscalePartitaIVA;
                                }
                            }
                            // PERSONA FISICA
                            if (Pfisica) {
                                if (!Pcognome.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Pcognome));
                                    rispostaTotale1HTML += "<br>Cognome: " + Pcognome;
                                }
                                if (!Pnome.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Pnome));
                                    rispostaTotale1HTML += "<br>Nome: " + Pnome;
                                }
                                if (!PdataNascita.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + PdataNascita));
                                    rispostaTotale1HTML += "<br>Data Nascita: " + PdataNascita;
                                }
                                if (!PsedeComune.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + PsedeComune));
                                    rispostaTotale1HTML += "<br>Comune Nascita: " + PsedeComune;
                                }
                                if (!Pprovincia.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + Pprovincia));
                                    rispostaTotale1HTML += "<br>Provincia Nascita: " + Pprovincia;
                                }
                                if (!PlocalitaEstera.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + PlocalitaEstera));
                                    rispostaTotale1HTML += "<br>Località Estera Nascita: " + PlocalitaEstera;
                                }
                                if (!PcodiceInternazionaleEstero.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + PcodiceInternazionaleEstero));
                                    rispostaTotale1HTML += "<br>Stato Estero Nascita: " + PcodiceInternazionaleEstero;
                                }
                                if (!PresidenzaComune.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + PresidenzaComune));
                                    rispostaTotale1HTML += "<br>Comune Residenza: " + PresidenzaComune;
                                }
                                if (!PresidenzaProvincia.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + PresidenzaProvincia));
                                    rispostaTotale1HTML += "<br>Provincia Residenza: " + PresidenzaProvincia;
                                }
                                if (!PindirizzoResidenza.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + PindirizzoResidenza));
                                    rispostaTotale1HTML += "<br>Indirizzo: " + PindirizzoResidenza;
                                }
                                if (!PcodiceFiscale.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + PcodiceFiscale));
                                    rispostaTotale1HTML += "<br>Codice Fiscale: " + PcodiceFiscale;
                                }
                                // Co-owners with a tax code join the persons list and turn on
                                // buttonAnagrafica.
                                if(!PcodiceFiscale.equals("")) {
                                    rowItem1 = new RowItem(Pcognome + " " + Pnome, PcodiceFiscale);
                                    rowItems1.add(rowItem1);
                                    buttonAnagrafica.setVisibility(View.VISIBLE);
                                }
                            } // fine persona fisica
                        } // giro dei proprietari
                    } // fine lista proprietari

                    // Messaggi
                    String ListaMessaggi = "", MessaggioTesto, CreaFu;
                    // Messages are searched in the reply as received, not the upper-cased copy; 19
                    // is the length of <inf:listaMessaggi>.
                    x = result.indexOf("<inf:listaMessaggi>");
                    z = result.indexOf("</inf:listaMessaggi>",x);
                    if (x>=19 & z>x){ ListaMessaggi = result.substring(x,z).trim(); }
                    numPropLoc=contaParole("<inf:testoMessaggio>",ListaMessaggi);
                    if (numPropLoc > 0) {
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                        rispostaTotale1HTML += "<br><br><font size=4 color=#808000>MESSAGGI</font>";
                        lotiti=0;
                        for (int iii = 1; iii <= numPropLoc; iii++) {
                            // lotiti lands just after each <inf:testoMessaggio>, which is 20
                            // characters long, so the next search finds the following message.
                            lotiti = ListaMessaggi.indexOf("<inf:testoMessaggio>",lotiti)+20;
                            z = ListaMessaggi.indexOf("</inf:testoMessaggio>",lotiti);
                            MessaggioTesto="";
                            if (lotiti>20 & z>lotiti) {MessaggioTesto=ListaMessaggi.substring(lotiti,z).trim();}
                            if (!MessaggioTesto.equals("")){
                                rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + Integer.toString(iii)));
                                rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + Integer.toString(iii) + "</font>";
                            }
                            CreaFu="";
                            // A text containing "ASSICURATIVA NON PRESENTE" sets Allarme and is
                            // shown in red. The match is case-sensitive against the reply as
                            // received.
                            if (MessaggioTesto.indexOf("ASSICURATIVA NON PRESENTE",0)>=0){ Allarme=true; CreaFu="<font color=#FF0000>"; }
                            if (!MessaggioTesto.equals("")){
                                rispostaTotale1.append(Html.fromHtml("<br><b>" + CreaFu + MessaggioTesto));
                                // The HTML output always appends </font>, which closes the red tag
                                // when one was opened.
                                rispostaTotale1HTML += "<br>" + CreaFu + MessaggioTesto+"</font>";
                            }
                        }
                    }

                    // Dati abilitazioni
                    String datiAbilitazioniConseguite = "";
                    // Licence data block; 32 is the length of <inf:datiAbilitazioniConseguite>,
                    // and the heading is written whenever the block exists.
                    x = result.indexOf("<inf:datiAbilitazioniConseguite>");
                    z = result.indexOf("</inf:datiAbilitazioniConseguite>",x);
                    if (x >= 32 & z > x) {
                        datiAbilitazioniConseguite = result.substring(x, z).trim();
                    }
                    if (!datiAbilitazioniConseguite.equals("")) {
                        String Patente="", DataPrimaAbilitazione="", SaldoPunti="", Cig="";
                        x = datiAbilitazioniConseguite.indexOf("<inf:patente>") + 13;
                        z = datiAbilitazioniConseguite.indexOf("</inf:patente>", x);
                        if (x > 13 & z > x) {
                            Patente = datiAbilitazioniConseguite.substring(x, z).trim();
                            // Set only when the tag has text. Otherwise glo.numeroPatenteSwitch
                            // stays as the search left it, empty.
                            glo.numeroPatenteSwitch = Patente;
                        }
                        x = datiAbilitazioniConseguite.indexOf("<inf:dataprimaAbilitazione>") + 27;
                        z = datiAbilitazioniConseguite.indexOf("</inf:dataprimaAbilitazione>", x);
                        if (x > 27 & z > x) {
                            DataPrimaAbilitazione = datiAbilitazioniConseguite.substring(x, z).trim();
                            DataPrimaAbilitazione = Data1.SistemaData(DataPrimaAbilitazione);
                        }
                        x = datiAbilitazioniConseguite.indexOf("<inf:saldoPunti>") + 16;
                        z = datiAbilitazioniConseguite.indexOf("</inf:saldoPunti>", x);
                        if (x > 16 & z > x) {
                            SaldoPunti = datiAbilitazioniConseguite.substring(x, z).trim();
                        }
                        x = datiAbilitazioniConseguite.indexOf("<inf:cig>") + 9;
                        z = datiAbilitazioniConseguite.indexOf("</inf:cig>", x);
                        if (x > 9 & z > x) {
                            Cig = datiAbilitazioniConseguite.substring(x, z).trim();
                        }

                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ABILITAZIONI</font>"));
                        rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ABILITAZIONI</font>";

                        if (!Patente.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Patente: <b>" + Patente));
                            rispostaTotale1HTML += "<br>Patente: " + Patente;
                        }
                        if (!DataPrimaAbilitazione.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Prima Abilitazione: <b>" + DataPrimaAbilitazione));
                            rispostaTotale1HTML += "<br>Data Prima Abilitazione: " + DataPrimaAbilitazione;
                        }
                        if (!SaldoPunti.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti: <b>" + SaldoPunti));
                            rispostaTotale1HTML += "<br>Saldo Punti: " + SaldoPunti;
                        }
                        if (!Cig.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Cig: <b>" + Cig));
                            rispostaTotale1HTML += "<br>Cig: " + Cig;
                        }
                    }

                    // Dati veicolo
                    String DatiVeicolo = "";
                    // Vehicle data block; every field below uses the index + tag length pattern,
                    // and three of its dates go through SistemaData.
                    x = result.indexOf("<inf:datiVeicolo>");
                    z = result.indexOf("</inf:datiVeicolo>",x);
                    if (x >= 17 & z > x) {
                        DatiVeicolo = result.substring(x, z).trim();
                    }
                    if (!DatiVeicolo.equals("")){
                        String TargaV="",TipoV="";
                        String numeroAlbo="",numeroElenco="",numeroLicenzaComunitaria="",dataPrimaImmatricolazione="";
                        String dataInizioProprieta="",numeroTelaio="",certificatoADR="",codiceOmologazione="";
                        String cuc="",denominazioneCommercialeVeicolo="",origine="",modelloVeicolo="",carrozzeria="",categoria="";
                        String usoVeicolo="",situazione="",cessazione="",targaPrecedente="",targaSuccessiva="",dataScadenzaTrustee="";
                        x = DatiVeicolo.indexOf("<inf:targaVeicolo>") + 18;
                        z = DatiVeicolo.indexOf("</inf:targaVeicolo>", x);
                        if (x > 18 & z > x) {
                            TargaV = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:tipoVeicolo>") + 17;
                        z = DatiVeicolo.indexOf("</inf:tipoVeicolo>", x);
                        if (x > 17 & z > x) {
                            TipoV = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:numeroIscrizioneAlbo>") + 26;
                        z = DatiVeicolo.indexOf("</inf:numeroIscrizioneAlbo>", x);
                        if (x > 26 & z > x) {
                            numeroAlbo = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:numeroIscrizioneElenco>") + 28;
                        z = DatiVeicolo.indexOf("</inf:numeroIscrizioneElenco>", x);
                        if (x > 28 & z > x) {
                            numeroElenco = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:numeroLicenzaComunitaria>") + 30;
                        z = DatiVeicolo.indexOf("</inf:numeroLicenzaComunitaria>", x);
                        if (x > 30 & z > x) {
                            numeroLicenzaComunitaria = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:dataPrimaImmatricolazione>") + 31;
                        z = DatiVeicolo.indexOf("</inf:dataPrimaImmatricolazione>", x);
                        if (x > 31 & z > x) {
                            dataPrimaImmatricolazione = Data1.SistemaData(DatiVeicolo.substring(x, z).trim());
                        }
                        x = DatiVeicolo.indexOf("<inf:dataInizioProprieta>") + 25;
                        z = DatiVeicolo.indexOf("</inf:dataInizioProprieta>", x);
                        if (x > 25 & z > x) {
                            dataInizioProprieta = Data1.SistemaData(DatiVeicolo.substring(x, z).trim());
                        }
                        x = DatiVeicolo.indexOf("<inf:numeroTelaio>") + 18;
                        z = DatiVeicolo.indexOf("</inf:numeroTelaio>", x);
                        if (x > 18 & z > x) {
                            numeroTelaio = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:certificatoADR>") + 20;
                        z = DatiVeicolo.indexOf("</inf:certificatoADR>", x);
                        if (x > 20 & z > x) {
                            certificatoADR = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:codiceOmologazione>") + 24;
                        z = DatiVeicolo.indexOf("</inf:codiceOmologazione>", x);
                        if (x > 24 & z > x) {
                            codiceOmologazione = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:cuc>") + 9;
                        z = DatiVeicolo.indexOf("</inf:cuc>", x);
                        if (x > 9 & z > x) {
                            cuc = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:denominazioneCommercialeVeicolo>") + 37;
                        z = DatiVeicolo.indexOf("</inf:denominazioneCommercialeVeicolo>", x);
                        if (x > 37 & z > x) {
                            denominazioneCommercialeVeicolo = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:origine>") + 13;
                        z = DatiVeicolo.indexOf("</inf:origine>", x);
                        if (x > 13 & z > x) {
                            origine = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:modelloVeicolo>") + 20;
                        z = DatiVeicolo.indexOf("</inf:modelloVeicolo>", x);
                        if (x > 20 & z > x) {
                            modelloVeicolo = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:carrozzeria>") + 17;
                        z = DatiVeicolo.indexOf("</inf:carrozzeria>", x);
                        if (x > 17 & z > x) {
                            carrozzeria = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:categoria>") + 15;
                        z = DatiVeicolo.indexOf("</inf:categoria>", x);
                        if (x > 15 & z > x) {
                            categoria = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:usoVeicolo>") + 16;
                        z = DatiVeicolo.indexOf("</inf:usoVeicolo>", x);
                        if (x > 16 & z > x) {
                            usoVeicolo = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:situazione>") + 16;
                        z = DatiVeicolo.indexOf("</inf:situazione>", x);
                        if (x > 16 & z > x) {
                            situazione = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:cessazione>") + 16;
                        z = DatiVeicolo.indexOf("</inf:cessazione>", x);
                        if (x > 16 & z > x) {
                            cessazione = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:targaPrecedente>") + 21;
                        z = DatiVeicolo.indexOf("</inf:targaPrecedente>", x);
                        if (x > 21 & z > x) {
                            targaPrecedente = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:targaSuccessiva>") + 21;
                        z = DatiVeicolo.indexOf("</inf:targaSuccessiva>", x);
                        if (x > 21 & z > x) {
                            targaSuccessiva = DatiVeicolo.substring(x, z).trim();
                        }
                        x = DatiVeicolo.indexOf("<inf:dataScadenzaTrustee>") + 25;
                        z = DatiVeicolo.indexOf("</inf:dataScadenzaTrustee>", x);
                        if (x > 25 & z > x) {
                            dataScadenzaTrustee = Data1.SistemaData(DatiVeicolo.substring(x, z).trim());
                        }
                        // Veicolo cessato: allarme
                        CreaFu=""; if (!situazione.equals("") && situazione.indexOf("CESSAZIONE",0)>=0){ Allarme=true; CreaFu="<font color=#FF0000>"; }

                        // A situazione containing "CESSAZIONE" has just set Allarme, and CreaFu
                        // colours the Situazione line red.
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
                        rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

                        if (!TargaV.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + TargaV));
                            rispostaTotale1HTML += "<br>Targa Veicolo: " + TargaV;
                        }
                        if (!TipoV.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoV));
                            rispostaTotale1HTML += "<br>Tipo Veicolo: " + TipoV;
                        }
                        if (!modelloVeicolo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Modello Veicolo: <b>" + modelloVeicolo));
                            rispostaTotale1HTML += "<br>Modello Veicolo: " + modelloVeicolo;
                        }
                        if (!denominazioneCommercialeVeicolo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" + denominazioneCommercialeVeicolo));
                            rispostaTotale1HTML += "<br>Denominazione Commerciale Veicolo: " + denominazioneCommercialeVeicolo;
                        }
                        if (!numeroTelaio.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));
                            rispostaTotale1HTML += "<br>Numero Telaio: " + numeroTelaio;
                        }
                        if (!dataPrimaImmatricolazione.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatricolazione));
                            rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatricolazione;
                        }
                        if (!dataInizioProprieta.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprieta: <b>" + dataInizioProprieta));
                            rispostaTotale1HTML += "<br>Data Inizio Proprieta: " + dataInizioProprieta;
                        }
                        if (!situazione.equals("")) {
                            // CreaFu is empty unless the vehicle is ceased; the trailing </font>
                            // is written either way.
                            rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + CreaFu + situazione + "</font>"));
                            rispostaTotale1HTML += "<br>Situazione: " + CreaFu + situazione + "</font>";
                        }
                        if (!cessazione.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Cessazione: <b>" + cessazione));
                            rispostaTotale1HTML += "<br>Cessazione: " + cessazione;
                        }
                        if (!numeroAlbo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Albo: <b>" + numeroAlbo));
                            rispostaTotale1HTML += "<br>Numero Iscrizione Albo: " + numeroAlbo;
                        }
                        if (!numeroElenco.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Elenco: <b>" + numeroElenco));
                            rispostaTotale1HTML += "<br>Numero Iscrizione Elenco: " + numeroElenco;
                        }
                        if (!numeroLicenzaComunitaria.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Licenza Comunitaria: <b>" + numeroLicenzaComunitaria));
                            rispostaTotale1HTML += "<br>Numero Licenza Comunitaria: " + numeroLicenzaComunitaria;
                        }
                        if (!certificatoADR.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Certificato ADR: <b>" + certificatoADR));
                            rispostaTotale1HTML += "<br>Certificato ADR: " + certificatoADR;
                        }
                        if (!codiceOmologazione.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmologazione));
                            rispostaTotale1HTML += "<br>Codice Omologazione: " + codiceOmologazione;
                        }
                        if (!cuc.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Cuc: <b>" + cuc));
                            rispostaTotale1HTML += "<br>Cuc: " + cuc;
                        }
                        if (!origine.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + origine));
                            rispostaTotale1HTML += "<br>Origine: " + origine;
                        }
                        if (!carrozzeria.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + carrozzeria));
                            rispostaTotale1HTML += "<br>Carrozzeria: " + carrozzeria;
                        }
                        if (!categoria.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + categoria));
                            rispostaTotale1HTML += "<br>Categoria: " + categoria;
                        }
                        if (!usoVeicolo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + usoVeicolo));
                            rispostaTotale1HTML += "<br>Uso Veicolo: " + usoVeicolo;
                        }
                        if (!targaPrecedente.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + targaPrecedente));
                            rispostaTotale1HTML += "<br>Targa Precedente: "+targaPrecedente;
                        }
                        if (!targaSuccessiva.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Targa Successiva: <b>" + targaSuccessiva));
                            rispostaTotale1HTML += "<br>Targa Successiva: "+targaSuccessiva;
                        }
                        if (!dataScadenzaTrustee.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Trustee: <b>" + dataScadenzaTrustee));
                            rispostaTotale1HTML += "<br>Data Scadenza Trustee: "+dataScadenzaTrustee;
                        }
                    } //fine if veicolo

                    // DATI AGGIUNTIVI TECNICI
                    String DatiAggiuntivitecnici = "";
                    // Technical block with size, seats and masses; 27 is the tag length. Its lines
                    // have no heading and follow the vehicle section directly.
                    x = result.indexOf("<inf:datiAggiuntiviTecnici>");
                    z = result.indexOf("</inf:datiAggiuntiviTecnici>",x);
                    if (x>=27 & z>x) {DatiAggiuntivitecnici=result.substring(x,z).trim();}
                    if(!DatiAggiuntivitecnici.equals("")){
                        String LunghezzaVeicoloInMetri, LarghezzaVeicoloInMetri, numerPostiTotali, MassaComplessivaInKG, MassaComplessivaRimorchioInKG, taraInKG;

                        x=DatiAggiuntivitecnici.indexOf("<inf:lunghezzaVeicoloInMetri>")+29;z=DatiAggiuntivitecnici.indexOf("</inf:lunghezzaVeicoloInMetri>",x);LunghezzaVeicoloInMetri="";if (x>29 &z>x) {LunghezzaVeicoloInMetri=DatiAggiuntivitecnici.substring(x,z).trim();}
                        x=DatiAggiuntivitecnici.indexOf("<inf:larghezzaVeicoloInMetri>")+29;z=DatiAggiuntivitecnici.indexOf("</inf:larghezzaVeicoloInMetri>",x);LarghezzaVeicoloInMetri="";if (x>29 & z>x) {LarghezzaVeicoloInMetri=DatiAggiuntivitecnici.substring(x,z).trim();}
                        x=DatiAggiuntivitecnici.indexOf("<inf:numeroPostiTotali>")+23; z=DatiAggiuntivitecnici.indexOf("</inf:numeroPostiTotali>",x); numerPostiTotali="";if (x>23 & z>x) {numerPostiTotali=DatiAggiuntivitecnici.substring(x,z).trim();}

                        x=DatiAggiuntivitecnici.indexOf("<inf:massaComplessivaInKG>")+26;z=DatiAggiuntivitecnici.indexOf("</inf:massaComplessivaInKG>",x); MassaComplessivaInKG="";if (x>26 & z>x) {MassaComplessivaInKG=DatiAggiuntivitecnici.substring(x,z).trim();}
                        x=DatiAggiuntivitecnici.indexOf("<inf:massaComplessivaRimorchioInKG>")+35;z=DatiAggiuntivitecnici.indexOf("</inf:massaComplessivaRimorchioInKG>",x);MassaComplessivaRimorchioInKG="";if (x>35 & z>x) {MassaComplessivaRimorchioInKG=DatiAggiuntivitecnici.substring(x,z).trim();}
                        x=DatiAggiuntivitecnici.indexOf("<inf:taraInKG>")+14;z=DatiAggiuntivitecnici.indexOf("</inf:taraInKG>",x);taraInKG="";if (x>14 & z>x) {taraInKG=DatiAggiuntivitecnici.substring(x,z).trim();}

                        if (!numerPostiTotali.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Totali: <b>" + numerPostiTotali));
                            rispostaTotale1HTML += "<br>Numero Posti Totali: " + numerPostiTotali;
                        }
                        if (!LunghezzaVeicoloInMetri.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + LunghezzaVeicoloInMetri));
                            rispostaTotale1HTML += "<br>Lunghezza Veicolo (m): " + LunghezzaVeicoloInMetri;
                        }
                        if (!LarghezzaVeicoloInMetri.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + LarghezzaVeicoloInMetri));
                            rispostaTotale1HTML += "<br>Larghezza Veicolo (m): " + LarghezzaVeicoloInMetri;
                        }
                        if (!MassaComplessivaInKG.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + MassaComplessivaInKG));
                            rispostaTotale1HTML += "<br>Massa Complessiva (Kg): " + MassaComplessivaInKG;
                        }
                        if (!MassaComplessivaRimorchioInKG.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva Rimorchio (Kg): <b>" + MassaComplessivaRimorchioInKG));
                            rispostaTotale1HTML += "<br>Massa Complessiva Rimorchio (Kg): " + MassaComplessivaRimorchioInKG;
                        }
                        if (!taraInKG.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + taraInKG));
                            rispostaTotale1HTML += "<br>Tara (Kg): " + taraInKG;
                        }
                    } // fine datiAggiuntiviTecnici

                    // These moped-only blocks are read only when the chosen type is CICLOMOTORE.
                    if (TXTtipoVeicolo.equals("CICLOMOTORE")){
                        String datiCiclomotore = "";
                        x = result.indexOf("<inf:datiCiclomotore>");
                        z = result.indexOf("</inf:datiCiclomotore>",x);
                        if (x >= 21 & z > x) {
                            datiCiclomotore = result.substring(x, z).trim();
                        }
                        if (!datiCiclomotore.equals("")){
                            String targa, TipoCic, cic;
                            x = datiCiclomotore.indexOf("<inf:targa>") + 11;  z = datiCiclomotore.indexOf("</inf:targa>", x);
                            targa = ""; if (x > 11 & z > x) { targa = datiCiclomotore.substring(x, z).trim(); }
                            x = datiCiclomotore.indexOf("<inf:tipoVeicolo>") + 17;  z = datiCiclomotore.indexOf("</inf:tipoVeicolo>", x);
                            TipoCic = ""; if (x > 17 & z > x) { TipoCic = datiCiclomotore.substring(x, z).trim(); }
                            x = datiCiclomotore.indexOf("<inf:cic>") + 9;  z = datiCiclomotore.indexOf("</inf:cic>", x);
                            cic = ""; if (x > 9 & z > x) { cic = datiCiclomotore.substring(x, z).trim(); }

                            rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CICLOMOTORE</font>"));
                            rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI CICLOMOTORE</font>";

                            if (!targa.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + targa));
                                rispostaTotale1HTML += "<br>Targa: " + targa;
                            }
                            if (!TipoCic.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoCic));
                                rispostaTotale1HTML += "<br>Tipo Veicolo: " + TipoCic;
                            }
                            if (!cic.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>CIC: <b>" + cic));
                                rispostaTotale1HTML += "<br>CIC: " + cic;
                            }
                        }
                    }

                    // DATI AGGIUNTIVI CICLOMOTORE
                    if (TXTtipoVeicolo.equals("CICLOMOTORE")){
                        // Additional moped data; its dates go through SistemaData, and
                        // <inf:codiceOmologazione> is shown as Codice Omologazione.
                        String DatiAggiuntiviCiclomotore = "";
                        x = result.indexOf("<inf:datiAggiuntiviCiclomotore>");  z = result.indexOf("</inf:datiAggiuntiviCiclomotore>", x);
                        if (x >= 31 & z > x) { DatiAggiuntiviCiclomotore = result.substring(x, z).trim(); }

                        if(!DatiAggiuntiviCiclomotore.equals("")){
                            String ModelloCic, CategCic, Uso, Situa, CIC, dataInCircol, dataPrimaImmatr, DataInizProp, Telai, Carroz, Origi;
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:dataInizioProprieta>")+25; z=DatiAggiuntiviCiclomotore.indexOf("</inf:dataInizioProprieta>",x);
                            DataInizProp="";if (x>25 & z>x) { DataInizProp=DatiAggiuntiviCiclomotore.substring(x,z).trim(); DataInizProp=Data1.SistemaData(DataInizProp);}

                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:telaio>")+12; z=DatiAggiuntiviCiclomotore.indexOf("</inf:telaio>",x);
                            Telai=""; if (x>12 & z>x) { Telai=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:codiceOmologazione>")+24; z=DatiAggiuntiviCiclomotore.indexOf("</inf:codiceOmologazione>",x);
                            CIC=""; if (x>24 & z>x) { CIC=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:modello>")+13; z=DatiAggiuntiviCiclomotore.indexOf("</inf:modello>",x);
                            ModelloCic=""; if (x>13 & z>x) { ModelloCic=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:categoria>")+15; z=DatiAggiuntiviCiclomotore.indexOf("</inf:categoria>",x);
                            CategCic=""; if (x>15 & z>x) { CategCic=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:uso>")+9; z=DatiAggiuntiviCiclomotore.indexOf("</inf:uso>",x);
                            Uso=""; if (x>9 & z>x) { Uso=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:situazione>")+16; z=DatiAggiuntiviCiclomotore.indexOf("</inf:situazione>",x);
                            Situa=""; if (x>16 & z>x) { Situa=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:dataInizioCircolazione>")+28; z=DatiAggiuntiviCiclomotore.indexOf("</inf:dataInizioCircolazione>",x);
                            dataInCircol=""; if (x>28 &z>x) { dataInCircol=DatiAggiuntiviCiclomotore.substring(x,z).trim();dataInCircol=Data1.SistemaData(dataInCircol);}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:dataPrimaImmatricolazione>")+31; z=DatiAggiuntiviCiclomotore.indexOf("</inf:dataPrimaImmatricolazione>",x);
                            dataPrimaImmatr=""; if (x>31 & z>x) { dataPrimaImmatr=DatiAggiuntiviCiclomotore.substring(x,z).trim();dataPrimaImmatr=Data1.SistemaData(dataPrimaImmatr);}
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:carrozzeria>")+17; z=DatiAggiuntiviCiclomotore.indexOf("</inf:carrozzeria>",x);
                            Carroz=""; if (x>17 & z>x) { Carroz=DatiAggiuntiviCiclomotore.substring(x,z).trim();}
                            // Origine
                            x=DatiAggiuntiviCiclomotore.indexOf("<inf:origine>")+13; z=DatiAggiuntiviCiclomotore.indexOf("</inf:origine>",x);
                            Origi=""; if (x>13 & z>x) { Origi=DatiAggiuntiviCiclomotore.substring(x,z).trim();}

                            if (!DataInizProp.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + DataInizProp));
                                rispostaTotale1HTML += "<br>Data Inizio Proprietà: " + DataInizProp;
                            }
                            if (!Telai.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + Telai));
                                rispostaTotale1HTML += "<br>Telaio: " + Telai;
                            }
                            if (!CIC.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + CIC));
                                rispostaTotale1HTML += "<br>Codice Omologazione: " + CIC;
                            }
                            if (!ModelloCic.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>" + ModelloCic));
                                rispostaTotale1HTML += "<br>Modello: " + ModelloCic;
                            }
                            if (!CategCic.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + CategCic));
                                rispostaTotale1HTML += "<br>Categoria: " + CategCic;
                            }
                            if (!Uso.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Uso: <b>" + Uso));
                                rispostaTotale1HTML += "<br>Uso: " + Uso;
                            }
                            if (!Situa.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + Situa));
                                rispostaTotale1HTML += "<br>Situazione: " + Situa;
                            }
                            if (!dataInCircol.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Circolazione: <b>" + dataInCircol));
                                rispostaTotale1HTML += "<br>Data Inizio Circolazione: " + dataInCircol;
                            }
                            if (!dataPrimaImmatr.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatr));
                                rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatr;
                            }
                            if (!Carroz.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + Carroz));
                                rispostaTotale1HTML += "<br>Carrozzeria: " + Carroz;
                            }
                            if (!Origi.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + Origi));
                                rispostaTotale1HTML += "<br>Origine: " + Origi;
                            }
                        } // if datiAggiuntiviCiclomotore
                    } //Se "CICLOMOTORE"

                    // Aggiornamento dati tecnici ciclomotore
                    if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
                        String AggiornamentoDatiTecniciCiclomotore = "";
                        x = result.indexOf("<inf:aggiornamentoDatiTecniciCiclomotore>");
                        z = result.indexOf("</inf:aggiornamentoDatiTecniciCiclomotore>", x);
                        // 41 is the length of <inf:aggiornamentoDatiTecniciCiclomotore>; the
                        // technical fields below are appended without a heading.
                        if (x >= 41 & z > x) {
                            AggiornamentoDatiTecniciCiclomotore = result.substring(x, z).trim();
                        }
                        if (!AggiornamentoDatiTecniciCiclomotore.equals("")) {
                            String Fabbrica, Tipo, Motore, Cilindrata, Kw, CambioX, Carter, Cilindro, Testata, Carburatore, Posti, Decibel, Lunghezza, Larghezza, Peso;

                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:fabbrica>") + 14;z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:fabbrica>", x);
                            Fabbrica = "";
                            if (x > 14 & z > x) {
                                Fabbrica = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:tipo>") + 10; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:tipo>", x);
                            Tipo = "";
                            if (x > 10 & z > x) {
                                Tipo = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:motore>") + 12; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:motore>", x);
                            Motore = "";
                            if (x > 12 & z > x) {
                                Motore = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:cilindrata>") + 16; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:cilindrata>", x);
                            Cilindrata = "";
                            if (x > 16 & z > x) {
                                Cilindrata = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:kw>") + 8; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:kw>", x);
                            Kw = "";
                            if (x > 8 & z > x) {
                                Kw = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:cambio>") + 12; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:cambio>", x);
                            CambioX = "";
                            if (x > 12 & z > x) {
                                CambioX = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:carter>") + 12; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:carter>", x);
                            Carter = "";
                            if (x > 12 & z > x) {
                                Carter = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:cilindro>") + 14; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:cilindro>", x);
                            Cilindro = "";
                            if (x >14 &z > x) {
                                Cilindro = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:testata>") + 13; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:testata>", x);
                            Testata = "";
                            if (x > 13 &z> x) {
                                Testata = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:carburatore>") + 17; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:carburatore>", x);
                            Carburatore = "";
                            if (x > 17 &z > x) {
                                Carburatore = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:posti>") + 11; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:posti>", x);
                            Posti = "";
                            if (x > 11 & z > x) {
                                Posti = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:decibel>") + 13; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:decibel>", x);
                            Decibel = "";
                            if (x > 13 & z > x) {
                                Decibel = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:lunghezzaInMetri>") + 22; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:lunghezzaInMetri>", x);
                            Lunghezza = "";
                            if (x > 22 & z > x) {
                                Lunghezza = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:larghezzaInMetri>") + 22; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:larghezzaInMetri>", x);
                            Larghezza = "";
                            if (x > 22 & z > x) {
                                Larghezza = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }
                            x = AggiornamentoDatiTecniciCiclomotore.indexOf("<inf:pesoComplessivo>") + 21; z = AggiornamentoDatiTecniciCiclomotore.indexOf("</inf:pesoComplessivo>", x);
                            Peso = "";
                            if (x > 21 &z > x) {
                                Peso = AggiornamentoDatiTecniciCiclomotore.substring(x, z).trim();
                            }

                            if (!Fabbrica.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Fabbrica: <b>" + Fabbrica));
                                rispostaTotale1HTML += "<br>Fabbrica: " + Fabbrica;
                            }
                            if (!Tipo.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Tipo: <b>" + Tipo));
                                rispostaTotale1HTML += "<br>Tipo: " + Tipo;
                            }
                            if (!Motore.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Motore: <b>" + Motore));
                                rispostaTotale1HTML += "<br>Motore: " + Motore;
                            }
                            if (!Cilindrata.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + Cilindrata));
                                rispostaTotale1HTML += "<br>Cilindrata: " + Cilindrata;
                            }
                            if (!Kw.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Potenza kw: <b>" + Kw));
                                rispostaTotale1HTML += "<br>Potenza kw: " + Kw;
                            }
                            if (!CambioX.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Cambio: <b>" + CambioX));
                                rispostaTotale1HTML += "<br>Cambio: " + CambioX;
                            }
                            if (!Carter.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Carter: <b>" + Carter));
                                rispostaTotale1HTML += "<br>Carter: " + Carter;
                            }
                            if (!Cilindro.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Cilindro: <b>" + Cilindro));
                                rispostaTotale1HTML += "<br>Cilindro: " + Cilindro;
                            }
                            if (!Testata.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Testata: <b>" + Testata));
                                rispostaTotale1HTML += "<br>Testata: " + Testata;
                            }
                            if (!Carburatore.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Carburatore: <b>" + Carburatore));
                                rispostaTotale1HTML += "<br>Carburatore: " + Carburatore;
                            }
                            if (!Posti.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Posti: <b>" + Posti));
                                rispostaTotale1HTML += "<br>Posti: " + Posti;
                            }
                            if (!Decibel.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + Decibel));
                                rispostaTotale1HTML += "<br>Decibel: " + Decibel;
                            }
                            if (!Lunghezza.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Lunghezza (m): <b>" + Lunghezza));
                                rispostaTotale1HTML += "<br>Lunghezza (m): " + Lunghezza;
                            }
                            if (!Larghezza.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Larghezza (m): <b>" + Larghezza));
                                rispostaTotale1HTML += "<br>Larghezza (m): " + Larghezza;
                            }
                            if (!Peso.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br>Peso Complessivo: <b>" + Peso));
                                rispostaTotale1HTML += "<br>Peso Complessivo: " + Peso;
                            }
                        }
                    } // fine ciclomotore

                    // DATI ULTIMA REVISIONE
                    x=result.indexOf("<inf:datiUltimaRevisione>"); z=result.indexOf("</inf:datiUltimaRevisione>",x);
                    // Last inspection block. Its heading is written only when a date is present,
                    // so an inspection without a date shows its other fields with no heading.
                    String datiUltimaRevisione="";if (x>=25 & z>x) {datiUltimaRevisione=result.substring(x,z).trim();}
                    if(!datiUltimaRevisione.equals("")){
                        String dataUltimaRevisione, esitoUltimaRevisione, codiceAntifalsificazioneTagliandoUltimaRevisione, codUffOperativo;
                        // 54 is the length of the anti-forgery code tag.
                        x=datiUltimaRevisione.indexOf("<inf:dataUltimaRevisione>")+25;		z=datiUltimaRevisione.indexOf("</inf:dataUltimaRevisione>",x);					dataUltimaRevisione	="";if (x>25 &z>x) {dataUltimaRevisione=Data1.SistemaData(datiUltimaRevisione.substring(x,z).trim());}
                        x=datiUltimaRevisione.indexOf("<inf:esitoUltimaRevisione>")+26;		z=datiUltimaRevisione.indexOf("</inf:esitoUltimaRevisione>",x);					esitoUltimaRevisione	="";if (x>26 &z>x) {esitoUltimaRevisione=datiUltimaRevisione.substring(x,z).trim();}
                        x=datiUltimaRevisione.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>")+54;		z=datiUltimaRevisione.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>",x);								codiceAntifalsificazioneTagliandoUltimaRevisione="";if (x>54 &z>x) {codiceAntifalsificazioneTagliandoUltimaRevisione=datiUltimaRevisione.substring(x,z).trim();}
                        x=datiUltimaRevisione.indexOf("<inf:codUffOperativo>")+21;	z=datiUltimaRevisione.indexOf("</inf:codUffOperativo>",x);								codUffOperativo="";if (x>21 &z>x) {codUffOperativo=datiUltimaRevisione.substring(x,z).trim();}

                        if (!dataUltimaRevisione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ULTIMA REVISIONE</font>"));rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ULTIMA REVISIONE</font>";}
                        if (!dataUltimaRevisione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + dataUltimaRevisione));rispostaTotale1HTML += "<br>Data Ultima Revisione: " + dataUltimaRevisione;}
                        if (!esitoUltimaRevisione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + esitoUltimaRevisione));rispostaTotale1HTML += "<br>Esito Ultima Revisione: " + esitoUltimaRevisione;}
                        if (!codiceAntifalsificazioneTagliandoUltimaRevisione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codiceAntifalsificazioneTagliandoUltimaRevisione));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codiceAntifalsificazioneTagliandoUltimaRevisione;}
                        if (!codUffOperativo.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Cod Uff Operativo: <b>" + codUffOperativo));rispostaTotale1HTML += "<br>Cod Uff Operativo: " + codUffOperativo;}
                    }
                    // DATI CARTA DI CIRCOLAZIONE
                    x=result.indexOf("<inf:datiCartaCircolazione>"); z=result.indexOf("</inf:datiCartaCircolazione>",x);
                    // Registration certificate block; its heading is written whenever the block
                    // exists.
                    String datiCartaCircolazione="";if (x>=27 & z>x) {datiCartaCircolazione=result.substring(x,z).trim();}
                    if(!datiCartaCircolazione.equals("")){
                        String dataEmissione, dataRichiesta, numeroCartaCircolazione, ufficioOperativo, sigladUMC;
                        x=datiCartaCircolazione.indexOf("<inf:dataEmissione>")+19;					z=datiCartaCircolazione.indexOf("</inf:dataEmissione>",x);
                        dataEmissione	="";if (x>19 &z>x) {dataEmissione=Data1.SistemaData(datiCartaCircolazione.substring(x,z).trim());}
                        x=datiCartaCircolazione.indexOf("<inf:dataRichiesta>")+19;				z=datiCartaCircolazione.indexOf("</inf:dataRichiesta>",x);
                        dataRichiesta	="";if (x>19 &z>x) {dataRichiesta=Data1.SistemaData(datiCartaCircolazione.substring(x,z).trim());}
                        x=datiCartaCircolazione.indexOf("<inf:numeroCartaCircolazione>")+29;				z=datiCartaCircolazione.indexOf("</inf:numeroCartaCircolazione>",x);
                        numeroCartaCircolazione	="";if (x>29 &z>x) {numeroCartaCircolazione=datiCartaCircolazione.substring(x,z).trim();}
                        x=datiCartaCircolazione.indexOf("<inf:ufficioOperativo>")+22;		z=datiCartaCircolazione.indexOf("</inf:ufficioOperativo>",x);
                        ufficioOperativo	="";if (x>22 &z>x) {ufficioOperativo=datiCartaCircolazione.substring(x,z).trim();}
                        x=datiCartaCircolazione.indexOf("<inf:siglaUMC>")+14;				z=datiCartaCircolazione.indexOf("</inf:siglaUMC>",x);
                        sigladUMC	="";if (x>14 &z>x) {sigladUMC=datiCartaCircolazione.substring(x,z).trim();}

                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARTA DI CIRCOLAZIONE</font>"));rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI CARTA DI CIRCOLAZIONE</font>";
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));rispostaTotale1HTML += "<br>Data Emissione: " + dataEmissione;}
                        if (!dataRichiesta.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;}
                        if (!numeroCartaCircolazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + numeroCartaCircolazione));rispostaTotale1HTML += "<br>Numero Carta Circolazione: " + numeroCartaCircolazione;}
                        if (!ufficioOperativo.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>" + ufficioOperativo));rispostaTotale1HTML += "<br>Ufficio Operativo: " + ufficioOperativo;}
                        if (!sigladUMC.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Sigla UMC: <b>" + sigladUMC));rispostaTotale1HTML += "<br>Sigla UMC: " + sigladUMC;}
                    }
                    // DATI ISCRIZIONE REGISTRO STORICO
                    x=result.indexOf("<inf:datiIscrizioneRegistroStorico>"); z=result.indexOf("</inf:datiIscrizioneRegistroStorico>",x);
                    // Historic register block; the heading appears when either field is non-empty.
                    String datiIscrizioneRegistroStorico="";if (x>=35 & z>x) {datiIscrizioneRegistroStorico=result.substring(x,z).trim();}
                    if(!datiIscrizioneRegistroStorico.equals("")){
                        String registroIscrizioneVeicoloStorico, numeroIscrizioneVeicoloStorico;
                        x=datiIscrizioneRegistroStorico.indexOf("<inf:registroIscrizioneVeicoloStorico>")+38;					z=datiIscrizioneRegistroStorico.indexOf("</inf:registroIscrizioneVeicoloStorico>",x);
                        registroIscrizioneVeicoloStorico	="";if (x>38 &z>x) {registroIscrizioneVeicoloStorico=datiIscrizioneRegistroStorico.substring(x,z).trim();}
                        x=datiIscrizioneRegistroStorico.indexOf("<inf:numeroIscrizioneVeicoloStorico>")+36;				z=datiIscrizioneRegistroStorico.indexOf("</inf:numeroIscrizioneVeicoloStorico>",x);
                        numeroIscrizioneVeicoloStorico	="";if (x>36 & z>x) {numeroIscrizioneVeicoloStorico=datiIscrizioneRegistroStorico.substring(x,z).trim();}
                        if (!registroIscrizioneVeicoloStorico.equals("")||!numeroIscrizioneVeicoloStorico.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>"));rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>";}

                        if (!registroIscrizioneVeicoloStorico.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Registro Iscrizione Veicolo Storico: <b>" + registroIscrizioneVeicoloStorico));rispostaTotale1HTML += "<br>Registro Iscrizione Veicolo Storico: " + registroIscrizioneVeicoloStorico;}
                        if (!numeroIscrizioneVeicoloStorico.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Veicolo Storico: <b>" + numeroIscrizioneVeicoloStorico));rispostaTotale1HTML += "<br>Numero Iscrizione Veicolo Storico: " + numeroIscrizioneVeicoloStorico;}
                    }

                    // Note <inf:noteVeicolo>
                    x=result.indexOf("<inf:noteVeicolo>"); z=result.indexOf("</inf:noteVeicolo>",x);
                    // The count of <inf:nota> drives the loop. x carries over between passes, so
                    // each search starts just after the previous note's 10-character opening tag.
                    String noteVeicolo="";if (x>=17 & z>x) {noteVeicolo=result.substring(x,z).trim();}
                    if (!noteVeicolo.equals("")){
                        int conta = contaParole("<inf:nota>", noteVeicolo);
                        if (conta > 0){
                            rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>NOTE VEICOLO</font>"));
                            rispostaTotale1HTML += "<br><br><font size 4 color=#808000>NOTE VEICOLO</font>";
                            x=0;
                            for (int ii = 1; ii<=conta; ii++)
                            {
                                String Nota;
                                x = noteVeicolo.indexOf("<inf:nota>",x)+10;
                                z = noteVeicolo.indexOf("</inf:nota>",x);
                                Nota = "";
                                if (x>10 & z>x) {Nota=noteVeicolo.substring(x,z).trim();}
                                if (!Nota.equals("")) {
                                    rispostaTotale1.append(Html.fromHtml("<br>Nota: <b>" + Nota));
                                    rispostaTotale1HTML += "<br>Nota: " + Nota;
                                }
                            }
                        }
                    }

                    // DATI GANCIO TRAINO
                    x=result.indexOf("<inf:datiGancioTraino>"); z=result.indexOf("</inf:datiGancioTraino>",x);
                    // Tow hitch block; its heading depends on the installation date, not on the
                    // emission date.
                    String datiGancioTraino="";if (x>=22 & z>x) {datiGancioTraino=result.substring(x,z).trim();}
                    if(!datiGancioTraino.equals("")){
                        String codiceAntifalsificazione, marcaOperativa, dataEmissione, dataRichiesta;
                        String dataInstallazioneGancioTraino, larghezzaMassimaRimorchioInMetri, massaRimorchiabileInKG;
                        x=datiGancioTraino.indexOf("<inf:dataEmissione>")+19;					z=datiGancioTraino.indexOf("</inf:dataEmissione>",x);
                        dataEmissione	="";if (x>19 &z>x) {dataEmissione=Data1.SistemaData(datiGancioTraino.substring(x,z).trim());}
                        x=datiGancioTraino.indexOf("<inf:dataRichiesta>")+19;				z=datiGancioTraino.indexOf("</inf:dataRichiesta>",x);
                        dataRichiesta	="";if (x>19 &z>x) {dataRichiesta=Data1.SistemaData(datiGancioTraino.substring(x,z).trim());}

                        x=datiGancioTraino.indexOf("<inf:codiceAntifalsificazione>")+30;				z=datiGancioTraino.indexOf("</inf:codiceAntifalsificazione>",x);
                        codiceAntifalsificazione	="";if (x>30 &z>x) {codiceAntifalsificazione=datiGancioTraino.substring(x,z).trim();}

                        x=datiGancioTraino.indexOf("<inf:marcaOperativa>")+20;		z=datiGancioTraino.indexOf("</inf:marcaOperativa>",x);
                        marcaOperativa	="";if (x>20 &z>x) {marcaOperativa=datiGancioTraino.substring(x,z).trim();}

                        x = datiGancioTraino.indexOf("<inf:dataInstallazioneGancioTraino>") + 35;
                        z = datiGancioTraino.indexOf("</inf:dataInstallazioneGancioTraino>", x);
                        dataInstallazioneGancioTraino = "";
                        if (x > 35 & z > x) {
                            dataInstallazioneGancioTraino = Data1.SistemaData(datiGancioTraino.substring(x, z).trim());
                        }

                        x = datiGancioTraino.indexOf("<inf:larghezzaMassimaRimorchioInMetri>") + 38;
                        z = datiGancioTraino.indexOf("</inf:larghezzaMassimaRimorchioInMetri>", x);
                        larghezzaMassimaRimorchioInMetri = "";
                        if (x > 38 & z > x) {
                            larghezzaMassimaRimorchioInMetri = datiGancioTraino.substring(x, z).trim();
                        }

                        x = datiGancioTraino.indexOf("<inf:massaRimorchiabileInKG>") + 28;
                        z = datiGancioTraino.indexOf("</inf:massaRimorchiabileInKG>", x);
                        massaRimorchiabileInKG = "";
                        if (x > 28 & z > x) {
                            massaRimorchiabileInKG = datiGancioTraino.substring(x, z).trim();
                        }

                        if (!dataInstallazioneGancioTraino.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI GANCIO TRAINO</font>"));rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI GANCIO TRAINO</font>";}
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));rispostaTotale1HTML += "<br>Data Emissione: " + dataEmissione;}
                        if (!dataRichiesta.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;}
                        if (!codiceAntifalsificazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codiceAntifalsificazione));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codiceAntifalsificazione;}
                        if (!marcaOperativa.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML += "<br>Marca Operativa: " + marcaOperativa;}
                        if (!dataInstallazioneGancioTraino.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Installazione Gancio Traino: <b>" + dataInstallazioneGancioTraino));rispostaTotale1HTML += "<br>Data Installazione Gancio Traino: " + dataInstallazioneGancioTraino;}
                        if (!larghezzaMassimaRimorchioInMetri.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Larghezza Massima Rimorchio (m): <b>" + larghezzaMassimaRimorchioInMetri));rispostaTotale1HTML += "<br>Larghezza Massima Rimorchio (m): " + larghezzaMassimaRimorchioInMetri;}
                        if (!massaRimorchiabileInKG.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Massa Rimorchiabile (Kg): <b>" + massaRimorchiabileInKG));rispostaTotale1HTML += "<br>Massa Rimorchiabile (Kg): " + massaRimorchiabileInKG;}
                    }

                    // DATI IMPIANTO GPL
                    x=result.indexOf("<inf:datiImpiantoGPL>"); z=result.indexOf("</inf:datiImpiantoGPL>",x);
                    // LPG system block; its heading depends on the emission date. The hyphenated
                    // tag <inf:direttivaECE-ONU> is 22 characters long.
                    String datiImpiantoGPL="";if (x>=21 & z>x) {datiImpiantoGPL=result.substring(x,z).trim();}
                    if(!datiImpiantoGPL.equals("")){
                        String codiceAntifalsificazione, marcaOperativa, dataEmissione, dataRichiesta, ubicazioneImpiantoGPL, matricolaSerbatoioGPL, direttivaECEONU, dataCollaudoImpiantoGPL;
                        x=datiImpiantoGPL.indexOf("<inf:dataEmissione>")+19;					z=datiImpiantoGPL.indexOf("</inf:dataEmissione>",x);
                        dataEmissione	="";if (x>19 &z>x) {dataEmissione=Data1.SistemaData(datiImpiantoGPL.substring(x,z).trim());}
                        x=datiImpiantoGPL.indexOf("<inf:dataRichiesta>")+19;				z=datiImpiantoGPL.indexOf("</inf:dataRichiesta>",x);
                        dataRichiesta	="";if (x>19 &z>x) {dataRichiesta=Data1.SistemaData(datiImpiantoGPL.substring(x,z).trim());}

                        x=datiImpiantoGPL.indexOf("<inf:codiceAntifalsificazione>")+30;				z=datiImpiantoGPL.indexOf("</inf:codiceAntifalsificazione>",x);
                        codiceAntifalsificazione	="";if (x>30 &z>x) {codiceAntifalsificazione=datiImpiantoGPL.substring(x,z).trim();}

                        x=datiImpiantoGPL.indexOf("<inf:marcaOperativa>")+20;		z=datiImpiantoGPL.indexOf("</inf:marcaOperativa>",x);
                        marcaOperativa	="";if (x>20 &z>x) {marcaOperativa=datiImpiantoGPL.substring(x,z).trim();}
                        x = datiImpiantoGPL.indexOf("<inf:dataCollaudoImpiantoGPL>") + 29;
                        z = datiImpiantoGPL.indexOf("</inf:dataCollaudoImpiantoGPL>", x);
                        dataCollaudoImpiantoGPL = "";
                        if (x > 29 & z > x) {
                            dataCollaudoImpiantoGPL = Data1.SistemaData(datiImpiantoGPL.substring(x, z).trim());
                        }

                        x = datiImpiantoGPL.indexOf("<inf:ubicazioneImpiantoGPL>") + 27;
                        z = datiImpiantoGPL.indexOf("</inf:ubicazioneImpiantoGPL>", x);
                        ubicazioneImpiantoGPL = "";
                        if (x > 27 &z > x) {
                            ubicazioneImpiantoGPL = datiImpiantoGPL.substring(x, z).trim();
                        }

                        x = datiImpiantoGPL.indexOf("<inf:matricolaSerbatoioGPL>") + 27;
                        z = datiImpiantoGPL.indexOf("</inf:matricolaSerbatoioGPL>", x);
                        matricolaSerbatoioGPL = "";
                        if (x > 27 & z > x) {
                            matricolaSerbatoioGPL = datiImpiantoGPL.substring(x, z).trim();
                        }

                        x = datiImpiantoGPL.indexOf("<inf:direttivaECE-ONU>") + 22;
                        z = datiImpiantoGPL.indexOf("</inf:direttivaECE-ONU>", x);
                        direttivaECEONU = "";
                        if (x > 22 &z > x) {
                            direttivaECEONU = datiImpiantoGPL.substring(x, z).trim();
                        }

                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO GPL</font>"));rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI IMPIANTO GPL</font>";}
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));rispostaTotale1HTML += "<br>Data Emissione: " + dataEmissione;}
                        if (!dataRichiesta.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;}
                        if (!codiceAntifalsificazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codiceAntifalsificazione));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codiceAntifalsificazione;}
                        if (!marcaOperativa.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML += "<br>Marca Operativa: " + marcaOperativa;}
                        if (!dataCollaudoImpiantoGPL.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Collaudo Impianto GPL: <b>" + dataCollaudoImpiantoGPL));rispostaTotale1HTML += "<br>Data Collaudo Impianto GPL: " + dataCollaudoImpiantoGPL;}
                        if (!ubicazioneImpiantoGPL.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto GPL: <b>" + ubicazioneImpiantoGPL));rispostaTotale1HTML += "<br>Ubicazione Impianto GPL: " + ubicazioneImpiantoGPL;}
                        if (!matricolaSerbatoioGPL.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Matricola Serbatoio GPL: <b>" + matricolaSerbatoioGPL));rispostaTotale1HTML += "<br>Matricola Serbatoio GPL: " + matricolaSerbatoioGPL;}
                        if (!direttivaECEONU.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + direttivaECEONU));rispostaTotale1HTML += "<br>Direttiva ECE-ONU: "+ direttivaECEONU;}
                    }

                    // DATI IMPIANTO METANO
                    x=result.indexOf("<inf:datiImpiantoMetano>"); z=result.indexOf("</inf:datiImpiantoMetano>",x);
                    // Methane block, laid out like the LPG block but without the tank serial and
                    // the test date.
                    String datiImpiantoMetano="";if (x>=24 & z>x) {datiImpiantoMetano=result.substring(x,z).trim();}
                    if(!datiImpiantoMetano.equals("")){
                        String codiceAntifalsificazione, marcaOperativa, dataEmissione, dataRichiesta, ubicazioneImpiantoMetano, direttivaECEONU;
                        x=datiImpiantoMetano.indexOf("<inf:dataEmissione>")+19;					z=datiImpiantoMetano.indexOf("</inf:dataEmissione>",x);
                        dataEmissione	="";if (x>19 &z>x) {dataEmissione=Data1.SistemaData(datiImpiantoMetano.substring(x,z).trim());}
                        x=datiImpiantoMetano.indexOf("<inf:dataRichiesta>")+19;				z=datiImpiantoMetano.indexOf("</inf:dataRichiesta>",x);
                        dataRichiesta	="";if (x>19 &z>x) {dataRichiesta=Data1.SistemaData(datiImpiantoMetano.substring(x,z).trim());}

                        x=datiImpiantoMetano.indexOf("<inf:codiceAntifalsificazione>")+30;				z=datiImpiantoMetano.indexOf("</inf:codiceAntifalsificazione>",x);
                        codiceAntifalsificazione	="";if (x>30 &z>x) {codiceAntifalsificazione=datiImpiantoMetano.substring(x,z).trim();}

                        x=datiImpiantoMetano.indexOf("<inf:marcaOperativa>")+20;		z=datiImpiantoMetano.indexOf("</inf:marcaOperativa>",x);
                        marcaOperativa	="";if (x>20 &z>x) {marcaOperativa=datiImpiantoMetano.substring(x,z).trim();}

                        x=datiImpiantoMetano.indexOf("<inf:ubicazioneImpiantoMetano>")+30;					z=datiImpiantoMetano.indexOf("</inf:ubicazioneImpiantoMetano>",x);
                        ubicazioneImpiantoMetano	="";if (x>30 &z>x) {ubicazioneImpiantoMetano=datiImpiantoMetano.substring(x,z).trim();}

                        x=datiImpiantoMetano.indexOf("<inf:direttivaECE-ONU>")+22;					z=datiImpiantoMetano.indexOf("</inf:direttivaECE-ONU>",x);
                        direttivaECEONU	="";if (x>22 &z>x) {direttivaECEONU=datiImpiantoMetano.substring(x,z).trim();}

                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO METANO</font>"));rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI IMPIANTO METANO</font>";}
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));rispostaTotale1HTML += "<br>Data Emissione: " + dataEmissione;}
                        if (!dataRichiesta.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;}
                        if (!codiceAntifalsificazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codiceAntifalsificazione));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codiceAntifalsificazione;}
                        if (!marcaOperativa.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML += "<br>Marca Operativa: " + marcaOperativa;}
                        if (!ubicazioneImpiantoMetano.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto Metano: <b>" + ubicazioneImpiantoMetano));rispostaTotale1HTML += "<br>Ubicazione Impianto Metano: " + ubicazioneImpiantoMetano;}
                        if (!direttivaECEONU.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + direttivaECEONU));rispostaTotale1HTML += "<br>Direttiva ECE-ONU: "+ direttivaECEONU;}
                    }

                    // DATI IMPIANTO FAP
                    x=result.indexOf("<inf:datiImpiantoFAP>"); z=result.indexOf("</inf:datiImpiantoFAP>",x);
                    // Particulate filter block: emission date, request date, anti-forgery code and
                    // operating mark.
                    String datiImpiantoFAP="";if (x>=21 & z>x) {datiImpiantoFAP=result.substring(x,z).trim();}
                    if(!datiImpiantoFAP.equals("")){
                        String codiceAntifalsificazione, marcaOperativa, dataEmissione, dataRichiesta;
                        x=datiImpiantoFAP.indexOf("<inf:dataEmissione>")+19;					z=datiImpiantoFAP.indexOf("</inf:dataEmissione>",x);
                        dataEmissione	="";if (x>19 &z>x) {dataEmissione=Data1.SistemaData(datiImpiantoFAP.substring(x,z).trim());}
                        x=datiImpiantoFAP.indexOf("<inf:dataRichiesta>")+19;				z=datiImpiantoFAP.indexOf("</inf:dataRichiesta>",x);
                        dataRichiesta	="";if (x>19 &z>x) {dataRichiesta=Data1.SistemaData(datiImpiantoFAP.substring(x,z).trim());}

                        x=datiImpiantoFAP.indexOf("<inf:codiceAntifalsificazione>")+30;				z=datiImpiantoFAP.indexOf("</inf:codiceAntifalsificazione>",x);
                        codiceAntifalsificazione	="";if (x>30 &z>x) {codiceAntifalsificazione=datiImpiantoFAP.substring(x,z).trim();}

                        x=datiImpiantoFAP.indexOf("<inf:marcaOperativa>")+20;		z=datiImpiantoFAP.indexOf("</inf:marcaOperativa>",x);
                        marcaOperativa	="";if (x>20 &z>x) {marcaOperativa=datiImpiantoFAP.substring(x,z).trim();}
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO FAP</font>"));rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI IMPIANTO FAP</font>";}
                        if (!dataEmissione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));rispostaTotale1HTML += "<br>Data Emissione: " + dataEmissione;}
                        if (!dataRichiesta.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;}
                        if (!codiceAntifalsificazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codiceAntifalsificazione));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codiceAntifalsificazione;}
                        if (!marcaOperativa.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML += "<br>Marca Operativa: " + marcaOperativa;}
                    }

                    // LISTA INTESTAZIONE PROVVISORIA
                    x=result.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>"); z=result.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>",x);
                    // Temporary holder history; 44 is the length of the list tag.
                    String listaCronologiaIntestazioneProvvisoria="";if (x>=44 & z>x) {listaCronologiaIntestazioneProvvisoria=result.substring(x,z).trim();}
                    numPropLoc=contaParole("<inf:cronologiaIntestazioneProvvisoria>",listaCronologiaIntestazioneProvvisoria);
                    if (numPropLoc > 0){
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTAZIONE PROVVISORIA</font>"));
                        rispostaTotale1HTML += "<br><br><font size 4 color=#808000>INTESTAZIONE PROVVISORIA</font>";
                        lotiti=0;
                        for( int ii = 1; ii<=numPropLoc; ii++){
                            x=listaCronologiaIntestazioneProvvisoria.indexOf("<inf:cronologiaIntestazioneProvvisoria>",lotiti);
                            // The end is the first closing tag after x + 20; these records have no
                            // nested element of the same name, so their count is not halved as in
                            // the co-owner list.
                            z=listaCronologiaIntestazioneProvvisoria.indexOf("</inf:cronologiaIntestazioneProvvisoria>",x+20);
                            String CronologiaIntestazioneProvvisoria="";
                            if (x>=39 & z>x) {CronologiaIntestazioneProvvisoria=listaCronologiaIntestazioneProvvisoria.substring(x,z).trim();}
                            lotiti=z+20;
                            String DataInizProv, DataFineProv, NoteProv;

                            // data di inizio proprietà: convertita ma non mostrata
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:dataInizioProprietaVeicolo>",0)+32; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:dataInizioProprietaVeicolo>",x);
                            if (x>32 & z>x) {Data1.SistemaData(CronologiaIntestazioneProvvisoria.substring(x,z).trim()); }
                            // The tag is searched with the spelling dataInzio; 38 is its length.
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:dataInzioIntestazioneProvvisoria>",0)+38; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:dataInzioIntestazioneProvvisoria>",x);
                            DataInizProv="";if (x>38 & z>x) {DataInizProv=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); DataInizProv=Data1.SistemaData(DataInizProv); }
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:dataFineIntestazioneProvvisoria>",0)+37; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:dataFineIntestazioneProvvisoria>",x);
                            DataFineProv="";if (x>37 & z>x) {DataFineProv=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); DataFineProv=Data1.SistemaData(DataFineProv); }

                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneNote>",0)+21; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneNote>",x);
                            NoteProv="";if (x>21 & z>x) {NoteProv=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); }

                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:codicePatenteEstera>",0)+25; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:codicePatenteEstera>",x);
                            String codicePatenteEstera="";if (x>25 & z>x) {codicePatenteEstera=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); }
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneTutore>",0)+23; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneTutore>",x);
                            String descrizioneTutore="";if (x>23 & z>x) {descrizioneTutore=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); }
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneEvento>",0)+23; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneEvento>",x);
                            String descrizioneEvento="";if (x>23 & z>x) {descrizioneEvento=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); }
                            x=CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizionestatoEsteroPatente>",0)+35; z=CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizionestatoEsteroPatente>",x);
                            String descrizioneStatoEsteroPatente="";if (x>35 & z>x) {descrizioneStatoEsteroPatente=CronologiaIntestazioneProvvisoria.substring(x,z).trim(); }

                            // INTESTATARIO PROVVISORIO
                            boolean Fisica=CronologiaIntestazioneProvvisoria.indexOf(":personaFisica>")>=0;
                            boolean Giuridica=CronologiaIntestazioneProvvisoria.indexOf(":personaGiuridica>")>=0;
                            String Denominazione="", RagSoci="", SedeComune="", Provincia="", localitaEstera="", CodiceInternaz="", IndirizzoSede="", PartitaIVA="";
                            String NomeIP="", CognomeIP="", DatanascitaIP="", CodiceFiscaleIP="", ComuneR="", ProvinciaR="", IndirizzoIP="";
                            // Same pattern for legal and natural temporary holders; the natural
                            // branch reuses Provincia and SedeComune for the birth place.
                            if (Giuridica) {
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:denominazionePersonaGiuridica>",0)+35;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:denominazionePersonaGiuridica>",x);
                                if (x>35 & z>x) {
                                    Denominazione=CronologiaIntestazioneProvvisoria.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:tipoSocieta>",0)+17;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:tipoSocieta>",x);
                                if (z > x & x > 17) {
                                    RagSoci = CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:siglaProvincia>",0)+20;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:siglaProvincia>",x);
                                if (z > x &  x > 20) {
                                    Provincia =CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneComune>",0)+23;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneComune>",x);
                                if (z > x & x > 23) {
                                    SedeComune =CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:localitaEstera>",0)+20;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:localitaEstera>",x);
                                if (z>x & x>20) {
                                    localitaEstera =CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:codiceInternazionaleEstero>",0)+32;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:codiceInternazionaleEstero>",x);
                                if (z>x & x>32) {
                                    CodiceInternaz =CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:indirizzo>",0)+15;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:indirizzo>",x);
                                if (z>x & x>15) {
                                    IndirizzoSede =CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:codiceFiscalePartitaIVA>",0)+29;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:codiceFiscalePartitaIVA>",x);
                                if (x>29 & z>x) {
                                    PartitaIVA=CronologiaIntestazioneProvvisoria.substring(x,z).trim();
                                }
                            }
                            if (Fisica) {
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:nome>",0)+10;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:nome>",x);
                                if (z>x & x>10) {
                                    NomeIP=CronologiaIntestazioneProvvisoria.substring(x, z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:cognome>",0)+13;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:cognome>",x);
                                if (z>x & x>13) {
                                    CognomeIP=CronologiaIntestazioneProvvisoria.substring(x, z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:dataNascita>",0)+17;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:dataNascita>",x);
                                if (z>x & x>17) {
                                    DatanascitaIP=Data1.SistemaData(CronologiaIntestazioneProvvisoria.substring(x, z).trim());
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:codiceFiscale>",0)+19;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:codiceFiscale>",x);
                                if (z>x & x>19) {
                                    CodiceFiscaleIP=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:siglaProvincia>",0)+20;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:siglaProvincia>",x);
                                if (z>x & x>20) {
                                    Provincia=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneComune>",0)+23;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneComune>",x);
                                if (z>x & x>23) {
                                    SedeComune=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:provinciaResidenza>",0)+24;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:provinciaResidenza>",x);
                                if (z>x & x>24) {
                                    ProvinciaR=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:comuneResidenza>",0)+21;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:comuneResidenza>",x);
                                if (z>x & x>21) {
                                    ComuneR=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:localitaEstera>",0)+20;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:localitaEstera>",x);
                                if (z>x & x>20) {
                                    localitaEstera=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:codiceInternazionaleEstero>",0)+32;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:codiceInternazionaleEstero>",x);
                                if (z>x & x>32) {
                                    CodiceInternaz=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                                x= CronologiaIntestazioneProvvisoria.indexOf("<inf:indirizzoResidenza>",0)+24;
                                z= CronologiaIntestazioneProvvisoria.indexOf("</inf:indirizzoResidenza>",x);
                                if (z>x & x>24) {
                                    IndirizzoIP=CronologiaIntestazioneProvvisoria.substring(x, z).trim();
                                }
                            }

                            // colore della data di fine: verde se non ancora scaduta, rosso altrimenti
                            DateChecker De = new DateChecker();
                            String ColoreFine = "";
                            if (!DataFineProv.equals("")) {
                                // DateChecker.DataMaggioreUgualeOggi picks the colour of the end
                                // date; an empty end date gets no colour and no line.
                                if (De.DataMaggioreUgualeOggi(DataFineProv)) {
                                    ColoreFine = "<font color=#00B600>";
                                } else {
                                    ColoreFine = "<font color=#FF0000>";
                                }
                            }
                            if (!CronologiaIntestazioneProvvisoria.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
                                rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
                            }
                            if (Giuridica) {
                                if (!Denominazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + Denominazione));rispostaTotale1HTML += "<br>Ditta: " + Denominazione;}
                                if (!RagSoci.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Ragiona Sociale: <b>" + RagSoci));rispostaTotale1HTML += "<br>Ragiona Sociale: " + RagSoci;}
                                if (!SedeComune.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + SedeComune));rispostaTotale1HTML += "<br>Sede: " + SedeComune;}
                                if (!Provincia.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + Provincia));rispostaTotale1HTML += "<br>Provincia: " + Provincia;}
                                if (!localitaEstera.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + localitaEstera));rispostaTotale1HTML += "<br>Località Estera: " + localitaEstera;}
                                if (!CodiceInternaz.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + CodiceInternaz));rispostaTotale1HTML += "<br>Stato Estero: " + CodiceInternaz;}
                                if (!IndirizzoSede.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoSede));rispostaTotale1HTML += "<br>Indirizzo: " + IndirizzoSede;}
                                if (!PartitaIVA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + PartitaIVA));rispostaTotale1HTML += "<br>Partita IVA: " + PartitaIVA;}
                            }
                            if (Fisica) {
                                if (!CognomeIP.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + CognomeIP));rispostaTotale1HTML += "<br>Cognome: " + CognomeIP;}
                                if (!NomeIP.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + NomeIP));rispostaTotale1HTML += "<br>Nome: " + NomeIP;}
                                if (!DatanascitaIP.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DatanascitaIP));rispostaTotale1HTML += "<br>Data Nascita: " + DatanascitaIP;}
                                if (!SedeComune.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + SedeComune));rispostaTotale1HTML += "<br>Comune Nascita: " + SedeComune;}
                                if (!Provincia.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + Provincia));rispostaTotale1HTML += "<br>Provincia Nascita: " + Provincia;}
                                if (!localitaEstera.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEstera));rispostaTotale1HTML += "<br>Località Estera Nascita: " + localitaEstera;}
                                if (!CodiceInternaz.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + CodiceInternaz));rispostaTotale1HTML += "<br>Stato Estero Nascita: " + CodiceInternaz;}
                                if (!ComuneR.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneR));rispostaTotale1HTML += "<br>Comune Residenza: " + ComuneR;}
                                if (!ProvinciaR.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaR));rispostaTotale1HTML += "<br>Provincia Residenza: " + ProvinciaR;}
                                if (!IndirizzoIP.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoIP));rispostaTotale1HTML += "<br>Indirizzo: " + IndirizzoIP;}
                                if (!CodiceFiscaleIP.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscaleIP));rispostaTotale1HTML += "<br>Codice Fiscale: " + CodiceFiscaleIP;}
                                // Temporary holders with a tax code join the persons list.
                                if (!CodiceFiscaleIP.equals("")) {
                                    rowItem1 = new RowItem(CognomeIP + " " + NomeIP, CodiceFiscaleIP);
                                    rowItems1.add(rowItem1);
                                    buttonAnagrafica.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!DataInizProv.equals("")) {rispostaTotale1.append(Html.fromHtml("<br><br>Data Inzio Intestazione Provvisoria: <b>" + DataInizProv));rispostaTotale1HTML += "<br>Data Inzio Intestazione Provvisoria: " + DataInizProv;}
                            // Only the on-screen line carries the colour; the HTML receives the
                            // plain date.
                            if (!DataFineProv.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Fine Intestazione Provvisoria: <b>" + ColoreFine + DataFineProv + "</font>"));rispostaTotale1HTML += "<br>Data Fine Intestazione Provvisoria: " + DataFineProv;}
                            if (!NoteProv.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Note: <b>" + NoteProv));rispostaTotale1HTML += "<br>Note: " + NoteProv;}
                            if (!codicePatenteEstera.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Patente Estera: <b>" + codicePatenteEstera));rispostaTotale1HTML += "<br>Codice Patente Estera: " + codicePatenteEstera;}
                            if (!descrizioneTutore.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Tutore: <b>" + descrizioneTutore));rispostaTotale1HTML += "<br>Descrizione Tutore: " + descrizioneTutore;}
                            if (!descrizioneEvento.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Evento: <b>" + descrizioneEvento));rispostaTotale1HTML += "<br>Descrizione Evento: " + descrizioneEvento;}
                            if (!descrizioneStatoEsteroPatente.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Stato Estero Patente: <b>" + descrizioneStatoEsteroPatente));rispostaTotale1HTML += "<br>Descrizione Stato Estero Patente: " + descrizioneStatoEsteroPatente;}
                        }
                    }

                    // CRONOLOGIA MODIFICA DATI ANAGRAFICI
                    x=result.indexOf("<inf:listaCronologiaDatiAnagrafici>"); z=result.indexOf("</inf:listaCronologiaDatiAnagrafici>",x);
                    // Change history of personal data; each record is read between its own opening
                    // and closing tags.
                    String listaCronologiaDatiAnagrafici="";if (x>=19 & z>x) {listaCronologiaDatiAnagrafici=result.substring(x,z).trim();}
                    numPropLoc=contaParole("<inf:RecordCronologiaDatiAnagrafici>",listaCronologiaDatiAnagrafici);
                    if (numPropLoc > 0){
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI"));
                        rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI</font>";
                        lotiti=0;
                        for( int ii = 1; ii<=numPropLoc; ii++){
                            // ogni giro legge un solo record
                            x=listaCronologiaDatiAnagrafici.indexOf("<inf:RecordCronologiaDatiAnagrafici>",lotiti);
                            // Searching from x + 20 starts inside the record, past its opening
                            // tag, so the closing tag found is this record's own.
                            z=listaCronologiaDatiAnagrafici.indexOf("</inf:RecordCronologiaDatiAnagrafici>",x+20);
                            String Cronologia = "";
                            // A record that is not found leaves Cronologia empty, so neither a
                            // number nor any field is written for it.
                            if (x>=0 & z>x) {Cronologia=listaCronologiaDatiAnagrafici.substring(x,z).trim();}
                            lotiti=z+20;
                            boolean Fisica=Cronologia.indexOf(":personaFisica>")>=0;
                            boolean Giuridica=Cronologia.indexOf(":personaGiuridica>")>=0;
                            String Denominazione="", TipoSoc="", Provincia="", Comune="", localitaEstera="", CodiceInternaz="", IndirizzoSede="", PartitaIVA="";
                            String NomeA="", CognomeA="", DataNascitaA="", CodiceFiscaleA="", ProvinciaR="", ComuneR="", IndirizzoR="";
                            if (Giuridica) {
                                x= Cronologia.indexOf("<inf:denominazionePersonaGiuridica>",0)+35;
                                z= Cronologia.indexOf("</inf:denominazionePersonaGiuridica>",x);
                                if (x>35 & z>x) {
                                    Denominazione=Cronologia.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= Cronologia.indexOf("<inf:tipoSocieta>",0)+17;
                                z= Cronologia.indexOf("</inf:tipoSocieta>",x);
                                if (x>17 & z>x) {
                                    TipoSoc=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:siglaProvincia>",0)+20;
                                z= Cronologia.indexOf("</inf:siglaProvincia>",x);
                                if (x>20 & z>x) {
                                    Provincia=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:descrizioneComune>",0)+23;
                                z= Cronologia.indexOf("</inf:descrizioneComune>",x);
                                if (x>23 & z>x) {
                                    Comune=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:localitaEstera>",0)+20;
                                z= Cronologia.indexOf("</inf:localitaEstera>",x);
                                if (x>20 & z>x) {
                                    localitaEstera=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:codiceInternazionaleEstero>",0)+32;
                                z= Cronologia.indexOf("</inf:codiceInternazionaleEstero>",x);
                                if (x>32 & z>x) {
                                    CodiceInternaz=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:indirizzo>",0)+15;
                                z= Cronologia.indexOf("</inf:indirizzo>",x);
                                if (x>15 & z>x) {
                                    IndirizzoSede=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:partitaIVA>",0)+16;
                                z= Cronologia.indexOf("</inf:partitaIVA>",x);
                                if (x>16 & z>x) {
                                    PartitaIVA=Cronologia.substring(x,z).trim();
                                }
                            }
                            if (Fisica) {
                                x= Cronologia.indexOf("<inf:nome>",0)+10;
                                z= Cronologia.indexOf("</inf:nome>",x);
                                if (x>10 & z>x) {
                                    NomeA=Cronologia.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= Cronologia.indexOf("<inf:cognome>",0)+13;
                                z= Cronologia.indexOf("</inf:cognome>",x);
                                if (x>13 & z>x) {
                                    CognomeA=Cronologia.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");
                                }
                                x= Cronologia.indexOf("<inf:dataNascita>",0)+17;
                                z= Cronologia.indexOf("</inf:dataNascita>",x);
                                if (x>17 & z>x) {
                                    DataNascitaA=Data1.SistemaData(Cronologia.substring(x,z).trim());
                                }
                                x= Cronologia.indexOf("<inf:codiceFiscale>",0)+19;
                                z= Cronologia.indexOf("</inf:codiceFiscale>",x);
                                if (x>19 & z>x) {
                                    CodiceFiscaleA=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:siglaProvincia>",0)+20;
                                z= Cronologia.indexOf("</inf:siglaProvincia>",x);
                                if (x>20 & z>x) {
                                    Provincia=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:descrizioneComune>",0)+23;
                                z= Cronologia.indexOf("</inf:descrizioneComune>",x);
                                if (x>23 & z>x) {
                                    Comune=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:provinciaResidenza>",0)+24;
                                z= Cronologia.indexOf("</inf:provinciaResidenza>",x);
                                if (x>24 & z>x) {
                                    ProvinciaR=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:comuneResidenza>",0)+21;
                                z= Cronologia.indexOf("</inf:comuneResidenza>",x);
                                if (x>21 & z>x) {
                                    ComuneR=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:localitaEstera>",0)+20;
                                z= Cronologia.indexOf("</inf:localitaEstera>",x);
                                if (x>20 & z>x) {
                                    localitaEstera=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:codiceInternazionaleEstero>",0)+32;
                                z= Cronologia.indexOf("</inf:codiceInternazionaleEstero>",x);
                                if (x>32 & z>x) {
                                    CodiceInternaz=Cronologia.substring(x,z).trim();
                                }
                                x= Cronologia.indexOf("<inf:indirizzoResidenza>",0)+24;
                                z= Cronologia.indexOf("</inf:indirizzoResidenza>",x);
                                if (x>24 & z>x) {
                                    IndirizzoR=Cronologia.substring(x,z).trim();
                                }
                            }
                            if (!Cronologia.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
                                rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
                            }
                            if (Giuridica) {
                                if (!Denominazione.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + Denominazione));rispostaTotale1HTML += "<br>Denominazione Persona Giuridica: " + Denominazione;}
                                if (!TipoSoc.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSoc));rispostaTotale1HTML += "<br>Tipo Società: " + TipoSoc;}
                                if (!Comune.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + Comune));rispostaTotale1HTML += "<br>Comune Sede: " + Comune;}
                                if (!Provincia.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + Provincia));rispostaTotale1HTML += "<br>Provincia Sede: " + Provincia;}
                                if (!localitaEstera.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + localitaEstera));rispostaTotale1HTML += "<br>Località Estera: " + localitaEstera;}
                                if (!CodiceInternaz.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + CodiceInternaz));rispostaTotale1HTML += "<br>Stato Estero: " + CodiceInternaz;}
                                if (!IndirizzoSede.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoSede));rispostaTotale1HTML += "<br>Indirizzo: " + IndirizzoSede;}
                                if (!PartitaIVA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>partita IVA: <b>" + PartitaIVA));rispostaTotale1HTML += "<br>partita IVA: " + PartitaIVA;}
                            }
                            if (Fisica) {
                                if (!CognomeA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + CognomeA));rispostaTotale1HTML += "<br>Cognome: " + CognomeA;}
                                if (!NomeA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + NomeA));rispostaTotale1HTML += "<br>Nome: " + NomeA;}
                                if (!DataNascitaA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascitaA));rispostaTotale1HTML += "<br>Data Nascita: " + DataNascitaA;}
                                if (!Comune.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + Comune));rispostaTotale1HTML += "<br>Comune Nascita: " + Comune;}
                                if (!Provincia.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + Provincia));rispostaTotale1HTML += "<br>Provincia Nascita: " + Provincia;}
                                if (!localitaEstera.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEstera));rispostaTotale1HTML += "<br>Località Estera Nascita: " + localitaEstera;}
                                if (!CodiceInternaz.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + CodiceInternaz));rispostaTotale1HTML += "<br>Stato Estero Nascita: " + CodiceInternaz;}
                                if (!ComuneR.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneR));rispostaTotale1HTML += "<br>Comune Residenza: " + ComuneR;}
                                if (!ProvinciaR.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaR));rispostaTotale1HTML += "<br>Provincia Residenza: " + ProvinciaR;}
                                if (!IndirizzoR.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoR));rispostaTotale1HTML += "<br>Indirizzo: " + IndirizzoR;}
                                if (!CodiceFiscaleA.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscaleA));rispostaTotale1HTML += "<br>Codice Fiscale: " + CodiceFiscaleA;}
                                // History records with a tax code also join the persons list.
                                if (!CodiceFiscaleA.equals("")) {
                                    rowItem1 = new RowItem(CognomeA + " " + NomeA, CodiceFiscaleA);
                                    rowItems1.add(rowItem1);
                                    buttonAnagrafica.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // DATI INTEGRAZIONE PNEUMATICI
                    x=result.indexOf("<inf:datiIntegrazionePneumatici>"); z=result.indexOf("</inf:datiIntegrazionePneumatici>",x);
                    // Tyre data block: only descrizioneTagliando is read, and it is labelled with
                    // its tag name.
                    String datiIntegrazionePneumatici="";if (x>=32 & z>x) {datiIntegrazionePneumatici=result.substring(x,z).trim();}
                    if (!datiIntegrazionePneumatici.equals("")) {
                        x=datiIntegrazionePneumatici.indexOf("<inf:descrizioneTagliando>")+26; z=datiIntegrazionePneumatici.indexOf("</inf:descrizioneTagliando>",x);
                        String descrizioneTagliando="";if (x>26 & z>x) {descrizioneTagliando=datiIntegrazionePneumatici.substring(x,z).trim();}
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>"));
                        rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>";
                        if (!descrizioneTagliando.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>descrizioneTagliando: <b>" + descrizioneTagliando));rispostaTotale1HTML += "<br>descrizioneTagliando: " + descrizioneTagliando;}
                    }

                    // TRASFERIMENTO RESIDENZA
                    x=result.indexOf("<inf:listaTrasferimentoResidenza>"); z=result.indexOf("</inf:listaTrasferimentoResidenza>",x);
                    String listaTrasferimentoResidenza="";if (x>=30 & z>x) {listaTrasferimentoResidenza=result.substring(x,z).trim();}
                    // As in the co-owner list, each transfer entry holds its tag name twice, so
                    // the count is halved: 2 entries give 4 tags and 2 passes.
                    numPropLoc=contaParole("<inf:trasferimentoResidenza>",listaTrasferimentoResidenza) / 2;
                    if (numPropLoc > 0) {
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>TRASFERIMENTO RESIDENZA"));
                        rispostaTotale1HTML += "<br><br><font size=4 color=#808000>TRASFERIMENTO RESIDENZA</font>";
                        String bloccoTrasf="";
                        lotiti=0;
                        for( int ii = 1; ii<=numPropLoc; ii++) {
                            x = listaTrasferimentoResidenza.indexOf("<inf:trasferimentoResidenza>",lotiti);
                            // il blocco termina al secondo tag di chiusura dopo l'apertura annidata
                            z = listaTrasferimentoResidenza.indexOf("</inf:trasferimentoResidenza>",listaTrasferimentoResidenza.indexOf("</inf:trasferimentoResidenza>",listaTrasferimentoResidenza.indexOf("<inf:trasferimentoResidenza>",x+20)+20)+20);
                            if (x>=33 & z>x) {
                                bloccoTrasf = listaTrasferimentoResidenza.substring(x,z).trim();
                            }
                            // lotiti moves past the entry's closing tag ready for the next search.
                            lotiti=z+20;
                            String CodiceProtocollo="", CodiceAntifal="", NomeT="", CognomeT="", DataNascitaT="", CodiceFiscaleT="", ProvinciaT="", ComuneT="";
                            String ProvinciaResT="", ComuneResT="", LocalitaEsteraT="", StatoEsteroT="", IndirizzoT="";
                            x=bloccoTrasf.indexOf("<inf:CodiceProtocollo>",0)+22; z=bloccoTrasf.indexOf("</inf:CodiceProtocollo>",x);
                            if (x>22 & z>x) {CodiceProtocollo=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:CodiceAntifalsificazione>",0)+30; z=bloccoTrasf.indexOf("</inf:CodiceAntifalsificazione>",x);
                            if (x>30 & z>x) {CodiceAntifal=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:nome>",0)+10; z=bloccoTrasf.indexOf("</inf:nome>",x);
                            if (x>10 & z>x) {NomeT=bloccoTrasf.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");}
                            x=bloccoTrasf.indexOf("<inf:cognome>",0)+13; z=bloccoTrasf.indexOf("</inf:cognome>",x);
                            if (x>13 & z>x) {CognomeT=bloccoTrasf.substring(x,z).trim().replaceAll("AMP;", "").replaceAll("&NBSP;"," ");}
                            x=bloccoTrasf.indexOf("<inf:dataNascita>",0)+17; z=bloccoTrasf.indexOf("</inf:dataNascita>",x);
                            if (x>17 & z>x) {DataNascitaT=Data1.SistemaData(bloccoTrasf.substring(x,z).trim());}
                            x=bloccoTrasf.indexOf("<inf:codiceFiscale>",0)+19; z=bloccoTrasf.indexOf("</inf:codiceFiscale>",x);
                            if (x>19 & z>x) {CodiceFiscaleT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:siglaProvincia>",0)+20; z=bloccoTrasf.indexOf("</inf:siglaProvincia>",x);
                            if (x>20 & z>x) {ProvinciaT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:descrizioneComune>",0)+23; z=bloccoTrasf.indexOf("</inf:descrizioneComune>",x);
                            if (x>23 & z>x) {ComuneT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:provinciaResidenza>",0)+24; z=bloccoTrasf.indexOf("</inf:provinciaResidenza>",x);
                            if (x>24 & z>x) {ProvinciaResT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:comuneResidenza>",0)+21; z=bloccoTrasf.indexOf("</inf:comuneResidenza>",x);
                            if (x>21 & z>x) {ComuneResT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:localitaEstera>",0)+20; z=bloccoTrasf.indexOf("</inf:localitaEstera>",x);
                            if (x>20 & z>x) {LocalitaEsteraT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:codiceInternazionaleEstero>",0)+32; z=bloccoTrasf.indexOf("</inf:codiceInternazionaleEstero>",x);
                            if (x>32 & z>x) {StatoEsteroT=bloccoTrasf.substring(x,z).trim();}
                            x=bloccoTrasf.indexOf("<inf:indirizzo>",0)+15; z=bloccoTrasf.indexOf("</inf:indirizzo>",x);
                            if (x>15 & z>x) {IndirizzoT=bloccoTrasf.substring(x,z).trim();}

                            // Each transfer is numbered, then its protocol and anti-forgery codes
                            // and the person fields are listed.
                            if (!bloccoTrasf.equals("")) {
                                rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
                                rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
                            }
                            if (!CodiceProtocollo.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Protocollo: <b>" + CodiceProtocollo));rispostaTotale1HTML += "<br>Codice Protocollo: " + CodiceProtocollo;}
                            if (!CodiceAntifal.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + CodiceAntifal));rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + CodiceAntifal;}
                            if (!CognomeT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + CognomeT));rispostaTotale1HTML += "<br>Cognome: " + CognomeT;}
                            if (!NomeT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + NomeT));rispostaTotale1HTML += "<br>Nome: " + NomeT;}
                            if (!DataNascitaT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascitaT));rispostaTotale1HTML += "<br>Data Nascita: " + DataNascitaT;}
                            if (!ComuneT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneT));rispostaTotale1HTML += "<br>Comune Nascita: " + ComuneT;}
                            if (!ProvinciaT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaT));rispostaTotale1HTML += "<br>Provincia Nascita: " + ProvinciaT;}
                            if (!LocalitaEsteraT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraT));rispostaTotale1HTML += "<br>Località Estera Nascita: " + LocalitaEsteraT;}
                            if (!StatoEsteroT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoEsteroT));rispostaTotale1HTML += "<br>Stato Estero Nascita: " + StatoEsteroT;}
                            if (!ComuneResT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResT));rispostaTotale1HTML += "<br>Comune Residenza: " + ComuneResT;}
                            if (!ProvinciaResT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResT));rispostaTotale1HTML += "<br>Provincia Residenza: " + ProvinciaResT;}
                            if (!IndirizzoT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoT));rispostaTotale1HTML += "<br>Indirizzo: " + IndirizzoT;}
                            if (!CodiceFiscaleT.equals("")) {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscaleT));rispostaTotale1HTML += "<br>Codice Fiscale: " + CodiceFiscaleT;}
                        }
                    }

                    // The persons adapter is rebuilt from rowItems1 after every successful parse,
                    // even when the list is empty.
                    adapterListView = new ItemAdapter(Web2.this, R.layout.custom_listview_old_patenti, rowItems1);
                    // The result HTML is stored in glo.datiMCTCSwitch and saved as a history row
                    // with today's date and time, in the same way as in CiclomotoreTask.
                    glo.datiMCTCSwitch = rispostaTotale1HTML;
                    HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                    historyDatabase.open();
                    historyDatabase.insertProduct(TXTtarga, TXTtipoVeicolo, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()), new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()), "", rispostaTotale1HTML);
                    historyDatabase.close();
                    // Fine1 is set again and AlertHandler runs after every section has been
                    // written, closing the progress dialog and raising any alarm set by the
                    // insurance or cessation checks.
                    Fine1 = true;
                    AlertHandler aria = new AlertHandler();
                    aria.open();
                }
            }
        }
}
}

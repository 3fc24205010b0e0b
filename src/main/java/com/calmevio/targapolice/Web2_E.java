/*
 * Implements an Android screen that takes a 16-character tax code and a vehicle category, sends an
 * encrypted SOAP enquiry to the vehicle registry through a relay server, and renders the reply as
 * formatted text. The search button resets the shared per-search fields and then starts one of two
 * AsyncTask subclasses: SoapRequestTask for the contrassegno category and ParseResponseTask for
 * the other four. Each task posts on a worker thread and parses the reply on the UI thread with
 * plain indexOf and substring calls. Every parsed field is appended both to the on-screen EditText
 * and to the rispostaTotale1HTML string, which generatePDF later writes into a PDF. Both parsers
 * finish by setting Fine1 and calling AlarmResultHandler, which closes the progress dialog and may
 * play a sound or vibrate when Allarme was raised; failed requests are retried through the shared
 * TentativiVisura counter, with at most five requests per search.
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

// ================================================================================================
//
//    		C L A S S E   W E B 2   -   VISURA DA  C O D I C E   F I S C A L E
//
public class Web2_E extends Activity {

    /**
     * Starts a search. It is also handed to the custom keyboard in onCreate, and it is made
     * non-focusable whenever the tax code field gains focus, so a single tap on it always runs its
     * click handler.
     */
    Button Ricerca;
    /**
     * Hidden until a reply passes every error check. It then opens the save-or-share dialog, which
     * writes or shares the PDF built from rispostaTotale1HTML.
     */
    Button ExportPdf;
    /**
     * Copies the plain-text result to the clipboard. Only ParseResponseTask makes it visible, so
     * after a contrassegno search it stays hidden even when the reply parsed cleanly.
     */
    Button buttonCopia;
    /**
     * Made visible when the full-detail parse starts. On tap it checks for a licence number itself
     * and opens the licence screen only when one was found.
     */
    Button buttonVisuraDoc;
    EditText CodiceFiscale;
    /**
     * Receives the formatted result. Parsers only ever append Spanned pieces here, and the search
     * handler empties it before each new request.
     */
    EditText rispostaTotale1;
    /**
     * Single red error line shown above the result. AlarmResultHandler hides it when it holds
     * nothing but whitespace.
     */
    TextView Risposta;
    /**
     * Shows the searched tax code in large bold text on a gradient once a search starts, so the
     * code stays visible after the input field is cleared. Tapping it copies that code.
     */
    TextView CFriferimento;
    Spinner TipoVeicolo ;
    ProgressDialog pDialog1;
    /**
     * The trimmed tax code, captured when the search starts. The input field is cleared right
     * after the task is launched, so the background task, the clipboard text and the PDF file name
     * all read this copy instead.
     */
    String TXTcodiceFiscale ;
    /**
     * The spinner label captured at search time. ParseResponseTask compares it by exact string
     * equality to pick its service and its parsing branches, so it must match the spinner labels
     * set in onCreate.
     */
    String TXTtipoVeicolo ;
    /**
     * Number of failed requests in the current search. The search handler resets it to zero, and
     * each parser increments it on a transport failure and retries only while it stays below 5.
     */
    int TentativiVisura ;
    /**
     * Alarm flag for the current search. The full-detail parser raises it for a missing-insurance
     * message or a ceased vehicle state, the search handler resets it to false, and
     * AlarmResultHandler reads it to decide on sound and vibration.
     */
    Boolean Allarme ;
    String ErroreMCTC1 ;
    /**
     * Shared toast reference. Each listener assigns a new toast here before showing it, so the
     * field only ever holds the most recently created one.
     */
    Toast toast ;
    /**
     * HTML mirror of the displayed result, written with font and br tags that the PDF HTML parser
     * understands. It is reset to empty on each search, grows alongside rispostaTotale1, and
     * generatePDF consumes it whole.
     */
    String rispostaTotale1HTML ;
    /**
     * Becomes true on the first text change in the tax code field and never goes back to false.
     * onBackPressed reads it to decide whether the back key first hides the custom keyboard.
     */
    Boolean Avvio =false ;
    /**
     * Holds shared settings and values used across screens. Fields that the code also reads
     * through the class name, such as numeroPatenteSwitch and VisuraMatricola, are static, so
     * writes through this instance are visible to other screens.
     */
    AppGlobals glo = new AppGlobals();

    // CONTA LE OCCORRENZE DI parolacercata IN testocompleto
    public int contaParole(String parolacercata, String testocompleto){
        // Slides a window as long as the searched word across every start position and compares
        // each slice with equals, so overlapping matches all count. For example, searching "aa" in
        // "aaa" compares the slices at positions 0 and 1 and returns 2. When the word is longer
        // than the text, the loop bound is negative and the result is 0. The parsers use this
        // count to know how many records to walk before reading them one by one with indexOf.
        int trovati = 0;
        int lunghezzaParolaCercata = parolacercata.length();
        int lunghezzaFrase = testocompleto.length();
        // Ciclo che scandisce ogni posizione della frase contando le volte in cui
        // la parola cercata è stata trovata ed aggiornando il campo dei record trovati
        for(int processo=0; processo<=lunghezzaFrase-lunghezzaParolaCercata; processo++){
            CharSequence cs = testocompleto.subSequence(processo, processo+lunghezzaParolaCercata);
            if (cs.equals(parolacercata)) {
                trovati++;
            }
        }
        return trovati;
    }

    // ============================================================================================
    final Context context = this;
    /**
     * Set to true after a PDF is written, and to false on each new search or when the file to
     * share cannot be found. The share button regenerates the file only while this is false. It
     * starts null but is set to false at every search, before the export button can become
     * visible.
     */
    Boolean FlagFilePDFcreato ;
    /**
     * Tells generatePDF what to do after a successful write: open the share sheet when true, or
     * show a toast with the saved path when false.
     */
    Boolean flagCondividi = false;
    /**
     * The request currently in flight. A new search cancels it, and each retry replaces it with a
     * fresh task of the same class, because an AsyncTask instance can only be executed once.
     */
    AsyncTask<String, Void, String> ricercaTask;

    /**
     * Writes the current result to a PDF named after the searched tax code, in the directory that
     * AppDirectory returns, replacing any older file with that name. It needs TXTcodiceFiscale and
     * rispostaTotale1HTML from a finished search. On success it either continues into CondividiPDF
     * or reports the path, depending on flagCondividi. On any exception it closes whatever is
     * open, shows an error toast and asks for the storage write permission.
     */
    private void generatePDF() {
        Document doc = new Document();
        // The file name depends only on the tax code. Searching the same code again therefore
        // overwrites the earlier PDF, and CondividiPDF finds the file by rebuilding exactly this
        // name.
        String fname = TXTcodiceFiscale + "_Visura_CF.pdf";
        File path = new AppDirectory().Directory(this);
        FileOutputStream file1 = null;
        try
    {
        File file = new File(path, fname);
        file1 = new FileOutputStream(file);
        // The writer must be bound to the document before open(); from then on, every element
        // added to the document is streamed into file1.
        PdfWriter.getInstance(doc, file1);
        doc.open();
        // HTMLWorker turns small HTML fragments into document elements. This is why the result is
        // kept as HTML in rispostaTotale1HTML rather than read back from the on-screen view.
        HTMLWorker hw = new HTMLWorker(doc);

        // LOGO
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The launcher logo is decoded to a bitmap, recompressed as lossless PNG into a memory
        // buffer, and passed to the PDF library as encoded bytes, because Image.getInstance takes
        // image data rather than an Android Bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
        bitmap.compress(Bitmap.CompressFormat.PNG , 100 , stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.setAlignment(Image.MIDDLE);
        doc.add(image);
        // Three header fragments are parsed one at a time before the body: the app title, the
        // enquiry type and the searched tax code, each centred.
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b><body bgcolor=#0000FF>" + "<font size=7 color=#808000>Targ@police</font></DIV>"));
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b>" + "<font size=5 color=#559AD5>" +
                "MCTC - VISURA  DA  CODICE  FISCALE</font></DIV>"));
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b>" + "<font size=5 color=#000000>" +
                "Codice Fiscale: " + TXTcodiceFiscale + "</font></DIV>" + "<br><br>"));

        // The accumulated result is parsed last, so it follows the header in the file, in the same
        // order in which the parser appended it.
        hw.parse(new StringReader(rispostaTotale1HTML));

        // The document is closed before the stream so the PDF trailer is written. Only after both
        // are closed is the file complete and marked as created.
        doc.close();
        file1.close();
        FlagFilePDFcreato = true;
        // When this call came from the share button, the new file is shared immediately. When it
        // came from the save button, the user only sees where the file was stored.
        if(flagCondividi){
            CondividiPDF();
        }else{
            toast = Toast.makeText(getApplicationContext(),
                    "File salvato in: " + path, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }
    catch (Exception e){
        // On failure, the document and the stream are each closed inside their own guard, so an
        // error while closing one does not stop the other from closing or prevent the error toast.
        if (doc.isOpen()) try { doc.close(); } catch (Exception ignored) {}
        if (file1 != null) try { file1.close(); } catch (Exception ignored) {}
        Toast toast = Toast.makeText(getApplicationContext(),
                "Errore nel salvare File .pdf", Toast.LENGTH_LONG);
        toast.show();
        // A write failure is treated as a possible lack of storage permission, so the permission
        // is requested with code 100. The export has to be started again by the user afterwards.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){} }
    }

    /**
     * Shares the PDF last written for TXTcodiceFiscale, rebuilding the same directory and file
     * name that generatePDF used. If the file no longer exists, it reports that and clears
     * FlagFilePDFcreato, so the next press of the share button writes the file again.
     */
    private void CondividiPDF() {
        File pdfFile;
        AppDirectory appDirectory = new AppDirectory();
        File Path = appDirectory.Directory(this);
        String pdfName = TXTcodiceFiscale + "_Visura_CF.pdf";
        pdfFile = new File(Path + "/" + pdfName);
        if (pdfFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the receiving app each time, with the given
                // title, instead of sending to a stored default.
                Intent shareIntent = Intent.createChooser(intentShareFile, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            }else {
                // Older releases accept a plain file Uri, so this path needs neither a provider
                // nor a permission grant.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));}
        }else { Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show(); FlagFilePDFcreato = false;}
    }

    // CONTROLLA SE IL PACKAGE E' INSTALLATO
    public static boolean isAppAvailable(Context context, String appName) {
        // Asks the package manager for the named package. A missing package makes the lookup throw
        // NameNotFoundException, and catching that exception is what produces false.
        PackageManager pm = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag only widens what is fetched. The result of this method
            // depends only on whether the lookup succeeds.
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) { }
        return false;
    }

    // ============================================================================================
    
    private ValueEventListener mSearchedLocationReferenceListener ;

    // Database
    private DatabaseReference mDatabase;
    Boolean Fine1 ;

    /**
     * Before the first edit of the tax code, the back key closes the screen at once. After an
     * edit, a visible custom keyboard is hidden first, and a second press then finishes the
     * activity.
     */
    @Override
    public void onBackPressed(){
        if(!Avvio) {
            finish();
        }else{
            if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
            else { finish(); }}
    }

    //KEYBOARD
    CustomKeyboard mCustomKeyboard;

    // ============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen and wires every listener; no search runs here. The result buttons
        // start hidden, and the tax code field starts focused with the custom keyboard shown, so
        // the user can type immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_e);
        // The screen is locked to portrait, so rotating the device does not recreate the activity
        // while a task and the accumulated result fields are in use.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // DISPLAY ATTIVO
        if(AppGlobals.AttivoDisplay){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

        // Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        buttonVisuraDoc = findViewById(R.id.buttonVisuraDoc);
        CFriferimento = findViewById(R.id.docRiferimento);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        CodiceFiscale = findViewById(R.id.codiceFiscale);
        TipoVeicolo = findViewById(R.id.tipoVeicolo);
        // The export, copy and licence buttons stay hidden until a parse succeeds. The search
        // handler hides the first two again at every new search.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);

        // Combined with select-all on focus, focusing the field selects the previous code, so
        // typing replaces it in one step.
        CodiceFiscale.requestFocus(); // ON
        CodiceFiscale.setSelectAllOnFocus(true);
        CodiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
        CodiceFiscale.setTextColor(Color.BLACK);
        CodiceFiscale.setSingleLine(true);
        CodiceFiscale.setLines(1);
        CodiceFiscale.setHint("Codice Fiscale");
        CodiceFiscale.setHintTextColor(Color.LTGRAY);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // These labels are compared literally later on. "CICLOMOTORE CONTRASSEGNO" sends the
        // search to SoapRequestTask, and the other four choose a service in ParseResponseTask, so
        // renaming a label needs matching changes in both places.
        String[] arraySpinner = new String[] {"AUTOVEICOLO","MOTOVEICOLO","CICLOMOTORE","CICLOMOTORE CONTRASSEGNO","RIMORCHIO"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        TipoVeicolo.setAdapter(adapter);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        // The spinner is focusable in touch mode so a tap gives it focus, which lets its focus
        // listener below open the drop-down and hide the custom keyboard.
        TipoVeicolo.setFocusableInTouchMode(true);

        // KEYBOARD SIM
        mCustomKeyboard  = new CustomKeyboard( this, R.id.keyboardview, R.xml.keytarga );
        // The custom keyboard draws into the keyboardview layout using the keytarga key set.
        // Registering the tax code field makes it the keyboard's input target.
        mCustomKeyboard.registerEditText(R.id.codiceFiscale);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        // The keyboard is shown at once because the field already has focus, and a focus listener
        // would not fire for focus gained before it was attached.
        mCustomKeyboard.showCustomKeyboard(CodiceFiscale);

        // ON CLICK (Codice Fiscale) - COPIA NEGLI APPUNTI
        CFriferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;

            @Override
            public void onClick(View v) {
                // The code is copied as displayed. Because it was set from HTML, toString returns
                // the bare tax code without the size and bold markup.
                CopyText = CFriferimento.getText().toString();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Codice Fiscale copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                myClipboard.setPrimaryClip(myClip);
            }
        });

        // ON itemSELECTED (tipoVeicolo)
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a category moves focus back to the tax code field, and that field's own
            // focus listener then brings the custom keyboard back.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { CodiceFiscale.requestFocus(); }
            public void onNothingSelected(AdapterView<?> arg0) { }});

        // FOCUS LISTENER (SPINNER tipoVeicolo)
        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Opening the drop-down as soon as the spinner gains focus saves a second tap, and
                // the custom keyboard is hidden so it does not cover the list.
                if (hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                } else { TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);  }}
        });

        // CodiceFiscale MAIUSCOLO (with VIBRATION)
        CodiceFiscale.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable strValue) {
                // Each change vibrates for 12 ms as key feedback. This also fires for the
                // uppercase rewrite below and when the field is cleared after a search starts.
                Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vb.vibrate(12);
                Avvio = true;
            String strPassword= strValue.toString();
            // The cursor position is read before any rewrite because setText resets the selection.
            int poscursor=CodiceFiscale.getSelectionStart();
            // Only text that changes when uppercased is rewritten. The setText call re-enters this
            // watcher, which then finds the text already in upper case and makes no further
            // change, so the recursion goes only one level deep.
            if(!strPassword.equals(strPassword.toUpperCase()))
            {
                strPassword= strPassword.toUpperCase();
                CodiceFiscale.setText(strPassword);
            }
            // Restores the saved cursor position. Uppercasing the letters and digits of a tax code
            // keeps the text length the same, so the saved index stays valid.
            CodiceFiscale.setSelection(poscursor);}
        });

        CodiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus switches the field to its idle look with white text and hides the
                // custom keyboard, so another control can be used.
                if (!hasFocus) {
                    CodiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
                    CodiceFiscale.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else {
                    CodiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
                    CodiceFiscale.setTextColor(Color.BLACK);
                    // From now on the search button cannot take focus in touch mode, so a tap on
                    // it triggers its click immediately instead of first moving focus there.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The system soft keyboard is closed so that only the custom keyboard is on
                    // screen, and the whole existing code is then selected for replacement.
                    imm.hideSoftInputFromWindow(CodiceFiscale.getWindowToken(), 0); // DISATTIVA TASTIERA
                    mCustomKeyboard.showCustomKeyboard(CodiceFiscale);
                    CodiceFiscale.selectAll(); }
            }});

      buttonCopia.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClipboardManager myClipboard =(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            // The clipboard text begins with a fixed heading and the searched code. The result
            // body is added only when the view is not empty, followed by a closing signature line.
            String numeroPatente = "VISURA CODICE FISCALE by App Targ@police\n\nCODICE FISCALE " + TXTcodiceFiscale + "\n\n";
            if(!rispostaTotale1.getText().toString().equals("")){numeroPatente = numeroPatente + rispostaTotale1.getText().toString();}
            String dataClipboard = numeroPatente +"\n\n" + " by App Targ@police";
            ClipData myClip = ClipData.newPlainText("Clip", dataClipboard);
            toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 220);
            toast.show();
            // The clip is placed after the toast is shown; the clipboard ends up holding only the
            // most recent copy.
            myClipboard.setPrimaryClip(myClip);
        }
    });

    // SALVA FILE PDF
    ExportPdf.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The save-or-share choice is a custom dialog inflated from the condividi layout. Its
            // two buttons are looked up in the inflated view before the dialog exists, so their
            // listeners can be attached after show().
            LayoutInflater lb1= LayoutInflater.from(Web2_E.this);
            final View view1 = lb1.inflate(R.layout.condividi,null);
            Button salvapdf = view1.findViewById(R.id.salvapdf);
            Button condividipdf = view1.findViewById(R.id.condividipdf);
            final AlertDialog.Builder builder1= new AlertDialog.Builder(Web2_E.this);
            builder1.setTitle("Salva il File o Condividilo");
            builder1.setView(view1);
            builder1.setCancelable(true);
            final AlertDialog dialog1 = builder1.create();
            dialog1.show();
            salvapdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog1.dismiss(); flagCondividi = false; generatePDF(); }
            });
            condividipdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing reuses a file already written for this search. Only when none exists
                    // is a new one generated, with flagCondividi telling generatePDF to open the
                    // share sheet right after writing.
                    if(!FlagFilePDFcreato){flagCondividi = true; generatePDF();
                    }else{ CondividiPDF(); }
                    dialog1.dismiss();
                }
            });
        }});

    // VISURA DOCUMENTI
    buttonVisuraDoc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // numeroPatenteSwitch is cleared on each search and filled only when the reply carries
            // a licence number, so an empty value means there is nothing to look up yet.
            if(glo.numeroPatenteSwitch.equals("")){
                toast = Toast.makeText(getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }else {
                // Sets the shared index to 1 and opens Web3, which finds the licence number in the
                // same static field.
                glo.indicePatente = 1;
                Intent i = new Intent(getApplicationContext(), Web3.class);
                startActivity(i); }
        }});

    // RICERCA
    Ricerca.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                // Shared and per-search values are cleared before any validation, so even a search
                // rejected for empty credentials or a short code leaves no part of the previous
                // result visible.
                glo.numeroPatenteSwitch = "";
                glo.anteprimaPatenteSwitch = "";
                glo.datiMCTCSpatenteSwitch = "";
                FlagFilePDFcreato = false;
                // The retry counter and the alarm flag restart here, so both the five-request
                // limit and the alarm apply to one search at a time.
                TentativiVisura = 0 ;
                Allarme = false ;
                ErroreMCTC1 = "" ;
                glo.SituazioneVeicolo = "";
                // Both result stores are emptied together; the parsers only ever append to them,
                // so skipping either reset would mix in lines from the previous search.
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                // The tax code banner is blanked now and filled again only once the input passes
                // validation.
                CFriferimento.setText("");
                CFriferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                // Both keyboards are dismissed so the result area is visible while the request
                // runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CodiceFiscale.getWindowToken(), 0); // DISATTIVA TASTIERA
                mCustomKeyboard.hideCustomKeyboard();

                // The single | evaluates both comparisons. If either credential is empty, the
                // search stops with a toast and nothing is sent.
                if(glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")){
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }else{

                // Only the length is checked here, against a minimum of 16 characters; the content
                // of the code is not validated.
                if (CodiceFiscale.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Il Codice Fiscale deve essere di 16 caratteri", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();


                    }else{
                        // ASYNTASK
                        TXTcodiceFiscale = CodiceFiscale.getText().toString().trim();
                        // The values are copied into fields before the input is cleared, because
                        // the background task reads TXTcodiceFiscale and TXTtipoVeicolo later on
                        // its own thread.
                        TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
                        pDialog1 = new ProgressDialog(Web2_E.this,R.style.CustomDialog);
                        pDialog1.setMessage("Attendere...");
                        pDialog1.setIndeterminate(false);
                        // The user can dismiss the dialog, but that does not cancel the request.
                        // AlarmResultHandler dismisses it when parsing ends.
                        pDialog1.setCancelable(true);
                        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                        pDialog1.show();
                        // The searched code is shown large and bold on a red-to-yellow gradient,
                        // so it stays visible after the input field is cleared below.
                        CFriferimento.setText(Html.fromHtml("<big><big><b>"+TXTcodiceFiscale));
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                        CFriferimento.setBackgroundDrawable(gd);
                        // Fine1 set to false means a request is in flight. AlarmResultHandler does
                        // nothing until a parser sets it back to true.
                        Fine1 = false;

                        // A task still running from an earlier search is cancelled. A cancelled
                        // AsyncTask does not deliver its result to onPostExecute, so a late reply
                        // cannot be parsed into the new result.
                        if (ricercaTask != null) ricercaTask.cancel(true);
                        // Contrassegno lookups use their own request and parser. The thread-pool
                        // executor lets the task start even while other AsyncTasks occupy the
                        // default serial executor.
                        if(TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO")) {
                            (ricercaTask = new SoapRequestTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            (ricercaTask = new ParseResponseTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
                        // Clearing the input fires the text watcher once more, which vibrates
                        // briefly; the code remains available in TXTcodiceFiscale.
                        CodiceFiscale.setText("");


                    }
                } // FINE VERIFICA CREDENZIALI
            } });

    }


	/**
	 * Detaches the database listener when the screen is destroyed. Any exception from that call is
	 * swallowed, so teardown always completes.
	 */
	@Override
	protected void onDestroy() {
	super.onDestroy();
	try {
	mDatabase.removeEventListener(mSearchedLocationReferenceListener);
	}catch (Exception e){}
	} 

	/**
	 * Inflates the shared menu_normale menu; returning true makes the menu appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.menu_normale, menu);
	return true;
	}

	/**
	 * Routes the two menu entries: the first opens the settings screen, where the
	 * empty-credentials toast sends the user, and the second opens the about box. Returning false
	 * for every item lets the framework continue its own handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	Intent intent = null;
	switch(item.getItemId()) {
	case R.id.MENU_1:
	intent = new Intent(getApplicationContext(), Impostazioni.class);
	startActivity(intent);
	break;

	case R.id.MENU_2:
	new AboutDialog().open();
	break;

	default:
	break;
	}
	return false;
	}

	/**
	 * An inner class, so it can use the activity's context field and package manager. It keeps no
	 * state of its own, and a new instance is made for each opening.
	 */
	public class AboutDialog {

	/** Opens the about box. */
	public void open() {
	// Builds a plain Dialog from the info layout, fills it with a description, the version and
	// contact lines, and shows it. The OK button only dismisses it.
	final Dialog dialog = new Dialog(context);
	dialog.setContentView(R.layout.info);

	Spanned titolo = Html.fromHtml("<big><big><b>Targ@police<br><br>");
	dialog.setTitle(titolo);
	String version = "";
	PackageInfo pinfo;
	try {
	// The version name comes from the installed package. If the lookup fails, version stays an
	// empty string and the line is shown without a number.
	pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	version = pinfo.versionName;
	} catch (PackageManager.NameNotFoundException e) {
	e.printStackTrace();
	}
	TextView textView = dialog.findViewById(R.id.text);

	textView.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	textView.append(Html.fromHtml("Versione: "+version+"<br><br>"));
	textView.append(Html.fromHtml("Copyright \u00A92023 Example Software<br><br>"));
	textView.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Rossi</font><br><br>"));
	textView.append(Html.fromHtml("email: <br><b><font color=#0071C0>"+"developer@mail.example"+"</font><br>"));
	// Linkify runs after all the HTML has been appended, so the email text added last becomes a
	// tappable link.
	Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES);

	ImageView img =dialog.findViewById(R.id.image);
	img.setImageResource(R.mipmap.logo);

	Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
	dialogButtonOK.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	dialog.dismiss();
	}

	});

	dialog.show();
	}

	}

	/** Once the request has finished, closes the progress dialog, shows the answer and raises the alarm. */
	public class AlarmResultHandler {

	/**
	 * Runs only when Fine1 is true; each parser sets it just before calling. It closes the
	 * progress dialog and hides the error line if that line is empty. When Allarme is set, it
	 * plays the alert sound if sound is enabled and vibrates for one second if vibration is
	 * enabled.
	 */
	public void open() {
	if (Fine1) {
	pDialog1.dismiss();
	// Because of trim(), an error line holding only whitespace counts as empty and is hidden.
	if (Risposta.getText().toString().trim().equals("")) {
	Risposta.setVisibility(View.GONE);
	} else {
	Risposta.setVisibility(View.VISIBLE);
	}
	// The non-short-circuit & evaluates both flags; sound and vibration are each gated by their
	// own setting, so either, both or neither may happen.
	if (Allarme & glo.CntrSuona) {
	MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
	// The player releases itself when playback ends, so the activity does not need to keep a
	// reference to it.
	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer m) { m.release(); }
	});
	mp.start();
	}
	if (Allarme & glo.CntrVibra) {
	((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
	}
	}
	}

	}

	/**
	 * Handles the contrassegno lookup. doInBackground posts one encrypted SOAP request and returns
	 * the raw reply or an error marker. onPostExecute decodes the reply, classifies errors, or
	 * parses the owner, contrassegno and message sections. It reads TXTcodiceFiscale and the
	 * shared credentials, and a retry creates a new instance because an AsyncTask runs only once.
	 */
	public class SoapRequestTask extends AsyncTask<String, Void, String> {

	  // variable for SoapRequestTask (gestione errori)
	  int responseCode = -1; // HTTP status code or -1 on general error

	  /**
	   * Runs on a worker thread, so it touches no views. It HTML-encodes the credentials and tax
	   * code into a WS-Security UsernameToken envelope, wraps the service address and envelope as
	   * "url=...&query=..." in CredentialCipher output, and posts that to the relay on
	   * glo.IP_Server. Any failure in the HTTP part returns a string starting with ">GROSSO
	   * ERRORE<", which onPostExecute treats as retryable.
	   */
	  @Override
	  protected String  doInBackground(String... strings) {


		  String nomeAccount="";
		  String passwordAccount="";
		  // htmlEncode escapes characters such as < and &, so a credential containing them cannot
		  // break the XML; for example "a&b" is sent as "a&amp;b".
		  nomeAccount = TextUtils.htmlEncode(String.valueOf(glo.VisuraMatricola));
		  passwordAccount = TextUtils.htmlEncode(String.valueOf(glo.VisuraPassword));



	  String Envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"+
			  " <soapenv:Header>"+
			  " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"+
			  " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"+
			  " <wsse:Username>"+nomeAccount+"</wsse:Username>"+
			  " <wsse:Password>"+passwordAccount+"</wsse:Password>"+
			  " </wsse:UsernameToken>"+
			  " </wsse:Security>"+
			  " </soapenv:Header>"+
			  " <soapenv:Body>";

	    // pdf set to false asks the service for data only. The body string also closes the SOAP
	    // body and envelope that Envelope opened, so the two strings only make valid XML when
	    // joined in this order.
	    String Body = "<inf:dettaglioCiclomotoreContrassegnatoRequest>"+
              " <inf:login/>"+
			" <inf:dettaglioCiclomotoreContrassegnatoInput>"+
			" <inf:codiceFiscale>"+TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale))+"</inf:codiceFiscale>"+
			" </inf:dettaglioCiclomotoreContrassegnatoInput>"+
			" <inf:pdf>false</inf:pdf>"+
			" </inf:dettaglioCiclomotoreContrassegnatoRequest>"+
			    " </soapenv:Body>"+
                " </soapenv:Envelope>";

	    String xml = Envelope+Body;


	    CredentialCipher se = new CredentialCipher();
        String post = "";
        // The service address and the full envelope travel only inside the encrypted "dati="
        // field; the relay receives no other parameters.
        try {post = "dati="+se.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url="+"https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreContrassegnato/dettaglioCiclomotoreContrassegnato.wsdl"+"&query="+xml);
        } catch (Exception e) {}  


	    HttpClient client = null;
	    try {
	    // The relay address is built from the configured server on every call, so a change in
	    // settings applies to the next request without restarting the screen.
	    String PAGE_INDEX_OLD = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
	    HttpPost post_Connection = new HttpPost(PAGE_INDEX_OLD);
	    HttpParams httpParameters = new BasicHttpParams();
	    // Both the connection timeout and the read timeout are 30 s, so a stalled attempt fails
	    // after 30 s in either phase and then counts as one failure toward the retry limit.
	    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	    client = new DefaultHttpClient(httpParameters);
        // The body is sent as raw UTF-8 bytes without a form content type.
        byte[] data = post.getBytes(StandardCharsets.UTF_8);
	    ByteArrayEntity bae = new ByteArrayEntity(data);
	    post_Connection.setEntity(bae); // add the data to the POST
	    HttpResponse response = client.execute(post_Connection);
	    // The status code is recorded, but the body is returned whatever the status, so an error
	    // page from the server reaches the parser as an ordinary reply.
	    responseCode = response.getStatusLine().getStatusCode();

	    String retSrc = EntityUtils.toString(response.getEntity());

	    return retSrc;
	    
	    } catch (Exception e) {
	    	// The exception text follows the marker, so the reply string can also carry the text
	    	// of a TLS or network error.
	    	return ">GROSSO ERRORE< "+e.toString();
	    } finally {
	    	// The connection manager is shut down in every case, including after a successful
	    	// read, so no connection is reused between attempts.
	    	if (client != null) client.getConnectionManager().shutdown();
	    }
	           
	  }

	  

        /**
         * Runs on the UI thread. The decoded reply is tested against a fixed sequence of error
         * patterns; each match writes one red line to Risposta, sets Fine1 and returns. Only a
         * reply that passes all of them is parsed as data, and the parsed fields are appended to
         * both result stores in display order.
         */
        @Override
        protected void onPostExecute(String result) {
            // URL-decoding turns %xx sequences back into characters and '+' into a space. If the
            // charset were refused, the raw reply would be kept.
            try { result = URLDecoder.decode(result, "UTF-8"); } catch (UnsupportedEncodingException e) { }

            String rispostaNO ="";

            int start=0;

           // The marker means the request itself failed. TentativiVisura counts each failure, and
           // a new task starts while the count is below 5: failures 1 to 4 each start another
           // request, and the fifth shows the unavailable message. That makes at most five
           // requests per search, and Fine1 stays false throughout, so the progress dialog stays
           // open.
           if (result.indexOf(">GROSSO ERRORE<", 0) > -1) {
                TentativiVisura ++;
                if (TentativiVisura < 5) {
                    (ricercaTask = new SoapRequestTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    Fine1 = true;
                    new AlarmResultHandler().open();
                    return;
                }
            } else if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("<inf:descrizioneErrore>") > -1) {
                // The start index skips the opening tag by adding its length, and the text up to
                // the closing tag is shown in upper case. This branch is only entered when the
                // opening tag exists, so s1 always lands after it.
                int s1 = result.indexOf("<inf:descrizioneErrore>") + "<inf:descrizioneErrore>".length();
                int s2 = result.indexOf("</inf:descrizioneErrore>", s1);
                rispostaNO = result.substring(s1, s2).toUpperCase().trim();
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + rispostaNO + "<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("faultcode", 0) > -1) {
                // Fault text is searched in an uppercased copy, so tag names are matched in upper
                // case here. Removing the language attribute leaves the message right after
                // "<FAULTSTRING", apart from a leading ">" handled below.
                String dirtyStr01 = result.toUpperCase();
                String dirtyStr02 = dirtyStr01.replaceAll("XML:LANG=\"EN\">", "");
                String dirtyStr03 = dirtyStr02.replaceAll("XML:LANG=\"IT\">", "");
                int s1 = dirtyStr03.indexOf("<FAULTSTRING", 0) + "<FAULTSTRING".length();
                int s2 = dirtyStr03.indexOf("</FAULTSTRING", s1);
                // s1 is larger than the tag length only when the tag was found after index 0; an
                // absent tag gives -1 + 12 = 11, which fails. For example, a tag found at 200
                // gives s1 = 212, and the message runs up to the closing tag.
                if (s2 > s1 & s1 > "<FAULTSTRING".length()) {
                    // replaceFirst strips the ">" that is left when the tag had no attribute:
                    // "<FAULTSTRING>ERRORE" yields ">ERRORE", which becomes "ERRORE". When the
                    // attribute was removed instead, a leading space is left, and trim removes it.
                    rispostaNO = dirtyStr03.substring(s1, s2).replaceFirst("^>", "").trim();


                    // An authentication failure anywhere in the fault gets a dedicated message
                    // pointing at expired or wrong credentials instead of the raw fault text.
                    if(dirtyStr03.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1){
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + rispostaNO + "<br>"));
                    }
                } else {
                    // A fault without a readable message falls back to a generic server error
                    // line.
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                }
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (((start = result.indexOf("<inf:codiceErrore>", 0) + 18) > 18) & ((result.indexOf("</inf:codiceErrore>", start) > start))) {
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else {
                // From here the reply counts as data. Fine1 is set early, the export button
                // appears, and each section below appends its lines.
                Fine1 = true;

                ExportPdf.setVisibility(View.VISIBLE);


                int s1 = 0;
                int s2 = 0;
                String s0 = "";

                String s6 = "";
                // Dates go through SistemaData before display, and only values that were actually
                // found are converted.
                DateConverter DateF= new DateConverter();

                Boolean Persona = false;
                Boolean Persona2 = false;

                // the owner section is kept together with its opening tag
                s0 = "<inf:datiProprietario>";
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:datiProprietario>", s1);

                // The owner block is accepted only when its 22-character tag is found at index 22
                // or later. Otherwise s6 is empty, neither person flag is set, and nothing from
                // the owner is shown.
                if (s1 >= s0.length() & s2 > s1) {
                    s6 = result.substring(s1, s2).trim();
                } else {
                    s6 = "";
                }

                // The owner is either a natural or a legal person. The two flags are tested
                // separately, and each kind that is present writes its own PROPRIETARIO block.
                if (s6.indexOf("<inf:personaFisica>") >= 0) {
                    Persona = true;
                } else {
                    Persona = false;
                }
                if (s6.indexOf("<inf:personaGiuridica>") >= 0) {
                    Persona2 = true;
                } else {
                    Persona2 = false;
                }

                if (Persona) {
                    String nome;
                    String cognome;
                    String datanascita;
                    String codicefiscale;
                    String provincianascita;
                    String comunenascita;
                    String localitaesteranascita;
                    String codiceinternazionaleestero;
                    String provinciaresidenza;
                    String comuneresidenza;
                    String indirizzoresidenza;

                    // Every field uses the same steps. s1 is the index just past the opening tag,
                    // and s1 > s0.length() rejects both an absent tag, where indexOf gives -1, and
                    // a tag at index 0. With "<inf:nome>" (10 characters) absent, s1 = 9 and nome
                    // is empty; found at 40, s1 = 50 and the value runs to the next "</inf:nome>".
                    s0 = "<inf:nome>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:nome>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        // Only the upper-case forms are touched: "ROSSI &AMP; C." becomes "ROSSI &
                        // C.", and "&NBSP;" becomes a space.
                        nome = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        nome = "";
                    }
                    s0 = "<inf:cognome>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:cognome>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        cognome = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        cognome = "";
                    }
                    // A birth date is converted only when its tag was found; otherwise datanascita
                    // stays empty and its line is skipped.
                    s0 = "<inf:dataNascita>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:dataNascita>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        datanascita = DateF.SistemaData(s6.substring(s1, s2).trim());
                    } else {
                        datanascita = "";
                    }
                    s0 = "<inf:codiceFiscale>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceFiscale>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        codicefiscale = s6.substring(s1, s2).trim();
                    } else {
                        codicefiscale = "";
                    }
                    // The first siglaProvincia and descrizioneComune found anywhere in the owner
                    // block are taken as the province and town of birth.
                    s0 = "<inf:siglaProvincia>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:siglaProvincia>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        provincianascita = s6.substring(s1, s2).trim();
                    } else {
                        provincianascita = "";
                    }
                    s0 = "<inf:descrizioneComune>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:descrizioneComune>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        comunenascita = s6.substring(s1, s2).trim();
                    } else {
                        comunenascita = "";
                    }
                    s0 = "<inf:localitaEstera>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:localitaEstera>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        localitaesteranascita = s6.substring(s1, s2).trim();
                    } else {
                        localitaesteranascita = "";
                    }
                    s0 = "<inf:codiceInternazionaleEstero>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceInternazionaleEstero>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        codiceinternazionaleestero = s6.substring(s1, s2).trim();
                    } else {
                        codiceinternazionaleestero = "";
                    }
                    // Residence fields have their own tag names, so they cannot be confused with
                    // the birth-place tags read above.
                    s0 = "<inf:provinciaResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:provinciaResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        provinciaresidenza = s6.substring(s1, s2).trim();
                    } else {
                        provinciaresidenza = "";
                    }
                    s0 = "<inf:comuneResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:comuneResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        comuneresidenza = s6.substring(s1, s2).trim();
                    } else {
                        comuneresidenza = "";
                    }
                    s0 = "<inf:indirizzoResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:indirizzoResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        indirizzoresidenza = s6.substring(s1, s2).trim();
                    } else {
                        indirizzoresidenza = "";
                    }

                    // The heading is written even when every field below is empty. Each field line
                    // is added only when its value was found; the on-screen form shows values in
                    // bold, while the HTML copy uses plain text.
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
                    if (!cognome.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognome;
                    }
                    if (!nome.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nome;
                    }
                    if (!datanascita.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + datanascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + datanascita;
                    }
                    if (!codicefiscale.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codicefiscale));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codicefiscale;
                    }
                    if (!comunenascita.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune di Nascita: <b>" + comunenascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune di Nascita: " + comunenascita;
                    }
                    if (!provincianascita.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia di Nascita: <b>" + provincianascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia di Nascita: " + provincianascita;
                    }
                    if (!localitaesteranascita.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Località Estera di Nascita: <b>" + localitaesteranascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera di Nascita: " + localitaesteranascita;
                    }
                    if (!codiceinternazionaleestero.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Stato Estero di Nascita: <b>" + codiceinternazionaleestero));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero di Nascita: " + codiceinternazionaleestero;
                    }
                    if (!comuneresidenza.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneresidenza;
                    }
                    if (!provinciaresidenza.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaresidenza;
                    }
                    if (!indirizzoresidenza.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoresidenza;
                    }
                }

                // Legal-person fields use the same extraction steps, and the company name gets the
                // same entity clean-up as personal names.
                if (Persona2) {
                    String denominazionepf;
                    String socitipo;
                    String sedeprovincia;
                    String sedecomune;
                    String sedeindirizzo;
                    String sedelocalitaestera;
                    String sedestatoestero;
                    String partitaiva;

                    s0 = "<inf:denominazionePersonaGiuridica>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:denominazionePersonaGiuridica>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        denominazionepf = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        denominazionepf = "";
                    }
                    s0 = "<inf:tipoSocieta>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:tipoSocieta>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        socitipo = s6.substring(s1, s2).trim();
                    } else {
                        socitipo = "";
                    }
                    // siglaProvincia and descrizioneComune are read again from the start of the
                    // block, this time as the province and town of the registered office.
                    s0 = "<inf:siglaProvincia>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:siglaProvincia>", s1);//prov sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedeprovincia = s6.substring(s1, s2).trim();
                    } else {
                        sedeprovincia = "";
                    }
                    s0 = "<inf:descrizioneComune>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:descrizioneComune>", s1);//comune sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedecomune = s6.substring(s1, s2).trim();
                    } else {
                        sedecomune = "";
                    }
                    s0 = "<inf:indirizzo>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:indirizzo>", s1);//Indirizzo sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedeindirizzo = s6.substring(s1, s2).trim();
                    } else {
                        sedeindirizzo = "";
                    }
                    s0 = "<inf:localitaEstera>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:localitaEstera>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        sedelocalitaestera = s6.substring(s1, s2).trim();
                    } else {
                        sedelocalitaestera = "";
                    }
                    s0 = "<inf:codiceInternazionaleEstero>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceInternazionaleEstero>", s1);//nazioneEstera Sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedestatoestero = s6.substring(s1, s2).trim();
                    } else {
                        sedestatoestero = "";
                    }
                    s0 = "<inf:partitaIVA>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:partitaIVA>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        partitaiva = s6.substring(s1, s2).trim();
                    } else {
                        partitaiva = "";
                    }

                    // Same layout as the natural-person block, with the office town listed before
                    // its province.
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
                    if (!denominazionepf.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazionepf));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: " + denominazionepf;
                    }
                    if (!socitipo.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + socitipo));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + socitipo;
                    }
                    if (!sedecomune.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + sedecomune));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Sede: " + sedecomune;
                    }
                    if (!sedeprovincia.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + sedeprovincia));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Sede: " + sedeprovincia;
                    }
                    if (!sedelocalitaestera.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + sedelocalitaestera));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Sede: " + sedelocalitaestera;
                    }
                    if (!sedestatoestero.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + sedestatoestero));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Sede: " + sedestatoestero;
                    }
                    if (!sedeindirizzo.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + sedeindirizzo));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + sedeindirizzo;
                    }
                    if (!partitaiva.equals("")) {
                        rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaiva));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + partitaiva;
                    }
                }

                //contrassegno
                String codcontrassegno;
                // The contrassegno section is located in the full reply and replaces s6, so the
                // owner text is not used from here on.
                String dataRilascio;
                String dataCessazone;
                String Causale;
                String MarcaOperativa;

                s0 = "<inf:datiCiclomotoreContrassegnato>";
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:datiCiclomotoreContrassegnato>", s1);
                // The same rule as for the owner block: the 35-character tag must be found at
                // index 35 or later, otherwise every contrassegno field below comes out empty.
                if (s1 >= s0.length() & s2 > s1) {
                    s6 = result.substring(s1, s2).trim();
                } else {
                    s6 = "";
                }
                s0 = "<inf:codContrassegno>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:codContrassegno>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    codcontrassegno = s6.substring(s1, s2).trim();
                } else {
                    codcontrassegno = "";
                }
                s0 = "<inf:dataRilascio>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:dataRilascio>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    // Release and end dates are converted only when present.
                    dataRilascio = DateF.SistemaData(s6.substring(s1, s2).trim());
                } else {
                    dataRilascio = "";
                }
                s0 = "<inf:dataCessazione>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:dataCessazione>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    dataCessazone = DateF.SistemaData(s6.substring(s1, s2).trim());
                } else {
                    dataCessazone = "";
                }
                s0 = "<inf:causale>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:causale>", s1);
                // The same test as the other fields with its operands swapped; & evaluates both
                // sides.
                if (s2 > s1 & s1 > s0.length()) {
                    Causale = s6.substring(s1, s2).trim();
                } else {
                    Causale = "";
                }
                s0 = "<inf:marcaOperativa>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:marcaOperativa>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    MarcaOperativa = s6.substring(s1, s2).trim();
                } else {
                    MarcaOperativa = "";
                }
                // This heading is appended unconditionally, so a reply without a contrassegno
                // section still shows the title with no lines under it.
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CONTRASSEGNO</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CONTRASSEGNO</font>";
                if (!codcontrassegno.equals("")) {
                    rispostaTotale1.append(Html.fromHtml("<br>Cod Contrassegno: <b>" + codcontrassegno));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Contrassegno: " + codcontrassegno;
                }
                if (!dataRilascio.equals("")) {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + dataRilascio));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + dataRilascio;
                }
                if (!dataCessazone.equals("")) {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Cessazione: <b>" + dataCessazone));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Cessazione: " + dataCessazone;
                }
                if (!Causale.equals("")) {
                    rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>" + Causale));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale: " + Causale;
                }
                if (!MarcaOperativa.equals("")) {
                    rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + MarcaOperativa));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + MarcaOperativa;
                }

                //messaggi
                String messaggi;
                // The message list is cut from the full reply, and contaParole counts its message
                // elements to bound the loop.
                String testo;
                int totaleParole = 0;
                s0 = "<inf:listaMessaggi>";
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:listaMessaggi>", s1);
                if (s1 >= s0.length() & s2 > s1) {
                    messaggi = result.substring(s1, s2).trim();
                } else {
                    messaggi = "";
                }
                int Pos = 0;

                // The count is of "<inf:messaggio>" openings, while each pass reads the next
                // "<inf:testoMessaggio>". Pos continues from the end of the last text tag, so
                // messages are read in document order.
                totaleParole = contaParole("<inf:messaggio>", messaggi);
                if (totaleParole > 0) {
                    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";

                    for (int numero = 1; numero <= totaleParole; numero++) {
                        s0 = "<inf:testoMessaggio>";
                        // If no further text tag exists, indexOf returns -1 and Pos becomes 19,
                        // which fails the > 20 test ("<inf:testoMessaggio>" has 20 characters), so
                        // that message is left out and no number is printed for it.
                        Pos = messaggi.indexOf(s0, Pos) + s0.length();
                        s2 = messaggi.indexOf("</inf:testoMessaggio>", Pos);
                        if (Pos > s0.length() & s2 > Pos) {
                            testo = messaggi.substring(Pos, s2).trim();
                        } else {
                            testo = "";
                        }
                        if (!testo.equals("")) {
                            // The number shown is the loop counter, so numbering follows message
                            // order even when an earlier message had empty text.
                            rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numero));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + numero +"</font>";
                        }


                        if (!testo.equals("")) {
                            rispostaTotale1.append(Html.fromHtml("<br><b>" + testo));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testo;
                        }
                    }
                }

                // Fine1 was already set at the start of this branch; the handler now closes the
                // dialog.
                Fine1 = true;
                new AlarmResultHandler().open();
            }
            return;
        } // OnPost
}

    /**
     * Handles the four full-detail categories. doInBackground picks the service and request
     * element from TXTtipoVeicolo, then encrypts and posts the request the same way as
     * SoapRequestTask. onPostExecute classifies errors, then shows either a short list of vehicles
     * or mopeds owned by the tax code, or the full detail of one record. Retries create a fresh
     * instance.
     */
    public class ParseResponseTask extends AsyncTask<String, Void, String> {

        int responseCode =-1;

        /**
         * Reads the credentials through the class name and the tax code captured at search time;
         * all view access is left to onPostExecute on the UI thread.
         */
        @Override
        protected String doInBackground(String... strings) {
            String query = "", wsdl = "";
            // The same WS-Security header as the contrassegno request, with values HTML-encoded so
            // XML special characters in them cannot end an element early.
            String SOAPENV = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + TextUtils.htmlEncode(String.valueOf(AppGlobals.VisuraMatricola)) + "</wsse:Username> " +
                    "<wsse:Password>" + TextUtils.htmlEncode(String.valueOf(AppGlobals.VisuraPassword)) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";

            // Each request body also closes the SOAP body and envelope
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
                // Each category sets both a service address and a matching request element. The
                // four tests are separate ifs, and a label can match at most one of them, so each
                // of these four labels sets exactly one pair.
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioAutoveicoloBaseInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale)) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioAutoveicoloBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioMotoveicoloBaseInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale)) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioMotoveicoloBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            // The moped request element and the moped service address use different names; both
            // are sent exactly as written.
            if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCiclomotoreBaseInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale)) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCiclomotoreBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            if (TXTtipoVeicolo.equals("RIMORCHIO")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
                query="<inf:dettaglioRimorchioEstesoRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioRimorchioBaseInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(String.valueOf(TXTcodiceFiscale)) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioRimorchioBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioRimorchioEstesoRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }

            //Encrypted
            CredentialCipher encrypt = new CredentialCipher();
            // CredentialCipher encrypts the plain "url=...&query=..." string with the two shared
            // keys, and only the encrypted form is sent after "dati=".
            String ToSend = "";
            try {
                ToSend = "dati=" + encrypt.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,"url=" + wsdl + "&query=" + SOAPENV + query);
            } catch (Exception e) {
            }


            //WEB CALL
            String result="";
            // The same relay as the contrassegno path, with the address rebuilt from the
            // configured server on each call.
            String url="http://"+ AppGlobals.IP_Server+"/TargaPolice/index0.py";
            DefaultHttpClient httpclient = null;

            try {
                HttpPost httppost = new HttpPost(url);

                BasicHttpParams httpParameters = new BasicHttpParams();

                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                httpclient = new DefaultHttpClient(httpParameters);

                byte[] data = ToSend.getBytes(StandardCharsets.UTF_8);

                ByteArrayEntity entity = new ByteArrayEntity(data);

                httppost.setEntity(entity);
                // execute blocks this worker thread until a reply arrives or a timeout fires. The
                // body is read whatever the status code.
                HttpResponse response = httpclient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                result = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                // Any exception becomes the retry marker followed by the exception text, and the
                // finally block still shuts the connection manager down.
                result = ">GROSSO ERRORE< " + e.toString();
            } finally {
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
            return result;
        }



		/**
		 * Runs on the UI thread after each attempt. It decodes the reply, shows the error area and
		 * tries the error patterns in a fixed order, each ending the call; only the transport
		 * failure marker leads to a retry. A clean reply goes to one of three renderings, a moped
		 * list, a vehicle list or the full detail, and the full detail is built from many optional
		 * sections in the order below.
		 */
		@Override
		protected void onPostExecute(String risultato)
		{
			String guardaRisposta;
			try {
				// URL-decoding restores %xx sequences and turns '+' into a space; if the charset
				// were refused, the raw reply would be used.
				guardaRisposta = URLDecoder.decode(risultato, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				guardaRisposta = risultato;
			}

			// Colour 0 is fully transparent, which clears any background left from an earlier
			// search.
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);
			// The marker means the request failed before a reply arrived; TentativiVisura counts
			// it across the retries of this search.
			int txtPos = guardaRisposta.indexOf(">GROSSO ERRORE<",0); 
			if (txtPos > -1)
			{
				// nuovo tentativo, al massimo 5
				TentativiVisura +=  1;
				// For example, after the fourth failure the counter is 4 and another request
				// starts; the fifth failure makes it 5 and the unavailable message is shown
				// instead. Fine1 stays false during retries, so the progress dialog stays open.
				if (TentativiVisura < 5)
				(ricercaTask = new ParseResponseTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else {
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					Fine1 = true;
					new AlarmResultHandler().open();
				}
				return;
			}
			// A reply carrying this TLS error marker is reported with a code number and is not
			// retried.
			txtPos = guardaRisposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0); 
			if (txtPos > -1)
			{
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				Fine1 = true;
				new AlarmResultHandler().open();
				return;
		    }
			
			// Both positions are computed before checking that the tag exists, and the extract is
			// used only when it does; 23 is the length of "<inf:descrizioneErrore>", so the
			// message starts right after the tag.
			txtPos = guardaRisposta.indexOf("<inf:descrizioneErrore>",0);
			int txtPos1 = guardaRisposta.indexOf("</inf:descrizioneErrore>",txtPos);
				
			if (guardaRisposta.indexOf("<inf:descrizioneErrore>") > -1)
			{
			    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + guardaRisposta.substring(txtPos + 23, txtPos1).toUpperCase().trim() + "<br>"));
				Fine1 = true;
				new AlarmResultHandler().open();
			    return;
		    }
			
	    if (guardaRisposta.indexOf("faultcode",0)>-1)
		{
		    // An uppercased copy with the language attributes removed lets the fault text be cut
		    // right after "<FAULTSTRING", which is 12 characters long. An absent tag gives -1 + 12
		    // = 11, fails the > 12 test and falls back to the generic server error.
		    String Errore = guardaRisposta.toUpperCase().replaceAll("XML:LANG=\"EN\">","").replaceAll("XML:LANG=\"IT\">","");
		    
			int txtPosErrore = Errore.indexOf("<FAULTSTRING",0) + 12;
			int txtPosErrore1 = Errore.indexOf("</FAULTSTRING",txtPosErrore);
            
			if (txtPosErrore > 12 & txtPosErrore1 > txtPosErrore )
			{
				// An authentication failure anywhere in the fault takes priority over showing the
				// fault text.
				if (Errore.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1)
                    Risposta.append((Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>")));
                else				    
				    Risposta.append((Html.fromHtml("<small>Errore: <font color=#FF0000>" + Errore.substring(txtPosErrore, txtPosErrore1).replaceFirst("^>", "").trim() + "<br>")));
			}
			else
			   Risposta.append((Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>")));
						
			Fine1 = true;
			new AlarmResultHandler().open();
			return;
	    }
		if (guardaRisposta.indexOf("non è momentaneamente disponibile",0)>-1)
		{
		    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			Fine1 = true;
			new AlarmResultHandler().open();
			return;
		}
		
		// The same check as in the contrassegno parser: 18 skips "<inf:codiceErrore>", and any
		// non-empty code gives a generic internal error without showing the code.
		int txtPosErrore = guardaRisposta.indexOf("<inf:codiceErrore>",0) + 18;
		if (txtPosErrore > 18 & guardaRisposta.indexOf("</inf:codiceErrore>",txtPosErrore) > txtPosErrore )
		{
		    Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
			Fine1 = true;
			new AlarmResultHandler().open();
			return;
		}
		
		// From here the reply is treated as data. Fine1 is set, the export and copy buttons
		// appear, and all later output is appended.
		Fine1 = true;
		ExportPdf.setVisibility(View.VISIBLE);
		buttonCopia.setVisibility(View.VISIBLE);
	
		// risposta keeps the original case for the sections read with lowercase tags; an
		// uppercased copy is made later for the owner blocks.
		String risposta = guardaRisposta;
			
		DateConverter DataC = new DateConverter();

			//CICLOMOTORE TARGA
		if (TXTtipoVeicolo.equals("CICLOMOTORE")&&(risposta.indexOf("<inf:listaSinonimiAnagraficaCiclomotore>",0)>=0))
		{
		    // Moped list reply. The owner's name, surname and code come from the first matching
		    // tags anywhere in the reply. The offsets 10, 13 and 19 are the lengths of the nome,
		    // cognome and codiceFiscale opening tags, and an absent tag fails the same -1 + length
		    // test.
		    String nome = "";
		    txtPos = risposta.indexOf("<inf:nome>") + 10;
		    txtPos1 = risposta.indexOf("</inf:nome>",txtPos);
		    // "&amp;" loses "amp;" and becomes "&", and "&nbsp;" becomes a space: "ROSSI &amp;
		    // FIGLI" becomes "ROSSI & FIGLI". replaceAll takes a regex, but neither pattern has
		    // special characters.
		    nome = (txtPos > 10 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ") : "");

		    String cognome = "";
		    txtPos = risposta.indexOf("<inf:cognome>",0) + 13;
		    txtPos1 = risposta.indexOf("</inf:cognome>",txtPos);
		    cognome = (txtPos > 13 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ") : "");

	    	String codiceFiscale = "";
		    txtPos = risposta.indexOf("<inf:codiceFiscale>",0) + 19;
		    txtPos1 = risposta.indexOf("</inf:codiceFiscale>",txtPos);
		    codiceFiscale = (txtPos > 19 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");

		    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI PROPRIETARIO</font>"));			
		    rispostaTotale1HTML += "<font size=4 color=#808000>DATI PROPRIETARIO</font>";

		    if (nome != ""){
		    	rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
		    	rispostaTotale1HTML += "<br>Nome: " + nome;
			}

		    if (cognome != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
				rispostaTotale1HTML += "<br>Cognome: " + cognome;
			}

		    if (codiceFiscale != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));
				rispostaTotale1HTML += "<br>Codice Fiscale: " + codiceFiscale;
			}
		    
			// Each moped record has one targaCic element. conta is raised by one so the loop over
			// j from 1 to conta - 1 runs once per record: two records give conta = 3, and j takes
			// 1 and 2.
			int conta = contaParole("<inf:targaCic>",risposta);			
				if (conta > 0) {
					conta += 1;
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>LISTA CICLOMOTORI</font>"));		
					rispostaTotale1HTML += "<br><br><font size=4 color=#808000>LISTA CICLOMOTORI</font>";
				
					int pos = 0;
					for (int j = 1; j < conta; j++) {
				    	String codiceIdentificativoCiclomotore="";
				    	String numeroTarga="";
						// Each record reads its cic code first and then the first numeroTarga
						// after it. pos is left at that plate, so the next cic search starts past
						// the previous record.
						txtPos = risposta.indexOf("<inf:cic>",pos) + 9;
						txtPos1 = risposta.indexOf("</inf:cic>",txtPos);
						codiceIdentificativoCiclomotore = (txtPos > 9 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
						
						pos = risposta.indexOf("<inf:numeroTarga>",txtPos) + 17;
						txtPos1 = risposta.indexOf("</inf:numeroTarga>",pos);
						numeroTarga = (pos > 17 & txtPos1 > pos ? risposta.substring(pos, txtPos1).trim() : "");
						
						rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Ciclomotore n°<b>" + j));
						rispostaTotale1HTML += "<br><font size 3 color=#C000C0>Ciclomotore n°" + j + "</font>";

					    if (numeroTarga != ""){
					    	rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + numeroTarga));
					    	rispostaTotale1HTML += "<br>Numero Targa: " + numeroTarga;
					    }

						if (codiceIdentificativoCiclomotore != ""){
							rispostaTotale1.append(Html.fromHtml("<br>Codice Identificativo Ciclomotore: <b>" + codiceIdentificativoCiclomotore));
							rispostaTotale1HTML += "<br>Codice Identificativo Ciclomotore: " + codiceIdentificativoCiclomotore;
						}
				    }
				}
			    
			// This branch ends the handling: the dialog closes, the input field is cleared once
			// more and no detail sections are parsed.
			Fine1 = true;
			new AlarmResultHandler().open();
			CodiceFiscale.setText("");
			return;
		}
	
			//AUTOVEICOLO
		
		if (risposta.indexOf("<inf:listaSinonimiAnagraficaVeicolo>",0)>=0)
		{
		    // Vehicle list reply, with the same owner extraction as the moped list.
		    String nome = "";
		    txtPos = risposta.indexOf("<inf:nome>") + 10;
		    txtPos1 = risposta.indexOf("</inf:nome>",txtPos);
		    nome = (txtPos > 10 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ") : "");

		    String cognome = "";
		    txtPos = risposta.indexOf("<inf:cognome>",0) + 13;
		    txtPos1 = risposta.indexOf("</inf:cognome>",txtPos);
		    cognome = (txtPos > 13 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ") : "");

	    	String codiceFiscale = "";
		    txtPos = risposta.indexOf("<inf:codiceFiscale>",0) + 19;
		    txtPos1 = risposta.indexOf("</inf:codiceFiscale>",txtPos);
		    codiceFiscale = (txtPos > 19 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");

		    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI PROPRIETARIO</font>"));			
		    rispostaTotale1HTML += "<font size=4 color=#808000>DATI PROPRIETARIO</font>";

		    if (nome != ""){
		    	rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
		    	rispostaTotale1HTML += "<br>Nome: " + nome;
				}
		    
		    if (cognome != ""){
			    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
			    rispostaTotale1HTML += "<br>Cognome: " + cognome;
				}
		    
			if (codiceFiscale != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));
				rispostaTotale1HTML += "<br>Codice Fiscale: " + codiceFiscale;
				}

			// Entries are counted by tipoVeicoloTarga. Only a non-empty list ends the handling
			// here; otherwise control continues into the detail parse below, with the owner lines
			// already written.
			int conta = contaParole("<inf:tipoVeicoloTarga>",risposta);			
				if (conta > 0) {
					conta += 1;
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>LISTA VEICOLI</font>"));	
					rispostaTotale1HTML += "<br><br><font size=4 color=#808000>LISTA VEICOLI</font>";
				
					int pos = 0;
					for (int j = 1; j < conta; j++) {
				    	String numeroTarga="",tipo_veico="";
							// Each entry reads the next tipoVeicolo from pos, then the first
							// numeroTarga after it, and pos stays at that plate so the next type
							// is searched beyond it. "<inf:tipoVeicolo>" does not match
							// "<inf:tipoVeicoloTarga>", because the closing > must come right
							// after "tipoVeicolo".
							txtPos = risposta.indexOf("<inf:tipoVeicolo>",pos) + 17;
							txtPos1 = risposta.indexOf("</inf:tipoVeicolo>",txtPos);
							tipo_veico = (txtPos > 17 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
								
							pos = risposta.indexOf("<inf:numeroTarga>",txtPos) + 17;
							txtPos1 = risposta.indexOf("</inf:numeroTarga>",pos);
							numeroTarga = (pos > 17 & txtPos1 > pos ? risposta.substring(pos, txtPos1).trim() : "");
							
							rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Veicolo n°<b>" + j));
							rispostaTotale1HTML += "<br><font size 3 color=#C000C0>Veicolo n°<b>" + j + "</font>";
							
						    if (numeroTarga != ""){
						    	rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + numeroTarga));
						    	rispostaTotale1HTML += "<br>Numero Targa: " + numeroTarga;
							}
						    
							if (tipo_veico != ""){
								rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipo_veico));
								rispostaTotale1HTML += "<br>Tipo Veicolo: " + tipo_veico;
							}
						}
					Fine1 = true;
					new AlarmResultHandler().open();
					
					CodiceFiscale.setText("");
					return;
				}
		}

		// Full-detail rendering starts here. The licence button is shown now and checks for a
		// licence number itself when tapped.
		buttonVisuraDoc.setVisibility(View.VISIBLE);	
		Boolean PersonaFisica=false, PersonaGiuridica=false;
		String risposta1 = guardaRisposta.toUpperCase(); //il documento attuale ha il tag con LISTA MAIUSCOLO
		
		String listaProprietario = "";
		// The owner block is cut from the uppercase copy with its opening tag included. The >= 22
		// test requires that 22-character tag at index 22 or later; an absent tag gives an empty
		// block, so neither person flag is set.
		txtPos = risposta1.indexOf("<INF:DATIPROPRIETARIO>");
		txtPos1 = risposta1.indexOf("</INF:DATIPROPRIETARIO>",txtPos);
		listaProprietario = (txtPos >= 22 & txtPos1 > txtPos ? risposta1.substring(txtPos, txtPos1).trim() : "");
		PersonaFisica = listaProprietario.indexOf("<INF:PERSONAFISICA>") >= 0;
		PersonaGiuridica = listaProprietario.indexOf("<INF:PERSONAGIURIDICA>") >= 0;
		
		if (PersonaFisica){
			String listaAnagrafica0="";
			txtPos = listaProprietario.indexOf("<INF:ANAGRAFICA>",0) + 5;
			txtPos1 = listaProprietario.indexOf("</INF:ANAGRAFICA>",txtPos);
			listaAnagrafica0 = (txtPos > 5 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");

			String nome_prop="",cognome_prop="", data_prop="",Comune="";
			String sigla_prov_prop="",nazione="",localitaEsteraProp="",codiceFiscaleProp="";
			
			if (!listaAnagrafica0.equals("")) {
				// Fields are read by their uppercase tag names inside the personal-data part. Each
				// offset is the tag length: 10 for <INF:NOME>, 13 for <INF:COGNOME>, 17 for
				// <INF:DATANASCITA>.
				txtPos = listaAnagrafica0.indexOf("<INF:NOME>",0) + 10;
				txtPos1 = listaAnagrafica0.indexOf("</INF:NOME>",txtPos);
				// Because the text is uppercased, entities appear as "&AMP;" and "&NBSP;", hence
				// the uppercase patterns.
				nome_prop = (txtPos > 10 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");
			
				txtPos = listaAnagrafica0.indexOf("<INF:COGNOME>",0) + 13;
				txtPos1 = listaAnagrafica0.indexOf("</INF:COGNOME>",txtPos);
				cognome_prop = (txtPos > 13 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");
			
				txtPos = listaAnagrafica0.indexOf("<INF:DATANASCITA>",0) + 17;
				txtPos1 = listaAnagrafica0.indexOf("</INF:DATANASCITA>",txtPos);
				data_prop = (txtPos > 17 & txtPos1 > txtPos ? DataC.SistemaData(listaAnagrafica0.substring(txtPos, txtPos1).trim()) : "");
			
				// The province and town of birth are the first ones in the personal-data part;
				// residence values come from a separate part read below.
				txtPos = listaAnagrafica0.indexOf("<INF:SIGLAPROVINCIA>",0) + 20;
				txtPos1 = listaAnagrafica0.indexOf("</INF:SIGLAPROVINCIA>",txtPos);
				sigla_prov_prop = (txtPos > 20 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim() : "");
			
				txtPos = listaAnagrafica0.indexOf("<INF:DESCRIZIONECOMUNE>",0) + 23;
				txtPos1 = listaAnagrafica0.indexOf("</INF:DESCRIZIONECOMUNE>",txtPos);
				Comune = (txtPos > 23 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim() : "");
			
				txtPos = listaAnagrafica0.indexOf("<INF:CODICEFISCALE>",0) + 19;
				txtPos1 = listaAnagrafica0.indexOf("</INF:CODICEFISCALE>",txtPos);
				codiceFiscaleProp = (txtPos > 19 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = listaAnagrafica0.indexOf("<INF:LOCALITAESTERA>",0) + 20;
				txtPos1 = listaAnagrafica0.indexOf("</INF:LOCALITAESTERA>",txtPos);
				localitaEsteraProp = (txtPos > 20 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = listaAnagrafica0.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0) + 32;
				txtPos1 = listaAnagrafica0.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",txtPos);
				nazione = (txtPos > 32 & txtPos1 > txtPos ? listaAnagrafica0.substring(txtPos, txtPos1).trim() :"" );
			}

			String residPFCodIntZion="",residPFProvincia="",residPFComune="";
			String indirizzoResidPF="",condizioneResid="";
			String residPFLocalita="";
			
			String listaResidenza = "";
			txtPos = listaProprietario.indexOf("<INF:RESIDENZA>") + 5;
			txtPos1 = listaProprietario.indexOf("</INF:RESIDENZA>",txtPos);
			listaResidenza = (txtPos > 5 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
		    
			// Residence fields are read only when the residence part was found; otherwise they
			// keep their empty defaults and their lines are skipped.
			if (!listaResidenza.equals(""))
		    {
				txtPos = listaResidenza.indexOf("<INF:LOCALITAESTERA>",0) + 20;
				txtPos1 = listaResidenza.indexOf("</INF:LOCALITAESTERA>",txtPos);
				residPFLocalita = (txtPos > 20 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() : "");

				txtPos = listaResidenza.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0) + 32;
				txtPos1 = listaResidenza.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",txtPos);
				residPFCodIntZion = (txtPos > 32 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() :"" );

				txtPos = listaResidenza.indexOf("<INF:PROVINCIARESIDENZA>",0) + 24;
				txtPos1 = listaResidenza.indexOf("</INF:PROVINCIARESIDENZA>",txtPos);
				residPFProvincia = (txtPos > 24 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() :"" );

				txtPos = listaResidenza.indexOf("<INF:COMUNERESIDENZA>",0) + 21;
				txtPos1 = listaResidenza.indexOf("</INF:COMUNERESIDENZA>",txtPos);
				residPFComune = (txtPos > 21 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() : "");

				txtPos = listaResidenza.indexOf("<INF:INDIRIZZORESIDENZA>",0) + 24;
				txtPos1 = listaResidenza.indexOf("</INF:INDIRIZZORESIDENZA>",txtPos);
				indirizzoResidPF = (txtPos > 24 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() :"" );
				
				txtPos = listaResidenza.indexOf("<INF:CONDIZIONERESIDENZA>",0) + 25;
				txtPos1 = listaResidenza.indexOf("</INF:CONDIZIONERESIDENZA>",txtPos);
                condizioneResid= (txtPos > 25 & txtPos1 > txtPos ? listaResidenza.substring(txtPos, txtPos1).trim() :"" );

				// A subject marked untraceable is highlighted by wrapping the value in a red font
				// tag, which goes into both the displayed text and the PDF text.
				if (condizioneResid.equals("SOGGETTO IRREPERIBILE"))
 				{
 	                condizioneResid= "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";				
 				}
		    }

		    // The heading is shown whenever the owner is a natural person, followed by each field
		    // that was found, in a fixed order.
		    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));			
		    rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";

			if (cognome_prop != ""){
			    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome_prop));
			    rispostaTotale1HTML += "<br>Cognome: " + cognome_prop;
				}

			if (nome_prop != ""){
			    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome_prop));
			    rispostaTotale1HTML += "<br>Nome: " + nome_prop;
			}
			if (data_prop != ""){
			    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + data_prop));
			    rispostaTotale1HTML += "<br>Data Nascita: " + data_prop;
			}
		
			if (Comune != ""){
			    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + Comune));
			    rispostaTotale1HTML += "<br>Comune Nascita: " + Comune;
			}

			if (sigla_prov_prop != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + sigla_prov_prop));
				rispostaTotale1HTML += "<br>Provincia Nascita: " + sigla_prov_prop;
			}
			if (localitaEsteraProp != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEsteraProp));
				rispostaTotale1HTML += "<br>Località Estera Nascita: " + localitaEsteraProp;
			}

		    if (nazione != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + nazione));
					rispostaTotale1HTML += "<br>Stato Estero Nascita: " + nazione;
				}

			if (residPFComune != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Residenza: <b>" + residPFComune));
				rispostaTotale1HTML += "<br>Residenza: " + residPFComune;
			}

		    if (residPFProvincia != ""){
		    	rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + residPFProvincia));
		    	rispostaTotale1HTML += "<br>Provincia: " + residPFProvincia;
		    }
			if (residPFLocalita != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera: <b>" + residPFLocalita));
				rispostaTotale1HTML += "<br>Residenza Estera: " + residPFLocalita;
			}
			if (residPFCodIntZion != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + residPFCodIntZion));
				rispostaTotale1HTML += "<br>Stato Estero: " + residPFCodIntZion;
			}
			if (indirizzoResidPF != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResidPF));
				rispostaTotale1HTML += "<br>Indirizzo: " + indirizzoResidPF;
			}
			if (codiceFiscaleProp != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscaleProp));
				rispostaTotale1HTML += "<br>Codice Fiscale: " + codiceFiscaleProp;
			}
			if (condizioneResid != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Condizione Residenza: <b>" + condizioneResid));
				rispostaTotale1HTML += "<br>Condizione Residenza: " + condizioneResid;
			}
		}

		// The company fields are declared outside the block, so they stay empty unless the owner
		// is a legal person.
		String indDitta="";
		String sedelegaleDITTA="",ProvDITTA="";
		String piva="",CodFisc="";
		String SedeLegale="";
		String tipoSocieta = "";
		String denominazionePersonaGiuridica = "";

		if (PersonaGiuridica){					
			// Offsets are the lengths of the uppercase tags: 35 for DENOMINAZIONEPERSONAGIURIDICA,
			// 29 for CODICEFISCALEPARTITAIVA, 17 for TIPOSOCIETA, 20 for SIGLAPROVINCIA.
			txtPos = listaProprietario.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>",0) + 35;
			txtPos1 = listaProprietario.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>",txtPos);
			denominazionePersonaGiuridica = (txtPos > 35 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

			txtPos = listaProprietario.indexOf("<INF:CODICEFISCALEPARTITAIVA>",0) + 29;
			txtPos1 = listaProprietario.indexOf("</INF:CODICEFISCALEPARTITAIVA>",txtPos);
			CodFisc = (txtPos > 29 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
						
			txtPos = listaProprietario.indexOf("<INF:TIPOSOCIETA>",0) + 17;
			txtPos1 = listaProprietario.indexOf("</INF:TIPOSOCIETA>",txtPos);
	    	tipoSocieta = (txtPos > 17 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
						
			txtPos = listaProprietario.indexOf("<INF:SIGLAPROVINCIA>",0) + 20;
			txtPos1 = listaProprietario.indexOf("</INF:SIGLAPROVINCIA>",txtPos);
	    	ProvDITTA = (txtPos > 20 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
						
			txtPos = listaProprietario.indexOf("<INF:DESCRIZIONECOMUNE>",0) + 23;
			txtPos1 = listaProprietario.indexOf("</INF:DESCRIZIONECOMUNE>",txtPos);
			SedeLegale = (txtPos > 23 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = listaProprietario.indexOf("<INF:LOCALITAESTERA>",0) + 20;
			txtPos1 = listaProprietario.indexOf("</INF:LOCALITAESTERA>",txtPos);
	    	sedelegaleDITTA = (txtPos > 20 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");

			txtPos = listaProprietario.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0) + 32;
			txtPos1 = listaProprietario.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",txtPos);
			indDitta = (txtPos > 32 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
						
			// The address is stored in piva and the tax code or VAT value in CodFisc; the labels
			// below print them as address and VAT number respectively.
			txtPos = listaProprietario.indexOf("<INF:INDIRIZZO>",0) + 15;
			txtPos1 = listaProprietario.indexOf("</INF:INDIRIZZO>",txtPos);
			piva = (txtPos > 15 & txtPos1 > txtPos ? listaProprietario.substring(txtPos, txtPos1).trim() : "");
						
			rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
			rispostaTotale1HTML += "<font size=4 color=#808000>INTESTATARIO</font>";
			if (denominazionePersonaGiuridica != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + denominazionePersonaGiuridica));
				rispostaTotale1HTML += "<br>Ditta: " + denominazionePersonaGiuridica;
			}
							
			if (tipoSocieta != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + tipoSocieta));
				rispostaTotale1HTML += "<br>Ragione Sociale: " + tipoSocieta;
			}
					
			if (SedeLegale != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + SedeLegale));
				rispostaTotale1HTML += "<br>Sede: " + SedeLegale;
			}
			if (ProvDITTA != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + ProvDITTA));
				rispostaTotale1HTML += "<br>Provincia: " + ProvDITTA;
			}
			if (sedelegaleDITTA != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + sedelegaleDITTA));
				rispostaTotale1HTML += "<br>Località Estera: " + sedelegaleDITTA;
			}
			
			if (indDitta != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + indDitta));
				rispostaTotale1HTML += "<br>Stato Estero: " + indDitta;
			}
			if (piva != ""){
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + piva));
				rispostaTotale1HTML += "<br>Indirizzo: " + piva;
			}

			if (CodFisc != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + CodFisc));
						rispostaTotale1HTML += "<br>Partita IVA: " + CodFisc;
						}
		}
		
		//		Comproprietari Locatari	  LISTA
		
		String listaCompropr = "";
		// The co-owner list is cut from the uppercase copy. A missing list leaves it empty, conta
		// comes out 0 and the loop is skipped.
		txtPos = risposta1.indexOf("<INF:LISTACOMPROPRIETARILOCATARI>");
		txtPos1 = risposta1.indexOf("</INF:LISTACOMPROPRIETARILOCATARI>",txtPos);
		listaCompropr = (txtPos >= 33 & txtPos1 > txtPos ? risposta1.substring(txtPos, txtPos1).trim() : "");
		
		// ogni voce contiene due tag di apertura annidati
		int conta = contaParole("<INF:COMPROPRIETARILOCATARI>",listaCompropr) / 2;
		// pos marks where the next record search begins; it moves past each record's outer closing
		// tag.
		int pos = 0;
		int pos1;
		if (conta > 0) {
			conta += 1;
			String Compropr0="";
			
			for (int j = 1; j < conta; j++) {
				// Each record runs from its outer opening tag to the second closing tag after the
				// nested opening tag, and every search starts 20 characters past the previous hit,
				// inside the tag just found, so the same tag is not found again. For example, an
				// outer opening tag at 100, nested opening at 140, nested closing at 400 and outer
				// closing at 430 give the record text from 100 to 430, and pos moves to 450.
				txtPos = listaCompropr.indexOf("<INF:COMPROPRIETARILOCATARI>",pos);
				pos1 = listaCompropr.indexOf("<INF:COMPROPRIETARILOCATARI>",txtPos + 20);
				pos1 = listaCompropr.indexOf("</INF:COMPROPRIETARILOCATARI>",pos1 + 20);
				pos1 = listaCompropr.indexOf("</INF:COMPROPRIETARILOCATARI>",pos1 + 20);
				// The list text begins with its own 33-character opening tag, so a real record
				// cannot start before index 33.
				if (txtPos >= 33 & pos1 > txtPos)
					Compropr0 = listaCompropr.substring(txtPos, pos1).trim();
				pos = pos1 + 20;

				String rapporto="";
				// 14 is the length of "<INF:RAPPORTO>". The relationship is printed before the
				// person details of each record.
				txtPos = Compropr0.indexOf("<INF:RAPPORTO>",0) + 14;
				txtPos1 = Compropr0.indexOf("</INF:RAPPORTO>",txtPos);
				rapporto = (txtPos > 14 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
							
			// The owner flags are reused here and now describe only the current co-owner; the
			// owner section has already been written.
			PersonaFisica = Compropr0.indexOf(":PERSONAFISICA>") >= 0;
			PersonaGiuridica = Compropr0.indexOf(":PERSONAGIURIDICA>") >= 0;
							
			String Comun="",SedeTipo="",nazneEstDit="",loclEstDit="";
			String indir="",PivaCpr="",tip_soc="";
			String denomPG="";
			
			if (PersonaGiuridica){					
				txtPos = Compropr0.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>",0) + 35;
				txtPos1 = Compropr0.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>",txtPos);				
				denomPG = (txtPos > 35 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

				txtPos = Compropr0.indexOf("<INF:CODICEFISCALEPARTITAIVA>",0) + 29;
				txtPos1 = Compropr0.indexOf("</INF:CODICEFISCALEPARTITAIVA>",txtPos);
				PivaCpr = (txtPos > 29 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
							
				txtPos = Compropr0.indexOf("<INF:TIPOSOCIETA>",0) + 17;
				txtPos1 = Compropr0.indexOf("</INF:TIPOSOCIETA>",txtPos);
		    	tip_soc = (txtPos > 17 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = Compropr0.indexOf("<INF:SIGLAPROVINCIA>",0) + 20;
				txtPos1 = Compropr0.indexOf("</INF:SIGLAPROVINCIA>",txtPos);
		    	Comun = (txtPos > 20 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
			
				txtPos = Compropr0.indexOf("<INF:DESCRIZIONECOMUNE>",0) + 23;
				txtPos1 = Compropr0.indexOf("</INF:DESCRIZIONECOMUNE>",txtPos);
				SedeTipo = (txtPos > 23 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
			
				txtPos = Compropr0.indexOf("<INF:LOCALITAESTERA>",0) + 20;
				txtPos1 = Compropr0.indexOf("</INF:LOCALITAESTERA>",txtPos);
		    	loclEstDit = (txtPos > 20 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");

				txtPos = Compropr0.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0) + 32;
				txtPos1 = Compropr0.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",txtPos);
		    	nazneEstDit = (txtPos > 32 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = Compropr0.indexOf("<INF:INDIRIZZO>",0) + 15;
				txtPos1 = Compropr0.indexOf("</INF:INDIRIZZO>",txtPos);
				indir = (txtPos > 15 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
			}
			
			String nome_compropr="",cogn_compropr="",data_compropr="",citta_comprop="",codFiscComprop="";
			String PFProvinc="",subLocalCompropr="";

			// For a natural person, the province, town, foreign locality and country variables
			// used for a company's office are reused for the place of birth. Each is overwritten
			// only when its tag is present.
			if (PersonaFisica){
				txtPos = Compropr0.indexOf("<INF:NOME>",0) + 10;
				txtPos1 = Compropr0.indexOf("</INF:NOME>",txtPos);					
				nome_compropr = (txtPos > 10 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

				txtPos = Compropr0.indexOf("<INF:COGNOME>",0) + 13;
				txtPos1 = Compropr0.indexOf("</INF:COGNOME>",txtPos);
				cogn_compropr = (txtPos > 13 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");
					
				txtPos = Compropr0.indexOf("<INF:DATANASCITA>",0) + 17;
				txtPos1 = Compropr0.indexOf("</INF:DATANASCITA>",txtPos);
				data_compropr = (txtPos > 17 & txtPos1 > txtPos ? DataC.SistemaData(Compropr0.substring(txtPos, txtPos1).trim()) : "");

				txtPos = Compropr0.indexOf("<INF:CODICEFISCALE>",0) + 19;
				txtPos1 = Compropr0.indexOf("</INF:CODICEFISCALE>",txtPos);
				codFiscComprop = (txtPos > 19 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = Compropr0.indexOf("<INF:SIGLAPROVINCIA>",0) + 20;
				txtPos1 = Compropr0.indexOf("</INF:SIGLAPROVINCIA>",txtPos);
				if (txtPos > 20 & txtPos1 > txtPos )
				{
					Comun = Compropr0.substring(txtPos, txtPos1).trim();
				}
				
				txtPos = Compropr0.indexOf("<INF:DESCRIZIONECOMUNE>",0) + 23;
				txtPos1 = Compropr0.indexOf("</INF:DESCRIZIONECOMUNE>",txtPos);
				if (txtPos > 23 & txtPos1 > txtPos )
				{
					SedeTipo = Compropr0.substring(txtPos, txtPos1).trim();
				}
				
				txtPos = Compropr0.indexOf("<INF:PROVINCIARESIDENZA>",0) + 24;
				txtPos1 = Compropr0.indexOf("</INF:PROVINCIARESIDENZA>",txtPos);
			    PFProvinc = (txtPos > 24 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
					
				txtPos = Compropr0.indexOf("<INF:COMUNERESIDENZA>",0) + 21;
				txtPos1 = Compropr0.indexOf("</INF:COMUNERESIDENZA>",txtPos);
	            citta_comprop = (txtPos > 21 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
	            
				txtPos = Compropr0.indexOf("<INF:LOCALITAESTERA>",0) + 20;
				txtPos1 = Compropr0.indexOf("</INF:LOCALITAESTERA>",txtPos);
				if (txtPos > 20 & txtPos1 > txtPos )
				{
			    	loclEstDit = Compropr0.substring(txtPos, txtPos1).trim();
				}

				txtPos = Compropr0.indexOf("<INF:CODICEINTERNAZIONALEESTERO>",0) + 32;
				txtPos1 = Compropr0.indexOf("</INF:CODICEINTERNAZIONALEESTERO>",txtPos);
				if (txtPos > 32 & txtPos1 > txtPos )
				{
			    	nazneEstDit = Compropr0.substring(txtPos, txtPos1).trim();
				}

				txtPos = Compropr0.indexOf("<INF:INDIRIZZORESIDENZA>",0) + 24;
				txtPos1 = Compropr0.indexOf("</INF:INDIRIZZORESIDENZA>",txtPos);
			    subLocalCompropr = (txtPos > 24 & txtPos1 > txtPos ? Compropr0.substring(txtPos, txtPos1).trim() : "");
			}
			    	    
				// The section heading is repeated before each record rather than written once for
				// the whole list.
				if (Compropr0!="") {
		    		 rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>COMPROPRIETARI-LOCATARI</font>"));		
					 rispostaTotale1HTML += "<br><br><font size=4 color=#808000>COMPROPRIETARI-LOCATARI</font>";
				}

			    if (rapporto!=""){
				    rispostaTotale1.append(Html.fromHtml("<br>Rapporto: <b>" + rapporto));
				    rispostaTotale1HTML += "<br>Rapporto: " + rapporto;
			    }

			    	if (PersonaGiuridica == true){
						if (denomPG!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + denomPG));
							rispostaTotale1HTML += "<br>Ditta: " + denomPG;
						}
						if (tip_soc!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + tip_soc));
							rispostaTotale1HTML += "<br>Ragione Sociale: " + tip_soc;
						}
						if (SedeTipo!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + SedeTipo));
							rispostaTotale1HTML += "<br>Sede: " + SedeTipo;
						}
						if (Comun!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + Comun));
							rispostaTotale1HTML += "<br>Provincia: " + Comun;
						}
						if (loclEstDit!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + loclEstDit));
							rispostaTotale1HTML += "<br>Località Estera: " + loclEstDit;
						}
						
						if (nazneEstDit!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + nazneEstDit));
							rispostaTotale1HTML += "<br>Stato Estero: " + nazneEstDit;
						}
						if (indir!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indir));
							rispostaTotale1HTML += "<br>Indirizzo: " + indir;
						}
						if (PivaCpr!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + PivaCpr));
							rispostaTotale1HTML += "<br>Partita IVA: " + PivaCpr;
							}
			    	}
		    		if (PersonaFisica == true){
		    			if (cogn_compropr!=""){
					    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cogn_compropr));
					    rispostaTotale1HTML += "<br>Cognome: " + cogn_compropr;
		    			}
		    			
		    			if (nome_compropr!=""){
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome_compropr));
						rispostaTotale1HTML += "<br>Nome: " + nome_compropr;
			    		}
			    		if (data_compropr!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + data_compropr));
						    rispostaTotale1HTML += "<br>Data Nascita: " + data_compropr;
			    		}
						
					    if (SedeTipo!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + SedeTipo));
						    rispostaTotale1HTML += "<br>Comune Nascita: " + SedeTipo;
						}
						if (Comun!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + Comun));
						    rispostaTotale1HTML += "<br>Provincia Nascita: " + Comun;
						}
		
					   	if (loclEstDit!=""){
							rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + loclEstDit));
							rispostaTotale1HTML += "<br>Località Estera Nascita: " + loclEstDit;
							}
					
					   	if (nazneEstDit!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + nazneEstDit));
						    rispostaTotale1HTML += "<br>Stato Estero Nascita: " + nazneEstDit;
						}

						if (citta_comprop!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + citta_comprop));
						    rispostaTotale1HTML += "<br>Comune Residenza: " + citta_comprop;
						}
		 	    	   	if (PFProvinc!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + PFProvinc));
						    rispostaTotale1HTML += "<br>Provincia Residenza: " + PFProvinc;
		 	    	   	}
			  	    	if (subLocalCompropr!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + subLocalCompropr));
						    rispostaTotale1HTML += "<br>Indirizzo: " + subLocalCompropr;
			  	    	}
					   	if (codFiscComprop!=""){
						    rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codFiscComprop));
						    rispostaTotale1HTML += "<br>Codice Fiscale: " + codFiscComprop;
						}
		    		}
		    	}
			}		

			// Messages are read from the original-case reply using lowercase tags.
			String listaMessaggi = "";
			txtPos = risposta.indexOf("<inf:listaMessaggi>");
			txtPos1 = risposta.indexOf("</inf:listaMessaggi>",txtPos);
			listaMessaggi = (txtPos >= 19 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
			
			// Here conta counts testoMessaggio tags directly, and each pass moves pos past the
			// next 20-character opening tag.
			conta = contaParole("<inf:testoMessaggio>",listaMessaggi);
			
			if (conta > 0) {
				conta += 1;
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));		
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>MESSAGGI</font>";

				pos = 0;
				for (int j=1;j<conta;j++)
				{
					pos = listaMessaggi.indexOf("<inf:testoMessaggio>",pos) + 20;
					txtPos1 = listaMessaggi.indexOf("</inf:testoMessaggio>",pos);
					String testo = (pos > 20 & txtPos1 > pos ? listaMessaggi.substring(pos, txtPos1).trim() : "");
					if (testo !="")		{
			        	rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + j));
			        	rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + j + "</font>";
						}
					String preAl = "";
	                // A message about missing insurance is shown in red and raises Allarme, so
	                // AlarmResultHandler sounds or vibrates at the end. The HTML copy always
	                // appends a closing font tag after the text.
	                preAl = testo.indexOf("ASSICURATIVA NON PRESENTE",0) >= 0 ? "<font color=#FF0000>" : ""; 
	                if (preAl != "") Allarme=true;
					
					if (testo !="") {
						rispostaTotale1.append(Html.fromHtml("<br><b>" + preAl + testo));
						rispostaTotale1HTML += "<br>"+preAl+testo+"</font>";
						}
				}
			}
			
			// The licence block. 32 is the length of "<inf:datiAbilitazioniConseguite>" and is
			// used as the lowest accepted start index.
			String datiAbilitazioni = "";
			txtPos = risposta.indexOf("<inf:datiAbilitazioniConseguite>");
			txtPos1 = risposta.indexOf("</inf:datiAbilitazioniConseguite>",txtPos);
			datiAbilitazioni = (txtPos >= 32 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
			
			if (datiAbilitazioni!="") {
				String patente="",dataprima_a="",saldoPunti="",cig="";

				txtPos = datiAbilitazioni.indexOf("<inf:patente>") + 13;
				txtPos1 = datiAbilitazioni.indexOf("</inf:patente>",txtPos);
				if (txtPos > 13 & txtPos1 > txtPos ) {
					// A licence number that is found goes into the static numeroPatenteSwitch,
					// which the licence button checks before opening Web3.
					patente = datiAbilitazioni.substring(txtPos, txtPos1).trim();
					AppGlobals.numeroPatenteSwitch = patente;
				}

				txtPos = datiAbilitazioni.indexOf("<inf:dataprimaAbilitazione>") + 27;
				txtPos1 = datiAbilitazioni.indexOf("</inf:dataprimaAbilitazione>",txtPos);
				if (txtPos > 27 & txtPos1 > txtPos ) {
					dataprima_a = DataC.SistemaData(datiAbilitazioni.substring(txtPos, txtPos1).trim());
				}
				else {
					dataprima_a = "";
				}
				
				// 16 and 9 are the lengths of the saldoPunti and cig opening tags.
				txtPos = datiAbilitazioni.indexOf("<inf:saldoPunti>") + 16;
				txtPos1 = datiAbilitazioni.indexOf("</inf:saldoPunti>",txtPos);
				saldoPunti = (txtPos > 16 & txtPos1 > txtPos ? datiAbilitazioni.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiAbilitazioni.indexOf("<inf:cig>") + 9;
				txtPos1 = datiAbilitazioni.indexOf("</inf:cig>",txtPos);
				cig = (txtPos > 9 & txtPos1 > txtPos ? datiAbilitazioni.substring(txtPos, txtPos1).trim() : "");

				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ABILITAZIONI</font>"));	
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ABILITAZIONI</font>";

				if (patente!="")
				{
				rispostaTotale1.append(Html.fromHtml("<br>Patente: <b>" + patente));
				rispostaTotale1HTML += "<br>Patente: " + patente;
				}
				if (dataprima_a!="")
				{
				rispostaTotale1.append(Html.fromHtml("<br>Data Prima Abilitazione: <b>" + dataprima_a));
				rispostaTotale1HTML += "<br>Data Prima Abilitazione: " + dataprima_a;
				}
				if (saldoPunti!="")
				{
				rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti: <b>" + saldoPunti));
				rispostaTotale1HTML += "<br>Saldo Punti: " + saldoPunti;
				}
				if (cig!="")
				{
				rispostaTotale1.append(Html.fromHtml("<br>Cig: <b>" + cig));
				rispostaTotale1HTML += "<br>Cig: " + cig;
				}			
			}

			// The vehicle data block. Each field below is cut using its opening tag length as the
			// offset, for example 18 for "<inf:targaVeicolo>".
			String datiVeicolo = "";
			txtPos = risposta.indexOf("<inf:datiVeicolo>");
			txtPos1 = risposta.indexOf("</inf:datiVeicolo>",txtPos);
			datiVeicolo = (txtPos >= 17 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
			
			if (datiVeicolo!=""){
				String targaVeicolo="",tipoVeicolo="",numAlbo="",numElenco=""; 
				String numLicenza="",dataImmatricol="",dataProprieta="";
				String numTelaio="",daADR="",codaMologazione="",Cuc="";
				String commerciale="",daOrigines="",modellovEicolo="";
				String caRozzeria="",inCategoria="",usoVeico="";
				String siTuazione="",cessazione="",targaPRecedente="";
				String targaSucc="",datascadTrustee="";
				
				txtPos = datiVeicolo.indexOf("<inf:targaVeicolo>") + 18;
				txtPos1 = datiVeicolo.indexOf("</inf:targaVeicolo>",txtPos);
				targaVeicolo = (txtPos > 18 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:tipoVeicolo>") + 17;
				txtPos1 = datiVeicolo.indexOf("</inf:tipoVeicolo>",txtPos);
				tipoVeicolo = (txtPos > 17 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiVeicolo.indexOf("<inf:numeroIscrizioneAlbo>") + 26;
				txtPos1 = datiVeicolo.indexOf("</inf:numeroIscrizioneAlbo>",txtPos);
				numAlbo = (txtPos > 26 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:numeroIscrizioneElenco>") + 28;
				txtPos1 = datiVeicolo.indexOf("</inf:numeroIscrizioneElenco>",txtPos);
				numElenco = (txtPos > 28 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:numeroLicenzaComunitaria>") + 30;
				txtPos1 = datiVeicolo.indexOf("</inf:numeroLicenzaComunitaria>",txtPos);
				numLicenza = (txtPos > 30 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				// Dates of first registration and of the start of ownership are converted only
				// when present, and are otherwise set to empty.
				txtPos = datiVeicolo.indexOf("<inf:dataPrimaImmatricolazione>") + 31;
				txtPos1 = datiVeicolo.indexOf("</inf:dataPrimaImmatricolazione>",txtPos);
				if (txtPos > 31 & txtPos1 > txtPos )
				{
				dataImmatricol = DataC.SistemaData(datiVeicolo.substring(txtPos, txtPos1).trim());
				}
				else dataImmatricol = "";

				txtPos = datiVeicolo.indexOf("<inf:dataInizioProprieta>") + 25;
				txtPos1 = datiVeicolo.indexOf("</inf:dataInizioProprieta>",txtPos);
				
				if (txtPos > 25 & txtPos1 > txtPos )
				{
				dataProprieta = DataC.SistemaData(datiVeicolo.substring(txtPos, txtPos1).trim());
				}
				else dataProprieta ="";
								
				txtPos = datiVeicolo.indexOf("<inf:numeroTelaio>") + 18;
				txtPos1 = datiVeicolo.indexOf("</inf:numeroTelaio>",txtPos);
				numTelaio = (txtPos > 18 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:certificatoADR>") + 20;
				txtPos1 = datiVeicolo.indexOf("</inf:certificatoADR>",txtPos);
				daADR = (txtPos > 20 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:codiceOmologazione>") + 24;
				txtPos1 = datiVeicolo.indexOf("</inf:codiceOmologazione>",txtPos);
				codaMologazione = (txtPos > 24 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiVeicolo.indexOf("<inf:cuc>") + 9;
				txtPos1 = datiVeicolo.indexOf("</inf:cuc>",txtPos);
				Cuc = (txtPos > 9 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:denominazioneCommercialeVeicolo>") + 37;
				txtPos1 = datiVeicolo.indexOf("</inf:denominazioneCommercialeVeicolo>",txtPos);
				commerciale = (txtPos > 37 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiVeicolo.indexOf("<inf:origine>") + 13;
				txtPos1 = datiVeicolo.indexOf("</inf:origine>",txtPos);
				daOrigines = (txtPos > 13 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:modelloVeicolo>") + 20;
				txtPos1 = datiVeicolo.indexOf("</inf:modelloVeicolo>",txtPos);
				modellovEicolo = (txtPos > 20 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:carrozzeria>") + 17;
				txtPos1 = datiVeicolo.indexOf("</inf:carrozzeria>",txtPos);
				caRozzeria = (txtPos > 17 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiVeicolo.indexOf("<inf:categoria>") + 15;
				txtPos1 = datiVeicolo.indexOf("</inf:categoria>",txtPos);
				inCategoria = (txtPos > 15 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:usoVeicolo>") + 16;
				txtPos1 = datiVeicolo.indexOf("</inf:usoVeicolo>",txtPos);
				usoVeico = (txtPos > 16 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:situazione>") + 16;
				txtPos1 = datiVeicolo.indexOf("</inf:situazione>",txtPos);
				siTuazione = (txtPos > 16 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:cessazione>") + 16;
				txtPos1 = datiVeicolo.indexOf("</inf:cessazione>",txtPos);
				cessazione = (txtPos > 16 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiVeicolo.indexOf("<inf:targaPrecedente>") + 21;
				txtPos1 = datiVeicolo.indexOf("</inf:targaPrecedente>",txtPos);
				targaPRecedente = (txtPos > 21 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:targaSuccessiva>") + 21;
				txtPos1 = datiVeicolo.indexOf("</inf:targaSuccessiva>",txtPos);
				targaSucc = (txtPos > 21 & txtPos1 > txtPos ? datiVeicolo.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiVeicolo.indexOf("<inf:dataScadenzaTrustee>") + 25;
				txtPos1 = datiVeicolo.indexOf("</inf:dataScadenzaTrustee>",txtPos);
				if (txtPos > 25 & txtPos1 > txtPos )
				{
				datascadTrustee = DataC.SistemaData(datiVeicolo.substring(txtPos, txtPos1).trim());
				}
				else datascadTrustee="";
				
				// veicolo cessato: evidenziato in rosso e segnalato con allarme
				String preAl = "";
				// If the situation contains "CESSAZIONE", preAl becomes a red font tag, Allarme
				// becomes true and the situation line is shown in red. An empty or any other
				// situation leaves preAl empty.
				preAl = !siTuazione.equals("") ? (siTuazione.indexOf("CESSAZIONE",0) >= 0 ? "<font color=#FF0000>" : "") : "";
				
				if (preAl != "") Allarme=true;	
							
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));	
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

				if (targaVeicolo!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + targaVeicolo));
					rispostaTotale1HTML += "<br>Targa Veicolo: " + targaVeicolo;
					}

				if (tipoVeicolo!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
					rispostaTotale1HTML += "<br>Tipo Veicolo: " + tipoVeicolo;
					}
				
				if (modellovEicolo!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Modello Veicolo: <b>" + modellovEicolo));
					rispostaTotale1HTML += "<br>Modello Veicolo: " + modellovEicolo;
					}

				if (numTelaio!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numTelaio));
				rispostaTotale1HTML += "<br>Numero Telaio: " + numTelaio;
				}
				if (dataImmatricol!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataImmatricol));
				rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataImmatricol;
				}	
				if (dataProprieta!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprieta: <b>" + dataProprieta));
				rispostaTotale1HTML += "<br>Data Inizio Proprieta: " + dataProprieta;
				}
													
								// The situation text is wrapped in preAl and a closing font tag,
								// so only a ceased state changes colour.
								if (siTuazione!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + preAl + siTuazione + "</font>"));
									rispostaTotale1HTML += "<br>Situazione: " + preAl + siTuazione + "</font>";
								}
								if (cessazione!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Cessazione: <b>" + cessazione));
									rispostaTotale1HTML += "<br>Cessazione: " + cessazione;
									}
								
								if (numAlbo!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Albo: <b>" + numAlbo));
									rispostaTotale1HTML += "<br>Numero Iscrizione Albo: " + numAlbo;
									}
								if (numElenco!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Elenco: <b>" + numElenco));
									rispostaTotale1HTML += "<br>Numero Iscrizione Elenco: " + numElenco;
									}
								if (numLicenza!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Numero Licenza Comunitaria: <b>" + numLicenza));
									rispostaTotale1HTML += "<br>Numero Licenza Comunitaria: " + numLicenza;
									}
								if (daADR!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Certificato ADR: <b>" + daADR));
									rispostaTotale1HTML += "<br>Certificato ADR: " + daADR;
									}
								if (codaMologazione!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codaMologazione));
									rispostaTotale1HTML += "<br>Codice Omologazione: " + codaMologazione;
									}
								if (Cuc!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Cuc: <b>" + Cuc));
									rispostaTotale1HTML += "<br>Cuc: " + Cuc;
									}
								if (commerciale!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" + commerciale));
									rispostaTotale1HTML += "<br>Denominazione Commerciale Veicolo: " + commerciale;
									}
								if (daOrigines!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + daOrigines));
									rispostaTotale1HTML += "<br>Origine: " + daOrigines;
									}
								if (caRozzeria!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + caRozzeria));
									rispostaTotale1HTML += "<br>Carrozzeria: " + caRozzeria;
									}
								if (inCategoria!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + inCategoria));
									rispostaTotale1HTML += "<br>Categoria: " + inCategoria;
									}
								if (usoVeico!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + usoVeico));
									rispostaTotale1HTML += "<br>Uso Veicolo: " + usoVeico;
									}
								if (targaPRecedente!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + targaPRecedente));
									rispostaTotale1HTML += "<br>Targa Precedente: " + targaPRecedente;
									}
								if (targaSucc!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Targa Successiva: <b>" + targaSucc));
									rispostaTotale1HTML += "<br>Targa Successiva: " + targaSucc;
									}
								if (datascadTrustee!=""){
									rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Trustee: <b>" + datascadTrustee));
									rispostaTotale1HTML += "<br>Data Scadenza Trustee: " + datascadTrustee;
									}
			}
			
			// Technical data is appended straight after the vehicle lines, with no heading of its
			// own.
			String datiAggiuntiviTecnici = "";
			txtPos = risposta.indexOf("<inf:datiAggiuntiviTecnici>");
			txtPos1 = risposta.indexOf("</inf:datiAggiuntiviTecnici>",txtPos);
			datiAggiuntiviTecnici = (txtPos >= 27 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
			
			if (datiAggiuntiviTecnici!="") {
				String lungVeicmet="",LargVeicmet="",numPostTotali="";
				String AtMassacomplessiva="",masscRimorchio="",tarM="";

				// 29 is the length of both the length and the width tags, which differ only in
				// their first word.
				txtPos = datiAggiuntiviTecnici.indexOf("<inf:lunghezzaVeicoloInMetri>") + 29;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:lunghezzaVeicoloInMetri>",txtPos);
				lungVeicmet = (txtPos > 29 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiAggiuntiviTecnici.indexOf("<inf:larghezzaVeicoloInMetri>") + 29;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:larghezzaVeicoloInMetri>",txtPos);
				LargVeicmet = (txtPos > 29 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiAggiuntiviTecnici.indexOf("<inf:numeroPostiTotali>") + 23;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:numeroPostiTotali>",txtPos);
				numPostTotali = (txtPos > 23 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiAggiuntiviTecnici.indexOf("<inf:massaComplessivaInKG>") + 26;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:massaComplessivaInKG>",txtPos);
				AtMassacomplessiva = (txtPos > 26 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiAggiuntiviTecnici.indexOf("<inf:massaComplessivaRimorchioInKG>") + 35;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:massaComplessivaRimorchioInKG>",txtPos);
				masscRimorchio = (txtPos > 35 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				txtPos = datiAggiuntiviTecnici.indexOf("<inf:taraInKG>") + 14;
				txtPos1 = datiAggiuntiviTecnici.indexOf("</inf:taraInKG>",txtPos);
				tarM = (txtPos > 14 & txtPos1 > txtPos ? datiAggiuntiviTecnici.substring(txtPos, txtPos1).trim() : "");

				if (numPostTotali!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Totali: <b>" + numPostTotali));
					rispostaTotale1HTML += "<br>Numero Posti Totali: " + numPostTotali;
					}
				if (lungVeicmet!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + lungVeicmet));
					rispostaTotale1HTML += "<br>Lunghezza Veicolo (m): " + lungVeicmet;
					}
				if (LargVeicmet!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + LargVeicmet));
					rispostaTotale1HTML += "<br>Larghezza Veicolo (m): " + LargVeicmet;
					}
				if (AtMassacomplessiva!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + AtMassacomplessiva));
					rispostaTotale1HTML += "<br>Massa Complessiva (Kg): " + AtMassacomplessiva;
					}
				if (masscRimorchio!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva Rimorchio (Kg): <b>" + masscRimorchio));
					rispostaTotale1HTML += "<br>Massa Complessiva Rimorchio (Kg): " + masscRimorchio;
					}
				if (tarM!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + tarM));
					rispostaTotale1HTML += "<br>Tara (Kg): " + tarM;
					}
			}
	
	// Three sections are read only for CICLOMOTORE: moped identity, additional moped data and
	// technical update data. Other categories skip them even if the tags exist.
	if (TXTtipoVeicolo.equals("CICLOMOTORE"))
		{
				txtPos = risposta.indexOf("<inf:datiCiclomotore>");
				txtPos1 = risposta.indexOf("</inf:datiCiclomotore>",txtPos);
				String datiCiclomotore="";
				datiCiclomotore = (txtPos >= 21 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
				
			if (datiCiclomotore!="")
					{
	  		        String TargaCic="",TipoVecico="",codiceIdentificativoCiclomotore="";
	  		        // 11 is the length of "<inf:targa>". "<inf:targaVeicolo>" does not match it,
	  		        // because the character after "targa" differs.
	  		        txtPos = datiCiclomotore.indexOf("<inf:targa>") + 11;
	  		        txtPos1 = datiCiclomotore.indexOf("</inf:targa>",txtPos);
	  		        TargaCic = (txtPos > 11 & txtPos1 > txtPos ? datiCiclomotore.substring(txtPos, txtPos1).trim() : "");
	  		        
	  		        txtPos = datiCiclomotore.indexOf("<inf:tipoVeicolo>") + 17;
	  		        txtPos1 = datiCiclomotore.indexOf("</inf:tipoVeicolo>",txtPos);
	  		        TipoVecico = (txtPos > 17 & txtPos1 > txtPos ? datiCiclomotore.substring(txtPos, txtPos1).trim() : "");
	  
	  		        txtPos = datiCiclomotore.indexOf("<inf:cic>") + 9;
	  		        txtPos1 = datiCiclomotore.indexOf("</inf:cic>",txtPos);
	  		        codiceIdentificativoCiclomotore = (txtPos > 9 & txtPos1 > txtPos ? datiCiclomotore.substring(txtPos, txtPos1).trim() : "");
	  		        
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CICLOMOTORE</font>"));						
					rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI CICLOMOTORE</font>";
					if (TargaCic!=""){
						rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + TargaCic));
						rispostaTotale1HTML += "<br>Targa: " + TargaCic;
						}
					if (TipoVecico!=""){
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoVecico));
						rispostaTotale1HTML += "<br>Tipo Veicolo: " + TipoVecico;
						}
					if (codiceIdentificativoCiclomotore!=""){
						rispostaTotale1.append(Html.fromHtml("<br>CIC: <b>" + codiceIdentificativoCiclomotore));
						rispostaTotale1HTML += "<br>CIC: " + codiceIdentificativoCiclomotore;
						}
					}
		}
	
	  if (TXTtipoVeicolo.equals("CICLOMOTORE"))
	  {
		  txtPos = risposta.indexOf("<inf:datiAggiuntiviCiclomotore>");
		  txtPos1 = risposta.indexOf("</inf:datiAggiuntiviCiclomotore>",txtPos);
		  String datiAggiuntiviCiclomotore="";
		  datiAggiuntiviCiclomotore = (txtPos >= 31 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		  
      if (datiAggiuntiviCiclomotore!="")
		{
	        String dataInizioProprieta="",telaio="",codiceOmologazione="",modello="";
	        String categoria="",uso="",situazione="",dataInizioCircolazione="";
	        String dataPrimaImmatricolazione="",carrozzeria="",origine="";
	        
	        // 25 is the length of "<inf:dataInizioProprieta>"; like every date here, it is
	        // converted only when found.
	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:dataInizioProprieta>") + 25;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:dataInizioProprieta>",txtPos);
	        if (txtPos > 25 & txtPos1 > txtPos )
			{
	        dataInizioProprieta = DataC.SistemaData(datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim());
			}
	        else dataInizioProprieta = "";
	        
	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:telaio>") + 12;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:telaio>",txtPos);
	        telaio = (txtPos > 12 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:codiceOmologazione>") + 24;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:codiceOmologazione>",txtPos);
	        codiceOmologazione = (txtPos > 24 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");
	        
	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:modello>") + 13;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:modello>",txtPos);
	        modello = (txtPos > 13 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:categoria>") + 15;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:categoria>",txtPos);
	        categoria = (txtPos > 15 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:uso>") + 9;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:uso>",txtPos);
	        uso = (txtPos > 9 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:situazione>") + 16;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:situazione>",txtPos);
	        situazione = (txtPos > 16 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        // 28 is the length of "<inf:dataInizioCircolazione>"; a date that is found is
	        // converted, otherwise the value is empty.
	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:dataInizioCircolazione>") + 28;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:dataInizioCircolazione>",txtPos);
                
	        if (txtPos > 28 & txtPos1 > txtPos )
			{
	        dataInizioCircolazione = DataC.SistemaData(datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim());
			}
	        else dataInizioCircolazione = "";

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:dataPrimaImmatricolazione>") + 31;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:dataPrimaImmatricolazione>",txtPos);

	        if (txtPos > 31 & txtPos1 > txtPos )
			{
    	        dataPrimaImmatricolazione = DataC.SistemaData(datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim());
			}
	        else dataPrimaImmatricolazione = "";
	        
	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:carrozzeria>") + 17;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:carrozzeria>",txtPos);
	        carrozzeria = (txtPos > 17 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");

	        txtPos = datiAggiuntiviCiclomotore.indexOf("<inf:origine>") + 13;
	        txtPos1 = datiAggiuntiviCiclomotore.indexOf("</inf:origine>",txtPos);
	        origine = (txtPos > 13 & txtPos1 > txtPos ? datiAggiuntiviCiclomotore.substring(txtPos, txtPos1).trim() : "");
										
				if (dataInizioProprieta!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + dataInizioProprieta));
					rispostaTotale1HTML += "<br>Data Inizio Proprietà: " + dataInizioProprieta;
					}
				if (telaio!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + telaio));
					rispostaTotale1HTML += "<br>Telaio: " + telaio;
					}
				
				if (codiceOmologazione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmologazione));
					rispostaTotale1HTML += "<br>Codice Omologazione: " + codiceOmologazione;
					}
				if (modello!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>" + modello));
					rispostaTotale1HTML += "<br>Modello: " + modello;
					}
				
				if (categoria!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + categoria));
					rispostaTotale1HTML += "<br>Categoria: " + categoria;
					}
				if (uso!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Uso: <b>" + uso));
					rispostaTotale1HTML += "<br>Uso: " + uso;
					}
				
				if (situazione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + situazione));
					rispostaTotale1HTML += "<br>Situazione: " + situazione;
					}
				if (dataInizioCircolazione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Circolazione: <b>" + dataInizioCircolazione));
					rispostaTotale1HTML += "<br>Data Inizio Circolazione: " + dataInizioCircolazione;
					}
								
				if (dataPrimaImmatricolazione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatricolazione));
					rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatricolazione;
					}
				if (carrozzeria!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + carrozzeria));
					rispostaTotale1HTML += "<br>Carrozzeria: " + carrozzeria;
					}

				if (origine!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + origine));
					rispostaTotale1HTML += "<br>Origine: " + origine;
					}
			}
	  }

	  if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
				// 41 is the length of "<inf:aggiornamentoDatiTecniciCiclomotore>" and the lowest
				// start index accepted for the block.
				txtPos = risposta.indexOf("<inf:aggiornamentoDatiTecniciCiclomotore>");
				txtPos1 = risposta.indexOf("</inf:aggiornamentoDatiTecniciCiclomotore>",txtPos);
				String aggiornamentoDatiTecniciCicl="";
				aggiornamentoDatiTecniciCicl = (txtPos >= 41 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (aggiornamentoDatiTecniciCicl!="") 
			{
					String fabbrica="",tipObici="",motOre="",cilinDrata="";
					String potcw="",cambio="",carter="",ciLindro="",testata="";
					String carburatore="",poSti="",deCibel="";
					String macomtrici="",altezzamMetri="";
					String pesoCompless="";
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:fabbrica>") + 14;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:fabbrica>",txtPos);
					fabbrica = (txtPos > 14 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					// "<inf:tipo>" cannot match "<inf:tipoVeicolo>", because the closing > must
					// come right after "tipo".
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:tipo>") + 10;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:tipo>",txtPos);
					tipObici = (txtPos > 10 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
							
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:motore>") + 12;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:motore>",txtPos);
					motOre = (txtPos > 12 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:cilindrata>") + 16;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:cilindrata>",txtPos);
					cilinDrata = (txtPos > 16 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:kw>") + 8;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:kw>",txtPos);
					potcw = (txtPos > 8 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:cambio>") + 12;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:cambio>",txtPos);
					cambio = (txtPos > 12 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:carter>") + 12;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:carter>",txtPos);
					carter = (txtPos > 12 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:cilindro>") + 14;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:cilindro>",txtPos);
					ciLindro = (txtPos > 14 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:testata>") + 13;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:testata>",txtPos);
					testata = (txtPos > 13 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:carburatore>") + 17;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:carburatore>",txtPos);
					carburatore = (txtPos > 17 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:posti>") + 11;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:posti>",txtPos);
					poSti = (txtPos > 11 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:decibel>") + 13;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:decibel>",txtPos);
					deCibel = (txtPos > 13 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:lunghezzaInMetri>") + 22;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:lunghezzaInMetri>",txtPos);
					macomtrici = (txtPos > 22 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					// The width value is stored in altezzamMetri and is labelled as width below.
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:larghezzaInMetri>") + 22;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:larghezzaInMetri>",txtPos);
					altezzamMetri = (txtPos > 22 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
										
					txtPos = aggiornamentoDatiTecniciCicl.indexOf("<inf:pesoComplessivo>") + 21;
					txtPos1 = aggiornamentoDatiTecniciCicl.indexOf("</inf:pesoComplessivo>",txtPos);
					pesoCompless = (txtPos > 21 & txtPos1 > txtPos ? aggiornamentoDatiTecniciCicl.substring(txtPos, txtPos1).trim() : "");
					
					if (fabbrica!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Fabbrica: <b>" + fabbrica));
						rispostaTotale1HTML += "<br>Fabbrica: " + fabbrica;
						}
					if (tipObici!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Tipo: <b>" + tipObici));
						rispostaTotale1HTML += "<br>Tipo: " + tipObici;
						}
					
					if (motOre!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Motore: <b>" + motOre));
						rispostaTotale1HTML += "<br>Motore: " + motOre;
						}		
					if (cilinDrata!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + cilinDrata));
						rispostaTotale1HTML += "<br>Cilindrata: " + cilinDrata;
						}
										
					if (potcw!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Potenza kw: <b>" + potcw));
						rispostaTotale1HTML += "<br>Potenza kw: " + potcw;
						}
					if (cambio!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Cambio: <b>" + cambio));
						rispostaTotale1HTML += "<br>Cambio: " + cambio;
						}
					
					if (carter!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Carter: <b>" + carter));
						rispostaTotale1HTML += "<br>Carter: " + carter;
						}
		
					if (ciLindro!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Cilindro: <b>" + ciLindro));
						rispostaTotale1HTML += "<br>Cilindro: " + ciLindro;
						}
					if (testata!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Testata: <b>" + testata));
						rispostaTotale1HTML += "<br>Testata: " + testata;
						}
					if (carburatore!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Carburatore: <b>" + carburatore));
						rispostaTotale1HTML += "<br>Carburatore: " + carburatore;
						}
					
					if (poSti!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Posti: <b>" + poSti));
						rispostaTotale1HTML += "<br>Posti: " + poSti;
						}
					if (deCibel!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + deCibel));
						rispostaTotale1HTML += "<br>Decibel: " + deCibel;
						}
					if (macomtrici!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Lunghezza (m): <b>" + macomtrici));
						rispostaTotale1HTML += "<br>Lunghezza (m): " + macomtrici;
						}
					if (altezzamMetri!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Larghezza (m): <b>" + altezzamMetri));
						rispostaTotale1HTML += "<br>Larghezza (m): " + altezzamMetri;
						}
					if (pesoCompless!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Peso Complessivo: <b>" + pesoCompless));
						rispostaTotale1HTML += "<br>Peso Complessivo: " + pesoCompless;
						}
		}
	  }
	  
		// Last inspection block. Its heading is printed only when a date was found, while the
		// other lines print whenever their value exists.
		String datiUltimaRevisione = "";
		txtPos = risposta.indexOf("<inf:datiUltimaRevisione>");
		txtPos1 = risposta.indexOf("</inf:datiUltimaRevisione>",txtPos);
		datiUltimaRevisione = (txtPos >= 25 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");

		if (datiUltimaRevisione!="") {
			String dataUltirev="",esitoRev="",cOdeAntifalsa="",COddOperativo="";

			txtPos = datiUltimaRevisione.indexOf("<inf:dataUltimaRevisione>") + 25;
			txtPos1 = datiUltimaRevisione.indexOf("</inf:dataUltimaRevisione>",txtPos);
			if (txtPos > 25 & txtPos1 > txtPos )
				{
			   dataUltirev = DataC.SistemaData(datiUltimaRevisione.substring(txtPos, txtPos1).trim());
				}
		    else
		    	dataUltirev = "";
				
			txtPos = datiUltimaRevisione.indexOf("<inf:esitoUltimaRevisione>") + 26;
			txtPos1 = datiUltimaRevisione.indexOf("</inf:esitoUltimaRevisione>",txtPos);
			esitoRev = (txtPos > 26 & txtPos1 > txtPos ? datiUltimaRevisione.substring(txtPos, txtPos1).trim() : "");

			// 54 is the length of the anti-forgery code opening tag, so the value starts right
			// after it.
			txtPos = datiUltimaRevisione.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>") + 54;
			txtPos1 = datiUltimaRevisione.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>",txtPos);
			cOdeAntifalsa = (txtPos > 54 & txtPos1 > txtPos ? datiUltimaRevisione.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiUltimaRevisione.indexOf("<inf:codUffOperativo>") + 21;
			txtPos1 = datiUltimaRevisione.indexOf("</inf:codUffOperativo>",txtPos);
			COddOperativo = (txtPos > 21 & txtPos1 > txtPos ? datiUltimaRevisione.substring(txtPos, txtPos1).trim() : "");

		if (dataUltirev!="")
		{
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ULTIMA REVISIONE</font>"));	
			rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ULTIMA REVISIONE</font>";
		}
			if (dataUltirev!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + dataUltirev));
				rispostaTotale1HTML += "<br>Data Ultima Revisione: " + dataUltirev;
				}
				
			if (esitoRev!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + esitoRev));
				rispostaTotale1HTML += "<br>Esito Ultima Revisione: " + esitoRev;
				}
	
			if (cOdeAntifalsa!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + cOdeAntifalsa));
				rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + cOdeAntifalsa;
				}
				
			if (COddOperativo!=""){
				rispostaTotale1.append(Html.fromHtml("<br>Cod Uff Operativo: <b>" + COddOperativo));
				rispostaTotale1HTML += "<br>Cod Uff Operativo: " + COddOperativo;
				}
		}
		
		// Registration document block. Its heading is printed whenever the block exists, even if
		// every field in it is empty.
		String datiCartaCircolazione = "";
		txtPos = risposta.indexOf("<inf:datiCartaCircolazione>");
		txtPos1 = risposta.indexOf("</inf:datiCartaCircolazione>",txtPos);
		datiCartaCircolazione = (txtPos >= 27 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (datiCartaCircolazione!="") {
			String dataEmisione="",dataacRicHiesta="",nuMcartaCircol="",ufficioOperativo="";
			String siglaUMC="";
			
			txtPos = datiCartaCircolazione.indexOf("<inf:dataEmissione>") + 19;
			txtPos1 = datiCartaCircolazione.indexOf("</inf:dataEmissione>",txtPos);
			// The date is converted inside the conditional expression, so SistemaData is called
			// only for values that are present.
			dataEmisione = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiCartaCircolazione.substring(txtPos, txtPos1).trim()) : "");

			txtPos = datiCartaCircolazione.indexOf("<inf:dataRichiesta>") + 19;
			txtPos1 = datiCartaCircolazione.indexOf("</inf:dataRichiesta>",txtPos);
			dataacRicHiesta = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiCartaCircolazione.substring(txtPos, txtPos1).trim()) : "");
			
			txtPos = datiCartaCircolazione.indexOf("<inf:numeroCartaCircolazione>") + 29;
			txtPos1 = datiCartaCircolazione.indexOf("</inf:numeroCartaCircolazione>",txtPos);
			nuMcartaCircol = (txtPos > 29 & txtPos1 > txtPos ? datiCartaCircolazione.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiCartaCircolazione.indexOf("<inf:ufficioOperativo>") + 22;
			txtPos1 = datiCartaCircolazione.indexOf("</inf:ufficioOperativo>",txtPos);
			ufficioOperativo = (txtPos > 22 & txtPos1 > txtPos ? datiCartaCircolazione.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiCartaCircolazione.indexOf("<inf:siglaUMC>") + 14;
			txtPos1 = datiCartaCircolazione.indexOf("</inf:siglaUMC>",txtPos);
			siglaUMC = (txtPos > 14 & txtPos1 > txtPos ? datiCartaCircolazione.substring(txtPos, txtPos1).trim() : "");
								
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARTA DI CIRCOLAZIONE</font>"));		
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI CARTA DI CIRCOLAZIONE</font>";
				
				if (dataEmisione!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmisione));
					rispostaTotale1HTML += "<br>Data Emissione: " + dataEmisione;
					}

				if (dataacRicHiesta!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataacRicHiesta));
					rispostaTotale1HTML += "<br>Data Richiesta: " + dataacRicHiesta;
				}
				if (nuMcartaCircol!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + nuMcartaCircol));
					rispostaTotale1HTML += "<br>Numero Carta Circolazione: " + nuMcartaCircol;
					}
				
				if (ufficioOperativo!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>" + ufficioOperativo));
					rispostaTotale1HTML += "<br>Ufficio Operativo: " + ufficioOperativo;
					}
				if (siglaUMC!=""){
								rispostaTotale1.append(Html.fromHtml("<br>Sigla UMC: <b>" + siglaUMC));
								rispostaTotale1HTML += "<br>Sigla UMC: " + siglaUMC;
								}
			}
		
		// 35 is the length of "<inf:datiIscrizioneRegistroStorico>"; the heading follows whenever
		// the block exists.
		String datiIscrizioneRegistroStorico = "";
		txtPos = risposta.indexOf("<inf:datiIscrizioneRegistroStorico>");
		txtPos1 = risposta.indexOf("</inf:datiIscrizioneRegistroStorico>",txtPos);
		datiIscrizioneRegistroStorico = (txtPos >= 35 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (datiIscrizioneRegistroStorico!="") {
			String registroVeicoloStorico="",numeroIscrizioneVeicoloStorico="";
			
			txtPos = datiIscrizioneRegistroStorico.indexOf("<inf:registroIscrizioneVeicoloStorico>") + 38;
			txtPos1 = datiIscrizioneRegistroStorico.indexOf("</inf:registroIscrizioneVeicoloStorico>",txtPos);
			registroVeicoloStorico = (txtPos > 38 & txtPos1 > txtPos ? datiIscrizioneRegistroStorico.substring(txtPos, txtPos1).trim() : "");

			txtPos = datiIscrizioneRegistroStorico.indexOf("<inf:numeroIscrizioneVeicoloStorico>") + 36;
			txtPos1 = datiIscrizioneRegistroStorico.indexOf("</inf:numeroIscrizioneVeicoloStorico>",txtPos);
			numeroIscrizioneVeicoloStorico = (txtPos > 36 & txtPos1 > txtPos ? datiIscrizioneRegistroStorico.substring(txtPos, txtPos1).trim() : "");
								
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>"));		
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>";
				
				if (registroVeicoloStorico!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Registro Iscrizione Veicolo Storico: <b>" + registroVeicoloStorico));
					rispostaTotale1HTML += "<br>Registro Iscrizione Veicolo Storico: " + registroVeicoloStorico;
					}
										
				if (numeroIscrizioneVeicoloStorico!=""){
					rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Veicolo Storico: <b>" + numeroIscrizioneVeicoloStorico));
					rispostaTotale1HTML += "<br>Numero Iscrizione Veicolo Storico: " + numeroIscrizioneVeicoloStorico;
					}
			}
		
		// Vehicle notes. conta counts nota tags, and each pass moves pos past the next
		// 10-character "<inf:nota>".
		String nOteveicolo = "";
		txtPos = risposta.indexOf("<inf:noteVeicolo>");
		txtPos1 = risposta.indexOf("</inf:noteVeicolo>",txtPos);
		nOteveicolo = (txtPos >= 17 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (nOteveicolo!="") {
			conta = contaParole("<inf:nota>",nOteveicolo);
			if (conta > 0) {
				conta = conta + 1;
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>NOTE VEICOLO</font>"));	
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>NOTE VEICOLO</font>";
				pos=0;
				for (int j = 1; j < conta; j++) {
					pos = nOteveicolo.indexOf("<inf:nota>",pos) + 10;
					txtPos1 = nOteveicolo.indexOf("</inf:nota>",pos);
					String nota0 = ( pos > 10 & txtPos1 > pos ? nOteveicolo.substring(pos, txtPos1).trim() : "");
	                if (nota0!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Nota: <b>"+  nota0));
						rispostaTotale1HTML += "<br>"+"Nota: " + nota0;
						}
					}
			}
		}
		
		// Tow hook block, 22 being the length of its opening tag.
		String datiGancioTraino = "";
		txtPos = risposta.indexOf("<inf:datiGancioTraino>");
		txtPos1 = risposta.indexOf("</inf:datiGancioTraino>",txtPos);
		datiGancioTraino = (txtPos >= 22 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (datiGancioTraino!="") {
			String data_d_emiss="",data_ric_ords="",codic_ant="",marca_operativa="";
			String data_gancio="",larghezzaMass="",massaRimorchiabile="";
			
			// The generic tags dataEmissione, dataRichiesta, codiceAntifalsificazione and
			// marcaOperativa occur in several blocks. Searching only inside the current block
			// keeps each section's values separate.
			txtPos = datiGancioTraino.indexOf("<inf:dataEmissione>") + 19;
			txtPos1 = datiGancioTraino.indexOf("</inf:dataEmissione>",txtPos);
			data_d_emiss = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiGancioTraino.substring(txtPos, txtPos1).trim()) : "");

			txtPos = datiGancioTraino.indexOf("<inf:dataRichiesta>") + 19;
			txtPos1 = datiGancioTraino.indexOf("</inf:dataRichiesta>",txtPos);
			data_ric_ords = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiGancioTraino.substring(txtPos, txtPos1).trim()) : "");

			txtPos = datiGancioTraino.indexOf("<inf:codiceAntifalsificazione>") + 30;
			txtPos1 = datiGancioTraino.indexOf("</inf:codiceAntifalsificazione>",txtPos);
			codic_ant = (txtPos > 30 & txtPos1 > txtPos ? datiGancioTraino.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiGancioTraino.indexOf("<inf:marcaOperativa>") + 20;
			txtPos1 = datiGancioTraino.indexOf("</inf:marcaOperativa>",txtPos);
			marca_operativa = (txtPos > 20 & txtPos1 > txtPos ? datiGancioTraino.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiGancioTraino.indexOf("<inf:dataInstallazioneGancioTraino>") + 35;
			txtPos1 = datiGancioTraino.indexOf("</inf:dataInstallazioneGancioTraino>",txtPos);
			data_gancio = (txtPos > 35 & txtPos1 > txtPos ? DataC.SistemaData(datiGancioTraino.substring(txtPos, txtPos1).trim()) : "");
			
			txtPos = datiGancioTraino.indexOf("<inf:larghezzaMassimaRimorchioInMetri>") + 38;
			txtPos1 = datiGancioTraino.indexOf("</inf:larghezzaMassimaRimorchioInMetri>",txtPos);
			larghezzaMass = (txtPos > 38 & txtPos1 > txtPos ? datiGancioTraino.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiGancioTraino.indexOf("<inf:massaRimorchiabileInKG>") + 28;
			txtPos1 = datiGancioTraino.indexOf("</inf:massaRimorchiabileInKG>",txtPos);
			massaRimorchiabile = (txtPos > 28 & txtPos1 > txtPos ? datiGancioTraino.substring(txtPos, txtPos1).trim() : "");
								
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI GANCIO TRAINO</font>"));			
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI GANCIO TRAINO</font>";
				
				if (data_d_emiss!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + data_d_emiss));
					rispostaTotale1HTML += "<br>Data Emissione: " + data_d_emiss;
					}
				if (data_ric_ords!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + data_ric_ords));
					rispostaTotale1HTML += "<br>Data Richiesta: " + data_ric_ords;
					}

				if (codic_ant!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + codic_ant));
					rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + codic_ant;
					}
				
				if (marca_operativa!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marca_operativa));
					rispostaTotale1HTML += "<br>Marca Operativa: " + marca_operativa;
					}
				if (data_gancio!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Installazione Gancio Traino: <b>" + data_gancio));
					rispostaTotale1HTML += "<br>Data Installazione Gancio Traino: " + data_gancio;
					}
				
				if (larghezzaMass!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Larghezza Massima Rimorchio (m): <b>" + larghezzaMass));
					rispostaTotale1HTML += "<br>Larghezza Massima Rimorchio (m): " + larghezzaMass;
					}
										
				if (massaRimorchiabile!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Massa Rimorchiabile (Kg): <b>" + massaRimorchiabile));
					rispostaTotale1HTML += "<br>Massa Rimorchiabile (Kg): " + massaRimorchiabile;
					}
			}
		
		// LPG system block, 21 being the length of its opening tag; its fields follow the same
		// per-block extraction.
		String datiImpiantoGPL = "";
		txtPos = risposta.indexOf("<inf:datiImpiantoGPL>");
		txtPos1 = risposta.indexOf("</inf:datiImpiantoGPL>",txtPos);
		datiImpiantoGPL = (txtPos >= 21 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (datiImpiantoGPL!="") {
			String GPLday_Em="",GPLdata_ric="",GPL_accCODd="",GPLmarca_operativa="";
			String GPL_c_data="",GPL_ubic="",GPL_matricola="",GPL_direttiva="";
			
			txtPos = datiImpiantoGPL.indexOf("<inf:dataEmissione>") + 19;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:dataEmissione>",txtPos);
			GPLday_Em = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiImpiantoGPL.substring(txtPos, txtPos1).trim()) : "");
			txtPos = datiImpiantoGPL.indexOf("<inf:dataRichiesta>") + 19;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:dataRichiesta>",txtPos);
			GPLdata_ric = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiImpiantoGPL.substring(txtPos, txtPos1).trim()) : "");
			
			txtPos = datiImpiantoGPL.indexOf("<inf:codiceAntifalsificazione>") + 30;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:codiceAntifalsificazione>",txtPos);
			GPL_accCODd = (txtPos > 30 & txtPos1 > txtPos ? datiImpiantoGPL.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoGPL.indexOf("<inf:marcaOperativa>") + 20;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:marcaOperativa>",txtPos);
			GPLmarca_operativa = (txtPos > 20 & txtPos1 > txtPos ? datiImpiantoGPL.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoGPL.indexOf("<inf:dataCollaudoImpiantoGPL>") + 29;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:dataCollaudoImpiantoGPL>",txtPos);
			GPL_c_data = (txtPos > 29 & txtPos1 > txtPos ? DataC.SistemaData(datiImpiantoGPL.substring(txtPos, txtPos1).trim()) : "");

			txtPos = datiImpiantoGPL.indexOf("<inf:ubicazioneImpiantoGPL>") + 27;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:ubicazioneImpiantoGPL>",txtPos);
			GPL_ubic = (txtPos > 27 & txtPos1 > txtPos ? datiImpiantoGPL.substring(txtPos, txtPos1).trim() : "");

			txtPos = datiImpiantoGPL.indexOf("<inf:matricolaSerbatoioGPL>") + 27;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:matricolaSerbatoioGPL>",txtPos);
			GPL_matricola = (txtPos > 27 & txtPos1 > txtPos ? datiImpiantoGPL.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoGPL.indexOf("<inf:direttivaECE-ONU>") + 22;
			txtPos1 = datiImpiantoGPL.indexOf("</inf:direttivaECE-ONU>",txtPos);
			GPL_direttiva = (txtPos > 22 & txtPos1 > txtPos ? datiImpiantoGPL.substring(txtPos, txtPos1).trim() : "");
			
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO GPL</font>"));		
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI IMPIANTO GPL</font>";
				
				if (GPLday_Em!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + GPLday_Em));
					rispostaTotale1HTML += "<br>Data Emissione: " + GPLday_Em;
					}
				if (GPLdata_ric!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + GPLdata_ric));
					rispostaTotale1HTML += "<br>Data Richiesta: " + GPLdata_ric;
					}

				if (GPL_accCODd!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + GPL_accCODd));
					rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + GPL_accCODd;
					}
				
				if (GPLmarca_operativa!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + GPLmarca_operativa));
					rispostaTotale1HTML += "<br>Marca Operativa: " + GPLmarca_operativa;
					}
				if (GPL_c_data!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Collaudo Impianto GPL: <b>" + GPL_c_data));
					rispostaTotale1HTML += "<br>Data Collaudo Impianto GPL: " + GPL_c_data;
					}
				
				if (GPL_ubic!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto GPL: <b>" + GPL_ubic));
					rispostaTotale1HTML += "<br>Ubicazione Impianto GPL: " + GPL_ubic;
					}
										
				if (GPL_matricola!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Matricola Serbatoio GPL: <b>" + GPL_matricola));
					rispostaTotale1HTML += "<br>Matricola Serbatoio GPL: " + GPL_matricola;
					}

				if (GPL_direttiva!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + GPL_direttiva));
					rispostaTotale1HTML += "<br>Direttiva ECE-ONU: " + GPL_direttiva;
					}
			}
	
		// Methane system block, 24 being the length of its opening tag.
		String datiImpiantoMetano = "";
		txtPos = risposta.indexOf("<inf:datiImpiantoMetano>");
		txtPos1 = risposta.indexOf("</inf:datiImpiantoMetano>",txtPos);
		datiImpiantoMetano = ( txtPos >= 24 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
		
		if (datiImpiantoMetano != "") {
			String Metdata_emiss="",Metdata_ric="",MetcodiceAntifalsa="",MettmarcaOperativa="";
			String MetUbicazione="",Metdirettiva="";
			txtPos = datiImpiantoMetano.indexOf("<inf:dataEmissione>") + 19;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:dataEmissione>",txtPos);
			Metdata_emiss = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiImpiantoMetano.substring(txtPos, txtPos1).trim()) : "");
			txtPos = datiImpiantoMetano.indexOf("<inf:dataRichiesta>") + 19;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:dataRichiesta>",txtPos);
			Metdata_ric = (txtPos > 19 & txtPos1 > txtPos ? DataC.SistemaData(datiImpiantoMetano.substring(txtPos, txtPos1).trim()) : "");
			
			txtPos = datiImpiantoMetano.indexOf("<inf:codiceAntifalsificazione>") + 30;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:codiceAntifalsificazione>",txtPos);
			MetcodiceAntifalsa = (txtPos > 30 & txtPos1 > txtPos ? datiImpiantoMetano.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoMetano.indexOf("<inf:marcaOperativa>") + 20;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:marcaOperativa>",txtPos);
			MettmarcaOperativa = (txtPos > 20 & txtPos1 > txtPos ? datiImpiantoMetano.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoMetano.indexOf("<inf:ubicazioneImpiantoMetano>") + 30;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:ubicazioneImpiantoMetano>",txtPos);
			MetUbicazione = (txtPos > 30 & txtPos1 > txtPos ? datiImpiantoMetano.substring(txtPos, txtPos1).trim() : "");
			
			txtPos = datiImpiantoMetano.indexOf("<inf:direttivaECE-ONU>") + 22;
			txtPos1 = datiImpiantoMetano.indexOf("</inf:direttivaECE-ONU>",txtPos);
			Metdirettiva = (txtPos > 22 & txtPos1 > txtPos ? datiImpiantoMetano.substring(txtPos, txtPos1).trim() : "");
			
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO METANO</font>"));	
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI IMPIANTO METANO</font>";
				
				if (Metdata_emiss!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + Metdata_emiss));
					rispostaTotale1HTML += "<br>Data Emissione: " + Metdata_emiss;
					}
				if (Metdata_ric!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + Metdata_ric));
					rispostaTotale1HTML += "<br>Data Richiesta: " + Metdata_ric;
					}

				if (MetcodiceAntifalsa!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + MetcodiceAntifalsa));
					rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + MetcodiceAntifalsa;
					}
				
				if (MettmarcaOperativa!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + MettmarcaOperativa));
					rispostaTotale1HTML += "<br>Marca Operativa: " + MettmarcaOperativa;
					}
				
				if (MetUbicazione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto Metano: <b>" + MetUbicazione));
					rispostaTotale1HTML += "<br>Ubicazione Impianto Metano: " + MetUbicazione;
					}
										
				if (Metdirettiva!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + Metdirettiva));
					rispostaTotale1HTML += "<br>Direttiva ECE-ONU: " + Metdirettiva;
					}
			}
			
			// Particulate filter block, 21 being the length of its opening tag.
			String datiImpiantoFAP = "";
			txtPos = risposta.indexOf("<inf:datiImpiantoFAP>");
			txtPos1 = risposta.indexOf("</inf:datiImpiantoFAP>",txtPos);
			datiImpiantoFAP = (txtPos >= 21 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
						
			if (datiImpiantoFAP!="") {
				String MetFAPdata_emiss="",MetFAPdata_ric="",MetFAPcodiceAntifalsa="",MetFAPtmarcaOperativa="";
				txtPos = datiImpiantoFAP.indexOf("<inf:dataEmissione>") + 19;
				txtPos1 = datiImpiantoFAP.indexOf("</inf:dataEmissione>",txtPos);
				MetFAPdata_emiss = (txtPos > 19 & txtPos1 > txtPos) ? DataC.SistemaData(datiImpiantoFAP.substring(txtPos, txtPos1).trim()) : "";
				txtPos = datiImpiantoFAP.indexOf("<inf:dataRichiesta>") + 19;
				txtPos1 = datiImpiantoFAP.indexOf("</inf:dataRichiesta>",txtPos);
				MetFAPdata_ric = ( txtPos > 19 & txtPos1 > txtPos) ? DataC.SistemaData(datiImpiantoFAP.substring(txtPos, txtPos1).trim()) : "";
				
				txtPos = datiImpiantoFAP.indexOf("<inf:codiceAntifalsificazione>") + 30;
				txtPos1 = datiImpiantoFAP.indexOf("</inf:codiceAntifalsificazione>",txtPos);
				MetFAPcodiceAntifalsa = (txtPos > 30 & txtPos1 > txtPos ? datiImpiantoFAP.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = datiImpiantoFAP.indexOf("<inf:marcaOperativa>") + 20;
				txtPos1 = datiImpiantoFAP.indexOf("</inf:marcaOperativa>",txtPos);
				MetFAPtmarcaOperativa = (txtPos > 20 & txtPos1 > txtPos ? datiImpiantoFAP.substring(txtPos, txtPos1).trim() : "");
				
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO FAP</font>"));	
					rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI IMPIANTO FAP</font>";
					
					if (MetFAPdata_emiss!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + MetFAPdata_emiss));
						rispostaTotale1HTML += "<br>Data Emissione: " + MetFAPdata_emiss;
						}
					if (MetFAPdata_ric!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + MetFAPdata_ric));
						rispostaTotale1HTML += "<br>Data Richiesta: " + MetFAPdata_ric;
						}
					if (MetFAPcodiceAntifalsa!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + MetFAPcodiceAntifalsa));
						rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + MetFAPcodiceAntifalsa;
						}
					
					if (MetFAPtmarcaOperativa!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + MetFAPtmarcaOperativa));
						rispostaTotale1HTML += "<br>Marca Operativa: " + MetFAPtmarcaOperativa;
						}
			}
				
			// Provisional registration history. 44 is the length of the list's opening tag.
			String listaCronologiaIntestazioneProvvisoria = "";
			txtPos = risposta.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>");
			txtPos1 = risposta.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>",txtPos);
			listaCronologiaIntestazioneProvvisoria = (txtPos >= 44 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
			
			conta = contaParole("<inf:cronologiaIntestazioneProvvisoria>",listaCronologiaIntestazioneProvvisoria);
			
		if (conta > 0) {
				conta += 1;
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTAZIONE PROVVISORIA"));		
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>INTESTAZIONE PROVVISORIA</font>";

			pos = 0;
			for (int j=1;j<conta;j++)
			{
				// Each record runs from its opening tag to the next closing tag. Starting 20
				// characters past the opening tag keeps it from being found again, and pos moves
				// past the closing tag.
				txtPos = listaCronologiaIntestazioneProvvisoria.indexOf("<inf:cronologiaIntestazioneProvvisoria>",pos);
				txtPos1 = listaCronologiaIntestazioneProvvisoria.indexOf("</inf:cronologiaIntestazioneProvvisoria>", txtPos + 20);
				String cronologiaProvvisoria ="";
				
				cronologiaProvvisoria = (txtPos >= 39 & txtPos1 > txtPos ? listaCronologiaIntestazioneProvvisoria.substring(txtPos, txtPos1).trim() : "");
				pos = txtPos1 + 20;

				txtPos = cronologiaProvvisoria.indexOf("<inf:dataInizioProprietaVeicolo>",0) + 32;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:dataInizioProprietaVeicolo>",txtPos);
				if (txtPos > 32 & txtPos1 > txtPos )
				{
				DataC.SistemaData(cronologiaProvvisoria.substring(txtPos, txtPos1).trim());
				}
				
				// The tag name is matched exactly as written, and 38 is its length.
				txtPos = cronologiaProvvisoria.indexOf("<inf:dataInzioIntestazioneProvvisoria>",0) + 38;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:dataInzioIntestazioneProvvisoria>",txtPos);

				String da = "";

				da = (txtPos > 38 & txtPos1 > txtPos ? 
					  DataC.SistemaData(cronologiaProvvisoria.substring(txtPos, txtPos1).trim()) : "");

				txtPos = cronologiaProvvisoria.indexOf("<inf:dataFineIntestazioneProvvisoria>",0) + 37;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:dataFineIntestazioneProvvisoria>",txtPos);
				String a = "";
								
				a  = (txtPos > 37 & txtPos1 > txtPos ? 
					  DataC.SistemaData(cronologiaProvvisoria.substring(txtPos, txtPos1).trim()) : "");	    		
				
				String descrizioneNote="";
		    	String pstcodpatest="",tutore="",statopatentee="";
		    	
		    	txtPos = cronologiaProvvisoria.indexOf("<inf:descrizioneNote>",0) + 21;
		    	txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizioneNote>",txtPos);
		    	descrizioneNote = (txtPos > 21 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

				txtPos = cronologiaProvvisoria.indexOf("<inf:codicePatenteEstera>",0) + 25;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:codicePatenteEstera>",txtPos);
				pstcodpatest = (txtPos > 25 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

				txtPos = cronologiaProvvisoria.indexOf("<inf:descrizioneTutore>",0) + 23;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizioneTutore>",txtPos);
				tutore = (txtPos > 23 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

				txtPos = cronologiaProvvisoria.indexOf("<inf:descrizioneEvento>",0) + 23;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizioneEvento>",txtPos);
				String evento = (txtPos > 23 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				
				txtPos = cronologiaProvvisoria.indexOf("<inf:descrizionestatoEsteroPatente>",0) + 35;
				txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizionestatoEsteroPatente>",txtPos);
				statopatentee = (txtPos > 35 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
		    	
				Boolean PersonaFisicaC=false, PersonaGiuridicaC=false;
				String TipoperGiur = "";
				
				// The person kind is matched in lowercase here, because this section reads the
				// original-case reply.
				PersonaFisicaC = cronologiaProvvisoria.indexOf(":personaFisica>") >= 0;
				PersonaGiuridicaC = cronologiaProvvisoria.indexOf(":personaGiuridica>") >= 0;
									
			     String SedeTipoC="";			
			     String NAZDITTAC="";
			     String sedelegaleDITTAC="";
			     String deD="";
				String ProvcpatenteSTAT="";
				String indrizzo1="";
				String partitaIva="";
									
				if (PersonaGiuridicaC){					
					txtPos = cronologiaProvvisoria.indexOf("<inf:denominazionePersonaGiuridica>",0) + 35;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:denominazionePersonaGiuridica>",txtPos);
					deD = (txtPos > 35 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:tipoSocieta>",0) + 17;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:tipoSocieta>",txtPos);
			    	TipoperGiur = (txtPos > 17 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = cronologiaProvvisoria.indexOf("<inf:siglaProvincia>",0) + 20;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:siglaProvincia>",txtPos);
			    	ProvcpatenteSTAT = (txtPos > 20 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = cronologiaProvvisoria.indexOf("<inf:descrizioneComune>",0) + 23;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizioneComune>",txtPos);
					SedeTipoC = (txtPos > 23 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = cronologiaProvvisoria.indexOf("<inf:localitaEstera>",0) + 20;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:localitaEstera>",txtPos);
			    	sedelegaleDITTAC = (txtPos > 20 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:codiceInternazionaleEstero>",txtPos);
			    	NAZDITTAC = (txtPos > 32 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = cronologiaProvvisoria.indexOf("<inf:indirizzo>",0) + 15;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:indirizzo>",txtPos);
					indrizzo1 = (txtPos > 15 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:partitaIVA>",0) + 16;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:partitaIVA>",txtPos);
					partitaIva = (txtPos > 16 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				}

			    String nom="",cogn="",datnasc="";
				String codfisc="";
				String indir="",citLocalCompp="";
				String indirizzoResC="";
				
				if (PersonaFisicaC){
					
					txtPos = cronologiaProvvisoria.indexOf("<inf:nome>",0) + 10;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:nome>",txtPos);					
					nom = (txtPos > 10 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:cognome>",0) + 13;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:cognome>",txtPos);
					cogn = (txtPos > 13 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:dataNascita>",0) + 17;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:dataNascita>",txtPos);
					datnasc = (txtPos > 17 & txtPos1 > txtPos ? DataC.SistemaData(cronologiaProvvisoria.substring(txtPos, txtPos1).trim()) : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:codiceFiscale>",0) + 19;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:codiceFiscale>",txtPos);
					codfisc = (txtPos > 19 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
					
					// For a natural person, the province, town, foreign locality and country
					// variables filled for companies are reused for birth data, each overwritten
					// only when its tag is found.
					txtPos = cronologiaProvvisoria.indexOf("<inf:siglaProvincia>",0) + 20;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:siglaProvincia>",txtPos);
					if (txtPos > 20 & txtPos1 > txtPos)
			    		ProvcpatenteSTAT = cronologiaProvvisoria.substring(txtPos, txtPos1).trim();

					txtPos = cronologiaProvvisoria.indexOf("<inf:descrizioneComune>",0) + 23;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:descrizioneComune>",txtPos);
					if (txtPos > 23 & txtPos1 > txtPos)
						SedeTipoC = cronologiaProvvisoria.substring(txtPos, txtPos1).trim();
				
					txtPos = cronologiaProvvisoria.indexOf("<inf:provinciaResidenza>",0) + 24;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:provinciaResidenza>",txtPos);
			    	indir = (txtPos > 24 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");

					txtPos = cronologiaProvvisoria.indexOf("<inf:comuneResidenza>",0) + 21;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:comuneResidenza>",txtPos);
			    	citLocalCompp = (txtPos > 21 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");						

					txtPos = cronologiaProvvisoria.indexOf("<inf:localitaEstera>",0) + 20;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:localitaEstera>",txtPos);
					if (txtPos > 20 & txtPos1 > txtPos)
			    		sedelegaleDITTAC = cronologiaProvvisoria.substring(txtPos, txtPos1).trim();

					txtPos = cronologiaProvvisoria.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:codiceInternazionaleEstero>",txtPos);
					if (txtPos > 32 & txtPos1 > txtPos)
			    		NAZDITTAC = cronologiaProvvisoria.substring(txtPos, txtPos1).trim();

					txtPos = cronologiaProvvisoria.indexOf("<inf:indirizzoResidenza>",0) + 24;
					txtPos1 = cronologiaProvvisoria.indexOf("</inf:indirizzoResidenza>",txtPos);
			    	indirizzoResC = (txtPos > 24 & txtPos1 > txtPos ? cronologiaProvvisoria.substring(txtPos, txtPos1).trim() : "");
				}
				
				// The record number heads each entry whose text was found.
				if (cronologiaProvvisoria != ""){
			        rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + j));
			        rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + j + "</font>";
			    }
						    	
			    if (PersonaGiuridicaC) 
				{
					if (deD != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + deD));
						rispostaTotale1HTML += "<br>Ditta: " + deD;
						}
					if (TipoperGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + TipoperGiur));
						rispostaTotale1HTML += "<br>Ragione Sociale: " + TipoperGiur;
						}
					if (SedeTipoC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + SedeTipoC));
						rispostaTotale1HTML += "<br>Sede: " + SedeTipoC;
						}
					if (ProvcpatenteSTAT != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + ProvcpatenteSTAT));
						rispostaTotale1HTML += "<br>Provincia: " + ProvcpatenteSTAT;
						}
					if (sedelegaleDITTAC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + sedelegaleDITTAC));
						rispostaTotale1HTML += "<br>Località Estera: " + sedelegaleDITTAC;
						}
					if (NAZDITTAC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + NAZDITTAC));
						rispostaTotale1HTML += "<br>Stato Estero: " + NAZDITTAC;
						}
					if (indrizzo1 != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indrizzo1));
						rispostaTotale1HTML += "<br>Indirizzo: " + indrizzo1;
						}
					if (partitaIva != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaIva));
						rispostaTotale1HTML += "<br>Partita IVA: " + partitaIva;
						}
		    	}

				if (PersonaFisicaC)
			    {
					if (cogn != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cogn));
						rispostaTotale1HTML += "<br>Cognome: " + cogn;
						}
	
					if (nom != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nom));
						rispostaTotale1HTML += "<br>Nome: " + nom;
						}

	     	    	if (datnasc != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + datnasc));
						rispostaTotale1HTML += "<br>Data Nascita: " + datnasc;
	     	    	}

	     	    	if (SedeTipoC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + SedeTipoC));
						rispostaTotale1HTML += "<br>Comune Nascita: " + SedeTipoC;
	     	    	}
					if (ProvcpatenteSTAT != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvcpatenteSTAT));
						rispostaTotale1HTML += "<br>Provincia Nascita: " + ProvcpatenteSTAT;
	     	    	}

					if (sedelegaleDITTAC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + sedelegaleDITTAC));
						rispostaTotale1HTML += "<br>Località Estera Nascita: " + sedelegaleDITTAC;
						}
							
					if (NAZDITTAC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + NAZDITTAC));
						rispostaTotale1HTML += "<br>Stato Estero Nascita: " + NAZDITTAC;
						}		

	     	    	if (citLocalCompp != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + citLocalCompp));
						rispostaTotale1HTML += "<br>Comune Residenza: " + citLocalCompp;
	     	    	}
				
	     	    	if (indir != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + indir));
						rispostaTotale1HTML += "<br>Provincia Residenza: " + indir;
	     	    	}
	     	    	
	     	    	if (indirizzoResC != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResC));
						rispostaTotale1HTML += "<br>Indirizzo: " + indirizzoResC;
	     	    	}
	     	    	
	     	    	if (codfisc != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codfisc));
						rispostaTotale1HTML += "<br>Codice Fiscale: " + codfisc;
	     	    	}
				 }

				// Dates and descriptive fields close each record, after the person lines.
				if (da != ""){
					rispostaTotale1.append(Html.fromHtml("<br><br>Data Inzio Intestazione Provvisoria: <b>" + da));
					rispostaTotale1HTML += "<br>Data Inzio Intestazione Provvisoria: " + da;
				}
				if (a != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Data Fine Intestazione Provvisoria: <b>" + a));
					rispostaTotale1HTML += "<br>Data Fine Intestazione Provvisoria: " + a;
				}
				if (descrizioneNote != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Note: <b>" + descrizioneNote));
					rispostaTotale1HTML += "<br>Note: " + descrizioneNote;
				}
				if (pstcodpatest != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Codice Patente Estera: <b>" + pstcodpatest));
					rispostaTotale1HTML += "<br>Codice Patente Estera: " + pstcodpatest;
				}
				if (tutore != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Descrizione Tutore: <b>" + tutore));
					rispostaTotale1HTML += "<br>Descrizione Tutore: " + tutore;
				}
				if (evento != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Descrizione Evento: <b>" + evento));
					rispostaTotale1HTML += "<br>Descrizione Evento: " + evento;
				}
				if (statopatentee != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Descrizione Stato Estero Patente: <b>" + statopatentee));
					rispostaTotale1HTML += "<br>Descrizione Stato Estero Patente: " + statopatentee;
				}
			}
		}
			
			// listaCronologiaDatiAnagrafici first holds the whole list; inside the loop it is
			// replaced by the current record, so the complete list is kept in
			// listaCronologiaCompleta for the searches.
			String listaCronologiaDatiAnagrafici = "";
			txtPos = risposta.indexOf("<inf:listaCronologiaDatiAnagrafici>");
			txtPos1 = risposta.indexOf("</inf:listaCronologiaDatiAnagrafici>",txtPos);
			listaCronologiaDatiAnagrafici = (txtPos >= 19 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
						
			// The count of record tags bounds the loop.
			conta = contaParole("<inf:RecordCronologiaDatiAnagrafici>",listaCronologiaDatiAnagrafici);
			if (conta > 0) {
				conta = conta + 1;
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI"));
				rispostaTotale1HTML += "<br><br><font size=4 color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI</font>";

			String listaCronologiaCompleta = listaCronologiaDatiAnagrafici;
			pos = 0;
			for (int j = 1; j < conta; j++) {
				// Record bounds are the opening tag and the next closing tag. The +20 start skips
				// into the opening tag, and pos moves 20 characters past the closing tag.
				txtPos = listaCronologiaCompleta.indexOf("<inf:RecordCronologiaDatiAnagrafici>",pos);
				txtPos1 = listaCronologiaCompleta.indexOf("</inf:RecordCronologiaDatiAnagrafici>",txtPos + 20);
				listaCronologiaDatiAnagrafici = (txtPos >= 0 & txtPos1 > txtPos ? listaCronologiaCompleta.substring(txtPos, txtPos1).trim() : "");
				pos = txtPos1 + 20;
				String nominativoGiur ="",sedeGiur="",provGiur="";
				String locEsteraGiur="",codIZEsteGiur="";
				String indGiur="",PivaGiur="",TipopGiuridica ="";
				
				// The activity-wide person flags are overwritten for each record.
				PersonaFisica = listaCronologiaDatiAnagrafici.indexOf(":personaFisica>") >= 0;
				PersonaGiuridica = listaCronologiaDatiAnagrafici.indexOf(":personaGiuridica>") >= 0;
											
				if (PersonaGiuridica == true){
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:denominazionePersonaGiuridica>",0) + 35;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:denominazionePersonaGiuridica>",txtPos);
					nominativoGiur = (txtPos > 35 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:tipoSocieta>",0) + 17;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:tipoSocieta>",txtPos);
					TipopGiuridica = (txtPos > 17 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:siglaProvincia>",0) + 20;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:siglaProvincia>",txtPos);
			    	provGiur = (txtPos > 20 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:descrizioneComune>",0) + 23;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:descrizioneComune>",txtPos);
					sedeGiur = (txtPos > 23 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:localitaEstera>",0) + 20;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:localitaEstera>",txtPos);
			    	locEsteraGiur = (txtPos > 20 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:codiceInternazionaleEstero>",txtPos);
			    	codIZEsteGiur = (txtPos > 32 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:indirizzo>",0) + 15;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:indirizzo>",txtPos);
					indGiur = (txtPos > 15 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:partitaIVA>",0) + 16;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:partitaIVA>",txtPos);
					PivaGiur = (txtPos > 16 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
			}
				
				String PFnome="",PFcognome="",PFdatNas="";
				String PFresi="",PFprovRes="";
				String PFindRes="",PFcodFis="";

				if (PersonaFisica)
			    {
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:nome>",0) + 10;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:nome>",txtPos);					
					PFnome = (txtPos > 10 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:cognome>",0) + 13;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:cognome>",txtPos);
					PFcognome = (txtPos > 13 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");
					
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:dataNascita>",0) + 17;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:dataNascita>",txtPos);
					if (txtPos > 17 & txtPos1 > txtPos )
                    {
					PFdatNas = DataC.SistemaData(listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim());
                    }

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:codiceFiscale>",0) + 19;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:codiceFiscale>",txtPos);
					PFcodFis = (txtPos > 19 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");

					// For a natural person, the company province and office variables are reused
					// as province and town of birth, overwritten only when found.
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:siglaProvincia>",0) + 20;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:siglaProvincia>",txtPos);
                    if (txtPos > 20 & txtPos1 > txtPos ) 
                    {
			    		provGiur = listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim();
			    	}

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:descrizioneComune>",0) + 23;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:descrizioneComune>",txtPos);
                    if (txtPos > 23 & txtPos1 > txtPos ) 
                    {
			    		sedeGiur = listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim();
			    	}

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:provinciaResidenza>",0) + 24;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:provinciaResidenza>",txtPos);
					PFprovRes = (txtPos > 24 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
				
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:comuneResidenza>",0) + 21;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:comuneResidenza>",txtPos);
					PFresi = (txtPos > 21 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
					
					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:localitaEstera>",0) + 20;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:localitaEstera>",txtPos);
					if (txtPos > 20 & txtPos1 > txtPos )
					{
						locEsteraGiur = listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim();
					}

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:codiceInternazionaleEstero>",txtPos);
					if (txtPos > 32 & txtPos1 > txtPos )
					{
						codIZEsteGiur = listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim();
					}

					txtPos = listaCronologiaDatiAnagrafici.indexOf("<inf:indirizzoResidenza>",0) + 24;
					txtPos1 = listaCronologiaDatiAnagrafici.indexOf("</inf:indirizzoResidenza>",txtPos);
					PFindRes = (txtPos > 24 & txtPos1 > txtPos ? listaCronologiaDatiAnagrafici.substring(txtPos, txtPos1).trim() : "");
		}

				if (listaCronologiaDatiAnagrafici != ""){
					rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + j));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + j + "</font>";
				}

				if (PersonaGiuridica == true){
					if (nominativoGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + nominativoGiur));
						rispostaTotale1HTML += "<br>Denominazione Persona Giuridica: " + nominativoGiur;
					}
					if (TipopGiuridica != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipopGiuridica));
						rispostaTotale1HTML += "<br>Tipo Società: " + TipopGiuridica;
					}
					if (sedeGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + sedeGiur));
						rispostaTotale1HTML += "<br>Comune Sede: " + sedeGiur;
					}

					if (provGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + provGiur));
						rispostaTotale1HTML += "<br>Provincia Sede: " + provGiur;
					}
					if (locEsteraGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + locEsteraGiur));
						rispostaTotale1HTML += "<br>Località Estera: " + locEsteraGiur;
				}
					if (codIZEsteGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + codIZEsteGiur));
						rispostaTotale1HTML += "<br>Stato Estero: " + codIZEsteGiur;
					}

					if (indGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indGiur));
						rispostaTotale1HTML += "<br>Indirizzo: " + indGiur;
				}

					if (PivaGiur != ""){
						rispostaTotale1.append(Html.fromHtml("<br>partita IVA: <b>" + PivaGiur));
						rispostaTotale1HTML += "<br>partita IVA: " + PivaGiur;
						}
					}
				// Each natural-person line tests the flag together with the value and prints in a
				// fixed order.
				if (PersonaFisica == true && PFcognome != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + PFcognome));
					rispostaTotale1HTML += "<br>Cognome: " + PFcognome;
			}

				if (PersonaFisica == true && PFnome != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + PFnome));
					rispostaTotale1HTML += "<br>Nome: " + PFnome;
			}
				if (PersonaFisica == true && PFdatNas != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + PFdatNas));
					rispostaTotale1HTML += "<br>Data Nascita: " + PFdatNas;
			}

				if (PersonaFisica == true && sedeGiur != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + sedeGiur));
					rispostaTotale1HTML += "<br>Comune Nascita: " + sedeGiur;
			}
				if (PersonaFisica == true && provGiur != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + provGiur));
					rispostaTotale1HTML += "<br>Provincia Nascita: " + provGiur;
			}
				if (PersonaFisica == true && locEsteraGiur != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + locEsteraGiur));
					rispostaTotale1HTML += "<br>Località Estera Nascita: " + locEsteraGiur;
			}
				if (PersonaFisica == true && codIZEsteGiur != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + codIZEsteGiur));
					rispostaTotale1HTML += "<br>Stato Estero Nascita: " + codIZEsteGiur;
			}

				if (PersonaFisica == true && PFresi != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + PFresi));
					rispostaTotale1HTML += "<br>Comune Residenza: " + PFresi;
			}
				if (PersonaFisica == true && PFprovRes != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + PFprovRes));
					rispostaTotale1HTML += "<br>Provincia Residenza: " + PFprovRes;
			}
				if (PersonaFisica == true && PFindRes != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + PFindRes));
					rispostaTotale1HTML += "<br>Indirizzo: " + PFindRes;
			}
				if (PersonaFisica == true && PFcodFis != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + PFcodFis));
					rispostaTotale1HTML += "<br>Codice Fiscale: " + PFcodFis;
			}
		}
			}
			
			// 32 is the length of "<inf:datiIntegrazionePneumatici>".
			String datiIntegrazionePneumatici = "";
			txtPos = risposta.indexOf("<inf:datiIntegrazionePneumatici>");
			txtPos1 = risposta.indexOf("</inf:datiIntegrazionePneumatici>",txtPos);
			datiIntegrazionePneumatici = (txtPos >= 32 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
						
			if (datiIntegrazionePneumatici!="") {
			String descrizioneTagliando="";
			
			txtPos = datiIntegrazionePneumatici.indexOf("<inf:descrizioneTagliando>") + 26;
			txtPos1 = datiIntegrazionePneumatici.indexOf("</inf:descrizioneTagliando>",txtPos);
			descrizioneTagliando = (txtPos > 26 & txtPos1 > txtPos ? datiIntegrazionePneumatici.substring(txtPos, txtPos1).trim() : "");

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>"));		
					rispostaTotale1HTML += "<br><br><font size=4 color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>";
								
					if (descrizioneTagliando!=""){
						rispostaTotale1.append(Html.fromHtml("<br>descrizioneTagliando: <b>" + descrizioneTagliando));
						rispostaTotale1HTML += "<br>descrizioneTagliando: " + descrizioneTagliando;
					}
					}	

    		// Residence transfer list. Its records contain nested opening tags and are bounded the
    		// same way as the co-owner records.
    		String listaTrasferimentoResidenza = "";
    		txtPos = risposta.indexOf("<inf:listaTrasferimentoResidenza>");
    		txtPos1 = risposta.indexOf("</inf:listaTrasferimentoResidenza>",txtPos);
    		listaTrasferimentoResidenza = (txtPos >= 30 & txtPos1 > txtPos ? risposta.substring(txtPos, txtPos1).trim() : "");
    						
    		// ogni voce contiene due tag di apertura annidati
    		conta = contaParole("<inf:trasferimentoResidenza>",listaTrasferimentoResidenza) / 2;
    			
    		if (conta > 0) {
    			conta += 1;
    			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>TRASFERIMENTO RESIDENZA"));	
    			rispostaTotale1HTML += "<br><br><font size=4 color=#808000>TRASFERIMENTO RESIDENZA</font>";

    			pos = 0;
    			String trasferimentoResidenza = "";
    			for (int j=1;j<conta;j++)
    			{
    				// Bounds are found from the outer opening tag, the nested opening tag and then
    				// two closing tags, each search starting 20 characters past the previous hit.
    				txtPos = listaTrasferimentoResidenza.indexOf("<inf:trasferimentoResidenza>",pos);
    				pos1 = listaTrasferimentoResidenza.indexOf("<inf:trasferimentoResidenza>",txtPos + 20);
    				pos1 = listaTrasferimentoResidenza.indexOf("</inf:trasferimentoResidenza>",pos1 + 20);
    				pos1 = listaTrasferimentoResidenza.indexOf("</inf:trasferimentoResidenza>",pos1 + 20);
    				if (txtPos >= 33 & pos1 > txtPos)
    					trasferimentoResidenza = listaTrasferimentoResidenza.substring(txtPos, pos1).trim();
    				pos = pos1 + 20;
    				
    				String trsfCodprot="";
    				// The protocol and anti-forgery tags start with a capital C and are matched in
    				// that case; 22 and 30 are their lengths.
    				txtPos = trasferimentoResidenza.indexOf("<inf:CodiceProtocollo>",0) + 22;
    				txtPos1 = trasferimentoResidenza.indexOf("</inf:CodiceProtocollo>",txtPos);
    				trsfCodprot = (txtPos > 22 & txtPos1 > txtPos ? 
    					           trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");

    				String trsfCodAntifals="";
    				txtPos = trasferimentoResidenza.indexOf("<inf:CodiceAntifalsificazione>",0) + 30;
    				txtPos1 = trasferimentoResidenza.indexOf("</inf:CodiceAntifalsificazione>",txtPos);
    				trsfCodAntifals = (txtPos > 30 & txtPos1 > txtPos ? 
    				    	           trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");
    				
    				String trsfnome="";
					txtPos = trasferimentoResidenza.indexOf("<inf:nome>",0) + 10;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:nome>",txtPos);					
                    trsfnome = (txtPos > 10 & txtPos1 > txtPos) ? 
    				    	  trasferimentoResidenza.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "";                        

    				String trsfcognome="";
					txtPos = trasferimentoResidenza.indexOf("<inf:cognome>",0) + 13;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:cognome>",txtPos);
					trsfcognome = (txtPos > 13 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," ") : "");

	    			String trsfdatNas="";
					txtPos = trasferimentoResidenza.indexOf("<inf:dataNascita>",0) + 17;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:dataNascita>",txtPos);
					trsfdatNas = (txtPos > 17 & txtPos1 > txtPos ? DataC.SistemaData(trasferimentoResidenza.substring(txtPos, txtPos1).trim()) : "");
					
	    			String trsfcodFis="";
					txtPos = trasferimentoResidenza.indexOf("<inf:codiceFiscale>",0) + 19;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:codiceFiscale>",txtPos);
					trsfcodFis = (txtPos > 19 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");

	    			String trsfcognSiglaProvNas="";
					txtPos = trasferimentoResidenza.indexOf("<inf:siglaProvincia>",0) + 20;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:siglaProvincia>",txtPos);
			    	trsfcognSiglaProvNas = (txtPos > 20 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");

			    	String trsfcognNas="";
					txtPos = trasferimentoResidenza.indexOf("<inf:descrizioneComune>",0) + 23;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:descrizioneComune>",txtPos);
					trsfcognNas = (txtPos > 23 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");

		    		String trsfprovResid="";
					txtPos = trasferimentoResidenza.indexOf("<inf:provinciaResidenza>",0) + 24;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:provinciaResidenza>",txtPos);
			    	trsfprovResid = (txtPos > 24 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");

		    		String trsfcomResid="";
					txtPos = trasferimentoResidenza.indexOf("<inf:comuneResidenza>",0) + 21;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:comuneResidenza>",txtPos);
			    	trsfcomResid = (txtPos > 21 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");
			    	
	    			String trsflocalEst="";
					txtPos = trasferimentoResidenza.indexOf("<inf:localitaEstera>",0) + 20;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:localitaEstera>",txtPos);
					trsflocalEst = (txtPos > 20 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");
		
			    	String trsfstatoEst="";
					txtPos = trasferimentoResidenza.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:codiceInternazionaleEstero>",txtPos);		
			    	trsfstatoEst = (txtPos > 32 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");
			    	
	    			String trsfindrizzo="";
					txtPos = trasferimentoResidenza.indexOf("<inf:indirizzo>",0) + 15;
					txtPos1 = trasferimentoResidenza.indexOf("</inf:indirizzo>",txtPos);
			    	trsfindrizzo = (txtPos > 15 & txtPos1 > txtPos ? trasferimentoResidenza.substring(txtPos, txtPos1).trim() : "");	
			    	
	 		   // Each record shows its number, then the protocol data and the person's details.
	 		   if (trasferimentoResidenza != ""){
					rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + j));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>numero " + j + "</font>";
			   }
		
		    	if (trsfCodprot != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Codice Protocollo: <b>" + trsfCodprot));
		    		rispostaTotale1HTML += "<br>Codice Protocollo: " + trsfCodprot;
		    	}
		    	if (trsfCodAntifals != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + trsfCodAntifals));
		    		rispostaTotale1HTML += "<br>Codice Antifalsificazione: " + trsfCodAntifals;
		    	}		    	
		    	if (trsfcognome != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + trsfcognome));
		    		rispostaTotale1HTML += "<br>Cognome: " + trsfcognome;
		    	}
		    	if (trsfnome != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + trsfnome));
		    		rispostaTotale1HTML += "<br>Nome: " + trsfnome;
		    	}
		    	
		    	if (trsfdatNas != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + trsfdatNas));
		    		rispostaTotale1HTML += "<br>Data Nascita: " + trsfdatNas;
		    	}
		    	if (trsfcognNas != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + trsfcognNas));
		    		rispostaTotale1HTML += "<br>Comune Nascita: " + trsfcognNas;
		    	}
		    	if (trsfcognSiglaProvNas != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + trsfcognSiglaProvNas));
		    		rispostaTotale1HTML += "<br>Provincia Nascita: " + trsfcognSiglaProvNas;
		    	}
		    	if (trsflocalEst != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + trsflocalEst));
		    		rispostaTotale1HTML += "<br>Località Estera Nascita: " + trsflocalEst;
		    	}
		    	if (trsfstatoEst != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + trsfstatoEst));
		    		rispostaTotale1HTML += "<br>Stato Estero Nascita: " + trsfstatoEst;
		    	}
		    	if (trsfcomResid != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + trsfcomResid));
		    		rispostaTotale1HTML += "<br>Comune Residenza: " + trsfcomResid;
		    	}
		    	if (trsfprovResid != ""){
		    		rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + trsfprovResid));
		    		rispostaTotale1HTML += "<br>Provincia Residenza: " + trsfprovResid;
		    	}
				if (trsfindrizzo != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + trsfindrizzo));
					rispostaTotale1HTML += "<br>Indirizzo: " + trsfindrizzo;
				}

				if (trsfcodFis != ""){
					rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + trsfcodFis));
					rispostaTotale1HTML += "<br>Codice Fiscale: " + trsfcodFis;
				}
    			}
    		}

			// The full-detail path ends here. AlarmResultHandler closes the dialog and raises the
			// alarm if a missing-insurance message or a ceased state set Allarme.
			Fine1 = true;
			new AlarmResultHandler().open();
		}
}
} // *** FINE ACTIVITY

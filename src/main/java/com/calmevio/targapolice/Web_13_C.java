/*
 * Looks up the event history of an operating machine by plate. The user picks a machine type from
 * a spinner and types the plate on a custom keyboard, and the search button hands off to
 * SearchLauncher. SearchLauncher validates the input and credentials, stores the plate in
 * AppGlobals and starts SoapRequestTask, which builds a SOAP request, encrypts it with
 * CredentialCipher and posts it on a background thread to a server whose address comes from
 * AppGlobals. onPostExecute sorts the reply into error cases or renders vehicle data and each
 * event twice: into an on-screen text field and into an HTML string kept for export. generatePDF
 * turns that HTML into a file that CondividiPDF can share, the copy button puts the on-screen text
 * on the clipboard, and AlarmNotifier closes the progress dialog at the end of every path except a
 * retry.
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
import java.io.OutputStream;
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

public class Web_13_C extends Activity {

    /**
     * Becomes true on the first edit of the plate field; until then Back finishes the activity
     * without consulting the custom keyboard.
     */
    Boolean Avvio= false;
    /**
     * Outer-activity reference used where a Context is needed, by the inner classes and by the
     * FileProvider call.
     */
    final Context context = this;
    /**
     * Instance through which credentials, server address and the sound and vibration switches are
     * read. targaVeicolo is also read through the class name, so it is static, and writing it
     * through this instance updates the same value.
     */
    AppGlobals glo = new AppGlobals();
    Toast toast;
    EditText targa;
    EditText rispostaTotale1;
    Button Ricerca;
    Button ExportPdf;
    Button buttonCopia;
    TextView Risposta;
    String ErroreMCTC1;
    /**
     * HTML copy of the result, built alongside the on-screen text and parsed into the PDF;
     * SearchLauncher resets it to empty before each search.
     */
    String rispostaTotale1HTML;
    /**
     * Full vehicle type name sent in the SOAP body and printed in the PDF header; set from the
     * spinner label in SearchLauncher.
     */
    String TXTtipoVeicolo = "";
    /**
     * Null until the first search sets it to false. It becomes true once generatePDF has written
     * the file for the current result, and false again when sharing finds the file missing.
     */
    Boolean FlagFilePDFcreato;
    /**
     * Count of failed transport attempts in the current search; the search gives up once it
     * reaches 5.
     */
    int TentativiVisura;
    /**
     * Tells generatePDF what to do after writing: true opens the share chooser, false only reports
     * where the file was saved.
     */
    Boolean flagCondividi= false;
    /**
     * Gates the alert sound and vibration in AlarmNotifier; reset to false at the start of each
     * search.
     */
    Boolean Allarme;
    /**
     * Progress dialog shown while a search runs; AlarmNotifier dismisses it.
     */
    ProgressDialog pDialog1;
    /**
     * Most recent request task, kept so that a new search can cancel the previous one and retries
     * can replace it.
     */
    SoapRequestTask taskCerca;

    /////////////////////////DATABASE FIREBASE/////////////////////////////////////////////////////////////////////
    private ValueEventListener mSearchedLocationReferenceListener;
    private DatabaseReference mDatabase;
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Tastierino numerico/personalizzato
    CustomKeyboard mCustomKeyboard;
    //////////////////////////////
    Spinner tipoVeicolo;
    /**
     * Back first closes the custom keyboard if it is showing; otherwise, or before any typing has
     * happened, it finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (Avvio) { if (mCustomKeyboard.isCustomKeyboardVisible()) { mCustomKeyboard.hideCustomKeyboard(); } else { this.finish(); } } 	else { this.finish(); }
    }

    /**
     * Wires up the lookup screen. The result views and the PDF and copy buttons start hidden, the
     * plate field uses the custom keyboard instead of the system one, and the search button starts
     * SearchLauncher.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web13_c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the display on only when the global setting is enabled.
        if (AppGlobals.AttivoDisplay) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }

        /////////////////////////DATABASE FIREBASE/////////////////////////////////////////////////////////////////////
        mDatabase = FirebaseDatabase.getInstance().getReference();
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        targa = findViewById(R.id.targa);
        tipoVeicolo = findViewById(R.id.tipoVeicolo);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1= findViewById(R.id.rispostaTotale1);

        // Export and copy stay hidden until onPostExecute reaches its success branch, so
        // SearchLauncher has already set FlagFilePDFcreato before the share button can read it.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(0x00000000);
        rispostaTotale1.setTextColor(Color.BLACK);
        rispostaTotale1.setVisibility(View.GONE);
        Risposta.setVisibility(View.GONE);


        targa.setHint("Targa Veicolo"); targa.setHintTextColor(Color.LTGRAY);
        // These labels must match the strings compared in SearchLauncher character for character;
        // a label with no match leaves TXTtipoVeicolo unchanged.
        String[] items = new String[] { "OPERATRICE SEMOVENTE", "OPERATRICE TRAINATA", "OPERATRICE NON CIRCOLANTE", "AGRICOLA SEMOVENTE AD 1 ASSE", "AGRICOLA OPERATRICE TRAINATA","RIMORCHIO AGRICOLO OPERATRICE"}; ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item , items);
        tipoVeicolo.setAdapter(adapter); tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus); tipoVeicolo.setFocusableInTouchMode(true);

        // Create the Keyboard
        mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );
        // Register the RiceraButton
        mCustomKeyboard.registerRiceraButton(Ricerca);
        // Register the EditText
        mCustomKeyboard.registerEditText(R.id.targa);

        ////SPINNER+++++++++++++++++++++++++++++++++++++++++++
        tipoVeicolo.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) { targa.requestFocus(); }
            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {}
        });

        tipoVeicolo.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the dropdown at once through performClick; both branches
                // hide the custom keyboard so it does not cover the list.
                if ( !hasFocus) { tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus); mCustomKeyboard.hideCustomKeyboard();  }
                else { tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus); tipoVeicolo.performClick(); mCustomKeyboard.hideCustomKeyboard(); }
            }
        });

        ////TARGA+++++++++++++++++++++++++++++++++++++++++++
        targa.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged( CharSequence s, int start, int count,int after) { }
            public void onTextChanged( CharSequence s, int start, int before, int count) { }
            // Every edit vibrates for 12 ms and sets Avvio. If the text has lower-case letters,
            // setText replaces it with the upper-case form; this re-enters the callback, which
            // finds the text already upper case and stops, so the recursion is one level deep. The
            // cursor position read before the change is restored afterwards. Example: typing "ab"
            // after "XY" gives "XYab", which is rewritten to "XYAB" with the cursor kept at 4.
            public void afterTextChanged( Editable editable) {
                Vibrator v = (Vibrator) getSystemService( Context.VIBRATOR_SERVICE); v.vibrate(12); Avvio=true;

                String field = editable.toString(); int cursorPosition = targa.getSelectionStart();
                if (!field.equals(field.toUpperCase())) {
                    String newText = field.toUpperCase();
                    targa.setText(newText); } targa.setSelection(cursorPosition); }
        });

        targa.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus switches to the unfocused style with white text and closes the
                // custom keyboard.
                if(!hasFocus) { targa.setBackgroundResource(R.drawable.editlostfocus); targa.setTextColor(Color.WHITE); mCustomKeyboard.hideCustomKeyboard(); }
                else {
                    targa.setBackgroundResource(R.drawable.editgotfocus); targa.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false); Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    // The system soft keyboard is dismissed before the custom one is shown, so
                    // only one keyboard appears for the plate.
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard( targa );
                }
            }
        });

        buttonCopia.setOnClickListener( new View.OnClickListener() {
            public void onClick(View arg0) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String rispostaTotale1HTMLStiled = "";
                // The clipboard text is a fixed header, then the on-screen result if there is one,
                // then a fixed footer. It comes from the view's text, not from the HTML string
                // used for the PDF.
                if( !rispostaTotale1.getText().toString().equals("")) {
                    rispostaTotale1HTMLStiled="STORICO EVENTI MACCHINA OPERATRICE by App Targ@police\n\n" + rispostaTotale1.getText().toString(); }
                else { rispostaTotale1HTMLStiled = "STORICO EVENTI MACCHINA OPERATRICE by App Targ@police\n\n"; }
                ClipData clip = ClipData.newPlainText("Clip", rispostaTotale1HTMLStiled + "\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT); toast.setGravity(Gravity.TOP, 0, 220); toast.show();
                clipboard.setPrimaryClip(clip); } });

        ExportPdf.setOnClickListener( new View.OnClickListener() {
            public void onClick(View arg0) {
                LayoutInflater inflater = LayoutInflater.from( Web_13_C.this );
                // Opens a dialog with two buttons. Save writes the PDF and reports its folder;
                // share writes the file first if needed and then opens the system share sheet.
                final View view = inflater.inflate( R.layout.condividi, null );

                final Button salvapdf = view.findViewById( R.id.salvapdf );
                final Button condividipdf = view.findViewById( R.id.condividipdf );

                AlertDialog.Builder builder = new AlertDialog.Builder( Web_13_C.this );
                builder.setTitle( "Salva il File o Condividilo" ); builder.setView( view ); builder.setCancelable( true );
                final AlertDialog dialog = builder.create(); dialog.show();
                salvapdf.setOnClickListener( new View.OnClickListener() {
                    public void onClick( View view ) {
                        // With flagCondividi false, generatePDF ends with a toast naming the save
                        // folder instead of sharing.
                        dialog.dismiss(); flagCondividi= false;
                        generatePDF();
                    }
                } );

                condividipdf.setOnClickListener( new View.OnClickListener() {
                    public void onClick( View view ) {
                        // A file already written for this result is shared directly. Otherwise
                        // generatePDF writes it and, with flagCondividi set, calls CondividiPDF
                        // itself. FlagFilePDFcreato is non-null here because this button only
                        // becomes visible after SearchLauncher has run.
                        if (!FlagFilePDFcreato) { flagCondividi= true; generatePDF();}
                        else {
                            CondividiPDF();
                        }
                        dialog.dismiss();
                    }
                } );
            } } );

        Ricerca.setOnClickListener( new View.OnClickListener() {
            public void onClick(View arg0) {
                // Each tap creates a fresh launcher; all search state lives in the activity fields
                // that it resets.
                SearchLauncher menu = new SearchLauncher();
                menu.open();
            } } );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_normale, menu); return true; }

    /**
     * Shows an about dialog built from HTML snippets, with the app version read from
     * PackageManager. If the package lookup fails, the version stays blank and the stack trace is
     * printed. Linkify turns the email address in the text into a tappable link, and the OK button
     * dismisses the dialog.
     */
    public class InfoDialog{
        public void open(){
            final Dialog dialog = new Dialog(context); dialog.setContentView(R.layout.info); dialog.setTitle( Html.fromHtml("<big><big><b>Targ@police<br><br>")); String Versione = "";
            try { PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0); Versione = pInfo.versionName; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: "+ Versione+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Esempio Srl<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>assistenza@app.example</font><br>"));
            Linkify.addLinks(text,Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image); image.setImageResource(R.mipmap.logo);
            Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK); dialogButtonOK.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } });
            dialog.show(); } }

    /**
     * Entry 1 opens the Impostazioni activity and entry 2 shows InfoDialog. The method returns
     * false in every case, including after it has handled an entry.
     */
    @SuppressLint("ShowToast")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { switch (item.getItemId()) {
        case R.id.MENU_1: Intent myIntent = new Intent( getApplicationContext(), Impostazioni.class );
            startActivity( myIntent ); break;
        case R.id.MENU_2: InfoDialog info = new InfoDialog(); info.open(); break; default:
    } return false; }

    /**
     * Listener removal runs inside a catch-all, so any exception it throws is swallowed and does
     * not escape onDestroy.
     */
    @Override
    protected void onDestroy() { super.onDestroy(); try { mDatabase.removeEventListener( mSearchedLocationReferenceListener ); } catch (Exception ignored) {}
    }

    ///////////////////////////////////////FUNZIONI/////////////////////////////////////////////////////
    private void CondividiPDF() {
        // Shares the PDF that generatePDF writes. It finds the file by the same AppDirectory
        // folder and the same name, the plate followed by "-Operatrice_Eventi.pdf", so both
        // methods must agree on that name.
        AppDirectory directory = new AppDirectory(); File directory1 = directory.Directory(Web_13_C.this);
        File pdfFile = new File(directory1 + "/"+AppGlobals.targaVeicolo+"-Operatrice_Eventi.pdf");
        if(pdfFile.exists()) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent share = new Intent(Intent.ACTION_SEND); Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
            share.setType("application/pdf"); share.putExtra(Intent.EXTRA_STREAM, contentUri); share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); Intent chooser = Intent.createChooser(share, "Condividi"); chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(chooser);
        }  else {
            Intent share = new Intent(Intent.ACTION_SEND); share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
            startActivity(Intent.createChooser(share, "Condividi")); }
        } else {Toast.makeText(getApplicationContext(),"FILE .pdf non trovato",Toast.LENGTH_LONG).show(); FlagFilePDFcreato = false; }
    }

    /**
     * Writes the current result as a PDF with iText: the app logo, a title, a subtitle, a plate
     * and type line, then the accumulated rispostaTotale1HTML, each parsed through HTMLWorker in
     * that order. The file goes into the AppDirectory folder under the plate-based name that
     * CondividiPDF looks for. On success it sets FlagFilePDFcreato and then either shares the file
     * or reports the folder, depending on flagCondividi.
     */
    private void generatePDF() {    Document   document = new Document();  // iText
        AppDirectory directory = new AppDirectory();  File directory1 = directory.Directory(Web_13_C.this );
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(new File(directory1, AppGlobals.targaVeicolo+"-Operatrice_Eventi.pdf"));
            PdfWriter.getInstance(document, fOut);  document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            ByteArrayOutputStream baosMRC = new ByteArrayOutputStream();
            // The logo resource is decoded to a Bitmap and compressed back to PNG bytes because
            // iText's Image.getInstance takes encoded image bytes, not an Android Bitmap. The
            // quality of 100 has no effect for PNG, which is lossless.
            BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, baosMRC); Image myImg = Image.getInstance(baosMRC.toByteArray()); myImg.setAlignment( Image.ALIGN_CENTER); document.add(myImg);
            htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"  ));
            htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - STORICO EVENTI MACCHINA OPERATRICE</font></DIV>"  ));
            htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>TARGA: "  + AppGlobals.targaVeicolo + " Tipo Veicolo: " + TXTtipoVeicolo +"</font></DIV><br><br>" ));
            htmlWorker.parse(new StringReader( rispostaTotale1HTML  ));
            // The document is closed first to finish the PDF, then the stream. The flag is set
            // only after both closes succeed, so a failed write leaves it false.
            document.close(); fOut.close(); FlagFilePDFcreato = true;
            if (flagCondividi) { CondividiPDF(); }
            else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directory1, Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show();}
        } catch (Exception ignored) {Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf",Toast.LENGTH_LONG).show();
            try { if (document.isOpen()) document.close(); } catch (Exception e) {} try { if (fOut != null) fOut.close(); } catch (Exception e) {}
            String[] M_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};  ActivityCompat.requestPermissions(this, M_STORAGE, 100);
            if (ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) { }
        }}


    /**
     * Returns true when PackageManager can return info for a package with the given name, meaning
     * it is installed; NameNotFoundException yields false.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try { pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES); return true; } catch (PackageManager.NameNotFoundException e) { return false; } }


    /**
     * Counts occurrences of pattern in input by testing every start position from 0 to inputLen -
     * patternLen, so overlapping matches all count: "aa" in "aaaa" gives 3. A pattern longer than
     * the input gives 0, and an empty pattern matches at every position, giving inputLen + 1. Used
     * below to count event blocks by their opening tag.
     */
    public int contaParole(String pattern, String input) { int count = 0; int pos = 0; final int patternLen = pattern.length(); final int inputLen = input.length();
        while (pos <= inputLen - patternLen) { if (input.subSequence( pos, pos+patternLen).equals(pattern)) { count++;  } pos++; } return count; }

    ///////////////////////////////////////CLASSE/////////////////////////////////////////////////////

    public class AlarmNotifier {
        /**
         * Ends a search. It closes the progress dialog and hides the message line when that line
         * holds only whitespace. When Allarme is set, it also plays the alert sound, vibrates for
         * one second, or both, according to the two global switches. Each MediaPlayer releases
         * itself on completion, so every call owns its own player.
         */
        public void open() {pDialog1.dismiss(); if (Risposta.getText().toString().trim().equals("")){ Risposta.setVisibility(View.GONE);} else { Risposta.setVisibility(View.VISIBLE);}
            if (Allarme & glo.CntrSuona) { MediaPlayer  mp = MediaPlayer.create(getApplicationContext(), R.raw.alert ); mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } }); mp.start(); }
            if (Allarme & glo.CntrVibra) { Vibrator v = (Vibrator) getSystemService( Context.VIBRATOR_SERVICE); v.vibrate(1000); }
        } }


    /**
     * Starts a search. It clears all per-search state, hides every result view and hides both
     * keyboards. It stops with a toast when either credential is empty, when no type name has been
     * set, or when the plate is shorter than five characters; the plate case also returns focus to
     * the plate field. Otherwise it shows a cancelable progress dialog, cancels any earlier
     * request and starts a new SoapRequestTask on the thread pool.
     */
    public class SearchLauncher {
        public void open() { TentativiVisura = 0; FlagFilePDFcreato=false; ErroreMCTC1 = ""; rispostaTotale1HTML=""; Allarme= false; Risposta.setText(""); Risposta.setVisibility(View.GONE); rispostaTotale1.setText(""); rispostaTotale1.setVisibility(View.GONE); ExportPdf.setVisibility(View.GONE); buttonCopia.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE); assert imm != null; imm.hideSoftInputFromWindow(targa.getWindowToken(), 0); mCustomKeyboard.hideCustomKeyboard();
            // The single | evaluates both equals calls; either empty credential ends the search
            // before the plate is stored.
            if (glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) { toast = Toast.makeText( getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT); toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0); toast.show();  return; }
            // doInBackground and generatePDF both read this plate through AppGlobals.targaVeicolo.
            glo.targaVeicolo= targa.getText().toString();
            ////////////////////////////////////////////////////////
            if( tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE TRAINATA") ) { TXTtipoVeicolo = "MACCHINE OPERATRICI TRAINATE"; }
            if( tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE SEMOVENTE") ) { TXTtipoVeicolo = "MACCHINE OPERATRICI SEMOVENTI"; }
            if( tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE NON CIRCOLANTE") ) { TXTtipoVeicolo = "MACCHINE OPERATRICI NON CIRCOLANTI"; }
            if( tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE AD 1 ASSE") ) { TXTtipoVeicolo = "MACCHINE AGRICOLE SEMOVENTI AD 1 ASSE"; }
            if( tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE TRAINATA") ) { TXTtipoVeicolo = "MACCHINE AGRICOLE OPERATRICI TRAINATE"; }
            if( tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO OPERATRICE") ) { TXTtipoVeicolo = "RIMORCHI AGRICOLI CON MASSA COMPLESSIVA A PIENO CARICO NON SUPERIORE A 1,5 TONNELLATE"; }

            // The name can only still be empty here if no label has matched since the activity
            // started.
            if ( TXTtipoVeicolo.equals("")) {toast = Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return;}
            ////////////////////////////////////////////////////////
            if ( targa.getText().length() < 5 ) { toast = Toast.makeText( getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT );
                toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 ); toast.show();
                 targa.requestFocus(); return;
            }
            pDialog1 = new ProgressDialog( Web_13_C.this, R.style.CustomDialog); pDialog1.setMessage("Attendere...");
            pDialog1.setIndeterminate( false ); pDialog1.setCancelable( true ); pDialog1.setIndeterminateDrawable( Web_13_C.this.getResources().getDrawable( R.drawable.my_progress_indeterminate ));
            // Any earlier task is cancelled before the field is replaced. AsyncTask delivers
            // onCancelled instead of onPostExecute for a cancelled task, so a stale reply is not
            // rendered over the new search.
            pDialog1.show(); if (taskCerca != null) taskCerca.cancel(true); taskCerca = new SoapRequestTask(); taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } }


    /**
     * Runs the network call off the UI thread and interprets the reply on it. doInBackground
     * returns either the raw response body or, on any exception, a string starting with ">GROSSO
     * ERRORE<". onPostExecute retries on that marker and otherwise walks a chain of error checks
     * before rendering the history. responseCode holds the HTTP status of the exchange.
     */
    public class SoapRequestTask extends AsyncTask<String, Void, String> { int responseCode = -1;
        /**
         * Builds a SOAP envelope for the event-history operation with a WS-Security UsernameToken
         * whose username and password are escaped with TextUtils.htmlEncode. The service address
         * and the envelope are joined as url=...&query=..., encrypted by CredentialCipher with the
         * two global keys, and sent as dati=... in a POST to a script on the configured server.
         */
        @Override
        protected String doInBackground( String... arg0) {
            ////////////////////////////////////////////////////////////////////////////////
            String numeroTarga= AppGlobals.targaVeicolo; String Risposta32="";
            String query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"+TextUtils.htmlEncode(glo.VisuraMatricola)+"</wsse:Username> <wsse:Password>"+TextUtils.htmlEncode(glo.VisuraPassword)+"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body><inf:cronologiaEventiMacchinaOperatriceRequest> <inf:login/> <inf:tipoTargaVeicolo> <inf:targaVeicolo> <inf:numeroTarga>"+numeroTarga+"</inf:numeroTarga> </inf:targaVeicolo> <inf:tipoVeicolo>"+TXTtipoVeicolo+"</inf:tipoVeicolo> </inf:tipoTargaVeicolo> <inf:pdf>false</inf:pdf> </inf:cronologiaEventiMacchinaOperatriceRequest> </soapenv:Body> </soapenv:Envelope>";
            CredentialCipher crypter = new CredentialCipher(); // Get a new instance of the Crypter
            try { Risposta32="dati="+crypter.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/cronologiaEventiMacchinaOperatrice/cronologiaEventiMacchinaOperatrice.wsdl&query=" + query); } catch (Exception ignored) {}

            ////////////////////////////////////////////////////////////////////////////////
            try { String TESTO = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
                // Any exception from here on, including timeouts and a failed body read, becomes a
                // return value starting with the ">GROSSO ERRORE<" marker, which onPostExecute
                // treats as a reason to retry.
                HttpPost httppost = new HttpPost(TESTO);
                // Represents a collection of HTTP protocol and framework parameters
                BasicHttpParams myParams = new BasicHttpParams(); // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                // Both the wait for data and the wait for a connection are capped at 30 000 ms.
                int timeoutConnection = 30*1000; HttpConnectionParams.setSoTimeout( myParams,timeoutConnection);
                // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
                int timeoutSocket = 30*1000; HttpConnectionParams.setConnectionTimeout( myParams,timeoutSocket);
                DefaultHttpClient httpclient = new DefaultHttpClient(myParams);
                // The request body is the UTF-8 bytes of the dati=... string.
                byte[] debugByteArray = Risposta32.getBytes( StandardCharsets.UTF_8); httppost.setEntity(new ByteArrayEntity( debugByteArray  ));
                HttpResponse response = httpclient.execute(httppost); responseCode = response.getStatusLine().getStatusCode();
                // The connection manager is shut down in finally even if reading the body fails. A
                // new client is built for each request, so retries share no connection.
                try { Risposta32 = EntityUtils.toString(response.getEntity()); } finally { httpclient.getConnectionManager().shutdown(); } return Risposta32;

            } catch (Exception eeRew) { return (">GROSSO ERRORE< "+ eeRew.toString()); }}

        /**
         * Interprets the reply in a fixed order, each test running only if the earlier ones did
         * not match: the transport marker (retry), a server-side DH key error, a descrizioneErrore
         * element, a SOAP fault, an unavailability notice, a codiceErrore element, and finally the
         * success rendering. Error texts are appended to Risposta; data goes to rispostaTotale1
         * and rispostaTotale1HTML.
         */
        @Override
        protected void onPostExecute(String returnStringaXML) {
            // The whole reply is URL-decoded first, which turns every + into a space and %XX
            // sequences into characters; if UTF-8 were unsupported, the raw text would be used.
            String Risposta40; try { Risposta40 = URLDecoder.decode(returnStringaXML, "UTF-8"); } catch (UnsupportedEncodingException e1) { Risposta40=returnStringaXML; }
            // Made visible now; AlarmNotifier hides it again if nothing was appended.
            Risposta.setBackgroundColor( 0x00000000); Risposta.setVisibility(View.VISIBLE);
            int TrovaErrore = Risposta40.indexOf(">GROSSO ERRORE<",0);
            // Each transport failure increments TentativiVisura and starts a fresh task while the
            // count is below 5, and the progress dialog stays up during retries. Trace: failures 1
            // to 4 each launch another request; the fifth raises the count to 5 and shows the
            // unavailable message, so a search makes at most five requests.
            if (TrovaErrore>-1) {TentativiVisura++; if (TentativiVisura < 5) { taskCerca = new SoapRequestTask(); taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
                else { Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>")); new AlarmNotifier().open();}
            } else {
                // Matches an error text inside the reply body itself, separate from the local
                // marker above, and reports it as code 999.
                TrovaErrore = Risposta40.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0); if (TrovaErrore>-1) {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>")); new AlarmNotifier().open(); }
                else {
                    // The start index is computed before the presence test. It is only used once
                    // TrovaErrore confirms the opening tag exists, and the text between the tags
                    // is shown upper-cased.
                    int inizio2 = Risposta40.indexOf("<inf:descrizioneErrore>")+"<inf:descrizioneErrore>".length();
                    int fine2 = Risposta40.indexOf("</inf:descrizioneErrore>",inizio2);
                    TrovaErrore = Risposta40.indexOf("<inf:descrizioneErrore>",0);
                    if (TrovaErrore>-1) { String rispostaX = Risposta40.substring(inizio2, fine2).toUpperCase().trim();
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ rispostaX + "<br>")); new AlarmNotifier().open();
                    } else {
                        TrovaErrore = Risposta40.indexOf("faultcode",0); if (TrovaErrore>-1) {
                            // The SOAP fault branch works on an upper-cased copy, so tags are
                            // searched for in capitals. 12 is the length of "<FAULTSTRING", so
                            // inizio2 lands just after the tag name. With an xml:lang attribute,
                            // the removal above also takes the closing >, leaving a space that
                            // trim drops; without one, a leading > remains, which replaceFirst
                            // strips.
                            String rispostaY = Risposta40.toUpperCase(); rispostaY = rispostaY.replaceAll("XML:LANG=\"EN\">",""); rispostaY = rispostaY.replaceAll("XML:LANG=\"IT\">",""); inizio2 = rispostaY.indexOf("<FAULTSTRING",0) + 12;
                            fine2 = rispostaY.indexOf("</FAULTSTRING", inizio2);
                            // inizio2 > 12 rejects a missing tag, since indexOf's -1 plus 12 gives
                            // 11, and a tag at index 0 gives exactly 12. The end tag must also
                            // come after the start. Both conditions are combined as 0/1 ints with
                            // bitwise &.
                            TrovaErrore = fine2>inizio2 ? 1 : 0 ; TrovaErrore = TrovaErrore & (inizio2>12 ? 1 : 0) ;
                            if (TrovaErrore>0) {
                                // An authentication failure inside the fault is reported as an
                                // expired-password or wrong-credentials message instead of the raw
                                // fault text.
                                int TrovaErrore1 = rispostaY.indexOf("ERRORE DURANTE L'AUTENTICAZIONE",0);
                                if (TrovaErrore1>-1) {
                                    Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>")); }
                                else { Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ rispostaY.substring(inizio2,fine2).replaceFirst("^>", "").trim()+ "<br>")); }
                            } else { Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>")); }
                            // Every SOAP-fault outcome ends the search here.
                            new AlarmNotifier().open();
                        } else {
                            TrovaErrore = Risposta40.indexOf("non è momentaneamente disponibile",0);
                            if (TrovaErrore > -1) {
                                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>")); new AlarmNotifier().open();
                            } else {
                                // 18 is the length of "<inf:codiceErrore>". The same missing-tag
                                // rule applies as in the fault check: inizio2 must exceed 18 and
                                // the closing tag must follow it.
                                inizio2 = Risposta40.indexOf("<inf:codiceErrore>",0) + 18; fine2 = Risposta40.indexOf("</inf:codiceErrore>",inizio2);
                                TrovaErrore = fine2>inizio2 ? 1 : 0; TrovaErrore = TrovaErrore & (inizio2>18 ? 1 : 0);
                                if (TrovaErrore>0) {
                                    // A code without a description is shown only as a generic
                                    // internal error; the code value itself is not displayed.
                                    Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>")); new AlarmNotifier().open();
                                } else {
                                    // Success path: the copy, export and result views are
                                    // revealed. The PDF flag is still false from the search start,
                                    // so the first save or share writes a fresh file.
                                    buttonCopia.setVisibility(View.VISIBLE);
                                        ExportPdf.setVisibility(View.VISIBLE);
                                    rispostaTotale1.setVisibility(View.VISIBLE);
                                    DateConverter data = new DateConverter();
                                    //array
                                    inizio2 = Risposta40.indexOf("<inf:tipoTargaVeicolo>");
                                    fine2 = Risposta40.indexOf("</inf:tipoTargaVeicolo>",inizio2);
                                    TrovaErrore = inizio2>-1 ? 1 : 0; TrovaErrore = TrovaErrore & (fine2>inizio2 ? 1 : 0);
                                    String elencoStringheTarga = "";
                                    if (TrovaErrore>0) {
                                    elencoStringheTarga = Risposta40.substring(inizio2,fine2).trim();
                                } else { elencoStringheTarga = ""; }

                                    ////////////////// VEICOLO ////////////////////////
                                    int inizio5 = elencoStringheTarga.indexOf("<inf:tipoVeicolo>",0) + "<inf:tipoVeicolo>".length();
                                    int fine5 = elencoStringheTarga.indexOf("</inf:tipoVeicolo>",inizio5);
                                    boolean TrovaErrore5 = inizio5>"<inf:tipoVeicolo>".length() ? true : false;
                                    // > binds tighter than &, which binds tighter than ?:, so this
                                    // reads (found & (end > start)) ? true : false.
                                    TrovaErrore5 = TrovaErrore5 & fine5>inizio5 ? true : false;
                                    String tipoVeicolo = "";
                                    if (TrovaErrore5) {
                                        tipoVeicolo = elencoStringheTarga.substring(inizio5,fine5).trim();
                                    }
                                    int inizio6 = elencoStringheTarga.indexOf("<inf:targa>",0) + "<inf:targa>".length();
                                    int fine6 = elencoStringheTarga.indexOf("</inf:targa>",inizio6);
                                    boolean TrovaErrore6 = inizio6>"<inf:targa>".length() ? true : false;
                                    TrovaErrore6 = TrovaErrore6 & fine6>inizio6 ? true : false;
                                    String targa = "";
                                    if (TrovaErrore6) {
                                        targa = elencoStringheTarga.substring(inizio6,fine6).trim();
                                    }
                                    // Each result goes into two outputs in step: spans appended to
                                    // the on-screen field, and plain HTML appended to
                                    // rispostaTotale1HTML for the PDF.
                                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI VEICOLO</font>"));
                                    rispostaTotale1HTML = rispostaTotale1HTML+ "<font size 4 color=#808000>DATI VEICOLO</font>";
                                    if (tipoVeicolo != "") { rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>"+tipoVeicolo));
                                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: "+tipoVeicolo; }
                                    if (targa != "") { rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>"+targa));
                                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa: "+targa; }
                                ///////////////// STORICO EVENTI ///////////////////
                                    inizio2 = Risposta40.indexOf("<inf:elencoEventiMacchinaOperatrice>");
                                    fine2 = Risposta40.indexOf("</inf:elencoEventiMacchinaOperatrice>",inizio2);
                                    TrovaErrore = inizio2>-1 ? 1 : 0; TrovaErrore = TrovaErrore & (fine2>inizio2 ? 1 : 0);
                                    if (TrovaErrore>0) {
                                    elencoStringheTarga = Risposta40.substring(inizio2,fine2).trim();
                                } else { elencoStringheTarga = ""; }
                                    // The number of events is the count of opening
                                    // elencoEventiMacchinaOperatrice tags across the whole reply.
                                    // The section heading and the loop run only when there is at
                                    // least one.
                                    String elencoStringheDati = "<inf:elencoEventiMacchinaOperatrice>";
                                    int numeroEventi = contaParole(elencoStringheDati, Risposta40);
                                    if (numeroEventi > 0) {
                                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>STORICO  EVENTI</font>"));
                                        rispostaTotale1HTML = rispostaTotale1HTML +"<br><br><font size=4 color=#808000>STORICO  EVENTI</font>";
                                        // Search cursor for the loop; each pass looks for the next
                                        // block starting from the previous match.
                                        inizio2 = 0;
                                        int ii = 1;
                                        while (ii <= numeroEventi) {
                                            //array
                                            inizio2 = Risposta40.indexOf("<inf:elencoEventiMacchinaOperatrice>",inizio2)+15;
                                            fine2 = Risposta40.indexOf("</inf:elencoEventiMacchinaOperatrice>",inizio2);
                                            // When the closing tag is missing or lies before the
                                            // cursor, the block is empty and every field of this
                                            // event stays empty.
                                            if (fine2>inizio2) { elencoStringheTarga = Risposta40.substring(inizio2, fine2).trim(); }
                                            else { elencoStringheTarga = ""; }
                                            int inizio6B = elencoStringheTarga.indexOf("<inf:tipoEvento>",0) + "<inf:tipoEvento>".length();
                                            int fine6B = elencoStringheTarga.indexOf("</inf:tipoEvento>",inizio6B);
                                            boolean TrovaErrore6B = inizio6B>"<inf:tipoEvento>".length() ? true : false;
                                            TrovaErrore6B = TrovaErrore6B & fine6B>inizio6B ? true : false;
                                            String tipoEvento = "";
                                            if (TrovaErrore6B) {
                                                tipoEvento = elencoStringheTarga.substring(inizio6B,fine6B).trim();
                                            }
                                            int inizio6C = elencoStringheTarga.indexOf("<inf:causaleEvento>",0) + "<inf:causaleEvento>".length();
                                            int fine6C = elencoStringheTarga.indexOf("</inf:causaleEvento>",inizio6C);
                                            boolean TrovaErrore6C = inizio6C>"<inf:causaleEvento>".length() ? true : false;
                                            TrovaErrore6C = TrovaErrore6C & fine6C>inizio6C ? true : false;
                                            String causaleEvento1 = "";
                                            if (TrovaErrore6C) {
                                                causaleEvento1= elencoStringheTarga.substring(inizio6C,fine6C).trim();
                                            }
                                            int inizio6D = elencoStringheTarga.indexOf("<inf:codOp>",0) + "<inf:codOp>".length();
                                            int fine6D = elencoStringheTarga.indexOf("</inf:codOp>",inizio6D);
                                            boolean TrovaErrore6D= inizio6D>"<inf:codOp>".length() ? true : false;
                                            TrovaErrore6D = TrovaErrore6D & fine6D>inizio6D ? true : false;
                                            String codOp1 = "";
                                            if (TrovaErrore6D) {
                                                codOp1= elencoStringheTarga.substring(inizio6D,fine6D).trim();
                                            }
                                            int inizio6E = elencoStringheTarga.indexOf("<inf:uffOp>",0) + "<inf:uffOp>".length();
                                            int fine6E = elencoStringheTarga.indexOf("</inf:uffOp>",inizio6E);
                                            boolean TrovaErrore6E = inizio6E>"<inf:uffOp>".length() ? true : false;
                                            TrovaErrore6E = TrovaErrore6E & fine6E>inizio6E ? true : false;
                                            String uffOp1 = "";
                                            if (TrovaErrore6E) {
                                                uffOp1= elencoStringheTarga.substring(inizio6E,fine6E).trim();
                                            }
                                            int inizio6F = elencoStringheTarga.indexOf("<inf:marcaOperativa>",0) + "<inf:marcaOperativa>".length();
                                            int fine6F = elencoStringheTarga.indexOf("</inf:marcaOperativa>",inizio6F);
                                            boolean TrovaErrore6F = inizio6F>"<inf:marcaOperativa>".length() ? true : false;
                                            TrovaErrore6F = TrovaErrore6F & fine6F>inizio6F ? true : false;
                                            String marcaOperativa1= "";
                                            if (TrovaErrore6F) {
                                                marcaOperativa1= elencoStringheTarga.substring(inizio6F,fine6F).trim();
                                            }
                                            int inizio6G = elencoStringheTarga.indexOf("<inf:dataMarcaOperativa>",0) + "<inf:dataMarcaOperativa>".length();
                                            int fine6G = elencoStringheTarga.indexOf("</inf:dataMarcaOperativa>",inizio6G);
                                            boolean TrovaErrore6G= inizio6G>"<inf:dataMarcaOperativa>".length() ? true : false;
                                            TrovaErrore6G = TrovaErrore6G & fine6G>inizio6G ? true : false;
                                            String dataMarcaOperativa1= "";
                                            if (TrovaErrore6G) {
                                                // Dates go through DateConverter.SistemaData before
                                                // display; the raw value is not kept.
                                                dataMarcaOperativa1= data.SistemaData( elencoStringheTarga.substring(inizio6G,fine6G).trim() );
                                            }
                                            int inizio6H = elencoStringheTarga.indexOf("<inf:codiceAgenziaOfficina>",0) + "<inf:codiceAgenziaOfficina>".length();
                                            int fine6H = elencoStringheTarga.indexOf("</inf:codiceAgenziaOfficina>",inizio6H);
                                            boolean TrovaErrore6H= inizio6H>"<inf:codiceAgenziaOfficina>".length() ? true : false;
                                            TrovaErrore6H = TrovaErrore6H & fine6H>inizio6H ? true : false;
                                            String codiceAgenziaOfficina1= "";
                                            if (TrovaErrore6H) { codiceAgenziaOfficina1= elencoStringheTarga.substring(inizio6H,fine6H).trim(); }
                                            int inizio6I = elencoStringheTarga.indexOf("<inf:dataRichiesta>",0) + "<inf:dataRichiesta>".length();
                                            int fine6I = elencoStringheTarga.indexOf("</inf:dataRichiesta>",inizio6I);
                                            boolean T632rrore6I= inizio6I>"<inf:dataRichiesta>".length() ? true : false;
                                            T632rrore6I = T632rrore6I & fine6I>inizio6I ? true : false;
                                            String dataRichiesta1= "";
                                            if (T632rrore6I) {
                                                dataRichiesta1= data.SistemaData( elencoStringheTarga.substring(inizio6I,fine6I).trim() );
                                            }
                                            int inizio6J = elencoStringheTarga.indexOf("<inf:dataEmissione>",0) + "<inf:dataEmissione>".length();
                                            int fine6J = elencoStringheTarga.indexOf("</inf:dataEmissione>",inizio6J);
                                            boolean T632rrore6J= inizio6J>"<inf:dataEmissione>".length() ? true : false;
                                            T632rrore6J = T632rrore6J & fine6J>inizio6J ? true : false;
                                            String dataEmissione1= "";
                                            if (T632rrore6J) {
                                                dataEmissione1= data.SistemaData( elencoStringheTarga.substring(inizio6J,fine6J).trim() );
                                            }
                                            int inizio6K = elencoStringheTarga.indexOf("<inf:cartaCircolazione>",0) + "<inf:cartaCircolazione>".length();
                                            int fine6K = elencoStringheTarga.indexOf("</inf:cartaCircolazione>",inizio6K);
                                            boolean T632rrore6K= inizio6K>"<inf:cartaCircolazione>".length() ? true : false;
                                            T632rrore6K = T632rrore6K & fine6K>inizio6K ? true : false;
                                            String cartaCircolazione1= "";
                                            if (T632rrore6K) { cartaCircolazione1= elencoStringheTarga.substring(inizio6K,fine6K).trim(); }
                                            int inizio6L = elencoStringheTarga.indexOf("<inf:codiceAntifalsificazione>",0) + "<inf:codiceAntifalsificazione>".length();
                                            int fine6L = elencoStringheTarga.indexOf("</inf:codiceAntifalsificazione>",inizio6L);
                                            boolean T632rrore6L= inizio6L>"<inf:codiceAntifalsificazione>".length() ? true : false;
                                            T632rrore6L = T632rrore6L & fine6L>inizio6L ? true : false;
                                            String codiceAntifalsificazione1= "";
                                            if (T632rrore6L) { codiceAntifalsificazione1= elencoStringheTarga.substring(inizio6L,fine6L).trim(); }
                                            // Each event gets a numbered heading starting from 1,
                                            // followed by its fields in a fixed order, written to
                                            // both outputs.
                                            rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>dato n°"+ii));
                                            rispostaTotale1HTML = rispostaTotale1HTML +"<br><br><font size 3 color=#C000C0>dato n°"+ii+"</font>";
                                            if (tipoEvento != "") { rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>"+tipoEvento));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Evento: "+tipoEvento; }
                                            if (causaleEvento1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Causale Evento: <b>"+causaleEvento1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Evento: "+causaleEvento1; }
                                            if (codOp1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Operazione: <b>"+codOp1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Operazione: "+codOp1; }
                                            if (uffOp1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>"+uffOp1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Operativo: "+uffOp1; }
                                            if (marcaOperativa1 != "") { rispostaTotale1.append(Html.fromHtml("<br>marcaOperativa: <b>"+marcaOperativa1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>marcaOperativa: "+marcaOperativa1; }
                                            if (dataMarcaOperativa1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Data Marca Operativa: <b>"+dataMarcaOperativa1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Marca Operativa: "+dataMarcaOperativa1; }
                                            if (codiceAgenziaOfficina1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Codice Agenzia Officina: <b>"+codiceAgenziaOfficina1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Agenzia Officina: "+codiceAgenziaOfficina1; }
                                            if (dataRichiesta1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>"+dataRichiesta1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: "+dataRichiesta1; }
                                            if (dataEmissione1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissione1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: "+dataEmissione1; }
                                            if(cartaCircolazione1 != "") {
                                                rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>"+cartaCircolazione1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: "+cartaCircolazione1; }
                                            if (codiceAntifalsificazione1 != "") { rispostaTotale1.append(Html.fromHtml("<br>Cod Anti Falsificazione: <b>"+codiceAntifalsificazione1));
                                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Anti Falsificazione: "+codiceAntifalsificazione1; }

                                            // ii runs from 1 to numeroEventi, one pass per counted
                                            // opening tag.
                                            ii = ii+1; } }

                                    // The activity's field is named explicitly because a local
                                    // String called targa shadows it here. Clearing it readies the
                                    // field for the next plate, and AlarmNotifier then closes the
                                    // progress dialog.
                                    Web_13_C.this.targa.setText(""); new AlarmNotifier().open(); }
                            } }
                    }
                }
            }
            //////////////////////////////////////////////////////////////////////
        }
    }


}

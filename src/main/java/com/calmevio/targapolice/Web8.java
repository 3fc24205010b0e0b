/*
 * Runs a passenger-transport register lookup (TRASPORTO PERSONE) from a portrait Android screen.
 * The user picks a request type, types into the matching fields on a custom on-screen keyboard,
 * and taps search. The search button snapshots the inputs into fields, checks them, and starts a
 * VisuraRequest task. That task posts an encrypted SOAP query to the configured server and, back
 * on the UI thread, parses the reply by searching for tags. It writes two parallel renderings of
 * the result: styled HTML for the screen and simpler HTML that generatePDF turns into a shareable
 * PDF. AlarmNotifier closes every search, failed or not, by dismissing the progress dialog and
 * firing the optional sound and vibration.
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
import com.itextpdf.text.Element;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Views, request snapshot and result buffers are all instance fields, because the listeners set up
 * in onCreate, the inner task classes and the PDF methods share them.
 */
public class Web8 extends Activity {
    Button Ricerca, ExportPdf, buttonCopia;
    EditText denominazione, codiceRen, titolare, provincia, targa, partitaIVA, rispostaTotale1;
    TextView Risposta;
    Spinner tipoRichiesta, tipoVeicolo;
    /**
     * Only Avvio and flagCondividi start as false. FlagFilePDFcreato and Allarme stay null until
     * the search button assigns them, so nothing may unbox them before a search has run.
     * FlagFilePDFcreato records whether the PDF for the current result is on disk. flagCondividi
     * tells generatePDF whether to share the file once written. Avvio turns true on the first
     * plate edit and changes what Back does.
     */
    Boolean FlagFilePDFcreato,Allarme,Avvio=false, flagCondividi=false;
    Toast toast;
    /**
     * Counts attempts for the current search. The search button resets it to 0, and onPostExecute
     * adds one per transport failure, giving up once it reaches 5.
     */
    int TentativiVisura;
    /**
     * Snapshot of the inputs taken on the search click, before the task starts. doInBackground
     * builds the request from these strings, not from the views. TXTtipoRihiesta also picks the
     * result title in onPostExecute.
     */
    String ErroreMCTC1, TXTtipoRihiesta, TXTcodiceREN, TXTtitolareCodFis, TXTpartivaIva, TXTdenominazione, TXTprovincia;
    ProgressDialog pDialog1;
    /**
     * The request in flight, if any. A new search cancels it, and the retry path replaces it with
     * a fresh task.
     */
    VisuraRequest taskCerca;
    /**
     * Holds the INFOMOT credentials, the server address, the encryption keys and the sound,
     * vibration and keep-screen-on options. It also carries the vehicle type and plate into the
     * background task.
     */
    EmissionStandardTable settings = new  EmissionStandardTable();
    /**
     * mCustomKeyboard serves the plate, REN, tax code, VAT and province fields with the keytarga
     * layout. mCustomKeyboard1 serves only the company-name field with the alphanumeric layout.
     */
    CustomKeyboard mCustomKeyboard, mCustomKeyboard1;
    /**
     * PDF source text. The search button clears it, and onPostExecute appends plain labels plus
     * iText font tags to it, in step with the on-screen HTML.
     */
    String rispostaTotale1HTML = "";
    /**
     * Kept final so the anonymous listeners and inner classes can use it as their Context.
     */
    final Context context = this;
    private DatabaseReference mDatabase;
    /**
     * Passed only to removeEventListener in onDestroy.
     */
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Back closes the screen directly until a plate edit has set Avvio. After that, a first Back
     * press only hides any visible custom keyboard, and a later press closes the screen.
     */
    @Override
    public void onBackPressed( ) {
        if (Avvio==false) this.finish();
        else if (mCustomKeyboard1.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()){
            mCustomKeyboard1.hideCustomKeyboard();
            mCustomKeyboard.hideCustomKeyboard();
        }else this.finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the layout, wires every listener and leaves the screen waiting for input; nothing
        // is fetched until the search button is tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web8);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With the display option on, the window keeps the screen awake while this screen is in
        // front.
        if (settings.AttivoDisplay==true) this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Root reference of the Firebase Realtime Database, used here only to detach a listener on
        // destroy.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        Ricerca =  findViewById(R.id.ricerca);



        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        tipoRichiesta =  findViewById(R.id.tipoRichiesta);
        targa =  findViewById(R.id.targa);

        tipoVeicolo =  findViewById(R.id.tipoVeicolo);
        codiceRen = findViewById(R.id.codiceRen);
        titolare = findViewById(R.id.titolare);
        denominazione = findViewById(R.id.denominazione);

        provincia = findViewById(R.id.provincia);
        partitaIVA = findViewById(R.id.partitaIVA);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);

        //Imposto la visibilità iniziale dei controlli
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        rispostaTotale1.setVisibility(View.GONE);
        Risposta.setVisibility(View.GONE);

        targa.setVisibility(View.GONE);
        tipoVeicolo.setVisibility(View.GONE);
        codiceRen.setVisibility(View.GONE);

        titolare.setVisibility(View.GONE);
        denominazione.setVisibility(View.GONE);
        provincia.setVisibility(View.GONE);
        partitaIVA.setVisibility(View.GONE);


        // Hints stand in for labels, since each field is shown alone or in a small group.
        provincia.setHint("Prov");
        targa.setHint("Targa");
        codiceRen.setHint("Codice REN");
        titolare.setHint("Codice Fiscale Titolare");
        denominazione.setHint("Denominazione");
        partitaIVA.setHint("Partita IVA");

        provincia.setHintTextColor(Color.LTGRAY);
        targa.setHintTextColor(Color.LTGRAY);
        codiceRen.setHintTextColor(Color.LTGRAY);
        titolare.setHintTextColor(Color.LTGRAY);
        denominazione.setHintTextColor(Color.LTGRAY);
        partitaIVA.setHintTextColor(Color.LTGRAY);


        // These labels are sent unchanged as the tipoVeicolo element of the SOAP request, so
        // changing the text changes what the service receives.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"AUTOVEICOLO", "RIMORCHIO"});
        tipoVeicolo.setAdapter(adapter);
        tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        tipoVeicolo.setFocusableInTouchMode(true);

        // These exact strings drive the selection listener, the search-button checks, the SOAP
        // body choice and the result title. All of those compare them with equals, so renaming one
        // entry means changing every comparison.
        ArrayAdapter adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Targa Veicolo", "Codice REN", "Codice Fiscale Titolare/Gestore","Denominazione","Codice Fiscale/Partita IVA"});
        tipoRichiesta.setAdapter(adapter1);
        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        tipoRichiesta.setFocusableInTouchMode(true);
        tipoRichiesta.setFocusable(false);

        // The keytarga keyboard is registered on the five code-like fields, and each field's focus
        // listener shows or hides it.
        mCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );
        mCustomKeyboard.registerRiceraButton(Ricerca);
        // Registro all'interno della tastiera personalizzata ogni EditText
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerEditText(R.id.codiceRen);
        mCustomKeyboard.registerEditText(R.id.titolare);
        mCustomKeyboard.registerEditText(R.id.partitaIVA);
        mCustomKeyboard.registerEditText(R.id.provincia);

        // A second keyboard view with the alphanumeric layout, used only for the company name.
        mCustomKeyboard1 = new  CustomKeyboard(this, R.id.keyboardview1, R.xml.keyalfanumerica  );
        mCustomKeyboard1.registerRiceraButton(Ricerca);
        mCustomKeyboard1.registerEditText(R.id.denominazione);


        // Resets the form for each new request type: every input is hidden and emptied, and then
        // only the fields for the chosen type are shown and the first one focused. A Spinner also
        // reports its initial selection, so the plate fields appear on start.
        tipoRichiesta.setOnItemSelectedListener(

                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        targa.setVisibility(View.GONE);
                        tipoVeicolo.setVisibility(View.GONE);
                        codiceRen.setVisibility(View.GONE);

                        titolare.setVisibility(View.GONE);
                        denominazione.setVisibility(View.GONE);
                        provincia.setVisibility(View.GONE);
                        partitaIVA.setVisibility(View.GONE);

                        // Emptying the fields fires their TextWatchers, so each clear vibrates
                        // briefly like a keystroke.
                        targa.setText("");
                        codiceRen.setText("");
                        titolare.setText("");
                        denominazione.setText("");
                        provincia.setText("");
                        partitaIVA.setText("");



                        // Company-name searches show both name and province, because the request
                        // sends both. Each other type shows a single field, and the plate type
                        // also shows the vehicle-type spinner.
                        String TipoRichiesta = (String)parentView.getItemAtPosition(position);
                        if (TipoRichiesta.equals("Targa Veicolo")) {
                            targa.setVisibility(View.VISIBLE);
                            tipoVeicolo.setVisibility(View.VISIBLE);
                            targa.requestFocus();
                        } else if (TipoRichiesta.equals("Codice REN")) {
                            codiceRen.setVisibility(View.VISIBLE);
                            codiceRen.requestFocus();
                        } else if (TipoRichiesta.equals("Codice Fiscale Titolare/Gestore")) {
                            titolare.setVisibility(View.VISIBLE);
                            titolare.requestFocus();
                        }else if (TipoRichiesta.equals("Denominazione")) {
                            denominazione.setVisibility(View.VISIBLE);
                            provincia.setVisibility(View.VISIBLE);
                            denominazione.requestFocus();
                        }else if (TipoRichiesta.equals("Codice Fiscale/Partita IVA")) {
                            partitaIVA.setVisibility(View.VISIBLE);
                            partitaIVA.requestFocus();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                }
        );
        // Swaps the spinner background to show focus, as the text fields do.
        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus);
                }else{
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                }
            }
        });


        // After a vehicle type is chosen, focus returns to the plate field, which brings the
        // custom keyboard back up.
        tipoVeicolo.setOnItemSelectedListener(

                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        targa.requestFocus();

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                }
        );
        // On focus the spinner opens its dropdown with performClick. Both custom keyboards are
        // hidden either way, so they do not cover the list.
        tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                    mCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard1.hideCustomKeyboard();
                }else{
                    tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    tipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard1.hideCustomKeyboard();
                }
            }
        });


        // Uppercases the plate as it is typed, with a short vibration as key feedback, and marks
        // that the user has started input.
        targa.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                // Runs on every change, including the nested call caused by the setText below, so
                // lowercase input vibrates twice.
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                // From here on Back first closes a visible keyboard instead of leaving the screen.
                Avvio=true;
                String toAdd = s.toString();
                // The cursor position is read before setText, because setText moves the cursor to
                // the start.
                int cursorPosition = targa.getSelectionStart();
                // setText re-enters this watcher. The second time the text is already uppercase,
                // so the branch is skipped and the nesting stops after one level. For example,
                // typing "ab" becomes "AB" with the cursor kept at 2.
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    targa.setText(toAdd);
                }
                // Puts the cursor back where it was, so uppercasing does not make the next
                // character land at the front.
                targa.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // On focus the field turns dark-on-light, the system keyboard is closed and the custom
        // keyboard is shown. On blur it reverts to white text and hides the keyboard.
        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else{
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK);
                    // A button that is focusable in touch mode takes focus on its first tap
                    // instead of clicking. Turning that off lets one tap on search run the click
                    // while the field keeps focus.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes any system soft keyboard first, so only the custom keyboard shows for
                    // this field.
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(targa );
                }
            }
        });


        // The same uppercase-and-restore-cursor watcher as the plate field, without setting Avvio.
        codiceRen.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                String toAdd = s.toString();
                int cursorPosition = codiceRen.getSelectionStart();
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    codiceRen.setText(toAdd);
                }
                codiceRen.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The same focus handling as the plate field, using the keytarga keyboard.
        codiceRen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    codiceRen.setBackgroundResource(R.drawable.editlostfocus);
                    codiceRen.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else{
                    codiceRen.setBackgroundResource(R.drawable.editgotfocus);
                    codiceRen.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codiceRen.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(codiceRen );
                }
            }
        });


        // The same uppercasing watcher for the holder tax code.
        titolare.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                String toAdd = s.toString();
                int cursorPosition = titolare.getSelectionStart();
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    titolare.setText(toAdd);
                }
                titolare.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The same focus handling as the plate field, using the keytarga keyboard.
        titolare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    titolare.setBackgroundResource(R.drawable.editlostfocus);
                    titolare.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else{
                    titolare.setBackgroundResource(R.drawable.editgotfocus);
                    titolare.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titolare.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(titolare );
                }
            }
        });


        // The same uppercasing watcher for the company name.
        denominazione.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                String toAdd = s.toString();
                int cursorPosition = denominazione.getSelectionStart();
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    denominazione.setText(toAdd);
                }
                denominazione.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The same as the other fields, except that it shows and hides mCustomKeyboard1, the
        // alphanumeric layout.
        denominazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    denominazione.setBackgroundResource(R.drawable.editlostfocus);
                    denominazione.setTextColor(Color.WHITE);
                    mCustomKeyboard1.hideCustomKeyboard();
                }else{
                    denominazione.setBackgroundResource(R.drawable.editgotfocus);
                    denominazione.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(denominazione.getWindowToken(), 0);
                    mCustomKeyboard1.showCustomKeyboard(denominazione );
                }
            }
        });

        // The same uppercasing watcher for the province code.
        provincia.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                String toAdd = s.toString();
                int cursorPosition = provincia.getSelectionStart();
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    provincia.setText(toAdd);
                }
                provincia.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Province shares the keytarga keyboard even though it is shown next to the company name.
        provincia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    provincia.setBackgroundResource(R.drawable.editlostfocus);
                    provincia.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else{
                    provincia.setBackgroundResource(R.drawable.editgotfocus);
                    provincia.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(provincia.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(provincia );
                }
            }
        });

        // The same uppercasing watcher for the tax code / VAT number.
        partitaIVA.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)  {
                Vibrator vVibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vVibrator.vibrate(12);
                String toAdd = s.toString();
                int cursorPosition = partitaIVA.getSelectionStart();
                if (!toAdd.equals(toAdd.toUpperCase())){
                    toAdd=toAdd.toUpperCase();
                    partitaIVA.setText(toAdd);
                }
                partitaIVA.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The same focus handling as the plate field, using the keytarga keyboard.
        partitaIVA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    partitaIVA.setBackgroundResource(R.drawable.editlostfocus);
                    partitaIVA.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else{
                    partitaIVA.setBackgroundResource(R.drawable.editgotfocus);
                    partitaIVA.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)    getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(partitaIVA.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(partitaIVA );
                }
            }
        });



        // Copies the displayed result as plain text, framed by a header and a footer. With the
        // result "X", the clip is the header, a blank line, "X", a blank line and the footer line.
        // With no result, only the header and footer are copied.
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testoPasteToCLipboard="";
                String testoDaIncollare=rispostaTotale1.getText().toString();
                ClipboardManager myClipboard;
                ClipData myClip;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The two checks are complementary, so exactly one assignment runs. The initial
                // value read from the view is always replaced.
                if (rispostaTotale1.getText().toString().equals("")) testoDaIncollare="VISURA TRASPORTO PERSONE by App Targ@police\n\n";
                if (!rispostaTotale1.getText().toString().equals("")) testoDaIncollare="VISURA TRASPORTO PERSONE by App Targ@police\n\n"+ rispostaTotale1.getText().toString();
                testoPasteToCLipboard= testoDaIncollare+ "\n\n by App Targ@police";
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                // The clip label is fixed. Only the text matters to whatever pastes it.
                myClip = ClipData.newPlainText("Clip", testoPasteToCLipboard);
                myClipboard.setPrimaryClip(myClip);

            }
        });

        // Offers Save or Share for the PDF of the current result in a small dialog. This button is
        // only visible after a successful search.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                View alertlayout = LayoutInflater.from(Web8.this).inflate(R.layout.condividi, null);
                Button ButtonSalva =  alertlayout.findViewById(R.id.salvapdf);
                Button ButtonCondividi =  alertlayout.findViewById(R.id.condividipdf);
                AlertDialog.Builder alert = new AlertDialog.Builder(Web8.this);
                alert.setTitle("Salva il File o Condividilo");
                alert.setView(alertlayout);
                alert.setCancelable(true);
                final AlertDialog alertDialogcondividi = alert.create();
                alertDialogcondividi.show();
                ButtonSalva.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View btn) {
                        alertDialogcondividi.dismiss();
                        // Saving always rewrites the file and clears the share flag, so
                        // generatePDF only shows where the file went.
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                ButtonCondividi.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View btn) {

                        // If no PDF exists for this result yet, sharing builds it first and lets
                        // generatePDF call CondividiPDF when writing succeeds. Otherwise the
                        // existing file is shared directly.
                        if (FlagFilePDFcreato==false) {
                            flagCondividi = true;
                            generatePDF();
                        }
                        else CondividiPDF();
                        // The dialog is dismissed after the share is started, whichever branch
                        // ran.
                        alertDialogcondividi.dismiss();

                    }
                });

            }
        });

        // Starts a search: it resets all result state, validates the input for the chosen request
        // type and launches the background request behind a progress dialog. Any early return
        // leaves the screen cleared, with a toast and focus on the field at fault.
        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                TentativiVisura=0;
                // A new search makes any earlier PDF stale, so the share path has to rebuild it.
                FlagFilePDFcreato=false;
                ErroreMCTC1 = "";// Azzero il valore della var prima di ogni ricerca per un eventuale stampa PDF
                rispostaTotale1HTML = "";// Azzero il valore della var prima di ogni ricerca per un eventuale stampa PDF
                // Allarme is false for every new search, so AlarmNotifier only sounds or vibrates
                // if it is later set true.
                Allarme=false;
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                rispostaTotale1.setVisibility(View.GONE);

                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();
                mCustomKeyboard1.hideCustomKeyboard();
                // Verifico che le credenziali INFOMOT siano impostate
                if (settings.VisuraMatricola.equals("") | settings.VisuraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }

                // These values are copied now because doInBackground reads fields, not views. The
                // vehicle type and plate go onto settings, and the rest go onto the TXT fields.
                settings.tipoVeicolo=tipoVeicolo.getSelectedItem().toString();
                settings.targaVeicolo=targa.getText().toString();
                TXTcodiceREN=codiceRen.getText().toString();
                TXTtitolareCodFis=titolare.getText().toString();
                TXTtipoRihiesta=tipoRichiesta.getSelectedItem().toString();
                TXTpartivaIva=partitaIVA.getText().toString();
                TXTdenominazione=denominazione.getText().toString();
                TXTprovincia=provincia.getText().toString();

                // Minimum lengths per type: plate 5, REN code 4, holder tax code 16, company name
                // 1 plus province 2, and tax code/VAT 1. Only the check for the selected type
                // applies. A 4-character plate, for example, is rejected here.
                if (TXTtipoRihiesta.equals("Targa Veicolo") && targa.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    targa.requestFocus();
                    return;
                }
                if (TXTtipoRihiesta.equals("Codice REN") && codiceRen.getText().length() < 4) {
                    toast = Toast.makeText(getApplicationContext(), "Codice REN troppo corto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    codiceRen.requestFocus();
                    return;
                }
                if (TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore") && titolare.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Codice Fiscale Titolare/Gestore deve essere di 16 caratteri", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    titolare.requestFocus();
                    return;
                }
                // Both parts of a company-name search are required, and the name is checked first,
                // so focus goes to the first missing field.
                if (TXTtipoRihiesta.equals("Denominazione") ) {
                    if (denominazione.getText().length() < 1) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire Denominazione", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        denominazione.requestFocus();
                        return;
                    }
                    if (provincia.getText().length() < 2) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la Provincia", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        provincia.requestFocus();
                        return;
                    }
                }
                if (TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA") && partitaIVA.getText().length() < 1) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire la partita IVA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    partitaIVA.requestFocus();
                    return;
                }



                // Barra di caricamento
                pDialog1 = new ProgressDialog(Web8.this,R.style.CustomDialog);

                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                // The dialog can be cancelled with Back, which only hides it. The task keeps
                // running and still updates the screen.
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                // A repeated tap cancels the earlier task, so only the newest request drives the
                // result. A task that has already finished its background work may still post.
                if (taskCerca != null) taskCerca.cancel(true);
                taskCerca = new VisuraRequest();
                // The thread-pool executor lets this request run alongside other AsyncTasks
                // instead of queueing behind them on the serial executor.
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

    /**
     * Shares the fixed-name PDF from the app directory through a system chooser. If the file is
     * missing, it shows a toast and marks the PDF as not created, so the next share rebuilds it.
     */
    private void CondividiPDF() {

        AppDirectory FilePathStorage=new AppDirectory();
        File PathScaricaFatture= FilePathStorage.Directory(Web8.this);
        // The file name is fixed, so each PDF overwrites the previous one.
        File file=new File( PathScaricaFatture + "/Trasporto_Persone.pdf");
        if(file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri photoURI = FileProvider.getUriForFile( context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, photoURI);
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intentShareFile, "Condividi");
                // NEW_TASK is added because the chooser is started from the stored Context.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            } else {
                // On older releases a plain file URI is still accepted, so no provider or grant is
                // used.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                startActivity(Intent.createChooser(intentShareFile, "Condividi") );
            }
        }else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato=false;
        }

    }
    /**
     * Writes the current result to the app directory as a PDF: a centred logo, two title lines and
     * then rispostaTotale1HTML rendered by iText's HTMLWorker. On success it marks the file as
     * created and either shares it or shows the save path, as flagCondividi says.
     */
    private void generatePDF() {
        // creazione pdf
        Document document = new Document();
        AppDirectory FilePathStorage=new AppDirectory();
        File PathScaricaFatture= FilePathStorage.Directory(Web8.this);
        FileOutputStream fileout = null;
        try {
            // Opening the stream replaces any earlier file of the same name.
            fileout = new FileOutputStream(new File(PathScaricaFatture, "Trasporto_Persone.pdf"));
            PdfWriter.getInstance(document, fileout);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The launcher logo is re-encoded as PNG at full quality, because iText's Image takes
            // encoded bytes, not a Bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image imgLogo = Image.getInstance(stream.toByteArray());
            imgLogo.setAlignment(Element.ALIGN_CENTER);
            document.add(imgLogo);
            // Each fragment is parsed separately into the same document, so the title block comes
            // before the result text.
            htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>TRASPORTO PERSONE</font></DIV>"));
            htmlWorker.parse(new StringReader( rispostaTotale1HTML));
            // The document is closed before the stream, which flushes the PDF trailer into the
            // file.
            document.close();
            fileout.close();
            FlagFilePDFcreato=true;

            if (flagCondividi==true) {
                CondividiPDF();
            } else{
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + PathScaricaFatture, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

            }
        } catch (Exception ex) {
            // Closes whatever was opened, ignoring secondary failures, so the file handle is
            // released even after a partial write.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (fileout != null) fileout.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // A write failure also asks for external storage permission with request code 100, so
            // the user can retry after granting it.
            ActivityCompat.requestPermissions(Web8.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(Web8.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) ;
        }
    }





    /**
     * Reports whether a package with the given name is installed. The lookup throws
     * NameNotFoundException for an unknown package, which maps to false.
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
     * Counts how often cercato occurs in intesto, including overlaps. For example "aa" in "aaa"
     * gives 2. If cercato is longer than intesto, the loop never runs and 0 comes back. An empty
     * cercato matches at every position, giving length + 1.
     */
    public int contaParole ( String cercato, String intesto ){
        int contati=0;
        int lunghezzacercato = cercato.length();
        int lunghezzaintesto = intesto.length();
        // The last possible start is the text length minus the pattern length, so the slice never
        // runs past the end.
        for ( int a = 0; a <= lunghezzaintesto - lunghezzacercato; a++ )
            if ( intesto.subSequence ( a, a + lunghezzacercato ).equals (cercato) )
                contati++;
        return contati;
    }



    /**
     * Adds the settings and info entries from menu_normale. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    /**
     * Detaches the Firebase listener. Any exception from the removal is swallowed so teardown
     * continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e){

        }
    }

    /**
     * MENU_1 opens the settings screen, where the credentials checked by search are set. MENU_2
     * shows the info dialog. The method returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.MENU_1: {
                Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(intent);
                break;
            }
            case R.id.MENU_2: {
                InfoDialog dlg = new InfoDialog();
                dlg.open();
                break;
            }
            default:
                break;
        }
        return false;
    }

    public class InfoDialog {
        public void open()
        {
            final Dialog dialog2 = new Dialog(context);
            dialog2.setContentView(R.layout.info);
            dialog2.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            // If the package lookup fails, the version shows as empty instead of stopping the
            // dialog.
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView contatti = dialog2.findViewById(R.id.text);
            contatti.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br><br>"));
            contatti.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            contatti.append(Html.fromHtml("Copyright ©2023 Esempio Software" + "<br><br>"));
            contatti.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font>" + "<br><br>"));
            contatti.append(Html.fromHtml("email: " + "<br><b><font color=#0071C0>supporto@app.example</font>" + "<br>"));
            // Turns the email text into a tappable link that opens a mail app.
            Linkify.addLinks(contatti, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog2.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButton = dialog2.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1)
                {
                    dialog2.dismiss();
                }
            });
            dialog2.show();

        }
    }

    /**
     * Ends every search, error or success. It dismisses the progress dialog, shows the message
     * area only if it holds text, and plays the alert sound and vibration when Allarme is set and
     * the matching option is on.
     */
    public class AlarmNotifier  {
        public void open()
        {
            pDialog1.dismiss();

            // On success only rispostaTotale1 gets text and Risposta stays empty. The blank check
            // then hides it again even though onPostExecute made it visible.
            if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE);
            else Risposta.setVisibility(View.VISIBLE);

            if ( Allarme & settings.CntrSuona) {
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                // The player releases itself when the clip finishes, so repeated alerts do not
                // pile up players.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
                mp.start();
            }
            if ( Allarme & settings.CntrVibra) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 1000 milliseconds
                v.vibrate(1000);
            }

        }
    }

    /**
     * Performs the register query off the UI thread and renders the result on it. doInBackground
     * builds and posts the request and returns the raw reply, or a marked error string.
     * onPostExecute decodes it, sorts errors in a fixed order, retries transport failures and
     * builds the two result texts.
     */
    public class VisuraRequest extends AsyncTask<String, Void, String> {
        /**
         * Stays -1 unless an HTTP reply arrives, and then holds its status code.
         */
        int responseCode = -1;

        /**
         * Builds a SOAP envelope from the snapshot fields, encrypts it with the target address,
         * and POSTs it as a form-style dati= body to the configured server. It returns the
         * response body. Transport failures return a marked error string instead of throwing.
         */
        protected String doInBackground(String... uri2) {
            String responseString="";
            String Operazione1="";
            String Operazione6="";
            String dati="";

            // The header carries a WS-Security UsernameToken with the INFOMOT credentials.
            // htmlEncode escapes characters such as & and < so a password cannot break the XML.
            Operazione1="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                    " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
                    " <wsse:Username>"+ TextUtils.htmlEncode(settings.VisuraMatricola) +"</wsse:Username> <wsse:Password>"+ TextUtils.htmlEncode(settings.VisuraPassword) +"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";

            // Exactly one body matches each spinner label, and each closes the Body and Envelope
            // opened above. An unmatched label leaves Operazione6 empty, and an incomplete
            // envelope is sent. User inputs are escaped, except tipoVeicolo, which comes from the
            // fixed spinner list.
            if (TXTtipoRihiesta.equals("Targa Veicolo")) Operazione6="<inf:dettaglioTrasportoPersoneRequest> <inf:login/> <inf:dettaglioTrasportoPersoneInput> <inf:targaTipoVeicoloTrasportoPersone> <inf:tipoVeicolo>"+settings.tipoVeicolo+"</inf:tipoVeicolo> <inf:targa>"+TextUtils.htmlEncode(settings.targaVeicolo)+"</inf:targa> </inf:targaTipoVeicoloTrasportoPersone> </inf:dettaglioTrasportoPersoneInput> <inf:pdf>false</inf:pdf> </inf:dettaglioTrasportoPersoneRequest> </soapenv:Body> </soapenv:Envelope>";
            if (TXTtipoRihiesta.equals("Codice REN")) Operazione6="<inf:dettaglioTrasportoPersoneRequest> <inf:login/> <inf:dettaglioTrasportoPersoneInput> <inf:codiceRen> <inf:codiceRen>"+TextUtils.htmlEncode(TXTcodiceREN)+"</inf:codiceRen> </inf:codiceRen> </inf:dettaglioTrasportoPersoneInput> <inf:pdf>false</inf:pdf> </inf:dettaglioTrasportoPersoneRequest> </soapenv:Body> </soapenv:Envelope>";
            if (TXTtipoRihiesta.equals("Denominazione")) Operazione6="<inf:dettaglioTrasportoPersoneRequest> <inf:login/> <inf:dettaglioTrasportoPersoneInput> <inf:denominazioneImpresa>"+TextUtils.htmlEncode(TXTdenominazione)+"</inf:denominazioneImpresa> <inf:siglaProvincia>"+TextUtils.htmlEncode(TXTprovincia)+"</inf:siglaProvincia> </inf:dettaglioTrasportoPersoneInput> <inf:pdf>false</inf:pdf> </inf:dettaglioTrasportoPersoneRequest> </soapenv:Body> </soapenv:Envelope>";
            if (TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore")) Operazione6="<inf:dettaglioTrasportoPersoneRequest> <inf:login></inf:login> <inf:dettaglioTrasportoPersoneInput> <inf:codiceFiscale>"+TextUtils.htmlEncode(TXTtitolareCodFis)+"</inf:codiceFiscale> </inf:dettaglioTrasportoPersoneInput> <inf:pdf>false</inf:pdf> </inf:dettaglioTrasportoPersoneRequest> </soapenv:Body> </soapenv:Envelope>";
            if (TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA")) Operazione6="<inf:dettaglioTrasportoPersoneRequest> <inf:login/> <inf:dettaglioTrasportoPersoneInput> <inf:codiceFiscalePartitaIvaImpresa>"+TextUtils.htmlEncode(TXTpartivaIva)+"</inf:codiceFiscalePartitaIvaImpresa> </inf:dettaglioTrasportoPersoneInput> <inf:pdf>false</inf:pdf> </inf:dettaglioTrasportoPersoneRequest> </soapenv:Body> </soapenv:Envelope>";

            // The payload pairs the service WSDL address with the full envelope and is encrypted
            // with the two configured keys. If encryption throws, dati stays empty and an empty
            // body is posted.
            CredentialCipher sentinella = new CredentialCipher();
            try {
                dati="dati="+sentinella.encrypt(settings.SECRET_KEY1, settings.SECRET_KEY2,
                        "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioTrasportoPersone/dettaglioTrasportoPersone.wsdl&query="+Operazione1 + Operazione6);
            } catch (Exception e) {
            }

            try {
                // The request goes to the server named in settings, not to the register directly.
                // That server is expected to decrypt the payload, call the service and send the
                // reply back URL-encoded.
                String IndirizzoIP = "http://" +settings.IP_Server + "/TargaPolice/index0.py";
                HttpPost httpPost = new HttpPost(IndirizzoIP);
                HttpParams httpParameters = new BasicHttpParams();
                // Both the connect and the read timeout are 30 seconds. A stall past either lands
                // in the catch below as a retryable error.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                // The body is sent as raw UTF-8 bytes, so accented input reaches the server
                // intact.
                byte[] sendBytes = dati.getBytes(StandardCharsets.UTF_8);
                httpPost.setEntity(new ByteArrayEntity(sendBytes));
                HttpResponse httpResp = httpClient.execute(httpPost);
                responseCode = httpResp.getStatusLine().getStatusCode();
                responseString = EntityUtils.toString(httpResp.getEntity());
                // The connection manager is shut down after the body is read, freeing this one-off
                // client's sockets.
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e)
            {
                // The marker prefix is what onPostExecute looks for to decide on a retry. The
                // exception text after it is not shown to the user.
                responseString=">GROSSO ERRORE< "+e.toString();
            }
            return responseString;
        }

        /**
         * Runs on the UI thread. Error checks go in a fixed order, each showing a red message and
         * ending the search: transport retry, SSL marker, service error description, SOAP fault,
         * unavailable notice and internal error code. Only a reply that passes all of them is
         * parsed into the result views.
         */
        protected void onPostExecute(String stringaPostDoInBackGround) {
            // la risposta del server arriva codificata come URL
            try {
                // The relay server sends the reply URL-encoded, so decoding turns %XX sequences
                // and + back into text. If the charset were unsupported, the raw string would be
                // parsed as it is.
                stringaPostDoInBackGround = URLDecoder.decode( stringaPostDoInBackGround, "UTF-8" );
            } catch (UnsupportedEncodingException e) {
                // si usa la risposta così com'è
            }
            int Ini;
            int Len;
            int Fine;

            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);

            // Transport failures are retried silently while the progress dialog stays up. With the
            // counter reset to 0, failures 1 to 4 start a new task, and the 5th shows "service
            // unavailable" and ends the search, so at most 5 attempts are made.
            if (stringaPostDoInBackGround.indexOf(">GROSSO ERRORE<", 0) > -1) {
                TentativiVisura++;
                if (TentativiVisura<5) {
                    taskCerca = new VisuraRequest();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                stringaPostDoInBackGround = "<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente";
                Risposta.append(Html.fromHtml (stringaPostDoInBackGround +  "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }
            // A reply carrying this marker from the relay server gets its own message, with code
            // 999, and is not retried.
            if (stringaPostDoInBackGround.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                stringaPostDoInBackGround = "<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999";
                Risposta.append(Html.fromHtml (stringaPostDoInBackGround +  "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }

            //inf:descrizioneErrore
            Len = 23;
            // Tag bodies are found by adding the tag length to its index:
            // "<inf:descrizioneErrore>" has 23 characters, so a tag at index 100 puts Ini at 123.
            // Only the separate presence check below decides whether the branch runs.
            Ini = stringaPostDoInBackGround.indexOf( "<inf:descrizioneErrore>" ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:descrizioneErrore>", Ini );
            // The service's own error text wins over every later check. It is shown uppercased and
            // trimmed, and the search ends.
            if ( stringaPostDoInBackGround.indexOf( "<inf:descrizioneErrore>" ) > -1 ) {
                Risposta.append(Html.fromHtml ("<small>Errore: <font color=#FF0000>" + stringaPostDoInBackGround.substring( Ini, Fine ).toUpperCase().trim() + "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }

            // SOAP faults are handled on an uppercased copy. The xml:lang attribute endings are
            // removed, so that after "<FAULTSTRING" only ">" or the text is left.
            if ( stringaPostDoInBackGround.indexOf ( "faultcode", 0 ) > -1 ){
                String Async=stringaPostDoInBackGround.toUpperCase();
                Async = Async.replaceAll( "XML:LANG=\"EN\">", "" );
                Async = Async.replaceAll("XML:LANG=\"IT\">", "");
                Len = 12;
                // "<FAULTSTRING" has 12 characters, so Ini lands on the character after the name.
                // A missing tag gives -1 + 12 = 11, which fails Ini > Len and leads to the generic
                // server message.
                Ini = Async.indexOf( "<FAULTSTRING", 0 ) + Len;
                Fine = Async.indexOf( "</FAULTSTRING", Ini );
                // A fault whose text names an authentication error gets a fixed hint about an
                // expired or wrong INFOMOT password. Any other fault shows its own text with the
                // leading ">" stripped: "<FAULTSTRING>BAD</FAULTSTRING>" yields "BAD".
                if ( Fine > Ini & Ini > Len ) {
                    if ( Async.indexOf( "ERRORE DURANTE L'AUTENTICAZIONE" ) > -1 ) stringaPostDoInBackGround = "<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate";
                    else stringaPostDoInBackGround = "<small>Errore: <font color=#FF0000>" + Async.substring( Ini, Fine ).replaceFirst("^>", "").trim()   ;
                } else {
                    stringaPostDoInBackGround = "<small><font color=#FF0000>Errore Server Ced Motorizzazione";
                }
                Risposta.append(Html.fromHtml (stringaPostDoInBackGround +  "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }
            // A reply containing the service's Italian "temporarily unavailable" notice is
            // reported as such, without a retry.
            if (stringaPostDoInBackGround.indexOf("non è momentaneamente disponibile", 0)>-1) {
                Risposta.append(Html.fromHtml ("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente"   + "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }

            //inf:codiceErrore
            Len = 18;
            // Any non-empty codiceErrore element ends the search with a generic internal-error
            // message. The bounds check treats a missing tag as absent: Ini would be 17, which is
            // not above 18.
            Ini = stringaPostDoInBackGround.indexOf( "<inf:codiceErrore>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:codiceErrore>", Ini );
            if ( Fine > Ini & Ini > Len ) {
                stringaPostDoInBackGround = "<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione";
                Risposta.append(Html.fromHtml (stringaPostDoInBackGround +  "<br>"));
                AlarmNotifier dlg = new AlarmNotifier();
                dlg.open();
                return;
            }

            // Every error path has returned by now, so the result, copy and PDF controls are
            // revealed.
            buttonCopia.setVisibility(View.VISIBLE);
            ExportPdf.setVisibility(View.VISIBLE);
            rispostaTotale1.setVisibility(View.VISIBLE);

            // DateConverter.SistemaData reformats every date value taken from the reply before it
            // is shown.
            DateConverter z = new DateConverter();

            // Each register field is pulled by the same pattern: Ini = index of the opening tag
            // plus its length, Fine = the next closing tag after Ini, and the value is kept only
            // if Ini > Len and Fine > Ini. For "<inf:settore>" (13 characters), a missing tag
            // gives Ini = 12, and the field stays empty.
            String datitrimstringaPostDoInBackGround = ""; //inf:settore
            Len = 13;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:settore>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:settore>", Ini );
            // A tag found at index 0 would also fail Ini > Len and count as missing. That cannot
            // happen here, because the reply starts with the SOAP envelope.
            if ( Ini > Len & Fine > Ini ) datitrimstringaPostDoInBackGround = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            String setEmail = ""; //inf:indirizzoEmail
            Len = 20;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:indirizzoEmail>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:indirizzoEmail>", Ini );
            // The email is lowercased for display, while other values keep the case the service
            // sent.
            if ( Ini > Len & Fine > Ini ) setEmail = stringaPostDoInBackGround.substring( Ini, Fine ).trim().toLowerCase();

            String setONorabilita = ""; //inf:onorabilita
            Len = 17;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:onorabilita>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:onorabilita>", Ini );
            if ( Ini > Len & Fine > Ini ) setONorabilita = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            String setPresenza = ""; //inf:presenzaStabilimento
            Len = 26;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:presenzaStabilimento>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:presenzaStabilimento>", Ini );
            if ( Ini > Len & Fine > Ini ) setPresenza = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            String setIdoneita = ""; //inf:idoneitaFinanziaria
            Len = 25;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:idoneitaFinanziaria>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:idoneitaFinanziaria>", Ini );
            if ( Ini > Len & Fine > Ini ) setIdoneita = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            // The element name is searched exactly as the service spells it, so correcting its
            // spelling here would stop the date from being found.
            String setScadenzaDoc = ""; //inf:dataScadenzaDocumentzazioneProdotta
            Len = 41;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:dataScadenzaDocumentzazioneProdotta>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:dataScadenzaDocumentzazioneProdotta>", Ini );
            if ( Ini > Len & Fine > Ini ) setScadenzaDoc = z.SistemaData( stringaPostDoInBackGround.substring( Ini, Fine ).trim());

            // Takes the first codiceRen element in the reply, which for a REN search may be the
            // echoed request value, if the reply echoes it.
            String setRen = ""; //inf:codiceRen
            Len = 15;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:codiceRen>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:codiceRen>", Ini );
            if ( Ini > Len & Fine > Ini ) setRen = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            String setStato = ""; //inf:stato
            Len = 11;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:stato>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:stato>", Ini );
            if ( Ini > Len & Fine > Ini ) setStato = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            String setDomanda = ""; //inf:dataDomanda
            Len = 17;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:dataDomanda>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:dataDomanda>", Ini );
            if ( Ini > Len & Fine > Ini ) setDomanda = z.SistemaData( stringaPostDoInBackGround.substring( Ini, Fine ).trim());

            String setRilascio = ""; //inf:dataRilascio
            Len = 18;
            Ini = stringaPostDoInBackGround.indexOf( "<inf:dataRilascio>", 0 ) + Len;
            Fine = stringaPostDoInBackGround.indexOf( "</inf:dataRilascio>", Ini );
            if ( Ini > Len & Fine > Ini ) setRilascio = z.SistemaData( stringaPostDoInBackGround.substring( Ini, Fine ).trim());

            String cogno = "";
            String setNome = "";
            String setDataNascita = "";
            String setProvinciaNascita = "";
            String setComuneNascita = "";
            String setEstero = "";
            String setProvinciaResidenza = "";
            String seComuneResidenza = "";
            String setIndirizzo = "";
            String setcodiceFiscale = "";

            // Holder fields are read only when a natural-person holder block appears after index
            // 0. The searches still run over the whole reply, so each gets the first matching tag
            // anywhere, gestore sections included.
            if ( stringaPostDoInBackGround.indexOf( "<inf:titolarePersonaFisica>", 0 ) > 0 ) {

                //inf:cognome
                Len = 13;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:cognome>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:cognome>", Ini );
                // Strips entity leftovers from names: "A &amp; B" becomes "A & B", and "&nbsp;"
                // becomes a space.
                if ( Ini > Len & Fine > Ini ) cogno = stringaPostDoInBackGround.substring( Ini, Fine ).trim().replaceAll( "amp;", "" ).replaceAll( "&nbsp;", " " );

                //inf:nome
                Len = 10;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:nome>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:nome>", Ini );
                if ( Ini > Len & Fine > Ini ) setNome = stringaPostDoInBackGround.substring( Ini, Fine ).trim().replaceAll( "amp;", "" ).replaceAll( "&nbsp;", " " );

                //inf:dataNascita
                Len = 17;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:dataNascita>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:dataNascita>", Ini );
                if ( Ini > Len & Fine > Ini ) setDataNascita = z.SistemaData( stringaPostDoInBackGround.substring( Ini, Fine ).trim());

                //inf:provinciaNascita
                Len = 22;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:provinciaNascita>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:provinciaNascita>", Ini );
                if ( Ini > Len & Fine > Ini ) setProvinciaNascita = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:comuneNascita
                Len = 19;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:comuneNascita>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:comuneNascita>", Ini );
                if ( Ini > Len & Fine > Ini ) setComuneNascita = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:statoEsteroNascita
                Len = 24;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:statoEsteroNascita>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:statoEsteroNascita>", Ini );
                if ( Ini > Len & Fine > Ini ) setEstero = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:provinciaResidenza
                Len = 24;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:provinciaResidenza>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:provinciaResidenza>", Ini );
                if ( Ini > Len & Fine > Ini ) setProvinciaResidenza = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:comuneResidenza
                Len = 21;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:comuneResidenza>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:comuneResidenza>", Ini );
                if ( Ini > Len & Fine > Ini ) seComuneResidenza = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:indirizzo
                Len = 15;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:indirizzo>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:indirizzo>", Ini );
                if ( Ini > Len & Fine > Ini ) setIndirizzo = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:codiceFiscale
                Len = 19;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:codiceFiscale>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:codiceFiscale>", Ini );
                if ( Ini > Len & Fine > Ini ) setcodiceFiscale = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            }

            String inputdenominazioneImpresa = "";
            String inputragioneSociale = "";
            String inputpartitaIva = "";
            String inputprovinciaResidenza = "";
            String inputcomuneResidenza = "";
            String inputindirizzo = "";

            // Company-holder fields are read only when a legal-person holder block is present.
            // Otherwise all six stay empty and are skipped in the output.
            if ( stringaPostDoInBackGround.indexOf( "<inf:titolarePersonaGiuridica>", 0 ) > 0 ) {

                //inf:denominazioneImpresa
                Len = 26;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:denominazioneImpresa>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:denominazioneImpresa>", Ini );
                if ( Ini > Len & Fine > Ini ) inputdenominazioneImpresa = stringaPostDoInBackGround.substring( Ini, Fine ).trim().replaceAll( "amp;", "" ).replaceAll( "&nbsp;", " " );

                //inf:ragioneSociale
                Len = 20;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:ragioneSociale>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:ragioneSociale>", Ini );
                if ( Ini > Len & Fine > Ini ) inputragioneSociale = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:partitaIva
                Len = 16;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:partitaIva>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:partitaIva>", Ini );
                if ( Ini > Len & Fine > Ini ) inputpartitaIva = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:provinciaStatoResidenza
                Len = 29;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:provinciaStatoResidenza>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:provinciaStatoResidenza>", Ini );
                if ( Ini > Len & Fine > Ini ) inputprovinciaResidenza = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:comuneResidenza
                Len = 21;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:comuneResidenza>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:comuneResidenza>", Ini );
                if ( Ini > Len & Fine > Ini ) inputcomuneResidenza = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

                //inf:indirizzo
                Len = 15;
                Ini = stringaPostDoInBackGround.indexOf( "<inf:indirizzo>", 0 ) + Len;
                Fine = stringaPostDoInBackGround.indexOf( "</inf:indirizzo>", Ini );
                if ( Ini > Len & Fine > Ini ) inputindirizzo = stringaPostDoInBackGround.substring( Ini, Fine ).trim();

            }

            // The title echoes what was searched, read back from the input views, which are not
            // cleared until the end of this method. The same line goes into the PDF text without
            // the bold tags.
            String titolo = "";
            if ( TXTtipoRihiesta.equals("Targa Veicolo")) {
                String input11 = targa.getText().toString();
                titolo = "Targa Veicolo: <b>" + input11 + " "+settings.tipoVeicolo+"<br></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "Targa Veicolo: " + input11 + " "+settings.tipoVeicolo+"<br>" ;
            }
            if ( TXTtipoRihiesta.equals("Codice REN")) {
                String input12 = codiceRen.getText().toString();
                titolo = titolo + "Codice REN: <b>" + input12 +"<br></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "Codice REN: " + input12  + "<br>" ;
            }
            if ( TXTtipoRihiesta.equals("Denominazione")) {
                String input13 = denominazione.getText().toString();
                titolo = titolo + "Denominazione: <b>" + input13 +"<br></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "Denominazione: " + input13  + "<br>" ;

            }
            if ( TXTtipoRihiesta.equals("Codice Fiscale Titolare/Gestore")) {
                String input14 = titolare.getText().toString();
                titolo = titolo + "Codice Fiscale Titolare/Gestore: <b>" + input14 +"<br></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "Codice Fiscale Titolare/Gestore: " + input14  + "<br>" ;

            }
            if ( TXTtipoRihiesta.equals("Codice Fiscale/Partita IVA")) {
                String input15 = partitaIVA.getText().toString();
                titolo = titolo + "Partita IVA: <b>" + input15 +"<br></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "Partita IVA: " + input15  + "<br>" ;

            }

            //DATI TITOLARE
            String veicoloRimorchio = titolo + "<br><b><big><font color=#808000>DATI TITOLARE</font><small></b>";
            // From here every shown field is appended twice: to veicoloRimorchio with bold values
            // for the screen, and to rispostaTotale1HTML with plain values for the PDF. Adding or
            // removing a field means changing both, and a field that stayed empty is left out of
            // both.
            rispostaTotale1HTML=rispostaTotale1HTML + "<br><font size 4 color=#808000>DATI TITOLARE</font>" ;//va nei pdf
            // Company name and legal form are joined on one line, so a missing legal form leaves a
            // trailing space.
            if ( inputdenominazioneImpresa != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Denominazione Impresa: <b>" + inputdenominazioneImpresa + " " + inputragioneSociale + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Denominazione Impresa: " + inputdenominazioneImpresa + " " + inputragioneSociale  ;}//va nei pdf
            if ( inputcomuneResidenza != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Comune Residenza: <b>" + inputcomuneResidenza + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Comune Residenza: " + inputcomuneResidenza  ;}
            if ( inputindirizzo != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Indirizzo: <b>" + inputindirizzo + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Indirizzo: " + inputindirizzo  ;}
            if ( inputprovinciaResidenza != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Provincia Stato Residenza: <b>" + inputprovinciaResidenza + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Provincia Stato Residenza: " + inputprovinciaResidenza  ;}
            if ( inputpartitaIva != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Partita Iva: <b>" + inputpartitaIva + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Partita Iva: " + inputpartitaIva  ;}

            if ( cogno != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Cognome: <b>" + cogno + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Cognome: " + cogno  ;}
            if ( setNome != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Nome: <b>" + setNome + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Nome: " + setNome  ;}
            if ( setDataNascita != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Data Nascita: <b>" + setDataNascita + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Nascita: " + setDataNascita  ;}
            if ( setProvinciaNascita != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Provincia Nascita: <b>" + setProvinciaNascita + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Provincia Nascita: " + setProvinciaNascita  ;}
            if ( setComuneNascita != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Comune Nascita: <b>" + setComuneNascita + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Comune Nascita: " + setComuneNascita  ;}
            if ( setEstero != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Stato Estero Nascita: <b>" + setEstero + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Stato Estero Nascita: " + setEstero  ;}
            if ( setProvinciaResidenza != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Provincia Residenza: <b>" + setProvinciaResidenza + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Provincia Residenza: " + setProvinciaResidenza  ;}
            if ( seComuneResidenza != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Comune Residenza: <b>" + seComuneResidenza + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Comune Residenza: " + seComuneResidenza  ;}
            if ( setIndirizzo != "" ) {veicoloRimorchio =  veicoloRimorchio + "<br>Indirizzo: <b>" + setIndirizzo + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Indirizzo: " + setIndirizzo  ;}
            if ( setcodiceFiscale != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Codice Fiscale: <b>" + setcodiceFiscale + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Codice Fiscale: " + setcodiceFiscale  ;}

            //DATI IMPRESA REGISTRO
            veicoloRimorchio =  veicoloRimorchio + "<br><br><b><font color=#808000>DATI IMPRESA REGISTRO</font></b>";
            // Section headers use an iText font size in the PDF text, while the screen version
            // uses bold and colour.
            rispostaTotale1HTML=rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI IMPRESA REGISTRO</font>" ;//va nei pdf

            if ( datitrimstringaPostDoInBackGround != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Settore: <b>" + datitrimstringaPostDoInBackGround + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Settore: " + datitrimstringaPostDoInBackGround  ;}//va nei pdf
            if ( setEmail != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Indirizzo Email: <b>" + setEmail + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Indirizzo Email: " + setEmail  ;}
            if ( setONorabilita != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Onorabilità: <b>" + setONorabilita + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Onorabilità: " + setONorabilita  ;}
            if ( setPresenza != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Presenza stabilimento: <b>" + setPresenza + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Presenza stabilimento: " + setPresenza  ;}
            if ( setIdoneita != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Idoneità Finanziaria: <b>" + setIdoneita + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Idoneità Finanziaria: " + setIdoneita  ;}
            if ( setScadenzaDoc != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Data Present. Doc: <b>" + setScadenzaDoc + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Present. Doc: " + setScadenzaDoc  ;}

            //DATI AUTORIZZAZIONE
            veicoloRimorchio =  veicoloRimorchio + "<br><br><b><font color=#808000>DATI AUTORIZZAZIONE</font></b>";
            rispostaTotale1HTML=rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI AUTORIZZAZIONE</font>" ;//va nei pdf
            if ( setRen != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Codice REN: <b>" + setRen + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Codice REN: " + setRen  ;}
            if ( setStato != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Stato: <b>" + setStato + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Stato: " + setStato  ;}
            if ( setDomanda != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Data Domanda: <b>" + setDomanda + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Domanda: " + setDomanda  ;}
            if ( setRilascio != "") {veicoloRimorchio =  veicoloRimorchio + "<br>Data Rilascio: <b>" + setRilascio + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Rilascio: " + setRilascio  ;}

            //ELENCO GESTORI
            int numeroGestori=contaParole("<inf:elencoGestori>",stringaPostDoInBackGround);
            // The gestori section and its header appear only if the reply contains at least one
            // elencoGestori element. Each entry's fields are searched only inside that entry's own
            // slice of the reply.
            if (numeroGestori>0) {
                veicoloRimorchio =  veicoloRimorchio + "<br><br><b><font color=#808000>ELENCO GESTORI</font></b>";
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>ELENCO GESTORI</font>";//va nei pdf
                // la ricerca dei gestori parte dopo la prima occorrenza del tag
                int inizio2 = stringaPostDoInBackGround.indexOf("<inf:elencoGestori>") + 10;
                String input100="";
                for (int indice = 1; indice < numeroGestori; indice++) {
                    inizio2 = stringaPostDoInBackGround.indexOf("<inf:elencoGestori>", inizio2) + 15;
                    int fine2 = stringaPostDoInBackGround.indexOf("</inf:elencoGestori>", inizio2);
                    if (inizio2 > 9 & fine2 > inizio2) input100 = stringaPostDoInBackGround.substring(inizio2, fine2).trim();

                    //inf:cognomeNome
                    String gestoreCognomeNome = "";
                    int LenT100 = 17;
                    // Searching inside input100 keeps, for example, each gestore's codiceFiscale
                    // apart from the holder's tax code elsewhere in the reply.
                    Ini = input100.indexOf("<inf:cognomeNome>", 0) + LenT100;
                    int fine100 = input100.indexOf("</inf:cognomeNome>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreCognomeNome = input100.substring(Ini, fine100).trim();

                    //inf:codiceFiscale
                    String gestoreCodiceFiscale = "";
                    LenT100 = 19;
                    Ini = input100.indexOf("<inf:codiceFiscale>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:codiceFiscale>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreCodiceFiscale = input100.substring(Ini, fine100).trim();

                    //inf:dataNascita
                    String gestoreDataNascita = "";
                    LenT100 = 17;
                    Ini = input100.indexOf("<inf:dataNascita>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:dataNascita>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreDataNascita = z.SistemaData(input100.substring(Ini, fine100).trim());

                    //inf:provinciaStatoNascita
                    String gestoreProvinciaNascita = "";
                    LenT100 = 27;
                    Ini = input100.indexOf("<inf:provinciaStatoNascita>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:provinciaStatoNascita>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreProvinciaNascita = input100.substring(Ini, fine100).trim();

                    //inf:comuneNascita
                    String gestoreComuneNascita = "";
                    LenT100 = 19;
                    Ini = input100.indexOf("<inf:comuneNascita>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:comuneNascita>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreComuneNascita = input100.substring(Ini, fine100).trim();

                    //inf:provinciaStatoResidenza
                    String gestoreProvinciaResidenza = "";
                    LenT100 = 29;
                    Ini = input100.indexOf("<inf:provinciaStatoResidenza>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:provinciaStatoResidenza>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreProvinciaResidenza = input100.substring(Ini, fine100).trim();

                    //inf:comuneResidenza
                    String gestoreComuneResidenza = "";
                    LenT100 = 21;
                    Ini = input100.indexOf("<inf:comuneResidenza>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:comuneResidenza>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreComuneResidenza = input100.substring(Ini, fine100).trim();

                    //inf:indirizzo
                    String gestoreIndirizzo = "";
                    LenT100 = 15;
                    Ini = input100.indexOf("<inf:indirizzo>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:indirizzo>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreIndirizzo = input100.substring(Ini, fine100).trim();

                    //inf:gestore
                    String gestoreGestore = "";
                    LenT100 = 13;
                    Ini = input100.indexOf("<inf:gestore>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:gestore>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreGestore = input100.substring(Ini, fine100).trim();

                    //inf:rappresentanteLegale
                    String gestoreRappresentante = "";
                    LenT100 = 26;
                    Ini = input100.indexOf("<inf:rappresentanteLegale>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:rappresentanteLegale>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreRappresentante = input100.substring(Ini, fine100).trim();

                    //inf:tipoAttestato
                    String gestoreTipoAttestato = "";
                    LenT100 = 19;
                    Ini = input100.indexOf("<inf:tipoAttestato>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:tipoAttestato>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreTipoAttestato = input100.substring(Ini, fine100).trim();

                    //inf:statoAttestato
                    String gestoreStatoAttestato = "";
                    LenT100 = 20;
                    Ini = input100.indexOf("<inf:statoAttestato>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:statoAttestato>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreStatoAttestato = input100.substring(Ini, fine100).trim();

                    //inf:tipoIncarico
                    String gestoreTipoIncarico = "";
                    LenT100 = 18;
                    Ini = input100.indexOf("<inf:tipoIncarico>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:tipoIncarico>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreTipoIncarico = input100.substring(Ini, fine100).trim();

                    //inf:dataInizioIncarico
                    String gestoreInizioIncarico = "";
                    LenT100 = 24;
                    Ini = input100.indexOf("<inf:dataInizioIncarico>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:dataInizioIncarico>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreInizioIncarico = z.SistemaData(input100.substring(Ini, fine100).trim());

                    //inf:dataFineIncarico
                    String gestoreFineIncarico = "";
                    LenT100 = 22;
                    Ini = input100.indexOf("<inf:dataFineIncarico>", 0) + LenT100;
                    fine100 = input100.indexOf("</inf:dataFineIncarico>", Ini);
                    if (Ini > LenT100 & fine100 > Ini) gestoreFineIncarico = z.SistemaData(input100.substring(Ini, fine100).trim());

                    // Each entry gets a numbered purple sub-header. The <big> after it undoes the
                    // <small> for the lines that follow on screen.
                    veicoloRimorchio = veicoloRimorchio + "<br><small><font color=#C000C0>gestore n°" + indice + "</font><big>";
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>gestore n°" + indice + "</font>";//va nei pdf

                    if (gestoreCognomeNome != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Cognome Nome: <b>" + gestoreCognomeNome + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Cognome Nome: " + gestoreCognomeNome  ;}
                    if (gestoreCodiceFiscale != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Codice Fiscale: <b>" + gestoreCodiceFiscale + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Codice Fiscale: " + gestoreCodiceFiscale  ;}
                    if (gestoreDataNascita != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Data Nascita: <b>" + gestoreDataNascita + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Nascita: " + gestoreDataNascita  ;}
                    if (gestoreProvinciaNascita != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Provincia Stato Nascita: <b>" + gestoreProvinciaNascita + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Provincia Stato Nascita: " + gestoreProvinciaNascita  ;}
                    if (gestoreComuneNascita != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Comune Nascita: <b>" + gestoreComuneNascita + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Comune Nascita: " + gestoreComuneNascita  ;}
                    if (gestoreProvinciaResidenza != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Provincia Stato Residenza: <b>" + gestoreProvinciaResidenza + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Provincia Stato Residenza: " + gestoreProvinciaResidenza  ;}
                    if (gestoreComuneResidenza != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Comune Residenza: <b>" + gestoreComuneResidenza + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Comune Residenza: " + gestoreComuneResidenza  ;}
                    if (gestoreIndirizzo != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Indirizzo: <b>" + gestoreIndirizzo + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Indirizzo: " + gestoreIndirizzo  ;}
                    if (gestoreGestore != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Gestore: <b>" + gestoreGestore + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Gestore: " + gestoreGestore  ;}
                    if (gestoreRappresentante != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Rappresentante Legale: <b>" + gestoreRappresentante + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Rappresentante Legale: " + gestoreRappresentante  ;}
                    if (gestoreTipoAttestato != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Tipo Attestato: <b>" + gestoreTipoAttestato + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Tipo Attestato: " + gestoreTipoAttestato  ;}
                    if (gestoreStatoAttestato != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Stato Attestato: <b>" + gestoreStatoAttestato + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Stato Attestato: " + gestoreStatoAttestato  ;}
                    if (gestoreTipoIncarico != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Tipo Incarico: <b>" + gestoreTipoIncarico + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Tipo Incarico: " + gestoreTipoIncarico  ;}
                    if (gestoreInizioIncarico != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Data Inizio Incarico: <b>" + gestoreInizioIncarico + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Inizio Incarico: " + gestoreInizioIncarico  ;}
                    if (gestoreFineIncarico != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Data Fine Incarico: <b>" + gestoreFineIncarico + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Data Fine Incarico: " + gestoreFineIncarico  ;}
                }
            }

            //VEICOLI
            String numeroVeicoli = "";
            // "<inf:numeroTotaleVeicoli>" has 25 characters. The vehicles header and count appear
            // only when the total was found.
            Len = 25; //<inf:numeroTotaleVeicoli>
            Ini = stringaPostDoInBackGround.indexOf("<inf:numeroTotaleVeicoli>", 0) + Len;
            Fine = stringaPostDoInBackGround.indexOf("</inf:numeroTotaleVeicoli>", Ini);
            if (Ini > Len & Fine > Ini) numeroVeicoli = stringaPostDoInBackGround.substring(Ini, Fine).trim();

            if (numeroVeicoli != "")
            {
                veicoloRimorchio = veicoloRimorchio  + "<br><br><b><font color=#808000>VEICOLI</font></b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br><br><font size 4 color=#808000>VEICOLI</font>" ;//va nei pdf

            }
            if (numeroVeicoli!="") {veicoloRimorchio = veicoloRimorchio + "<br>Numero Veicoli Impresa: <b>" + numeroVeicoli + "</b>";
                rispostaTotale1HTML=rispostaTotale1HTML + "<br>Numero Veicoli Impresa: " + numeroVeicoli  ;}

            String elencoVeicoli = "";
            // The vehicle list is cut out between the first opening and closing elencoVeicoli
            // tags. A missing opening tag gives -1, which fails Ini > 9 and leaves the list empty,
            // so no vehicles are listed.
            Ini = stringaPostDoInBackGround.indexOf("<inf:elencoVeicoli>");
            Fine = stringaPostDoInBackGround.indexOf("</inf:elencoVeicoli>", Ini);
            if (Ini > 9 & Fine > Ini) elencoVeicoli = stringaPostDoInBackGround.substring(Ini, Fine).trim();
            // One numbered entry is written for each elencoAutoveicoli element in the list.
            int numeroAutoveicoli=contaParole("<inf:elencoAutoveicoli>",elencoVeicoli);
            if (numeroAutoveicoli>0 ) {
                int inizio2=0;
                for (int indice = 1; indice < numeroAutoveicoli + 1; indice++) {
                    Len = 17;
                    // The search resumes after the previous plate, so each pass takes the next
                    // numeroTarga. "<inf:numeroTarga>" has 17 characters: a tag at index 40 gives
                    // a start of 57, and the next search begins there. If the tag is missing, the
                    // plate stays empty and only the header line is written.
                    inizio2 = elencoVeicoli.indexOf("<inf:numeroTarga>", inizio2) + Len;
                    int fine2 = elencoVeicoli.indexOf("</inf:numeroTarga>", inizio2);
                    String targaVeicolo = "";
                    if (inizio2 > Len & fine2 > inizio2) targaVeicolo = elencoVeicoli.substring(inizio2, fine2).trim();
                    veicoloRimorchio = veicoloRimorchio + "<br><small><font color=#C000C0>Veicolo n°" + indice + "</font><big>";
                    rispostaTotale1HTML=rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Veicolo n°" + indice + "</font>" ;//va nei pdf
                    if (targaVeicolo != "") {
                        veicoloRimorchio = veicoloRimorchio + "<br>Targa: <b>" + targaVeicolo + "</b>";
                        rispostaTotale1HTML=rispostaTotale1HTML + "<br>Targa: " + targaVeicolo  ;}
                }
            }

            // The screen gets only the styled rendering. rispostaTotale1HTML keeps the PDF version
            // for generatePDF.
            rispostaTotale1.setText( Html.fromHtml ( veicoloRimorchio ));
            // Closes the progress dialog and fires any alert, as on the error paths.
            AlarmNotifier dlg=new AlarmNotifier();
            dlg.open();

            // Inputs are cleared once results are shown, which triggers the uppercase watchers and
            // their short vibration. The title above had already read them.
            targa.setText("");
            codiceRen.setText("");
            titolare.setText("");
            denominazione.setText("");
            provincia.setText("");
            partitaIVA.setText("");
        }
    }

}

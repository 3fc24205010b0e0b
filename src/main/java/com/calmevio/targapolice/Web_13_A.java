/*
 * Looks up a registered operating or agricultural machine by plate, chassis number or tax code,
 * and turns the XML reply into a readable report that can be copied, saved as a PDF or shared. The
 * user picks a request type, types into the field it reveals with a custom keyboard, and
 * SearchLauncher validates the input, stores it in activity fields and starts RequestTask.
 * RequestTask posts an encrypted SOAP envelope to a relay server in the background. Back on the UI
 * thread it checks a chain of error markers, then cuts values out of the reply with indexOf and
 * substring. Every value goes both into the on-screen text and into rispostaTotale1HTML, which
 * generatePDF renders, CondividiPDF shares and appGlobals.datiMCTCSwitch keeps so that onCreate
 * can show the result again without a new query.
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

/**
 * Search inputs travel between methods through fields rather than arguments: SearchLauncher writes
 * them, and RequestTask, generatePDF and CondividiPDF read the same fields later. Changing when
 * one of these fields is written therefore changes what the task sends and which PDF file name is
 * used.
 */
public class Web_13_A extends Activity {

    /**
     * Takes the place of the system keyboard on the plate, chassis and tax-code fields. Each
     * field's focus listener shows or hides it, and onBackPressed hides it before it lets the
     * activity close.
     */
    CustomKeyboard mCustomKeyboard;
    /**
     * These are boxed Booleans. FlagFilePDFcreato starts as null and is first set by
     * SearchLauncher.open or by the restore path in onCreate; Allarme is set only by
     * SearchLauncher.open. Neither may be unboxed before that has run. FlagFilePDFcreato turns
     * true once a PDF is written, Avvio decides what the back key does, and Allarme gates the
     * sound and vibration in AlarmNotifier.
     */
    Boolean FlagFilePDFcreato, Avvio = false, Allarme;
    /**
     * Counts failed transport attempts for the current search. SearchLauncher.open resets it to 0,
     * and onPostExecute retries while it stays below 5.
     */
    int TentativiVisura;
    /**
     * Snapshots taken by SearchLauncher.open: the selected request type, the service's
     * vehicle-type name, the chassis and the tax code. RequestTask and the PDF methods read them
     * after the input fields have been cleared. rispostaTotale1HTML mirrors the displayed report
     * as HTML and is emptied at the start of each search.
     */
    String TXTtipoRihiesta, TXTtipoVeicolo = "", TXTtelaio, TXTcodiceFISCALE, rispostaTotale1HTML, ErroreMCTC1;

    Button Ricerca, ExportPdf, buttonCopia;
    Spinner tipoRichiesta, tipoVeicolo;
    /**
     * rispostaTotale1 holds the formatted report, and Risposta holds only the error lines that
     * onPostExecute appends.
     */
    EditText targa, telaio, codiceFISCALE, rispostaTotale1;
    TextView Risposta;

    Toast toast;
    ProgressDialog pDialog1;
    /**
     * The single request task the activity tracks. A new search cancels it before replacing it,
     * while the retry path replaces it without cancelling because the old task has already
     * finished.
     */
    RequestTask taskCerca;
    /**
     * Source of the settings flags, the service credentials, the relay server address and the
     * values handed between screens through the Switch fields.
     */
    AppGlobals appGlobals = new AppGlobals();

    /**
     * Set just before generatePDF runs. True makes it share the file after writing it; false makes
     * it show the save folder instead.
     */
    Boolean flagCondividi = false;

    //Database Firebase
    private DatabaseReference mDatabase;
    /**
     * The listener reference that onDestroy passes to removeEventListener.
     */
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Activity alias used where an inner class needs a Context, such as the info dialog and the
     * FileProvider lookup.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web13);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The display is kept awake only when the AttivoDisplay setting is on.
        if (appGlobals.AttivoDisplay) {
            //Schermo sempre acceso
            getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //Database Firebase
        mDatabase  = FirebaseDatabase.getInstance().getReference();

        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        tipoRichiesta = findViewById(R.id.tipoRichiesta);
        targa = findViewById(R.id.targa);
        tipoVeicolo = findViewById(R.id.tipoVeicolo);
        telaio = findViewById(R.id.telaio);
        codiceFISCALE = findViewById(R.id.codiceFiscale);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);

        // Copy, export and the report area stay hidden until a report exists; a search or the
        // restore path below makes them visible.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        rispostaTotale1.setVisibility(View.GONE);

        // All input fields start hidden, and the request-type spinner listener reveals the one
        // that matches the selection.
        Risposta.setVisibility(View.GONE);
        targa.setVisibility(View.GONE);
        tipoVeicolo.setVisibility(View.GONE);
        telaio.setVisibility(View.GONE);
        codiceFISCALE.setVisibility(View.GONE);

        targa.setHint("Targa Veicolo");
        telaio.setHint("Telaio Veicolo");
        codiceFISCALE.setHint("Codice Fiscale");

        targa.setHintTextColor(Color.LTGRAY);
        telaio.setHintTextColor(Color.LTGRAY);
        codiceFISCALE.setHintTextColor(Color.LTGRAY);

        //Adapter per il tipo di veicolo
        String[] items;
        // The order of these six labels matters. The restore block below selects them by position
        // 0 to 5, and SearchLauncher.open maps each label's text to the longer name the service
        // expects.
        items = new String[]{"OPERATRICE SEMOVENTE", "OPERATRICE TRAINATA", "OPERATRICE NON CIRCOLANTE", "AGRICOLA SEMOVENTE AD 1 ASSE", "AGRICOLA OPERATRICE TRAINATA", "RIMORCHIO AGRICOLO OPERATRICE"};
        final ArrayAdapter<String> adapterTipoVeicolo = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        tipoVeicolo.setAdapter(adapterTipoVeicolo);
        tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        tipoVeicolo.setFocusableInTouchMode(true);

        //Adapter per il tipo di richiesta
        String[] items2 = new String[]{"Targa Veicolo", "Telaio Veicolo", "Codice Fiscale"};
        // These three labels are compared by exact text in the listener below, in SearchLauncher,
        // RequestTask, generatePDF and CondividiPDF. A renamed label must be renamed in all of
        // them.
        final ArrayAdapter<String> adapterTipoRichiesta = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items2);
        tipoRichiesta.setAdapter(adapterTipoRichiesta);
        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        tipoRichiesta.setFocusableInTouchMode(true);

        //Tastiera personalizzata per i campi di ricerca
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerRiceraButton(Ricerca);  //Registra il Button Ricerca per la tastiera
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerEditText(R.id.codiceFiscale);

        // setFocusable(false) also clears the touch-mode focusability set a little earlier, so
        // this spinner does not take focus away from the input fields.
        tipoRichiesta.setFocusable(false);

        //ATTIVITA' SWITCH
        if (!appGlobals.targaVeicoloSwitch.equals("")) {
            targa.setText(appGlobals.targaVeicoloSwitch);

            // Maps the long vehicle-type text from the other screen to a spinner position. For
            // example, MACCHINA OPERATRICE TRAINATA selects position 1, OPERATRICE TRAINATA. Text
            // that matches none of them leaves the spinner on position 0.
            if (appGlobals.tipoVeicoloSwitch.equals("MACCHINA OPERATRICE SEMOVENTE")) tipoVeicolo.setSelection(0);
            if (appGlobals.tipoVeicoloSwitch.equals("MACCHINA OPERATRICE TRAINATA")) tipoVeicolo.setSelection(1);
            if (appGlobals.tipoVeicoloSwitch.equals("MACCHINA OPERATRICE NON CIRCOLANTE")) tipoVeicolo.setSelection(2);
            if (appGlobals.tipoVeicoloSwitch.equals("MACCHINA AGRICOLA SEMOVENTE AD 1 ASSE")) tipoVeicolo.setSelection(3);
            if (appGlobals.tipoVeicoloSwitch.equals("MACCHINA AGRICOLA OPERATRICE TRAINATA")) tipoVeicolo.setSelection(4);
            if (appGlobals.tipoVeicoloSwitch.equals("RIMORCHIO AGRICOLO CON MASSA COMPLESSIVA A PIENO CARICO NON SUPERIORE A 1,5 TONNELLATE")) tipoVeicolo.setSelection(5);

            // When a stored report exists, the result is shown from datiMCTCSwitch without any
            // network call, and the same HTML is reused for export.
            if (!appGlobals.datiMCTCSwitch.equals("")) {   //Se ci sono dati di una Visura precedente
                rispostaTotale1.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the stored HTML for display, while the raw string is kept
                // in rispostaTotale1HTML for the PDF.
                rispostaTotale1.setText(Html.fromHtml(appGlobals.datiMCTCSwitch));
                rispostaTotale1HTML = appGlobals.datiMCTCSwitch;
                // The request-type spinner has not been touched yet, so this reads its first item,
                // Targa Veicolo, and generatePDF will name the file after the plate.
                TXTtipoRihiesta = tipoRichiesta.getSelectedItem().toString();
                // Forces the first share to write a new PDF rather than look for an older file.
                FlagFilePDFcreato = false;
                // Read before the field is cleared just below, because generatePDF and
                // CondividiPDF take the file name from appGlobals.targaVeicolo.
                appGlobals.targaVeicolo = targa.getText().toString();
                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);
                // The plate field is emptied after its value has been copied, so the next search
                // starts blank.
                targa.setText("");
            }else{  //Se NON ci sono dati di una Visura precedente procede a fare la Ricerca
                // Runs the lookup with the prefilled plate and the mapped vehicle type.
                // SearchLauncher.open reads both widgets immediately, before any spinner callback
                // arrives.
                new SearchLauncher().open();  //Lancia la RICERCA
            }

            // The handoff plate is used up here, so this block runs once for each value left by
            // the other screen.
            appGlobals.targaVeicoloSwitch = "";
            mCustomKeyboard.hideCustomKeyboard();
            // Marks the screen as started, so the back key hides the custom keyboard first instead
            // of closing.
            Avvio = true;
        }
        //FINE ATTIVITA' SWITCH

        tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android also calls onItemSelected for a spinner's initial selection after layout,
            // and that first call is what reveals the plate field and the vehicle-type spinner.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every field is hidden first, so only the field for the new selection is visible
                // afterwards.
                targa.setVisibility(View.GONE); //Nasconde il campo per TARGA x la prossima scelta
                tipoVeicolo.setVisibility(View.GONE); //Nasconde il campo per TIPO VEICOLO x la prossima scelta
                telaio.setVisibility(View.GONE); //Nasconde il campo per TELAIO x la prossima scelta
                codiceFISCALE.setVisibility(View.GONE);  //Nasconde il campo per FISCALE per la prossima scelta
                // The plate is wiped only when a stored report exists; otherwise a plate typed
                // before switching type survives, hidden.
                if (!appGlobals.datiMCTCSwitch.equals("")) {
                    targa.setText("");
                }
                // Chassis and tax code are always cleared when the request type changes.
                telaio.setText(""); //Cancella il campo per TELAIO x la prossima scelta
                codiceFISCALE.setText("");  //Cancella il campo per CODICE FISCALE X la prossima scelta
                // The chosen label decides which field appears. The plate choice also shows the
                // vehicle-type spinner, because only the plate request sends a vehicle type in its
                // SOAP body.
                String item = (String) parent.getItemAtPosition(position);
                if (item.equals("Targa Veicolo")) {
                    targa.setVisibility(View.VISIBLE);
                    tipoVeicolo.setVisibility(View.VISIBLE);
                    // Requesting focus fires the field's focus listener, which opens the custom
                    // keyboard.
                    targa.requestFocus();
                } else if (item.equals("Telaio Veicolo")) {
                    telaio.setVisibility(View.VISIBLE);
                    telaio.requestFocus();
                } else if (item.equals("Codice Fiscale")) {
                    codiceFISCALE.setVisibility(View.VISIBLE);
                    codiceFISCALE.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);  //Diventa Blu
                } //End of if else.
            }
        }); //end of onFocusChangeListener.

        tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Picking a vehicle type hands focus back to the plate field, which reopens the custom
            // keyboard through the plate's focus listener.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targa.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the spinner's drop-down list at once. The custom
                    // keyboard is hidden whenever focus enters or leaves this spinner.
                    tipoVeicolo.performClick();  //Apre la lista del Tipo Veicolo
                    mCustomKeyboard.hideCustomKeyboard();
                }   //End of if else.
            }
        }); //end of onFocusChangeListener.

        // Upper-cases the plate as it is typed. Calling setText inside afterTextChanged runs this
        // watcher again, but on that second pass the text is already upper-case, so it only
        // vibrates and restores the cursor, which ends the recursion. For example, typing a after
        // AB gives ABa, which is rewritten to ABA and then passes through unchanged.
        targa.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //Vibrazione di 12ms
                Vibrator myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A 12 ms buzz on each change, including the second pass caused by the rewrite.
                myvib.vibrate(12);
                // Typing a plate turns on the back-key behaviour that hides the custom keyboard
                // before closing.
                Avvio = true;
                String targaProvvisoria = s.toString();
                // The cursor position is captured before setText, because replacing the text
                // resets the selection.
                int start = targa.getSelectionStart();
                if(!targaProvvisoria.equals(targaProvvisoria.toUpperCase())){
                    targaProvvisoria = targaProvvisoria.toUpperCase();
                    targa.setText(targaProvvisoria);
                }
                // Puts the cursor back at the position saved before the rewrite.
                targa.setSelection(start);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }   //Metodo ridefinito di TextWatcher
            public void onTextChanged(CharSequence s, int start, int before,int count) { }  //Metodo ridefinito di TextWatcher
        });

        //UTILIZZO LA TASTIERA CUSTOM X TARGA
        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On gaining focus the field shows black text on the focused background, the system
            // keyboard is dismissed and the custom keyboard is attached to this field. On losing
            // focus it returns to white text and the custom keyboard is hidden.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(0xFFFFFFFF);   //Bianco
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK );   //Nero
                    // The search button is made non-focusable whenever a field gains focus, so
                    // focus cannot move onto it.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    // The system keyboard is hidden first so that it and the custom keyboard are
                    // never on screen together.
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  //Nasconde la tastiera di sistema
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(targa);
                } //End of if else.
            }
        }); //*****************     UTILIZZO LA TASTIERA CUSTOM X TARGA


        // Same upper-case and cursor handling as the plate watcher, but it leaves Avvio unchanged.
        telaio.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //Vibrazione di 12ms
                Vibrator myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myvib.vibrate(12);
                String telaioProvvisorio = s.toString();
                int start = telaio.getSelectionStart();
                if(!telaioProvvisorio.equals(telaioProvvisorio.toUpperCase())){
                    telaioProvvisorio = telaioProvvisorio.toUpperCase();
                    telaio.setText(telaioProvvisorio);
                }
                telaio.setSelection(start);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }   //Metodo ridefinito di TextWatcher
            public void onTextChanged(CharSequence s, int start, int before,int count) { }  //Metodo ridefinito di TextWatcher
        });

        telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus handling as the plate field, with the custom keyboard pointed at the
            // chassis field.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    telaio.setBackgroundResource(R.drawable.editlostfocus);
                    telaio.setTextColor(0xFFFFFFFF);   //Bianco
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    telaio.setBackgroundResource(R.drawable.editgotfocus);
                    telaio.setTextColor(Color.BLACK );   //Nero
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  //Nasconde la tastiera di sistema
                    imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(telaio);
                } //End of if else.
            }
        }); //*****************     UTILIZZO LA TASTIERA CUSTOM X TELAIO

        // Same upper-case rewrite for the tax code, whose length SearchLauncher later requires to
        // be at least 16.
        codiceFISCALE.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                //Vibrazione di 12ms
                Vibrator myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myvib.vibrate(12);
                String cod_fiscProvvisorio = s.toString();
                int start = codiceFISCALE.getSelectionStart();
                if(!cod_fiscProvvisorio.equals(cod_fiscProvvisorio.toUpperCase())){
                    cod_fiscProvvisorio = cod_fiscProvvisorio.toUpperCase();
                    codiceFISCALE.setText(cod_fiscProvvisorio);
                }
                codiceFISCALE.setSelection(start);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { } //Metodo ridefinito di TextWatcher
            public void onTextChanged(CharSequence s, int start, int before,int count) { }  //Metodo ridefinito di TextWatcher
        });

        codiceFISCALE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus handling, with the custom keyboard attached to the tax-code field.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    codiceFISCALE.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFISCALE.setTextColor(0xFFFFFFFF);   //Bianco
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    codiceFISCALE.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFISCALE.setTextColor(Color.BLACK );   //Nero
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  //Nasconde la tastiera di sistema
                    imm.hideSoftInputFromWindow(codiceFISCALE.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(codiceFISCALE);
                } //End of if else.
            }
        }); //*****************     UTILIZZO LA TASTIERA CUSTOM X FISCALE


    //COPIA IL RISULTATO NEGLI APPUNTI
       buttonCopia.setOnClickListener(new View.OnClickListener() {
            // Copies the visible report as plain text between a fixed header and footer; with an
            // empty report, the clip holds only those two parts.
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String codCopia = "";
                //Aggiunge la copia del rispostaTotale1
                if (!rispostaTotale1.getText().toString().equals("")) {
                    // Reads the displayed text rather than rispostaTotale1HTML, so the clip
                    // contains no HTML tags.
                    codCopia = "VISURA MACCHINA OPERATRICE by App Targ@police\n\n" + rispostaTotale1.getText().toString();
                }else{
                    codCopia = "VISURA MACCHINA OPERATRICE by App Targ@police\n\n";
                }
                codCopia = codCopia + "\n\n by App Targ@police";
                ClipData clip = ClipData.newPlainText("Clip", codCopia);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        }); // FINE COPIA IL RISULTATO


        // Opens a small dialog with two choices. Save writes a new PDF and reports its folder;
        // share reuses a PDF already written for this report, or writes one first.
        ExportPdf.setOnClickListener(new View.OnClickListener() { // inizio export bottone
            @Override
            public void onClick(View v) {
                // The two buttons come from the condividi layout, and a new dialog is built on
                // each press of the export button.
                View convertView = (View) LayoutInflater.from(Web_13_A.this).inflate(R.layout.condividi, null);
                Button SalvaPdf = convertView.findViewById(R.id.salvapdf);
                Button CondividiPdf = convertView.findViewById(R.id.condividipdf);
                AlertDialog.Builder alert = new AlertDialog.Builder(Web_13_A.this);
                alert.setTitle("Salva il File o Condividilo");
                alert.setView(convertView);
                alert.setCancelable(true);
                final AlertDialog dialog = alert.create();
                dialog.show();

                SalvaPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View osservatore) {
                        // Save always writes the file again, whatever FlagFilePDFcreato says, and
                        // clears flagCondividi so generatePDF only reports the folder.
                        dialog.dismiss();
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                CondividiPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FlagFilePDFcreato is set before this button can be visible, either by
                        // SearchLauncher.open or by the restore path, so it is not null here.
                        if (!FlagFilePDFcreato) {
                            flagCondividi = true;  //Condivide il file dopo averlo creato
                            generatePDF();
                        }else{  //Se il FlagFilePDFcreato = true
                            // Shares the existing file; CondividiPDF clears the flag if the file
                            // has since disappeared.
                            CondividiPDF();
                        }
                        // The dialog closes after the write or the share has been started.
                        dialog.dismiss();
                    }
                });
            }
        });  // fine export bottone


        // The search button starts a fresh lookup through the same SearchLauncher path as the
        // restore block.
        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchLauncher().open();  //Lancia la RICERCA
            }
        });
    } // chiude Oncreate

    /**
     * Writes the current report to a PDF in the folder from AppDirectory, then either shares it or
     * shows where it was saved, depending on flagCondividi. It reads TXTtipoRihiesta,
     * appGlobals.targaVeicolo, TXTtelaio, TXTcodiceFISCALE, TXTtipoVeicolo and
     * rispostaTotale1HTML, so it must run after a search or the restore path has set them.
     */
    private void generatePDF(){
        //Determina il nome del file da utilizzare per il salvataggio
        String StrNomeFile="";
        // The file name follows the request type. A plate search for AB123CD writes
        // AB123CD_Operatrice.pdf, a chassis search uses the chassis text, and a tax-code search
        // uses the tax code. CondividiPDF repeats this rule and must stay in step with it.
        if (TXTtipoRihiesta.equals("Targa Veicolo")) {
            StrNomeFile = appGlobals.targaVeicolo;
        }
        if (TXTtipoRihiesta.equals("Telaio Veicolo")) {
            StrNomeFile = TXTtelaio;
        }
        if (TXTtipoRihiesta.equals("Codice Fiscale")) {
            StrNomeFile = TXTcodiceFISCALE;
        }

        Document document=new Document();
        AppDirectory fileStorage = new AppDirectory();
        // AppDirectory.Directory returns the folder that both this method and CondividiPDF use.
        File SDCard = fileStorage.Directory(Web_13_A.this);

        OutputStream file = null;
        try
        {
            // Opening the stream creates the file, or overwrites one with the same name.
            file = new FileOutputStream(
                    new File(SDCard,StrNomeFile+"_Operatrice.pdf"));
            // The writer must be bound to the stream before document.open, which starts writing
            // the PDF through it.
            PdfWriter writer = PdfWriter.getInstance(document, file);

            document.open();

            // HTMLWorker turns each small HTML snippet parsed below into document elements, added
            // in the order they are parsed.
            HTMLWorker htmlWorker = new HTMLWorker(document);

            //Logo in alto
            ByteArrayOutputStream stream_logo = new ByteArrayOutputStream();
            // The launcher logo is decoded from resources, compressed to PNG bytes at quality 100
            // and passed to iText as the image at the top of the page.
            Bitmap bmplogo = BitmapFactory.decodeResource( getBaseContext().getResources(), R.mipmap.logo);
            bmplogo.compress(Bitmap.CompressFormat.PNG, 100, stream_logo);
            Image myImg_logo = Image.getInstance(stream_logo.toByteArray());
            myImg_logo.setAlignment(Image.ALIGN_CENTER);
            document.add(myImg_logo);

            //Nome Targ@Police al centro
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER>"+"<b>"+"<body bgcolor=#0000FF>"+"<font size=7 color=#808000>"+"Targ@police"+"</font>"+"</DIV>"));

            //Scritta MCTC - VISURA MACCHINA OPERATRICE
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER>"+"<b>"+"<font size=5 color=#559AD5>"+"MCTC - VISURA MACCHINA OPERATRICE"+"</font>"+"</DIV>"));

            //Targa e Tipo di Veicolo
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER>"+"<b>"+"<font size=5 color=#000000>"+"TARGA: "+appGlobals.targaVeicolo+" Tipo Veicolo: "+TXTtipoVeicolo+"</font>"+"</DIV><br><br>"));

            //Aggiunge il resto della visura
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // document.close finishes the PDF through the writer, so it has to come before the
            // stream is closed.
            document.close();
            file.close();
            // Marks the file as written, so the next share skips regeneration.
            FlagFilePDFcreato = true;

            if (flagCondividi) {
                CondividiPDF();
            }else{ //Mostro il toast con il percorso dove è stato salvato il file
                // The toast shows the folder, not the full file name.
                toast = Toast.makeText(getApplicationContext(), "File salvato in: "+SDCard, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }
        catch (Exception e) {
            // On failure the stream is closed quietly before the error is reported.
            if (file != null) {
                try { file.close(); } catch (Exception ignored) { }
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            // After any failure it asks for external-storage write permission with request code
            // 100; the save itself is not repeated here.
            ActivityCompat.requestPermissions(
                    Web_13_A.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            int permissionCheckW = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckW == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Shares the PDF for the current report through a chooser, finding the file by the same naming
     * rule as generatePDF.
     */
    private void CondividiPDF(){
        //Determina il nome del file da utilizzare per la condivisione
        String StrNomeFile="";
        if (TXTtipoRihiesta.equals("Targa Veicolo")) {
            StrNomeFile = appGlobals.targaVeicolo;
        }
        if (TXTtipoRihiesta.equals("Telaio Veicolo")) {
            StrNomeFile = TXTtelaio;
        }
        if (TXTtipoRihiesta.equals("Codice Fiscale")) {
            StrNomeFile = TXTcodiceFISCALE;
        }

        //Permette di condividere il file .pdf
        AppDirectory condividiFile = new AppDirectory();
        File SDCard = condividiFile.Directory(Web_13_A.this);

        // Built from the same folder and name as in generatePDF, so any change to the naming there
        // must be copied here.
        File myFile = new File(SDCard+"/"+StrNomeFile+"_Operatrice.pdf");
        if (myFile.exists()) {
            // From VERSION_CODES.N onward a file URI cannot be handed to another app, so a content
            // URI from FileProvider is sent with a read grant. Older versions send the file URI
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus .provider, which must match the
                // FileProvider registered for the app.
                Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(myFile)));
                sharingIntent.setType("application/pdf");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // The read grant lets the receiving app open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(sharingIntent, "Condividi");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(myFile))));
                startActivity(Intent.createChooser(share, "Condividi"));
            }
        }else{  //Se il file .pdf non esiste, perchè non è stato ancora salvato
            Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // A missing file clears the flag, so the next share writes a new one.
            FlagFilePDFcreato = false;
        }
    }


    //Metodo per controllare se una App è installata nel sistema Android
    public static boolean isAppAvailable(Context context, String myURI)
    {
        // Returns true when the named package is installed. getPackageInfo throws
        // NameNotFoundException for an unknown name, and that exception becomes false. myURI is
        // passed as the package name.
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(myURI, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    // Contatore di "sottostringa" contenute in una stringa
    public int contaParole(String parola, String testo) {
        // Counts how often parola occurs in testo, including overlapping matches, by comparing the
        // slice at every start position. For example, aa in aaa gives 2. A parola longer than
        // testo gives 0, and an empty parola matches at every position, giving testo.length() + 1.
        int i, count;
        int lppar = parola.length();
        int ltesto = testo.length();
        count = 0;
        // The last start is ltesto minus lppar, so the window never runs past the end. For a
        // 10-character tag in a 100-character reply, i goes from 0 to 90.
        for(i=0;i<=(ltesto-lppar);i++){
            if(testo.subSequence(i,i+lppar).equals(parola)) {
                count++;
            }}
        return(count);
    }

    //Sostituisce i caratteri speciali XML nei valori inseriti nella richiesta SOAP
    private static String escapeXml(String testo) {
        // A null input returns null, which string concatenation in RequestTask writes out as the
        // four letters null.
        if (testo == null) {
            return null;
        }
        // The ampersand is replaced first, so the entities added afterwards are not escaped a
        // second time. For example, A&B<1 becomes A&amp;B&lt;1.
        return testo.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    //Personalizzo il onBackPressed() per la tastiera personalizzata
    @Override
    public void onBackPressed(){
        // Before Avvio is set, back closes the activity at once. After that, a visible custom
        // keyboard is hidden first and a second press closes.
        if (!Avvio) {  //Al primo avvio il tasto back chiude l'activity
            finish();
        }else{
            if( mCustomKeyboard.isCustomKeyboardVisible() ) {
                mCustomKeyboard.hideCustomKeyboard();
            }else{
                finish();
            }
        }
    }

//MENU CON BOTTONI ********************************* ----------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Creo il menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from removing the listener is swallowed so that destruction carries
            // on.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e) {
        }
    }  //Chiude onDestroy

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including the two it handles: MENU_1 starts the
        // Impostazioni activity and MENU_2 shows the info dialog.
        switch (item.getItemId()) {

            case R.id.MENU_1:
                //Apro l'activita Impostazioni
                Intent I = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(I);
                break;

            case R.id.MENU_2:
                new InfoDialog().open();
                break;
        }  //Chiude switch
        return false;
    }  //Chiude onOptionsItemSelected

// CLASSI PRINCIPALI ---------------------------------------  CLASSI -------------------------------------------
    public class RequestTask extends AsyncTask<String, Void, String> {

        /**
         * HTTP status of the reply, -1 until a reply arrives.
         */
        int responseCode = -1;

        /**
         * Runs off the UI thread. It builds the SOAP envelope from the snapshot fields, encrypts
         * it together with the service address, posts it to the relay server and returns the raw
         * reply body. The uri arguments are not used. Any failure in the HTTP part comes back as
         * text starting with the GROSSO ERRORE marker, which onPostExecute treats as a reason to
         * retry.
         */
        @Override
        protected String doInBackground(String... uri) {
            // Stays empty if encryption throws, and the POST then carries an empty body.
            String query = "";
            String url = "";

            // The header carries the credentials in a WS-Security UsernameToken, each passed
            // through escapeXml. It opens the SOAP body, which each request body below closes
            // together with the envelope.
            String intestazioneSOAP = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
                    "xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" " +
                    "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" " +
                    "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + escapeXml(appGlobals.VisuraMatricola) + "</wsse:Username> " +
                    "<wsse:Password>" + escapeXml(appGlobals.VisuraPassword) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";
            // Stays empty if TXTtipoRihiesta matches none of the three labels, so only the header
            // would be sent.
            String bodySOAP = "";

            // A plate request also sends TXTtipoVeicolo, taken from the fixed mapping in
            // SearchLauncher; of the two, only the plate goes through escapeXml.
            if(TXTtipoRihiesta.equals("Targa Veicolo")) {
                bodySOAP = "<inf:dettaglioMacchinaOperatriceRequest> " +
                        "<inf:login/> " +
                        "<inf:tipoTargaVeicolo> " +
                        "<inf:targaVeicolo> " +
                        "<inf:numeroTarga>" + escapeXml(appGlobals.targaVeicolo) + "</inf:numeroTarga> " +
                        "</inf:targaVeicolo> " +
                        "<inf:tipoVeicolo>" + TXTtipoVeicolo + "</inf:tipoVeicolo> " +
                        "</inf:tipoTargaVeicolo> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioMacchinaOperatriceRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
            }

            if(TXTtipoRihiesta.equals("Telaio Veicolo")){
                bodySOAP = "<inf:dettaglioMacchinaOperatriceRequest> " +
                        "<inf:login/> " +
                        "<inf:telaio> " +
                        "<inf:numeroTelaio>" + escapeXml(TXTtelaio) + "</inf:numeroTelaio> " +
                        "</inf:telaio> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioMacchinaOperatriceRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
            }

            // A tax-code request sends only the code.
            if(TXTtipoRihiesta.equals("Codice Fiscale")){
                bodySOAP = "<inf:dettaglioMacchinaOperatriceRequest> " +
                        "<inf:login/> " +
                        "<inf:codiceFiscale>" + escapeXml(TXTcodiceFISCALE) + "</inf:codiceFiscale> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioMacchinaOperatriceRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
            }

            String xml_to_send = intestazioneSOAP + bodySOAP;

            // CredentialCipher.encrypt receives the two keys from AppGlobals and a
            // url=...&query=... string naming the service endpoint and the envelope. The result is
            // sent as the dati form value.
            CredentialCipher Cripto = new CredentialCipher();
            try {
                String criptato;
                criptato = Cripto.encrypt(appGlobals.SECRET_KEY1, appGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMacchinaOperatrice/dettaglioMacchinaOperatrice.wsdl&query="+xml_to_send);
                query = "dati="+criptato;
            }catch(Exception e) { }
            try {
                // The request goes to the relay script on the configured server, not to the
                // service directly.
                url = "http://"+appGlobals.IP_Server+"/TargaPolice/index0.py";
                HttpPost httpPost = new HttpPost(url);
                BasicHttpParams httpParameters = new BasicHttpParams();

                // 30 seconds each for connecting and for waiting on data, given in milliseconds.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000 );
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

                String message = query;             //STRINGA DA INSERIRE NELLA RICHIESTA POST
                // The form text is sent as UTF-8 bytes.
                byte[] postData = message.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity entity = new ByteArrayEntity(postData);  //SCRIVE I BYTE DELLA STRINGA NELLA RICHIESTA
                httpPost.setEntity(entity);          //SCRIVE I DATI DA INVIARE AL SERVER NELLA RICHIESTA
                // A non-2xx status still returns its body; only thrown exceptions take the error
                // path.
                HttpResponse response = httpclient.execute(httpPost);
                responseCode = response.getStatusLine().getStatusCode();
                // The body is read before the connection manager is shut down, and finally runs
                // the shutdown even if reading fails.
                try { return EntityUtils.toString(response.getEntity()); } finally { httpclient.getConnectionManager().shutdown(); }
            } catch (Exception e) {
                // This marker text must stay identical to the one onPostExecute searches for.
                return ">GROSSO ERRORE< "+e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            String risposta = "";
            try {
                //Gestione errore codifica risposta server
                risposta = result;  //Prima della decodifica
                // Decodes as UTF-8. If the charset were refused, the undecoded text saved in
                // risposta is used instead.
                result =  URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                result = risposta;
            }

            Risposta.setBackgroundColor(0);
            Risposta.setVisibility(View.VISIBLE);

            //-------------- VERIFICA ERRORI DI SISTEMA/SERVER ------------- --------------
            if (result.indexOf(">GROSSO ERRORE<", 0) > -1) {  //Errore nella richiesta al server
                // On a transport failure the counter rises and, while it is below 5, the same
                // request is sent again with unchanged snapshot fields. The first try plus four
                // retries makes five requests in all, and the fifth failure gives up. The progress
                // dialog stays up during retries, because AlarmNotifier is called only when giving
                // up.
                TentativiVisura = TentativiVisura + 1;  //Incrementa
                if (TentativiVisura < 5)  {
                    taskCerca = new RequestTask();
                    // A new task object is needed because an AsyncTask instance can be executed
                    // only once.
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);  //Ripete richiesta automaticamente
                }else{
                    Risposta.append(Html.fromHtml("<small>Errore: "+ "<b><font color=#FF0000>"+"Servizio non disponibile momentaneamente"+"<br>"));
                    new AlarmNotifier().open();
                }
                return;
            }
            // A separate marker for an SSL DH_KEY_TOO_SMALL failure, reported as code 999 with no
            // retry.
            if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: "+ "<b><font color=#FF0000>"+"Servizio non disponibile momentaneamente. Codice 999"+"<br>"));
                new AlarmNotifier().open();
                return;
            }
            // The tag is 23 characters long, so start1 points just after it. The test that follows
            // uses indexOf directly, so here a tag at offset 0 still counts.
            int start1 = result.indexOf("<inf:descrizioneErrore>") + 23;
            int end1 = result.indexOf("</inf:descrizioneErrore>", start1);
            if (result.indexOf("<inf:descrizioneErrore>") > -1) {
                // The service's own error description is shown upper-cased and trimmed.
                Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+ result.substring(start1, end1).toUpperCase().trim()+"<br>"));
                new AlarmNotifier().open();
                return;
            }
            // For a SOAP fault, the reply is upper-cased and the English and Italian xml:lang
            // attribute texts are deleted, including their closing bracket, so the message follows
            // the 12-character faultstring opening directly. With an attribute, the cut starts at
            // the space left behind and trim removes it; without one, it starts at the closing
            // bracket, which replaceFirst strips.
            if ( result.indexOf("faultcode", 0) > - 1) {
                //Resetta le stringhe
                String XX = result.toUpperCase();
                XX = XX.replaceAll("XML:LANG=\"EN\">","");
                XX = XX.replaceAll("XML:LANG=\"IT\">","");
                int start2 = XX.indexOf("<FAULTSTRING",0) + 12;
                int end2 = XX.indexOf("</FAULTSTRING",start2);
                // A missing faultstring gives -1 + 12 = 11, which fails start2 > 12, and the
                // generic server message is shown instead.
                if( end2>start2 & start2>12) {
                    // An authentication failure gets a fixed message about an expired password or
                    // wrong credentials instead of the raw fault text.
                    if (XX.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: " + "<font color=#FF0000>" + "errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" + "<br>"));
                    }else {
                        Risposta.append(Html.fromHtml("<small>Errore: " + "<font color=#FF0000>" + XX.substring(start2, end2).replaceFirst("^>", "").trim() + "<br>"));
                    }
                }else{
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>"+ "Errore Server Ced Motorizzazione"+"<br>"));
                }
                new AlarmNotifier().open();
                return;
            }
            // A plain-text Italian unavailability notice is also treated as an error.
            if ( result.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+ "Servizio non disponibile momentaneamente"+"<br>"));
                new AlarmNotifier().open();
                return;
            }
            // The codiceErrore tag is 18 characters long. When it is absent, start3 is 17 and the
            // test fails. When it is present with a closing tag, only a generic internal-error
            // line is shown, not the code itself.
            int start3 = result.indexOf("<inf:codiceErrore>",0) + 18;
            int end3 = result.indexOf("</inf:codiceErrore>", start3);
            if (start3 > 18 & end3 > start3) {
                Risposta.append(Html.fromHtml("<small>"+"<b><font color=#FF0000>"+ "Errore Interno Ced Motorizzazione"+"<br>"));
                new AlarmNotifier().open();
                return;
            }
            //-------------- FINE VERIFICA ERRORI DI SISTEMA/SERVER ------------- --------------


            //OK - Mostra a schermo la Visura
            buttonCopia.setVisibility(View.VISIBLE);
            // From here the reply counts as a success: the report area is shown and then filled by
            // the numbered sections below.
            ExportPdf.setVisibility(View.VISIBLE);
            rispostaTotale1.setVisibility(View.VISIBLE);

        /*
        1) LISTA TARGHE partendo da Telaio Veicolo
        2) DATI PROPRIETARIO e LISTA TARGHE partendo da Codice Fiscale
        3) DATI PROPRIETARIO, RESPONSABILE, REVISIONE e VEICOLO
        4) COMPROPRIETARI
        5) MESSAGGI
        */
            //1)
            if (TXTtipoRihiesta.equals("Telaio Veicolo")) {
                // Chassis requests whose reply holds a plate list take an early exit that shows
                // only the list. If the list holds no records, control falls through to the full
                // report in section 3.
                if (result.indexOf("<inf:listaTelaioVeicolo>", 0) >= 0) {
                    // The record count is the number of tipoVeicoloTarga opening tags. The
                    // tipoVeicolo tag searched inside the loop has its bracket right after the
                    // name, so it never matches this longer container tag.
                    int NumeroTarghe = contaParole("<inf:tipoVeicoloTarga>", result);
                    int start = 0;

                    if (NumeroTarghe >0) {

                        //1) LISTA TARGHE partendo da Telaio Veicolo --------------------------------
                        rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>"+"LISTA TARGHE"+"</font>"));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>"+"LISTA TARGHE"+"</font>";

                        //Record ciclico per Targhe lista
                        String numeroTarga = "", tipoVeicolo = "", numeroTelaio = "";
                        // Walks the records in order. Each field search starts after the previous
                        // field, and start ends up at the chassis value, so the next pass begins
                        // in the next record. This pairs values correctly only if each record
                        // lists vehicle type, plate and chassis in that order.
                        for (int i = 1; i < NumeroTarghe+1; i++) {

                            int start11 = result.indexOf("<inf:tipoVeicolo>",start)+17;
                            int end11 = result.indexOf("</inf:tipoVeicolo>",start11);
                            // A tag absent from the rest of the reply gives -1 + 17 = 16, which
                            // fails the > 17 test and leaves the value empty.
                            if (start11 > 17 & end11 > start11) {
                                tipoVeicolo = result.substring(start11, end11).trim();
                            }else{
                                tipoVeicolo = "";
                            }

                            // The plate search starts from the vehicle-type position, so it takes
                            // the plate from the same record.
                            int start12 = result.indexOf("<inf:numeroTarga>", start11)+17;
                            int end12 = result.indexOf("</inf:numeroTarga>",start12);
                            if (start12 > 17 & end12 > start12) {
                                numeroTarga = result.substring(start12, end12).trim();
                            }else{
                                numeroTarga = "";
                            }

                            start = result.indexOf("<inf:numeroTelaio>", start12)+18;
                            int end13 = result.indexOf("</inf:numeroTelaio>",start);
                            if (start > 18 & end13 > start) {
                                numeroTelaio = result.substring(start, end13).trim();
                            }else{
                                numeroTelaio = "";
                            }

                            // Records are numbered from 1 using the loop counter, even when their
                            // fields come out empty.
                            rispostaTotale1.append(Html.fromHtml( "<br>"+"<small><font color=#C000C0>"+"Targa n°"+"<b>"+i));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>"+"Targa n°"+i+"</font>";
                            // A field is added only when its variable no longer holds the empty
                            // literal assigned on a failed match.
                            if (numeroTarga != ""){
                                rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Targa: " + "<b>"+numeroTarga));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: "+numeroTarga;}
                            if (tipoVeicolo != ""){
                                rispostaTotale1.append(Html.fromHtml( "<br>" + "Tipo Veicolo: " + "<b>"+tipoVeicolo));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: "+tipoVeicolo;}
                            if (numeroTelaio != ""){
                                rispostaTotale1.append(Html.fromHtml( "<br>" + "Numero Telaio: " + "<b>"+numeroTelaio));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: "+numeroTelaio;}
                        }
                        //-------------- FINE 1) --------------------------------

                        new AlarmNotifier().open();
                        //Gestione dei Campi
                        targa.setText("");
                        telaio.setText("");
                        codiceFISCALE.setText("");
                        // This early return leaves appGlobals.datiMCTCSwitch and the custom
                        // keyboard as they were, unlike the end of the full report.
                        return;
                    }
                }
            }

        //2)
            if (TXTtipoRihiesta.equals("Codice Fiscale")) {
                // Tax-code requests whose reply holds a vehicle-list section show the owner and a
                // plate list.
                if (result.indexOf("<inf:listaSinonimiAnagraficaVeicolo>", 0) >= 0) {

                    //DATI PROPRIETARIO partendo da Codice Fiscale --------------------------------
                    int start21 = result.indexOf("<inf:nome>")+10;
                    // Name, surname and tax code are taken from the first such tags anywhere in
                    // the reply. Deleting the amp; text turns each encoded ampersand back into a
                    // bare ampersand, and non-breaking-space entities become ordinary spaces.
                    int end21 = result.indexOf("</inf:nome>", start21);
                    String nomePropACF = "";
                    if (start21 > 10 & end21 > start21) {
                        nomePropACF = result.substring(start21, end21).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                    }
                    int start22 = result.indexOf("<inf:cognome>",0)+13;
                    int end22 = result.indexOf("</inf:cognome>", start22);
                    String cognomePropACF = "";
                    if (start22 > 13 & end22 > start22) {
                        cognomePropACF = result.substring(start22, end22).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                    }
                    int start23 = result.indexOf("<inf:codiceFiscale>",0)+19;
                    int end23 = result.indexOf("</inf:codiceFiscale>", start23);
                    String codicefiscalePropACF = "";
                    if (start23 > 19 & end23 > start23) {
                        codicefiscalePropACF = result.substring(start23, end23).trim();
                    }
                    // The owner heading and fields are appended before the plate count is checked.
                    // When the count is 0 they stay in the report, and section 3 appends the full
                    // report after them.
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>"+"DATI PROPRIETARIO"+"</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>"+"DATI PROPRIETARIO"+"</font>";
                    if (nomePropACF != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "Nome: " + "<b>"+nomePropACF));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: "+nomePropACF;}
                    if (cognomePropACF != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "Cognome: " + "<b>"+cognomePropACF));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: "+cognomePropACF;}
                    if (codicefiscalePropACF != ""){
                        rispostaTotale1.append(Html.fromHtml( "<br>" +"Codice Fiscale: " + "<b>"+codicefiscalePropACF));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: "+codicefiscalePropACF;}
                    //-------------- FINE DATI PROPRIETARIO --------------------------------

                    //LISTA TARGHE partendo da Codice Fiscale --------------------------------
                    int NumeroTarghe = contaParole("<inf:tipoVeicoloTarga>", result);
                    int start11 = 0;
                    int end11 = 0;
                    String tipoVeicolo = "";
                    String numeroTarga = "";

                    if (NumeroTarghe >0) {
                        rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<big><b>"+"<font color=#808000>"+"LISTA TARGHE"+"</font>"));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"LISTA TARGHE"+"</font>";

                        //Record ciclico per Targhe lista
                        for (int i = 1; i < NumeroTarghe+1; i++) {

                            // Same forward walk as the chassis list, but each record is read as
                            // vehicle type then plate, and start11 moves to the plate value.
                            int start12 = result.indexOf("<inf:tipoVeicolo>",start11)+17;
                            int end12 = result.indexOf("</inf:tipoVeicolo>",start12);
                            if (start12 > 17 & end12 > start12) {
                                tipoVeicolo = result.substring(start12, end12).trim();
                            }else{
                                tipoVeicolo = "";
                            }

                            start11 = result.indexOf("<inf:numeroTarga>", start12)+17;
                            end11 = result.indexOf("</inf:numeroTarga>",start11);
                            if (start11 > 17 & end11 > start11) {
                                numeroTarga = result.substring(start11, end11).trim();
                            }else{
                                numeroTarga = "";
                            }
                            rispostaTotale1.append(Html.fromHtml( "<br>"+"<small><font color=#C000C0>"+"Targa n°"+"<b>"+i));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>"+"Targa n°"+i+"</font>";
                            if (numeroTarga != ""){
                                rispostaTotale1.append(Html.fromHtml( "<br>" + "Numero Targa: " + "<b>"+numeroTarga));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: "+numeroTarga;}
                            if (tipoVeicolo != ""){
                                rispostaTotale1.append(Html.fromHtml( "<br>" + "Tipo Veicolo: " + "<b>"+tipoVeicolo));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: "+tipoVeicolo;}
                        }
                        //-------------- FINE LISTA TARGHE partendo da Codice Fiscale --------------------------------

                        new AlarmNotifier().open();
                        //Gestione dei Campi
                        targa.setText("");
                        telaio.setText("");
                        codiceFISCALE.setText("");
                        // Like the chassis list, this exit does not store the report in
                        // appGlobals.datiMCTCSwitch.
                        return;
                    }
                }
            }

        //3)
            DateConverter DataFormattata = new DateConverter();
            //----*DATI PROPRIETARIO ----------
            int start31 = result.indexOf("<inf:datiProprietario>");
            // Section 3, the full report. The owner block is cut starting at its opening tag,
            // which keeps that tag at offset 0 of Proprietario, so every inner tag found later
            // sits past offset 0, as the > checks below require.
            int end31 = result.indexOf("</inf:datiProprietario>", start31);
            String Proprietario = "";
            // The raw index must be at least 22, the opening tag's length; otherwise Proprietario
            // stays empty and both owner kinds stay false.
            if (start31 >= 22 & end31 > start31) {
                Proprietario = result.substring(start31, end31).trim();
            }

            boolean PersonaFisica = false;
            boolean PersonaGiuridica = false;

            // The owner kind is detected by the personaFisica or personaGiuridica name followed by
            // a bracket, whatever namespace prefix comes before it. Both can be true, and then
            // both blocks are shown.
            if (Proprietario.indexOf(":personaFisica>") >= 0) {
                PersonaFisica = true;
            }
            if (Proprietario.indexOf(":personaGiuridica>") >= 0) {
                PersonaGiuridica = true;
            }

            //Dati comuni a persona giuridica e persona fisica
            String siglaProvincia = "";
            // These four location values are shared by both owner kinds and reused later for the
            // co-owner, which is why that section clears them first.
            String descrizioneComune = "";
            String localitaEstera = "";
            String codiceInternazionaleEstero = "";

            //----------**DATI PERSONA GIURIDICA DEL PROPRIETARIO ----------
            String denominazionePG = "";
            String tipoSocietaPG = "";
            String indirizzoPG = "";

            // Legal-person fields are read from the first occurrence of each tag in the owner
            // block. The company name has encoded ampersands and non-breaking spaces cleaned in
            // the same way as the names in section 2.
            if (PersonaGiuridica == true) {  //PERSONA GIURIDICA
                int start11 = Proprietario.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                int end11 = Proprietario.indexOf("</inf:denominazionePersonaGiuridica>", start11);
                if (start11 > 35 & end11 > start11) {
                    denominazionePG = Proprietario.substring(start11, end11).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                }
                int start12 = Proprietario.indexOf("<inf:tipoSocieta>", 0) + 17;
                int end12 = Proprietario.indexOf("</inf:tipoSocieta>", start12);
                if (start12 > 17 & end12 > start12) {
                    tipoSocietaPG = Proprietario.substring(start12, end12).trim();
                }
                int start13 = Proprietario.indexOf("<inf:siglaProvincia>", 0) + 20;
                int end13 = Proprietario.indexOf("</inf:siglaProvincia>", start13);
                if (start13 > 20 & end13 > start13) {
                    siglaProvincia = Proprietario.substring(start13, end13).trim();
                }
                int start14 = Proprietario.indexOf("<inf:descrizioneComune>", 0) + 23;
                int end14 = Proprietario.indexOf("</inf:descrizioneComune>", start14);
                if (start14 > 23 & end14 > start14) {
                    descrizioneComune = Proprietario.substring(start14, end14).trim();
                }
                int start15 = Proprietario.indexOf("<inf:localitaEstera>", 0) + 20;
                int end15 = Proprietario.indexOf("</inf:localitaEstera>", start15);
                if (start15 > 20 & end15 > start15) {
                    localitaEstera = Proprietario.substring(start15, end15).trim();
                }
                int start16 = Proprietario.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                int end16 = Proprietario.indexOf("</inf:codiceInternazionaleEstero>", start16);
                if (start16 > 32 & end16 > start16) {
                    codiceInternazionaleEstero = Proprietario.substring(start16, end16).trim();
                }
                int start17 = Proprietario.indexOf("<inf:indirizzo>", 0) + 15;
                int end17 = Proprietario.indexOf("</inf:indirizzo>", start17);
                if (start17 > 15 & end17 > start17) {
                    indirizzoPG = Proprietario.substring(start17, end17).trim();
                }
            }
            //--------------**FINE DATI PERSONA GIURIDICA DEL PROPRIETARIO ----------

            //----------**DATI PERSONA FISICA DEL PROPRIETARIO ----------
            String nomePF = "";
            String cognomePF = "";
            String dataNascitaPF = "";
            String codiceFiscalePF = "";

            String denominazioneComuneResidenzaPF = "";
            String siglaProvinciaResidenzaPF = "";
            String indirizzoResideneze = "";

            // Natural-person fields come from the same owner block. Tag names end with a bracket,
            // so nome does not match nomeResponsabile. The first siglaProvincia and
            // descrizioneComune found here are later shown as the birth place.
            if (PersonaFisica == true) {  //PERSONA FISICA
                int start11 = Proprietario.indexOf("<inf:nome>", 0) + 10;
                int end11 = Proprietario.indexOf("</inf:nome>", start11);
                if (start11 > 10 & end11 > start11) {
                    nomePF = Proprietario.substring(start11, end11).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                }
                int start12 = Proprietario.indexOf("<inf:cognome>", 0) + 13;
                int end12 = Proprietario.indexOf("</inf:cognome>", start12);
                if (start12 > 13 & end12 > start12) {
                    cognomePF = Proprietario.substring(start12, end12).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                }
                int start13 = Proprietario.indexOf("<inf:dataNascita>", 0) + 17;
                int end13 = Proprietario.indexOf("</inf:dataNascita>", start13);
                if (start13 > 17 & end13 > start13) {
                    // Dates pass through DateConverter.SistemaData before display.
                    dataNascitaPF = DataFormattata.SistemaData(Proprietario.substring(start13, end13).trim());
                }
                int start14 = Proprietario.indexOf("<inf:codiceFiscale>", 0) + 19;
                int end14 = Proprietario.indexOf("</inf:codiceFiscale>", start14);
                if (start14 > 19 & end14 > start14) {
                    codiceFiscalePF = Proprietario.substring(start14, end14).trim();
                }
                int start15 = Proprietario.indexOf("<inf:siglaProvincia>", 0) + 20;
                int end15 = Proprietario.indexOf("</inf:siglaProvincia>", start15);
                if (start15 > 20 & end15 > start15) {
                    siglaProvincia = Proprietario.substring(start15, end15).trim();
                }
                int start16 = Proprietario.indexOf("<inf:descrizioneComune>", 0) + 23;
                int end16 = Proprietario.indexOf("</inf:descrizioneComune>", start16);
                if (start16 > 23 & end16 > start16) {
                    descrizioneComune = Proprietario.substring(start16, end16).trim();
                }
                // Residence province and town come from their own tags, separate from the province
                // and town read above.
                int start17 = Proprietario.indexOf("<inf:provinciaResidenza>", 0) + 24;
                int end17 = Proprietario.indexOf("</inf:provinciaResidenza>", start17);
                if (start17 > 24 & end17 > start17) {
                    siglaProvinciaResidenzaPF = Proprietario.substring(start17, end17).trim();
                }
                int start18 = Proprietario.indexOf("<inf:comuneResidenza>", 0) + 21;
                int end18 = Proprietario.indexOf("</inf:comuneResidenza>", start18);
                if (start18 > 21 & end18 > start18) {
                    denominazioneComuneResidenzaPF = Proprietario.substring(start18, end18).trim();
                }
                int start19 = Proprietario.indexOf("<inf:localitaEstera>", 0) + 20;
                int end19 = Proprietario.indexOf("</inf:localitaEstera>", start19);
                if (start19 > 20 & end19 > start19) {
                    localitaEstera = Proprietario.substring(start19, end19).trim();
                }
                int start20 = Proprietario.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                int end20 = Proprietario.indexOf("</inf:codiceInternazionaleEstero>", start20);
                if (start20 > 32 & end20 > start20) {
                    codiceInternazionaleEstero = Proprietario.substring(start20, end20).trim();
                }
                int start21 = Proprietario.indexOf("<inf:indirizzoResidenza>", 0) + 24;
                int end21 = Proprietario.indexOf("</inf:indirizzoResidenza>", start21);
                if (start21 > 24 & end21 > start21) {
                    indirizzoResideneze = Proprietario.substring(start21, end21).trim();
                }
            }
            //--------------**FINE DATI PERSONA FISICA DEL PROPRIETARIO ----------

            //Dati della richiesta
            if (TXTtipoRihiesta.equals("Targa Veicolo")) {
                // Echoes the request from the input widgets, which still hold the user's text
                // because they are cleared only at the end of this method. The vehicle type shown
                // is the service name from SearchLauncher, not the spinner label.
                rispostaTotale1.append(Html.fromHtml("Targa Veicolo: "+"<b>"+targa.getText().toString()+"<br>"+TXTtipoVeicolo+"<br>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "Targa Veicolo: "+targa.getText().toString()+"<br>"+TXTtipoVeicolo+"<br>";
            }
            if (TXTtipoRihiesta.equals("Telaio Veicolo")) {
                rispostaTotale1.append(Html.fromHtml("Telaio Veicolo: "+"<b>"+telaio.getText().toString()+"<br>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "Telaio Veicolo: "+telaio.getText().toString()+"<br>";
            }
            if (TXTtipoRihiesta.equals("Codice Fiscale")) {
                rispostaTotale1.append(Html.fromHtml("Codice Fiscale: "+"<b>"+codiceFISCALE.getText().toString()+"<br>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "Codice Fiscale: "+codiceFISCALE.getText().toString()+"<br>";
            }

            // The owner heading is always added, even when the owner block was not found.
            rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big><font color=#808000>"+"DATI PROPRIETARIO"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"DATI PROPRIETARIO"+"</font>";

            //*************** PROPRIETARIO PERSONA GIURIDICA
            if (PersonaGiuridica == true) {
                // For a legal person, the shared town and province are labelled as residence.
                if (denominazionePG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Denominazione Persona Giuridica: "+"<b>"+denominazionePG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: "+denominazionePG;}
                if (tipoSocietaPG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Tipo Società: "+"<b>"+tipoSocietaPG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: "+tipoSocietaPG;}
                if (descrizioneComune != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Residenza: "+"<b>"+descrizioneComune));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: "+descrizioneComune;}
                if (siglaProvincia != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Residenza: "+"<b>"+siglaProvincia));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: "+siglaProvincia;}
                if (localitaEstera != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Località Estera: "+"<b>"+localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: "+localitaEstera;}
                if (codiceInternazionaleEstero != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Stato Estero: "+"<b>"+codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: "+codiceInternazionaleEstero;}
                if (indirizzoPG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Indirizzo: "+"<b>"+indirizzoPG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: "+indirizzoPG;}
            }

            //*************** PROPRIETARIO PERSONA FISICA
            if (PersonaFisica == true) {
                // For a natural person, the same shared town and province are labelled as birth
                // place, and the separate residence values follow them.
                if (nomePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Nome: "+"<b>"+nomePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: "+nomePF;}
                if (cognomePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Cognome: "+"<b>"+cognomePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: "+cognomePF;}
                if (dataNascitaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Data Nascita: "+"<b>"+dataNascitaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: "+dataNascitaPF;}
                if (descrizioneComune != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Nascita: "+"<b>"+descrizioneComune));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: "+descrizioneComune;}
                if (siglaProvincia != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Nascita: "+"<b>"+siglaProvincia));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: "+siglaProvincia;}
                if (denominazioneComuneResidenzaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Residenza: "+"<b>"+denominazioneComuneResidenzaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: "+denominazioneComuneResidenzaPF;}
                if (siglaProvinciaResidenzaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Residenza: "+"<b>"+siglaProvinciaResidenzaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: "+siglaProvinciaResidenzaPF;}
                if (localitaEstera != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Località Estera: "+"<b>"+localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: "+localitaEstera;}
                if (codiceInternazionaleEstero != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Stato Estero: "+"<b>"+codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: "+codiceInternazionaleEstero;}
                if (indirizzoResideneze != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Indirizzo: "+"<b>"+indirizzoResideneze));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: "+indirizzoResideneze;}
                if (codiceFiscalePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Codice Fiscale: "+"<b>"+codiceFiscalePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: "+codiceFiscalePF;}
            }

            //----* DATI RESPONSABILE ----------
            int startResp = result.indexOf("<inf:datiResponsabile>");
            // The responsible-person block is optional. Its heading appears only when the block
            // was found, while each field below is checked on its own.
            int endResp = result.indexOf("</inf:datiResponsabile>", startResp);
            String DatiResponsabile = "";
            // Here a tag at any index counts, unlike the other blocks, which require the index to
            // reach the tag's length.
            if (startResp > -1 & endResp > startResp) {
                DatiResponsabile = result.substring(startResp, endResp).trim();
            }

            int startR1 = DatiResponsabile.indexOf("<inf:nomeResponsabile>", 0) + 22;
            int endR1 = DatiResponsabile.indexOf("</inf:nomeResponsabile>", startR1);
            String nomeResponsabile = "";
            if (startR1 > 22 & endR1 > startR1) {
                nomeResponsabile = DatiResponsabile.substring(startR1, endR1).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
            }

            int startR2 = DatiResponsabile.indexOf("<inf:cognomeResponsabile>", 0) + 25;
            int endR2 = DatiResponsabile.indexOf("</inf:cognomeResponsabile>", startR2);
            String cognomeResponsabile = "";
            if (startR2 > 25 & endR2 > startR2) {
                cognomeResponsabile = DatiResponsabile.substring(startR2, endR2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
            }

            int startR3 = DatiResponsabile.indexOf("<inf:telefonoResponsabile>", 0) + 26;
            int endR3 = DatiResponsabile.indexOf("</inf:telefonoResponsabile>", startR3);
            String telefonoResponsabile = "";
            if (startR3 > 26 & endR3 > startR3) {
                telefonoResponsabile = DatiResponsabile.substring(startR3, endR3).trim();
            }

            int startR4 = DatiResponsabile.indexOf("<inf:nomeSocieta>", 0) + 17;
            int endR4 = DatiResponsabile.indexOf("</inf:nomeSocieta>", startR4);
            String nomeSocietaResp = "";
            if (startR4 > 17 & endR4 > startR4) {
                nomeSocietaResp = DatiResponsabile.substring(startR4, endR4).trim();
            }

            int startR5 = DatiResponsabile.indexOf("<inf:tipoSocieta>", 0) + 17;
            int endR5 = DatiResponsabile.indexOf("</inf:tipoSocieta>", startR5);
            String tipoSocietaResp = "";
            if (startR5 > 17 & endR5 > startR5) {
                tipoSocietaResp = DatiResponsabile.substring(startR5, endR5).trim();
            }

            if (DatiResponsabile != "") {
                rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big><font color=#808000>"+"DATI RESPONSABILE"+"</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"DATI RESPONSABILE"+"</font>";}
            if (nomeResponsabile != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Nome: "+"<b>"+nomeResponsabile));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: "+nomeResponsabile;}
            if (cognomeResponsabile != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Cognome: "+"<b>"+cognomeResponsabile));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: "+cognomeResponsabile;}
            if (nomeSocietaResp != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Nome Società: "+"<b>"+nomeSocietaResp));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome Società: "+nomeSocietaResp;}
            if (tipoSocietaResp != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Tipo Società: "+"<b>"+tipoSocietaResp));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: "+tipoSocietaResp;}
            if (telefonoResponsabile != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Telefono Responsabile: "+"<b>"+telefonoResponsabile));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Telefono Responsabile: "+telefonoResponsabile;}
            //-------------- FINE DATI RESPONSABILE

            //----* DATI ULTIMA REVISIONE ----------
            int startRev = result.indexOf("<inf:datiUltimaRevisione>");
            // The last-inspection block is cut from its 25-character opening tag, with the same
            // offset-0 rule as the owner block.
            int endRev = result.indexOf("</inf:datiUltimaRevisione>", startRev);
            String DatiRevisione = "";
            if (startRev >= 25 & endRev > startRev) {
                DatiRevisione = result.substring(startRev, endRev).trim();
            }

            int startRev1 = DatiRevisione.indexOf("<inf:dataUltimaRevisione>", 0) + 25;
            int endRev1 = DatiRevisione.indexOf("</inf:dataUltimaRevisione>", startRev1);
            String dataUltimaRevisione = "";
            if (startRev1 > 25 & endRev1 > startRev1) {
                // The inspection date is reformatted by SistemaData. An empty date also hides the
                // section heading, even when the outcome or other fields were found.
                dataUltimaRevisione = DataFormattata.SistemaData(DatiRevisione.substring(startRev1, endRev1).trim());
            }

            int startRev2 = DatiRevisione.indexOf("<inf:esitoUltimaRevisione>", 0) + 26;
            int endRev2 = DatiRevisione.indexOf("</inf:esitoUltimaRevisione>", startRev2);
            String esitoUltimaRevisione = "";
            if (startRev2 > 26 & endRev2 > startRev2) {
                esitoUltimaRevisione = DatiRevisione.substring(startRev2, endRev2).trim();
            }

            int startRev3 = DatiRevisione.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", 0) + 54;
            int endRev3 = DatiRevisione.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", startRev3);
            String codiceAntifalsificazione = "";
            if (startRev3 > 54 & endRev3 > startRev3) {
                codiceAntifalsificazione = DatiRevisione.substring(startRev3, endRev3).trim();
            }

            int startRev4 = DatiRevisione.indexOf("<inf:codUffOperativo>", 0) + 21;
            int endRev4 = DatiRevisione.indexOf("</inf:codUffOperativo>", startRev4);
            String codUffOperativo = "";
            if (startRev4 > 21 & endRev4 > startRev4) {
                codUffOperativo = DatiRevisione.substring(startRev4, endRev4).trim();
            }

            if (dataUltimaRevisione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big><font color=#808000>"+"DATI REVISIONE"+"</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"DATI REVISIONE"+"</font>";}
            if (dataUltimaRevisione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Data Ultima Revisione: "+"<b>"+dataUltimaRevisione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: "+dataUltimaRevisione;}
            if (esitoUltimaRevisione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Esito Ultima Revisione: "+"<b>"+esitoUltimaRevisione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: "+esitoUltimaRevisione;}
            if (codiceAntifalsificazione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Codice Antifalsificazione: "+"<b>"+codiceAntifalsificazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: "+codiceAntifalsificazione;}
            if (codUffOperativo != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Cod. Uff. Operativo: "+"<b>"+codUffOperativo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Uff. Operativo: "+codUffOperativo;}
            //-------------- FINE DATI ULTIMA REVISIONE

            //----*DATI VEICOLO ----------
            int start20 = result.indexOf("<inf:macchinaOperatrice>");
            // Vehicle block, with an opening tag of 24 characters. Inside it the targa tag,
            // because of its closing bracket, does not match targaPrecedente, so plate and
            // previous plate are read separately.
            int end20 = result.indexOf("</inf:macchinaOperatrice>", start20);
            String MacchinaOperatrice = "";
            if (start20 >= 24 & end20 > start20) {
                MacchinaOperatrice = result.substring(start20, end20).trim();
            }

            int start21 = MacchinaOperatrice.indexOf("<inf:tipoVeicolo>", 0) + 17;
            int end21 = MacchinaOperatrice.indexOf("</inf:tipoVeicolo>", start21);
            String tipoVeicolo = "";
            if (start21 > 17 & end21 > start21) {
                tipoVeicolo = MacchinaOperatrice.substring(start21, end21).trim();
            }

            int start211 = MacchinaOperatrice.indexOf("<inf:targa>", 0) + 11;
            int end211 = MacchinaOperatrice.indexOf("</inf:targa>", start211);
            String tipoVeicoloTarga = "";
            if (start211 > 11 & end211 > start211) {
                tipoVeicoloTarga = MacchinaOperatrice.substring(start211, end211).trim();
            }

            // First registration and issue dates are reformatted like the other dates.
            int startOM01 = MacchinaOperatrice.indexOf("<inf:primaImmatricolazione>", 0) + 27;
            int endOM01 = MacchinaOperatrice.indexOf("</inf:primaImmatricolazione>", startOM01);
            String primaImmatricolazione = "";
            if (startOM01 > 27 & endOM01 > startOM01) {
                primaImmatricolazione = DataFormattata.SistemaData(MacchinaOperatrice.substring(startOM01, endOM01).trim());
            }

            int startOM02 = MacchinaOperatrice.indexOf("<inf:telaio>", 0) + 12;
            int endOM02 = MacchinaOperatrice.indexOf("</inf:telaio>", startOM02);
            String telaioVeicolo = "";
            if (startOM02 > 12 & endOM02 > startOM02) {
                telaioVeicolo = MacchinaOperatrice.substring(startOM02, endOM02).trim();
            }

            int startOM03 = MacchinaOperatrice.indexOf("<inf:omologazione>", 0) + 18;
            int endOM03 = MacchinaOperatrice.indexOf("</inf:omologazione>", startOM03);
            String omologazione = "";
            if (startOM03 > 18 & endOM03 > startOM03) {
                omologazione = MacchinaOperatrice.substring(startOM03, endOM03).trim();
            }

            int startOM04 = MacchinaOperatrice.indexOf("<inf:categoria>", 0) + 15;
            int endOM04 = MacchinaOperatrice.indexOf("</inf:categoria>", startOM04);
            String categoria = "";
            if (startOM04 > 15 & endOM04 > startOM04) {
                categoria = MacchinaOperatrice.substring(startOM04, endOM04).trim();
            }

            int startOM05 = MacchinaOperatrice.indexOf("<inf:numCC>", 0) + 11;
            int endOM05 = MacchinaOperatrice.indexOf("</inf:numCC>", startOM05);
            String numCC = "";
            if (startOM05 > 11 & endOM05 > startOM05) {
                numCC = MacchinaOperatrice.substring(startOM05, endOM05).trim();
            }

            int startOM06 = MacchinaOperatrice.indexOf("<inf:dataEmissione>", 0) + 19;
            int endOM06 = MacchinaOperatrice.indexOf("</inf:dataEmissione>", startOM06);
            String dataEmissione = "";
            if (startOM06 > 19 & endOM06 > startOM06) {
                dataEmissione = DataFormattata.SistemaData(MacchinaOperatrice.substring(startOM06, endOM06).trim());
            }

            int startOM07 = MacchinaOperatrice.indexOf("<inf:ufficioRilascio>", 0) + 21;
            int endOM07 = MacchinaOperatrice.indexOf("</inf:ufficioRilascio>", startOM07);
            String ufficioRilascio = "";
            if (startOM07 > 21 & endOM07 > startOM07) {
                ufficioRilascio = MacchinaOperatrice.substring(startOM07, endOM07).trim();
            }

            int startOM08 = MacchinaOperatrice.indexOf("<inf:ufficioEmesso>", 0) + 19;
            int endOM08 = MacchinaOperatrice.indexOf("</inf:ufficioEmesso>", startOM08);
            String ufficioEmesso = "";
            if (startOM08 > 19 & endOM08 > startOM08) {
                ufficioEmesso = MacchinaOperatrice.substring(startOM08, endOM08).trim();
            }

            int startOM09 = MacchinaOperatrice.indexOf("<inf:targaPrecedente>", 0) + 21;
            int endOM09 = MacchinaOperatrice.indexOf("</inf:targaPrecedente>", startOM09);
            String targaPrecedente = "";
            if (startOM09 > 21 & endOM09 > startOM09) {
                targaPrecedente = MacchinaOperatrice.substring(startOM09, endOM09).trim();
            }

            int startOM10 = MacchinaOperatrice.indexOf("<inf:fabbricaETipo>", 0) + 19;
            int endOM10 = MacchinaOperatrice.indexOf("</inf:fabbricaETipo>", startOM10);
            String fabbricaETipo = "";
            if (startOM10 > 19 & endOM10 > startOM10) {
                fabbricaETipo = MacchinaOperatrice.substring(startOM10, endOM10).trim();
            }

            int startOM11 = MacchinaOperatrice.indexOf("<inf:codAttr>", 0) + 13;
            int endOM11 = MacchinaOperatrice.indexOf("</inf:codAttr>", startOM11);
            String codAttr = "";
            if (startOM11 > 13 & endOM11 > startOM11) {
                codAttr = MacchinaOperatrice.substring(startOM11, endOM11).trim();
            }

            int startOM12 = MacchinaOperatrice.indexOf("<inf:tipoDomanda>", 0) + 17;
            int endOM12 = MacchinaOperatrice.indexOf("</inf:tipoDomanda>", startOM12);
            String tipoDomanda = "";
            if (startOM12 > 17 & endOM12 > startOM12) {
                tipoDomanda = MacchinaOperatrice.substring(startOM12, endOM12).trim();
            }

            // The vehicle heading is added unconditionally, so it appears even when the vehicle
            // block was missing.
            rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big><font color=#808000>"+"DATI VEICOLO"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"DATI VEICOLO"+"</font>";

            if (tipoVeicolo != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Tipo Veicolo: "+"<b>"+tipoVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: "+tipoVeicolo;}
            if (tipoVeicoloTarga != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Targa: "+"<b>"+tipoVeicoloTarga));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa: "+tipoVeicoloTarga;}
            if (primaImmatricolazione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Prima Immatricolazione: "+"<b>"+primaImmatricolazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prima Immatricolazione: "+primaImmatricolazione;}
            if (telaioVeicolo != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Telaio: "+"<b>"+telaioVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Telaio: "+telaioVeicolo;}
            if (omologazione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Omologazione: "+"<b>"+omologazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Omologazione: "+omologazione;}
            if (categoria != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Categoria: "+"<b>"+categoria));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: "+categoria;}
            if (numCC != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Numero Carta Circoalzione: "+"<b>"+numCC));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circoalzione: "+numCC;}
            if (dataEmissione != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Data Emissione: "+"<b>"+dataEmissione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: "+dataEmissione;}
            if (ufficioRilascio != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Ufficio Rilascio: "+"<b>"+ufficioRilascio));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Rilascio: "+ufficioRilascio;}
            if (ufficioEmesso != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Ufficio Emesso: "+"<b>"+ufficioEmesso));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Emesso: "+ufficioEmesso;}
            if (targaPrecedente != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Targa Precedente: "+"<b>"+targaPrecedente));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: "+targaPrecedente;}
            if (fabbricaETipo != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Fabbrica e Tipo: "+"<b>"+fabbricaETipo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Fabbrica e Tipo: "+fabbricaETipo;}
            if (codAttr != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Cod Attr: "+"<b>"+codAttr));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Attr: "+codAttr;}
            if (tipoDomanda != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Tipo Domanda: "+"<b>"+tipoDomanda));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Domanda: "+tipoDomanda;}

            //----------* Attrezzature -----------------------------------------------
            int NumeroItem = contaParole("<inf:descrizioneAttrezzatura>", result);
            // Equipment descriptions are counted across the whole reply, not only within the
            // vehicle block. Each pass searches from the end of the previous 29-character opening
            // tag, so the passes take the entries in order.
            int start = 0;
            int endItem = 0;
            String item = "";

            if (NumeroItem >0) {
                rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big>"+"<font color=#808000>"+"ELENCO ATTREZZATURE"+"</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"ELENCO ATTREZZATURE"+"</font>";

                //Record ciclico per Item lista
                for (int i = 1; i < NumeroItem+1; i++) {
                    start = result.indexOf("<inf:descrizioneAttrezzatura>", start)+29;
                    endItem = result.indexOf("</inf:descrizioneAttrezzatura>", start);
                    if (start > 29 & endItem > start) {
                        item = result.substring(start, endItem).trim();
                    }else{
                        item = "";
                    }
                    // An entry with empty text gets neither a number nor a line, but the numbering
                    // still advances, so a skipped entry leaves a gap in the numbers.
                    if (item != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "<small><font color=#C000C0>" + "Atrezzatura n°" + "<b>" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>" + "Atrezzatura n°" + i + "</font>";
                    }
                    if (item != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "<b>" + item));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + item;
                    }
                }}//NumeroItem fine
            //----------* Attrezzature fine -----------------------------------------------

            //-------------- FINE DATI VEICOLO

        //4)
        //*************** DATI COMPROPRIETARI ----------------------------------------------------------------------------------------------------------------------------
            int start41 = result.indexOf("<inf:listaComproprietariLocatari>");
            // Section 4, co-owners and lessees. The block needs its 33-character opening tag at
            // index 33 or later.
            int end41 = result.indexOf("</inf:listaComproprietariLocatari>", start41);
            String ComproprietariLocatari = "";
            if (start41 >= 33 & end41 > start41) {
                ComproprietariLocatari = result.substring(start41, end41).trim();
            }

            // rapporto is the first relation in the block. Every field in this section is read
            // from the first occurrence of its tag, so only the first co-owner's values are read.
            int start42 = ComproprietariLocatari.indexOf("<inf:rapporto>", 0) + 14;
            int end42 = ComproprietariLocatari.indexOf("</inf:rapporto>", start42);
            String rapporto = "";
            if (start42 > 14 & end42 > start42) {
                rapporto = ComproprietariLocatari.substring(start42, end42).trim();
            }

            boolean PersonaFisicaCompr = false;
            boolean PersonaGiuridicaCompr = false;

            // The same bracket-based detection of owner kind as for the main owner.
            if (ComproprietariLocatari.indexOf(":personaFisica>") >= 0) {
                PersonaFisicaCompr = true;
            }
            if (ComproprietariLocatari.indexOf(":personaGiuridica>") >= 0) {
                PersonaGiuridicaCompr = true;
            }

            //----------**DATI COMPROPRIETARI - PERSONA GIURIDICA ----------
            //I valori non presenti restano vuoti
            denominazionePG = ""; tipoSocietaPG = ""; indirizzoPG = "";
            // The owner variables are reused, so they are cleared here; without this, an owner
            // value would show under a co-owner whose matching tag is missing.
            siglaProvincia = ""; descrizioneComune = ""; localitaEstera = ""; codiceInternazionaleEstero = "";
            nomePF = ""; cognomePF = ""; dataNascitaPF = ""; codiceFiscalePF = "";
            denominazioneComuneResidenzaPF = ""; siglaProvinciaResidenzaPF = ""; indirizzoResideneze = "";

            if (PersonaGiuridicaCompr == true) {   //PERSONA GIURIDICA
                int start11 = ComproprietariLocatari.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                int end11 = ComproprietariLocatari.indexOf("</inf:denominazionePersonaGiuridica>", start11);
                if (start11 > 35 & end11 > start11) {
                    denominazionePG = ComproprietariLocatari.substring(start11, end11).trim();
                }
                int start12 = ComproprietariLocatari.indexOf("<inf:tipoSocieta>", 0) + 17;
                int end12 = ComproprietariLocatari.indexOf("</inf:tipoSocieta>", start12);
                if (start12 > 17 & end12 > start12) {
                    tipoSocietaPG = ComproprietariLocatari.substring(start12, end12).trim();
                }
                int start13 = ComproprietariLocatari.indexOf("<inf:siglaProvincia>", 0) + 20;
                int end13 = ComproprietariLocatari.indexOf("</inf:siglaProvincia>", start13);
                if (start13 > 20 & end13 > start13) {
                    siglaProvincia = ComproprietariLocatari.substring(start13, end13).trim();
                }
                int start14 = ComproprietariLocatari.indexOf("<inf:descrizioneComune>", 0) + 23;
                int end14 = ComproprietariLocatari.indexOf("</inf:descrizioneComune>", start14);
                if (start14 > 23 & end14 > start14) {
                    descrizioneComune = ComproprietariLocatari.substring(start14, end14).trim();
                }
                int start15 = ComproprietariLocatari.indexOf("<inf:localitaEstera>", 0) + 20;
                int end15 = ComproprietariLocatari.indexOf("</inf:localitaEstera>", start15);
                if (start15 > 20 & end15 > start15) {
                    localitaEstera = ComproprietariLocatari.substring(start15, end15).trim();
                }
                int start16 = ComproprietariLocatari.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                int end16 = ComproprietariLocatari.indexOf("</inf:codiceInternazionaleEstero>", start16);
                if (start16 > 32 & end16 > start16) {
                    codiceInternazionaleEstero = ComproprietariLocatari.substring(start16, end16).trim();
                }
                int start17 = ComproprietariLocatari.indexOf("<inf:indirizzo>", 0) + 15;
                int end17 = ComproprietariLocatari.indexOf("</inf:indirizzo>", start17);
                if (start17 > 15 & end17 > start17) {
                    indirizzoPG = ComproprietariLocatari.substring(start17, end17).trim();
                }
            }
            //--------------**FINE DATI COMPROPRIETARI PERSONA GIURIDICA ----------

            //----------**DATI COMPROPRIETARI - PERSONA FISICA ----------

            if (PersonaFisicaCompr == true) {   //PERSONA FISICA  per Comproprietario
                // Natural-person co-owner fields are read exactly as for the owner, but within the
                // co-owner block.
                int start11 = ComproprietariLocatari.indexOf("<inf:nome>", 0) + 10;
                int end11 = ComproprietariLocatari.indexOf("</inf:nome>", start11);
                if (start11 > 10 & end11 > start11) {
                    nomePF = ComproprietariLocatari.substring(start11, end11).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                }
                int start12 = ComproprietariLocatari.indexOf("<inf:cognome>", 0) + 13;
                int end12 = ComproprietariLocatari.indexOf("</inf:cognome>", start12);
                if (start12 > 13 & end12 > start12) {
                    cognomePF = ComproprietariLocatari.substring(start12, end12).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " "); // SPAZIO VUOTO
                }
                int start13 = ComproprietariLocatari.indexOf("<inf:dataNascita>", 0) + 17;
                int end13 = ComproprietariLocatari.indexOf("</inf:dataNascita>", start13);
                if (start13 > 17 & end13 > start13) {
                    dataNascitaPF = DataFormattata.SistemaData(ComproprietariLocatari.substring(start13, end13).trim());
                }
                int start14 = ComproprietariLocatari.indexOf("<inf:codiceFiscale>", 0) + 19;
                int end14 = ComproprietariLocatari.indexOf("</inf:codiceFiscale>", start14);
                if (start14 > 19 & end14 > start14) {
                    codiceFiscalePF = ComproprietariLocatari.substring(start14, end14).trim();
                }
                int start15 = ComproprietariLocatari.indexOf("<inf:siglaProvincia>", 0) + 20;
                int end15 = ComproprietariLocatari.indexOf("</inf:siglaProvincia>", start15);
                if (start15 > 20 & end15 > start15) {
                    siglaProvincia = ComproprietariLocatari.substring(start15, end15).trim();
                }
                int start16 = ComproprietariLocatari.indexOf("<inf:descrizioneComune>", 0) + 23;
                int end16 = ComproprietariLocatari.indexOf("</inf:descrizioneComune>", start16);
                if (start16 > 23 & end16 > start16) {
                    descrizioneComune = ComproprietariLocatari.substring(start16, end16).trim();
                }
                int start17 = ComproprietariLocatari.indexOf("<inf:provinciaResidenza>", 0) + 24;
                int end17 = ComproprietariLocatari.indexOf("</inf:provinciaResidenza>", start17);
                if (start17 > 24 & end17 > start17) {
                    siglaProvinciaResidenzaPF = ComproprietariLocatari.substring(start17, end17).trim();
                }
                int start18 = ComproprietariLocatari.indexOf("<inf:comuneResidenza>", 0) + 21;
                int end18 = ComproprietariLocatari.indexOf("</inf:comuneResidenza>", start18);
                if (start18 > 21 & end18 > start18) {
                    denominazioneComuneResidenzaPF = ComproprietariLocatari.substring(start18, end18).trim();
                }
                int start19 = ComproprietariLocatari.indexOf("<inf:localitaEstera>", 0) + 20;
                int end19 = ComproprietariLocatari.indexOf("</inf:localitaEstera>", start19);
                if (start19 > 20 & end19 > start19) {
                    localitaEstera = ComproprietariLocatari.substring(start19, end19).trim();
                }
                int start20C = ComproprietariLocatari.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                int end20C = ComproprietariLocatari.indexOf("</inf:codiceInternazionaleEstero>", start20C);
                if (start20C > 32 & end20C > start20C) {
                    codiceInternazionaleEstero = ComproprietariLocatari.substring(start20C, end20C).trim();
                }
                int start22C = ComproprietariLocatari.indexOf("<inf:indirizzoResidenza>", 0) + 24;
                int end22C = ComproprietariLocatari.indexOf("</inf:indirizzoResidenza>", start22C);
                if (start22C > 24 & end22C > start22C) {
                    indirizzoResideneze = ComproprietariLocatari.substring(start22C, end22C).trim();
                }
            }
            //--------------**FINE DATI COMPROPRIETARI PERSONA FISICA ----------

            if (ComproprietariLocatari != "") {
            // The heading appears only when the co-owner block was found, and the relation and
            // person lines follow under it.
            rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big><font color=#808000>"+"COMPROPRIETARI"+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"COMPROPRIETARI"+"</font>"; }
            if (rapporto != ""){
                rispostaTotale1.append(Html.fromHtml("<br>"+"Rapporto: "+"<b>"+rapporto));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto: "+rapporto;}

            //*************** COMPROPRIETARIO PERSONA GIURIDICA
            if (PersonaGiuridicaCompr == true) {
                // The same labels as for the owner: town and province are shown as residence for a
                // legal person.
                if (denominazionePG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Denominazione Persona Giuridica: "+"<b>"+denominazionePG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: "+denominazionePG;}
                if (tipoSocietaPG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Tipo Società: "+"<b>"+tipoSocietaPG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: "+tipoSocietaPG;}
                if (descrizioneComune != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Residenza: "+"<b>"+descrizioneComune));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: "+descrizioneComune;}
                if (siglaProvincia != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Residenza: "+"<b>"+siglaProvincia));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: "+siglaProvincia;}
                if (localitaEstera != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Località Estera: "+"<b>"+localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: "+localitaEstera;}
                if (codiceInternazionaleEstero != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Stato Estero: "+"<b>"+codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: "+codiceInternazionaleEstero;}
                if (indirizzoPG != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Indirizzo: "+"<b>"+indirizzoPG));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: "+indirizzoPG;}
            }

            //*************** COMPROPRIETARIO PERSONA FISICA
            if (PersonaFisicaCompr == true) {
                // For a natural person, town and province are labelled as birth place, as in the
                // owner section.
                if (nomePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Nome: "+"<b>"+nomePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: "+nomePF;}
                if (cognomePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Cognome: "+"<b>"+cognomePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: "+cognomePF;}
                if (dataNascitaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Data Nascita: "+"<b>"+dataNascitaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: "+dataNascitaPF;}
                if (descrizioneComune != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Nascita: "+"<b>"+descrizioneComune));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: "+descrizioneComune;}
                if (siglaProvincia != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Nascita: "+"<b>"+siglaProvincia));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: "+siglaProvincia;}
                if (denominazioneComuneResidenzaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Residenza: "+"<b>"+denominazioneComuneResidenzaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: "+denominazioneComuneResidenzaPF;}
                if (siglaProvinciaResidenzaPF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Residenza: "+"<b>"+siglaProvinciaResidenzaPF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: "+siglaProvinciaResidenzaPF;}
                if (localitaEstera != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Località Estera: "+"<b>"+localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: "+localitaEstera;}
                if (codiceInternazionaleEstero != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Stato Estero: "+"<b>"+codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: "+codiceInternazionaleEstero;}
                if (indirizzoResideneze != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Indirizzo: "+"<b>"+indirizzoResideneze));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: "+indirizzoResideneze;}
                if (codiceFiscalePF != ""){
                    rispostaTotale1.append(Html.fromHtml("<br>"+"Codice Fiscale: "+"<b>"+codiceFiscalePF));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: "+codiceFiscalePF;}
            }

            //-------------- FINE COMPROPRIETARI

    //5)
            //----* MESSAGGI ----------
            int start51 = result.indexOf("<inf:listaMessaggi>");
            // Section 5, messages. The list block needs its 19-character opening tag at index 19
            // or later.
            int end51 = result.indexOf("</inf:listaMessaggi>", start51);
            String ItemMessaggi = "";
            if (end51 > start51 & start51 >= 19) {
                ItemMessaggi = result.substring(start51, end51).trim();
            }

            //Inizializza
            int start2X = 0;
            int end2X = 0;
            String listaMessaggi = "";
            // Unlike the equipment count, messages are counted only inside their block, so
            // matching tags elsewhere in the reply are ignored.
            NumeroItem = contaParole("<inf:testoMessaggio>", ItemMessaggi);

            if (NumeroItem >0) {
                rispostaTotale1.append(Html.fromHtml("<br>"+"<br>"+"<b><big>"+"<font color=#808000>"+"MESSAGGI"+"</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>"+"MESSAGGI"+"</font>";

                //Record ciclico per Item lista
                for (int i = 1; i < NumeroItem+1; i++) {
                    // Each pass moves past the previous 20-character opening tag, taking the
                    // messages in order.
                    start2X = ItemMessaggi.indexOf("<inf:testoMessaggio>", start2X)+20;
                    end2X = ItemMessaggi.indexOf("</inf:testoMessaggio>", start2X);
                    if (start2X > 20 & end2X > start2X) {
                        listaMessaggi = ItemMessaggi.substring(start2X, end2X).trim();
                    }else{
                        listaMessaggi = "";
                    }
                    // Empty messages are skipped but still use up a number.
                    if (listaMessaggi != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "<small><font color=#C000C0>" + "Messaggio n°" + "<b>" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>" + "Messaggio n°" + i + "</font>";
                    }
                    if (listaMessaggi != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>" + "<b>" + listaMessaggi));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + listaMessaggi;
                    }
                }}//NumeroItem fine
            //-------------- FINE MESSAGGI

            //Fine di tutto nasconde la tastiera
            mCustomKeyboard.hideCustomKeyboard();
            //Gestione dei Campi
            targa.setText("");
            // The inputs are cleared only now, after the request echo earlier in this method has
            // read them.
            telaio.setText("");
            codiceFISCALE.setText("");

            //Aggiornare Switch
            appGlobals.datiMCTCSwitch = rispostaTotale1HTML;

            // The report HTML was stored in appGlobals.datiMCTCSwitch just before this, and
            // onCreate uses it to show the report again without a query. AlarmNotifier then closes
            // the progress dialog.
            new AlarmNotifier().open();
        }
    } // Chiude classe richiesta

    /**
     * Starts a lookup. It clears the previous result, checks that credentials exist, snapshots the
     * inputs, maps the vehicle type and validates the field for the chosen request type. Only then
     * does it launch RequestTask behind a progress dialog.
     */
    public class SearchLauncher {

        public void open() {
            // Each user search gets a fresh retry budget; the retries started inside onPostExecute
            // do not pass through here and so do not reset it.
            TentativiVisura = 0;
            // No PDF exists yet for the new result, so the first share will write one.
            FlagFilePDFcreato = false;  // default
            ErroreMCTC1 = "";
            // The HTML mirror is emptied here because onPostExecute only ever appends to it.
            rispostaTotale1HTML = "";
            Allarme = false;
            // Both output areas are emptied and hidden; onPostExecute or AlarmNotifier shows them
            // again.
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            rispostaTotale1.setVisibility(View.GONE);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            // Both the system keyboard and the custom keyboard are dismissed before the request.
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
            mCustomKeyboard.hideCustomKeyboard();

            // If either credential is empty, the search stops before anything is read or sent, and
            // the old snapshot fields stay as they were.
            if ((appGlobals.VisuraMatricola.equals("")) | (appGlobals.VisuraPassword.equals(""))) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }

            // This snapshot is what RequestTask, generatePDF and CondividiPDF use. The plate goes
            // into appGlobals so the PDF name survives the clearing of the field.
            appGlobals.targaVeicolo = targa.getText().toString();
            TXTtelaio = telaio.getText().toString();
            TXTcodiceFISCALE = codiceFISCALE.getText().toString();

            TXTtipoRihiesta = tipoRichiesta.getSelectedItem().toString();

            // Converts the short spinner label into the plural name used in the SOAP body. For
            // example, AGRICOLA SEMOVENTE AD 1 ASSE becomes MACCHINE AGRICOLE SEMOVENTI AD 1 ASSE.
            if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE TRAINATA")) {
                TXTtipoVeicolo = "MACCHINE OPERATRICI TRAINATE";
            }
            if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE SEMOVENTE")) {
                TXTtipoVeicolo = "MACCHINE OPERATRICI SEMOVENTI";
            }
            if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE NON CIRCOLANTE")) {
                TXTtipoVeicolo = "MACCHINE OPERATRICI NON CIRCOLANTI";
            }
            if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE AD 1 ASSE")) {
                TXTtipoVeicolo = "MACCHINE AGRICOLE SEMOVENTI AD 1 ASSE";
            }
            if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE TRAINATA")) {
                TXTtipoVeicolo = "MACCHINE AGRICOLE OPERATRICI TRAINATE";
            }
            if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO OPERATRICE")) {
                TXTtipoVeicolo = "RIMORCHI AGRICOLI CON MASSA COMPLESSIVA A PIENO CARICO NON SUPERIORE A 1,5 TONNELLATE";
            }

            // TXTtipoVeicolo keeps its last mapped value across searches, so this test rejects
            // only while no label has matched since the activity was created. It runs before the
            // request type is checked, so it applies to every request type.
            if (TXTtipoVeicolo.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }else if ((TXTtipoRihiesta.equals("Targa Veicolo")) & (targa.getText().length() < 5)) {
                toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                targa.requestFocus();
                return;
            }else if ((TXTtipoRihiesta.equals("Telaio Veicolo")) & (telaio.getText().length() < 1)) {
                toast = Toast.makeText(getApplicationContext(), "Inserire numero Telaio", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                telaio.requestFocus();
                return;
            }else if ((TXTtipoRihiesta.equals("Codice Fiscale")) & (codiceFISCALE.getText().length() < 16)) {
                toast = Toast.makeText(getApplicationContext(), "Codice Fiscale deve essere di 16 caratteri",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                codiceFISCALE.requestFocus();
                return;
            }else{  //OK
                // This dialog is dismissed only by AlarmNotifier, which each reply path reaches
                // once retries stop.
                pDialog1 = new ProgressDialog(Web_13_A.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                // Cancelling the dialog with back hides it but does not stop RequestTask.
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                //Inizio Ricerca
                if (taskCerca != null) taskCerca.cancel(true);
                // Any earlier task was cancelled just before this. A cancelled AsyncTask skips
                // onPostExecute, so its late reply cannot overwrite the new report.
                taskCerca = new RequestTask();
                // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
                // queueing it on the default serial executor.
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }  //Fine SearchLauncher


    /**
     * Shows the about dialog with the app logo, a short description, the version name and a
     * contact line; its OK button closes it.
     */
    public class InfoDialog {

        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>"+"Targ@police"+"<br>"+"<br>"));

            // set the custom dialog components - text, image and button
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>"+"App"+"</b>"+" <small>"+"per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti"+"<br>"+"<br>"));
            String pversion="";
            try {
                // The version comes from the package's own PackageInfo; if the lookup fails, the
                // version stays empty.
                pversion = context.getPackageManager().getPackageInfo(Web_13_A.this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            text.append(Html.fromHtml("Versione: "+pversion+"<br>"+"<br>"));
            text.append(Html.fromHtml("Copyright ©"+"2023 Esempio Software"+"<br>"+"<br>"));

            text.append(Html.fromHtml("Sviluppatore: "+"<b><big>"+"<font color=#0071C0>"+"Luca"+"</font>"+"<br>"+"<br>"));
            text.append(Html.fromHtml("email: "+"<br>"+"<b>"+"<font color=#0071C0>"+"assistenza@app.example"+"</font>"+"<br>"));

            // Makes the email address in the text tappable.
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
    } // Chiude classe InfoDialog


// CLASSI PER ALLARMI **********************************************************************
    public class AlarmNotifier {

        /**
         * Ends a search. It dismisses the progress dialog, shows the error area only if it holds
         * text, and adds sound and vibration only when Allarme and the matching setting are both
         * true.
         */
        public void open() {
            // pDialog1 must already have been created by SearchLauncher.open; onPostExecute, the
            // only caller, always comes after it.
            pDialog1.dismiss();

            //Utilizza la TextView Risposta
            if (Risposta.getText().toString().trim().equals("")) {
                // Error lines may have been appended on any path, so visibility follows the text
                // rather than the path taken.
                Risposta.setVisibility(View.GONE);
            } else {
                Risposta.setVisibility(View.VISIBLE);
            }

            if (Allarme & appGlobals.CntrSuona) {  //Suono, se attivo il parametro in Impostazioni
                MediaPlayer mplayer = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                // Each player releases itself when playback ends, so repeated alarms do not leave
                // players open.
                mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
                mplayer.start();
            }

            if (Allarme & appGlobals.CntrVibra) {  //Vibrazione, se attivo il parametro in Impostazioni
                //Vibrazione di 1000ms
                Vibrator myvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A one-second vibration, unlike the 12 ms feedback while typing.
                myvib.vibrate(1000);
            }
        }
    } // Chiude classe AlarmNotifier
// CLASSI PER ALLARMI **********************************************************************

}  //Chiude classe

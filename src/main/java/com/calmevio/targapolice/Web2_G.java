/*
 * Looks up a vehicle's inspection history, either by plate plus vehicle type or by an
 * anti-counterfeit code, then shows the records on screen and can copy them, save them as a PDF or
 * share that PDF. The search click validates the form, copies the inputs into static fields, shows
 * a progress dialog and starts a RequestTask. That task wraps the query in a SOAP envelope with
 * the stored credentials, encrypts it with CredentialCipher and posts it to the server address
 * held in AppGlobals. onPostExecute then walks a chain of error checks, retrying connection and
 * executor errors, or else parses every record into text3 and into the HTML string testoEsportPDF.
 * Every branch that does not retry calls AlarmNotifier, and generatePDF and CondividiPDF later
 * read the same static fields and testoEsportPDF.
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
import android.graphics.drawable.GradientDrawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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

import org.apache.http.HttpEntity;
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
 * LinearLayout0 is the input panel and linearLayoutDati the result panel; onCreate and the OK
 * button show the first and hide the second, and a successful lookup swaps them.
 */
public class Web2_G extends Activity {
    /**
     * Snapshot of the last submitted request, written by the search click and read by RequestTask,
     * generatePDF and CondividiPDF. Because these fields are static they belong to the class
     * rather than to one screen instance, so the PDF buttons work with whatever the latest search
     * stored.
     */
    static String targa1,tipoVeicolo1,tipoRichiesta1,CodAntifalsificazione1;
    /**
     * File name stem for the PDF: the plate for plate lookups, otherwise the anti-counterfeit
     * code. generatePDF and CondividiPDF both derive it the same way, so sharing finds the file
     * that saving wrote.
     */
    static String TXTdato;
    /**
     * Set to TRUE by the error branches of onPostExecute once a lookup ends with a message in
     * Risposta.
     */
    Boolean Fine1;
    /**
     * Becomes TRUE on the first edit of either input field; while it is still FALSE, onBackPressed
     * closes the screen at once without first hiding a keyboard.
     */
    Boolean Avvio = Boolean.FALSE;
    /**
     * TRUE from the moment a search starts until AlarmNotifier runs or OK is pressed; while it is
     * TRUE, back presses are ignored.
     */
    Boolean RicercaAvviata = Boolean.FALSE;
    /**
     * Each search resets it to FALSE; AlarmNotifier plays the alert sound or the long vibration
     * only when this flag and the matching setting in AppGlobals are both true.
     */
    Boolean Allarme;
    /**
     * FlagFilePDFcreato becomes TRUE after generatePDF has written and closed the file, letting
     * Share reuse that file; flagCondividi tells generatePDF whether to hand the new file to
     * CondividiPDF or just show a saved toast.
     */
    Boolean FlagFilePDFcreato,flagCondividi= Boolean.FALSE;
    TextView Risposta,text1,text2,text3,textView1,textView2,textView3;
    String ErroreMCTC1,rispostaTotale1HTML;
    EditText rispostaTotale1,CodAntifalsificazione;
    CustomKeyboard mCustomKeyboard,AlfaCustomKeyboard;
    EditText targa;
    TextView TargaRiferimento;
    Button ricerca,buttonPdf,buttonCopia,buttonOK;
    /**
     * Created anew for each search and dismissed by AlarmNotifier when the lookup finishes.
     */
    ProgressDialog pDialog1;
    Toast toast;
    AppGlobals glo = new AppGlobals();
    /**
     * TentativiConologiaRevisione is a single retry counter shared by the connection-error and
     * executor-error branches of onPostExecute; the search click and the OK button reset it to 0.
     */
    int TentativiVisura,TentativiConologiaRevisione;
    Spinner TipoVeicolo,tipoRichiesta;
    /**
     * HTML fragment built in step with text3 while results are parsed, then fed to HTMLWorker by
     * generatePDF; each search clears it to an empty string.
     */
    String testoEsportPDF;
    LinearLayout LinearLayout0,linearLayoutDati;
    ListView listView;
    /**
     * The task of the current search, kept so a new search can cancel the one still running;
     * retries overwrite it with their new task.
     */
    RequestTask ricercaTask;


    /**
     * The activity itself, used by InfoDialog to build its Dialog and by CondividiPDF for the
     * FileProvider lookup.
     */
    final Context context = this;

    // Keeps only letters, digits and spaces, uppercased and with the spaces removed
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is what a deletion delivers; returning it unchanged lets the removal
            // through.
            if (source.equals("")) {
                return source;
            }
            // The whole inserted chunk has to match: "ab 1" becomes "AB1", while "a-1" is rejected
            // entirely, because one disallowed character makes the method return an empty string
            // for the whole chunk.
            if (source.toString().matches("[a-zA-Z0-9 ]+")) {
                return source.toString().toUpperCase().replaceAll(" ","");
            }
            return "";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_g);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A setting in AppGlobals decides whether the screen stays awake while this activity is
        // shown.
        if (glo.AttivoDisplay)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LinearLayout0 = findViewById(R.id.LinearLayout0);
        linearLayoutDati = findViewById(R.id.linearLayoutDati);
        listView = findViewById(R.id.listView);
        ricerca = findViewById(R.id.ricerca);
        buttonOK = findViewById(R.id.buttonOK);
        buttonCopia = findViewById(R.id.buttonCopia);
        buttonPdf = findViewById(R.id.buttonPdf);
        targa = findViewById(R.id.targa);
        CodAntifalsificazione=findViewById(R.id.CodAntifalsificazione);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        tipoRichiesta = findViewById(R.id.tipoRichiesta);
        TipoVeicolo = findViewById(R.id.tipoVeicolo);
        Risposta = findViewById(R.id.risposta);

        targa.setHint("Targa");
        CodAntifalsificazione.setHint("Cod.Antifalsificazione");
        targa.setHintTextColor(Color.LTGRAY);
        CodAntifalsificazione.setHintTextColor(Color.LTGRAY);
        // Start on the input panel; the result panel and the error text stay hidden until a lookup
        // finishes.
        LinearLayout0.setVisibility(View.VISIBLE);
        linearLayoutDati.setVisibility(View.GONE);
        Risposta.setVisibility(View.GONE);
        Risposta.setBackgroundColor(0);

        // These two labels are compared as literal strings in the selection listener, the search
        // click, the OK button, the PDF methods and the request builder, so changing one here
        // means changing every comparison.
        String[] items = new String[] {"TARGA VEICOLO","COD.ANTIFALSIFICAZIONE"};
        ArrayAdapter<String> adapter0 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, items);
        tipoRichiesta.setAdapter(adapter0);
        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        tipoRichiesta.setFocusableInTouchMode(true);
        tipoRichiesta.setFocusable(false);

        // The two entries framed by "~" are only section headers; the search click rejects them
        // with a toast, and the last six short labels are expanded into longer vehicle type names
        // before the request is sent.
        String[] mTestArray = new String[] {"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO", "  ~ macchine agricole ~",
                "AGRICOLA SEMOVENTE", "AGRICOLA OPERATRICE", "RIMORCHIO AGRICOLO", "  ~ macchine operatrici ~",
                "OPERATRICE SEMOVENTE", "OPERATRICE TRAINATA", "OPERATRICE NON CIRCOLANTE",
                "AGRICOLA SEMOVENTE AD 1 ASSE", "AGRICOLA OPERATRICE TRAINATA", "RIMORCHIO AGRICOLO OPERATRICE"};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, mTestArray);
        TipoVeicolo.setAdapter(adapter1);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        // Both keyboards use the same key layout but serve different fields and keyboard views;
        // each is also given the search button.
        mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerRiceraButton(ricerca);
        AlfaCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview1,R.xml.keytarga);
        AlfaCustomKeyboard.registerEditText(R.id.CodAntifalsificazione);
        AlfaCustomKeyboard.registerRiceraButton(ricerca);

        // Focusing the plate field fires its focus listener, which hides the system keyboard and
        // shows the custom one.
        targa.requestFocus();

        tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Everything that belongs to either mode is hidden first, and then only the views
                // for the chosen label are shown again; a label matching neither string would
                // leave both input fields hidden.
                mCustomKeyboard.hideCustomKeyboard();
                AlfaCustomKeyboard.hideCustomKeyboard();
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                targa.setVisibility(View.GONE);
                CodAntifalsificazione.setVisibility(View.GONE);
                TipoVeicolo.setVisibility(View.GONE);
                String item = (String) parent.getItemAtPosition(position);
                if (item.equals("TARGA VEICOLO")){
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    targa.setVisibility(View.VISIBLE);
                    TipoVeicolo.setVisibility(View.VISIBLE);
                    // Resetting the vehicle type to its first entry means a fresh plate search
                    // starts from AUTOVEICOLO.
                    TipoVeicolo.setSelection(0);
                }
                if (item.equals("COD.ANTIFALSIFICAZIONE")) {
                    textView3.setVisibility(View.VISIBLE);
                    CodAntifalsificazione.setVisibility(View.VISIBLE);
                    CodAntifalsificazione.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                }
                else {
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                    // performClick opens the dropdown, so moving focus onto this spinner shows its
                    // list straight away.
                    tipoRichiesta.performClick();
                }
            }
        });

        targa.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg) {
                // Every change to the text gives a 12 ms vibration as key feedback and marks the
                // screen as edited for onBackPressed.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = Boolean.TRUE;
                String input = arg.toString();
                // The cursor position is saved before setText, which moves the cursor; setText
                // calls this watcher again, but on that second pass the text is already uppercase,
                // so no further setText happens.
                int position = targa.getSelectionStart();
                String result = input.toUpperCase();
                if (!input.equals(result)) {
                    result = input.toUpperCase();
                    targa.setText(result);
                }
                // The saved position is restored even when no rewrite took place, keeping the
                // cursor where the user typed.
                targa.setSelection(position);
            }

        });

        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    AlfaCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK);
                    // The search button is made unfocusable, so focus cannot move to it from the
                    // field while typing on the custom keyboard.
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    // The system keyboard is hidden before the custom one is shown, so only one
                    // keyboard covers the screen.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(targa);
                    // Selecting the old text lets the first new key press replace it.
                    targa.selectAll();
                }
            }
        });

        CodAntifalsificazione.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable arg) {
                // Same feedback and uppercasing as the plate watcher, applied to the
                // anti-counterfeit code field.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = Boolean.TRUE;
                String input = arg.toString();
                int position = CodAntifalsificazione.getSelectionStart();
                String result = input.toUpperCase();
                if (!input.equals(result)) {
                    result = input.toUpperCase();
                    CodAntifalsificazione.setText(result);
                }
                CodAntifalsificazione.setSelection(position);
            }
        });

        CodAntifalsificazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    CodAntifalsificazione.setBackgroundResource(R.drawable.editlostfocus);
                    CodAntifalsificazione.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    AlfaCustomKeyboard.hideCustomKeyboard();

                }
                else {
                    // Same focus handling as the plate field, but with AlfaCustomKeyboard, the
                    // keyboard registered for this field.
                    CodAntifalsificazione.setBackgroundResource(R.drawable.editgotfocus);
                    CodAntifalsificazione.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CodAntifalsificazione.getWindowToken(), 0);
                    AlfaCustomKeyboard.showCustomKeyboard(CodAntifalsificazione);
                    CodAntifalsificazione.selectAll();
                }
            }
        });

        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a vehicle type sends focus back to the plate field, whose focus listener
                // brings back the custom keyboard.
                targa.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                }
                else {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Keyboards are hidden while the type spinner has focus, so they do not cover
                    // its dropdown.
                    mCustomKeyboard.hideCustomKeyboard();
                    AlfaCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                // Returns to an empty input form: clears the search flag, the retry counter and
                // the error text, swaps back to the input panel and resets both spinners and
                // fields.
                RicercaAvviata = Boolean.FALSE;
                TentativiConologiaRevisione = 0;
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);

                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutDati.setVisibility(View.GONE);
                tipoRichiesta.setSelection(0);
                TipoVeicolo.setSelection(0);
                targa.setText("");
                CodAntifalsificazione.setText("");
                // Focus goes to the input field of the mode that is now selected, which also shows
                // its custom keyboard.
                if (tipoRichiesta.getSelectedItem().toString().equals("TARGA VEICOLO"))
                    targa.requestFocus();
                else
                    CodAntifalsificazione.requestFocus();
            }
        });

        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                String CrLf;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Plain-text copy made of a header, the plate or code line from text2, the records
                // from text3 and a trailer; a view whose text is empty is left out.
                CrLf = "DATI STORICO REVISIONI by App Targ@police\n\n";
                if(!text2.getText().toString().equals(""))
                    CrLf += text2.getText().toString()+ "\n\n";
                if(!text3.getText().toString().equals(""))
                    CrLf += text3.getText().toString();
                CrLf += "\n\n by App Targ@police";
                ClipData clip = ClipData.newPlainText("Clip", CrLf);
                toast = Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Opens a two-button dialog; Save always writes a fresh PDF, while Share reuses the file
        // already written for this search if there is one.
        buttonPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Web2_G.this);
                View mView = layoutInflaterAndroid.inflate(R.layout.condividi, null);
                Button SalvaPDF = mView.findViewById(R.id.salvapdf);
                Button CondividiPDF  = mView.findViewById(R.id.condividipdf);
                AlertDialog.Builder builder = new AlertDialog.Builder(Web2_G.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(mView);
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();

                SalvaPDF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // flagCondividi is cleared so generatePDF ends with the "saved" toast
                        // instead of opening the share chooser.
                        flagCondividi=Boolean.FALSE;
                        generatePDF();
                    }
                });
                CondividiPDF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no PDF yet for this search, the file is generated first and
                        // generatePDF hands it to CondividiPDF because flagCondividi is TRUE.
                        if (!FlagFilePDFcreato){
                            flagCondividi=Boolean.TRUE;
                            generatePDF();
                        }else{
                            CondividiPDF();
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });

        ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                // Clears every trace of the previous lookup: PDF flag, retry counters, export
                // text, error text and the three result views.
                FlagFilePDFcreato=Boolean.FALSE;
                TentativiVisura = 0;
                TentativiConologiaRevisione = 0;
                ErroreMCTC1="";
                testoEsportPDF="";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                Allarme = Boolean.FALSE;
                text1.setText("");
                text2.setText("");
                text3.setText("");
                mCustomKeyboard.hideCustomKeyboard();
                AlfaCustomKeyboard.hideCustomKeyboard();
                // The single | evaluates both tests; a lookup needs both the ID and the password
                // stored in settings to be non-empty.
                if(glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")){
                    toast = Toast.makeText(getApplicationContext(),"Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL,0, 0);
                    toast.show();
                    return;
                }
                if (tipoRichiesta.getSelectedItem().toString().equals("TARGA VEICOLO")) {
                    if(targa.getText().toString().trim().equals("")){
                        toast = Toast.makeText(getApplicationContext(),"Inserire Targa", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        targa.requestFocus();
                        return;
                    }
                    // Trimmed values are copied into the static fields that RequestTask reads on
                    // its background thread.
                    targa1=targa.getText().toString().trim();
                    tipoVeicolo1=TipoVeicolo.getSelectedItem().toString();
                }else{
                    if(CodAntifalsificazione.getText().toString().trim().equals("")){
                        toast = Toast.makeText(getApplicationContext(),"Inserire Codice Antifalsificazione", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        CodAntifalsificazione.requestFocus();
                        return;
                    }
                    CodAntifalsificazione1=CodAntifalsificazione.getText().toString().trim();
                    // the vehicle type only applies to plate requests
                    tipoVeicolo1="";
                }
                // Stored so that the request builder, the result parser and the PDF methods all
                // know which mode produced the current results.
                tipoRichiesta1=tipoRichiesta.getSelectedItem().toString();
                // The header entries are not real vehicle types; in code mode tipoVeicolo1 is
                // empty, so these checks never block that mode.
                if(tipoVeicolo1.equals("  ~ macchine operatrici ~")){
                    toast = Toast.makeText(getApplicationContext(),"Selezionare quale tipo di Macchina Operatrice", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                if(tipoVeicolo1.equals("  ~ macchine agricole ~")){
                    toast = Toast.makeText(getApplicationContext(),"Selezionare quale tipo di Macchina Agricola", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                // map the short spinner labels to the vehicle types expected by the service
                if (tipoVeicolo1.equals("OPERATRICE TRAINATA"))
                    tipoVeicolo1="MACCHINA OPERATRICE TRAINATA";
                // No expanded name equals any other label, so the order of these checks does not
                // change the outcome; labels with no mapping, such as AUTOVEICOLO, are sent as
                // they appear in the list.
                if (tipoVeicolo1.equals("OPERATRICE SEMOVENTE"))
                    tipoVeicolo1="MACCHINA OPERATRICE SEMOVENTE";
                if (tipoVeicolo1.equals("OPERATRICE NON CIRCOLANTE"))
                    tipoVeicolo1="MACCHINA OPERATRICE NON CIRCOLANTE";
                if (tipoVeicolo1.equals("AGRICOLA SEMOVENTE AD 1 ASSE"))
                    tipoVeicolo1="MACCHINA AGRICOLA SEMOVENTE AD 1 ASSE";
                if (tipoVeicolo1.equals("AGRICOLA OPERATRICE TRAINATA"))
                    tipoVeicolo1="MACCHINA AGRICOLA OPERATRICE TRAINATA";
                if (tipoVeicolo1.equals("RIMORCHIO AGRICOLO OPERATRICE"))
                    tipoVeicolo1="RIMORCHIO AGRICOLO CON MASSA COMPLESSIVA A PIENO CARICO NON SUPERIORE A 1,5 TONNELLATE";
                if (tipoVeicolo1.equals("AGRICOLA SEMOVENTE"))
                    tipoVeicolo1="MACCHINA AGRICOLA SEMOVENTE MUNITA DI ALMENO 2 ASSI";
                if (tipoVeicolo1.equals("AGRICOLA OPERATRICE"))
                    tipoVeicolo1="MACCHINA AGRICOLA OPERATRICE";

                // The dialog stays up through every retry and is dismissed by AlarmNotifier.
                pDialog1 = new ProgressDialog(Web2_G.this,R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();
                // Set before the task starts, so back presses are ignored until AlarmNotifier
                // clears the flag.
                RicercaAvviata = Boolean.TRUE;

                // Cancelling the previous task keeps a late reply from an older search from being
                // shown: AsyncTask does not call onPostExecute for a task that was cancelled.
                if (ricercaTask != null) ricercaTask.cancel(true);
                ricercaTask = new RequestTask();
                // THREAD_POOL_EXECUTOR lets the task start at once instead of waiting behind other
                // AsyncTasks on the default serial executor.
                ricercaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

    /**
     * Shares the PDF of the current search, rebuilding the same file name as generatePDF from
     * tipoRichiesta1, targa1 and CodAntifalsificazione1.
     */
    private void CondividiPDF(){
        if (tipoRichiesta1.equals("TARGA VEICOLO"))
            TXTdato =targa1;
        else
            TXTdato =CodAntifalsificazione1;

        AppDirectory fileStorage = new AppDirectory();
        File dir = fileStorage.Directory(this);
        File outputfile = new File(dir + "/" + TXTdato +"-StoricoRevisioni.pdf");
        if (outputfile.exists()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(outputfile)));
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(shareIntent,"Condividi");
                // NEW_TASK lets the chooser start as its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooserIntent);
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(outputfile))));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        }else{
            // A missing file clears the flag, so the next Share tap writes the PDF again before
            // sharing.
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato=Boolean.FALSE;
        }
    }

    /**
     * Writes the current results to "<plate or code>-StoricoRevisioni.pdf" in the app directory,
     * replacing any earlier file with that name, then either shares it or reports where it was
     * saved.
     */
    private void generatePDF() {
        if (tipoRichiesta1.equals("TARGA VEICOLO"))
            TXTdato =targa1;
        else
            TXTdato =CodAntifalsificazione1;

        Document document = new Document();


        AppDirectory fileStorage = new AppDirectory();
        File dir = fileStorage.Directory(this);
        OutputStream file = null;
        try {
            file = new FileOutputStream(new File(dir, TXTdato+"-StoricoRevisioni.pdf"));
            // The writer has to be attached before document.open(), otherwise the content has
            // nowhere to go.
            PdfWriter.getInstance(document,file);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is re-encoded as PNG bytes because iText builds its Image here from a byte
            // array.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // In iText, 1 is the centre alignment for an Image.
            image.setAlignment(1);
            document.add(image);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - STORICO REVISIONI</font></DIV>"));

            // The title line repeats the plate and the expanded vehicle type, or the code, that
            // were sent in the request.
            if (tipoRichiesta1.equals("TARGA VEICOLO"))
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Targa "+ targa1 + "  -  " + tipoVeicolo1 + "</font></DIV><br><br>"));
            else
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Cod.Antifalsificazione "+ CodAntifalsificazione1 + "</font></DIV><br><br>"));

            // testoEsportPDF holds the same fields, in the same order, that onPostExecute appended
            // to text3.
            htmlWorker.parse(new StringReader(testoEsportPDF));

            // The document is closed before the stream so iText can finish writing; the flag is
            // set only after both closes succeed.
            document.close();
            file.close();
            FlagFilePDFcreato=Boolean.TRUE;


            if (flagCondividi)
                CondividiPDF();
            else {
                toast = Toast.makeText(getApplicationContext(),"File salvato in: " + dir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL,0, 0);
                toast.show();
            }

        } catch (Exception e) {
            // On any failure the document and the stream are closed quietly, so a half-written
            // file is not left open.
            try { if (document.isOpen()) document.close(); } catch (Exception ce) { }
            try { if (file != null) file.close(); } catch (Exception ce) { }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            // After a failure the write storage permission is requested with code 100; the PDF is
            // not written again here.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    /**
     * Returns true when the package manager knows the given package name, and false when it throws
     * NameNotFoundException.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MENU_1 opens the settings screen where the credentials are stored; MENU_2 shows the info
        // dialog.
        switch (item.getItemId()) {
            case R.id.MENU_1:
                Intent startPreferencesActivity = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(startPreferencesActivity);
                break;
            case R.id.MENU_2:
                InfoDialog gestoreDialogInfo = new InfoDialog();
                gestoreDialogInfo.open();
                break;
        }
        return false;
    }

    public class InfoDialog {
        /**
         * Builds the info dialog and fills in the app's version name.
         */
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            String versionName = "";
            try {
                // If the package lookup fails, the version stays an empty string and the dialog
                // still opens.
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti"+"<br><br>"));
            text.append(Html.fromHtml("Versione:" +" "+ versionName +"<br><br>"));
            text.append(Html.fromHtml("Copyright \u00a92023 Example Studio"+"<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: "+"<b><big><font color=#0071C0>Giorgio</font>"+"<br><br>"));
            text.append(Html.fromHtml("email: "+"<br><b><font color=#0071C0>info@developer.example</font>" + "<br>"));
            // Makes the email address in the text tappable.
            Linkify.addLinks(text , Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception E1) {
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a search is running; if nothing was ever typed, it closes the
        // screen; otherwise the first press hides a visible custom keyboard and a later press
        // closes the screen.
        if (RicercaAvviata)
            return;
        if (!Avvio)
            finish();
        else if( AlfaCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible() ) {
            AlfaCustomKeyboard.hideCustomKeyboard();
            mCustomKeyboard.hideCustomKeyboard();
        } else this.finish();
    }

    /**
     * Runs one lookup off the main thread: doInBackground returns the raw server reply, or an
     * error string when the call throws, and onPostExecute turns that text into the screen output;
     * the String parameters are not used.
     */
    public class RequestTask extends AsyncTask<String, Void, String> {


        /**
         * HTTP status of the reply, left at -1 when no reply arrives.
         */
        int responseCode = -1;
        @Override
        protected String doInBackground(String... uri) {
            String Dati2="",XML_SOAP="";

            String RichiestaSOAP;
            String RichiestaSOAP2="";

            // The SOAP header carries a WS-Security UsernameToken with the credentials from
            // settings; htmlEncode escapes characters such as & and < so they cannot break the
            // XML.
            RichiestaSOAP   = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"+
                    " <soapenv:Header>";
            RichiestaSOAP   += " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
            RichiestaSOAP   += " <wsse:Username>"+TextUtils.htmlEncode(glo.VisuraMatricola)+"</wsse:Username> <wsse:Password>"+TextUtils.htmlEncode(glo.VisuraPassword)+"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";

            // Both request bodies also close Body and Envelope; the plate body sends the expanded
            // vehicle type, which comes from the fixed spinner list and is not escaped.
            if (tipoRichiesta1.equals("TARGA VEICOLO"))
                RichiestaSOAP2="<inf:datiStoricoRevisioniVeicoloRequest>"+
                        " <inf:login/>"+
                        " <inf:datiStoricoRevisioniVeicoloInput>"+
                        " <inf:tipoVeicoloTarga>"+
                        " <inf:tipoVeicolo>"+tipoVeicolo1+"</inf:tipoVeicolo>"+
                        " <inf:targa>"+
                        " <inf:numeroTarga>"+TextUtils.htmlEncode(targa1)+"</inf:numeroTarga>"+
                        " </inf:targa>"+
                        " </inf:tipoVeicoloTarga>"+
                        " </inf:datiStoricoRevisioniVeicoloInput>"+
                        " <inf:pdf>false</inf:pdf>"+
                        " </inf:datiStoricoRevisioniVeicoloRequest>"+
                        " </soapenv:Body>" +
                        " </soapenv:Envelope>";
            else
                RichiestaSOAP2="<inf:datiStoricoRevisioniVeicoloRequest>"+
                        " <inf:login/>"+
                        " <inf:datiStoricoRevisioniVeicoloInput>"+
                        " <inf:codiceAntifalsificazione>"+TextUtils.htmlEncode(CodAntifalsificazione1)+"</inf:codiceAntifalsificazione>"+
                        " </inf:datiStoricoRevisioniVeicoloInput>"+
                        " <inf:pdf>false</inf:pdf>"+
                        " </inf:datiStoricoRevisioniVeicoloRequest>"+
                        " </soapenv:Body>" +
                        " </soapenv:Envelope>";

            // the SOAP request is encrypted and forwarded through the app's own server
            CredentialCipher crypter= new CredentialCipher();
            try {
                // The payload is a form-style string holding the target service address and the
                // full SOAP envelope, which is then encrypted as one block and sent as the dati
                // parameter.
                XML_SOAP="url="+"https://www.ilportaledellautomobilista.it/Info-ws/services/datiStoricoRevisioniVeicolo/datiStoricoRevisioniVeicolo.wsdl"
                        +"&"+"query="+RichiestaSOAP+RichiestaSOAP2;
                // If encryption throws, Dati2 stays an empty string and an empty body is posted.
                Dati2="dati="+crypter.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,XML_SOAP);
            }catch (Exception ce){
            }

            HttpClient httpclient = null;
            try {
                HttpPost httppost = new HttpPost("http://"+glo.IP_Server +"/TargaPolice/index0.py");
                HttpParams httpParameters = new BasicHttpParams();
                // Both connecting and waiting for data time out after 30 seconds, so a dead server
                // ends in the error string below rather than hanging.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                httpclient = new DefaultHttpClient(httpParameters);
                HttpResponse response;
                HttpEntity entity;
                byte[] mybytes = Dati2.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity myentity = new ByteArrayEntity(mybytes);
                httppost.setEntity(myentity);
                response = httpclient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                entity = response.getEntity();
                String RispostaWEBpy = EntityUtils.toString(entity);
                return RispostaWEBpy;

            } catch (Exception e) {
                String RispostaWEBpy0="";
                return RispostaWEBpy0=">GROSSO ERRORE< "+e.toString();
            } finally {
                // The connection manager is shut down on every path, including after the early
                // return of the reply.
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            String CrLf="<br>";

            try {
                // The reply arrives URL-encoded; URLDecoder also turns "+" into a space.
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            Risposta.setBackgroundColor(0);
            Risposta.setVisibility(View.VISIBLE);

            int LnInizio = 0, LnFine = 0;
            // The counter is increased before the test, so a lookup gets at most five attempts:
            // after the fifth failure the count is 5, the test fails and the error is shown.
            if (result.indexOf(">GROSSO ERRORE<",0) > -1){
                // connection failure: retry a few times before reporting the error
                TentativiConologiaRevisione++;
                if (TentativiConologiaRevisione<5) {
                    (ricercaTask = new RequestTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente"+CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;
            }
            if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999"+CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;

            }

            // "<inf:descrizioneErrore>" is 23 characters long, so adding 23 points just past the
            // tag; if the tag is missing, indexOf gives -1, LnInizio becomes 22 and the >23 test
            // fails.
            LnInizio = result.indexOf("<inf:descrizioneErrore>")+23;
            LnFine = result.indexOf("</inf:descrizioneErrore>", LnInizio);
            // Handles every service error description except two: executor errors, which are
            // retried further down, and "NESSUN RISULTATO", which is shown as an empty history.
            if ((LnInizio>23) & (LnFine > LnInizio) && result.toUpperCase().indexOf("EXECUTOR")<0 && !result.substring(LnInizio, LnFine).toUpperCase().trim().equals("NESSUN RISULTATO"))  {
                Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>"+result.substring(LnInizio, LnFine).toUpperCase().trim()+CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;
            }

            if(result.indexOf("faultcode",0) > -1){
                // The fault text is uppercased and the language attributes stripped:
                // "<FAULTSTRING>BAD</FAULTSTRING>" yields ">BAD", whose leading ">" replaceFirst
                // removes, while '<FAULTSTRING XML:LANG="EN">BAD' becomes '<FAULTSTRING BAD',
                // which yields " BAD", cleaned up by trim.
                result = result.toUpperCase().replaceAll("XML:LANG=\"EN\">", "").replaceAll("XML:LANG=\"IT\">", "");
                // "<FAULTSTRING" is 12 characters, so the >12 test is false exactly when the tag
                // is missing.
                LnInizio = result.indexOf("<FAULTSTRING", 0) + 12;
                LnFine = result.indexOf("</FAULTSTRING", LnInizio);
                if ((LnFine > LnInizio) & (LnInizio > 12)){
                    // The check runs on the uppercased reply, so the authentication message is
                    // found regardless of its original case.
                    if ((result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1))
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: "+"<font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" + CrLf));
                    else
                        Risposta.append(Html.fromHtml("<small>Errore: " + "<font color=#FF0000>" + result.substring(LnInizio, LnFine).replaceFirst("^>", "").trim() + CrLf));
                }else
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione"+CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;
            }

            if (result.indexOf("non è momentaneamente disponibile",0)>-1) {
                Risposta.append(Html.fromHtml("<small>Errore: "+"<font color=#FF0000>Servizio non disponibile momentaneamente" + CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;
            }

            // "<inf:codiceErrore>" is 18 characters; this branch covers an error code that comes
            // without a description, which the next branches cannot explain.
            LnInizio = result.indexOf("<inf:codiceErrore>",0) + 18;
            if ((result.indexOf("</inf:codiceErrore>", LnInizio)>LnInizio) & (LnInizio>18) & (result.indexOf("<inf:descrizioneErrore>")<0)){
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione"+CrLf));
                Fine1=Boolean.TRUE;
                new AlarmNotifier().open();
                return;
            }
            // A description that reaches this point is either an executor error or "NESSUN
            // RISULTATO", since the branch above already handled every other one.
            LnInizio = result.indexOf("<inf:descrizioneErrore>",0)+23;
            LnFine   = result.indexOf("</inf:descrizioneErrore>", LnInizio);
            if ((LnInizio>23) & (LnFine > LnInizio)){
                if (result.toUpperCase().indexOf("EXECUTOR",0)>=0){
                    TentativiConologiaRevisione++;
                    // This retry limit is 6 on the same counter as the connection retries; once it
                    // is reached the description is shown as an error below.
                    if (TentativiConologiaRevisione<6) {
                        (ricercaTask = new RequestTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                }

                // An empty history still switches to the result panel and adds the same text to
                // the PDF export, so that case can be saved as well.
                if(result.substring(LnInizio, LnFine).toUpperCase().trim().equals("NESSUN RISULTATO")) {
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);
                    text3.setText(Html.fromHtml("<b><big><font color=#808000>STORICO REVISIONI</font>"));
                    testoEsportPDF+="<br><font size=4 color=#808000><b>STORICO REVISIONI</b></font>";
                    text3.append(Html.fromHtml("<br></b>Nessun Risultato"));
                    testoEsportPDF+="<br>Nessun Risultato";
                    new AlarmNotifier().open();
                    return;
                }
                Risposta.setVisibility(View.VISIBLE);
                Risposta.append(Html.fromHtml("<small>Storico Revisioni: "+"<font color=#FF0000>"+result.substring(LnInizio, LnFine).toUpperCase().trim() + CrLf));
                new AlarmNotifier().open();
                return;
            }

            LnInizio = result.indexOf("<inf:codiceErrore>",0) + 18;
            if ((result.indexOf("</inf:codiceErrore>", LnInizio)>LnInizio) & (LnInizio>18)){
                Risposta.setVisibility(View.VISIBLE);
                Risposta.append(Html.fromHtml("<small>Storico Revisioni: "+"<b><font color=#FF0000>Errore Interno Ced Motorizzazione"+CrLf));
                new AlarmNotifier().open();
                return;
            }
            // "<inf:testoMessaggio>" is 20 characters; a message from the service at this point
            // ends the lookup and is shown in red.
            LnInizio = result.indexOf("<inf:testoMessaggio>", 0) + 20;
            LnFine   = result.indexOf("</inf:testoMessaggio>", LnInizio);
            if ((LnInizio>20)& (LnFine > LnInizio)) {
                Risposta.setVisibility(View.VISIBLE);
                Risposta.append(Html.fromHtml("<small>Storico Revisioni: "+"<b><font color=#FF0000>"+result.substring(LnInizio, LnFine).trim()+CrLf));
                new AlarmNotifier().open();
                return;
            }

            DateConverter DataRevisione0 = new DateConverter();
            // The result panel is shown even when no record is found below; text3 then stays empty
            // and gets no heading.
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutDati.setVisibility(View.VISIBLE);
            String Combinazione= "<inf:storicoRevisioneVeicolo>";
            String storicoRevisioneVeicolo, targa, tipoVeicolo, esitoRevisione, operatore, scadenza,firmaDigitale,dataRevisione,dataInserimentoRevisione ;
            String codiceOperatore,codiceImpresa,codiceAntifalsificazione,tipoOperazione,tipoRevisione,indirizzoOperatore,numeroKmPercorsi;
            int pos=0;

            // contaParole counts how many times the record's opening tag appears, and the loop
            // below runs that many times.
            int cntTotale=  contaParole(Combinazione,result);if (cntTotale>0){
                if(tipoRichiesta1.equals("TARGA VEICOLO")) {
                    text2.setText(Html.fromHtml("<big><big><b>Targa: " + targa1));
                    text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] { Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));
                }else {
                    text2.setText(Html.fromHtml("<big><big><b>Codice: " + CodAntifalsificazione1));
                    text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                }
                text3.setVisibility(View.VISIBLE);
                text3.setText(Html.fromHtml("<b><big><font color=#808000>STORICO REVISIONI</font>"));
                // Assignment rather than +=, so the export text starts fresh with this heading.
                testoEsportPDF="<br><font size=4 color=#808000><b>STORICO REVISIONI</b></font>";
                for (int cnt = 1; cnt<=cntTotale; cnt++) {
                    text3.append(Html.fromHtml(CrLf+"<small><font color=#32AFF8>dato "+"<b>"+cnt));
                    testoEsportPDF+="<br><font size 3 color=#32AFF8>dato "+cnt+"</font>";

                    // the next search starts past the current record's opening tag
                    pos = result.indexOf("<inf:storicoRevisioneVeicolo>", pos) + 8;
                    LnInizio = pos;
                    LnFine   = result.indexOf("</inf:storicoRevisioneVeicolo>", LnInizio);
                    // When no further opening tag exists, indexOf gives -1, pos becomes 7 and the
                    // >8 test fails, leaving an empty block.
                    if ((LnInizio>8) & (LnFine > LnInizio))
                        storicoRevisioneVeicolo = result.substring(LnInizio, LnFine).trim();
                    else
                        storicoRevisioneVeicolo="";
                    // A record whose block could not be taken is skipped, but it still keeps its
                    // "dato" number, which was already printed above.
                    if (storicoRevisioneVeicolo.equals("")) continue;
                    // Every field uses the same pattern: the offset equals the tag's length, for
                    // example 11 for "<inf:targa>", so a missing tag gives -1+11=10, the test
                    // fails and the field stays an empty string that the output below leaves out.
                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:targa>")+11;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:targa>", LnInizio);
                    if ((LnInizio>11) & (LnFine > LnInizio))
                        targa = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        targa="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:tipoVeicolo>")+17;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:tipoVeicolo>", LnInizio);
                    if ((LnInizio>17) & (LnFine > LnInizio))
                        tipoVeicolo = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        tipoVeicolo="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:dataRevisione>")+19;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:dataRevisione>", LnInizio);
                    if ((LnInizio>19) & (LnFine > LnInizio))
                        dataRevisione = DataRevisione0.SistemaData(storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim());
                    else
                        dataRevisione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:dataInserimentoRevisione>")+30;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:dataInserimentoRevisione>", LnInizio);
                    if ((LnInizio>30) & (LnFine > LnInizio))
                        dataInserimentoRevisione = DataRevisione0.SistemaData(storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim());
                    else
                        dataInserimentoRevisione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:codiceOperatore>")+21;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:codiceOperatore>", LnInizio);
                    if ((LnInizio>21) & (LnFine > LnInizio))
                        codiceOperatore = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        codiceOperatore="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:codiceImpresa>")+19;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:codiceImpresa>", LnInizio);
                    if ((LnInizio>19) & (LnFine > LnInizio))
                        codiceImpresa = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        codiceImpresa="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:esitoRevisione>")+20;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:esitoRevisione>", LnInizio);
                    if ((LnInizio>20) & (LnFine > LnInizio)) {
                        esitoRevisione = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                        // The result is wrapped in a colour tag: RIPETERE orange, REGOLARE black,
                        // anything else magenta; because the tag is stored in the value, the
                        // colour appears on screen and in the PDF.
                        if (esitoRevisione.equals("RIPETERE")) esitoRevisione = "<font color=#FFA500>" + esitoRevisione + "</font>";
                        else if (esitoRevisione.equals("REGOLARE")) esitoRevisione = "<font color=#000000>" + esitoRevisione + "</font>";
                        else esitoRevisione = "<font color=#D401D7>" + esitoRevisione + "</font>";
                    }else
                        esitoRevisione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:codiceAntifalsificazione>")+30;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:codiceAntifalsificazione>", LnInizio);
                    if ((LnInizio>30) & (LnFine > LnInizio))
                        codiceAntifalsificazione = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        codiceAntifalsificazione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:tipoOperazione>")+20;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:tipoOperazione>", LnInizio);
                    if ((LnInizio>20) & (LnFine > LnInizio))
                        tipoOperazione = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        tipoOperazione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:tipoRevisione>")+19;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:tipoRevisione>", LnInizio);
                    if ((LnInizio>19) & (LnFine > LnInizio))
                        tipoRevisione = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        tipoRevisione="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:numeroKmPercorsi>")+22;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:numeroKmPercorsi>", LnInizio);
                    if ((LnInizio>22) & (LnFine > LnInizio))
                        numeroKmPercorsi = storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim();
                    else
                        numeroKmPercorsi="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:scadenza>")+14;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:scadenza>", LnInizio);
                    if ((LnInizio>14) & (LnFine > LnInizio))
                        scadenza = DataRevisione0.SistemaData(storicoRevisioneVeicolo.substring(LnInizio, LnFine).trim());
                    else
                        scadenza="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:firmaDigitale>")+19;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:firmaDigitale>",LnInizio);
                    if ((LnInizio>19) & (LnFine > LnInizio))
                        firmaDigitale = storicoRevisioneVeicolo.substring(LnInizio,LnFine).trim();
                    else
                        firmaDigitale="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:operatore>")+15;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:operatore>",LnInizio);
                    if ((LnInizio>15) & (LnFine > LnInizio))
                        operatore = storicoRevisioneVeicolo.substring(LnInizio,LnFine).trim();
                    else
                        operatore="";

                    LnInizio = storicoRevisioneVeicolo.indexOf("<inf:indirizzoOperatore>")+24;
                    LnFine   = storicoRevisioneVeicolo.indexOf("</inf:indirizzoOperatore>",LnInizio);
                    if ((LnInizio>24) & (LnFine > LnInizio))
                        indirizzoOperatore = storicoRevisioneVeicolo.substring(LnInizio,LnFine).trim();
                    else
                        indirizzoOperatore="";

                    // Each non-empty field is appended to text3 and to testoEsportPDF in the same
                    // order, so the screen and the PDF show the same lines; "</b>" ends the bold
                    // value of the line before.
                    if (!targa.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Targa Veicolo: "+"<b>"+targa));
                        testoEsportPDF+= "<br>Targa Veicolo: "+targa;
                    }
                    if (!tipoVeicolo.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Tipo Veicolo: "+"<b>"+tipoVeicolo));
                        testoEsportPDF+= "<br>Tipo Veicolo: "+tipoVeicolo;
                    }
                    if (!dataRevisione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Data Revisione: "+"<b>" + dataRevisione));
                        testoEsportPDF+= "<br>Data Revisione: "+dataRevisione;
                    }
                    if (!dataInserimentoRevisione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Data Inserimento Revisione: "+"<b>" + dataInserimentoRevisione));
                        testoEsportPDF+= "<br>Data Inserimento Revisione: "+dataInserimentoRevisione;
                    }
                    if (!codiceOperatore.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Codice Operatore: " + "<b>" + codiceOperatore));
                        testoEsportPDF+= "<br>Codice Operatore: "+codiceOperatore;
                    }
                    if (!codiceImpresa.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Codice Impresa: " + "<b>" + codiceImpresa));
                        testoEsportPDF+= "<br>Codice Impresa: "+codiceImpresa;
                    }
                    if (!esitoRevisione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Esito Revisione: " + "<b>" + esitoRevisione));
                        testoEsportPDF+= "<br>Esito Revisione: "+esitoRevisione;

                    }
                    if (!codiceAntifalsificazione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Codice Antifalsificazione: " + "<b>" + codiceAntifalsificazione));
                        testoEsportPDF+= "<br>Codice Antifalsificazione: "+codiceAntifalsificazione;
                    }
                    if (!tipoOperazione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Tipo Operazione: " + "<b>" + tipoOperazione));
                        testoEsportPDF+= "<br>Tipo Operazione: "+tipoOperazione;
                    }
                    if (!tipoRevisione.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Tipo Revisione: " + "<b>" + tipoRevisione));
                        testoEsportPDF+= "<br>Tipo Revisione: "+tipoRevisione;
                    }
                    if (!numeroKmPercorsi.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Numero Km Percorsi: " + "<b>" + numeroKmPercorsi));
                        testoEsportPDF+= "<br>Numero Km Percorsi: "+numeroKmPercorsi;
                    }
                    if (!scadenza.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Scadenza: " + "<b>" + scadenza));
                        testoEsportPDF+= "<br>Scadenza: "+scadenza;
                    }
                    if (!firmaDigitale.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Firma Digitale: " + "<b>" + firmaDigitale));
                        testoEsportPDF+= "<br>Firma Digitale: "+firmaDigitale;
                    }
                    if (!operatore.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Operatore: " + "<b>" + operatore));
                        testoEsportPDF+= "<br>Operatore: "+operatore;
                    }
                    if (!indirizzoOperatore.equals("")) {
                        text3.append(Html.fromHtml("<br></b>Indirizzo Operatore: " + "<b>" + indirizzoOperatore));
                        testoEsportPDF+= "<br>Indirizzo Operatore: "+indirizzoOperatore;
                    }
                    text3.append(Html.fromHtml("<br>"));
                    testoEsportPDF+= "<br>";
                }
            }
            // Reached after parsing records or finding none, closing the progress dialog for the
            // successful case.
            new AlarmNotifier().open();
        }

    }

    /**
     * Ends a lookup: clears the search flag, closes the progress dialog, shows Risposta only when
     * it holds text, and plays the optional alerts.
     */
    public class AlarmNotifier {
        public void open() {
            RicercaAvviata = Boolean.FALSE;
            try {
                // Any exception from dismiss is ignored.
                pDialog1.dismiss();
            }catch (Exception E8){
            }

            // Successful lookups put nothing into Risposta, so it is hidden again in that case.
            if (Risposta.getText().toString().trim().equals(""))
                Risposta.setVisibility(View.GONE);
            else
                Risposta.setVisibility(View.VISIBLE);

            if (Allarme & (glo.CntrSuona)) {
                // The player is released when the sound ends, so each alert frees its own player.
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer m) { m.release(); }
                });
                mp.start();
            }
            if (Allarme & (glo.CntrVibra)) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000);
            }
        }
    }

    /**
     * Counts the occurrences of parola in stringafrase with a window of parola's length that moves
     * one character at a time, so overlaps count: "aa" in "aaa" gives 2.
     */
    public int contaParole(String parola, String stringafrase) {
        int posizione = 0;
        String estratto;
        int cnt = 0;
        int f = parola.length();
        int g = stringafrase.length();

        // When parola is longer than the text, g-f is negative and the loop is skipped, giving 0;
        // an empty parola matches at all g+1 positions.
        while(posizione <= g-f) {
            estratto = stringafrase.subSequence(posizione, posizione + f).toString();
            if(estratto.equals(parola)) {
                cnt++;
            }
            posizione++;
        }
        return cnt;
    }
}

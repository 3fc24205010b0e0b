/*
 * Runs the screen that looks up a legal entity and the vehicles it holds, either by name and seat
 * or by one of two registration codes. The ricerca click listener checks the visible inputs,
 * freezes them into the fields ending in 1 and starts SearchTask, which wraps a SOAP request with
 * the stored credentials, passes it through CredentialCipher.encrypt and posts it to the
 * configured server. onPostExecute then sorts the reply into a retryable connection failure, a
 * service or SOAP error, a list of synonymous entities, or a full record. Picking a synonym stores
 * its code and index and re-runs the search. A full record is written both into text3 and into the
 * testoEsportPDF HTML, which generatePDF saves and CondividiPDF shares; AlarmHandler closes the
 * progress dialog after each outcome except a retry.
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
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web_10_B extends Activity {
    /**
     * Set to false at the start of each search; AlarmHandler plays the alert sound or the long
     * vibration only while this is true and the matching AppGlobals switch is on.
     */
    Boolean Allarme;
    EditText CodContoProprio;
    String CodContoProprio1;
    EditText CodContoTerzi;
    String CodContoTerzi1;
    String CodiceSinonimiaValore;
    String ComuneProvincia1;
    AutoCompleteTextView ComuneSede;
    String ComuneSede1;
    EditText Denominazione;
    String Denominazione1;
    String ErroreMCTC1;
    /**
     * True once generatePDF has written the file for the current result. Each search resets it,
     * and so does CondividiPDF when the file is missing, so the Share button knows whether it must
     * generate the file first. No value is assigned before the first search.
     */
    Boolean FlagFilePDFcreato;
    String IndiceSinonimi1;
    LinearLayout LinearLayout0;
    EditText ProvinciaSede;
    String ProvinciaSede1;
    TextView Risposta;
    /**
     * Number of failed connection attempts in the current search. The search button sets it to
     * zero and onPostExecute raises it; the retry limit is applied there.
     */
    int TentativiVisura;
    ResultAdapter adapterListView;
    /**
     * All municipality names offered by the ComuneSede autocomplete: the entries of Comuni1.Lista1
     * followed by those of Comuni2.Lista2, joined once in onCreate.
     */
    String[] big;
    Button buttonCopia;
    Button buttonOK;
    Button buttonPdf;
    /**
     * Keyboard built from keytarga and attached to the province field and both code fields;
     * mCustomKeyboard, built from keylettere, serves the name and municipality fields.
     */
    CustomKeyboard codCustomKeyboard;
    LinearLayout linearLayoutDati;
    LinearLayout linearLayoutNuovaRicerca;
    LinearLayout linearLayoutSimilitudine;
    ListView listView;
    CustomKeyboard mCustomKeyboard;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    Button nuovaRicerca;
    Spinner origineSede;
    String origineSede1;
    /**
     * Progress dialog created for each search. Retries keep the same dialog on screen, and
     * AlarmHandler dismisses it once a final outcome is shown.
     */
    ProgressDialog pDialog1;
    /**
     * Task of the search in progress. A new search click cancels the earlier task before replacing
     * it, and each retry stores its new task here.
     */
    SearchTask taskCerca;
    Button ricerca;
    TextView rispostaSinonimia;
    /**
     * HTML built alongside text3 in onPostExecute and later parsed by HTMLWorker into the PDF.
     * Each search clears it, so a saved file always holds the last record shown.
     */
    String testoEsportPDF;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    Spinner tipoRichiesta;
    /**
     * Request type copied from the spinner when the search starts. SearchTask, generatePDF and
     * CondividiPDF branch on this copy, so moving the spinner afterwards changes neither the
     * request being sent nor the PDF file name.
     */
    String tipoRichiesta1;
    Toast toast;

    /**
     * Becomes true on the first edit in any input field. Until then the back key closes the screen
     * at once instead of first hiding a custom keyboard.
     */
    Boolean Avvio = Boolean.valueOf(false);
    /**
     * Set when a reply is displayed as a result and cleared by nuovaRicerca; while it is true,
     * onBackPressed ignores the back key.
     */
    Boolean RicercaAvviata = Boolean.valueOf(false);
    /**
     * Tells generatePDF what to do after writing: open the share chooser when true, or only report
     * the folder where the file was saved when false.
     */
    Boolean flagCondividi = Boolean.valueOf(false);
    AppGlobals glo = new AppGlobals();
    /**
     * HTML of every row of the last synonym list. Choosing a row re-runs the search without
     * clearing it, so a non-empty value marks a detail reply reached through the list, and the
     * list is printed above the details. nuovaRicerca clears it.
     */
    String TestoListaVeicoli = "";
    /**
     * Progressive index of the chosen synonym, read from the tapped row. It stays "0" when no
     * synonym was chosen, and it is part of the PDF file name in both cases.
     */
    String IndiceSinonimiValore = "0";
    /**
     * Synonym codes in the same order as the list rows, so the position of a tapped row selects
     * its code.
     */
    List<String> CodiciSinonimia = new ArrayList<>();
    final Context context = this;
    /**
     * True while a synonym list is the current result. It makes the next search send the extended
     * request carrying codiceSinonimia and progressivoSinonimia, and it makes the OK button return
     * to the list.
     */
    Boolean IndiceSinonimi = Boolean.valueOf(false);
    MunicipalityNames Comuni1 = new MunicipalityNames();
    MunicipalityList Comuni2 = new MunicipalityList();


    /**
     * Takes the same identifying value that generatePDF used to name the file and looks for that
     * file in the app folder. If the file exists, an ACTION_SEND chooser with type application/pdf
     * is opened. From API 24 the file is exposed through the FileProvider authority packageName +
     * ".provider" with a read grant, because file URIs can no longer be passed to other apps
     * there; older versions pass a file URI directly. If the file is missing, a toast is shown and
     * FlagFilePDFcreato is cleared so the next Share regenerates it.
     */
    private void CondividiPDF() {
        String cod = "";
        if (tipoRichiesta1.equals("DENOMINAZIONE SOCIETÀ")) {
            cod = Denominazione1;
        }
        if (tipoRichiesta1.equals("CODICE T. MERCI CONTO TERZI")) {
            cod = CodContoTerzi1;
        }
        if (tipoRichiesta1.equals("CODICE T. MERCI CONTO PROPRIO")) {
            cod = CodContoProprio1;
        }
        File appFolder = new AppDirectory().Directory(this);
        // Example: CODICE T. MERCI CONTO TERZI with code AB123 and no synonym chosen gives
        // AB123_0_Giuridica.pdf, which is exactly the name generatePDF writes.
        File attachmentFile = new File(appFolder + "/" + cod + "_" + IndiceSinonimiValore + "_Giuridica.pdf");
        if (attachmentFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent email = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", new File(attachmentFile.toString()));
                email.setType("application/pdf");
                email.putExtra(Intent.EXTRA_STREAM, uri);
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(email, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
                return;
            }
            Intent email2 = new Intent(Intent.ACTION_SEND);
            email2.setType("application/pdf");
            email2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentFile.toString())));
            startActivity(Intent.createChooser(email2, "Condividi"));
            return;
        }
        Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
        FlagFilePDFcreato = false;
    }

    /**
     * Reports whether a package is installed by asking the package manager for its info.
     * NameNotFoundException means it is absent and gives false.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Concatenates the arrays in argument order into one new array, sized by a first pass that
     * adds up all the lengths. Example: {"A"} and {"B","C"} give {"A","B","C"}. With no arguments
     * the result is an empty array, and a null element array throws on its length.
     */
    public static String[] join(String[]... arrays) {
        int length = 0;
        for (String[] array : arrays) {
            length += array.length;
        }
        String[] result = new String[length];
        int offset = 0;
        for (String[] array2 : arrays) {
            for (String element : array2) {
                result[offset] = element;
                offset++;
            }
        }
        return result;
    }

    // Counts the occurrences of Parola inside Stringa1
    public int contaParole(String Parola, String Stringa1) {
        int count = 0;
        // Slides a window the length of Parola over every start position, so overlapping matches
        // all count: "aa" in "aaa" gives 2. When Parola is longer than Stringa1 the bound is
        // negative and the loop never runs, so an empty Stringa1 gives 0 for any non-empty word.
        for (int i = 0; i <= Stringa1.length() - Parola.length(); i++) {
            if (Stringa1.subSequence(i, Parola.length() + i).equals(Parola)) {
                count++;
            }
        }
        return count;
    }

    // Escapes XML special characters in values inserted into the SOAP request
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first; replacing it later would also turn the & of the
        // entities just inserted into &amp;amp;. Example: A&B<C becomes A&amp;B&lt;C.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }


    /**
     * While a result is shown the back key does nothing. Before any edit it closes the screen.
     * Otherwise a visible custom keyboard is hidden first, and only a later press closes the
     * screen.
     */
    public void onBackPressed() {
        if (this.RicercaAvviata.booleanValue()) {
            return;
        }
        if (!this.Avvio.booleanValue()) {
            finish();
        } else if (this.codCustomKeyboard.isCustomKeyboardVisible() | this.mCustomKeyboard.isCustomKeyboardVisible()) {
            this.codCustomKeyboard.hideCustomKeyboard();
            this.mCustomKeyboard.hideCustomKeyboard();
        } else {
            finish();
        }
    }

    /**
     * Binds every view, fills the adapters, creates the two custom keyboards and attaches all
     * listeners. Network work starts only from the ricerca click listener, which is installed
     * last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_10_b);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When the global AttivoDisplay setting is on, the screen stays awake while this activity
        // is in front.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.mDatabase = FirebaseDatabase.getInstance().getReference();
        this.LinearLayout0 = findViewById(R.id.LinearLayout0);
        this.linearLayoutDati = findViewById(R.id.linearLayoutDati);
        this.linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
        this.linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
        this.listView = findViewById(R.id.listView);
        this.nuovaRicerca = findViewById(R.id.nuovaRicerca);
        this.ricerca = findViewById(R.id.ricerca);
        this.tipoRichiesta = findViewById(R.id.tipoRichiesta);
        this.origineSede = findViewById(R.id.origineSede);
        this.Risposta = findViewById(R.id.risposta);
        this.textView1 = findViewById(R.id.textView1);
        this.textView2 = findViewById(R.id.textView2);
        this.textView3 = findViewById(R.id.textView3);
        this.textView4 = findViewById(R.id.textView4);
        this.textView5 = findViewById(R.id.textView5);
        this.textView6 = findViewById(R.id.textView6);
        this.Denominazione = findViewById(R.id.Denominazione);
        this.ProvinciaSede = findViewById(R.id.ProvinciaSede);
        this.CodContoTerzi = findViewById(R.id.CodContoTerzi);
        this.CodContoProprio = findViewById(R.id.CodContoProprio);
        this.ComuneSede = findViewById(R.id.ComuneSede);
        this.Denominazione.setHint("Denominazione Società");
        this.ComuneSede.setHint("Comune Sede");
        this.ProvinciaSede.setHint("Prov");
        this.CodContoTerzi.setHint("Cod Conto Terzi");
        this.CodContoProprio.setHint("Cod Conto Proprio");
        this.Denominazione.setHintTextColor(Color.LTGRAY);
        this.ComuneSede.setHintTextColor(Color.LTGRAY);
        this.ProvinciaSede.setHintTextColor(Color.LTGRAY);
        this.CodContoTerzi.setHintTextColor(Color.LTGRAY);
        this.CodContoProprio.setHintTextColor(Color.LTGRAY);
        // The dropdown height is 200 dp converted to pixels with rounding: at density 2.0 this is
        // 200 × 2.0 + 0.5 = 400.5, truncated to 400.
        this.ComuneSede.setDropDownHeight((int) ((this.context.getResources().getDisplayMetrics().density * 200.0f) + 0.5f));
        // The start state matches the DENOMINAZIONE SOCIETÀ choice: the two code fields and their
        // labels begin hidden, and so does the reply area.
        this.textView5.setVisibility(View.GONE);
        this.textView6.setVisibility(View.GONE);
        this.CodContoTerzi.setVisibility(View.GONE);
        this.CodContoProprio.setVisibility(View.GONE);
        this.Risposta.setVisibility(View.GONE);
        this.Risposta.setBackgroundColor(Color.TRANSPARENT);
        this.text1 = findViewById(R.id.text1);
        this.text2 = findViewById(R.id.text2);
        this.text3 = findViewById(R.id.text3);
        this.buttonOK = findViewById(R.id.buttonOK);
        this.buttonCopia = findViewById(R.id.buttonCopia);
        this.buttonPdf = findViewById(R.id.buttonPdf);
        this.rispostaSinonimia = findViewById(R.id.rispostaSinonimia);
        // At start only the input panel is visible; the detail, synonym-list and new-search panels
        // appear only after a reply.
        this.LinearLayout0.setVisibility(View.VISIBLE);
        this.linearLayoutDati.setVisibility(View.GONE);
        this.linearLayoutSimilitudine.setVisibility(View.GONE);
        this.linearLayoutNuovaRicerca.setVisibility(View.GONE);
        // The joined municipality list feeds the autocomplete, which starts suggesting once four
        // characters have been typed.
        this.big = join(this.Comuni1.Lista1, this.Comuni2.Lista2);
        this.ComuneSede.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.big));
        this.ComuneSede.setThreshold(4);
        this.origineSede.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"ITALIANA", "ESTERA"}));
        this.origineSede.setBackgroundResource(R.drawable.editlostfocus);
        this.origineSede.setFocusableInTouchMode(true);
        this.origineSede.setFocusable(false);
        this.origineSede.setSelection(0, true);
        ((TextView) this.origineSede.getSelectedView()).setTextColor(Color.WHITE);
        // These three labels are the exact strings compared in the search, the request builder and
        // the PDF naming, so a label changed here must be changed everywhere it is compared.
        this.tipoRichiesta.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"DENOMINAZIONE SOCIETÀ", "CODICE T. MERCI CONTO TERZI", "CODICE T. MERCI CONTO PROPRIO"}));
        this.tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        this.tipoRichiesta.setFocusableInTouchMode(true);
        this.tipoRichiesta.setFocusable(false);
        // Each keyboard registers the fields it serves; the focus listeners below choose which
        // keyboard appears for which field.
        this.mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keylettere);
        this.mCustomKeyboard.registerEditText(R.id.Denominazione);
        this.mCustomKeyboard.registerAutocomplete(R.id.ComuneSede);
        this.mCustomKeyboard.registerRiceraButton(this.ricerca);
        this.codCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview2, R.xml.keytarga);
        this.codCustomKeyboard.registerEditText(R.id.CodContoProprio);
        this.codCustomKeyboard.registerEditText(R.id.CodContoTerzi);
        this.codCustomKeyboard.registerEditText(R.id.ProvinciaSede);
        this.codCustomKeyboard.registerRiceraButton(this.ricerca);
        this.Denominazione.requestFocus();
        // Tapping a synonym row takes the index from the row's indiceIDsinonimia TextView, which
        // ResultAdapter fills, and the code from CodiciSinonimia at the same position. Clicking
        // ricerca then re-runs the search with IndiceSinonimi still true, so the extended request
        // for that single entity is sent.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TextView textIndiceSinonimia = view.findViewById(R.id.indiceIDsinonimia);
                IndiceSinonimiValore = textIndiceSinonimia.getText().toString();
                CodiceSinonimiaValore = CodiciSinonimia.get(position);
                ricerca.performClick();
            }
        });
        // OK after a reply. If the reply came from a synonym list, the list panel is shown again
        // so another row can be chosen. Otherwise the input panel returns and nuovaRicerca clears
        // it.
        this.buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (IndiceSinonimi.booleanValue()) {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.GONE);
                    return;
                }
                linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                linearLayoutSimilitudine.setVisibility(View.GONE);
                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutDati.setVisibility(View.GONE);
                nuovaRicerca.performClick();
            }
        });
        // Copies the detail text as plain text between a fixed header and footer; only text3 is
        // copied, not the repeated synonym list in text1.
        this.buttonCopia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String Temp = "VISURA ANAGRAFICA PERSONA GIURIDICA by App Targ@police\n\n";
                // An empty detail text leaves only the header and footer in the clip.
                if (!text3.getText().toString().equals("")) {
                    Temp = Temp + text3.getText().toString();
                }
                ClipData clip = ClipData.newPlainText("Clip", Temp + "\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });
        // Offers Save or Share. Save always regenerates the file. Share reuses a file already
        // written for this result; if there is none, it generates one with flagCondividi set, so
        // generatePDF opens the chooser itself once writing succeeds.
        this.buttonPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View dialoglayout = LayoutInflater.from(Web_10_B.this).inflate(R.layout.condividi, null);
                Button Salvapdf = dialoglayout.findViewById(R.id.salvapdf);
                Button Condividipdf = dialoglayout.findViewById(R.id.condividipdf);
                AlertDialog.Builder builder = new AlertDialog.Builder(Web_10_B.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(dialoglayout);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
                Salvapdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Clearing flagCondividi makes generatePDF report the save location
                        // instead of sharing.
                        flagCondividi = false;
                        generatePDF();
                    }
                });
                Condividipdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!FlagFilePDFcreato.booleanValue()) {
                            flagCondividi = true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // Hides every input and label, then shows only the group for the chosen request type and
        // focuses its first field. The code types clear IndiceSinonimi because only the name
        // request uses the synonym elements.
        this.tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mCustomKeyboard.hideCustomKeyboard();
                codCustomKeyboard.hideCustomKeyboard();
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView5.setVisibility(View.GONE);
                textView6.setVisibility(View.GONE);
                Denominazione.setVisibility(View.GONE);
                ComuneSede.setVisibility(View.GONE);
                ProvinciaSede.setVisibility(View.GONE);
                origineSede.setVisibility(View.GONE);
                CodContoProprio.setVisibility(View.GONE);
                CodContoTerzi.setVisibility(View.GONE);
                // The comparisons use the exact labels supplied to the adapter in onCreate.
                String seleziona = (String) adapterView.getItemAtPosition(i);
                if (seleziona.equals("DENOMINAZIONE SOCIETÀ")) {
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    Denominazione.setVisibility(View.VISIBLE);
                    ComuneSede.setVisibility(View.VISIBLE);
                    ProvinciaSede.setVisibility(View.VISIBLE);
                    origineSede.setVisibility(View.VISIBLE);
                    Denominazione.requestFocus();
                    // Setting the origin back to ITALIANA (position 0) keeps it consistent with
                    // the municipality and province fields shown just above.
                    origineSede.setSelection(0);
                }
                if (seleziona.equals("CODICE T. MERCI CONTO TERZI")) {
                    textView5.setVisibility(View.VISIBLE);
                    CodContoTerzi.setVisibility(View.VISIBLE);
                    CodContoTerzi.requestFocus();
                    IndiceSinonimi = false;
                }
                if (seleziona.equals("CODICE T. MERCI CONTO PROPRIO")) {
                    textView6.setVisibility(View.VISIBLE);
                    CodContoProprio.setVisibility(View.VISIBLE);
                    CodContoProprio.requestFocus();
                    IndiceSinonimi = false;
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Gaining focus swaps in the focused background and opens the dropdown at once; losing
        // focus restores the idle background.
        this.tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                    return;
                }
                tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                tipoRichiesta.performClick();
            }
        });
        // Forces upper case. When the text contains lower-case letters it is replaced by its
        // upper-case form, which calls this watcher again; that second pass finds the text already
        // upper-case and stops. setText replaces the content and its selection, so the saved
        // cursor position is put back. Each change also gives a 12 ms vibration and sets Avvio.
        this.Denominazione.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
                Avvio = true;
                String stringa = s.toString();
                int start = Denominazione.getSelectionStart();
                if (!stringa.equals(stringa.toUpperCase())) {
                    Denominazione.setText(stringa.toUpperCase());
                }
                Denominazione.setSelection(start);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // On focus, hides the system soft keyboard, shows the letter keyboard for this field and
        // selects all the text so the next key replaces it. On losing focus, both custom keyboards
        // are hidden and the idle colours come back.
        this.Denominazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Denominazione.setBackgroundResource(R.drawable.editlostfocus);
                    Denominazione.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    codCustomKeyboard.hideCustomKeyboard();
                    return;
                }
                Denominazione.setBackgroundResource(R.drawable.editgotfocus);
                Denominazione.setTextColor(Color.BLACK);
                ricerca.setFocusable(false);
                ricerca.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Denominazione.getWindowToken(), 0);
                mCustomKeyboard.showCustomKeyboard(Denominazione);
                Denominazione.selectAll();
            }
        });
        // Same upper-casing, vibration and cursor restore as for Denominazione.
        this.ComuneSede.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
                Avvio = true;
                String stringa = s.toString();
                int start = ComuneSede.getSelectionStart();
                if (!stringa.equals(stringa.toUpperCase())) {
                    ComuneSede.setText(stringa.toUpperCase());
                }
                ComuneSede.setSelection(start);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Same focus handling as Denominazione, also with the letter keyboard.
        this.ComuneSede.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ComuneSede.setBackgroundResource(R.drawable.editlostfocus);
                    ComuneSede.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    codCustomKeyboard.hideCustomKeyboard();
                    return;
                }
                ComuneSede.setBackgroundResource(R.drawable.editgotfocus);
                ComuneSede.setTextColor(Color.BLACK);
                ricerca.setFocusable(false);
                ricerca.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ComuneSede.getWindowToken(), 0);
                mCustomKeyboard.showCustomKeyboard(ComuneSede);
                ComuneSede.selectAll();
            }
        });
        this.ProvinciaSede.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
                Avvio = true;
                String stringa = s.toString();
                int start = ProvinciaSede.getSelectionStart();
                if (!stringa.equals(stringa.toUpperCase())) {
                    ProvinciaSede.setText(stringa.toUpperCase());
                }
                ProvinciaSede.setSelection(start);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The province field behaves like the name field on focus but gets the code keyboard
        // (keytarga) instead of the letter one.
        this.ProvinciaSede.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ProvinciaSede.setBackgroundResource(R.drawable.editlostfocus);
                    ProvinciaSede.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    codCustomKeyboard.hideCustomKeyboard();
                    return;
                }
                ProvinciaSede.setBackgroundResource(R.drawable.editgotfocus);
                ProvinciaSede.setTextColor(Color.BLACK);
                ricerca.setFocusable(false);
                ricerca.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ProvinciaSede.getWindowToken(), 0);
                // The code keyboard is shown for this field, as for both registration code fields.
                codCustomKeyboard.showCustomKeyboard(ProvinciaSede);
                ProvinciaSede.selectAll();
            }
        });
        this.CodContoTerzi.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
                Avvio = true;
                String stringa = s.toString();
                int start = CodContoTerzi.getSelectionStart();
                if (!stringa.equals(stringa.toUpperCase())) {
                    CodContoTerzi.setText(stringa.toUpperCase());
                }
                CodContoTerzi.setSelection(start);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Same focus handling as the province field, with the code keyboard.
        this.CodContoTerzi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CodContoTerzi.setBackgroundResource(R.drawable.editlostfocus);
                    CodContoTerzi.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    codCustomKeyboard.hideCustomKeyboard();
                    return;
                }
                CodContoTerzi.setBackgroundResource(R.drawable.editgotfocus);
                CodContoTerzi.setTextColor(Color.BLACK);
                ricerca.setFocusable(false);
                ricerca.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CodContoTerzi.getWindowToken(), 0);
                codCustomKeyboard.showCustomKeyboard(CodContoTerzi);
                CodContoTerzi.selectAll();
            }
        });
        this.CodContoProprio.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
                Avvio = true;
                String stringa = s.toString();
                int start = CodContoProprio.getSelectionStart();
                if (!stringa.equals(stringa.toUpperCase())) {
                    CodContoProprio.setText(stringa.toUpperCase());
                }
                CodContoProprio.setSelection(start);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.CodContoProprio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CodContoProprio.setBackgroundResource(R.drawable.editlostfocus);
                    CodContoProprio.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    codCustomKeyboard.hideCustomKeyboard();
                    return;
                }
                CodContoProprio.setBackgroundResource(R.drawable.editgotfocus);
                CodContoProprio.setTextColor(Color.BLACK);
                ricerca.setFocusable(false);
                ricerca.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CodContoProprio.getWindowToken(), 0);
                codCustomKeyboard.showCustomKeyboard(CodContoProprio);
                CodContoProprio.selectAll();
            }
        });
        // Keeps the selected text white, and shows the municipality and province inputs with their
        // labels only for ITALIANA; any other choice hides them.
        this.origineSede.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                if (parent.getSelectedItem() == "ITALIANA") {
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    ComuneSede.setVisibility(View.VISIBLE);
                    ProvinciaSede.setVisibility(View.VISIBLE);
                    return;
                }
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                ComuneSede.setVisibility(View.GONE);
                ProvinciaSede.setVisibility(View.GONE);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }
        });
        this.origineSede.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    origineSede.setBackgroundResource(R.drawable.editlostfocus);
                    return;
                }
                origineSede.setBackgroundResource(R.drawable.editgotfocus);
                origineSede.performClick();
            }
        });
        // Returns to an empty input panel. It clears the synonym state, the result flags, all
        // fields and the global CodiceStatoEstero, sets the origin back to ITALIANA and focuses
        // the first field of the request type still selected. Clearing RicercaAvviata makes the
        // back key work again.
        this.nuovaRicerca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IndiceSinonimi = false;
                RicercaAvviata = false;
                IndiceSinonimiValore = "0";
                CodiceSinonimiaValore = "";
                TestoListaVeicoli = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                linearLayoutSimilitudine.setVisibility(View.GONE);
                linearLayoutDati.setVisibility(View.GONE);
                origineSede.setSelection(0);
                AppGlobals.CodiceStatoEstero = "";
                Denominazione.setText("");
                ComuneSede.setText("");
                ProvinciaSede.setText("");
                CodContoProprio.setText("");
                CodContoTerzi.setText("");
                // Focusing that field also brings up its custom keyboard through the focus
                // listener.
                if (tipoRichiesta.getSelectedItem().toString().equals("DENOMINAZIONE SOCIETÀ")) {
                    Denominazione.requestFocus();
                }
                if (tipoRichiesta.getSelectedItem().toString().equals("CODICE T. MERCI CONTO TERZI")) {
                    CodContoTerzi.requestFocus();
                }
                if (tipoRichiesta.getSelectedItem().toString().equals("CODICE T. MERCI CONTO PROPRIO")) {
                    CodContoProprio.requestFocus();
                }
            }
        });
        // Clears the previous result and PDF state, then checks in order: the stored credentials,
        // the main value of the chosen request type and, for an Italian seat, the municipality and
        // then the province. The first failing check shows a toast, focuses its field when there
        // is one, and returns before any network work. If all pass, the inputs are frozen into the
        // fields ending in 1 and SearchTask starts behind a cancellable progress dialog.
        this.ricerca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlagFilePDFcreato = false;
                // Setting this to zero here limits the retry count in onPostExecute to the current
                // search.
                TentativiVisura = 0;
                ErroreMCTC1 = "";
                testoEsportPDF = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                Allarme = false;
                origineSede1 = "";
                text1.setText("");
                text2.setText("");
                text3.setText("");
                // When a synonym has been chosen, its index becomes an extra request element; for
                // example, index 3 gives <inf:progressivoSinonimia>3</inf:progressivoSinonimia>.
                // Otherwise the element is empty and the new-search panel is hidden.
                if (IndiceSinonimi.booleanValue()) {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
                } else {
                    linearLayoutNuovaRicerca.setVisibility(View.GONE);
                    IndiceSinonimi1 = "";
                }
                mCustomKeyboard.hideCustomKeyboard();
                codCustomKeyboard.hideCustomKeyboard();
                // Both credentials go into the request header built in SearchTask; if either one
                // is empty, no request is sent.
                if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                if (tipoRichiesta.getSelectedItem().toString().equals("DENOMINAZIONE SOCIETÀ")) {
                    if (Denominazione.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DENOMINAZIONE SOCIETÀ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        Denominazione.requestFocus();
                        return;
                    } else if (origineSede.getSelectedItem().toString().trim().equals("ITALIANA")) {
                        origineSede1 = "ITALIANA";
                        if (ComuneSede.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire il COMUNE SEDE", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            ComuneSede.requestFocus();
                            return;
                        } else if (ProvinciaSede.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire la PROVINCIA SEDE", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            ProvinciaSede.requestFocus();
                            return;
                        }
                    } else {
                        // For a foreign seat, municipality and province are not checked. They are
                        // still copied below, but the foreign request forms leave them out.
                        origineSede1 = "ESTERA";
                    }
                    // Values are trimmed here, and SearchTask reads only these copies, so editing
                    // a field while the request is running does not change it.
                    Denominazione1 = Denominazione.getText().toString().trim();
                    ComuneSede1 = ComuneSede.getText().toString().trim();
                    ProvinciaSede1 = ProvinciaSede.getText().toString().trim();
                } else if (tipoRichiesta.getSelectedItem().toString().equals("CODICE T. MERCI CONTO TERZI")) {
                    if (CodContoTerzi.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire il Codice Trasporto Merci Conto Terzi", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        CodContoTerzi.requestFocus();
                        return;
                    }
                    CodContoTerzi1 = CodContoTerzi.getText().toString().trim();
                } else if (tipoRichiesta.getSelectedItem().toString().equals("CODICE T. MERCI CONTO PROPRIO")) {
                    if (CodContoProprio.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire il Codice Trasporto Merci Conto Proprio", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        CodContoProprio.requestFocus();
                        return;
                    }
                    CodContoProprio1 = CodContoProprio.getText().toString().trim();
                }
                // Read from the spinner only after validation; every later branch uses this copy.
                tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();
                // The dialog can be cancelled by the user, which closes it but does not stop the
                // task.
                pDialog1 = new ProgressDialog(Web_10_B.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();
                // Cancelling the earlier task means its onPostExecute is not called, so its reply
                // cannot overwrite the new one.
                if (taskCerca != null) taskCerca.cancel(true);
                taskCerca = new SearchTask();
                // THREAD_POOL_EXECUTOR runs the task without queuing behind other AsyncTasks on
                // the default serial executor; the empty array fills the varargs, which the task
                // does not read.
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    /**
     * Any exception from detaching the Firebase listener is ignored, so destruction always
     * completes.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.mDatabase.removeEventListener(this.mSearchedLocationReferenceListener);
        } catch (Exception e) {
        }
    }

    /**
     * MENU_1 opens the settings screen (where the search's error toast points for credentials) and
     * MENU_2 shows the info dialog; false is returned in every case.
     */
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

    /**
     * Handles one request per instance. doInBackground builds and posts the request off the UI
     * thread and returns either the raw reply or an error marker; onPostExecute interprets that
     * reply on the UI thread. The task reads the activity fields frozen by the search click, so
     * those must be set before it runs.
     */
    public class SearchTask extends AsyncTask<String, Void, String> {
        public SearchTask() {
        }

        protected String doInBackground(String... sUrl) {
            String Closing;
            // Envelope head with a WS-Security UsernameToken holding the stored credentials,
            // escaped so characters such as & or < cannot break the XML. Closing below supplies
            // the body and the closing tags.
            String String_con_dati = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>" + escapeXml(AppGlobals.VisuraMatricola) + "</wsse:Username> <wsse:Password>" + escapeXml(AppGlobals.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            // Six body forms. For a name search, a chosen synonym selects anagraficaEstesa with
            // codiceSinonimia and the progressive element; otherwise anagraficaRicerca is used. An
            // Italian seat adds province and municipality, while a foreign one sends only origin
            // E. The two code types send numeroIscrizione under numeroIscrizioneAlbo (conto terzi)
            // or numeroIscrizioneElenco (conto proprio). Any other type leaves the body empty.
            if (tipoRichiesta1.equals("DENOMINAZIONE SOCIETÀ")) {
                if (IndiceSinonimi.booleanValue()) {
                    if (origineSede1.equals("ITALIANA")) {
                        Closing = "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:anagraficaEstesa> <inf:denominazionePersonaGiuridica>" + escapeXml(Denominazione1) + "</inf:denominazionePersonaGiuridica> <inf:origineSede>I</inf:origineSede> <inf:sedeItaliana> <inf:siglaProvincia>" + escapeXml(ProvinciaSede1) + "</inf:siglaProvincia> <inf:descrizioneComune>" + escapeXml(ComuneSede1) + "</inf:descrizioneComune> </inf:sedeItaliana> <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " </inf:anagraficaEstesa> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>";
                    } else {
                        Closing = "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:anagraficaEstesa> <inf:denominazionePersonaGiuridica>" + escapeXml(Denominazione1) + "</inf:denominazionePersonaGiuridica> <inf:origineSede>E</inf:origineSede> <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " </inf:anagraficaEstesa> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>";
                    }
                } else if (origineSede1.equals("ITALIANA")) {
                    Closing = "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:anagraficaRicerca> <inf:denominazionePersonaGiuridica>" + escapeXml(Denominazione1) + "</inf:denominazionePersonaGiuridica> <inf:origineSede>I</inf:origineSede> <inf:sede> <inf:siglaProvincia>" + escapeXml(ProvinciaSede1) + "</inf:siglaProvincia> <inf:descrizioneComune>" + escapeXml(ComuneSede1) + "</inf:descrizioneComune> </inf:sede> </inf:anagraficaRicerca> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>";
                } else {
                    Closing = "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:anagraficaRicerca> <inf:denominazionePersonaGiuridica>" + escapeXml(Denominazione1) + "</inf:denominazionePersonaGiuridica> <inf:origineSede>E</inf:origineSede> </inf:anagraficaRicerca> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>";
                }
            } else if (tipoRichiesta1.equals("CODICE T. MERCI CONTO TERZI")) {
                Closing = "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:numeroIscrizioneAlbo> <inf:numeroIscrizione>" + escapeXml(CodContoTerzi1) + "</inf:numeroIscrizione> </inf:numeroIscrizioneAlbo> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>";
            } else {
                Closing = tipoRichiesta1.equals("CODICE T. MERCI CONTO PROPRIO") ? "<inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> <inf:login/> <inf:dettaglioPersonaGiuridicaInput> <inf:numeroIscrizioneElenco> <inf:numeroIscrizione>" + escapeXml(CodContoProprio1) + "</inf:numeroIscrizione> </inf:numeroIscrizioneElenco> </inf:dettaglioPersonaGiuridicaInput> <inf:pdf>false</inf:pdf> </inf:dettaglioPersonaGiuridicaListaVeicoliCompletaRequest> </soapenv:Body> </soapenv:Envelope>" : "";
            }
            String bigLine = "";
            // The service address and the full envelope are joined into one url=...&query=...
            // string, passed through CredentialCipher.encrypt with the two AppGlobals keys, and
            // sent as the form field dati. If encrypt throws, bigLine stays empty and an empty
            // body is posted.
            CredentialCipher cipher = new CredentialCipher();
            try {
                bigLine = "dati=" + cipher.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPersonaGiuridicaListaVeicoliCompleta/dettaglioPersonaGiuridicaListaVeicoliCompleta.wsdl&query=" + String_con_dati + Closing);
            } catch (Exception e) {
            }
            try {
                // The server host comes from AppGlobals.IP_Server. Connect and read timeouts are
                // both 30 000 ms, so a server that does not answer fails after 30 s, and that
                // failure becomes a retry.
                HttpPost httpPost = new HttpPost("http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py");
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParams, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                httpPost.setEntity(new ByteArrayEntity(bigLine.getBytes(StandardCharsets.UTF_8)));
                // The whole response body is returned as text, and the connection manager is shut
                // down in finally whether the read succeeds or throws.
                try { return EntityUtils.toString(httpClient.execute(httpPost).getEntity()); } finally { httpClient.getConnectionManager().shutdown(); }
            } catch (Exception e) {
                // Every failure, timeouts included, becomes a string starting with the >GROSSO
                // ERRORE< marker, which onPostExecute treats as retryable.
                return ">GROSSO ERRORE< " + e.toString();
            }
        }

        /**
         * Decodes the reply and tests it against an ordered chain: connection failure, the
         * DH_KEY_TOO_SMALL marker, a service error description, a SOAP fault, the unavailability
         * text, an internal error code, and finally success. The first match wins, so the order
         * matters; for instance, a reply with both a descrizioneErrore and a faultcode shows only
         * the description. Each final branch ends by calling AlarmHandler.open, which closes the
         * progress dialog.
         */
        protected void onPostExecute(String result) {
            String risposta;
            try {
                // The reply is URL-decoded, so + becomes a space and %XX sequences become
                // characters; if UTF-8 were unsupported, the raw text would be used.
                risposta = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                risposta = result;
            }
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            if (risposta.indexOf(">GROSSO ERRORE<", 0) > -1) {
                // Connection failure: retry up to five times
                TentativiVisura++;
                // TentativiVisura starts at 0 for each search. Failures one to four each start a
                // fresh task with the same frozen inputs, and the fifth shows the message, so at
                // most five requests are sent. The progress dialog stays open across retries.
                if (TentativiVisura < 5) {
                    taskCerca = new SearchTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    return;
                }
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                new AlarmHandler().open();
            } else if (risposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                new AlarmHandler().open();
            } else {
                // The fixed offset skips the opening tag, since <inf:descrizioneErrore> has 23
                // characters. The indexOf > -1 test below guards the substring; with the tag
                // absent, Inizio2 would be 22.
                int Inizio2 = risposta.indexOf("<inf:descrizioneErrore>") + 23;
                int Fine3 = risposta.indexOf("</inf:descrizioneErrore>", Inizio2);
                if (risposta.indexOf("<inf:descrizioneErrore>") > -1) {
                    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + risposta.substring(Inizio2, Fine3).toUpperCase().trim() + "<br>"));
                    new AlarmHandler().open();
                } else if (risposta.indexOf("faultcode", 0) > -1) {
                    // The fault text is upper-cased and the xml:lang pieces are removed. Example:
                    // <faultstring xml:lang="en">Bad</faultstring> becomes <FAULTSTRING
                    // BAD</FAULTSTRING>, and skipping 12 characters and trimming gives BAD.
                    // Without the attribute the slice starts with >, which replaceFirst drops.
                    String risposta2 = risposta.toUpperCase().replaceAll("XML:LANG=\"EN\">", "").replaceAll("XML:LANG=\"IT\">", "");
                    int Inizio3 = risposta2.indexOf("<FAULTSTRING", 0) + 12;
                    int Fine4 = risposta2.indexOf("</FAULTSTRING", Inizio3);
                    // Inizio3 > 12 means the tag was found after the start of the text; when it is
                    // absent, Inizio3 is -1 + 12 = 11. A missing or empty fault text falls through
                    // to the generic server message.
                    if ((Fine4 > Inizio3) & (Inizio3 > 12)) {
                        // The authentication phrase is looked up in the upper-cased text, so it
                        // matches whatever casing the reply used.
                        if (risposta2.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                            Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                        } else {
                            Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + risposta2.substring(Inizio3, Fine4).replaceFirst("^>", "").trim() + "<br>"));
                        }
                    } else {
                        Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                    }
                    new AlarmHandler().open();
                } else if (risposta.indexOf("non è momentaneamente disponibile", 0) > -1) {
                    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    new AlarmHandler().open();
                } else {
                    // <inf:codiceErrore> has 18 characters, so a missing tag gives 17 and fails
                    // Inizio4 > 17. A code present with its closing tag is reported as an internal
                    // error.
                    int Inizio4 = risposta.indexOf("<inf:codiceErrore>", 0) + 18;
                    if ((risposta.indexOf("</inf:codiceErrore>", Inizio4) > Inizio4) & (Inizio4 > 17)) {
                        Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                        new AlarmHandler().open();
                    } else {
                        // From here on the reply is a result: RicercaAvviata blocks the back key
                        // until a new search, and the error area is hidden.
                        RicercaAvviata = true;
                        Risposta.setVisibility(View.GONE);
                        // Several matching companies: show the synonym list to choose from
                        if (risposta.indexOf("<inf:listaSinonimiPersonaGiuridica>") > 0) {
                            // The number of synonym elements sets the number of rows; with no
                            // elements, the reply is treated as a detail record below.
                            int ContaVeicoli = contaParole("<inf:sinonimoPersonaGiuridica>", risposta);
                            if (ContaVeicoli > 0) {
                                int Inizio5 = 0;
                                List<ListItem> itemList = new ArrayList<>();
                                // CodiciSinonimia and itemList are rebuilt together and filled in
                                // the same loop, so row position n always matches code n.
                                CodiciSinonimia = new ArrayList<>();
                                rispostaSinonimia.setText(Html.fromHtml("<b><big><font color=#000000>LISTA SINONIMIA</font>"));
                                rispostaSinonimia.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                                for (int Ciclo = 1; Ciclo < ContaVeicoli + 1; Ciclo++) {
                                    // Each pass searches from the previous start, so the loop
                                    // visits the synonym elements in document order; the inner
                                    // fields are then read from the slice Stringa.
                                    Inizio5 = risposta.indexOf("<inf:sinonimoPersonaGiuridica>", Inizio5) + 25;
                                    int Fine6 = risposta.indexOf("</inf:sinonimoPersonaGiuridica>", Inizio5);
                                    String Stringa;
                                    if ((Inizio5 >= 25) & (Fine6 > Inizio5)) {
                                        Stringa = risposta.substring(Inizio5, Fine6).trim();
                                    } else {
                                        Stringa = "";
                                    }
                                    // Extraction pattern used throughout: start = indexOf(opening
                                    // tag) + its length, end = indexOf(closing tag, start). A
                                    // missing tag leaves start at length − 1, which the > length
                                    // test rejects. For example,
                                    // <inf:denominazionePersonaGiuridica> has 35 characters, so
                                    // when it is absent start is 34 and the name stays empty.
                                    int Inizio6 = Stringa.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                                    int Fine7 = Stringa.indexOf("</inf:denominazionePersonaGiuridica>", Inizio6);
                                    String DenominazioneSinonimo = "";
                                    if ((Inizio6 > 35) & (Fine7 > Inizio6)) {
                                        // Removing amp; turns an escaped &amp; back into a plain
                                        // &, and &nbsp; becomes a space.
                                        DenominazioneSinonimo = Stringa.substring(Inizio6, Fine7).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");
                                    }
                                    int Inizio7 = Stringa.indexOf("<inf:tipo>", 0) + 10;
                                    int Fine8 = Stringa.indexOf("</inf:tipo>", Inizio7);
                                    String Stringa1 = "";
                                    if ((Inizio7 > 10) & (Fine8 > Inizio7)) {
                                        Stringa1 = Stringa.substring(Inizio7, Fine8).trim();
                                    }
                                    int Inizio8 = Stringa.indexOf("<inf:origineSede>", 0) + 17;
                                    int Fine9 = Stringa.indexOf("</inf:origineSede>", Inizio8);
                                    String Stringa2 = "";
                                    if ((Inizio8 > 17) & (Fine9 > Inizio8)) {
                                        if (Stringa.substring(Inizio8, Fine9).trim().equals("I")) {
                                            Stringa2 = "ITALIANA";
                                        } else {
                                            Stringa2 = "ESTERA";
                                        }
                                    }
                                    int Inizio9 = Stringa.indexOf("<inf:siglaProvincia>", 0) + 20;
                                    int Fine10 = Stringa.indexOf("</inf:siglaProvincia>", Inizio9);
                                    String Stringa3 = "";
                                    if ((Inizio9 > 20) & (Fine10 > Inizio9)) {
                                        Stringa3 = Stringa.substring(Inizio9, Fine10).trim();
                                    }
                                    int Inizio10 = Stringa.indexOf("<inf:descrizioneComune>", 0) + 23;
                                    int Fine11 = Stringa.indexOf("</inf:descrizioneComune>", Inizio10);
                                    String Stringa4 = "";
                                    if ((Inizio10 > 23) & (Fine11 > Inizio10)) {
                                        Stringa4 = Stringa.substring(Inizio10, Fine11).trim();
                                    }
                                    int Inizio11 = Stringa.indexOf("<inf:codiceSinonimia>", 0) + 21;
                                    int Fine12 = Stringa.indexOf("</inf:codiceSinonimia>", Inizio11);
                                    String Stringa5 = "";
                                    if ((Inizio11 > 21) & (Fine12 > Inizio11)) {
                                        Stringa5 = Stringa.substring(Inizio11, Fine12).trim();
                                    }
                                    int Inizio12 = Stringa.indexOf("<inf:progressivoSinonimia>", 0) + 26;
                                    int Fine13 = Stringa.indexOf("</inf:progressivoSinonimia>", Inizio12);
                                    String Stringa6 = "";
                                    if ((Inizio12 > 26) & (Fine13 > Inizio12)) {
                                        Stringa6 = Stringa.substring(Inizio12, Fine13).trim();
                                    }
                                    // The code is stored even when empty, so the list stays
                                    // aligned with the rows.
                                    CodiciSinonimia.add(Stringa5);
                                    // Each row is HTML: the row number counted from 1, then only
                                    // the fields that were found; the progressive index is
                                    // highlighted because a tap on the row sends it back.
                                    String Riga2 = "<br><font color=#32AFF8>Anagrafica n°<b>" + Ciclo + "</font>";
                                    if (DenominazioneSinonimo != "") {
                                        Riga2 = Riga2 + "<br></b>Denominazione Persona Giuridica: <b>" + DenominazioneSinonimo;
                                    }
                                    if (Stringa1 != "") {
                                        Riga2 = Riga2 + "<br></b>Tipo: <b>" + Stringa1;
                                    }
                                    if (Stringa2 != "") {
                                        Riga2 = Riga2 + "<br></b>Origine Sede: <b>" + Stringa2;
                                    }
                                    if (Stringa4 != "") {
                                        Riga2 = Riga2 + "<br></b>Comune Sede: <b>" + Stringa4;
                                    }
                                    if (Stringa3 != "") {
                                        Riga2 = Riga2 + "<br></b>Provincia Sede: <b>" + Stringa3;
                                    }
                                    if (Stringa5 != "") {
                                        Riga2 = Riga2 + "<br></b>Codice Sinonimia: <b>" + Stringa5;
                                    }
                                    if (Stringa6 != "") {
                                        Riga2 = Riga2 + "<br><font color=#FFA500>Indice Sinonimia: <b>" + Stringa6 + "</font>";
                                    }
                                    String Stringa7 = Riga2 + "<br>";
                                    // The index travels as the row's second text so the click
                                    // listener can read it back from the row view.
                                    itemList.add(new ListItem(Stringa7, Stringa6));
                                    // Kept so that the list is printed again above the details
                                    // once a row has been chosen.
                                    TestoListaVeicoli = TestoListaVeicoli + Stringa7;
                                }
                                adapterListView = new ResultAdapter(Web_10_B.this, R.layout.custom_listview_eucaris, itemList);
                                listView.setAdapter(adapterListView);
                                // Switches to the list state: the next search, started by a row
                                // tap, will send the extended request.
                                IndiceSinonimi = true;
                                LinearLayout0.setVisibility(View.GONE);
                                linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                                linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                                linearLayoutDati.setVisibility(View.GONE);
                                new AlarmHandler().open();
                                return;
                            }
                        }
                        // Detail record: the list and input panels are hidden and the detail panel
                        // is shown.
                        linearLayoutNuovaRicerca.setVisibility(View.GONE);
                        linearLayoutSimilitudine.setVisibility(View.GONE);
                        LinearLayout0.setVisibility(View.GONE);
                        linearLayoutDati.setVisibility(View.VISIBLE);
                        // A non-empty synonym text means this record was reached from the list.
                        // The list is then repeated above the details, and the header names the
                        // chosen index, both on screen and in the PDF text.
                        if (!TestoListaVeicoli.equals("")) {
                            text1.append(Html.fromHtml(TestoListaVeicoli + "<br><br>"));
                            testoEsportPDF += TestoListaVeicoli + "<br><br>";
                            text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>"));
                            testoEsportPDF += "<br><font size 4 color=#FFA500>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font><br><br>";
                            text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                        } else {
                            text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA</font>"));
                            text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                        }
                        // Top-level fields are taken from the first occurrence of each tag
                        // anywhere in the reply.
                        DateConverter DataItalianaFormat = new DateConverter();
                        int Inizio13 = risposta.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                        int Fine14 = risposta.indexOf("</inf:denominazionePersonaGiuridica>", Inizio13);
                        String DenominazioneSocieta = "";
                        if ((Inizio13 > 35) & (Fine14 > Inizio13)) {
                            DenominazioneSocieta = risposta.substring(Inizio13, Fine14).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");
                        }
                        int Inizio14 = risposta.indexOf("<inf:tipoSocieta>", 0) + 17;
                        int Fine15 = risposta.indexOf("</inf:tipoSocieta>", Inizio14);
                        String TipoSocieta = "";
                        if ((Inizio14 > 17) & (Fine15 > Inizio14)) {
                            TipoSocieta = risposta.substring(Inizio14, Fine15).trim();
                        }
                        int Inizio15 = risposta.indexOf("<inf:siglaProvincia>", 0) + 20;
                        int Fine16 = risposta.indexOf("</inf:siglaProvincia>", Inizio15);
                        String ProvinciaSede = "";
                        if ((Inizio15 > 20) & (Fine16 > Inizio15)) {
                            ProvinciaSede = risposta.substring(Inizio15, Fine16).trim();
                        }
                        int Inizio16 = risposta.indexOf("<inf:descrizioneComune>", 0) + 23;
                        int Fine17 = risposta.indexOf("</inf:descrizioneComune>", Inizio16);
                        String ComuneSede = "";
                        if ((Inizio16 > 23) & (Fine17 > Inizio16)) {
                            ComuneSede = risposta.substring(Inizio16, Fine17).trim();
                        }
                        int Inizio17 = risposta.indexOf("<inf:localitaEstera>", 0) + 20;
                        int Fine18 = risposta.indexOf("</inf:localitaEstera>", Inizio17);
                        String ComuneSedeEstera = "";
                        if ((Inizio17 > 20) & (Fine18 > Inizio17)) {
                            ComuneSedeEstera = risposta.substring(Inizio17, Fine18).trim();
                        }
                        int Inizio18 = risposta.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                        int Fine19 = risposta.indexOf("</inf:codiceInternazionaleEstero>", Inizio18);
                        String StatoSedeEstera = "";
                        if ((Inizio18 > 32) & (Fine19 > Inizio18)) {
                            StatoSedeEstera = risposta.substring(Inizio18, Fine19).trim();
                        }
                        int Inizio19 = risposta.indexOf("<inf:indirizzo>", 0) + 15;
                        int Fine20 = risposta.indexOf("</inf:indirizzo>", Inizio19);
                        String Indirizzo = "";
                        if ((Inizio19 > 15) & (Fine20 > Inizio19)) {
                            Indirizzo = risposta.substring(Inizio19, Fine20).trim();
                        }
                        // Each field that was found is appended twice: as a Spanned to text3 for
                        // display and as HTML to testoEsportPDF for the PDF. Empty fields are left
                        // out of both.
                        text3.append(Html.fromHtml("<b><big><font color=#808000>DATI PERSONA GIURIDICA</font>"));
                        testoEsportPDF += "<font size 4 color=#808000>DATI PERSONA GIURIDICA</font>";
                        if (DenominazioneSocieta != "") {
                            text3.append(Html.fromHtml("<br>Denominazione Società: <b>" + DenominazioneSocieta));
                            testoEsportPDF += "<br>Denominazione Società: " + DenominazioneSocieta;
                        }
                        if (TipoSocieta != "") {
                            text3.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
                            testoEsportPDF += "<br>Tipo Società: " + TipoSocieta;
                        }
                        if (ComuneSede != "") {
                            text3.append(Html.fromHtml("<br>Comune Sede: <b>" + ComuneSede));
                            testoEsportPDF += "<br>Comune Sede: " + ComuneSede;
                        }
                        if (ProvinciaSede != "") {
                            text3.append(Html.fromHtml("<br>Provincia Sede: <b>" + ProvinciaSede));
                            testoEsportPDF += "<br>Provincia Sede: " + ProvinciaSede;
                        }
                        if (ComuneSedeEstera != "") {
                            text3.append(Html.fromHtml("<br>Comune Estero Sede: <b>" + ComuneSedeEstera));
                            testoEsportPDF += "<br>Comune Estero Sede: " + ComuneSedeEstera;
                        }
                        if (StatoSedeEstera != "") {
                            text3.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + StatoSedeEstera));
                            testoEsportPDF += "<br>Stato Estero Sede: " + StatoSedeEstera;
                        }
                        if (Indirizzo != "") {
                            text3.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));
                            testoEsportPDF += "<br>Indirizzo: " + Indirizzo;
                        }
                        text3.append(Html.fromHtml("<br>"));
                        testoEsportPDF += "<br>";
                        // The vehicle section is cut out first, opening tag included, so the
                        // per-category searches below stay inside it. If the section is missing,
                        // Stringa stays empty and every category count is 0.
                        int Inizio20 = risposta.indexOf("<inf:veicoliPosseduti>");
                        int Fine21 = risposta.indexOf("</inf:veicoliPosseduti>", Inizio20);
                        String Stringa = "";
                        if ((Inizio20 >= 22) & (Fine21 > Inizio20)) {
                            Stringa = risposta.substring(Inizio20, Fine21).trim();
                        }
                        // <inf:numeroVeicoliPosseduti> has 28 characters. A count of 0 prints the
                        // no-vehicle line and a positive count prints the total; when the tag is
                        // missing, neither line is printed.
                        int Inizio21 = Stringa.indexOf("<inf:numeroVeicoliPosseduti>") + 28;
                        int Fine22 = Stringa.indexOf("</inf:numeroVeicoliPosseduti>", Inizio21);
                        String NumeroVeicoli = "";
                        if ((Inizio21 > 28) & (Fine22 > Inizio21)) {
                            NumeroVeicoli = Stringa.substring(Inizio21, Fine22).trim();
                        }
                        if (!NumeroVeicoli.equals("") && Integer.parseInt(NumeroVeicoli.toString()) == 0) {
                            text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>VEICOLI</font>"));
                            testoEsportPDF += "<br><br><font size 4 color=#808000>VEICOLI</font>";
                            text3.append(Html.fromHtml("<br><b><font color=#32AFF8>L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO</font>"));
                            testoEsportPDF += "<br><font size 3 color=#32AFF8>L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO</font>";
                        }
                        if (!NumeroVeicoli.equals("") && Integer.parseInt(NumeroVeicoli) > 0) {
                            text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>VEICOLI POSSEDUTI</font>"));
                            testoEsportPDF += "<br><br><font size 4 color=#808000>VEICOLI POSSEDUTI</font>";
                            text3.append(Html.fromHtml("<br></b>Totale di Proprietà: <b>" + NumeroVeicoli));
                            testoEsportPDF += "<br>Totale di Proprietà: " + NumeroVeicoli;
                        }
                        // Each category block is cut from the vehicle section, and its
                        // <inf:veicoloPosseduto> elements are counted; that count bounds the
                        // record loop.
                        int Inizio22 = Stringa.indexOf("<inf:elencoAutoveicoli>");
                        int Fine23 = Stringa.indexOf("</inf:elencoAutoveicoli>", Inizio22);
                        String ElencoAutoveicoli = "";
                        if ((Inizio22 >= 23) & (Fine23 > Inizio22)) {
                            ElencoAutoveicoli = Stringa.substring(Inizio22, Fine23).trim();
                        }
                        int ContaVeicoli2 = contaParole("<inf:veicoloPosseduto>", ElencoAutoveicoli);
                        if (ContaVeicoli2 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>AUTOVEICOLI</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>AUTOVEICOLI</font>";
                            // The cursor ends each pass at the plate of the current record, so the
                            // next relazione search starts after it and records are read in order.
                            // With two records, pass 1 reads the first relazione and targa, and
                            // pass 2 finds the second relazione after the first plate.
                            int Inizio24 = 0;
                            for (int Ciclo2 = 1; Ciclo2 < ContaVeicoli2 + 1; Ciclo2++) {
                                int Inizio23 = ElencoAutoveicoli.indexOf("<inf:relazione>", Inizio24) + 15;
                                int Fine25 = ElencoAutoveicoli.indexOf("</inf:relazione>", Inizio23);
                                String Relazione = "";
                                if ((Inizio23 > 15) & (Fine25 > Inizio23)) {
                                    Relazione = ElencoAutoveicoli.substring(Inizio23, Fine25).trim();
                                }
                                // <inf:targa> has 11 characters; when it is absent, start is 10
                                // and the plate stays empty.
                                Inizio24 = ElencoAutoveicoli.indexOf("<inf:targa>", Inizio23) + 11;
                                int Fine26 = ElencoAutoveicoli.indexOf("</inf:targa>", Inizio24);
                                String Targa = "";
                                if ((Inizio24 > 11) & (Fine26 > Inizio24)) {
                                    Targa = ElencoAutoveicoli.substring(Inizio24, Fine26).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Autoveicolo numero <b>" + Ciclo2 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Autoveicolo numero " + Ciclo2 + "</font>";
                                if (Relazione != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione));
                                    testoEsportPDF += "<br>Relazione: " + Relazione;
                                }
                                if (Targa != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa));
                                    testoEsportPDF += "<br>Targa: " + Targa;
                                }
                            }
                        }
                        // Motorcycle block, read with the same count and cursor walk as the cars.
                        int Inizio25 = Stringa.indexOf("<inf:elencoMotoveicoli>");
                        int Fine27 = Stringa.indexOf("</inf:elencoMotoveicoli>", Inizio25);
                        String ElencoMotoveicoli = "";
                        if ((Inizio25 >= 23) & (Fine27 > Inizio25)) {
                            ElencoMotoveicoli = Stringa.substring(Inizio25, Fine27).trim();
                        }
                        int ContaVeicoli3 = contaParole("<inf:veicoloPosseduto>", ElencoMotoveicoli);
                        if (ContaVeicoli3 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>MOTOVEICOLO</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>MOTOVEICOLO</font>";
                            int Inizio27 = 0;
                            for (int Ciclo3 = 1; Ciclo3 < ContaVeicoli3 + 1; Ciclo3++) {
                                int Inizio26 = ElencoMotoveicoli.indexOf("<inf:relazione>", Inizio27) + 15;
                                int Fine29 = ElencoMotoveicoli.indexOf("</inf:relazione>", Inizio26);
                                String Relazione2 = "";
                                if ((Inizio26 > 15) & (Fine29 > Inizio26)) {
                                    Relazione2 = ElencoMotoveicoli.substring(Inizio26, Fine29).trim();
                                }
                                Inizio27 = ElencoMotoveicoli.indexOf("<inf:targa>", Inizio26) + 11;
                                int Fine30 = ElencoMotoveicoli.indexOf("</inf:targa>", Inizio27);
                                String Targa2 = "";
                                if ((Inizio27 > 11) & (Fine30 > Inizio27)) {
                                    Targa2 = ElencoMotoveicoli.substring(Inizio27, Fine30).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Motoveicolo numero <b>" + Ciclo3 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Motoveicolo numero " + Ciclo3 + "</font>";
                                if (Relazione2 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione2));
                                    testoEsportPDF += "<br>Relazione: " + Relazione2;
                                }
                                if (Targa2 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa2));
                                    testoEsportPDF += "<br>Targa: " + Targa2;
                                }
                            }
                        }
                        // Registered-moped block, read the same way.
                        int Inizio28 = Stringa.indexOf("<inf:elencoCiclomotoriImmatricolati>");
                        int Fine31 = Stringa.indexOf("</inf:elencoCiclomotoriImmatricolati>", Inizio28);
                        String ElencoCiclomotoriImmatricolati = "";
                        if ((Inizio28 >= 36) & (Fine31 > Inizio28)) {
                            ElencoCiclomotoriImmatricolati = Stringa.substring(Inizio28, Fine31).trim();
                        }
                        int ContaVeicoli4 = contaParole("<inf:veicoloPosseduto>", ElencoCiclomotoriImmatricolati);
                        if (ContaVeicoli4 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>CICLOMOTORE IMMATRICOLATO</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>CICLOMOTORE IMMATRICOLATO</font>";
                            int Inizio30 = 0;
                            for (int Ciclo4 = 1; Ciclo4 < ContaVeicoli4 + 1; Ciclo4++) {
                                int Inizio29 = ElencoCiclomotoriImmatricolati.indexOf("<inf:relazione>", Inizio30) + 15;
                                int Fine33 = ElencoCiclomotoriImmatricolati.indexOf("</inf:relazione>", Inizio29);
                                String Relazione3 = "";
                                if ((Inizio29 > 15) & (Fine33 > Inizio29)) {
                                    Relazione3 = ElencoCiclomotoriImmatricolati.substring(Inizio29, Fine33).trim();
                                }
                                Inizio30 = ElencoCiclomotoriImmatricolati.indexOf("<inf:targa>", Inizio29) + 11;
                                int Fine34 = ElencoCiclomotoriImmatricolati.indexOf("</inf:targa>", Inizio30);
                                String Targa3 = "";
                                if ((Inizio30 > 11) & (Fine34 > Inizio30)) {
                                    Targa3 = ElencoCiclomotoriImmatricolati.substring(Inizio30, Fine34).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Ciclomotore numero <b>" + Ciclo4 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Ciclomotore numero " + Ciclo4 + "</font>";
                                if (Relazione3 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione3));
                                    testoEsportPDF += "<br>Relazione: " + Relazione3;
                                }
                                if (Targa3 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa3));
                                    testoEsportPDF += "<br>Targa: " + Targa3;
                                }
                            }
                        }
                        // Mopeds with a contrassegno are read the same way.
                        int Inizio31 = Stringa.indexOf("<inf:elencoCiclomotoriContrassegno>");
                        int Fine35 = Stringa.indexOf("</inf:elencoCiclomotoriContrassegno>", Inizio31);
                        String ElencoCiclomotoriContrassegno = "";
                        if ((Inizio31 >= 35) & (Fine35 > Inizio31)) {
                            ElencoCiclomotoriContrassegno = Stringa.substring(Inizio31, Fine35).trim();
                        }
                        int ContaVeicoli5 = contaParole("<inf:veicoloPosseduto>", ElencoCiclomotoriContrassegno);
                        if (ContaVeicoli5 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>CICLOMOTORE CON CONTRASSEGNO</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>CICLOMOTORE CON CONTRASSEGNO</font>";
                            int Inizio33 = 0;
                            for (int Ciclo5 = 1; Ciclo5 < ContaVeicoli5 + 1; Ciclo5++) {
                                int Inizio32 = ElencoCiclomotoriContrassegno.indexOf("<inf:relazione>", Inizio33) + 15;
                                int Fine37 = ElencoCiclomotoriContrassegno.indexOf("</inf:relazione>", Inizio32);
                                String Relazione4 = "";
                                if ((Inizio32 > 15) & (Fine37 > Inizio32)) {
                                    Relazione4 = ElencoCiclomotoriContrassegno.substring(Inizio32, Fine37).trim();
                                }
                                Inizio33 = ElencoCiclomotoriContrassegno.indexOf("<inf:targa>", Inizio32) + 11;
                                int Fine38 = ElencoCiclomotoriContrassegno.indexOf("</inf:targa>", Inizio33);
                                String Targa4 = "";
                                if ((Inizio33 > 11) & (Fine38 > Inizio33)) {
                                    Targa4 = ElencoCiclomotoriContrassegno.substring(Inizio33, Fine38).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Ciclomotore Contrassegno numero <b>" + Ciclo5 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Ciclomotore Contrassegno numero " + Ciclo5 + "</font>";
                                if (Relazione4 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione4));
                                    testoEsportPDF += "<br>Relazione: " + Relazione4;
                                }
                                if (Targa4 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa4));
                                    testoEsportPDF += "<br>Targa: " + Targa4;
                                }
                            }
                        }
                        // Trailer block, read the same way.
                        int Inizio34 = Stringa.indexOf("<inf:elencoRimorchi>");
                        int Fine39 = Stringa.indexOf("</inf:elencoRimorchi>", Inizio34);
                        String ElencoRimorchi = "";
                        if ((Inizio34 >= 35) & (Fine39 > Inizio34)) {
                            ElencoRimorchi = Stringa.substring(Inizio34, Fine39).trim();
                        }
                        int ContaVeicoli6 = contaParole("<inf:veicoloPosseduto>", ElencoRimorchi);
                        if (ContaVeicoli6 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>RIMORCHIO</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>RIMORCHIO</font>";
                            int Inizio36 = 0;
                            for (int Ciclo6 = 1; Ciclo6 < ContaVeicoli6 + 1; Ciclo6++) {
                                int Inizio35 = ElencoRimorchi.indexOf("<inf:relazione>", Inizio36) + 15;
                                int Fine41 = ElencoRimorchi.indexOf("</inf:relazione>", Inizio35);
                                String Relazione5 = "";
                                if ((Inizio35 > 15) & (Fine41 > Inizio35)) {
                                    Relazione5 = ElencoRimorchi.substring(Inizio35, Fine41).trim();
                                }
                                Inizio36 = ElencoRimorchi.indexOf("<inf:targa>", Inizio35) + 11;
                                int Fine42 = ElencoRimorchi.indexOf("</inf:targa>", Inizio36);
                                String Targa5 = "";
                                if ((Inizio36 > 11) & (Fine42 > Inizio36)) {
                                    Targa5 = ElencoRimorchi.substring(Inizio36, Fine42).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Rimorchio numero <b>" + Ciclo6 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Rimorchio numero " + Ciclo6 + "</font>";
                                if (Relazione5 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione5));
                                    testoEsportPDF += "<br>Relazione: " + Relazione5;
                                }
                                if (Targa5 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa5));
                                    testoEsportPDF += "<br>Targa: " + Targa5;
                                }
                            }
                        }
                        // Agricultural machines also carry tipoVeicolo, read between relazione and
                        // targa, so the cursor passes through it before moving to the plate.
                        int Inizio37 = Stringa.indexOf("<inf:elencoMacchineAgricole>");
                        int Fine43 = Stringa.indexOf("</inf:elencoMacchineAgricole>", Inizio37);
                        String ElencoMacchineAgricole = "";
                        if ((Inizio37 >= 35) & (Fine43 > Inizio37)) {
                            ElencoMacchineAgricole = Stringa.substring(Inizio37, Fine43).trim();
                        }
                        int ContaVeicoli7 = contaParole("<inf:veicoloPosseduto>", ElencoMacchineAgricole);
                        if (ContaVeicoli7 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>MACCHINA AGRICOLA</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>MACCHINA AGRICOLA</font>";
                            int Inizio40 = 0;
                            for (int Ciclo7 = 1; Ciclo7 < ContaVeicoli7 + 1; Ciclo7++) {
                                int Inizio38 = ElencoMacchineAgricole.indexOf("<inf:relazione>", Inizio40) + 15;
                                int Fine45 = ElencoMacchineAgricole.indexOf("</inf:relazione>", Inizio38);
                                String Relazione6 = "";
                                if ((Inizio38 > 15) & (Fine45 > Inizio38)) {
                                    Relazione6 = ElencoMacchineAgricole.substring(Inizio38, Fine45).trim();
                                }
                                // <inf:tipoVeicolo> has 17 characters; the plate search then
                                // starts from this position.
                                int Inizio39 = ElencoMacchineAgricole.indexOf("<inf:tipoVeicolo>", Inizio38) + 17;
                                int Fine46 = ElencoMacchineAgricole.indexOf("</inf:tipoVeicolo>", Inizio39);
                                String TipoVeicolo = "";
                                if ((Inizio39 > 17) & (Fine46 > Inizio39)) {
                                    TipoVeicolo = ElencoMacchineAgricole.substring(Inizio39, Fine46).trim();
                                }
                                Inizio40 = ElencoMacchineAgricole.indexOf("<inf:targa>", Inizio39) + 11;
                                int Fine47 = ElencoMacchineAgricole.indexOf("</inf:targa>", Inizio40);
                                String Targa6 = "";
                                if ((Inizio40 > 11) & (Fine47 > Inizio40)) {
                                    Targa6 = ElencoMacchineAgricole.substring(Inizio40, Fine47).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Macchina Agricola numero <b>" + Ciclo7 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Macchina Agricola numero " + Ciclo7 + "</font>";
                                if (Relazione6 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione6));
                                    testoEsportPDF += "<br>Relazione: " + Relazione6;
                                }
                                if (TipoVeicolo != "") {
                                    text3.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoVeicolo));
                                    testoEsportPDF += "<br>Tipo Veicolo: " + TipoVeicolo;
                                }
                                if (Targa6 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa6));
                                    testoEsportPDF += "<br>Targa: " + Targa6;
                                }
                            }
                        }
                        // Operating machines use the same three-field walk as agricultural
                        // machines.
                        int Inizio41 = Stringa.indexOf("<inf:elencoMacchineOperatrici>");
                        int Fine48 = Stringa.indexOf("</inf:elencoMacchineOperatrici>", Inizio41);
                        String ElencoMacchineOperatrici = "";
                        if ((Inizio41 >= 30) & (Fine48 > Inizio41)) {
                            ElencoMacchineOperatrici = Stringa.substring(Inizio41, Fine48).trim();
                        }
                        int ContaVeicoli8 = contaParole("<inf:veicoloPosseduto>", ElencoMacchineOperatrici);
                        if (ContaVeicoli8 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><font color=#32AFF8>MACCHINA OPERATRICE</font>"));
                            testoEsportPDF += "<br><br><font size 3 color=#32AFF8>MACCHINA OPERATRICE</font>";
                            int Inizio44 = 0;
                            for (int Ciclo8 = 1; Ciclo8 < ContaVeicoli8 + 1; Ciclo8++) {
                                int Inizio42 = ElencoMacchineOperatrici.indexOf("<inf:relazione>", Inizio44) + 15;
                                int Fine50 = ElencoMacchineOperatrici.indexOf("</inf:relazione>", Inizio42);
                                String Relazione7 = "";
                                if ((Inizio42 > 15) & (Fine50 > Inizio42)) {
                                    Relazione7 = ElencoMacchineOperatrici.substring(Inizio42, Fine50).trim();
                                }
                                int Inizio43 = ElencoMacchineOperatrici.indexOf("<inf:tipoVeicolo>", Inizio42) + 17;
                                int Fine51 = ElencoMacchineOperatrici.indexOf("</inf:tipoVeicolo>", Inizio43);
                                String TipoVeicolo2 = "";
                                if ((Inizio43 > 17) & (Fine51 > Inizio43)) {
                                    TipoVeicolo2 = ElencoMacchineOperatrici.substring(Inizio43, Fine51).trim();
                                }
                                Inizio44 = ElencoMacchineOperatrici.indexOf("<inf:targa>", Inizio43) + 11;
                                int Fine52 = ElencoMacchineOperatrici.indexOf("</inf:targa>", Inizio44);
                                String Targa7 = "";
                                if ((Inizio44 > 11) & (Fine52 > Inizio44)) {
                                    Targa7 = ElencoMacchineOperatrici.substring(Inizio44, Fine52).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Macchina Operatrice numero <b>" + Ciclo8 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>Macchina Operatrice numero " + Ciclo8 + "</font>";
                                if (Relazione7 != "") {
                                    text3.append(Html.fromHtml("<br>Relazione: <b>" + Relazione7));
                                    testoEsportPDF += "<br>Relazione: " + Relazione7;
                                }
                                if (TipoVeicolo2 != "") {
                                    text3.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoVeicolo2));
                                    testoEsportPDF += "<br>Tipo Veicolo: " + TipoVeicolo2;
                                }
                                if (Targa7 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa7));
                                    testoEsportPDF += "<br>Targa: " + Targa7;
                                }
                            }
                        }
                        // Authorisations are read from the whole reply, not from the vehicle
                        // section. For each record the cursor moves through codiceAutorizzazione
                        // (26 characters) and then tipoIncarico (18).
                        int Inizio45 = risposta.indexOf("<inf:listaAutorizzazioni>");
                        int Fine53 = risposta.indexOf("</inf:listaAutorizzazioni>", Inizio45);
                        String ListaAutorizzazioni = "";
                        if ((Inizio45 >= 25) & (Fine53 > Inizio45)) {
                            ListaAutorizzazioni = risposta.substring(Inizio45, Fine53).trim();
                        }
                        int ContaAzioni = contaParole("<inf:autorizzazione>", ListaAutorizzazioni);
                        if (ContaAzioni > 0) {
                            text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>AUTORIZZAZIONE</font>"));
                            testoEsportPDF += "<br><br><font size 4 color=#808000>AUTORIZZAZIONE</font>";
                            int Inizio47 = 0;
                            for (int Ciclo9 = 1; Ciclo9 < ContaAzioni + 1; Ciclo9++) {
                                int Inizio46 = ListaAutorizzazioni.indexOf("<inf:codiceAutorizzazione>", Inizio47) + 26;
                                int Fine55 = ListaAutorizzazioni.indexOf("</inf:codiceAutorizzazione>", Inizio46);
                                String CodiceAutorizzazione = "";
                                if ((Inizio46 > 26) & (Fine55 > Inizio46)) {
                                    CodiceAutorizzazione = ListaAutorizzazioni.substring(Inizio46, Fine55).trim();
                                }
                                Inizio47 = ListaAutorizzazioni.indexOf("<inf:tipoIncarico>", Inizio46) + 18;
                                int Fine56 = ListaAutorizzazioni.indexOf("</inf:tipoIncarico>", Inizio47);
                                String TipoIncarico = "";
                                if ((Inizio47 > 18) & (Fine56 > Inizio47)) {
                                    TipoIncarico = ListaAutorizzazioni.substring(Inizio47, Fine56).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>numero <b>" + Ciclo9 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>numero " + Ciclo9 + "</font>";
                                if (CodiceAutorizzazione != "") {
                                    text3.append(Html.fromHtml("<br>Codice Autorizzazione: <b>" + CodiceAutorizzazione));
                                    testoEsportPDF += "<br>Codice Autorizzazione: " + CodiceAutorizzazione;
                                }
                                if (TipoIncarico != "") {
                                    text3.append(Html.fromHtml("<br>Tipo Incarico: <b>" + TipoIncarico));
                                    testoEsportPDF += "<br>Tipo Incarico: " + TipoIncarico;
                                }
                            }
                        }
                        // Provisional registrations have six fields per record, read in a fixed
                        // order: event, start date, end date, notes, plate and vehicle type. Each
                        // search starts from the previous field's position, and the cursor ends on
                        // tipoVeicolo.
                        int Inizio48 = risposta.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>");
                        int Fine57 = risposta.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>", Inizio48);
                        String ListaCronologiaIntestazioneProvvisoria = "";
                        if ((Inizio48 >= 25) & (Fine57 > Inizio48)) {
                            ListaCronologiaIntestazioneProvvisoria = risposta.substring(Inizio48, Fine57).trim();
                        }
                        int ContaAzioni2 = contaParole("<inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", ListaCronologiaIntestazioneProvvisoria);
                        if (ContaAzioni2 > 0) {
                            text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTAZIONI PROVVISORIE</font>"));
                            testoEsportPDF += "<br><br><font size 4 color=#808000>INTESTAZIONI PROVVISORIE</font>";
                            int Inizio54 = 0;
                            for (int Ciclo10 = 1; Ciclo10 < ContaAzioni2 + 1; Ciclo10++) {
                                int Inizio49 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneEvento>", Inizio54) + 23;
                                int Fine59 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneEvento>", Inizio49);
                                String DescrizioneEvento = "";
                                if ((Inizio49 > 23) & (Fine59 > Inizio49)) {
                                    DescrizioneEvento = ListaCronologiaIntestazioneProvvisoria.substring(Inizio49, Fine59).trim();
                                }
                                // Both dates go through SistemaData before display. The tags are
                                // matched exactly as spelled here, with 38 and 37 characters for
                                // the start and end tags.
                                int Inizio50 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:dataInzioIntestazioneProvvisoria>", Inizio49) + 38;
                                int Fine60 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:dataInzioIntestazioneProvvisoria>", Inizio50);
                                String DataInzioIntestazioneProvvisoria = "";
                                if ((Inizio50 > 38) & (Fine60 > Inizio50)) {
                                    DataInzioIntestazioneProvvisoria = DataItalianaFormat.SistemaData(ListaCronologiaIntestazioneProvvisoria.substring(Inizio50, Fine60).trim());
                                }
                                int Inizio51 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:dataFineIntestazioneProvvisoria>", Inizio50) + 37;
                                int Fine61 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:dataFineIntestazioneProvvisoria>", Inizio51);
                                String DataFineIntestazioneProvvisoria = "";
                                if ((Inizio51 > 37) & (Fine61 > Inizio51)) {
                                    DataFineIntestazioneProvvisoria = DataItalianaFormat.SistemaData(ListaCronologiaIntestazioneProvvisoria.substring(Inizio51, Fine61).trim());
                                }
                                int Inizio52 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:descrizioneNote>", Inizio51) + 21;
                                int Fine62 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:descrizioneNote>", Inizio52);
                                String DescrizioneNote = "";
                                if ((Inizio52 > 21) & (Fine62 > Inizio52)) {
                                    DescrizioneNote = ListaCronologiaIntestazioneProvvisoria.substring(Inizio52, Fine62).trim();
                                }
                                int Inizio53 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:targa>", Inizio52) + 11;
                                int Fine63 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:targa>", Inizio53);
                                String Targa8 = "";
                                if ((Inizio53 > 11) & (Fine63 > Inizio53)) {
                                    Targa8 = ListaCronologiaIntestazioneProvvisoria.substring(Inizio53, Fine63).trim();
                                }
                                Inizio54 = ListaCronologiaIntestazioneProvvisoria.indexOf("<inf:tipoVeicolo>", Inizio53) + 17;
                                int Fine64 = ListaCronologiaIntestazioneProvvisoria.indexOf("</inf:tipoVeicolo>", Inizio54);
                                String TipoVeicolo3 = "";
                                if ((Inizio54 > 17) & (Fine64 > Inizio54)) {
                                    TipoVeicolo3 = ListaCronologiaIntestazioneProvvisoria.substring(Inizio54, Fine64).trim();
                                }
                                text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>numero <b>" + Ciclo10 + "</font>"));
                                testoEsportPDF += "<br><font size 2 color=#C000C0>numero " + Ciclo10 + "</font>";
                                if (DescrizioneEvento != "") {
                                    text3.append(Html.fromHtml("<br>Descrizione Evento: <b>" + DescrizioneEvento));
                                    testoEsportPDF += "<br>Descrizione Evento: " + DescrizioneEvento;
                                }
                                if (DataInzioIntestazioneProvvisoria != "") {
                                    text3.append(Html.fromHtml("<br>Data Inzio Intestazione Provvisoria: <b>" + DataInzioIntestazioneProvvisoria));
                                    testoEsportPDF += "<br>Data Inzio Intestazione Provvisoria: " + DataInzioIntestazioneProvvisoria;
                                }
                                if (DataFineIntestazioneProvvisoria != "") {
                                    text3.append(Html.fromHtml("<br>Data Fine Intestazione Provvisoria: <b>" + DataFineIntestazioneProvvisoria));
                                    testoEsportPDF += "<br>Data Fine Intestazione Provvisoria: " + DataFineIntestazioneProvvisoria;
                                }
                                if (DescrizioneNote != "") {
                                    text3.append(Html.fromHtml("<br>Descrizione Note: <b>" + DescrizioneNote));
                                    testoEsportPDF += "<br>Descrizione Note: " + DescrizioneNote;
                                }
                                if (Targa8 != "") {
                                    text3.append(Html.fromHtml("<br>Targa: <b>" + Targa8));
                                    testoEsportPDF += "<br>Targa: " + Targa8;
                                }
                                if (TipoVeicolo3 != "") {
                                    text3.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + TipoVeicolo3));
                                    testoEsportPDF += "<br>Tipo Veicolo: " + TipoVeicolo3;
                                }
                            }
                        }
                        // Focus moves to the detail header, then AlarmHandler closes the progress
                        // dialog.
                        text2.requestFocus();
                        new AlarmHandler().open();
                    }
                }
            }
        }
    }

    /**
     * Adapter for the synonym list. Each row's listaTotale shows the row HTML and
     * indiceIDsinonimia shows the progressive index, which the item click listener reads back.
     * Recycled row views are reused, a new one is inflated only when none is supplied, and a
     * TextView missing from the layout is skipped.
     */
    public class ResultAdapter extends ArrayAdapter<ListItem> {
        private int layoutResource;

        public ResultAdapter(Context context, int layoutResource, List<ListItem> listItems) {
            super(context, layoutResource, listItems);
            this.layoutResource = layoutResource;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(this.layoutResource, null);
            }
            ListItem listItem = getItem(position);
            if (listItem != null) {
                TextView test1 = view.findViewById(R.id.listaTotale);
                TextView test2 = view.findViewById(R.id.indiceIDsinonimia);
                if (test1 != null) {
                    test1.setText(Html.fromHtml(listItem.getTest1()));
                }
                if (test2 != null) {
                    test2.setText(Html.fromHtml(listItem.getTest2()));
                }
            }
            return view;
        }
    }

    /**
     * One synonym row: test1 holds the HTML shown in the row, and test2 holds the progressive
     * index, which may be empty.
     */
    public class ListItem {
        private String test1;
        private String test2;

        public ListItem(String test1, String test2) {
            this.test1 = test1;
            this.test2 = test2;
        }

        public String getTest1() {
            return this.test1;
        }

        public String getTest2() {
            return this.test2;
        }
    }

    /**
     * Writes the current record to the app folder as <code>_<index>_Giuridica.pdf, the name
     * CondividiPDF looks for. The iText document must be bound to its writer before open; it then
     * receives the logo, two title lines and testoEsportPDF parsed as HTML, and is closed before
     * the stream so the file is complete. On success it sets FlagFilePDFcreato and either shares
     * the file or reports the folder. On failure it closes whatever is open, shows an error and
     * requests storage write permission with request code 100.
     */
    private void generatePDF() {
        String cod = "";
        Document pdfDocument = new Document();
        File appFolder = new AppDirectory().Directory(this);
        OutputStream pdfFile = null;
        try {
            if (this.tipoRichiesta1.equals("DENOMINAZIONE SOCIETÀ")) {
                cod = this.Denominazione1;
            }
            if (this.tipoRichiesta1.equals("CODICE T. MERCI CONTO TERZI")) {
                cod = this.CodContoTerzi1;
            }
            if (this.tipoRichiesta1.equals("CODICE T. MERCI CONTO PROPRIO")) {
                cod = this.CodContoProprio1;
            }
            // Example: DENOMINAZIONE SOCIETÀ with the name ALFA SRL, after choosing synonym index
            // 2, gives ALFA SRL_2_Giuridica.pdf.
            String filePath = cod + "_" + this.IndiceSinonimiValore + "_Giuridica.pdf";
            pdfFile = new FileOutputStream(new File(appFolder, filePath));
            PdfWriter.getInstance(pdfDocument, pdfFile);
            pdfDocument.open();
            HTMLWorker htmlWorker = new HTMLWorker(pdfDocument);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is re-encoded as PNG bytes because iText's Image is built from encoded
            // image data, not from a Bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            pdfDocument.add(image);
            // HTMLWorker parses each fragment on its own and adds its elements to the open
            // document in call order.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>ANAGRAFICA PERSONA GIURIDICA</font></DIV>"));
            htmlWorker.parse(new StringReader(this.testoEsportPDF));
            pdfDocument.close();
            pdfFile.close();
            this.FlagFilePDFcreato = true;
            // When sharing was requested, CondividiPDF runs as soon as the file exists, and the
            // saved-location toast is skipped.
            if (this.flagCondividi.booleanValue()) {
                CondividiPDF();
                return;
            }
            this.toast = Toast.makeText(getApplicationContext(), "File salvato in: " + appFolder, Toast.LENGTH_SHORT);
            this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            this.toast.show();
        } catch (Exception e) {
            // Each close is tried separately, so a failure in one still lets the other run.
            try {
                if (pdfDocument.isOpen()) {
                    pdfDocument.close();
                }
            } catch (Exception e2) {
            }
            try {
                if (pdfFile != null) {
                    pdfFile.close();
                }
            } catch (Exception e2) {
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Builds the about dialog from the info layout: title, app description, the installed version
     * name (empty if the package lookup fails), credits and a contact line whose e-mail addresses
     * Linkify makes tappable. The OK button dismisses it.
     */
    public class InfoDialog {
        public InfoDialog() {
        }

        public void open() {
            TextView txt;
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            String title = "<big><big><b>Targ@police<br><br>";
            dialog.setTitle(Html.fromHtml(title));
            String Versione;
            try {
                Versione = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Versione = "";
            }
            txt = dialog.findViewById(R.id.text);
            txt.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            txt.append(Html.fromHtml("Versione: " + Versione + "<br><br>"));
            txt.append(Html.fromHtml("Copyright ©" + "2023" + " Esempio Srl<br><br>"));
            txt.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font>" + "<br><br>"));
            txt.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@mail.example</font>" + "<br>"));
            Linkify.addLinks(txt, Linkify.EMAIL_ADDRESSES);
            ((ImageView) dialog.findViewById(R.id.image)).setImageResource(R.mipmap.logo);
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Final step of each reply branch except a retry. It closes the progress dialog and shows the
     * reply area only when it holds text. When Allarme is set, it plays the alert sound and/or
     * vibrates for 1000 ms, as allowed by the CntrSuona and CntrVibra settings.
     */
    public class AlarmHandler {
        AlarmHandler() {
        }

        public void open() {
            try {
                // Errors from dismissing are ignored, for example when the dialog was never
                // created or has already gone.
                pDialog1.dismiss();
            } catch (Exception e) {
            }
            if (Risposta.getText().toString().trim().equals("")) {
                Risposta.setVisibility(View.GONE);
            } else {
                Risposta.setVisibility(View.VISIBLE);
            }
            if (Allarme.booleanValue() & AppGlobals.CntrSuona.booleanValue()) {
                MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                // Each player is released when its sound ends, so repeated alerts do not leave
                // players open.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
            if (Allarme.booleanValue() & AppGlobals.CntrVibra.booleanValue()) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            }
        }
    }
}

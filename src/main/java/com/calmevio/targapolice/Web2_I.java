/*
 * Looks up an ADR certificate by vehicle plate or by certificate number and shows, copies or
 * exports the result as a PDF. The search button checks the input, stores the request in static
 * fields and starts VisuraTask. The task builds a SOAP envelope with a WS-Security username token,
 * encrypts it with CredentialCipher, posts it over HTTP to the host named in EmissionStandardTable
 * and hands the reply text to onPostExecute. That method checks for error markers in a fixed
 * order, retrying network failures, then scans the reply for tags and fills text3 while it builds
 * testoEsportPDF alongside. generatePDF and CondividiPDF later read testoEsportPDF and the static
 * request fields, so an export always reflects whatever the last search left there.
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
import android.graphics.drawable.GradientDrawable;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.Element;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * All screen state lives in instance fields that the listeners, the inner task and the export
 * methods read and write on the main thread, apart from the background request in doInBackground.
 */
public class Web2_I extends Activity {

    /**
     * Root database reference obtained in onCreate; onDestroy tries to detach
     * mSearchedLocationReferenceListener from it.
     */
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Count of consecutive failed network attempts for the current search. The search and OK
     * buttons reset it to 0, and onPostExecute stops retrying when it reaches 5.
     */
    int TentativiVisura;

    /**
     * testoEsportPDF collects the result as HTML for iText's HTMLWorker. The search button clears
     * it, and onPostExecute appends one fragment for each field it shows.
     */
    String testoEsportPDF,rispostaTotale1HTML,ErroreMCTC1;

    /**
     * Static request fields. The search button writes them, VisuraTask reads them on a worker
     * thread, and the export methods read them too. TXTdato holds whichever of targa1 or
     * certificatoADR1 names the PDF file.
     */
    static String targa1,certificatoADR1,tipoRichiesta1,tipoVeicolo1,TXTdato;

    LinearLayout LinearLayout0,linearLayoutDati;

    /**
     * Fine1 is set on each ending path of onPostExecute. FlagFilePDFcreato records that a PDF
     * already exists for the current result, so sharing can skip writing it again.
     */
    Boolean Allarme,Fine1,FlagFilePDFcreato;

    /**
     * Progress dialog shown while a search runs. It is created anew for each search and dismissed
     * only through ProgressDismisser.
     */
    ProgressDialog pDialog1;

    /**
     * The task in flight. It is kept so a new search can cancel it and a retry can replace it.
     */
    VisuraTask taskCerca;

    Spinner TipoVeicolo, TipoRichiesta;

    TextView Risposta,textView1,textView2,textView3,text1,text2,text3;

    EditText targa, certificatoADR, rispostaTotale1, Targa, CertificatoADR;

    Button ricerca,buttonOK,buttonCopia,buttonPdf;

    /**
     * RicercaAvviata blocks the back key while a search runs. Avvio becomes true on the first edit
     * in either input. flagCondividi tells generatePDF to go on to sharing after it writes the
     * file.
     */
    Boolean RicercaAvviata = false,Avvio = false, flagCondividi= false;

    /**
     * Custom on-screen keyboard, bound in onCreate to both inputs and to the search button.
     */
    CustomKeyboard mCustomKeyboard;

    Toast toast;

    EmissionStandardTable glo = new EmissionStandardTable();

    /**
     * Activity reference captured for use inside anonymous listeners and inner classes, where this
     * would name the listener instead.
     */
    final Context context = this;

    /**
     * The back key does nothing while a search runs. Before the user has typed anything, it closes
     * the screen. After that, a back press first closes the custom keyboard if it is showing, and
     * only the next press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (RicercaAvviata) return;
        if(!Avvio) finish();
        else {
            if (mCustomKeyboard.isCustomKeyboardVisible()) {
                mCustomKeyboard.hideCustomKeyboard();
            } else finish();
        }
    }

    /**
     * Counts occurrences of stringa in testo by sliding a window of stringa's length over every
     * start position, so overlapping matches each count; for example "AA" in "AAA" gives 2. A
     * pattern longer than the text gives 0, and an empty pattern matches at each of the b+1
     * positions.
     */
    public int contaParole(String stringa, String testo) {
        int count = 0;
        int a,b;
        a = stringa.length();
        b = testo.length();
        for (int i = 0; i <= b - a; i++) {
            if (testo.subSequence(i,i+a).equals(stringa)) {
                count++;
            }
        }
        return count ;
    }

    /**
     * Writes the result to TXTdato-ADRveicolo.pdf in the app directory. The file holds the logo,
     * two title lines, a line with the plate or certificate and the vehicle type, then the HTML
     * gathered in testoEsportPDF. On success it sets FlagFilePDFcreato, then either shares the
     * file when flagCondividi is set or reports the folder in a toast.
     */
    private void generatePDF() {
        // The file name follows the request type, so a plate search and a certificate search write
        // different files. CondividiPDF repeats this choice to find the same file.
        if (tipoRichiesta1.equals ("TARGA VEICOLO")) TXTdato = targa1; else TXTdato = certificatoADR1;
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        AppDirectory filePath =new AppDirectory();
        // AppDirectory.Directory supplies the target folder. CondividiPDF asks it again, so both
        // methods resolve the same place.
        File dir = filePath.Directory(this);
        OutputStream file = null;
        try
        {
            // FileOutputStream replaces any earlier file of the same name, so saving again
            // overwrites the previous export.
            file = new FileOutputStream(new File(dir, TXTdato + "-ADRveicolo.pdf"));
            // The writer must be attached before open(), and the document must be open before
            // anything is added.
            PdfWriter.getInstance(document, file);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is re-encoded as PNG bytes because iText's Image.getInstance takes encoded
            // image data rather than an Android Bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Element.ALIGN_CENTER);
            document.add(myImg);

            // The first header line is the app name in large text, and the second is the report
            // title.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - DETTAGLIO CERTIFICATO ADR</font></DIV>"));
            // The third header names the search key and the vehicle type chosen in the form.
            if (tipoRichiesta1.equals ("TARGA VEICOLO")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + "Targa " + targa1 + "  -  " + tipoVeicolo1 + "</font></DIV><br><br>"));
            } else {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" + "Certificato ADR " + certificatoADR1 + "  -  " + tipoVeicolo1 + "</font></DIV><br><br>"));
            }
            // Adds the collected result fragments. If no search has succeeded since the last
            // reset, this string is empty and only the headers are written.
            htmlWorker.parse(new StringReader(testoEsportPDF));

            // Closing the document flushes the PDF into the stream, so the stream is closed only
            // after it.
            document.close();
            file.close();
            FlagFilePDFcreato=true;
                // flagCondividi is set only by the share button, and only when no PDF exists yet
                // for this result.
                if (flagCondividi) {
                    CondividiPDF();
                } else {
                    // Messaggio SALVATAGGIO FILE....
                    toast= Toast.makeText(getApplicationContext(), "File salvato in: "+dir,Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

        } // fine try
        catch(Exception e)
        {
            // On any failure, the document and the stream are each closed in their own try, so a
            // failing close does not skip the other.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) { }
            try { if (file != null) file.close(); } catch (Exception ignored) { }
            // After the error toast it requests write-storage permission with request code 100.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // inserimento PERMESSI
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){
            }
        }
    } //fine generatePdf

    /**
     * Escapes the five XML special characters so user input and credentials can sit inside the
     * SOAP envelope as text. The & is replaced first so the ampersands of the later entities are
     * not escaped again. For example, a<b becomes a&lt;b, and null becomes an empty string.
     */
    private static String escapeXml(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Shares the PDF written by generatePDF through the system chooser. From API 24 the file goes
     * out as a content URI from the FileProvider whose authority is the package name plus
     * .provider, with a read grant, because file URIs cannot be handed to other apps there. Older
     * versions send a plain file URI. If the file is missing, it clears FlagFilePDFcreato so the
     * next share writes the file again.
     */
    private void CondividiPDF() {
        if (tipoRichiesta1.equals ("TARGA VEICOLO")) TXTdato = targa1; else TXTdato = certificatoADR1;
        AppDirectory fileStorage = new AppDirectory();
        File dirPrinc = fileStorage.Directory(this);
        File dir3 = new File(dirPrinc+"/"+TXTdato+"-ADRveicolo.pdf");
        // The path is built by joining strings, which names the same file as the File(dir, name)
        // used when writing.
        if (dir3.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent webIntent = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(dir3)));

                webIntent.setType("application/pdf");
                webIntent.putExtra(Intent.EXTRA_STREAM, uri);
                webIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent receiverIntent = Intent.createChooser(webIntent, "Condividi");
                // Create intent to show the selector
                receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(receiverIntent); // Start the chooser
            } else {
                Intent webIntent = new Intent(Intent.ACTION_SEND);
                webIntent.setType("application/pdf");
                webIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(dir3))));
                startActivity(Intent.createChooser(webIntent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Builds the search form. It locks portrait, keeps the screen on when
     * EmissionStandardTable.AttivoDisplay is set, binds the views, fills both spinners and wires
     * every listener. The form (LinearLayout0) starts visible and the results area
     * (linearLayoutDati) hidden; onPostExecute swaps them after a successful reply and the OK
     * button swaps them back.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_i);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (EmissionStandardTable.AttivoDisplay) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDatabase= FirebaseDatabase.getInstance().getReference();

        LinearLayout0 = findViewById(R.id.LinearLayout0);
        linearLayoutDati= findViewById(R.id.linearLayoutDati);

        ricerca = findViewById(R.id.ricerca);
        buttonOK = findViewById(R.id.buttonOK);
        buttonCopia = findViewById(R.id.buttonCopia);
        buttonPdf = findViewById(R.id.buttonPdf);

        targa =findViewById(R.id.targa);
        certificatoADR =findViewById(R.id.certificatoADR);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        text3=findViewById(R.id.text3);
        textView1=findViewById(R.id.textView1);
        textView2=findViewById(R.id.textView2);
        textView3=findViewById(R.id.textView3);

        TipoVeicolo =findViewById(R.id.tipoVeicolo);
        TipoRichiesta =findViewById(R.id.tipoRichiesta);

        Risposta =findViewById(R.id.risposta);

        // Hints are light grey. The focus listeners later switch the text colour between black
        // while focused and white while unfocused.
        targa.setHint("Targa Veicolo");
        certificatoADR.setHint("Certificato ADR");

        targa.setHintTextColor(Color.LTGRAY);
        certificatoADR.setHintTextColor(Color.LTGRAY);
        LinearLayout0.setVisibility(LinearLayout.VISIBLE);
        linearLayoutDati.setVisibility(LinearLayout.GONE);

        Risposta.setVisibility(View.GONE);
        Risposta.setBackgroundColor(Color.TRANSPARENT);

        // Spinner RICHIESTA
        List<String> categories6 = new ArrayList<String>();
        // These two labels double as keys. Every branch in this class compares tipoRichiesta1 or
        // the selected item with these exact strings, so renaming one means changing all the
        // comparisons.
        categories6.add("TARGA VEICOLO");
        categories6.add("CERTIFICATO ADR");
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories6);
        TipoRichiesta.setAdapter(dataAdapter6);
        TipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        TipoRichiesta.setFocusableInTouchMode(true);
        // The request spinner cannot take focus by keyboard but can take it by touch, and that
        // touch focus drives the focus listener below.
        TipoRichiesta.setFocusable(false);
        // Spinner TipoVeicolo
        List<String> categories5 = new ArrayList<String>();
        // doInBackground matches these three labels to choose the endpoint and the request
        // element. A label outside these three would leave both empty.
        categories5.add("AUTOVEICOLO");
        categories5.add("MOTOVEICOLO");
        categories5.add("RIMORCHIO");
        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories5);
        TipoVeicolo.setAdapter(dataAdapter5);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        //fine SPINNER

        // CUSTOM keyButton
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        // Both inputs are registered with the custom keyboard, and the search button is handed to
        // it as well.
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerEditText(R.id.certificatoADR);
        mCustomKeyboard.registerRiceraButton(ricerca);
        // Putting focus on the plate field at start fires that field's focus listener, which shows
        // the custom keyboard.
        targa.requestFocus();

        TipoRichiesta.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Switching the request type hides the keyboard and both inputs, then shows only the
            // label and input for the chosen type. It also resets the vehicle type to its first
            // entry and moves focus to that input.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCustomKeyboard.hideCustomKeyboard();
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                targa.setVisibility(View.GONE);
                certificatoADR.setVisibility(View.GONE);
                String item = parent.getItemAtPosition(position).toString();
                if (item.equals("TARGA VEICOLO")) {
                    textView1.setVisibility(View.VISIBLE);
                    targa.setVisibility(View.VISIBLE);
                    TipoVeicolo.setSelection(0);
                    targa.requestFocus();
                }
                if (item.equals("CERTIFICATO ADR")) {
                    textView2.setVisibility(View.VISIBLE);
                    certificatoADR.setVisibility(View.VISIBLE);
                    TipoVeicolo.setSelection(0);
                    certificatoADR.requestFocus();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
        TipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus also opens the dropdown through performClick, so one tap both
                // highlights it and opens it.
                if (hasFocus == false)
                    TipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                else {
                    TipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                    TipoRichiesta.performClick();
                }
            }
        });
        targa.addTextChangedListener(new TextWatcher() {
            // Each change vibrates for 12 ms and marks the form as touched. Lowercase input is
            // replaced by its uppercase form. setText fires this watcher again, but the second
            // pass finds the text already uppercase and stops, so the recursion is one level deep
            // and the vibration happens twice. The caret position is read before setText and
            // restored afterwards.
            public void afterTextChanged(Editable s) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);
                Avvio = true;
                String input = s.toString();
                int cursorPosition = targa.getSelectionStart();
                if (!input.equals(input.toUpperCase())) {
                    input = input.toUpperCase();
                    targa.setText(input);
                }
                targa.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // do something when the corresponding TextView gains or loses it's focus
                if (hasFocus == false) {
                    // Losing focus restores the unfocused style and hides the custom keyboard.
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {
                    // On focus the field takes the focused style and the search button becomes
                    // non-focusable. The system keyboard is hidden and the custom one shown, then
                    // all text is selected so the next key replaces the old plate.
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(targa);
                    targa.selectAll();
                }
            }
        });

        // Applies the same uppercase and vibration handling as the plate field, here to the
        // certificate number.
        certificatoADR.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);
                Avvio = true;
                String input = s.toString();
                int cursorPosition = certificatoADR.getSelectionStart();
                if (!input.equals(input.toUpperCase())) {
                    input = input.toUpperCase();
                    certificatoADR.setText(input);
                }
                certificatoADR.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        certificatoADR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // do something when the corresponding TextView gains or loses it's focus
                if (hasFocus == false) {
                    certificatoADR.setBackgroundResource(R.drawable.editlostfocus);
                    certificatoADR.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    // On focus the field takes the focused style, the search button becomes
                    // non-focusable, the system keyboard is hidden, and the whole text is selected
                    // so typing replaces it.
                    certificatoADR.setBackgroundResource(R.drawable.editgotfocus);
                    certificatoADR.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(certificatoADR.getWindowToken(), 0);
                    certificatoADR.selectAll();
                }

            }
        });

        TipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Reads the request type again and returns focus to the matching input, so after
            // picking a vehicle type the user can keep typing.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tipoRichiesta1 = TipoRichiesta.getSelectedItem().toString();
                if (tipoRichiesta1.equals("TARGA VEICOLO")) {
                    targa.requestFocus();
                }
                if (tipoRichiesta1.equals("CERTIFICATO ADR")) {
                    certificatoADR.requestFocus();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false)
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                else {
                    // Gaining focus hides the custom keyboard while the vehicle type is being
                    // chosen.
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
        buttonOK.setOnClickListener(new OnClickListener() {
            // Returns to an empty form. It clears the reply and the retry count, swaps the results
            // area back to the form, resets both spinners to their first entries and empties both
            // inputs. The request spinner is reset to TARGA VEICOLO, so focus lands on the plate
            // field.
            public void onClick(View v) {
                RicercaAvviata = false;
                TentativiVisura=0;
                // ripulisco campo Risposta
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);

                LinearLayout0.setVisibility(LinearLayout.VISIBLE);
                linearLayoutDati.setVisibility(LinearLayout.GONE);
                TipoRichiesta.setSelection(0);
                TipoVeicolo.setSelection(0);
                targa.setText("");
                certificatoADR.setText("");
                if (TipoRichiesta.getSelectedItem().toString().equals("TARGA VEICOLO"))  targa.requestFocus();
                else certificatoADR.requestFocus();
            }
        });

        buttonCopia.setOnClickListener(new OnClickListener() {
            // Copies the text shown in text3 to the clipboard as plain text, between a header line
            // and a footer line. With no result, only the header and footer are copied. The text
            // comes from the displayed spans, so its styling is lost.
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String risultati = "DETTAGLIO CERTIFICATO ADR by App Targ@police\n\n";
                if (!text3.getText().toString().equals(""))risultati = risultati+text3.getText().toString();
                ClipData clip = ClipData.newPlainText("Clip", risultati+"\n\n by App Targ@police");
                toast= Toast.makeText(getApplicationContext(), "Dati copiati negli appunti",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        buttonPdf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // creiamo MESSAGGIO per l'APP......
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(Web2_I.this);
                final View dialogLayout = inflater.inflate(R.layout.condividi, null);
                Button buttonSalvaPdf=dialogLayout.findViewById(R.id.salvapdf);
                Button buttonCondividiPdf=dialogLayout.findViewById(R.id.condividipdf);

                AlertDialog.Builder builder= new AlertDialog.Builder(Web2_I.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(dialogLayout);
                builder.setCancelable(true);

                final AlertDialog dialog = builder.create();
                dialog.show();

                //SALVA il file PDF
                buttonSalvaPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save always writes a fresh file, whether or not one already exists.
                        dialog.dismiss();
                        flagCondividi = false;
                        generatePDF();
                    }
                });
                //CONDIVIDI il file PDF
                buttonCondividiPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //se non esiste il file .pdf lo salvo prima...
                        if (!FlagFilePDFcreato) {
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

        ricerca.setOnClickListener(new OnClickListener() {
            // Starts a search. It resets the per-search state and output, checks that stored
            // credentials exist, validates the input for the chosen request type, then copies the
            // request into the static fields that VisuraTask reads.
            public void onClick(View v) {
                // A new search invalidates any earlier PDF, so the next share writes a fresh one.
                FlagFilePDFcreato = false;
                TentativiVisura=0;
                ErroreMCTC1="";

                testoEsportPDF="";

                // ripulisco campo Risposta
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                Allarme = false;
                text1.setText("");
                text2.setText("");
                text3.setText("");

                mCustomKeyboard.hideCustomKeyboard();
                //ControlloCredenziali
                if (EmissionStandardTable.VisuraMatricola.equals("") | EmissionStandardTable.VisuraPassword.equals("")) {
                    // If either credential is empty, the search stops here and no request is sent.
                    toast= Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                //fine ControlloCredenziali
                //Controllo se ci sono errori nei campi di Input
                if (TipoRichiesta.getSelectedItem().toString().equals("TARGA VEICOLO"))
                {
                    // Only the input that matches the request type is checked and stored. The
                    // other static field keeps its value from an earlier search, and nothing in
                    // this search reads it.
                    if(targa.getText().toString().trim().equals("")){
                        toast= Toast.makeText(getApplicationContext(), "Inserire Targa", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        targa.requestFocus();
                        return;
                    } else {
                        targa1= targa.getText().toString().trim();
                    }
                } else {
                    if(certificatoADR.getText().toString().trim().equals("")){
                        toast= Toast.makeText(getApplicationContext(), "Inserire Certificato ADR", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        certificatoADR.requestFocus();
                        return;
                    } else {
                        certificatoADR1= certificatoADR.getText().toString().trim();
                    }

                }
                // Request type and vehicle type are stored for the task and for the PDF header.
                tipoRichiesta1 = TipoRichiesta.getSelectedItem().toString();
                tipoVeicolo1 = TipoVeicolo.getSelectedItem().toString();
                pDialog1 = new ProgressDialog(Web2_I.this,R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                // The dialog can be cancelled, so the user can close it while the task keeps
                // running. RicercaAvviata stays true until ProgressDismisser runs.
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();
                RicercaAvviata = true;
                // Any earlier task is cancelled before the new one starts. Whether its blocking
                // HTTP call stops depends on the client, but a cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so only the newest reply is shown.
                if (taskCerca != null) taskCerca.cancel(true);
                taskCerca = new VisuraTask();
                // THREAD_POOL_EXECUTOR lets the new task start even while a cancelled one is still
                // blocked in its request, which the default serial executor would wait for.
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
    /*************************************************************************************************************************************/
    public class VisuraTask extends AsyncTask<String, Void, String> {
        /**
         * VisuraTask runs one lookup: doInBackground sends the request off the main thread and
         * returns the reply text or an error marker, and onPostExecute interprets it on the main
         * thread. responseCode holds the HTTP status of the reply and stays -1 until one arrives.
         */
        int responseCode = -1;
        /**
         * Builds the SOAP request from the static request fields. The shared envelope carries a
         * WS-Security UsernameToken with the escaped stored credentials. The body's element name
         * and endpoint depend on the vehicle type, and its key is either the plate or the
         * certificate number. All three bodies are built and one is chosen. It posts the encrypted
         * text and returns the raw reply body, or a string starting with >GROSSO ERRORE< on any
         * exception.
         */
        @Override
        protected String doInBackground(String... args) {
            String wsame, account, password, account_password, wstarga;

            account = EmissionStandardTable.VisuraMatricola;
            password = EmissionStandardTable.VisuraPassword;
            // Element prefix. Each request element name is this prefix plus the vehicle type plus
            // Request, for example inf:dettaglioCertificatoADRAutoveicoloRequest.
            wsame="inf:dettaglioCertificatoADR";

            String wsUrl = "";
            String query = "",query0 = "",query1 = "",query5= "",cert= "";

            account_password = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
                    " xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">" +
                    " <soapenv:Header" +
                    "> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                    " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
                    " <wsse:Username>"+escapeXml(account)+"</wsse:Username>" +
                    " <wsse:Password>"+escapeXml(password)+"</wsse:Password>" +
                    " </wsse:UsernameToken>" +
                    " </wsse:Security>" +
                    " </soapenv:Header> <soapenv:Body>";

            // Plate lookups nest numeroTarga inside two targa elements, with the escaped plate as
            // its text.
            if (tipoRichiesta1.equals ("TARGA VEICOLO")) {
                wstarga = escapeXml(targa1);
                query0 = "<"+wsame+"AutoveicoloRequest> <inf:login/> <inf:pdf>false</inf:pdf> <inf:targa> <inf:targa> <inf:numeroTarga>"+wstarga+"</inf:numeroTarga> </inf:targa> </inf:targa> </"+wsame+"AutoveicoloRequest> </soapenv:Body> </soapenv:Envelope>";
                query1 = "<"+wsame+"Rim"+"orchioRequest> <inf:login/> <inf:pdf>false</inf:pdf> <inf:targa> <inf:targa> <inf:numeroTarga>"+wstarga+"</inf:numeroTarga> </inf:targa> </inf:targa> </"+wsame+"Rim"+"orchioRequest> </soapenv:Body> </soapenv:Envelope>";
                query5 = "<"+wsame+"Motoveicolo"+"Request> <inf:login/> <inf:pdf>false</inf:pdf> <inf:targa> <inf:targa> <inf:numeroTarga>"+wstarga+"</inf:numeroTarga> </inf:targa> </inf:targa> </"+wsame+"Motoveicolo"+"Request> </soapenv:Body> </soapenv:Envelope>";

                // The vehicle type picks both the service URL and the body. The two must match, so
                // each branch sets them together.
                if (tipoVeicolo1.equals ("AUTOVEICOLO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRAutoveicolo/dettaglioCertificatoADRAutoveicolo.wsdl";
                    query = query0;
                }

                if (tipoVeicolo1.equals ("MOTOVEICOLO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRMotoveicolo/dettaglioCertificatoADRMotoveicolo.wsdl";
                    query = query5;
                }
                if (tipoVeicolo1.equals ("RIMORCHIO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRRimorchio/dettaglioCertificatoADRRimorchio.wsdl";
                    query = query1;
                }

            } else {
                // Certificate lookups send numeroCertificatoADR inside a single certificatoADR
                // element. The endpoint is chosen the same way as for plates.
                cert = escapeXml(certificatoADR1);
                query0 = "<"+wsame+"AutoveicoloRequest> <inf:login/> <inf:pdf>false</inf:pdf> <inf:certificatoADR> <inf:numeroCertificatoADR>"+cert+"</inf:numeroCertificatoADR> </inf:certificatoADR> </"+wsame+"AutoveicoloRequest> </soapenv:Body> </soapenv:Envelope>";
                query1 = "<"+wsame+"Rim"+"orchioRequest> <inf:login/> <inf:pdf>false</inf:pdf> <inf:certificatoADR> <inf:numeroCertificatoADR>"+cert+"</inf:numeroCertificatoADR> </inf:certificatoADR> </"+wsame+"Rim"+"orchioRequest> </soapenv:Body> </soapenv:Envelope>";
                query5 = "<"+wsame+"Motoveicolo"+"Request> <inf:login/> <inf:pdf>false</inf:pdf> <inf:certificatoADR> <inf:numeroCertificatoADR>"+cert+"</inf:numeroCertificatoADR> </inf:certificatoADR> </"+wsame+"Motoveicolo"+"Request> </soapenv:Body> </soapenv:Envelope>";

                if (tipoVeicolo1.equals ("AUTOVEICOLO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRAutoveicolo/dettaglioCertificatoADRAutoveicolo.wsdl";
                    query = query0;
                }

                if (tipoVeicolo1.equals ("MOTOVEICOLO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRMotoveicolo/dettaglioCertificatoADRMotoveicolo.wsdl";
                    query = query5;
                }
                if (tipoVeicolo1.equals ("RIMORCHIO")) {
                    wsUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCertificatoADRRimorchio/dettaglioCertificatoADRRimorchio.wsdl";
                    query = query1;
                }

            }
            //*****************cifrare e inviare la query****************
            CredentialCipher cc = new CredentialCipher();
            // The server receives a single field, dati=, whose value is the encrypted text
            // url=<endpoint>&query=<envelope>. If encryption throws, the field stays empty and an
            // empty body is posted.
            String stringatotale="";
            try {
                stringatotale = "dati" + "=" + cc.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url=" + wsUrl + "&query=" + account_password + query);
            } catch (Exception e) {
            }
            DefaultHttpClient httpclient = null;
            try {
                // Posts to a fixed path on the host in EmissionStandardTable.IP_Server.
                String link = "http://"+ EmissionStandardTable.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(link);
                // 30 sec connessione
                int timeoutSocket = 30000;
                // Connect and read timeouts are both 30000 ms, so a silent server fails after
                // about 30 s and counts as one failed attempt in onPostExecute.
                int timeoutConnection = 30000;
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                httpclient = new DefaultHttpClient(httpParameters);
                String urlStringRichiesto1=stringatotale;
                byte[] postData = urlStringRichiesto1.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(postData));
                HttpResponse response = httpclient.execute(httppost);
                // The status code is recorded, but the body is returned whatever the status, so
                // onPostExecute recognises server errors by their text.
                responseCode = response.getStatusLine().getStatusCode();
                String rispostaCriptata = EntityUtils.toString(response.getEntity());
                return rispostaCriptata;
            } catch (Exception e) {
                // Every failure, from a timeout to an unknown host, becomes a reply starting with
                // this marker, which onPostExecute treats as retryable.
                return (">GROSSO ERRORE< " + e.toString());
            } finally {
                // Releases the client's connections on every path, including after the return
                // statements above.
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }

        } // fine doInBackground

        /**
         * Interprets the reply on the main thread. It URL-decodes the text, then checks in order
         * for the network-failure marker (retried), a server marker, descrizioneErrore, a SOAP
         * fault, an unavailability message and codiceErrore. The first match appends one red line
         * to Risposta and ends the search. Otherwise it swaps in the results area and appends the
         * owner, certificate, vehicle and goods sections to text3 and to testoEsportPDF.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String rispostaTotale1) {
            String rispostaDecriptata = rispostaTotale1;
            try {
                // Form-decodes the reply, turning plus signs into spaces and %XX escapes into
                // characters, before any search. If the declared encoding is rejected, the raw
                // reply is kept.
                rispostaDecriptata = URLDecoder.decode(rispostaTotale1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            Risposta.setBackgroundColor(Color.TRANSPARENT);
            // Risposta is shown for every outcome. After a successful parse it stays empty while
            // text3 holds the result.
            Risposta.setVisibility(View.VISIBLE);
            int OccorreSoap = rispostaDecriptata.indexOf(">GROSSO ERRORE<", 0);
            if (OccorreSoap > -1) {
                //rileggo 5 volte la visura
                ++TentativiVisura;
                // Retry rule: the counter starts at 0 for each search, so failures 1 to 4 each
                // launch a new task while the progress dialog stays open, and the fifth
                // consecutive failure shows the unavailable message. That makes five requests in
                // all.
                if (TentativiVisura < 5) {
                    taskCerca = new VisuraTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b><font color=#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                Fine1 = true;
                // The dialog is dismissed and RicercaAvviata cleared only after the final failure.
                new ProgressDismisser().open();
                return;
            }
            // This marker arrives inside the reply text rather than from a local exception. It is
            // reported as code 999 and is not retried.
            int OccorreSoap1 = rispostaDecriptata.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0);
            if (OccorreSoap1 > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b><font color=#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" + "<br>"));
                Fine1 = true;
                new ProgressDismisser().open();
                return;
            }
            //******************************************************
            int errore2_i = (rispostaDecriptata.indexOf("<inf:descrizioneErrore>") + 23);
            int errore2_f = rispostaDecriptata.indexOf("</inf:descrizioneErrore>", errore2_i);
            int errorequattro = rispostaDecriptata.indexOf("<inf:descrizioneErrore>") ;
            if (errorequattro > -1) {
                String errorequattroString = rispostaDecriptata.substring(errore2_i, errore2_f).toUpperCase().trim();
                // The server's error description is shown uppercased and trimmed.
                Risposta.append(Html.fromHtml("<small><font color=#FF0000>" + errorequattroString + "<br>"));
                Fine1 = true;
                new ProgressDismisser().open();
                return;
            }
            //******************************************************
            String rispostaOUT2 = rispostaDecriptata.toUpperCase();
            int occorre0 = (rispostaDecriptata.indexOf("faultcode", 0));
            if (occorre0 > -1) {
                // A SOAP fault is detected by lowercase faultcode in the decoded text, and
                // extraction then works on the uppercased copy. The xml:lang attributes are
                // removed together with their closing >, so <FAULTSTRING XML:LANG="IT">MSG becomes
                // <FAULTSTRING MSG. The start index is the tag position plus 12, the length of
                // <FAULTSTRING, and a leading > left by a tag with no attribute is stripped before
                // trimming.
                rispostaOUT2 = rispostaOUT2.replaceAll("XML:LANG=\"EN\">", "");
                rispostaOUT2 = rispostaOUT2.replaceAll("XML:LANG=\"IT\">", "");
                int wsUser_i = 12+rispostaOUT2.indexOf("<FAULTSTRING", 0);
                int  wsUser_f = rispostaOUT2.indexOf("</FAULTSTRING",wsUser_i);
                // wsUser_i > 12 means the opening tag was found past position 0. An authentication
                // error is replaced by a fixed message about expired or wrong credentials, any
                // other fault text is shown as is, and a fault without a readable faultstring gets
                // a generic server message.
                if((wsUser_f > wsUser_i) & (wsUser_i > 12)) {
                    int occorrePass=rispostaOUT2.indexOf("ERRORE DURANTE L'AUTENTICAZIONE");
                    if (occorrePass > -1) { Risposta.append(Html.fromHtml("<small>" + "Credenziali INFOMOT: " + "<font color=#FF0000>" + "errore autenticazione. " + "<b>" + "PASSWORD SCADUTA" + "</b>" + ", oppure Credenziali errate" + "<br>"));
                    } else Risposta.append(Html.fromHtml("<small>"+"Errore: "+ "<font color=#FF0000>"+rispostaOUT2.substring(wsUser_i, wsUser_f).replaceFirst("^>", "").trim()+"<br>"));
                } else Risposta.append(Html.fromHtml("<small><font color=#FF0000>" + "Errore Server Ced Motorizzazione" + "<br>"));
                Fine1 = true;
                new ProgressDismisser().open();
                return;
            }
            //*****************************************************
            int PasswordScaduta = rispostaDecriptata.indexOf("non è momentaneamente disponibile", 0);
            // Matched case-sensitively against the decoded reply; the message shown is the generic
            // unavailable one.
            if (PasswordScaduta > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                Fine1 = true;
                new ProgressDismisser().open();
                return;
            }
            // Noncorretto is the tag position plus 18, the length of <inf:codiceErrore>.
            // Noncorretto > 18 holds only when the tag was found past position 0, and the closing
            // tag must follow it. The code value is not shown, only a fixed internal-error line.
            int Noncorretto = rispostaDecriptata.indexOf("<inf:codiceErrore>", 0);
            Noncorretto = Noncorretto + 18;
            int ErroreFinale = rispostaDecriptata.indexOf("</inf:codiceErrore>", Noncorretto);
            Boolean Errore = ((Noncorretto > 18) & (ErroreFinale > Noncorretto));
            if (Errore)
            {
                Risposta.append(Html.fromHtml("<small>" + "<b>" + "<font color=#FF0000>" + "Errore Interno Ced Motorizzazione" + "<br>"));
                Fine1 = true;
                new ProgressDismisser().open();
                return;
            }
            //******************************************************
            DateConverter DateFormatter = new DateConverter();
            LinearLayout0.setVisibility(LinearLayout.GONE);
            linearLayoutDati.setVisibility(LinearLayout.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            text2.setText(Html.fromHtml("<b><big><font color=#808000>" + "DETTAGLIO" + "</font>"));
            // Running number for dangerous-goods entries. It starts at 1 and also bounds the goods
            // loop.
            int currentPlaceNumber = 1;
            Boolean personaFisica,personaGiuridica;
            personaFisica=false; personaGiuridica=false;
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
            text2.setBackgroundDrawable(gd);
            // Every section is scanned on an uppercased copy, so tag matching ignores case and
            // every value extracted from it is shown uppercase. Each section block runs from its
            // opening tag up to its closing tag, and field searches stay inside that block, so
            // tags of the same name elsewhere in the reply are not picked up.
            rispostaOUT2 = rispostaDecriptata.toUpperCase();
            int Dati_Proprietario_i = rispostaOUT2.indexOf("<INF:DATIPROPRIETARIO>");
            int Dati_Proprietario_f = rispostaOUT2.indexOf("</INF:DATIPROPRIETARIO>",Dati_Proprietario_i);
            String Dati_Proprietario1="";
            // The block is taken only when the opening tag is at index 22 or later and the closing
            // tag follows it. Otherwise the block is empty and neither owner branch runs.
            Boolean Proprietario = ((Dati_Proprietario_i >=22) & (Dati_Proprietario_f > Dati_Proprietario_i));
            if (Proprietario) Dati_Proprietario1 = rispostaOUT2.substring(Dati_Proprietario_i,Dati_Proprietario_f).trim();
            // A natural person and a legal person are each detected by their element inside the
            // owner block. If both are present, both sections are shown.
            if (Dati_Proprietario1.indexOf("<INF:PERSONAFISICA>") >= 0) personaFisica = true; else personaFisica=false;
            if (Dati_Proprietario1.indexOf("<INF:PERSONAGIURIDICA>") >= 0) personaGiuridica = true; else personaGiuridica=false;
            if (personaFisica){
                // Field pattern used throughout: start is the tag position plus the tag length,
                // here 10 for <INF:NOME>. With the tag absent, start becomes 9, so start > 10
                // means the tag was found past position 0, and the search for the closing tag
                // begins at start. A missing field yields the empty literal and is left out of the
                // output.
                int nome_i = 10+  Dati_Proprietario1.indexOf("<INF:NOME>", 0);
                int nome_f = Dati_Proprietario1.indexOf("</INF:NOME>", nome_i);
                // After uppercasing, &amp; reads &AMP; and removing AMP; leaves &, so A &amp; B
                // becomes A & B. &NBSP; becomes a space.
                String nome = ((nome_i>10)&(nome_f>nome_i))?Dati_Proprietario1.substring(nome_i, nome_f).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," "):"";

                int cognome_i = 13+  Dati_Proprietario1.indexOf("<INF:COGNOME>", 0);
                int cognome_f = Dati_Proprietario1.indexOf("</INF:COGNOME>", cognome_i);
                String cognome = ((cognome_i>13)&(cognome_f>cognome_i))?Dati_Proprietario1.substring(cognome_i, cognome_f).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," "):"";

                int dataNascita_i = 17+  Dati_Proprietario1.indexOf("<INF:DATANASCITA>", 0);
                int dataNascita_f = Dati_Proprietario1.indexOf("</INF:DATANASCITA>", dataNascita_i);
                // Dates are passed through DateConverter.SistemaData before they are displayed.
                String dataNascita = ((dataNascita_i>17)&(dataNascita_f>dataNascita_i))?DateFormatter.SistemaData(Dati_Proprietario1.substring(dataNascita_i, dataNascita_f).trim()):"";

                // SIGLAPROVINCIA and DESCRIZIONECOMUNE are taken from their first occurrence in
                // the owner block, and this branch labels them as the place of birth.
                int siglaProvincia_i = 20+  Dati_Proprietario1.indexOf("<INF:SIGLAPROVINCIA>", 0);
                int siglaProvincia_f = Dati_Proprietario1.indexOf("</INF:SIGLAPROVINCIA>", siglaProvincia_i);
                String provinciaNascita = ((siglaProvincia_i>20)&(siglaProvincia_f>siglaProvincia_i))?(Dati_Proprietario1.substring(siglaProvincia_i, siglaProvincia_f).trim()):"";

                int descComune_i = 23+  Dati_Proprietario1.indexOf("<INF:DESCRIZIONECOMUNE>", 0);
                int descComune_f = Dati_Proprietario1.indexOf("</INF:DESCRIZIONECOMUNE>", descComune_i);
                String comuneNascita = ((descComune_i>23)&(descComune_f>descComune_i))?(Dati_Proprietario1.substring(descComune_i, descComune_f).trim()):"";

                int localitaEstera_i = 20+  Dati_Proprietario1.indexOf("<INF:LOCALITAESTERA>", 0);
                int localitaEstera_f = Dati_Proprietario1.indexOf("</INF:LOCALITAESTERA>", localitaEstera_i);
                String localitaEstera = ((localitaEstera_i>20)&(localitaEstera_f>localitaEstera_i))?(Dati_Proprietario1.substring(localitaEstera_i, localitaEstera_f).trim()):"";

                int statoEstero_i = 32+  Dati_Proprietario1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0);
                int statoEstero_f = Dati_Proprietario1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", statoEstero_i);
                String statoEstero = ((statoEstero_i>32)&(statoEstero_f>statoEstero_i))?(Dati_Proprietario1.substring(statoEstero_i, statoEstero_f).trim()):"";

                int provinciaResidenza_i = 24+  Dati_Proprietario1.indexOf("<INF:PROVINCIARESIDENZA>", 0);
                int provinciaResidenza_f = Dati_Proprietario1.indexOf("</INF:PROVINCIARESIDENZA>", provinciaResidenza_i);
                String provinciaResidenza = ((provinciaResidenza_i>24)&(provinciaResidenza_f>provinciaResidenza_i))?(Dati_Proprietario1.substring(provinciaResidenza_i, provinciaResidenza_f).trim()):"";

                int comuneResidenza_i = 21+  Dati_Proprietario1.indexOf("<INF:COMUNERESIDENZA>", 0);
                int comuneResidenza_f = Dati_Proprietario1.indexOf("</INF:COMUNERESIDENZA>", comuneResidenza_i);
                String comuneResidenza = ((comuneResidenza_i>21)&(comuneResidenza_f>comuneResidenza_i))?(Dati_Proprietario1.substring(comuneResidenza_i, comuneResidenza_f).trim()):"";

                int indirizzoResidenza_i = 24+  Dati_Proprietario1.indexOf("<INF:INDIRIZZORESIDENZA>", 0);
                int indirizzoResidenza_f = Dati_Proprietario1.indexOf("</INF:INDIRIZZORESIDENZA>", indirizzoResidenza_i);
                String indirizzoResidenza = ((indirizzoResidenza_i>24)&(indirizzoResidenza_f>indirizzoResidenza_i))?(Dati_Proprietario1.substring(indirizzoResidenza_i, indirizzoResidenza_f).trim()):"";

                int codiceFiscale_i = 19+  Dati_Proprietario1.indexOf("<INF:CODICEFISCALE>", 0);
                int codiceFiscale_f = Dati_Proprietario1.indexOf("</INF:CODICEFISCALE>", codiceFiscale_i);
                String codiceFiscale = ((codiceFiscale_i>19)&(codiceFiscale_f>codiceFiscale_i))?(Dati_Proprietario1.substring(codiceFiscale_i, codiceFiscale_f).trim()):"";

                // Each field that is present is appended twice: as Html.fromHtml spans with a bold
                // value to text3, and as a plain <br>Label: value fragment to testoEsportPDF.
                // Screen, clipboard and PDF therefore show the same fields in the same order.
                text3.append(Html.fromHtml("<b><big><font color=#808000>" + "INTESTATARIO" + "</font>"));
                testoEsportPDF=testoEsportPDF+"<font size=4 color=#808000>INTESTATARIO</font>";

                if(cognome!="") {
                    text3.append(Html.fromHtml("<br>Cognome: <b>" +cognome));
                    testoEsportPDF=testoEsportPDF+"<br>Cognome: "+cognome;
                }
                if(nome!="") {
                    text3.append(Html.fromHtml("<br>Nome: <b>" +nome));
                    testoEsportPDF=testoEsportPDF+"<br>Nome: "+nome;
                }
                if(dataNascita!="") {
                    text3.append(Html.fromHtml("<br>Data Nascita: <b>" +dataNascita));
                    testoEsportPDF=testoEsportPDF+"<br>Data Nascita: "+dataNascita;
                }
                if(comuneNascita!="") {
                    text3.append(Html.fromHtml("<br>Comune Nascita: <b>" +comuneNascita));
                    testoEsportPDF=testoEsportPDF+"<br>Comune Nascita: "+comuneNascita;
                }
                if(provinciaNascita!="") {
                    text3.append(Html.fromHtml("<br>Provincia Nascita: <b>" +provinciaNascita));
                    testoEsportPDF=testoEsportPDF+"<br>Provincia Nascita: "+provinciaNascita;
                }
                if(localitaEstera!="") {
                    text3.append(Html.fromHtml("<br>Località Estera Nascita: <b>" +localitaEstera));
                    testoEsportPDF=testoEsportPDF+"<br>Località Estera Nascita: "+localitaEstera;
                }
                if(statoEstero!="") {
                    text3.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" +statoEstero));
                    testoEsportPDF=testoEsportPDF+"<br>Stato Estero Nascita: "+statoEstero;
                }
                if(comuneResidenza!="") {
                    text3.append(Html.fromHtml("<br>Comune Residenza: <b>" +comuneResidenza));
                    testoEsportPDF=testoEsportPDF+"<br>Comune Residenza: "+comuneResidenza;
                }
                if(provinciaResidenza!="") {
                    text3.append(Html.fromHtml("<br>Provincia Residenza: <b>" +provinciaResidenza));
                    testoEsportPDF=testoEsportPDF+"<br>Provincia Residenza: "+provinciaResidenza;
                }
                if(indirizzoResidenza!="") {
                    text3.append(Html.fromHtml("<br>Indirizzo: <b>" +indirizzoResidenza));
                    testoEsportPDF=testoEsportPDF+"<br>Indirizzo: "+indirizzoResidenza;
                }
                if(codiceFiscale!="") {
                    text3.append(Html.fromHtml("<br>Codice Fiscale: <b>" +codiceFiscale));
                    testoEsportPDF=testoEsportPDF+"<br>Codice Fiscale: "+codiceFiscale;
                }
            }
            // Legal-person fields use the same extraction pattern. Province and town are again the
            // first occurrences in the owner block, shown here as the company's seat.
            if (personaGiuridica) {
                int ragioneSociale_i = 35+  Dati_Proprietario1.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>", 0);
                int ragioneSociale_f = Dati_Proprietario1.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>", ragioneSociale_i);
                String ragioneSociale = ((ragioneSociale_i>35)&(ragioneSociale_f>ragioneSociale_i))?Dati_Proprietario1.substring(ragioneSociale_i, ragioneSociale_f).trim().replaceAll("AMP;","").replaceAll("&NBSP;"," "):"";

                int partitaIva_i = 29+  Dati_Proprietario1.indexOf("<INF:CODICEFISCALEPARTITAIVA>", 0);
                int partitaIva_f = Dati_Proprietario1.indexOf("</INF:CODICEFISCALEPARTITAIVA>", partitaIva_i);
                String partitaIva = ((partitaIva_i>29)&(partitaIva_f>partitaIva_i))?Dati_Proprietario1.substring(partitaIva_i, partitaIva_f).trim():"";

                int tipoSocieta_i = 17+  Dati_Proprietario1.indexOf("<INF:TIPOSOCIETA>", 0);
                int tipoSocieta_f = Dati_Proprietario1.indexOf("</INF:TIPOSOCIETA>", tipoSocieta_i);
                String tipoSocieta = ((tipoSocieta_i>17)&(tipoSocieta_f>tipoSocieta_i))?Dati_Proprietario1.substring(tipoSocieta_i, tipoSocieta_f).trim():"";

                int siglaProvinciaSede_i = 20+  Dati_Proprietario1.indexOf("<INF:SIGLAPROVINCIA>", 0);
                int siglaProvinciaSede_f = Dati_Proprietario1.indexOf("</INF:SIGLAPROVINCIA>", siglaProvinciaSede_i);
                String siglaProvinciaSede = ((siglaProvinciaSede_i>20)&(siglaProvinciaSede_f>siglaProvinciaSede_i))?Dati_Proprietario1.substring(siglaProvinciaSede_i, siglaProvinciaSede_f).trim():"";

                int comuneSede_i = 23+  Dati_Proprietario1.indexOf("<INF:DESCRIZIONECOMUNE>", 0);
                int comuneSede_f = Dati_Proprietario1.indexOf("</INF:DESCRIZIONECOMUNE>", comuneSede_i);
                String comuneSede = ((comuneSede_i>23)&(comuneSede_f>comuneSede_i))?Dati_Proprietario1.substring(comuneSede_i, comuneSede_f).trim():"";

                int localitaEsteraSede_i = 20+  Dati_Proprietario1.indexOf("<INF:LOCALITAESTERA>", 0);
                int localitaEsteraSede_f = Dati_Proprietario1.indexOf("</INF:LOCALITAESTERA>", localitaEsteraSede_i);
                String localitaEsteraSede = ((localitaEsteraSede_i>20)&(localitaEsteraSede_f>localitaEsteraSede_i))?Dati_Proprietario1.substring(localitaEsteraSede_i, localitaEsteraSede_f).trim():"";

                int statoEsteroSede_i = 32+  Dati_Proprietario1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0);
                int statoEsteroSede_f = Dati_Proprietario1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", statoEsteroSede_i);
                String statoEsteroSede = ((statoEsteroSede_i>32)&(statoEsteroSede_f>statoEsteroSede_i))?Dati_Proprietario1.substring(statoEsteroSede_i, statoEsteroSede_f).trim():"";

                // The offset 15 is the length of <INF:INDIRIZZO>.
                int indirizzoSede_i = 15+  Dati_Proprietario1.indexOf("<INF:INDIRIZZO>", 0);
                int indirizzoSede_f = Dati_Proprietario1.indexOf("</INF:INDIRIZZO>", indirizzoSede_i);
                String indirizzoSede = ((indirizzoSede_i>15)&(indirizzoSede_f>indirizzoSede_i))?Dati_Proprietario1.substring(indirizzoSede_i, indirizzoSede_f).trim():"";

                text3.append(Html.fromHtml("<b><big><font color=#808000>" + "INTESTATARIO" + "</font>"));
                testoEsportPDF=testoEsportPDF+"<font size=4 color=#808000>INTESTATARIO</font>";

                if(ragioneSociale!="") {
                    text3.append(Html.fromHtml("<br>Nome Ditta: <b>" +ragioneSociale));
                    testoEsportPDF=testoEsportPDF+"<br>Nome Ditta: "+ragioneSociale;
                }
                if(tipoSocieta!="") {
                    text3.append(Html.fromHtml("<br>Tipo Società: <b>" +tipoSocieta));
                    testoEsportPDF=testoEsportPDF+"<br>Tipo Società: "+tipoSocieta;
                }
                if(comuneSede!="") {
                    text3.append(Html.fromHtml("<br>Comune Sede: <b>" +comuneSede));
                    testoEsportPDF=testoEsportPDF+"<br>Comune Sede: "+comuneSede;
                }
                if(siglaProvinciaSede!="") {
                    text3.append(Html.fromHtml("<br>Provincia Sede: <b>" +siglaProvinciaSede));
                    testoEsportPDF=testoEsportPDF+"<br>Provincia Sede: "+siglaProvinciaSede;
                }
                if(localitaEsteraSede!="") {
                    text3.append(Html.fromHtml("<br>Località Estera Sede: <b>" +localitaEsteraSede));
                    testoEsportPDF=testoEsportPDF+"<br>Località Estera Sede: "+localitaEsteraSede;
                }
                if(statoEsteroSede!="") {
                    text3.append(Html.fromHtml("<br>Stato Estero Sede: <b>" +statoEsteroSede));
                    testoEsportPDF=testoEsportPDF+"<br>Stato Estero Sede: "+statoEsteroSede;
                }
                if(indirizzoSede!="") {
                    text3.append(Html.fromHtml("<br>Indirizzo: <b>" +indirizzoSede));
                    testoEsportPDF=testoEsportPDF+"<br>Indirizzo: "+indirizzoSede;
                }
                if(partitaIva!="") {
                    text3.append(Html.fromHtml("<br>P.IVA: <b>" +partitaIva));
                    testoEsportPDF=testoEsportPDF+"<br>P.IVA: "+partitaIva;
                }
            }
            //******************************************************
            rispostaOUT2 = rispostaDecriptata.toUpperCase();
            // The certificate block is cut out with the same index-22 rule. When it is empty, the
            // whole certificate and tank output is skipped.
            int CertificatoADR_i = rispostaOUT2.indexOf("<INF:CERTIFICATOADR>");
            int CertificatoADR_f = rispostaOUT2.indexOf("</INF:CERTIFICATOADR>",CertificatoADR_i);
            String CertificatoADR1="";
            Boolean CertificatoADR = ((CertificatoADR_i >=22) & (CertificatoADR_f > CertificatoADR_i));
            if (CertificatoADR) CertificatoADR1 = rispostaOUT2.substring(CertificatoADR_i,CertificatoADR_f).trim();
            if(CertificatoADR1.equals(""));
            else {
                // Each field uses its tag length as the offset, for example 26 for
                // <INF:NUMEROCERTIFICATOADR>. The three dates pass through SistemaData.
                int numeroCertificato_i = 26+  CertificatoADR1.indexOf("<INF:NUMEROCERTIFICATOADR>", 0);
                int numeroCertificato_f = CertificatoADR1.indexOf("</INF:NUMEROCERTIFICATOADR>", numeroCertificato_i);
                String numeroCertificato = ((numeroCertificato_i>26)&(numeroCertificato_f>numeroCertificato_i))?CertificatoADR1.substring(numeroCertificato_i, numeroCertificato_f).trim():"";

                int dataRilascio_i = 18+  CertificatoADR1.indexOf("<INF:DATARILASCIO>", 0);
                int dataRilascio_f = CertificatoADR1.indexOf("</INF:DATARILASCIO>", dataRilascio_i);
                String dataRilascio = ((dataRilascio_i>18)&(dataRilascio_f>dataRilascio_i))?DateFormatter.SistemaData(CertificatoADR1.substring(dataRilascio_i, dataRilascio_f).trim()):"";

                int marcaOperativa_i = 20+  CertificatoADR1.indexOf("<INF:MARCAOPERATIVA>", 0);
                int marcaOperativa_f = CertificatoADR1.indexOf("</INF:MARCAOPERATIVA>", marcaOperativa_i);
                String marcaOperativa = ((marcaOperativa_i>20)&(marcaOperativa_f>marcaOperativa_i))?CertificatoADR1.substring(marcaOperativa_i, marcaOperativa_f).trim():"";

                int dataScadenza_i = 18+  CertificatoADR1.indexOf("<INF:DATASCADENZA>", 0);
                int dataScadenza_f = CertificatoADR1.indexOf("</INF:DATASCADENZA>", dataScadenza_i);
                String dataScadenza = ((dataScadenza_i>18)&(dataScadenza_f>dataScadenza_i))?DateFormatter.SistemaData(CertificatoADR1.substring(dataScadenza_i, dataScadenza_f).trim()):"";

                int dataMarcaOperativa_i = 24+  CertificatoADR1.indexOf("<INF:DATAMARCAOPERATIVA>", 0);
                int dataMarcaOperativa_f = CertificatoADR1.indexOf("</INF:DATAMARCAOPERATIVA>", dataMarcaOperativa_i);
                String dataMarcaOperativa = ((dataMarcaOperativa_i>24)&(dataMarcaOperativa_f>dataMarcaOperativa_i))?DateFormatter.SistemaData(CertificatoADR1.substring(dataMarcaOperativa_i, dataMarcaOperativa_f).trim()):"";

                int ufficio_i = 13+  CertificatoADR1.indexOf("<INF:UFFICIO>", 0);
                int ufficio_f = CertificatoADR1.indexOf("</INF:UFFICIO>", ufficio_i);
                String ufficio = ((ufficio_i>13)&(ufficio_f>ufficio_i))?CertificatoADR1.substring(ufficio_i, ufficio_f).trim():"";

                int costruttoreCisterna_i = 25+  CertificatoADR1.indexOf("<INF:COSTRUTTORECISTERNA>", 0);
                int costruttoreCisterna_f = CertificatoADR1.indexOf("</INF:COSTRUTTORECISTERNA>", costruttoreCisterna_i);
                String costruttoreCisterna = ((costruttoreCisterna_i>25)&(costruttoreCisterna_f>costruttoreCisterna_i))?CertificatoADR1.substring(costruttoreCisterna_i, costruttoreCisterna_f).trim():"";

                int numeroApprovazione_i = 24+  CertificatoADR1.indexOf("<INF:NUMEROAPPROVAZIONE>", 0);
                int numeroApprovazione_f = CertificatoADR1.indexOf("</INF:NUMEROAPPROVAZIONE>", numeroApprovazione_i);
                String numeroApprovazione = ((numeroApprovazione_i>24)&(numeroApprovazione_f>numeroApprovazione_i))?CertificatoADR1.substring(numeroApprovazione_i, numeroApprovazione_f).trim():"";

                int numeroSerie_i = 17+  CertificatoADR1.indexOf("<INF:NUMEROSERIE>", 0);
                int numeroSerie_f = CertificatoADR1.indexOf("</INF:NUMEROSERIE>", numeroSerie_i);
                String numeroSerie = ((numeroSerie_i>17)&(numeroSerie_f>numeroSerie_i))?CertificatoADR1.substring(numeroSerie_i, numeroSerie_f).trim():"";

                int codiceCistenna_i = 20+  CertificatoADR1.indexOf("<INF:CODICECISTERNA>", 0);
                int codiceCistenna_f = CertificatoADR1.indexOf("</INF:CODICECISTERNA>", codiceCistenna_i);
                String codiceCistenna = ((codiceCistenna_i>20)&(codiceCistenna_f>codiceCistenna_i))?CertificatoADR1.substring(codiceCistenna_i, codiceCistenna_f).trim():"";

                int annoCostruzione_i = 21+  CertificatoADR1.indexOf("<INF:ANNOCOSTRUZIONE>", 0);
                int annoCostruzione_f = CertificatoADR1.indexOf("</INF:ANNOCOSTRUZIONE>", annoCostruzione_i);
                String annoCostruzione = ((annoCostruzione_i>21)&(annoCostruzione_f>annoCostruzione_i))?CertificatoADR1.substring(annoCostruzione_i, annoCostruzione_f).trim():"";

                int disposizioniSpeciali_i = 26+  CertificatoADR1.indexOf("<INF:DISPOSIZIONISPECIALI>", 0);
                int disposizioniSpeciali_f = CertificatoADR1.indexOf("</INF:DISPOSIZIONISPECIALI>", disposizioniSpeciali_i);
                String disposizioniSpeciali = ((disposizioniSpeciali_i>26)&(disposizioniSpeciali_f>disposizioniSpeciali_i))?CertificatoADR1.substring(disposizioniSpeciali_i, disposizioniSpeciali_f).trim():"";

                int osservazioni_i = 18+  CertificatoADR1.indexOf("<INF:OSSERVAZIONI>", 0);
                int osservazioni_f = CertificatoADR1.indexOf("</INF:OSSERVAZIONI>", osservazioni_i);
                String osservazioni = ((osservazioni_i>18)&(osservazioni_f>osservazioni_i))?CertificatoADR1.substring(osservazioni_i, osservazioni_f).trim():"";

                // The certificate heading is written whenever the block exists, even if none of
                // its fields are found.
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>" + "CERTIFICATO ADR" + "</font>"));
                testoEsportPDF=testoEsportPDF+"<br><br><font size=4 color=#808000>CERTIFICATO ADR</font>";
                if(numeroCertificato!="") {
                    text3.append(Html.fromHtml("<br>Numero Certificato ADR: <b>" +numeroCertificato));
                    testoEsportPDF=testoEsportPDF+"<br>Numero Certificato ADR: "+numeroCertificato;}
                if(dataRilascio!="") {
                    text3.append(Html.fromHtml("<br>Data Rilascio: <b>" +dataRilascio));
                    testoEsportPDF=testoEsportPDF+"<br>Data Rilascio: "+dataRilascio;}

                if(marcaOperativa!="") {
                    text3.append(Html.fromHtml("<br>Marca Operativa: <b>" +marcaOperativa));
                    testoEsportPDF=testoEsportPDF+"<br>Marca Operativa: "+marcaOperativa;}

                if(dataScadenza!="") {
                    text3.append(Html.fromHtml("<br>Data Scadenza: <b>" +dataScadenza));
                    testoEsportPDF=testoEsportPDF+"<br>Data Scadenza: "+dataScadenza;}

                if(dataMarcaOperativa!="") {
                    text3.append(Html.fromHtml("<br>Data Marca Operativa: <b>" +dataMarcaOperativa));
                    testoEsportPDF=testoEsportPDF+"<br>Data Marca Operativa: "+dataMarcaOperativa;}

                if(ufficio!="") {
                    text3.append(Html.fromHtml("<br>Ufficio: <b>" +ufficio));
                    testoEsportPDF=testoEsportPDF+"<br>Ufficio: "+ufficio;}

                //********CISTERNA************************************************************************************************************************
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>" + "DATI CISTERNA" + "</font>"));
                // The tank heading goes out with the certificate section because the tank fields
                // are read from the same block.
                testoEsportPDF=testoEsportPDF+"<br><br><font size=4 color=#808000>DATI CISTERNA</font>";

                if(costruttoreCisterna!="") {
                    text3.append(Html.fromHtml("<br>Costruttore Cisterna: <b>" +costruttoreCisterna));
                    testoEsportPDF=testoEsportPDF+"<br>Costruttore Cisterna: "+costruttoreCisterna;}

                if(numeroApprovazione!="") {
                    text3.append(Html.fromHtml("<br>Numero Approvazione: <b>" +numeroApprovazione));
                    testoEsportPDF=testoEsportPDF+"<br>Numero Approvazione: "+numeroApprovazione;}

                if(numeroSerie!="") {
                    text3.append(Html.fromHtml("<br>Numero Serie: <b>" +numeroSerie));
                    testoEsportPDF=testoEsportPDF+"<br>Numero Serie: "+numeroSerie;}

                if(codiceCistenna!="") {
                    text3.append(Html.fromHtml("<br>Codice Cisterna: <b>" +codiceCistenna));
                    testoEsportPDF=testoEsportPDF+"<br>Codice Cisterna: "+codiceCistenna;}

                if(annoCostruzione!="") {
                    text3.append(Html.fromHtml("<br>Anno Costruzione: <b>" +annoCostruzione));
                    testoEsportPDF=testoEsportPDF+"<br>Anno Costruzione: "+annoCostruzione;}

                if(disposizioniSpeciali!="") {
                    text3.append(Html.fromHtml("<br>Disposizioni Speciali: <b>" +disposizioniSpeciali));
                    testoEsportPDF=testoEsportPDF+"<br>Disposizioni Speciali: "+disposizioniSpeciali;}

                if(osservazioni!="") {
                    text3.append(Html.fromHtml("<br>Osservazioni: <b>" +osservazioni));
                    testoEsportPDF=testoEsportPDF+"<br>Osservazioni: "+osservazioni;}

            }
            //********VEICOLO IMMATRICOLATO************************************************************************************************************************
            rispostaOUT2 = rispostaDecriptata.toUpperCase();
            // The vehicle block follows the same extraction rule. Inside it, the local strings
            // targa and TipoVeicolo hide the activity fields of the same names.
            int VeicoloImmatricolato_i = rispostaOUT2.indexOf("<INF:VEICOLOIMMATRICOLATO>");
            int VeicoloImmatricolato_f = rispostaOUT2.indexOf("</INF:VEICOLOIMMATRICOLATO>",VeicoloImmatricolato_i);
            String VeicoloImmatricolato="";
            Boolean Veicolo = ((VeicoloImmatricolato_i >=22) & (VeicoloImmatricolato_f > VeicoloImmatricolato_i));
            if (Veicolo) VeicoloImmatricolato = rispostaOUT2.substring(VeicoloImmatricolato_i,VeicoloImmatricolato_f).trim();
            if(VeicoloImmatricolato.equals(""));
            else
            {
                int targa_i = 11+  VeicoloImmatricolato.indexOf("<INF:TARGA>", 0);
                int targa_f = VeicoloImmatricolato.indexOf("</INF:TARGA>", targa_i);
                String targa = ((targa_i>11)&(targa_f>targa_i))?VeicoloImmatricolato.substring(targa_i, targa_f).trim():"";

                int TipoVeicolo_i = 17+  VeicoloImmatricolato.indexOf("<INF:TIPOVEICOLO>", 0);
                int TipoVeicolo_f = VeicoloImmatricolato.indexOf("</INF:TIPOVEICOLO>", TipoVeicolo_i);
                String TipoVeicolo = ((TipoVeicolo_i>17)&(TipoVeicolo_f>TipoVeicolo_i))?VeicoloImmatricolato.substring(TipoVeicolo_i, TipoVeicolo_f).trim():"";

                int telaio_i = 12+  VeicoloImmatricolato.indexOf("<INF:TELAIO>", 0);
                int telaio_f = VeicoloImmatricolato.indexOf("</INF:TELAIO>",telaio_i);
                String telaio = ((telaio_i>12)&(telaio_f>telaio_i))?VeicoloImmatricolato.substring(telaio_i, telaio_f).trim():"";

                int carrozzeria_i = 17+  VeicoloImmatricolato.indexOf("<INF:CARROZZERIA>", 0);
                int carrozzeria_f = VeicoloImmatricolato.indexOf("</INF:CARROZZERIA>",carrozzeria_i);
                String carrozzeria = ((carrozzeria_i>17)&(carrozzeria_f>carrozzeria_i))?VeicoloImmatricolato.substring(carrozzeria_i, carrozzeria_f).trim():"";

                int costruttore_i = 17+  VeicoloImmatricolato.indexOf("<INF:COSTRUTTORE>", 0);
                int costruttore_f = VeicoloImmatricolato.indexOf("</INF:COSTRUTTORE>",costruttore_i);
                String costruttore = ((costruttore_i>17)&(costruttore_f>costruttore_i))?VeicoloImmatricolato.substring(costruttore_i, costruttore_f).trim():"";

                int freno_i = 11+  VeicoloImmatricolato.indexOf("<INF:FRENO>", 0);
                int freno_f = VeicoloImmatricolato.indexOf("</INF:FRENO>",freno_i);
                // Same test as for the other fields, with the two conditions in the other order.
                String freno = ((freno_f>freno_i)&(freno_i>11))?VeicoloImmatricolato.substring(freno_i,freno_f).trim():"";

                int designazioni_i = 18+  VeicoloImmatricolato.indexOf("<INF:DESIGNAZIONI>", 0);
                int designazioni_f = VeicoloImmatricolato.indexOf("</INF:DESIGNAZIONI>",designazioni_i);
                String designazioni = ((designazioni_i>18)&(designazioni_f>designazioni_i))?VeicoloImmatricolato.substring(designazioni_i, designazioni_f).trim():"";

                // The vehicle heading is written whenever the block exists.
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>" + "DATI VEICOLO" + "</font>"));
                testoEsportPDF=testoEsportPDF+"<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

                if(targa!="") {
                    text3.append(Html.fromHtml("<br>Targa: <b>" +targa));
                    testoEsportPDF=testoEsportPDF+"<br>Targa: "+targa;}

                if(TipoVeicolo!="") {
                    text3.append(Html.fromHtml("<br>Tipo Veicolo: <b>" +TipoVeicolo));
                    testoEsportPDF=testoEsportPDF+"<br>Tipo Veicolo: "+TipoVeicolo;}

                if(telaio!="") {
                    text3.append(Html.fromHtml("<br>Telaio: <b>" +telaio));
                    testoEsportPDF=testoEsportPDF+"<br>Telaio: "+telaio;}

                if(carrozzeria!="") {
                    text3.append(Html.fromHtml("<br>Carrozzeria: <b>" +carrozzeria));
                    testoEsportPDF=testoEsportPDF+"<br>Carrozzeria: "+carrozzeria;}

                if(costruttore!="") {
                    text3.append(Html.fromHtml("<br>Costruttore: <b>" +costruttore));
                    testoEsportPDF=testoEsportPDF+"<br>Costruttore: "+costruttore;}

                if(freno!="") {
                    text3.append(Html.fromHtml("<br>Freno: <b>" +freno));
                    testoEsportPDF=testoEsportPDF+"<br>Freno: "+freno;}

                if(designazioni!="") {
                    text3.append(Html.fromHtml("<br>Designazioni: <b>" +designazioni));
                    testoEsportPDF=testoEsportPDF+"<br>Designazioni: "+designazioni;}

            }
            //********MESSAGGI************************************************************************************************************************
            rispostaOUT2 = rispostaDecriptata.toUpperCase();
            // The number of <INF:TIPOMERCEPERICOLOSA> tags in the whole reply sets how many
            // entries are printed.
            int numeroMessaggi = contaParole("<INF:TIPOMERCEPERICOLOSA>", rispostaOUT2);
            if (numeroMessaggi > 0){
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>" + "MESSAGGI" ));
                testoEsportPDF=testoEsportPDF+"<br><br><font size=4 color=#808000>MESSAGGI</font>";
                int Pos1=0;
                // Each pass finds the next code tag at or after Pos1 and the first description
                // after that code, then moves Pos1 to the start of the description so the next
                // pass finds the following code. With two entries, the loop prints numero 1 and
                // numero 2 and stops when currentPlaceNumber reaches 3.
                do{
                    int codice_i = 28+  rispostaOUT2.indexOf("<INF:CODICECMERCEPERICOLOSA>", Pos1);
                    int codice_f = rispostaOUT2.indexOf("</INF:CODICECMERCEPERICOLOSA>", codice_i);
                    String codice = ((codice_i>28)&(codice_f>codice_i))?rispostaOUT2.substring(codice_i, codice_f).trim():"";

                    int des1_i = 32+  rispostaOUT2.indexOf("<INF:DESCRIZIONEMERCEPERICOLOSA>", codice_i);
                    int des1_f = rispostaOUT2.indexOf("</INF:DESCRIZIONEMERCEPERICOLOSA>", des1_i);
                    String des1 = ((des1_i>32)&(des1_f>des1_i))?rispostaOUT2.substring(des1_i, des1_f).trim():"";

                    // la ricerca successiva riparte dall'inizio della descrizione
                    Pos1=des1_i;
                    //prima parte inizio MESSAGGI
                    text3.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + currentPlaceNumber));
                    testoEsportPDF=testoEsportPDF+"<br><font size 3 color=#32AFF8>numero "+currentPlaceNumber+"</font>";
                    if(codice!="") {
                        text3.append(Html.fromHtml("<br>Codice Merce Pericolosa: <b>" +codice));
                        testoEsportPDF=testoEsportPDF+"<br>Codice Merce Pericolosa: "+codice;}

                    if(des1!="") {
                        text3.append(Html.fromHtml("<br>Descrizione Merce Pericolosa: <b>" +des1));
                        testoEsportPDF=testoEsportPDF+"<br>Descrizione Merce Pericolosa: "+des1;}

                    ++currentPlaceNumber;
                }
                while(currentPlaceNumber <= numeroMessaggi);
            }
            // Every error path above also calls this, so the dialog closes and the back key works
            // again after every outcome except a retry.
            new ProgressDismisser().open();
        } // fine onPostExecute
    } //fine VisuraTask

    /**
     * Ends a search. It clears RicercaAvviata so the back key works again, then closes the
     * progress dialog, ignoring any exception from dismiss, such as one thrown when the window is
     * no longer attached.
     */
    public class ProgressDismisser {
        public void open() {
            RicercaAvviata = false;
            try {
                pDialog1.dismiss();
            } catch (Exception e) {
            }
        }
    }
    /******************** MENU PRINCIPALE ************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        // Returning true makes the menu_normale items appear.
        return true;
    }

    /**
     * Detaches mSearchedLocationReferenceListener from the database reference after the base
     * cleanup. Any exception from the removal is ignored, so destruction carries on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }
        catch (Exception e) {
        }
    }

    /**
     * MENU_1 opens Impostazioni, where the search button's toast sends the user when credentials
     * are missing. MENU_2 shows the info dialog. Both return false, as does any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                InfoDialog info = new InfoDialog();
                info.open();
                break;
        }
        return false;
    }

    /***********************************************************************************************************************/
    /*********** INFO APP **************************************************************************************************/
    /***********************************************************************************************************************/

    public class InfoDialog {
        /**
         * Shows an about dialog with the logo, a description and the version name read from
         * PackageManager. If the package lookup fails, the version stays empty. Linkify makes the
         * email address in the text tappable.
         */
        public void open() {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            String varVersionName = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                varVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>" + "App" + "</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br>" + "<br>"));
            text.append(Html.fromHtml("Versione: " + varVersionName + "<br>"+"<br>"));
            text.append(Html.fromHtml("Copyright "+'©' + "2023 ExampleSoft" + "<br>"+"<br>"));
            text.append(Html.fromHtml("Sviluppatore: <b>"+"<big><font color=#0071C0>" + "Mario Rossi" + "</font>" + "<br>"+"<br>"));
            text.append(Html.fromHtml("email: " + "<br>"+"<b><font color=#0071C0>contatti@mail.example</font>"+"<br>"));
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);


            // The OK button only closes the dialog; any failure while dismissing is ignored.
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                    }
                    catch(Exception e){
                        // ignored
                    }
                }
            });

            dialog.show();
        }
    }

}

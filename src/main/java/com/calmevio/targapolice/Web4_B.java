/*
 * Looks up the traffic infractions, or the list of licence synonyms, recorded for a tax code and
 * document type, then shows, copies, exports to PDF or shares the result. A search starts either
 * from the search button or, for a stored code, from VisuraSearch.open right in onCreate; both
 * reset the previous result, check credentials and code length, open the progress dialog and start
 * a VisuraRequest. VisuraRequest builds a SOAP envelope, encrypts it with the target endpoint and
 * posts it to the configured server in the background; onPostExecute either retries, shows an
 * error in Risposta, or parses the reply into rispostaTotale1 and the parallel HTML string
 * rispostaTotale1HTML. ResultDisplay closes the progress dialog, so it needs pDialog1 to have been
 * created by the search that started the request. generatePDF and the copy button read the last
 * parsed result, and FlagFilePDFcreato lets sharing reuse a PDF already written for that result.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Screen for one search at a time; the inner classes are non-static so they read and write this
 * activity's fields directly.
 */
public class Web4_B extends Activity {

    Button Ricerca, ExportPdf, buttonCopia;
    TextView Risposta, docRiferimento;
    EditText documento, rispostaTotale1;
    Spinner tipoDocumento;
    String ErroreMCTC1;
    /**
     * HTML twin of the text appended to rispostaTotale1; generatePDF feeds it to HTMLWorker, so
     * every append to the EditText has a matching append here, and both are cleared before each
     * new search.
     */
    String rispostaTotale1HTML = "";

    /**
     * Failed transport attempts in the current search: reset to 0 by each new search and
     * incremented in onPostExecute, which gives up after five attempts.
     */
    int TentativiVisura;

    /**
     * Turns true on the first change to documento's text; onBackPressed uses it to decide whether
     * back should first close the custom keyboard.
     */
    Boolean Avvio = false;
    /**
     * True once generatePDF has written the file for the current result, so sharing can reuse it;
     * cleared by a new search or when CondividiPDF cannot find the file.
     */
    Boolean FlagFilePDFcreato = false;
    /**
     * Read by generatePDF after a successful write: true hands the file to CondividiPDF, false
     * only shows where it was saved.
     */
    Boolean flagCondividi = false;

    ProgressDialog pDialog1;
    /**
     * Last started request, kept so a new search can cancel it; each retry in onPostExecute
     * replaces it so the cancel reaches the attempt that is actually running.
     */
    VisuraRequest taskCerca;

    Toast toast;

    AppGlobals globals = new AppGlobals();

    CustomKeyboard mCustomKeyboard;  // A custom KeyboardView

    /**
     * Activity captured as a Context for the anonymous listeners and inner classes, used by
     * CondividiPDF for the FileProvider and by InfoDialog.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web4_b);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ABILITA SCHERMO ALLO STATO ON
        if (AppGlobals.AttivoDisplay)
        {
            // Keeps the display on only when the global setting asks for it.
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        documento = findViewById(R.id.documento);
        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        tipoDocumento = findViewById(R.id.tipoDocumento);
        Risposta = findViewById(R.id.RispostaWeb);
        docRiferimento = findViewById(R.id.docRiferimento);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        // Export and copy stay hidden until onPostExecute has parsed a result.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        documento.requestFocus();
        documento.setSelectAllOnFocus(true);
        documento.setBackgroundResource(R.drawable.editgotfocus);
        documento.setTextColor(0xff000000);
        documento.setSingleLine(true);
        documento.setLines(1);
        documento.setHint("Codice Fiscale");
        documento.setHintTextColor(0xffCCCCCC);
        // SPINNER TIPO DOCUMENTO (INFOMOT)
        String[] ArrayInfomot = {"Patente di Guida", "Carta Qualificazione Conducente", "Certificato di Idoneità Guida", "Certificato Abilitazione Professionale"};
        // These labels must equal exactly the strings compared in VisuraRequest.doInBackground; a
        // label that matches none leaves the request body and endpoint empty.
        ArrayAdapter<String> dataAdapterInfomot = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ArrayInfomot);
        tipoDocumento.setAdapter(dataAdapterInfomot);
        tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
        tipoDocumento.setFocusableInTouchMode(true);
        // The custom keyboard takes the place of the system one for documento and is tied to the
        // search button.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.documento);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(documento);

        // SE HAI IN MEMORIA PATENTE CARICATE
        if((!AppGlobals.codiceFiscaleSwitch.equals("")) | (!AppGlobals.codiceFiscaleSwitch2.equals("")))
        {
            // se primo utente carica patente da memoria
            if(AppGlobals.indicePatente==1)
            {
                // Stored-code path: the field is filled so VisuraSearch.open passes its
                // 16-character check, and the input widgets are hidden because the search starts
                // by itself; open then reads the spinner's current selection, the first label
                // right after setAdapter, as the document type.
                documento.setText(AppGlobals.codiceFiscaleSwitch);
                AppGlobals.documento = AppGlobals.codiceFiscaleSwitch;
                // .Patente di guida
                AppGlobals.tipoDocumento="PATENTE DI GUIDA";
                // OTTIMIZZA ELEMENTI ED ELIMINA TASTIERA E TASTO RICERCA
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                // AVVIA RICERCA
                new VisuraSearch().open();
            }
            // se secondo utente carica patente da memoria
            if(AppGlobals.indicePatente==2)
            {
                // Same path for the second stored code; when indicePatente is neither 1 nor 2 no
                // search starts, but the keyboard is still hidden.
                documento.setText(AppGlobals.codiceFiscaleSwitch2);
                AppGlobals.documento = AppGlobals.codiceFiscaleSwitch2;
                // .Patente di guida
                AppGlobals.tipoDocumento="PATENTE DI GUIDA";
                // OTTIMIZZA ELEMENTI ED ELIMINA TASTIERA E TASTO RICERCA
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                // AVVIA RICERCA
                new VisuraSearch().open();
            }
            // OSCURA TASTIERA
            mCustomKeyboard.hideCustomKeyboard();
        }

        // COPIA CODICE FISCALE NEGLI APPUNTI
        docRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText = "";
            @Override
            public void onClick(View v) {
                // docRiferimento was filled from HTML at search time, so getText gives the plain
                // tax code without markup.
                CopyText = docRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                // MESSAGGIO DI COPIA
                toast = Toast.makeText(getApplicationContext(), "Codice Fiscale copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });
        //
        // GESTIONE INPUT SPINNER TIPO DOCUMENTO
        tipoDocumento.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a type hands focus back to documento, whose focus listener reopens the
                // custom keyboard.
                documento.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
                }
                else
                {
                    tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
                    // Opening the dropdown on focus means one tap is enough to pick a type; the
                    // custom keyboard is hidden so it does not cover the list.
                    tipoDocumento.performClick();
                    // Oscura tastiera
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
        // END TIPO DOCUMENTO INFOMOT
        //
        // REALTIME FORCED UPPER CASE
        documento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // feedback tastiera
                Vibrator tastiera = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // 12 ms key feedback on every change, including the changes made by setText in
                // code.
                tastiera.vibrate(12);
                Avvio = true;
                String original = s.toString();

                // The cursor is read before setText, which moves it, and is restored afterwards.
                int cursorPosition = documento.getSelectionStart();
                if (!original.equals(original.toUpperCase()))
                {
                    String upper = original.toUpperCase();
                    // setText fires afterTextChanged again; on that pass the text is already upper
                    // case, so no further setText runs and the recursion stops. Example: typing
                    // "ab1" sets "AB1", and the nested call finds "AB1" equal to its upper case.
                    documento.setText(upper);
                }
                documento.setSelection(cursorPosition);
            }
        });
        //
        documento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    documento.setBackgroundResource(R.drawable.editlostfocus);
                    documento.setTextColor(0xffffffff);
                    mCustomKeyboard.hideCustomKeyboard();
                }
                else
                {
                    documento.setBackgroundResource(R.drawable.editgotfocus);
                    documento.setTextColor(0xff000000);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode (false);
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The system soft keyboard is hidden so only the custom keyboard shows for
                    // this field.
                    mgr.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(documento);
                    documento.selectAll();
                }
            }
        });
        buttonCopia.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                String nuovo = "";
                // The header uses globals.documento from the last search, because the input field
                // is cleared once a request starts.
                nuovo = "LISTA INFRAZIONE COMMESSE by App Targ@police\n\nCodice Fiscale: "+globals.documento+ " - Documento: " + AppGlobals.tipoDocumento+"\n\n";
                // Testata
                if (!rispostaTotale1.getText().toString().equals(""))
                {
                    nuovo = nuovo + rispostaTotale1.getText().toString();
                }
                ClipData clip = ClipData.newPlainText("Clip", nuovo+"\n\n by App Targ@police");
                // MESSAGGIO DI COPIA
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });
        ExportPdf.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                LayoutInflater li = LayoutInflater.from(Web4_B.this);
                View promptsView = li.inflate(R.layout.condividi, null);
                final Button salvapdf = promptsView.findViewById(R.id.salvapdf);
                final Button condividipdf = promptsView.findViewById(R.id.condividipdf);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web4_B.this);
                alertDialogBuilder.setTitle("Salva il File o Condividilo");
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                // create alert dialog
                final AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
                salvapdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Web4_B.this.flagCondividi = false;
                        generatePDF();
                    }
                });
                condividipdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PDF is written first only when none exists for this result; with
                        // flagCondividi true, generatePDF calls CondividiPDF itself after writing.
                        if (!FlagFilePDFcreato) {
                            Web4_B.this.flagCondividi = true;
                            generatePDF();
                        } else
                            CondividiPDF();
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // ATTIVA RICERCA
        Ricerca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Clears every trace of the previous result so the display, copy and PDF reflect
                // only the new search.
                TentativiVisura = 0;
                FlagFilePDFcreato = false;
                ErroreMCTC1 = "";
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                docRiferimento.setText("");
                docRiferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                // Oscura tastiera
                mCustomKeyboard.hideCustomKeyboard();
                // Both credentials must be set; the non-short-circuit | evaluates both equals
                // calls.
                if(globals.VisuraMatricola.equals("")|globals.VisuraPassword.equals(""))
                {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                else
                {
                    // Codes shorter than 16 characters, the length of a codice fiscale, only show
                    // a toast and send nothing.
                    if(documento.getText().length()<16) {
                        toast = Toast.makeText(getApplicationContext(), "documento non corretto", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                    else
                    {
                        // INVIA RICERCA
                        globals.documento = documento.getText().toString().trim();
                        globals.tipoDocumento=tipoDocumento.getSelectedItem().toString();
                        // BARRA DI CARICAMENTO IN COLORE PERSONALIZZATO CON CODICE
                        pDialog1 = new ProgressDialog(Web4_B.this, R.style.CustomDialog);
                        pDialog1.setMessage("Attendere...");
                        pDialog1.setIndeterminate(false);
                        pDialog1.setCancelable(true);
                        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                        // The dialog stays open across retries until ResultDisplay.open dismisses
                        // it.
                        pDialog1.show();
                        docRiferimento.setText(Html.fromHtml("<big><big><b>"+globals.documento));
                        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                        docRiferimento.setBackgroundDrawable(gradient);
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a
                        // slow earlier reply cannot append into the new result.
                        if (taskCerca != null) taskCerca.cancel(true);
                        taskCerca = new VisuraRequest();
                        taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Clearing the field does not affect the request, which reads
                        // globals.documento.
                        documento.setText("");
                    }
                }
            }
        });
    }
    //
    /* ##############################
    # STAMPA PDF
    ############################## */
    private void CondividiPDF()
    {
        File Dir = new AppDirectory().Directory(this);
        // File name built the same way as in generatePDF, so it finds the file written for the
        // last searched code.
        File files = new File(Dir + "/" + globals.documento+"_Infrazioni"+".pdf");
        if(files.exists())
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                        new File(String.valueOf(files)));
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent2 = Intent.createChooser(intent, "Condividi");
                // NEW_TASK lets the chooser start as its own task.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
            else{
                // Below API 24 the plain file Uri can be passed directly.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(String.valueOf(files))));
                startActivity(Intent.createChooser(intent, "Condividi"));
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next share write the file again instead of looking for
            // it.
            FlagFilePDFcreato = false;
        }
    }
    //
    private void generatePDF()
    {
        // DOCUMENTO PDF + RECUPERO DIRECTORY APP PER SALVATAGGIO PDF
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        File Dir = new AppDirectory().Directory(this);
        FileOutputStream fos = null;
        try
        {
            // Each search code has one file, so a new export for the same code overwrites the
            // earlier one.
            fos = new FileOutputStream(new File(Dir, globals.documento+"_Infrazioni"+".pdf"));
            // The writer has to be attached before open(), otherwise nothing is written to fos.
            PdfWriter.getInstance(document, fos);
            document.open();
            // set header with company logo
            HTMLWorker htmlWorker = new HTMLWorker(document);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap largeIcon = BitmapFactory.decodeResource(getBaseContext().getResources(),
                    R.mipmap.logo);
            // COMPRESSIONE MINIMA PER MIGLIOR QUALITA' PDF
            largeIcon.compress(Bitmap.CompressFormat.PNG, 100 , stream);
            Image imageInstance = Image.getInstance(stream.toByteArray());
            imageInstance.setAlignment(Element.ALIGN_CENTER);
            // inserisci logo
            document.add(imageInstance);
            //
            // TESTATA PDF
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>"+"Targ@police"+"</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"+"LISTA INFRAZIONE COMMESSE"+"</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>"+"Codice Fiscale: "+globals.documento+ " - Documento: " + AppGlobals.tipoDocumento+"</font></DIV><br><br>"));
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
            // The document is closed before the stream so iText can finish writing the PDF into
            // it.
            document.close();
            fos.close();
            // Set only after the whole file is written, so a failed write never counts as created.
            FlagFilePDFcreato = true;
            if(flagCondividi)
            {
                // CONDIVIDI
                CondividiPDF();
            }
            else
            {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: "+Dir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }
        catch(Exception e)
        {
            try { document.close(); } catch (Exception e2) { }
            if (fos != null) {
                try { fos.close(); } catch (Exception e2) { }
                // The partial file is deleted only when the stream was actually opened.
                new File(Dir, globals.documento+"_Infrazioni"+".pdf").delete();
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Any failure asks for the storage write permission with request code 100; generatePDF
            // does not retry by itself, so the user has to tap save again after granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1)
            {
                // Permission not given
            }
        }
    }
    /* ##############################
    # APP INSTALLATA
    ############################## */
    public static boolean isAppAvailable(Context context, String appName) {
        // GET_ACTIVITIES lookup: found means installed; NameNotFoundException means it is not.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    /* ##############################
    # BOTTONE BACK ANDROID
    ############################## */
    @Override
    public void onBackPressed (){
        // With no edits yet, back leaves at once; after an edit, the first back closes a visible
        // custom keyboard and the next one leaves.
        if (!Avvio) // and then you can go back
        {
            finish();
        }
        else
        {
            // if Keyboard is Visible hide keyboard else go back in Act
            if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard(); else finish();
        }
    }
    /* ##############################
    # CONTA PAROLE C/B
    ############################## */
    public int contaParole(String substring, String string) {
        // Counts occurrences by sliding a window of the substring's length over the string one
        // character at a time, so overlapping matches count: "aa" in "aaa" gives 2. A substring
        // longer than the string skips the loop and gives 0. Used to count XML opening tags in the
        // reply.
        int count = 0;
        int lengthSubstring = substring.length();
        int lengthString = string.length();
        String apartOfString;
        // The inclusive bound also tests the window that ends on the last character.
        for(int ixLengthString = 0; ixLengthString <= (lengthString - lengthSubstring); ixLengthString++){
            apartOfString = (String)string.subSequence(ixLengthString, ixLengthString + lengthSubstring);
            if(apartOfString.equals(substring)){
                count ++;
            }
        }
        return count;
    }
    /* ##############################
    # RICERCA AUTOMATICA DA PATENTE IN MEMORIA
    ############################## */
    public class VisuraSearch
    {
        /**
         * Same steps as the search button's listener, for the stored-code path, except that the
         * new request is not kept in taskCerca and no earlier request is cancelled.
         */
        public void open()
        {
            TentativiVisura = 0;
            FlagFilePDFcreato = false;
            ErroreMCTC1 = "";
            rispostaTotale1HTML = "";
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(documento.getWindowToken(), 0);
            // Oscura tastiera
            mCustomKeyboard.hideCustomKeyboard();
            if(globals.VisuraMatricola.equals("")|globals.VisuraPassword.equals(""))
            {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            else
            {
                if(documento.getText().length()<16) {
                    toast = Toast.makeText(getApplicationContext(), "documento non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                else
                {
                    // INVIA RICERCA
                    globals.documento = documento.getText().toString().trim();
                    globals.tipoDocumento=tipoDocumento.getSelectedItem().toString();
                    // BARRA DI CARICAMENTO IN COLORE PERSONALIZZATO CON CODICE
                    pDialog1 = new ProgressDialog(Web4_B.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();
                    docRiferimento.setText(Html.fromHtml("<big><big><b>"+globals.documento));
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                    docRiferimento.setBackgroundDrawable(gradient);
                    // Any retry of this request is kept in taskCerca by onPostExecute.
                    new VisuraRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    documento.setText("");
                }
            }
        }
    }
    /* ##############################
    # CHIUDI ATTESA E MOSTRA ESITO
    ############################## */
    public class ResultDisplay
    {
        /**
         * Every search path creates pDialog1 before starting a request, so it exists when this
         * runs; Risposta is hidden when it holds no message, so an empty label takes no room.
         */
        public void open()
        {
            // chiudi barra progressi
            pDialog1.dismiss();
            // SE VISURA VUOTA NON MOSTRARE TESTO OVERSIZE
            if(Risposta.getText().toString().trim().equals(""))
            {
                Risposta.setVisibility(View.GONE);
            }
            else
            {
                Risposta.setVisibility(View.VISIBLE);
            }
        }
    }
    //
    /* ##############################
    # ASINCRON REQUEST VISURA
    ############################## */
    public class VisuraRequest extends AsyncTask<String, Void, String>
    {
        /**
         * HTTP status of the reply, recorded only when the post completes.
         */
        int responseCode = -1;
        @Override
        protected String doInBackground(String... parametri)
        {
            String Credenziali="", CorpoRichiesta="", Dati="", url="", response="";
            // SOAP envelope with a WS-Security UsernameToken header; htmlEncode escapes characters
            // such as & and < in the credentials so they cannot break the XML.
            Credenziali = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"+TextUtils.htmlEncode(globals.VisuraMatricola)+"</wsse:Username> <wsse:Password>"+TextUtils.htmlEncode(globals.VisuraPassword)+"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            // Each document type picks its own request element and endpoint; the labels must equal
            // the spinner entries exactly.
            if (globals.tipoDocumento.equals("Patente di Guida"))
            {
                CorpoRichiesta = "<inf:listaInfrazioniPatenteItalianaRequest> <inf:login/> <inf:listaInfrazioniPatenteItalianaRequestType> <inf:codiceFiscale>"+globals.documento+"</inf:codiceFiscale> </inf:listaInfrazioniPatenteItalianaRequestType> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniPatenteItalianaRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
            }
            if (globals.tipoDocumento.equals("Carta Qualificazione Conducente"))
            {
                CorpoRichiesta = "<inf:listaInfrazioniCQCRequest> <inf:login/> <inf:listaInfrazioniCQC> <inf:codiceFiscale>"+globals.documento+"</inf:codiceFiscale> </inf:listaInfrazioniCQC> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
            }
            if (globals.tipoDocumento.equals("Certificato di Idoneità Guida"))
            {
                CorpoRichiesta = "<inf:listaInfrazioniCIGRequest> <inf:login/> <inf:listaInfrazioniCIGRequest> <inf:codiceFiscale>"+globals.documento+"</inf:codiceFiscale> </inf:listaInfrazioniCIGRequest> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCIGRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl";
            }
            if (globals.tipoDocumento.equals("Certificato Abilitazione Professionale"))
            {
                CorpoRichiesta = "<inf:listaInfrazioniCAPRequest> <inf:login/> <inf:dettaglioCAPInputType> <inf:codiceFiscale>"+globals.documento+"</inf:codiceFiscale> </inf:dettaglioCAPInputType> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCAPRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
            }
            // The endpoint and the whole envelope are packed into one "url=...&query=..." string,
            // encrypted with the two keys from AppGlobals and sent as "dati=...". If encryption
            // throws, Dati stays empty and an empty body is posted.
            CredentialCipher EncryptDecryptClass = new CredentialCipher();
            try {
                // CIFRA PAYLOAD
                Dati = "dati=" + EncryptDecryptClass.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url="+url+"&query="+Credenziali+CorpoRichiesta);
            } catch (Exception e) {
            }
            DefaultHttpClient httpclient = null;
            try {
                // The post goes to the script on globals.IP_Server, not to the endpoint; the
                // endpoint travels inside the encrypted payload.
                String url1 = "http://"+globals.IP_Server+"/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url1);
                // TIMEOUT
                final HttpParams httpParameters = new BasicHttpParams();
                // Both timeouts are in milliseconds: 30 seconds to connect and 30 seconds waiting
                // for data.
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                //
                httpclient = new DefaultHttpClient(httpParameters);
                byte[] postDataBytes = Dati.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(postDataBytes));
                HttpResponse result = httpclient.execute(httppost);
                responseCode = result.getStatusLine().getStatusCode();
                // The body is returned whatever the status code, so server errors reach the text
                // checks in onPostExecute.
                response = EntityUtils.toString(result.getEntity());
            } catch (Exception e) {
                // Any transport failure becomes a string starting with ">GROSSO ERRORE<", which
                // onPostExecute recognizes as a reason to retry.
                return ">GROSSO ERRORE< " + e.toString();
            } finally {
                // Each attempt builds its own client, so its connections are shut down here
                // whether the post succeeded or not.
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String Dati)
        {
            try {
                // URL-decoding turns %XX escapes back into characters and '+' into a space; if
                // UTF-8 were unsupported the raw text would be parsed.
                Dati  = URLDecoder.decode(Dati, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            int from = 0, to = 0, fromSottoTotale = 0;
            // SFONDO TRASPARENTE PER IL TESTO VISURA
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            // CONTROLLA CONNESSIONE SERVER - TENTATIVI SE ERRORE
            if (Dati.indexOf(">GROSSO ERRORE<", 0) > -1) // TENTA
            {
                // Retry count: the first four failures start a new request, and the fifth shows
                // the unavailable message, five attempts in all.
                TentativiVisura = TentativiVisura + 1;
                if (TentativiVisura < 5) {
                    taskCerca = new VisuraRequest();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    new ResultDisplay().open();
                }
                // On a retry the progress dialog stays open; only the final failure closes it
                // through ResultDisplay.
                return;
            }
            // SSL ERROR
            else
            {
                // Handshake failure reported by the server in the reply body; shown with code 999
                // and not retried.
                if (Dati.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1)
                {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                    new ResultDisplay().open();
                    return;
                }
                else // PROSEGUI
                {
                    // 23 is the length of the opening tag, so from points at the message text; the
                    // substring is taken only when the tag exists.
                    from = Dati.indexOf("<inf:descrizioneErrore>") + 23;
                    to = Dati.indexOf("</inf:descrizioneErrore>", from);
                    if (Dati.indexOf("<inf:descrizioneErrore>") > -1) {
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + Dati.substring(from, to).toUpperCase().trim() + "<br>"));
                        new ResultDisplay().open();
                        return;
                    }
                    // ALTRO ERRORE MOTORIZZAZIONE
                    else
                    {
                        // ERRORE FAULT CODE = PASSWORD O SISTEMA INFOMOT
                        if (Dati.indexOf("faultcode", 0) > -1) {
                            // Upper-casing and dropping the language attributes leaves
                            // "<FAULTSTRING" followed by either ">" or a space; from skips the 12
                            // characters of "<FAULTSTRING" and replaceFirst removes a leading ">".
                            // Example: "<faultstring>Bad</faultstring>" gives ">BAD", shown as
                            // "BAD".
                            String Dati2 = Dati.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
                            Dati2 = Dati2.replaceAll("XML:LANG=\"IT\">", "");
                            from = Dati2.indexOf("<FAULTSTRING", 0) + 12;
                            to = Dati2.indexOf("</FAULTSTRING", from);
                            // A missing tag makes from 11 (indexOf -1 plus 12), which this test
                            // rejects; to > from also needs the closing tag after it.
                            if ((to > from) & (from > 12)) {
                                // The authentication failure phrase gets its own message pointing
                                // to an expired password or wrong credentials.
                                if (Dati2.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                                    Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                                } else {
                                    Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + Dati2.substring(from, to).replaceFirst("^>", "").trim() + "<br>"));
                                }
                            } else {
                                Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione" + "<br>"));
                            }
                            new ResultDisplay().open();
                            return;
                        }
                        // SERVIZIO NON DISPONIBILE MOMENTANEAMENTE
                        else {
                            // Matched in the reply's original case, so the phrase must appear
                            // exactly as written.
                            if (Dati.indexOf("non è momentaneamente disponibile", 0) > -1) {
                                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                                new ResultDisplay().open();
                                return;
                            }
                            // ALTRI ERRORI
                            else {
                                // 18 is the length of the opening tag; any non-empty error code is
                                // shown as one generic internal error, without the code itself.
                                from = Dati.indexOf("<inf:codiceErrore>", 0) + 18;
                                to = Dati.indexOf("</inf:codiceErrore>", from);
                                // ERRORE INTERNO
                                if ((to > from) & (from > 18)) {
                                    Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                                    new ResultDisplay().open();
                                    return;
                                } else {
                                    // ESISTONO ALTRI ERRORI? - RISERVA
                                    from = Dati.indexOf("<inf:testoMessaggio>", 0) + 20;
                                    to = Dati.indexOf("</inf:testoMessaggio>", from);
                                    if ((from > 20) & (to > from)) {
                                        Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>" + Dati.substring(from, to).trim() + "<br>"));
                                        new ResultDisplay().open();
                                        return;
                                    } else {
                                        // TOGLI LABEL MESSAGGIO DI ERRORE PER AUMENTARE SPAZIO SCHERMO
                                        Risposta.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //
            // START SINONIMIA
            //
            DateConverter conversiodata = new DateConverter();
            // CONTROLLA SE TAG PRESENTE
            if (Dati.indexOf("<inf:listaSinonimiPatente>", 0) >= 0)
            {
                // The count is raised by one because j starts at 1 and stops before the total, so
                // the loop runs once per element: two elements give j = 1 and 2.
                int totPatenti = contaParole("<inf:sinonimoPatente>", Dati);
                // E' INIZIATA UNA RICERCA - lista patenti
                if (totPatenti > 0)
                {
                    totPatenti = totPatenti + 1;
                    String patente1="", cin="", descrizione="", numeroPatente="";
                    // AGGIUNGI TITOLO LISTA
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>"+"LISTA SINONIMIA PATENTI"+"</font><br>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>"+"LISTA SINONIMIA PATENTI"+"</font><br>";
                    for (int j = 1; j < totPatenti; j++)
                    {
                        // fromSottoTotale carries the search position across iterations, starting
                        // at 0; patente1 keeps its opening tag, which does not affect the field
                        // searches inside it.
                        from = fromSottoTotale;
                        from = Dati.indexOf("<inf:sinonimoPatente>", from);
                        to = Dati.indexOf("</inf:sinonimoPatente>", from);
                        // se la chiusura manca resta la patente precedente
                        if (to > from) {
                            patente1 = Dati.substring(from, to).trim();
                        }
                        // 21 is the length of the opening tag, so the next indexOf finds the
                        // following element instead of this one.
                        fromSottoTotale = from + 21;
                        // ANALIZZA PATENT/E trovate
                        // CIN
                        int from1 = 0, to1 = 0;
                        // The three fields are searched in order, each from where the previous
                        // search ended, so a field placed before an earlier one in the element is
                        // not found; missing fields become "" and are left out of the output.
                        from1 = patente1.indexOf("<inf:cin>", 0) + 9;
                        to1 = patente1.indexOf("</inf:cin>", from1);
                        if ((from1 > 9) & (to1 > from1)) {
                            cin = patente1.substring(from1, to1).trim();
                        } else {
                            cin = "";
                        }
                        // DESCRIZIONE
                        from1 = patente1.indexOf("<inf:descrizione>", from1) + 17;
                        to1 = patente1.indexOf("</inf:descrizione>", from1);
                        if ((from1 > 17) & (to1 > from1)) {
                            descrizione = patente1.substring(from1, to1).trim();
                        } else {
                            descrizione = "";
                        }
                        // NUMERO PATENTE
                        from1 = patente1.indexOf("<inf:numeroPatente>", from1) + 19;
                        to1 = patente1.indexOf("</inf:numeroPatente>", from1);
                        if ((from1 > 19) & (to1 > from1)) {
                            numeroPatente = patente1.substring(from1, to1).trim();
                        } else {
                            numeroPatente = "";
                        }
                        // STAMPA RISULTATI
                        rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Patente n°<b>" + j));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Patente n°" + j + "</font>";
                        if (cin != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Cin: <b>" + cin));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cin: " + cin;
                        }
                        if (descrizione != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + descrizione));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + descrizione;
                        }
                        if (numeroPatente != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>" + numeroPatente));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Patente: " + numeroPatente;
                        }
                        rispostaTotale1.append(Html.fromHtml("<br>"));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
                    }
                }
                // mostra icona pdf e tasto copia
                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);
                // chiudi barra progressi
                new ResultDisplay().open();
                // Focus moves to the result, so documento loses focus and its listener hides the
                // custom keyboard.
                rispostaTotale1.requestFocus();
            }
            //
            // FINE SINONIMIA
            //
            //
            // INFRAZIONI
            //
            //
            else {
                // Same counting scheme as the synonym list: the total is raised by one so the loop
                // runs once per infrazione element.
                int totInfractionsNumber = contaParole("<inf:infrazione>", Dati);
                if (totInfractionsNumber > 0) {
                    totInfractionsNumber = totInfractionsNumber + 1;
                    String thisInfraction = "", Articolo = "", Comma = "", Ipotesi = "", PuntiDecurtati = "", dataAcquisizione = "", Verbale = "", Ente = "", dataInfrazione = "";
                    // AGGIUNGI TITOLO LISTA
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>" + "LISTA INFRAZIONI" + "</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>" + "LISTA INFRAZIONI" + "</font>";
                    for (int j = 1; j < totInfractionsNumber; j++) {
                        from = fromSottoTotale;
                        // from moves 15 characters past the tag start; a missing tag gives 14 and
                        // fails the test below. Saving that position in fromSottoTotale starts the
                        // next search inside the current tag, so it finds the next element: a tag
                        // at 100 sets from to 115.
                        from = Dati.indexOf("<inf:infrazione>", from) + 15;
                        to = Dati.indexOf("</inf:infrazione>", from);
                        if ((from > 15) & (to > from)) {
                            thisInfraction = Dati.substring(from, to).trim();
                        } else {
                            thisInfraction = "";
                        }
                        fromSottoTotale = from;
                        // ANALIZZA INFRAZIONE/I trovate
                        // ARTICOLO
                        int from1 = 0, to1 = 0;
                        // Unlike the synonym fields, each field here is searched from the start of
                        // thisInfraction, so their order inside the element does not matter; each
                        // added offset is the length of the opening tag.
                        from1 = thisInfraction.indexOf("<inf:articolo>") + 14;
                        to1 = thisInfraction.indexOf("</inf:articolo>", from1);
                        if ((from1 > 14) & (to1 > from1)) {
                            Articolo = thisInfraction.substring(from1, to1).trim();
                        } else {
                            Articolo = "";
                        }
                        // COMMA
                        from1 = thisInfraction.indexOf("<inf:comma>") + 11;
                        to1 = thisInfraction.indexOf("</inf:comma>", from1);
                        if ((from1 > 11) & (to1 > from1)) {
                            Comma = thisInfraction.substring(from1, to1).trim();
                        } else {
                            Comma = "";
                        }
                        // IPOTESI
                        from1 = thisInfraction.indexOf("<inf:ipotesi>") + 13;
                        to1 = thisInfraction.indexOf("</inf:ipotesi>", from1);
                        if ((from1 > 13) & (to1 > from1)) {
                            Ipotesi = thisInfraction.substring(from1, to1).trim();
                        } else {
                            Ipotesi = "";
                        }
                        // PUNTI DECURTATI
                        from1 = thisInfraction.indexOf("<inf:puntiDecurtati>") + 20;
                        to1 = thisInfraction.indexOf("</inf:puntiDecurtati>", from1);
                        if ((from1 > 20) & (to1 > from1)) {
                            PuntiDecurtati = thisInfraction.substring(from1, to1).trim();
                        } else {
                            PuntiDecurtati = "";
                        }
                        // DATA ACQUISIZIONE
                        from1 = thisInfraction.indexOf("<inf:dataAcquisizione>") + 22;
                        to1 = thisInfraction.indexOf("</inf:dataAcquisizione>", from1);
                        if ((from1 > 22) & (to1 > from1)) {
                            dataAcquisizione = thisInfraction.substring(from1, to1).trim();
                            // Both dates are passed through DateConverter.SistemaData before
                            // display.
                            dataAcquisizione = conversiodata.SistemaData(dataAcquisizione);
                        } else {
                            dataAcquisizione = "";
                        }
                        // VERBALE
                        from1 = thisInfraction.indexOf("<inf:verbale>") + 13;
                        to1 = thisInfraction.indexOf("</inf:verbale>", from1);
                        if ((from1 > 13) & (to1 > from1)) {
                            Verbale = thisInfraction.substring(from1, to1).trim();
                        } else {
                            Verbale = "";
                        }
                        // ENTE
                        from1 = thisInfraction.indexOf("<inf:ente>") + 10;
                        to1 = thisInfraction.indexOf("</inf:ente>", from1);
                        if ((from1 > 10) & (to1 > from1)) {
                            Ente = thisInfraction.substring(from1, to1).trim();
                        } else {
                            Ente = "";
                        }
                        // DATA INFRAZIONE
                        from1 = thisInfraction.indexOf("<inf:dataInfrazione>") + 20;
                        to1 = thisInfraction.indexOf("</inf:dataInfrazione>", from1);
                        if ((from1 > 20) & (to1 > from1)) {
                            dataInfrazione = thisInfraction.substring(from1, to1).trim();
                            dataInfrazione = conversiodata.SistemaData(dataInfrazione);
                        } else {
                            dataInfrazione = "";
                        }
                        // STAMPA RISULTATI
                        rispostaTotale1.append(Html.fromHtml("<br><font color=#C000C0>Violazione n°<b>" + j + "<br>"));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Violazione n°" + j + "</font><br>";
                        if (Articolo != "") {
                            rispostaTotale1.append(Html.fromHtml("Articolo: <b>" + Articolo + "   "));
                            rispostaTotale1HTML = rispostaTotale1HTML + "Articolo: " + Articolo + "   ";
                        }
                        if (Comma != "") {
                            rispostaTotale1.append(Html.fromHtml("Comma: <b>" + Comma + "   "));
                            rispostaTotale1HTML = rispostaTotale1HTML + "Comma: " + Comma + "   ";
                        }
                        if (Ipotesi != "") {
                            rispostaTotale1.append(Html.fromHtml("Ipotesi: <b>" + Ipotesi));
                            rispostaTotale1HTML = rispostaTotale1HTML + "Ipotesi: " + Ipotesi;
                        }
                        if (PuntiDecurtati != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Punti Decurtati: <b>" + PuntiDecurtati));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Punti Decurtati: " + PuntiDecurtati;
                        }
                        if (dataInfrazione != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Infrazione: <b>" + dataInfrazione));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Infrazione: " + dataInfrazione;
                        }
                        if (dataAcquisizione != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Acquisizione: <b>" + dataAcquisizione));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Acquisizione: " + dataAcquisizione;
                        }
                        if (Verbale != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Verbale: <b>" + Verbale));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Verbale: " + Verbale;
                        }
                        if (Ente != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Ente: <b>" + Ente + "<br>"));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ente: " + Ente + "<br>";
                        }
                    }
                    // mostra icona pdf e tasto copia
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    // chiudi barra progressi
                    new ResultDisplay().open();
                } else {
                    // With no infractions the message goes to Risposta, not to rispostaTotale1, so
                    // export and copy stay hidden.
                    Risposta.append(Html.fromHtml("<small>Nessuna infrazione presente<br>"));
                    new ResultDisplay().open();
                }
            }
        }
    }
    //
    /* ##############################
    # MENU
    ############################## */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mf = getMenuInflater();
        mf.inflate(R.menu.menu_normale, menu);
        return true;
    }
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // MENU_1 opens the settings screen and MENU_2 the info dialog; false is returned in every
        // case.
        switch(item.getItemId())
        {
            case R.id.MENU_1:
                Intent menuView = new Intent(getApplicationContext(),Impostazioni.class);
                startActivity(menuView);
                break;
            case R.id.MENU_2:
                new InfoDialog().open();
        }
        return false;
    }
    //
    //
    public class InfoDialog
    {
        public void open()
        {
            // Builds the info dialog; the version comes from the installed package, and if the
            // lookup fails it is shown blank.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            // VERSIONE APP
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Nordvento<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Giulio Verdi</font><br><br>"));
            text.append(Html.fromHtml("email: "+"<br><b><font color=#0071C0>"+ "sviluppo@app.example" + "</font><br>"));
            // Linkify turns the email address in the text into a tappable link.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The OK button only closes the dialog.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}

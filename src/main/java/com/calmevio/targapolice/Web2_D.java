/*
 * Looks up a vehicle by chassis number and vehicle type, shows the registry reply as formatted
 * text, and lets the user copy it, save it as a PDF or share that PDF. The search button clears
 * all earlier result state, stores the chassis and type in TXTtelaio and TXTtipoVeicolo, and
 * starts a ResponseParser task. The task's background half builds a SOAP envelope, encrypts it
 * with CredentialCipher and posts it to the server in AppGlobals.IP_Server. Its main-thread half
 * checks the reply for error markers, retrying after connection failures, then scans many
 * tag-delimited sections by substring search, appending each one to rispostaTotale1 for display
 * and to the HTML string rispostaTotale1HTML that generatePDF later renders with iText. Every exit
 * of the parser sets Fine1 and calls AlarmHandler.open, which dismisses the progress dialog and
 * sounds or vibrates when Allarme was raised, while FlagFilePDFcreato and flagCondividi let the
 * save and share buttons reuse one generated file.
 */
package com.calmevio.targapolice;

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
import java.io.OutputStream;
import java.io.StringReader;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Holds the state shared by the listeners registered in onCreate and by the inner ResponseParser,
 * AlarmHandler and AboutDialog classes. These inner classes are non-static, so they read and write
 * these fields directly. Apart from the field reads in doInBackground, every such access runs on
 * the main thread.
 */
public class Web2_D extends Activity {

    /**
     * Raised during parsing when a message reports missing insurance or the vehicle status
     * mentions a cessation. Each new search resets it to false before the task starts, so
     * AlarmHandler.open always unboxes a real value rather than null.
     */
    Boolean Allarme;
    String ErroreMCTC1;
    Button ExportPdf;
    /**
     * Gate for AlarmHandler.open. The search button sets it to false, and every exit path of
     * onPostExecute sets it to true before calling open, so the progress dialog is closed only
     * once parsing has finished, retries included.
     */
    Boolean Fine1;
    Button Ricerca;
    TextView Risposta;
    /**
     * Trimmed chassis number captured when a search starts. The background request, the clipboard
     * header and the PDF file name all use it, so it keeps the last searched value even after the
     * input field has been cleared.
     */
    String TXTtelaio;
    /**
     * Spinner label captured together with TXTtelaio. doInBackground compares it with the four
     * literal labels to choose the SOAP command and endpoint, and onPostExecute uses it to turn on
     * the moped-only sections.
     */
    String TXTtipoVeicolo;
    EditText Telaio;
    TextView TelaioRiferimento;
    /**
     * Count of failed network attempts for the current search. The search button resets it to 0,
     * and onPostExecute increases it each time the reply carries the connection-error marker
     * produced by doInBackground.
     */
    int TentativiVisura;
    Spinner TipoVeicolo;
    Button buttonCopia;
    Button buttonVisuraDoc;
    /**
     * Custom on-screen keyboard bound to the chassis field and to the search button. The system
     * soft keyboard is hidden wherever this one is shown.
     */
    CustomKeyboard mCustomKeyboard;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * Progress dialog created afresh by each search. It is dismissed only through
     * AlarmHandler.open, so it stays on screen across automatic retries.
     */
    ProgressDialog pDialog1;
    /**
     * Display copy of the result. Each parsed field is appended here as Spanned HTML, in the same
     * order in which it is added to rispostaTotale1HTML.
     */
    EditText rispostaTotale1;
    /**
     * Plain HTML mirror of the displayed result. Parsing builds it by string concatenation, and
     * generatePDF later hands it to iText. The search button resets it to an empty string before
     * every request, so sections never carry over from an earlier vehicle.
     */
    String rispostaTotale1HTML;
    Toast toast;
    /**
     * False until the chassis field sees its first text change. onBackPressed reads it to decide
     * whether back first closes the custom keyboard.
     */
    Boolean Avvio;
    /**
     * AppGlobals instance used by the parser to store the licence number. The field is also read
     * statically as AppGlobals.numeroPatenteSwitch, so a write through glo reaches the same value
     * that buttonVisuraDoc checks.
     */
    AppGlobals glo;
    /**
     * True once the PDF for the current result has been written. The share button reuses the file
     * while it is true; a new search, or a share attempt that finds no file, sets it back to
     * false.
     */
    Boolean FlagFilePDFcreato;
    /**
     * Tells generatePDF what to do after writing: open the share chooser when true, or show a
     * toast with the saved location when false.
     */
    Boolean flagCondividi;
    /**
     * Handle to the running lookup task. It is kept so that a new search can cancel the previous
     * one, and so that automatic retries replace it with a fresh instance.
     */
    ResponseParser ricercaTask;
    /**
     * Alias of this activity, used where a Context is needed inside anonymous or inner classes.
     */
    final Context context;

    /**
     * Field initialisers run at construction time, before onCreate. context only captures the
     * reference here; it is used later, after the activity is attached. Allarme, Fine1 and the
     * result strings start as null, and the search button sets them first.
     */
    public Web2_D() {
        Avvio = false;
        glo = new AppGlobals();
        FlagFilePDFcreato = false;
        flagCondividi = false;
        context = this;
    }

    /**
     * Back closes the activity straight away until the chassis field has seen its first text
     * change. After that, while the custom keyboard is visible, the first back press only hides
     * it, and a later press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!Avvio) {
            finish();
        } else {
            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
            else finish();
        }
    }

    /**
     * Shares the PDF written by generatePDF, rebuilding its path from the same directory and
     * file-name pattern. Both methods must keep the name TXTtelaio + "_Visura_telaio.pdf" in step;
     * for example, chassis ABC123 gives ABC123_Visura_telaio.pdf in the AppDirectory folder.
     */
    private void CondividiPDF() {
        AppDirectory filesPdf = new AppDirectory();
        File directoryPdf = filesPdf.Directory(Web2_D.this);
        // Path built from the chassis of the last search, not from the text now in the input
        // field, which the search button clears.
        File MyFile = new File(directoryPdf + "/" + TXTtelaio + "_Visura_telaio.pdf");

        if (MyFile.exists()) {
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
                // Build.VERSION.SDK_INT >= Build.VERSION_CODES.N  con API >= 24 utilizzo la classe FileProvider
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider". It must equal the authority
                // of the FileProvider declared in the manifest, and that provider's paths must
                // cover the PDF directory, or getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(MyFile)));
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Without this grant, the receiving app cannot open the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(sendIntent, "Condividi");
                // The chooser intent gets FLAG_ACTIVITY_NEW_TASK here; the older branch below
                // starts its chooser without it.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } else {
                // con API < 24 utilizzo il metodo tradizionale
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                // Older devices accept a plain file URI, so neither a provider nor a permission
                // grant is involved.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(MyFile))));
                startActivity(Intent.createChooser(sendIntent, "Condividi"));
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // The file was not there, for example because it was deleted from storage. Clearing
            // the flag makes the next share press write the PDF again instead of looking for this
            // file.
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes the current result as a PDF, in this order: logo, three heading fragments, then
     * rispostaTotale1HTML. It then either shares the file or shows where it was saved, depending
     * on flagCondividi. FlagFilePDFcreato becomes true only after the document and the stream have
     * both closed without error.
     */
    private void generatePDF() {
        Document document = new Document();
        AppDirectory filesPdf = new AppDirectory();
        File directoryPdf = filesPdf.Directory(Web2_D.this);
        // Declared outside the try so that the catch block can close it after a partial write.
        OutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file with the same name, so searching the
            // same chassis again overwrites the earlier PDF.
            outputStream = new FileOutputStream(new File(directoryPdf, TXTtelaio + "_Visura_telaio.pdf"));
            // iText requires the writer to be attached before open(); otherwise content added to
            // the document is not written to the stream.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            // One HTMLWorker parses every HTML fragment below into the same document, in call
            // order.
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // logo in testa al documento
            ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
            // The launcher logo is decoded to a Bitmap and re-encoded as PNG, giving bytes that
            // iText's Image can load. PNG is lossless, so the quality argument of 100 has no
            // effect.
            BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo)
                    .compress(Bitmap.CompressFormat.PNG, 100, logoStream);
            Image logo = Image.getInstance(logoStream.toByteArray());
            logo.setAlignment(Image.ALIGN_CENTER);
            document.add(logo);

            // The three headings are separate parse calls, added above the body in this order: app
            // name, report title, then the chassis and vehicle type of the last search.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  TELAIO  VEICOLO</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Telaio " + TXTtelaio
                    + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>"));
            // Body of the report: the HTML mirror filled by onPostExecute. ExportPdf only becomes
            // visible after a reply has been accepted, and by then the search has set this string
            // to at least an empty value.
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
            // Closing the document writes the PDF trailer through the writer; the underlying
            // stream is closed afterwards.
            document.close();
            outputStream.close();
            // Lets the share button reuse this file until the next search.
            FlagFilePDFcreato = true;

            // The share path goes straight to the chooser. The save path only reports the
            // directory, shown as a centred toast.
            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directoryPdf, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            // On any failure, both resources are closed if they are still open, and errors from
            // closing are swallowed, so a half-written file does not keep its handle open.
            if (document.isOpen()) try { document.close(); } catch (Exception ignored) {}
            if (outputStream != null) try { outputStream.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Whatever caused the failure, the storage write permission is requested here with
            // request code 100.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {}
        }
    }

    /**
     * Reports whether a package with this name is installed. getPackageInfo throws
     * NameNotFoundException for unknown names, and that exception becomes false.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // conta quante volte la parola compare nel testo
    public int contaParole(String parola, String testo) {
        // Slides a window the length of the word across the text one character at a time, so
        // overlapping matches are all counted: "aa" in "aaa" gives 2. A word longer than the text
        // gives 0, and an empty word matches at every position, giving the text length plus 1.
        int lunghezzaParola = parola.length();
        int lunghezzaTesto = testo.length();
        int conteggio = 0;
        // The last start index is lunghezzaTesto - lunghezzaParola, the final position where the
        // whole word still fits. For example, a text of length 10 and a word of length 4 try
        // starts 0 through 6.
        for (int i = 0; i <= lunghezzaTesto - lunghezzaParola; i++) {
            // The comparison is case-sensitive, which is why callers pass tags in the same case as
            // the string they search, upper case for the owner sections and original case
            // elsewhere.
            if (testo.subSequence(i, i + lunghezzaParola).equals(parola)) {
                conteggio++;
            }
        }
        return conteggio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_d);
        // The screen is fixed to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The keep-screen-on flag is added only when the global setting AppGlobals.AttivoDisplay
        // is true.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Root reference of the default Firebase database.
        mDatabase = FirebaseDatabase.getInstance().getReference();

        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        buttonVisuraDoc = findViewById(R.id.buttonVisuraDoc);
        TelaioRiferimento = findViewById(R.id.TargaRiferimento);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        Telaio = findViewById(R.id.telaio);
        TipoVeicolo = findViewById(R.id.tipoVeicolo);

        // The export, copy and licence buttons stay hidden until a reply has been accepted.
        // onPostExecute shows ExportPdf and buttonCopia on success, and shows buttonVisuraDoc once
        // it reaches the owner section.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);

        // The chassis field starts focused, with the focused background. It selects all of its
        // text on focus, so the next keystroke replaces the previous chassis.
        Telaio.requestFocus();
        Telaio.setSelectAllOnFocus(true);
        Telaio.setBackgroundResource(R.drawable.editgotfocus);
        Telaio.setTextColor(Color.BLACK);
        Telaio.setSingleLine(true);
        Telaio.setLines(1);
        Telaio.setHint("Telaio Veicolo");
        Telaio.setHintTextColor(Color.LTGRAY);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // These four labels must stay identical to the literals compared in doInBackground and
        // onPostExecute. A renamed label would leave the SOAP command and endpoint empty and would
        // turn off the moped sections.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1,
                new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO"});
        TipoVeicolo.setAdapter(adapter);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        // Making the spinner focusable in touch mode means a tap first gives it focus; the focus
        // listener below turns that focus into opening the list.
        TipoVeicolo.setFocusableInTouchMode(true);

        // Binds the custom keyboard layout to the keyboard view, registers the chassis field and
        // the search button with it, and shows it at once for the focused field.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Telaio);

        // Tapping the chassis banner copies its text to the clipboard. The banner shows the
        // chassis of the last search, set by the search button.
        TelaioRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;

            @Override
            public void onClick(View v) {
                // Reads the banner's current text, which is the rendered chassis without its HTML
                // tags.
                CopyText = TelaioRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Telaio copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After any selection, focus goes back to the chassis field, whose focus listener
                // then shows the custom keyboard again. A Spinner also calls this for its initial
                // selection when it is first laid out.
                Telaio.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus lost only restores the unfocused look. Focus gained highlights the
                // spinner, opens the drop-down at once with performClick, and hides the custom
                // keyboard so it does not cover the list.
                if (!hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        Telaio.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12L);
                // Marks that the field has changed at least once, so onBackPressed then closes a
                // visible keyboard before finishing.
                Avvio = true;
                String testo = s.toString();
                // The caret position is saved before any rewrite, because setText moves the caret.
                int selectionStart = Telaio.getSelectionStart();
                // forza il maiuscolo
                if (!testo.equals(testo.toUpperCase())) {
                    String testoMaiuscolo = testo.toUpperCase();
                    Telaio.setText(testoMaiuscolo);
                }
                // This runs in both the outer call and the re-entered one, so the caret ends at
                // the offset saved before upper-casing.
                Telaio.setSelection(selectionStart);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        Telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the field switches to the unfocused background with white text,
                // and the custom keyboard is hidden.
                if (!hasFocus) {
                    Telaio.setBackgroundResource(R.drawable.editlostfocus);
                    Telaio.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    Telaio.setBackgroundResource(R.drawable.editgotfocus);
                    Telaio.setTextColor(Color.BLACK);
                    // While the chassis field has focus, the search button is made non-focusable,
                    // so key navigation cannot pull focus away from the field. The button still
                    // responds to clicks.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(Telaio.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(Telaio);
                    // Selects the whole chassis, so the next entry replaces it.
                    Telaio.selectAll();
                }
            }
        });

        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text always starts with a header naming the chassis and type of the
                // last search, and always ends with a credit line.
                String intestazione = "VISURA TELAIO VEICOLO by App Targ@police\n\nTELAIO " + TXTtelaio + " "
                        + TXTtipoVeicolo + "\n\n";
                // The result body sits between the header and the credit line only when the result
                // field holds text; otherwise only the header and the credit line are copied.
                ClipData clip = ClipData.newPlainText("Clip",
                        (!rispostaTotale1.getText().toString().equals("")
                        ? intestazione + rispostaTotale1.getText().toString() : intestazione) + "\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflates a small layout holding Save and Share buttons and puts it in a
                // cancelable dialog.
                View dialogView = LayoutInflater.from(Web2_D.this).inflate(R.layout.condividi, null);
                Button salvaPdf = dialogView.findViewById(R.id.salvapdf);
                Button condividiPdf = dialogView.findViewById(R.id.condividipdf);
                AlertDialog.Builder builder = new AlertDialog.Builder(Web2_D.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(dialogView);
                builder.setCancelable(true);
                // The dialog is created and shown first; the two button listeners then capture
                // this same dialog so that each can dismiss it.
                final AlertDialog dialog = builder.create();
                dialog.show();

                salvaPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Save clears flagCondividi, so generatePDF only shows the saved location.
                        // It always writes the file again, even if it already exists.
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                condividiPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share writes the PDF first only if it has not yet been written for this
                        // result. generatePDF then calls CondividiPDF itself, because
                        // flagCondividi is now true. Otherwise the existing file is shared
                        // directly.
                        if (!FlagFilePDFcreato) {
                            flagCondividi = true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }
                        // The dialog is dismissed after the write or share has been started.
                        dialog.dismiss();
                    }
                });
            }
        });

        buttonVisuraDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPostExecute fills in the licence number when the reply carries a licence
                // section, and each new search clears it. Without it, pressing the button only
                // shows a toast.
                if (AppGlobals.numeroPatenteSwitch.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    // Sets the shared index to 1 before starting Web3.
                    AppGlobals.indicePatente = 1;
                    Intent intent = new Intent(getApplicationContext(), Web3.class);
                    startActivity(intent);
                }
            }
        });

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every piece of result state from the previous lookup is cleared first, including
                // the global licence fields. A failed or different search therefore cannot show or
                // export stale data.
                AppGlobals.numeroPatenteSwitch = "";
                AppGlobals.anteprimaPatenteSwitch = "";
                AppGlobals.datiMCTCSpatenteSwitch = "";
                // A new result needs a new PDF, so sharing after this search writes the file
                // again.
                FlagFilePDFcreato = false;
                TentativiVisura = 0;
                // Allarme must be a non-null false before the task runs, because AlarmHandler
                // unboxes it with the & operator.
                Allarme = false;
                ErroreMCTC1 = "";
                AppGlobals.SituazioneVeicolo = "";
                // Reset to an empty string so that the parser can append to it.
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                TelaioRiferimento.setText("");
                TelaioRiferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(Telaio.getWindowToken(), 0);
                // Both keyboards are closed while the lookup runs.
                mCustomKeyboard.hideCustomKeyboard();

                // Credentials are checked before the chassis. The non-short-circuit | evaluates
                // both equals calls, and if either value is empty the search stops with a toast
                // and no task is started.
                if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(),
                            "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                // Only an empty field is rejected here; the value is trimmed on the next step.
                if (Telaio.getText().length() < 1) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire numero del Telaio", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }

                // Chassis and type are copied into fields before the task starts, because
                // doInBackground reads them off the main thread and the input field is cleared
                // below.
                TXTtelaio = Telaio.getText().toString().trim();
                TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();

                // The dialog is cancelable, so back can dismiss it. The task keeps running, and
                // its reply is still parsed.
                pDialog1 = new ProgressDialog(Web2_D.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                // The banner shows the searched chassis in large bold text over a red-to-yellow
                // vertical gradient.
                TelaioRiferimento.setText(Html.fromHtml("<big><big><b>" + TXTtelaio));
                int[] colori = {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")};
                TelaioRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colori));

                // With Fine1 false, AlarmHandler does not close the progress dialog until this new
                // task finishes.
                Fine1 = false;
                // A previous task that is still running is cancelled. AsyncTask then calls
                // onCancelled instead of onPostExecute for it, so its reply is never rendered over
                // the new one.
                if (ricercaTask != null) ricercaTask.cancel(true);
                ricercaTask = new ResponseParser();
                // THREAD_POOL_EXECUTOR runs this task on the shared pool instead of AsyncTask's
                // default serial executor. It passes no parameters.
                ricercaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                // Clearing the field here does not affect the running request, which already holds
                // TXTtelaio.
                Telaio.setText("");
            }
        });
    }


    /**
     * Performs one lookup. doInBackground posts the request and returns the raw reply text or an
     * error marker. onPostExecute runs on the main thread and turns that text into display text
     * and PDF HTML. On a connection failure, onPostExecute can start a fresh instance to retry.
     */
    public class ResponseParser extends AsyncTask<String, Void, String> {
        /**
         * Set to the HTTP status of the reply; it stays -1 when the request throws.
         */
        int responseCode = -1;
        /**
         * Builds a SOAP envelope with a WS-Security UsernameToken carrying the stored credentials,
         * and adds the command for the selected vehicle type. It then encrypts the endpoint URL
         * and the envelope together with CredentialCipher and posts the result to the server named
         * in AppGlobals. The varargs parameter is not read.
         */
        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            String query_=""; String Comando=""; String url="";
            // Start of the envelope, up to the opening of the username element. The token id is a
            // fixed literal.
            query_="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>";
            // Credentials are HTML-escaped, so characters such as & or < in a password cannot
            // break the XML; for example, "a<b" is sent as "a&lt;b".
            query_= query_ + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username> <wsse:Password>" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            // chassis number escaped so it cannot alter the XML request
            String telaio = TXTtelaio == null ? null : TextUtils.htmlEncode(TXTtelaio);
            // Each of the four blocks matches one spinner label and sets that type's operation
            // element and endpoint. If none matched, Comando and url would stay empty, and only
            // the header would be sent.
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")){
                Comando="<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioAutoveicoloBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioAutoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
            }
            // Motorcycle request: the same structure as the car request, with its own operation
            // and endpoint.
            if (TXTtipoVeicolo.equals("MOTOVEICOLO")){
                Comando="<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioMotoveicoloBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioMotoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
            }
            // Moped request: again the same telaio element, wrapped in the moped operation.
            if (TXTtipoVeicolo.equals("CICLOMOTORE")){
                Comando="<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioCiclomotoreBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioCiclomotoreBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
            }
            // Trailer request: a different operation name, with the same telaio element inside the
            // trailer base input.
            if (TXTtipoVeicolo.equals("RIMORCHIO")){
                Comando="<inf:dettaglioRimorchioEstesoRequest> <inf:login/> <inf:dettaglioRimorchioBaseInput> <inf:telaio> <inf:numeroTelaio>" + telaio + "</inf:numeroTelaio> </inf:telaio> </inf:dettaglioRimorchioBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioRimorchioEstesoRequest> </soapenv:Body> </soapenv:Envelope>";
                url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
            }
            // Joins header and body into the full envelope. The body closes the Body and Envelope
            // elements that the header opened.
            query_ = query_ + Comando;
            CredentialCipher dc = new CredentialCipher();
            String inputString="";
            Boolean ERR_Encoding=false;
            try {
                // The endpoint and the envelope are packed into one "url=...&query=..." string and
                // encrypted with the two keys held in AppGlobals.
                inputString = dc.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=" + url + "&query=" + query_);
            } catch (Exception ignored) {
                ERR_Encoding=true;
            }
            // If encryption threw, the body is empty; otherwise the ciphertext is sent as the
            // single field dati.
            if (ERR_Encoding) {inputString="";
            }else{inputString="dati=" + inputString;}
            DefaultHttpClient httpclient = null;
            try{
                // The request goes to index0.py on the host held in AppGlobals.IP_Server.
                String server = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(server);
                HttpParams httpParameters = new BasicHttpParams();
                // Both limits are 30000 ms (30 s). Whatever their variable names say, the first
                // value sets the socket read timeout and the second sets the connect timeout.
                int timeoutConnection = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
                httpclient = new DefaultHttpClient(httpParameters);
                // The UTF-8 bytes of the dati field become the raw POST body; no content type is
                // set.
                byte[] bytes = inputString.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(bytes));
                HttpResponse response = httpclient.execute(httppost);

                // The status is recorded, but the body is returned for any status, errors
                // included.
                responseCode = response.getStatusLine().getStatusCode();
                // The entity is read completely into a String here, before the finally block shuts
                // down the connection manager.
                return EntityUtils.toString(response.getEntity());
            } catch (Exception e2) {
                // Any exception becomes the marker text followed by the exception's description.
                // onPostExecute looks for this marker to decide whether to retry.
                responseString=">GROSSO ERRORE< " + e2.toString();
            } finally {
                // Releases the client's connections on both success and failure.
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }
    
		
		// parsing Output procedura visura veicolo
	
		@Override
		protected void onPostExecute(String result) 
		{
			// decodifico Percent-encodings
			try {result = URLDecoder.decode(result, "UTF-8");} catch (UnsupportedEncodingException e1) {}
			
			// Parses the reply on the main thread by plain substring search rather than with an
			// XML parser. Error markers are checked first, and each one ends the parse with a
			// message in Risposta. The reply is then scanned section by section, and each section
			// appends a heading and its fields to both rispostaTotale1 and rispostaTotale1HTML.
			// The URL decoding above also turns every + into a space.
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			// xx is reused throughout: first as scratch text, then as the slice for each section.
			// Later blocks also reuse other locals, such as xxdatanascita, for unrelated values.
			String xx; // stringa di appoggio

			// info1, info2 and pos1 hold indexOf results; ciclo holds record counts for the
			// repeated sections.
			int info1;
			int info2;
			int ciclo;

			// Checks for the connection-error marker written by doInBackground.
			int pos1 = result.indexOf(">GROSSO ERRORE<", 0);
			if (pos1>-1)
			{TentativiVisura++;
			 // Up to five attempts in all. The first failure makes the count 1 and starts a new
			 // task from this main-thread callback. After the fifth failure the count reaches 5,
			 // and the service-unavailable message is shown instead. The progress dialog stays
			 // open throughout, because Fine1 remains false.
			 if (TentativiVisura<5) {ricercaTask = new ResponseParser(); ricercaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);return;}
			 else {Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			       Fine1=true;
			       // Closes the progress dialog. No alarm sounds, because Allarme is still false
			       // at this point.
			       new AlarmHandler().open();
			       return;
			      }
			}
			// A reply containing this SSL marker text is reported with code 999 and is not
			// retried.
			pos1 = result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0);
			if (pos1>-1)
			{Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>")) ;
			 Fine1=true;
			 new AlarmHandler().open();
			 return;
			}

			int pos  = 0;

			// Service-side error description. The tag is 23 characters long, so pos1 + 23 is the
			// first character of the message.
			pos1= result.indexOf("<inf:descrizioneErrore>");
			xx = "";
			if (pos1 > -1)
			{info1=pos1+23;
			 info2 = result.indexOf("</inf:descrizioneErrore>", info1);
			 // The tag is searched a second time here, under the same condition as the enclosing
			 // if.
			 if (result.indexOf("<inf:descrizioneErrore>") > -1) xx = result.substring(info1, info2);
			 // The message is shown upper-cased and trimmed, in red.
			 Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ xx.toUpperCase().trim() + "<br>"));
			 Fine1=true;
			 new AlarmHandler().open();
			 return;

			}
			// altro tipo di errore in risposta
			if (result.indexOf("faultcode", 0)>-1)
			{xx = result.toUpperCase();
			 // Works on an upper-cased copy. Removing the language attribute together with its '>'
			 // leaves the fault text directly after "<FAULTSTRING": '<faultstring
			 // xml:lang="en">Bad</faultstring>' becomes '<FAULTSTRING BAD</FAULTSTRING>'.
			 xx = xx.replaceAll("XML:LANG=\"EN\">", "");
			 xx = xx.replaceAll("XML:LANG=\"IT\">", "");
			 // +12 is the length of "<FAULTSTRING" without its '>'. With the attribute removed,
			 // the slice is " BAD"; with no attribute at all, it is ">BAD", and replaceFirst
			 // strips the '>'. Either way, trim gives "BAD".
			 pos1 = xx.indexOf("<FAULTSTRING",0)+12;
			 info2 = xx.indexOf("</FAULTSTRING", pos1);
			 // An authentication failure gets its own message about expired or wrong credentials
			 // instead of the raw fault text.
			 info1 = xx.indexOf("ERRORE DURANTE L'AUTENTICAZIONE");
			 // pos1 > 12 means the fault tag was found, since a miss gives -1 + 12 = 11, and info2
			 // > pos1 means it is closed after that. Otherwise a generic server-error line is
			 // shown.
			 if (pos1>12&&info2>pos1)
				 {if (info1>-1) Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
				  else Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+xx.substring(pos1, info2).replaceFirst("^>", "").trim()+"<br>"));
				 }
			 else Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
			
			 Fine1=true;
			 new AlarmHandler().open();
			 return;
			}
			// A reply containing this Italian unavailability phrase ends the parse with a
			// service-unavailable message.
			info1= result.indexOf("non è momentaneamente disponibile");
			if (info1>-1)
			{Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			 Fine1=true;
			 new AlarmHandler().open();
			 return;}

			// "<inf:codiceErrore>" is 18 characters long. A missing tag gives -1 + 18 = 17, which
			// fails info1 > 18, so only an error code that is present and closed takes this
			// branch.
			info1 = result.indexOf("<inf:codiceErrore>",0)+18;
			info2 = result.indexOf("</inf:codiceErrore>", info1);
			if (info1>18 & info2>info1)
			{
				// Any error code is reported in generic terms; the code value itself is not shown.
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>")) ;
				Fine1 = true;
				new AlarmHandler().open();
				return;
			}
			else
			{
				
				// From here on the reply counts as a success. Export and copy become available
				// even if none of the sections below match.
				Fine1 = true;
				ExportPdf.setVisibility(View.VISIBLE);
				buttonCopia.setVisibility(View.VISIBLE);
			
				// One converter instance formats every date passed through SistemaData below.
				DateConverter date = new DateConverter();
				    
			      /************************************
			       * CICLOMOTORE                              
			       ************************************/

				if (TXTtipoVeicolo.equals("CICLOMOTORE") && result.indexOf("<inf:listaSinonimiTelaioCiclomotore>")>=0)
				{   
					// Records are counted by the telaioVeicolo tag, although their fields are read
					// from the cic, numeroTelaio and numeroTarga tags.
					info1 = contaParole("<inf:telaioVeicolo>", result);
					//numero di autoveicoli associati alla targa
					if (info1 > 0) 
					{
						// Incremented so that the loop from 1 up to but not including it runs once
						// per record: a count of 3 becomes 4, and ii takes the values 1, 2 and 3.
						info1++;
						rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA CICLOMOTORI</font>"));
			            rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>LISTA CICLOMOTORI</font>";
					 
			            // pos is a shared cursor: each lookup starts where the previous one ended,
			            // so fields are read in document order. Within each record the tags must
			            // appear as cic, numeroTelaio, numeroTarga for the ii-th pass to read the
			            // ii-th record.
			            for (int ii=1; ii<info1; ii++)
			            {                       
			             // +9 skips "<inf:cic>". The guard pos > 9 rejects a miss, which gives -1
			             // + 9 = 8.
			             pos = result.indexOf("<inf:cic>", pos)+9;
					     pos1 = result.indexOf("</inf:cic>", pos);
				         String xxcic = ""; if (pos>9&pos1>pos) xxcic = result.substring(pos, pos1).trim();
        
			             pos = result.indexOf("<inf:numeroTelaio>", pos)+18;
				         pos1 = result.indexOf("</inf:numeroTelaio>", pos);
				         String xxtelaio = ""; if (pos>18&pos1>pos) xxtelaio = result.substring(pos, pos1).trim();
			      
					     pos = result.indexOf("<inf:numeroTarga>", pos)+17;
					     pos1 = result.indexOf("</inf:numeroTarga>", pos);
					     String xxtarga = ""; if (pos>17&pos1>pos) xxtarga = result.substring(pos, pos1).trim();
                                    
					     // Each record is numbered, both on screen and in the PDF HTML.
					     rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Ciclomotore n°<b>" + ii));
         			     rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Ciclomotore n°" + ii + "</font>";
                         if (xxcic!="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Identificativo Ciclomotore: <b>" + xxcic));
	                                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Identificativo Ciclomotore: " + xxcic;
	                                    }
	                     if (xxtelaio!="") {rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + xxtelaio));
						                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + xxtelaio;
						                   }
	                     if (xxtarga!="") {rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + xxtarga));
				        					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: " + xxtarga;
					        				}
			            }
					 }

					// The list replaces the detailed report: when the synonym list is present for
					// a moped, parsing ends here, even if no record was counted.
					Fine1 = true;
					new AlarmHandler().open();
					return;
			     }

				// LISTA TELAI
				if (result.indexOf("<inf:listaTelaioVeicolo>") >=0)
				{   
					// Multi-vehicle list for the other types. When at least one telaioVeicolo
					// record exists, the list is shown and parsing ends; with none, parsing falls
					// through to the detailed sections.
					info1 = contaParole("<inf:telaioVeicolo>", result);
					//numero di autoveicoli associati alla targa
					if (info1 > 0) 
					{
						// Same count-plus-one loop bound as in the moped list.
						info1++;
			            rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA VEICOLI</font>"));
		                rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>LISTA VEICOLI</font>";
				   
		                for (int ii=1; ii<info1; ii++)
		                {                       
			              // Fields are read with the shared cursor in the order tipoVeicolo,
			              // numeroTarga, numeroTelaio, but they are displayed as plate, type,
			              // chassis.
			              pos = result.indexOf("<inf:tipoVeicolo>", pos)+17;
					      pos1 = result.indexOf("</inf:tipoVeicolo>", pos);
					      String xxtipoveicolo = ""; if (pos>17&pos1>pos) xxtipoveicolo = result.substring(pos, pos1).trim();

					      pos = result.indexOf("<inf:numeroTarga>", pos)+17;
					      pos1 = result.indexOf("</inf:numeroTarga>", pos);
					      String xxtarga = ""; if (pos>17&pos1>pos) xxtarga = result.substring(pos, pos1).trim();
					  
					      pos = result.indexOf("<inf:numeroTelaio>", pos)+18;
					      pos1 = result.indexOf("</inf:numeroTelaio>", pos);
					      String xxtelaio = ""; if (pos>18&pos1>pos) xxtelaio = result.substring(pos, pos1).trim();
                            
					      rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Veicolo n°<b>" + ii));
			              rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Veicolo n°" + ii + "</font>";
					      if (xxtarga!="") {rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + xxtarga));
					                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: " + xxtarga;
					                       }
					      if (xxtipoveicolo!="") {rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + xxtipoveicolo));
		                 					      rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + xxtipoveicolo;
					 					         }
					      if (xxtelaio!="") {rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + xxtelaio));
					                         rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + xxtelaio;
					                        }
		                }
					
					    // Parsing ends after the list; the detailed sections are skipped.
					    Fine1 = true;
					    new AlarmHandler().open();
					    return;
					}
				}


// DATI VERIFICA INTESTATARIO VEICOLO
//************************************************************************************************************			
buttonVisuraDoc.setVisibility(View.VISIBLE);	 
// Declared outside the owner blocks, because the same variable is reused for co-owners and for
// residence transfers further down.
String xxcf = "";
 // INTESTATARIO
Boolean phisic = false;
// phisic and legal record whether the owner block holds a natural-person element or a legal-person
// element. Both can be true, and then both sets of fields are shown.
Boolean legal = false;

// Owner and co-owner parsing work on an upper-cased copy, so tag names are searched in upper case
// and all extracted values come out upper-cased.
xx=result.toUpperCase();
pos1 = xx.indexOf("<INF:DATIPROPRIETARIO>");
info1 = xx.indexOf("</INF:DATIPROPRIETARIO>", pos1) ;
// Owner block slice. "<INF:DATIPROPRIETARIO>" is 22 characters long, and the guard requires it to
// be found at index 22 or later and closed after that. Otherwise xx becomes empty, and neither
// person type is detected.
if (pos1>=22&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
if (xx.indexOf("<INF:PERSONAFISICA>")>=0)  phisic = true;
if (xx.indexOf("<INF:PERSONAGIURIDICA>")>=0) legal = true;

// Owner fields start empty; each one is filled only when its tag pair is found.
String xxnome = "";
String xxcognome = "";
String xxdatanascita = "";
String xxcomunenascita = "";
String xxprovincianascita="";
String xxlocalita="";
String xxcodint="";
String xxindizzod="";
String xxresidenza="";
String xxprovresidenza="";
String xxcomuneresidenza="";
String xxestero="";
String xxcodice="";
String xxcondizioneres ="";

// Legal-person fields; several of them are reused as scratch variables for the co-owners below.
String xxnomeditta="";
String xxpiva="";
String xxrsocial="";
String xxindirizzop="";
String xxlocsede="";
String xxprovsede="";
String xxsede="";
String xxlocestera="";

if (phisic)
{pos1 = xx.indexOf("<INF:ANAGRAFICA>", 0)+5;
 // +5 only steps past "<INF:", so the slice starts inside the anagrafica opening tag. Only inner
 // tags are searched in this slice, so the leftover text does not matter. A miss gives -1 + 5 = 4,
 // which fails pos1 > 5.
 info1 = xx.indexOf("</INF:ANAGRAFICA>", pos1) ;
 
 // xxA holds the personal-data slice. Each field below is found inside it, using the length of its
 // tag as the offset.
 String xxA = ""; if (pos1>5&info1>pos1) xxA = xx.substring(pos1, info1).trim(); else xxA="";

 if (!xxA.equals(""))
 {  pos1 = xxA.indexOf("<INF:NOME>", 0)+10;
   info1 = xxA.indexOf("</INF:NOME>", pos1) ;
   // "<INF:NOME>" is 10 characters long, so a tag at index 40 puts the name at index 50, running
   // up to the closing tag.
   if (pos1>10&info1>pos1) xxnome = xxA.substring(pos1, info1).trim(); else xxnome="";
   // Upper-casing turned "&amp;" into "&AMP;", so removing "AMP;" leaves a plain "&". For example,
   // "A &AMP; B" becomes "A & B", and "&NBSP;" becomes a space. replaceAll treats its first
   // argument as a regular expression; these patterns contain no special characters.
   xxnome = xxnome.replaceAll("AMP;", "");
   xxnome = xxnome.replaceAll("&NBSP;", " ");

   
   pos1 = xxA.indexOf("<INF:COGNOME>", 0)+13;
   info1 = xxA.indexOf("</INF:COGNOME>", pos1) ;
   if (pos1>13&info1>pos1) xxcognome = xxA.substring(pos1, info1).trim(); else xxcognome="";
   xxcognome = xxcognome.replaceAll("AMP;", "");
   xxcognome = xxcognome.replaceAll("&NBSP;", " ");

   
   pos1 = xxA.indexOf("<INF:DATANASCITA>", 0)+17;
   info1 = xxA.indexOf("</INF:DATANASCITA>", pos1) ;
   // The birth date passes through SistemaData before display.
   if (pos1>17&info1>pos1) xxdatanascita = date.SistemaData(xxA.substring(pos1, info1).trim()); else xxdatanascita="";

   pos1 = xxA.indexOf("<INF:SIGLAPROVINCIA>", 0)+20;
   info1 = xxA.indexOf("</INF:SIGLAPROVINCIA>", pos1) ;
   if (pos1>20&info1>pos1) xxprovincianascita = xxA.substring(pos1, info1).trim(); else xxprovincianascita="";

   pos1 = xxA.indexOf("<INF:DESCRIZIONECOMUNE>", 0)+23;
   info1 = xxA.indexOf("</INF:DESCRIZIONECOMUNE>", pos1) ;
   if (pos1>23&info1>pos1) xxcomunenascita = xxA.substring(pos1, info1).trim(); else xxcomunenascita="";

   // The tax code is stored in xxcf, which is declared earlier so that later sections can reuse
   // the variable.
   pos1 = xxA.indexOf("<INF:CODICEFISCALE>", 0)+19;
   info1 = xxA.indexOf("</INF:CODICEFISCALE>", pos1) ;
   if (pos1>19&info1>pos1) xxcf = xxA.substring(pos1, info1).trim(); else xxcf="";

   // Foreign locality of birth and international country code of birth.
   pos1 = xxA.indexOf("<INF:LOCALITAESTERA>", 0)+20;
   info1 = xxA.indexOf("</INF:LOCALITAESTERA>", pos1) ;
   if (pos1>20&info1>pos1) xxlocalita = xxA.substring(pos1, info1).trim(); else xxlocalita="";
    
   pos1 = xxA.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0)+32;
   info1 = xxA.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", pos1) ;
   if (pos1>32&info1>pos1) xxcodint = xxA.substring(pos1, info1).trim(); else xxcodint="";
 }

 // Inizio sessione Residenza
 pos1 = xx.indexOf("<INF:RESIDENZA>", 0)+5;
 info1 = xx.indexOf("</INF:RESIDENZA>", pos1) ;
 // Residence slice; it again starts 5 characters into its opening tag.
 xxA = ""; if (pos1>5&info1>pos1) xxA = xx.substring(pos1, info1).trim(); else xxA="";

 if (!xxA.equals(""))
 {

  // Residence abroad: foreign locality and international country code.
  pos1 = xxA.indexOf("<INF:LOCALITAESTERA>", 0)+20;
  info1 = xxA.indexOf("</INF:LOCALITAESTERA>", pos1) ;
  if (pos1>20&info1>pos1) xxestero = xxA.substring(pos1, info1).trim(); else xxestero="";

  pos1 = xxA.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0)+32;
  info1 = xxA.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", pos1) ;
  if (pos1>32&info1>pos1) xxcodice = xxA.substring(pos1, info1).trim(); else xxcodice="";

  //Provincia
  pos1 = xxA.indexOf("<INF:PROVINCIARESIDENZA>", 0)+24;
  // "<INF:PROVINCIARESIDENZA>" is 24 characters long, which matches the offset.
  info1 = xxA.indexOf("</INF:PROVINCIARESIDENZA>", pos1) ;
  if (pos1>24&info1>pos1) xxprovresidenza = xxA.substring(pos1, info1).trim(); else xxprovresidenza="";

  //Comune
  pos1 = xxA.indexOf("<INF:COMUNERESIDENZA>", 0)+21;
  info1 = xxA.indexOf("</INF:COMUNERESIDENZA>", pos1) ;
  if (pos1>21&info1>pos1) xxcomuneresidenza = xxA.substring(pos1, info1).trim(); else xxcomuneresidenza="";

  //Indirizzo
  pos1 = xxA.indexOf("<INF:INDIRIZZORESIDENZA>", 0)+24;
  info1 = xxA.indexOf("</INF:INDIRIZZORESIDENZA>", pos1) ;
  if (pos1>24&info1>pos1) xxindizzod = xxA.substring(pos1, info1).trim(); else xxindizzod="";

  //Condizione
  pos1 = xxA.indexOf("<INF:CONDIZIONERESIDENZA>", 0)+25;
  info1 = xxA.indexOf("</INF:CONDIZIONERESIDENZA>", pos1) ;
  if (pos1>25&info1>pos1) xxcondizioneres = xxA.substring(pos1, info1).trim(); else xxcondizioneres="";
  // An untraceable-subject status is wrapped in red font, and that markup goes into both the
  // display text and the PDF HTML.
  if (xxcondizioneres.equals("SOGGETTO IRREPERIBILE")) xxcondizioneres = "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";
 }
}

if (legal)
{pos1 = xx.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>", 0)+35;
 // Legal-person owner: name, tax or VAT code, company type, seat, foreign seat and address, all
 // read from the whole owner slice rather than from a sub-block.
 info1 = xx.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>", pos1) ;
 if (pos1>35&info1>pos1) xxnomeditta = xx.substring(pos1, info1).trim(); else xxnomeditta="";
 // Same entity clean-up as for personal names.
 xxnomeditta = xxnomeditta.replaceAll("AMP;", "");
 xxnomeditta = xxnomeditta.replaceAll("&NBSP;", " ");
 
 pos1 = xx.indexOf("<INF:CODICEFISCALEPARTITAIVA>", 0)+29;
 info1 = xx.indexOf("</INF:CODICEFISCALEPARTITAIVA>", pos1) ;
 if (pos1>29&info1>pos1) xxpiva = xx.substring(pos1, info1).trim(); else xxpiva="";
 
 pos1= xx.indexOf("<INF:TIPOSOCIETA>", 0)+17;
 info1 = xx.indexOf("</INF:TIPOSOCIETA>", pos1) ;
 if (pos1>17&info1>pos1) xxrsocial = xx.substring(pos1, info1).trim(); else xxrsocial="";

 //Provincia
 pos1 = xx.indexOf("<INF:SIGLAPROVINCIA>", 0)+20;
 // The seat's province and municipality use the same tag names as a natural person's birthplace
 // fields; in this block they are read as the company seat.
 info1 = xx.indexOf("</INF:SIGLAPROVINCIA>", pos1) ;
 if (pos1>20&info1>pos1) xxprovsede = xx.substring(pos1, info1).trim(); else xxprovsede="";

 //Comune
 pos1 = xx.indexOf("<INF:DESCRIZIONECOMUNE>", 0)+23;
 info1 = xx.indexOf("</INF:DESCRIZIONECOMUNE>", pos1) ;
 if (pos1>23&info1>pos1) xxsede = xx.substring(pos1, info1).trim(); else xxsede="";

 //Localita estera
 pos1 = xx.indexOf("<INF:LOCALITAESTERA>", 0)+20;
 info1 = xx.indexOf("</INF:LOCALITAESTERA>", pos1) ;
 if (pos1>20&info1>pos1) xxlocsede = xx.substring(pos1, info1).trim(); else xxlocsede="";

 //Stato estero
 pos1 = xx.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0)+32;
 info1 = xx.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", pos1) ;
 if (pos1>32&info1>pos1) xxlocestera = xx.substring(pos1, info1).trim(); else xxlocestera="";


 //Indirizzo
 pos1 = xx.indexOf("<INF:INDIRIZZO>", 0)+15;
 // Company address tag. A natural person's address comes from INDIRIZZORESIDENZA instead.
 info1 = xx.indexOf("</INF:INDIRIZZO>", pos1) ;
 if (pos1>15&info1>pos1) xxindirizzop = xx.substring(pos1, info1).trim(); else xxindirizzop="";
    }

if (phisic)
{
// Natural-person owner output: a heading, then surname, name, birth details, residence, tax code
// and residence condition. Each value is written bold on screen and as plain text in the PDF HTML.
rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>INTESTATARIO</font>";
if (xxcognome!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + xxcognome));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + xxcognome;
    }
if (xxnome!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + xxnome));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + xxnome;
    }
if (xxdatanascita!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + xxdatanascita));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + xxdatanascita;
    }
if (xxcomunenascita!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + xxcomunenascita));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + xxcomunenascita;
    }
if (xxprovincianascita!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + xxprovincianascita));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + xxprovincianascita;
     }
if (xxlocalita!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" +xxlocalita));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " +xxlocalita;
    }
if (xxcodint!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" +xxcodint));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " +xxcodint;
    }

// RESIDENZA
if (xxcomuneresidenza!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Residenza: <b>" + xxcomuneresidenza));
     // Residence details follow the birth details in the same section.
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Residenza: " + xxcomuneresidenza;
    }
if (xxprovresidenza!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + xxprovresidenza));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + xxprovresidenza;
    }
if (xxestero!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera: <b>" + xxestero));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Residenza Estera: " + xxestero;
    }
if (xxcodice!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + xxcodice));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: " + xxcodice;
    }
if (xxindizzod!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindizzod));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindizzod;
    }
if (xxcf!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + xxcf));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + xxcf;
    }
// The condition may already contain red font markup from the extraction step.
if (xxcondizioneres!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Condizione di Residenza: <b>" +xxcondizioneres));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Condizione di Residenza: " +xxcondizioneres;
    }
}

// DITTA
if (legal)
{
// Legal-person owner output under the same INTESTATARIO heading. If both person types were
// detected, the heading appears twice.
rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>INTESTATARIO</font>";
if (xxnomeditta!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + xxnomeditta));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ditta: " + xxnomeditta;
    }
if (xxrsocial!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + xxrsocial));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + xxrsocial;
    }
if (xxsede!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + xxsede));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sede: " + xxsede;
    }
if (xxprovsede!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + xxprovsede));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + xxprovsede;
    }
if (xxlocsede!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" +xxlocsede));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: " +xxlocsede;
    }
if (xxlocestera!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" +xxlocestera));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: " +xxlocestera;
    }
if (xxindirizzop!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzop));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzop;
    }
if (xxpiva!="")
    {rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + xxpiva));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + xxpiva;
    }
}
//************************************************************************************************************
// verifico presenza comproprietari
xx=result.toUpperCase();
// Co-owner and lessee list, again read from an upper-cased copy of the whole reply.
pos1 = xx.indexOf("<INF:LISTACOMPROPRIETARILOCATARI>");
info1 = xx.indexOf("</INF:LISTACOMPROPRIETARILOCATARI>", pos1) ;
// The list tag is 33 characters long, so a match must start at index 33 or later; otherwise the
// list is empty and the loop is skipped.
if (pos1>=33&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";

// pos is the cursor into the list, used for successive records.
pos = 0; 
// The opening tag is counted and the count halved, so each record is taken to hold that tag twice:
// once for the outer record element and once for an inner element with the same name. For example,
// 4 occurrences give 2 records, and an odd count rounds down.
ciclo = (contaParole("<INF:COMPROPRIETARILOCATARI>",xx)/2);
int conta  = 0;
if (ciclo >0){
	// Loop bound: 2 records make ciclo 3, so conta runs through 1 and 2.
	ciclo=ciclo+1;
	conta++;
	String result1="";
	while (conta<ciclo) 
	{
		// Opening tag of the next outer record, searched from the cursor.
		pos = xx.indexOf("<INF:COMPROPRIETARILOCATARI>", pos); 
		// Finds the outer closing tag in three hops: the inner opening tag after pos + 20, then
		// the first closing tag after that (the inner one), then the next closing tag (the outer
		// one). +20 is shorter than the 28-character tag, so each search starts inside the tag
		// just found and cannot match it again.
		pos1 = xx.indexOf("</INF:COMPROPRIETARILOCATARI>",(xx.indexOf("</INF:COMPROPRIETARILOCATARI>",
		(xx.indexOf("<INF:COMPROPRIETARILOCATARI>",pos+20))+20))+20);
		// se il blocco non viene trovato resta quello precedente
		if(pos>=33&pos1>pos) result1 = xx.substring(pos, pos1).trim();
		// The next record is searched from just inside the closing tag that ended this one.
		pos = pos1+20;
		// Every field is cleared for each record, so values from the previous co-owner are not
		// printed again.
		xxpiva="";
		xxnome="";
		xxcognome="";
		xxdatanascita="";
		xxcomunenascita="" ;
		xxprovincianascita="";
		xxlocalita="";
		xxcodint="";
		xxindizzod="";
		xxresidenza="";
		xxprovresidenza="" ;
		xxcomuneresidenza="";
		xxestero="";
		xxcodice="";
		xxcondizioneres="";
		xxnomeditta="";
		xxcf="";
		xxpiva="";
		xxrsocial="";
		xxindirizzop="";
		xxlocsede="";
		xxprovsede="";
		xxsede="";
		xxlocestera="";
		conta++;
			// rapporto
		pos1 = result1.indexOf("<INF:RAPPORTO>",0)+14;
		info1 = result1.indexOf("</INF:RAPPORTO>", pos1);
		String xxrapporto = ""; if (pos1>14&info1>pos1) xxrapporto = result1.substring(pos1, info1).trim();

		// The person type is detected per record. The search for ":PERSONAFISICA>" matches both
		// the opening and the closing tag, whatever the prefix.
		phisic=false;
		legal =false;

		if (result1.indexOf(":PERSONAFISICA>")>=0)  phisic = true;
		if (result1.indexOf(":PERSONAGIURIDICA>")>=0) legal = true;
		
		if (legal) // persona giuridica                        
		{
				// Legal co-owner fields, mirroring the owner's legal-person extraction but read
				// from the record slice.
				pos1 = result1.indexOf("<INF:DENOMINAZIONEPERSONAGIURIDICA>", 0)+35;
			    info1 = result1.indexOf("</INF:DENOMINAZIONEPERSONAGIURIDICA>", pos1) ;
		   	    if (pos1>35&info1>pos1) xxnomeditta = result1.substring(pos1, info1).trim(); else xxnomeditta="";
		   	    xxnomeditta = xxnomeditta.replaceAll("AMP;", "");
		   	    xxnomeditta = xxnomeditta.replaceAll("&NBSP;", " ");
			
                pos1 = result1.indexOf("<INF:CODICEFISCALEPARTITAIVA>", 0)+29;
                info1 = result1.indexOf("</INF:CODICEFISCALEPARTITAIVA>", pos1) ;
                if (pos1>29&info1>pos1) xxpiva = result1.substring(pos1, info1).trim(); else xxpiva="";
                pos1= result1.indexOf("<INF:TIPOSOCIETA>", 0)+17;
                info1 = result1.indexOf("</INF:TIPOSOCIETA>", pos1) ;
                if (pos1>17&info1>pos1) xxrsocial = result1.substring(pos1, info1).trim(); else xxrsocial="";
                pos1 = result1.indexOf("<INF:SIGLAPROVINCIA>", 0)+20;
                info1 = result1.indexOf("</INF:SIGLAPROVINCIA>", pos1) ;
                if (pos1>20&info1>pos1) xxprovsede = result1.substring(pos1, info1).trim(); else xxprovsede="";
                pos1 = result1.indexOf("<INF:DESCRIZIONECOMUNE>", 0)+23;
                info1 = result1.indexOf("</INF:DESCRIZIONECOMUNE>", pos1) ;
                if (pos1>23&info1>pos1) xxsede = result1.substring(pos1, info1).trim(); else xxsede="";
                pos1 = result1.indexOf("<INF:LOCALITAESTERA>", 0)+20;
                info1 = result1.indexOf("</INF:LOCALITAESTERA>", pos1) ;
                if (pos1>20&info1>pos1) xxlocsede = result1.substring(pos1, info1).trim(); else xxlocsede="";
                pos1 = result1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0)+32;
                info1 = result1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", pos1) ;
                if (pos1>32&info1>pos1) xxlocestera = result1.substring(pos1, info1).trim(); else xxlocestera="";
                pos1 = result1.indexOf("<INF:INDIRIZZO>", 0)+15;
                info1 = result1.indexOf("</INF:INDIRIZZO>", pos1) ;
                if (pos1>15&info1>pos1) xxindirizzop = result1.substring(pos1, info1).trim(); else xxindirizzop="";
		}

		if (phisic) // persona fisica                        
		{
			// Natural co-owner fields, with the same name clean-up as for the owner.
			pos1 = result1.indexOf("<INF:NOME>", 0)+10;
			info1 = result1.indexOf("</INF:NOME>", pos1) ;
			if (pos1>10&info1>pos1) xxnome = result1.substring(pos1, info1).trim(); else xxnome="";
			xxnome = xxnome.replaceAll("AMP;", "");
			xxnome = xxnome.replaceAll("&NBSP;", " ");
			pos1 = result1.indexOf("<INF:COGNOME>", 0)+13;
			info1 = result1.indexOf("</INF:COGNOME>", pos1) ;
			if (pos1>13&info1>pos1) xxcognome = result1.substring(pos1, info1).trim(); else xxcognome="";
			xxcognome = xxcognome.replaceAll("AMP;", "");
			xxcognome = xxcognome.replaceAll("&NBSP;", " ");
			pos1 = result1.indexOf("<INF:DATANASCITA>", 0)+17;
			info1 = result1.indexOf("</INF:DATANASCITA>", pos1) ;
			if (pos1>17&info1>pos1) xxdatanascita = date.SistemaData(result1.substring(pos1, info1).trim()); else xxdatanascita="";
			pos1 = result1.indexOf("<INF:CODICEFISCALE>", 0)+19;
			info1 = result1.indexOf("</INF:CODICEFISCALE>", pos1) ;
			if (pos1>19&info1>pos1) xxcf = result1.substring(pos1, info1).trim(); else xxcf="";
			// luogo di nascita: condivide i campi della sede
			pos1 = result1.indexOf("<INF:SIGLAPROVINCIA>", 0)+20;
			info1 = result1.indexOf("</INF:SIGLAPROVINCIA>", pos1) ;
			// There is no else branch here. The variable was cleared at the top of the loop, so a
			// missing tag simply leaves it empty.
			if (pos1>20&info1>pos1) xxprovsede = result1.substring(pos1, info1).trim();
			pos1 = result1.indexOf("<INF:DESCRIZIONECOMUNE>", 0)+23;
			info1 = result1.indexOf("</INF:DESCRIZIONECOMUNE>", pos1) ;
			if (pos1>23&info1>pos1) xxsede = result1.substring(pos1, info1).trim();
			pos1 = result1.indexOf("<INF:PROVINCIARESIDENZA>", 0)+24;
			info1 = result1.indexOf("</INF:PROVINCIARESIDENZA>", pos1) ;
			// Residence province and municipality keep their own variables, unlike the birthplace
			// fields.
			if (pos1>24&info1>pos1) xxprovresidenza = result1.substring(pos1, info1).trim(); else xxprovresidenza="";
			pos1 = result1.indexOf("<INF:COMUNERESIDENZA>", 0)+21;
			info1 = result1.indexOf("</INF:COMUNERESIDENZA>", pos1) ;
			if (pos1>21&info1>pos1) xxcomuneresidenza = result1.substring(pos1, info1).trim(); else xxcomuneresidenza="";
			pos1 = result1.indexOf("<INF:LOCALITAESTERA>", 0)+20;
			info1 = result1.indexOf("</INF:LOCALITAESTERA>", pos1) ;
			if (pos1>20&info1>pos1) xxlocsede = result1.substring(pos1, info1).trim();
			pos1 = result1.indexOf("<INF:CODICEINTERNAZIONALEESTERO>", 0)+32;
			info1 = result1.indexOf("</INF:CODICEINTERNAZIONALEESTERO>", pos1) ;
			if (pos1>32&info1>pos1) xxlocestera = result1.substring(pos1, info1).trim();
			pos1 = result1.indexOf("<INF:INDIRIZZORESIDENZA>", 0)+24;
			info1 = result1.indexOf("</INF:INDIRIZZORESIDENZA>", pos1) ;
			// The residence address goes into xxresidenza, which the co-owner output prints under
			// Indirizzo.
			if (pos1>24&info1>pos1) xxresidenza = result1.substring(pos1, info1).trim(); else xxresidenza="";
		}

		// The section heading sits inside the loop, so it is repeated before each co-owner record
		// rather than written once.
		if (result1!="") // titolo nella lista
			{rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>COMPROPRIETARI-LOCATARI</font>"));
             rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>COMPROPRIETARI-LOCATARI</font>";
			}
		// The relationship line comes first, before the person's details.
		if (xxrapporto!="")
			{
                rispostaTotale1.append(Html.fromHtml("<br>Rapporto: <b>" + xxrapporto));
        		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto: " + xxrapporto;
			}

		// ditta e sede
		if (legal)
		{
			if (xxnomeditta!="")
            {
				rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + xxnomeditta));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ditta: " + xxnomeditta;
            }
            if (xxrsocial!="")
            {
            	rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + xxrsocial));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + xxrsocial;
            }
            if (xxsede!="")
            {
      		    rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + xxsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sede: " + xxsede;
            }
            if (xxprovsede!="")
            {
      		    rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + xxprovsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + xxprovsede;
            }
            if (xxlocsede!="")
            {
           	    rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" +xxlocsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: " +xxlocsede;
            }
            if (xxlocestera!="")             {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" +xxlocestera));
						                      rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: " +xxlocestera;
			                                 }

			if (xxindirizzop!="")
			{
			    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzop));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzop;
			}

			 if (xxpiva!="")
			 {
			 	rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + xxpiva));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + xxpiva;
			 }
     	}

		// Natural co-owner output. The birthplace comes from the seat variables shared with the
		// legal branch.
		if (phisic)  //persona fisica
		{
			if (xxcognome!="")
			{
				rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + xxcognome));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + xxcognome;
			}
		
			if (xxnome!="")
			{
				rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + xxnome));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + xxnome;
			}

			if (xxdatanascita!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + xxdatanascita));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + xxdatanascita;
			}

			// Here xxsede holds the municipality of birth, filled in by the natural-person
			// extraction above.
			if (xxsede!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + xxsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + xxsede;
			}

			if (xxprovsede!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + xxprovsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + xxprovsede;
			}

			if (xxlocsede!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" +xxlocsede));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " +xxlocsede;
			}

			if (xxlocestera!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" +xxlocestera));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " +xxlocestera;
			}

			if (xxcomuneresidenza!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + xxcomuneresidenza));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + xxcomuneresidenza;
			}
			if (xxprovresidenza!="")
			{
		        rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + xxprovresidenza));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + xxprovresidenza;
			}

			if (xxresidenza!="")
			{
		       	rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxresidenza));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxresidenza;
			}

			if (xxcf!="")
			{
		         rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + xxcf));
                 rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + xxcf;
			}
		}
	}
}
//************************************************************************************************************			
// MESSAGGI
xx=result;
// Messages are read from the reply in its original case. This section and every later one
// therefore search lower-case tags and keep values as received.
pos1 = xx.indexOf("<inf:listaMessaggi>");
info1 = xx.indexOf("</inf:listaMessaggi>", pos1) ;
// "<inf:listaMessaggi>" is 19 characters long.
if (pos1>=19&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";

// One message per testoMessaggio tag. The tags are counted once, then iterated with the same
// count-plus-one bound as the lists above.
ciclo = contaParole("<inf:testoMessaggio>", xx);
if (ciclo > 0)
{ciclo++;
 // The heading is written once, before the loop, when at least one message exists.
 rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
 rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
 pos = 0;
 String xxMsg = "";
 for (int ii=1; ii<ciclo; ii++)
 {pos = xx.indexOf("<inf:testoMessaggio>", pos)+20;
  // The cursor moves past each message in turn; 20 is the length of the opening tag.
  pos1 =   xx.indexOf("</inf:testoMessaggio>", pos);
  // When the tags are not found on this pass, xxMsg is set to the empty literal and the message is
  // skipped.
  if (pos>20&pos1>pos) xxMsg = xx.substring(pos, pos1).trim(); else xxMsg="";
  if (xxMsg !="")
      {
       rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
      } 
 
  // xxdatanascita is reused as a colour prefix: red font for a message reporting missing
  // insurance, otherwise empty.
  xxdatanascita = "";

  // Such a message also raises Allarme, so AlarmHandler sounds or vibrates at the end. The check
  // is case-sensitive.
  if (xxMsg.indexOf("ASSICURATIVA NON PRESENTE", 0)>=0) {Allarme = true;xxdatanascita = "<font color=#FF0000>";}
  if (xxMsg !="")
  {   
	  rispostaTotale1.append(Html.fromHtml("<br><b>"+xxdatanascita+ xxMsg));
      // The PDF line always closes a font tag, matching the optional red opening tag.
      rispostaTotale1HTML = rispostaTotale1HTML + "<br>"+xxdatanascita+ xxMsg + "</font>";
  } 
 }
}
// DATI ABILITAZIONI

xx=result;
// Driving-licence data block.
pos1 = xx.indexOf("<inf:datiAbilitazioniConseguite>");
info1 = xx.indexOf("</inf:datiAbilitazioniConseguite>", pos1) ;
// "<inf:datiAbilitazioniConseguite>" is 32 characters long.
if (pos1>=32&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";

if (xx!="")
{
	// patente
	pos1 = xx.indexOf("<inf:patente>")+13;
	// Offsets and guards follow the tag lengths: 13 for patente, 27 for the first-licensing date,
	// 16 for the points balance, 9 for cig.
	info1 = xx.indexOf("</inf:patente>", pos1);
	// A licence number that is found is also stored in the global through glo; buttonVisuraDoc
	// checks that value before opening Web3. A reply without one leaves the value that the search
	// button cleared.
	String xxpatente = ""; if (pos1>13&info1>pos1){xxpatente = xx.substring(pos1, info1).trim();glo.numeroPatenteSwitch=xxpatente;}

	// dataprimaAbilitazione
	pos1 = xx.indexOf("<inf:dataprimaAbilitazione>")+27;
	info1 = xx.indexOf("</inf:dataprimaAbilitazione>", pos1) ;
	// The first-licensing date is formatted through SistemaData.
	String xxdataPrima = ""; if (pos1>27&info1>pos1) xxdataPrima = date.SistemaData(xx.substring(pos1, info1).trim());

	// saldopunti
	pos1 = xx.indexOf("<inf:saldoPunti>")+16;
	info1 = xx.indexOf("</inf:saldoPunti>", pos1) ;
	String xxsaldo = ""; if (pos1>16&info1>pos1) xxsaldo = xx.substring(pos1, info1).trim();

	// codice cig
	pos1 = xx.indexOf("<inf:cig>")+9;
	info1 = xx.indexOf("</inf:cig>", pos1) ;
	String xxcig = ""; if (pos1>9&info1>pos1) xxcig = xx.substring(pos1, info1).trim();


	// The heading is written whenever the block exists, even if none of its four fields is found.
	rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ABILITAZIONI</font>"));
    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI ABILITAZIONI</font>";
    if (xxpatente!="")
    {
        rispostaTotale1.append(Html.fromHtml("<br>Patente: <b>" + xxpatente));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Patente: " + xxpatente;
    }
	if (xxdataPrima!="")
    {
      	rispostaTotale1.append(Html.fromHtml("<br>Data Prima Abilitazione: <b>" + xxdataPrima));
	    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Abilitazione: " + xxdataPrima;
	}
    if (xxsaldo!="")
	{
		rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti: <b>" + xxsaldo));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Saldo Punti: " + xxsaldo;
	}
	if (xxcig!="")
	{
  		rispostaTotale1.append(Html.fromHtml("<br>Cig: <b>" + xxcig));
  		rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cig: " + xxcig;
	}
}
// DATI VEICOLO
xx=result;
// Vehicle data block. Each field below uses its tag's length as the offset and the same length as
// its guard.
pos1 = xx.indexOf("<inf:datiVeicolo>");
info1 = xx.indexOf("</inf:datiVeicolo>", pos1) ;
// "<inf:datiVeicolo>" is 17 characters long.
if (pos1>=17&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";

if (xx!="")
{
	// The pattern, traced: "<inf:targaVeicolo>" is 18 characters long. With the tag at index 40,
	// the value starts at 58 and ends at the closing tag. A missing tag gives -1 + 18 = 17, which
	// fails pos1 > 18 and leaves the plate empty.
	pos1 = xx.indexOf("<inf:targaVeicolo>")+18;
	info1 = xx.indexOf("</inf:targaVeicolo>", pos1);
	String xxtargaVeicolo = "";
	if (pos1>18&info1>pos1) xxtargaVeicolo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:tipoVeicolo>")+17;
	info1 = xx.indexOf("</inf:tipoVeicolo>", pos1) ;
	String xxtipoVeicolo = ""; if (pos1>17&info1>pos1) xxtipoVeicolo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:numeroIscrizioneAlbo>")+26;
	info1 = xx.indexOf("</inf:numeroIscrizioneAlbo>", pos1) ;
	String xxnumeroIscrizioneAlbo = ""; if (pos1>26&info1>pos1) xxnumeroIscrizioneAlbo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:numeroIscrizioneElenco>")+28;
	info1 = xx.indexOf("</inf:numeroIscrizioneElenco>", pos1) ;
	String xxnumeroIscrizioneElenco = ""; if (pos1>28&info1>pos1) xxnumeroIscrizioneElenco = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:numeroLicenzaComunitaria>")+30;
	info1 = xx.indexOf("</inf:numeroLicenzaComunitaria>", pos1) ;
	String xxnumeroLicenzaComunitaria = ""; if (pos1>30&info1>pos1) xxnumeroLicenzaComunitaria = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:dataPrimaImmatricolazione>")+31;
	info1 = xx.indexOf("</inf:dataPrimaImmatricolazione>", pos1) ;
	String xxdataprimaimmatricolazione="";
	// The first-registration and ownership-start dates are formatted through SistemaData.
	if (pos1>31&info1>pos1) xxdataprimaimmatricolazione = date.SistemaData(xx.substring(pos1, info1).trim());
	pos1 = xx.indexOf("<inf:dataInizioProprieta>")+25;
	info1 = xx.indexOf("</inf:dataInizioProprieta>", pos1) ;
	String xxdataInizioProprieta ="";
	if (pos1>25&info1>pos1) xxdataInizioProprieta = date.SistemaData(xx.substring(pos1, info1).trim());
	pos1 = xx.indexOf("<inf:numeroTelaio>")+18;
	info1 = xx.indexOf("</inf:numeroTelaio>", pos1) ;
	// The chassis shown here is the one in the reply, which may differ in form from what the user
	// typed.
	String xxnumeroTelaio = ""; if (pos1>18&info1>pos1) xxnumeroTelaio = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:certificatoADR>")+20;
	info1 = xx.indexOf("</inf:certificatoADR>", pos1) ;
	String xxcertificatoADR = ""; if (pos1>20&info1>pos1) xxcertificatoADR = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:codiceOmologazione>")+24;
	info1 = xx.indexOf("</inf:codiceOmologazione>", pos1) ;
	String xxcodiceOmologazione = ""; if (pos1>24&info1>pos1) xxcodiceOmologazione = xx.substring(pos1, info1).trim();
	// Two statements share this line: the offset and the closing-tag search for cuc.
	pos1 = xx.indexOf("<inf:cuc>")+9;info1 = xx.indexOf("</inf:cuc>", pos1) ;
	String xxcuc = ""; if (pos1>9&info1>pos1) xxcuc = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:denominazioneCommercialeVeicolo>")+37;
	info1 = xx.indexOf("</inf:denominazioneCommercialeVeicolo>", pos1) ;
	String xxdenominazioneCommercialeVeicolo = "";
	if (pos1>37&info1>pos1) xxdenominazioneCommercialeVeicolo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:origine>")+13;
	info1 = xx.indexOf("</inf:origine>", pos1);
	String xxorigine = ""; if (pos1>13&info1>pos1) xxorigine = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:modelloVeicolo>")+20;
	info1 = xx.indexOf("</inf:modelloVeicolo>", pos1) ;
	String xxmodelloVeicolo = ""; if (pos1>20&info1>pos1) xxmodelloVeicolo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:carrozzeria>")+17;
	info1 = xx.indexOf("</inf:carrozzeria>", pos1);
	String xxcarrozzeria = ""; if (pos1>17&info1>pos1) xxcarrozzeria = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:categoria>")+15;
	info1 = xx.indexOf("</inf:categoria>", pos1) ;
	String xxcategoria = ""; if (pos1>15&info1>pos1) xxcategoria = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:usoVeicolo>")+16;
	info1 = xx.indexOf("</inf:usoVeicolo>", pos1) ;
	String xxusoveicolo = ""; if (pos1>16&info1>pos1) xxusoveicolo = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:situazione>")+16;
	info1 = xx.indexOf("</inf:situazione>", pos1) ;
	String xxsituazione = ""; if (pos1>16&info1>pos1) xxsituazione = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:cessazione>")+16;
	info1 = xx.indexOf("</inf:cessazione>", pos1) ;
	String xxcessazione = ""; if (pos1>16&info1>pos1) xxcessazione = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:targaPrecedente>")+21;
	info1 = xx.indexOf("</inf:targaPrecedente>", pos1) ;
	String xxtargaPrecedente = ""; if (pos1>21&info1>pos1) xxtargaPrecedente = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:targaSuccessiva>")+21;
	info1 = xx.indexOf("</inf:targaSuccessiva>", pos1) ;
	String xxtargaSuccessiva = ""; if (pos1>21&info1>pos1) xxtargaSuccessiva = xx.substring(pos1, info1).trim();
	pos1 = xx.indexOf("<inf:dataScadenzaTrustee>")+25;
	info1 = xx.indexOf("</inf:dataScadenzaTrustee>", pos1) ;
	String xxdataScadenzaTrustee = "";
	if (pos1>25&info1>pos1) xxdataScadenzaTrustee = date.SistemaData(xx.substring(pos1, info1).trim());

	// A status mentioning CESSAZIONE raises Allarme and colours the status red; the colour prefix
	// reuses xxdatanascita.
	if (!xxsituazione.equals("") && xxsituazione.indexOf("CESSAZIONE", 0)>=0) {Allarme = true;
    xxdatanascita = "<font color=#FF0000>";
    }
	else
    xxdatanascita="";   

    // The heading is written whenever the block exists.
    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";
    if (xxtargaVeicolo !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + xxtargaVeicolo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Veicolo: " + xxtargaVeicolo;
    }
    if (xxtipoVeicolo !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + xxtipoVeicolo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + xxtipoVeicolo;
	}
    if (xxmodelloVeicolo !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Modello Veicolo: <b>" + xxmodelloVeicolo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Modello Veicolo: " + xxmodelloVeicolo;
	}
    if (xxnumeroTelaio !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + xxnumeroTelaio));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + xxnumeroTelaio;
	}
    if (xxdataprimaimmatricolazione !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + xxdataprimaimmatricolazione));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + xxdataprimaimmatricolazione;
	}
    if (xxdataInizioProprieta !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprieta: <b>" + xxdataInizioProprieta));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Proprieta: " + xxdataInizioProprieta;
	}
    if (xxsituazione !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + xxdatanascita+xxsituazione+"</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Situazione: " + xxdatanascita+xxsituazione+"</font>";
	}
    if (xxcessazione !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Cessazione: <b>" + xxcessazione));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cessazione: " + xxcessazione;
	}
    if (xxnumeroIscrizioneAlbo !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Albo: <b>" + xxnumeroIscrizioneAlbo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Iscrizione Albo: " + xxnumeroIscrizioneAlbo;
	}
    if (xxnumeroIscrizioneElenco !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Elenco: <b>" + xxnumeroIscrizioneElenco));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Iscrizione Elenco: " + xxnumeroIscrizioneElenco;
	}
    if (xxnumeroLicenzaComunitaria !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Numero Licenza Comunitaria: <b>" + xxnumeroLicenzaComunitaria));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Licenza Comunitaria: " + xxnumeroLicenzaComunitaria;
	}
    if (xxcertificatoADR !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Certificato ADR: <b>" + xxcertificatoADR));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Certificato ADR: " + xxcertificatoADR;
	}

    if (xxcodiceOmologazione !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + xxcodiceOmologazione));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + xxcodiceOmologazione;
	}
    if (xxcuc !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Cuc: <b>" + xxcuc));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cuc: " + xxcuc;
	}
    if (xxdenominazioneCommercialeVeicolo!="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" + xxdenominazioneCommercialeVeicolo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Commerciale Veicolo: " + xxdenominazioneCommercialeVeicolo;	
    }
    if (xxorigine !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + xxorigine));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Origine: " + xxorigine;	
	}
    if (xxcarrozzeria !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + xxcarrozzeria));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carrozzeria: " + xxcarrozzeria;
	}
    if (xxcategoria !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + xxcategoria));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + xxcategoria;
	}
    if (xxusoveicolo !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + xxusoveicolo));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Uso Veicolo: " + xxusoveicolo;
	}
    if (xxtargaPrecedente !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + xxtargaPrecedente));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: " + xxtargaPrecedente;
	}
    if (xxtargaSuccessiva !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Targa Successiva: <b>" + xxtargaSuccessiva));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Successiva: " + xxtargaSuccessiva;
	}
    if (xxdataScadenzaTrustee !="")    
    {       rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Trustee: <b>" + xxdataScadenzaTrustee));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Trustee: " + xxdataScadenzaTrustee;
	}
}
// FINE VISURA TRADIZIONALE

//************************************************************************************************************			
xx=result;
// Additional technical data. Its fields are appended right after the vehicle data, with no heading
// of their own.
pos1 = xx.indexOf("<inf:datiAggiuntiviTecnici>");
info1 = xx.indexOf("</inf:datiAggiuntiviTecnici>", pos1) ;
// "<inf:datiAggiuntiviTecnici>" is 27 characters long.
if (pos1>=27&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
if (xx!="")
{
// lunghezzaVeicoloInMetri
pos1 = xx.indexOf("<inf:lunghezzaVeicoloInMetri>")+29;
// 29 is the length of "<inf:lunghezzaVeicoloInMetri>", and also of the width tag below.
info1 = xx.indexOf("</inf:lunghezzaVeicoloInMetri>", pos1) ;
String xxlunghezzaVeicoloInMetri = "";
if (pos1>29&info1>pos1) xxlunghezzaVeicoloInMetri = xx.substring(pos1, info1).trim();

// larghezzaVeicoloInMetri
pos1 = xx.indexOf("<inf:larghezzaVeicoloInMetri>")+29;
info1 = xx.indexOf("</inf:larghezzaVeicoloInMetri>", pos1) ;
String xxlarghezzaVeicoloInMetri = "";
if (pos1>29&info1>pos1) xxlarghezzaVeicoloInMetri = xx.substring(pos1, info1).trim();

// numeroPostiTotali
pos1 = xx.indexOf("<inf:numeroPostiTotali>")+23;
info1 = xx.indexOf("</inf:numeroPostiTotali>", pos1) ;
String xxnumeroPostiTotali = ""; if (pos1>23&info1>pos1) xxnumeroPostiTotali = xx.substring(pos1, info1).trim();

// massaComplessivaInKG
pos1 = xx.indexOf("<inf:massaComplessivaInKG>")+26;
info1 = xx.indexOf("</inf:massaComplessivaInKG>", pos1) ;
String xxmassaComplessivaInKG = ""; if (pos1>26&info1>pos1) xxmassaComplessivaInKG = xx.substring(pos1, info1).trim();

// massaComplessivaRimorchioInKG
pos1 = xx.indexOf("<inf:massaComplessivaRimorchioInKG>")+35;
info1 = xx.indexOf("</inf:massaComplessivaRimorchioInKG>", pos1) ;
String xxmassaComplessivaRimorchioInKG = "";
if (pos1>35&info1>pos1) xxmassaComplessivaRimorchioInKG = xx.substring(pos1, info1).trim();

// taraInKG
pos1 = xx.indexOf("<inf:taraInKG>")+14;
info1 = xx.indexOf("</inf:taraInKG>", pos1) ;
String xxtaraInKG = ""; if (pos1>14&info1>pos1) xxtaraInKG = xx.substring(pos1, info1).trim();

// The output order differs from the extraction order: seats first, then length and width, then the
// masses.
if (xxnumeroPostiTotali!="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Totali: <b>" + xxnumeroPostiTotali));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti Totali: " + xxnumeroPostiTotali;
}
if (xxlunghezzaVeicoloInMetri !="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + xxlunghezzaVeicoloInMetri));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Veicolo (m): " + xxlunghezzaVeicoloInMetri;
}
if (xxlarghezzaVeicoloInMetri !="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + xxlarghezzaVeicoloInMetri));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Veicolo (m): " + xxlarghezzaVeicoloInMetri;
}
if (xxmassaComplessivaInKG!="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + xxmassaComplessivaInKG));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva (Kg): " + xxmassaComplessivaInKG;
}

if (xxmassaComplessivaRimorchioInKG!="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva Rimorchio (Kg): <b>" + xxmassaComplessivaRimorchioInKG));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva Rimorchio (Kg): " + xxmassaComplessivaRimorchioInKG;
}
if (xxtaraInKG!="")    
{       rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + xxtaraInKG));
        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tara (Kg): " + xxtaraInKG;
}
}
/***********************************************
 *                                              
 * # DATI CICLOMOTORE                        #  
 *                                               
 ***********************************************/
if (TXTtipoVeicolo.equals("CICLOMOTORE"))
{
 // The moped-only sections run only when the searched type is CICLOMOTORE.
 xx=result;
 pos1 = xx.indexOf("<inf:datiCiclomotore>");
 info1 = xx.indexOf("</inf:datiCiclomotore>", pos1) ;
 // "<inf:datiCiclomotore>" is 21 characters long.
 if (pos1>=21&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx!="")
     {pos1 = xx.indexOf("<inf:targa>")+11;info1 = xx.indexOf("</inf:targa>", pos1) ;
	  // Plate, vehicle type and cic are each read from the start of the moped block.
	  String xxtarga = ""; if (pos1>11&info1>pos1) xxtarga = xx.substring(pos1, info1).trim();

          pos1 = xx.indexOf("<inf:tipoVeicolo>")+17;info1 = xx.indexOf("</inf:tipoVeicolo>", pos1) ;
		  String xxtipoveicolo = ""; if (pos1>17&info1>pos1) xxtipoveicolo = xx.substring(pos1, info1).trim();

          pos1 = xx.indexOf("<inf:cic>")+9;info1 = xx.indexOf("</inf:cic>", pos1) ;
		  String xxcic = ""; if (pos1>9&info1>pos1) xxcic = xx.substring(pos1, info1).trim();

          // The heading is written whenever the moped block exists.
          rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CICLOMOTORE</font>"));
          rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CICLOMOTORE</font>";
          if (xxtarga !="")    
          {       rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + xxtarga));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa: " + xxtarga;
          }
          if (xxtipoveicolo!= "")    
          {rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + xxtipoveicolo));
	       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + xxtipoveicolo;
          }
          if (xxcic !="")    
          {       rispostaTotale1.append(Html.fromHtml("<br>CIC: <b>" + xxcic));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>CIC: " + xxcic;
          }
      }
	}

/***********************************************
 *                                              
 * # DATI AGGIUNTIVI CICLOMOTORE              #  
 *                                               
 ***********************************************/
if (TXTtipoVeicolo.equals("CICLOMOTORE"))
 {
 // Additional moped data, again only for CICLOMOTORE, appended under the DATI CICLOMOTORE heading.
 xx=result;
 pos1 = xx.indexOf("<inf:datiAggiuntiviCiclomotore>");
 info1 = xx.indexOf("</inf:datiAggiuntiviCiclomotore>", pos1) ;
 // "<inf:datiAggiuntiviCiclomotore>" is 31 characters long.
 if (pos1>=31&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx!="")
     {
      pos1 = xx.indexOf("<inf:dataInizioProprieta>")+25;info1 = xx.indexOf("</inf:dataInizioProprieta>", pos1) ;
	  // The ownership-start date is formatted through SistemaData.
	  String xxdataini = ""; if (pos1>25&info1>pos1) xxdataini  = date.SistemaData(xx.substring(pos1, info1).trim());

	  // The moped chassis uses a plain telaio tag, 12 characters long, not numeroTelaio.
	  pos1 = xx.indexOf("<inf:telaio>")+12;info1 = xx.indexOf("</inf:telaio>", pos1) ;
	  String xxtelaio ="" ;if (pos1>12&info1>pos1) xxtelaio = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:codiceOmologazione>")+24;info1 = xx.indexOf("</inf:codiceOmologazione>", pos1) ;
	  String xxcodOmologazione = "";if (pos1>24&info1>pos1) xxcodOmologazione = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:modello>")+13;info1 = xx.indexOf("</inf:modello>", pos1) ;
	  String xxmodello = ""; if (pos1>13&info1>pos1) xxmodello = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:categoria>")+15;info1 = xx.indexOf("</inf:categoria>", pos1) ;
	  String xxcategoria = ""; if (pos1>15&info1>pos1) xxcategoria = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:uso>")+9;info1 = xx.indexOf("</inf:uso>", pos1) ;
	  String xxuso = ""; if (pos1>9&info1>pos1) xxuso = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:situazione>")+16;info1 = xx.indexOf("</inf:situazione>", pos1) ;
	  String xxsituazione = ""; if (pos1>16&info1>pos1) xxsituazione = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:dataInizioCircolazione>")+28;info1 = xx.indexOf("</inf:dataInizioCircolazione>", pos1) ;
	  String xxdatainiziocircolazione = ""; if (pos1>28&info1>pos1) xxdatainiziocircolazione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataPrimaImmatricolazione>")+31;info1 = xx.indexOf("</inf:dataPrimaImmatricolazione>", pos1) ;
	  String xxdatprimaimmatricolazione = ""; if (pos1>31&info1>pos1) xxdatprimaimmatricolazione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:carrozzeria>")+17;info1 = xx.indexOf("</inf:carrozzeria>", pos1) ;
	  String xxcarrozzeria = ""; if (pos1>17&info1>pos1) xxcarrozzeria = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:origine>")+13;info1 = xx.indexOf("</inf:origine>", pos1) ;
	  String xxorigine = ""; if (pos1>13&info1>pos1) xxorigine = xx.substring(pos1, info1).trim();

	  // Each field is appended under the earlier heading; this block writes no heading of its own.
	  if (xxdataini !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + xxdataini));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Proprietà: " + xxdataini;
	  }
	  if (xxtelaio !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + xxtelaio));
              rispostaTotale1HTML = rispostaTotale1HTML + "<br>Telaio: " + xxtelaio;
	  }
	  if (xxcodOmologazione !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + xxcodOmologazione));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + xxcodOmologazione;
	  }
	  if (xxmodello !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>" + xxmodello));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Modello: " + xxmodello;
	  }
	  if (xxcategoria !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + xxcategoria));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + xxcategoria;
	  }
	  if (xxuso !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Uso: <b>" + xxuso));
              rispostaTotale1HTML = rispostaTotale1HTML + "<br>Uso: " + xxuso;
	  }
	  if (xxsituazione !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + xxsituazione));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Situazione: " + xxsituazione;
	  }
	  if (xxdatainiziocircolazione !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Circolazione: <b>" + xxdatainiziocircolazione));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Circolazione: " + xxdatainiziocircolazione;
	  }
	  if (xxdatprimaimmatricolazione !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + xxdatprimaimmatricolazione));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + xxdatprimaimmatricolazione;
	  }
	  if (xxcarrozzeria !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + xxcarrozzeria));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carrozzeria: " + xxcarrozzeria;
	  }
	  if (xxorigine !="")    
	  {       rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + xxorigine));
	          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Origine: " + xxorigine;
	  }
      }
 }

/***********************************************
 *                                              
 * # CICLOMOTORE - DATI TECNICI               #  
 *                                               
 ***********************************************/
if (TXTtipoVeicolo.equals("CICLOMOTORE"))
    {
     // Moped technical update data, for CICLOMOTORE only, also appended without a heading of its
     // own.
     xx=result;
     pos1 = xx.indexOf("<inf:aggiornamentoDatiTecniciCiclomotore>");
	 info1 = xx.indexOf("</inf:aggiornamentoDatiTecniciCiclomotore>", pos1) ;
	 // "<inf:aggiornamentoDatiTecniciCiclomotore>" is 41 characters long.
	 if (pos1>=41&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
	 if (xx!="")
	     {
	      // Fifteen technical fields follow, each found from the start of the block, so their
	      // order in the reply does not matter.
	      pos1 = xx.indexOf("<inf:fabbrica>")+14;info1 = xx.indexOf("</inf:fabbrica>", pos1) ;
		  String xxfabrica = ""; if (pos1>14&info1>pos1) xxfabrica = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:tipo>")+10;info1 = xx.indexOf("</inf:tipo>", pos1) ;
		  String xxtipo3 = "";  if (pos1>10&info1>pos1) xxtipo3 = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:motore>")+12;info1 = xx.indexOf("</inf:motore>", pos1) ;
		  String xxmotore = ""; if (pos1>12&info1>pos1) xxmotore = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:cilindrata>")+16;info1 = xx.indexOf("</inf:cilindrata>", pos1) ;
		  String xxcilindrata = ""; if (pos1>16&info1>pos1) xxcilindrata = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:kw>")+8;info1 = xx.indexOf("</inf:kw>", pos1) ;
		  String xxkw = ""; if (pos1>8&info1>pos1) xxkw = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:cambio>")+12;info1 = xx.indexOf("</inf:cambio>", pos1) ;
		  String xxcambio = ""; if (pos1>12&info1>pos1) xxcambio = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:carter>")+12;info1 = xx.indexOf("</inf:carter>", pos1) ;
		  String xxcarter = ""; if (pos1>12&info1>pos1) xxcarter = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:cilindro>")+14;info1 = xx.indexOf("</inf:cilindro>", pos1) ;
		  String xxcilindro = ""; if (pos1>14&info1>pos1) xxcilindro = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:testata>")+13;info1 = xx.indexOf("</inf:testata>", pos1) ;
		  String xxtestata = ""; if (pos1>13&info1>pos1) xxtestata = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:carburatore>")+17;info1 = xx.indexOf("</inf:carburatore>", pos1) ;
		  String xxcarburatore = ""; if (pos1>17&info1>pos1) xxcarburatore = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:posti>")+11;info1 = xx.indexOf("</inf:posti>", pos1) ;
		  String xxposti = ""; if (pos1>11&info1>pos1) xxposti = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:decibel>")+13;info1 = xx.indexOf("</inf:decibel>", pos1) ;
		  String xxdecibel = ""; if (pos1>13&info1>pos1) xxdecibel = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:lunghezzaInMetri>")+22;info1 = xx.indexOf("</inf:lunghezzaInMetri>", pos1) ;
		  String xxlunghezzaInMetri = ""; if (pos1>22&info1>pos1) xxlunghezzaInMetri = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:larghezzaInMetri>")+22;info1 = xx.indexOf("</inf:larghezzaInMetri>", pos1) ;
		  String xxlarghezzaInMetri = ""; if (pos1>22&info1>pos1) xxlarghezzaInMetri = xx.substring(pos1, info1).trim();

		  pos1 = xx.indexOf("<inf:pesoComplessivo>")+21;info1 = xx.indexOf("</inf:pesoComplessivo>", pos1) ;
		  String xxpesoComplessivo = ""; if (pos1>21&info1>pos1) xxpesoComplessivo = xx.substring(pos1, info1).trim();

		  // The output keeps the extraction order.
		  if (xxfabrica !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Fabbrica: <b>" + xxfabrica));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Fabbrica: " + xxfabrica;
		  }
		  if (xxtipo3 !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Tipo: <b>" + xxtipo3));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo: " + xxtipo3;
		  }
		  if (xxmotore !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Motore: <b>" + xxmotore));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motore: " + xxmotore;
		  }
		  if (xxcilindrata !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + xxcilindrata));
		    	  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cilindrata: " + xxcilindrata;
		  }
		  if (xxkw !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Potenza (Kw): <b>" + xxkw));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Potenza (Kw): " + xxkw;
		  }
		  if (xxcambio !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Cambio: <b>" + xxcambio));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cambio: " + xxcambio;
		  }
		  if (xxcarter !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Carter: <b>" + xxcarter));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carter: " + xxcarter;
		  }
		  if (xxcilindro !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Cilindro: <b>" + xxcilindro));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cilindro: " + xxcilindro;
		  }
		  if (xxtestata !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Testata: <b>" + xxtestata));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Testata: " + xxtestata;
		  }
		  if (xxcarburatore !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Carburatore: <b>" + xxcarburatore));
		          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carburatore: " + xxcarburatore;
		  }
		  if (xxposti !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Posti: <b>" + xxposti));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Posti: " + xxposti;
		  }
		  if (xxdecibel !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + xxdecibel));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Decibel: " + xxdecibel;
		  }
		  if (xxlunghezzaInMetri !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Lunghezza (m): <b>" + xxlunghezzaInMetri));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza (m): " + xxlunghezzaInMetri;
		  }
		  if (xxlarghezzaInMetri !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Larghezza (m): <b>" + xxlarghezzaInMetri));
                  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza (m): " + xxlarghezzaInMetri;
		  }
		  if (xxpesoComplessivo !="")    
		  {       rispostaTotale1.append(Html.fromHtml("<br>Peso Complessivo: <b>" + xxpesoComplessivo));
	              rispostaTotale1HTML = rispostaTotale1HTML + "<br>Peso Complessivo: " + xxpesoComplessivo;
		  }
          }
	}

/***********************************************
 *                                              
 * # DATI ULTIMA REVISIONE                    #  
 *                                               
 ***********************************************/
xx=result;
// Last-inspection block, read for every vehicle type.
pos1 = xx.indexOf("<inf:datiUltimaRevisione>");
info1 = xx.indexOf("</inf:datiUltimaRevisione>", pos1) ;
 // "<inf:datiUltimaRevisione>" is 25 characters long.
 if (pos1>=25&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx!="")
     {
      pos1 = xx.indexOf("<inf:dataUltimaRevisione>")+25; info1 = xx.indexOf("</inf:dataUltimaRevisione>", pos1) ;    
	  String xxdataultimarev = "";
	  if (pos1>25&info1>pos1) xxdataultimarev = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:esitoUltimaRevisione>")+26; info1 = xx.indexOf("</inf:esitoUltimaRevisione>", pos1) ;    
	  String xxesitoultimarev = ""; if (pos1>26&info1>pos1) xxesitoultimarev = xx.substring(pos1, info1).trim();

	  // 54 is the length of the long anti-forgery tag.
	  pos1 = xx.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>")+54; info1 = xx.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", pos1) ;	
	  String xxcodAntiRev = ""; if (pos1>54&info1>pos1) xxcodAntiRev = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:codUffOperativo>")+21; info1 = xx.indexOf("</inf:codUffOperativo>", pos1) ;    
	  String xxcoduffop = ""; if  (pos1>21&info1>pos1) xxcoduffop = xx.substring(pos1, info1).trim();
	  // Unlike the other sections, the heading here is conditional: it uses the same test as the
	  // date line below.
	  if (xxdataultimarev !="")
	  {rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ULTIMA REVISIONE</font>")); 
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI ULTIMA REVISIONE</font>";
	  }
	  if (xxdataultimarev !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + xxdataultimarev)); 
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: " + xxdataultimarev;
	  }
	  if (xxesitoultimarev !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + xxesitoultimarev));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: " + xxesitoultimarev;
	  }
	  if (xxcodAntiRev !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxcodAntiRev)); 
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxcodAntiRev;
	  }
	  if (xxcoduffop !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Cod Uff Operativo: <b>" + xxcoduffop));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Uff Operativo: " + xxcoduffop;
	  }
   }    	
 
/***********************************************
 *                                              
 * # DATI CARTA CIRCOLAZIONE                  #  
 *                                               
 ***********************************************/
xx=result;
// Registration-document block.
pos1 = xx.indexOf("<inf:datiCartaCircolazione>");
info1 = xx.indexOf("</inf:datiCartaCircolazione>", pos1) ;
 // "<inf:datiCartaCircolazione>" is 27 characters long.
 if (pos1>=27&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx!="")
     {
      // The issue and request dates go through SistemaData; the document number and office fields
      // keep the text as received.
      pos1 = xx.indexOf("<inf:dataEmissione>")+19; info1 = xx.indexOf("</inf:dataEmissione>", pos1) ;
	  String xxdataemissione = "";
	  
	  if (pos1>19&info1>pos1) xxdataemissione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataRichiesta>")+19; info1 = xx.indexOf("</inf:dataRichiesta>", pos1) ;
	  String xxdataRichiesta = "";
	  if (pos1>19&info1>pos1) xxdataRichiesta = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:numeroCartaCircolazione>")+29; info1 = xx.indexOf("</inf:numeroCartaCircolazione>", pos1) ;
	  String xxnumcartacircolazione = "";
	  if (pos1>29&info1>pos1) xxnumcartacircolazione = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:ufficioOperativo>")+22; info1 = xx.indexOf("</inf:ufficioOperativo>", pos1) ;
	  String xxuffopertivo = ""; if  (pos1>22&info1>pos1) xxuffopertivo = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:siglaUMC>")+14; info1 = xx.indexOf("</inf:siglaUMC>", pos1) ;
	  String xxsiglaumc = ""; if  (pos1>14&info1>pos1) xxsiglaumc = xx.substring(pos1, info1).trim();
	  // The heading is written whenever the block exists.
	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARTA DI CIRCOLAZIONE</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CARTA DI CIRCOLAZIONE</font>";
      if (xxdataemissione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + xxdataemissione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + xxdataemissione;
      }
	  if (xxdataRichiesta !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + xxdataRichiesta));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + xxdataRichiesta;
	  }
	  if (xxnumcartacircolazione !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + xxnumcartacircolazione));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: " + xxnumcartacircolazione;
	  }
	  if (xxuffopertivo !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>" + xxuffopertivo));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Operativo: " + xxuffopertivo;
	  }
	  if (xxsiglaumc !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Sigla UMC: <b>" + xxsiglaumc));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sigla UMC: " + xxsiglaumc;
	  }
	}			
/******************************************************
/ *                                                    #
/ *  DATI ISCRIZIONE REGISTRO STORICO VEICOLI          #
/ *                                                    #
/ *************************************************** */
xx=result;
// Historic-vehicle register data.
pos1 = xx.indexOf("<inf:datiIscrizioneRegistroStorico>");
info1 = xx.indexOf("</inf:datiIscrizioneRegistroStorico>", pos1) ;
// "<inf:datiIscrizioneRegistroStorico>" is 35 characters long.
if (pos1>=35&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
if (xx !="")
	{
	 // 38 and 36 are the lengths of the register-name tag and the register-number tag.
	 pos1 = xx.indexOf("<inf:registroIscrizioneVeicoloStorico>")+38;info1 = xx.indexOf("</inf:registroIscrizioneVeicoloStorico>", pos1);
	 String xxregistroIscrizioneVeicoloStorico= "";
	 if (pos1>38&info1>pos1) xxregistroIscrizioneVeicoloStorico = xx.substring(pos1, info1).trim();

	 pos1 = xx.indexOf("<inf:numeroIscrizioneVeicoloStorico>")+36;info1 = xx.indexOf("</inf:numeroIscrizioneVeicoloStorico>", pos1);
	 String xxnumeroIscrizioneVeicoloStorico="";
	 if (pos1>36&info1>pos1) xxnumeroIscrizioneVeicoloStorico = xx.substring(pos1, info1).trim();

	 // The heading is written whenever the block exists.
	 rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>")); 
     rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI ISCRIZIONE REGISTRO STORICO</font>";
	 if (xxregistroIscrizioneVeicoloStorico !="")
	 {rispostaTotale1.append(Html.fromHtml("<br>Registro Iscrizione Veicolo Storico: <b>" + xxregistroIscrizioneVeicoloStorico));
      rispostaTotale1HTML = rispostaTotale1HTML + "<br>Registro Iscrizione Veicolo Storico: " + xxregistroIscrizioneVeicoloStorico;
	 }
	 if (xxnumeroIscrizioneVeicoloStorico !="")
	 {rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Veicolo Storico: <b>" + xxnumeroIscrizioneVeicoloStorico));
	  rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Iscrizione Veicolo Storico: " + xxnumeroIscrizioneVeicoloStorico;
	 }
	}

/***************************************************
/ *                                                 #
/ *  NOTE VEICOLO                                   #
/ *                                                 #
/ ***************************************************/
xx=result;
// Vehicle notes, a repeated element.
pos1 = xx.indexOf("<inf:noteVeicolo>");
info1 = xx.indexOf("</inf:noteVeicolo>", pos1) ;
// "<inf:noteVeicolo>" is 17 characters long.
if (pos1>=17&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
if (xx !="")
	{
	 // Notes are counted by their opening tag; the count-plus-one bound gives one pass per note.
	 ciclo = contaParole("<inf:nota>", xx);
	 if  (ciclo > 0)
		 {
          ciclo++;
	      rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>NOTE VEICOLO</font>")); 
	      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>NOTE VEICOLO</font>";
	      // The cursor restarts at the beginning of the notes slice.
	      pos = 0;
		 for (int ii=1; ii<ciclo; ii++)
				   {
                    // The cursor advances past each nota tag, which is 10 characters long; a miss
                    // gives 9 and fails the guard.
                    pos = xx.indexOf("<inf:nota>", pos)+10;pos1 =   xx.indexOf("</inf:nota>", pos);
                    String xxMsg;
                    if (pos>10&pos1>pos) xxMsg = xx.substring(pos, pos1).trim(); else xxMsg="";
                    if  (xxMsg!="")
                        {String xxnota = "";
	                     xxnota = xxMsg;
	                     if (xxnota !="")
	   	                     {
	  	                      rispostaTotale1.append(Html.fromHtml("<br>Nota: <b>" + xxnota));
	  	                      rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nota: " +xxnota;
	                         }
                        } 
				   }
			 }
	}						
 //***************************************************
 xx = result;
 // Tow-hook block.
 pos1 = xx.indexOf("<inf:datiGancioTraino>");
 info1 = xx.indexOf("</inf:datiGancioTraino>", pos1) ;
 // "<inf:datiGancioTraino>" is 22 characters long.
 if (pos1>=22&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx !="")
     {
      // The issue, request and installation dates go through SistemaData; the width and towable
      // mass keep the text as received.
      pos1 = xx.indexOf("<inf:dataEmissione>")+19; info1 = xx.indexOf("</inf:dataEmissione>", pos1) ;
	  String xxdataEmissione = "";
	  if (pos1>19&info1>pos1) xxdataEmissione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataRichiesta>")+19; info1 = xx.indexOf("</inf:dataRichiesta>", pos1) ;
	  String xxdataRichiesta = "";
	  if (pos1>19&info1>pos1) xxdataRichiesta = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:codiceAntifalsificazione>")+30; info1 = xx.indexOf("</inf:codiceAntifalsificazione>", pos1) ;
	  String xxcodiceAntifalsificazione = "";
	  if (pos1>30&info1>pos1) xxcodiceAntifalsificazione  = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:marcaOperativa>")+20; info1 = xx.indexOf("</inf:marcaOperativa>", pos1) ;
	  String xxmarcaOperativa  = ""; if (pos1>20&info1>pos1) xxmarcaOperativa = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:dataInstallazioneGancioTraino>")+35; info1 = xx.indexOf("</inf:dataInstallazioneGancioTraino>", pos1) ;
	  String xxdataInstallazioneGancioTraino = ""; if (pos1>35&info1>pos1) xxdataInstallazioneGancioTraino = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:larghezzaMassimaRimorchioInMetri>")+38; info1 = xx.indexOf("</inf:larghezzaMassimaRimorchioInMetri>", pos1) ;
	  String xxlarghezzaMassimaRimorchioInMetri = ""; if (pos1>38&info1>pos1) xxlarghezzaMassimaRimorchioInMetri = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:massaRimorchiabileInKG>")+28; info1 = xx.indexOf("</inf:massaRimorchiabileInKG>", pos1) ;
	  String xxmassaRimorchiabileInKG  = ""; if (pos1>28&info1>pos1) xxmassaRimorchiabileInKG = xx.substring(pos1, info1).trim();
	  // The heading is written whenever the block exists.
	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI GANCIO TRAINO</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI GANCIO TRAINO</font>";
      if  (xxdataEmissione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + xxdataEmissione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + xxdataEmissione;
      }
      if  (xxdataRichiesta !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + xxdataRichiesta));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + xxdataRichiesta;
      }
      if  (xxcodiceAntifalsificazione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxcodiceAntifalsificazione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxcodiceAntifalsificazione;
      }
      if  (xxmarcaOperativa !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + xxmarcaOperativa));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + xxmarcaOperativa;
      }
      if  (xxdataInstallazioneGancioTraino !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Installazione Gancio Traino: <b>" + xxdataInstallazioneGancioTraino));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Installazione Gancio Traino: " + xxdataInstallazioneGancioTraino;
      }
      if  (xxlarghezzaMassimaRimorchioInMetri !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Larghezza Massima Rimorchio (m): <b>" + xxlarghezzaMassimaRimorchioInMetri));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Massima Rimorchio (m): " + xxlarghezzaMassimaRimorchioInMetri;
      }
      if  (xxmassaRimorchiabileInKG !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Massa Rimorchiabile (Kg): <b>" + xxmassaRimorchiabileInKG));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Rimorchiabile (Kg): " + xxmassaRimorchiabileInKG;
      }
	}
/* ***************************************************
 *                                                   *
 *    DATI IMPIANTO GPL                              *
 *                                                   *
 * **************************************************/
 xx=result;
 // LPG system block. It has the same layout as the methane and FAP blocks that follow: issue date,
 // request date, anti-forgery code and operating mark, plus each block's own fields.
 pos1 = xx.indexOf("<inf:datiImpiantoGPL>");
 info1 = xx.indexOf("</inf:datiImpiantoGPL>", pos1) ;
 // "<inf:datiImpiantoGPL>" is 21 characters long.
 if (pos1>=21&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx!="")
     {
	  pos1 = xx.indexOf("<inf:dataEmissione>")+19;info1 = xx.indexOf("</inf:dataEmissione>", pos1) ;
	  String xxdataemissione = ""; if (pos1>19&info1>pos1) xxdataemissione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataRichiesta>")+19;info1 = xx.indexOf("</inf:dataRichiesta>", pos1) ;
	  String xxdataRichiesta = ""; if (pos1>19&info1>pos1) xxdataRichiesta = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:codiceAntifalsificazione>")+30;info1 = xx.indexOf("</inf:codiceAntifalsificazione>", pos1) ;
	  String xxcodiceAntifalsificazione = ""; if (pos1>30&info1>pos1) xxcodiceAntifalsificazione  = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:marcaOperativa>")+20;info1 = xx.indexOf("</inf:marcaOperativa>", pos1) ;
	  String xxmarcaOperativa  = "";  if (pos1>20&info1>pos1) xxmarcaOperativa = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:dataCollaudoImpiantoGPL>")+29;info1 = xx.indexOf("</inf:dataCollaudoImpiantoGPL>", pos1) ;
	  String xxdataCollaudo  = ""; if (pos1>29&info1>pos1) xxdataCollaudo = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:ubicazioneImpiantoGPL>")+27;info1 = xx.indexOf("</inf:ubicazioneImpiantoGPL>", pos1) ;
	  String xxubicazioneImpiantoGPL = "";if (pos1>27&info1>pos1) xxubicazioneImpiantoGPL = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:matricolaSerbatoioGPL>")+27;info1 = xx.indexOf("</inf:matricolaSerbatoioGPL>", pos1) ;
	  String xxmatricolaSerbatoioGPL = ""; if (pos1>27&info1>pos1) xxmatricolaSerbatoioGPL = xx.substring(pos1, info1).trim();

	  // The ECE-ONU tag is 22 characters long; the hyphen is part of the tag name.
	  pos1 = xx.indexOf("<inf:direttivaECE-ONU>")+22;info1 = xx.indexOf("</inf:direttivaECE-ONU>", pos1) ;
	  String xxdirettivaECEONU = ""; if (pos1>22&info1>pos1) xxdirettivaECEONU = xx.substring(pos1, info1).trim();

	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO GPL</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI IMPIANTO GPL</font>";
      if (xxdataemissione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + xxdataemissione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + xxdataemissione;
      }
      if (xxdataRichiesta !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + xxdataRichiesta));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + xxdataRichiesta;
      }
      if (xxcodiceAntifalsificazione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxcodiceAntifalsificazione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxcodiceAntifalsificazione;
      }
      if (xxmarcaOperativa !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + xxmarcaOperativa));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + xxmarcaOperativa;
      }
      if (xxdataCollaudo !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Collaudo Impianto GPL: <b>" + xxdataCollaudo));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Collaudo Impianto GPL: " + xxdataCollaudo;
      }
      if (xxubicazioneImpiantoGPL !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto GPL: <b>" + xxubicazioneImpiantoGPL));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ubicazione Impianto GPL: " + xxubicazioneImpiantoGPL;
      }
      if (xxmatricolaSerbatoioGPL !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Matricola Serbatoio GPL: <b>" + xxmatricolaSerbatoioGPL));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Matricola Serbatoio GPL: " + xxmatricolaSerbatoioGPL;
      }
      if (xxdirettivaECEONU !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + xxdirettivaECEONU));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Direttiva ECE-ONU: " + xxdirettivaECEONU;
      }
	}
/*****************************************************
 * DATI IMPIANTO METANO
 * 
 *****************************************************/
 xx=result;
 // Methane system block: the same pattern as the LPG block, without the test date and the tank
 // serial.
 pos1 = xx.indexOf("<inf:datiImpiantoMetano>");
 info1 = xx.indexOf("</inf:datiImpiantoMetano>", pos1) ;
 // "<inf:datiImpiantoMetano>" is 24 characters long.
 if (pos1>=24&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx !="")
 	 {
      pos1 = xx.indexOf("<inf:dataEmissione>")+19;info1 = xx.indexOf("</inf:dataEmissione>", pos1) ;
	  String xxdataemissione = "";if (pos1>19&info1>pos1) xxdataemissione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataRichiesta>")+19;info1 = xx.indexOf("</inf:dataRichiesta>", pos1) ;
	  String xxdataRichiesta = ""; if (pos1>19&info1>pos1) xxdataRichiesta = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:codiceAntifalsificazione>")+30;info1 = xx.indexOf("</inf:codiceAntifalsificazione>", pos1) ;
	  String xxcodiceAntifalsificazione  = "";  if (pos1>30&info1>pos1) xxcodiceAntifalsificazione = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:marcaOperativa>")+20;info1 = xx.indexOf("</inf:marcaOperativa>", pos1) ;
	  String xxmarcaOperativa = "";  if (pos1>20&info1>pos1) xxmarcaOperativa = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:ubicazioneImpiantoMetano>")+30;info1 = xx.indexOf("</inf:ubicazioneImpiantoMetano>", pos1) ;
	  String xxubicazioneImpiantoMetano = ""; if (pos1>30&info1>pos1) xxubicazioneImpiantoMetano = xx.substring(pos1, info1).trim();
		
	  pos1 = xx.indexOf("<inf:direttivaECE-ONU>")+22;info1 = xx.indexOf("</inf:direttivaECE-ONU>", pos1) ;
	  String xxdirettivaECEONU = ""; if (pos1>22&info1>pos1) xxdirettivaECEONU = xx.substring(pos1, info1).trim();
		
	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO METANO</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI IMPIANTO METANO</font>";
      if (xxdataemissione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + xxdataemissione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + xxdataemissione;
      }
      if (xxdataRichiesta !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + xxdataRichiesta));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + xxdataRichiesta;
      }
      if (xxcodiceAntifalsificazione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxcodiceAntifalsificazione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxcodiceAntifalsificazione;
      }
      if (xxmarcaOperativa !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + xxmarcaOperativa));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + xxmarcaOperativa;
	  }
	  if (xxubicazioneImpiantoMetano !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Ubicazione Impianto Metano: <b>" + xxubicazioneImpiantoMetano));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ubicazione Impianto Metano: " + xxubicazioneImpiantoMetano;
	  }
	  if (xxdirettivaECEONU !="")
	  {rispostaTotale1.append(Html.fromHtml("<br>Direttiva ECE-ONU: <b>" + xxdirettivaECEONU));
	   rispostaTotale1HTML = rispostaTotale1HTML + "<br>Direttiva ECE-ONU: " + xxdirettivaECEONU;
	  }
	}
/*****************************************************
 * DATI IMPIANTO FAP
 * 
 *****************************************************/
 xx=result;
 // FAP block: only the four shared document fields.
 pos1 = xx.indexOf("<inf:datiImpiantoFAP>");
 info1 = xx.indexOf("</inf:datiImpiantoFAP>", pos1) ;
 // "<inf:datiImpiantoFAP>" is 21 characters long.
 if (pos1>=21&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx !="")
 	 {
      pos1 = xx.indexOf("<inf:dataEmissione>")+19;info1 = xx.indexOf("</inf:dataEmissione>", pos1) ;
	  String xxdataemissione = ""; if (pos1>19&info1>pos1) xxdataemissione = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:dataRichiesta>")+19;info1 = xx.indexOf("</inf:dataRichiesta>", pos1) ;
	  String xxdataRichiesta = ""; if (pos1>19&info1>pos1) xxdataRichiesta = date.SistemaData(xx.substring(pos1, info1).trim());

	  pos1 = xx.indexOf("<inf:codiceAntifalsificazione>")+30;info1 = xx.indexOf("</inf:codiceAntifalsificazione>", pos1) ;
	  String xxcodiceAntifalsificazione  = "";
	  if (pos1>30&info1>pos1) xxcodiceAntifalsificazione = xx.substring(pos1, info1).trim();

	  pos1 = xx.indexOf("<inf:marcaOperativa>")+20;info1 = xx.indexOf("</inf:marcaOperativa>", pos1) ;
	  String xxmarcaOperativa = ""; if (pos1>20&info1>pos1) xxmarcaOperativa = xx.substring(pos1, info1).trim();
		
	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IMPIANTO FAP</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI IMPIANTO FAP</font>";
      if (xxdataemissione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + xxdataemissione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + xxdataemissione;
      }
      if (xxdataRichiesta !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + xxdataRichiesta));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + xxdataRichiesta;
      }
      if (xxcodiceAntifalsificazione !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxcodiceAntifalsificazione));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxcodiceAntifalsificazione;
      }
      if (xxmarcaOperativa !="")
      {rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + xxmarcaOperativa));
       rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + xxmarcaOperativa;
      }
	}
/************************************************* 
/ *                                               #
/ *    INTESTAZIONE PROVVISORIA                   #
/ *                                               #
/ ************************************************/
 xx=result;
 // Provisional registration history: one record per cronologiaIntestazioneProvvisoria element,
 // each of which may name a natural or a legal person.
 pos1 = xx.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>");
 info1 = xx.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>", pos1) ;
 // The list tag is 44 characters long; the guard only needs it to be found at index 44 or later
 // and closed after that.
 if (pos1>=44&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 // Each record is counted once here. Unlike the co-owner list, there is no nested tag, so the
 // count is not halved.
 ciclo = contaParole("<inf:cronologiaIntestazioneProvvisoria>", xx);
 if (ciclo > 0)
    {
     ciclo++;

     rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTAZIONE PROVVISORIA</font>")); 
     rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>INTESTAZIONE PROVVISORIA</font>";

     // Cursor and record slice; result1 keeps the last slice between passes.
     pos = 0;
     String result1 = "";
 
     for (int ii=1; ii<ciclo; ii++)
         {
          // Opening tag of the next record, searched from the cursor.
          pos = xx.indexOf("<inf:cronologiaIntestazioneProvvisoria>", pos);
          // The closing tag is searched from pos + 20, which is inside the 39-character opening
          // tag, so the first closing tag after it ends the record.
          info1 = xx.indexOf("</inf:cronologiaIntestazioneProvvisoria>", pos+20) ;  
          // A record found at index 39 or later, with a closing tag after it, becomes result1;
          // otherwise result1 is emptied and the record's fields stay empty.
          if (pos>=39&info1>pos) result1 = xx.substring(pos, info1).trim(); else result1="";

          // The next search starts 20 characters into this record's closing tag.
          pos = info1+20;
          phisic=false;
          legal=false;

          // Per-record fields are declared inside the loop, so each pass starts empty; xxnome and
          // xxcognome are outer variables and are cleared explicitly.
          String xxdenominazionePersonaGiuridica = "";
          String xxtipoSocieta  = "";
          String xxsiglaProvincia = "";
          String xxdescrizioneComune = "";
          String xxlocalitaEstera = "";
          String xxcodiceInternazionaleEstero = "";
          String xxindirizzo ="";
          String xxcodiceFiscalePartitaIVA = "";
          xxnome = "";
          xxcognome = "";
          String xxdataNascita = "";
          String xxcodiceFiscale = "";
          String xxprovinciaResidenza = "";
          String xxcomuneResidenza = "";
          String xxindirizzoResidenza = "";

          // Record-level values are read before the person type is known: ownership start,
          // provisional start and end, notes, foreign licence, guardian, event and foreign licence
          // state.
          pos1 = result1.indexOf("<inf:dataInizioProprietaVeicolo>",0)+32;
          info1 = result1.indexOf("</inf:dataInizioProprietaVeicolo>", pos1) ;
          String xxdataInizioProprietaVeicolo = "";
          if (pos1>32&info1>pos1) xxdataInizioProprietaVeicolo = date.SistemaData(result1.substring(pos1, info1).trim());  
   
          pos1 = result1.indexOf("<inf:dataInzioIntestazioneProvvisoria>",0)+38;
          info1 = result1.indexOf("</inf:dataInzioIntestazioneProvvisoria>", pos1) ;
          String xxdataInizioIntestazioneProvvisoria ="";
          if (pos1>38&info1>pos1) xxdataInizioIntestazioneProvvisoria= date.SistemaData(result1.substring(pos1, info1).trim());

          pos1 = result1.indexOf("<inf:dataFineIntestazioneProvvisoria>",0)+37;
          info1 = result1.indexOf("</inf:dataFineIntestazioneProvvisoria>", pos1) ;
          String xxdataFineIntestazioneProvvisoria ="";
          if (pos1>37&info1>pos1) xxdataFineIntestazioneProvvisoria= date.SistemaData(result1.substring(pos1, info1).trim());  

          pos1 = result1.indexOf("<inf:descrizioneNote>",0)+21;
          info1 = result1.indexOf("</inf:descrizioneNote>", pos1) ;
          String xxdescrizioneNote ="";
          if (pos1>21&info1>pos1) xxdescrizioneNote  = result1.substring(pos1, info1).trim();

          pos1 = result1.indexOf("<inf:codicePatenteEstera>",0)+25;
          info1 = result1.indexOf("</inf:codicePatenteEstera>", pos1) ;
          String xxcodicePatenteEstera = "";
          if (pos1>25&info1>pos1) xxcodicePatenteEstera = result1.substring(pos1, info1).trim();

          pos1 = result1.indexOf("<inf:descrizioneTutore>", 0)+23;
          info1 = result1.indexOf("</inf:descrizioneTutore>", pos1) ;
          String xxdescrizioneTutore = ""; 
          if (pos1>23&info1>pos1) xxdescrizioneTutore = result1.substring(pos1, info1).trim();

          pos1 = result1.indexOf("<inf:descrizioneEvento>", 0)+23;
          info1 = result1.indexOf("</inf:descrizioneEvento>", pos1) ;
          String xxdescrizioneEvento = "";
          if (pos1>23&info1>pos1) xxdescrizioneEvento = result1.substring(pos1, info1).trim();
 
          pos1 = result1.indexOf("<inf:descrizionestatoEsteroPatente>", 0)+35;
          info1 = result1.indexOf("</inf:descrizionestatoEsteroPatente>", pos1) ;
          String xxdescrizionestatoEsteroPatente = ""; 
          if (pos1>35&info1>pos1) xxdescrizionestatoEsteroPatente = result1.substring(pos1, info1).trim();
          
          // The person-type markers are lower case here, because this section works on the reply
          // in its original case.
          if (result1.indexOf(":personaFisica>")>=0)  phisic = true;
          if (result1.indexOf(":personaGiuridica>")>=0) legal = true;

          if (legal) // persona giuridica                        
          {
           pos1 = result1.indexOf("<inf:denominazionePersonaGiuridica>", 0)+35;
           info1 = result1.indexOf("</inf:denominazionePersonaGiuridica>", pos1) ;
           // Legal-person fields; the denominazione gets the same clean-up chain as the owner's
           // name.
           if (pos1>35&info1>pos1) xxdenominazionePersonaGiuridica = result1.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
		
           pos1 = result1.indexOf("<inf:tipoSocieta>", 0)+17;
           info1 = result1.indexOf("</inf:tipoSocieta>", pos1) ;
           if (pos1>17&info1>pos1) xxtipoSocieta = result1.substring(pos1, info1).trim();
	 
           pos1 = result1.indexOf("<inf:siglaProvincia>", 0)+20;
           info1 = result1.indexOf("</inf:siglaProvincia>", pos1) ;
           if (pos1>20&info1>pos1) xxsiglaProvincia = result1.substring(pos1, info1).trim(); 

           pos1 = result1.indexOf("<inf:descrizioneComune>", 0)+23;
           info1 = result1.indexOf("</inf:descrizioneComune>", pos1) ;
           if (pos1>23&info1>pos1) xxdescrizioneComune = result1.substring(pos1, info1).trim(); 

           pos1 = result1.indexOf("<inf:localitaEstera>", 0)+20;
           info1 = result1.indexOf("</inf:localitaEstera>", pos1) ;
           if (pos1>20&info1>pos1) xxlocalitaEstera = result1.substring(pos1, info1).trim(); 

           pos1 = result1.indexOf("<inf:codiceInternazionaleEstero>", 0)+32;
           info1 = result1.indexOf("</inf:codiceInternazionaleEstero>", pos1) ;
           if (pos1>32&info1>pos1) xxcodiceInternazionaleEstero = result1.substring(pos1, info1).trim(); 

           pos1 = result1.indexOf("<inf:indirizzo>",0)+15;
           info1 = result1.indexOf("</inf:indirizzo>", pos1) ;
           if (pos1>15&info1>pos1) xxindirizzo = result1.substring(pos1, info1).trim(); 
			      
           pos1 = result1.indexOf("<inf:codiceFiscalePartitaIVA>", 0)+29;
           info1 = result1.indexOf("</inf:codiceFiscalePartitaIVA>", pos1) ;
           if (pos1>29&info1>pos1) xxcodiceFiscalePartitaIVA = result1.substring(pos1, info1).trim(); 
          }

          if (phisic) // persona fisica                        
          {
           pos1 = result1.indexOf("<inf:nome>", 0)+10;
           info1 = result1.indexOf("</inf:nome>", pos1) ;
           if (pos1>10&info1>pos1) xxnome = result1.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

           pos1 = result1.indexOf("<inf:cognome>", 0)+13;
           info1 = result1.indexOf("</inf:cognome>", pos1) ;
           if (pos1>13&info1>pos1) xxcognome = result1.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

           pos1 = result1.indexOf("<inf:dataNascita>", 0)+17;
           info1 = result1.indexOf("</inf:dataNascita>", pos1) ;
           if (pos1>17&info1>pos1) xxdataNascita  = date.SistemaData(result1.substring(pos1, info1).trim());  
			
           pos1 = result1.indexOf("<inf:codiceFiscale>", 0)+19;
           info1 = result1.indexOf("</inf:codiceFiscale>", pos1) ;
           if (pos1>19&info1>pos1) xxcodiceFiscale  = result1.substring(pos1, info1).trim(); 

           pos1 = result1.indexOf("<inf:siglaProvincia>", 0)+20;
           info1 = result1.indexOf("</inf:siglaProvincia>", pos1) ;
           if (pos1>20&info1>pos1) xxsiglaProvincia = result1.substring(pos1, info1).trim();   

           pos1 = result1.indexOf("<inf:descrizioneComune>", 0)+23;
           info1 = result1.indexOf("</inf:descrizioneComune>", pos1) ;
           if (pos1>23&info1>pos1) xxdescrizioneComune = result1.substring(pos1, info1).trim();  

           pos1 = result1.indexOf("<inf:provinciaResidenza>", 0)+24;
           info1 = result1.indexOf("</inf:provinciaResidenza>", pos1) ;
           if (pos1>24&info1>pos1) xxprovinciaResidenza = result1.substring(pos1, info1).trim();
			
           pos1 = result1.indexOf("<inf:comuneResidenza>", 0)+21;
           info1 = result1.indexOf("</inf:comuneResidenza>", pos1) ;
           if (pos1>21&info1>pos1) xxcomuneResidenza = result1.substring(pos1, info1).trim();
			
           pos1 = result1.indexOf("<inf:localitaEstera>", 0)+20;
           info1 = result1.indexOf("</inf:localitaEstera>", pos1) ;
           if (pos1>20&info1>pos1) xxlocalitaEstera = result1.substring(pos1, info1).trim();   
			
           pos1 = result1.indexOf("<inf:codiceInternazionaleEstero>", 0)+32;
           info1 = result1.indexOf("</inf:codiceInternazionaleEstero>", pos1) ;
           if (pos1>32&info1>pos1) xxcodiceInternazionaleEstero = result1.substring(pos1, info1).trim();
	     
           pos1 = result1.indexOf("<inf:indirizzoResidenza>", 0)+24;
           info1 = result1.indexOf("</inf:indirizzoResidenza>", pos1) ;
           if (pos1>24&info1>pos1) xxindirizzoResidenza = result1.substring(pos1, info1).trim();
          }

          // colore data fine: verde se non ancora scaduta, rosso altrimenti
          DateChecker checker = new DateChecker();
          // xxcolore stays empty when there is no end date, so no colour is applied to it.
          String xxcolore = "";
          if (!xxdataFineIntestazioneProvvisoria.equals(""))
              {if (checker.DataMaggioreUgualeOggi(xxdataFineIntestazioneProvvisoria)) xxcolore = "<font color=#00B600>";
               else xxcolore = "<font color=#FF0000>";
              }

          // Each record is numbered by its loop index, in light blue.
          if (result1 !="")
              {
               rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
              } 
       
          if (legal) // ditta e sede
              {
                if (xxdenominazionePersonaGiuridica!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + xxdenominazionePersonaGiuridica));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ditta: " +  xxdenominazionePersonaGiuridica;
                    }
                if (xxtipoSocieta!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Ragiona Sociale: <b>" + xxtipoSocieta));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragiona Sociale: " + xxtipoSocieta;
                    }
                if (xxdescrizioneComune!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + xxdescrizioneComune));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sede: " + xxdescrizioneComune;
                    }
                if (xxsiglaProvincia!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + xxsiglaProvincia));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + xxsiglaProvincia;
                    }
                if (xxlocalitaEstera!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + xxlocalitaEstera));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: " + xxlocalitaEstera;
                    }
                if (xxcodiceInternazionaleEstero!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + xxcodiceInternazionaleEstero));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: " + xxcodiceInternazionaleEstero;
                    }
                if (xxindirizzo!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzo));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzo;
                    }
                if (xxcodiceFiscalePartitaIVA!="")
                    {rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + xxcodiceFiscalePartitaIVA));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + xxcodiceFiscalePartitaIVA;
                    }
               }
 
          if (phisic) //persona fisica
              {
               if (xxcognome!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + xxcognome));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + xxcognome;
                   }
               if (xxnome!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + xxnome));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + xxnome;
                   }
               if (xxdataNascita!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + xxdataNascita));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + xxdataNascita;
                   }
               if (xxdescrizioneComune!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + xxdescrizioneComune));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + xxdescrizioneComune;
                   }
               if (xxsiglaProvincia!="")
                   {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + xxsiglaProvincia));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + xxsiglaProvincia;
                   }
               if (xxlocalitaEstera!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + xxlocalitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + xxlocalitaEstera;
                   }
               if (xxcodiceInternazionaleEstero!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + xxcodiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + xxcodiceInternazionaleEstero;
                   }
               if (xxcomuneResidenza!="")
                   {
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + xxcomuneResidenza));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + xxcomuneResidenza;
                   }
               if (xxprovinciaResidenza!="")
                   {
				    rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + xxprovinciaResidenza));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + xxprovinciaResidenza;
                   }
               if (xxindirizzoResidenza!="")
                   {
				    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzoResidenza));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzoResidenza;
                   }
               if (xxcodiceFiscale!="")
                   {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + xxcodiceFiscale));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + xxcodiceFiscale;
                   }
              }

          // The provisional-period dates, notes and other record-level fields follow the person
          // details.
          if (xxdataInizioIntestazioneProvvisoria!="")
              {rispostaTotale1.append(Html.fromHtml("<br><br>Data Inzio Intestazione Provvisoria: <b>" + xxdataInizioIntestazioneProvvisoria));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inzio Intestazione Provvisoria: " + xxdataInizioIntestazioneProvvisoria;
              }
          if (xxdataFineIntestazioneProvvisoria!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Data Fine Intestazione Provvisoria: <b>" + xxcolore + xxdataFineIntestazioneProvvisoria + "</font>"));
               // The PDF copy of the end date leaves out the colour prefix and the closing tag
               // used on screen.
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Fine Intestazione Provvisoria: " + xxdataFineIntestazioneProvvisoria;
              }
          if (xxdescrizioneNote!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Note: <b>" + xxdescrizioneNote));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Note: " + xxdescrizioneNote;
              }
          if (xxcodicePatenteEstera!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Codice Patente Estera: <b>" + xxcodicePatenteEstera));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Patente Estera: " + xxcodicePatenteEstera;
              }
          if (xxdescrizioneTutore!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Tutore: <b>" + xxdescrizioneTutore));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Tutore: " + xxdescrizioneTutore;
              }
          if (xxdescrizioneEvento!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Evento: <b>" + xxdescrizioneEvento));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Evento: " + xxdescrizioneEvento;
              }
          if (xxdescrizionestatoEsteroPatente!="")
              {rispostaTotale1.append(Html.fromHtml("<br>Descrizione Stato Estero Patente: <b>" + xxdescrizionestatoEsteroPatente));
               rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Stato Estero Patente: " + xxdescrizionestatoEsteroPatente;
              }
	  }
    }  

/*********************************************************
/ CRONOLOGIA MODIFCA DATI ANAGRAFICI                     *
/ ********************************************************/
xx=result;
// Personal-data change history: one record per RecordCronologiaDatiAnagrafici element.
pos1 = xx.indexOf("<inf:listaCronologiaDatiAnagrafici>");
info1 = xx.indexOf("</inf:listaCronologiaDatiAnagrafici>", pos1) ;
// The guard only requires the list tag to be found at index 19 or later and closed after that.
if (pos1>=19&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
// Records are counted by their opening tag; the count-plus-one bound gives one pass per record.
ciclo = contaParole("<inf:RecordCronologiaDatiAnagrafici>", xx);
if (ciclo > 0)  
    {
     ciclo++;
     rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI"));
     rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>CRONOLOGIA MODIFICA DATI ANAGRAFICI</font>";
     // The list is kept in xxLista, because xx is overwritten with each record's slice inside the
     // loop.
     String xxLista = xx;
     pos = 0;
     for (int ii=1; ii<ciclo; ii++)
         {
          // Each pass reads only its own record, resuming after the previous one.
          pos = xxLista.indexOf("<inf:RecordCronologiaDatiAnagrafici>", pos);
          info1 = xxLista.indexOf("</inf:RecordCronologiaDatiAnagrafici>", pos);
          // On a match, the record slice replaces xx and the cursor moves to its closing tag. On a
          // miss, the cursor jumps to the end, so every remaining pass also misses and its fields
          // stay empty.
          if (pos>=0&info1>pos) {xx = xxLista.substring(pos, info1).trim(); pos = info1;} else {xx = ""; pos = xxLista.length();}
		  // Per-record fields are declared anew on each pass; the two outer name variables are
		  // cleared.
		  String xxdenominazionePersonaGiuridica = "";
		  String xxsiglaProvincia = "";
		  String xxdescrizioneComune = "";
		  String xxcodiceFiscalePartitaIVA = "";
		  xxnome = "";
		  xxcognome = "";
		  String xxdataNascita = "";
		  String xxcodiceFiscale = "";
		  String xxprovinciaResidenza = "";
		  String xxcomuneResidenza = "";
		  String xxlocalitaEstera = "";
		  String xxcodiceInternazionaleEstero = "";
		  String xxindirizzo = "";
		  String xxindirizzoResidenza = "";
		  String xxtipoSocieta = "";
		  phisic = false;
		  legal = false;
                  
          // The person type is detected on this record only.
          if (xx.indexOf(":personaFisica>")>=0)  phisic = true;
          if (xx.indexOf(":personaGiuridica>")>=0) legal = true;

          if (legal){
                     pos1 = xx.indexOf("<inf:denominazionePersonaGiuridica>", 0)+35;
                     info1 = xx.indexOf("</inf:denominazionePersonaGiuridica>", pos1) ;
                     if (pos1>35&info1>pos1) xxdenominazionePersonaGiuridica = xx.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                     
                     pos1 = xx.indexOf("<inf:tipoSocieta>", 0)+17;
                     info1 = xx.indexOf("</inf:tipoSocieta>", pos1) ;
                     if (pos1>17&info1>pos1) xxtipoSocieta = xx.substring(pos1, info1).trim();
 	 
                     pos1 = xx.indexOf("<inf:siglaProvincia>", 0)+20;
                     info1 = xx.indexOf("</inf:siglaProvincia>", pos1) ;
                     if (pos1>20&info1>pos1) xxsiglaProvincia = xx.substring(pos1, info1).trim(); 

                     pos1 = xx.indexOf("<inf:descrizioneComune>", 0)+23;
                     info1 = xx.indexOf("</inf:descrizioneComune>", pos1) ;
                     if (pos1>23&info1>pos1) xxdescrizioneComune = xx.substring(pos1, info1).trim(); 

                     pos1 = xx.indexOf("<inf:localitaEstera>", 0)+20;
                     info1 = xx.indexOf("</inf:localitaEstera>", pos1) ;
                     if (pos1>20&info1>pos1) xxlocalitaEstera = xx.substring(pos1, info1).trim(); 

                     pos1 = xx.indexOf("<inf:codiceInternazionaleEstero>", 0)+32;
                     info1 = xx.indexOf("</inf:codiceInternazionaleEstero>", pos1) ;
                     if (pos1>32&info1>pos1) xxcodiceInternazionaleEstero = xx.substring(pos1, info1).trim(); 

                     pos1 = xx.indexOf("<inf:indirizzo>",0)+15;
                     info1 = xx.indexOf("</inf:indirizzo>", pos1) ;
                     if (pos1>15&info1>pos1) xxindirizzo = xx.substring(pos1, info1).trim();   
			      
                     // Legal records here read the VAT number from a partitaIVA tag, 16 characters
                     // long, rather than from codiceFiscalePartitaIVA as the other sections do.
                     pos1 = xx.indexOf("<inf:partitaIVA>", 0)+16;
                     info1 = xx.indexOf("</inf:partitaIVA>", pos1) ;
                     if (pos1>16&info1>pos1) xxcodiceFiscalePartitaIVA = xx.substring(pos1, info1).trim();    
                    }

          if (phisic){ // persona fisica                        
                      pos1 = xx.indexOf("<inf:nome>", 0)+10;
                      info1 = xx.indexOf("</inf:nome>", pos1) ;
                      if (pos1>10&info1>pos1) xxnome = xx.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                      pos1 = xx.indexOf("<inf:cognome>", 0)+13;
                      info1 = xx.indexOf("</inf:cognome>", pos1) ;
                      if (pos1>13&info1>pos1) xxcognome = xx.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                      pos1 = xx.indexOf("<inf:dataNascita>", 0)+17;
                      info1 = xx.indexOf("</inf:dataNascita>", pos1) ;
                      if (pos1>17&info1>pos1) xxdataNascita = date.SistemaData(xx.substring(pos1, info1).trim());
			
                      pos1 = xx.indexOf("<inf:codiceFiscale>", 0)+19;
                      info1 = xx.indexOf("</inf:codiceFiscale>", pos1) ;
                      if (pos1>19&info1>pos1) xxcodiceFiscale = xx.substring(pos1, info1).trim();

                      pos1 = xx.indexOf("<inf:siglaProvincia>", 0)+20;
                      info1 = xx.indexOf("</inf:siglaProvincia>", pos1) ;
                      if (pos1>20&info1>pos1) xxsiglaProvincia = xx.substring(pos1, info1).trim();  

                      pos1 = xx.indexOf("<inf:descrizioneComune>", 0)+23;
                      info1 = xx.indexOf("</inf:descrizioneComune>", pos1) ;
                      if (pos1>23&info1>pos1) xxdescrizioneComune = xx.substring(pos1, info1).trim(); 

                      pos1 = xx.indexOf("<inf:provinciaResidenza>", 0)+24;
                      info1 = xx.indexOf("</inf:provinciaResidenza>", pos1) ;
                      if (pos1>24&info1>pos1) xxprovinciaResidenza = xx.substring(pos1, info1).trim();
			
                      pos1 = xx.indexOf("<inf:comuneResidenza>", 0)+21;
                      info1 = xx.indexOf("</inf:comuneResidenza>", pos1) ;
                      if (pos1>21&info1>pos1) xxcomuneResidenza = xx.substring(pos1, info1).trim();

                      pos1 = xx.indexOf("<inf:localitaEstera>", 0)+20;
                      info1 = xx.indexOf("</inf:localitaEstera>", pos1) ;
                      if (pos1>20&info1>pos1) xxlocalitaEstera = xx.substring(pos1, info1).trim();  
			
                      pos1 = xx.indexOf("<inf:codiceInternazionaleEstero>", 0)+32;
                      info1 = xx.indexOf("</inf:codiceInternazionaleEstero>", pos1) ;
                      if (pos1>32&info1>pos1) xxcodiceInternazionaleEstero = xx.substring(pos1, info1).trim();  
	     
                      pos1 = xx.indexOf("<inf:indirizzoResidenza>", 0)+24;
                      info1 = xx.indexOf("</inf:indirizzoResidenza>", pos1) ;
                      if (pos1>24&info1>pos1) xxindirizzoResidenza = xx.substring(pos1, info1).trim();
                     }		

          // A number line for each record, then the legal-person or natural-person details, each
          // with its own labels.
          if (xx !="")  {rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
                         rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
                        }
 
          if (legal){ //ditta e sede
                     if (xxdenominazionePersonaGiuridica!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + xxdenominazionePersonaGiuridica));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: " +  xxdenominazionePersonaGiuridica;
                         }
                     if (xxtipoSocieta!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + xxtipoSocieta));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + xxtipoSocieta;
                         }
                     if (xxdescrizioneComune!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + xxdescrizioneComune));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Sede: " + xxdescrizioneComune;
                         }
                     if (xxsiglaProvincia!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + xxsiglaProvincia));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Sede: " + xxsiglaProvincia;
                         }
                     if (xxlocalitaEstera!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Località Estera: <b>" + xxlocalitaEstera));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera: " + xxlocalitaEstera;
                         }
                     if (xxcodiceInternazionaleEstero!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + xxcodiceInternazionaleEstero));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero: " + xxcodiceInternazionaleEstero;
                         }
                     if (xxindirizzo!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzo));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzo;
                         }
                     if (xxcodiceFiscalePartitaIVA!="")
                         {rispostaTotale1.append(Html.fromHtml("<br>partita IVA: <b>" + xxcodiceFiscalePartitaIVA));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br>partita IVA: " + xxcodiceFiscalePartitaIVA;
                         }
                    }

          if (phisic){ //persona fisica
                      if (xxcognome!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + xxcognome));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + xxcognome;
                          }
                      if (xxnome!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + xxnome));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + xxnome;
                          }
                      if (xxdataNascita!="")
                          {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + xxdataNascita));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + xxdataNascita;
                          }
                      if (xxdescrizioneComune!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + xxdescrizioneComune));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + xxdescrizioneComune;
                          }
                      if (xxsiglaProvincia!="")
                          {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + xxsiglaProvincia));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + xxsiglaProvincia;
                          }
                      if (xxlocalitaEstera!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + xxlocalitaEstera));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + xxlocalitaEstera;
                          }
                      if (xxcodiceInternazionaleEstero!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + xxcodiceInternazionaleEstero));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + xxcodiceInternazionaleEstero;
                          }
                      if (xxcomuneResidenza!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + xxcomuneResidenza));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + xxcomuneResidenza;
                          }
                      if (xxprovinciaResidenza!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + xxprovinciaResidenza));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + xxprovinciaResidenza;
                          }
                      if (xxindirizzoResidenza!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzoResidenza));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzoResidenza;
                          }
                      if (xxcodiceFiscale!="")
                          {
                           rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + xxcodiceFiscale));
                           rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + xxcodiceFiscale;
                          }
                     }                
         }
    }



/***********************************************************
   Datiintegrazionepneumatigli
 ***********************************************************/
 xx=result;
 // Tyre integration block, with a single description field.
 pos1 = xx.indexOf("<inf:datiIntegrazionePneumatici>");
 info1 = xx.indexOf("</inf:datiIntegrazionePneumatici>", pos1) ;
 // "<inf:datiIntegrazionePneumatici>" is 32 characters long.
 if (pos1>=32&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 if (xx !="")
     {
      // 26 is the length of the descrizioneTagliando tag.
      pos1 = xx.indexOf("<inf:descrizioneTagliando>")+26; info1 = xx.indexOf("</inf:descrizioneTagliando>", pos1) ; 
	  String xxdescrizioneTagliando2 = "";
	  if (pos1>26&info1>pos1) xxdescrizioneTagliando2 = xx.substring(pos1, info1).trim();
	 
	  rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>")); 
      rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>";
      if (xxdescrizioneTagliando2 !="")
	  {
		   rispostaTotale1.append(Html.fromHtml("<br>descrizioneTagliando: <b>" + xxdescrizioneTagliando2));
		   rispostaTotale1HTML = rispostaTotale1HTML + "<br>descrizioneTagliando: " + xxdescrizioneTagliando2;
	  }

	}
/***********************************************************
<inf:listaTrasferimentoResidenza> 
 ***********************************************************/	
xx=result;
// Residence-transfer list. It has the same nested-record layout as the co-owner list, but is read
// from the reply in its original case.
pos1 = xx.indexOf("<inf:listaTrasferimentoResidenza>");
info1 = xx.indexOf("</inf:listaTrasferimentoResidenza>", pos1) ;
// The list tag is 33 characters long; the guard asks for it at index 30 or later.
if (pos1>=30&info1>pos1) xx = xx.substring(pos1, info1).trim(); else xx="";
 
// The count is halved, so each transfer record is taken to contain the opening tag twice; for
// example, 6 occurrences give 3 records.
ciclo = (contaParole("<inf:trasferimentoResidenza>",xx)/2);
if (ciclo > 0)
{rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>TRASFERIMENTO RESIDENZA")); 
 rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>TRASFERIMENTO RESIDENZA</font>";
 String result1="";
 pos = 0;
 // Loop bound: 3 records make ciclo 4, giving passes 1 to 3.
 ciclo++;
 for (int ii=1; ii<ciclo; ii++)
     {
      pos = xx.indexOf("<inf:trasferimentoResidenza>", pos);
      // The outer closing tag is found in three hops, as in the co-owner list: the inner opening
      // tag after pos + 20, then the inner closing tag, then the outer closing tag. +20 stays
      // inside the 28-character tags.
      info1 = xx.indexOf("</inf:trasferimentoResidenza>", (xx.indexOf("</inf:trasferimentoResidenza>",
	          xx.indexOf("<inf:trasferimentoResidenza>",pos+20)+20)+20)) ;  		 
	  // se il blocco non viene trovato resta quello precedente
	  if (pos>=33&info1>pos) result1 = xx.substring(pos, info1).trim();
	  // The cursor resumes 20 characters into the outer closing tag.
	  pos = info1+20;

	  // Protocol and anti-forgery codes come first; their tag names are searched with the capital
	  // letters written here.
	  pos1 = result1.indexOf("<inf:CodiceProtocollo>", 0)+22;
	  info1 = result1.indexOf("</inf:CodiceProtocollo>", pos1) ;
	  String xxCodiceProtocollo = ""; if (pos1>22&info1>pos1) xxCodiceProtocollo = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:CodiceAntifalsificazione>", 0)+30;
	  info1 = result1.indexOf("</inf:CodiceAntifalsificazione>", pos1) ;
	  String xxCodiceAntifalsificazione = ""; if (pos1>30&info1>pos1) xxCodiceAntifalsificazione = result1.substring(pos1, info1).trim();
	 	
      pos1 = result1.indexOf("<inf:nome>", 0)+10;
      info1 = result1.indexOf("</inf:nome>", pos1) ;
      // Outer variables are reused for the person fields and cleared before each lookup, so a
      // missing tag cannot show the previous record's value.
      xxnome = ""; if (pos1>10&info1>pos1) xxnome = result1.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

      pos1 = result1.indexOf("<inf:cognome>", 0)+13;
      info1 = result1.indexOf("</inf:cognome>", pos1) ;
      xxcognome = ""; if (pos1>13&info1>pos1) xxcognome = result1.substring(pos1, info1).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

	  pos1 = result1.indexOf("<inf:dataNascita>", 0)+17;
	  info1 = result1.indexOf("</inf:dataNascita>", pos1) ;
   	  xxdatanascita = ""; if (pos1>17&info1>pos1) xxdatanascita = date.SistemaData(result1.substring(pos1, info1).trim());

	  pos1 = result1.indexOf("<inf:codiceFiscale>", 0)+19;
	  info1 = result1.indexOf("</inf:codiceFiscale>", pos1) ;
      xxcf = ""; if (pos1>19&info1>pos1) xxcf = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:siglaProvincia>", 0)+20;
	  info1 = result1.indexOf("</inf:siglaProvincia>", pos1) ;
      String xxprovincia = ""; if (pos1>20&info1>pos1) xxprovincia = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:descrizioneComune>", 0)+23;
	  info1 = result1.indexOf("</inf:descrizioneComune>", pos1) ;
   	  xxcomunenascita = ""; if (pos1>23&info1>pos1) xxcomunenascita = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:provinciaResidenza>", 0)+24;
	  info1 = result1.indexOf("</inf:provinciaResidenza>", pos1) ;
      String xxprovinciaResidenza = ""; if (pos1>24&info1>pos1) xxprovinciaResidenza = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:comuneResidenza>", 0)+21;
	  info1 = result1.indexOf("</inf:comuneResidenza>", pos1) ;
      String xxcomuneResidenza = ""; if (pos1>21&info1>pos1) xxcomuneResidenza = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:localitaEstera>", 0)+20;
	  info1 = result1.indexOf("</inf:localitaEstera>", pos1) ;
      xxlocalita = ""; if (pos1>20&info1>pos1) xxlocalita = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:codiceInternazionaleEstero>", 0)+32;
      info1 = result1.indexOf("</inf:codiceInternazionaleEstero>", pos1) ;
      String xxlocalitaEstera2 = ""; if (pos1>32&info1>pos1) xxlocalitaEstera2 = result1.substring(pos1, info1).trim();

	  pos1 = result1.indexOf("<inf:indirizzo>", 0)+15;
      info1 = result1.indexOf("</inf:indirizzo>", pos1) ;
      String xxindirizzo = ""; if (pos1>15&info1>pos1) xxindirizzo = result1.substring(pos1, info1).trim();

      // A number line for each record.
      if (result1 != "") {rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + ii));
                          rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + ii + "</font>";
                         }

	  if (xxCodiceProtocollo !="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Protocollo: <b>" + xxCodiceProtocollo));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Protocollo: " + xxCodiceProtocollo;
					}
	   if (xxCodiceAntifalsificazione !="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione: <b>" + xxCodiceAntifalsificazione));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione: " + xxCodiceAntifalsificazione;
					}
       if (xxcognome!="") {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + xxcognome));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + xxcognome;
					}
       if (xxnome!="") {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + xxnome));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + xxnome;
					}
       if (xxdatanascita!="") {rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + xxdatanascita));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + xxdatanascita;
					}
       if (xxcomunenascita!="") {rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + xxcomunenascita));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + xxcomunenascita;
					}
       if (xxprovincia!="") {rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + xxprovincia));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + xxprovincia;
					}
       if (xxlocalita!="") {rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + xxlocalita));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + xxlocalita;
					}
       if (xxlocalitaEstera2!="") {rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + xxlocalitaEstera2));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + xxlocalitaEstera2;
					}
       if (xxcomuneResidenza!="") {rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + xxcomuneResidenza));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " +  xxcomuneResidenza;
					}
       if (xxprovinciaResidenza!="") {rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + xxprovinciaResidenza));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " +  xxprovinciaResidenza;
					}
       if (xxindirizzo!="") {rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + xxindirizzo));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + xxindirizzo;
					}
       if (xxcf!="") {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + xxcf));
                     rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + xxcf;
					}
       }

}
		
	   // Normal end of parsing, after every section has been appended.
	   Fine1 = true;
		
       // Dismisses the progress dialog and plays any alarm raised by the insurance or cessation
       // checks.
       new AlarmHandler().open();
			}
		}
}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the options menu; returning true lets the menu be shown.
        inflater.inflate(R.menu.menu_normale, menu);                 // per versione NORMALE
        return true;
    }

    @Override
    protected void onDestroy() {			// chiusura o pressione tasto BACK
        super.onDestroy();
        try{
            // The removal is wrapped in a try so that any exception from it is swallowed and
            // teardown continues.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);}
        catch (Exception ignored){}
    }

    /**
     * Menu item 1 opens the settings activity and item 2 opens the about dialog. Every path
     * returns false, including the handled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {	// per versione NORMALE
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new AboutDialog().open();
                break;
            default:
                break;}
        return false;}


    /**
     * Builds and shows the about dialog: app title, a description, the installed version name and
     * contact lines, with email addresses made tappable.
     */
    public class AboutDialog{
        public void open(){
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            String versionName="";
            try{PackageManager manager = getPackageManager();
                PackageInfo info = null;
                // Version name of the installed package. If the lookup fails, the version line
                // shows an empty value.
                info = manager.getPackageInfo(
                        getPackageName(), 0);
                versionName=info.versionName;}catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Example Srl<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contact@mail.example</font><br>"));

            // Linkify turns the email addresses in the text into tappable links.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            // The OK button only dismisses the dialog.
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }});
            dialog.show();}}


    /**
     * Finishes a lookup on screen; every exit of onPostExecute calls it.
     */
    public class AlarmHandler {
        public void open(){
            // Acts only once Fine1 is true. Every caller sets Fine1 first, so the progress dialog
            // created by the search is there to dismiss.
            if (Fine1){
                pDialog1.dismiss();
                // The error-line area is hidden when no message was appended to it.
                if (Risposta.getText().toString().trim().equals("")) {Risposta.setVisibility(View.GONE);} else {Risposta.setVisibility(View.VISIBLE);}
                // Sound plays only when an alarm was raised and the sound option
                // AppGlobals.CntrSuona is on. The player releases itself when playback ends.
                if (Allarme & AppGlobals.CntrSuona) {MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer p) { p.release(); }
                    });
                    mp.start();}
                // Vibrates for one second when an alarm was raised and AppGlobals.CntrVibra is on.
                // Sound and vibration are checked separately, so both can occur.
                if (Allarme & AppGlobals.CntrVibra) {Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); vibrator.vibrate(1000);}}}}
}

/*
 * Runs the chassis-number lookup screen. The user enters a chassis code, picks a vehicle type and,
 * when the setting is on, a reference date. The search handler validates these, stores them in
 * static AppGlobals fields and starts SoapRequestTask, which posts a SOAP envelope over HTTPS and
 * returns the raw reply. onPostExecute screens that reply for transport failures and result codes,
 * then reveals the copy and PDF buttons, keeps the reply in DatiAciPra and passes it to
 * PraReportRenderer. XmlReportParser, reached through sezioniFinali, cuts the usufruct, mortgage
 * and annotation sections out of a reply with indexOf/substring and appends every field both to
 * the result view and to rispostaTotale1HTML, which generatePDF turns into a PDF that CondividiPDF
 * can hand to other apps.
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
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.google.firebase.database.FirebaseDatabase;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.util.Linkify;
import android.widget.ImageView;

public class Web7_B extends AciPraVisura {

    /**
     * Chassis code input. Its watcher forces it to upper case and the custom plate keyboard feeds
     * it. It is cleared right after each search starts, so after that the searched value lives
     * only in AppGlobals.targaVeicolo.
     */
    EditText telaio;
    /**
     * Reference date, prefilled with today as dd/MM/yyyy. The search handler validates and uses it
     * only while glo.VisualizzaDataControllo is set. Otherwise the task sends today's date.
     */
    EditText dataRiferimento;

    /**
     * Search button. Both custom keyboards receive it through registerRiceraButton.
     */
    Button ricerca;

    /**
     * The copy and PDF buttons stay hidden until a reply passes the checks in onPostExecute. Each
     * new search hides them again.
     */
    Button buttonCopia;
    Button ExportPdf;

    /**
     * Holds the reference date row. onResume shows or hides it from the settings flag each time
     * the screen comes back to the foreground.
     */
    LinearLayout LinearLayoutDataControllo;
    /**
     * Shows the searched chassis on a red-to-yellow gradient once a search starts. Tapping it
     * copies its text.
     */
    TextView TargaRiferimento;
    /**
     * Red error line for server failures and for result codes that are not accepted. It is hidden
     * and cleared at the start of every search.
     */
    TextView Risposta;

    /**
     * Vehicle type picker. The search handler translates its three labels into numeric codes
     * before the request is built.
     */
    Spinner TipoVeicolo;

    /**
     * Listener that onDestroy detaches from mDatabase. The detach is wrapped in a catch-all.
     */
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Progress dialog created when a search starts. onPostExecute dismisses it on each of its
     * early error returns, and XmlReportParser.open dismisses it when rendering finishes.
     */
    ProgressDialog progressDialogCerca;
    /**
     * Most recent lookup task. A new search cancels the previous one before replacing this
     * reference.
     */
    SoapRequestTask taskCerca;
    Toast toast;

    private DatabaseReference mDatabase;
    /**
     * Becomes true on the first text change in either field after the watchers are attached. The
     * date prefill in onCreate runs before that, so it does not count. While this is false, back
     * finishes the activity without looking at the keyboards.
     */
    Boolean Avvio = false;

    /**
     * mCustomKeyboard serves the chassis field and NumCustomKeyboard serves the date field. The
     * focus handlers show one and hide the other.
     */
    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
    /**
     * True once a PDF for the current result has been written, and the share button reuses the
     * file while it is true. It is reset by each new search and when sharing finds no file on
     * disk.
     */
    Boolean FlagFilePDFcreato = false;
    /**
     * generatePDF reads this after writing. True sends the new file to CondividiPDF; false only
     * reports the save folder. The two buttons of the export dialog set it.
     */
    Boolean flagCondividi = false;

    /**
     * Instance used to reach AppGlobals members. Fields such as targaVeicolo are also read as
     * AppGlobals.targaVeicolo, so they are static. A value written through glo on the UI thread is
     * therefore the one the background task and the PDF code read.
     */
    AppGlobals glo = new AppGlobals();
    /**
     * Raw SOAP reply of the last search that passed the result checks. sezioniFinali hands it to
     * the parser.
     */
    String DatiAciPra = "";
    /**
     * Date printed in the PDF header and sent in the request. When the date row is enabled, the
     * search handler sets it from the date field. doInBackground then writes back the date it
     * actually sent, which is today's date when the row is disabled.
     */
    String testoDataRiferimento1 = "";

    Boolean InvioRichiesta = false;

    /**
     * Activity reference captured for the anonymous and inner classes that need a Context, such as
     * the FileProvider call and the about dialog.
     */
    final Context context = this;

    /**
     * Shares the PDF written by generatePDF through a system chooser titled Condividi. It finds
     * the file by the same name pattern, chassis plus "_AciPra.pdf", so chassis ZFA123 gives
     * ZFA123_AciPra.pdf. If the file is gone, it shows an error and clears FlagFilePDFcreato so
     * the next share writes a new file.
     */
    private void CondividiPDF()
    {
        // The folder comes from the same AppDirectory call that generatePDF uses when writing.
        AppDirectory appDirectory = new AppDirectory();
        File rootDir = appDirectory.Directory(this);
        File pdfFile = new File(rootDir + "/" + AppGlobals.targaVeicolo + "_AciPra" + ".pdf");

        if (pdfFile.exists())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
                sharingIntent.setType("application/pdf");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser wraps the send intent, which carries the stream URI and the read
                // grant. NEW_TASK is added to the chooser intent itself before it is started.
                sharingIntent = sharingIntent.createChooser(sharingIntent, "Condividi");
                sharingIntent.addFlags(sharingIntent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);
            }
            else
                {
                    // Before API 24 the plain file URI is put in the stream extra directly, and no
                    // grant flag is set.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("application/pdf");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
                    startActivity(Intent.createChooser(sharingIntent, "Condividi"));
            }
        }
        else
            {
                // Mostra messaggio di errore
                Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
                FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes the current result to rootDir/<chassis>_AciPra.pdf, replacing any earlier file with
     * that name. The document holds a centred logo, a title line, chassis and date headers, then
     * the accumulated rispostaTotale1HTML parsed by iText's HTMLWorker. After success it either
     * shares the file or reports the folder, depending on flagCondividi. On any exception it shows
     * an error, closes what it opened and requests the storage write permission with request code
     * 100.
     */
    private void generatePDF()
    {
        // Creo in .pdf il contenuto del risultato in formato HTML
        Document document = new Document();
        AppDirectory appDirectory = new AppDirectory();
        File rootDir = appDirectory.Directory(this);
        OutputStream output = null;

            try
                {
                    // FileOutputStream truncates an existing file, so a second save overwrites the
                    // first. This is the same name CondividiPDF looks for.
                    output = new FileOutputStream(new File(rootDir, AppGlobals.targaVeicolo + "_AciPra" + ".pdf"));

                    // getInstance binds the writer to the document and the stream. document.open
                    // must come after it and before any element is added.
                    PdfWriter writer = PdfWriter.getInstance(document, output);
                    document.open();

                    HTMLWorker htmlWorker = new HTMLWorker(document);

                    // manage logo image
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The logo resource is decoded and re-encoded as PNG into a byte array because
                    // Image.getInstance takes encoded image bytes. The quality value 100 has no
                    // effect on lossless PNG.
                    BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image logo = Image.getInstance(stream.toByteArray());
                    logo.setAlignment(Element.ALIGN_CENTER);
                    document.add(logo);
                    // Each parse call appends the elements of one HTML fragment to the open
                    // document. The header lines therefore appear in the order they are parsed
                    // here.
                    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));

                    String TitoloFont = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  TELAIO  VEICOLO - ACI-PRA</font></DIV>";
                    htmlWorker.parse(new StringReader(TitoloFont ));

                    // The chassis shown is the static AppGlobals value saved by the last search,
                    // not the input field, which is empty by then.
                    String FontTarga = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Telaio " + AppGlobals.targaVeicolo + "</font></DIV>";
                    htmlWorker.parse(new StringReader(FontTarga));

                    // testoDataRiferimento1 holds the date the last request actually sent, written
                    // back by the task. The PDF therefore matches the query even when the date row
                    // is hidden.
                    String FontDataControllo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>";
                    htmlWorker.parse(new StringReader(FontDataControllo));

                    // rispostaTotale1HTML is the plain-label copy of the report that
                    // XmlReportParser builds alongside the on-screen text. The search handler
                    // empties it, so a PDF made right after a reset shows only the headers.
                    htmlWorker.parse(new StringReader(rispostaTotale1HTML));

                    // The document is closed before the stream so iText can write the rest of the
                    // file into the stream while it is still open.
                    document.close();
                    output.close();
                    // Marks the file as current, so the share button skips regenerating it until
                    // the next search.
                    FlagFilePDFcreato = true;

                    if (flagCondividi)
                        CondividiPDF();
                    else
                        {
                            // Mostra messaggio di avvenuto salvataggio
                            toast = Toast.makeText(getApplicationContext(), "File salvato in: " + rootDir, Toast.LENGTH_SHORT);
                            // The toast names the folder only. The file inside it is named chassis
                            // plus "_AciPra.pdf".
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                    }
                }
                catch (Exception e)
                    {
                        // Mostra messaggio di errore
                        Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
                        // Each cleanup has its own catch, so a failure while closing the document
                        // still lets the stream be closed.
                        try { if (document.isOpen()) document.close(); } catch (Exception e2) {}
                        try { if (output != null) output.close(); } catch (Exception e2) {}

                        // The storage write permission is requested only after a save has failed,
                        // with request code 100. This method does not retry the write itself.
                        ActivityCompat.requestPermissions(Web7_B.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        }
                    }
    }

    /**
     * Reports whether a package with the given name is installed by asking PackageManager for its
     * info. getPackageInfo throws NameNotFoundException for an unknown package, which becomes
     * false. Passing this app's own package name returns true.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts occurrences of sparola in senunciato by comparing every window of length s, so
     * overlapping matches count separately: "aa" in "aaa" gives 2, from the windows at 0 and 1.
     * The parser uses the count to decide how many repeated elements to walk.
     */
    public int contaParole(String sparola, String senunciato)
    {
        // conta quante volte ricorre substring sparola in string enunciato

        int s = sparola.length();   // lunghezza di sparola
        int c = senunciato.length();    // lunghezza di senunciato
        int contatore = 0;

        // The bound i <= c - s keeps each window inside the string. When sparola is longer than
        // senunciato, including an empty senunciato from an absent section, the loop runs zero
        // times and the count is 0. An empty sparola would match at all c + 1 positions.
        for(int i = 0; i <= (c - s); i++)
                {
                    // On a String, subSequence returns a String, so equals compares the characters
                    // of the window with sparola.
                    if ( senunciato.subSequence(i, (i + s)).equals(sparola) )
                        contatore++;
                }

        return contatore;
    }

    /**
     * The first back press hides any visible custom keyboard and stays on the screen. A later
     * press finishes the activity. Any press before the first edit, while Avvio is false, finishes
     * the activity at once.
     */
    @Override
    public void onBackPressed()
    {
        if (!Avvio)
        {
            finish();
            return;
        }

        // The non-short-circuit | evaluates both visibility checks. Both keyboards are hidden
        // together, whichever one was showing.
        if ( NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible())
                { NumCustomKeyboard.hideCustomKeyboard(); mCustomKeyboard.hideCustomKeyboard(); }
        else
            {
            finish(); }
    }


    /**
     * Builds the screen. It binds the views, hides the result actions, attaches the two custom
     * keyboards, fills the type picker, focuses the chassis field with its keyboard open, prefills
     * today's date, and registers every click, focus and text listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView. Android throws if a window feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web7_b);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //keep screen on set by user
        if (glo.AttivoDisplay){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Cloaud Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        ExportPdf=findViewById(R.id.buttonPdf );
        buttonCopia = findViewById(R.id.buttonCopia );
        ricerca = findViewById(R.id.ricerca );
        Risposta = findViewById(R.id.risposta );
        TargaRiferimento = findViewById(R.id.TargaRiferimento );
        telaio = findViewById(R.id.telaio);
        // rispostaTotale1 is an inherited field. XmlReportParser appends the styled report to it,
        // and the copy button reads its plain text back.
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        dataRiferimento = findViewById(R.id.dataRiferimento);
        LinearLayoutDataControllo = findViewById(R.id.LinearLayoutDataControllo);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // Result actions and the date row start hidden. onResume then decides the date row from
        // the setting.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        LinearLayoutDataControllo.setVisibility(View.GONE);

        //custom keyboard definition with my XML designed view
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );  //tastiera targa
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerRiceraButton(ricerca);
        NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna );  //tastiera data
        NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
        NumCustomKeyboard.registerRiceraButton(ricerca);

        //Tipo Veicolo - select Spinner
        TipoVeicolo = findViewById(R.id. tipoVeicolo );
        // getSelectedItem returns these labels, and the search handler maps them to codes. A label
        // with no mapping there would be sent as it is.
        ArrayAdapter<String> myAdapter3 = new ArrayAdapter<>(Web7_B.this, android.R.layout.simple_expandable_list_item_1,
                new String[]{"AUTOVEICOLO","MOTOVEICOLO", "RIMORCHIO"});
        TipoVeicolo.setAdapter(myAdapter3);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        // Focusable in touch mode, so the first tap gives the spinner focus. That fires its focus
        // handler, which then opens the drop-down.
        TipoVeicolo.setFocusableInTouchMode(true);

        //Set start focus and shows keyboard on start
        telaio.requestFocus(); telaio.setSelectAllOnFocus(true);
        telaio.setBackgroundResource(R.drawable.editgotfocus);
        telaio.setTextColor(Color.BLACK);
        telaio.setSingleLine(true);
        telaio.setLines(1);
        telaio.setHint("Telaio Veicolo");
        telaio.setHintTextColor(Color.LTGRAY);
        dataRiferimento.setHint("Data riferim.");
        dataRiferimento.setTextColor(Color.BLACK);
        dataRiferimento.setHintTextColor(Color.LTGRAY);
        mCustomKeyboard.showCustomKeyboard(telaio);
        // Today's date as a two-digit day, a two-digit month and a four-digit year separated by
        // slashes. That is length 10 with slashes at indexes 2 and 5, which is exactly what the
        // search handler checks.
        Date currentTime = Calendar.getInstance().getTime();
        DateFormat dateformatter2 = new SimpleDateFormat("dd/MM/yyyy");
        String data2 = dateformatter2.format(currentTime);
        dataRiferimento.setText(data2);

        //******************************************************************************************
        //**************** EXPORT ARGOMENTO NEGLI APPUNTI   ****************************************
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            // Copies a plain-text report: a title line, the chassis read from AppGlobals, the
            // on-screen result text when it is not empty, and a closing signature line.
            public void onClick(View v) {
                //METTI NEGLI APPUNTI (CLIPBOARD)
                ClipboardManager clipboardCom = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // glo.targaVeicolo is the trimmed chassis of the last search. The input field is
                // empty by then.
                String copiedVisure="ANCITEL ACIPRA - VISURA  TELAIO  VEICOLO by App Targ@police"+"\n\n"+"Telaio "+glo.targaVeicolo+"\n\n";
                if(!rispostaTotale1.getText().toString().equals("")){copiedVisure=copiedVisure+rispostaTotale1.getText().toString();}
                ClipData clipCom = ClipData.newPlainText("Clip",copiedVisure+"\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220); toast.show();
                clipboardCom.setPrimaryClip(clipCom);

            }});

        // Offers save or share through a small dialog built from the condividi layout. Its two
        // buttons capture the dialog so they can dismiss it.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create an alert builder
                LayoutInflater inflater = LayoutInflater.from(Web7_B.this);
                View view = inflater.inflate(R.layout.condividi, null);

                final Button button1  = view.findViewById(R.id.salvapdf);
                final Button button2  = view.findViewById(R.id.condividipdf);

                AlertDialog.Builder builder = new AlertDialog.Builder(Web7_B.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(view);
                builder.setCancelable(true);

                // create the custom alert dialog
                final AlertDialog dialog = builder.create();
                dialog.show();

                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss is wrapped in a catch-all, and the save goes ahead either
                        // way.
                        try {
                            dialog.dismiss();
                        }
                        catch (Exception e) {}
                        // Saving always rewrites the file and clears flagCondividi, so generatePDF
                        // only reports the folder.
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing writes the PDF first only when none exists for the current
                        // result; setting flagCondividi makes generatePDF pass the new file on to
                        // CondividiPDF. The flag then stays true until the save button clears it.
                        if (!FlagFilePDFcreato) {flagCondividi=true; generatePDF();}
                        else CondividiPDF();
                        try {
                            dialog.dismiss();
                        }
                        catch (Exception e) {}
                    }
                });
            }});

        TargaRiferimento.setOnClickListener(new View.OnClickListener()
        {
            String CopyText;
            public void onClick(View p1)
            {
                // Copies the displayed chassis. That is the searched value with the markup already
                // removed by Html.fromHtml.
                CopyText=TargaRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180); toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Runs a lookup. It clears the previous result, validates credentials, chassis and
        // optional date, stores the request values in AppGlobals, shows the progress dialog and
        // starts a new SoapRequestTask. Each failed check shows a centred toast and returns before
        // anything is sent.
        ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1. Inizializzazione
                InvioRichiesta = false; FlagFilePDFcreato=false;
                Risposta.setText(""); Risposta.setVisibility(View.GONE); Risposta.setBackgroundColor(Color.TRANSPARENT);
                TargaRiferimento.setText(""); TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
                rispostaTotale1.setText(""); rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE); buttonCopia.setVisibility(View.GONE); rispostaTotale1HTML = "";

                //2. Check se devo richiedere visura
                InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                // The single | evaluates both comparisons. A missing matricola or password stops
                // the search.
                if (glo.AciPraMatricola.equals("") | glo.AciPraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // The length is measured before trimming, so five characters including spaces
                // pass. "AB12" has 4 characters and is rejected.
                if (telaio.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "Telaio troppo corto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // Date checks run only when the date row is enabled. Otherwise the task supplies
                // today's date itself.
                if (glo.VisualizzaDataControllo) {
                    //Check della Data
                    if (dataRiferimento.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // Returning focus to the date field reopens the numeric keyboard through
                        // its focus handler.
                        dataRiferimento.requestFocus();
                        return;
                    } else {
                        // A length under 10 is rejected first, which also keeps the substring
                        // calls below within range.
                        if (dataRiferimento.getText().length() < 10) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // Only the slash positions are checked, not the digits. "ab/cd/efgh"
                        // passes. A date typed with a one-digit day fails because its first slash
                        // lands at index 1.
                        if (!((dataRiferimento.getText().toString().substring(2, 3).equals("/")) & (dataRiferimento.getText().toString().substring(5, 6).equals("/")))) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // The validated text goes into the field that the task and the PDF header
                        // read.
                        testoDataRiferimento1 = dataRiferimento.getText().toString();
                    }
                }

                //3. Get Global Targa and Tipo Veicolo
                glo.targaVeicolo = telaio.getText().toString().trim();

                // Labels become the codes sent in the request: AUTOVEICOLO to "1", MOTOVEICOLO to
                // "4" and RIMORCHIO to "2". Each label matches at most one of the tests, so their
                // order does not matter.
                glo.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
                if (glo.tipoVeicolo.equals("AUTOVEICOLO")) glo.tipoVeicolo="1";
                if (glo.tipoVeicolo.equals("MOTOVEICOLO")) glo.tipoVeicolo="4";
                if (glo.tipoVeicolo.equals("RIMORCHIO")) glo.tipoVeicolo="2";

                TargaRiferimento.setText(Html.fromHtml("<big><big><b>"+glo.targaVeicolo)) ;
                String [] prova ;
                prova= new String[]{"#EB5353", "#F2BF26"};
                // Two-stop vertical gradient built from the two hex colours and set behind the
                // chassis label.
                TargaRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(prova[0].trim()), Color.parseColor(prova[1].trim())}));

                //4. VAI A RICERCA IN ASYNCTASK
                progressDialogCerca = new ProgressDialog(Web7_B.this, R.style.CustomDialog) ;
                progressDialogCerca.setMessage("Attendere...");
                progressDialogCerca.setIndeterminate(false); progressDialogCerca.setCancelable(true);
                progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                progressDialogCerca.show();
                // Cancelling the earlier task makes AsyncTask skip its onPostExecute, so an older
                // reply cannot be shown after the new search starts.
                if (taskCerca != null) taskCerca.cancel(true);
                taskCerca = new SoapRequestTask();
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of on the
                // default serial executor.
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR ) ;   //VAI A RICERCA 1

                //Resetto il campo telaio
                telaio.setText("");
            }
        });

        //select Spinner
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a type sends focus back to the chassis field, whose focus handler reopens
            // the plate keyboard.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                telaio.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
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
                    try{ TipoVeicolo.performClick(); } catch (Exception e) {}
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        //Editi TextWatcher (Event based)
        telaio.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                Avvio = true;
                String originalText = editable.toString();
                int cursorPosition = telaio.getSelectionStart();
                // setText runs afterTextChanged again. On that pass the text is already upper
                // case, so the branch is skipped and the recursion ends. Example: typing a after
                // ZF gives ZFa with the caret at 3; setText writes ZFA, then the caret is put back
                // at 3.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    telaio.setText(modifiedText);
                }
                // The caret position is read before any change and restored afterwards, because
                // setText moves it.
                telaio.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });
        telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    telaio.setBackgroundResource(R.drawable.editlostfocus);
                    telaio.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    telaio.setBackgroundResource(R.drawable.editgotfocus);
                    telaio.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(telaio);
                    NumCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        dataRiferimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                Avvio = true;
                String originalText = editable.toString();
                int cursorPosition = dataRiferimento.getSelectionStart();
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    dataRiferimento.setText(modifiedText);
                }
                dataRiferimento.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });
        dataRiferimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
                    dataRiferimento.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
                    dataRiferimento.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
                    NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
    } //oncreate








	/**
	 * Inflates the shared menu. Returning true makes it show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

    /**
     * Detaches the database listener after the superclass cleanup. Any exception from the call is
     * ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e1) {
        }
    }
	
	/**
	 * MENU_1 opens the settings activity and MENU_2 the about dialog. Returning false for every
	 * item lets normal menu handling continue.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.MENU_1:
		        // Credentials and the date flag are read again at the next search. onResume
		        // re-applies the date row when the user comes back from this screen.
		        Intent intentCompleta = new Intent(getApplicationContext(), com.calmevio.targapolice.Impostazioni.class);
		        startActivity(intentCompleta);
			break;
		case R.id.MENU_2:
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.open();
			break;
		}
		
		return false;
	}

    /**
     * Runs after onCreate and on every return from another screen, such as settings. The date row
     * therefore follows the current VisualizzaDataControllo value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (glo.VisualizzaDataControllo) {
            LinearLayoutDataControllo.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutDataControllo.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the lookup off the main thread. It returns either the server's reply body or a string
     * starting with the >GROSSO ERRORE< marker. onPostExecute runs on the main thread and branches
     * on that marker. Arguments passed to execute are not used.
     */
    public class SoapRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            // Envelope template whose bracketed placeholders are replaced one by one below. The
            // request type is fixed to Telaio.
            String stringaServizio = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vtt=\"http://aci.ancitel.it/ws/visure/schema/beans/vtt\">\n"
                    + "   <soapenv:Header/>\n"
                    + "   <soapenv:Body>\n"
                    + "      <vtt:visura-targa-telaio-request>\n"
                    + "         <username>[USERNAME]</username>\n"
                    + "         <password>[PASSWORD]</password>\n"
                    + "         <DatiRichiesta>\n"
                    + "            <DataRichiesta>[DATA]</DataRichiesta>\n"
                    + "            <TipoRichiesta>Telaio</TipoRichiesta>\n"
                    + "            <SerieTarga>[TARGA]</SerieTarga>\n"
                    + "            <Telaio>[TELAIO]</Telaio>\n"
                    + "         </DatiRichiesta>\n"
                    + "         <canale>YOUR_CHANNEL_ID</canale>\n"
                    + "      </vtt:visura-targa-telaio-request>\n"
                    + "   </soapenv:Body>\n"
                    + "</soapenv:Envelope>";

            HttpClient httpclient = null;

            try {
                String s1;

                // The date sent is the validated field value when the date row is enabled.
                // Otherwise it is today in the same dd/MM/yyyy form.
                if (glo.VisualizzaDataControllo) {
                    s1 = testoDataRiferimento1;
                } else {
                    Date nd = Calendar.getInstance().getTime();
                    s1 = new SimpleDateFormat("dd/MM/yyyy").format(nd);
                }
                // Written back so generatePDF prints the date that was actually sent. This write
                // happens on the background thread.
                testoDataRiferimento1 = s1;

                String matricola = AppGlobals.AciPraMatricola;
                String password = AppGlobals.AciPraPassword;
                // The variable named targa carries the vehicle type code and fills SerieTarga. The
                // chassis goes into Telaio.
                String targa = AppGlobals.tipoVeicolo;
                String telaio = AppGlobals.targaVeicolo;

                // Values are escaped so they cannot alter the XML structure of the request
                stringaServizio = stringaServizio.replace("[USERNAME]", TextUtils.htmlEncode(String.valueOf(matricola)));
                stringaServizio = stringaServizio.replace("[PASSWORD]", TextUtils.htmlEncode(String.valueOf(password)));
                stringaServizio = stringaServizio.replace("[DATA]", TextUtils.htmlEncode(String.valueOf(s1)));
                stringaServizio = stringaServizio.replace("[TARGA]", TextUtils.htmlEncode(String.valueOf(targa)));
                stringaServizio = stringaServizio.replace("[TELAIO]", TextUtils.htmlEncode(String.valueOf(telaio)));

                SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
                // The connect timeout and the read timeout are both 30000 ms. A silent server
                // makes execute throw after 30 seconds, which lands in the catch.
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 30000);

                // The registry maps http to port 80 and https to port 443 for the connection
                // manager.
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

                // A fresh thread-safe manager and client are built for every task from the same
                // params and registry.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

                httpclient = new DefaultHttpClient(ccm, params);

                HttpPost request1 = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");

                // The envelope is encoded as UTF-8 and labelled text/xml.
                StringEntity dd1 = new StringEntity(stringaServizio, "UTF-8");

                dd1.setContentType("text/xml");

                request1.setEntity(dd1);

                HttpResponse response1 = httpclient.execute(request1);

                String myiString = EntityUtils.toString(response1.getEntity());
                // Shutting down the manager releases its connections once the body has been read
                // into a String.
                httpclient.getConnectionManager().shutdown();

                return myiString;

            } catch (Exception ex) {
                httpclient.getConnectionManager().shutdown();
                return ">GROSSO ERRORE< " + ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A marked failure shows a toast and a red message, and nothing is rendered.
            if (result.indexOf(">GROSSO ERRORE<")>-1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + "ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }
            // A reply containing Error report is handled the same way as a transport failure.
            if (result.indexOf("Error report")>-1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + "ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            // CONTROLLA ERRORE 1
            String DescrizioneEsito = "";
            int da;
            int a;
            // Scan pattern used throughout: indexOf plus the tag length points just past the
            // opening tag. "<DescrizioneEsito>" has 18 characters, so a missing tag gives -1 + 18
            // = 17 and fails da > 18. A tag at index 300 gives da = 318, and the text runs from
            // there to the closing tag.
            da = result.indexOf("<DescrizioneEsito>") + 18;
            a = result.indexOf("</DescrizioneEsito>", da);
            if ((da > 18) & (a > da)) {
                DescrizioneEsito = result.substring(da, a).trim().toUpperCase();
                // A bare ERRORE description is replaced by a fixed server-error text for display.
                if (DescrizioneEsito.equals("ERRORE")) {
                    DescrizioneEsito = "ERRORE SERVER ANCITEL";
                }
            }

            // CONTROLLA ERRORE 1 bis
            String DescrizioneErrore = "";
            // "<DescrizioneErrore>" has 19 characters. Its text is shown next to DescrizioneEsito
            // when the code is rejected.
            da = result.indexOf("<DescrizioneErrore>") + 19;
            a = result.indexOf("</DescrizioneErrore>", da);
            if ((da > 19) & (a > da)) {
                DescrizioneErrore = result.substring(da, a).trim();
            }

            // CONTROLLA ERRORE 2
            da = result.indexOf("<CodiceEsito>") + 13;
            a = result.indexOf("</CodiceEsito>", da);
            // Only VTT000 and VTT003 let processing continue. Any other code shows both
            // descriptions in red and stops. A reply with no CodiceEsito element skips this check
            // and continues.
            if ((da > 13) & (a > da)) {
                String CodiceEsito = result.substring(da, a).trim();
                if (CodiceEsito.equals("VTT000") | CodiceEsito.equals("VTT003")) {
                } else {
                    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneEsito.toUpperCase()+" "+DescrizioneErrore.toUpperCase()));
                    progressDialogCerca.dismiss();
                    return;
                }
            }

            // Reached only after the checks: the actions are revealed and the raw reply is kept in
            // DatiAciPra.
            ExportPdf.setVisibility(View.VISIBLE);
            buttonCopia.setVisibility(View.VISIBLE);

            DatiAciPra = result;
            PraReportRenderer documentListAdapter = new PraReportRenderer();
            documentListAdapter.open(DatiAciPra);
        }
    }



	/**
	 * Plain-string parser with no XML library. Every field is found with indexOf/substring inside
	 * a slice cut from an enclosing slice, so a missing outer element leaves all its inner fields
	 * empty. Each printed field is appended twice: styled to rispostaTotale1, and with a plain
	 * label to rispostaTotale1HTML, which keeps the screen and the PDF in step. A field is skipped
	 * when its tag was absent, because the variable then still holds its "" literal.
	 */
	public class XmlReportParser {
		// Reads the usufruct, mortgage and annotation sections of the response
		// and appends them to the text field and to its HTML copy.
		public void open(String risposta) {
			// One converter serves every date field below, including those inside the loops.
			DateConverter goSistemaData = new DateConverter();
			// The usufruct slice keeps its opening <DatiUsufrutto> tag and drops the closing one.
			// It is kept only when the tag starts at index 9 or later and a closing tag follows.
			// Otherwise it stays empty and nothing below finds anything.
			int inizioUsufrutto = 0;
			int fineUsufrutto = 0;
			String DatiUsufrutto = "";
			inizioUsufrutto = risposta.indexOf("<DatiUsufrutto>");
			fineUsufrutto = risposta.indexOf("</DatiUsufrutto>",
					inizioUsufrutto);
			if ((inizioUsufrutto >= 9) & (fineUsufrutto > inizioUsufrutto)) {
				DatiUsufrutto = risposta.substring(inizioUsufrutto,
						fineUsufrutto).trim();
			}
			
			int inizioFormalitaUsu = 0;
			int fineFormalitaUsu = 0;
			String FormalitaUsu = "";
			// First Formalita inside the usufruct slice, kept from index 11 on. indexOf returns
			// the first match, so any later Formalita is not read here.
			inizioFormalitaUsu = DatiUsufrutto.indexOf("<Formalita>");
			fineFormalitaUsu = DatiUsufrutto.indexOf("</Formalita>",
					inizioFormalitaUsu);
			if ((inizioFormalitaUsu >= 11) & (fineFormalitaUsu > inizioFormalitaUsu)) {
				FormalitaUsu = DatiUsufrutto.substring(inizioFormalitaUsu,
						fineFormalitaUsu).trim();
			}
			int inizioDescrFormUsu = 0;
			int fineDescrFormUsu = 0;
			String DescrFormUsu = "";
			// The < 30 bound accepts Descrizione only when its tag starts at index 1 to 16, just
			// after the leading <Formalita> tag. A Descrizione further in, such as the one inside
			// Atto read below, is not taken. A tag at 12 gives 25 and is accepted; a tag at 200
			// gives 213 and is rejected.
			inizioDescrFormUsu = FormalitaUsu.indexOf("<Descrizione>") + 13;
			fineDescrFormUsu = FormalitaUsu
					.indexOf("</Descrizione>", inizioDescrFormUsu);
			if ((inizioDescrFormUsu >13) & (fineDescrFormUsu > inizioDescrFormUsu)
					& (inizioDescrFormUsu < 30)) {
				DescrFormUsu = FormalitaUsu
						.substring(inizioDescrFormUsu, fineDescrFormUsu)
						.trim();
			}
			int inizioDataFormUsu = 0;
			int fineDataFormUsu = 0;
			String DataFormUsu0 = "";
			String DataFormUsu = "";
			inizioDataFormUsu = FormalitaUsu.indexOf("<Data>") + 6;
			fineDataFormUsu = FormalitaUsu.indexOf("</Data>",
					inizioDataFormUsu);
			if ((inizioDataFormUsu > 6) & (fineDataFormUsu > inizioDataFormUsu)) {
				DataFormUsu0 = FormalitaUsu.substring(inizioDataFormUsu,
						fineDataFormUsu).trim();
				// SistemaData reformats the raw date. Whether this value is present decides
				// whether the usufruct headings appear.
				DataFormUsu = goSistemaData.SistemaData(DataFormUsu0);
			}
			int inizioRpUsu = 0;
			int fineRpUsu = 0;
			String RpUsu = "";
			// The Rp slice is kept from index 4 on and holds Settore, Progressivo and Controllo.
			inizioRpUsu = FormalitaUsu.indexOf("<Rp>");
			fineRpUsu = FormalitaUsu.indexOf("</Rp>", inizioRpUsu);
			if ((inizioRpUsu >= 4) & (fineRpUsu > inizioRpUsu)) {
				RpUsu = FormalitaUsu.substring(inizioRpUsu, fineRpUsu).trim();
			}
			int inizioRegSettoreUsu = 0;
			int fineRegSettoreUsu = 0;
			String RegSettoreUsu = "";
			// "<Settore>" has 9 characters. The Rp slice begins with its own <Rp> tag, so a
			// Settore that is present sits at index 4 or later and passes the > 9 test.
			inizioRegSettoreUsu = RpUsu.indexOf("<Settore>") + 9;
			fineRegSettoreUsu = RpUsu.indexOf("</Settore>",
					inizioRegSettoreUsu);
			if ((inizioRegSettoreUsu > 9)
					& (fineRegSettoreUsu > inizioRegSettoreUsu)) {
				RegSettoreUsu = RpUsu.substring(inizioRegSettoreUsu,
						fineRegSettoreUsu).trim();
			}
			int inizioRegProgressivoUsu = 0;
			int fineRegProgressivoUsu = 0;
			String RegProgressivoUsu = "";
			inizioRegProgressivoUsu = RpUsu.indexOf("<Progressivo>") + 13;
			fineRegProgressivoUsu = RpUsu.indexOf("</Progressivo>",
					inizioRegProgressivoUsu);
			if ((inizioRegProgressivoUsu > 13)
					& (fineRegProgressivoUsu > inizioRegProgressivoUsu)) {
				RegProgressivoUsu = RpUsu.substring(inizioRegProgressivoUsu,
						fineRegProgressivoUsu).trim();
			}
			int inizioRegControlloUsu = 0;
			int fineRegControlloUsu = 0;
			String RegControlloUsu = "";
			inizioRegControlloUsu = RpUsu.indexOf("<Controllo>") + 11;
			fineRegControlloUsu = RpUsu.indexOf("</Controllo>",
					inizioRegControlloUsu);
			if ((inizioRegControlloUsu > 11)
					& (fineRegControlloUsu > inizioRegControlloUsu)) {
				RegControlloUsu = RpUsu.substring(inizioRegControlloUsu,
						fineRegControlloUsu).trim();
			}

			int inizioAttoUsu = 0;
			int fineAttoUsu = 0;
			String AttoUsu = "";
			// The Atto slice must start at index 16 or later. Its own Descrizione and Data are
			// read from it.
			inizioAttoUsu = FormalitaUsu.indexOf("<Atto>");
			fineAttoUsu = FormalitaUsu.indexOf("</Atto>", inizioAttoUsu);
			if ((inizioAttoUsu >= 16) & (fineAttoUsu > inizioAttoUsu)) {
				AttoUsu = FormalitaUsu.substring(inizioAttoUsu, fineAttoUsu)
						.trim();
			}
			int inizioDescrAttoUsu = 0;
			int fineDescrAttoUsu = 0;
			String DescrAttoUsu = "";
			inizioDescrAttoUsu = AttoUsu.indexOf("<Descrizione>") + 13;
			fineDescrAttoUsu = AttoUsu.indexOf("</Descrizione>",
					inizioDescrAttoUsu);
			if ((inizioDescrAttoUsu > 13)
					& (fineDescrAttoUsu > inizioDescrAttoUsu)) {
				DescrAttoUsu = AttoUsu.substring(inizioDescrAttoUsu,
						fineDescrAttoUsu).trim();
			}
			int inizioDataAttoUsu = 0;
			int fineDataAttoUsu = 0;
			String DataAttoUsu0 = "";
			String DataAttoUsu = "";
			inizioDataAttoUsu = AttoUsu.indexOf("<Data>") + 6;
			fineDataAttoUsu = AttoUsu.indexOf("</Data>",
					inizioDataAttoUsu);
			if ((inizioDataAttoUsu > 6)
					& (fineDataAttoUsu > inizioDataAttoUsu)) {
				DataAttoUsu0 = AttoUsu.substring(inizioDataAttoUsu,
						fineDataAttoUsu).trim();
				DataAttoUsu = goSistemaData.SistemaData(DataAttoUsu0);
			}
			
			int inizioCausaleRadiazione = 0;
			int fineCausaleRadiazione = 0;
			String CausaleRadiazione = "";
			inizioCausaleRadiazione = FormalitaUsu.indexOf("<CausaleRadiazione>") + 19;
			fineCausaleRadiazione = FormalitaUsu.indexOf("</CausaleRadiazione>",
					inizioCausaleRadiazione);
			if ((inizioCausaleRadiazione > 19)
					& (fineCausaleRadiazione > inizioCausaleRadiazione)) {
				CausaleRadiazione = FormalitaUsu.substring(inizioCausaleRadiazione, fineCausaleRadiazione).trim();
			}
			int inizioCausaleRinnovo = 0;
			int fineCausaleRinnovo = 0;
			String CausaleRinnovo = "";
			inizioCausaleRinnovo = FormalitaUsu.indexOf("<CausaleRinnovo>") + 16;
			fineCausaleRinnovo = FormalitaUsu.indexOf("</CausaleRinnovo>",
					inizioCausaleRinnovo);
			if ((inizioCausaleRinnovo > 16)
					& (fineCausaleRinnovo > inizioCausaleRinnovo)) {
				CausaleRinnovo = FormalitaUsu.substring(inizioCausaleRinnovo, fineCausaleRinnovo).trim();
			}
			int inizioDataPerditaPossesso = 0;
			int fineDataPerditaPossesso = 0;
			String DataPerditaPossesso = "";
			String DataPerditaPossesso0 = "";
			inizioDataPerditaPossesso = FormalitaUsu.indexOf("<DataPerditaPossesso>") + 21;
			fineDataPerditaPossesso = FormalitaUsu.indexOf("</DataPerditaPossesso>",
					inizioDataPerditaPossesso);
			if ((inizioDataPerditaPossesso > 21)
					& (fineDataPerditaPossesso > inizioDataPerditaPossesso)) {
				DataPerditaPossesso0 = FormalitaUsu.substring(inizioDataPerditaPossesso, fineDataPerditaPossesso).trim();
				DataPerditaPossesso = goSistemaData.SistemaData(DataPerditaPossesso0);
			}
			int inizioCausalePerditaPossesso = 0;
			int fineCausalePerditaPossesso = 0;
			String CausalePerditaPossesso = "";
			inizioCausalePerditaPossesso = FormalitaUsu.indexOf("<CausalePerditaPossesso>") + 24;
			fineCausalePerditaPossesso = FormalitaUsu.indexOf("</CausalePerditaPossesso>",
					inizioCausalePerditaPossesso);
			if ((inizioCausalePerditaPossesso > 24)
					& (fineCausalePerditaPossesso > inizioCausalePerditaPossesso)) {
				CausalePerditaPossesso = FormalitaUsu.substring(inizioCausalePerditaPossesso, fineCausalePerditaPossesso).trim();
			}
			int inizioDataRientroPossesso = 0;
			int fineDataRientroPossesso = 0;
			String DataRientroPossesso = "";
			String DataRientroPossesso0 = "";
			inizioDataRientroPossesso = FormalitaUsu.indexOf("<DataRientroPossesso>") + 21;
			fineDataRientroPossesso = FormalitaUsu.indexOf("</DataRientroPossesso>",
					inizioDataRientroPossesso);
			if ((inizioDataRientroPossesso > 21)
					& (fineDataRientroPossesso > inizioDataRientroPossesso)) {
				DataRientroPossesso0 = FormalitaUsu.substring(inizioDataRientroPossesso, fineDataRientroPossesso).trim();
				DataRientroPossesso = goSistemaData.SistemaData(DataRientroPossesso0);
			}
			int inizioDenunciaLeasing = 0;
			int fineDenunciaLeasing = 0;
			String DenunciaLeasing = "";
			inizioDenunciaLeasing = FormalitaUsu.indexOf("<DenunciaLeasing>") + 17;
			fineDenunciaLeasing = FormalitaUsu.indexOf("</DenunciaLeasing>",
					inizioDenunciaLeasing);
			if ((inizioDenunciaLeasing > 17)
					& (fineDenunciaLeasing > inizioDenunciaLeasing)) {
				DenunciaLeasing = FormalitaUsu.substring(inizioDenunciaLeasing, fineDenunciaLeasing).trim();
			}
			int inizioEstinzioneLeasing = 0;
			int fineEstinzioneLeasing = 0;
			String EstinzioneLeasing = "";
			inizioEstinzioneLeasing = FormalitaUsu.indexOf("<EstinzioneLeasing>") + 19;
			fineEstinzioneLeasing = FormalitaUsu.indexOf("</EstinzioneLeasing>",
					inizioEstinzioneLeasing);
			if ((inizioEstinzioneLeasing > 19)
					& (fineEstinzioneLeasing > inizioEstinzioneLeasing)) {
				EstinzioneLeasing = FormalitaUsu.substring(inizioEstinzioneLeasing, fineEstinzioneLeasing).trim();
			}
			int inizioDataConsegnaDemolitore = 0;
			int fineDataConsegnaDemolitore = 0;
			String DataConsegnaDemolitore = "";
			String DataConsegnaDemolitore0 = "";
			inizioDataConsegnaDemolitore = FormalitaUsu.indexOf("<DataConsegnaDemolitore>") + 24;
			fineDataConsegnaDemolitore = FormalitaUsu.indexOf("</DataConsegnaDemolitore>",
					inizioDataConsegnaDemolitore);
			if ((inizioDataConsegnaDemolitore > 24)
					& (fineDataConsegnaDemolitore > inizioDataConsegnaDemolitore)) {
				DataConsegnaDemolitore0 = FormalitaUsu.substring(inizioDataConsegnaDemolitore, fineDataConsegnaDemolitore).trim();
				DataConsegnaDemolitore = goSistemaData.SistemaData(DataConsegnaDemolitore0);
			}
			// The expiry dates and the number of usufructuaries are read from the whole usufruct
			// slice, not from Formalita.
			int inizioDataScadenzaUsufrutto = 0;
			int fineDataScadenzaUsufrutto = 0;
			String DataScadenzaUsufrutto = "";
			String DataScadenzaUsufrutto0 = "";
			inizioDataScadenzaUsufrutto = DatiUsufrutto.indexOf("<DataScadenzaUsufrutto>") + 23;
			fineDataScadenzaUsufrutto = DatiUsufrutto.indexOf("</DataScadenzaUsufrutto>",
					inizioDataScadenzaUsufrutto);
			if ((inizioDataScadenzaUsufrutto > 23)
					& (fineDataScadenzaUsufrutto > inizioDataScadenzaUsufrutto)) {
				DataScadenzaUsufrutto0 = DatiUsufrutto.substring(inizioDataScadenzaUsufrutto, fineDataScadenzaUsufrutto).trim();
				DataScadenzaUsufrutto = goSistemaData.SistemaData(DataScadenzaUsufrutto0);
			}
			int inizioDataScadenzaVita = 0;
			int fineDataScadenzaVita = 0;
			String DataScadenzaVita = "";
			String DataScadenzaVita0 = "";
			inizioDataScadenzaVita = DatiUsufrutto.indexOf("<DataScadenzaAvita>") + 19;
			fineDataScadenzaVita = DatiUsufrutto.indexOf("</DataScadenzaAvita>",
					inizioDataScadenzaVita);
			if ((inizioDataScadenzaVita > 19)
					& (fineDataScadenzaVita > inizioDataScadenzaVita)) {
				DataScadenzaVita0 = DatiUsufrutto.substring(inizioDataScadenzaVita, fineDataScadenzaVita).trim();
				DataScadenzaVita = goSistemaData.SistemaData(DataScadenzaVita0);
			}
			int inizioNumeroUsufruttuari = 0;
			int fineNumeroUsufruttuari = 0;
			String NumeroUsufruttuari = "";
			inizioNumeroUsufruttuari = DatiUsufrutto.indexOf("<NumeroUsufruttuari>") + 20;
			fineNumeroUsufruttuari = DatiUsufrutto.indexOf("</NumeroUsufruttuari>",
					inizioNumeroUsufruttuari);
			if ((inizioNumeroUsufruttuari > 20)
					& (fineNumeroUsufruttuari > inizioNumeroUsufruttuari)) {
				NumeroUsufruttuari = DatiUsufrutto.substring(inizioNumeroUsufruttuari, fineNumeroUsufruttuari)
						.trim();
			}
			// The section title and the FORMALITA' heading both depend on the Formalita date.
			// Without it they are skipped, though later fields may still print.
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI USUFRUTTO</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI USUFRUTTO</font>";
			}
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA\'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#24AA24>FORMALITA\'</font>";
			}
			if (DescrFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>"
						+ DescrFormUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + DescrFormUsu;
			}
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>"
						+ DataFormUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + DataFormUsu;
			}
			// The REGISTRO PROGRESSIVO heading is tied to Settore. Progressivo and Controllo can
			// still print under an earlier heading when Settore is missing.
			if (RegSettoreUsu != "") {
				rispostaTotale1
						.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>";
			}
			if (RegSettoreUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>"
						+ RegSettoreUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Settore: " + RegSettoreUsu;
			}
			if (RegProgressivoUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>"
						+ RegProgressivoUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Progressivo: " + RegProgressivoUsu;
			}
			if (RegControlloUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>"
						+ RegControlloUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Controllo: " + RegControlloUsu;
			}
			// The ATTO heading and the trailing blank line both depend on the Atto date.
			if (DataAttoUsu != "") {
				rispostaTotale1
						.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 2 color=#32AFF8>ATTO:</font>";
			}
			if (DescrAttoUsu != "") {
				rispostaTotale1.append(Html
						.fromHtml("<br>Descrizione: <b>" + DescrAttoUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + DescrAttoUsu;
			}
			if (DataAttoUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>"
						+ DataAttoUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + DataAttoUsu;
			}
			if (DataAttoUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
			}
			if (CausaleRadiazione != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>"
						+ CausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Radiazione: " + CausaleRadiazione;
			}
			if (CausaleRinnovo != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>"
						+ CausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Rinnovo: " + CausaleRinnovo;
			}
			if (DataPerditaPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>"
						+ DataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Perdita Possesso: " + DataPerditaPossesso;
			}
			if (CausalePerditaPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>"
						+ CausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Perdita Possesso: " + CausalePerditaPossesso;
			}
			if (DataRientroPossesso != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>"
						+ DataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rientro Possesso: " + DataRientroPossesso;
			}
			if (DenunciaLeasing != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>"
						+ DenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denuncia Leasing: " + DenunciaLeasing;
			}
			if (EstinzioneLeasing != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>"
						+ EstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Estinzione Leasing: " + EstinzioneLeasing;
			}
			if (DataConsegnaDemolitore != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>"
						+ DataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Consegna Demolitore: " + DataConsegnaDemolitore;
			}
			if (DataScadenzaUsufrutto != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Usufrutto: <b>"
						+ DataScadenzaUsufrutto));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Usufrutto: " + DataScadenzaUsufrutto;
			}
			if (DataScadenzaVita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Vita: <b>"
						+ DataScadenzaVita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Vita: " + DataScadenzaVita;
			}
			if (NumeroUsufruttuari != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Numero Usufruttuari: <b>"
						+ NumeroUsufruttuari));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Usufruttuari: " + NumeroUsufruttuari;
			}
			// One pass per <Usufruttuario> occurrence counted in the slice. With no occurrences,
			// the whole subject block is skipped.
			int quanti_soggetti = contaParole(
					"<Usufruttuario>", DatiUsufrutto);
			if (quanti_soggetti > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>USUFRUTTUARIO")); 
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 4 color=#00C000>USUFRUTTUARIO</font>";
				int j = 0;
				int offset = 0;
				int inizioSoggetto_tmp = 0;
				int fineSoggetto_tmp = 0;
				String Soggetto_tmp_1 = "";
				int inizioDenomin = 0;
				int fineDenomin = 0;
				String Denomin_tmp = "";

				int inizioCodFiscale = 0;
				int fineCodFiscale = 0;
				String CodFiscale_tmp = "";
				int inizioPartivaIva = 0;
				int finePartivaIva = 0;
				String PartivaIva_tmp = "";
				int inizioCognome = 0;
				int fineCognome = 0;
				String Cognome_tmp = "";
				int inizioNome = 0;
				int fineNome = 0;
				String Nome_tmp = "";
				int inizioSesso = 0;
				int fineSesso = 0;
				String Sesso_tmp = "";
				int inizioTipoSocieta = 0;
				int fineTipoSocieta = 0;
				String TipoSocieta_tmp = "";
				int inizioNascita = 0;
				int fineNascita = 0;
				String Nascita = "";

				int inizioNascitaData = 0;
				int fineNascitaData = 0;
				String NascitaData = "";
				String NascitaData_tmp1 = "";
				int inizioNascitaStato = 0;
				int fineNascitaStato = 0;
				String NascitaStato_tmp = "";
				int inizioNascitaProvincia = 0;
				int fineNascitaProvincia = 0;
				String NascitaProvincia_tmp = "";
				int inizioNascitaComune = 0;
				int fineNascitaComune = 0;
				String NascitaComune_tmp = "";
				int inizioNascitaLocalitaEstera = 0;
				int fineNascitaLocalitaEstera = 0;
				String NascitaLocalitaEstera_tmp = "";
				int inizioNascitaFinanze = 0;
				int fineNascitaFinanze = 0;
				String NascitaFinanze_tmp = "";
				int inizioNascitaIstat = 0;
				int fineNascitaIstat = 0;
				String NascitaIstat_tmp = "";
				int inizioResidenza = 0;
				int fineResidenza = 0;
				String Residenza = "";
				String ResStato_tmp = "";
				int inizioResStato = 0;
				int fineResStato = 0;

				int inizioResProvincia = 0;
				int fineResProvincia = 0;
				String ResProvincia_tmp = "";
				int inizioResComune = 0;
				int fineResComune = 0;
				String ResComune_tmp = "";
				int inizioInfraz = 0;
				int fineInfraz = 0;
				String Infraz_tmp = "";
				int inizioVia = 0;
				int fineVia = 0;
				String ResDug_tmp = "";
				int inizioCivico = 0;
				int fineCivico = 0;
				String ResToponimo_tmp = "";
				int inizioCAP = 0;
				int fineCAP = 0;
				String ResNumeroCivico_tmp = "";
				int inizioResCap = 0;
				int fineResCap = 0;
				String CAP = "";
				int inizioResLocalitaEstera = 0;
				int fineResLocalitaEstera = 0;
				String ResLocalitaEstera_tmp = "";
				int inizioResIndirizzoEstero = 0;
				int fineResIndirizzoEstero = 0;
				String ResIndirizzoEstero_tmp = "";
				int inizioResFinanze = 0;
				int fineResFinanze = 0;
				String ResFinanze_tmp = "";
				int inizioResIstat = 0;
				int fineResIstat = 0;
				String ResIstat_tmp = "";

				offset = 0;
				// Subject fields are declared outside the loop, but each else branch resets them
				// to the empty string. A field missing for one subject therefore never shows the
				// previous subject's value.
				for (j = 1; j <= quanti_soggetti; j++) {
					// The numbered sub-heading appears only when there are two or more subjects.
					if (quanti_soggetti > 1) {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Usufruttuario: " + j));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Usufruttuario: " + j + "</font>";
					}
					// The slice starts 5 characters into the opening tag rather than after it.
					// offset resumes from that point, which is past the current tag, so the next
					// search finds the following subject. With tags at 40 and 400, the first pass
					// gives 45 and the second, searching from 45, gives 405. A missing tag gives 4
					// and fails the >= 5 test.
					inizioSoggetto_tmp = DatiUsufrutto.indexOf(
							"<Usufruttuario>", offset) + 5;
					fineSoggetto_tmp = DatiUsufrutto
							.indexOf("</Usufruttuario>", inizioSoggetto_tmp);
					if ((inizioSoggetto_tmp >= 5)
							& (fineSoggetto_tmp > inizioSoggetto_tmp)) {
						Soggetto_tmp_1 = DatiUsufrutto.substring(
								inizioSoggetto_tmp, fineSoggetto_tmp).trim();
					} else {
						Soggetto_tmp_1 = "";
					}

					// Denominazione is kept from index 2 on, with its opening tag. Name, sex,
					// company type, tax code and VAT number are read from it.
					inizioDenomin = Soggetto_tmp_1
							.indexOf("<Denominazione>");
					fineDenomin = Soggetto_tmp_1
							.indexOf("</Denominazione>", inizioDenomin);
					if ((inizioDenomin > 1) & (fineDenomin > inizioDenomin)) {
						Denomin_tmp = Soggetto_tmp_1.substring(inizioDenomin,
								fineDenomin).trim();
					} else {
						Denomin_tmp = "";
					}

					// "<Cognome>" has 9 characters. Because the Denominazione slice begins with
					// its own tag, a Cognome that is present is at index 1 or later and passes >
					// 9.
					inizioCognome = Denomin_tmp.indexOf("<Cognome>") + 9;
					fineCognome = Denomin_tmp.indexOf("</Cognome>",
							inizioCognome);
					if ((inizioCognome > 9) & (fineCognome > inizioCognome)) {
						Cognome_tmp = Denomin_tmp.substring(inizioCognome,
								fineCognome).trim();
					} else {
						Cognome_tmp = "";
					}
					inizioNome = Denomin_tmp.indexOf("<Nome>") + 6;
					fineNome = Denomin_tmp.indexOf("</Nome>", inizioNome);
					if ((inizioNome > 6) & (fineNome > inizioNome)) {
						Nome_tmp = Denomin_tmp.substring(inizioNome, fineNome)
								.trim();
					} else {
						Nome_tmp = "";
					}
					inizioSesso = Denomin_tmp.indexOf("<Sesso>") + 7;
					fineSesso = Denomin_tmp.indexOf("</Sesso>", inizioSesso);
					if ((inizioSesso > 7) & (fineSesso > inizioSesso)) {
						Sesso_tmp = Denomin_tmp.substring(inizioSesso,
								fineSesso).trim();
					} else {
						Sesso_tmp = "";
					}
					inizioTipoSocieta = Denomin_tmp
							.indexOf("<TipoSocieta>") + 13;
					fineTipoSocieta = Denomin_tmp.indexOf(
							"</TipoSocieta>", inizioTipoSocieta);
					if ((inizioTipoSocieta > 13)
							& (fineTipoSocieta > inizioTipoSocieta)) {
						TipoSocieta_tmp = Denomin_tmp.substring(
								inizioTipoSocieta, fineTipoSocieta).trim();
					} else {
						TipoSocieta_tmp = "";
					}
					inizioCodFiscale = Denomin_tmp
							.indexOf("<CodiceFiscale>") + 15;
					fineCodFiscale = Denomin_tmp.indexOf(
							"</CodiceFiscale>", inizioCodFiscale);
					if ((inizioCodFiscale > 15)
							& (fineCodFiscale > inizioCodFiscale)) {
						CodFiscale_tmp = Denomin_tmp.substring(
								inizioCodFiscale, fineCodFiscale).trim();
					} else {
						CodFiscale_tmp = "";
					}
					inizioPartivaIva = Denomin_tmp
							.indexOf("<PartitaIva>") + 12;
					finePartivaIva = Denomin_tmp.indexOf("</PartitaIva>",
							inizioPartivaIva);
					if ((inizioPartivaIva > 12)
							& (finePartivaIva > inizioPartivaIva)) {
						PartivaIva_tmp = Denomin_tmp.substring(
								inizioPartivaIva, finePartivaIva).trim();
					} else {
						PartivaIva_tmp = "";
					}
					// Birth and residence blocks are each kept from index 9 on. Their Stato,
					// Provincia and Comune tags are looked up only within their own block, so
					// birth and residence values stay separate.
					inizioNascita = Soggetto_tmp_1
							.indexOf("<Nascita>");
					fineNascita = Soggetto_tmp_1.indexOf(
							"</Nascita>", inizioNascita);
					if ((inizioNascita >= 9) & (fineNascita > inizioNascita)) {
						Nascita = Soggetto_tmp_1.substring(inizioNascita,
								fineNascita).trim();
					} else {
						Nascita = "";
					}
					inizioNascitaData = Nascita.indexOf("<Data>") + 6;
					fineNascitaData = Nascita.indexOf("</Data>",
							inizioNascitaData);
					if ((inizioNascitaData > 6)
							& (fineNascitaData > inizioNascitaData)) {
						NascitaData_tmp1 = Nascita.substring(
								inizioNascitaData, fineNascitaData).trim();
						NascitaData = goSistemaData.SistemaData(NascitaData_tmp1);
					} else {
						NascitaData = "";
					}
					inizioNascitaStato = Nascita.indexOf("<Stato>") + 7;
					fineNascitaStato = Nascita
							.indexOf("</Stato>", inizioNascitaStato);
					if ((inizioNascitaStato > 7)
							& (fineNascitaStato > inizioNascitaStato)) {
						NascitaStato_tmp = Nascita.substring(
								inizioNascitaStato, fineNascitaStato).trim();
					} else {
						NascitaStato_tmp = "";
					}
					inizioNascitaProvincia = Nascita
							.indexOf("<Provincia>") + 11;
					fineNascitaProvincia = Nascita.indexOf(
							"</Provincia>", inizioNascitaProvincia);
					if ((inizioNascitaProvincia > 11)
							& (fineNascitaProvincia > inizioNascitaProvincia)) {
						NascitaProvincia_tmp = Nascita.substring(
								inizioNascitaProvincia, fineNascitaProvincia)
								.trim();
					} else {
						NascitaProvincia_tmp = "";
					}
					inizioNascitaComune = Nascita
							.indexOf("<Comune>") + 8;
					fineNascitaComune = Nascita.indexOf("</Comune>",
							inizioNascitaComune);
					if ((inizioNascitaComune > 8)
							& (fineNascitaComune > inizioNascitaComune)) {
						NascitaComune_tmp = Nascita.substring(
								inizioNascitaComune, fineNascitaComune).trim();
					} else {
						NascitaComune_tmp = "";
					}
					inizioNascitaLocalitaEstera = Nascita
							.indexOf("<LocalitaEstera>") + 16;
					fineNascitaLocalitaEstera = Nascita.indexOf(
							"</LocalitaEstera>", inizioNascitaLocalitaEstera);
					if ((inizioNascitaLocalitaEstera > 16)
							& (fineNascitaLocalitaEstera > inizioNascitaLocalitaEstera)) {
						NascitaLocalitaEstera_tmp = Nascita.substring(
								inizioNascitaLocalitaEstera,
								fineNascitaLocalitaEstera).trim();
					} else {
						NascitaLocalitaEstera_tmp = "";
					}
					inizioNascitaFinanze = Nascita
							.indexOf("<ComuneNascitaFinanze>") + 22;
					fineNascitaFinanze = Nascita.indexOf(
							"</ComuneNascitaFinanze>", inizioNascitaFinanze);
					if ((inizioNascitaFinanze > 22)
							& (fineNascitaFinanze > inizioNascitaFinanze)) {
						NascitaFinanze_tmp = Nascita.substring(
								inizioNascitaFinanze, fineNascitaFinanze)
								.trim();
					} else {
						NascitaFinanze_tmp = "";
					}
					inizioNascitaIstat = Nascita
							.indexOf("<ComuneNascitaIstat>") + 20;
					fineNascitaIstat = Nascita.indexOf(
							"</ComuneNascitaIstat>", inizioNascitaIstat);
					if ((inizioNascitaIstat > 20)
							& (fineNascitaIstat > inizioNascitaIstat)) {
						NascitaIstat_tmp = Nascita.substring(
								inizioNascitaIstat, fineNascitaIstat).trim();
					} else {
						NascitaIstat_tmp = "";
					}
					inizioResidenza = Soggetto_tmp_1
							.indexOf("<Residenza>");
					fineResidenza = Soggetto_tmp_1.indexOf(
							"</Residenza>", inizioResidenza);
					if ((inizioResidenza >= 9)
							& (fineResidenza > inizioResidenza)) {
						Residenza = Soggetto_tmp_1.substring(inizioResidenza,
								fineResidenza).trim();
					} else {
						Residenza = "";
					}
					inizioResStato = Residenza.indexOf("<Stato>") + 7;
					fineResStato = Residenza.indexOf("</Stato>",
							inizioResStato);
					if ((inizioResStato > 7)
							& (fineResStato > inizioResStato)) {
						ResStato_tmp = Residenza.substring(inizioResStato,
								fineResStato).trim();
					} else {
						ResStato_tmp = "";
					}
					inizioResProvincia = Residenza
							.indexOf("<Provincia>") + 11;
					fineResProvincia = Residenza.indexOf("</Provincia>",
							inizioResProvincia);
					if ((inizioResProvincia > 11)
							& (fineResProvincia > inizioResProvincia)) {
						ResProvincia_tmp = Residenza.substring(
								inizioResProvincia, fineResProvincia).trim();
					} else {
						ResProvincia_tmp = "";
					}
					inizioResComune = Residenza.indexOf("<Comune>") + 8;
					fineResComune = Residenza.indexOf("</Comune>",
							inizioResComune);
					if ((inizioResComune > 8)
							& (fineResComune > inizioResComune)) {
						ResComune_tmp = Residenza.substring(inizioResComune,
								fineResComune).trim();
					} else {
						ResComune_tmp = "";
					}
					inizioInfraz = Residenza.indexOf("<Frazione>") + 10;
					fineInfraz = Residenza.indexOf("</Frazione>",
							inizioInfraz);
					if ((inizioInfraz > 10) & (fineInfraz > inizioInfraz)) {
						Infraz_tmp = Residenza.substring(inizioInfraz,
								fineInfraz).trim();
					} else {
						Infraz_tmp = "";
					}
					// The names are shifted here: inizioVia locates Dug, inizioCivico locates
					// Toponimo and inizioCAP locates NumeroCivico. The postal code itself is read
					// through inizioResCap.
					inizioVia = Residenza.indexOf("<Dug>") + 5;
					fineVia = Residenza.indexOf("</Dug>", inizioVia);
					if ((inizioVia > 5) & (fineVia > inizioVia)) {
						ResDug_tmp = Residenza.substring(inizioVia, fineVia)
								.trim();
					} else {
						ResDug_tmp = "";
					}
					inizioCivico = Residenza.indexOf("<Toponimo>") + 10;
					fineCivico = Residenza.indexOf("</Toponimo>",
							inizioCivico);
					if ((inizioCivico > 10) & (fineCivico > inizioCivico)) {
						ResToponimo_tmp = Residenza.substring(inizioCivico,
								fineCivico).trim();
					} else {
						ResToponimo_tmp = "";
					}
					inizioCAP = Residenza.indexOf("<NumeroCivico>") + 14;
					fineCAP = Residenza.indexOf("</NumeroCivico>", inizioCAP);
					if ((inizioCAP > 14) & (fineCAP > inizioCAP)) {
						ResNumeroCivico_tmp = Residenza
								.substring(inizioCAP, fineCAP).trim();
					} else {
						ResNumeroCivico_tmp = "";
					}
					inizioResCap = Residenza.indexOf("<Cap>") + 5;
					fineResCap = Residenza.indexOf("</Cap>", inizioResCap);
					if ((inizioResCap > 5) & (fineResCap > inizioResCap)) {
						CAP = Residenza.substring(inizioResCap, fineResCap)
								.trim();
					} else {
						CAP = "";
					}
					inizioResLocalitaEstera = Residenza
							.indexOf("<LocalitaEstera>") + 16;
					fineResLocalitaEstera = Residenza.indexOf(
							"</LocalitaEstera>", inizioResLocalitaEstera);
					if ((inizioResLocalitaEstera > 16)
							& (fineResLocalitaEstera > inizioResLocalitaEstera)) {
						ResLocalitaEstera_tmp = Residenza.substring(
								inizioResLocalitaEstera,
								fineResLocalitaEstera).trim();
					} else {
						ResLocalitaEstera_tmp = "";
					}
					inizioResIndirizzoEstero = Residenza
							.indexOf("<IndirizzoEstero>") + 17;
					fineResIndirizzoEstero = Residenza.indexOf(
							"</IndirizzoEstero>", inizioResIndirizzoEstero);
					if ((inizioResIndirizzoEstero > 17)
							& (fineResIndirizzoEstero > inizioResIndirizzoEstero)) {
						ResIndirizzoEstero_tmp = Residenza.substring(
								inizioResIndirizzoEstero,
								fineResIndirizzoEstero).trim();
					} else {
						ResIndirizzoEstero_tmp = "";
					}
					inizioResFinanze = Residenza
							.indexOf("<ComuneResidenzaFinanze>") + 24;
					fineResFinanze = Residenza.indexOf(
							"</ComuneResidenzaFinanze>", inizioResFinanze);
					if ((inizioResFinanze > 24)
							& (fineResFinanze > inizioResFinanze)) {
						ResFinanze_tmp = Residenza.substring(inizioResFinanze,
								fineResFinanze).trim();
					} else {
						ResFinanze_tmp = "";
					}
					inizioResIstat = Residenza
							.indexOf("<ComuneResidenzaIstat>") + 22;
					fineResIstat = Residenza.indexOf(
							"</ComuneResidenzaIstat>", inizioResIstat);
					if ((inizioResIstat > 22)
							& (fineResIstat > inizioResIstat)) {
						ResIstat_tmp = Residenza.substring(inizioResIstat,
								fineResIstat).trim();
					} else {
						ResIstat_tmp = "";
					}
					// Without a company type, the Cognome value is labelled as a surname. With
					// one, the same value is labelled Ragione Sociale.
					if (TipoSocieta_tmp.equals("")) {
						if (Cognome_tmp != "") {
							rispostaTotale1.append(Html
									.fromHtml("<br>Cognome: <b>" + Cognome_tmp));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + Cognome_tmp;
						}
					} else {
						if (Cognome_tmp != "") {
							rispostaTotale1.append(Html
									.fromHtml("<br>Ragione Sociale: <b>" + Cognome_tmp));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + Cognome_tmp;
						}
					}
					if (Nome_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>"
								+ Nome_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + Nome_tmp;
					}
					if (Sesso_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>"
								+ Sesso_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sesso: " + Sesso_tmp;
					}
					if (TipoSocieta_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Tipo Società: <b>"
										+ TipoSocieta_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML  + "<br>Tipo Società: " + TipoSocieta_tmp;
					}
					if (CodFiscale_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Codice Fiscale: <b>"
										+ CodFiscale_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + CodFiscale_tmp;
					}
					if (PartivaIva_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Partita Iva: <b>"
										+ PartivaIva_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita Iva: " + PartivaIva_tmp;
					}
					if (NascitaData != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Nascita: <b>"
										+ NascitaData));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + NascitaData;
					}
					if (NascitaStato_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Stato Nascita: <b>"
										+ NascitaStato_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Nascita: " + NascitaStato_tmp;
					}
					if (NascitaComune_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Comune Nascita: <b>"
										+ NascitaComune_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML  + "<br>Comune Nascita: " + NascitaComune_tmp;
					}
					if (NascitaProvincia_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Provincia Nascita: <b>"
										+ NascitaProvincia_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + NascitaProvincia_tmp;
					}
					if (NascitaLocalitaEstera_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Località Estera Nascita: <b>"
										+ NascitaLocalitaEstera_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + NascitaLocalitaEstera_tmp;
					}
					if (NascitaFinanze_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Cod. Comune Nascita Finanze: <b>"
										+ NascitaFinanze_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Finanze: " + NascitaFinanze_tmp;
					}
					if (NascitaIstat_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Cod. Comune Nascita Istat: <b>"
										+ NascitaIstat_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Istat: " + NascitaIstat_tmp;
					}
					if (ResStato_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Stato Residenza: <b>"
										+ ResStato_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Residenza: " + ResStato_tmp;
					}
					if (ResComune_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Comune Residenza: <b>"
										+ ResComune_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + ResComune_tmp;
					}
					if (Infraz_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>"
								+ Infraz_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Frazione: " + Infraz_tmp;
					}
					if (ResProvincia_tmp != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Provincia Residenza: <b>"
												+ ResProvincia_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + ResProvincia_tmp;
					}
					// Street line built from Dug, Toponimo and NumeroCivico. trim removes the
					// spaces left by empty ends, so VIA, ROMA and an empty number give VIA ROMA.
					// An empty middle part leaves a double space inside.
					String Indirizzo = ResDug_tmp + " " + ResToponimo_tmp + " " + ResNumeroCivico_tmp;
					Indirizzo = Indirizzo.trim();
					if (!Indirizzo.equals("")) {
						rispostaTotale1.append(Html
								.fromHtml("<br>Indirizzo: <b>" + Indirizzo));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + Indirizzo;
					}
					if (CAP != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Cap: <b>" + CAP));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + CAP;
					}
					if (ResLocalitaEstera_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Località Estera Residenza: <b>"
										+ ResLocalitaEstera_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Residenza: " + ResLocalitaEstera_tmp;
					}
					if (ResIndirizzoEstero_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Indirizzo Estero: <b>"
										+ ResIndirizzoEstero_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Estero: " + ResIndirizzoEstero_tmp;
					}
					if (ResFinanze_tmp != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Cod. Comune Residenza Finanze: <b>"
												+ ResFinanze_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Finanze: " + ResFinanze_tmp;
					}
					if (ResIstat_tmp != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Cod. Comune Residenza Istat: <b>"
												+ ResIstat_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Istat: " + ResIstat_tmp;
					}
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					// The next subject search starts from this subject's slice start, which lies
					// past its opening tag.
					offset = inizioSoggetto_tmp;
				}
			}
			
			// Mortgage slice, opening tag included, kept when the tag starts at index 13 or later
			// and a closing tag follows.
			int inizioDatiIpoteca = 0;
			int fineDatiIpoteca = 0;
			String DatiIpoteca = "";
			inizioDatiIpoteca = risposta.indexOf("<DatiIpoteca>");
			fineDatiIpoteca = risposta.indexOf("</DatiIpoteca>", inizioDatiIpoteca);
			if ((inizioDatiIpoteca >= 13) & (fineDatiIpoteca > inizioDatiIpoteca)) {
				DatiIpoteca = risposta.substring(inizioDatiIpoteca, fineDatiIpoteca).trim();
			}

			int inizioQuantitaIpoteche = 0;
			int fineQuantitaIpoteche = 0;
			String QuantitaIpoteche = "";
			// Counts of mortgages and expired mortgages. The section title prints only when the
			// first count is present.
			inizioQuantitaIpoteche = DatiIpoteca.indexOf("<QuantitaIpoteche>") + 18;
			fineQuantitaIpoteche = DatiIpoteca.indexOf("</QuantitaIpoteche>", inizioQuantitaIpoteche);
			if ((inizioQuantitaIpoteche > 18) & (fineQuantitaIpoteche > inizioQuantitaIpoteche)) {
				QuantitaIpoteche = DatiIpoteca.substring(inizioQuantitaIpoteche, fineQuantitaIpoteche).trim();
			}
			int inizioQuantitaIpotecheScadute = 0;
			int fineQuantitaIpotecheScadute = 0;
			String QuantitaIpotecheScadute = "";
			inizioQuantitaIpotecheScadute = DatiIpoteca.indexOf("<QuantitaIpotecheScadute>") + 25;
			fineQuantitaIpotecheScadute = DatiIpoteca.indexOf("</QuantitaIpotecheScadute>", inizioQuantitaIpotecheScadute);
			if ((inizioQuantitaIpotecheScadute > 25) & (fineQuantitaIpotecheScadute > inizioQuantitaIpotecheScadute)) {
				QuantitaIpotecheScadute = DatiIpoteca.substring(inizioQuantitaIpotecheScadute, fineQuantitaIpotecheScadute).trim();
			}
			if (QuantitaIpoteche != "") {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI IPOTECA</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI IPOTECA</font>";
			}
			if (QuantitaIpoteche != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Quantita Ipoteche: <b>"	+ QuantitaIpoteche));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantita Ipoteche: " + QuantitaIpoteche;
			}
			if (QuantitaIpotecheScadute != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Quantita Ipoteche Scadute: <b>" + QuantitaIpotecheScadute));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantita Ipoteche Scadute: " + QuantitaIpotecheScadute;
			}
			// The loop count comes from <Ipoteca> occurrences in the slice. The creditor loop runs
			// nested inside each mortgage.
			int quante_ipoteche = contaParole("<Ipoteca>", DatiIpoteca);
			if (quante_ipoteche > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>IPOTECA")); 
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#00C000>IPOTECA</font>";
				int ni = 0;
				int offset = 0;
				String Mortgage_tmp = "";
				int inizioMortgage = 0;
				int fineMortgage = 0;
				String MortgageNum_tmp = "";
				int inizioMortgageNum = 0;
				int fineMortgageNum = 0;
				int inizioFormMort = 0;
				int fineFormMort = 0;
				String FormMort = "";
				String DescrMort_tmp = "";
				int inizioDescrMort = 0;
				int fineDescrMort = 0;
				String DataMort_tmp = "";
				int inizioDataMort = 0;
				int fineDataMort = 0;
				String DataMort = "";
				String rpSettoreMort_tmp = "";
				int inizioRpSettoreMort = 0;
				int fineRpSettoreMort = 0;
				String rpSettoreMort = "";
				String rpPrgMort_tmp = "";
				int inizioPrgMort = 0;
				int finePrgMort = 0;
				String rpControlloMort_tmp = "";
				int inizioControlloMort = 0;
				int fineControlloMort = 0;
				int inizioAttoMort = 0;
				int fineAttoMort = 0;
				String AttoMort = "";
				String AttoDescrMort_tmp = "";
				int inizioAttoDescrMort = 0;
				int fineAttoDescrMort = 0;
				String AttoDataMort_tmp = "";
				int inizioAttoDataMort = 0;
				int fineAttoDataMort = 0;
				String AttoDataMort = "";
				int inizioCausaleRadiazioneMort = 0;
				int fineCausaleRadiazioneMort = 0;
				String CausaleRadiazioneMort = "";
				int inizioCausaleRinnovoMort = 0;
				int fineCausaleRinnovoMort = 0;
				String CausaleRinnovoMort = "";
				int inizioDataPerditaPossessoMort = 0;
				int fineDataPerditaPossessoMort = 0;
				String DataPerditaPossessoMort = "";
				String DataPerditaPossessoMort0 = "";
				int inizioCausalePerditaPossessoMort = 0;
				int fineCausalePerditaPossessoMort = 0;
				String CausalePerditaPossessoMort = "";
				int inizioDataRientroPossessoMort = 0;
				int fineDataRientroPossessoMort = 0;
				String DataRientroPossessoMort = "";
				String DataRientroPossessoMort0 = "";
				int inizioDenunciaLeasingMort = 0;
				int fineDenunciaLeasingMort = 0;
				String DenunciaLeasingMort = "";
				int inizioEstinzioneLeasingMort = 0;
				int fineEstinzioneLeasingMort = 0;
				String EstinzioneLeasingMort = "";
				int inizioDataConsegnaDemolitoreMort = 0;
				int fineDataConsegnaDemolitoreMort = 0;
				String DataConsegnaDemolitoreMort = "";
				String DataConsegnaDemolitoreMort0 = "";
				int inizioCreditoMort = 0;
				int fineCreditoMort = 0;
				String CreditoMort = "";
				int inizioScadenzaCreditoMort = 0;
				int fineScadenzaCreditoMort = 0;
				String ScadenzaCreditoMort = "";
				String ScadenzaCreditoMort0 = "";
				int inizioTipoCreditoMort = 0;
				int fineTipoCreditoMort = 0;
				String TipoCreditoMort = "";
				int inizioStatoCumulativoMort = 0;
				int fineStatoCumulativoMort = 0;
				String StatoCumulativoMort = "";
				int inizioStatoPrivilegioMort = 0;
				int fineStatoPrivilegioMort = 0;
				String StatoPrivilegioMort = "";
				int inizioAttoRatificaMort = 0;
				int fineAttoRatificaMort = 0;
				String AttoRatificaMort = "";
				String AttoRatificaMort0 = "";
				int inizioNumeroEffettiMort = 0;
				int fineNumeroEffettiMort = 0;
				String NumeroEffettiMort = "";
				int inizioImportoEffettiMort = 0;
				int fineImportoEffettiMort = 0;
				String ImportoEffettiMort = "";
				int inizioImportoCapitaleMort = 0;
				int fineImportoCapitaleMort = 0;
				String ImportoCapitaleMort = "";
				int inizioImportoCreditoMort = 0;
				int fineImportoCreditoMort = 0;
				String ImportoCreditoMort = "";
				int inizioNumeroCreditoriMort = 0;
				int fineNumeroCreditoriMort = 0;
				String NumeroCreditoriMort = "";
				int inizioQuantitaSoggettiTerziMort = 0;
				int fineQuantitaSoggettiTerziMort = 0;
				String QuantitaSoggettiTerziMort = "";
				// Mortgage fields declared above are reset in each else branch, so values never
				// carry over from one mortgage to the next.
				offset = 0;
				for (ni = 1; ni <= quante_ipoteche; ni++) {
					// Same 5-character walk as the usufruct subjects: each pass resumes inside the
					// previous opening tag and finds the next one.
					inizioMortgage = DatiIpoteca.indexOf("<Ipoteca>", offset) + 5;
					fineMortgage = DatiIpoteca.indexOf("</Ipoteca>", inizioMortgage);
					if ((inizioMortgage >= 5) & (fineMortgage > inizioMortgage)) {
						Mortgage_tmp = DatiIpoteca.substring(inizioMortgage, fineMortgage).trim();
					} else {
						Mortgage_tmp = "";
					}
					inizioMortgageNum = Mortgage_tmp.indexOf("<NumeroIpoteca>") + 15;
					fineMortgageNum = Mortgage_tmp.indexOf("</NumeroIpoteca>", inizioMortgageNum);
					if ((inizioMortgageNum > 15) & (fineMortgageNum > inizioMortgageNum)) {
						MortgageNum_tmp = Mortgage_tmp.substring(inizioMortgageNum, fineMortgageNum).trim();
					} else {
						MortgageNum_tmp = "";
					}

					inizioFormMort = Mortgage_tmp.indexOf("<Formalita>");
					fineFormMort = Mortgage_tmp.indexOf("</Formalita>", inizioFormMort);
					// Mortgage Formalita is kept from index 2 on. Its Descrizione uses the same <
					// 30 bound, so only a description near the start of Formalita is taken.
					if ((inizioFormMort > 1) & (fineFormMort > inizioFormMort)) {
						FormMort = Mortgage_tmp.substring(inizioFormMort, fineFormMort).trim();
					} else {
						FormMort = "";
					}
					inizioDescrMort = FormMort.indexOf("<Descrizione>") + 13;
					fineDescrMort = FormMort.indexOf("</Descrizione>", inizioDescrMort);
					if ((inizioDescrMort >13) & (fineDescrMort > inizioDescrMort) & (inizioDescrMort < 30)) {
						DescrMort_tmp = FormMort.substring(inizioDescrMort, fineDescrMort).trim();
					} else {
						DescrMort_tmp = "";
					}
					inizioDataMort = FormMort.indexOf("<Data>") + 6;
					fineDataMort = FormMort.indexOf("</Data>", inizioDataMort);
					if ((inizioDataMort > 6) & (fineDataMort > inizioDataMort)) {
						DataMort_tmp = FormMort.substring(inizioDataMort, fineDataMort).trim();
						DataMort = goSistemaData.SistemaData(DataMort_tmp);
					} else {
						DataMort = "";
					}
					// inizioRpSettoreMort first locates the Rp block, then is reused for Settore
					// inside it.
					inizioRpSettoreMort = FormMort.indexOf("<Rp>");
					fineRpSettoreMort = FormMort.indexOf("</Rp>", inizioRpSettoreMort);
					if ((inizioRpSettoreMort >= 4) & (fineRpSettoreMort > inizioRpSettoreMort)) {
						rpSettoreMort_tmp = FormMort.substring(inizioRpSettoreMort, fineRpSettoreMort).trim();
					} else {
						rpSettoreMort_tmp = "";
					}
					inizioRpSettoreMort = rpSettoreMort_tmp.indexOf("<Settore>") + 9;
					fineRpSettoreMort = rpSettoreMort_tmp.indexOf("</Settore>", inizioRpSettoreMort);
					if ((inizioRpSettoreMort > 9) & (fineRpSettoreMort > inizioRpSettoreMort)) {
						rpSettoreMort = rpSettoreMort_tmp.substring(inizioRpSettoreMort, fineRpSettoreMort).trim();
					} else {
						rpSettoreMort = "";
					}
					inizioPrgMort = rpSettoreMort_tmp.indexOf("<Progressivo>") + 13;
					finePrgMort = rpSettoreMort_tmp.indexOf("</Progressivo>", inizioPrgMort);
					if ((inizioPrgMort > 13) & (finePrgMort > inizioPrgMort)) {
						rpPrgMort_tmp = rpSettoreMort_tmp.substring(inizioPrgMort, finePrgMort).trim();
					} else {
						rpPrgMort_tmp = "";
					}
					inizioControlloMort = rpSettoreMort_tmp.indexOf("<Controllo>") + 11;
					fineControlloMort = rpSettoreMort_tmp.indexOf("</Controllo>", inizioControlloMort);
					if ((inizioControlloMort > 11) & (fineControlloMort > inizioControlloMort)) {
						rpControlloMort_tmp = rpSettoreMort_tmp.substring(inizioControlloMort, fineControlloMort).trim();
					} else {
						rpControlloMort_tmp = "";
					}
					inizioAttoMort = FormMort.indexOf("<Atto>");
					fineAttoMort = FormMort.indexOf("</Atto>", inizioAttoMort);
					// The mortgage Atto slice must start at index 6 or later.
					if ((inizioAttoMort >= 6) & (fineAttoMort > inizioAttoMort)) {
						AttoMort = FormMort.substring(inizioAttoMort, fineAttoMort).trim();
					} else {
						AttoMort = "";
					}
					inizioAttoDescrMort = AttoMort.indexOf("<Descrizione>") + 13;
					fineAttoDescrMort = AttoMort.indexOf("</Descrizione>", inizioAttoDescrMort);
					if ((inizioAttoDescrMort > 13) & (fineAttoDescrMort > inizioAttoDescrMort)) {
						AttoDescrMort_tmp = AttoMort.substring(inizioAttoDescrMort, fineAttoDescrMort).trim();
					} else {
						AttoDescrMort_tmp = "";
					}
					inizioAttoDataMort = AttoMort.indexOf("<Data>") + 6;
					fineAttoDataMort = AttoMort.indexOf("</Data>", inizioAttoDataMort);
					if ((inizioAttoDataMort > 6) & (fineAttoDataMort > inizioAttoDataMort)) {
						AttoDataMort_tmp = AttoMort.substring(inizioAttoDataMort, fineAttoDataMort).trim();
						AttoDataMort = goSistemaData.SistemaData(AttoDataMort_tmp);
					} else {
						AttoDataMort = "";
					}
					inizioCausaleRadiazioneMort = FormMort.indexOf("<CausaleRadiazione>") + 19;
					fineCausaleRadiazioneMort = FormMort.indexOf("</CausaleRadiazione>", inizioCausaleRadiazioneMort);
					if ((inizioCausaleRadiazioneMort > 19) & (fineCausaleRadiazioneMort > inizioCausaleRadiazioneMort)) {
						CausaleRadiazioneMort = FormMort.substring(inizioCausaleRadiazioneMort, fineCausaleRadiazioneMort).trim();
					} else {
						CausaleRadiazioneMort = "";
					}
					inizioCausaleRinnovoMort = FormMort.indexOf("<CausaleRinnovo>") + 16;
					fineCausaleRinnovoMort = FormMort.indexOf("</CausaleRinnovo>", inizioCausaleRinnovoMort);
					if ((inizioCausaleRinnovoMort > 16) & (fineCausaleRinnovoMort > inizioCausaleRinnovoMort)) {
						CausaleRinnovoMort = FormMort.substring(inizioCausaleRinnovoMort, fineCausaleRinnovoMort).trim();
					} else {
						CausaleRinnovoMort = "";
					}
					inizioDataPerditaPossessoMort = FormMort.indexOf("<DataPerditaPossesso>") + 21;
					fineDataPerditaPossessoMort = FormMort.indexOf("</DataPerditaPossesso>", inizioDataPerditaPossessoMort);
					if ((inizioDataPerditaPossessoMort > 21) & (fineDataPerditaPossessoMort > inizioDataPerditaPossessoMort)) {
						DataPerditaPossessoMort0 = FormMort.substring(inizioDataPerditaPossessoMort, fineDataPerditaPossessoMort).trim();
						DataPerditaPossessoMort = goSistemaData.SistemaData(DataPerditaPossessoMort0);
					} else {
						DataPerditaPossessoMort = "";
					}
					inizioCausalePerditaPossessoMort = FormMort.indexOf("<CausalePerditaPossesso>") + 24;
					fineCausalePerditaPossessoMort = FormMort.indexOf("</CausalePerditaPossesso>", inizioCausalePerditaPossessoMort);
					if ((inizioCausalePerditaPossessoMort > 24) & (fineCausalePerditaPossessoMort > inizioCausalePerditaPossessoMort)) {
						CausalePerditaPossessoMort = FormMort.substring(inizioCausalePerditaPossessoMort, fineCausalePerditaPossessoMort).trim();
					} else {
						CausalePerditaPossessoMort = "";
					}
					inizioDataRientroPossessoMort = FormMort.indexOf("<DataRientroPossesso>") + 21;
					fineDataRientroPossessoMort = FormMort.indexOf("</DataRientroPossesso>", inizioDataRientroPossessoMort);
					if ((inizioDataRientroPossessoMort > 21) & (fineDataRientroPossessoMort > inizioDataRientroPossessoMort)) {
						DataRientroPossessoMort0 = FormMort.substring(inizioDataRientroPossessoMort, fineDataRientroPossessoMort).trim();
						DataRientroPossessoMort = goSistemaData.SistemaData(DataRientroPossessoMort0);
					} else {
						DataRientroPossessoMort = "";
					}
					inizioDenunciaLeasingMort = FormMort.indexOf("<DenunciaLeasing>") + 17;
					fineDenunciaLeasingMort = FormMort.indexOf("</DenunciaLeasing>", inizioDenunciaLeasingMort);
					if ((inizioDenunciaLeasingMort > 17) & (fineDenunciaLeasingMort > inizioDenunciaLeasingMort)) {
						DenunciaLeasingMort = FormMort.substring(inizioDenunciaLeasingMort, fineDenunciaLeasingMort).trim();
					} else {
						DenunciaLeasingMort = "";
					}
					inizioEstinzioneLeasingMort = FormMort.indexOf("<EstinzioneLeasing>") + 19;
					fineEstinzioneLeasingMort = FormMort.indexOf("</EstinzioneLeasing>", inizioEstinzioneLeasingMort);
					if ((inizioEstinzioneLeasingMort > 19) & (fineEstinzioneLeasingMort > inizioEstinzioneLeasingMort)) {
						EstinzioneLeasingMort = FormMort.substring(inizioEstinzioneLeasingMort, fineEstinzioneLeasingMort).trim();
					} else {
						EstinzioneLeasingMort = "";
					}
					inizioDataConsegnaDemolitoreMort = FormMort.indexOf("<DataConsegnaDemolitore>") + 24;
					fineDataConsegnaDemolitoreMort = FormMort.indexOf("</DataConsegnaDemolitore>", inizioDataConsegnaDemolitoreMort);
					if ((inizioDataConsegnaDemolitoreMort > 24) & (fineDataConsegnaDemolitoreMort > inizioDataConsegnaDemolitoreMort)) {
						DataConsegnaDemolitoreMort0 = FormMort.substring(inizioDataConsegnaDemolitoreMort, fineDataConsegnaDemolitoreMort).trim();
						DataConsegnaDemolitoreMort = goSistemaData.SistemaData(DataConsegnaDemolitoreMort0);
					} else {
						DataConsegnaDemolitoreMort = "";
					}
					// Credit, amount and third-party fields are read from the whole mortgage slice
					// rather than from Formalita, so the first match anywhere in the mortgage is
					// used.
					inizioCreditoMort = Mortgage_tmp.indexOf("<CausaleCredito>") + 16;
					fineCreditoMort = Mortgage_tmp.indexOf("</CausaleCredito>", inizioCreditoMort);
					if ((inizioCreditoMort > 16) & (fineCreditoMort > inizioCreditoMort)) {
						CreditoMort = Mortgage_tmp.substring(inizioCreditoMort, fineCreditoMort).trim();
					} else {
						CreditoMort = "";
					}
					inizioScadenzaCreditoMort = Mortgage_tmp.indexOf("<DataScadenzaCredito>") + 21;
					fineScadenzaCreditoMort = Mortgage_tmp.indexOf("</DataScadenzaCredito>", inizioScadenzaCreditoMort);
					if ((inizioScadenzaCreditoMort > 21) & (fineScadenzaCreditoMort > inizioScadenzaCreditoMort)) {
						ScadenzaCreditoMort0 = Mortgage_tmp.substring(inizioScadenzaCreditoMort, fineScadenzaCreditoMort).trim();
						ScadenzaCreditoMort = goSistemaData.SistemaData(ScadenzaCreditoMort0);
					} else {
						ScadenzaCreditoMort = "";
					}
					inizioTipoCreditoMort = Mortgage_tmp.indexOf("<TipoCredito>") + 13;
					fineTipoCreditoMort = Mortgage_tmp.indexOf("</TipoCredito>", inizioTipoCreditoMort);
					if ((inizioTipoCreditoMort > 13) & (fineTipoCreditoMort > inizioTipoCreditoMort)) {
						TipoCreditoMort = Mortgage_tmp.substring(inizioTipoCreditoMort, fineTipoCreditoMort).trim();
					} else {
						TipoCreditoMort = "";
					}
					inizioStatoCumulativoMort = Mortgage_tmp.indexOf("<StatoIpotecaCumulativo>") + 24;
					fineStatoCumulativoMort = Mortgage_tmp.indexOf("</StatoIpotecaCumulativo>", inizioStatoCumulativoMort);
					if ((inizioStatoCumulativoMort > 24) & (fineStatoCumulativoMort > inizioStatoCumulativoMort)) {
						StatoCumulativoMort = Mortgage_tmp.substring(inizioStatoCumulativoMort, fineStatoCumulativoMort).trim();
					} else {
						StatoCumulativoMort = "";
					}
					inizioStatoPrivilegioMort = Mortgage_tmp.indexOf("<StatoPrivilegioCumulativo>") + 27;
					fineStatoPrivilegioMort = Mortgage_tmp.indexOf("</StatoPrivilegioCumulativo>", inizioStatoPrivilegioMort);
					if ((inizioStatoPrivilegioMort > 27) & (fineStatoPrivilegioMort > inizioStatoPrivilegioMort)) {
						StatoPrivilegioMort = Mortgage_tmp.substring(inizioStatoPrivilegioMort, fineStatoPrivilegioMort).trim();
					} else {
						StatoPrivilegioMort = "";
					}
					inizioAttoRatificaMort = Mortgage_tmp.indexOf("<DataAttoRatifica>") + 18;
					fineAttoRatificaMort = Mortgage_tmp.indexOf("</DataAttoRatifica>", inizioAttoRatificaMort);
					if ((inizioAttoRatificaMort > 18) & (fineAttoRatificaMort > inizioAttoRatificaMort)) {
						AttoRatificaMort0 = Mortgage_tmp.substring(inizioAttoRatificaMort, fineAttoRatificaMort).trim();
						AttoRatificaMort = goSistemaData.SistemaData(AttoRatificaMort0);
					} else {
						AttoRatificaMort = "";
					}
					inizioNumeroEffettiMort = Mortgage_tmp.indexOf("<NumeroEffetti>") + 15;
					fineNumeroEffettiMort = Mortgage_tmp.indexOf("</NumeroEffetti>", inizioNumeroEffettiMort);
					if ((inizioNumeroEffettiMort > 15) & (fineNumeroEffettiMort > inizioNumeroEffettiMort)) {
						NumeroEffettiMort = Mortgage_tmp.substring(inizioNumeroEffettiMort, fineNumeroEffettiMort).trim();
					} else {
						NumeroEffettiMort = "";
					}
					inizioImportoEffettiMort = Mortgage_tmp.indexOf("<ImportoEffetti>") + 16;
					fineImportoEffettiMort = Mortgage_tmp.indexOf("</ImportoEffetti>", inizioImportoEffettiMort);
					if ((inizioImportoEffettiMort > 16) & (fineImportoEffettiMort > inizioImportoEffettiMort)) {
						ImportoEffettiMort = Mortgage_tmp.substring(inizioImportoEffettiMort, fineImportoEffettiMort).trim();
					} else {
						ImportoEffettiMort = "";
					}
					inizioImportoCapitaleMort = Mortgage_tmp.indexOf("<ImportoCapitale>") + 17;
					fineImportoCapitaleMort = Mortgage_tmp.indexOf("</ImportoCapitale>", inizioImportoCapitaleMort);
					if ((inizioImportoCapitaleMort > 17) & (fineImportoCapitaleMort > inizioImportoCapitaleMort)) {
						ImportoCapitaleMort = Mortgage_tmp.substring(inizioImportoCapitaleMort, fineImportoCapitaleMort).trim();
					} else {
						ImportoCapitaleMort = "";
					}
					inizioImportoCreditoMort = Mortgage_tmp.indexOf("<ImportoCredito>") + 16;
					fineImportoCreditoMort = Mortgage_tmp.indexOf("</ImportoCredito>", inizioImportoCreditoMort);
					if ((inizioImportoCreditoMort > 16) & (fineImportoCreditoMort > inizioImportoCreditoMort)) {
						ImportoCreditoMort = Mortgage_tmp.substring(inizioImportoCreditoMort, fineImportoCreditoMort).trim();
					} else {
						ImportoCreditoMort = "";
					}
					inizioNumeroCreditoriMort = Mortgage_tmp.indexOf("<NumeroCreditori>") + 17;
					fineNumeroCreditoriMort = Mortgage_tmp.indexOf("</NumeroCreditori>", inizioNumeroCreditoriMort);
					if ((inizioNumeroCreditoriMort > 17) & (fineNumeroCreditoriMort > inizioNumeroCreditoriMort)) {
						NumeroCreditoriMort = Mortgage_tmp.substring(inizioNumeroCreditoriMort, fineNumeroCreditoriMort).trim();
					} else {
						NumeroCreditoriMort = "";
					}
					inizioQuantitaSoggettiTerziMort = Mortgage_tmp.indexOf("<QuantitaSoggettiTerzi>") + 23;
					fineQuantitaSoggettiTerziMort = Mortgage_tmp.indexOf("</QuantitaSoggettiTerzi>", inizioQuantitaSoggettiTerziMort);
					if ((inizioQuantitaSoggettiTerziMort > 23) & (fineQuantitaSoggettiTerziMort > inizioQuantitaSoggettiTerziMort)) {
						QuantitaSoggettiTerziMort = Mortgage_tmp.substring(inizioQuantitaSoggettiTerziMort, fineQuantitaSoggettiTerziMort).trim();
					} else {
						QuantitaSoggettiTerziMort = "";
					}
					// Each mortgage prints its number, Formalita, register, Atto and the remaining
					// fields in a fixed order, then a blank line before its creditors.
					if (MortgageNum_tmp != "") { 
						rispostaTotale1.append(Html.fromHtml("<br>Numero Ipoteca: <b>" + MortgageNum_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Ipoteca: " + MortgageNum_tmp;
					}
					// The FORMALITA' heading depends on the Formalita date, as in the usufruct
					// section.
					if (DataMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA\'</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#24AA24>FORMALITA\'</font>";
					}
					if (DescrMort_tmp != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Descrizione: <b>" + DescrMort_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + DescrMort_tmp;
					}
					if (DataMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>"
								+ DataMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + DataMort;
					}

					if (rpSettoreMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>";
					}
					if (rpSettoreMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + rpSettoreMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Settore: " + rpSettoreMort;
					}
					if (rpPrgMort_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + rpPrgMort_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Progressivo: " + rpPrgMort_tmp;
					}
					if (rpControlloMort_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + rpControlloMort_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Controllo: " + rpControlloMort_tmp;
					}
					if (AttoDataMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 2 color=#32AFF8>ATTO:</font>";
					}
					if (AttoDescrMort_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrMort_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + AttoDescrMort_tmp;
					}
					if (AttoDataMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + AttoDataMort;
					}
					if (AttoDataMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
					if (CausaleRadiazioneMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Radiazione: " + CausaleRadiazioneMort;
					}
					if (CausaleRinnovoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Rinnovo: " + CausaleRinnovoMort;
					}
					if (DataPerditaPossessoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Perdita Possesso: " + DataPerditaPossessoMort;
					}
					if (CausalePerditaPossessoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>"
								+ CausalePerditaPossessoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Perdita Possesso: " + CausalePerditaPossessoMort;
					}
					if (DataRientroPossessoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rientro Possesso: " + DataRientroPossessoMort;
					}
					if (DenunciaLeasingMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denuncia Leasing: " + DenunciaLeasingMort;
					}
					if (EstinzioneLeasingMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Estinzione Leasing: " + EstinzioneLeasingMort;
					}
					if (DataConsegnaDemolitoreMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>"
								+ DataConsegnaDemolitoreMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Consegna Demolitore: " + DataConsegnaDemolitoreMort;
					}
					if (CreditoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Causale Credito: <b>" + CreditoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale Credito: " + CreditoMort;
					}
					if (ScadenzaCreditoMort != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Credito: <b>" + ScadenzaCreditoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Credito: " + ScadenzaCreditoMort;
					}
					if (TipoCreditoMort != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Tipo Credito: <b>" + TipoCreditoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Credito: " + TipoCreditoMort;
					}
					if (StatoCumulativoMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Stato Ipoteca Cumulativo: <b>" + StatoCumulativoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Ipoteca Cumulativo: " + StatoCumulativoMort;
					}
					if (StatoPrivilegioMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Stato Privilegio Cumulativo: <b>" + StatoPrivilegioMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Privilegio Cumulativo: " + StatoPrivilegioMort;
					}
					if (AttoRatificaMort != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Data Atto Ratifica: <b>" + AttoRatificaMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Atto Ratifica: " + AttoRatificaMort;
					}
					if (NumeroEffettiMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Numero Effetti: <b>" + NumeroEffettiMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Effetti: " + NumeroEffettiMort;
					}
					if (ImportoEffettiMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Importo Effetti: <b>" + ImportoEffettiMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Effetti: " + ImportoEffettiMort;
					}
					if (ImportoCapitaleMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Importo Capitale: <b>" + ImportoCapitaleMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Capitale: " + ImportoCapitaleMort;
					}
					if (ImportoCreditoMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Importo Credito: <b>" + ImportoCreditoMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Importo Credito: " + ImportoCreditoMort;
					}
					if (NumeroCreditoriMort != "") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Numero Creditori: <b>" + NumeroCreditoriMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Creditori: " + NumeroCreditoriMort;
					}
					if (QuantitaSoggettiTerziMort != "") {
						rispostaTotale1
								.append(Html
										.fromHtml("<br>Quantità Soggetti Terzi: <b>" + QuantitaSoggettiTerziMort));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Quantità Soggetti Terzi: " + QuantitaSoggettiTerziMort;
					}
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					int quanti_signori = 0;
					// Creditors are counted within this mortgage only, so numbering restarts at 1
					// for each mortgage.
					quanti_signori = contaParole("<Creditore>", Mortgage_tmp);
					if (quanti_signori > 0) {
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#00C000>CREDITORI")); 
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#00C000>CREDITORI</font>";
						int k = 0;
						int offsetsignore = 0;
						int inizioSignore_tmp = 0;
						int fineSignore_tmp = 0;
						String Signore_tmp_1 = "";
						int inizioDenominSi = 0;
						int fineDenominSi = 0;
						String DenominSi_tmp = "";

						int inizioCodFiscaleSi = 0;
						int fineCodFiscaleSi = 0;
						String CodFiscaleSi_tmp = "";
						int inizioPartivaIvaSi = 0;
						int finePartivaIvaSi = 0;
						String PartivaIvaSi_tmp = "";
						int inizioCognomeSi = 0;
						int fineCognomeSi = 0;
						String CognomeSi_tmp = "";
						int inizioNomeSi = 0;
						int fineNomeSi = 0;
						String NomeSi_tmp = "";
						int inizioSessoSi = 0;
						int fineSessoSi = 0;
						String SessoSi_tmp = "";
						int inizioTipoSocietaSi = 0;
						int fineTipoSocietaSi = 0;
						String TipoSocietaSi_tmp = "";
						int inizioNascitaSi = 0;
						int fineNascitaSi = 0;
						String NascitaSi = "";

						int inizioNascitaDataSi = 0;
						int fineNascitaDataSi = 0;
						String NascitaDataSi = "";
						int inizioNascitaStatoSi = 0;
						int fineNascitaStatoSi = 0;
						String NascitaStatoSi_tmp = "";
						int inizioNascitaProvinciaSi = 0;
						int fineNascitaProvinciaSi = 0;
						String NascitaProvinciaSi_tmp = "";
						int inizioNascitaComuneSi = 0;
						int fineNascitaComuneSi = 0;
						String NascitaComuneSi_tmp = "";
						int inizioNascitaLocalitaEsteraSi = 0;
						int fineNascitaLocalitaEsteraSi = 0;
						String NascitaLocalitaEsteraSi_tmp = "";
						int inizioNascitaFinanzeSi = 0;
						int fineNascitaFinanzeSi = 0;
						String NascitaFinanzeSi_tmp = "";
						int inizioNascitaIstatSi = 0;
						int fineNascitaIstatSi = 0;
						String NascitaIstatSi_tmp = "";
						int inizioResidenzaSi = 0;
						int fineResidenzaSi = 0;
						String ResidenzaSi = "";
						String ResStatoSi_tmp = "";
						int inizioResStatoSi = 0;
						int fineResStatoSi = 0;

						int inizioResProvinciaSi = 0;
						int fineResProvinciaSi = 0;
						String ResProvinciaSi_tmp = "";
						int inizioResComuneSi = 0;
						int fineResComuneSi = 0;
						String ResComuneSi_tmp = "";
						int inizioInfrazSi = 0;
						int fineInfrazSi = 0;
						String InfrazSi_tmp = "";
						int inizioViaSi = 0;
						int fineViaSi = 0;
						String ResDugSi_tmp = "";
						int inizioCivicoSi = 0;
						int fineCivicoSi = 0;
						String ResToponimoSi_tmp = "";

						int inizioCAPSi = 0;
						int fineCAPSi = 0;
						String ResNumeroCivicoSi_tmp = "";
						int inizioResCapSi = 0;
						int fineResCapSi = 0;
						String CAPSi = "";
						int inizioResLocalitaEsteraSi = 0;
						int fineResLocalitaEsteraSi = 0;
						String ResLocalitaEsteraSi_tmp = "";
						int inizioResIndirizzoEsteroSi = 0;
						int fineResIndirizzoEsteroSi = 0;
						String ResIndirizzoEsteroSi_tmp = "";
						int inizioResFinanzeSi = 0;
						int fineResFinanzeSi = 0;
						String ResFinanzeSi_tmp = "";
						int inizioResIstatSi = 0;
						int fineResIstatSi = 0;
						String ResIstatSi_tmp = "";

						int inizioRuoloSi = 0;
						int fineRuoloSi = 0;
						String RuoloSi_tmp = "";

						offsetsignore = 0;
						for (k = 1; k <= quanti_signori; k++) {
							if (quanti_signori > 1) {
								rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Creditore: " + k));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 2 color=#32AFF8>Creditore: " + k + "</font>";
							}
							// Creditor slices use the same 5-character walk. offsetsignore is kept
							// separate from the mortgage offset.
							inizioSignore_tmp = Mortgage_tmp.indexOf("<Creditore>", offsetsignore) + 5;
							fineSignore_tmp = Mortgage_tmp.indexOf("</Creditore>", inizioSignore_tmp);
							if ((inizioSignore_tmp >= 5) & (fineSignore_tmp > inizioSignore_tmp)) {
								Signore_tmp_1 = Mortgage_tmp.substring(inizioSignore_tmp, fineSignore_tmp).trim();
							} else {
								Signore_tmp_1 = "";
							}
							inizioDenominSi = Signore_tmp_1.indexOf("<Denominazione>");
							fineDenominSi = Signore_tmp_1.indexOf("</Denominazione>", inizioDenominSi);
							if ((inizioDenominSi > 1) & (fineDenominSi > inizioDenominSi)) {
								DenominSi_tmp = Signore_tmp_1.substring(inizioDenominSi, fineDenominSi).trim();
							} else {
								DenominSi_tmp = "";
							}
							inizioCognomeSi = DenominSi_tmp.indexOf("<Cognome>") + 9;
							fineCognomeSi = DenominSi_tmp.indexOf("</Cognome>", inizioCognomeSi);
							if ((inizioCognomeSi > 9) & (fineCognomeSi > inizioCognomeSi)) {
								CognomeSi_tmp = DenominSi_tmp.substring(inizioCognomeSi, fineCognomeSi).trim();
							} else {
								CognomeSi_tmp = "";
							}
							inizioNomeSi = DenominSi_tmp.indexOf("<Nome>") + 6;
							fineNomeSi = DenominSi_tmp.indexOf("</Nome>", inizioNomeSi);
							if ((inizioNomeSi > 6) & (fineNomeSi > inizioNomeSi)) {
								NomeSi_tmp = DenominSi_tmp.substring(inizioNomeSi, fineNomeSi).trim();
							} else {
								NomeSi_tmp = "";
							}
							inizioSessoSi = DenominSi_tmp.indexOf("<Sesso>") + 7;
							fineSessoSi = DenominSi_tmp.indexOf("</Sesso>", inizioSessoSi);
							if ((inizioSessoSi > 7) & (fineSessoSi > inizioSessoSi)) {
								SessoSi_tmp = DenominSi_tmp.substring(inizioSessoSi, fineSessoSi).trim();
							} else {
								SessoSi_tmp = "";
							}
							inizioTipoSocietaSi = DenominSi_tmp.indexOf("<TipoSocieta>") + 13;
							fineTipoSocietaSi = DenominSi_tmp.indexOf("</TipoSocieta>", inizioTipoSocietaSi);
							if ((inizioTipoSocietaSi > 13) & (fineTipoSocietaSi > inizioTipoSocietaSi)) {
								TipoSocietaSi_tmp = DenominSi_tmp.substring(inizioTipoSocietaSi, fineTipoSocietaSi).trim();
							} else {
								TipoSocietaSi_tmp = "";
							}
							inizioCodFiscaleSi = DenominSi_tmp.indexOf("<CodiceFiscale>") + 15;
							fineCodFiscaleSi = DenominSi_tmp.indexOf("</CodiceFiscale>", inizioCodFiscaleSi);
							if ((inizioCodFiscaleSi > 15) & (fineCodFiscaleSi > inizioCodFiscaleSi)) {
								CodFiscaleSi_tmp = DenominSi_tmp.substring(inizioCodFiscaleSi, fineCodFiscaleSi).trim();
							} else {
								CodFiscaleSi_tmp = "";
							}
							inizioPartivaIvaSi = DenominSi_tmp.indexOf("<PartitaIva>") + 12;
							finePartivaIvaSi = DenominSi_tmp.indexOf("</PartitaIva>", inizioPartivaIvaSi);
							if ((inizioPartivaIvaSi > 12) & (finePartivaIvaSi > inizioPartivaIvaSi)) {
								PartivaIvaSi_tmp = DenominSi_tmp.substring(inizioPartivaIvaSi, finePartivaIvaSi).trim();
							} else {
								PartivaIvaSi_tmp = "";
							}
							// Creditor birth and residence blocks follow the same index thresholds
							// and tag lengths as the usufruct subjects.
							inizioNascitaSi = Signore_tmp_1.indexOf("<Nascita>");
							fineNascitaSi = Signore_tmp_1.indexOf("</Nascita>", inizioNascitaSi);
							if ((inizioNascitaSi >= 9) & (fineNascitaSi > inizioNascitaSi)) {
								NascitaSi = Signore_tmp_1.substring(inizioNascitaSi, fineNascitaSi).trim();
							} else {
								NascitaSi = "";
							}
							inizioNascitaDataSi = NascitaSi.indexOf("<Data>") + 6;
							fineNascitaDataSi = NascitaSi.indexOf("</Data>", inizioNascitaDataSi);
							if ((inizioNascitaDataSi > 6) & (fineNascitaDataSi > inizioNascitaDataSi)) {
								NascitaDataSi = goSistemaData.SistemaData(NascitaSi.substring(inizioNascitaDataSi, fineNascitaDataSi).trim());
							} else {
								NascitaDataSi = "";
							}
							inizioNascitaStatoSi = NascitaSi.indexOf("<Stato>") + 7;
							fineNascitaStatoSi = NascitaSi.indexOf("</Stato>", inizioNascitaStatoSi);
							if ((inizioNascitaStatoSi > 7) & (fineNascitaStatoSi > inizioNascitaStatoSi)) {
								NascitaStatoSi_tmp = NascitaSi.substring(inizioNascitaStatoSi, fineNascitaStatoSi).trim();
							} else {
								NascitaStatoSi_tmp = "";
							}
							inizioNascitaProvinciaSi = NascitaSi.indexOf("<Provincia>") + 11;
							fineNascitaProvinciaSi = NascitaSi.indexOf("</Provincia>", inizioNascitaProvinciaSi);
							if ((inizioNascitaProvinciaSi > 11) & (fineNascitaProvinciaSi > inizioNascitaProvinciaSi)) {
								NascitaProvinciaSi_tmp = NascitaSi.substring(inizioNascitaProvinciaSi, fineNascitaProvinciaSi).trim();
							} else {
								NascitaProvinciaSi_tmp = "";
							}
							inizioNascitaComuneSi = NascitaSi.indexOf("<Comune>") + 8;
							fineNascitaComuneSi = NascitaSi.indexOf("</Comune>", inizioNascitaComuneSi);
							if ((inizioNascitaComuneSi > 8) & (fineNascitaComuneSi > inizioNascitaComuneSi)) {
								NascitaComuneSi_tmp = NascitaSi.substring(inizioNascitaComuneSi, fineNascitaComuneSi).trim();
							} else {
								NascitaComuneSi_tmp = "";
							}
							inizioNascitaLocalitaEsteraSi = NascitaSi.indexOf("<LocalitaEstera>") + 16;
							fineNascitaLocalitaEsteraSi = NascitaSi.indexOf("</LocalitaEstera>", inizioNascitaLocalitaEsteraSi);
							if ((inizioNascitaLocalitaEsteraSi > 16) & (fineNascitaLocalitaEsteraSi > inizioNascitaLocalitaEsteraSi)) {
								NascitaLocalitaEsteraSi_tmp = NascitaSi.substring(inizioNascitaLocalitaEsteraSi, fineNascitaLocalitaEsteraSi).trim();
							} else {
								NascitaLocalitaEsteraSi_tmp = "";
							}
							inizioNascitaFinanzeSi = NascitaSi.indexOf("<ComuneNascitaFinanze>") + 22;
							fineNascitaFinanzeSi = NascitaSi.indexOf("</ComuneNascitaFinanze>", inizioNascitaFinanzeSi);
							if ((inizioNascitaFinanzeSi > 22) & (fineNascitaFinanzeSi > inizioNascitaFinanzeSi)) {
								NascitaFinanzeSi_tmp = NascitaSi.substring(inizioNascitaFinanzeSi, fineNascitaFinanzeSi).trim();
							} else {
								NascitaFinanzeSi_tmp = "";
							}
							inizioNascitaIstatSi = NascitaSi.indexOf("<ComuneNascitaIstat>") + 20;
							fineNascitaIstatSi = NascitaSi.indexOf("</ComuneNascitaIstat>", inizioNascitaIstatSi);
							if ((inizioNascitaIstatSi > 20) & (fineNascitaIstatSi > inizioNascitaIstatSi)) {
								NascitaIstatSi_tmp = NascitaSi.substring(inizioNascitaIstatSi, fineNascitaIstatSi).trim();
							} else {
								NascitaIstatSi_tmp = "";
							}
							inizioResidenzaSi = Signore_tmp_1.indexOf("<Residenza>");
							fineResidenzaSi = Signore_tmp_1.indexOf("</Residenza>", inizioResidenzaSi);
							if ((inizioResidenzaSi >= 9) & (fineResidenzaSi > inizioResidenzaSi)) {
								ResidenzaSi = Signore_tmp_1.substring(inizioResidenzaSi, fineResidenzaSi).trim();
							} else {
								ResidenzaSi = "";
							}
							inizioResStatoSi = ResidenzaSi.indexOf("<Stato>") + 7;
							fineResStatoSi = ResidenzaSi.indexOf("</Stato>", inizioResStatoSi);
							if ((inizioResStatoSi > 7) & (fineResStatoSi > inizioResStatoSi)) {
								ResStatoSi_tmp = ResidenzaSi.substring(inizioResStatoSi, fineResStatoSi).trim();
							} else {
								ResStatoSi_tmp = "";
							}
							inizioResProvinciaSi = ResidenzaSi.indexOf("<Provincia>") + 11;
							fineResProvinciaSi = ResidenzaSi.indexOf("</Provincia>", inizioResProvinciaSi);
							if ((inizioResProvinciaSi > 11) & (fineResProvinciaSi > inizioResProvinciaSi)) {
								ResProvinciaSi_tmp = ResidenzaSi.substring(inizioResProvinciaSi, fineResProvinciaSi).trim();
							} else {
								ResProvinciaSi_tmp = "";
							}
							inizioResComuneSi = ResidenzaSi.indexOf("<Comune>") + 8;
							fineResComuneSi = ResidenzaSi.indexOf("</Comune>", inizioResComuneSi);
							if ((inizioResComuneSi > 8) & (fineResComuneSi > inizioResComuneSi)) {
								ResComuneSi_tmp = ResidenzaSi.substring(inizioResComuneSi, fineResComuneSi).trim();
							} else {
								ResComuneSi_tmp = "";
							}
							inizioInfrazSi = ResidenzaSi.indexOf("<Frazione>") + 10;
							fineInfrazSi = ResidenzaSi.indexOf("</Frazione>", inizioInfrazSi);
							if ((inizioInfrazSi > 10) & (fineInfrazSi > inizioInfrazSi)) {
								InfrazSi_tmp = ResidenzaSi.substring(inizioInfrazSi, fineInfrazSi).trim();
							} else {
								InfrazSi_tmp = "";
							}
							inizioViaSi = ResidenzaSi.indexOf("<Dug>") + 5;
							fineViaSi = ResidenzaSi.indexOf("</Dug>", inizioViaSi);
							if ((inizioViaSi > 5) & (fineViaSi > inizioViaSi)) {
								ResDugSi_tmp = ResidenzaSi.substring(inizioViaSi, fineViaSi).trim();
							} else {
								ResDugSi_tmp = "";
							}
							inizioCivicoSi = ResidenzaSi.indexOf("<Toponimo>") + 10;
							fineCivicoSi = ResidenzaSi.indexOf("</Toponimo>", inizioCivicoSi);
							if ((inizioCivicoSi > 10) & (fineCivicoSi > inizioCivicoSi)) {
								ResToponimoSi_tmp = ResidenzaSi.substring(inizioCivicoSi, fineCivicoSi).trim();
							} else {
								ResToponimoSi_tmp = "";
							}
							inizioCAPSi = ResidenzaSi.indexOf("<NumeroCivico>") + 14;
							fineCAPSi = ResidenzaSi.indexOf("</NumeroCivico>", inizioCAPSi);
							if ((inizioCAPSi > 14) & (fineCAPSi > inizioCAPSi)) {
								ResNumeroCivicoSi_tmp = ResidenzaSi.substring(inizioCAPSi, fineCAPSi).trim();
							} else {
								ResNumeroCivicoSi_tmp = "";
							}
							inizioResCapSi = ResidenzaSi.indexOf("<Cap>") + 5;
							fineResCapSi = ResidenzaSi.indexOf("</Cap>", inizioResCapSi);
							if ((inizioResCapSi > 5) & (fineResCapSi > inizioResCapSi)) {
								CAPSi = ResidenzaSi.substring(inizioResCapSi, fineResCapSi).trim();
							} else {
								CAPSi = "";
							}
							inizioResLocalitaEsteraSi = ResidenzaSi.indexOf("<LocalitaEstera>") + 16;
							fineResLocalitaEsteraSi = ResidenzaSi.indexOf("</LocalitaEstera>", inizioResLocalitaEsteraSi);
							if ((inizioResLocalitaEsteraSi > 16) & (fineResLocalitaEsteraSi > inizioResLocalitaEsteraSi)) {
								ResLocalitaEsteraSi_tmp = ResidenzaSi.substring(inizioResLocalitaEsteraSi,fineResLocalitaEsteraSi).trim();
							} else {
								ResLocalitaEsteraSi_tmp = "";
							}
							inizioResIndirizzoEsteroSi = ResidenzaSi.indexOf("<IndirizzoEstero>") + 17;
							fineResIndirizzoEsteroSi = ResidenzaSi.indexOf("</IndirizzoEstero>", inizioResIndirizzoEsteroSi);
							if ((inizioResIndirizzoEsteroSi > 17) & (fineResIndirizzoEsteroSi > inizioResIndirizzoEsteroSi)) {
								ResIndirizzoEsteroSi_tmp = ResidenzaSi.substring(	inizioResIndirizzoEsteroSi,fineResIndirizzoEsteroSi).trim();
							} else {
								ResIndirizzoEsteroSi_tmp = "";
							}
							inizioResFinanzeSi = ResidenzaSi.indexOf("<ComuneResidenzaFinanze>") + 24;
							fineResFinanzeSi = ResidenzaSi.indexOf("</ComuneResidenzaFinanze>",inizioResFinanzeSi);
							if ((inizioResFinanzeSi > 24) & (fineResFinanzeSi > inizioResFinanzeSi)) {
								ResFinanzeSi_tmp = ResidenzaSi.substring(inizioResFinanzeSi, fineResFinanzeSi).trim();
							} else {
								ResFinanzeSi_tmp = "";
							}
							inizioResIstatSi = ResidenzaSi.indexOf("<ComuneResidenzaIstat>") + 22;
							fineResIstatSi = ResidenzaSi.indexOf("</ComuneResidenzaIstat>",inizioResIstatSi);
							if ((inizioResIstatSi > 22) & (fineResIstatSi > inizioResIstatSi)) {
								ResIstatSi_tmp = ResidenzaSi.substring(inizioResIstatSi, fineResIstatSi).trim();
							} else {
								ResIstatSi_tmp = "";
							}
							// "<RuoloSoggetto>" has 15 characters. The role is read from the whole
							// creditor slice and printed last.
							inizioRuoloSi = Signore_tmp_1.indexOf("<RuoloSoggetto>") + 15;
							fineRuoloSi = Signore_tmp_1.indexOf("</RuoloSoggetto>", inizioRuoloSi);
							if ((inizioRuoloSi > 15) & (fineRuoloSi > inizioRuoloSi)) {
								RuoloSi_tmp = Signore_tmp_1.substring(	inizioRuoloSi, fineRuoloSi).trim();
							} else {
								RuoloSi_tmp = "";
							}
							// The surname-or-company rule matches the usufruct subjects: a company
							// type relabels the Cognome value as Ragione Sociale.
							if (TipoSocietaSi_tmp.equals("")) {
								if (CognomeSi_tmp != "") {
									rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>"
											+ CognomeSi_tmp));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + CognomeSi_tmp;
								}
							} else {
								if (CognomeSi_tmp != "") {
									rispostaTotale1
											.append(Html
													.fromHtml("<br>Ragione Sociale: <b>" + CognomeSi_tmp));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + CognomeSi_tmp;
								}
							}
							if (NomeSi_tmp != "") {
								rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>"
										+ NomeSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + NomeSi_tmp;
							}
							if (SessoSi_tmp != "") {
								rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>"
										+ SessoSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sesso: " + SessoSi_tmp;
							}
							if (TipoSocietaSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Tipo Società: <b>"
												+ TipoSocietaSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + TipoSocietaSi_tmp;
							}
							if (CodFiscaleSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Codice Fiscale: <b>"
												+ CodFiscaleSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + CodFiscaleSi_tmp;
							}
							if (PartivaIvaSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Partita Iva: <b>"
												+ PartivaIvaSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita Iva: " + PartivaIvaSi_tmp;
							}
							if (NascitaDataSi != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Data Nascita: <b>"
												+ NascitaDataSi));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + NascitaDataSi;
							}
							if (NascitaStatoSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Stato Nascita: <b>"
												+ NascitaStatoSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Nascita: " + NascitaStatoSi_tmp;
							}
							if (NascitaComuneSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Comune Nascita: <b>"
												+ NascitaComuneSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + NascitaComuneSi_tmp;
							}
							if (NascitaProvinciaSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Provincia Nascita: <b>"
												+ NascitaProvinciaSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + NascitaProvinciaSi_tmp;
							}
							if (NascitaLocalitaEsteraSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Località Estera Nascita: <b>"
														+ NascitaLocalitaEsteraSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + NascitaLocalitaEsteraSi_tmp;
							}
							if (NascitaFinanzeSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Cod. Comune Nascita Finanze: <b>"
														+ NascitaFinanzeSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Finanze: " + NascitaFinanzeSi_tmp;
							}
							if (NascitaIstatSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Cod. Comune Nascita Istat: <b>"
												+ NascitaIstatSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Nascita Istat: " + NascitaIstatSi_tmp;
							}
							if (ResStatoSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Stato Residenza: <b>"
														+ ResStatoSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Residenza: " + ResStatoSi_tmp;
							}
							if (ResComuneSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Comune Residenza: <b>"
												+ ResComuneSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + ResComuneSi_tmp;
							}
							if (InfrazSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Frazione: <b>"
												+ InfrazSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Frazione: " + InfrazSi_tmp;
							}
							if (ResProvinciaSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Provincia Residenza: <b>"
														+ ResProvinciaSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + ResProvinciaSi_tmp;
							}
							String IndirizzoSi = ResDugSi_tmp + " " + ResToponimoSi_tmp + " " + ResNumeroCivicoSi_tmp;
							IndirizzoSi = IndirizzoSi.trim();
							if (!IndirizzoSi.equals("")) {
								rispostaTotale1.append(Html
										.fromHtml("<br>Indirizzo: <b>"
												+ IndirizzoSi));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + IndirizzoSi;
							}
							if (CAPSi != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Cap: <b>" + CAPSi));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cap: " + CAPSi;
							}
							if (ResLocalitaEsteraSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Località Estera Residenza: <b>"
														+ ResLocalitaEsteraSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Residenza: " + ResLocalitaEsteraSi_tmp;
							}
							if (ResIndirizzoEsteroSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Indirizzo Estero: <b>"
														+ ResIndirizzoEsteroSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Estero: " + ResIndirizzoEsteroSi_tmp;
							}
							if (ResFinanzeSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Cod. Comune Residenza Finanze: <b>"
														+ ResFinanzeSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Finanze: " + ResFinanzeSi_tmp;
							}
							if (ResIstatSi_tmp != "") {
								rispostaTotale1
										.append(Html
												.fromHtml("<br>Cod. Comune Residenza Istat: <b>"
														+ ResIstatSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Comune Residenza Istat: " + ResIstatSi_tmp;
							}
							if (RuoloSi_tmp != "") {
								rispostaTotale1.append(Html
										.fromHtml("<br>Ruolo Soggetto: <b>"
												+ RuoloSi_tmp));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ruolo Soggetto: " + RuoloSi_tmp;
							}
							rispostaTotale1.append(Html.fromHtml("<br>"));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
							// Advancing offsetsignore moves the creditor search past the current
							// opening tag.
							offsetsignore = inizioSignore_tmp;
						}
					}
					// offset moves past the current mortgage's opening tag before the next pass.
					offset = inizioMortgage;
				}
			}
			
			// The annotations slice is kept when its tag starts at index 13 or later and a closing
			// tag follows.
			int inizioDatiAnnotazioni = 0;
			int fineDatiAnnotazioni = 0;
			String DatiAnnotazioni = "";
			inizioDatiAnnotazioni = risposta.indexOf("<Annotazioni>");
			fineDatiAnnotazioni = risposta.indexOf("</Annotazioni>", inizioDatiAnnotazioni);
			if ((fineDatiAnnotazioni > inizioDatiAnnotazioni) & (inizioDatiAnnotazioni >= 13)) {
				DatiAnnotazioni = risposta.substring(inizioDatiAnnotazioni, fineDatiAnnotazioni).trim();
			}

			int quante_annotazioni = contaParole("<Annotazione>", DatiAnnotazioni);

			if (quante_annotazioni > 0) {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ANNOTAZIONI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>ANNOTAZIONI</font>";
				int ha = 0;
				int offset = 0;
				String annotazione_tmp = "";
				int inizioAnnotazione_tmp = 0;
				int fineAnnotazione_tmp = 0;
				for (ha = 1; ha <= quante_annotazioni; ha++) {
					// Here the full 13-character tag length is added, so the slice is exactly the
					// annotation text. offset moves to that content start before the closing tag
					// is searched. Tags at 20 and 90 give content starts 33 and 103.
					inizioAnnotazione_tmp = DatiAnnotazioni.indexOf("<Annotazione>", offset) + 13;
					offset = inizioAnnotazione_tmp;
					fineAnnotazione_tmp = DatiAnnotazioni.indexOf("</Annotazione>", inizioAnnotazione_tmp);
					if ((inizioAnnotazione_tmp >= 13) & (fineAnnotazione_tmp > inizioAnnotazione_tmp)) {
						annotazione_tmp = DatiAnnotazioni.substring(inizioAnnotazione_tmp, fineAnnotazione_tmp).trim();
					} else {
						annotazione_tmp = "";
					}
					// Each annotation found is printed with a tilde bullet. A blank line closes
					// the section after the loop.
					if (annotazione_tmp != "") {
						rispostaTotale1.append(Html.fromHtml("<br>~ " + annotazione_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>~ " + annotazione_tmp;
					}
				}
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
			}
			// Dismisses the dialog shown by the search handler once rendering is complete.
			progressDialogCerca.dismiss();
		}
	}


	/**
	 * Shows the information dialog from the info layout. It holds a title, a description, the
	 * installed version name, credits, a contact line made tappable by Linkify, the logo, and an
	 * OK button that dismisses it.
	 */
	public class AboutDialog 
    {
    	public void open() 
	    {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            String version="";
            try
			{
				// versionName comes from this app's own package info. If the lookup fails, the
				// stack trace is printed and the version line is shown empty.
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
            
            TextView t= dialog.findViewById(R.id.text);
            t.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
    	    t.append(Html.fromHtml("Versione: "+version+"<br><br>"));
    	    t.append(Html.fromHtml("Copyright ©2023 Example Corp<br><br>"));
    	    t.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Marco Neri</font><br><br>"));
    	    t.append(Html.fromHtml("email: <br><b><font color=#0071C0>sviluppatore@mail.example</font><br>"));
    	    // EMAIL_ADDRESSES turns any address in the text into a link that starts a mail app.
    	    Linkify.addLinks(t, Linkify.EMAIL_ADDRESSES);
            
			ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
	    }
	 }

	/**
	 * Renders the usufruct, mortgage and annotation sections from the reply stored in DatiAciPra.
	 * With an empty DatiAciPra every slice stays empty and nothing is appended.
	 */
	void sezioniFinali() {
		new XmlReportParser().open(DatiAciPra);
	}
}

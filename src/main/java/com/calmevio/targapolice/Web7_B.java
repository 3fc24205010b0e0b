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

public class Web7_B extends Activity {

    EditText telaio;
    EditText dataRiferimento;

    Button ricerca;

    Button buttonCopia;
    Button ExportPdf;

    LinearLayout LinearLayoutDataControllo;
    TextView TargaRiferimento;
    EditText rispostaTotale1;
    TextView Risposta;

    Spinner TipoVeicolo;

    private ValueEventListener mSearchedLocationReferenceListener;

    ProgressDialog progressDialogCerca;
    Toast toast;

    private DatabaseReference mDatabase;
    Boolean Avvio = false;

    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
    Boolean FlagFilePDFcreato = false;
    Boolean flagCondividi = false;

    AppGlobals glo = new AppGlobals();
    String DatiAciPra = "";
    String testoDataRiferimento1 = "";
    String rispostaTotale1HTML ="";

    Boolean InvioRichiesta = false;

    final Context context = this;

    private void CondividiPDF()
    {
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
                // Without this grant the receiving app cannot open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser is static and returns a new intent, so the new-task flag is set on
                // the chooser rather than on the send intent.
                sharingIntent = sharingIntent.createChooser(sharingIntent, "Condividi");
                sharingIntent.addFlags(sharingIntent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);
            }
            else
                {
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
                // Reset so callers do not assume a PDF exists when the file is gone.
                FlagFilePDFcreato = false;
        }
    }

    private void generatePDF()
    {
        // Creo in .pdf il contenuto del risultato in formato HTML
        Document document = new Document();
        AppDirectory appDirectory = new AppDirectory();
        File rootDir = appDirectory.Directory(this);
        OutputStream output = null;

            try
                {
                    // The name must match the one CondividiPDF builds, or sharing reports the file
                    // as missing.
                    output = new FileOutputStream(new File(rootDir, AppGlobals.targaVeicolo + "_AciPra" + ".pdf"));

                    PdfWriter writer = PdfWriter.getInstance(document, output);
                    // The document must be open before anything is added, and each later add or
                    // parse appends in call order.
                    document.open();

                    HTMLWorker htmlWorker = new HTMLWorker(document);

                    // manage logo image
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The logo is re-encoded to PNG bytes for Image.getInstance; the quality 100
                    // is ignored for a lossless format.
                    BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image logo = Image.getInstance(stream.toByteArray());
                    logo.setAlignment(Element.ALIGN_CENTER);
                    document.add(logo);
                    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));

                    String TitoloFont = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  TELAIO  VEICOLO - ACI-PRA</font></DIV>";
                    htmlWorker.parse(new StringReader(TitoloFont ));

                    String FontTarga = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Telaio " + AppGlobals.targaVeicolo + "</font></DIV>";
                    htmlWorker.parse(new StringReader(FontTarga));

                    String FontDataControllo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>";
                    htmlWorker.parse(new StringReader(FontDataControllo));

                    htmlWorker.parse(new StringReader(rispostaTotale1HTML));

                    // Closing the document writes the end of the PDF, so it comes before closing
                    // the stream.
                    document.close();
                    output.close();
                    // Set only after both closes succeed.
                    FlagFilePDFcreato = true;

                    if (flagCondividi)
                        CondividiPDF();
                    else
                        {
                            // Mostra messaggio di avvenuto salvataggio
                            toast = Toast.makeText(getApplicationContext(), "File salvato in: " + rootDir, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                    }
                }
                catch (Exception e)
                    {
                        // Mostra messaggio di errore
                        Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

                        // Any exception here, even one unrelated to storage, leads to a
                        // WRITE_EXTERNAL_STORAGE request with code 100.
                        ActivityCompat.requestPermissions(Web7_B.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        }
                    }
    }

    /**
     * appName is a package name; true only if that package is installed.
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
     * Counts overlapping matches, e.g. "aa" in "aaaa" gives 3. If sparola is longer than
     * senunciato it returns 0; an empty sparola gives length + 1.
     */
    public int contaParole(String sparola, String senunciato)
    {
        // conta quante volte ricorre substring sparola in string enunciato

        int s = sparola.length();   // lunghezza di sparola
        int c = senunciato.length();    // lunghezza di senunciato
        int contatore = 0;

        for(int i = 0; i <= (c - s); i++)
                {
                    if ( senunciato.subSequence(i, (i + s)).equals(sparola) )
                        contatore++;
                }

        return contatore;
    }

    @Override
    public void onBackPressed()
    {
        // Until Avvio is set, back closes the activity without touching either keyboard.
        if (!Avvio)
        {
            finish();
            return;
        }

        // The non-short-circuit | checks both keyboards. If either is showing, back only hides
        // them, and a second press finishes.
        if ( NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible())
                { NumCustomKeyboard.hideCustomKeyboard(); mCustomKeyboard.hideCustomKeyboard(); }
        else
            {
            finish(); }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; Android throws if a window feature is
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web7_b);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //keep screen on set by user
        if (glo.AttivoDisplay){
            // Keeps the display awake only when the user turned this option on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Cloaud Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        ExportPdf=(Button) findViewById(R.id.buttonPdf );
        buttonCopia = (Button) findViewById(R.id.buttonCopia );
        ricerca = (Button) findViewById(R.id.ricerca );
        Risposta = (TextView) findViewById(R.id.risposta );
        TargaRiferimento = (TextView) findViewById(R.id.TargaRiferimento );
        telaio = (EditText) findViewById(R.id.telaio);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
        dataRiferimento = (EditText) findViewById(R.id.dataRiferimento);
        LinearLayoutDataControllo = (LinearLayout) findViewById(R.id.LinearLayoutDataControllo);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // Export, copy and the date row start hidden; the search handler hides export and copy
        // again at the start of every search.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        LinearLayoutDataControllo.setVisibility(View.GONE);

        //custom keyboard definition with my XML designed view
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );  //tastiera targa
        // Both custom keyboards are tied to the same search button, so either one can start the
        // search.
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerRiceraButton(ricerca);
        NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna );  //tastiera data
        NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
        NumCustomKeyboard.registerRiceraButton(ricerca);

        //Tipo Veicolo - select Spinner
        TipoVeicolo = (Spinner) findViewById(R.id. tipoVeicolo );
        ArrayAdapter<String> myAdapter3 = new ArrayAdapter<>(Web7_B.this, android.R.layout.simple_expandable_list_item_1,
                new String[]{"AUTOVEICOLO","MOTOVEICOLO", "RIMORCHIO"});
        TipoVeicolo.setAdapter(myAdapter3);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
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
        Date currentTime = Calendar.getInstance().getTime();
        // This pattern matches the length and '/' checks in the search handler. Change them
        // together.
        DateFormat dateformatter2 = new SimpleDateFormat("dd/MM/yyyy");
        String data2 = dateformatter2.format(currentTime);
        dataRiferimento.setText(data2);

        //******************************************************************************************
        //**************** EXPORT ARGOMENTO NEGLI APPUNTI   ****************************************
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //METTI NEGLI APPUNTI (CLIPBOARD)
                ClipboardManager clipboardCom = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                String copiedVisure="ANCITEL ACIPRA - VISURA  TELAIO  VEICOLO by App Targ@police"+"\n\n"+"Telaio "+glo.targaVeicolo+"\n\n";
                // The answer text is appended only when it is not empty; otherwise the clipboard
                // gets just the header and chassis number.
                if(!rispostaTotale1.getText().toString().equals("")){copiedVisure=copiedVisure+rispostaTotale1.getText().toString();}
                ClipData clipCom = ClipData.newPlainText("Clip",copiedVisure+"\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220); toast.show();
                clipboardCom.setPrimaryClip(clipCom);

            }});

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create an alert builder
                LayoutInflater inflater = LayoutInflater.from(Web7_B.this);
                View view = inflater.inflate(R.layout.condividi, null);

                final Button button1  = (Button) view.findViewById(R.id.salvapdf);
                final Button button2  = (Button) view.findViewById(R.id.condividipdf);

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
                        try {
                            // Any exception from dismissing the dialog is swallowed so PDF
                            // generation still runs.
                            dialog.dismiss();
                        }
                        catch (Exception e) {}
                        // Save only: flagCondividi is cleared so generation is not marked as a
                        // share.
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no PDF exists yet for this result, it is generated first.
                        // flagCondividi is set before the call to record that sharing started it.
                        // Otherwise the existing file is shared directly.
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
                CopyText=TargaRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180); toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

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
                // The system keyboard and both custom keyboards are hidden so the result area is
                // visible while the search runs.
                imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                // Both credentials are required; if either one is empty, no request is made.
                if (glo.AciPraMatricola.equals("") | glo.AciPraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // The length is taken before the trim below, so leading and trailing spaces count
                // toward the 5-character minimum.
                if (telaio.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "Telaio troppo corto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // The reference date is validated only when the date option is on; with it off,
                // any date text is ignored.
                if (glo.VisualizzaDataControllo) {
                    //Check della Data
                    if (dataRiferimento.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataRiferimento.requestFocus();
                        return;
                    } else {
                        // The dd/MM/yyyy text is 10 characters long. Shorter text is rejected
                        // here, which also keeps the substring calls below inside the string.
                        if (dataRiferimento.getText().length() < 10) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // Only the separators are checked: index 2 and index 5 must be '/', as in
                        // dd/MM/yyyy (dd at 0-1, MM at 3-4, yyyy from 6).
                        if (!((dataRiferimento.getText().toString().substring(2, 3).equals("/")) & (dataRiferimento.getText().toString().substring(5, 6).equals("/")))) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // Set only when the date check is enabled. Otherwise the field keeps
                        // whatever value it had before.
                        testoDataRiferimento1 = dataRiferimento.getText().toString();
                    }
                }

                //3. Get Global Targa and Tipo Veicolo
                glo.targaVeicolo = telaio.getText().toString().trim();

                glo.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
                // Turns the spinner label into the code sent with the request. The labels must
                // match the adapter array exactly, or the label text is kept unchanged. After one
                // match the value is a digit string, so the later checks cannot match it again.
                if (glo.tipoVeicolo.equals("AUTOVEICOLO")) glo.tipoVeicolo="1";
                if (glo.tipoVeicolo.equals("MOTOVEICOLO")) glo.tipoVeicolo="4";
                if (glo.tipoVeicolo.equals("RIMORCHIO")) glo.tipoVeicolo="2";

                TargaRiferimento.setText(Html.fromHtml("<big><big><b>"+glo.targaVeicolo)) ;
                String [] prova ;
                prova= new String[]{"#EB5353", "#F2BF26"};
                // Two-colour banner behind the chassis number, shading from the first colour at
                // the top to the second at the bottom.
                TargaRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(prova[0].trim()), Color.parseColor(prova[1].trim())}));

                //4. VAI A RICERCA IN ASYNCTASK
                progressDialogCerca = new ProgressDialog(Web7_B.this, R.style.CustomDialog) ;
                progressDialogCerca.setMessage("Attendere...");
                progressDialogCerca.setIndeterminate(false); progressDialogCerca.setCancelable(true);
                progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                progressDialogCerca.show();
                // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind
                // other AsyncTasks on the default serial executor.
                new SoapRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR ) ;   //VAI A RICERCA 1

                //Resetto il campo telaio
                telaio.setText("");
            }
        });

        //select Spinner
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // After a vehicle type is picked, focus goes back to the chassis field. Its focus
                // listener then shows the plate keyboard.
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
                    // Gaining focus opens the dropdown at once. Both custom keyboards are hidden
                    // so they do not cover the list.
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
                // Set on every edit of the field, including the change made by the upper-case
                // conversion.
                Avvio = true;
                String originalText = editable.toString();
                int cursorPosition = telaio.getSelectionStart();
                // Calling setText here fires this watcher again. The second pass sees text that is
                // already upper case, so the check is false and the recursion stops.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    telaio.setText(modifiedText);
                }
                // setText moves the cursor to the start, so the position saved before the change
                // is put back.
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
                    // The search button stops taking focus once a text field is being edited.
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The system soft keyboard is hidden before the custom keyboard is shown, so
                    // only one keyboard is on screen.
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
                // Calling setText here fires this watcher again. The second pass sees text that is
                // already upper case, so the check is false and the recursion stops.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    dataRiferimento.setText(modifiedText);
                }
                // setText moves the cursor to the start, so the position saved before the change
                // is put back.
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
                    // The system soft keyboard is hidden before the numeric keyboard is shown, so
                    // only one keyboard is on screen.
                    imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
                    NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
    } //oncreate








	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception from removing the listener is ignored so that destruction always
        // completes, including when no listener was ever registered.
        try{
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e1) {
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.MENU_1:
		        Intent intentCompleta = new Intent(getApplicationContext(), com.calmevio.targapolice.Impostazioni.class);
		        startActivity(intentCompleta);
			break;
		case R.id.MENU_2:
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.open();
			break;
		}
		
		// Returns false even after handling MENU_1 or MENU_2.
		return false;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so a change to the setting made in another screen shows
        // up when the user returns here.
        if (glo.VisualizzaDataControllo) {
            LinearLayoutDataControllo.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutDataControllo.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the vehicle lookup as a SOAP envelope and returns either the raw response text or an
     * error marker followed by the exception text.
     */
    public class SoapRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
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

                // With the check-date panel enabled, the user's reference date is sent. Otherwise
                // today's date is sent as dd/MM/yyyy. The value sent is kept in
                // testoDataRiferimento1.
                if (glo.VisualizzaDataControllo) {
                    s1 = testoDataRiferimento1;
                } else {
                    Date nd = Calendar.getInstance().getTime();
                    s1 = new SimpleDateFormat("dd/MM/yyyy").format(nd);
                }
                testoDataRiferimento1 = s1;

                String matricola = AppGlobals.AciPraMatricola;
                String password = AppGlobals.AciPraPassword;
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
                // Connecting and waiting for data each give up after 30 seconds. The resulting
                // exception ends up in the error path.
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 30000);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

                httpclient = new DefaultHttpClient(ccm, params);

                HttpPost request1 = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");

                StringEntity dd1 = new StringEntity(stringaServizio, "UTF-8");

                dd1.setContentType("text/xml");

                request1.setEntity(dd1);

                HttpResponse response1 = httpclient.execute(request1);

                String myiString = EntityUtils.toString(response1.getEntity());

                return myiString;

            } catch (Exception ex) {
                httpclient.getConnectionManager().shutdown();
                // The marker prefix is what onPostExecute looks for to detect a failed request, so
                // the two strings must stay identical.
                return ">GROSSO ERRORE< " + ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.indexOf(">GROSSO ERRORE<")>-1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + "ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }
            // Error pages whose text contains "Error report" are treated as server failures rather
            // than as lookup results.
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
            // The offsets 18, 19 and 13 are the lengths of the opening tags, so da points at the
            // element text. When a tag is missing, indexOf gives -1 and da becomes one less than
            // the tag length, which the da check rejects.
            da = result.indexOf("<DescrizioneEsito>") + 18;
            a = result.indexOf("</DescrizioneEsito>", da);
            // a > da also rejects an empty element, so DescrizioneEsito stays "" unless the tag
            // holds text.
            if ((da > 18) & (a > da)) {
                DescrizioneEsito = result.substring(da, a).trim().toUpperCase();
                // A bare "ERRORE" is replaced with a message that names the server.
                if (DescrizioneEsito.equals("ERRORE")) {
                    DescrizioneEsito = "ERRORE SERVER ANCITEL";
                }
            }

            // CONTROLLA ERRORE 1 bis
            String DescrizioneErrore = "";
            da = result.indexOf("<DescrizioneErrore>") + 19;
            a = result.indexOf("</DescrizioneErrore>", da);
            if ((da > 19) & (a > da)) {
                DescrizioneErrore = result.substring(da, a).trim();
            }

            // CONTROLLA ERRORE 2
            da = result.indexOf("<CodiceEsito>") + 13;
            a = result.indexOf("</CodiceEsito>", da);
            if ((da > 13) & (a > da)) {
                String CodiceEsito = result.substring(da, a).trim();
                // Only VTT000 and VTT003 count as success. Any other code shows the description
                // and error text in red and stops before the result is stored.
                if (CodiceEsito.equals("VTT000") | CodiceEsito.equals("VTT003")) {
                } else {
                    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneEsito.toUpperCase()+" "+DescrizioneErrore.toUpperCase()));
                    progressDialogCerca.dismiss();
                    return;
                }
            }

            ExportPdf.setVisibility(View.VISIBLE);
            buttonCopia.setVisibility(View.VISIBLE);

            // Only a response that passed all the checks above is stored and handed to the
            // document list.
            DatiAciPra = result;
            PraReportRenderer documentListAdapter = new PraReportRenderer();
            documentListAdapter.open(DatiAciPra);
        }
    }



	/**
	 * This is an inner, non-static class, so open writes straight into the enclosing activity's
	 * rispostaTotale1, rispostaTotale1HTML and progressDialogCerca. It appends to an EditText and
	 * dismisses a dialog, so it has to run on the UI thread. Every field is found by plain search
	 * for a literal tag, so a tag written with attributes or a namespace prefix is not matched.
	 */
	public class XmlReportParser {
		// Reads the usufruct, mortgage and annotation sections of the response
		// and appends them to the text field and to its HTML copy.
		public void open(String risposta) {
			// One converter serves every date field below, including those inside the loops,
			// except the creditor's birth date.
			DateConverter goSistemaData = new DateConverter();
			int inizioUsufrutto = 0;
			int fineUsufrutto = 0;
			String DatiUsufrutto = "";
			inizioUsufrutto = risposta.indexOf("<DatiUsufrutto>");
			// When the opening tag is missing the start is -1, which indexOf treats as 0. The
			// closing tag may still be found, but the start test below discards the pair.
			fineUsufrutto = risposta.indexOf("</DatiUsufrutto>",
					inizioUsufrutto);
			// The section is taken only when its opening tag starts at index 9 or later and a
			// closing tag follows it. Otherwise DatiUsufrutto stays empty, every search below
			// returns -1 and the whole usufruct block prints nothing. The substring keeps the
			// 15-character "<DatiUsufrutto>" and drops the closing tag, so any tag nested inside
			// sits at index 15 or later.
			if ((inizioUsufrutto >= 9) & (fineUsufrutto > inizioUsufrutto)) {
				DatiUsufrutto = risposta.substring(inizioUsufrutto,
						fineUsufrutto).trim();
			}
			
			int inizioFormalitaUsu = 0;
			int fineFormalitaUsu = 0;
			String FormalitaUsu = "";
			inizioFormalitaUsu = DatiUsufrutto.indexOf("<Formalita>");
			fineFormalitaUsu = DatiUsufrutto.indexOf("</Formalita>",
					inizioFormalitaUsu);
			// DatiUsufrutto begins with its own 15-character opening tag, so a <Formalita> inside
			// it is at index 15 or more and this test only rejects a missing tag. FormalitaUsu in
			// turn keeps the 11-character "<Formalita>" at its start, which the position tests
			// below count on.
			if ((inizioFormalitaUsu >= 11) & (fineFormalitaUsu > inizioFormalitaUsu)) {
				FormalitaUsu = DatiUsufrutto.substring(inizioFormalitaUsu,
						fineFormalitaUsu).trim();
			}
			int inizioDescrFormUsu = 0;
			int fineDescrFormUsu = 0;
			String DescrFormUsu = "";
			// Only a <Descrizione> found at index 11 to 16 of FormalitaUsu is accepted.
			// FormalitaUsu begins with the 11-character "<Formalita>", so this is the description
			// placed right after it, with at most five characters of whitespace between. For
			// example "<Formalita><Descrizione>" gives indexOf 11 and a start of 24, which passes
			// the < 30 test. A first <Descrizione> further in, such as the one nested in <Atto>,
			// is left out and DescrFormUsu stays empty.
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
			// The first <Data> in FormalitaUsu is taken, so the formality's own date has to come
			// before the one nested in <Atto>. The closing '>' in the search keeps it from
			// matching longer tags such as "<DataPerditaPossesso>". Adding 6, the length of
			// "<Data>", puts the start on the value; a missing tag gives 5, which fails the > 6
			// test.
			inizioDataFormUsu = FormalitaUsu.indexOf("<Data>") + 6;
			fineDataFormUsu = FormalitaUsu.indexOf("</Data>",
					inizioDataFormUsu);
			if ((inizioDataFormUsu > 6) & (fineDataFormUsu > inizioDataFormUsu)) {
				DataFormUsu0 = FormalitaUsu.substring(inizioDataFormUsu,
						fineDataFormUsu).trim();
				// SistemaData runs only on a value that was found. When the tag is missing
				// DataFormUsu keeps its initial "" and the headings below that depend on it are
				// skipped.
				DataFormUsu = goSistemaData.SistemaData(DataFormUsu0);
			}
			int inizioRpUsu = 0;
			int fineRpUsu = 0;
			String RpUsu = "";
			inizioRpUsu = FormalitaUsu.indexOf("<Rp>");
			fineRpUsu = FormalitaUsu.indexOf("</Rp>", inizioRpUsu);
			// FormalitaUsu starts with "<Formalita>", so <Rp>, when present, is at index 11 or
			// more and this test only rejects a missing tag. RpUsu keeps "<Rp>" and its nested
			// tags, which the three searches below read.
			if ((inizioRpUsu >= 4) & (fineRpUsu > inizioRpUsu)) {
				RpUsu = FormalitaUsu.substring(inizioRpUsu, fineRpUsu).trim();
			}
			int inizioRegSettoreUsu = 0;
			int fineRegSettoreUsu = 0;
			String RegSettoreUsu = "";
			inizioRegSettoreUsu = RpUsu.indexOf("<Settore>") + 9;
			fineRegSettoreUsu = RpUsu.indexOf("</Settore>",
					inizioRegSettoreUsu);
			// RpUsu begins with "<Rp>", so a <Settore> inside it is at index 4 or more and the
			// start is at least 13. The > 9 test therefore only rejects a missing tag, whose start
			// is -1 + 9 = 8. Every leaf field below uses the same add-the-length-then-compare
			// pattern.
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
			inizioAttoUsu = FormalitaUsu.indexOf("<Atto>");
			fineAttoUsu = FormalitaUsu.indexOf("</Atto>", inizioAttoUsu);
			// An <Atto> is accepted only from index 16 of FormalitaUsu, that is, at least five
			// characters after the 11-character "<Formalita>" at its start. One closer than that
			// is treated as absent.
			if ((inizioAttoUsu >= 16) & (fineAttoUsu > inizioAttoUsu)) {
				AttoUsu = FormalitaUsu.substring(inizioAttoUsu, fineAttoUsu)
						.trim();
			}
			int inizioDescrAttoUsu = 0;
			int fineDescrAttoUsu = 0;
			String DescrAttoUsu = "";
			// AttoUsu holds only the act, so unlike the formality description no position window
			// is needed here.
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
			// Causes, possession dates, leasing fields and the demolition date are searched in
			// FormalitaUsu, so they are picked up only when they sit inside the usufruct's
			// <Formalita>.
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
			int inizioDataScadenzaUsufrutto = 0;
			int fineDataScadenzaUsufrutto = 0;
			String DataScadenzaUsufrutto = "";
			String DataScadenzaUsufrutto0 = "";
			// The expiry dates and the number of usufructuaries are searched in the whole
			// DatiUsufrutto instead, outside the formality.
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
			// The section heading is keyed to the formality date, not to the section being
			// present. With no <Data> in the formality, the other usufruct fields are still
			// printed, but without this heading or the FORMALITA' heading below.
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI USUFRUTTO</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI USUFRUTTO</font>";
			}
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA\'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#24AA24>FORMALITA\'</font>";
			}
			if (DescrFormUsu != "") {
				// Html.fromHtml parses each fragment on its own, so the unclosed <b> bolds only
				// the value in this call and does not carry into the next append. Values from the
				// response are parsed as HTML too, so markup or entities inside them are
				// interpreted.
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>"
						+ DescrFormUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + DescrFormUsu;
			}
			if (DataFormUsu != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>"
						+ DataFormUsu));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data: " + DataFormUsu;
			}
			// The REGISTRO PROGRESSIVO heading depends on Settore alone. Progressivo and Controllo
			// still print without it when Settore is missing.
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
			// The ATTO heading and the break that closes the act both depend on the act date. An
			// act description without a date prints with no heading.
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
			// The subject block runs only when contaParole returns more than zero for
			// "<Usufruttuario>" in DatiUsufrutto, and the loop runs that many times.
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

				// All per-subject variables are declared outside the loop, so the else branches
				// below reset each one to "" on every pass. Dropping an else would let a value
				// from the previous subject print under the next one's heading.
				offset = 0;
				for (j = 1; j <= quanti_soggetti; j++) {
					// Numbered sub-headings appear only when there is more than one subject. A
					// single usufructuary is printed under the section heading alone.
					if (quanti_soggetti > 1) {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Usufruttuario: " + j));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Usufruttuario: " + j + "</font>";
					}
					// Adding 5 skips only the first five characters of "<Usufruttuario>", so
					// Soggetto_tmp_1 still begins with the other 10 characters of the opening tag.
					// The searches below look only for nested tags, so that text is never printed.
					// When no further opening tag exists, indexOf gives -1 and the start becomes
					// 4. That fails the >= 5 test and leaves the subject empty.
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

					inizioDenomin = Soggetto_tmp_1
							.indexOf("<Denominazione>");
					fineDenomin = Soggetto_tmp_1
							.indexOf("</Denominazione>", inizioDenomin);
					// Soggetto_tmp_1 starts with the 10-character rest of the opening tag, so a
					// <Denominazione> inside is at index 10 or more and the > 1 test only rejects
					// a missing tag. Denominazione is cut out first so the name fields below are
					// searched only inside it.
					if ((inizioDenomin > 1) & (fineDenomin > inizioDenomin)) {
						Denomin_tmp = Soggetto_tmp_1.substring(inizioDenomin,
								fineDenomin).trim();
					} else {
						Denomin_tmp = "";
					}

					// "<Cognome>" is 9 characters, so a missing tag gives a start of 8, which
					// fails the > 9 test. Denomin_tmp always starts with "<Denominazione>", so a
					// real <Cognome> can never sit at index 0 and be rejected.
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
					// Besides being printed, TipoSocieta_tmp decides below how the surname line is
					// labelled.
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
					// Birth and residence are each cut into their own substring because both
					// contain <Stato>, <Provincia>, <Comune> and <LocalitaEstera>. Searching the
					// whole subject would hand the first occurrence to both.
					inizioNascita = Soggetto_tmp_1
							.indexOf("<Nascita>");
					fineNascita = Soggetto_tmp_1.indexOf(
							"</Nascita>", inizioNascita);
					// When present, <Nascita> follows the 10-character tag remainder, so the >= 9
					// test only rejects a missing tag. The same holds for <Residenza> below.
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
					// The closing '>' keeps "<Comune>" from matching the longer
					// "<ComuneResidenzaFinanze>" and "<ComuneResidenzaIstat>" tags in the same
					// block. The birth search relies on the same rule against
					// "<ComuneNascitaFinanze>" and "<ComuneNascitaIstat>".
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
					// With a company type present, the surname field is labelled "Ragione
					// Sociale"; otherwise it is labelled "Cognome". The type itself is printed
					// further down in either case.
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
					// The three parts are joined with single spaces and trimmed, so a missing
					// first or last part leaves no space at the ends. A missing middle part leaves
					// two: Dug "X", no Toponimo and number "3" give "X  3".
					String Indirizzo = ResDug_tmp + " " + ResToponimo_tmp + " " + ResNumeroCivico_tmp;
					Indirizzo = Indirizzo.trim();
					if (Indirizzo != "") {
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
					// A blank line follows each subject, even when none of its fields was found.
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					// The next search starts at this subject's start, which is its tag position
					// plus 5. That steps past the opening tag just used, so the next pass finds
					// the following <Usufruttuario>. Without this update every pass would read the
					// first subject again.
					offset = inizioSoggetto_tmp;
				}
			}
			
			int inizioDatiIpoteca = 0;
			int fineDatiIpoteca = 0;
			String DatiIpoteca = "";
			inizioDatiIpoteca = risposta.indexOf("<DatiIpoteca>");
			fineDatiIpoteca = risposta.indexOf("</DatiIpoteca>", inizioDatiIpoteca);
			// The mortgage section needs its opening tag at index 13 or later. DatiIpoteca keeps
			// the 13-character "<DatiIpoteca>", so nested tags sit at index 13 or more.
			if ((inizioDatiIpoteca >= 13) & (fineDatiIpoteca > inizioDatiIpoteca)) {
				DatiIpoteca = risposta.substring(inizioDatiIpoteca, fineDatiIpoteca).trim();
			}

			int inizioQuantitaIpoteche = 0;
			int fineQuantitaIpoteche = 0;
			String QuantitaIpoteche = "";
			// A missing count gives a start of 17 (-1 + 18), which fails the > 18 test.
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
			// Both the DATI IPOTECA heading and the count line depend on QuantitaIpoteche. The
			// individual mortgages below are still printed when it is missing.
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
			// The IPOTECA list depends only on contaParole over DatiIpoteca, independently of
			// QuantitaIpoteche.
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
				offset = 0;
				for (ni = 1; ni <= quante_ipoteche; ni++) {
					// As with the usufructuaries, adding 5 skips only the first five characters of
					// "<Ipoteca>", so Mortgage_tmp begins with the 4-character rest of the tag.
					// The leading '<' keeps this search from matching inside "<NumeroIpoteca>". A
					// failed search gives 4, which fails the >= 5 test and leaves Mortgage_tmp
					// empty.
					inizioMortgage = DatiIpoteca.indexOf("<Ipoteca>", offset) + 5;
					fineMortgage = DatiIpoteca.indexOf("</Ipoteca>", inizioMortgage);
					if ((inizioMortgage >= 5) & (fineMortgage > inizioMortgage)) {
						Mortgage_tmp = DatiIpoteca.substring(inizioMortgage, fineMortgage).trim();
					} else {
						Mortgage_tmp = "";
					}
					// The mortgage number is also searched in the whole mortgage block, outside
					// <Formalita>.
					inizioMortgageNum = Mortgage_tmp.indexOf("<NumeroIpoteca>") + 15;
					fineMortgageNum = Mortgage_tmp.indexOf("</NumeroIpoteca>", inizioMortgageNum);
					if ((inizioMortgageNum > 15) & (fineMortgageNum > inizioMortgageNum)) {
						MortgageNum_tmp = Mortgage_tmp.substring(inizioMortgageNum, fineMortgageNum).trim();
					} else {
						MortgageNum_tmp = "";
					}

					// Mortgage_tmp begins with the 4-character rest of the opening tag, so a
					// <Formalita> in it is at index 4 or more and the > 1 test only rejects a
					// missing tag.
					inizioFormMort = Mortgage_tmp.indexOf("<Formalita>");
					fineFormMort = Mortgage_tmp.indexOf("</Formalita>", inizioFormMort);
					if ((inizioFormMort > 1) & (fineFormMort > inizioFormMort)) {
						FormMort = Mortgage_tmp.substring(inizioFormMort, fineFormMort).trim();
					} else {
						FormMort = "";
					}
					// This uses the same window as the usufruct formality. FormMort begins with
					// "<Formalita>", and only a <Descrizione> at index 11 to 16 is taken, so the
					// description nested in the act is not picked up here.
					inizioDescrMort = FormMort.indexOf("<Descrizione>") + 13;
					fineDescrMort = FormMort.indexOf("</Descrizione>", inizioDescrMort);
					if ((inizioDescrMort >13) & (fineDescrMort > inizioDescrMort) & (inizioDescrMort < 30)) {
						DescrMort_tmp = FormMort.substring(inizioDescrMort, fineDescrMort).trim();
					} else {
						DescrMort_tmp = "";
					}
					// As in the usufruct block, the first <Data> in FormMort is taken, so the
					// formality's own date has to precede the one inside <Atto>.
					inizioDataMort = FormMort.indexOf("<Data>") + 6;
					fineDataMort = FormMort.indexOf("</Data>", inizioDataMort);
					if ((inizioDataMort > 6) & (fineDataMort > inizioDataMort)) {
						DataMort_tmp = FormMort.substring(inizioDataMort, fineDataMort).trim();
						DataMort = goSistemaData.SistemaData(DataMort_tmp);
					} else {
						DataMort = "";
					}
					// inizioRpSettoreMort and fineRpSettoreMort first locate <Rp> in FormMort and
					// are then reused for <Settore> inside it. rpSettoreMort_tmp must therefore be
					// cut before the next two lines overwrite them.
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
					// FormMort starts with the 11-character "<Formalita>", so any <Atto> in it is
					// past index 6 and this test only rejects a missing tag. The usufruct branch
					// uses 16 instead.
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
					// Credit, amount and creditor-count fields are searched in the whole mortgage,
					// not in FormMort, so they are found wherever they sit inside <Ipoteca>.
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
					// The mortgage number is printed before the FORMALITA' heading, which again
					// depends on the formality date alone.
					if (MortgageNum_tmp != "") { 
						rispostaTotale1.append(Html.fromHtml("<br>Numero Ipoteca: <b>" + MortgageNum_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Ipoteca: " + MortgageNum_tmp;
					}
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
					// A blank line separates each mortgage's own fields from its creditor list,
					// and is written even when nothing was found.
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					int quanti_signori = 0;
					// Creditors are counted and searched only inside Mortgage_tmp, so each
					// mortgage lists its own creditors. offsetsignore restarts at 0 for every
					// mortgage.
					quanti_signori = contaParole("<Creditore>", Mortgage_tmp);
					// The CREDITORI heading is written once per mortgage that has creditors.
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
							// Adding 5 skips only the first five characters of "<Creditore>",
							// leaving a 6-character rest of the tag at the start of Signore_tmp_1.
							// With that prefix, a <Nascita> or <Residenza> found at index 6 to 8
							// fails the >= 9 tests below and is treated as absent. A failed search
							// gives 4, which fails the >= 5 test.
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
								// The creditor's birth date is shown as it appears in the
								// response. Unlike the usufructuary's, it is not passed through
								// SistemaData.
								NascitaDataSi = NascitaSi.substring(inizioNascitaDataSi, fineNascitaDataSi).trim();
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
							// The role is searched in the whole creditor block, outside
							// Denominazione.
							inizioRuoloSi = Signore_tmp_1.indexOf("<RuoloSoggetto>") + 15;
							fineRuoloSi = Signore_tmp_1.indexOf("</RuoloSoggetto>", inizioRuoloSi);
							if ((inizioRuoloSi > 15) & (fineRuoloSi > inizioRuoloSi)) {
								RuoloSi_tmp = Signore_tmp_1.substring(	inizioRuoloSi, fineRuoloSi).trim();
							} else {
								RuoloSi_tmp = "";
							}
							// Same labelling rule as for usufructuaries: a company type turns the
							// surname line into "Ragione Sociale".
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
							// The creditor address is built the same way: joined with single
							// spaces and trimmed, so an empty middle part leaves a double space.
							String IndirizzoSi = ResDugSi_tmp + " " + ResToponimoSi_tmp + " " + ResNumeroCivicoSi_tmp;
							IndirizzoSi = IndirizzoSi.trim();
							if (IndirizzoSi != "") {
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
							// This steps past this creditor's opening tag so the next pass reads
							// the following <Creditore>.
							offsetsignore = inizioSignore_tmp;
						}
					}
					// This uses the same stepping as for subjects: the next mortgage search starts
					// just past this mortgage's opening tag.
					offset = inizioMortgage;
				}
			}
			
			int inizioDatiAnnotazioni = 0;
			int fineDatiAnnotazioni = 0;
			String DatiAnnotazioni = "";
			inizioDatiAnnotazioni = risposta.indexOf("<Annotazioni>");
			fineDatiAnnotazioni = risposta.indexOf("</Annotazioni>", inizioDatiAnnotazioni);
			// The section must start at index 13 or later with a closing tag after it. Otherwise
			// DatiAnnotazioni stays empty and no ANNOTAZIONI heading is written.
			if ((fineDatiAnnotazioni > inizioDatiAnnotazioni) & (inizioDatiAnnotazioni >= 13)) {
				DatiAnnotazioni = risposta.substring(inizioDatiAnnotazioni, fineDatiAnnotazioni).trim();
			}

			// "<Annotazione>" differs from the section tag "<Annotazioni>" in its last letter, so
			// the section's own opening tag at the start of DatiAnnotazioni is not matched.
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
					// Here 13 is the full length of "<Annotazione>", so the text between the tags
					// is taken without any tag remnant. A missing tag gives 12, which fails the >=
					// 13 test.
					inizioAnnotazione_tmp = DatiAnnotazioni.indexOf("<Annotazione>", offset) + 13;
					// offset is advanced before the closing search, to the start of this
					// annotation's text, so the next pass finds the following <Annotazione>.
					offset = inizioAnnotazione_tmp;
					fineAnnotazione_tmp = DatiAnnotazioni.indexOf("</Annotazione>", inizioAnnotazione_tmp);
					if ((inizioAnnotazione_tmp >= 13) & (fineAnnotazione_tmp > inizioAnnotazione_tmp)) {
						annotazione_tmp = DatiAnnotazioni.substring(inizioAnnotazione_tmp, fineAnnotazione_tmp).trim();
					} else {
						annotazione_tmp = "";
					}
					if (annotazione_tmp != "") {
						// Each annotation gets a "~ " prefix and is parsed as HTML like the other
						// values.
						rispostaTotale1.append(Html.fromHtml("<br>~ " + annotazione_tmp));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>~ " + annotazione_tmp;
					}
				}
				// One break closes the whole annotation list, not one per annotation.
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
			}
			// The dialog is closed only when parsing reaches this point. A null risposta throws at
			// the first indexOf, before it.
			progressDialogCerca.dismiss();
		}
	}


	/**
	 * Builds the information dialog from R.layout.info. The layout must define the ids text, image
	 * and dialogButtonOK, or findViewById returns null and the calls on those views throw.
	 */
	public class AboutDialog 
    {
    	public void open() 
	    {
            // A new dialog is built on every open and is not kept, so repeated opens share no
            // state.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            // Starts as "" so the dialog still opens, with a blank version, if the package lookup
            // fails.
            String version="";
            try
			{
				// Looks up the app's own package by its own name. The catch only logs, leaving the
				// version empty.
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
            
            // setText comes first and replaces any previous content. Every later line is appended
            // to it.
            TextView t= (TextView) dialog.findViewById(R.id.text);
            t.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
    	    t.append(Html.fromHtml("Versione: "+version+"<br><br>"));
    	    t.append(Html.fromHtml("Copyright ©2023 Example Corp<br><br>"));
    	    t.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Marco Neri</font><br><br>"));
    	    t.append(Html.fromHtml("email: <br><b><font color=#0071C0>sviluppatore@mail.example</font><br>"));
    	    // This must run after the last append. Linkify scans only the text present when it is
    	    // called, so any line added later would get no clickable address.
    	    Linkify.addLinks(t, Linkify.EMAIL_ADDRESSES);
            
			ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // The listener captures the local dialog, which is why that variable is final.
                    // Pressing the button is the dialog's own way to close.
                    dialog.dismiss();
                }
            });

            dialog.show();
	    }
	 }

	/**
	 * Parses a registry response with indexOf and substring instead of an XML parser. Each value
	 * is found by its opening and closing tag. A missing or inverted pair yields "", and "" means
	 * the field is not printed. Sections are always appended in this order: holders, holding data,
	 * lease, lessees, vehicle, first and last formality, transport data, technical data, liens,
	 * then the extra block.
	 */
	public class PraReportRenderer
	{
		/**
		 * CriptataPra is searched as plain text, exactly and case-sensitively. A tag spelled
		 * differently, even only in upper or lower case, counts as missing.
		 */
		public void open(String CriptataPra)
    	{
			// One converter serves every date field. SistemaData is called only with non-empty tag
			// contents, so it never receives an absent value.
			DateConverter converter = new DateConverter();

			// Estrai il contenuto tra <DatiIntestazione>
			int startDatiIntestazione = CriptataPra.indexOf("<DatiIntestazione>");
			// The closing tag is searched from the opening index, so a closing tag earlier in the
			// text cannot pair with a later opening. When the opening is missing, start is -1.
			// indexOf treats a negative fromIndex as 0, and the check below still rejects the
			// pair.
			int endDatiIntestazione = CriptataPra.indexOf("</DatiIntestazione>", startDatiIntestazione);
			String DatiIntestazione;
			// The opening index is not advanced here, so the kept text starts with
			// "<DatiIntestazione>" itself (18 characters). -1, and any opening found in the first
			// 18 characters of the response, count as absent. The `|` operator evaluates both
			// sides, which does no harm with plain int tests.
			if (startDatiIntestazione < 18 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiIntestazione = "";
			} else 
			{
				// trim removes the whitespace between tags, so a block that holds only line breaks
				// still leaves no leading or trailing blanks.
				DatiIntestazione = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The holder loop runs this many times, using the count from contaParole, rather than
			// searching until a tag is missing. DatiIntestazione is "" when the section is absent.
			int QuantitaIntestatari = contaParole("<Intestatario>", DatiIntestazione);
			if (QuantitaIntestatari > 0) 
			{
				// The section title is printed only when at least one holder tag is counted.
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<font SIZE 4 color=#808000>INTESTATARIO</font>");
				// The counter starts at 1 because it is printed as the holder number.
				int CicloIntestatario = 1;
				// Posizione di partenza per la ricerca di <Intestatario>
				int startIncertoIntestatario = 0;
				// The number of passes is fixed by the count. Each pass prints its numbered
				// heading before the holder is looked up, so the heading appears even when the
				// lookup comes back empty.
				while (CicloIntestatario <= QuantitaIntestatari) 
				{
					// Numbering is shown only when there are several holders. A single holder gets
					// no sub-heading.
					if (QuantitaIntestatari > 1) 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Intestatario: " + CicloIntestatario));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>Intestatario: " + CicloIntestatario + "</font>");
					}
					// Adding 5 moves the cursor a few characters into the opening tag. The next
					// pass resumes its search from here, so the same <Intestatario> is not found
					// again and each pass reaches the next one. When the tag is missing, indexOf
					// gives -1, the start becomes -1 + 5 = 4, and the check below rejects it.
					int startIntestatario = DatiIntestazione.indexOf("<Intestatario>", startIncertoIntestatario) + 5;
					int endIntestatario = DatiIntestazione.indexOf("</Intestatario>", startIntestatario);
					String DatiIntestatario;
					// A missing tag leaves the start at 4, so the <= 5 test turns it into "". The
					// closing tag must also lie after the start, and it is searched from there, so
					// it cannot be paired with an earlier closing tag.
					if (startIntestatario <= 5 | endIntestatario <= startIntestatario) 
					{
						DatiIntestatario = "";
					} else 
					{
						// The kept text begins partway through the opening tag, with its first
						// five characters dropped. The child lookups below still work because they
						// search for complete tag names, which the leftover tail cannot match.
						DatiIntestatario = DatiIntestazione.substring(startIntestatario, endIntestatario).trim();
					}

					// Estrai il contenuto tra <Denominazione>
					String Denominazione;
					// Each lookup reuses startDatiIntestazione and endDatiIntestazione and sets
					// both before use, so nothing carries over from the previous field. The outer
					// bounds are no longer needed once DatiIntestazione has been cut out.
					startDatiIntestazione = DatiIntestatario.indexOf("<Denominazione>");
					endDatiIntestazione = DatiIntestatario.indexOf("</Denominazione>", startDatiIntestazione);
					// Denominazione keeps its own opening tag (15 characters). The name fields
					// below are searched only inside this one holder's block, never in a
					// neighbouring holder's. Openings at 0 or 1 count as absent.
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Denominazione = "";
					} else 
					{
						Denominazione = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Cognome;
					// This is the rule every leaf field follows: add the tag length so the value
					// starts just after the tag. For example, "<Cognome>" has 9 characters, so a
					// missing tag gives -1 + 9 = 8 and the <= 9 test yields "". The limit always
					// equals the tag length. Only a tag at index 0 could reach it, and that cannot
					// happen because each block still starts with its own opening tag.
					startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Cognome = "";
					} else 
					{
						Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Nome;
					// Same rule with "<Nome>" (6 characters): a missing tag gives 5. The search
					// runs only inside Denominazione, so a <Nome> elsewhere in the holder is never
					// picked up.
					startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nome = "";
					} else 
					{
						Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Sesso;
					// "<Sesso>" has 7 characters, so -1 + 7 = 6 falls under the limit.
					startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
					endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Sesso = "";
					} else 
					{
						Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoSocieta;
					// A non-empty TipoSocieta marks a company, and it decides below whether
					// Cognome is labelled as surname or as company name. "<TipoSocieta>" has 13
					// characters, and "<Tipo>" elsewhere cannot match it.
					startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
					endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoSocieta = "";
					} else 
					{
						TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String CodiceFiscale;
					// "<CodiceFiscale>" has 15 characters, the same as "<Denominazione>". The
					// value is read only from within Denominazione.
					startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
					endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CodiceFiscale = "";
					} else 
					{
						CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String PartitaIva;
					// "<PartitaIva>" has 12 characters, so a missing tag gives 11 and is rejected.
					startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
					endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
					if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
					{
						PartitaIva = "";
					} else 
					{
						PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Nascita>
					String Nascita;
					// Birth data sits in its own block. Because the opening tag ("<Nascita>", 9
					// characters) is kept, the <Data> below is the birth date and not some other
					// date in the holder. -1 and positions under 9 count as absent.
					startDatiIntestazione = DatiIntestatario.indexOf("<Nascita>");
					endDatiIntestazione = DatiIntestatario.indexOf("</Nascita>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nascita = "";
					} else 
					{
						Nascita = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataNascita;
					// Only the <Data> inside Nascita is read. "<Data>" with its ">" does not match
					// longer tags such as "<DataScadenza>". A found value goes through
					// SistemaData, and an absent one stays "" without calling it.
					startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataNascita = "";
					} else 
					{
						DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					String StatoNascita;
					// <Stato>, <Provincia>, <Comune> and <LocalitaEstera> appear in both Nascita
					// and Residenza. Each is read from its own block, so birth and residence
					// values never mix.
					startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoNascita = "";
					} else 
					{
						StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaNascita;
					startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaNascita = "";
					} else 
					{
						ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascita;
					startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascita = "";
					} else 
					{
						ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraNascita;
					// "<LocalitaEstera>" has 16 characters, so a missing tag gives 15.
					startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraNascita = "";
					} else 
					{
						LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaFinanze;
					// "<ComuneNascitaFinanze>" has 22 characters, so a missing tag gives 21, which
					// is under the limit.
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaFinanze = "";
					} else 
					{
						ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaIstat;
					// "<ComuneNascitaIstat>" has 20 characters, so a missing tag gives 19.
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaIstat = "";
					} else 
					{
						ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Residenza>
					String Residenza;
					// The residence block follows the same rule as Nascita: the opening tag is
					// kept, and -1 or a position under 9 counts as absent.
					startDatiIntestazione = DatiIntestatario.indexOf("<Residenza>");
					endDatiIntestazione = DatiIntestatario.indexOf("</Residenza>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Residenza = "";
					} else 
					{
						Residenza = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String StatoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoResidenza = "";
					} else 
					{
						StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaResidenza;
					startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaResidenza = "";
					} else 
					{
						ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenza;
					startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenza = "";
					} else 
					{
						ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String FrazioneResidenza;
					// Frazione is optional. When missing it stays "" and is not printed.
					startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
					endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FrazioneResidenza = "";
					} else 
					{
						FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DugResidenza;
					// The street type, street name and house number are read separately and joined
					// below. "<Dug>" has 5 characters, so -1 + 5 = 4 is rejected.
					startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
					endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DugResidenza = "";
					} else 
					{
						DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ToponimoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
					endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ToponimoResidenza = "";
					} else 
					{
						ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String NumeroCivicoResidenza;
					startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
					endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroCivicoResidenza = "";
					} else 
					{
						NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Missing parts leave extra spaces, and trim removes them only at the ends.
					// For example, "VIA" + " " + "ROMA" + " " + "" gives "VIA ROMA ", which trims
					// to "VIA ROMA". With "" as the street type, " ROMA 12" trims to "ROMA 12".
					String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
					IndirizzoResidenza = IndirizzoResidenza.trim();

					String CapResidenza;
					// "<Cap>" has 5 characters, like "<Dug>", so both use the limit 5.
					startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
					endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CapResidenza = "";
					} else 
					{
						CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraResidenza;
					startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraResidenza = "";
					} else 
					{
						LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String IndirizzoEsteroResidenza;
					startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
					endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						IndirizzoEsteroResidenza = "";
					} else 
					{
						IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaFinanze;
					// "<ComuneResidenzaFinanze>" has 24 characters, the longest tag in the
					// residence block.
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaFinanze = "";
					} else 
					{
						ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaIstat;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaIstat = "";
					} else 
					{
						ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <RuoloSoggetto>
					String RuoloSoggetto;
					// RuoloSoggetto is read from the whole holder block, not from Denominazione.
					// "<RuoloSoggetto>" has 15 characters.
					startDatiIntestazione = DatiIntestatario.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
					endDatiIntestazione = DatiIntestatario.indexOf("</RuoloSoggetto>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RuoloSoggetto = "";
					} else 
					{
						RuoloSoggetto = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// TipoSocieta only chooses the label. Cognome is printed under one label or
					// the other, never under both.
					if (TipoSocieta.equals(""))
					{
						if (Cognome != "") 
						{
							// The <b> opened here is never closed. Bold still ends with this
							// append, because each Html.fromHtml fragment is parsed on its own.
							rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
							// The HTML copy omits the bold tag that the styled version uses.
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
						}
					} else
					{
						if (Cognome != "") 
						{
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
						}
					}
					if (Nome != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
					}
					if (Sesso != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
					}
					if (TipoSocieta != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
					}
					if (CodiceFiscale != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
					}
					if (PartitaIva != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
					}
					// DataNascita has already been through SistemaData, so it is shown in the
					// converter's output format.
					if (DataNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
					}
					if (StatoNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
					}
					if (ComuneNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
					}
					if (ProvinciaNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
					}
					if (LocalitaEsteraNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Localià Estera Nascita: <b>" + LocalitaEsteraNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Localià Estera Nascita: " + LocalitaEsteraNascita);
					}
					if (ComuneNascitaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita Finanze: " + ComuneNascitaFinanze);
					}
					if (ComuneNascitaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita Istat: <b>" + ComuneNascitaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita Istat: " + ComuneNascitaIstat);
					}
					if (StatoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
					}
					if (ComuneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
					}
					if (FrazioneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
					}
					if (ProvinciaResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
					}
					if (IndirizzoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
					}
					if (CapResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
					}
					if (LocalitaEsteraResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Residenza: " + LocalitaEsteraResidenza);
					}
					if (IndirizzoEsteroResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
					}
					if (ComuneResidenzaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanze);
					}
					if (ComuneResidenzaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstat);
					}
					if (RuoloSoggetto != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
					}
					// The counter and the search position advance together. The loop stops on the
					// count, not on a failed search.
					CicloIntestatario++;
					// Resume from inside the opening tag of the holder just read. The following
					// indexOf then skips that holder and finds the next <Intestatario>.
					startIncertoIntestatario = startIntestatario;
				}
			}

			// Estrai il contenuto tra <Formalita>
			String FormalitaIntestazione;
			// The formality is searched in the whole holding block, after the holder loop has
			// finished. Its kept text begins with "<Formalita>" (11 characters). Openings at 0 or
			// 1 count as absent.
			startDatiIntestazione = DatiIntestazione.indexOf("<Formalita>");
			endDatiIntestazione = DatiIntestazione.indexOf("</Formalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FormalitaIntestazione = "";
			} else 
			{
				FormalitaIntestazione = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Descrizione;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Descrizione>", startDatiIntestazione);
			// Here the value must also start before index 30. The block begins with "<Formalita>"
			// (11 characters), so a description right after it starts its value at 11 + 13 = 24. A
			// <Descrizione> whose value would start at 30 or later, such as one inside a nested
			// block further on, is not shown as the formality's own description.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
			{
				Descrizione = "";
			} else 
			{
				Descrizione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataFormalita;
			// Takes the first <Data> in the formality. SistemaData is applied only when one is
			// found.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataFormalita = "";
			} else 
			{
				DataFormalita = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpIntestazione;
			// <Rp> keeps its opening tag (4 characters), so Settore, Progressivo and Controllo are
			// read only inside it. -1 and positions under 4 count as absent.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Rp>");
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpIntestazione = "";
			} else 
			{
				RpIntestazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Settore;
			// "<Settore>" has 9 characters, so a missing tag gives 8.
			startDatiIntestazione = RpIntestazione.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Settore = "";
			} else 
			{
				Settore = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Progressivo;
			startDatiIntestazione = RpIntestazione.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Progressivo = "";
			} else 
			{
				Progressivo = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Controllo;
			startDatiIntestazione = RpIntestazione.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Controllo = "";
			} else 
			{
				Controllo = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoIntestazione;
			// The act block is cut out separately, so its <Descrizione> and <Data> stay apart from
			// the formality's own. "<Atto>" has 6 characters.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Atto>");
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoIntestazione = "";
			} else 
			{
				AttoIntestazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDescrizione;
			// Unlike the formality description above, this one has no upper position limit. It is
			// searched only inside AttoIntestazione.
			startDatiIntestazione = AttoIntestazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = AttoIntestazione.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDescrizione = "";
			} else 
			{
				AttoDescrizione = AttoIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoData;
			startDatiIntestazione = AttoIntestazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoIntestazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoData = "";
			} else 
			{
				AttoData = converter.SistemaData(AttoIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <CausaleRadiazione>
			String CausaleRadiazione;
			// Read from the whole formality text. "<CausaleRadiazione>" has 19 characters, so a
			// missing tag gives 18.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRadiazione = "";
			} else 
			{
				CausaleRadiazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <CausaleRinnovo>
			String CausaleRinnovo;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRinnovo = "";
			} else 
			{
				CausaleRinnovo = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataPerditaPossesso>
			String DataPerditaPossesso;
			// The date fields in this group go through SistemaData, while the causes and leasing
			// values are shown as found. "<DataPerditaPossesso>" has 21 characters.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPerditaPossesso = "";
			} else 
			{
				DataPerditaPossesso = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <CausalePerditaPossesso>
			String CausalePerditaPossesso;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausalePerditaPossesso = "";
			} else 
			{
				CausalePerditaPossesso = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataRientroPossesso>
			String DataRientroPossesso;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRientroPossesso = "";
			} else 
			{
				DataRientroPossesso = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DenunciaLeasing>
			String DenunciaLeasing;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DenunciaLeasing = "";
			} else 
			{
				DenunciaLeasing = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <EstinzioneLeasing>
			String EstinzioneLeasing;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EstinzioneLeasing = "";
			} else 
			{
				EstinzioneLeasing = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataConsegnaDemolitore>
			String DataConsegnaDemolitore;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataConsegnaDemolitore = "";
			} else 
			{
				DataConsegnaDemolitore = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <ImportoVeicolo>
			String ImportoVeicolo;
			// These four fields, and NumeroIntestatari, are read from the whole holding block, not
			// from the formality.
			startDatiIntestazione = DatiIntestazione.indexOf("<ImportoVeicolo>") + "<ImportoVeicolo>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</ImportoVeicolo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ImportoVeicolo = "";
			} else 
			{
				ImportoVeicolo = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SeparazioneBeni>
			String SeparazioneBeni;
			startDatiIntestazione = DatiIntestazione.indexOf("<SeparazioneBeni>") + "<SeparazioneBeni>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</SeparazioneBeni>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SeparazioneBeni = "";
			} else 
			{
				SeparazioneBeni = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <TitoloCumulativo>
			String TitoloCumulativo;
			startDatiIntestazione = DatiIntestazione.indexOf("<TitoloCumulativo>") + "<TitoloCumulativo>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</TitoloCumulativo>", startDatiIntestazione);
			if (startDatiIntestazione <= 18 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TitoloCumulativo = "";
			} else 
			{
				TitoloCumulativo = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Art2688>
			String Art2688;
			startDatiIntestazione = DatiIntestazione.indexOf("<Art2688>") + "<Art2688>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</Art2688>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Art2688 = "";
			} else 
			{
				Art2688 = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <NumeroIntestatari>
			String QuantitaIntestazioni;
			// Shown as text only. The holder loop above uses the contaParole count, not this
			// value.
			startDatiIntestazione = DatiIntestazione.indexOf("<NumeroIntestatari>") + "<NumeroIntestatari>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</NumeroIntestatari>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				QuantitaIntestazioni = "";
			} else 
			{
				QuantitaIntestazioni = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is appended even when every field below it is empty.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTESTAZIONE</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI INTESTAZIONE</font>");

			// The FORMALITA' heading depends on the date. A description found without a date
			// prints with no heading.
			if (DataFormalita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
			}
			if (Descrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + Descrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + Descrizione);
			}
			if (DataFormalita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataFormalita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataFormalita);
			}
			// The register heading depends on Settore. Progressivo or Controllo found without a
			// sector print with no heading.
			if (Settore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (Settore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + Settore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + Settore);
			}
			if (Progressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + Progressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + Progressivo);
			}
			if (Controllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + Controllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + Controllo);
			}
			// The act heading and the blank line after it both depend on AttoData. An
			// AttoDescrizione found without a date prints without either.
			if (AttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (AttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizione);
			}
			if (AttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoData);
			}
			// Blank line that separates the act from the causes that follow.
			if (AttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			if (CausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazione);
			}
			if (CausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovo);
			}
			if (DataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossesso);
			}
			if (CausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossesso);
			}
			if (DataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossesso);
			}
			if (DenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasing);
			}
			if (EstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasing);
			}
			if (DataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitore);
			}
			if (ImportoVeicolo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Importo Veicolo €: <b>" + ImportoVeicolo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Importo Veicolo €: " + ImportoVeicolo);
			}
			if (SeparazioneBeni != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Separazione Beni: <b>" + SeparazioneBeni));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Separazione Beni: " + SeparazioneBeni);
			}
			if (TitoloCumulativo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Titolo Cumulativo: <b>" + TitoloCumulativo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Titolo Cumulativo: " + TitoloCumulativo);
			}
			if (Art2688 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Art 2688: <b>" + Art2688));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Art 2688: " + Art2688);
			}
			if (QuantitaIntestazioni != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Numero Intestatari: <b>" + QuantitaIntestazioni));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Intestatari: " + QuantitaIntestazioni);
			}

			// Estrai il contenuto tra <DatiLocazione>
			String DatiLocazione;
			// The lease section is searched in the whole response and keeps its "<DatiLocazione>"
			// opening tag (15 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiLocazione>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiLocazione>", startDatiIntestazione);
			if (startDatiIntestazione < 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiLocazione = "";
			} else 
			{
				DatiLocazione = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Formalita>
			String FormalitaLocazione;
			// DatiLocazione is "" when there is no lease. Every lookup below then yields "", and
			// nothing from this section is printed apart from titles that do not depend on it.
			startDatiIntestazione = DatiLocazione.indexOf("<Formalita>");
			endDatiIntestazione = DatiLocazione.indexOf("</Formalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FormalitaLocazione = "";
			} else 
			{
				FormalitaLocazione = DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneLocazione;
			startDatiIntestazione = FormalitaLocazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = FormalitaLocazione.indexOf("</Descrizione>", startDatiIntestazione);
			// Same position cap as the holding formality: "<Formalita>" (11) plus "<Descrizione>"
			// (13) gives 24, which is below 30.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
			{
				DescrizioneLocazione = "";
			} else 
			{
				DescrizioneLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataFormalitaLocazione;
			startDatiIntestazione = FormalitaLocazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = FormalitaLocazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataFormalitaLocazione = "";
			} else 
			{
				// The lease formality date goes through SistemaData only when found.
				DataFormalitaLocazione = converter.SistemaData(FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpLocazione;
			startDatiIntestazione = FormalitaLocazione.indexOf("<Rp>");
			endDatiIntestazione = FormalitaLocazione.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpLocazione = "";
			} else 
			{
				RpLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String SettoreLocazione;
			// Read only inside RpLocazione. "<Settore>" has 9 characters, so a missing tag gives
			// 8.
			startDatiIntestazione = RpLocazione.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SettoreLocazione = "";
			} else 
			{
				SettoreLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String ProgressivoLocazione;
			startDatiIntestazione = RpLocazione.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ProgressivoLocazione = "";
			} else 
			{
				ProgressivoLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String ControlloLocazione;
			startDatiIntestazione = RpLocazione.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ControlloLocazione = "";
			} else 
			{
				ControlloLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoLocazione;
			// The lease act is cut out like the holding act. An opening at -1 or under 6 counts as
			// absent.
			startDatiIntestazione = FormalitaLocazione.indexOf("<Atto>");
			endDatiIntestazione = FormalitaLocazione.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoLocazione = "";
			} else 
			{
				AttoLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDescrizioneLocazione;
			startDatiIntestazione = AttoLocazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = AttoLocazione.indexOf("</Descrizione>", startDatiIntestazione);
			// The cap here is 25. For a description right after "<Atto>", the value starts at 6 +
			// 13 = 19.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 25) 
			{
				AttoDescrizioneLocazione = "";
			} else 
			{
				AttoDescrizioneLocazione = AttoLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDataLocazione;
			startDatiIntestazione = AttoLocazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoLocazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDataLocazione = "";
			} else 
			{
				AttoDataLocazione = converter.SistemaData(AttoLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Le causali della locazione vengono cercate in un testo vuoto e restano sempre vuote
			String CausaliLocazione = "";

			// CausaliLocazione is empty, so indexOf returns -1. For this tag the start is -1 + 19
			// = 18, and the <= 19 test always yields "".
			String CausaleRadiazioneLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRadiazioneLocazione = "";
			} else 
			{
				CausaleRadiazioneLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CausaleRinnovoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRinnovoLocazione = "";
			} else 
			{
				CausaleRinnovoLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataPerditaPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPerditaPossessoLocazione = "";
			} else 
			{
				DataPerditaPossessoLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String CausalePerditaPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausalePerditaPossessoLocazione = "";
			} else 
			{
				CausalePerditaPossessoLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataRientroPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRientroPossessoLocazione = "";
			} else 
			{
				DataRientroPossessoLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String DenunciaLeasingLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DenunciaLeasingLocazione = "";
			} else 
			{
				DenunciaLeasingLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String EstinzioneLeasingLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EstinzioneLeasingLocazione = "";
			} else 
			{
				EstinzioneLeasingLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataConsegnaDemolitoreLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataConsegnaDemolitoreLocazione = "";
			} else 
			{
				DataConsegnaDemolitoreLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataScadenza>
			String DataScadenza;
			// DataScadenza and NumeroLocatari are read from the whole lease block. The date goes
			// through SistemaData.
			startDatiIntestazione = DatiLocazione.indexOf("<DataScadenza>") + "<DataScadenza>".length();
			endDatiIntestazione = DatiLocazione.indexOf("</DataScadenza>", startDatiIntestazione);
			if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataScadenza = "";
			} else 
			{
				DataScadenza = converter.SistemaData(DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <NumeroLocatari>
			String NumeroLocatari;
			// "<NumeroLocatari>" has 16 characters. The value is only displayed; the lessee loop
			// uses its own count.
			startDatiIntestazione = DatiLocazione.indexOf("<NumeroLocatari>") + "<NumeroLocatari>".length();
			endDatiIntestazione = DatiLocazione.indexOf("</NumeroLocatari>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NumeroLocatari = "";
			} else 
			{
				NumeroLocatari = DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The lease title depends on DataScadenza. A lease block without an expiry date prints
			// its formality fields with no section title.
			if (DataScadenza != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI LOCAZIONE</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI LOCAZIONE</font>");	
			}
			if (DataScadenza != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Locazione: <b>" + DataScadenza));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Scadenza Locazione: " + DataScadenza);
			}
			if (NumeroLocatari != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Numero Locatari: <b>" + NumeroLocatari));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Locatari: " + NumeroLocatari);
			}
			// As in the holding section, the FORMALITA' heading depends on the date, not on the
			// description.
			if (DataFormalitaLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
			}
			if (DescrizioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneLocazione);
			}
			if (DataFormalitaLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataFormalitaLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataFormalitaLocazione);
			}
			if (SettoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (SettoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + SettoreLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + SettoreLocazione);
			}
			if (ProgressivoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + ProgressivoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + ProgressivoLocazione);
			}
			if (ControlloLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + ControlloLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + ControlloLocazione);
			}
			// The act heading and the trailing blank line depend on the act date.
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (AttoDescrizioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizioneLocazione);
			}
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoDataLocazione);
			}
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			if (CausaleRadiazioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazioneLocazione);
			}
			if (CausaleRinnovoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovoLocazione);
			}
			if (DataPerditaPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossessoLocazione);
			}
			if (CausalePerditaPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossessoLocazione);
			}
			if (DataRientroPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossessoLocazione);
			}
			if (DenunciaLeasingLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasingLocazione);
			}
			if (EstinzioneLeasingLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasingLocazione);
			}
			if (DataConsegnaDemolitoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitoreLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitoreLocazione);
			}

			// Lessees are counted only within DatiLocazione. "<NumeroLocatari>" is not counted,
			// because "<Locatario>" needs "<" directly before "Locatario".
			int QuantitaLocatari = contaParole("<Locatario>", DatiLocazione);
			if (QuantitaLocatari > 0) 
			{
				// The title appears only when at least one lessee is counted.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>LOCATARI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>LOCATARI</font>");
				int CicloLocatari = 1;
				// Posizione di partenza per la ricerca di <Locatario>
				int startLocatari = 0;
				while (CicloLocatari <= QuantitaLocatari) 
				{
					// Numbering is shown only when there are several lessees.
					if (QuantitaLocatari > 1) 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Locatario: " + CicloLocatari));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>Locatario: " + CicloLocatari + "</font>");
					}
					// Same +5 step as the holder loop. A missing tag gives 4, which the < 5 test
					// below rejects, and the next pass searches on from here.
					int startLocatario = DatiLocazione.indexOf("<Locatario>", startLocatari) + 5;
					int endLocatario = DatiLocazione.indexOf("</Locatario>", startLocatario);
					String DatiLocatario;
					if (startLocatario < 5 | endLocatario <= startLocatario) 
					{
						DatiLocatario = "";
					} else 
					{
						DatiLocatario = DatiLocazione.substring(startLocatario, endLocatario).trim();
					}

					// Estrai il contenuto tra <Denominazione>
					String Denominazione;
					// Lessee fields mirror the holder fields above and use the same tag-length
					// limits.
					startDatiIntestazione = DatiLocatario.indexOf("<Denominazione>");
					endDatiIntestazione = DatiLocatario.indexOf("</Denominazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Denominazione = "";
					} else 
					{
						Denominazione = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Cognome;
					startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Cognome = "";
					} else 
					{
						Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Nome;
					startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nome = "";
					} else 
					{
						Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Sesso;
					startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
					endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Sesso = "";
					} else 
					{
						Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoSocieta;
					startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
					endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoSocieta = "";
					} else 
					{
						TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String CodiceFiscale;
					startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
					endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CodiceFiscale = "";
					} else 
					{
						CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String PartitaIva;
					startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
					endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
					if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
					{
						PartitaIva = "";
					} else 
					{
						PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Nascita>
					String Nascita;
					startDatiIntestazione = DatiLocatario.indexOf("<Nascita>");
					endDatiIntestazione = DatiLocatario.indexOf("</Nascita>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nascita = "";
					} else 
					{
						Nascita = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataNascita;
					startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataNascita = "";
					} else 
					{
						DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					String StatoNascita;
					startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoNascita = "";
					} else 
					{
						StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaNascita;
					startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaNascita = "";
					} else 
					{
						ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascita;
					startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascita = "";
					} else 
					{
						ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraNascita;
					startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraNascita = "";
					} else 
					{
						LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaFinanze;
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaFinanze = "";
					} else 
					{
						ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaIstat;
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaIstat = "";
					} else 
					{
						ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Residenza>
					String Residenza;
					startDatiIntestazione = DatiLocatario.indexOf("<Residenza>");
					endDatiIntestazione = DatiLocatario.indexOf("</Residenza>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Residenza = "";
					} else 
					{
						Residenza = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String StatoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoResidenza = "";
					} else 
					{
						StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaResidenza;
					startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaResidenza = "";
					} else 
					{
						ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenza;
					startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenza = "";
					} else 
					{
						ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String FrazioneResidenza;
					startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
					endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FrazioneResidenza = "";
					} else 
					{
						FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DugResidenza;
					startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
					endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DugResidenza = "";
					} else 
					{
						DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ToponimoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
					endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ToponimoResidenza = "";
					} else 
					{
						ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String NumeroCivicoResidenza;
					startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
					endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroCivicoResidenza = "";
					} else 
					{
						NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Same join-and-trim as for the holders' address.
					String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
					IndirizzoResidenza = IndirizzoResidenza.trim();

					String CapResidenza;
					startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
					endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CapResidenza = "";
					} else 
					{
						CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraResidenza;
					startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraResidenza = "";
					} else 
					{
						LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String IndirizzoEsteroResidenza;
					startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
					endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						IndirizzoEsteroResidenza = "";
					} else 
					{
						IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaFinanze;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaFinanze = "";
					} else 
					{
						ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaIstat;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaIstat = "";
					} else 
					{
						ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <RuoloSoggetto>
					String RuoloSoggetto;
					startDatiIntestazione = DatiLocatario.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
					endDatiIntestazione = DatiLocatario.indexOf("</RuoloSoggetto>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RuoloSoggetto = "";
					} else 
					{
						RuoloSoggetto = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// As for holders, a non-empty TipoSocieta changes the surname label to company
					// name.
					if (TipoSocieta.equals(""))
					{
						if (Cognome != "") 
						{
							rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
						}
					} else
					{
						if (Cognome != "") 
						{
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
						}
					}
					if (Nome != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
					}
					if (Sesso != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
					}
					if (TipoSocieta != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
					}
					if (CodiceFiscale != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
					}
					if (PartitaIva != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
					}
					if (DataNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
					}
					if (StatoNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
					}
					if (ComuneNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
					}
					if (ProvinciaNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
					}
					if (LocalitaEsteraNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Nascita: " + LocalitaEsteraNascita);
					}
					if (ComuneNascitaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Finanze: " + ComuneNascitaFinanze);
					}
					if (ComuneNascitaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstat);
					}
					if (StatoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
					}
					if (ComuneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
					}
					if (FrazioneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
					}
					if (ProvinciaResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
					}
					if (IndirizzoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
					}
					if (CapResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
					}
					if (LocalitaEsteraResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera Residenza: <b>" + LocalitaEsteraResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Residenza Estera Residenza: " + LocalitaEsteraResidenza);
					}
					if (IndirizzoEsteroResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
					}
					if (ComuneResidenzaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneResidenzaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Finanze: " + ComuneResidenzaFinanze);
					}
					if (ComuneResidenzaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneResidenzaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneResidenzaIstat);
					}
					if (RuoloSoggetto != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
					}
					CicloLocatari++;
					// Resume inside the current lessee's opening tag so the next pass finds the
					// following lessee.
					startLocatari = startLocatario;
				}
			}

			// Estrai il contenuto tra <DatiVeicolo>
			String DatiVeicolo;
			// The vehicle section keeps "<DatiVeicolo>" (13 characters). -1 and positions under 13
			// count as absent.
			startDatiIntestazione = CriptataPra.indexOf("<DatiVeicolo>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiVeicolo>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiVeicolo = "";
			} else 
			{
				DatiVeicolo = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <FlagGiuridico>
			String FlagGiuridico;
			// Read from the whole vehicle block. "<FlagGiuridico>" has 15 characters.
			startDatiIntestazione = DatiVeicolo.indexOf("<FlagGiuridico>") + "<FlagGiuridico>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</FlagGiuridico>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FlagGiuridico = "";
			} else 
			{
				FlagGiuridico = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SerieTarga>
			String SerieTarga;
			// The plate series block keeps "<SerieTarga>" (12 characters). The <Codice> and
			// <Descrizione> below therefore belong to it and not to other blocks that use the same
			// tag names.
			startDatiIntestazione = DatiVeicolo.indexOf("<SerieTarga>");
			endDatiIntestazione = DatiVeicolo.indexOf("</SerieTarga>", startDatiIntestazione);
			if (startDatiIntestazione < 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SerieTarga = "";
			} else 
			{
				SerieTarga = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Codice;
			// "<Codice>" has 8 characters. It is searched only inside SerieTarga.
			startDatiIntestazione = SerieTarga.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = SerieTarga.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Codice = "";
			} else 
			{
				Codice = SerieTarga.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneTarga;
			// The series description is read here but displayed before the code.
			startDatiIntestazione = SerieTarga.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = SerieTarga.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneTarga = "";
			} else 
			{
				DescrizioneTarga = SerieTarga.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Targa;
			// The closing ">" is part of the search string. Because of it, "<Targa>" does not
			// match "<TargaEstera>", "<TargaSpeciale>" or "<TargaPrecedente>", where another
			// letter follows "Targa". All of these are looked up in the same vehicle block.
			startDatiIntestazione = DatiVeicolo.indexOf("<Targa>") + "<Targa>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Targa>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Targa = "";
			} else 
			{
				Targa = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaEstera;
			// "<TargaEstera>" has 13 characters, so a missing tag gives 12.
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaEstera>") + "<TargaEstera>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaEstera>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaEstera = "";
			} else 
			{
				TargaEstera = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String NazionalitaTargaEstera;
			// "<NazionalitaTargaEstera>" has 24 characters. It cannot be matched by
			// "<TargaEstera>", which needs "<" directly before "Targa".
			startDatiIntestazione = DatiVeicolo.indexOf("<NazionalitaTargaEstera>") + "<NazionalitaTargaEstera>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</NazionalitaTargaEstera>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NazionalitaTargaEstera = "";
			} else 
			{
				NazionalitaTargaEstera = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaSpeciale;
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaSpeciale>") + "<TargaSpeciale>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaSpeciale>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaSpeciale = "";
			} else 
			{
				TargaSpeciale = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaPrecedente;
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaPrecedente>") + "<TargaPrecedente>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaPrecedente>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaPrecedente = "";
			} else 
			{
				TargaPrecedente = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <PrimaFormalita>
			String PrimaFormalita;
			// The vehicle's first formality keeps "<PrimaFormalita>" (16 characters).
			startDatiIntestazione = DatiVeicolo.indexOf("<PrimaFormalita>");
			endDatiIntestazione = DatiVeicolo.indexOf("</PrimaFormalita>", startDatiIntestazione);
			if (startDatiIntestazione < 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaFormalita = "";
			} else 
			{
				PrimaFormalita = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDescrizione;
			startDatiIntestazione = PrimaFormalita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDescrizione = "";
			} else 
			{
				PrimaDescrizione = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaData;
			// The first <Data> in the first formality goes through SistemaData only when found.
			startDatiIntestazione = PrimaFormalita.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaData = "";
			} else 
			{
				PrimaData = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String PrimaRp;
			// Here <Rp> must start at index 16 or later in PrimaFormalita. The block itself begins
			// with its 16-character opening tag, so an <Rp> placed directly after it sits at 16
			// and is accepted.
			startDatiIntestazione = PrimaFormalita.indexOf("<Rp>");
			endDatiIntestazione = PrimaFormalita.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaRp = "";
			} else 
			{
				PrimaRp = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaSettore;
			startDatiIntestazione = PrimaRp.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaSettore = "";
			} else 
			{
				PrimaSettore = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaProgressivo;
			startDatiIntestazione = PrimaRp.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaProgressivo = "";
			} else 
			{
				PrimaProgressivo = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaControllo;
			startDatiIntestazione = PrimaRp.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaControllo = "";
			} else 
			{
				PrimaControllo = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String PrimaAtto;
			// Only a missing tag (-1) or one at index 0 is rejected here.
			startDatiIntestazione = PrimaFormalita.indexOf("<Atto>");
			endDatiIntestazione = PrimaFormalita.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione <= 0 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAtto = "";
			} else 
			{
				PrimaAtto = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaAttoDescrizione;
			// Read only inside PrimaAtto. When PrimaAtto is "", this is "" as well.
			startDatiIntestazione = PrimaAtto.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = PrimaAtto.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAttoDescrizione = "";
			} else 
			{
				PrimaAttoDescrizione = PrimaAtto.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaAttoData;
			startDatiIntestazione = PrimaAtto.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = PrimaAtto.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAttoData = "";
			} else 
			{
				PrimaAttoData = converter.SistemaData(PrimaAtto.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaCausaleRadiazione;
			// The causes and dates that follow are read from the whole first formality.
			startDatiIntestazione = PrimaFormalita.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausaleRadiazione = "";
			} else 
			{
				PrimaCausaleRadiazione = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaCausaleRinnovo;
			startDatiIntestazione = PrimaFormalita.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausaleRinnovo = "";
			} else 
			{
				PrimaCausaleRinnovo = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataPerditaPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataPerditaPossesso = "";
			} else 
			{
				PrimaDataPerditaPossesso = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaCausalePerditaPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausalePerditaPossesso = "";
			} else 
			{
				PrimaCausalePerditaPossesso = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataRientroPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataRientroPossesso = "";
			} else 
			{
				PrimaDataRientroPossesso = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaDenunciaLeasing;
			startDatiIntestazione = PrimaFormalita.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDenunciaLeasing = "";
			} else 
			{
				PrimaDenunciaLeasing = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaEstinzioneLeasing;
			startDatiIntestazione = PrimaFormalita.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaEstinzioneLeasing = "";
			} else 
			{
				PrimaEstinzioneLeasing = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataConsegnaDemolitore;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataConsegnaDemolitore = "";
			} else 
			{
				PrimaDataConsegnaDemolitore = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <UltimaFormalita>
			String UltimaFormalita;
			// The last formality rejects only -1 or index 0.
			startDatiIntestazione = DatiVeicolo.indexOf("<UltimaFormalita>");
			endDatiIntestazione = DatiVeicolo.indexOf("</UltimaFormalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 0 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaFormalita = "";
			} else 
			{
				UltimaFormalita = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDescrizione;
			startDatiIntestazione = UltimaFormalita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</Descrizione>", startDatiIntestazione);
			// The test is < 13 rather than <= 13. A missing tag still gives 12 and fails it.
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDescrizione = "";
			} else 
			{
				UltimaDescrizione = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaData;
			startDatiIntestazione = UltimaFormalita.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</Data>", startDatiIntestazione);
			// A missing "<Data>" gives -1 + 6 = 5, which fails the < 6 test.
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaData = "";
			} else 
			{
				UltimaData = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpDatoCifrato;
			// RpDatoCifrato holds the last formality's <Rp> block and follows the same < 4 rule as
			// the other Rp lookups.
			startDatiIntestazione = UltimaFormalita.indexOf("<Rp>");
			endDatiIntestazione = UltimaFormalita.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpDatoCifrato = "";
			} else 
			{
				RpDatoCifrato = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoSettore;
			startDatiIntestazione = RpDatoCifrato.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoSettore = "";
			} else 
			{
				UltimoSettore = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoProgressivo;
			startDatiIntestazione = RpDatoCifrato.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoProgressivo = "";
			} else 
			{
				UltimoProgressivo = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoControllo;
			startDatiIntestazione = RpDatoCifrato.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoControllo = "";
			} else 
			{
				UltimoControllo = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoDatoCifrato;
			// The last formality's act block; -1 or a position under 6 counts as absent.
			startDatiIntestazione = UltimaFormalita.indexOf("<Atto>");
			endDatiIntestazione = UltimaFormalita.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDatoCifrato = "";
			} else 
			{
				AttoDatoCifrato = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaAttoDescrizione;
			startDatiIntestazione = AttoDatoCifrato.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = AttoDatoCifrato.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaAttoDescrizione = "";
			} else 
			{
				UltimaAttoDescrizione = AttoDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaAttoData;
			startDatiIntestazione = AttoDatoCifrato.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoDatoCifrato.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaAttoData = "";
			} else 
			{
				UltimaAttoData = converter.SistemaData(AttoDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaCausaleRadiazione;
			startDatiIntestazione = UltimaFormalita.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausaleRadiazione = "";
			} else 
			{
				UltimaCausaleRadiazione = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaCausaleRinnovo;
			startDatiIntestazione = UltimaFormalita.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausaleRinnovo = "";
			} else 
			{
				UltimaCausaleRinnovo = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataPerditaPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataPerditaPossesso = "";
			} else 
			{
				UltimaDataPerditaPossesso = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaCausalePerditaPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausalePerditaPossesso = "";
			} else 
			{
				UltimaCausalePerditaPossesso = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataRientroPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataRientroPossesso = "";
			} else 
			{
				UltimaDataRientroPossesso = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaDenunciaLeasing;
			startDatiIntestazione = UltimaFormalita.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDenunciaLeasing = "";
			} else 
			{
				UltimaDenunciaLeasing = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaEstinzioneLeasing;
			startDatiIntestazione = UltimaFormalita.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaEstinzioneLeasing = "";
			} else 
			{
				UltimaEstinzioneLeasing = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataConsegnaDemolitore;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataConsegnaDemolitore = "";
			} else 
			{
				UltimaDataConsegnaDemolitore = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Articolo96>
			String Articolo96;
			// "<Articolo96>" cannot match "<Articolo96_1997>" or "<Articolo96_1998>", because "_"
			// follows "96" in those tags, not ">". "<Articolo96>" has 12 characters, so a missing
			// tag gives 11.
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96>") + "<Articolo96>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96>", startDatiIntestazione);
			if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo96 = "";
			} else 
			{
				Articolo96 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Articolo96_1997>
			String Articolo961997;
			// "<Articolo96_1997>" has 17 characters, so a missing tag gives 16.
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96_1997>") + "<Articolo96_1997>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96_1997>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo961997 = "";
			} else 
			{
				Articolo961997 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Articolo96_1998>
			String Articolo961998;
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96_1998>") + "<Articolo96_1998>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96_1998>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo961998 = "";
			} else 
			{
				Articolo961998 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is appended even when the vehicle block is absent.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI VEICOLO</font>");

			if (FlagGiuridico != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Veicolo Giuridico: <b>" + FlagGiuridico));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Veicolo Giuridico: " + FlagGiuridico);
			}
			if (DescrizioneTarga != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneTarga));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneTarga);
			}
			if (Codice != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Codice: <b>" + Codice));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice: " + Codice);
			}
			if (Targa != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + Targa));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa: " + Targa);
			}
			if (TargaEstera != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Estera: <b>" + TargaEstera));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Estera: " + TargaEstera);
			}
			if (NazionalitaTargaEstera != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Nazionalità Targa Estera: <b>" + NazionalitaTargaEstera));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nazionalità Targa Estera: " + NazionalitaTargaEstera);
			}
			if (TargaSpeciale != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Speciale: <b>" + TargaSpeciale));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Speciale: " + TargaSpeciale);
			}
			if (TargaPrecedente != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + TargaPrecedente));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Precedente: " + TargaPrecedente);
			}

			// Prima formalità
			if (PrimaDescrizione != "" | PrimaData != "") 
			{
				// The first formality title appears when either its description or its date was
				// found.
				rispostaTotale1.append(Html.fromHtml("<br><br><big><b><font color=#808000>PRIMA FORMALITA'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 3 color=#808000>PRIMA FORMALITA'</font>");
			}
			if (PrimaDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + PrimaDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + PrimaDescrizione);
			}
			if (PrimaData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + PrimaData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + PrimaData);
			}
			if (PrimaSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (PrimaSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + PrimaSettore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + PrimaSettore);
			}
			if (PrimaProgressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + PrimaProgressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + PrimaProgressivo);
			}
			if (PrimaControllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + PrimaControllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + PrimaControllo);
			}
			// Here the act heading depends on the description, unlike the holding section, where
			// it depends on the date.
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + PrimaAttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + PrimaAttoDescrizione);
			}
			if (PrimaAttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + PrimaAttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + PrimaAttoData);
			}
			// Blank line after the act, also tied to the description.
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			if (PrimaCausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + PrimaCausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + PrimaCausaleRadiazione);
			}
			if (PrimaCausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + PrimaCausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + PrimaCausaleRinnovo);
			}
			if (PrimaDataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + PrimaDataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + PrimaDataPerditaPossesso);
			}
			if (PrimaCausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + PrimaCausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + PrimaCausalePerditaPossesso);
			}
			if (PrimaDataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + PrimaDataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + PrimaDataRientroPossesso);
			}
			if (PrimaDenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + PrimaDenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + PrimaDenunciaLeasing);
			}
			if (PrimaEstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + PrimaEstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + PrimaEstinzioneLeasing);
			}
			if (PrimaDataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + PrimaDataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + PrimaDataConsegnaDemolitore);
			}

			// Ultima formalità: una denuncia viene evidenziata in rosso
			String Testo_Colorato;
			// indexOf(..., 0) > -1 is a case-sensitive substring test. The description turns red
			// only when it contains the upper-case word DENUNCIA anywhere. Otherwise
			// Testo_Colorato is "" and nothing is inserted.
			if (UltimaDescrizione.indexOf("DENUNCIA", 0) > -1)
			{
				Testo_Colorato = "<font color=#FF0000>";
			} else
			{
				Testo_Colorato = "";	
			}
			if (PrimaData != "" | UltimaDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><big><b><font color=#808000>ULTIMA FORMALITA'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 3 color=#808000>ULTIMA FORMALITA'</font>");
			}
			if (UltimaDescrizione != "") 
			{
				// Html.fromHtml parses each fragment separately. The <font> and <b> left open here
				// therefore end with this append and do not colour any text added later.
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + Testo_Colorato + UltimaDescrizione));
				// The HTML copy always appends "</font>". It closes the red font only when
				// Testo_Colorato actually opened one.
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + Testo_Colorato + UltimaDescrizione + "</font>");
			}
			if (UltimaData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + UltimaData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + UltimaData);
			}
			if (UltimoSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (UltimoSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + UltimoSettore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + UltimoSettore);
			}
			if (UltimoProgressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + UltimoProgressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + UltimoProgressivo);
			}
			if (UltimoControllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + UltimoControllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + UltimoControllo);
			}
			if (UltimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (UltimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + UltimaAttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + UltimaAttoDescrizione);
			}
			if (UltimaAttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + UltimaAttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + UltimaAttoData);
			}
			// This blank line is added unconditionally, unlike in the other sections, where it
			// depends on the act.
			rispostaTotale1.append(Html.fromHtml("<br>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			if (UltimaCausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + UltimaCausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + UltimaCausaleRadiazione);
			}
			if (UltimaCausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + UltimaCausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + UltimaCausaleRinnovo);
			}
			if (UltimaDataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + UltimaDataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + UltimaDataPerditaPossesso);
			}
			if (UltimaCausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + UltimaCausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + UltimaCausalePerditaPossesso);
			}
			if (UltimaDataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + UltimaDataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + UltimaDataRientroPossesso);
			}
			if (UltimaDenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + UltimaDenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + UltimaDenunciaLeasing);
			}
			if (UltimaEstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + UltimaEstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + UltimaEstinzioneLeasing);
			}
			if (UltimaDataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + UltimaDataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + UltimaDataConsegnaDemolitore);
			}
			if (Articolo96 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96: <b>" + Articolo96));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96: " + Articolo96);
			}
			if (Articolo961997 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96 1997: <b>" + Articolo961997));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96 1997: " + Articolo961997);
			}
			if (Articolo961998 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96 1998: <b>" + Articolo961998));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96 1998: " + Articolo961998);
			}

			// Estrai il contenuto tra <DatiDtt>
			String DatiDtt;
			// Transport data keeps "<DatiDtt>" (9 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiDtt>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiDtt>", startDatiIntestazione);
			if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiDtt = "";
			} else 
			{
				DatiDtt = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Categoria;
			// "<Categoria>" has 11 characters, so a missing tag gives 10.
			startDatiIntestazione = DatiDtt.indexOf("<Categoria>") + "<Categoria>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Categoria>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Categoria = "";
			} else 
			{
				Categoria = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DirettivaEuro;
			startDatiIntestazione = DatiDtt.indexOf("<DirettivaEuro>") + "<DirettivaEuro>".length();
			endDatiIntestazione = DatiDtt.indexOf("</DirettivaEuro>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DirettivaEuro = "";
			} else 
			{
				DirettivaEuro = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Co2;
			// "<Co2>" and "<Fap>" both have 5 characters, so both use the limit 5.
			startDatiIntestazione = DatiDtt.indexOf("<Co2>") + "<Co2>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Co2>", startDatiIntestazione);
			if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Co2 = "";
			} else 
			{
				Co2 = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String EsitoTrasportoTerrestre;
			// <Esito> is displayed as the first line of the section, ahead of the fields read
			// before it.
			startDatiIntestazione = DatiDtt.indexOf("<Esito>") + "<Esito>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Esito>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EsitoTrasportoTerrestre = "";
			} else 
			{
				EsitoTrasportoTerrestre = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Fap;
			startDatiIntestazione = DatiDtt.indexOf("<Fap>") + "<Fap>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Fap>", startDatiIntestazione);
			if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Fap = "";
			} else 
			{
				Fap = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String NormativaEuro;
			startDatiIntestazione = DatiDtt.indexOf("<NormativaEuro>") + "<NormativaEuro>".length();
			endDatiIntestazione = DatiDtt.indexOf("</NormativaEuro>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NormativaEuro = "";
			} else 
			{
				NormativaEuro = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Pm10;
			startDatiIntestazione = DatiDtt.indexOf("<Pm10>") + "<Pm10>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Pm10>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Pm10 = "";
			} else 
			{
				Pm10 = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is always appended, even when DatiDtt is absent.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TRASPORTO TERRESTRE</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI TRASPORTO TERRESTRE</font>");

			if (EsitoTrasportoTerrestre != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Esito: <b>" + EsitoTrasportoTerrestre));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Esito: " + EsitoTrasportoTerrestre);
			}
			if (Categoria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + Categoria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Categoria: " + Categoria);
			}
			if (DirettivaEuro != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Direttiva Euro: <b>" + DirettivaEuro));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Direttiva Euro: " + DirettivaEuro);
			}
			if (Co2 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Co2: <b>" + Co2));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Co2: " + Co2);
			}
			if (Fap != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Fap: <b>" + Fap));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Fap: " + Fap);
			}
			if (NormativaEuro != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Normativa Euro: <b>" + NormativaEuro));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Normativa Euro: " + NormativaEuro);
			}
			if (Pm10 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Pm10: <b>" + Pm10));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Pm10: " + Pm10);
			}

			// Estrai il contenuto tra <DatiTecnici>
			String DatiTecnici;
			// Every sub-block below (<Classe>, <Uso>, <Specialita>, <Carrozzeria>, <Benzina>,
			// <Alimentazione>) is cut out before it is read, because they all reuse <Codice> and
			// <Descrizione>. A search over all of DatiTecnici would always return the first
			// occurrence.
			startDatiIntestazione = CriptataPra.indexOf("<DatiTecnici>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiTecnici>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiTecnici = "";
			} else 
			{
				DatiTecnici = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Classe>
			String Classe;
			// "<Classe>" has 8 characters. -1 and positions under 8 count as absent.
			startDatiIntestazione = DatiTecnici.indexOf("<Classe>");
			endDatiIntestazione = DatiTecnici.indexOf("</Classe>", startDatiIntestazione);
			if (startDatiIntestazione < 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Classe = "";
			} else 
			{
				Classe = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceTecnici;
			// Classe's own <Codice>, searched inside the cut-out block only.
			startDatiIntestazione = Classe.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Classe.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceTecnici = "";
			} else 
			{
				CodiceTecnici = Classe.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneTecnici;
			startDatiIntestazione = Classe.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Classe.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneTecnici = "";
			} else 
			{
				DescrizioneTecnici = Classe.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Uso>
			String Uso;
			startDatiIntestazione = DatiTecnici.indexOf("<Uso>");
			endDatiIntestazione = DatiTecnici.indexOf("</Uso>", startDatiIntestazione);
			if (startDatiIntestazione < 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Uso = "";
			} else 
			{
				Uso = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceUso;
			// Uso's own <Codice>. The same tag name inside Classe is never reached from here.
			startDatiIntestazione = Uso.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Uso.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceUso = "";
			} else 
			{
				CodiceUso = Uso.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneUso;
			startDatiIntestazione = Uso.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Uso.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneUso = "";
			} else 
			{
				DescrizioneUso = Uso.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Specialita>
			String Specialita;
			startDatiIntestazione = DatiTecnici.indexOf("<Specialita>");
			endDatiIntestazione = DatiTecnici.indexOf("</Specialita>", startDatiIntestazione);
			if (startDatiIntestazione < 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Specialita = "";
			} else 
			{
				Specialita = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceSpecialita;
			// Specialita's code and description come from its own block.
			startDatiIntestazione = Specialita.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Specialita.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceSpecialita = "";
			} else 
			{
				CodiceSpecialita = Specialita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneSpecialita;
			startDatiIntestazione = Specialita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Specialita.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneSpecialita = "";
			} else 
			{
				DescrizioneSpecialita = Specialita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Carrozzeria>
			String Carrozzeria;
			startDatiIntestazione = DatiTecnici.indexOf("<Carrozzeria>");
			endDatiIntestazione = DatiTecnici.indexOf("</Carrozzeria>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Carrozzeria = "";
			} else 
			{
				Carrozzeria = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceCarrozzeria;
			// Carrozzeria's code and description come from its own block.
			startDatiIntestazione = Carrozzeria.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Carrozzeria.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceCarrozzeria = "";
			} else 
			{
				CodiceCarrozzeria = Carrozzeria.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneCarrozzeria;
			startDatiIntestazione = Carrozzeria.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Carrozzeria.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneCarrozzeria = "";
			} else 
			{
				DescrizioneCarrozzeria = Carrozzeria.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Benzina>
			String Benzina;
			startDatiIntestazione = DatiTecnici.indexOf("<Benzina>");
			endDatiIntestazione = DatiTecnici.indexOf("</Benzina>", startDatiIntestazione);
			if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Benzina = "";
			} else 
			{
				Benzina = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceBenzina;
			// Benzina's code and description come from its own block.
			startDatiIntestazione = Benzina.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Benzina.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceBenzina = "";
			} else 
			{
				CodiceBenzina = Benzina.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneBenzina;
			startDatiIntestazione = Benzina.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Benzina.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneBenzina = "";
			} else 
			{
				DescrizioneBenzina = Benzina.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Alimentazione>
			String Alimentazione;
			startDatiIntestazione = DatiTecnici.indexOf("<Alimentazione>");
			endDatiIntestazione = DatiTecnici.indexOf("</Alimentazione>", startDatiIntestazione);
			if (startDatiIntestazione < 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Alimentazione = "";
			} else 
			{
				Alimentazione = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceAlimentazione;
			// Alimentazione's code and description come from its own block.
			startDatiIntestazione = Alimentazione.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Alimentazione.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceAlimentazione = "";
			} else 
			{
				CodiceAlimentazione = Alimentazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneAlimentazione;
			startDatiIntestazione = Alimentazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Alimentazione.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneAlimentazione = "";
			} else 
			{
				DescrizioneAlimentazione = Alimentazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataDichiarazioneConformita>
			String DataDichiarazioneConformita;
			// Dates in the technical block go through SistemaData. "<DataDichiarazioneConformita>"
			// has 29 characters, so a missing tag gives 28.
			startDatiIntestazione = DatiTecnici.indexOf("<DataDichiarazioneConformita>") + "<DataDichiarazioneConformita>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataDichiarazioneConformita>", startDatiIntestazione);
			if (startDatiIntestazione <= 29 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataDichiarazioneConformita = "";
			} else 
			{
				DataDichiarazioneConformita = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataRilascioCC>
			String DataRilascioCc;
			// "<DataRilascioCC>" (16 characters) and "<DataEffettivoRilascioCDC>" (26 characters)
			// are separate tags, and neither search string matches the other.
			startDatiIntestazione = DatiTecnici.indexOf("<DataRilascioCC>") + "<DataRilascioCC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataRilascioCC>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRilascioCc = "";
			} else 
			{
				DataRilascioCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataEffettivoRilascioCDC>
			String DataEffettivoRilascioCc;
			startDatiIntestazione = DatiTecnici.indexOf("<DataEffettivoRilascioCDC>") + "<DataEffettivoRilascioCDC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataEffettivoRilascioCDC>", startDatiIntestazione);
			if (startDatiIntestazione <= 26 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataEffettivoRilascioCc = "";
			} else 
			{
				DataEffettivoRilascioCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataVariazioneAlimentazione>
			String DataVariazioneAlimentazione;
			startDatiIntestazione = DatiTecnici.indexOf("<DataVariazioneAlimentazione>") + "<DataVariazioneAlimentazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataVariazioneAlimentazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 29 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataVariazioneAlimentazione = "";
			} else 
			{
				DataVariazioneAlimentazione = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataPrimaImmatricolazione>
			String DataPrimaImmatricolazione;
			startDatiIntestazione = DatiTecnici.indexOf("<DataPrimaImmatricolazione>") + "<DataPrimaImmatricolazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataPrimaImmatricolazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 27 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPrimaImmatricolazione = "";
			} else 
			{
				DataPrimaImmatricolazione = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Telaio>
			String Telaio;
			// <Telaio> is searched across all of DatiTecnici.
			startDatiIntestazione = DatiTecnici.indexOf("<Telaio>") + "<Telaio>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Telaio>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Telaio = "";
			} else 
			{
				Telaio = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <CodiceOmologazione>
			String CodiceOmologazione;
			startDatiIntestazione = DatiTecnici.indexOf("<CodiceOmologazione>") + "<CodiceOmologazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</CodiceOmologazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceOmologazione = "";
			} else 
			{
				CodiceOmologazione = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <TipoOmologato>
			String TipoOmologato;
			startDatiIntestazione = DatiTecnici.indexOf("<TipoOmologato>") + "<TipoOmologato>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</TipoOmologato>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TipoOmologato = "";
			} else 
			{
				TipoOmologato = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <ModelloCommerciale>
			String ModelloCommerciale;
			// The commercial model block keeps "<ModelloCommerciale>" (20 characters). Fabbrica,
			// Tipo and Serie are read only inside it.
			startDatiIntestazione = DatiTecnici.indexOf("<ModelloCommerciale>");
			endDatiIntestazione = DatiTecnici.indexOf("</ModelloCommerciale>", startDatiIntestazione);
			if (startDatiIntestazione < 20 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ModelloCommerciale = "";
			} else 
			{
				ModelloCommerciale = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Fabbrica;
			startDatiIntestazione = ModelloCommerciale.indexOf("<Fabbrica>") + "<Fabbrica>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Fabbrica>", startDatiIntestazione);
			if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Fabbrica = "";
			} else 
			{
				Fabbrica = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Tipo;
			// "<Tipo>" with its ">" cannot match "<TipoSocieta>" or "<TipoOmologato>", and it is
			// searched only within ModelloCommerciale.
			startDatiIntestazione = ModelloCommerciale.indexOf("<Tipo>") + "<Tipo>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Tipo>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Tipo = "";
			} else 
			{
				Tipo = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Serie;
			startDatiIntestazione = ModelloCommerciale.indexOf("<Serie>") + "<Serie>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Serie>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Serie = "";
			} else 
			{
				Serie = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Kilowatt>
			String KowattTecnici;
			// "<Kilowatt>" has 10 characters, so a missing tag gives 9.
			startDatiIntestazione = DatiTecnici.indexOf("<Kilowatt>") + "<Kilowatt>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Kilowatt>", startDatiIntestazione);
			if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
			{
				KowattTecnici = "";
			} else 
			{
				KowattTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Cavallifiscali>
			String CavalliFiscali;
			// The tag has a lower-case "f". indexOf is case-sensitive, so the spelling must match
			// exactly.
			startDatiIntestazione = DatiTecnici.indexOf("<Cavallifiscali>") + "<Cavallifiscali>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Cavallifiscali>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CavalliFiscali = "";
			} else 
			{
				CavalliFiscali = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Cilindrata>
			String Cilindrata;
			startDatiIntestazione = DatiTecnici.indexOf("<Cilindrata>") + "<Cilindrata>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Cilindrata>", startDatiIntestazione);
			if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Cilindrata = "";
			} else 
			{
				Cilindrata = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Posti>
			String PostiTecnici;
			startDatiIntestazione = DatiTecnici.indexOf("<Posti>") + "<Posti>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Posti>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PostiTecnici = "";
			} else 
			{
				PostiTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <PesoComplessivo>
			String PesoComplessivoTecnici;
			// "<PesoComplessivo>" has 17 characters, so a missing tag gives 16.
			startDatiIntestazione = DatiTecnici.indexOf("<PesoComplessivo>") + "<PesoComplessivo>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</PesoComplessivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PesoComplessivoTecnici = "";
			} else 
			{
				PesoComplessivoTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Portata>
			String Portata;
			startDatiIntestazione = DatiTecnici.indexOf("<Portata>") + "<Portata>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Portata>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Portata = "";
			} else 
			{
				Portata = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Tara>
			String TaraTecnici;
			startDatiIntestazione = DatiTecnici.indexOf("<Tara>") + "<Tara>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Tara>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TaraTecnici = "";
			} else 
			{
				TaraTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Assi>
			String AssiTecnici;
			startDatiIntestazione = DatiTecnici.indexOf("<Assi>") + "<Assi>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Assi>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AssiTecnici = "";
			} else 
			{
				AssiTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <FlagFuoristrada>
			String FuoristradaTecnici;
			startDatiIntestazione = DatiTecnici.indexOf("<FlagFuoristrada>") + "<FlagFuoristrada>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</FlagFuoristrada>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FuoristradaTecnici = "";
			} else 
			{
				FuoristradaTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SospensioniPneumatiche>
			String SospensioniPneumatiche;
			startDatiIntestazione = DatiTecnici.indexOf("<SospensioniPneumatiche>") + "<SospensioniPneumatiche>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</SospensioniPneumatiche>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SospensioniPneumatiche = "";
			} else 
			{
				SospensioniPneumatiche = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <NormativaAntinquinamento>
			String NormativaAntinquinamento;
			startDatiIntestazione = DatiTecnici.indexOf("<NormativaAntinquinamento>") + "<NormativaAntinquinamento>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</NormativaAntinquinamento>", startDatiIntestazione);
			if (startDatiIntestazione <= 26 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NormativaAntinquinamento = "";
			} else 
			{
				NormativaAntinquinamento = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Specificita>
			String Specificita;
			startDatiIntestazione = DatiTecnici.indexOf("<Specificita>") + "<Specificita>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Specificita>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Specificita = "";
			} else 
			{
				Specificita = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataAggiornamentoCC>
			String DataAggiornamentoCc;
			// "<DataAggiornamentoCC>" has 21 characters. The date goes through SistemaData only
			// when found.
			startDatiIntestazione = DatiTecnici.indexOf("<DataAggiornamentoCC>") + "<DataAggiornamentoCC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataAggiornamentoCC>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataAggiornamentoCc = "";
			} else 
			{
				DataAggiornamentoCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// This title is always appended.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI TECNICI</font>");

			// The heading, the values and the trailing blank line are all keyed on Fabbrica. Tipo
			// or Serie found without Fabbrica print without them.
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>MODELLO COMMERCIALE:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>MODELLO COMMERCIALE:</font>");
			}
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Marca: <b>" + Fabbrica));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Marca: " + Fabbrica);
			}
			if (Tipo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>" + Tipo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Modello: " + Tipo);
			}
			if (Serie != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Serie: <b>" + Serie));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Serie: " + Serie);
			}
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			if (Telaio != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + Telaio));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Telaio: " + Telaio);
			}
			if (DescrizioneTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Classe Descrizione: <b>" + DescrizioneTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Classe Descrizione: " + DescrizioneTecnici);
			}
			if (CodiceTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Classe Codice: <b>" + CodiceTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Classe Codice: " + CodiceTecnici);
			}
			if (DescrizioneUso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Uso Descrizione: <b>" + DescrizioneUso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Uso Descrizione: " + DescrizioneUso);
			}
			if (CodiceUso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Uso Codice: <b>" + CodiceUso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Uso Codice: " + CodiceUso);
			}
			if (DescrizioneSpecialita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specialita Descrizione: <b>" + DescrizioneSpecialita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specialita Descrizione: " + DescrizioneSpecialita);
			}
			if (CodiceSpecialita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specialita Codice: <b>" + CodiceSpecialita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specialita Codice: " + CodiceSpecialita);
			}
			if (DescrizioneCarrozzeria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria Descrizione: <b>" + DescrizioneCarrozzeria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Carrozzeria Descrizione: " + DescrizioneCarrozzeria);
			}
			if (CodiceCarrozzeria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria Codice: <b>" + CodiceCarrozzeria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Carrozzeria Codice: " + CodiceCarrozzeria);
			}
			if (DescrizioneBenzina != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Benzina Descrizione: <b>" + DescrizioneBenzina));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Benzina Descrizione: " + DescrizioneBenzina);
			}
			if (CodiceBenzina != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Benzina Codice: <b>" + CodiceBenzina));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Benzina Codice: " + CodiceBenzina);
			}
			if (DescrizioneAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Alimentazione Descrizione: <b>" + DescrizioneAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Alimentazione Descrizione: " + DescrizioneAlimentazione);
			}
			if (CodiceAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Alimentazione Codice: <b>" + CodiceAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Alimentazione Codice: " + CodiceAlimentazione);
			}
			if (CodiceOmologazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + CodiceOmologazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Omologazione: " + CodiceOmologazione);
			}
			if (TipoOmologato != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Tipo Omologato: <b>" + TipoOmologato));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Omologato: " + TipoOmologato);
			}
			if (DataDichiarazioneConformita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Dichiarazione Conformità: <b>" + DataDichiarazioneConformita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Dichiarazione Conformità: " + DataDichiarazioneConformita);
			}
			if (DataRilascioCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio Carta Circolazione: <b>" + DataRilascioCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rilascio Carta Circolazione: " + DataRilascioCc);
			}
			if (DataEffettivoRilascioCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Effettivo Rilascio Carta Circolazione: <b>" + DataEffettivoRilascioCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Effettivo Rilascio Carta Circolazione: " + DataEffettivoRilascioCc);
			}
			if (DataVariazioneAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Variazione Alimentazione: <b>" + DataVariazioneAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Variazione Alimentazione: " + DataVariazioneAlimentazione);
			}
			if (DataPrimaImmatricolazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataPrimaImmatricolazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Prima Immatricolazione: " + DataPrimaImmatricolazione);
			}
			if (KowattTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Potenza (KW): <b>" + KowattTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Potenza (KW): " + KowattTecnici);
			}
			if (CavalliFiscali != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Cavalli Fiscali: <b>" + CavalliFiscali));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cavalli Fiscali: " + CavalliFiscali);
			}
			if (Cilindrata != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + Cilindrata));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cilindrata: " + Cilindrata);
			}
			if (PostiTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Posti: <b>" + PostiTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Posti: " + PostiTecnici);
			}
			if (PesoComplessivoTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Peso Complessivo (Kg): <b>" + PesoComplessivoTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Peso Complessivo (Kg): " + PesoComplessivoTecnici);
			}
			if (Portata != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Portata Kg): <b>" + Portata));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Portata Kg): " + Portata);
			}
			if (TaraTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + TaraTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tara (Kg): " + TaraTecnici);
			}
			if (AssiTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Assi: <b>" + AssiTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Assi: " + AssiTecnici);
			}
			if (FuoristradaTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>FlagFuoristrada: <b>" + FuoristradaTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>FlagFuoristrada: " + FuoristradaTecnici);
			}
			if (SospensioniPneumatiche != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Sospensioni Pneumatiche: <b>" + SospensioniPneumatiche));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sospensioni Pneumatiche: " + SospensioniPneumatiche);
			}
			if (NormativaAntinquinamento != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Normativa Antinquinamento: <b>" + NormativaAntinquinamento));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Normativa Antinquinamento: " + NormativaAntinquinamento);
			}
			if (Specificita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specificità: <b>" + Specificita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specificità: " + Specificita);
			}
			if (DataAggiornamentoCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Aggiornamento Carta Circolazione: <b>" + DataAggiornamentoCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Aggiornamento Carta Circolazione: " + DataAggiornamentoCc);
			}

			// Estrai il contenuto tra <DatiVincolo>
			String DatiVincolo;
			// The lien section keeps "<DatiVincolo>" (13 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiVincolo>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiVincolo>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiVincolo = "";
			} else 
			{
				DatiVincolo = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <QuantitaVincoli>
			String QuantitàVincoli;
			// QuantitàVincoli, with the accented letter, holds the text of the <QuantitaVincoli>
			// tag and is only displayed. QuantitaVincoli without the accent, declared below, is
			// the int count that drives the loop. The two names differ by that one letter alone.
			startDatiIntestazione = DatiVincolo.indexOf("<QuantitaVincoli>") + "<QuantitaVincoli>".length();
			endDatiIntestazione = DatiVincolo.indexOf("</QuantitaVincoli>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				QuantitàVincoli = "";
			} else 
			{
				QuantitàVincoli = DatiVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The lien loop runs on this count, not on the displayed QuantitàVincoli text.
			int QuantitaVincoli = contaParole("<Vincolo>", DatiVincolo);
			if (QuantitaVincoli > 0) 
			{
				// Sound and vibration fire once per response, before anything in this section is
				// printed, and only when at least one <Vincolo> was counted. Each depends on its
				// own static flag in EmissionStandardTable.
				if (EmissionStandardTable.CntrSuona)
				{
					MediaPlayer.create(getApplicationContext(), R.raw.alert).start();
				}
				if (EmissionStandardTable.CntrVibra)
				{
					Vibrator v = (Vibrator) Web7_B.this.getSystemService(Context.VIBRATOR_SERVICE);
					// The duration is in milliseconds, so 1500 gives 1.5 seconds. The platform
					// requires the VIBRATE permission for this call.
					v.vibrate(1500);  
				}

				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>VINCOLI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>VINCOLI</font>");

				if (QuantitàVincoli != "") 
				{
					rispostaTotale1.append(Html.fromHtml("<br>Quantita Vincoli: <b>" + QuantitàVincoli));
					rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Quantita Vincoli: " + QuantitàVincoli);
				}

				// Counts liens from 1. Unlike the holder counter, it is not printed; NumeroVincolo
				// is shown instead.
				int CicloVincoli = 1;
				// Posizione di partenza per la ricerca di <Vincolo>
				int startVincoli = 0;
				while (CicloVincoli <= QuantitaVincoli) 
				{
					// The same +5 step as in the holder loop: a missing tag gives 4, which the < 5
					// test rejects. "<Vincolo>" needs "<" directly before "Vincolo", so
					// "<NumeroVincolo>" and "</NumeroVincolo>" are never taken for it.
					int startVincolo = DatiVincolo.indexOf("<Vincolo>", startVincoli) + 5;
					int endVincolo = DatiVincolo.indexOf("</Vincolo>", startVincolo);
					String DatiVincoloSingolo;
					if (startVincolo < 5 | endVincolo <= startVincolo) 
					{
						DatiVincoloSingolo = "";
					} else 
					{
						DatiVincoloSingolo = DatiVincolo.substring(startVincolo, endVincolo).trim();
					}

					// Estrai il contenuto tra <NumeroVincolo>
					String NumeroVincolo;
					// Read from the single lien block, so each lien shows its own number.
					// "<NumeroVincolo>" has 15 characters.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<NumeroVincolo>") + "<NumeroVincolo>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</NumeroVincolo>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroVincolo = "";
					} else 
					{
						NumeroVincolo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Formalita>
					String FormalitaVincolo;
					// The formality is read inside this lien only. Openings at 0 or 1 count as
					// absent.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<Formalita>");
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</Formalita>", startDatiIntestazione);
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FormalitaVincolo = "";
					} else 
					{
						FormalitaVincolo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DescrizioneVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<Descrizione>") + "<Descrizione>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</Descrizione>", startDatiIntestazione);
					// Same cap of 30 as the other formality descriptions: 11 + 13 = 24 for a
					// description right after "<Formalita>".
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
					{
						DescrizioneVincolo = "";
					} else 
					{
						DescrizioneVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataVincolo = "";
					} else 
					{
						DataVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <Rp>
					String RpVincolo;
					// The lien's <Rp> block; -1 and positions under 4 count as absent.
					startDatiIntestazione = FormalitaVincolo.indexOf("<Rp>");
					endDatiIntestazione = FormalitaVincolo.indexOf("</Rp>", startDatiIntestazione);
					if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RpVincolo = "";
					} else 
					{
						RpVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String SettoreVincolo;
					startDatiIntestazione = RpVincolo.indexOf("<Settore>") + "<Settore>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Settore>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						SettoreVincolo = "";
					} else 
					{
						SettoreVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProgressivoVincolo;
					startDatiIntestazione = RpVincolo.indexOf("<Progressivo>") + "<Progressivo>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Progressivo>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProgressivoVincolo = "";
					} else 
					{
						ProgressivoVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ControlloVincolo;
					startDatiIntestazione = RpVincolo.indexOf("<Controllo>") + "<Controllo>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Controllo>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ControlloVincolo = "";
					} else 
					{
						ControlloVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Atto>
					String AttoVincolo;
					// The lien's act block, kept apart so its description and date stay separate
					// from the formality's.
					startDatiIntestazione = FormalitaVincolo.indexOf("<Atto>");
					endDatiIntestazione = FormalitaVincolo.indexOf("</Atto>", startDatiIntestazione);
					if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoVincolo = "";
					} else 
					{
						AttoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String AttoDescrizioneVincolo;
					startDatiIntestazione = AttoVincolo.indexOf("<Descrizione>") + "<Descrizione>".length();
					endDatiIntestazione = AttoVincolo.indexOf("</Descrizione>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoDescrizioneVincolo = "";
					} else 
					{
						AttoDescrizioneVincolo = AttoVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String AttoDataVincolo;
					startDatiIntestazione = AttoVincolo.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = AttoVincolo.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoDataVincolo = "";
					} else 
					{
						AttoDataVincolo = converter.SistemaData(AttoVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <CausaleRadiazione>
					String CausaleRadiazioneVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausaleRadiazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausaleRadiazioneVincolo = "";
					} else 
					{
						CausaleRadiazioneVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <CausaleRinnovo>
					String CausaleRinnovoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausaleRinnovo>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausaleRinnovoVincolo = "";
					} else 
					{
						CausaleRinnovoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataPerditaPossesso>
					String DataPerditaPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataPerditaPossessoVincolo = "";
					} else 
					{
						DataPerditaPossessoVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <CausalePerditaPossesso>
					String CausalePerditaPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausalePerditaPossessoVincolo = "";
					} else 
					{
						CausalePerditaPossessoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataRientroPossesso>
					String DataRientroPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataRientroPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataRientroPossessoVincolo = "";
					} else 
					{
						DataRientroPossessoVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <DenunciaLeasing>
					String DenunciaLeasingVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DenunciaLeasing>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DenunciaLeasingVincolo = "";
					} else 
					{
						DenunciaLeasingVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <EstinzioneLeasing>
					String EstinzioneLeasingVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstinzioneLeasingVincolo = "";
					} else 
					{
						EstinzioneLeasingVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataConsegnaDemolitore>
					String DataConsegnaDemolitoreVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataConsegnaDemolitoreVincolo = "";
					} else 
					{
						DataConsegnaDemolitoreVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <ImportoConcorrenza>
					String Importo;
					// The amount and the actor count are read from the whole lien block, outside
					// the formality. "<ImportoConcorrenza>" has 20 characters.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<ImportoConcorrenza>") + "<ImportoConcorrenza>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</ImportoConcorrenza>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Importo = "";
					} else 
					{
						Importo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <NumeroAttori>
					String NumeroAttori;
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<NumeroAttori>") + "<NumeroAttori>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</NumeroAttori>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroAttori = "";
					} else 
					{
						NumeroAttori = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Each lien entry opens with its number in red.
					if (NumeroVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><big><font color=#FF0000>VINCOLO NUMERO: <b>" + NumeroVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#FF0000>VINCOLO NUMERO: " + NumeroVincolo + "</font>");
					}
					if (DataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
					}
					if (DescrizioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneVincolo);
					}
					if (DataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataVincolo);
					}
					if (SettoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
					}
					if (SettoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + SettoreVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + SettoreVincolo);
					}
					if (ProgressivoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + ProgressivoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + ProgressivoVincolo);
					}
					if (ControlloVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + ControlloVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + ControlloVincolo);
					}
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
					}
					if (AttoDescrizioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizioneVincolo);
					}
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoDataVincolo);
					}
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
					}
					if (CausaleRadiazioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazioneVincolo);
					}
					if (CausaleRinnovoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovoVincolo);
					}
					if (DataPerditaPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossessoVincolo);
					}
					if (CausalePerditaPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossessoVincolo);
					}
					if (DataRientroPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossessoVincolo);
					}
					if (DenunciaLeasingVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasingVincolo);
					}
					if (EstinzioneLeasingVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasingVincolo);
					}
					if (DataConsegnaDemolitoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitoreVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitoreVincolo);
					}
					if (NumeroAttori != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Numero Attori: <b>" + NumeroAttori));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Attori: " + NumeroAttori);
					}

					// Actors are counted within this lien only, so actors belonging to other liens
					// add no passes.
					int QuantitaAttori = contaParole("<Attore>", DatiVincoloSingolo);
					if (QuantitaAttori > 0) 
					{
						// The heading is plural or singular depending on the count.
						if (QuantitaAttori > 1)
						{
							rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTORI:"));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>ATTORI:</font>");
						} else
						{
							rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTORE:"));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>ATTORE:</font>");
						}
						int CicloAttori = 1;
						// Posizione di partenza per la ricerca di <Attore>
						int startAttori = 0;
						while (CicloAttori <= QuantitaAttori) 
						{
							if (QuantitaAttori > 1) 
							{
								rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#D19393>Attore: " + CicloAttori));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#D19393>Attore: " + CicloAttori + "</font>");
							}
							// "<Attore>" has 8 characters. Adding 5 moves into the opening tag, so
							// the next pass searches past it. A missing tag gives 4, which the <=
							// 5 test rejects.
							int startAttore = DatiVincoloSingolo.indexOf("<Attore>", startAttori) + 5;
							int endAttore = DatiVincoloSingolo.indexOf("</Attore>", startAttore);
							String DatiAttore;
							if (startAttore <= 5 | endAttore <= startAttore) 
							{
								DatiAttore = "";
							} else 
							{
								DatiAttore = DatiVincoloSingolo.substring(startAttore, endAttore).trim();
							}

							// Estrai il contenuto tra <Denominazione>
							String Denominazione;
							// Actor fields mirror the holder fields and use the same tag-length
							// limits, within DatiAttore only.
							startDatiIntestazione = DatiAttore.indexOf("<Denominazione>");
							endDatiIntestazione = DatiAttore.indexOf("</Denominazione>", startDatiIntestazione);
							if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Denominazione = "";
							} else 
							{
								Denominazione = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Cognome;
							startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
							endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
							if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Cognome = "";
							} else 
							{
								Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Nome;
							startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
							endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
							if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Nome = "";
							} else 
							{
								Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Sesso;
							startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
							endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Sesso = "";
							} else 
							{
								Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String TipoSocieta;
							startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
							endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
							if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
							{
								TipoSocieta = "";
							} else 
							{
								TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String CodiceFiscale;
							startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
							endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
							if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
							{
								CodiceFiscale = "";
							} else 
							{
								CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String PartitaIva;
							startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
							endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
							if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
							{
								PartitaIva = "";
							} else 
							{
								PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <Nascita>
							String Nascita;
							// The actor's birth block, kept separate from the residence block, as
							// for holders.
							startDatiIntestazione = DatiAttore.indexOf("<Nascita>");
							endDatiIntestazione = DatiAttore.indexOf("</Nascita>", startDatiIntestazione);
							if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Nascita = "";
							} else 
							{
								Nascita = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String DataNascita;
							startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
							endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
							if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
							{
								DataNascita = "";
							} else 
							{
								DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
							}

							String StatoNascita;
							startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
							endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								StatoNascita = "";
							} else 
							{
								StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ProvinciaNascita;
							startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
							endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
							if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ProvinciaNascita = "";
							} else 
							{
								ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascita;
							startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
							endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
							if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascita = "";
							} else 
							{
								ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String LocalitaEsteraNascita;
							startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
							endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
							if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
							{
								LocalitaEsteraNascita = "";
							} else 
							{
								LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascitaFinanze;
							startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
							endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
							if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascitaFinanze = "";
							} else 
							{
								ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascitaIstat;
							startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
							endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
							if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascitaIstat = "";
							} else 
							{
								ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <Residenza>
							String Residenza;
							// The actor's residence block. Openings at -1 or under 9 count as
							// absent.
							startDatiIntestazione = DatiAttore.indexOf("<Residenza>");
							endDatiIntestazione = DatiAttore.indexOf("</Residenza>", startDatiIntestazione);
							if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Residenza = "";
							} else 
							{
								Residenza = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String StatoResidenza;
							startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
							endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								StatoResidenza = "";
							} else 
							{
								StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ProvinciaResidenza;
							startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
							endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
							if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ProvinciaResidenza = "";
							} else 
							{
								ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenza;
							startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
							endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
							if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenza = "";
							} else 
							{
								ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String FrazioneResidenza;
							startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
							endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
							if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
							{
								FrazioneResidenza = "";
							} else 
							{
								FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String DugResidenza;
							startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
							endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
							if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
							{
								DugResidenza = "";
							} else 
							{
								DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ToponimoResidenza;
							startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
							endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
							if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ToponimoResidenza = "";
							} else 
							{
								ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String NumeroCivicoResidenza;
							startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
							endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
							if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
							{
								NumeroCivicoResidenza = "";
							} else 
							{
								NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Same join-and-trim as for holders.
							String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
							IndirizzoResidenza = IndirizzoResidenza.trim();

							String CapResidenza;
							startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
							endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
							if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
							{
								CapResidenza = "";
							} else 
							{
								CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String LocalitaEsteraResidenza;
							startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
							endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
							if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
							{
								LocalitaEsteraResidenza = "";
							} else 
							{
								LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String IndirizzoEsteroResidenza;
							startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
							endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
							if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
							{
								IndirizzoEsteroResidenza = "";
							} else 
							{
								IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenzaFinanze;
							startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
							endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
							if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenzaFinanze = "";
							} else 
							{
								ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenzaIstat;
							startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
							endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
							if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenzaIstat = "";
							} else 
							{
								ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <RuoloSoggetto>
							String RuoloSoggetto;
							// Read from the whole actor block, not from Denominazione.
							startDatiIntestazione = DatiAttore.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
							endDatiIntestazione = DatiAttore.indexOf("</RuoloSoggetto>", startDatiIntestazione);
							if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
							{
								RuoloSoggetto = "";
							} else 
							{
								RuoloSoggetto = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// A non-empty TipoSocieta changes the surname label to company name.
							if (TipoSocieta.equals(""))
							{
								if (Cognome != "") 
								{
									rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
									rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
								}
							} else
							{
								if (Cognome != "") 
								{
									rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
									rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
								}
							}
							if (Nome != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
							}
							if (Sesso != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
							}
							if (TipoSocieta != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
							}
							if (CodiceFiscale != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
							}
							if (PartitaIva != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
							}
							if (DataNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
							}
							if (StatoNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
							}
							if (ComuneNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
							}
							if (ProvinciaNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
							}
							if (LocalitaEsteraNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Nascita: " + LocalitaEsteraNascita);
							}
							if (ComuneNascitaFinanze != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod.Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod.Comune Nascita Finanze: " + ComuneNascitaFinanze);
							}
							if (ComuneNascitaIstat != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstat));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstat);
							}
							if (StatoResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
							}
							if (ComuneResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
							}
							if (FrazioneResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
							}
							if (ProvinciaResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
							}
							if (IndirizzoResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
							}
							if (CapResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
							}
							if (LocalitaEsteraResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Residenza: " + LocalitaEsteraResidenza);
							}
							if (IndirizzoEsteroResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
							}
							if (ComuneResidenzaFinanze != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanze));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanze);
							}
							if (ComuneResidenzaIstat != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstat));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstat);
							}
							if (RuoloSoggetto != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
							}
							CicloAttori++;
							// Resume inside the current actor's opening tag so the next pass
							// reaches the following actor.
							startAttori = startAttore;
						}
					}

					// The provision fields are read after the actors, from the whole lien block.
					// "<QuantitaSoggettiTerzi>" has 23 characters.
					String QuantitaSoggettiTerzi;
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<QuantitaSoggettiTerzi>") + "<QuantitaSoggettiTerzi>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</QuantitaSoggettiTerzi>", startDatiIntestazione);
					if (startDatiIntestazione <= 23 | endDatiIntestazione <= startDatiIntestazione) 
					{
						QuantitaSoggettiTerzi = "";
					} else 
					{
						QuantitaSoggettiTerzi = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoProvvedimento;
					// "<TipoProvvedimento>" has 19 characters, so a missing tag gives 18.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<TipoProvvedimento>") + "<TipoProvvedimento>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</TipoProvvedimento>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoProvvedimento = "";
					} else 
					{
						TipoProvvedimento = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String EstremiProvvedimento;
					// "<EstremiProvvedimento>" does not match "<EstremiProvvedimentoBDVPra>",
					// because "B" follows "Provvedimento" there, not ">".
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<EstremiProvvedimento>") + "<EstremiProvvedimento>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</EstremiProvvedimento>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstremiProvvedimento = "";
					} else 
					{
						EstremiProvvedimento = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String EstremiProvvedimentoBDVPra;
					// "<EstremiProvvedimentoBDVPra>" has 28 characters, so a missing tag gives 27.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<EstremiProvvedimentoBDVPra>") + "<EstremiProvvedimentoBDVPra>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</EstremiProvvedimentoBDVPra>", startDatiIntestazione);
					if (startDatiIntestazione <= 28 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstremiProvvedimentoBDVPra = "";
					} else 
					{
						EstremiProvvedimentoBDVPra = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// The provision heading depends on TipoProvvedimento. QuantitaSoggettiTerzi
					// and the extremes still print, with no heading, when the type is missing.
					if (TipoProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>PROVVEDIMENTO</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>PROVVEDIMENTO</font>");
					}
					if (QuantitaSoggettiTerzi != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Quantita Soggetti Terzi: <b>" + QuantitaSoggettiTerzi));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Quantita Soggetti Terzi: " + QuantitaSoggettiTerzi);
					}
					if (TipoProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Provvedimento: <b>" + TipoProvvedimento));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Provvedimento: " + TipoProvvedimento);
					}
					if (EstremiProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Informazioni Aggiuntive: <b>" + EstremiProvvedimento));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Informazioni Aggiuntive: " + EstremiProvvedimento);
					}
					if (EstremiProvvedimentoBDVPra != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Estremi Provvedimento BDV Pra: <b>" + EstremiProvvedimentoBDVPra));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estremi Provvedimento BDV Pra: " + EstremiProvvedimentoBDVPra);
					}
					// The amount heading and the amount line share one condition, so they always
					// appear together.
					if (Importo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>IMPORTO</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>IMPORTO</font>");
					}
					if (Importo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Importo Concorrenza €: <b>" + Importo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Importo Concorrenza €: " + Importo);
					}
					// A blank line follows every lien, even one whose block came back empty.
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
					CicloVincoli++;
					// Resume inside the current lien's opening tag so the next pass finds the
					// following lien.
					startVincoli = startVincolo;
				}
			}

			// Runs last, after every registry section, whether or not any section was found.
			new XmlReportParser().open(DatiAciPra);
		}
	}
}

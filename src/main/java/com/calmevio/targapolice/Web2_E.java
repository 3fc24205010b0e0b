package com.calmevio.targapolice;

import android.Manifest;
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
import java.io.StringReader;

// ================================================================================================
//
//    		C L A S S E   W E B 2   -   VISURA DA  C O D I C E   F I S C A L E
//
public class Web2_E extends Activity {

    Button Ricerca;
    Button ExportPdf;
    Button buttonCopia;
    Button buttonVisuraDoc;
    EditText CodiceFiscale;
    EditText rispostaTotale1;
    TextView Risposta;
    TextView CFriferimento;
    Spinner TipoVeicolo ;
    ProgressDialog pDialog1;
    String TXTcodiceFiscale ;
    String TXTtipoVeicolo ;
    int TentativiVisura ;
    Boolean Allarme ;
    String ErroreMCTC1 ;
    Toast toast ;
    String rispostaTotale1HTML ;
    Boolean Avvio =false ;
    AppGlobals glo = new AppGlobals();

    // CONTA LE OCCORRENZE DI parolacercata IN testocompleto
    public int contaParole(String parolacercata, String testocompleto){
        int trovati = 0;
        int lunghezzaParolaCercata = parolacercata.length();
        int lunghezzaFrase = testocompleto.length();
        // Ciclo che scandisce ogni posizione della frase contando le volte in cui
        // la parola cercata è stata trovata ed aggiornando il campo dei record trovati
        for(int processo=0; processo<=lunghezzaFrase-lunghezzaParolaCercata; processo++){
            // Overlapping matches are counted, because the scan advances one character at a time:
            // "AA" in "AAA" gives 2. A search word longer than the text makes the loop bound
            // negative, so the result is 0. An empty search word matches at every position, so it
            // returns the text length plus one.
            CharSequence cs = testocompleto.subSequence(processo, processo+lunghezzaParolaCercata);
            if (cs.equals(parolacercata)) {
                trovati++;
            }
        }
        return trovati;
    }

    // ============================================================================================
    final Context context = this;
    Boolean FlagFilePDFcreato ;
    Boolean flagCondividi = false;

    private void generatePDF() {
        Document doc = new Document();
        // The file name is built from the fiscal code, for example "<code>_Visura_CF.pdf".
        // CondividiPDF rebuilds the same name to find the file, so the two must stay identical.
        String fname = TXTcodiceFiscale + "_Visura_CF.pdf";
        File path = new AppDirectory().Directory(this);
        try
    {
        File file = new File(path, fname);
        FileOutputStream file1 = new FileOutputStream(file);
        PdfWriter.getInstance(doc, file1);
        doc.open();
        HTMLWorker hw = new HTMLWorker(doc);

        // LOGO
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG , 100 , stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.setAlignment(Image.MIDDLE);
        doc.add(image);
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b><body bgcolor=#0000FF>" + "<font size=7 color=#808000>Targ@police</font></DIV>"));
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b>" + "<font size=5 color=#559AD5>" +
                "MCTC - VISURA  DA  CODICE  FISCALE</font></DIV>"));
        hw.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER><b>" + "<font size=5 color=#000000>" +
                "Codice Fiscale: " + TXTcodiceFiscale + "</font></DIV>" + "<br><br>"));

        hw.parse(new StringReader(rispostaTotale1HTML));

        // doc.close() writes the rest of the PDF into file1, so it must run before the stream is
        // closed.
        doc.close();
        file1.close();
        // This flag lets the share button reuse the file already written. It is reset on every new
        // search and when sharing cannot find the file.
        FlagFilePDFcreato = true;
        // flagCondividi is set by the dialog buttons and chooses between sharing the new file and
        // just reporting where it was saved.
        if(flagCondividi){
            CondividiPDF();
        }else{
            toast = Toast.makeText(getApplicationContext(),
                    "File salvato in: " + path, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }
    catch (Exception e){
        Toast toast = Toast.makeText(getApplicationContext(),
                "Errore nel salvare File .pdf", Toast.LENGTH_LONG);
        toast.show();
        // Any failure while writing asks for storage permission with request code 100. The save is
        // not retried here, so the user has to press the button again.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){} }
    }

    private void CondividiPDF() {
        File pdfFile;
        AppDirectory appDirectory = new AppDirectory();
        File Path = appDirectory.Directory(this);
        String pdfName = TXTcodiceFiscale + "_Visura_CF.pdf";
        pdfFile = new File(Path + "/" + pdfName);
        // If the file is gone, the flag is cleared so the next share generates it again.
        if (pdfFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                // The receiving app can read the content URI only through this temporary grant.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(intentShareFile, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            }else {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));}
        }else { Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show(); FlagFilePDFcreato = false;}
    }

    // CONTROLLA SE IL PACKAGE E' INSTALLATO
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) { }
        return false;
    }

    // ============================================================================================
    
    private ValueEventListener mSearchedLocationReferenceListener ;

    // Database
    private DatabaseReference mDatabase;
    Boolean Fine1 ;

    @Override
    public void onBackPressed(){
        // Before any input, back always finishes. After input, a visible custom keyboard is hidden
        // first and a second back finishes.
        if(!Avvio) {
            finish();
        }else{
            if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
            else { finish(); }}
    }

    //KEYBOARD
    CustomKeyboard mCustomKeyboard;

    // ============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_e);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // DISPLAY ATTIVO
        if(AppGlobals.AttivoDisplay){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

        // Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        Ricerca = (Button) findViewById(R.id.ricerca);
        ExportPdf = (Button) findViewById(R.id.buttonPdf);
        buttonCopia = (Button) findViewById(R.id.buttonCopia);
        buttonVisuraDoc = (Button) findViewById(R.id.buttonVisuraDoc);
        CFriferimento = (TextView) findViewById(R.id.docRiferimento);
        Risposta = (TextView) findViewById(R.id.risposta);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
        CodiceFiscale = (EditText) findViewById(R.id.codiceFiscale);
        TipoVeicolo = (Spinner) findViewById(R.id.tipoVeicolo);
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);

        CodiceFiscale.requestFocus(); // ON
        CodiceFiscale.setSelectAllOnFocus(true);
        CodiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
        CodiceFiscale.setTextColor(Color.BLACK);
        CodiceFiscale.setSingleLine(true);
        CodiceFiscale.setLines(1);
        CodiceFiscale.setHint("Codice Fiscale");
        CodiceFiscale.setHintTextColor(Color.LTGRAY);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        String[] arraySpinner = new String[] {"AUTOVEICOLO","MOTOVEICOLO","CICLOMOTORE","CICLOMOTORE CONTRASSEGNO","RIMORCHIO"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        TipoVeicolo.setAdapter(adapter);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        // KEYBOARD SIM
        mCustomKeyboard  = new CustomKeyboard( this, R.id.keyboardview, R.xml.keytarga );
        mCustomKeyboard.registerEditText(R.id.codiceFiscale);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(CodiceFiscale);

        // ON CLICK (Codice Fiscale) - COPIA NEGLI APPUNTI
        CFriferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;

            @Override
            public void onClick(View v) {
                // toString() drops the HTML styling set on this view, so only the plain code is
                // copied.
                CopyText = CFriferimento.getText().toString();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Codice Fiscale copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                myClipboard.setPrimaryClip(myClip);
            }
        });

        // ON itemSELECTED (tipoVeicolo)
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Moving focus back to the code field reopens the custom keyboard through that field's
            // focus listener.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { CodiceFiscale.requestFocus(); }
            public void onNothingSelected(AdapterView<?> arg0) { }});

        // FOCUS LISTENER (SPINNER tipoVeicolo)
        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Opening the dropdown when focus arrives means one tap both focuses and
                    // expands the spinner. The custom keyboard is hidden so it does not cover the
                    // list.
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                } else { TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);  }}
        });

        // CodiceFiscale MAIUSCOLO (with VIBRATION)
        CodiceFiscale.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable strValue) {
                // This runs on every change, including the re-entry caused by setText and the
                // clearing at the end of a search. An upper-casing edit therefore vibrates twice.
                Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vb.vibrate(12);
                // Once any text has changed, back first closes the custom keyboard instead of
                // finishing the activity.
                Avvio = true;
            String strPassword= strValue.toString();
            // The cursor is saved before setText, because setText moves it. It is restored
            // afterwards so typing continues at the same spot.
            int poscursor=CodiceFiscale.getSelectionStart();
            // The text is replaced only when it is not already upper case. The setText below fires
            // this watcher again, and on that second pass the text is upper case, so the recursion
            // stops after one extra call.
            if(!strPassword.equals(strPassword.toUpperCase()))
            {
                strPassword= strPassword.toUpperCase();
                CodiceFiscale.setText(strPassword);
            }
            CodiceFiscale.setSelection(poscursor);}
        });

        CodiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    CodiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
                    CodiceFiscale.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                }else {
                    CodiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
                    CodiceFiscale.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The system keyboard is hidden so that only the custom keyboard appears for
                    // this field.
                    imm.hideSoftInputFromWindow(CodiceFiscale.getWindowToken(), 0); // DISATTIVA TASTIERA
                    mCustomKeyboard.showCustomKeyboard(CodiceFiscale);
                    CodiceFiscale.selectAll(); }
            }});

      buttonCopia.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClipboardManager myClipboard =(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            String numeroPatente = "VISURA CODICE FISCALE by App Targ@police\n\nCODICE FISCALE " + TXTcodiceFiscale + "\n\n";
            // The result text is appended only when present, so the clipboard always carries at
            // least the header and the code.
            if(!rispostaTotale1.getText().toString().equals("")){numeroPatente = numeroPatente + rispostaTotale1.getText().toString();}
            String dataClipboard = numeroPatente +"\n\n" + " by App Targ@police";
            ClipData myClip = ClipData.newPlainText("Clip", dataClipboard);
            toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 220);
            toast.show();
            myClipboard.setPrimaryClip(myClip);
        }
    });

    // SALVA FILE PDF
    ExportPdf.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LayoutInflater lb1= LayoutInflater.from(Web2_E.this);
            final View view1 = lb1.inflate(R.layout.condividi,null);
            Button salvapdf = (Button) view1.findViewById(R.id.salvapdf);
            Button condividipdf = (Button) view1.findViewById(R.id.condividipdf);
            final AlertDialog.Builder builder1= new AlertDialog.Builder(Web2_E.this);
            builder1.setTitle("Salva il File o Condividilo");
            builder1.setView(view1);
            builder1.setCancelable(true);
            final AlertDialog dialog1 = builder1.create();
            dialog1.show();
            salvapdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog1.dismiss(); flagCondividi = false; generatePDF(); }
            });
            condividipdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no PDF exists since the last search, the file is generated with
                    // flagCondividi set, and generatePDF shares it once it is written. Otherwise
                    // the existing file is shared directly.
                    if(!FlagFilePDFcreato){flagCondividi = true; generatePDF();
                    }else{ CondividiPDF(); }
                    dialog1.dismiss();
                }
            });
        }});

    // VISURA DOCUMENTI
    buttonVisuraDoc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // numeroPatenteSwitch is emptied at the start of every search, so this button does
            // nothing but warn until a search has filled it.
            if(glo.numeroPatenteSwitch.equals("")){
                toast = Toast.makeText(getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }else {
                glo.indicePatente = 1;
                Intent i = new Intent(getApplicationContext(), Web3.class);
                startActivity(i); }
        }});

    // RICERCA
    Ricerca.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                // All per-search state and output are cleared before the credential and length
                // checks. A rejected search therefore still leaves the previous result erased.
                glo.numeroPatenteSwitch = "";
                glo.anteprimaPatenteSwitch = "";
                glo.datiMCTCSpatenteSwitch = "";
                FlagFilePDFcreato = false;
                TentativiVisura = 0 ;
                Allarme = false ;
                ErroreMCTC1 = "" ;
                glo.SituazioneVeicolo = "";
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                CFriferimento.setText("");
                CFriferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CodiceFiscale.getWindowToken(), 0); // DISATTIVA TASTIERA
                mCustomKeyboard.hideCustomKeyboard();

                if(glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")){
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }else{

                // Only lengths below 16 are rejected. The count includes spaces, which are trimmed
                // only at the next step.
                if (CodiceFiscale.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Il Codice Fiscale deve essere di 16 caratteri", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();


                    }else{
                        // ASYNTASK
                        TXTcodiceFiscale = CodiceFiscale.getText().toString().trim();
                        TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
                        pDialog1 = new ProgressDialog(Web2_E.this,R.style.CustomDialog);
                        pDialog1.setMessage("Attendere...");
                        pDialog1.setIndeterminate(false);
                        pDialog1.setCancelable(true);
                        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                        pDialog1.show();
                        CFriferimento.setText(Html.fromHtml("<big><big><b>"+TXTcodiceFiscale));
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                        CFriferimento.setBackgroundDrawable(gd);
                        Fine1 = false;

                        // This string must match the spinner entry exactly, or every type falls
                        // into the second branch. Both tasks use the thread pool, so they do not
                        // wait behind other AsyncTasks on the default serial executor.
                        if(TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO")) {
                            (new SoapRequestTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            (new ParseResponseTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
                        // TXTcodiceFiscale was captured above, so clearing the field does not
                        // change it. The clearing also fires the text watcher.
                        CodiceFiscale.setText("");


                    }
                } // FINE VERIFICA CREDENZIALI
            } });

    }

} // *** FINE ACTIVITY

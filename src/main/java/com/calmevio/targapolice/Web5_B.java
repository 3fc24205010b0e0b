/*
 * Looks up the event history of a trial plate. The user types a plate on a custom keyboard and
 * picks a vehicle category; a search then builds a SOAP request with the stored credentials,
 * encrypts it and posts it in the background to the server whose address is in AppGlobals.
 * SearchAction.open resets the screen and the PDF flag, stores plate and category in AppGlobals,
 * then starts SoapRequestTask, whose onPostExecute retries network failures, turns error tags into
 * a red message, or extracts vehicle and event fields. Results are built twice in step: as styled
 * text in rispostaTotale1 and as HTML in rispostaTotale1HTML, which generatePDF renders into a PDF
 * to save or share. The progress dialog opened by a search is dismissed through ProgressHider on
 * every path that ends it.
 */
package com.calmevio.targapolice;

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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web5_B extends Activity {
    ProgressDialog pDialog1;
    /**
     * The running lookup. SearchAction.open cancels it before starting another, and onPostExecute
     * replaces it with a fresh task on each retry, because an AsyncTask instance can run only
     * once.
     */
    SoapRequestTask task;
    final Context context = this;
    AppGlobals settings = new AppGlobals();
    Button Ricerca, buttonCopia,ExportPdf;
    TextView Risposta, TargaRiferimento;
    CustomKeyboard mCustomKeyboard;
    EditText Targa, rispostaTotale1;
    Toast toast;
    /**
     * Counts failed network attempts for the current search. SearchAction.open resets it to 0, and
     * onPostExecute raises it and stops retrying once it reaches 5.
     */
    int TentativiVisura;
    /**
     * rispostaTotale1HTML holds the same result as rispostaTotale1 in HTML form and is the body
     * that generatePDF parses; it is cleared at the start of each search.
     */
    String ErroreMCTC1, rispostaTotale1HTML;
    /**
     * Stays false until the first edit of the plate field, so Back pressed before any typing
     * closes the screen even while the custom keyboard is showing.
     */
    Boolean Avvio = false;
    ImageView ImageView1;
    Spinner TipoVeicolo;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * FlagFilePDFcreato records that the PDF for the current result exists, so the share button
     * can skip rewriting it. flagCondividi tells generatePDF to share the file after writing it
     * instead of showing where it was saved.
     */
    Boolean FlagFilePDFcreato=false,flagCondividi=false;

    /**
     * Offers the PDF written by generatePDF to other apps through a share chooser. The file name
     * is built from AppGlobals.targaVeicolo in the same way, so it matches only the plate of the
     * latest search.
     */
    private void CondividiPDF(){
        File folder = new AppDirectory().Directory(this);
        File Fileall=new File(folder + "/" + AppGlobals.targaVeicolo +"_Eventi_targa_Prova.pdf");
        if (Fileall.exists()){
            // From Android 7 on, passing a file URI to another app raises an exception, so the
            // file is exposed through the FileProvider registered under the package name plus
            // ".provider", and the receiving app is granted read access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri fileUri = FileProvider.getUriForFile(context,context.getPackageName() +".provider",new File(String.valueOf(Fileall)));
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // e' il flag che dà i permessi
                Intent i = Intent.createChooser(intent, "Condividi");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }else{  // versione <24
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(Fileall))));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(),"FILE .pdf non trovato"
                    ,Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next share press go through generatePDF again, which
            // writes the file before sharing.
            FlagFilePDFcreato=false;
        }
    }

    /**
     * Writes the current result with iText to <plate>_Eventi_targa_Prova.pdf in the app directory:
     * the logo, three centred headings from fixed HTML, then rispostaTotale1HTML parsed by
     * HTMLWorker. The writer must be attached before document.open, and the document is closed
     * before the stream so the PDF is complete when the file is closed.
     */
    private void generatePDF() {
        Document document = new Document();
        File folder = new AppDirectory().Directory(this);
        OutputStream fileDest = null;
        try {
            fileDest= new FileOutputStream(new File(folder, AppGlobals.targaVeicolo+"_Eventi_targa_Prova.pdf"));
            PdfWriter.getInstance(document, fileDest);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // iText cannot take an Android Bitmap, so the logo resource is re-encoded as PNG bytes
            // at quality 100 and loaded from those bytes.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
            com.itextpdf.text.Image myLogo = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            myLogo.setAlignment(Element.ALIGN_CENTER);
            document.add(myLogo);

            htmlWorker.parse(new StringReader("<br>"
            + "<DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br>"
                    + "<DIV ALIGN=CENTER><b><font size=5 color=#559AD5>STORICO EVENTI TARGA PROVA</font></DIV>"));
            // This heading repeats the plate and category of the latest search as stored in
            // AppGlobals.
            htmlWorker.parse(new StringReader("<br>"
                    + "<DIV ALIGN=CENTER><b><font size=5 color=#000000>Targa Prova  "
                                                + AppGlobals.targaVeicolo+" - "+ "Tipo Targa "+ AppGlobals.tipoVeicolo+ "</font></DIV>" + "<br><br>"));
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            //close the document
            document.close();
            //close the output stream
            fileDest.close();
            // Set only after both closes have succeeded. The file is then either handed to
            // CondividiPDF or its folder is reported in a centred toast.
            FlagFilePDFcreato=true;
            if(flagCondividi){
                CondividiPDF();
            }else{
                toast = Toast.makeText(getApplicationContext(),"File salvato in: "+folder, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
                toast.show();
            }
        }catch(Exception e){
            // On any failure, a file that was opened is closed and deleted, so CondividiPDF
            // reports it missing rather than sharing a partial PDF. The flag is cleared, an error
            // toast is shown, and write-storage permission is requested.
            if (fileDest != null) {
                try { fileDest.close(); } catch (Exception ignored) {}
                new File(folder, AppGlobals.targaVeicolo+"_Eventi_targa_Prova.pdf").delete();
            }
            FlagFilePDFcreato=false;
            Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf"
                    ,Toast.LENGTH_LONG).show();
            int PERMISSION_STORAGE=100;
            ActivityCompat.requestPermissions(this, new String[]
                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_STORAGE);
            int hasWriteExternalStoragePermission =
                    ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_DENIED)
            {

            }
        }
    }

    /**
     * Tells whether a package with the given name is installed: getPackageInfo throws
     * NameNotFoundException when it is not, which maps to false.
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
     * Counts occurrences of sSubString in sLongString by comparing each window of its length, so
     * overlapping matches count too: "aa" in "aaa" gives 2. When the substring is longer than the
     * text, the loop bound N2-N is negative and the result is 0. onPostExecute uses it to learn
     * how many event blocks the reply holds.
     */
    public int contaParole(String sSubString, String sLongString){
        int N, N2, iCount,i;
        String sCharacter;
        N=sSubString.length();
        N2=sLongString.length();
        iCount=0;
        for (i=0;i<=N2-N;i++){
            sCharacter=(String) sLongString.subSequence(i, i+N);
            if(sCharacter.equals(sSubString))
                iCount++;
            }
        return iCount;
    }

    /**
     * Once the user has typed, the first Back hides the custom keyboard if it is visible, and only
     * a later press closes the screen. Before any typing (Avvio false), Back closes the screen at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (!Avvio){
            finish();
        }else if (mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        }else finish();
    }

    /**
     * Wires the whole screen. It hides the result buttons and image until a lookup, fills the
     * category spinner, attaches the custom keyboard to the plate field, and installs the
     * listeners below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web5_b);
        // Blocca Orientamento Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The screen is kept on only when the AppGlobals.AttivoDisplay setting is enabled.
        if(AppGlobals.AttivoDisplay)getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        ImageView1 = findViewById(R.id.imageView1);
        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        TargaRiferimento = findViewById(R.id.TargaRiferimento);
        Risposta = findViewById(R.id.risposta);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        Targa = findViewById(R.id.targa);
        TipoVeicolo = findViewById(R.id.tipoVeicolo);
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        ImageView1.setVisibility(View.GONE);
        Targa.requestFocus();
        Targa.setSelectAllOnFocus(true);
        Targa.setBackgroundResource(R.drawable.editgotfocus);
        Targa.setTextColor(Color.BLACK);
        Targa.setSingleLine(true);
        Targa.setLines(1);
        Targa.setHint("Targa Prova");
        Targa.setHintTextColor(Color.LTGRAY);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // The chosen label is sent as typed in codiceTipoVeicolo of the SOAP request, and it is
        // also printed in the copy text and the PDF headings.
        String[] Lista = {"AUTOVEICOLO E RIMORCHIO","MOTOVEICOLO E CICLOMOTORE" , "MACCHINA AGRICOLA" , "MACCHINA OPERATRICE"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                Lista);
        TipoVeicolo.setAdapter(adapter);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        // The plate is typed on a custom keyboard laid out by R.xml.keytarga, which is shown at
        // once because the plate field starts with focus.
        mCustomKeyboard=new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Targa);

        // Copies the plate shown in the header without its separators. "AB P 1234" loses its
        // spaces to become "ABP1234"; then the character at index 2, the P added by SearchAction,
        // is dropped, giving "AB1234". Text shorter than 3 characters is ignored so the substring
        // calls cannot fail.
        TargaRiferimento.setOnClickListener(new View.OnClickListener(){
            String CopyText;
            @Override
            public void onClick(View v) {
                CopyText = TargaRiferimento.getText().toString();
                CopyText = CopyText.replace(" ","");
                if (CopyText.length() < 3) return;
                CopyText = CopyText.substring(0,2) + CopyText.substring(3,CopyText.length());
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(),"Targa copiata negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Picking a category sends focus back to the plate field, whose focus listener shows the
        // custom keyboard again.
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Targa.requestFocus();
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // Every edit vibrates for 12 ms, sets Avvio for onBackPressed and forces upper case.
        // Calling setText from afterTextChanged runs this watcher again, but the second pass finds
        // the text already in upper case and does not set it again, which ends the recursion.
        Targa.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String valueOnField = s.toString();
                // The cursor is read before setText, which moves it, and restored afterwards, so
                // typing in the middle of the plate keeps its place.
                int selectionStart = Targa.getSelectionStart();
                if (!valueOnField.equals(valueOnField.toUpperCase())) {
                    valueOnField = valueOnField.toUpperCase();
                    Targa.setText(valueOnField);
                }  Targa.setSelection(selectionStart);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        Targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Targa.setBackgroundResource(R.drawable.editlostfocus);
                    Targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    Targa.setBackgroundResource(R.drawable.editgotfocus);
                    Targa.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Targa.getWindowToken(),0);
                    mCustomKeyboard.showCustomKeyboard(Targa);
                    Targa.selectAll();
                }
            }
        });
        // Copies a plain-text report: a header with plate and category from AppGlobals, the result
        // text when it is not empty, and a closing line.
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String CopyText = "STORICO EVENTI TARGA PROVA by App Targ@police\n\n" +
                    "Targa Prova " + AppGlobals.targaVeicolo+" - " +
                    AppGlobals.tipoVeicolo + "\n\n";
                if(!rispostaTotale1.getText().toString().equals(""))
                    CopyText=CopyText + rispostaTotale1.getText().toString();
                CopyText=CopyText + "\n\n by App Targ@police" ;
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Opens a small dialog with save and share choices. Save always rewrites the file. Share
        // writes it first only when FlagFilePDFcreato shows no file exists for the current result,
        // with flagCondividi set so generatePDF shares the file once it is written.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                @SuppressLint("InflateParams")
                View mView = LayoutInflater.from(Web5_B.this).inflate(R.layout.condividi, null);
                Button SalvaPdf  = mView.findViewById(R.id.salvapdf) ;
                Button CondividiPdf  = mView.findViewById(R.id.condividipdf) ;
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Web5_B.this);
                mBuilder.setTitle("Salva il File o Condividilo");
                mBuilder.setView(mView);
                mBuilder.setCancelable(true);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();
                SalvaPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                CondividiPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!FlagFilePDFcreato ) {
                            flagCondividi=true;
                            generatePDF();
                        }else{
                            // FILE già creato, puoi solo condividerlo
                            CondividiPDF();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAction action = new SearchAction();
                action.open();
            }
        });
    }

    /**
     * Starts one lookup. It clears every result view, the stored HTML, the retry count and the PDF
     * flag. It then stops early with a toast when either credential is empty or the plate has
     * fewer than 4 characters.
     */
    public class SearchAction {
        public void open() {
            TentativiVisura=0;
            FlagFilePDFcreato=false;
            ErroreMCTC1 = "";
            rispostaTotale1HTML="";
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            TargaRiferimento.setText("");
            TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Targa.getWindowToken(),0);
            mCustomKeyboard.hideCustomKeyboard();
            // The single | evaluates both equals calls, and either empty credential aborts before
            // any request is made.
            if(AppGlobals.VisuraMatricola.equals("") |
                    AppGlobals.VisuraPassword.equals("")){
                toast = Toast.makeText(getApplicationContext(),
                        "Credenziali INFOMOT NON IMPOSTATE in impostazioni",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }
            if(Targa.getText().length()<4){
                toast = Toast.makeText(getApplicationContext(),
                        "Targa troppo corta",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }
            // The trimmed plate and the category go into AppGlobals, where the request, the copy
            // text, the header and the PDF file name all read them.
            AppGlobals.targaVeicolo = Targa.getText().toString().trim();
            AppGlobals.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
            pDialog1 = new ProgressDialog(Web5_B.this,R.style.CustomDialog);
            pDialog1.setMessage("Attendere...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(true);
            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pDialog1.show();
            ImageView1.setVisibility(View.VISIBLE);
            // The header splits the plate after its first two characters and inserts a coloured P,
            // so "AB1234" shows as "AB P 1234".
            TargaRiferimento.setText(Html.fromHtml(
                    "<b>" + AppGlobals.targaVeicolo.substring(0, 2) + " " + "<small><small><font color=#0BA0BB>P "));
            TargaRiferimento.append(Html.fromHtml("<font color=#000000> "+ AppGlobals.targaVeicolo.substring(2, AppGlobals.targaVeicolo.length())));
            // A lookup still running is cancelled, so its onPostExecute does not run. The
            // thread-pool executor runs the new task off the main thread.
            if (task != null) task.cancel(true);
            task = new SoapRequestTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Performs the network call in doInBackground and reads the reply on the main thread in
     * onPostExecute. Any exception during the post becomes a reply containing the marker >GROSSO
     * ERRORE<, which onPostExecute detects and retries.
     */
    @SuppressLint("StaticFieldLeak")
    public class SoapRequestTask extends AsyncTask<String, Void, String> {
        int responseCode = -1;
        @Override
        protected String doInBackground(String... params) {
            String user = AppGlobals.VisuraMatricola;
            String password = AppGlobals.VisuraPassword;
            // SOAP envelope with a WS-Security UsernameToken header. User and password are
            // HTML-escaped, so characters such as & or < in them cannot break the XML.
            String Credentials =  "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
                    "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:" +
                    "SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" " +
                    "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-" +
                    "200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534" +
                    "550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/" +
                    "2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>"+ TextUtils.htmlEncode(user) + "</wsse:Username> " +
                    "<wsse:Password>" + TextUtils.htmlEncode(password) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";
            String codiceTarga =  AppGlobals.targaVeicolo;
            String CodiceTipo =  AppGlobals.tipoVeicolo;
            // Request body for the trial-plate event history; plate and category are inserted as
            // they are, without escaping.
            String Dati =  "<inf:storicoEventiTargaProvaRequest> "+
                    "<inf:login/> " +
                    "<inf:codiceTargaProva>" + codiceTarga + "</inf:codiceTargaProva> " +
                    "<inf:codiceTipoVeicolo>" + CodiceTipo + "</inf:codiceTipoVeicolo> " +
                    "<inf:pdf>false</inf:pdf> " +
                    "</inf:storicoEventiTargaProvaRequest> " +
                    "</soapenv:Body> " +
                    "</soapenv:Envelope>";

            // The service address and the whole envelope are packed as url=...&query=...,
            // encrypted with the two AppGlobals keys, and posted as the dati field. If encryption
            // throws, ServerPhp stays empty and an empty body is posted.
            CredentialCipher cripta = new CredentialCipher();
            String ServerPhp = "";
            try {
                ServerPhp="dati=" + cripta.encrypt(AppGlobals.SECRET_KEY1,
                        AppGlobals.SECRET_KEY2,
                        "url=https://www.ilportaledellautomobilista.it/Info-ws/services/"+
                                "storicoEventiTargaProva/storicoEventiTargaProva.wsdl"+
                                "&query="+ Credentials+Dati);
            }catch(Exception e){}
            org.apache.http.impl.client.DefaultHttpClient httpclient = null;
            try {
                // The request goes over HTTP to the host in AppGlobals.IP_Server. Connect and read
                // each time out after 30 s, and a timeout surfaces as an exception handled below.
                String LinkServer = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(LinkServer);
                // Set timeout parameters (in milliseconds)
                int timeoutConnection = 30000; // Timeout for connecting to the server
                int timeoutSocket = 30000;     // Timeout for socket operations (reading/writing)
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                httpclient = new org.apache.http.impl.client.DefaultHttpClient(httpParameters);
                byte[] encodedBytes = ServerPhp.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(encodedBytes));
                HttpResponse response = httpclient.execute(httppost);
                responseCode = response .getStatusLine().getStatusCode();
                return EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                // An exception becomes a marker string instead of failing the task, so
                // onPostExecute can decide whether to retry.
                return ">GROSSO ERRORE< " + e.toString();
            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // the call succeeded or failed.
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(String risposta) {
            try {
                String content = risposta;
                // The reply is URL-decoded first, so percent escapes and plus signs are turned
                // back into characters before any tag is searched.
                risposta = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);

            // TentativiVisura starts at 0. Failures 1 to 4 each start a new task and return with
            // the progress dialog still showing, and the fifth failure shows the unavailable
            // message, so a search makes at most 5 requests.
            if (risposta.indexOf(">GROSSO ERRORE<", 0) > -1){
                TentativiVisura++;
                if(TentativiVisura<5){
                    task = new SoapRequestTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    Risposta.append(Html.fromHtml("<small>Errore: "
                            + "<b><font color=#FF0000>"
                           +"Servizio non disponibile momentaneamente" + "<br>"));
                    ProgressHider action = new ProgressHider();
                    action.open();
                    return;
                }
            }else if(risposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1){
                Risposta.append(Html.fromHtml("<small>Errore: "
                        + "<b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999"
                        + "<br>"));
                ProgressHider action = new ProgressHider();
                action.open();
                return;
            }else{
                int startIndex3,endIndex3;
                // 23 is the length of the opening tag, so startIndex3 points at the text inside
                // it.
                startIndex3 = risposta.indexOf("<inf:descrizioneErrore>") + 23;
                endIndex3 = risposta.indexOf("</inf:descrizioneErrore>", startIndex3);
                // The branch is chosen by the tag's presence, so any reply with an error
                // description ends here, before the fault checks below.
                if (risposta.indexOf("<inf:descrizioneErrore>") > -1){
                    Risposta.append(Html.fromHtml("<small>Errore: "
                            + "<font color=#FF0000>" +
                            risposta.substring(startIndex3, endIndex3).toUpperCase().trim() +
                            "<br>"));
                    ProgressHider action = new ProgressHider();
                    action.open();
                    return;
                }
            }
//          Controllo se il collegamento SRC non è riuscito.
            if (risposta.indexOf("faultcode", 0) > -1){
//              Errore autenticazione
                risposta=risposta.toUpperCase();
                risposta=risposta.replaceAll("XML:LANG=\"EN\">", "");
                risposta=risposta.replaceAll("XML:LANG=\"IT\">", "");
                int startError1 = risposta.indexOf("<FAULTSTRING", 0) + 12;
                int endError1 = risposta.indexOf("</FAULTSTRING", startError1);
                // When <FAULTSTRING is missing, indexOf gives -1 and startError1 becomes 11,
                // failing the > 12 test, so the generic server message is shown instead.
                if (endError1 > startError1 & startError1 > 12){
                    // Authentication failures get a dedicated message about an expired password or
                    // wrong credentials; other faults show their faultstring text.
                    if (risposta.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1){
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: "
                               + "<font color=#FF0000>errore autenticazione. "
                               + "<b>PASSWORD SCADUTA</b>, oppure Credenziali errate" + "<br>"));
                    }else {
                        Risposta.append(Html.fromHtml("<small>Errore: "
                                + "<font color=#FF0000>"
                                + risposta.substring(startError1, endError1).replaceFirst("^>", "").trim() + "<br>"));
                    }
                }else{
                    Risposta.append(Html.fromHtml("<small>"
                            + "<font color=#FF0000>Errore Server Ced Motorizzazione" + "<br>"));
                }
                ProgressHider action = new ProgressHider();
                action.open();
                return;
            }else if (risposta.indexOf("non è momentaneamente disponibile", 0) > -1){
                        Risposta.append(Html.fromHtml("<small>"
                                + "Errore: "
                                + "<font color=#FF0000>Servizio non disponibile momentaneamente" + "<br>"));
                        ProgressHider action = new ProgressHider();
                        action.open();
                        return;
            }
//          Otteng codice errore MCTC
            int CodeError1 = risposta.indexOf("<inf:codiceErrore>", 0) + 18;
            int CodeError2 = risposta.indexOf("</inf:codiceErrore>", CodeError1);
            if (CodeError2 > CodeError1 & CodeError1 > 17){
                Risposta.append(Html.fromHtml("<small>"
                        + "<b><font color=#FF0000>Errore Interno Ced Motorizzazione" + "<br>"));
                ProgressHider action = new ProgressHider();
                action.open();
                return;
            }else{  // Tutto ok
                // Only a reply that passes every error check reveals the copy and PDF buttons.
                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);

                String tipoDestinazioneUsoVeicolo="";
                int  startIndex,endIndex;
//                  cerco Tipo Destinazione Uso Veicolo
                startIndex = risposta.indexOf("<inf:tipoDestinazioneUsoVeicolo>",0) + 32;
                endIndex = risposta.indexOf("</inf:tipoDestinazioneUsoVeicolo>",startIndex);
                if (startIndex > 32 & endIndex > startIndex){
                    tipoDestinazioneUsoVeicolo = risposta.substring(startIndex, endIndex).trim();
                }

                String codiceTarga="";
//                  cerco Codice Targa
                startIndex = risposta.indexOf("<inf:codiceTarga>",0) + 17;
                endIndex = risposta.indexOf("</inf:codiceTarga>",startIndex);
                if (startIndex > 17 & endIndex > startIndex){
                    codiceTarga = risposta.substring(startIndex, endIndex).trim();
                }

                DateConverter date = new DateConverter();
                rispostaTotale1.append(Html.fromHtml("<b><big>"
                                                        + "<font color=#808000>"
                                                        + "DATI VEICOLO</font>"));
                // Every line appended to rispostaTotale1 is mirrored into rispostaTotale1HTML
                // without the bold tags, keeping the screen text and the PDF body in step.
                rispostaTotale1HTML=rispostaTotale1HTML+"<font size 4 color=#808000>DATI VEICOLO</font>" ;
                if (!"".equals(codiceTarga)){
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Targa: <b>" + codiceTarga));
                    rispostaTotale1HTML=rispostaTotale1HTML+"<br>Codice Targa: " + codiceTarga;
                }
                if (!"".equals(tipoDestinazioneUsoVeicolo)){
                    rispostaTotale1.append(Html.fromHtml("<br>Tipo Destinazione Uso Veicolo: <b>" + tipoDestinazioneUsoVeicolo));
                    rispostaTotale1HTML=rispostaTotale1HTML+"<br>Tipo Destinazione Uso Veicolo: " + tipoDestinazioneUsoVeicolo;
                }

                String TipoEvento,dataEvento, marcaOperativa,dataMarcaOperativa;
                // The number of <inf:eventoTargaProva> occurrences sets how many events are
                // printed; with none, only the vehicle data appears.
                int eventiSvolti=contaParole("<inf:eventoTargaProva>",risposta);
                    if(eventiSvolti>0){
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><big>"
                                            + "<font color=#808000>"
                                            + "STORICO  EVENTI</font>"));
                        rispostaTotale1HTML=rispostaTotale1HTML+"<br><br><font size=4 color=#808000>"
                                                                + "STORICO  EVENTI</font>" ;
                        int posEvento=0,startPosition=0,endPosition=0;
                        for (int i = 1; i<= eventiSvolti; i++){
                            rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>Evento n°" + i));
                            rispostaTotale1HTML=rispostaTotale1HTML+"<br><br><font size 3 color=#C000C0>Evento n°" + i + "</font>";
                            // Each pass searches from posEvento, which is set to just past the
                            // previous match's start, so the i-th pass finds the i-th event block.
                            // The +15 lands inside the opening tag, which does not affect the
                            // inner tag searches on DatiEvento.
                            startPosition=risposta.indexOf("<inf:eventoTargaProva>",posEvento)+ 15;
                            endPosition=risposta.indexOf("</inf:eventoTargaProva>",startPosition);
                            posEvento=startPosition;
                            String DatiEvento="";
                            if (endPosition>startPosition)
                                DatiEvento=risposta.substring(startPosition,endPosition).trim();
                            // Inner fields are searched only within this event's text, so a field
                            // missing from one event is not taken from the next. The offsets 16,
                            // 16, 20 and 24 are the lengths of the respective opening tags.
                            startPosition = DatiEvento.indexOf("<inf:tipoEvento>") + 16;
                            endPosition = DatiEvento.indexOf("</inf:tipoEvento>", startPosition);
                            TipoEvento="";
                            if (startPosition>16 & endPosition > startPosition)
                                TipoEvento=DatiEvento.substring(startPosition,endPosition).trim();
                            startPosition = DatiEvento.indexOf("<inf:dataEvento>") + 16;
                            endPosition = DatiEvento.indexOf("</inf:dataEvento>", startPosition);
                            dataEvento="";
                            if (startPosition>16 & endPosition > startPosition)
                                dataEvento=date.SistemaData(DatiEvento.substring(startPosition,endPosition).trim());
                            startPosition = DatiEvento.indexOf("<inf:marcaOperativa>") + 20;
                            endPosition = DatiEvento.indexOf("</inf:marcaOperativa>", startPosition);
                            marcaOperativa="";
                            if (startPosition>20 & endPosition > startPosition)
                                marcaOperativa=DatiEvento.substring(startPosition,endPosition).trim();
                            startPosition = DatiEvento.indexOf("<inf:dataMarcaOperativa>") + 24;
                            endPosition = DatiEvento.indexOf("</inf:dataMarcaOperativa>", startPosition);
                            dataMarcaOperativa="";
                            if (startPosition>24 & endPosition > startPosition)
                                dataMarcaOperativa=date.SistemaData(DatiEvento.substring(startPosition,endPosition).trim());
                            if(!"".equals(TipoEvento)) {
                                rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>" + TipoEvento));
                                rispostaTotale1HTML=rispostaTotale1HTML+"<br>Tipo Evento: " + TipoEvento ;
                            }
                            if(!"".equals(dataEvento)) {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Evento: <b>" + dataEvento));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Evento: " + dataEvento;
                            }
                            if(!"".equals(marcaOperativa)) {
                                rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + marcaOperativa ;
                            }
                            if(!"".equals(dataMarcaOperativa)) {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Marca Operativa: <b>" + dataMarcaOperativa));
                                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Marca Operativa: " + dataMarcaOperativa;
                            }
                        }
                    }
                // The plate field is cleared after a successful lookup; this edit also runs the
                // text watcher, with its vibration.
                Targa.setText("");
                ProgressHider action = new ProgressHider();
                action.open();
            }
        }
    }

    /**
     * Closes the progress dialog of the latest search. pDialog1 is created only in
     * SearchAction.open, so that must have run first.
     */
    public class ProgressHider {
        public void open() {
            pDialog1.dismiss();
        }
    }

    /**
     * Builds the about dialog from R.layout.info: a description, the version name from
     * PackageManager (left empty if the lookup fails), author and contact lines with tappable
     * e-mail addresses, and the logo.
     */
    public class InfoDialog {
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>" + "Targ@police"+"<br><br>"));
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b>"
                    + " "
                    + "<small>per accedere ai servizi resi disponibili"
                    + " dal Ministero delle Infrastrutture e dei Trasporti"+"<br><br>"));
            text.append(Html.fromHtml("Versione: " + versionName+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Sample Studio<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: "
                    + "<b><big>"
                    + "<font color=#0071C0>" +"Luca Bianchi"+"</font><br><br>"));
            text.append(Html.fromHtml("email: "
                    + "<br><b><font color=#0071C0>"
                    + "support@app.example"+"</font><br>"));
            Linkify.addLinks(text,Linkify.EMAIL_ADDRESSES);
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    /**
     * Detaches the database listener; any exception from the removal is swallowed so destruction
     * still completes.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch(Exception e){
        }
    }

    /**
     * MENU_2 opens the about dialog and MENU_1 the settings screen; false is returned for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.MENU_2:
                InfoDialog INFO = new InfoDialog();
                INFO.open();
                break;
            case R.id.MENU_1:
                Intent Visualizza= new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(Visualizza);
                break;
        }
        return false;
    }
}

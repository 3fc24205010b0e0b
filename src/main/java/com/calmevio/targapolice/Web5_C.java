/*
 * Looks up the test plates registered to a company and shows them as text that can be copied or
 * exported to PDF. The search button calls VisuraStarter.open, which resets the screen, checks the
 * stored credentials and the code, and starts VisuraTask. That task wraps a SOAP request in an
 * encrypted payload and posts it to glo.IP_Server. onPostExecute then maps error markers to
 * messages, or extracts the company fields and each plate into both the on-screen text and
 * rispostaTotale1HTML. generatePDF renders that HTML to a file, and CondividiPDF shares it.
 * FlagFilePDFcreato lets a share reuse the file until the next search resets it.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web5_C extends Activity {

    /**
     * Cleared to empty at the start of every search in VisuraStarter.open.
     */
    String   ErroreMCTC1 ;
    Button   Ricerca,ExportPdf,buttonCopia ;
    EditText rispostaTotale1 ;
    ImageView ImageView1 ;
    EditText codiceFiscalePiva ;
    
    String codiceFiscalePivatxt = "" ;
    /**
     * Avvio turns true on the first text change and decides how Back behaves. FlagFilePDFcreato is
     * true once a PDF for the current search exists. flagCondividi tells generatePDF whether to
     * share the file or just report where it was saved.
     */
    Boolean Avvio = false, FlagFilePDFcreato = false, flagCondividi = false ;
    
    /**
     * HTML copy of the results, built step by step in onPostExecute and parsed into the PDF by
     * generatePDF. It must be cleared before each search or the old results would be appended to.
     */
    String rispostaTotale1HTML ;
    ProgressDialog pDialog1 ;
    /**
     * Task of the search in progress, if any. A new search cancels it before starting another, and
     * each retry replaces it.
     */
    VisuraTask taskCerca ;
    Toast toast;
    
    /**
     * Source of the credentials, the cipher keys and the server address read by the search code.
     */
    EmissionStandardTable glo = new EmissionStandardTable();
    TextView Risposta ;
    CustomKeyboard mCustomKeyboard;
    /**
     * Failed network attempts for the current search. It is reset to 0 in VisuraStarter.open, and
     * retries stop once it reaches 5.
     */
    int TentativiVisura ;
    TextView  docRiferimento ;

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    final Context context = this ;
    
    
    
    
    private void CondividiPDF(){
        File percorso = new AppDirectory().Directory(Web5_C.this);
        File file = new File(percorso+"/"+ codiceFiscalePivatxt + "_ElencoTargheProva.pdf"); //File path

        if (file.exists()) //Checking for the file is exist or not
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider", and it has to match a
                // FileProvider declared with that authority, or getUriForFile throws.
                Uri pdfURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file+""));
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, pdfURI);
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent i = Intent.createChooser(intentShareFile, "Condividi");
                // NEW_TASK lets the chooser start even though it is launched from the application
                // context flow.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }else{

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file+"")));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));
            }

        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next share regenerate the file instead of looking for it
            // again.
            FlagFilePDFcreato = false ;
        }
    }
    
    
    /**
     * Writes "<code>_ElencoTargheProva.pdf" into the app directory. The file holds a centred logo,
     * three HTML header lines and the result HTML. On success it sets FlagFilePDFcreato and then
     * either shares the file or shows the folder. On any exception it closes and deletes the
     * partial file, shows an error and asks for storage write permission with request code 100, so
     * a later attempt can succeed.
     */
    private void generatePDF() {
        OutputStream fos = null;
    	
    	Document document = new Document();
        File percorso = new AppDirectory().Directory(Web5_C.this);
        
        try {
            fos = new FileOutputStream(new File(percorso, (codiceFiscalePivatxt + "_ElencoTargheProva.pdf")));
        	// The writer has to be attached before document.open(), otherwise the content added
        	// later is not written to fos.
        	PdfWriter.getInstance(document, fos);
     document.open();

// Define the worker, needed to parse the html
        HTMLWorker htmlWorker = new HTMLWorker(document);
          
// Add the header with image   
        ByteArrayOutputStream stream = new ByteArrayOutputStream();           
        Bitmap bitInst = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
        // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
        bitInst.compress(Bitmap.CompressFormat.PNG, 100, stream);
          
        Image img = Image.getInstance(stream.toByteArray());
        img.setAlignment(Image.ALIGN_CENTER);
     document.add(img);
// Add the parsed text
        htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<body bgcolor=#0000FF>"  + "<font size=7 color=#808000>"  + "Targ@police" + "</font>" + "</DIV>"));
        htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<font size=5 color=#559AD5>"  + "ELENCO TARGHE PROVA PER IMPRESA" + "</font>" + "</DIV>"));
        htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<font size=5 color=#000000>"  + "C.F. - P.IVA:  " + codiceFiscalePivatxt + "</font>" + "</DIV>" + "<br>" + "<br>"));
        // The search results go last; before any search this string is empty and the PDF holds
        // only the headers.
        htmlWorker.parse(new StringReader(rispostaTotale1HTML));  
     // The document is closed before the stream so iText can flush its final structures. Setting
     // fos to null afterwards means a later failure in sharing or in the toast does not delete the
     // finished file in the catch block.
     document.close(); 
     fos.close();
     fos = null;
     FlagFilePDFcreato = true ;

if (flagCondividi){
  CondividiPDF();
}else{
  toast = Toast.makeText(getApplicationContext(), "File salvato in: "+percorso, Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  toast.show();
}
        } catch (Exception e) {     
        	// The partial file is deleted only if the stream was opened; when FileOutputStream
        	// itself fails there is nothing to remove.
        	if (fos != null) {
        	    try { fos.close(); } catch (Exception e2) {}
        	    new File(percorso, (codiceFiscalePivatxt + "_ElencoTargheProva.pdf")).delete();
        	}
        	Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
        	ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {}
        }
    }
 
    
    /**
     * "&" is replaced first so the "&" inside the entities added later is not escaped again. For
     * example, "A<B&C" becomes "A<B&amp;C" and then "A&lt;B&amp;C". Doing "<" first would have
     * produced "&amp;lt;".
     */
    private static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * appName is a package name. getPackageInfo throws NameNotFoundException when no such package
     * is visible, and that becomes false.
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
    * Counts the occurrences of the first argument inside the second, overlapping ones included, by
    * comparing a window as long as the first argument at every start position. Here strlen is the
    * length of the first argument and sublen the length of the second. For example, ("aa","aaa")
    * gives 2, at positions 0 and 1. A pattern longer than the text gives 0, because the loop never
    * runs.
    */
   public int contaParole(String substring, String string) {
        int count = 0;
        int strlen = substring.length(), sublen = string.length();
        
        for (int i=0;i <= sublen-strlen;i++){
        	CharSequence shouldBeAbc = string.subSequence(i, i+strlen);

        	if (shouldBeAbc.equals(substring)){
        		count++;
        	}
        }
        return count;
    }    
   
    
   /**
    * Before any typing, Back closes the screen. Afterwards, a first Back only hides the custom
    * keyboard when it is showing, and the next Back closes the screen.
    */
   @Override
    public void onBackPressed() {

        if (!Avvio){
            Web5_C.this.finish();
        }else if( mCustomKeyboard.isCustomKeyboardVisible() ){

           mCustomKeyboard.hideCustomKeyboard();
           }else{
              Web5_C.this.finish();
           }
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web5_c);
        
        // Portrait is locked; the screen is kept on only when the shared AttivoDisplay setting is
        // enabled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (EmissionStandardTable.AttivoDisplay){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) ;
        }

        final FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabase = mFirebaseDatabase.getReference();

    ImageView1  = findViewById(R.id.imageView1);
    Ricerca     = findViewById(R.id.ricerca);
    ExportPdf   = findViewById(R.id.buttonPdf);
    buttonCopia = findViewById(R.id.buttonCopia);
    docRiferimento   = findViewById(R.id.docRiferimento);
    Risposta         = findViewById(R.id.risposta);
    rispostaTotale1  = findViewById(R.id.rispostaTotale1);
    codiceFiscalePiva = findViewById(R.id.codiceFiscalePiva);
    
    // Export and copy stay hidden until a search succeeds, so there is always result text for them
    // to use.
    ExportPdf.setVisibility(View.GONE);
    buttonCopia.setVisibility(View.GONE);


    codiceFiscalePiva.requestFocus();
    codiceFiscalePiva.setSelectAllOnFocus(true);
    codiceFiscalePiva.setBackgroundResource(R.drawable.editgotfocus);
    codiceFiscalePiva.setTextColor(Color.BLACK);
    codiceFiscalePiva.setSingleLine(true);
    codiceFiscalePiva.setLines(1);                                  // Da 1 Riga
    codiceFiscalePiva.setHint("C.F. - P.IVA");
    codiceFiscalePiva.setHintTextColor(0xFFCCCCCC);
    rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
    rispostaTotale1.setTextColor(Color.BLACK);
    
    

    // The custom keyboard replaces the system one for the code field. registerRiceraButton links
    // it to the search button.
    mCustomKeyboard = new CustomKeyboard( this, R.id.keyboardview, R.xml.keytarga );
    mCustomKeyboard.registerEditText(R.id.codiceFiscalePiva);
    mCustomKeyboard.registerRiceraButton(Ricerca);
    mCustomKeyboard.showCustomKeyboard(codiceFiscalePiva);

docRiferimento.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(final View view) {
    
        // Spaces are removed from the shown code before it goes to the clipboard, so the pasted
        // value matches what was searched.
        String CopyText = docRiferimento.getText().toString().replace(" ","");
        
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Clip",CopyText);
        toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 180);
        toast.show();
        clipboard.setPrimaryClip(clip);
    	
 }
});
    // Each edit vibrates for 12 ms, marks Avvio and forces upper case. The setText call re-enters
    // this watcher, but on that second pass the text is already upper case, so no further setText
    // happens and the recursion stops. The cursor is put back because setText would otherwise move
    // it.
    codiceFiscalePiva.addTextChangedListener(new TextWatcher() {
    	
        public void afterTextChanged(Editable s) {
        	
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE) ;
            vibrator.vibrate(12) ; 

            Avvio = true ;
            String txt= s.toString();
            int cursorPosition = codiceFiscalePiva.getSelectionStart();
            
            if (txt.equals(txt.toUpperCase())==false) {
                txt=txt.toUpperCase();
                codiceFiscalePiva.setText(txt);
                }
            codiceFiscalePiva.setSelection(cursorPosition);
            }

        
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}      

        public void onTextChanged(CharSequence s, int start, int before,int count) {}          
    });                                   
    // On focus, the system soft keyboard is hidden and the custom one shown, and the search button
    // is made non-focusable so it cannot take focus from the field. Losing focus hides the custom
    // keyboard and switches to the unfocused style.
    codiceFiscalePiva.setOnFocusChangeListener(new View.OnFocusChangeListener() { 

          public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
            	codiceFiscalePiva.setBackgroundResource(R.drawable.editgotfocus);
            	codiceFiscalePiva.setTextColor(Color.BLACK);
                Ricerca.setFocusable(false);
                Ricerca.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(codiceFiscalePiva.getWindowToken(),0) ;
                mCustomKeyboard.showCustomKeyboard(codiceFiscalePiva) ;
	            codiceFiscalePiva.selectAll() ;
            }else{
            	codiceFiscalePiva.setBackgroundResource(R.drawable.editlostfocus);
                codiceFiscalePiva.setTextColor(Color.WHITE);
                mCustomKeyboard.hideCustomKeyboard() ;
                }
            }
        }
    );
    buttonCopia.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            
        	String CopyText ;
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text always carries the title and the searched code. When there are no
            // results, the body between them is left blank.
            if (rispostaTotale1.getText().toString().equals("")==false){
                 CopyText = ("ELENCO TARGHE PROVA PER IMPRESA by App Targ@police" + "\n\n" + "C.F./P.IVA: " + codiceFiscalePivatxt + "\n\n" + rispostaTotale1.getText().toString()+ "\n\n" + " by App Targ@police");
            } else {
                 CopyText = ("ELENCO TARGHE PROVA PER IMPRESA by App Targ@police" + "\n\n" + "C.F./P.IVA: " + codiceFiscalePivatxt + "\n\n" + "\n\n" + " by App Targ@police");
            }
            ClipData clip = ClipData.newPlainText("Clip",CopyText);
            toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 220);
            toast.show();
            clipboard.setPrimaryClip(clip);
    	
   }
  });
    // Opens a small dialog offering to save or share the PDF; both choices go through generatePDF
    // or CondividiPDF.
    ExportPdf.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            View v          = (LayoutInflater.from(Web5_C.this)).inflate(R.layout.condividi, null);
            final Button salvapdf = v.findViewById(R.id.salvapdf);
            final Button condividi = v.findViewById(R.id.condividipdf);
            AlertDialog.Builder builder = new AlertDialog.Builder(Web5_C.this);
            builder.setTitle("Salva il File o Condividilo");
            builder.setView(v);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();

            salvapdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v1) {
                    dialog.dismiss() ;

                    // Saving always regenerates the file from the current rispostaTotale1HTML.
                    flagCondividi = false ;
                    generatePDF() ;
                }});

            condividi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v1) {

                    // Sharing regenerates only when no file was written since the last search;
                    // otherwise the existing file is shared straight away.
                    if (FlagFilePDFcreato == false){
                        flagCondividi = true ;
                        generatePDF() ;
                    }else{
                       CondividiPDF();
                    }
                    dialog.dismiss() ;
                }});
        }
    });
//*********TASTO RICERCA**************
    
Ricerca.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(final View view) {
        new VisuraStarter().open();
 }
});
  }


    /**
     * The screen state is reset before validation, so a rejected search still clears the previous
     * results and hides export and copy. Missing credentials produce a message. A code shorter
     * than 10 characters returns silently. The length is checked before trim(), so surrounding
     * spaces count toward the 10.
     */
    public class  VisuraStarter{
        public void open(){
        TentativiVisura = 0 ;
        FlagFilePDFcreato = false ;
        ErroreMCTC1 = "" ;

        rispostaTotale1HTML = "" ;
        Risposta.setText("");
        Risposta.setVisibility(View.GONE);
        rispostaTotale1.setText("");
        docRiferimento.setText("");
        docRiferimento.setBackgroundColor(Color.TRANSPARENT);
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codiceFiscalePiva.getWindowToken(),0) ;
        mCustomKeyboard.hideCustomKeyboard();
            
        if ((glo.VisuraMatricola.equals("")|glo.VisuraPassword.equals(""))){
             toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
             toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
             toast.show();
             return ;
        }        
        
        if (codiceFiscalePiva.getText().length() < 10){
            return ;
        }
        Web5_C.this.codiceFiscalePivatxt = codiceFiscalePiva.getText().toString().trim() ;
        // The progress dialog can be dismissed with Back, but that does not stop the task;
        // ProgressHider closes it when the result arrives.
        pDialog1 = new ProgressDialog((Web5_C.this), R.style.CustomDialog);
        pDialog1.setMessage("Attendere...");
        pDialog1.setIndeterminate(false);
        pDialog1.setCancelable(true);
        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        pDialog1.show();
        docRiferimento.setText(Html.fromHtml("<big><big><b>"+codiceFiscalePivatxt));
        docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                 Color.parseColor("#EB5353"),
                 Color.parseColor("#F2BF26") }) );

            // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so a
            // slower earlier search cannot overwrite the new results.
            if (taskCerca != null) taskCerca.cancel(true) ;
            taskCerca = new VisuraTask() ;
            // THREAD_POOL_EXECUTOR runs the request in parallel rather than queuing it behind
            // other AsyncTasks on the default serial executor.
            taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) ;
 
      }
    }









    /**
     * Every final branch of onPostExecute calls this; the retry branch does not, so the dialog
     * stays up while attempts continue.
     */
    public class  ProgressHider{
        public void open(){
            pDialog1.dismiss();
        }
    }

/**
 * doInBackground returns either the server reply body or a string starting with the ">GROSSO
 * ERRORE<" marker, and onPostExecute handles both on the UI thread. responseCode holds the HTTP
 * status, or -1 if no response was received.
 */
public class VisuraTask extends AsyncTask<String, Void, String> {
    int responseCode = -1 ;

@Override
protected String doInBackground(String... arg0) {

// The credentials are read on the background thread when the task starts, so later changes in
// settings affect only the next task.
String VisuraMatricola1 = glo.VisuraMatricola;
String VisuraPassword1 = glo.VisuraPassword;
 
// Opens the SOAP envelope with a WS-Security UsernameToken carrying the username and password,
// both XML-escaped. The body element is opened here and closed at the end of SOAPBod, so the two
// strings are only valid when joined.
String SOAPTes =
"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
"xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
"xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
"<soapenv:Header> " +
"<wsse:Security SOAP-ENV:mustUnderstand=\"1\" " +
"xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
"<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" " +
"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
"<wsse:Username>"+xmlEscape(VisuraMatricola1)+"</wsse:Username> " +
"<wsse:Password>"+xmlEscape(VisuraPassword1)+"</wsse:Password> " +
"</wsse:UsernameToken> " +
"</wsse:Security> " +
"</soapenv:Header> " +
"<soapenv:Body>";

           // Asks for the test plates of the company identified by codiceFiscalePivatxt. pdf set
           // to false asks for XML data, which onPostExecute then parses.
           String SOAPBod = 
"<inf:elencoTargaProvaImpresaRequest> " +
"<inf:login/> " +

           "<inf:codiceImpresaTargaProva>" + xmlEscape(codiceFiscalePivatxt) + "</inf:codiceImpresaTargaProva> " +

"<inf:pdf>false</inf:pdf> " + 
"</inf:elencoTargaProvaImpresaRequest> " +  
"</soapenv:Body> " +
"</soapenv:Envelope>" ;
// The plain payload is "url=<endpoint>&query=<envelope>", encrypted with the two keys and sent as
// the form field "dati". If encryption throws, the exception is ignored and sendXMLstring stays
// empty, so an empty body is posted.
CredentialCipher     xCriptaCredenziali = new CredentialCipher() ;
    
    String sendXMLstring ="" ;
            try {
            	
        		sendXMLstring = xCriptaCredenziali.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/elencoTargaProvaImpresa/elencoTargaProvaImpresa.wsdl"+"&"+"query="+(SOAPTes+SOAPBod));
            	sendXMLstring = ("dati") + "=" + sendXMLstring ;
			} catch (Exception e1) {

			}
 HttpClient httpClient = null;
            try {
 // The request goes to the intermediate server at glo.IP_Server, not to the SOAP endpoint
 // directly.
 String stringUrl = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
 HttpPost httppost = new HttpPost(stringUrl);
 
HttpParams httpParameters = new BasicHttpParams();
// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
int timeoutSocket = 30000;
// With both timeouts at 30000 ms, an unreachable server or a stalled read ends as an exception and
// is turned into the error marker below.
HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
// Set the timeout in milliseconds until a connection is established.
int timeoutConnection = 30000;
HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
 httpClient = new DefaultHttpClient(httpParameters);
 
 
          byte[] xParams = sendXMLstring.getBytes(StandardCharsets.UTF_8);
 
    ByteArrayEntity SendBytes = new ByteArrayEntity(xParams);
 
          httppost.setEntity(SendBytes);
          // HTTP error statuses do not throw, so their bodies are returned and parsed like normal
          // replies. Only transport failures reach the catch.
          HttpResponse sendpostresponse = httpClient.execute(httppost);
          responseCode = sendpostresponse.getStatusLine().getStatusCode();
        
          return EntityUtils.toString(sendpostresponse.getEntity());
         } catch (Exception e) {
                // The exception text is appended after the marker; onPostExecute looks only for
                // the marker and treats this case as retryable.
                return (">GROSSO ERRORE<" + " " + e.toString() );
                } finally {
                // This runs on every path, including after the return inside try, so connections
                // are always released.
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
                }

    }


/**
 * Checks are done in a fixed order and each failure returns early. The order is: transport error
 * with retry, the SSL marker, descrizioneErrore, a SOAP fault, the unavailability text,
 * codiceErrore. Only a reply that passes all of them is parsed as data.
 */
@Override
protected void onPostExecute(String result) {

    String result1 ;
    try {
        // URL decoding also turns "+" into a space, which affects any literal "+" in the reply.
        result1 = URLDecoder.decode(result, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        result1 = result ;
    }

       Risposta.setBackgroundColor(Color.TRANSPARENT);
       Risposta.setVisibility(View.VISIBLE);

// Each transport failure increments TentativiVisura. Failures 1 to 4 start a new task, and the
// fifth shows the message and closes the progress dialog, so at most 5 requests are made per
// search.
if (result1.indexOf(">GROSSO ERRORE<",0)>-1) {
        TentativiVisura = TentativiVisura + 1 ;
        if (TentativiVisura<5){
            taskCerca = new VisuraTask() ;
            taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) ;
        }else{
         Risposta.append (Html.fromHtml("<small>"+"Errore: " + "<b>" + "<font color=#FF0000>" + "Servizio non disponibile momentaneamente" +"<br>"));
         new ProgressHider().open();   
        }
 return;
}

        if (result1.indexOf( "<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]" ,0)>-1) {
         Risposta.append (Html.fromHtml("<small>"+"Errore: " + "<b>" + "<font color=#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" +"<br>"));
         new ProgressHider().open();
         return;
        }   

String ErroreLogin="" ;
    // 23 is the length of "<inf:descrizioneErrore>". The indexes are computed before the presence
    // check, but they are used only inside the if, where the tag is known to exist.
    int msgErroreInizio = result1.indexOf("<inf:descrizioneErrore>")+23;
    int msgErroreFine   = result1.indexOf("</inf:descrizioneErrore>",msgErroreInizio);
    if (result1.indexOf("<inf:descrizioneErrore>",0)>-1) {
        ErroreLogin = (result1.substring(msgErroreInizio, msgErroreFine)).toUpperCase().trim() ;
        Risposta.append (Html.fromHtml("<small>"+"Errore: " + "<font color=#FF0000>" + ErroreLogin +"<br>"));
       new ProgressHider().open();
       return ;
    }
// The whole reply is upper-cased, and the xml:lang attribute endings are removed so the fault text
// follows "<FAULTSTRING" directly. 12 is that tag's length, and "> 12" rules out a missing tag (-1
// + 12 = 11). For example, <faultstring xml:lang="en">BAD</faultstring> becomes "<FAULTSTRING
// BAD</FAULTSTRING", and the substring " BAD" trims to "BAD".
if (result1.indexOf("faultcode",0)>-1){
   result1 = result1.toUpperCase().replaceAll("XML:LANG=\"EN\">","");
   result1 = result1.toUpperCase().replaceAll("XML:LANG=\"IT\">","");
   
   msgErroreInizio = result1.indexOf("<FAULTSTRING",0)+12 ;
   msgErroreFine = result1.indexOf("</FAULTSTRING",msgErroreInizio) ;
    if (msgErroreInizio > 12 && msgErroreFine > msgErroreInizio){
           if (result1.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1){
               Risposta.append(Html.fromHtml("<small>" + "Credenziali INFOMOT: " + "<font color=#FF0000>" + "errore autenticazione. " + "<b>" + "PASSWORD SCADUTA" + "</b>" + ", oppure Credenziali errate" +"<br>"));
           }else{
               // Without an attribute, the substring starts with ">" (">BAD"), which replaceFirst
               // strips.
               Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=#FF0000>" + ((result1.substring(msgErroreInizio, msgErroreFine)).replaceFirst("^>", "").trim())+"<br>"));
            }
       } else{
            Risposta.append(Html.fromHtml("<small>" + "<font color=#FF0000>"+ "Errore Server Ced Motorizzazione"+"<br>"));
            }
    
    new ProgressHider().open();
    return ;
}
   // A plain-text unavailability notice from the service is caught here, before any XML parsing.
   if (result1.indexOf("non è momentaneamente disponibile",0)>-1){
    Risposta.append (Html.fromHtml("<small>" + "Errore: " + "<font color=#FF0000>" +"Servizio non disponibile momentaneamente" + "<br>"));
    new ProgressHider().open();
    return;
   }
   
   // 18 is the length of "<inf:codiceErrore>"; "> 17" means the tag was found, and a closing tag
   // after it confirms an error code is present.
   int msgErrXml = result1.indexOf("<inf:codiceErrore>",0)+18;
   if (result1.indexOf("</inf:codiceErrore>",msgErrXml)>msgErrXml && msgErrXml>17){
    Risposta.append (Html.fromHtml("<small>" + "<b>" + "<font color=#FF0000>" +"Errore Interno Ced Motorizzazione" + "<br>"));  
    new ProgressHider().open();
    return;
   }

// From here the reply counts as a success: the message area is hidden and export and copy become
// available.
Risposta.setVisibility(View.GONE);
ExportPdf.setVisibility(View.VISIBLE);
buttonCopia.setVisibility(View.VISIBLE);

    DateConverter formatter = new DateConverter();
String SubStr1 ="" ;
int iRicerca, f ;

// Each company field below follows one pattern. The start is the opening tag's index plus its
// length, and the end is the closing tag searched from there. Both bounds must be valid, otherwise
// the field stays empty.
int msgImpresaInizio = result1.indexOf("<inf:datiImpresa>",0)+15; //<inf:datiImpresa>
int msgImpresaFine   = result1.indexOf("</inf:datiImpresa>",msgImpresaInizio);     //</inf:datiImpresa>

                    String datiImpresa = "" ;
                    String nomeImpresa = "" ;
                    String cognomeImpresa = "" ;
                    String dataNascitaImpresa = "" ;
                    String comuneNascitaImpresa = "" ;
                    String provNascitaImpresa = "" ;
                    String codiceFiscaleImpresa = "" ;
                    String ragioneSocialeImpresa = "" ;
                    String denominazioneImpresa = "" ;
                    String sedeSocialeImpresa = "" ;
                    String sedeSecondariaImpresa = "" ;
                    String indImpresa = "" ;
                    String indImpresaSecondaria = "" ;
                    String pivaImpresa = "" ;

if (msgImpresaFine > msgImpresaInizio && msgImpresaInizio > 15){
                         datiImpresa = result1.substring(msgImpresaInizio, msgImpresaFine).trim() ;    


if (datiImpresa.equals("")==false) {

// With "<inf:nome>" (10 characters) missing, indexOf gives -1 and the start becomes 9. That fails
// "> 10", so nomeImpresa stays empty instead of substring throwing.
int DatiImpresaInizio = datiImpresa.indexOf("<inf:nome>",0)+10 ;
int DatiImpresaFine   = datiImpresa.indexOf("</inf:nome>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 10 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    nomeImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:cognome>",0)+13 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:cognome>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 13 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    cognomeImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:dataNascita>",0)+17 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:dataNascita>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 17 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    // The birth date is passed through formatter.SistemaData before display.
    SubStr1 = formatter.SistemaData(SubStr1) ;
    dataNascitaImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:comuneNascita>",0)+19 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:comuneNascita>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 19 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    comuneNascitaImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:provinciaStatoNascita>",0)+27 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:provinciaStatoNascita>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 27 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    provNascitaImpresa = SubStr1 ;
}

DatiImpresaInizio = datiImpresa.indexOf("<inf:codiceFiscale>",0)+19 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:codiceFiscale>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 19 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    codiceFiscaleImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:ragioneSociale>",0)+20 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:ragioneSociale>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 20 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    ragioneSocialeImpresa = SubStr1 ;
}

DatiImpresaInizio = datiImpresa.indexOf("<inf:denominazione>",0)+19 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:denominazione>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 19 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    denominazioneImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:sedeSociale>",0)+17 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:sedeSociale>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 17 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    sedeSocialeImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:sedeSecondaria>",0)+20 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:sedeSecondaria>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 20 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    sedeSecondariaImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:indirizzoImpresa>",0)+22 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:indirizzoImpresa>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 22 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    // Runs of two or more spaces collapse to one, e.g. "VIA  ROMA   1" becomes "VIA ROMA 1".
    SubStr1 = SubStr1.replaceAll(" {2,}", " ") ;
    indImpresa = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:indirizzoImpresaSecondaria>",0)+32 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:indirizzoImpresaSecondaria>",DatiImpresaInizio) ;  
if ((DatiImpresaInizio > 32 && DatiImpresaFine > DatiImpresaInizio)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    SubStr1 = SubStr1.replaceAll(" {2,}", " ") ;
    indImpresaSecondaria = SubStr1 ;
}


DatiImpresaInizio = datiImpresa.indexOf("<inf:partitaIva>",0)+16 ;
DatiImpresaFine   = datiImpresa.indexOf("</inf:partitaIva>",DatiImpresaInizio) ;  
if ((DatiImpresaFine > DatiImpresaInizio && DatiImpresaInizio > 16)){
    SubStr1 = datiImpresa.substring(DatiImpresaInizio, DatiImpresaFine).trim() ;
    pivaImpresa = SubStr1 ;
}
 }//datiImpresa
}

    // Each field is added twice: as styled text to rispostaTotale1 and as HTML to
    // rispostaTotale1HTML. Copy reads the view and the PDF reads the HTML, so both must receive
    // the same lines in the same order.
    rispostaTotale1.append (Html.fromHtml("<b>"+"<big>"+"<font color=#808000>"+"DATI IMPRESA"+"</font>")) ;
    rispostaTotale1HTML = rispostaTotale1HTML+"<font size 4 color=#808000>"+"DATI IMPRESA"+"</font>"  ;

    
    if (nomeImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Nome: "+"<b>"+nomeImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Nome: "+nomeImpresa  ;
    }
    
    
    if (cognomeImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Cognome: "+"<b>"+cognomeImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Cognome: "+cognomeImpresa  ;
    }
    
    
    if (dataNascitaImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Data Nascita: "+"<b>"+dataNascitaImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Data Nascita: "+dataNascitaImpresa  ;
    }
    
    
    if (comuneNascitaImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Comune Nascita: "+ "<b>"+comuneNascitaImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Comune Nascita: "+comuneNascitaImpresa  ;
    }
    
    
    if (provNascitaImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Provincia di Nascita: "+ "<b>"+provNascitaImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Provincia di Nascita: "+provNascitaImpresa  ;
    }
    
    
    if (denominazioneImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Denominazione: "+"<b>"+denominazioneImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Denominazione: "+denominazioneImpresa  ;
    }
    
    
    if (ragioneSocialeImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Ragione Sociale: "+"<b>"+ragioneSocialeImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Ragione Sociale: "+ragioneSocialeImpresa  ;
    }
    
    
    if (sedeSocialeImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Sede Sociale: "+"<b>"+sedeSocialeImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Sede Sociale: "+sedeSocialeImpresa  ;
    }
    
    
    if (sedeSecondariaImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Sede Secondaria: "+"<b>"+sedeSecondariaImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Sede Secondaria: "+sedeSecondariaImpresa  ;
    }
    
    
    if (!indImpresa.equals("")){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Indirizzo Impresa: "+"<b>"+indImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Indirizzo Impresa: "+indImpresa  ;
    }
    
    
    if (!indImpresaSecondaria.equals("")){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Indirizzo Impresa Secondaria: "+"<b>"+indImpresaSecondaria)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Indirizzo Impresa Secondaria: "+indImpresaSecondaria  ;
    }
    
    
    if (codiceFiscaleImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Codice Fiscale: "+"<b>"+codiceFiscaleImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Codice Fiscale: "+codiceFiscaleImpresa  ;
    }
    
    
    if (pivaImpresa != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Partita Iva: "+"<b>"+pivaImpresa)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Partita Iva: "+pivaImpresa  ;
    }
    
    
int msgTargheInizio = result1.indexOf("<inf:elencoTargheDiProva>",0)+20; //<inf:elencoTargheDiProva>
int msgTargheFine   = result1.indexOf("</inf:elencoTargheDiProva>",msgTargheInizio);     //</inf:elencoTargheDiProva>
if (msgTargheFine > msgTargheInizio && msgTargheInizio > 20){
    // result1 is narrowed to the plate list; from here on, the searches work inside that block
    // only.
    result1 = result1.substring(msgTargheInizio, msgTargheFine).trim();
if (result1.equals("")==false) {    
    String parola="<inf:targaProva>" ;
    int count1 = 0, nTarghe = 0; 
    // The number of "<inf:targaProva>" occurrences sets how many times the plate loop runs.
    count1=contaParole(parola,result1); 
    
    if (count1>0) {
    rispostaTotale1.append (Html.fromHtml("<br>"+ "<br>" + "<b>"+ "<big>" +"<font color=#808000>" + "ELENCO TARGHE" + "</font>")) ;
    rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"<br>"+"<font size=4 color=#808000>"+"ELENCO TARGHE"+"</font>"  ;

    // The search position advances from one plate to the next
    f=0 ;
    // f is where the next plate search starts. Each pass finds the next opening tag from f and
    // moves past it by iRicerca. For example, with tags at 0 and 120, pass 1 sets f to 10, and
    // pass 2 finds 120 and sets f to 130.
    iRicerca = 10 ;

    String result7 = "" ;
    String cTarga="" ;
    String TipoVeicolo="" ;
    int TVInizio = 0 ;
    int TVFine   = 0 ;

    int CTInizio = 0 ;
    int CTFine   = 0 ;
    // Each plate gets a numbered header. Then the vehicle use type and the plate code are taken
    // from its block. 32 and 17 are the lengths of "<inf:tipoDestinazioneUsoVeicolo>" and
    // "<inf:codiceTarga>".
    for (nTarghe=1;nTarghe <= count1;nTarghe++){
        rispostaTotale1.append (Html.fromHtml("<br>"+"<font color=#C000C0>" + "Targa n°" + nTarghe)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"<font size 3 color=#C000C0>" + "Targa n°" + nTarghe+ "</font>"  ;

    f = result1.indexOf("<inf:targaProva>", f) + iRicerca;
    int targaFine = result1.indexOf("</inf:targaProva>",f) ; 
    // Without a closing tag after f, result7 is empty, both fields come out empty, and only the
    // numbered header is shown for that plate.
    if (targaFine > f) {

        result7 = (result1.substring(f, targaFine)).trim();
    }else {result7 = "";}

//TIPO VEICOLO
    TVInizio = result7.indexOf("<inf:tipoDestinazioneUsoVeicolo>",0)+32  ;
    TVFine   = result7.indexOf("</inf:tipoDestinazioneUsoVeicolo>",TVInizio) ;

    if (TVFine > TVInizio && TVInizio > 32) {

    TipoVeicolo = (result7.substring(TVInizio, TVFine)).trim();
    }else
    {TipoVeicolo = "";
    }

//CODICE TARGA
    CTInizio = result7.indexOf("<inf:codiceTarga>",0)+17  ;   //<inf:codiceTarga>
    CTFine   = result7.indexOf("</inf:codiceTarga>",CTInizio) ;    //</inf:codiceTarga> 

    if (CTFine > CTInizio && CTInizio > 17) {

    cTarga = (result7.substring(CTInizio, CTFine)).trim();
    }else
    {cTarga = "";
    }
    if (TipoVeicolo != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Tipo Veicolo: "+"<b>"+TipoVeicolo)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Tipo Veicolo: "+TipoVeicolo  ;
    }

     if (cTarga != ""){
        rispostaTotale1.append (Html.fromHtml("<br>"+"Targa: "+"<b>"+cTarga)) ;
        rispostaTotale1HTML = rispostaTotale1HTML+"<br>"+"Targa: "+cTarga  ;
    }

    // A blank line separates plates in both the view and the HTML.
    rispostaTotale1.append (Html.fromHtml("<br>"));
    rispostaTotale1HTML = rispostaTotale1HTML+"<br>" ;
}//for
              }//if(>0)  
            }//if(""
          }//if msg
  // Clearing the field after a successful search also fires the TextWatcher, which vibrates and
  // sets Avvio.
  codiceFiscalePiva.setText("") ;
  new ProgressHider().open();
    
  }//FINE  
}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }
    
    /**
     * Any exception while removing the database listener is ignored, so it cannot block the
     * activity from being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }catch (Exception e){}
    }
    
    /**
     * MENU_2 opens the info dialog and MENU_1 starts the settings screen. Returning false leaves
     * the event unconsumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
               
        final int id ;
        id = (int) item.getItemId();
        switch (id) {
        case R.id.MENU_2:
            new InfoDialog().open();
            break;
            
        case R.id.MENU_1:
        	startActivity(new Intent(getApplicationContext(), Impostazioni.class));
            break;
            
        }
        return false;
    }
    
    
    /**
     * Builds the info dialog. The version name comes from PackageManager and stays empty if the
     * lookup fails. Linkify turns the shown email address into a tappable link.
     */
    public class InfoDialog {
        public void open(){
                PackageInfo pInfo = null;
                String version = "";
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.info);
                dialog.setTitle(Html.fromHtml("<big>"+"<big>"+"<b>"+"Targ@police"+"<br>"+"<br>"));

                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    version = "";
                }
                
                TextView htmlText = dialog.findViewById(R.id.text);
                       htmlText.setText(Html.fromHtml("<big>"+"<b>"+"App"+"</b>"+" <small>"+"per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti"+"<br>"+"<br>")); 
                       htmlText.append(Html.fromHtml("Versione: "+version+"<br>"+"<br>")) ;
                   	   htmlText.append(Html.fromHtml("Copyright ©2023 Esempio Software"+"<br>"+"<br>")) ; 
                   	   htmlText.append(Html.fromHtml("Sviluppatore: "+"<b>"+"<big>"+"<font color=#0071C0>"+"Dev Esempio"+"</font>"+"<br>"+"<br>" )) ;  
                   	   htmlText.append(Html.fromHtml("email: "+"<br>"+"<b>"+"<font color=#0071C0>"+"info@app.example"+"</font>"+"<br>")) ; 
                   	   Linkify.addLinks(htmlText, Linkify.EMAIL_ADDRESSES); 
                 	   
                ImageView image = dialog.findViewById(R.id.image);
                          image.setImageResource(R.mipmap.logo);
                    
                    Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                    dialogButton.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }});
                    dialog.show();
            }
    }
    
}

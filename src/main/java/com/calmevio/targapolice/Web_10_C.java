/*
 * Runs a lookup screen that takes birth data, a codice fiscale or a marca operativa number,
 * queries a driving-licence or CQC exam service through a relay server, and shows the parsed
 * answer. The ricerca click checks the visible form, copies the inputs into the fields ending in 1
 * and starts a SoapRequestTask, whose background step builds a SOAP envelope, encrypts it and
 * posts it. onPostExecute then retries, reports an error, lists synonym entries, or writes the
 * record into text3 and testoEsportPDF. Tapping a listed entry stores its index and clicks ricerca
 * again. generatePDF and CondividiPDF later export testoEsportPDF.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web_10_C extends Activity {
    /**
     * Town names offered as autocomplete suggestions for comuneNascita, built in onCreate by
     * joining Lista1 and Lista2 in that order. The threshold set on the field means no suggestion
     * appears before four characters are typed.
     */
    String[] big;
    /**
     * Flat table read in strides of three by the province focus handler: slot i holds a town name
     * and slot i+1 its province field. Names are matched exactly after trimming the typed text, so
     * the table's spelling and case decide what matches. It is built in onCreate from three lookup
     * arrays joined in order, so the first matching town in that order wins.
     */
    String[]  bigComuniTotali;
    /**
     * One keyboard per input kind: mCustomKeyboard serves the name, town, state and province
     * fields, NumCustomKeyboard the birth date, and CFCustomKeyboard the codice fiscale and marca
     * operativa fields. Focus listeners hide all three on blur, so at most the one for the focused
     * field stays visible.
     */
    CustomKeyboard mCustomKeyboard,NumCustomKeyboard,CFCustomKeyboard;
    Toast       toast;
    TextView    text1, text2, Risposta,text3,rispostaSinonimia,textUlterioriProvincie,textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView10;
    EditText    cognome, nome, dataNascita, provinciaNascita,codiceFiscale,marcaOperativa;
    Button      ricerca, nuovaRicerca;
    ProgressDialog pDialog1;
    /**
     * Task currently in flight. The ricerca click cancels it before creating a new one, and
     * onPostExecute replaces it on each retry, so a later click also cancels a pending retry
     * instead of leaving it running.
     */
    SoapRequestTask runner;
    /**
     * Snapshot of the form taken by the ricerca click and read by doInBackground on its worker
     * thread. Text values are XML-escaped. nome1 holds a whole inf:nome element or an empty
     * string, dataNascita1 is in year-month-day order, and IndiceSinonimi1 holds a whole
     * progressivoSinonimia element or is empty. Values from a previous search stay set for fields
     * the current request type does not refill.
     */
    String      cognome1, nome1, dataNascita1, comuneNascita1, provinciaNascita1,IndiceSinonimi1,tipoRichiesta1, tipoEsame1;
    String      codiceFiscale1, marcaOperativa1, ErroreMCTC1;
    /**
     * CodiceSinonimiaValore is set while the synonym list is parsed and sent back in the follow-up
     * request. testoEsportPDF collects the HTML written into the PDF; ricerca empties it and
     * onPostExecute appends each section as it also fills text3.
     */
    String      CodiceSinonimiaValore,testoEsportPDF;
    /**
     * TestoListaVeicoli holds the HTML of every listed synonym entry; when not empty, the detail
     * view shows it above the chosen record. IndiceSinonimiValore is "0" until a list row is
     * tapped, and it becomes part of the PDF file name, so the same key searched with different
     * indexes yields different files.
     */
    String      TestoListaVeicoli = "", IndiceSinonimiValore = "0";
    /**
     * Becomes true once a synonym list is shown. While true, ricerca adds the progressivoSinonimia
     * element, doInBackground sends anagraficaEstesa instead of anagraficaRicerca, and buttonOK
     * returns to the list instead of starting a new search. nuovaRicerca and a change of request
     * type set it back to false.
     */
    Boolean     IndiceSinonimi = false;
    Button      buttonOK,buttonCopia,buttonPdf;
    LinearLayout LinearLayout0,linearLayoutDati,linearLayoutSimilitudine,linearLayoutNuovaRicerca;
    AutoCompleteTextView    comuneNascita, StatoEsteroNascita;
    Spinner     tipoRichiesta, tipoEsame,origineNascita;
    /**
     * Holds the values this screen reads or writes between steps: the service credentials, the
     * relay server address, the chosen birth origin, the selected foreign state code, the parallel
     * state name and code arrays, and the sound and vibration switches. The origin and state code
     * are written here by the UI thread and read by doInBackground.
     */
    EmissionStandardTable appGlobals = new EmissionStandardTable();
    ListView listView;
    ResultListAdapter adapterListView;

    /**
     * Avvio turns true on any text change in a form field; before that, back closes the screen at
     * once. RicercaAvviata turns true once a response passes every error check and makes back do
     * nothing until nuovaRicerca clears it. flagCondividi tells generatePDF to share right after
     * writing. FlagFilePDFcreato lets sharing reuse the file and is cleared by each ricerca click.
     */
    Boolean Allarme, Avvio = false, RicercaAvviata = false, flagCondividi = false,FlagFilePDFcreato;
    /**
     * Retry counter reset by each ricerca click and shared by every retry cause in onPostExecute.
     * Limits differ: an HTML page retries while the count stays below 10, a server fault or an
     * EXECUTOR error while it stays below 6. After three HTML-page retries the count is 3, so a
     * following server fault gets only two more tries, at 4 and 5.
     */
    int TentativiVisura;

    /**
     * Alias of the activity used inside the anonymous listeners and inner classes, where this
     * would name the inner object instead.
     */
    final Context context = this;

    /**
     * Shares the PDF written by generatePDF, so it must rebuild exactly the same file name from
     * tipoRichiesta1, the searched key and IndiceSinonimiValore. A codice fiscale search with no
     * synonym chosen looks for the key followed by _0_Candidato.pdf in the app directory. If the
     * file is gone, it shows a message and clears FlagFilePDFcreato so the next share regenerates
     * the file.
     */
    private void CondividiPDF() {
        String NomeFile = "";
        if (tipoRichiesta1.equals("CODICE FISCALE")) NomeFile  = codiceFiscale1;
        if (tipoRichiesta1.equals("DATI ANAGRAFICI")) NomeFile = cognome1;
        if (tipoRichiesta1.equals("MARCA OPERATIVA")) NomeFile = marcaOperativa1;
        AppDirectory fileStorage = new AppDirectory();
        File DirectoryMoto = fileStorage.Directory(Web_10_C.this);
        // The name depends only on the request type and its key, so a later search for the same
        // key overwrites the same file. A DATI ANAGRAFICI search uses the surname alone, so two
        // people with the same surname share one file name.
        final File file = new File(DirectoryMoto  + "/" + NomeFile + "_" + IndiceSinonimiValore + "_Candidato.pdf");
        if (file.exists()) {
            // From Android N on, passing a file URI in an intent throws, so the file is exposed
            // through FileProvider under the package name plus .provider; that authority must
            // match the provider declared for the app, and the read grant lets the receiving app
            // open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".provider", new File(file + ""));
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent1 = Intent.createChooser(intent, "Condividi");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else {
                // Older releases accept a plain file URI, so no provider or permission grant is
                // needed on this branch.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file + "")));
                startActivity(Intent.createChooser(intent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the share button call generatePDF next time instead of
            // looking for a missing file again.
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes testoEsportPDF as a PDF into the app directory under the same name CondividiPDF looks
     * for, with the logo and two fixed headings above it. On success it sets FlagFilePDFcreato and
     * then either shares the file or shows where it was saved, according to flagCondividi. Any
     * failure removes a half-written file, reports the error and asks for the storage permission.
     */
    private void generatePDF() {
        Document pdfDoc = new Document();
        OutputStream fileStream = null;
        File filePdf = null;
        AppDirectory fileStorage = new AppDirectory();
        File DirectoryMoto = fileStorage.Directory(Web_10_C.this);
        try {
            String NomeFile = "";
            if (tipoRichiesta1.equals("CODICE FISCALE"))   NomeFile = codiceFiscale1;
            if (tipoRichiesta1.equals("DATI ANAGRAFICI"))  NomeFile = cognome1;
            if (tipoRichiesta1.equals("MARCA OPERATIVA"))  NomeFile = marcaOperativa1;
            // Opening the stream replaces any file of the same name, so saving twice for the same
            // search overwrites rather than adding a copy.
            filePdf = new File(DirectoryMoto, NomeFile + "_" + IndiceSinonimiValore + "_Candidato.pdf");
            fileStream = new FileOutputStream(filePdf);
            // The writer must be bound to the document before open, otherwise the content added
            // afterwards has nowhere to go.
            PdfWriter.getInstance(pdfDoc, fileStream);
            pdfDoc.open();
            HTMLWorker htmlWorker = new HTMLWorker(pdfDoc);


            //---------------------------------------------------------------  titolo intestazione -----------------------------------------------------------------------------------------------------
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is re-encoded to PNG bytes so iText can load it from memory; PNG is
            // lossless, so the quality argument has no effect.
            BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
            com.itextpdf.text.Image myImg = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);

            pdfDoc.add(myImg);
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>ANAGRAFICA CANDIDATO</font></DIV>"));
            // testoEsportPDF is plain HTML built by onPostExecute; if no result has been parsed
            // yet it is empty and only the logo and headings are written.
            htmlWorker.parse(new StringReader(testoEsportPDF));

            // Closing the document finishes the PDF structure; the stream is closed afterwards and
            // set to null, so a failure in the later share or message step does not delete the
            // finished file.
            pdfDoc.close();
            fileStream.close();
            fileStream = null;
            // Recorded so the share button can reuse this file without writing it again until the
            // next ricerca click clears the flag.
            FlagFilePDFcreato = true;
            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + DirectoryMoto, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            // A non-null stream means the failure happened while writing, so the partial file is
            // closed and deleted. If the failure came from the first step, opening the stream,
            // nothing was created and nothing is deleted.
            if (fileStream != null) {
                try { fileStream.close(); } catch (Exception ignored) {}
                filePdf.delete();
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Asks for the write permission after a failed save; the save is not retried here, so
            // the user has to press the button again once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if  (check == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Tells whether a package with the given name is installed: getPackageInfo throws
     * NameNotFoundException for an unknown package, which becomes false. Any other exception
     * propagates to the caller.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Concatenates the arrays in argument order with two passes: the first sums the lengths to
     * size the result, the second copies each element. For {"A","B"} and {"C"} the result is
     * {"A","B","C"}. Duplicates are kept, no arrays gives an empty result, and a null array among
     * the arguments throws.
     */
    public static String[] join(String[]... arrays) {
        int length = 0;
        for (String[] array : arrays) {
            length += array.length;
        }

        String[] result = new String[length];

        int offset = 0;
        for (String[] array : arrays) {
            for (String s : array) {
                result[offset] = s;
                offset++;
            }

        }

        return result;

    }

    /**
     * Counts occurrences of pattern in s by sliding a window one character at a time, so matches
     * may overlap: "aa" in "aaa" gives 2. If s is shorter than pattern the loop never runs and the
     * result is 0. onPostExecute uses it to size its loops over repeated XML elements.
     */
    public int contaParole (String pattern, String s) {
        int contatore = 0;
        int lunghezzaStringa = pattern.length();
        int lunghezzaOriginale = s.length();
        int indice = 0;
        // The last start position checked is the one where the pattern still fits; for a
        // 10-character s and a 4-character pattern that is index 6.
        while (indice <= (lunghezzaOriginale - lunghezzaStringa)){
            if (s.subSequence(indice,indice+lunghezzaStringa).equals(pattern)){
                contatore++;
            }
            indice++;
        }
        return contatore;
    }

    // protegge i valori inseriti nel messaggio SOAP dai caratteri speciali XML
    private static String escapeXml(String valore) {
        if (valore == null) return null;
        // Ampersands are replaced first; done later, the entities just produced would become
        // &amp;lt; and so on. For example, a<b&c becomes a&lt;b&amp;c. Quotes are left as they
        // are, which is enough here because every escaped value is placed in element text, not in
        // an attribute.
        return valore.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    //Inizio gestione della tastiera virtuale
    @Override
    public void onBackPressed() {
        // Back does nothing while a result or synonym list from a completed search is on screen,
        // closes the screen if nothing was typed yet, and otherwise first hides any visible custom
        // keyboard. Only a second press with no keyboard shown closes the screen.
        if (RicercaAvviata)  {
            return;
        }
        if (!Avvio) {
            finish();
            return;
        }
        // The non-short-circuit | asks all three keyboards, and all three are hidden together, so
        // which one was visible does not matter.
        if (NumCustomKeyboard.isCustomKeyboardVisible() |
            mCustomKeyboard.isCustomKeyboardVisible()   |
            CFCustomKeyboard.isCustomKeyboardVisible()     ) {
            NumCustomKeyboard.hideCustomKeyboard();
            mCustomKeyboard.hideCustomKeyboard();
            CFCustomKeyboard.hideCustomKeyboard();
        } else {
            finish();
        }
    }
    //Fine gestione della tastiera virtuale

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;


    /**
     * Lookup tables read once in onCreate: the first two feed the town suggestions, the last three
     * are joined into bigComuniTotali for the province autofill.
     */
    MunicipalityNames Comuni1 = new MunicipalityNames();
    MunicipalityList Comuni2 = new MunicipalityList();
    ComuniCfLookupOne   Comuni_CF1      = new ComuniCfLookupOne();
    ComuniCfLookupTwo   Comuni_CF2      = new ComuniCfLookupTwo();
    MunicipalityRegistry   Comuni_CF3   = new MunicipalityRegistry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_10_c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A global setting decides whether the screen stays on while this activity is visible; the
        // flag is only added here, never cleared.
        if (EmissionStandardTable.AttivoDisplay) {                       // forza il display a restare sempre acceso
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //========================== firebase ========================================
        mDatabase = FirebaseDatabase.getInstance().getReference();

        LinearLayout0           = findViewById(R.id.LinearLayout0);
        linearLayoutDati         = findViewById(R.id.linearLayoutDati);
        linearLayoutSimilitudine= findViewById(R.id.linearLayoutSimilitudine);
        linearLayoutNuovaRicerca= findViewById(R.id.linearLayoutNuovaRicerca);
        listView                = findViewById(R.id.listView);
        nuovaRicerca            = findViewById(R.id.nuovaRicerca);
        ricerca                 = findViewById(R.id.ricerca);
        tipoRichiesta           = findViewById(R.id.tipoRichiesta);
        tipoEsame               = findViewById(R.id.tipoEsame);
        Risposta                = findViewById(R.id.risposta);
        cognome                 = findViewById(R.id.Cognome);
        nome                    = findViewById(R.id.Nome);
        dataNascita             = findViewById(R.id.DataNascita);
        origineNascita          = findViewById(R.id.origineNascita);
        provinciaNascita        = findViewById(R.id.ProvinciaNascita);
        codiceFiscale           = findViewById(R.id.codiceFiscale);
        marcaOperativa          = findViewById(R.id.marcaOperativa);
        StatoEsteroNascita      = findViewById(R.id.StatoEsteroNascita);
        comuneNascita           = findViewById(R.id.ComuneNascita);
        textView1               = findViewById(R.id.textView1);
        textView2               = findViewById(R.id.textView2);
        textView3               = findViewById(R.id.textView3);
        textView4               = findViewById(R.id.textView4);
        textView5               = findViewById(R.id.textView5);
        textView6               = findViewById(R.id.textView6);
        textView7               = findViewById(R.id.textView7);
        textView8               = findViewById(R.id.textView8);
        textView10              = findViewById(R.id.textView10);
        textUlterioriProvincie  = findViewById(R.id.textUlterioriProvincie);

        cognome.setHint("Cognome");
        nome.setHint("Nome");
        dataNascita.setHint("Data di Nascita");
        comuneNascita.setHint("Comune di Nascita");
        StatoEsteroNascita.setHint("Stato Estero di Nascita");
        codiceFiscale.setHint("Codice Fiscale");
        provinciaNascita.setHint("Prov");
        marcaOperativa.setHint("Marca Operativa");
        cognome.setHintTextColor(Color.LTGRAY);
        nome.setHintTextColor(Color.LTGRAY);
        dataNascita.setHintTextColor(Color.LTGRAY);
        comuneNascita.setHintTextColor(Color.LTGRAY);
        StatoEsteroNascita.setHintTextColor(Color.LTGRAY);
        codiceFiscale.setHintTextColor(Color.LTGRAY);
        provinciaNascita.setHintTextColor(Color.LTGRAY);
        marcaOperativa.setHintTextColor(Color.LTGRAY);

        // altezza delle liste dei suggerimenti: 172dp convertiti in pixel
        int toPx = (int) (172f * context.getResources().getDisplayMetrics().density + 0.5f);
        comuneNascita.setDropDownHeight(toPx);
        StatoEsteroNascita.setDropDownHeight(toPx);

        // The form opens on DATI ANAGRAFICI with Italian birth, so the foreign-state, codice
        // fiscale and marca operativa inputs and their labels start hidden.
        StatoEsteroNascita.setVisibility(View.GONE);
        textView7.setVisibility(View.GONE);
        textView8.setVisibility(View.GONE);
        codiceFiscale.setVisibility(View.GONE);
        textView10.setVisibility(View.GONE);
        marcaOperativa.setVisibility(View.GONE);

        text1               =   findViewById(R.id.text1);
        text2               =   findViewById(R.id.text2);
        text3               =   findViewById(R.id.text3);
        buttonOK            =   findViewById(R.id.buttonOK);
        buttonCopia         =   findViewById(R.id.buttonCopia);
        buttonPdf           =   findViewById(R.id.buttonPdf);
        rispostaSinonimia   =   findViewById(R.id.rispostaSinonimia);

        // Only the input layout is shown at start; the list, detail and new-search layouts appear
        // once onPostExecute has a result.
        LinearLayout0.setVisibility(View.VISIBLE);
        linearLayoutDati.setVisibility(View.GONE);
        linearLayoutSimilitudine.setVisibility(View.GONE);
        linearLayoutNuovaRicerca.setVisibility(View.GONE);
        textUlterioriProvincie.setVisibility(View.GONE);
        Risposta.setVisibility(View.GONE);
        Risposta.setBackgroundColor(Color.TRANSPARENT);


        // elenco dei comuni con le relative province
        bigComuniTotali = join(Comuni_CF1.ListaComuni_CF1
                , Comuni_CF2.ListaComuni_CF2
                , Comuni_CF3.ListaComuni_CF3);

        // State names come from appGlobals.ListaStati; the click handler later looks the chosen
        // name up in that same array, so the adapter and the lookup must use one source.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, appGlobals.ListaStati);
        StatoEsteroNascita.setAdapter(adapter1);
        // Two typed characters are enough to suggest a state, while town suggestions wait for
        // four, since the town list is far larger.
        StatoEsteroNascita.setThreshold(2);

        big = join(Comuni1.Lista1
                , Comuni2.Lista2
        );
        ArrayAdapter<String> adapterComuni = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, big);
        comuneNascita.setAdapter(adapterComuni);
        comuneNascita.setThreshold(4);

        // DATI ANAGRAFICI prima voce della lista di richiesta
        ArrayAdapter<String> adapterWEB1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                new String[]{"DATI ANAGRAFICI", "CODICE FISCALE","MARCA OPERATIVA"});
        // These three labels are compared by exact text in the selection listener, in
        // nuovaRicerca, in ricerca and in the export methods; renaming one means changing every
        // comparison.
        tipoRichiesta.setAdapter(adapterWEB1);
        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        tipoRichiesta.setFocusableInTouchMode(true);
        tipoRichiesta.setFocusable(false);

        ArrayAdapter<String> adapterEstera = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                new String[]{"ITALIANA", "ESTERA"});
        origineNascita.setAdapter(adapterEstera);
        origineNascita.setBackgroundResource(R.drawable.editlostfocus);
        origineNascita.setFocusableInTouchMode(true);
        origineNascita.setFocusable(false);
        // The selected view is cast to TextView to whiten its text, which holds for the stock
        // dropdown item layout used by this adapter.
        origineNascita.setSelection(0, true);
        View v = origineNascita.getSelectedView();
        ((TextView)v).setTextColor(Color.WHITE);

        ArrayAdapter<String> adapterEsame = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                new String[]{"ESAME PATENTE", "ESAME CQC"});
        // The two labels are passed on as tipoEsame1 and compared in doInBackground to choose the
        // service endpoint and the request element.
        tipoEsame.setAdapter(adapterEsame);
        tipoEsame.setBackgroundResource(R.drawable.editlostfocus2);
        tipoEsame.setFocusableInTouchMode(true);
        tipoEsame.setFocusable(false);



        //Inizio gestione della tastiera virtuale
        mCustomKeyboard     = new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
        mCustomKeyboard     . registerEditText(R.id.Cognome);
        mCustomKeyboard     . registerEditText(R.id.Nome);
        mCustomKeyboard     . registerAutocomplete(R.id.ComuneNascita);
        mCustomKeyboard     . registerAutocomplete(R.id.StatoEsteroNascita);
        mCustomKeyboard     . registerEditText(R.id.ProvinciaNascita);

        mCustomKeyboard     . registerRiceraButton(ricerca);

        NumCustomKeyboard   = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
        NumCustomKeyboard   . registerEditText(R.id.DataNascita);
        NumCustomKeyboard   . registerRiceraButton(ricerca);
        CFCustomKeyboard    = new CustomKeyboard(this, R.id.keyboardview2, R.xml.keytarga);
        CFCustomKeyboard    . registerEditText(R.id.codiceFiscale);
        CFCustomKeyboard    . registerEditText(R.id.marcaOperativa);
        CFCustomKeyboard    . registerRiceraButton(ricerca);


        cognome.requestFocus();

        // Reads the synonym index from the hidden text view of the tapped row, which the adapter
        // filled from the item's second value, then clicks ricerca. Because IndiceSinonimi is
        // already true, that click sends the index and the stored synonym code in the extended
        // request.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView ViewLinkClick = view.findViewById(R.id.indiceIDsinonimia);
                IndiceSinonimiValore = ViewLinkClick.getText().toString();
                // avvia la ricerca del CODICE Sinonimia relativo al progressivo indicato dall'utente
                ricerca.performClick();
            }
        });


// #######################################################  Gestione pulsante OK nella stampa del risultato ##########################################

        buttonOK.setOnClickListener(new View.OnClickListener() {    // ritorna alla schermata di partenza
            @Override
            public void onClick(View view) {
                // After a result reached through the synonym list, OK goes back to that list so
                // another entry can be picked. Otherwise it shows the input form and clicks
                // nuovaRicerca, which clears every field and the stored search state.
                if (IndiceSinonimi) {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.GONE);

                } else {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.GONE);
                    LinearLayout0.setVisibility(View.VISIBLE);
                    linearLayoutDati.setVisibility(View.GONE);
                    nuovaRicerca.performClick();
                }
            }
        });
        buttonCopia.setOnClickListener(new View.OnClickListener() {    // copia il risultato negli appunti
            @Override
            public void onClick(View view) {
                // Builds the clipboard text from text3: a heading, then the result if any, then a
                // trailing credit line. With text3 empty only the heading and the credit line are
                // copied.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String testoAppunto = "";
                if (!text3.getText().toString().equals("")) testoAppunto = "VISURA ANAGRAFICA CANDIDATO by App Targ@police" + "\n" + "\n" + text3.getText().toString();
                if (text3.getText().toString().equals("")) testoAppunto = "VISURA ANAGRAFICA CANDIDATO by App Targ@police" + "\n" + "\n" ;
                testoAppunto = testoAppunto + "\n" + "\n" + " by App Targ@police";
                ClipData clip = ClipData.newPlainText("Clip",testoAppunto);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });
        buttonPdf.setOnClickListener(new View.OnClickListener() {    // salva o condivide il file .pdf
            @Override
            public void onClick(View view) {

                // Offers a choice between saving and sharing in a dialog built from the condividi
                // layout; the listeners are attached after show, which still works because they
                // are set on views the dialog already holds.
                final View promptsView1 = LayoutInflater.from(Web_10_C.this).inflate(R.layout.condividi, null);
                final Button buttonSalvaPdf = promptsView1.findViewById(R.id.salvapdf);
                final Button buttonCondividiPdf = promptsView1.findViewById(R.id.condividipdf);



                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web_10_C.this);
                alertDialogBuilder.setTitle("Salva il File o Condividilo");
                alertDialogBuilder.setView(promptsView1);
                alertDialogBuilder.setCancelable(true);
                final AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

                buttonSalvaPdf.setOnClickListener(new View.OnClickListener() {    // salva il file .pdf
                    @Override
                    public void onClick(View view) {
                        try {
                            alertDialog.dismiss();
                        } catch (Exception e) {}
                        // Saving clears flagCondividi so generatePDF ends by showing the save
                        // location instead of opening the share sheet.
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                buttonCondividiPdf.setOnClickListener(new View.OnClickListener() {    // condivide il file .pdf
                    @Override
                    public void onClick(View view) {
                        // Sharing writes the file only if none was written since the last ricerca
                        // click; otherwise it reuses the existing file, which CondividiPDF finds
                        // again by name.
                        if (!FlagFilePDFcreato) {
                            flagCondividi = true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }

                        try {
                            alertDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

            }
        });

        // Hides every input, then shows the set for the chosen request type and focuses its first
        // field. Spinners also report their initial selection once laid out, so this also sets up
        // the DATI ANAGRAFICI form at start. Every branch resets IndiceSinonimi, so switching type
        // drops any pending synonym choice.
        tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {   // quando clicco sul menù a tendina
                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                CFCustomKeyboard.hideCustomKeyboard();


                // Hiding everything first means each branch only lists what it shows, and no field
                // from the previous type stays visible.
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView5.setVisibility(View.GONE);
                textView6.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                textView8.setVisibility(View.GONE);
                textView10.setVisibility(View.GONE);
                cognome.setVisibility(View.GONE);
                nome.setVisibility(View.GONE);
                dataNascita.setVisibility(View.GONE);
                origineNascita.setVisibility(View.GONE);
                comuneNascita.setVisibility(View.GONE);
                provinciaNascita.setVisibility(View.GONE);
                StatoEsteroNascita.setVisibility(View.GONE);
                codiceFiscale.setVisibility(View.GONE);
                marcaOperativa.setVisibility(View.GONE);
                textUlterioriProvincie.setVisibility(View.GONE);

                String TipoRicerca = (String) parent.getItemAtPosition(position);
                if (TipoRicerca.equals("DATI ANAGRAFICI")) {
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);
                    textView6.setVisibility(View.VISIBLE);
                    cognome.setVisibility(View.VISIBLE);
                    nome.setVisibility(View.VISIBLE);
                    dataNascita.setVisibility(View.VISIBLE);
                    origineNascita.setVisibility(View.VISIBLE);
                    comuneNascita.setVisibility(View.VISIBLE);
                    provinciaNascita.setVisibility(View.VISIBLE);
                    IndiceSinonimi = false;
                    origineNascita.setSelection(0);
                    cognome.requestFocus();
                }

                if (TipoRicerca.equals("CODICE FISCALE")) {
                    textView8.setVisibility(View.VISIBLE);
                    codiceFiscale.setVisibility(View.VISIBLE);
                    IndiceSinonimi = false;
                    codiceFiscale.requestFocus();
                }

                if (TipoRicerca.equals("MARCA OPERATIVA")) {
                    textView10.setVisibility(View.VISIBLE);
                    marcaOperativa.setVisibility(View.VISIBLE);
                    IndiceSinonimi = false;
                    marcaOperativa.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Gaining focus highlights the spinner and opens its dropdown at once, so moving focus
        // onto it behaves like a tap.
        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                } else {
                    // seleziona il layout che evidenzia il campo e apre la tendina
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                    tipoRichiesta.performClick();
                }
            }
        });


        // Forces upper case as the user types. setText inside afterTextChanged calls this method
        // again; the second pass finds the text already upper case and stops, so an edit with
        // lower case vibrates twice. The cursor position is saved before setText and restored
        // after it, since setText moves the cursor. Any edit also sets Avvio, which changes what
        // back does.
        cognome.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = cognome.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    cognome.setText(cad);
                }
                cognome.setSelection(cadPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // On focus the field gets the highlighted look, the system keyboard is hidden and the
        // letter keyboard shown; on blur all three custom keyboards are hidden so none stays open
        // behind another field. The same pattern repeats for each text input, differing only in
        // the keyboard shown.
        cognome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cognome.setBackgroundResource(R.drawable.editlostfocus);
                    cognome.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    cognome.setBackgroundResource(R.drawable.editgotfocus);
                    cognome.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);


                    mCustomKeyboard.showCustomKeyboard(cognome);                             //richiama la tastiera virtuale
                }
            }
        });
        // Same upper-casing as for the surname; edits here also set Avvio, which decides whether
        // back closes the screen directly.
        nome.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = nome.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    nome.setText(cad);
                }
                nome.setSelection(cadPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The first name uses the letter keyboard; it is optional, but ricerca still trims and
        // escapes it when present.
        nome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    nome.setBackgroundResource(R.drawable.editlostfocus);
                    nome.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    nome.setBackgroundResource(R.drawable.editgotfocus);
                    nome.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);


                    mCustomKeyboard.showCustomKeyboard(nome);                             //richiama la tastiera virtuale
                }
            }
        });


        // Upper-casing leaves digits and slashes unchanged, so for normal date input the setText
        // branch does not run; ricerca later checks the dd/MM/yyyy shape.
        dataNascita.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = dataNascita.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    dataNascita.setText(cad);
                }
                dataNascita.setSelection(cadPosition);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The birth date gets the numeric keyboard, the only field that uses it.
        dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dataNascita.setBackgroundResource(R.drawable.editlostfocus);
                    dataNascita.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    dataNascita.setBackgroundResource(R.drawable.editgotfocus);
                    dataNascita.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);


                    NumCustomKeyboard.showCustomKeyboard(dataNascita);                             //richiama la tastiera virtuale
                }
            }
        });
        // Upper-casing keeps the typed town in the same case as the suggestion list, which is what
        // the exact lookup in the province handler compares against.
        comuneNascita.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = comuneNascita.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    comuneNascita.setText(cad);
                }
                comuneNascita.setSelection(cadPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Editing the town hides the extra-provinces hint, since it may no longer match the new
        // name.
        comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    comuneNascita.setBackgroundResource(R.drawable.editlostfocus);
                    comuneNascita.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    comuneNascita.setBackgroundResource(R.drawable.editgotfocus);
                    comuneNascita.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(comuneNascita.getWindowToken(), 0);


                    mCustomKeyboard.showCustomKeyboard(comuneNascita);                             //richiama la tastiera virtuale
                    textUlterioriProvincie.setVisibility(View.GONE);
                }
            }
        });
        // Province text is upper-cased like the other fields; the autofill below also goes through
        // this watcher when it calls setText.
        provinciaNascita.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = provinciaNascita.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    provinciaNascita.setText(cad);
                }
                provinciaNascita.setSelection(cadPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    provinciaNascita.setBackgroundResource(R.drawable.editlostfocus);
                    provinciaNascita.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    provinciaNascita.setBackgroundResource(R.drawable.editgotfocus);
                    provinciaNascita.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(provinciaNascita.getWindowToken(), 0);


                    // When the province field gains focus and a town is typed, it looks the town
                    // up in bigComuniTotali, stepping three slots at a time. If the province slot
                    // is longer than two characters, its first two characters fill the field and
                    // the whole slot, with semicolons turned into spaces, is shown as further
                    // provinces. For a slot "AB;CD" the field gets "AB" and the hint lists "AB
                    // CD"; a slot "AB" fills "AB" with no hint. An unknown town leaves the field
                    // as it is.
                    mCustomKeyboard.showCustomKeyboard(provinciaNascita);
                    if (!comuneNascita.getText().toString().trim().equals("")) {
                        int PosizioneComune = -1;
                        for (int i = 0; i < bigComuniTotali.length; i = i + 3) {
                            if (bigComuniTotali[i].equals(comuneNascita.getText().toString().trim())) {
                                PosizioneComune = i;
                                break;
                            }
                        }
                        if (PosizioneComune > -1) {
                            if (bigComuniTotali[PosizioneComune+1].trim().length() > 2) {
                                provinciaNascita.setText(bigComuniTotali[PosizioneComune+1].substring(0,2).trim());
                                // Ora indico le ulteriori provincie con lo stesso nome comune
                                textUlterioriProvincie.setVisibility(View.VISIBLE);
                                textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>" + bigComuniTotali[PosizioneComune+1].replaceAll(";"," ") ));

                            } else {
                                provinciaNascita.setText(bigComuniTotali[PosizioneComune + 1].trim());
                            }
                        }
                    }
                }
            }
        });
        // seleziona l'origine di nascita: italiana o estera
        origineNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // The selected label decides which birth-place inputs are visible: town and
                // province for ITALIANA, the foreign-state field otherwise; focus then moves to
                // the first shown field.
                String OrigineVeicolo = (String)parent.getSelectedItem();
                if (OrigineVeicolo == "ITALIANA") {
                    comuneNascita.setVisibility(View.VISIBLE);
                    provinciaNascita.setVisibility(View.VISIBLE);
                    StatoEsteroNascita.setVisibility(View.GONE);
                    textView5.setVisibility(View.VISIBLE);
                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.GONE);
                    comuneNascita.requestFocus();
                } else {
                    comuneNascita.setVisibility(View.GONE);
                    provinciaNascita.setVisibility(View.GONE);
                    StatoEsteroNascita.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.GONE);
                    textView6.setVisibility(View.GONE);
                    textView7.setVisibility(View.VISIBLE);
                    StatoEsteroNascita.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }

        });

        origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    origineNascita.setBackgroundResource(R.drawable.editlostfocus);

                } else {
                    // seleziona il layout che evidenzia il campo e apre la tendina
                    origineNascita.setBackgroundResource(R.drawable.editgotfocus);
                    origineNascita.performClick();
                }
            }
        });
        // Foreign-state text is upper-cased like the others; typing alone does not set the state
        // code, which only a dropdown pick does.
        StatoEsteroNascita.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = StatoEsteroNascita.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    StatoEsteroNascita.setText(cad);
                }
                StatoEsteroNascita.setSelection(cadPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Whitens the selected entry's text view when the dropdown reports a selection, and
        // blackens it when nothing is selected.
        StatoEsteroNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }

        });
        StatoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StatoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
                    StatoEsteroNascita.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // Focusing the state field clears the stored state code, so the user must pick
                    // again from the dropdown; ricerca rejects a foreign-birth search while the
                    // code is empty, even if text is present.
                    appGlobals.CodiceStatoEstero = "";
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    StatoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
                    StatoEsteroNascita.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(StatoEsteroNascita.getWindowToken(), 0);


                    mCustomKeyboard.showCustomKeyboard(StatoEsteroNascita);
                }
            }
        });

        // Finds the picked name in ListaStati and stores the code at the same index of
        // CodiciStati, so the two arrays must stay in the same order and length. The picked string
        // comes from the adapter built on ListaStati, which is what makes the lookup succeed.
        StatoEsteroNascita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String selezStato = (String) parent.getItemAtPosition(position);
                int CodiceStato = -1;
                for (int i = 0; i < appGlobals.ListaStati.length; i++) {
                    if (appGlobals.ListaStati[i].equals(selezStato)) {
                        CodiceStato = i;
                        break;
                    }
                }
                appGlobals.CodiceStatoEstero = appGlobals.CodiciStati[CodiceStato];
            }
        });

        // Upper-cases the codice fiscale as it is typed; ricerca requires at least 16 characters
        // before sending it.
        codiceFiscale.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = codiceFiscale.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    codiceFiscale.setText(cad);
                }
                codiceFiscale.setSelection(cadPosition);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The codice fiscale and marca operativa fields share the CF keyboard, which is shown here
        // on focus.
        codiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    codiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFiscale.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFiscale.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(codiceFiscale.getWindowToken(), 0);


                    CFCustomKeyboard.showCustomKeyboard(codiceFiscale);
                }
            }
        });


        // A spinner holds one item-selected listener, so this registration is the one in effect;
        // besides swapping the visible birth-place inputs it hides the extra-provinces hint, whose
        // town may no longer be shown.
        origineNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                textUlterioriProvincie.setVisibility(View.GONE);
                String OrigineVeicolo = (String)parent.getSelectedItem();
                if (OrigineVeicolo == "ITALIANA") {
                    comuneNascita.setVisibility(View.VISIBLE);
                    provinciaNascita.setVisibility(View.VISIBLE);
                    StatoEsteroNascita.setVisibility(View.GONE);
                    textView5.setVisibility(View.VISIBLE);
                    textView6.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.GONE);
                    comuneNascita.requestFocus();
                } else {
                    comuneNascita.setVisibility(View.GONE);
                    provinciaNascita.setVisibility(View.GONE);
                    StatoEsteroNascita.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.GONE);
                    textView6.setVisibility(View.GONE);
                    textView7.setVisibility(View.VISIBLE);
                    StatoEsteroNascita.requestFocus();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }

        });

        // Gaining focus opens the origin dropdown straight away, as for the other spinners.
        origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    origineNascita.setBackgroundResource(R.drawable.editlostfocus);

                } else {
                    // seleziona il layout che evidenzia il campo e apre la tendina
                    origineNascita.setBackgroundResource(R.drawable.editgotfocus);
                    origineNascita.performClick();
                }
            }
        });
        // Upper-cases the marca operativa number; ricerca only checks that it is not empty before
        // sending it.
        marcaOperativa.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String cad = s.toString();
                int cadPosition = marcaOperativa.getSelectionStart();
                if (cad.equals(cad.toUpperCase())) {
                    //do nothing
                } else {
                    cad = cad.toUpperCase();
                    marcaOperativa.setText(cad);
                }
                marcaOperativa.setSelection(cadPosition);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        marcaOperativa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    marcaOperativa.setBackgroundResource(R.drawable.editlostfocus);
                    marcaOperativa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                } else {
                    // seleziona il layout da utilizzare quando il campo prende il focus
                    marcaOperativa.setBackgroundResource(R.drawable.editgotfocus);
                    marcaOperativa.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   //Nasconde la tastiera
                    imm.hideSoftInputFromWindow(marcaOperativa.getWindowToken(), 0);


                    CFCustomKeyboard.showCustomKeyboard(marcaOperativa);
                }
            }
        });
        // selezione della richiesta di Esame: Patente o CQC
        tipoEsame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
            }
        });
        // Gaining focus opens the exam-type dropdown straight away, as for the other spinners.
        tipoEsame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoEsame.setBackgroundResource(R.drawable.editlostfocus);

                } else {
                    // seleziona il layout che evidenzia il campo e apre la tendina
                    tipoEsame.setBackgroundResource(R.drawable.editgotfocus);
                    tipoEsame.performClick();
                }
            }
        });


        // -------- Gestione del pulsante Nuova Ricerca ------------------------------------------------------ //
        nuovaRicerca.setOnClickListener(new View.OnClickListener() {    // Pulsante Nuova Ricerca
            // Resets the search state, hides the result layouts, restores Italian birth origin,
            // clears every input and focuses the first field of the current request type. Clearing
            // each field fires its text watcher, so Avvio becomes true and back afterwards hides
            // keyboards before closing. IndiceSinonimiValore goes back to "0", which also resets
            // the PDF file name.
            @Override
            public void onClick(View view) {

                RicercaAvviata   = false;
                IndiceSinonimi   = false;
                IndiceSinonimiValore = "0";
                CodiceSinonimiaValore = "";

                TestoListaVeicoli = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                textUlterioriProvincie.setVisibility(View.GONE);
                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                linearLayoutSimilitudine.setVisibility(View.GONE);
                linearLayoutDati.setVisibility(View.GONE);
                origineNascita.setSelection(0);

                appGlobals.CodiceStatoEstero = "";

                cognome.setText("");
                nome.setText("");
                dataNascita.setText("");
                comuneNascita.setText("");
                provinciaNascita.setText("");
                StatoEsteroNascita.setText("");
                codiceFiscale.setText("");
                marcaOperativa.setText("");



                // The request type itself is kept, so the cleared form stays the one the user was
                // using.
                if (tipoRichiesta.getSelectedItem().toString().equals("DATI ANAGRAFICI")) cognome.requestFocus();
                if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE"))  codiceFiscale.requestFocus();
                if (tipoRichiesta.getSelectedItem().toString().equals("MARCA OPERATIVA")) marcaOperativa.requestFocus();

            }
        });

// -------- Gestione del pulsante Ricerca ------------------------------------------------------ //
        ricerca.setOnClickListener(new View.OnClickListener() {    // Pulsante Ricerca
            // Resets the previous result and PDF state, builds the synonym element if a list entry
            // was chosen, hides the keyboards, then checks the credentials and the fields of the
            // current request type. Each failed check shows a message, focuses the offending field
            // and returns before any request is made. On success the inputs are copied into the
            // fields ending in 1, a progress dialog is shown and a new task starts.
            @Override
            public void onClick(View view) {
                FlagFilePDFcreato = false;
                TentativiVisura = 0; // contatore dei tentativi di visura
                ErroreMCTC1 = "";
                testoEsportPDF = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                textUlterioriProvincie.setVisibility(View.GONE);
                Allarme = false;

                text1.setText("");
                text2.setText("");
                text3.setText("");

// ----------   gestione del TASTO DI RITORNO e TASTIERE personalizzate
                if (IndiceSinonimi) {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    // The tapped index is wrapped in its own element here so doInBackground can
                    // insert it as is; with no list choice the string is empty and adds nothing.
                    IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
                } else {
                    linearLayoutNuovaRicerca.setVisibility(View.GONE);
                    IndiceSinonimi1 = "";
                }

                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                CFCustomKeyboard.hideCustomKeyboard();


                        // Both credentials must be set; the non-short-circuit | evaluates both
                        // tests, and either one empty stops the search.
                        if (appGlobals.VisuraMatricola.equals("") | appGlobals.VisuraPassword.equals("")) {

                            toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            return;
                        }

                    if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE")) {
                        // Only a minimum of 16 characters is checked; longer input is accepted and
                        // sent after trimming and escaping.
                        if (codiceFiscale.getText().length() < 16) {
                            toast = Toast.makeText(getApplicationContext(), "Codice Fiscale non corretto", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            codiceFiscale.requestFocus();
                            return;
                        }
                        codiceFiscale1 = escapeXml(codiceFiscale.getText().toString().trim());
                    }

                if (tipoRichiesta.getSelectedItem().toString().equals("MARCA OPERATIVA")) {
                    if (marcaOperativa.getText().length() < 1) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire Marca Operativa", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        marcaOperativa.requestFocus();
                        return;
                    }
                    marcaOperativa1 = escapeXml(marcaOperativa.getText().toString().trim());
                }


                if (tipoRichiesta.getSelectedItem().toString().equals("DATI ANAGRAFICI")) {

                    if (cognome.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire il COGNOME", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        cognome.requestFocus();
                        return;
                    }

                    if (dataNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA DI NASCITA", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataNascita.requestFocus();
                        return;
                    }

                    // The date must be at least 10 characters with slashes at positions 2 and 5.
                    // "05/03/1990" passes; "5/3/1990" is too short and rejected. Characters after
                    // the tenth are ignored by the conversion below.
                    if (dataNascita.getText().length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataNascita.requestFocus();
                        return;
                    }

                    if (!(dataNascita.getText().toString().substring(2,3).equals("/") & dataNascita.getText().toString().substring(5,6).equals("/"))) {
                        toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataNascita.requestFocus();
                        return;
                    }

                    // The origin is stored in appGlobals because doInBackground reads it there to
                    // choose between the Italian and foreign request forms.
                    if (origineNascita.getSelectedItem().toString().trim().equals("ITALIANA")) {
                        appGlobals.origineNascita = "ITALIANA";
                        if (comuneNascita.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire il COMUNE DI NASCITA", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            comuneNascita.requestFocus();
                            return;
                        }

                        if (provinciaNascita.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire la PROVINCIA DI NASCITA", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            provinciaNascita.requestFocus();
                            return;
                        }


                    } else {
                        // A foreign-birth search needs both the visible state text and a code set
                        // by a dropdown pick; typing a name without picking leaves the code empty.
                        if (appGlobals.CodiceStatoEstero.equals("") | StatoEsteroNascita.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            StatoEsteroNascita.requestFocus();
                            return;
                        }

                        appGlobals.origineNascita = "ESTERA";
                    }



                    cognome1 = escapeXml(cognome.getText().toString().trim());
                    if (nome.getText().toString().trim().equals("")) {
                        nome1 = "";
                    } else {
                        // The first name is optional, so the whole element is built here and an
                        // empty string leaves it out of the request.
                        nome1 = "<inf:nome>" + escapeXml(nome.getText().toString().trim()) + "</inf:nome>";
                    }
                    // Reorders dd/MM/yyyy into year-month-day with dashes: "05/03/1990" becomes
                    // "1990-03-05".
                    dataNascita1 = dataNascita.getText().toString().substring(6,10) + "-" + dataNascita.getText().toString().substring(3,5) + "-" + dataNascita.getText().toString().substring(0,2);
                    comuneNascita1 = escapeXml(comuneNascita.getText().toString().trim());
                    provinciaNascita1 = escapeXml(provinciaNascita.getText().toString().trim());
                }

                // Request and exam type are read for every request type, since doInBackground
                // selects the endpoint and body from them.
                tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();
                tipoEsame1 = tipoEsame.getSelectedItem().toString();



                // The dialog can be cancelled with back, which does not stop the task;
                // ResultAlerter dismisses it on every ending of onPostExecute that does not retry.
                pDialog1 = new ProgressDialog(Web_10_C.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                //###############  chiamata Web Service   ##################
                if (runner != null) runner.cancel(true);
                runner = new SoapRequestTask();
                runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu whose two items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {}
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first item opens the settings screen, where the credentials checked by ricerca are
        // set; the second opens the info dialog. Returning false lets other handlers see the
        // selection too.
        switch (item.getItemId()) {
            case R.id.MENU_1:
                Intent intent_preferenze = new Intent(getApplicationContext(), Impostazioni.class);       //Chiama l'activity impostazioni
                startActivity(intent_preferenze);
                break;
            case R.id.MENU_2:
                InfoDialog InfoDialog = new InfoDialog();
                InfoDialog.open();       //Chiama la dialog Info
                break;
        }
        return false;
    }

    //------------------------------------------ gestione Web Service ----------------------------------------
    public class SoapRequestTask extends AsyncTask<String, Void, String> {

        /**
         * HTTP status of the relay's reply, set in doInBackground; it stays -1 when the post fails
         * before a response arrives.
         */
        int responseCode = -1;

        /**
         * Runs on a worker thread and reads only the snapshot fields and appGlobals values set
         * before execute. It builds the endpoint path and SOAP body for the chosen exam and
         * request type, encrypts both into one form value, posts it to the relay server and
         * returns the body text. Any failure of the post is returned as a marker string instead of
         * being thrown, so onPostExecute always gets text to inspect.
         */
        @Override
        protected String doInBackground(String... params) {

            //###########################  Inizio preparazione della chiamata al Web Service  #####################

            String SoapParamURL = "https://www.ilportaledellautomobilista.it/Info-ws/services/";

            // The header carries the two credentials in a UsernameToken; they are escaped so
            // characters such as & or < cannot break the envelope.
            String SoapParamSOAP = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" "  +
                            "xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" "  +
                            "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                            " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" " +
                            "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>" +
                            escapeXml(appGlobals.VisuraMatricola) + "</wsse:Username> <wsse:Password>" + escapeXml(appGlobals.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> " +
                            "</soapenv:Header> <soapenv:Body>";

            // The exam type selects the service path; the request type and IndiceSinonimi select
            // the body. With a chosen synonym the extended anagrafica form is sent with the
            // synonym code and progressive index; otherwise the plain search form. Codice fiscale
            // and marca operativa requests are built the same way in both cases.
            if (tipoEsame1.equals("ESAME PATENTE")) {
                SoapParamURL    += "esamePatente/esamePatente.wsdl";
                if (IndiceSinonimi) {
                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                            SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:anagraficaEstesa> <inf:cognome>" + cognome1 + "</inf:cognome> "
                                    + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>I</inf:origineNascita> <inf:luogoNascitaItaliano> <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> "
                                    + "<inf:descrizioneComune>" + comuneNascita1
                                    + "</inf:descrizioneComune> </inf:luogoNascitaItaliano> <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> "
                                    + IndiceSinonimi1 + " "
                                    + "</inf:anagraficaEstesa> </inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                        } else {
                            SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:anagraficaEstesa> <inf:cognome>" + cognome1 + "</inf:cognome> "
                                    + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>E</inf:origineNascita> <inf:siglaStatoEsteroNascita>" + appGlobals.CodiceStatoEstero + "</inf:siglaStatoEsteroNascita>"
                                    + " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " "
                                    + "</inf:anagraficaEstesa> </inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                        }
                    }

                } else {

                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                            // First search without a synonym: the same person data in the plain
                            // search element, without synonym code or index.
                            SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:anagraficaRicerca> <inf:cognome>" + cognome1 + "</inf:cognome> "
                                    + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>I</inf:origineNascita> <inf:luogoNascitaItaliano> <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> "
                                    + "<inf:descrizioneComune>" + comuneNascita1
                                    + "</inf:descrizioneComune> </inf:luogoNascitaItaliano> </inf:anagraficaRicerca> </inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                        } else {
                            SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:anagraficaRicerca> <inf:cognome>" + cognome1 + "</inf:cognome> "
                                    + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>E</inf:origineNascita> <inf:siglaStatoEsteroNascita>" + appGlobals.CodiceStatoEstero + "</inf:siglaStatoEsteroNascita>"
                                    + " </inf:anagraficaRicerca> </inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                        }
                    }
                }

                if (tipoRichiesta1.equals("CODICE FISCALE")) {
                    // Only the escaped 16-or-more-character code is sent; IndiceSinonimi does not
                    // affect this body.
                    SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:codiceFiscale>" + codiceFiscale1 + "</inf:codiceFiscale> "
                            + "</inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                }

                if (tipoRichiesta1.equals("MARCA OPERATIVA")) {
                    // The number goes inside a numeroMarcaOperativa element nested in
                    // marcaOperativa, as ricerca escaped it.
                    SoapParamSOAP += "<inf:esamePatenteRequest> <inf:login/> <inf:esamePatenteInput> <inf:marcaOperativa> <inf:numeroMarcaOperativa>"
                            + marcaOperativa1 + "</inf:numeroMarcaOperativa> "
                            + "</inf:marcaOperativa> </inf:esamePatenteInput> <inf:pdf>false</inf:pdf> </inf:esamePatenteRequest> </soapenv:Body> </soapenv:Envelope>";
                }
            }
            if (tipoEsame1.equals("ESAME CQC")) {
                // The CQC branch mirrors the licence branch with esameCQC element names and its
                // own service path.
                SoapParamURL    += "esameCQC/esameCQC.wsdl";
                if (IndiceSinonimi) {
                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                            SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:anagraficaEstesa> <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>I</inf:origineNascita> <inf:luogoNascitaItaliano> <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> "
                                    + "<inf:descrizioneComune>" + comuneNascita1
                                    + "</inf:descrizioneComune> </inf:luogoNascitaItaliano> <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " "
                                    + "</inf:anagraficaEstesa> </inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                        } else {
                            SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:anagraficaEstesa> <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>E</inf:origineNascita> <inf:siglaStatoEsteroNascita>" + appGlobals.CodiceStatoEstero + "</inf:siglaStatoEsteroNascita>"
                                    + " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " "
                                    + "</inf:anagraficaEstesa> </inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                        }
                    }
                } else {

                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                            SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:anagraficaRicerca> <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>I</inf:origineNascita> <inf:luogoNascitaItaliano> <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> "
                                    + "<inf:descrizioneComune>" + comuneNascita1
                                    + "</inf:descrizioneComune> </inf:luogoNascitaItaliano> </inf:anagraficaRicerca> </inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                        } else {
                            SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:anagraficaRicerca> <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> "
                                    + "<inf:origineNascita>E</inf:origineNascita> <inf:siglaStatoEsteroNascita>" + appGlobals.CodiceStatoEstero + "</inf:siglaStatoEsteroNascita>"
                                    + " </inf:anagraficaRicerca> </inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                        }
                    }
                }

                if (tipoRichiesta1.equals("CODICE FISCALE")) {
                    SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:codiceFiscale>" + codiceFiscale1 + "</inf:codiceFiscale> "
                            + "</inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                }

                if (tipoRichiesta1.equals("MARCA OPERATIVA")) {
                    SoapParamSOAP += "<inf:esameCQCRequest> <inf:login/> <inf:esameCQCInput> <inf:marcaOperativa> <inf:numeroMarcaOperativa>" + marcaOperativa1 + "</inf:numeroMarcaOperativa> "
                            + "</inf:marcaOperativa> </inf:esameCQCInput> <inf:pdf>false</inf:pdf> </inf:esameCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                }
            }
            if (tipoEsame1.equals("ESAME CIG")) {
                SoapParamURL    += "esameCIG/esameCIG.wsdl";
                if (IndiceSinonimi) {
                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                        } else {
                        }
                    }

                } else {
                    if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                        if (appGlobals.origineNascita.equals("ITALIANA")) {
                        } else {
                        }
                    }
                }

                if (tipoRichiesta1.equals("CODICE FISCALE")) {
                }
                if (tipoRichiesta1.equals("MARCA OPERATIVA")) {
                }
            }

            // Empty unless the post succeeds or fails with an exception; either way the caller
            // receives text.
            String SoapResponse = "";

            String dati = "";                        // dati pronti per essere inviati al server via http
            CredentialCipher cifrario = new CredentialCipher();

            try {
                // The endpoint and envelope travel together as one encrypted form value named
                // dati. If encryption throws, dati stays empty and an empty body is posted.
                dati = "dati=" + cifrario.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url=" + SoapParamURL + "&query=" + SoapParamSOAP);
            } catch (Exception erroreDati) {
            }

            try {

                // The relay address comes from the settings, so a blank or wrong value surfaces as
                // a post failure and then as the marker string.
                String URL = "http://" + appGlobals.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(URL);

                // timeout della chiamata al server
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Both the socket read and the connection setup are limited to 30 000 ms, so a
                // silent relay ends the task after at most about that long per phase.
                int timeoutConnection = 30000;                          // timeout di 30 secondi
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 30000;                              // timeout di 30 secondi
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

                // The form value is posted as raw UTF-8 bytes; no content type is set on the
                // entity.
                byte[] b = dati.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(b));
                HttpResponse response = httpclient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();

                //--------- estrazione della risposta ------------
                HttpEntity entity = response.getEntity();
                // The whole reply is read into one string, then the client's connections are shut
                // down since the client is not reused.
                SoapResponse = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                // The marker text is what onPostExecute later looks for to report a server error;
                // the exception message follows it.
                SoapResponse = ">GROSSO ERRORE< " + e.toString();
            }
            return SoapResponse;
        }


        @Override
        protected void onPostExecute(String SoapResponse) {

            try {
                // The relay's reply is URL-encoded, so it is decoded first; plus signs in it
                // become spaces.
                SoapResponse = URLDecoder.decode(SoapResponse, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }

            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);

            // ---rilevo il messaggio HTML di risposta in caso di problemi con il CED Motorizzazione
            int posizionePartenzaHTML = SoapResponse.indexOf("<html><head><title>", 0);
            if (posizionePartenzaHTML >= 0) {
                // rimando una nuova richiesta
                TentativiVisura += 1;
                if (TentativiVisura < 10) {
                    // The retry is stored in runner so a new ricerca click can still cancel it.
                    runner = new SoapRequestTask();
                    runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;

                } else {
                    Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore ai server del CED della Motorizzazione. Attendere che ripristino in Sistema"));
                    new ResultAlerter().open();
                    return;
                }
            }

            // --- rilevo se il testo restituito contiene un fault del server SOAP
            int posizionePartenza = SoapResponse.indexOf("faultcode", 0);
            // A SOAP fault is read here. A SERVER ERROR fault is retried while the shared counter
            // stays below 6; other faults, or a server error past the limit, fall through to
            // showing the fault text.
            if (posizionePartenza > 0 )  {
                // rilevo il tipo di messaggio di errore restituito al chiamate
                String SoapResponseUpper = SoapResponse.toUpperCase();
                posizionePartenza = SoapResponseUpper.indexOf("SERVER ERROR", 0);
                if (posizionePartenza >= 0) {
                    TentativiVisura += 1;
                    if (TentativiVisura < 6) {
                        // ERRORE SERVER HTTP => riprovo la chiamata alla procedura
                        runner = new SoapRequestTask();
                        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                }

                // Removing the language attribute turns an opening tag with it into "<FAULTSTRING
                // " followed by the text. Skipping the 12 characters of "<FAULTSTRING" then leaves
                // either " TEXT" or, for a plain tag, ">TEXT"; the leading > is stripped and the
                // result trimmed. With no faultstring tag the start is -1 + 12 = 11, which fails
                // the > 12 test.
                SoapResponseUpper = SoapResponseUpper.replaceAll("XML:LANG=\"EN\">", "");
                SoapResponseUpper = SoapResponseUpper.replaceAll("XML:LANG=\"IT\">", "");
                int posizionePartenzaErrore = SoapResponseUpper.indexOf("<FAULTSTRING", 0) + 12;
                int posizioneFine       = SoapResponseUpper.indexOf("</FAULTSTRING", posizionePartenzaErrore);
                if ((posizioneFine > posizionePartenzaErrore)&(posizionePartenzaErrore > 12)) {
                    // An authentication failure gets a fixed message about expired or wrong
                    // credentials instead of the raw fault text.
                    if (SoapResponseUpper.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1)  {
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali INFOMOT errate<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small><font color=#FF0000>" + SoapResponseUpper.substring(posizionePartenzaErrore, posizioneFine).replaceFirst("^>", "").trim() + "<br>"));
                    }

                } else {
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione" ));
                }

                new ResultAlerter().open();
                return;
            }

            // --- rilevo se il server è disponibile
            posizionePartenza = SoapResponse.indexOf("non è momentaneamente disponibile", 0);
            if (posizionePartenza > 0) {
                Risposta.append(Html.fromHtml("<small><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                new ResultAlerter().open();
                return;
            }

            // --- rilevo messaggio di assenza VPN
            String costante = "DOCTYPE HTML PUBLIC";
            String s = SoapResponse.toUpperCase();
            posizionePartenza = s.indexOf(costante, 0);
            if (posizionePartenza > 0) {
                // segnalo che manca il collegamento alla rete interna
                Risposta.append(Html.fromHtml("<small><font color=#FF0000>Assenza di collegamento <big>VPN"));
                new ResultAlerter().open();
                return;
            }

            // Matches the marker doInBackground returns on any exception during the post; the
            // exception text itself is not shown.
            if (SoapResponse.indexOf(">GROSSO ERRORE<", 0) >= 0) {
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Server Ced Motorizzazione"));
                new ResultAlerter().open();
                return;
            }

            // --- rilevo la descrizione dell'errore restituita dal servizio
            posizionePartenza = SoapResponse.indexOf("<inf:descrizioneErrore>", 0)   + 23;
            int posizioneFine = SoapResponse.indexOf("</inf:descrizioneErrore>", posizionePartenza);
            if ((posizionePartenza > 23) & (posizioneFine > posizionePartenza)) {
                if (SoapResponse.toUpperCase().indexOf("EXECUTOR",0) >= 0) {
                    TentativiVisura += 1;
                    if (TentativiVisura < 6) {
                        // errore interno EXECUTOR => riprovo la chiamata alla procedura
                        runner = new SoapRequestTask();
                        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                }
                Risposta.append(Html.fromHtml("<small><font color=#FF0000>" + SoapResponse.substring(posizionePartenza,posizioneFine).toUpperCase().trim() ));
                new ResultAlerter().open();
                return;
            }


            // --- rilevo il tipo di errore avvenuto sulla parte personalizzata del SOAP
            posizionePartenza = SoapResponse.indexOf("<inf:codiceErrore>", 0) + 18;
            posizioneFine     = SoapResponse.indexOf("</inf:codiceErrore>", posizionePartenza);
            if ((posizionePartenza > 17) & (posizioneFine > posizionePartenza)) {
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione" ));
                new ResultAlerter().open();
                return;

            }

            int     Pos1,Pos2;

            // From here the reply is accepted, so back is ignored until nuovaRicerca clears the
            // flag.
            RicercaAvviata = true;
            Risposta.setVisibility(View.GONE);


            DateConverter filtroData = new DateConverter();

            // A list of synonym entries means the query matched several people. The count sizes
            // the loop: two entries make NumSinonimie 3 after the increment, so i runs 1 and 2.
            // Each entry becomes a list row and its HTML is appended to TestoListaVeicoli; then
            // the list layout is shown and the method returns without building the detail view.
            posizionePartenza = SoapResponse.indexOf("<inf:listaSinonimiAnagrafica>");
            if (posizionePartenza > 0) {
                int NumSinonimie    = contaParole("<inf:sinonimoAnagrafica>",SoapResponse);
                if (NumSinonimie > 0) {
                    NumSinonimie += 1;
                    List<ResultListItem> PatenteStampaResultListItem = new ArrayList<>();
                    // intestazione della lista delle sinonimie
                    rispostaSinonimia.setText(Html.fromHtml("<b><big><font color=#000000>LISTA SINONIMIA</font>"));
                    GradientDrawable mGDraw = new GradientDrawable();
                    mGDraw.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    int endColor = Color.parseColor("#EB5353");
                    int startColor = Color.parseColor("#F2BF26");
                    int[] colors = new int[2];
                    colors[0] = endColor;
                    colors[1] = startColor;
                    mGDraw.setColors(colors);
                    rispostaSinonimia.setBackgroundDrawable(mGDraw);

                    int PosSinonimia = 0;
                    for (int i = 1; i < NumSinonimie; i++ ) {

                        // estraggo la sinonimia i-esima
                        String sinonimia = "";
                        // Each search starts from the position found for the previous entry, so
                        // each pass finds the next entry's start tag rather than the first one
                        // again.
                        PosSinonimia = SoapResponse.indexOf("<inf:sinonimoAnagrafica>", PosSinonimia) + 20;
                        Pos2 = SoapResponse.indexOf("</inf:sinonimoAnagrafica>", PosSinonimia);
                        if ((PosSinonimia >= 20) & (Pos2 > PosSinonimia)) {
                            sinonimia = SoapResponse.substring(PosSinonimia, Pos2).trim();
                        }

                        // estraggo il Cognome
                        String cognome1 = "";
                        // Each field is found inside the current entry only; a missing tag makes
                        // the start small, fails the length test, and leaves the field empty, so
                        // it is left out of the row.
                        Pos1 = sinonimia.indexOf("<inf:cognome>", 0) + 13;
                        Pos2 = sinonimia.indexOf("</inf:cognome>", Pos1);
                        if ((Pos1 > 13) & (Pos2 > Pos1)) {
                            // Removing "amp;" turns a remaining &amp; into a bare &, and &nbsp;
                            // becomes a space: "D&amp;A" becomes "D&A".
                            cognome1 = sinonimia.substring(Pos1, Pos2).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");            // estraggo il campo che mi interessa
                        }

                        // estraggo il Nome
                        String nome1 = "";
                        Pos1 = sinonimia.indexOf("<inf:nome>", 0) + 10;
                        Pos2 = sinonimia.indexOf("</inf:nome>", Pos1);
                        if ((Pos1 > 10) & (Pos2 > Pos1)) {
                            nome1 = sinonimia.substring(Pos1, Pos2).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");            // estraggo il campo che mi interessa
                        }

                        // estraggo la DATA NASCITA
                        String dataNascita = "";
                        Pos1 = sinonimia.indexOf("<inf:dataNascita>", 0)   + 17;
                        Pos2 = sinonimia.indexOf("</inf:dataNascita>", Pos1);
                        if ((Pos1 > 17) & (Pos2 > Pos1)) {
                            dataNascita = filtroData.SistemaData(sinonimia.substring(Pos1,Pos2).trim());
                        }

                        String codiceFiscale1 = "";
                        Pos1 = sinonimia.indexOf("<inf:codiceFiscale>", 0)   + 19;
                        Pos2 = sinonimia.indexOf("</inf:codiceFiscale>", Pos1);
                        if ((Pos1 > 19) & (Pos2 > Pos1)) {
                            codiceFiscale1 = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        String Italian = "";
                        Pos1 = sinonimia.indexOf("<inf:origineNascita>", 0)   + 20;
                        Pos2 = sinonimia.indexOf("</inf:origineNascita>", Pos1);
                        if ((Pos1 > 20) & (Pos2 > Pos1)) {
                            if (sinonimia.substring(Pos1,Pos2).trim().equals("I")) {
                                Italian = "ITALIANA";
                            } else {
                                Italian = "ESTERA";
                            }
                        }

                        String siglaProvincia = "";
                        // Province, town, foreign place and state code are searched starting from
                        // the previous field's position, relying on their order within the entry;
                        // if the origin tag is missing, the search starts near the beginning, from
                        // 19.
                        Pos1 = sinonimia.indexOf("<inf:siglaProvincia>", Pos1)   + 20;
                        Pos2 = sinonimia.indexOf("</inf:siglaProvincia>", Pos1);
                        if ((Pos1 > 20) & (Pos2 > Pos1)) {
                            siglaProvincia = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        String descrizioneComune = "";
                        Pos1 = sinonimia.indexOf("<inf:descrizioneComune>", Pos1)   + 23;
                        Pos2 = sinonimia.indexOf("</inf:descrizioneComune>", Pos1);
                        if ((Pos1 > 23) & (Pos2 > Pos1)) {
                            descrizioneComune = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        String localitaEstera = "";
                        Pos1 = sinonimia.indexOf("<inf:localitaEstera>", Pos1)   + 20;
                        Pos2 = sinonimia.indexOf("</inf:localitaEstera>", Pos1);
                        if ((Pos1 > 20) & (Pos2 > Pos1)) {
                            localitaEstera = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        String siglaStatoEstero = "";
                        Pos1 = sinonimia.indexOf("<inf:codiceInternazionaleEstero>", Pos1)   + 32;
                        Pos2 = sinonimia.indexOf("</inf:codiceInternazionaleEstero>", Pos1);
                        if ((Pos1 > 32) & (Pos2 > Pos1)) {
                            siglaStatoEstero = sinonimia.substring(Pos1,Pos2).trim();
                        }


                        String CodiceSinonimia = "";
                        Pos1 = sinonimia.indexOf("<inf:codiceSinonimia>", 0)   + 21;
                        Pos2 = sinonimia.indexOf("</inf:codiceSinonimia>", Pos1);
                        if ((Pos1 > 21) & (Pos2 > Pos1)) {
                            CodiceSinonimia = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        String progressivoSinonimia = "";
                        Pos1 = sinonimia.indexOf("<inf:progressivoSinonimia>", Pos1)   + 26;
                        Pos2 = sinonimia.indexOf("</inf:progressivoSinonimia>", Pos1);
                        if ((Pos1 > 26) & (Pos2 > Pos1)) {
                            progressivoSinonimia = sinonimia.substring(Pos1,Pos2).trim();
                        }

                        // Overwritten for every entry, so after the loop it holds the code of the
                        // last entry listed; that is the code the follow-up request sends with the
                        // tapped index.
                        CodiceSinonimiaValore = CodiceSinonimia;
                        String TestoAnagrafica = "<br><font color=#32AFF8>Anagrafica n°<b>" + i + "</font>";

                        if (cognome1 != "")    { TestoAnagrafica += "<br></b>Cognome: <b>" + cognome1; }
                        if (nome1 != "")  { TestoAnagrafica += "<br></b>Nome: <b>" + nome1; }
                        if (dataNascita != "") { TestoAnagrafica += "<br></b>Data Nascita: <b>" + dataNascita; }
                        if (codiceFiscale1 != "") { TestoAnagrafica += "<br></b>Codice Fiscale: <b>" + codiceFiscale1; }
                        if (Italian != "") { TestoAnagrafica += "<br></b>Origine Nascita: <b>" + Italian; }
                        if (descrizioneComune != "") { TestoAnagrafica += "<br></b>Comune Nascita: <b>" + descrizioneComune; }
                        if (siglaProvincia != "") { TestoAnagrafica += "<br></b>Provincia Nascita: <b>" + siglaProvincia; }
                        if (localitaEstera != "") { TestoAnagrafica += "<br></b>Località Estera Nascita: <b>" + localitaEstera; }
                        if (siglaStatoEstero != "") { TestoAnagrafica += "<br></b>Stato Estero Nascita: <b>" + siglaStatoEstero; }
                        if (progressivoSinonimia != "") { TestoAnagrafica += "<br><font color=#FFA500>Indice Sinonimia: <b>" + progressivoSinonimia + "</font>"; }

                        TestoAnagrafica += "<br>";

                        // The second value is the progressive index, which the adapter writes into
                        // the hidden view read by the row click listener.
                        PatenteStampaResultListItem.add(new ResultListItem(TestoAnagrafica,progressivoSinonimia));
                        TestoListaVeicoli += TestoAnagrafica;

                    }

                    adapterListView = new ResultListAdapter(Web_10_C.this, R.layout.custom_listview_eucaris, PatenteStampaResultListItem);
                    listView.setAdapter(adapterListView);

                    // Marks the list as shown so the next ricerca sends the extended request and
                    // OK returns here.
                    IndiceSinonimi = true;
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    linearLayoutDati.setVisibility(View.GONE);

                    new ResultAlerter().open();

                    return;

                }
            }

            // a questo punto procedo alla lettura della anagrafica richiesta tramite servizio WEB
            linearLayoutNuovaRicerca.setVisibility(View.GONE);
            linearLayoutSimilitudine.setVisibility(View.GONE);
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutDati.setVisibility(View.VISIBLE);

            // When the record was reached through the list, the whole list is repeated above it,
            // both on screen and in the PDF, and the header names the chosen index.
            if (!TestoListaVeicoli.equals("")) {
                text1.append(Html.fromHtml(TestoListaVeicoli + "<br><br>"));
                testoEsportPDF +=  TestoListaVeicoli + "<br><br>";
                text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>"));
                testoEsportPDF += "<br><font size 4 color=#FFA500>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font><br><br>";
                GradientDrawable mGDraw = new GradientDrawable();
                mGDraw.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                int endColor = Color.parseColor("#EB5353");
                int startColor = Color.parseColor("#F2BF26");
                int[] colors = new int[2];
                colors[0] = endColor;
                colors[1] = startColor;
                mGDraw.setColors(colors);
                text2.setBackgroundDrawable(mGDraw);
            } else {
                text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA</font>"));
                GradientDrawable mGDraw = new GradientDrawable();
                mGDraw.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                int endColor = Color.parseColor("#EB5353");
                int startColor = Color.parseColor("#F2BF26");
                int[] colors = new int[2];
                colors[0] = endColor;
                colors[1] = startColor;
                mGDraw.setColors(colors);
                text2.setBackgroundDrawable(mGDraw);
            }

            // Lettura dei dati anagrafici
            int     Pos1_Nome, Pos2_Nome, Pos1_Cognome, Pos2_Cognome, Pos1_DataNascita, Pos2_DataNascita,Pos1_codiceFiscale,Pos2_codiceFiscale;
            String  ComuneNascita1,ComuneEsteroNascita1,StatoNascita1,ProvinciaNascita1,ProvinciaResidenza1,ComuneResidenza1,IndirizzoResidenza1;

            // These top-level fields take the first occurrence in the whole reply, so if a reply
            // holds several nome tags, the first one is shown.
            Pos1_Nome           = SoapResponse.indexOf("<inf:nome>", 0)                 + 10;
            Pos2_Nome           = SoapResponse.indexOf("</inf:nome>", Pos1_Nome);
            String Nome1           = "";
            if ((Pos1_Nome > 10) & (Pos2_Nome > Pos1_Nome)) {
                Nome1 = SoapResponse.substring(Pos1_Nome,Pos2_Nome).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");
            }

            Pos1_Cognome        = SoapResponse.indexOf("<inf:cognome>", 0)              + 13;
            Pos2_Cognome        = SoapResponse.indexOf("</inf:cognome>", Pos1_Cognome);
            String  Cognome1      = "";
            if ((Pos1_Cognome > 13) & (Pos2_Cognome > Pos1_Cognome)) {
                Cognome1        = SoapResponse.substring(Pos1_Cognome,Pos2_Cognome).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");
            }

            Pos1_DataNascita    = SoapResponse.indexOf("<inf:dataNascita>", 0)          + 17;
            Pos2_DataNascita    = SoapResponse.indexOf("</inf:dataNascita>", Pos1_DataNascita);
            String DataNascita1 = "";
            if ((Pos1_DataNascita > 17) &(Pos2_DataNascita > Pos1_DataNascita)) {
                DataNascita1    = SoapResponse.substring(Pos1_DataNascita,Pos2_DataNascita).trim();
                DataNascita1    = filtroData.SistemaData(DataNascita1);
            }

            Pos1_codiceFiscale  = SoapResponse.indexOf("<inf:codiceFiscale>", 0)        + 19;
            Pos2_codiceFiscale  = SoapResponse.indexOf("</inf:codiceFiscale>", Pos1_codiceFiscale);
            String codiceFiscale1 = "";
            if ((Pos1_codiceFiscale > 19) & (Pos2_codiceFiscale > Pos1_codiceFiscale)) codiceFiscale1 = SoapResponse.substring(Pos1_codiceFiscale,Pos2_codiceFiscale).trim();

            // The province, town and foreign birth fields are found the same way; a field absent
            // from the reply is skipped in the output below.
            int Pos1_ProvinciaNascita  = SoapResponse.indexOf("<inf:siglaProvincia>", 0)            + 20;
            int Pos2_ProvinciaNascita  = SoapResponse.indexOf("</inf:siglaProvincia>", Pos1_ProvinciaNascita);
            ProvinciaNascita1 = "";
            if ((Pos1_ProvinciaNascita > 20) & (Pos2_ProvinciaNascita > Pos1_ProvinciaNascita)) ProvinciaNascita1 = SoapResponse.substring(Pos1_ProvinciaNascita,Pos2_ProvinciaNascita).trim();

            int Pos1_ComuneNascita  = SoapResponse.indexOf("<inf:descrizioneComune>", 0)            + 23;
            int Pos2_ComuneNascita  = SoapResponse.indexOf("</inf:descrizioneComune>", Pos1_ComuneNascita);
            ComuneNascita1 = "";
            if ((Pos1_ComuneNascita > 23) & (Pos2_ComuneNascita > Pos1_ComuneNascita)) ComuneNascita1 = SoapResponse.substring(Pos1_ComuneNascita,Pos2_ComuneNascita).trim();


            int Pos1_StatoNascita  = SoapResponse.indexOf("<inf:localitaEstera>", 0)                   + 20;
            int Pos2_StatoNascita  = SoapResponse.indexOf("</inf:localitaEstera>", Pos1_StatoNascita);
            ComuneEsteroNascita1 = "";
            if ((Pos1_StatoNascita > 20) & (Pos2_StatoNascita > Pos1_StatoNascita)) ComuneEsteroNascita1 = SoapResponse.substring(Pos1_StatoNascita,Pos2_StatoNascita).trim();


            Pos1_StatoNascita  = SoapResponse.indexOf("<inf:codiceInternazionaleEstero>", 0)        + 32;
            Pos2_StatoNascita  = SoapResponse.indexOf("</inf:codiceInternazionaleEstero>", Pos1_StatoNascita);
            StatoNascita1 = "";
            if ((Pos1_StatoNascita > 32) & (Pos2_StatoNascita > Pos1_StatoNascita)) StatoNascita1 = SoapResponse.substring(Pos1_StatoNascita,Pos2_StatoNascita).trim();

            int Pos1_ProvinciaResidenza  = SoapResponse.indexOf("<inf:provinciaResidenza>", 0)             + 24;
            int Pos2_ProvinciaResidenza  = SoapResponse.indexOf("</inf:provinciaResidenza>", Pos1_ProvinciaResidenza);
            ProvinciaResidenza1 = "";
            if ((Pos1_ProvinciaResidenza > 24) & (Pos2_ProvinciaResidenza > Pos1_ProvinciaResidenza)) ProvinciaResidenza1 = SoapResponse.substring(Pos1_ProvinciaResidenza,Pos2_ProvinciaResidenza).trim();

            int Pos1_ComuneResidenza  = SoapResponse.indexOf("<inf:comuneResidenza>", 0)                 + 21;
            int Pos2_ComuneResidenza  = SoapResponse.indexOf("</inf:comuneResidenza>", Pos1_ComuneResidenza);
            ComuneResidenza1 = "";
            if ((Pos1_ComuneResidenza > 21) & (Pos2_ComuneResidenza > Pos1_ComuneResidenza)) ComuneResidenza1 = SoapResponse.substring(Pos1_ComuneResidenza,Pos2_ComuneResidenza).trim();

            int Pos1_IndirizzoResidenza  = SoapResponse.indexOf("<inf:indirizzoResidenza>", 0)            + 24;
            int Pos2_IndirizzoResidenza  = SoapResponse.indexOf("</inf:indirizzoResidenza>", Pos1_IndirizzoResidenza);
            IndirizzoResidenza1 = "";
            if ((Pos1_IndirizzoResidenza > 24) & (Pos2_IndirizzoResidenza > Pos1_IndirizzoResidenza)) IndirizzoResidenza1 = SoapResponse.substring(Pos1_IndirizzoResidenza,Pos2_IndirizzoResidenza).trim();

            // The screen and the PDF are written in step: each shown line is also appended to
            // testoEsportPDF, without the bold tag.
            text3.append(Html.fromHtml("<b><big><font color=#808000>DATI ANAGRAFICI</font>"));
            testoEsportPDF +=  "<font size 4 color=#808000>DATI ANAGRAFICI</font>";
            if (Cognome1 != "")    {text3.append(Html.fromHtml("<br>Cognome: <b>" + Cognome1));testoEsportPDF +=  "<br>Cognome: " + Cognome1;}
            if (Nome1 != "")  {text3.append(Html.fromHtml("<br>Nome: <b>" + Nome1));testoEsportPDF +=  "<br>Nome: " + Nome1;}
            if (DataNascita1 != "") {text3.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita1));testoEsportPDF +=  "<br>Data Nascita: " + DataNascita1;}
            if (codiceFiscale1 != "") {text3.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale1));testoEsportPDF +=  "<br>Codice Fiscale: " + codiceFiscale1;}
            if (ProvinciaNascita1 != "") {text3.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita1));testoEsportPDF +=  "<br>Provincia Nascita: " + ProvinciaNascita1;}
            if (ComuneNascita1 != "") {text3.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita1));testoEsportPDF +=  "<br>Comune Nascita: " + ComuneNascita1;}
            if (ComuneEsteroNascita1 != "") {text3.append(Html.fromHtml("<br>Comune Estero Nascita: <b>" + ComuneEsteroNascita1));testoEsportPDF +=  "<br>Comune Estero Nascita: " + ComuneEsteroNascita1;}
            if (StatoNascita1 != "") {text3.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoNascita1));testoEsportPDF +=  "<br>Stato Estero Nascita: " + StatoNascita1;}
            if (ProvinciaResidenza1 != "") {text3.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza1));testoEsportPDF +=  "<br>Provincia Residenza: " + ProvinciaResidenza1;}
            if (ComuneResidenza1 != "") {text3.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza1));testoEsportPDF +=  "<br>Comune Residenza: " + ComuneResidenza1;}
            if (IndirizzoResidenza1 != "") {text3.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza1));testoEsportPDF +=  "<br>Indirizzo: " + IndirizzoResidenza1;}

            text3.append(Html.fromHtml("<br>"));
            testoEsportPDF +=  "<br>";

// ------------------- STAMPA DATI MARCA Operativa --------------------------------------------------------------------------------------

            Pos1 = SoapResponse.indexOf("<inf:datiMarcaOperativa>");
            Pos2 = SoapResponse.indexOf("</inf:datiMarcaOperativa>", Pos1);
            String MarcaOperativa = "";
            if ((Pos1 >= 18) & (Pos2 > Pos1)) {
                MarcaOperativa = SoapResponse.substring(Pos1, Pos2).trim();
            }

            // estraggo il NUMERO MARCA OPERATIVA
            String NumeroMarcaOperativa = "";
            Pos1 = MarcaOperativa.indexOf("<inf:numeroMarcaOperativa>", 0) + 26;
            Pos2 = MarcaOperativa.indexOf("</inf:numeroMarcaOperativa>", Pos1);
            if ((Pos1 > 26) & (Pos2 > Pos1)) {
                NumeroMarcaOperativa = MarcaOperativa.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il DATA EMISSIONE
            String DataEmissione = "";
            // Each field is searched after the previous one's position, so the tags are expected
            // in this order within the block.
            Pos1 = MarcaOperativa.indexOf("<inf:dataEmissione>", Pos1) + 19;
            Pos2 = MarcaOperativa.indexOf("</inf:dataEmissione>", Pos1);
            if ((Pos1 > 19) & (Pos2 > Pos1)) {
                DataEmissione = MarcaOperativa.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
                DataEmissione = filtroData.SistemaData(DataEmissione);
            }

            // estraggo il TIPO DOMANDA
            String TipoDomanda = "";
            Pos1 = MarcaOperativa.indexOf("<inf:tipoDomanda>", Pos1) + 17;
            Pos2 = MarcaOperativa.indexOf("</inf:tipoDomanda>", Pos1);
            if ((Pos1 > 17) & (Pos2 > Pos1)) {
                TipoDomanda = MarcaOperativa.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI RICHIESTA</font>"));
            testoEsportPDF +=  "<br><br><font size 4 color=#808000>DATI RICHIESTA</font>";
            if (NumeroMarcaOperativa != "")    {text3.append(Html.fromHtml("<br>Numero Marca Operativa: <b>" + NumeroMarcaOperativa));testoEsportPDF += "<br>Numero Marca Operativa: " + NumeroMarcaOperativa;}
            if (DataEmissione != "")  {text3.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
            if (TipoDomanda != "") {text3.append(Html.fromHtml("<br>Tipo Domanda: <b>" + TipoDomanda));testoEsportPDF += "<br>Tipo Domanda: " + TipoDomanda;}

            text3.append(Html.fromHtml("<br>"));
            testoEsportPDF +=  "<br>";
// ------------------- STAMPA DATI PATENTE --------------------------------------------------------------------------------------

            Pos1 = SoapResponse.indexOf("<inf:datiPatente>");
            Pos2 = SoapResponse.indexOf("</inf:datiPatente>", Pos1);
            String Patente = "";
            if ((Pos1 >= 11) & (Pos2 > Pos1)) {
                Patente = SoapResponse.substring(Pos1, Pos2).trim();
            }

            // estraggo il NUMERO PATENTE
            String NumeroPatente = "";
            Pos1 = Patente.indexOf("<inf:numeroPatente>", 0) + 19;
            Pos2 = Patente.indexOf("</inf:numeroPatente>", Pos1);
            if ((Pos1 > 19) & (Pos2 > Pos1)) {
                NumeroPatente = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CARTA QUALIFICA CONDUCENTE ITALIANA
            String NumeroAbilitazioneItaliana = "";
            // Each search starts after the previous field; if that field was missing, its start is
            // -1 plus the tag length, so the search restarts near the block start.
            Pos1 = Patente.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>", Pos1) + 49;
            Pos2 = Patente.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", Pos1);
            if ((Pos1 > 49) & (Pos2 > Pos1)) {
                NumeroAbilitazioneItaliana = Patente.substring(Pos1, Pos2).trim();
            }

            // estraggo il NUMERO CARTA QUALIFICA CONDUCENTE ESTERA
            String NumeroAbilitazioneEstera = "";
            Pos1 = Patente.indexOf("<inf:numeroCartaQualificazioneConducenteEstera>", Pos1) + 47;
            Pos2 = Patente.indexOf("</inf:numeroCartaQualificazioneConducenteEstera>", Pos1);
            if ((Pos1 > 47) & (Pos2 > Pos1)) {
                NumeroAbilitazioneEstera = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CIG
            String NumeroCigItaliana = "";
            Pos1 = Patente.indexOf("<inf:numeroCIG>", Pos1) + 15;
            Pos2 = Patente.indexOf("</inf:numeroCIG>", Pos1);
            if ((Pos1 > 15) & (Pos2 > Pos1)) {
                NumeroCigItaliana = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CERTIFICATO FORMAZIONE PROFESSIONALE
            String NumeroCertificatoFormazioneProfessionale = "";
            Pos1 = Patente.indexOf("<inf:numeroCertificatoFormazioneProfessionale>", Pos1) + 46;
            Pos2 = Patente.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", Pos1);
            if ((Pos1 > 46) & (Pos2 > Pos1)) {
                NumeroCertificatoFormazioneProfessionale = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CAP
            String NumeroCAP = "";
            Pos1 = Patente.indexOf("<inf:numeroCAP>", Pos1) + 15;
            Pos2 = Patente.indexOf("</inf:numeroCAP>", Pos1);
            if ((Pos1 > 15) & (Pos2 > Pos1)) {
                NumeroCAP = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il DATA EMISSIONE
            String DataEmissionePatente = "";
            Pos1 = Patente.indexOf("<inf:dataEmissione>", Pos1) + 19;
            Pos2 = Patente.indexOf("</inf:dataEmissione>", Pos1);
            if ((Pos1 > 19) & (Pos2 > Pos1)) {
                DataEmissionePatente = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
                DataEmissionePatente = filtroData.SistemaData(DataEmissionePatente);
            }

            // estraggo le INDICAZIONI TAGLIANDO CEE
            String TagliandoCEE = "";
            Pos1 = Patente.indexOf("<inf:indicazioniTagliandoCEE>", Pos1) + 29;
            Pos2 = Patente.indexOf("</inf:indicazioniTagliandoCEE>", Pos1);
            if ((Pos1 > 29) & (Pos2 > Pos1)) {
                TagliandoCEE = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il CATEGORIA RICHIESTA
            String CategoriaRichiesta = "";
            Pos1 = Patente.indexOf("<inf:categoriaRichiesta>", Pos1) + 24;
            Pos2 = Patente.indexOf("</inf:categoriaRichiesta>", Pos1);
            if ((Pos1 > 24) & (Pos2 > Pos1)) {
                CategoriaRichiesta = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il DESCRIZIONE
            String DescrizioneCategoriaRichiesta = "";
            Pos1 = Patente.indexOf("<inf:descrizioneCategoriaRichiesta>", Pos1) + 35;
            Pos2 = Patente.indexOf("</inf:descrizioneCategoriaRichiesta>", Pos1);
            if ((Pos1 > 35) & (Pos2 > Pos1)) {
                DescrizioneCategoriaRichiesta = Patente.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // The licence lines are appended straight after the DATI RICHIESTA section, without
            // their own heading.
            if (NumeroPatente != "")    {text3.append(Html.fromHtml("<br>Numero Patente: <b>" + NumeroPatente));testoEsportPDF +=  "<br>Numero Patente: " + NumeroPatente;}
            if (NumeroAbilitazioneItaliana != "")  {text3.append(Html.fromHtml("<br>Numero Carta Qualificazione Conducente Italiana: <b>" + NumeroAbilitazioneItaliana));testoEsportPDF +=  "<br>Numero Carta Qualificazione Conducente Italiana: " + NumeroAbilitazioneItaliana;}
            if (NumeroAbilitazioneEstera != "") {text3.append(Html.fromHtml("<br>Numero Carta Qualificazione Conducente Estera: <b>" + NumeroAbilitazioneEstera));testoEsportPDF +=  "<br>Numero Carta Qualificazione Conducente Estera: " + NumeroAbilitazioneEstera;}
            if (NumeroCigItaliana != "") {text3.append(Html.fromHtml("<br>Numero CIG: <b>" + NumeroCigItaliana));testoEsportPDF +=  "<br>Numero CIG: " + NumeroCigItaliana;}
            if (NumeroCertificatoFormazioneProfessionale != "") {text3.append(Html.fromHtml("<br>Numero Certificato Formazione Professionale: <b>" + NumeroCertificatoFormazioneProfessionale));testoEsportPDF +=  "<br>Numero Certificato Formazione Professionale: " + NumeroCertificatoFormazioneProfessionale;}
            if (NumeroCAP != "") {text3.append(Html.fromHtml("<br>Numero CAP: <b>" + NumeroCAP));testoEsportPDF +=  "<br>Numero CAP: " + NumeroCAP;}
            if (DataEmissionePatente != "")    {text3.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissionePatente));testoEsportPDF +=  "<br>Data Emissione: " + DataEmissionePatente;}
            if (TagliandoCEE != "")  {text3.append(Html.fromHtml("<br>Indicazioni Tagliando CEE: <b>" + TagliandoCEE));testoEsportPDF +=  "<br>Indicazioni Tagliando CEE: " + TagliandoCEE;}
            if (CategoriaRichiesta != "") {text3.append(Html.fromHtml("<br>Categoria Richiesta: <b>" + CategoriaRichiesta));testoEsportPDF +=  "<br>Categoria Richiesta: " + CategoriaRichiesta;}
            if (DescrizioneCategoriaRichiesta != "") {text3.append(Html.fromHtml("<br>Descrizione: <b><small>" + DescrizioneCategoriaRichiesta));testoEsportPDF +=  "<br>Descrizione: " + DescrizioneCategoriaRichiesta;}

            text3.append(Html.fromHtml("<br>"));
            testoEsportPDF +=  "<br>";

// ------------------- STAMPA DATI CQC --------------------------------------------------------------------------------------

            int     Pos1_NumeroAbilitazioneItalianaCQC, Pos2_NumeroAbilitazioneItalianaCQC,
                          Pos1_NumeroCigItalianaCQC, Pos2_NumeroCigItalianaCQC,
                          Pos1_NumeroAbilitazioneCQCEstera,Pos2_NumeroAbilitazioneCQCEstera,
                          Pos1_NumeroCertificatoFormazioneProfessionaleCQC,Pos2_NumeroCertificatoFormazioneProfessionaleCQC,
                          Pos1_NumeroCAPCQC,Pos2_NumeroCAPCQC,
                          Pos1_DataEmissioneCQC,Pos2_DataEmissioneCQC;

            // The CQC block is cut out separately, so its numbers and dates are kept apart from
            // those in the licence block even though the tag names match.
            Pos1 = SoapResponse.indexOf("<inf:datiCQC>");
            Pos2 = SoapResponse.indexOf("</inf:datiCQC>", Pos1);
            String DatiCQC = "";
            if ((Pos1 >= 7) & (Pos2 > Pos1)) {
                DatiCQC = SoapResponse.substring(Pos1, Pos2).trim();
            }

            // estraggo il NUMERO CARTA QUALIFICA CONDUCENTE ITALIANA
            String NumeroAbilitazioneItalianaCQC = "";
            // The first CQC field is searched from the block start; each later one starts after
            // the previous start, relying on the tag order.
            Pos1_NumeroAbilitazioneItalianaCQC = DatiCQC.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>", 0) + 49;
            Pos2_NumeroAbilitazioneItalianaCQC = DatiCQC.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", Pos1_NumeroAbilitazioneItalianaCQC);
            if ((Pos1_NumeroAbilitazioneItalianaCQC > 49) & (Pos2_NumeroAbilitazioneItalianaCQC > Pos1_NumeroAbilitazioneItalianaCQC)) {
                NumeroAbilitazioneItalianaCQC = DatiCQC.substring(Pos1_NumeroAbilitazioneItalianaCQC, Pos2_NumeroAbilitazioneItalianaCQC).trim();
            }

            // estraggo il NUMERO CARTA QUALIFICA CONDUCENTE ESTERA
            String NumeroAbilitazioneCQCEstera = "";
            Pos1_NumeroAbilitazioneCQCEstera = DatiCQC.indexOf("<inf:numeroCartaQualificazioneConducenteEstera>", Pos1_NumeroAbilitazioneItalianaCQC) + 47;
            Pos2_NumeroAbilitazioneCQCEstera = DatiCQC.indexOf("</inf:numeroCartaQualificazioneConducenteEstera>", Pos1_NumeroAbilitazioneCQCEstera);
            if ((Pos1_NumeroAbilitazioneCQCEstera > 47) & (Pos2_NumeroAbilitazioneCQCEstera > Pos1_NumeroAbilitazioneCQCEstera)) {
                NumeroAbilitazioneCQCEstera = DatiCQC.substring(Pos1_NumeroAbilitazioneCQCEstera, Pos2_NumeroAbilitazioneCQCEstera).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CIG
            String NumeroCigCQCItaliana = "";
            Pos1_NumeroCigItalianaCQC = DatiCQC.indexOf("<inf:numeroCIG>", Pos1_NumeroAbilitazioneCQCEstera) + 15;
            Pos2_NumeroCigItalianaCQC = DatiCQC.indexOf("</inf:numeroCIG>", Pos1_NumeroCigItalianaCQC);
            if ((Pos1_NumeroCigItalianaCQC > 15) & (Pos2_NumeroCigItalianaCQC > Pos1_NumeroCigItalianaCQC)) {
                NumeroCigCQCItaliana = DatiCQC.substring(Pos1_NumeroCigItalianaCQC, Pos2_NumeroCigItalianaCQC).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CERTIFICATO FORMAZIONE PROFESSIONALE
            String NumeroCertificatoFormazioneProfessionaleCQC = "";
            Pos1_NumeroCertificatoFormazioneProfessionaleCQC = DatiCQC.indexOf("<inf:numeroCertificatoFormazioneProfessionale>", Pos1_NumeroCigItalianaCQC) + 46;
            Pos2_NumeroCertificatoFormazioneProfessionaleCQC = DatiCQC.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", Pos1_NumeroCertificatoFormazioneProfessionaleCQC);
            if ((Pos1_NumeroCertificatoFormazioneProfessionaleCQC > 46) & (Pos2_NumeroCertificatoFormazioneProfessionaleCQC > Pos1_NumeroCertificatoFormazioneProfessionaleCQC)) {
                NumeroCertificatoFormazioneProfessionaleCQC = DatiCQC.substring(Pos1_NumeroCertificatoFormazioneProfessionaleCQC, Pos2_NumeroCertificatoFormazioneProfessionaleCQC).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il NUMERO CAP
            String NumeroCAPCQC = "";
            Pos1_NumeroCAPCQC = DatiCQC.indexOf("<inf:numeroCAP>", Pos1_NumeroCertificatoFormazioneProfessionaleCQC) + 15;
            Pos2_NumeroCAPCQC = DatiCQC.indexOf("</inf:numeroCAP>", Pos1_NumeroCAPCQC);
            if ((Pos1_NumeroCAPCQC > 15) & (Pos2_NumeroCAPCQC > Pos1_NumeroCAPCQC)) {
                NumeroCAPCQC = DatiCQC.substring(Pos1_NumeroCAPCQC, Pos2_NumeroCAPCQC).trim();            // estraggo il campo che mi interessa
            }

            // estraggo il DATA EMISSIONE
            String DataEmissioneCQC = "";
            Pos1_DataEmissioneCQC = DatiCQC.indexOf("<inf:dataEmissione>", Pos1_NumeroCAPCQC) + 19;
            Pos2_DataEmissioneCQC = DatiCQC.indexOf("</inf:dataEmissione>", Pos1_DataEmissioneCQC);
            if ((Pos1_DataEmissioneCQC > 19) & (Pos2_DataEmissioneCQC > Pos1_DataEmissioneCQC)) {
                DataEmissioneCQC = DatiCQC.substring(Pos1_DataEmissioneCQC, Pos2_DataEmissioneCQC).trim();            // estraggo il campo che mi interessa
                DataEmissioneCQC = filtroData.SistemaData(DataEmissioneCQC);
            }

            // estraggo il TIPO CARTA QUALIFICA CONDUCENTE
            String TipoCartaQualificaCQC = "";
            Pos1 = DatiCQC.indexOf("<inf:tipoCartaQualificazioneConducente>", Pos1_DataEmissioneCQC) + 39;
            Pos2 = DatiCQC.indexOf("</inf:tipoCartaQualificazioneConducente>", Pos1);
            if ((Pos1 > 39) & (Pos2 > Pos1)) {
                TipoCartaQualificaCQC = DatiCQC.substring(Pos1, Pos2).trim();            // estraggo il campo che mi interessa
            }

            // CQC lines are appended without their own heading, right after the licence section's
            // trailing break.
            if (NumeroAbilitazioneItalianaCQC != "")    {text3.append(Html.fromHtml("<br>Numero Carta Qualificazione Conducente Italiana: <b>" + NumeroAbilitazioneItalianaCQC));testoEsportPDF +=  "<br>Numero Carta Qualificazione Conducente Italiana: " + NumeroAbilitazioneItalianaCQC;}
            if (NumeroAbilitazioneCQCEstera != "")  {text3.append(Html.fromHtml("<br>Numero Carta Qualificazione Conducente Estera: <b>" + NumeroAbilitazioneCQCEstera));testoEsportPDF +=  "<br>Numero Carta Qualificazione Conducente Estera: " + NumeroAbilitazioneCQCEstera;}
            if (NumeroCigCQCItaliana != "") {text3.append(Html.fromHtml("<br>Numero CIG: <b>" + NumeroCigCQCItaliana));testoEsportPDF +=  "<br>Numero CIG: " + NumeroCigCQCItaliana;}
            if (NumeroCertificatoFormazioneProfessionaleCQC != "") {text3.append(Html.fromHtml("<br>Numero Certificato Formazione Professionale: <b>" + NumeroCertificatoFormazioneProfessionaleCQC));testoEsportPDF +=  "<br>Numero Certificato Formazione Professionale: " + NumeroCertificatoFormazioneProfessionaleCQC;}
            if (NumeroCAPCQC != "") {text3.append(Html.fromHtml("<br>Numero CAP: <b>" + NumeroCAPCQC));testoEsportPDF +=  "<br>Numero CAP: " + NumeroCAPCQC;}
            if (DataEmissioneCQC != "")    {text3.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCQC));testoEsportPDF +=  "<br>Data Emissione: " + DataEmissioneCQC;}
            if (TipoCartaQualificaCQC != "")  {text3.append(Html.fromHtml("<br>Tipo Carta Qualificazione Conducente: <b>" + TipoCartaQualificaCQC));testoEsportPDF +=  "<br>Tipo Carta Qualificazione Conducente: " + TipoCartaQualificaCQC;}

            text3.append(Html.fromHtml("<br>"));
            testoEsportPDF +=  "<br>";

// ------------------- STAMPA ELENCO ABILITAZIONI --------------------------------------------------------------------------------------

            int     Pos1_AbilitazionePatente, Pos2_AbilitazionePatente,Pos1_CodiceAbilitazione, Pos2_CodiceAbilitazione,
                    Pos1_DataConseguimentoAbilitazione, Pos2_DataConseguimentoAbilitazione,Pos1_DescrizioneAbilitazione,Pos2_DescrizioneAbilitazione;

            // Counts the abilitazionePatente entries in the cut-out list and prints one numbered
            // group per entry; zero entries prints no heading at all.
            Pos1 = SoapResponse.indexOf("<inf:listaAbilitazioniPatente>");
            Pos2 = SoapResponse.indexOf("</inf:listaAbilitazioniPatente>", Pos1);
            String ListaAbilitazioniPatente = "";
            if ((Pos1 >= 24) & (Pos2 > Pos1)) {
                ListaAbilitazioniPatente = SoapResponse.substring(Pos1, Pos2).trim();
            }

            int elencoAbilitazioni = contaParole("<inf:abilitazionePatente>", ListaAbilitazioniPatente);

            if (elencoAbilitazioni > 0) {
                elencoAbilitazioni += 1;
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>ABILITAZIONI</font>"));
                testoEsportPDF +=  "<br><br><font size 4 color=#808000>ABILITAZIONI</font>";
                // The pointer keeps the last entry's position so each pass moves on to the next
                // entry instead of finding the first one again.
                Pos1_AbilitazionePatente = 0;
                for (int i = 1; i < elencoAbilitazioni; i++) {
                    Pos1_AbilitazionePatente = ListaAbilitazioniPatente.indexOf("<inf:abilitazionePatente>", Pos1_AbilitazionePatente) + 24;
                    Pos2_AbilitazionePatente = ListaAbilitazioniPatente.indexOf("</inf:abilitazionePatente>", Pos1_AbilitazionePatente);
                    String AbilitazionePatente = "";
                    if ((Pos1_AbilitazionePatente >= 24) & (Pos2_AbilitazionePatente > Pos1_AbilitazionePatente)) {
                        AbilitazionePatente = ListaAbilitazioniPatente.substring(Pos1_AbilitazionePatente, Pos2_AbilitazionePatente).trim();
                    }

                    // estraggo il CODICE ABILITAZIONE
                    String CodiceAbilitazioneItaliana = "";
                    // Code, date and description are searched in that order inside the current
                    // entry; a missing code makes the later searches start near the entry start.
                    Pos1_CodiceAbilitazione = AbilitazionePatente.indexOf("<inf:codiceAbilitazione>", 0) + 24;
                    Pos2_CodiceAbilitazione = AbilitazionePatente.indexOf("</inf:codiceAbilitazione>", Pos1_CodiceAbilitazione);
                    if ((Pos1_CodiceAbilitazione > 24) & (Pos2_CodiceAbilitazione > Pos1_CodiceAbilitazione)) {
                        CodiceAbilitazioneItaliana = AbilitazionePatente.substring(Pos1_CodiceAbilitazione, Pos2_CodiceAbilitazione).trim();            // estraggo il campo che mi interessa
                    }

                    // estraggo la DATA CONSEGUIMENTO
                    String DataConseguimentoItaliana = "";
                    Pos1_DataConseguimentoAbilitazione = AbilitazionePatente.indexOf("<inf:dataConseguimentoAbilitazione>",Pos1_CodiceAbilitazione) + 35;
                    Pos2_DataConseguimentoAbilitazione = AbilitazionePatente.indexOf("</inf:dataConseguimentoAbilitazione>", Pos1_DataConseguimentoAbilitazione);
                    if ((Pos1_DataConseguimentoAbilitazione > 35) & (Pos2_DataConseguimentoAbilitazione > Pos1_DataConseguimentoAbilitazione)) {
                        DataConseguimentoItaliana = AbilitazionePatente.substring(Pos1_DataConseguimentoAbilitazione, Pos2_DataConseguimentoAbilitazione).trim();            // estraggo il campo che mi interessa
                        DataConseguimentoItaliana = filtroData.SistemaData(DataConseguimentoItaliana);
                    }

                    // estraggo la DESCRIZIONE ABILITAZIONE
                    String DescrizioneAbilitazione = "";
                    Pos1_DescrizioneAbilitazione = AbilitazionePatente.indexOf("<inf:descrizioneAbilitazione>", Pos1_DataConseguimentoAbilitazione) + 29;
                    Pos2_DescrizioneAbilitazione = AbilitazionePatente.indexOf("</inf:descrizioneAbilitazione>", Pos1_DescrizioneAbilitazione);
                    if ((Pos1_DescrizioneAbilitazione > 29) & (Pos2_DescrizioneAbilitazione > Pos1_DescrizioneAbilitazione)) {
                        DescrizioneAbilitazione = AbilitazionePatente.substring(Pos1_DescrizioneAbilitazione, Pos2_DescrizioneAbilitazione).trim();            // estraggo il campo che mi interessa
                    }

                    // Each entry gets a number even when all its fields are empty, so numbering
                    // matches the count from contaParole.
                    text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Abilitazione n°<b>" + i + "</font>"));
                    testoEsportPDF +=  "<br><font size 2 color=#C000C0>Abilitazione n°" + i + "</font>";
                    if (CodiceAbilitazioneItaliana != "") {text3.append(Html.fromHtml("<br>Codice Abilitazione: <b>" + CodiceAbilitazioneItaliana));testoEsportPDF +=  "<br>Codice Abilitazione: " + CodiceAbilitazioneItaliana;}
                    if (DataConseguimentoItaliana != "") {text3.append(Html.fromHtml("<br>Data Conseguimento: <b>" + DataConseguimentoItaliana));testoEsportPDF +=  "<br>Data Conseguimento: " + DataConseguimentoItaliana;}
                    if (DescrizioneAbilitazione != "") {text3.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneAbilitazione));testoEsportPDF +=  "<br>Descrizione: " + DescrizioneAbilitazione;}

                }
            }

// ------------------- STAMPA PRESCRIZIONI --------------------------------------------------------------------------------------

            int     Pos2_Prescrizione, Pos2_DescrizionePrescrizione;

            // Entries are counted by prescrizione tags, but each pass looks straight for the next
            // description tag, so the i-th description is paired with the i-th entry.
            Pos1 = SoapResponse.indexOf("<inf:listaPrescrizioni>");
            Pos2 = SoapResponse.indexOf("</inf:listaPrescrizioni>", Pos1);
            String ListaPrescrizioni = "";
            if ((Pos1 >= 17) & (Pos2 > Pos1)) {
                ListaPrescrizioni = SoapResponse.substring(Pos1, Pos2).trim();
            }

            int numeroPrescrizioni = contaParole("<inf:prescrizione>", ListaPrescrizioni);

            if (numeroPrescrizioni > 0) {
                numeroPrescrizioni += 1;
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>PRESCRIZIONI</font>"));
                testoEsportPDF +=  "<br><br><font size 4 color=#808000>PRESCRIZIONI</font>";
                // The description search starts after the previous description's start, so each
                // pass reaches the next one.
                Pos2_Prescrizione = 0;
                for (int i = 1; i < numeroPrescrizioni; i++) {

                    // estraggo la DESCRIZIONE PRESCRIZIONE
                    Pos2_Prescrizione = ListaPrescrizioni.indexOf("<inf:descrizionePrescrizione>", Pos2_Prescrizione) + 29;
                    Pos2_DescrizionePrescrizione = ListaPrescrizioni.indexOf("</inf:descrizionePrescrizione>", Pos2_Prescrizione);
                    String DescrizionePrescrizione = "";
                    if ((Pos2_Prescrizione > 29) & (Pos2_DescrizionePrescrizione > Pos2_Prescrizione)) {
                        DescrizionePrescrizione = ListaPrescrizioni.substring(Pos2_Prescrizione, Pos2_DescrizionePrescrizione).trim();
                    }

                    text3.append(Html.fromHtml("<br><small><font color=#C000C0>Prescrizione n°<b>" + i + "</font>"));
                    testoEsportPDF +=  "<br><font size 2 color=#C000C0>Prescrizione n°" + i + "</font>";
                    if (DescrizionePrescrizione != "") {text3.append(Html.fromHtml("<br><b>" + DescrizionePrescrizione));testoEsportPDF +=  "<br>" + DescrizionePrescrizione;}

                }
            }

// ------------------- STAMPA MESSAGGI --------------------------------------------------------------------------------------

            int     Pos1_TestoMessaggio, Pos2_TestoMessaggio;

            // Messages are counted like the other lists; a message with empty text prints neither
            // its number nor its text.
            Pos1 = SoapResponse.indexOf("<inf:listaMessaggi>");
            Pos2 = SoapResponse.indexOf("</inf:listaMessaggi>", Pos1);
            String ListaMessaggi = "";
            if ((Pos1 >= 19) & (Pos2 > Pos1)) {
                ListaMessaggi = SoapResponse.substring(Pos1, Pos2).trim();
            }

            int numeromessaggi = contaParole("<inf:messaggio>", ListaMessaggi);

            if (numeromessaggi > 0) {
                numeromessaggi += 1;
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI</font>"));
                testoEsportPDF +=  "<br><br><font size 4 color=#808000>MESSAGGI</font>";
                Pos1_TestoMessaggio = 0;
                for (int i = 1; i < numeromessaggi; i++) {

                    // estraggo il TESTO MESSAGGIO
                    Pos1_TestoMessaggio = ListaMessaggi.indexOf("<inf:testoMessaggio>", Pos1_TestoMessaggio) + 20;
                    Pos2_TestoMessaggio = ListaMessaggi.indexOf("</inf:testoMessaggio>", Pos1_TestoMessaggio);
                    String TestoMessaggio = "";
                    if ((Pos1_TestoMessaggio > 20) & (Pos2_TestoMessaggio > Pos1_TestoMessaggio)) {
                        TestoMessaggio = ListaMessaggi.substring(Pos1_TestoMessaggio, Pos2_TestoMessaggio).trim();
                    }

                    if (TestoMessaggio != "") {text3.append(Html.fromHtml("<br><small><font color=#C000C0>messaggio n°<b>" + i + "</font>"));testoEsportPDF +=  "<br><font size 2 color=#C000C0>messaggio n°" + i + "</font>";}
                    if (TestoMessaggio != "") {text3.append(Html.fromHtml("<br><b>" + TestoMessaggio));testoEsportPDF +=  "<br>" + TestoMessaggio;}

                }
            }
// ------------------- STAMPA PROVE SOSTENUTE --------------------------------------------------------------------------------------

            int     Pos1_TipoEsame, Pos2_TipoEsame,Pos1_DataEsame, Pos2_DataEsame,Pos1_EsitoEsame, Pos2_EsitoEsame,Pos1_Autoscuola, Pos2_Autoscuola,Pos1_Localita, Pos2_Localita;

            // Exam attempts are counted by provaEsamePatente tags; each pass reads type, date,
            // result, school and place in that order, then moves the pointer to the place field's
            // start, so the next pass begins past the current attempt.
            Pos1 = SoapResponse.indexOf("<inf:listaProveEsame>");
            Pos2 = SoapResponse.indexOf("</inf:listaProveEsame>", Pos1);
            String ListaProveEsame = "";
            if ((Pos1 >= 15) & (Pos2 > Pos1)) {
                ListaProveEsame = SoapResponse.substring(Pos1, Pos2).trim();
            }

            int numeroEsamiSostenuti = contaParole("<inf:provaEsamePatente>", ListaProveEsame);
            if (numeroEsamiSostenuti > 0) {
                numeroEsamiSostenuti += 1;
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROVE ESAME PATENTE</font>"));
                testoEsportPDF +=  "<br><br><font size 4 color=#808000>PROVE ESAME PATENTE</font>";
                int PuntatorePosizione = 0;
                for (int i = 1; i < numeroEsamiSostenuti; i++) {

                    // estraggo il TIPO ESAME
                    Pos1_TipoEsame = ListaProveEsame.indexOf("<inf:tipoEsame>", PuntatorePosizione) + 15;
                    Pos2_TipoEsame = ListaProveEsame.indexOf("</inf:tipoEsame>", Pos1_TipoEsame);
                    String TipoEsame = "";
                    if ((Pos1_TipoEsame > 15) & (Pos2_TipoEsame > Pos1_TipoEsame)) {
                        TipoEsame = ListaProveEsame.substring(Pos1_TipoEsame, Pos2_TipoEsame).trim();
                    }

                    // estraggo il DATA ESAME
                    Pos1_DataEsame = ListaProveEsame.indexOf("<inf:dataEsame>", Pos1_TipoEsame) + 15;
                    Pos2_DataEsame = ListaProveEsame.indexOf("</inf:dataEsame>", Pos1_DataEsame);
                    String DataEsame = "";
                    if ((Pos1_DataEsame > 15) & (Pos2_DataEsame > Pos1_DataEsame)) {
                        DataEsame = ListaProveEsame.substring(Pos1_DataEsame, Pos2_DataEsame).trim();
                        DataEsame = filtroData.SistemaData(DataEsame);
                    }

                    // estraggo il ESITO ESAME
                    Pos1_EsitoEsame = ListaProveEsame.indexOf("<inf:esitoEsame>", Pos1_DataEsame) + 16;
                    Pos2_EsitoEsame = ListaProveEsame.indexOf("</inf:esitoEsame>", Pos1_EsitoEsame);
                    String EsitoEsame = "";
                    if ((Pos1_EsitoEsame > 16) & (Pos2_EsitoEsame > Pos1_EsitoEsame)) {
                        EsitoEsame = ListaProveEsame.substring(Pos1_EsitoEsame, Pos2_EsitoEsame).trim();
                    }

                    // estraggo il AUTOSCUOLA
                    Pos1_Autoscuola = ListaProveEsame.indexOf("<inf:autoscuola>", Pos1_EsitoEsame) + 16;
                    Pos2_Autoscuola = ListaProveEsame.indexOf("</inf:autoscuola>", Pos1_Autoscuola);
                    String Autoscuola = "";
                    if ((Pos1_Autoscuola > 16) & (Pos2_Autoscuola > Pos1_Autoscuola)) {
                        Autoscuola = ListaProveEsame.substring(Pos1_Autoscuola, Pos2_Autoscuola).trim();
                    }

                    // estraggo il LOCALITA
                    Pos1_Localita = ListaProveEsame.indexOf("<inf:localita>", Pos1_Autoscuola) + 14;
                    Pos2_Localita = ListaProveEsame.indexOf("</inf:localita>", Pos1_Localita);
                    String Localita = "";
                    if ((Pos1_Localita > 14) & (Pos2_Localita > Pos1_Localita)) {
                        Localita = ListaProveEsame.substring(Pos1_Localita, Pos2_Localita).trim();
                    }
                    // Moving the pointer here, rather than to the entry end, works because the
                    // next attempt's tipoEsame tag follows the current place field.
                    PuntatorePosizione = Pos1_Localita;

                    text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Esame n°<b>" + i + "</font>"));
                    testoEsportPDF +=  "<br><font size 2 color=#C000C0>Esame n°" + i  +"</font>";
                    if (TipoEsame != "") {text3.append(Html.fromHtml("<br>Tipo Esame: <b>" + TipoEsame));testoEsportPDF +=  "<br>Tipo Esame: " + TipoEsame;}
                    if (DataEsame != "") {text3.append(Html.fromHtml("<br>Data Esame: <b>" + DataEsame));testoEsportPDF +=  "<br>Data Esame: " +DataEsame;}
                    if (EsitoEsame != "") {text3.append(Html.fromHtml("<br>Esito Esame: <b>" + EsitoEsame));testoEsportPDF +=  "<br>Esito Esame: " + EsitoEsame;}
                    if (Autoscuola != "") {text3.append(Html.fromHtml("<br>Autoscuola: <b>" + Autoscuola));testoEsportPDF +=  "<br>Autoscuola: " + Autoscuola;}
                    if (Localita != "") {text3.append(Html.fromHtml("<br>Località: <b>" + Localita));testoEsportPDF +=  "<br>Località: " + Localita;}

                }
            }

// ------------------- STAMPA PROVE SOSTENUTE CQC --------------------------------------------------------------------------------------

            int     Pos1_DataEsameCQC, Pos2_DataEsameCQC,Pos1_EsitoEsameCQC, Pos2_EsitoEsameCQC,Pos1_AutoscuolaCQC, Pos2_AutoscuolaCQC,Pos1_LocalitaCQC, Pos2_LocalitaCQC;
            // The CQC attempt list has no exam type, so each pass starts with the date; Pos1 is
            // set to 0 before the loop and reused as the running pointer.
            Pos1 = SoapResponse.indexOf("<inf:listaProveEsameCQC>");
            Pos2 = SoapResponse.indexOf("</inf:listaProveEsameCQC>", Pos1);
            String ListaProveEsameCQC = "";
            if ((Pos1 >= 15) & (Pos2 > Pos1)) {
                ListaProveEsameCQC = SoapResponse.substring(Pos1, Pos2).trim();
            }

            int numeroEsamiSostenutiCQC =  contaParole("<inf:provaEsameCQC>",ListaProveEsameCQC);
            if (numeroEsamiSostenutiCQC > 0) {
                numeroEsamiSostenutiCQC += 1;
                text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROVE ESAME CQC</font>"));
                testoEsportPDF +=  "<br><br><font size 4 color=#808000>PROVE ESAME CQC</font>";

                // la ricerca parte dall'inizio della lista estratta
                Pos1 = 0;
                for (int i = 1; i < numeroEsamiSostenutiCQC; i++) {

                    Pos1_DataEsameCQC = ListaProveEsameCQC.indexOf("<inf:dataEsame>",Pos1) + 15;
                    Pos2_DataEsameCQC = ListaProveEsameCQC.indexOf("</inf:dataEsame>",Pos1_DataEsameCQC);
                    String DataEsameCQC = "";
                    if ((Pos1_DataEsameCQC > 15) & (Pos2_DataEsameCQC > Pos1_DataEsameCQC)) {
                        DataEsameCQC = ListaProveEsameCQC.substring(Pos1_DataEsameCQC,Pos2_DataEsameCQC).trim();
                        DataEsameCQC = filtroData.SistemaData(DataEsameCQC);
                    }

                    Pos1_EsitoEsameCQC = ListaProveEsameCQC.indexOf("<inf:esitoEsame>",Pos1_DataEsameCQC) + 16;
                    Pos2_EsitoEsameCQC = ListaProveEsameCQC.indexOf("</inf:esitoEsame>",Pos1_EsitoEsameCQC);
                    String EsitoEsameCQC = "";
                    if ((Pos1_EsitoEsameCQC > 16) & (Pos2_EsitoEsameCQC > Pos1_EsitoEsameCQC)) {
                        EsitoEsameCQC = ListaProveEsameCQC.substring(Pos1_EsitoEsameCQC,Pos2_EsitoEsameCQC).trim();
                    }

                    Pos1_AutoscuolaCQC = ListaProveEsameCQC.indexOf("<inf:autoscuola>",Pos1_EsitoEsameCQC) + 16;
                    Pos2_AutoscuolaCQC = ListaProveEsameCQC.indexOf("</inf:autoscuola>",Pos1_AutoscuolaCQC);
                    String AutoscuolaCQC = "";
                    if ((Pos1_AutoscuolaCQC > 16) & (Pos2_AutoscuolaCQC > Pos1_AutoscuolaCQC)) {
                        AutoscuolaCQC = ListaProveEsameCQC.substring(Pos1_AutoscuolaCQC,Pos2_AutoscuolaCQC).trim();
                    }

                    Pos1_LocalitaCQC = ListaProveEsameCQC.indexOf("<inf:localita>",Pos1_AutoscuolaCQC) + 14;
                    Pos2_LocalitaCQC = ListaProveEsameCQC.indexOf("</inf:localita>",Pos1_LocalitaCQC);
                    String LocalitaCQC = "";
                    if ((Pos1_LocalitaCQC > 14) & (Pos2_LocalitaCQC > Pos1_LocalitaCQC)) {
                        LocalitaCQC = ListaProveEsameCQC.substring(Pos1_LocalitaCQC,Pos2_LocalitaCQC).trim();
                    }

                    // The place field's start becomes the starting point for the next attempt's
                    // date search.
                    Pos1 = Pos1_LocalitaCQC;

                    text3.append(Html.fromHtml("</b><br><small><font color=#C000C0>Esame n°<b>" + i + "</font>"));
                    testoEsportPDF +=  "<br><font size 2 color=#C000C0>Esame n°" + i + "</font>";
                    if (DataEsameCQC != "") {text3.append(Html.fromHtml("<br>Data Esame: <b>" + DataEsameCQC));testoEsportPDF +=  "<br>Data Esame: " + DataEsameCQC;}
                    if (EsitoEsameCQC != "") {text3.append(Html.fromHtml("<br>Esito Esame: <b>" + EsitoEsameCQC));testoEsportPDF +=  "<br>Esito Esame: " + EsitoEsameCQC;}
                    if (AutoscuolaCQC != "") {text3.append(Html.fromHtml("<br>Autoscuola: <b>" + AutoscuolaCQC));testoEsportPDF +=  "<br>Autoscuola: " + AutoscuolaCQC;}
                    if (LocalitaCQC != "") { text3.append(Html.fromHtml("<br>Località: <b>" + LocalitaCQC));testoEsportPDF +=  "<br>Località: " + LocalitaCQC;}

                }
            }



            // Focus moves to the detail header, away from any input field, before the progress
            // dialog is dismissed and the alert given.
            text2.requestFocus();
            new ResultAlerter().open();
        }

    }
    //-------------------------------------------- fine gestione Web Service --------------------------------------------



//############################################## gestione visualizzazione lista sinonimie ##############################################
    public class ResultListAdapter extends ArrayAdapter<ResultListItem> {
        /**
         * Layout used for every row, passed in by onPostExecute, so the adapter does not depend on
         * one row design.
         */
        private int layoutResource;
        public ResultListAdapter(Context context, int layoutResource, List<ResultListItem> objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
        }

        /**
         * Reuses the recycled row when there is one and inflates a new one otherwise. Both texts
         * are rendered as HTML: the first fills the visible row, the second the index view read by
         * the row click listener. Missing views are skipped, so a layout without them shows an
         * empty row instead of failing.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            final ResultListItem nodeItem = getItem(position);

            if (nodeItem != null) {
                TextView Patente = convertView.findViewById(R.id.listaTotale);
                TextView IndiceEucaris = convertView.findViewById(R.id.indiceIDsinonimia);

                if (Patente != null) {Patente.setText(Html.fromHtml(nodeItem.getTest1()));}
                if (IndiceEucaris != null) {IndiceEucaris.setText(Html.fromHtml(nodeItem.getTest2()));}
            }

            return convertView;
        }

    }
    /**
     * Row value pairing the HTML of one synonym entry with its progressive index, which is what a
     * tap on the row sends back to the service.
     */
    public class ResultListItem {

        private String test1;
        private String test2;

        public ResultListItem(String t1, String t2) {

            test1       = t1;
            test2       = t2;

        }

        public String getTest1() {return test1;}
        public String getTest2() {return test2;}
    }




    //---------------------------------------------- gestione allarmi sonori ---------------
    public class ResultAlerter {

        /**
         * Closes a search in every outcome that does not retry: dismisses the progress dialog,
         * shows Risposta only if it holds text, then plays a sound or vibrates when Allarme is set
         * and the matching setting is on.
         */
        public void open() {
            //-------------------------------------------- Alarm ---------------
            try { pDialog1.dismiss();} catch (Exception ignored) {}
            if (Risposta.getText().toString().trim().equals("")) {
                Risposta.setVisibility(View.GONE);
            } else {Risposta.setVisibility(View.VISIBLE);}
            // avvia l'eventuale allarme sonoro o la vibrazione impostati
            if ((Allarme & appGlobals.CntrSuona)) {
                // Each player is released when playback completes, so repeated alerts do not keep
                // players open.
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) { player.release(); }});
                mp.start();
            }
            if ((Allarme & appGlobals.CntrVibra)) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The alarm vibration lasts 1000 ms, far longer than the 12 ms tick given on each
                // keystroke.
                v.vibrate(1000);
            }
        }
    }

    //---------------------------------------------- gestione dialog INFO ---------------------------------------------

    public class InfoDialog {

        /**
         * Builds and shows the info dialog: title, description text, the installed version name
         * and a linked contact line, plus the logo and an OK button that closes it.
         */
        public void open() {
            final Dialog   dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            String Versione_App = "";
            try {
                // If the package lookup fails, the version stays an empty string and the dialog
                // still opens.
                Versione_App = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));;
            text.append(Html.fromHtml("Versione: " + Versione_App + "<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Esempio Software<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Paolo Esempio</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatto@app.example</font><br>"));
            // Turns the email text into a tappable link after all HTML has been appended, so it
            // covers the whole text.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {   //dichiarazione del codice eseguito in pressione del tasto OK del pop-up
                @Override
                public void onClick(View v) {
                    try { dialog.dismiss();} catch (Exception ignored) {}
                }
            });

            dialog.show();
        }
    }

}

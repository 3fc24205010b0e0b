/*
 * Runs a lookup screen for agricultural machines. The user searches by plate, chassis number or
 * tax code; RicercaLauncher checks the input and starts VisuraRequestTask, which builds a SOAP
 * request with the stored credentials, passes it through CredentialCipher.encrypt and posts it to
 * a relay server in the background. onPostExecute first screens the reply for transport, SOAP and
 * service errors, retrying transport failures, then cuts known tags out of the text by indexOf
 * offsets. Each value found is appended both to the result TextView and to the HTML string
 * rispostaTotale1HTML, which generatePDF renders, CondividiPDF shares and globals keeps so a later
 * onCreate can show the result without a new query. Every outcome of onPostExecute except a retry
 * ends in AlarmNotifier.open, which dismisses the progress dialog, so RicercaLauncher must create
 * that dialog before the task starts.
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
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web_12_A extends Activity {

    /**
     * Created in RicercaLauncher just before the task starts and dismissed in AlarmNotifier.open,
     * so any path reaching AlarmNotifier assumes the search was launched through RicercaLauncher.
     */
    ProgressDialog pDialog1;
    /**
     * Holds the running lookup; RicercaLauncher cancels an earlier one before replacing it, and
     * onPostExecute swaps in a fresh instance for each retry.
     */
    VisuraRequestTask taskCerca;
    Button Ricerca, ExportPdf, buttonCopia;
    /**
     * Status line written only by the error branches of onPostExecute; AlarmNotifier hides it
     * again when it ends up empty.
     */
    TextView Risposta;
    /**
     * rispostaTotale1 shows the parsed result, while targa, telaio and codiceFISCALE are the three
     * inputs, of which the tipoRichiesta listener shows only the one for the chosen request type.
     */
    EditText targa, telaio, codiceFISCALE, rispostaTotale1;
    Spinner tipoVeicolo, tipoRichiesta;
    /**
     * Snapshot of the request type and inputs taken by RicercaLauncher; the background request,
     * the response parsing and the PDF file name all read these fields rather than the live
     * widgets.
     */
    String TXTtipoRihiesta, TXTtelaio, TXTcodiceFISCALE;
    CustomKeyboard mCustomKeyboard;
    Toast toast;
    /**
     * Avvio decides whether back first hides the custom keyboard, FlagFilePDFcreato tells the
     * share button whether a PDF exists for the current result, Allarme gates sound and vibration
     * in AlarmNotifier, and flagCondividi tells generatePDF to share the file right after writing
     * it.
     */
    Boolean Avvio = false, FlagFilePDFcreato = false, Allarme, flagCondividi = false;
    AppGlobals globals = new AppGlobals();
    /**
     * Counts transport failures for the current search; RicercaLauncher resets it to 0 and
     * onPostExecute raises it before each retry.
     */
    int TentativiVisura;

    /**
     * rispostaTotale1HTML mirrors as HTML everything appended to rispostaTotale1: RicercaLauncher
     * empties it, the parser concatenates onto it, generatePDF renders it and the full-report path
     * stores it in globals.datiMCTCSwitch. TXTtipoVeicolo starts empty so a search is refused
     * until a spinner label has been mapped.
     */
    String  ErroreMCTC1, TXTtipoVeicolo = "", rispostaTotale1HTML;

    /**
     * Obtained in onCreate; onDestroy detaches mSearchedLocationReferenceListener from it and
     * ignores any exception doing so.
     */
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * Kept as a final reference so the inner classes and listeners can build dialogs and
     * FileProvider URIs against this activity.
     */
    final Context context = this;

    /**
     * Escapes the five XML special characters before user input or credentials are spliced into
     * the SOAP envelope. The ampersand is replaced first, since doing it later would turn the & of
     * each freshly inserted entity into &amp;. Example: A<B&C becomes A&lt;B&amp;C. A null input
     * returns null, which Java string concatenation then writes as the text null.
     */
    private static String xmlEscape(String v) {
        if (v == null) return null;
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Shares the PDF written by generatePDF. It rebuilds the same file name from the request type,
     * so the two naming blocks must stay identical or the file will not be found: a plate search
     * for AB123CD looks for AB123CD_Agricola.pdf in the app directory, and if no request type
     * matches the name is just _Agricola.pdf.
     */
    private void CondividiPDF() {
        // condivisione del file pdf
        String nomeFile = "";
        if (TXTtipoRihiesta.equals("Targa Veicolo"))
            nomeFile = globals.targaVeicolo;
        if (TXTtipoRihiesta.equals("Telaio Veicolo"))
            nomeFile = TXTtelaio;
        if (TXTtipoRihiesta.equals("Codice Fiscale"))
            nomeFile = TXTcodiceFISCALE;

        File myDir = new AppDirectory().Directory(this);
        File file = new File(myDir + "/" + nomeFile + "_Agricola.pdf");

        // A missing file also clears FlagFilePDFcreato, so the next press of the share button
        // regenerates the PDF instead of trying to share the same absent file again.
        if (file.exists()) {
            // From Android 7 (API 24) handing a file URI to another app raises
            // FileUriExposedException, so the file is exposed through a FileProvider whose
            // authority is the package name plus .provider, and the receiving app gets read
            // permission on the content URI; older releases accept the plain file URI of the else
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent target = new Intent(Intent.ACTION_SEND);
                Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));

                target.setType("application/pdf");
                target.putExtra(Intent.EXTRA_STREAM, photoURI);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent = Intent.createChooser(target, "Condividi");
                // NEW_TASK is added only on this branch; in both branches the chooser is started
                // from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType("application/pdf");
                target.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                Intent intent = Intent.createChooser(target, "Condividi");
                startActivity(intent);
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes the current result to a PDF in the app directory: the logo, three centred HTML
     * headings and then rispostaTotale1HTML, each parsed into the same document by one HTMLWorker.
     * TXTtipoRihiesta must already be set, by RicercaLauncher or by the cached restore in
     * onCreate, because the name is chosen before the try block. The file name scheme is shared
     * with CondividiPDF.
     */
    private void generatePDF() {
        String nomeFile = "";
        if (TXTtipoRihiesta.equals("Targa Veicolo"))
            nomeFile = globals.targaVeicolo;
        if (TXTtipoRihiesta.equals("Telaio Veicolo"))
            nomeFile = TXTtelaio;
        if (TXTtipoRihiesta.equals("Codice Fiscale"))
            nomeFile = TXTcodiceFISCALE;

        Document document = new Document();
        File myDir = new AppDirectory().Directory(this);
        // generazione pdf
        OutputStream s = null;
        try {
            // Opening the stream sits inside the try, so a failure to create the file lands in the
            // catch below that asks for storage permission.
            s = new FileOutputStream(new File(myDir, nomeFile + "_Agricola.pdf"));
            PdfWriter.getInstance(document, s);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            Image img;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo resource is decoded to a Bitmap and re-encoded as PNG bytes because iText's
            // Image.getInstance takes encoded image data; the quality value 100 has no effect for
            // PNG, which is lossless.
            BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapData = stream.toByteArray();
            img = Image.getInstance(bitmapData);
            img.setAlignment(Element.ALIGN_CENTER);

            document.add(img);

            // Each heading is a separate small HTML fragment parsed in turn, so the headings
            // appear in the PDF in the order of these parse calls, above the result data.
            String intesazioneQurySt = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
            StringReader strreaderQurySt = new StringReader(intesazioneQurySt);
            htmlWorker.parse(strreaderQurySt);

            String intesazionePlateSt = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA MACCHINA AGRICOLA</font></DIV>";
            StringReader strreaderPlateSt = new StringReader(intesazionePlateSt);
            htmlWorker.parse(strreaderPlateSt);

            // The plate heading uses globals.targaVeicolo and TXTtipoVeicolo for every request
            // type, so for a chassis or tax-code search it shows whatever the last plate input and
            // vehicle-type mapping left there.
            String intestaTarga = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>TARGA: " + globals.targaVeicolo + " Tipo Veicolo: " + TXTtipoVeicolo + "</font></DIV><br><br>";
            StringReader strreaderTarga = new StringReader(intestaTarga);
            htmlWorker.parse(strreaderTarga);

            //dati
            StringReader strreader = new StringReader(rispostaTotale1HTML);
            htmlWorker.parse(strreader);

            // The document is closed before its stream so iText can write the end of the PDF into
            // it; only after both closes is the file complete and FlagFilePDFcreato set to true.
            document.close();
            s.close();
            FlagFilePDFcreato = true;
            // When the share button started the generation, sharing follows at once; the save
            // button only reports the folder with a centred toast.
            if (flagCondividi)
                CondividiPDF();
            else {
                // avviso salvataggio pdf
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + myDir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

        } catch (Exception e) {
            // Any failure, including a refused write, shows an error and requests
            // WRITE_EXTERNAL_STORAGE with request code 100; the write itself is not repeated here,
            // so the user has to press the button again.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //app non permessa memoria esterna
            }
        } finally {
            // Closing again in finally covers paths where an exception left the stream open; an
            // error from this second close is discarded.
            try {
                if (s != null) s.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Ends every finished lookup: closes the progress dialog created by RicercaLauncher, shows the
     * status line only if an error branch wrote into it, and optionally plays a sound and
     * vibrates.
     */
    public class AlarmNotifier {
        public void open() {
            pDialog1.dismiss();

            if (Risposta.getText().toString().trim().equals(""))
                Risposta.setVisibility(View.GONE);
            else
                Risposta.setVisibility(View.VISIBLE);

            // The single & unboxes both Boolean values, so Allarme must already hold a value,
            // which RicercaLauncher sets to false; sound plays only when Allarme and the CntrSuona
            // setting are both true. Each MediaPlayer releases itself in its completion listener,
            // so repeated alerts do not keep players alive.
            if (Allarme & globals.CntrSuona) {
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });
                mp.start();
            }

            if (Allarme & globals.CntrVibra) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(1000);        // 1 secondo
            }
        }
    }

    /**
     * Runs one lookup: doInBackground builds and posts the request off the main thread and returns
     * the raw reply or an error marker, then onPostExecute classifies and renders it on the main
     * thread. All inputs come from the activity fields set by RicercaLauncher, not from the
     * execute arguments.
     */
    public class VisuraRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Set to the HTTP status of the reply; it stays -1 when the request fails before any
         * response arrives.
         */
        int responseCode = -1;

        /**
         * Builds a SOAP envelope whose header carries a WS-Security UsernameToken with the stored
         * username and password, and whose body is one of three request shapes picked by
         * TXTtipoRihiesta. The envelope is appended as the query parameter after the fixed service
         * address, the whole string goes through CredentialCipher.encrypt with two keys from
         * globals, and the result is posted as dati=... to index0.py on globals.IP_Server over
         * plain HTTP.
         */
        protected String doInBackground(String... URL) {
            String matricola = globals.VisuraMatricola;
            String xmlCredenziali1 = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
                    "xmlns:SOAP-ENV=\"SOAP-ENV\">" + " <soapenv:Header>" + " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" " +
                    "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                    " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
                    " <wsse:Username>" + xmlEscape(matricola) + "</wsse:Username>" + " <wsse:Password>" + xmlEscape(globals.VisuraPassword) +
                    "</wsse:Password>" + " </wsse:UsernameToken>" + " </wsse:Security>" + " </soapenv:Header>" + " <soapenv:Body>";

            // If no request type matches, the body part stays empty and only the header half of
            // the envelope goes into the payload.
            String xmlCredenziali2 = "";
            // Plate search: TXTtipoVeicolo is inserted without escaping because RicercaLauncher
            // only ever sets it to one of three fixed strings, while the plate itself goes through
            // xmlEscape.
            if (TXTtipoRihiesta.equals("Targa Veicolo"))
                xmlCredenziali2 = "<inf:dettaglioMacchinaAgricolaComproprietariRequest>" +
                        " <inf:login/>" + " <inf:dettaglioMacchinaAgricolaBaseInput>" +
                        " <inf:tipoVeicoloTarga>" + " <inf:tipoVeicolo>" + TXTtipoVeicolo +
                        "</inf:tipoVeicolo>" + " <inf:targa>" + " <inf:numeroTarga>" +
                        xmlEscape(globals.targaVeicolo) + "</inf:numeroTarga>" + " </inf:targa>" + " </inf:tipoVeicoloTarga>" +
                        " </inf:dettaglioMacchinaAgricolaBaseInput>" + " <inf:pdf>false</inf:pdf>" + " </inf:dettaglioMacchinaAgricolaComproprietariRequest>" + " </soapenv:Body>" + " </soapenv:Envelope>";

            // Chassis search: the same request element, with the escaped chassis number in place
            // of the vehicle type and plate.
            if (TXTtipoRihiesta.equals("Telaio Veicolo"))
                xmlCredenziali2 = "<inf:dettaglioMacchinaAgricolaComproprietariRequest>" +
                        " <inf:login/>" + " <inf:dettaglioMacchinaAgricolaBaseInput>" +
                        " <inf:telaio>" + " <inf:numeroTelaio>" +
                        xmlEscape(TXTtelaio) + "</inf:numeroTelaio>" + " </inf:telaio>" + " </inf:dettaglioMacchinaAgricolaBaseInput>" +
                        " <inf:pdf>false</inf:pdf>" + " </inf:dettaglioMacchinaAgricolaComproprietariRequest>" +
                        " </soapenv:Body>" + " </soapenv:Envelope>";

            // Tax-code search: the escaped tax code is the only input of the request element.
            if (TXTtipoRihiesta.equals("Codice Fiscale"))
                xmlCredenziali2 = "<inf:dettaglioMacchinaAgricolaComproprietariRequest>" +
                        " <inf:login/>" + " <inf:dettaglioMacchinaAgricolaBaseInput>" +
                        " <inf:codiceFiscale>" + xmlEscape(TXTcodiceFISCALE) +
                        "</inf:codiceFiscale>" + " </inf:dettaglioMacchinaAgricolaBaseInput>" +
                        " <inf:pdf>false</inf:pdf>" + " </inf:dettaglioMacchinaAgricolaComproprietariRequest>" +
                        " </soapenv:Body>" + " </soapenv:Envelope>";

            String aPayload = xmlCredenziali1 + xmlCredenziali2;
            String strDati = "";
            // If encryption throws, the exception is swallowed and strDati stays empty, so an
            // empty body is posted and the relay's reply decides what onPostExecute shows.
            CredentialCipher ENCRYPT_PASSWORD = new CredentialCipher();
            try {
                strDati = "dati=" + ENCRYPT_PASSWORD.encrypt(globals.SECRET_KEY1, globals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMacchinaAgricolaComproprietari/dettaglioMacchinaAgricolaComproprietari.wsdl&query=" + aPayload);
            } catch (Exception ignored) {
            }

            try {
                String URL2 = "http://" + globals.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(URL2);
                HttpParams httpParameters = new BasicHttpParams();

                // Connect and read timeouts are both 30000 ms. With up to five attempts allowed by
                // onPostExecute, an unreachable server can cost 5 x 30 s = 150 s of connect
                // timeouts alone before the error message appears.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

                //postData encrypt
                byte[] postData = strDati.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity entity = new ByteArrayEntity(postData);
                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                responseCode = statusLine.getStatusCode();

                // The body is read into a string before the finally block shuts down the
                // connection manager, so the client is released whether reading succeeds or
                // throws.
                try { return EntityUtils.toString(response.getEntity()); } finally { httpclient.getConnectionManager().shutdown(); }

            } catch (Exception e) {
                // Every exception, including timeouts and a missing network, becomes a string
                // starting with >GROSSO ERRORE<, which onPostExecute treats as a transient failure
                // and retries.
                return ">GROSSO ERRORE< " + e.toString();
            }

        }

        /**
         * Checks run in a fixed order, and each one that matches writes a single message to
         * Risposta and returns: transport error (retried), the DH_KEY_TOO_SMALL marker,
         * inf:descrizioneErrore, a SOAP faultcode, the service-unavailable text, then a non-empty
         * inf:codiceErrore. Only a reply passing all of them reaches the list branches for chassis
         * and tax-code searches or the full vehicle report.
         */
        protected void onPostExecute(String result) {

            String rispostaWSSI = result;       // originale
            try {
                // The relay's reply is URL-decoded as UTF-8 before any search; the raw text kept
                // in rispostaWSSI is used only if the charset name is rejected.
                rispostaWSSI = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            int posizioneGrossoErrore, startTmp, endTmp;
            String control_St;
            int N_comproprietariLocatari, N_targheVeicolo, N_messaggi;

            // Risposta is made visible here, and AlarmNotifier hides it again if no branch wrote
            // into it.
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);

            posizioneGrossoErrore = rispostaWSSI.indexOf(">GROSSO ERRORE<", 0);
            // With TentativiVisura reset to 0 by RicercaLauncher, failures 1 to 4 each start a new
            // task (1 < 5 up to 4 < 5) and the fifth fails the test, so a search makes at most
            // five attempts. The retry returns without AlarmNotifier, so the progress dialog stays
            // up across attempts.
            if (posizioneGrossoErrore > -1) {
                // nuovo tentativo
                if (++TentativiVisura < 5) {
                    taskCerca = new VisuraRequestTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                // errore grosso
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                new AlarmNotifier().open();
                return;
            }

            // This marker is written differently from the >GROSSO ERRORE< string produced in
            // doInBackground, so it matches only when the relay itself returns it, and it is not
            // retried.
            if (rispostaWSSI.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                // errore grosso
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                new AlarmNotifier().open();
                return;
            }
            // controllo <inf:descrizioneErrore>
            startTmp = rispostaWSSI.indexOf("<inf:descrizioneErrore>") + 23;
            endTmp = rispostaWSSI.indexOf("</inf:descrizioneErrore>", startTmp);
            if (rispostaWSSI.indexOf("<inf:descrizioneErrore>") > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + rispostaWSSI.substring(startTmp, endTmp).toUpperCase().trim() + "<br>"));
                new AlarmNotifier().open();
                return;
            }
            // controllo faultcode
            if (rispostaWSSI.indexOf("faultcode", 0) > -1) {
                // Uppercasing first makes the tag and text searches below case-independent; it
                // also means the fault text shown and the authentication check are in upper case.
                rispostaWSSI = rispostaWSSI.toUpperCase();
                rispostaWSSI = rispostaWSSI.replaceAll("XML:LANG=\"EN\">", "");
                rispostaWSSI = rispostaWSSI.replaceAll("XML:LANG=\"IT\">", "");
                // 12 is the length of <FAULTSTRING without its closing bracket, so both tag forms
                // work: <faultstring>TEXT yields >TEXT, whose leading > replaceFirst removes,
                // while <faultstring xml:lang="en">TEXT lost its attribute and > above, leaving a
                // space before TEXT that trim removes. The test startTmp > 12 rejects the -1 + 12
                // = 11 of a missing tag.
                startTmp = rispostaWSSI.indexOf("<FAULTSTRING", 0) + 12;
                endTmp = rispostaWSSI.indexOf("</FAULTSTRING", startTmp);
                if ((endTmp > startTmp) & (startTmp > 12)) {
                    control_St = rispostaWSSI.substring(startTmp, endTmp).replaceFirst("^>", "").trim();

                    // An authentication failure anywhere in the fault gets a dedicated message
                    // about an expired password or wrong credentials; any other fault shows its
                    // own fault text.
                    posizioneGrossoErrore = rispostaWSSI.indexOf("ERRORE DURANTE L'AUTENTICAZIONE");
                    if (posizioneGrossoErrore > -1) {
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>" + "errore autenticazione." + " <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + control_St + "<br>"));
                    }
                } else {
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                }
                new AlarmNotifier().open();
                return;
            }
            // controllo   non è momentaneamente disponibile
            posizioneGrossoErrore = rispostaWSSI.indexOf("non è momentaneamente disponibile", 0);
            if (posizioneGrossoErrore > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                new AlarmNotifier().open();
                return;
            }
            // controllo errore interno CED
            startTmp = rispostaWSSI.indexOf("<inf:codiceErrore>", 0) + 18;
            endTmp = rispostaWSSI.indexOf("</inf:codiceErrore>", startTmp);
            if ((endTmp > startTmp) & (startTmp > 18)) {
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                new AlarmNotifier().open();
                return;
            }

            //  analizzo la risposta in base al tipo di richiesta

            ExportPdf.setVisibility(View.VISIBLE);
            buttonCopia.setVisibility(View.VISIBLE);

            rispostaTotale1.setVisibility(View.VISIBLE);

            //  TELAIO VEICOLO: LISTA TARGHE
            //  controllo se la richiesta era di telaio veicolo
            if (TXTtipoRihiesta.equals("Telaio Veicolo") & (rispostaWSSI.indexOf("<inf:listaTelaioVeicolo>", 0) >= 0)) {

                // contaParole gives the number of plate entries, and the loop walks the reply with
                // a single cursor, startTmp, so each entry's vehicle type, plate and chassis are
                // searched after the previous entry's fields, in that order.
                N_targheVeicolo = contaParole("<inf:tipoVeicoloTarga>", rispostaWSSI);
                if (N_targheVeicolo > 0) {

                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA TARGHE</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>LISTA TARGHE</font>";

                    startTmp = 0;
                    for (int i = 1; i < N_targheVeicolo + 1; i++) {
                        //Tipo Veicolo
                        startTmp = rispostaWSSI.indexOf("<inf:tipoVeicolo>", startTmp) + 17;
                        endTmp = rispostaWSSI.indexOf("</inf:tipoVeicolo>", startTmp);
                        String tipoVeicolo = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            tipoVeicolo = rispostaWSSI.substring(startTmp, endTmp).trim();

                        //Numero Targa
                        startTmp = rispostaWSSI.indexOf("<inf:numeroTarga>", startTmp) + 17;
                        endTmp = rispostaWSSI.indexOf("</inf:numeroTarga>", startTmp);
                        String numeroTarga = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            numeroTarga = rispostaWSSI.substring(startTmp, endTmp).trim();

                        //numero telaio
                        startTmp = rispostaWSSI.indexOf("<inf:numeroTelaio>", startTmp) + 18;
                        endTmp = rispostaWSSI.indexOf("</inf:numeroTelaio>", startTmp);
                        String numeroTelaio = "";
                        if ((startTmp > 18) & (endTmp > startTmp))
                            numeroTelaio = rispostaWSSI.substring(startTmp, endTmp).trim();

                        rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Targa n°<b>" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Targa n°" + i + "</font>";

                        // A line is added only when its tag was found; otherwise the variable
                        // still holds the initial empty literal that this reference comparison
                        // checks against. The same pattern is used for every field below.
                        if (numeroTarga != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + numeroTarga));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: " + numeroTarga;
                        }

                        if (tipoVeicolo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + tipoVeicolo;
                        }

                        if (numeroTelaio != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + numeroTelaio;
                        }
                    }

                    // A list result ends here: the inputs are cleared and, unlike the full report,
                    // the HTML is not stored in globals.datiMCTCSwitch.
                    new AlarmNotifier().open();
                    // pulisco box input Targa e telaio
                    targa.setText("");
                    telaio.setText("");
                    codiceFISCALE.setText("");
                    return;
                }
            }

            //  CODICE FISCALE: LISTA TARGHE
            //  controllo se la richiesta era di CODICE FISCALE
            if (TXTtipoRihiesta.equals("Codice Fiscale") & (rispostaWSSI.indexOf("<inf:listaSinonimiAnagraficaVeicolo>", 0) >= 0)) {

                String nome, cognome, codiceFiscale;

                // leggo i dati del proprietario
                startTmp = rispostaWSSI.indexOf("<inf:nome>") + 10;
                endTmp = rispostaWSSI.indexOf("</inf:nome>", startTmp);
                nome = "";
                if ((startTmp > 10) & (endTmp > startTmp))
                    nome = rispostaWSSI.substring(startTmp, endTmp).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");

                //Cognome
                startTmp = rispostaWSSI.indexOf("<inf:cognome>", 0) + 13;
                endTmp = rispostaWSSI.indexOf("</inf:cognome>", startTmp);
                cognome = "";
                if ((startTmp > 13) & (endTmp > startTmp))
                    cognome = rispostaWSSI.substring(startTmp, endTmp).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");

                //Codice Fiscale
                startTmp = rispostaWSSI.indexOf("<inf:codiceFiscale>", 0) + 19;
                endTmp = rispostaWSSI.indexOf("</inf:codiceFiscale>", startTmp);
                codiceFiscale = "";
                if ((startTmp > 19) & (endTmp > startTmp))
                    codiceFiscale = rispostaWSSI.substring(startTmp, endTmp).trim();

                rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI PROPRIETARIO</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>DATI PROPRIETARIO</font>";

                if (nome != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nome;
                }

                if (cognome != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognome;
                }

                if (codiceFiscale != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codiceFiscale;
                }

                // LISTA TARGHE
                N_targheVeicolo = contaParole("<inf:tipoVeicoloTarga>", rispostaWSSI);
                if (N_targheVeicolo > 0) {
                    // Raising the count by one and looping with i < N_targheVeicolo gives the same
                    // iterations as the chassis branch: with 2 plates N becomes 3 and i takes 1
                    // and 2.
                    N_targheVeicolo += 1;

                    rispostaTotale1.append(Html.fromHtml("<br><br><big><b><font color=#808000>LISTA TARGHE</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>LISTA TARGHE</font>";

                    startTmp = 0;

                    for (int i = 1; i < N_targheVeicolo; i++) {

                        //Tipo Veicolo
                        startTmp = rispostaWSSI.indexOf("<inf:tipoVeicolo>", startTmp) + 17;
                        endTmp = rispostaWSSI.indexOf("</inf:tipoVeicolo>", startTmp);
                        String tipoVeicolo = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            tipoVeicolo = rispostaWSSI.substring(startTmp, endTmp).trim();

                        //Numero Targa
                        startTmp = rispostaWSSI.indexOf("<inf:numeroTarga>", startTmp) + 17;
                        endTmp = rispostaWSSI.indexOf("</inf:numeroTarga>", startTmp);
                        String numeroTarga = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            numeroTarga = rispostaWSSI.substring(startTmp, endTmp).trim();

                        rispostaTotale1.append(Html.fromHtml("<br><small><font color=#C000C0>Targa n°<b>" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#C000C0>Targa n°" + i + "</font>";

                        if (numeroTarga != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Numero Targa: <b>" + numeroTarga));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Targa: " + numeroTarga;
                        }

                        if (tipoVeicolo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + tipoVeicolo;
                        }

                    }
                    new AlarmNotifier().open();

                    targa.setText("");
                    telaio.setText("");
                    // Clearing the tax-code field here means a new search needs a fresh input, as
                    // in the chassis branch.
                    codiceFISCALE.setText("");
                    return;
                }
            }

            // Full report for a plate search, or for a chassis or tax-code search that did not
            // return a list. Each section is first cut out of the reply between its opening and
            // closing wrapper tags and its fields are searched only in that slice, so same-named
            // tags elsewhere, such as a co-owner's inf:nome, are not picked up.
            DateConverter dateFormatter = new DateConverter();

            String datiProprietario_Str;
            int startProprietario, endProprietario;
//
// DATI PROPRIETARIO
//
            startProprietario = rispostaWSSI.indexOf("<inf:datiProprietario>");
            endProprietario = rispostaWSSI.indexOf("</inf:datiProprietario>", startProprietario);
            datiProprietario_Str = "";
            if ((startProprietario > -1) & (endProprietario > startProprietario))
                datiProprietario_Str = rispostaWSSI.substring(startProprietario, endProprietario).trim();

            Boolean FlagPersonaFisicaProprietario, FlagPersonaGiuridicaProprietario;

            FlagPersonaFisicaProprietario = false;
            FlagPersonaGiuridicaProprietario = false;
            // posizioneGrossoErrore is reused as a scratch index. The two flags are set
            // independently, so a slice containing both personaFisica and personaGiuridica would
            // print both blocks, company first.
            posizioneGrossoErrore = datiProprietario_Str.indexOf("<inf:personaFisica>");
            if (posizioneGrossoErrore >= 0)
                FlagPersonaFisicaProprietario = true;
            posizioneGrossoErrore = datiProprietario_Str.indexOf("<inf:personaGiuridica>");
            if (posizioneGrossoErrore >= 0)
                FlagPersonaGiuridicaProprietario = true;

            //DATI PROPRIETARIO
            if (FlagPersonaGiuridicaProprietario) {
                String denominazioneSocietaProprietario, tipoSocieta, siglaProvinciaProprietario, descrizioneComuneProprietario,
                        localitaEstera, codiceInternazionaleEstero, indirizzoProprietario;

                //denominazione Societa
                startTmp = datiProprietario_Str.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                endTmp = datiProprietario_Str.indexOf("</inf:denominazionePersonaGiuridica>", startTmp);
                denominazioneSocietaProprietario = "";
                if ((startTmp > 35) & (endTmp > startTmp))
                    denominazioneSocietaProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                //tipoSocieta
                startTmp = datiProprietario_Str.indexOf("<inf:tipoSocieta>", 0) + 17;
                endTmp = datiProprietario_Str.indexOf("</inf:tipoSocieta>", startTmp);
                tipoSocieta = "";
                if ((startTmp > 17) & (endTmp > startTmp))
                    tipoSocieta = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //siglaProvincia
                startTmp = datiProprietario_Str.indexOf("<inf:siglaProvincia>", 0) + 20;
                endTmp = datiProprietario_Str.indexOf("</inf:siglaProvincia>", startTmp);
                siglaProvinciaProprietario = "";
                if ((startTmp > 20) & (endTmp > startTmp))
                    siglaProvinciaProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //descrizioneComune
                startTmp = datiProprietario_Str.indexOf("<inf:descrizioneComune>", 0) + 23;
                endTmp = datiProprietario_Str.indexOf("</inf:descrizioneComune>", startTmp);
                descrizioneComuneProprietario = "";
                if ((startTmp > 23) & (endTmp > startTmp))
                    descrizioneComuneProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //localitaEstera
                startTmp = datiProprietario_Str.indexOf("<inf:localitaEstera>", 0) + 20;
                endTmp = datiProprietario_Str.indexOf("</inf:localitaEstera>", startTmp);
                localitaEstera = "";
                if ((startTmp > 20) & (endTmp > startTmp))
                    localitaEstera = datiProprietario_Str.substring(startTmp, endTmp).trim();

                // codiceInternazionaleEstero
                startTmp = datiProprietario_Str.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                endTmp = datiProprietario_Str.indexOf("</inf:codiceInternazionaleEstero>", startTmp);
                codiceInternazionaleEstero = "";
                if ((startTmp > 32) & (endTmp > startTmp))
                    codiceInternazionaleEstero = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //indirizzo
                startTmp = datiProprietario_Str.indexOf("<inf:indirizzo>", 0) + 15;
                endTmp = datiProprietario_Str.indexOf("</inf:indirizzo>", startTmp);
                indirizzoProprietario = "";
                if ((startTmp > 15) & (endTmp > startTmp))
                    indirizzoProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                // The owner heading is printed only in a company or person block, so a reply
                // without owner data starts directly with DATI VEICOLO.
                rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI PROPRIETARIO</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>DATI PROPRIETARIO</font>";

                if (denominazioneSocietaProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazioneSocietaProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: " + denominazioneSocietaProprietario;
                }

                if (tipoSocieta != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + tipoSocieta));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + tipoSocieta;
                }

                if (descrizioneComuneProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + descrizioneComuneProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Sede: " + descrizioneComuneProprietario;
                }

                if (siglaProvinciaProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + siglaProvinciaProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Sede: " + siglaProvinciaProprietario;
                }

                if (localitaEstera != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Sede: " + localitaEstera;
                }

                if (codiceInternazionaleEstero != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Sede: " + codiceInternazionaleEstero;
                }

                if (indirizzoProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoProprietario;
                }

            }
            if (FlagPersonaFisicaProprietario) {
                String nomeProprietario, cognomeProprietario, dataNascitaProprietario, codiceFiscaleProprietario,
                        provinciaProprietario, comuneProprietario, localitaEstera, codiceInternazionaleEstero,
                        provinciaResidenza_St, comuneResidenza_St, indirizzoResidenza_St;

                //nome
                startTmp = datiProprietario_Str.indexOf("<inf:nome>", 0) + 10;
                endTmp = datiProprietario_Str.indexOf("</inf:nome>", startTmp);
                nomeProprietario = "";
                if ((startTmp > 10) & (endTmp > startTmp))
                    nomeProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                //cognome
                startTmp = datiProprietario_Str.indexOf("<inf:cognome>", 0) + 13;
                endTmp = datiProprietario_Str.indexOf("</inf:cognome>", startTmp);
                cognomeProprietario = "";
                if ((startTmp > 13) & (endTmp > startTmp))
                    cognomeProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                //dataNascita
                startTmp = datiProprietario_Str.indexOf("<inf:dataNascita>", 0) + 17;
                endTmp = datiProprietario_Str.indexOf("</inf:dataNascita>", startTmp);
                dataNascitaProprietario = "";
                // Dates pass through DateConverter.SistemaData before display, and only a found,
                // trimmed value reaches it.
                if ((startTmp > 17) & (endTmp > startTmp))
                    dataNascitaProprietario = dateFormatter.SistemaData(datiProprietario_Str.substring(startTmp, endTmp).trim());

                //codiceFiscale
                startTmp = datiProprietario_Str.indexOf("<inf:codiceFiscale>", 0) + 19;
                endTmp = datiProprietario_Str.indexOf("</inf:codiceFiscale>", startTmp);
                codiceFiscaleProprietario = "";
                if ((startTmp > 19) & (endTmp > startTmp))
                    codiceFiscaleProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //siglaProvincia
                startTmp = datiProprietario_Str.indexOf("<inf:siglaProvincia>", 0) + 20;
                endTmp = datiProprietario_Str.indexOf("</inf:siglaProvincia>", startTmp);
                provinciaProprietario = "";
                if ((startTmp > 20) & (endTmp > startTmp))
                    provinciaProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //descrizioneComune
                startTmp = datiProprietario_Str.indexOf("<inf:descrizioneComune>", 0) + 23;
                endTmp = datiProprietario_Str.indexOf("</inf:descrizioneComune>", startTmp);
                comuneProprietario = "";
                if ((startTmp > 23) & (endTmp > startTmp))
                    comuneProprietario = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //localitaEstera
                startTmp = datiProprietario_Str.indexOf("<inf:localitaEstera>", 0) + 20;
                endTmp = datiProprietario_Str.indexOf("</inf:localitaEstera>", startTmp);
                localitaEstera = "";
                if ((startTmp > 20) & (endTmp > startTmp))
                    localitaEstera = datiProprietario_Str.substring(startTmp, endTmp).trim();

                // codiceInternazionaleEstero
                startTmp = datiProprietario_Str.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                endTmp = datiProprietario_Str.indexOf("</inf:codiceInternazionaleEstero>", startTmp);
                codiceInternazionaleEstero = "";
                if ((startTmp > 32) & (endTmp > startTmp))
                    codiceInternazionaleEstero = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //provinciaResidenza
                startTmp = datiProprietario_Str.indexOf("<inf:provinciaResidenza>", 0) + 24;
                endTmp = datiProprietario_Str.indexOf("</inf:provinciaResidenza>", startTmp);
                provinciaResidenza_St = "";
                if ((startTmp > 24) & (endTmp > startTmp))
                    provinciaResidenza_St = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //comuneResidenza
                startTmp = datiProprietario_Str.indexOf("<inf:comuneResidenza>", 0) + 21;
                endTmp = datiProprietario_Str.indexOf("</inf:comuneResidenza>", startTmp);
                comuneResidenza_St = "";
                if ((startTmp > 21) & (endTmp > startTmp))
                    comuneResidenza_St = datiProprietario_Str.substring(startTmp, endTmp).trim();

                //indirizzoResidenza
                startTmp = datiProprietario_Str.indexOf("<inf:indirizzoResidenza>", 0) + 24;
                endTmp = datiProprietario_Str.indexOf("</inf:indirizzoResidenza>", startTmp);
                indirizzoResidenza_St = "";
                if ((startTmp > 24) & (endTmp > startTmp))
                    indirizzoResidenza_St = datiProprietario_Str.substring(startTmp, endTmp).trim();


                rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI PROPRIETARIO</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>DATI PROPRIETARIO</font>";

                // Surname is printed before name, and birth place lines come before residence
                // lines.
                if (cognomeProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognomeProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognomeProprietario;
                }

                if (nomeProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nomeProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nomeProprietario;
                }

                if (dataNascitaProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascitaProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + dataNascitaProprietario;
                }

                if (codiceFiscaleProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscaleProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codiceFiscaleProprietario;
                }

                if (provinciaProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + provinciaProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + provinciaProprietario;
                }

                if (comuneProprietario != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + comuneProprietario));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + comuneProprietario;
                }

                if (localitaEstera != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEstera));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + localitaEstera;
                }

                if (codiceInternazionaleEstero != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + codiceInternazionaleEstero));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + codiceInternazionaleEstero;
                }

                if (provinciaResidenza_St != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza_St));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaResidenza_St;
                }

                if (comuneResidenza_St != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneResidenza_St));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneResidenza_St;
                }

                if (indirizzoResidenza_St != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResidenza_St));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoResidenza_St;
                }

            }

            //
            // DATI VEICOLO
            //
            int startVeicolo, endVeicolo;

            // The vehicle section is sliced from the whole reply; if absent, every field stays
            // empty but the DATI VEICOLO heading below is still printed.
            startVeicolo = rispostaWSSI.indexOf("<inf:datiVeicolo>");
            endVeicolo = rispostaWSSI.indexOf("</inf:datiVeicolo>", startVeicolo);
            String datiVeicolo_Str = "";
            if ((startVeicolo > -1) & (endVeicolo > startVeicolo))
                datiVeicolo_Str = rispostaWSSI.substring(startVeicolo, endVeicolo).trim();

            String targaVeicolo, tipoVeicolo, numeroIscrizioneAlbo, numeroIscrizioneElenco, numeroLicenzaComunitaria,
                    targaPrecedente, targaSuccessiva, dataInizioProprieta, dataPrimaImmatricolazione, numeroTelaio,
                    codiceOmologazione, cuc, origine, modelloVeicolo, carrozzeria, usoVeicolo, denominazioneCommercialeVeicolo,
                    categoria, situazione, dataScadenzaTrustee;

            //targaVeicolo
            startTmp = datiVeicolo_Str.indexOf("<inf:targaVeicolo>", 0) + 18;
            endTmp = datiVeicolo_Str.indexOf("</inf:targaVeicolo>", startTmp);
            targaVeicolo = "";
            if ((startTmp > 18) & (endTmp > startTmp))
                targaVeicolo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //tipoVeicolo
            startTmp = datiVeicolo_Str.indexOf("<inf:tipoVeicolo>", 0) + 17;
            endTmp = datiVeicolo_Str.indexOf("</inf:tipoVeicolo>", startTmp);
            tipoVeicolo = "";
            if ((startTmp > 17) & (endTmp > startTmp))
                tipoVeicolo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //numeroIscrizioneAlbo
            startTmp = datiVeicolo_Str.indexOf("<inf:numeroIscrizioneAlbo>", 0) + 26;
            endTmp = datiVeicolo_Str.indexOf("</inf:numeroIscrizioneAlbo>", startTmp);
            numeroIscrizioneAlbo = "";
            if ((startTmp > 26) & (endTmp > startTmp))
                numeroIscrizioneAlbo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //numeroIscrizioneElenco
            startTmp = datiVeicolo_Str.indexOf("<inf:numeroIscrizioneElenco>", 0) + 28;
            endTmp = datiVeicolo_Str.indexOf("</inf:numeroIscrizioneElenco>", startTmp);
            numeroIscrizioneElenco = "";
            if ((startTmp > 28) & (endTmp > startTmp))
                numeroIscrizioneElenco = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //numeroLicenzaComunitaria
            startTmp = datiVeicolo_Str.indexOf("<inf:numeroLicenzaComunitaria>", 0) + 30;
            endTmp = datiVeicolo_Str.indexOf("</inf:numeroLicenzaComunitaria>", startTmp);
            numeroLicenzaComunitaria = "";
            if ((startTmp > 30) & (endTmp > startTmp))
                numeroLicenzaComunitaria = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //targaPrecedente
            startTmp = datiVeicolo_Str.indexOf("<inf:targaPrecedente>", 0) + 21;
            endTmp = datiVeicolo_Str.indexOf("</inf:targaPrecedente>", startTmp);
            targaPrecedente = "";
            if ((startTmp > 21) & (endTmp > startTmp))
                targaPrecedente = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //targaSuccessiva
            startTmp = datiVeicolo_Str.indexOf("<inf:targaSuccessiva>", 0) + 21;
            endTmp = datiVeicolo_Str.indexOf("</inf:targaSuccessiva>", startTmp);
            targaSuccessiva = "";
            if ((startTmp > 21) & (endTmp > startTmp))
                targaSuccessiva = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //dataInizioProprieta
            startTmp = datiVeicolo_Str.indexOf("<inf:dataInizioProprieta>", 0) + 25;
            endTmp = datiVeicolo_Str.indexOf("</inf:dataInizioProprieta>", startTmp);
            dataInizioProprieta = "";
            if ((startTmp > 25) & (endTmp > startTmp))
                dataInizioProprieta = dateFormatter.SistemaData(datiVeicolo_Str.substring(startTmp, endTmp).trim());

            //DataPrimaImmatricolazione
            startTmp = datiVeicolo_Str.indexOf("<inf:dataPrimaImmatricolazione>", 0) + 31;
            endTmp = datiVeicolo_Str.indexOf("</inf:dataPrimaImmatricolazione>", startTmp);
            dataPrimaImmatricolazione = "";
            if ((startTmp > 31) & (endTmp > startTmp))
                dataPrimaImmatricolazione = dateFormatter.SistemaData(datiVeicolo_Str.substring(startTmp, endTmp).trim());

            //numeroTelaio
            startTmp = datiVeicolo_Str.indexOf("<inf:numeroTelaio>", 0) + 18;
            endTmp = datiVeicolo_Str.indexOf("</inf:numeroTelaio>", startTmp);
            numeroTelaio = "";
            if ((startTmp > 18) & (endTmp > startTmp))
                numeroTelaio = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //codiceOmologazione
            startTmp = datiVeicolo_Str.indexOf("<inf:codiceOmologazione>", 0) + 24;
            endTmp = datiVeicolo_Str.indexOf("</inf:codiceOmologazione>", startTmp);
            codiceOmologazione = "";
            if ((startTmp > 24) & (endTmp > startTmp))
                codiceOmologazione = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //cuc
            startTmp = datiVeicolo_Str.indexOf("<inf:cuc>", 0) + 9;
            endTmp = datiVeicolo_Str.indexOf("</inf:cuc>", startTmp);
            cuc = "";
            if ((startTmp > 9) & (endTmp > startTmp))
                cuc = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //DenominazioneCommercialeVeicolo
            startTmp = datiVeicolo_Str.indexOf("<inf:denominazioneCommercialeVeicolo>", 0) + 37;
            endTmp = datiVeicolo_Str.indexOf("</inf:denominazioneCommercialeVeicolo>", startTmp);
            denominazioneCommercialeVeicolo = "";
            if ((startTmp > 37) & (endTmp > startTmp))
                denominazioneCommercialeVeicolo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //origine
            startTmp = datiVeicolo_Str.indexOf("<inf:origine>", 0) + 13;
            endTmp = datiVeicolo_Str.indexOf("</inf:origine>", startTmp);
            origine = "";
            if ((startTmp > 13) & (endTmp > startTmp))
                origine = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //modelloVeicolo
            startTmp = datiVeicolo_Str.indexOf("<inf:modelloVeicolo>", 0) + 20;
            endTmp = datiVeicolo_Str.indexOf("</inf:modelloVeicolo>", startTmp);
            modelloVeicolo = "";
            if ((startTmp > 20) & (endTmp > startTmp))
                modelloVeicolo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //carrozzeria
            startTmp = datiVeicolo_Str.indexOf("<inf:carrozzeria>", 0) + 17;
            endTmp = datiVeicolo_Str.indexOf("</inf:carrozzeria>", startTmp);
            carrozzeria = "";
            if ((startTmp > 17) & (endTmp > startTmp))
                carrozzeria = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //categoria
            startTmp = datiVeicolo_Str.indexOf("<inf:categoria>", 0) + 15;
            endTmp = datiVeicolo_Str.indexOf("</inf:categoria>", startTmp);
            categoria = "";
            if ((startTmp > 15) & (endTmp > startTmp))
                categoria = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //usoVeicolo
            startTmp = datiVeicolo_Str.indexOf("<inf:usoVeicolo>", 0) + 16;
            endTmp = datiVeicolo_Str.indexOf("</inf:usoVeicolo>", startTmp);
            usoVeicolo = "";
            if ((startTmp > 16) & (endTmp > startTmp))
                usoVeicolo = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //situazione
            startTmp = datiVeicolo_Str.indexOf("<inf:situazione>", 0) + 16;
            endTmp = datiVeicolo_Str.indexOf("</inf:situazione>", startTmp);
            situazione = "";
            if ((startTmp > 16) & (endTmp > startTmp))
                situazione = datiVeicolo_Str.substring(startTmp, endTmp).trim();

            //dataScadenzaTrustee
            startTmp = datiVeicolo_Str.indexOf("<inf:dataScadenzaTrustee>", 0) + 25;
            endTmp = datiVeicolo_Str.indexOf("</inf:dataScadenzaTrustee>", startTmp);
            dataScadenzaTrustee = "";
            if ((startTmp > 25) & (endTmp > startTmp))
                dataScadenzaTrustee = dateFormatter.SistemaData(datiVeicolo_Str.substring(startTmp, endTmp).trim());

            // The vehicle heading is appended unconditionally, unlike the revision,
            // registration-card and tyre headings, which depend on one field.
            rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI VEICOLO</font>";

            if (targaVeicolo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + targaVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Veicolo: " + targaVeicolo;
            }

            if (tipoVeicolo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Veicolo: " + tipoVeicolo;
            }

            if (numeroIscrizioneAlbo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Albo: <b>" + numeroIscrizioneAlbo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Iscrizione Albo: " + numeroIscrizioneAlbo;
            }

            if (numeroIscrizioneElenco != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Iscrizione Elenco: <b>" + numeroIscrizioneElenco));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Iscrizione Elenco: " + numeroIscrizioneElenco;
            }

            if (numeroLicenzaComunitaria != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Licenza Comunitaria: <b>" + numeroLicenzaComunitaria));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Licenza Comunitaria: " + numeroLicenzaComunitaria;
            }

            if (targaPrecedente != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + targaPrecedente));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Precedente: " + targaPrecedente;
            }

            if (targaSuccessiva != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Targa Successiva: <b>" + targaSuccessiva));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa Successiva: " + targaSuccessiva;
            }

            if (dataInizioProprieta != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + dataInizioProprieta));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Proprietà: " + dataInizioProprieta;
            }

            if (dataPrimaImmatricolazione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatricolazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Prima Immatricolazione: " + dataPrimaImmatricolazione;
            }

            if (numeroTelaio != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Telaio: " + numeroTelaio;
            }

            if (codiceOmologazione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmologazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Omologazione: " + codiceOmologazione;
            }

            if (cuc != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Cuc: <b>" + cuc));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cuc: " + cuc;
            }

            if (denominazioneCommercialeVeicolo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale Veicolo: <b>" + denominazioneCommercialeVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Commerciale Veicolo: " + denominazioneCommercialeVeicolo;
            }

            if (origine != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Origine: <b>" + origine));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Origine: " + origine;
            }

            if (modelloVeicolo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Modello Veicolo: <b>" + modelloVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Modello Veicolo: " + modelloVeicolo;
            }

            if (carrozzeria != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria: <b>" + carrozzeria));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Carrozzeria: " + carrozzeria;
            }

            if (categoria != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + categoria));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + categoria;
            }

            if (usoVeicolo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + usoVeicolo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Uso Veicolo: " + usoVeicolo;
            }

            if (situazione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Situazione: <b>" + situazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Situazione: " + situazione;
            }

            if (dataScadenzaTrustee != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Trustee: <b>" + dataScadenzaTrustee));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Trustee: " + dataScadenzaTrustee;
            }

            //
            // ULTIMA REVISIONE
            //
            String dataUltimaRevisione, esitoUltimaRevisione, codiceAntifalsificazioneTagliandoUltimaRevisione, codUffOperativo, datiUltimaRevisione_St;

            int startRevisione, endRevisione;

            // Same slicing for the last inspection: fields are searched only between the
            // datiUltimaRevisione tags.
            startRevisione = rispostaWSSI.indexOf("<inf:datiUltimaRevisione>");
            endRevisione = rispostaWSSI.indexOf("</inf:datiUltimaRevisione>", startRevisione);
            datiUltimaRevisione_St = "";
            if ((startRevisione > -1) & (endRevisione > startRevisione))
                datiUltimaRevisione_St = rispostaWSSI.substring(startRevisione, endRevisione).trim();

            //dataUltimaRevisione
            startTmp = datiUltimaRevisione_St.indexOf("<inf:dataUltimaRevisione>", 0) + 25;
            endTmp = datiUltimaRevisione_St.indexOf("</inf:dataUltimaRevisione>", startTmp);
            dataUltimaRevisione = "";
            if ((startTmp > 25) & (endTmp > startTmp))
                dataUltimaRevisione = dateFormatter.SistemaData(datiUltimaRevisione_St.substring(startTmp, endTmp).trim());

            //esitoUltimaRevisione
            startTmp = datiUltimaRevisione_St.indexOf("<inf:esitoUltimaRevisione>", 0) + 26;
            endTmp = datiUltimaRevisione_St.indexOf("</inf:esitoUltimaRevisione>", startTmp);
            esitoUltimaRevisione = "";
            if ((startTmp > 26) & (endTmp > startTmp))
                esitoUltimaRevisione = datiUltimaRevisione_St.substring(startTmp, endTmp).trim();

            //codiceAntifalsificazioneTagliandoUltimaRevisione
            startTmp = datiUltimaRevisione_St.indexOf("<inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", 0) + 54;
            endTmp = datiUltimaRevisione_St.indexOf("</inf:codiceAntifalsificazioneTagliandoUltimaRevisione>", startTmp);
            codiceAntifalsificazioneTagliandoUltimaRevisione = "";
            if ((startTmp > 54) & (endTmp > startTmp))
                codiceAntifalsificazioneTagliandoUltimaRevisione = datiUltimaRevisione_St.substring(startTmp, endTmp).trim();

            //codUffOperativo
            startTmp = datiUltimaRevisione_St.indexOf("<inf:codUffOperativo>", 0) + 21;
            endTmp = datiUltimaRevisione_St.indexOf("</inf:codUffOperativo>", startTmp);
            codUffOperativo = "";
            if ((startTmp > 21) & (endTmp > startTmp))
                codUffOperativo = datiUltimaRevisione_St.substring(startTmp, endTmp).trim();

            // The ULTIMA REVISIONE heading depends only on the inspection date; if the date is
            // missing but other inspection fields exist, those lines are printed under the
            // previous heading.
            if (dataUltimaRevisione != "")
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ULTIMA REVISIONE</font>"));
            if (dataUltimaRevisione != "")
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>ULTIMA REVISIONE</font>";

            if (dataUltimaRevisione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + dataUltimaRevisione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Ultima Revisione: " + dataUltimaRevisione;
            }

            if (esitoUltimaRevisione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Esito Ultima Revisione: <b>" + esitoUltimaRevisione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Esito Ultima Revisione: " + esitoUltimaRevisione;
            }

            if (codiceAntifalsificazioneTagliandoUltimaRevisione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Codice Antifalsificazione Tagliando Ultima Revisione: <b>" + codiceAntifalsificazioneTagliandoUltimaRevisione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Antifalsificazione Tagliando Ultima Revisione: " + codiceAntifalsificazioneTagliandoUltimaRevisione;
            }

            if (codUffOperativo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Cod. Uff. Operativo: <b>" + codUffOperativo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. Uff. Operativo: " + codUffOperativo;
            }

            //
            // DATI CARTA CIRCOLAZIONE
            //
            String datiCartaCircolazione_Str, dataEmissione, dataRichiesta, numeroCartaCircolazione,
                    ufficioOperativo, siglaUMC;

            int startDatiCarta, endDatiCarta;

            // Registration-card data is sliced in the same way; its two dates go through
            // SistemaData.
            startDatiCarta = rispostaWSSI.indexOf("<inf:datiCartaCircolazione>");
            endDatiCarta = rispostaWSSI.indexOf("</inf:datiCartaCircolazione>", startDatiCarta);
            datiCartaCircolazione_Str = "";
            if ((startDatiCarta > -1) & (endDatiCarta > startDatiCarta))
                datiCartaCircolazione_Str = rispostaWSSI.substring(startDatiCarta, endDatiCarta).trim();

            //dataEmissione
            startTmp = datiCartaCircolazione_Str.indexOf("<inf:dataEmissione>", 0) + 19;
            endTmp = datiCartaCircolazione_Str.indexOf("</inf:dataEmissione>", startTmp);
            dataEmissione = "";
            if ((startTmp > 19) & (endTmp > startTmp))
                dataEmissione = dateFormatter.SistemaData(datiCartaCircolazione_Str.substring(startTmp, endTmp).trim());

            //dataRichiesta
            startTmp = datiCartaCircolazione_Str.indexOf("<inf:dataRichiesta>", 0) + 19;
            endTmp = datiCartaCircolazione_Str.indexOf("</inf:dataRichiesta>", startTmp);
            dataRichiesta = "";
            if ((startTmp > 19) & (endTmp > startTmp))
                dataRichiesta = dateFormatter.SistemaData(datiCartaCircolazione_Str.substring(startTmp, endTmp).trim());

            //numeroCartaCircolazione
            startTmp = datiCartaCircolazione_Str.indexOf("<inf:numeroCartaCircolazione>", 0) + 29;
            endTmp = datiCartaCircolazione_Str.indexOf("</inf:numeroCartaCircolazione>", startTmp);
            numeroCartaCircolazione = "";
            if ((startTmp > 29) & (endTmp > startTmp))
                numeroCartaCircolazione = datiCartaCircolazione_Str.substring(startTmp, endTmp).trim();

            //ufficioOperativo
            startTmp = datiCartaCircolazione_Str.indexOf("<inf:ufficioOperativo>", 0) + 22;
            endTmp = datiCartaCircolazione_Str.indexOf("</inf:ufficioOperativo>", startTmp);
            ufficioOperativo = "";
            if ((startTmp > 22) & (endTmp > startTmp))
                ufficioOperativo = datiCartaCircolazione_Str.substring(startTmp, endTmp).trim();

            //SiglaUMC
            startTmp = datiCartaCircolazione_Str.indexOf("<inf:siglaUMC>", 0) + 14;
            endTmp = datiCartaCircolazione_Str.indexOf("</inf:siglaUMC>", startTmp);
            siglaUMC = "";
            if ((startTmp > 14) & (endTmp > startTmp))
                siglaUMC = datiCartaCircolazione_Str.substring(startTmp, endTmp).trim();

            // The card heading depends only on dataEmissione, in the same way the inspection
            // heading depends on its date.
            if (dataEmissione != "")
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CARTA CIRCOLAZIONE</font>"));
            if (dataEmissione != "")
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CARTA CIRCOLAZIONE</font>";

            if (dataEmissione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + dataEmissione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + dataEmissione;
            }

            if (dataRichiesta != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Richiesta: " + dataRichiesta;
            }

            if (numeroCartaCircolazione != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>" + numeroCartaCircolazione));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Carta Circolazione: " + numeroCartaCircolazione;
            }
            if (ufficioOperativo != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>" + ufficioOperativo));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Operativo: " + ufficioOperativo;
            }
            if (siglaUMC != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Sigla UMC: <b>" + siglaUMC));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sigla UMC: " + siglaUMC;
            }

//
// DATI PNEUMATICI
//
            String pneumatici_Str, descrizioneTagliando;

            int startPneumatici, endPneumatici;

            // Tyre data: only descrizioneTagliando is read, and it alone decides whether the
            // heading and its line appear.
            startPneumatici = rispostaWSSI.indexOf("<inf:datiIntegrazionePneumatici>");
            endPneumatici = rispostaWSSI.indexOf("</inf:datiIntegrazionePneumatici>", startPneumatici);
            pneumatici_Str = "";
            if ((startPneumatici > -1) & (endPneumatici > startPneumatici))
                pneumatici_Str = rispostaWSSI.substring(startPneumatici, endPneumatici).trim();

            startTmp = pneumatici_Str.indexOf("<inf:descrizioneTagliando>", 0) + 26;
            endTmp = pneumatici_Str.indexOf("</inf:descrizioneTagliando>", startTmp);
            descrizioneTagliando = "";
            if ((startTmp > 26) & (endTmp > startTmp))
                descrizioneTagliando = pneumatici_Str.substring(startTmp, endTmp).trim();

            if (descrizioneTagliando != "")
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>"));
            if (descrizioneTagliando != "")
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI INTEGRAZIONE PNEUMATICI</font>";

            if (descrizioneTagliando != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Descrizione Tagliando: <b>" + descrizioneTagliando));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Tagliando: " + descrizioneTagliando;
            }

//
// COMPROPRIETARI
//
            String datiComproprietari_Str;

            int startComproprietari, endComproprietari;

            // The co-owner list is sliced first so the tag counting and block walking below see
            // only co-owner entries.
            startComproprietari = rispostaWSSI.indexOf("<inf:listaComproprietariLocatari>");
            endComproprietari = rispostaWSSI.indexOf("</inf:listaComproprietariLocatari>", startComproprietari);
            datiComproprietari_Str = "";
            if ((startComproprietari > -1) & (endComproprietari > startComproprietari))
                datiComproprietari_Str = rispostaWSSI.substring(startComproprietari, endComproprietari).trim();

            // CONTO QUANTI SONO I COMPROPRIETARI
            N_comproprietariLocatari = contaParole("<inf:comproprietariLocatari>", datiComproprietari_Str);
            if (N_comproprietariLocatari > 0) {
                // il tag di apertura compare due volte per ogni comproprietario
                N_comproprietariLocatari = N_comproprietariLocatari / 2;

                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>COMPROPRIETARI</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>COMPROPRIETARI</font>";

                // Cursor through the list slice: it moves past each co-owner's block so the next
                // search finds the following co-owner.
                int fineComproprietario = 0;

                for (int i = 1; i < N_comproprietariLocatari + 1; i++) {

                    // Numbered co-owner headings appear only when there is more than one.
                    if (N_comproprietariLocatari > 1) {
                        rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Comproprietario n°" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Comproprietario n°" + i + "</font>";
                    }

                    Boolean FlagPersonaFisica, FlagPersonaGiuridica;

                    // il blocco contiene un tag annidato con lo stesso nome: la fine è la seconda chiusura dopo il tag interno
                    int startComproprietario = datiComproprietari_Str.indexOf("<inf:comproprietariLocatari>", fineComproprietario);
                    // Each search starts 20 characters after the previous match, which lands
                    // inside the 28-character opening tag (or the 29-character closing tag) just
                    // found, so that tag is skipped without skipping anything after it.
                    int startInterno = datiComproprietari_Str.indexOf("<inf:comproprietariLocatari>", startComproprietario + 20);
                    int primaChiusura = datiComproprietari_Str.indexOf("</inf:comproprietariLocatari>", startInterno + 20);
                    fineComproprietario = datiComproprietari_Str.indexOf("</inf:comproprietariLocatari>", primaChiusura + 20);

                    String comproprietario = "";
                    // 33 is the length of <inf:listaComproprietariLocatari>, which opens the
                    // slice, so a real co-owner tag cannot start earlier; a missing one gives -1
                    // and is rejected, leaving comproprietario empty.
                    if ((startComproprietario >= 33) & (fineComproprietario > startComproprietario))
                        comproprietario = datiComproprietari_Str.substring(startComproprietario, fineComproprietario).trim();

                    // Moving 20 characters into this block's closing tag makes the next
                    // iteration's search land on the following co-owner's opening tag.
                    fineComproprietario += 20;

                    //rapporto
                    startTmp = comproprietario.indexOf("<inf:rapporto>") + 14;
                    endTmp = comproprietario.indexOf("</inf:rapporto>", startTmp);
                    String rapporto = "";
                    if ((startTmp > 14) & (endTmp > startTmp))
                        rapporto = comproprietario.substring(startTmp, endTmp).trim();

                    // The relationship line is printed before the person or company details of
                    // each co-owner.
                    if (rapporto != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Rapporto: <b>" + rapporto));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Rapporto: " + rapporto;
                    }

                    FlagPersonaFisica = false;
                    FlagPersonaGiuridica = false;
                    posizioneGrossoErrore = comproprietario.indexOf("<inf:personaFisica>");
                    if (posizioneGrossoErrore >= 0)
                        FlagPersonaFisica = true;
                    posizioneGrossoErrore = comproprietario.indexOf("<inf:personaGiuridica>");
                    if (posizioneGrossoErrore >= 0)
                        FlagPersonaGiuridica = true;

                    //DATI COMPROPRIETARIO
                    if (FlagPersonaGiuridica) {
                        // Fields are searched only inside this co-owner's block, so each co-owner
                        // shows its own data; the layout matches the owner's company block.
                        String denominazioneSocietaProprietario, tipoSocieta, siglaProvinciaProprietario, descrizioneComuneProprietario,
                                localitaEstera, codiceInternazionaleEstero, indirizzoProprietario;

                        //denominazione Societa
                        startTmp = comproprietario.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                        endTmp = comproprietario.indexOf("</inf:denominazionePersonaGiuridica>", startTmp);
                        denominazioneSocietaProprietario = "";
                        if ((startTmp > 35) & (endTmp > startTmp))
                            denominazioneSocietaProprietario = comproprietario.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                        //tipoSocieta
                        startTmp = comproprietario.indexOf("<inf:tipoSocieta>", 0) + 17;
                        endTmp = comproprietario.indexOf("</inf:tipoSocieta>", startTmp);
                        tipoSocieta = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            tipoSocieta = comproprietario.substring(startTmp, endTmp).trim();

                        //siglaProvincia
                        startTmp = comproprietario.indexOf("<inf:siglaProvincia>", 0) + 20;
                        endTmp = comproprietario.indexOf("</inf:siglaProvincia>", startTmp);
                        siglaProvinciaProprietario = "";
                        if ((startTmp > 20) & (endTmp > startTmp))
                            siglaProvinciaProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        //descrizioneComune
                        startTmp = comproprietario.indexOf("<inf:descrizioneComune>", 0) + 23;
                        endTmp = comproprietario.indexOf("</inf:descrizioneComune>", startTmp);
                        descrizioneComuneProprietario = "";
                        if ((startTmp > 23) & (endTmp > startTmp))
                            descrizioneComuneProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        //localitaEstera
                        startTmp = comproprietario.indexOf("<inf:localitaEstera>", 0) + 20;
                        endTmp = comproprietario.indexOf("</inf:localitaEstera>", startTmp);
                        localitaEstera = "";
                        if ((startTmp > 20) & (endTmp > startTmp))
                            localitaEstera = comproprietario.substring(startTmp, endTmp).trim();

                        // codiceInternazionaleEstero
                        startTmp = comproprietario.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                        endTmp = comproprietario.indexOf("</inf:codiceInternazionaleEstero>", startTmp);
                        codiceInternazionaleEstero = "";
                        if ((startTmp > 32) & (endTmp > startTmp))
                            codiceInternazionaleEstero = comproprietario.substring(startTmp, endTmp).trim();

                        //indirizzo
                        startTmp = comproprietario.indexOf("<inf:indirizzo>", 0) + 15;
                        endTmp = comproprietario.indexOf("</inf:indirizzo>", startTmp);
                        indirizzoProprietario = "";
                        if ((startTmp > 15) & (endTmp > startTmp))
                            indirizzoProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        if (denominazioneSocietaProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazioneSocietaProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: " + denominazioneSocietaProprietario;
                        }

                        if (tipoSocieta != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + tipoSocieta));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + tipoSocieta;
                        }

                        if (descrizioneComuneProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + descrizioneComuneProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Sede: " + descrizioneComuneProprietario;
                        }

                        if (siglaProvinciaProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + siglaProvinciaProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Sede: " + siglaProvinciaProprietario;
                        }

                        if (localitaEstera != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEstera));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Sede: " + localitaEstera;
                        }

                        if (codiceInternazionaleEstero != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + codiceInternazionaleEstero));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Sede: " + codiceInternazionaleEstero;
                        }

                        if (indirizzoProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoProprietario;
                        }

                    }

                    if (FlagPersonaFisica) {
                        String nomeProprietario, cognomeProprietario, dataNascitaProprietario, codiceFiscaleProprietario,
                                provinciaProprietario, comuneProprietario, localitaEstera, codiceInternazionaleEstero,
                                provinciaResidenza_St, comuneResidenza_St, indirizzoResidenza_St;

                        //nome
                        startTmp = comproprietario.indexOf("<inf:nome>", 0) + 10;
                        endTmp = comproprietario.indexOf("</inf:nome>", startTmp);
                        nomeProprietario = "";
                        if ((startTmp > 10) & (endTmp > startTmp))
                            nomeProprietario = comproprietario.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                        //cognome
                        startTmp = comproprietario.indexOf("<inf:cognome>", 0) + 13;
                        endTmp = comproprietario.indexOf("</inf:cognome>", startTmp);
                        cognomeProprietario = "";
                        if ((startTmp > 13) & (endTmp > startTmp))
                            cognomeProprietario = comproprietario.substring(startTmp, endTmp).trim().toUpperCase().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");

                        //dataNascita
                        startTmp = comproprietario.indexOf("<inf:dataNascita>", 0) + 17;
                        endTmp = comproprietario.indexOf("</inf:dataNascita>", startTmp);
                        dataNascitaProprietario = "";
                        if ((startTmp > 17) & (endTmp > startTmp))
                            dataNascitaProprietario = dateFormatter.SistemaData(comproprietario.substring(startTmp, endTmp).trim());

                        //codiceFiscale
                        startTmp = comproprietario.indexOf("<inf:codiceFiscale>", 0) + 19;
                        endTmp = comproprietario.indexOf("</inf:codiceFiscale>", startTmp);
                        codiceFiscaleProprietario = "";
                        if ((startTmp > 19) & (endTmp > startTmp))
                            codiceFiscaleProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        //siglaProvincia
                        startTmp = comproprietario.indexOf("<inf:siglaProvincia>", 0) + 20;
                        endTmp = comproprietario.indexOf("</inf:siglaProvincia>", startTmp);
                        provinciaProprietario = "";
                        if ((startTmp > 20) & (endTmp > startTmp))
                            provinciaProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        //descrizioneComune
                        startTmp = comproprietario.indexOf("<inf:descrizioneComune>", 0) + 23;
                        endTmp = comproprietario.indexOf("</inf:descrizioneComune>", startTmp);
                        comuneProprietario = "";
                        if ((startTmp > 23) & (endTmp > startTmp))
                            comuneProprietario = comproprietario.substring(startTmp, endTmp).trim();

                        //localitaEstera
                        startTmp = comproprietario.indexOf("<inf:localitaEstera>", 0) + 20;
                        endTmp = comproprietario.indexOf("</inf:localitaEstera>", startTmp);
                        localitaEstera = "";
                        if ((startTmp > 20) & (endTmp > startTmp))
                            localitaEstera = comproprietario.substring(startTmp, endTmp).trim();

                        // codiceInternazionaleEstero
                        startTmp = comproprietario.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                        endTmp = comproprietario.indexOf("</inf:codiceInternazionaleEstero>", startTmp);
                        codiceInternazionaleEstero = "";
                        if ((startTmp > 32) & (endTmp > startTmp))
                            codiceInternazionaleEstero = comproprietario.substring(startTmp, endTmp).trim();

                        //provinciaResidenza
                        startTmp = comproprietario.indexOf("<inf:provinciaResidenza>", 0) + 24;
                        endTmp = comproprietario.indexOf("</inf:provinciaResidenza>", startTmp);
                        provinciaResidenza_St = "";
                        if ((startTmp > 24) & (endTmp > startTmp))
                            provinciaResidenza_St = comproprietario.substring(startTmp, endTmp).trim();

                        //comuneResidenza
                        startTmp = comproprietario.indexOf("<inf:comuneResidenza>", 0) + 21;
                        endTmp = comproprietario.indexOf("</inf:comuneResidenza>", startTmp);
                        comuneResidenza_St = "";
                        if ((startTmp > 21) & (endTmp > startTmp))
                            comuneResidenza_St = comproprietario.substring(startTmp, endTmp).trim();

                        //indirizzoResidenza
                        startTmp = comproprietario.indexOf("<inf:indirizzoResidenza>", 0) + 24;
                        endTmp = comproprietario.indexOf("</inf:indirizzoResidenza>", startTmp);
                        indirizzoResidenza_St = "";
                        if ((startTmp > 24) & (endTmp > startTmp))
                            indirizzoResidenza_St = comproprietario.substring(startTmp, endTmp).trim();

                        if (cognomeProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognomeProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognomeProprietario;
                        }

                        if (nomeProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nomeProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nomeProprietario;
                        }

                        if (dataNascitaProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascitaProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + dataNascitaProprietario;
                        }

                        if (codiceFiscaleProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscaleProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codiceFiscaleProprietario;
                        }

                        if (provinciaProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + provinciaProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + provinciaProprietario;
                        }

                        if (comuneProprietario != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + comuneProprietario));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + comuneProprietario;
                        }

                        if (localitaEstera != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEstera));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Nascita: " + localitaEstera;
                        }

                        if (codiceInternazionaleEstero != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + codiceInternazionaleEstero));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + codiceInternazionaleEstero;
                        }

                        if (provinciaResidenza_St != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza_St));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaResidenza_St;
                        }

                        if (comuneResidenza_St != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneResidenza_St));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneResidenza_St;
                        }

                        if (indirizzoResidenza_St != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResidenza_St));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoResidenza_St;
                        }

                    }

                }

            }   // chiudo if per n° comp.

//
//DATI TECNICI
            String datiTecnici_Str;
            int startTecnici, endTecnici;

            // The technical section is sliced in the same way; its heading below is printed even
            // when the section is missing.
            startTecnici = rispostaWSSI.indexOf("<inf:datiAggiuntiviTecnici>");
            endTecnici = rispostaWSSI.indexOf("</inf:datiAggiuntiviTecnici>", startTecnici);
            datiTecnici_Str = "";
            if ((startTecnici > -1) & (endTecnici > startTecnici))
                datiTecnici_Str = rispostaWSSI.substring(startTecnici, endTecnici).trim();

            String lunghezzaVeicoloInMetri, larghezzaVeicoloInMetri, numeroPostiTotali, massaComplessiva, Tara;

            //LunghezzaVeicoloInMetri
            startTmp = datiTecnici_Str.indexOf("<inf:lunghezzaVeicoloInMetri>", 0) + 29;
            endTmp = datiTecnici_Str.indexOf("</inf:lunghezzaVeicoloInMetri>", startTmp);
            lunghezzaVeicoloInMetri = "";
            if ((startTmp > 29) & (endTmp > startTmp))
                lunghezzaVeicoloInMetri = datiTecnici_Str.substring(startTmp, endTmp).trim();

            //larghezzaVeicoloInMetri
            startTmp = datiTecnici_Str.indexOf("<inf:larghezzaVeicoloInMetri>", 0) + 29;
            endTmp = datiTecnici_Str.indexOf("</inf:larghezzaVeicoloInMetri>", startTmp);
            larghezzaVeicoloInMetri = "";
            if ((startTmp > 29) & (endTmp > startTmp))
                larghezzaVeicoloInMetri = datiTecnici_Str.substring(startTmp, endTmp).trim();

            //numeroPostiTotali
            startTmp = datiTecnici_Str.indexOf("<inf:numeroPostiTotali>", 0) + 23;
            endTmp = datiTecnici_Str.indexOf("</inf:numeroPostiTotali>", startTmp);
            numeroPostiTotali = "";
            if ((startTmp > 23) & (endTmp > startTmp))
                numeroPostiTotali = datiTecnici_Str.substring(startTmp, endTmp).trim();

            //massaComplessivaInKG
            startTmp = datiTecnici_Str.indexOf("<inf:massaComplessivaInKG>", 0) + 26;
            endTmp = datiTecnici_Str.indexOf("</inf:massaComplessivaInKG>", startTmp);
            massaComplessiva = "";
            if ((startTmp > 26) & (endTmp > startTmp))
                massaComplessiva = datiTecnici_Str.substring(startTmp, endTmp).trim();

            //taraInKG
            startTmp = datiTecnici_Str.indexOf("<inf:taraInKG>", 0) + 14;
            endTmp = datiTecnici_Str.indexOf("</inf:taraInKG>", startTmp);
            Tara = "";
            if ((startTmp > 14) & (endTmp > startTmp))
                Tara = datiTecnici_Str.substring(startTmp, endTmp).trim();

            //assi
            startTmp = datiTecnici_Str.indexOf("<inf:assi>", 0) + 10;
            endTmp = datiTecnici_Str.indexOf("</inf:assi>", startTmp);
            String Assi = "";
            if ((startTmp > 10) & (endTmp > startTmp))
                Assi = datiTecnici_Str.substring(startTmp, endTmp).trim();

            // Units are part of the labels: lengths in metres, masses in kilograms, as the tag
            // names state.
            rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI TECNICI</font>";

            if (lunghezzaVeicoloInMetri != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + lunghezzaVeicoloInMetri));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Lunghezza Veicolo (m): " + lunghezzaVeicoloInMetri;
            }

            if (larghezzaVeicoloInMetri != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + larghezzaVeicoloInMetri));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Larghezza Veicolo (m): " + larghezzaVeicoloInMetri;
            }

            if (numeroPostiTotali != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Posti Totali: <b>" + numeroPostiTotali));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Posti Totali: " + numeroPostiTotali;
            }

            if (massaComplessiva != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (Kg): <b>" + massaComplessiva));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Massa Complessiva (Kg): " + massaComplessiva;
            }

            if (Tara != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + Tara));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tara (Kg): " + Tara;
            }

            if (Assi != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Assi: <b>" + Assi));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Assi: " + Assi;
            }

            //MESSAGGI
            String listaMessaggi_Str;
            int startMessaggi, endMessaggi;

            // Message list slice; contaParole counts its messaggio entries to size the loop.
            startMessaggi = rispostaWSSI.indexOf("<inf:listaMessaggi>");
            endMessaggi = rispostaWSSI.indexOf("</inf:listaMessaggi>", startMessaggi);
            listaMessaggi_Str = "";
            if ((startMessaggi > -1) & (endMessaggi > startMessaggi))
                listaMessaggi_Str = rispostaWSSI.substring(startMessaggi, endMessaggi).trim();

            // verifico se ci sono messaggi al driver
            N_messaggi = contaParole("<inf:messaggio>", listaMessaggi_Str);
            if (N_messaggi > 0) {

                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";

                // Cursor through the message list, carried from one message to the next.
                int startMessaggio = 0;
                for (int i = 1; i < N_messaggi + 1; i++) {
                    if (N_messaggi > 1) {
                        rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Messaggio n°" + i));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Messaggio n°" + i + "</font>";
                    }

                    // The offset 5 skips only <inf: so the slice starts at messaggio>, and the
                    // testoMessaggio search still works on it; since the cursor is now past this
                    // tag's start, the next iteration finds the following message. A missing tag
                    // gives -1 + 5 = 4, which the >= 5 test rejects.
                    startMessaggio = listaMessaggi_Str.indexOf("<inf:messaggio>", startMessaggio) + 5;
                    endTmp = listaMessaggi_Str.indexOf("</inf:messaggio>", startMessaggio);

                    String responsoAntigraph = "";
                    if ((startMessaggio >= 5) & (endTmp > startMessaggio))
                        responsoAntigraph = listaMessaggi_Str.substring(startMessaggio, endTmp).trim();

                    //testoMessaggio
                    startTmp = responsoAntigraph.indexOf("<inf:testoMessaggio>") + 20;
                    endTmp = responsoAntigraph.indexOf("</inf:testoMessaggio>", startTmp);
                    String testoMessaggio_St = "";
                    if ((startTmp > 20) & (endTmp > startTmp))
                        testoMessaggio_St = responsoAntigraph.substring(startTmp, endTmp).trim();

                    if (testoMessaggio_St != "") {
                        rispostaTotale1.append(Html.fromHtml("<br><b>" + testoMessaggio_St));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testoMessaggio_St;
                    }

                }

            }


            mCustomKeyboard.hideCustomKeyboard();

            // Only this full-report path stores the HTML, which onCreate later redisplays from
            // globals.datiMCTCSwitch without a new query.
            globals.datiMCTCSwitch = rispostaTotale1HTML;
            targa.setText("");
            telaio.setText("");
            codiceFISCALE.setText("");
            new AlarmNotifier().open();
        }

    }

    /**
     * Reports whether a package with the given name is installed by asking PackageManager for its
     * info and treating NameNotFoundException as not installed.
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
     * Starts a search: clears the previous result and state, checks credentials and input,
     * snapshots the inputs into fields, shows the progress dialog and launches VisuraRequestTask.
     */
    public class RicercaLauncher {
        public void open() {
            // Inizio visura
            TentativiVisura = 0;

            // A new search invalidates any PDF of the old result, so sharing must regenerate it;
            // resetting TentativiVisura above gives each search its own five attempts.
            FlagFilePDFcreato = false;

            // Pulisco risultato
            ErroreMCTC1 = "";
            rispostaTotale1HTML = "";
            Allarme = false;

            Risposta.setText("");
            Risposta.setVisibility(View.GONE);

            rispostaTotale1.setText("");
            rispostaTotale1.setVisibility(View.GONE);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);

            // Nascondo Tastiera
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
            mCustomKeyboard.hideCustomKeyboard();

            // Controllo credenziali MCTC
            if (globals.VisuraMatricola.equals("") | globals.VisuraPassword.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }
            // Leggo i dati inseriti

            globals.targaVeicolo = targa.getText().toString();
            TXTtelaio = telaio.getText().toString();
            TXTcodiceFISCALE = codiceFISCALE.getText().toString();

            TXTtipoRihiesta = tipoRichiesta.getSelectedItem().toString();

            // The spinner label is translated into the vehicle-type text the request sends; a
            // label with no mapping leaves TXTtipoVeicolo at its previous value.
            if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE ALMENO 2 ASSI"))
                TXTtipoVeicolo = "MACCHINE AGRICOLE SEMOVENTI MUNITE DI ALMENO 2 ASSI";
            if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE"))
                TXTtipoVeicolo = "MACCHINE AGRICOLE OPERATRICI";
            if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO"))
                TXTtipoVeicolo = "RIMORCHI AGRICOLI";

            // Empty only while no label has ever been mapped; the check runs for every request
            // type because the vehicle type is read before the request type is considered.
            if (TXTtipoVeicolo.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }

            // Controllo targa
            if (TXTtipoRihiesta.equals("Targa Veicolo")) {
                // A plate needs at least 5 characters and a chassis at least 1; a tax code under
                // 16 characters is refused, while a longer one is not rejected here.
                if (targa.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    targa.requestFocus();
                    return;
                }
            }

            // Controllo telaio
            if (TXTtipoRihiesta.equals("Telaio Veicolo")) {
                if (telaio.getText().length() < 1) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire numero Telaio", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    telaio.requestFocus();
                    return;
                }
            }

            // Controllo Codice Fiscale
            if (TXTtipoRihiesta.equals("Codice Fiscale")) {
                if (codiceFISCALE.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Codice Fiscale deve essere di 16 caratteri", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    codiceFISCALE.requestFocus();
                    return;
                }
            }

            //Avvio chiamata Web Service Server
            pDialog1 = new ProgressDialog(Web_12_A.this, R.style.CustomDialog);
            pDialog1.setMessage("Attendere...");

            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(true);
            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pDialog1.show();
            // avvio la richiesta in background
            if (taskCerca != null) taskCerca.cancel(true);
            taskCerca = new VisuraRequestTask();
            // THREAD_POOL_EXECUTOR runs the lookup in parallel with other AsyncTasks instead of
            // queueing it on the serial default executor.
            taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the about dialog from the info layout: title, the app version read from
     * PackageManager (left empty if the lookup fails), fixed credit lines and the logo; Linkify
     * makes the email addresses in the text tappable.
     */
    public class InfoDialog {
        public void open() {
            final Dialog dialog = new Dialog(context);

            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            String versionName = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Example Software<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Esempio</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@app.example</font><br>"));

            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Before any input, with Avvio false, back closes the screen; afterwards the first back hides
     * the custom keyboard if it is showing and the next one closes.
     */
    @Override
    public void onBackPressed() {
        if (!Avvio)
            finish();
        else if (mCustomKeyboard.isCustomKeyboardVisible())
            mCustomKeyboard.hideCustomKeyboard();
        else
            finish();
    }

    /**
     * Counts occurrences of inputP in str by comparing every window of inputP's length, so
     * overlapping matches count: contaParole("aa", "aaa") is 2. If str is shorter than inputP the
     * loop does not run and the result is 0. The parser calls it with tag strings to size its
     * loops.
     */
    public int contaParole(String inputP, String str) {
        int total = 0;
        int stringSize = inputP.length();
        int targetSize = str.length();
        for (int i = 0; i <= targetSize - stringSize; i++) {
            if (str.subSequence(i, i + stringSize).equals(inputP)) total++;
        }

        return total;
    }

    /**
     * Sets up views, spinners, the custom keyboard and all listeners. If
     * globals.targaVeicoloSwitch carries a plate, it either redisplays the cached result in
     * globals.datiMCTCSwitch or starts a lookup straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web12);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With the AttivoDisplay setting the screen stays on while this activity is in front.
        if (globals.AttivoDisplay)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        mDatabase = FirebaseDatabase.getInstance().getReference();

        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);

        tipoRichiesta = findViewById(R.id.tipoRichiesta);
        targa = findViewById(R.id.targa);

        tipoVeicolo = findViewById(R.id.tipoVeicolo);

        telaio = findViewById(R.id.telaio);
        codiceFISCALE = findViewById(R.id.codiceFiscale);

        Risposta = findViewById(R.id.risposta);

        rispostaTotale1 = findViewById(R.id.rispostaTotale1);

        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        rispostaTotale1.setVisibility(View.GONE);

        // All inputs start hidden; the tipoRichiesta listener shows the one for the selected type
        // when the spinner reports its first selection.
        Risposta.setVisibility(View.GONE);
        targa.setVisibility(View.GONE);
        tipoVeicolo.setVisibility(View.GONE);
        telaio.setVisibility(View.GONE);
        codiceFISCALE.setVisibility(View.GONE);

        // Scrive in grigio dei suggerimenti dentro le caselle di testo
        targa.setHint("Targa Veicolo");
        telaio.setHint("Telaio Veicolo");
        codiceFISCALE.setHint("Codice Fiscale");
        targa.setHintTextColor(Color.LTGRAY);
        telaio.setHintTextColor(Color.LTGRAY);
        codiceFISCALE.setHintTextColor(Color.LTGRAY);

        // These labels must match the strings RicercaLauncher compares against, or no vehicle type
        // is mapped and every search is refused.
        String[] arr2 = new String[3];
        arr2[0] = "AGRICOLA SEMOVENTE ALMENO 2 ASSI";
        arr2[1] = "AGRICOLA OPERATRICE";
        arr2[2] = "RIMORCHIO AGRICOLO";
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr2);
        tipoVeicolo.setAdapter(adapter2);

        tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        tipoVeicolo.setFocusableInTouchMode(true);

        // The request-type labels are compared verbatim in RicercaLauncher, VisuraRequestTask,
        // onPostExecute and both PDF methods, so renaming one here means changing all of them.
        String[] arr = new String[3];
        arr[0] = "Targa Veicolo";
        arr[1] = "Telaio Veicolo";
        arr[2] = "Codice Fiscale";

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
        tipoRichiesta.setAdapter(adapter);

        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        tipoRichiesta.setFocusableInTouchMode(true);
        tipoRichiesta.setFocusable(false);

        //Custom Keyboard------------------------------
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        // Registro il pulsante RICERCA per nascondere tastiera
        mCustomKeyboard.registerRiceraButton(Ricerca);
        // Registro le EditText che avranno il focus
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerEditText(R.id.codiceFiscale);
        // fine------------- Custom Keyboard------------------------------

        if (!globals.targaVeicoloSwitch.equals("")) {
            targa.setText(globals.targaVeicoloSwitch);
            if (globals.tipoVeicoloSwitch.equals("MACCHINA AGRICOLA SEMOVENTE MUNITA DI ALMENO 2 ASSI"))
                tipoVeicolo.setSelection(0);
            if (globals.tipoVeicoloSwitch.equals("MACCHINA AGRICOLA OPERATRICE"))
                tipoVeicolo.setSelection(1);
            if (globals.tipoVeicoloSwitch.equals("RIMORCHIO AGRICOLO"))
                tipoVeicolo.setSelection(2);

            // With a cached result, TXTtipoRihiesta comes from the spinner's default first entry,
            // Targa Veicolo, so the restored result is exported under the plate name set just
            // below.
            if (!globals.datiMCTCSwitch.equals("")) {
                rispostaTotale1.setVisibility(View.VISIBLE);
                rispostaTotale1.setText(Html.fromHtml(globals.datiMCTCSwitch));
                // copio la risposta MCTC
                rispostaTotale1HTML = globals.datiMCTCSwitch;
                TXTtipoRihiesta = tipoRichiesta.getSelectedItem().toString();
                globals.targaVeicolo = globals.targaVeicoloSwitch;
                // Esporto Pdf e Copia diventano visibili
                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);
                // pulisco la targa per permettere una nuova ricerca
                targa.setText("");

            } else {
                // Without cached data the lookup starts at once with the plate just copied into
                // targa and the default plate request type.
                new RicercaLauncher().open();
            }
            // Clearing the hand-off plate makes a later onCreate start normally instead of
            // repeating the restore.
            globals.targaVeicoloSwitch = "";
            mCustomKeyboard.hideCustomKeyboard();
            Avvio = true;
        }

        tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Runs for every selection, including the first one reported after layout: it hides
            // all inputs, clears chassis and tax code, clears the plate only when a cached result
            // exists, then shows and focuses the input for the chosen type; the plate request also
            // shows the vehicle-type spinner.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                targa.setVisibility(View.GONE);
                tipoVeicolo.setVisibility(View.GONE);
                telaio.setVisibility(View.GONE);
                codiceFISCALE.setVisibility(View.GONE);

                if (!globals.datiMCTCSwitch.equals(""))
                    targa.setText("");

                telaio.setText("");
                codiceFISCALE.setText("");

                String selezione = (String) parent.getItemAtPosition(position);
                if (selezione.equals("Targa Veicolo")) {
                    targa.setVisibility(View.VISIBLE);
                    tipoVeicolo.setVisibility(View.VISIBLE);
                    targa.requestFocus();
                } else if (selezione.equals("Telaio Veicolo")) {
                    telaio.setVisibility(View.VISIBLE);
                    telaio.requestFocus();
                } else if (selezione.equals("Codice Fiscale")) {
                    codiceFISCALE.setVisibility(View.VISIBLE);
                    codiceFISCALE.requestFocus();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Swaps the background to show focus, as the text inputs do.
        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                }
            }
        });

        //tipoVeicolo
        tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Choosing a vehicle type moves focus to the plate field, whose focus listener then
            // opens the custom keyboard.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targa.requestFocus();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown at once, so one tap both focuses and
                    // expands the spinner; the custom keyboard is hidden on both gain and loss of
                    // focus.
                    tipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
//fine tipoVeicolo

//           TARGA
        // definisco i listener per cogliere la scrittura nelle caselle di testo per forzare sempre i caratteri maiuscoli
        targa.addTextChangedListener(new TextWatcher() {

            // Forces upper case. setText inside this callback triggers it again, but then the text
            // is already upper case, so no further setText happens and the recursion stops after
            // one level. The cursor position read before setText is restored: typing a after AB1
            // gives AB1A with the cursor at 4. Any plate edit also sets Avvio.
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(12);  // 0,012 secondi

                Avvio = true;
                String str = arg0.toString();
                int Cursorposition = targa.getSelectionStart();
                if (!str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    targa.setText(str);
                }
                targa.setSelection(Cursorposition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // gestione della tastiera interna o di android
        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Gaining focus hides the system keyboard and shows the custom one for this field, and
            // the search button stops taking focus; losing focus hides the custom keyboard and
            // switches to white text on the unfocused background.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);

                    mCustomKeyboard.showCustomKeyboard(targa);
                }
            }
        });

//           TELAIO
        telaio.addTextChangedListener(new TextWatcher() {

            // Same upper-casing and cursor restore as the plate field, but edits here do not set
            // Avvio.
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(12);  // 0,012 secondi

                String str = arg0.toString();
                int Cursorposition = telaio.getSelectionStart();
                if (!str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    telaio.setText(str);
                }
                telaio.setSelection(Cursorposition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Same focus handling as the plate field, with the custom keyboard bound to the chassis
        // input.
        telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    telaio.setBackgroundResource(R.drawable.editlostfocus);
                    telaio.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    telaio.setBackgroundResource(R.drawable.editgotfocus);
                    telaio.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);

                    mCustomKeyboard.showCustomKeyboard(telaio);
                }
            }
        });
//
//           CODICE FISCALE
//
        codiceFISCALE.addTextChangedListener(new TextWatcher() {

            // Same upper-casing as the other inputs; edits here do not set Avvio either.
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(12);  // 0,012 secondi

                String str = arg0.toString();
                int Cursorposition = codiceFISCALE.getSelectionStart();
                if (!str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    codiceFISCALE.setText(str);
                }
                codiceFISCALE.setSelection(Cursorposition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Same focus handling, with the custom keyboard bound to the tax-code input.
        codiceFISCALE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    codiceFISCALE.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFISCALE.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {
                    codiceFISCALE.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFISCALE.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codiceFISCALE.getWindowToken(), 0);

                    mCustomKeyboard.showCustomKeyboard(codiceFISCALE);
                }
            }
        });

        // Processo di copia negli appunti
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            // Copies the plain text of the shown result, without HTML, between a title line and a
            // footer; with no result only the title and footer are copied.
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // controllo se ci sono i dati del veicolo
                String txtDati1 = rispostaTotale1.getText().toString();
                if (txtDati1.equals(""))
                    txtDati1 = "VISURA MACCHINA AGRICOLA by App Targ@police" + "\n\n";
                else
                    txtDati1 = "VISURA MACCHINA AGRICOLA by App Targ@police" + "\n\n" + rispostaTotale1.getText().toString();

                ClipData clip = ClipData.newPlainText("Clip", txtDati1 + "\n\n by App Targ@police");

                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                clipboard.setPrimaryClip(clip);
            }
        });

        // Offers save or share in a small dialog built from the condividi layout; both choices go
        // through generatePDF or CondividiPDF.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(Web_12_A.this);
                Button salvapdf, condividipdf;
                View view = inflater.inflate(R.layout.condividi, null);
                salvapdf = view.findViewById(R.id.salvapdf);
                condividipdf = view.findViewById(R.id.condividipdf);

                AlertDialog.Builder builder = new AlertDialog.Builder(Web_12_A.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(view);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                dialog.show();
                salvapdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }

                        // Save always regenerates the file, and FileOutputStream overwrites any
                        // earlier file of the same name.
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                condividipdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share reuses the file when FlagFilePDFcreato says one was written for
                        // the current result; otherwise generatePDF writes it and shares it itself
                        // because flagCondividi is set.
                        if (!FlagFilePDFcreato) {
                            flagCondividi = true;
                            generatePDF();
                        } else
                            CondividiPDF();
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });

            }
        });

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a full new search through RicercaLauncher, cancelling a lookup
                // still running.
                new RicercaLauncher().open();
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while detaching the listener is ignored so destruction always
            // completes.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MENU_1 opens the settings activity and MENU_2 shows the about dialog; other items fall
        // through and the method returns false.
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

}

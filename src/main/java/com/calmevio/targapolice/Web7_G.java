/*
 * Implements an activity that looks up the vehicles registered to a VAT number through a remote
 * SOAP service, then shows, copies, saves or shares the result. The search button checks the form
 * and starts FetchVisuraTask, which posts the request off the main thread. Its onPostExecute
 * filters out error replies and hands the rest to ResponseParser, which walks the XML with plain
 * string searches. The parser fills two outputs in step: styled text in rispostaTotale1 for the
 * screen and clipboard, and an HTML string in rispostaTotale1HTML that generatePDF renders into a
 * PDF. Layout visibility and the flags flagRisposta, FlagFilePDFcreato and flagCondividi carry
 * state between search, result, export and back navigation.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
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

/**
 * The form, result and export state all live in instance fields, so the non-static inner classes
 * (the async task, the parser and the info dialog) can read and write them directly without
 * passing them around.
 */
public class Web7_G extends Activity {

    /**
     * Avvio becomes true once the page or date text changes, and onBackPressed only checks the
     * custom keyboards after that. flagCondividi tells generatePDF to open the share sheet instead
     * of showing a toast. FlagFilePDFcreato records whether the current result already has a PDF
     * on disk. flagRisposta is true while results are on screen.
     */
    Boolean  Avvio              = false,
             flagCondividi      = false,
             FlagFilePDFcreato,
             flagRisposta       = false;

     /**
      * NumCustomKeyboard serves the VAT and page fields, and odiernaCustomKeyboard serves the date
      * field. Both are created in onCreate and are read unconditionally by onBackPressed once
      * Avvio is true.
      */
     CustomKeyboard NumCustomKeyboard,
                    odiernaCustomKeyboard;

    /**
     * rispostaTotale1 is an EditText used as the result display. Its text is also what the copy
     * button puts on the clipboard.
     */
    EditText dataRiferimento,
             partivaIva,
             rispostaTotale1,
             pagina;

    /**
     * Risposta holds the single red error line shown when the service fails or rejects the
     * request. It is hidden again at the start of every search.
     */
    TextView Risposta,
             TargaRiferimento;

    /**
     * LinearLayout0 is the input form, and the other three groups make up the result view. Code
     * that shows one side always hides the other, so only the form or only the results are visible
     * at any time.
     */
    LinearLayout LinearLayout0,
                 LinearLayoutDataControllo,
                 linearLayoutNuovaRicerca,
                 linearLayoutRisposta;

    Button buttonCopia,
           ExportPdf,
           nuovaRicerca,
           ricerca;

    /**
     * A new dialog is built on each search click. It is dismissed on every exit from
     * onPostExecute, or at the end of ResponseParser.open on success.
     */
    ProgressDialog progressDialogCerca;
    /**
     * Keeping the last task lets a new search cancel a request that is still running before a
     * replacement task starts.
     */
    FetchVisuraTask taskCerca;

    /**
     * DatiAciPra keeps the raw reply. pagina1 and partivaIva1 are copied from the fields at click
     * time, so the request, the PDF file name and the clipboard header use the searched values
     * even if the fields change later. rispostaTotale1HTML accumulates the PDF body and is cleared
     * at the start of each search.
     */
    String  DatiAciPra              = "",
            pagina1,
            partivaIva1,
            testoDataRiferimento1   = "",
            rispostaTotale1HTML     = "";

    /**
     * Assigned once in the constructor. InfoDialog and the FileProvider call use it as the
     * activity context.
     */
    final Context context;

    /**
     * Only read by the search click handler, which checks its two credential fields before any
     * request is sent.
     */
    AppGlobals settings = new AppGlobals();

    /**
     * Reused for most messages, so each new toast replaces the reference to the previous one.
     */
    Toast     toast;

    /**
     * Root database reference, obtained in onCreate. onDestroy removes the listener below from it.
     */
    private DatabaseReference mDatabase;
    /**
     * Removed from mDatabase in onDestroy, inside a try block that ignores any failure.
     */
    private ValueEventListener mSearchedLocationReferenceListener;

    /**
     * The final context field can only be set here. It points at this activity so the inner
     * classes can use it as a Context.
     */
    public Web7_G() {
        context = this;
    }

    /**
     * Builds and sends the request on a background thread, then interprets the reply on the UI
     * thread. doInBackground returns either the reply body or a string that starts with the
     * ">GROSSO ERRORE<" marker; onPostExecute checks for that marker first.
     */
    public class FetchVisuraTask extends AsyncTask<String, Void, String> {

        /**
         * Empty because the click handler already shows the progress dialog before execution
         * starts.
         */
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {

            // When the date row is hidden, today's date in dd/MM/yyyy form is used, written into
            // the shared field that the PDF header reads later.
            if (!AppGlobals.VisualizzaDataControllo) {
                Date date = Calendar.getInstance().getTime();
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                testoDataRiferimento1 = dateFormat.format(date);
            } else {
                // When the date row is visible, the click handler has already stored the typed and
                // checked date in this same field, so its value is kept.
                testoDataRiferimento1 = Web7_G.this.testoDataRiferimento1;
            }

           // I valori inseriti vengono codificati per non alterare la struttura XML
           String sXML="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vpiv=\"http://aci.ancitel.it/ws/visure/schema/beans/vpiva\">\n" +
                   "   <soapenv:Header/>\n" +
                   "   <soapenv:Body>\n" +
                   "      <vpiv:visura-partitaiva-request>\n" +
                   "         <username>"+TextUtils.htmlEncode(AppGlobals.AciPraMatricola)+"</username>\n" +
                   "         <password>"+TextUtils.htmlEncode(AppGlobals.AciPraPassword)+"</password>\n" +
                   "         <DatiRichiesta>\n" +
                   "            <DataRichiesta>"+TextUtils.htmlEncode(testoDataRiferimento1)+"</DataRichiesta>\n" +
                   "            <PartitaIva>"+TextUtils.htmlEncode(partivaIva1)+"</PartitaIva>\n" +
                   "            <Pagina>"+TextUtils.htmlEncode(pagina1)+"</Pagina>\n" +
                   "         </DatiRichiesta>\n" +
                   "         <canale>YOUR_CHANNEL_ID</canale>\n" +
                   "      </vpiv:visura-partitaiva-request>\n" +
                   "   </soapenv:Body>\n" +
                   "</soapenv:Envelope>";

            // Declared outside the try block so the catch can reach the client to shut down its
            // connections.
            DefaultHttpClient httpclient = null;
            try {
                // This factory is registered below as the https scheme on port 443, and its
                // hostname check is set to the library's browser-compatible mode.
                SSLSocketFactory sf = new KeyStoreSslSocketFactory(null);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                // HTTP/1.1 with a UTF-8 content charset, which matches the UTF-8 encoding of the
                // request entity built below.
                HttpParams params1 = new BasicHttpParams();
                HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params1, HTTP.UTF_8);

                // A 30-second limit for connecting and another for each socket read. A stalled
                // server ends in an exception, which becomes the error marker in the catch block.
                HttpConnectionParams.setConnectionTimeout(params1, 30 * 1000);
                HttpConnectionParams.setSoTimeout(params1, 30 * 1000);

                // Maps plain http to port 80 and https to port 443 with the factory above. Only
                // these two schemes can be used by this client.
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                // A new connection manager and client are built for each request and shut down
                // after it, so no connections are pooled between searches.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params1, registry);

                httpclient = new DefaultHttpClient(ccm, params1);

                // The SOAP envelope is posted as the body of this POST. The reply is read back as
                // plain text, not parsed as XML.
                HttpPost httppost = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");

                // Create a new StringEntity
                StringEntity requestUrlEncoded = new StringEntity(sXML, HTTP.UTF_8);
                // A text/xml content type matches the SOAP 1.1 envelope namespace used in sXML.
                requestUrlEncoded.setContentType("text/xml");
                httppost.setEntity(requestUrlEncoded);

                // Blocks this background thread until the reply arrives or one of the 30-second
                // timeouts fires.
                HttpResponse response = httpclient.execute(httppost);

                // Reads the whole body into one string. EntityUtils takes the charset from the
                // response header and falls back to ISO-8859-1 when the header has none.
                String response_string = EntityUtils.toString(response.getEntity());

                // Releases the connections before returning, since this client is not used again.
                httpclient.getConnectionManager().shutdown();

                return response_string;

            } catch (Exception e) {
                // Any failure, whether connection, TLS, timeout or reading, is turned into a
                // returned string that starts with the marker, so onPostExecute always receives
                // text.
                httpclient.getConnectionManager().shutdown();
                return ">GROSSO ERRORE< " + e.toString();
            }

        }

        /**
         * Runs on the UI thread. Every error path below dismisses the progress dialog itself
         * before returning; the success path leaves that to ResponseParser.open.
         */
        @Override
        protected void onPostExecute(String result) {

            // The marker produced by the catch block in doInBackground means the request never got
            // a usable reply.
            if (result.indexOf(">GROSSO ERRORE<") > -1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            // A reply that contains the text "Error report" is treated as a server failure page
            // rather than a SOAP reply, and gets the same red message.
            if (result.indexOf("Error report") > -1) {
                toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            // Each field is cut out between its opening and closing tags. The start index is the
            // position of the opening tag plus the tag's length, so it lands on the first
            // character of the content.
            int i = 0, f = 0;
            String descrizioneEsito = null, descrizioneErrore = null, codiceEsito = null;

            // "<DescrizioneEsito>" is 18 characters long. A missing tag gives -1 + 18 = 17, which
            // fails the i > 18 test, so the value becomes empty instead of garbage.
            i = result.indexOf("<DescrizioneEsito>") + 18;
            f = result.indexOf("</DescrizioneEsito>", i);
            if (i > 18 & f > i )
                descrizioneEsito = result.substring(i, f).trim().toUpperCase();
            else
                descrizioneEsito = "";
            // A bare "ERRORE" outcome is replaced by a fuller label, so the red line shown to the
            // user names the server.
            if ( descrizioneEsito.equals("ERRORE") )
                descrizioneEsito = "ERRORE SERVER ANCITEL";

            // Same pattern with the 19-character tag. A missing tag gives 18, which fails i > 19
            // and leaves the string empty.
            i = result.indexOf("<DescrizioneErrore>") + 19;
            f = result.indexOf("</DescrizioneErrore>", i);
            if (i > 19 & f > i )
                descrizioneErrore = result.substring(i, f).trim();
            else
                descrizioneErrore = "";

            // Il codice esito viene verificato solo se presente nella risposta
            i = result.indexOf("<CodiceEsito>") + 13;
            f = result.indexOf("</CodiceEsito>", i);
            if (i > 13 & f > i ) {
                codiceEsito = result.substring(i, f).trim();

                // Only VPIVA000 and VPIVA003 let parsing go on. Any other code shows the outcome
                // and error description in red, both upper-cased.
                if ( !(codiceEsito.equals("VPIVA000") | codiceEsito.equals("VPIVA003")) ) {
                    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + descrizioneEsito.toUpperCase() + " " + descrizioneErrore.toUpperCase()));

                // Dismissing and returning happen only for a rejected code. An accepted code, or a
                // reply with no CodiceEsito at all, falls through to the parser.
                progressDialogCerca.dismiss();
                return;
                }
            }

            // The raw reply is kept on the activity before parsing.
            DatiAciPra = result;

            // The parser appends to the already cleared outputs, then dismisses the dialog and
            // switches the layout to the results.
            new ResponseParser().open(DatiAciPra);

        }

    }

    /**
     * Turns the raw reply into the two parallel outputs. Every section appends the same content to
     * rispostaTotale1 as a Spanned and to rispostaTotale1HTML as HTML text, so a change to one
     * must be mirrored in the other or the screen and the PDF will differ.
     */
    public class ResponseParser {

        public void open(String response) {
            // Used for the four date fields below. Each raw date passes through its SistemaData
            // before it is shown.
            DateConverter converter = new DateConverter();

            int di = 0, df = 0, f = 0, i = 0;
            String DatiRichiesta, dataRichiesta, partitaIva, paginaR, numeroRecord, veicoliNonGiuridici, elencoVeicoli,
                    veicolo;

            // The start is not moved past the opening tag, so the slice still contains
            // "<DatiRichiesta>". The inner tag searches below work on this slice, or on an empty
            // string when the block is missing.
            di = response.indexOf("<DatiRichiesta>");
            df = response.indexOf("</DatiRichiesta>", di);
            if (di >= 15 & df > di )
                DatiRichiesta = response.substring(di, df).trim();
            else
                DatiRichiesta = "";

            // Request date, VAT number and page are read from the request block only. This keeps
            // the request's PartitaIva apart from the PartitaIva tags that also appear inside each
            // vehicle.
            i = DatiRichiesta.indexOf("<DataRichiesta>") + 15;
            f = DatiRichiesta.indexOf("</DataRichiesta>", i);
            if (i > 15 & f > i )
                dataRichiesta = DatiRichiesta.substring(i, f).trim();
            else
                dataRichiesta = "";

            i = DatiRichiesta.indexOf("<PartitaIva>") + 12;
            f = DatiRichiesta.indexOf("</PartitaIva>", i);
            if (i > 12 & f > i )
                partitaIva = DatiRichiesta.substring(i, f).trim();
            else
                partitaIva = "";

            i = DatiRichiesta.indexOf("<Pagina>") + 8;
            f = DatiRichiesta.indexOf("</Pagina>", i);
            if (i > 8 & f > i )
                paginaR = DatiRichiesta.substring(i, f).trim();
            else
                paginaR = "";

            // The record count and the count of vehicles not held by legal entities are searched
            // in the whole reply.
            i = response.indexOf("<NumeroRecord>") + 14;
            f = response.indexOf("</NumeroRecord>", i);
            if (i > 14 & f > i )
                numeroRecord = response.substring(i, f).trim();
            else
                numeroRecord = "";

            i = response.indexOf("<VeicoliNonGiuridici>") + 21;
            f = response.indexOf("</VeicoliNonGiuridici>", i);
            if (i > 21 & f > i )
                veicoliNonGiuridici = response.substring(i, f).trim();
            else
                veicoliNonGiuridici = "";

            // The on-screen version uses b and big tags for Html.fromHtml. The PDF version uses a
            // font size attribute instead, because it is parsed separately by HTMLWorker.
            rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI RICHIESTA</font>"));
            rispostaTotale1HTML += "<font size 4 color=#808000>DATI RICHIESTA</font>";
            if (dataRichiesta != ""){
                rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>" + dataRichiesta));
                rispostaTotale1HTML += "<br>Data Richiesta: " + dataRichiesta;
            }
            if (partitaIva != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + partitaIva));
                rispostaTotale1HTML += "<br>Partita Iva: " + partitaIva;
            }
            if (paginaR != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Pagina: <b>" + paginaR));
                rispostaTotale1HTML += "<br>Pagina: " + paginaR;
            }
            // The break goes into both outputs, which keeps the request block and the counts block
            // separated in each.
            rispostaTotale1.append(Html.fromHtml("<br>"));
            rispostaTotale1HTML += "<br>";
            if (numeroRecord != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Numero Record: <b>" + numeroRecord));
                rispostaTotale1HTML += "<br>Numero Record: " + numeroRecord;
            }
            if (veicoliNonGiuridici != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Veicoli Non Giuridici: <b>" + veicoliNonGiuridici));
                rispostaTotale1HTML += "<br>Veicoli Non Giuridici: " + veicoliNonGiuridici;
            }

            // The list block starts at its opening tag so that contaParole can count the vehicle
            // tags inside it. If the block is missing the slice is empty and the count is 0.
            di = response.indexOf("<ElencoVeicoli>");
            df = response.indexOf("</ElencoVeicoli>", di);
            if (di > 13 & df > di )
                elencoVeicoli = response.substring(di, df).trim();
            else
                elencoVeicoli = "";
            // The number of "<Veicolo>" occurrences decides how many passes the loop makes. For
            // example, a list with three vehicle tags gives three passes, labelled VEICOLO: 1 to
            // 3.
            int elencoVeicoliConta = contaParole("<Veicolo>", elencoVeicoli);
            if ( elencoVeicoliConta > 0 )
            {
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ELENCO VEICOLI</font>"));
                rispostaTotale1HTML += "<br><br><font size 4 color=#808000>ELENCO VEICOLI</font>";
                // e is the 1-based vehicle number used in the labels. indice is where the next
                // vehicle search begins, carried between passes.
                for (int e=1,indice=0; e<=elencoVeicoliConta; e++) {
                    // A numbered heading is added only when there is more than one vehicle. A
                    // single vehicle's fields follow the list heading directly.
                    if ( elencoVeicoliConta > 1 ) {
                        rispostaTotale1.append(Html.fromHtml("<br><b><font color=#32AFF8>VEICOLO: " + e));
                        rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>VEICOLO: " + e + "</font>";
                    }

                    // The search starts at indice, which is past the previous vehicle's opening
                    // tag, so each pass reaches the next vehicle. The slice ends at the matching
                    // closing tag.
                    di = elencoVeicoli.indexOf("<Veicolo>", indice) + 8;
                    df = elencoVeicoli.indexOf("</Veicolo>", di);
                    if (di >= 8 & df > di )
                        veicolo = elencoVeicoli.substring(di,df).trim();
                    else
                        veicolo = "";

                    // Moving the start forward here is what keeps the loop from reading the first
                    // vehicle over and over.
                    indice = di;

                    // *** Blocco DATI DEL VEICOLO Start ***
                    String  progressivoLista,
                            provinciaCompetenza,
                            targa,
                            serieTarga,
                            statoVeicolo,
                            causale,
                            flagGiuridico,
                            dataPrimaImmatricolazione,
                            codiceUltimaFormalita,
                            descrizioneUltimaFormalita,
                            dataUltimaFormalita,
                            telaio,
                            fabbrica,
                            tipo,
                            serie,
                            classeVeicolo;

                    // Every vehicle field is searched only inside this vehicle's slice, using the
                    // same rule: the tag's length is added to the match, and a missing tag leaves
                    // the field empty.
                    i = veicolo.indexOf("<ProgressivoLista>") + 18;
                    f = veicolo.indexOf("</ProgressivoLista>", i);
                    if ( i > 18 & f > i )
                        progressivoLista = veicolo.substring(i, f).trim();
                    else
                        progressivoLista = "";

                    i = veicolo.indexOf("<ProvinciaCompetenza>") + 21;
                    f = veicolo.indexOf("</ProvinciaCompetenza>", i);
                    if (i > 21 & f > i )
                        provinciaCompetenza = veicolo.substring(i,f).trim();
                    else
                        provinciaCompetenza = "";

                    i = veicolo.indexOf("<Targa>") + 7;
                    f = veicolo.indexOf("</Targa>", i);
                    if (i > 7 & f > i )
                        targa = veicolo.substring(i,f).trim();
                    else
                        targa = "";

                    i = veicolo.indexOf("<SerieTarga>") + 12;
                    f = veicolo.indexOf("</SerieTarga>", i);
                    if (i > 12 & f > i )
                        serieTarga = veicolo.substring(i,f).trim();
                    else
                        serieTarga = "";

                    i = veicolo.indexOf("<StatoVeicolo>") + 14;
                    f = veicolo.indexOf("</StatoVeicolo>", i);
                    if ( i > 14 & f > i )
                        statoVeicolo = veicolo.substring(i,f).trim();
                    else
                        statoVeicolo = "";

                    i = veicolo.indexOf("<Causale>") + 9;
                    f = veicolo.indexOf("</Causale>", i);
                    if ( i > 9 & f > i )
                        causale = veicolo.substring(i,f).trim();
                    else
                        causale = "";

                    i = veicolo.indexOf("<FlagGiuridico>") + 15;
                    f = veicolo.indexOf("</FlagGiuridico>", i);
                    if ( i > 15 & f > i )
                        flagGiuridico = veicolo.substring(i,f).trim();
                    else
                        flagGiuridico = "";

                    // The first registration date is passed through the converter only when both
                    // tags are found; otherwise the field stays empty.
                    i = veicolo.indexOf("<DataPrimaImmatricolazione>") + 27;
                    f = veicolo.indexOf("</DataPrimaImmatricolazione>", i);
                    if ( i > 27 & f > i )
                        dataPrimaImmatricolazione = converter.SistemaData(veicolo.substring(i,f).trim());
                    else
                        dataPrimaImmatricolazione = "";

                    i = veicolo.indexOf("<CodiceUltimaFormalita>") + 23;
                    f = veicolo.indexOf("</CodiceUltimaFormalita>", i);
                    if ( i > 23 & f > i )
                        codiceUltimaFormalita = veicolo.substring(i,f).trim();
                    else
                        codiceUltimaFormalita = "";

                    i = veicolo.indexOf("<DescrizioneUltimaFormalita>") + 28;
                    f = veicolo.indexOf("</DescrizioneUltimaFormalita>", i);
                    if ( i > 28 & f > i )
                        descrizioneUltimaFormalita = veicolo.substring(i,f).trim();
                    else
                        descrizioneUltimaFormalita = "";

                    // Same handling as the registration date, for the date of the last formality.
                    i = veicolo.indexOf("<DataUltimaFormalita>") + 21;
                    f = veicolo.indexOf("</DataUltimaFormalita>", i);
                    if ( i > 21 & f > i )
                        dataUltimaFormalita = converter.SistemaData(veicolo.substring(i,f).trim());
                    else
                        dataUltimaFormalita = "";

                    i = veicolo.indexOf("<Telaio>") + 8;
                    f = veicolo.indexOf("</Telaio>", i);
                    if ( i > 8 & f > i )
                        telaio = veicolo.substring(i,f).trim();
                    else
                        telaio = "";

                    i = veicolo.indexOf("<Fabbrica>") + 10;
                    f = veicolo.indexOf("</Fabbrica>", i);
                    if (i > 10 & f > i )
                        fabbrica = veicolo.substring(i,f).trim();
                    else
                        fabbrica = "";

                    i = veicolo.indexOf("<Tipo>") + 6;
                    f = veicolo.indexOf("</Tipo>", i);
                    if ( i > 6 & f > i )
                        tipo = veicolo.substring(i,f).trim();
                    else
                        tipo = "";

                    i = veicolo.indexOf("<Serie>") + 7;
                    f = veicolo.indexOf("</Serie>", i);
                    if ( i > 7 & f > i )
                        serie = veicolo.substring(i,f).trim();
                    else
                        serie = "";

                    i = veicolo.indexOf("<ClasseVeicolo>") + 15;
                    f = veicolo.indexOf("</ClasseVeicolo>", i);
                    if ( i > 15 & f > i )
                        classeVeicolo = veicolo.substring(i,f).trim();
                    else
                        classeVeicolo = "";

                    // Non-empty fields are appended in a fixed order to both outputs, and empty
                    // fields produce no line in either.
                    if (progressivoLista != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Progressivo Lista: <b>" + progressivoLista));
                        rispostaTotale1HTML += "<br>Progressivo Lista: " + progressivoLista;
                    }
                    if (provinciaCompetenza != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Competenza: <b>" + provinciaCompetenza));
                        rispostaTotale1HTML += "<br>Provincia Competenza: " + provinciaCompetenza;
                    }
                    if (targa != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + targa));
                        rispostaTotale1HTML += "<br>Targa: " + targa;
                    }
                    if (serieTarga != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Serie Targa: <b>" + serieTarga));
                        rispostaTotale1HTML += "<br>Serie Targa: " + serieTarga;
                    }
                    if (statoVeicolo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Stato Veicolo: <b>" + statoVeicolo));
                        rispostaTotale1HTML += "<br>Stato Veicolo: " + statoVeicolo;
                    }
                    if (causale != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>" + causale));
                        rispostaTotale1HTML += "<br>Causale: " + causale;
                    }
                    if (flagGiuridico != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Flag Giuridico: <b>" + flagGiuridico));
                        rispostaTotale1HTML += "<br>Flag Giuridico: " + flagGiuridico;
                    }
                    if (dataPrimaImmatricolazione != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatricolazione));
                        rispostaTotale1HTML += "<br>Data Prima Immatricolazione: " + dataPrimaImmatricolazione;
                    }
                    if (codiceUltimaFormalita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Codice Ultima Formalità: <b>" + codiceUltimaFormalita));
                        rispostaTotale1HTML += "<br>Codice Ultima Formalità: " + codiceUltimaFormalita;
                    }
                    if (descrizioneUltimaFormalita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ultima Formalità: <b>" + descrizioneUltimaFormalita));
                        rispostaTotale1HTML += "<br>Descrizione Ultima Formalità: " + descrizioneUltimaFormalita;
                    }
                    if (dataUltimaFormalita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Ultima Formalità: <b>" + dataUltimaFormalita));
                        rispostaTotale1HTML += "<br>Data Ultima Formalità: " + dataUltimaFormalita;
                    }
                    if (telaio != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + telaio));
                        rispostaTotale1HTML += "<br>Telaio: " + telaio;
                    }
                    if (fabbrica != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Fabbrica: <b>" + fabbrica));
                        rispostaTotale1HTML += "<br>Fabbrica: " + fabbrica;
                    }
                    if (tipo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Tipo: <b>" + tipo));
                        rispostaTotale1HTML += "<br>Tipo: " + tipo;
                    }
                    if (serie != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Serie: <b>" + serie));
                        rispostaTotale1HTML += "<br>Serie: " + serie;
                    }
                    if (classeVeicolo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Classe Veicolo: <b>" + classeVeicolo));
                        rispostaTotale1HTML += "<br>Classe Veicolo: " + classeVeicolo;
                    }
                    // *** END ***
                    // *** Blocco SOGGETTO Start ***
                    String cognome,
                           nome,
                           dataNascita,
                           comuneNascita,
                           codiceFiscale,
                           partitaIva1,
                           provinciaResidenza,
                           luogoNascitaEstera,
                           luogoResidenzaEstera,
                           nazioneResidenzaEstera,
                           codiceRuoloSoggetto,
                           descrizioneRuoloSoggetto,
                           dataRiferimentoRuolo;

                    // The subject heading is added for every vehicle, even when none of the
                    // subject fields below are present.
                    rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#24AA24>SOGGETTO"));
                    rispostaTotale1HTML += "<br><br><font size 3 color=#24AA24>SOGGETTO</font>";

                    i = veicolo.indexOf("<Cognome>") + 9;
                    f = veicolo.indexOf("</Cognome>", i);
                    if ( i > 9 & f > i )
                        cognome = veicolo.substring(i, f).trim();
                    else
                        cognome = "";

                    i = veicolo.indexOf("<Nome>") + 6;
                    f = veicolo.indexOf("</Nome>", i);
                    if ( i > 6 & f > i )
                        nome = veicolo.substring(i, f).trim();
                    else
                        nome = "";

                    // A subject with no first name is shown with Cognome labelled as a company
                    // name ("Ragione Sociale"). With a first name present, it is labelled as a
                    // surname.
                    if (!nome.equals("")) {
                        if (cognome != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
                            rispostaTotale1HTML += "<br>Cognome: " + cognome;
                        }
                    }else {
                        if (cognome != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + cognome));
                            rispostaTotale1HTML += "<br>Ragione Sociale: " + cognome;
                        }
                    }

                    // Nome follows Cognome in both outputs, and only when it was found.
                    if (nome != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
                        rispostaTotale1HTML += "<br>Nome: " + nome;
                    }

                    // The birth date goes through the converter the same way the vehicle dates do.
                    i = veicolo.indexOf("<DataNascita>") + 13;
                    f = veicolo.indexOf("</DataNascita>", i);
                    if (i > 13 & f > i )
                        dataNascita = converter.SistemaData(veicolo.substring(i, f).trim());
                    else
                        dataNascita = "";

                    if (dataNascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascita));
                        rispostaTotale1HTML += "<br>Data Nascita: " + dataNascita;
                    }

                    i = veicolo.indexOf("<ComuneNascita>") + 15;
                    f = veicolo.indexOf("</ComuneNascita>", i);
                    if (i > 15 & f > i )
                        comuneNascita = veicolo.substring(i, f).trim();
                    else
                        comuneNascita = "";
                    if (comuneNascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + comuneNascita));
                        rispostaTotale1HTML += "<br>Comune Nascita: " + comuneNascita;
                    }

                    i = veicolo.indexOf("<CodiceFiscale>") + 15;
                    f = veicolo.indexOf("</CodiceFiscale>", i);
                    if ( i > 15 & f > i )
                        codiceFiscale = veicolo.substring(i, f).trim();
                    else
                        codiceFiscale = "";
                    if ( codiceFiscale != "" ) {
                        rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));
                        rispostaTotale1HTML += "<br>Codice Fiscale: " + codiceFiscale;
                    }

                    // This PartitaIva is the subject's own, taken from the vehicle slice, and is
                    // separate from the request's value read earlier.
                    i = veicolo.indexOf("<PartitaIva>") + 12;
                    f = veicolo.indexOf("</PartitaIva>", i);
                    if (i > 12 & f > i )
                        partitaIva1 = veicolo.substring(i, f).trim();
                    else
                        partitaIva1 = "";
                    if (partitaIva1 != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + partitaIva1));
                        rispostaTotale1HTML += "<br>Partita Iva: " + partitaIva1;
                    }

                    i = veicolo.indexOf("<ProvinciaResidenza>") + 20;
                    f = veicolo.indexOf("</ProvinciaResidenza>", i);
                    if (i > 20 & f > i )
                        provinciaResidenza = veicolo.substring(i, f).trim();
                    else
                        provinciaResidenza = "";
                    if (provinciaResidenza != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza));
                        rispostaTotale1HTML += "<br>Provincia Residenza: " + provinciaResidenza;
                    }

                    i = veicolo.indexOf("<LuogoNascitaEstera>") + 20;
                    f = veicolo.indexOf("</LuogoNascitaEstera>", i);
                    if (i > 20 & f > i )
                        luogoNascitaEstera = veicolo.substring(i, f).trim();
                    else
                        luogoNascitaEstera = "";
                    if (luogoNascitaEstera != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Luogo Nascita Estera: <b>" + luogoNascitaEstera));
                        rispostaTotale1HTML += "<br>Luogo Nascita Estera: " + luogoNascitaEstera;
                    }

                    i = veicolo.indexOf("<LuogoResidenzaEstera>") + 22;
                    f = veicolo.indexOf("</LuogoResidenzaEstera>", i);
                    if (i > 22 & f > i )
                        luogoResidenzaEstera = veicolo.substring(i, f).trim();
                    else
                        luogoResidenzaEstera = "";
                    if (luogoResidenzaEstera != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Luog oResidenza Estera: <b>" + luogoResidenzaEstera));
                        rispostaTotale1HTML += "<br>Luog oResidenza Estera: " + luogoResidenzaEstera;
                    }

                    i = veicolo.indexOf("<NazioneResidenzaEstera>") + 24;
                    f = veicolo.indexOf("</NazioneResidenzaEstera>", i);
                    if (i > 24 & f > i )
                        nazioneResidenzaEstera = veicolo.substring(i, f).trim();
                    else
                        nazioneResidenzaEstera = "";
                    if (nazioneResidenzaEstera != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Nazione Residenza Estera: <b>" + nazioneResidenzaEstera));
                        rispostaTotale1HTML += "<br>Nazione Residenza Estera: " + nazioneResidenzaEstera;
                    }

                    i = veicolo.indexOf("<CodiceRuoloSoggetto>") + 21;
                    f = veicolo.indexOf("</CodiceRuoloSoggetto>", i);
                    if (i > 21 & f > i )
                        codiceRuoloSoggetto = veicolo.substring(i, f).trim();
                    else
                        codiceRuoloSoggetto = "";
                    if (codiceRuoloSoggetto != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Codice Ruolo Soggetto: <b>" + codiceRuoloSoggetto));
                        rispostaTotale1HTML += "<br>Codice Ruolo Soggetto: " + codiceRuoloSoggetto;
                    }

                    i = veicolo.indexOf("<DescrizioneRuoloSoggetto>") + 26;
                    f = veicolo.indexOf("</DescrizioneRuoloSoggetto>", i);
                    if (i > 26 & f > i )
                        descrizioneRuoloSoggetto = veicolo.substring(i, f).trim();
                    else
                        descrizioneRuoloSoggetto = "";
                    if (descrizioneRuoloSoggetto != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ruolo Soggetto: <b>" + descrizioneRuoloSoggetto));
                        rispostaTotale1HTML += "<br>Descrizione Ruolo Soggetto: " + descrizioneRuoloSoggetto;
                    }

                    i = veicolo.indexOf("<DataRiferimentoRuoloSoggetto>") + 30;
                    f = veicolo.indexOf("</DataRiferimentoRuoloSoggetto>", i);
                    if (i > 30 & f > i )
                        dataRiferimentoRuolo = converter.SistemaData(veicolo.substring(i, f).trim());
                    else
                        dataRiferimentoRuolo = "";
                    if (dataRiferimentoRuolo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Riferimento Ruolo Soggetto: <b>" + dataRiferimentoRuolo));
                        rispostaTotale1HTML += "<br>Data Riferimento Ruolo Soggetto: " + dataRiferimentoRuolo;
                    }

                    // *** END ***
                    // *** Blocco VINCOLI del VEICOLO Start ***
                    String descrizioneFormalita,
                            causaleProvvedimento;

                    // The position is reset so that the first constraint search starts at the
                    // beginning of this vehicle's slice.
                    i = 0;
                    // Constraints are counted within this vehicle's slice only, so each vehicle
                    // gets its own section and count.
                    int numeroVincoli = contaParole("<Vincolo>", veicolo);
                    if ( numeroVincoli > 0) {
                        // The section heading carries the vehicle number e, which tells the
                        // sections apart when there are several vehicles.
                        rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#24AA24>VINCOLI VEICOLO " + e + "</font>"));
                        rispostaTotale1HTML += "<br><br><font size 3 color=#24AA24>VINCOLI VEICOLO " + e + "</font>";
                        for (int v = 1; v <= numeroVincoli; v++) {
                            // A numbered sub-heading is added only when the vehicle has more than
                            // one constraint.
                            if ( numeroVincoli > 1 ) {
                                rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#FF0000>Vincolo: " + v));
                                rispostaTotale1HTML += "<br><font size 2 color=#FF0000>Vincolo: " + v + "</font>";
                            }

                            // Searching from i, which is past the previous match, moves each pass
                            // to the next constraint in the slice.
                            i = veicolo.indexOf("<Vincolo>", i) + 5;
                            f = veicolo.indexOf("</Vincolo>", i);
                            // codiceRuoloSoggetto is reused to hold this constraint's slice. Its
                            // subject-role value has already been appended above, so overwriting
                            // it does not change the output.
                            if (i >= 5 & f > i )
                                codiceRuoloSoggetto = veicolo.substring(i, f).trim();
                            else
                                codiceRuoloSoggetto = "";

                            int vi = 0, vf = 0;
                            // vi and vf are local to each constraint, so they do not disturb i,
                            // which still marks the progress through the vehicle slice.
                            vi = codiceRuoloSoggetto.indexOf("<DescrizioneFormalita>") + 22;
                            vf = codiceRuoloSoggetto.indexOf("</DescrizioneFormalita>", vi);
                            // "<DescrizioneFormalita>" is 22 characters long. Escaped "&lt;BR>"
                            // sequences are removed from the text before it is shown.
                            if (vi > 22 & vf > vi )
                                descrizioneFormalita = codiceRuoloSoggetto.substring(vi, vf).trim().replaceAll("&lt;BR>","");
                            else
                                descrizioneFormalita = "";

                            // "<CausaleProvvedimento>" is also 22 characters, so the same offset
                            // and guard apply.
                            vi = codiceRuoloSoggetto.indexOf("<CausaleProvvedimento>") + 22;
                            vf = codiceRuoloSoggetto.indexOf("</CausaleProvvedimento>", vi);
                            if (vi > 22 & vf > vi )
                                causaleProvvedimento = codiceRuoloSoggetto.substring(vi, vf).trim();
                            else
                                causaleProvvedimento = "";

                            if (descrizioneFormalita != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Descrizione Formalità: <b>" + descrizioneFormalita));
                                rispostaTotale1HTML += "<br>Descrizione Formalità: " + descrizioneFormalita;
                            }
                            if (causaleProvvedimento != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Causale Provvedimento: <b>" + causaleProvvedimento));
                                rispostaTotale1HTML += "<br>Causale Provvedimento: " + causaleProvvedimento;
                            }

                        }
                    }
                    // *** END ***

                    rispostaTotale1.append(Html.fromHtml("<br>"));
                    // A closing break after each vehicle separates consecutive vehicles in both
                    // outputs.
                    rispostaTotale1HTML += "<br>";
                }
            }

            // Setting the flag makes the next back press start a new search instead of leaving the
            // activity.
            flagRisposta = true;

            // The dialog is dismissed here, and the form is swapped for the result groups only
            // after both outputs are complete.
            progressDialogCerca.dismiss();
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
            linearLayoutRisposta.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Renders the stored HTML into a PDF file. On success it sets FlagFilePDFcreato and then
     * shares the file or reports where it was saved, depending on flagCondividi.
     */
    private void generatePDF() {
        Document document = new Document();

        Image logo = null;
        ByteArrayOutputStream stream = null;
        Bitmap bitmap = null;

        // The target directory comes from AppDirectory. CondividiPDF builds the same path, so the
        // two must stay in agreement.
        AppDirectory appDirectory = new AppDirectory();
        File file = appDirectory.Directory(this);

        // CREO IL FILE
        OutputStream out = null;
        try {
            // The file name is built from the VAT number snapshot. Exporting the same VAT again
            // overwrites the file, because FileOutputStream truncates an existing file.
            out = new FileOutputStream(new File(file, partivaIva1 + "_AciPra.pdf"));
            // The writer must be attached before document.open(), or nothing is written to the
            // stream.
            PdfWriter.getInstance(document, out);

            document.open();
            // HTMLWorker turns each HTML fragment below into document elements, in the order they
            // are parsed.
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // Definisco il Logo
            stream = new ByteArrayOutputStream();
            // The launcher logo bitmap is compressed to PNG bytes, because iText's
            // Image.getInstance takes encoded image data.
            bitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); // COMPRESSIONE PNG

            // LOGO
            logo = Image.getInstance(stream.toByteArray());
            // The centred logo is added first, so it heads the first page.
            logo.setAlignment(Image.ALIGN_CENTER);
            document.add(logo);

            // TESTATA
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            // Title lines are parsed as separate fragments before the result body. The data-check
            // line uses testoDataRiferimento1, which holds the date sent in the last request.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA PARTIVA IVA - ACI-PRA</font></DIV>"));

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Partiva IVA " + partivaIva1 + "</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>"));

            // RISPOSTA
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // CHIUDO IL DOCUMENTO
            document.close();
            out.close();
            // The flag is set only after the document and stream are closed without error. The
            // share button uses it to skip regenerating the file.
            FlagFilePDFcreato = true;

            // With flagCondividi set by the share button, the file that was just written is handed
            // straight to the share sheet.
            if (flagCondividi == true) {
                CondividiPDF();
            }
            else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + file, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

        } catch (Exception e) {
            // The document and the stream are each closed in their own try block, so a failure
            // closing one still lets the other be closed.
            try {
                if (document.isOpen())
                    document.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (Exception ignored) {
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            // Asks for external storage write permission with request code 100, so a later export
            // can succeed once the user grants it.
            ActivityCompat.requestPermissions((Activity) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_DENIED) {
            }
        }

    }

    /**
     * Shares the PDF that generatePDF wrote for the current VAT number. If the file is missing it
     * clears FlagFilePDFcreato, so the next share attempt generates the file again.
     */
    private void CondividiPDF(){
        AppDirectory appDirectory = new AppDirectory();
        File file = appDirectory.Directory(this);
        // Must match the name used in generatePDF: the VAT snapshot followed by "_AciPra.pdf".
        File pdfFile = new File(file + "/" + partivaIva1 + "_AciPra.pdf");

        if(pdfFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_SEND);

                // The authority is the package name plus ".provider". The manifest must declare a
                // provider with that authority covering this directory.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String title = "Condividi";
                Intent chooser = Intent.createChooser(intent, title);
                // Adds the new-task flag to the chooser intent before it is started.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
            else {
                // Older versions accept a plain file URI in the share intent.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
                startActivity(Intent.createChooser(intent, "Condividi"));
            }
        }
        else {
            // Handle the case where the file does not exist
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Resetting the flag makes the next share press call generatePDF instead of trying to
            // share a file that is not there.
            FlagFilePDFcreato = false;

        }
    }

    // Controllo se un pacchetto è installato o no
    public static boolean isAppAvailable(Context context, String appName) {
        // Returns true when the package manager can resolve the given package name, and false when
        // it throws NameNotFoundException.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts every position where parola appears in testo by comparing a window of parola's length
     * at each index, so overlapping matches are all counted. For example, "aa" in "aaa" gives 2.
     * When testo is shorter than parola the loop never runs and 0 is returned.
     */
    public int contaParole(String parola, String testo) {
        int contParole = 0, i= 0, parolaL=parola.length(), testoL = testo.length();
        // The last start index is testoL - parolaL, so the window never runs past the end of the
        // text.
        for (; i<=testoL-parolaL; i++) {
            String parolaNelTesto = (String) testo.subSequence(i, i + (parolaL));
            if (parolaNelTesto.equals(parola))
                contParole++;
        }
        return (contParole);
    }

    /**
     * Back moves through three levels: from the results to a new search, then closes an open
     * custom keyboard, then leaves the activity.
     */
    @Override
    public void onBackPressed() {

        // Pressing back on the result screen behaves like the new-search button: it restores the
        // form and clears the VAT field.
        if (flagRisposta == true) {
            nuovaRicerca.performClick();
            return;
        }

        // The keyboards are checked only after Avvio has been set by a change to the page or date
        // text. Before that, back simply finishes the activity.
        if (Avvio == true) {
            // If either keyboard is showing, both are hidden and the activity stays open.
            if (NumCustomKeyboard.isCustomKeyboardVisible() | odiernaCustomKeyboard.isCustomKeyboardVisible()) {
                // hide the custom keyboard
                NumCustomKeyboard.hideCustomKeyboard();
                odiernaCustomKeyboard.hideCustomKeyboard();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Builds the form and wires every listener. The search button is the single entry point that
     * starts FetchVisuraTask.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so this call cannot be moved
        // below it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web7_g);
        // The layout is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The screen is kept awake only when the global AttivoDisplay flag is set at creation
        // time.
        if (AppGlobals.AttivoDisplay == true)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // GESTIONE DATABASE Start
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // GESTIONE DATABASE End

        // COLLEGAMENTO SOGGETTI HTML PAGINA ***

        LinearLayout0                       = findViewById(R.id.LinearLayout0);
        // The views are bound here, before any listener or visibility call below uses them.
        linearLayoutNuovaRicerca            = findViewById(R.id.linearLayoutNuovaRicerca);
        linearLayoutRisposta                = findViewById(R.id.linearLayoutRisposta);

        ExportPdf                           = findViewById(R.id.buttonPdf);
        buttonCopia                         = findViewById(R.id.buttonCopia);
        ricerca                             = findViewById(R.id.ricerca);
        nuovaRicerca                        = findViewById(R.id.nuovaRicerca);

        Risposta                            = findViewById(R.id.risposta);
        TargaRiferimento                    = findViewById(R.id.TargaRiferimento);

        partivaIva                          = findViewById(R.id.partivaIva);
        rispostaTotale1                     = findViewById(R.id.rispostaTotale1);
        pagina                              = findViewById(R.id.pagina);
        dataRiferimento                     = findViewById(R.id.dataRiferimento);

        LinearLayoutDataControllo           = findViewById(R.id.LinearLayoutDataControllo);

        // *** FILTRI Start

        partivaIva.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11), filter});
        // The VAT field accepts at most 11 characters and the page field at most 3, and the shared
        // filter drops "/" in both.
        pagina.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3), filter});

        // *** FILTRI End

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // The starting state shows only the form. The error line, result groups and date row are
        // hidden; onResume then decides whether the date row appears.
        Risposta.setVisibility(View.GONE);
        LinearLayout0.setVisibility(View.VISIBLE);
        linearLayoutNuovaRicerca.setVisibility(View.GONE);
        linearLayoutRisposta.setVisibility(View.GONE);
        LinearLayoutDataControllo.setVisibility(View.GONE);

        // CHIAMO LE TASTIERE NUMERICHE
        NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keynumerica);
        // The VAT and page fields share the numeric keyboard, and both keyboards are given the
        // search button.
        NumCustomKeyboard.registerEditText(R.id.partivaIva);
        NumCustomKeyboard.registerEditText(R.id.pagina);
        // Activate ricerca button key
        NumCustomKeyboard.registerRiceraButton(ricerca);

        // The date field gets its own keyboard layout, separate from the numeric one used for the
        // VAT and page fields.
        odiernaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna);
        odiernaCustomKeyboard.registerEditText(R.id.dataRiferimento);
        // Activate ricerca  button key
        odiernaCustomKeyboard.registerRiceraButton(ricerca);

        // Focus starts on the VAT field, and select-all-on-focus means typing replaces any
        // existing value.
        partivaIva.requestFocus();
        partivaIva.setSelectAllOnFocus(true);
        partivaIva.setBackgroundResource(R.drawable.editgotfocus);
        partivaIva.setTextColor(Color.BLACK);
        partivaIva.setSingleLine(true);
        partivaIva.setLines(1);
        partivaIva.setHint("Partiva Iva");
        partivaIva.setHintTextColor(Color.LTGRAY);
        dataRiferimento.setHint("Data riferim.");
        dataRiferimento.setTextColor(Color.BLACK);
        dataRiferimento.setHintTextColor(Color.LTGRAY);
        // The date field is filled with today's date as dd/MM/yyyy before its text watcher is
        // attached, so this initial fill does not set Avvio.
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String today = dateFormat.format(date);
        dataRiferimento.setText(today);
        pagina.setHintTextColor(Color.LTGRAY);

        // CONTROLLO PARTIVA IVA
        partivaIva.addTextChangedListener(new TextWatcher() {
            // Runs after every edit: a short 12 ms vibration, then conversion of the text to upper
            // case while the cursor keeps its place.
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);

                String originalText = arg0.toString();
                int cursorPosition = partivaIva.getSelectionStart();
                // setText inside afterTextChanged calls this watcher again. On that second call
                // the text is already upper case, so no further setText happens and the loop
                // stops.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String upperCaseText = originalText.toUpperCase();
                    partivaIva.setText(upperCaseText);
                }
                // The cursor position is read before setText and put back afterwards, so the caret
                // does not jump to the start of the field.
                partivaIva.setSelection(cursorPosition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Losing focus gives the field its inactive background with white text and hides both
        // keyboards. Gaining focus gives the active style and shows the numeric keyboard in place
        // of the system keyboard.
        partivaIva.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partivaIva.setBackgroundResource(R.drawable.editlostfocus);
                    partivaIva.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    odiernaCustomKeyboard.hideCustomKeyboard();
                } else {
                    partivaIva.setBackgroundResource(R.drawable.editgotfocus);
                    partivaIva.setTextColor(Color.BLACK);
                    // Making the search button unfocusable stops it from taking focus away from
                    // the field that is being edited.
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The system soft keyboard is hidden so that only the custom keyboard shows
                    // for this field.
                    imm.hideSoftInputFromWindow(partivaIva.getWindowToken(), 0);
                    NumCustomKeyboard.showCustomKeyboard(partivaIva);
                    odiernaCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // CONTROLLO PAGINA
        pagina.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);

                // Any change to the page text sets Avvio, including the "1" written by the
                // new-search button.
                Avvio = true;

                String originalText = arg0.toString();
                int cursorPosition = pagina.getSelectionStart();
                if (!originalText.equals(originalText.toUpperCase())) {
                    String upperCaseText = originalText.toUpperCase();
                    pagina.setText(upperCaseText);
                }
                pagina.setSelection(cursorPosition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        pagina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    pagina.setBackgroundResource(R.drawable.editlostfocus);
                    pagina.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    odiernaCustomKeyboard.hideCustomKeyboard();
                } else {
                    pagina.setBackgroundResource(R.drawable.editgotfocus);
                    pagina.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pagina.getWindowToken(), 0);
                    // The page field uses the numeric keyboard and hides the date keyboard, so
                    // only one keyboard is on screen at a time.
                    NumCustomKeyboard.showCustomKeyboard(pagina);
                    odiernaCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // CONTROLLO Data di Riferimento
        dataRiferimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);

                // An edit to the date also sets Avvio, which enables the keyboard check in
                // onBackPressed.
                Avvio = true;

                String originalText = arg0.toString();
                int cursorPosition = dataRiferimento.getSelectionStart();
                if (!originalText.equals(originalText.toUpperCase())) {
                    String upperCaseText = originalText.toUpperCase();
                    dataRiferimento.setText(upperCaseText);
                }
                dataRiferimento.setSelection(cursorPosition);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        dataRiferimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
                    dataRiferimento.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    odiernaCustomKeyboard.hideCustomKeyboard();
                } else {
                    dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
                    dataRiferimento.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
                    // The date field shows the date keyboard and hides the numeric one.
                    odiernaCustomKeyboard.showCustomKeyboard(dataRiferimento);
                    NumCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // The clipboard text is a header line with the VAT snapshot, then the visible result text
        // when there is any, then a closing line.
        buttonCopia.setOnClickListener ( new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                String stringaClip;

                stringaClip = "ANCITEL ACIPRA - VISURA PARTIVA IVA by App Targ@police\n\nPartiva IVA "+partivaIva1+"\n\n";
                // The result text is added only when it is not empty, so a copy taken before any
                // search holds just the header and footer.
                if (!rispostaTotale1.getText().toString().equals(""))
                    stringaClip += rispostaTotale1.getText().toString();

                ClipData myClip = ClipData.newPlainText("Clip", stringaClip + "\n\n by App Targ@police");

                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                myClipboard.setPrimaryClip(myClip);

            }
        });

        // Opens a dialog with two choices: save the PDF, or share it. Both go through generatePDF,
        // which writes the file first.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                View vista = LayoutInflater.from(Web7_G.this).inflate(R.layout.condividi, null);
                final Button SalvaPDF = vista.findViewById(R.id.salvapdf);
                final Button CondividiPDF = vista.findViewById(R.id.condividipdf);

                final AlertDialog.Builder builder= new AlertDialog.Builder(Web7_G.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(vista);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                dialog.show();

                // Saving always writes a new file, with flagCondividi cleared so generatePDF ends
                // with a toast instead of the share sheet.
                SalvaPDF.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                CondividiPDF.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // If no file exists yet for this result, it is generated with
                        // flagCondividi set, so generatePDF shares it afterwards. Otherwise the
                        // existing file is shared directly. The search handler sets this flag to
                        // false before any result can be shown.
                        if (FlagFilePDFcreato == false) {

                            flagCondividi = true;
                            generatePDF();
                        } else
                            CondividiPDF();

                        dialog.dismiss();
                    }
                });
            }
        });

        // Returns to the form. It clears the VAT field, sets the page back to 1 and moves focus to
        // the VAT field; the previous result text is cleared on the next search.
        nuovaRicerca.setOnClickListener ( new View.OnClickListener() {
            public void onClick(View v) {

                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                linearLayoutRisposta.setVisibility(View.GONE);

                flagRisposta = false;

                partivaIva.setText("");

                // Writing "1" here fires the page watcher, which sets Avvio.
                pagina.setText("1");

                partivaIva.requestFocus();

            }
        });

        // Checks the inputs in order and stops at the first failure with a toast and focus on the
        // field at fault. If all checks pass, it copies the inputs into fields and starts a fresh
        // request.
        ricerca.setOnClickListener ( new View.OnClickListener() {
            public void onClick(View v) {

                // Clearing the flags and both outputs first means a new result never shares a PDF
                // or HTML text left over from an earlier search.
                flagCondividi = false;
                FlagFilePDFcreato = false;

                rispostaTotale1.setText("");
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1HTML = "";

                NumCustomKeyboard.hideCustomKeyboard();
                odiernaCustomKeyboard.hideCustomKeyboard();

                // Either credential being empty stops the search before any field is checked.
                if (settings.AciPraMatricola.equals("") | settings.AciPraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }

                // Only an empty VAT field is rejected here; the 11-character limit comes from the
                // input filter.
                if (partivaIva.getText().length() < 1) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire PARTITA IVA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    partivaIva.requestFocus();
                    return;
                }

                if (pagina.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire un Numero di PAGINA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    pagina.requestFocus();
                    return;
                }

                // The date is checked only when the date row is enabled. Otherwise the background
                // task uses today's date.
                if (AppGlobals.VisualizzaDataControllo) {

                    if (dataRiferimento.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataRiferimento.requestFocus();
                        return;
                    }

                    // A typed date needs at least 10 characters, the length of dd/MM/yyyy.
                    if (dataRiferimento.getText().length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataRiferimento.requestFocus();
                        return;
                    }

                    // Slashes must sit at positions 2 and 5, as in dd/MM/yyyy. The input filter on
                    // the other fields has no effect here, since the date field does not use it.
                    if (!((dataRiferimento.getText().toString().substring(2, 3).equals("/")) &
                            (dataRiferimento.getText().toString().substring(5, 6).equals("/")))) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataRiferimento.requestFocus();
                        return;
                    }

                    // The checked date is stored in the field that doInBackground keeps when the
                    // date row is visible.
                    testoDataRiferimento1 = dataRiferimento.getText().toString();
                }

                // The values are copied before the task starts, so the background thread reads
                // fixed strings rather than the live views.
                partivaIva1 = partivaIva.getText().toString();
                pagina1 = pagina.getText().toString();

                // SEGNALO ALL'UTENTE L'ATTESA
                progressDialogCerca = new ProgressDialog(Web7_G.this, R.style.CustomDialog);
                // The dialog can be cancelled by the user. The running task is not cancelled with
                // it; only the next search cancels the previous task.
                progressDialogCerca.setMessage("Attendere...");
                progressDialogCerca.setIndeterminate(false);
                progressDialogCerca.setCancelable(true);

                progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

                progressDialogCerca.show();

                // INVIO LA RICHIESTA DI VISURA PARTITA IVA
                if (taskCerca != null) taskCerca.cancel(true);
                // Any earlier task has just been cancelled, and the new one runs on the thread
                // pool executor rather than the default serial one.
                taskCerca = new FetchVisuraTask();
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Inflates the standard menu with its two items, handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_normale, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception raised while removing the listener is ignored, so teardown continues.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);

        } catch (Exception e) {
        }
    }

    /**
     * MENU_1 opens the Impostazioni activity and MENU_2 shows the info dialog. The method returns
     * false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.MENU_1 :
                Intent MENU_1 = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(MENU_1);
                break;

            case R.id.MENU_2 :
                InfoDialog InfoDialog = new InfoDialog();
                InfoDialog.open();
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The date row's visibility is re-read from the global flag on every resume, so a change
        // made while another activity was in front shows up when this one returns.
        if (AppGlobals.VisualizzaDataControllo)
            LinearLayoutDataControllo.setVisibility(View.VISIBLE);
        else
            LinearLayoutDataControllo.setVisibility(View.GONE);

    }

    /**
     * Builds and shows the information dialog: app version, logo, fixed text and an OK button that
     * closes it.
     */
    public class InfoDialog
    {
        public void open()
        {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            // The version string stays empty if the package manager cannot find this package.
            String versionName = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Gestisci l'eccezione se il pacchetto non viene trovato

                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 ExampleSoft<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>sviluppatore@mail.example</font><br>"));

            // Email addresses in the text are turned into tappable links.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // Scarta il carattere "/" digitato
    public static InputFilter filter = new InputFilter() {
        // Returning an empty string drops inserted text that is "/", while returning null keeps
        // the input unchanged. It is applied to the VAT and page fields.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && "/".contains(""+source)){
                return "";
            }

            return null;
        }
    };

}

/*
 * Screen for looking up foreign driving licences through a remote proxy. The user picks a country
 * and enters either personal details or an identifier. The search button checks the input and
 * stores it as static request fragments, then SoapRequestTask posts an encrypted SOAP envelope off
 * the UI thread. onPostExecute either shows an error or builds one list row per country found in
 * the reply, which is kept in the static rispostaTotale. Tapping a row's button parses that
 * country's block again into a detail view and an HTML string, which is saved to a local database
 * and can be exported or shared as a PDF. PaginaAperta (0 form, 1 list, 2 detail) tells the back
 * key where to go.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Activity that owns every widget reference and all search state. The inner task, adapter and
 * dialog classes read and write these fields directly, so a change to a field's meaning affects
 * all of them.
 */
public class Web6_B extends Activity {

    /**
     * HTML text built by the row-detail handler. It is parsed into the PDF after the fixed header
     * lines and stored in the database record. Both the search button and each row tap reset it to
     * empty, so it only ever holds one country's detail.
     */
    String testoEsportPDF;
    /**
     * True once generatePDF has written the file. It is set false by a new search, by a new row
     * tap, and when CondividiPDF cannot find the file. While it is false the share button writes
     * the PDF again before sharing.
     */
    Boolean FlagFilePDFcreato;
    /**
     * Becomes true on the first edit of any input field. Until then, back on the form page closes
     * the screen at once, without checking whether a custom keyboard is showing.
     */
    Boolean Avvio = false;
    /**
     * text1 receives the detail listing of the tapped country, and the copy button reads it for
     * the clipboard.
     */
    TextView text1, text2, text3, textView1, textView2, textView3, textView4, textView5, textView6, textView7;
    EditText cognome, nome, iniziali, sesso, dataNascita, codiceFiscale;
    LinearLayout LinearLayout0;
    Button nuovaRicerca, ricerca, buttonOK, buttonCopia, buttonPdf;
    LinearLayout linearLayoutDati,linearLayoutSimilitudine,linearLayoutNuovaRicerca;
    TextView risposta, rispostaSinonimia;
    Spinner statoEsteroPatente, tipoRichiesta;
    Toast toast;
    /**
     * One custom keyboard per kind of input: letters for the name fields, digits for the birth
     * date, alphanumeric for the identifier. Each one is given the search button at registration.
     */
    CustomKeyboard mCustomKeyboard,NumCustomKeyboard,CFCustomKeyboard;
    /**
     * Set true when a reply contains data, and cleared again when no country yields data or when
     * the new-search button runs. While it is true, back on the form page does nothing.
     */
    Boolean RicercaAvviata = false;
    /**
     * Raised when any licence or category expiry check fails. After the detail is built it
     * triggers the sound and vibration alerts allowed by the settings, then it is cleared.
     */
    Boolean Allarme;
    /**
     * Supplies the credentials, server address, keys and alert settings. CodiceStatoEstero is also
     * reached through the class name in onCreate, so it is a static field shared by every
     * AppGlobals reference.
     */
    AppGlobals glo = new AppGlobals();
    /**
     * Supplies the country labels for the spinner and a parallel array of country codes read at
     * the same position.
     */
    EucarisData eucaris = new EucarisData();
    ProgressDialog pDialog1;
    SoapRequestTask taskCerca;
    ListView listView;
    EucarisResultAdapter adapterListView;
    /**
     * Number of failed network attempts in the current search. The search button resets it to 0
     * and onPostExecute adds one for each transport failure.
     */
    int TentativiVisura;
    /**
     * ResultDisplay closes the progress dialog only when both flags are true. The search button
     * sets Fine1 false and Fine2 true, and every branch of onPostExecute sets Fine1 true before
     * calling ResultDisplay.
     */
    Boolean Fine1,Fine2;
    /**
     * Static copy of the last decoded server reply. The list is built from it, and each row tap
     * slices it again by country code, so it must stay valid after the task that filled it has
     * ended.
     */
    static String rispostaTotale="";
    /**
     * Country code and name of the row last tapped. The code is part of the PDF file name that
     * generatePDF and CondividiPDF each rebuild, so both must see the same value.
     */
    static String indiceStatoEucaris="";
    static String nomeStatoEucaris="";
    /**
     * Only cleared, by the new-search button, in this class.
     */
    static String TestoListaVeicoli="";
    /**
     * Page shown: 0 is the input form, 1 the country list, 2 one country's detail. onBackPressed
     * steps down one level from the current value.
     */
    int PaginaAperta=0;
    /**
     * Request fragments written by the search button and read by SoapRequestTask on a worker
     * thread. nome1, iniziali1, dataNascita1 and sesso1 already hold their XML element tags, or
     * are empty so the element is left out. In identifier mode cognome1 is set to the identifier.
     */
    static String cognome1, nome1, dataNascita1, sesso1, iniziali1, codiceFiscale1, tipoRichiesta1="", ErroreMCTC1;
    /**
     * The activity itself, used to build dialogs and the FileProvider URI.
     */
    final Context context = this;
    /**
     * Decides what generatePDF does after a successful write: true passes the file to
     * CondividiPDF, false shows where the file was saved.
     */
    Boolean flagCondividi= false;

    /**
     * Sends one query and interprets its reply. An AsyncTask instance can run only once, so
     * retries and new searches each create a fresh task instead of executing this one again.
     */
    public  class  SoapRequestTask extends AsyncTask<String,Void,String> {
        /**
         * Label of the credential set used, quoted in the authentication error message.
         */
        String tipoCredenziale="";
        /**
         * HTTP status of the last reply. It stays -1 until a response arrives.
         */
        int responseCode=-1;

        @Override
        protected String doInBackground(String... params) {

            // Today's date in yyyy-MM-dd form is joined with a fixed time of day and offset to
            // build the request TimeStamp element, so only the date part changes between runs.
            Date d = Calendar.getInstance().getTime();
            SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
            String data = smf.format(d);

            String envelope="";
            // CheckC equal to 1 selects the PATMOT username and password; any other value selects
            // the INFOMOT pair. Both values go into a WS-Security UsernameToken, and htmlEncode
            // escapes characters such as & and < so they keep the header valid XML.
            if (glo.CheckC==1) {    // PATMOT
                tipoCredenziale="PATMOT";
                String Utente= glo.PuntiMatricola;
                envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSDLINFO\"> <soapenv:Header> <wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Security soapenv:mustUnderstand=\"0\"> <wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> <wsse:Username>" + TextUtils.htmlEncode(Utente) + "</wsse:Username> <wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + TextUtils.htmlEncode(glo.PuntiPassword)+ "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            } else {                // INFOMOT
                tipoCredenziale="Istituzionali MCTC (Infomot)";
                String Utente= glo.VisuraMatricola;
                envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSDLINFO\"> <soapenv:Header> <wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Security soapenv:mustUnderstand=\"0\"> <wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> <wsse:Username>" + TextUtils.htmlEncode(Utente) + "</wsse:Username> <wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + TextUtils.htmlEncode(glo.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            }

            String xmlSoapBodyMCTC="";
            // Any mode other than personal details sends the identifier in DriverIDReq. The
            // personal-details body holds the surname element followed by the optional pre-tagged
            // fragments, so an empty fragment adds only spaces.
            if (!tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                xmlSoapBodyMCTC = "<inf:GetDLInfoReqByPersonalInfoForInfoRequest> <login></login> <DLInfoReqByPersonalInfo> <Header> <MessageVersion>2.0</MessageVersion> <ServiceExecutionReason> <ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> <ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> </ServiceExecutionReason> <RecipientCountry>" + glo.CodiceStatoEstero + "</RecipientCountry> <SenderCountry>IT</SenderCountry> <SenderOrganisation> <SenderOrganisationCode>2</SenderOrganisationCode> <SenderOrganisationDesc>POLICE</SenderOrganisationDesc> </SenderOrganisation> <TimeStamp>" + data + "T00:01:00.749+01:00</TimeStamp> </Header> <Body> <Request> <DrivLicCountryReq>" + glo.CodiceStatoEstero + "</DrivLicCountryReq> <DriverRequest> <DriverIDReq>" + codiceFiscale1 + "</DriverIDReq> </DriverRequest> </Request> </Body> </DLInfoReqByPersonalInfo> <pdf>false</pdf> </inf:GetDLInfoReqByPersonalInfoForInfoRequest> </soapenv:Body> </soapenv:Envelope>";
            }
            else {
                xmlSoapBodyMCTC = "<inf:GetDLInfoReqByPersonalInfoForInfoRequest> <login/> <DLInfoReqByPersonalInfo> <Header> <MessageVersion>2.0</MessageVersion> <ServiceExecutionReason> <ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> <ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> </ServiceExecutionReason> <RecipientCountry>" + glo.CodiceStatoEstero + "</RecipientCountry> <SenderCountry>IT</SenderCountry> <SenderOrganisation> <SenderOrganisationCode>2</SenderOrganisationCode> <SenderOrganisationDesc>POLICE</SenderOrganisationDesc> </SenderOrganisation> <TimeStamp>" + data + "T00:01:00.749+01:00</TimeStamp> </Header> <Body> <Request> <DrivLicCountryReq>" + glo.CodiceStatoEstero + "</DrivLicCountryReq> <DriverRequest> <DriverSurNameReq>" + cognome1 + "</DriverSurNameReq> " + nome1 + " " + iniziali1 + " " + dataNascita1 + " " + sesso1 + " </DriverRequest> </Request> </Body> </DLInfoReqByPersonalInfo> <pdf>false</pdf> </inf:GetDLInfoReqByPersonalInfoForInfoRequest> </soapenv:Body> </soapenv:Envelope>";
            }

            // The header string opens Envelope and Body, and the body template closes both, so the
            // XML is well formed only once the two are joined.
            envelope = envelope + xmlSoapBodyMCTC ;

            //============ C R I T T O G R A F O ===================
            CredentialCipher m = new CredentialCipher();

            // If encryption throws, the exception is swallowed and s1 keeps this empty value, so
            // the POST below is still sent, with an empty body.
            String s1="";
            try {
                // The plain text pairs the service's WSDL address with the whole envelope as url
                // and query parameters. The string is encrypted with the two configured keys and
                // sent as the single dati parameter, so the proxy, not this app, calls the
                // service.
                String chiaro = "url=https://www.ilportaledellautomobilista.it/Info-ws/services/getDLInfoByPersonalInfo/getDLInfoByPersonalInfo.wsdl&query=" + envelope;
                s1 = "dati=" + m.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, chiaro);
            }
            catch (Exception e) {
            }
            //======================================================


            // =============   Richiesta di tipo POST  ================
            DefaultHttpClient client1 = null;
            try {
                // The proxy host is read from glo.IP_Server on every run, so a change in the
                // settings applies to the next search.
                String stringaComposta="http://" + glo.IP_Server + "/TargaPolice/index0.py";
                HttpPost httpPost = new HttpPost(stringaComposta);
                BasicHttpParams httpParams = new BasicHttpParams();
                // Connect and read timeouts are both 30 s. Going past either one throws, and the
                // catch below turns that into the error marker that drives the retry count.
                HttpConnectionParams.setSoTimeout(httpParams, 30*1000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 30*1000);

                client1 = new DefaultHttpClient(httpParams);
                // The already encrypted text is sent as raw UTF-8 bytes, with no form encoding
                // added here.
                byte[] bytes1 = s1.getBytes(StandardCharsets.UTF_8);

                httpPost.setEntity(new ByteArrayEntity(bytes1));
                HttpResponse response = client1.execute(httpPost);
                // Recorded before the body is read. Error statuses are not singled out here: their
                // body goes through the same text checks in onPostExecute.
                responseCode = response.getStatusLine().getStatusCode();

                // The body is always decoded as UTF-8, whatever charset the response header names.
                // onPostExecute then URL-decodes it.
                String responseAsString = EntityUtils.toString(response.getEntity(),"UTF-8"); // content has to be UTF-8

                return responseAsString;
            }
            catch(Exception e) {
                // Every exception, timeouts included, becomes a string that starts with this
                // marker. onPostExecute treats it as a transport failure and retries.
                return ">GROSSO ERRORE< "+e.toString();
            }
            finally {
                // Shutting down the connection manager releases its connections on success and on
                // failure alike. Each run creates its own client.
                if (client1 != null) client1.getConnectionManager().shutdown();
            }
        }

        /**
         * Runs on the UI thread with the result of doInBackground. The checks run in a fixed
         * order: transport marker, server marker, service error description, SOAP fault,
         * unavailable text, error code, and only then the data parse. Each error branch appends a
         * red message to risposta, sets Fine1 and calls ResultDisplay.
         */
        @Override
        protected void onPostExecute(String resultJson){
            String temp="";

            try {
                // URL decoding also turns every '+' into a space. If UTF-8 were unsupported, the
                // raw text would be kept.
                temp= URLDecoder.decode(resultJson, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                temp=resultJson;
            }

            // The message area is made visible before the checks so that any error text appended
            // below shows. The data branch hides it again.
            risposta.setBackgroundColor(Color.TRANSPARENT);
            risposta.setVisibility(View.VISIBLE);

            // Stored before any check, so on the error branches it holds the error text. On the
            // data branch the row taps later parse it again.
            rispostaTotale=temp;

            int p1 = temp.indexOf(">GROSSO ERRORE<", 0);
            if ((p1>-1)) {
                // Worked example: the search button sets the count to 0, failures 1 to 4 each
                // start a new task, and the fifth failure gives up. At most five requests go out
                // per search, and the progress dialog stays open through the retries because Fine1
                // is still false.
                TentativiVisura ++;
                if (TentativiVisura<5) {
                    // Richiama la funzione che manda la Query
                    taskCerca = new SoapRequestTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else {
                    // Reached only after the fifth consecutive transport failure of this search.
                    risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    Fine1 = true;
                    new Web6_B.ResultDisplay().open();    // chiude il PDialog
                }
            }
            else {
                // A reply that carries this server-side marker is reported with code 999 and is
                // not retried.
                if ((temp.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0))>-1) {
                    risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                    Fine1 = true;
                    new Web6_B.ResultDisplay().open();    // chiude il PDialog
                }
                else {
                    // vel1 skips the 23-character opening tag, and the text up to the closing tag
                    // is shown uppercased. Presence is tested separately because a missing tag
                    // still leaves vel1 at 22.
                    int vel1 = (temp.indexOf("<inf:descrizioneErrore>") + 23);
                    int vel2 = (temp.indexOf("</inf:descrizioneErrore>", vel1));
                    if ((temp.indexOf("<inf:descrizioneErrore>")>-1)) {
                        risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + temp.substring(vel1, vel2).toUpperCase().trim() + "<br>"));
                        Fine1 = true;
                        new Web6_B.ResultDisplay().open();    // chiude il PDialog
                    }
                    else {
                        // Verifica se ci sono Errori nel Protocollo
                        if ((temp.indexOf("faultcode", 0) > -1)) {  // Errore del Protocollo
                            // Uppercasing first makes the tag searches below independent of case.
                            // Removing the xml:lang attribute endings lets the fault text start
                            // right after the tag name, and replaceFirst strips any '>' that is
                            // left.
                            temp = temp.toUpperCase();
                            temp = temp.replaceAll("XML:LANG=\"EN\">", "");
                            temp = temp.replaceAll("XML:LANG=\"IT\">", "");
                            // Adding 12 skips '<FAULTSTRING'. A missing tag gives 11, which fails
                            // the vel1 > 12 test and leads to the generic server message.
                            vel1 = temp.indexOf("<FAULTSTRING", 0) + 12;
                            vel2 = temp.indexOf("</FAULTSTRING", vel1);
                            if ((vel1 > 12) & (vel2 > vel1)) {
                                // A fault that contains the authentication-failure text is
                                // reported as expired or wrong credentials for the set named in
                                // tipoCredenziale. Any other fault shows its own faultstring.
                                int vel3 = (temp.indexOf("ERRORE DURANTE L'AUTENTICAZIONE"));
                                if (vel3 > -1) {
                                    risposta.append(Html.fromHtml("<small>Credenziali " + tipoCredenziale + ": <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                                } else
                                    risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + temp.substring(vel1, vel2).replaceFirst("^>", "").trim() + "<br>"));
                            }
                            else {
                                // Used when the reply mentions a fault but has no readable
                                // faultstring element.
                                risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                            }
                            Fine1 = true;
                            new Web6_B.ResultDisplay().open();    // chiude il PDialog
                        }
                        else {
                            // This service text is matched literally, so the accented character
                            // must arrive intact through the URL decoding above.
                            if (temp.indexOf("non è momentaneamente disponibile", 0) > -1) {
                                risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                                Fine1 = true;
                                new Web6_B.ResultDisplay().open();    // chiude il PDialog
                            }
                            else {
                                // Adding 18 skips '<inf:codiceErrore>', and a missing tag gives
                                // 17, hence the > 17 test. The code's value is not shown; any code
                                // gives the same generic message.
                                vel1 = (temp.indexOf("<inf:codiceErrore>", 0) + 18);
                                vel2 = (temp.indexOf("</inf:codiceErrore>", vel1));
                                if ((vel1 > 17) & (vel2 > vel1)) {
                                    risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                                    Fine1 = true;
                                    new Web6_B.ResultDisplay().open();    // chiude il PDialog
                                }
                                else {
                                    // No error sign was found, so the reply is treated as data.
                                    // Fine1 is set before parsing so that the ResultDisplay call
                                    // at the end closes the dialog whatever the parse finds.
                                    Fine1 = true;
                                    RicercaAvviata = true;
                                    risposta.setVisibility(View.GONE);

                                    // Becomes true as soon as any country has a non-empty replies
                                    // container. It decides between the empty-result message and
                                    // the list.
                                    Boolean TrovatoDato=false;

                                    String TestoGrande2 = "", StatoEstero1="";
                                    List<EucarisResultItem> childProducts2 = new ArrayList<>();

                                    String codiceStatoDrivLicCountry="";
                                    // Fixed list of 15 country codes, scanned in this order. The
                                    // list rows follow the same order, and a country that is not
                                    // in this list is never shown, even if it appears in the
                                    // reply.
                                    for (int tt=1; tt<16 ; tt ++) {

                                        if (tt==1) {
                                            codiceStatoDrivLicCountry="IT";
                                            StatoEstero1="ITALIA";
                                        }
                                        if (tt==2) {
                                            codiceStatoDrivLicCountry="RO";
                                            StatoEstero1="ROMANIA";
                                        }
                                        if (tt==3) {
                                            codiceStatoDrivLicCountry="DE";
                                            StatoEstero1="GERMANIA";
                                        }
                                        if (tt==4) {
                                            codiceStatoDrivLicCountry="NL";
                                            StatoEstero1="PAESI BASSI";
                                        }
                                        if (tt==5) {
                                            codiceStatoDrivLicCountry="GB";
                                            StatoEstero1="REGNO UNITO";
                                        }
                                        if (tt==6) {
                                            codiceStatoDrivLicCountry="BE";
                                            StatoEstero1="BELGIO";
                                        }
                                        if (tt==7) {
                                            codiceStatoDrivLicCountry="SK";
                                            StatoEstero1="SLOVACCHIA";
                                        }
                                        if (tt==8) {
                                            codiceStatoDrivLicCountry="EE";
                                            StatoEstero1="ESTONIA";
                                        }
                                        if (tt==9) {
                                            codiceStatoDrivLicCountry="LT";
                                            StatoEstero1="LITUANIA";
                                        }
                                        if (tt==10) {
                                            codiceStatoDrivLicCountry="LV";
                                            StatoEstero1="LETTONIA";
                                        }
                                        if (tt==11) {
                                            codiceStatoDrivLicCountry="HU";
                                            StatoEstero1="UNGHERIA";
                                        }
                                        if (tt==12) {
                                            codiceStatoDrivLicCountry="LU";
                                            StatoEstero1="LUSSEMBURGO";
                                        }
                                        if (tt==13) {
                                            codiceStatoDrivLicCountry="CY";
                                            StatoEstero1="CIPRO";
                                        }
                                        if (tt==14) {
                                            codiceStatoDrivLicCountry="SE";
                                            StatoEstero1="SVEZIA";
                                        }
                                        if (tt==15) {
                                            codiceStatoDrivLicCountry="NO";
                                            StatoEstero1="NORVEGIA";
                                        }

                                        // A country's block runs from its DrivLicCountry code
                                        // element to the next closing DrivLicenseCountry tag. Only
                                        // the first block for each code is read. If the code is
                                        // absent, TestoTotale stays empty and the next step keeps
                                        // it empty.
                                        int nomeInizio0 = rispostaTotale.indexOf("<DrivLicCountry>"+codiceStatoDrivLicCountry+"</DrivLicCountry>");
                                        int nomeFine0 = rispostaTotale.indexOf("</DrivLicenseCountry>", nomeInizio0);
                                        String TestoTotale = "";
                                        if (((nomeInizio0 > -1) & (nomeFine0 > nomeInizio0))) {
                                            TestoTotale = rispostaTotale.substring(nomeInizio0, nomeFine0);
                                            TestoTotale = TestoTotale.trim();
                                        }

                                        // When the opening tag is missing, indexOf returns -1 and
                                        // the closing-tag search from -1 starts at 0. The > -1
                                        // test rejects that case, so a half-found pair never
                                        // becomes a slice.
                                        int nomeInizio1 = TestoTotale.indexOf("<DrivLicBodyReplies>");
                                        int nomeFine1 = TestoTotale.indexOf("</DrivLicBodyReplies>",nomeInizio1);
                                        if (((nomeInizio1 > -1) & (nomeFine1 > nomeInizio1))) {
                                            TestoTotale = TestoTotale.substring(nomeInizio1, nomeFine1);
                                            TestoTotale = TestoTotale.trim();
                                        }
                                        else TestoTotale="";

                                        // An empty container skips this country entirely, so it
                                        // gets no row.
                                        if (!TestoTotale.equals("")) {
                                            // si ha Dato in questo ciclo
                                            TrovatoDato=true;
                                            // Header for this country's row. It is overwritten on
                                            // every country and used only if the row is added
                                            // below.
                                            TestoGrande2 = "<b><big><big><font color=#808000>STATO " + StatoEstero1 + "</font><small><small>";

                                            // Number of driver replies in this country's
                                            // container. If it is zero, TrovatoDato is already
                                            // true but no row is added.
                                            int ii=contaParole("<DrivLicBodyReply>", TestoTotale);
                                            if (ii>0) {
                                                int pp=0, indice=1;
                                                String TestoPiccolo="";
                                                do {
                                                    // pp moves past the start of the current opening
                                                    // tag, so the next search finds the following reply.
                                                    // A missing tag gives 4, which fails the pp > 5
                                                    // test.
                                                    pp = (TestoTotale.indexOf("<DrivLicBodyReply>", pp)) + 5;
                                                    int p2 = (TestoTotale.indexOf("</DrivLicBodyReply>", pp));

                                                    String DriverReply = "";
                                                    if (((pp > 5) & (p2 > pp))) {
                                                        DriverReply = DriverReply + TestoTotale.substring(pp, p2);
                                                        DriverReply = DriverReply.trim();
                                                    }

                                                    // The names and identifier come from the DriverReply
                                                    // element only. If that element is missing, every
                                                    // field stays empty and this reply adds only a line
                                                    // break.
                                                    int pp1 = (DriverReply.indexOf("<DriverReply>"));
                                                    int p21 = (DriverReply.indexOf("</DriverReply>",pp1));
                                                    String DriverReply1 = "";
                                                    if (((pp1 > -1) & (p21 > pp1))) {
                                                        DriverReply1 = DriverReply1 + DriverReply.substring(pp1, p21);
                                                        DriverReply1 = DriverReply1.trim();
                                                    }

                                                    String CodiceFiscale="", Cognome="", Nome="", Nome2="", Altro1="";
                                                    if (!DriverReply1.equals("")) {
                                                        // Each field search adds the opening-tag length. For
                                                        // '<DriverID>' (10 characters) a missing tag gives
                                                        // 9, so the v1 > 10 test fails and the field stays
                                                        // empty. The same pattern holds for every field
                                                        // below.
                                                        int v1 = DriverReply1.indexOf("<DriverID>") + 10;
                                                        int v2 = DriverReply1.indexOf("</DriverID>", v1);
                                                        if ((v1 > 10) & (v2 > v1)) {
                                                            CodiceFiscale = DriverReply1.substring(v1, v2).trim().toUpperCase();
                                                        }
                                                        int c1 = (DriverReply1.indexOf("<DriverSurName>") + 15);
                                                        int c2 = (DriverReply1.indexOf("</DriverSurName>", c1));
                                                        if ((c1 > 15) & (c2 > c1)) {
                                                            Cognome = DriverReply1.substring(c1, c2).trim().toUpperCase();
                                                        }
                                                        int n1 = (DriverReply1.indexOf("<DriverFirstName>") + 17);
                                                        int n2 = (DriverReply1.indexOf("</DriverFirstName>", n1));
                                                        if ((n1 > 17) & (n2 > n1)) {
                                                            Nome = DriverReply1.substring(n1, n2).trim().toUpperCase();
                                                        }
                                                        int n1b = (DriverReply1.indexOf("<DriverMiddleName>") + 18);
                                                        int n2b = (DriverReply1.indexOf("</DriverMiddleName>", n1b));
                                                        if ((n1b > 18) & (n2b > n1b)) {
                                                            Nome2 = DriverReply1.substring(n1b, n2b).trim().toUpperCase();
                                                        }
                                                        int n1c = (DriverReply1.indexOf("<DriverOtherName>") + 17);
                                                        int n2c = (DriverReply1.indexOf("</DriverOtherName>", n1c));
                                                        if ((n1c > 17) & (n2c > n1c)) {
                                                            Altro1 = DriverReply1.substring(n1c, n2c).trim().toUpperCase();
                                                        }
                                                    }

                                                    // TestoPiccolo gathers every driver of the country
                                                    // one after another. Each line is a label and a bold
                                                    // value, and the leading '</b>' closes the bold left
                                                    // open by the previous value.
                                                    if (Cognome != "") TestoPiccolo = TestoPiccolo + "<br></b>Cognome: <b>" + Cognome + "</b>";
                                                    if (Nome != "") TestoPiccolo = TestoPiccolo + "<br></b>Nome: <b>" + Nome + "</b>";
                                                    if (Nome2 != "") TestoPiccolo = TestoPiccolo + "<br></b>Secondo Nome: <b>" + Nome2 + "</b>";
                                                    if (Altro1 != "") TestoPiccolo = TestoPiccolo + "<br></b>Altro Nome: <b>" + Altro1 + "</b>";
                                                    if (CodiceFiscale != "") TestoPiccolo = TestoPiccolo + "<br></b>Identificativo conducente (CF o Altro): <b>" + CodiceFiscale + "</b>";

                                                    TestoPiccolo = TestoPiccolo + "<br>";

                                                    // The do-while runs exactly ii times, once for each
                                                    // opening reply tag counted.
                                                    indice++;
                                                } while ( indice<= ii);

                                                // Una sola voce per Stato Estero, con tutti i conducenti trovati
                                                childProducts2.add(new Web6_B.EucarisResultItem(TestoGrande2, TestoPiccolo, codiceStatoDrivLicCountry,StatoEstero1));
                                            }
                                        }
                                    }

                                    // No country yielded data, so RicercaAvviata is cleared again
                                    // and back on the form works normally.
                                    if (!TrovatoDato) {
                                        RicercaAvviata = false;
                                        risposta.setVisibility(View.VISIBLE);
                                        risposta.append(Html.fromHtml("<b><font color=#FF0000>NESSUN DATO TROVATO"));
                                    }
                                    else {
                                        // A new adapter is built for each search and replaces the
                                        // previous list contents.
                                        adapterListView = new Web6_B.EucarisResultAdapter(Web6_B.this, R.layout.custom_listview_eucaris_new, childProducts2);
                                        listView.setAdapter(adapterListView);

                                        LinearLayout0.setVisibility(View.GONE);
                                        linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                                        linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                                        linearLayoutDati.setVisibility(View.GONE);
                                        // List page, so back now acts like the new-search button.
                                        PaginaAperta=1;
                                    }
                                    // Reached on the data path for both outcomes. Fine1 was set
                                    // before the parse, so the gate in ResultDisplay is open.
                                    new Web6_B.ResultDisplay().open();    // chiude il PDialog
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the logo, three fixed title lines and testoEsportPDF into a PDF in the folder given
     * by AppDirectory. The name is built from cognome1 and the selected country code, and an
     * existing file of that name is overwritten. On success it shares the file or shows its path.
     * On any failure it closes what was opened, deletes the partial file, shows an error and asks
     * for storage write permission.
     */
    private void generatePDF() {

        Document document = new Document();

        File file = new AppDirectory().Directory(this);     //   Chiama CLASSE, che dà il valore di (file)

        OutputStream fOut = null;
        try {
            // Example: surname ABC and country code DE give ABC_DE_Eucaris_patente.pdf.
            // CondividiPDF builds the same name on its own, so the two patterns must change
            // together.
            fOut = new FileOutputStream(new File(file, cognome1 + "_" + indiceStatoEucaris + "_Eucaris_patente.pdf"));

            // The writer must be attached before open(), and content can be added only after
            // open(). close() then finishes the PDF into fOut.
            PdfWriter.getInstance(document, fOut);
            document.open();

            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Decodes the launcher logo from resources so it can be placed as the first element on
            // the page.
            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),R.mipmap.logo);
            // PNG is lossless, so the quality value 100 has no effect. The encoded bytes are
            // handed to iText as an image centred on the page.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);

            // Each parse call adds its snippet's elements to the document in call order, so the
            // titles always come before the result text.
            String a = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
            htmlWorker.parse(new StringReader(a));

            a = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>EUCARIS - VISURA PATENTE  ESTERA</font></DIV>";
            htmlWorker.parse(new StringReader(a));

            a = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Patente Estera da Anagrafica</font></DIV><br><br>";
            htmlWorker.parse(new StringReader(a));

            // The detail HTML goes last. Its font tags use the same markup HTMLWorker parsed in
            // the titles above.
            htmlWorker.parse(new StringReader(testoEsportPDF));

            document.close();
            // The document is closed before the stream, so the PDF is complete before the file is
            // released.
            fOut.close();

            // Marks the file as written, so a later share from the same detail reuses it without
            // writing it again.
            FlagFilePDFcreato=true;

            // The share path shows no save message; CondividiPDF looks the file up again by name.
            if (flagCondividi) CondividiPDF();
            else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + file, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e1) {
            try {
                // Each cleanup step swallows its own exception, so a failure in one still lets the
                // file be deleted and the message be shown.
                if (document.isOpen()) document.close();
            } catch (Exception e2) {
            }
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e2) {
                }
                // The delete runs only when the stream had been opened, which is the only case in
                // which a file may have been created.
                new File(file, cognome1 + "_" + indiceStatoEucaris + "_Eucaris_patente.pdf").delete();
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf" , Toast.LENGTH_LONG).show();

            // Asks for external write permission with request code 100. The check that follows
            // reads the status at the time of the call, before the user has answered the request.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            int r = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (r == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Shares the PDF, with the name built as in generatePDF, through a chooser. If the file is
     * missing it shows a message and clears FlagFilePDFcreato, so the next share attempt writes
     * the file again first.
     */
    private void CondividiPDF() {

        File file = new AppDirectory().Directory(this);    //   Chiama CLASSE, che dà il valore di (file)

        File file1 = new File(file+"/" +cognome1 + "_" + indiceStatoEucaris + "_Eucaris_patente.pdf");

        if (file1.exists()) {

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file1)));
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(share, "Condividi");
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(chooser);
           }
            else {
               // Older releases accept a plain file URI, and no FileProvider grant is needed.
               Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
               targetShareIntent.setType("application/pdf");
               targetShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file1))));
               startActivity(Intent.createChooser(targetShareIntent, "Condividi"));
            }
        }
        else {
            // Clearing the flag makes the share button go through generatePDF next time instead of
            // failing again.
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato=false;
        }
    }

    /**
     * True when the package manager knows pkgName. getPackageInfo throws NameNotFoundException for
     * a package that is not installed, and that maps to false.
     */
    public static boolean isAppAvailable(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Conta quante volte filter compare in solato
    public int contaParole(String filter, String solato) {
        // Slides a window of filter's length over every start position and counts exact matches,
        // overlaps included: for example, "aa" in "aaa" counts 2. If filter is longer than solato
        // the loop bound is negative and the result is 0. The parsing loops use this count to know
        // how many elements to visit.
        int i = 0, h=0;
        for (h=0; h <= solato.length() - filter.length(); h++) {
            if (solato.subSequence(h, h+ filter.length()).equals(filter)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Steps back one page. The detail page returns to the list through buttonOK, and the list
     * returns to an empty form through nuovaRicerca. On the form it does nothing while
     * RicercaAvviata is set and closes the screen if nothing was typed. Otherwise it first hides
     * any custom keyboard that is showing, and finishes only when none is.
     */
    @Override
    public void onBackPressed() {       // QUANDO PREMO SUL TASTO FISICO BACK
        if(PaginaAperta==2) {   // Torna indietro al 2 livello di Exp viste
            buttonOK.performClick();
        }
        else {
            if(PaginaAperta==1) {   //  Torna alla Pagina di Partenza
                nuovaRicerca.performClick();
            }
            else {  // SE Premo BACK sulla Pagina di Partenza
                if (RicercaAvviata) {  // non fa niente
                }
                else {
                    if (!Avvio) finish();
                    else {
                        // The single | evaluates all three visibility calls, and then all three
                        // keyboards are hidden together, whichever one was showing.
                        if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible() | CFCustomKeyboard.isCustomKeyboardVisible()) {
                            NumCustomKeyboard.hideCustomKeyboard();
                            mCustomKeyboard.hideCustomKeyboard();
                            CFCustomKeyboard.hideCustomKeyboard();
                        } else finish();
                    }
                }
            }
        }
    }

    /**
     * Binds the widgets, shows only the form section, builds the two spinners and the three custom
     * keyboards, and attaches every listener. The search button's listener is where a query
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate( savedInstanceState);
        setContentView(R.layout.web6_b);
        // Cleared so that a country code left in this static field from earlier does not apply
        // before this screen's search sets it.
        AppGlobals.CodiceStatoEstero="";

        // Locks the screen to portrait, so the activity is not recreated by rotation while a task
        // is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // solo verticale

        // Keeps the display on only when the global setting is enabled.
        if (AppGlobals.AttivoDisplay == true) {      // tiene sempre ATTIVO il DISPLAY
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout0 = findViewById(R.id.LinearLayout0);
        linearLayoutDati = findViewById(R.id.linearLayoutDati);
        linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
        linearLayoutNuovaRicerca= findViewById(R.id.linearLayoutNuovaRicerca);
        listView = findViewById(R.id.listView);

        nuovaRicerca = findViewById(R.id.nuovaRicerca);
        ricerca = findViewById(R.id.Ricerca);
        cognome = findViewById(R.id.Cognome);
        nome = findViewById(R.id.Nome);
        iniziali = findViewById(R.id.Iniziali);
        sesso = findViewById(R.id.Sesso);
        dataNascita = findViewById(R.id.DataNascita);
        codiceFiscale = findViewById(R.id.codiceFiscale);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        textView7 = findViewById(R.id.textView7);

        buttonOK = findViewById(R.id.buttonOK);
        buttonCopia = findViewById(R.id.buttonCopia);
        buttonPdf = findViewById(R.id.buttonPdf);
        risposta = findViewById(R.id.risposta);
        rispostaSinonimia = findViewById(R.id.rispostaSinonimia);

        statoEsteroPatente=findViewById(R.id.StatoEsteroPatente);
        tipoRichiesta=findViewById(R.id.tipoRichiesta);

        // Start on the form page. The results list, the detail and the new-search bar stay hidden
        // until a search returns data.
        LinearLayout0.setVisibility(View.VISIBLE);
        linearLayoutDati.setVisibility(View.GONE);
        linearLayoutSimilitudine.setVisibility(View.GONE);
        linearLayoutNuovaRicerca.setVisibility(View.GONE);
        risposta.setVisibility(View.GONE);
        risposta.setBackgroundColor(Color.TRANSPARENT);

        // The focused style is applied here by hand because the focus listener is attached later
        // and does not run for this first focus.
        cognome.requestFocus();     //     Forza il FOCUS
        cognome.setBackgroundResource(R.drawable.editgotfocus);
        cognome.setTextColor(Color.BLACK);
        cognome.setSingleLine(true);
        cognome.setLines(1);

        cognome.setHintTextColor(Color.LTGRAY);
        nome.setHintTextColor(Color.LTGRAY);
        iniziali.setHintTextColor(Color.LTGRAY);
        sesso.setHintTextColor(Color.LTGRAY);
        dataNascita.setHintTextColor(Color.LTGRAY);
        cognome.setHint("Cognome");
        nome.setHint("Nome");
        iniziali.setHint("Iniz.");
        dataNascita.setHint("Data di Nascita");
        codiceFiscale.setHint("Codice Fiscale o Altro");

        //----------  TASTIERINO ----------------
        mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettereestera);
        // The letter keyboard serves surname, name, initials and sex. Each keyboard is also given
        // the search button through registerRiceraButton.
        mCustomKeyboard.registerEditText(R.id.Cognome);
        mCustomKeyboard.registerEditText(R.id.Nome);
        mCustomKeyboard.registerEditText(R.id.Iniziali);
        mCustomKeyboard.registerEditText(R.id.Sesso);
        mCustomKeyboard.registerRiceraButton(ricerca);

        NumCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
        NumCustomKeyboard.registerEditText(R.id.DataNascita);
        NumCustomKeyboard.registerRiceraButton(ricerca);

        CFCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview2, R.xml.keyalfanumerica);
        CFCustomKeyboard.registerEditText(R.id.codiceFiscale);
        CFCustomKeyboard.registerRiceraButton(ricerca);

        // Country labels come from EucarisPatenteAnagrafica. The search button reads the code
        // array at the selected position, so both arrays must keep the same order and length.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item,eucaris.EucarisPatenteAnagrafica);
        statoEsteroPatente.setAdapter(adapter2);
        statoEsteroPatente.setBackgroundResource(R.drawable.editlostfocus);
        statoEsteroPatente.setFocusableInTouchMode(true);
        statoEsteroPatente.setFocusable(false);
        // Index 1 is preselected. An entry whose code is empty makes the search ask the user to
        // choose a country.
        statoEsteroPatente.setSelection(1);

        // These two labels are compared literally by the type listener, the search button, the
        // task and the row tap, so renaming one means changing every comparison.
        String[] tiporicerca = new String[] {"DATI ANAGRAFICI", "CODICE FISCALE O ALTRO"};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item,tiporicerca);
        tipoRichiesta.setAdapter(adapter1);
        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
        // Not focusable until touched. Once it gains focus, its focus listener opens the dropdown.
        tipoRichiesta.setFocusableInTouchMode(true);
        tipoRichiesta.setFocusable(false);

        buttonOK.setOnClickListener(new View. OnClickListener() {
                @Override
                public void onClick (View view){ // pulsante OK, torna alla lista dei risultati
                    // Goes back from detail to the list: the page value drops from 2 to 1 and the
                    // list section replaces the detail section.
                    if (PaginaAperta==2) PaginaAperta=1;
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    linearLayoutDati.setVisibility(View.GONE);
                }
            });

        buttonCopia.setOnClickListener(new View. OnClickListener() {
                @Override
                public void onClick (View view){
                    String DaOrdinare2="";
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // With text in text1, the clipboard holds a title line, the detail and a
                    // signature line. With empty text1 it holds only the title and the signature.
                    if (!text1.getText().toString().equals("")) DaOrdinare2 ="EUCARIS PATENTE ESTERA  by App " + "Targ@police" + "\n\n" +text1.getText().toString();
                    else DaOrdinare2 ="EUCARIS PATENTE ESTERA  by App " + "Targ@police" + "\n\n";
                    DaOrdinare2 =DaOrdinare2+"\n\n by App " + "Targ@police" ;

                    ClipData bandoini = ClipData.newPlainText("Clip", DaOrdinare2);
                    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                    // Shown near the top so that it does not cover the detail text.
                    toast.setGravity(Gravity.TOP, 00, 220);
                    toast.show();

                    myClipboard.setPrimaryClip(bandoini);
                }
            });

        buttonPdf.setOnClickListener(new View. OnClickListener() {
                @Override
                public void onClick (View view){
                    LayoutInflater inflater = LayoutInflater.from(Web6_B.this);
                    // The dialog layout holds two buttons, save and share, whose listeners are
                    // attached after the dialog is shown.
                    View popupView = inflater.inflate(R.layout.condividi, null);
                    Button salvapdf = popupView.findViewById(R.id.salvapdf);   // ID delle XML
                    Button condividipdf = popupView.findViewById(R.id.condividipdf);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web6_B.this);
                    alertDialogBuilder.setTitle("Salva il File o Condividilo");
                    alertDialogBuilder.setView(popupView);
                    alertDialogBuilder.setCancelable(true);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    salvapdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            alertDialog.dismiss();
                            // Saving always writes the file again and reports where it was saved.
                            flagCondividi =false;
                            generatePDF();
                        }
                    });

                    condividipdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            // If no file has been written for this detail, generatePDF runs with
                            // flagCondividi set so that it shares after writing. Otherwise the
                            // existing file is shared as it is.
                            if (!FlagFilePDFcreato) {    // PDF non ancora creato
                                flagCondividi =true;
                                generatePDF();
                            }
                            else {  // In precedenza è stato creato un File .pdf
                                CondividiPDF();
                            }
                            alertDialog.dismiss();
                        }
                    });
                }
            });

        cognome.addTextChangedListener(new TextWatcher(){
            // Each edit vibrates for 12 ms, marks Avvio and uppercases the text. setText calls
            // this watcher again, but the second pass finds the text already uppercase and does
            // not set it again, which ends the recursion. A lowercase key therefore vibrates
            // twice.
            public void afterTextChanged(Editable s) {

                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = cognome.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    cognome.setText(capitalized);
                }
                // setText resets the cursor, so the position saved before it is put back and
                // typing continues where it was.
                cognome.setSelection(cursorPosition);
            }

            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        cognome.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- ONFOCUS ----------------
            // Gaining focus applies the focused style, makes the search button unfocusable, hides
            // the system keyboard and shows the letter keyboard. Losing focus restores the idle
            // style and hides all three custom keyboards.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {  // Tolgo il FOCUS
                    cognome.setBackgroundResource(R.drawable.editlostfocus);
                    cognome.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    cognome.setBackgroundResource(R.drawable.editgotfocus);
                    cognome.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(cognome.getWindowToken(),0);
                    mCustomKeyboard.showCustomKeyboard(cognome);
                }
            }
        });

        nome.addTextChangedListener(new TextWatcher(){
            // Same uppercase-and-vibrate handling as the surname field, including the second pass
            // after setText.
            public void afterTextChanged(Editable s) {

                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = nome.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    nome.setText(capitalized);
                }
                nome.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        nome.setOnFocusChangeListener(new View.OnFocusChangeListener(){ //--------- ONFOCUS ----------------
            // Same focus handling as the surname field, with the letter keyboard.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {  // Tolgo il FOCUS
                    nome.setBackgroundResource(R.drawable.editlostfocus);
                    nome.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    nome.setBackgroundResource(R.drawable.editgotfocus);
                    nome.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(nome.getWindowToken(),0);
                    mCustomKeyboard.showCustomKeyboard(nome);
                }
            }
        });

        dataNascita.addTextChangedListener(new TextWatcher(){
            // Same handling as the surname field. Digits and slashes are never changed by
            // uppercasing, so the setText branch does not run for them.
            public void afterTextChanged(Editable s) {
                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = dataNascita.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    dataNascita.setText(capitalized);
                }
                dataNascita.setSelection(cursorPosition);

            }
            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- ONFOCUS ----------------
            // Same focus handling as the surname field, but it shows the numeric keyboard.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {  // Tolgo il FOCUS
                    dataNascita.setBackgroundResource(R.drawable.editlostfocus);
                    dataNascita.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    dataNascita.setBackgroundResource(R.drawable.editgotfocus);
                    dataNascita.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(dataNascita.getWindowToken(),0);
                    NumCustomKeyboard.showCustomKeyboard(dataNascita);
                }
            }
        });

        iniziali.addTextChangedListener(new TextWatcher(){
            // Same uppercase-and-vibrate handling as the other name fields.
            public void afterTextChanged(Editable s) {
                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = iniziali.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    iniziali.setText(capitalized);
                }
                iniziali.setSelection(cursorPosition);

            }
            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        iniziali.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- ONFOCUS ----------------
            // Same focus handling as the surname field, with the letter keyboard.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {
                    iniziali.setBackgroundResource(R.drawable.editlostfocus);
                    iniziali.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    iniziali.setBackgroundResource(R.drawable.editgotfocus);
                    iniziali.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(iniziali.getWindowToken(),0);
                    mCustomKeyboard.showCustomKeyboard(iniziali);
                }
            }
        });

        sesso.addTextChangedListener(new TextWatcher(){
            // Same uppercase handling, so a lowercase m or f typed here is turned into M or F
            // before the search checks it.
            public void afterTextChanged(Editable s) {
                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = sesso.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    sesso.setText(capitalized);
                }
                sesso.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        sesso.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- ONFOCUS ----------------
            // Same focus handling as the surname field, with the letter keyboard.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {
                    sesso.setBackgroundResource(R.drawable.editlostfocus);
                    sesso.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    sesso.setBackgroundResource(R.drawable.editgotfocus);
                    sesso.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(iniziali.getWindowToken(),0);
                    mCustomKeyboard.showCustomKeyboard(sesso);
                }
            }
        });

        codiceFiscale.addTextChangedListener(new TextWatcher(){
            // Same uppercase handling for the identifier field.
            public void afterTextChanged(Editable s) {
                Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                rr.vibrate(12);
                Avvio = true;

                String inputText = s.toString();
                int cursorPosition = codiceFiscale.getSelectionStart();
                if (!inputText.equals(inputText.toUpperCase())) {
                    String capitalized = inputText.toUpperCase();
                    codiceFiscale.setText(capitalized);
                }
                codiceFiscale.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start,  int count, int after){  }
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
        });
        codiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- ONFOCUS ----------------
            // Gaining focus shows the alphanumeric keyboard and selects the whole identifier.
            // Losing focus hides all three custom keyboards.
            public void onFocusChange(View v, boolean hasFocus){
                if (!hasFocus) {  // Tolgo il FOCUS
                    codiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFiscale.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFiscale.setTextColor(Color.BLACK);

                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(cognome.getWindowToken(),0);
                    CFCustomKeyboard.showCustomKeyboard(codiceFiscale);
                    codiceFiscale.selectAll();
                }
            }
        });

        statoEsteroPatente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a country moves focus to the surname field, whose focus listener then shows
            // the letter keyboard.
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                cognome.requestFocus();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        statoEsteroPatente.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- onFocusChange ----------------
            // Focusing the spinner opens its dropdown at once, so a single tap both focuses and
            // opens it.
            public void onFocusChange(View v, boolean hasFocus){    //È un oggetto gestore di eventi utilizzato per rilevare i cambiamenti di stato di focus di un elemento dell'UI.
                if (!hasFocus) {  // Tolgo il FOCUS
                    statoEsteroPatente.setBackgroundResource(R.drawable.editlostfocus);
                }
                else {
                    statoEsteroPatente.setBackgroundResource(R.drawable.editgotfocus);
                    statoEsteroPatente.performClick(); // effettua un click simulato (viene generato un evento di tipo onClick())
                }
            }
        });

        tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Hides every input and label, then shows only the set that belongs to the chosen
            // mode: surname, name, birth date, initials and sex for personal details, or the
            // identifier field. Focus then moves to the first field, which shows its keyboard.
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                CFCustomKeyboard.hideCustomKeyboard();

                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView5.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                cognome.setVisibility(View.GONE);
                nome.setVisibility(View.GONE);
                dataNascita.setVisibility(View.GONE);
                iniziali.setVisibility(View.GONE);
                sesso.setVisibility(View.GONE);
                codiceFiscale.setVisibility(View.GONE);

                // The item text decides the mode. A label matching neither string would leave
                // every input hidden.
                String text=(String) parent.getItemAtPosition(position);

                if(text.equals("DATI ANAGRAFICI")){
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);
                    cognome.setVisibility(View.VISIBLE);
                    nome.setVisibility(View.VISIBLE);
                    dataNascita.setVisibility(View.VISIBLE);
                    iniziali.setVisibility(View.VISIBLE);
                    sesso.setVisibility(View.VISIBLE);
                    cognome.requestFocus();
                }
                if(text.equals("CODICE FISCALE O ALTRO")){
                    textView7.setVisibility(View.VISIBLE);
                    codiceFiscale.setVisibility(View.VISIBLE);
                    codiceFiscale.requestFocus();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener(){       //--------- onFocusChange ----------------
            // Same open-on-focus behaviour as the country spinner, with its own idle background.
            public void onFocusChange(View v, boolean hasFocus){    //È un oggetto gestore di eventi utilizzato per rilevare i cambiamenti di stato di focus di un elemento dell'UI.
                if (!hasFocus) {  // Tolgo il FOCUS
                    tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                }
                else {
                    tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                    tipoRichiesta.performClick(); // effettua un click simulato (viene generato un evento di tipo onClick())
                }
            }
        });

        nuovaRicerca.setOnClickListener(new View.OnClickListener() {       // RITORNA INDIETRO NUOVA RICERCA
                @Override
                public void onClick(View view) {

                    RicercaAvviata=false;
                    PaginaAperta = 0;

                    TestoListaVeicoli="";

                    risposta.setText("");
                    risposta.setVisibility(View.GONE);
                    LinearLayout0.setVisibility(View.VISIBLE);
                    linearLayoutNuovaRicerca.setVisibility(View.GONE);
                    linearLayoutSimilitudine.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.GONE);

                    cognome.setText("");
                    nome.setText("");
                    dataNascita.setText("");
                    sesso.setText("");
                    iniziali.setText("");
                    codiceFiscale.setText("");
                    glo.CodiceStatoEstero="";
                    statoEsteroPatente.setSelection(1);

                    cognome.requestFocus();
                }
            });

        ricerca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Per-search reset: no PDF yet, zero retries, form page, and empty error and
                    // export text.
                    FlagFilePDFcreato=false;
                    TentativiVisura=0;
                    PaginaAperta = 0;
                    ErroreMCTC1="";
                    testoEsportPDF="";

                    risposta.setText("");
                    risposta.setVisibility(View.GONE);
                    text1.setText("");
                    text2.setText("");
                    text3.setText("");

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(cognome.getWindowToken(),0);
                    mCustomKeyboard.hideCustomKeyboard();
                    NumCustomKeyboard.hideCustomKeyboard();
                    CFCustomKeyboard.hideCustomKeyboard();

                    // CheckC 1 needs the PATMOT pair and 0 needs the INFOMOT pair; an empty value
                    // in either stops the search. Any other CheckC value skips this check. The
                    // single | evaluates both equals calls.
                    if (glo.CheckC== 1) {
                        if (glo.PuntiMatricola.equals("") | glo.PuntiPassword.equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Credenziali PATMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                    else {
                        if (glo.CheckC== 0) {
                            if (glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) {
                                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                return;
                            }
                        }
                    }

                    // The spinner position indexes the code array. An empty code means no country
                    // has been chosen.
                    glo.CodiceStatoEstero= eucaris.EucarisPatenteAnagraficaCod[statoEsteroPatente.getSelectedItemPosition()];
                    if (glo.CodiceStatoEstero.equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero Eucaris", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        statoEsteroPatente.requestFocus();
                        return;
                    }

                    // Stored in a static field that the task reads on its worker thread and that
                    // the row tap reads to choose the database slot.
                    tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();
                    if(tipoRichiesta1.equals("DATI ANAGRAFICI")){
                        if (cognome.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire il COGNOME", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            cognome.requestFocus();
                            return;
                        }
                        // The surname is trimmed but not wrapped in a tag, because the body
                        // template already contains its element.
                        cognome1 = cognome.getText().toString().trim();

                        // Optional fields are wrapped in their request element here, or left empty
                        // so that the element is left out of the body.
                        if (nome.getText().toString().trim().equals("")) {
                            nome1="";
                        }
                        else nome1= "<DriverFirstNameReq>"+nome.getText().toString().trim()+"</DriverFirstNameReq>";

                        if (dataNascita.getText().toString().trim().equals("")) {
                            dataNascita1="";
                        }
                        else {
                            // Expects dd/MM/yyyy: at least 10 characters, with slashes at
                            // positions 2 and 5. Characters after the tenth are ignored.
                            if (dataNascita.getText().length() < 10) {
                                toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                dataNascita.requestFocus();
                                return;
                            }
                            boolean C1 = (dataNascita.getText().toString().substring(2, 3).equals("/") & dataNascita.getText().toString().substring(5, 6).equals("/"));
                            if (!C1) {
                                toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                dataNascita.requestFocus();
                                return;
                            }

                            // Reorders the date to yyyyMMdd. For example, 25/12/1980 becomes
                            // 19801225 inside DriverBirthDateReq.
                            dataNascita1="<DriverBirthDateReq>"+dataNascita.getText().toString().substring(6,10)+dataNascita.getText().toString().substring(3,5)+dataNascita.getText().toString().substring(0,2)+"</DriverBirthDateReq>";
                        }

                        if(iniziali.getText().toString().trim().equals("")) {
                            iniziali1="";
                        }
                        else iniziali1="<inf:DriverInitialsReq>"+iniziali.getText().toString().trim()+"</inf:DriverInitialsReq>";

                        if(!sesso.getText().toString().trim().equals("")) {
                            // Only M or F is accepted. The field's watcher has already made the
                            // text uppercase.
                            if (!(sesso.getText().toString().trim().equals("M")|sesso.getText().toString().trim().equals("F"))) {
                                toast = Toast.makeText(getApplicationContext(), "Sesso con corretto (M F)", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                sesso.requestFocus();
                                return;
                            }
                            sesso1="<DriverGenderReq>"+sesso.getText().toString().trim()+"</DriverGenderReq>";
                        }
                        else sesso1="";
                    }
                    else {
                        if (codiceFiscale.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire Codice Fiscale o Altro", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            codiceFiscale.requestFocus();
                            return;
                        }
                        // The identifier also replaces cognome1, so in this mode the PDF file name
                        // uses the identifier.
                        codiceFiscale1=codiceFiscale.getText().toString().trim();
                        cognome1=codiceFiscale1;
                    }

                    // The dialog can be cancelled by the user, but the task keeps running and
                    // still reaches onPostExecute.
                    pDialog1 = new ProgressDialog(Web6_B.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();

                    // Fine1 false keeps the dialog open through the retries. Fine2 is set true
                    // here, which leaves Fine1 as the only gate. Allarme starts cleared.
                    Fine1 = false;
                    Fine2 = true;
                    Allarme=false;

                    // A task from an earlier search is cancelled with interruption, and a
                    // cancelled AsyncTask calls onCancelled instead of onPostExecute, so its reply
                    // is not shown.
                    if (taskCerca != null) taskCerca.cancel(true);
                    taskCerca = new Web6_B.SoapRequestTask();
                    // THREAD_POOL_EXECUTOR runs the task on the shared pool instead of AsyncTask's
                    // default serial queue.
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
    } // end on Create


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {     //( L A Y O U T) MENU RAPPRESENTATO DA 3 PUNTINI ORIZZONTALI IN APP BAR
            // Inflates the overflow menu from menu_normale. Returning true shows it.
            MenuInflater mi=getMenuInflater();
            mi.inflate(R.menu.menu_normale, menu);
            return true;
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem mi) {
            // MENU_1 opens the settings screen and MENU_2 opens the info dialog. False is returned
            // in every case, after the switch.
            switch (mi.getItemId()) {

                case R.id.MENU_1:
                    Intent i=new Intent(getApplicationContext(), Impostazioni.class);
                    startActivity(i);
                    break;
                case R.id.MENU_2:
                    new InfoDialog().open();
                    break;
            }
            return false;
        }

        /**
         * Builds the about dialog from the info layout: a title, a description, the app version
         * and contact lines, with email addresses made tappable.
         */
        public class InfoDialog {   // ACCESSIBILE DAL MENU

            public void open() {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.info);
                dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>" ));
                String versionName = "";
                try {
                    // The version name comes from the package manager. If the lookup fails it
                    // stays empty and the stack trace is printed.
                    PackageInfo pInfo=getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                TextView text = dialog.findViewById(R.id.text);

                text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>" ));
                text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
                text.append(Html.fromHtml("Copyright ©2023 ExampleSoft<br><br>"));

                text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
                text.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@app.example</font><br>"));
                // Linkify turns the email-shaped text appended above into tappable links.
                Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

                ImageView image = dialog.findViewById(R.id.image);
                image.setImageResource(R.mipmap.logo);   // LOGO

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

        /**
         * Closes the progress dialog once both completion flags are true, then shows risposta only
         * if it holds text. Every branch of onPostExecute calls open after setting Fine1.
         */
        public class ResultDisplay {
            public void open() {
                // Verifica che tutte le funzioni terminino per chiudere la PDialog
                if (Fine1 & Fine2) {
                    try {
                        // Any exception from dismiss is ignored, so the visibility update below
                        // still runs.
                        pDialog1.dismiss();
                    } catch (Exception e) {
                    }

                    // Dati Utente su layout XML
                    if (risposta.getText().toString().trim().equals("")) risposta.setVisibility(View.GONE);
                    else risposta.setVisibility(View.VISIBLE);
                }
            }
        }

        /*-------------------------- Adapter  e  CLASS per ListView -------------------------------------*/
        public class EucarisResultAdapter extends ArrayAdapter<Web6_B.EucarisResultItem> {
            private int layoutResource;
            /**
             * Adapter over one EucarisResultItem per country. The row layout id is kept so that
             * getView can inflate new rows.
             */
            public EucarisResultAdapter(Context context, int layoutResource, List<Web6_B.EucarisResultItem> EucarisResultOBJ) {
                super(context, layoutResource, EucarisResultOBJ);
                this.layoutResource = layoutResource;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    // Inflated with a null parent, so the layout params on the row's XML root are
                    // not resolved against the list.
                    convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
                }
                Web6_B.EucarisResultItem eucarisResultItem = getItem(position);
                if (eucarisResultItem != null) {
                    TextView testo1 = convertView.findViewById(R.id.listaTotale1);
                    TextView testo2 = convertView.findViewById(R.id.listaTotale2);
                    TextView testo3 = convertView.findViewById(R.id.indiceStatoEucaris);
                    TextView testo4 = convertView.findViewById(R.id.nomeStatoEucaris);

                    // Each view is set only if the layout contains it, so a row layout may leave
                    // some of the four fields out.
                    if (testo1 != null) testo1.setText(Html.fromHtml(eucarisResultItem.getTest1()));
                    if (testo2 != null) testo2.setText(Html.fromHtml(eucarisResultItem.getTest2()));
                    if (testo3 != null) testo3.setText(Html.fromHtml(eucarisResultItem.getTest3()));
                    if (testo4 != null) testo4.setText(Html.fromHtml(eucarisResultItem.getTest4()));
                }

                Button cercaStatoEucaris = convertView.findViewById(R.id.cercaStatoEucaris);
                // Set on every bind, replacing the handler left from an earlier use of a recycled
                // view.
                cercaStatoEucaris.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the detail for the tapped country. The page becomes 2, the code
                        // and name become the static selection used for the PDF name, and the
                        // previous detail text, export text and PDF flag are cleared.
                        PaginaAperta=2;

                        indiceStatoEucaris=eucarisResultItem.getTest3();
                        nomeStatoEucaris=eucarisResultItem.getTest4();

                        text1.setText("");

                        testoEsportPDF="";

                        FlagFilePDFcreato=false;

                        // Same slicing as when the list was built: the country block by code, then
                        // the replies container. An empty result skips the detail, the alarm and
                        // the database record.
                        int p0 = (rispostaTotale.indexOf("<DrivLicCountry>"+ indiceStatoEucaris+"</DrivLicCountry>"));
                        int p1 = (rispostaTotale.indexOf("</DrivLicenseCountry>", p0));
                        String TestoTotale = "";
                        if (((p0 > -1) & (p1 > p0))) {
                            TestoTotale = TestoTotale + rispostaTotale.substring(p0, p1);
                            TestoTotale = TestoTotale.trim();
                        }

                        int p2 = (TestoTotale.indexOf("<DrivLicBodyReplies>"));
                        int p3 = (TestoTotale.indexOf("</DrivLicBodyReplies>", p2));
                        if (((p2 > -1) & (p3 > p2))) {
                            TestoTotale = TestoTotale.substring(p2, p3);
                            TestoTotale = TestoTotale.trim();
                        }
                        else TestoTotale="";

                        if (!TestoTotale.equals("")) {

                            // One detail section per driver reply in the container, in reply
                            // order.
                            int ii=contaParole("<DrivLicBodyReply>", TestoTotale);
                            if (ii>0) {
                                int pp=0, indice=1;
                                do {
                                    // pp moves past the start of the current opening tag, so the
                                    // next search reaches the following reply. A missing tag gives
                                    // 9, which fails the pp > 10 test.
                                    pp = (TestoTotale.indexOf("<DrivLicBodyReply>", pp)) + 10;
                                    int p2b = (TestoTotale.indexOf("</DrivLicBodyReply>", pp));

                                    String DriverReply = "";
                                    if (((pp > 10) & (p2b > pp))) {
                                        DriverReply = DriverReply + TestoTotale.substring(pp, p2b);
                                        DriverReply = DriverReply.trim();
                                    }

                                    // Personal fields come from the DriverReply element, while the
                                    // licence fields below are searched in the whole reply.
                                    int pp1 = (DriverReply.indexOf("<DriverReply>"));
                                    int p21 = (DriverReply.indexOf("</DriverReply>",pp1));
                                    String DriverReply1 = "";
                                    if (((pp1 > -1) & (p21 > pp1))) {
                                        DriverReply1 = DriverReply1 + DriverReply.substring(pp1, p21);
                                        DriverReply1 = DriverReply1.trim();
                                    }

                                    // All fields start as the empty literal. A field whose tag is
                                    // missing keeps that value and adds no line below.
                                    String CodiceFiscale="", Cognome="", Nome="", Nome2="", Nome3="", Altro1="",DataNascita1="", LuogoNascita1="", Sesso1="";
                                    String DataRilascio="", DataScadenza="", Autorita="", NumeroA="", NumeroP="", StatoPatente="", colore="";

                                    if (!DriverReply1.equals("")) {
                                        // Same tag-offset pattern as in the list builder: a
                                        // missing tag leaves the start one below the tag length,
                                        // so the > test fails.
                                        int v1 = DriverReply1.indexOf("<DriverID>") + 10;
                                        int v2 = DriverReply1.indexOf("</DriverID>", v1);
                                        if ((v1 > 10) & (v2 > v1)) {
                                            CodiceFiscale = DriverReply1.substring(v1, v2).trim().toUpperCase();
                                        }
                                        int c1 = (DriverReply1.indexOf("<DriverSurName>") + 15);
                                        int c2 = (DriverReply1.indexOf("</DriverSurName>", c1));
                                        if ((c1 > 15) & (c2 > c1)) {
                                            Cognome = DriverReply1.substring(c1, c2).trim().toUpperCase();
                                        }
                                        int n1 = (DriverReply1.indexOf("<DriverFirstName>") + 17);
                                        int n2 = (DriverReply1.indexOf("</DriverFirstName>", n1));
                                        if ((n1 > 17) & (n2 > n1)) {
                                            Nome = DriverReply1.substring(n1, n2).trim().toUpperCase();
                                        }
                                        int n1b = (DriverReply1.indexOf("<DriverMiddleName>") + 18);
                                        int n2b = (DriverReply1.indexOf("</DriverMiddleName>", n1b));
                                        if ((n1b > 18) & (n2b > n1b)) {
                                            Nome2 = DriverReply1.substring(n1b, n2b).trim().toUpperCase();
                                        }
                                        int n1c = (DriverReply1.indexOf("<DriverOtherName>") + 17);
                                        int n2c = (DriverReply1.indexOf("</DriverOtherName>", n1c));
                                        if ((n1c > 17) & (n2c > n1c)) {
                                            Altro1 = DriverReply1.substring(n1c, n2c).trim().toUpperCase();
                                        }
                                        int n1d = (DriverReply1.indexOf("<DriverInitials>") + 16);
                                        int n2d = (DriverReply1.indexOf("</DriverInitials>", n1d));
                                        if ((n1d > 16) & (n2d > n1d)) {
                                            Nome3 = DriverReply1.substring(n1d, n2d).trim().toUpperCase();
                                        }
                                        int n1e = (DriverReply1.indexOf("<DriverBirthDate>") + 17);
                                        int n2e = (DriverReply1.indexOf("</DriverBirthDate>", n1e));
                                        if ((n1e > 17) & (n2e > n1e)) {
                                            DataNascita1 = DriverReply1.substring(n1e, n2e).trim().toUpperCase();
                                            // Dates arrive as yyyyMMdd and are shown as dd/MM/yyyy
                                            // when they have at least 8 characters. For example,
                                            // 19801225 becomes 25/12/1980. Shorter values are
                                            // shown unchanged.
                                            if (!DataNascita1.equals("")  & DataNascita1.length() > 7)
                                                DataNascita1 = DataNascita1.substring(6, 8) + "/" + DataNascita1.substring(4, 6) + "/" + DataNascita1.substring(0, 4);
                                        }
                                        int n1f = (DriverReply1.indexOf("<DriverBirthPlace>") + 18);
                                        int n2f = (DriverReply1.indexOf("</DriverBirthPlace>", n1f));
                                        if ((n1f > 18) & (n2f > n1f)) {
                                            LuogoNascita1 = DriverReply1.substring(n1f, n2f).trim().toUpperCase();
                                        }
                                        int n1g = (DriverReply1.indexOf("<DriverGender>") + 14);
                                        int n2g = (DriverReply1.indexOf("</DriverGender>", n1g));
                                        if ((n1g > 14) & (n2g > n1g)) {
                                            Sesso1 = DriverReply1.substring(n1g, n2g).trim().toUpperCase();
                                            // MALE and FEMALE are translated; any other value is
                                            // shown as received.
                                            if (Sesso1.equals("MALE")) Sesso1 = "MASCHILE";
                                            if (Sesso1.equals("FEMALE")) Sesso1 = "FEMMINILE";
                                        }
                                    }
                                    // Dati della patente, presi dall'intera risposta del conducente
                                    int n1h = (DriverReply.indexOf("<DrivLicIssueDate>") + 18);
                                    int n2h = (DriverReply.indexOf("</DrivLicIssueDate>", n1h));
                                    if ((n1h > 18) & (n2h > n1h)) {
                                        DataRilascio = DriverReply.substring(n1h, n2h).trim().toUpperCase();
                                        // Same yyyyMMdd to dd/MM/yyyy conversion as the birth
                                        // date.
                                        if (!DataRilascio.equals("")  & DataRilascio.length() > 7)
                                            DataRilascio = DataRilascio.substring(6, 8) + "/" + DataRilascio.substring(4, 6) + "/" + DataRilascio.substring(0, 4);
                                    }
                                    int n1i = (DriverReply.indexOf("<DrivLicExpirationDate>") + 23);
                                    int n2i = (DriverReply.indexOf("</DrivLicExpirationDate>", n1i));
                                    if ((n1i > 23) & (n2i > n1i)) {
                                        DataScadenza = DriverReply.substring(n1i, n2i).trim().toUpperCase();
                                        // The reformatted expiry date is the value DateChecker is
                                        // asked about below.
                                        if (!DataScadenza.equals("")  & DataScadenza.length() > 7)
                                            DataScadenza = DataScadenza.substring(6, 8) + "/" + DataScadenza.substring(4, 6) + "/" + DataScadenza.substring(0, 4);
                                    }
                                    int n1l = (DriverReply.indexOf("<DrivLicIssueAuthority>") + 23);
                                    int n2l = (DriverReply.indexOf("</DrivLicIssueAuthority>", n1l));
                                    if ((n1l > 23) & (n2l > n1l)) {
                                        Autorita = DriverReply.substring(n1l, n2l).trim().toUpperCase();
                                    }
                                    int n1m = (DriverReply.indexOf("<DrivLicAdminNumber>") + 20);
                                    int n2m = (DriverReply.indexOf("</DrivLicAdminNumber>", n1m));
                                    if ((n1m > 20) & (n2m > n1m)) {
                                        NumeroA = DriverReply.substring(n1m, n2m).trim().toUpperCase();
                                    }
                                    int n1n = (DriverReply.indexOf("<DrivLicNumber>") + 15);
                                    int n2n = (DriverReply.indexOf("</DrivLicNumber>", n1n));
                                    if ((n1n > 15) & (n2n > n1n)) {
                                        NumeroP = DriverReply.substring(n1n, n2n).trim().toUpperCase();
                                    }
                                    // The aspects block holds the licence status, and only its
                                    // first description is read.
                                    int oo1 = (DriverReply.indexOf("<DrivLicAspects>"));
                                    int oo2 = (DriverReply.indexOf("</DrivLicAspects>", oo1));
                                    String Aspetto = "";
                                    if (((oo1 > -1) & (oo2 > oo1))) {
                                        Aspetto = Aspetto + DriverReply.substring(oo1, oo2);
                                        Aspetto = Aspetto.trim();
                                    }

                                    if (!Aspetto.equals("")) {
                                        int aa1 = (Aspetto.indexOf("<DrivLicAspectDesc>") +19);
                                        int aa2b = (Aspetto.indexOf("</DrivLicAspectDesc>", aa1));
                                        if ((aa1 > 19) & (aa2b > aa1)) {
                                            StatoPatente = Aspetto.substring(aa1, aa2b).trim().toUpperCase();
                                            // Known status words are mapped to Italian labels. Any
                                            // other value is shown uppercased, as received.
                                            if (StatoPatente.equals("VALID")) StatoPatente="VALIDA";
                                            if (StatoPatente.equals("STOLEN")) StatoPatente="RUBATA";
                                            if (StatoPatente.equals("LOST")) StatoPatente="SMARRITA";
                                            if (StatoPatente.equals("DOCUMENT WITHDRAWN")) StatoPatente="REVOCATA";
                                            if (StatoPatente.equals("WITHDRAWN")) StatoPatente="RITIRATA";
                                            if (StatoPatente.equals("INVALID")) StatoPatente="NON VALIDA";
                                            if (StatoPatente.equals("EXPIRED")) StatoPatente="SCADUTA";
                                            if (StatoPatente.equals("INEXCHANGE")) StatoPatente="IN CORSO DI CONVERSIONE";
                                            if (StatoPatente.equals("EXCHANGED")) StatoPatente="CONVERTITA";
                                        }
                                    }
                                    // When DataMaggioreUgualeOggi returns true the expiry date is
                                    // shown in green. Otherwise it is red and Allarme is raised.
                                    // One checker serves the licence and all its categories.
                                    DateChecker dc = new DateChecker();

                                    if (!DataScadenza.equals("")) {
                                        if (dc.DataMaggioreUgualeOggi(DataScadenza)) colore="<b><font color=#00B600>";
                                        else {
                                            colore="<b><font color=#FF0000>";
                                            Allarme =true;
                                        }
                                    }

                                    // Each value is added twice: as a Spanned in text1 for display
                                    // and as HTML in testoEsportPDF for the PDF and the database.
                                    // The headings repeat for every driver reply of the country.
                                    text1.append(Html.fromHtml("<br><br><b><big><big><font color=#E62FED>STATO " + nomeStatoEucaris + "</font>"));
                                    testoEsportPDF=testoEsportPDF+"<br><br><font size 4 color=#E62FED>STATO " + nomeStatoEucaris +"</font>";

                                    text1.append(Html.fromHtml("<br><b><big><font color=#808000>DATI PATENTE</font>"));
                                    testoEsportPDF=testoEsportPDF+"<br><font size 4 color=#808000>DATI PATENTE</font>";

                                    // A field left at its initial value produces no line.
                                    if (Cognome!="") {
                                        text1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
                                        testoEsportPDF=testoEsportPDF+"<br>Cognome: " + Cognome;
                                    }
                                    if (Nome!="") {
                                        text1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
                                        testoEsportPDF=testoEsportPDF+"<br>Nome: " + Nome;
                                    }
                                    if (Nome2!="") {
                                        text1.append(Html.fromHtml("<br>Secondo Nome: <b>" + Nome2));
                                        testoEsportPDF=testoEsportPDF+"<br>Secondo Nome: " + Nome2;
                                    }
                                    if (Altro1!="") {
                                        text1.append(Html.fromHtml("<br>Altro Nome: <b>" + Altro1));
                                        testoEsportPDF=testoEsportPDF+"<br>Altro Nome: " + Altro1;
                                    }
                                    if (Nome3!="") {
                                        text1.append(Html.fromHtml("<br>Iniziali: <b>" + Nome3));
                                        testoEsportPDF=testoEsportPDF+"<br>Iniziali: " + Nome3;
                                    }
                                    if (CodiceFiscale!="") {
                                        text1.append(Html.fromHtml("<br>CodiceFiscale: <b>" + CodiceFiscale));
                                        testoEsportPDF=testoEsportPDF+"<br>CodiceFiscale: " + CodiceFiscale;
                                    }
                                    if (DataNascita1!="") {
                                        text1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita1));
                                        testoEsportPDF=testoEsportPDF+"<br>Data Nascita: " + DataNascita1;
                                    }
                                    if (LuogoNascita1!="") {
                                        text1.append(Html.fromHtml("<br>Luogo Nascita: <b>" + LuogoNascita1));
                                        testoEsportPDF=testoEsportPDF+"<br>Luogo Nascita: " + LuogoNascita1;
                                    }
                                    if (Sesso1!="") {
                                        text1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso1));
                                        testoEsportPDF=testoEsportPDF+"<br>Sesso: " + Sesso1;
                                    }
                                    if (DataRilascio!="") {
                                        text1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRilascio));
                                        testoEsportPDF=testoEsportPDF+"<br>Data Rilascio: " + DataRilascio;
                                    }
                                    if (DataScadenza!="") {
                                        // The colour prefix opens bold and a font tag. The PDF
                                        // copy closes both after the date.
                                        text1.append(Html.fromHtml("<br>Data Scadenza: <b>" + colore + DataScadenza + "</font>"));
                                        testoEsportPDF=testoEsportPDF+"<br>Data Scadenza: " + colore + DataScadenza + "</b></font>";
                                    }
                                    if (Autorita!="") {
                                        text1.append(Html.fromHtml("<br>Autorità Rilascio: <b>" + Autorita));
                                        testoEsportPDF=testoEsportPDF+"<br>Autorità Rilascio: " + Autorita;
                                    }
                                    if (NumeroA!="") {
                                        text1.append(Html.fromHtml("<br>Numero Amministrativo: <b>" + NumeroA));
                                        testoEsportPDF=testoEsportPDF+"<br>Numero Amministrativo: " + NumeroA;
                                    }
                                    if (NumeroP!="") {
                                        text1.append(Html.fromHtml("<br>Numero Patente: <b>" + NumeroP));
                                        testoEsportPDF=testoEsportPDF+"<br>Numero Patente: " + NumeroP;
                                    }
                                    if (StatoPatente!="") {
                                        text1.append(Html.fromHtml("<br>Stato Patente: <b>" + StatoPatente));
                                        testoEsportPDF=testoEsportPDF+"<br>Stato Patente: " + StatoPatente;
                                    }

                                    // The categories block is searched in the whole reply, and its
                                    // count gives one section per category.
                                    int qq1 = (DriverReply.indexOf("<DrivLicCategories>"));
                                    int qq2 = (DriverReply.indexOf("</DrivLicCategories>", qq1));
                                    String Categorie = "";
                                    if (((qq1 > -1) & (qq2 > qq1))) {
                                        Categorie = Categorie + DriverReply.substring(qq1, qq2);
                                        Categorie = Categorie.trim();
                                    }

                                    int qq3=contaParole("<DrivLicCategory>", Categorie);
                                    if (qq3>0) {
                                        int rr=0, jj=1;
                                        do {
                                            // The heading is added at the start of each category
                                            // pass, before its fields are parsed.
                                            text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CATEGORIA PATENTE</font>"));
                                            testoEsportPDF=testoEsportPDF+"<br><br><font size 4 color=#808000>CATEGORIA PATENTE</font>";

                                            // rr moves past the start of the current opening tag,
                                            // so the next pass finds the following category. A
                                            // missing tag gives 4, which fails the rr > 5 test.
                                            rr = (Categorie.indexOf("<DrivLicCategory>", rr)) + 5;
                                            int p2c = (Categorie.indexOf("</DrivLicCategory>", rr));

                                            String CatPatente = "";
                                            if (((rr > 5) & (p2c > rr))) {
                                                CatPatente = CatPatente + Categorie.substring(rr, p2c);
                                                CatPatente = CatPatente.trim();
                                            }

                                            String NomeCategoria="", DataRilascioCat="", DataScadenzaCat="", StatoPatenteCat="";
                                            // Category code, first issue date, expiry and status
                                            // are each read with the same tag-offset pattern, and
                                            // the dates are reformatted as above.
                                            int c1 = (CatPatente.indexOf("<CategoryDrivLic>") + 17);
                                            int c2 = (CatPatente.indexOf("</CategoryDrivLic>", c1));
                                            if ((c1 > 17) & (c2 > c1)) {
                                                NomeCategoria = CatPatente.substring(c1, c2).trim().toUpperCase();
                                            }
                                            int n1 = (CatPatente.indexOf("<CategoryFirstIssueDate>") + 24);
                                            int n2 = (CatPatente.indexOf("</CategoryFirstIssueDate>", n1));
                                            if ((n1 > 24) & (n2 > n1)) {
                                                DataRilascioCat = CatPatente.substring(n1, n2).trim().toUpperCase();
                                                if (!DataRilascioCat.equals("")  & DataRilascioCat.length() > 7)
                                                    DataRilascioCat = DataRilascioCat.substring(6, 8) + "/" + DataRilascioCat.substring(4, 6) + "/" + DataRilascioCat.substring(0, 4);
                                            }
                                            int n1b = (CatPatente.indexOf("<CategoryExpirationDate>") + 24);
                                            int n2b = (CatPatente.indexOf("</CategoryExpirationDate>", n1b));
                                            if ((n1b > 24) & (n2b > n1b)) {
                                                DataScadenzaCat = CatPatente.substring(n1b, n2b).trim().toUpperCase();
                                                if (!DataScadenzaCat.equals("")  & DataScadenzaCat.length() > 7)
                                                    DataScadenzaCat = DataScadenzaCat.substring(6, 8) + "/" + DataScadenzaCat.substring(4, 6) + "/" + DataScadenzaCat.substring(0, 4);
                                            }
                                            int n1c = (CatPatente.indexOf("<CategoryAspectDesc>") + 20);
                                            int n2c = (CatPatente.indexOf("</CategoryAspectDesc>", n1c));
                                            if ((n1c > 20) & (n2c > n1c)) {
                                                // Same status translation as for the whole licence.
                                                StatoPatenteCat = CatPatente.substring(n1c, n2c).trim().toUpperCase();
                                                if (StatoPatenteCat.equals("VALID")) StatoPatenteCat="VALIDA";
                                                if (StatoPatenteCat.equals("STOLEN")) StatoPatenteCat="RUBATA";
                                                if (StatoPatenteCat.equals("LOST")) StatoPatenteCat="SMARRITA";
                                                if (StatoPatenteCat.equals("DOCUMENT WITHDRAWN")) StatoPatenteCat="REVOCATA";
                                                if (StatoPatenteCat.equals("WITHDRAWN")) StatoPatenteCat="RITIRATA";
                                                if (StatoPatenteCat.equals("INVALID")) StatoPatenteCat="NON VALIDA";
                                                if (StatoPatenteCat.equals("EXPIRED")) StatoPatenteCat="SCADUTA";
                                                if (StatoPatenteCat.equals("INEXCHANGE")) StatoPatenteCat="IN CORSO DI CONVERSIONE";
                                                if (StatoPatenteCat.equals("EXCHANGED")) StatoPatenteCat="CONVERTITA";
                                            }

                                            String colore2="";

                                            // Per-category expiry colour with the same DateChecker
                                            // rule. Any failing category also raises Allarme.
                                            if (!DataScadenzaCat.equals("")) {
                                                if (dc.DataMaggioreUgualeOggi(DataScadenzaCat)) colore2="<b><font color=#00B600>";
                                                else {
                                                    colore2="<b><font color=#FF0000>";
                                                    Allarme =true;
                                                }
                                            }

                                            if (NomeCategoria!="") {
                                                text1.append(Html.fromHtml("<br>Categoria Patente: <b>" + NomeCategoria));
                                                testoEsportPDF=testoEsportPDF+"<br>Categoria Patente: " + NomeCategoria;
                                            }
                                            if (DataRilascioCat!="") {
                                                text1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRilascioCat));
                                                testoEsportPDF=testoEsportPDF+"<br>Data Rilascio: " + DataRilascioCat;
                                            }
                                            if (DataScadenzaCat!="") {
                                                text1.append(Html.fromHtml("<br>Data Scadenza: <b>" + colore2 + DataScadenzaCat + "</font>"));
                                                testoEsportPDF=testoEsportPDF+"<br>Data Scadenza: " + colore2 + DataScadenzaCat + "</b></font>";
                                            }
                                            if (StatoPatenteCat!="") {
                                                text1.append(Html.fromHtml("<br>Stato Patente: <b>" + StatoPatenteCat));
                                                testoEsportPDF=testoEsportPDF+"<br>Stato Patente: " + StatoPatenteCat;
                                            }

                                            // The category's remarks are counted and listed with a
                                            // running number that starts at 1 for each category.
                                            int pp1b=contaParole("<CategoryRemark>", CatPatente);
                                            if (pp1b>0) {
                                                int ss=0;
                                                int tt=1;
                                                do {
                                                    // Same stepping as above: moving past the current
                                                    // opening tag lets the next search find the
                                                    // following remark.
                                                    ss = (CatPatente.indexOf("<CategoryRemark>", ss)) + 5;
                                                    int p2e = (CatPatente.indexOf("</CategoryRemark>", ss));

                                                    String Annotazioni = "";
                                                    if (((ss > 5) & (p2e > ss))) {
                                                        Annotazioni = Annotazioni + CatPatente.substring(ss, p2e);
                                                        Annotazioni = Annotazioni.trim();
                                                    }

                                                    String Tipologia="", CodiceA="", DescA="", NoteA="";

                                                    // Type, description, code and free text are each
                                                    // optional. The numbered heading is added even when
                                                    // all four are empty.
                                                    int ff1 = (Annotazioni.indexOf("<CategoryRemarkTypeDesc>") +24);
                                                    int ff21 = (Annotazioni.indexOf("</CategoryRemarkTypeDesc>", ff1));
                                                    if ((ff1 > 24) & (ff21 > ff1)) {
                                                        Tipologia = Annotazioni.substring(ff1, ff21).trim().toUpperCase();
                                                    }

                                                    int gg1 = (Annotazioni.indexOf("<CategoryRemarkDesc>") + 20);
                                                    int gg2 = (Annotazioni.indexOf("</CategoryRemarkDesc>", gg1));
                                                    if ((gg1 > 20) & (gg2 > gg1)) {
                                                        DescA = Annotazioni.substring(gg1, gg2).trim().toUpperCase();
                                                    }

                                                    int hh1 = (Annotazioni.indexOf("<CategoryRemarkCode>") + 20);
                                                    int hh2 = (Annotazioni.indexOf("</CategoryRemarkCode>", hh1));
                                                    if ((hh1 > 20) & (hh2 > hh1)) {
                                                        CodiceA = Annotazioni.substring(hh1, hh2).trim().toUpperCase();
                                                    }

                                                    int kk1 = (Annotazioni.indexOf("<CategoryRemarkText>") + 20);
                                                    int kk2 = (Annotazioni.indexOf("</CategoryRemarkText>", kk1));
                                                    if ((kk1 > 20) & (kk2 > kk1)) {
                                                        NoteA = Annotazioni.substring(kk1, kk2).trim().toUpperCase();
                                                    }

                                                    text1.append(Html.fromHtml("<br><small><font color=#32AFF8>Annotazione numero <b>" + tt + "</font>"));
                                                    testoEsportPDF=testoEsportPDF+"<br><font size 3 color=#32AFF8>Annotazione numero " + tt + "</font>";
                                                    if (Tipologia!="") {
                                                        text1.append(Html.fromHtml("<br>Tipologia: <b>" + Tipologia));
                                                        testoEsportPDF=testoEsportPDF+"<br>Tipologia: " + Tipologia;
                                                    }
                                                    if (CodiceA!="") {
                                                        text1.append(Html.fromHtml("<br>Codice: <b>" + CodiceA));
                                                        testoEsportPDF=testoEsportPDF+"<br>Codice: " + CodiceA;
                                                    }
                                                    if (DescA!="") {
                                                        text1.append(Html.fromHtml("<br>Descrizione: <b>" + DescA));
                                                        testoEsportPDF=testoEsportPDF+"<br>Descrizione: " + DescA;
                                                    }
                                                    if (NoteA!="") {
                                                        text1.append(Html.fromHtml("<br>Note: <b>" + NoteA));
                                                        testoEsportPDF=testoEsportPDF+"<br>Note: " + NoteA;
                                                    }

                                                    tt++;
                                                } while ( tt<= pp1b);
                                            }
                                            jj++;
                                        } while ( jj<= qq3);
                                    }
                                    indice++;
                                } while ( indice<= ii);

                                // Switches to the detail page once every reply has been appended.
                                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                                linearLayoutSimilitudine.setVisibility(View.GONE);
                                LinearLayout0.setVisibility(View.GONE);
                                linearLayoutDati.setVisibility(View.VISIBLE);

                                // Sound plays only when a check failed and the sound setting is
                                // on. The player releases itself when playback completes.
                                if ((Allarme & glo.CntrSuona)) {
                                    MediaPlayer mp1 = MediaPlayer.create(getApplicationContext(), R.raw.alert); //SUONA
                                    mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    mp1.start();
                                }
                                // A one-second vibration under the same condition, with the
                                // vibration setting.
                                if ((Allarme & glo.CntrVibra)) {
                                    Vibrator rr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                    rr.vibrate(1000);
                                }
                                // Cleared so that the next detail starts without an alarm.
                                Allarme=false;
                            }

                            // Record date in dd/MM/yyyy form and time in HH:mm form, taken from
                            // the device clock.
                            Date d = Calendar.getInstance().getTime();
                            SimpleDateFormat smf = new SimpleDateFormat("dd/MM/yyyy");
                            String DataDB = smf.format(d);

                            SimpleDateFormat smf1 = new SimpleDateFormat("HH:mm");
                            String OraDB = smf1.format(Calendar.getInstance().getTime());

                            // In personal-details mode the query is stored in the surname slot,
                            // otherwise in the identifier slot, together with the country name and
                            // the export text. A record is written on each tap that finds data, so
                            // tapping the same row twice stores it twice.
                            if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                                ControlliDatabase ControlliDatabase = new ControlliDatabase(getApplicationContext());
                                // The database is opened and closed around the single insert.
                                ControlliDatabase.open();
                                ControlliDatabase.insertProduct("", "", "", cognome1, "", nomeStatoEucaris, DataDB , OraDB, "", testoEsportPDF);
                                ControlliDatabase.close();
                            }
                            else {
                                ControlliDatabase ControlliDatabase = new ControlliDatabase(getApplicationContext());
                                ControlliDatabase.open();
                                ControlliDatabase.insertProduct("", "", "", "", codiceFiscale1, nomeStatoEucaris, DataDB , OraDB, "", testoEsportPDF);
                                ControlliDatabase.close();
                            }
                        }
                    }
                });
                // The same view goes back to the list, bound and with its handler set.
                return convertView;
            }
        }
        /**
         * Row data in the order SoapRequestTask passes it: header HTML, driver list HTML, country
         * code and country name. The values are set only in the constructor and read through the
         * getters.
         */
        public class EucarisResultItem {
            private String test1;
            private String test2;
            private String test3;
            private String test4;
            public EucarisResultItem( String test1, String test2, String test3, String test4) {
                this.test1 = test1; this.test2 = test2; this.test3 = test3; this.test4 = test4;
            }
            /**
             * getTest3 returns the country code, which the row tap uses to find its block in
             * rispostaTotale.
             */
            public String getTest1() { return test1;}
            public String getTest2() {return test2;}
            public String getTest3() {return test3;}
            public String getTest4() {return test4;}
        }
}

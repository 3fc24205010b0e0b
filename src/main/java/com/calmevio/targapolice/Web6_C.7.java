package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web6_C extends Activity {

    AppGlobals glo;
    TextView Risposta;
    ProgressDialog pDialog1;
    Boolean Fine1, Fine2, Allarme;
    static String targaA1, targaB1;

    public class ResponseParseTask extends AsyncTask<String, Void, String> {

        String tipoCredenziale = "";
        int responseCode = -1;

        @Override
        protected String doInBackground(String... args) {

            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat curFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String Data2 = curFormat1.format(currentTime);

            //*** credenziali/dati CONCESSIONARI e FORZE DI POLIZIA (PATENTI PUNTI)
            String SOAPinfo_CREDENZIALI = "";

            if (glo.CheckC == 1) {

                //* credenziali CONCESSIONARI e FORZE DI POLIZIA - patenti punti
                tipoCredenziale = "PATMOT";
                SOAPinfo_CREDENZIALI =
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> " +
                        "<soapenv:Header> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
                        "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
                        "<wsse:Username>"+glo.PuntiMatricola+"</wsse:Username> " +
                        "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+glo.PuntiPassword+"</wsse:Password> " +
                        "</wsse:UsernameToken> " +
                        "</wsse:Security> " +
                        "</wsse:Security> " +
                        "</soapenv:Header> " +
                        "<soapenv:Body>";


            }  else {

                //* credenziali ISTITUZIONALI MCTC - infomot
                tipoCredenziale = "Istituzionali MCTC (Infomot)";
                SOAPinfo_CREDENZIALI =
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> " +
                        "<soapenv:Header> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
                        "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
                        "<wsse:Username>"+glo.VisuraMatricola+"</wsse:Username> " +
                        "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+glo.VisuraPassword+"</wsse:Password> " +
                        "</wsse:UsernameToken> " +
                        "</wsse:Security> " +
                        "</wsse:Security> " +
                        "</soapenv:Header> " +
                        "<soapenv:Body>";
            }

            String SOAPinfo_BODY = "";

            //*** dati REQUEST forze di polizia/concessionari
            if (targaB1.equals("")) {

                SOAPinfo_BODY = "<inf:GetVHInfoByRegNumForInfoRequest> " +
                        "<login/> " +
                        "<VHInfoReqByRegNum> " +
                        "<Header> " +
                        "<MessageVersion>4.0</MessageVersion> " +
                        "<ServiceExecutionReason> " +
                        "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
                        "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
                        "</ServiceExecutionReason> " +
                        "<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> " +
                        "<SenderCountry>IT</SenderCountry> " +
                        "<SenderOrganisation> " +
                        "<SenderOrganisationCode>2</SenderOrganisationCode> " +
                        "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
                        "</SenderOrganisation> " +
                        "<TimeStamp>"+Data2+"T00:01:00.749+01:00</TimeStamp> " +
                        "</Header> " +
                        "<Body> " +
                        "<Request> " +
                        "<VehCountryReq>"+glo.CodiceStatoEstero+"</VehCountryReq> " +
                        "<VehRegistrationNumberReq> " +
                        "<VehRegistrationNumberPart1Req>"+targaA1+"</VehRegistrationNumberPart1Req> " +
                        "</VehRegistrationNumberReq> " +
                        "</Request> " +
                        "</Body> " +
                        "</VHInfoReqByRegNum> <pdf>false</pdf> " +
                        "</inf:GetVHInfoByRegNumForInfoRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";


            } else {

                SOAPinfo_BODY = "<inf:GetVHInfoByRegNumForInfoRequest> " +
                        "<login/> " +
                        "<VHInfoReqByRegNum> " +
                        "<Header> " +
                        "<MessageVersion>4.0</MessageVersion> " +
                        "<ServiceExecutionReason> " +
                        "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
                        "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
                        "</ServiceExecutionReason> " +
                        "<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> " +
                        "<SenderCountry>IT</SenderCountry> " +
                        "<SenderOrganisation> " +
                        "<SenderOrganisationCode>2</SenderOrganisationCode> " +
                        "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
                        "</SenderOrganisation> " +
                        "<TimeStamp>"+Data2+"T00:01:00.749+01:00</TimeStamp> " +
                        "</Header> " +
                        "<Body> " +
                        "<Request> " +
                        "<VehCountryReq>"+glo.CodiceStatoEstero+"</VehCountryReq> " +
                        "<VehRegistrationNumberReq> " +
                        "<VehRegistrationNumberPart1Req>"+targaA1+"</VehRegistrationNumberPart1Req> " +
                        "<VehRegistrationNumberPart2Req>"+targaB1+"</VehRegistrationNumberPart2Req> " +
                        "</VehRegistrationNumberReq> " +
                        "</Request> " +
                        "</Body> " +
                        "</VHInfoReqByRegNum> <pdf>false</pdf> " +
                        "</inf:GetVHInfoByRegNumForInfoRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";


            }

            //* crypto

            CredentialCipher Ccipher = new CredentialCipher();
            String dati="";

            try {


                dati = "dati=" + (Ccipher.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,"url=https://www.ilportaledellautomobilista.it/Info-ws/services/getVHInfoByRegNum/getVHInfoByRegNum.wsdl&query="+SOAPinfo_CREDENZIALI+SOAPinfo_BODY));

            } catch(Exception ex) {


            }

            //* fetch

            try {

                String url = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url);
                int timeOut = 30000;
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParams, timeOut);
                HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                byte[] buffer =  dati.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity entity = new ByteArrayEntity(buffer);
                httppost.setEntity(entity);
                HttpResponse response = httpClient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                String resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
                return resultString;

            } catch (Exception e) {

                return ">GROSSO ERRORE< "+e.toString();

            }

        }

    }

    public class SearchHistoryDb {

        public void open() {
            if (Fine1 & Fine2) {
                try {
                    pDialog1.dismiss();
                } catch (Exception e) {}
                if (!Risposta.getText().toString().trim().equals("")) { Risposta.setVisibility(View.VISIBLE); } else { Risposta.setVisibility(View.GONE); }

                if (Allarme & glo.CntrSuona) {
                    MediaPlayer mp = MediaPlayer.create(Web6_C.this.getApplicationContext(), R.raw.alert);
                    mp.start();
                }

                 if (Allarme & glo.CntrVibra) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(1 * 1000);
                }

                Allarme = false;

            }
        } // fine open

    }

}

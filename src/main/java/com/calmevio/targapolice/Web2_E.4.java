package com.calmevio.targapolice;

import android.app.Activity;
import android.os.AsyncTask;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web2_E extends Activity {
    String TXTcodiceFiscale;
    String TXTtipoVeicolo;
    AppGlobals glo;

    public class ParseResponseTask extends AsyncTask<String, Void, String> {

        int responseCode =-1;

        @Override
        protected String doInBackground(String... strings) {
            String query = "", wsdl = "";
            String SOAPENV = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + AppGlobals.VisuraMatricola + "</wsse:Username> " +
                    "<wsse:Password>" + AppGlobals.VisuraPassword + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";

            // Each request body also closes the SOAP body and envelope
            if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioAutoveicoloBaseInput> " +
                        "<inf:codiceFiscale>" + TXTcodiceFiscale + "</inf:codiceFiscale> " +
                        "</inf:dettaglioAutoveicoloBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioMotoveicoloBaseInput> " +
                        "<inf:codiceFiscale>" + TXTcodiceFiscale + "</inf:codiceFiscale> " +
                        "</inf:dettaglioMotoveicoloBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
                query="<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCiclomotoreBaseInput> " +
                        "<inf:codiceFiscale>" + TXTcodiceFiscale + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCiclomotoreBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }
            if (TXTtipoVeicolo.equals("RIMORCHIO")) {
                wsdl="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
                query="<inf:dettaglioRimorchioEstesoRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioRimorchioBaseInput> " +
                        "<inf:codiceFiscale>" + TXTcodiceFiscale + "</inf:codiceFiscale> " +
                        "</inf:dettaglioRimorchioBaseInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioRimorchioEstesoRequest> " +
                        "</soapenv:Body> </soapenv:Envelope>";
            }

            //Encrypted
            CredentialCipher encrypt = new CredentialCipher();
            String ToSend = "";
            try {
                ToSend = "dati=" + encrypt.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,"url=" + wsdl + "&query=" + SOAPENV + query);
            } catch (Exception e) {
            }


            //WEB CALL
            String result="";
            String url="http://"+ AppGlobals.IP_Server+"/TargaPolice/index0.py";

            try {
                HttpPost httppost = new HttpPost(url);

                BasicHttpParams httpParameters = new BasicHttpParams();

                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

                byte[] data = ToSend.getBytes(StandardCharsets.UTF_8);

                ByteArrayEntity entity = new ByteArrayEntity(data);

                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                result = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                result = ">GROSSO ERRORE< " + e.toString();
            }
            return result;
        }

}
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Spinner;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/*
 * Web3_C activity: builds the SOAP request for the driver-licence and
 * document lookups, encrypts it and posts it to the server, returning the
 * response text.
 */
public class Web3_C extends Activity {

    // ===== Member fields =====
    Spinner tipoDocumento;
    String IndiceSinonimi1, CodiceSinonimiaValore, cognome1, nome1, dataNascita1, comuneNascita1, provinciaNascita1;
    Boolean IndiceSinonimi;
    EmissionStandardTable glo;
    Spinner origineNascita;

    private static String xmlEscape(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public class ResponseTask extends AsyncTask<String, Void, String>
    {
        int responseCode = -1;

        @Override
        protected String doInBackground(String... uri0)
        {
            String responseString0 = "";
            String DataEnvelope0 = "";
            String urls = "";
            String dati = "";
            String dati1 = "";

            // Element text values, escaped for XML
            String cognome1 = xmlEscape(Web3_C.this.cognome1);
            String dataNascita1 = xmlEscape(Web3_C.this.dataNascita1);
            String comuneNascita1 = xmlEscape(Web3_C.this.comuneNascita1);
            String provinciaNascita1 = xmlEscape(Web3_C.this.provinciaNascita1);
            String CodiceSinonimiaValore = xmlEscape(Web3_C.this.CodiceSinonimiaValore);
            String codiceStatoEstero = xmlEscape(glo.CodiceStatoEstero);

            dati = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">" +
                    " <soapenv:Header>" +
                    " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                    " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
                    " <wsse:Username>"+ xmlEscape(glo.VisuraMatricola) +"</wsse:Username>" +
                    " <wsse:Password>"+ xmlEscape(glo.VisuraPassword) +"</wsse:Password>" +
                    " </wsse:UsernameToken>" +
                    " </wsse:Security>" +
                    " </soapenv:Header>" +
                    " <soapenv:Body>";

            if (glo.tipoDocumento.equals("PATENTE DI GUIDA"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            if (glo.tipoDocumento.equals("CQC"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            if (glo.tipoDocumento.equals("CIG"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login></inf:login>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            if (glo.tipoDocumento.equals("CAP"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            if (glo.tipoDocumento.equals("ADR"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            // The target URL and the SOAP request travel encrypted to the relay server
            CredentialCipher encryptor = new CredentialCipher();
            try
            {
                DataEnvelope0 = "dati=" + encryptor.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=" + urls + "&" +"query=" + dati + dati1);
            }
            catch (Exception e)
            {

            }

            try {
                String url0 = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url0);
                BasicHttpParams httpParameters = new BasicHttpParams();
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                HttpClient client = new DefaultHttpClient(httpParameters);
                byte[] bytes = DataEnvelope0.getBytes(StandardCharsets.UTF_8);
                HttpEntity entity = new ByteArrayEntity(bytes);
                httppost.setEntity(entity);
                HttpResponse response = (HttpResponse) client.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                responseString0 = EntityUtils.toString(response.getEntity());
                return responseString0;
            } catch (Exception e) {
                return ">GROSSO ERRORE< " + e.toString();
            }
        }
    }
}

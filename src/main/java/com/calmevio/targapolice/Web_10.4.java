package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web_10 extends Activity {

        static String IndiceSinonimi1 = "";
        static String CodiceSinonimiaValore = "";
        static String nome1 ="";
        static String cognome1 ="";
        static String dataNascita1 ="";
        static String codiceStatoEstero="";
        static String provinciaNascita1="";
        static String comuneNascita1="";
        static String tipoRichiesta1="";
        static String codiceFiscale1="";

        Spinner origineNascita;
        Boolean Allarme;
        final Context context;
        ProgressDialog pDialog1;
        AppGlobals glo;
        Boolean IndiceSinonimi;
        TextView Risposta;

        public class ResponseFetchTask extends AsyncTask<String, Void, String> {
            int responseCode=-1;

            @Override
            protected String doInBackground(String... params) {

                String InizioMessaggio = "<soapenv:Envelope "+
                            "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
                            "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> "+
                            "<soapenv:Header> "+
                                "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" "+
                                 "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> "+
                            "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" "+
                                "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
                            "<wsse:Username>" + AppGlobals.VisuraMatricola + "</wsse:Username> " +
                            "<wsse:Password>" + AppGlobals.VisuraPassword + "</wsse:Password> " +
                            "</wsse:UsernameToken> " +
                            "</wsse:Security> " +
                            "</soapenv:Header> " +
                            "<soapenv:Body>";

                    String Messaggio1 = "";

                    if (IndiceSinonimi) {
                        if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                            if (glo.origineNascita.equals("ITALIANA")) {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaEstesa> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>I</inf:origineNascita> " +
                                        "<inf:luogoNascitaItaliano> " +
                                        "<inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> " +
                                        "<inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune> " +
                                        "</inf:luogoNascitaItaliano> " +
                                        "<inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " " +
                                        "</inf:anagraficaEstesa> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            } else {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaEstesa> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>E</inf:origineNascita> " +
                                        "<inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita> " +
                                        "<inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia> " + IndiceSinonimi1 + " " +
                                        "</inf:anagraficaEstesa> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            }
                        }
                    } else {
                        if (tipoRichiesta1.equals("DATI ANAGRAFICI")) {
                            if (glo.origineNascita.equals("ITALIANA")) {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaRicerca> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>I</inf:origineNascita> " +
                                        "<inf:luogoNascitaItaliano> " +
                                        "<inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia> " +
                                        "<inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune> " +
                                        "</inf:luogoNascitaItaliano> " +
                                        "</inf:anagraficaRicerca> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            } else {
                                Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "<inf:login/> " +
                                        "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:anagraficaRicerca> " +
                                        "<inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 + " " +
                                        "<inf:dataNascita>" + dataNascita1 + "</inf:dataNascita> " +
                                        "<inf:origineNascita>E</inf:origineNascita> " +
                                        "<inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita> " +
                                        "</inf:anagraficaRicerca> " +
                                        "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                        "<inf:pdf>false</inf:pdf> " +
                                        "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                        "</soapenv:Body> " +
                                        "</soapenv:Envelope>";
                            }
                        }
                    }

                    if (tipoRichiesta1.equals("CODICE FISCALE")) {
                        Messaggio1 = "<inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                "<inf:login/> " +
                                "<inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                "<inf:codiceFiscale>" + codiceFiscale1 + "</inf:codiceFiscale> " +
                                "</inf:ambitoPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita> " +
                                "<inf:pdf>false</inf:pdf> " +
                                "</inf:dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofonditaRequest> " +
                                "</soapenv:Body> " +
                                "</soapenv:Envelope>";
                    }

                    Crypter dispatcher = new Crypter();

                    String encrString = "";

                    try {
                        encrString = dispatcher.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita/dettaglioPersonaFisicaVeicoliAbilitazioniDuplicabilitaApprofondita.wsdl&query=" + InizioMessaggio + Messaggio1);
                        encrString = "dati=" + encrString;
                    } catch (Exception e) {
                    }


                    HttpPost post;
                    try {
                        // Definizione del Server e dello Scrip da usare ------------------------------------------------------------
                        String Indirizzo_Server = "http://" + AppGlobals.IP_Server;
                        String Posizione_Scrip = "/TargaPolice/index0.py";

                        post = new HttpPost(Indirizzo_Server + Posizione_Scrip);
                        BasicHttpParams httpParams = new BasicHttpParams();
                        HttpConnectionParams.setSoTimeout(httpParams, 30000);
                        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
                        DefaultHttpClient client = new DefaultHttpClient(httpParams);
                        byte[] msgBytes = encrString.getBytes(StandardCharsets.UTF_8);
                        post.setEntity(new ByteArrayEntity(msgBytes));
                        HttpResponse response = client.execute(post);
                        StatusLine statusLine = response.getStatusLine();
                        responseCode = statusLine.getStatusCode();
                        return EntityUtils.toString(response.getEntity());
                    } catch (Exception e) {
                        return ">GROSSO ERRORE< " + e.toString();
                    }
                }
            }


        public class AlertFeedback  {

            public void open() {
                try {
                    pDialog1.dismiss();
                } catch (Exception e) {
                }

                if (Risposta.getText().toString().trim().equals("")) {
                    Risposta.setVisibility(View.GONE);}
                else
                    {Risposta.setVisibility(View.VISIBLE);}


                //Se abilitato suona l'allarme
                if (Allarme & AppGlobals.CntrSuona) {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                    mp.start();}

                //Se abilitata fa vibrare il tel
                if (Allarme & AppGlobals.CntrVibra) {
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);}


            }}


        public class InfoDialog {

            public void open() {

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.info);
                dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));


                String versionName;

                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }

            // set text ---------------------------------------------------------------------------------------
                TextView txt = dialog.findViewById(R.id.text);
                txt.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
                txt.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
                txt.append(Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>"));
                txt.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Sample Developer</font><br><br>"));
                txt.append(Html.fromHtml("email: <br><b><font color=#0071C0>developer@mail.example</font><br>"));
                Linkify.addLinks(txt, Linkify.EMAIL_ADDRESSES);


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

            }}

        }

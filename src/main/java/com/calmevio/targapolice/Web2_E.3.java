package com.calmevio.targapolice;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Web2_E extends Activity {
    /**
     * Set to true once a request reaches a final outcome, whether error or success.
     */
    Boolean Fine1;

        TextView Risposta;
        EditText rispostaTotale1;
         /**
          * HTML copy of everything appended to rispostaTotale1, built by string concatenation
          * alongside the view.
          */
         String rispostaTotale1HTML;
        Button ExportPdf;

        /**
         * Retry counter for the ">GROSSO ERRORE<" response. The shown code only ever increments
         * it.
         */
        int TentativiVisura;
    /**
     * onPostExecute runs on the UI thread, so it appends to the views directly. It turns the raw
     * response text into either an error line in Risposta or the owner, badge and message blocks
     * in rispostaTotale1.
     */
    public class SoapRequestTask extends AsyncTask <String, Void, String> {

        @Override
        protected void onPostExecute(String result) {

            String rispostaNO ="";

            int start=0;

           // Checks run in this order and the first match wins, so the success branch runs only
           // when none of the error markers is present. result must be non-null, because this
           // first indexOf already dereferences it.
           if (result.indexOf(">GROSSO ERRORE<", 0) > -1) {
                // With the counter starting at 0, the fifth matching response gives up instead of
                // retrying.
                TentativiVisura ++;
                if (TentativiVisura < 5) {
                    // A new task instance is needed because an AsyncTask can be executed only
                    // once. This re-run passes no parameters, and Fine1 and the alarm are left to
                    // the run that ends the request.
                    new SoapRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    Fine1 = true;
                    new AlarmResultHandler().open();
                    return;
                }
            } else if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("<inf:descrizioneErrore>") > -1) {
                // s1 is the first character after the opening tag. The description is shown
                // upper-cased and trimmed.
                int s1 = result.indexOf("<inf:descrizioneErrore>") + "<inf:descrizioneErrore>".length();
                int s2 = result.indexOf("</inf:descrizioneErrore>", s1);
                rispostaNO = result.substring(s1, s2).toUpperCase().trim();
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + rispostaNO + "<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("faultcode", 0) > -1) {
                // The whole response is upper-cased, so the authentication text and the tags below
                // are searched in upper case. The "faultcode" test above runs on the original
                // casing.
                String dirtyStr01 = result.toUpperCase();
                // replaceAll takes a regular expression, but these patterns hold no
                // metacharacters, so they match literally.
                String dirtyStr02 = dirtyStr01.replaceAll("XML:LANG=\"EN\">", "");
                String dirtyStr03 = dirtyStr02.replaceAll("XML:LANG=\"IT\">", "");
                // After upper-casing and dropping the language attribute, "<FAULTSTRING
                // XML:LANG=\"EN\">TEXT" becomes "<FAULTSTRING TEXT". s1 then lands just past the
                // tag name, and trim removes the leading space. A missing tag gives -1 + 12 = 11,
                // which fails the test below.
                int s1 = dirtyStr03.indexOf("<FAULTSTRING", 0) + "<FAULTSTRING".length();
                int s2 = dirtyStr03.indexOf("</FAULTSTRING", s1);
                // The opening tag must be at index 1 or later, with a closing tag after it.
                // Otherwise only the generic server message is shown.
                if (s2 > s1 & s1 > "<FAULTSTRING".length()) {
                    rispostaNO = dirtyStr03.substring(s1, s2).trim();


                    if(dirtyStr03.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1){
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + rispostaNO + "<br>"));
                    }
                } else {
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                }
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (result.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else if (((start = result.indexOf("<inf:codiceErrore>", 0) + 19) > 19) & ((result.indexOf("</inf:codiceErrore>", start) > start))) {
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                Fine1 = true;
                new AlarmResultHandler().open();
                return;
            } else {
                // Only the success path shows ExportPdf. No error path changes its visibility.
                Fine1 = true;

                ExportPdf.setVisibility(View.VISIBLE);


                int s1 = 0;
                int s2 = 0;
                String s0 = "";

                String s6 = "";
                DateFormatter DateF= new DateFormatter();

                Boolean Persona = false;
                Boolean Persona2 = false;

                // the owner section is kept together with its opening tag
                s0 = "<inf:datiProprietario>";
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:datiProprietario>", s1);

                // The section must start at or beyond offset 22, the length of its opening tag,
                // and a missing tag (-1) fails this test. Because s6 begins with that opening tag,
                // any field tag found inside it lies past index 0, which the per-field tests below
                // rely on.
                if (s1 >= s0.length() & s2 > s1) {
                    s6 = result.substring(s1, s2).trim();
                } else {
                    s6 = "";
                }

                if (s6.indexOf("<inf:personaFisica>") >= 0) {
                    Persona = true;
                } else {
                    Persona = false;
                }
                // Both flags can be true at once, and then two owner blocks are written, each with
                // its own PROPRIETARIO header.
                if (s6.indexOf("<inf:personaGiuridica>") >= 0) {
                    Persona2 = true;
                } else {
                    Persona2 = false;
                }

                if (Persona) {
                    String nome;
                    String cognome;
                    String datanascita;
                    String codicefiscale;
                    String provincianascita;
                    String comunenascita;
                    String localitaesteranascita;
                    String codiceinternazionaleestero;
                    String provinciaresidenza;
                    String comuneresidenza;
                    String indirizzoresidenza;

                    s0 = "<inf:nome>";
                    // Every field below follows the same rule. s1 is just past the opening tag, so
                    // a missing tag gives length - 1 and fails s1 > length. An empty element fails
                    // s2 > s1. In both cases the field becomes "". Only the first occurrence
                    // within s6 is read.
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:nome>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        // Only the upper-case forms are touched: "ROSSI &AMP; C." becomes "ROSSI &
                        // C.", and "&NBSP;" becomes a space.
                        nome = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        nome = "";
                    }
                    s0 = "<inf:cognome>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:cognome>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        cognome = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        cognome = "";
                    }
                    s0 = "<inf:dataNascita>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:dataNascita>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        datanascita = DateF.SistemaData(s6.substring(s1, s2).trim());
                    } else {
                        datanascita = "";
                    }
                    s0 = "<inf:codiceFiscale>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceFiscale>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        codicefiscale = s6.substring(s1, s2).trim();
                    } else {
                        codicefiscale = "";
                    }
                    // This reads the first siglaProvincia anywhere in the owner section, whichever
                    // block holds it. The legal-person branch reads the same first occurrence as
                    // the seat province, and the comune tag works the same way.
                    s0 = "<inf:siglaProvincia>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:siglaProvincia>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        provincianascita = s6.substring(s1, s2).trim();
                    } else {
                        provincianascita = "";
                    }
                    s0 = "<inf:descrizioneComune>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:descrizioneComune>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        comunenascita = s6.substring(s1, s2).trim();
                    } else {
                        comunenascita = "";
                    }
                    s0 = "<inf:localitaEstera>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:localitaEstera>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        localitaesteranascita = s6.substring(s1, s2).trim();
                    } else {
                        localitaesteranascita = "";
                    }
                    s0 = "<inf:codiceInternazionaleEstero>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceInternazionaleEstero>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        codiceinternazionaleestero = s6.substring(s1, s2).trim();
                    } else {
                        codiceinternazionaleestero = "";
                    }
                    s0 = "<inf:provinciaResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:provinciaResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        provinciaresidenza = s6.substring(s1, s2).trim();
                    } else {
                        provinciaresidenza = "";
                    }
                    s0 = "<inf:comuneResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:comuneResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        comuneresidenza = s6.substring(s1, s2).trim();
                    } else {
                        comuneresidenza = "";
                    }
                    s0 = "<inf:indirizzoResidenza>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:indirizzoResidenza>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        indirizzoresidenza = s6.substring(s1, s2).trim();
                    } else {
                        indirizzoresidenza = "";
                    }

                    // Each line goes both to the view and to rispostaTotale1HTML. The HTML copy
                    // uses <font size=4> where the view uses <b><big>, so keep the two in step
                    // when adding or reordering fields.
                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
                    if (cognome != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + cognome;
                    }
                    if (nome != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + nome;
                    }
                    if (datanascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + datanascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + datanascita;
                    }
                    if (codicefiscale != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codicefiscale));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + codicefiscale;
                    }
                    if (comunenascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune di Nascita: <b>" + comunenascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune di Nascita: " + comunenascita;
                    }
                    if (provincianascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia di Nascita: <b>" + provincianascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia di Nascita: " + provincianascita;
                    }
                    if (localitaesteranascita != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Località Estera di Nascita: <b>" + localitaesteranascita));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera di Nascita: " + localitaesteranascita;
                    }
                    if (codiceinternazionaleestero != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Stato Estero di Nascita: <b>" + codiceinternazionaleestero));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero di Nascita: " + codiceinternazionaleestero;
                    }
                    if (comuneresidenza != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + comuneresidenza;
                    }
                    if (provinciaresidenza != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + provinciaresidenza;
                    }
                    if (indirizzoresidenza != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoresidenza));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + indirizzoresidenza;
                    }
                }

                if (Persona2) {
                    String denominazionepf;
                    String socitipo;
                    String sedeprovincia;
                    String sedecomune;
                    String sedeindirizzo;
                    String sedelocalitaestera;
                    String sedestatoestero;
                    String partitaiva;

                    s0 = "<inf:denominazionePersonaGiuridica>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:denominazionePersonaGiuridica>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        denominazionepf = s6.substring(s1, s2).trim().replaceAll("AMP;", "").replaceAll("&NBSP;", " ");
                    } else {
                        denominazionepf = "";
                    }
                    s0 = "<inf:tipoSocieta>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:tipoSocieta>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        socitipo = s6.substring(s1, s2).trim();
                    } else {
                        socitipo = "";
                    }
                    s0 = "<inf:siglaProvincia>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:siglaProvincia>", s1);//prov sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedeprovincia = s6.substring(s1, s2).trim();
                    } else {
                        sedeprovincia = "";
                    }
                    s0 = "<inf:descrizioneComune>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:descrizioneComune>", s1);//comune sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedecomune = s6.substring(s1, s2).trim();
                    } else {
                        sedecomune = "";
                    }
                    s0 = "<inf:indirizzo>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:indirizzo>", s1);//Indirizzo sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedeindirizzo = s6.substring(s1, s2).trim();
                    } else {
                        sedeindirizzo = "";
                    }
                    s0 = "<inf:localitaEstera>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:localitaEstera>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        sedelocalitaestera = s6.substring(s1, s2).trim();
                    } else {
                        sedelocalitaestera = "";
                    }
                    s0 = "<inf:codiceInternazionaleEstero>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:codiceInternazionaleEstero>", s1);//nazioneEstera Sede
                    if (s1 > s0.length() & s2 > s1) {
                        sedestatoestero = s6.substring(s1, s2).trim();
                    } else {
                        sedestatoestero = "";
                    }
                    s0 = "<inf:partitaIVA>";
                    s1 = s6.indexOf(s0, 0) + s0.length();
                    s2 = s6.indexOf("</inf:partitaIVA>", s1);
                    if (s1 > s0.length() & s2 > s1) {
                        partitaiva = s6.substring(s1, s2).trim();
                    } else {
                        partitaiva = "";
                    }

                    rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
                    if (denominazionepf != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazionepf));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Denominazione Persona Giuridica: " + denominazionepf;
                    }
                    if (socitipo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + socitipo));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Società: " + socitipo;
                    }
                    if (sedecomune != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + sedecomune));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Sede: " + sedecomune;
                    }
                    if (sedeprovincia != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + sedeprovincia));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Sede: " + sedeprovincia;
                    }
                    if (sedelocalitaestera != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + sedelocalitaestera));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Estera Sede: " + sedelocalitaestera;
                    }
                    if (sedestatoestero != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + sedestatoestero));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Sede: " + sedestatoestero;
                    }
                    if (sedeindirizzo != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + sedeindirizzo));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + sedeindirizzo;
                    }
                    if (partitaiva != "") {
                        rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaiva));
                        rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + partitaiva;
                    }
                }

                //contrassegno
                String codcontrassegno;
                String dataRilascio;
                String dataCessazone;
                String Causale;
                String MarcaOperativa;

                s0 = "<inf:datiCiclomotoreContrassegnato>";
                // s6 is reused here and now holds the badge section, opening tag included, under
                // the same offset rule as the owner section.
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:datiCiclomotoreContrassegnato>", s1);
                if (s1 >= s0.length() & s2 > s1) {
                    s6 = result.substring(s1, s2).trim();
                } else {
                    s6 = "";
                }
                s0 = "<inf:codContrassegno>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:codContrassegno>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    codcontrassegno = s6.substring(s1, s2).trim();
                } else {
                    codcontrassegno = "";
                }
                s0 = "<inf:dataRilascio>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:dataRilascio>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    dataRilascio = DateF.SistemaData(s6.substring(s1, s2).trim());
                } else {
                    dataRilascio = "";
                }
                s0 = "<inf:dataCessazione>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:dataCessazione>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    dataCessazone = DateF.SistemaData(s6.substring(s1, s2).trim());
                } else {
                    dataCessazone = "";
                }
                s0 = "<inf:causale>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:causale>", s1);
                if (s2 > s1 & s1 > s0.length()) {
                    Causale = s6.substring(s1, s2).trim();
                } else {
                    Causale = "";
                }
                s0 = "<inf:marcaOperativa>";
                s1 = s6.indexOf(s0, 0) + s0.length();
                s2 = s6.indexOf("</inf:marcaOperativa>", s1);
                if (s1 > s0.length() & s2 > s1) {
                    MarcaOperativa = s6.substring(s1, s2).trim();
                } else {
                    MarcaOperativa = "";
                }
                // This header is appended even when the badge section is absent and every field is
                // empty.
                rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CONTRASSEGNO</font>"));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>DATI CONTRASSEGNO</font>";
                if (codcontrassegno != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Cod Contrassegno: <b>" + codcontrassegno));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Contrassegno: " + codcontrassegno;
                }
                if (dataRilascio != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + dataRilascio));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + dataRilascio;
                }
                if (dataCessazone != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Data Cessazione: <b>" + dataCessazone));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Cessazione: " + dataCessazone;
                }
                if (Causale != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>" + Causale));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Causale: " + Causale;
                }
                if (MarcaOperativa != "") {
                    rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + MarcaOperativa));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + MarcaOperativa;
                }

                //messaggi
                String messaggi;
                String testo;
                int totaleParole = 0;
                s0 = "<inf:listaMessaggi>";
                s1 = result.indexOf(s0);
                s2 = result.indexOf("</inf:listaMessaggi>", s1);
                if (s1 >= s0.length() & s2 > s1) {
                    messaggi = result.substring(s1, s2).trim();
                } else {
                    messaggi = "";
                }
                int Pos = 0;

                // The loop runs as many times as contaParole returns for the message tag.
                totaleParole = contaParole("<inf:messaggio>", messaggi);
                if (totaleParole > 0) {
                    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                    rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>MESSAGGI</font>";

                    for (int numero = 1; numero <= totaleParole; numero++) {
                        s0 = "<inf:testoMessaggio>";
                        // Pos carries over between passes, so each pass reads the text after the
                        // previous one. messaggi begins with its own opening tag, so a text tag
                        // that is found always gives Pos > 20.
                        Pos = messaggi.indexOf(s0, Pos) + s0.length();
                        s2 = messaggi.indexOf("</inf:testoMessaggio>", Pos);
                        if (Pos > s0.length() & s2 > Pos) {
                            testo = messaggi.substring(Pos, s2).trim();
                        } else {
                            testo = "";
                        }
                        // The number is printed only for a non-empty text, so the shown numbers
                        // can skip values.
                        if (testo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numero));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>numero " + numero +"</font>";
                        }


                        if (testo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br><b>" + testo));
                            rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testo;
                        }
                    }
                }

                // Every path that ends the request sets Fine1 and opens AlarmResultHandler, and
                // this is that step for the success path.
                Fine1 = true;
                new AlarmResultHandler().open();
            }
            return;
        } // OnPost

    }

}

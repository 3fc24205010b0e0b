package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the result of a lookup: an error line, a list of matching records, or one detailed record.
 * It also keeps export text in testoEsportPDF and in the glo buffers.
 */
public class Web_10 extends Activity {
    /**
     * Handles one lookup response. onPostExecute runs on the UI thread, which is why it updates
     * views directly. The error markers are checked first, and each one returns early. Only a
     * response that passes all of them is shown either as a synonym list or as a single record,
     * with text built in parallel for the screen (datiDaStampa) and for export (testoEsportPDF).
     */
    public class ResponseFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String mctcResponse) {
            String decoded;
            String datiDaStampa2;
            try {
                String encoded = mctcResponse;
                // Decoding turns '+' into a space and resolves %xx escapes. UTF-8 is a charset
                // every Java platform must support, so the catch is not reached in practice. A
                // malformed % escape throws IllegalArgumentException, which this method does not
                // catch.
                decoded = URLDecoder.decode(encoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decoded = mctcResponse;
            }
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            Risposta.setBackgroundColor(Color.TRANSPARENT);
            Risposta.setVisibility(View.VISIBLE);
            int positionError = 0;
            // Counts failures on this activity. Starting from the int default of 0, the request is
            // sent again after failures 1 to 4, and the fifth failure shows the error, so there
            // are at most five attempts. This method only increments the counter.
            if ((positionError = decoded.indexOf(">GROSSO ERRORE<", 0)) > -1) {
                TentativiVisura = TentativiVisura+1;
                if (TentativiVisura < 5) {
                    // The new task is started with no parameters. The return stops this response
                    // from being parsed any further.
                    new ResponseFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b>" + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                    // Every exit from this method, error or success, calls AlertFeedback().open()
                    // once before returning.
                    new AlertFeedback().open();
                    return;
                }
            }
            // Unlike the marker above, this one is not retried. The two markers are different
            // strings, so each needs its own check.
            if ((positionError = decoded.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0)) > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<b>" + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // start is computed before the presence test. With no tag it is -1 + 23 = 22 and stop
            // has no meaning, but both are used only inside the guard below.
            int start = decoded.indexOf("<inf:descrizioneErrore>", 0) + "<inf:descrizioneErrore>".length();
            int stop = decoded.indexOf("</inf:descrizioneErrore>", start);
            if (decoded.indexOf("<inf:descrizioneErrore>", 0) > -1 ) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + decoded.substring(start, stop).toUpperCase().trim() + "<br>"));
                new AlertFeedback().open();
                return;
            }
            if (decoded.indexOf("faultcode", 0) > -1) {
                // Everything searched in this block after the conversion must be written in upper
                // case, including the authentication phrase below. "faultcode" is matched before
                // the conversion, so it stays in lower case.
                decoded = decoded.toUpperCase();
                // Removing the lang attribute together with its '>' leaves the fault text right
                // after "<FAULTSTRING ", and trim drops the space. replaceAll takes a regex, and
                // these patterns contain no metacharacters.
                decoded = decoded.replaceAll("XML:LANG=\"EN\">", "");
                decoded = decoded.replaceAll("XML:LANG=\"IT\">", "");
                int start1 = decoded.indexOf("<FAULTSTRING", 0) + "<FAULTSTRING".length();
                int stop1 = decoded.indexOf("</FAULTSTRING", start1);
                // "<FAULTSTRING" is 12 characters, so a missing tag gives 11 and fails the > test,
                // as does a tag at index 0. Both sides of & are always evaluated.
                if (start1 > "<FAULTSTRING".length() & stop1 > start1) {
                    // This searches the whole upper-cased response, not only the fault string.
                    if (decoded.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                        Risposta.append(Html.fromHtml("<small>" + "Credenziali INFOMOT: " + "<font color=" + "#FF0000>" + "errore autenticazione. " + "<b>" + "PASSWORD SCADUTA" + "</b>" + ", oppure Credenziali errate" + "<br>"));
                    } else {
                        Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + decoded.substring(start1, stop1).trim() + "<br>"));
                    }
                } else {
                    Risposta.append(Html.fromHtml("<small>" + "<font color=" + "#FF0000>" + "Errore Server Ced Motorizzazione" + "<br>"));
                }
                new AlertFeedback().open();
                return;
            }
            // The accented literal matches only because the text was decoded as UTF-8 above.
            if (decoded.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>" + "Errore: " + "<font color=" + "#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // The opening tag is 18 characters long, so +19 points one past its end. A missing tag
            // gives -1 + 19 = 18, which the > 19 test rejects. Only the presence of a non-empty
            // code matters here; its text is never displayed.
            int InterrotPosit1 = decoded.indexOf("<inf:codiceErrore>", 0) + 19;
            int InterrotPosit2 = decoded.indexOf("</inf:codiceErrore>", InterrotPosit1);
            if (InterrotPosit1 > 19 & InterrotPosit2 > InterrotPosit1) {
                Risposta.append(Html.fromHtml("<small>" + "<b>" + "<font color=" + "#FF0000>" + "Errore Interno Ced Motorizzazione" + "<br>"));
                new AlertFeedback().open();
                return;
            }
            // Tutto ok
            try {
                // Any exception from requesting focus is swallowed, so parsing goes on regardless.
                provinciaNascita.requestFocus();
            } catch (Exception e) {}
            // This is set as soon as all error markers are passed, before any field is parsed. The
            // synonym-list path also reaches it.
            DatiTrovati = true;
            // On success the status view is hidden. It was made visible above only to carry error
            // text.
            Risposta.setVisibility(View.GONE);
            String datiDaStampa = "";
            String test = "";
            String test2 = "";
            String Nome = "";
            String Cognome = "";
            String CodFiscale = "";
            String DataNascita = "";
            String ComuneNascita = "";
            String ProvinciaNascita = "";
            String ComuneEsteroNascita = "";
            String StatoEsteroNascita = "";
            String ProvinciaResidenza = "";
            String ComuneResidenza = "";
            String IndirizzoResidenza = "";
            String condizioneResidenza = "";
            String PatenteNum = "";
            String DataPrimaAbilitazione = "";
            String TrasferimentoResidenza = "";
            String PunteggioPatente = "";
            String NumeroCQC = "";
            String NumeroCFP = "";
            String NumeroCAP = "";
            String PunteggioCQCCAP = "";
            String NumeroCIG = "";
            String PunteggioCIG = "";
            String NumeroVeicoli = "";
            DateFormatter urgg = new DateFormatter();
            // Using > 0 treats a tag at index 0 as absent. If the list tag is present but holds no
            // entries, parsing falls through to the single-record path below.
            if (decoded.indexOf("<inf:listaSinonimiAnagrafica>") > 0) {
                // Lista Sinonimi
                datiDaStampa2 = "";
                int conta1 = contaParole("<inf:sinonimoAnagrafica>", decoded);
                if (conta1 > 0) {
                    // conta1 is raised by one so that the loop i3 = 1 .. conta1 - 1 runs once per
                    // counted entry, numbered from 1. For example, a count of 3 gives i3 = 1, 2,
                    // 3. The other list loops below use the same scheme.
                    conta1 = conta1 + 1;
                    List<ResultItem> resultList = new ArrayList<ResultItem>();
                    rispostaSinonimia.setText(Html.fromHtml("<b>" + "<big>" + "<font color=" + "#000000>" + "LISTA SINONIMIA" + "</font>"));
                    rispostaSinonimia.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    int i5 = 0;
                    for (int i3 = 1; i3 < conta1; i3++) {
                        // The +20 is shorter than the 24-character opening tag, so the slice
                        // starts on the tag's last four characters. The field searches below look
                        // for their own tags and are not affected. Because i5 now lies past the
                        // start of the current tag, the next pass finds the following entry. A
                        // missing tag gives -1 + 20 = 19, which the i5 >= 20 test rejects.
                        i5 = decoded.indexOf("<inf:sinonimoAnagrafica>", i5) + 20;
                        int i6 = decoded.indexOf("</inf:sinonimoAnagrafica>", i5);
                        String stringaTotale = "";
                        if (i5 >= 20 & i6 > i5) {
                            stringaTotale = decoded.substring(i5, i6).trim();
                        }
                        String stringaInteraDaUsare = stringaTotale;
                        String cognomeLista = "";
                        int positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:cognome>", 0) + "<inf:cognome>".length();
                        int positionFineTesto = stringaInteraDaUsare.indexOf("</inf:cognome>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:cognome>".length() & positionFineTesto > positionInizioTesto) {
                            cognomeLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            // Stripping "amp;" turns "&amp;" into "&". Doing it before the
                            // "&nbsp;" replacement also turns a doubly escaped "&amp;nbsp;" into a
                            // space. It removes "amp;" anywhere in the text, not only after '&'.
                            cognomeLista = cognomeLista.replaceAll("amp;", "");
                            cognomeLista = cognomeLista.replaceAll("&nbsp;", " ");
                            // The statics set in this loop are overwritten on every pass. After
                            // the loop, each one holds the value from the last entry that carried
                            // its tag, so an entry without the tag leaves an earlier entry's value
                            // in place.
                            cognome1 = cognomeLista; // salvo il cognome
                        }
                        String nomeLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:nome>", 0) + "<inf:nome>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:nome>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:nome>".length() & positionFineTesto > positionInizioTesto) {
                            nomeLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            nomeLista = nomeLista.replaceAll("amp;", "");
                            nomeLista = nomeLista.replaceAll("&nbsp;", " ");
                            // nome1 keeps the surrounding tags and a trailing newline, unlike
                            // cognome1, which holds the bare value.
                            nome1 = ("<inf:nome>" + nomeLista + "</inf:nome>" + "\n"); // salvo il nome
                        }
                        String dataNascitaLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:dataNascita>", 0) + "<inf:dataNascita>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:dataNascita>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:dataNascita>".length() & positionFineTesto > positionInizioTesto) {
                            dataNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                            dataNascitaLista = urgg.SistemaData(dataNascitaLista);
                            // This reorders characters 0-2, 3-5 and 6-10 of the formatted date;
                            // for example, "25/12/1980" becomes "1980-12-25". The formatted value
                            // must have at least 10 characters, or substring throws
                            // StringIndexOutOfBoundsException.
                            dataNascita1 = (dataNascitaLista.substring(6,10)+"-"+dataNascitaLista.substring(3,5)+"-"+dataNascitaLista.substring(0,2)); // salvo la data di nascita
                        }
                        String codFiscaleLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:codiceFiscale>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                            codFiscaleLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                        }
                        String origineNascitaLista = "";
                        int positionInizioTesto1 = stringaInteraDaUsare.indexOf("<inf:origineNascita>", 0) + "<inf:origineNascita>".length();
                        int positionFineTesto1 = stringaInteraDaUsare.indexOf("</inf:origineNascita>", positionInizioTesto1);
                        if (positionInizioTesto1 > "<inf:origineNascita>".length() & positionFineTesto1 > positionInizioTesto1) {
                            if (stringaInteraDaUsare.substring(positionInizioTesto1, positionFineTesto1).trim().equals("I")) {
                                origineNascitaLista = "ITALIANA";
                            } else {
                                origineNascitaLista = "ESTERA";
                            }
                            // glo.origineNascita is overwritten per entry, so the last entry with
                            // the tag wins.
                            glo.origineNascita = origineNascitaLista;
                        }
                        String provinciaNascitaLista = "";
                        // The search starts at the origineNascita value, so the province, comune,
                        // località and stato tags are each expected after the one before. A
                        // missing tag sets the start to its length - 1 (19 for origineNascita),
                        // which sends the next search back near the beginning of the entry.
                        int positionInizioTesto2 = stringaInteraDaUsare.indexOf("<inf:siglaProvincia>", positionInizioTesto1)
                                + "<inf:siglaProvincia>".length();
                        int positionFineTesto2 = stringaInteraDaUsare.indexOf("</inf:siglaProvincia>", positionInizioTesto2);
                        if (positionInizioTesto2 > "<inf:siglaProvincia>".length() & positionFineTesto2 > positionInizioTesto2) {
                            provinciaNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto2, positionFineTesto2).trim();
                            provinciaNascita1 = provinciaNascitaLista; // salvo la provincia
                        }
                        String comuneNascitaLista = "";
                        int positionInizioTesto3 = stringaInteraDaUsare.indexOf("<inf:descrizioneComune>", positionInizioTesto2)
                                + "<inf:descrizioneComune>".length();
                        int positionFineTesto3 = stringaInteraDaUsare.indexOf("</inf:descrizioneComune>", positionInizioTesto3);
                        if (positionInizioTesto3 > "<inf:descrizioneComune>".length() & positionFineTesto3 > positionInizioTesto3) {
                            comuneNascitaLista = stringaInteraDaUsare.substring(positionInizioTesto3, positionFineTesto3).trim();
                            comuneNascita1 = comuneNascitaLista; // salvo il comune
                        }
                        String localitaEsteraLista = "";
                        int positionInizioTesto4 = stringaInteraDaUsare.indexOf("<inf:localitaEstera>", positionInizioTesto3) + "<inf:localitaEstera>".length();
                        int positionFineTesto4 = stringaInteraDaUsare.indexOf("</inf:localitaEstera>", positionInizioTesto4);
                        if (positionInizioTesto4 > "<inf:localitaEstera>".length() & positionFineTesto4 > positionInizioTesto4) {
                            localitaEsteraLista = stringaInteraDaUsare.substring(positionInizioTesto4, positionFineTesto4).trim();
                        }
                        String statoEsteroLista = "";
                        int positionInizioTesto5 = stringaInteraDaUsare.indexOf("<inf:codiceInternazionaleEstero>", positionInizioTesto4)
                                + "<inf:codiceInternazionaleEstero>".length();
                        int positionFineTesto5 = stringaInteraDaUsare.indexOf("</inf:codiceInternazionaleEstero>", positionInizioTesto5);
                        if (positionInizioTesto5 > "<inf:codiceInternazionaleEstero>".length() & positionFineTesto5 > positionInizioTesto5) {
                            statoEsteroLista = stringaInteraDaUsare.substring(positionInizioTesto5, positionFineTesto5).trim();
                            StatoEstero = statoEsteroLista;
                        }
                        String codiceSinonimiaLista = "";
                        positionInizioTesto = stringaInteraDaUsare.indexOf("<inf:codiceSinonimia>", 0) + "<inf:codiceSinonimia>".length();
                        positionFineTesto = stringaInteraDaUsare.indexOf("</inf:codiceSinonimia>", positionInizioTesto);
                        if (positionInizioTesto > "<inf:codiceSinonimia>".length() & positionFineTesto > positionInizioTesto) {
                            codiceSinonimiaLista = stringaInteraDaUsare.substring(positionInizioTesto, positionFineTesto).trim();
                        }
                        String progressivoSinonimia = "";
                        // This search starts after codiceSinonimia, so progressivoSinonimia must
                        // follow it. Without codiceSinonimia the start becomes 20, near the
                        // beginning of the entry.
                        positionInizioTesto1 = stringaInteraDaUsare.indexOf("<inf:progressivoSinonimia>", positionInizioTesto) + "<inf:progressivoSinonimia>".length();
                        positionFineTesto1 = stringaInteraDaUsare.indexOf("</inf:progressivoSinonimia>", positionInizioTesto1);
                        if (positionInizioTesto1 > "<inf:progressivoSinonimia>".length() & positionFineTesto1 > positionInizioTesto1) {
                            progressivoSinonimia = stringaInteraDaUsare.substring(positionInizioTesto1, positionFineTesto1).trim();
                        }
                        // This is assigned on every pass, even when the value is empty, so it ends
                        // up holding the last entry's code.
                        CodiceSinonimiaValore = codiceSinonimiaLista;
                        // printare la stringa
                        datiDaStampa2 = "<br>" + "<font color=" + "#32AFF8>" + "Anagrafica n°" + "<b>" + i3 + "</b>" + "</font>";
                        // != compares references. The line is skipped only while the variable
                        // still holds the "" literal it was given at declaration. The same test is
                        // used for every optional line below.
                        if (cognomeLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Cognome: " + "<b>" + cognomeLista;
                        }
                        if (nomeLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Nome: " + "<b>" + nomeLista;
                        }
                        if (dataNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Data Nascita: " + "<b>" + dataNascitaLista;
                        }
                        if (codFiscaleLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Codice Fiscale: " + "<b>" + codFiscaleLista;
                        }
                        if (origineNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Origine Nascita: " + "<b>" + origineNascitaLista;
                        }
                        if (comuneNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Comune Nascita: " + "<b>" + comuneNascitaLista;
                        }
                        if (provinciaNascitaLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Provincia Nascita: " + "<b>" + provinciaNascitaLista;
                        }
                        if (localitaEsteraLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Località Estera Nascita: " + "<b>" + localitaEsteraLista;
                        }
                        if (statoEsteroLista != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "</b>" + "Stato Estero Nascita: " + "<b>" + statoEsteroLista;
                        }
                        if (progressivoSinonimia != "") {
                            datiDaStampa2 = datiDaStampa2 + "<br>" + "<font color=" + "#FFA500>" + "Indice Sinonimia: " + "<b>" + progressivoSinonimia + "</b>" + "</b>" + "</font>";
                        }
                        datiDaStampa2 = datiDaStampa2 + "<br>";
                        // The second value is the synonym index, which the adapter shows in its
                        // own view beside the row text.
                        ResultItem rl = new ResultItem(datiDaStampa2, progressivoSinonimia);
                        resultList.add(rl);
                        // Both are static and are only ever appended to here, so they accumulate
                        // across responses and across instances of this activity. A later
                        // single-record response sees TestoListaVeicoli as non-empty and shows the
                        // list above its details.
                        TestoListaVeicoli = TestoListaVeicoli + datiDaStampa2;
                        Sinonimia = Sinonimia + datiDaStampa2;
                    }
                    // The adapter holds only this response's entries. Earlier lists survive only
                    // inside the static strings.
                    adapterListView = new ResultAdapter(Web_10.this, R.layout.custom_listview_eucaris, resultList);
                    listView.setAdapter(adapterListView);
                    // IndiceSinonimi stays true for later responses on this activity. Each of them
                    // then stores its export text in TestoSinonimia at IndiceSinonimiValore.
                    IndiceSinonimi = true;
                    if (tipoRichiesta1.equals("CODICE FISCALE")) {
                        IndiceSinonimiCodiceFiscale = true;
                    }
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE); // riaccendo la lista
                    linearLayoutDati.setVisibility(View.GONE);
                    new AlertFeedback().open();
                    return;
                }
            }
            // Switches from the synonym list to the detail layout. The synonym path returns before
            // reaching this.
            linearLayoutNuovaRicerca.setVisibility(View.GONE);
            linearLayoutSimilitudine.setVisibility(View.GONE); // spengo la lista
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutDati.setVisibility(View.VISIBLE);

            // ========== PER TUTTE LE RISPOSTE CHE contengono gia i dati dell'anagrafica ===========
            if (!TestoListaVeicoli.equals("")) {
                // TestoListaVeicoli is non-empty only after a synonym list has been built, because
                // the synonym loop is the only place that appends to it.
                text1.setText(Html.fromHtml(TestoListaVeicoli + "<br>" + "<br>"));
                testoEsportPDF = TestoListaVeicoli + "<br>" + "<br>";
                text2.setText(Html.fromHtml("<big>" + "<b>" + "<font color=" + "#000000>" + "DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>" + "</b>"));
                // This replaces the value set two lines up, so the export text starts from the
                // index heading and does not contain the list itself.
                testoEsportPDF = "<br>"+ "<font size 4 color=" + "#FFA500>" + "DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>" + "<br>" + "<br>";
                text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
            } else {
                text2.setText(Html.fromHtml("<big>" + "<b>" + "<font color=" + "#000000>" + "DETTAGLI ANAGRAFICA</font>"));
                text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
            }
            // 1 - Nome <inf:nome>
            test = "";
            // indexOf plus the tag length gives the start of the value. A missing tag gives length
            // - 1 (9 for the 10-character "<inf:nome>"), and a tag at index 0 gives exactly the
            // length; the > test rejects both. The closing tag is searched from the value start,
            // so it must follow the opening tag.
            int positionInizioTesto = decoded.indexOf("<inf:nome>", 0) + "<inf:nome>".length();
            int positionFineTesto = decoded.indexOf("</inf:nome>", positionInizioTesto);
            if (positionInizioTesto > "<inf:nome>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                test = test.replaceAll("amp;", "");
                test = test.replaceAll("&nbsp;", " ");
                Nome = test;
            }
            // 1.2 - Cognome <inf:cognome>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:cognome>", 0) + "<inf:cognome>".length();
            positionFineTesto = decoded.indexOf("</inf:cognome>", positionInizioTesto);
            if (positionInizioTesto > "<inf:cognome>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                test = test.replaceAll("amp;", "");
                test = test.replaceAll("&nbsp;", " ");
                Cognome = test;
            }
            // 1.3 - Data di Nascita <inf:dataNascita>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:dataNascita>", 0) + "<inf:dataNascita>".length();
            positionFineTesto = decoded.indexOf("</inf:dataNascita>", positionInizioTesto);
            if (positionInizioTesto > "<inf:dataNascita>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                test = urgg.SistemaData(test);
                DataNascita = test;
            }
            // 1.4 - Codice Fiscale <inf:codiceFiscale>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceFiscale>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                CodFiscale = test;
            }
            positionInizioTesto = decoded.indexOf("<inf:codiceFiscale>", 0) + "<inf:codiceFiscale>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceFiscale>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceFiscale>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                CodFiscale = test;
            }
            // 1.5 - Provincia Nascita <inf:siglaProvincia>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:siglaProvincia>", 0) + "<inf:siglaProvincia>".length();
            positionFineTesto = decoded.indexOf("</inf:siglaProvincia>", positionInizioTesto);
            if (positionInizioTesto > "<inf:siglaProvincia>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ProvinciaNascita = test;
            }
            // 1.6 - Comune Nascita <inf:descrizioneComune>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:descrizioneComune>", 0) + "<inf:descrizioneComune>".length();
            positionFineTesto = decoded.indexOf("</inf:descrizioneComune>", positionInizioTesto);
            if (positionInizioTesto > "<inf:descrizioneComune>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneNascita = test;
            }
            // 5.1.1 - Localita Estera Nascita <inf:localitaEstera>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:localitaEstera>", 0) + "<inf:localitaEstera>".length();
            positionFineTesto = decoded.indexOf("</inf:localitaEstera>", positionInizioTesto);
            if (positionInizioTesto > "<inf:localitaEstera>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneEsteroNascita = test;
            }
            // 5.1.2 - Stato Estero Nascita <inf:codiceInternazionaleEstero>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:codiceInternazionaleEstero>", 0) + "<inf:codiceInternazionaleEstero>".length();
            positionFineTesto = decoded.indexOf("</inf:codiceInternazionaleEstero>", positionInizioTesto);
            if (positionInizioTesto > "<inf:codiceInternazionaleEstero>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                StatoEsteroNascita = test;
            }
            // 1.7- Residenza : Provincia <inf:provinciaResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:provinciaResidenza>", 0) + "<inf:provinciaResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:provinciaResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:provinciaResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ProvinciaResidenza = test; // salvo la provincia residenza
            }
            // 1.8 - Residenza : COMUNE <inf:comuneResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:comuneResidenza>", 0) + "<inf:comuneResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:comuneResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:comuneResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                ComuneResidenza = test; // salvo il comune residenza
            }
            // 1.9 - Residenza : INDIRIZZO <inf:indirizzoResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:indirizzoResidenza>", 0) + "<inf:indirizzoResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:indirizzoResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:indirizzoResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                IndirizzoResidenza = test; // salvo l'indirizzo residenza
            }
            // 1.10 - Residenza : CONDIZIONE DI RESIDENZA <inf:condizioneResidenza>
            test = "";
            positionInizioTesto = decoded.indexOf("<inf:condizioneResidenza>", 0) + "<inf:condizioneResidenza>".length();
            positionFineTesto = decoded.indexOf("</inf:condizioneResidenza>", positionInizioTesto);
            if (positionInizioTesto > "<inf:condizioneResidenza>".length() & positionFineTesto > positionInizioTesto) {
                test = decoded.substring(positionInizioTesto, positionFineTesto).trim();
                // Only this exact upper-case text is highlighted. The font markup then travels
                // into the screen text and the export text.
                if (test.equals("SOGGETTO IRREPERIBILE")) {
                    test = "<font color=" + "#FF0000>" + "SOGGETTO IRREPERIBILE" + "</font>";
                }
                condizioneResidenza = test;
            }
            text3.setText(Html.fromHtml("<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>"));
            datiDaStampa = "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "<small>" + "</b>";
            testoEsportPDF = testoEsportPDF + "<font size 4 color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "</b>";
            if (Cognome != "") {
                // This rebuilds datiDaStampa from the heading instead of appending to it,
                // repeating the heading set on the line above. The two must be kept in step.
                datiDaStampa = "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI ANAGRAFICI" + "</font>" + "<small>" + "</b>" + "<br>" + "Cognome: " + "<b>" + Cognome + "</b>";
                text3.append(Html.fromHtml("<br>" + "Cognome: " + "<b>" + Cognome));
                testoEsportPDF = testoEsportPDF + "<br>" + "Cognome: " + Cognome;
            }
            if (Nome != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Nome: " + "<b>" + Nome + "</b>";
                text3.append(Html.fromHtml("<br>" + "Nome: " + "<b>" + Nome));
                testoEsportPDF = testoEsportPDF + "<br>" + "Nome: " + Nome;
            }
            if (DataNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Data Nascita: " + "<b>" + DataNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Data Nascita: " + "<b>" + DataNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Data Nascita: " + DataNascita;
            }
            if (CodFiscale != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Codice Fiscale: " + "<b>" + CodFiscale + "</b>";
                text3.append(Html.fromHtml("<br>" + "Codice Fiscale: " + "<b>" + CodFiscale));
                testoEsportPDF = testoEsportPDF + "<br>" + "Codice Fiscale: " + CodFiscale;
            }

            if (ProvinciaNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Provincia Nascita: " + "<b>" + ProvinciaNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Provincia Nascita: " + "<b>" + ProvinciaNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Provincia Nascita: " + ProvinciaNascita;
            }
            if (ComuneNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Nascita: " + "<b>" + ComuneNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Nascita: " + "<b>" + ComuneNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Nascita: " + ComuneNascita;
            }
            if (ComuneEsteroNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Estero Nascita: " + "<b>" + ComuneEsteroNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Estero Nascita: " + "<b>" + ComuneEsteroNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Estero Nascita: " + ComuneEsteroNascita;
            }
            if (StatoEsteroNascita != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Stato Estero Nascita: " + "<b>" + StatoEsteroNascita + "</b>";
                text3.append(Html.fromHtml("<br>" + "Stato Estero Nascita: " + "<b>" + StatoEsteroNascita));
                testoEsportPDF = testoEsportPDF + "<br>" + "Stato Estero Nascita: " + StatoEsteroNascita;
            }
            if (ProvinciaResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Provincia Residenza: " + "<b>" + ProvinciaResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Provincia Residenza: " + "<b>" + ProvinciaResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Provincia Residenza: " + ProvinciaResidenza;
            }
            if (ComuneResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Comune Residenza: " + "<b>" + ComuneResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Comune Residenza: " + "<b>" + ComuneResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Comune Residenza: " + ComuneResidenza;
            }
            if (IndirizzoResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Indirizzo: " + "<b>" + IndirizzoResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Indirizzo: " + "<b>" + IndirizzoResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Indirizzo: " + IndirizzoResidenza;
            }
            if (condizioneResidenza != "") {
                datiDaStampa = datiDaStampa + "<br>" + "Condizione di Residenza: " + "<b>" + condizioneResidenza + "</b>";
                text3.append(Html.fromHtml("<br>" + "Condizione di Residenza: " + "<b>" + condizioneResidenza));
                testoEsportPDF = testoEsportPDF + "<br>" + "Condizione di Residenza: " + condizioneResidenza;
            }
            text3.append(Html.fromHtml("<br>"));
            datiDaStampa = datiDaStampa + "<br>";
            testoEsportPDF = testoEsportPDF + "<br>";
            test = "";
            // 6 - Recupero della lista dei messaggi
            test2 = "";
            positionInizioTesto = decoded.indexOf("<inf:listaMessaggi>");
            positionFineTesto = decoded.indexOf("</inf:listaMessaggi>", positionInizioTesto);
            // No length is added, so test2 keeps the opening tag. The tag must start at or after
            // index 19, its own length, so a missing tag (-1) is rejected.
            if (positionInizioTesto >= "<inf:listaMessaggi>".length() & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            int i3 = 0;
            int conta1 = contaParole("<inf:testoMessaggio>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "MESSAGGI" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "MESSAGGI" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "MESSAGGI" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    test = "";
                    i5 = test2.indexOf("<inf:testoMessaggio>", i5) + "<inf:testoMessaggio>".length();
                    int i6 = test2.indexOf("</inf:testoMessaggio>", i5);
                    if (i5 > "<inf:testoMessaggio>".length() & i6 > i5) {
                        test = test2.substring(i5, i6).trim();
                    }
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "</b>" + "<big>";
                        text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3));
                        testoEsportPDF = testoEsportPDF + "<br>" + "<font size 3 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    }
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "<b>" + test + "</b>";
                        text3.append(Html.fromHtml("<br>" + "<b>" + test));
                        testoEsportPDF = testoEsportPDF + "<br>" + test;
                    }
                    text3.append(Html.fromHtml("<br>"));
                    datiDaStampa = datiDaStampa + "<br>";
                    testoEsportPDF = testoEsportPDF + "<br>";
                }
            }
            test = "";

            // 2 - Abilitazioni Conseguite
            test2 = "";
            positionInizioTesto = decoded.indexOf("<inf:abilitazioniConseguitePFType>");
            positionFineTesto = decoded.indexOf("</inf:abilitazioniConseguitePFType>", positionInizioTesto);
            // The limit of 32 is a literal, not this tag's length. A missing tag (-1) fails it,
            // and so would a tag starting before index 32.
            if (positionInizioTesto >= 32 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // 2.1 - Se ci sono dati di patente
            if (test2.indexOf("datiPatentePF") > 0) {
                // a - Numero Patente <inf:patente>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:patente>") + "<inf:patente>".length();
                positionFineTesto = test2.indexOf("</inf:patente>", positionInizioTesto);
                if (positionInizioTesto > "<inf:patente>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PatenteNum = test;
                }
                // b - Punti Conducente <inf:saldoPuntiPatente>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiPatente>") + "<inf:saldoPuntiPatente>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiPatente>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiPatente>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioPatente = test;
                }
                // c - Data Rilascio <inf:dataPrimaAbilitazione>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:dataPrimaAbilitazione>") + "<inf:dataPrimaAbilitazione>".length();
                positionFineTesto = test2.indexOf("</inf:dataPrimaAbilitazione>", positionInizioTesto);
                if (positionInizioTesto > "<inf:dataPrimaAbilitazione>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    test = urgg.SistemaData(test);
                    DataPrimaAbilitazione = test;
                }
                // d - cod.antifalsificazione Trasferimento residenza : codAntifalsificazioneTrasferimentoResidenza
                test = "";
                positionInizioTesto = test2.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>") + "<inf:codAntifalsificazioneTrasferimentoResidenza>".length();
                positionFineTesto = test2.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>", positionInizioTesto);
                if (positionInizioTesto > "<inf:codAntifalsificazioneTrasferimentoResidenza>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    TrasferimentoResidenza = test;
                }
                // Stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI PATENTE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI PATENTE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI PATENTE" + "</font>";
                if (PatenteNum != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Patente: " + "<b>" + PatenteNum + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Patente: " + "<b>" + PatenteNum));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Patente: " + PatenteNum;
                }
                if (DataPrimaAbilitazione != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Data Prima Abilitazione: " + "<b>" + DataPrimaAbilitazione + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Data Prima Abilitazione: " + "<b>" + DataPrimaAbilitazione));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Data Prima Abilitazione: " + DataPrimaAbilitazione;
                }
                if (PunteggioPatente != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo Punti: " + "<b>" + PunteggioPatente + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo Punti: " + "<b>" + PunteggioPatente));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo Punti: " + PunteggioPatente;
                }
                if (TrasferimentoResidenza != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Cod. antifalsificazione trasferimento residenza: " + "<b>" + TrasferimentoResidenza + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Cod. antifalsificazione trasferimento residenza: " + "<b>" + TrasferimentoResidenza));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Cod. antifalsificazione trasferimento residenza: " + TrasferimentoResidenza;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            // 2.2 - Se ci sono dati CIG
            if (test2.indexOf("datiCIGPF") > 0) {
                // 1a - Numero CIG : <inf:numeroCertificatoIdoneitaGuida>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCertificatoIdoneitaGuida>") + "<inf:numeroCertificatoIdoneitaGuida>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCertificatoIdoneitaGuida>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCertificatoIdoneitaGuida>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCIG = test;
                }
                // 1b - Punteggio CIG : <inf:saldoPuntiCertificatoIdoneitaGuida>
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiCertificatoIdoneitaGuida>") + "<inf:saldoPuntiCertificatoIdoneitaGuida>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiCertificatoIdoneitaGuida>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiCertificatoIdoneitaGuida>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioCIG = test;
                }
                // stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI CIG" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI CIG" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI CIG" + "</font>";
                if (NumeroCIG != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CIG: " + "<b>" + NumeroCIG + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CIG: " + "<b>" + NumeroCIG));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CIG: " + NumeroCIG;
                }
                if (PunteggioCIG != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo Punti CIG: " + "<b>" + PunteggioCIG + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo Punti CIG: " + "<b>" + PunteggioCIG));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo Punti CIG: " + PunteggioCIG;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            // 2.3 - Se ci sono dati di CQC/CAP
            if (test2.indexOf("datiTrasportoProfessionalePF") > 0) {
                // 1a - Patente Professionale NUMERO CQC : CQCCAP : numeroCartaQualificazioneConducenteItaliana
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + "<inf:numeroCartaQualificazioneConducenteItaliana>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCartaQualificazioneConducenteItaliana>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCQC = test;
                }
                // 1b- Patente Professionale NUMERO CAP : CQCCAP : CAP : numeroCAP
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCAP>") + "<inf:numeroCAP>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCAP>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCAP>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCAP = test;
                }
                // 1c - Patente Professionale PUNTEGGIO CQC : CQCCAP : saldoPuntiCertificatoAbilitazioneProfessionale
                test = "";
                positionInizioTesto = test2.indexOf("<inf:saldoPuntiCertificatoAbilitazioneProfessionale>") + "<inf:saldoPuntiCertificatoAbilitazioneProfessionale>".length();
                positionFineTesto = test2.indexOf("</inf:saldoPuntiCertificatoAbilitazioneProfessionale>", positionInizioTesto);
                if (positionInizioTesto > "<inf:saldoPuntiCertificatoAbilitazioneProfessionale>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    PunteggioCQCCAP = test;
                }
                // 1d - Patente Professionale NUMERO CFP : CQCCAP : numeroCertificatoFormazioneProfessionale
                test = "";
                positionInizioTesto = test2.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + "<inf:numeroCertificatoFormazioneProfessionale>".length();
                positionFineTesto = test2.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", positionInizioTesto);
                if (positionInizioTesto > "<inf:numeroCertificatoFormazioneProfessionale>".length() & positionFineTesto > positionInizioTesto) {
                    test = test2.substring(positionInizioTesto, positionFineTesto).trim();
                    NumeroCFP = test;
                }
                // Stampa sinottica
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "DATI TRASPORTO PROFESSIONALE" + "</font>";
                if (NumeroCQC != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CQC: " + "<b>" + NumeroCQC + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CQC: " + "<b>" + NumeroCQC));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CQC: " + NumeroCQC;
                }
                if (NumeroCAP != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Numero CAP: " + "<b>" + NumeroCAP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CAP: " + "<b>" + NumeroCAP));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Numero CAP: " + NumeroCAP;
                }
                if (PunteggioCQCCAP != "") {
                    datiDaStampa = datiDaStampa + "<br>" + "Saldo punti trasporto professionale: " + "<b>" + PunteggioCQCCAP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Saldo punti trasporto professionale: " + "<b>" + PunteggioCQCCAP));
                    testoEsportPDF = testoEsportPDF + "<br>" + "Saldo punti trasporto professionale: " + PunteggioCQCCAP;
                }
               if (NumeroCFP != "") {
                   datiDaStampa = datiDaStampa + "<br>" + "Numero CFP: " + "<b>" + NumeroCFP + "</b>";
                    text3.append(Html.fromHtml("<br>" + "Numero CFP: " + "<b>" + NumeroCFP));
                   testoEsportPDF = testoEsportPDF + "<br>" + "Numero CFP: " + NumeroCFP;
                }
                text3.append(Html.fromHtml("<br>"));
                datiDaStampa = datiDaStampa + "<br>";
                testoEsportPDF = testoEsportPDF + "<br>";
            }
            test = "";
            // 3 - Recupero dei dati sui veicoli per questa Anagrafica
            test2 = "";
            positionInizioTesto = decoded.indexOf("<inf:listaVeicoliPosseduti>");
            positionFineTesto = decoded.indexOf("</inf:listaVeicoliPosseduti>", positionInizioTesto);
            // The limit of 20 is a literal; a missing tag (-1) fails it. As above, test2 keeps the
            // opening tag.
            if (positionInizioTesto >= 20 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // 3.1 - Numero veicoli posseduti
            test = "";
            positionInizioTesto = test2.indexOf("<inf:numeroVeicoliPosseduti>") + "<inf:numeroVeicoliPosseduti>".length();
            positionFineTesto = test2.indexOf("</inf:numeroVeicoliPosseduti>", positionInizioTesto);
            if (positionInizioTesto > "<inf:numeroVeicoliPosseduti>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            NumeroVeicoli = test;
            if (!test.equals("")) {
                // parseInt throws NumberFormatException on a count that is not an integer, and
                // nothing catches it here. A negative count prints no vehicle heading.
                if (Integer.parseInt(test)==0) {
                    text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI" + "</font>" + "<small>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "VEICOLI" + "</font>";
                    text3.append(Html.fromHtml("<br>" + "<b>" + "<font color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 3 color=" + "#32AFF8>" + "L'ANAGRAFICA NON HA ASSOCIATO ALCUN VEICOLO" + "</font>";
                }
                if (Integer.parseInt(test)>0) {
                    text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>"));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>" + "<small>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "VEICOLI POSSEDUTI" + "</font>";
                    text3.append(Html.fromHtml("<br>" + "<br>" + "</b>" + "Totale di Proprietà: " + "<b>" + NumeroVeicoli));
                    datiDaStampa = datiDaStampa + "<br>" + "<br>" + "</b>" + "Totale di Proprietà: " + "<b>" + NumeroVeicoli + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "Totale di Proprietà: " + NumeroVeicoli;
                }
            }
            // 3.A - Autoveicoli
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoAutoveicoli>");
            positionFineTesto = test2.indexOf("</inf:elencoAutoveicoli>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoAutoveicoli>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "AUTOVEICOLI" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    // Each vehicle is read as relazione, then targa after it. i5 then moves past
                    // the targa, so the next pass finds the next relazione. A missing relazione
                    // gives 14 and restarts the search near the start of the list.
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    datiDaStampa = datiDaStampa + "</b>" + "<br>"  + "<small>" + "<font color=" + "#C000C0>" + "Autoveicolo numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Autoveicolo numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.B - Motoveicoli
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoMotoveicoli>");
            positionFineTesto = test2.indexOf("</inf:elencoMotoveicoli>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoMotoveicoli>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MOTOVEICOLO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "Motoveicolo numero " + "<b>" + i3 + "</font>" ));
                    datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Motoveicolo numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Motoveicolo numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.C - Ciclomotori immatricolati
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoCiclomotoriImmatricolati>");
            positionFineTesto = test2.indexOf("</inf:elencoCiclomotoriImmatricolati>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoCiclomotoriImmatricolati>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "CICLOMOTORE IMMATRICOLATO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore numero " + "<b>" + i3 + "</font>" ));
                    datiDaStampa = datiDaStampa + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Ciclomotore numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.D - Ciclomotori con contrassegno
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoCiclomotoriContrassegno>");
            positionFineTesto = test2.indexOf("</inf:elencoCiclomotoriContrassegno>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoCiclomotoriContrassegno>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "CICLOMOTORE CON CONTRASSEGNO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Ciclomotore Contrassegno numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.E - Rimorchi
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoRimorchi>");
            positionFineTesto = test2.indexOf("</inf:elencoRimorchi>", positionInizioTesto);
            // The limit of 35 is a literal; a missing tag (-1) fails it.
            if (positionInizioTesto >= 35 & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "RIMORCHIO" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "RIMORCHIO" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "RIMORCHIO" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Rimorchio numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Rimorchio numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Rimorchio numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.F - Macchine agricole
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoMacchineAgricole>");
            positionFineTesto = test2.indexOf("</inf:elencoMacchineAgricole>", positionInizioTesto);
            // The limit of 35 is a literal; a missing tag (-1) fails it.
            if (positionInizioTesto >= 35 & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MACCHINA AGRICOLA" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Veicolo
                    String test2u = "";
                    // tipoVeicolo is searched after relazione, and targa after tipoVeicolo, so
                    // each entry is expected in that order.
                    int positionInizioTesto11a = test.indexOf("<inf:tipoVeicolo>", positionInizioTesto11) + "<inf:tipoVeicolo>".length();
                    int positionFineTesto11a = test.indexOf("</inf:tipoVeicolo>", positionInizioTesto11a);
                    if (positionInizioTesto11a > "<inf:tipoVeicolo>".length() & positionFineTesto11a > positionInizioTesto11a) {
                        test2u = test.substring(positionInizioTesto11a, positionFineTesto11a).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11a) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Agricola numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Agricola numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Macchina Agricola numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }
            // 3.G - Macchine operatrici
            test = "";
            positionInizioTesto = test2.indexOf("<inf:elencoMacchineOperatrici>");
            positionFineTesto = test2.indexOf("</inf:elencoMacchineOperatrici>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:elencoMacchineOperatrici>".length() & positionFineTesto > positionInizioTesto) {
                test = test2.substring(positionInizioTesto, positionFineTesto).trim();
            }
            // Numero di macchineOperatrici :
            conta1 = contaParole("<inf:veicoloPosseduto>", test);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<font color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 3 color=" + "#32AFF8>" + "MACCHINA OPERATRICE" + "</font>";
                int i5 = 0;
                for (i3 = 1; i3 < conta1; i3++) {
                    // Relazione
                    String test1 = "";
                    int positionInizioTesto11 = test.indexOf("<inf:relazione>", i5) + "<inf:relazione>".length();
                    int positionFineTesto11 = test.indexOf("</inf:relazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:relazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test1 = test.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Veicolo
                    String test2u = "";
                    int positionInizioTesto11a = test.indexOf("<inf:tipoVeicolo>", positionInizioTesto11) + "<inf:tipoVeicolo>".length();
                    int positionFineTesto11a = test.indexOf("</inf:tipoVeicolo>", positionInizioTesto11a);
                    if (positionInizioTesto11a > "<inf:tipoVeicolo>".length() & positionFineTesto11a > positionInizioTesto11a) {
                        test2u = test.substring(positionInizioTesto11a, positionFineTesto11a).trim();
                    }
                    // Targa
                    String test0 = "";
                    i5 = test.indexOf("<inf:targa>", positionInizioTesto11a) + "<inf:targa>".length();
                    positionFineTesto11 = test.indexOf("</inf:targa>", i5);
                    if (i5 > "<inf:targa>".length() & positionFineTesto11 > i5) {
                        test0 = test.substring(i5, positionFineTesto11).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Operatrice numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "Macchina Operatrice numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "Macchina Operatrice numero " + i3 + "</font>";
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Relazione: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Relazione: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Relazione: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test0;
                    }
                }
            }

            // 4 - Recupero dei dati sulle autorizzazioni rilasciate di questa Anagrafica
            test2 = "";
            positionInizioTesto = decoded.indexOf("<inf:listaAutorizzazioni>");
            positionFineTesto = decoded.indexOf("</inf:listaAutorizzazioni>", positionInizioTesto);
            if (positionInizioTesto >= "<inf:listaAutorizzazioni>".length() & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto).trim();
            }
             // Numero di Autorizzazioni su Anagrafica :
            i3 = 0;
            conta1 = contaParole("<inf:autorizzazione>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                int i5 = 0;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "AUTORIZZAZIONE" + "</font>";
                for (i3 = 1; i3 < conta1; i3++) {
                    // Codice Autorizzazione
                    test = "";
                    int positionInizioTesto11 = test2.indexOf("<inf:codiceAutorizzazione>", i5) + "<inf:codiceAutorizzazione>".length();
                    int positionFineTesto11 = test2.indexOf("</inf:codiceAutorizzazione>", positionInizioTesto11);
                    if (positionInizioTesto11 > "<inf:codiceAutorizzazione>".length() & positionFineTesto11 > positionInizioTesto11) {
                        test = test2.substring(positionInizioTesto11, positionFineTesto11).trim();
                    }
                    // Tipo Incarico
                    String test0 = "";
                    i5 = test2.indexOf("<inf:tipoIncarico>") + "<inf:tipoIncarico>".length();
                    positionFineTesto11 = test2.indexOf("</inf:tipoIncarico>", i5);
                    if (i5 > "<inf:tipoIncarico>".length() & positionFineTesto11 > i5) {
                        test0 = test2.substring(i5, positionFineTesto11).trim();
                    }
                  // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>"  + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    if (test != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Codice Autorizzazione: " + "<b>" + test + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Codice Autorizzazione: " + "<b>" + test));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Codice Autorizzazione: " + test;
                    }
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Incarico: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Incarico: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Incarico: " + test0;
                    }

                }
            }
            // 5 - Recupero dei dati sulle intestazioni provvisorie di questa Anagrafica
            test2 = "";
            positionInizioTesto = decoded.indexOf("<inf:listaCronologiaIntestazioneProvvisoria>");
            positionFineTesto = decoded.indexOf("</inf:listaCronologiaIntestazioneProvvisoria>", positionInizioTesto);
            // The limit of 25 is a literal; a missing tag (-1) fails it. The +1 keeps the '<' of
            // the closing tag in the slice.
            if (positionInizioTesto >= 25 & positionFineTesto > positionInizioTesto) {
                test2 = decoded.substring(positionInizioTesto, positionFineTesto+1).trim();
            }
            // Numero di Intestazioni provvisorie su Anagrafica :
             i3 = 0;
             conta1 = contaParole("<inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", test2);
            if (conta1 > 0) {
                conta1 = conta1 + 1;
                int i5 = 0;
                text3.append(Html.fromHtml("<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>"));
                datiDaStampa = datiDaStampa + "<br>" + "<br>" + "<b>" + "<big>" + "<font color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>" + "<small>" + "</b>";
                testoEsportPDF = testoEsportPDF + "<br>" + "<br>" + "<font size 4 color=" + "#808000>" + "INTESTAZIONI PROVVISORIE" + "</font>";
                for (i3 = 1; i3 < conta1; i3++) {
                    // The +10 lands inside the long opening tag, so the slice starts on the rest
                    // of that tag, and only the inner tags are searched afterwards. A missing tag
                    // gives -1 + 10 = 9, which the > 10 test rejects.
                    i5 = test2.indexOf("<inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", i5) + 10;
                    int i6 = test2.indexOf("</inf:cronologiaIntestazioneProvvisoriaFisicaGiuridica>", i5);
                    String cronologia = "";
                    if (i5 > 10 & i6 > i5) {
                        cronologia = test2.substring(i5, i6).trim();
                    }
                    // Descrizione Evento
                    String test0 = "";
                    int positionInizioTesto111 = cronologia.indexOf("<inf:descrizioneEvento>") + "<inf:descrizioneEvento>".length();
                    int positionFineTesto111 = cronologia.indexOf("</inf:descrizioneEvento>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:descrizioneEvento>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test0 = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String dataInzio = "";
                    // The fields are read in the order descrizioneEvento, dataInzio, dataFine,
                    // descrizioneNote, targa, tipoVeicolo, each search starting from the previous
                    // value. A missing field sets the start to its tag length - 1, which sends the
                    // next search back near the beginning of the entry.
                    positionInizioTesto111 = cronologia.indexOf("<inf:dataInzioIntestazioneProvvisoria>", positionInizioTesto111) + "<inf:dataInzioIntestazioneProvvisoria>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:dataInzioIntestazioneProvvisoria>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:dataInzioIntestazioneProvvisoria>".length() & positionFineTesto111 > positionInizioTesto111) {
                        dataInzio = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                        dataInzio = urgg.SistemaData(dataInzio);
                    }
                    String dataFine = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:dataFineIntestazioneProvvisoria>", positionInizioTesto111) + "<inf:dataFineIntestazioneProvvisoria>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:dataFineIntestazioneProvvisoria>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:dataFineIntestazioneProvvisoria>".length() & positionFineTesto111 > positionInizioTesto111) {
                        dataFine = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                        dataFine = urgg.SistemaData(dataFine);
                    }
                    String descrizioneNote = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:descrizioneNote>", positionInizioTesto111) + "<inf:descrizioneNote>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:descrizioneNote>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:descrizioneNote>".length() & positionFineTesto111 > positionInizioTesto111) {
                        descrizioneNote = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String test1 = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:targa>", positionInizioTesto111) + "<inf:targa>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:targa>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:targa>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test1 = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    String test2u = "";
                    positionInizioTesto111 = cronologia.indexOf("<inf:tipoVeicolo>", positionInizioTesto111) + "<inf:tipoVeicolo>".length();
                    positionFineTesto111 = cronologia.indexOf("</inf:tipoVeicolo>", positionInizioTesto111);
                    if (positionInizioTesto111 > "<inf:tipoVeicolo>".length() & positionFineTesto111 > positionInizioTesto111) {
                        test2u = cronologia.substring(positionInizioTesto111, positionFineTesto111).trim();
                    }
                    // printare la stringa
                    text3.append(Html.fromHtml("</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>"));
                    datiDaStampa = datiDaStampa + "</b>" + "<br>" + "<small>" + "<font color=" + "#C000C0>" + "numero " + "<b>" + i3 + "</font>" + "<big>" + "</b>";
                    testoEsportPDF = testoEsportPDF + "<br>" + "<font size 2 color=" + "#C000C0>" + "numero " + i3 + "</font>";
                    if (test0 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Descrizione Evento: " + "<b>" + test0 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Descrizione Evento: " + "<b>" + test0));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Descrizione Evento: " + test0;
                    }
                    if (dataInzio != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Data Inzio Intestazione Provvisoria: " + "<b>" + dataInzio + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Data Inzio Intestazione Provvisoria: " + "<b>" + dataInzio));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Data Inzio Intestazione Provvisoria: " + dataInzio;
                    }
                    if (dataFine != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Data Fine Intestazione Provvisoria: " + "<b>" + dataFine + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Data Fine Intestazione Provvisoria: " + "<b>" + dataFine));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Data Fine Intestazione Provvisoria: " + dataFine;
                    }
                    if (descrizioneNote != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Descrizione Note: " + "<b>" + descrizioneNote + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Descrizione Note: " + "<b>" + descrizioneNote));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Descrizione Note: " + descrizioneNote;
                    }
                    if (test1 != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Targa: " + "<b>" + test1 + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + test1));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Targa: " + test1;
                    }
                    if (test2u != "") {
                        datiDaStampa = datiDaStampa + "<br>" + "Tipo Veicolo: " + "<b>" + test2u + "</b>";
                        text3.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + test2u));
                        testoEsportPDF = testoEsportPDF + "<br>" + "Tipo Veicolo: " + test2u;
                    }
                }
            }

            // ORA STAMPO LE INFORMAZIONI SULLA PAGINA VISIBILE
            text3.setText(Html.fromHtml(datiDaStampa));
            // The index chooses one of four buffers; any other value stores nothing. Sinonimia is
            // put in front only when the buffer is still empty, so the list appears once at its
            // head. In that branch the middle term is the empty buffer.
            if (glo.indiceAnagrafica==1) {
                // Salvo i dati accodandoli a quelli gia presenti
                if (glo.datiMCTCSwitchAnagrafica.equals("")) {
                    glo.datiMCTCSwitchAnagrafica = Sinonimia + glo.datiMCTCSwitchAnagrafica + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica = glo.datiMCTCSwitchAnagrafica + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            if (glo.indiceAnagrafica==2)
            {
                if (glo.datiMCTCSwitchAnagrafica2.equals("")) {
                    glo.datiMCTCSwitchAnagrafica2 = Sinonimia + glo.datiMCTCSwitchAnagrafica2 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica2 = glo.datiMCTCSwitchAnagrafica2 + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            if (glo.indiceAnagrafica==3)
            {
                if (glo.datiMCTCSwitchAnagrafica3.equals("")) {
                    glo.datiMCTCSwitchAnagrafica3 = Sinonimia + glo.datiMCTCSwitchAnagrafica3 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica3 = glo.datiMCTCSwitchAnagrafica3 + "<br>" + "<br>" + testoEsportPDF;
                }
            }
            if (glo.indiceAnagrafica==4)
            {
                if (glo.datiMCTCSwitchAnagrafica4.equals("")) {
                    glo.datiMCTCSwitchAnagrafica4 = Sinonimia + glo.datiMCTCSwitchAnagrafica4 + "<br>" + "<br>" + testoEsportPDF;
                } else {
                    glo.datiMCTCSwitchAnagrafica4 = glo.datiMCTCSwitchAnagrafica4 + "<br>" + "<br>" + testoEsportPDF;
                }
            }

            // Valorizzo il testo della sinonimia secondo l'indice
            if (IndiceSinonimi == true) {
                // IndiceSinonimi is a Boolean, so == true unboxes it and a null value throws
                // NullPointerException. IndiceSinonimiValore must parse as an int. TestoSinonimia
                // must be allocated and longer than that index, or the store throws.
                TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)] = testoEsportPDF;
            }
            text2.requestFocus();
            new AlertFeedback().open();
        }
    }
    /**
     * This int starts at 0, so the retry limit above is counted from the first failure.
     */
    int TentativiVisura;
    TextView Risposta;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView rispostaSinonimia;
    ListView listView;
    Spinner origineNascita;
    EditText provinciaNascita;
    LinearLayout LinearLayout0;
    LinearLayout linearLayoutDati;
    LinearLayout linearLayoutNuovaRicerca;
    LinearLayout linearLayoutSimilitudine;
    ResultAdapter adapterListView;
    AppGlobals glo;
    Boolean DatiTrovati;
    Boolean IndiceSinonimi;
    Boolean IndiceSinonimiCodiceFiscale;
    /**
     * These statics are shared by every instance of the activity and keep their values until they
     * are overwritten.
     */
    static String IndiceSinonimiValore = "0";
    static String tipoRichiesta1 = "";
    static String nome1 = "";
    static String dataNascita1 = "";
    static String provinciaNascita1 = "";
    static String cognome1 = "";
    static String comuneNascita1 = "";
    static String TestoListaVeicoli = "";
    static String StatoEstero = "";
    static String CodiceSinonimiaValore = "";
    static String Sinonimia = "";
    public static String[] TestoSinonimia;
    String testoEsportPDF;
    /**
     * Holds one row: test1 is the row's HTML text and test2 is the synonym index shown beside it.
     */
    public class ResultItem {
        private String test1;
        private String test2;
        public ResultItem(String test1, String test2) {
            this.test1 = test1;
            this.test2 = test2;
        }
        public String getTest1() {
            return test1;
        }
        public String getTest2() {
            return test2;
        }
    }
    /**
     * Shows each ResultItem as two HTML views inside the given row layout.
     */
    public class ResultAdapter extends ArrayAdapter<ResultItem> {
        private int layoutResource;
        public ResultAdapter(Context context, int layoutResource, List<ResultItem> objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused. Inflating with a null parent means the root's layout_*
            // attributes are not applied.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }
            ResultItem item = getItem(position);
            if (item != null) {
                TextView listView_titoli = (TextView) view.findViewById(R.id.listaTotale);
                TextView acronimoAnagrafica = (TextView) view.findViewById(R.id.indiceIDsinonimia);
                // Each view is filled only if the layout contains its id.
                if (listView_titoli != null) {
                    listView_titoli.setText(Html.fromHtml(item.getTest1()));
                }
                if (acronimoAnagrafica != null) {
                    acronimoAnagrafica.setText(Html.fromHtml(item.getTest2()));
                }
            }
            return view;
        }
    }

}

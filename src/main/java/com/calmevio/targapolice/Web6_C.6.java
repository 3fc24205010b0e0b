package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity that shows the owner and holder data returned for a plate lookup. Each section is
 * written twice: once to text2 for the screen, and once as HTML appended to testoEsportPDF for
 * export.
 */
public class Web6_C extends Activity {

    TextView Risposta;
    /**
     * Static, so one plate string is shared by every instance of this activity. Here it is only
     * read, for the heading above the results.
     */
    static String numeroTargaIntera="";
    /**
     * Counts results that carried the retryable error marker. This class only ever increments it.
     */
    int TentativiVisura=0;
    /**
     * Static like the plate. A reply block whose VehIdentificationNumber equals this value is the
     * one shown. When nothing matches, the last block is shown.
     */
    static String TelaioEucarisScelto = "";
    ProgressDialog progressDialogVisuraCroos;
    Toast toast;

    TextView text2;
    String testoEsportPDF;

    /**
     * Non-static inner class, so it can read and write the activity's views and fields. AsyncTask
     * runs onPostExecute on the UI thread, which is why views are touched directly.
     */
    public class OwnerLookupTask extends AsyncTask<String, Void, String> {

        /**
         * Turns the response text into either a toast (error cases) or appended result sections.
         * The first matching error marker wins and returns. Only a response with no error marker
         * reaches the parsing below. Every path that stops waiting closes the progress dialog,
         * except the retry path, which leaves it open for the new attempt.
         */
        @Override
        protected void onPostExecute(String rawresult) {
            String result= rawresult;
            try {
                // URLDecoder turns "+" into a space and %xx escapes into characters. UTF-8 is
                // always supported, so the catch only keeps the raw text as a fallback.
                result = URLDecoder.decode(rawresult, "UTF-8"); //decodifica URL
            } catch (UnsupportedEncodingException e) {	}

            // A colour of 0 is fully transparent. The view is made visible before branching, so
            // error paths leave it shown as well.
            Risposta.setBackgroundColor(0);
            Risposta.setVisibility(TextView.VISIBLE);

            // This is the only marker that triggers a retry. All the other error branches below
            // just report and stop.
            if (result.indexOf(">GROSSO ERRORE<",0)>-1)
            {
                // The first four hits start a new lookup. The fifth hit falls through to the
                // toast, so there are at most five attempts in total.
                TentativiVisura=TentativiVisura+1;
                if (TentativiVisura<5)
                {
                    // An AsyncTask instance can run only once, so each retry needs a fresh one.
                    // The thread pool executor lets it run alongside other tasks instead of
                    // queuing behind them on the serial default.
                    new Web6_C.OwnerLookupTask()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Returning here skips the dismiss, so the progress dialog stays on screen
                    // while the retry runs.
                    return;
                }

                // Reached after the fifth marked result. The same text is shown for the "non è
                // momentaneamente disponibile" case further down.
                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                // Every toast in this method is placed at the top, 220 pixels down.
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                // Any exception from dismiss is swallowed, so a dialog that is already gone cannot
                // abort handling. Every dismiss in this method uses the same pattern.
                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1)
            {
                // A different marker from the retryable one. It is reported with "Codice 999" and
                // never retried.
                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente. Codice 999", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("<inf:descrizioneErrore>",0)>-1) //errore interno ?
            {
                // 23 is the length of "<inf:descrizioneErrore>", so indexS points at the first
                // character of the description.
                int indexS = result.indexOf("<inf:descrizioneErrore>",0)+23;
                int indexE = result.indexOf("</inf:descrizioneErrore>",indexS);
                // The description is shown uppercased and trimmed, exactly as the service worded
                // it.
                String messaggioErrore = result.substring(indexS,indexE).toUpperCase().trim();

                toast = Toast.makeText(getApplicationContext(), "Errore: "+messaggioErrore, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("faultcode",0)>-1)
            {
                // Uppercasing first lets the tag names and the authentication text below match
                // whatever case the service uses. The lang attributes are then cut out, so the
                // message follows "<FAULTSTRING" directly. Example: `<faultstring
                // xml:lang="en">X</faultstring>` becomes `<FAULTSTRING X</FAULTSTRING>`. Reading
                // from offset 12 gives " X", which trims to "X".
                result=result.toUpperCase();
                result=result.replaceAll("XML:LANG=\"EN\">","");
                result=result.replaceAll("XML:LANG=\"IT\">","");

                // 12 is the length of "<FAULTSTRING", with no closing bracket because the
                // attribute removal above has already consumed it.
                int indexS = result.indexOf("<FAULTSTRING",0)+12;
                int indexE = result.indexOf("</FAULTSTRING",indexS);
                // A missing tag gives -1+12=11. A tag at index 0 gives 12. Both fail indexS>12.
                // The closing tag must also come after the start.
                boolean parSu =  indexS>12;
                boolean parGiu =  indexE>indexS;
                boolean parametri = parSu&parGiu;
                if (parametri)
                {
                    // Searched over the whole uppercased response, not just inside the fault
                    // string.
                    if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1)
                    {
                        toast = Toast.makeText(getApplicationContext(), "Credenziali: errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP,0,220);
                        toast.show();

                        try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                    }
                    else
                    {
                        // Any other fault string is shown as the error text, uppercased by the
                        // earlier step.
                        String errore = result.substring(indexS,indexE).trim();

                        toast = Toast.makeText(getApplicationContext(), "Errore: "+errore, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP,0,220);
                        toast.show();

                        try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                    }

                }
                else
                {
                    // A fault whose fault string cannot be located gets this generic message
                    // instead.
                    toast = Toast.makeText(getApplicationContext(), "Errore Server Ced Motorizzazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP,0,220);
                    toast.show();

                    try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                }

                // A fault response never reaches the parsing below, whichever of the three toasts
                // was shown.
                return;

            }
            else if (result.indexOf("non è momentaneamente disponibile",0)>-1)
            {
                // Matched case-sensitively on the decoded text, accented letter included.
                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if ((result.indexOf("<inf:codiceErrore>", 0)+19>19) && (result.indexOf("</inf:codiceErrore>", result.indexOf("<inf:codiceErrore>", 0)+19)>result.indexOf("<inf:codiceErrore>", 0)+19))
            {
                // The condition above needs "<inf:codiceErrore>" at an index greater than 0:
                // -1+19=18 and 0+19=19 both fail >19. It also needs the closing tag to start
                // beyond index+19. Any code value gives this same generic message.
                toast = Toast.makeText(getApplicationContext(), "Errore Interno Ced Motorizzazione", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }

            //nessuna informazione
            String note="";
            // 32 is the length of "<InformationResponseMessageDesc>". A missing tag gives 31,
            // which fails indexS>32.
            int indexS = result.indexOf("<InformationResponseMessageDesc>",0)+32;
            int indexE = result.indexOf("</InformationResponseMessageDesc>",indexS);
            boolean parSu =  indexS>32;
            boolean parGiu =  indexE>indexS;
            boolean parametri = parSu&parGiu;

            if (parametri)
            {
                // Known English texts are replaced with Italian ones. Any other description is
                // shown as sent, uppercased.
                note = result.substring(indexS,indexE).trim().toUpperCase();
                if (note.equals("INFORMATION NOT DISCLOSED")) {note="INFORMAZIONI NON COMUNICATE";}
                if (note.equals("NO INFORMATION FOUND")) {note="NESSUNA INFORMAZIONE TROVATA";}
            }

            // A non-empty note ends handling here. The reply blocks below are not parsed, and the
            // dialog is closed.
            if (!note.equals(""))
            {
                text2.setVisibility(TextView.VISIBLE);
                text2.requestFocus();
                text2.append(Html.fromHtml("<br><br><b><big><font color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>"));
                testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>";

                text2.setText(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                testoEsportPDF= testoEsportPDF+"<br><br><font size=4 color=#808000><b>INTESTATARIO</b></font>";

                text2.append(Html.fromHtml("<br></b>Note: <b>"+note));
                testoEsportPDF= testoEsportPDF+"<br>Note: <b>"+note;


                try {
                    progressDialogVisuraCroos.dismiss();
                } catch (Exception ew1) {};
                return; //nessuna informazione
            };

            // Parole is the number of reply blocks the loop below walks. Zero skips all field
            // output and leaves only the final line break.
            int Parole = contaParole("<VehOwnerHolderReply>",result);

            if (Parole>0)
            {
                text2.setVisibility(TextView.VISIBLE);
                text2.requestFocus();
                // From here each value goes to text2 with Html.fromHtml and, in parallel, to
                // testoEsportPDF as raw HTML. The two must be extended together to stay in step.
                text2.append(Html.fromHtml("<br><b><big><font color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>"));
                testoEsportPDF= testoEsportPDF+"<br><font size 4 color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>";

                // i is the search cursor through result. The loop walks up to Parole blocks. It
                // stops at the block whose chassis equals TelaioEucarisScelto, and otherwise
                // leaves reply holding the last block it saw.
                int i=0;
                int j=0;

                String reply = "";
                String linea = "";
                String vehOwnerReply = "";
                String vehHolderReply = "";


                //-----------------------
                // FINCHE' CI SONO DATI
                //-----------------------
                // si ferma sulla risposta con il telaio scelto, altrimenti resta l'ultima
                for (int c=1;c<=Parole;c=c+1)
                {
                    // Adding 10 moves the cursor inside the tag just found, past its "<". The next
                    // search therefore skips this block and finds the following one. The kept text
                    // begins with the tail of the opening tag, which none of the field lookups
                    // match. A tag at index 0 gives 10 and fails i>10.
                    i=result.indexOf("<VehOwnerHolderReply>",i)+10;
                    j=result.indexOf("</VehOwnerHolderReply>",i);

                    boolean parSu2 =  i>10;
                    boolean parGiu2 =  j>i;
                    boolean parametri2 = parSu2 & parGiu2;
                    if (parametri2)
                    {
                        reply = result.substring(i,j).trim();
                    }
                    else
                    {
                        // When a block cannot be delimited, reply is emptied and every later
                        // lookup in it finds nothing.
                        reply="";
                    }

                    //Telaio
                    int ini = reply.indexOf("<VehIdentificationNumber>")+25;
                    // ini is 25 past the tag start, the length of "<VehIdentificationNumber>". A
                    // missing tag gives 24 and fails ini>25. linea is not cleared, so a block with
                    // no chassis keeps the previous block's value.
                    int fin = reply.indexOf("</VehIdentificationNumber>",ini);
                    if ((ini>25) & (fin>ini))
                    {
                        linea = reply.substring(ini,fin).trim().toUpperCase();
                    }

                    // An empty chassis never breaks the loop. So when TelaioEucarisScelto is
                    // empty, the last block is the one shown.
                    if (!linea.equals("") && linea.equals(TelaioEucarisScelto)) {break;}
                }


                //------------------
                //dati proprietario
                //------------------

                int i2=reply.indexOf("<VehOwnerLegalEntity>");
                // Section substrings keep their own opening tag, so any tag inside them sits at
                // index 1 or later. That is why section lookups test >-1 and field lookups test
                // >0.
                int j2=reply.indexOf("</VehOwnerLegalEntity>",i2);
                boolean parSu3 =  i2>-1;
                boolean parGiu3 =  j2>i2;
                boolean parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }

                String VehOweLegalEntityDesc = "";
                // Read before vehOwnerReply is overwritten with the personal block. The result is
                // printed at the end of the owner person rows.
                int i3=vehOwnerReply.indexOf("<VehOwnerLegalEntityDesc>");
                int j3=vehOwnerReply.indexOf("</VehOwnerLegalEntityDesc>",i3);
                boolean parSu4 =  i3>0;
                boolean parGiu4 =  j3>i3;
                boolean parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    // Each field offset is the length of its opening tag: 25 for
                    // "<VehOwnerLegalEntityDesc>", 17 for "<VehOwnerSurname>", 21 for
                    // "<VehOwnerDateOfBirth>". Renaming a tag means changing its constant too, or
                    // the value gains or loses tag characters.
                    VehOweLegalEntityDesc = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                }
                else
                {
                    VehOweLegalEntityDesc = "";
                }


                // vehOwnerReply is reused. From here it holds the personal information block, and
                // the legal entity text is no longer needed.
                i2=reply.indexOf("<VehOwnerPersonalInformation>");
                j2=reply.indexOf("</VehOwnerPersonalInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }


                //dati ------------ dati

                String VehOwnerSurname="";
                String VehOwnerForenames="";
                String VehOwnerMiddleName="";
                String VehOwnerOtherName="";
                String VehOwnerGenderDesc="";
                String VehOwnerDateOfBirth="";
                String VehOwnerPlaceOfBirth="";
                String VehOwnerPersonalIdTypeCode="";
                String VehOwnerPersonalIdTypeDesc="";
                String VehOwnerPersonalIdNumber="";
                String sepa = "/";

                // The owner person heading, rows and address appear only when a personal
                // information block exists.
                if (!vehOwnerReply.equals(""))
                {
                    i3=vehOwnerReply.indexOf("<VehOwnerSurname>");
                    j3=vehOwnerReply.indexOf("</VehOwnerSurname>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerSurname = vehOwnerReply.substring(i3+17,j3).trim().toUpperCase();
                        // This runs after toUpperCase, so "&amp;" arrives as "&AMP;", and dropping
                        // "AMP;" leaves "&". The patterns have no regex metacharacters, so
                        // replaceAll matches them literally.
                        VehOwnerSurname = VehOwnerSurname.replaceAll("AMP;", "");
                        // Non-breaking space entities become plain spaces. Trimming again removes
                        // any that ended up at the edges.
                        VehOwnerSurname = VehOwnerSurname.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerSurname="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerForenames>");
                    j3=vehOwnerReply.indexOf("</VehOwnerForenames>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerForenames = vehOwnerReply.substring(i3+19,j3).trim().toUpperCase();
                        VehOwnerForenames = VehOwnerForenames.replaceAll("AMP;", "");
                        VehOwnerForenames= VehOwnerForenames.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerForenames="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerMiddleName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerMiddleName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerMiddleName = vehOwnerReply.substring(i3+20,j3).trim().toUpperCase();
                        VehOwnerMiddleName= VehOwnerMiddleName.replaceAll("AMP;", "");
                        VehOwnerMiddleName= VehOwnerMiddleName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerMiddleName="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerOtherName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerOtherName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerOtherName = vehOwnerReply.substring(i3+19,j3).trim().toUpperCase();
                        VehOwnerOtherName= VehOwnerOtherName.replaceAll("AMP;", "");
                        VehOwnerOtherName= VehOwnerOtherName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerOtherName="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerGenderDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerGenderDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerGenderDesc = vehOwnerReply.substring(i3+20,j3).trim().toUpperCase();
                        // UNKNOWN is blanked so the Sesso row is skipped. Any other value is shown
                        // as sent.
                        if (VehOwnerGenderDesc.equals("MALE")) {VehOwnerGenderDesc="MASCHILE";}
                        if (VehOwnerGenderDesc.equals("FEMALE")) {VehOwnerGenderDesc="FEMMINILE";}
                        if (VehOwnerGenderDesc.equals("UNKNOWN")) {VehOwnerGenderDesc="";}
                    }
                    else
                    {
                        VehOwnerGenderDesc="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerDateOfBirth>");
                    j3=vehOwnerReply.indexOf("</VehOwnerDateOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerDateOfBirth = vehOwnerReply.substring(i3+21,j3).trim().toUpperCase();
                        boolean vuota=VehOwnerDateOfBirth.equals("");
                        vuota=!vuota;
                        // The first eight characters are read as yyyyMMdd, so "19800315" becomes
                        // "15/03/1980". A value shorter than eight characters is shown unchanged.
                        // The negated vuota flag means non-empty, which the length test already
                        // implies.
                        if ((VehOwnerDateOfBirth.length()>7) & vuota)
                        {
                            VehOwnerDateOfBirth=VehOwnerDateOfBirth.substring(6,8)+sepa+VehOwnerDateOfBirth.substring(4,6)+sepa+VehOwnerDateOfBirth.substring(0,4);
                        }
                    }
                    else
                    {
                        VehOwnerDateOfBirth="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPlaceOfBirth>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPlaceOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPlaceOfBirth = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPlaceOfBirth="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdTypeCode>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdTypeCode = vehOwnerReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdTypeCode="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdTypeDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdTypeDesc = vehOwnerReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdTypeDesc="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdNumber>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdNumber = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdNumber="";
                    }


                    // Printed whenever the personal block exists, even if every field below turns
                    // out empty.
                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#808000>PROPRIETARIO</font>";


                    // Each row is written only for a field that holds a value. All the row checks
                    // below follow the same rule.
                    if (VehOwnerSurname!="")
                    {
                        text2.append(Html.fromHtml("<br>Cognome: <b>"+VehOwnerSurname));
                        testoEsportPDF= testoEsportPDF+"<br></br>Cognome: "+VehOwnerSurname;
                    }
                    if (VehOwnerForenames!="")
                    {
                        text2.append(Html.fromHtml("<br>Nome: <b>"+VehOwnerForenames));
                        testoEsportPDF= testoEsportPDF+"<br></br>Nome: "+VehOwnerForenames;
                    }
                    if (VehOwnerMiddleName!="")
                    {
                        text2.append(Html.fromHtml("<br>Secondo Nome: <b>"+VehOwnerMiddleName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Secondo Nome: "+VehOwnerMiddleName;
                    }
                    if (VehOwnerOtherName!="")
                    {
                        text2.append(Html.fromHtml("<br>Altro Nome: <b>"+VehOwnerOtherName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Altro Nome: "+VehOwnerOtherName;
                    }
                    if (VehOwnerGenderDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Sesso: <b>"+VehOwnerGenderDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Sesso: "+VehOwnerGenderDesc;
                    }
                    if (VehOwnerDateOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Data Nascita: <b>"+VehOwnerDateOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Data Nascita: "+VehOwnerDateOfBirth;
                    }
                    if (VehOwnerPlaceOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Luogo Nascita: <b>"+VehOwnerPlaceOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Luogo Nascita: "+VehOwnerPlaceOfBirth;
                    }
                    if (VehOwnerPersonalIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehOwnerPersonalIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehOwnerPersonalIdTypeCode;
                    }
                    if (VehOwnerPersonalIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo Persona: <b>"+VehOwnerPersonalIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo Persona: "+VehOwnerPersonalIdTypeDesc;
                    }
                    if (VehOwnerPersonalIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehOwnerPersonalIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehOwnerPersonalIdNumber;
                    }
                    if (VehOweLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehOweLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehOweLegalEntityDesc;
                    }


                    // The address block is looked up in the whole reply, not inside the personal
                    // block. vehOwnerReply is reused a third time to hold it.
                    i3=reply.indexOf("<VehOwnerAddress>");
                    j3=reply.indexOf("</VehOwnerAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehOwnerReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehOwnerReply="";
                    }

                    String VehOwnerAddrCareOfName="";
                    String VehOwnerAddrStreetName="";
                    String VehOwnerAddrStreetNameExtra="";
                    String VehOwnerAddrStreetNumber="";
                    String VehOwnerAddrStreetNrAnnex="";
                    String VehOwnerAddrPostcode="";
                    String VehOwnerAddrPlaceOfResidence="";
                    String VehOwnerAddrCountryCode="";


                    if (!vehOwnerReply.equals(""))
                    {
                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCareOfName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCareOfName = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCareOfName="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetName = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetName="";
                        }


                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNameExtra>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNameExtra = vehOwnerReply.substring(i3+29,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNameExtra="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNumber>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNumber = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNumber="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNrAnnex>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNrAnnex = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNrAnnex="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPostcode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPostcode = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPostcode="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPlaceOfResidence>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPlaceOfResidence = vehOwnerReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPlaceOfResidence="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCountryCode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCountryCode = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCountryCode="";
                        }

                        if (VehOwnerAddrCareOfName!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehOwnerAddrCareOfName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehOwnerAddrCareOfName;
                        }
                        if (VehOwnerAddrStreetName!="")
                        {
                            // The extra street part comes before the street name, separated by a
                            // space. Whether the row appears depends only on the street name.
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName;
                        }
                        // The number row appears if either the number or the annex is present. The
                        // two are joined with a space.
                        if ((VehOwnerAddrStreetNumber!="") | (VehOwnerAddrStreetNrAnnex!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex;
                        }
                        if (VehOwnerAddrPostcode!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehOwnerAddrPostcode));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehOwnerAddrPostcode;
                        }
                        if (VehOwnerAddrPlaceOfResidence!="")
                        {
                            text2.append(Html.fromHtml("<br>Città di Residenza: <b>"+VehOwnerAddrPlaceOfResidence));
                            testoEsportPDF= testoEsportPDF+"<br></br>Residenza: "+VehOwnerAddrPlaceOfResidence;
                        }
                        if (VehOwnerAddrCountryCode!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehOwnerAddrCountryCode));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehOwnerAddrCountryCode;
                        }
                        // The PDF text gets a closing break after an address block. The screen
                        // does not.
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati col --------- dati col

                i2=reply.indexOf("<VehHolderLegalEntity>");
                // The holder sections mirror the owner ones. Each tag offset is one longer because
                // "Holder" has one more letter than "Owner", for example 18 for
                // "<VehHolderSurname>" against 17.
                j2=reply.indexOf("</VehHolderLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }

                String VehHolderLegalEntityDesc = "";
                i3=vehHolderReply.indexOf("<VehHolderLegalEntityDesc>");
                j3=vehHolderReply.indexOf("</VehHolderLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehHolderLegalEntityDesc = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                }
                else
                {
                    VehHolderLegalEntityDesc = "";
                }


                i2=reply.indexOf("<VehHolderPersonalInformation>");
                j2=reply.indexOf("</VehHolderPersonalInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }


                //dati ------------ dati

                String VehHolderSurname="";
                String VehHolderForenames="";
                String VehHolderMiddleName="";
                String VehHolderOtherName="";
                String VehHolderGenderDesc="";
                String VehHolderDateOfBirth="";
                String VehHolderPlaceOfBirth="";
                String VehHolderPersonalIdTypeCode="";
                String VehHolderPersonalIdTypeDesc="";
                String VehHolderPersonalIdNumber="";

                // As for the owner, the holder person rows appear only when the holder personal
                // information block exists.
                if (!vehHolderReply.equals(""))
                {
                    i3=vehHolderReply.indexOf("<VehHolderSurname>");
                    j3=vehHolderReply.indexOf("</VehHolderSurname>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderSurname = vehHolderReply.substring(i3+18,j3).trim().toUpperCase();
                        VehHolderSurname = VehHolderSurname.replaceAll("AMP;", "");
                        VehHolderSurname = VehHolderSurname.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderSurname="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderForenames>");
                    j3=vehHolderReply.indexOf("</VehHolderForenames>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderForenames = vehHolderReply.substring(i3+20,j3).trim().toUpperCase();
                        VehHolderForenames = VehHolderForenames.replaceAll("AMP;", "");
                        VehHolderForenames= VehHolderForenames.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderForenames="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderMiddleName>");
                    j3=vehHolderReply.indexOf("</VehHolderMiddleName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderMiddleName = vehHolderReply.substring(i3+21,j3).trim().toUpperCase();
                        VehHolderMiddleName= VehHolderMiddleName.replaceAll("AMP;", "");
                        VehHolderMiddleName= VehHolderMiddleName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderMiddleName="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderOtherName>");
                    j3=vehHolderReply.indexOf("</VehHolderOtherName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderOtherName = vehHolderReply.substring(i3+20,j3).trim().toUpperCase();
                        VehHolderOtherName= VehHolderOtherName.replaceAll("AMP;", "");
                        VehHolderOtherName= VehHolderOtherName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderOtherName="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderGenderDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderGenderDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderGenderDesc = vehHolderReply.substring(i3+21,j3).trim().toUpperCase();
                        if (VehHolderGenderDesc.equals("MALE")) {VehHolderGenderDesc="MASCHILE";}
                        if (VehHolderGenderDesc.equals("FEMALE")) {VehHolderGenderDesc="FEMMINILE";}
                        if (VehHolderGenderDesc.equals("UNKNOWN")) {VehHolderGenderDesc="";}
                    }
                    else
                    {
                        VehHolderGenderDesc="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderDateOfBirth>");
                    j3=vehHolderReply.indexOf("</VehHolderDateOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderDateOfBirth = vehHolderReply.substring(i3+22,j3).trim().toUpperCase();
                        boolean vuota=VehHolderDateOfBirth.equals("");
                        vuota=!vuota;
                        if ((VehHolderDateOfBirth.length()>7) & vuota)
                        {
                            VehHolderDateOfBirth=VehHolderDateOfBirth.substring(6,8)+sepa+VehHolderDateOfBirth.substring(4,6)+sepa+VehHolderDateOfBirth.substring(0,4);
                        }
                    }
                    else
                    {
                        VehHolderDateOfBirth="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPlaceOfBirth>");
                    j3=vehHolderReply.indexOf("</VehHolderPlaceOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPlaceOfBirth = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPlaceOfBirth="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdTypeCode>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdTypeCode = vehHolderReply.substring(i3+29,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdTypeCode="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdTypeDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdTypeDesc = vehHolderReply.substring(i3+29,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdTypeDesc="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdNumber>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdNumber = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdNumber="";
                    }

                    // The INTESTATARIO heading depends only on the surname. The other holder
                    // fields print with or without it.
                    if (VehHolderSurname!="")
                    {
                        text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                        testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#808000>INTESTATARIO</font>";
                    }
                    if (VehHolderSurname!="")
                    {
                        text2.append(Html.fromHtml("<br>Cognome: <b>"+VehHolderSurname));
                        testoEsportPDF= testoEsportPDF+"<br></br>Cognome: "+VehHolderSurname;
                    }
                    if (VehHolderForenames!="")
                    {
                        text2.append(Html.fromHtml("<br>Nome: <b>"+VehHolderForenames));
                        testoEsportPDF= testoEsportPDF+"<br></br>Nome: "+VehHolderForenames;
                    }
                    if (VehHolderMiddleName!="")
                    {
                        text2.append(Html.fromHtml("<br>Secondo Nome: <b>"+VehHolderMiddleName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Secondo Nome: "+VehHolderMiddleName;
                    }
                    if (VehHolderOtherName!="")
                    {
                        text2.append(Html.fromHtml("<br>Altro Nome: <b>"+VehHolderOtherName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Altro Nome: "+VehHolderOtherName;
                    }
                    if (VehHolderGenderDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Sesso: <b>"+VehHolderGenderDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Sesso: "+VehHolderGenderDesc;
                    }
                    if (VehHolderDateOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Data Nascita: <b>"+VehHolderDateOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Data Nascita: "+VehHolderDateOfBirth;
                    }
                    if (VehHolderPlaceOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Luogo Nascita: <b>"+VehHolderPlaceOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Luogo Nascita: "+VehHolderPlaceOfBirth;
                    }
                    if (VehHolderPersonalIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehHolderPersonalIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehHolderPersonalIdTypeCode;
                    }
                    if (VehHolderPersonalIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo Persona: <b>"+VehHolderPersonalIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo Persona: "+VehHolderPersonalIdTypeDesc;
                    }
                    if (VehHolderPersonalIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehHolderPersonalIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehHolderPersonalIdNumber;
                    }
                    if (VehHolderLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehHolderLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehHolderLegalEntityDesc;
                    }


                    // This same holder address is printed again in the holder company section when
                    // that section exists too.
                    i3=reply.indexOf("<VehHolderAddress>");
                    j3=reply.indexOf("</VehHolderAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehHolderReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehHolderReply="";
                    }

                    String VehHolderAddrCareOfName="";
                    String VehHolderAddrStreetName="";
                    String VehHolderAddrStreetNameExtra="";
                    String VehHolderAddrStreetNumber="";
                    String VehHolderAddrStreetNrAnnex="";
                    String VehHolderAddrPostcode="";
                    String VehHolderAddrPlaceOfResidence="";
                    String VehHolderAddrCountryCode="";


                    if (!vehHolderReply.equals(""))
                    {
                        i3=vehHolderReply.indexOf("<VehHolderAddrCareOfName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCareOfName = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCareOfName="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetName = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetName="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNameExtra>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNameExtra = vehHolderReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNameExtra="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNumber>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNumber = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNumber="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNrAnnex>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNrAnnex = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNrAnnex="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPostcode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPostcode = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPostcode="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPlaceOfResidence>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPlaceOfResidence = vehHolderReply.substring(i3+31,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPlaceOfResidence="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrCountryCode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCountryCode = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCountryCode="";
                        }

                        if (VehHolderAddrCareOfName!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehHolderAddrCareOfName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehHolderAddrCareOfName;
                        }
                        if (VehHolderAddrStreetName!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName;
                        }
                        if ((VehHolderAddrStreetNumber!="") | (VehHolderAddrStreetNrAnnex!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex;
                        }
                        if (VehHolderAddrPostcode!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehHolderAddrPostcode));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehHolderAddrPostcode;
                        }
                        if (VehHolderAddrPlaceOfResidence!="")
                        {
                            text2.append(Html.fromHtml("<br>Città di Residenza: <b>"+VehHolderAddrPlaceOfResidence));
                            testoEsportPDF= testoEsportPDF+"<br></br>Residenza: "+VehHolderAddrPlaceOfResidence;
                        }
                        if (VehHolderAddrCountryCode!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehHolderAddrCountryCode));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehHolderAddrCountryCode;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati company -------------
                //HOLDER

                i2=reply.indexOf("<VehHolderLegalEntity>");
                // The holder legal entity description is computed again here, for the company
                // section.
                j2=reply.indexOf("</VehHolderLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }

                String VehHolderLegalEntityDesc2 = "";
                i3=vehHolderReply.indexOf("<VehHolderLegalEntityDesc>");
                j3=vehHolderReply.indexOf("</VehHolderLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehHolderLegalEntityDesc2 = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                }
                else
                {
                    VehHolderLegalEntityDesc2 = "";
                }


                i2=reply.indexOf("<VehHolderCompanyInformation>");
                j2=reply.indexOf("</VehHolderCompanyInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }


                //dati

                String VehHolderCompanyName="";
                String VehHolderCompanyIdTypeCode="";
                String VehHolderCompanyIdTypeDesc="";
                String VehHolderCompanyIdNumber="";

                // Company data prints only when VehHolderCompanyInformation exists. A reply
                // holding both person and company data shows both sections, in the order owner
                // person, holder person, holder company, owner company.
                if (!vehHolderReply.equals(""))
                {

                    i3=vehHolderReply.indexOf("<VehHolderCompanyName>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyName = vehHolderReply.substring(i3+22,j3).trim().toUpperCase();
                        VehHolderCompanyName = VehHolderCompanyName.replaceAll("AMP;", "");
                        VehHolderCompanyName = VehHolderCompanyName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderCompanyName="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdTypeCode>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdTypeCode = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdTypeCode="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdTypeDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdTypeDesc = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdTypeDesc="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdNumber>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdNumber = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdNumber="";
                    }


                    // This heading is printed whenever the company block exists, even with every
                    // field empty.
                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=\"#808000\">INTESTATARIO</font>";

                    if (VehHolderCompanyName!="")
                    {
                        text2.append(Html.fromHtml("<br>Denominazione Società: <b>"+VehHolderCompanyName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Denominazione Società: "+VehHolderCompanyName;
                    }
                    if (VehHolderCompanyIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehHolderCompanyIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehHolderCompanyIdTypeCode;
                    }
                    if (VehHolderCompanyIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo: <b>"+VehHolderCompanyIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo: "+VehHolderCompanyIdTypeDesc;
                    }
                    if (VehHolderCompanyIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehHolderCompanyIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehHolderCompanyIdNumber;
                    }
                    if (VehHolderLegalEntityDesc2!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehHolderLegalEntityDesc2));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehHolderLegalEntityDesc2;
                    }


                    i3=reply.indexOf("<VehHolderAddress>");
                    j3=reply.indexOf("</VehHolderAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehHolderReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehHolderReply="";
                    }


                    String VehHolderAddrCareOfName2="";
                    String VehHolderAddrStreetName2="";
                    String VehHolderAddrStreetNameExtra2="";
                    String VehHolderAddrStreetNumber2="";
                    String VehHolderAddrStreetNrAnnex2="";
                    String VehHolderAddrPostcode2="";
                    String VehHolderAddrPlaceOfResidence2="";
                    String VehHolderAddrCountryCode2="";


                    if (!vehHolderReply.equals(""))
                    {
                        i3=vehHolderReply.indexOf("<VehHolderAddrCareOfName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCareOfName2 = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCareOfName2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetName2 = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetName2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNameExtra>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNameExtra2 = vehHolderReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNameExtra2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNumber>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNumber2 = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNumber2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNrAnnex>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNrAnnex2 = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNrAnnex2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPostcode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPostcode2 = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPostcode2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPlaceOfResidence>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPlaceOfResidence2 = vehHolderReply.substring(i3+31,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPlaceOfResidence2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrCountryCode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCountryCode2 = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCountryCode2="";
                        }

                        if (VehHolderAddrCareOfName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehHolderAddrCareOfName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehHolderAddrCareOfName2;
                        }
                        if (VehHolderAddrStreetName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehHolderAddrStreetNameExtra2+" "+VehHolderAddrStreetName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehHolderAddrStreetNameExtra2+" "+VehHolderAddrStreetName2;
                        }
                        if ((VehHolderAddrStreetNumber2!="") | (VehHolderAddrStreetNrAnnex2!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehHolderAddrStreetNumber2+" "+VehHolderAddrStreetNrAnnex2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehHolderAddrStreetNumber2+" "+VehHolderAddrStreetNrAnnex2;
                        }
                        if (VehHolderAddrPostcode2!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehHolderAddrPostcode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehHolderAddrPostcode2;
                        }
                        if (VehHolderAddrPlaceOfResidence2!="")
                        {
                            text2.append(Html.fromHtml("<br>Città Sede: <b>"+VehHolderAddrPlaceOfResidence2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Città Sede: "+VehHolderAddrPlaceOfResidence2;
                        }
                        if (VehHolderAddrCountryCode2!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehHolderAddrCountryCode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehHolderAddrCountryCode2;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati company -------------
                //OWNER

                i2=reply.indexOf("<VehOwnerLegalEntity>");
                // The owner company section repeats the holder company logic with the Owner tags
                // and their one-shorter offsets, for example 21 for "<VehOwnerCompanyName>".
                j2=reply.indexOf("</VehOwnerLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }

                String VehOwnerLegalEntityDesc = "";
                i3=vehOwnerReply.indexOf("<VehOwnerLegalEntityDesc>");
                j3=vehOwnerReply.indexOf("</VehOwnerLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehOwnerLegalEntityDesc = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                }
                else
                {
                    VehOwnerLegalEntityDesc = "";
                }



                // The owner legal entity description, read just above, is shown as the last row of
                // this company section.
                i2=reply.indexOf("<VehOwnerCompanyInformation>");
                j2=reply.indexOf("</VehOwnerCompanyInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }


                //dati

                String VehOwnerCompanyName="";
                String VehOwnerCompanyIdTypeCode="";
                String VehOwnerCompanyIdTypeDesc="";
                String VehOwnerCompanyIdNumber="";

                if (!vehOwnerReply.equals(""))
                {

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyName = vehOwnerReply.substring(i3+21,j3).trim().toUpperCase();
                        VehOwnerCompanyName = VehOwnerCompanyName.replaceAll("AMP;", "");
                        VehOwnerCompanyName = VehOwnerCompanyName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerCompanyName="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdTypeCode>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdTypeCode = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdTypeCode="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdTypeDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdTypeDesc = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdTypeDesc="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdNumber>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdNumber = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdNumber="";
                    }


                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=\"#808000\">PROPRIETARIO</font>";

                    if (VehOwnerCompanyName!="")
                    {
                        text2.append(Html.fromHtml("<br>Denominazione Società: <b>"+VehOwnerCompanyName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Denominazione Società: "+VehOwnerCompanyName;
                    }
                    if (VehOwnerCompanyIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehOwnerCompanyIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehOwnerCompanyIdTypeCode;
                    }
                    if (VehOwnerCompanyIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo: <b>"+VehOwnerCompanyIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo: "+VehOwnerCompanyIdTypeDesc;
                    }
                    if (VehOwnerCompanyIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehOwnerCompanyIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehOwnerCompanyIdNumber;
                    }
                    if (VehOwnerLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehOwnerLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehOwnerLegalEntityDesc;
                    }


                    // As with the holder, the owner address also prints under the person section
                    // when that section exists.
                    i3=reply.indexOf("<VehOwnerAddress>");
                    j3=reply.indexOf("</VehOwnerAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehOwnerReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehOwnerReply="";
                    }


                    String VehOwnerAddrCareOfName2="";
                    String VehOwnerAddrStreetName2="";
                    String VehOwnerAddrStreetNameExtra2="";
                    String VehOwnerAddrStreetNumber2="";
                    String VehOwnerAddrStreetNrAnnex2="";
                    String VehOwnerAddrPostcode2="";
                    String VehOwnerAddrPlaceOfResidence2="";
                    String VehOwnerAddrCountryCode2="";


                    if (!vehOwnerReply.equals(""))
                    {
                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCareOfName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCareOfName2 = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCareOfName2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetName2 = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetName2="";
                        }


                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNameExtra>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNameExtra2 = vehOwnerReply.substring(i3+29,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNameExtra2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNumber>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNumber2 = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNumber2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNrAnnex>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNrAnnex2 = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNrAnnex2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPostcode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPostcode2 = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPostcode2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPlaceOfResidence>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPlaceOfResidence2 = vehOwnerReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPlaceOfResidence2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCountryCode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCountryCode2 = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCountryCode2="";
                        }

                        if (VehOwnerAddrCareOfName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehOwnerAddrCareOfName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehOwnerAddrCareOfName2;
                        }
                        if (VehOwnerAddrStreetName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehOwnerAddrStreetNameExtra2+" "+VehOwnerAddrStreetName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehOwnerAddrStreetNameExtra2+" "+VehOwnerAddrStreetName2;
                        }
                        if ((VehOwnerAddrStreetNumber2!="") | (VehOwnerAddrStreetNrAnnex2!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehOwnerAddrStreetNumber2+" "+VehOwnerAddrStreetNrAnnex2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehOwnerAddrStreetNumber2+" "+VehOwnerAddrStreetNrAnnex2;
                        }
                        if (VehOwnerAddrPostcode2!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehOwnerAddrPostcode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehOwnerAddrPostcode2;
                        }
                        if (VehOwnerAddrPlaceOfResidence2!="")
                        {
                            text2.append(Html.fromHtml("<br>Città Sede: <b>"+VehOwnerAddrPlaceOfResidence2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Città Sede: "+VehOwnerAddrPlaceOfResidence2;
                        }
                        if (VehOwnerAddrCountryCode2!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehOwnerAddrCountryCode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehOwnerAddrCountryCode2;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }
                //dati company -------------

            }

            // Reached on every non-error path, including when no reply block was found.
            text2.append(Html.fromHtml("<br>"));
            testoEsportPDF= testoEsportPDF+"<br>";


            try {
                // The progress dialog closes only after all sections have been appended.
                progressDialogVisuraCroos.dismiss();
            } catch (Exception ew1) {};



        } //function principale

    } //class public



} //class principale

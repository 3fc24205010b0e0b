/*
 * Looks up a vehicle by plate and vehicle type, shows its owner, messages, licence and technical
 * data as formatted text, and lets the user save or share the registration preview PDF that comes
 * with the reply. onCreate clears the static result fields, shows a progress dialog and starts
 * ServerRequestTask. That task builds a SOAP request, encrypts it together with the service
 * address and posts it to the app's own server. onPostExecute either stops on a recognised error,
 * retries after a transport failure, or slices values out of the XML with paired indexOf calls and
 * appends sections in order, ending with VehicleDataDisplay.open. The Base64 PDF kept in pdfCDC is
 * written to a file only when a dialog button asks to open or share it.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Parsed values live in static fields, so they outlive one instance of this activity within the
 * process. onCreate resets most of them before each lookup so that values from an earlier vehicle
 * don't appear under a new plate.
 */
public class Web1_C extends Activity {

    /**
     * Each of these holds one value cut from the service reply as text. A field stays at the empty
     * literal when its element was absent, and the display code compares against that literal to
     * decide whether to print a row.
     */
    static String Alimentazione="";
    static String CO2="";
    static String CO2WLTP="";
    static String CarreggiataInMetri="";
    static String Categoria="";
    static String CategoriaInternazionale="";
    static String CavalliFiscali="";
    static String CilindrataInCentimetriCubi="";
    static String ClasseEURO="";
    static String CodiceCarrozzeria="";
    static String CoefficienteAssorbimentoCorretto="";
    static String Costruttore="";
    static String DataEmissioneCartaCircolazione="";
    static String Decibel="";
    static String DenominazioneCommercialeVeicolo="";
    static String DescrizioneCarrozzeria="";
    static String DescrizioneSiglaMotore="";
    static String DestinazioneUsoVeicolo="";
    static String DirettivaCEE="";
    static String DistanzaPrimoInterasseInMetri="";
    static String DistanzaQuartoInterasseInMetri="";
    static String DistanzaSecondoInterasseInMetri="";
    static String DistanzaTerzoInterasseInMetri="";
    static String EmissioneTecnologiaInnovativa="";
    static String EucarisCategoriaVeicolo="";
    static String EucarisDataScadenzaRevisione="";
    static String EucarisDataUltimaRevisione="";
    static String EucarisNumeroPosti="";
    static String EucarisVehCommercialName="";
    static String EucarisVehDocumentDate="";
    static String EucarisVehDocumentID="";
    static String EucarisVehEndRegistrationDate="";
    static String EucarisVehEnvironmentalCategory="";
    static String EucarisVehFirstRegistrationDate="";
    static String EucarisVehMake="";
    static String FamigliaAppartenenzaVeicolo="";
    static String FlagAnnullamentoMassaRimorchiabile="";
    static String GiuridicaComuneResidenza="";
    static String GiuridicaDenominazioneSocieta="";
    static String GiuridicaIndirizzo="";
    static String GiuridicaProvinciaResidenza="";
    static String IntegrazioneFabbricaETipo="";
    static String Kw="";
    static String LarghezzaVeicoloInMetri="";
    static String LunghezzaVeicoloInMetri="";
    static String MarcaVeicolo="";
    static String MassaComplessivaInKG="";
    static String MassaRimorchiabileInKG="";
    static String ModelloVeicolo="";
    static String NOX="";
    static String NumeroAssi="";
    static String NumeroGiriMotore="";
    static String NumeroPostiTotali="";
    static String Particolato="";
    static String PersonaFisicaComuneEsteroResidenza="";
    static String PersonaFisicaStatoEsteroResidenza="";
    static String Pneumatici="";
    static String PortataUtile="";
    static String ProvStatoTargaPrecedente="";
    static String ProvenienzaVeicolo="";
    static String RapportoPotenzaTara="";
    static String RapportoTrasmissione="";
    static String SbalzoPosterioreInMetri="";
    static String TaraInKG="";
    static String TipoCambio="";
    static String TipoDenominazioneProprietario="";
    static String UsoVeicolo="";
    static String VarianteVeicolo="";
    static String VehCapacity="";
    static String VehFuelDesc="";
    static String VehMaxMassTechPermitted="";
    static String VehMaxPower="";
    static String VehRoadworthinessTestDate="";
    static String VersioneVeicolo="";
    static String codiceFiscalePartitaIVA="";
    static String codiceInternazionaleEstero="";
    static String codiceOmologazione="";
    static String dataInizioProprieta="";
    static String dataPrimaImmatricolazione="";
    static String localitaEstera="";
    /**
     * Set from the NumeroTelaio element of the base vehicle block and public, so other classes can
     * read it after a lookup.
     */
    public static String numeroTelaio = "";
    /**
     * Base64 text of the registration preview PDF taken from the reply's pdf element. The preview
     * button treats an empty value as "no document".
     */
    public static String pdfCDC = "";
    public static String rispostaSegnalazioniHTML = "";
    static String targaVeicolo="";
    static String tipoSocieta="";
    static String tipoVeicolo="";

    /**
     * Hidden in onCreate and made visible once onPostExecute reaches the parsing stage, whether or
     * not the reply carried a PDF.
     */
    Button                buttonAnteprimaCDC;

    /**
     * Shown while the request runs. It is closed by VehicleDataDisplay.open, or by onDestroy if
     * the activity ends first.
     */
    ProgressDialog pDialog1;

    /**
     * Only styled and cleared in onCreate; all result text goes to rispostaTotale1.
     */
    EditText                  rispostaSegnalazioni;
    /**
     * Receives every result section as HTML-formatted text through append, so the order of append
     * calls is the order on screen.
     */
    EditText                  rispostaTotale1;

    /**
     * Reused by every message path; each path assigns a new Toast before positioning and showing
     * it.
     */
    Toast toast;

    final Context context = this;
    /**
     * Supplies the credentials, plate, vehicle type, encryption keys and server host that
     * ServerRequestTask reads.
     */
    AppGlobals glo = new AppGlobals();

    /**
     * TentativiVisura counts failed transport attempts and limits the retries in onPostExecute.
     * Both counters restart at zero in onCreate.
     */
    int TentativiVisuraEucaris=0;
    int TentativiVisura=0;

    /**
     * Gates for VehicleDataDisplay.open, which prints the vehicle section only when both are true.
     * onPostExecute sets both just before calling it.
     */
    Boolean                   Fine1;
    Boolean                   Fine2;

    /**
     * FlagFilePDFcreatoAnteprima records that the preview file has been written, so a later share
     * can reuse it. The NoOpen flag tells generateAnteprimaPDF to share the new file instead of
     * opening it.
     */
    Boolean                   FlagFilePDFcreatoAnteprima;
    Boolean                   FlagFilePDFcreatoAnteprimaNoOpen;

    /**
     * Boxed Booleans start as null, and comparisons such as FlagFilePDFcreatoAnteprima==false
     * unbox them. The constructor gives them values so that no listener unboxes a null.
     */
    public Web1_C() {

        Fine1=false;
        Fine2=false;

        FlagFilePDFcreatoAnteprima=false;
        FlagFilePDFcreatoAnteprimaNoOpen=false;
    }


    /**
     * Shares the preview file written by generateAnteprimaPDF through the system chooser. The name
     * is built from AppGlobals.targaVeicolo, so it must match the name used when writing. On
     * Android N and later a FileProvider content URI with a read grant is used, because file URIs
     * can't be handed to other apps there. A missing file shows a toast instead.
     */
    private void CondividiAnteprimaPDF() {
        AppDirectory storage = new AppDirectory();
        // directory for storing images or any other files
        File directory = storage.Directory(this);

        // Same path as the writer uses: for plate AB123CD the file is AB123CD_AnteprimaCdC.pdf in
        // the directory returned by AppDirectory.
        File pdfFile = new File(directory + "/" + AppGlobals.targaVeicolo + "_AnteprimaCdC.pdf");
        if(pdfFile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent share = new Intent(Intent.ACTION_SEND);

                // The authority is the package name plus .provider. It must match a FileProvider
                // declared for this app, or getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);

                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The read grant lets the receiving app open the content URI without any storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooser = Intent.createChooser(share, "Condividi");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);

            } else {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/pdf");
                // Below Android N a plain file URI is accepted, so no FileProvider or permission
                // grant is involved.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));

                startActivity(Intent.createChooser(share, "Condividi"));

            }

        }

        else {

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next tap on the share button write the file again from
            // pdfCDC, rather than trying to share a file that isn't there.
            FlagFilePDFcreatoAnteprima = false;

        }
    }

    /**
     * Decodes pdfCDC and writes it to the preview file, replacing any earlier one. It then either
     * hands the file to CondividiAnteprimaPDF when FlagFilePDFcreatoAnteprimaNoOpen is set, or
     * offers an app to view it. Any failure while decoding or writing shows a toast and returns
     * before the flag is set, so neither sharing nor viewing runs.
     */
    private void generateAnteprimaPDF() {
        AppDirectory storage = new AppDirectory();
        // directory for storing images or any other files
        File directory = storage.Directory(this);

        File pdfFile;

        // the preview arrives Base64-encoded and is written to a file before opening or sharing it
        try {
            pdfFile = new File (directory + "/" + AppGlobals.targaVeicolo + "_AnteprimaCdC.pdf");
            byte[] b;

            // Base64.decode throws IllegalArgumentException on malformed text. The surrounding
            // catch turns that into the error toast.
            b =  Base64.decode(pdfCDC, Base64.DEFAULT);

            // Opening with append false truncates an existing file, so each save rewrites it with
            // the current pdfCDC bytes. Try-with-resources closes the stream on every path.
            try (FileOutputStream fos = new FileOutputStream(pdfFile, false)) {

                fos.write(b);

                fos.flush();
            }
            // Reached only after a successful write. The share button checks this flag to avoid
            // decoding the PDF again.
            FlagFilePDFcreatoAnteprima=true;

            } catch (Exception e) {

                toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                return;
            }

        // Set by the share button when no file exists yet, so one tap both creates and shares the
        // file.
        if (FlagFilePDFcreatoAnteprimaNoOpen) {

            CondividiAnteprimaPDF();

        }

        else {

            // Rebuilt from the same name so the file's existence is checked before a viewer is
            // launched.
            pdfFile = new File(directory + "/" + AppGlobals.targaVeicolo + "_AnteprimaCdC.pdf");

            if(pdfFile.exists()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Same FileProvider authority as in CondividiAnteprimaPDF, here taken from the
                    // application context's package name.
                    Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent intent1 = Intent.createChooser(intent, "Apri file con");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The catch reports the case where no installed app can handle a PDF, instead
                    // of letting the exception end the activity.
                    try {
                        startActivity(intent1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }

                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent intent4 = Intent.createChooser(intent, "Apri file con");
                    try {
                        startActivity(intent4);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                }

            }

            else {

                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                // Cleared so that the share button writes the file again on its next use.
                FlagFilePDFcreatoAnteprima = false;
            }
        }

    }

    /**
     * Returns the last day of the month reached by adding anni years to a dd/MM/yyyy date, in the
     * same format. It adds the years, steps to the next month, sets day 1 and goes back one day.
     * For example, 15/02/2020 with anni 1 becomes 15/02/2021, then 15/03/2021, then 01/03/2021,
     * and finally 28/02/2021. Text that doesn't parse prints a stack trace and yields the empty
     * string.
     */
    public static String getLastDayOfTheMonth(String dateString, int anni) {

        String s = "dd/MM/yyyy";

        Date date;

        // One pattern serves both parsing and formatting, so the input and output share the same
        // layout.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(s);

        try {

            date = simpledateformat.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);


            // Years are added first so that the month step and the day reset act on the target
            // year, which handles leap years: 10/02/2023 with anni 1 ends at 29/02/2024.
            calendar.add(Calendar.YEAR, anni);
            calendar.add(Calendar.MONTH, 1);
            // Going to day 1 and then back one day gives the month's final day whatever the
            // starting day was. For example, 31/01/2020 plus one month is clamped by Calendar to
            // 29/02/2020, day 1 gives 01/02/2020, and one day back gives 31/01/2020.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, -1);


            date = calendar.getTime();
            return simpledateformat.format(date);

        }

        catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Counts occurrences of parola in variabile, overlapping ones included, by comparing every
     * window of parola's length; contaParole("aa", "aaa") returns 2. When parola is longer than
     * variabile the loop doesn't run and the result is 0. onPostExecute uses the count to know how
     * many testoMessaggio elements to read.
     */
    public int contaParole(String parola, String variabile) {
        int contatore = 0;
        int temp;

        temp = parola.length();
        int l = variabile.length();

        for (int k = 0; k <= l - temp; k++) {
            // subSequence on a String yields a String, so equals compares text here, not identity.
            CharSequence z = variabile.subSequence(k, k + temp);
            if (z.equals(parola))
                contatore++;
        }

        return contatore;
    }


    /**
     * Prepares the screen, clears the values of any earlier lookup and starts the request. The
     * clearing must happen before ServerRequestTask runs, because onPostExecute only overwrites
     * fields whose elements it finds, while VehicleDataDisplay prints every field that isn't
     * empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web1_c);

        // With portrait fixed, turning the device doesn't recreate the activity, which would run
        // onCreate again and restart the lookup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When AppGlobals.AttivoDisplay is true, the window keeps the screen on while this
        // activity is visible.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        buttonAnteprimaCDC = findViewById(R.id.buttonAnteprimaCDC);

        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        rispostaSegnalazioni = findViewById(R.id.rispostaSegnalazioni);

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        rispostaSegnalazioni.setBackgroundColor(Color.TRANSPARENT);
        rispostaSegnalazioni.setTextColor(Color.BLACK);

        TentativiVisuraEucaris=0;
        TentativiVisura=0;

        Fine1=false;
        Fine2=false;

        rispostaTotale1.setText("");
        rispostaSegnalazioni.setText("");

        pDialog1 = new ProgressDialog(this, R.style.CustomDialog);
        pDialog1.setMessage("Attendere...");
        pDialog1.setIndeterminate(false);
        // Cancelable, so the user can close the wait dialog with back. The task keeps running, and
        // its result is still appended when it arrives.
        pDialog1.setCancelable(true);
        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
        pDialog1.show();


        // These statics would otherwise still hold the previous vehicle's values. They are reset
        // to the same empty literal that the display code treats as absent.
        numeroTelaio="";

        EucarisVehDocumentID="";
        EucarisVehMake="";
        EucarisVehCommercialName="";
        EucarisVehEndRegistrationDate="";
        EucarisVehFirstRegistrationDate="";
        EucarisCategoriaVeicolo="";
        EucarisVehDocumentDate="";

        EucarisDataUltimaRevisione="";
        EucarisDataScadenzaRevisione="";
        EucarisNumeroPosti="";
        EucarisVehEnvironmentalCategory="";

        VehCapacity="";
        VehMaxPower="";
        VehMaxMassTechPermitted="";
        VehFuelDesc="";

        VehRoadworthinessTestDate="";

        GiuridicaDenominazioneSocieta="";
        GiuridicaProvinciaResidenza="";
        GiuridicaComuneResidenza="";
        GiuridicaIndirizzo="";

        codiceFiscalePartitaIVA="";
        tipoSocieta="";

        localitaEstera="";
        codiceInternazionaleEstero="";
        targaVeicolo="";
        tipoVeicolo="";
        dataInizioProprieta="";
        codiceOmologazione="";
        DirettivaCEE="";
        ClasseEURO="";
        UsoVeicolo="";
        DestinazioneUsoVeicolo="";
        Costruttore="";
        MarcaVeicolo="";
        FamigliaAppartenenzaVeicolo="";
        VarianteVeicolo="";
        VersioneVeicolo="";
        IntegrazioneFabbricaETipo="";
        dataPrimaImmatricolazione="";
        Categoria="";
        ProvenienzaVeicolo="";
        TipoDenominazioneProprietario="";
        DataEmissioneCartaCircolazione="";
        ModelloVeicolo="";
        ProvStatoTargaPrecedente="";
        DenominazioneCommercialeVeicolo="";
        Alimentazione="";
        CilindrataInCentimetriCubi="";
        Kw="";
        TaraInKG="";
        CavalliFiscali="";
        TipoCambio="";
        Pneumatici="";
        NumeroAssi="";
        DistanzaPrimoInterasseInMetri="";
        DistanzaSecondoInterasseInMetri="";
        DistanzaTerzoInterasseInMetri="";
        DistanzaQuartoInterasseInMetri="";
        NumeroPostiTotali="";
        LunghezzaVeicoloInMetri="";
        LarghezzaVeicoloInMetri="";
        SbalzoPosterioreInMetri="";
        MassaComplessivaInKG="";
        EmissioneTecnologiaInnovativa="";
        MassaRimorchiabileInKG="";
        FlagAnnullamentoMassaRimorchiabile="";
        RapportoTrasmissione="";
        DescrizioneSiglaMotore="";
        Decibel="";
        NumeroGiriMotore="";
        NOX="";
        Particolato="";
        CoefficienteAssorbimentoCorretto="";
        CO2="";
        CO2WLTP="";
        RapportoPotenzaTara="";
        PortataUtile="";
        DescrizioneCarrozzeria="";
        CodiceCarrozzeria="";
        CategoriaInternazionale="";
        CarreggiataInMetri="";

        // An empty pdfCDC makes the preview button report that no document exists until a reply
        // supplies one.
        pdfCDC="";

        // Hidden until onPostExecute has parsed a reply.
        buttonAnteprimaCDC.setVisibility(View.GONE);

        FlagFilePDFcreatoAnteprima=false;
        FlagFilePDFcreatoAnteprimaNoOpen=false;

        // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new ServerRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        buttonAnteprimaCDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty when the reply had no pdf element, or when no reply has been parsed yet.
                if (pdfCDC.equals("")) {

                    toast = Toast.makeText(getApplicationContext(), "Anteprima Documento non Esistente", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                }

                else {

                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Web1_C.this);
                    // The condividi layout provides the save and share buttons; the dialog hosts
                    // it, and each button dismisses it.
                    View mView = layoutInflaterAndroid.inflate(R.layout.condividi, null);
                    Button salvapdf = mView.findViewById(R.id.salvapdf);
                    Button condividipdf = mView.findViewById(R.id.condividipdf);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web1_C.this);
                    alertDialogBuilder.setTitle("Salva il File o Condividilo");
                    alertDialogBuilder.setView(mView);
                    alertDialogBuilder.setCancelable(true);

                    final AlertDialog dialog = alertDialogBuilder.create();
                    dialog.show();

                    salvapdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            // Saving means writing the file and then opening it, so the NoOpen
                            // flag is cleared before the write.
                            FlagFilePDFcreatoAnteprimaNoOpen = false;
                            generateAnteprimaPDF();

                        }
                    });

                    condividipdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // If no file has been written yet, the PDF is written first, and
                            // generateAnteprimaPDF shares it because NoOpen is true. Otherwise the
                            // existing file is shared directly.
                            if (FlagFilePDFcreatoAnteprima==false) {

                                FlagFilePDFcreatoAnteprimaNoOpen = true;
                                generateAnteprimaPDF();

                            }

                            else
                                CondividiAnteprimaPDF();

                            dialog.dismiss();
                        }
                    });

                }

            }
        });
    }

    /**
     * Dismisses a still-showing wait dialog before the activity goes away, for example when the
     * user leaves during the request, so its window isn't left behind.
     */
    @Override
    protected void onDestroy() {
        if (pDialog1 != null && pDialog1.isShowing()) {
            pDialog1.dismiss();
        }
        super.onDestroy();
    }

    /////////////////////////////////////////////// ==================================== VehicleDataDisplay =============================================

    public class VehicleDataDisplay {

        /**
         * Appends the DATI VEICOLO section, one row per non-empty field, after the owner, message
         * and licence sections that onPostExecute has already written. Several rows prefer the
         * national field and fall back to an Eucaris or Veh field only when the first one is still
         * empty, so each row prints at most one value. Nothing happens unless Fine1 and Fine2 are
         * both true.
         */
        public void open() {

            // shows the vehicle data only once both parts of the request have completed
            if (Fine1 == true & Fine2 == true) {

            try {
                // Any exception from dismiss is ignored, so the data is still appended.
                pDialog1.dismiss();

            }
            catch (Exception e) {
            }


            // DateChecker sets the colour of the end-of-registration date: green markup when
            // DataMaggioreUgualeOggi returns true, red otherwise. With no date, color stays empty
            // and that row isn't printed.
            DateChecker rd = new DateChecker();

            String color = "";
            if (!EucarisVehEndRegistrationDate.equals("")) {

                boolean dls = rd.DataMaggioreUgualeOggi(EucarisVehEndRegistrationDate);

                if (dls == true) {

                    color = "<b><font color=#00B600>";
                } else {
                    color = "<b><font color=#FF0000>";

                }
            }
            rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));


            // Comparing against the empty literal skips any field that still holds the value
            // onCreate assigned, so rows appear only for elements found in the reply.
            if (targaVeicolo != "")
                rispostaTotale1.append(Html.fromHtml("<br>Targa Veicolo: <b>" + targaVeicolo));

            if (tipoVeicolo != "")
                rispostaTotale1.append(Html.fromHtml("<br>Tipo Veicolo: <b>" + tipoVeicolo));


            if (numeroTelaio != "")
                rispostaTotale1.append(Html.fromHtml("<br>Numero Telaio: <b>" + numeroTelaio));

            if (Costruttore != "")
                rispostaTotale1.append(Html.fromHtml("<br>Costruttore: <b>" + Costruttore));


            // MarcaVeicolo from the base block wins; EucarisVehMake is printed under the same
            // label only when MarcaVeicolo is empty.
            if (MarcaVeicolo != "")
                rispostaTotale1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + MarcaVeicolo));
            else {
            if (EucarisVehMake != "")
                rispostaTotale1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + EucarisVehMake));
            }


            // The commercial name falls back three levels: DenominazioneCommercialeVeicolo first,
            // then EucarisVehCommercialName, then ModelloVeicolo.
            if (DenominazioneCommercialeVeicolo != "")
                rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + DenominazioneCommercialeVeicolo));
            else {
                if (EucarisVehCommercialName != "")
                rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + EucarisVehCommercialName));
                else {
                    if (ModelloVeicolo != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + ModelloVeicolo));

                }
            }
                // ==== DATA PRIMA IMMATRICOLAZIONE
                if (dataPrimaImmatricolazione != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + dataPrimaImmatricolazione));
                else {
                    // The first-registration date already went through DateConverter in
                    // onPostExecute. The Eucaris date is the fallback and is printed as stored.
                    if (EucarisVehFirstRegistrationDate != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + EucarisVehFirstRegistrationDate));
                }


                if (EucarisVehDocumentDate != "")
                    rispostaTotale1.append(Html.fromHtml("<br>" + "Data Immatricolazione Italia: <b>" + EucarisVehDocumentDate));

                // color opens bold coloured markup that the closing font tag ends, so
                // Html.fromHtml renders only the date in green or red.
                if (EucarisVehEndRegistrationDate != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Data Fine Registrazione: <b>" + color + EucarisVehEndRegistrationDate + "</font>"));


                if (dataInizioProprieta != "")
                    rispostaTotale1.append(Html.fromHtml("<br>" + "Data Inizio Proprieta: <b>" + dataInizioProprieta));

                if (DestinazioneUsoVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Destinazione Uso Veicolo: <b>" + DestinazioneUsoVeicolo));

                if (UsoVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Uso Veicolo: <b>" + UsoVeicolo));


                // ClasseEURO is printed first; EucarisVehEnvironmentalCategory only when
                // ClasseEURO is empty.
                if (ClasseEURO != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Categoria Ambientale-Classe EURO: <b>" + ClasseEURO + "</font>"));
                else {
                    if (EucarisVehEnvironmentalCategory != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Categoria Ambientale-Classe Euro: <b>" + EucarisVehEnvironmentalCategory));

                }


                if (DirettivaCEE != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Direttiva CEE: <b>" + DirettivaCEE));

                if (codiceOmologazione != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + codiceOmologazione));

                if (FamigliaAppartenenzaVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Famiglia Appartenenza Veicolo: <b>" + FamigliaAppartenenzaVeicolo));

                if (VarianteVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Variante Veicolo: <b>" + VarianteVeicolo));

                if (VersioneVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Versione Veicolo: <b>" + VersioneVeicolo));

                if (IntegrazioneFabbricaETipo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Integrazione Fabbrica e Tipo: <b>" + IntegrazioneFabbricaETipo));


                // Categoria from the base block wins over EucarisCategoriaVeicolo under the same
                // label.
                if (Categoria != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + Categoria));
                else {
                    if (EucarisCategoriaVeicolo != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + EucarisCategoriaVeicolo));

                }

                if (EucarisVehDocumentID != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Num. Carta Circolazione: <b>" + EucarisVehDocumentID));

                if (ProvenienzaVeicolo != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Provenienza Veicolo: <b>" + ProvenienzaVeicolo));


                if (TipoDenominazioneProprietario != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Tipo Denominazione Proprietario: <b>" + TipoDenominazioneProprietario));


                if (DataEmissioneCartaCircolazione != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Data Emissione Carta Circolazione: <b>" + DataEmissioneCartaCircolazione));


                if (ProvStatoTargaPrecedente != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Prov. Stato Targa Precedente: <b>" + ProvStatoTargaPrecedente));


                // Alimentazione has already had its fuel codes rewritten to Italian words in
                // onPostExecute; VehFuelDesc is the fallback.
                if (Alimentazione != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Carburante: <b>" + Alimentazione));
                else {
                    if (VehFuelDesc != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Carburante: <b>" + VehFuelDesc));
                }

                // Cylinder capacity, maximum power and total mass each fall back to the matching
                // Veh field when the national one is empty. The capacity fallback adds (cc) to its
                // label.
                if (CilindrataInCentimetriCubi != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + CilindrataInCentimetriCubi));
                else {
                    if (VehCapacity != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Cilindrata (cc): <b>" + VehCapacity));
                }


                if (Kw != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Potenza massima (kW): <b>" + Kw));
                else {
                    if (VehMaxPower != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Potenza massima (kW): <b>" + VehMaxPower));

                }

                if (CavalliFiscali != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Cavalli Fiscali: <b>" + CavalliFiscali));


                if (MassaComplessivaInKG != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (kg): <b>" + MassaComplessivaInKG));
                else {
                    if (VehMaxMassTechPermitted != "")
                        rispostaTotale1.append(Html.fromHtml("<br>Massa Complessiva (kg): <b>" + VehMaxMassTechPermitted));
                }


                if (TaraInKG != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Tara KG: <b>" + TaraInKG));


                if (MassaRimorchiabileInKG != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Massa Rimorchiabile (kg): <b>" + MassaRimorchiabileInKG));


                if (FlagAnnullamentoMassaRimorchiabile != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Flag Annullamento Massa Rimorchiabile: <b>" + FlagAnnullamentoMassaRimorchiabile));


                if (TipoCambio != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Tipo Cambio: <b>" + TipoCambio));

                if (Pneumatici != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Pneumatici: <b>" + Pneumatici));


                if (NumeroAssi != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Numero Assi: <b>" + NumeroAssi));


                // The four wheelbase rows are independent, so a two-axle vehicle typically shows
                // only the ones the reply filled.
                if (DistanzaPrimoInterasseInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Distanza 1° Interasse (m): <b>" + DistanzaPrimoInterasseInMetri));

                if (DistanzaSecondoInterasseInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Distanza 2° Interasse (m): <b>" + DistanzaSecondoInterasseInMetri));

                if (DistanzaTerzoInterasseInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Distanza 3° Interasse (m): <b>" + DistanzaTerzoInterasseInMetri));

                if (DistanzaQuartoInterasseInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Distanza 4° Interasse (m): <b>" + DistanzaQuartoInterasseInMetri));

                // ==== NUMERO POSTI ====
                if (NumeroPostiTotali != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Numero Posti: <b>" + NumeroPostiTotali));


                if (LunghezzaVeicoloInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Lunghezza Veicolo (m): <b>" + LunghezzaVeicoloInMetri));

                if (LarghezzaVeicoloInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Larghezza Veicolo (m): <b>" + LarghezzaVeicoloInMetri));

                if (SbalzoPosterioreInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Sbalzo Posteriore (m): <b>" + SbalzoPosterioreInMetri));


                if (EmissioneTecnologiaInnovativa != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Emissione Tecnologia Innovativa: <b>" + EmissioneTecnologiaInnovativa));

                if (RapportoTrasmissione != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Rapporto Trasmissione: <b>" + RapportoTrasmissione));

                if (DescrizioneSiglaMotore != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Descrizione Sigla Motore: <b>" + DescrizioneSiglaMotore));

                if (Decibel != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Decibel: <b>" + Decibel));

                if (NumeroGiriMotore != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Numero Giri Motore: <b>" + NumeroGiriMotore));


                if (NOX != "")
                    rispostaTotale1.append(Html.fromHtml("<br>NOX: <b>" + NOX));

                if (Particolato != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Particolato: <b>" + Particolato));

                if (CoefficienteAssorbimentoCorretto != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Coefficiente Assorbimento Corretto: <b>" + CoefficienteAssorbimentoCorretto));

                if (CO2 != "")
                    rispostaTotale1.append(Html.fromHtml("<br>CO2: <b>" + CO2));

                if (CO2WLTP != "")
                    rispostaTotale1.append(Html.fromHtml("<br>CO2-WLTP: <b>" + CO2WLTP));

                if (RapportoPotenzaTara != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Rapporto Potenza Tara: <b>" + RapportoPotenzaTara));


                if (PortataUtile != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Portata Utile: <b>" + PortataUtile));

                if (DescrizioneCarrozzeria != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Descrizione Carrozzeria: <b>" + DescrizioneCarrozzeria));

                if (CodiceCarrozzeria != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Carrozzeria: <b>" + CodiceCarrozzeria));

                if (CategoriaInternazionale != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Categoria Internazionale: <b>" + CategoriaInternazionale));

                if (CarreggiataInMetri != "")
                    rispostaTotale1.append(Html.fromHtml("<br>Carreggiata (m): <b>" + CarreggiataInMetri));

            }
        }
    }

    /////////////////////////////////////////////// ==================================== SERVERREQUEST -TASK =============================================


    public class ServerRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Status code of the last HTTP reply. It stays -1 when the request fails before any reply
         * arrives.
         */
        int responseCode = -1;

        /**
         * Runs off the main thread. It builds a SOAP envelope whose WS-Security UsernameToken
         * carries the credentials, adds the request for the vehicle type, encrypts the target
         * address and the query together, and posts the result to the app server. It returns the
         * response body, or text carrying the >GROSSO ERRORE< marker when anything in the exchange
         * throws, which onPostExecute uses to retry. The uri arguments are ignored, so the task is
         * started with none.
         */
        @Override
        protected String doInBackground(String... uri) {

                //////////// ==== MOTORIZZAZIONE ====

                String VisuraMatricola1 = glo.VisuraMatricola;
                String VisuraPassword1 = glo.VisuraPassword;

                // TextUtils.htmlEncode turns characters such as <, & and quotes in the credentials
                // into entities, so they can't break the XML. The Body is left open for the
                // operation element appended next.
                String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
                        "xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                        "<soapenv:Header> " +
                        "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                        " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Username>" + TextUtils.htmlEncode(VisuraMatricola1) + "</wsse:Username> " +
                        "<wsse:Password>" + TextUtils.htmlEncode(VisuraPassword1) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";

                // These stay empty when tipoVeicolo matches none of AUTOVEICOLO, MOTOVEICOLO or
                // RIMORCHIO. The query is then only the unfinished envelope header, and the
                // address is empty.
                String operazione = "";
                String query = "";
                String webServiceUrl ="";

                // ====================== AUTOVEICOLO ======

                if (glo.tipoVeicolo.equals("AUTOVEICOLO")) {

                    // Each branch puts the html-encoded plate inside its own operation element
                    // with pdf set to true, asking for the document as well. It also closes the
                    // Body and Envelope that envelope left open.
                    operazione = "<inf:storicoCartaCircolazioneAutoveicoloProprietarioRequest>" +
                            " <inf:targa>" +
                            " <inf:numeroTarga>" + TextUtils.htmlEncode(glo.targaVeicolo) + "</inf:numeroTarga> " +
                            "</inf:targa> <inf:pdf>true</inf:pdf> " +
                            "</inf:storicoCartaCircolazioneAutoveicoloProprietarioRequest> " +
                            "</soapenv:Body> </soapenv:Envelope>";

                    // The service address isn't contacted from here; it is placed in the encrypted
                    // payload next to the query.
                    webServiceUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/storicoCartaCircolazioneAutoveicoloProprietario/storicoCartaCircolazioneAutoveicoloProprietario.wsdl";

                }

                // ====================== MOTOVEICOLO ======

                if (glo.tipoVeicolo.equals("MOTOVEICOLO")) {

                    // Same shape as the car request, with the motorcycle operation name and its
                    // own address.
                    operazione = "<inf:dettaglioStoricoCartaDiCircolazioneMotoveicoloProprietarioRequest>" +
                            " <inf:targa>" +
                            " <inf:numeroTarga>" + TextUtils.htmlEncode(glo.targaVeicolo) + "</inf:numeroTarga> " +
                            "</inf:targa> <inf:pdf>true</inf:pdf> " +
                            "</inf:dettaglioStoricoCartaDiCircolazioneMotoveicoloProprietarioRequest>" +
                            " </soapenv:Body> </soapenv:Envelope>";

                    webServiceUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioStoricoCartaDiCircolazioneMotoveicoloProprietario/dettaglioStoricoCartaDiCircolazioneMotoveicoloProprietario.wsdl";

                }

                // ====================== RIMORCHIO ======

                if (glo.tipoVeicolo.equals("RIMORCHIO")) {

                    // Same shape again for trailers.
                    operazione = "<inf:dettaglioStoricoCartaDiCircolazioneRimorchioProprietarioRequest>" +
                            " <inf:targa>" +
                            " <inf:numeroTarga>" + TextUtils.htmlEncode(glo.targaVeicolo) + "</inf:numeroTarga> " +
                            "</inf:targa> <inf:pdf>true</inf:pdf> " +
                            "</inf:dettaglioStoricoCartaDiCircolazioneRimorchioProprietarioRequest>" +
                            " </soapenv:Body> </soapenv:Envelope>";

                    webServiceUrl = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioStoricoCartaDiCircolazioneRimorchioProprietario/dettaglioStoricoCartaDiCircolazioneRimorchioProprietario.wsdl";

                }

                query = envelope + operazione;

                // The payload url=<address>&query=<envelope> is encrypted with the two keys from
                // AppGlobals and sent as the value of a dati form field.
                CredentialCipher credentialCipher = new CredentialCipher();
                String criptato="";
                try {

                    // If encrypt throws, the exception is swallowed and criptato stays empty, so
                    // an empty body is posted.
                    criptato = "dati=" + credentialCipher.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,"url=" + webServiceUrl + "&query=" + query);

                } catch (Exception e) {
                }

                // Logs a fixed text only; neither the query nor the credentials are written to the
                // log.
                Log.i("TESTO", "TESTO-query");

                try {
                    String iname = "http://" + glo.IP_Server + "/TargaPolice/index0.py";
                    HttpPost httppost = new HttpPost(iname);

                    BasicHttpParams httpParams = new BasicHttpParams();
                    // The connect and read timeouts are both 30 seconds, so a silent server makes
                    // execute throw, and the catch below returns the error marker.
                    HttpConnectionParams.setSoTimeout(httpParams, 30000);
                    HttpConnectionParams.setConnectionTimeout(httpParams, 30000); // errore in caso di mancata connessione

                    DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);

                    byte[] data = criptato.getBytes(StandardCharsets.UTF_8);

                    ByteArrayEntity baen = new ByteArrayEntity(data);

                    httppost.setEntity(baen);


                    HttpResponse httpResponse = httpclient.execute(httppost);
                    responseCode = httpResponse.getStatusLine().getStatusCode();
                    // EntityUtils.toString reads the whole entity first, so shutting down the
                    // connection manager afterwards doesn't lose the body.
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    httpclient.getConnectionManager().shutdown();

                    return response;

                } catch (Exception e) {
                    // Any exception, from a timeout to an unknown host, becomes this marker
                    // followed by the exception text. This lets onPostExecute tell a transport
                    // failure apart from a service reply.
                    return ">GROSSO ERRORE< " + e.toString();

                }

        }


////////////////////////////////////////////////////////////////////////////// ===== ON POST EXECUTE ======

        @Override
        protected void onPostExecute(String result1) {
            // Runs on the main thread with the body or the error marker. It URL-decodes the text
            // and checks for error markers in a fixed order, returning after a toast and finish()
            // at the first match. Otherwise it extracts owner, base, message, licence and
            // technical data with indexOf pairs and appends them to rispostaTotale1.
            // VehicleDataDisplay.open is called last.
            String result = "";
            String result2;
            int k;
            try {
                // The reply arrives URL-encoded, and decoding also turns + into spaces. If
                // UnsupportedEncodingException is thrown, result stays empty, and no marker or
                // element below is found.
                result = URLDecoder.decode(result1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            int j = result.indexOf(">GROSSO ERRORE<", 0);
            if (j > -1) {

                // up to three attempts in total before giving up
                TentativiVisura=TentativiVisura+1;
                // A failure takes TentativiVisura to 1 and then 2, each time relaunching a fresh
                // task; at 3 the toast is shown and the activity ends. The counter belongs to this
                // activity instance, so a new lookup starts from zero.
                if (TentativiVisura < 3) {
                    new ServerRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }

                toast = toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                finish();
                return;

            }


            // A reply carrying this marker ends the screen with the code 999 added to the toast.
            if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                toast = toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente" + ". Codice 999", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                finish();
                return;
            }

            // This text and the next both mean the service found nothing usable, and both are
            // reported the same way.
            if (result.indexOf("descrizioneErrore>Nessun risultato", 0) > -1) {
                toast = toast.makeText(getApplicationContext(), "Nessun Risultato Trovato", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                finish();
                return;
            }

            if (result.indexOf("descrizioneErrore>Dati tecnici del veicolo non presenti", 0) > -1) {
                toast = toast.makeText(getApplicationContext(), "Nessun Risultato Trovato", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                finish();
                return;
            }

            // Any other descrizioneErrore text is shown upper-cased. 23 is the length of the
            // opening tag, so j lands on the first character of the message.
            if (result.indexOf("<inf:descrizioneErrore>") > -1) {

                j = result.indexOf("<inf:descrizioneErrore>") + 23;
                k = result.indexOf("</inf:descrizioneErrore>", j);
                result1 = result.substring(j, k).toUpperCase().trim();
                toast = toast.makeText(getApplicationContext(), "Errore: " + result1, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                finish();
                return;
            }

            // For SOAP faults the text is upper-cased so that tag names match whatever their case.
            // The xml:lang attribute endings are removed, leaving only > or a space between the
            // tag name and the message.
            if (result.indexOf("faultcode", 0) > -1) {

                result = result.toUpperCase();
                result = result.replaceAll("XML:LANG=\"EN\">", "");
                result = result.replaceAll("XML:LANG=\"IT\">", "");

                // 12 is the length of <FAULTSTRING. A missing tag gives -1 + 12 = 11, which fails
                // j1 > 12 and falls back to the generic message. For
                // <FAULTSTRING>ERRORE</FAULTSTRING> the slice is >ERRORE, and replaceFirst strips
                // the leading >.
                int j1 = result.indexOf("<FAULTSTRING", 0) + 12;
                int k1 = result.indexOf("</FAULTSTRING", j1);

                if (j1 > 12 & k1 > j1) {
                    toast = toast.makeText(getApplicationContext(), result.substring(j1, k1).replaceFirst("^>", "").trim(), Toast.LENGTH_SHORT);
                }
                else {
                    toast = toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                }
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                finish();
                return;
            }


            // The service's unavailability text is matched as it appears in the reply after URL
            // decoding.
            if (result.indexOf("non è momentaneamente disponibile", 0) > -1) {
                toast = toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                finish();
                return;

            }


            // 18 is the length of <inf:codiceErrore>. A non-empty code element anywhere in the
            // reply is reported as an internal error; when the element is absent, j is 17 and the
            // check fails.
            j = result.indexOf("<inf:codiceErrore>", 0) + 18;
            k = result.indexOf("</inf:codiceErrore>", j);
            if (k > j & j > 18) {
                toast = toast.makeText(getApplicationContext(), "Errore Interno Ced Motorizzazione", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                finish();
                return;
            }

            DateConverter df = new DateConverter();

            // Chosen by which owner element appears in the owner block. If both elements appear,
            // both sections are printed.
            Boolean                   Giuridica = false;
            Boolean                   PersonaFisica = false;

            /////////////////////////////////////////////////// ====================================  ANTEPRIMA PDF =============================================

            j = result.indexOf("<inf:pdf>", 0) + 9;
            // 9 is the length of <inf:pdf>. With no pdf element, j is 8 and pdfCDC keeps its empty
            // value.
            k = result.indexOf("</inf:pdf>", j);
            if (j > 9 & k > j) {
                pdfCDC = result.substring(j, k).trim();
            }
            // The button is shown even when no PDF arrived; its click handler then reports that no
            // document exists.
            buttonAnteprimaCDC.setVisibility(View.VISIBLE);

            /////////////////////////////////////////////////// ====================================  DATI DEL PROPRIETARIO =============================================

            String vDatiProprietario="";
            // the owner block is searched after the start of the pdf payload
            j = result.indexOf("<inf:DatiProprietario>", j) + 22;
            // 22 is the length of the opening tag. A missing block leaves vDatiProprietario empty,
            // so neither owner section is printed.
            k = result.indexOf("</inf:DatiProprietario>", j);
            if (j > 22 & k > j) {
                vDatiProprietario = result.substring(j, k).trim();
            }

            // An element found at position 0 also counts, hence the test is >= 0 rather than > 0.
            j = vDatiProprietario.indexOf("<inf:personaFisica>", 0);
            if (j >= 0) {
                PersonaFisica = true;
            }

            j = vDatiProprietario.indexOf("<inf:personaGiuridica>", 0);
            if (j >= 0) {
                Giuridica = true;
            }


            /////////////////////////////////////////////////// ====================================  PERSONA FISICA =============================================

            if (PersonaFisica == true) {
                String datiStanzaPF="";

                // ==== prendo il vettore anagrafica ====

                j = vDatiProprietario.indexOf("<inf:anagrafica>", 0) + 5;
                // The offset of 5 leaves the rest of the anagrafica tag in the slice. The child
                // lookups search for their own tags, so the extra characters don't affect them,
                // and a missing tag makes j 4, which fails j > 5.
                k = vDatiProprietario.indexOf("</inf:anagrafica>", j);
                if (j > 5 & k > j) {
                    datiStanzaPF = vDatiProprietario.substring(j, k).trim();
                }

                String nome="";
                String cognome="";
                String dataNascita="";
                String siglaProvincia="";
                String descrizioneComuneNascita="";
                String codiceFiscale="";
                String localitaEsteraNascita="";
                String nazioneEsteraNascita="";

                // All personal fields keep their empty declarations when no anagrafica block was
                // found.
                if (!datiStanzaPF.equals("")) {

                    j = datiStanzaPF.indexOf("<inf:nome>", 0) + 10;
                    k = datiStanzaPF.indexOf("</inf:nome>", j);
                    // A missing tag gives -1 + 10 = 9, which fails j > 10. The same pattern, using
                    // each tag's own length, guards every field below.
                    if (j > 10 & k > j) {
                        nome = datiStanzaPF.substring(j, k).trim().toUpperCase();
                        // After upper-casing, an &amp; entity reads &AMP;, and removing AMP;
                        // leaves a bare &, while &NBSP; becomes a space. For example, ROSSI &amp;
                        // C. becomes ROSSI & C.
                        nome = nome.replaceAll("AMP;", "");
                        nome = nome.replaceAll("&NBSP;", " ");
                    }

                    j = datiStanzaPF.indexOf("<inf:cognome>", 0) + 13;
                    k = datiStanzaPF.indexOf("</inf:cognome>", j);
                    if (j > 13 & k > j) {
                        cognome = datiStanzaPF.substring(j, k).trim().toUpperCase();
                        cognome = cognome.replaceAll("AMP;", "");
                        cognome = cognome.replaceAll("&NBSP;", " ");
                    }

                    j = datiStanzaPF.indexOf("<inf:dataNascita>", 0) + 17;
                    k = datiStanzaPF.indexOf("</inf:dataNascita>", j);
                    if (j > 17 & k > j) {
                        dataNascita = datiStanzaPF.substring(j, k).trim();
                        // Dates go through DateConverter.SistemaData before display, as do the
                        // other dates in this method.
                        dataNascita = df.SistemaData(dataNascita);
                    }


                    // provincia di nascita
                    j = datiStanzaPF.indexOf("<inf:siglaProvincia>", 0) + 20;
                    k = datiStanzaPF.indexOf("</inf:siglaProvincia>", j);
                    if (j > 20 & k > j) {
                        siglaProvincia = datiStanzaPF.substring(j, k).trim();
                    }

                    // paese di nascita
                    j = datiStanzaPF.indexOf("<inf:descrizioneComune>", 0) + 23;
                    k = datiStanzaPF.indexOf("</inf:descrizioneComune>", j);
                    if (j > 23 & k > j) {
                        descrizioneComuneNascita = datiStanzaPF.substring(j, k).trim();
                    }


                    j = datiStanzaPF.indexOf("<inf:codiceFiscale>", 0) + 19;
                    k = datiStanzaPF.indexOf("</inf:codiceFiscale>", j);
                    if (j > 19 & k > j) {
                        codiceFiscale = datiStanzaPF.substring(j, k).trim();
                    }

                    // This localitaEstera is the one inside anagrafica, so it is the foreign place
                    // of birth, not of residence.
                    j = datiStanzaPF.indexOf("<inf:localitaEstera>", 0) + 20;
                    k = datiStanzaPF.indexOf("</inf:localitaEstera>", j);
                    if (j > 20 & k > j) {
                        localitaEsteraNascita = datiStanzaPF.substring(j, k).trim();
                    }


                    //nazione di nascita
                    j = datiStanzaPF.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                    k = datiStanzaPF.indexOf("</inf:codiceInternazionaleEstero>", j);
                    if (j > 32 & k > j) {
                        nazioneEsteraNascita = datiStanzaPF.substring(j, k).trim();
                    }

                }

                /////////////////////////////////////////////////// ====================================  RESIDENZA =============================================

                String datiResidenza="";
                String provinciaResidenza="";
                String comuneResidenza="";
                String indirizzo="";

                // Searching inside the residence slice keeps its localitaEstera and
                // codiceInternazionaleEstero apart from the birth values with the same tag names
                // inside anagrafica. The offset of 5 works as in the anagrafica block.
                j = vDatiProprietario.indexOf("<inf:residenza>") +5;
                k = vDatiProprietario.indexOf("</inf:residenza>", j);
                if (j > 5 & k > j) {
                    datiResidenza = vDatiProprietario.substring(j, k).trim();
                }

                if (!datiResidenza.equals("")) {

                    j = datiResidenza.indexOf("<inf:localitaEstera>", 0) + 20;
                    k = datiResidenza.indexOf("</inf:localitaEstera>", j);
                    if (j > 20 & k > j) {
                        // The foreign residence values go into static fields, while the domestic
                        // residence values are locals.
                        PersonaFisicaComuneEsteroResidenza = datiResidenza.substring(j, k).trim();
                    }

                    // PRENDE IL CODICE DELLO STATO ESTERO
                    j = datiResidenza.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                    k = datiResidenza.indexOf("</inf:codiceInternazionaleEstero>", j);
                    if (j > 32 & k > j) {
                        PersonaFisicaStatoEsteroResidenza = datiResidenza.substring(j, k).trim();
                    }


                    // prende LA PROVINCIA
                    j = datiResidenza.indexOf("<inf:provinciaResidenza>", 0) + 24;
                    k = datiResidenza.indexOf("</inf:provinciaResidenza>", j);
                    if (j > 24 & k > j) {
                        provinciaResidenza = datiResidenza.substring(j, k).trim();
                    }

                    // prende IL COMUNE
                    j = datiResidenza.indexOf("<inf:comuneResidenza>", 0) + 21;
                    k = datiResidenza.indexOf("</inf:comuneResidenza>", j);
                    if (j > 21 & k > j) {
                        comuneResidenza = datiResidenza.substring(j, k).trim();
                    }

                    // prende L'INDIRIZZO
                    j = datiResidenza.indexOf("<inf:indirizzoResidenza>", 0) + 24;
                    k = datiResidenza.indexOf("</inf:indirizzoResidenza>", j);
                    if (j > 24 & k > j) {
                        indirizzo = datiResidenza.substring(j, k).trim();
                    }

                }

                // ==== VISUALIZZO RISULTATO ====

                rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));

                // Locals that weren't found still hold the literal given at their declaration, so
                // these comparisons skip them. The heading before them has no leading break
                // because it is the first section appended.
                if (cognome!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));

                if (nome!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));

                if (dataNascita!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascita));

                if (descrizioneComuneNascita!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + descrizioneComuneNascita));

                if (siglaProvincia!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + siglaProvincia));

                if (localitaEsteraNascita!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + localitaEsteraNascita));

                if (nazioneEsteraNascita!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + nazioneEsteraNascita));

                if (comuneResidenza!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Residenza: <b>" + comuneResidenza));

                if (provinciaResidenza!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + provinciaResidenza));

                if (PersonaFisicaComuneEsteroResidenza !="")
                    rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera: <b>" + PersonaFisicaComuneEsteroResidenza));

                if (PersonaFisicaStatoEsteroResidenza!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero: <b>" + PersonaFisicaStatoEsteroResidenza));


                if (indirizzo!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzo));

                if (codiceFiscale!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));
            }

            /////////////////////////////////////////////////// ====================================  PERSONA GIURIDICA =============================================
            if (Giuridica == true) {


                // Company fields are searched across the whole owner block from position 0; 35 is
                // the length of the opening tag.
                j = vDatiProprietario.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
                k = vDatiProprietario.indexOf("</inf:denominazionePersonaGiuridica>", j);
                if (j > 35 & k > j) {
                    GiuridicaDenominazioneSocieta = vDatiProprietario.substring(j, k).trim().toUpperCase();
                    // Same entity clean-up as for the personal name: &AMP; becomes & and &NBSP;
                    // becomes a space.
                    GiuridicaDenominazioneSocieta = GiuridicaDenominazioneSocieta.replaceAll("AMP;", "");
                    GiuridicaDenominazioneSocieta = GiuridicaDenominazioneSocieta.replaceAll("&NBSP;", " ");
                }

                //Partita IVA
                j = vDatiProprietario.indexOf("<inf:codiceFiscalePartitaIVA>", 0) + 29;
                k = vDatiProprietario.indexOf("</inf:codiceFiscalePartitaIVA>", j);
                if (j > 29 & k > j) {
                    codiceFiscalePartitaIVA = vDatiProprietario.substring(j, k).trim();
                }

                //TIPO AZIENDA
                j = vDatiProprietario.indexOf("<inf:tipoSocieta>", 0) + 17;
                k = vDatiProprietario.indexOf("</inf:tipoSocieta>", j);
                if (j > 17 & k > j) {
                    tipoSocieta = vDatiProprietario.substring(j, k).trim();
                }

                //PROVINCIA
                j = vDatiProprietario.indexOf("<inf:siglaProvincia>", 0) + 20;
                k = vDatiProprietario.indexOf("</inf:siglaProvincia>", j);
                if (j > 20 & k > j) {
                    GiuridicaProvinciaResidenza = vDatiProprietario.substring(j, k).trim();
                }

                //COMUNE
                j = vDatiProprietario.indexOf("<inf:descrizioneComune>", 0) + 23;
                k = vDatiProprietario.indexOf("</inf:descrizioneComune>", j);
                if (j > 23 & k > j) {
                    GiuridicaComuneResidenza = vDatiProprietario.substring(j, k).trim();
                }

                //ESTERO
                j = vDatiProprietario.indexOf("<inf:localitaEstera>", 0) + 20;
                k = vDatiProprietario.indexOf("</inf:localitaEstera>", j);
                if (j > 20 & k > j) {
                    localitaEstera = vDatiProprietario.substring(j, k).trim();
                }

                //CODICE STATO ESTERO
                j = vDatiProprietario.indexOf("<inf:codiceInternazionaleEstero>", 0) + 32;
                k = vDatiProprietario.indexOf("</inf:codiceInternazionaleEstero>", j);
                if (j > 32 & k > j) {
                    codiceInternazionaleEstero = vDatiProprietario.substring(j, k).trim();
                }

                //Indirizzo
                j = vDatiProprietario.indexOf("<inf:indirizzo>", 0) + 15;
                k = vDatiProprietario.indexOf("</inf:indirizzo>", j);
                if (k > j & j > 15) {
                    GiuridicaIndirizzo = vDatiProprietario.substring(j, k).trim();

                }

                // Starts the company section with the same heading that a natural-person owner
                // gets.
                rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));

                if (GiuridicaDenominazioneSocieta!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + GiuridicaDenominazioneSocieta));

                if (tipoSocieta!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + tipoSocieta));

                if (GiuridicaComuneResidenza!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + GiuridicaComuneResidenza));

                if (GiuridicaProvinciaResidenza!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + GiuridicaProvinciaResidenza));

                if (localitaEstera!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEstera));

                if (codiceInternazionaleEstero!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + codiceInternazionaleEstero));

                if (GiuridicaIndirizzo!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + GiuridicaIndirizzo));

                if (codiceFiscalePartitaIVA!="")
                    rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + codiceFiscalePartitaIVA));

            }


            /////////////////////////////////////////////////// ====================================  DATI BASE VEICOLO =============================================

            j = result.indexOf("<inf:DatiBaseVeicolo>");
            // The base block is sliced with its opening tag included. j >= 17 rules out a missing
            // block, where j is -1, and result1 is reused for each block in turn.
            k = result.indexOf("</inf:DatiBaseVeicolo>", j);
            if (k > j & j >= 17) {
                result1 = result.substring(j, k).trim();
            }
            else
                result1="";

            // All base-vehicle fields, and the message list, are read only when this block exists.
            if (result1 != "") {

                j = result1.indexOf("<inf:TargaVeicolo>") + 18;
                k = result1.indexOf("</inf:TargaVeicolo>", j);
                // Each guard here compares j with the tag length, so a missing tag, which gives
                // one less than the length, leaves the field at its empty default.
                if (k > j & j > 18) {
                    targaVeicolo = result1.substring(j, k).trim();
                }

                // ====== TIPO VEICOLO
                j = result1.indexOf("<inf:TipoVeicolo>") + 17;
                k = result1.indexOf("</inf:TipoVeicolo>", j);
                if (k > j & j > 17) {
                    tipoVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DataInizioProprieta>") + 25;
                k = result1.indexOf("</inf:DataInizioProprieta>", j);
                if (k > j & j > 25) {
                    dataInizioProprieta = result1.substring(j, k).trim();
                    dataInizioProprieta = df.SistemaData(dataInizioProprieta);
                }

                j = result1.indexOf("<inf:CodiceOmologazione>") + 24;
                k = result1.indexOf("</inf:CodiceOmologazione>", j);
                if (k > j & j > 24) {
                    codiceOmologazione = result1.substring(j, k).trim();
                }

                // ====== TELAIO
                j = result1.indexOf("<inf:NumeroTelaio>") + 18;
                k = result1.indexOf("</inf:NumeroTelaio>", j);
                if (k > j & j > 18) {
                    numeroTelaio = result1.substring(j, k).trim();
                    // Finding the chassis number sets Fine2 at this point, although both gates are
                    // set again once parsing ends.
                    Fine2 = true;
                }

                j = result1.indexOf("<inf:DirettivaCEE>") + 18;
                k = result1.indexOf("</inf:DirettivaCEE>", j);
                if (k > j & j > 18) {
                    DirettivaCEE = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:ClasseEURO>") + 16;
                k = result1.indexOf("</inf:ClasseEURO>", j);
                if (k > j & j > 16) {
                    ClasseEURO = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:UsoVeicolo>") + 16;
                k = result1.indexOf("</inf:UsoVeicolo>", j);
                if (k > j & j > 16) {
                    UsoVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DestinazioneUsoVeicolo>") + 28;
                k = result1.indexOf("</inf:DestinazioneUsoVeicolo>", j);
                if (k > j & j > 28) {
                    DestinazioneUsoVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:Costruttore>") + 17;
                k = result1.indexOf("</inf:Costruttore>", j);
                if (k > j & j > 17) {
                    Costruttore = result1.substring(j, k).trim();
                }

                // ====== MARCA VEICOLO
                j = result1.indexOf("<inf:MarcaVeicolo>") + 18;
                k = result1.indexOf("</inf:MarcaVeicolo>", j);
                if (k > j & j > 18) {
                    MarcaVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:FamigliaAppartenenzaVeicolo>") + 33;
                k = result1.indexOf("</inf:FamigliaAppartenenzaVeicolo>", j);
                if (k > j & j > 33) {
                    FamigliaAppartenenzaVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:VarianteVeicolo>") + 21;
                k = result1.indexOf("</inf:VarianteVeicolo>", j);
                if (k > j & j > 21) {
                    VarianteVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:VersioneVeicolo>") + 21;
                k = result1.indexOf("</inf:VersioneVeicolo>", j);
                if (k > j & j > 21) {
                    VersioneVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:IntegrazioneFabbricaETipo>") + 31;
                k = result1.indexOf("</inf:IntegrazioneFabbricaETipo>", j);
                if (k > j & j > 31) {
                    IntegrazioneFabbricaETipo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DataPrimaImmatricolazione>") + 31;
                k = result1.indexOf("</inf:DataPrimaImmatricolazione>", j);
                if (k > j & j > 31) {
                    dataPrimaImmatricolazione = result1.substring(j, k).trim();
                    dataPrimaImmatricolazione = df.SistemaData(dataPrimaImmatricolazione);
                }

                // CATEGORIA
                j = result1.indexOf("<inf:Categoria>") + 15;
                k = result1.indexOf("</inf:Categoria>", j);
                if (k > j & j > 15) {
                    Categoria = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:ProvenienzaVeicolo>") + 24;
                k = result1.indexOf("</inf:ProvenienzaVeicolo>", j);
                if (k > j & j > 24) {
                    ProvenienzaVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:TipoDenominazioneProprietario>") + 35;
                k = result1.indexOf("</inf:TipoDenominazioneProprietario>", j);
                if (k > j & j > 35) {
                    TipoDenominazioneProprietario = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DataEmissioneCartaCircolazione>") + 36;
                k = result1.indexOf("</inf:DataEmissioneCartaCircolazione>", j);
                if (k > j & j > 36) {
                    DataEmissioneCartaCircolazione = result1.substring(j, k).trim();
                    DataEmissioneCartaCircolazione = df.SistemaData(DataEmissioneCartaCircolazione);
                }

                j = result1.indexOf("<inf:ModelloVeicolo>") + 20;
                k = result1.indexOf("</inf:ModelloVeicolo>", j);
                if (k > j & j > 20) {
                    ModelloVeicolo = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:ProvStatoTargaPrecedente>") + 30;
                k = result1.indexOf("</inf:ProvStatoTargaPrecedente>", j);
                if (k > j & j > 30) {
                    ProvStatoTargaPrecedente = result1.substring(j, k).trim();
                }

                // DATI COMMERCIALE
                j = result1.indexOf("<inf:DenominazioneCommercialeVeicolo>") + 37;
                k = result1.indexOf("</inf:DenominazioneCommercialeVeicolo>", j);
                if (k > j & j > 37) {
                    DenominazioneCommercialeVeicolo = result1.substring(j, k).trim();
                }

                /////////////////////////////////////////////////// ====================================  listaMessaggi =============================================

                String messaggi;
                // Messages are searched in the whole reply, not inside the base block; a start of
                // at least 19 excludes a missing list.
                j = result.indexOf("<inf:listaMessaggi>");
                k = result.indexOf("</inf:listaMessaggi>", j);
                if (k > j & j >= 19) {
                    messaggi = result.substring(j, k).trim();
                }
                else
                    messaggi = "";

                // The element count decides how many messages the loop reads. x is raised by one
                // so that a loop from 1 to x - 1 runs exactly count times, numbering the messages
                // 1, 2 and so on.
                int x = contaParole("<inf:testoMessaggio>", messaggi);
                if (x>0) {

                    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                    x = x + 1;
                    j = 0;
                    for (int k1j1 = 1; k1j1 <x; k1j1++) {

                        // Each search starts just after the previous message's opening tag, so
                        // with two messages the first pass reads the first and the second pass
                        // reads the next.
                        j = messaggi.indexOf("<inf:testoMessaggio>", j) + 20;
                        k = messaggi.indexOf("</inf:testoMessaggio>", j);
                        if (j > 20 & k > j) {
                            result2 = messaggi.substring(j, k).trim();
                        } else {
                            result2="";
                        }

                        if (result2 != "") {

                            // The number line is printed only for messages with text, but the
                            // numbering follows the loop counter, so a skipped empty message
                            // leaves a gap.
                            rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + (k1j1)));

                        }

                        // missing insurance is shown in red
                        String cc = "";
                        if (result2.indexOf("ASSICURATIVA NON PRESENTE", 0) >= 0)
                            cc = "<font color=#FF0000>";

                        if (result2 != "")
                            rispostaTotale1.append(Html.fromHtml("<br><b>" + cc + result2));

                    }

                }
            }


////////////////////////////////////////////////////////////////////////////////////  ==================================== LICENZA =============================================

            j = result.indexOf("<inf:DatiLicenzaVeicolo>");
            k = result.indexOf("</inf:DatiLicenzaVeicolo>", j);
            // Same slicing as the base block; result1 is emptied when the licence block is absent.
            if (j >= 17 & k > j) {
                result1 = result.substring(j, k).trim();

            }

            else
                result1="";


            String licenza="";

            // ==== LICENZA

            if (result1!="") {

                j = result1.indexOf("<inf:Licenza>", 0) + 13;
                k = result1.indexOf("</inf:Licenza>", j);
                if (j > 13 & k > j) {
                    licenza = result1.substring(j, k).trim();

                }

                String data_licenza = "";

                j = result1.indexOf("<inf:dataRilascio>", 0) + 18;
                k = result1.indexOf("</inf:dataRilascio>", j);
                if (j > 18 & k > j) {
                    data_licenza = result1.substring(j, k).trim();
                    data_licenza=df.SistemaData(data_licenza);

                }


                // The heading is printed when either value exists, and each row only for its own
                // value.
                if (licenza != "" || data_licenza != "")
                    rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI LICENZA</font>"));

                if (licenza != "" )
                    rispostaTotale1.append(Html.fromHtml("<br>Licenza: <b>" + licenza));

                if (data_licenza != "" )
                    rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + data_licenza));

            }


            /////////////////////////////////////////////////// ====================================  DATI TECNICI =============================================

            j = result.indexOf("<inf:DatiTecniciVeicolo>");
            k = result.indexOf("</inf:DatiTecniciVeicolo>", j);
            if (j >= 17 & k > j) {
                result1 = result.substring(j, k).trim();
            }
            else{
                result1="";
            }


            // Every technical field below is read only when the technical block exists, and each
            // uses the tag-length guard described above.
            if (result1 != "") {
            // =========  ALIMENTAZIONE
            j = result1.indexOf("<inf:Alimentazione>", 0) + 19;
            k = result1.indexOf("</inf:Alimentazione>", j);
            if (j > 19 & k > j) {

                Alimentazione = result1.substring(j, k).trim();
                // Fuel codes are rewritten for display, so BENZ/GPL becomes BENZINA/GPL, DIESEL
                // becomes GASOLIO and ELECTRICITY becomes the Italian word. replaceAll treats the
                // codes as regular expressions, which for these letters match literally.
                Alimentazione = Alimentazione.replaceAll("BENZ", "BENZINA");
                Alimentazione = Alimentazione.replaceAll("DIESEL", "GASOLIO");
                Alimentazione = Alimentazione.replaceAll("ELECTRICITY", "ELETTRICITÀ");

            }

                // ======= CILINDRATA
                j = result1.indexOf("<inf:CilindrataInCentimetriCubi>", 0) + 32;
                k = result1.indexOf("</inf:CilindrataInCentimetriCubi>", j);
                if (j > 32 & k > j) {
                    CilindrataInCentimetriCubi = result1.substring(j, k).trim();
                }

                // ====== POTENZA IN KW
                j = result1.indexOf("<inf:Kw>", 0) + 8;
                k = result1.indexOf("</inf:Kw>", j);
                // 8 is the length of <inf:Kw>, so a missing tag gives 7 and fails the check.
                if (j > 8 & k > j) {
                    Kw = result1.substring(j, k).trim();
                }

                //=== TARA
                j = result1.indexOf("<inf:TaraInKG>", 0) + 14;
                k = result1.indexOf("</inf:TaraInKG>", j);
                if (j > 14 & k > j) {
                    TaraInKG = result1.substring(j, k).trim();

                }


                // ==== POTENZA FISCALE
                j = result1.indexOf("<inf:CavalliFiscali>", 0) + 20;
                k = result1.indexOf("</inf:CavalliFiscali>", j);
                if (j > 20 & k > j) {
                    CavalliFiscali = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:TipoCambio>", 0) + 16;
                k = result1.indexOf("</inf:TipoCambio>", j);
                if (j > 16 & k > j) {
                    TipoCambio = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:Pneumatici>", 0) + 16;
                k = result1.indexOf("</inf:Pneumatici>", j);
                if (j > 16 & k > j) {
                    Pneumatici = result1.substring(j, k).trim();
                }


                j = result1.indexOf("<inf:NumeroAssi>", 0) + 16;
                k = result1.indexOf("</inf:NumeroAssi>", j);
                if (j > 16 & k > j) {
                    NumeroAssi = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DistanzaPrimoInterasseInMetri>", 0) + 35;
                k = result1.indexOf("</inf:DistanzaPrimoInterasseInMetri>", j);
                if (j > 35 & k > j) {
                    DistanzaPrimoInterasseInMetri = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DistanzaSecondoInterasseInMetri>", 0) + 37;
                k = result1.indexOf("</inf:DistanzaSecondoInterasseInMetri>", j);
                if (j > 37 & k > j) {
                    DistanzaSecondoInterasseInMetri = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DistanzaTerzoInterasseInMetri>", 0) + 35;
                k = result1.indexOf("</inf:DistanzaTerzoInterasseInMetri>", j);
                if (j > 35 & k > j) {
                    DistanzaTerzoInterasseInMetri = result1.substring(j, k).trim();
                }

                j = result1.indexOf("<inf:DistanzaQuartoInterasseInMetri>", 0) + 36;
                k = result1.indexOf("</inf:DistanzaQuartoInterasseInMetri>", j);
                if (j > 36 & k > j) {
                    DistanzaQuartoInterasseInMetri = result1.substring(j, k).trim();
                }


                // ==== NUMERO POSTI TOTALI

                j = result1.indexOf("<inf:NumeroPostiTotali>", 0) + 23;
                k = result1.indexOf("</inf:NumeroPostiTotali>", j);
                if (j > 23 & k > j) {
                    NumeroPostiTotali = result1.substring(j, k).trim();

                }


                // =========  LUNGHEZZA VEICOLO
                j = result1.indexOf("<inf:LunghezzaVeicoloInMetri>", 0) + 29;
                k = result1.indexOf("</inf:LunghezzaVeicoloInMetri>", j);
                if (j > 29 & k > j) {
                    LunghezzaVeicoloInMetri  = result1.substring(j, k).trim();

                }

              // =========  LARGHEZZA VEICOLO
                j = result1.indexOf("<inf:LarghezzaVeicoloInMetri>", 0) + 29;
                k = result1.indexOf("</inf:LarghezzaVeicoloInMetri>", j);
                if (j > 29 & k > j) {
                    LarghezzaVeicoloInMetri = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:SbalzoPosterioreInMetri>", 0) + 29;
                k = result1.indexOf("</inf:SbalzoPosterioreInMetri>", j);
                if (j > 29 & k > j) {
                    SbalzoPosterioreInMetri = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:MassaComplessivaInKG>", 0) + 26;
                k = result1.indexOf("</inf:MassaComplessivaInKG>", j);
                if (j > 26 & k > j) {
                    MassaComplessivaInKG = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:EmissioneTecnologiaInnovativa>", 0) +35;
                k = result1.indexOf("</inf:EmissioneTecnologiaInnovativa>", j);
                if (j > 35 & k > j) {
                    EmissioneTecnologiaInnovativa = result1.substring(j, k).trim();

                }


                j = result1.indexOf("<inf:MassaRimorchiabileInKG>", 0) + 28;
                k = result1.indexOf("</inf:MassaRimorchiabileInKG>", j);
                if (j > 28 & k > j) {
                    MassaRimorchiabileInKG = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:FlagAnnullamentoMassaRimorchiabile>", 0) + 40;
                k = result1.indexOf("</inf:FlagAnnullamentoMassaRimorchiabile>", j);
                if (j > 40 & k > j) {
                    FlagAnnullamentoMassaRimorchiabile = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:RapportoTrasmissione>", 0) +26;
                k = result1.indexOf("</inf:RapportoTrasmissione>", j);
                if (j > 26 & k > j) {
                    RapportoTrasmissione = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:DescrizioneSiglaMotore>", 0) + 28;
                k = result1.indexOf("</inf:DescrizioneSiglaMotore>", j);
                if (j > 28 & k > j) {
                    DescrizioneSiglaMotore = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:Decibel>", 0) + 13;
                k = result1.indexOf("</inf:Decibel>", j);
                if (j > 13 & k > j) {
                    Decibel = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:NumeroGiriMotore>", 0) +22;
                k = result1.indexOf("</inf:NumeroGiriMotore>", j);
                if (j > 22 & k > j) {
                    NumeroGiriMotore = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:NOX>", 0) + 9;
                k = result1.indexOf("</inf:NOX>", j);
                if (j > 9 & k > j) {
                    NOX = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:Particolato>", 0) + 17;
                k = result1.indexOf("</inf:Particolato>", j);
                if (j > 17 & k > j) {
                    Particolato = result1.substring(j, k).trim();

                }


                j = result1.indexOf("<inf:CoefficienteAssorbimentoCorretto>", 0) + 38;
                k = result1.indexOf("</inf:CoefficienteAssorbimentoCorretto>", j);
                if (j > 38 & k > j) {
                    CoefficienteAssorbimentoCorretto = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:CO2>", 0) + 9;
                k = result1.indexOf("</inf:CO2>", j);
                if (j > 9 & k > j) {
                    CO2 = result1.substring(j, k).trim();

                }

                // The hyphen in CO2-WLTP is part of the tag name; 14 is the tag's full length.
                j = result1.indexOf("<inf:CO2-WLTP>", 0) + 14;
                k = result1.indexOf("</inf:CO2-WLTP>", j);
                if (j > 14 & k > j) {
                    CO2WLTP = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:RapportoPotenzaTara>", 0) + 25;
                k = result1.indexOf("</inf:RapportoPotenzaTara>", j);
                if (j > 25 & k > j) {
                    RapportoPotenzaTara = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:PortataUtile>", 0) + 18;
                k = result1.indexOf("</inf:PortataUtile>", j);
                if (j > 18 & k > j) {
                    PortataUtile = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:DescrizioneCarrozzeria>", 0) + 28;
                k = result1.indexOf("</inf:DescrizioneCarrozzeria>", j);
                if (j > 28 & k > j) {
                    DescrizioneCarrozzeria = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:CodiceCarrozzeria>", 0) + 23;
                k = result1.indexOf("</inf:CodiceCarrozzeria>", j);
                if (j > 23 & k > j) {
                    CodiceCarrozzeria = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:CategoriaInternazionale>", 0) + 29;
                k = result1.indexOf("</inf:CategoriaInternazionale>", j);
                if (j > 29 & k > j) {
                    CategoriaInternazionale = result1.substring(j, k).trim();

                }

                j = result1.indexOf("<inf:CarreggiataInMetri>", 0) + 24;
                k = result1.indexOf("</inf:CarreggiataInMetri>", j);
                if (j > 24 & k > j) {
                    CarreggiataInMetri = result1.substring(j, k).trim();

                }

                // A commercial name found in the technical block replaces the one taken from the
                // base block.
                j = result1.indexOf("<inf:DenominazioneCommercialeVeicolo>", 0) + 37;
                k = result1.indexOf("</inf:DenominazioneCommercialeVeicolo>", j);
                if (j > 37 & k > j) {
                    DenominazioneCommercialeVeicolo = result1.substring(j, k).trim();

                }

            }  // ==== fine tecnici

            // Both gates are set unconditionally here, so the vehicle section is printed after
            // every reply that got this far, even one without a base or technical block.
            Fine1 = true;
            Fine2 = true;
            // Called last, so the vehicle section appears after the owner, message and licence
            // sections on screen.
            new VehicleDataDisplay().open();


        }// === POST EXECUTE

    }

}

package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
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
import java.util.List;

public class Web3_C extends Activity {

    //region VARIABILE PATERNE
    Toast toast;

    MunicipalityNames Comuni1=new MunicipalityNames();
    MunicipalityList Comuni2=new MunicipalityList();
    ComuniCfLookupOne Comuni_CF1 =new ComuniCfLookupOne();
    ComuniCfLookupTwo Comuni_CF2 =new ComuniCfLookupTwo();
    MunicipalityRegistry Comuni_CF3 =new MunicipalityRegistry();

    /**
     * Row adapter for the synonym list. It shows getTest1 and getTest2 of each record, parsed as
     * HTML, in listaTotale and indiceIDsinonimia.
     */
    public class SinonimiaAdapter extends ArrayAdapter<AnnouncementRecord> {
        private int layoutResource;
        public SinonimiaAdapter(Context context, int layoutResource, List<AnnouncementRecord> sinonimia) {
            super(context, layoutResource, sinonimia);
            this.layoutResource = layoutResource;
        }
        @Override
        public View getView(int position, android.view.View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when none is supplied.
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutResource, null);
            }
            // get current item to be displayed
            AnnouncementRecord currentItem = (AnnouncementRecord) getItem(position);
            // get the TextView for item name and item description
            if (currentItem != null) {
                TextView textTamaraSinonimia = (TextView) convertView.findViewById(R.id.listaTotale);
                TextView textindiceIDSinonimia = (TextView) convertView.findViewById(R.id.indiceIDsinonimia);
                // If the layout lacks either TextView, that field is skipped instead of throwing.
                if (textTamaraSinonimia != null) {
                    textTamaraSinonimia.setText(Html.fromHtml(currentItem.getTest1()));
                }
                if (textindiceIDSinonimia != null) {
                    textindiceIDSinonimia.setText(Html.fromHtml(currentItem.getTest2()));
                }
            }
            return convertView;
        }
    }
    /**
     * Row adapter for licence results. It has the same binding as SinonimiaAdapter but writes into
     * numeroPatente and indiceID.
     */
    public class PatenteAdapter extends ArrayAdapter<AnnouncementRecord> {
        private int layoutResource;
        public PatenteAdapter(Context context, int layoutResource, List<AnnouncementRecord> patente) {
            super(context, layoutResource, patente);
            this.layoutResource = layoutResource;
        }
        @Override
        public View getView(int position, android.view.View convertView, ViewGroup parent) {
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutResource, null);
            }
            // get current item to be displayed
            AnnouncementRecord currentItem = (AnnouncementRecord) getItem(position);
            // get the TextView for item name and item description
            if (currentItem != null) {
                TextView textTamara = (TextView) convertView.findViewById(R.id.numeroPatente);
                TextView textindiceID = (TextView) convertView.findViewById(R.id.indiceID);
                if (textTamara != null) {
                    textTamara.setText(Html.fromHtml(currentItem.getTest1()));

                }
                if (textindiceID != null) {
                    textindiceID.setText(Html.fromHtml(currentItem.getTest2()));

                }

            }
            return convertView;
        }
    }
    Boolean Avvio=false;
    Boolean RicercaAvviata=false;
    Boolean IndiceSinonimi=false;
    TextView Risposta;
    AppGlobals glo = new AppGlobals();
    LinearLayout LinearLayout0;
    AutoCompleteTextView StatoEsteroNascita, comuneNascita;
    int TentativiVisura;
    String TestoListaVeicoli="", IndiceSinonimiValore="0",ErroreMCTC1, anteprimaPatente="";
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    String CodiceSinonimiaValore;
    LinearLayout linearLayoutSimilitudine, linearLayoutNuovaRicerca, linearLayoutDati;
    TextView rispostaSinonimia, textUlterioriProvincie;
    ListView listView;
    PatenteAdapter adapterListView;
    SinonimiaAdapter adapterListViewSinonimia;
    String[] big;
    String[] bigComuniTotali;

    EditText cognome, nome, dataNascita, provinciaNascita;
    String IndiceSinonimi1, nome1, cognome1, dataNascita1, comuneNascita1, provinciaNascita1;

    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
    Button ricerca, nuovaRicerca, buttonOK, buttonCopia, buttonPdf, anteprimaPdf, anteprimaPdfvecchie;
    TextView text1, text2, text3, textView5, textView6, textView7;
    Spinner origineNascita, tipoDocumento;
    String testoEsportPDF;
    ProgressDialog pDialog1;
    Boolean Allarme=false;

    public Web3_C() {
    }
    //endregion
    //region PDF
    String numeropatentevecchia="", pdf="", pdfOld="";
    Boolean FlagFilePDFcreato=false, FlagFilePDFcreatoAnteprima=false, FlagFilePDFcreatoAnteprimaNoOpen=false, flagCondividi=false,
    FlagAnteprimaPatentiVecchie=false, FlagFilePDFcreatoAnteprima_old =false, FlagFilePDFcreatoAnteprimaNoOpen_old=false;
    /**
     * The activity itself, used as the context for the FileProvider URIs below.
     */
    final Context context = this;
    //Creazione di Directory, di Anteprima file PDF e Condivisione PDF
    private void CondividiAnteprimaPDF(){
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        // The name must match the one written by generateAnteprimaPDF, or the share finds no file.
        // For example, cognome1 "ABC" and IndiceSinonimiValore "0" give "ABC_0_Anteprima.pdf" in
        // the app directory.
        File FileEsportato = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareAnteprimaPDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", FileEsportato);
                shareAnteprimaPDF.setType("application/pdf");
                shareAnteprimaPDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                // The receiving app can read the content URI only through this temporary grant;
                // without it the share target gets a permission error when opening the PDF.
                shareAnteprimaPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoSceltaAnteprima = Intent.createChooser(shareAnteprimaPDF, "Condividi");
                // NEW_TASK lets the chooser start in its own task.
                puliscoSceltaAnteprima.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoSceltaAnteprima);
            } else {
                Intent shareAnteprimaPDF = new Intent(Intent.ACTION_SEND);
                shareAnteprimaPDF.setType("application/pdf");
                shareAnteprimaPDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FileEsportato));
                startActivity(Intent.createChooser(shareAnteprimaPDF, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag marks the preview as unavailable, so it has to be generated again
            // before sharing.
            FlagFilePDFcreatoAnteprima = false;
            return;
        }
    }
    private void CondividiAnteprimaVecchiePDF(){
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        // Previews of old licences are named after numeropatentevecchia alone, not after surname
        // and index, so they do not overwrite the current preview.
        File FileEsportato = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareAnteprimaVecchiaPDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", FileEsportato);
                shareAnteprimaVecchiaPDF.setType("application/pdf");
                shareAnteprimaVecchiaPDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareAnteprimaVecchiaPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoSceltaAnteprimaVecchia = Intent.createChooser(shareAnteprimaVecchiaPDF, "Condividi");
                puliscoSceltaAnteprimaVecchia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoSceltaAnteprimaVecchia);

            } else {
                Intent shareAnteprimaVecchiaPDF = new Intent(Intent.ACTION_SEND);
                shareAnteprimaVecchiaPDF.setType("application/pdf");
                shareAnteprimaVecchiaPDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FileEsportato));
                startActivity(Intent.createChooser(shareAnteprimaVecchiaPDF, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreatoAnteprima_old = false;
            return;
        }
    }
    private void CondividiPDF(){
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        // The name must match the one generatePDF writes,
        // "<cognome1>_<IndiceSinonimiValore>_VisuraDocumento.pdf".
        File FileEsportato = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_VisuraDocumento.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent sharePDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(FileEsportato)));
                sharePDF.setType("application/pdf");
                sharePDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                sharePDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoScelta = Intent.createChooser(sharePDF, "Condividi");
                puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoScelta);

            } else {
                Intent sharePDF = new Intent(Intent.ACTION_SEND);
                sharePDF.setType("application/pdf");
                sharePDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(FileEsportato))));
                startActivity(Intent.createChooser(sharePDF, "Condividi"));

            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
            return;
        }
    }
    private void generateAnteprimaPDF() {
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);

        try {
// Converto la risposta base64 in un array di bytes
            File file = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
            // The preview arrives as base64 text in pdf. DEFAULT tolerates line breaks. Malformed
            // input throws IllegalArgumentException, which the catch below reports; in that case
            // the flag stays unset.
            byte[] decode = Base64.decode(pdf, Base64.DEFAULT);// coverto array di byte con dati corretti
            // Scrivo il file PDF nel dispositivo android
            FileOutputStream fos;
            // Append is false, so a new preview for the same name replaces the old file instead of
            // being added after it.
            fos = new FileOutputStream(file, false);
            fos.write(decode);
            fos.flush();
            fos.close();
            // Set only after write, flush and close all succeeded. A failure anywhere above leaves
            // the flag untouched and returns early.
            FlagFilePDFcreatoAnteprima = true;
            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directory, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        // The NoOpen flag turns this into a share; otherwise the file is opened in a viewer.
        if (FlagFilePDFcreatoAnteprimaNoOpen) {
            CondividiAnteprimaPDF();
            return;
        } else {
            File file = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent ApriPdf = new Intent(Intent.ACTION_VIEW);
                    Uri pdfUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    ApriPdf.setDataAndType(pdfUri, "application/pdf");
                    ApriPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent puliscoScelta = Intent.createChooser(ApriPdf, "Apri file con");
                    puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can handle the PDF, a toast is shown instead of the activity
                    // crashing.
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent puliscoScelta = Intent.createChooser(i, "Apri file con");
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }

                }
            } else {
                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                FlagFilePDFcreatoAnteprima = false;
            }
        }
    }
    private void generateAnteprimaVecchiePDF() {
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        try{
// Converto la risposta base64 in un array di bytes
            File file = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
            byte[] decode = Base64.decode(pdfOld, Base64.DEFAULT);// coverto array di byte con dati corretti
            // Scrivo il file PDF nel dispositivo android
            FileOutputStream fos;
            fos = new FileOutputStream(file, false);
            fos.write(decode);
            fos.flush();
            fos.close();
            FlagFilePDFcreatoAnteprima_old = true;
            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directory, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        // Same choice as for the current preview: share when the old NoOpen flag is set, otherwise
        // open.
        if (FlagFilePDFcreatoAnteprimaNoOpen_old) {
            CondividiAnteprimaVecchiePDF();
            return;
        } else {
            File file = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent ApriPdf = new Intent(Intent.ACTION_VIEW);
                    Uri pdfUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    ApriPdf.setDataAndType(pdfUri, "application/pdf");
                    ApriPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent puliscoScelta = Intent.createChooser(ApriPdf, "Apri file con");
                    puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/pdf");
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent puliscoScelta = Intent.createChooser(i, "Apri file con");
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }



                }
            } else {
                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                FlagFilePDFcreatoAnteprima_old = false;
            }
        }
    }
    private void generatePDF() {
        // iText order matters: PdfWriter.getInstance must bind the writer before open(), content
        // can be added only while the document is open, and close() writes the trailer. Closing
        // the stream before the document would leave a truncated PDF.
        Document doc = new Document();
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);

        try{

            OutputStream file = new FileOutputStream(new File(directory, cognome1 + "_" + IndiceSinonimiValore + "_VisuraDocumento.pdf"));
            PdfWriter.getInstance(doc, file);
            doc.open();
            // HTMLWorker converte il testo HTML nel documento PDF
            HTMLWorker htmlWorker = new HTMLWorker(doc);

            //Carico il logo dell'app nel PDF
            //Immagine
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo resource is re-encoded to PNG bytes because Image.getInstance needs encoded
            // image data, not a Bitmap. PNG is lossless, so the quality value of 100 has no
            // effect.
            Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image jpg = Image.getInstance(stream.toByteArray());
            jpg.setAlignment(Image.ALIGN_CENTER);
            doc.add(jpg);

//Stampo nome App
            String htmlStringNomeApp = "<br><DIV ALIGN=CENTER>" +
                "<b><body bgcolor=#0000FF>" +
                "<font size=7 color=#808000>Targ@police</font>" +
                "</DIV>";
            // The parse calls run in page order: app name, title, surname and document type, then
            // the lookup data.
            htmlWorker.parse(new StringReader(htmlStringNomeApp));

//Stampo titolo
                String htmlStringTitolo = "<br><DIV ALIGN=CENTER>" +
                        "<b><font size=5 color=#559AD5>VISURA DOCUMENTO DI GUIDA DA ANAGRAFICA</font>" +
                        "</DIV>";
                htmlWorker.parse(new StringReader(htmlStringTitolo));
//Stampo Cognome e documento nel file PDF
                String htmlStringCognomeDocumento = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Cognome: "
                  + cognome1 + " - Documento: " + AppGlobals.tipoDocumento + "</font></DIV><br><br>";
                htmlWorker.parse(new StringReader(htmlStringCognomeDocumento));
//Stampo il testo dei dati convertito nel file PDF
            htmlWorker.parse(new StringReader(testoEsportPDF));
            doc.close();
            file.close();
            // Set only after both document and stream are closed, so the flag means a complete
            // file exists.
            FlagFilePDFcreato = true;
            // When flagCondividi is set, the saved file is shared at once instead of only
            // reporting the folder.
            if(flagCondividi){
                CondividiPDF();
            }else{
                toast = Toast.makeText(getApplicationContext(),"File salvato in: " + directory, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                toast.show();
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Any failure while writing triggers a request for the storage write permission, with
            // request code 100.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(Web3_C.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        }

    }

    //endregion
    //region FUNZIONI GLOBALI
    public static boolean isAppAvailable(Context context, String appName) {
        // Checks by package name; a missing package raises NameNotFoundException, which maps to
        // false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Counts overlapping occurrences of della_pattern in nellaStringa. For example, "aa" in "aaaa"
     * gives 3, at offsets 0, 1 and 2.
     */
    public int contaParole(String della_pattern, String nellaStringa) {
        int contatore = 0;
        int tot = 0;
        int larghezzaPattern = della_pattern.length();
        int larghezzaStringa = nellaStringa.length();

        // If the pattern is longer than the string, the upper bound is negative, the loop never
        // runs and the result is 0. An empty pattern matches at every offset, giving length + 1.
        for (contatore = 0; contatore <= larghezzaStringa-larghezzaPattern; contatore++) {
//Confronta il pattern con la sottostringa che parte da contatore
//Trovato il pattern, incremento di 1 il totale
            if (nellaStringa.subSequence(contatore,contatore+larghezzaPattern).equals(della_pattern)) {
                tot = tot + 1;
              }
        }
        return tot;
    }

    //Tasto indietro: nasconde le tastiere personalizzate se visibili, altrimenti chiude l'activity
    @Override
    public void onBackPressed() {
        // While a search is running, the back key does nothing.
        if (RicercaAvviata == false) {
            // Before Avvio is set the keyboards are not consulted, and back simply closes the
            // activity.
            if (!Avvio) {
                finish();
            } else if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
                NumCustomKeyboard.hideCustomKeyboard();
                mCustomKeyboard.hideCustomKeyboard();
            } else {
                finish();
            }
        }
    }

    /**
     * Concatenates the arrays in argument order, for example {"a"} and {"b","c"} give
     * {"a","b","c"}. The total length is summed first so the result is sized exactly. No arguments
     * give an empty array, and null entries inside the arrays are copied as null.
     */
    public static String[] join(String[]... arrays) {
        int length = 0;
        for (String[] array : arrays) {
            length += array.length;
        }
        String[] result = new String[length];
        int offset = 0;
        for (String[] array : arrays) {
            for (String s : array) {
                result[offset] = s;
                offset++;
            }
        }
        return result;
    }

//endregion
}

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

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

public class Web3 extends Activity {

    ProgressDialog pDialog1;

    TextView Risposta;
    Button buttonCopia;
    String rispostaTotale1HTML, ErroreMCTC1;
    Spinner tipoDocumento;

    Button Ricerca, anteprimaPdf, ExportPdf, anteprimaPdfvecchie;
    EditText documento, rispostaTotale1;
    CustomKeyboard mCustomKeyboard;
    Boolean Avvio = false;
    Toast toast;

    int TentativiVisura;
    TextView docRiferimento;
    ItemAdapter adapterListView;
    AppGlobals glo = new AppGlobals();

    String anteprimaPatente="", pdf ="", pdfOld="", numeropatentevecchia="";
    private DatabaseReference mDatabase;

    private ValueEventListener mSearchedLocationReferenceListener;
    final Context context = this;

    Boolean
            Allarme=false, FlagFilePDFcreato=false, FlagFilePDFcreatoAnteprima=false, FlagFilePDFcreatoAnteprimaNoOpen=false, flagCondividi=false, FlagAnteprimaPatentiVecchie=false,
            FlagFilePDFcreatoAnteprima_old=false, FlagFilePDFcreatoAnteprimaNoOpen_old=false;



    // Adapter X la listview
    public class ItemAdapter extends ArrayAdapter<PatenteItem> {

        private int layoutResource;

        public ItemAdapter(Context context, int layoutResource, List<PatenteItem> item) {
            super(context, layoutResource, item);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // Reuses the recycled row when one is given. Inflating with a null parent means layout
            // params from the row's root are not applied.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                view = layoutInflater.inflate(layoutResource, null);
            } else {
                view = convertView;
            }

            PatenteItem item = getItem(position);

            // A null item leaves a recycled row showing its previous texts.
            if (item != null) {
                TextView numeroPatente = (TextView) view.findViewById(R.id.numeroPatente);
                TextView indiceID = (TextView) view.findViewById(R.id.indiceID);

                // Each field is filled only if the layout has that view. Both strings are rendered
                // as HTML, so markup in them is formatted, not shown raw.
                if (numeroPatente != null) {
                    numeroPatente.setText(Html.fromHtml(item.getTest1()));
                }
                if (indiceID != null) {
                    indiceID.setText(Html.fromHtml(item.getTest2()));
                }
            }

            return view;
        }
    }

    private void CondividiAnteprimaPDF(){

        FileStorage fStorage = new FileStorage();
        File dir = fStorage.Directory(this);
        File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent = Intent.createChooser(shareIntent, "Condividi");
                // NEW_TASK is added to the chooser intent, not to the inner share intent.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);

            } else {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        } else {
            // Clearing the flag keeps a missing file from being treated as already created.
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreatoAnteprima = false;
        }
    }

    private void CondividiAnteprimaVecchiePDF(){

        FileStorage fStorage = new FileStorage();
        File dir = fStorage.Directory(this);
        // Uses the same "_Anteprima.pdf" suffix as the current-document preview. If
        // numeropatentevecchia equals AppGlobals.documento, both previews write the same file.
        File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent = Intent.createChooser(shareIntent, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);

            } else {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Resets only the old-licence flag. The current-document flag is left untouched.
            FlagFilePDFcreatoAnteprima_old = false;
        }
    }

    private void CondividiPDF(){

        FileStorage fStorage = new FileStorage();
        File dir = fStorage.Directory(this);
        // Example: documento "AB123" gives "AB123_VisuraDocumento.pdf" in the FileStorage
        // directory. This is the name generatePDF writes.
        File file = new File(dir + "/" + AppGlobals.documento + "_VisuraDocumento.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));

                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent = Intent.createChooser(shareIntent, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);

            } else {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    private void generateAnteprimaPDF() {

        FileOutputStream fos;

        FileStorage fStorage = new FileStorage();

        File dir = fStorage.Directory(this);

        try {

            File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

            // base64 to Bytes
            byte[] pdfBytes = Base64.decode(pdf, Base64.DEFAULT);
            fos = new FileOutputStream(file, false);
            fos.write(pdfBytes);
            fos.flush();
            fos.close();

            // Set only after the write completes. On an exception the method returns early and
            // neither shares nor opens anything.
            FlagFilePDFcreatoAnteprima = true;

            toast = Toast.makeText(getApplicationContext(),"Anteprima creata in: " + dir ,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(),"Errore nella creazione file Anteprima documento" ,Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }

        // The NoOpen flag sends the fresh file to the share chooser instead of a viewer.
        if(FlagFilePDFcreatoAnteprimaNoOpen) CondividiAnteprimaPDF();
        else {

            File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

            if (file.exists()) {

                // Nuova metodica di apertura
                if (Build.VERSION.SDK_INT >= 24) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri apkURI = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", file);

                    intent.setDataAndType(apkURI, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent open = Intent.createChooser(intent, "Apri file con");
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(open);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // On this pre-24 path the viewer is kept out of the back stack. The API 24+
                    // branch does not set this flag.
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    Intent open = Intent.createChooser(target, "Apri file con");

                    try {
                        startActivity(open);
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

        FileOutputStream fos;

        FileStorage fStorage = new FileStorage();

        File dir = fStorage.Directory(this);

        try {

            File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

            // base64 to Bytes
            byte[] pdfBytes = Base64.decode(pdfOld, Base64.DEFAULT);
            fos = new FileOutputStream(file, false);
            fos.write(pdfBytes);
            fos.flush();
            fos.close();

            FlagFilePDFcreatoAnteprima_old = true;

            toast = Toast.makeText(getApplicationContext(),"Anteprima creata in: " + dir ,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(),"Errore nella creazione file Anteprima documento" ,Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }

        // Mirrors generateAnteprimaPDF, but uses pdfOld, numeropatentevecchia and the _old flags.
        if(FlagFilePDFcreatoAnteprimaNoOpen_old) CondividiAnteprimaVecchiePDF();
        else {

            File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

            if (file.exists()) {

                // Nuova metodica di apertura
                if (Build.VERSION.SDK_INT >= 24) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri apkURI = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", file);

                    intent.setDataAndType(apkURI, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent open = Intent.createChooser(intent, "Apri file con");
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(open);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    Intent open = Intent.createChooser(target, "Apri file con");

                    try {
                        startActivity(open);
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

        Document document = new Document();
        FileStorage fStorage = new FileStorage();
        File dir = fStorage.Directory(this);

        try {

            OutputStream file = new FileOutputStream(new File(dir, AppGlobals.documento + "_VisuraDocumento.pdf"));

            // The writer must be attached before document.open(). Content then goes into the PDF
            // in call order: logo first, then the three header blocks, then the response HTML.
            PdfWriter.getInstance(document, file);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap myLogo = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            // PNG is lossless, so the quality argument of 100 has no effect. The bytes are re-read
            // by iText as an Image.
            myLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);
            document.add(myImg);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA DOCUMENTO DI GUIDA DAL NUMERO</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Documento numero: "+ AppGlobals.documento +"    " + AppGlobals.tipoDocumento + "</font></DIV><br><br>"));

            // A null rispostaTotale1HTML makes StringReader throw. The catch below handles it, so
            // FlagFilePDFcreato keeps its previous value.
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
            // The document is closed before the stream, so the PDF is complete when the file is
            // closed. FlagFilePDFcreato is set only after both closes succeed.
            document.close();
            file.close();
            FlagFilePDFcreato = true;

            if (flagCondividi == true) CondividiPDF();
            else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + dir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {

            // Any failure, even one not caused by storage, shows the toast and asks for
            // WRITE_EXTERNAL_STORAGE with request code 100. The request is asynchronous, so the
            // check below sees the state at this moment.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Permission is not granted
                return;
            }

        }
    }

    /**
     * Returns true only if a package with exactly this name is installed. Any
     * NameNotFoundException is turned into false.
     */
    public static boolean isAppAvailable(Context context, String appName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    // funziona che conta le occorrenze di una variabile "x" in una stringa
    public int contaParole ( String x , String c ) {

        final int lunghezzaParola = x.length();              // lunghezza testo da cercare
        final int lunghezzaTesto = c.length();                // lunghezza testo in cui cercare
        int contatore = 0;                                    // variabile di supporto

        // Counts overlapping matches, because the scan moves one character at a time: "aa" in
        // "aaaa" gives 3 (k = 0, 1, 2). If x is longer than c the loop never runs and the result
        // is 0. An empty x matches at every position, so "" in "abc" gives 4. A null argument
        // throws NullPointerException.
        for (int k = 0; k <= lunghezzaTesto - lunghezzaParola; k++)
            if (c.subSequence(k, k + lunghezzaParola).equals(x)) contatore++;

        return contatore;
    }

    @Override
    public void onBackPressed() {

        // While Avvio is false, mCustomKeyboard is not used at all, so back always closes the
        // activity. Once Avvio is true, the first back press hides a visible custom keyboard and
        // only a later one finishes.
        if (Avvio==false ) {
            finish();
        } else {
            if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard();
            else this.finish();
        }
    }
}

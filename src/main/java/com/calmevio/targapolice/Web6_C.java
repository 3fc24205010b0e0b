package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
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

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

public class  Web6_C extends Activity  {

    static String targaA1, targaB1;
    EucarisData eucaris = new EucarisData();
    static String rispostaTotale="";
    TextView Risposta, rispostaSinonimia, text1, text2, text3;
    Button ricerca, visuraCrossBorder, Help;
    Button visuraTelaio, nuovaRicerca, buttonCopia, buttonPdf, buttonOK;
    EditText targaA, targaB;
    Spinner statoEsteroTarga;
    ProgressDialog pDialog1;
    ProgressDialog progressDialogVisuraCroos;
    CustomKeyboard mCustomKeyboard;
    final Context context = this;
    LinearLayout LinearLayout0, linearLayoutDati, linearLayoutNuovaRicerca, linearLayoutSimilitudine;
    ListView listView;
    String testoEsportPDF;

    static String DataRadiazione = "", nomeStatoEucaris ="", indiceStatoEucaris="", numeroTelaioEucaris ="",
                StatoEucarisScelto ="", TelaioEucarisScelto ="", NomeStatoEstero ="", numeroTargaIntera ="",
                ErroreMCTC1, TestoListaVeicoli = "";

    Boolean Avvio = false, Allarme, Fine1, Fine2, RicercaAvviata = false, FlagFilePDFcreato, flagCondividi = false,
            PresentiPiuTarghe = false;
    Toast toast;
    VehicleListAdapter adapterListView;
    FileStorage adapterListView2;
    int TentativiVisura, PaginaAperta = 0;
    AppGlobals glo = new AppGlobals();



    private void CondividiPDF () {
        File idir;
        FileStorage adapterListView2 = new FileStorage();
        idir = adapterListView2.Directory(Web6_C.this);
        // Must match the name generatePDF writes, e.g. plate parts "AB" and "123CD" with state
        // code "D" give "AB123CD_D_Eucaris.pdf".
        File mypath=new File(idir+"/"+targaA1+targaB1+"_"+AppGlobals.CodiceStatoEstero+"_Eucaris"+".pdf");

        if (mypath.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The authority must equal the provider declared in the manifest as package name
                // plus ".provider".
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(mypath)));
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIt = Intent.createChooser(shareIntent, "Condividi");
                chooserIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooserIt);
            } else {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(mypath))));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));
            }
        }
        else {
            Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Cleared so the flag matches that no PDF exists at the expected path.
            FlagFilePDFcreato = false;

        }
    }

    private void generatePDF() {
        Document document = new Document();
        File idir;
        FileStorage adapterListView2 = new FileStorage();

        idir = adapterListView2.Directory(Web6_C.this);

        try {

            OutputStream file = new FileOutputStream(new File(idir, targaA1+targaB1+"_"+AppGlobals.CodiceStatoEstero+"_Eucaris"+".pdf"));

            PdfWriter.getInstance(document, file);

            // The writer must be bound by PdfWriter.getInstance before open, and open must come
            // before any add or parse.
            document.open();

            HTMLWorker htmlWorker = new HTMLWorker(document);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Image.getInstance takes encoded bytes, not a Bitmap, so the logo is re-encoded;
                // PNG is lossless, so the quality value 100 has no effect.
                BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image myImg = Image.getInstance(stream.toByteArray());
                myImg.setAlignment(Image.MIDDLE);

                document.add(myImg);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>EUCARIS - TARGA VEICOLO ESTERO</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Targa Veicolo Estero</font></DIV><br><br>"));
            htmlWorker.parse(new StringReader(testoEsportPDF));

            // The document is closed before the stream so iText can write out the finished PDF
            // first.
            document.close();
            file.close();
            FlagFilePDFcreato = true;

            // When sharing was requested, the file is sent right after writing instead of only
            // reporting its folder.
            if(!flagCondividi) {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + idir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            else{
                CondividiPDF ();
            }

        } catch (Exception e) {

            Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf",Toast.LENGTH_LONG).show();
            // A save failure asks for storage permission with request code 100.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * True only if a package with this exact name is installed.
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

    // Counts the occurrences of p inside frase (overlapping ones included)
    public int contaParole(String p, String frase) {
        int cont = 0;

        int i = 0;
        int ps = p.length(), fs = frase.length();
        // The window stops at fs - ps so it never runs past frase; p "aa" in "aaa" counts 2, a p
        // longer than frase counts 0, and an empty p counts fs + 1.
        while (i <= (fs - ps)) {
            if (frase.subSequence(i, i + ps).equals(p)) {
                cont++;
            }
            i++;
        }
        return cont;
    }

    /**
     * Page 2 acts as OK and page 1 as new search; otherwise the custom keyboard is hidden before
     * the activity closes.
     */
    @Override
    public void onBackPressed() {
        if(PaginaAperta == 2){
            buttonOK.performClick();
        }
        else if(PaginaAperta == 1){

            nuovaRicerca.performClick();
        }else {
            // Back is ignored while a search is running.
            if (RicercaAvviata) { //Bloccato
            } else if (!Avvio){
                finish();
            }
            else {
                if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
                else finish();
            }
        }
    }
}

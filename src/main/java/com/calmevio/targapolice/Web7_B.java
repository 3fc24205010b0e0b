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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

public class Web7_B extends Activity {

    EditText telaio;
    EditText dataRiferimento;

    Button ricerca;

    Button buttonCopia;
    Button ExportPdf;

    LinearLayout LinearLayoutDataControllo;
    TextView TargaRiferimento;
    EditText rispostaTotale1;
    TextView Risposta;

    Spinner TipoVeicolo;

    private ValueEventListener mSearchedLocationReferenceListener;

    ProgressDialog progressDialogCerca;
    Toast toast;

    private DatabaseReference mDatabase;
    Boolean Avvio = false;

    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
    Boolean FlagFilePDFcreato = false;
    Boolean flagCondividi = false;

    AppGlobals glo = new AppGlobals();
    String DatiAciPra = "";
    String testoDataRiferimento1 = "";
    String rispostaTotale1HTML ="";

    Boolean InvioRichiesta = false;

    final Context context = this;

    private void CondividiPDF()
    {
        AppDirectory appDirectory = new AppDirectory();
        File rootDir = appDirectory.Directory(this);
        File pdfFile = new File(rootDir + "/" + AppGlobals.targaVeicolo + "_AciPra" + ".pdf");

        if (pdfFile.exists())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdfFile)));
                sharingIntent.setType("application/pdf");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // Without this grant the receiving app cannot open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser is static and returns a new intent, so the new-task flag is set on
                // the chooser rather than on the send intent.
                sharingIntent = sharingIntent.createChooser(sharingIntent, "Condividi");
                sharingIntent.addFlags(sharingIntent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);
            }
            else
                {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("application/pdf");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdfFile))));
                    startActivity(Intent.createChooser(sharingIntent, "Condividi"));
            }
        }
        else
            {
                // Mostra messaggio di errore
                Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
                // Reset so callers do not assume a PDF exists when the file is gone.
                FlagFilePDFcreato = false;
        }
    }

    private void generatePDF()
    {
        // Creo in .pdf il contenuto del risultato in formato HTML
        Document document = new Document();
        AppDirectory appDirectory = new AppDirectory();
        File rootDir = appDirectory.Directory(this);
        OutputStream output = null;

            try
                {
                    // The name must match the one CondividiPDF builds, or sharing reports the file
                    // as missing.
                    output = new FileOutputStream(new File(rootDir, AppGlobals.targaVeicolo + "_AciPra" + ".pdf"));

                    PdfWriter writer = PdfWriter.getInstance(document, output);
                    // The document must be open before anything is added, and each later add or
                    // parse appends in call order.
                    document.open();

                    HTMLWorker htmlWorker = new HTMLWorker(document);

                    // manage logo image
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The logo is re-encoded to PNG bytes for Image.getInstance; the quality 100
                    // is ignored for a lossless format.
                    BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image logo = Image.getInstance(stream.toByteArray());
                    logo.setAlignment(Element.ALIGN_CENTER);
                    document.add(logo);
                    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));

                    String TitoloFont = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  TELAIO  VEICOLO - ACI-PRA</font></DIV>";
                    htmlWorker.parse(new StringReader(TitoloFont ));

                    String FontTarga = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Telaio " + AppGlobals.targaVeicolo + "</font></DIV>";
                    htmlWorker.parse(new StringReader(FontTarga));

                    String FontDataControllo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>";
                    htmlWorker.parse(new StringReader(FontDataControllo));

                    htmlWorker.parse(new StringReader(rispostaTotale1HTML));

                    // Closing the document writes the end of the PDF, so it comes before closing
                    // the stream.
                    document.close();
                    output.close();
                    // Set only after both closes succeed.
                    FlagFilePDFcreato = true;

                    if (flagCondividi)
                        CondividiPDF();
                    else
                        {
                            // Mostra messaggio di avvenuto salvataggio
                            toast = Toast.makeText(getApplicationContext(), "File salvato in: " + rootDir, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                    }
                }
                catch (Exception e)
                    {
                        // Mostra messaggio di errore
                        Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

                        // Any exception here, even one unrelated to storage, leads to a
                        // WRITE_EXTERNAL_STORAGE request with code 100.
                        ActivityCompat.requestPermissions(Web7_B.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        }
                    }
    }

    /**
     * appName is a package name; true only if that package is installed.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts overlapping matches, e.g. "aa" in "aaaa" gives 3. If sparola is longer than
     * senunciato it returns 0; an empty sparola gives length + 1.
     */
    public int contaParole(String sparola, String senunciato)
    {
        // conta quante volte ricorre substring sparola in string enunciato

        int s = sparola.length();   // lunghezza di sparola
        int c = senunciato.length();    // lunghezza di senunciato
        int contatore = 0;

        for(int i = 0; i <= (c - s); i++)
                {
                    if ( senunciato.subSequence(i, (i + s)).equals(sparola) )
                        contatore++;
                }

        return contatore;
    }

    @Override
    public void onBackPressed()
    {
        // Until Avvio is set, back closes the activity without touching either keyboard.
        if (!Avvio)
        {
            finish();
            return;
        }

        // The non-short-circuit | checks both keyboards. If either is showing, back only hides
        // them, and a second press finishes.
        if ( NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible())
                { NumCustomKeyboard.hideCustomKeyboard(); mCustomKeyboard.hideCustomKeyboard(); }
        else
            {
            finish(); }
    }
}

/*
 * Builds and hands off PDF files for a document lookup shown in this activity. generatePDF uses
 * iText to render a logo, fixed headings and the HTML held in rispostaTotale1HTML into
 * "<AppGlobals.documento>_VisuraDocumento.pdf". The two preview methods decode the base64 strings
 * in pdf and pdfOld into "_Anteprima.pdf" files. Each then opens its file in a viewer chooser, or
 * passes it to the matching Condividi method to send. Every method rebuilds its file path from the
 * same directory and name parts, so the writer and the sharer must keep the same naming. The
 * Boolean flags record whether each file exists and are cleared when a later lookup finds it
 * missing.
 */
package com.calmevio.targapolice;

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

public class Web3_B extends Activity {

    ResultAdapter adapterListView;
    /**
     * Body of the generated PDF, parsed by iText's HTMLWorker after the headings; if the parser
     * throws, generatePDF falls into its catch block and shows the save error.
     */
    String rispostaTotale1HTML;
    EditText documento;
    TextView docRiferimento;
    EditText rispostaTotale1;
    TextView Risposta;
    Button Ricerca;
    Button ExportPdf;
    Button anteprimaPdf;
    Button anteprimaPdfvecchie;
    Button buttonCopia;
    Spinner tipoDocumento;
    int TentativiVisura;
    ProgressDialog pDialog1;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    String ErroreMCTC1;
    /**
     * Gates onBackPressed: while false, back always finishes without touching mCustomKeyboard, so
     * mCustomKeyboard need not exist in that state.
     */
    Boolean Avvio = false;
    CustomKeyboard mCustomKeyboard;
    Toast toast;
    AppGlobals glo = new AppGlobals();
    /**
     * pdf holds a base64-encoded PDF that generateAnteprimaPDF decodes to bytes; pdfOld plays the
     * same part for generateAnteprimaVecchiePDF, whose file name starts with numeropatentevecchia.
     */
    String anteprimaPatente = "";
    String pdf = "";
    String pdfOld = "";
    String numeropatentevecchia = "";
    /**
     * The activity itself, used as the Context for FileProvider URIs and for the package name that
     * forms the provider authority.
     */
    final Context context = this;
    Boolean Allarme = false;

    /**
     * Each flag becomes true after its file is written and false when a later open or share finds
     * the file gone; the NoOpen flags choose sharing instead of viewing, and flagCondividi does
     * the same for the main PDF.
     */
    Boolean FlagFilePDFcreato = false;
    Boolean FlagFilePDFcreatoAnteprima = false;
    Boolean FlagFilePDFcreatoAnteprimaNoOpen = false;
    Boolean flagCondividi = false;
    Boolean FlagAnteprimaPatentiVecchie = false;
    Boolean FlagFilePDFcreatoAnteprima_old = false;
    Boolean FlagFilePDFcreatoAnteprimaNoOpen_old = false;

    /**
     * Writes the full lookup report as a PDF, then either shares it or reports the save folder;
     * any exception shows an error and asks for storage write permission.
     */
    private void generatePDF() {
        //create document object
        Document document = new Document();

        // Same directory that CondividiPDF reads, so both must resolve to the same folder for
        // sharing to find the file.
        File directoryP = new FileStorage().Directory(this);

        try {
            // File name comes from AppGlobals.documento, e.g. a value "ABC" gives
            // "ABC_VisuraDocumento.pdf"; an existing file of that name is replaced.
            OutputStream outFileStream =
                    new FileOutputStream(new File(directoryP, AppGlobals.documento + "_VisuraDocumento.pdf"));

            // The writer must be bound to the document before open(), or the document has no
            // output to write to.
            PdfWriter.getInstance(document, outFileStream);

            //open document
            document.open();

            // HTMLWorker adds each parsed element straight into the open document, so the order of
            // the parse calls below is the order on the page.
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // Inserisce immagine centrata:
            Bitmap bm = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            // iText's Image.getInstance takes encoded image bytes, not an Android Bitmap, so the
            // logo is first compressed to PNG in memory; for PNG the quality value 100 is ignored
            // because the format is lossless.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);
            document.add(myImg);

            // Title, report heading and a line with AppGlobals.documento and
            // AppGlobals.tipoDocumento come before the response body, so the body always follows
            // the headings.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA DOCUMENTO DI GUIDA DA CODICE FISCALE</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Codice Fiscale: " + AppGlobals.documento +
                    " - Documento: " + AppGlobals.tipoDocumento + "</font></DIV><br><br>"));
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            //close document and outputStream
            document.close();

            // document.close() has just written the PDF's end into the stream; the stream is
            // closed only afterwards so that nothing is cut off.
            outFileStream.close();

            // Set only when every step above succeeded, since any exception skips this line.
            FlagFilePDFcreato = true;

            // With flagCondividi set, the freshly written file goes straight to the share chooser;
            // otherwise only the folder path is shown.
            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directoryP, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

        } catch (Exception e) {
            //if there are any exceptions

            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            // On any failure, including a parse or image error, the write permission is requested;
            // this method does not retry, so the export has to be started again.
            final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            final int REQUEST_ALL_MULTIPLE_PERMISSIONS = 100;

            // 100 is the request code passed back to the activity with the user's answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_ALL_MULTIPLE_PERMISSIONS);

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {

            }
        }
    }


    /**
     * Writes the decoded preview PDF to "<AppGlobals.documento>_Anteprima.pdf", then either opens
     * it in a viewer or shares it, depending on FlagFilePDFcreatoAnteprimaNoOpen.
     */
    private void generateAnteprimaPDF() {
        //create document object
        Document document = new Document();

        File directoryP = new FileStorage().Directory(this);

        try {
            // CondividiAnteprimaPDF builds this exact path again, so the two name formats must
            // stay identical.
            File file = new File(directoryP + "/" + AppGlobals.documento + "_Anteprima.pdf");

            // Base64.DEFAULT accepts line breaks in the input; text that is not valid base64
            // throws IllegalArgumentException, which the catch below turns into an error toast.
            byte[] pdfAsBytes = Base64.decode(pdf, Base64.DEFAULT);
            FileOutputStream os;
            // append is false, so an earlier preview of the same name is overwritten instead of
            // extended.
            os = new FileOutputStream(file, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            FlagFilePDFcreatoAnteprima = true;

            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directoryP, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        } catch (Exception e) {
            //if there are any exceptions

            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            // Returning here means a failed write never goes on to an open or share attempt.
            return;

        }


        // Share mode hands off to CondividiAnteprimaPDF, which checks again that the file exists.
        if (FlagFilePDFcreatoAnteprimaNoOpen) {
            CondividiAnteprimaPDF();
        } else {
            File newFile = new File(directoryP + "/" + AppGlobals.documento + "_Anteprima.pdf");

            // If the file is missing after writing, the flag is cleared so the preview counts as
            // not created.
            if (newFile.exists()) {

                if (Build.VERSION.SDK_INT >= 24) {
                    Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setDataAndType(FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", newFile), "application/pdf");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserShareIntent = Intent.createChooser(shareIntent, "Apri file con");
                    // Needed because the chooser may be started from the application context
                    // outside an activity task.
                    chooserShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // When no installed app can view PDFs, the error is caught and shown as a
                    // message instead of crashing the activity.
                    try {
                        startActivity(chooserShareIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Below API 24 a plain file URI works; NO_HISTORY keeps the viewer out of the
                    // back stack once the user leaves it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(newFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent chooser = Intent.createChooser(intent, "Apri file con");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                // Cleared so a later step does not assume a preview exists.
                FlagFilePDFcreatoAnteprima = false;

            }
        }
    }



    /**
     * Same flow as generateAnteprimaPDF but for pdfOld, with numeropatentevecchia as the file
     * prefix and the _old flags; the open-or-share choice follows
     * FlagFilePDFcreatoAnteprimaNoOpen_old.
     */
    private void generateAnteprimaVecchiePDF() {
        File directoryP = new FileStorage().Directory(this);

        try {
            File file = new File(directoryP + "/" + numeropatentevecchia + "_Anteprima.pdf");

            byte[] pdfAsBytes = Base64.decode(pdfOld, Base64.DEFAULT);
            FileOutputStream os;
            os = new FileOutputStream(file, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            FlagFilePDFcreatoAnteprima_old = true;

            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directoryP, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

        } catch (Exception e) {
            //if there are any exceptions

            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;

        }


        // Share mode goes to CondividiAnteprimaVecchiePDF, which rebuilds the same
        // numeropatentevecchia path.
        if (FlagFilePDFcreatoAnteprimaNoOpen_old) {
            CondividiAnteprimaVecchiePDF();
        } else {
            File newFile = new File(directoryP + "/" + numeropatentevecchia + "_Anteprima.pdf");


            if (newFile.exists()) {

                if (Build.VERSION.SDK_INT >= 24) {
                    Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setDataAndType(FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", newFile), "application/pdf");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserShareIntent = Intent.createChooser(shareIntent, "Apri file con");
                    chooserShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserShareIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(newFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent chooser = Intent.createChooser(intent, "Apri file con");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                // Only the _old flag is reset, which leaves the state of the main preview as it
                // was.
                FlagFilePDFcreatoAnteprima_old = false;

            }
        }
    }


    /**
     * Sends the report PDF written by generatePDF through an ACTION_SEND chooser, with the file
     * attached as EXTRA_STREAM.
     */
    private void CondividiPDF() {
        FileStorage file = new FileStorage();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + AppGlobals.documento + "_VisuraDocumento.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                Intent pdfOpenIntent = new Intent(Intent.ACTION_SEND);
                // Same content-URI rule as for viewing: from API 24 the receiving app can read the
                // file only through FileProvider and the read grant added below.
                Uri pdfPath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                        new File(String.valueOf(objFile)));
                pdfOpenIntent.setType("application/pdf");
                pdfOpenIntent.putExtra(Intent.EXTRA_STREAM, pdfPath);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserShareIntent = Intent.createChooser(pdfOpenIntent, "Condividi");
                chooserShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(chooserShareIntent);

            } else {
                // Before API 24 the raw file URI is attached directly and no permission flag is
                // needed.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/pdf");
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(objFile))));
                startActivity(Intent.createChooser(i, "Condividi"));
            }
        } else {

            // A missing file clears FlagFilePDFcreato, so the report counts as not created.
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", 1).show();
            FlagFilePDFcreato = false;

        }
    }


    /**
     * Shares the main preview file written by generateAnteprimaPDF; the path and the flag it
     * clears match that method.
     */
    private void CondividiAnteprimaPDF() {
        FileStorage file = new FileStorage();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + AppGlobals.documento + "_Anteprima.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                Intent pdfOpenIntent = new Intent(Intent.ACTION_SEND);
                Uri pdfPath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", objFile);
                pdfOpenIntent.setType("application/pdf");
                pdfOpenIntent.putExtra(Intent.EXTRA_STREAM, pdfPath);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserShareIntent = Intent.createChooser(pdfOpenIntent, "Condividi");
                chooserShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(chooserShareIntent);

            } else {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/pdf");
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(objFile));
                startActivity(Intent.createChooser(i, "Condividi"));
            }
        } else {

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", 1).show();
            FlagFilePDFcreatoAnteprima = false;

        }
    }


    /**
     * Shares the older-licence preview named after numeropatentevecchia; a missing file clears
     * FlagFilePDFcreatoAnteprima_old.
     */
    private void CondividiAnteprimaVecchiePDF() {
        FileStorage file = new FileStorage();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + numeropatentevecchia + "_Anteprima.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                Intent pdfOpenIntent = new Intent(Intent.ACTION_SEND);
                Uri pdfPath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", objFile);
                pdfOpenIntent.setType("application/pdf");
                pdfOpenIntent.putExtra(Intent.EXTRA_STREAM, pdfPath);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserShareIntent = Intent.createChooser(pdfOpenIntent, "Condividi");
                chooserShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(chooserShareIntent);

            } else {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/pdf");
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(objFile));
                startActivity(Intent.createChooser(i, "Condividi"));
            }
        } else {

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", 1).show();
            FlagFilePDFcreatoAnteprima_old = false;

        }
    }




    /**
     * Tests whether a package is installed: getPackageInfo throws NameNotFoundException when it is
     * not, and the returned info is discarded, so only whether the call succeeds matters.
     */
    public static boolean isAppAvailable(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * Counts occurrences of srcVal in string by comparing a window of srcVal's length at every
     * start offset, so overlapping matches count: srcVal "aa" in "aaa" gives i=2, f=3, k=0 and 1
     * both match, result 2; when srcVal is longer than string, f-i is negative and the result is
     * 0.
     */
    public int contaParole(String srcVal, String string) {
        int count = 0;

        int i = srcVal.length();
        int f = string.length();

        for (int k = 0; k <= f - i; k++) {
            if (string.subSequence(k, k + i).equals(srcVal)) {
                count++;
            }
        }

        return count;
    }


    /**
     * Renders PatenteEntry items into rows of the layout given at construction, filling the
     * numeroPatente and indiceID views.
     */
    public class ResultAdapter extends ArrayAdapter<PatenteEntry> {

        private int layoutResource;

        public ResultAdapter(Context ctx, int textViewResourceId, List<PatenteEntry> datas) {
            super(ctx, textViewResourceId, datas);
            this.layoutResource = textViewResourceId;
        }


        @Override
        public View getView(final int position, View row, ViewGroup parent) {

            // A recycled row is reused as is; only a new row is inflated, with no parent, from the
            // stored layout.
            if (row == null)
                row = LayoutInflater.from(getContext()).inflate(layoutResource, null);


            // A null item returns the row without setting any text, and missing views are skipped,
            // so the layout may leave out either TextView.
            PatenteEntry data = getItem(position);
            if (data != null) {
                TextView t1 = (TextView) row.findViewById(R.id.numeroPatente);
                TextView t2 = (TextView) row.findViewById(R.id.indiceID);
                // getTest1 and getTest2 pass through Html.fromHtml, so markup in them is rendered
                // and entities are decoded, not shown as literal text.
                if (t1 != null) t1.setText(Html.fromHtml(data.getTest1()));
                if (t2 != null) t2.setText(Html.fromHtml(data.getTest2()));

            }

            return row;
        }
    }


    /**
     * Once started, the back key first hides a visible custom keyboard and closes the activity
     * only on a later press; before start it always closes.
     */
    @Override
    public void onBackPressed() {

        if (!Avvio) {

            finish();


        } else {


            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
            else
                finish();


        }
    }


}

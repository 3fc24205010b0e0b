/*
 * Looks up a driving document (licence, CQC, CAP, ADR or CIG) by its number through a relay server
 * and turns the SOAP XML reply into formatted text, a matching HTML string and PDF files made on
 * request. SearchLauncher.open resets the shared fields and starts ResponseParser. Its
 * doInBackground builds, encrypts and posts the request, and its onPostExecute scans the reply
 * with indexOf/substring, appending each value to the rispostaTotale1 view and to
 * rispostaTotale1HTML in the same order. generatePDF renders that HTML with iText, while the
 * preview methods decode base64 PDFs cut from the reply. Boolean flags remember which files exist,
 * so share actions reuse them until the next search clears them, and AlarmNotifier ends every
 * result path.
 */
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.firebase.database.FirebaseDatabase;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Click handlers and the AsyncTask callbacks onPreExecute and onPostExecute run on the main
 * thread, so the fields below are written from one thread. Only doInBackground runs elsewhere. It
 * reads the glo values, builds its own local strings and writes only the task's own responseCode.
 */
public class Web3 extends Activity {

    /**
     * A new progress dialog is created by each SearchLauncher.open and dismissed by AlarmNotifier.
     * Automatic retries in onPostExecute never call AlarmNotifier, so the same dialog stays up
     * across all attempts of one search.
     */
    ProgressDialog pDialog1;
    /**
     * Holds the lookup task that is running now. SearchLauncher cancels the old task before
     * replacing it, and a transport failure in onPostExecute stores its retry task here, so a
     * later cancel reaches the newest attempt.
     */
    ResponseParser taskCerca;

    /**
     * Error panel: onPostExecute appends error messages here, and AlarmNotifier hides it again
     * when nothing was written.
     */
    TextView Risposta;
    Button buttonCopia;
    /**
     * rispostaTotale1HTML is the HTML twin of the text appended to rispostaTotale1. generatePDF
     * feeds it to HTMLWorker, and onPostExecute copies it into the AppGlobals cache slot. It stays
     * null until a search resets it to "" or onCreate restores a cached copy. Within this class
     * ErroreMCTC1 is only ever cleared.
     */
    String rispostaTotale1HTML, ErroreMCTC1;
    Spinner tipoDocumento;

    /**
     * The export, preview and previous-preview buttons start hidden. They are shown by
     * onPostExecute when a reply parses without an error, or by onCreate when cached data is
     * restored.
     */
    Button Ricerca, anteprimaPdf, ExportPdf, anteprimaPdfvecchie;
    /**
     * documento is the number input served by the custom keyboard. rispostaTotale1 is an EditText
     * that collects the rendered result, and its plain text is what buttonCopia puts on the
     * clipboard.
     */
    EditText documento, rispostaTotale1;
    CustomKeyboard mCustomKeyboard;
    /**
     * Becomes true on the first change to documento, including setText calls made by the code
     * itself. Until then onBackPressed finishes the activity without asking the custom keyboard
     * anything.
     */
    Boolean Avvio = false;
    /**
     * A single Toast reference is reused by many handlers, so each new message replaces the
     * reference to the previous toast.
     */
    Toast toast;

    /**
     * Counts transport failures within one search. SearchLauncher resets it to 0 and onPostExecute
     * raises it, giving up on the fifth failure.
     */
    int TentativiVisura;
    TextView docRiferimento;
    /**
     * Rows for the previous-licence dialog. onPostExecute rebuilds it whenever the licence history
     * lists at least one earlier licence, and it stays null before that.
     */
    ItemAdapter adapterListView;
    /**
     * The members reached both as AppGlobals.x and glo.x in this class (documento, tipoDocumento,
     * indicePatente and the Switch caches) are static. Both spellings therefore read and write the
     * same value, and the instance only serves as a shorthand for them.
     */
    AppGlobals glo = new AppGlobals();

    /**
     * anteprimaPatente holds the text cut from the reply's pdfAnteprimaPatente element, and pdf
     * holds the base64 preview extracted from it. pdfOld and numeropatentevecchia hold the base64
     * preview and the number of the previous licence picked in the list dialog; that number also
     * names its file.
     */
    String anteprimaPatente="", pdf ="", pdfOld="", numeropatentevecchia="";
    /**
     * Root database reference. Within this class it is used only to detach
     * mSearchedLocationReferenceListener in onDestroy.
     */
    private DatabaseReference mDatabase;

    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * The activity itself, kept as a final Context so anonymous listeners and dialogs can use it.
     */
    final Context context = this;

    /**
     * Allarme asks AlarmNotifier for sound and vibration. FlagFilePDFcreato and
     * FlagFilePDFcreatoAnteprima mark that the report PDF or the preview PDF was written since the
     * last search, so Share reuses the file; the _old pair does the same for a previous licence's
     * preview. The NoOpen flags and flagCondividi choose between sharing and opening (or a toast)
     * after a write. FlagAnteprimaPatentiVecchie records that some previous licence carried a
     * preview.
     */
    Boolean
            Allarme=false, FlagFilePDFcreato=false, FlagFilePDFcreatoAnteprima=false, FlagFilePDFcreatoAnteprimaNoOpen=false, flagCondividi=false, FlagAnteprimaPatentiVecchie=false,
            FlagFilePDFcreatoAnteprima_old=false, FlagFilePDFcreatoAnteprimaNoOpen_old=false;



    // Adapter X la listview
    public class ItemAdapter extends ArrayAdapter<PatenteItem> {

        /**
         * Row layout inflated for new rows. getView looks for numeroPatente and indiceID inside it
         * and skips either one the layout lacks, without an error.
         */
        private int layoutResource;

		/**
		 * Hands the PatenteItem list built in onPostExecute to ArrayAdapter and keeps the row
		 * layout id for getView.
		 */
		public ItemAdapter(Context context, int layoutResource, List<PatenteItem> patenteprecedente) {
			super(context, layoutResource, patenteprecedente);
			this.layoutResource = layoutResource;
		}

        /**
         * Returns a row for a previous licence: the number comes from getTest1 and the base64
         * preview text from getTest2. The list click handler later reads these TextViews back, so
         * the text shown in the row is the data the preview PDF is built from.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // Reuses a recycled row when the ListView offers one and inflates a new one only
            // otherwise. A reused view keeps its old text until the setText calls below overwrite
            // it.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Inflating with a null parent ignores the root element's layout_ attributes, and
                // the ListView applies its own default row parameters instead.
                view = layoutInflater.inflate(layoutResource, null);
            } else {
                view = convertView;
            }

            PatenteItem item = getItem(position);

            // A null entry leaves the row with whatever text it already had, which on a recycled
            // view belongs to another licence.
            if (item != null) {
                TextView numeroPatente = view.findViewById(R.id.numeroPatente);
                TextView indiceID = view.findViewById(R.id.indiceID);

                if (numeroPatente != null) {
                    // Both values pass through Html.fromHtml, so markup-like characters in them
                    // are interpreted rather than shown as they are.
                    numeroPatente.setText(Html.fromHtml(item.getTest1()));
                }
                if (indiceID != null) {
                    indiceID.setText(Html.fromHtml(item.getTest2()));
                }
            }

            return view;
        }
    }

    /**
     * Shares the preview PDF named after AppGlobals.documento through a chooser, reading the file
     * that generateAnteprimaPDF wrote. If the file is gone, it warns and clears
     * FlagFilePDFcreatoAnteprima, so the next Share press writes the file again before sharing.
     */
    private void CondividiAnteprimaPDF(){

        AppDirectory fStorage = new AppDirectory();
        // AppDirectory chooses the storage folder. Every PDF method asks it again, so writers and
        // sharers agree on the path.
        File dir = fStorage.Directory(this);
        // Example: documento "AB123" gives "AB123_Anteprima.pdf" in that folder, the same name
        // generateAnteprimaPDF writes.
        File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException when no provider with that authority covers the file's
                // folder.
                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                // The receiving app can read the content Uri only because of this grant; without
                // it the attachment would fail to open there.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser lets the user pick a target each time. NEW_TASK is added to the
                // chooser intent, not to the SEND intent inside it.
                shareIntent = Intent.createChooser(shareIntent, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);

            } else {

                // Before API 24 a plain file Uri is still accepted, so this branch needs neither a
                // FileProvider nor a grant.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Resetting the flag makes the next Share rebuild the preview from pdf rather than
            // look for this missing file again.
            FlagFilePDFcreatoAnteprima = false;
        }
    }

    /**
     * Same as CondividiAnteprimaPDF, but for the preview of the previous licence chosen in the
     * list dialog. The file is named after numeropatentevecchia, and a missing file clears
     * FlagFilePDFcreatoAnteprima_old.
     */
    private void CondividiAnteprimaVecchiePDF(){

        AppDirectory fStorage = new AppDirectory();
        File dir = fStorage.Directory(this);
        // Example: numeropatentevecchia "XY98765" gives "XY98765_Anteprima.pdf", the name
        // generateAnteprimaVecchiePDF writes.
        File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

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
            FlagFilePDFcreatoAnteprima_old = false;
        }
    }

    /**
     * Shares the report PDF produced by generatePDF. When the file is missing, the flag is
     * cleared, so the Share button of the export dialog calls generatePDF again instead of coming
     * back here.
     */
    private void CondividiPDF(){

        AppDirectory fStorage = new AppDirectory();
        File dir = fStorage.Directory(this);
        // Example: documento "AB123" gives "AB123_VisuraDocumento.pdf" in the AppDirectory
        // directory. This is the name generatePDF writes.
        File file = new File(dir + "/" + AppGlobals.documento + "_VisuraDocumento.pdf");

        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // Wrapping the path in a new File points at the same place as file. The Uri still
                // needs a provider that covers that folder.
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

    /**
     * Decodes the base64 preview held in pdf and writes it to <documento>_Anteprima.pdf. It then
     * shares the file if FlagFilePDFcreatoAnteprimaNoOpen is set, or opens it in a PDF viewer. Any
     * failure while decoding or writing shows one toast and returns before the share or open step,
     * leaving FlagFilePDFcreatoAnteprima unchanged.
     */
    private void generateAnteprimaPDF() {

        FileOutputStream fos;

        AppDirectory fStorage = new AppDirectory();

        File dir = fStorage.Directory(this);

        try {

            // Base64.decode throws IllegalArgumentException on malformed input, and that lands in
            // the catch below like any write error. Before this runs, the click handler has
            // already turned the spaces in pdf back into '+'.
            File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

            // base64 to Bytes
            byte[] pdfBytes = Base64.decode(pdf, Base64.DEFAULT);
            // With append set to false, an older preview for the same number is truncated, so the
            // new bytes never mix with a previous file.
            fos = new FileOutputStream(file, false);
            fos.write(pdfBytes);
            fos.flush();
            fos.close();

            // The flag is set only after the bytes are flushed and the stream closed, so the Share
            // path can treat the file as complete.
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

        // Share-after-write mode. The dialog's Share button sets this flag when no preview file
        // exists yet.
        if(FlagFilePDFcreatoAnteprimaNoOpen) CondividiAnteprimaPDF();
        else {

            // The file is checked again before the intent is built. When it is absent, the flag is
            // cleared so the next request writes the file again.
            File file = new File(dir + "/" + AppGlobals.documento + "_Anteprima.pdf");

            if (file.exists()) {

                // Nuova metodica di apertura
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // Uses the same content Uri scheme as the share methods; the viewer reads the
                    // file through the read grant added next.
                    Uri apkURI = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", file);

                    intent.setDataAndType(apkURI, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent open = Intent.createChooser(intent, "Apri file con");
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // startActivity can throw ActivityNotFoundException when no app handles PDFs.
                    // The exception is turned into a toast instead of ending the activity.
                    try {
                        startActivity(open);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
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

    /**
     * Twin of generateAnteprimaPDF for previous licences. It decodes pdfOld, writes
     * <numeropatentevecchia>_Anteprima.pdf and uses only the _old flags, so the current licence's
     * preview flags are left alone.
     */
    private void generateAnteprimaVecchiePDF() {

        FileOutputStream fos;

        AppDirectory fStorage = new AppDirectory();

        File dir = fStorage.Directory(this);

        try {

            File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

            // base64 to Bytes
            byte[] pdfBytes = Base64.decode(pdfOld, Base64.DEFAULT);
            // append=false overwrites an earlier preview for the same previous-licence number.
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

        // Shares instead of opening when the list dialog's Share button triggered the write.
        if(FlagFilePDFcreatoAnteprimaNoOpen_old) CondividiAnteprimaVecchiePDF();
        else {

            File file = new File(dir + "/" + numeropatentevecchia + "_Anteprima.pdf");

            if (file.exists()) {

                // Nuova metodica di apertura
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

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
                // Clearing the _old flag makes the next Share in the dialog write this preview
                // again.
                FlagFilePDFcreatoAnteprima_old = false;
            }
        }
    }

    /**
     * Writes the report as <documento>_VisuraDocumento.pdf: the logo, three header lines, then
     * rispostaTotale1HTML rendered by iText's HTMLWorker. On success it sets FlagFilePDFcreato and
     * then either shares the file or reports its folder, depending on flagCondividi. On failure it
     * closes and deletes a half-written file, then asks for storage permission.
     */
    private void generatePDF() {

        Document document = new Document();
        AppDirectory fStorage = new AppDirectory();
        File dir = fStorage.Directory(this);

        // Declared outside the try so the catch block can close the stream after a failure.
        OutputStream file = null;
        try {

            // Opening the stream creates or truncates the file. From here on, a failure can leave
            // a partial file, which the catch removes once the document had been opened.
            file = new FileOutputStream(new File(dir, AppGlobals.documento + "_VisuraDocumento.pdf"));

            // The writer must be attached before document.open(); otherwise iText writes the added
            // content nowhere.
            PdfWriter.getInstance(document, file);
            document.open();
            // HTMLWorker turns each HTML fragment passed to parse into iText elements and adds
            // them to the document in call order.
            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The launcher logo is encoded to PNG bytes so iText's Image can load it. PNG is
            // lossless, so the quality argument of 100 has no effect.
            Bitmap myLogo = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            myLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);
            document.add(myImg);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA DOCUMENTO DI GUIDA DAL NUMERO</font></DIV>"));
            // Example: documento "AB123" of type "CQC" gives the line "Documento numero: AB123
            // CQC".
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Documento numero: "+ AppGlobals.documento +"    " + AppGlobals.tipoDocumento + "</font></DIV><br><br>"));

            // The body is exactly the HTML string onPostExecute built up. If that string is still
            // null, StringReader throws and the catch path runs.
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
            // Closing the Document writes the PDF trailer into the stream. The stream is closed
            // only afterwards, so those bytes reach the file.
            document.close();
            file.close();
            FlagFilePDFcreato = true;

            // Share mode comes from the export dialog; otherwise the user only sees which folder
            // holds the file.
            if (flagCondividi == true) CondividiPDF();
            else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + dir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {

            // The file is deleted only when the document had been opened. A failure before open(),
            // such as in PdfWriter.getInstance, leaves whatever the stream created.
            boolean incompleto = document.isOpen();
            // Each close has its own try, so a failing close cannot stop the next cleanup step.
            try { if (incompleto) document.close(); } catch (Exception ignored) {}
            try { if (file != null) file.close(); } catch (Exception ignored) {}
            if (incompleto) new File(dir, AppGlobals.documento + "_VisuraDocumento.pdf").delete();

            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Requests WRITE_EXTERNAL_STORAGE with request code 100 after every failure, whatever
            // caused it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Permission is not granted
                return;
            }

        }
    }

    /**
     * Reports whether a package with the given name is installed by asking PackageManager for its
     * info: success returns true, and NameNotFoundException returns false. Other exceptions reach
     * the caller.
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

        // Counts the occurrences of x in c by comparing every window of x's length, so matches may
        // overlap: contaParole("aa", "aaa") returns 2. When x is longer than c the loop never runs
        // and the result is 0. An empty x matches at every position, giving c.length() + 1.
        // onPostExecute uses it to size loops over repeated XML elements; an opening tag such as
        // "<inf:ostativo>" never matches its closing "</inf:ostativo>".
        final int lunghezzaParola = x.length();              // lunghezza testo da cercare
        final int lunghezzaTesto = c.length();                // lunghezza testo in cui cercare
        int contatore = 0;                                    // variabile di supporto

        // The last start tried is lunghezzaTesto - lunghezzaParola, so the window k..k+length
        // never runs past the end of c.
        for (int k = 0; k <= lunghezzaTesto - lunghezzaParola; k++)
            if (c.subSequence(k, k + lunghezzaParola).equals(x)) contatore++;

        return contatore;
    }

    /**
     * Once typing has started (Avvio), Back first closes the custom keyboard if it is showing.
     * Before any text change, or when the keyboard is already hidden, Back finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (Avvio==false ) {
            finish();
        } else {
            if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard();
            else this.finish();
        }
    }

    /**
     * Builds the screen, hides the result buttons and wires up the custom keyboard. It restores a
     * cached result when AppGlobals carries a licence number chosen elsewhere (indicePatente 1 or
     * 2), and starts a search at once when that number has no cached data. Listeners for copy,
     * export, previews and search are attached at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When AppGlobals.AttivoDisplay is true, FLAG_KEEP_SCREEN_ON keeps the display awake while
        // this window is visible.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // getReference() without a path points at the database root.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        documento = findViewById(R.id.documento);
        Ricerca = findViewById(R.id.ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        anteprimaPdf = findViewById(R.id.anteprimaPdf);
        anteprimaPdfvecchie = findViewById(R.id.anteprimaPdfvecchie);
        buttonCopia = findViewById(R.id.buttonCopia);
        tipoDocumento = findViewById(R.id.tipoDocumento);
        Risposta = findViewById(R.id.RispostaWeb);
        docRiferimento = findViewById(R.id.docRiferimento);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        // Export, previews and copy stay hidden until a reply parses cleanly or cached data is
        // restored, so none of them can act on an empty result.
        ExportPdf.setVisibility(View.GONE);
        anteprimaPdf.setVisibility(View.GONE);
        anteprimaPdfvecchie.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        documento.requestFocus();
        // Because all text is selected on focus, the next key replaces the whole previous number.
        documento.setSelectAllOnFocus(true);
        documento.setBackgroundResource(R.drawable.editgotfocus);
        documento.setTextColor(Color.BLACK);
        documento.setSingleLine(true);
        documento.setLines(1);
        documento.setHint("Numero Doc");
        documento.setHintTextColor(Color.LTGRAY);

        // These labels are compared word for word with glo.tipoDocumento in ResponseParser to
        // choose the endpoint and the parser branch, so a changed label must be changed there too.
        // The spinner starts on position 0, "PATENTE DI GUIDA".
        final String[] items = new String[]{"PATENTE DI GUIDA","CQC","CAP","ADR","CIG"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        tipoDocumento.setAdapter(adapter);
        tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
        // Focusable in touch mode, so the first tap gives the spinner focus; its focus listener
        // then opens the list.
        tipoDocumento.setFocusableInTouchMode(true);

        //CODICE PER CUSTOM KEYBOARD
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        // The custom keyboard, built from R.xml.keytarga inside R.id.keyboardview, takes over
        // input for documento, and the Ricerca button is handed to it as well.
        mCustomKeyboard.registerEditText(R.id.documento);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(documento);

        // `|` evaluates both tests. The block runs when either cached licence number is non-empty,
        // and indicePatente then picks which of the two slots is used. Any other indicePatente
        // runs neither branch and only hides the keyboard.
        if (!AppGlobals.numeroPatenteSwitch.equals("")|!AppGlobals.numeroPatenteSwitch2.equals("")) {
            if(AppGlobals.indicePatente==1) {
                documento.setText(AppGlobals.numeroPatenteSwitch);
                // Setting the shared document number here means generatePDF and the preview file
                // names use this licence even though no search ran.
                AppGlobals.documento = AppGlobals.numeroPatenteSwitch;
                AppGlobals.tipoDocumento = "PATENTE DI GUIDA";
                // The spinner, input and search button are hidden, which locks the screen to the
                // licence passed in.
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                // A non-empty datiMCTCSpatenteSwitch is the rispostaTotale1HTML that an earlier
                // onPostExecute saved for slot 1, so the result is rebuilt without a network
                // request.
                if (!AppGlobals.datiMCTCSpatenteSwitch.equals("")) {
                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSpatenteSwitch));
                    // Restoring the HTML twin keeps Export working on cached data, and restoring
                    // anteprimaPatente keeps the preview button working.
                    rispostaTotale1HTML = AppGlobals.datiMCTCSpatenteSwitch;
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    anteprimaPdf.setVisibility(View.VISIBLE);
                    anteprimaPatente = AppGlobals.anteprimaPatenteSwitch;
                    Risposta.setVisibility(View.GONE);
                    docRiferimento.setVisibility(View.VISIBLE);
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + AppGlobals.documento));
                    // The same red-to-yellow gradient banner that SearchLauncher sets for a live
                    // search.
                    GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                    docRiferimento.setBackgroundDrawable(gradient);
                    // Clearing documento fires the TextWatcher, which sets Avvio. In this mode the
                    // hidden field is not used for input.
                    documento.setText("");
                } else {
                    // With no cached data, the number placed in documento above is searched as a
                    // licence, because the spinner still sits on its first item, "PATENTE DI
                    // GUIDA". SearchLauncher rejects numbers shorter than 5 characters.
                    new SearchLauncher().open();
                }
            }
            // Same as slot 1, but read from and cached in the Switch2 fields. onPostExecute writes
            // back to whichever slot indicePatente names.
            if(AppGlobals.indicePatente==2) {
                documento.setText(AppGlobals.numeroPatenteSwitch2);
                AppGlobals.documento = AppGlobals.numeroPatenteSwitch2;
                AppGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                if (!AppGlobals.datiMCTCSpatenteSwitch2.equals("")) {
                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSpatenteSwitch2));
                    rispostaTotale1HTML = AppGlobals.datiMCTCSpatenteSwitch2;
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    anteprimaPdf.setVisibility(View.VISIBLE);
                    anteprimaPatente = AppGlobals.anteprimaPatenteSwitch2;
                    Risposta.setVisibility(View.GONE);
                    docRiferimento.setVisibility(View.VISIBLE);
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + AppGlobals.documento));
                    GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                    docRiferimento.setBackgroundDrawable(gradient);
                    documento.setText("");
                } else {
                    new SearchLauncher().open();
                }
            }
            // The keyboard is hidden for both slots because the input field is not shown in this
            // mode.
            mCustomKeyboard.hideCustomKeyboard();
        }

        // Tapping the banner copies its visible text. The banner shows only the number, because
        // fromHtml removes the tags.
        docRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;
            public void onClick(View v) {
                CopyText = docRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Documento copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Choosing a type gives focus back to documento, whose focus listener brings the custom
        // keyboard back.
        tipoDocumento.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                documento.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Gaining focus opens the dropdown at once and hides the custom keyboard so it does not
        // cover the list. Losing focus only restores the normal background.
        tipoDocumento.setOnFocusChangeListener(new Spinner.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
                    tipoDocumento.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // Forces documento to upper case. Replacing lower-case text calls setText, which re-enters
        // afterTextChanged once; the second pass finds the text already upper case, so the
        // recursion stops there. Each pass also vibrates and sets Avvio.
        documento.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A 12 ms tick per change; the upper-case rewrite makes it fire twice for a
                // lower-case key.
                vibe.vibrate(12);
                Avvio=true;
                String current = s.toString();
                int cursorPosition = documento.getSelectionStart();
                if (!current.equals(current.toUpperCase())) {
                    current = current.toUpperCase();
                    documento.setText(current);
                }
                // The caret position is taken before setText and put back afterwards, because
                // setText would otherwise move it to the start.
                documento.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Whenever documento gains focus, the soft keyboard is hidden and the custom keyboard
        // shown, so only the custom layout is used for input. Losing focus hides it and switches
        // to white text on the unfocused background.
        documento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    documento.setBackgroundResource(R.drawable.editlostfocus);
                    documento.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    documento.setBackgroundResource(R.drawable.editgotfocus);
                    documento.setTextColor(Color.BLACK);
                    // Making Ricerca non-focusable keeps focus on documento; the button still
                    // reacts to clicks.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(documento);
                    documento.selectAll();
                }
            }
        });

        // Builds the clipboard text from a header, "NUMERO <documento>    <type>", the plain text
        // of rispostaTotale1 and a closing signature. Example: documento "AB123" with type "CIG"
        // gives the first data line "NUMERO AB123    CIG" followed by a blank line.
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String AppTarg = "VISURA DOCUMENTO DI GUIDA by App Targ@police\n\n";String Spazio = "    ";String SaltoRiga = "\n\n";
                String CopyText = AppTarg + "NUMERO " + AppGlobals.documento + Spazio + AppGlobals.tipoDocumento + SaltoRiga;
                String CopyText2 = "",fine="";
                // An empty result adds nothing between the header and the signature.
                if (!rispostaTotale1.getText().toString().equals("")){
                    CopyText2 = rispostaTotale1.getText().toString();
                }
                fine=SaltoRiga+" by App Targ@police";
                String All = CopyText + CopyText2 + fine;
                ClipData clip = ClipData.newPlainText("Clip", All);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        // Offers Save or Share for the report PDF in a small dialog inflated from
        // R.layout.condividi. Each tap builds a new dialog and new button listeners.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                View Box = inflaterBox.inflate(R.layout.condividi, null);
                final Button SalvaPdf = Box.findViewById(R.id.salvapdf);
                final Button CondividiPdf = Box.findViewById(R.id.condividipdf);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web3.this);
                alertDialogBuilder.setTitle("Salva il File o Condividilo");
                alertDialogBuilder.setView(Box);
                alertDialogBuilder.setCancelable(true);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // Save always rewrites the file and only reports its folder, because flagCondividi
                // is cleared first.
                SalvaPdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                // Share writes the file first only when none was written since the last search;
                // otherwise it shares the existing file directly. The dialog closes in both cases.
                CondividiPdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!FlagFilePDFcreato){
                            flagCondividi=true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });

        // Opens the Save/Share dialog for the licence preview. The stored anteprimaPatente text is
        // searched first for a service message, which is shown in place of the preview, and then
        // for the base64 PDF.
        anteprimaPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(anteprimaPatente.equals("")){
                    toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non trovati", Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);toast.show();
                } else {
                    // 15 is the length of "<inf:messaggio>", so i points at the message text. A
                    // missing tag gives -1 + 15 = 14, which fails i > 15; together with j > i this
                    // sets errore.
                    int i = anteprimaPatente.indexOf("<inf:messaggio>",0)+15;
                    int j = anteprimaPatente.indexOf("</inf:messaggio>",i);final boolean errore = (i>15)&(j>i);String msg = "";if (errore) msg = anteprimaPatente.substring(i,j).trim();
                    if(msg!=""){
                        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);toast.show();
                    } else {
                        // 9 is the length of "<inf:pdf>". A missing element gives 8, which fails i
                        // > 9, and pdf keeps its earlier value.
                        i = anteprimaPatente.indexOf("<inf:pdf>",0)+9;
                        j = anteprimaPatente.indexOf("</inf:pdf>",i);final boolean trovatoPdf = (i>9)&(j>i);
                        // URLDecoder in onPostExecute turned every '+' of the base64 text into a
                        // space, and putting the '+' back restores the encoding before
                        // Base64.decode. Example: "ab+c" arrives as "ab c" and becomes "ab+c"
                        // again.
                        if (trovatoPdf) {pdf = anteprimaPatente.substring(i,j).trim();pdf = pdf.replace(" ", "+");}
                        // An empty pdf at this point means neither this reply nor an earlier one
                        // in this search supplied a preview.
                        if (!pdf.equals("")){
                            LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                            View Box = inflaterBox.inflate(R.layout.condividi, null);
                            final Button SalvaPdf = Box.findViewById(R.id.salvapdf);
                            final Button CondividiPdf = Box.findViewById(R.id.condividipdf);
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web3.this);
                            alertDialogBuilder.setTitle("Salva il File o Condividilo");
                            alertDialogBuilder.setView(Box);
                            alertDialogBuilder.setCancelable(true);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            // Save writes and opens the preview. NoOpen is cleared so
                            // generateAnteprimaPDF opens the file instead of sharing it.
                            SalvaPdf.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    FlagFilePDFcreatoAnteprimaNoOpen=false;
                                    generateAnteprimaPDF();
                                }
                            });
                            CondividiPdf.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Share writes first only if no preview file was written since
                                    // the last search, with NoOpen set so the write ends in
                                    // sharing rather than opening.
                                    if (!FlagFilePDFcreatoAnteprima){
                                        FlagFilePDFcreatoAnteprimaNoOpen=true;
                                        generateAnteprimaPDF();
                                    } else {
                                        CondividiAnteprimaPDF();
                                    }
                                    alertDialog.dismiss();

                                }
                            });
                        } else {
                            toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non pervenuti", Toast.LENGTH_SHORT);toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);toast.show();
                        }
                    }
                }
            }
        });

        // Lists the previous licences that came with a preview and, on a tap, offers Save or Share
        // for the chosen licence's PDF.
        anteprimaPdfvecchie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);dialog.setContentView(R.layout.list_vpn);
                dialog.setCancelable(true);dialog.setTitle(Html.fromHtml("<b>"+ "DOCUMENTI PRECEDENTI"));
                ListView listViewVPN = dialog.findViewById(R.id.listViewVPN);
                // adapterListView comes from the latest parsed reply. The button is shown only
                // when at least one previous licence had a preview, so the list has rows.
                listViewVPN.setAdapter(adapterListView);
                listViewVPN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // The chosen licence's number and base64 preview are read back from the
                        // row's TextViews, which ItemAdapter filled from the PatenteItem.
                        TextView tNumeroPatente = view.findViewById(R.id.numeroPatente);
                        TextView tIndiceId = view.findViewById(R.id.indiceID);
                        pdfOld = tIndiceId.getText().toString();
                        // The same '+' restoration as for the main preview, because this text also
                        // went through URLDecoder.
                        pdfOld = pdfOld.replace(" ", "+");
                        numeropatentevecchia = tNumeroPatente.getText().toString();
                        // A new selection may be a different licence, so the flag is cleared and
                        // the next Share writes that licence's file first.
                        FlagFilePDFcreatoAnteprima_old = false;

                        LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                        View Box = inflaterBox.inflate(R.layout.condividi, null);
                        final Button SalvaPdf = Box.findViewById(R.id.salvapdf);
                        final Button CondividiPdf = Box.findViewById(R.id.condividipdf);
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web3.this);
                        alertDialogBuilder.setTitle("Salva il File o Condividilo");
                        alertDialogBuilder.setView(Box);
                        alertDialogBuilder.setCancelable(true);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        SalvaPdf.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                FlagFilePDFcreatoAnteprimaNoOpen_old=false;
                                generateAnteprimaVecchiePDF();
                            }
                        });
                        CondividiPdf.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!FlagFilePDFcreatoAnteprima_old){
                                    FlagFilePDFcreatoAnteprimaNoOpen_old=true;
                                    generateAnteprimaVecchiePDF();
                                } else {
                                    CondividiAnteprimaVecchiePDF();
                                }
                                alertDialog.dismiss();

                            }
                        });
                    }
                });
                // The dialog stays open after a row is chosen, so several previous licences can be
                // handled one after another.
                dialog.show();

            }

        });

        // Every tap on Ricerca starts a full new search through SearchLauncher, which checks the
        // input first.
        Ricerca.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new SearchLauncher().open();
            }

        });

    }

    // Activity
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater MnuInflater = getMenuInflater();
        MnuInflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Any exception while detaching the database listener is swallowed, so onDestroy always
        // finishes.
        try {mDatabase.removeEventListener(mSearchedLocationReferenceListener);} catch (Exception E) {}
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // MENU_1 opens Impostazioni and MENU_2 shows the info dialog. Returning false in every
        // case lets normal menu processing continue.
        switch (item.getItemId())
        {
            case R.id.MENU_1: //---------------------------------SETTINGS--------------------------------------------------------------------
                Intent settingsActivity = new Intent(getApplicationContext(), Impostazioni.class); startActivity(settingsActivity); break;
            case R.id.MENU_2: //---------------------------------INFO------------------------------------------------------------------------
                new InfoDialog().open(); break;
        }
        return false;
    }

    // Buttons
    public class SearchLauncher
    {
        /**
         * Starts a search for the number in documento. It first clears every result field and
         * button so nothing from the previous document survives, then checks that credentials are
         * set and that the number has at least 5 characters. Only then does it record the number
         * and type, show the progress dialog and start ResponseParser on the thread pool.
         */
        public void open()
        {
            // INIZIALIZZO DATI
            FlagFilePDFcreato = FlagFilePDFcreatoAnteprima = FlagFilePDFcreatoAnteprimaNoOpen = FlagAnteprimaPatentiVecchie = false;
            // The _old preview flags are not part of this reset; the list dialog clears
            // FlagFilePDFcreatoAnteprima_old on each selection instead.
            TentativiVisura = 0;
            // Starting rispostaTotale1HTML at "" lets onPostExecute build the new HTML by
            // concatenation.
            pdf = ErroreMCTC1 = rispostaTotale1HTML = "";
            anteprimaPatente = "";
            Allarme = false;
            Risposta.setText("");
            // The error panel is hidden and emptied, so a new failure shows only its own message.
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            // The banner loses its gradient until the number is accepted below.
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            anteprimaPdf.setVisibility(View.GONE);
            anteprimaPdfvecchie.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);

            // NASCONDO LA TASTIERA
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both keyboards are hidden so the progress dialog and the result are visible.
            imm.hideSoftInputFromWindow(documento.getWindowToken(),0);
            mCustomKeyboard.hideCustomKeyboard();
            // `|` evaluates both comparisons. Either empty credential blocks the search with a
            // toast, and no request is sent.
            if (glo.VisuraMatricola.equals("") |  glo.VisuraPassword.equals(""))
            {toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL,0,0); toast.show(); }
            else
            {
                // Example: "AB12" (4 characters) is rejected and "AB123" passes. The length is
                // measured before trim, so leading or trailing spaces count.
                if (documento.getText().length() < 5) { toast = Toast.makeText(getApplicationContext(), "Documento troppo corto", Toast.LENGTH_SHORT); toast.setGravity(Gravity.CENTER_VERTICAL,0,0); toast.show(); }
                else
                {
                    // glo.documento is the same static field as AppGlobals.documento, so the PDF
                    // file names follow this search.
                    glo.documento = documento.getText().toString().trim();
                    // The selected label decides which SOAP request doInBackground builds and
                    // which parser branch runs afterwards.
                    glo.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web3.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    // Back only dismisses the dialog; the task keeps running and its result still
                    // arrives.
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();

                    // Shows the searched number large and bold on a red-to-yellow gradient banner.
                    docRiferimento.setText(Html.fromHtml("<big>" + "<big>" +"<b>" + glo.documento));
                    docRiferimento.setBackgroundDrawable( new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}) );
                    // Cancelling the previous task keeps only the newest search active. A
                    // cancelled AsyncTask gets onCancelled instead of onPostExecute, so its reply
                    // never reaches the screen.
                    if (taskCerca != null) taskCerca.cancel(true);
                    taskCerca = new ResponseParser();
                    // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of
                    // queueing on the default serial executor.
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The number is already copied into glo.documento, so the input can be
                    // cleared; the TextWatcher still fires.
                    documento.setText("");
                }
            }
        }
    }

    // OTHERS
    public class InfoDialog
    {
        /**
         * Shows a dialog with the app description, the installed version name and contact lines.
         */
        public void open()
        {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big>" + "<big>" +"<b>" + "Targ@police" + "<br>" + "<br>"));

            String finalVersion = "";
            // A NameNotFoundException leaves the version blank; the app's own package name is
            // looked up here.
            try {PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0); finalVersion = pinfo.versionName;} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

            TextView text = dialog.findViewById(R.id.text); text.setText(Html.fromHtml("<big>" + "<b>" + "App" + "</b>" + " <small>" + "per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br>" + "<br>"));
            text.append(Html.fromHtml("Versione: "+finalVersion + "<br>" + "<br>"));
            text.append(Html.fromHtml("Copyright ©2023 Example Labs" + "<br>" + "<br>"));
            text.append(Html.fromHtml("Sviluppatore: " + "<b>" + "<big>" + "<font color=#0071C0>" + "Sample Dev" + "</font>" + "<br>" + "<br>"));
            text.append(Html.fromHtml("email: " +  "<br>" + "<b>" + "<font color=#0071C0>" + "support@app.example" + "</font>" + "<br>" ));
            // Linkify turns the email addresses in the text into tappable links.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView IMAGE = dialog.findViewById(R.id.image); IMAGE.setImageResource(R.mipmap.logo);
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            // The OK button only dismisses the dialog.
            dialogButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } });
            dialog.show();
        }
    }

    // AUXILIARY
    public class PatenteItem
    {
        /**
         * test1 holds a previous licence's number and test2 its base64 preview, as onPostExecute
         * builds them.
         */
        private String test1;
        private String test2;
        public PatenteItem(String test1, String test2) {this.test1 = test1; this.test2 = test2;}
        public String getTest1() {return test1;}
        public String getTest2() {return test2;}
    }

    public class AlarmNotifier
    {
        /**
         * Ends every result path of onPostExecute. It dismisses the progress dialog, shows the
         * error panel only when it has text, and signals Allarme with sound and/or vibration
         * according to glo.CntrSuona and glo.CntrVibra.
         */
        public void open()
        {
            // pDialog1 may be null or already dismissed; the exception is ignored.
            try {pDialog1.dismiss();} catch (Exception e) {}
            if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE); else Risposta.setVisibility(View.VISIBLE);
            // `&` evaluates both operands. Sound plays only when an alarm was raised and sound
            // alerts are enabled.
            if (Allarme & glo.CntrSuona)
            {
                MediaPlayer sound = MediaPlayer.create(getApplicationContext(), R.raw.alert);
                // The player is released when playback ends, because no reference to it is kept
                // after this method returns.
                sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) { mp.release(); }
                });
                sound.start();
            }
            if (Allarme & glo.CntrVibra)
            {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // One 1000 ms vibration marks an alarm, unlike the 12 ms tick for each keystroke.
                mVibrator.vibrate(1000);
            }
        }
    }

    /**
     * Each request attempt uses its own instance, because an AsyncTask can execute only once. The
     * String params are unused, and the String result carries the raw reply from doInBackground to
     * onPostExecute.
     */
    public class ResponseParser extends AsyncTask<String, Void, String>
    {
        /**
         * HTTP status of the last reply, stored by doInBackground; it stays -1 until a response
         * arrives.
         */
        int responseCode = -1;

        /**
         * Escapes the five XML special characters before values go into the SOAP text. '&' is
         * replaced first, otherwise the '&' of the entities produced later would be escaped again:
         * "a<b" must become "a&lt;b", not "a&amp;lt;b". Example: "R&D" gives "R&amp;D".
         */
        private String escapeXml(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
        }

        /**
         * Runs off the main thread. It builds the SOAP envelope with a WS-Security username and
         * password, appends the body for the selected document type, encrypts
         * "url=<endpoint>&query=<xml>" with CredentialCipher and posts it to the relay. It returns
         * the raw reply, or a string carrying the ">GROSSO ERRORE<" marker on any exception, which
         * onPostExecute treats as a failure to retry.
         */
        @Override
        protected String doInBackground(String... params)
        {
            String SPECIFIC="";
            String Url="";

            // Header shared by every document type; only the Body content differs. Each type's
            // SPECIFIC string closes the Body and the Envelope.
            String XML1 = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">";
            XML1 += " <soapenv:Header>";
            XML1 += " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">";
            XML1 += " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
            // Credentials come from glo and are escaped, so a character such as '&' in a password
            // keeps the XML well formed.
            XML1 += " <wsse:Username>" + escapeXml(glo.VisuraMatricola) + "</wsse:Username>";
            XML1 += " <wsse:Password>" + escapeXml(glo.VisuraPassword) + "</wsse:Password>";
            XML1 += " </wsse:UsernameToken>";
            XML1 += " </wsse:Security>";
            XML1 += " </soapenv:Header>";
            XML1 += " <soapenv:Body>";

            // At most one branch matches each of the five spinner labels; each sets the endpoint
            // and a body that also closes Body and Envelope. A label matching none leaves Url and
            // SPECIFIC empty.
            if (glo.tipoDocumento.equals("PATENTE DI GUIDA")) //////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
                SPECIFIC = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoPatenteAdattamentiEOstativi>";
                // The document number is escaped like the credentials before it goes into the
                // request.
                SPECIFIC += "<inf:patente><inf:numeroPatente>"+escapeXml(glo.documento)+"</inf:numeroPatente></inf:patente>";
                SPECIFIC += "</inf:ambitoPatenteAdattamentiEOstativi>";
                // pdf=false with pdfAnteprimaPatente=true asks for no full PDF but for an embedded
                // preview, which onPostExecute extracts for the preview button. The CQC request
                // sets the same pair.
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>";
                SPECIFIC += "</inf:dettaglioPatenteAdattamentiEOstativiRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            // CQC lookups send the number as the Italian driver qualification card number.
            if (glo.tipoDocumento.equals("CQC")) //////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
                SPECIFIC = "<inf:dettaglioCQCOstativiRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoCQCBase>";
                SPECIFIC += "<inf:cartaQualificazione>";
                SPECIFIC += "<inf:numeroCartaQualificazioneConducenteItaliana>"+escapeXml(glo.documento)+"</inf:numeroCartaQualificazioneConducenteItaliana>";
                SPECIFIC += "</inf:cartaQualificazione>";
                SPECIFIC += "</inf:ambitoCQCBase>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>";
                SPECIFIC += "</inf:dettaglioCQCOstativiRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            // The CIG, CAP and ADR requests ask for no preview, and onPostExecute looks for a
            // preview only for licence and CQC lookups.
            if (glo.tipoDocumento.equals("CIG")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
                SPECIFIC = "<inf:dettaglioCIGRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:ambitoCIGBase>";
                SPECIFIC += "<inf:certificatoIdoneitaGuida>";
                SPECIFIC += "<inf:numeroCIG>"+escapeXml(glo.documento)+"</inf:numeroCIG>";
                SPECIFIC += "</inf:certificatoIdoneitaGuida>";
                SPECIFIC += "</inf:ambitoCIGBase>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "</inf:dettaglioCIGRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            // CAP uses its own detail service and input element; the reply's datiCAP block is
            // parsed in the CAP branch.
            if (glo.tipoDocumento.equals("CAP")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
                SPECIFIC = "<inf:dettaglioCAPRequest>";
                SPECIFIC += "<inf:login/>";
                SPECIFIC += "<inf:dettaglioCAPInput>";
                SPECIFIC += "<inf:certificatoAbilitazioneProfessionale>";
                SPECIFIC += "<inf:numeroCAP>"+escapeXml(glo.documento)+"</inf:numeroCAP>";
                SPECIFIC += "</inf:certificatoAbilitazioneProfessionale>";
                SPECIFIC += "</inf:dettaglioCAPInput>";
                SPECIFIC += "<inf:pdf>false</inf:pdf>";
                SPECIFIC += "</inf:dettaglioCAPRequest>";
                SPECIFIC += "</soapenv:Body>";
                SPECIFIC += "</soapenv:Envelope>";
            }
            // ADR documents are queried through the CFP service, and onPostExecute reads the
            // reply's CFP elements under the ADR heading. The spaces here only add whitespace
            // between tags.
            if (glo.tipoDocumento.equals("ADR")) ////////////////////////////////////////////////////////////////////////////////////////
            {
                Url="https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
                SPECIFIC = "<inf:dettaglioCFPRequest>";
                SPECIFIC += " <inf:login/>";
                SPECIFIC += " <inf:dettaglioCFPInput>";
                SPECIFIC += " <inf:certificatoFormazioneProfessionale>";
                SPECIFIC += " <inf:numeroCertificatoFormazioneProfessionale>" + escapeXml(glo.documento) + "</inf:numeroCertificatoFormazioneProfessionale>";
                SPECIFIC += " </inf:certificatoFormazioneProfessionale>";
                SPECIFIC += " </inf:dettaglioCFPInput>";
                SPECIFIC += " <inf:pdf>false</inf:pdf>";
                SPECIFIC += " </inf:dettaglioCFPRequest>";
                SPECIFIC += " </soapenv:Body>";
                SPECIFIC += " </soapenv:Envelope>";
            }

            String dati = "";
            CredentialCipher cipher = new CredentialCipher();
            // When nothing throws, dati becomes "dati=" plus the cipher output. If encrypt throws,
            // dati stays "" and an empty body is still posted.
            try {dati = "dati=" + cipher.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,"url=" + Url + "&query=" + XML1 + SPECIFIC);} catch (Exception E) {}

            String response = "";
            DefaultHttpClient httpClient = null;
            try
            {
                // The relay address comes from glo.IP_Server. The endpoint and the query travel
                // inside the encrypted payload rather than as separate parameters.
                String url = "http://" + glo.IP_Server + "/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url);

                HttpParams params2 = new BasicHttpParams();
                // Connect and read each wait up to 30 000 ms; a timeout raises an exception, which
                // becomes the retry marker.
                HttpConnectionParams.setSoTimeout(params2, 30000);
                HttpConnectionParams.setConnectionTimeout(params2, 30000);
                httpClient = new DefaultHttpClient(params2);

                // The body is the UTF-8 bytes of dati, sent with no content type set here.
                byte[] bytearray = dati.getBytes(StandardCharsets.UTF_8);
                httppost.setEntity(new ByteArrayEntity(bytearray));

                HttpResponse response1 = httpClient.execute(httppost);
                // Any status, errors included, is accepted. The body is returned either way, and
                // onPostExecute decides from its content.
                this.responseCode = response1.getStatusLine().getStatusCode();
                response = EntityUtils.toString(response1.getEntity());
            }
            catch (Exception e)
            {
                // The marker plus the exception text is what onPostExecute recognises as a
                // transport failure.
                response = ">GROSSO ERRORE< " + e.toString();
            }
            finally
            {
                // Shutting down the connection manager in finally releases its connections whether
                // the request succeeded or failed.
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
            }

            return response;
        }
		/**
		 * Runs on the main thread with the reply text. It checks, in order, for a transport
		 * failure (retried), a fixed error marker, a service error description, a SOAP fault, an
		 * unavailability notice and an error code; each of these writes to Risposta, calls
		 * AlarmNotifier and returns. Otherwise it renders the holder's data and the section for
		 * glo.tipoDocumento, caches the HTML in the current AppGlobals slot and ends with
		 * AlarmNotifier.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				// URL-decoding also turns every '+' into a space, which is why the preview
				// handlers put the '+' back into base64 text. UTF-8 is always supported, so the
				// empty catch is not reached for this charset.
				result = URLDecoder.decode(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			// Risposta is made visible up front; AlarmNotifier hides it again if nothing was
			// appended.
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);

			// A transport failure. After failures 1 to 4 a new task starts; the fifth failure
			// shows the unavailability message. Example: the first failure raises TentativiVisura
			// from 0 to 1 and a retry runs; the fifth makes it 5 and stops. At most five requests
			// go out per search.
			if (result.indexOf(">GROSSO ERRORE<", 0) > -1) {
				TentativiVisura++;
				if (TentativiVisura < 5) {
					// An AsyncTask executes only once, so every retry needs a new ResponseParser.
					// Storing it in taskCerca lets a new search cancel it.
					taskCerca = new ResponseParser();
					taskCerca.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
				} else {
					Risposta.append(Html
							.fromHtml("<small>Errore: <b><font color=#Servizio>Servizio non disponibile momentaneamente<br>"));
					new AlarmNotifier().open();
				}

				// The retry path does not call AlarmNotifier, so the progress dialog stays up
				// while the next attempt runs.
				return;
			}

			// A reply carrying this marker gets a fixed message with code 999, and nothing more is
			// parsed.
			if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
				Risposta.append(Html
						.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				new AlarmNotifier().open();

				return;
			}

			// magari rispondono con un errore nelle credenziali
			int posizioneInizioMessaggio = result.indexOf("<inf:descrizioneErrore>") + 23;
			int posizioneFineMessaggio = result.indexOf("</inf:descrizioneErrore>", posizioneInizioMessaggio);
			// 23 is the length of "<inf:descrizioneErrore>". The service's error description is
			// shown upper-cased in red, and parsing stops.
			if (result.indexOf("<inf:descrizioneErrore>") > -1) {
				String errorescritto = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				// If the description mentions "sostituita" and is longer than 12 characters, its
				// last 10 characters are put back into documento. Example: a 40-character message
				// gives characters 30 to 39, trimmed. This setText also fires the TextWatcher.
				if (((errorescritto.indexOf("sostituita") > -1) & (errorescritto.length() > 12)))
					documento.setText(errorescritto.substring(errorescritto.length() - 10, errorescritto.length()).trim());

				Risposta.append(Html
						.fromHtml("<small><font color=#FF0000>" + result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).toUpperCase().trim() + "<br>"));
				new AlarmNotifier().open();
				return;
			}

			// SOAP faults are handled in upper case. Removing the xml:lang attribute together with
			// its '>' leaves "<FAULTSTRING text", while a fault string without the attribute stays
			// "<FAULTSTRING>text".
			if (result.indexOf("faultcode", 0) > -1) { // c'e' anche
													// l'elemento faultstring
				result = result.toUpperCase().replaceAll("XML:LANG=\"EN\">", "").replaceAll("XML:LANG=\"IT\">", "");
				// 12 is the length of "<FAULTSTRING", so a missing tag gives 11 and fails the > 12
				// test below. The substring then starts either at the '>' of a bare tag, which
				// replaceFirst removes, or at the space left by the removed attribute, which trim
				// removes.
				posizioneInizioMessaggio = result.indexOf("<FAULTSTRING", 0) + 12;
				posizioneFineMessaggio = result.indexOf("</FAULTSTRING", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12)) {
					// The authentication phrase is matched in upper case because result was
					// upper-cased above. That case gets a dedicated expired-password or
					// wrong-credentials message.
					if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1)
						Risposta.append(Html
								.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
					else
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).replaceFirst("^>", "").trim() + "<br>"));

				} else
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));

				new AlarmNotifier().open();
				return;
			}

			// Plain-text unavailability notice from the service, matched in its original case.
			if (result.indexOf("non è momentaneamente disponibile", 0) > -1) {
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
				new AlarmNotifier().open();
				return;
			}

			// 18 is the length of "<inf:codiceErrore>". Any error code element, whatever its
			// value, stops parsing with a generic internal-error message.
			posizioneInizioMessaggio = result.indexOf("<inf:codiceErrore>", 0) + 18;
			posizioneFineMessaggio = result.indexOf("</inf:codiceErrore>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18)) {
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
				new AlarmNotifier().open();
				return;
			}

			// From here on the reply counts as data: export and copy become available, and the
			// error panel is hidden.
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);
			Risposta.setVisibility(View.GONE);

			// A list of synonym licences replaces the normal output. Each synonym's cin,
			// description and number are shown, then the method returns early, so holder data,
			// caching and the previous-preview button are skipped.
			if (result.indexOf("<inf:listaSinonimiPatente>", 0) >= 0) {
				// Counted over the whole reply, not just the synonym list.
				int numeroSinonimi = contaParole("<inf:sinonimoPatente>", result);
				if (numeroSinonimi > 0) {
					// Incrementing first lets the loop run i = 1 .. count with i < numeroSinonimi.
					// Example: 3 synonyms give numeroSinonimi 4, so i takes 1, 2 and 3.
					numeroSinonimi++;
					rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA SINONIMIA PATENTI</font><br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>LISTA SINONIMIA PATENTI</font><br>";

					int j = 0;
					String sino_patentiesimo = "";
					for (int i = 1; i < numeroSinonimi; i++) {
						// j is the start of the next opening tag. After slicing, j advances by 21,
						// the length of "<inf:sinonimoPatente>", so the next search finds the
						// following synonym. If no closing tag follows, sino_patentiesimo keeps
						// the previous synonym's text.
						j = result.indexOf("<inf:sinonimoPatente>", j);
						int k = result.indexOf("</inf:sinonimoPatente>", j);
						if (k > j)
							sino_patentiesimo = result.substring(j, k).trim();

						j = j + 21;
						// Each field is searched from where the previous field started, so cin,
						// descrizione and numeroPatente are expected in this order within a
						// synonym.
						posizioneInizioMessaggio = sino_patentiesimo.indexOf("<inf:cin>", 0) + 9;
						posizioneFineMessaggio = sino_patentiesimo.indexOf("</inf:cin>", posizioneInizioMessaggio);
						String cinsino = "";
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 9))
							cinsino = sino_patentiesimo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						posizioneInizioMessaggio = sino_patentiesimo.indexOf("<inf:descrizione>", posizioneInizioMessaggio) + 17;
						posizioneFineMessaggio = sino_patentiesimo.indexOf("</inf:descrizione>", posizioneInizioMessaggio);
						String descrizionesino = "";
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
							descrizionesino = sino_patentiesimo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						posizioneInizioMessaggio = sino_patentiesimo.indexOf("<inf:numeroPatente>", posizioneInizioMessaggio) + 19;
						posizioneFineMessaggio = sino_patentiesimo.indexOf("</inf:numeroPatente>", posizioneInizioMessaggio);
						String numero_patentesimo = "";
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							numero_patentesimo = sino_patentiesimo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Patente n°<b>" + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Patente n°" + i + "</font>";
						// Missing fields stay empty and are not printed; the numbered heading is
						// printed for every synonym.
						if (cinsino != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Cin: <b>" + cinsino));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cin: " + cinsino;
						}
						if (descrizionesino != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + descrizionesino));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + descrizionesino;
						}
						if (numero_patentesimo != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>" + numero_patentesimo));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Patente: " + numero_patentesimo;
						}
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";

					}

					// Synonym output ends with the alert step and focus on the result box.
					new AlarmNotifier().open();
					rispostaTotale1.requestFocus();
					return;
				}

			}

			// DateConverter.SistemaData reformats every date before it is shown, and
			// DateChecker.DataMaggioreUgualeOggi decides the green or red colouring below.
			DateConverter DataFormator = new DateConverter();
			DateChecker CheckDate = new DateChecker();

			// --------------------------------------------------------------------------------
			// Finalmente tutti i dati dell'intestatario
			// --------------------------------------------------------------------------------

			String stringaAnagraficaValida = "";
			// The holder's block is sliced without skipping its tag, and the field tags are then
			// found inside it. The >= 12 test rejects a missing tag (-1) as well as one within the
			// first 12 characters of the reply.
			posizioneInizioMessaggio = result.indexOf("<inf:anagrafica>");
			posizioneFineMessaggio = result.indexOf("</inf:anagrafica>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio >= 12))
				stringaAnagraficaValida = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			//---------------------------------------------------------------

			String Nome = "";
			// Searching from the colon accepts any namespace prefix. Example: ":nome>" at index 40
			// gives start 46; missing gives 5, which fails > 6. ":nome>" does not occur inside
			// ":cognome>", so the two cannot be confused. Dropping "amp;" turns "&amp;" into "&",
			// and "&nbsp;" becomes a plain space. Only Nome and Cognome get this cleanup.
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":nome>", 0) + 6;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:nome>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 6))
				Nome = stringaAnagraficaValida.substring(posizioneInizioMessaggio,	posizioneFineMessaggio).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");

			String Cognome = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":cognome>", 0) + 9;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:cognome>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 9))
				Cognome = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");

			String DataNascita = "";
			// 13 is the length of ":dataNascita>". The raw date passes through SistemaData before
			// it is shown.
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":dataNascita>", 0) + 13;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:dataNascita>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 13))
				DataNascita = DataFormator.SistemaData(stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

			String ProvinciaNascita = "";
			// Like the name fields, these searches start at the colon, so any namespace prefix on
			// the opening tag matches; the closing tag must still carry "inf:".
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":siglaProvincia>", 0) + 16;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:siglaProvincia>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 16))
				ProvinciaNascita = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String ComuneNascita = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":descrizioneComune>", 0) + 19;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:descrizioneComune>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
				ComuneNascita = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			// Foreign birthplace and country are read separately; either or both may be absent and
			// are then not printed.
			String ComuneEsteroNascita = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":localitaEstera>", 0) + 16;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:localitaEstera>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 16))
				ComuneEsteroNascita = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String StatoEsteroNascita = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":codiceInternazionaleEstero>", 0) + 28;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:codiceInternazionaleEstero>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 28))
				StatoEsteroNascita = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String CodiceFiscale = "";
			// 15 is the length of ":codiceFiscale>"; a missing tag gives 14, which fails > 15.
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":codiceFiscale>", 0) + 15;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:codiceFiscale>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
				CodiceFiscale = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			// estraiamo le informazioni di residenza
			stringaAnagraficaValida = "";
			// The residence block reuses stringaAnagraficaValida, so the residence fields cannot
			// pick up tags from the holder block.
			posizioneInizioMessaggio = result.indexOf("<inf:datiResidenza>");
			posizioneFineMessaggio = result.indexOf("</inf:datiResidenza>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio >= 12))
				stringaAnagraficaValida = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String ProvinciaResidenza = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":provinciaResidenza>", 0) + 20;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:provinciaResidenza>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
				ProvinciaResidenza = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String ComuneResidenza = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":comuneResidenza>", 0) + 17;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:comuneResidenza>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
				ComuneResidenza = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String Indirizzo = "";
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf(":indirizzoResidenza>", 0) + 20;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:indirizzoResidenza>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
				Indirizzo = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

			String Condizione = "";
			// Unlike the other holder fields, this one is matched with the full "<inf:" prefix.
			// The value "SOGGETTO IRREPERIBILE" is wrapped in red in both outputs.
			posizioneInizioMessaggio = stringaAnagraficaValida.indexOf("<inf:condizioneResidenza>", 0) + 25;
			posizioneFineMessaggio = stringaAnagraficaValida.indexOf("</inf:condizioneResidenza>", posizioneInizioMessaggio);
			if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 25)) {
				Condizione = stringaAnagraficaValida.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				if (Condizione.equals("SOGGETTO IRREPERIBILE"))
					Condizione = "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";
			}

			// --------------------------------------------------------------------------------------------------

			rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
			// Every value goes to two places: the EditText, with <b>, for the screen, and
			// rispostaTotale1HTML for the PDF and the cache. Both must receive the same sections
			// in the same order.
			rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>INTESTATARIO</font>";
			// Only non-empty fields get a line, so a reply without a holder block prints just the
			// heading.
			if (Cognome != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + Cognome;
			}

			if (Nome != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + Nome;
			}

			if (DataNascita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Nascita: " + DataNascita;
			}

			if (ComuneNascita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Nascita: " + ComuneNascita;
			}

			if (ProvinciaNascita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Nascita: " + ProvinciaNascita;
			}

			if (StatoEsteroNascita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoEsteroNascita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Stato Estero Nascita: " + StatoEsteroNascita;
			}

			if (ComuneEsteroNascita != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Estero Nascita: <b>" + ComuneEsteroNascita));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Estero Nascita: " + ComuneEsteroNascita;
			}

			if (ComuneResidenza != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Comune Residenza: " + ComuneResidenza;
			}

			if (ProvinciaResidenza != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia Residenza: " + ProvinciaResidenza;
			}

			if (Indirizzo != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo: " + Indirizzo;
			}

			if (CodiceFiscale != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + CodiceFiscale;
			}

			if (Condizione != "") {
				rispostaTotale1.append(Html.fromHtml("<br>Condizione di Residenza: <b>" + Condizione));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>Condizione di Residenza: " + Condizione;
			}

			// Only licence and CQC requests ask for a preview. The preview button is shown even
			// when no preview element was found; its handler then reports that the data is
			// missing.
			if (((glo.tipoDocumento.equals("PATENTE DI GUIDA")) | (glo.tipoDocumento.equals("CQC")))) {
				// 20 is less than the 25 characters of "<inf:pdfAnteprimaPatente>", so the stored
				// text begins with the last five characters of that tag. The preview handler
				// searches only for inner elements, so those characters never reach the decoded
				// PDF.
				posizioneInizioMessaggio = result.indexOf("<inf:pdfAnteprimaPatente>", 0) + 20;
				posizioneFineMessaggio = result.indexOf("</inf:pdfAnteprimaPatente>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20)) {
					anteprimaPatente = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
					// The preview is also cached in the AppGlobals slot for indicePatente, so
					// onCreate can bring back the preview button together with the cached data.
					if (glo.indicePatente==1) glo.anteprimaPatenteSwitch=anteprimaPatente;
					if (glo.indicePatente==2) glo.anteprimaPatenteSwitch2=anteprimaPatente;
				}
				anteprimaPdf.setVisibility(View.VISIBLE);
			}

			// ---------------------------------------------------------------
			// Personalizzo i dati di patente
			// ---------------------------------------------------------------

			if (glo.tipoDocumento.equals("PATENTE DI GUIDA")) {

				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI PATENTE</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI PATENTE</font>";

				String principalePatente = "";
				// Field tags are searched only inside the licence data block, so same-named tags
				// elsewhere in the reply, for example in the history, are not picked up. The
				// offset 15 lands two characters before the end of the 17-character opening tag,
				// and the full-tag searches inside skip that remainder.
				posizioneInizioMessaggio = result.indexOf("<inf:datiPatente>") + 15;
				posizioneFineMessaggio = result.indexOf("</inf:datiPatente>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					principalePatente = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroPatente = "";
				// The pattern used for every field below: start = indexOf + tag length (19 for
				// "<inf:numeroPatente>"). A missing tag gives 18, which fails > 19, and an empty
				// element gives end == start; in both cases the field stays "".
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:numeroPatente>", 0) + 19;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:numeroPatente>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					NumeroPatente = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String PuntiPatente = "";
				// 23 is the length of "<inf:saldoPuntiPatente>"; the points are shown as the raw
				// text of the element.
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:saldoPuntiPatente>", 0) + 23;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:saldoPuntiPatente>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 23))
					PuntiPatente = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String MotivoPatente = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:motivoRichiesta>", 0) + 21;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:motivoRichiesta>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 21))
					MotivoPatente = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataEmissionePatente = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					DataEmissionePatente = DataFormator.SistemaData(
							principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataScadenzaPatente = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
					DataScadenzaPatente = DataFormator
							.SistemaData(principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String coloreNumeroPatente;
				String coloreScadenzaPatente;
				// A licence expiry for which DataMaggioreUgualeOggi returns false is coloured red
				// and raises Allarme; otherwise it is green.
				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaPatente)) {
					coloreNumeroPatente = "<font color=#00C000>";
					coloreScadenzaPatente = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreNumeroPatente = "<font color=#FF0000>";
					coloreScadenzaPatente = "<b><font color=#FF0000>";
				}
				if (NumeroPatente != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero documento: <b>" + NumeroPatente));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero documento: " + NumeroPatente;
				}

				if (PuntiPatente != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti Patente: <b>" + PuntiPatente));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Saldo Punti Patente: " + PuntiPatente;
				}

				if (MotivoPatente != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Motivo Richiesta: <b>" + MotivoPatente));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo Richiesta: " + MotivoPatente;
				}

				if (DataEmissionePatente != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissionePatente));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissionePatente;
				}

				// The screen version uses the bold colour prefix, while the HTML version uses the
				// plain colour and closes with "</b></font>".
				if (DataScadenzaPatente != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + coloreScadenzaPatente + DataScadenzaPatente));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + coloreNumeroPatente + DataScadenzaPatente + "</b></font>";
				}

				String Abilitazione = "";
				String DataAbilitazione = "";
				String TipoAbilitazione = "";
				String elencoParziale = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:listaAbilitazioniPatenteAttuale>") + 15;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:listaAbilitazioniPatenteAttuale>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					elencoParziale = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				// Number of current entitlements; the loop below walks them one element at a time.
				int numeroAbilitazioni = contaParole("<inf:abilitazionePatente>", elencoParziale);
				if (numeroAbilitazioni >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					int j = 0;
					for (int i = 1; i <= numeroAbilitazioni; i++) {
						// j jumps to 17 characters past the start of the 25-character
						// "<inf:abilitazionePatente>", which is still inside the tag, so the next
						// search from j cannot find the same tag again. The test j >= 17 means the
						// tag was found, since a miss gives 16.
						j = elencoParziale.indexOf("<inf:abilitazionePatente>", j)+17;
						int k = elencoParziale.indexOf("</inf:abilitazionePatente>", j);
						String abilita_decompressa = "";
						if ((k > j) & (j >= 17))
							abilita_decompressa = elencoParziale.substring(j, k).trim();

						// The three fields are reset for each entitlement, so a missing value is
						// not filled with the previous entitlement's.
						Abilitazione = "";
						posizioneInizioMessaggio = abilita_decompressa.indexOf("<inf:codiceAbilitazione>") + 24;
						posizioneFineMessaggio = abilita_decompressa.indexOf("</inf:codiceAbilitazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 24))
							Abilitazione = abilita_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						DataAbilitazione = "";
						// 35 is the length of "<inf:dataConseguimentoAbilitazione>"; the date is
						// reformatted like all others.
						posizioneInizioMessaggio = abilita_decompressa.indexOf("<inf:dataConseguimentoAbilitazione>") + 35;
						posizioneFineMessaggio = abilita_decompressa.indexOf("</inf:dataConseguimentoAbilitazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 35))
							DataAbilitazione = DataFormator
									.SistemaData(abilita_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						TipoAbilitazione = "";
						posizioneInizioMessaggio = abilita_decompressa.indexOf("<inf:descrizioneAbilitazione>") + 29;
						posizioneFineMessaggio = abilita_decompressa.indexOf("</inf:descrizioneAbilitazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
							TipoAbilitazione = abilita_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (Abilitazione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione: <b>" + Abilitazione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Abilitazione: " + Abilitazione;
						}

						if (DataAbilitazione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Conseguimento: <b>" + DataAbilitazione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Conseguimento: " + DataAbilitazione;
						}
						if (TipoAbilitazione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + TipoAbilitazione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + TipoAbilitazione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

				// CQC expiry dates nested in the licence data. Here the four checks only choose
				// colours; Allarme is left unchanged.
				String DateScadenzaCQC = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:dateScadenzaCqc>") + 18;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:dateScadenzaCqc>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
					DateScadenzaCQC = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				String DataScadenzaCQCMerci = "";
				String DataScadenzaCQCPersone = "";
				String DataScadenzaCQCEstraMerci = "";
				String DataScadenzaCQCEstraPersone = "";
				posizioneInizioMessaggio = DateScadenzaCQC.indexOf("<inf:dataScadenzaCqcMerci>") + 26;
				posizioneFineMessaggio = DateScadenzaCQC.indexOf("</inf:dataScadenzaCqcMerci>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 26))
					DataScadenzaCQCMerci = DataFormator.SistemaData(DateScadenzaCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());
				posizioneInizioMessaggio = DateScadenzaCQC.indexOf("<inf:dataScadenzaCqcPersone>") + 28;
				posizioneFineMessaggio = DateScadenzaCQC.indexOf("</inf:dataScadenzaCqcPersone>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 28))
					DataScadenzaCQCPersone = DataFormator.SistemaData(DateScadenzaCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());
				posizioneInizioMessaggio = DateScadenzaCQC.indexOf("<inf:dataScadenzaCqcEsteraMerci>") + 32;
				posizioneFineMessaggio = DateScadenzaCQC.indexOf("</inf:dataScadenzaCqcEsteraMerci>", posizioneInizioMessaggio);

				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 32))
					DataScadenzaCQCEstraMerci = DataFormator.SistemaData(DateScadenzaCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				posizioneInizioMessaggio = DateScadenzaCQC.indexOf("<inf:dataScadenzaCqcEsteraPersone>") + 34;
				posizioneFineMessaggio = DateScadenzaCQC.indexOf("</inf:dataScadenzaCqcEsteraPersone>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 34))
					DataScadenzaCQCEstraPersone = DataFormator.SistemaData(DateScadenzaCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String ColoreDataScadenzaCQCMerci;
				String coloreDataCQCMerci;
				String ColoreDataScadenzaCQCPersone;
				String coloreDataCQCPersone;

				String ColoreDataScadenzaCQCEstraMerci;
				String coloreDataCQCEstraMerci;
				String ColoreDataScadenzaCQCEstraPersone;
				String coloreDataCQCEstraPersone;

				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCQCMerci)) {
					coloreDataCQCMerci = "<font color=#00C000>";
					ColoreDataScadenzaCQCMerci = "<b><font color=#00C000>";
				} else {
					coloreDataCQCMerci = "<font color=#FF0000>";
					ColoreDataScadenzaCQCMerci = "<b><font color=#FF0000>";
				}

				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCQCPersone)) {
					coloreDataCQCPersone = "<font color=#00C000>";
					ColoreDataScadenzaCQCPersone = "<b><font color=#00C000>";
				} else {
					coloreDataCQCPersone = "<font color=#FF0000>";
					ColoreDataScadenzaCQCPersone = "<b><font color=#FF0000>";
				}

				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCQCEstraMerci)) {
					coloreDataCQCEstraMerci = "<font color=#00C000>";
					ColoreDataScadenzaCQCEstraMerci = "<b><font color=#00C000>";
				} else {
					coloreDataCQCEstraMerci = "<font color=#FF0000>";
					ColoreDataScadenzaCQCEstraMerci = "<b><font color=#FF0000>";
				}

				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCQCEstraPersone)) {
					coloreDataCQCEstraPersone = "<font color=#00C000>";
					ColoreDataScadenzaCQCEstraPersone = "<b><font color=#00C000>";
				} else {
					coloreDataCQCEstraPersone = "<font color=#FF0000>";
					ColoreDataScadenzaCQCEstraPersone = "<b><font color=#FF0000>";
				}

				// The CQC subsection is printed only when the dateScadenzaCqc block exists, and
				// within it only the dates that were found.
				if (!DateScadenzaCQC.equals("")) {
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>CQC"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#32AFF8>CQC</font>";
					if (DataScadenzaCQCMerci != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Cqc Merci: <b>" + ColoreDataScadenzaCQCMerci + DataScadenzaCQCMerci));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Cqc Merci: " + coloreDataCQCMerci + DataScadenzaCQCMerci
								+ "</b></font>";
					}

					if (DataScadenzaCQCPersone != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Cqc Persone: <b>" + ColoreDataScadenzaCQCPersone + DataScadenzaCQCPersone));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Cqc Persone: " + coloreDataCQCPersone + DataScadenzaCQCPersone
								+ "</b></font>";
					}

					if (DataScadenzaCQCEstraMerci != "") {
						rispostaTotale1
								.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Merci: <b>" + ColoreDataScadenzaCQCEstraMerci + DataScadenzaCQCEstraMerci));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Cqc Estera Merci: " + coloreDataCQCEstraMerci + DataScadenzaCQCEstraMerci
								+ "</b></font>";
					}

					if (DataScadenzaCQCEstraPersone != "") {
						rispostaTotale1
								.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Persone: <b>" + ColoreDataScadenzaCQCEstraPersone + DataScadenzaCQCEstraPersone));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza Cqc Estera Persone: " + coloreDataCQCEstraPersone
								+ DataScadenzaCQCEstraPersone + "</b></font>";
					}
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
				}
				// Motorcycle entitlement note, printed only when present; on screen it gets an
				// extra line break after it.
				String InformazioniAbilitazioneMoto = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:infoAbilitazioneMoto>", 0) + 26;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:infoAbilitazioneMoto>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 26))
					InformazioniAbilitazioneMoto = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				if (InformazioniAbilitazioneMoto != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Informazione abilitazione moto: <b>" + InformazioniAbilitazioneMoto));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Informazione abilitazione moto: " + InformazioniAbilitazioneMoto + "<br>";
					rispostaTotale1.append(Html.fromHtml("<br>"));
				}

				String IndicazioniTagliandoCEE = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:indicazioniTagliandoCEE>", 0) + 29;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:indicazioniTagliandoCEE>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
					IndicazioniTagliandoCEE = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				if (IndicazioniTagliandoCEE != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Indicazioni tagliando CEE: <b>" + IndicazioniTagliandoCEE));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indicazioni tagliando CEE: " + IndicazioniTagliandoCEE + "<br>";
				}

				// Anti-counterfeiting codes for renewal and for a change of residence are read as
				// plain text and printed only when present.
				String Antifalsificazione_Rinnovo_Validità = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:codAntifalsificazioneRinnovoValidita>", 0) + 42;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:codAntifalsificazioneRinnovoValidita>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 42))
					Antifalsificazione_Rinnovo_Validità = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				if (Antifalsificazione_Rinnovo_Validità != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. antifalsificazione rinnovo validità: <b>" + Antifalsificazione_Rinnovo_Validità));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod. antifalsificazione rinnovo validità: " + Antifalsificazione_Rinnovo_Validità + "<br>";
				}

				String Antifalsificazione_Trasferimento_Residenza = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>", 0) + 49;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 49))
					Antifalsificazione_Trasferimento_Residenza = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				if (Antifalsificazione_Trasferimento_Residenza != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod Antifalsificazione Trasferimento Residenza: <b>" + Antifalsificazione_Trasferimento_Residenza));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cod Antifalsificazione Trasferimento Residenza: "
							+ Antifalsificazione_Trasferimento_Residenza + "<br>";
				}

				// List of current prescriptions; each descrizionePrescrizione becomes one
				// "Prescrizione" line.
				String listaPrescrizioni = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:listaPrescrizioniPatenteAttuale>") + 17;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:listaPrescrizioniPatenteAttuale>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
					listaPrescrizioni = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				// A missing list leaves listaPrescrizioni as "", so the count is 0 and nothing is
				// printed.
				int numeroPrescrizioni = contaParole("<inf:prescrizione>", listaPrescrizioni);

				if (numeroPrescrizioni >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";
					int j = 0;
					for (int i = 1; i <= numeroPrescrizioni; i++) {

						// +5 moves just past "<inf:", so the next search from j skips this tag.
						// The slice keeps the rest of the opening tag, which the inner search
						// ignores. j >= 5 means the tag was found, since a miss gives 4.
						j = listaPrescrizioni.indexOf("<inf:prescrizione>", j)+5;
						int k = listaPrescrizioni.indexOf("</inf:prescrizione>", j);
						String prescrizione_decompressa = "";
						if ((k > j) & (j >= 5))
							prescrizione_decompressa = listaPrescrizioni.substring(j, k).trim();

						String Prescrizione = "";
						posizioneInizioMessaggio = prescrizione_decompressa.indexOf("<inf:descrizionePrescrizione>") + 29;
						posizioneFineMessaggio = prescrizione_decompressa.indexOf("</inf:descrizionePrescrizione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
							Prescrizione = prescrizione_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (Prescrizione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>" + Prescrizione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prescrizione: " + Prescrizione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

				// Notes for the current licence: each messaggio's testoMessaggio becomes a
				// "Messaggio" line.
				String listaMessaggi = "";
				posizioneInizioMessaggio = principalePatente.indexOf("<inf:listaMessaggi>") + 10;
				posizioneFineMessaggio = principalePatente.indexOf("</inf:listaMessaggi>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 10))
					listaMessaggi = principalePatente.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_messaggi = contaParole("<inf:messaggio>", listaMessaggi);

				if (numero_messaggi >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Note"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Note</font>";

					int j = 0;
					for (int i = 1; i <= numero_messaggi; i++) {

						j = listaMessaggi.indexOf("<inf:messaggio>", j)+5;
						int k = listaMessaggi.indexOf("</inf:messaggio>", j);
						String messaggio_decompresso = "";
						if ((k > j) & (j >= 5))
							messaggio_decompresso = listaMessaggi.substring(j, k).trim();

						String testo_messaggio = "";

						posizioneInizioMessaggio = messaggio_decompresso.indexOf("<inf:testoMessaggio>") + 20;
						posizioneFineMessaggio = messaggio_decompresso.indexOf("</inf:testoMessaggio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
							testo_messaggio = messaggio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (testo_messaggio != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>" + testo_messaggio));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Messaggio: " + testo_messaggio;
						}
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

				// cerchiamo informazioni sulle patenti cessate
				String listaPatentiCessate="";
				// The licence history is searched in the whole reply, not only in the licence data
				// block.
				posizioneInizioMessaggio = result.indexOf("<inf:listaCronologiaPatenti>")+20;
				posizioneFineMessaggio=result.indexOf("</inf:listaCronologiaPatenti>",posizioneInizioMessaggio);

				if ((posizioneFineMessaggio>posizioneInizioMessaggio) & (posizioneInizioMessaggio>20)) {
					listaPatentiCessate = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				}

				// Every earlier licence is printed in full; those that carry a preview are also
				// collected for the previous-preview dialog.
				int Numero_patenti_cessate = contaParole("<inf:patentePrecedente>", listaPatentiCessate);
				int jj = 0;
				if (Numero_patenti_cessate>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA PATENTI</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>CRONOLOGIA PATENTI</font>";

					// prepara l'arraylist del ListView
					final List<PatenteItem> lista_patenti_vecchie = new ArrayList<>();
					// After this loop the collected list becomes adapterListView, replacing the
					// list of an earlier search. A history without previews gives an empty
					// adapter, and the previous-preview button stays hidden.
					for (int i = 1; i <= Numero_patenti_cessate; i++) {
						String patente_cessata = "";
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Patente precedente: " + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Patente precedente: " + i + "</font>";
						// jj advances as in the entitlement loops: +5 lands after "<inf:", so each
						// pass finds the next patentePrecedente.
						jj = listaPatentiCessate.indexOf("<inf:patentePrecedente>", jj)+5;
						int kk = listaPatentiCessate.indexOf("</inf:patentePrecedente>", jj);
						String patente_vecchia_decompressa = "";
						if ((kk > jj) & (jj >= 5))
							patente_vecchia_decompressa = listaPatentiCessate.substring(jj, kk).trim();

						String numeroPatenteCessata = "";
						// These field searches run only inside one earlier licence's slice, so its
						// number cannot be confused with the current licence's.
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:numeroPatente>") + 19;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:numeroPatente>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							numeroPatenteCessata = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String DataEmissioneCessata = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:dataEmissione>") + 19;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							DataEmissioneCessata = DataFormator
									.SistemaData(patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataScadenzaCessata = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:dataScadenza>") + 18;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataScadenzaCessata = DataFormator
									.SistemaData(patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataRitiroCessata = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:dataRilascio>") + 18;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataRitiroCessata = DataFormator
									.SistemaData(patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String CambioAutomatico = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:cambioAutomatico>") + 22;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:cambioAutomatico>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 2))
							CambioAutomatico = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String AbilitazionePossedula = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:abilitazionePosseduta>") + 27;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:abilitazionePosseduta>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 27))
							AbilitazionePossedula = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String Abilitazioneconseguita = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:abilitazioneEdataAbilitazione>") + 35;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:abilitazioneEdataAbilitazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 35))
							Abilitazioneconseguita = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (numeroPatenteCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>" + numeroPatenteCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero Patente: " + numeroPatenteCessata;
						}

						if (DataEmissioneCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCessata;
						}

						if (DataScadenzaCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + DataScadenzaCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + DataScadenzaCessata;
						}

						if (DataRitiroCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRitiroCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRitiroCessata;
						}

						if (CambioAutomatico != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Cambio Automatico: <b>" + CambioAutomatico));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cambio Automatico: " + CambioAutomatico;
						}

						if (AbilitazionePossedula != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione Posseduta: <b>" + AbilitazionePossedula));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Abilitazione Posseduta: " + AbilitazionePossedula;
						}

						if (Abilitazioneconseguita != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione e Data Abilitazione: <b>" + Abilitazioneconseguita));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Abilitazione e Data Abilitazione: " + Abilitazioneconseguita;
						}

						int numero_prescrizioniCessate = 0;
						// The prescription list of this earlier licence is cut into
						// patente_cessata. If it is absent, patente_cessata stays empty and no
						// prescription is printed.
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:listaPrescrizioniPatentePrecedente>") + 30;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:listaPrescrizioniPatentePrecedente>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 30))
							patente_cessata = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
						// Prescriptions of earlier licences are printed without a subheading or a
						// line break after each one.
						numero_prescrizioniCessate = contaParole("<inf:prescrizione>", patente_cessata);

						if (numero_prescrizioniCessate >= 1) {
							int b = 0;
							for (int h = 1; h <= numero_prescrizioniCessate; h++) {
								String titoloPrescrizioni = "";
								b = patente_cessata.indexOf("<inf:prescrizione>",b)+5;
								int z = patente_cessata.indexOf("</inf:prescrizione>", b);
								if ((z > b) & (b >= 5))
									titoloPrescrizioni = patente_cessata.substring(b, z).trim();

								String DescrizioneCessata = "";
								posizioneInizioMessaggio = titoloPrescrizioni.indexOf("<inf:descrizionePrescrizione>") + 29;
								posizioneFineMessaggio = titoloPrescrizioni.indexOf("</inf:descrizionePrescrizione>", posizioneInizioMessaggio);
								if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
									DescrizioneCessata = titoloPrescrizioni.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

								if (DescrizioneCessata != "") {
									rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>" + DescrizioneCessata));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prescrizione: " + DescrizioneCessata;
								}
							}
						}

						int numero_abilitaCessate = 0;

						// patente_cessata is emptied before reuse, so a missing entitlement list
						// does not count the prescription list again.
						patente_cessata = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:listaAbilitazioniPatentePrecedente>") + 20;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:listaAbilitazioniPatentePrecedente>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
							patente_cessata = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						// "<inf:abilitazione>" is matched exactly, so longer tags such as
						// "<inf:abilitazionePosseduta>" are not counted.
						numero_abilitaCessate = contaParole("<inf:abilitazione>", patente_cessata);
						if (numero_abilitaCessate >= 1) {
							int b = 0;
							for (int h = 1; h <= numero_abilitaCessate; h++) {

								b = patente_cessata.indexOf("<inf:abilitazione>", b)+5;
								int z = patente_cessata.indexOf("</inf:abilitazione>", b);
								String Crecatalogare = "";
								if ((z > b) & (b >= 5))
									Crecatalogare = patente_cessata.substring(b, z).trim();

								String titoloAbilitazione = "";

								posizioneInizioMessaggio = Crecatalogare.indexOf("<inf:codiceAbilitazione>") + 24;
								posizioneFineMessaggio = Crecatalogare.indexOf("</inf:codiceAbilitazione>", posizioneInizioMessaggio);
								if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 24))
									titoloAbilitazione = Crecatalogare.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

								String DataConseguimentoAbilitatione = "";
								posizioneInizioMessaggio = Crecatalogare.indexOf("<inf:dataConseguimentoAbilitazione>") + 35;
								posizioneFineMessaggio = Crecatalogare.indexOf("</inf:dataConseguimentoAbilitazione>", posizioneInizioMessaggio);
								if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 35))
									DataConseguimentoAbilitatione = DataFormator
											.SistemaData(Crecatalogare.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

								if (titoloAbilitazione != "") {
									rispostaTotale1.append(Html.fromHtml("<br>Codice Abilitazione: <b>" + titoloAbilitazione));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Abilitazione: " + titoloAbilitazione;
								}

								if (DataConseguimentoAbilitatione != "") {
									rispostaTotale1.append(Html.fromHtml("<br>Data Conseguimento Abilitazione: <b>" + DataConseguimentoAbilitatione));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Conseguimento Abilitazione: " + DataConseguimentoAbilitatione;
								}

							}
						}

						String Motivo = "";
						posizioneInizioMessaggio = patente_vecchia_decompressa.indexOf("<inf:motivo>") + 12;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf("</inf:motivo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
							Motivo = patente_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						// 35 is the length of "<inf:pdfAnteprimaPatentePrecedente>". A preview
						// that is found raises FlagAnteprimaPatentiVecchie and adds a row pairing
						// this licence's number with its base64 text.
						String pdf_anteprima_patente_precedente="";
						posizioneInizioMessaggio = patente_vecchia_decompressa
								.indexOf("<inf:pdfAnteprimaPatentePrecedente>") + 35;
						posizioneFineMessaggio = patente_vecchia_decompressa.indexOf(
								"</inf:pdfAnteprimaPatentePrecedente>", posizioneInizioMessaggio);

						if ((posizioneFineMessaggio > posizioneInizioMessaggio)
								& (posizioneInizioMessaggio > 35)) {
							FlagAnteprimaPatentiVecchie=true;
							pdf_anteprima_patente_precedente = patente_vecchia_decompressa.substring(posizioneInizioMessaggio,posizioneFineMessaggio).trim();
							lista_patenti_vecchie.add(new PatenteItem(numeroPatenteCessata,pdf_anteprima_patente_precedente));

						}

						if (Motivo != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + Motivo));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + Motivo;
						}
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}

					// crea l'adapter del listview con la lista ricostruita
					adapterListView = new ItemAdapter(Web3.this, R.layout.custom_listview_old_patenti, lista_patenti_vecchie);
				}

				// ADATTAMENTI
				// *******************************************************************************************************

				String adattamenti_esistenti = "";
				// Adaptations are read from the whole reply; each one gets a numbered heading plus
				// its adaptation and annotation descriptions.
				posizioneInizioMessaggio = result.indexOf("<inf:listaAdattamenti>") + 17;
				posizioneFineMessaggio = result.indexOf("</inf:listaAdattamenti>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
					adattamenti_esistenti = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_adattamenti=contaParole("<inf:adattamento>", adattamenti_esistenti);
				if (numero_adattamenti >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ADATTAMENTI</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>ADATTAMENTI</font>";
					int número = 0;
					for (int i = 1; i <= numero_adattamenti; i++) {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Adattamento n°" + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Adattamento n°" + i + "</font>";

						// número is the running search position; +5 skips "<inf:", so the
						// following search moves on to the next adaptation.
						número = adattamenti_esistenti.indexOf("<inf:adattamento>", número)+5;
						int j = adattamenti_esistenti.indexOf("</inf:adattamento>", número);

						String decodifica_adattamento = "";
						if ((j > número) & (número >= 5))
							decodifica_adattamento = adattamenti_esistenti.substring(número, j).trim();

						String descrizioneAdattamento = "";
						posizioneInizioMessaggio = decodifica_adattamento.indexOf("<inf:descrizioneAdattamento>") + 28;
						posizioneFineMessaggio = decodifica_adattamento.indexOf("</inf:descrizioneAdattamento>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 28))
							descrizioneAdattamento = decodifica_adattamento.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String descrizioneAnnotazione = "";
						posizioneInizioMessaggio = decodifica_adattamento.indexOf("<inf:descrizioneAnnotazione>") + 28;
						posizioneFineMessaggio = decodifica_adattamento.indexOf("</inf:descrizioneAnnotazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 28))
							descrizioneAnnotazione = decodifica_adattamento.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (descrizioneAdattamento != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Adattamento: <b>" + descrizioneAdattamento));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Adattamento: " + descrizioneAdattamento;
						}

						if (descrizioneAnnotazione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Annotazione: <b>" + descrizioneAnnotazione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Annotazione: " + descrizioneAnnotazione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

				// Verificiamo se ci sono ostativi
				// *******************************************************************************************************

				String ostativi_esistenti = "";
				// Any ostativo raises Allarme, whatever it contains. Each one is printed with its
				// description, provision date, issuing office and end of suspension.
				posizioneInizioMessaggio = result.indexOf("<inf:listaOstativi>") + 17;
				posizioneFineMessaggio = result.indexOf("</inf:listaOstativi>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
					ostativi_esistenti = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_ostativi=contaParole("<inf:ostativo>", ostativi_esistenti);
				if (numero_ostativi >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>OSTATIVI</font>";

					int número = 0;
					Allarme = true;
					for (int i = 1; i <= numero_ostativi; i++) {
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°" + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Ostativo n°" + i + "</font>";

						número = ostativi_esistenti.indexOf("<inf:ostativo>", número)+5;
						int j = ostativi_esistenti.indexOf("</inf:ostativo>", número);

						String decodifica_ostativo = "";
						if ((j > número) & (número >= 5))
							decodifica_ostativo = ostativi_esistenti.substring(número, j).trim();

						String descrizioneOstativo = "";
						posizioneInizioMessaggio = decodifica_ostativo.indexOf("<inf:descrizioneOstativo>") + 25;
						posizioneFineMessaggio = decodifica_ostativo.indexOf("</inf:descrizioneOstativo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 25))
							descrizioneOstativo = decodifica_ostativo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String dataProvvedimento = "";
						posizioneInizioMessaggio = decodifica_ostativo.indexOf("<inf:dataProvvedimento>") + 23;
						posizioneFineMessaggio = decodifica_ostativo.indexOf("</inf:dataProvvedimento>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 23))
							dataProvvedimento = DataFormator
									.SistemaData(decodifica_ostativo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String ufficioProvvedimento = "";

						posizioneInizioMessaggio = decodifica_ostativo.indexOf("<inf:ufficioProvvedimento>") + 26;
						posizioneFineMessaggio = decodifica_ostativo.indexOf("</inf:ufficioProvvedimento>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 26))
							ufficioProvvedimento = decodifica_ostativo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String dataFineSospensione = "";
						posizioneInizioMessaggio = decodifica_ostativo.indexOf("<inf:dataFineSospensione>") + 25;
						posizioneFineMessaggio = decodifica_ostativo.indexOf("</inf:dataFineSospensione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 25))
							dataFineSospensione = DataFormator
									.SistemaData(decodifica_ostativo.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						if (descrizioneOstativo != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ostativo: <b>" + descrizioneOstativo));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione Ostativo: " + descrizioneOstativo;
						}

						if (dataProvvedimento != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Provvedimento: <b>" + dataProvvedimento));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Provvedimento: " + dataProvvedimento;
						}
						if (ufficioProvvedimento != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Ufficio Provvedimento: <b>" + ufficioProvvedimento));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Provvedimento: " + ufficioProvvedimento;
						}
						if (dataFineSospensione != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Fine Sospensione: <b>" + dataFineSospensione));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Fine Sospensione: " + dataFineSospensione;
						}
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

			} // fine patente

			// The CQC branch reads the datiCQC block: card number, points, dates, foreign details,
			// entitlements, messages, history and ostativi. Each of the four expiry dates that
			// DataMaggioreUgualeOggi rejects raises Allarme.
			if (glo.tipoDocumento.equals("CQC")) {

				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CQC</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI CQC</font>";

				String principaleCQC = "";
				// 12 is one short of the 13 characters of "<inf:datiCQC>", so the slice begins
				// with the tag's closing '>'; the searches inside are unaffected.
				posizioneInizioMessaggio = result.indexOf("<inf:datiCQC>") + 12;
				posizioneFineMessaggio = result.indexOf("</inf:datiCQC>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
					principaleCQC = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroCarta = "";
				// 49 is the length of "<inf:numeroCartaQualificazioneConducenteItaliana>".
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>", 0) + 49;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 49))
					NumeroCarta = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroPuntiCQC = "";
				// 38 is the length of "<inf:saldoPuntiTrasportoProfessionale>", the
				// professional-transport points balance.
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:saldoPuntiTrasportoProfessionale>", 0) + 38;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:saldoPuntiTrasportoProfessionale>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 38))
					NumeroPuntiCQC = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataEmissione = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					DataEmissione = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataRilascio = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataRilascio>", 0) + 18;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
					DataRilascio = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataCQCMerci = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataScadenzaCqcMerci>", 0) + 26;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataScadenzaCqcMerci>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 26))
					DataCQCMerci = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataCQCPersone = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataScadenzaCqcPersone>", 0) + 28;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataScadenzaCqcPersone>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 28))
					DataCQCPersone = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataCQCEsteraMerci = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataScadenzaCqcEsteraMerci>", 0) + 32;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataScadenzaCqcEsteraMerci>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 32))
					DataCQCEsteraMerci = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataCQCEsteraPersone = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataScadenzaCqcEsteraPersone>", 0) + 34;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataScadenzaCqcEsteraPersone>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 34))
					DataCQCEsteraPersone = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataEsameCQC = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataEsame>", 0) + 15;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataEsame>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					DataEsameCQC = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String PatenteItaliana = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:patenteItaliana>", 0) + 21;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:patenteItaliana>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 21))
					PatenteItaliana = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String PatenteEstera = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:patenteEstera>", 0) + 19;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:patenteEstera>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					PatenteEstera = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String CQCEstera = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:cartaQualificazioneConducenteEstera>", 0) + 41;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:cartaQualificazioneConducenteEstera>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 41))
					CQCEstera = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String TipoCQC = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:tipoCQC>", 0) + 13;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:tipoCQC>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 13))
					TipoCQC = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String MotivoCQC = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:motivo>", 0) + 12;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:motivo>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
					MotivoCQC = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String TipoCQCEstera = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:tipoCQCEestera>", 0) + 20;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:tipoCQCEestera>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
					TipoCQCEstera = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataRitiroEstera = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:dataRilascioCQCEstera>", 0) + 27;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:dataRilascioCQCEstera>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 27))
					DataRitiroEstera = DataFormator.SistemaData(principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String LimitazioneCQC = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:limitazioneConduzioneVeicolo>", 0) + 34;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:limitazioneConduzioneVeicolo>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 34))
					LimitazioneCQC = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String coloreDataScadenzaMerciCQC;
				String coloreValoreMerciCQC;
				String coloreDataScadenzaPersoneCQC;
				String coloreValorePersoneCQC;

				String coloreDataScadenzaMerciCQCEstera;
				String coloreValoreMerciCQCEstera;
				String coloreDataScadenzaPersoneCQCEstera;
				String coloreValorePersoneCQCEstera;

				// Each date is green or red according to DataMaggioreUgualeOggi, and a red date
				// raises Allarme. The HTML lines below close with "</font>" only.
				if (CheckDate.DataMaggioreUgualeOggi(DataCQCMerci)) {
					coloreDataScadenzaMerciCQC = "<b><font color=#00C000>";
					coloreValoreMerciCQC = "<font color=#00C000>";
				} else {
					Allarme = true;
					coloreDataScadenzaMerciCQC = "<b><font color=#FF0000>";
					coloreValoreMerciCQC = "<font color=#FF0000>";
				}
				if (CheckDate.DataMaggioreUgualeOggi(DataCQCPersone)) {
					coloreDataScadenzaPersoneCQC = "<b><font color=#00C000>";
					coloreValorePersoneCQC = "<font color=#00C000>";
				} else {
					Allarme = true;
					coloreDataScadenzaPersoneCQC = "<b><font color=#FF0000>";
					coloreValorePersoneCQC = "<font color=#FF0000>";
				}
				if (CheckDate.DataMaggioreUgualeOggi(DataCQCEsteraMerci)) {
					coloreDataScadenzaMerciCQCEstera = "<b><font color=#00C000>";
					coloreValoreMerciCQCEstera = "<font color=#00C000>";
				} else {
					Allarme = true;
					coloreDataScadenzaMerciCQCEstera = "<b><font color=#FF0000>";
					coloreValoreMerciCQCEstera = "<font color=#FF0000>";
				}
				if (CheckDate.DataMaggioreUgualeOggi(DataCQCEsteraPersone)) {
					coloreDataScadenzaPersoneCQCEstera = "<b><font color=#00C000>";
					coloreValorePersoneCQCEstera = "<font color=#00C000>";
				} else {
					Allarme = true;
					coloreDataScadenzaPersoneCQCEstera = "<b><font color=#FF0000>";
					coloreValorePersoneCQCEstera = "<font color=#FF0000>";
				}

				// Fields are printed in a fixed order, and only when found.
				if (NumeroCarta != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero CQC: <b>" + NumeroCarta));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CQC: " + NumeroCarta;
				}

				if (NumeroPuntiCQC != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti : <b>" + NumeroPuntiCQC));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Saldo Punti : " + NumeroPuntiCQC;
				}

				if (DataEmissione != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissione));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissione;
				}

				if (DataRilascio != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRilascio));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRilascio;
				}

				if (DataCQCMerci != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza CQC Merci: <b>" + coloreDataScadenzaMerciCQC + DataCQCMerci));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza CQC Merci: " + coloreValoreMerciCQC + DataCQCMerci + "</font>";
				}

				if (DataCQCPersone != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza CQC Persone: <b>" + coloreDataScadenzaPersoneCQC + DataCQCPersone));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza CQC Persone: " + coloreValorePersoneCQC + DataCQCPersone + "</font>";
				}

				if (DataCQCEsteraMerci != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza CQC Estera Merci: <b>" + coloreDataScadenzaMerciCQCEstera + DataCQCEsteraMerci));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza CQC Estera Merci: " + coloreValoreMerciCQCEstera + DataCQCEsteraMerci
							+ "</font>";
				}

				if (DataCQCEsteraPersone != "") {
					rispostaTotale1.append(
							Html.fromHtml("<br>Data Scadenza CQC Estera Persone: <b>" + coloreDataScadenzaPersoneCQCEstera + DataCQCEsteraPersone));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza CQC Estera Persone: " + coloreValorePersoneCQCEstera + DataCQCEsteraPersone
							+ "</font>";
				}

				if (DataEsameCQC != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Esame: <b>" + DataEsameCQC));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Esame: " + DataEsameCQC;
				}

				if (PatenteItaliana != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Patente Italiana: <b>" + PatenteItaliana));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Patente Italiana: " + PatenteItaliana;
				}

				if (PatenteEstera != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Patente Estera: <b>" + PatenteEstera));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Patente Estera: " + PatenteEstera;
				}

				if (CQCEstera != "") {
					rispostaTotale1.append(Html.fromHtml("<br>CQC Estera: <b>" + CQCEstera));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>CQC Estera: " + CQCEstera;
				}

				if (TipoCQC != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Tipo CQC: <b>" + TipoCQC));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo CQC: " + TipoCQC;
				}

				if (MotivoCQC != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivoCQC));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivoCQC;
				}

				if (TipoCQCEstera != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Tipo CQC Eestera: <b>" + TipoCQCEstera));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo CQC Eestera: " + TipoCQCEstera;
				}

				if (DataRitiroEstera != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio CQC Estera: <b>" + DataRitiroEstera));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio CQC Estera: " + DataRitiroEstera;
				}

				if (LimitazioneCQC != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Limitazione Conduzione Veicolo: <b>" + LimitazioneCQC));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Limitazione Conduzione Veicolo: " + LimitazioneCQC;
				}

				// provvediamo a decodificare le ABILITAZIONI
				String listaAbilitazioniCQC = "";
				// The entitlement list is read from inside the CQC block; each abilitazioneCQC
				// gives one line.
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:listaAbilitazioni>") + 15;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:listaAbilitazioni>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					listaAbilitazioniCQC = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_abilitazioniCQC = contaParole("<inf:abilitazioneCQC>", listaAbilitazioniCQC);

				if (numero_abilitazioniCQC >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					int j = 0;
					for (int i = 1; i <= numero_abilitazioniCQC; i++) {

						// "<inf:abilitazioneCQC>" is 21 characters long, and +17 stays inside it,
						// so the next search moves on.
						j = listaAbilitazioniCQC.indexOf("<inf:abilitazioneCQC>", j)+17;
						int k = listaAbilitazioniCQC.indexOf("</inf:abilitazioneCQC>", j);
						String abilitazioneDecompressa = "";
						if ((k > j) & (j >= 17))
							abilitazioneDecompressa = listaAbilitazioniCQC.substring(j, k).trim();

						String TipoAbilitazioneCQC = "";
						posizioneInizioMessaggio = abilitazioneDecompressa.indexOf("<inf:abilitazione>") + 18;
						posizioneFineMessaggio = abilitazioneDecompressa.indexOf("</inf:abilitazione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							TipoAbilitazioneCQC = abilitazioneDecompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (TipoAbilitazioneCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione: <b>" + TipoAbilitazioneCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Abilitazione: " + TipoAbilitazioneCQC + "<br>";
						}

						// Entitlements and messages here add their trailing line break only on
						// screen; the HTML already ends each line with "<br>".
						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// CQC messages; each testoMessaggio is printed as "Testo".
				String listaMessaggi = "";
				posizioneInizioMessaggio = principaleCQC.indexOf("<inf:listaMessaggi>") + 15;
				posizioneFineMessaggio = principaleCQC.indexOf("</inf:listaMessaggi>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					listaMessaggi = principaleCQC.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_messaggiCQC = contaParole("<inf:messaggio>", listaMessaggi);

				if (numero_messaggiCQC >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Messaggi"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#32AFF8>Messaggi</font>";

					int j = 0;
					for (int i = 1; i <= numero_messaggiCQC; i++) {

						j = listaMessaggi.indexOf("<inf:messaggio>", j)+5;
						int k = listaMessaggi.indexOf("</inf:messaggio>", j);
						String messaggioDecompresso = "";
						if ((k > j) & (j >= 5))
							messaggioDecompresso = listaMessaggi.substring(j, k).trim();

						String testoMessaggioCQC = "";
						posizioneInizioMessaggio = messaggioDecompresso.indexOf("<inf:testoMessaggio>") + 20;
						posizioneFineMessaggio = messaggioDecompresso.indexOf("</inf:testoMessaggio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
							testoMessaggioCQC = messaggioDecompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (testoMessaggioCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Testo: <b>" + testoMessaggioCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Testo: " + testoMessaggioCQC + "<br>";
						}
						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// cerchiamo informazioni sulle cqc cessate
				String listaCQCCessate="";
				// The CQC history is searched in the whole reply; each recordCronologiaCQC prints
				// its number, dates, reason and type.
				posizioneInizioMessaggio = result.indexOf("<inf:listaCronologiaCQC>")+20;
				posizioneFineMessaggio=result.indexOf("</inf:listaCronologiaCQC>",posizioneInizioMessaggio);

				if ((posizioneFineMessaggio>posizioneInizioMessaggio) & (posizioneInizioMessaggio>20)) {
					listaCQCCessate = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				}

				int Numero_CQC_cessate = contaParole("<inf:recordCronologiaCQC>", listaCQCCessate);
				int jj = 0;
				if (Numero_CQC_cessate>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CQC</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>CRONOLOGIA CQC</font>";

					for (int i = 1; i <= Numero_CQC_cessate; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CQC precedente: " + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>CQC precedente: " + i + "</font>";

						// +17 stays inside the 25-character "<inf:recordCronologiaCQC>"; jj >= 17
						// means the tag was found.
						jj = listaCQCCessate.indexOf("<inf:recordCronologiaCQC>", jj)+17;
						int kk = listaCQCCessate.indexOf("</inf:recordCronologiaCQC>", jj);
						String cqc_vecchia_decompressa = "";
						if ((kk > jj) & (jj >= 17))
							cqc_vecchia_decompressa = listaCQCCessate.substring(jj, kk).trim();

						String numeroCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + 49;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 49))
							numeroCQCCessata = cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String DataEmissioneCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:dataEmissione>") + 19;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							DataEmissioneCQCCessata = DataFormator
									.SistemaData(cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataScadenzaCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:dataScadenza>") + 18;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataScadenzaCQCCessata = DataFormator
									.SistemaData(cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataRitiroCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:dataRilascio>") + 18;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataRitiroCQCCessata = DataFormator
									.SistemaData(cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String MotivoCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:motivo>") + 12;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:motivo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
							MotivoCQCCessata = cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String TipoCQCCessata = "";
						posizioneInizioMessaggio = cqc_vecchia_decompressa.indexOf("<inf:tipoCQC>") + 13;
						posizioneFineMessaggio = cqc_vecchia_decompressa.indexOf("</inf:tipoCQC>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 13))
							TipoCQCCessata = cqc_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (numeroCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CQC: <b>" + numeroCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CQC: " + numeroCQCCessata;
						}

						if (DataEmissioneCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCQCCessata;
						}

						if (DataScadenzaCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + DataScadenzaCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + DataScadenzaCQCCessata;
						}

						if (DataRitiroCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRitiroCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRitiroCQCCessata;
						}

						if (MotivoCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivoCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivoCQCCessata;
						}

						if (TipoCQCCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Tipo CQC: <b>" + TipoCQCCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo CQC: " + TipoCQCCessata;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

				// cerchiamo informazioni sugli ostativi cqc
				String listaOstativiCQCCessate="";
				posizioneInizioMessaggio = result.indexOf("<inf:listaOstativiCQC>")+20;
				posizioneFineMessaggio=result.indexOf("</inf:listaOstativiCQC>",posizioneInizioMessaggio);

				if ((posizioneFineMessaggio>posizioneInizioMessaggio) & (posizioneInizioMessaggio>20)) {
					listaOstativiCQCCessate = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				}

				// Any CQC ostativo raises Allarme, like licence ostativi. jj is reset to 0 because
				// it is reused from the history loop.
				int Numero_OstativiCQC_ = contaParole("<inf:recordOstativiCQC>", listaOstativiCQCCessate);
				jj = 0;
				if (Numero_OstativiCQC_>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI CQC</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>OSTATIVI CQC</font>";
					Allarme=true;
					for (int i = 1; i <= Numero_OstativiCQC_; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°" + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Ostativo n°" + i + "</font>";

						// +17 stays inside the 23-character "<inf:recordOstativiCQC>", so each
						// pass moves to the next record.
						jj = listaOstativiCQCCessate.indexOf("<inf:recordOstativiCQC>", jj)+17;
						int kk = listaOstativiCQCCessate.indexOf("</inf:recordOstativiCQC>", jj);
						String ostativiCQC_decompressi = "";
						if ((kk > jj) & (jj >= 17))
							ostativiCQC_decompressi = listaOstativiCQCCessate.substring(jj, kk).trim();

						String descrizioneOstativoCQC = "";
						posizioneInizioMessaggio = ostativiCQC_decompressi.indexOf("<inf:descrizione>") + 17;
						posizioneFineMessaggio = ostativiCQC_decompressi.indexOf("</inf:descrizione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
							descrizioneOstativoCQC = ostativiCQC_decompressi.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String dataprovvedimentoOstativoCQC="";
						posizioneInizioMessaggio = ostativiCQC_decompressi.indexOf("<inf:dataProvvedimento>") + 23;
						posizioneFineMessaggio = ostativiCQC_decompressi.indexOf("</inf:dataProvvedimento>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 23))
							dataprovvedimentoOstativoCQC = DataFormator.SistemaData(ostativiCQC_decompressi.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String tipoufficioOstativoCQC="";
						posizioneInizioMessaggio = ostativiCQC_decompressi.indexOf("<inf:tipoUfficio>") + 17;
						posizioneFineMessaggio = ostativiCQC_decompressi.indexOf("</inf:tipoUfficio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 17))
							tipoufficioOstativoCQC = ostativiCQC_decompressi.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String dataFineSospensioneOstativoCQC="";
						posizioneInizioMessaggio = ostativiCQC_decompressi.indexOf("<inf:dataFineSospensione>") + 25;
						posizioneFineMessaggio = ostativiCQC_decompressi.indexOf("</inf:dataFineSospensione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 25))
							dataFineSospensioneOstativoCQC = DataFormator.SistemaData(ostativiCQC_decompressi.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						if (descrizioneOstativoCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + descrizioneOstativoCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Descrizione: " + descrizioneOstativoCQC;
						}

						if (dataprovvedimentoOstativoCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Provvedimento: <b>" + dataprovvedimentoOstativoCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Provvedimento: " + dataprovvedimentoOstativoCQC;
						}

						if (tipoufficioOstativoCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Tipo Ufficio: <b>" + tipoufficioOstativoCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo Ufficio: " + tipoufficioOstativoCQC;
						}

						if (dataFineSospensioneOstativoCQC != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Fine Sospensione: <b>" + dataFineSospensioneOstativoCQC));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Fine Sospensione: " + dataFineSospensioneOstativoCQC;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";
					}
				}

			} // fine CQC

			// ---------------------------------------------------------------
			// Personalizzo i dati del CIG
			// ---------------------------------------------------------------

			if (glo.tipoDocumento.equals("CIG")) {

				// The CIG branch reads datiCIGOutput: number, points, issue date, expiry (red,
				// with Allarme, when rejected), cessation date, prescriptions, and a history with
				// its own prescriptions.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CIG</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI CIG</font>";

				String principaleCIG = "";
				// The offset 15 lands inside the 19-character "<inf:datiCIGOutput>", and the
				// searches inside skip the remainder.
				posizioneInizioMessaggio = result.indexOf("<inf:datiCIGOutput>") + 15;
				posizioneFineMessaggio = result.indexOf("</inf:datiCIGOutput>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					principaleCIG = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroCIG = "";
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:numeroCIG>", 0) + 15;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:numeroCIG>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					NumeroCIG = principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroPuntiCIG = "";
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:saldoPunti>", 0) + 16;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:saldoPunti>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 16))
					NumeroPuntiCIG = principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataEmissioneCIG = "";
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					DataEmissioneCIG = DataFormator.SistemaData(principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataScadenzaCIG = "";
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
					DataScadenzaCIG = DataFormator.SistemaData(principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String coloreScadenzaCIG;
				// An expiry that DataMaggioreUgualeOggi rejects raises Allarme and is drawn red.
				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCIG))
					coloreScadenzaCIG = "<b><font color=#00C000>";
				else {
					Allarme = true;
					coloreScadenzaCIG = "<b><font color=#FF0000>";
				}

				String DataCessazioneCIG = "";
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:dataCessazione>", 0) + 20;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:dataCessazione>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
					DataCessazioneCIG = DataFormator.SistemaData(principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				if (NumeroCIG != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero CIG: <b>" + NumeroCIG));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CIG: " + NumeroCIG;
				}

				if (NumeroPuntiCIG != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti: <b>" + NumeroPuntiCIG));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Saldo Punti: " + NumeroPuntiCIG;
				}

				if (DataEmissioneCIG != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCIG));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCIG;
				}

				if (DataScadenzaCIG != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + coloreScadenzaCIG + DataScadenzaCIG));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + coloreScadenzaCIG + DataScadenzaCIG + "</font>";
				}

				if (DataCessazioneCIG != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Cessazione: <b>" + DataCessazioneCIG));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Cessazione: " + DataCessazioneCIG;
				}

				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br>";

				// decodifichiamo le prescrizioni
				String listaPrescrizioniCIG = "";
				// The prescription list; its variable and counter are reused below for each
				// earlier CIG.
				posizioneInizioMessaggio = principaleCIG.indexOf("<inf:listaPrescrizioni>") + 20;
				posizioneFineMessaggio = principaleCIG.indexOf("</inf:listaPrescrizioni>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio  > 20))
					listaPrescrizioniCIG = principaleCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_Prescrizioni_CIG = contaParole("<inf:prescrizione>", listaPrescrizioniCIG);

				if (numero_Prescrizioni_CIG >= 1) {

					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					int j = 0;
					for (int i = 1; i <= numero_Prescrizioni_CIG; i++) {

						j = listaPrescrizioniCIG.indexOf("<inf:prescrizione>", j)+5;
						int k = listaPrescrizioniCIG.indexOf("</inf:prescrizione>", j);
						String prescrizioneDecompressaCIG = "";
						if ((k > j) & (j >= 5))
							prescrizioneDecompressaCIG = listaPrescrizioniCIG.substring(j, k).trim();

						String PrescrizioneCIG = "";
						posizioneInizioMessaggio = prescrizioneDecompressaCIG.indexOf("<inf:descrizionePrescrizione>") + 29;
						posizioneFineMessaggio = prescrizioneDecompressaCIG.indexOf("</inf:descrizionePrescrizione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
							PrescrizioneCIG = prescrizioneDecompressaCIG.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (PrescrizioneCIG != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>" + PrescrizioneCIG));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prescrizione: " + PrescrizioneCIG + "<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));

					}
				}

				// cerchiamo informazioni sui CIG cessati
				String listaCIGCessate="";
				// The CIG history is searched in the whole reply; each recordCronologiaCIG prints
				// its fields and then its own prescriptions.
				posizioneInizioMessaggio = result.indexOf("<inf:listaCronologiaCIG>")+20;
				posizioneFineMessaggio=result.indexOf("</inf:listaCronologiaCIG>",posizioneInizioMessaggio);

				if ((posizioneFineMessaggio>posizioneInizioMessaggio) & (posizioneInizioMessaggio>20)) {
					listaCIGCessate = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				}

				int Numero_CIG_cessati = contaParole("<inf:recordCronologiaCIG>", listaCIGCessate);
				int jj = 0;
				if (Numero_CIG_cessati>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CIG</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>CRONOLOGIA CIG</font>";

					for (int i = 1; i <= Numero_CIG_cessati; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CIG precedente: " + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>CIG precedente: " + i + "</font>";

						// +5 skips "<inf:", so each pass finds the next record; the slice keeps
						// the rest of the opening tag.
						jj = listaCIGCessate.indexOf("<inf:recordCronologiaCIG>", jj)+5;
						int kk = listaCIGCessate.indexOf("</inf:recordCronologiaCIG>", jj);
						String cig_vecchio_decompresso = "";
						if ((kk > jj) & (jj >= 5))
							cig_vecchio_decompresso = listaCIGCessate.substring(jj, kk).trim();

						String numeroCIGCessato = "";
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:numeroCIG>") + 15;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:numeroCIG>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
							numeroCIGCessato = cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String DataEmissioneCIGCessata = "";
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:dataEmissione>") + 19;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							DataEmissioneCIGCessata = DataFormator
									.SistemaData(cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataScadenzaCIGCessata = "";
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:dataScadenza>") + 18;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataScadenzaCIGCessata = DataFormator
									.SistemaData(cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataRitiroCIGCessata = "";
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:dataRilascio>") + 18;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataRitiroCIGCessata = DataFormator
									.SistemaData(cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String MotivocigCessata = "";
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:motivo>") + 12;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:motivo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
							MotivocigCessata = cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (numeroCIGCessato != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CIG: <b>" + numeroCIGCessato));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CIG: " + numeroCIGCessato;
						}

						if (DataEmissioneCIGCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCIGCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCIGCessata;
						}

						if (DataScadenzaCIGCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + DataScadenzaCIGCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + DataScadenzaCIGCessata;
						}

						if (DataRitiroCIGCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRitiroCIGCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRitiroCIGCessata;
						}

						if (MotivocigCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivocigCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivocigCessata;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>";

						// decodifichiamo le prescrizioni precedenti

						listaPrescrizioniCIG = "";
						// listaPrescrizioniCIG is reset for each earlier CIG, so a record without
						// prescriptions does not print the previous record's again.
						posizioneInizioMessaggio = cig_vecchio_decompresso.indexOf("<inf:listaPrescrizioni>") + 20;
						posizioneFineMessaggio = cig_vecchio_decompresso.indexOf("</inf:listaPrescrizioni>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
							listaPrescrizioniCIG = cig_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						// The nested loop uses its own positions r and z, so the outer jj is not
						// disturbed.
						numero_Prescrizioni_CIG = contaParole("<inf:prescrizione>", listaPrescrizioniCIG);

						if (numero_Prescrizioni_CIG >= 1) {

							rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

							int r = 0;
							for (int g = 1; g <= numero_Prescrizioni_CIG; g++) {

								r = listaPrescrizioniCIG.indexOf("<inf:prescrizione>", r)+5;
								int z = listaPrescrizioniCIG.indexOf("</inf:prescrizione>", r);
								String prescrizioneDecompressaCIGcessato = "";
								if ((z > r) & (r >= 5))
									prescrizioneDecompressaCIGcessato = listaPrescrizioniCIG.substring(r, z).trim();

								String PrescrizioneCIGCessato = "";
								posizioneInizioMessaggio = prescrizioneDecompressaCIGcessato.indexOf("<inf:descrizionePrescrizione>") + 29;
								posizioneFineMessaggio = prescrizioneDecompressaCIGcessato.indexOf("</inf:descrizionePrescrizione>", posizioneInizioMessaggio);
								if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 29))
									PrescrizioneCIGCessato = prescrizioneDecompressaCIGcessato.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

								if (PrescrizioneCIGCessato != "") {
									rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>" + PrescrizioneCIGCessato));
									rispostaTotale1HTML = rispostaTotale1HTML + "<br>Prescrizione: " + PrescrizioneCIGCessato + "<br>";
								}

								rispostaTotale1.append(Html.fromHtml("<br>"));
							}
						}

					}

				}

			} // fine CIG

			// ---------------------------------------------------------------
			// Personalizzo i dati del CAP
			// ---------------------------------------------------------------

			if (glo.tipoDocumento.equals("CAP")) {

				// The CAP branch shows number, points, dates (expiry red, with Allarme, when
				// rejected), category, reason, exam, foreign data, messages and history.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CAP</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI CAP</font>";

				String principaleCAP = "";
				// The offset 10 lands inside the 13-character "<inf:datiCAP>"; the searches inside
				// skip the remainder.
				posizioneInizioMessaggio = result.indexOf("<inf:datiCAP>") + 10;
				posizioneFineMessaggio = result.indexOf("</inf:datiCAP>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 10))
					principaleCAP = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:numeroCAP>", 0) + 15;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:numeroCAP>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					NumeroCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String NumeroPuntiCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:saldoPunti>", 0) + 16;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:saldoPunti>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 16))
					NumeroPuntiCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataEmissioneCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					DataEmissioneCAP = DataFormator.SistemaData(principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String DataScadenzaCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
					DataScadenzaCAP = DataFormator.SistemaData(principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String CategoriaPossedutaCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:categoriaPosseduta>", 0) + 24;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:categoriaPosseduta>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 24))
					CategoriaPossedutaCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String MotivoCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:motivo>", 0) + 12;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:motivo>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
					MotivoCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataEsameCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:dataEsame>", 0) + 15;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:dataEsame>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					DataEsameCAP = DataFormator.SistemaData(principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String LocalitaDataEsameCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:localitaEsame>", 0) + 19;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:localitaEsame>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
					LocalitaDataEsameCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String DataAbilitazioneEsteraCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:dataAbilitazioneCAPEstero>", 0) + 31;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:dataAbilitazioneCAPEstero>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 31))
					DataAbilitazioneEsteraCAP = DataFormator.SistemaData(principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

				String NazioneRilascioCAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:nazioneRilascioCAPEstero>", 0) + 30;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:nazioneRilascioCAPEstero>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 30))
					NazioneRilascioCAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				String coloreScadenzaCAP;
				// A CAP expiry that DataMaggioreUgualeOggi rejects raises Allarme and is drawn
				// red.
				if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaCAP))
					coloreScadenzaCAP = "<b><font color=#00C000>";
				else {
					Allarme = true;
					coloreScadenzaCAP = "<b><font color=#FF0000>";
				}

				if (NumeroCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero CAP: <b>" + NumeroCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CAP: " + NumeroCAP;
				}

				if (NumeroPuntiCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti: <b>" + NumeroPuntiCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Saldo Punti: " + NumeroPuntiCAP;
				}

				if (DataEmissioneCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCAP;
				}

				if (DataScadenzaCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + coloreScadenzaCAP + DataScadenzaCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + coloreScadenzaCAP + DataScadenzaCAP + "</font>";
				}

				if (CategoriaPossedutaCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Categoria Posseduta: <b>" + CategoriaPossedutaCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria Posseduta: " + CategoriaPossedutaCAP;
				}

				if (MotivoCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivoCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivoCAP;
				}

				if (DataEsameCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Esame: <b>" + DataEsameCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Esame: " + DataEsameCAP;
				}

				if (LocalitaDataEsameCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Località Esame: <b>" + LocalitaDataEsameCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Esame: " + LocalitaDataEsameCAP;
				}

				if (DataAbilitazioneEsteraCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Abilitazione CAP Estero: <b>" + DataAbilitazioneEsteraCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Abilitazione CAP Estero: " + DataAbilitazioneEsteraCAP;
				}

				if (NazioneRilascioCAP != "") {
					rispostaTotale1.append(Html.fromHtml("<br>Nazione Rilascio CAP Estero: <b>" + NazioneRilascioCAP));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nazione Rilascio CAP Estero: " + NazioneRilascioCAP;
				}

				// CAP messages; each testoMessaggio is printed as "Messaggio".
				String messaggi_CAP = "";
				posizioneInizioMessaggio = principaleCAP.indexOf("<inf:listaMessaggi>") + 15;
				posizioneFineMessaggio = principaleCAP.indexOf("</inf:listaMessaggi>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
					messaggi_CAP = principaleCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int numero_messaggi_CAP = contaParole("<inf:messaggio>", messaggi_CAP);

				if (numero_messaggi_CAP >= 1) {
					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Messaggi</font>";
					int j = 0;
					for (int i = 1; i <= numero_messaggi_CAP; i++) {
						j = messaggi_CAP.indexOf("<inf:messaggio>", j)+5;
						int k = messaggi_CAP.indexOf("</inf:messaggio>", j);
						String messaggioDecompressaCAP = "";
						if ((k > j) & (j >= 5))
							messaggioDecompressaCAP = messaggi_CAP.substring(j, k).trim();

						String MessaggioCAP = "";
						posizioneInizioMessaggio = messaggioDecompressaCAP.indexOf("<inf:testoMessaggio>") + 20;
						posizioneFineMessaggio = messaggioDecompressaCAP.indexOf("</inf:testoMessaggio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
							MessaggioCAP = messaggioDecompressaCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (MessaggioCAP != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>" + MessaggioCAP));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Messaggio: " + MessaggioCAP + "<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// cerchiamo informazioni sugli CAP cessati
				String listaCAPCessate="";
				posizioneInizioMessaggio = result.indexOf("<inf:listaCronologiaCAP>")+20;
				posizioneFineMessaggio=result.indexOf("</inf:listaCronologiaCAP>",posizioneInizioMessaggio);

				if ((posizioneFineMessaggio>posizioneInizioMessaggio) & (posizioneInizioMessaggio>20)) {
					listaCAPCessate = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();
				}

				// Each "<inf:cronologiaCapPrecedenti>" is one earlier CAP. These entries get no
				// trailing line break in either output.
				int Numero_CAP_cessati = contaParole("<inf:cronologiaCapPrecedenti>", listaCAPCessate);
				int jj = 0;
				if (Numero_CAP_cessati>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CAP</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>CRONOLOGIA CAP</font>";

					for (int i = 1; i <= Numero_CAP_cessati; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CAP precedente: " + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>CAP precedente: " + i + "</font>";

						// +15 stays inside the 29-character tag; jj >= 15 means the tag was found.
						jj = listaCAPCessate.indexOf("<inf:cronologiaCapPrecedenti>", jj)+15;
						int kk = listaCAPCessate.indexOf("</inf:cronologiaCapPrecedenti>", jj);
						String cqp_vecchio_decompresso = "";
						if ((kk > jj) & (jj >= 15))
							cqp_vecchio_decompresso = listaCAPCessate.substring(jj, kk).trim();

						String numeroCAPCessato = "";
						posizioneInizioMessaggio = cqp_vecchio_decompresso.indexOf("<inf:numeroCAP>") + 15;
						posizioneFineMessaggio = cqp_vecchio_decompresso.indexOf("</inf:numeroCAP>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
							numeroCAPCessato = cqp_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String DataEmissioneCAPCessata = "";
						posizioneInizioMessaggio = cqp_vecchio_decompresso.indexOf("<inf:dataEmissione>") + 19;
						posizioneFineMessaggio = cqp_vecchio_decompresso.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							DataEmissioneCAPCessata = DataFormator
									.SistemaData(cqp_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataScadenzaCAPCessata = "";
						posizioneInizioMessaggio = cqp_vecchio_decompresso.indexOf("<inf:dataScadenza>") + 18;
						posizioneFineMessaggio = cqp_vecchio_decompresso.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataScadenzaCAPCessata = DataFormator
									.SistemaData(cqp_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String MotivocapCessata = "";
						posizioneInizioMessaggio = cqp_vecchio_decompresso.indexOf("<inf:motivo>") + 12;
						posizioneFineMessaggio = cqp_vecchio_decompresso.indexOf("</inf:motivo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
							MotivocapCessata = cqp_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String CategoriaCAPCessata = "";
						posizioneInizioMessaggio = cqp_vecchio_decompresso.indexOf("<inf:categoria>") + 15;
						posizioneFineMessaggio = cqp_vecchio_decompresso.indexOf("</inf:categoria>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
							CategoriaCAPCessata = cqp_vecchio_decompresso.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (numeroCAPCessato != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CAP: <b>" + numeroCAPCessato));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero CAP: " + numeroCAPCessato;
						}

						if (DataEmissioneCAPCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneCAPCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneCAPCessata;
						}

						if (DataScadenzaCAPCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + DataScadenzaCAPCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + DataScadenzaCAPCessata;
						}

						if (MotivocapCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivocapCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivocapCessata;
						}

						if (CategoriaCAPCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + CategoriaCAPCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + CategoriaCAPCessata;
						}

					}

				}

			} // fine CAP

			// ---------------------------------------------------------------
			// Personalizzo i dati di CFP/ADR
			// ---------------------------------------------------------------

			if (glo.tipoDocumento.equals("ADR")) {

				// The ADR branch reads the CFP elements. The main block is parsed only if datiCFP
				// exists, while the history is parsed on its own.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ADR</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>DATI ADR</font>";

				String DATIADR = "";
				// No offset is added, so the slice keeps its opening tag; > -1 only requires the
				// tag to exist.
				posizioneInizioMessaggio = result.indexOf("<inf:datiCFP>");
				posizioneFineMessaggio = result.indexOf("</inf:datiCFP>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > -1))
					DATIADR = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				// An empty DATIADR skips every main field, so only the heading and possibly the
				// history appear.
				if (!DATIADR.equals("")) {
					String NumeroADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:numeroCertificatoFormazioneProfessionale>", 0) + 46;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 46))
						NumeroADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					String DataEmissioneADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:dataEmissione>", 0) + 19;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
						DataEmissioneADR = DataFormator.SistemaData(DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

					String DataScadenzaADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:dataScadenza>", 0) + 18;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
						DataScadenzaADR = DataFormator.SistemaData(DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

					String DataRitiroADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:dataRilascio>", 0) + 18;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
						DataRitiroADR = DataFormator.SistemaData(DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

					String TipoADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:tipoCertificatoFormazioneProfessionale>", 0) + 44;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:tipoCertificatoFormazioneProfessionale>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 44))
						TipoADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					String MotivoADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:motivo>", 0) + 12;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:motivo>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
						MotivoADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					String DataEsameADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:dataEsame>", 0) + 15;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:dataEsame>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
						DataEsameADR = DataFormator.SistemaData(DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

					String LocalitaDataEsameADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:localitaEsame>", 0) + 19;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:localitaEsame>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
						LocalitaDataEsameADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					String NazioneRilascioADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:nazioneRilascioCFPEstero>", 0) + 30;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:nazioneRilascioCFPEstero>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 30))
						NazioneRilascioADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					// An ADR expiry that DataMaggioreUgualeOggi rejects raises Allarme and is
					// drawn red.
					String coloreScadenzaADR;
					if (CheckDate.DataMaggioreUgualeOggi(DataScadenzaADR))
						coloreScadenzaADR = "<b><font color=#00C000>";
					else {
						Allarme = true;
						coloreScadenzaADR = "<b><font color=#FF0000>";
					}

					if (NumeroADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Numero ADR: <b>" + NumeroADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero ADR: " + NumeroADR;
					}

					if (DataEmissioneADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneADR;
					}

					if (DataRitiroADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRitiroADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRitiroADR;
					}

					if (DataScadenzaADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + coloreScadenzaADR + DataScadenzaADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + coloreScadenzaADR + DataScadenzaADR + "</font>";
					}

					if (TipoADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Tipo ADR: <b>" + TipoADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Tipo ADR: " + TipoADR;
					}

					if (MotivoADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivoADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivoADR;
					}

					if (DataEsameADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Esame: <b>" + DataEsameADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Esame: " + DataEsameADR;
					}

					if (LocalitaDataEsameADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Località Esame: <b>" + LocalitaDataEsameADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Località Esame: " + LocalitaDataEsameADR;
					}

					if (NazioneRilascioADR != "") {
						rispostaTotale1.append(Html.fromHtml("<br>Nazione Rilascio Estero: <b>" + NazioneRilascioADR));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nazione Rilascio Estero: " + NazioneRilascioADR;
					}

					// ADR messages are parsed like the CAP messages, from the listaMessaggi inside
					// datiCFP.
					String messaggi_ADR = "";
					posizioneInizioMessaggio = DATIADR.indexOf("<inf:listaMessaggi>") + 15;
					posizioneFineMessaggio = DATIADR.indexOf("</inf:listaMessaggi>", posizioneInizioMessaggio);
					if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
						messaggi_ADR = DATIADR.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

					int numero_messaggi_ADR = contaParole("<inf:messaggio>", messaggi_ADR);

					if (numero_messaggi_ADR >= 1) {
						rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>Messaggi</font>";

						int j = 0;
						for (int i = 1; i <= numero_messaggi_ADR; i++) {

							j = messaggi_ADR.indexOf("<inf:messaggio>", j)+5;
							int k = messaggi_ADR.indexOf("</inf:messaggio>", j);
							String messaggioDecompressaCAP = "";
							if ((k > j) & (j >= 5))
								messaggioDecompressaCAP = messaggi_ADR.substring(j, k).trim();

							String MessaggioADR = "";
							posizioneInizioMessaggio = messaggioDecompressaCAP.indexOf("<inf:testoMessaggio>") + 20;
							posizioneFineMessaggio = messaggioDecompressaCAP.indexOf("</inf:testoMessaggio>", posizioneInizioMessaggio);
							if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 20))
								MessaggioADR = messaggioDecompressaCAP.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

							if (MessaggioADR != "") {
								rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>" + MessaggioADR));
								rispostaTotale1HTML = rispostaTotale1HTML + "<br>Messaggio: " + MessaggioADR + "<br>";
							}

							rispostaTotale1.append(Html.fromHtml("<br>"));

						}
					}

				}

				// cerchiamo informazioni sulla cronologia ADR
				String listaADREsistente = "";
				// The history slice keeps its opening tag; contaParole below counts the records
				// inside it.
				posizioneInizioMessaggio = result.indexOf("<inf:listaCronologiaCFP>");
				posizioneFineMessaggio = result.indexOf("</inf:listaCronologiaCFP>", posizioneInizioMessaggio);
				if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > -1))
					listaADREsistente = result.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

				int Numero_ADR_cessati = contaParole("<inf:certificatoFormazioneProfessionalePrecedente>", listaADREsistente);
				int jj = 0;
				if (Numero_ADR_cessati>0) {
					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA ADR</font>"));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 4 color=#808000>CRONOLOGIA ADR</font>";

					for (int i = 1; i <= Numero_ADR_cessati; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ADR precedente: " + i));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br><font size 3 color=#32AFF8>ADR precedente: " + i + "</font>";

						// 50 is exactly the length of
						// "<inf:certificatoFormazioneProfessionalePrecedente>", so the slice
						// starts at the record's content; jj >= 50 means the tag was found.
						jj = listaADREsistente.indexOf("<inf:certificatoFormazioneProfessionalePrecedente>", jj)+50;
						int kk = listaADREsistente.indexOf("</inf:certificatoFormazioneProfessionalePrecedente>", jj);
						String adr_vecchia_decompressa = "";
						if ((kk > jj) & (jj >= 50))
							adr_vecchia_decompressa = listaADREsistente.substring(jj, kk).trim();

						String numeroADRCessate = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + 46;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 46))
							numeroADRCessate = adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						String DataEmissioneADRCessata = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:dataEmissione>") + 19;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:dataEmissione>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 19))
							DataEmissioneADRCessata = DataFormator
									.SistemaData(adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataScadenzaADRCessata = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:dataScadenza>") + 18;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:dataScadenza>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataScadenzaADRCessata = DataFormator
									.SistemaData(adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String DataRitiroADRCessata = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:dataRilascio>") + 18;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:dataRilascio>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 18))
							DataRitiroADRCessata = DataFormator
									.SistemaData(adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim());

						String MotivoADRCessata = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:motivo>") + 12;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:motivo>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 12))
							MotivoADRCessata = adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						// MotivoADRCessata2 holds the categoria element and is printed under
						// "Categoria".
						String MotivoADRCessata2 = "";
						posizioneInizioMessaggio = adr_vecchia_decompressa.indexOf("<inf:categoria>") + 15;
						posizioneFineMessaggio = adr_vecchia_decompressa.indexOf("</inf:categoria>", posizioneInizioMessaggio);
						if ((posizioneFineMessaggio > posizioneInizioMessaggio) & (posizioneInizioMessaggio > 15))
							MotivoADRCessata2 = adr_vecchia_decompressa.substring(posizioneInizioMessaggio, posizioneFineMessaggio).trim();

						if (numeroADRCessate != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero ADR: <b>" + numeroADRCessate));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Numero ADR: " + numeroADRCessate;
						}

						if (DataEmissioneADRCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>" + DataEmissioneADRCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Emissione: " + DataEmissioneADRCessata;
						}

						if (DataScadenzaADRCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>" + DataScadenzaADRCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Scadenza: " + DataScadenzaADRCessata;
						}

						if (DataRitiroADRCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + DataRitiroADRCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Rilascio: " + DataRitiroADRCessata;
						}

						if (MotivoADRCessata != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>" + MotivoADRCessata));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Motivo: " + MotivoADRCessata;
						}

						if (MotivoADRCessata2 != "") {
							rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + MotivoADRCessata2));
							rispostaTotale1HTML = rispostaTotale1HTML + "<br>Categoria: " + MotivoADRCessata2;
						}

					}
				}

			}

			// Caches the finished HTML in the AppGlobals slot for indicePatente, so reopening with
			// that slot restores the result without a request. Any other indicePatente caches
			// nothing.
			if (glo.indicePatente==1) glo.datiMCTCSpatenteSwitch=rispostaTotale1HTML;
			if (glo.indicePatente==2) glo.datiMCTCSpatenteSwitch2=rispostaTotale1HTML;
			// The previous-preview button appears only if some earlier licence in this reply
			// carried a preview.
			if (FlagAnteprimaPatentiVecchie) anteprimaPdfvecchie.setVisibility(View.VISIBLE);

			// Final alert step for a parsed reply: it dismisses the progress dialog and signals
			// Allarme if any expiry or ostativo raised it.
			new AlarmNotifier().open();
		}
    }
}

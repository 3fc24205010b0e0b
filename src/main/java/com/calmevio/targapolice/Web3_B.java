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
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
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
    ResponseParser taskCerca;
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
        File directoryP = new AppDirectory().Directory(this);
        OutputStream outFileStream = null;

        try {
            // File name comes from AppGlobals.documento, e.g. a value "ABC" gives
            // "ABC_VisuraDocumento.pdf"; an existing file of that name is replaced.
            outFileStream =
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
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (outFileStream != null) outFileStream.close(); } catch (Exception ignored) {}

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

        File directoryP = new AppDirectory().Directory(this);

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

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
        File directoryP = new AppDirectory().Directory(this);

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

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
        AppDirectory file = new AppDirectory();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + AppGlobals.documento + "_VisuraDocumento.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;

        }
    }


    /**
     * Shares the main preview file written by generateAnteprimaPDF; the path and the flag it
     * clears match that method.
     */
    private void CondividiAnteprimaPDF() {
        AppDirectory file = new AppDirectory();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + AppGlobals.documento + "_Anteprima.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreatoAnteprima = false;

        }
    }


    /**
     * Shares the older-licence preview named after numeropatentevecchia; a missing file clears
     * FlagFilePDFcreatoAnteprima_old.
     */
    private void CondividiAnteprimaVecchiePDF() {
        AppDirectory file = new AppDirectory();
        File pdfFile = file.Directory(this);
        File objFile = new File(pdfFile + "/" + numeropatentevecchia + "_Anteprima.pdf");
        if (objFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses the recycled row when the list passes one in, so each row layout is inflated
			// only once while scrolling. Inflating with a null parent means the root layout
			// parameters of the row are not applied.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(layoutResource, null);
			} else {
				view = convertView;
			}

			// getItem returns the entry at this position. The null check leaves the row unchanged
			// if no entry is there.
			PatenteEntry item = getItem(position);

			if (item != null) {
				// The two views are looked up and null-checked one by one, so a row layout that
				// lacks one of the ids still shows the other value.
				TextView numeropatente = (TextView) view
						.findViewById(R.id.numeroPatente);
				TextView Indiceid = (TextView) view
						.findViewById(R.id.indiceID);

				if (numeropatente != null) {
					// test1 goes through Html.fromHtml, so any markup inside the stored number is
					// rendered instead of shown as raw tags.
					numeropatente.setText(Html.fromHtml(item.getTest1()));
				}

				if (Indiceid != null) {
					// In the history section test2 is the preview payload read from
					// pdfAnteprimaPatentePrecedente, so this view shows that payload's text.
					Indiceid.setText(Html.fromHtml(item.getTest2()));
				}

			}

			return view;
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3_b);
        // Locks the screen to portrait, so the layout below is only ever built in that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the screen on for this window only when the global AttivoDisplay switch is set.
        if(AppGlobals.AttivoDisplay) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDatabase = FirebaseDatabase.getInstance().getReference();


        documento = findViewById(R.id.documento);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        Ricerca = findViewById(R.id.ricerca);
        anteprimaPdf     = findViewById(R.id.anteprimaPdf);
        anteprimaPdfvecchie     = findViewById(R.id.anteprimaPdfvecchie);
        tipoDocumento = findViewById(R.id.tipoDocumento);
        Risposta = findViewById(R.id.rispostaWeb3_B);
        docRiferimento = findViewById(R.id.docRiferimento_B);
        rispostaTotale1 = findViewById(R.id.rispostaTotale_B);

        //**** Per rendere INVISIBILI i bottoni in attesa della risposta del server****//
        ExportPdf.setVisibility(View.GONE);
        // The output buttons stay hidden until a result is on screen. They are shown only by the
        // prefilled path below or by code outside onCreate.
        anteprimaPdf.setVisibility(View.GONE);
        anteprimaPdfvecchie.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // Focus starts on the input and select-all-on-focus is enabled, so new typing replaces an
        // old code.
        documento.requestFocus();
        documento.setSelectAllOnFocus(true);

        documento.setBackgroundResource(R.drawable.editgotfocus);
        documento.setTextColor(Color.BLACK);

        // Forced to one line, so the input can never wrap.
        documento.setSingleLine(true);
        documento.setLines(1);
        documento.setHint("Codice Fiscale");
        documento.setHintTextColor(Color.LTGRAY);

        // Fixed list of document types. Position 0 is selected by default, so a type is always
        // present.
        ArrayAdapter<String> adaptadorDocumento = new ArrayAdapter<String>(Web3_B.this, android.R.layout.simple_spinner_dropdown_item,
                new String[] {"PATENTE DI GUIDA","CQC","CAP","ADR","CIG"});
        tipoDocumento.setAdapter(adaptadorDocumento);
        tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
        tipoDocumento.setFocusableInTouchMode(true);


        // The custom keyboard is tied to the input field and to the search button, then shown
        // straight away for the focused field.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.documento);
        mCustomKeyboard.registerRiceraButton(Ricerca);

        mCustomKeyboard.showCustomKeyboard(documento);

        // The non-short-circuit '|' evaluates both sides. The block runs when either slot holds a
        // tax code. For example, slot 1 empty and slot 2 "X" still enters. indicePatente then
        // chooses which slot is used.
        if(!AppGlobals.codiceFiscaleSwitch.equals("") | !AppGlobals.codiceFiscaleSwitch2.equals("")) {
            // Slot 1: fixes the document type to "PATENTE DI GUIDA" and hides the inputs, because
            // the code came from AppGlobals rather than from typing.
            if (AppGlobals.indicePatente == 1){
                documento.setText(AppGlobals.codiceFiscaleSwitch);
                AppGlobals.documento = AppGlobals.codiceFiscaleSwitch;
                AppGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);

                // A non-empty cached result for slot 1 is shown without a new search, with its
                // preview text copied into anteprimaPatente.
                if(!AppGlobals.datiMCTCSpatenteSwitch.equals("")){

                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSpatenteSwitch));
                    rispostaTotale1HTML = AppGlobals.datiMCTCSpatenteSwitch;

                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    anteprimaPdf.setVisibility(View.VISIBLE);
                    anteprimaPatente = AppGlobals.anteprimaPatenteSwitch;
                    Risposta.setVisibility(View.GONE);
              // ***** Rende VISIBILE il codFiscale ******//
                docRiferimento.setVisibility(View.VISIBLE);
                // Shows the tax code enlarged and bold. The text is read back by the click
                // listener below when it is copied.
                docRiferimento.setText(Html.fromHtml("<big><big><b>" + AppGlobals.documento));

                // Paints the code box with a two-colour top-to-bottom gradient.
                docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));

                // Clears the hidden input after AppGlobals.documento has taken its value. The
                // TextWatcher still fires on this, so it vibrates and sets Avvio.
                documento.setText("");}

                else{
                    // No cached result for slot 1, so the search starts at once with the prefilled
                    // code.
                    new SearchAction().open();
                }
            }
            // A separate if rather than else-if. Because indicePatente holds one value, at most
            // one of the two slot blocks runs, and values other than 1 or 2 run neither.
            if (AppGlobals.indicePatente == 2){
                documento.setText(AppGlobals.codiceFiscaleSwitch2);
                AppGlobals.documento = AppGlobals.codiceFiscaleSwitch2;
                AppGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);

                // Same flow as slot 1, using the slot 2 cache and slot 2 preview text.
                if (!AppGlobals.datiMCTCSpatenteSwitch2.equals("")){

                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSpatenteSwitch2));
                    rispostaTotale1HTML = AppGlobals.datiMCTCSpatenteSwitch2;

                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    anteprimaPdf.setVisibility(View.VISIBLE);
                    anteprimaPatente = AppGlobals.anteprimaPatenteSwitch2;
                    Risposta.setVisibility(View.GONE);
                // ***** Rende VISIBILE il codFiscale ******//
                    docRiferimento.setVisibility(View.VISIBLE);
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + AppGlobals.documento));
                    docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    documento.setText("");}
                else{
                    // No cached result for slot 2, so the search is started directly.
                    new SearchAction().open();
                }
            }

            // Hides the custom keyboard in the prefilled case, since its input field is hidden.
            mCustomKeyboard.hideCustomKeyboard();
        }

        // Tapping the code box copies its visible text, which is the tax code, as a plain-text
        // clip.
        docRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;
            @Override
            public void onClick(View v) {
                // Gets a handle to the clipboard service.
                CopyText = docRiferimento.getText().toString();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Clip", CopyText);

                // The toast sits 180 px below the top edge, so it does not cover the code box.
                toast = Toast.makeText(getApplicationContext(), "Codice Fiscale copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

            }
        });

        // Choosing a type moves focus back to the input. Its focus listener then shows the custom
        // keyboard again.
        tipoDocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                documento.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // When the spinner gains focus, it opens its dropdown through performClick and hides the
        // custom keyboard so the two do not overlap. Losing focus only restyles it.
        tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                                                   @Override
                                                   public void onFocusChange(View v, boolean hasFocus){
                                                       if(!hasFocus){
                                                           tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);

                                                       }
                                                       else{
                                                           tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
                                                           tipoDocumento.performClick();
                                                           mCustomKeyboard.hideCustomKeyboard();
                                                       }
                                                   };
                                               }
        );

        // Normalises the input to upper case while the user types.
        documento.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 12 ms on every change, including programmatic setText calls.
                vibrator.vibrate(12);

                Avvio=true;
                String upString = editable.toString();
                // The cursor is saved before setText, because setText moves the cursor. It is
                // restored afterwards.
                int cursorPosition = documento.getSelectionStart();

                // setText re-enters afterTextChanged once. For example, "ab1" is set as "AB1", and
                // the second pass finds the text already upper case and stops, so there is no
                // loop.
                if(!upString.equals(upString.toUpperCase())){
                    upString = upString.toUpperCase();
                    documento.setText(upString);
                }
                documento.setSelection(cursorPosition);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // Focus styling and keyboard switching for the input field.
        documento.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                                                @Override
                                                public void onFocusChange(View v, boolean hasFocus){
                                                    // On losing focus, the field turns white-on-inactive
                                                    // and the custom keyboard is hidden.
                                                    if(!hasFocus){
                                                        documento.setBackgroundResource(R.drawable.editlostfocus);
                                                        documento.setTextColor(Color.WHITE);
                                                        mCustomKeyboard.hideCustomKeyboard();
                                                    }
                                                    else{
                                                        documento.setBackgroundResource(R.drawable.editgotfocus);
                                                        documento.setTextColor(Color.BLACK);
                                                        // The search button cannot take focus, so tapping it
                                                        // leaves focus, and the keyboard, on the input.
                                                        Ricerca.setFocusable(false);
                                                        Ricerca.setFocusableInTouchMode(false);
                                                        // The system soft keyboard is hidden so that only
                                                        // the custom keyboard appears.
                                                        InputMethodManager imm = (InputMethodManager) Web3_B.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                                                        mCustomKeyboard.showCustomKeyboard(documento);
                                                        // Selects all text so the next key press replaces
                                                        // the whole code.
                                                        documento.selectAll();
                                                    }
                                                };
                                            }
        );

        // Copies a text report to the clipboard. The report has a header with the tax code and
        // type, then the result text, then a trailer.
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                String copiaNegliAppunti = "VISURA DOCUMENTO DI GUIDA by App Targ@police" + "\n" +"\n" +"CODICE FISCALE "+ glo.documento+"    "+glo.tipoDocumento+"\n\n";
                ClipData clip ;
                // The result text is appended only when present. Both branches add the same
                // trailer, so an empty result still yields the header plus the trailer.
                if (!rispostaTotale1.getText().toString().equals("")) {
                    copiaNegliAppunti = copiaNegliAppunti + rispostaTotale1.getText().toString();
                    clip = ClipData.newPlainText("Clip", copiaNegliAppunti + "\n" + "\n" + " by App Targ@police");
                }else{
                    clip = ClipData.newPlainText("Clip", copiaNegliAppunti + "\n" + "\n" + " by App Targ@police");

                }

                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                // Placed 220 px from the top, lower than the tax-code toast.
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
            }
        });

        // Opens the save-or-share dialog for the main PDF export.
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(Web3_B.this);
                View subView = inflater.inflate(R.layout.condividi, null);


                final Button salvapdf = subView.findViewById(R.id.salvapdf);
                final Button condividipdf = subView.findViewById(R.id.condividipdf);


                AlertDialog.Builder builder = new AlertDialog.Builder(Web3_B.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(subView);
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                salvapdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Save path: flagCondividi=false is set before generatePDF, which reads
                        // it.
                        flagCondividi=false;
                        generatePDF ();
                    }
                });
                condividipdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Share path: a file is generated with flagCondividi=true only when none
                        // exists yet. Otherwise the existing file is shared. The dialog closes in
                        // both cases.
                        if (!FlagFilePDFcreato) {
                            flagCondividi=true;
                            generatePDF ();
                        }else {
                            CondividiPDF();
                        }
                        alertDialog.dismiss();
                    }
                });


            }
        });

        // Extracts and exports the preview PDF held in anteprimaPatente.
        anteprimaPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty preview gives a toast and stops before any parsing.
                if (anteprimaPatente.equals(""))  {
                    // ***** Messaggio sotto Lampeggiante Avviso info *****//
                    toast = Toast.makeText(
                            getApplicationContext(),
                            "Dati Anteprima documento non trovati", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                    return;
                }
                int ini1, fine1;
                // Finds the server message between inf:messaggio tags. 15 is the opening tag's
                // length. A missing tag gives -1+15=14, which fails the ini1 > 15 test, so
                // messaggio stays empty.
                ini1 = anteprimaPatente.indexOf("<inf:messaggio>", 0);  //restituisce indeice di inizio del msg
                ini1 = ini1 + 15;
                fine1 = anteprimaPatente.indexOf("</inf:messaggio>", ini1);//restituisce indeice di fine del msg
                String messaggio = "";
                boolean haTrovato = (ini1 > 15) & (fine1 > (ini1));
                if (haTrovato) messaggio = anteprimaPatente.substring(ini1, fine1).trim();
                // A non-empty server message is shown in place of the PDF, and the handler stops.
                if (!messaggio.isEmpty()) {
                    // ***** Messaggio sotto Lampeggiante Avviso errore *****//
                    toast = Toast.makeText(
                            getApplicationContext(),
                            messaggio, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                    return;
                }


                int ini, fine;
                // Same search for the PDF payload, where 9 is the opening tag's length. For
                // example, "x<inf:pdf>AB CD</inf:pdf>" gives ini=10 and pdf "AB+CD".
                ini = anteprimaPatente.indexOf("<inf:pdf>", 0);  //restituisce indeice di inizio del PDF
                ini = ini + 9;
                fine = anteprimaPatente.indexOf("</inf:pdf>", ini);//restituisce indeice di fine del PDF
                boolean haTrovato1 = (ini > 9) & (fine > ini);
                if (haTrovato1) {
                    pdf = anteprimaPatente.substring(ini, fine).trim();
                    pdf = pdf.replace(" ", "+");
                }

                // If the tags are missing, pdf keeps its earlier value. The empty check only stops
                // a payload that is empty after trimming.
                if(pdf.equals("")) {
                    // ***** Messaggio sotto Lampeggiante *****//
                    toast = Toast.makeText(
                            getApplicationContext(),
                            "Dati Anteprima documento non pervenuti", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                }else {

                    LayoutInflater inflater = LayoutInflater.from(Web3_B.this);
                    View subView = inflater.inflate(R.layout.condividi, null);


                    final Button salvapdf = subView.findViewById(R.id.salvapdf);
                    final Button condividipdf = subView.findViewById(R.id.condividipdf);


                    AlertDialog.Builder builder = new AlertDialog.Builder(Web3_B.this);
                    builder.setTitle("Salva il File o Condividilo");
                    builder.setView(subView);
                    builder.setCancelable(true);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    salvapdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Save path: the NoOpen flag is set to false before
                            // generateAnteprimaPDF, which reads it.
                            FlagFilePDFcreatoAnteprimaNoOpen=false;
                            generateAnteprimaPDF();
                        }
                    });
                    condividipdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Share path: the preview file is generated with NoOpen=true only when
                            // it does not exist yet. Otherwise the existing file is shared.
                            if (!FlagFilePDFcreatoAnteprima) {
                                FlagFilePDFcreatoAnteprimaNoOpen=true;
                                generateAnteprimaPDF();
                            }else {
                                CondividiAnteprimaPDF();
                            }
                            alertDialog.dismiss();
                        }
                    });

                }
            }
        });

        // Lists earlier documents from adapterListView in a dialog. Picking one opens the same
        // save-or-share choice.
        anteprimaPdfvecchie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                // Built on the list_vpn layout, whose listViewVPN holds the rows.
                dialog.setContentView(R.layout.list_vpn); //list_vpn è il layout utilizzato per la dialog
                dialog.setCancelable(true);
                dialog.setTitle(Html.fromHtml("<b>" + "DOCUMENTI PRECEDENTI"));

                final ListView list = dialog.findViewById(R.id.listViewVPN);

                list.setAdapter(adapterListView);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        TextView NumeroPatente = view.findViewById(R.id.numeroPatente);
                        TextView IndicePatente = view.findViewById(R.id.indiceID);
                        // The row's indiceID text is the payload, with spaces turned into '+' as
                        // for the current preview.
                        pdfOld = IndicePatente.getText().toString() ;
                        pdfOld = pdfOld.replace(" ", "+");
                        // The row's licence number is kept beside pdfOld for the older-document
                        // generate and share calls.
                        numeropatentevecchia  = NumeroPatente.getText().toString();
                        FlagFilePDFcreatoAnteprima_old = false;
                        LayoutInflater inflater = LayoutInflater.from(Web3_B.this);
                        View subView1 = inflater.inflate(R.layout.condividi, null);


                        final Button salvavecchiapdf = subView1.findViewById(R.id.salvapdf);
                        final Button condividivecchiapdf = subView1.findViewById(R.id.condividipdf);


                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Web3_B.this);
                        builder1.setTitle("Salva il File o Condividilo");
                        builder1.setView(subView1);
                        builder1.setCancelable(true);
                        final AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                        salvavecchiapdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // Save path for an older document: the _old NoOpen flag is cleared
                                // first.
                                FlagFilePDFcreatoAnteprimaNoOpen_old=false;
                                generateAnteprimaVecchiePDF ();

                            }
                        });
                        condividivecchiapdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Share path: the file is generated only when
                                // FlagFilePDFcreatoAnteprima_old is false. Otherwise the existing
                                // file is shared.
                                if (!FlagFilePDFcreatoAnteprima_old) {
                                    FlagFilePDFcreatoAnteprimaNoOpen_old=true;
                                    generateAnteprimaVecchiePDF ();
                                }else {

                                    CondividiAnteprimaVecchiePDF();
                                }
                                alertDialog.dismiss();
                            }
                        });


                    }
                });
                // The list dialog stays open behind the save-or-share dialog, because only the
                // inner dialog is dismissed.
                dialog.show();
            }
        });

           // Every tap starts a fresh SearchAction, using whatever code and type are on screen at
           // that moment.
           Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchAction().open();
  
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {}
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new AboutDialog().open();
                break;
            default:
                break;
        }
        return false;
    }
    public class SearchAction {
        public void open() {
            FlagFilePDFcreato = false;
            FlagFilePDFcreatoAnteprima = false;
            FlagFilePDFcreatoAnteprimaNoOpen = false;
            TentativiVisura = 0;
            pdf = "";
            ErroreMCTC1 = "";
            rispostaTotale1HTML = "";
            Allarme = false;
            anteprimaPatente = "";
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            anteprimaPdf.setVisibility(View.GONE);
            anteprimaPdfvecchie.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
            mCustomKeyboard.hideCustomKeyboard();
            if ((glo.VisuraMatricola.equals("")) | (glo.VisuraPassword.equals(""))) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                if (documento.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "documento non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    glo.documento = documento.getText().toString().trim();
                    glo.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web3_B.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + glo.documento));
                    docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    if (taskCerca != null) taskCerca.cancel(true);
                    taskCerca = new ResponseParser();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    documento.setText("");
                }
            }
        }
    }
    public class PatenteEntry {
        private String test1, test2;

		public PatenteEntry(String test1, String test2) {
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
    public class AlarmNotifier {

		public void open() {
			// The status view is hidden only when it holds nothing but whitespace. Any message
			// appended earlier, even one from a previous run, keeps it visible.
			if (Risposta.getText().toString().trim().equals("")) {

				Risposta.setVisibility(View.GONE);

			} else {

				Risposta.setVisibility(View.VISIBLE);

			}

			// The sound plays only when Allarme is true and the sound option in AppGlobals is on.
			// Each call creates and starts a new MediaPlayer for R.raw.alert.
			if (Allarme & AppGlobals.CntrSuona) {
				MediaPlayer sound = MediaPlayer.create(
						getApplicationContext(), R.raw.alert);
				sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				sound.start();

			}

			if (Allarme & AppGlobals.CntrVibra) {
				// The vibration likewise needs both Allarme and the vibrate option. Vibrator calls
				// need the android.permission.VIBRATE permission.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// vibrazione di 1000 millisecondi
				v.vibrate(1000);

			}

		}
    }
    public class AboutDialog {
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);  //xml layout for dialog
            dialog.setTitle(Html.fromHtml("<big><big><b>" + "Targ@police" + "<br><br>"));
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView infos = dialog.findViewById(R.id.text);
            infos.setText(Html.fromHtml("<big><b>" + "App" + "</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti" + "<br><br>"));
            infos.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            infos.append(Html.fromHtml("Copyright ©2016 ExampleSoft" + "<br><br>"));
            infos.append(Html.fromHtml("Sviluppatore: " + "<b><big><font color=#0071C0>" + "Paolo" + "</font><br><br>"));
            infos.append(Html.fromHtml("email: " + "<br><b><font color=#0071C0>" + "info@mail.example" + "</font><br>"));
            Linkify.addLinks (infos, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    public class ResponseParser extends AsyncTask<String, Void, String> {
        int responseCode = -1;
        @Override
        protected String doInBackground(String... request) {
            String url, query, result;
            result = "";
            query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + TextUtils.htmlEncode(glo.VisuraMatricola) + "</wsse:Username> " +
                    "<wsse:Password>" + TextUtils.htmlEncode(glo.VisuraPassword) + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";
            url = "";
            if (glo.tipoDocumento.equals("PATENTE DI GUIDA")) {
                query = query +
                        "<inf:dettaglioPatenteAdattamentiEOstativiRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoPatenteAdattamentiEOstativi> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoPatenteAdattamentiEOstativi> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente> " +
                        "</inf:dettaglioPatenteAdattamentiEOstativiRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
            }
            if (glo.tipoDocumento.equals("CQC")) {
                query = query +
                        "<inf:dettaglioCQCOstativiRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoCQCBase> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoCQCBase> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "<inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente> " +
                        "</inf:dettaglioCQCOstativiRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
            }
            if (glo.tipoDocumento.equals("CIG")) {
                query = query +
                        "<inf:dettaglioCIGRequest> " +
                        "<inf:login/> " +
                        "<inf:ambitoCIGBase> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:ambitoCIGBase> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCIGRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
            }
            if (glo.tipoDocumento.equals("CAP")) {
                query = query +
                        "<inf:dettaglioCAPRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCAPInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCAPInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCAPRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
            }
            if (glo.tipoDocumento.equals("ADR")) {
                query = query +
                        "<inf:dettaglioCFPRequest> " +
                        "<inf:login/> " +
                        "<inf:dettaglioCFPInput> " +
                        "<inf:codiceFiscale>" + TextUtils.htmlEncode(glo.documento) + "</inf:codiceFiscale> " +
                        "</inf:dettaglioCFPInput> " +
                        "<inf:pdf>false</inf:pdf> " +
                        "</inf:dettaglioCFPRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
            }
            // the target url and the SOAP query are sent encrypted to the app's relay server
            CredentialCipher cipher = new CredentialCipher();
            String SECRET_KEY1, data;
            data = "";
            try {
                SECRET_KEY1 = cipher.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=" + url + "&query=" + query);
                data = "dati=" + SECRET_KEY1;
            } catch (Exception e) {}
            try {
                String serverUrl = "http://" + glo.IP_Server + "/TargaPolice/index0.py";
                HttpPost httpPost = new HttpPost(serverUrl);
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                byte [] dataBytes = data.getBytes(StandardCharsets.UTF_8);
                httpPost.setEntity(new ByteArrayEntity(dataBytes));
                HttpResponse response = httpClient.execute(httpPost);
                responseCode = response.getStatusLine().getStatusCode();
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                result = ">GROSSO ERRORE< " + e.toString();
            }
            return result;
        }

		/**
		 * Error markers are checked in a fixed order. A response that carries several markers is
		 * reported by the first match. Every error branch except the retry dismisses the dialog,
		 * calls AlarmNotifier.open and returns, so the success parse below runs only when no
		 * marker matched.
		 */
		@Override
		protected void onPostExecute(String result) {

			// Two cursors reused throughout the method. posizioneCercaTesto usually holds where a
			// value starts (tag index plus tag length) and posizioneCercaTesto2 holds the index of
			// the matching closing tag.
			int posizioneCercaTesto, posizioneCercaTesto2;
			String tmpStringa;

			// URLDecoder turns '+' into a space and each %XX escape into the UTF-8 character it
			// encodes. Every later search runs on this decoded text. If the charset lookup fails,
			// the raw text is parsed instead.
			try {
				result = URLDecoder.decode(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// si prosegue con la risposta non decodificata
			}

			// Zero is a fully transparent ARGB colour, so this removes any background previously
			// set on the status view.
			Risposta.setBackgroundColor(0);

			// Shown before the checks so that any error message appended below is visible. The
			// success path hides it again further down.
			Risposta.setVisibility(View.VISIBLE);

			// ERRORI VARI

			// InfoMotor
			posizioneCercaTesto2 = result.indexOf(">GROSSO ERRORE<", 0);
			// Only this marker leads to a retry. Every other error is reported at once.
			if (posizioneCercaTesto2 > -1) {

				// Starting from 0, the first four hits give counts 1 to 4, and each of them starts
				// a new attempt. The fifth hit gives 5, which fails the < 5 test and shows the
				// unavailability message.
				TentativiVisura++;

				if (TentativiVisura < 5) {
					// The new task is started on the shared thread pool with an empty parameter
					// array. Its own onPostExecute then runs this whole method again on its
					// result.
					taskCerca = new ResponseParser();
					taskCerca
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new String[0]);
				} else {
					// After the fifth hit the dialog is closed and AlarmNotifier.open runs, so the
					// status view stays visible with this message.
					Risposta.append(Html
							.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					pDialog1.dismiss();
					new AlarmNotifier().open();
				}

				// Also returns after a retry, so nothing from this erroneous response is parsed.
				// The task started above handles the next response.
				return;
			}

			// The DH_KEY_TOO_SMALL marker is reported straight away with code 999 and is never
			// retried, unlike the generic marker above.
			posizioneCercaTesto2 = result.indexOf(
					"<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0);
			if (posizioneCercaTesto2 > -1) {
				Risposta.append(Html
						.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				pDialog1.dismiss();

				new AlarmNotifier().open();

				return;
			}

			// Errore generico
			tmpStringa = "<inf:descrizioneErrore>";
			// The value starts at the tag index plus the tag length, 23 for
			// "<inf:descrizioneErrore>". If the tag is found at index 100, the text runs from 123
			// up to the index of the closing tag.
			posizioneCercaTesto = result.indexOf(tmpStringa);
			posizioneCercaTesto = posizioneCercaTesto + tmpStringa.length();
			posizioneCercaTesto2 = result.indexOf("</inf:descrizioneErrore>",
					posizioneCercaTesto);

			// Presence is tested again with a fresh indexOf. When the tag is absent, the positions
			// computed above are never used.
			if (result.indexOf(tmpStringa) > -1) {
				// The extracted error text is upper-cased and trimmed, then shown in red. The open
				// <font> tag applies only within this one fragment.
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>"
						+ result.substring(posizioneCercaTesto, posizioneCercaTesto2)
								.toUpperCase().trim() + "<br>"));
				pDialog1.dismiss();
				new AlarmNotifier().open();

				return;
			}

			// SOAP fault path. The check for "faultcode" runs on the decoded text before any case
			// change.
			posizioneCercaTesto2 = result.indexOf("faultcode", 0);
			if (posizioneCercaTesto2 > -1) {

				// The whole response is upper-cased first, so the searches below must use
				// upper-case tags. Removing the lang attribute makes the fault text start right
				// after "<FAULTSTRING". For example, '<faultstring
				// xml:lang="it">Testo</faultstring>' becomes '<FAULTSTRING TESTO</FAULTSTRING>'.
				result = result.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
				result= result.replaceAll("XML:LANG=\"IT\">", "");

				// Adding 12, the length of "<FAULTSTRING", points just past the tag name. In the
				// example above the text from that point is " TESTO", and trim turns it into
				// "TESTO".
				posizioneCercaTesto = result.indexOf("<FAULTSTRING",0) + "<FAULTSTRING".length();
				posizioneCercaTesto2 = result.indexOf("</FAULTSTRING",posizioneCercaTesto);

				// A missing tag gives -1 + 12 = 11, which fails the > 12 test. The end index must
				// also be past the start. The & operator evaluates both comparisons, which has no
				// side effects here.
				if (posizioneCercaTesto2 > posizioneCercaTesto & posizioneCercaTesto > "<FAULTSTRING".length()) {
					// Matched in upper case because the text was upper-cased above. This known
					// authentication text gets a fixed message about expired or wrong credentials
					// instead of the raw fault text.
					if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
						Risposta.append(Html
								.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));

					} else {
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"
								+ result.substring(posizioneCercaTesto,posizioneCercaTesto2).replaceFirst("^>", "").trim()+ "<br>"));
					}
				} else {
					// Fallback used when a fault is present but no usable faultstring text could
					// be cut out.
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}

				pDialog1.dismiss();
				new AlarmNotifier().open();

				return;
			}

			tmpStringa = "non \u00e8 momentaneamente disponibile";

			if (result.indexOf(tmpStringa, 0) > -1) {
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
				pDialog1.dismiss();
				new AlarmNotifier().open();
				return;
			}

			// Only presence matters here; no value is extracted. A missing opening tag gives 17,
			// which fails the > 17 test, so this error is reported only when the tag exists and a
			// closing tag follows it.
			posizioneCercaTesto = result.indexOf("<inf:codiceErrore>", 0) + 18;
			posizioneCercaTesto2 = result.indexOf("</inf:codiceErrore>",
					posizioneCercaTesto);

			if (posizioneCercaTesto2 > posizioneCercaTesto
					& posizioneCercaTesto > 17) {
				Risposta.append(Html
						.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
				pDialog1.dismiss();
				new AlarmNotifier().open();
				return;
			}

			// FINE ERRORI VARI

			// AVVIAMO PARSER RISPOSTA

			pDialog1.dismiss();

			// From here on the response counts as valid. The export and copy buttons appear before
			// any field is parsed, so they show up even when most fields are missing.
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);

			// The status view is hidden here. AlarmNotifier.open shows it again if it already
			// holds text.
			Risposta.setVisibility(View.GONE);

			// Visura Nominativa
			if (result.indexOf("<inf:listaSinonimiPatente>", 0) >= 0) {
				// The result of contaParole for the synonym tag sets how many records are read. If
				// it is zero, the method falls through to the full parse below even though the
				// list tag was present.
				int Nrecord = contaParole("<inf:sinonimoPatente>", result);

				if (Nrecord > 0) {

					// Section header. <b><big> is left open, and Html.fromHtml limits that styling
					// to this one appended fragment.
					rispostaTotale1.append(Html
							.fromHtml("<b><big><font color=#808000>LISTA SINONIMIA PATENTI</font><br>"));

					rispostaTotale1HTML += "<b><font size 4 color=#808000>LISTA SINONIMIA PATENTI</font><br>";

					// posizioneRecord moves forward through the response. It is not reset between
					// passes, so each pass finds the next synonym record.
					int posizioneRecord = 0;
					String record = "";

					for (int i = 1; i < Nrecord + 1; i++) {

						// Finds the next opening tag from the current position. The record
						// substring starts at the tag itself, so the record still contains
						// "<inf:sinonimoPatente>".
						posizioneRecord = result.indexOf("<inf:sinonimoPatente>", posizioneRecord);
						posizioneCercaTesto2 = result.indexOf("</inf:sinonimoPatente>", posizioneRecord);

						// se il record non si trova resta quello precedente
						if (posizioneCercaTesto2 > posizioneRecord) {
							record = result.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 21, the length of "<inf:sinonimoPatente>", so the next pass
						// searches past this tag. With records at 40 and 200, the first pass
						// leaves 61 and the second pass finds 200.
						posizioneRecord += 21;

						// Adds 9, the length of "<inf:cin>". A missing tag gives -1 + 9 = 8, which
						// fails > 9, so cin stays empty. If the tag is at 30, the value runs from
						// 39 to the closing tag.
						int posizioneCin = record.indexOf("<inf:cin>", 0) + 9;
						posizioneCercaTesto2 = record.indexOf("</inf:cin>", posizioneCin);
						String cin;
						if (posizioneCin > 9 & posizioneCercaTesto2 > posizioneCin) {
							cin = record.substring(posizioneCin, posizioneCercaTesto2).trim();
						} else {
							cin = "";
						}

						// The search starts at posizioneCin, so the fields are expected in the
						// order cin, descrizione, numeroPatente. Adding 17 matches the length of
						// "<inf:descrizione>", and a missing tag gives 16, which fails > 17.
						int posizioneDescrizione = record.indexOf("<inf:descrizione>", posizioneCin) + 17;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizione>", posizioneDescrizione);
						String descrizione;
						if (posizioneDescrizione > 17 & posizioneCercaTesto2 > posizioneDescrizione) {
							descrizione = record.substring(posizioneDescrizione, posizioneCercaTesto2).trim();
						} else {
							descrizione = "";
						}

						// Searched from the description's position in the same way. 19 is the
						// length of "<inf:numeroPatente>", and a missing tag gives 18, which fails
						// > 19.
						int posizioneNumero = record.indexOf("<inf:numeroPatente>", posizioneDescrizione) + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:numeroPatente>", posizioneNumero);
						String numeroPatente;
						if (posizioneNumero > 19 & posizioneCercaTesto2 > posizioneNumero) {
							numeroPatente = record.substring(posizioneNumero, posizioneCercaTesto2).trim();
						} else {
							numeroPatente = "";
						}

						// The record number i starts at 1. The on-screen label and the HTML label
						// both use it.
						rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Patente n°<b>"+ i));
						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Patente n°"+ i+"</font>";

						// A field is printed only when it no longer holds the initial "" literal.
						// Missing fields add no line at all, not even an empty label.
						if(cin !="") {
							rispostaTotale1.append(Html.fromHtml("<br>Cin: <b>"+cin));
							rispostaTotale1HTML += "<br>Cin: "+cin;
						}

						if(descrizione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>"+descrizione));
							rispostaTotale1HTML += "<br>Descrizione: "+descrizione;
						}

						if(numeroPatente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>"+numeroPatente));
							rispostaTotale1HTML += "<br>Numero Patente: "+numeroPatente;
						}

						// A blank line between records, added to both outputs so they stay
						// aligned.
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}

					// A name search ends here. The loop above printed the synonyms; this step
					// decides the alarm, moves focus to the results and returns before any
					// personal or document data is parsed.
					new AlarmNotifier().open();

					rispostaTotale1.requestFocus();

					return;
				}
			}
			// FINE Visura Nominativa

			// Oggetti per le Date
			DateConverter DC = new DateConverter();
			// DC (DateConverter) passes each extracted date through SistemaData before it is
			// shown. CD (DateChecker) answers DataMaggioreUgualeOggi for expiry colours. Both are
			// created once and shared by every branch below.
			DateChecker CD = new DateChecker();

			// Inizio Anagrafica
			posizioneCercaTesto = result.indexOf("<inf:anagrafica>");
			// The block starts at the opening tag because no length is added, so the searches
			// below run on text that still begins with "<inf:anagrafica>". The >= 12 test rejects
			// a missing tag (-1) and also a tag found before index 12.
			posizioneCercaTesto2 = result.indexOf("</inf:anagrafica>", posizioneCercaTesto);
			String anagrafica;
			if (posizioneCercaTesto >= 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
				anagrafica = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			} else {
				anagrafica = "";
			}

			// The leading colon keeps ":nome>" from matching inside "<inf:cognome>", where "nome>"
			// follows a "g". Adding 6 is its length; a missing tag gives 5, which fails > 6.
			posizioneCercaTesto = anagrafica.indexOf(":nome>", 0) + 6;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:nome>", posizioneCercaTesto);
			String nome = "";
			if (posizioneCercaTesto > 6 & posizioneCercaTesto2 > posizioneCercaTesto) {
				nome = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				// Removing "amp;" turns "&amp;" into "&". So "&amp;nbsp;" first becomes "&nbsp;",
				// and the next line turns that into a space. replaceAll treats these strings as
				// patterns, but they contain no special pattern characters.
				nome = nome.replaceAll("amp;","");
				nome = nome.replaceAll("&nbsp;", " ");
			}

			// Same pattern as the first name, with 9 for ":cognome>". The same entity clean-up
			// follows.
			posizioneCercaTesto = anagrafica.indexOf(":cognome>", 0) + 9;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:cognome>", posizioneCercaTesto);
			String cognome = "";
			if (posizioneCercaTesto > 9 & posizioneCercaTesto2 > posizioneCercaTesto) {
				cognome = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				cognome = cognome.replaceAll("amp;","");
				cognome = cognome.replaceAll("&nbsp;", " ");
			}

			// Adds 13 for ":dataNascita>". SistemaData is called only when the tag was found, so a
			// missing date stays "" and does not depend on what SistemaData does with empty input.
			posizioneCercaTesto = anagrafica.indexOf(":dataNascita>", 0) + 13;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:dataNascita>", posizioneCercaTesto);
			String datanascita = "";
			if (posizioneCercaTesto > 13 & posizioneCercaTesto2 > posizioneCercaTesto) {
				datanascita = DC.SistemaData(anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
			}

			// Adds 16, 19, 16, 28 and 15 for the province, municipality, foreign locality,
			// international code and tax code tags. Each is searched from the start of the
			// personal-data block, so the order of these fields does not matter.
			posizioneCercaTesto = anagrafica.indexOf(":siglaProvincia>", 0) + 16;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:siglaProvincia>", posizioneCercaTesto);
			String provincianascita = "";
			if (posizioneCercaTesto > 16 & posizioneCercaTesto2 > posizioneCercaTesto) {
				provincianascita = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = anagrafica.indexOf(":descrizioneComune>", 0) + 19;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:descrizioneComune>", posizioneCercaTesto);
			String comunenascita = "";
			if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
				comunenascita = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = anagrafica.indexOf(":localitaEstera>", 0) + 16;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:localitaEstera>", posizioneCercaTesto);
			String locNascita = "";
			if (posizioneCercaTesto > 16 & posizioneCercaTesto2 > posizioneCercaTesto) {
				locNascita = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = anagrafica.indexOf(":codiceInternazionaleEstero>", 0) + 28;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:codiceInternazionaleEstero>", posizioneCercaTesto);
			String cnegsNascita = "";
			if (posizioneCercaTesto > 28 & posizioneCercaTesto2 > posizioneCercaTesto) {
				cnegsNascita = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = anagrafica.indexOf(":codiceFiscale>", 0) + 15;
			posizioneCercaTesto2 = anagrafica.indexOf("</inf:codiceFiscale>", posizioneCercaTesto);
			String codiceFiscale = "";
			if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
				codiceFiscale = anagrafica.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			// fine anagrafica

			posizioneCercaTesto = result.indexOf("<inf:datiResidenza>");
			// The residence block follows the same rules as the personal-data block: it starts at
			// its own opening tag and needs an index of 12 or more.
			posizioneCercaTesto2 = result.indexOf("</inf:datiResidenza>", posizioneCercaTesto);
			String datiResidenza;
			if (posizioneCercaTesto >= 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
				datiResidenza = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			} else {
				datiResidenza = "";
			}

			// Adds 20, 17 and 20, the lengths of ":provinciaResidenza>", ":comuneResidenza>" and
			// ":indirizzoResidenza>". A missing tag leaves the value empty.
			posizioneCercaTesto = datiResidenza.indexOf(":provinciaResidenza>", 0) + 20;
			posizioneCercaTesto2 = datiResidenza.indexOf("</inf:provinciaResidenza>", posizioneCercaTesto);
			String provinciaresidenza = "";
			if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
				provinciaresidenza = datiResidenza.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = datiResidenza.indexOf(":comuneResidenza>", 0) + 17;
			posizioneCercaTesto2 = datiResidenza.indexOf("</inf:comuneResidenza>", posizioneCercaTesto);
			String comuneresidenza = "";
			if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
				comuneresidenza = datiResidenza.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			posizioneCercaTesto = datiResidenza.indexOf(":indirizzoResidenza>", 0) + 20;
			posizioneCercaTesto2 = datiResidenza.indexOf("</inf:indirizzoResidenza>", posizioneCercaTesto);
			String indirizzoresidenza = "";
			if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
				indirizzoresidenza = datiResidenza.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
			}

			// Uses the full "<inf:condizioneResidenza>" tag, 25 characters, unlike the colon-only
			// searches above. A missing tag gives 24, which fails > 25.
			posizioneCercaTesto = datiResidenza.indexOf("<inf:condizioneResidenza>", 0) + 25;
			posizioneCercaTesto2 = datiResidenza.indexOf("</inf:condizioneResidenza>", posizioneCercaTesto);
			String condizioneresidenza = "";
			if (posizioneCercaTesto > 25 & posizioneCercaTesto2 > posizioneCercaTesto) {
				condizioneresidenza = datiResidenza.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				// Only an exact, case-sensitive match of this text is wrapped in red. Any other
				// wording of the condition is printed as is.
				if(condizioneresidenza.equals("SOGGETTO IRREPERIBILE")) {
					condizioneresidenza="<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";
				}
			}

			// The owner section always starts with its header, even when none of its fields was
			// found.
			rispostaTotale1.append(Html
					.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));

			// The HTML header uses a font size instead of <big>, and closes its <font> tag because
			// the whole string is one HTML document.
			rispostaTotale1HTML += "<font size 4 color=#808000>INTESTATARIO</font>";

			// The printing order (surname, name, birth data, residence, tax code, condition)
			// differs from the order in which the values were extracted.
			if(cognome!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>"+cognome));
				rispostaTotale1HTML += "<br>Cognome: "+cognome;
			}

			if (nome!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>"+nome));
				rispostaTotale1HTML += "<br>Nome: "+nome;
			}

			if (datanascita!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>"+datanascita));
				rispostaTotale1HTML += "<br>Data Nascita: "+datanascita;
			}
			if (comunenascita!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>"+comunenascita));
				rispostaTotale1HTML += "<br>Comune Nascita: "+comunenascita;
			}

			if (provincianascita!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>"+provincianascita));
				rispostaTotale1HTML += "<br>Provincia Nascita: "+provincianascita;
			}

			if (cnegsNascita!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Nascita: <b>"+cnegsNascita));
				rispostaTotale1HTML += "<br>Stato Estero Nascita: "+cnegsNascita;
			}

			if (locNascita!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Estero Nascita: <b>"+locNascita));
				rispostaTotale1HTML += "<br>Comune Estero Nascita: "+locNascita;
			}
			if (comuneresidenza!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>"+comuneresidenza));
				rispostaTotale1HTML += "<br>Comune Residenza: "+comuneresidenza;
			}
			if (provinciaresidenza!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>"+provinciaresidenza));
				rispostaTotale1HTML += "<br>Provincia Residenza: "+provinciaresidenza;
			}

			if (indirizzoresidenza!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>"+indirizzoresidenza));
				rispostaTotale1HTML += "<br>Indirizzo: "+indirizzoresidenza;
			}

			if (codiceFiscale!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>"+codiceFiscale));
				rispostaTotale1HTML += "<br>Codice Fiscale: "+codiceFiscale;
			}

			if (condizioneresidenza!= "") {
				rispostaTotale1.append(Html.fromHtml("<br>Condizione di Residenza: <b>"+condizioneresidenza));
				rispostaTotale1HTML += "<br>Condizione di Residenza: "+condizioneresidenza;
			}

			// Abilitiamo Anteprima se prevista e la mettiamo nella variabile
			if (AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA") | AppGlobals.tipoDocumento.equals("CQC")) {
				// Runs for the licence and CQC types. The | operator evaluates both equals calls.
				// When found, the payload goes into anteprimaPatente and into AppGlobals slot 1 or
				// 2 according to indicePatente; any other indicePatente only updates the field.
				posizioneCercaTesto = result.indexOf("<inf:pdfAnteprimaPatente>", 0) + 20;
				posizioneCercaTesto2 = result.indexOf("</inf:pdfAnteprimaPatente>", posizioneCercaTesto);

				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					anteprimaPatente = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					if(AppGlobals.indicePatente==1){AppGlobals.anteprimaPatenteSwitch=anteprimaPatente;}
					if(AppGlobals.indicePatente==2){AppGlobals.anteprimaPatenteSwitch2=anteprimaPatente;}
				}

				// The preview button is shown for both types even when no payload was found in
				// this response.
				anteprimaPdf.setVisibility(View.VISIBLE);
			}

			// MCTC
			if (AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA")) {

				// Licence branch. Its header is printed before the block is searched, so it
				// appears even when the response has no licence data.
				rispostaTotale1.append(Html
						.fromHtml("<br><br><b><big><font color=#808000>DATI PATENTE</font>"));
				rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI PATENTE</font>";

				// The licence fields below are searched only inside this block. Tags with the same
				// names found elsewhere in the response, such as inside the history list, are not
				// read by these searches.
				posizioneCercaTesto = result.indexOf("<inf:datiPatente>") + 15;
				posizioneCercaTesto2 = result.indexOf("</inf:datiPatente>", posizioneCercaTesto);
				String datiPatente = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					datiPatente = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// numeropatente
				posizioneCercaTesto = datiPatente.indexOf("<inf:numeroPatente>", 0) + 19;
				// Each field uses the same pattern: the value starts at the tag index plus the tag
				// length (19 here), a missing tag gives 18, which fails > 19, and the value ends
				// at the first closing tag after the start.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:numeroPatente>", posizioneCercaTesto);
				String numeroPatente = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					numeroPatente = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// saldo
				posizioneCercaTesto = datiPatente.indexOf("<inf:saldoPuntiPatente>", 0) + 23;
				// Adds 23 and 21, the lengths of "<inf:saldoPuntiPatente>" and
				// "<inf:motivoRichiesta>". Points and reason are shown as received.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:saldoPuntiPatente>", posizioneCercaTesto);
				String saldo = "";
				if (posizioneCercaTesto > 23 & posizioneCercaTesto2 > posizioneCercaTesto) {
					saldo = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// motivoRichiesta
				posizioneCercaTesto = datiPatente.indexOf("<inf:motivoRichiesta>", 0) + 21;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:motivoRichiesta>", posizioneCercaTesto);
				String motivoRichiesta = "";
				if (posizioneCercaTesto > 21 & posizioneCercaTesto2 > posizioneCercaTesto) {
					motivoRichiesta = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataEmissione
				posizioneCercaTesto = datiPatente.indexOf("<inf:dataEmissione>", 0) + 19;
				// Adds 19 and 18 for the issue and expiry tags. Both dates go through SistemaData
				// only when found.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
				String dataEmissione = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEmissione = DC.SistemaData(datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenza
				posizioneCercaTesto = datiPatente.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
				String dataScadenza = "";
				if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenza = DC.SistemaData(datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				String coloreData;
				// True gives a green expiry date. False gives a red one and sets Allarme, so
				// AlarmNotifier.open sounds or vibrates when those options are on.
				if (CD.DataMaggioreUgualeOggi(dataScadenza)) {
					coloreData="<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreData="<b><font color=#FF0000>";
				}

				if(numeroPatente!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Numero documento: <b>"+numeroPatente));
					rispostaTotale1HTML += "<br>Numero documento: "+numeroPatente;
				}

				if(saldo!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Saldo Punti Patente: <b>"+saldo));
					rispostaTotale1HTML += "<br>Saldo Punti Patente: "+saldo;
				}

				if(motivoRichiesta!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Motivo Richiesta: <b>"+motivoRichiesta));
					rispostaTotale1HTML += "<br>Motivo Richiesta: "+motivoRichiesta;
				}

				if(dataEmissione!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissione));
					rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissione;
				}

				if(dataScadenza!="") {
					// coloreData opens <b><font> inside the fragment. The HTML copy adds
					// "</b></font>" so the colour stops after the date in the combined string.
					rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+coloreData+dataScadenza));
					rispostaTotale1HTML += "<br>Data Scadenza: "+coloreData+dataScadenza+"</b></font>";
				}

				// Abilitazioni patente attuale
				posizioneCercaTesto = datiPatente.indexOf("<inf:listaAbilitazioniPatenteAttuale>") + 15;
				// The start of the list of current licence abilities. Its items are counted and
				// read one by one below.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:listaAbilitazioniPatenteAttuale>", posizioneCercaTesto);
				String listaAbilitazioniPatenteAttuale = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaAbilitazioniPatenteAttuale = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// The result of contaParole for the item tag sets how many items are read. When it
				// is zero, neither the "Abilitazioni" header nor any item is printed.
				int Nrecord = contaParole("<inf:abilitazionePatente>", listaAbilitazioniPatenteAttuale);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					rispostaTotale1HTML += "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						// Each pass finds the next item from the previous position and adds a
						// fixed offset that is shorter than the tag. The record therefore starts
						// with the tail of its opening tag, which the inner searches ignore, and
						// the next search cannot match the same tag again.
						posizioneRecord = listaAbilitazioniPatenteAttuale.indexOf("<inf:abilitazionePatente>", posizioneRecord) + 17;
						posizioneCercaTesto2 = listaAbilitazioniPatenteAttuale.indexOf("</inf:abilitazionePatente>", posizioneRecord);
						String record = "";
						// A missing item gives -1 plus the offset, one below the >= test, so the
						// record stays empty. All its fields then stay empty and that pass prints
						// only a blank line.
						if (posizioneRecord >= 17 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaAbilitazioniPatenteAttuale.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// codiceAbilitazione
						posizioneCercaTesto = record.indexOf("<inf:codiceAbilitazione>") + 24;
						// Adds 24 for "<inf:codiceAbilitazione>". If the tag is at 10 in the
						// record, the code runs from 34 to the closing tag.
						posizioneCercaTesto2 = record.indexOf("</inf:codiceAbilitazione>", posizioneCercaTesto);
						String codiceAbilitazione = "";
						if (posizioneCercaTesto > 24 & posizioneCercaTesto2 > posizioneCercaTesto) {
							codiceAbilitazione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataConseguimentoAbilitazione
						posizioneCercaTesto = record.indexOf("<inf:dataConseguimentoAbilitazione>") + 35;
						// Adds 35 and 29, the lengths of the date-obtained and description tags.
						// The date goes through SistemaData only when present.
						posizioneCercaTesto2 = record.indexOf("</inf:dataConseguimentoAbilitazione>", posizioneCercaTesto);
						String dataConseguimentoAbilitazione = "";
						if (posizioneCercaTesto > 35 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataConseguimentoAbilitazione = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// descrizioneAbilitazione
						posizioneCercaTesto = record.indexOf("<inf:descrizioneAbilitazione>") + 29;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizioneAbilitazione>", posizioneCercaTesto);
						String descrizioneAbilitazione = "";
						if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizioneAbilitazione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(codiceAbilitazione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione: <b>"+codiceAbilitazione));
							rispostaTotale1HTML += "<br>Abilitazione: "+codiceAbilitazione;
						}

						if(dataConseguimentoAbilitazione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Conseguimento: <b>"+dataConseguimentoAbilitazione));
							rispostaTotale1HTML += "<br>Data Conseguimento: "+dataConseguimentoAbilitazione;
						}
						if(descrizioneAbilitazione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>"+descrizioneAbilitazione));
							rispostaTotale1HTML += "<br>Descrizione: "+descrizioneAbilitazione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}
				}

				// Date Scadenze CQC
				posizioneCercaTesto = datiPatente.indexOf("<inf:dateScadenzaCqc>") + 18;
				// The CQC expiry dates that may be attached to a licence. They are read from their
				// own sub-block, and the four dates below are searched only inside it.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:dateScadenzaCqc>", posizioneCercaTesto);
				String dateScadenzaCqc = "";
				if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dateScadenzaCqc = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataScadenzaCqcMerci
				posizioneCercaTesto = dateScadenzaCqc.indexOf("<inf:dataScadenzaCqcMerci>") + 26;
				// Adds 26, 28, 32 and 34, each matching the length of the tag it searches for.
				// Each tag name is used exactly as it is written here.
				posizioneCercaTesto2 = dateScadenzaCqc.indexOf("</inf:dataScadenzaCqcMerci>", posizioneCercaTesto);
				String dataScadenzaCqcMerci = "";
				if (posizioneCercaTesto > 26 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcMerci = DC.SistemaData(dateScadenzaCqc.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcPersone
				posizioneCercaTesto = dateScadenzaCqc.indexOf("<inf:dataScadenzaCqcPersone>") + 28;
				posizioneCercaTesto2 = dateScadenzaCqc.indexOf("</inf:dataScadenzaCqcPersone>", posizioneCercaTesto);
				String dataScadenzaCqcPersone = "";
				if (posizioneCercaTesto > 28 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcPersone = DC.SistemaData(dateScadenzaCqc.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcEsteraMerci
				posizioneCercaTesto = dateScadenzaCqc.indexOf("<inf:dataScadenzaCqcEsteraMerci>") + 32;
				posizioneCercaTesto2 = dateScadenzaCqc.indexOf("</inf:dataScadenzaCqcEsteraMerci>", posizioneCercaTesto);
				String dataScadenzaCqcEsteraMerci = "";
				if (posizioneCercaTesto > 32 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcEsteraMerci = DC.SistemaData(dateScadenzaCqc.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcEstPersone
				posizioneCercaTesto = dateScadenzaCqc.indexOf("<inf:dataScadenzaCqcEsteraPersone>") + 34;
				posizioneCercaTesto2 = dateScadenzaCqc.indexOf("</inf:dataScadenzaCqcEsteraPersone>", posizioneCercaTesto);
				String dataScadenzaCqcEstPersone = "";
				if (posizioneCercaTesto > 34 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcEstPersone = DC.SistemaData(dateScadenzaCqc.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				String coloreDataMerci;
				String coloreDataPersone;
				String coloreDataEsteraMerci;
				String coloreDataEstPersone;

				// In the licence branch, a past CQC date only turns its line red. Allarme is not
				// set, unlike the CQC document branch further down.
				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcMerci)) {
					coloreDataMerci="<b><font color=#00C000>";
				} else {
					coloreDataMerci="<b><font color=#FF0000>";
				}
				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcPersone)) {
					coloreDataPersone="<b><font color=#00C000>";
				} else {
					coloreDataPersone="<b><font color=#FF0000>";
				}

				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcEsteraMerci)) {
					coloreDataEsteraMerci="<b><font color=#00C000>";
				} else {
					coloreDataEsteraMerci="<b><font color=#FF0000>";
				}

				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcEstPersone)) {
					coloreDataEstPersone="<b><font color=#00C000>";
				} else {
					coloreDataEstPersone="<b><font color=#FF0000>";
				}

				// The CQC subsection, with its header, is printed only when the sub-block was
				// found. equals compares content here, not references.
				if (!dateScadenzaCqc.equals("")) {
					rispostaTotale1.append(Html
							.fromHtml("<br><br><font color=#32AFF8>CQC"));

					rispostaTotale1HTML += "<br><br><font size 3 color=#32AFF8>CQC</font>";

					if (dataScadenzaCqcMerci!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Scadenza Cqc Merci: <b>"+coloreDataMerci+dataScadenzaCqcMerci));
						rispostaTotale1HTML += "<br>Data Scadenza Cqc Merci: "+coloreDataMerci+dataScadenzaCqcMerci+"</b></font>";
					}

					if (dataScadenzaCqcPersone!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Scadenza Cqc Persone: <b>"+coloreDataPersone+dataScadenzaCqcPersone));
						rispostaTotale1HTML += "<br>Data Scadenza Cqc Persone: "+coloreDataPersone+dataScadenzaCqcPersone+"</b></font>";
					}

					if (dataScadenzaCqcEsteraMerci!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Scadenza Cqc Estera Merci: <b>"+coloreDataEsteraMerci+dataScadenzaCqcEsteraMerci));
						rispostaTotale1HTML += "<br>Data Scadenza Cqc Estera Merci: "+coloreDataEsteraMerci+dataScadenzaCqcEsteraMerci+"</b></font>";
					}

					if (dataScadenzaCqcEstPersone!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Scadenza Cqc Estera Persone: <b>"+coloreDataEstPersone+dataScadenzaCqcEstPersone));
						rispostaTotale1HTML += "<br>Data Scadenza Cqc Estera Persone: "+coloreDataEstPersone+dataScadenzaCqcEstPersone+"</b></font>";
					}

					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML += "<br>";
				}

				// Adds 26, 29, 42 and 49, the lengths of the tags for motorcycle ability info, EU
				// coupon notes and the two anti-forgery codes. Each value is printed with a
				// trailing blank line.
				posizioneCercaTesto = datiPatente.indexOf("<inf:infoAbilitazioneMoto>", 0) + 26;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:infoAbilitazioneMoto>", posizioneCercaTesto);
				String info = "";
				if (posizioneCercaTesto > 26 & posizioneCercaTesto2 > posizioneCercaTesto) {
					info = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				if (info!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Informazione abilitazione moto: <b>"+info));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML += "<br>Informazione abilitazione moto: "+info+"<br>";
				}

				posizioneCercaTesto = datiPatente.indexOf("<inf:indicazioniTagliandoCEE>", 0) + 29;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:indicazioniTagliandoCEE>", posizioneCercaTesto);
				String indicazioniTagliandoCEE = "";
				if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
					indicazioniTagliandoCEE = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				if (indicazioniTagliandoCEE!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Indicazioni tagliando CEE: <b>"+indicazioniTagliandoCEE));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML += "<br>Indicazioni tagliando CEE: "+indicazioniTagliandoCEE+"<br>";
				}

				posizioneCercaTesto = datiPatente.indexOf("<inf:codAntifalsificazioneRinnovoValidita>", 0) + 42;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:codAntifalsificazioneRinnovoValidita>", posizioneCercaTesto);
				String codAntifalsificazioneRinnovoValidita = "";
				if (posizioneCercaTesto > 42 & posizioneCercaTesto2 > posizioneCercaTesto) {
					codAntifalsificazioneRinnovoValidita = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				if (codAntifalsificazioneRinnovoValidita!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod. antifalsificazione rinnovo validità: <b>"+codAntifalsificazioneRinnovoValidita));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML += "<br>Cod. antifalsificazione rinnovo validità: "+codAntifalsificazioneRinnovoValidita+"<br>";
				}

				posizioneCercaTesto = datiPatente.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>", 0) + 49;
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>", posizioneCercaTesto);
				String codAntifalsificazioneTrasferimentoResidenza = "";
				if (posizioneCercaTesto > 49 & posizioneCercaTesto2 > posizioneCercaTesto) {
					codAntifalsificazioneTrasferimentoResidenza = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				if (codAntifalsificazioneTrasferimentoResidenza!="") {
					rispostaTotale1.append(Html.fromHtml("<br>Cod Antifalsificazione Trasferimento Residenza: <b>"+codAntifalsificazioneTrasferimentoResidenza));
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML += "<br>Cod Antifalsificazione Trasferimento Residenza: "+codAntifalsificazioneTrasferimentoResidenza+"<br>";
				}

				// Prescrizioni patente attuale
				posizioneCercaTesto = datiPatente.indexOf("<inf:listaPrescrizioniPatenteAttuale>") + 17;
				// The current technical prescriptions. Their list is extracted here and read item
				// by item below.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:listaPrescrizioniPatenteAttuale>", posizioneCercaTesto);
				String listaPrescrizioniPatenteAttuale = "";
				if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaPrescrizioniPatenteAttuale = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:prescrizione>", listaPrescrizioniPatenteAttuale);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						// Adding 5 skips only "<inf:", so the record starts with "prescrizione>".
						// A missing item gives 4, which fails >= 5. Starting the next search from
						// there cannot match the same opening tag again.
						posizioneRecord = listaPrescrizioniPatenteAttuale.indexOf("<inf:prescrizione>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaPrescrizioniPatenteAttuale.indexOf("</inf:prescrizione>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaPrescrizioniPatenteAttuale.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 29 for "<inf:descrizionePrescrizione>". Only the description of
						// each prescription is shown.
						posizioneCercaTesto = record.indexOf("<inf:descrizionePrescrizione>") + 29;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizionePrescrizione>", posizioneCercaTesto);
						String descrizionePrescrizione = "";
						if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizionePrescrizione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(descrizionePrescrizione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>"+descrizionePrescrizione+"<br>"));
							rispostaTotale1HTML += "<br>Prescrizione: "+descrizionePrescrizione+"<br>";
						}
					}
				}

				// Note
				posizioneCercaTesto = datiPatente.indexOf("<inf:listaMessaggi>") + 10;
				// The licence notes. Each item in this list is read for its message text.
				posizioneCercaTesto2 = datiPatente.indexOf("</inf:listaMessaggi>", posizioneCercaTesto);
				String listaMessaggi = "";
				if (posizioneCercaTesto > 10 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaMessaggi = datiPatente.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:messaggio>", listaMessaggi);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Note"));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Note</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						// Uses the same +5 step as the prescriptions. The on-screen output gets a
						// blank line on every pass, while the HTML gets its break only together
						// with a message.
						posizioneRecord = listaMessaggi.indexOf("<inf:messaggio>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaMessaggi.indexOf("</inf:messaggio>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaMessaggi.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 20 for "<inf:testoMessaggio>". Items without text print nothing but
						// the blank line.
						posizioneCercaTesto = record.indexOf("<inf:testoMessaggio>") + 20;
						posizioneCercaTesto2 = record.indexOf("</inf:testoMessaggio>", posizioneCercaTesto);
						String testoMessaggio = "";
						if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
							testoMessaggio = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(testoMessaggio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>"+testoMessaggio));
							rispostaTotale1HTML += "<br>Messaggio: "+testoMessaggio+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// Cronologia patenti
				posizioneCercaTesto = result.indexOf("<inf:listaCronologiaPatenti>") + 20;
				// The licence history is searched in the whole response, not inside the licence
				// block.
				posizioneCercaTesto2 = result.indexOf("</inf:listaCronologiaPatenti>", posizioneCercaTesto);
				String listaCronologiaPatenti = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaCronologiaPatenti = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:patentePrecedente>", listaCronologiaPatenti);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA PATENTI</font>"));
					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA PATENTI</font>";

					// Collects the preview entries of previous licences. It is used only if the
					// history has at least one record.
					List<PatenteEntry> items2 = new ArrayList<PatenteEntry>();

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {
						// The numbered header is printed before the record is extracted, so the
						// count appears even when a record turns out empty.
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Patente precedente: "+i));
						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Patente precedente: "+i+"</font>";

						// Uses the same +5 step as the other lists. The record text begins with
						// the tail of "<inf:patentePrecedente>".
						posizioneRecord = listaCronologiaPatenti.indexOf("<inf:patentePrecedente>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaCronologiaPatenti.indexOf("</inf:patentePrecedente>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaCronologiaPatenti.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// numeroPatente
						posizioneCercaTesto = record.indexOf("<inf:numeroPatente>") + 19;
						// Adds 19, 19, 18 and 18 for the number, issue, expiry and release tags.
						// The three dates go through SistemaData only when they are present.
						posizioneCercaTesto2 = record.indexOf("</inf:numeroPatente>", posizioneCercaTesto);
						String numeroPatentePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							numeroPatentePrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataEmissione
						posizioneCercaTesto = record.indexOf("<inf:dataEmissione>") + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
						String dataEmissionePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataEmissionePrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataScadenza
						posizioneCercaTesto = record.indexOf("<inf:dataScadenza>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
						String dataScadenzaPrecedente = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataScadenzaPrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataRilascio
						posizioneCercaTesto = record.indexOf("<inf:dataRilascio>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
						String dataRilascio = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataRilascio = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// cambioAutomatico
						posizioneCercaTesto = record.indexOf("<inf:cambioAutomatico>") + 22;
						// Reads the automatic-transmission value. It is printed as text, without
						// any interpretation.
						posizioneCercaTesto2 = record.indexOf("</inf:cambioAutomatico>", posizioneCercaTesto);
						String cambioAutomatico = "";
						if (posizioneCercaTesto > 2 & posizioneCercaTesto2 > posizioneCercaTesto) {
							cambioAutomatico = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// abilitazionePosseduta
						posizioneCercaTesto = record.indexOf("<inf:abilitazionePosseduta>") + 27;
						// Adds 27 and 35 for "<inf:abilitazionePosseduta>" and
						// "<inf:abilitazioneEdataAbilitazione>". Both are shown as received.
						posizioneCercaTesto2 = record.indexOf("</inf:abilitazionePosseduta>", posizioneCercaTesto);
						String abilitazionePosseduta = "";
						if (posizioneCercaTesto > 27 & posizioneCercaTesto2 > posizioneCercaTesto) {
							abilitazionePosseduta = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// abilitazioneEdataAbilitazione
						posizioneCercaTesto = record.indexOf("<inf:abilitazioneEdataAbilitazione>") + 35;
						posizioneCercaTesto2 = record.indexOf("</inf:abilitazioneEdataAbilitazione>", posizioneCercaTesto);
						String abilitazioneEdataAbilitazione = "";
						if (posizioneCercaTesto > 35 & posizioneCercaTesto2 > posizioneCercaTesto) {
							abilitazioneEdataAbilitazione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// STAMPIAMO

						if(numeroPatentePrecedente!="") {
							// The printing order of the previous licence fields matches their
							// extraction order.
							rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>"+numeroPatentePrecedente));
							rispostaTotale1HTML += "<br>Numero Patente: "+numeroPatentePrecedente;
						}

						if(dataEmissionePrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissionePrecedente));
							rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissionePrecedente;
						}

						if(dataScadenzaPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+dataScadenzaPrecedente));
							rispostaTotale1HTML += "<br>Data Scadenza: "+dataScadenzaPrecedente;
						}

						if(dataRilascio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>"+dataRilascio));
							rispostaTotale1HTML += "<br>Data Rilascio: "+dataRilascio;
						}

						if(cambioAutomatico!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Cambio Automatico: <b>"+cambioAutomatico));
							rispostaTotale1HTML += "<br>Cambio Automatico: "+cambioAutomatico;
						}

						if(abilitazionePosseduta!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione Posseduta: <b>"+abilitazionePosseduta));
							rispostaTotale1HTML += "<br>Abilitazione Posseduta: "+abilitazionePosseduta;
						}

						if(abilitazioneEdataAbilitazione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione e Data Abilitazione: <b>"+abilitazioneEdataAbilitazione));
							rispostaTotale1HTML += "<br>Abilitazione e Data Abilitazione: "+abilitazioneEdataAbilitazione;
						}

						// listaPrescrizioniPatentePrecedente
						posizioneCercaTesto = record.indexOf("<inf:listaPrescrizioniPatentePrecedente>") + 30;
						// The nested prescription list of a previous licence. It has its own
						// cursor, posizionePrescrizione, so the outer posizioneRecord is left
						// unchanged. The shared cursors posizioneCercaTesto and
						// posizioneCercaTesto2 are overwritten here.
						posizioneCercaTesto2 = record.indexOf("</inf:listaPrescrizioniPatentePrecedente>", posizioneCercaTesto);
						String listaPrescrizioniPrecedente = "";
						if (posizioneCercaTesto > 30 & posizioneCercaTesto2 > posizioneCercaTesto) {
							listaPrescrizioniPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						int NrecordRS = contaParole("<inf:prescrizione>", listaPrescrizioniPrecedente);
						if(NrecordRS>0) {

							int posizionePrescrizione = 0;

							for (int ii = 1; ii <= NrecordRS; ii++) {

								// Uses the same +5 step over "<inf:prescrizione>" inside this
								// record only. Prescriptions of other previous licences are not
								// counted here.
								posizionePrescrizione = listaPrescrizioniPrecedente.indexOf("<inf:prescrizione>", posizionePrescrizione) + 5;
								posizioneCercaTesto2 = listaPrescrizioniPrecedente.indexOf("</inf:prescrizione>", posizionePrescrizione);
								String rs = "";
								if (posizionePrescrizione >= 5 & posizioneCercaTesto2 > posizionePrescrizione) {
									rs = listaPrescrizioniPrecedente.substring(posizionePrescrizione, posizioneCercaTesto2).trim();
								}

								posizioneCercaTesto = rs.indexOf("<inf:descrizionePrescrizione>") + 29;
								posizioneCercaTesto2 = rs.indexOf("</inf:descrizionePrescrizione>", posizioneCercaTesto);
								String descrizionePrescrizione = "";
								if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
									descrizionePrescrizione = rs.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
								}

								if(descrizionePrescrizione!="") {
									rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>"+descrizionePrescrizione));
									rispostaTotale1HTML += "<br>Prescrizione: "+descrizionePrescrizione;
								}
							}
						}

						// listaAbilitazioniPatentePrecedente
						posizioneCercaTesto = record.indexOf("<inf:listaAbilitazioniPatentePrecedente>") + 20;
						// The nested ability list of a previous licence. It uses the same counting
						// and +5 step over "<inf:abilitazione>", with its own cursor
						// posizioneAbilitazione.
						posizioneCercaTesto2 = record.indexOf("</inf:listaAbilitazioniPatentePrecedente>", posizioneCercaTesto);
						String listaAbilitazioniPrecedente = "";
						if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
							listaAbilitazioniPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						NrecordRS = contaParole("<inf:abilitazione>", listaAbilitazioniPrecedente);

						if(NrecordRS>0) {

							int posizioneAbilitazione = 0;

							for (int ii = 1; ii <= NrecordRS; ii++) {

								posizioneAbilitazione = listaAbilitazioniPrecedente.indexOf("<inf:abilitazione>", posizioneAbilitazione) + 5;
								posizioneCercaTesto2 = listaAbilitazioniPrecedente.indexOf("</inf:abilitazione>", posizioneAbilitazione);
								String rs = "";
								if (posizioneAbilitazione >= 5 & posizioneCercaTesto2 > posizioneAbilitazione) {
									rs = listaAbilitazioniPrecedente.substring(posizioneAbilitazione, posizioneCercaTesto2).trim();
								}

								// Adds 24 and 35, as in the current-licence abilities. Only the
								// code and the date obtained are shown for previous licences.
								posizioneCercaTesto = rs.indexOf("<inf:codiceAbilitazione>") + 24;
								posizioneCercaTesto2 = rs.indexOf("</inf:codiceAbilitazione>", posizioneCercaTesto);
								String codiceAbilitazione = "";
								if (posizioneCercaTesto > 24 & posizioneCercaTesto2 > posizioneCercaTesto) {
									codiceAbilitazione = rs.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
								}

								// dataConseguimentoAbilitazione
								posizioneCercaTesto = rs.indexOf("<inf:dataConseguimentoAbilitazione>") + 35;
								posizioneCercaTesto2 = rs.indexOf("</inf:dataConseguimentoAbilitazione>", posizioneCercaTesto);
								String dataConseguimentoAbilitazione = "";
								if (posizioneCercaTesto > 35 & posizioneCercaTesto2 > posizioneCercaTesto) {
									dataConseguimentoAbilitazione = DC.SistemaData(rs.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
								}

								if(codiceAbilitazione!="") {
									rispostaTotale1.append(Html.fromHtml("<br>Codice Abilitazione: <b>"+codiceAbilitazione));
									rispostaTotale1HTML += "<br>Codice Abilitazione: "+codiceAbilitazione;
								}

								if(dataConseguimentoAbilitazione!="") {
									rispostaTotale1.append(Html.fromHtml("<br>Data Conseguimento Abilitazione: <b>"+dataConseguimentoAbilitazione));
									rispostaTotale1HTML += "<br>Data Conseguimento Abilitazione: "+dataConseguimentoAbilitazione;
								}
							}
						}

						// PER OLD PATENTI
						posizioneCercaTesto = record.indexOf("<inf:motivo>") + 12;
						// Adds 12 for "<inf:motivo>". The reason is printed after the nested
						// lists, with a trailing break in the HTML.
						posizioneCercaTesto2 = record.indexOf("</inf:motivo>", posizioneCercaTesto);
						String motivo = "";
						if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
							motivo = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// Adds 35, the length of "<inf:pdfAnteprimaPatentePrecedente>". When a
						// payload is found it sets the flag that reveals anteprimaPdfvecchie, and
						// it adds an entry pairing the number read above, possibly empty, with the
						// payload.
						posizioneCercaTesto = record.indexOf("<inf:pdfAnteprimaPatentePrecedente>") + 35;
						posizioneCercaTesto2 = record.indexOf("</inf:pdfAnteprimaPatentePrecedente>", posizioneCercaTesto);
						if (posizioneCercaTesto > 35 & posizioneCercaTesto2 > posizioneCercaTesto) {
							FlagAnteprimaPatentiVecchie = true;
							items2.add(new PatenteEntry(numeroPatentePrecedente, record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim()));
						}

						if(motivo!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>"+motivo));
							rispostaTotale1HTML += "<br>Motivo: "+motivo+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}

					// Built once, after the loop, from every entry collected. Each successful
					// licence parse with history replaces any earlier adapter.
					adapterListView  = new ResultAdapter(Web3_B.this,R.layout.custom_listview_old_patenti, items2);
				}

				// Adattamenti patente
				posizioneCercaTesto = result.indexOf("<inf:listaAdattamenti>") + 17;
				// Vehicle adaptations, searched in the whole response. Items are read with the
				// same +5 step as the other lists.
				posizioneCercaTesto2 = result.indexOf("</inf:listaAdattamenti>", posizioneCercaTesto);
				String listaAdattamenti = "";
				if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaAdattamenti = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:adattamento>", listaAdattamenti);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>ADATTAMENTI</font>"));

					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>ADATTAMENTI</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Adattamento n°"+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Adattamento n°"+i+"</font>";

						posizioneRecord = listaAdattamenti.indexOf("<inf:adattamento>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaAdattamenti.indexOf("</inf:adattamento>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaAdattamenti.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 28 for both "<inf:descrizioneAdattamento>" and
						// "<inf:descrizioneAnnotazione>", which have the same length.
						posizioneCercaTesto = record.indexOf("<inf:descrizioneAdattamento>") + 28;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizioneAdattamento>", posizioneCercaTesto);
						String descrizioneAdattamento = "";
						if (posizioneCercaTesto > 28 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizioneAdattamento = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:descrizioneAnnotazione>") + 28;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizioneAnnotazione>", posizioneCercaTesto);
						String descrizioneAnnotazione = "";
						if (posizioneCercaTesto > 28 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizioneAnnotazione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(descrizioneAdattamento!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Adattamento: <b>"+descrizioneAdattamento));
							rispostaTotale1HTML += "<br>Descrizione Adattamento: "+descrizioneAdattamento;
						}

						if(descrizioneAnnotazione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Annotazione: <b>"+descrizioneAnnotazione));
							rispostaTotale1HTML += "<br>Descrizione Annotazione: "+descrizioneAnnotazione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}
				}

				// Ostativi Patente
				posizioneCercaTesto = result.indexOf("<inf:listaOstativi>") + 17;
				// Licence blocking records, searched in the whole response.
				posizioneCercaTesto2 = result.indexOf("</inf:listaOstativi>", posizioneCercaTesto);
				String listaOstativi = "";
				if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaOstativi = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:ostativo>", listaOstativi);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI</font>"));
					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>OSTATIVI</font>";

					// Finding at least one blocking record is enough to set Allarme, whatever its
					// content.
					Allarme = true;

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Ostativo n°"+i+"</font>";

						posizioneRecord = listaOstativi.indexOf("<inf:ostativo>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaOstativi.indexOf("</inf:ostativo>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaOstativi.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 25, 23, 26 and 25 for the description, order date, issuing office
						// and suspension end tags. The two dates go through SistemaData only when
						// found.
						posizioneCercaTesto = record.indexOf("<inf:descrizioneOstativo>") + 25;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizioneOstativo>", posizioneCercaTesto);
						String descrizioneOstativo = "";
						if (posizioneCercaTesto > 25 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizioneOstativo = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:dataProvvedimento>") + 23;
						posizioneCercaTesto2 = record.indexOf("</inf:dataProvvedimento>", posizioneCercaTesto);
						String dataProvvedimento = "";
						if (posizioneCercaTesto > 23 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataProvvedimento = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						posizioneCercaTesto = record.indexOf("<inf:ufficioProvvedimento>") + 26;
						posizioneCercaTesto2 = record.indexOf("</inf:ufficioProvvedimento>", posizioneCercaTesto);
						String ufficioProvvedimento = "";
						if (posizioneCercaTesto > 26 & posizioneCercaTesto2 > posizioneCercaTesto) {
							ufficioProvvedimento = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:dataFineSospensione>") + 25;
						posizioneCercaTesto2 = record.indexOf("</inf:dataFineSospensione>", posizioneCercaTesto);
						String dataFineSospensione = "";
						if (posizioneCercaTesto > 25 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataFineSospensione = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						if(descrizioneOstativo!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione Ostativo: <b>"+descrizioneOstativo));
							rispostaTotale1HTML += "<br>Descrizione Ostativo: "+descrizioneOstativo;
						}

						if(dataProvvedimento!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Provvedimento: <b>"+dataProvvedimento));
							rispostaTotale1HTML += "<br>Data Provvedimento: "+dataProvvedimento;
						}

						if(ufficioProvvedimento!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Ufficio Provvedimento: <b>"+ufficioProvvedimento));
							rispostaTotale1HTML += "<br>Ufficio Provvedimento: "+ufficioProvvedimento;
						}

						if(dataFineSospensione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+dataFineSospensione));
							rispostaTotale1HTML += "<br>Data Fine Sospensione: "+dataFineSospensione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}
				}
			}

			// These type checks are separate if statements, not else-if. Because tipoDocumento
			// holds one value, at most one of the CQC, CIG, CAP and ADR branches runs; the licence
			// branch runs only for PATENTE DI GUIDA.
			if (AppGlobals.tipoDocumento.equals("CQC")) {

				rispostaTotale1.append(Html
						.fromHtml("<br><br><b><big><font color=#808000>DATI CQC</font>"));

				rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI CQC</font>";

				// Everything below except the history and blocking lists is searched inside this
				// block.
				posizioneCercaTesto = result.indexOf("<inf:datiCQC>") + 12;
				posizioneCercaTesto2 = result.indexOf("</inf:datiCQC>", posizioneCercaTesto);
				String datiCQC = "";
				if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
					datiCQC = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// numerocqc
				posizioneCercaTesto = datiCQC.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>", 0) + 49;
				// Adds 49 and 38 for the Italian CQC number tag and the professional-transport
				// points tag.
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", posizioneCercaTesto);
				String numerocqc = "";
				if (posizioneCercaTesto > 49 & posizioneCercaTesto2 > posizioneCercaTesto) {
					numerocqc = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// saldoPuntiTrasportoProfessionale
				posizioneCercaTesto = datiCQC.indexOf("<inf:saldoPuntiTrasportoProfessionale>", 0) + 38;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:saldoPuntiTrasportoProfessionale>", posizioneCercaTesto);
				String saldopunti = "";
				if (posizioneCercaTesto > 38 & posizioneCercaTesto2 > posizioneCercaTesto) {
					saldopunti = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataEmissione
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataEmissione>", 0) + 19;
				// Adds 19 and 18 for issue and release, then 26, 28, 32 and 34 for the four expiry
				// dates. Each date goes through SistemaData when found.
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
				String dataEmissione = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEmissione = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataRilascio
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataRilascio>", 0) + 18;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
				String dataRilascio = "";
				if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataRilascio = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcMerci
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataScadenzaCqcMerci>", 0) + 26;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataScadenzaCqcMerci>", posizioneCercaTesto);
				String dataScadenzaCqcMerci = "";
				if (posizioneCercaTesto > 26 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcMerci = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcPersone
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataScadenzaCqcPersone>", 0) + 28;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataScadenzaCqcPersone>", posizioneCercaTesto);
				String dataScadenzaCqcPersone = "";
				if (posizioneCercaTesto > 28 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcPersone = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcEsteraMerci
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataScadenzaCqcEsteraMerci>", 0) + 32;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataScadenzaCqcEsteraMerci>", posizioneCercaTesto);
				String dataScadenzaCqcEsteraMerci = "";
				if (posizioneCercaTesto > 32 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcEsteraMerci = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenzaCqcEsteraPersone
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataScadenzaCqcEsteraPersone>", 0) + 34;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataScadenzaCqcEsteraPersone>", posizioneCercaTesto);
				String dataScadenzaCqcEstPersone = "";
				if (posizioneCercaTesto > 34 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenzaCqcEstPersone = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataEsame
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataEsame>", 0) + 15;
				// Adds 15, 21, 19, 41, 13, 12, 20, 27 and 34, matching the lengths of the exam
				// date, licence, card, type, reason, foreign type, foreign release and limitation
				// tags.
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataEsame>", posizioneCercaTesto);
				String dataEsame = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEsame = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// patenteItaliana
				posizioneCercaTesto = datiCQC.indexOf("<inf:patenteItaliana>", 0) + 21;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:patenteItaliana>", posizioneCercaTesto);
				String patenteItaliana = "";
				if (posizioneCercaTesto > 21 & posizioneCercaTesto2 > posizioneCercaTesto) {
					patenteItaliana = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// patenteEstera
				posizioneCercaTesto = datiCQC.indexOf("<inf:patenteEstera>", 0) + 19;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:patenteEstera>", posizioneCercaTesto);
				String patenteEstera = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					patenteEstera = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// cartaEstera
				posizioneCercaTesto = datiCQC.indexOf("<inf:cartaQualificazioneConducenteEstera>", 0) + 41;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:cartaQualificazioneConducenteEstera>", posizioneCercaTesto);
				String cartaEstera = "";
				if (posizioneCercaTesto > 41 & posizioneCercaTesto2 > posizioneCercaTesto) {
					cartaEstera = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// tipoCqc
				posizioneCercaTesto = datiCQC.indexOf("<inf:tipoCQC>", 0) + 13;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:tipoCQC>", posizioneCercaTesto);
				String tipoCqc = "";
				if (posizioneCercaTesto > 13 & posizioneCercaTesto2 > posizioneCercaTesto) {
					tipoCqc = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// motivo
				posizioneCercaTesto = datiCQC.indexOf("<inf:motivo>", 0) + 12;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:motivo>", posizioneCercaTesto);
				String motivo = "";
				if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
					motivo = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// tipoCqcEestera
				posizioneCercaTesto = datiCQC.indexOf("<inf:tipoCQCEestera>", 0) + 20;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:tipoCQCEestera>", posizioneCercaTesto);
				String tipoCqcEestera = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					tipoCqcEestera = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataRilascioCQCEstera
				posizioneCercaTesto = datiCQC.indexOf("<inf:dataRilascioCQCEstera>", 0) + 27;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:dataRilascioCQCEstera>", posizioneCercaTesto);
				String dataRilascioEstera = "";
				if (posizioneCercaTesto > 27 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataRilascioEstera = DC.SistemaData(datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// limitazioneConduzioneVeicolo
				posizioneCercaTesto = datiCQC.indexOf("<inf:limitazioneConduzioneVeicolo>", 0) + 34;
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:limitazioneConduzioneVeicolo>", posizioneCercaTesto);
				String limitazioneCond = "";
				if (posizioneCercaTesto > 34 & posizioneCercaTesto2 > posizioneCercaTesto) {
					limitazioneCond = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// All four expiry colours are computed even when a date is missing.
				String coloreCQC_MERCI, coloreCQC_PERS, coloreESTERACQC_MERCI, coloreESTERACQC_PERS;

				// Unlike the CQC dates in the licence branch, every false result here also sets
				// Allarme.
				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcMerci)) {
					coloreCQC_MERCI = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreCQC_MERCI = "<b><font color=#FF0000>";
				}

				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcPersone)) {
					coloreCQC_PERS = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreCQC_PERS = "<b><font color=#FF0000>";
				}

				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcEsteraMerci)) {
					coloreESTERACQC_MERCI = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreESTERACQC_MERCI = "<b><font color=#FF0000>";
				}

				if (CD.DataMaggioreUgualeOggi(dataScadenzaCqcEstPersone)) {
					coloreESTERACQC_PERS = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreESTERACQC_PERS = "<b><font color=#FF0000>";
				}

				if (numerocqc!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Numero CQC: <b>"+numerocqc));

					rispostaTotale1HTML += "<br>Numero CQC: "+numerocqc;
				}

				if (saldopunti!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Saldo Punti : <b>"+saldopunti));

					rispostaTotale1HTML += "<br>Saldo Punti : "+saldopunti;
				}

				if (dataEmissione!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Emissione: <b>"+dataEmissione));

					rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissione;
				}

				if (dataRilascio!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Rilascio: <b>"+dataRilascio));

					rispostaTotale1HTML += "<br>Data Rilascio: "+dataRilascio;
				}

				if (dataScadenzaCqcMerci!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza CQC Merci: <b>"+coloreCQC_MERCI+dataScadenzaCqcMerci));

					rispostaTotale1HTML += "<br>Data Scadenza CQC Merci: "+coloreCQC_MERCI+dataScadenzaCqcMerci+"</b></font>";
				}

				if (dataScadenzaCqcPersone!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza CQC Persone: <b>"+coloreCQC_PERS+dataScadenzaCqcPersone));

					rispostaTotale1HTML += "<br>Data Scadenza CQC Persone: "+coloreCQC_PERS+dataScadenzaCqcPersone+"</b></font>";
				}

				if (dataScadenzaCqcEsteraMerci!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza CQC Estera Merci: <b>"+coloreESTERACQC_MERCI+dataScadenzaCqcEsteraMerci));

					rispostaTotale1HTML += "<br>Data Scadenza CQC Estera Merci: "+coloreESTERACQC_MERCI+dataScadenzaCqcEsteraMerci+"</b></font>";
				}

				if (dataScadenzaCqcEstPersone!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza CQC Estera Persone: <b>"+coloreESTERACQC_PERS+dataScadenzaCqcEstPersone));

					rispostaTotale1HTML += "<br>Data Scadenza CQC Estera Persone: "+coloreESTERACQC_PERS+dataScadenzaCqcEstPersone+"</b></font>";
				}

				if (dataEsame!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Esame: <b>"+dataEsame));

					rispostaTotale1HTML += "<br>Data Esame: "+dataEsame;
				}

				if (patenteItaliana!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Patente Italiana: <b>"+patenteItaliana));
					rispostaTotale1HTML += "<br>Patente Italiana: "+patenteItaliana;
				}

				if (patenteEstera!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Patente Estera: <b>"+patenteEstera));

					rispostaTotale1HTML += "<br>Patente Estera: "+patenteEstera;
				}

				if (cartaEstera!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>CQC Estera: <b>"+cartaEstera));

					rispostaTotale1HTML += "<br>CQC Estera: "+cartaEstera;
				}

				if (tipoCqc!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Tipo CQC: <b>"+tipoCqc));

					rispostaTotale1HTML += "<br>Tipo CQC: "+tipoCqc;
				}

				if (motivo!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Motivo: <b>"+motivo));
					rispostaTotale1HTML += "<br>Motivo: "+motivo;
				}

				if (tipoCqcEestera!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Tipo CQC Eestera: <b>"+tipoCqcEestera));

					rispostaTotale1HTML += "<br>Tipo CQC Eestera: "+tipoCqcEestera;
				}

				if (dataRilascioEstera!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Rilascio CQC Estera: <b>"+dataRilascioEstera));

					rispostaTotale1HTML += "<br>Data Rilascio CQC Estera: "+dataRilascioEstera;
				}
				if (limitazioneCond!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Limitazione Conduzione Veicolo: <b>"+limitazioneCond));

					rispostaTotale1HTML += "<br>Limitazione Conduzione Veicolo: "+limitazioneCond;
				}

				// listaAbilitazioni
				posizioneCercaTesto = datiCQC.indexOf("<inf:listaAbilitazioni>") + 15;
				// The CQC abilities. Each item's "<inf:abilitazione>" value is read from the
				// record.
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:listaAbilitazioni>", posizioneCercaTesto);
				String listaAbilitazioni = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaAbilitazioni = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				int Nrecord = contaParole("<inf:abilitazioneCQC>", listaAbilitazioni);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					rispostaTotale1HTML += "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						// The offset is shorter than "<inf:abilitazioneCQC>", so the record keeps
						// the tail of the tag. A missing item gives 16, which fails >= 17.
						posizioneRecord = listaAbilitazioni.indexOf("<inf:abilitazioneCQC>", posizioneRecord) + 17;
						posizioneCercaTesto2 = listaAbilitazioni.indexOf("</inf:abilitazioneCQC>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 17 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaAbilitazioni.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 18 for "<inf:abilitazione>". The HTML copy puts a break after each
						// ability, while the screen gets a blank line on every pass.
						posizioneCercaTesto = record.indexOf("<inf:abilitazione>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:abilitazione>", posizioneCercaTesto);
						String abilitazioneCQC = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							abilitazioneCQC = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(abilitazioneCQC!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Abilitazione: <b>"+abilitazioneCQC));
							rispostaTotale1HTML += "<br>Abilitazione: "+abilitazioneCQC+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// listaMessaggi
				posizioneCercaTesto = datiCQC.indexOf("<inf:listaMessaggi>") + 15;
				// The CQC messages, read from the list inside the CQC block.
				posizioneCercaTesto2 = datiCQC.indexOf("</inf:listaMessaggi>", posizioneCercaTesto);
				String listaMessaggi = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaMessaggi = datiCQC.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				int NrecordMessaggi = contaParole("<inf:messaggio>", listaMessaggi);

				if(NrecordMessaggi>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#32AFF8>Messaggi"));
					rispostaTotale1HTML += "<br><br><font size 3 color=#32AFF8>Messaggi</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= NrecordMessaggi; i++) {

						// Adds 15, the full length of "<inf:messaggio>", so each record starts
						// right after its opening tag. A missing item gives 14, which fails >= 15.
						posizioneRecord = listaMessaggi.indexOf("<inf:messaggio>", posizioneRecord) + 15;
						posizioneCercaTesto2 = listaMessaggi.indexOf("</inf:messaggio>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 15 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaMessaggi.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:testoMessaggio>") + 20;
						posizioneCercaTesto2 = record.indexOf("</inf:testoMessaggio>", posizioneCercaTesto);
						String testoMessaggio = "";
						if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
							testoMessaggio = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(testoMessaggio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Testo: <b>"+testoMessaggio));
							rispostaTotale1HTML += "<br>Testo: "+testoMessaggio+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// CRONOLOGIA CQC
				posizioneCercaTesto = result.indexOf("<inf:listaCronologiaCQC>") + 20;
				// The CQC history, searched in the whole response.
				posizioneCercaTesto2 = result.indexOf("</inf:listaCronologiaCQC>", posizioneCercaTesto);
				String listaCronoCQC = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaCronoCQC = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:recordCronologiaCQC>", listaCronoCQC);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CQC</font>"));

					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA CQC</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CQC precedente: "+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>CQC precedente: "+i+"</font>";

						// The +17 offset is shorter than "<inf:recordCronologiaCQC>", so the
						// record keeps the tail of the tag, which the field searches ignore.
						posizioneRecord = listaCronoCQC.indexOf("<inf:recordCronologiaCQC>", posizioneRecord) + 17;
						posizioneCercaTesto2 = listaCronoCQC.indexOf("</inf:recordCronologiaCQC>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 17 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaCronoCQC.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// numerocqc
						posizioneCercaTesto = record.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + 49;
						// Adds 49, 19, 18, 18, 12 and 13 for number, issue, expiry, release,
						// reason and type. Previous expiry dates are not coloured and do not set
						// Allarme.
						posizioneCercaTesto2 = record.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>", posizioneCercaTesto);
						String numeroCqcPrecedente = "";
						if (posizioneCercaTesto > 49 & posizioneCercaTesto2 > posizioneCercaTesto) {
							numeroCqcPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataEmissione
						posizioneCercaTesto = record.indexOf("<inf:dataEmissione>") + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
						String dataEmissionePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataEmissionePrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataScadenza
						posizioneCercaTesto = record.indexOf("<inf:dataScadenza>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
						String dataScadenza = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataScadenza = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataRilascio
						posizioneCercaTesto = record.indexOf("<inf:dataRilascio>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
						String dataRilascioPrecedente = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataRilascioPrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// motivo
						posizioneCercaTesto = record.indexOf("<inf:motivo>") + 12;
						posizioneCercaTesto2 = record.indexOf("</inf:motivo>", posizioneCercaTesto);
						String motivoPrecedente = "";
						if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
							motivoPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// tipo
						posizioneCercaTesto = record.indexOf("<inf:tipoCQC>") + 13;
						posizioneCercaTesto2 = record.indexOf("</inf:tipoCQC>", posizioneCercaTesto);
						String tipo = "";
						if (posizioneCercaTesto > 13 & posizioneCercaTesto2 > posizioneCercaTesto) {
							tipo = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// STAMPIAMO
						if(numeroCqcPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CQC: <b>"+numeroCqcPrecedente));
							rispostaTotale1HTML += "<br>Numero CQC: "+numeroCqcPrecedente;
						}

						if(dataEmissionePrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissionePrecedente));
							rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissionePrecedente;
						}

						if(dataScadenza!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+dataScadenza));
							rispostaTotale1HTML += "<br>Data Scadenza: "+dataScadenza;
						}

						if(dataRilascioPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>"+dataRilascioPrecedente));
							rispostaTotale1HTML += "<br>Data Rilascio: "+dataRilascioPrecedente;
						}

						if(motivoPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>"+motivoPrecedente));
							rispostaTotale1HTML += "<br>Motivo: "+motivoPrecedente;
						}

						if(tipo!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Tipo CQC: <b>"+tipo));
							rispostaTotale1HTML += "<br>Tipo CQC: "+tipo;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}
				}

				// listaOstativi
				posizioneCercaTesto = result.indexOf("<inf:listaOstativiCQC>") + 20;
				// The CQC blocking records. As with the licence list, having at least one sets
				// Allarme.
				posizioneCercaTesto2 = result.indexOf("</inf:listaOstativiCQC>", posizioneCercaTesto);
				String listaOstativi2 = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaOstativi2 = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:recordOstativiCQC>", listaOstativi2);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI CQC</font>"));
					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>OSTATIVI CQC</font>";

					Allarme = true;

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Ostativo n°"+i+"</font>";

						posizioneRecord = listaOstativi2.indexOf("<inf:recordOstativiCQC>", posizioneRecord) + 17;
						posizioneCercaTesto2 = listaOstativi2.indexOf("</inf:recordOstativiCQC>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 17 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaOstativi2.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// Adds 17 for "<inf:descrizione>", then 23, 17 and 25 for the order date,
						// office type and suspension end tags.
						posizioneCercaTesto = record.indexOf("<inf:descrizione>") + 17;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizione>", posizioneCercaTesto);
						String descrizioneOstativo = "";
						if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizioneOstativo = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:dataProvvedimento>") + 23;
						posizioneCercaTesto2 = record.indexOf("</inf:dataProvvedimento>", posizioneCercaTesto);
						String dataProvvedimento = "";
						if (posizioneCercaTesto > 23 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataProvvedimento = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// tipoUfficio
						posizioneCercaTesto = record.indexOf("<inf:tipoUfficio>") + 17;
						posizioneCercaTesto2 = record.indexOf("</inf:tipoUfficio>", posizioneCercaTesto);
						String ufficioProvvedimento = "";
						if (posizioneCercaTesto > 17 & posizioneCercaTesto2 > posizioneCercaTesto) {
							ufficioProvvedimento = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:dataFineSospensione>") + 25;
						posizioneCercaTesto2 = record.indexOf("</inf:dataFineSospensione>", posizioneCercaTesto);
						String dataFineSospensione = "";
						if (posizioneCercaTesto > 25 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataFineSospensione = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						if(descrizioneOstativo!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>"+descrizioneOstativo));
							rispostaTotale1HTML += "<br>Descrizione: "+descrizioneOstativo;
						}

						if(dataProvvedimento!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Provvedimento: <b>"+dataProvvedimento));
							rispostaTotale1HTML += "<br>Data Provvedimento: "+dataProvvedimento;
						}

						if(ufficioProvvedimento!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Tipo Ufficio: <b>"+ufficioProvvedimento));
							rispostaTotale1HTML += "<br>Tipo Ufficio: "+ufficioProvvedimento;
						}

						if(dataFineSospensione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+dataFineSospensione));
							rispostaTotale1HTML += "<br>Data Fine Sospensione: "+dataFineSospensione;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";
					}
				}
			}

			// FINE CQC

			// CIG
			if (AppGlobals.tipoDocumento.equals("CIG")) {

				// CIG branch. Its header is printed even when the data block is missing.
				rispostaTotale1.append(Html
						.fromHtml("<br><br><b><big><font color=#808000>DATI CIG</font>"));

				rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI CIG</font>";

				// The CIG fields below are searched inside this output block.
				posizioneCercaTesto = result.indexOf("<inf:datiCIGOutput>") + 15;
				posizioneCercaTesto2 = result.indexOf("</inf:datiCIGOutput>", posizioneCercaTesto);
				String datiCIG = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					datiCIG = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// numeroCIG
				posizioneCercaTesto = datiCIG.indexOf("<inf:numeroCIG>", 0) + 15;
				// Adds 15, 16, 19 and 18 for the number, points, issue and expiry tags.
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:numeroCIG>", posizioneCercaTesto);
				String numeroCIG = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					numeroCIG = datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// saldoPunti
				posizioneCercaTesto = datiCIG.indexOf("<inf:saldoPunti>", 0) + 16;
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:saldoPunti>", posizioneCercaTesto);
				String saldopunti = "";
				if (posizioneCercaTesto > 16 & posizioneCercaTesto2 > posizioneCercaTesto) {
					saldopunti = datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataEmissione
				posizioneCercaTesto = datiCIG.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
				String dataEmissione = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEmissione = DC.SistemaData(datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenza
				posizioneCercaTesto = datiCIG.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
				String dataScadenza = "";
				if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenza = DC.SistemaData(datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				String coloreCIG;
				// A false result makes the expiry date red and sets Allarme, in the same way as
				// the licence expiry.
				if (CD.DataMaggioreUgualeOggi(dataScadenza)) {
					coloreCIG="<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreCIG="<b><font color=#FF0000>";
				}

				// dataCessazione
				posizioneCercaTesto = datiCIG.indexOf("<inf:dataCessazione>", 0) + 20;
				// Adds 20 for "<inf:dataCessazione>". The end date is shown but not coloured.
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:dataCessazione>", posizioneCercaTesto);
				String dataCessazione = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataCessazione = DC.SistemaData(datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				if (numeroCIG!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Numero CIG: <b>"+numeroCIG));

					rispostaTotale1HTML += "<br>Numero CIG: "+numeroCIG;
				}

				if (saldopunti!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Saldo Punti: <b>"+saldopunti));

					rispostaTotale1HTML += "<br>Saldo Punti: "+saldopunti;
				}

				if (dataEmissione!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Emissione: <b>"+dataEmissione));

					rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissione;
				}

				if (dataScadenza!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza: <b>"+coloreCIG+dataScadenza));

					rispostaTotale1HTML += "<br>Data Scadenza: "+coloreCIG+dataScadenza+"</b></font>";
				}

				if (dataCessazione!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Cessazione: <b>"+dataCessazione));

					rispostaTotale1HTML += "<br>Data Cessazione: "+dataCessazione;
				}
				// A blank line closes the main CIG fields before the prescriptions list.
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML += "<br>";

				// The CIG technical prescriptions. They are read from the list inside the CIG
				// block.
				posizioneCercaTesto = datiCIG.indexOf("<inf:listaPrescrizioni>") + 20;
				posizioneCercaTesto2 = datiCIG.indexOf("</inf:listaPrescrizioni>", posizioneCercaTesto);
				String listaPrescrizioni = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaPrescrizioni = datiCIG.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				int Nrecord = contaParole("<inf:prescrizione>", listaPrescrizioni);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						// Uses the same +5 step as the other prescription lists. Each description
						// is printed with a trailing break in the HTML.
						posizioneRecord = listaPrescrizioni.indexOf("<inf:prescrizione>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaPrescrizioni.indexOf("</inf:prescrizione>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaPrescrizioni.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:descrizionePrescrizione>") + 29;
						posizioneCercaTesto2 = record.indexOf("</inf:descrizionePrescrizione>", posizioneCercaTesto);
						String descrizionePrescrizione = "";
						if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
							descrizionePrescrizione = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(descrizionePrescrizione!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>"+descrizionePrescrizione));
							rispostaTotale1HTML += "<br>Prescrizione: "+descrizionePrescrizione+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// CRONOLOGIA
				posizioneCercaTesto = result.indexOf("<inf:listaCronologiaCIG>") + 20;
				// The CIG history, searched in the whole response. Each record may contain its own
				// prescription list.
				posizioneCercaTesto2 = result.indexOf("</inf:listaCronologiaCIG>", posizioneCercaTesto);
				String listaCronologiaCIG = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaCronologiaCIG = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:recordCronologiaCIG>", listaCronologiaCIG);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CIG</font>"));

					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA CIG</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CIG precedente: "+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>CIG precedente: "+i+"</font>";

						// The +5 step leaves the record starting with the tail of
						// "<inf:recordCronologiaCIG>".
						posizioneRecord = listaCronologiaCIG.indexOf("<inf:recordCronologiaCIG>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaCronologiaCIG.indexOf("</inf:recordCronologiaCIG>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaCronologiaCIG.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// numeroCIG
						posizioneCercaTesto = record.indexOf("<inf:numeroCIG>") + 15;
						// Adds 15, 19, 18, 18 and 12 for the number, three dates and reason.
						posizioneCercaTesto2 = record.indexOf("</inf:numeroCIG>", posizioneCercaTesto);
						String numeroCIGPrecedente = "";
						if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
							numeroCIGPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataEmissione
						posizioneCercaTesto = record.indexOf("<inf:dataEmissione>") + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
						String dataEmissionePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataEmissionePrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataScadenza
						posizioneCercaTesto = record.indexOf("<inf:dataScadenza>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
						String dataScadenzaPrecedente = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataScadenzaPrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataRilascio
						posizioneCercaTesto = record.indexOf("<inf:dataRilascio>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
						String dataRilascio = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataRilascio = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// motivo
						posizioneCercaTesto = record.indexOf("<inf:motivo>") + 12;
						posizioneCercaTesto2 = record.indexOf("</inf:motivo>", posizioneCercaTesto);
						String motivo = "";
						if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
							motivo = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(numeroCIGPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CIG: <b>"+numeroCIGPrecedente));
							rispostaTotale1HTML += "<br>Numero CIG: "+numeroCIGPrecedente;
						}

						if(dataEmissionePrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissionePrecedente));
							rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissionePrecedente;
						}

						if(dataScadenzaPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+dataScadenzaPrecedente));
							rispostaTotale1HTML += "<br>Data Scadenza: "+dataScadenzaPrecedente;
						}

						if(dataRilascio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>"+dataRilascio));
							rispostaTotale1HTML += "<br>Data Rilascio: "+dataRilascio;
						}

						if(motivo!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>"+motivo));
							rispostaTotale1HTML += "<br>Motivo: "+motivo;
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML += "<br>";

						// prescrizioni del record di cronologia
						posizioneCercaTesto = record.indexOf("<inf:listaPrescrizioni>") + 20;
						// The prescriptions of this history record. They are counted only inside
						// the record, so prescriptions of other records are not included.
						posizioneCercaTesto2 = record.indexOf("</inf:listaPrescrizioni>", posizioneCercaTesto);
						String listaPrescrizioniRecord = "";
						if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
							listaPrescrizioniRecord = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						int NrecordPrescrizioni = contaParole("<inf:prescrizione>", listaPrescrizioniRecord);

						if(NrecordPrescrizioni>0) {

							rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
							rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

							int posizionePrescrizione = 0;

							for (int ii = 1; ii <= NrecordPrescrizioni; ii++) {

								// An inner cursor with the same +5 step. The outer posizioneRecord
								// is left untouched.
								posizionePrescrizione = listaPrescrizioniRecord.indexOf("<inf:prescrizione>", posizionePrescrizione) + 5;
								posizioneCercaTesto2 = listaPrescrizioniRecord.indexOf("</inf:prescrizione>", posizionePrescrizione);
								String recordPrescrizione = "";
								if (posizionePrescrizione >= 5 & posizioneCercaTesto2 > posizionePrescrizione) {
									recordPrescrizione = listaPrescrizioniRecord.substring(posizionePrescrizione, posizioneCercaTesto2).trim();
								}

								posizioneCercaTesto = recordPrescrizione.indexOf("<inf:descrizionePrescrizione>") + 29;
								posizioneCercaTesto2 = recordPrescrizione.indexOf("</inf:descrizionePrescrizione>", posizioneCercaTesto);
								String descrizionePrescrizione = "";
								if (posizioneCercaTesto > 29 & posizioneCercaTesto2 > posizioneCercaTesto) {
									descrizionePrescrizione = recordPrescrizione.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
								}

								if(descrizionePrescrizione!="") {
									rispostaTotale1.append(Html.fromHtml("<br>Prescrizione: <b>"+descrizionePrescrizione));
									rispostaTotale1HTML += "<br>Prescrizione: "+descrizionePrescrizione+"<br>";
								}

								rispostaTotale1.append(Html.fromHtml("<br>"));
							}
						}
					}
				}
			}

			// FINE CIG

			if (AppGlobals.tipoDocumento.equals("CAP")) {

				// CAP branch, with the same layout as CIG.
				rispostaTotale1.append(Html
						.fromHtml("<br><br><b><big><font color=#808000>DATI CAP</font>"));

				rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI CAP</font>";

				// The CAP fields below are searched inside this block.
				posizioneCercaTesto = result.indexOf("<inf:datiCAP>") + 10;
				posizioneCercaTesto2 = result.indexOf("</inf:datiCAP>", posizioneCercaTesto);
				String datiCAP = "";
				if (posizioneCercaTesto > 10 & posizioneCercaTesto2 > posizioneCercaTesto) {
					datiCAP = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// numeroCAP
				posizioneCercaTesto = datiCAP.indexOf("<inf:numeroCAP>", 0) + 15;
				// Adds 15, 16, 19, 18, 24, 12, 15, 19, 31 and 30, each matching the length of the
				// tag it searches for.
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:numeroCAP>", posizioneCercaTesto);
				String numeroCAP = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					numeroCAP = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// saldoPunti
				posizioneCercaTesto = datiCAP.indexOf("<inf:saldoPunti>", 0) + 16;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:saldoPunti>", posizioneCercaTesto);
				String saldopunti = "";
				if (posizioneCercaTesto > 16 & posizioneCercaTesto2 > posizioneCercaTesto) {
					saldopunti = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataEmissione
				posizioneCercaTesto = datiCAP.indexOf("<inf:dataEmissione>", 0) + 19;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
				String dataEmissione = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEmissione = DC.SistemaData(datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// dataScadenza
				posizioneCercaTesto = datiCAP.indexOf("<inf:dataScadenza>", 0) + 18;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
				String dataScadenza = "";
				if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataScadenza = DC.SistemaData(datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// categoriaPosseduta
				posizioneCercaTesto = datiCAP.indexOf("<inf:categoriaPosseduta>", 0) + 24;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:categoriaPosseduta>", posizioneCercaTesto);
				String abilitazioneCategoria = "";
				if (posizioneCercaTesto > 24 & posizioneCercaTesto2 > posizioneCercaTesto) {
					abilitazioneCategoria = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// motivo
				posizioneCercaTesto = datiCAP.indexOf("<inf:motivo>", 0) + 12;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:motivo>", posizioneCercaTesto);
				String motivo = "";
				if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
					motivo = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataEsame
				posizioneCercaTesto = datiCAP.indexOf("<inf:dataEsame>", 0) + 15;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:dataEsame>", posizioneCercaTesto);
				String dataEsame = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataEsame = DC.SistemaData(datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// localitaEsame
				posizioneCercaTesto = datiCAP.indexOf("<inf:localitaEsame>", 0) + 19;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:localitaEsame>", posizioneCercaTesto);
				String localitaEsame = "";
				if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
					localitaEsame = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// dataAbilitazioneCAPEstero
				posizioneCercaTesto = datiCAP.indexOf("<inf:dataAbilitazioneCAPEstero>", 0) + 31;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:dataAbilitazioneCAPEstero>", posizioneCercaTesto);
				String dataAbilitazioneCAPEstero = "";
				if (posizioneCercaTesto > 31 & posizioneCercaTesto2 > posizioneCercaTesto) {
					dataAbilitazioneCAPEstero = DC.SistemaData(datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
				}

				// nazioneRilascioCAPEstero
				posizioneCercaTesto = datiCAP.indexOf("<inf:nazioneRilascioCAPEstero>", 0) + 30;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:nazioneRilascioCAPEstero>", posizioneCercaTesto);
				String nazioneRilascioCAPEstero = "";
				if (posizioneCercaTesto > 30 & posizioneCercaTesto2 > posizioneCercaTesto) {
					nazioneRilascioCAPEstero = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				String coloreCAP;

				// A false result makes the expiry date red and sets Allarme.
				if (CD.DataMaggioreUgualeOggi(dataScadenza)) {
					coloreCAP = "<b><font color=#00C000>";
				} else {
					Allarme = true;
					coloreCAP = "<b><font color=#FF0000>";
				}

				if (numeroCAP!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Numero CAP: <b>"+numeroCAP));
					rispostaTotale1HTML += "<br>Numero CAP: "+numeroCAP;
				}

				if (saldopunti!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Saldo Punti: <b>"+saldopunti));

					rispostaTotale1HTML += "<br>Saldo Punti: "+saldopunti;
				}

				if (dataEmissione!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Emissione: <b>"+dataEmissione));

					rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissione;
				}

				if (dataScadenza!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Scadenza: <b>"+coloreCAP+dataScadenza));

					rispostaTotale1HTML += "<br>Data Scadenza: "+coloreCAP+dataScadenza+"</b></font>";
				}

				if (abilitazioneCategoria!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Categoria Posseduta: <b>"+abilitazioneCategoria));

					rispostaTotale1HTML += "<br>Categoria Posseduta: "+abilitazioneCategoria;
				}

				if (motivo!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Motivo: <b>"+motivo));

					rispostaTotale1HTML += "<br>Motivo: "+motivo;
				}

				if (dataEsame!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Esame: <b>"+dataEsame));

					rispostaTotale1HTML += "<br>Data Esame: "+dataEsame;
				}

				if (localitaEsame!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Località Esame: <b>"+localitaEsame));

					rispostaTotale1HTML += "<br>Località Esame: "+localitaEsame;
				}

				if (dataAbilitazioneCAPEstero!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Data Abilitazione CAP Estero: <b>"+dataAbilitazioneCAPEstero));

					rispostaTotale1HTML += "<br>Data Abilitazione CAP Estero: "+dataAbilitazioneCAPEstero;
				}

				if (nazioneRilascioCAPEstero!="") {
					rispostaTotale1.append(Html
							.fromHtml("<br>Nazione Rilascio CAP Estero: <b>"+nazioneRilascioCAPEstero));

					rispostaTotale1HTML += "<br>Nazione Rilascio CAP Estero: "+nazioneRilascioCAPEstero;
				}

				// The CAP messages, with the +5 step. The screen gets a blank line on every pass.
				posizioneCercaTesto = datiCAP.indexOf("<inf:listaMessaggi>") + 15;
				posizioneCercaTesto2 = datiCAP.indexOf("</inf:listaMessaggi>", posizioneCercaTesto);
				String listaMessaggi = "";
				if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaMessaggi = datiCAP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				int Nrecord = contaParole("<inf:messaggio>", listaMessaggi);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
					rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Messaggi</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						posizioneRecord = listaMessaggi.indexOf("<inf:messaggio>", posizioneRecord) + 5;
						posizioneCercaTesto2 = listaMessaggi.indexOf("</inf:messaggio>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaMessaggi.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						posizioneCercaTesto = record.indexOf("<inf:testoMessaggio>") + 20;
						posizioneCercaTesto2 = record.indexOf("</inf:testoMessaggio>", posizioneCercaTesto);
						String testoMessaggio = "";
						if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
							testoMessaggio = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(testoMessaggio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>"+testoMessaggio));
							rispostaTotale1HTML += "<br>Messaggio: "+testoMessaggio+"<br>";
						}

						rispostaTotale1.append(Html.fromHtml("<br>"));
					}
				}

				// CRONOLOGIA
				posizioneCercaTesto = result.indexOf("<inf:listaCronologiaCAP>") + 20;
				// The CAP history, searched in the whole response.
				posizioneCercaTesto2 = result.indexOf("</inf:listaCronologiaCAP>", posizioneCercaTesto);
				String listaCronologiaCAP = "";
				if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaCronologiaCAP = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				Nrecord = contaParole("<inf:cronologiaCapPrecedenti>", listaCronologiaCAP);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CAP</font>"));

					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA CAP</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CAP precedente: "+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>CAP precedente: "+i+"</font>";

						// The offset is shorter than "<inf:cronologiaCapPrecedenti>", so the
						// record keeps part of its opening tag. A missing item gives 14, which
						// fails >= 15.
						posizioneRecord = listaCronologiaCAP.indexOf("<inf:cronologiaCapPrecedenti>", posizioneRecord) + 15;
						posizioneCercaTesto2 = listaCronologiaCAP.indexOf("</inf:cronologiaCapPrecedenti>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 15 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaCronologiaCAP.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// numeroCAP
						posizioneCercaTesto = record.indexOf("<inf:numeroCAP>") + 15;
						// Adds 15, 19, 18, 12 and 15 for the number, issue, expiry, reason and
						// category. No blank line is added between CAP history records.
						posizioneCercaTesto2 = record.indexOf("</inf:numeroCAP>", posizioneCercaTesto);
						String numeroCAPPrecedente = "";
						if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
							numeroCAPPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataEmissione
						posizioneCercaTesto = record.indexOf("<inf:dataEmissione>") + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
						String dataEmissionePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataEmissionePrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataScadenza
						posizioneCercaTesto = record.indexOf("<inf:dataScadenza>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
						String dataScadenzaPrecedente = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataScadenzaPrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// motivo
						posizioneCercaTesto = record.indexOf("<inf:motivo>") + 12;
						posizioneCercaTesto2 = record.indexOf("</inf:motivo>", posizioneCercaTesto);
						String motivoPrecedente = "";
						if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
							motivoPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// categoria
						posizioneCercaTesto = record.indexOf("<inf:categoria>") + 15;
						posizioneCercaTesto2 = record.indexOf("</inf:categoria>", posizioneCercaTesto);
						String categoria = "";
						if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
							categoria = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(numeroCAPPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero CAP: <b>"+numeroCAPPrecedente));
							rispostaTotale1HTML += "<br>Numero CAP: "+numeroCAPPrecedente;
						}

						if(dataEmissionePrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissionePrecedente));
							rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissionePrecedente;
						}

						if(dataScadenzaPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+dataScadenzaPrecedente));
							rispostaTotale1HTML += "<br>Data Scadenza: "+dataScadenzaPrecedente;
						}

						if(motivoPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>"+motivoPrecedente));
							rispostaTotale1HTML += "<br>Motivo: "+motivoPrecedente;
						}

						if(categoria!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>"+categoria));
							rispostaTotale1HTML += "<br>Categoria: "+categoria;
						}
					}
				}
			}

			if (AppGlobals.tipoDocumento.equals("ADR")) {

				// ADR branch. Its data comes from the "datiCFP" block, and its header is printed
				// in any case.
				rispostaTotale1.append(Html
						.fromHtml("<br><br><b><big><font color=#808000>DATI ADR</font>"));

				rispostaTotale1HTML += "<br><br><font size 4 color=#808000>DATI ADR</font>";

				// No length is added, so the block begins with its opening tag, and > -1 only
				// checks that the tag was found.
				posizioneCercaTesto = result.indexOf("<inf:datiCFP>");
				posizioneCercaTesto2 = result.indexOf("</inf:datiCFP>", posizioneCercaTesto);
				String datiCFP = "";
				if (posizioneCercaTesto > -1 & posizioneCercaTesto2 > posizioneCercaTesto) {
					datiCFP = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				// All ADR detail fields and messages are skipped when the block is absent. The
				// history below is still read.
				if (!datiCFP.equals("")) {

					// nummerocertificatoformazioneprofessionale
					posizioneCercaTesto = datiCFP.indexOf("<inf:numeroCertificatoFormazioneProfessionale>", 0) + 46;
					// Adds 46, 19, 18, 18, 44, 12, 15, 19 and 30, each matching the length of the
					// tag it searches for.
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", posizioneCercaTesto);
					String nummerocertificatoformazioneprofessionale = "";
					if (posizioneCercaTesto > 46 & posizioneCercaTesto2 > posizioneCercaTesto) {
						nummerocertificatoformazioneprofessionale = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					// dataEmissione
					posizioneCercaTesto = datiCFP.indexOf("<inf:dataEmissione>", 0) + 19;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
					String dataEmissione = "";
					if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
						dataEmissione = DC.SistemaData(datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
					}

					// dataScadenza
					posizioneCercaTesto = datiCFP.indexOf("<inf:dataScadenza>", 0) + 18;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
					String dataScadenza = "";
					if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
						dataScadenza = DC.SistemaData(datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
					}

					// dataRilascio
					posizioneCercaTesto = datiCFP.indexOf("<inf:dataRilascio>", 0) + 18;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
					String datarilascio = "";
					if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
						datarilascio = DC.SistemaData(datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
					}

					// tipoCertificatoFormazioneProfessionale
					posizioneCercaTesto = datiCFP.indexOf("<inf:tipoCertificatoFormazioneProfessionale>", 0) + 44;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:tipoCertificatoFormazioneProfessionale>", posizioneCercaTesto);
					String tipoCFP = "";
					if (posizioneCercaTesto > 44 & posizioneCercaTesto2 > posizioneCercaTesto) {
						tipoCFP = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					// motivo
					posizioneCercaTesto = datiCFP.indexOf("<inf:motivo>", 0) + 12;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:motivo>", posizioneCercaTesto);
					String motivo = "";
					if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
						motivo = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					// dataEsame
					posizioneCercaTesto = datiCFP.indexOf("<inf:dataEsame>", 0) + 15;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:dataEsame>", posizioneCercaTesto);
					String dataEsame = "";
					if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
						dataEsame = DC.SistemaData(datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
					}

					// localitaEsame
					posizioneCercaTesto = datiCFP.indexOf("<inf:localitaEsame>", 0) + 19;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:localitaEsame>", posizioneCercaTesto);
					String localitaEsame = "";
					if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
						localitaEsame = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					// nazioneRilascioCFPEstero
					posizioneCercaTesto = datiCFP.indexOf("<inf:nazioneRilascioCFPEstero>", 0) + 30;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:nazioneRilascioCFPEstero>", posizioneCercaTesto);
					String nazioneRilascioCFPEstero = "";
					if (posizioneCercaTesto > 30 & posizioneCercaTesto2 > posizioneCercaTesto) {
						nazioneRilascioCFPEstero = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					String coloreADR;

					// A false result makes the expiry date red and sets Allarme.
					if (CD.DataMaggioreUgualeOggi(dataScadenza)) {
						coloreADR = "<b><font color=#00C000>";
					} else {
						Allarme = true;
						coloreADR = "<b><font color=#FF0000>";
					}

					if (nummerocertificatoformazioneprofessionale!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Numero ADR: <b>"+nummerocertificatoformazioneprofessionale));
						rispostaTotale1HTML += "<br>Numero ADR: "+nummerocertificatoformazioneprofessionale;
					}

					if (dataEmissione!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Emissione: <b>"+dataEmissione));

						rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissione;
					}
					if (datarilascio!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Rilascio: <b>"+datarilascio));
						rispostaTotale1HTML += "<br>Data Rilascio: "+datarilascio;
					}

					if (dataScadenza!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Scadenza: <b>"+coloreADR+dataScadenza));

						rispostaTotale1HTML += "<br>Data Scadenza: "+coloreADR+dataScadenza+"</b></font>";
					}

					if (tipoCFP!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Tipo ADR: <b>"+tipoCFP));
						rispostaTotale1HTML += "<br>>Tipo ADR: "+tipoCFP;
					}

					if (motivo!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Motivo: <b>"+motivo));

						rispostaTotale1HTML += "<br>Motivo: "+motivo;
					}

					if (dataEsame!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Data Esame: <b>"+dataEsame));

						rispostaTotale1HTML += "<br>Data Esame: "+dataEsame;
					}

					if (localitaEsame!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Località Esame: <b>"+localitaEsame));

						rispostaTotale1HTML += "<br>Località Esame: "+localitaEsame;
					}

					if (nazioneRilascioCFPEstero!="") {
						rispostaTotale1.append(Html
								.fromHtml("<br>Nazione Rilascio Estero: <b>"+nazioneRilascioCFPEstero));

						rispostaTotale1HTML += "<br>Nazione Rilascio Estero: "+nazioneRilascioCFPEstero;
					}

					// The ADR messages. They use the same +5 step as the other message lists.
					posizioneCercaTesto = datiCFP.indexOf("<inf:listaMessaggi>") + 15;
					posizioneCercaTesto2 = datiCFP.indexOf("</inf:listaMessaggi>", posizioneCercaTesto);
					String listaMessaggi = "";
					if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
						listaMessaggi = datiCFP.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
					}

					int NrecordMessaggi = contaParole("<inf:messaggio>", listaMessaggi);

					if(NrecordMessaggi>0) {

						rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>Messaggi</font>";

						int posizioneRecord = 0;

						for (int i = 1; i <= NrecordMessaggi; i++) {

							posizioneRecord = listaMessaggi.indexOf("<inf:messaggio>", posizioneRecord) + 5;
							posizioneCercaTesto2 = listaMessaggi.indexOf("</inf:messaggio>", posizioneRecord);
							String record = "";
							if (posizioneRecord >= 5 & posizioneCercaTesto2 > posizioneRecord) {
								record = listaMessaggi.substring(posizioneRecord, posizioneCercaTesto2).trim();
							}

							posizioneCercaTesto = record.indexOf("<inf:testoMessaggio>") + 20;
							posizioneCercaTesto2 = record.indexOf("</inf:testoMessaggio>", posizioneCercaTesto);
							String testoMessaggio = "";
							if (posizioneCercaTesto > 20 & posizioneCercaTesto2 > posizioneCercaTesto) {
								testoMessaggio = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
							}

							if(testoMessaggio!="") {
								rispostaTotale1.append(Html.fromHtml("<br>Messaggio: <b>"+testoMessaggio));
								rispostaTotale1HTML += "<br>Messaggio: "+testoMessaggio+"<br>";
							}

							rispostaTotale1.append(Html.fromHtml("<br>"));
						}
					}
				}

				// The ADR history, searched in the whole response. Like the data block, it starts
				// at its own tag.
				posizioneCercaTesto = result.indexOf("<inf:listaCronologiaCFP>");
				posizioneCercaTesto2 = result.indexOf("</inf:listaCronologiaCFP>", posizioneCercaTesto);
				String listaCronologiaCFP = "";
				if (posizioneCercaTesto > -1 & posizioneCercaTesto2 > posizioneCercaTesto) {
					listaCronologiaCFP = result.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
				}

				int Nrecord = contaParole("<inf:certificatoFormazioneProfessionalePrecedente>", listaCronologiaCFP);

				if(Nrecord>0) {

					rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA ADR</font>"));

					rispostaTotale1HTML += "<br><br><font size 4 color=#808000>CRONOLOGIA ADR</font>";

					int posizioneRecord = 0;

					for (int i = 1; i <= Nrecord; i++) {

						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ADR precedente: "+i));

						rispostaTotale1HTML += "<br><font size 3 color=#32AFF8>ADR precedente: "+i+"</font>";

						// Adds 50, the full length of
						// "<inf:certificatoFormazioneProfessionalePrecedente>", so each record
						// starts right after its tag. A missing item gives 49, which fails >= 50.
						posizioneRecord = listaCronologiaCFP.indexOf("<inf:certificatoFormazioneProfessionalePrecedente>", posizioneRecord) + 50;
						posizioneCercaTesto2 = listaCronologiaCFP.indexOf("</inf:certificatoFormazioneProfessionalePrecedente>", posizioneRecord);
						String record = "";
						if (posizioneRecord >= 50 & posizioneCercaTesto2 > posizioneRecord) {
							record = listaCronologiaCFP.substring(posizioneRecord, posizioneCercaTesto2).trim();
						}

						// numeroCertificatoFormazioneProfessionale
						posizioneCercaTesto = record.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + 46;
						// Adds 46, 19, 18, 18, 12 and 15 for the number, dates, reason and
						// category.
						posizioneCercaTesto2 = record.indexOf("</inf:numeroCertificatoFormazioneProfessionale>", posizioneCercaTesto);
						String numeroCertificatoFormazioneProfessionale = "";
						if (posizioneCercaTesto > 46 & posizioneCercaTesto2 > posizioneCercaTesto) {
							numeroCertificatoFormazioneProfessionale = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// dataEmissione
						posizioneCercaTesto = record.indexOf("<inf:dataEmissione>") + 19;
						posizioneCercaTesto2 = record.indexOf("</inf:dataEmissione>", posizioneCercaTesto);
						String dataEmissionePrecedente = "";
						if (posizioneCercaTesto > 19 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataEmissionePrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataScadenza
						posizioneCercaTesto = record.indexOf("<inf:dataScadenza>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataScadenza>", posizioneCercaTesto);
						String dataScadenzaPrecedente = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataScadenzaPrecedente = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// dataRilascio
						posizioneCercaTesto = record.indexOf("<inf:dataRilascio>") + 18;
						posizioneCercaTesto2 = record.indexOf("</inf:dataRilascio>", posizioneCercaTesto);
						String dataRilascio = "";
						if (posizioneCercaTesto > 18 & posizioneCercaTesto2 > posizioneCercaTesto) {
							dataRilascio = DC.SistemaData(record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim());
						}

						// motivo
						posizioneCercaTesto = record.indexOf("<inf:motivo>") + 12;
						posizioneCercaTesto2 = record.indexOf("</inf:motivo>", posizioneCercaTesto);
						String motivoPrecedente = "";
						if (posizioneCercaTesto > 12 & posizioneCercaTesto2 > posizioneCercaTesto) {
							motivoPrecedente = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						// categoria
						posizioneCercaTesto = record.indexOf("<inf:categoria>") + 15;
						posizioneCercaTesto2 = record.indexOf("</inf:categoria>", posizioneCercaTesto);
						String categoria = "";
						if (posizioneCercaTesto > 15 & posizioneCercaTesto2 > posizioneCercaTesto) {
							categoria = record.substring(posizioneCercaTesto, posizioneCercaTesto2).trim();
						}

						if(numeroCertificatoFormazioneProfessionale!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Numero ADR: <b>"+numeroCertificatoFormazioneProfessionale));
							rispostaTotale1HTML += "<br>Numero ADR: "+numeroCertificatoFormazioneProfessionale;
						}

						if(dataEmissionePrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+dataEmissionePrecedente));
							rispostaTotale1HTML += "<br>Data Emissione: "+dataEmissionePrecedente;
						}

						if(dataScadenzaPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: <b>"+dataScadenzaPrecedente));
							rispostaTotale1HTML += "<br>Data Scadenza: "+dataScadenzaPrecedente;
						}

						if(dataRilascio!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>"+dataRilascio));
							rispostaTotale1HTML += "<br>Data Rilascio: "+dataRilascio;
						}

						if(motivoPrecedente!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Motivo: <b>"+motivoPrecedente));
							rispostaTotale1HTML += "<br>Motivo: "+motivoPrecedente;
						}

						if(categoria!="") {
							rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>"+categoria));
							rispostaTotale1HTML += "<br>Categoria: "+categoria;
						}
					}
				}
			}

			// Saves the HTML for slot 1 or 2 chosen by indicePatente. Any other value saves
			// nothing.
			if(AppGlobals.indicePatente==1){AppGlobals.datiMCTCSpatenteSwitch=rispostaTotale1HTML;}
			if(AppGlobals.indicePatente==2){AppGlobals.datiMCTCSpatenteSwitch2=rispostaTotale1HTML;}

			// Shows the old-licence preview button only if some previous licence carried a payload
			// during this or an earlier parse, because the flag is only ever set to true.
			if(FlagAnteprimaPatentiVecchie) {
				anteprimaPdfvecchie.setVisibility(View.VISIBLE);
			}

			// The last step of a full parse. open decides the status view's visibility and whether
			// to alert the user.
			new AlarmNotifier().open();

		}
    }


}

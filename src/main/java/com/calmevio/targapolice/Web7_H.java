/*
 * Runs an Android screen that looks up a vehicle's ownership history by plate, sends it as a SOAP
 * request over HTTPS, and shows the reply. A click on the search button checks the stored
 * credentials and the plate, copies the inputs into fields, and starts a SoapRequestTask. That
 * task posts the envelope off the UI thread; its onPostExecute checks for transport or server
 * errors and then hands the raw XML to ResponseParser. ResponseParser builds two copies of the
 * result in step: a Spanned text in the rispostaTotale1 view, and an HTML string in
 * rispostaTotale1HTML. The copy button reads the view text, and generatePDF and CondividiPDF turn
 * the HTML string into a PDF file to save or share. The FlagFilePDFcreato and flagCondividi flags
 * link the export dialog to these two methods, and flagRisposta tells onBackPressed whether a
 * result is on screen.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Web7_H extends Activity {
    /**
     * Holds the activity itself for use inside inner classes, such as the Dialog built by
     * InfoDialog and the FileProvider lookup in CondividiPDF.
     */
    final Context context = this;

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * rispostaTotale1HTML collects the HTML version of the result that goes into the PDF, and
     * ricerca empties it before each search because ResponseParser only appends. DatiAciPra keeps
     * the last raw reply. targa1 and tipoVeicolo1 record the plate and type code at click time for
     * the background task, the PDF file name and the clipboard text.
     */
    String rispostaTotale1HTML = "", DatiAciPra = "",targa1, tipoVeicolo1;
    EditText targa, rispostaTotale1;
    Spinner tipoVeicolo;
    AppGlobals settings = new AppGlobals();
    Toast toast;
    Button buttonCopia, ExportPdf, ricerca, nuovaRicerca;
    /**
     * flagCondividi tells generatePDF whether to share the file right after writing it.
     * FlagFilePDFcreato records that the file for the current result exists, and ricerca sets it
     * to false. flagRisposta is true while a result is shown.
     */
    Boolean Avvio = false, flagCondividi = false, flagRisposta = false, FlagFilePDFcreato;
    ProgressDialog progressDialogCerca;
    /**
     * Keeps the latest search task so that a new click can cancel it before starting another.
     */
    SoapRequestTask taskCerca;
    LinearLayout LinearLayout0, linearLayoutNuovaRicerca, linearLayoutRisposta;
    TextView Risposta,TargaRiferimento;
    CustomKeyboard NumCustomKeyboard;

    /**
     * Rejects any inserted text equal to "/". Returning "" drops the insertion and returning null
     * accepts it unchanged. Because "/".contains(x) is also true for an empty source, an empty
     * insertion also returns "", which has the same effect.
     */
    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && "/".contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Writes the current result to a PDF in the app directory. The page holds the logo, three
     * centred heading blocks and then rispostaTotale1HTML, parsed by iText's simple HTML parser.
     * It then shares the file or shows where it was saved, depending on flagCondividi.
     */
    private void generatePDF() {
        Document document = new Document();
        File appfiledirectory = new AppDirectory().Directory(this);
        OutputStream output = null;
        try {
            // The file name comes from the plate only, so a second export of the same plate
            // overwrites the earlier file. CondividiPDF rebuilds this exact path to find the file.
            output = new FileOutputStream(
                    new File(appfiledirectory, targa1 + "_Cronologia_AciPra.pdf"));
            PdfWriter.getInstance(document, output);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The logo is decoded from resources and re-encoded as PNG bytes, because iText's
            // Image.getInstance takes encoded image data, not a Bitmap. PNG is lossless, so the
            // quality value 100 does not change the output.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);
            document.add(myImg);
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF>"+
                    "<font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b>" +
                    "<font size=5 color=#559AD5>VISURA CRONOLOGICO PROPRIETÀ - ACI-PRA</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b>" +
                    "<font size=5 color=#000000>Visura Cronologia Targa "+ targa1+"</font></DIV>"+
                    "<br><br>"));
            // rispostaTotale1HTML carries plain HTML made by ResponseParser, such as "<br>Targa:
            // AB123CD", so the parser renders it line by line under the headings.
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // The document is closed before the stream so that iText can write the end of the PDF
            // into the stream while the stream is still open.
            document.close();
            output.close();
            // Set only after both closes succeed, so the share button can reuse the file without
            // writing it again.
            FlagFilePDFcreato=true;

            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + appfiledirectory, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            // Each cleanup step has its own try so that a failure in one still lets the other run.
            // Then the user sees an error, and the storage permission is requested with request
            // code 100, for the case where the write failed for lack of it.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (output != null) output.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
            }

        }
    }

    /**
     * Shares the PDF that generatePDF wrote for targa1 through the system chooser. If the file is
     * missing, it clears FlagFilePDFcreato, so the next share writes the file again instead of
     * calling this method straight away.
     */
    private void CondividiPDF() {
        File appfiledirectory = new AppDirectory().Directory(this);
        File AttachmentFile = new File(appfiledirectory + "/" + targa1 + "_Cronologia_AciPra.pdf");

        if (AttachmentFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // The authority must match a provider declared in the manifest under the package
                // name plus ".provider"; if they differ, getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(AttachmentFile + ""));
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the app that receives the intent read the content Uri for as long as it
                // handles the intent.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intentShareFile, "Condividi");
                // Starts the chooser in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } else {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AttachmentFile + "")));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));
            }

        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato",
                    Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Tells whether a package with the given name is installed: getPackageInfo throws
     * NameNotFoundException when it is not, and that gives false.
     */
    public static boolean isAppAvailable (Context context, String appName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    // RITORNA IL NUMERO DI VOLTE CHE UNA PAROLA COMPARE IN UNA STRINGA
    public int contaParole(String word, String paragraph) {
        // Slides a window of word.length() chars over paragraph and counts exact matches, so
        // overlapping matches count: "aa" in "aaa" gives 2. If paragraph is shorter than word, the
        // loop never runs and the result is 0. An empty word matches at every index, giving
        // paragraph.length()+1.
        int count = 0;
        int wordSize = word.length();
        int wordSize2 = paragraph.length();

        for (int i = 0; i <= wordSize2 - wordSize; i++) {
            if (paragraph.subSequence(i, i + wordSize).equals(word)) {
                count++;
            }
        }

        return (count);
    }

    @Override
    public void onBackPressed() {
        // When a result is on screen, Back acts like the new-search button and returns to the
        // form. Otherwise Avvio decides: if it is not true the activity closes at once; if it is,
        // a visible custom keyboard is hidden first and only the next Back closes the screen.
        if (flagRisposta) {
            nuovaRicerca.performClick();
        } else {
            if (Avvio!=true) { finish();  } else {
                if (NumCustomKeyboard.isCustomKeyboardVisible()) {
                    NumCustomKeyboard.hideCustomKeyboard(); }
                else {  finish();  }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web7_h);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // AppGlobals.AttivoDisplay is a global switch that keeps the screen on while this activity
        // is shown.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Root reference used only to detach mSearchedLocationReferenceListener in onDestroy.
        mDatabase = FirebaseDatabase.getInstance().getReference();

        LinearLayout0 = findViewById(R.id.LinearLayout0);
        linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
        linearLayoutRisposta = findViewById(R.id.linearLayoutRisposta);

        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        ricerca = findViewById(R.id.ricerca);
        nuovaRicerca = findViewById(R.id.nuovaRicerca);

        Risposta = findViewById(R.id.risposta);
        TargaRiferimento = findViewById(R.id.TargaRiferimento);

        targa = findViewById(R.id.targa);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);

        tipoVeicolo = findViewById(R.id.tipoVeicolo);
        // The three labels must stay exactly as they are, because ricerca maps the selected text
        // to a type code by string comparison.
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "RIMORCHIO"});
        tipoVeicolo.setAdapter(arrayAdapter1);

        tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        tipoVeicolo.setFocusableInTouchMode(true);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // Starts in form mode: the input panel is shown, and the result and new-search panels stay
        // hidden until ResponseParser reveals them.
        Risposta.setVisibility(View.GONE);
        LinearLayout0.setVisibility(View.VISIBLE);
        linearLayoutNuovaRicerca.setVisibility(View.GONE);
        linearLayoutRisposta.setVisibility(View.GONE);

        // The plate field uses the app's own key layout instead of the system keyboard, and the
        // search button is registered with it so a key on that keyboard can start the search.
        NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        NumCustomKeyboard.registerEditText(R.id.targa);
        NumCustomKeyboard.registerRiceraButton(ricerca);

        // STILE EDIT
        targa.requestFocus();
        targa.setSelectAllOnFocus(true);
        targa.setBackgroundResource(R.drawable.editgotfocus);
        targa.setTextColor(Color.BLACK);
        targa.setSingleLine(true);
        targa.setLines(1);
        targa.setHint("Targa Veicolo");
        targa.setHintTextColor(Color.LTGRAY);

        // FUNZIONI AL CLICK
        targa.addTextChangedListener(new TextWatcher() {
            // Runs after every edit of the plate: it vibrates briefly and forces the text to upper
            // case.
            public void afterTextChanged(Editable s) {
                Vibrator vibrator = (Vibrator) Web7_H.this.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(12);
                String str = s.toString();

                int pos = targa.getSelectionStart();

                // setText fires this watcher again, but the second time the string is already
                // upper case, so the branch is skipped and there is no loop. Typing a lower-case
                // letter therefore vibrates twice.
                if (!str.equals(str.toUpperCase())) {
                    String upperString = str.toUpperCase();
                    targa.setText(upperString);
                }
                // setText moves the caret, so the position read before the change is put back. The
                // upper-case text has the same length here, so the old index stays in range.
                targa.setSelection(pos);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus dims the field and hides the custom keyboard. Gaining focus hides
                // the system soft keyboard and shows the custom one in its place.
                if (!hasFocus) {
                    targa.setBackgroundResource(R.drawable.editlostfocus);
                    targa.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                } else {
                    targa.setBackgroundResource(R.drawable.editgotfocus);
                    targa.setTextColor(Color.BLACK);

                    // The search button is made non-focusable so that a tap on it does not take
                    // focus from the plate field, which would hide the custom keyboard.
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);// Hide keyboard

                    NumCustomKeyboard.showCustomKeyboard(targa);
                }
            }
        });

        tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // After a vehicle type is picked, focus goes back to the plate, which also opens
                // the custom keyboard.
                targa.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);

                } else {
                    tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // When the spinner gets focus, its dropdown opens at once, so one tap both
                    // focuses and opens it. Any exception from opening is swallowed, and the
                    // custom keyboard is hidden so it does not cover the list.
                    try {tipoVeicolo.performClick();} catch (Exception ex) {}
                    NumCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // The clipboard text is a fixed header with the searched plate, then the visible
                // result text if there is any, then a fixed footer.
                String copiaTesto = "ANCITEL ACIPRA - VISURA CRONOLOGICO PROPRIETÀ by App Targ@police" + "\n\n"+
                        "Cronologia Targa " +
                        targa1 + "\n\n";
                if (!rispostaTotale1.getText().toString().equals("")) {
                    copiaTesto = copiaTesto + rispostaTotale1.getText().toString(); }
                copiaTesto = copiaTesto + "\n\n by App Targ@police" ;

                ClipData clip = ClipData.newPlainText("Clip", copiaTesto);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            // FUNZIONI AL CLICK
            @Override
            public void onClick(View v) {
                // Opens a small dialog with two choices. Save always writes the file again. Share
                // writes it first only if FlagFilePDFcreato is false, and otherwise shares the
                // file already written.
                View dialogView = LayoutInflater.from(Web7_H.this).inflate(R.layout.condividi, null);
                Button salvapdf = dialogView.findViewById(R.id.salvapdf);
                Button condividipdf = dialogView.findViewById(R.id.condividipdf);

                final AlertDialog.Builder alert = new AlertDialog.Builder(Web7_H.this);
                alert.setTitle("Salva il File o Condividilo");
                alert.setView(dialogView);
                alert.setCancelable(true);
                final AlertDialog dialog = alert.create();
                dialog.show();

                salvapdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // flagCondividi is cleared so generatePDF only saves and shows the folder
                        // toast.
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                condividipdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before generatePDF because generatePDF reads it after
                        // writing to decide whether to share the file at once.
                        if (!FlagFilePDFcreato) {
                            flagCondividi = true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }
                        // The dialog is dismissed after the share work is started, not before as
                        // in save.
                        dialog.dismiss();
                    }
                });

            }
        });

        nuovaRicerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to form mode and clears the input, so the next search starts from an
                // empty plate and the first vehicle type.
                LinearLayout0.setVisibility(View.VISIBLE);
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                linearLayoutRisposta.setVisibility(View.GONE);
                flagRisposta = false;
                // Clearing the text also fires the upper-case watcher, which sees an empty string
                // that is already upper case.
                targa.setText("");
                tipoVeicolo.setSelection(0);
                targa.requestFocus();
            }
        });

        ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search makes any earlier PDF stale, so both export flags are reset before
                // anything else.
                flagCondividi = FlagFilePDFcreato = false;
                //RESET dei CONTENUTI EDITVIEW
                rispostaTotale1.setText("");
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                // ResponseParser only appends, so both the visible text and its HTML copy are
                // emptied here to avoid mixing the new result with the old one.
                rispostaTotale1HTML = "";

                NumCustomKeyboard.hideCustomKeyboard();

                // The request needs both credential values from AppGlobals; if either is empty, no
                // request is sent.
                if((settings.AciPraMatricola.equals(""))|(settings.AciPraPassword.equals(""))){
                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }

                // An empty plate stops the search, and focus goes back to the field, which brings
                // up the custom keyboard.
                if((targa.getText().length() < 1)) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire TARGA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    targa.requestFocus();
                    return;
                }

                // SISTEMA IL TIPO VEICOLO DA SCRIVERE NEL DATAGRAM
                if ((tipoVeicolo.getSelectedItem().toString().equals("AUTOVEICOLO"))) { tipoVeicolo1 = "1"; }
                // These checks and the one above are separate ifs, and the labels are the
                // adapter's three strings, so exactly one sets tipoVeicolo1: AUTOVEICOLO gives
                // "1", MOTOVEICOLO gives "4", RIMORCHIO gives "2".
                if ((tipoVeicolo.getSelectedItem().toString().equals("MOTOVEICOLO"))) { tipoVeicolo1 = "4"; }
                if ((tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO"))) { tipoVeicolo1 = "2"; }

                // The plate is copied into a field on the UI thread before the task starts,
                // because doInBackground reads targa1 and tipoVeicolo1 and does not touch the
                // views.
                targa1 = targa.getText().toString();
                progressDialogCerca = new ProgressDialog(Web7_H.this, R.style.CustomDialog);
                progressDialogCerca.setMessage("Attendere...");
                progressDialogCerca.setIndeterminate(false);
                // Cancelling the dialog only closes it; no cancel listener is set, so the task
                // keeps running and its result is still shown.
                progressDialogCerca.setCancelable(true);
                progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                progressDialogCerca.show();
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of
                // queueing it behind them on the serial default. Each click starts its own task
                // and cancels the earlier one, so only the latest result is rendered.
                if (taskCerca != null) taskCerca.cancel(true);
                taskCerca = new SoapRequestTask();
                taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Shows an about dialog with the app logo, a short description, the installed version name and
     * a contact line, with email addresses made clickable.
     */
    public class InfoDialog {
            public void open() {
                final Dialog dialog = new Dialog(context);

                dialog.setContentView(R.layout.info);
                dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

                // INIZIO
                String versionName = "";
                try {
                    // Reads the version name of the app itself. If the lookup fails, versionName
                    // stays "" and the dialog shows an empty version.
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                TextView text = dialog.findViewById(R.id.text);
                text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal " +
                        "Ministero delle Infrastrutture e dei Trasporti" + "<br><br>"));
                text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
                text.append(Html.fromHtml("Copyright &#169;2023 ExampleSoft<br><br>"));
                text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Example Developer" + "</font><br><br>"));
                text.append(Html.fromHtml("email: <br>" + "<b><font color=#0071C0>support@app.example" + "</font><br>"));
                Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

                ImageView image = dialog.findViewById(R.id.image);
                image.setImageResource(R.mipmap.logo);

                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { dialog.dismiss(); }
                });

                dialog.show();
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        try {
            // Any exception from removing the listener is swallowed, so teardown always goes on.
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) { }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MENU_1 opens the Impostazioni screen and MENU_2 opens the about dialog. The method
        // returns false for every item, including these two.
        switch (item.getItemId()) {
            case R.id.MENU_1:
                Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(intent);
                break;
            case R.id.MENU_2:
                new InfoDialog().open();
                break;
        }
        return false;
    }

    /**
     * Sends the ownership-history request on a background thread and gets the raw reply body as a
     * String; transport failures also come back as a String, marked with a fixed tag. Its result
     * goes to onPostExecute on the UI thread. The task takes no parameters and reads its inputs
     * from the activity fields.
     */
    public class SoapRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() { }

        /**
         * Builds the SOAP envelope, posts it, and returns the response body. On any exception it
         * returns a string with the marker ">GROSSO ERRORE<" that onPostExecute looks for.
         */
        @Override
        protected String doInBackground(String... params) {

            // I VALORI INSERITI VENGONO CODIFICATI PER L'XML
            String matricola = TextUtils.htmlEncode(settings.AciPraMatricola);

            // The credentials and the plate are escaped with htmlEncode so that characters such as
            // & or < cannot break the XML. tipoVeicolo1 is put in as it is, because ricerca only
            // sets it to one of three digit strings.
            String data="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vcp=\"http://aci.ancitel.it/ws/visure/schema/beans/vcp\">\n" +
                    "   <soapenv:Header/>\n" +
                    "   <soapenv:Body>\n" +
                    "      <vcp:visura-cronologico-proprieta-request>\n" +
                    "         <vcp:username>"+ matricola+"</vcp:username>\n" +
                    "         <vcp:password>"+TextUtils.htmlEncode(settings.AciPraPassword)+"</vcp:password>\n" +
                    "         <vcp:DatiRichiesta>\n" +
                    "            <vcp:SerieTarga>"+tipoVeicolo1+"</vcp:SerieTarga>\n" +
                    "            <vcp:Targa>"+TextUtils.htmlEncode(targa1)+"</vcp:Targa>\n" +
                    "         </vcp:DatiRichiesta>\n" +
                    "         <vcp:canale>YOUR_CHANNEL_ID</vcp:canale>\n" +
                    "      </vcp:visura-cronologico-proprieta-request>\n" +
                    "   </soapenv:Body>\n" +
                    "</soapenv:Envelope>";

            DefaultHttpClient client = null;
            try {
                // The default SSL socket factory, which checks server certificates in the usual
                // way, is used for the https scheme.
                SSLSocketFactory ss = SSLSocketFactory.getSocketFactory();

                HttpParams httpParameters = new BasicHttpParams();
                HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);

                final int POSITION = 00;
                // POSITION is 0, so both the connect timeout and the read timeout come to 0 + 30 *
                // 1000 = 30000 ms.
                final int SOCKET_OPERATION_TIMEOUT = POSITION + 30 * 1000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_OPERATION_TIMEOUT);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // A fresh scheme registry maps http to port 80 and https to port 443. The client
                // is built for this one request and shut down after it.
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", ss, 443));

                ThreadSafeClientConnManager cm = new  ThreadSafeClientConnManager(httpParameters, schemeRegistry);
                client = new org.apache.http.impl.client.DefaultHttpClient(cm, httpParameters);
                HttpPost post = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");
                StringEntity se = new StringEntity(data, HTTP.UTF_8);
                se.setContentType("text/xml");
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                // The whole body is read into a String before the connection manager is shut down,
                // because after shutdown the entity stream can no longer be read.
                String body = EntityUtils.toString(response.getEntity());
                client.getConnectionManager().shutdown();
                return body;
            } catch (Exception e1){
                client.getConnectionManager().shutdown();
                // The marker is put before the exception text so that onPostExecute can tell a
                // transport failure apart from any real reply by searching for the marker.
                return ">GROSSO ERRORE< " + e1.toString();
            }
        }

        /**
         * Sorts the reply into three cases: a transport failure or server error page, a
         * service-level error code, or a result to show. Error cases write a red message into
         * Risposta and dismiss the progress dialog here. A result is passed to ResponseParser,
         * which dismisses the dialog itself. A task cancelled by a newer click does not reach this
         * method.
         */
        @Override
        protected void onPostExecute(String result) {
            // ERRORE GRANDE
            if (result.indexOf(">GROSSO ERRORE<") > -1) {
                toast = Toast.makeText(getApplicationContext(),"Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            // A reply that contains "Error report" is taken to be a server error page, not a SOAP
            // reply, and is handled like a transport failure.
            if(result.indexOf("Error report")>-1) {
                toast = Toast.makeText(getApplicationContext(),"Errore server", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                Risposta.setVisibility(View.VISIBLE);
                Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
                progressDialogCerca.dismiss();
                return;
            }

            //CERCO PUNTO INIZIALE PER "DescrizioneEsito"
            String DescrizioneEsito = "",DescrizioneErrore = ""  ;
            // Adding 22, the length of "<ns4:DescrizioneEsito>", moves the start past the opening
            // tag. If the tag is missing, indexOf gives -1 and the start becomes 21, which fails
            // the > 22 test below.
            int PuntoInizialeDescrizioneEsito = result.indexOf("<ns4:DescrizioneEsito>") + 22;
            //CERCO PUNTO FINALE PER "DescrizioneEsito"
            int PuntoFinaleDescrizioneEsito = result.indexOf("</ns4:DescrizioneEsito>", PuntoInizialeDescrizioneEsito);
            if ((PuntoInizialeDescrizioneEsito > 22) & (PuntoFinaleDescrizioneEsito > PuntoInizialeDescrizioneEsito)) {
                DescrizioneEsito = result.substring(PuntoInizialeDescrizioneEsito, PuntoFinaleDescrizioneEsito).trim().toUpperCase();
                // A bare "ERRORE" from the server is replaced with a longer message before it is
                // shown.
                if (DescrizioneEsito.equals("ERRORE"))
                    DescrizioneEsito="ERRORE SERVER ANCITEL";
            }

            //CERCO PUNTO INIZIALE PER "DescrizioneErrore"
            int PuntoInizialeDescrizioneErrore = result.indexOf("<ns4:DescrizioneErrore>") + 23;
            //CERCO PUNTO FINALE PER "DescrizioneErrore"
            int PuntoFinaleDescrizioneErrore = result.indexOf("</ns4:DescrizioneErrore>", PuntoInizialeDescrizioneErrore);
            if ((PuntoInizialeDescrizioneErrore > 23) & (PuntoFinaleDescrizioneErrore > PuntoInizialeDescrizioneErrore)) {
                DescrizioneErrore = result.substring(PuntoInizialeDescrizioneErrore, PuntoFinaleDescrizioneErrore).trim();
            }

            //CERCO PUNTO INIZIALE PER "CodiceEsito"
            int PuntoInizialeCodiceEsito = result.indexOf("<ns4:CodiceEsito>") + 17;
            //CERCO PUNTO FINALE PER "CodiceEsito"
            int PuntoFinaleCodiceEsito = result.indexOf("</ns4:CodiceEsito>", PuntoInizialeCodiceEsito);
            if ((PuntoInizialeCodiceEsito > 17) & (PuntoFinaleCodiceEsito > PuntoInizialeCodiceEsito)) {
                String CodiceEsito = result.substring(PuntoInizialeCodiceEsito, PuntoFinaleCodiceEsito).trim();
                // Only VCP000 and VCP003 go on to parsing; any other code shows the upper-cased
                // outcome and error descriptions and stops. If no CodiceEsito tag is found, this
                // check is skipped and the reply is parsed anyway.
                if ((CodiceEsito.equals("VCP000")) | (CodiceEsito.equals("VCP003"))) {
                } else {
                    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneEsito.toUpperCase() + " " + DescrizioneErrore.toUpperCase()));
                    progressDialogCerca.dismiss();
                    return;
                }
            }

            // The raw reply is stored in the activity field before it is parsed.
            DatiAciPra = result;

            new ResponseParser().open(DatiAciPra);
        }
    }

    /**
     * Takes the SOAP reply text apart with plain string searches, without an XML parser. It writes
     * the request data, the record count and each ownership record into the result view and, in
     * the same order, into rispostaTotale1HTML for the PDF. At the end it switches the screen to
     * result mode.
     */
    public class ResponseParser {
        public void open(String DatiAciPra) {
            // Used to rewrite the four date fields with SistemaData before they are shown.
            DateConverter dataCorretta = new DateConverter();
            String DatiRichiesta="", Targa="",SerieTarga="";
            // The block runs from the start of the opening tag to the start of the closing tag, so
            // DatiRichiesta begins with "<ns4:DatiRichiesta>". The >= 19 test rejects a missing
            // tag, for which indexOf gives -1.
            int PuntoInizialeDatiRichiesta = DatiAciPra.indexOf("<ns4:DatiRichiesta>"), PuntoFinaleDatiRichiesta = DatiAciPra.indexOf("</ns4:DatiRichiesta>", PuntoInizialeDatiRichiesta);
            //OTTENGO STRINGA COMPRESA TRA PUNTO INIZIALE E PUNTO FINALE
            if ((PuntoInizialeDatiRichiesta >= 19) & (PuntoFinaleDatiRichiesta > PuntoInizialeDatiRichiesta)) {
                // Targa and SerieTarga are searched only inside this block, so the same tags
                // inside each ownership record are not picked up here.
                DatiRichiesta = DatiAciPra.substring(PuntoInizialeDatiRichiesta, PuntoFinaleDatiRichiesta).trim();

                //CERCO PUNTO INIZIALE PER "Targa"
                int PuntoInizialeTarga = DatiRichiesta.indexOf("<ns4:Targa>") + 11;
                //CERCO PUNTO FINALE PER "Targa"
                int PuntoFinaleTarga = DatiRichiesta.indexOf("</ns4:Targa>", PuntoInizialeTarga);
                // Because DatiRichiesta begins with its own opening tag, a Targa tag found inside
                // always sits past index 0; a missing one gives -1 + 11 = 10, which fails the
                // test.
                if ((PuntoInizialeTarga > 11) & (PuntoFinaleTarga > PuntoInizialeTarga)) {
                    Targa = DatiRichiesta.substring(PuntoInizialeTarga, PuntoFinaleTarga).trim().toUpperCase();
                }

                //CERCO PUNTO INIZIALE PER "ns4:SerieTarga"
                int PuntoInizialeSerieTarga = DatiRichiesta.indexOf("<ns4:SerieTarga>") + 16;
                //CERCO PUNTO FINALE PER "ns4:SerieTarga"
                int PuntoFinaleSerieTarga = DatiRichiesta.indexOf("</ns4:SerieTarga>", PuntoInizialeSerieTarga);
                if ((PuntoInizialeSerieTarga > 16) & (PuntoFinaleSerieTarga > PuntoInizialeSerieTarga)) {
                    SerieTarga = DatiRichiesta.substring(PuntoInizialeSerieTarga, PuntoFinaleSerieTarga).trim();
                }

            }

            //CERCO PUNTO INIZIALE PER "ns4:NumeroRecord"
            String NumeroRecord="";
            // The record count is searched in the whole reply. Adding 18, the length of
            // "<ns4:NumeroRecord>", gives the start of the value.
            int PuntoInizialeNumeroRecord = DatiAciPra.indexOf("<ns4:NumeroRecord>") + 18;
            //CERCO PUNTO FINALE PER "ns4:NumeroRecord"
            int PuntoFinaleNumeroRecord = DatiAciPra.indexOf("</ns4:NumeroRecord>", PuntoInizialeNumeroRecord);
            if ((PuntoInizialeNumeroRecord > 18) & (PuntoFinaleNumeroRecord > PuntoInizialeNumeroRecord)) {
                NumeroRecord = DatiAciPra.substring(PuntoInizialeNumeroRecord, PuntoFinaleNumeroRecord).trim();
            }

            // Every line below is written twice: as Spanned text in the view, and as HTML in
            // rispostaTotale1HTML. A change to one must also be made to the other, or the PDF and
            // the screen will differ.
            rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>DATI RICHIESTA</font>"));  // YELLOW DATI RICHIESTA
            rispostaTotale1HTML = rispostaTotale1HTML + "<font size 4 color=#808000>DATI RICHIESTA" + "</font>";
            if(SerieTarga != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Serie Targa: <b>" + SerieTarga));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Serie Targa: " + SerieTarga;
            }
            if(Targa != "") {
                rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + Targa));
                rispostaTotale1HTML = rispostaTotale1HTML + "<br>Targa: " + Targa;
            }
            rispostaTotale1.append(Html.fromHtml("<br>"));
            rispostaTotale1HTML = rispostaTotale1HTML + "<br>";

            if(NumeroRecord != "") {
                rispostaTotale1.append(Html.fromHtml("<br>"+"Numero Record: <b>" + NumeroRecord));
                rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Numero Record: " + NumeroRecord ;}

            String ElencoProprieta="";
            //CERCO PUNTO INIZIALE PER "ns4:ElencoProprieta"
            int PuntoInizialeElencoProprieta = DatiAciPra.indexOf("<ns4:ElencoProprieta>") ;
            //CERCO PUNTO FINALE PER "ns4:ElencoProprieta"
            int PuntoFinaleElencoProprieta = DatiAciPra.indexOf("</ns4:ElencoProprieta>", PuntoInizialeElencoProprieta);
            if ((PuntoInizialeElencoProprieta > -1) & (PuntoFinaleElencoProprieta > PuntoInizialeElencoProprieta)) {
                ElencoProprieta = DatiAciPra.substring(PuntoInizialeElencoProprieta, PuntoFinaleElencoProprieta).trim();
            }

            //INIZIO I CONTROLLI PER STAMPARE A SCHERMO
            int  ContaProprieta = contaParole("<ns4:Proprieta>", ElencoProprieta);
            if (ContaProprieta >0) {
                rispostaTotale1.append(Html.fromHtml("<br><br>"+"<b><big><font color=#808000>ELENCO PROPRIETÀ</font>"));
                rispostaTotale1HTML =rispostaTotale1HTML + "<br><br><font size 4 color=#808000>ELENCO PROPRIETÀ" + "</font>";
                int PuntoInizioProprieta= 0;

                // Goes through the ownership records in document order, one per counted opening
                // tag. PuntoInizioProprieta carries over from one pass to the next so that each
                // search starts after the record before it.
                for ( int i = 1; i<=ContaProprieta ; i++) {
                    String Proprieta="";
                    // A numbered sub-heading such as "PROPRIETÀ: 2" appears only when there is
                    // more than one record.
                    if (ContaProprieta >1) {
                        rispostaTotale1.append(Html.fromHtml("<br>"+"<b>"+"<font color=#32AFF8>"+"PROPRIETÀ: "+ i));
                        rispostaTotale1HTML =rispostaTotale1HTML + "<br>" +"<font size 3 color=#32AFF8>"+"PROPRIETÀ: "+ i + "</font>";
                    }
                    //CERCO PUNTO INIZIALE PER "ns4:Proprieta"
                    PuntoInizioProprieta = ElencoProprieta.indexOf("<ns4:Proprieta>",PuntoInizioProprieta) + 8;
                    //CERCO PUNTO FINALE PER "ns4:Proprieta"
                    int PuntoFinaleProprieta = ElencoProprieta.indexOf("</ns4:Proprieta>", PuntoInizioProprieta);
                    if ((PuntoInizioProprieta >= 8) & (PuntoFinaleProprieta > PuntoInizioProprieta)) {
                        Proprieta = ElencoProprieta.substring(PuntoInizioProprieta, PuntoFinaleProprieta).trim();
                    }

                    // All fields are reset to "" for each record, so a tag missing from this
                    // record leaves its field empty and nothing carries over from the record
                    // before.
                    String ProgressivoLista="",ProvinciaCompetenza="",Targa2="",SerieTarga2="",StatoVeicolo="",Causale="";
                    String TargaRinnovata="", FlagGiuridico="", DataPrimaImmatricolazione="",Telaio="";
                    String Fabbrica="",Tipo="",Serie="",Classe="";
                    String Cognome="",Nome="",DataNascita="",ComuneNascita="",ProvinciaResidenza="";
                    String LuogoNascitaEstera="",LuogoResidenzaEstera="",NazioneResidenzaEstera="";
                    String DataInizioProprieta="",DataRiferimentoProprieta="";

                    //CERCO PUNTO INIZIALE PER "ns4:ProgressivoLista"
                    int PuntoInizialeProgressivoLista  = Proprieta.indexOf("<ns4:ProgressivoLista>") + 22;
                    //CERCO PUNTO FINALE PER "ns4:ProgressivoLista"
                    int PuntoFinaleProgressivoLista = Proprieta.indexOf("</ns4:ProgressivoLista>", PuntoInizialeProgressivoLista);
                    // Every field search runs from the start of this record's block and takes the
                    // first match, with an offset equal to the length of the opening tag; for
                    // example, 22 is the length of "<ns4:ProgressivoLista>".
                    if ((PuntoInizialeProgressivoLista > 22) & (PuntoFinaleProgressivoLista > PuntoInizialeProgressivoLista)) {
                        ProgressivoLista = Proprieta.substring(PuntoInizialeProgressivoLista, PuntoFinaleProgressivoLista).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:ProvinciaCompetenza"
                    int PuntoInizialeProvinciaCompetenza  = Proprieta.indexOf("<ns4:ProvinciaCompetenza>") + 25;
                    //CERCO PUNTO FINALE PER "ns4:ProvinciaCompetenza"
                    int PuntoFinaleProvinciaCompetenza = Proprieta.indexOf("</ns4:ProvinciaCompetenza>", PuntoInizialeProvinciaCompetenza);
                    if ((PuntoInizialeProvinciaCompetenza > 25) & (PuntoFinaleProvinciaCompetenza > PuntoInizialeProvinciaCompetenza)) {
                        ProvinciaCompetenza = Proprieta.substring(PuntoInizialeProvinciaCompetenza, PuntoFinaleProvinciaCompetenza).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:Targa"
                    int PuntoInizialeProprietaTarga2  = Proprieta.indexOf("<ns4:Targa>") + 11;
                    //CERCO PUNTO FINALE PER "ns4:Targa"
                    int PuntoFinaleProprietaTarga2 = Proprieta.indexOf("</ns4:Targa>", PuntoInizialeProprietaTarga2);
                    // The search includes the closing ">", so "<ns4:Targa>" does not match
                    // "<ns4:TargaRinnovata>".
                    if ((PuntoInizialeProprietaTarga2 > 11) & (PuntoFinaleProprietaTarga2 > PuntoInizialeProprietaTarga2)) {
                        Targa2 = Proprieta.substring(PuntoInizialeProprietaTarga2, PuntoFinaleProprietaTarga2).trim(); }

                    //CERCO PUNTO INIZIALE PER "SerieTarga"
                    int PuntoInizialeProprietaSerieTarga2  = Proprieta.indexOf("<ns4:SerieTarga>") + 16;
                    //CERCO PUNTO FINALE PER "SerieTarga"
                    int PuntoFinaleProprietaSerieTarga2 = Proprieta.indexOf("</ns4:SerieTarga>", PuntoInizialeProprietaSerieTarga2);
                    if ((PuntoInizialeProprietaSerieTarga2 > 16) & (PuntoFinaleProprietaSerieTarga2 > PuntoInizialeProprietaSerieTarga2)) {
                        SerieTarga2 = Proprieta.substring(PuntoInizialeProprietaSerieTarga2, PuntoFinaleProprietaSerieTarga2).trim(); }

                    //CERCO PUNTO INIZIALE PER "StatoVeicolo"
                    int PuntoInizialeStatoVeicolo  = Proprieta.indexOf("<ns4:StatoVeicolo>") + 18;
                    //CERCO PUNTO FINALE PER "StatoVeicolo"
                    int PuntoFinaleStatoVeicolo = Proprieta.indexOf("</ns4:StatoVeicolo>", PuntoInizialeStatoVeicolo);
                    if ((PuntoInizialeStatoVeicolo > 18) & (PuntoFinaleStatoVeicolo > PuntoInizialeStatoVeicolo)) {
                        StatoVeicolo = Proprieta.substring(PuntoInizialeStatoVeicolo, PuntoFinaleStatoVeicolo).trim(); }

                    //CERCO PUNTO INIZIALE PER "Causale"
                    int PuntoInizialeCausale  = Proprieta.indexOf("<ns4:Causale>") + 13;
                    //CERCO PUNTO FINALE PER "Causale"
                    int PuntoFinaleCausale = Proprieta.indexOf("</ns4:Causale>", PuntoInizialeCausale);
                    if ((PuntoInizialeCausale > 13) & (PuntoFinaleCausale > PuntoInizialeCausale)) {
                        Causale = Proprieta.substring(PuntoInizialeCausale, PuntoFinaleCausale).trim(); }

                    //CERCO PUNTO INIZIALE PER "TargaRinnovata"
                    int PuntoInizialeTargaRinnovata  = Proprieta.indexOf("<ns4:TargaRinnovata>") + 20;
                    //CERCO PUNTO FINALE PER "TargaRinnovata"
                    int PuntoFinaleTargaRinnovata = Proprieta.indexOf("</ns4:TargaRinnovata>", PuntoInizialeTargaRinnovata);
                    if ((PuntoInizialeTargaRinnovata > 20) & (PuntoFinaleTargaRinnovata > PuntoInizialeTargaRinnovata)) {
                        TargaRinnovata = Proprieta.substring(PuntoInizialeTargaRinnovata, PuntoFinaleTargaRinnovata).trim(); }

                    //CERCO PUNTO INIZIALE PER "FlagGiuridico"
                    int PuntoInizialeFlagGiuridico  = Proprieta.indexOf("<ns4:FlagGiuridico>") + 19;
                    //CERCO PUNTO FINALE PER "FlagGiuridico"
                    int PuntoFinaleFlagGiuridico = Proprieta.indexOf("</ns4:FlagGiuridico>", PuntoInizialeFlagGiuridico);
                    if ((PuntoInizialeFlagGiuridico > 19) & (PuntoFinaleFlagGiuridico > PuntoInizialeFlagGiuridico)) {
                        FlagGiuridico = Proprieta.substring(PuntoInizialeFlagGiuridico, PuntoFinaleFlagGiuridico).trim(); }

                    //CERCO PUNTO INIZIALE PER "DataPrimaImmatricolazione"
                    int PuntoInizialeDataPrimaImmatricolazione  = Proprieta.indexOf("<ns4:DataPrimaImmatricolazione>") + 31;
                    //CERCO PUNTO FINALE PER "DataPrimaImmatricolazione"
                    int PuntoFinaleDataPrimaImmatricolazione = Proprieta.indexOf("</ns4:DataPrimaImmatricolazione>", PuntoInizialeDataPrimaImmatricolazione);
                    if ((PuntoInizialeDataPrimaImmatricolazione > 31) & (PuntoFinaleDataPrimaImmatricolazione > PuntoInizialeDataPrimaImmatricolazione)) {
                        DataPrimaImmatricolazione = Proprieta.substring(PuntoInizialeDataPrimaImmatricolazione, PuntoFinaleDataPrimaImmatricolazione).trim();
                        // Dates are passed through SistemaData before they are shown; the same is
                        // done for birth date, ownership start date and reference date below.
                        DataPrimaImmatricolazione = dataCorretta.SistemaData(DataPrimaImmatricolazione);
                    }

                    //CERCO PUNTO INIZIALE PER "Telaio"
                    int PuntoInizialeTelaio  = Proprieta.indexOf("<ns4:Telaio>") + 12;
                    //CERCO PUNTO FINALE PER "Telaio"
                    int PuntoFinaleTelaio = Proprieta.indexOf("</ns4:Telaio>", PuntoInizialeTelaio);
                    if ((PuntoInizialeTelaio > 12) & (PuntoFinaleTelaio > PuntoInizialeTelaio)) {
                        Telaio = Proprieta.substring(PuntoInizialeTelaio, PuntoFinaleTelaio).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:Fabbrica"
                    int PuntoInizialeProprietaFabbrica  = Proprieta.indexOf("<ns4:Fabbrica>") + 14;
                    //CERCO PUNTO FINALE PER "ns4:Fabbrica"
                    int PuntoFinaleProprietaFabbrica = Proprieta.indexOf("</ns4:Fabbrica>", PuntoInizialeProprietaFabbrica);
                    if ((PuntoInizialeProprietaFabbrica > 14) & (PuntoFinaleProprietaFabbrica > PuntoInizialeProprietaFabbrica)) {
                        Fabbrica = Proprieta.substring(PuntoInizialeProprietaFabbrica, PuntoFinaleProprietaFabbrica).trim(); }

                   //CERCO PUNTO INIZIALE PER "ns4:Tipo"
                    int PuntoInizialeTipo  = Proprieta.indexOf("<ns4:Tipo>") + 10;
                        //CERCO PUNTO FINALE PER "ns4:Tipo"
                    int PuntoFinaleTipo = Proprieta.indexOf("</ns4:Tipo>", PuntoInizialeTipo);
                    if ((PuntoInizialeTipo > 10) & (PuntoFinaleTipo > PuntoInizialeTipo)) {
                            Tipo = Proprieta.substring(PuntoInizialeTipo, PuntoFinaleTipo).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:Serie"
                    int PuntoInizialeSerie  = Proprieta.indexOf("<ns4:Serie>") + 11;
                    //CERCO PUNTO FINALE PER "ns4:Serie"
                    int PuntoFinaleSerie = Proprieta.indexOf("</ns4:Serie>", PuntoInizialeSerie);
                    // The closing ">" in the search keeps "<ns4:Serie>" from matching
                    // "<ns4:SerieTarga>", so Serie and SerieTarga2 stay separate.
                    if ((PuntoInizialeSerie > 11) & (PuntoFinaleSerie > PuntoInizialeSerie)) {
                        Serie = Proprieta.substring(PuntoInizialeSerie, PuntoFinaleSerie).trim(); }

                    //CERCO PUNTO INIZIALE PER "Classe"
                    int PuntoInizialeClasse  = Proprieta.indexOf("<ns4:Classe>") + 12;
                    //CERCO PUNTO FINALE PER "Classe"
                    int PuntoFinaleClasse = Proprieta.indexOf("</ns4:Classe>", PuntoInizialeClasse);
                    if ((PuntoInizialeClasse > 12) & (PuntoFinaleClasse > PuntoInizialeClasse)) {
                        Classe = Proprieta.substring(PuntoInizialeClasse, PuntoFinaleClasse).trim(); }

                    //CERCO PUNTO INIZIALE PER "Cognome"
                    int PuntoInizialeCognome  = Proprieta.indexOf("<ns4:Cognome>") + 13;
                    //CERCO PUNTO FINALE PER "Cognome"
                    int PuntoFinaleCognome = Proprieta.indexOf("</ns4:Cognome>", PuntoInizialeCognome);
                    if ((PuntoInizialeCognome > 13) & (PuntoFinaleCognome > PuntoInizialeCognome)) {
                        Cognome = Proprieta.substring(PuntoInizialeCognome, PuntoFinaleCognome).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:Nome"
                    int PuntoInizialeNome  = Proprieta.indexOf("<ns4:Nome>") + 10;
                    //CERCO PUNTO FINALE PER "ns4:Nome"
                    int PuntoFinaleNome = Proprieta.indexOf("</ns4:Nome>", PuntoInizialeNome);
                    if ((PuntoInizialeNome > 10) & (PuntoFinaleNome > PuntoInizialeNome)) {
                        Nome = Proprieta.substring(PuntoInizialeNome, PuntoFinaleNome).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:DataNascita"
                    int PuntoInizialeDataNascita  = Proprieta.indexOf("<ns4:DataNascita>") + 17;
                    //CERCO PUNTO FINALE PER "ns4:DataNascita"
                    int PuntoFinaleDataNascita = Proprieta.indexOf("</ns4:DataNascita>", PuntoInizialeDataNascita);
                    if ((PuntoInizialeDataNascita > 17) & (PuntoFinaleDataNascita > PuntoInizialeDataNascita)) {
                        DataNascita = Proprieta.substring(PuntoInizialeDataNascita, PuntoFinaleDataNascita).trim();
                        DataNascita = dataCorretta.SistemaData(DataNascita);}

                    //CERCO PUNTO INIZIALE PER "ns4:ComuneNascita"
                    int PuntoInizialeComuneNascita  = Proprieta.indexOf("<ns4:ComuneNascita>") + 19;
                    //CERCO PUNTO FINALE PER "ns4:ComuneNascita"
                    int PuntoFinaleComuneNascita = Proprieta.indexOf("</ns4:ComuneNascita>", PuntoInizialeComuneNascita);
                    if ((PuntoInizialeComuneNascita > 19) & (PuntoFinaleComuneNascita > PuntoInizialeComuneNascita)) {
                        ComuneNascita = Proprieta.substring(PuntoInizialeComuneNascita, PuntoFinaleComuneNascita).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:ProvinciaResidenza"
                    int PuntoInizialeProvinciaResidenza  = Proprieta.indexOf("<ns4:ProvinciaResidenza>") + 24;
                    //CERCO PUNTO FINALE PER "ns4:ProvinciaResidenza"
                    int PuntoFinaleProvinciaResidenza = Proprieta.indexOf("</ns4:ProvinciaResidenza>", PuntoInizialeProvinciaResidenza);
                    if ((PuntoInizialeProvinciaResidenza > 24) & (PuntoFinaleProvinciaResidenza > PuntoInizialeProvinciaResidenza)) {
                        ProvinciaResidenza = Proprieta.substring(PuntoInizialeProvinciaResidenza, PuntoFinaleProvinciaResidenza).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:LuogoNascitaEstera"
                    int PuntoInizialeLuogoNascitaEstera  = Proprieta.indexOf("<ns4:LuogoNascitaEstera>") + 24;
                    //CERCO PUNTO FINALE PER "ns4:LuogoNascitaEstera"
                    int PuntoFinaleLuogoNascitaEstera = Proprieta.indexOf("</ns4:LuogoNascitaEstera>", PuntoInizialeLuogoNascitaEstera);
                    if ((PuntoInizialeLuogoNascitaEstera > 24) & (PuntoFinaleLuogoNascitaEstera > PuntoInizialeLuogoNascitaEstera)) {
                        LuogoNascitaEstera = Proprieta.substring(PuntoInizialeLuogoNascitaEstera, PuntoFinaleLuogoNascitaEstera).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:LuogoResidenzaEstera"
                    int PuntoInizialeLuogoResidenzaEstera  = Proprieta.indexOf("<ns4:LuogoResidenzaEstera>") + 26;
                    //CERCO PUNTO FINALE PER "ns4:LuogoResidenzaEstera"
                    int PuntoFinaleLuogoResidenzaEstera = Proprieta.indexOf("</ns4:LuogoResidenzaEstera>", PuntoInizialeLuogoResidenzaEstera);
                    if ((PuntoInizialeLuogoResidenzaEstera > 26) & (PuntoFinaleLuogoResidenzaEstera > PuntoInizialeLuogoResidenzaEstera)) {
                        LuogoResidenzaEstera = Proprieta.substring(PuntoInizialeLuogoResidenzaEstera, PuntoFinaleLuogoResidenzaEstera).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:NazioneResidenzaEstera"
                    int PuntoInizialeNazioneResidenzaEstera  = Proprieta.indexOf("<ns4:NazioneResidenzaEstera>") + 28;
                    //CERCO PUNTO FINALE PER "ns4:NazioneResidenzaEstera"
                    int PuntoFinaleNazioneResidenzaEstera = Proprieta.indexOf("</ns4:NazioneResidenzaEstera>", PuntoInizialeNazioneResidenzaEstera);
                    if ((PuntoInizialeNazioneResidenzaEstera > 28) & (PuntoFinaleNazioneResidenzaEstera > PuntoInizialeNazioneResidenzaEstera)) {
                        NazioneResidenzaEstera = Proprieta.substring(PuntoInizialeNazioneResidenzaEstera, PuntoFinaleNazioneResidenzaEstera).trim(); }

                    //CERCO PUNTO INIZIALE PER "ns4:DataInizioProprieta"
                    int PuntoInizialeDataInizioProprieta  = Proprieta.indexOf("<ns4:DataInizioProprieta>") + 25;
                    //CERCO PUNTO FINALE PER "ns4:DataInizioProprieta"
                    int PuntoFinaleDataInizioProprieta = Proprieta.indexOf("</ns4:DataInizioProprieta>", PuntoInizialeDataInizioProprieta);
                    if ((PuntoInizialeDataInizioProprieta > 25) & (PuntoFinaleDataInizioProprieta > PuntoInizialeDataInizioProprieta)) {
                        DataInizioProprieta = Proprieta.substring(PuntoInizialeDataInizioProprieta, PuntoFinaleDataInizioProprieta).trim();
                        DataInizioProprieta = dataCorretta.SistemaData(DataInizioProprieta);}

                    //CERCO PUNTO INIZIALE PER "ns4:DataRiferimentoProprieta"
                    int PuntoInizialeDataRiferimentoProprieta  = Proprieta.indexOf("<ns4:DataRiferimentoProprieta>") + 30;
                    //CERCO PUNTO FINALE PER "ns4:DataRiferimentoProprieta"
                    int PuntoFinaleDataRiferimentoProprieta = Proprieta.indexOf("</ns4:DataRiferimentoProprieta>", PuntoInizialeDataRiferimentoProprieta);
                    if ((PuntoInizialeDataRiferimentoProprieta > 30) & (PuntoFinaleDataRiferimentoProprieta > PuntoInizialeDataRiferimentoProprieta)) {
                        DataRiferimentoProprieta = Proprieta.substring(PuntoInizialeDataRiferimentoProprieta, PuntoFinaleDataRiferimentoProprieta).trim();
                        DataRiferimentoProprieta = dataCorretta.SistemaData(DataRiferimentoProprieta);}


                        // Each field line is added when its value was extracted above; vehicle
                        // data comes first, then the owner block.
                        if(ProgressivoLista != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Progressivo Lista: <b>" + ProgressivoLista));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Progressivo Lista: " + ProgressivoLista ;}

                        if(ProvinciaCompetenza != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Provincia Competenza: <b>" + ProvinciaCompetenza));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Provincia Competenza: " + ProvinciaCompetenza ;}

                        if(Targa2 != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Targa: <b>" + Targa2));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Targa: " +Targa2 ;}

                        if(SerieTarga2 != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Serie Targa: <b>" + SerieTarga2));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Serie Targa: " +SerieTarga2  ;}

                        if(StatoVeicolo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Stato Veicolo: <b>" + StatoVeicolo));
                            rispostaTotale1HTML =rispostaTotale1HTML +"<br>" + "Stato Veicolo: " +StatoVeicolo  ;}

                        if(Causale != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Causale: <b>" + Causale));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Causale: " +Causale ;}

                        if(TargaRinnovata != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Targa Rinnovata: <b>" + TargaRinnovata));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Targa Rinnovata: " +TargaRinnovata ;}

                        if(FlagGiuridico != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Flag Giuridico: <b>" + FlagGiuridico));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Flag Giuridico: " +FlagGiuridico ;}

                        if(DataPrimaImmatricolazione != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Data Prima Immatricolazione: <b>" + DataPrimaImmatricolazione));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Data Prima Immatricolazione: " +DataPrimaImmatricolazione ;}

                        if(Telaio != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Telaio: <b>" + Telaio));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Telaio: " +Telaio ;}

                        if(Fabbrica != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>" + "Fabbrica: <b>" + Fabbrica));
                            rispostaTotale1HTML =rispostaTotale1HTML +"<br>" + "Fabbrica: " +Fabbrica  ;}

                        if(Tipo != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo: <b>" + Tipo));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Tipo: " +Tipo ;}

                        if(Serie != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>" + "Serie: <b>" + Serie));
                            rispostaTotale1HTML =rispostaTotale1HTML +"<br>" + "Serie: " +Serie  ;}

                        if(Classe != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Classe Veicolo: <b>" + Classe));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Classe Veicolo: " +Classe ;}

                        // The owner heading is always written for each record, even when no owner
                        // fields were found.
                        rispostaTotale1.append(Html.fromHtml("<br><br>"+"<b>"+"<font color=#24AA24>" + "SOGGETTO"));  // GREEN
                        rispostaTotale1HTML =rispostaTotale1HTML + "<br><br>" + "<font size 3 color=#24AA24>"+ "SOGGETTO" + "</font>" ;

                        // An owner record with no Nome is treated as a company, so the Cognome
                        // value is labelled as a business name instead of a surname.
                        if (!(Nome.equals(""))) {
                            // COGNOME
                            if(Cognome != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>"+"Cognome: <b>" + Cognome));
                                rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Cognome: " +Cognome  ;}
                        } else {
                            // RAGIONE SOCIALE
                            if(Cognome != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>"+"Ragione Sociale: <b>" + Cognome));
                                rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Ragione Sociale: " +Cognome  ;}
                        }

                        if(Nome != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Nome: <b>" +Nome ));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" +"Nome: " +Nome  ;}

                        if(DataNascita != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Data Nascita: <b>" + DataNascita));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Data Nascita: " +DataNascita ;}

                        if(ComuneNascita != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Comune Nascita: <b>" + ComuneNascita));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Comune Nascita: " +ComuneNascita ;}

                        if(ProvinciaResidenza != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>" +"Provincia Residenza: <b>" +ProvinciaResidenza ));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" +"Provincia Residenza: " +ProvinciaResidenza  ;}

                        if(LuogoNascitaEstera != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Luogo Nascita Estera: <b>" + LuogoNascitaEstera));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Luogo Nascita Estera: " +LuogoNascitaEstera  ;}

                        if(LuogoResidenzaEstera != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Luog oResidenza Estera: <b>" + LuogoResidenzaEstera));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Luog oResidenza Estera: " +LuogoResidenzaEstera ;}

                        if(NazioneResidenzaEstera != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Nazione Residenza Estera: <b>" + NazioneResidenzaEstera));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Nazione Residenza Estera: " +NazioneResidenzaEstera  ;}

                        if(DataInizioProprieta != "") {
                            rispostaTotale1.append(Html.fromHtml( "<br>"+"Data Inizio Proprietà: <b>" + DataInizioProprieta));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Data Inizio Proprietà: " +DataInizioProprieta  ;}

                        if(DataRiferimentoProprieta != "") {
                            rispostaTotale1.append(Html.fromHtml("<br>"+"Data Riferimento Proprietà: <b>" + DataRiferimentoProprieta));
                            rispostaTotale1HTML =rispostaTotale1HTML + "<br>" + "Data Riferimento Proprietà: " +DataRiferimentoProprieta  ;}

                        // A blank line after each record separates it from the next one, both on
                        // screen and in the PDF.
                        rispostaTotale1.append(Html.fromHtml("<br>"));
                        rispostaTotale1HTML =rispostaTotale1HTML + "<br>";
                }
            }

            // flagRisposta makes Back return to the form. The progress dialog started by ricerca
            // is dismissed here, and the form is swapped for the result and new-search panels.
            flagRisposta = true;
            progressDialogCerca.dismiss();
            LinearLayout0.setVisibility(View.GONE);
            linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
            linearLayoutRisposta.setVisibility(View.VISIBLE);
        }
    }
}
